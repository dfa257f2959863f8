/*
 * Drives the main screen as a PureMVC mediator: it loads quote pages through QuoteProxy into a
 * grid, keeps the favorites tab in step with what FavoriteProxy has stored, and opens the dialog,
 * share, rate, store and social links. Handlers chain by sending each other notifications, for
 * example GET_DATA sets the lock and asks the proxy, SHOW_DATA clears it, merges the result and
 * rebuilds or extends the grid, then SHOW_TOTAL_DATA and SHOW_TOTAL_FAVORITE relabel the tabs, and
 * SHOW_TOTAL_FAVORITE in turn runs SYNC_FAVORITE. The handlers share the lock flag, the cached
 * quote list and the activity reference held in fields.
 */
package com.evvatra.katacinta.view.mediator;

import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.sbstrm.appirater.Appirater;
import com.evvatra.katacinta.ApplicationFacade;
import com.evvatra.katacinta.R;
import com.evvatra.katacinta.model.domain.IData;
import com.evvatra.katacinta.model.domain.katacinta.Favorite;
import com.evvatra.katacinta.model.domain.katacinta.Quote;
import com.evvatra.katacinta.model.domain.katacinta.QuoteCriteria;
import com.evvatra.katacinta.model.domain.log.LogFactory;
import com.evvatra.katacinta.model.helper.NetworkHelper;
import com.evvatra.katacinta.model.proxy.katacinta.FavoriteProxy;
import com.evvatra.katacinta.model.proxy.katacinta.QuoteProxy;
import com.evvatra.katacinta.view.component.activity.MainActivity;
import com.evvatra.katacinta.view.component.adapter.FavoriteAdapter;
import com.evvatra.katacinta.view.component.adapter.TweetAdapter;

import java.util.ArrayList;

import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.mediator.Mediator;

public class MainMediator extends Mediator {
    public static final String NAME = "MainMediator";


    /**
     * Body is a Boolean that becomes the new value of lockGetData.
     */
    public static final String SET_LOCK = NAME + ".SetLock";
    public static final String SHOW_DIALOG = NAME + ".ShowDialog";
    public static final String SHOW_ABOUT = NAME + ".ShowAbout";
    public static final String SHOW_RATE = NAME + ".ShowRate";
    public static final String SHOW_SHARE = NAME + ".ShowShare";

    /**
     * Body is a QuoteCriteria, or null to show whatever is already cached.
     */
    public static final String GET_DATA = NAME + ".GetData";
    public static final String GET_NEXT_DATA = NAME + ".GetNextData";
    /**
     * Body is the fetched ArrayList of quotes, or null to rebuild the grid from the cache and
     * restore the saved scroll position.
     */
    public static final String SHOW_DATA = NAME + ".ShowData";
    public static final String SHOW_NEXT_DATA = NAME + ".ShowNextData";
    public static final String SHOW_TOTAL_DATA = NAME + ".ShowTotalData";

    public static final String GET_FAVORITE = NAME + ".GetFavorite";
    public static final String SHOW_FAVORITE = NAME + ".ShowFavorite";
    public static final String SHOW_TOTAL_FAVORITE = NAME + ".ShowTotalFavorite";
    public static final String SYNC_FAVORITE = NAME + ".SyncFavorite";

    public static final String SHOW_PLAY_STORE = NAME + ".ShowPlayStore";
    public static final String SHOW_FACEBOOK = NAME + ".ShowFacebook";
    public static final String SHOW_TWITTER = NAME + ".ShowTwitter";

    /**
     * Last instance handed out by getInstance, returned as is if a later lookup fails.
     */
    private static MainMediator mainMediator;
    /**
     * Most handlers set this from the view component, but SHOW_TOTAL_DATA and SYNC_FAVORITE only
     * read it, so an earlier handler must already have set it.
     */
    private MainActivity mainActivity;

    /**
     * True from the moment a fetch starts until SHOW_DATA arrives; while it is true every GET_DATA
     * is ignored.
     */
    private Boolean lockGetData = false;
    /**
     * Cached quotes for the list tab, null until the first GET_DATA; SHOW_DATA and SHOW_TOTAL_DATA
     * read its size, so they expect a GET_DATA to have run first.
     */
    private ArrayList<IData> kataBijakArrayList;
    /**
     * Set only by SHOW_FAVORITE; GET_FAVORITE, SHOW_TOTAL_FAVORITE and SYNC_FAVORITE declare
     * locals of the same name that hide it.
     */
    private ArrayList<IData> favoriteArrayList;

