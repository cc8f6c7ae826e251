package com.draritra.equalizer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A list that asks its OnMoreListener for more rows when the user scrolls to its last row. While
 * a load runs no second one is asked for; onMoreComplete or onRefreshComplete ends it. A listener
 * that answers true has nothing more to give, and is not asked again.
 */
public class DynamicListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnMoreListener {
        boolean onMore(DynamicListView listView, boolean isBottom);
    }

    private OnMoreListener onMoreListener;
    private OnScrollListener userScrollListener;
    private boolean doMoreWhenBottom = true;
    private boolean loading;
    private boolean exhausted;

    public DynamicListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    /** With true, more is also asked for when the last row shows without any scrolling. */
    public void setDoMoreWhenBottom(boolean doMoreWhenBottom) {
        this.doMoreWhenBottom = doMoreWhenBottom;
    }

    public void setOnMoreListener(OnMoreListener listener) {
        this.onMoreListener = listener;
        this.exhausted = false;
        this.loading = false;
    }

    public void onMoreComplete() {
        loading = false;
    }

    public void onRefreshComplete() {
        loading = false;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        this.userScrollListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (userScrollListener != null) {
            userScrollListener.onScrollStateChanged(view, scrollState);
        }
        if (scrollState == SCROLL_STATE_IDLE && atBottom()) {
            askForMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (userScrollListener != null) {
            userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        if (doMoreWhenBottom && totalItemCount > 0 && firstVisibleItem == 0 && visibleItemCount == totalItemCount) {
            askForMore();
        }
    }

    private boolean atBottom() {
        return getCount() > 0 && getLastVisiblePosition() == getCount() - 1;
    }

    private void askForMore() {
        if (onMoreListener == null || loading || exhausted) {
            return;
        }
        loading = true;
        if (onMoreListener.onMore(this, true)) {
            exhausted = true;
            loading = false;
        }
    }
}
