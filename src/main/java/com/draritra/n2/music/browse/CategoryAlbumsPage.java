/*
 * Shows one music category's albums in a three-column grid that loads more pages as the user
 * scrolls, and plays a random album's songs when its click listener fires. The constructor reads
 * the category from the hosting activity's intent and asks for page 1. Each API response is posted
 * to the UI thread, where showAlbums builds the adapter on the first response and appends to the
 * shared albums list on later ones. The page counter and the loadingMore flag are shared by
 * loadMore, the error callback and showAlbums, so loadMore only starts a request while loadingMore
 * is false.
 */
package com.draritra.n2.music.browse;

import android.content.Context;
import com.draritra.n2.utils.MusicUtils;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.draritra.n2.activity.AlbumDetailsTActivity;
import com.draritra.n2.activity.BaseActivity.N2BaseActivity;
import com.draritra.n2.adapter2.BaseGridAdapter;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.model.MediaItem;
import com.draritra.n2.model.PlayableTrack;
import com.draritra.n2.utils.AppPreferences;
import com.draritra.n2.utils.FrescoUtils;
import com.draritra.n2.utils.LoadingDialogs;
import com.draritra.equalizer.view.X2RecyclerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.priderio.common.ErrorLog;
import com.priderio.common.StringUtils;
import com.priderio.kugoo.api.ApiCallback;
import com.priderio.kugoo.api2.KuGouApi;
import com.priderio.kugoo.kgentities.KGCateAlbums;
import com.priderio.kugoo.kgentities.KGHotSpecial;
import com.priderio.kugoo.kgentities.KGHotSpecials;
import com.priderio.life.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

public class CategoryAlbumsPage implements View.OnClickListener {

    private final byte typeFirst = 1;
    /**
     * The only view type the grid adapter returns; bindItem and getSpanSize both check for it.
     */
    private final byte typeSecond = 2;
    private N2BaseActivity activity;
    private AlbumRecyclerProvider viewProvider;
    /**
     * Backing list shared with the adapter, holding the response's album info beans; later pages
     * are appended, so earlier albums keep their positions.
     */
    private LinkedList<Object> albums = new LinkedList<>();
    private AlbumAdapter adapter;
    /**
     * One-based number of the last page asked for; loadMore raises it before the request and the
     * error path lowers it again, so after page 3 fails it is back at 2.
     */
    private int page = 1;
    /**
     * Set while a load-more request is outstanding and cleared by showAlbums or the error
     * callback; loadMore only logs while it is set.
     */
    private AtomicBoolean loadingMore = new AtomicBoolean(false);

    /**
     * Checked by loadMore before it asks for another page.
     */
    private boolean isLastPage;
    /**
     * The view passed to onClick; playAlbum disables it while an album's songs load and re-enables
     * it when either callback runs.
     */
    private View playButton;
    /**
     * These three are read from the intent in setupRecycler; only categoryId goes into the album
     * request.
     */
    private int sourceId;
    private int categoryId;
    private String categoryUrl;

    /**
     * Blocks construction without an activity and a view provider, both of which the page
     * dereferences.
     */
    private CategoryAlbumsPage() {

    }

    /**
     * Building the page also starts the first network request, so the activity must already carry
     * its intent extras.
     */
    public CategoryAlbumsPage(N2BaseActivity activity, AlbumRecyclerProvider viewProvider) {
        this.activity = activity;
        this.viewProvider = viewProvider;
        setupRecycler();
    }

