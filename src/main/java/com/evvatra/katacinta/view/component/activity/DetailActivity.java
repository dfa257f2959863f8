/*
 * Shows one quote on a detail screen and forwards each user action to DetailMediator as a
 * notification instead of handling it here. onCreate registers the activity with ApplicationFacade
 * and DetailMediator, binds the public view fields, then asks the mediator to show the data. Share
 * can be reached from the bottom button and from a toolbar action whose Button is styled in code,
 * and both send the same SHARE_DATA notification. Failures in either setup method are sent to
 * ApplicationFacade as a "LogCommand" instead of being thrown.
 */
package com.evvatra.katacinta.view.component.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.LeadingMarginSpan;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.evvatra.katacinta.ApplicationFacade;
import com.evvatra.katacinta.R;
import com.evvatra.katacinta.model.domain.log.LogFactory;
import com.evvatra.katacinta.model.helper.Admob;
import com.evvatra.katacinta.model.helper.FontManager;
import com.evvatra.katacinta.view.mediator.DetailMediator;

public class DetailActivity extends AppCompatActivity {

    public final static String NAME = "DetailActivity";

    public Toolbar toolbar;
    public TextView txtTweet, txtImgFavorite, txtDateCreated;
    public Button btnShare, btnCopy;
    private FirebaseAnalytics firebaseAnalytics;
    public Admob admobBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Any exception stops setup at that step, so views bound after it stay null and their
        // listeners are never attached; the error is only logged.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_detail);
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);

            //register activity for mediator
            ApplicationFacade.getInstance().setActivity(this);
            // Registration happens before any SHOW_DATA, SHARE_DATA or COPY_TO_CLIPBOARD
            // notification can be sent, so the mediator already holds this activity when it
            // handles them.
            DetailMediator.getInstance().setViewComponent(this);

            //set toolbar
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle(R.string.app_name_detail);
            // The navigation arrow simply finishes this activity rather than starting any other
            // screen.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            //set txtTweet
            txtTweet = (TextView) findViewById(R.id.txtTweet);
            // The quote text gets FontManager's FREESCRIPT typeface; the date field keeps the font
            // from the layout.
            txtTweet.setTypeface(FontManager.getTypeface(this, FontManager.FREESCRIPT));

            //set txtDateCreated
            txtDateCreated = (TextView) findViewById(R.id.txtDateCreated);

            //set btnShare
            btnShare = (Button) findViewById(R.id.btnShare);
            btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DetailMediator.getInstance().sendNotification(DetailMediator.SHARE_DATA);
                }
            });

            //set btnCopy
            btnCopy = (Button) findViewById(R.id.btnCopy);
            btnCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DetailMediator.getInstance().sendNotification(DetailMediator.COPY_TO_CLIPBOARD);
                }
            });

            //set txtImgFavorite
            txtImgFavorite = (TextView) findViewById(R.id.txtImgFavorite);
            txtImgFavorite.setTypeface(FontManager.getTypeface(this, FontManager.MATERIALDESIGN));

            //show data
            DetailMediator.getInstance().sendNotification(DetailMediator.SHOW_DATA);

            // The banner is requested after the content, so an ad error cannot keep the quote from
            // being shown; it would still be caught and logged below.
            admobBanner = new Admob();
            admobBanner.showAdmob(this);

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
            getMenuInflater().inflate(R.menu.menu_detail, menu);

            // Relies on the first item of menu_detail having a Button as its action view; any
            // other view makes the cast or the calls on it throw, and only the log below records
            // it.
            Button button = (Button) menu.getItem(0).getActionView();
            button.setTypeface(FontManager.getTypeface(this, FontManager.MATERIALDESIGN));
            button.setTextSize(24f);
            button.setTextColor(Color.WHITE);
            button.setBackgroundColor(Color.TRANSPARENT);
            // The label is a string resource drawn in the MATERIALDESIGN typeface at 24sp, white
            // on a transparent background.
            button.setText(getString(R.string.md_share_variant));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    DetailMediator.getInstance().sendNotification(DetailMediator.SHARE_DATA);
                }
            });

        } catch (Exception exception) {

            ApplicationFacade.getInstance().sendNotification(
                "LogCommand",
                LogFactory.newLogError(NAME, "Can't create options menu", exception));
        }


        // Returns true even when styling failed, so the inflated menu is still displayed.
        return true;
    }

    /**
     * Wraps text in a SpannableString with one LeadingMarginSpan over all of it, indenting the
     * first line by marginFirstLine pixels and each wrapped line by marginNextLines; for example
     * (text, 40, 0) indents only the first line by 40 pixels. An empty string gets a zero-length
     * span, and a null text throws.
     */
    public SpannableString createIndentedText(String text, int marginFirstLine, int marginNextLines) {
        SpannableString result=new SpannableString(text);
        result.setSpan(new LeadingMarginSpan.Standard(marginFirstLine, marginNextLines), 0, text.length(), 0);
        return(result);
    }

}
