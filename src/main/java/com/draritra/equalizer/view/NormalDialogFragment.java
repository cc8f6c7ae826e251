/*
 * Two-button confirmation dialog built on BaseDialogFragment2. newInstance stores the message and
 * a flag in the arguments. After initViews binds the buttons, handleArguments sets the message and
 * chooses the button labels from the flag. Only the OK button reports back, by calling
 * clickListener with true.
 */
package com.draritra.equalizer.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.priderio.life.R;

public class NormalDialogFragment extends BaseDialogFragment2 {
    private TextView descText;
    private TextView cancelButton;
    private TextView okButton;
    /**
     * Both buttons do nothing while this is null. Because the dialog is also made non-cancellable,
     * a listener must be set before the dialog can be closed at all.
     */
    public NormalDialogListener clickListener;

    public static NormalDialogFragment newInstance(String desc, boolean testSound) {
        NormalDialogFragment dialog = new NormalDialogFragment();
        Bundle args = new Bundle();
        args.putString("dialog_desc", desc);
        args.putBoolean("dialog_test_sound_id", testSound);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected void initViews(View view) {
        this.descText = (TextView) view.findViewById(R.id.normal_dialog_desc);
        this.cancelButton = (TextView) view.findViewById(R.id.normal_dialog_cancel);
        this.okButton = (TextView) view.findViewById(R.id.normal_dialog_ok);
        this.okButton.setOnClickListener(v -> onOkClicked(v));
        this.cancelButton.setOnClickListener(v -> onCancelClicked(v));
    }

    private void onOkClicked(View v) {
        if (clickListener != null) {
            // The dialog is dismissed first and the listener is told after.
            // dismissAllowingStateLoss still works after the activity has saved its state.
            dismissAllowingStateLoss();
            clickListener.setClicked(true);
        }
    }

    private void onCancelClicked(View v) {
        if (clickListener != null) {
            // Cancel closes the dialog without calling the listener.
            dismissAllowingStateLoss();
        }
    }

    @Override
    protected void handleArguments(Bundle arguments) {
        if (arguments != null) {
            String desc = arguments.getString("dialog_desc");
            boolean testSound = arguments.getBoolean("dialog_test_sound_id", false);
            // A missing or empty description leaves both the text and the button labels at the
            // layout defaults, whatever the flag says.
            if (!TextUtils.isEmpty(desc)) {
                this.descText.setText(desc);
                // The flag switches the labels to the test and skip strings instead of ok and
                // cancel.
                if (testSound) {
                    this.okButton.setText(R.string.btn_test);
                    this.cancelButton.setText(getResources().getString(R.string.skip));
                } else {
                    this.okButton.setText(getResources().getString(R.string.ok));
                    this.cancelButton.setText(getResources().getString(R.string.cancel));
                }
            }
        }
        setCancelOnTouchOutside(false);
        setCancelable(false);
        // The width is 200 pixels less than the screen width, e.g. a 1080 px screen gives 880 px.
        setDialogWidth(getResources().getDisplayMetrics().widthPixels - 200);
    }

    public void showNormalDialog(FragmentActivity activity) {
        // Because the tag is fixed, showing this dialog removes any fragment already added under
        // "NormalDialog".
        showDialog(activity, "NormalDialog");
    }

    public void setClickListener(NormalDialogListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.normal_dialog_view;
    }

    public interface NormalDialogListener {
        void setClicked(boolean clicked);
    }
}
