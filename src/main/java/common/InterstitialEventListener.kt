/*
 * Only logging happens here: no event shows, reloads or hides the ad. Only onError logs at error
 * level, and its line ends with the SDK's errorMessage, so a failed load such as a no-fill shows
 * up in the log.
 */
package common

import android.util.Log
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAdListener
import com.pelrilix.sscmath.MainActivity

/**
 * Logs each event of the interstitial ad under the activity's tag.
 */
class InterstitialEventListener(private val activity: MainActivity) : InterstitialAdListener {
    override fun onInterstitialDisplayed(ad: Ad) {
        Log.d(activity.TAG, "Interstitial ad displayed.")
    }

    override fun onInterstitialDismissed(ad: Ad) {
        Log.d(activity.TAG, "Interstitial ad dismissed.")
    }

    /**
     * Called when loading fails; this listener only logs it and makes no new load.
     */
    override fun onError(ad: Ad, adError: AdError) {
        Log.e(activity.TAG, "Interstitial ad failed to load: " + adError.errorMessage)
    }

    override fun onAdLoaded(ad: Ad) {
        Log.d(activity.TAG, "Interstitial ad is loaded and ready to be displayed!")
    }

    override fun onAdClicked(ad: Ad) {
        Log.d(activity.TAG, "Interstitial ad clicked!")
    }

    override fun onLoggingImpression(ad: Ad) {
        Log.d(activity.TAG, "Interstitial ad impression logged!")
    }
}
