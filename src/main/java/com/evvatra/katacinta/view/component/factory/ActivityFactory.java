/*
 * Starts one of three screens, chosen by a string key, from whichever activity the application
 * facade currently holds. Each key maps to an explicit intent built on the application context.
 * Any exception is turned into a LogCommand notification instead of being thrown.
 */
package com.evvatra.katacinta.view.component.factory;

import android.app.Activity;
import android.content.Intent;

import com.evvatra.katacinta.ApplicationFacade;
import com.evvatra.katacinta.model.domain.log.LogFactory;
import com.evvatra.katacinta.view.component.activity.DetailActivity;
import com.evvatra.katacinta.view.component.activity.MainActivity;
import com.evvatra.katacinta.view.component.activity.SplashActivity;

/**
 * Activity factory
 *
 * @code ActivityFactory.NewActivity(ActivityFactory.SPLASH);
 */
public class ActivityFactory {
    public static final String NAME = "ActivityFactory";
    public static final String SPLASH = "ActivityFactory.Splash";
    public static final String MAIN_ACTIVITY = "ActivityFactory.MainActivity";
    public static final String DETAIL_ACTIVITY = "ActivityFactory.DetailActivity";

    /**
     * Create an activity by specifying its name
     *
     * @param name activity name
     * @code ActivityFactory.NewActivity(ActivityFactory.SPLASH);
     */
    public static void NewActivity(String name) {
        try {
            // The launching activity comes from the facade, so one must be held there before this
            // call; if it is null, the resulting exception is caught and logged.
            Activity activity = ApplicationFacade.getInstance().getActivity();
            Intent nextActivity = null;


            // The three checks are separate ifs, but the keys are distinct, so at most one of them
            // assigns the intent; a null name throws here and lands in the catch.
            if (name.equals(ActivityFactory.SPLASH)) {
                nextActivity = new Intent(activity.getApplicationContext(), SplashActivity.class);
            }

            if (name.equals(ActivityFactory.MAIN_ACTIVITY)) {
                nextActivity = new Intent(activity.getApplicationContext(), MainActivity.class);
            }

            if (name.equals(ActivityFactory.DETAIL_ACTIVITY)) {
                nextActivity = new Intent(activity.getApplicationContext(), DetailActivity.class);
            }


            activity.startActivity(nextActivity);
        } catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(ActivityFactory.NAME, "Can't create new activity", ex));
        }
    }
}
