/*
 * Drives the result list. load asks ResultCache for the themes, first from the cache and then as
 * LoadMore pages when the user scrolls to the footer. onLoaded merges each result into themes,
 * regroups them into rows of three and hands the rows to the adapter. The flags loading,
 * loadFailed and hasMore are shared by the scroll trigger, the retry taps and showFooterState,
 * which keeps the state line and the adapter footer in step. A separate request fetches one
 * recommended theme for a dialog.
 */
package com.telbenex.launcher.theme.base.result;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbenex.base.util.BaseActivity;
import com.telbenex.launcher.theme.ad.AdManager;
import com.telbenex.launcher.theme.base.R;
import com.telbenex.launcher.theme.base.result.ThemeResultAdapter.ThemeInfo;
import com.telbenex.launcher.theme.base.result.cache.BaseDataManager;
import com.telbenex.launcher.theme.base.result.cache.BaseDataManager.RequestType;
import com.telbenex.launcher.theme.base.result.cache.CacheEntry;
import com.telbenex.launcher.theme.base.result.cache.ResultCache;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Shown once a theme is applied: the applied theme's icon, then the themes of the theme list
 * server in rows of three, a page more each time the list reaches its end, and a dialog
 * recommending one theme.
 */
public class ThemeResultActivity extends BaseActivity {

    /**
     * Icon resource id of the applied theme; 0 or no extra leaves the layout's own icon.
     */
    public static final String EXTRA_THEME_ICON = "intent_theme_icon";
    /**
     * Package whose launch intent Back opens.
     */
    public static final String EXTRA_THEME_SERVICE = "intent_theme_service";

