/*
 * Popup that recommends a single theme: it shows the theme's first cover image and offers cancel,
 * download and cover-tap actions. The constructor raises the shared static isShown flag, builds
 * the views, then asks ResultCache to load the cover asynchronously. ThemeCoverCallback puts the
 * bitmap into coverView when it arrives. Download and cover taps both resolve a link from
 * POPUPS_KEY and the theme's package name, open it and dismiss. Every button logs to the popups
 * event with its own isclick value.
 */
package com.telbenex.launcher.theme.base.result;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbenex.base.util.IntentUtils;
import com.telbenex.launcher.theme.base.R;
import com.telbenex.launcher.theme.base.stats.StatsLogger;
import com.telbenex.launcher.theme.base.result.cache.BaseDataManager;
import com.telbenex.launcher.theme.base.result.cache.ResultCache;
import com.telbenex.launcher.theme.base.view.BaseDialog;

import java.util.List;

import org.json.JSONObject;

public class ThemeRecommendDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Static, so one value is shared by all dialogs; the constructor sets it back to 0.8 each
     * time.
     */
    protected static float widthRatio = 0.8f;
    private Context context;
    private ThemeItem item;

    private ImageView coverView;
    private TextView downloadView;
    /**
     * Shared across instances: true from construction until the dismiss listener clears it.
     */
    public static boolean isShown;
    private int position;
    private static final String POPUPS_KEY = "cml_themelist_themeapk_result_popups";
    private String pendingStatus = "1";

    public ThemeRecommendDialog(Context context, final ThemeItem item) {
        super(context);
        isShown = true;
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isShown = false;
                // The listener removes itself after one run, so a later dismiss does not touch
                // isShown again.
                setOnDismissListener(null);
            }
        });
        this.context = context;
        widthRatio = 0.8f;
        // Views must exist before the cover load starts, because the callback writes into
        // coverView.
        initViews();

        ThemeCoverCallback coverCallback = new ThemeCoverCallback();
        this.item = item;
        List<String> urls = item.getImageUrls();
        // With no image URLs, an empty string is passed to ResultCache instead of skipping the
        // load.
        String url = "";
        if (urls != null && urls.size() > 0) {
            url = urls.get(0);
        }
        ResultCache.getInstance().load(url, coverCallback);
    }

    /**
     * Sends the popups event with three string fields. onClick always passes "1" for status and
     * isshow and varies isclick: 1 for cancel, 2 for download, 3 for cover.
     */
    private static void logStatus(String status, String isShow, String isClick) {
        StatsLogger.report(false, "beautify_themeapk_result_popups",
                "status", status,
                "isshow", isShow,
                "isclick", isClick
        );
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.theme_recommend_dialog, null);
        coverView = (ImageView) view.findViewById(R.id.cover);
        downloadView = (TextView) view.findViewById(R.id.download);
        View cancelView = view.findViewById(R.id.cancel);
        cancelView.setOnClickListener(this);
        downloadView.setOnClickListener(this);
        coverView.setOnClickListener(this);

        setContentView(view);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel) {
            logStatus("1", "1", "1");
            dismiss();
        } else if (id == R.id.download) {
            logStatus("1", "1", "2");
            // The target link is resolved at click time from POPUPS_KEY and the package name; the
            // cover tap below does the same.
            String url = IntentUtils.resolveUrl(POPUPS_KEY, item.getPackageName());
            IntentUtils.openUrl(context, url, null);
            dismiss();
        } else if (id == R.id.cover) {
            logStatus("1", "1", "3");
            String url = IntentUtils.resolveUrl(POPUPS_KEY, item.getPackageName());
            IntentUtils.openUrl(context, url, null);
            dismiss();
        }

    }


    @Override
    public void show() {
        super.show();
    }

    private class ThemeCoverCallback implements BaseDataManager.Callback<Pair<String,Bitmap>> {


        @Override
        public void onResultWithCode(JSONObject request, int responseCode, Pair<String, Bitmap> result) {

        }

        @Override
        public void onResult(JSONObject request, Pair<String, Bitmap> result) {
            // A null result leaves the current image in place.
            if (result == null) {
                return;
            }
            coverView.setImageBitmap(result.second);
        }
    }
}
