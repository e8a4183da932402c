/*
 * Toothpick bindings for analytics and user data. The application-wide FirebaseAnalytics and the
 * given Context are bound as fixed instances, AnalyticsApplication and UserRepository as one
 * instance each per scope, and FirebaseTestRemoteSaveData as the implementation supplied for
 * IRemoteSaveData.
 */
package com.welroro.smokefin.di.modules;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welroro.smokefin.logic.analytics.AnalyticsApplication;
import com.welroro.smokefin.logic.managers.FirebaseTestRemoteSaveData;
import com.welroro.smokefin.logic.managers.IRemoteSaveData;
import com.welroro.smokefin.logic.managers.UserRepository;

import toothpick.config.Module;

public final class AnalyticsModule extends Module {
    public AnalyticsModule(Context context) {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
        bind(FirebaseAnalytics.class).toInstance(analytics);
        bind(Context.class).toInstance(context);
        bind(AnalyticsApplication.class).singleton();
        bind(UserRepository.class).singleton();
        bind(IRemoteSaveData.class).to(FirebaseTestRemoteSaveData.class);
    }
}
