/*
 * Backs a list view of album rows drawn from one of two lists, singer albums or search albums,
 * chosen by the sourceType string. The setters replace one list's contents and redraw.
 * setSearchAlbums also switches the source to "search", while singer albums are shown only while
 * the source is "singer", which is the default and the value a null type resets to. getCount,
 * getItem and getView all read the same flag, so the flag and the matching list must be set before
 * the next redraw. Rows reuse inflated views through a ViewHolder kept in each view's tag.
 */
package com.draritra.n2.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draritra.message.action.AlbumMsgProto;
import com.draritra.n2.utils.FrescoUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.priderio.kugoo.kgentities.KGSearchAlbums;
import com.priderio.kugoo.kgentities.KGSingerAlbums;
import com.priderio.life.R;

import java.util.ArrayList;
import java.util.List;

public class AlbumListAdapter extends BaseAdapter {
    private final List<AlbumMsgProto.AlbumMsg> protoAlbums = new ArrayList<>();
    private final List<KGSingerAlbums.DataBean.InfoBean> singerAlbums = new ArrayList<>();
    private final List<KGSearchAlbums.DataBean.InfoBean> searchAlbums = new ArrayList<>();
    /**
     * getItem matches only "singer" and "search" exactly. getCount and getView treat any value
     * other than "singer" as the search source.
     */
    private String sourceType = "singer";
    private final LayoutInflater inflater;
    /**
     * True shows only the publish time as the subtitle. False prefixes it with the singer name and
     * two spaces.
     */
    private boolean showDateOnly;
    /**
     * Both builder and publishTime are overwritten for every row in getView, so they carry nothing
     * from one row to the next.
     */
    private StringBuilder builder;
    private String publishTime;

    public AlbumListAdapter(Activity activity, boolean showDateOnly) {
        this.inflater = LayoutInflater.from(activity);
        this.showDateOnly = showDateOnly;
    }

    /**
     * A null type falls back to "singer", so the source is never left null.
     */
    public void setSourceType(String type) {
        if (type != null) {
            this.sourceType = type;
        } else {
            this.sourceType = "singer";
        }
    }

    /**
     * Leaves the source type unchanged, so after setSearchAlbums these rows show only once
     * setSourceType("singer") is called.
     */
    public void setSingerAlbums(List<KGSingerAlbums.DataBean.InfoBean> albums) {
        singerAlbums.clear();
        // Null or empty input leaves the list empty, giving a count of 0 under the singer source.
        if (albums != null && albums.size() > 0) {
            singerAlbums.addAll(albums);
        }
        notifyDataSetChanged();
    }

    public void setSearchAlbums(List<KGSearchAlbums.DataBean.InfoBean> albums) {
        // Switching the source first means the redraw below already reads the search list.
        setSourceType("search");
        searchAlbums.clear();
        if (albums != null && albums.size() > 0) {
            searchAlbums.addAll(albums);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // For example, with the source "search", 5 search albums and 12 singer albums, the count
        // is 5.
        return sourceType.equals("singer") ? singerAlbums.size() : searchAlbums.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end, or an unmatched source type, return null instead of throwing.
        if (sourceType.equals("singer") && singerAlbums.size() > position) {
            return singerAlbums.get(position);
        } else if (sourceType.equals("search") && searchAlbums.size() > position) {
            return searchAlbums.get(position);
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
        // Inflation and the view lookups run only for a fresh row. Recycled rows take their holder
        // from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_music_playlist, parent, false);
            holder = new ViewHolder();
            holder.cover = convertView.findViewById(R.id.music_icon);
            holder.name = convertView.findViewById(R.id.music_name);
            holder.subtitle = convertView.findViewById(R.id.singer_name);
            holder.moreButton = convertView.findViewById(R.id.more_btn);
            holder.playingIcon = convertView.findViewById(R.id.icon_music_playing);
            holder.labelLayout = convertView.findViewById(R.id.lable_layout);
            holder.labelIcon = convertView.findViewById(R.id.lable_icon);
            holder.labelText = convertView.findViewById(R.id.lable_text);
            holder.background = convertView.findViewById(R.id.item_my_image_bg);
            // Set once at inflation and never changed on rebind, so every row keeps this
            // background visible.
            holder.background.setVisibility(View.VISIBLE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String imgUrl;
        String name;
        if (sourceType.equals("singer")) {
            // The "{size}" placeholder in the image URL template is replaced with 480 before
            // loading.
            imgUrl = singerAlbums.get(position).getImgurl().replace("{size}", "480");
            name = singerAlbums.get(position).getAlbumname();
            publishTime = singerAlbums.get(position).getPublishtime();
            if (showDateOnly) {
                holder.subtitle.setText(publishTime);
            } else {
                builder = new StringBuilder("");
                // For singer "S" and publish time "T", the subtitle reads "S  T".
                builder.append(singerAlbums.get(position).getSingername()).append("  ").append(publishTime);
                holder.subtitle.setText(builder.toString());
            }
        } else {
            imgUrl = searchAlbums.get(position).getImg().replace("{size}", "480");
            name = searchAlbums.get(position).getAlbumname();
            publishTime = searchAlbums.get(position).getPublish_time();
            if (showDateOnly) {
                holder.subtitle.setText(publishTime);
            } else {
                builder = new StringBuilder();
                builder.append(searchAlbums.get(position).getSinger()).append("  ").append(publishTime);
                holder.subtitle.setText(builder.toString());
            }
        }
        // Passes default_artist_cover as the fallback resource along with the URL.
        FrescoUtils.loadUrlWithFallbackRes(holder.cover, imgUrl, R.drawable.default_artist_cover);
        holder.name.setText(name);
        // These views are reset on every bind so that a recycled row does not keep a previous
        // row's state. INVISIBLE hides the label but keeps its space in the layout.
        holder.moreButton.setVisibility(View.VISIBLE);
        holder.moreButton.setImageResource(R.drawable.music_icon_enter);
        holder.labelLayout.setVisibility(View.INVISIBLE);
        return convertView;
    }

    /**
     * Caches one row's child views so rebinding skips findViewById.
     */
    class ViewHolder {
        SimpleDraweeView cover;
        TextView name;
        TextView subtitle;
        ImageView moreButton;
        ImageView playingIcon;
        View labelLayout;
        ImageView labelIcon;
        TextView labelText;
        View background;
    }
}
