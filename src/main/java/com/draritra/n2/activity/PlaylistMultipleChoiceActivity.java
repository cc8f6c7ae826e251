/*
 * Lets the user pick several tracks from a list chosen by the intent's playlist key and act on
 * them all at once. findViewById loads the list for that key and sets the label and icon of the
 * third button. fillPlaylist narrows the list to the passed music's singer or label, and
 * refreshAdapter binds it to the list view. The adapter's selected count drives the select-all
 * box, the count in the title and whether the three action buttons are enabled. The actions add
 * the tracks, queue them to play next, or use the third button, which removes recently played
 * records, deletes local files after a confirmation and a storage permission check, or downloads
 * at most 30 tracks. Removals run on a background thread, then refill the list, set RESULT_OK and
 * finish.
 */
package com.draritra.n2.activity;

import android.Manifest;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draritra.n2.activity.BaseActivity.MusicBaseActivity;
import com.draritra.n2.adapter.CoursePlaylistDetailsAdapter;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.model.PlayableTrack;
import com.draritra.n2.model.MediaItem;
import com.draritra.n2.utils.LoadingDialogs;
import com.draritra.n2.utils.LocalMusicUtils;
import com.draritra.equalizer.view.VerdictDialog;
import com.priderio.common.FileUtils;
import com.priderio.common.StringUtils;
import com.priderio.life.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

public class PlaylistMultipleChoiceActivity extends MusicBaseActivity {
    private ListView playlistView;
    private TextView completeButton;
    private CoursePlaylistDetailsAdapter adapter;
    private String playlistKey;
    private RelativeLayout rootLayout;
    private TextView nextPlayButton;
    private TextView joinPlaylistButton;
    private TextView downloadButton;
    private TextView titleText;
    private CheckBox selectAllCheckBox;
    private ImageView playIconView;
    private boolean isSinger;
    private PlayableTrack music;
    private boolean isLatelyPlay=false;//是否是最近播放的判断标记
    @Override
    public void onCreate(Bundle bundle) {
        setActivityName(PlaylistMultipleChoiceActivity.class);
		// fillPlaylist filters by music and isSinger, so both are taken from the intent here; a
		// missing music extra leaves music null, and then the whole list is shown unfiltered.
		isSinger = getIntent().getBooleanExtra("isSinger", false);
		music = (PlayableTrack) getIntent().getSerializableExtra("music");
		isMusicOrSports = 1;
        super.onCreate(bundle);
        isLatelyPlay = getIntent().getBooleanExtra("isLatelyPlay",false);
        setContentView(R.layout.activity_playlist_multiple_choice);
    }

    @Override
    protected void onResume() {
        // The player views are refreshed both on resume and when the service connects, so they
        // update whichever of the two happens last.
        super.onResume();
        refreshPlayerViews();
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        refreshPlayerViews();
    }

