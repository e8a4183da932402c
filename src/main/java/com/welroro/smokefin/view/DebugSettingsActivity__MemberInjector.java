/*
 * Fills a DebugSettingsActivity's two injected fields by looking each type up in the given scope.
 * The factory calls it right after constructing the fragment.
 */
package com.welroro.smokefin.view;

import com.welroro.smokefin.logic.billing.BillingManager;
import com.welroro.smokefin.logic.managers.UserRepository;

import toothpick.MemberInjector;
import toothpick.Scope;

@SuppressWarnings("unchecked")
final 
public class DebugSettingsActivity__MemberInjector implements MemberInjector<DebugSettingsActivity> {
  @Override
  public void inject(DebugSettingsActivity target, Scope scope) { 
    target.billingManager = scope.getInstance(BillingManager.class);
    target.userRepository = scope.getInstance(UserRepository.class);
  }

}
