/*
 * Builds MainActivity objects for Toothpick. createInstance calls the no-argument constructor and
 * passes the new object to a MainActivity__MemberInjector, which fills its fields from the given
 * scope. Every annotation flag returns false, so no singleton, releasable or scope binding is
 * reported.
 */
package com.welroro.smokefin;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class MainActivity__Factory implements Factory<MainActivity> {
  private MemberInjector<MainActivity> memberInjector = new MainActivity__MemberInjector();

  @Override
  public MainActivity createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    MainActivity mainActivity = new MainActivity();
    // Injection runs after construction, so the injected fields are still unset while the
    // constructor runs.
    memberInjector.inject(mainActivity, targetScope);
    return mainActivity;
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }
}
