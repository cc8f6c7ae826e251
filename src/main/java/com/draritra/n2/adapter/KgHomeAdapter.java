/*
 * Renders a music home feed as a multi-type list in which the same adapter class serves both the
 * outer feed and every nested horizontal list. Outer rows of type 6 use their title as a key to
 * pick one data source on the item, build leaf items of type 0, 1, 2, 3 or 4 from it, and hand
 * them to a fresh nested KgHomeAdapter. Leaf clicks are handled by listeners registered in the
 * outer convert, so they either start an activity or forward to the outer adapter's FM and scroll
 * listeners. Several handlers store a MediaItem in the application object and pass only its key
 * under "playlist_key". Type 5 rows are section titles, and type 7 shows an empty layout with
 * nothing bound.
 */
package com.draritra.n2.adapter;

import com.bumptech.glide.Glide;
import com.draritra.n2.utils.MusicUtils;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draritra.n2.activity.AlbumDetailsActivity;
import com.draritra.n2.activity.AlbumDetailsTActivity;
import com.draritra.n2.activity.MusicKindTypeActivity;
import com.draritra.n2.activity.PlaylistListActivity;
import com.draritra.n2.activity.SingerActivity;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.model.MediaItem;
import com.draritra.n2.utils.DensityUtils;
import com.draritra.equalizer.view.RoundedCornersTransformation;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.priderio.kugoo.kgentities.KGCategoryParent;
import com.priderio.kugoo.kgentities.KGFMEntities;
import com.priderio.kugoo.kgentities.KGHotSpecial;
import com.priderio.kugoo.kgentities.KGRank;
import com.priderio.kugoo.kgentities.KGSinger;
import com.priderio.kugoo.kgentities.SleepEntity;
import com.priderio.life.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The base adapter reads each item's getItemType to pick one of the layouts registered in the
 * constructor, then calls convert to bind it.
 */
public class KgHomeAdapter extends BaseMultiItemQuickAdapter<KgHomeAdapter.HomeItem, BaseViewHolder> {

    /**
     * Used for Glide loads, drawable lookups, string formatting and starting activities; each
     * nested adapter is built with this same context.
     */
    private Context context;
    /**
     * Read only when a nested FM item is clicked; the click handler is created in this adapter's
     * convert, so the outer adapter's field is the one consulted, and it may be set at any time
     * before the click.
     */
    private FmSelectListener fmSelectListener; // fm选择监听
    /**
     * Read by the recommend and sleep lists' scroll callbacks, which belong to this outer adapter,
     * so nested adapters never need their own listener.
     */
    private ScrollListener scrollListener; // 滚动监听器

    /**
     * Registers the type-to-layout map; convert binds types 0 to 6 and 41, while type 7 falls to
     * default and only shows its layout.
     */
    public KgHomeAdapter(Context context, List<HomeItem> data) {
        super(data);
        this.context = context;
        addItemType(0, R.layout.music_kg_recommend);
        addItemType(1, R.layout.music_kg_rank);
        addItemType(5, R.layout.music_kg_title);
        addItemType(6, R.layout.music_kg_recyclerview);
        addItemType(2, R.layout.music_kg_singer);
        addItemType(3, R.layout.music_kg_fm);
        addItemType(4, R.layout.music_kg_scenes);
        addItemType(41, R.layout.music_kg_scenes_grid);
        addItemType(7, R.layout.music_kg_empty);
    }

