/*
 * Shows the main list of quotes and pages in more of them. When the last row is bound and that
 * quote's total is above the loaded count, it asks MainMediator for the next page, and addData
 * appends items one at a time. Each ViewHolder renders a quote and makes its star a toggle. If the
 * quote is not a favorite, tapping stores its JSON through FavoriteProxy.insert. Otherwise tapping
 * looks up and deletes the stored Favorite. The Quote's flag flips only when the proxy reports
 * success. Row taps send the quote to DetailMediator, open the detail activity and step
 * MainActivity's interstitial counter.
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

import com.google.gson.Gson;
import com.evvatra.katacinta.ApplicationFacade;
import com.evvatra.katacinta.R;
import com.evvatra.katacinta.controller.constant.AppConstants;
import com.evvatra.katacinta.model.domain.IData;
import com.evvatra.katacinta.model.domain.katacinta.Favorite;
import com.evvatra.katacinta.model.domain.katacinta.FavoriteCriteria;
import com.evvatra.katacinta.model.domain.katacinta.Quote;
import com.evvatra.katacinta.model.domain.katacinta.QuoteCriteria;
import com.evvatra.katacinta.model.domain.log.LogFactory;
import com.evvatra.katacinta.model.helper.FontManager;
import com.evvatra.katacinta.model.proxy.katacinta.FavoriteProxy;
import com.evvatra.katacinta.view.component.activity.MainActivity;
import com.evvatra.katacinta.view.component.factory.ActivityFactory;
import com.evvatra.katacinta.view.mediator.DetailMediator;
import com.evvatra.katacinta.view.mediator.MainMediator;

import java.util.ArrayList;

/**
 * Binds quotes to the main list and loads more when the end is reached.
 */
public class TweetAdapter extends RecyclerView.Adapter<TweetAdapter.ViewHolder> {
    /**
     * Public constants
     */
    public static final String NAME = "TweetAdapter";

    /**
     * Member variables
     */
    private LayoutInflater layoutInflater;
    private Context context;
    private ArrayList<IData> dataList;


