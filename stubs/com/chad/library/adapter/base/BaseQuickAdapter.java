/*
 * Stand-in for the RecyclerView adapter helper library (BaseRecyclerViewAdapterHelper 2.x), which no
 * registry here serves. Only the members the app calls, written from its callers: one layout per item
 * (or per item type in BaseMultiItemQuickAdapter), convert() binds an item, item and child clicks reach
 * the listeners.
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    protected int mLayoutResId;
    protected List<T> mData;
    protected Context mContext;
    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;
    private int loadAnimation;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mLayoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    protected abstract void convert(K helper, T item);

    protected int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
        @SuppressWarnings("unchecked")
        K holder = (K) new BaseViewHolder(view);
        holder.setAdapter(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(final K holder, int position) {
        holder.itemView.setOnClickListener(v -> {
            int at = holder.getAdapterPosition();
            if (onItemClickListener != null && at != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(BaseQuickAdapter.this, v, at);
            }
        });
        convert(holder, mData.get(position));
        // This stub animates on every bind, so recycled rows animate again; the library by default
        // animates each position only the first time it appears.
        if (loadAnimation > 0) {
            animateIn(holder.itemView);
        }
    }

    /** Items appear animated: 1 fades in, 2 scales in, 3 slides in from the bottom, 4 from the left, 5 from the right. */
    public void openLoadAnimation(int animationType) {
        loadAnimation = animationType;
    }

    private void animateIn(View view) {
        view.setAlpha(loadAnimation == 1 ? 0f : 1f);
        view.setScaleX(loadAnimation == 2 ? 0.5f : 1f);
        view.setScaleY(loadAnimation == 2 ? 0.5f : 1f);
        view.setTranslationY(loadAnimation == 3 ? view.getResources().getDisplayMetrics().heightPixels / 4f : 0f);
        view.setTranslationX(loadAnimation == 4 ? -view.getResources().getDisplayMetrics().widthPixels
                : loadAnimation == 5 ? view.getResources().getDisplayMetrics().widthPixels : 0f);
        view.animate().alpha(1f).scaleX(1f).scaleY(1f).translationX(0f).translationY(0f).setDuration(300).start();
    }

    @Override
    public int getItemCount() {
        // The count is only the data size in this stub; the library also counts header, footer,
        // empty and load-more views.
        return mData.size();
    }

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.onItemChildClickListener = listener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }
}
