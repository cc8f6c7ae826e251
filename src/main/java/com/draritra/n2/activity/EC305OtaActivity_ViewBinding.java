/*
 * Binds the EC305 upgrade screen's views by id to the activity's fields and routes clicks on the
 * upgrade, back and success buttons to onViewClicked. The constructor does all lookups against the
 * given root view and keeps the three clickable views. unbind nulls the fields, removes the click
 * listeners and may be called only once.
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

public class EC305OtaActivity_ViewBinding implements Unbinder {

    /**
     * Non-null while bound; unbind clears it first, so a second call is detected.
     */
    private EC305OtaActivity target;

    /**
     * The upgrade, back and success button views are kept only so that unbind can remove their
     * click listeners.
     */
    private View upgradeButtonListener;
    private View backButtonListener;
    private View successButtonListener;

    public EC305OtaActivity_ViewBinding(EC305OtaActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or has the wrong view type, and the quoted text
        // names the field in that error.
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
        View view;
        // Looked up once for both the field and the click target, then cast to Button.
        view = Utils.findRequiredView(source, R.id.ota_view_upgrade_btn, "field 'otaViewUpgradeBtn' and method 'onViewClicked'");
        target.otaViewUpgradeBtn = Utils.castView(view, R.id.ota_view_upgrade_btn, "field 'otaViewUpgradeBtn'", Button.class);
        upgradeButtonListener = view;
        // The debouncing listener ignores rapid repeat clicks before onViewClicked runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.successTips = Utils.findRequiredViewAsType(source, R.id.success_tips, "field 'successTips'", TextView.class);
        // The back button has no field and gets only a click listener.
        view = Utils.findRequiredView(source, R.id.ota_view_back_btn, "method 'onViewClicked'");
        backButtonListener = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ota_success_btn, "method 'onViewClicked'");
        successButtonListener = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        // Works on a local copy because the field is nulled before the views are cleared; a second
        // call throws.
        EC305OtaActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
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

        // Removing the listeners stops the views from calling into an unbound activity.
        upgradeButtonListener.setOnClickListener(null);
        upgradeButtonListener = null;
        backButtonListener.setOnClickListener(null);
        backButtonListener = null;
        successButtonListener.setOnClickListener(null);
        successButtonListener = null;
    }
}
