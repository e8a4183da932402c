/*
 * Opens the FirebaseUI sign-in flow as soon as the activity is created, with Google as the only
 * provider. On a successful result it stores the signed-in user's email as the unique user id in
 * UserRepository. The repository is injected from the application scope in onCreate, before the
 * sign-in activity is started. onActivityResult relies on that field already being set.
 */
package com.welroro.smokefin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;

import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.welroro.smokefin.logic.managers.UserRepository;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import toothpick.Scope;
import toothpick.Toothpick;

public class TestingActivity extends Activity {

    /**
     * Request code that ties the result delivered to onActivityResult back to the sign-in launch.
     */
    private static final int RC_SIGN_IN = 123;

    @Inject
    UserRepository userRepository;

    public static void start(Context context) {
        context.startActivity(new Intent(context, TestingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty layout, because the activity only hosts the sign-in flow.
        RelativeLayout layout = new RelativeLayout(this);
        setContentView(layout);

        Scope scope = Toothpick.openScope(SmokeFinApplication.APP_SCOPE);
        // Toothpick fills userRepository here through TestingActivity__MemberInjector.
        scope.inject(this);

        List<AuthUI.IdpConfig> providers = Arrays.asList(
                new AuthUI.IdpConfig.GoogleBuilder().build());

        // Create and launch sign-in intent
        startActivityForResult(
                AuthUI.getInstance()
                        .createSignInIntentBuilder()
                        .setAvailableProviders(providers)
                        .build(),
                RC_SIGN_IN);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            IdpResponse response = IdpResponse.fromResultIntent(data);

            if (resultCode == RESULT_OK) {
                // Successfully signed in
                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                // The email becomes the value the repository keeps as the unique user id.
                userRepository.setUniqueUserId(user.getEmail());
            } else {
                // Sign in failed. If response is null the user canceled the
                // sign-in flow using the back button.
                if (response != null) {
                    // A non-null response on failure carries the error, which is only logged. No
                    // user id is stored in that case.
                    Log.d("AUTH", response.getError().toString());
                }
            }
        }
    }
}
