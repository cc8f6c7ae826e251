/*
 * Shows a category's child categories in a four-column grid and opens the category details screen
 * when one is tapped. The children arrive as a JSON list in the activity's type_msg extra, which
 * the constructor parses with Gson and copies into the list the adapter binds. A tap passes the
 * child's id and name as the kg_cate_ extras that CategoryAlbumsPage reads.
 */
package com.draritra.n2.music.browse;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draritra.message.action.CategoryInfoMsgProto;
import com.draritra.n2.activity.BaseActivity.N2BaseActivity;
import com.draritra.n2.activity.MusicKindsDetailsActivity;
import com.draritra.n2.adapter2.BaseGridAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priderio.kugoo.kgentities.KGCategoryParent;
import com.priderio.life.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MusicKindsPage {

    private final byte typeFirst = 1;
    private final byte typeSecond = 2;
    /**
     * Parsed child categories; null when the intent has no type_msg, which leaves the grid empty.
     */
    List<KGCategoryParent.DataBean.InfoBean.ChildBean> children;
    /**
     * Backing list shared with the adapter; refreshList replaces its contents in place.
     */
    private List<Object> items;
    private List<Object> pending = new ArrayList<>();
    private KindsAdapter adapter;
    private N2BaseActivity activity;
    private KindsRecyclerProvider viewProvider;
    private String typeMsg;
    private String title;

    private MusicKindsPage() {

    }

    /**
     * The adapter is attached before any parsing, so the grid exists even when type_msg is absent.
     * Malformed JSON makes Gson throw out of the constructor.
     */
    public MusicKindsPage(N2BaseActivity activity, KindsRecyclerProvider viewProvider) {
        this.activity = activity;
        this.viewProvider = viewProvider;
        items = new LinkedList<>();
        adapter = new KindsAdapter(activity, viewProvider.recyclerView(), items);
        viewProvider.recyclerView().setAdapter(adapter);
        this.typeMsg = activity.getIntent().getStringExtra("type_msg");
        this.title = activity.getIntent().getStringExtra("type_title");
        if (typeMsg != null) {
            // The TypeToken keeps the element type, so Gson builds ChildBean objects rather than
            // generic maps.
            children = new Gson().fromJson(typeMsg, new TypeToken<List<KGCategoryParent.DataBean.InfoBean.ChildBean>>() {
            }.getType());
            showChildren();
        }

    }

    private void showChildren() {

        refreshList(children);

    }

    /**
     * Does nothing once the activity is destroyed; otherwise clears and refills the shared list
     * and hands it back to the adapter.
     */
    private void refreshList(List<KGCategoryParent.DataBean.InfoBean.ChildBean> list) {
        if (activity == null || activity.isDestroyed()) {
            return;
        }

        items.clear();
        items.addAll(list);
        adapter.setItems(items);

    }

    public interface KindsRecyclerProvider {

        RecyclerView recyclerView();
    }

    private class KindsAdapter extends BaseGridAdapter {

        KindsAdapter(Context context, RecyclerView view, List<?> data) {
            super(context, view, data);
        }

        @Override
        protected int getLayoutRes(int viewType) {
            return R.layout.item_music_kinds_child;
        }

        @Override
        protected int getViewType(Object o) {
            // Every item gets typeSecond, so bindItem and onItemClick always take their typed
            // branch.
            return typeSecond;
        }

        @Override
        protected void bindItem(GridViewHolder holder, int pos, int viewType, Object o) {
            if (viewType == typeSecond) {
                KGCategoryParent.DataBean.InfoBean.ChildBean bean = (KGCategoryParent.DataBean.InfoBean.ChildBean) o;
                TextView textView = holder.itemView.findViewById(R.id.music_kinds_child_text);
                textView.setText(bean.getCategoryname());
            }
        }

        @Override
        protected int getSpanCount() {
            return 4;
        }

        /**
         * The grid has four columns; a category info message object would fill a whole row, while
         * each child bean takes one column.
         */
        @Override
        protected int getSpanSize(Object o) {
            if (o instanceof CategoryInfoMsgProto.CategoryInfoMsg) {
                return 4;
            }
            return 1;
        }

        @Override
        protected void onItemClick(int pos) {
            int viewType = getItemViewType(pos);
            Object obj = items.get(pos);
            if (viewType == typeSecond) {
                KGCategoryParent.DataBean.InfoBean.ChildBean bean = (KGCategoryParent.DataBean.InfoBean.ChildBean) obj;
                Intent intent = new Intent(activity, MusicKindsDetailsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("kg_cate_source_id", 0);
                // Category ids come as strings; a non-numeric id throws NumberFormatException
                // here. The category name travels under the kg_cate_category_url key.
                intent.putExtra("kg_cate_category_id", Integer.parseInt(bean.getCategoryid()));
                intent.putExtra("kg_cate_category_url", bean.getCategoryname());
                activity.startActivity(intent);
            }
        }
    }

}
