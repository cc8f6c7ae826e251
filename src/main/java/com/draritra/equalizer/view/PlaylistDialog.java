/*
 * Playlist panel: showPlaylist inflates the layout, loads the list into a PlaylistDialogAdapter,
 * marks the playing track and connects the controls to a PlaylistListener. The repeat mode is kept
 * in a field that both the repeat icon and its label cycle through 0, 1 and 2. Row taps and the
 * play-all button hand the adapter's list back to the listener. show() sizes the window to full
 * width and content height, offset by windowY.
 */
package com.draritra.equalizer.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draritra.n2.adapter.PlaylistDialogAdapter;
import com.draritra.n2.model.PlayableTrack;
import com.priderio.life.R;

import java.util.List;

public class PlaylistDialog extends Dialog {
    private TextView repeatNameText;
    private TextView countText;
    private ImageView repeatButton;
    /**
     * Vertical offset applied in show(); it stays 0 for the public constructor.
     */
    private int windowY = 0;
    private PlaylistListener listener;
    private PlaylistDialogAdapter adapter;
    private final Context context;
    /**
     * Current repeat mode, from 0 to 2, as drawn by updateRepeatMode.
     */
    private int repeatMode = 0;
    private PlayableTrack currentTrack;

    protected PlaylistDialog(Context context, int themeResId, int gravity, int windowY) {
        super(context, themeResId);
        this.context = context;
        this.windowY = windowY;
    }

    public PlaylistDialog(Context context) {
        this(context, R.style.V5_AlertDialog);
    }

    protected PlaylistDialog(Context context, int themeResId) {
        this(context, themeResId, Gravity.BOTTOM, 0);
    }

    public void addTrack(PlayableTrack track) {
        if (adapter != null) {
            adapter.removeItem(track);
            countText.setText("/" + adapter.getCount());
        }
    }

    /**
     * Must run before show(), because it sets the content view and creates the adapter. playlist
     * must not be null, since its size fills the count.
     */
    public void showPlaylist(int repeatMode, List<PlayableTrack> playlist, PlayableTrack currentTrack) {
        setContentView(R.layout.dialog_player_playlist);
        repeatNameText = findViewById(R.id.repeat_name);
        countText = findViewById(R.id.count);
        ListView listView = findViewById(R.id.playlist);
        repeatButton = findViewById(R.id.repeat_btn);
        this.repeatMode = repeatMode;
        // Drawn before the listeners are set, so the icon and label match the mode passed in.
        updateRepeatMode(repeatMode);
        this.currentTrack = currentTrack;
        adapter = new PlaylistDialogAdapter(this.context);
        adapter.setItems(playlist);
        adapter.setPlayingItem(currentTrack);
        // A row's close button is forwarded as onTrackAction with that row's position and track;
        // the dialog stays open.
        adapter.setRemoveListener(new PlaylistDialogAdapter.RemoveListener() {
            @Override
            public void onCloseClicked(int position, PlayableTrack track) {
                if (listener != null) {
                    listener.onTrackAction(position, track);
                }
            }
        });
        listView.setAdapter(adapter);
        // The count text is "/" followed by the size, e.g. 12 tracks shows "/12".
        countText.setText("/" + playlist.size());
        findViewById(R.id.more_all_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The list passed on is whatever the adapter holds at click time, and the
                    // dialog then closes.
                    listener.onPlayAll(adapter.getItems());
                }
                PlaylistDialog.this.dismiss();
            }
        });
        repeatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The listener gets the mode held before this tap. The mode then advances 0,
                    // 1, 2 and back to 0, and the icon redraws. For example, a tap in mode 2
                    // reports 2 and then shows mode 0.
                    listener.onRepeatModeChanged(PlaylistDialog.this.repeatMode);
                }
                PlaylistDialog.this.repeatMode++;
                if (PlaylistDialog.this.repeatMode > 2) {
                    PlaylistDialog.this.repeatMode = 0;
                }
                updateRepeatMode(PlaylistDialog.this.repeatMode);
            }
        });
        // The label does exactly what the repeat icon does, so tapping either one advances the
        // same shared field.
        repeatNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onRepeatModeChanged(PlaylistDialog.this.repeatMode);
                }
                PlaylistDialog.this.repeatMode++;
                if (PlaylistDialog.this.repeatMode > 2) {
                    PlaylistDialog.this.repeatMode = 0;
                }
                updateRepeatMode(PlaylistDialog.this.repeatMode);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (listener != null) {
                    // A row tap reports the list and the position but leaves the dialog open.
                    listener.onPlayFrom(adapter.getItems(), position);
                }
            }
        });
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlaylistDialog.this.dismiss();
            }
        });
        // Tapping the transparent area around the panel closes it.
        findViewById(R.id.tranparent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlaylistDialog.this.dismiss();
            }
        });
    }

    // 0 = loop, 1 = single, 2 = random
    private void updateRepeatMode(int repeatMode) {
        // Values outside 0 to 2 leave the icon and label unchanged.
        switch (repeatMode) {
            case 0:
                this.repeatButton.setImageDrawable(this.context.getResources().getDrawable(R.drawable.player_icon_loop_black));
                this.repeatNameText.setText(this.context.getString(R.string.play_loop));
                return;
            case 1:
                this.repeatButton.setImageDrawable(this.context.getResources().getDrawable(R.drawable.player_icon_single_black));
                this.repeatNameText.setText(this.context.getString(R.string.play_single));
                return;
            case 2:
                this.repeatButton.setImageDrawable(this.context.getResources().getDrawable(R.drawable.player_icon_random_black));
                this.repeatNameText.setText(this.context.getString(R.string.play_random));
                return;
            default:
                return;
        }
    }

    public void setPlaylistListener(PlaylistListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        if (getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        if (params == null) {
            return;
        }
        params.y = this.windowY;
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, giving full width and content height, offset
        // by windowY.
        params.width = -1;
        params.height = -2;
        getWindow().setAttributes(params);
    }

    public interface PlaylistListener {
        void onTrackAction(int position, PlayableTrack track);

        void onPlayAll(List<PlayableTrack> list);

        void onPlayFrom(List<PlayableTrack> list, int position);

        void onRepeatModeChanged(int mode);
    }
}
