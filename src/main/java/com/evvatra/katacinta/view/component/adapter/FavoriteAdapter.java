/*
 * Shows the user's favorite quotes in a list and lets them remove a quote by tapping its star.
 * Every row is inflated from the same detail layout, and every item in the list must be a Quote,
 * because both binding and removal cast to it. Binding hands a holder its context, quote and
 * position. The holder fills in the text and star and wires the star to look up and delete the
 * stored Favorite through FavoriteProxy. On success the holder calls back into removeItem and asks
 * MainMediator to refresh the favorite total. Tapping the row itself sends the quote to
 * DetailMediator, opens the detail activity and steps an interstitial counter kept on
 * MainActivity.
 */
package com.evvatra.katacinta.view.component.adapter;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.LeadingMarginSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvatra.katacinta.ApplicationFacade;
import com.evvatra.katacinta.R;
import com.evvatra.katacinta.controller.constant.AppConstants;
import com.evvatra.katacinta.model.domain.IData;
import com.evvatra.katacinta.model.domain.katacinta.Favorite;
import com.evvatra.katacinta.model.domain.katacinta.FavoriteCriteria;
import com.evvatra.katacinta.model.domain.katacinta.Quote;
import com.evvatra.katacinta.model.domain.log.LogFactory;
import com.evvatra.katacinta.model.helper.FontManager;
import com.evvatra.katacinta.model.proxy.katacinta.FavoriteProxy;
import com.evvatra.katacinta.view.component.activity.MainActivity;
import com.evvatra.katacinta.view.component.factory.ActivityFactory;
import com.evvatra.katacinta.view.mediator.DetailMediator;
import com.evvatra.katacinta.view.mediator.MainMediator;

import java.util.ArrayList;

/**
 * Binds favorite quotes to the list.
 */
public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.ViewHolder> {
    /**
     * Public constants
     */
    public static final String NAME = "FavoriteAdapter";

    /**
     * Member variables
     */
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * The caller's list is stored by reference, so removeItem shrinks that same list in place.
     */
    private ArrayList<IData> dataList;


    public FavoriteAdapter(Context context, ArrayList<IData> dataList) {
        this.context = context;
        this.dataList = dataList;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public FavoriteAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.activity_main_detail, parent, false);
        FavoriteAdapter.ViewHolder viewHolder = new FavoriteAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(FavoriteAdapter.ViewHolder holder, int position) {
        // A non-Quote item throws ClassCastException here.
        Quote tweet = (Quote) dataList.get(position);

        holder.setData(context, tweet, position);
    }

    /**
     * Matches by getId() equality rather than by reference, removes only the first match, and does
     * nothing if no id matches.
     */
    public void removeItem(Quote tweet) {
        for(int i = 0; i < dataList.size(); i++) {
            Quote item = (Quote) dataList.get(i);
            if(item.getId().equals(tweet.getId())) {
                // The item must leave the list before notifyItemRemoved, so the adapter's count
                // already agrees with the removal.
                dataList.remove(i);
                notifyItemRemoved(i);
                // Rebinds rows from i onward, because each one shifted down by one and its holder
                // keeps the old position from its last setData.
                notifyItemRangeChanged(i, dataList.size());
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * The LeadingMarginSpan covers the whole text: marginFirstLine indents the first line of each
     * paragraph and marginNextLines indents the lines that wrap, both in pixels.
     */
    public SpannableString createIndentedText(String text, int marginFirstLine, int marginNextLines) {
        SpannableString result=new SpannableString(text);
        result.setSpan(new LeadingMarginSpan.Standard(marginFirstLine, marginNextLines), 0, text.length(), 0);
        return(result);
    }


    // Hold references to the item views
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Member variables
         */
        TextView txtTweet;
        TextView txtDateCreated;
        TextView txtImgFavorite;

        /**
         * These fields are overwritten on every bind because holders are recycled, and the click
         * handlers read them at click time.
         */
        Quote tweet;
        Integer position;
        Context context;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            txtTweet = (TextView) itemView.findViewById(R.id.txtTweet);
            txtDateCreated = (TextView) itemView.findViewById(R.id.txtDateCreated);
            txtImgFavorite = (TextView) itemView.findViewById(R.id.txtImgFavorite);

            // Icon font for the favorite star
            txtImgFavorite.setTypeface(FontManager.getTypeface(itemView.getContext(), FontManager.MATERIALDESIGN));
        }

        /**
         * Everything runs inside one try, so a failure such as a null favorite flag is logged and
         * can leave the row half filled.
         */
        public void setData(Context context, Quote tweet, Integer position) {
            try {
                this.context = context;
                this.position = position;
                this.tweet = tweet;

                txtTweet.setTypeface(FontManager.getTypeface(context, FontManager.FREESCRIPT));
                txtTweet.setText(createIndentedText("\"" + tweet.getTweet() + "\"", 10, 10));
                txtDateCreated.setText(tweet.getDateCreated());
                if(tweet.getIsFavorite().equals(true)) {
                    txtImgFavorite.setText(R.string.md_star);
                    txtImgFavorite.setTextColor(ContextCompat.getColor(context, R.color.accent));
                } else {
                    txtImgFavorite.setText(R.string.md_star_outline);
                    txtImgFavorite.setTextColor(ContextCompat.getColor(context, R.color.primary_text));
                }

                // A new listener is set on each bind, replacing the one from the holder's previous
                // quote.
                txtImgFavorite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Look up the stored favorite for this quote
                        FavoriteCriteria favoriteCriteria = new FavoriteCriteria(ViewHolder.this.tweet.getTwitterId());
                        // The stored Favorite is found by the quote's twitter id, not by its list
                        // id.
                        Favorite favoriteDetail = (Favorite) FavoriteProxy.getInstance().getDetail(favoriteCriteria);

                        // Delete it and drop the quote from the list
                        if (FavoriteProxy.getInstance().delete(favoriteDetail)) {
                            // Calls the enclosing adapter's method, which is reachable because
                            // this ViewHolder is an inner, non-static class.
                            removeItem(ViewHolder.this.tweet);

                            Snackbar.make(view, R.string.message_success_delete, Snackbar.LENGTH_SHORT).show();
                            MainMediator.getInstance().sendNotification(MainMediator.SHOW_TOTAL_FAVORITE);
                        } else {
                            Snackbar.make(view, R.string.message_cannot_delete, Snackbar.LENGTH_SHORT).show();
                        }
                    }
                });

            } catch (Exception e) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't get view", e));
            }
        }

        @Override
        public void onClick(View view) {
            // The quote is handed to DetailMediator before the activity starts, so it is in place
            // when the detail screen opens.
            DetailMediator.getInstance().sendNotification(DetailMediator.SET_DATA, tweet);
            ActivityFactory.NewActivity(ActivityFactory.DETAIL_ACTIVITY);

            // Admob Interstitial
            MainActivity activity = (MainActivity) MainMediator.getInstance().getViewComponent();
            // The ad shows only on a click that finds the counter at exactly 2. The counter then
            // steps up by one per click until it reaches ADMOB_INTERSTITIAL_MAX, then wraps to 0.
            // The component must be a MainActivity or the cast fails.
            if(activity.totalNextShowInterstitial == 2)
                activity.admobInterstitial.showAdmobInterstitial();

            if(activity.totalNextShowInterstitial >= AppConstants.ADMOB_INTERSTITIAL_MAX)
                activity.totalNextShowInterstitial = 0;
            else
                activity.totalNextShowInterstitial = activity.totalNextShowInterstitial + 1;
        }
    }

}
