/*
 * Shares its setup with the tests through AppTest, so a fresh facade and a local quote server
 * exist before start runs. It prints the server port, the two image paths and the two tab titles
 * to standard output.
 */
package com.evvatra.katacinta;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.evvatra.katacinta.view.component.activity.MainActivity;
import com.evvatra.katacinta.view.component.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start here (README): the quote server stand-in runs, the launcher activity starts under
 * Robolectric, the splash hands over to the main screen, and both screens are saved as PNG files.
 * It is no test: the test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        System.out.println("Quote server: http://127.0.0.1:" + quoteServer.getPort());
        // Robolectric records started activities instead of launching them, so each screen is
        // built here, and the next one comes from getNextStartedActivity.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup().get();
        save(splash, "target/splash.png");
        // Moves the paused main looper three seconds ahead, so delayed work posted by the splash
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // The progress bar going away marks the first page as loaded, so the image shows the list.
        waitFor(() -> main.progressBar.getVisibility() == View.GONE);
        save(main, "target/main.png");
        System.out.println("Tabs: " + main.tabLayout.getTabAt(0).getText() + " | " + main.tabLayout.getTabAt(1).getText());
    }

    private static void save(Activity activity, String path) throws Exception {
        View view = activity.getWindow().getDecorView();
        // The decor view is measured and laid out at exactly 480 by 800, so its size matches the
        // bitmap it is drawn into.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        // The target directory must already exist, or opening the stream throws.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + new File(path).getAbsolutePath());
    }
}
