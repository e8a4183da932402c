// Stand-in for Firebase Cloud Messaging's service (a push service, not reachable here): a plain
// Service that keeps the tokens handed to it.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

public class FirebaseMessagingService extends Service {
    public static final List<String> newTokens = new ArrayList<>();

    public void onNewToken(String token) {
        newTokens.add(token);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
