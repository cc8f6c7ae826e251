/*
 * A swipeable adapter over a list of strings that inflates layout_base rows and binds no data into
 * them. getItemCount treats a null list as empty. The file also holds the dpToPx helper and the
 * SlideListener interface that ClockAlarmAdapter uses for delete taps.
 */
package com.draritra.n2.view.swipe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priderio.life.R;

import java.util.List;

public class LayoutListAdapter extends SwipeAdapter {

    private LayoutInflater inflater;
    private List<String> items;
    private Context context;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItem(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    public BaseViewHolder createItem(ViewGroup parent, int viewType) {

        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_base, parent, false);
        return new BaseViewHolder(view);
    }

    public void bindItem(BaseViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5.0, so 5 px.
        return (int) (dp * scale + 0.5f);
    }

    public interface SlideListener {
        void onSlide(int position);
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder implements SwipeTouchHelper.SwipeViewHolder {

        public RelativeLayout container;
        public TextView titleText;

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * A fixed 240 dp, converted at the device's density, whatever the row's real layout.
         */
        @Override
        public float getSwipeWidth() {
            return dpToPx(itemView.getContext(), 240);
        }

        @Override
        public View getSwipeView() {
            return container;
        }

        @Override
        public View getContentView() {
            return titleText;
        }
    }
}
