/*
 * Single host activity for the navigation graph, with userRepository and remoteSaveData injected
 * from the Toothpick app scope. onCreate sends users without a finished setup to the first-run
 * screen, onBackPressed keeps them on the profile screen until profile data exists, and
 * onActivityResult handles the sign-in result. A successful sign-in stores the account email as
 * the unique user id and, if no restore has completed yet, starts a remote restore whose callback
 * records that it is done.
 */
package com.welroro.smokefin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.welroro.smokefin.logic.managers.IRemoteSaveData;
import com.welroro.smokefin.logic.managers.UserRepository;

import javax.inject.Inject;

import toothpick.Scope;
import toothpick.Toothpick;

public class AppActivity extends AppCompatActivity {
    private static final String TAG = "APPAC";

    NavHostFragment navHostFragment;

    @Inject
    UserRepository userRepository;
    @Inject
    IRemoteSaveData remoteSaveData;

    public static void start(Context context) {
        Intent intent =  new Intent(context, AppActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must happen before the userRepository check below, otherwise the @Inject
        // fields would still be null there.
        Scope scope = Toothpick.openScope(SmokeFinApplication.APP_SCOPE);
        scope.inject(this);
        setContentView(R.layout.host_activity);
        navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);

        // The listener only writes a debug line on each destination change and does not affect
        // navigation.
        navHostFragment.getNavController().addOnDestinationChangedListener((controller, destination, arguments) -> {
            Log.d(TAG, "onCreate: ");
        });

        // A first session, or any session without profile data, is routed to the first-run screen;
        // otherwise navigation is left as it is.
        if (userRepository.isFirstSession() || !userRepository.isHasProfileData()) {
            NavController navController = navHostFragment.getNavController();
            navController.navigate(MainActivityDirections.actionMainActivityToFirstRunActivity());
        }
    }

    @Override
    public void onBackPressed() {
        // Going back from the profile screen is blocked until profile data exists
        NavBackStackEntry navBackStackEntry = navHostFragment.getNavController().getBackStack().getLast();
        NavDestination currentDestination = navBackStackEntry.getDestination();
        if (currentDestination.getId() == R.id.profileActivity && !userRepository.isHasProfileData()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == SettingsNewActivity.RC_SIGN_IN) {
            // Only a successful result for the sign-in request code is handled; other codes and
            // cancelled sign-ins go straight to super.
            if (resultCode == Activity.RESULT_OK) {
                FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
                userRepository.setUniqueUserId(firebaseUser.getEmail());
                // The restore starts only while the restore flag is unset, so later sign-ins after
                // a completed restore do not pull remote data again.
                if (!userRepository.isRestoreUserData()) {
                    restoreUserData();
                }
            }
        }

        // super runs after the sign-in handling so the fragments hosted here still receive the
        // result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void restoreUserData() {
        // The flag is set only inside the completion callback, so a restore that never calls back
        // leaves it unset and the next successful sign-in tries again.
        remoteSaveData.restoreData(() -> {
            userRepository.setIsRestoreUserData(true);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
