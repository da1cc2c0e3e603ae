/*
 * Shows theme preview images full screen on a black background, one bitmap per page of a swipeable
 * pager. showPreviews appends bitmaps taken from drawables, jumps to the given page and tells the
 * inner adapter to refresh. The adapter builds a ThemePreviewItemView for each page from the
 * shared bitmap list and makes this layout its click listener, so a tap on any page reaches the
 * registered OnPreviewClickListener. The layout also sends one usage report per user drag of the
 * pager.
 */
package com.telbenex.launcher.theme.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.cmcm.gl.view.GLView;
import com.cmcm.gl.view.GLViewGroup;
import com.cmcm.gl.widget.GLFrameLayout;
import com.cmcm.gl.widget.GLPagerAdapter;
import com.cmcm.gl.widget.GLViewPager;
import com.telbenex.launcher.theme.base.report.ThemeHotManager;
import com.telbenex.launcher.theme.base.view.ThemePreviewItemView;

import java.util.ArrayList;
import java.util.List;

public class ThemePreviewLayout extends GLFrameLayout implements GLView.OnClickListener {

    /**
     * May stay null, in which case page taps do nothing.
     */
    private OnPreviewClickListener listener;
    private GLViewPager viewPager;
    private List<Bitmap> bitmaps;
    /**
     * Set once a drag has been reported and cleared when the pager goes idle, so each swipe
     * gesture yields a single report.
     */
    private boolean hasTrackedScroll;
    private PreviewPagerAdapter adapter;

    public interface OnPreviewClickListener {
        void onPreviewClick();
    }

    public ThemePreviewLayout(Context context) {
        super(context);
        hasTrackedScroll = false;
        setBackgroundColor(Color.BLACK);
        viewPager = new GLViewPager(getContext());
        // Asks the pager to keep two off-screen pages on each side built, so nearby previews need
        // not be recreated during swipes.
        viewPager.setOffscreenPageLimit(2);
        addView(viewPager, new GLFrameLayout.LayoutParams(GLFrameLayout.LayoutParams.MATCH_PARENT, GLFrameLayout.LayoutParams.MATCH_PARENT));
        bitmaps = new ArrayList<Bitmap>();
        adapter = new PreviewPagerAdapter();
        viewPager.setAdapter(adapter);


        viewPager.setOnPageChangeListener(new GLViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 1: dragging
                if (state == 1) {
                    // Only the first dragging state since the last idle sends the report; repeated
                    // dragging callbacks within one gesture are skipped.
                    if (!hasTrackedScroll) {
                        ThemeHotManager.reportTheme(false, "beautify_theme_detail"
                                , "click", "14", "inlet", "2", "context", "1");
                        hasTrackedScroll = true;
                    }
                    return;
                }
                // 0: idle
                if (state == 0) {
                    // Returning to idle re-arms the report for the next drag.
                    hasTrackedScroll = false;
                }
            }
        });
    }

    @Override
    public void onClick(GLView view) {
        // Forwards any page tap to the external listener, if one is set.
        if (listener != null) {
            listener.onPreviewClick();
        }
    }

    public void showPreviews(int index, List<Drawable> drawables) {
        for (Drawable drawable : drawables) {
            // The cast requires every drawable to be a BitmapDrawable; any other type throws
            // ClassCastException here.
            bitmaps.add(((BitmapDrawable)drawable).getBitmap());
        }
        // Bitmaps are appended to those already held, then the adapter is notified so its count
        // includes the new pages.
        viewPager.setCurrentItem(index);
        adapter.notifyDataSetChanged();
    }

    public void setClickListener(OnPreviewClickListener listener) {
        this.listener = listener;
    }

    private class PreviewPagerAdapter extends GLPagerAdapter {

        private GLFrameLayout.LayoutParams pageLayoutParams;

        public PreviewPagerAdapter() {
            pageLayoutParams = new GLFrameLayout.LayoutParams(GLFrameLayout.LayoutParams.MATCH_PARENT, GLFrameLayout.LayoutParams.MATCH_PARENT);
        }

        @Override
        public int getCount() {
            // The count follows the bitmap list, so an empty list shows no pages.
            return bitmaps == null ? 0 : bitmaps.size();
        }

        @Override
        public boolean isViewFromObject(GLView glView, Object object) {
            // Pages are keyed by their own view, since instantiateItem returns the page view
            // itself.
            return glView == object;
        }

        @Override
        public Object instantiateItem(GLViewGroup container, int position) {
            return createPageView(container, position);
        }

        @Override
        public void destroyItem(GLViewGroup container, int position,
                                Object object) {
            // The object is the page view created in createPageView, so it can be removed
            // directly.
            container.removeView((GLView) object);
        }

        public GLView createPageView(GLViewGroup container, int pageNum) {
            ThemePreviewItemView pageView = new ThemePreviewItemView(getContext());
            // Page taps go to the enclosing layout's onClick, which passes them on to the
            // listener.
            pageView.setOnClickListener(ThemePreviewLayout.this);
            // The page position indexes the bitmap list directly, so page 2 shows the third bitmap
            // added.
            pageView.setBitmap(bitmaps.get(pageNum));
            container.addView(pageView, pageLayoutParams);
            return pageView;
        }

    }

}
