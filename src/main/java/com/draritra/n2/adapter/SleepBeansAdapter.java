/*
 * Binds a list of TrackInfo rows to three row layouts, choosing the layout by item type: 0 for
 * selected, 1 for all and 2 for playing. For each row, convert first works out a local fallback
 * drawable from the artist string. It then checks the network once and has Glide load either the
 * album value (when online) or that drawable into the row's image, with centre cropping and a
 * corner radius that differs per layout. It also fills the row's text from a TrackInfo getter
 * chosen by the app's language string resource. Row-specific state comes from isDownloaded for
 * type 0 and from isFavorite for types 1 and 2.
 */
package com.draritra.n2.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draritra.equalizer.view.RoundedCornersTransformation;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.model.TrackInfo;
import com.draritra.n2.utils.DensityUtils;
import com.priderio.common.NetworkUtils;
import com.priderio.life.R;

import java.util.List;

public class SleepBeansAdapter extends BaseMultiItemQuickAdapter<TrackInfo, BaseViewHolder> {

    /**
     * Used for Glide requests, string lookup and dp conversion, while the drawable lookup and
     * network check go through the N2Application instance instead.
     */
    private Context context;

    /**
     * Each registered type number must match what the items report as their type, or the library
     * cannot pick a layout for that row.
     */
    public SleepBeansAdapter(Context context, List<TrackInfo> data) {
        super(data);
        this.context = context;
        addItemType(0, R.layout.my_sleepbeans_item_selected_view);
        addItemType(1, R.layout.my_sleepbeans_item_all_view);
        addItemType(2, R.layout.my_sleepbeans_item_playing_view);
    }

    @Override
    protected void convert(BaseViewHolder helper, TrackInfo item) {
        // After the next steps imgId is never 0: it is either the looked-up drawable or the
        // default play image.
        int imgId = 0;
        int drawableId = 0;
        String code_n2 = item.getArtist();
        // Local fallback image named after the track code, used when offline
        if (!TextUtils.isEmpty(code_n2)) {
            // getIdentifier returns 0 when no drawable has that name, so an artist of "Rain" looks
            // for sleep_default_rain and falls back if it is absent.
            drawableId = N2Application.getInstance().getResources().getIdentifier("sleep_default_" + code_n2.toLowerCase(), "drawable", N2Application.getInstance().getPackageName());
        }
        if (drawableId != 0) {
            imgId = drawableId;
        } else {
            imgId = R.drawable.music_play_img_default;
        }
        // Offline, the album value is not loaded; the artist-based or default drawable is shown
        // instead, and a failed online load shows the error drawable.
        boolean isNetwork = NetworkUtils.isNetworkAvailable(N2Application.getInstance());
        String desc = "";
        switch (helper.getItemViewType()) {
            case 0:
                // The three visibilities are set together: a downloaded row shows only the empty
                // icon, any other row shows the delete icon and the text.
                helper.setVisible(R.id.beans_item_delete_icon, item.isDownloaded() ? false : true);
                helper.setVisible(R.id.beans_item_selected_tv, item.isDownloaded() ? false : true);
                helper.setVisible(R.id.beans_item_empty_icon, item.isDownloaded() ? true : false);
                if (!item.isDownloaded()) {
                    Glide.with(context)
                            .load(isNetwork ? item.getAlbum() : imgId)
                            .placeholder(R.drawable.beans_empty_shape)
                            .error(R.drawable.beans_empty_shape)
                            .transform(new CenterCrop(), new RoundedCornersTransformation(context, DensityUtils.dp2px(context, 15f)))
                            .into((ImageView) helper.getView(R.id.beans_item_selected_icon));
                    desc = item.getTitle();
                    // desc starts as the title; en-us, ru-ru, de-de, ja-jp and ko-kr use
                    // getLyricUrl, zh-hk uses getCoverUrl, and any other language value keeps the
                    // title.
                    switch (context.getResources().getString(R.string.language)) {
                        case "en-us":
                        case "ru-ru":
                        case "de-de":
                        case "ja-jp":
                        case "ko-kr":
                            desc = item.getLyricUrl();
                            break;
                        case "zh-hk":
                            desc = item.getCoverUrl();
                            break;
                    }
                    helper.setText(R.id.beans_item_selected_tv, desc);
                } else {
                    // A downloaded row gets only the empty shape, with no transform and no text
                    // set, since its text view is hidden above.
                    Glide.with(context)
                            .load(R.drawable.beans_empty_shape)
                            .placeholder(R.drawable.beans_empty_shape)
                            .error(R.drawable.beans_empty_shape)
                            .into((ImageView) helper.getView(R.id.beans_item_selected_icon));
                }
                break;
            case 1:
                Glide.with(context)
                        .load(isNetwork ? item.getAlbum() : imgId)
                        .placeholder(R.drawable.headset_default)
                        .error(R.drawable.beans_circle_shape)
                        .transform(new CenterCrop(), new RoundedCornersTransformation(context, DensityUtils.dp2px(context, 46f)))
                        .into((ImageView) helper.getView(R.id.beans_item_all_icon));
                desc = item.getTitle();
                switch (context.getResources().getString(R.string.language)) {
                    case "en-us":
                    case "ru-ru":
                    case "de-de":
                    case "ja-jp":
                    case "ko-kr":
                        desc = item.getLyricUrl();
                        break;
                    case "zh-hk":
                        desc = item.getCoverUrl();
                        break;
                }
                helper.setText(R.id.beans_item_all_tv, desc);
                // Both branches set an icon, so a reused row view never keeps the icon of the item
                // it showed before.
                if (!item.isFavorite()) {
                    helper.setImageResource(R.id.beans_item_all_play, R.drawable.sleep_beans_icon_try_play);
                } else {
                    helper.setImageResource(R.id.beans_item_all_play, R.drawable.sleep_beans_icon_try_pause);
                }
                break;
            case 2:
                Glide.with(context)
                        .load(isNetwork ? item.getAlbum() : imgId)
                        .placeholder(R.drawable.beans_empty_shape)
                        .error(R.drawable.beans_empty_shape)
                        .transform(new CenterCrop(), new RoundedCornersTransformation(context, DensityUtils.dp2px(context, 13f)))
                        .into((ImageView) helper.getView(R.id.beans_item_playing_icon));
                desc = item.getTitle();
                switch (context.getResources().getString(R.string.language)) {
                    case "en-us":
                    case "ru-ru":
                    case "de-de":
                    case "ja-jp":
                    case "ko-kr":
                        desc = item.getLyricUrl();
                        break;
                    case "zh-hk":
                        desc = item.getCoverUrl();
                        break;
                }
                helper.setText(R.id.beans_item_playing_tv, desc);
                // isFavorite true shows the doing overlay and dims the cover to half opacity;
                // false hides the overlay and restores full opacity, resetting any state left by a
                // reused view.
                if (item.isFavorite()) {
                    helper.setVisible(R.id.beans_item_playing_icon_doing, true);
                    helper.setAlpha(R.id.beans_item_playing_icon, 0.5f);
                } else {
                    helper.setVisible(R.id.beans_item_playing_icon_doing, false);
                    helper.setAlpha(R.id.beans_item_playing_icon, 1.0f);
                }
                break;
        }
    }
}
