/*
 * Main screen with two tabs, quotes and favorites, over one RecyclerView, plus a refresh action,
 * an overflow menu and ads. Tab changes, the refresh action and menu items only send notifications
 * to MainMediator, with which this activity registers itself in onCreate. Selecting the favorites
 * tab first saves the grid's layout state in recyclerViewState. Two separate Admob objects handle
 * the banner and an interstitial that is loaded again each time it is closed. Every entry point
 * catches its own exceptions and sends them to ApplicationFacade as a "LogCommand".
 */
package com.evvatra.katacinta.view.component.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.sbstrm.appirater.Appirater;
import com.evvatra.katacinta.ApplicationFacade;
import com.evvatra.katacinta.R;
import com.evvatra.katacinta.controller.constant.AppConstants;
import com.evvatra.katacinta.model.domain.katacinta.QuoteCriteria;
import com.evvatra.katacinta.model.domain.log.LogFactory;
import com.evvatra.katacinta.model.helper.Admob;
import com.evvatra.katacinta.model.helper.FontManager;
import com.evvatra.katacinta.view.component.adapter.FavoriteAdapter;
import com.evvatra.katacinta.view.component.adapter.TweetAdapter;
import com.evvatra.katacinta.view.mediator.MainMediator;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public class MainActivity extends AppCompatActivity {

    public final static String NAME = "MainActivity";

    public Toolbar toolbar;
    public TabLayout tabLayout;
    public SmoothProgressBar progressBar;
    public RecyclerView recyclerView;
    public GridLayoutManager gridLayoutManager;
    public TweetAdapter tweetAdapter;
    public FavoriteAdapter favoriteAdapter;
    /**
     * Grid layout state captured by the tab listener just before switching to favorites; it stays
     * null until that happens.
     */
    public Parcelable recyclerViewState;
    public Admob admobBanner;
    public Admob admobInterstitial;
    public Integer totalNextShowInterstitial = 0;
    private FirebaseAnalytics firebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // An exception anywhere skips every later step of setup, including the first data load,
        // the ads and the rater, and is only logged.
        try {

            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main);
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);

            //register activity for mediator
            ApplicationFacade.getInstance().setActivity(this);
            MainMediator.getInstance().setViewComponent(this);

            //set toolbar
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(R.string.app_name);

            //set tabLayout
            tabLayout = (TabLayout) findViewById(R.id.tabs);
            // Both labels start with zero counters appended to the resource text, a pair on the
            // first tab and a single count on the second.
            tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.tab_list) + "(0/0)"));
            tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.tab_favorite) + "(0)"));
            // The first tab is selected before the listener is attached, so this selection sends
            // no notification; the first load is sent explicitly further down.
            tabLayout.getTabAt(0).select();

            //set listener for tabLayout
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {

                    // Position 0 reloads with a null payload, unlike the first load and the
                    // refresh action, which pass a QuoteCriteria.
                    if (tabLayout.getTabAt(0).equals(tab))
                        MainMediator.getInstance().sendNotification(MainMediator.GET_DATA, null);
                    else {

                        // gridLayoutManager is never assigned in this class, so it may be null
                        // here; recyclerViewState is then left unchanged.
                        if (gridLayoutManager != null)
                            recyclerViewState = gridLayoutManager.onSaveInstanceState();
                        MainMediator.getInstance().sendNotification(MainMediator.GET_FAVORITE);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

            //set progressBar and recyclerview
            progressBar = (SmoothProgressBar) findViewById(R.id.progressbarMain);
            recyclerView = (RecyclerView) findViewById(R.id.grid);

            //load data for the selected tab
            if (tabLayout.getSelectedTabPosition() == 0) {

                QuoteCriteria quoteCriteria = new QuoteCriteria(AppConstants.LIMIT_DATA, 0);
                MainMediator.getInstance().sendNotification(MainMediator.GET_DATA, quoteCriteria);

            } else {

                MainMediator.getInstance().sendNotification(MainMediator.GET_FAVORITE);
            }

            //enable show admob
            admobBanner = new Admob();
            admobBanner.showAdmob(this);

            //load admob
            admobInterstitial = new Admob();
            admobInterstitial.loadAdmobInterstitial(this);

            // The close listener is attached only when loadAdmobInterstitial produced an ad
            // object; with null, nothing reloads after a close.
            if (admobInterstitial.getInterstitialAd() != null)
                admobInterstitial.getInterstitialAd().setAdListener(new AdListener() {

                    @Override
                    public void onAdClosed() {

                        try {

                            super.onAdClosed();
                            // The activity is fetched from MainMediator rather than captured, so
                            // the reload uses whatever view component the mediator holds when the
                            // ad closes; any other type there throws ClassCastException, which is
                            // logged.
                            MainActivity mainActivity = (MainActivity) MainMediator.getInstance().getViewComponent();
                            admobInterstitial.loadAdmobInterstitial(mainActivity);
                        } catch (Exception exception) {

                            ApplicationFacade.getInstance().sendNotification(
                                "LogCommand",
                                LogFactory.newLogError(NAME, "Can't create new interstitial", exception));
                        }
                    }
                });

            //initiate for app rater
            Appirater.appLaunched(this, null);

        } catch (Exception exception) {

            ApplicationFacade.getInstance().sendNotification(
                "LogCommand",
                LogFactory.newLogError(NAME, "Can't create activity", exception));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        try {

            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.menu_main, menu);

            // Assumes the first item of menu_main has a Button action view; any other view makes
            // the cast fail, leaving the action unstyled and without its click listener, with the
            // error logged.
            Button button = (Button) menu.getItem(0).getActionView();
            button.setTypeface(FontManager.getTypeface(this, FontManager.MATERIALDESIGN));
            button.setTextSize(24f);
            button.setTextColor(Color.WHITE);
            button.setBackgroundColor(Color.TRANSPARENT);
            button.setText(getString(R.string.md_refresh));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // On the list tab, SET_LOCK with false is sent before the GET_DATA request, in
                    // that order, and the list reloads with the criteria of the first load; on the
                    // favorites tab the favorites are fetched again.
                    if (tabLayout.getSelectedTabPosition() == 0) {

                        MainMediator.getInstance().sendNotification(MainMediator.SET_LOCK, false);
                        QuoteCriteria quoteCriteria = new QuoteCriteria(AppConstants.LIMIT_DATA, 0);
                        MainMediator.getInstance().sendNotification(MainMediator.GET_DATA, quoteCriteria);

                    } else {

                        MainMediator.getInstance().sendNotification(MainMediator.GET_FAVORITE);
                    }
                }
            });

        } catch (Exception exception) {

            ApplicationFacade.getInstance().sendNotification(
                    "LogCommand",
                    LogFactory.newLogError(NAME, "Can't create options menu", exception));
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each id is tested in its own if, so at most one matches and an unknown id sends nothing.
        try {

            // Handle action bar item clicks here. The action bar will
            // automatically handle clicks on the Home/Up button, so long
            // as you specify a parent activity in AndroidManifest.xml.
            int id = item.getItemId();

            if (id == R.id.action_about)
                MainMediator.getInstance().sendNotification(MainMediator.SHOW_ABOUT);

            if (id == R.id.action_rate)
                MainMediator.getInstance().sendNotification(MainMediator.SHOW_RATE);

            if (id == R.id.action_share)
                MainMediator.getInstance().sendNotification(MainMediator.SHOW_SHARE);

            if (id == R.id.action_play_store)
                MainMediator.getInstance().sendNotification(MainMediator.SHOW_PLAY_STORE);

            if (id == R.id.action_facebook)
                MainMediator.getInstance().sendNotification(MainMediator.SHOW_FACEBOOK);

            if (id == R.id.action_twitter)
                MainMediator.getInstance().sendNotification(MainMediator.SHOW_TWITTER);

        } catch (Exception exception) {

            ApplicationFacade.getInstance().sendNotification(
                    "LogCommand",
                    LogFactory.newLogError(NAME, "Can't select options menu", exception));
        }

        // Returns false on every path, including after a matching item has been handled.
        return false;
    }
}
