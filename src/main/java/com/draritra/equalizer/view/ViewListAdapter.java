package com.draritra.equalizer.view;

import android.view.View;

import java.util.List;

/**
 * Custom Adapter Class
 */
public abstract class ViewListAdapter<T> {

    /**
     * Held by reference; later changes to the list show up in getCount().
     */
    private final List<T> items;

    /**
     * Constructor
     *
     * @param items items to be added to Layout
     */
    public ViewListAdapter(List<T> items) {
        this.items = items;
    }

    /**
     * Get items size
     *
     * @return total views
     */
    public int getCount() {
        // A null list counts as zero items.
        return items == null ? 0 : items.size();
    }

    /**
     * Creates view for each item
     *
     * @param position is current item position
     * @return view instance
     */
    public abstract View createView(int position);

}