    @Override
    protected void initListener() {
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlaylistMultipleChoiceActivity.this.finish();
            }
        });

        joinPlaylistButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null adapter, null selection or an empty selection only shows a prompt and keeps
                // the screen open; the next two buttons use the same guard.
                if (adapter == null || adapter.getSelectedItems() == null || adapter.getSelectedItems().size() <= 0) {
                    makeText(getString(R.string.pls_selecte_you_music), Toast.LENGTH_SHORT);
                    return;
                }
                // The screen finishes right after addMusic returns; nothing waits for a result.
                addMusic(adapter.getSelectedItems());
                finish();
            }
        });

        nextPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter == null || adapter.getSelectedItems() == null || adapter.getSelectedItems().size() <= 0) {
                    makeText(getString(R.string.pls_selecte_you_music), Toast.LENGTH_SHORT);
                    return;
                }
                nextPlayMusic(adapter.getSelectedItems());
                finish();
            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter == null || adapter.getSelectedItems() == null || adapter.getSelectedItems().size() <= 0) {
                    makeText(getString(R.string.pls_selecte_you_music), Toast.LENGTH_SHORT);
                    return;
                }

                // isLatelyPlay is checked first, so with the local music key and isLatelyPlay both
                // set, recently played records are removed and no files are deleted; this matches
                // the plain delete label that findViewById gives in that case.
                if(isLatelyPlay){
                    removeLatelyPlay(adapter.getSelectedItems());
                }else if (playlistKey != null && playlistKey.equals("mobile_local_music_key")) {
                    confirmDelete(adapter.getSelectedItems());
                } else {
                    // The cap is inclusive: 30 selected tracks go on to download, while 31 shows a
                    // message naming the count 31 and returns.
                    if (adapter.getSelectedItems().size() > 30) {
                        makeText("您最多只能缓存30首音乐，当前已选" + adapter.getSelectedItems().size() + "首！", Toast.LENGTH_SHORT);
                        return;
                    }

                    // The media item found for the same playlist key is passed along with the
                    // tracks to downloadSongs.
                    MediaItem playlistInfo = N2Application.getInstance().getItem(playlistKey);
                    downloadSongs(adapter.getSelectedItems(), playlistInfo);
                }
            }
        });

        playIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startMusicPlayerActivity();
            }
        });

        bindSelectAllListener();
    }

    /**
     * Deletes the database record of each selected track on a worker thread, reloads every stored
     * track, and on the main thread refills the list, reports success with RESULT_OK and finishes.
     */
    private void removeLatelyPlay(List<PlayableTrack> selected) {
        new AsyncTask() {

            @Override
            protected Object doInBackground(Object[] objects) {
                // The params are unused; the work reads the selected list captured from the
                // enclosing method.
                return removeFromDatabase(objects);
            }

            @Override
            protected void onPostExecute(Object result) {
                onRemoved((List<PlayableTrack>) result);
            }

            @Override
            protected void onPreExecute() {
                LoadingDialogs.showLoading(PlaylistMultipleChoiceActivity.this);
            }

            protected List<PlayableTrack> removeFromDatabase(Object... params) {
                for (int i = 0; i < selected.size(); i++) {
                    N2Application.getInstance().getDbHelper().deleteMusicFiles(selected.get(i));
                }
                List<PlayableTrack> resultsList = N2Application.getInstance().getDbHelper().getAllMusic();
                List<PlayableTrack> list = new ArrayList<>();
                // The reload is copied in reverse, so stored rows [a, b, c] are shown as [c, b,
                // a].
                for (int i = resultsList.size() - 1; i >= 0; i--) {
                    list.add(resultsList.get(i));
                }
                return list;
            }

            protected void onRemoved(List<PlayableTrack> list) {
                LoadingDialogs.hideLoading();
                fillPlaylist(list);
                refreshAdapter();
                makeText(getString(R.string.delete_the_music_selected_success), Toast.LENGTH_SHORT);
                setResult(Activity.RESULT_OK);
                PlaylistMultipleChoiceActivity.this.finish();
            }

        }.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Asks for confirmation before deleting files. onSecondClick pairs with the second label
     * passed to showVerdict, which is confirm, and starts the delete; onFirstClick, for cancel,
     * does nothing.
     */
    private void confirmDelete(List<PlayableTrack> selected) {
        VerdictDialog verdictDialog = new VerdictDialog(this);
        verdictDialog.showVerdict(getString(R.string.are_you_delete_the_music_selected), getString(R.string.cancel), getString(R.string.confirm));
        verdictDialog.setCallback(new VerdictDialog.VerdictCallback() {
            @Override
            public void onSecondClick() {
                deleteWithPermission(selected);
            }

            @Override
            public void onFirstClick() {

            }
        });
        verdictDialog.show();
    }

    private void deleteWithPermission(List<PlayableTrack> selected) {
        // The delete only runs once write access to external storage is held; otherwise the hint
        // dialog is shown or the system is asked for the permission.
        if (!Nammu.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Android reports no rationale both before the first request and after the user chose
            // not to be asked again. In both cases the system prompt is requested. After a refusal
            // the hint dialog is shown instead.
            if (Nammu.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showCheckPermssionDialog(getString(R.string.permission_white_external_hint));
            } else {
                Nammu.askForPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
                    @Override
                    public void permissionGranted() {
                        dissPermssionDialog();
                        // Calling itself again after the grant re-runs the permission check, which
                        // now passes and leads to deleteLocalFiles; a refusal leaves everything as
                        // it was.
                        deleteWithPermission(selected);
                    }

                    @Override
                    public void permissionRefused() {

                    }
                });
            }
        } else {
            deleteLocalFiles(selected);
        }
    }

    private void deleteLocalFiles(List<PlayableTrack> selected) {
        new AsyncTask() {

            @Override
            protected Object doInBackground(Object[] objects) {
                return deleteFiles(objects);
            }

            @Override
            protected void onPostExecute(Object result) {
                onDeleted((ArrayList<PlayableTrack>) result);
            }

            @Override
            protected void onPreExecute() {
                LoadingDialogs.showLoading(PlaylistMultipleChoiceActivity.this);
            }

            // Each selected track's getSubtitle value is passed to FileUtils.deleteFile as the
            // path to delete, and the media store is then scanned again to rebuild the local list.
            protected ArrayList<PlayableTrack> deleteFiles(Object... params) {
                for (int i = 0; i < selected.size(); i++) {
                    FileUtils.deleteFile(selected.get(i).getSubtitle());
                }
                return LocalMusicUtils.scanMediaStore(N2Application.getInstance());
            }

            protected void onDeleted(ArrayList<PlayableTrack> list) {
                LoadingDialogs.hideLoading();
                // A null or empty scan leaves the shown list untouched, but success is still
                // reported and the screen still finishes.
                if (list != null && list.size() > 0) {
                    fillPlaylist(list);
                    if (adapter != null) {
                        // The selection is cleared because it refers to tracks whose files were
                        // just deleted.
                        adapter.clearSelection();
                    }
                    refreshAdapter();
                }
                setResult(Activity.RESULT_OK);
                makeText(getString(R.string.delete_the_music_selected_success), Toast.LENGTH_SHORT);
                finish();
            }

        }.executeOnExecutor(Executors.newCachedThreadPool());
    }

    @Override
    protected void findViewById() {
        rootLayout = (RelativeLayout) findViewById(R.id.mul_choice_root);
        nextPlayButton = (TextView) findViewById(R.id.next_play_btn);
        joinPlaylistButton = (TextView) findViewById(R.id.join_playlist_btn);
        downloadButton = (TextView) findViewById(R.id.download_btn);
        titleText = (TextView) findViewById(R.id.title_bar_title);
        selectAllCheckBox = (CheckBox) findViewById(R.id.selected_all);
        completeButton = (TextView) findViewById(R.id.complete);
        playlistView = (ListView) findViewById(R.id.playlist);
        playIconView = (ImageView) findViewById(R.id.play_icon);
        playlistKey = getIntent().getStringExtra("playlist_key");
        // Whatever list is stored under this key supplies the rows; a null key or missing list
        // leaves the rows empty.
        List<PlayableTrack> list = N2Application.getInstance().getListByKey(playlistKey);


        // For the phone's local music key the third button deletes instead of downloading,
        // labelled delete when isLatelyPlay is set and delete downloaded music otherwise.
        if (playlistKey != null && playlistKey.equals("mobile_local_music_key")) {
            String title = getIntent().getStringExtra("title_text");

            if(isLatelyPlay){
                downloadButton.setText(getString(R.string.delete));
            }else {
                downloadButton.setText(getString(R.string.delete_download_music));
            }
            downloadButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getDrawable(R.drawable.icon_delete_enable_selector), null, null);

        } else {

            // For any other key, isLatelyPlay still turns the third button into delete; otherwise
            // it is the download button.
            if(isLatelyPlay){
                downloadButton.setText(getString(R.string.delete));
                downloadButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getDrawable(R.drawable.icon_delete_enable_selector), null, null);

            }else {
                downloadButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getDrawable(R.drawable.icon_multiple_download_selector),null, null);
				downloadButton.setText(getString(R.string.download));
            }
            MediaItem playlistInfo = N2Application.getInstance().getItem(playlistKey);
            String title  = playlistInfo == null ? null : playlistInfo.getGroupId()== 7? playlistInfo.getSinger(): playlistInfo.getName();
            if (StringUtils.isEmpty(title)) {
                title = getIntent().getStringExtra("title_text");
            }
        }

        // Adding to a playlist is offered only for lists other than local music, so the join
        // button and lay1 are hidden for that key.
        if (playlistKey != null && playlistKey.equals("mobile_local_music_key")) {
            joinPlaylistButton.setVisibility(View.GONE);
			findViewById(R.id.lay1).setVisibility(View.GONE);

        } else {
            joinPlaylistButton.setVisibility(View.VISIBLE);
			findViewById(R.id.lay1).setVisibility(View.VISIBLE);
        }

        // The three actions stay disabled until at least one row is selected, by a row tap or by
        // the select-all box.
        downloadButton.setEnabled(false);
        nextPlayButton.setEnabled(false);
        joinPlaylistButton.setEnabled(false);

        // A null or empty list skips fillPlaylist, but refreshAdapter still runs so the list view
        // gets an adapter.
        if (list != null && list.size() > 0) {
            fillPlaylist(list);
        }
        refreshAdapter();
    }

    /**
     * Clears the playlist, then copies rows from list. With music set, only tracks whose singer
     * name equals music's are kept when isSinger is true, and only tracks whose label equals
     * music's otherwise; for example, with isSinger and music by singer S, tracks by S and T keep
     * only those by S. Without music, every track is copied.
     */
    public void fillPlaylist(List<PlayableTrack> list) {
        playlist.clear();
		if (music != null) {
			for (PlayableTrack song : list) {
				if (isSinger) {
					if (music.getSingerName().equals(song.getSingerName())) {
						playlist.add(song);
					}
				} else {
					if (music.getLabel().equals(song.getLabel())) {
						playlist.add(song);
					}
				}
			}
		} else {
			playlist.addAll(list);
		}
    }

    private void refreshAdapter() {
        // The adapter and its row listener are created once; later calls only hand the current
        // playlist to the existing adapter.
        if (adapter == null) {
            adapter = new CoursePlaylistDetailsAdapter(this);
            adapter.setItems(playlist);
            adapter.setItemClickListener(new CoursePlaylistDetailsAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // toggleSelection returns the count selected after the toggle. With 5 rows,
                    // selecting the fifth gives 5, which equals the playlist size, so the box is
                    // checked; unselecting one then gives 4 and it is unchecked.
                    int count = adapter.toggleSelection(position);
                    if (count != playlist.size()) {
                        // The listener is removed before unchecking, or the change would run its
                        // unchecked branch and clear every selection, including the rows still
                        // chosen; it is bound again afterwards.
                        selectAllCheckBox.setOnCheckedChangeListener(null);
                        selectAllCheckBox.setChecked(false);
                        selectAllCheckBox.setText(getResources().getText(R.string.delete_song_list_all));
                        bindSelectAllListener();
                    } else {
                        // Here the listener stays attached, so if the box changes to checked it
                        // runs selectAll, which agrees with every row already being selected.
                        selectAllCheckBox.setChecked(true);
                        selectAllCheckBox.setText(getResources().getText(R.string.delete_song_list_unall));
                    }

                    if (count <= 0) {
                        downloadButton.setEnabled(false);
                        nextPlayButton.setEnabled(false);
                        joinPlaylistButton.setEnabled(false);
                    } else {
                        downloadButton.setEnabled(true);
                        nextPlayButton.setEnabled(true);
                        joinPlaylistButton.setEnabled(true);
                    }
                    // The title shows the current selected count through the format string.
                    titleText.setText(String.format(getResources().getString(R.string.playlist_multiple_choice_activity_text), count));
                }
            });
            playlistView.setAdapter(adapter);
        } else {
            adapter.setItems(playlist);
        }
    }

    private void bindSelectAllListener() {
        // Checking the box selects every row, enables the three actions and shows the count;
        // unchecking clears the selection, disables them and shows 0. The box's label switches
        // between the select-all and unselect-all texts.
        selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    adapter.selectAll();
                    downloadButton.setEnabled(true);
                    nextPlayButton.setEnabled(true);
                    joinPlaylistButton.setEnabled(true);
                    titleText.setText(String.format(getResources().getString(R.string.playlist_multiple_choice_activity_text), adapter.getSelectedCount()));
                    selectAllCheckBox.setText(getResources().getText(R.string.delete_song_list_unall));
                } else {
                    adapter.clearSelection();
                    downloadButton.setEnabled(false);
                    nextPlayButton.setEnabled(false);
                    joinPlaylistButton.setEnabled(false);
                    titleText.setText(String.format(getResources().getString(R.string.playlist_multiple_choice_activity_text), 0));
                    selectAllCheckBox.setText(getResources().getText(R.string.delete_song_list_all));
                }
            }
        });
    }
}
