// Stand-in for the Audience Network SDK's AudienceNetworkAds: an ad service that is not rebuilt here; starting it does nothing.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    /**
     * Does nothing here, where the SDK starts itself.
     */
    public static void initialize(Context context) {
    }
}
