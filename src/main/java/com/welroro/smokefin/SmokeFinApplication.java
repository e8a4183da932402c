/*
 * Sets up services for the whole process at startup: the VK SDK, the image loader, and the
 * Toothpick app scope holding the analytics bindings, under which screens open their own child
 * scopes. After injecting its user repository it asks Firebase for the instance ID token in the
 * background and stores it as the push token. The app scope is released on every memory-trim
 * callback.
 */
package com.welroro.smokefin;

import android.app.Application;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.welroro.smokefin.di.modules.AnalyticsModule;
import com.welroro.smokefin.logic.managers.UserRepository;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.vk.sdk.VKSdk;

import javax.inject.Inject;

import toothpick.Scope;
import toothpick.Toothpick;

public class SmokeFinApplication extends Application {

    private static final String TAG = "SmokeFinApplication";

    public static String APP_SCOPE = "APP_SCOPE";
    /**
     * Set in onCreate; getAppScope returns null before that.
     */
    private static Scope appScope;

    @Inject
    UserRepository userRepository;

    public static Scope getAppScope() {
        return appScope;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        VKSdk.initialize(this);
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this).build();
        ImageLoader.getInstance().init(configuration);

        // Scopes opened with APP_SCOPE as parent, such as the settings screen's, can resolve these
        // bindings.
        appScope = Toothpick.openScope(APP_SCOPE).installModules(new AnalyticsModule(this));
        // Must run before the token request below, since its callback uses userRepository.
        appScope.inject(this);

        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(task -> {
                    // On failure the error is logged and no push token is stored.
                    if (!task.isSuccessful()) {
                        Log.w(TAG, "getInstanceId failed", task.getException());
                        return;
                    }

                    // Get new Instance ID token
                    String token = task.getResult().getToken();
                    userRepository.setPushToken(token);
                    Log.d(TAG, "getInstanceId success");
                });
    }


    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Runs for every trim level, whatever its value.
        appScope.release();
    }

}
