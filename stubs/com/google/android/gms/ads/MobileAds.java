/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that is not served here: it shows and
 * fetches no ads, and only lets the game's code run.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
