/*
 * Swipe-only callback for SwipeTouchHelper: rows cannot be dropped onto other rows. The row's
 * content view is moved by horizontal translation and stopped at the swipe width, so the area
 * behind it is uncovered but never overshot. Swipe is on by default with an animation duration of
 * 250. Clear and swipe events go to the base class, and selection does nothing.
 */
package com.draritra.n2.view.swipe;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SwipeItemCallback extends SwipeTouchHelper.TouchCallback {

    private boolean swipeEnabled = true;
    private int animationDuration = 250;

    @Override
    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    @Override
    public final boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        // Final, so subclasses cannot turn dropping back on.
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        return makeMovementFlags(
                0,
                17
        );
    }

    @Override
    public long getAnimationDuration() {
        return animationDuration;
    }

    @Override
    public void onSwipeDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, View contentView, float dX, float dY, int actionState, boolean isCurrentlyActive, float swipeWidth) {

        if (contentView == null)
            return;
        // never slide further left than the swipe width
        if (dX < -swipeWidth) dX = -swipeWidth;

            // Only dX is applied, so the row moves sideways only; with swipeWidth 300, dX -450
            // becomes -300, while a positive dX passes through unclamped.
            contentView.setTranslationX(dX);
    }

    @Override
    public void clearSwipe(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearSwipe(recyclerView, viewHolder);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {

        super.onSwiped(viewHolder, swipeDir);
    }

    @Override
    public void onItemSelected(RecyclerView.ViewHolder viewHolder, int actionState) {
    }
}
