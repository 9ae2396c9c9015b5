// Stand-in for the Audience Network SDK's InterstitialAd: an ad service that is not rebuilt here; it never has an ad.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config.listener;
        loadAd();
    }

    // Reports no fill, on the main thread, to the listener of the last config.
    public void loadAd() {
        InterstitialAdListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() -> l.onError(this, AdError.NO_FILL));
        }
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean isAdInvalidated() {
        return false;
    }

    /**
     * Always false here, while the SDK's show returns true once a loaded ad is shown.
     */
    public boolean show() {
        return false;
    }

    public void destroy() {
        listener = null;
    }

    public static class InterstitialAdLoadConfigBuilder {
        private InterstitialAdListener listener;

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(listener);
        }
    }

    public static class InterstitialLoadAdConfig {
        final InterstitialAdListener listener;

        InterstitialLoadAdConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }
}
