/*
 * Reaches the detail screen as a user does, by tapping a card on the main screen and building
 * DetailActivity from the started intent. It checks the quote shown, the up button, the favorite
 * star and its effect on the main screen's tab count. It also checks sharing through a chooser and
 * copying to the clipboard. AdsTest reuses openDetail.
 */
package com.evvatra.katacinta;

import static com.evvatra.katacinta.QuoteListTest.card;
import static com.evvatra.katacinta.QuoteListTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.evvatra.katacinta.view.component.activity.DetailActivity;
import com.evvatra.katacinta.view.component.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DetailTest extends AppTest {
    /**
     * Text of the quote on the card at position 1 of the quotes tab.
     */
    static final String SECOND = "Where you are, the day is already warmer.";

    /** Taps a card of the shown tab and starts the screen that the tap asks for. */
    static DetailActivity openDetail(MainActivity main, int position) {
        // The view that card returns is unused here. The holder lookup that follows returns null
        // for a position with no bound holder.
        card(main, position, R.id.txtTweet);
        main.recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        // The screen is built from the recorded intent, so it receives whatever the tap put into
        // that intent.
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, next).setup().get();
        // Called only to run pending main-thread work on the new screen; its text is discarded.
        snackbar(detail);
        return detail;
    }

    static Intent sharedIntent(DetailActivity detail) {
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(detail.getString(R.string.share_via), chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the actual share intent, which is returned so its action and text can
        // be checked.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void tappingACardOfEitherTabOpensItsQuoteAndUpClosesIt() {
        MainActivity main = startMain();
        DetailActivity detail = openDetail(main, 1);
        assertEquals(SECOND, detail.txtTweet.getText().toString());
        assertEquals("2016-03-07 10:26:00", detail.txtDateCreated.getText().toString());
        assertEquals(string(R.string.md_star_outline), detail.txtImgFavorite.getText().toString());

        // Clicks every ImageButton child of the toolbar, which reaches the up arrow without a view
        // id.
        for (int i = 0; i < detail.toolbar.getChildCount(); i++) {
            if (detail.toolbar.getChildAt(i) instanceof ImageButton) {
                detail.toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(detail.isFinishing());

        // Back on the main screen, starring the first card makes it the only favorite, so it sits
        // at position 0 on the favorites tab.
        card(main, 0, R.id.txtImgFavorite).performClick();
        main.tabLayout.getTabAt(1).select();
        DetailActivity favorite = openDetail(main, 0);
        assertEquals("Love is the small light you leave on for someone coming home late.", favorite.txtTweet.getText().toString());
        assertEquals(string(R.string.md_star), favorite.txtImgFavorite.getText().toString());
    }

    @Test
    public void theDetailStarAddsAndRemovesTheFavoriteAndTheMainCountFollows() {
        MainActivity main = startMain();
        DetailActivity detail = openDetail(main, 1);

        detail.txtImgFavorite.performClick();
        assertEquals(string(R.string.message_success_add), snackbar(detail));
        assertEquals(string(R.string.md_star), detail.txtImgFavorite.getText().toString());
        // The main screen is still alive behind the detail screen, and its tab label already shows
        // the new count.
        assertEquals("Favorites(1)", tab(main, 1));

        detail.txtImgFavorite.performClick();
        assertEquals(string(R.string.message_success_delete), snackbar(detail));
        assertEquals(string(R.string.md_star_outline), detail.txtImgFavorite.getText().toString());
        assertEquals("Favorites(0)", tab(main, 1));
    }

    @Test
    public void shareFromTheButtonOrTheToolbarOffersTheQuoteText() {
        DetailActivity detail = openDetail(startMain(), 1);

        detail.btnShare.performClick();
        Intent send = sharedIntent(detail);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(SECOND, send.getStringExtra(Intent.EXTRA_TEXT));

        // The toolbar share item is an action view Button whose text comes from the
        // md_share_variant string.
        Button toolbarShare = (Button) detail.toolbar.getMenu().getItem(0).getActionView();
        assertEquals(string(R.string.md_share_variant), toolbarShare.getText().toString());
        toolbarShare.performClick();
        // sharedIntent has already consumed the button's chooser, so this call sees the toolbar's.
        assertEquals(SECOND, sharedIntent(detail).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void copyPutsTheQuoteOnTheClipboard() {
        DetailActivity detail = openDetail(startMain(), 1);

        detail.btnCopy.performClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(SECOND, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(string(R.string.data_has_been_add_to_clipboard), snackbar(detail));
    }
}
