/*
 * Reports Integer.MAX_VALUE pages and maps each position onto the first four views by position %
 * 4, moving a view into the pager whenever it is needed.
 */
package com.draritra.n2.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class InfinitePagerAdapter extends PagerAdapter {
    private List<View> views;

    public InfinitePagerAdapter(List<View> v){
        views = v;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position){
        // Position 9 gives index 1; with fewer than four views, indices past the end return null.
        int idx = position % 4;
        if(idx < views.size()){
            View view = views.get(idx);
            ViewParent vp = view.getParent();
            // A view can have only one parent, so it is detached from where it was before being
            // added; destroyItem leaves views in place, and they are detached here when reused.
            if(vp != null){
                ViewGroup parent = (ViewGroup)vp;
                parent.removeView(view);
            }
            container.addView(view);
            return view;
        }else
            return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object){

    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }
}
