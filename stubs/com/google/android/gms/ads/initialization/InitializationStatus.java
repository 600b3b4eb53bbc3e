/* Stand-in for Google Mobile Ads, which is not served here: only the members the app calls. It never serves an ad. */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
