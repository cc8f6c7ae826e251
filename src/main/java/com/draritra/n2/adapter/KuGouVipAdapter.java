/*
 * Binds UserVipMsgEntity items to kugou_vip_info_item cards, each sized to half of the usable
 * screen width. The betweenTime string is split at '#' into a title and a time text. The first
 * character of the time text chooses its size and colour.
 */
package com.draritra.n2.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.draritra.n2.activity.kugou_music.KuGouInfoActivity;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.utils.DensityUtils;
import com.priderio.kugoo.kgentities.UserVipMsgEntity;
import com.priderio.life.R;

import java.util.List;

public class KuGouVipAdapter extends BaseQuickAdapter<UserVipMsgEntity, BaseViewHolder> {

    private Context context;
    private int position=0;
    public KuGouVipAdapter(Context context,List<UserVipMsgEntity> data) {
        super(R.layout.kugou_vip_info_item, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserVipMsgEntity item) {
        String betweenDate=item.getBetweenTime();
        // getBetweenTime must hold a '#'; without one the split gives a single element and index 1
        // throws.
        helper.setText(R.id._kugou_vip_item_title,betweenDate.split("#")[0]);
        helper.setText(R.id._kugou_vip_item_time,betweenDate.split("#")[1]);
        // This local shadows the field: the width is measured through KuGouInfoActivity.instance,
        // while the colours below use the adapter's own context.
        Context context= KuGouInfoActivity.instance;
        int screenWidth= DensityUtils.getScreenWidth(context);
        View root=helper.getView(R.id.kugou_vip_root);
        ViewGroup.LayoutParams params=root.getLayoutParams();
        // With more than two items, an extra 100 pixels are taken off before halving. For example,
        // on a 1080-pixel screen with three items, if 75 dp converts to 225, the width is (1080 -
        // 100 - 225) / 2 = 377 by integer division.
        params.width=(screenWidth-(getData().size()>2?100:0)- DensityUtils.dp2px(N2Application.getInstance(),75))/2;
         root.setLayoutParams(params);
         TextView tv_time = helper.getView(R.id._kugou_vip_item_time);
         ConstraintLayout.LayoutParams params_time=(ConstraintLayout.LayoutParams)tv_time.getLayoutParams();
         // The time text is kept 10 dp narrower than its card.
         params_time.width=params.width -DensityUtils.dp2px(N2Application.getInstance(),10);
         tv_time.setLayoutParams(params_time);
         //小功能字体变灰
        String time=betweenDate.split("#")[1];
        // A time text starting with "2" gets size 10 and textcolor3; any other gets size 8 and
        // color_b3b3b3.
        if(time.startsWith("2")) {
            tv_time.setTextSize(10);
            tv_time.setTextColor(this.context.getResources().getColor(R.color.textcolor3));
        }else{
            tv_time.setTextSize(8);
            tv_time.setTextColor(this.context.getResources().getColor(R.color.color_b3b3b3));
        }
    }
}
