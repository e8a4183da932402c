/*
 * A fragment that serves as the app's main screen: it logs each cigarette tap to SQLHelper and
 * shows today's count, today's spending and the time since the last cigarette. It also shows
 * spending against a week, month and year budget. onViewCreated opens a Toothpick scope, injects
 * the repository, analytics, ad and billing managers, and wires every click handler. onResume
 * reloads prices and budget from UserRepository, then re-reads counts and redraws the views. A tap
 * on the big button runs addCig, which writes to the database, plays a sound, refreshes the
 * home-screen widget and icon badge, checks for a purchase goal and schedules a reminder. Menu
 * items and blocks navigate to the settings, statistics and purchase-goal screens.
 */
package com.welroro.smokefin;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.welroro.smokefin.classes.StatItem;
import com.welroro.smokefin.di.modules.AppodealModule;
import com.welroro.smokefin.di.modules.BillingModule;
import com.welroro.smokefin.logic.analytics.AnalyticsApplication;
import com.welroro.smokefin.logic.billing.BillingManager;
import com.welroro.smokefin.logic.managers.AppodealManager;
import com.welroro.smokefin.logic.managers.UserRepository;
import com.evvebex.gauges.ScArcGauge;

import java.util.Calendar;
import java.util.Random;

import javax.inject.Inject;

import me.leolin.shortcutbadger.ShortcutBadger;

import toothpick.Scope;
import toothpick.Toothpick;

public class MainActivity extends Fragment {
    private static final String TAG = "MainActivity";

    /**
     * The four injected fields stay null until scope.inject runs in onViewCreated, so nothing may
     * use them before that call.
     */
    @Inject
    UserRepository userRepository;
    @Inject
    public AnalyticsApplication analytics;
    @Inject
    public AppodealManager appodealManager;
    @Inject
    BillingManager billingManager;

    /**
     * Request code that onActivityResult matches to reload settings and redraw.
     */
    public static final int RES_SETTINGS = 100;


    /**
     * Starting values only: loadSettings replaces packPrice, budget and packCount, and onResume
     * replaces todayCount and todayMoney, before the first updateViews.
     */
    double packPrice = 110;
    float budget = 3000;
    double packCount = 20;
    int lastTime = 53;
    int todayCount = 5;
    double todayMoney = 357.20f;
    long lastTimestamp;
    /**
     * Counts only big-button taps since the last interstitial; checkFullBanner resets it once an
     * ad is shown.
     */
    int clickCount = 0;
    TextView tvTodayMoney;
    TextView tvTodayCount;
    TextView tvLastCigTime;
    LinearLayout llCigarettes;
    ImageView imgCoin;
    MotionLayout rlRoot;
    CigarettesView cigarettesView;
    ScArcGauge gaugeWeek;
    ScArcGauge gaugeMonth;
    ScArcGauge gaugeYear;
    TextView tvWeekMoney;
    TextView tvMonthMoney;
    TextView tvYearMoney;
    TextView tvWeekCount;
    TextView tvMonthCount;
    TextView tvYearCount;
    TextView tvWeekPercentage;
    TextView tvMonthPercentage;
    TextView tvYearPercentage;
    View fabAddCig;

    /**
     * Views of the in-layout rate prompt, which showRateDialog, setRequestRate and setRequestTell
     * reuse by swapping texts and listeners.
     */
    View mRateBlock;
    AppCompatButton mBtnDialogPositive;
    AppCompatButton mBtnDialogNegative;
    TextView mTitleDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_main_edit, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Opens a child of the application scope keyed by this fragment, so the installed ad and
        // billing modules get the host activity; onDestroy closes it.
        Scope scope = Toothpick.openScopes(SmokeFinApplication.APP_SCOPE, this);
        scope.installModules(
                new AppodealModule(getActivity()),
                new BillingModule(getActivity())
        );

        // Fields must be injected before appodealManager and the other injected members are
        // touched below.
        scope.inject(this);

        appodealManager.init();

        // A recreated view starts the interstitial counter from zero.
        clickCount = 0;

