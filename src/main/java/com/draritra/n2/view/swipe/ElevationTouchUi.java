/*
 * Supplies ItemTouchUIUtil implementations that show a dragged or swiped row by moving its view
 * rather than drawing on the canvas. DefaultTouchUi only sets the translation to dX/dY and resets
 * it to 0 on clear. ElevatedTouchUi also lifts the active row one unit above its highest sibling
 * and keeps the old elevation in a view tag. clearView later puts that elevation back. onDraw and
 * clearView must be paired for each gesture, because the tag records whether the row is already
 * lifted.
 */
package com.draritra.n2.view.swipe;

import android.graphics.Canvas;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchUIUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.priderio.life.R;

class ElevationTouchUi {
    /**
     * Translation only; onDrawOver and onSelected deliberately do nothing.
     */
    static class DefaultTouchUi implements ItemTouchUIUtil {

        @Override
        public void clearView(View view) {
            ViewCompat.setTranslationX(view, 0);
            ViewCompat.setTranslationY(view, 0);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView recyclerView, View view,
                              float dX, float dY, int actionState, boolean isCurrentlyActive) {
            ViewCompat.setTranslationX(view, dX);
            ViewCompat.setTranslationY(view, dY);

        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {

        }

        @Override
        public void onSelected(View view) {

        }
    }

    static class ElevatedTouchUi extends DefaultTouchUi {
        @Override
        public void onDraw(Canvas c, RecyclerView recyclerView,
                                    View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            if (isCurrentlyActive) {
                // The tag works as a flag: after the first active frame it is set, so later frames
                // of the same gesture skip recomputing and re-raising the elevation.
                final Object originalElevation = view.getTag(R.id.item_touch_helper_previous_elevation);
                if (originalElevation == null) {
                    final Float originalElevation2 = ViewCompat.getElevation(view);
                    // Example: with siblings at elevations 0, 2 and 4, the row is raised to 5.
                    final float newElevation = findMaxElevation(recyclerView, view) + 1;
                    ViewCompat.setElevation(view, newElevation);
                    view.setTag(R.id.item_touch_helper_previous_elevation, originalElevation2);
                }
            }
            super.onDraw(c, recyclerView, view, dX, dY, actionState, isCurrentlyActive);
        }

        /**
         * Skips the row itself so its own raised elevation cannot feed back into the result; with
         * no other children the maximum is 0, giving the row elevation 1.
         */
        private float findMaxElevation(RecyclerView recyclerView, View itemView) {
            final int childCount = recyclerView.getChildCount();
            float max = 0;
            for (int i = 0; i < childCount; i++) {
                final View child = recyclerView.getChildAt(i);
                if (child == itemView) {
                    continue;
                }
                final float elevation = ViewCompat.getElevation(child);
                if (elevation > max) {
                    max = elevation;
                }
            }
            return max;
        }

        @Override
        public void clearView(View view) {
            // Only a Float tag is restored, but the tag is cleared in every case so the next
            // gesture starts lifting again from the restored value.
            final Object tag = view.getTag(R.id.item_touch_helper_previous_elevation);
            if (tag != null && tag instanceof Float) {
                ViewCompat.setElevation(view, (Float) tag);
            }
            view.setTag(R.id.item_touch_helper_previous_elevation, null);
            super.clearView(view);
        }
    }
}
