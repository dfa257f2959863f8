/*
 * Resets the facade and database statics and starts a local quote server before each Robolectric
 * test; afterwards it cancels a pending fetch and stops the server. The static helpers drive the
 * app as a user would. They start from the launcher, idle the main looper until background work
 * lands and read snackbar text out of the view tree.
 */
package com.evvatra.katacinta;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvatra.katacinta.model.helper.DatabaseManager;
import com.evvatra.katacinta.model.proxy.HTTPProxy;
import com.evvatra.katacinta.model.proxy.katacinta.QuoteProxy;
import com.evvatra.katacinta.view.component.activity.MainActivity;
import com.evvatra.katacinta.view.component.activity.SplashActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.puremvc.java.multicore.patterns.facade.Facade;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import quoteserver.QuoteServer;

/**
 * Runs each test on a new app: the statics that outlive a Robolectric test are cleared, and the
 * quote server stand-in listens on a free port that HTTPProxy's setting points at.
 */
public abstract class AppTest {
    protected QuoteServer quoteServer;

    @Before
    public void newApp() throws Exception {
        // The PureMVC core is removed first, so the next getInstance builds a fresh facade. That
        // facade registers the commands again and holds no proxies from the previous test.
        Facade.removeCore(ApplicationFacade.NAME);
        clear(ApplicationFacade.class, "applicationFacade");
        clear(DatabaseManager.class, "instance");
        clear(DatabaseManager.class, "helper");
        quoteServer = new QuoteServer(0, QuoteServer.QUOTES);
        // HTTPProxy reads this property on each request, so all app traffic goes to this server.
        System.setProperty(HTTPProxy.SERVER, "http://127.0.0.1:" + quoteServer.getPort());
    }

    /** A fetch still in flight is cancelled, so its result can't reach the next test's start. */
    @After
    public void stopServer() {
        QuoteProxy.getInstance().cancelGetData();
        quoteServer.stop();
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // The first argument is ignored for a static field, so null is enough.
        field.set(null, null);
    }

    protected static Intent launcherIntent() {
        // Resolves the launcher activity declared in the manifest, so startMain follows the same
        // entry path a user takes.
        return RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.evvatra.katacinta");
    }

    /** Starts the app from its launcher, as a user does, and returns the main screen after the splash. */
    protected static MainActivity startMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        waitFor(() -> main.progressBar.getVisibility() == View.GONE);
        return main;
    }

    /** Idles the main looper until the condition holds, while AsyncTask work runs on its own thread. */
    protected static void waitFor(BooleanSupplier condition) {
        // Allows ten seconds of wall time. Each round runs 20 ms of looper time and checks the
        // condition, then sleeps 20 ms so background threads can post their results.
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
        // Makes one last check after the deadline and fails with "timed out" if the condition
        // still does not hold.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The text of the newest snackbar on the activity's window, or null. */
    protected static String snackbar(Activity activity) {
        // Runs pending main-thread work first, so a snackbar shown by a click just performed is
        // attached before the search.
        shadowOf(Looper.getMainLooper()).idle();
        return snackbar(activity.getWindow().getDecorView());
    }

    private static String snackbar(View view) {
        String text = null;
        if (view.getId() == R.id.snackbar_text) {
            text = ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String child = snackbar(((ViewGroup) view).getChildAt(i));
                // Children are walked in order and a later match replaces an earlier one. The last
                // snackbar text in tree order therefore wins, even over this view's own.
                text = child != null ? child : text;
            }
        }
        return text;
    }

    protected static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
