/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that is not served here: it shows and
 * fetches no ads, and only lets the game's code run.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain box where a banner would be.
 */
public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }
}
