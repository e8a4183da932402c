/*
 * Toothpick factory that creates a TestingActivity with its no-argument constructor. It then fills
 * the activity's injected field from the given scope. Every annotation query returns false, and
 * the target scope is simply the caller's scope. So each call yields a new, unscoped instance.
 */
package com.welroro.smokefin;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class TestingActivity__Factory implements Factory<TestingActivity> {
  /**
   * One injector instance is reused for every activity this factory creates.
   */
  private  MemberInjector<TestingActivity> memberInjector = new TestingActivity__MemberInjector();

  public  TestingActivity createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    TestingActivity testingActivity = new TestingActivity();
    memberInjector.inject(testingActivity, targetScope);
    return testingActivity;
  }

  public  boolean hasSingletonAnnotation() {
    return false;
  }

  public  boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  public  boolean hasReleasableAnnotation() {
    return false;
  }

  public  boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  public  boolean hasScopeAnnotation() {
    return false;
  }

  public  Scope getTargetScope(Scope scope) {
    return scope;
  }
}
