/*
 * A settings row that inflates its item layout, adds it as its only child and keeps its title and
 * secondary text views for setText and setTextMore.
 */
package com.draritra.equalizer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.priderio.life.R;

public class OneMoreFunctionView extends FrameLayout {

    private TextView titleView;

    private TextView moreView;

    private View newPointView;

    public OneMoreFunctionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView();
    }

    private void inflateView() {
        // Inflated with attachToRoot false, so the item's own root comes back and addView places
        // it explicitly.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.one_more_function_setting_item, this, false);
        addView(view);
        bindViews(view);
    }

    private void bindViews(View root) {
        titleView = (TextView) root.findViewById(R.id.function_title);
        moreView = (TextView) root.findViewById(R.id.function_more);
        newPointView = root.findViewById(R.id.function_new_point);
    }

    /**
     * Takes a string resource id, not text; titleView is bound in the constructor, so this works
     * any time after.
     */
    public void setText(int resId) {
        titleView.setText(getResources().getString(resId));
    }

    public void setTextMore(String text) {
        moreView.setText(text);
    }
}
