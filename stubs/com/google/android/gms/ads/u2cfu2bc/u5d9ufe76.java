// Stand-in for the ad SDK's ad type; the stand-in SDK never fills one, so no ad is loaded.
package com.google.android.gms.ads.u2cfu2bc;

public class u5d9ufe76 {
}
