/*
 * Connects the OTA activity's view fields to views looked up under a layout root, and sends clicks
 * on three buttons to the activity's single onViewClicked handler. The constructor fills the
 * fields and attaches debounced listeners. unbind undoes both steps and may be called only once.
 * Each lookup is required, so the layout must contain every id used here with the matching view
 * type.
 */
package com.draritra.n2.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priderio.life.R;

public class EF906OtaActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a second unbind call finds it null and throws.
     */
    private EF906OtaActivity target;
    /**
     * These views are kept only so that unbind can detach their listeners later.
     */
    private View successButtonView;
    private View backButtonView;
    private View upgradeButtonView;

    public EF906OtaActivity_ViewBinding(final EF906OtaActivity target, View source) {
        this.target = target;

        View view;
        // Butterknife's required lookup throws if the id is missing from the layout or the view
        // has the wrong type, so a layout change that drops one of these views fails right here.
        target.otaVersionVersion = Utils.findRequiredViewAsType(source, R.id.ota_version_version, "field 'otaVersionVersion'", TextView.class);
        target.otaVersionNewVersion = Utils.findRequiredViewAsType(source, R.id.ota_version_new_version, "field 'otaVersionNewVersion'", TextView.class);
        target.otaVersionDesc = Utils.findRequiredViewAsType(source, R.id.ota_version_desc, "field 'otaVersionDesc'", TextView.class);
        target.otaLayoutVersion = Utils.findRequiredViewAsType(source, R.id.ota_layout_version, "field 'otaLayoutVersion'", ConstraintLayout.class);
        target.otaUpdatePro = Utils.findRequiredViewAsType(source, R.id.ota_update_pro, "field 'otaUpdatePro'", ProgressBar.class);
        target.otaUpdateProText = Utils.findRequiredViewAsType(source, R.id.ota_update_pro_text, "field 'otaUpdateProText'", TextView.class);
        target.otaLayoutUpdate = Utils.findRequiredViewAsType(source, R.id.ota_layout_update, "field 'otaLayoutUpdate'", ConstraintLayout.class);
        target.otaSuccessNewVersion = Utils.findRequiredViewAsType(source, R.id.ota_success_new_version, "field 'otaSuccessNewVersion'", TextView.class);
        target.otaLayoutSuccess = Utils.findRequiredViewAsType(source, R.id.ota_layout_success, "field 'otaLayoutSuccess'", ConstraintLayout.class);
        target.otaLayoutError = Utils.findRequiredViewAsType(source, R.id.ota_layout_error, "field 'otaLayoutError'", ConstraintLayout.class);
        target.otaUpdateTitle = Utils.findRequiredViewAsType(source, R.id.ota_update_title, "field 'otaUpdateTitle'", TextView.class);
        // The upgrade button is looked up once as a plain View for its listener, then cast to
        // Button for the field. The description text names both uses, for error messages.
        view = Utils.findRequiredView(source, R.id.ota_view_upgrade_btn, "field 'otaViewUpgradeBtn' and method 'onViewClicked'");
        target.otaViewUpgradeBtn = Utils.castView(view, R.id.ota_view_upgrade_btn, "field 'otaViewUpgradeBtn'", Button.class);
        this.upgradeButtonView = view;
        // The debouncing listener drops a second click that arrives before the first one's frame
        // finishes. All three buttons call the same onViewClicked, so that method must tell them
        // apart by the view passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.successTips = Utils.findRequiredViewAsType(source, R.id.success_tips, "field 'successTips'", TextView.class);
        // The back button has no field on the activity; only its listener reference is kept here.
        view = Utils.findRequiredView(source, R.id.ota_view_back_btn, "method 'onViewClicked'");
        this.backButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ota_success_btn, "method 'onViewClicked'");
        this.successButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        EF906OtaActivity target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.otaVersionVersion = null;
        target.otaVersionNewVersion = null;
        target.otaVersionDesc = null;
        target.otaLayoutVersion = null;
        target.otaUpdatePro = null;
        target.otaUpdateProText = null;
        target.otaLayoutUpdate = null;
        target.otaSuccessNewVersion = null;
        target.otaLayoutSuccess = null;
        target.otaLayoutError = null;
        target.otaUpdateTitle = null;
        target.otaViewUpgradeBtn = null;
        target.successTips = null;

        // Removing the listeners stops the views from holding the anonymous listeners, which
        // capture the activity.
        this.upgradeButtonView.setOnClickListener(null);
        this.upgradeButtonView = null;
        this.backButtonView.setOnClickListener(null);
        this.backButtonView = null;
        this.successButtonView.setOnClickListener(null);
        this.successButtonView = null;
    }
}
