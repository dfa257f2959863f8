/*
 * Drives the quote detail screen as a PureMVC mediator looked up through the application facade. A
 * SET_DATA notification stores the quote. SHOW_DATA fills the activity's text fields and wires a
 * star toggle that adds or removes the quote as a favorite through FavoriteProxy. SHARE_DATA and
 * COPY_TO_CLIPBOARD send the tweet text to a share chooser or to the clipboard. Those three
 * handlers read the stored quote and the view component, so SET_DATA and a DetailActivity view
 * component are needed first; failures are reported as LogCommand notifications.
 */
package com.evvatra.katacinta.view.mediator;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.google.gson.Gson;
import com.evvatra.katacinta.ApplicationFacade;
import com.evvatra.katacinta.R;
import com.evvatra.katacinta.model.domain.katacinta.Favorite;
import com.evvatra.katacinta.model.domain.katacinta.FavoriteCriteria;
import com.evvatra.katacinta.model.domain.katacinta.Quote;
import com.evvatra.katacinta.model.domain.log.LogFactory;
import com.evvatra.katacinta.model.proxy.katacinta.FavoriteProxy;
import com.evvatra.katacinta.view.component.activity.DetailActivity;

import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.mediator.Mediator;

/**
 * DetailMediator singleton class
 */
public class DetailMediator extends Mediator {
    public static final String NAME = "DetailMediator";
    //Notification name
    public static final String SHOW_DATA = "DetailMediator.ShowData";
    public static final String SET_DATA = "DetailMediator.SetData";
    public static final String SHARE_DATA = "DetailMediator.ShareData";
    public static final String COPY_TO_CLIPBOARD = "DetailMediator.CopyToClipboard";

    /**
     * Cached reference refreshed from the facade on each getInstance call; the facade's registry
     * owns the mediator.
     */
    private static DetailMediator detailMediator;
    private DetailActivity detailActivity;
    /**
     * Set by SET_DATA and read by every other handler and by the star click listener, which reads
     * this field at click time, so a later SET_DATA changes what the listener toggles.
     */
    private Quote quote;

    /**
     * Detail Mediator constructor
     *
     * @param mediatorName  Mediator name
     * @param viewComponent View Component
     */
    public DetailMediator(String mediatorName, Object viewComponent) {
        super(mediatorName, viewComponent);
    }

