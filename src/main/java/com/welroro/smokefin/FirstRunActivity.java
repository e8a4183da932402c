/*
 * Fragment shown as the first-run screen inside AppActivity's navigation host. onCreateView
 * inflates the layout, injects from the app scope and wires the start button to navigate to the
 * profile destination. Two animations are chained: the image fades up first, and when that ends
 * the text block and button get the fade-in, whose end makes both visible.
 */
package com.welroro.smokefin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.welroro.smokefin.logic.managers.UserRepository;

import javax.inject.Inject;

import toothpick.Toothpick;

public class FirstRunActivity extends Fragment {

    ImageView imgFirstRun;
    LinearLayout llStartText;

    @Inject
    UserRepository userRepository;

    /** Opens AppActivity, which hosts this screen and shows it while the first-run rule holds. */
    public static void start(Activity context) {
        var intent = new Intent(context, AppActivity.class);
        // SplashActivity.FIRST_RUN is the request code, so the launching activity can tell this
        // result apart in its own onActivityResult.
        context.startActivityForResult(intent, SplashActivity.FIRST_RUN);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.activity_first_run, container, false);

        Toothpick.openScope(SmokeFinApplication.APP_SCOPE).inject(this);

        Button btnStart = view.findViewById(R.id.btnStart);
        imgFirstRun = view.findViewById(R.id.imgFirstRun);

        // The button leads to the profile screen, where AppActivity refuses going back until
        // profile data exists.
        btnStart.setOnClickListener(view1 -> NavHostFragment.findNavController(FirstRunActivity.this)
                .navigate(FirstRunActivityDirections.actionFirstRunActivityToProfileActivity()));

        llStartText = view.findViewById(R.id.llStarText);

        imgFirstRun.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
            }
        });

        Animation fadeUp = AnimationUtils.loadAnimation(getContext(), R.anim.transition_fade_up);
        Animation fadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);

        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Text and button become visible only here, after the fade-in finishes, so they
                // cannot be tapped while the animations are still running.
                llStartText.setVisibility(View.VISIBLE);
                btnStart.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        fadeUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Both views share one fadeIn object, so its single end callback reveals them
                // together.
                llStartText.setAnimation(fadeIn);
                btnStart.setAnimation(fadeIn);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Attaching fadeUp to the image starts the chain; every later step hangs off its end
        // callback.
        imgFirstRun.setAnimation(fadeUp);

        return view;

    }
}