    /**
     * Sets up the recycler for appended loading with pull-to-refresh off, and routes its load-more
     * event to loadMore. It then reads the category extras and requests page 1, which shows the
     * loading dialog.
     */
    private void setupRecycler() {
        viewProvider.recyclerView().setNestedScrollingEnabled(false);
        viewProvider.recyclerView().setHasFixedSize(true);
        viewProvider.recyclerView().setLoadingMoreEnabled(true);
        viewProvider.recyclerView().setPullRefreshEnabled(false);
        viewProvider.recyclerView().setLoadingMoreProgressStyle(17);
        viewProvider.recyclerView().setLoadingListener(new X2RecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                CategoryAlbumsPage.this.loadMore();
            }
        });
        viewProvider.recyclerView().setFocusable(false);

        // A missing integer extra reads as 0 and a missing string extra as null.
        sourceId = activity.getIntent().getIntExtra("kg_cate_source_id", 0);
        categoryId = activity.getIntent().getIntExtra("kg_cate_category_id", 0);
        categoryUrl = activity.getIntent().getStringExtra("kg_cate_category_url");
        requestPage(page);
    }

    /**
     * page is incremented before the request and stepped back if that request fails.
     */
    private void loadMore() {
        // Guards against overlapping requests: reaching the end again while a page is still
        // loading is only logged.
        if (!loadingMore.get() && !isLastPage) {
            loadingMore.set(true);
            // Pre-increment: with page 1 loaded, this asks for page 2 and the field holds 2 unless
            // the request fails.
            requestPage(++page);
        } else {
            ErrorLog.logError(getClass(), page + " isLoadMore " + loadingMore.get() + " max " + isLastPage);
        }
    }

    /**
     * Asks for one page of the category's albums. The callbacks may arrive off the UI thread, so
     * list and view changes are posted to it. The parameter page shadows the field, and the error
     * path uses it to restore the field.
     */
    private void loadAlbums(int page) {
        KuGouApi.getInstance().fetchCategoryAlbums(categoryId, page, new ApiCallback<KGCateAlbums>() {
            @Override
            public void onSuccess(KGCateAlbums result) {
                LoadingDialogs.hideLoading();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            // An exception while showing the albums is printed and not rethrown.
                            showAlbums(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onError(final String message, final int statusCode) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialogs.hideLoading();
                        activity.makeText(message, Toast.LENGTH_SHORT);
                        // Ends the list footer's loading state so the recycler can fire onLoadMore
                        // again.
                        viewProvider.recyclerView().loadMoreComplete();
                        // Only load-more pages are rolled back: when page 3 fails the field
                        // returns to 2, so the next scroll asks for 3 again, and a failed page 1
                        // keeps the field at 1.
                        if (page > 1) {
                            CategoryAlbumsPage.this.page = page - 1;
                        }
                        // Lets the next loadMore retry.
                        loadingMore.set(false);
                        LoadingDialogs.hideLoading();
                    }
                });
            }
        });
    }

    /**
     * Only the first page shows the blocking loading dialog; later pages rely on the recycler's
     * own load-more progress view.
     */
    private void requestPage(final int page) {
        if (page == 1) {
            LoadingDialogs.showLoading(activity);
        }
        loadAlbums(page);
    }

    /**
     * Asks for page 1 of the special's songs, 20 per page, and plays the resulting tracks from
     * index 0 with the saved repeat mode. The play button stays disabled from the tap until either
     * callback runs.
     */
    private void playAlbum(KGCateAlbums.DataBean.InfoBean album) {
        playButton.setEnabled(false);
        LoadingDialogs.showLoading(activity);
        // A category's albums are specials, so the special's songs are asked for.
        KuGouApi.getInstance().fetchHotSpecials(album.getSpecialid(), 1, 20, new ApiCallback<KGHotSpecials>() {
            @Override
            public void onSuccess(KGHotSpecials specialSongs) {
                List<PlayableTrack> list = new ArrayList<>();
                // The trimmed text before the first "-" and after it go into separate fields (a
                // filename without "-" fills both), and each song keeps its own album id.
                for (int i = 0; i < specialSongs.getData().getInfo().size(); i++) {
                    PlayableTrack track = new PlayableTrack();
                    KGHotSpecials.DataBean.InfoBean infoBean = specialSongs.getData().getInfo().get(i);
                    KGHotSpecials.DataBean.InfoBean trackInfo = new KGHotSpecials.DataBean.InfoBean(infoBean.getFilesize(), infoBean.getBitrate(), infoBean.getFilename().split("-")[0].trim(), infoBean.getExtname(),
                            infoBean.getHash(), MusicUtils.titleOf(infoBean.getFilename(), "-").trim(), infoBean.getDuration(), infoBean.getAlbum_id(), "");
                    track.setInfo(trackInfo);
                    list.add(track);
                }
                // Playback and the button change are posted to the UI thread because they touch
                // the activity's views.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            LoadingDialogs.hideLoading();
                            playButton.setEnabled(true);
                            activity.playMusicList(list, AppPreferences.getRepeatType(), 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onError(String message, int statusCode) {
                // Re-enabling the button lets the user tap again; a null or empty message gives no
                // toast.
                playButton.setEnabled(true);
                LoadingDialogs.hideLoading();
                if (message != null && !StringUtils.isEmpty(message)) {
                    activity.makeText(message, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Returns early once the activity is destroyed, so nothing binds into dead views. The albums
     * list is cleared only when no adapter exists yet, so the first response sets its contents and
     * later ones add to it.
     */
    private void showAlbums(KGCateAlbums result) {
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        if (adapter == null) {
            albums.clear();
            albums.addAll(result.getData().getInfo());
            adapter = new AlbumAdapter(activity, viewProvider.recyclerView(), albums);
            viewProvider.recyclerView().setAdapter(adapter);
        } else {
            // Later pages end the footer's loading state before the new albums are appended.
            viewProvider.recyclerView().loadMoreComplete();
            albums.addAll(result.getData().getInfo());
            // The same list instance is handed back to the adapter so it shows the appended
            // albums.
            adapter.setItems(albums);
            // Cleared only after the new items are in place, which lets the next loadMore go
            // ahead.
            loadingMore.set(false);
        }
    }

    /**
     * Returns at once when no album has loaded, so a tap before the first page arrives plays
     * nothing and leaves the button enabled.
     */
    private void playRandomAlbum() {
        if (albums.size() == 0) {
            return;
        }
        Random random = new Random();
        int index;
        // Picks a random album other than the first one, or the only one.
        do {
            index = random.nextInt(albums.size());
        } while (index == 0 && albums.size() > 1);
        // The cast holds because albums only ever receives album info beans from the category
        // response.
        playAlbum((KGCateAlbums.DataBean.InfoBean) albums.get(index));
    }

    @Override
    public void onClick(View v) {
        // The tapped view is the play button, held off while its album loads.
        playButton = v;
        playRandomAlbum();
    }

    /**
     * Grid adapter over the shared albums list; every item uses the playlist cell layout, and a
     * tap opens that album's details screen.
     */
    private class AlbumAdapter extends BaseGridAdapter {

        AlbumAdapter(Context context, RecyclerView view, List<?> data) {
            super(context, view, data);
        }

        @Override
        protected int getLayoutRes(int viewType) {
            return R.layout.item_music_playlist_list;
        }

        @Override
        protected int getViewType(Object o) {
            // Every object maps to typeSecond, so bindItem always binds it and each cell spans one
            // column.
            return typeSecond;
        }

        @Override
        protected void bindItem(GridViewHolder holder, int pos, int viewType, Object o) {
            if (viewType == typeSecond) {
                KGCateAlbums.DataBean.InfoBean info = (KGCateAlbums.DataBean.InfoBean) o;
                SimpleDraweeView artworkImage = holder.itemView.findViewById(R.id.playlist_icon);
                String image = info.getImgurl();
                // Image URLs carry a {size} placeholder, filled with 480 before the cover is
                // loaded.
                image = image.replace("{size}", "480");
                FrescoUtils.loadUrlWithDefaultCover(artworkImage, image);

                TextView nameText = holder.itemView.findViewById(R.id.playlist_name);
                nameText.setText(info.getSpecialname());

                TextView timesText = holder.itemView.findViewById(R.id.times);
                timesText.setText(formatCount(info.getPlaycount()));
            }
        }

        @Override
        protected int getSpanCount() {
            // Three columns; with every item spanning one, each row holds three albums.
            return 3;
        }

        @Override
        protected int getSpanSize(Object o) {
            if (getViewType(o) == typeSecond) {
                return 1;
            }
            return 3;
        }

        @Override
        protected void onItemClick(int pos) {
            // Builds a media item carrying only the special's name, cover and intro, then opens
            // the details screen with that item's key and the special id.
            KGCateAlbums.DataBean.InfoBean info = (KGCateAlbums.DataBean.InfoBean) items.get(pos);
            MediaItem item = new MediaItem();
            KGHotSpecial.DataBean.InfoBean hotSpecialInfo = new KGHotSpecial.DataBean.InfoBean();
            hotSpecialInfo.setSpecialname(info.getSpecialname());
            hotSpecialInfo.setImgurl(info.getImgurl());
            item.setHotSpecial(hotSpecialInfo);
            item.setUrl(info.getIntro());
            Intent intent = new Intent(activity, AlbumDetailsTActivity.class);
            // Stored in the application before the activity starts so the details screen can look
            // the item up by playlist_key.
            N2Application.getInstance().putItem(item);
            if (item.getHotSpecial() != null) {
                intent.putExtra("kg_special_id", info.getSpecialid());
            }
            intent.putExtra("playlist_key", item.getKey());
            // SINGLE_TOP reuses the details activity if it is already on top instead of stacking
            // another.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
        }
    }

    /**
     * Counts below 10000 are shown as they are. Larger counts are cut to thousands and divided by
     * 10 to give ten-thousands with one decimal, truncated rather than rounded: 123456 becomes
     * 123, then 12.3, and 129999 gives 12.9. The result fills the ten_thousand string resource.
     */
    private String formatCount(int count) {
        if (count < 10000) {
            return "" + count;
        }
        count /= 1000;
        float num = count / 10.0f;
        return String.format(activity.getString(R.string.ten_thousand), String.valueOf(num));
    }

    /**
     * Supplies the load-more recycler that this page sets up and fills; it is called on each use
     * rather than cached, so it should keep returning the same view.
     */
    public interface AlbumRecyclerProvider {

        X2RecyclerView recyclerView();
    }
}
