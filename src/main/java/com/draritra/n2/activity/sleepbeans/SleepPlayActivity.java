/*
 * Drives a sleep-sound player screen for a device reached over SPP. It sends play, pause, resume
 * and volume frames through the BeansControl taken from the bound service, and rebuilds the screen
 * from frames that arrive as local broadcasts. Once the service connects, it fills the shared
 * N2Application track catalog, from the presenter or, offline, from SleepBeansSongs, and then
 * queries status. A status frame that arrives with no slot list triggers a list query, whose six
 * ids become songs and cover pages. The receiver parses frames into shared fields (playMode,
 * volume, currentIndex, songIdBytes) and posts numeric message ids that handleMessage turns into
 * UI updates.
 */
package com.draritra.n2.activity.sleepbeans;

import com.chad.library.adapter.base.BaseQuickAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.draritra.n2.activity.ecs3001t_ota.Logger;
import com.draritra.n2.adapter.FixedViewPagerAdapter;
import com.draritra.n2.adapter.SleepBeansAdapter;
import com.draritra.n2.analytics.BluetoothClientControl;
import com.draritra.n2.analytics.EventTracker;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.spp.BeansControl;
import com.draritra.n2.spp.ByteUtils;
import com.draritra.n2.model.TrackInfo;
import com.draritra.n2.station.StationContract;
import com.draritra.n2.station.presenter.StationPresenter;
import com.draritra.n2.utils.AnimUtils;
import com.draritra.n2.utils.FrameBuilder;
import com.draritra.equalizer.view.CountDownHelper;
import com.priderio.common.HexUtils2;
import com.priderio.common.Logger2;
import com.priderio.common.SharedPrefs;
import com.priderio.life.R;
import com.priderio.life.binding.SleepPlayBinding;

import java.util.ArrayList;
import java.util.List;

public class SleepPlayActivity extends com.draritra.n2.activity.BaseActivity.N2BaseActivity implements View.OnClickListener, StationContract.StationView {

    /**
     * View binding for the layout; it is inflated in onCreate, and every view access below goes
     * through it.
     */
    SleepPlayBinding binding;

    /**
     * Running countdown, if any. startCountDown cancels and replaces it, and onDestroy cancels it
     * so it cannot tick into a destroyed view.
     */
    private CountDownHelper countDownHelper;

    private SleepBeansAdapter listAdapter;
    /**
     * The six slot ids read from the last list frame (case 57). loadSongs reads exactly six
     * entries, so it must only run after that frame has filled this list.
     */
    List<Integer> songIds = new ArrayList<>();
    /**
     * Catalog tracks that matched a slot id, in slot order. Each track's status is overwritten
     * with its slot index, and that index is what play frames send as the song id.
     */
    List<TrackInfo> songs = new ArrayList<>();

    private boolean isPlaying = false;
    private byte[] songIdBytes = new byte[2]; //正在播放的音乐id
    private int playMode = 0; //播放状态 当前播放的状态(0x01-正在播放; 0x02-暂停播放; 0x03-播放)
    private int volume = 0; //音量
    /**
     * Slot index of the playing song, decoded from songIdBytes when a status or play-result frame
     * arrives.
     */
    private int currentIndex = 0;
    /**
     * Remaining countdown in milliseconds. Zero means no remainder is stored, so startCountDown
     * computes a fresh one.
     */
    private long savedMillis = 0;
    /**
     * True while the track catalog was empty at service connection. It lets showStations know it
     * still has to send the status query.
     */
    private boolean waitingForSongs = false;
    /**
     * Set when the countdown finishes and sends its mode-0 frame. The next successful play result
     * then restarts the timer instead of treating the result as a song change.
     */
    private boolean resumeAfterCountDown = false;
    /**
     * True while the user drags the volume bar. Volume frames are held back until the drag ends.
     */
    private boolean touchingSeekBar = false;

