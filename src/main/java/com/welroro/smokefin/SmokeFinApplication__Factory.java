/*
 * Lets the Toothpick injector create a SmokeFinApplication: createInstance builds a plain instance
 * and passes it to the member injector, which fills its repository field from the resolved scope.
 */
package com.welroro.smokefin;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class SmokeFinApplication__Factory implements Factory<SmokeFinApplication> {
  private MemberInjector<SmokeFinApplication> memberInjector = new SmokeFinApplication__MemberInjector();

  @Override
  public SmokeFinApplication createInstance(Scope scope) {
    // Without a scope annotation the given scope is returned unchanged and used for injection.
    Scope targetScope = getTargetScope(scope);
    SmokeFinApplication smokeFinApplication = new SmokeFinApplication();
    memberInjector.inject(smokeFinApplication, targetScope);
    return smokeFinApplication;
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
   * All five checks return false because the class has no singleton, releasable or scope
   * annotation.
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
