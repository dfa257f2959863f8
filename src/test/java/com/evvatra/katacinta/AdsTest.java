/*
 * Checks ad placement on the real screens: the main and detail screens each hold one banner view,
 * and the interstitial follows the counter kept on the main screen. The private interstitial field
 * is swapped for a Mockito spy by reflection. This lets the test count show and loadAd calls while
 * the loaded state carries over.
 */
package com.evvatra.katacinta;

import static com.evvatra.katacinta.DetailTest.openDetail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import android.widget.LinearLayout;

import com.evvatra.katacinta.model.helper.Admob;
import com.evvatra.katacinta.view.component.activity.DetailActivity;
import com.evvatra.katacinta.view.component.activity.MainActivity;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest extends AppTest {

    private static boolean hasBanner(android.app.Activity activity) {
        LinearLayout layout = activity.findViewById(R.id.layoutAdmob);
        // A banner counts as present only when the layout has exactly one child and that child is
        // an AdView.
        return layout.getChildCount() == 1 && layout.getChildAt(0) instanceof AdView;
    }

    @Test
    public void bannersShowOnBothScreensAndTheInterstitialShowsOnTheThirdOfEveryFiveTaps() throws Exception {
        MainActivity main = startMain();
        assertTrue(hasBanner(main));

        // Watch the interstitial that the main screen loaded.
        Field field = Admob.class.getDeclaredField("interstitialAd");
        field.setAccessible(true);
        InterstitialAd interstitial = spy((InterstitialAd) field.get(main.admobInterstitial));
        field.set(main.admobInterstitial, interstitial);
        assertTrue(interstitial.isLoaded());

        // Gives the counter expected after each of eight taps, wrapping from 4 to 0. The
        // interstitial shows on taps three and eight, both where the counter reaches 3, hence two
        // shows in total.
        int[] counters = {1, 2, 3, 4, 0, 1, 2, 3};
        for (int tap = 0; tap < counters.length; tap++) {
            // Each tap opens a new detail screen from the same main screen, which holds the
            // counter.
            DetailActivity detail = openDetail(main, 0);
            assertEquals(counters[tap], (int) main.totalNextShowInterstitial);
            if (tap == 0) {
                assertTrue(hasBanner(detail));
            }
            if (tap == 1) {
                verify(interstitial, never()).show();
            }
            if (tap == 2) {
                verify(interstitial).show();
                // Closed at once by the stand-in, the main screen loads the next one.
                verify(interstitial).loadAd(any());
                assertTrue(interstitial.isLoaded());
            }
        }
        verify(interstitial, times(2)).show();
    }
}
