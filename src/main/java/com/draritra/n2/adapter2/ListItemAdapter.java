/*
 * Generic ListView adapter that inflates one fixed layout for every row and leaves filling it to
 * the subclass. getView reuses a recycled row when it is given one, finds the row view again
 * through a small cache kept in the row's tag, and then passes that view, the position and the
 * item to bindView.
 */
package com.draritra.n2.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

abstract public class ListItemAdapter<T> extends BaseAdapter {

    private LayoutInflater inflater;
    private List<T> items;
    private int layoutRes;

    public ListItemAdapter(Context context, int layoutRes, List<T> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.layoutRes = layoutRes;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        // A null list or a position past the end gives null, so bindView must accept a null item.
        return (items == null || position >= items.size()) ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewCache holder;

        if (convertView == null) {
            convertView = inflater.inflate(layoutRes, parent, false);
            holder = new ViewCache();
            holder.view = convertView;
            convertView.setTag(holder);
        } else {
            holder = (ViewCache) convertView.getTag();
        }

        bindView(holder.view, position, getItem(position));

        return convertView;
    }

    private class ViewCache {
        View view;
    }

    abstract protected void bindView(View view, int position, T item);
}
