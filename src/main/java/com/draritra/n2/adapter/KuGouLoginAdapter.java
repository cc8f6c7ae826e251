/*
 * Binds each account entry of a KuGouMultiEntity response to a kugou_multi_choose_adapter row,
 * showing its nickname and loading its picture with Glide into the icon view.
 */
package com.draritra.n2.adapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import android.content.Context;
import android.widget.ImageView;

import com.draritra.n2.utils.DensityUtils;
import com.draritra.equalizer.view.RoundedCornersTransformation;
import com.priderio.kugoo.kgentities.KuGouMultiEntity;
import com.priderio.life.R;

import java.util.List;

public class KuGouLoginAdapter extends BaseQuickAdapter<KuGouMultiEntity.DataBean.InfoListBean, BaseViewHolder> {

    private Context context;
    public KuGouLoginAdapter(Context context,List<KuGouMultiEntity.DataBean.InfoListBean> data) {
        super(R.layout.kugou_multi_choose_adapter, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, KuGouMultiEntity.DataBean.InfoListBean item) {
        helper.setText(R.id.kugou_login_name,item.getNickname());
        // A row with no picture has its icon cleared.
        ImageView head=helper.getView(R.id.kugou_login_icon);
        if(item.getPic() != null){
            // The picture is centre-cropped first and then given rounded corners whose radius is
            // 20 dp converted to pixels for this screen.
            Glide.with(context).load(item.getPic()).transform(new CenterCrop(),new RoundedCornersTransformation(context, DensityUtils.dp2px(context,20))).into(head);
        }else{
            // Clearing cancels any load still pending for this recycled view, so a picture from an
            // earlier row cannot land in it later.
            Glide.with(context).clear(head);
            head.setImageDrawable(null);
        }
    }
}
