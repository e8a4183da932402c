/*
 * Toothpick factory that builds BillingManager through its no-argument constructor, then has the
 * member injector fill its two manager fields from the resolved scope.
 */
package com.welroro.smokefin.logic.billing;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

@SuppressWarnings("unchecked")
public final class BillingManager__Factory implements Factory<com.welroro.smokefin.logic.billing.BillingManager> {
  private MemberInjector<com.welroro.smokefin.logic.billing.BillingManager> memberInjector = new com.welroro.smokefin.logic.billing.BillingManager__MemberInjector();

  @Override
  public com.welroro.smokefin.logic.billing.BillingManager createInstance(Scope scope) {
    Scope targetScope = (Scope) getTargetScope(scope);
    com.welroro.smokefin.logic.billing.BillingManager billingManager = new com.welroro.smokefin.logic.billing.BillingManager();
    memberInjector.inject(billingManager, targetScope);
    return billingManager;
  }

  /**
   * This check and the four that follow return false, telling Toothpick the class carries no
   * scope, singleton or releasable annotation.
   */
  @Override public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override public boolean hasScopeAnnotation() {
    return false;
  }

  @Override public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override public boolean hasSingletonAnnotation() {
    return false;
  }

  /**
   * Returns the given scope unchanged, so dependencies resolve from whichever scope requested the
   * manager.
   */
  @Override public Scope getTargetScope(Scope scope) {
    return scope;
  }
}
