/*
 * Fragment that shows what the money spent on smoking could have bought. When its view is created,
 * it injects analytics from the application scope and records a showing event. It then reads
 * "uuid" and "total" from the host activity's intent and loads a name and image URL for that uuid
 * from SQLHelper. After filling the text and image views, it marks that uuid through
 * markWhatToBuy.
 */
package com.welroro.smokefin;

import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.welroro.smokefin.logic.analytics.AnalyticsApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Currency;
import java.util.Locale;

import javax.inject.Inject;

import toothpick.Scope;
import toothpick.Toothpick;

public class WhatToBuyActivity extends Fragment {

    @Inject
    AnalyticsApplication analytics;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with the container's context, so container must be non-null here or a
        // NullPointerException is thrown.
        View v = LayoutInflater.from(container.getContext()).inflate(R.layout.activity_what_to_buy, container, false);

        Scope scope = Toothpick.openScope(SmokeFinApplication.APP_SCOPE);
        // Injection must come before the next line, because analytics is null until then.
        scope.inject(this);

        analytics.whatBuyShowed();

        final String uuid = getActivity().getIntent().getStringExtra("uuid");
        // A missing "total" extra shows as 0.
        int total = getActivity().getIntent().getIntExtra("total", 0);

        final Pair<String, String> whatToBuy = SQLHelper.getInstance(getContext()).getWhatToBuy(uuid);
        String name = whatToBuy.first;
        String url = whatToBuy.second;
        ImageView imageView = v.findViewById(R.id.imgUrl);
        TextView textView = v.findViewById(R.id.tvText);
        String currency = getCurrencySymbol();
        // Format arguments are passed in the order total, currency symbol, item name.
        textView.setText(String.format(getString(R.string.while_using_the_app_you_have_smoked_you_could_buy_a_with_that_money), total, currency, name));
        Log.v("WhatToBuyActivity", url);
        // Loads the image from the URL into imageView asynchronously.
        ImageLoader.getInstance().displayImage(url, imageView);

        // Marks the same uuid whose item was just displayed.
        SQLHelper.getInstance(getContext()).markWhatToBuy(uuid);
        return v;
    }

    public static String getCurrencySymbol() {
        // Falls back to "?" when the default locale has no supported currency.
        String currency = "?";
        try {
            currency = Currency.getInstance(Locale.getDefault()).getSymbol();
        } catch (IllegalArgumentException e) {
        }
        return currency;
    }
}
