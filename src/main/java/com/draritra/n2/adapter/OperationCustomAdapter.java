/*
 * Binds strings of the form "left#right#flag" to list rows, putting the first two parts in two
 * text views and coloring both red when the flag parses to 1, otherwise textcolor3.
 */
package com.draritra.n2.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import android.content.Context;

import com.priderio.life.R;

import java.util.List;

/**
 * Adapter for OperationCustom.
 */
public class OperationCustomAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private Context context;

    public OperationCustomAdapter(Context context,List<String> datas) {
        super(R.layout.my_operation_custom_item_view, datas);
        this.context = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final String
            data) {
        // Each string needs at least three '#'-separated parts with an integer third part; for
        // example "a#b#1" shows "a" and "b" in red, and "a#b#0" shows them in textcolor3.
        helper.setText(R.id.operation_d_click_l_tv, data.split("#")[0]);
        helper.setText(R.id.operation_d_click_r_tv, data.split("#")[1]);
        boolean selected = Integer.parseInt(data.split("#")[2]) == 1;
        if (selected) {
            helper.setTextColor(R.id.operation_d_click_l_tv, context
                    .getResources().getColor(R.color.red));
            helper.setTextColor(R.id.operation_d_click_r_tv, context
                    .getResources().getColor(R.color.red));
        } else {
            helper.setTextColor(R.id.operation_d_click_l_tv, context
                    .getResources().getColor(R.color.textcolor3));
            helper.setTextColor(R.id.operation_d_click_r_tv, context
                    .getResources().getColor(R.color.textcolor3));
        }
    }
}
