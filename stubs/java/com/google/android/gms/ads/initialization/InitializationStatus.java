// Stand-in for Google AdMob (com.google.android.gms:play-services-ads; not served by any registry here):
// the status handed to OnInitializationCompleteListener.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
