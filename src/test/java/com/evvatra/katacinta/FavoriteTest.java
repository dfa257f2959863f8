/*
 * Covers favorites from both tabs. Starring a card on the quotes list stores the quote, which
 * FavoriteProxy.getDetail then finds by tweet id. The favorites tab lists stored quotes newest
 * first, and its stars delete them. Each change is checked on the snackbar, the tab count, the
 * star glyph and the stored data.
 */
package com.evvatra.katacinta;

import static com.evvatra.katacinta.QuoteListTest.card;
import static com.evvatra.katacinta.QuoteListTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evvatra.katacinta.model.domain.katacinta.Favorite;
import com.evvatra.katacinta.model.domain.katacinta.FavoriteCriteria;
import com.evvatra.katacinta.model.proxy.katacinta.FavoriteProxy;
import com.evvatra.katacinta.view.component.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavoriteTest extends AppTest {
    /**
     * Tweet id of the first quote on the quotes tab, used as the key for the FavoriteCriteria
     * lookups.
     */
    static final String FIRST_TWEET = "800100200300407919";

    @Test
    public void theStarOnAListCardStoresTheFavoriteAndASecondTapDeletesIt() {
        MainActivity main = startMain();

        card(main, 0, R.id.txtImgFavorite).performClick();
        assertEquals(string(R.string.message_success_add), snackbar(main));
        assertEquals("Favorites(1)", tab(main, 1));
        assertEquals(string(R.string.md_star), card(main, 0, R.id.txtImgFavorite).getText().toString());
        Favorite stored = (Favorite) FavoriteProxy.getInstance().getDetail(new FavoriteCriteria(FIRST_TWEET));
        // The favorite keeps the whole quote as JSON, so the quote's text appears inside it.
        assertTrue(stored.getJson().contains("Love is the small light"));

        card(main, 0, R.id.txtImgFavorite).performClick();
        assertEquals(string(R.string.message_success_delete), snackbar(main));
        assertEquals("Favorites(0)", tab(main, 1));
        assertEquals(string(R.string.md_star_outline), card(main, 0, R.id.txtImgFavorite).getText().toString());
        // After the second tap the lookup finds nothing and returns null.
        assertNull(FavoriteProxy.getInstance().getDetail(new FavoriteCriteria(FIRST_TWEET)));
    }

    @Test
    public void favoritesTabShowsTheStoredQuotesNewestFirstAndItsStarDeletesTheCard() {
        MainActivity main = startMain();
        main.tabLayout.getTabAt(1).select();
        // With no favorites yet, opening the tab shows the not-found snackbar instead of cards.
        assertEquals(string(R.string.data_cannot_be_found), snackbar(main));

        main.tabLayout.getTabAt(0).select();
        card(main, 0, R.id.txtImgFavorite).performClick();
        card(main, 1, R.id.txtImgFavorite).performClick();
        main.tabLayout.getTabAt(1).select();

        // Selecting the tab swaps the RecyclerView's adapter to the favorites adapter.
        assertEquals(main.favoriteAdapter, main.recyclerView.getAdapter());
        assertEquals(2, main.favoriteAdapter.getItemCount());
        // The quote starred second comes first, and the cards show the text wrapped in double
        // quotes.
        assertEquals("\"Where you are, the day is already warmer.\"", card(main, 0, R.id.txtTweet).getText().toString());
        assertEquals(string(R.string.md_star), card(main, 0, R.id.txtImgFavorite).getText().toString());

        card(main, 0, R.id.txtImgFavorite).performClick();
        assertEquals(string(R.string.message_success_delete), snackbar(main));
        assertEquals(1, main.favoriteAdapter.getItemCount());
        assertEquals("Favorites(1)", tab(main, 1));
        assertEquals("\"Love is the small light you leave on for someone coming home late.\"", card(main, 0, R.id.txtTweet).getText().toString());

        card(main, 0, R.id.txtImgFavorite).performClick();
        // After the last delete the list is empty, read through whichever adapter is attached.
        assertEquals(0, main.recyclerView.getAdapter().getItemCount());
        assertEquals("Favorites(0)", tab(main, 1));

        main.tabLayout.getTabAt(0).select();
        // The quotes tab reflects deletes made on the favorites tab: both stars are outlined
        // again.
        assertEquals(string(R.string.md_star_outline), card(main, 0, R.id.txtImgFavorite).getText().toString());
        assertEquals(string(R.string.md_star_outline), card(main, 1, R.id.txtImgFavorite).getText().toString());
    }
}
