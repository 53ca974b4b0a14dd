/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that is not served here: it shows and
 * fetches no ads, and only lets the game's code run.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