    /**
     * Presenter that loads the station catalog and reports back through showStations. It is
     * attached in onCreate and detached in onDestroy.
     */
    private StationPresenter sppManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SleepPlayBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.sleepPlayToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("action.spp.data.eh601");
        // Device frames arrive only through this local broadcast; the receiver at the bottom of
        // the class parses them. onDestroy unregisters it.
        mLBM.registerReceiver(receiver, filter);

        sppManager = new StationPresenter();
        sppManager.attachView(this);

        // Listeners are bound before initSeekBar builds the list and pager adapters. Nothing is
        // sent until the service connects.
        bindListeners();
        initSeekBar();
    }

    private void bindListeners() {
        binding.beansPlayingLastIcon.setOnClickListener(this);
        binding.beansPlayingPlayIcon.setOnClickListener(this);
        binding.beansPlayingNextIcon.setOnClickListener(this);
        binding.beansPlayintUp.setOnClickListener(this);
        binding.sleepPlayMenu.setOnClickListener(this);
        binding.beansPlayingAlpha.setOnClickListener(this);
        binding.sleepPlayCountDown.setOnClickListener(this);

        // Each button gets its own listener instance, but both share the longPressed field and
        // message id 146.
        binding.volumeAdd.setOnTouchListener(new VolumeTouchListener());
        binding.volumeSubtract.setOnTouchListener(new VolumeTouchListener());
    }

    /**
     * Turns a touch on the plus or minus button into either one volume step or a repeating step.
     * The choice is made 150 ms after the finger goes down.
     */
    private class VolumeTouchListener implements View.OnTouchListener{

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            final int id = v.getId();
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    // Cleared on press and set on release or cancel. The delayed runnable reads it
                    // to tell whether the finger is still down.
                    longPressed = false;
                    // still held after 150 ms: repeat volume steps, otherwise a single step
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(!longPressed){
                                Logger2.warn("KAI_ONTOUCH", "长按");
                                // Starts the repeat loop. handleMessage steps the volume for 146
                                // and reposts itself every 80 ms until ACTION_UP removes the
                                // pending message.
                                mHandler.obtainMessage(146,  id == R.id.volume_add).sendToTarget();
                            } else {
                                Logger2.warn("KAI_ONTOUCH", "点击");
                                if(id == R.id.volume_subtract){
                                    binding.beansPlayingSeekbar.setProgress(binding.beansPlayingSeekbar.getProgress() - 1);
                                } else if (id == R.id.volume_add) {
                                    binding.beansPlayingSeekbar.setProgress(binding.beansPlayingSeekbar.getProgress() + 1);
                                }
                                // Steps the bar by one and sends its progress as the volume byte.
                                // The volume field changes only when the controller accepted the
                                // frame.
                                if (sendCommand(FrameBuilder.buildCmd76Frame((byte) binding.beansPlayingSeekbar.getProgress()))) {
                                    volume = binding.beansPlayingSeekbar.getProgress();
                                }
                            }
                        }
                    }, 150);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    longPressed = true;
                    // Stops the repeat loop. Without this, case 146 would keep re-queuing itself
                    // after release.
                    mHandler.removeMessages(146);
                    break;
            }
            // Consumes every event so the button never also gets a click for the same touch.
            return true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            // Leaving is refused only while playing with getConnection() equal to 2, the same
            // rule onKeyDown applies to the back key.
            if (isPlaying && BluetoothClientControl.getConnection() == 2) {
                // Shows the same refusal text as the back key and the menu button. The screen
                // stays open.
                makeText(getString(R.string.sleepbeans_need_stop_first));
            } else {
                finish();
            }
        }
        // Returns true for every menu item, including ones it does not handle.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With getConnection() anything other than 2, the screen closes after 600 ms and starts
        // the audio check.
        if(BluetoothClientControl.getConnection() != 2) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                    BluetoothClientControl.startAudioCheck();
                }
            }, 600);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownHelper != null) countDownHelper.cancel();
        // Must pair with the registration in onCreate; otherwise the receiver would outlive the
        // activity.
        mLBM.unregisterReceiver(receiver);
        if(sppManager != null) {
            // Detaching before the reference is dropped keeps a late loadStations result from
            // reaching this view.
            sppManager.detachView();
            sppManager = null;
        }
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        // An empty catalog means songs cannot be matched yet. Online, the query is deferred to
        // showStations; offline, the bundled list is used right away.
        if(N2Application.getInstance().alarmList.size() == 0) {
            waitingForSongs = true;
            if (!HexUtils2.isNetworkConnected(N2Application.getInstance())) { //无网络
                List<TrackInfo> tracks = SleepBeansSongs.loadSongs();
                N2Application.getInstance().alarmList.clear();
                N2Application.getInstance().alarmList.addAll(tracks);
                // waitingForSongs was just set, so this always queries status on the offline path.
                if (waitingForSongs) requestStatus();
            }
        } else {
            waitingForSongs = false;
            requestStatus();
        }
        // Runs on both paths, so even with a filled catalog the presenter refreshes it through
        // showStations. Status is then not re-queried, because waitingForSongs is false.
        sppManager.loadStations();
    }

    /**
     * Sends the status query (frame 56). The device answers with a case-56 broadcast that fills
     * playMode, volume, the song id and timer values.
     */
    private void requestStatus() {
        if (getController() != null) {
            getController().setHandler(mHandler);
            // Registers 22 as the controller's message id. handleMessage answers 22 by calling
            // retry() on the controller.
            getController().setNormalMessageId(22);
            Logger2.traceTagged("KAI_EHS6001T", "Send->sendQueryStatus");
            sendCommand(FrameBuilder.buildCmd56Frame());
        }
    }

    /**
     * Returns the controller's send result, or false before the service is bound. Callers update
     * their local state only on true.
     */
    private boolean sendCommand(byte[] cmd) {
        if (getController() != null) {
            return getController().send(cmd);
        } else {
            return false;
        }
    }

    private BeansControl controller;

    /**
     * Looks up the controller from the bound service the first time one is available, then reuses
     * the cached instance. It stays null until mService is set.
     */
    public BeansControl getController() {
        if (null == controller && mService != null) {
            controller = mService.getSppManager();
        }
        return controller;
    }

    /**
     * Builds the song list and pager, starts with the list panel hidden, and wires the volume bar
     * to volume frames.
     */
    private void initSeekBar() {
        initSongList();

        //默认播放列表隐藏
        AnimUtils.hideWithSlide(binding.volumeLayout, binding.beansPlayingList, binding.beansPlayingAlpha);

        binding.beansPlayingSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Logger2.traceTagged("KAI_Seekbar", seekBar.getProgress() + "");
                Logger2.traceTagged("KAI_Seekbar", "onTouchSeekbar ? " + touchingSeekBar);
                // Sends only for user changes made outside a drag, such as key or tick input. A
                // drag sends once in onStopTracking, and programmatic setProgress calls pass
                // fromUser false.
                if (!touchingSeekBar && fromUser && sendCommand(FrameBuilder.buildCmd76Frame((byte) seekBar.getProgress()))) {
                    volume = seekBar.getProgress();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                touchingSeekBar = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                touchingSeekBar = false;
                // One frame for the whole drag, carrying the final position.
                if (sendCommand(FrameBuilder.buildCmd76Frame((byte) seekBar.getProgress()))) {
                    volume = seekBar.getProgress();
                }
            }
        });
    }

    /**
     * Applies the last decoded status to the screen: play icon, volume bar, pager page and title.
     * It also closes the list panel if it is open.
     */
    private void updateControls(boolean playing, int volume, int id) {
        binding.beansPlayingPlayIcon.setImageResource(playing ? R.drawable.sleep_beans_icon_playing : R.drawable.sleep_beans_icon_pause);
        binding.beansPlayingSeekbar.setProgress(volume);
        binding.beansPlayBacVp.setCurrentItem(AnimUtils.indexOfBeanById(songs, id));
        // If the id is not found among songs, get throws and the old title stays.
        try {
            binding.sleepPlayName.setText(getSongTitle(songs.get(AnimUtils.indexOfBeanById(songs, id))));
        } catch (Exception e) {

        }
        // The overlay at full alpha marks the list panel as shown.
        if (binding.beansPlayingAlpha.getAlpha() == 1f) {
            AnimUtils.hideWithSlide(binding.volumeLayout, binding.beansPlayingList, binding.beansPlayingAlpha);
        }
    }

    /**
     * Arms the countdown. progress and total are seconds played and track length; a stored
     * remainder takes priority over them.
     */
    private void startCountDown(int progress, int total) {
        if (countDownHelper != null) countDownHelper.cancel();
        // A zero position while playMode is still 0 (no status seen yet) discards any old
        // remainder, so a new one is computed below.
        if (progress == 0 && playMode == 0) {
            savedMillis = 0;
        }

        if (savedMillis == 0) {
            // Example: a total of 600 and progress of 30 give (600 - 30) * 1000 = 570000 ms. The
            // value is saved under sp_saved_mills.
            savedMillis = (total - progress) * 1000L;
            SharedPrefs.getInstance().put(N2Application.getInstance(), "sp_saved_mills", savedMillis);
        }
        // Always reloads from prefs, so a remainder saved earlier wins over the fresh arguments
        // whenever savedMillis was non-zero.
        savedMillis = (Long) SharedPrefs.getInstance().get(N2Application.getInstance(), "sp_saved_mills", 0L);
        countDownHelper = new CountDownHelper(savedMillis, 1000, binding.sleepPlayCountDown, new CountDownHelper.OnFinishListener() {
            @Override
            public void onFinish() {
                // When the timer ends while playing, it flags resumeAfterCountDown and sends a
                // mode-0 frame for the current song. Case 58 finishes the handling when the device
                // confirms.
                savedMillis = 0;
                if (getController() != null && isPlaying) {
                    resumeAfterCountDown = true;
                    sendCommand(FrameBuilder.buildCmd58Frame((byte) 0, songIdBytes));
                }
            }
        });
        // The label is rewritten only when it shows 00:00 or a fresh count starts. Otherwise the
        // label already shows the running value.
        if (binding.sleepPlayCountDown.getText().equals("00:00") || progress == 0) {
            binding.sleepPlayCountDown.setText(AnimUtils.formatMinutesSeconds(savedMillis));
        }
        // While paused the timer is built but not started, so the remainder stays as it is until
        // playing resumes.
        if (isPlaying) countDownHelper.start();
    }

    /**
     * Sets up the horizontal song list and cover pager over the songs and coverViews lists.
     * loadSongs refills those lists in place and notifies the adapters.
     */
    private void initSongList() {
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        binding.beansPlayingList.setLayoutManager(manager);
        listAdapter = new SleepBeansAdapter(this, songs);
        binding.beansPlayingList.setAdapter(listAdapter);
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TrackInfo track = songs.get(position);
                // Tracks without a title are ignored.
                if(TextUtils.isEmpty(track.getTitle())) return;
                // The track's status holds its slot index (set in loadSongs), sent as a two-byte
                // id with play mode 1.
                byte[] songIdBytes = ByteUtils.intToBytes(track.getStatus(), 2);
                sendCommand(FrameBuilder.buildCmd58Frame((byte) 1, songIdBytes));
                // Unlike the arrow buttons, these fields are updated whether or not the send
                // succeeded.
                playMode = 1;
                SleepPlayActivity.this.songIdBytes = songIdBytes;
                EventTracker.Companion.getInstance().reportEvent(EventTracker.EventName.SetPlayMusicForEH601.name(), "select_other", "");
            }
        });
        pagerAdapter = new FixedViewPagerAdapter(coverViews);
        binding.beansPlayBacVp.setAdapter(pagerAdapter);
    }

    /**
     * Marks the playing song by setting the favorite flag on the track whose slot index equals
     * currentIndex, and clears it on the rest.
     */
    private void refreshPlayingSong() {
        if (songs.size() == 0) return;
        for (int i = 0; i < songs.size(); i++) {
            TrackInfo track = songs.get(i);
            track.setFavorite(track.getStatus() == currentIndex);
        }
        listAdapter.notifyDataSetChanged();
    }

    private FixedViewPagerAdapter pagerAdapter;
    private List<View> coverViews = new ArrayList<>();

    /**
     * Resolves the six slot ids against the catalog. Slots with no matching catalog track are
     * skipped, so a song's position in songs can be smaller than its slot index.
     */
    private void loadSongs() {
        songs.clear();
        coverViews.clear();
        for (int i = 0; i < 6; i++) {
            int serverId = songIds.get(i);
            Logger2.traceTagged("KAI_EHS6001T", "ID匹配-->" + serverId);
            TrackInfo song = AnimUtils.findBeanByServerId(serverId);
            if (song != null) {
                if (i == currentIndex) song.setFavorite(true);
                song.setStatus(i);
                songs.add(song);
                coverViews.add(AnimUtils.createBeanItemView(song.getAlbum(), song.getArtist()));
            }
        }
        pagerAdapter.setViews(coverViews);
        listAdapter.notifyDataSetChanged();
        // Jumps without animation, and only for slots after the first, since slot 0 is the pager's
        // start page anyway.
        if (currentIndex > 0) binding.beansPlayBacVp.setCurrentItem(AnimUtils.indexOfBeanById(songs, currentIndex), false);
        try {
            binding.sleepPlayName.setText(getSongTitle(songs.get(AnimUtils.indexOfBeanById(songs, currentIndex))));
        } catch (Exception e) {

        }
    }

    private boolean longPressed = false;

    /**
     * The language resource picks which track field holds the displayed name. de-de, en-us, ja-jp,
     * ko-kr and ru-ru read getLyricUrl, zh-hk reads getCoverUrl, and any other language keeps
     * getTitle.
     */
    public String getSongTitle(TrackInfo track) {
        String name = track.getTitle();
        switch (getResources().getString(R.string.language)) {
            case "de-de":
            case "en-us":
            case "ja-jp":
            case "ko-kr":
            case "ru-ru":
                name = track.getLyricUrl();
                break;
            case "zh-hk":
                name = track.getCoverUrl();
                break;
        }
        return name;
    }

    /**
     * Runs the UI work that the receiver and the controller post as message ids. Case 20 carries
     * seconds in arg1 and arg2, and case 146 carries a Boolean direction in obj.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 16:
                loadSongs();
                break;
            case 17:
                // Modes 1 and 3 both count as playing, matching the isPlaying rule in the
                // receiver.
                updateControls(playMode == 1 || playMode == 3, volume, currentIndex);
                break;
            case 18:
                refreshPlayingSong();
                break;
            case 22:
                Logger2.traceTagged("KAI_EH601", "写入超时-->");
                if (getController() != null) {
                    getController().retry();
                }
                break;
            case 19:
            case 21:
            case 23:
                binding.beansPlayingLastIcon.setEnabled(true);
                binding.beansPlayingPlayIcon.setEnabled(true);
                binding.beansPlayingNextIcon.setEnabled(true);
                break;
            case 20:
                // Negative positions are clamped to 0. A zero position counts as a fresh start
                // inside startCountDown.
                startCountDown(Math.max(msg.arg1, 0), msg.arg2);
                break;
            case 146:
                // true steps up and false steps down. SeekBar clamps setProgress to its range, so
                // the ends just repeat the same value.
                boolean plus = (boolean) msg.obj;
                if (plus) {
                    binding.beansPlayingSeekbar.setProgress(binding.beansPlayingSeekbar.getProgress() + 1);
                } else {
                    binding.beansPlayingSeekbar.setProgress(binding.beansPlayingSeekbar.getProgress() - 1);
                }
                if (sendCommand(FrameBuilder.buildCmd76Frame((byte) binding.beansPlayingSeekbar.getProgress()))) {
                    volume = binding.beansPlayingSeekbar.getProgress();
                }
                Message newMessage = new Message();
                newMessage.what = 146;
                newMessage.obj = plus;
                // Reposts itself with the same direction. The loop ends only when the touch
                // listener removes message 146.
                mHandler.sendMessageDelayed(newMessage, 80);
                break;
        }
    }

    @Override
    public void showStations(List<TrackInfo> trackInfos) {
        Logger2.traceTagged("KAI_EHS6001T", "GET SERVER-->" + trackInfos.size());
        N2Application.getInstance().alarmList.clear();
        N2Application.getInstance().alarmList.addAll(trackInfos);
        if (waitingForSongs) {
            requestStatus();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 145) {
            savedMillis = 0;
            binding.sleepPlayCountDown.setText("00:00");
            long savedCountDown = (Long) SharedPrefs.getInstance().get(N2Application.getInstance(), "sp_saved_count_down", 0L);
            // savedMillis was reset, so startCountDown computes (total - 0) * 1000. For example,
            // 1800000 stored gives 1800 seconds and a 1800000 ms count.
            startCountDown(0, (int) (savedCountDown / 1000));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is blocked while playing and connected; every other key takes the normal
        // path.
        if (keyCode == KeyEvent.KEYCODE_BACK && isPlaying && BluetoothClientControl.getConnection() == 2) {
            makeText(getString(R.string.sleepbeans_need_stop_first));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Transport buttons disable themselves after sending. handleMessage re-enables them when a
     * result frame (19 or 21) or a TWS frame (23) arrives.
     */
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if(id == R.id.beans_playing_last_icon) {
            int currentSong = AnimUtils.indexOfBeanById(songs, ByteUtils.bytesToInt(songIdBytes));
            if (songs.size() == 0) return;
            // Wraps backwards. With 6 songs and the first one playing, currentSong becomes 6 and
            // index 5 is played.
            if (currentSong <= 0) currentSong = songs.size();
            TrackInfo track = songs.get(currentSong - 1);
            if(TextUtils.isEmpty(track.getTitle())) return;
            byte[] songIdBytes = ByteUtils.intToBytes(track.getStatus(), 2);
            if (sendCommand(FrameBuilder.buildCmd58Frame((byte) 1, songIdBytes))) {
                playMode = 1;
                this.songIdBytes = songIdBytes;
            }
            binding.beansPlayingLastIcon.setEnabled(false);
            EventTracker.Companion.getInstance().reportEvent(EventTracker.EventName.SetPlayMusicForEH601.name(), "last", "");
        } else if(id == R.id.beans_playing_play_icon) {
            if (songs.size() == 0) return;
            int currentSong = AnimUtils.indexOfBeanById(songs, ByteUtils.bytesToInt(songIdBytes));
            Logger.e("KAI_EHS6001T", currentSong + "");
            // When the current id is not in songs, nothing valid is loaded, so the button starts
            // the first song instead of toggling.
            if (currentSong == -1) {
                byte[] songIdBytes = ByteUtils.intToBytes(songs.get(currentSong + 1).getStatus(), 2);
                if (sendCommand(FrameBuilder.buildCmd58Frame((byte) 1, songIdBytes))) {
                    playMode = 1;
                    this.songIdBytes = songIdBytes;
                }
            } else {
                if (isPlaying) {
                    // Pauses with mode 2, keeping the same song id.
                    if (sendCommand(FrameBuilder.buildCmd58Frame((byte) 2, songIdBytes))) {
                        playMode = 2;
                    }
                } else {
                    // Resumes with mode 3 after any earlier status, or starts with mode 1 if no
                    // status has been seen. Either way playMode becomes 3.
                    if (sendCommand(FrameBuilder.buildCmd58Frame(playMode != 0 ? (byte) 3 : (byte) 1, songIdBytes))) {
                        playMode = 3;
                    }
                }
            }
            binding.beansPlayingPlayIcon.setEnabled(false);
        } else if(id == R.id.beans_playing_next_icon) {
            Logger.e("KAI_EHS6001T", "PLAY NEXT");
            int currentSong = AnimUtils.indexOfBeanById(songs, ByteUtils.bytesToInt(songIdBytes));
            if (songs.size() == 0) return;
            // Wraps forwards: on the last song currentSong becomes -1, so the first song is played
            // next.
            if (currentSong == songs.size() - 1) currentSong = -1;
            TrackInfo track = songs.get(currentSong + 1);
            if(TextUtils.isEmpty(track.getTitle())) return;
            byte[] songIdBytes = ByteUtils.intToBytes(track.getStatus(), 2);
            if (sendCommand(FrameBuilder.buildCmd58Frame((byte) 1, songIdBytes))) {
                playMode = 1;
                this.songIdBytes = songIdBytes;
            }
            binding.beansPlayingNextIcon.setEnabled(false);
            EventTracker.Companion.getInstance().reportEvent(EventTracker.EventName.SetPlayMusicForEH601.name(), "next", "");
        } else if(id == R.id.beans_playint_up) {
            if (songs.size() == 0) return;
            AnimUtils.showWithSlide(binding.volumeLayout, binding.beansPlayingList, binding.beansPlayingAlpha);
        } else if(id == R.id.sleep_play_menu) {
            // SleepBeansMainActivity opens only when nothing is playing.
            if (isPlaying) {
                makeText(getString(R.string.sleepbeans_need_stop_first));
                return;
            }
            Intent intent = new Intent(SleepPlayActivity.this, SleepBeansMainActivity.class);
            startActivity(intent);
        } else if(id == R.id.beans_playing_alpha) {
            if (binding.beansPlayingAlpha.getAlpha() == 1f) {
                AnimUtils.hideWithSlide(binding.volumeLayout, binding.beansPlayingList, binding.beansPlayingAlpha);
            }
        } else if(id == R.id.sleep_play_count_down){
            // The result comes back through onActivityResult with request code 145.
            startActivityForResult(new Intent(SleepPlayActivity.this, TimeSettingActivity.class), 145);
        }
    }

    /**
     * Parses device frames. Byte 3, read unsigned, is the frame type. Some types are forwarded
     * unchanged to other screens; others update shared fields and post UI work to mHandler.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null && intent.getAction().equals("action.spp.data.eh601")) { // EH601
                byte[] eventData = intent.getByteArrayExtra("data");
                // Frames shorter than 4 bytes have no type byte and are dropped.
                if (eventData == null || eventData.length < 4) return;
                switch (eventData[3] & 0xFF) {
                    case 73: // song deleted
                        Intent deleteIntent = new Intent("action.ehs6001t.spp.song.delete");
                        deleteIntent.putExtra("data", eventData);
                        N2Application.getInstance().getLocalBroadcastManager().sendBroadcast(deleteIntent);
                        break;
                    case 78: // TWS info
                        mHandler.obtainMessage(23).sendToTarget();
                        Intent twsIntent = new Intent("action.ehs6001t.spp.tws.info");
                        twsIntent.putExtra("data", eventData);
                        N2Application.getInstance().getLocalBroadcastManager().sendBroadcast(twsIntent);
                        break;
                    case 104: // time set
                        Intent timeIntent = new Intent("action.ehs6001t.spp.time.set");
                        timeIntent.putExtra("data", eventData);
                        N2Application.getInstance().getLocalBroadcastManager().sendBroadcast(timeIntent);
                        break;
                    case 56: // playback status
                        // Needs bytes 0 to 17: mode at 9, volume at 11, position at 12 to 13,
                        // duration at 14 to 15 and song id at 16 to 17.
                        if (eventData.length < 18) return;
                        int playbackState = eventData[9] & 0xFF;
                        playMode = playbackState;
                        volume = eventData[11] & 0xFF;
                        // Copies into the existing array instead of replacing it, so the transport
                        // buttons see the new id.
                        System.arraycopy(eventData, 16, songIdBytes, 0, 2);
                        currentIndex = ByteUtils.bytesToInt(songIdBytes);
                        isPlaying = playMode == 1 || playMode == 3;
                        mHandler.obtainMessage(17).sendToTarget();
                        mHandler.obtainMessage(18, true).sendToTarget();
                        byte[] playPosition = new byte[2];
                        System.arraycopy(eventData, 12, playPosition, 0, 2);
                        byte[] playDuration = new byte[2];
                        System.arraycopy(eventData, 14, playDuration, 0, 2);
                        int position = ByteUtils.bytesToInt(playPosition);
                        int duration = ByteUtils.bytesToInt(playDuration);
                        Logger2.traceTagged("KAI_EHS6001T", "总时间-->" + duration);
                        Logger2.traceTagged("KAI_EHS6001T", "已播放时间-->" + position);
                        Message flag = mHandler.obtainMessage();
                        flag.what = 20;
                        flag.arg1 = position;
                        flag.arg2 = duration;
                        mHandler.sendMessage(flag);
                        // Frame 57 is requested only when no list has been received yet, so later
                        // status frames do not refetch the list.
                        if (songIds.size() == 0) sendCommand(FrameBuilder.buildCmd57Frame());
                        break;
                    case 57: //音乐列表更新
                        // Needs bytes 9 to 20: six two-byte slot ids.
                        if (eventData.length < 21) return;
                        songIds.clear();
                        byte[] idGroup = new byte[12];
                        System.arraycopy(eventData, 9, idGroup, 0, 12);
                        // Six iterations (i = 0, 2, ..., 10), which is why loadSongs can safely
                        // read six entries.
                        for (int i = 0; i < 12; i += 2) {
                            byte[] id = new byte[2];
                            System.arraycopy(idGroup, i, id, 0, 2);
                            int integer = ByteUtils.bytesToInt(id);
                            songIds.add(integer);
                            Logger2.traceTagged("KAI_EHS6001T id = ", "" + integer);
                        }
                        mHandler.obtainMessage(16).sendToTarget();
                        Intent listIntent = new Intent("action.ehs6001t.spp.song.list");
                        listIntent.putExtra("data", eventData);
                        N2Application.getInstance().getLocalBroadcastManager().sendBroadcast(listIntent);
                        break;
                    case 58: // result of a play command
                        if (eventData.length < 10) return;
                        int reason = eventData[9] & 0xFF;
                        // Reason 1 is success and re-enables the buttons. Any other reason
                        // re-enables them through message 19 instead, and reasons 2 and 3 also
                        // show a toast.
                        if (reason == 1) {
                            mHandler.obtainMessage(21).sendToTarget();
                            if (resumeAfterCountDown) {
                                resumeAfterCountDown = false;
                                // Confirms the mode-0 frame sent when the countdown ended. It
                                // re-queries status, resets the remainder, and restarts the count
                                // from the picker's saved length.
                                sendCommand(FrameBuilder.buildCmd56Frame());
                                binding.sleepPlayCountDown.setText(AnimUtils.formatMinutesSeconds(savedMillis));
                                savedMillis = 0;
                                long millis = (Long) SharedPrefs.getInstance().get(N2Application.getInstance(), "sp_saved_count_down", 0L);
                                startCountDown(0, (int) (millis / 1000));
                            } else {
                                currentIndex = ByteUtils.bytesToInt(songIdBytes);
                                isPlaying = playMode == 1 || playMode == 3;
                                // With (1, 1) a fresh computation gives (1 - 1) * 1000 = 0. So a
                                // remainder is kept only if savedMillis is non-zero and the stored
                                // value is reused.
                                startCountDown(1, 1);
                                mHandler.obtainMessage(17).sendToTarget();
                                mHandler.obtainMessage(18, true).sendToTarget();
                            }
                        } else {
                            mHandler.obtainMessage(19).sendToTarget();
                            if (reason == 2) { //媒体声音被占用，请停止后再试！
                                makeText("媒体音频被占用，请停止后再重试!");
                            } else if (reason == 3) { //请在通话结束后重试！
                                makeText("请在通话结束后重试!");
                            }
                        }
                        break;
                }
            }
        }
    };

}
