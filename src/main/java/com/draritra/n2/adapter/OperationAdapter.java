/*
 * Each item is a "#"-separated string holding left text, right text, then a left and a right flag.
 * A flag of 1 colours that side red and anything else colours it textcolor3, so "A#B#1#0" shows A
 * in red and B in textcolor3.
 */
package com.draritra.n2.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderio.life.R;

import java.util.List;

public class OperationAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context context;

    public OperationAdapter(Context context, List<String> models) {
        super(R.layout.es901_my_operation_custom_item_view, models);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Both text views are registered as child click targets, so the adapter's child click
        // listener receives taps on either side.
        helper.addOnClickListener(new int[]{R.id.operation_d_click_l_tv});
        helper.addOnClickListener(new int[]{R.id.operation_d_click_r_tv});
        helper.setText(R.id.operation_d_click_l_tv, item.split("#")[0]);
        helper.setText(R.id.operation_d_click_r_tv, item.split("#")[1]);
        // A non-numeric flag makes parseInt throw, and a string with fewer than four parts fails
        // on indexing.
        boolean leftSelect = Integer.parseInt(item.split("#")[2]) == 1;
        boolean rightSelect = Integer.parseInt(item.split("#")[3]) == 1;

        if(leftSelect){
            helper.setTextColor(R.id.operation_d_click_l_tv, context.getResources().getColor(R.color.red));
        }else {
            helper.setTextColor(R.id.operation_d_click_l_tv, context.getResources().getColor(R.color.textcolor3));
        }
        if(rightSelect){
            helper.setTextColor(R.id.operation_d_click_r_tv, context.getResources().getColor(R.color.red));
        }else {
            helper.setTextColor(R.id.operation_d_click_r_tv, context.getResources().getColor(R.color.textcolor3));
        }
    }
}
