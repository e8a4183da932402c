/*
 * Builds the settings screen as a fragment: it inflates the layout, injects its services from a
 * scope for this fragment under the app scope, and wires each row and switch to preferences,
 * navigation, billing or sign-in. Switch states are restored from default shared preferences and
 * the user repository before their listeners are attached, so only later toggles write values and
 * report to analytics. Prices for the two billing products are filled in once the billing manager
 * has fetched them. The static feedback, rating and sign-in helpers take a context or activity and
 * use no fragment state. The scope opened in onCreateView is closed in onDestroy.
 */
package com.welroro.smokefin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.android.billingclient.api.SkuDetails;
import com.firebase.ui.auth.AuthUI;
import com.welroro.smokefin.di.modules.BillingModule;
import com.welroro.smokefin.logic.analytics.AnalyticsApplication;
import com.welroro.smokefin.logic.billing.BillingManager;
import com.welroro.smokefin.logic.managers.IRemoteSaveData;
import com.welroro.smokefin.logic.managers.UserRepository;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import me.leolin.shortcutbadger.ShortcutBadger;

import toothpick.Toothpick;

public class SettingsNewActivity extends Fragment {
    /**
     * Request code sent with the sign-in intent; the host activity's onActivityResult must match
     * this value to pick out the sign-in result.
     */
    public static final int RC_SIGN_IN = 123;
    /**
     * Keys into the default shared preferences; loadSettings reads all three with a default of
     * false when a key is absent.
     */
    public static String SAVE_DATA = "prefSaveData";
    public static String MUTE = "prefMute";
    public static String BADGE = "prefBadge";

    CardView cvSubscription, cvPurchase, cvFullVer;
    TextView tvSubscription, tvFullPrice;

    Switch swMute, swSaveData, swBadges;
    LinearLayout llProfile, llRate, llFeedback, llClearData;

    View imgProfile;

    SharedPreferences preferences;
    TextView tvTrialText;


    @Inject
    AnalyticsApplication analytics;
    @Inject
    BillingManager billingManager;
    @Inject
    UserRepository userRepository;
    @Inject
    IRemoteSaveData remoteSaveData;

    /**
     * Counts taps on the profile image; handlerClicked sets it back to zero one second after the
     * latest tap that did not reach ten.
     */
    int clickCount = 0;
    Handler handlerClicked = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(container.getContext()).inflate(R.layout.activity_settings_new, container, false);

