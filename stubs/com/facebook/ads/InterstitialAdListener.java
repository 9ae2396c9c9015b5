// Stand-in for the Audience Network SDK's InterstitialAdListener: an ad service that is not rebuilt here; the events of a full-screen ad.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
