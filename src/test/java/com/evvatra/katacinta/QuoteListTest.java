/*
 * Checks the main screen's quote grid against the test quote server, which reports 45 quotes. It
 * covers the first page of 20, the next page loaded once the last bound card is reached, a refresh
 * back to the first page or to the stored favorites, and what the screen shows when offline or
 * when the server is down. Tab labels report loaded/total quotes and the favorite count; the
 * helpers here read tab text and views inside bound cards.
 */
package com.evvatra.katacinta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evvatra.katacinta.model.domain.katacinta.Favorite;
import com.evvatra.katacinta.model.domain.katacinta.Quote;
import com.evvatra.katacinta.model.proxy.katacinta.FavoriteProxy;
import com.evvatra.katacinta.view.component.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuoteListTest extends AppTest {

    static String tab(MainActivity main, int position) {
        return main.tabLayout.getTabAt(position).getText().toString();
    }

    /**
     * Scrolls to the position and waits until its holder is bound, so calling it on the last
     * loaded card is what triggers loading of the next page.
     */
    static TextView card(MainActivity main, int position, int view) {
        main.recyclerView.scrollToPosition(position);
        waitFor(() -> main.recyclerView.findViewHolderForAdapterPosition(position) != null);
        return main.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(view);
    }

    @Test
    public void mainScreenShowsTheFirstPageOfQuotesWithTheirDatesAndStars() {
        MainActivity main = startMain();

        // 20 quotes loaded of the 45 the server reports; no favorites are stored yet.
        assertEquals("Quotes(20/45)", tab(main, 0));
        assertEquals("Favorites(0)", tab(main, 1));
        assertEquals(20, main.recyclerView.getAdapter().getItemCount());
        assertEquals("\"Love is the small light you leave on for someone coming home late.\"", card(main, 0, R.id.txtTweet).getText().toString());
        assertEquals("2016-02-04 05:13:00", card(main, 0, R.id.txtDateCreated).getText().toString());
        // The outline star glyph marks a quote that is not a favorite.
        assertEquals(string(R.string.md_star_outline), card(main, 0, R.id.txtImgFavorite).getText().toString());
    }

    @Test
    public void bindingTheLastCardAppendsTheNextPageToTheGrid() {
        MainActivity main = startMain();
        // A stored favorite that is not among the loaded quotes: nothing but addData tells the grid.
        FavoriteProxy.getInstance().insert(new Favorite("1", "{}"));
        // Counts the items announced through range insertions; it is a one-element array so the
        // anonymous observer can update it.
        int[] inserted = {0};
        main.recyclerView.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] += itemCount;
            }
        });

        card(main, 19, R.id.txtTweet);
        waitFor(() -> main.recyclerView.getAdapter().getItemCount() == 40);

        // Exactly 20, the new page, so the stored favorite caused no extra insertion notice.
        assertEquals(20, inserted[0]);
        assertEquals("Quotes(40/45)", tab(main, 0));
        // Position 21 is the second quote of the second page.
        assertEquals("\"Love grows where patience is watered daily.\"", card(main, 21, R.id.txtTweet).getText().toString());

        card(main, 39, R.id.txtTweet);
        // Only 45 - 40 = 5 quotes remain, so the last page is short and the count stops at 45.
        waitFor(() -> main.recyclerView.getAdapter().getItemCount() == 45);
        assertEquals("Quotes(45/45)", tab(main, 0));
    }

    @Test
    public void refreshReloadsTheListFromTheStartOrTheFavorites() {
        MainActivity main = startMain();
        card(main, 19, R.id.txtTweet);
        waitFor(() -> main.recyclerView.getAdapter().getItemCount() == 40);
        // Kept to show that refresh puts a new adapter in place instead of reusing this one.
        RecyclerView.Adapter<?> shown = main.recyclerView.getAdapter();

        // Refresh is the action view of the first toolbar item, a Button whose text is the refresh
        // glyph.
        Button refresh = (Button) main.toolbar.getMenu().getItem(0).getActionView();
        assertEquals(string(R.string.md_refresh), refresh.getText().toString());
        refresh.performClick();
        // The progress bar being hidden marks the end of the reload.
        waitFor(() -> main.progressBar.getVisibility() == View.GONE);
        assertNotSame(shown, main.recyclerView.getAdapter());
        assertEquals(20, main.recyclerView.getAdapter().getItemCount());
        assertEquals("Quotes(20/45)", tab(main, 0));

        // On the favorites tab, refresh reads the stored favorites into favoriteAdapter, including
        // the one inserted after the tab switch.
        main.tabLayout.getTabAt(1).select();
        FavoriteProxy.getInstance().insert(new Favorite("800100200300407919", "{\"id\":\"1\",\"tweet\":\"Saved\"}"));
        refresh.performClick();
        waitFor(() -> main.recyclerView.getAdapter() == main.favoriteAdapter && main.favoriteAdapter.getItemCount() == 1);
        assertEquals("Favorites(1)", tab(main, 1));
    }

    @Test
    public void withoutAConnectionNothingIsFetchedAndAnEmptyFetchAsksToTryAgain() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the connection can be restored for the second half of the test.
        NetworkInfo connected = connectivity.getActiveNetworkInfo();
        // A null active network means no connection, so the screen shows the network snackbar and
        // never sets an adapter.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity offline = startMain();
        assertEquals(string(R.string.check_network_connection), snackbar(offline));
        assertNull(offline.recyclerView.getAdapter());

        shadowOf(connectivity).setActiveNetworkInfo(connected);
        // With the server stopped the fetch comes back empty, so the total reads 0 and the screen
        // asks to try again.
        quoteServer.stop();
        MainActivity serverDown = startMain();
        assertEquals(string(R.string.please_try_again), snackbar(serverDown));
        assertEquals("Quotes(0/0)", tab(serverDown, 0));

        // Back on the empty list tab the request ends as well, so the spinner and the lock are released.
        serverDown.tabLayout.getTabAt(1).select();
        serverDown.tabLayout.getTabAt(0).select();
        assertEquals(View.GONE, serverDown.progressBar.getVisibility());
        assertEquals(string(R.string.please_try_again), snackbar(serverDown));
    }
}
