/*
 * Footer row of the theme result list that switches between three states: a spinner while loading,
 * a fixed no-more message, and a tappable retry message after a failure. The adapter keeps the
 * latest instance and forwards its showLoading, showNoMore and showLoadFailed calls here.
 */
package com.telbenex.launcher.theme.base.result;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telbenex.launcher.theme.base.R;

public class LoadMoreViewHolder extends RecyclerView.ViewHolder {

    public ProgressBar progressBar;
    public TextView noMoreView;

    public LoadMoreViewHolder(View itemView) {
        super(itemView);
        progressBar = (ProgressBar) itemView.findViewById(R.id.theme_result_progress_bar);
        noMoreView = (TextView) itemView.findViewById(R.id.theme_result_no_more_view);
    }

    public void showNoMore() {
        // If the layout lacks either view, every state method does nothing, so the two views
        // always change together.
        if (noMoreView == null || progressBar == null) {
            return;
        }

        noMoreView.setVisibility(View.VISIBLE);
        // Only the failure state makes the text clickable, so the end-of-list message can't be
        // tapped.
        noMoreView.setClickable(false);
        noMoreView.setText(R.string.theme_result_no_more_themes);
        progressBar.setVisibility(View.GONE);
    }

    public void showLoading() {
        if (noMoreView == null || progressBar == null) {
            return;
        }

        // Text and clickability stay as they were. They are hidden with the view and reset by the
        // next showNoMore or showLoadFailed.
        noMoreView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    public void showLoadFailed() {
        if (noMoreView == null || progressBar == null) {
            return;
        }

        noMoreView.setVisibility(View.VISIBLE);
        noMoreView.setClickable(true);
        noMoreView.setText(R.string.load_fail_retry);
        progressBar.setVisibility(View.GONE);
    }
}
