/*
 * Fills AnalyticsApplication's injected UserRepository and Context fields from the given scope. It
 * assigns them directly, so those fields must stay non-private and in the same package.
 */
package com.welroro.smokefin.logic.analytics;

import android.content.Context;

import com.welroro.smokefin.logic.managers.UserRepository;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class AnalyticsApplication__MemberInjector implements MemberInjector<AnalyticsApplication> {
    @Override
    public void inject(AnalyticsApplication target, Scope scope) {
        target.userRepository = scope.getInstance(UserRepository.class);
        target.context = scope.getInstance(Context.class);
    }
}
