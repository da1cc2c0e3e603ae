/*
 * Wraps a ResultAdView as a RecyclerView row and fills it once, when the holder is built, with
 * whatever AdManager.INSTANCE.getAd() returns at that moment.
 */
package com.telbenex.launcher.theme.base.result;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telbenex.launcher.theme.base.view.ResultAdView;
import com.telbenex.launcher.theme.ad.AdManager;
import com.telbenex.launcher.theme.ad.ThemeStats;

public class AdViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public AdViewHolder(ResultAdView container) {
        super(container);
        // The ad is read and bound here, not on bind, so a recycled holder keeps its first ad.
        // ThemeStats.report("5","4") fires only when an ad was actually bound.
        com.google.android.gms.ads.u2cfu2bc.u5d9ufe76 ad = AdManager.INSTANCE.getAd();
        if (ad != null) {
            container.bindAd(ad, true);
            ThemeStats.report("5","4");
        }
    }

    @Override
    public void onClick(View v) {

    }
}
