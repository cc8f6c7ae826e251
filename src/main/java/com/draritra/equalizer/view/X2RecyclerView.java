package com.draritra.equalizer.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that asks its LoadingListener for more when it is scrolled to its end; the
 * next ask waits for loadMoreComplete. Pull to refresh asks onRefresh when it is enabled.
 */
public class X2RecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private LoadingListener loadingListener;
    private boolean loadingMoreEnabled = true;
    private boolean pullRefreshEnabled = true;
    private int loadingMoreProgressStyle;
    private boolean loadingMore;

    public X2RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        this.loadingMoreEnabled = enabled;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        this.pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreProgressStyle(int style) {
        this.loadingMoreProgressStyle = style;
    }

    public void loadMoreComplete() {
        loadingMore = false;
    }

    /** Drops the listener, so a closed screen is not called back. */
    public void release() {
        loadingListener = null;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || loadingListener == null) {
            return;
        }
        if (loadingMoreEnabled && !loadingMore && !canScrollVertically(1) && getAdapter() != null && getAdapter().getItemCount() > 0) {
            loadingMore = true;
            loadingListener.onLoadMore();
        } else if (pullRefreshEnabled && !canScrollVertically(-1)) {
            loadingListener.onRefresh();
        }
    }
}
