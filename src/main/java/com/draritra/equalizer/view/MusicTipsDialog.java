/*
 * Shows a one-button notice: pressing OK notifies an optional MusicTipsListener and then
 * dismisses, and the dialog cannot be cancelled any other way.
 */
package com.draritra.equalizer.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import com.priderio.life.R;

public class MusicTipsDialog extends BaseDialogFragment {

    public MusicTipsListener listener;

    public static MusicTipsDialog create() {
        return new MusicTipsDialog();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.show_music_tips_dialog_view;
    }

    @Override
    protected void bindViews(View view) {
        Button button = view.findViewById(R.id.dialog_view_btn_ok);
        // A method reference sends the click to onOkClicked, which runs the callback and then
        // dismisses.
        button.setOnClickListener(this::onOkClicked);
    }

    private void onOkClicked(View view) {
        if (this.listener != null) {
            this.listener.onConfirm();
        }
        dismiss();
    }

    @Override
    protected void setupDialog(Bundle savedInstanceState) {
        setNoTitle(false);
        setCancelable(false);
        // Leaves 200 pixels of the screen width unused, for example 880 wide on a 1080-pixel
        // display.
        setWidth(getResources().getDisplayMetrics().widthPixels - 200);
    }

    public void show(FragmentActivity fragmentManager) {
        showFragment(fragmentManager, "ShowMusicTipsDialog");
    }

    public void setListener(MusicTipsListener listener) {
        this.listener = listener;
    }

    public interface MusicTipsListener {
        void onConfirm();
    }
}
