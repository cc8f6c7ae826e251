/*
 * Shows a searchable list of question-and-answer entries fetched from the server. onCreate reports
 * an analytics event and calls initViews, which binds the list view to an adapter over
 * displayedItems and then starts loadFaqs. When the response arrives, each entry is copied into
 * both allItems and displayedItems, and a message to refreshHandler redraws the list. Pressing
 * search or enter rebuilds displayedItems from allItems by case-insensitive substring match, and
 * the clear button restores the full list; both paths hold the lock while they rewrite
 * displayedItems.
 */
package com.draritra.n2.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draritra.message.ErrorMessage;
import com.draritra.message.HttpMessage;
import com.draritra.message.action.FAQMsgProto;
import com.draritra.message.action.GetFAQRespProto;
import com.draritra.n2.analytics.EventTracker;
import com.draritra.equalizer.view.DynamicListView;
import com.google.protobuf.InvalidProtocolBufferException;
import com.priderio.network.ApiRequests;
import com.priderio.network.ResponseListener;
import com.priderio.life.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class FAQActivity extends BaseActivity.N2BaseActivity implements View.OnClickListener {

    /**
     * Keeps a reference to the list it is given rather than its own copy, so anything the activity
     * changes in displayedItems appears after notifyDataSetChanged.
     */
    public class FAQListAdapter extends BaseAdapter {

        /**
         * Caches the two text views of a row so that recycled rows skip the findViewById lookups.
         */
        public class FAQViewHolder {

            public TextView titleView;
            public TextView contentView;
        }

        private Context context;
        private List<FAQItem> items;

        public FAQListAdapter(Context context, List<FAQItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are plain positions, so after filtering, one id can point to a different
            // entry than before.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FAQViewHolder viewHolder;
            // A null convertView means there is no recycled row, so a new row is inflated and its
            // holder stored as the view tag; otherwise the holder saved in the tag earlier is
            // reused.
            if (null == convertView) {
                viewHolder = new FAQViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.activity_faq_view_list_item, null, true);
                viewHolder.titleView = (TextView) convertView.findViewById(R.id.activity_faq_view_title);
                viewHolder.contentView = (TextView) convertView.findViewById(R.id.activity_faq_view_text);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (FAQViewHolder) convertView.getTag();
            }

            // Numbering comes from the position in the current list, so after a search the first
            // match reads "1." whatever its place in the full list.
            viewHolder.titleView.setText((position + 1) + ". " + items.get(position).question);
            // The server sends line breaks and tabs as escaped sequences
            String content = items.get(position).content.replace("\\n", "\n");
            // Only the two-character sequences backslash-n and backslash-t are converted; any
            // other escape stays as literal text.
            content = content.replace("\\t", "\t");
            viewHolder.contentView.setText(content);
            return convertView;
        }

    }

    public class FAQItem {

        public String question;
        public String content;
    }

    private DynamicListView listView;
    private FAQListAdapter adapter;
    /**
     * The entries currently shown; it is the same list object the adapter renders.
     */
    private List<FAQItem> displayedItems = new ArrayList<>();
    /**
     * Every entry from the last successful load, kept so that a search can be undone by the clear
     * button.
     */
    private List<FAQItem> allItems = new ArrayList<>();
    private LinearLayout searchLayout;
    private ImageView clearButton;
    private EditText searchEdit;
    /**
     * Set while a search runs so that a second key event arriving before it finishes returns early
     * without filtering.
     */
    private boolean searching = false;
    public final Lock lock = new ReentrantLock();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq_view);

        EventTracker.Companion.getInstance().reportEvent(EventTracker.EventName.ClickCommonProblem.name(), "", "");

        initViews();
    }

    public void initViews() {
        searchLayout = (LinearLayout) findViewById(R.id.search_layout);
        searchLayout.setFocusable(true);
        searchLayout.setFocusableInTouchMode(true);
        clearButton = (ImageView) findViewById(R.id.faq_clear_btn);
        clearButton.setOnClickListener(this);
        searchEdit = (EditText) findViewById(R.id.faq_search_edit);
        listView = (DynamicListView) findViewById(R.id.activity_faq_view_listview);
        adapter = new FAQListAdapter(this, displayedItems);
        listView.setAdapter(adapter);

        // The request finishes later in a callback, so a search made before the response arrives
        // filters an empty allItems and shows nothing.
        loadFaqs();

        searchEdit.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Only key-up of search or enter filters, so one press runs once; the key-down of
                // those keys falls through and returns false.
                if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        String key = searchEdit.getText().toString();
                        // An empty key only shows the hint toast and leaves the current list as it
                        // is.
                        if (key.isEmpty()) {
                            makeText(getString(R.string.faq_view_text_hint), Toast.LENGTH_SHORT);
                        } else {
                            if (searching) {
                                return true;
                            }
                            searching = true;
                            lock.lock();
                            displayedItems.clear();
                            FAQItem item;
                            if (allItems.size() > 0) {
                                for (int i = 0; i < allItems.size(); i++) {
                                    item = allItems.get(i);
                                    // Entries with a null or empty question or answer are never
                                    // matched.
                                    if (isNonEmpty(item.content) && isNonEmpty(item.question)) {
                                        // Both sides are upper-cased, so the key "wifi" matches
                                        // "WiFi setup" in either the question or the content.
                                        if (item.content.toUpperCase().indexOf(key.toUpperCase()) >= 0 || item.question.toUpperCase().indexOf(key.toUpperCase()) >= 0) {
                                            displayedItems.add(item);
                                        }
                                    }
                                }
                            }
                            if (null != adapter) {
                                adapter.notifyDataSetChanged();
                            }
                            searching = false;
                            lock.unlock();
                            hideKeyboard();
                        }
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Returns without doing anything when there is no input service or no focused view, since the
     * window token is taken from the focused view.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null == imm) {
            return;
        }
        if (null == getCurrentFocus()) {
            return;
        }
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    public boolean isNonEmpty(String key) {
        // Only null and "" count as empty, so a whitespace-only string such as " " is treated as
        // non-empty.
        return null != key && !"".equals(key);
    }

    public void loadFaqs() {
        // Parsing happens before the lists are cleared, so a malformed body only prints the trace
        // and leaves the old entries. Both lists are then refilled with the same FAQItem objects,
        // so search results and the full list share those entries. An error response does nothing,
        // so the list keeps whatever it held, which is nothing on the first load.
        ApiRequests.getDeviceConfig(new ResponseListener() {
            @Override
            public void onResponse(HttpMessage.HttpResponse response) {
                try {
                    GetFAQRespProto.GetFAQResp resp = GetFAQRespProto.GetFAQResp.parseFrom(response.getBody());
                    List<FAQMsgProto.FAQMsg> list = resp.getFaqList();
                    displayedItems.clear();
                    allItems.clear();

                    FAQItem item;
                    for (FAQMsgProto.FAQMsg faqMsg : list) {
                        item = new FAQItem();
                        item.question = faqMsg.getQuestion();
                        item.content = faqMsg.getContent();
                        displayedItems.add(item);
                        allItems.add(item);
                    }
                    // The redraw goes through refreshHandler instead of calling the adapter here;
                    // notifyDataSetChanged then runs in handleMessage.
                    refreshHandler.sendEmptyMessage(REFRESH_WHAT);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(ErrorMessage.ErrorResponse errorResponse) {

            }
        }, this);
    }


    @Override
    public void onClick(View v) {
        // Clearing empties the field, resets the searching flag and copies every loaded entry back
        // into the shown list.
        if (v == clearButton) {
            searchEdit.setText("");
            lock.lock();
            searching = false;
            displayedItems.clear();
            displayedItems.addAll(allItems);
            if (null != adapter) {
                adapter.notifyDataSetChanged();
            }
            lock.unlock();
        }
    }

    private static int REFRESH_WHAT = 290;
    /**
     * Built with the no-argument Handler constructor, so messages are handled on the looper of the
     * thread that constructed the activity.
     */
    public Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == REFRESH_WHAT) {
                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };
}
