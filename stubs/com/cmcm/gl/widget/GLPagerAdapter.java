// Stand-in for the GL toolkit's pager adapter: pages for GLViewPager.
package com.cmcm.gl.widget;

import com.cmcm.gl.view.GLView;
import com.cmcm.gl.view.GLViewGroup;

public abstract class GLPagerAdapter {
    GLViewPager pager;

    public abstract int getCount();

    public abstract boolean isViewFromObject(GLView view, Object object);

    public abstract Object instantiateItem(GLViewGroup container, int position);

    public abstract void destroyItem(GLViewGroup container, int position, Object object);

    public void notifyDataSetChanged() {
        if (pager != null) {
            pager.dataSetChanged();
        }
    }
}
