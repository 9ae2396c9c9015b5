// Stand-in for Google Mobile Ads' InitializationStatus: an ad service that is not rebuilt here; a status with nothing in it.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
