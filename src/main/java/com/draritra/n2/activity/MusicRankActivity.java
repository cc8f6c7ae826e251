/*
 * Shows music charts fetched through KuGouApi: the first two charts become animated top cards and
 * the rest fill a one-column RecyclerView. onCreate starts loadRankList, whose result triggers
 * loadRankDetail for the first top chart. That starts a chain of loadSongDetail calls that fetches
 * four songs per top chart one at a time, with imageIndex and topRound as shared cursors. Once all
 * eight song details are in songDetails, showTopSongs builds both vertical pagers and starts
 * autoScrollHandler, which advances them every two seconds until onDestroy. Tapping a card or list
 * row opens AlbumDetailsActivity, while tapping a top card's inner layout fetches that chart's
 * first 30 entries and plays one of them through playMusicList.
 */
package com.draritra.n2.activity;

import android.content.Context;
import com.draritra.n2.utils.MusicUtils;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draritra.n2.activity.BaseActivity.MusicBaseActivity;
import com.draritra.n2.adapter.InfinitePagerAdapter;
import com.draritra.n2.adapter2.BaseGridAdapter;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.fota.control.LogHelper;
import com.draritra.n2.model.MediaItem;
import com.draritra.n2.model.PlayableTrack;
import com.draritra.n2.utils.AppPreferences;
import com.draritra.n2.utils.DensityUtils;
import com.draritra.n2.utils.FrescoUtils;
import com.draritra.equalizer.view.VerticalViewPager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.priderio.common.Logger2;
import com.priderio.kugoo.api.ApiCallback;
import com.priderio.kugoo.api2.KuGouApi;
import com.priderio.kugoo.kgentities.KGHotSpecials;
import com.priderio.kugoo.kgentities.KGRank;
import com.priderio.kugoo.kgentities.KGRankDetail;
import com.priderio.kugoo.kgentities.KGSongDetail;
import com.priderio.life.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 榜单界面
 */
public class MusicRankActivity extends MusicBaseActivity {


    /**
     * Chart entries after the first two; this list is handed to RankListAdapter once loadRankList
     * succeeds.
     */
    List<KGRank.DataBean.InfoBean> rankInfos = new ArrayList<>();
    /**
     * Holds exactly the first two charts once loadRankList succeeds. Index 0 drives top1View and
     * index 1 top2View, and onClick, showTopSongs and loadSongDetail read them by those indices.
     */
    List<KGRank.DataBean.InfoBean> topRankInfos = new ArrayList<>();

    /**
     * Song details gathered by the loadSongDetail chain in fetch order. Entries 0 to 3 belong to
     * the first top chart and 4 to 7 to the second, which is how showTopSongs splits it.
     */
    List<KGSongDetail> songDetails = new ArrayList<>();

    @BindView(R.id.music_rank_top_1)
    View top1View;
    @BindView(R.id.music_rank_top_2)
    View top2View;
    @BindView(R.id.music_rank_recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.root_view)
    View rootView;

    /**
     * Cover slots inside each top card, filled in order by loadSongDetail as imageIndex runs from
     * 0 to 3.
     */
    private SimpleDraweeView[] top1Images = new SimpleDraweeView[4];
    private SimpleDraweeView[] top2Images = new SimpleDraweeView[4];
    private SimpleDraweeView top1Background;
    private SimpleDraweeView top2Background;

    /**
     * imageIndex is the position, 0 to 3, of the next song to fetch within the current top chart.
     * topRound is 0 while the first top chart is being fetched, 1 for the second, and 2 once both
     * are done.
     */
    private int imageIndex = 0;
    private int topRound = 0;

