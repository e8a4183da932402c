/*
 * Toothpick factory that builds AnalyticsApplication. It resolves FirebaseAnalytics from the scope
 * for constructor injection, then hands the new object to AnalyticsApplication__MemberInjector to
 * fill its injected fields. It keeps the given scope and returns false from every annotation flag,
 * so each request makes a fresh instance unless a module binding, such as singleton() in
 * AnalyticsModule, caches it.
 */
package com.welroro.smokefin.logic.analytics;

import com.google.firebase.analytics.FirebaseAnalytics;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class AnalyticsApplication__Factory implements Factory<AnalyticsApplication> {
    private MemberInjector<AnalyticsApplication> memberInjector = new AnalyticsApplication__MemberInjector();

    @Override
    public AnalyticsApplication createInstance(Scope scope) {
        scope = getTargetScope(scope);
        FirebaseAnalytics firebaseAnalytics = scope.getInstance(FirebaseAnalytics.class);
        AnalyticsApplication analyticsApplication = new AnalyticsApplication(firebaseAnalytics);
        memberInjector.inject(analyticsApplication, scope);
        return analyticsApplication;
    }

    @Override
    public Scope getTargetScope(Scope scope) {
        return scope;
    }

    @Override
    public boolean hasProvidesReleasableAnnotation() {
        return false;
    }

    @Override
    public boolean hasProvidesSingletonAnnotation() {
        return false;
    }

    @Override
    public boolean hasReleasableAnnotation() {
        return false;
    }

    @Override
    public boolean hasScopeAnnotation() {
        return false;
    }

    @Override
    public boolean hasSingletonAnnotation() {
        return false;
    }
}
