/*
 * Drives the main screen's options menu, the rating launch counter and the mediator's yes/no
 * dialog, checking the dialog text, toasts and intents each one produces.
 */
package com.evvatra.katacinta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evvatra.katacinta.view.component.activity.MainActivity;
import com.evvatra.katacinta.view.mediator.MainMediator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest extends AppTest {

    /**
     * Clicks the item and returns the intent it started; getNextStartedActivity removes that
     * intent from the queue, so each call sees only the intent from its own click.
     */
    private static Intent choose(MainActivity main, int item) {
        shadowOf(main).clickMenuItem(item);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void menuShowsAboutAndOpensRateShareStoreFacebookAndTwitter() {
        MainActivity main = startMain();

        shadowOf(main).clickMenuItem(R.id.action_about);
        String about = ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString();
        // The about text is the app description, a blank line, then the credit line.
        assertEquals(string(R.string.app_description) + "\n\nMade with love by Evvatra.", about);

        String store = "https://play.google.com/store/apps/details?id=com.evvatra.katacinta";
        Intent rate = choose(main, R.id.action_rate);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.evvatra.katacinta", rate.getDataString());

        Intent share = choose(main, R.id.action_share);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The shared text is the description, ". ", the download line, a space and the store page.
        assertEquals(string(R.string.app_description) + ". " + string(R.string.you_can_download) + " " + store,
                ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        assertEquals(store, choose(main, R.id.action_play_store).getDataString());
        assertEquals(string(R.string.website_facebook), choose(main, R.id.action_facebook).getDataString());
        Intent twitter = choose(main, R.id.action_twitter);
        assertEquals(Intent.ACTION_VIEW, twitter.getAction());
        assertEquals(string(R.string.website_twitter), twitter.getDataString());
    }

    @Test
    public void everyMainScreenStartCountsForTheRatingPrompt() {
        MainActivity main = startMain();
        // The appirater preferences count one launch per MainActivity created: 1 after startMain
        // and 2 after a second activity; appLaunched shows no prompt until the count reaches five.
        assertEquals(1, main.getSharedPreferences("appirater", Context.MODE_PRIVATE).getInt("launch_count", 0));
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(2, main.getSharedPreferences("appirater", Context.MODE_PRIVATE).getInt("launch_count", 0));
    }

    @Test
    public void showDialogAsksYesOrNoAndEachAnswerToastsThroughTheCommand() {
        startMain();

        MainMediator.getInstance().sendNotification(MainMediator.SHOW_DIALOG);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(string(R.string.app_description), dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Each answer is handed to a command that toasts it, and answering closes the dialog.
        assertEquals("Yes", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());

        MainMediator.getInstance().sendNotification(MainMediator.SHOW_DIALOG);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals("No", ShadowToast.getTextOfLatestToast());
        // showedToast searches every toast shown so far, not only the latest one.
        assertTrue(ShadowToast.showedToast("No"));
    }
}
