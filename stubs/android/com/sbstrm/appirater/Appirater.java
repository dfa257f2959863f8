// Stand-in for the rating prompt library (not served by any registry here): it counts the launches
// and, from LAUNCHES_UNTIL_PROMPT on, asks whether to rate the app now.
package com.sbstrm.appirater;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class Appirater {
    public static final String PREFERENCES = "appirater";
    public static final String LAUNCH_COUNT = "launch_count";
    public static final int LAUNCHES_UNTIL_PROMPT = 5;

    /**
     * The listener, which may be null, hears the answer "not now".
     */
    public static void appLaunched(final Context context, DialogInterface.OnClickListener listener) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        int launchCount = preferences.getInt(LAUNCH_COUNT, 0) + 1;
        preferences.edit().putInt(LAUNCH_COUNT, launchCount).commit();

        // Prompts on every launch from the fifth on; the library also waits a number of days and
        // stops asking once the user declines for good.
        if (launchCount >= LAUNCHES_UNTIL_PROMPT) {
            new AlertDialog.Builder(context)
                    .setMessage("Do you like this app? Please rate it.")
                    .setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            rateApp(context);
                        }
                    })
                    .setNegativeButton("Not now", listener)
                    .show();
        }
    }

    /**
     * Opens the store page of the app's package.
     */
    public static void rateApp(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
    }
}
