// Stand-in for Google AdMob (com.google.android.gms:play-services-ads; not served by any registry here):
// only the type that FullScreenContentCallback passes on a failed show.
package com.google.android.gms.ads;

public class AdError {
}
