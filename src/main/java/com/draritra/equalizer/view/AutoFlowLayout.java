/*
 * Builds one child per adapter item and places the children left to right, starting a new line
 * when the next one would pass the inner width. onMeasure counts every line into showLines but
 * adds height only for the first maxLines lines. onLayout repeats the same wrapping and gives any
 * child past maxLines an empty frame. The measured line count therefore shows whether a collapsed
 * view hides children.
 */
package com.draritra.equalizer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right in lines, wrapping at its width, and shows at most
 * maxLines of them. getShowLines tells how many lines all children need. Children come from a
 * ViewListAdapter; a click on one reports its position.
 */
public class AutoFlowLayout extends ViewGroup {

    public interface FlowItemClickListener {
        void onItemClick(int id, View v);
    }

    /**
     * The line count that isExpanded compares against.
     */
    private static final int COLLAPSED_LINES = 2;

    private FlowItemClickListener itemClickListener;
    /**
     * The default shows every line.
     */
    private int maxLines = Integer.MAX_VALUE;
    private int showLines;

    public AutoFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(FlowItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setAdapter(ViewListAdapter<?> adapter) {
        // Any earlier children are dropped, so each adapter fully replaces the contents.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A final copy, so each listener keeps its own index.
            final int position = i;
            View child = adapter.createView(i);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position, v);
                    }
                }
            });
            addView(child);
        }
    }

    /** Forgets the line count of the children that were shown. */
    public void reset() {
        showLines = 0;
        requestLayout();
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        requestLayout();
    }

    /** True while more lines than the collapsed two may show. */
    public boolean isExpanded() {
        return maxLines > COLLAPSED_LINES && showLines > COLLAPSED_LINES;
    }

    public int getShowLines() {
        return showLines;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int available = width - getPaddingLeft() - getPaddingRight();
        int lines = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int shownHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // A line starts at the first child, or when a child would overflow a line that is not
            // empty; a child wider than the space still gets its own line. With 100 free and
            // widths 60, 50 and 30, the lines are [60] and [50, 30].
            if (lines == 0 || (lineWidth + w > available && lineWidth > 0)) {
                // The line just closed adds its height only if it is within maxLines.
                if (lines > 0 && lines <= maxLines) {
                    shownHeight += lineHeight;
                }
                lines++;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += w;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // Closes the last line; with no children the height is just the padding.
        if (lines > 0 && lines <= maxLines) {
            shownHeight += lineHeight;
        }
        // Counts every line, even those beyond maxLines.
        showLines = lines;
        // resolveSize fits the wanted height into the parent's height spec.
        setMeasuredDimension(width, resolveSize(shownHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Comparing x, which starts at the left padding, with this bound gives the same wrap test
        // as in onMeasure.
        int available = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lines = 1;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            if (x + w > available && x > getPaddingLeft()) {
                lines++;
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            if (lines > maxLines) {
                // Children past maxLines stay attached but get a zero-size frame, so they are not
                // drawn.
                child.layout(0, 0, 0, 0);
                continue;
            }
            child.layout(x, y, x + w, y + child.getMeasuredHeight());
            x += w;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
