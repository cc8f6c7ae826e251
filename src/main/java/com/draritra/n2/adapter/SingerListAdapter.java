/*
 * Lists singers as rows showing name and image, backed by one list that setItems replaces before
 * each redraw. showCover, fixed at construction, picks between two row layouts when a row is first
 * inflated. On every bind the subtitle is hidden, the more button shows the enter icon and the
 * label area is made invisible, so recycled rows never keep other states.
 */
package com.draritra.n2.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draritra.message.action.ArtistMsgProto;
import com.draritra.n2.utils.FrescoUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.priderio.kugoo.kgentities.KGSinger;
import com.priderio.life.R;

import java.util.ArrayList;
import java.util.List;

public class SingerListAdapter extends BaseAdapter {
    private final List<ArtistMsgProto.ArtistMsg> protoList = new ArrayList<>();
    private final List<KGSinger.DataBean.InfoBean> singers = new ArrayList<>();
    private final LayoutInflater inflater;
    /**
     * Chosen once in the constructor. Since it never changes, every recycled view already has the
     * layout this flag selects.
     */
    private boolean showCover;

    public SingerListAdapter(Activity activity, boolean showCover) {
        this.inflater = LayoutInflater.from(activity);
        this.showCover = showCover;
    }

    public void setItems(List<KGSinger.DataBean.InfoBean> singers) {
        this.singers.clear();
        if (singers != null && singers.size() > 0) {
            this.singers.addAll(singers);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return singers.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end return null.
        if (singers.size() > position) {
            return singers.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Layout choice happens only for fresh views. Recycled rows keep the layout they were
            // inflated with.
            convertView = inflater.inflate(showCover ? R.layout.item_music_playlist : R.layout.item_music_playlist_2, parent, false);
            holder = new ViewHolder();
            holder.cover = convertView.findViewById(R.id.music_icon);
            holder.name = convertView.findViewById(R.id.music_name);
            holder.subtitle = convertView.findViewById(R.id.singer_name);
            holder.moreButton = convertView.findViewById(R.id.more_btn);
            holder.playingIcon = convertView.findViewById(R.id.icon_music_playing);
            holder.labelLayout = convertView.findViewById(R.id.lable_layout);
            holder.labelIcon = convertView.findViewById(R.id.lable_icon);
            holder.labelText = convertView.findViewById(R.id.lable_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(singers.get(position).getSingername());
        // GONE removes the subtitle's space, leaving the name alone in the text area.
        holder.subtitle.setVisibility(View.GONE);
        // The "{size}" placeholder in the singer image URL template is replaced with 480 before
        // loading.
        FrescoUtils.loadUrlWithDefaultCover(holder.cover, singers.get(position).getImgurl().replace("{size}", "480"));
        holder.moreButton.setVisibility(View.VISIBLE);
        holder.moreButton.setImageResource(R.drawable.music_icon_enter);
        // INVISIBLE hides the label but keeps its space, so rows stay aligned.
        holder.labelLayout.setVisibility(View.INVISIBLE);
        return convertView;
    }

    class ViewHolder {
        SimpleDraweeView cover;
        TextView name;
        TextView subtitle;
        ImageView moreButton;
        ImageView playingIcon;
        View labelLayout;
        ImageView labelIcon;
        TextView labelText;
    }
}
