/*
 * A GLFrameLayout that inflates theme_detail_view and drives it: setDetailInfo fills the texts and
 * the preview list, refreshPreview builds a tappable image per preview, and the CustomTextView
 * button shows dots, the install state, download progress or success. installState is the
 * remembered state and showState repaints the button from it. setProgress and showSuccess
 * therefore change only the label until resetState, onDownloadStart or setInstallState repaint it.
 * pause, resume and release act on the video only after setVideo has created it.
 */
package com.telbenex.launcher.theme.base.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.cmcm.gl.view.GLView;
import com.cmcm.gl.widget.GLFrameLayout;
import com.telbenex.launcher.theme.base.R;
import com.telbenex.launcher.theme.base.ThemeBaseActivity.InstallState;

import java.util.ArrayList;
import java.util.List;

/**
 * The theme detail: icon, title, version, author, a row of previews and the install / update /
 * apply button, which also shows the launcher's download progress.
 */
public class ThemeDetail extends GLFrameLayout {

    public interface OnPreviewClickListener {
        void onPreviewClick(int index);
    }

    private View infoView;
    private ImageView iconView;
    private TextView titleView;
    private TextView versionView;
    private TextView authorView;
    private LinearLayout previewRow;
    private CustomTextView button;
    private VideoView videoView;
    /**
     * A list of its own, filled by addAll, so later changes to the caller's list do not reach the
     * row; the drawables themselves are shared.
     */
    private final List<Drawable> previews = new ArrayList<>();
    private boolean previewAvailable;
    private boolean infoSet;
    private boolean loading;
    /**
     * Until setInstallState runs, showState treats the button as UnInstall and shows the install
     * label.
     */
    private InstallState installState = InstallState.UnInstall;
    private OnPreviewClickListener previewClickListener;

    public ThemeDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.theme_detail_view, this, true);
        infoView = findViewById(R.id.detail_info);
        iconView = (ImageView) findViewById(R.id.theme_icon);
        titleView = (TextView) findViewById(R.id.theme_title);
        versionView = (TextView) findViewById(R.id.theme_version);
        authorView = (TextView) findViewById(R.id.theme_author);
        previewRow = (LinearLayout) findViewById(R.id.theme_previews);
        button = (CustomTextView) findViewById(R.id.theme_button);
    }

    public void setDetailInfo(int iconId, String title, String version, String author,
                              List<Drawable> previewDrawables, boolean previewAvailable) {
        iconView.setImageResource(iconId);
        titleView.setText(title);
        versionView.setText(getResources().getString(R.string.theme_detail_version, version));
        authorView.setText(getResources().getString(R.string.theme_detail_author, author));
        // Clearing before addAll makes a second call replace the previews instead of appending to
        // them.
        previews.clear();
        previews.addAll(previewDrawables);
        this.previewAvailable = previewAvailable;
        infoSet = true;
        refreshPreview();
    }

    /**
     * Rebuilds the preview row; a tap on a preview reports its index.
     */
    public void refreshPreview() {
        previewRow.removeAllViews();
        // With previews not available, the row stays empty while the drawables are still kept.
        if (!previewAvailable) {
            return;
        }
        // Each preview is 120 dp wide with an 8 dp right gap, for example 240 px and 16 px at
        // density 2; adjustViewBounds makes the height follow the drawable's aspect.
        int width = (int) (120 * getResources().getDisplayMetrics().density);
        int margin = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < previews.size(); i++) {
            ImageView preview = new ImageView(getContext());
            preview.setImageDrawable(previews.get(i));
            preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
            preview.setAdjustViewBounds(true);
            // The anonymous listener needs a final copy of i; it reads previewClickListener at tap
            // time, so a listener set later still works for existing previews.
            final int index = i;
            preview.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (previewClickListener != null) {
                        previewClickListener.onPreviewClick(index);
                    }
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.rightMargin = margin;
            previewRow.addView(preview, lp);
        }
    }

    /**
     * Shows a video in place of the preview row.
     */
    public void setVideo(Uri uri) {
        // Only the views are removed, so refreshPreview can rebuild the previews later; the video
        // starts playing immediately.
        previewRow.removeAllViews();
        videoView = new VideoView(getContext());
        videoView.setVideoURI(uri);
        previewRow.addView(videoView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoView.start();
    }

    public void setOnPreviewClickListener(OnPreviewClickListener listener) {
        previewClickListener = listener;
    }

    public void setDetailVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the info area's space, so the layout does not shift
        // when it appears.
        infoView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /** Ready once its info is set and the install state is known. */
    public boolean isDetailReady() {
        // loading starts false and only setInstallState or setLoading(false) clears it, so after
        // setLoading(true) the detail is not ready until one of those runs.
        return infoSet && !loading;
    }

    /** The button waits, loading, until the install state is set. */
    public void setLoading(boolean loading) {
        this.loading = loading;
        if (loading) {
            button.showLoading();
        } else {
            button.hideLoading();
        }
    }

    public void setButtonClickListener(GLView.OnClickListener listener) {
        button.setOnClickListener(listener);
    }

    public void setInstallState(InstallState state) {
        installState = state;
        // Setting a state ends loading, so isDetailReady can turn true, and showState's setText
        // also replaces the button's dots.
        loading = false;
        showState();
    }

    private void showState() {
        // Every state other than CanApply and NeedUpdate, UnInstall included, gets the install
        // label.
        switch (installState) {
            case CanApply:
                button.setText(getResources().getString(R.string.theme_detail_btn_apply));
                button.setBoxColor(0xFF43A047);
                break;
            case NeedUpdate:
                button.setText(getResources().getString(R.string.theme_detail_btn_update));
                button.setBoxColor(0xFF1E88E5);
                break;
            default:
                button.setText(getResources().getString(R.string.theme_detail_btn_install));
                button.setBoxColor(0xFFF57C00);
                break;
        }
    }

    public void setWallpaper(Drawable wallpaper) {
        if (wallpaper != null) {
            setBackground(wallpaper);
        }
    }

    /** The launcher's download progress in percent, from any thread. */
    public void setProgress(final int progress) {
        // post runs the update on the view's UI thread. A progress of 0 or less leaves the label
        // unchanged: 0 keeps the install label and 35 shows the downloading text with 35.
        post(new Runnable() {
            @Override
            public void run() {
                if (progress > 0) {
                    button.setText(getResources().getString(R.string.theme_detail_downloading,
                            progress));
                }
            }
        });
    }

    /** The download is complete: the button is back to its state while the install starts. */
    public void onDownloadStart() {
        post(new Runnable() {
            @Override
            public void run() {
                // Repaints the button from installState, which replaces any downloading label.
                showState();
            }
        });
    }

    public void onDownloadCancel() {
        onDownloadStart();
    }

    /** Whether the install of the downloaded launcher should start now: the screen is still up. */
    public boolean isOnScreen() {
        // getWindowToken is null once the view is detached from its window.
        return getWindowToken() != null;
    }

    public void hideProgress() {
        button.hideLoading();
    }

    public void resetState() {
        showState();
    }

    public void showSuccess() {
        button.setText(getResources().getString(R.string.theme_detail_btn_applied));
        // Changes only the label and colour; installState stays the same, so resetState brings
        // back that state's label.
        button.setBoxColor(0xFF757575);
    }

    public void pause() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    public void resume() {
        if (videoView != null) {
            videoView.start();
        }
    }

    public void release() {
        // Dropping the listener stops preview taps from reaching a closed screen, and stopPlayback
        // ends the video and releases its player.
        previewClickListener = null;
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }
}
