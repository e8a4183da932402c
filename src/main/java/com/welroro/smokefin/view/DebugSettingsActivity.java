/*
 * Shows a debug settings screen as a fragment. In onViewCreated it first opens a Toothpick scope
 * under the application scope, keyed by this fragment, and injects the billing manager and user
 * repository. Only after that does it wire the views. One button clears the test purchase behind a
 * progress dialog. Two switches read and write repository flags, and another button copies the
 * push token to the clipboard. onDestroy closes the same scope.
 */
package com.welroro.smokefin.view;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.welroro.smokefin.R;
import com.welroro.smokefin.SmokeFinApplication;
import com.welroro.smokefin.di.modules.BillingModule;
import com.welroro.smokefin.logic.billing.BillingManager;
import com.welroro.smokefin.logic.managers.UserRepository;

import javax.inject.Inject;

import toothpick.Toothpick;

public class DebugSettingsActivity
        extends Fragment
{
    @Inject
    BillingManager billingManager;
    @Inject
    UserRepository userRepository;

    SwitchCompat switchAnalytics;
    SwitchCompat switchIsPremium;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated from the container's context, so a null container throws a
        // NullPointerException here.
        return LayoutInflater.from(container.getContext()).inflate(R.layout.activity_debug_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The BillingModule is built from the host activity. Injection must finish before the
        // lines below, which dereference billingManager and userRepository.
        Toothpick.openScopes(SmokeFinApplication.APP_SCOPE, this).installModules(new BillingModule(getActivity())).inject(this);
        switchAnalytics = view.findViewById(R.id._isShowAnalytics);
        switchIsPremium = view.findViewById(R.id._isPremium);

        view.findViewById(R.id._clearPurchase).setOnClickListener(v -> {
            ProgressDialog dialog = new ProgressDialog(getContext());
            dialog.show();
            // The dialog stays visible until the billing manager runs the dismiss callback.
            billingManager.canceledPurchaseForTesting(dialog::dismiss);
        });

        // Each switch gets its stored value before its listener is attached, so restoring that
        // state does not write back to the repository.
        switchAnalytics.setChecked(userRepository.isShowAnalytics());
        switchAnalytics.setOnCheckedChangeListener((v, isChecked) -> userRepository.setShowAnalytics(isChecked));

        switchIsPremium.setChecked(userRepository.isDebugPremium());
        switchIsPremium.setOnCheckedChangeListener((v, isChecked) -> userRepository.setDebugPremium(isChecked));

        view.findViewById(R.id._getPushToken).setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip is plain text with an empty label.
            ClipData clip = ClipData.newPlainText("", userRepository.getPushToken());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getContext(), "Токен скопирован", Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the scope opened in onViewCreated, found by this same fragment instance as its
        // key.
        Toothpick.closeScope(this);
    }
}
