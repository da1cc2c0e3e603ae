/*
 * Enum singleton holding the result-screen ad; ThemeResultActivity adds an ad row only when getAd
 * is non-null.
 */
package com.telbenex.launcher.theme.ad;

import com.google.android.gms.ads.u2cfu2bc.u5d9ufe76;

/**
 * Holds the ad of the result screen, when the ad SDK has filled one.
 */
public enum AdManager {
    INSTANCE;

    private u5d9ufe76 ad;

    public u5d9ufe76 getAd() {
        return ad;
    }
}
