/*
 * A title-less dialog with a transparent background that inflates install_guide_dialog in its
 * constructor. setContent then fills the guide_content frame and the positive button, so it works
 * only on the views that layout provides.
 */
package com.telbenex.launcher.theme.base.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;

import com.telbenex.launcher.theme.base.R;

/**
 * Tells the user the launcher must be installed or updated, with a button to do it.
 */
public class InstallGuideDialog extends Dialog {

    public InstallGuideDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.install_guide_dialog);
    }

    /**
     * The one button installs or updates; the caller leaves the other out (-1, null).
     */
    public void setContent(View content, int positiveTextId, int negativeTextId,
                           View.OnClickListener positive, View.OnClickListener negative) {
        FrameLayout holder = (FrameLayout) findViewById(R.id.guide_content);
        // Clearing first lets setContent be called again without stacking content. The content
        // fills the frame's width and takes its own height.
        holder.removeAllViews();
        holder.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Button button = (Button) findViewById(R.id.guide_btn_positive);
        // positiveTextId is used as a string resource id.
        button.setText(positiveTextId);
        button.setOnClickListener(positive);
    }
}
