/*
 * Lets the Toothpick injector create a SettingsNewActivity: createInstance makes a plain instance
 * and hands it to the member injector, which fills its fields from the resolved scope.
 */
package com.welroro.smokefin;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class SettingsNewActivity__Factory implements Factory<SettingsNewActivity> {
  private MemberInjector<SettingsNewActivity> memberInjector = new SettingsNewActivity__MemberInjector();

  @Override
  public SettingsNewActivity createInstance(Scope scope) {
    // With no scope annotation the caller's scope is used as is, so the fields are resolved from
    // the scope the request came through.
    Scope targetScope = getTargetScope(scope);
    SettingsNewActivity settingsNewActivity = new SettingsNewActivity();
    memberInjector.inject(settingsNewActivity, targetScope);
    return settingsNewActivity;
  }

  /*
      There is no scope annotation on the element.
      The passed scope is used.
     */
  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  /**
   * All five annotation checks return false, since the class carries no singleton, releasable or
   * scope annotation.
   */
  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }
}
