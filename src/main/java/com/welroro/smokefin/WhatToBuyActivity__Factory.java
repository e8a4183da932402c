/*
 * Toothpick factory that creates a WhatToBuyActivity fragment with its no-argument constructor. It
 * then fills the fragment's analytics field from the given scope. Every annotation query returns
 * false, and the target scope is just the caller's scope. So each call produces a new instance
 * that is not cached in any scope.
 */
package com.welroro.smokefin;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class WhatToBuyActivity__Factory implements Factory<WhatToBuyActivity> {
  /**
   * A single injector is shared by all instances this factory creates.
   */
  private  MemberInjector<WhatToBuyActivity> memberInjector = new WhatToBuyActivity__MemberInjector();

  public  WhatToBuyActivity createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    WhatToBuyActivity whatToBuyActivity = new WhatToBuyActivity();
    memberInjector.inject(whatToBuyActivity, targetScope);
    return whatToBuyActivity;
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