    /**
     * getInstance passes a null view component, so the activity has to be attached before any
     * handler that casts it runs.
     */
    public MainMediator(String mediatorName, Object viewComponent) {
        super(mediatorName, viewComponent);
    }

    /**
     * Registers one mediator under NAME with the facade on first use and retrieves it from there
     * on every call; on failure the error goes to LogCommand and the previously cached instance,
     * possibly null, is returned.
     */
    public static MainMediator getInstance() {
        try {
            if (!ApplicationFacade.getInstance().hasMediator(NAME)) {
                ApplicationFacade.getInstance().registerMediator(new MainMediator(NAME,null));
            }

            mainMediator = (MainMediator) ApplicationFacade.getInstance().retrieveMediator(NAME);
        } catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't get stock", ex));
        }

        return mainMediator;
    }

    @Override
    public String[] listNotificationInterests() {
        // The facade passes only notifications with these names to handleNotification.
        return new String[]{
                SHOW_DIALOG,
                SHOW_ABOUT,
                SHOW_RATE,
                SHOW_SHARE,

                GET_DATA,
                GET_NEXT_DATA,
                SHOW_DATA,
                SHOW_NEXT_DATA,
                SHOW_TOTAL_DATA,

                GET_FAVORITE,
                SHOW_FAVORITE,
                SHOW_TOTAL_FAVORITE,
                SYNC_FAVORITE,

                SET_LOCK,

                SHOW_PLAY_STORE,
                SHOW_FACEBOOK,
                SHOW_TWITTER
        };
    }

    /**
     * Each name is tested by its own if, and the names all differ, so one branch runs per call;
     * every branch catches any exception and sends it to LogCommand, so nothing is thrown back to
     * the sender.
     */
    @Override
    public void handleNotification(INotification notification) {
        if (notification.getName().equals(SET_LOCK)) {
            try {
                // A body that is not a Boolean throws here, is logged, and leaves the lock
                // unchanged.
                lockGetData = (Boolean) notification.getBody();
            } catch (Exception ex) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't set lock", ex));
            }
        }

        if (notification.getName().equals(GET_DATA)) {
            try {
                mainActivity = (MainActivity) viewComponent;

                // Offline, nothing is locked or fetched; only a snackbar is shown.
                if (NetworkHelper.hasConnection(mainActivity)) {
                    // A second request while one is pending is dropped, e.g. two quick scrolls to
                    // the end send two GET_DATA but only the first fetches a page.
                    if (!lockGetData) {
                        // PureMVC notifies observers synchronously, so the lock is already true
                        // when the next line runs.
                        sendNotification(SET_LOCK, true);

                        // Any earlier proxy request is cancelled before the new one starts.
                        QuoteProxy.getInstance().cancelGetData();
                        mainActivity.progressBar.setVisibility(View.VISIBLE);

                        // A body that is not a QuoteCriteria throws here after the lock is set,
                        // and the catch below only logs it.
                        QuoteCriteria tweetCriteria = (QuoteCriteria) notification.getBody();

                        if (tweetCriteria == null) {
                            // A null criteria with no cache yet starts an empty cache and fetches
                            // with null criteria.
                            if(kataBijakArrayList == null){
                                kataBijakArrayList = new ArrayList<>();
                                QuoteProxy.getInstance().getData(tweetCriteria);
                            }else{
                                // Sent even when nothing is cached, since only SHOW_DATA clears the
                                // lock and hides the spinner; an empty list asks to try again.
                                sendNotification(SHOW_DATA);
                            }
                        } else if (tweetCriteria.getOffset().equals(0)) {
                            // Offset 0 means a fresh first page: emptying the cache makes
                            // SHOW_DATA treat the result as a refresh and build a new adapter.
                            kataBijakArrayList = new ArrayList<>();
                            QuoteProxy.getInstance().getData(tweetCriteria);
                        } else {
                            // A later page keeps the cache so SHOW_DATA appends to it.
                            QuoteProxy.getInstance().getData(tweetCriteria);
                        }
                    }
                } else {
                    Snackbar.make(mainActivity.recyclerView, R.string.check_network_connection, Snackbar.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't get data", ex));
            }
        }

        if (notification.getName().equals(SHOW_DATA)) {
            try {
                // The lock is cleared first, so a GET_DATA sent while this result is shown is
                // accepted.
                sendNotification(SET_LOCK, false);
                mainActivity = (MainActivity) viewComponent;

                mainActivity.progressBar.setVisibility(View.GONE);

                ArrayList<IData> resultList = (ArrayList<IData>) notification.getBody();
                Boolean isRefresh = true;

                // The cache size before merging decides the path: empty means build a new adapter,
                // non-empty means append through the existing one; after an offset-0 fetch of 20
                // quotes the cache is empty, so all 20 go straight into the list and isRefresh
                // stays true.
                if(kataBijakArrayList.size() == 0){
                    isRefresh = true;
                }else{
                    isRefresh = false;
                }

                if(resultList != null && resultList.size() > 0){
                    for (int i = 0; i < resultList.size(); i++) {
                        // Quotes already in the cache, judged by Quote.equals, are skipped, so an
                        // overlapping page adds only the new ones.
                        if(!kataBijakArrayList.contains(resultList.get(i))){
                            // A next page goes through the shown adapter, which holds this list
                            // and tells the grid of each new card.
                            if(isRefresh){
                                kataBijakArrayList.add(resultList.get(i));
                            }else{
                                mainActivity.tweetAdapter.addData((Quote) resultList.get(i));
                            }
                        }
                    }
                }

                if(kataBijakArrayList.size() > 0){
                    // An append with results keeps the current adapter and layout; a refresh, or a
                    // null body asking to redisplay the cache, rebuilds both.
                    if(isRefresh || resultList == null){
                        // Clears favorite flags on cached quotes that are no longer stored, before
                        // a new adapter is built over them.
                        sendNotification(SYNC_FAVORITE);

                        // The column count comes from the grid_column resource.
                        mainActivity.gridLayoutManager = new GridLayoutManager(mainActivity, mainActivity.getResources().getInteger(R.integer.grid_column));
                        mainActivity.gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

                        if(resultList == null) {
                            // A null body means the cached list is being shown again, so the
                            // scroll state the activity saved is put back.
                            mainActivity.gridLayoutManager.onRestoreInstanceState(mainActivity.recyclerViewState);
                        }

                        mainActivity.tweetAdapter = new TweetAdapter(mainActivity, kataBijakArrayList);
                        mainActivity.recyclerView.setAdapter(mainActivity.tweetAdapter);
                        mainActivity.recyclerView.setLayoutManager(mainActivity.gridLayoutManager);
                        mainActivity.recyclerView.setItemAnimator(new DefaultItemAnimator());
                    }
                }else{
                    // The cache is still empty after merging, so the user is asked to retry; the
                    // lock is already cleared.
                    Snackbar.make(mainActivity.recyclerView, R.string.please_try_again, Snackbar.LENGTH_SHORT).show();
                }

                // Both tab labels are refreshed after every SHOW_DATA, whichever path was taken.
                sendNotification(SHOW_TOTAL_DATA);
                sendNotification(SHOW_TOTAL_FAVORITE);
            } catch (Exception ex) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't show data", ex));
            }
        }

        if (notification.getName().equals(SHOW_TOTAL_DATA)) {
            try {
                // Shown as is when the cache is empty.
                String totalTablist = "(0/0)";

                if(kataBijakArrayList.size() >0){
                    // The overall total is read from the first cached quote.
                    Quote tweet = (Quote) kataBijakArrayList.get(0);
                    Integer total = tweet.getTotal();

                    // Loaded count is capped at the total, e.g. 40 loaded of 125 gives "(40/125)",
                    // while 130 loaded of 125 gives "(125/125)".
                    if(kataBijakArrayList.size()  < total){
                        totalTablist = "(" + String.valueOf(kataBijakArrayList.size()) + "/" + total.toString() + ")";
                    }else{
                        totalTablist = "(" + total.toString() +"/" + total.toString() + ")";
                    }
                }

                // Tab 0 is the quote list tab.
                mainActivity.tabLayout.getTabAt(0).setText(mainActivity.getString(R.string.tab_list) + totalTablist);
            } catch (Exception ex) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't show total data", ex));
            }
        }

        if (notification.getName().equals(GET_FAVORITE)) {
            try {
                mainActivity = (MainActivity) viewComponent;

                // A pending quote fetch is cancelled before the favorites are loaded from the
                // store.
                QuoteProxy.getInstance().cancelGetData();
                mainActivity.progressBar.setVisibility(View.VISIBLE);

                ArrayList<Quote> tweetArrayList = new ArrayList<>();
                // Reads every stored favorite, with null criteria.
                ArrayList<IData> favoriteArrayList = FavoriteProxy.getInstance().getData(null);

                for (int i = 0; i < favoriteArrayList.size(); i++) {
                    Favorite favorite = (Favorite) favoriteArrayList.get(i);
                    // Each stored favorite keeps the quote as JSON; it is rebuilt with Gson and
                    // flagged as a favorite because it came from the store.
                    Quote tweet = new Gson().fromJson(favorite.getJson(), Quote.class);

                    tweet.setIsFavorite(true);
                    tweetArrayList.add(tweet);
                }

                sendNotification(SHOW_FAVORITE, tweetArrayList);
            } catch (Exception ex) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't get favorite", ex));
            }
        }

        if (notification.getName().equals(SHOW_FAVORITE)) {
            try {
                mainActivity = (MainActivity) viewComponent;

                mainActivity.progressBar.setVisibility(View.GONE);
                // The shown favorites are kept in the field, unlike the locals used by the other
                // favorite handlers.
                favoriteArrayList = (ArrayList<IData>) notification.getBody();

                // With no favorites the grid keeps whatever adapter it had and only a not-found
                // snackbar appears.
                if(favoriteArrayList.size() > 0){
                    mainActivity.favoriteAdapter = new FavoriteAdapter(mainActivity, favoriteArrayList);
                    mainActivity.recyclerView.setAdapter(mainActivity.favoriteAdapter);
                }else{
                    Snackbar.make(mainActivity.recyclerView, R.string.data_cannot_be_found, Snackbar.LENGTH_SHORT).show();
                }

                sendNotification(SHOW_TOTAL_FAVORITE);
            } catch (Exception ex) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't show favorite", ex));
            }
        }

        if (notification.getName().equals(SHOW_TOTAL_FAVORITE)) {
            try {
                mainActivity = (MainActivity) viewComponent;

                String totalTablist = "(0)";
                // The count is read from the store, not from the shown list, so the label matches
                // what is saved.
                ArrayList<IData> favoriteArrayList = FavoriteProxy.getInstance().getData(null);

                if(favoriteArrayList.size() > 0){
                    totalTablist = "(" + String.valueOf(favoriteArrayList.size()) + ")";
                }

                // Tab 1 is the favorites tab.
                mainActivity.tabLayout.getTabAt(1).setText(mainActivity.getString(R.string.tab_favorite) + totalTablist);

                // Every count refresh also syncs, so a refreshing SHOW_DATA syncs twice: once
                // directly and once through this handler.
                sendNotification(SYNC_FAVORITE);
            } catch (Exception ex) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't show total favorite", ex));
            }
        }

        if (notification.getName().equals(SYNC_FAVORITE)) {
            try {
                ArrayList<IData> favoriteArrayList = FavoriteProxy.getInstance().getData(null);

                // With favorites stored, each cached quote flagged as favorite is looked up by its
                // twitter id among the stored tweet ids; quotes not flagged are never set true
                // here, e.g. a flagged quote A with only B and C stored gets its flag cleared.
                if(favoriteArrayList.size() > 0){
                    if(kataBijakArrayList != null){
                        if(kataBijakArrayList.size() > 0) {
                            for (int x = 0; x < kataBijakArrayList.size(); x++) {
                                Quote tweet = (Quote) kataBijakArrayList.get(x);

                                if (tweet.getIsFavorite() == true) {
                                    Boolean isFavorite = false;

                                    for (int i = 0; i < favoriteArrayList.size(); i++) {
                                        Favorite favorite = (Favorite) favoriteArrayList.get(i);

                                        if (tweet.getTwitterId().equals(favorite.getTweetid())) {
                                            isFavorite = true;

                                            // A match leaves the flag set, redraws both adapters
                                            // and stops searching.
                                            mainActivity.tweetAdapter.notifyDataSetChanged();
                                            mainActivity.favoriteAdapter.notifyDataSetChanged();
                                            break;
                                        }
                                    }

                                    if (isFavorite == false) {
                                        tweet.setIsFavorite(false);

                                        // When the favorites tab is open, a quote that lost its
                                        // flag is also taken out of that list.
                                        if(mainActivity.tabLayout.getSelectedTabPosition() == 1) {
                                            mainActivity.favoriteAdapter.removeItem(tweet);
                                        }

                                        mainActivity.tweetAdapter.notifyDataSetChanged();
                                        mainActivity.favoriteAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    }
                }else {
                    // With nothing stored, every cached quote loses its flag.
                    if(kataBijakArrayList != null){
                        if(kataBijakArrayList.size() > 0) {
                            for (int i = 0; i < kataBijakArrayList.size(); i++) {
                                Quote tweet = (Quote) kataBijakArrayList.get(i);
                                tweet.setIsFavorite(false);
                            }

                            mainActivity.tweetAdapter.notifyDataSetChanged();
                            mainActivity.favoriteAdapter.notifyDataSetChanged();
                        }
                    }

                    // If the favorites tab is open, it is replaced by an adapter over the empty
                    // stored list.
                    if(mainActivity.tabLayout.getSelectedTabPosition() == 1) {
                        mainActivity.favoriteAdapter = new FavoriteAdapter(mainActivity, favoriteArrayList);
                        mainActivity.recyclerView.setAdapter(mainActivity.favoriteAdapter);
                    }
                }
            } catch (Exception ex) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't sync favorite", ex));
            }
        }

        if (notification.getName().equals(SHOW_DIALOG)) {
            try {
                mainActivity = (MainActivity) viewComponent;

                // Both buttons only send ShowToastShortCommand with their own label string id as
                // the body.
                new MaterialDialog.Builder(mainActivity)
                        .title(mainActivity.getString(R.string.app_name))
                        .content(mainActivity.getString(R.string.app_description))
                        .positiveText(mainActivity.getString(R.string.button_yes))
                        .negativeText(mainActivity.getString(R.string.button_no))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                sendNotification("ShowToastShortCommand", R.string.button_yes);
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                sendNotification("ShowToastShortCommand", R.string.button_no);
                            }
                        })
                        .show();
            } catch (Exception ex) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't show dialog", ex));
            }
        }

        if (notification.getName().equals(SHOW_SHARE)) {
            try {
                mainActivity = (MainActivity) getViewComponent();

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // The text joins the description, ". ", the download line, a space and the store
                // link prefix with the package name appended.
                intent.putExtra(Intent.EXTRA_TEXT,
                        mainActivity.getResources().getString(R.string.app_description) +
                                ". " +
                                mainActivity.getResources().getString(R.string.you_can_download) +
                                " " +
                                mainActivity.getResources().getString(R.string.website_play) +
                                mainActivity.getPackageName());

                // Wrapped in a chooser so the user picks the app to share with.
                mainActivity.startActivity(Intent.createChooser(intent, mainActivity.getResources().getString(R.string.share_via)));
            } catch (Exception ex) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't show share", ex));
            }
        }

        if (notification.getName().equals(SHOW_RATE)) {
            try {
                mainActivity = (MainActivity) getViewComponent();

                Appirater.rateApp(mainActivity);
            } catch (Exception ex) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't show rate", ex));
            }
        }

        if (notification.getName().equals(SHOW_PLAY_STORE)) {
            try {
                mainActivity = (MainActivity) getViewComponent();

                // The store address is the website_play string with the package name appended, the
                // same link the share text uses.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mainActivity.getString(R.string.website_play) + mainActivity.getPackageName()));
                mainActivity.startActivity(intent);
            } catch (Exception ex) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't show play store", ex));
            }
        }

        if (notification.getName().equals(SHOW_FACEBOOK)) {
            try {
                mainActivity = (MainActivity) getViewComponent();

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mainActivity.getString(R.string.website_facebook)));
                mainActivity.startActivity(intent);
            } catch (Exception ex) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't show facebook", ex));
            }
        }

        if (notification.getName().equals(SHOW_TWITTER)) {
            try {
                mainActivity = (MainActivity) getViewComponent();

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mainActivity.getString(R.string.website_twitter)));
                mainActivity.startActivity(intent);
            } catch (Exception ex) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't show twitter", ex));
            }
        }

        if (notification.getName().equals(SHOW_ABOUT)) {
            try {
                mainActivity = (MainActivity) getViewComponent();

                String aboutContent = mainActivity.getResources().getString(R.string.content_about);

                // String.replace swaps every occurrence, including ones inside longer words, and
                // the developer text goes in first, so a "description" inside it is then replaced
                // as well.
                aboutContent = aboutContent.replace("developer", mainActivity.getResources().getString(R.string.developer));
                aboutContent = aboutContent.replace("description", mainActivity.getResources().getString(R.string.app_description));

                new MaterialDialog.Builder(mainActivity)
                        .title(mainActivity.getString(R.string.app_name))
                        .content(aboutContent)
                        .contentLineSpacing(1.6f)
                        .positiveText(mainActivity.getString(R.string.button_dismiss))
                        .show();
            } catch (Exception ex) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't show dialog", ex));
            }
        }
    }
}
