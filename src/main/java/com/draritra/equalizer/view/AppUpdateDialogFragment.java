/*
 * Shows an app-update prompt as a dialog that cannot be cancelled, built on BaseDialogFragment2.
 * The base class inflates the layout from getLayoutResId, calls initViews once the view exists,
 * and calls handleArguments after that, so the buttons and text views are already bound when the
 * arguments fill them. The OK button only passes a confirmation to updateListener and does not
 * close the dialog. The cancel button dismisses it.
 */
package com.draritra.equalizer.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.priderio.life.R;

public class AppUpdateDialogFragment extends BaseDialogFragment2 {
    private TextView titleText;
    private TextView descriptionText;
    private TextView downloadingTitleText;
    private Button okButton;
    private Button cancelButton;
    private ProgressBar progressBar;
    private boolean updating = false;

    /**
     * Set by the caller before the user taps OK. While this is null, OK does nothing and the
     * dialog stays open.
     */
    public AppUpdateListener updateListener;

    @Override
    protected void initViews(View view) {
        this.titleText = (TextView) view.findViewById(R.id.app_update_title);
        this.descriptionText = (TextView) view.findViewById(R.id.app_update_description);
        this.downloadingTitleText = (TextView) view.findViewById(R.id.app_update_downloading_title);
        this.progressBar = (ProgressBar) view.findViewById(R.id.app_update_downloading_progress);
        this.cancelButton = (Button) view.findViewById(R.id.app_update_cancel);
        this.okButton = (Button) view.findViewById(R.id.app_update_ok);
        this.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (updateListener != null) {
                    updateListener.onUpdateConfirmed(true);
                }
            }
        });
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUpdateDialogFragment.this.dismiss();
            }
        });
    }

    @Override
    protected void handleArguments(Bundle arguments) {
        if (arguments != null) {
            String version = arguments.getString("app_version");
            String description = arguments.getString("app_description");
            // When hideCancel is true the cancel button is removed. Because the dialog is also
            // made non-cancellable below, OK is then the only control left.
            boolean hideCancel = arguments.getBoolean("app_hint_cancel", false);
            // Version and description are applied only as a pair. If either is null or empty, both
            // views keep the layout's default text.
            if (!(TextUtils.isEmpty(version) || TextUtils.isEmpty(description))) {
                this.titleText.setText(String.format("v%s 新版App发布啦", new Object[]{version}));
                this.descriptionText.setText(description);
            }
            if (hideCancel) {
                this.cancelButton.setVisibility(View.GONE);
            }
        }
        setCancelOnTouchOutside(false);
        setCancelable(false);
        // The width is 160 pixels less than the screen width, e.g. a 1080 px screen gives 920 px.
        // The height wraps the content.
        setDialogWidth(getResources().getDisplayMetrics().widthPixels - 160);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.show_app_update_dialog_view;
    }

    public interface AppUpdateListener {
        void onUpdateConfirmed(boolean yes);
    }
}
