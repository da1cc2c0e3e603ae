/*
 * A LinearLayout that inflates k_title_bar into itself and keeps its title text view for setTitle.
 */
package com.telbenex.launcher.theme.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbenex.launcher.theme.base.R;

/**
 * Title bar of a screen: a back control and the title. The back control calls the BackListener.
 */
public class KTitle extends LinearLayout {

    private TextView titleView;
    private BackListener backListener;

    public KTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.k_title_bar, this, true);
        titleView = (TextView) findViewById(R.id.k_title_text);
        findViewById(R.id.k_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so it may be set or replaced after
                // inflation; with none set, a tap does nothing.
                if (backListener != null) {
                    backListener.onBack();
                }
            }
        });
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setOnBackListener(BackListener listener) {
        backListener = listener;
    }

    public interface BackListener {
        void onBack();
    }
}