    /**
     * Runs on every bind of a recycled holder, so a type 6 row builds a new nested adapter and new
     * click handlers each time it scrolls back into view.
     */
    @Override
    protected void convert(BaseViewHolder helper, final HomeItem item) {
        switch (helper.getItemViewType()) {
            // Type 1 leaf binds below need rankInfo set with at least one song, which the rvRank
            // branch supplies through setRankInfo.
            case 0:
                // 推荐
                helper.setText(R.id.music_recommend_title, item.title)
                        .setText(R.id.music_recommend_count, formatPlayCount(item.playCount))
                        .addOnClickListener(new int[]{R.id.music_recommend_img});
                // Visibility is set in both branches because a recycled holder may still carry the
                // state left by a sleep item with headsetVisible false.
                if (!item.headsetVisible) {
                    helper.setVisible(R.id.music_recommend_count,false);
                    helper.setVisible(R.id.music_recommend_headset,false);
                }else {
                    helper.setVisible(R.id.music_recommend_count,true);
                    helper.setVisible(R.id.music_recommend_headset,true);
                }
                // Loads the remote image center-cropped with 15dp rounded corners, showing the
                // rectangle placeholder until it arrives.
                Glide.with(context)
                        .load(item.imgUrl)
                        .placeholder(R.drawable.shape_my_placeholder_rect_bg)
                        .transform(new CenterCrop(), new RoundedCornersTransformation(context, DensityUtils.dp2px(context, 15.0F)))
                        .into((ImageView) helper.getView(R.id.music_recommend_img));
                break;
            case 1:
                // 排行
                helper.setText(R.id.music_rank_title, item.title)
                        .addOnClickListener(new int[]{R.id.music_rank_root});
                // The rank name is split on "-". Three or more parts, as in "A-B-C", show "1.C" as
                // the song and "A-B" as the singer line. Otherwise, as in "Singer-Song", part 1 is
                // the song and part 0 the singer. A name with no "-" is shown whole as the song.
                if (item.rankInfo.getSonginfo().get(0).getSongname().split("-").length > 2) {
                    helper.setText(R.id.music_rank_song_one, "1." + item.rankInfo.getSonginfo().get(0).getSongname().split("-")[2]);
                    helper.setText(R.id.music_rank_singer_one, "\t\t" + item.rankInfo.getSonginfo().get(0).getSongname().split("-")[0]
                            + "-" + item.rankInfo.getSonginfo().get(0).getSongname().split("-")[1]);
                } else {
                    helper.setText(R.id.music_rank_song_one, "1." + MusicUtils.titleOf(item.rankInfo.getSonginfo().get(0).getSongname(), "-"));
                    helper.setText(R.id.music_rank_singer_one, "\t\t" + item.rankInfo.getSonginfo().get(0).getSongname().split("-")[0]);
                }
                // Ranks two and three always use the two-part form; a missing song leaves its
                // lines empty.
                setRankLine(helper, R.id.music_rank_song_two, R.id.music_rank_singer_two, item.rankInfo, 1);
                setRankLine(helper, R.id.music_rank_song_third, R.id.music_rank_singer_third, item.rankInfo, 2);
                Glide.with(context)
                        .load(item.imgUrl)
                        .placeholder(R.drawable.shape_my_placeholder_rect_bg)
                        .transform(new CenterCrop(), new RoundedCornersTransformation(context, DensityUtils.dp2px(context, 15.0F)))
                        .into((ImageView) helper.getView(R.id.music_rank_img));
                break;
            case 2:
                // 歌手
                helper.setText(R.id.music_singer_title, item.title)
                        .addOnClickListener(new int[]{R.id.music_singer_img});
                // Singer avatars use the circle placeholder and a larger 40dp corner radius than
                // the other cards.
                Glide.with(context)
                        .load(item.imgUrl)
                        .placeholder(R.drawable.shape_my_placeholder_circle_bg)
                        .transform(new CenterCrop(), new RoundedCornersTransformation(context, DensityUtils.dp2px(context, 40.0F)))
                        .into((ImageView) helper.getView(R.id.music_singer_img));
                break;
            case 3:
                // 电台
                helper.setText(R.id.music_fm_title, item.title)
                        .addOnClickListener(new int[]{R.id.music_fm_img});
                Glide.with(context)
                        .load(item.imgUrl)
                        .placeholder(R.drawable.shape_my_placeholder_rect_bg)
                        .transform(new CenterCrop(), new RoundedCornersTransformation(context, DensityUtils.dp2px(context, 15.0F)))
                        .into((ImageView) helper.getView(R.id.music_fm_img));
                break;
            case 4:
                // 场景
                helper.setText(R.id.music_scenes_title, item.title)
                        .addOnClickListener(new int[]{R.id.music_scenes_img});
                // For type 4 imgUrl holds a drawable resource name from categoryKey, for example
                // "kg_type_mood", resolved in the app package; getIdentifier yields 0 when no such
                // drawable exists.
                int imgId = context.getResources().getIdentifier(item.imgUrl, "drawable", context.getPackageName());
                Glide.with(context)
                        .load(imgId)
                        .placeholder(R.drawable.shape_my_placeholder_rect_bg)
                        .transform(new CenterCrop(), new RoundedCornersTransformation(context, DensityUtils.dp2px(context, 15.0F)))
                        .into((ImageView) helper.getView(R.id.music_scenes_img));
                break;
            case 41:
                helper.setText(R.id.music_scenes_grid_title, item.title)
                        .addOnClickListener(new int[]{R.id.music_scenes_grid_img});
                // The same drawable-name lookup as type 4, but the image is shown through Fresco's
                // SimpleDraweeView instead of Glide.
                int resId = context.getResources().getIdentifier(item.imgUrl, "drawable", context.getPackageName());
                SimpleDraweeView simpleDraweeView = (SimpleDraweeView) helper.getView(R.id.music_scenes_grid_img);
                simpleDraweeView.setActualImageResource(resId);
                break;
            case 5:
                helper.setText(R.id.music_kg_title, item.title);
                // Only the titles "分类" and "睡眠音乐" hide the more link; every other title shows it,
                // and both branches are set because holders are reused.
                if (item.title.equals("分类") || item.title.equals("睡眠音乐")) {
                    helper.setVisible(R.id.music_kg_title_more,false);
                } else {
                    helper.setVisible(R.id.music_kg_title_more,true);
                }
                break;
            case 6:
                // 设置布局
                switch (item.title) {
                    case "rvRank":
                        // Horizontal list with nested scrolling off, so horizontal swipes in the
                        // row do not drive the parent's nested scrolling.
                        LinearLayoutManager rankLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                        RecyclerView rankRecyclerView = (RecyclerView) helper.getView(R.id.adapter_item_rv);
                        rankRecyclerView.setLayoutManager(rankLayoutManager);
                        rankRecyclerView.setNestedScrollingEnabled(false);

                        // 排行
                        List<HomeItem> rankItems = new ArrayList<>();
                        // Returns from convert rather than breaking, so the row keeps its layout
                        // manager but gets no new adapter when rank data is missing.
                        if (item.rank == null || item.rank.getData() == null) return;
                        // Takes at most six ranks; any failure at an index is swallowed, so a list
                        // of four entries throws at indices 4 and 5 and yields four rows.
                        for (int i = 0; i < 6; i++) {
                            try {
                                KGRank.DataBean.InfoBean rankInfo = item.rank.getData().getInfo().get(i);
                                // The "{size}" token in the image URL is replaced with 480 before
                                // loading.
                                HomeItem rankItem = new HomeItem(1, rankInfo.getRankname(), rankInfo.getImgurl().replace("{size}", "480"));
                                rankItem.setRankInfo(rankInfo);
                                rankItems.add(rankItem);
                            } catch (Exception e) {

                            }
                        }
                        // 设置适配器
                        KgHomeAdapter rankAdapter = new KgHomeAdapter(context, rankItems);
                        rankRecyclerView.setAdapter(rankAdapter);
                        rankAdapter.notifyDataSetChanged();
                        rankAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                            @Override
                            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                // The click position indexes the nested rows, each of which
                                // carries its own rank info.
                                KGRank.DataBean.InfoBean infoBean = rankItems.get(position).rankInfo;
                                // The MediaItem carrying the rank is stored in the application
                                // object and only its key travels in the intent; SINGLE_TOP reuses
                                // the activity if it is already on top.
                                Intent musicIntent = new Intent(KgHomeAdapter.this.context, AlbumDetailsActivity.class);
                                MediaItem mediaItem = new MediaItem();
                                mediaItem.setRank(infoBean);
                                N2Application.getInstance().putItem(mediaItem);
                                musicIntent.putExtra("playlist_key", mediaItem.getKey());
                                musicIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                KgHomeAdapter.this.context.startActivity(musicIntent);
                            }
                        });
                        break;
                    case "rvRecommend":
                        LinearLayoutManager recommendLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                        RecyclerView recommendRecyclerView = (RecyclerView) helper.getView(R.id.adapter_item_rv);
                        recommendRecyclerView.setLayoutManager(recommendLayoutManager);
                        // Clearing first keeps rebinds from stacking another listener each time
                        // this row is bound.
                        recommendRecyclerView.clearOnScrollListeners();
                        recommendRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);
                            }

                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);
                                // Idle reports false and dragging reports true; settling reports
                                // nothing, so after a fling the last reported value stays true
                                // until the list comes to rest.
                                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                    if (scrollListener != null)
                                        scrollListener.onScrollingChanged(false);
                                }
                                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                                    if (scrollListener != null) {
                                        scrollListener.onScrollingChanged(true);
                                    }
                                }
                            }
                        });
                        recommendRecyclerView.setNestedScrollingEnabled(false);

                        // 推荐
                        List<HomeItem> recommendItems = new ArrayList<>();
                        // Same early return as the rank list when the hot-special data is absent.
                        if (item.hotSpecial == null || item.hotSpecial.getData() == null) return;
                        // Uses every entry with no cap; each card's title is the entry's intro
                        // text and its count is the play count.
                        for (int i = 0; i < item.hotSpecial.getData().getInfo().size(); i++) {
                            KGHotSpecial.DataBean.InfoBean infoBean = item.hotSpecial.getData().getInfo().get(i);
                            HomeItem rcItem = new HomeItem(0, infoBean.getIntro(), infoBean.getImgurl().replace("{size}", "480"));
                            rcItem.setPlayCount(infoBean.getPlaycount());
                            recommendItems.add(rcItem);
                        }
                        // 设置适配器
                        KgHomeAdapter recommendAdapter = new KgHomeAdapter(context, recommendItems);
                        recommendRecyclerView.setAdapter(recommendAdapter);
                        recommendAdapter.notifyDataSetChanged();
                        recommendAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                            @Override
                            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                // The click rebuilds one MediaItem per entry, each typed 21 with
                                // the special id as media id, then uses only the one at the
                                // clicked position, which lines up with the card order built
                                // above.
                                List<MediaItem> mItemList = new ArrayList<>();
                                for (int i = 0; i < item.hotSpecial.getData().getInfo().size(); i++) {
                                    MediaItem localItem = new MediaItem();
                                    localItem.setHotSpecial(item.hotSpecial.getData().getInfo().get(i));
                                    localItem.setType(21);
                                    localItem.setMediaId(item.hotSpecial.getData().getInfo().get(i).getSpecialid());
                                    mItemList.add(localItem);
                                }
                                Intent mIntent;
                                mIntent = new Intent(context, AlbumDetailsTActivity.class);
                                N2Application.getInstance().putItem(mItemList.get(position));
                                // The special id is added as its own extra besides the stored
                                // item's key.
                                if (mItemList.get(position).getHotSpecial() != null)
                                    mIntent.putExtra("kg_special_id", mItemList.get(position).getHotSpecial().getSpecialid());
                                mIntent.putExtra("playlist_key", mItemList.get(position).getKey());
                                mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                context.startActivity(mIntent);
                            }
                        });
                        break;
                    case "rvSinger":

                        LinearLayoutManager singerLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                        RecyclerView singerRecyclerView = (RecyclerView) helper.getView(R.id.adapter_item_rv);
                        singerRecyclerView.setLayoutManager(singerLayoutManager);
                        singerRecyclerView.setNestedScrollingEnabled(false);

                        List<HomeItem> singerItems = new ArrayList<>();
                        // Same early return as the other lists when singer data is absent.
                        if (item.singer == null || item.singer.getData() == null) return;
                        for (int i = 0; i < item.singer.getData().getInfo().size(); i++) {
                            KGSinger.DataBean.InfoBean infoBean = item.singer.getData().getInfo().get(i);
                            singerItems.add(new HomeItem(2, infoBean.getSingername(), infoBean.getImgurl().replace("{size}", "480")));
                        }

                        KgHomeAdapter singerAdapter = new KgHomeAdapter(context, singerItems);
                        singerRecyclerView.setAdapter(singerAdapter);
                        singerAdapter.notifyDataSetChanged();
                        // Positions in this raw list match the nested rows because one row was
                        // added per entry in the same order.
                        List<KGSinger.DataBean.InfoBean> info = item.singer.getData().getInfo();
                        singerAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                            @Override
                            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                Intent singerIntent = new Intent(context, SingerActivity.class);
                                // The whole singer entry is passed as a Serializable extra under
                                // "ArtistMsg".
                                singerIntent.putExtra("ArtistMsg", (Serializable) info.get(position));
                                context.startActivity(singerIntent);
                            }
                        });
                        break;
                    case "rvScenes": // 场景分类

                        LinearLayoutManager scenesLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                        RecyclerView scenesRecyclerView = (RecyclerView) helper.getView(R.id.adapter_item_rv);
                        scenesRecyclerView.setLayoutManager(scenesLayoutManager);
                        scenesRecyclerView.setNestedScrollingEnabled(false);
                        // buildCategoryItems calls size on categoryInfos, so a type 6 row titled
                        // "rvScenes" must have its category list set.
                        KgHomeAdapter scenesAdapter = new KgHomeAdapter(context, buildCategoryItems(item.categoryInfos));
                        scenesRecyclerView.setAdapter(scenesAdapter);
                        scenesAdapter.notifyDataSetChanged();
                        scenesAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                            @Override
                            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                // The list is rebuilt on click in the same order as the adapter's
                                // list, so the position picks the same category; its children go
                                // as Gson JSON and its name as the title extra.
                                HomeItem homeItem = buildCategoryItems(item.categoryInfos).get(position);
                                Intent musicKindTypeIntent = new Intent(context, MusicKindTypeActivity.class);
                                musicKindTypeIntent.putExtra("type_msg", new Gson().toJson(homeItem.getChildren()));
                                musicKindTypeIntent.putExtra("type_title", homeItem.title);
                                context.startActivity(musicKindTypeIntent);
                            }
                        });
                        break;
                    case "rvFM":

                        LinearLayoutManager fmLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                        RecyclerView fmRecyclerView = (RecyclerView) helper.getView(R.id.adapter_item_rv);
                        fmRecyclerView.setLayoutManager(fmLayoutManager);
                        fmRecyclerView.setNestedScrollingEnabled(false);
                        // buildFmItems gives at most six items, one per FM class, so positions
                        // here refer to that reduced list.
                        KgHomeAdapter fmAdapter = new KgHomeAdapter(context, buildFmItems(item));
                        fmRecyclerView.setAdapter(fmAdapter);
                        fmAdapter.notifyDataSetChanged();
                        fmAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                            @Override
                            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                // The clicked card is mapped back to its FM by comparing fmname to
                                // the card title; with duplicate names the last match wins, and no
                                // match leaves the click without effect.
                                HomeItem fmItem = buildFmItems(item).get(position);

                                // 获取当前选中的FM
                                KGFMEntities.DataBean fmBean = null;
                                for (int i = 0; i < item.fmEntities.getData().size(); i++) {
                                    if (item.fmEntities.getData().get(i).getFmname().equals(fmItem.title)) {
                                        fmBean = item.fmEntities.getData().get(i);
                                    }
                                }

                                if (fmBean == null)return;

                                // 选中的FM
                                if (fmSelectListener != null)
                                    fmSelectListener.onFmSelected(fmBean);
                            }
                        });
                        break;
                    case "rvSleeps":

                        LinearLayoutManager sleepsLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                        RecyclerView sleepsRecyclerView = (RecyclerView) helper.getView(R.id.adapter_item_rv);
                        sleepsRecyclerView.setLayoutManager(sleepsLayoutManager);
                        // Cleared for the same reason as the recommend list, since this row is
                        // also rebound.
                        sleepsRecyclerView.clearOnScrollListeners();
                        sleepsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);
                            }

                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);
                                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                    if (scrollListener != null)
                                        scrollListener.onScrollingChanged(false);
                                }
                                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                                    if (scrollListener != null) {
                                        scrollListener.onScrollingChanged(true);
                                    }
                                }
                            }
                        });
                        sleepsRecyclerView.setNestedScrollingEnabled(false);

                        // 睡眠
                        List<HomeItem> sleepItems = new ArrayList<>();
                        // sleepEntities must be set for this row; an empty list returns early with
                        // no adapter.
                        if (item.sleepEntities.size() == 0) return;
                        for (int i = 0; i < item.sleepEntities.size(); i++) {
                            SleepEntity sleepItem = item.sleepEntities.get(i);
                            // Sleep entries reuse the type 0 card; hiding the headset also hides
                            // the count, which would otherwise show the default play count of 0.
                            HomeItem sItem = new HomeItem(0, sleepItem.getName(), sleepItem.getUrl());
                            sItem.setHeadsetVisible(false);
                            sleepItems.add(sItem);
                        }
                        // 设置适配器
                        KgHomeAdapter sleepAdapter = new KgHomeAdapter(context, sleepItems);
                        sleepsRecyclerView.setAdapter(sleepAdapter);
                        sleepAdapter.notifyDataSetChanged();
                        sleepAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                            @Override
                            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                // Indexes sleepEntities directly, since one card was added per
                                // entity in the same order.
                                SleepEntity sleepEntity = item.sleepEntities.get(position);
                                String name = sleepEntity.getName();
                                MediaItem mItem = new MediaItem();
                                // The stored item carries only the fixed name "睡眠音乐", and the
                                // clicked entry's name goes separately as "kg_sleep_name_id".
                                mItem.setName("睡眠音乐");
                                Intent sleepIntent = new Intent(context, PlaylistListActivity.class);
                                N2Application.getInstance().putItem(mItem);
                                sleepIntent.putExtra("playlist_key", mItem.getKey());
                                sleepIntent.putExtra("kg_sleep_name_id", name);
                                context.startActivity(sleepIntent);
                            }
                        });
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Takes effect on the next FM click because the handler reads the field at click time.
     */
    public void setFmSelectListener(FmSelectListener fmSelectListener) {
        this.fmSelectListener = fmSelectListener;
    }

    /**
     * Takes effect on the next scroll-state change of a recommend or sleep list bound by this
     * adapter.
     */
    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /* 滚动监听 */
    public interface ScrollListener {
        /**
         * Receives true when a recommend or sleep list starts dragging and false when it becomes
         * idle.
         */
        void onScrollingChanged(boolean scrolling);
    }

    /* fm选择监听器 */
    public interface FmSelectListener {
        /**
         * Receives the FM entry whose name matched the clicked card.
         */
        void onFmSelected(KGFMEntities.DataBean fmBean);
    }

    /* 构筑分类条目 */
    private List<HomeItem> buildCategoryItems(List<KGCategoryParent.DataBean.InfoBean> infoBeans) {
        // Builds one type 4 item per category, titled with its name, using categoryKey's drawable
        // name as imgUrl and keeping its children for the click; an empty input gives an empty
        // list.
        List<HomeItem> items = new ArrayList<>();
        if (infoBeans.size() > 0) {
            for (int i = 0; i < infoBeans.size(); i++) {
                HomeItem item = new HomeItem(4, infoBeans.get(i).getCategoryname(),
                        categoryKey(infoBeans.get(i).getCategoryname()));
                item.setChildren(infoBeans.get(i).getChild());
                items.add(item);
            }
        }
        return items;
    }

    /* 类目key映射 */
    private String categoryKey(String name) {
        // Maps a category name to a drawable resource name; "主题" and any name not listed both give
        // "kg_type_custom".
        String nickKey = "kg_type_custom";
        switch (name) {
            case "场景":
                nickKey = "kg_type_category";
                break;
            case "心情":
                nickKey = "kg_type_mood";
                break;
            case "语种":
                nickKey = "kg_type_language";
                break;
            case "年代":
                nickKey = "kg_type_year";
                break;
            case "主题":
                nickKey = "kg_type_custom";
                break;
            case "风格":
                nickKey = "kg_type_style";
                break;
        }
        return nickKey;
    }

    /* 格式化播放次数 */
    private String formatPlayCount(int playCount) {
        // Counts under 10000 show as plain digits, for example 9999 gives "9999", and so does any
        // negative count.
        if (playCount < 10000) {
            return playCount + "";
        } else {
            // The integer division truncates before the float cast, so 123456 becomes 123 and then
            // 12.3, which fills the placeholder of the ten_thousand string.
            float plain = (float) (playCount / 1000);
            float pc = plain / 10;
            return String.format(context.getString(R.string.ten_thousand), String.valueOf(pc));
        }
    }

    /* 构筑电台条目*/
    private List<HomeItem> buildFmItems(HomeItem item) {
        // Keeps the first FM of each class name, recording seen classes in the buffer as "#A#B";
        // classes A, A, B give cards for the first A and for B.
        List<HomeItem> items = new ArrayList<>();
        StringBuffer buffer = new StringBuffer();
        KGFMEntities fmEntities = item.fmEntities;
        // fmEntities itself must be set on the item; only its data list is checked for null.
        if (fmEntities.getData() == null) return items;
        for (int i = 0; i < fmEntities.getData().size(); i++) {
            if (!containsClass(buffer, fmEntities.getData().get(i).getClassname())) {
                buffer.append("#");
                buffer.append(fmEntities.getData().get(i).getClassname());
                KGFMEntities.DataBean fmBean = fmEntities.getData().get(i);
                HomeItem fmItem = new HomeItem(3, fmBean.getFmname(), fmBean.getImgurl().replace("{size}", "480"));
                items.add(fmItem);
            }
        }
        // Caps the result at six cards by returning a view of its first six entries.
        return items.size() > 6 ? items.subList(0, 6) : items;
    }

    /* 取歌名部分 */
    /** Rank line index + 1 in the two-part form; a rank without that song leaves both lines empty. */
    private void setRankLine(BaseViewHolder helper, int songId, int singerId, KGRank.DataBean.InfoBean rank, int index) {
        // Index 1 needs at least two songs; with exactly two, the third rank's lines are blanked
        // so a reused holder shows no stale text.
        if (rank.getSonginfo().size() > index) {
            String name = rank.getSonginfo().get(index).getSongname();
            helper.setText(songId, (index + 1) + "." + MusicUtils.titleOf(name, "-"));
            // The singer line is the text before the first "-"; a name with no "-" shows the whole
            // name in this line.
            helper.setText(singerId, "\t\t" + name.split("-")[0]);
        } else {
            helper.setText(songId, "");
            helper.setText(singerId, "");
        }
    }

    /* String Buffer 是否包含分类值 */
    private boolean containsClass(StringBuffer stringBuffer, String className) {
        // Classes are stored as "#A#B"; splitting gives "", "A" and "B". The test is an exact
        // match against each stored class.
        String[] splitStr = stringBuffer.toString().split("#");
        // An empty buffer splits into a single empty string, so an empty class name always counts
        // as present and such an FM is never added.
        boolean contain = false;
        for (String s : splitStr) {
            if (s.equals(className)) {
                contain = true;
                break;
            }
        }
        return contain;
    }

    /**
     * 首页条目
     */
    public static class HomeItem implements com.chad.library.adapter.base.entity.MultiItemEntity {
        private int itemType;
        private String title;
        /**
         * Holds a remote URL for types 0 to 3 and a drawable resource name for types 4 and 41.
         */
        private String imgUrl;
        /**
         * Shown only by type 0 cards, through formatPlayCount.
         */
        private int playCount; // 播放次数
        private KGHotSpecial hotSpecial; // 热门
        private KGSinger singer; // 歌手
        private KGRank rank; // 排行
        private List<SleepEntity> sleepEntities; // 睡眠音乐
        /**
         * Defaults to true so count and headset icon show unless a list clears it, as the sleep
         * list does.
         */
        private boolean headsetVisible = true;
        /**
         * Set only on type 1 cards and read both for binding their song lines and on click.
         */
        private KGRank.DataBean.InfoBean rankInfo;
        private List<KGCategoryParent.DataBean.InfoBean> categoryInfos; // 分类
        /**
         * Set on type 4 cards by buildCategoryItems and sent as JSON when the card is clicked.
         */
        private List<KGCategoryParent.DataBean.InfoBean.ChildBean> children; // 子类
        private KGFMEntities fmEntities; // FM

        public HomeItem(int itemType, String title, String imgUrl) {
            this.itemType = itemType;
            this.title = title;
            this.imgUrl = imgUrl;
        }

        public void setPlayCount(int playCount) {
            this.playCount = playCount;
        }

        public void setHotSpecial(KGHotSpecial hotSpecial) {
            this.hotSpecial = hotSpecial;
        }

        public void setSinger(KGSinger singer) {
            this.singer = singer;
        }

        public void setRank(KGRank rank) {
            this.rank = rank;
        }

        public void setSleepEntities(List<SleepEntity> sleepEntities) {
            this.sleepEntities = sleepEntities;
        }

        public void setHeadsetVisible(boolean headsetVisible) {
            this.headsetVisible = headsetVisible;
        }

        public void setCategoryInfos(List<KGCategoryParent.DataBean.InfoBean> categoryInfos) {
            this.categoryInfos = categoryInfos;
        }

        public void setChildren(List<KGCategoryParent.DataBean.InfoBean.ChildBean> children) {
            this.children = children;
        }

        public List<KGCategoryParent.DataBean.InfoBean.ChildBean> getChildren() {
            return children;
        }

        public void setRankInfo(KGRank.DataBean.InfoBean rankInfo) {
            this.rankInfo = rankInfo;
        }

        public void setFmEntities(KGFMEntities fmEntities) {
            this.fmEntities = fmEntities;
        }

        @Override
        public int getItemType() {
            return itemType;
        }

        public String getTitle() {
            return title;
        }
    }

}