    /**
     * Failures are logged instead of thrown, so fields assigned after the failing step stay null.
     */
    public TweetAdapter(Context context, ArrayList<IData> dataList) {
        try {
            this.context = context;
            this.dataList = dataList;
            this.layoutInflater = LayoutInflater.from(context);
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't create instance", e));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.activity_main_detail, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Quote tweet = (Quote) dataList.get(position);

        // Load more data when the last item is shown and more are available
        if(position == getItemCount() - 1 && tweet.getTotal() > getItemCount()) {
            QuoteCriteria tweetCriteria = new QuoteCriteria(AppConstants.LIMIT_DATA, getItemCount());

            MainMediator.getInstance().sendNotification(MainMediator.GET_DATA, tweetCriteria);
        }

        holder.setData(context, tweet, position);
    }

    /**
     * The size read before add is the index of the new item; for example, 20 items give position
     * 20 and a list of 21.
     */
    public void addData(Quote tweet) {
        Integer position = dataList.size();
        dataList.add(tweet);
        notifyItemInserted(position);
        // Marks the range from the new index through the new count as changed, so RecyclerView
        // refreshes the appended row.
        notifyItemRangeChanged(position, getItemCount());
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    // Hold references to the item views
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Member variables
         */
        TextView txtTweet;
        TextView txtDateCreated;
        TextView txtImgFavorite;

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

        public void setData(Context context, Quote tweet, Integer position) {
            try {
                this.context = context;
                this.position = position;
                this.tweet = tweet;

                txtTweet.setTypeface(FontManager.getTypeface(context, FontManager.FREESCRIPT));
                // Wraps the quote in double quotes and indents every line by 10 pixels.
                txtTweet.setText(createIndentedText("\"" + tweet.getTweet() + "\"", 10, 10));
                txtDateCreated.setText(tweet.getDateCreated());
                // getIsFavorite returns a Boolean, so a null flag throws here and is caught below.
                if(tweet.getIsFavorite().equals(true)) {
                    txtImgFavorite.setText(R.string.md_star);
                    txtImgFavorite.setTextColor(ContextCompat.getColor(context, R.color.accent));
                } else {
                    txtImgFavorite.setText(R.string.md_star_outline);
                    txtImgFavorite.setTextColor(ContextCompat.getColor(context, R.color.primary_text));
                }

                // Reads ViewHolder.this.tweet when clicked, not when bound, so it always acts on
                // the quote this holder currently shows.
                txtImgFavorite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(ViewHolder.this.tweet.getIsFavorite().equals(false)) {
                            // Not a favorite yet: insert it
                            Favorite favorite = new Favorite(ViewHolder.this.tweet.getTwitterId(), new Gson().toJson(ViewHolder.this.tweet));

                            if (FavoriteProxy.getInstance().insert(favorite)) {
                                // The flag flips only after a successful insert. Because this is
                                // the same Quote object held in the adapter's list, a later rebind
                                // shows the new state.
                                ViewHolder.this.tweet.setIsFavorite(true);

                                Snackbar.make(view, R.string.message_success_add, Snackbar.LENGTH_SHORT).show();
                                MainMediator.getInstance().sendNotification(MainMediator.SHOW_TOTAL_FAVORITE);
                            } else {
                                Snackbar.make(view, R.string.message_cannot_add, Snackbar.LENGTH_SHORT).show();
                            }
                        } else {
                            // Already a favorite: look it up and delete it
                            FavoriteCriteria favoriteCriteria = new FavoriteCriteria(ViewHolder.this.tweet.getTwitterId());
                            // Deletion first fetches the stored record by twitter id and then
                            // passes that record to delete.
                            Favorite favoriteDetail = (Favorite) FavoriteProxy.getInstance().getDetail(favoriteCriteria);

                            if (FavoriteProxy.getInstance().delete(favoriteDetail)) {
                                ViewHolder.this.tweet.setIsFavorite(false);

                                Snackbar.make(view, R.string.message_success_delete, Snackbar.LENGTH_SHORT).show();
                                MainMediator.getInstance().sendNotification(MainMediator.SHOW_TOTAL_FAVORITE);
                            } else {
                                Snackbar.make(view, R.string.message_cannot_delete, Snackbar.LENGTH_SHORT).show();
                            }
                        }

                        // The star is redrawn from the flag after either branch, so a failed
                        // insert or delete leaves the icon as it was. It uses the clicked view's
                        // context rather than the stored one.
                        if(ViewHolder.this.tweet.getIsFavorite().equals(true)) {
                            txtImgFavorite.setText(R.string.md_star);
                            txtImgFavorite.setTextColor(ContextCompat.getColor(view.getContext(), R.color.accent));
                        } else {
                            txtImgFavorite.setText(R.string.md_star_outline);
                            txtImgFavorite.setTextColor(ContextCompat.getColor(view.getContext(), R.color.primary_text));
                        }
                    }
                });

            } catch (Exception e) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't get view", e));
            }
        }

        @Override
        public void onClick(View view) {
            // The quote is set on DetailMediator before the activity launches, so the detail
            // screen has it when it opens.
            DetailMediator.getInstance().sendNotification(DetailMediator.SET_DATA, tweet);
            ActivityFactory.NewActivity(ActivityFactory.DETAIL_ACTIVITY);

            // Admob Interstitial
            MainActivity activity = (MainActivity) MainMediator.getInstance().getViewComponent();
            // The ad shows only when the counter is exactly 2. After that the counter steps up by
            // one per click and wraps to 0 once it reaches ADMOB_INTERSTITIAL_MAX.
            if(activity.totalNextShowInterstitial == 2)
                activity.admobInterstitial.showAdmobInterstitial();

            if(activity.totalNextShowInterstitial >= AppConstants.ADMOB_INTERSTITIAL_MAX)
                activity.totalNextShowInterstitial = 0;
            else
                activity.totalNextShowInterstitial = activity.totalNextShowInterstitial + 1;
        }

        /**
         * A single span covers the whole text: marginFirstLine indents each paragraph's first line
         * and marginNextLines indents the wrapped lines, both in pixels.
         */
        public SpannableString createIndentedText(String text, int marginFirstLine, int marginNextLines) {
            SpannableString result=new SpannableString(text);
            result.setSpan(new LeadingMarginSpan.Standard(marginFirstLine, marginNextLines), 0, text.length(), 0);
            return(result);
        }
    }

}