        fabAddCig = view.findViewById(R.id.fabAddCig);
        // The order matters: the cigarette is recorded first, then the tap is counted, then the ad
        // threshold is checked against the new count.
        fabAddCig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                analytics.bigButtonTaped();
                MainActivity.this.addCig();
                clickCount++;
                checkFullBanner();
            }
        });

        tvTodayMoney = view.findViewById(R.id.tvWTodayMoney);
        tvLastCigTime = view.findViewById(R.id.tvLastSig);
        tvTodayCount = view.findViewById(R.id.tvTodayCount);
        llCigarettes = view.findViewById(R.id.llCigarettes);
        gaugeWeek = view.findViewById(R.id.gaugeWeek);
        gaugeYear = view.findViewById(R.id.gaugeYear);
        gaugeMonth = view.findViewById(R.id.gaugeMonth);
        tvWeekMoney = view.findViewById(R.id.tvWeekMoney);
        tvMonthMoney = view.findViewById(R.id.tvMonthMoney);
        tvYearMoney = view.findViewById(R.id.tvYearMoney);
        tvWeekCount = view.findViewById(R.id.tvWeekCount);
        tvMonthCount = view.findViewById(R.id.tvMonthCount);
        tvYearCount = view.findViewById(R.id.tvYearCount);
        tvWeekPercentage = view.findViewById(R.id.tvWeekPercentage);
        tvMonthPercentage = view.findViewById(R.id.tvMonthPercentage);
        tvYearPercentage = view.findViewById(R.id.tvYearPercentage);
        rlRoot = view.findViewById(R.id.rlRoot);
        imgCoin = view.findViewById(R.id.imgCoin);
        imgCoin.setVisibility(View.INVISIBLE);

        mRateBlock = view.findViewById(R.id._rateBlock);
        mBtnDialogPositive = view.findViewById(R.id._rateYes);
        mBtnDialogNegative = view.findViewById(R.id._rateNo);
        mTitleDialog = view.findViewById(R.id._titleRate);

        view.findViewById(R.id.btnShare).setOnClickListener(view1 -> MainActivity.this.onClickShareBtn());
        view.findViewById(R.id.btnStats).setOnClickListener(view1 -> MainActivity.this.onClickStatisticsBtn());

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(view1 -> MainActivity.this.onClickSettingsBtn());

        // Tapping the today counter opens day statistics for the current moment; like the period
        // blocks, it checks the ad threshold without raising clickCount.
        view.findViewById(R.id.bgCounter).setOnClickListener(view1 -> {
            checkFullBanner();
            showStat(StatItem.TYPE_DAY, Calendar.getInstance());
        });

        cigarettesView = view.findViewById(R.id.cigarettesView);

        view.findViewById(R.id.weekBlock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkFullBanner();
                MainActivity.this.showStat(StatItem.TYPE_WEEK, Calendar.getInstance());
            }
        });
        view.findViewById(R.id.monthBlock).setOnClickListener(view1 -> {
            checkFullBanner();
            showStat(StatItem.TYPE_MONTH, Calendar.getInstance());
        });
        view.findViewById(R.id.yearBlock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkFullBanner();
                MainActivity.this.showStat(StatItem.TYPE_YEAR, Calendar.getInstance());
            }
        });

        // The first callback marks the user as subscribed; the second marks them as not subscribed
        // and re-initialises the ad manager.
        billingManager.checkUserPurchases(() -> userRepository.setSubscription(true), () -> {
            userRepository.setSubscription(false);
            appodealManager.init();
        });

        // Re-registers the one-minute widget refresh alarm each time the view is created.
        updateWidgetTask();

        if (userRepository.isShowMessageRate()) {
            showRateDialog();
        }

        // Puts the motion layout at its end state so the first addCig passes its progress == 1
        // check.
        rlRoot.setProgress(1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the scope opened in onViewCreated along with the managers it created.
        Toothpick.closeScope(this);
    }

    /**
     * Records when the prompt was shown, then sets up the first step, where "yes" leads to
     * setRequestRate and "no" to setRequestTell.
     */
    private void showRateDialog() {
        userRepository.setTimeShowedMessageRate();
        mTitleDialog.setText(R.string.smoke_finance);
        mBtnDialogNegative.setText(R.string.no);
        mBtnDialogPositive.setText(R.string.yes);
        mBtnDialogPositive.setOnClickListener(view -> MainActivity.this.setRequestRate());
        mBtnDialogNegative.setOnClickListener(view -> MainActivity.this.setRequestTell());
        mRateBlock.setVisibility(View.VISIBLE);
    }

    /**
     * Second step after "yes": the negative button now carries the action, marking the app as
     * rated and opening the store page; the positive one only hides the block.
     */
    private void setRequestRate() {
        mTitleDialog.setText(R.string.smoke_finance_rate);
        mBtnDialogNegative.setText(R.string.smoke_finance_rate_rate_us);
        mBtnDialogPositive.setText(R.string.smoke_finance_close);
        mBtnDialogPositive.setOnClickListener(view -> mRateBlock.setVisibility(View.GONE));

        mBtnDialogNegative.setOnClickListener(view -> {
            userRepository.setRatedApp(true);
            startRateAppInMarket();
            mRateBlock.setVisibility(View.GONE);
        });
    }

    private void startRateAppInMarket() {
        SettingsNewActivity.startRateAppMarket(getContext());
    }

    private void startSendingFeedback() {
        SettingsNewActivity.startFeedback(getContext());
    }

    /**
     * Second step after "no": the rated flag is set at once, before any choice, and the negative
     * button opens feedback while the positive one closes.
     */
    private void setRequestTell() {
        userRepository.setRatedApp(true);
        mTitleDialog.setText(R.string.smoke_finance_problem);
        mBtnDialogNegative.setText(R.string.smoke_finance_problem_tell);
        mBtnDialogPositive.setText(R.string.smoke_finance_close);
        mBtnDialogPositive.setOnClickListener(view -> mRateBlock.setVisibility(View.GONE));
        mBtnDialogNegative.setOnClickListener(view -> {
            startSendingFeedback();
            mRateBlock.setVisibility(View.GONE);
        });
    }

    /**
     * Shows an interstitial only when the ad manager allows ads and the tap count reaches a random
     * threshold; the count resets only if showInterstitial reports success.
     */
    private void checkFullBanner() {
        if (appodealManager.isShowAd()) {
            // A new threshold of 5 to 9 is drawn on every call, so with clickCount at 6 the ad
            // shows when the draw is 5 or 6.
            int rand = new Random().nextInt(5) + 5;
            if (clickCount >= rand && appodealManager.showInterstitial()) {
                clickCount = 0;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Settings are loaded before today's money is computed, so a price changed in settings
        // applies at once.
        loadSettings();
        todayCount = SQLHelper.getInstance(getContext()).getTodayCount();
        lastTimestamp = SQLHelper.getInstance(getContext()).getLastTime();
        // Today's money is the current price per cigarette times the count, e.g. 110 / 20 = 5.5
        // per cigarette, times 5 = 27.5, whereas the period totals come from prices stored per
        // cigarette.
        double cigarettePrice = packPrice / packCount;
        todayMoney = cigarettePrice * todayCount;
        updateViews();

        // Paired with destroyBanner in onStop, so the banner is rebuilt each time the screen
        // returns.
        appodealManager.showBannerWithView();
    }

    /**
     * Records one cigarette and runs every side effect of a tap: sound, widget, purchase goal,
     * reminder and badge.
     */
    private void addCig() {
        // Taps are accepted only while the transition rests at its end; progress drops to 0 and
        // the transition replays, so taps during the animation are ignored.
        if (rlRoot.getProgress() == 1) {
            rlRoot.setProgress(0);
            rlRoot.transitionToEnd();
            // The per-cigarette price at this moment is saved with the row, which is what the
            // week, month and year sums add up.
            SQLHelper.getInstance(getContext()).addCig(packPrice / packCount);
            todayCount++;
            lastTimestamp = SQLHelper.getInstance(getContext()).getLastTime();
            double cigarettePrice = packPrice / packCount;
            todayMoney = cigarettePrice * todayCount;
            updateViews();

            // The sound plays unless the MUTE preference is true; a missing preference counts as
            // not muted.
            if (!PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean(SettingsNewActivity.MUTE, false))
                Utils.playAudioFromAssets(getContext(), "kassa.m4a");
            updateWidget();
            checkWhatToBuy();
            scheduleNotification();
            updateBadge();

        }
    }


    /**
     * The launcher badge shows today's count only when the BADGE preference is on and the count is
     * above zero; in every other case the badge is removed.
     */
    private void updateBadge() {
        if (PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean(SettingsNewActivity.BADGE, false)) {
            if (todayCount > 0)
                ShortcutBadger.applyCount(getContext(), todayCount);
            else
                ShortcutBadger.removeCount(getContext());
        } else
            ShortcutBadger.removeCount(getContext());
    }

    /**
     * Sends an update broadcast to SmokeFinWidget carrying the ids of all placed widgets, so they
     * redraw right after a tap or a settings change.
     */
    private void updateWidget() {
        Intent intent = new Intent(getContext(), SmokeFinWidget.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids = AppWidgetManager.getInstance(getContext()).getAppWidgetIds(new ComponentName(getContext(), SmokeFinWidget.class));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        getActivity().sendBroadcast(intent);
    }

    /**
     * Same broadcast as updateWidget, but repeated by AlarmManager every 60,000 ms of elapsed time
     * starting now; ELAPSED_REALTIME alarms do not wake the device.
     */
    private void updateWidgetTask() {
        Intent intent = new Intent(getContext(), SmokeFinWidget.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids = AppWidgetManager.getInstance(getContext()).getAppWidgetIds(new ComponentName(getContext(), SmokeFinWidget.class));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        // Cancelling this matching PendingIntent first keeps repeated calls from stacking alarms.
        PendingIntent pending = PendingIntent.getBroadcast(getContext(), 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pending);
        // Repeat the widget update every minute
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), 60 * 1000, pending);
    }

    /**
     * Replaces any pending reminder with one due 8 hours after the latest cigarette, using a
     * wakeup RTC alarm.
     */
    private void scheduleNotification() {
        AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        Intent notificationIntent = new Intent("android.media.action.DISPLAY_NOTIFICATION");
        notificationIntent.addCategory(Intent.CATEGORY_DEFAULT);
        notificationIntent.putExtra("from", "main");
        // Request code 100 with FLAG_UPDATE_CURRENT identifies one reminder slot, so the cancel
        // below removes the previous one.
        PendingIntent p = PendingIntent.getBroadcast(getContext(), 100, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(p);
        // Remind 8 hours later, but not before 10 o'clock
        Calendar calendar = Calendar.getInstance();
        // At 23:30 the reminder would fall at 07:30, which is before 10, so it moves to 10:30 that
        // day; at 15:00 it stays at 23:00.
        calendar.add(Calendar.HOUR, 8);
        if (calendar.get(Calendar.HOUR_OF_DAY) < 10) {
            calendar.set(Calendar.HOUR_OF_DAY, 10);
        }
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), p);
    }

    /**
     * Asks the database for a purchase goal matching the total spent; a null id means none applies
     * and nothing happens.
     */
    private void checkWhatToBuy() {
        int sum = SQLHelper.getInstance(getContext()).getTotalMoney();
        String uuid = SQLHelper.getInstance(getContext()).getWhatToBuy(sum);
        if (uuid != null) showWhatToBuy(uuid, sum);
    }

    /**
     * Redraws every figure from fields and fresh database queries; it is called from onResume,
     * addCig and onActivityResult.
     */
    private void updateViews() {
        tvTodayMoney.setText(Utils.getMoneyString((float) todayMoney));
        tvTodayCount.setText(String.format(getString(R.string.today_count), todayCount));
        // The gap is converted from milliseconds to seconds, e.g. 90,000 ms ago gives 90; with no
        // stored time, 0 is passed.
        if (lastTimestamp > 0)
            tvLastCigTime.setText(getString(R.string.last) + Utils.getLastString(getContext(), (int) ((System.currentTimeMillis() - lastTimestamp) / 1000)));
        else
            tvLastCigTime.setText(getString(R.string.last) + Utils.getLastString(getContext(), 0));


        // The monthly budget is the base: a week is a quarter of it and a year is twelve times it,
        // so 3000 gives 750 and 36000.
        double budgetWeek = budget / 4f;
        double budgetYear = budget * 12f;
        double budgetMonth = budget;

        double spentWeek = SQLHelper.getInstance(getContext()).getCurrentWeekPrice();
        double spentMonth = SQLHelper.getInstance(getContext()).getCurrentMonthPrice();
        double spentYear = SQLHelper.getInstance(getContext()).getCurrentYearPrice();

        // Each ratio is spending over its budget, e.g. 375 spent of a 750 weekly budget gives 0.5,
        // shown as 50 on the gauge and in the text.
        double weekP = spentWeek / budgetWeek;
        double monthP = spentMonth / budgetMonth;
        double yearP = spentYear / budgetYear;

        gaugeWeek.setHighValue((float) weekP * 100F);
        gaugeMonth.setHighValue((float) monthP * 100F);
        gaugeYear.setHighValue((float) yearP * 100F);
        tvWeekPercentage.setText(String.format(getString(R.string.of_another_date), weekP * 100d));
        tvMonthPercentage.setText(String.format(getString(R.string.of_another_date), monthP * 100d));
        tvYearPercentage.setText(String.format(getString(R.string.of_another_date), yearP * 100d));

        tvWeekMoney.setText(Utils.getMoneyString((float) spentWeek));
        tvMonthMoney.setText(Utils.getMoneyString((float) spentMonth));
        tvYearMoney.setText(Utils.getMoneyString((float) spentYear));

        int weekCig = SQLHelper.getInstance(getContext()).getCurrentWeekCount();
        int monthCig = SQLHelper.getInstance(getContext()).getCurrentMonthCount();
        int yearCig = SQLHelper.getInstance(getContext()).getCurrentYearCount();
        tvWeekCount.setText(String.format(getString(R.string.count_cig_short), weekCig));
        tvMonthCount.setText(String.format(getString(R.string.count_cig_short), monthCig));
        tvYearCount.setText(String.format(getString(R.string.count_cig_short), yearCig));

        // The cigarette strip reflects today's count, and the badge is refreshed with it.
        cigarettesView.setCount(todayCount);
        updateBadge();
    }


    /**
     * Menu items other than home, settings, share and statistics go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home finishes the host activity rather than navigating back within the graph.
                getActivity().finish();
                return true;
            case R.id.settings:
                onClickSettingsBtn();
                return true;
            case R.id.share:
                onClickShareBtn();
                return true;
            case R.id.stat:
                onClickStatisticsBtn();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void onClickSettingsBtn() {
        // Navigates to settings through the navigation graph action, with no arguments.
        NavHostFragment.findNavController(this).navigate(MainActivityDirections.actionMainActivityToSettingsActivity());
    }

    /**
     * Opens year statistics anchored at the current time.
     */
    public void onClickStatisticsBtn() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        showStat(StatItem.TYPE_YEAR, c);
    }

    public void onClickShareBtn() {
        String packageName = getContext().getPackageName();

        Intent i = new Intent(android.content.Intent.ACTION_SEND);
        // The shared text is the store listing address built from this app's package name.
        i.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + packageName);
        i.setType("text/plain");
        startActivity(i);
        analytics.share();
    }

    /**
     * Passes the statistics period type and the anchor time in milliseconds to the statistics
     * destination through the graph action.
     */
    public void showStat(int type, Calendar calendar) {
        MainActivityDirections.ActionMainActivityToStasticActivity act = MainActivityDirections.actionMainActivityToStasticActivity()
                .setTIMESTAMP(calendar.getTimeInMillis())
                .setTYPE(type);
        NavHostFragment.findNavController(this).navigate(act);
    }


    private void showWhatToBuy(String uuid, int totalSum) {
        // WhatToBuyActivity reads both values from the host activity's intent.
        getActivity().getIntent().putExtra("uuid", uuid).putExtra("total", totalSum);
        // The extras are placed on the host activity's intent before navigating, so they must be
        // set first.
        NavHostFragment.findNavController(this).navigate(MainActivityDirections.actionMainActivityToWhatToBuyActivity());
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RES_SETTINGS is handled: settings are reloaded, the screen redrawn and the widget
        // refreshed; any other code is ignored.
        switch (requestCode) {
            case RES_SETTINGS:
                loadSettings();
                updateViews();
                updateWidget();
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Frees the banner while the screen is not visible.
        appodealManager.destroyBanner();
    }

    /**
     * Copies pack price, budget and pack size from UserRepository into the fields that updateViews
     * and addCig use.
     */
    private void loadSettings() {
        // Writes false to the "lock" preference each time settings are reloaded.
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("lock", false).apply();
        packPrice = userRepository.getPackPrice();
        budget = userRepository.getBudget();
        packCount = userRepository.getCountPack();
    }
}
