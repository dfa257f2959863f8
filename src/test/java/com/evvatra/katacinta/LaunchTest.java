/*
 * Launches the splash screen under Robolectric and checks what it shows and registers, its entry
 * animation once the window gets focus, the delayed hand-over to the main screen, and the
 * home-screen shortcut it asks for on the first launch only.
 */
package com.evvatra.katacinta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.evvatra.katacinta.model.helper.DatabaseManager;
import com.evvatra.katacinta.view.component.activity.MainActivity;
import com.evvatra.katacinta.view.component.activity.SplashActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTest {

    @Test
    public void splashShowsTheAppAnimatesAndOpensTheMainScreenAfterThreeSeconds() {
        // Taken before setup because the animations advance Robolectric's clock; e.g. if they use
        // up 1000 ms, the first idle below lasts 1999 ms and lands one millisecond short of three
        // seconds after start.
        long start = SystemClock.uptimeMillis();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup();
        SplashActivity splash = controller.get();

        assertEquals("Kata Cinta", ((TextView) splash.findViewById(R.id.title)).getText().toString());
        assertEquals(string(R.string.app_description), ((TextView) splash.findViewById(R.id.description)).getText().toString());
        assertEquals("v.1.0", ((TextView) splash.findViewById(R.id.version)).getText().toString());
        assertEquals(View.GONE, splash.findViewById(R.id.development).getVisibility());
        // Setup registers the splash as the facade's current activity and leaves the database
        // helper ready.
        assertEquals(splash, ApplicationFacade.getInstance().getActivity());
        assertNotNull(DatabaseManager.getHelper());

        // Robolectric runs the fade and then the slide on its clock while the window takes focus.
        controller.windowFocusChanged(true);
        View version = splash.findViewById(R.id.lnrVersion);
        // Full opacity, and getY equal to getTop (zero translation), show that both animations
        // have finished.
        assertEquals(1f, splash.findViewById(R.id.lnrTitle).getAlpha(), 0f);
        assertEquals(version.getTop(), version.getY(), 0f);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + 2999 - SystemClock.uptimeMillis()));
        // Nothing at start + 2999 ms and the main screen at start + 3000 ms fixes the delay at
        // three seconds.
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstLaunchAsksForAHomeScreenShortcutAndLaterLaunchesDoNot() {
        Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup();

        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(1, broadcasts.size());
        Intent shortcut = broadcasts.get(0);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
        assertEquals("Kata Cinta", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        assertEquals(SplashActivity.class.getName(), ((Intent) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getComponent().getClassName());
        // The icon is stored as a resource name; getIdentifier with a full package:type/entry name
        // and null type and package maps it back to the id.
        assertEquals(R.drawable.ic_launcher, RuntimeEnvironment.getApplication().getResources().getIdentifier(
                ((Intent.ShortcutIconResource) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE)).resourceName, null, null));

        // A second launch in the same application sends no further broadcast, so the first launch
        // leaves a persistent record that the shortcut was requested.
        Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup();
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
    }
}
