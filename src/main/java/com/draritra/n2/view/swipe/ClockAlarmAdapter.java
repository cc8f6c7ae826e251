/*
 * Shows DeviceRecord rows in a RecyclerView, each with a label, a text, an on/off image chosen
 * from the paired flag, and a delete button uncovered by swiping. Taps on the row, the image and
 * the delete button are passed as adapter positions to three optional listeners set from outside.
 * The adapter itself never edits the list. setItems replaces the list and rebinds every row, and
 * each view holder gives the swipe code the layout to move and the delete button's width.
 */
package com.draritra.n2.view.swipe;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.draritra.n2.adapter.RepeatAdapter;
import com.draritra.n2.application.N2Application;
import com.priderio.device.DeviceRecord;
import com.priderio.life.R;

import java.util.ArrayList;
import java.util.List;

public class ClockAlarmAdapter extends SwipeAdapter {

    private LayoutInflater inflater;
    /**
     * Starts as an empty list so getItemCount returns 0 before setItems is called.
     */
    private List<DeviceRecord> items = new ArrayList<>();
    private Context context;

    private ItemToggleListener toggleListener;

    private ItemClickListener clickListener;

    private LayoutListAdapter.SlideListener slideListener;

    public ClockAlarmAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public interface ItemToggleListener {
        void onToggle(int position);
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public void setToggleListener(ItemToggleListener l) {
        this.toggleListener = l;
    }

    public void setClickListener(ItemClickListener l) {
        this.clickListener = l;
    }

    public void setSlideListener(LayoutListAdapter.SlideListener l) {this.slideListener = l;}

    /**
     * Keeps the caller's list object itself, so the caller's later edits appear on the next
     * rebind; notifyDataSetChanged rebinds every row because it carries no change details.
     */
    public void setItems(List<DeviceRecord> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItem(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ClockViewHolder) holder, position);
    }

    public ClockViewHolder createItem(ViewGroup parent, int viewType) {

        final View view = inflater.inflate(R.layout.my_clock_item_view, parent, false);

        return new ClockViewHolder(view);
    }

    /**
     * The label comes from the record's name, run through RepeatAdapter's label builder with the
     * application instance, while the time text shows the record's address.
     */
    public void bindItem(final ClockViewHolder holder, int position) {

        // The position argument is used here, not the holder's adapter position.
        DeviceRecord record = items.get(position);
        Log.e("DEVLOG", "RecOtherTypeAdapter.onBindViewHolder");

        holder.repeatText.setText(RepeatAdapter.Companion.buildRepeatLabel(N2Application.getInstance(), record.getName()));
        holder.timeText.setText(record.getAddress());
        holder.openImage.setImageResource(record.isPaired() ? 
            R.drawable.reduction_ambient_sound_opened : R.drawable.reduction_ambient_sound_closed);

        // Each listener reads holder.getAdapterPosition() at click time rather than capturing
        // position, so a click still reports the right row after items shift without a rebind;
        // during removal it can be RecyclerView.NO_POSITION (-1), which is passed on unchanged.
        holder.slideParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });

        holder.openImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toggleListener != null) {
                    toggleListener.onToggle(holder.getAdapterPosition());
                }
            }
        });

        // Delete taps go through the SlideListener interface declared in LayoutListAdapter.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (slideListener != null) {
                    slideListener.onSlide(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The swipe code reads getSwipeWidth when a swipe happens, and it is 0 until the delete button
     * has been laid out; swipe and content view are the same slideParent, so the whole row moves
     * as one.
     */
    public class ClockViewHolder extends RecyclerView.ViewHolder implements SwipeTouchHelper.SwipeViewHolder{

        public TextView timeText, repeatText;
        public ImageView openImage;
        public ConstraintLayout slideParent;
        public TextView deleteButton;

        public ClockViewHolder(View itemView) {
            super(itemView);

            timeText = itemView.findViewById(R.id.clock_item_time);
            repeatText = itemView.findViewById(R.id.clock_item_repeat);
            openImage = itemView.findViewById(R.id.clock_item_open_img);
            deleteButton = itemView.findViewById(R.id.clock_delete_slide);
            slideParent = itemView.findViewById(R.id.clock_slide_parent);
        }

        @Override
        public float getSwipeWidth() {
            return deleteButton.getWidth();
        }

        @Override
        public View getSwipeView() {
            return slideParent;
        }

        @Override
        public View getContentView() {
            return slideParent;
        }
    }

}
