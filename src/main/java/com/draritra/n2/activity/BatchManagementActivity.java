/*
 * Lets the user pick several tracks from the application's cached track list and act on them in
 * one step: play next, add to a playlist, download or delete. findViewById copies the cached list
 * into the inherited playlist and shows the play-next and add buttons only when the launching
 * intent's "from" extra is "local". refreshSongList then binds that playlist to a
 * CoursePlaylistAdapter. Selection changes from the adapter and from the select-all checkbox both
 * keep the checkbox and the four action buttons in step. Each of the four actions first checks
 * that at least one item is selected.
 */
package com.draritra.n2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draritra.n2.activity.BaseActivity.MusicBaseActivity;
import com.draritra.n2.adapter.CoursePlaylistAdapter;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.model.PlayableTrack;
import com.draritra.n2.utils.LocalMusicUtils;
import com.draritra.equalizer.view.VerdictDialog;
import com.priderio.common.Logger2;
import com.priderio.life.R;

import java.util.List;
import java.util.Set;

public class BatchManagementActivity extends MusicBaseActivity {

    /**
     * Upper bound on how many selected tracks one download request may contain; a larger selection
     * is refused with a toast.
     */
    private static final int MAX_SING = 30;


    private RelativeLayout rootLayout;
    private TextView nextPlayButton, joinPlaylistButton, downloadButton, deleteButton;
    private CheckBox selectAllBox;
    private TextView completeButton;
    private ListView playlistView;
    private String sourceFrom;
    private CoursePlaylistAdapter adapter;
    private boolean ready = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These are assigned before super.onCreate, so they already hold these values while the
        // base class's onCreate runs.
        this.setActivityName(PlaylistMultipleChoiceActivity.class);
        this.isMusicOrSports = 1;
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.batch_management_activity_view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Calls setItems again on the existing adapter, so it reflects the current playlist
        // contents each time the screen resumes.
        refreshSongList();
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        // Rebinds once the service connection is up as well; mService is what deleteMusic checks
        // before it removes rows from the database.
        refreshSongList();
    }

    @Override
    protected void initListener() {
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        joinPlaylistButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Adds every selected track and closes; with nothing selected it only shows a hint
                // toast and stays open.
                if (adapter != null && adapter.getSelectedItems() != null && adapter.getSelectedItems().size() > 0) {
                    addMusic(adapter.getSelectedItems());
                    finish();
                } else {
                    makeText(getString(R.string.pls_selecte_you_music), Toast.LENGTH_SHORT);
                }
            }
        });
        nextPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null && adapter.getSelectedItems() != null && adapter.getSelectedItems().size() > 0) {
                    // Same guard as the add action: queue the selection to play next and close, or
                    // hint and stay.
                    nextPlayMusic(adapter.getSelectedItems());
                    finish();
                } else {
                    makeText(getString(R.string.pls_selecte_you_music), Toast.LENGTH_SHORT);
                }
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null && adapter.getSelectedItems() != null && adapter.getSelectedItems().size() > 0) {
                    // Passes the adapter's selected entries rather than bare tracks, and does not
                    // finish here, because deleteMusic finishes only after the user confirms.
                    deleteMusic(adapter.getSelectedEntries());
                } else {
                    makeText(getString(R.string.pls_selecte_you_music), Toast.LENGTH_SHORT);
                }
            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null && adapter.getSelectedItems() != null && adapter.getSelectedItems().size() > 0) {
                    // Example: with 31 tracks selected, the toast reports the 30-track limit and
                    // the count 31, and nothing is downloaded; with exactly 30, the download
                    // starts and the screen stays open.
                    if (adapter.getSelectedItems().size() > MAX_SING) {
                        makeText("您最多只能缓存" + MAX_SING + "首音乐，当前已选" + adapter.getSelectedItems().size() + "首！", Toast.LENGTH_SHORT);
                    } else {
                        downloadSongs(adapter.getSelectedItems(), null);
                        boolean isReady = ready;
                    }
                } else {
                    makeText(getString(R.string.pls_selecte_you_music), Toast.LENGTH_SHORT);
                }
            }
        });

        // Registered after all the button listeners, so the select-all box works from the start.
        attachSelectAllListener();
    }

    /**
     * Asks for confirmation first; the cancel button does nothing, so the selection and data stay
     * untouched unless the confirm button is pressed.
     */
    private void deleteMusic(final List<CoursePlaylistAdapter.SelectedEntry> entries) {
        final VerdictDialog dialog = new VerdictDialog(this);
        dialog.showVerdict(getString(R.string.are_you_delete_the_music_selected), getString(R.string.cancel), getString(R.string.confirm));
        dialog.setCallback(new VerdictDialog.VerdictCallback() {
            @Override
            public void onFirstClick() {
                //do nothing
            }

            @Override
            public void onSecondClick() {
                for (CoursePlaylistAdapter.SelectedEntry entry : entries) {
                    Logger2.warn("LEO_CARSH", "ENTER" + entries.size());
                    if (mService != null) {
                        // Database removal depends on the service being connected, while the
                        // playlist removal below runs either way.
                        N2Application.getInstance().getDbHelper().deleteMusicFiles(entry.item);
                    }
                    for (int i = 0; i < playlist.size(); i++) {
                        Logger2.warn("LEO_CARSH", "for" + i);
                        // Tracks are matched by remark concatenated with hash. Only the first
                        // match is removed, through the break, which also stops the index loop
                        // from going on after remove shifts the later items down.
                        if (((playlist.get(i)).getInfo().getRemark() + (playlist.get(i)).getInfo().getHash()).equals(
                                entry.item.getInfo().getRemark() + entry.item.getInfo().getHash())) {
                            try {
                                // A file is deleted only for tracks whose extension name is local,
                                // using the subtitle as its path. Any exception here is swallowed,
                                // so the track is still removed from the list.
                                if (playlist.get(i).getInfo().getExtname().equals("local")) {
                                    LocalMusicUtils.deleteFile(playlist.get(i).getSubtitle());
                                }
                            } catch (Exception e) {
                            }
                            playlist.remove(i);
                            break;
                        }
                    }
                }
                // Notifies the adapter once after all removals, then reports RESULT_OK to the
                // caller and closes.
                adapter.notifyDataSetChanged();
                makeText(getString(R.string.delete_the_music_selected_success), Toast.LENGTH_SHORT);
                Intent intent = new Intent();
                BatchManagementActivity.this.setResult(RESULT_OK, intent);
                finish();
            }
        });
        dialog.show();
    }


    @Override
    protected void findViewById() {
        this.rootLayout = (RelativeLayout) findViewById(R.id.manage_root);
        this.nextPlayButton = (TextView) findViewById(R.id.next_play_btn);
        this.joinPlaylistButton = (TextView) findViewById(R.id.join_playlist_btn);
        this.downloadButton = (TextView) findViewById(R.id.download_btn);
        this.deleteButton = (TextView) findViewById(R.id.delete_btn);
        this.selectAllBox = (CheckBox) findViewById(R.id.selected_all);
        this.completeButton = (TextView) findViewById(R.id.complete);
        this.playlistView = (ListView) findViewById(R.id.playlist);
        final List<PlayableTrack> cl = N2Application.getInstance().getCachedList();

        // All four actions start disabled; the selection listeners enable them once something is
        // chosen.
        downloadButton.setEnabled(false);
        deleteButton.setEnabled(false);
        nextPlayButton.setEnabled(false);
        joinPlaylistButton.setEnabled(false);
        // An empty or absent extra leaves sourceFrom null.
        String resource_from = getIntent().getStringExtra("from");
        if (!TextUtils.isEmpty(resource_from)) {
            sourceFrom = resource_from;
        }

        if (cl != null && cl.size() > 0) {
            // The playlist receives the cached tracks here, so it is filled before refreshSongList
            // below binds it to the adapter.
            playlist.addAll(cl);
        }
        try {
            // If sourceFrom is null, equals throws and the catch leaves both buttons at whatever
            // visibility the layout gives them.
            if (sourceFrom.equals("local")) {
                nextPlayButton.setVisibility(View.VISIBLE);
                joinPlaylistButton.setVisibility(View.VISIBLE);
            } else {
                nextPlayButton.setVisibility(View.GONE);
                joinPlaylistButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
            refreshSongList();

    }

    /**
     * Builds the adapter lazily on the first call and attaches it to the list view; later calls
     * only hand the same playlist to setItems.
     */
    private void refreshSongList() {
        // 当 adapter 为 null 时 构造一个 adapter 出来
        if (adapter == null) {
            adapter = new CoursePlaylistAdapter(this);
            adapter.setItems(playlist);
            adapter.setSelectionListener(new CoursePlaylistAdapter.SelectionListener() {
                @Override
                public void onSelectionChanged(Set<Integer> selected, List<PlayableTrack> playCdItem) {
                    // Detach the listener first so the setChecked calls below do not fire
                    // selectAll or clearSelection and change the selection being reported;
                    // attachSelectAllListener reattaches it afterwards.
                    selectAllBox.setOnCheckedChangeListener(null);
                    // The box shows checked only when every listed track is selected; for example,
                    // 3 of 5 selected leaves it unchecked with the select-all label.
                    if (selected.size() != playCdItem.size()) {
                        selectAllBox.setChecked(false);
                        selectAllBox.setText(getString(R.string.delete_song_list_all));
                    } else {
                        selectAllBox.setChecked(true);
                        selectAllBox.setText(getString(R.string.delete_song_list_unall));
                    }

                    attachSelectAllListener();

                    // An empty selection disables all four actions, and any selection enables
                    // them.
                    if (selected.size() <= 0) {
                        deleteButton.setEnabled(false);
                        downloadButton.setEnabled(false);
                        nextPlayButton.setEnabled(false);
                        joinPlaylistButton.setEnabled(false);
                    } else {
                        deleteButton.setEnabled(true);
                        downloadButton.setEnabled(true);
                        nextPlayButton.setEnabled(true);
                        joinPlaylistButton.setEnabled(true);
                    }
                }
            });
            playlistView.setAdapter(adapter);
        } else {
            adapter.setItems(playlist);
        }
    }

    /**
     * Checking the box selects all tracks and enables the actions; unchecking it clears the
     * selection and disables them. The listener in refreshSongList removes this listener before it
     * calls setChecked and calls this method again to reattach it.
     */
    private void attachSelectAllListener() {

        this.selectAllBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    adapter.selectAll();
                    selectAllBox.setText(getString(R.string.delete_song_list_unall));
                    deleteButton.setEnabled(true);
                    downloadButton.setEnabled(true);
                    nextPlayButton.setEnabled(true);
                    joinPlaylistButton.setEnabled(true);
                } else {
                    adapter.clearSelection();
                    selectAllBox.setText(getString(R.string.delete_song_list_all));
                    deleteButton.setEnabled(false);
                    downloadButton.setEnabled(false);
                    nextPlayButton.setEnabled(false);
                    joinPlaylistButton.setEnabled(false);
                }
            }
        });
    }


}
