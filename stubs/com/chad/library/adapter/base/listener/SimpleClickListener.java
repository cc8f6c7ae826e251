/*
 * Stand-in (see BaseQuickAdapter): a touch listener on the RecyclerView that turns a tap into an item
 * click, or into a child click when it lands on a view the holder registered with addOnClickListener.
 */
package com.chad.library.adapter.base.listener;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector gestureDetector;

    /**
     * This stub only dispatches taps, while the library's SimpleClickListener also declares
     * long-press callbacks for items and for child views.
     */
    public abstract void onItemClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemChildClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(final RecyclerView rv, MotionEvent e) {
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent event) {
                    return dispatchTap(rv, event);
                }
            });
        }
        gestureDetector.onTouchEvent(e);
        return false;
    }

    boolean dispatchTap(RecyclerView rv, MotionEvent event) {
        View child = rv.findChildViewUnder(event.getX(), event.getY());
        if (child == null || !(rv.getAdapter() instanceof BaseQuickAdapter)) {
            return false;
        }
        RecyclerView.ViewHolder holder = rv.getChildViewHolder(child);
        // Unlike the library, this stub passes the adapter position unchanged; the library
        // subtracts the header count and ignores taps on header and footer rows.
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        BaseQuickAdapter adapter = (BaseQuickAdapter) rv.getAdapter();
        if (holder instanceof BaseViewHolder) {
            int x = (int) event.getX() - child.getLeft();
            int y = (int) event.getY() - child.getTop();
            for (int id : ((BaseViewHolder) holder).getChildClickViewIds()) {
                View view = child.findViewById(id);
                if (view != null && view.isShown() && boundsInItem(child, view).contains(x, y)) {
                    onItemChildClick(adapter, view, position);
                    return true;
                }
            }
        }
        onItemClick(adapter, child, position);
        return true;
    }

    private static Rect boundsInItem(View item, View view) {
        Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
        for (View v = view; v != item && v.getParent() instanceof View; v = (View) v.getParent()) {
            rect.offset(v.getLeft(), v.getTop());
        }
        return rect;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
