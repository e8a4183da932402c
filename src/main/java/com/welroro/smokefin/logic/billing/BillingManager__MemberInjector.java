/*
 * Assigns BillingManager's two manager fields from instances the scope provides. Those fields are
 * package-private so this same-package class can set them directly.
 */
package com.welroro.smokefin.logic.billing;

import toothpick.MemberInjector;
import toothpick.Scope;

@SuppressWarnings("unchecked")
public final class BillingManager__MemberInjector implements MemberInjector<com.welroro.smokefin.logic.billing.BillingManager> {
  @Override
  public void inject(com.welroro.smokefin.logic.billing.BillingManager target, Scope scope) {
    target.purchaseManager = (com.welroro.smokefin.logic.billing.PurchaseManager) scope.getInstance(com.welroro.smokefin.logic.billing.PurchaseManager.class);
    target.subscriptionManager = (com.welroro.smokefin.logic.billing.SubscriptionManager) scope.getInstance(com.welroro.smokefin.logic.billing.SubscriptionManager.class);
  }
}
