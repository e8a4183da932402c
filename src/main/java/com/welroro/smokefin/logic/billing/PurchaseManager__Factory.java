/*
 * Toothpick factory that takes an Activity from the resolved scope and passes it to
 * PurchaseManager's constructor, so that scope must be able to provide an Activity.
 */
package com.welroro.smokefin.logic.billing;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings("unchecked")
public final class PurchaseManager__Factory implements Factory<com.welroro.smokefin.logic.billing.PurchaseManager> {
  @Override
  public com.welroro.smokefin.logic.billing.PurchaseManager createInstance(Scope scope) {
    Scope targetScope = (Scope) getTargetScope(scope);
    android.app.Activity parentactivityactivity = targetScope.getInstance(android.app.Activity.class);
    return new com.welroro.smokefin.logic.billing.PurchaseManager(parentactivityactivity);
  }

  /**
   * This and the other annotation checks return false, and getTargetScope hands back the scope it
   * was given.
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

  @Override public Scope getTargetScope(Scope scope) {
    return scope;
  }
}
