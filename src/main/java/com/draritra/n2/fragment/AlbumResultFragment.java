/*
 * Shows album search hits in a list and loads more as the user scrolls. setResults takes the first
 * reply and resets albums, total and page. The scroll listener then asks loadPage for the next
 * page of 50 with the saved keyword, and the loading flag keeps only one such request open at a
 * time. Replies are applied on the UI thread and appended to albums, which updateList hands to the
 * adapter along with the total shown in red. setResults and updateList use views found in
 * onCreateView, so the view must exist before they are called.
 */
package com.draritra.n2.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.draritra.equalizer.view.DynamicListView;
import com.draritra.n2.activity.AlbumDetailsTActivity;
import com.draritra.n2.adapter.AlbumListAdapter;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.model.MediaItem;
import com.draritra.n2.utils.LoadingDialogs;
import com.priderio.common.Logger2;
import com.priderio.kugoo.api2.KuGouApi;
import com.priderio.kugoo.api.ApiCallback;
import com.priderio.kugoo.kgentities.KGHotSpecial;
import com.priderio.kugoo.kgentities.KGSearchAlbums;
import com.priderio.life.R;

import java.util.ArrayList;
import java.util.List;

public class AlbumResultFragment extends Fragment {
    private TextView countText;
    private DynamicListView listView;
    private View nullView;

    private String keyword;

    /**
     * Hits in display order; the click handler indexes it by row position, so it must stay in step
     * with the adapter's rows.
     */
    private final List<KGSearchAlbums.DataBean.InfoBean> albums = new ArrayList<>();
    private AlbumListAdapter adapter;
    /**
     * The server's total from the first reply; paging stops once albums holds this many, and it is
     * the number shown in the count text.
     */
    private int total = 0;
    /**
     * The 1-based page last requested: setResults resets it to 1, the scroll listener increments
     * it before loadPage, and onError steps it back.
     */
    private int page = 1;
    /**
     * True from the scroll trigger until a reply is handled on the UI thread; while set, scrolling
     * starts no further request.
     */
    private boolean loading = false;


    public AlbumResultFragment() {
    }

    private void initViews(ViewGroup viewGroup, View view) {
        countText = view.findViewById(R.id.list_count_text);
        listView = view.findViewById(R.id.listview);
        nullView = view.findViewById(R.id.list_null_layout);

        // A tap wraps the row's album name and image in a MediaItem, with the singer stored as its
        // url, and puts it in the application store. The details screen receives only the album id
        // and that item's key.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                MediaItem mediaItem = new MediaItem();
                KGHotSpecial.DataBean.InfoBean hotSpecial = new KGHotSpecial.DataBean.InfoBean();
                hotSpecial.setSpecialname(albums.get(position).getAlbumname());
                hotSpecial.setImgurl(albums.get(position).getImg());
                mediaItem.setHotSpecial(hotSpecial);
                mediaItem.setUrl(albums.get(position).getSinger());
                Intent intent = new Intent(getActivity(), AlbumDetailsTActivity.class);
                N2Application.getInstance().putItem(mediaItem);
                if (mediaItem.getHotSpecial() != null) {
                    intent.putExtra("kg_album_id", albums.get(position).getAlbum_id());
                }
                intent.putExtra("playlist_key", mediaItem.getKey());
                Logger2.warn("LEO_KG-->", mediaItem.getKey());
                // SINGLE_TOP reuses the details activity if it is already on top instead of
                // stacking a second copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });


        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Rows from the first one onward never trigger paging; only a scroll away from the
                // top can.
                if (firstVisibleItem == 0) {
                    View firstVisibleItemView = listView.getChildAt(0);
                    if (firstVisibleItemView != null) {
                        int top = firstVisibleItemView.getTop();
                    }
                } else {
                    // Example: total 120, 50 albums held, rows 45 to 49 visible: 45 + 5 == 50, so
                    // the last row is on screen and page 2 may be requested.
                    if (!loading && albums.size() < total && firstVisibleItem + visibleItemCount == totalItemCount) {
                        View lastVisibleItemView = listView.getChildAt(listView.getChildCount() - 1);
                        // The last row must end exactly at the list's height, so a partly shown
                        // last row does not start a load.
                        if (lastVisibleItemView != null && lastVisibleItemView.getBottom() == listView.getHeight()) {
                            // Set before the request so the scroll callbacks that keep arriving
                            // during the fetch skip this branch.
                            loading = true;
                            page++;
                            loadPage(page);
                        }
                    }
                }
            }
        });
    }


    /**
     * Shows the loading dialog and asks for 50 albums of the given page. Reply handling moves to
     * the UI thread through the activity, and is skipped when the fragment has no activity.
     */
    private void loadPage(int page) {
        LoadingDialogs.showLoading(getActivity());
        KuGouApi.getInstance().searchAlbums(keyword, page, 50, new ApiCallback<KGSearchAlbums>() {
            @Override
            public void onSuccess(KGSearchAlbums result) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialogs.hideLoading();
                            loading = false;
                            // A reply without data only hides the dialog and clears loading;
                            // nothing is appended.
                            if (result.getData() == null) return;
                            albums.addAll(result.getData().getInfo());
                            updateList();
                            nullView.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            }

            @Override
            public void onError(String msg, int code) {
                Logger2.warn("LEO_KG-->", msg);
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialogs.hideLoading();
                            // Uses the parameter, so the field returns to the page before the
                            // failed one: page 3 failing sets it to 2, and the next qualifying
                            // scroll asks for 3 again.
                            AlbumResultFragment.this.page = page - 1;
                            loading = false;
                        }
                    });
                }
            }
        });
    }


    public static AlbumResultFragment newInstance() {
        AlbumResultFragment fragment = new AlbumResultFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_album_result, container, false);
        initViews(container, rootView);
        // The tag marks this root view as the album results: 2 here, 1 for singers, 0 for songs.
        rootView.setTag(2);
        return rootView;
    }

    /**
     * Ignores any reply whose status is not 1 or whose error code is not 0. Otherwise it stores
     * the keyword for later pages, restarts paging at page 1 with the reply's total, and replaces
     * the list. An empty hit list shows the empty view instead.
     */
    public void setResults(KGSearchAlbums bean, String keyword) {
        if (bean.getStatus() != 1 || bean.getError_code() != 0) return;
        this.keyword = keyword;
        page = 1;
        total = bean.getData().getTotal();
        albums.clear();
        if (bean != null && bean.getData().getInfo().size() > 0) {
            albums.addAll(bean.getData().getInfo());
            updateList();
            nullView.setVisibility(View.INVISIBLE);
        } else
            nullView.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the adapter on the first call; later calls hand it the same list again.
     */
    private void updateList() {
        if (adapter == null) {
            adapter = new AlbumListAdapter(getActivity(), false);
            adapter.setSearchAlbums(albums);
            listView.setAdapter(adapter);
        } else {
            adapter.setSearchAlbums(albums);
        }

        // Example: total 137 gives "137"; indexOf finds the first place those digits occur in the
        // formatted text, and the red span covers those 3 characters.
        String size = total + "";
        String countString = String.format(getString(R.string.album_search_num_text), size);
        SpannableString spannableString = new SpannableString(countString);
        int start = countString.indexOf(size);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
        spannableString.setSpan(colorSpan, start, start + size.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        countText.setText(spannableString);
    }
}
