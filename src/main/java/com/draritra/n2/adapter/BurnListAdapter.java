/*
 * Binds each HeadsetEntity to a burn-list row: the burn name, a headset image, four progress bars
 * and a status line built from the item's burn time. convert sets the name and image, then hands
 * off to updateProgress. updateProgress asks BurnManager for the current record's mcuid to decide
 * whether the row is raised and marked. It then asks BurnSchedule for the level and offset of the
 * burn time to decide which bars are full and how far the active one has filled.
 */
package com.draritra.n2.adapter;

import com.bumptech.glide.Glide;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draritra.n2.activity.burn.audio.BurnSchedule;
import com.draritra.n2.analytics.DeviceConfigStore;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.utils.BurnManager;
import com.draritra.n2.model.BurnInfo;
import com.draritra.n2.model.HeadsetEntity;
import com.priderio.life.R;

import java.util.List;

public class BurnListAdapter extends BaseQuickAdapter<HeadsetEntity, BaseViewHolder> {

    private Context context;
    int defaultIconRes;
    public BurnListAdapter( Context context, List<HeadsetEntity> models) {
        super(R.layout.my_burn_list_item_view, models);
        this.context = context;
        defaultIconRes = R.drawable.headset_icon_default;

    }

    @Override
    protected void convert(BaseViewHolder helper, HeadsetEntity item) {
        // The name comes from the burn info and is set outside the try below, so getBurnInfo must
        // be non-null here.
        helper.setText(R.id.my_burn_list_item_name, item.getBurnInfo().getName());
        try {
            String deviceName = item.getBurnName() ;
            // Only "34" and "36" use color drawables named es602_color_<color> and
            // es303_color_<color>. Other devices pass the image URL to Glide, or defaultIconRes when
            // the URL is null or shorter than 3 characters.
            if (deviceName.equals("34") || deviceName.equals("36")) {
                String deviceColor = DeviceConfigStore.Companion.getInstance().loadDeviceColor(N2Application.getInstance().getDeviceInfo(),item.getBurnInfo().getHeadset());
                if(deviceColor.equals("")){
                    // An empty stored colour falls back to black, so for name "36" the drawable
                    // looked up is es303_color_black.
                    deviceColor = "black";
                }
                // getIdentifier returns 0 when no drawable of that name exists in the app package.
                int resId = N2Application.getInstance().getResources().getIdentifier((deviceName.equals("34")?"es602_color_" : "es303_color_") + deviceColor ,"drawable",N2Application.getInstance().getPackageName());
                helper.setImageResource(R.id.my_burn_headset_img, resId);
            }else {
                Glide.with(context).load(item.getImageUrl() != null && item.getImageUrl().length() >= 3 ? item.getImageUrl() : defaultIconRes).into((ImageView) helper.getView(R.id.my_burn_headset_img));
            }
        }catch (Exception e){
        }

        // Any exception while picking or loading the image is swallowed above, so progress is
        // still drawn for the row.
        updateProgress(helper, item);
    }

