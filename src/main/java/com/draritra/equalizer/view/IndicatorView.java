/*
 * Keeps a page count and the selected index, updated by a listener that bindViewPager adds to the
 * pager. onDraw paints one dot per page in a row centred in the view.
 */
package com.draritra.equalizer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots under a pager, one per page; the dot of the page shown is filled white, the
 * others grey.
 */
public class IndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private int current;

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindViewPager(int count, ViewPager viewPager) {
        this.count = count;
        // Positions are taken modulo count, so position 7 with 3 pages marks dot 1. A zero count
        // gives 0 and avoids a division by zero.
        this.current = count > 0 ? viewPager.getCurrentItem() % count : 0;
        // Each call adds another listener; listeners from earlier calls stay on the pager.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = count > 0 ? position % count : 0;
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count < 2) {
            return;
        }
        // The radius is a quarter of the height, so the dots fill half of it, and dot centres are
        // 3 radii apart. With width 200, height 20 and 3 pages: radius 5, gap 15, and the first x
        // is (200 - 30) / 2 = 85.
        float radius = getHeight() / 4f;
        float gap = radius * 3;
        float x = (getWidth() - (count - 1) * gap) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(x + i * gap, getHeight() / 2f, radius, paint);
        }
    }
}
