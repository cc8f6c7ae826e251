package com.draritra.n2.adapter

import android.content.Context
import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.draritra.n2.model.ToggleItem
import com.priderio.life.R

/**
 * One row per item: its label and a check box that shows whether it is chosen.
 */
class CheckBoxAdapter(context: Context, items: MutableList<ToggleItem>) :
    BaseQuickAdapter<ToggleItem, BaseViewHolder>(R.layout.check_box_item, items) {

    init {
        mContext = context
    }

    override fun convert(helper: BaseViewHolder, item: ToggleItem) {
        helper.setText(R.id.check_box_label, item.label)
        helper.getView<CheckBox>(R.id.check_box).isChecked = item.enabled
    }
}
