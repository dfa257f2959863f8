// Stand-in for the ad service's banner (not served by any registry here): a plain view that shows nothing of its own.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    /**
     * Takes no height, so the screen around it keeps its room.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    /**
     * Loads nothing, unlike the real banner, which requests and shows an ad.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
