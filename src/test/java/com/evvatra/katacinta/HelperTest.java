/*
 * Runs the app's static helper classes inside a Robolectric application and checks what they
 * produce: wording for elapsed time, a posted notification, a share chooser, a resized JPEG copy
 * with its album paths, substring matching and typed preferences. Native graphics mode is needed
 * so that PNG encoding, JPEG output and BitmapFactory bounds decoding work on real pixels and
 * report real sizes and mime types. Every helper gets the same application context, and each test
 * stands alone.
 */
package com.evvatra.katacinta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.evvatra.katacinta.model.domain.notification.Message;
import com.evvatra.katacinta.model.helper.FileHelper;
import com.evvatra.katacinta.model.helper.NotificationHelper;
import com.evvatra.katacinta.model.helper.ShareHelper;
import com.evvatra.katacinta.model.helper.SharePreferenceHelper;
import com.evvatra.katacinta.model.helper.StringMatcher;
import com.evvatra.katacinta.model.helper.TimeHelper;
import com.evvatra.katacinta.view.component.activity.SplashActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelperTest extends AppTest {
    /**
     * The Robolectric application; the notifications, shared preferences and file paths in the
     * tests below all hang off it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Dates the moment the given number of seconds before now, e.g. since(300) is five minutes
     * ago; the few milliseconds before the helper reads the clock don't change the whole units it
     * reports.
     */
    private String since(long seconds) {
        return TimeHelper.timeSince(new Date(System.currentTimeMillis() - seconds * 1000), context);
    }

    @Test
    public void timeSinceNamesTheLargestUnitAndTheNextOne() {
        // 90000 seconds is 25 hours, so the helper gives one day plus the one hour left over; the
        // expected strings fix the exact wording, comma and singular units included.
        assertEquals("1 day, 1 hour ago", since(90000));
        // 2 × 604800 + 3 × 86400 = 1468800 seconds, which is two weeks and the three days left
        // over.
        assertEquals("2 week 3 day ago", since(2 * 604800 + 3 * 86400));
        assertEquals("5 minute ago", since(300));
        // A null date gives this fixed text instead of an exception.
        assertEquals("nullUnknown", TimeHelper.timeSince(null, context));
    }

    @Test
    public void showNotificationPostsTheMessageOpeningTheSplash() {
        // The first Message argument is the id the notification is posted under, which is how
        // getNotification(7) finds it below.
        NotificationHelper.showNotification(context, new Message(7, "New quote", "Love is patient"));

        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7);
        assertEquals("New quote", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Love is patient", notification.extras.getString(Notification.EXTRA_TEXT));
        // The content intent is a PendingIntent; its saved intent shows that tapping the
        // notification opens the splash screen.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void shareOffersAnImageWithTheText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // No such file exists and the test still passes, so share only carries the uri in the
        // intent.
        Uri image = Uri.parse("file:///sdcard/quote.jpg");
        ShareHelper.share(image, "A quote", activity);

        // share starts a chooser whose title is share_listing and whose EXTRA_INTENT is the actual
        // send intent; the caption goes into both text and subject.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(string(R.string.share_listing), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(image, send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("A quote", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("A quote", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void fileHelperCopiesToAJpegWithinTheSizeKeepingItsShapeAndNamesPictures() throws Exception {
        File origin = new File(context.getCacheDir(), "origin.png");
        try (FileOutputStream out = new FileOutputStream(origin)) {
            Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File destination = new File(context.getCacheDir(), "copy.jpg");
        FileHelper.copy(origin, destination);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth, outHeight and outMimeType without loading pixels;
        // the same options object is reused for the second decode, which overwrites these fields.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(destination.getPath(), options);
        // 3000 by 2000 comes out 1200 by 800, both sides times 0.4, so the 3:2 shape holds, and
        // the copy is a JPEG although the source is a PNG.
        assertEquals(1200, options.outWidth);
        assertEquals(800, options.outHeight);
        assertEquals("image/jpeg", options.outMimeType);
        // Overwrites the source with a 200 by 300 image; copied over the existing destination it
        // stays 200 by 300, so an image that is already small enough is not enlarged.
        try (FileOutputStream out = new FileOutputStream(origin)) {
            Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FileHelper.copy(origin, destination);
        BitmapFactory.decodeFile(destination.getPath(), options);
        assertEquals(200, options.outWidth);
        assertEquals(300, options.outHeight);

        // The album is a folder named after the package inside the public Pictures directory.
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "com.evvatra.katacinta");
        assertEquals(new File(album, "a.jpg").getPath(), FileHelper.getImagePath("a.jpg", context));
        File named = FileHelper.getNewImageName(context);
        assertEquals(album, named.getParentFile());
        // New names are IMG_, eight digits, an underscore, six digits and .jpg, placed in the
        // album.
        assertTrue(named.getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
        // Reading the two lines a and b gives "ab": line breaks are not kept.
        assertEquals("ab", FileHelper.getStringFromInputStream(new ByteArrayInputStream("a\nb\n".getBytes(StandardCharsets.UTF_8))));
    }

    @Test
    public void stringMatcherFindsTheTargetAfterAPartialMatch() {
        // match is a substring test; the aab and aaab cases need the search to recover after a
        // partial match, e.g. in aaab the target aab matches aa at index 0, fails on the third
        // letter and is then found from index 1.
        assertTrue(StringMatcher.match("kata cinta", "cin"));
        assertTrue(StringMatcher.match("kata", ""));
        assertTrue(StringMatcher.match("aab", "ab"));
        assertTrue(StringMatcher.match("aaab", "aab"));
        // A target longer than the text, or a null on either side, gives false rather than an
        // exception.
        assertFalse(StringMatcher.match("kata", "katak"));
        assertFalse(StringMatcher.match(null, "a"));
        assertFalse(StringMatcher.match("kata", null));
    }

    @Test
    public void preferencesKeepEachTypeAndAMissingKeyGivesTheDefault() {
        SharePreferenceHelper.setPreference(context, "count", 3);
        SharePreferenceHelper.setPreference(context, "name", "cinta");
        SharePreferenceHelper.setPreference(context, "shown", true);

        // Each value comes back with the type of the default passed in; the key missing is never
        // set, so every type returns its default.
        assertEquals(Integer.valueOf(3), SharePreferenceHelper.getPreference(context, "count", 0));
        assertEquals("cinta", SharePreferenceHelper.getPreference(context, "name", ""));
        assertTrue(SharePreferenceHelper.getPreference(context, "shown", false));
        assertEquals(Integer.valueOf(9), SharePreferenceHelper.getPreference(context, "missing", 9));
        assertEquals("none", SharePreferenceHelper.getPreference(context, "missing", "none"));
        assertTrue(SharePreferenceHelper.getPreference(context, "missing", true));
    }
}
