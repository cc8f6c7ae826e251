/*
 * Runs the music search screen: a keyword box, a list of recent keywords shown as tags that is
 * kept in AppPreferences as JSON, and a two-page pager whose pages show song results and album
 * results. A search can start from the keyboard's Search or Enter key, from a tapped history tag,
 * or from a "Search_key" intent extra. In every case searchWithNetworkCheck reads the text box and
 * checks the network, and searchKeyword then fetches albums and only after that songs, filling
 * each result fragment on the UI thread. Any change to the tag layout posts handler message 16
 * with a 100 ms debounce, and that message resizes the history area and its "more" button. Tab
 * indicator positions are measured once, on the first window focus, and reused by
 * updateTabIndicator for each later page change.
 */
package com.draritra.n2.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.draritra.message.ErrorMessage;
import com.draritra.message.HttpMessage;
import com.draritra.message.action.SearchAggregationRespProto;
import com.draritra.n2.activity.BaseActivity.MusicBaseActivity;
import com.draritra.n2.adapter.MainPagerAdapter;
import com.draritra.n2.fragment.AlbumResultFragment;
import com.draritra.n2.fragment.SongResultFragment;
import com.draritra.n2.keyboard.KeyboardHeightWatcher;
import com.draritra.n2.utils.AppPreferences;
import com.draritra.n2.utils.DensityUtils;
import com.draritra.equalizer.view.AutoFlowLayout;
import com.draritra.equalizer.view.CustomViewPager;
import com.draritra.equalizer.view.VerdictDialog;
import com.draritra.equalizer.view.ViewListAdapter;
import com.google.protobuf.InvalidProtocolBufferException;
import com.priderio.common.Logger2;
import com.priderio.common.NetworkUtils;
import com.priderio.common.StringUtils;
import com.priderio.kugoo.api.ApiCallback;
import com.priderio.kugoo.api2.KuGouApi;
import com.priderio.kugoo.kgentities.KGSearchAlbums;
import com.priderio.kugoo.kgentities.KGSearchSongs;
import com.priderio.life.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends MusicBaseActivity {
    private EditText search_edit;
    private RelativeLayout root_layout;
    private View clear_btn;
    private View history_layout;
    private View clear_search_history;
    private AutoFlowLayout history_flowlayout;
    private TextView history_search_more_btn;
    private TextView hot_search_more_btn;
    private View result_layout;
    private CustomViewPager view_pager;
    private View iv_bottom_line;
    private View menu_layout;
    private TextView song_menu_tv;
    private TextView album_menu_tv;
    private TextView singer_menu_tv;

    private LayoutInflater mInflater;
    private SongResultFragment main_songFragment;
    private AlbumResultFragment main_albumFragment;

    /**
     * Selected pager page, 0 for songs and 1 for albums. It starts from the "Search_Type" extra,
     * is opened by setupViewPager and after each search, and follows every page swipe through
     * onPageSelected.
     */
    private int current_item = 0;
    /**
     * X position where the tab underline currently rests; updateTabIndicator starts the next
     * animation here and then stores the new target.
     */
    private int iv_bottom_line_offset = 0;
    /**
     * When true the history tags are folded to 2 lines and the button reads "more". When false up
     * to 10 lines show and the button reads "pack up". Each tap on the button flips it.
     */
    private boolean search_layout_max = true;
    private boolean search_layout_hot = false;
    /**
     * In-memory search history, with the newest tag first after saveHistoryTag. Adapter positions
     * and flow-layout item ids index into it, so it must only be replaced in the order it is
     * rendered.
     */
    private final List<String> historyTags = new ArrayList<String>();
    private final List<String> hotTags = new ArrayList<String>();

    /**
     * Underline x targets for the song, album and singer tabs. They stay 0 until
     * onWindowFocusChanged measures the menu.
     */
    private int song_x;
    private int album_x;
    private int singer_x;
    /**
     * Built on the first "clear history" tap, then reused for every later tap.
     */
    private VerdictDialog confirmDlg;

    private int pageCount = 0;
    /**
     * One-shot flag from the "Search_Type" extra. A value of 0 makes the next aggregation result
     * play all songs, and the flag then resets to -1.
     */
    private int searchType = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setActivityName(SearchActivity.class);
        isMusicOrSports = 1;
        // current_item is set before setUpSearchPage so that setupViewPager opens the requested
        // page. A missing extra gives -1 and leaves page 0.
        searchType = getIntent().getIntExtra("Search_Type", -1);
        if (searchType >= 0) {
            current_item = searchType;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        setUpSearchPage();

        // An incoming keyword is saved to history and placed in the box before the search runs,
        // because searchWithNetworkCheck reads the keyword back from search_edit rather than from
        // this variable.
        String key = getIntent().getStringExtra("Search_key");
        if (!StringUtils.isEmpty(key)) {
            saveHistoryTag(key);
            search_edit.setText(key);
            search_edit.setSelection(search_edit.length());
            showHistoryTags();

            searchWithNetworkCheck(0);
        }
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();

        // While the float view is showing, 48 dp is reserved at the bottom of the root layout.
        if (isFloatViewShowing()) {
            // adjust root layout margin
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) root_layout.getLayoutParams();
            lp.setMargins(0, 0, 0, DensityUtils.dpToPx(this, 48.0F));
            root_layout.setLayoutParams(lp);
        }
    }

    private void setUpSearchPage() {
        // The inflater must exist before showHistoryTags renders history tags, since the tag adapter
        // inflates with it.
        mInflater = LayoutInflater.from(this);

        // Stored history must be loaded into historyTags before showHistoryTags renders from it.
        loadHistoryTags();

        showHistoryTags();

        String[] str_hot_array = getResources().getStringArray(R.array.hot_search_array);
        // The hot keyword list comes only from a string-array resource and is never persisted.
        hotTags.addAll(Arrays.asList(str_hot_array));

        setupViewPager();
    }

    @Override
    protected void findViewById() {
        super.findViewById();

        root_layout = (RelativeLayout) findViewById(R.id.search_root);
        search_edit = (EditText) findViewById(R.id.search_edit);
        clear_btn = findViewById(R.id.clear_btn);
        findViewById(R.id.search_tag_layout);
        history_layout = findViewById(R.id.search_history_layout);
        clear_search_history = findViewById(R.id.clear_search_history);
        history_flowlayout = (AutoFlowLayout) findViewById(R.id.history_flowlayout);

        history_search_more_btn = (TextView) findViewById(R.id.history_search_more_btn);
        hot_search_more_btn = (TextView) findViewById(R.id.hot_search_more_btn);
        result_layout = findViewById(R.id.search_result_layout);

        findViewById(R.id.page_menu_layout);
        menu_layout = findViewById(R.id.page_menu);
        iv_bottom_line = findViewById(R.id.iv_bottom_line);
        song_menu_tv = (TextView) findViewById(R.id.song_menu_tv);
        singer_menu_tv = (TextView) findViewById(R.id.singer_menu_tv);
        album_menu_tv = (TextView) findViewById(R.id.album_menu_tv);
        view_pager = (CustomViewPager) findViewById(R.id.view_pager);
    }

    @Override
    protected void initListener() {
        super.initListener();

        // The float view is hidden while the soft keyboard is up and shown again when the keyboard
        // closes.
        KeyboardHeightWatcher.attach(this, new KeyboardHeightWatcher.HeightListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                hideFloatView();
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                showFloatView();
            }
        });

        search_edit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Both the Search key and Enter trigger a search. The action runs on key-up, and
                // only key-up is consumed, so key-down still reaches the default handling.
                if (i == KeyEvent.KEYCODE_SEARCH || i == KeyEvent.KEYCODE_ENTER) {
                    if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                        String keyword = search_edit.getText().toString();
                        // An empty keyword only shows a toast; no history is saved and no request
                        // is made.
                        if (keyword.isEmpty()) {
                            makeText(getString(R.string.enter_keyword_search), Toast.LENGTH_SHORT);
                        } else {
                            hideKeyboard();
                            saveHistoryTag(keyword);
                            showHistoryTags();

                            searchWithNetworkCheck(0);
                        }
                        return true;
                    }
                }
                return false;
            }
        });

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.cancel_btn:
                        SearchActivity.this.finish();
                        break;
                    case R.id.clear_btn:
                        search_edit.setText("");
                        break;
                    case R.id.clear_search_history:
                        // The callback is attached only when the dialog is first built, so the
                        // same button handlers serve every later show.
                        if (confirmDlg == null) {
                            confirmDlg = new VerdictDialog(SearchActivity.this);
                            confirmDlg.showVerdictRes(R.string.search_dialog_text, R.string.search_dialog_btn1, R.string.search_dialog_btn2);
                            confirmDlg.setButtonColors();

                            confirmDlg.setCallback(new VerdictDialog.VerdictCallback() {
                                @Override
                                public void onFirstClick() {
                                    confirmDlg.dismiss();
                                }

                                @Override
                                public void onSecondClick() {
                                    // Clearing the list and then saving writes {"list":[]} to
                                    // preferences. Re-rendering then takes the empty branch of
                                    // showHistoryTags and hides the history area.
                                    historyTags.clear();
                                    saveHistoryFromTags();
                                    showHistoryTags(); // 刷新清空
                                }
                            });
                        }

                        confirmDlg.show();
                        break;
                    case R.id.history_search_more_btn:
                        // The flipped flag takes effect when the re-render posts message 16 and
                        // updateMoreButton applies the new line limit.
                        search_layout_max = !search_layout_max;
                        showHistoryTags();
                        break;
                    case R.id.hot_search_more_btn:
                        search_layout_hot = !search_layout_hot;
                        break;
                    case R.id.song_menu_tv:
                        view_pager.setCurrentItem(0);
                        break;
                    case R.id.album_menu_tv:
                        view_pager.setCurrentItem(1);
                        break;
                    default:
                        break;
                }
            }
        };

        clear_btn.setOnClickListener(clickListener);
        clear_search_history.setOnClickListener(clickListener);
        history_search_more_btn.setOnClickListener(clickListener);
        hot_search_more_btn.setOnClickListener(clickListener);
        findViewById(R.id.cancel_btn).setOnClickListener(clickListener);
        song_menu_tv.setOnClickListener(clickListener);
        singer_menu_tv.setOnClickListener(clickListener);
        album_menu_tv.setOnClickListener(clickListener);

        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String ks = s.toString();
                // Clearing the box hides the results with INVISIBLE, so the layout keeps its
                // space; typing new text does not show them again until a search succeeds.
                if (ks.length() == 0) {
                    result_layout.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    protected void refreshPlayerViews() {
        super.refreshPlayerViews();

        // The song page marks whichever track the bound service is currently playing. onRestart
        // repeats this so the mark is current when the user comes back.
        if (mService != null) {
            getSongResults().setPlayingSong(mService.getCurrentMusic());
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        if (mService != null) {
            getSongResults().setPlayingSong(mService.getCurrentMusic());
        }
    }

    /**
     * The work is routed through runOnUiThread because it touches views and is called from API
     * error callbacks. Loading is always hidden, but a toast appears only for a non-empty message.
     */
    private void showSearchError(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoadingView();
                if (StringUtils.isNotEmpty(message)) {
                    makeText(message);
                }
            }
        });
    }

    private void searchKeyword(final String keyword) {
        showLoadingView();

        // Both requests ask for page 1 with 50 items. The song request is sent only from inside
        // the album success callback, so an album failure ends the search without fetching songs.
        KuGouApi.getInstance().searchAlbums(keyword, 1, 50, new ApiCallback<KGSearchAlbums>() {
            @Override
            public void onSuccess(final KGSearchAlbums albums) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getAlbumResults().setResults(albums, keyword);
                    }
                });

                KuGouApi.getInstance().searchSongs(keyword, 1, 50, new ApiCallback<KGSearchSongs>() {
                    @Override
                    public void onSuccess(final KGSearchSongs songs) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoadingView();
                                // The loading view is hidden only after the song result arrives.
                                // The pager then returns to current_item and the result area is
                                // revealed.
                                view_pager.setCurrentItem(current_item);
                                result_layout.setVisibility(View.VISIBLE);
                                getSongResults().setResults(songs, keyword);
                            }
                        });
                    }

                    @Override
                    public void onError(String message, int code) {
                        showSearchError(message);
                    }
                });
            }

            @Override
            public void onError(String message, int code) {
                showSearchError(message);
            }
        });

    }

    private void watchHistoryLayout() {

        // message 16 re-checks the "more" button once the tag layout has changed
        history_flowlayout.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // Each add or remove cancels any pending message 16 and reschedules it 100 ms
                // later. A full re-render of many tags therefore runs updateMoreButton once, after
                // the last change.
                mHandler.removeMessages(16);
                mHandler.sendEmptyMessageDelayed(16, 100L);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                mHandler.removeMessages(16);
                mHandler.sendEmptyMessageDelayed(16, 100L);
            }
        });

        history_flowlayout.setOnItemClickListener(new AutoFlowLayout.FlowItemClickListener() {
            @Override
            public void onItemClick(int id, View v) {
                // id is used as an index into historyTags. This only holds while the adapter is
                // built from that same list in the same order.
                search_edit.setText(historyTags.get(id));
                search_edit.setSelection(search_edit.getText().length());

                searchWithNetworkCheck(0);
            }
        });
    }

    /**
     * Re-renders the history tags from historyTags. The hierarchy listener is installed before
     * setAdapter so the new views schedule message 16.
     */
    private void showHistoryTags() {
        // With no history the whole history area is hidden and no adapter is set, so no message 16
        // is posted from here.
        if (historyTags.size() <= 0) {
            history_layout.setVisibility(View.GONE);
            history_flowlayout.removeAllViews();
        } else {
            history_layout.setVisibility(View.VISIBLE);
            history_flowlayout.removeAllViews();
            history_flowlayout.reset();

            watchHistoryLayout();
            history_flowlayout.setAdapter(new ViewListAdapter(historyTags) {
                @Override
                public View createView(int position) {
                    View v = mInflater.inflate(R.layout.search_tag_item, null);
                    TextView tag = (TextView) v.findViewById(R.id.tv_attr_tag);
                    tag.setText(historyTags.get(position));
                    return v;
                }
            });
        }
    }

    private void updateMoreButton() {
        // The button shows while the layout is expanded or has more than 2 lines of tags, and is
        // hidden otherwise.
        if (history_flowlayout.isExpanded() || history_flowlayout.getShowLines() > 2) {
            history_search_more_btn.setVisibility(View.VISIBLE);
        } else {
            history_search_more_btn.setVisibility(View.GONE);
        }

        // The folded state caps the layout at 2 lines; the unfolded state allows up to 10.
        if (search_layout_max) {
            history_search_more_btn.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable(R.drawable.expansion_icon), null);
            history_search_more_btn.setText(getString(R.string.more));
            history_flowlayout.setMaxLines(2);
        } else {
            history_search_more_btn.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable(R.drawable.icon_pack_up), null);
            history_search_more_btn.setText(getString(R.string.pack_up));
            history_flowlayout.setMaxLines(10);
        }
    }

    @Override
    public void onHttpResponse(int type, HttpMessage.HttpResponse resp) {
        super.onHttpResponse(type, resp);

        switch (type) {
            // Response type 1090 carries an aggregated search result. The loading view is hidden
            // before the code branches, on both success and failure.
            case 1090: {
                hideLoadingView();
                if (resp == null || resp.getCode() != 0) {
                    // 提示错误
                    if (resp != null) {
                        // A failed response body is parsed as an ErrorResponse, and its message is
                        // shown only when it is non-empty. A body that fails to parse is logged
                        // without any toast.
                        try {
                            ErrorMessage.ErrorResponse errResp = ErrorMessage.ErrorResponse.parseFrom(resp.getBody());
                            if (errResp != null && StringUtils.isNotEmpty(errResp.getMessage())) {
                                makeText(errResp.getMessage());
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }

                try {
                    // On success the pager is restored and the result area is shown only after the
                    // body has parsed; a parse failure leaves the result area unchanged.
                    view_pager.setCurrentItem(current_item);
                    SearchAggregationRespProto.SearchAggregationResp rsp = SearchAggregationRespProto.SearchAggregationResp.parseFrom(resp.getBody());
                    onAggregationResult(rsp);

                    result_layout.setVisibility(View.VISIBLE);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    public void onAggregationResult(SearchAggregationRespProto.SearchAggregationResp rsp) {
        // Play-all runs only for the first result after the activity opened with "Search_Type" 0,
        // because the flag is cleared right after.
        if (searchType == 0) {
            getSongResults().playAll();
            searchType = -1;
        }
    }

    private void setupViewPager() {
        // Keeps both result pages alive, so the fragments cached by getSongResults and getAlbumResults
        // stay attached.
        view_pager.setOffscreenPageLimit(2);
        MainPagerAdapter mainPagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        view_pager.setAdapter(mainPagerAdapter);
        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes and tab taps both land here, so current_item always matches the visible
                // page.
                current_item = position;
                updateTabIndicator();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        view_pager.setPagingEnabled(true);
        view_pager.setCurrentItem(current_item);
    }

    private void updateTabIndicator() {
        Animation animation;
        // Pages 0 and 1 move the underline to the song or album tab. Any other index falls to the
        // singer position.
        switch (current_item) {
            case 0: {
                animation = new TranslateAnimation(iv_bottom_line_offset, song_x, 0, 0);
                iv_bottom_line_offset = song_x;

                song_menu_tv.setTextColor(getResources().getColor(R.color.textcolor_red));
                singer_menu_tv.setTextColor(getResources().getColor(R.color.textcolor3));
                album_menu_tv.setTextColor(getResources().getColor(R.color.textcolor3));
                break;
            }

            case 1: {
                animation = new TranslateAnimation(iv_bottom_line_offset, album_x, 0, 0);
                iv_bottom_line_offset = album_x;

                song_menu_tv.setTextColor(getResources().getColor(R.color.textcolor3));
                singer_menu_tv.setTextColor(getResources().getColor(R.color.textcolor3));
                album_menu_tv.setTextColor(getResources().getColor(R.color.textcolor_red));
                break;
            }

            default: {
                animation = new TranslateAnimation(iv_bottom_line_offset, singer_x, 0, 0);
                iv_bottom_line_offset = singer_x;

                song_menu_tv.setTextColor(getResources().getColor(R.color.textcolor3));
                singer_menu_tv.setTextColor(getResources().getColor(R.color.textcolor3));
                album_menu_tv.setTextColor(getResources().getColor(R.color.textcolor_red));
            }
            break;
        }

        // Fill-after keeps the underline at the animation's end point, which is the offset stored
        // for the next move.
        animation.setFillAfter(true);
        animation.setDuration(300);
        iv_bottom_line.startAnimation(animation);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 16: {
                updateMoreButton();
                break;
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Positions are measured only once widths are known, and the zero check keeps the
            // measurement from repeating. Example: a menu 720 px wide with a 40 px line gives song
            // 720/4-20=160, album 360+180-20=520 and singer 720*5/6-20=580.
            if (song_x == 0) {
                song_x = menu_layout.getWidth() / 4 - iv_bottom_line.getWidth() / 2;
                album_x = menu_layout.getWidth() / 2 + menu_layout.getWidth() / 4 - iv_bottom_line.getWidth() / 2;
                singer_x = menu_layout.getWidth() * 5 / 6 - iv_bottom_line.getWidth() / 2;
                iv_bottom_line_offset = song_x;
                // The offset is set to song_x first, so the first call animates from the song tab
                // to whatever page current_item selects.
                updateTabIndicator();

                // The "more" button is re-checked once the window has focus, because the tag
                // layout's line count depends on the measured width.
                mHandler.removeMessages(16);
                mHandler.sendEmptyMessageDelayed(16, 100L);
            }
        }
    }

    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without the input service or a focused view there is no window token to hide the
        // keyboard from, so the call does nothing.
        if (inputMethodManager == null) {
            return;
        }
        if (getCurrentFocus() == null) {
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    private void searchWithNetworkCheck(int searchType) {
        // The network is checked before the keyword, so an offline user sees only the network
        // toast even when the box is empty.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            makeText(getString(R.string.please_check_the_network), Toast.LENGTH_SHORT);
            return;
        }
        String key = search_edit.getText().toString();
        if (StringUtils.isEmpty(key)) {
            makeText(getString(R.string.pls_enter_keyword_search), Toast.LENGTH_SHORT);
            return;
        }

        showLoadingView();

        searchKeyword(key);
    }

    public SongResultFragment getSongResults() {
        if (main_songFragment == null) {
            // The fragment is taken from the pager adapter at position 0 on first use and cached
            // in the field. The cast requires page 0 to be a SongResultFragment.
            main_songFragment = (SongResultFragment) view_pager.getAdapter().instantiateItem(view_pager, 0);
        }
        return main_songFragment;
    }

    /**
     * Page 1 of the pager adapter, cached like getSongResults. The cast requires page 1 to be an
     * AlbumResultFragment.
     */
    public AlbumResultFragment getAlbumResults() {
        if (main_albumFragment == null) {
            main_albumFragment = (AlbumResultFragment) view_pager.getAdapter().instantiateItem(view_pager, 1);
        }
        return main_albumFragment;
    }

    /**
     * Rewrites history from historyTags, dropping empty and duplicate tags and keeping the
     * first-seen order, with no count limit. The stored form is
     * {"list":[{"tag":"a"},{"tag":"b"}]}.
     */
    private String saveHistoryFromTags() {
        String jsonStr = "";
        List<String> newList = new ArrayList<>();

        try {
            JSONObject obj = new JSONObject();
            JSONArray listArray = new JSONArray();
            Set<String> names = new HashSet<String>();
            for (String tag : historyTags) {
                if (StringUtils.isNotEmpty(tag) && !names.contains(tag)) {
                    JSONObject tmp = new JSONObject();
                    tmp.put("tag", tag);
                    listArray.put(tmp);

                    newList.add(tag);
                    names.add(tag);
                }
            }

            obj.put("list", listArray);
            jsonStr = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // historyTags is replaced with the filtered list so the in-memory list and the stored JSON
        // hold the same tags in the same order.
        historyTags.clear();
        historyTags.addAll(newList);
        AppPreferences.setHistorySearchJson(jsonStr);
        Logger2.trace("saveHistorySearchJson = " + jsonStr);
        return jsonStr;
    }

    /**
     * 保存搜索历史
     */
    private void saveHistoryTag(String tag) {
        if (StringUtils.isEmpty(tag)) {
            return;
        }

        String jsonStr = "";
        List<String> newList = new ArrayList<>();

        try {
            JSONObject obj = new JSONObject();
            JSONArray listArray = new JSONArray();
            Set<String> names = new HashSet<String>();

            // The new tag is placed first and added to the seen set, so an older copy is skipped
            // and the tag moves to the front. Example: history [a,b,c] plus b gives [b,a,c].
            JSONObject tmp = new JSONObject();
            tmp.put("tag", tag);
            listArray.put(tmp);
            newList.add(tag);
            names.add(tag);

            // The cap counts the new tag, so at most 19 older tags survive. With 20 stored and a
            // new tag, the oldest one is dropped.
            int maxCount = 20;
            for (String name : historyTags) {
                if (StringUtils.isNotEmpty(name) && !names.contains(name) && newList.size() < maxCount) {
                    tmp = new JSONObject();
                    tmp.put("tag", name);
                    listArray.put(tmp);
                    newList.add(name);
                    names.add(name);
                }
            }

            obj.put("list", listArray);
            jsonStr = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        historyTags.clear();
        historyTags.addAll(newList);
        AppPreferences.setHistorySearchJson(jsonStr);
        Logger2.trace("saveHistorySearchJson = " + jsonStr);
    }

    private void loadHistoryTags() {
        String jsonStr = AppPreferences.getHistorySearchJson();
        Logger2.trace("getHistorySearchJson = " + jsonStr);

        // An empty stored string loads nothing and leaves historyTags as it was.
        if (StringUtils.isNotEmpty(jsonStr)) {
            List<String> tags = new ArrayList<String>();
            Set<String> names = new HashSet<String>();

            try {
                JSONObject obj = new JSONObject(jsonStr);
                // A missing "list" or a missing "tag" in any entry throws. The whole load is then
                // abandoned and historyTags is left unchanged.
                JSONArray listArray = obj.getJSONArray("list");
                if (listArray != null && listArray.length() > 0) {
                    for (int i = 0; i < listArray.length(); i++) {
                        obj = listArray.getJSONObject(i);
                        if (obj != null) {
                            String tag = obj.getString("tag");
                            // Loading applies the same rules as saving, skipping empty and
                            // duplicate tags and stopping at 20, so a stored list that was edited
                            // elsewhere is trimmed on read.
                            if (StringUtils.isNotEmpty(tag) && !names.contains(tag) && tags.size() < 20) {
                                names.add(tag);
                                tags.add(tag);
                            }
                        }
                    }
                }

                historyTags.clear();
                historyTags.addAll(tags);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
