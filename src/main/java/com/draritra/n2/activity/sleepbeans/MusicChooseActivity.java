/*
 * Shows a three-column grid of tracks, lets the user pick one, fetches it if needed and previews
 * it before handing it to the transfer screen. Tracks whose index matches one of six 2-byte ids
 * are removed from the list; the ids come from the launching intent or a later broadcast. A click
 * plays an existing mp3 straight away. Otherwise the track's archive is downloaded, the success
 * broadcast triggers an unzip, and the first matching mp3 is played through handler message 129.
 * When playback completes, a transfer dialog decides whether to open
 * SleepBeansFileTransportActivity and finish, and the busy flag, selectedIndex, filePath, taskTag
 * and downloadStep carry state between these asynchronous steps.
 */
package com.draritra.n2.activity.sleepbeans;

import com.chad.library.adapter.base.BaseQuickAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draritra.n2.activity.BaseActivity.N2BaseActivity;
import com.draritra.n2.adapter.SleepBeansAdapter;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.download.db.model.DownloadTask;
import com.draritra.n2.model.TrackInfo;
import com.draritra.n2.station.StationContract;
import com.draritra.n2.station.presenter.StationPresenter;
import com.draritra.n2.spp.ByteUtils;
import com.draritra.equalizer.view.LoadingDialog;
import com.draritra.equalizer.view.TransportDialog;
import com.priderio.common.FileUtils;
import com.priderio.common.Logger2;
import com.priderio.common.NetworkUtils;
import com.priderio.common.StoragePaths;
import com.priderio.common.ZipUtils;
import com.priderio.device.DeviceRecord;
import com.priderio.life.R;
import com.priderio.playback.PlaybackController;
import com.priderio.sleep.SleepPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MusicChooseActivity extends N2BaseActivity implements StationContract.StationView {
    @BindView(R.id.beans_music_choose_rv)
    RecyclerView beansMusicChooseRv;
    @BindView(R.id.sleep_music_choose_toolbar)
    Toolbar sleepMusicChooseToolbar;
    /**
     * The adapter shows this same list instance, so clearing and refilling it needs only a notify
     * call for the grid to follow.
     */
    List<TrackInfo> musicList = new ArrayList<>();
    /**
     * Index in musicList of the picked track, -1 until the first click; the completion listener,
     * freeChoice and the unzip callback all read it.
     */
    private int selectedIndex = -1;
    private SleepBeansAdapter adapter;
    /**
     * Value of the launching intent's "position" extra (-1 if absent), passed unchanged to the
     * transfer screen; it is not the click position.
     */
    private int position;

    /**
     * Indexes of tracks to hide, filled from the intent's "idlist" extra and replaced by each
     * accepted broadcast.
     */
    List<Integer> idList = new ArrayList<>();

    private SleepPlayer musicPlayer;
    /**
     * Path that message 129 loads into the player; both unzip outcomes reset it before choosing a
     * new one.
     */
    private String filePath;
    private StationPresenter presenter;
    /**
     * Set when a track is picked. Further clicks are ignored until a network failure, a download
     * or unzip error, an archive without the track's song or the transfer dialog result clears it.
     */
    private boolean busy = false;
    private LoadingDialog loadingDialog;
    /**
     * Destination folder of the downloaded archive, deleted before every new download.
     */
    private final String downloadDir = StoragePaths.getBeansZipPath(N2Application.getInstance());
    private final String defaultTag = "song_downed";
    /**
     * Made unique per screen in newDownloadTask; download callbacks carrying another tag are
     * ignored.
     */
    private String taskTag = "song_downed";
    /**
     * 3 while a download started here is pending, 1 otherwise; success broadcasts are acted on
     * only at 3.
     */
    private int downloadStep = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beans_music_choose_activity);
        ButterKnife.bind(this);
        setSupportActionBar(sleepMusicChooseToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
        }
        final IntentFilter ft = new IntentFilter();
        ft.addAction("action.spp.data.eh601");
        ft.addAction("download.task.Listener.onSuccess");
        // Registered here and unregistered in onDestroy; one receiver handles both the id
        // broadcasts and download successes.
        mLBM.registerReceiver(receiver, ft);

        Intent intent = getIntent();
        position = intent.getIntExtra("position", -1);
        byte[] idBytes = intent.getByteArrayExtra("idlist");
        if (idBytes != null) {
            // Reads six ids from the first 12 bytes, two bytes each: bytes 0-1 give the first id
            // and bytes 10-11 the sixth. The extra must hold at least 12 bytes for arraycopy to
            // succeed.
            for (int i = 0; i < 12; i += 2) {
                byte[] idPair = new byte[2];
                System.arraycopy(idBytes, i, idPair, 0, 2);
                int id = ByteUtils.bytesToInt(idPair);
                idList.add(id);
            }
        }

        presenter = new StationPresenter();
        presenter.attachView(this);

        loadingDialog = new LoadingDialog(this, R.style.CustomDialog);

        // The tag must exist before any click can start a download.
        newDownloadTask();

        setupList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        // Both calls go through getMusicPlayer, which creates a player here if none was made yet.
        getMusicPlayer().pause();
        getMusicPlayer().stop();
        mLBM.unregisterReceiver(receiver);
    }

    private void newDownloadTask() {
        // The tag is "song_downed" followed by the current milliseconds, and any task already
        // under that tag is removed first.
        taskTag = defaultTag + System.currentTimeMillis();
        getDownLoadManager().removeTask(taskTag);
    }

    /**
     * Creates the player once but installs a new listener on every call; the listener reads
     * selectedIndex when playback completes, not when it is installed.
     */
    public SleepPlayer getMusicPlayer() {
        if (musicPlayer == null) {
            musicPlayer = new SleepPlayer(N2Application.getInstance());
        }
        musicPlayer.setListener(new PlaybackController() {
            @Override
            public void onCompletion() {
                // At the end of the preview the track is unmarked and the user is asked whether to
                // transfer it.
                musicList.get(selectedIndex).setLocal(false);
                adapter.notifyItemChanged(selectedIndex);
                showTransferDialog();
            }

            @Override
            public void start() {

            }

            @Override
            public void stop() {

            }

            @Override
            public void setListener(DeviceRecord record) {
                // Forwards the record as the application's current device.
                N2Application.getInstance().setCurrentDevice(record);
            }
        });
        return musicPlayer;
    }

    private void setupList() {
        // The adapter is bound to the list before it is filled. The list is then copied from the
        // application-wide alarmList cache, or, when that cache is empty, requested from the
        // presenter, whose answer arrives in showStations.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        beansMusicChooseRv.setLayoutManager(manager);
        adapter = new SleepBeansAdapter(this, musicList);
        beansMusicChooseRv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        musicList.clear();
        musicList.addAll(N2Application.getInstance().alarmList);
        if (musicList.size() == 0)
            presenter.loadStations();
        else
            adapter.notifyDataSetChanged();
        // On a cache hit this hides the listed ids at once; after a load request the list is still
        // empty here, and showStations calls refreshList again.
        refreshList();
        setItemClickListener();
    }

    private void setItemClickListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter clickedAdapter, View view, int position) {
                // Only one pick at a time: busy stays set until a failure path or the transfer
                // dialog clears it.
                if (busy) {
                    return;
                }
                busy = true;
                TrackInfo track = musicList.get(position);
                Logger2.traceTagged("KAI_EHS6001T DESC", "文件名-->" + track.getTitle());
                // Any earlier preview is halted before the new selection is recorded.
                getMusicPlayer().pause();
                getMusicPlayer().stop();
                selectedIndex = position;
                // The local copy is expected at the beans dir, the title and ".mp3" joined as
                // plain strings, so a title "Rain" gives the beans dir followed by "Rain.mp3".
                String filePath = StoragePaths.getBeansDir(N2Application.getInstance()) + track.getTitle() + ".mp3";
                File file = new File(filePath);
                if (file.exists()) {
                    MusicChooseActivity.this.filePath = file.getAbsolutePath();
                    Logger2.traceTagged("KAI_EHS6001T DESC", "已存在文件-->" + MusicChooseActivity.this.filePath);
                    // With an existing file, handleMessage plays it at once and nothing is
                    // downloaded.
                    mHandler.obtainMessage(129).sendToTarget();
                } else {
                    // When offline with no local copy, the click is undone and the track is not
                    // marked.
                    if (NetworkUtils.isNetworkAvailable(MusicChooseActivity.this)) {
                        startDownload(track);
                    } else {
                        busy = false;
                        makeText(getString(R.string.please_check_the_network));
                        return;
                    }
                }
                // Marked local at once. A download or unzip error, an archive without the track's
                // song or the end of the preview sets it back to false.
                track.setLocal(true);
                adapter.notifyItemChanged(position);
            }
        });
    }

    private void showTransferDialog() {
        TransportDialog dialog = TransportDialog.create();
        dialog.setListener(new TransportDialog.TransportListener() {
            @Override
            public void onResult(boolean result) {
                busy = false;
                if (result) {
                    // Only a positive result hands the selected track and the launching position
                    // to the transfer screen; either result frees clicks.
                    TrackInfo track = musicList.get(selectedIndex);
                    Intent intent = new Intent(MusicChooseActivity.this, SleepBeansFileTransportActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("bean", track);
                    startActivity(intent);
                    finish();
                }
            }
        });
        dialog.show(this);
    }

    /**
     * For each id, removes the first track in musicList whose index equals it. Example: ids [4, 0,
     * 0, 0, 0, 0] drop the track with index 4 and up to five tracks with index 0, one per repeated
     * id; an id with no match changes nothing.
     */
    private void refreshList() {
        for (int i = 0; i < idList.size(); i++) {
            TrackInfo track = findMusicById(idList.get(i));
            if (track != null) {
                musicList.remove(track);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private TrackInfo findMusicById(int id) {
        for (int j = 0; j < musicList.size(); j++) {
            if (id == musicList.get(j).getIndex()) {
                Logger2.traceTagged("KAI_EHS6001T", "DELETE ID == ID -->" + musicList.get(j).getIndex());
                return musicList.get(j);
            }

        }
        return null;
    }

    /**
     * Message 129 is posted both for an existing file and after a successful unzip; it closes the
     * loading dialog if shown, then loads filePath into the player.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 129) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            getMusicPlayer().loadMedia(filePath);
        }
    }

    @Override
    public void showStations(List<TrackInfo> trackInfos) {
        N2Application.getInstance().alarmList.clear();
        N2Application.getInstance().alarmList.addAll(trackInfos);
        musicList.clear();
        musicList.addAll(trackInfos);
        refreshList();
    }

    private void startDownload(TrackInfo track) {
        // When offline, clicks are freed and no task is queued.
        if (!NetworkUtils.isNetworkAvailable(MusicChooseActivity.this)) {
            makeText(getString(R.string.please_check_the_network));
            busy = false;
            return;
        }
        if (getDownLoadManager() != null) {
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
            // Set before the task is queued, so a success broadcast for it is accepted.
            downloadStep = 3;
            // The previous archive folder is removed, then the track's remote path is queued under
            // taskTag as "beans.zip" in that folder.
            FileUtils.deleteFile(downloadDir);
            getDownLoadManager().addTask(taskTag, track.getFilePath(), "beans.zip", downloadDir);
        }
    }

    @Override
    protected void onDownLoadTaskError(DownloadTask downloadTask) {
        super.onDownLoadTaskError(downloadTask);
        if (downloadTask != null) {
            if (!taskTag.equals(downloadTask.getTag())) {
                return;
            }
            Logger2.warn("KAI_EHS6001T", "down err");
            makeText(getString(R.string.please_check_the_network));
            freeChoice();
        }
    }

    /**
     * After a download or unzip error, or an archive without the track's song: clicks are taken
     * again, the track is unmarked and the loading dialog is closed.
     */
    private void freeChoice() {
        busy = false;
        musicList.get(selectedIndex).setLocal(false);
        adapter.notifyItemChanged(selectedIndex);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void onDownloadSuccess(final DownloadTask downloadTask) {
        Logger2.warn("KAI_EHS6001T", "down success");
        // Acted on only while a download from this screen is pending and the tag matches; the
        // archive is unzipped from the beans dir into the same folder.
        if (downloadStep == 3) {

            if (downloadTask != null) {
                if (!taskTag.equals(downloadTask.getTag())) {
                    return;
                }
                Logger2.warn("KAI_EHS6001T", "down success");
                try {
                    ZipUtils.getInstance().unzip(StoragePaths.getBeansDir(N2Application.getInstance()) + downloadTask.getFileName(), StoragePaths.getBeansDir(N2Application.getInstance()), new ZipUtils.ZipListener() {
                        @Override
                        public void onProgress(int progress) {
                            Logger2.warn("KAI_EHS6001T", "Zip progress" + progress);
                        }

                        @Override
                        public void onError(String error) {
                            Logger2.warn("KAI_EHS6001T", error);
                            filePath = "";
                            // After an unzip failure there is no file to play. The step is reset
                            // so later broadcasts are ignored, and the track and clicks are freed
                            // as after a download error.
                            downloadStep = 1;
                            freeChoice();
                        }

                        @Override
                        public void onFinish() {
                            Logger2.warn("KAI_EHS6001T", "Zip success");
                            // An earlier track's path must not stand for this one.
                            filePath = "";

                            // The first listed file whose name contains ".mp3" and starts with the
                            // selected title is used; with title "Rain", "Rain.mp3" matches while
                            // "Storm.mp3" does not.
                            File[] filelist = new File(StoragePaths.getBeansDir(N2Application.getInstance())).listFiles();
                            for (File file : filelist
                            ) {
                                Logger2.warn("KAI_EHS6001T", "File name -->" + file.getName());
                                TrackInfo track = musicList.get(selectedIndex);
                                if (file.getName().contains(".mp3")) {
                                    if (file.getName().startsWith(track.getTitle())) {
                                        filePath = new File(StoragePaths.getBeansDir(N2Application.getInstance()), file.getName()).toString();
                                        break;
                                    }
                                }
                            }

                            if (!TextUtils.isEmpty(filePath)) {
                                mHandler.obtainMessage(129).sendToTarget();
                            } else {
                                // No song of this track to play: freed as after an unzip error.
                                freeChoice();
                            }
                            // Reset after either result of the file search, so a repeated success
                            // broadcast does not unzip again.
                            downloadStep = 1;
                        }
                    });
                } catch (Exception e) {
                    Logger2.warn("KAI_EHS6001T", e.getMessage() == null ? "zip error" : e.getMessage());
                    e.printStackTrace();

                    filePath = "";
                    downloadStep = 1;
                }
            }
        }
    }

    private  BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts with no intent or no action are ignored.
            if (intent == null) {
                return;
            }
            if(intent.getAction()==null){
                return;
            }
            if (intent.getAction().equals("action.spp.data.eh601")) {
                byte[] data = intent.getByteArrayExtra("data");
                if (data != null) {
                    // A payload is accepted only if byte 3, read unsigned, equals 57 and it is at
                    // least 21 bytes long, since the ids fill offsets 9 through 20 (9 + 12 = 21).
                    if (data.length >= 4 && (data[3] & 0xff) == 57) {
                        if (data.length >= 21) {
                            // Each accepted payload replaces the hidden set, but tracks already
                            // removed from musicList are not put back.
                            idList.clear();
                            // Six 2-byte ids start at offset 9; matching tracks are hidden from the list
                            byte[] idBytes = new byte[12];
                            System.arraycopy(data, 9, idBytes, 0, 12);

                            for (int i = 0; i < 12; i += 2) {
                                byte[] idPair = new byte[2];
                                System.arraycopy(idBytes, i, idPair, 0, 2);
                                int id = ByteUtils.bytesToInt(idPair);
                                idList.add(id);
                            }

                            refreshList();
                        }
                    }
                }
            } else if (intent.getAction().equals("download.task.Listener.onSuccess")) {
                // Download successes carry the task as a serializable extra; onDownloadSuccess
                // then checks the step and the tag.
                DownloadTask task = (DownloadTask) intent.getSerializableExtra("SQLDownLoadInfo");
                if (task == null) {
                    return;
                }

                onDownloadSuccess(task);
            }
        }
    };
}
