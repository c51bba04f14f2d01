// Stand-in for the IronSource (LevelPlay) mediation SDK (com.ironsource.sdk:mediationsdk; not served by any registry here):
// what the SDK tells about the ad that a callback concerns.
package com.ironsource.mediationsdk.adunit.adapter.utility;

public class AdInfo {

    private final String adNetwork;

    public AdInfo(String adNetwork) {
        this.adNetwork = adNetwork;
    }

    public String getAdNetwork() {
        return adNetwork;
    }
}
