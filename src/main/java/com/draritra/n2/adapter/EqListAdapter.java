package com.draritra.n2.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draritra.n2.fota.control.LogHelper;
import com.draritra.n2.model.SelectableItem;
import com.priderio.life.R;

import java.util.List;

/**
 * Binds selectable EQ entries to rows showing the name and a use button. The selected entry's
 * button is disabled and labelled as used; every other entry's button is enabled and labelled use.
 */
public class EqListAdapter extends BaseQuickAdapter<SelectableItem, BaseViewHolder> {
    private final Context context;

    public EqListAdapter(Context context, List<SelectableItem> models) {
        super(R.layout.eq_item_view, models);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectableItem item) {
        helper.setText(R.id.eq_name, item.getName());
        // The selected row is logged at debug level each time it is bound.
        if (item.getSelected()) {
            LogHelper.logDebug("userd = " + item.getName());
            helper.setEnabled(R.id.eq_use, false);
            helper.setText(R.id.eq_use,context.getString(R.string.eq_used));
        } else {
            helper.setEnabled(R.id.eq_use, true);
            helper.setText(R.id.eq_use,context.getString(R.string.eq_use));
        }
    }
}
