/*
 * Asks whether to start a transport, reporting true for start and false for cancel to a
 * TransportListener and closing in both cases. It is built with no arguments and made
 * non-cancelable, so only these two buttons end it. It is sized 120 pixels narrower than the
 * screen.
 */
package com.draritra.equalizer.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.priderio.life.R;

public class TransportDialog extends BaseDialogFragment {
    private TextView cancelButton;
    private TextView startButton;
    public TransportListener listener;

    public static TransportDialog create() {
        return new TransportDialog();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.show_if_transport_dialog_view;
    }

    @Override
    protected void bindViews(View view) {
        cancelButton = view.findViewById(R.id.beans_trasport_cancel);
        startButton = view.findViewById(R.id.beans_trasport_start);

        // Start reports true and cancel reports false. Either way the dialog dismisses after the
        // listener runs, or on its own when no listener is set.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onResult(true);
                }
                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onResult(false);
                }
                dismiss();
            }
        });
    }

    @Override
    protected void setupDialog(Bundle savedInstanceState) {
        setNoTitle(false);
        setCancelable(false);
        // For example, 960 pixels wide on a 1080-pixel screen.
        setWidth(getResources().getDisplayMetrics().widthPixels - 120);
    }

    public void show(FragmentActivity fragmentManager) {
        showFragment(fragmentManager, "ShowIfTransportDialog");
    }

    public void setListener(TransportListener listener) {
        this.listener = listener;
    }

    public interface TransportListener {
        void onResult(boolean start);
    }
}
