/*
 * Backs a single-choice list: each string becomes a row, and the row at selectedIndex shows a
 * check icon and red text, while the others hide the check and use black. The index given to the
 * constructor is the first choice; setSelectedIndex moves it and redraws the list, and
 * getSelectedIndex reads it back.
 */
package com.draritra.n2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priderio.life.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for OperationSetting.
 */
public class OperationSettingAdapter extends BaseAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    private final List<String> items = new ArrayList<>();
    /**
     * A value that matches no position, such as -1, leaves every row unchecked.
     */
    private int selectedIndex;

    public OperationSettingAdapter(Context context,List<String> items, int initIndex) {
        this.context = context;
        this.selectedIndex = initIndex;
        this.items.clear();
        // Copied into the adapter's own list, so later changes to the caller's list are not seen.
        this.items.addAll(items);
        inflater = LayoutInflater.from(context);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        if (items != null && items.size() > position) {
            return items.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OperationSettingHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_operation_setting_dialog, parent, false);
            holder = new OperationSettingHolder();
            holder.label = (TextView) convertView.findViewById(R.id.txt);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.img);
            convertView.setTag(holder);
        } else {
            holder = (OperationSettingHolder) convertView.getTag();
        }

        holder.label.setText(items.get(position));

        // Both branches set the icon and the color, so a reused row never keeps the look of its
        // previous position.
        if (selectedIndex == position) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.label.setTextColor(context.getColor(R.color.textcolor_red));
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so labels line up the same on
            // checked and unchecked rows.
            holder.checkIcon.setVisibility(View.INVISIBLE);
            holder.label.setTextColor(context.getColor(R.color.black));
        }
        return convertView;
    }

    class OperationSettingHolder {
        TextView label;
        ImageView checkIcon;
    }

}
