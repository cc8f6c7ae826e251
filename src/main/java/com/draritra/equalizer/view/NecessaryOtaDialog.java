/*
 * Shows a required-update message with one confirm button and no way to cancel. newInstance stores
 * a description string in the arguments. setupDialog copies a description from the saved state
 * bundle into the text view when one is present. Confirming dismisses the dialog and reports true
 * to the NecessaryOtaListener.
 */
package com.draritra.equalizer.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.priderio.life.R;

public class NecessaryOtaDialog extends BaseDialogFragment {

    private Button confirmButton;
    private TextView descText;
    public NecessaryOtaListener listener;

    public static NecessaryOtaDialog newInstance(String desc) {
        NecessaryOtaDialog fragment = new NecessaryOtaDialog();
        Bundle bundle = new Bundle();
        bundle.putString("ota_desc", desc);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.show_necessary_ota_dialog_view;
    }

    @Override
    protected void bindViews(View view) {
        confirmButton = view.findViewById(R.id.necessary_ota_ok);
        descText = view.findViewById(R.id.necessary_ota_desc);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissal and the callback both sit inside the null check, so without a listener
                // the button leaves the dialog open. dismissAllowingStateLoss works even after the
                // activity has saved its state, and it runs before the listener is told.
                if (listener != null) {
                    dismissAllowingStateLoss();
                    listener.setClicked(true);
                }
            }
        });
    }

    @Override
    protected void setupDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            String desc = savedInstanceState.getString("ota_desc");
            // Null or empty descriptions are skipped, which leaves the layout's own text.
            if (!TextUtils.isEmpty(desc)) {
                descText.setText(desc);
            }
        }
        setNoTitle(false);
        setCancelable(false);
        // Screen width less 180 pixels, for example 900 on a 1080-pixel display.
        setWidth(getResources().getDisplayMetrics().widthPixels - 180);
    }

    public void show(FragmentActivity fragmentManager) {
        showFragment(fragmentManager, "ShowNecessaryOTADialog");
    }

    public void setListener(NecessaryOtaListener listener) {
        this.listener = listener;
    }

    public interface NecessaryOtaListener {
        void setClicked(boolean clicked);
    }
}
