/*
 * Fills the four injected fields of an existing MainActivity. It asks the given scope for an
 * instance of each field's type, one field at a time, and assigns whatever the scope returns.
 */
package com.welroro.smokefin;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class MainActivity__MemberInjector implements MemberInjector<MainActivity> {
  @Override 
  public void inject(MainActivity target, Scope scope) {
    target.analytics = scope.getInstance(com.welroro.smokefin.logic.analytics.AnalyticsApplication.class);
    target.appodealManager = scope.getInstance(com.welroro.smokefin.logic.managers.AppodealManager.class);
    target.userRepository = scope.getInstance(com.welroro.smokefin.logic.managers.UserRepository.class);
    target.billingManager = scope.getInstance(com.welroro.smokefin.logic.billing.BillingManager.class);
  }
}
