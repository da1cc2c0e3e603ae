/*
 * A FrameLayout in the result screen whose bindAd sets its visibility from show alone, VISIBLE or
 * GONE, whatever ad is passed.
 */
package com.telbenex.launcher.theme.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.u2cfu2bc.u5d9ufe76;

/**
 * The ad row of the result screen.
 */
public class ResultAdView extends FrameLayout {

    public ResultAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindAd(u5d9ufe76 ad, boolean show) {
        setVisibility(show ? VISIBLE : GONE);
    }
}
