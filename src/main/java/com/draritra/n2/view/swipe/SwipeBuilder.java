/*
 * Attaches a SwipeTouchHelper driven by a new SwipeItemCallback to a RecyclerView. The private
 * constructor leaves forRecyclerView as the only way to get an instance. A null RecyclerView fails
 * at once with a NullPointerException carrying the given message.
 */
package com.draritra.n2.view.swipe;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

public class SwipeBuilder {

    private final String tag = "WeSwipe";
    private final int version = 1;

    private SwipeTouchHelper helper;
    private int baseFlags = 0, flags;

    private SwipeBuilder() { }

    public static SwipeBuilder forRecyclerView(RecyclerView recyclerView) {
        Objects.requireNonNull(recyclerView, "WeSwipe : RecyclerView cannot be null !");
        return new SwipeBuilder().attachTo(recyclerView);
    }

    private SwipeBuilder attachTo(RecyclerView recyclerView) {

        // flags is reset to baseFlags (0) before bit 2 is set, so it holds 2 after attaching.
        flags = baseFlags;

        SwipeItemCallback callback = new SwipeItemCallback();

        helper = new SwipeTouchHelper(callback);
        helper.attachToRecyclerView(recyclerView);
        flags |= 2;

        return this;
    }
}