    /**
     * Get singleton instance
     *
     * @return instance a Detail Mediator
     */
    public static DetailMediator getInstance() {
        // Registers lazily on the first call with a null view component, so the DetailActivity has
        // to be attached as view component before SHOW_DATA, SHARE_DATA or COPY_TO_CLIPBOARD can
        // work.
        try {
            if (!ApplicationFacade.getInstance().hasMediator(DetailMediator.NAME)) {
                ApplicationFacade.getInstance().registerMediator(new DetailMediator(DetailMediator.NAME, null));
            }

            detailMediator = (DetailMediator) ApplicationFacade.getInstance().retrieveMediator(DetailMediator.NAME);

        } catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(DetailMediator.NAME, "Can't get stock", ex));
        }
        // If the lookup throws, this returns the previously cached instance, or null if none was
        // ever retrieved.
        return detailMediator;
    }

    @Override
    public String[] listNotificationInterests() {
        // The facade delivers only these four names to handleNotification.
        String[] notifications = {
                DetailMediator.SET_DATA,
                DetailMediator.SHOW_DATA,
                DetailMediator.SHARE_DATA,
                DetailMediator.COPY_TO_CLIPBOARD

        };
        return notifications;
    }

    @Override
    public void handleNotification(INotification notification) {

        // Separate ifs rather than else-if; each name matches one branch because the constants
        // differ. A body that is not a Quote makes the cast throw, and the old quote stays.
        if (notification.getName().equals(DetailMediator.SET_DATA)) {
            try {
                quote = (Quote) notification.getBody();
            } catch (Exception ex) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(DetailMediator.NAME, "Can't set position", ex));
            }
        }

        if (notification.getName().equals(DetailMediator.SHOW_DATA)) {
            try {
                // With a null view component the cast passes but the next line throws, which is
                // caught and logged.
                this.detailActivity = (DetailActivity) this.getViewComponent();

                this.detailActivity.txtTweet.setText(this.detailActivity.createIndentedText(quote.getTweet(), 10, 10));
                this.detailActivity.txtDateCreated.setText(quote.getDateCreated());
                // equals(true) on the Boolean shows the filled star only for true; false shows the
                // outline, and a null flag throws and is logged.
                if (quote.getIsFavorite().equals(true)) {
                    this.detailActivity.txtImgFavorite.setText(R.string.md_star);
                    this.detailActivity.txtImgFavorite.setTextColor(ContextCompat.getColor(this.detailActivity, R.color.accent));
                } else {
                    this.detailActivity.txtImgFavorite.setText(R.string.md_star_outline);
                    this.detailActivity.txtImgFavorite.setTextColor(ContextCompat.getColor(this.detailActivity, R.color.primary_text));
                }

                this.detailActivity.txtImgFavorite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The toggle follows the quote's current flag. If it is not a favorite, a
                        // Favorite holding the twitter id and the whole quote as JSON is inserted.
                        // If it is a favorite, the stored record is fetched by twitter id and
                        // deleted.
                        if (quote.getIsFavorite().equals(false)) {
                            Favorite favorite = new Favorite(quote.getTwitterId(), new Gson().toJson(quote));
                            if (FavoriteProxy.getInstance().insert(favorite)) {
                                // The flag change and the MainMediator total refresh happen only
                                // when the proxy reports success, so a failed insert or delete
                                // leaves the quote unchanged.
                                quote.setIsFavorite(true);
                                Snackbar.make(view, R.string.message_success_add, Snackbar.LENGTH_SHORT).show();
                                /*Send notification for data refresh*/
                                MainMediator.getInstance().sendNotification(MainMediator.SHOW_TOTAL_FAVORITE);
                            } else {
                                Snackbar.make(view, R.string.message_cannot_add, Snackbar.LENGTH_SHORT).show();
                            }

                        } else {
                            FavoriteCriteria criteria = new FavoriteCriteria(quote.getTwitterId());
                            Favorite favorite = (Favorite) FavoriteProxy.getInstance().getDetail(criteria);
                            if (FavoriteProxy.getInstance().delete(favorite)) {
                                quote.setIsFavorite(false);
                                Snackbar.make(view, R.string.message_success_delete, Snackbar.LENGTH_SHORT).show();
                                /*Send notification for data refresh*/
                                MainMediator.getInstance().sendNotification(MainMediator.SHOW_TOTAL_FAVORITE);
                            } else {
                                Snackbar.make(view, R.string.message_cannot_delete, Snackbar.LENGTH_SHORT).show();
                            }
                        }

                        // Redraws the star from the flag after the attempt, so the icon matches
                        // the quote's state whether or not the proxy call succeeded.
                        if (quote.getIsFavorite().equals(true)) {
                            detailActivity.txtImgFavorite.setText(R.string.md_star);
                            detailActivity.txtImgFavorite.setTextColor(ContextCompat.getColor(detailActivity, R.color.accent));
                        } else {
                            detailActivity.txtImgFavorite.setText(R.string.md_star_outline);
                            detailActivity.txtImgFavorite.setTextColor(ContextCompat.getColor(detailActivity, R.color.primary_text));
                        }

                    }
                });
            } catch (Exception ex) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(DetailMediator.NAME, "Can't show data", ex));
            }
        }

        if (notification.getName().equals(DetailMediator.SHARE_DATA)) {
            try {
                this.detailActivity = (DetailActivity) this.getViewComponent();

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // Only the tweet text is shared, as plain text through a system chooser titled by
                // the share_via string.
                sendIntent.putExtra(Intent.EXTRA_TEXT, quote.getTweet());
                detailActivity.startActivity(Intent.createChooser(sendIntent, detailActivity.getResources().getString(R.string.share_via)));
            } catch (Exception ex) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(DetailMediator.NAME, "Can't share data", ex));
            }
        }

        if (notification.getName().equals(DetailMediator.COPY_TO_CLIPBOARD)) {
            try {
                this.detailActivity = (DetailActivity) this.getViewComponent();

                ClipboardManager clipboard = (ClipboardManager) detailActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip label is a fixed string; the copied content is the tweet text alone.
                ClipData clip = ClipData.newPlainText("Data", quote.getTweet());
                clipboard.setPrimaryClip(clip);
                // The Snackbar is anchored on the copy button's root view because this handler
                // gets no clicked view of its own.
                Snackbar.make(detailActivity.btnCopy.getRootView(), R.string.data_has_been_add_to_clipboard, Snackbar.LENGTH_SHORT).show();
            } catch (Exception ex) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(DetailMediator.NAME, "Can't copy to clipboard", ex));
            }
        }
    }
}
