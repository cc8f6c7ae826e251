/*
 * Base RecyclerView adapter for swipeable lists that stores a SwipeBuilder given through
 * setSwipeBuilder; subclasses supply the usual adapter methods.
 */
package com.draritra.n2.view.swipe;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private SwipeBuilder swipeBuilder;
    private long animationDuration = 100;

    public void setSwipeBuilder(SwipeBuilder swipeBuilder) {
        this.swipeBuilder = swipeBuilder;
    }
}
