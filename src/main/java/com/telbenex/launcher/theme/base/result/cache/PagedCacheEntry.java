/*
 * A ThemeItem cache entry whose hasMorePages() result comes from the inherited computeHasMore(),
 * not from the hasMore flag.
 */
package com.telbenex.launcher.theme.base.result.cache;

import com.telbenex.launcher.theme.base.result.ThemeItem;

public class PagedCacheEntry extends CacheEntry<ThemeItem> {

    private boolean hasMore;
    private int pageSize = 2;

    public boolean getHasMore() {
        return hasMore;
    }

    @Override
    public boolean hasMorePages() {
        return computeHasMore();
    }

    /**
     * Sets only the flag that getHasMore reads.
     */
    public void setHasMoreFlag(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
