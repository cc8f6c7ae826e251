/*
 * Wires an ES901OperationCustomActivity to its layout. The constructor looks up each required view
 * by id and stores it in the activity's matching field. It then gives each of the ten click ids a
 * debounced listener that calls onViewClicked with the tapped view. The click views are kept in
 * clickViews, index for index with CLICKS, so unbind can detach exactly those listeners. unbind
 * may run only once after construction; a second call throws because target is already null.
 */
package com.draritra.n2.activity.es901_ota;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priderio.life.R;

/**
 * Binds the views of an ES901OperationCustomActivity, as its @BindView fields name them, and sends
 * the ten @OnClick targets to its onViewClicked. One instance serves one bind.
 */
public class ES901OperationCustomActivity_ViewBinding implements Unbinder {
    /**
     * The order only sets the index shared with clickViews. An id added here gets a listener in
     * the constructor and its removal in unbind with no other change.
     */
    private static final int[] CLICKS = {
            R.id.operation_back_btn, R.id.operation_double_click, R.id.operation_double_click_l, R.id.operation_double_click_r,
            R.id.operation_triple_click, R.id.operation_triple_click_l, R.id.operation_triple_click_r,
            R.id.operation_long_click, R.id.operation_long_click_l, R.id.operation_long_click_r};
    private ES901OperationCustomActivity target;
    /**
     * Holds the view found for each CLICKS entry at the same index, so unbind can clear its
     * listener without looking it up again.
     */
    private final View[] clickViews = new View[CLICKS.length];

    public ES901OperationCustomActivity_ViewBinding(final ES901OperationCustomActivity target, View source) {
        this.target = target;
        // Each lookup fails through ButterKnife if the id is absent or the view is not of the
        // given class; the quoted text names the field in that error.
        target.operationHeadsetImg = Utils.findRequiredViewAsType(source, R.id.operation_headset_img, "field 'operationHeadsetImg'", ImageView.class);
        target.operationDClickChooseRIcon = Utils.findRequiredViewAsType(source, R.id.operation_d_click_choose_r_icon, "field 'operationDClickChooseRIcon'", ImageView.class);
        target.operationDClickChooseLIcon = Utils.findRequiredViewAsType(source, R.id.operation_d_click_choose_l_icon, "field 'operationDClickChooseLIcon'", ImageView.class);
        target.operationDClickChooseRTv = Utils.findRequiredViewAsType(source, R.id.operation_d_click_choose_r_tv, "field 'operationDClickChooseRTv'", TextView.class);
        target.operationDClickChooseLTv = Utils.findRequiredViewAsType(source, R.id.operation_d_click_choose_l_tv, "field 'operationDClickChooseLTv'", TextView.class);
        target.operationTClickChooseRIcon = Utils.findRequiredViewAsType(source, R.id.operation_t_click_choose_r_icon, "field 'operationTClickChooseRIcon'", ImageView.class);
        target.operationTClickChooseLIcon = Utils.findRequiredViewAsType(source, R.id.operation_t_click_choose_l_icon, "field 'operationTClickChooseLIcon'", ImageView.class);
        target.operationTClickChooseRTv = Utils.findRequiredViewAsType(source, R.id.operation_t_click_choose_r_tv, "field 'operationTClickChooseRTv'", TextView.class);
        target.operationTClickChooseLTv = Utils.findRequiredViewAsType(source, R.id.operation_t_click_choose_l_tv, "field 'operationTClickChooseLTv'", TextView.class);
        target.operationDClickRv = Utils.findRequiredViewAsType(source, R.id.operation_d_click_rv, "field 'operationDClickRv'", RecyclerView.class);
        target.operationTClickRv = Utils.findRequiredViewAsType(source, R.id.operation_t_click_rv, "field 'operationTClickRv'", RecyclerView.class);
        target.es901LeftText = Utils.findRequiredViewAsType(source, R.id.es901_left_text, "field 'es901LeftText'", TextView.class);
        target.es901LeftIcon = Utils.findRequiredViewAsType(source, R.id.es901_left_icon, "field 'es901LeftIcon'", ImageView.class);
        target.es901RightText = Utils.findRequiredViewAsType(source, R.id.es901_right_text, "field 'es901RightText'", TextView.class);
        target.es901RightIcon = Utils.findRequiredViewAsType(source, R.id.es901_right_icon, "field 'es901RightIcon'", ImageView.class);
        target.noiseEs901Rv = Utils.findRequiredViewAsType(source, R.id.noise_es901_rv, "field 'noiseEs901Rv'", RecyclerView.class);
        for (int i = 0; i < CLICKS.length; i++) {
            // The description names onViewClicked in the error raised when a click id is missing
            // from the layout.
            clickViews[i] = Utils.findRequiredView(source, CLICKS[i], "method 'onViewClicked'");
            // Debouncing filters out rapid repeat taps before they reach doClick.
            clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // The tapped view is passed on so onViewClicked can tell the ten buttons apart
                    // by id.
                    target.onViewClicked(v);
                }
            });
        }
    }

    @Override
    public void unbind() {
        // The field is read into a local and cleared before the activity's fields, so a second
        // unbind sees null and throws instead of clearing twice.
        ES901OperationCustomActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Nulling the activity's fields releases the views so the activity does not hold them past
        // this binding.
        target.operationHeadsetImg = null;
        target.operationDClickChooseRIcon = null;
        target.operationDClickChooseLIcon = null;
        target.operationDClickChooseRTv = null;
        target.operationDClickChooseLTv = null;
        target.operationTClickChooseRIcon = null;
        target.operationTClickChooseLIcon = null;
        target.operationTClickChooseRTv = null;
        target.operationTClickChooseLTv = null;
        target.operationDClickRv = null;
        target.operationTClickRv = null;
        target.es901LeftText = null;
        target.es901LeftIcon = null;
        target.es901RightText = null;
        target.es901RightIcon = null;
        target.noiseEs901Rv = null;
        // Removing the listeners drops each anonymous listener's reference to the target activity.
        for (int i = 0; i < clickViews.length; i++) {
            clickViews[i].setOnClickListener(null);
            clickViews[i] = null;
        }
    }
}
