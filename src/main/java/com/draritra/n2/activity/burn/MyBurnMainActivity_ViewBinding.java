/*
 * Connects MyBurnMainActivity to its layout. The constructor finds each required view in the
 * source view, casts it to the field's type and stores it in the activity. It also attaches click
 * listeners that send the back, menu, stop and start buttons to onViewClicked. unbind reverses
 * this, and the target reference doubles as the bound or cleared flag.
 */
package com.draritra.n2.activity.burn;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draritra.equalizer.view.CircleProgressView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.priderio.life.R;

public class MyBurnMainActivity_ViewBinding implements Unbinder {
    private MyBurnMainActivity target;
    /**
     * These references exist so unbind can detach listeners, including the back and menu buttons,
     * which have no activity field.
     */
    private View viewStopBtn;
    private View viewMenuBtn;
    private View viewBackBtn;
    private View viewStartBtn;

    /**
     * Each required lookup fails at once on a missing id or wrong type, rather than leaving a
     * field null for the activity to trip over later.
     */
    public MyBurnMainActivity_ViewBinding(final MyBurnMainActivity target, View source) {
        this.target = target;

        View view;
        target.myBurnTitle = Utils.findRequiredViewAsType(source, R.id.my_burn_title, "field 'myBurnTitle'", TextView.class);
        target.myBurnHeadsetImg = Utils.findRequiredViewAsType(source, R.id.my_burn_headset_img, "field 'myBurnHeadsetImg'", SimpleDraweeView.class);
        target.myBurnTvNotStart = Utils.findRequiredViewAsType(source, R.id.my_burn_tv_not_start, "field 'myBurnTvNotStart'", TextView.class);
        target.myBurnTvNowPause = Utils.findRequiredViewAsType(source, R.id.my_burn_tv_now_pause, "field 'myBurnTvNowPause'", TextView.class);
        target.myBurnTvDoing = Utils.findRequiredViewAsType(source, R.id.my_burn_tv_doing, "field 'myBurnTvDoing'", TextView.class);
        target.myBurnTvDoingPercent = Utils.findRequiredViewAsType(source, R.id.my_burn_tv_doing_percent, "field 'myBurnTvDoingPercent'", TextView.class);
        target.myBurnProgress = Utils.findRequiredViewAsType(source, R.id.my_burn_progress, "field 'myBurnProgress'", CircleProgressView.class);
        // Stop and start are both fields and click targets, so one lookup serves both the cast and
        // the listener.
        view = Utils.findRequiredView(source, R.id.my_burn_stop_btn, "field 'myBurnStopBtn' and method 'onViewClicked'");
        target.myBurnStopBtn = Utils.castView(view, R.id.my_burn_stop_btn, "field 'myBurnStopBtn'", FrameLayout.class);
        viewStopBtn = view;
        // The debouncing listener ignores repeat clicks that arrive before the current click's
        // handling finishes, so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.my_burn_start_btn, "field 'myBurnStartBtn' and method 'onViewClicked'");
        target.myBurnStartBtn = Utils.castView(view, R.id.my_burn_start_btn, "field 'myBurnStartBtn'", FrameLayout.class);
        viewStartBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.myBurnTvDoingTips = Utils.findRequiredViewAsType(source, R.id.my_burn_tv_doing_tips, "field 'myBurnTvDoingTips'", TextView.class);
        target.myBurnTvNowRest = Utils.findRequiredViewAsType(source, R.id.my_burn_tv_now_rest, "field 'myBurnTvNowRest'", TextView.class);
        target.myBurnTvNowRestTime = Utils.findRequiredViewAsType(source, R.id.my_burn_tv_now_rest_time, "field 'myBurnTvNowRestTime'", TextView.class);
        // Back and menu only need a listener; no field on the activity holds them.
        view = Utils.findRequiredView(source, R.id.my_burn_back_btn, "method 'onViewClicked'");
        viewBackBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.my_burn_menu_btn, "method 'onViewClicked'");
        viewMenuBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Bindings can be cleared only once. A second call finds target null and throws.
     */
    @Override
    public void unbind() {
        MyBurnMainActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so any later unbind hits the check above.
        this.target = null;

        target.myBurnTitle = null;
        target.myBurnHeadsetImg = null;
        target.myBurnTvNotStart = null;
        target.myBurnTvNowPause = null;
        target.myBurnTvDoing = null;
        target.myBurnTvDoingPercent = null;
        target.myBurnProgress = null;
        target.myBurnStopBtn = null;
        target.myBurnStartBtn = null;
        target.myBurnTvDoingTips = null;
        target.myBurnTvNowRest = null;
        target.myBurnTvNowRestTime = null;

        // Removing the listeners stops the views from calling back into an activity whose fields
        // are now null.
        viewStopBtn.setOnClickListener(null);
        viewStopBtn = null;
        viewStartBtn.setOnClickListener(null);
        viewStartBtn = null;
        viewBackBtn.setOnClickListener(null);
        viewBackBtn = null;
        viewMenuBtn.setOnClickListener(null);
        viewMenuBtn = null;
    }
}
