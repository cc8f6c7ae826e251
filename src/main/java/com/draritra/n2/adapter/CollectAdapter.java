/*
 * Binds each PlayableTrack of a favourites list to a collect_kg_item row through BaseQuickAdapter,
 * which calls convert once per row it shows. Rows with info show the remark as title, the filename
 * as second line and a VIP badge. setPlayingSong stores the current track and rebinds all rows, so
 * that convert can paint the matching row red by comparing info hashes.
 */
package com.draritra.n2.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import android.content.Context;
import android.view.View;

import com.draritra.n2.model.PlayableTrack;
import com.priderio.common.StringUtils;
import com.priderio.life.R;

import java.util.List;

public class CollectAdapter extends BaseQuickAdapter<PlayableTrack, BaseViewHolder> {

    /**
     * Track whose row is drawn red; null leaves every row in the normal colours.
     */
    private PlayableTrack playingSong = null;
    private Context context;

    public CollectAdapter(Context context,List<PlayableTrack> data) {
        super(R.layout.collect_kg_item, data);
        this.context=context;
    }

    public void setPlayingSong(PlayableTrack playing) {
        playingSong = playing;
        // A full rebind is needed because both the old and the new playing row have to change
        // colour.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, PlayableTrack item) {
        // A track without info shows only its name and singer, with the VIP badge hidden and the
        // plain colours. The more button is not set for it.
        if (null == item.getInfo()) {
            helper.setText(R.id.collect_music_name, item.getSongName());
            helper.setText(R.id.collect_singer_name, item.getSingerName());
            try {
                helper.getView(R.id.vip_img).setVisibility(View.GONE);
            }catch (Exception e){}
            helper.setTextColor(R.id.collect_music_name, context.getResources().getColor(R.color.textcolor3));
            helper.setTextColor(R.id.collect_singer_name, context.getResources().getColor(R.color.textcolor9));
        } else {
            // Every ".mp3" in the remark is dropped, so "Song.mp3" shows as "Song".
            helper.setText(R.id.collect_music_name, item.getInfo().getRemark().replace(".mp3",""));
            helper.setText(R.id.collect_singer_name, item.getInfo().getFilename());
            try {
                if(item.getInfo().isVip()){
                    helper.getView(R.id.vip_img).setVisibility(View.VISIBLE);
                }else {
                    helper.getView(R.id.vip_img).setVisibility(View.GONE);
                }
            }catch (Exception e){}
            // let the more button report child clicks to the adapter
            helper.addOnClickListener(new int[]{R.id.collect_more_btn});
            try{
                // Rows match only when both hashes are non-empty and equal, so two tracks with
                // empty hashes never highlight each other. An exception in this block is
                // swallowed, and the colour calls after the failing one are skipped.
                if (playingSong != null && playingSong.getInfo() != null && !StringUtils.isEmpty(playingSong.getInfo().getHash())
                        && !StringUtils.isEmpty(item.getInfo().getHash()) && playingSong.getInfo().getHash()
                        .equals(item.getInfo().getHash())) {
                    helper.setTextColor(R.id.collect_music_name, context.getResources().getColor(R.color.textcolor_red));
                    helper.setTextColor(R.id.collect_singer_name, context.getResources().getColor(R.color.textcolor_red));
                }else{
                    // Without a match, a non-zero bitrate gives the title textcolor9 and a zero
                    // bitrate gives it textcolor3; the singer line is textcolor9 either way.
                    if (item.getInfo().getBitrate() != 0){
                        helper.setTextColor(R.id.collect_music_name, context.getResources().getColor(R.color.textcolor9));
                    }else {
                        helper.setTextColor(R.id.collect_music_name, context.getResources().getColor(R.color.textcolor3));
                    }
                    helper.setTextColor(R.id.collect_singer_name, context.getResources().getColor(R.color.textcolor9));
                }
            }catch (Exception e){}
        }

    }


}
