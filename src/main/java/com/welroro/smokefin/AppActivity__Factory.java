/*
 * Toothpick factory that builds an AppActivity with its no-argument constructor and then fills its
 * @Inject fields through AppActivity__MemberInjector from the given scope. getTargetScope returns
 * the passed scope unchanged, and every annotation query answers false, so instances are neither
 * singletons nor tied to a particular scope.
 */
package com.welroro.smokefin;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class AppActivity__Factory implements Factory<AppActivity> {
  private MemberInjector<AppActivity> memberInjector = new AppActivity__MemberInjector();

  @Override
  public AppActivity createInstance(Scope scope) {
    scope = getTargetScope(scope);
    AppActivity caughtObj = new AppActivity();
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
