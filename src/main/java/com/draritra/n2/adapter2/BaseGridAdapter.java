/*
 * Base RecyclerView adapter for a grid whose cells can span different numbers of columns. The
 * constructor installs a GridLayoutManager on the given RecyclerView, taking the column count and
 * each item's span from subclass hooks. The adapter then inflates one layout per view type, tags
 * each cell with its position, and sends clicks back to the subclass by that position. Subclasses
 * supply the span, view type, layout, binding and click handling. The item list is shared by all
 * these paths and is replaced through setItems.
 */
package com.draritra.n2.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseGridAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private LayoutInflater inflater;
    protected List<?> items;

    public BaseGridAdapter(Context context, RecyclerView recyclerView, final List<?> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;

        // getSpanCount runs inside this constructor, before any subclass field initializers, so it
        // must not rely on subclass state.
        GridLayoutManager glm = new GridLayoutManager(context, getSpanCount());
        glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // Reads the items field at lookup time, so after setItems the spans follow the new
                // list.
                return BaseGridAdapter.this.getSpanSize(BaseGridAdapter.this.items.get(i));
            }
        });
        recyclerView.setLayoutManager(glm);
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(getLayoutRes(viewType), parent, false);
        return new GridViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        GridViewHolder gridHolder = (GridViewHolder) holder;
        // The tag holds the position as of this bind, and onClick reads it back, so the reported
        // position is the one last bound to this view.
        gridHolder.itemView.setTag(position);
        gridHolder.itemView.setOnClickListener(this);
        bindItem(gridHolder, position, viewType, items.get(position));
    }

    @Override
    public void onClick(View view) {
        onItemClick((Integer) view.getTag());
    }

    public void setItems(List<?> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The same per-item view type picks the layout in onCreateViewHolder and is passed on to
        // bindItem.
        return getViewType(items.get(position));
    }


    abstract protected int getSpanCount();

    abstract protected int getSpanSize(Object item);

    abstract protected int getViewType(Object item);

    abstract protected int getLayoutRes(int viewType);

    abstract protected void bindItem(GridViewHolder holder, int position, int viewType, Object item);

    abstract protected void onItemClick(int position);

    public class GridViewHolder extends RecyclerView.ViewHolder {
        private View view;

        GridViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
        }
    }
}
