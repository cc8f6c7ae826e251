/*
 * Connects BekenOtaActivity's fields and click handler to the views of a given root view, and
 * disconnects them again. The constructor looks up each required view, stores it in the activity
 * field of matching type, and routes the back, success and upgrade buttons to onViewClicked
 * through debouncing listeners. It keeps the three clickable views and the target, so that unbind
 * can clear the fields and detach the listeners afterwards.
 */
package com.draritra.n2.fota;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priderio.life.R;

public class BekenOtaActivity_ViewBinding implements Unbinder
{
    /**
     * The clickable views are kept only so that unbind can remove their listeners.
     */
    private View backBtnListener;
    private View successBtnListener;
    private View upgradeBtnListener;
    private BekenOtaActivity target;

    /**
     * A missing view or a view of the wrong type makes the ButterKnife lookup throw, naming the
     * field in the message. The upgrade button is looked up once and used both as a field and as a
     * click source.
     */
    public BekenOtaActivity_ViewBinding(BekenOtaActivity target, View source)
    {
        this.target = target;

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
        View upgradeBtn = Utils.findRequiredView(source, R.id.ota_view_upgrade_btn, "field 'otaViewUpgradeBtn' and method 'onViewClicked'");
        target.otaViewUpgradeBtn = Utils.castView(upgradeBtn, R.id.ota_view_upgrade_btn, "field 'otaViewUpgradeBtn'", Button.class);
        upgradeBtnListener = upgradeBtn;
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // handled, so a double tap cannot start two upgrades.
        upgradeBtnListener.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });

        target.successTips = Utils.findRequiredViewAsType(source, R.id.success_tips, "field 'successTips'", TextView.class);
        backBtnListener = Utils.findRequiredView(source, R.id.ota_view_back_btn, "method 'onViewClicked'");
        backBtnListener.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        successBtnListener = Utils.findRequiredView(source, R.id.ota_success_btn, "method 'onViewClicked'");
        successBtnListener.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Can be called once. A second call finds target null and throws IllegalStateException.
     */
    @Override
    public void unbind()
    {
        BekenOtaActivity target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target first makes any later call fail at the check above.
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

        // The listeners are removed so the views no longer hold handlers that point to the
        // activity.
        upgradeBtnListener.setOnClickListener(null);
        upgradeBtnListener = null;
        backBtnListener.setOnClickListener(null);
        backBtnListener = null;
        successBtnListener.setOnClickListener(null);
        successBtnListener = null;
    }
}
