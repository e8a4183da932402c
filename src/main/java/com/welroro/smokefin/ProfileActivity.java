/*
 * Shows and saves the user's profile form: name, budget, pack price and pack count. onCreateView
 * injects the UserRepository from the app scope, fills the widgets from default SharedPreferences
 * and the repository, and wires the seek bar, save button and back button. Saving runs validate
 * first. It then writes name and count to preferences, and budget, price, count and a profile flag
 * to the repository, then moves to the main screen.
 */
package com.welroro.smokefin;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.welroro.smokefin.logic.managers.UserRepository;
import com.welroro.smokefin.view.CustomCurrencyEditText;

import javax.inject.Inject;

import toothpick.Scope;
import toothpick.Toothpick;

public class ProfileActivity extends Fragment {
    // preference keys
    public static final String PREF_NAME = "prefName";
    public static final String PREF_PACKPRICE = "prefPackPrice";
    public static final String PREF_PACKCOUNT = "prefPackCount";
    public static final String PREF_BUDGET = "prefBudget";

    /**
     * Default shared preferences, set in onCreateView and read later by the save handler, so it is
     * null until the view has been created.
     */
    SharedPreferences preferences;
    boolean isFirstRun = false;

    // widgets
    EditText edName;
    CustomCurrencyEditText edBudget;
    CustomCurrencyEditText edPackPrice;
    TextView tvCount;
    Button btnSave;
    SeekBar sbPack;

    /**
     * Set by scope.inject in onCreateView; the code below reads it right after, so injection has
     * to come first.
     */
    @Inject
    UserRepository userRepository;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LayoutInflater new_inflater =
                LayoutInflater.from(container.getContext());
        View v = new_inflater.inflate(R.layout.activity_profile, container, false);
        // Opens the app-wide scope named by APP_SCOPE and injects this fragment before any field
        // read below.
        Scope scope = Toothpick.openScope(SmokeFinApplication.APP_SCOPE);
        scope.inject(this);
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        edName = v.findViewById(R.id.edName);
        edName.setText(preferences.getString(PREF_NAME, ""));
        edBudget = v.findViewById(R.id.edBudget);

        float budget = userRepository.getBudget();
        // A stored budget of 0 counts as not set and leaves the field empty; otherwise
        // String.valueOf formats it, e.g. 150 becomes "150.0".
        if (budget == 0) {
            edBudget.setText("");
        } else {
            edBudget.setText(String.valueOf(budget));
        }
        edPackPrice = v.findViewById(R.id.edPackPrice);

        float packPrice = userRepository.getPackPrice();
        // Same rule as the budget: a price of zero shows as an empty field.
        if (packPrice == 0) {
            edPackPrice.setText("");
        } else {
            edPackPrice.setText(String.valueOf(packPrice));
        }
        tvCount = v.findViewById(R.id.tvPackCount);
        btnSave = v.findViewById(R.id.btnSave);
        sbPack = v.findViewById(R.id.sbPack);
        // The count defaults to 20 when nothing was saved, and the label mirrors the bar's
        // starting position.
        sbPack.setProgress(preferences.getInt(PREF_PACKCOUNT, 20));
        tvCount.setText(String.valueOf(sbPack.getProgress()));

        sbPack.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Keeps the bar at a minimum of 1: a move to 0 resets it to 1, and the label reads
                // getProgress so it shows the clamped value, not the raw argument.
                if (progress <= 1)
                    seekBar.setProgress(1);
                tvCount.setText(String.valueOf(seekBar.getProgress()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops on bad input; validate has already put an error on each failing field.
                if (!validate()) {
                    return;
                }

                // apply writes the preferences asynchronously; name and count are stored here,
                // while budget, price and count also go to the repository below.
                preferences.edit()
                        .putString(PREF_NAME, edName.getText().toString())
                        .putInt(PREF_PACKCOUNT, sbPack.getProgress())
                        .apply();

                // getCurrentPrice can return null, but validate has just ensured both prices are
                // non-null and non-zero.
                userRepository.setBudget(edBudget.getCurrentPrice());
                userRepository.setPackPrice(edPackPrice.getCurrentPrice());
                userRepository.setCountPack(sbPack.getProgress());
                userRepository.setHasProfileData(true);

                // Moves to the main screen through the action that ProfileActivityDirections
                // defines.
                NavController navController = NavHostFragment.findNavController(ProfileActivity.this);
                navController.navigate(ProfileActivityDirections.actionProfileActivityToMainActivity());
            }
        });
        ImageView imageView = v.findViewById(R.id.imageView);
        imageView.requestFocus();
        // Back pops this screen off the navigation stack without saving anything.
        v.findViewById(R.id._btnBack).setOnClickListener(
                (__) -> NavHostFragment.findNavController(this).popBackStack()
        );
        return v;
    }

    /**
     * Marks every empty or zero field before deciding, so all problems show at once; e.g. a filled
     * name with a budget of 0 marks only the budget and returns false.
     */
    private boolean validate() {
        boolean isValid = false;
        if (edName.getText().toString().isEmpty()) {
            edName.setError(getString(R.string.text_field_error));
        }
        // Null and zero prices are both rejected.
        if (edPackPrice.getCurrentPrice() == null || edPackPrice.getCurrentPrice() == 0f) {
            edPackPrice.setError(getString(R.string.text_field_error));
        }
        if (edBudget.getCurrentPrice() == null || edBudget.getCurrentPrice() == 0f) {
            edBudget.setError(getString(R.string.text_field_error));
        }

        // Repeats the checks above: true only if the name is non-empty and both prices are
        // non-null and non-zero.
        isValid = !edName.getText().toString().isEmpty()
                && edPackPrice.getCurrentPrice() != null
                && edPackPrice.getCurrentPrice() != 0f
                && edBudget.getCurrentPrice() != null
                && edBudget.getCurrentPrice() != 0f;
        return isValid;
    }

}
