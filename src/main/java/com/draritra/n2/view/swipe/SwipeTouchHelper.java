/*
 * Lets a RecyclerView row be swiped sideways to uncover actions behind it. ItemTouchHelper calls
 * into TouchCallback. Rows implementing SwipeViewHolder are handed to the subclass's onSwipeDraw
 * along with their content view and swipe width, so the subclass decides how far to draw them.
 * Other rows are drawn by the shared touch UI helper. When a gesture ends, clearView resets
 * elevation through that helper and then puts the content view back at zero translation.
 */
package com.draritra.n2.view.swipe;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.ItemTouchUIUtil;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Swipes a row sideways to show the actions behind it. Rows that are SwipeViewHolders slide only
 * their content view, as far as the callback draws it; other rows move whole.
 */
public class SwipeTouchHelper extends ItemTouchHelper {

    public SwipeTouchHelper(TouchCallback callback) {
        super(callback);
    }

    public interface SwipeViewHolder {
        float getSwipeWidth();

        View getSwipeView();

        View getContentView();
    }

    public abstract static class TouchCallback extends ItemTouchHelper.Callback {

        /**
         * Used for the selected, cleared and non-swipe drawing states of every row this callback
         * handles.
         */
        private final ItemTouchUIUtil touchUi = new ElevationTouchUi.ElevatedTouchUi();

        public abstract boolean isSwipeEnabled();

        public abstract long getAnimationDuration();

        public abstract void onSwipeDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, View contentView, float dX, float dY, int actionState, boolean isCurrentlyActive, float swipeWidth);

        public abstract void onItemSelected(RecyclerView.ViewHolder viewHolder, int actionState);

        public void clearSwipe(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Only the content view is moved back to translation 0. Without this, a recycled row
            // could reappear still slid open.
            if (viewHolder instanceof SwipeViewHolder) {
                View contentView = ((SwipeViewHolder) viewHolder).getContentView();
                if (contentView != null) {
                    contentView.setTranslationX(0);
                }
            }
        }

        /**
         * Left empty, so a completed swipe removes nothing and the row stays in the list.
         */
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Returning false means rows are never reordered by dragging.
            return false;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return isSwipeEnabled();
        }

        @Override
        public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
            return getAnimationDuration();
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // ItemTouchHelper passes a null holder when a selection ends, so neither the helper
            // nor the subclass is called then.
            if (viewHolder != null) {
                touchUi.onSelected(viewHolder.itemView);
                onItemSelected(viewHolder, actionState);
            }
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Elevation is cleared first, then the swipe offset.
            touchUi.clearView(viewHolder.itemView);
            clearSwipe(recyclerView, viewHolder);
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            if (viewHolder instanceof SwipeViewHolder) {
                SwipeViewHolder row = (SwipeViewHolder) viewHolder;
                // The content view may be null here and is passed on as is; the subclass gets the
                // row's own swipe width to limit how far it slides.
                onSwipeDraw(c, recyclerView, viewHolder, row.getContentView(), dX, dY, actionState, isCurrentlyActive, row.getSwipeWidth());
            } else {
                touchUi.onDraw(c, recyclerView, viewHolder.itemView, dX, dY, actionState, isCurrentlyActive);
            }
        }
    }
}
