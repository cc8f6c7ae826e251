/*
 * Wires the activity's views for ButterKnife. The constructor finds each required view by id,
 * assigns it to the matching activity field, and attaches debounced click listeners to three
 * buttons, all routed to onViewClicked, which switches on the view id. unbind clears those fields
 * and listeners, and a second unbind throws IllegalStateException.
 */
package com.draritra.n2.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priderio.life.R;

public class ESS6001TSPPOtaActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private ESS6001TSPPOtaActivity target;

    /**
     * The three clickable views are kept so unbind can remove their listeners.
     */
    private View otaViewBackBtn;
    private View otaViewUpgradeBtn;
    private View otaSuccessBtn;

    public ESS6001TSPPOtaActivity_ViewBinding(final ESS6001TSPPOtaActivity target, View source) {
        this.target = target;

        View view;
        // The lookup throws if the view is missing or of another type; the description string
        // names the field in that error.
        target.otaVersionVersion = Utils.findRequiredViewAsType(source, R.id.ota_version_version, "field 'otaVersionVersion'", TextView.class);
        target.otaVersionNewVersion = Utils.findRequiredViewAsType(source, R.id.ota_version_new_version, "field 'otaVersionNewVersion'", TextView.class);
        target.otaVersionDesc = Utils.findRequiredViewAsType(source, R.id.ota_version_desc, "field 'otaVersionDesc'", TextView.class);
        target.otaLayoutVersion = Utils.findRequiredViewAsType(source, R.id.ota_layout_version, "field 'otaLayoutVersion'", ConstraintLayout.class);
        target.otaUpdatePro = Utils.findRequiredViewAsType(source, R.id.ota_update_pro, "field 'otaUpdatePro'", ProgressBar.class);
        target.otaUpdateProText = Utils.findRequiredViewAsType(source, R.id.ota_update_pro_text, "field 'otaUpdateProText'", TextView.class);
        target.otaLayoutUpdate = Utils.findRequiredViewAsType(source, R.id.ota_layout_update, "field 'otaLayoutUpdate'", ConstraintLayout.class);
        target.otaWaitPro = Utils.findRequiredViewAsType(source, R.id.ota_wait_pro, "field 'otaWaitPro'", ProgressBar.class);
        target.otaWaitProText = Utils.findRequiredViewAsType(source, R.id.ota_wait_pro_text, "field 'otaWaitProText'", TextView.class);
        target.otaLayoutWait = Utils.findRequiredViewAsType(source, R.id.ota_layout_wait, "field 'otaLayoutWait'", ConstraintLayout.class);
        target.otaSuccessNewVersion = Utils.findRequiredViewAsType(source, R.id.ota_success_new_version, "field 'otaSuccessNewVersion'", TextView.class);
        target.otaLayoutSuccess = Utils.findRequiredViewAsType(source, R.id.ota_layout_success, "field 'otaLayoutSuccess'", ConstraintLayout.class);
        target.otaLayoutError = Utils.findRequiredViewAsType(source, R.id.ota_layout_error, "field 'otaLayoutError'", ConstraintLayout.class);
        target.successTips = Utils.findRequiredViewAsType(source, R.id.success_tips, "field 'successTips'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ota_view_back_btn, "method 'onViewClicked'");
        otaViewBackBtn = view;
        // Repeated clicks arriving in quick succession are dropped before onViewClicked is called.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ota_view_upgrade_btn, "method 'onViewClicked'");
        otaViewUpgradeBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ota_success_btn, "method 'onViewClicked'");
        otaSuccessBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        ESS6001TSPPOtaActivity target = this.target;
        // The field is cleared before the views are released, so a second call fails at this
        // check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.otaVersionVersion = null;
        target.otaVersionNewVersion = null;
        target.otaVersionDesc = null;
        target.otaLayoutVersion = null;
        target.otaUpdatePro = null;
        target.otaUpdateProText = null;
        target.otaLayoutUpdate = null;
        target.otaWaitPro = null;
        target.otaWaitProText = null;
        target.otaLayoutWait = null;
        target.otaSuccessNewVersion = null;
        target.otaLayoutSuccess = null;
        target.otaLayoutError = null;
        target.successTips = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // back into the activity.
        otaViewBackBtn.setOnClickListener(null);
        otaViewBackBtn = null;
        otaViewUpgradeBtn.setOnClickListener(null);
        otaViewUpgradeBtn = null;
        otaSuccessBtn.setOnClickListener(null);
        otaSuccessBtn = null;
    }
}
