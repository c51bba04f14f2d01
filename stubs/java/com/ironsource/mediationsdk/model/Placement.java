// Stand-in for the IronSource (LevelPlay) mediation SDK (com.ironsource.sdk:mediationsdk; not served by any registry here):
// the placement a rewarded video was shown for.
package com.ironsource.mediationsdk.model;

public class Placement {
}
