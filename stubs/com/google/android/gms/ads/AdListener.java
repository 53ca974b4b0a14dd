/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that is not served here: it shows and
 * fetches no ads, and only lets the game's code run.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
