/*
 * Shows this theme's detail screen on top of ThemeBaseActivity. At creation it picks a video or a
 * preview presenter from isVideoTheme. The base class hooks receive the theme id, store URL,
 * preview images and icon. Filling the content and reacting to the detail being shown are
 * delegated to the presenter. Helpers check for a root asset, a file path and network
 * connectivity.
 */
package com.telbenex.launcher.theme;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.cm.base.infoc.KinfocApi;
import com.telbenex.base.util.StringUtils;
import com.telbenex.launcher.device.info.DeviceEnvUtils;
import com.telbenex.launcher.theme.base.ThemeBaseActivity;
import com.telbenex.launcher.theme.base.config.ThemeConfig;
import com.telbenex.launcher.theme.base.view.ThemeDetail;
import com.launcher.theme3d.t600003558.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ThemeDetailActivity extends ThemeBaseActivity {
    /**
     * Assigned once in onCreate; it is null before then.
     */
    private ThemeDetailPresenter presenter;

    private ThemeDetailPresenter getPresenter() {
        return this.presenter;
    }

    @Override
    public void onBackPressed() {
        // Back only closes the screen when the presenter says the protocol should be shown;
        // otherwise the press is swallowed.
        if (getPresenter().shouldShowProtocol()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Built before super.onCreate, so the presenter already exists for any hook the base class
        // invokes from there.
        this.presenter = isVideoTheme() ? new VideoThemePresenter(this) : new PreviewThemePresenter(this);
        super.onCreate(savedInstanceState);
        // After base setup, the same common values used at application start are added to the
        // reporter again.
        KinfocApi.addCommonValues(getApplicationContext(), ThemeConfig.getCommonValues(getApplicationContext()));
    }

    @Override
    protected String getThemeId() {
        // The theme is identified by this app's own package name.
        return getPackageName();
    }

    @Override
    protected String getStoreUrl() {
        String detailUrlReferral = StringUtils.wrap("");
        String detailUrlSignature = StringUtils.wrap("");
        String androidID = DeviceEnvUtils.getAndroidId();
        // The store link is the referral part, then the signature part, then the Android id,
        // joined with no separator.
        return detailUrlReferral + detailUrlSignature + androidID;
    }

    @Override
    protected String resolveThemeTitle() {
        return "";
    }

    @Override
    protected boolean isPreviewAvailable() {
        return true;
    }

    @Override
    protected Drawable getPreviewDrawable() {
        return getResources().getDrawable(R.drawable.launcher_preview3);
    }

    ThemeDetail getThemeDetail() {
        // Gives package-level access to the detail view held by the base class.
        return this.themeDetail;
    }

    @Override
    protected void initContentViews() {
        getPresenter().fillDetail();
    }

    @Override
    protected List<Drawable> getPreviewDrawables() {
        // Returns two images in fixed order, preview1 then preview2, as a new list on each call.
        List<Drawable> previewDrawables = new ArrayList<>();
        previewDrawables.add(getResources().getDrawable(R.drawable.launcher_preview1));
        previewDrawables.add(getResources().getDrawable(R.drawable.launcher_preview2));
        return previewDrawables;
    }

    @Override
    protected int getThemeIconResId() {
        return R.drawable.ic_launcher;
    }

    @Override
    protected void loadThemeResources() {
        getPresenter().onDetailShown();
    }

    private static final String EMPTY_STRING_ONE;
    private static final String EMPTY_STRING_TWO;
    private static final String EMPTY_STRING_THREE;

    static {
        EMPTY_STRING_ONE = "";
        EMPTY_STRING_TWO = "";
        EMPTY_STRING_THREE = "";
    }

    // Returns whether the given name is an entry at the root of the assets
    public boolean hasAsset(String name) {

        // Null or empty names return false without touching the asset manager.
        if (TextUtils.isEmpty(name)) {
            return false;
        }

        AssetManager assetManager = getAssets();
        try {
            // Lists only the root of the assets, so a nested name such as "a/b.png" never matches.
            String[] files = assetManager.list("");
            boolean found = false;

            // Stops at the first exact, case-sensitive match.
            for (int i = 0; i < files.length; i++) {
                if (!name.equals(files[i])) {
                    found = false;
                } else {
                    found = true;
                    break;
                }
            }
            return found;

        } catch (IOException e) {
            // A listing failure is printed and reported as not found.
            e.printStackTrace();
            return false;
        }
    }

    public boolean fileExists(String path) {
        // Relative paths resolve against the process working directory, and an existing directory
        // also returns true.
        return new File(path).exists();
    }

    // Returns whether a network connection is available or being established
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network the result is null, which counts as unavailable; a network still
        // connecting counts as available.
        return activeNetInfo != null && activeNetInfo.isConnectedOrConnecting();
    }
}
