/*
 * Startup screen that calls ApplicationFacade.startUp, shows the app name, description and
 * installed version, and after SPLASHTIME opens MainActivity and finishes itself. onCreate
 * registers with SplashMediator and sends it CREATE_SHORTCUT, then schedules the switch on a
 * Handler that onDestroy clears. The entrance animation waits for the first window focus, when
 * layout sizes are known: the title fades in, then the version block slides up from below the
 * screen. Errors in each step are sent to ApplicationFacade as a "LogCommand".
 */
package com.evvatra.katacinta.view.component.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.evvatra.katacinta.ApplicationFacade;
import com.evvatra.katacinta.R;
import com.evvatra.katacinta.model.domain.log.LogFactory;
import com.evvatra.katacinta.view.mediator.SplashMediator;

public class SplashActivity extends Activity {

    public static final String NAME = "SplashActivity";

    /**
     * Delay in milliseconds before MainActivity opens; the two 750 ms animations together take
     * 1500 ms of it.
     */
    private final static long SPLASHTIME = 3000;
    private LinearLayout lnrTitle, lnrVersion;
    private TextView title, description, development, version;
    /**
     * Cleared after the first animation so later focus gains, such as returning from a dialog, do
     * not replay it.
     */
    private Boolean isAnimate = true;
    private FirebaseAnalytics firebaseAnalytics;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_splash);
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);

            //show start log
            ApplicationFacade.getInstance().sendNotification(
                "LogCommand",
                LogFactory.newLogDebug(NAME, "START APPLICATION"));

            //register activity for mediator
            ApplicationFacade.getInstance().startUp(this);
            SplashMediator.getInstance().setViewComponent(this);
            SplashMediator.getInstance().sendNotification(SplashMediator.CREATE_SHORTCUT);

            //set layout
            title = (TextView) findViewById(R.id.title);
            description = (TextView) findViewById(R.id.description);
            development = (TextView) findViewById(R.id.development);
            version = (TextView) findViewById(R.id.version);
            lnrTitle = (LinearLayout) findViewById(R.id.lnrTitle);
            lnrVersion = (LinearLayout) findViewById(R.id.lnrVersion);
            // Reads versionName from the installed package and prefixes "v.", giving for example
            // "v.2.1"; if the package info cannot be found this throws and skips the rest of
            // setup, including the scheduled switch.
            String versionNumber = "v." + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

            //input with dynamic value
            title.setText(getString(R.string.app_name));
            description.setText(getString(R.string.app_description));
            if("FALSE".equals("TRUE"))
                development.setVisibility(View.VISIBLE);
            else
                development.setVisibility(View.GONE);
            version.setText(versionNumber);

            // A Handler built here is bound to the main thread's looper, so the Runnable runs on
            // the UI thread where it can start the next activity.
            handler = new Handler();
            // The Runnable needs a final reference to build the Intent. The splash closes as the
            // main screen opens, so back from there leaves the app.
            final Activity activity = this;
            // Scheduled last in onCreate, so the switch only exists if every earlier step
            // succeeded.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(activity, MainActivity.class));
                    finish();
                }
            }, SPLASHTIME);

        } catch (Exception exception) {

            ApplicationFacade.getInstance().sendNotification(
                "LogCommand",
                LogFactory.newLogError(NAME, "Can't create", exception));
        }

    }

    @Override
    protected void onDestroy() {

        try {

            // A splash left before SPLASHTIME drops its pending launch of the main screen.
            if (handler != null)
                handler.removeCallbacksAndMessages(null);
        } catch (Exception exception) {

            ApplicationFacade.getInstance().sendNotification(
                "LogCommand",
                LogFactory.newLogError(NAME, "Can't destroy", exception));
        }

        // The superclass call stays outside the try so it runs even if clearing the handler fails.
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);

        // By the first focus gain the views are laid out, so the height and top of lnrVersion read
        // in animateTween are real values rather than 0.
        if (hasFocus) {

            try {

                if (isAnimate) {

                    animateAlpha();
                    isAnimate = false;
                }
            } catch (Exception exception) {

                ApplicationFacade.getInstance().sendNotification(
                    "LogCommand",
                    LogFactory.newLogError(NAME, "Can't window focus changed", exception));
            }
        }
    }

    /**
     * Fades lnrTitle from fully transparent to opaque over 750 ms and starts animateTween from the
     * end listener, so the slide begins only after the fade has finished.
     */
    private void animateAlpha() {

        try {

            //set transparency from 0% to 100%
            lnrTitle.setAlpha(0f);
            lnrTitle.animate().alpha(1f).setDuration(750).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    //set tween animation
                    animateTween();
                }
            }).start();
        } catch (Exception exception) {

            ApplicationFacade.getInstance().sendNotification(
                "LogCommand",
                LogFactory.newLogError(NAME, "Can't animate alpha", exception));
        }
    }

    /**
     * Slides lnrVersion vertically from just below the display to its laid-out position over 750
     * ms. The start Y is the display height plus the block's own height, and the end is its
     * current top; for a 1920-pixel display, a 100-pixel block and a top of 1700, it moves from
     * 2020 to 1700. Alpha is set to 1 just before the start, so the block shows as it slides.
     */
    private void animateTween() {

        try {

            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            float from = displayMetrics.heightPixels + lnrVersion.getHeight();
            float to = lnrVersion.getTop();

            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(lnrVersion, View.Y, from, to).setDuration(750);
            lnrVersion.setAlpha(1f);

            objectAnimator.start();

        } catch (Exception exception) {

            ApplicationFacade.getInstance().sendNotification(
                "LogCommand",
                LogFactory.newLogError(NAME, "Can't animate tween", exception));
        }
    }

}
