/*
 * Presents a membership prompt with a button and a close icon, each reporting a boolean result to
 * a MusicVipListener before dismissing. create builds it with no arguments, and setupDialog sizes
 * it from the screen width and makes it non-cancelable.
 */
package com.draritra.equalizer.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.priderio.life.R;

public class MusicVipDialog extends BaseDialogFragment {
    private Button vipButton;
    private ImageView closeIcon;
    public MusicVipListener listener;

    public static MusicVipDialog create() {
        return new MusicVipDialog();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.show_music_vip_dialog_view;
    }

    @Override
    protected void bindViews(View view) {
        closeIcon = view.findViewById(R.id.music_vip_close);
        vipButton = view.findViewById(R.id.music_vip_btn);

        vipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // True means the button was pressed; the close icon reports false.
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
        setCancelable(false);
        // Screen width less 160 pixels, for example 920 on a 1080-pixel display.
        setWidth(getResources().getDisplayMetrics().widthPixels - 160);
    }

    public void show(FragmentActivity fragmentManager) {
        // Exceptions from showFragment are caught and dropped here, so callers receive no error if
        // the dialog cannot be shown.
        try {
            showFragment(fragmentManager, "ShowMusicVIPDialog");
        } catch (Exception ignored) {}
    }

    public void setListener(MusicVipListener listener) {
        this.listener = listener;
    }

    public interface MusicVipListener {
        void onResult(boolean confirmed);
    }
}
