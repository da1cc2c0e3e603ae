/*
 * Holds one cached list: its items, its paging position and the time it was stored. hasMore is
 * stored rather than derived, so a caller sets it, for example from computeHasMore, and readers
 * use hasMorePages.
 */
package com.telbenex.launcher.theme.base.result.cache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The pages of one list loaded so far. cursor is the offset of the next page on the server, so
 * there are more pages while it is below the total count.
 */
public class CacheEntry<T> implements Serializable {

    /**
     * One hour, 3,600,000 ms.
     */
    private static final long EXPIRE_MS = 60 * 60 * 1000L;

    /**
     * Pages count from 1.
     */
    private int page = 1;
    private List<T> items = new ArrayList<T>();
    private int cursor;
    private String data;
    private int totalCount;
    private long updateTime;
    private boolean hasMore;

    public boolean computeHasMore() {
        // With cursor 30 and totalCount 45 there is more; at a cursor of 45 there is not.
        return cursor < totalCount;
    }

    public boolean hasMorePages() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean isExpired() {
        // An entry whose updateTime was never set keeps 0 and is always expired.
        return System.currentTimeMillis() - updateTime > EXPIRE_MS;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public List<T> getItems() {
        return items;
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
