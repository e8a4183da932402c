/*
 * Sets WhatToBuyActivity's package-visible analytics field to the AnalyticsApplication instance
 * the scope provides.
 */
package com.welroro.smokefin;

import com.welroro.smokefin.logic.analytics.AnalyticsApplication;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class WhatToBuyActivity__MemberInjector implements MemberInjector<WhatToBuyActivity> {
  @Override public void inject(WhatToBuyActivity target, Scope scope) {
    target.analytics = scope.getInstance(AnalyticsApplication.class);
  }

}
