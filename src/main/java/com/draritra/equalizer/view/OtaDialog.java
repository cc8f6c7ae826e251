/*
 * Announces an available update using a DeviceConfig that newInstance stores serialized in the
 * arguments. setupDialog chooses the description from a restored DeviceConfig: the version when
 * the app language is not Chinese and a version exists, otherwise the device name. The confirm
 * button notifies an optional OtaListener and dismisses. show skips displaying while isShown
 * reports true.
 */
package com.draritra.equalizer.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.draritra.n2.application.N2Application;
import com.draritra.n2.model.DeviceConfig;
import com.draritra.n2.utils.LanguageUtils;
import com.priderio.life.R;

import java.io.Serializable;

public class OtaDialog extends BaseDialogFragment {
    private Button confirmButton;
    private TextView descText;
    public OtaListener listener;

    /**
     * DeviceConfig goes in through putSerializable, and a null config is stored as null.
     */
    public static OtaDialog newInstance(DeviceConfig config) {
        OtaDialog dialog = new OtaDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ota_description", config);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.show_ota_dialog_view;
    }

    @Override
    protected void bindViews(View view) {
        confirmButton = view.findViewById(R.id.ota_dialog_btn);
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
        if (savedInstanceState != null) {
            Serializable data = savedInstanceState.getSerializable("ota_description");
            if (data != null) {
                // The cast assumes the stored value is a DeviceConfig; any other Serializable
                // throws ClassCastException here.
                DeviceConfig config = (DeviceConfig) data;
                String displayText = null;
                N2Application.getInstance().getString(R.string.language);
                // A non-Chinese language with a version set gives the version. A Chinese language
                // or a null version falls back to the device name if it is non-null. If both are
                // null, displayText stays null.
                if (LanguageUtils.isNotChinese() && config.getVersion() != null) {
                    displayText = config.getVersion();
                } else if (config.getDeviceName() != null) {
                    displayText = config.getDeviceName();
                }
                // Null or empty text keeps whatever the layout defines.
                if (!TextUtils.isEmpty(displayText)) {
                    descText.setText(displayText);
                }
            }
        }
        setNoTitle(false);
        setCancelable(false);
        // 240 pixels narrower than the screen, for example 840 on a 1080-pixel display.
        setWidth(getResources().getDisplayMetrics().widthPixels - 240);
    }

    public void setListener(OtaListener listener) {
        this.listener = listener;
    }

    public void show(FragmentActivity fragmentManager) {
        if (!shouldSkipShow()) {
            showFragment(fragmentManager, "ShowOTADialog");
        }
    }

    /**
     * Delegates to the base class's isShown; show calls showFragment only when this returns false.
     */
    public boolean shouldSkipShow() {
        return isShown();
    }

    public interface OtaListener {
        void setClicked();
    }
}
