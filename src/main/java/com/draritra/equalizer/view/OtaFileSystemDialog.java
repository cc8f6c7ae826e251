/*
 * Reuses the update dialog layout to tell the user an upgrade is needed, always with one fixed
 * string resource rather than text from arguments. Confirming notifies an optional
 * OtaFileSystemListener and dismisses. show does nothing while isShown reports true.
 */
package com.draritra.equalizer.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.priderio.life.R;

public class OtaFileSystemDialog extends BaseDialogFragment {
    private TextView descText;
    public OtaFileSystemListener listener;

    public static OtaFileSystemDialog create() {
        return new OtaFileSystemDialog();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.show_ota_dialog_view;
    }

    @Override
    protected void bindViews(View view) {
        // Same view ids as OtaDialog because both inflate show_ota_dialog_view.
        Button confirmButton = view.findViewById(R.id.ota_dialog_btn);
        descText = view.findViewById(R.id.ota_desc);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.setClicked();
                }
                dismiss();
            }
        });
    }

    @Override
    protected void setupDialog(Bundle savedInstanceState) {
        // Runs with no condition, so descText must already be bound by bindViews when setupDialog
        // is called.
        descText.setText(R.string.dialog_string_need_upgrade);
        setNoTitle(false);
        setCancelable(false);
        // 240 pixels narrower than the screen, for example 840 on a 1080-pixel display.
        setWidth(getResources().getDisplayMetrics().widthPixels - 240);
    }

    public void setListener(OtaFileSystemListener listener) {
        this.listener = listener;
    }

    public void show(FragmentActivity fragmentManager) {
        if (!shouldSkipShow()) {
            showFragment(fragmentManager, "ShowOTAForFileSystemDialog");
        }
    }

    /**
     * show calls showFragment only when this returns false.
     */
    public boolean shouldSkipShow() {
        return isShown();
    }

    public interface OtaFileSystemListener {
        void setClicked();
    }
}
