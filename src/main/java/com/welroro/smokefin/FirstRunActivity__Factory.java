/*
 * Toothpick factory that creates a FirstRunActivity with its no-argument constructor and injects
 * its userRepository field through FirstRunActivity__MemberInjector. Every annotation query
 * answers false, so each call yields a new, unscoped instance.
 */
package com.welroro.smokefin;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class FirstRunActivity__Factory implements Factory<FirstRunActivity> {
  private MemberInjector<FirstRunActivity> memberInjector = new FirstRunActivity__MemberInjector();

  @Override
  public FirstRunActivity createInstance(Scope scope) {
    // getTargetScope returns the caller's scope unchanged, so injection uses whichever scope asked
    // for the instance.
    scope = getTargetScope(scope);
    FirstRunActivity caughtObj = new FirstRunActivity();
    memberInjector.inject(caughtObj, scope);
    return caughtObj;
  }

  @Override
  public Scope getTargetScope(Scope scope){
    return scope;
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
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
  public boolean hasSingletonAnnotation() {
    return false;
  }
}