        // Opens a scope for this fragment under APP_SCOPE, adds billing bindings built from the
        // host activity, and fills the four injected fields; this must run before billingManager
        // is used on the next line, and onDestroy closes the same scope.
        Toothpick.openScopes(SmokeFinApplication.APP_SCOPE, this).installModules(new BillingModule(getActivity())).inject(this);
        // When purchase info has been fetched, fills in the subscription and one-time purchase
        // price texts; a product with no details keeps its current text.
        billingManager.getInfoPurchasesBySku(() -> {
            setInfoSubscription(billingManager.getSkuDetailByProduct(BillingManager.BillingProduct.Subscription));
            setInfoPurchase(billingManager.getSkuDetailByProduct(BillingManager.BillingProduct.Purchase));
        });

        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());

        cvSubscription = rootView.findViewById(R.id.cvSubscription);
        tvSubscription = rootView.findViewById(R.id.tvSubscription);
        tvFullPrice = rootView.findViewById(R.id.tvFullPrice);
        swMute = rootView.findViewById(R.id.swMute);
        swSaveData = rootView.findViewById(R.id.swSaveData);
        swBadges = rootView.findViewById(R.id.swBadges);
        llProfile = rootView.findViewById(R.id.llEditProfile);
        llClearData = rootView.findViewById(R.id.llClearData);

        rootView.findViewById(R.id._btnBack).setOnClickListener(v -> {
            Navigation.findNavController(getView()).popBackStack();
        });
        llProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(getView()).navigate(SettingsNewActivityDirections.actionSettingsActivityToProfileActivity());
            }
        });

        llRate = rootView.findViewById(R.id.llRate);
        llFeedback = rootView.findViewById(R.id.llFeedback);
        llFeedback.setOnClickListener(v -> startFeedback(getContext()));
        llFeedback.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the feedback click listener is not
                // also run.
                Utils.resetTrial(getContext());
                return true;
            }
        });

        // Ten quick taps on the profile image open the debug settings
        rootView.findViewById(R.id.imgProfile).setOnClickListener(v -> {
            // Example: ten taps, each less than a second after the one before, bring the count to
            // 10 and open the debug screen; a gap of a second or more lets the delayed task reset
            // the count to 0 first.
            clickCount++;
            if (clickCount == 10) {
                NavHostFragment.findNavController(this).navigate(SettingsNewActivityDirections.actionSettingsActivityToDebugSettingsActivity());
            } else {
                // Cancels the reset queued by the previous tap, so only the latest tap's
                // one-second timer can zero the count.
                handlerClicked.removeCallbacksAndMessages(null);
                handlerClicked.postDelayed(() -> clickCount = 0, 1000);
            }

        });


        llRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRateAppMarket(getContext());
            }
        });
        llClearData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getContext(), R.style.AlertDialog)
                        .setMessage(R.string.clear_data_)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Deletes the stored cigarette records through the shared
                                // SQLHelper instance; the negative button only closes the dialog.
                                SQLHelper.getInstance(getContext()).clearDataCigarette();
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(R.string.canceled, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
            }
        });

        // Restores the switches before any change listener is attached, so restoring them neither
        // rewrites preferences nor sends analytics events.
        loadSettings();

        swMute.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                preferences.edit().putBoolean(MUTE, isChecked).apply();
                analytics.optionMute(isChecked);
            }
        });
        // Hides the badge row on launchers where the badge library reports no counter support.
        if (!ShortcutBadger.isBadgeCounterSupported(getContext())) {
            rootView.findViewById(R.id.llBadges).setVisibility(View.GONE);
        }
        swBadges.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                preferences.edit().putBoolean(BADGE, isChecked).apply();
                analytics.showBadgeTaped(isChecked);
                if (isChecked) {
                    // Shows this week's count from SQLHelper on the launcher icon as soon as
                    // badges are turned on.
                    ShortcutBadger.applyCount(getActivity().getApplicationContext(), SQLHelper.getInstance(getActivity().getApplicationContext()).getCurrentWeekCount());
                } else {
                    ShortcutBadger.removeCount(getContext());
                }
            }
        });

        // Replaces the SAVE_DATA value that loadSettings set, so this switch shows the user
        // repository's flag; its listener is attached afterwards, so this does not start sign-in.
        swSaveData.setChecked(userRepository.isRemoteSaveData());
        swSaveData.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Turning the switch on starts Google sign-in, but the flag is stored on the next
                // line at once, before any sign-in result arrives; turning it off only clears the
                // flag.
                if (isChecked) {
                    startAuthorization(getActivity());
                }
                userRepository.setIsRemoteSaveData(isChecked);
            }
        });

        cvFullVer = rootView.findViewById(R.id.cvFullVer);
        cvPurchase = rootView.findViewById(R.id.cvPurchase);

        cvPurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // launchBilling takes three callbacks; only the first does work here, marking the
                // user as subscribed and hiding the upgrade card, while the other two are empty.
                billingManager.launchBilling(BillingManager.BillingProduct.Purchase, () -> {
                    userRepository.setSubscription(true);
                    cvFullVer.setVisibility(View.GONE);
                }, () -> {
                }, () -> {
                });
            }
        });
        // Same flow as the one-time purchase above, for the subscription product.
        cvSubscription.setOnClickListener(v -> billingManager.launchBilling(BillingManager.BillingProduct.Subscription, () -> {
            userRepository.setSubscription(true);
            cvFullVer.setVisibility(View.GONE);
        }, () -> {
        }, () -> {
        }));

        // Premium users do not see the upgrade card when the screen is created.
        if (userRepository.isPremium()) {
            cvFullVer.setVisibility(View.GONE);

        }

        tvTrialText = rootView.findViewById(R.id.tvTrialText);
        return rootView;
    }

    /**
     * Offers only the Google provider; the intent is started from the passed activity, so the
     * result goes to that activity's onActivityResult with RC_SIGN_IN and not to this fragment.
     */
    public static void startAuthorization(Activity activity) {
        List<AuthUI.IdpConfig> providers = Arrays.asList(
                new AuthUI.IdpConfig.GoogleBuilder().build()
        );

// Create and launch sign-in intent
        activity.startActivityForResult(
                AuthUI.getInstance()
                        .createSignInIntentBuilder()
                        .setAvailableProviders(providers)
                        .build(),
                RC_SIGN_IN);
    }

    public static void startFeedback(Context context) {
        // ACTION_SENDTO with a mailto URI limits the handlers to email apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO);

        // Leaves three blank lines for the user's own text, then appends the device maker, model,
        // SDK level and release name.
        String param = "<br>\n" +
                "<br>\n" +
                "<br>\n" +
                "manufacturer " + Build.MANUFACTURER + " <br>\n" +
                " model " + Build.MODEL + " <br>\n" +
                " version " + Build.VERSION.SDK_INT + "<br> \n" +
                " versionRelease " + Build.VERSION.RELEASE;

        // Subject and body are URI-encoded so spaces, line breaks and angle brackets survive
        // inside the mailto query.
        String message = "mailto:" + context.getString(R.string.feedback_email)
                + "?subject=" + Uri.encode(context.getString(R.string.feedback_title))
                + "&body=" + Uri.encode(param);
        intent.setData(Uri.parse(message));
        // When no installed app can handle the mail intent, the method returns without doing
        // anything.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    public static void startRateAppMarket(Context context) {
        final String appPackageName = context.getPackageName(); // getPackageName() from Context or Activity object
        // Set once the Play Store package is found among the handlers; while it stays false the
        // web page is opened instead.
        boolean indexFound = false;
        final Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
        final PackageManager manager = context.getPackageManager();
        // Lists every app that can open the market URI so the Play Store package can be chosen
        // directly instead of showing a chooser.
        List<ResolveInfo> list = manager.queryIntentActivities(rateIntent, 0);
        for (int i = 0; i < list.size(); ++i) {
            String packageName = list.get(i).activityInfo.applicationInfo.packageName;

            if (packageName.equals("com.android.vending")) {
                ActivityInfo ai = list.get(i).activityInfo;

                ComponentName comp = new ComponentName(ai.applicationInfo.packageName, ai.name);
                // NEW_TASK allows starting from any context; the other two flags reuse and clear
                // an existing store task so the details page is shown on top.
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                rateIntent.setComponent(comp);
                context.startActivity(rateIntent);
                indexFound = true;
                break;
            }
        }
        // Also reached when the query returns no handlers at all.
        if (!indexFound) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Formats the price, the subscription period in lower case and the trial length in days into
     * the string resource; null details leave the text unchanged.
     */
    private void setInfoSubscription(SkuDetails skuDetails) {
        if (skuDetails != null) {
            tvSubscription.setText(String.format(getString(R.string.price_premium_subscription), skuDetails.getPrice(), BillingManager.getSubscriptionPeriod(getContext(), skuDetails).toLowerCase(), BillingManager.getCountDaysTrialPeriod(skuDetails)));
        }
    }

    private void setInfoPurchase(SkuDetails skuDetails) {
        if (skuDetails != null) {
            tvFullPrice.setText(skuDetails.getPrice());

        }
    }

    /**
     * Each switch is off when its key has never been written.
     */
    private void loadSettings() {
        swMute.setChecked(preferences.getBoolean(SettingsNewActivity.MUTE, false));
        swSaveData.setChecked(preferences.getBoolean(SettingsNewActivity.SAVE_DATA, false));
        swBadges.setChecked(preferences.getBoolean(SettingsNewActivity.BADGE, false));
    }

    @Override
    public void onDestroy() {
        // Closes the scope opened in onCreateView so its BillingModule bindings do not outlive the
        // fragment.
        Toothpick.closeScope(this);
        super.onDestroy();
    }
}
