/*
 * Binds the views of an OperationCustomActivity's layout to its fields and sends clicks on eight
 * views to its onViewClicked method, using ButterKnife's Utils lookups. The constructor looks up
 * each view by id inside the given source view and assigns it to the target. For each clickable
 * view it also keeps a private reference here, so that unbind can later detach the listener.
 * unbind reverses all of this: it nulls the target's fields, removes every listener it set and
 * drops its own references, and it may be called only once per binding.
 */
package com.draritra.n2.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priderio.life.R;

public class OperationCustomActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled in unbind, where a null value marks a binding that has
     * already been cleared.
     */
    private OperationCustomActivity target;
    /**
     * Each of these eight views gets a click listener in the constructor. The reference is kept
     * only so unbind can remove that listener and then let the view go.
     */
    private View tripleClickRView;
    private View touchSwitchView;
    private View backBtnView;
    private View doubleClickView;
    private View doubleClickLView;
    private View doubleClickRView;
    private View tripleClickView;
    private View tripleClickLView;

    /**
     * Every lookup is required: if source has no view with the id, Utils throws, and the text
     * given, such as "field 'operationDClickRv'", names the missing binding in the message. The
     * AsType form also casts the view and fails if it is not of the class given.
     */
    public OperationCustomActivity_ViewBinding(final OperationCustomActivity target, View source) {
        this.target = target;
        target.operationDClickRv = Utils.findRequiredViewAsType(source, R.id.operation_d_click_rv, "field 'operationDClickRv'", RecyclerView.class);
        target.operationTClickRv = Utils.findRequiredViewAsType(source, R.id.operation_t_click_rv, "field 'operationTClickRv'", RecyclerView.class);
        target.operationHeadsetImg = Utils.findRequiredViewAsType(source, R.id.operation_headset_img, "field 'operationHeadsetImg'", ImageView.class);
        target.operationDClickChooseLIcon = Utils.findRequiredViewAsType(source, R.id.operation_d_click_choose_l_icon, "field 'operationDClickChooseLIcon'", ImageView.class);
        target.operationDClickChooseRIcon = Utils.findRequiredViewAsType(source, R.id.operation_d_click_choose_r_icon, "field 'operationDClickChooseRIcon'", ImageView.class);
        target.operationTClickChooseLIcon = Utils.findRequiredViewAsType(source, R.id.operation_t_click_choose_l_icon, "field 'operationTClickChooseLIcon'", ImageView.class);
        target.operationTClickChooseRIcon = Utils.findRequiredViewAsType(source, R.id.operation_t_click_choose_r_icon, "field 'operationTClickChooseRIcon'", ImageView.class);
        target.operationDClickChooseLTv = Utils.findRequiredViewAsType(source, R.id.operation_d_click_choose_l_tv, "field 'operationDClickChooseLTv'", TextView.class);
        target.operationDClickChooseRTv = Utils.findRequiredViewAsType(source, R.id.operation_d_click_choose_r_tv, "field 'operationDClickChooseRTv'", TextView.class);
        target.operationTClickChooseLTv = Utils.findRequiredViewAsType(source, R.id.operation_t_click_choose_l_tv, "field 'operationTClickChooseLTv'", TextView.class);
        target.operationTClickChooseRTv = Utils.findRequiredViewAsType(source, R.id.operation_t_click_choose_r_tv, "field 'operationTClickChooseRTv'", TextView.class);
        // line is bound as a plain View, so no cast is made.
        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
        target.touchButton = Utils.findRequiredViewAsType(source, R.id.touch_disable, "field 'touchButton'", TextView.class);
        // touch_switch is both a field and a click source. It is found once as a View and cast to
        // CheckBox for the field, and the same View is kept for the listener.
        View view = Utils.findRequiredView(source, R.id.touch_switch, "field 'touchSwitch' and method 'onViewClicked'");
        target.touchSwitch = Utils.castView(view, R.id.touch_switch, "field 'touchSwitch'", CheckBox.class);
        this.touchSwitchView = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier click is still
        // being handled, so quick repeated taps reach onViewClicked once. Each listener passes on
        // the clicked View, so the activity tells the eight sources apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.operationScrollview = Utils.findRequiredViewAsType(source, R.id.operation_scrollview, "field 'operationScrollview'", NestedScrollView.class);
        // The back button and the six tap views below have no field in the activity; they are
        // bound only for their click listener.
        View view2 = Utils.findRequiredView(source, R.id.operation_back_btn, "method 'onViewClicked'");
        this.backBtnView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.operation_double_click, "method 'onViewClicked'");
        this.doubleClickView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.operation_double_click_l, "method 'onViewClicked'");
        this.doubleClickLView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view5 = Utils.findRequiredView(source, R.id.operation_double_click_r, "method 'onViewClicked'");
        this.doubleClickRView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view6 = Utils.findRequiredView(source, R.id.operation_triple_click, "method 'onViewClicked'");
        this.tripleClickView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view7 = Utils.findRequiredView(source, R.id.operation_triple_click_l, "method 'onViewClicked'");
        this.tripleClickLView = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view8 = Utils.findRequiredView(source, R.id.operation_triple_click_r, "method 'onViewClicked'");
        this.tripleClickRView = view8;
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Must be called once: a second call finds target null and throws IllegalStateException. The
     * target reference is cleared first, and then each view field on the activity is nulled so the
     * activity no longer holds the layout's views.
     */
    @Override
    public void unbind() {
        OperationCustomActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.operationDClickRv = null;
        target.operationTClickRv = null;
        target.operationHeadsetImg = null;
        target.operationDClickChooseLIcon = null;
        target.operationDClickChooseRIcon = null;
        target.operationTClickChooseLIcon = null;
        target.operationTClickChooseRIcon = null;
        target.operationDClickChooseLTv = null;
        target.operationDClickChooseRTv = null;
        target.operationTClickChooseLTv = null;
        target.operationTClickChooseRTv = null;
        target.line = null;
        target.touchButton = null;
        target.touchSwitch = null;
        target.operationScrollview = null;
        // Listeners are removed before the references are dropped, because each anonymous listener
        // captures the activity and would keep it reachable from the view.
        this.touchSwitchView.setOnClickListener(null);
        this.touchSwitchView = null;
        this.backBtnView.setOnClickListener(null);
        this.backBtnView = null;
        this.doubleClickView.setOnClickListener(null);
        this.doubleClickView = null;
        this.doubleClickLView.setOnClickListener(null);
        this.doubleClickLView = null;
        this.doubleClickRView.setOnClickListener(null);
        this.doubleClickRView = null;
        this.tripleClickView.setOnClickListener(null);
        this.tripleClickView = null;
        this.tripleClickLView.setOnClickListener(null);
        this.tripleClickLView = null;
        this.tripleClickRView.setOnClickListener(null);
        this.tripleClickRView = null;
    }
}
