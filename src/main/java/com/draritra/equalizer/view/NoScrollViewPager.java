/*
 * A ViewPager whose swiping can be switched off, starting switched off.
 */
package com.draritra.equalizer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {

    /**
     * True by default, so pages change only through setCurrentItem until setNoScroll(false) is
     * called.
     */
    private boolean scrollDisabled = true;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean isNoscroll) {
        scrollDisabled = isNoscroll;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false from both touch methods means the pager neither takes touches from its
        // pages nor handles swipes itself; pages still receive their own touches.
        if (scrollDisabled) {
            return false;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (scrollDisabled) {
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

}
