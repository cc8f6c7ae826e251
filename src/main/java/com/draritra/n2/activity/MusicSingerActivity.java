/*
 * Shows a paged list of singers that grows as the user scrolls. onCreate loads page 1 and installs
 * a scroll listener that requests page + 1 when the last row's bottom reaches the list's bottom
 * edge. loadSingers signs a getSingerList request and, on the UI thread, appends the parsed
 * results to singers and hands the whole list to SingerListAdapter. The fields page, loading and
 * noMore carry the paging state: loading blocks overlapping requests, page advances only on
 * success, and noMore stops further loads after an empty page. Tapping a row opens SingerActivity
 * with that singer as the ArtistMsg extra.
 */
package com.draritra.n2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draritra.n2.adapter.SingerListAdapter;
import com.draritra.n2.activity.BaseActivity.MusicBaseActivity;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.utils.DensityUtils;
import com.google.gson.Gson;
import com.priderio.common.Logger2;
import com.priderio.kugoo.api.ApiCallback;
import com.priderio.kugoo.api2.KuGouApi;
import com.priderio.kugoo.api2.LicenseManager;
import com.priderio.kugoo.kgentities.KGSinger;
import com.priderio.life.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 歌手分类界面
 */
public class MusicSingerActivity extends MusicBaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.music_singer_list_view)
    ListView listView;

    private SingerListAdapter listAdapter;
    /**
     * All singers loaded so far across pages, in arrival order; list positions index into it
     * directly.
     */
    private List<KGSinger.DataBean.InfoBean> singers = new ArrayList<>();
    @BindView(R.id.music_singer_root)
    LinearLayout musicSingerRoot;

    /**
     * page starts at 1 to match the first request made in onCreate, and afterwards holds the last
     * page that loaded successfully.
     */
    private int page = 1;
    private boolean loading;
    private boolean noMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_singer);
        ButterKnife.bind(this);

        listAdapter = new SingerListAdapter(this, false);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(this);
        loadSingers(page);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            // onScroll fires many times while scrolling, so the loading and noMore checks are what
            // limit it to one request per page.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem == 0) {
                    final View topView = listView.getChildAt(0);
                    if (topView != null) {
                        topView.getTop();
                    }
                } else if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    // Load the next page once the last item is fully visible
                    View lastItem = listView.getChildAt(listView.getChildCount() - 1);
                    // The last row counts as fully shown only when its bottom equals the list
                    // height; a row cut off by even a few pixels does not trigger the load.
                    int computedBottom = listView.getHeight();

                    if (lastItem != null && lastItem.getBottom() == computedBottom && !loading && !noMore) {
                        loadSingers(page + 1);
                    }
                }
            }
        });
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        if (isFloatViewShowing()) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) musicSingerRoot.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, DensityUtils.dp2px(this, 48.0F));
            musicSingerRoot.setLayoutParams(layoutParams);
        }
    }

    /**
     * loading is set before the request is sent, so the scroll listener cannot start a second
     * request for the same page while this one is out.
     */
    private void loadSingers(final int page) {
        loading = true;
        Map<String, String> param = new HashMap<>();
        param.put("userId", KuGouApi.getInstance().getUserId(this));
        param.put("token", KuGouApi.getInstance().getToken2(this));
        param.put("sn", N2Application.getInstance().getDeviceInfo().getDeviceId());
        param.put("type", "0");
        param.put("sort", "1");
        param.put("sextype", "0");
        param.put("showtype", "1");
        param.put("musician", "0");
        param.put("pagesize", "20");
        param.put("page", page + "");
        // The parameter map is signed by LicenseManager for the getSingerList method, and the
        // signed result is what gets submitted.
        KuGouApi.getInstance().submitRequest("getSingerList"
                , LicenseManager.getInstance().signParams("getSingerList", param)
                , new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                Logger2.debug("LEO_ACTIVE", result.toString());

                MusicSingerActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Parsing runs on the UI thread from the result's string form.
                        KGSinger singer = new Gson().fromJson(result.toString(), KGSinger.class);
                        // An empty page sets noMore. page still advances to it, and appending the
                        // empty list leaves singers unchanged.
                        if (singer.getData().getInfo().isEmpty()) {
                            noMore = true;
                        }
                        // The outer field changes only here, so after a failure the next scroll
                        // asks for the same page + 1 again.
                        MusicSingerActivity.this.page = page;
                        loading = false;
                        singers.addAll(singer.getData().getInfo());
                        // The full accumulated list is passed each time, not just the newly loaded
                        // page.
                        listAdapter.setItems(singers);
                    }
                });
            }

            // Failure clears loading so that a later scroll can retry, and shows the message
            // through makeText.
            @Override
            public void onError(String message, int code) {
                MusicSingerActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading = false;
                        makeText(message);
                    }
                });
            }
        });
    }

    @OnClick(R.id.title_right_image_default)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_right_image_default:
                startMusicPlayerActivity();
                break;
        }
    }

    /**
     * position indexes singers directly because the adapter is given that same list.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long Id) {
        Intent singer = new Intent(this, SingerActivity.class);
        singer.putExtra("ArtistMsg", singers.get(position));

        startActivity(singer);
    }
}
