/*
 * Shows a paged list of one singer's albums. loadSinger or onActivityCreated starts loadAlbums,
 * which signs the request parameters, submits them and, on the UI thread, appends the parsed
 * albums to a shared list. refreshList then hands that list to the adapter, and a handler message
 * notifies the list and ends its "more" state. A loading animation is shown for each request and
 * hidden on reply, with a 15-second handler timeout as a fallback. Tapping a row opens the album
 * detail screen, and reaching the end of the list requests the next page.
 */
package com.draritra.n2.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.draritra.message.action.AlbumMsgProto;
import com.draritra.n2.activity.AlbumDetailsTActivity;
import com.draritra.n2.activity.BaseActivity;
import com.draritra.n2.activity.SingerActivity;
import com.draritra.n2.adapter.AlbumListAdapter;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.model.MediaItem;
import com.draritra.equalizer.view.DynamicListView;
import com.google.gson.Gson;
import com.priderio.common.Logger2;
import com.priderio.kugoo.api.ApiCallback;
import com.priderio.kugoo.api2.KuGouApi;
import com.priderio.kugoo.api2.LicenseManager;
import com.priderio.kugoo.kgentities.KGHotSpecial;
import com.priderio.kugoo.kgentities.KGSinger;
import com.priderio.kugoo.kgentities.KGSingerAlbums;
import com.priderio.life.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SingerAlbumsFragment extends Fragment {
    private ImageView loadingImage;
    private View loadingView;
    private View emptyView;

    private TextView countText;
    private DynamicListView listView;
    private AlbumListAdapter adapter;

    /**
     * Held as a static class with a WeakReference so that a queued message, including the timeout
     * delayed by 15 seconds, does not keep the fragment alive; messages that arrive after the
     * fragment is collected are dropped.
     */
    private static class AlbumHandler extends Handler {
        private final WeakReference<SingerAlbumsFragment> fragmentRef;

        public AlbumHandler(SingerAlbumsFragment fragment) {
            this.fragmentRef = new WeakReference<SingerAlbumsFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SingerAlbumsFragment fragment = fragmentRef.get();
            if (fragment != null) {
                switch (msg.what) {
                    // Sent after every reply, so the list redraws and its load-more state ends
                    // whether the request succeeded, failed or failed to parse.
                    case 3:
                        if (fragment.listView != null && fragment.adapter != null) {
                            fragment.adapter.notifyDataSetChanged();
                            fragment.listView.onMoreComplete();
                        }
                        break;
                    case 6:
                        // time out release
                        fragment.hideLoading();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private final AlbumHandler handler = new AlbumHandler(this);
    private boolean loading = false;
    private final List<AlbumMsgProto.AlbumMsg> albumMsgs = new ArrayList<AlbumMsgProto.AlbumMsg>();

    private final int pageSize = 20;
    /**
     * Requests are made only while this is 0.
     */
    private int state = 0;
    private int lastPage = -1;
    /**
     * 1-based page number sent with the next request; loadSinger resets it to 1.
     */
    private int page = 1;

    /**
     * Accumulates albums across pages. The adapter is given this same list, and row clicks index
     * into it.
     */
    private final List<KGSingerAlbums.DataBean.InfoBean> albums = new ArrayList<KGSingerAlbums.DataBean.InfoBean>();
    private KGSinger.DataBean.InfoBean singerInfo;
    private int singerPosition;

    public static SingerAlbumsFragment newInstance() {
        return new SingerAlbumsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_album_result, container, false);
        this.bindViews(container, root);
        root.setTag(1);
        return root;
    }

    /**
     * Covers loadSinger being called before the view existed, when loadingView was still null and
     * no request was sent. For example, loadSinger(singer, 3) made early leaves page 1 to be
     * requested here; a stored position of 0 loads nothing.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (state == 0 && this.loadingView != null) {
            if (singerPosition > 0) {
                this.loadAlbums(page);
            }
        }
    }

    /**
     * singerInfo must already be set, because its id is read unconditionally. The page size sent
     * is "50", and the signed parameter map goes to the shared API client, whose callbacks may run
     * off the main thread.
     */
    private void loadAlbums(int page) {
        showLoading();
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", KuGouApi.getInstance().getUserId(getActivity()));
        params.put("token", KuGouApi.getInstance().getToken2(getActivity()));

        params.put("sn", N2Application.getInstance().getDeviceInfo().getDeviceId());
        params.put("singerid", singerInfo.getSingerid() + "");
        params.put("pagesize", "50");
        params.put("page", page + "");
        KuGouApi.getInstance().submitRequest(
                "getSingerAlbum",
                LicenseManager.getInstance().signParams("getSingerAlbum",
                        params), new ApiCallback<Object>() {
                    @Override
                    public void onSuccess(final Object result) {
                        Logger2.warn("LEO_ACTIVE", result.toString());
                        // The fragment may be detached by the time the reply arrives; the reply is
                        // then dropped without touching views.
                        if (getActivity() == null)
                            return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Gson gson = new Gson();
                                    // A null info list makes addAll throw, and so does the cast if
                                    // the host is not a SingerActivity. Both land in the catch
                                    // block, which still ends the loading state the same way.
                                    KGSingerAlbums rsb = gson.fromJson(result.toString(), KGSingerAlbums.class);
                                    if (rsb.getData() != null) {
                                        // countText stays GONE from bindViews; only its text
                                        // changes here.
                                        countText.setText(String.format(getString(R.string.album_search_num_text), rsb.getData().getTotal() + ""));
                                        albums.addAll(rsb.getData().getInfo());
                                        SingerActivity singerActivity = (SingerActivity) getActivity();
                                        if (singerActivity != null && !singerActivity.isDestroyed()) {
                                            singerActivity.setAlbumCount(rsb.getData().getTotal());
                                        }

                                    }

                                    // Removing any pending message first keeps at most one refresh
                                    // queued. Because that message is handled after this Runnable
                                    // returns, refreshList has already set the adapter's data by
                                    // then.
                                    handler.removeMessages(3);
                                    handler.sendEmptyMessage(3);
                                    refreshList();
                                    hideLoading();
                                } catch (Exception e) {
                                    handler.removeMessages(3);
                                    handler.sendEmptyMessage(3);
                                    refreshList();
                                    hideLoading();
                                }

                            }
                        });

                    }

                    @Override
                    public void onError(final String message, int statusCode) {
                        if (getActivity() == null)
                            return;
                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // Unlike the success path, this path does not call refreshList, so
                                // albums from earlier pages stay as they were.
                                showMessage(message, Toast.LENGTH_SHORT);
                                handler.removeMessages(3);
                                handler.sendEmptyMessage(3);
                                hideLoading();
                            }
                        });
                    }
                });

    }

    /**
     * The adapter is created and attached on the first call only; later calls pass the same albums
     * list again. The empty view is shown only when the adapter reports no rows, for example after
     * a first page that returned nothing.
     */
    private void refreshList() {
        if (getActivity() == null)
            return;
        if (this.adapter == null) {
            this.adapter = new AlbumListAdapter(getActivity(), true);
            this.adapter.setSingerAlbums(albums);
            this.listView.setAdapter(adapter);
        } else {
            this.adapter.setSingerAlbums(albums);
        }
        if (this.adapter.getCount() <= 0) {
            this.emptyView.setVisibility(View.VISIBLE);
        } else {
            this.emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the albums and restarts at page 1. It requests at once only if the view is bound and
     * the fragment is attached; otherwise onActivityCreated loads later, provided singnumber is
     * above 0. The visible list keeps its old rows until the first reply calls refreshList.
     */
    public void loadSinger(KGSinger.DataBean.InfoBean singer, int singnumber) {
        albums.clear();
        this.page = 1;
        this.singerInfo = singer;
        this.singerPosition = singnumber;
        if (state == 0 && this.loadingView != null) {
            if (getActivity() != null) {
                loadAlbums(page);
            }
        }
    }

    private void loadNextPage() {
        // Pre-increment: from page 1 this requests page 2, and page stays 2 even if that request
        // fails.
        loadAlbums(++page);
    }

    /**
     * The count text and its divider are hidden when the view is created.
     */
    private void bindViews(final ViewGroup container, View root) {
        this.countText = (TextView) root.findViewById(R.id.list_count_text);
        this.countText.setVisibility(View.GONE);
        root.findViewById(R.id.list_count_divider).setVisibility(View.GONE);
        this.loadingView = root.findViewById(R.id.loading_view);
        this.loadingImage = (ImageView) root.findViewById(R.id.loading_img_view);
        this.listView = (DynamicListView) root.findViewById(R.id.listview);
        this.emptyView = root.findViewById(R.id.list_null_layout);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> ad, View v, int pos, long id) {
                MediaItem mMediaItem = new MediaItem();
                KGHotSpecial.DataBean.InfoBean special = new KGHotSpecial.DataBean.InfoBean();
                special.setSpecialname(albums.get(pos).getAlbumname());
                special.setImgurl(albums.get(pos).getImgurl());
                // The detail screen receives the album name, image and singer name through a
                // MediaItem stored in the application under its key. That key and the album id are
                // passed as extras.
                mMediaItem.setHotSpecial(special);
                mMediaItem.setUrl(albums.get(pos).getSingername());
                Intent intent = new Intent(getActivity(), AlbumDetailsTActivity.class);
                N2Application.getInstance().putItem(mMediaItem);
                if (mMediaItem.getHotSpecial() != null) {
                    intent.putExtra("kg_album_id", albums.get(pos).getAlbumid());
                    Logger2.warn("LEO_KG-->", albums.get(pos).getAlbumid() + "");

                }

                intent.putExtra("playlist_key", mMediaItem.getKey());
                Logger2.warn("LEO_KG-->", mMediaItem.getKey());
                // FLAG_ACTIVITY_SINGLE_TOP reuses the detail activity if it is already on top
                // instead of stacking another copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });
        this.setupLoadMore();
    }

    private void setupLoadMore() {
        if (this.listView != null) {
            this.listView.setDoMoreWhenBottom(false);
            // Each callback requests the next page. The list's load-more state is ended by the
            // handler's message 3 once the reply is handled.
            this.listView.setOnMoreListener(new DynamicListView.OnMoreListener() {
                @Override
                public boolean onMore(DynamicListView listView,
                        boolean bottom) {
                    loadNextPage();
                    return false;
                }
            });
        }
    }

    private void showLoading() {
        if (getActivity() == null) {
            return;
        }
        // Replaces any earlier timeout with a new one of 15 * 1000 = 15000 ms, so the spinner is
        // hidden even if no reply ever comes.
        if (this.handler != null) {
            this.handler.removeMessages(6);
            this.handler.sendEmptyMessageDelayed(6, 15 * 1000);
        }

        this.loading = true;
        if (this.loadingImage != null && this.loadingView != null) {
            // The visibility check keeps a second call during a load from restarting the
            // animation.
            if (this.loadingView.getVisibility() != View.VISIBLE) {
                this.loadingView.setVisibility(View.VISIBLE);
                this.loadingImage.setImageResource(R.drawable.loading);
                final AnimationDrawable anim = (AnimationDrawable) getResources()
                        .getDrawable(R.drawable.loading);
                // Bounds are set to the drawable's intrinsic size before it is shown and started.
                anim.setBounds(new Rect(0, 0, anim.getIntrinsicWidth(),
                        anim.getIntrinsicHeight()));
                this.loadingImage.setImageDrawable(anim);
                anim.start();
            }
        }
    }

    /**
     * The pending timeout is not removed here. If it fires later it finds the view already
     * invisible, so it only resets loading.
     */
    private void hideLoading() {
        if (getActivity() == null) {
            return;
        }
        if (this.loadingView != null && this.loadingView.getVisibility() == View.VISIBLE) {
            // INVISIBLE rather than GONE keeps the loading view's space in the layout; the image
            // is swapped to transparent so the animation no longer draws.
            this.loadingView.setVisibility(View.INVISIBLE);
            this.loadingImage.setImageResource(android.R.color.transparent);
        }
        this.loading = false;
    }

    /**
     * The host activity must be a BaseActivity.N2BaseActivity, or the cast throws; when the
     * fragment is detached, the message is dropped.
     */
    public void showMessage(String msg, int duration) {
        if (getActivity() == null) {
            return;
        }
        ((BaseActivity.N2BaseActivity) getActivity()).makeText(msg, duration);

    }
}