    /**
     * Set only by bindTopPager, so these stay null until showTopSongs runs; the autoscroll
     * messages and the click listeners that use them are only set up after that.
     */
    private VerticalViewPager top1Pager;
    private VerticalViewPager top2Pager;
    private RelativeLayout top1Layout;
    private RelativeLayout top2Layout;
    @BindView(R.id.rank_root)
    LinearLayout rankRoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_rank);
        ButterKnife.bind(this);

        // Both top cards use the same child IDs, so each lookup is scoped to its own card's root
        // view to get four separate image views per card.
        top1Images[0] = top1View.findViewById(R.id.music_rank_top_image_1);
        top1Images[1] = top1View.findViewById(R.id.music_rank_top_image_2);
        top1Images[2] = top1View.findViewById(R.id.music_rank_top_image_3);
        top1Images[3] = top1View.findViewById(R.id.music_rank_top_image_4);

        top2Images[0] = top2View.findViewById(R.id.music_rank_top_image_1);
        top2Images[1] = top2View.findViewById(R.id.music_rank_top_image_2);
        top2Images[2] = top2View.findViewById(R.id.music_rank_top_image_3);
        top2Images[3] = top2View.findViewById(R.id.music_rank_top_image_4);

        // A plain vertical list; the adapter itself is set later, when the chart list arrives.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        loadRankList();
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        if (isFloatViewShowing()) {
            LinearLayout.MarginLayoutParams rankLayoutParams = (LinearLayout.MarginLayoutParams) rankRoot.getLayoutParams();
            // A 48dp bottom margin is added only when isFloatViewShowing() allows it.
            rankLayoutParams.setMargins(0, 0, 0, DensityUtils.dp2px(this, 48.0F));
            rankRoot.setLayoutParams(rankLayoutParams);
        }
    }

    /**
     * Fetches all charts, splits them between the two top cards and the list, and starts the
     * detail chain for the first top card. The loading view stays up until that chain finishes or
     * a request fails.
     */
    private void loadRankList() {
        showLoadingView();
        KuGouApi.getInstance().fetchRanks(new ApiCallback<KGRank>() {
            @Override
            public void onSuccess(KGRank rank) {
                LogHelper.logInfo("rank = " + rank);

                MusicRankActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Clearing first keeps a repeated load from appending duplicates.
                        rankInfos.clear();
                        topRankInfos.clear();

                        // The response must hold at least two charts, because indices 0 and 1 are
                        // read without a size check.
                        rankInfos.addAll(rank.getData().getInfo());
                        // The first two charts are shown at the top, the rest in the list
                        topRankInfos.add(rankInfos.get(0));
                        topRankInfos.add(rankInfos.get(1));

                        // Index 0 is removed twice because the first removal shifts the second
                        // chart into position 0; for example, charts [A, B, C, D] leave [C, D].
                        rankInfos.remove(0);
                        rankInfos.remove(0);

                        recyclerView.setAdapter(new RankListAdapter(MusicRankActivity.this, recyclerView, rankInfos));

                        TextView rankName1 = top1View.findViewById(R.id.music_rank_top_name);
                        rankName1.setText(topRankInfos.get(0).getRankname());

                        TextView rankName2 = top2View.findViewById(R.id.music_rank_top_name);
                        rankName2.setText(topRankInfos.get(1).getRankname());

                        // Only the first top chart is requested here. The second is requested from
                        // loadSongDetail after the first chart's fourth song arrives, so the two
                        // rounds never overlap.
                        loadRankDetail(topRankInfos.get(0).getRankid(), topRankInfos.get(0).getRanktype());
                    }
                });
            }

            // Failure only drops the loading view; the top cards and the list are left unfilled.
            @Override
            public void onError(String message, int code) {
                MusicRankActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingView();
                    }
                });
            }

        });
    }

    /**
     * Requests page 1 of a chart with 4 entries, which is exactly the number of cover slots in one
     * top card.
     */
    private void loadRankDetail(int rankId, int rankType) {
        LogHelper.logInfo("rank d = id" + rankId);
        KuGouApi.getInstance().fetchRankDetail(rankId, rankType, 1, 4, new ApiCallback<KGRankDetail>() {
            @Override
            public void onSuccess(final KGRankDetail result) {
                LogHelper.logInfo("rank d = " + result);
                MusicRankActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Resets the cursor, which the previous round left at 4, so this chart's
                        // first song goes into slot 0.
                        imageIndex = 0;
                        // The detail data must hold at least four entries, because the chain reads
                        // indices 0 to 3.
                        loadSongDetail(result, result.getData().getInfo().get(imageIndex).getHash());
                    }
                });
            }

            // On failure nothing happens here: the chain stops and this callback does not hide the
            // loading view.
            @Override
            public void onError(String message, int code) {

            }
        });
    }

    // Loads the four top songs of each of the two top charts one after another
    private void loadSongDetail(final KGRankDetail rankDetail, String hash) {
        // Ends the chain once both top charts are done. The detail request for the second chart
        // that is made after its fourth song also stops here, because topRound is 2 by then.
        if (topRound > 1) {
            return;
        }

        KuGouApi.getInstance().fetchSongDetail(hash, new ApiCallback<KGSongDetail>() {
            @Override
            public void onSuccess(final KGSongDetail result) {
                LogHelper.logInfo("rank song" + result);
                MusicRankActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // topRound picks which card's slots receive the cover, and the URL's
                        // {size} placeholder is filled with 480.
                        FrescoUtils.loadUrlWithDefaultCover(topRound == 0 ? top1Images[imageIndex] : top2Images[imageIndex],
                                result.getData().getImgurl().replace("{size}", "480"));

                        songDetails.add(result);

                        // Worked run: successes at imageIndex 0, 1 and 2 each fetch the next hash.
                        // The fourth success makes imageIndex 4, bumps topRound and hands over to
                        // the second chart.
                        imageIndex++;
                        if (imageIndex == 4) {
                            topRound++;

                            loadRankDetail(topRankInfos.get(1).getRankid(), topRankInfos.get(1).getRanktype());

                            // Eight details means both charts are complete. After the first round
                            // the count is only 4, so the top cards appear only after the second
                            // round's fourth song.
                            if (songDetails.size() == 8) {
                                showTopSongs(songDetails);
                                hideLoadingView();
                            }
                        } else {
                            // Each fetch starts only after the previous one succeeds, so
                            // songDetails keeps fetch order.
                            loadSongDetail(rankDetail , rankDetail.getData().getInfo().get(imageIndex).getHash());
                        }
                    }
                });
            }

            // Any song failure stops the chain, since no next fetch is made, and removes the
            // loading view. songDetails then never reaches eight, so showTopSongs is not reached.
            @Override
            public void onError(String message, int code) {
                MusicRankActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingView();
                    }
                });
            }
        });
    }

    /**
     * Tracks of the chart last requested through loadPlaylist; filled and read on the UI thread.
     */
    private final List<PlayableTrack> playlistSongs = new ArrayList<>();

    /**
     * Fetches the first 30 entries of a chart, turns them into PlayableTrack items and plays the
     * one at index.
     */
    private void loadPlaylist(int rankId, int rankType, final int page, final int index) {
        showLoadingView();
        playlistSongs.clear();
        KuGouApi.getInstance().fetchRankDetail(rankId, rankType, 1, 30, new ApiCallback<KGRankDetail>() {
            @Override
            public void onSuccess(final KGRankDetail result) {
                // The tracks are built on the callback's thread and moved into the list only
                // inside the runOnUiThread block below.
                final List<PlayableTrack> tracks = new ArrayList<>();
                // Each chart entry's file, bitrate, name, hash, remark and duration are copied
                // into a KGHotSpecials info object, with the album id turned into text.
                for (int i = 0; i < result.getData().getInfo().size(); i++) {
                    PlayableTrack track = new PlayableTrack();
                    KGRankDetail.DataBean.InfoBean info = result.getData().getInfo().get(i);
                    track.setInfo(new KGHotSpecials.DataBean.InfoBean(info.getFilesize(),
                            info.getBitrate(), info.getFilename(), info.getExtname(), info.getHash(), info.getRemark(),
                            info.getDuration(),info.getAlbum_id() + "",""));
                    tracks.add(track);
                }
                MusicRankActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Replacing rather than appending keeps the list equal to this response
                        // alone.
                        playlistSongs.clear();
                        playlistSongs.addAll(tracks);
                        if (playlistSongs.size() > 0) {
                            // The tracks are stored in the application under a fresh MediaItem key
                            // only when the response is not empty.
                            N2Application.getInstance().putListByKey(new MediaItem().getKey(), playlistSongs);
                        }
                        // Playback starts only when index falls inside the list. With 30 tracks,
                        // index 2 plays the third track; with 2 tracks, index 3 plays nothing. The
                        // repeat mode is read from AppPreferences.
                        int i = 0;
                        for (i = 0; i < playlistSongs.size(); i++) {
                            if (i == index) {
                                int repeatType = AppPreferences.getRepeatType();
                                playMusicList(playlistSongs, repeatType, i);
                                break;
                            }
                        }

                        hideLoadingView();
                    }
                });
            }

            @Override
            public void onError(String message, int code) {
                MusicRankActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingView();
                    }
                });
            }
        });
    }

    /**
     * Dispatches the three bound views: the title-bar image opens the player, and each top card
     * opens its chart's details.
     */
    @OnClick({R.id.music_rank_top_1, R.id.music_rank_top_2, R.id.title_right_image_default})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_right_image_default:
                startMusicPlayerActivity();
                break;
            case R.id.music_rank_top_1:
                openAlbumDetails(topRankInfos.get(0));
                break;
            case R.id.music_rank_top_2:
                openAlbumDetails(topRankInfos.get(1));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops pending autoscroll messages so the handler no longer moves the pagers after the
        // activity is gone.
        autoScrollHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Wraps the chart in a MediaItem stored in the application and passes only its key as the
     * playlist_key extra. FLAG_ACTIVITY_SINGLE_TOP reuses an AlbumDetailsActivity already on top
     * instead of stacking another one.
     */
    private void openAlbumDetails(KGRank.DataBean.InfoBean info) {
        Intent details = new Intent(this, AlbumDetailsActivity.class);
        MediaItem item = new MediaItem();
        item.setRank(info);
        N2Application.getInstance().putItem(item);
        details.putExtra("playlist_key", item.getKey());
        details.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(details);
    }

    /**
     * Single-column list of the remaining charts built on BaseGridAdapter. It has one view type, a
     * span count of 1 and one span per item, so every chart fills a full row.
     */
    private class RankListAdapter extends BaseGridAdapter {

        RankListAdapter(Context context, RecyclerView list, List<?> items) {
            super(context, list, items);
        }

        @Override
        protected int getViewType(Object item) {
            return 0;
        }

        @Override
        protected int getSpanCount() {
            return 1;
        }

        @Override
        protected int getSpanSize(Object item) {
            return 1;
        }

        @Override
        protected int getLayoutRes(int viewType) {
            return R.layout.item_music_rank_list;
        }

        @Override
        protected void onItemClick(int position) {
            // The items are the KGRank chart entries given at construction, which is why this cast
            // holds.
            KGRank.DataBean.InfoBean info = (KGRank.DataBean.InfoBean) items.get(position);
            openAlbumDetails(info);
        }

        /**
         * Fills a row with the chart cover, the chart name and up to three song lines, then hides
         * the icon and name views.
         */
        @Override
        protected void bindItem(GridViewHolder holder, int position, int srcPosition, Object o) {
            KGRank.DataBean.InfoBean infoBean = (KGRank.DataBean.InfoBean) o;
            SimpleDraweeView draweeView = holder.itemView.findViewById(R.id.music_rank_list_image);


            FrescoUtils.loadUrlWithDefaultCover(draweeView, infoBean.getImgurl().replace("{size}", "480"));

            TextView rankName = holder.itemView.findViewById(R.id.item_music_rank_list_name);
            rankName.setText(infoBean.getRankname());

            // Alpha 0 makes the row layout's background drawable fully transparent.
            holder.itemView.findViewById(R.id.item_music_rank_list_layout).getBackground().setAlpha(0);

            // Each song name is split on "-": part 1 is the title and part 0 the artist. "Singer -
            // Title" gives " Title" and "Singer ", spaces kept. A name without "-" is the title, and a
            // rank with fewer than three songs leaves the other lines empty.
            setRankText(holder.itemView, R.id.music_rank_list_text_1, 0, MusicUtils.titleOf(infoBean.getSonginfo().get(0).getSongname(), "-"), infoBean.getSonginfo().get(0).getSongname().split("-")[0]);
            if (infoBean.getSonginfo().size() > 1) setRankText(holder.itemView, R.id.music_rank_list_text_2, 1, MusicUtils.titleOf(infoBean.getSonginfo().get(1).getSongname(), "-"), infoBean.getSonginfo().get(1).getSongname().split("-")[0]);
            else ((TextView) holder.itemView.findViewById(R.id.music_rank_list_text_2)).setText("");
            if (infoBean.getSonginfo().size() > 2) setRankText(holder.itemView, R.id.music_rank_list_text_3, 2, MusicUtils.titleOf(infoBean.getSonginfo().get(2).getSongname(), "-"), infoBean.getSonginfo().get(2).getSongname().split("-")[0]);
            else ((TextView) holder.itemView.findViewById(R.id.music_rank_list_text_3)).setText("");

            holder.itemView.findViewById(R.id.item_music_rank_list_icon).setVisibility(View.GONE);
            holder.itemView.findViewById(R.id.item_music_rank_list_name).setVisibility(View.GONE);
        }
    }

    /**
     * Builds both top pagers from the eight song details, wires the play taps, shows the top area
     * and starts autoscroll. The isDestroyed check stops a late response from building views after
     * the activity is gone.
     */
    private void showTopSongs(List<KGSongDetail> songDetails) {
        if (isDestroyed()) return;
        // subList(0, 4) and subList(4, 8) split songDetails into the first chart's four songs and
        // the second chart's four songs.
        bindTopPager(top1View, songDetails.subList(0, 4), 0);
        bindTopPager(top2View, songDetails.subList(4, 8), 1);
        top1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.debug("LEO_KG", top1Pager.getCurrentItem() + "");
                // Autoscroll keeps raising the pager position, so modulo 4 maps it back to a song.
                // For example, item 6 gives 6 % 4 = 2, the third song.
                playRankSong(topRankInfos.get(0), top1Pager.getCurrentItem() % 4);
            }
        });
        top2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playRankSong(topRankInfos.get(1), top2Pager.getCurrentItem() % 4);
            }
        });
        rootView.setVisibility(View.VISIBLE);
        // Starts the two-second autoscroll loop; the handler reposts itself on every message.
        autoScrollHandler.sendEmptyMessageDelayed(1, autoScrollDelay);
    }

    /**
     * Plays the chart's song at index, 0 to 3 from a top card, by loading that chart's playlist.
     */
    private void playRankSong(KGRank.DataBean.InfoBean rankInfo, int index) {
        loadPlaylist(rankInfo.getRankid(), rankInfo.getRanktype(), 0, index);
    }

    /**
     * autoScrollStep is the number of pages moved per tick. autoScrollDelay is a char holding
     * 2000, which widens to the long milliseconds argument of sendEmptyMessageDelayed.
     */
    private final byte autoScrollStep = 1;
    private final char autoScrollDelay = 2000;
    /**
     * Last position set on each pager. Starting from 0, the first tick moves to 1, the second to
     * 2, and so on.
     */
    private int top1Page;
    private int top2Page;
    // Advances both top pagers and schedules the next step
    private Handler autoScrollHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(android.os.Message msg) {
            // Only message 1 advances the pagers and reposts. Any other message is consumed with
            // no effect, since the callback returns true.
            if (msg.what == 1) {
                top1Page += autoScrollStep;
                top1Pager.setCurrentItem(top1Page);

                top2Page += autoScrollStep;
                top2Pager.setCurrentItem(top2Page);

                autoScrollHandler.sendEmptyMessageDelayed(1, autoScrollDelay);
            }
            return true;
        }
    });

    /**
     * Inflates one row per song with its rank number 1 to 4, its cover and "song - singer" text,
     * and puts the rows in an InfinitePagerAdapter. It records the pager and click layout in the
     * top1 fields when index is 0 and in the top2 fields otherwise.
     */
    private void bindTopPager(View itemView, List<KGSongDetail> songs, int index) {
        VerticalViewPager viewPager = itemView.findViewById(R.id.music_rank_top_viewpage);
        RelativeLayout layout = itemView.findViewById(R.id.item_music_rank_top_framelayout);
        List<View> infos = new ArrayList<>();
        for (int i = 0; i < songs.size(); i++) {
            // Inflated with a null parent, so the root's layout params from the row XML are not
            // applied at this point.
            View storeLayout = LayoutInflater.from(this).inflate(R.layout.item_music_rank_top_list, null);

            TextView index2 = storeLayout.findViewById(R.id.item_index);
            index2.setText(String.valueOf(i + 1));

            SimpleDraweeView draweeView = storeLayout.findViewById(R.id.item_image);
            FrescoUtils.loadUrlWithDefaultCover(draweeView, songs.get(i).getData().getImgurl().replace("{size}", "480"));

            TextView nameTextView = storeLayout.findViewById(R.id.item_name);
            nameTextView.setText(String.format("%s - %s", songs.get(i).getData().getSong_name(), songs.get(i).getData().getSinger_name()));
            infos.add(storeLayout);
        }
        InfinitePagerAdapter pagerAdapter = new InfinitePagerAdapter(infos);
        viewPager.setAdapter(pagerAdapter);
        SimpleDraweeView backView = itemView.findViewById(R.id.music_rank_top_bg);
        if (index == 0) {
            top1Pager = viewPager;
            top1Layout = layout;
            viewPager.setBackgroundColor(Color.parseColor("#BF2F37"));
            top1Background = backView;
        } else {
            top2Pager = viewPager;
            top2Layout = layout;
            viewPager.setBackgroundColor(Color.parseColor("#30A2CF"));
            top2Background = backView;
        }
    }

    /**
     * Writes "<n> <title> - <artist>", with the number and title in black and the " - artist" tail
     * in gray #999999.
     */
    private void setRankText(View view, int resId, int number, String name, String authorName) {
        TextView nameTextView = view.findViewById(resId);
        StringBuilder str = new StringBuilder();
        str.append(number + 1);
        str.append(" ");
        str.append(name);
        // padding marks where the black part ends. Example: number 0, name " Title" and author
        // "Singer " give "1  Title - Singer ", so padding is 8, span 0 to 8 is black and span 8 to
        // 18 is gray.
        int padding = str.length();
        str.append(" ");
        str.append("-");
        str.append(" ");
        str.append(authorName);
        SpannableString spannableString = new SpannableString(str.toString());
        ForegroundColorSpan whiteSpan = new ForegroundColorSpan(Color.parseColor("#FF000000"));
        ForegroundColorSpan grySpan = new ForegroundColorSpan(Color.parseColor("#FF999999"));
        spannableString.setSpan(whiteSpan, 0, padding, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(grySpan, padding, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        nameTextView.setText(spannableString);
    }
}
