/*
 * Builds DebugSettingsActivity instances for Toothpick. It calls the no-argument constructor, then
 * fills the @Inject fields through the member injector in the target scope, which is the scope
 * passed in. Every annotation query returns false, so the instance is neither scoped, singleton
 * nor releasable.
 */
package com.welroro.smokefin.view;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

@SuppressWarnings("unchecked")
final 
public class DebugSettingsActivity__Factory implements Factory<DebugSettingsActivity> {
  private MemberInjector<DebugSettingsActivity> memberInjector = new com.welroro.smokefin.view.DebugSettingsActivity__MemberInjector();
  @Override
  public DebugSettingsActivity createInstance(Scope scope) {
    // Returns the scope unchanged, so injection uses the caller's scope.
    Scope targetScope = getTargetScope(scope);
    DebugSettingsActivity debugSettingsActivity = new DebugSettingsActivity();
    memberInjector.inject(debugSettingsActivity, targetScope);
    return debugSettingsActivity;
  }

  @Override public boolean hasReleasableAnnotation() {
      return false;
  }

  @Override public boolean hasProvidesSingletonAnnotation() {
      return false;
  }

  @Override public boolean hasSingletonAnnotation() {
      return false;
  }

  @Override public boolean hasScopeAnnotation() {
      return false;
  }

  @Override public boolean hasProvidesReleasableAnnotation() {
      return false;
  }

  @Override public Scope getTargetScope(Scope scope) {
      return scope;
  }
}