    private void updateProgress(BaseViewHolder helper, HeadsetEntity item) {

        //显示主机优化
        CardView card_view = (CardView) helper.getView(R.id.my_burn_card);
        boolean ismcu = false;

        // The row whose mcuid matches the current BurnManager record, ignoring case, gets
        // elevation 12 instead of 4 and a visible bluetooth icon; ismcu also turns part of the
        // progress text red further down.
        if ( BurnManager.getInstance(N2Application.getInstance()).getRecord().getMcuid().equalsIgnoreCase(item.getMcuid())){
            card_view.setCardElevation(12);
            ismcu = true ;
            helper.setVisible(R.id.my_burn_headset_bluetooth_img,ismcu);

        }else {
            card_view.setCardElevation(4);
            ismcu = false ;
            helper.setVisible(R.id.my_burn_headset_bluetooth_img,ismcu);
        }

        BurnInfo burnInfo = item.getBurnInfo();
        int level = BurnSchedule.getInstance(context).getLevel(burnInfo.getBurnTime());
        float percent = 0;
        // Because percent is 100 minus offset over the level's span, an offset of 0 gives a full
        // bar and an offset equal to the span gives an empty one.
        float offset = Long.valueOf(BurnSchedule.getInstance(context).getOffset(burnInfo.getBurnTime())).floatValue();
        // This default label stays when the level is outside 0 to 3, with percent left at 0; only
        // the first line of each level string is used as the format.
        String  label = context.getResources().getString(R.string.my_burn_now_pause_level1).split("\n")[0];
        // All four bars are reset first because rows are recycled, and a bar left from another
        // item would otherwise stay filled.
        helper.setProgress(R.id.my_burn_list_item_progress_shujin, 0);
        helper.setProgress(R.id.my_burn_list_item_progress_huoluo, 0);
        helper.setProgress(R.id.my_burn_list_item_progress_xiwu, 0);
        helper.setProgress(R.id.my_burn_list_item_progress_dalei, 0);
        switch (level) {
            case 0:
                // Level 0 fills only the first bar, measured against the span between the third
                // and fourth thresholds; an offset of a quarter of that span gives 100 - 25 = 75.
                float fourth = Long.valueOf(BurnSchedule.fourthThreshold - BurnSchedule.thirdThreshold).floatValue();
                label = context.getResources().getString(R.string.my_burn_now_pause_level1).split("\n")[0];
                percent = 100 - (offset / fourth) * 100;
                helper.setProgress(R.id.my_burn_list_item_progress_shujin, (int) percent);
                break;
            // Each higher level fills the earlier bars to 100 and draws the percent on the next
            // bar; level 3 measures against firstThreshold itself.
            case 1:
                float third = Long.valueOf(BurnSchedule.thirdThreshold - BurnSchedule.secondThreshold).floatValue();
                label = context.getResources().getString(R.string.my_burn_now_pause_level2).split("\n")[0];
                percent = 100 - (offset / third) * 100;
                helper.setProgress(R.id.my_burn_list_item_progress_shujin, 100);
                helper.setProgress(R.id.my_burn_list_item_progress_huoluo, (int) percent);
                break;
            case 2:
                float second = Long.valueOf(BurnSchedule.secondThreshold - BurnSchedule.firstThreshold).floatValue();
                label = context.getResources().getString(R.string.my_burn_now_pause_level3).split("\n")[0];
                percent = 100 - (offset / second) * 100;
                helper.setProgress(R.id.my_burn_list_item_progress_shujin, 100);
                helper.setProgress(R.id.my_burn_list_item_progress_huoluo, 100);
                helper.setProgress(R.id.my_burn_list_item_progress_xiwu, (int) percent);
                break;
            case 3:
                float first = Long.valueOf(BurnSchedule.firstThreshold).floatValue();
                label = context.getResources().getString(R.string.my_burn_now_pause_level4).split("\n")[0];
                percent = 100 - (offset / first) * 100;
                helper.setProgress(R.id.my_burn_list_item_progress_shujin, 100);
                helper.setProgress(R.id.my_burn_list_item_progress_huoluo, 100);
                helper.setProgress(R.id.my_burn_list_item_progress_xiwu, 100);
                helper.setProgress(R.id.my_burn_list_item_progress_dalei, (int) percent);
                break;
        }
        // A burn time equal to fourthThreshold shows the "none" text instead of a percent.
        if(burnInfo.getBurnTime() == (BurnSchedule.fourthThreshold)){
            helper.setText(R.id.my_burn_list_item_tv_progress, context.getResources().getString(R.string.my_burn_none));
        }else {
            // The percent is formatted with my_burn_doing_format and a percent sign is appended;
            // the result fills the level label's placeholder, and any commas are then stripped.
            String text = String.format(label, String.format(context.getResources().getString(R.string.my_burn_doing_format), percent) + "%");
            if (text.contains(",")) {
                text = text.replace(",", "");
            }
            if (ismcu) {
                SpannableString spannableString = new SpannableString(text);
                // For the matching row, the text is drawn red from index 24 when it starts with
                // "N", otherwise from index 8, through its end.
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red)), text.startsWith("N") ? 24 : 8, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                helper.setText(R.id.my_burn_list_item_tv_progress, spannableString);
            }else {
                helper.setText(R.id.my_burn_list_item_tv_progress, text);
            }
        }
        // Checked last, so a burn time of 0 replaces whatever text was set above with the done
        // text.
        if(burnInfo.getBurnTime() == (0)){
            helper.setText(R.id.my_burn_list_item_tv_progress,context.getResources().getString(R.string.my_burn_done));
        }

    }
}
