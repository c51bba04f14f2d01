// Stand-in for Google AdMob (com.google.android.gms:play-services-ads; not served by any registry here):
// a request carries nothing; it is only handed to AdView.loadAd.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
