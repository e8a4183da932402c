/*
 * Fills the four injected fields of a SettingsNewActivity from a Toothpick scope, looking each one
 * up by its type.
 */
package com.welroro.smokefin;

import com.welroro.smokefin.logic.analytics.AnalyticsApplication;
import com.welroro.smokefin.logic.billing.BillingManager;
import com.welroro.smokefin.logic.managers.IRemoteSaveData;
import com.welroro.smokefin.logic.managers.UserRepository;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class SettingsNewActivity__MemberInjector implements MemberInjector<SettingsNewActivity> {
  @Override
  public void inject(SettingsNewActivity target, Scope scope) {
    // Assigns the fields directly, which works because they have package access and this class
    // sits in the same package.
    target.analytics = scope.getInstance(AnalyticsApplication.class);
    target.billingManager = scope.getInstance(BillingManager.class);
    target.userRepository = scope.getInstance(UserRepository.class);
    target.remoteSaveData = scope.getInstance(IRemoteSaveData.class);
  }
}
