/*
 * Serves a list of views as ViewPager pages; the views are copied into the adapter's own list at
 * construction and not changed afterwards.
 */
package com.draritra.n2.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * ViewList的ViewPager适配器
 */
public class ViewListPagerAdapter extends PagerAdapter {

    private final List<View> views = new ArrayList<>();

    public ViewListPagerAdapter(List<View> views) {
        // 添加视图列表
        if (views != null && views.size() > 0) {
            this.views.addAll(views);
        }
    }


    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view at this position, which is the same view instantiateItem added and
        // returned for it.
        container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position), 0);
        return views.get(position);
    }
}
