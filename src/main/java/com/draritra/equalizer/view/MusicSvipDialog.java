/*
 * Shows an offer dialog whose confirm button and close icon both report a boolean to a
 * MusicSvipListener and then dismiss it. create returns a bare instance with no arguments. The
 * caller attaches a listener with setListener, and show hands the dialog to the base class under a
 * fixed tag.
 */
package com.draritra.equalizer.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.priderio.life.R;

public class MusicSvipDialog extends BaseDialogFragment {
    private Button confirmButton;
    private ImageView closeIcon;
    public MusicSvipListener listener;

    public static MusicSvipDialog create() {
        return new MusicSvipDialog();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.show_music_svip_dialog_view;
    }

    @Override
    protected void bindViews(View view) {
        confirmButton = view.findViewById(R.id.svip_music_receive_btn);
        closeIcon = view.findViewById(R.id.music_svip_close);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm reports true and the close icon reports false; with no listener, either
                // one only dismisses.
                if (listener != null) {
                    listener.onResult(true);
                }
                dismiss();
            }
        });

        closeIcon.setOnClickListener(new View.OnClickListener() {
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
        // Not cancelable, so the back key and outside touches leave it open and the user must
        // choose through one of the two controls.
        setCancelable(false);
        // Screen width less 120 pixels, for example 960 on a 1080-pixel display.
        setWidth(getResources().getDisplayMetrics().widthPixels - 120);
    }

    public void show(FragmentActivity fragmentManager) {
        showFragment(fragmentManager, "ShowMusicSVIPDialog");
    }

    public void setListener(MusicSvipListener listener) {
        this.listener = listener;
    }

    public interface MusicSvipListener {
        void onResult(boolean confirmed);
    }
}
