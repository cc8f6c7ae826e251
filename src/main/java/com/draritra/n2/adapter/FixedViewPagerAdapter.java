/*
 * Serves a list of views as ViewPager pages. The views are copied into the adapter's own list, and
 * setViews replaces them and refreshes the pager.
 */
package com.draritra.n2.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 固定的ViewPager适配器
 */
public class FixedViewPagerAdapter extends PagerAdapter {

    private final List<View> views = new ArrayList<>();

    public FixedViewPagerAdapter(List<View> views) {
        // 添加视图列表
        if (views != null && views.size() > 0) {
            this.views.addAll(views);
        }
    }

    public void setViews(List<View> views) {

        this.views.clear();
        if (views != null && views.size() > 0) {
            this.views.addAll(views);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Pages are the views themselves, so an identity check matches each one with what
        // instantiateItem returned.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position), 0);
        return views.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager drop and recreate every page after notifyDataSetChanged,
        // which is how setViews takes effect.
        return POSITION_NONE;
    }
}
