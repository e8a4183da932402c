/*
 * Makes the given Activity available for injection and binds one AppodealManager per Toothpick
 * scope this module is installed in.
 */
package com.welroro.smokefin.di.modules;

import android.app.Activity;

import com.welroro.smokefin.logic.managers.AppodealManager;

import toothpick.config.Module;

public final class AppodealModule extends Module {
    public AppodealModule(Activity activity) {
        bind(Activity.class).toInstance(activity);
        bind(AppodealManager.class).singleton();
    }
}
