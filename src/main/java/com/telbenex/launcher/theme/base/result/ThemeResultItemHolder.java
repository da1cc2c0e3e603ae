/*
 * Holds one three-slot row of the theme grid and reports taps on its icons. The adapter tags each
 * icon with its ThemeItem and sets the row index. onClick ignores untagged icons; for a tagged one
 * it sends a ThemeStats report with the package name, then a click-index event built from row and
 * slot.
 */
package com.telbenex.launcher.theme.base.result;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbenex.launcher.theme.base.R;
import com.telbenex.launcher.theme.base.stats.StatsLogger;
import com.telbenex.launcher.theme.ad.ThemeStats;

public class ThemeResultItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private static final int FIRST_ROW = 0;
    private static final int SECOND_ROW = 1;
    private static final String SOURCE_SUFFIX = "_themeapk_result";

    public View leftSlot;
    public View rightSlot;
    public View midSlot;
    public ThemeResultAdapter.ThemeInfo themeInfo;

    public ImageView leftIcon;
    public ImageView midIcon;
    public ImageView rightIcon;

    public TextView leftLabel;
    public TextView midLabel;
    public TextView rightLabel;
    /**
     * Set by setRow on every bind. It defaults to 0, so an unbound holder reports as the first
     * row.
     */
    private int row = 0;

    public ThemeResultItemHolder(View itemView) {
        super(itemView);
        leftSlot = itemView.findViewById(R.id.theme_result_item_left);
        midSlot = itemView.findViewById(R.id.theme_result_item_mid);
        rightSlot = itemView.findViewById(R.id.theme_result_item_right);

        leftIcon = (ImageView) itemView.findViewById(R.id.theme_result_item_left_view);
        midIcon = (ImageView) itemView.findViewById(R.id.theme_result_item_middle_view);
        rightIcon = (ImageView) itemView.findViewById(R.id.theme_result_item_right_view);

        leftLabel = (TextView) itemView.findViewById(R.id.theme_down_left);
        midLabel = (TextView) itemView.findViewById(R.id.theme_down_mid);
        rightLabel = (TextView) itemView.findViewById(R.id.theme_down_right);

        // Only the icons are clickable here, not the slot containers or the labels.
        leftIcon.setOnClickListener(this);
        midIcon.setOnClickListener(this);
        rightIcon.setOnClickListener(this);
    }

    private void reportClick(View view) {
        String[] params = null;
        // row is the adapter position. Only rows 0 and 1 get per-slot indices, from 101 to 106.
        // For example, row 1 with the middle slot gives 1*3+2+100 = 105.
        if (row == FIRST_ROW || row == SECOND_ROW) {
            // Click index: 100 + three slots per row + slot number (1..3)
            if (view == leftIcon) {
                params = new String[] {"click", (row * 3 + 1 + 100) + ""};
            } else if (view == midIcon) {
                params = new String[] {"click", (row * 3 + 2 + 100) + ""};
            } else if (view == rightIcon) {
                params = new String[] {"click", (row * 3 + 3 +100) + ""};
            } else {
                // A tagged view other than the three icons reports nothing.
                return;
            }
        } else {
            // Rows from index 2 on lose slot detail: every click there logs index "1" through
            // ResultStats.
            ResultStats.logClick("1");
            return;
        }
        StatsLogger.report(false, "beautify_theme_result",params);
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Empty slots keep a null tag after the adapter's reset, so taps on them are ignored.
        if (tag instanceof ThemeItem) {
            ThemeItem item = (ThemeItem) tag;
            String pkg = item.getPackageName();
            // The package report goes out before the click-index event.
            ThemeStats.INSTANCE.report(true, pkg, SOURCE_SUFFIX);
            reportClick(v);
        }
    }

    public void setRow(int position) {
        row = position;
    }
}
