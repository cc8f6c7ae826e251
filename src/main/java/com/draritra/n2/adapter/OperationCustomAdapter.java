package com.draritra.n2.adapter;

import android.content.Context;

import com.priderio.life.R;

import java.util.List;

/**
 * Adapter for OperationCustom.
 */
public class OperationCustomAdapter extends com.b.a.a.a.b_2<String, com.b
        .a.a.a.c_2> {

    private Context context;

    public OperationCustomAdapter(Context context,List<String> datas) {
        super(R.layout.my_operation_custom_item_view, datas);
        this.context = context;
    }

    /**
     * Each item is "left#right#flag", e.g. "A#B#1". A flag of 1 colors both texts red. Fewer than
     * three parts, or a non-integer flag, throws.
     */
    @Override
    protected void a(final com.b.a.a.a.c_2 helper, final String
            data) {
        helper.a(R.id.operation_d_click_l_tv, data.split("#")[0]);
        helper.a(R.id.operation_d_click_r_tv, data.split("#")[1]);
        boolean selected = Integer.parseInt(data.split("#")[2]) == 1;
        if (selected) {
            helper.b(R.id.operation_d_click_l_tv, context
                    .getResources().getColor(R.color.red));
            helper.b(R.id.operation_d_click_r_tv, context
                    .getResources().getColor(R.color.red));
        } else {
            helper.b(R.id.operation_d_click_l_tv, context
                    .getResources().getColor(R.color.textcolor3));
            helper.b(R.id.operation_d_click_r_tv, context
                    .getResources().getColor(R.color.textcolor3));
        }
    }
}
