/*
 * Receives Firebase Cloud Messaging callbacks; the token override only defers to the base class,
 * so a new token is not stored or sent anywhere here.
 */
package com.welroro.smokefin.logic;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;

//отвечает за сообщения
public class FirebaseNotifications extends FirebaseMessagingService {

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
    }
}
