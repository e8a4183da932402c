/*
 * Launch screen that counts a session, records the install time, downloads the purchase offers,
 * and stores the ones for the device language's currency before opening AppActivity and finishing.
 * The offer request is what moves the screen on, and it proceeds on success, request error or
 * parse error alike. Separately, when the Drive client is ready, checkFiles lists the Drive root
 * and calls runFirstRun after a successful listing, whether or not smokefin_data.json is among the
 * children. BillingManager comes from a child injection scope tied to this activity.
 */
package com.welroro.smokefin;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataBuffer;
import com.google.android.gms.drive.query.Filters;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SearchableField;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welroro.smokefin.di.modules.BillingModule;
import com.welroro.smokefin.logic.billing.BillingManager;
import com.welroro.smokefin.logic.managers.UserRepository;

import java.util.Locale;

import javax.inject.Inject;

import toothpick.Toothpick;

/**
 * Launch screen. It updates session data and loads the what-to-buy offers, then hands over to
 * AppActivity.
 */
public class SplashActivity extends BaseDriveActivity {
    /**
     * Request code whose results onActivityResult keeps from the base class.
     */
    public static final int FIRST_RUN = 1012;

    @Inject
    UserRepository userRepository;
    @Inject
    BillingManager billingManager;
    boolean needCheck;
    boolean driveReady;

    private final String TAG = "SplashActivity";


    /**
     * Reports a usable network only when an active network exists and is connected or connecting;
     * with no active network the result is false.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BillingModule is bound to this activity in its own child scope, closed in onDestroy,
        // before injection, so BillingManager can be resolved. Injection must come before the
        // repository is used.
        Toothpick.openScopes(SmokeFinApplication.APP_SCOPE, this)
                .installModules(new BillingModule(this))
                .inject(this);
        // These run on every onCreate of this activity, before the offer request starts.
        userRepository.setIncrementSession();
        userRepository.setTimeInstall();
        driveReady = false;
        // Loads the what-to-buy offers, then opens AppActivity and finishes, whether or not the
        // request succeeded. Nothing here waits for the Drive work below.
        loadWhatToBuy();
    }


    @Override
        protected void onDestroy() {
        super.onDestroy();
        // Closes the activity-level scope opened in onCreate together with its BillingModule
        // bindings, so that scope ends with this activity.
        Toothpick.closeScope(this);
    }

    private void runMainActivity() {
        Intent intent = new Intent(this, AppActivity.class);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back in AppActivity does not return
        // here; the fade is set after startActivity and finish.
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for FIRST_RUN are consumed here; every other request code is passed to the base
        // class.
        if(requestCode != FIRST_RUN) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDriveClientReady() {
        Log.v(TAG, "onDriveClientReady");
        // Drive work starts only from this callback and runs alongside the offer download; neither
        // waits for the other.
        checkFiles();
    }

    /**
     * Two chained async tasks: the root folder, then its children. Only success listeners are
     * attached, so a failed step ends the chain without reaching runFirstRun.
     */
    private void checkFiles() {

        Task<DriveFolder> rootFolderTask = getDriveResourceClient().getRootFolder();

        rootFolderTask.addOnSuccessListener(new OnSuccessListener<DriveFolder>() {
            @Override
            public void onSuccess(DriveFolder driveFolder) {
                Task<MetadataBuffer> querryTask = getDriveResourceClient().listChildren(driveFolder);

                querryTask.addOnSuccessListener(new OnSuccessListener<MetadataBuffer>() {
                    @Override
                    public void onSuccess(MetadataBuffer metadataBuffers) {
                        Log.v(TAG, "checkFiles: success");
                        // Both branches call runFirstRun; the loop only logs a match on the exact
                        // title smokefin_data.json.
                        if (metadataBuffers.getCount() > 0) {
                            for (Metadata metadata : metadataBuffers) {
                                if (metadata.getTitle().equals("smokefin_data.json")) {
                                    Log.v(TAG, "smokefin_data.json found");
                                }
                            }
                            runFirstRun();
                        } else {
                            Log.v(TAG, "files not found");
                            runFirstRun();
                        }
                        // The buffer holds data that must be released once the loop is done with
                        // its Metadata.
                        metadataBuffers.release();
                    }
                });

                // whenAll only returns a combined Task, which is discarded here; it neither blocks
                // nor changes what the listeners do.
                Tasks.whenAll(querryTask);
            }
        });



        Tasks.whenAll(rootFolderTask);
    }

    /**
     * Searches by title for either smokefin_data.json or settings.xml rather than listing the
     * root's children, and unlike checkFiles it also calls runFirstRun when the query fails.
     */
    private void checkFilesByTitle() {

        Query query = new Query.Builder()
                .addFilter(Filters.or(
                        Filters.eq(SearchableField.TITLE, "smokefin_data.json"),
                                Filters.eq(SearchableField.TITLE, "settings.xml")))
                .build();


        Task<MetadataBuffer> querryTask = getDriveResourceClient().query(query);

        querryTask.addOnSuccessListener(new OnSuccessListener<MetadataBuffer>() {
            @Override
            public void onSuccess(MetadataBuffer metadataBuffers) {
                Log.v(TAG, "checkFiles: success");
                if (metadataBuffers.getCount() > 0) {
                    for (Metadata metadata : metadataBuffers) {
                        if (metadata.getTitle().equals("smokefin_data.json")) {
                            Log.v(TAG, "smokefin_data.json found");
                        }
                    }
                    runFirstRun();
                } else {
                    Log.v(TAG, "files not found");
                    runFirstRun();
                }
                metadataBuffers.release();
            }
        });

        querryTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.v(TAG, "checkFiles: onFailure");
                e.printStackTrace();
                runFirstRun();
            }
        });
    }

    private void loadWhatToBuy() {
        Ion.with(this)
                .load("http://whatbuy.example/smokefin/whatbuy.php")
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        if (e == null) {
                            try {
                                // The language code, e.g. "en", is mapped through
                                // Utils.currencyCodes to the key of an offer array in the
                                // response; with no mapping nothing is stored, but isLoaded is
                                // still set.
                                String loc = Locale.getDefault().getLanguage();
                                String likeCurrency = Utils.currencyCodes.get(loc);
                                if (likeCurrency != null) {
                                    // Gson returns null for a missing key, so an absent array or
                                    // field throws inside the try: isLoaded stays unset, and the
                                    // offers added before the failure remain stored.
                                    JsonArray array = result.getAsJsonArray(likeCurrency);
                                    for (JsonElement elem : array) {
                                        JsonObject jsonObject = elem.getAsJsonObject();
                                        Log.v(TAG, jsonObject.toString());
                                        String uuid = jsonObject.get("uuid").getAsString();
                                        int priceFrom = jsonObject.get("price_from").getAsInt();
                                        int priceTo = jsonObject.get("price_to").getAsInt();
                                        String name = jsonObject.get("name").getAsString();
                                        String url = jsonObject.get("url").getAsString();
                                        SQLHelper.getInstance(SplashActivity.this).addWhatToBuy(uuid, priceFrom, priceTo, name, url);

                                        Log.v(TAG, "added: " + result.toString());
                                    }
                                }
                                PreferenceManager.getDefaultSharedPreferences(SplashActivity.this).edit().putBoolean("isLoaded", true).apply();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                        // Reached whether the request failed, parsing threw or everything was
                        // stored, so the splash moves on once the callback runs.
                        runMainActivity();
                    }
                });

    }


    private void runFirstRun() {
    }
}