    /**
     * Every theme loaded so far, in server order; the rows are rebuilt from it on each load.
     */
    private final List<ThemeItem> themes = new ArrayList<ThemeItem>();
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ThemeResultAdapter adapter;
    private ThemeRecommendDialog recommendDialog;
    private TextView stateView;
    private String servicePackage;
    /**
     * True while a request is out, which keeps scrolling from starting another.
     */
    private boolean loading;
    /**
     * Set when a request ends through onResultWithCode; retry taps act only while it is true.
     */
    private boolean loadFailed;
    /**
     * Taken from the last result; while it is false, scrolling to the end loads nothing.
     */
    private boolean hasMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_result_activity);
        int icon = getIntent().getIntExtra(EXTRA_THEME_ICON, 0);
        if (icon != 0) {
            ((ImageView) findViewById(R.id.theme_result_icon)).setImageResource(icon);
        }
        servicePackage = getIntent().getStringExtra(EXTRA_THEME_SERVICE);
        // Shared by the state line and the footer: with nothing loaded it asks for a full Refresh,
        // otherwise only for the next page.
        final View.OnClickListener retry = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadFailed) {
                    load(themes.isEmpty() ? RequestType.Refresh : RequestType.LoadMore);
                }
            }
        };
        stateView = (TextView) findViewById(R.id.theme_result_state);
        stateView.setOnClickListener(retry);

        adapter = new ThemeResultAdapter(this);
        adapter.setItems(new ArrayList<ThemeInfo>());
        layoutManager = new LinearLayoutManager(this);
        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Once more than three themes are loaded, the last position is the footer row, so
                // reaching it asks for the next page; the flag checks stop duplicate requests and
                // automatic retries after a failure.
                if (hasMore && !loading && !loadFailed
                        && layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                    load(RequestType.LoadMore);
                }
            }
        });
        // The footer view can be detached and reattached, so the retry listener and state are
        // applied on every attach rather than once.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                if (holder instanceof LoadMoreViewHolder) {
                    ((LoadMoreViewHolder) holder).noMoreView.setOnClickListener(retry);
                    showFooterState();
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
        ((FrameLayout) findViewById(R.id.theme_result_list)).addView(recyclerView);

        ResultStats.logShowResult("1");
        // The cache comes first; later pages come from scrolling or a retry.
        load(RequestType.LoadCache);
        loadRecommend();
    }

    private void load(final RequestType type) {
        // Set before the request so the footer shows loading and the scroll trigger stays quiet.
        loading = true;
        loadFailed = false;
        showFooterState();
        ResultCache.getInstance().loadResult(ResultCache.KEY_THEMES, new BaseDataManager.Callback<CacheEntry>() {
            @Override
            public void onResultWithCode(JSONObject request, int responseCode, CacheEntry result) {
                // Any answer through this callback counts as a failure, whatever the response
                // code.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading = false;
                        loadFailed = true;
                        showFooterState();
                    }
                });
            }

            @Override
            public void onResult(JSONObject request, final CacheEntry result) {
                // Handed to the UI thread because onLoaded changes the lists and the adapter.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onLoaded(type, result);
                    }
                });
            }
        }, type, null);
    }

    /**
     * A LoadMore result holds only the new page; the others hold every page loaded so far.
     */
    @SuppressWarnings("unchecked")
    private void onLoaded(RequestType type, CacheEntry result) {
        // A result that arrives after the activity is destroyed is dropped.
        if (isDestroyed()) {
            return;
        }
        loading = false;
        // Clearing keeps earlier pages from being counted twice when a full result arrives.
        if (type != RequestType.LoadMore) {
            themes.clear();
        }
        themes.addAll((List<ThemeItem>) result.getItems());
        hasMore = result.hasMorePages();

        List<ThemeInfo> rows = new ArrayList<ThemeInfo>();
        int count = themes.size();
        // Seven themes give rows [0,1,2], [3,4,5] and [6,null,null]; empty cells are null.
        for (int i = 0; i < count; i += 3) {
            rows.add(new ThemeInfo(themes.get(i), i + 1 < count ? themes.get(i + 1) : null,
                    i + 2 < count ? themes.get(i + 2) : null));
        }
        // The adapter shows the ad at position 1 and the load-more footer last.
        if (rows.size() > 1 && AdManager.INSTANCE.getAd() != null) {
            // With those seven themes and an ad held, the ad row goes in at 1 and the footer at
            // the end, five rows in all; three themes or fewer make one row, and neither is added.
            rows.add(1, null);
        }
        if (rows.size() > 1) {
            rows.add(null);
        }
        adapter.setItems(rows);
        adapter.notifyDataSetChanged();
        showFooterState();
    }

    /**
     * With three themes or fewer there is no footer row: the state line above the list stands in.
     */
    private void showFooterState() {
        // Matches onLoaded: three themes or fewer make one row, which gets no footer.
        boolean noFooter = themes.size() <= 3;
        // The state line shows on failure or when nothing more is coming; while a load runs, it
        // stays hidden.
        stateView.setVisibility(noFooter && (loadFailed || !loading && !hasMore) ? View.VISIBLE : View.GONE);
        // The adapter is told the state even when there is no footer, so the state is current once
        // a footer appears.
        if (loadFailed) {
            stateView.setText(R.string.load_fail_retry);
            adapter.showLoadFailed();
        } else if (loading || hasMore) {
            adapter.showLoading();
        } else {
            stateView.setText(R.string.theme_result_no_more_themes);
            adapter.showNoMore();
        }
    }

    private void loadRecommend() {
        ResultCache cache = ResultCache.getInstance();
        // A failed request is ignored, and then no dialog opens.
        cache.requestJson(cache.buildRecommendUrl(), new BaseDataManager.Callback<JSONObject>() {
            @Override
            public void onResultWithCode(JSONObject request, int responseCode, JSONObject result) {
            }

            @Override
            public void onResult(JSONObject request, JSONObject result) {
                JSONArray list = result.optJSONArray("data");
                // A finishing activity shows no dialog, and a set ThemeRecommendDialog.isShown
                // flag skips it too.
                if (list == null || list.length() == 0 || isFinishing() || ThemeRecommendDialog.isShown) {
                    return;
                }
                // Only the first theme of data is recommended.
                recommendDialog = new ThemeRecommendDialog(ThemeResultActivity.this,
                        ThemeItem.fromJson(list.optJSONObject(0)));
                recommendDialog.show();
            }
        });
    }

    /**
     * Back goes to the launcher that applied the theme, where it shows.
     */
    @Override
    public void onBackPressed() {
        // Without a service package, or when that package has no launch intent, Back only
        // finishes.
        Intent launcher = servicePackage == null ? null
                : getPackageManager().getLaunchIntentForPackage(servicePackage);
        if (launcher != null) {
            startActivity(launcher);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Reports how many items the adapter showed, read before teardown.
        ResultStats.logShowLine(String.valueOf(adapter.getShownCount()));
        // Cancels outstanding requests; onLoaded still checks isDestroyed for results already
        // queued.
        ResultCache.getInstance().cancelRequests();
        // A dialog left open would leak its window once the activity is gone.
        if (recommendDialog != null && recommendDialog.isShowing()) {
            recommendDialog.dismiss();
        }
        super.onDestroy();
    }
}
