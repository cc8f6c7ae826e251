/*
 * Asks the user to confirm deleting a song and reports only a confirmed choice to a
 * caller-supplied DeleteListener. newInstance puts the song name and type into the fragment's
 * arguments. bindViews wires the two buttons. setupDialog sizes the dialog and fills the text when
 * a saved state bundle is present. Either button closes the dialog, and cancelling closes it
 * without any callback.
 */
package com.draritra.equalizer.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.priderio.life.R;

public class DeleteSongDialog extends BaseDialogFragment {

    private TextView songNameText;
    public DeleteListener listener;

    /**
     * Both strings go into the arguments bundle under beans_song_name and beans_song_type, and
     * either may be null because Bundle accepts null strings.
     */
    public static DeleteSongDialog newInstance(String songType, String songName) {
        DeleteSongDialog fragment = new DeleteSongDialog();
        Bundle bundle = new Bundle();
        bundle.putString("beans_song_name", songName);
        bundle.putString("beans_song_type", songType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.show_delete_dialog_view;
    }

    @Override
    protected void bindViews(View view) {
        // Kept as a field because setupDialog writes into it, so these views have to be bound
        // before setupDialog runs.
        songNameText = view.findViewById(R.id.beans_delete_name);
        TextView okBtn = view.findViewById(R.id.beans_delete_ok);
        TextView cancelBtn = view.findViewById(R.id.beans_delete_cancel);

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is optional; with none set, OK only closes the dialog.
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    protected void setupDialog(Bundle savedInstanceState) {
        setNoTitle(false);
        setCancelable(false);
        // Width is the screen width in pixels less 120, for example 960 on a 1080-pixel-wide
        // display.
        setWidth(getResources().getDisplayMetrics().widthPixels - 120);

        // Text is set only when a saved state bundle exists, and both branches set the same string
        // resource.
        if (savedInstanceState != null) {
            savedInstanceState.getString("beans_song_name");
            String type = savedInstanceState.getString("beans_song_type");
            if (type != null) {
                songNameText.setText(this.getString(R.string.sleepbeans_delete_song_confirm));
            } else {
                songNameText.setText(this.getString(R.string.sleepbeans_delete_song_confirm));
            }
        }
    }

    public void show(FragmentActivity fragmentManager) {
        showFragment(fragmentManager, "ShowDeleteDialog");
    }

    public void setListener(DeleteListener listener) {
        this.listener = listener;
    }

    public interface DeleteListener {
        void onConfirm();
    }
}
