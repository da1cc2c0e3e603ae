/*
 * Holds one ad place's items as ThemeAssets.parseAdConfig fills them; each item carries only a
 * page url.
 */
package com.telbenex.launcher.theme.ad;

import java.util.ArrayList;
import java.util.List;

/**
 * One ad place of assets/ad_new.json and its ad items.
 */
public class AdConfig {
    public List<AdItem> items = new ArrayList<>();

    public static class AdItem {
        public String url;
    }
}
