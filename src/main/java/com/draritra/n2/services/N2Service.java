/*
 * Android service that holds the link to a headset or earbud (over BLE or one of two SPP clients)
 * and also drives music playback on the phone. The receivers are registered in init() and removed
 * in unregisterReceivers(); the BLE response receiver decodes each device payload into player
 * state, sport samples, history uploads or follow-up commands, then rebroadcasts it. Work that
 * must be delayed, throttled or run on the main looper is posted to MainHandler by message code,
 * while ServiceHandler drives the connection popup overlay. Playback calls go to lazily created
 * MusicPlayer, CoursePlayer and IBleManager instances, and several of them first end a running
 * course and stop the radio. sendCommand, connectToDevice and disconnectDevice pick the transport
 * from the product type of the device info kept by the application object.
 */
package com.draritra.n2.services;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaRouter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import bt.callback.E1026Callback;
import bt.callback.E1026OTACallback;

import com.draritra.message.action.DeviceMsgProto;
import com.draritra.message.action.DeviceTypeMsgProto;
import com.draritra.message.action.LoginRespProto;
import com.draritra.message.action.UploadMotionDataReqProto;
import com.draritra.n2.activity.MainActivity;
import com.draritra.n2.activity.ecs3001t_ota.ECS3001TCallback;
import com.draritra.n2.analytics.BluetoothClientControl;
import com.draritra.n2.analytics.CommandBuilder;
import com.draritra.n2.analytics.DeviceImages;
import com.draritra.n2.analytics.EventTracker;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.utils.BurnManager;
import com.draritra.n2.fota.control.LogHelper;
import com.draritra.n2.model.DownloadTask;
import com.draritra.n2.model.IntStringPair;
import com.draritra.n2.model.PlayableTrack;
import com.draritra.n2.device.ProductType;
import com.draritra.n2.n2_ble.IBleManager;
import com.draritra.n2.n2_ble.IManagerCallbacks;
import com.draritra.n2.n2_ble.entity.N2Music;
import com.draritra.n2.n2_ble.entity.N2MusicList;
import com.draritra.n2.n2_ble.bluetooth.ble.ESS6001TCallBackData;
import com.draritra.n2.n2_ble.bluetooth.ble.SppESS6001TUtil;
import com.draritra.n2.n2_ble.bluetooth.profile.BleManager;
import com.draritra.n2.n2_ble.bluetooth.profile.BleProfileService;
import com.draritra.n2.player.CoursePlayer;
import com.draritra.n2.player.MusicPlayer;
import com.draritra.n2.player.RadioPlayer;
import com.draritra.n2.receiver.MediaButtonReceiver;
import com.draritra.n2.spp.BeansControl;
import com.draritra.n2.spp.ByteUtils;
import com.draritra.n2.utils.LeoBurnUtils;
import com.draritra.n2.utils.DeviceUtils;
import com.draritra.n2.utils.FrameBuilder;
import com.draritra.n2.utils.LanguageUtils;
import com.draritra.n2.utils.MusicListCache;
import com.draritra.n2.utils.MusicNotificationManager;
import com.draritra.n2.utils.MusicNotifier;
import com.draritra.n2.utils.SilentUpgradeUtil;
import com.draritra.n2.utils.SyncState;
import com.bluetooth.util.SystemBluetoothManager;
import com.priderio.common.AppConstants;
import com.priderio.common.AppUtils;
import com.priderio.common.HexUtils;
import com.priderio.common.HexUtils2;
import com.priderio.common.Logger2;
import com.priderio.common.NetworkUtils;
import com.priderio.common.SharedPrefs;
import com.priderio.common.StoragePaths;
import com.priderio.common.StringUtils;
import com.priderio.network.ApiRequests;
import com.priderio.network.UrlCallback;
import com.priderio.device.ScanDeviceInfo;
import com.priderio.kugoo.api2.KuGouApi;
import com.priderio.kugoo.api.ApiCallback;
import com.priderio.kugoo.kgentities.KGAlbumDetail;
import com.priderio.kugoo.kgentities.KGCollectionDetails;
import com.priderio.kugoo.kgentities.KGHotSpecials;
import com.priderio.life.R;
import com.priderio.life.bluetooth.command.BtCommand;
import com.priderio.life.bluetooth.command.BtInstruction;
import com.priderio.life.binding.DialogDesktopPopupViewBinding;
import com.priderio.ota.OtaFacade;
import com.priderio.sensor.SportDataReporter;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.tajchert.nammu.Nammu;

public class N2Service extends BleProfileService implements IManagerCallbacks {
    /**
     * Created by registerHeadsetReceiver during init() and unregistered with the context in
     * unregisterReceivers(), not through the local broadcast manager.
     */
    private HeadsetPlugReceiver headsetPlugReceiver;
    /**
     * Serial-port helper used only for ESS6001T devices. It is created on first use by
     * getSppUtil(), so setEss6001tCallback does nothing until something has asked for it.
     */
    private SppESS6001TUtil sppUtil;
    /**
     * SPP client for touch-plus devices. closeSpp() sets it to null, so the next getSppManager()
     * call builds a new client with a fresh listener instead of reusing the disconnected one.
     */
    private BeansControl sppManager;
    /**
     * The popup overlay and its view binding. showPopup builds a dialog only while this is null,
     * and dismissPopup resets it to null. popupBinding is never cleared, so the battery and gif
     * handlers check dialog state or the binding separately.
     */
    private AlertDialog dialog;
    private DialogDesktopPopupViewBinding popupBinding;
    /**
     * Burn helper singleton fetched in onCreate. volumeReceiver resumes burning on any volume
     * change while its isPlaying flag is set, and the system Bluetooth listener stops burning when
     * the burn level is 0 or more.
     */
    public LeoBurnUtils burnHelper;
    /**
     * Last cover image URL delivered through message 1311; it is an empty string when the album
     * lookup failed or returned no data.
     */
    public String coverUrl;
    MediaRouter mediaRouter;
    /**
     * playMusicList fills the playlist, playlistIndex and songIndex, and playCurrentList then
     * reads them, so message 1299 can replay the same list later without new arguments.
     */
    public List<PlayableTrack> playlist;
    public int playlistIndex;
    public int songIndex;
    private LocalBroadcastManager localBroadcastManager;
    private AudioManager audioManager;
    private ComponentName mediaButtonComponent;
    private CoursePlayer coursePlayer;
    private SilentUpgradeUtil silentUpgradeUtil;
    private RadioPlayer playbackController;
    private IBleManager bleManager;
    private SportDataReporter sportDataReporter;
    private MusicPlayer musicPlayer;
    /**
     * When true, onUnbind stops the service and disconnects the device as soon as the last client
     * unbinds.
     */
    public boolean stopOnUnbind = false;
    /**
     * While true, mediaKeyReceiver returns before reading the intent, so every media key,
     * including the ones sent by notifyReceiver, is dropped.
     */
    private boolean locked = false;
    /**
     * Both handlers are built when the service object is constructed, so their no-argument Handler
     * constructors bind to the looper of that thread. Delayed work and throttled device commands
     * all pass through mainHandler.
     */
    private final MainHandler mainHandler = new MainHandler(this);
    private final IBinder binder = new LocalBinder();
    private int retries = 0;

    /**
     * Receives in-app player status and course notification broadcasts and keeps the music
     * notification, the course notification and the pending play record in step with them.
     */
    private final BroadcastReceiver musicPlayerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            String what;
            if (action != null) {
                if (action.equals("action.music.player")) {
                    what = intent.getStringExtra("status");
                    Logger2.traceTagged("zqm", "ACTION_MUSIC_PLAYER what = " + what);
                    Logger2.warn("KAI_NOTIFY", "ACTION_MUSIC_PLAYER what = " + what);
                    if (what != null) {

                        // Any play, pause, stop or start first cancels a pending play-record
                        // message. A record posted by add_record is therefore only sent if the
                        // status does not change for the next 15 seconds.
                        if (what.equals("do_play") || what.equals("stop")
                                || what.equals("pause") || what.equals("start")) {
                            mainHandler.removeMessages(1251);
                            if ((what.equals("start") || what.equals("do_play"))) {
                                // Starting without a connected media audio profile shows a toast,
                                // pauses the player and returns early, so neither notification is
                                // updated for that event.
                                if (!SystemBluetoothManager.getInstance().isMediaAudioConnected()) {
                                    Toast.makeText(N2Application.getInstance(), "您需要打开耳机媒体音频来播放音乐！", Toast.LENGTH_SHORT).show();
                                    pauseMusic();
                                    return;
                                }
                            }
                            // The music notification is only touched while no course is running,
                            // so the course notification is not replaced. Stop removes it; the
                            // other statuses redraw it with the current playing flag.
                            if (!getCoursePlayer().isStarted()) {
                                if (getCurrentMusic() != null) {
                                    if (!what.equals("stop"))
                                        MusicNotificationManager.getInstance(N2Service.this).showMusicNotification(isPlaying(),
                                                getCurrentMusic(), true);
                                    else
                                        MusicNotificationManager.getInstance(N2Service.this).removeMusicNotification();
                                }
                            }
                            // For every status except stop, the cover is reloaded. updateSongCover
                            // ends in message 1311, which rebuilds the custom notification with
                            // the cover URL.
                            if (what.equals("stop"))
                                MusicNotifier.getInstance().hideMusicNotification();
                            else
                                updateSongCover(getCurrentMusic());
                        } else if (what.equals("add_record")) {
                            // The id defaults to -1 and must be positive. Example: add_record for
                            // id 42 at t=0 and a pause at t=10 s means message 1251 is removed and
                            // no record is uploaded.
                            long id = intent.getLongExtra("music_id", -1L);
                            if (id > 0) {
                                mainHandler.removeMessages(1251);
                                Message msg = new Message();
                                msg.what = 1251;
                                msg.obj = id;
                                mainHandler.sendMessageDelayed(msg, 15000);
                            }
                        }
                    }
                } else if ("action.course.player.notification".equals(action)) {
                    Logger2.traceTagged("zqm", "ACTION_COURSE_PLAYER_NOTIFICATIONG CourseState = " + getCourseState());

                    // Without a course there is nothing to show, so the running notification is
                    // removed and the state is not checked.
                    if (getCourse() == null) {
                        MusicNotificationManager.getInstance(N2Service.this).removeRunningNotification();
                        return;
                    }

                    // COMPLETE or CANCEL removes the running notification, START shows it with the
                    // elapsed seconds from the course player, and any other state leaves it as it
                    // is.
                    if (getCourseState() == DownloadTask.TaskStatus.COMPLETE || getCourseState() == DownloadTask.TaskStatus.CANCEL) {
                        MusicNotificationManager.getInstance(N2Service.this).removeRunningNotification();
                    } else if (getCourseState() == DownloadTask.TaskStatus.START) {
                        MusicNotificationManager.getInstance(N2Service.this).showRunningNotification(getCourse(), getCoursePlayer().getElapsedSeconds());
                    }
                }
            }
        }
    };

    /**
     * Registered with the context rather than the local manager, so notification buttons can reach
     * it. exitbtn and collectedbtn are in its filter but have no effect.
     */
    private final BroadcastReceiver controlReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                switch (action) {
                    case "music.playbtn.onclick":
                        togglePlayPause();
                        break;
                    case "music.stop.onclick":
                        // Stops the player directly, without stopMusic's state check, and removes
                        // the notification even if nothing was playing.
                        getMusicPlayer().stop();
                        MusicNotificationManager.getInstance(N2Application.getInstance()).removeMusicNotification();
                        break;
                    case "music.nextbtn.onclick":
                        playNextMusic();
                        break;
                    case "previousbtn.onclick":
                        playPreviousMusic();
                        break;
                    case "collectedbtn.onclick":
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Turns requests for music stored on the device into MainHandler message 0. Each command is
     * spaced at least 1500 ms after the last one sent, and only the newest pending command is
     * kept.
     */
    private final BroadcastReceiver n2PlayerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            long id = -1;
            if (StringUtils.isEmpty(action)) return;
            Logger2.traceTagged("zqm", "mN2PlayerReceiver action = " + action);
            Message msg;
            switch (action) {
                case "n2_music_play":
                    id = intent.getLongExtra("music_id", -1L);
                    Logger2.traceTagged("zqm", "mN2PlayerReceiver id = " + id);
                    // Missing ids arrive as -1 and are dropped. The long id is narrowed to an int
                    // in arg1, and the action string travels in obj so MainHandler knows which
                    // command to send.
                    if (id >= 0) {
                        msg = new Message();
                        msg.what = 0;
                        msg.obj = action;
                        msg.arg1 = (int) id;
                        long delayed = 0;
                        // Time since MainHandler last sent a device command. Example: last command
                        // 400 ms ago gives delay 400, so the message waits 1100 ms; 2000 ms ago
                        // gives no wait. A clock step backwards is clamped to 0, which means a
                        // full 1500 ms wait.
                        long delay = System.currentTimeMillis() - lastCommandTime;
                        if (delay < 0) delay = 0;
                        if (delay < 1500L) delayed = 1500L - delay;
                        Logger2.traceTagged("zqm", "sendMessageDelayed MSG_WATH_SEND_N2_PLAYER_CMD  delayed = " + delayed);
                        // Removing pending message 0 means that within one spacing window only the
                        // latest request survives. Pause then play in quick succession sends just
                        // the play.
                        mainHandler.removeMessages(0);
                        mainHandler.sendMessageDelayed(msg, delayed);
                    }
                    break;
                case "n2_music_stop":
                    id = intent.getLongExtra("music_id", -1L);
                    Logger2.traceTagged("zqm", "mN2PlayerReceiver id = " + id);
                    if (id >= 0) {
                        msg = new Message();
                        msg.what = 0;
                        msg.obj = action;
                        msg.arg1 = (int) id;
                        long delayed = 0;
                        long delay = System.currentTimeMillis() - lastCommandTime;
                        if (delay < 0) delay = 0;
                        if (delay < 1500L) delayed = 1500L - delay;
                        mainHandler.removeMessages(0);
                        mainHandler.sendMessageDelayed(msg, delayed);
                    }
                    break;
                case "n2_music_pause":
                    id = intent.getLongExtra("music_id", -1L);
                    Logger2.traceTagged("zqm", "mN2PlayerReceiver id = " + id);
                    if (id >= 0) {
                        msg = new Message();
                        msg.what = 0;
                        msg.obj = action;
                        msg.arg1 = (int) id;
                        long delayed = 0;
                        long delay = System.currentTimeMillis() - lastCommandTime;
                        if (delay < 0) delay = 0;
                        if (delay < 1500L) delayed = 1500L - delay;
                        mainHandler.removeMessages(0);
                        mainHandler.sendMessageDelayed(msg, delayed);
                    }
                    break;
                case "n2_music_resue":
                    id = intent.getLongExtra("music_id", -1L);
                    Logger2.traceTagged("zqm", "mN2PlayerReceiver id = " + id);
                    if (id >= 0) {
                        msg = new Message();
                        msg.what = 0;
                        msg.obj = action;
                        msg.arg1 = (int) id;
                        long delayed = 0;
                        long delay = System.currentTimeMillis() - lastCommandTime;
                        if (delay < 0) delay = 0;
                        if (delay < 1500L) delayed = 1500L - delay;
                        mainHandler.removeMessages(0);
                        mainHandler.sendMessageDelayed(msg, delayed);
                    }
                    break;
                case "n2_music_seekto":
                    id = intent.getLongExtra("music_id", -1L);
                    long pos = intent.getLongExtra("seekto_pos", -1L);
                    Logger2.traceTagged("zqm", "mN2PlayerReceiver id = " + id);
                    Logger2.traceTagged("zqm", "mN2PlayerReceiver pos = " + pos);
                    if (id >= 0) {
                        msg = new Message();
                        msg.what = 0;
                        msg.obj = action;
                        msg.arg1 = (int) id;
                        // The seek position goes in arg2. MainHandler checks arg2 rather than the
                        // id before sending, so a missing position (-1) sends nothing even though
                        // the id passed here.
                        msg.arg2 = (int) pos;
                        long delayed = 0;
                        long delay = System.currentTimeMillis() - lastCommandTime;
                        if (delay < 0) delay = 0;
                        if (delay < 1500L) delayed = 1500L - delay;
                        mainHandler.removeMessages(0);
                        mainHandler.sendMessageDelayed(msg, delayed);
                    }
                    break;
                case "n2_music_repeat":
                    int repeat_mode = intent.getIntExtra("repeat_mode", -1);
                    Logger2.traceTagged("zqm", "mN2PlayerReceiver repeat mode = " + repeat_mode);
                    // Repeat mode and state queries go straight to the BLE manager without the
                    // 1500 ms spacing, and a missing repeat mode is passed on as -1.
                    getBleManager().sendN2RepeatMode(repeat_mode);
                    break;
                case "n2_music_update_play_status":
                    getBleManager().sendGetN2PlayerState();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Handles every response coming from the BLE layer: OTA replies, device info, descriptor
     * writes and command responses. Command responses are decoded in place and then rebroadcast as
     * onresponse for screens that listen.
     */
    private final BroadcastReceiver bleResponseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            final String action = intent.getAction();
            if (StringUtils.isEmpty(action)) return;
            // Every action except the OTA response first asks the silent upgrade helper to resume
            // a pending send. BAT_INFO is in the filter only for this; the switch below has no
            // case for it.
            if (!"com.priderio.app.n2.bluetooth.ota.response".equals(action)) {
                getSilentUpgradeUtil().resumePendingSend();
            }
            switch (action) {
                case "com.priderio.app.n2.bluetooth.ota.response":
                    // Only OTA responses with CMD 82 are passed on. The pending message 1245
                    // (re-sending the upgrade info command 60 s after onUpgradeFinished) is
                    // cancelled first, because the device has answered.
                    if (intent.getLongExtra("CMD", -1L) == 82L) {
                        byte[] oriData = intent.getByteArrayExtra("DATA");
                        if (mainHandler != null) mainHandler.removeMessages(1245);
                        getSilentUpgradeUtil().handleCommand(oriData);
                    }
                    break;
                case "com.draritra.action.DEV_INFO":
                    // The firmware check runs only while no firmware info is cached and the
                    // network is up. E1026 devices read their version from the device through
                    // checkE1026Version; other products use the stored version.
                    if (N2Application.getInstance().getFirmwareInfo() == null) {
                        if (!NetworkUtils.isNetworkAvailable(N2Service.this)) {
                            return;
                        }
                        if (isE1026()) {
                            checkE1026Version();
                            break;
                        }
                        int version = N2Application.getInstance().getStateStore().getFirmwareVersion();
                        checkFirmwareUpdate(version);
                    }
                    break;
                case "com.priderio.app.n2.bluetooth.onDescriptorWrite":
                    // Message 5 sends the handshake command 1 s later. Removing first restarts the
                    // timer, so a burst of descriptor writes leads to a single handshake after the
                    // last one.
                    mainHandler.removeMessages(5);
                    mainHandler.sendEmptyMessageDelayed(5, 1000L);
                    break;
                case "com.priderio.app.n2.bluetooth.response":
                    Logger2.warn("cmd", "" + intent.getLongExtra("CMD", -1L));
                    // run() is called directly, so the body runs on the receiving thread before
                    // onReceive returns and no extra thread starts. Every branch reads CMD and
                    // DATA from the captured intent.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            long cmd = intent.getLongExtra("CMD", -1L);
                            byte[] data = intent.getByteArrayExtra("DATA");
                            if (cmd == 58L) {
                                Logger2.traceTagged("N2Bluetooth", "N2Receiver oriData = " + HexUtils2.toHexString(data));
                                // Command 58 needs at least 8 bytes: state, sequence, then
                                // big-endian 16-bit current time, total time and index. Example:
                                // 01 05 00 3C 00 F0 00 02 gives state 1, sequence 5, time 60 of
                                // 240, index 2.
                                if (data != null && data.length >= 8) {
                                    int playState = data[0] & 0xff;
                                    long sequence = data[1] & 0xff;
                                    long curTime = (data[2] & 0xff) * 256 + (data[3] & 0xff);
                                    long totalTime = (data[4] & 0xff) * 256 + (data[5] & 0xff);
                                    long index = (data[6] & 0xff) * 256 + (data[7] & 0xff);
                                    Logger2.traceTagged("N2Bluetooth",
                                            "CMD_ID_MUSIC_PLAY PlayState = " + playState + "  sequence = " + sequence + "  curTime = "
                                            + curTime + "  totalTime = " + totalTime + "  index = " + index);
                                    N2Service.this.getBleManager().setPlayStatue(playState);
                                    N2Service.this.getMusicPlayer().onPlaybackEvent(playState, curTime, totalTime, index, (int) sequence);
                                } else if (data != null && data.length == 1) {
                                    int playState = data[0] & 0xff;
                                }
                            } else if (cmd == 57L && data != null) {
                                Logger2.traceTagged("N2Bluetooth", "N2Receiver oriData = " + HexUtils2.toHexString(data));
                                // Command 57 has three forms by length: up to 2 bytes means an
                                // empty list, up to 16 bytes is an MD5 of the device list, and
                                // anything longer is the list itself.
                                if (data.length <= 16) {
                                    // An empty list is marked as synced and stored as an empty
                                    // N2MusicList. The return skips the onresponse rebroadcast at
                                    // the end of the runnable.
                                    if (data.length <= 2) {
                                        SyncState.markSynced();
                                        N2MusicList listInfo = new N2MusicList();
                                        N2Application.getInstance().setMusicListInfo(listInfo);
                                        if (N2Service.this.isBleConnected()) {
                                            N2Service.this.getBleManager().sendGetN2PlayerState();
                                        }
                                        return;
                                    }
                                    // The digest is compared as a hex string with the cached one.
                                    // On a match the list is rebuilt from the database only if the
                                    // app holds none (and only when rows exist), then the player
                                    // state is requested; on a mismatch the full list is
                                    // requested.
                                    String newMd5 = HexUtils2.toHexString(data);
                                    String oldMd5 = MusicListCache.getMd5();
                                    Logger2.traceTagged("N2Bluetooth", "old md5 : " + oldMd5);
                                    Logger2.traceTagged("N2Bluetooth", "new md5 : " + newMd5);
                                    if (oldMd5 != null && !oldMd5.isEmpty() && oldMd5.equals(newMd5)) {
                                        SyncState.markSynced();
                                        if (N2Application.getInstance().getMusicListInfo() == null) {
                                            List<N2Music> list = N2Application.getInstance().getMusicDao().queryAll();
                                            if (list != null && list.size() > 0) {
                                                N2MusicList listInfo = new N2MusicList();
                                                listInfo.setList(list);
                                                listInfo.setMd5(oldMd5);
                                                N2Application.getInstance().setMusicListInfo(listInfo);
                                            }
                                        }
                                        if (N2Service.this.isBleConnected()) {
                                            N2Service.this.getBleManager().sendGetN2PlayerState();
                                        }
                                    } else if (N2Service.this.isBleConnected()) {
                                        N2Service.this.getBleManager().sendGetN2MusicList();
                                    }
                                } else {
                                    N2Service.this.handleMusicList(data);
                                }
                            } else if (cmd == 59L) {
                                // Command 59 acknowledges a repeat mode change; only a single byte
                                // equal to 1 counts as success, and any other reply is only
                                // logged.
                                if (data == null || data.length != 1 || (data[0] & 0xff) != 1) {
                                    Logger2.traceTagged("zqm", "change n2 repeat mode failed");
                                }
                            } else if (cmd == 56L) {
                                // Command 56 needs at least 9 bytes: like command 58 with a volume
                                // byte after the sequence. The volume is logged only; state and
                                // times go to the BLE manager and the player.
                                if (data != null && data.length >= 9) {
                                    int playState = data[0] & 0xff;
                                    int sequence = data[1] & 0xff;
                                    int volume = data[2] & 0xff;
                                    long curTime = (data[3] & 0xff) * 256 + (data[4] & 0xff);
                                    long totalTime = (data[5] & 0xff) * 256 + (data[6] & 0xff);
                                    long index = (data[7] & 0xff) * 256 + (data[8] & 0xff);
                                    Logger2.traceTagged("N2Bluetooth",
                                            "CMD_ID_DATA_RESET PlayState = " + playState + "  sequence = " + sequence + "  volume = "
                                            + volume + "  curTime = " + curTime + "  totalTime = " + totalTime + "  index = " + index);
                                    N2Service.this.getBleManager().setPlayStatue(playState);
                                    N2Service.this.getMusicPlayer().onPlaybackEvent(playState, curTime, totalTime, index, sequence);
                                }
                            } else if (cmd == 3L) {
                                if (data != null && data.length > 0) {
                                    Logger2.traceTagged("N2Bluetooth", "SYNC_DATA oriData length = " + data.length);
                                    Logger2.traceTagged("N2Bluetooth", "SYNC_DATA oriData = " + HexUtils2.toHexString(data));
                                    // Command 3 payloads are only passed on when longer than 16
                                    // bytes; shorter ones are logged and otherwise ignored.
                                    if (data.length > 16) {
                                        N2Service.this.handleSyncData(data);
                                    }
                                    int first = data[0] & 0xff;
                                }
                            } else if (cmd == 63L) {
                                if (data != null && data.length >= 2) {
                                    Logger2.traceTagged("N2Bluetooth", "GET_HISTORY oriData = " + HexUtils2.toHexString(data));
                                    // History is a 2-byte big-endian count followed by 32-byte
                                    // records. Record i starts at 2 + 32*i, so with count 2 the
                                    // second record starts at 34 and needs at least 66 bytes;
                                    // records that would run past the end are skipped.
                                    int count = (data[0] & 0xff) * 256 + (data[1] & 0xff);
                                    // each history record is 32 bytes after the 2-byte record count
                                    for (int i = 0; i < count; i++) {
                                        int offset = i * 32 + 2;
                                        if (data.length >= offset + 32) {
                                            // Each record holds six big-endian 32-bit fields
                                            // (start, end, active time, steps, distance, calories)
                                            // followed by four 16-bit heart rate fields (max, min,
                                            // current, average).
                                            int startTime = (data[offset] & 0xff) * 16777216
                                                    + (data[offset + 1] & 0xff) * 65536
                                                    + (data[offset + 2] & 0xff) * 256
                                                    + (data[offset + 3] & 0xff);
                                            long endTime = (data[offset + 4] & 0xff) * 16777216
                                                    + (data[offset + 5] & 0xff) * 65536
                                                    + (data[offset + 6] & 0xff) * 256
                                                    + (data[offset + 7] & 0xff);
                                            long activeTime = (data[offset + 8] & 0xff) * 16777216
                                                    + (data[offset + 9] & 0xff) * 65536
                                                    + (data[offset + 10] & 0xff) * 256
                                                    + (data[offset + 11] & 0xff);
                                            long steps = (data[offset + 12] & 0xff) * 16777216
                                                    + (data[offset + 13] & 0xff) * 65536
                                                    + (data[offset + 14] & 0xff) * 256
                                                    + (data[offset + 15] & 0xff);
                                            long distance = (data[offset + 16] & 0xff) * 16777216
                                                    + (data[offset + 17] & 0xff) * 65536
                                                    + (data[offset + 18] & 0xff) * 256
                                                    + (data[offset + 19] & 0xff);
                                            int calories = (data[offset + 20] & 0xff) * 16777216
                                                    + (data[offset + 21] & 0xff) * 65536
                                                    + (data[offset + 22] & 0xff) * 256
                                                    + (data[offset + 23] & 0xff);
                                            int maxHr = (data[offset + 24] & 0xff) * 256
                                                    + (data[offset + 25] & 0xff);
                                            int minHr = (data[offset + 26] & 0xff) * 256
                                                    + (data[offset + 27] & 0xff);
                                            int currentHr = (data[offset + 28] & 0xff) * 256
                                                    + (data[offset + 29] & 0xff);
                                            int avgHr = (data[offset + 30] & 0xff) * 256
                                                    + (data[offset + 31] & 0xff);
                                            // Duration is end minus start. Cadence is steps
                                            // divided by duration in integer division: 1200 steps
                                            // over 600 gives 2, and a zero duration gives 0
                                            // instead of dividing by zero.
                                            long duration = endTime - startTime;
                                            long caloriesValue = calories;
                                            Logger2.traceTagged("N2Bluetooth",
                                                    "GET_HISTORY   startTime = " + startTime + ", endTime = " + endTime
                                                    + ", active_time = " + activeTime + ", steps = " + steps + ", distance = " + distance
                                                    + ", calories = " + caloriesValue + ", Max_hr = " + (long) maxHr + ", Min_hr = "
                                                    + (long) minHr + ", current_hr = " + (long) currentHr + ", avg_hr = " + avgHr
                                                    + ", duration = " + duration);
                                            // Only start time, duration, distance, steps, average
                                            // heart rate, cadence and calories go into the upload;
                                            // active time, max, min and current heart rate are
                                            // logged only. Motion type is fixed at 1.
                                            UploadMotionDataReqProto.UploadMotionDataReq.Builder builder = UploadMotionDataReqProto.UploadMotionDataReq.newBuilder();
                                            builder.setStartTime(startTime);
                                            builder.setDuration((int) duration);
                                            builder.setDistance((int) distance);
                                            builder.setSteps((int) steps);
                                            builder.setHeartRate(avgHr);
                                            builder.setBpm(duration != 0 ? (int) (steps / duration) : 0);
                                            builder.setCalories((int) caloriesValue);
                                            builder.setMotionType(1);
                                            // The record is saved locally and uploaded right away;
                                            // uploadMotionData gets no callback. The network
                                            // receiver later calls uploadAllMotions when Wi-Fi
                                            // comes up.
                                            N2Application.getInstance().getSyncManager().saveMotion(builder, "");
                                            ApiRequests.uploadMotionData(builder, null);
                                        }
                                    }
                                }
                            } else if (cmd == 72L) {
                                Logger2.traceTagged("N2Bluetooth", "CURRENT_MOTION oriData = " + HexUtils2.toHexString(data));
                                // Command 72 carries five big-endian 32-bit values in 20 bytes.
                                // They are only written to the log, and the response is
                                // rebroadcast.
                                if (data != null && data.length >= 20) {
                                    Logger2.traceTagged("N2Bluetooth",
                                            "CMD_ID_CURRENT_MOTION_SWITCH steps = " + (long) ((data[0] & 0xff)
                                            * 16777216 + (data[1] & 0xff) * 65536
                                            + (data[2] & 0xff) * 256 + (data[3] & 0xff))
                                            + ", calorie = " + (long) ((data[4] & 0xff) * 16777216
                                            + (data[5] & 0xff) * 65536 + (data[6] & 0xff) * 256
                                            + (data[7] & 0xff)) + ", journey = " + (long) ((data[8]
                                            & 0xff) * 16777216 + (data[9] & 0xff) * 65536
                                            + (data[10] & 0xff) * 256 + (data[11] & 0xff))
                                            + ", time = " + (long) ((data[12] & 0xff) * 16777216
                                            + (data[13] & 0xff) * 65536 + (data[14] & 0xff) * 256
                                            + (data[15] & 0xff)) + ", seconds = " + (long) ((data[16]
                                            & 0xff) * 16777216 + (data[17] & 0xff) * 65536
                                            + (data[18] & 0xff) * 256 + (data[19] & 0xff)));
                                }
                            } else if (cmd == 77L) {
                                // Command 77 is the device's answer to the handshake and starts
                                // the session queries. ES602 returns at once, which also skips the
                                // rebroadcast. ECS3001T variants first request their info; every
                                // other product then gets classic status, time sync, device info
                                // and battery queries in that order.
                                Logger2.traceTagged("N2Bluetooth", "handle CMD_ID_SHAKE_HANDS");
                                ScanDeviceInfo deviceInfo = N2Application.getInstance().getDeviceInfo();
                                if (deviceInfo != null && deviceInfo.getProductType() == ProductType.ES602.getType()) {
                                    return;
                                }
                                if (deviceInfo != null && (deviceInfo.getProductType() == ProductType.ECS3001T.getType()
                                        || deviceInfo.getProductType() == ProductType.ECS3001T_EN.getType()
                                        || deviceInfo.getProductType() == ProductType.ECS3001T_ZTE.getType())) {
                                    N2Service.this.getBleManager().getEss3001tInfo();
                                }
                                N2Service.this.getBleManager().sendGetClassBtStatusCmd();
                                N2Service.this.getBleManager().sendSyncTimeCmd();
                                N2Service.this.getBleManager().sendGetQueryDevInfoCmd();
                                N2Service.this.getBleManager().sendGetQueryBatInfo();
                                // E1022 models also read noise reduction and auto-play, and
                                // EHD9001BA models read noise reduction and awareness. User id and
                                // athletics sync are sent last for every product that got this
                                // far.
                                if (deviceInfo != null && (deviceInfo.getProductType() == ProductType.E1022_EHD9001TA.getType()
                                        || deviceInfo.getProductType() == ProductType.E1022_EN.getType())) {
                                    N2Service.this.getBleManager().getNoiseReduction();
                                    N2Service.this.getBleManager().getE1022AutoPlay();
                                }
                                if (deviceInfo != null && (deviceInfo.getProductType() == ProductType.EHD9001BA.getType()
                                        || deviceInfo.getProductType() == ProductType.EHD9001BA_EN.getType())) {
                                    N2Service.this.getBleManager().getNoiseReduction();
                                    N2Service.this.getBleManager().getTotalAwarenes();
                                }
                                N2Service.this.getBleManager().sendGetUserIdCmd();
                                N2Service.this.getBleManager().sendSyncAthleticsData();
                            } else if (cmd == 64L) {
                                // Command 64 returns a 16-byte id. Bytes 8–15 are read as a long
                                // and compared, as a decimal string, with the account id. A match
                                // returns with nothing sent; any other length or a mismatch pushes
                                // the user data with sendUserDataSetCmd.
                                if (data != null && data.length == 16) {
                                    Logger2.traceTagged("N2Bluetooth",
                                            " GET_USER_ID oriData = " + HexUtils.bytesToHex(data));
                                    String userId = N2Application.getInstance().getAccountId();
                                    byte[] uuidBytes = new byte[8];
                                    System.arraycopy(data, 8, uuidBytes, 0, 8);
                                    String uuid = "" + HexUtils.bytesToLong(uuidBytes);
                                    Logger2.traceTagged("N2Bluetooth", " GET_USER_ID userId = " + userId);
                                    Logger2.traceTagged("N2Bluetooth", " GET_USER_ID uuid = " + uuid);
                                    if (!StringUtils.isBlank(uuid) && !StringUtils.isBlank(userId) && uuid.equals(userId)) {
                                        return;
                                    }
                                }
                                N2Service.this.getBleManager().sendUserDataSetCmd();
                            } else if (cmd == 81L) {
                                // Command 81 tears the session down: broadcasts the Bluetooth-off
                                // state, drops classic Bluetooth, stops local music and
                                // disconnects the device, in that order.
                                N2Application.getInstance().sendLocalBroadcast(new Intent("com.priderio.app.smartheadset.android.bt.STATE_OFF"));
                                N2Service.this.getBleManager().disconnectClassBt();
                                N2Service.this.stopMusic();
                                N2Service.this.disconnectDevice();
                            } else if (cmd == 62L) {
                                Logger2.traceTagged("N2Bluetooth", "exercise oriData = " + HexUtils2.toHexString(data));
                                // Command 62 has two layouts. With 18–21 bytes it is steps, step
                                // frequency, distance, calories (32-bit each) and a 16-bit heart
                                // rate. With 22 or more it is start time, active time, steps,
                                // distance, calories and heart rate, and step frequency is passed
                                // as 0.
                                if (data != null && data.length >= 18 && data.length < 22) {
                                    long steps = (data[0] & 0xff) * 16777216
                                            + (data[1] & 0xff) * 65536
                                            + (data[2] & 0xff) * 256 + (data[3] & 0xff);
                                    long stepsFreq = (data[4] & 0xff) * 16777216
                                            + (data[5] & 0xff) * 65536
                                            + (data[6] & 0xff) * 256 + (data[7] & 0xff);
                                    long distance = (data[8] & 0xff) * 16777216
                                            + (data[9] & 0xff) * 65536
                                            + (data[10] & 0xff) * 256 + (data[11] & 0xff);
                                    long calories = (data[12] & 0xff) * 16777216
                                            + (data[13] & 0xff) * 65536
                                            + (data[14] & 0xff) * 256 + (data[15] & 0xff);
                                    long heartRate = (data[16] & 0xff) * 256 + (data[17] & 0xff);
                                    Logger2.traceTagged("N2Bluetooth",
                                            "exercise  steps = " + steps + ", steps_freq = " + stepsFreq + ", distance = " + distance
                                            + ", calories = " + calories + ", hr = " + heartRate);
                                    // onStepSample takes steps, frequency, calories, distance,
                                    // which is a different order from the payload, where distance
                                    // comes before calories.
                                    N2Service.this.getSportDataReporter().onStepSample(steps, stepsFreq, calories, distance);
                                    N2Application.getInstance().setHeartRate(heartRate);
                                } else if (data != null && data.length >= 22) {
                                    long startTime = (data[0] & 0xff) * 16777216
                                            + (data[1] & 0xff) * 65536
                                            + (data[2] & 0xff) * 256 + (data[3] & 0xff);
                                    long activeTime = (data[4] & 0xff) * 16777216
                                            + (data[5] & 0xff) * 65536
                                            + (data[6] & 0xff) * 256 + (data[7] & 0xff);
                                    long steps = (data[8] & 0xff) * 16777216
                                            + (data[9] & 0xff) * 65536
                                            + (data[10] & 0xff) * 256 + (data[11] & 0xff);
                                    long distance = (data[12] & 0xff) * 16777216
                                            + (data[13] & 0xff) * 65536
                                            + (data[14] & 0xff) * 256 + (data[15] & 0xff);
                                    long calories = (data[16] & 0xff) * 16777216
                                            + (data[17] & 0xff) * 65536
                                            + (data[18] & 0xff) * 256 + (data[19] & 0xff);
                                    long heartRate = (data[20] & 0xff) * 256 + (data[21] & 0xff);
                                    Logger2.traceTagged("N2Bluetooth",
                                            "exercise  startTime = " + startTime + ", activeTime = " + activeTime + ", steps = "
                                            + steps + ", distance = " + distance + ", calories = " + calories + ", hr = " + heartRate);
                                    N2Service.this.getSportDataReporter().onStepSample(steps, 0L, calories, distance);
                                    N2Application.getInstance().setHeartRate(heartRate);
                                }
                            }
                            // Each response that reaches this point is rebroadcast with its CMD,
                            // unrecognised commands included; DATA is omitted when null. The early
                            // returns above (empty list, matching user id, ES602 handshake) skip
                            // this.
                            Intent responseIntent = new Intent("com.priderio.app.n2.bluetooth.onresponse");
                            responseIntent.putExtra("CMD", cmd);
                            if (data != null) {
                                responseIntent.putExtra("DATA", data);
                            }
                            N2Application.getInstance().sendLocalBroadcast(responseIntent);
                        }
                    }).run();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Only successful downloads that carry a task extra are handled. An upgrade file starts the
     * silent upgrade check, whose onFileChecked callback sends the upgrade info command.
     */
    private final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (StringUtils.isEmpty(action)) return;
            com.draritra.n2.download.db.model.DownloadTask task = (com.draritra.n2.download.db.model.DownloadTask) intent.getSerializableExtra("SQLDownLoadInfo");
            if (task == null) {
                return;
            }
            if (action.equals("download.task.Listener.onSuccess")) {
                onDownloadSuccess(task);
            }
        }
    };

    /**
     * Follows system-level Bluetooth events for the headset, separately from the BLE profile
     * callbacks this service also receives.
     */
    private SystemBluetoothManager.SystemBluetoothListener systemBtListener = new SystemBluetoothManager.SystemBluetoothListener() {
        @Override
        public void onDeviceStateChanged(BluetoothDevice device, boolean aclConnected) {
            // On an ACL disconnect the popup is dismissed, local playback paused and burning
            // stopped; connects reported here do nothing.
            if (!aclConnected) {
                Logger2.warn("SystemBluetooth", "onConnectionChanged ----------false------" + device.getName());
                dismissPopup();
                if (getMusicPlayer().isPlaying()) {
                    getMusicPlayer().pause();
                }
                if (LeoBurnUtils.getInstance(N2Application.getInstance()).getBurnLevel() >= 0) {
                    LeoBurnUtils.getInstance(N2Application.getInstance()).stopBurning();
                }
            }
        }

        @Override
        public void onActiveDeviceChanged(BluetoothDevice device) {
            if (device != null) {
                // A new active device is handed to message 263 after 10 ms. That message decides,
                // on the main looper, whether to show the connection popup.
                Message msg = mainHandler.obtainMessage();
                msg.what = 263;
                msg.obj = device;
                mainHandler.sendMessageDelayed(msg, 10);
            }
        }

        @Override
        public void onDeviceDisconnected(BluetoothDevice device) {
            Logger2.warn("SystemBluetooth", "onClassBluetoothDisConnected Disconnected");
            // Cancels a pending delayed ES901 disconnect broadcast (message 1598), because the
            // full disconnect is now handled here.
            mainHandler.removeMessages(1598);
            if (getMusicPlayer().isPlaying()) {
                getMusicPlayer().pause();
            }
            if (LeoBurnUtils.getInstance(N2Application.getInstance()).getBurnLevel() >= 0) {
                LeoBurnUtils.getInstance(N2Application.getInstance()).stopBurning();
            }
        }

        @Override
        public void onAclStateChanged(BluetoothDevice device, boolean connect) {
            if (device != null) {
                if (connect) {
                    Logger2.warn("KAI_TAG", "BluetoothDevice.ACTION_ACL_CONNECTEDNAME:" + device.getName());
                    // A connect while the wearing flag is set clears the flag and asks the app to
                    // open the Bluetooth screen.
                    if (N2Application.getInstance().isWearing()) {
                        N2Application.getInstance().setWearing(false);
                        localBroadcastManager.sendBroadcast(new Intent("action.go.bluetooth.open"));
                    }
                } else {
                    Logger2.warn("KAI_TAG", "BluetoothDevice.ACTION_ACL_DISCONNECTEDNAME:" + device.getName());
                    ScanDeviceInfo deviceInfo = N2Application.getInstance().getDeviceInfo();
                    // For ES901 products and one exact device name, a disconnect broadcast is
                    // delayed by 3 s as message 1598, and only one can be pending.
                    // onDeviceDisconnected removes it, so a profile disconnect in those 3 s stops
                    // the broadcast.
                    if (deviceInfo != null && (deviceInfo.getProductType() == ProductType.ES901.getType() || deviceInfo.getProductType() == ProductType.ES901_EQ.getType())
                            && device != null && !"".equals(device.getName()) && device.getName() != null && "1MORE ComfoBuds Pro".equals(device.getName())
                            && !mainHandler.hasMessages(1598)) {
                        Message msg = new Message();
                        msg.what = 1598;
                        msg.obj = device;
                        mainHandler.sendMessageDelayed(msg, 3000);
                        Logger2.warn("zqm", "发MSG_WATH_ES901_BT_DISCONNECTED_OUT");
                    }
                }
            }
        }

        @Override
        public void onAdapterOff() {
        }

        @Override
        public void onAdapterOn() {
        }

        @Override
        public void onDeviceConnected(BluetoothDevice device) {
        }
    };

    /**
     * State for the native tempo player. bpmPlaying gates stop and speed changes; the tick and
     * speed fields are not read in this class.
     */
    private float bpmSpeed = 0f;
    private final long lastBpmTick = 0;
    private long lastPlayTick = 0;
    private long lastPauseTick = 0;
    private float lastSpeed = 0.0f;
    private final boolean bpmEnabled = false;
    private boolean bpmPlaying = false;
    private final Handler handler = new Handler();
    /**
     * While a course is playing, reposts itself every 150 ms after refreshing native status and
     * resetting the course player's position and progress to 0. Removing callbacks first keeps a
     * single chain even when play and resume both post it.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            N2Service.this.UpdateStatus();
            getCoursePlayer().seekTo(0L);
            getCoursePlayer().setProgress(0L);

            N2Service.this.handler.removeCallbacks(N2Service.this.progressRunnable);
            if (getCoursePlayer().isPlaying()) {
                N2Service.this.handler.postDelayed(N2Service.this.progressRunnable, 150);
            }
        }
    };
    /**
     * Maps tempo player broadcasts onto the native methods. Pause and stop both go to
     * stopBpmMusic. After any action, including an unknown one, message 46 registers the media
     * button receiver again.
     */
    private final BroadcastReceiver bpmReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (StringUtils.isEmpty(action)) return;
            Logger2.traceTagged("zqm", "mBpmPlayerReceiver action = " + action);
            switch (action) {
                case "bpm_music_play":
                    String url = intent.getStringExtra("url");
                    playBpmMusic(url);
                    break;
                case "bpm_music_stop":
                    stopBpmMusic();
                    break;
                case "bpm_music_pause":
                    stopBpmMusic();
                    break;
                case "bpm_music_resue":
                    resumeBpmMusic();
                    break;
                case "set_bpm_speed":
                    // A missing speed extra defaults to 1.0, and setBpmPlaySpeed ignores it unless
                    // tempo playback is running.
                    float speed = intent.getFloatExtra("speed", 1.0f);
                    setBpmPlaySpeed(speed);
                    break;
                default:
                    break;
            }

            mainHandler.removeMessages(46);
            mainHandler.sendEmptyMessage(46);
        }
    };

    private ConnectivityManager connectivityManager = null;
    /**
     * Reacts to connectivity changes by resuming or pausing downloads, uploading stored motions
     * and telling the app about the network.
     */
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (StringUtils.isEmpty(action)) return;
            if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                Logger2.traceTagged("zqm", "NetReceiver android.net.conn.CONNECTIVITY_CHANGE");
                // The first change after start only obtains the ConnectivityManager and returns,
                // so that event is neither handled nor rebroadcast.
                if (connectivityManager == null) {
                    connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    return;
                }
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                // On Wi-Fi, downloads resume, stored motions are uploaded and event 27 is posted;
                // any other state posts event 28.
                if (activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    N2Application.getInstance().resumeDownloads();
                    N2Application.getInstance().getSyncManager().uploadAllMotions(null);
                    Logger2.trace("postSticky NETWORK_CONNECTED");
                    BluetoothClientControl.postEvent(IntStringPair.create(27, ""));
                } else {
                    BluetoothClientControl.postEvent(IntStringPair.create(28, ""));
                    // With the active network required to be present and available, the first
                    // three alternatives reduce to the app not being initialized. Downloads are
                    // paused only on a usable non-Wi-Fi network before the app has initialized.
                    if ((!N2Application.getInstance().isInitialized() || activeNetworkInfo == null || !activeNetworkInfo.isAvailable())
                            && activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                        N2Application.getInstance().pauseDownloads();
                    }
                }
                // Sent for every change; the network_info extra is left out when there is no
                // active network.
                Intent intentNetworkInfo = new Intent("action.network.info.changed");
                if (activeNetworkInfo != null) intentNetworkInfo.putExtra("network_info", activeNetworkInfo);
                localBroadcastManager.sendBroadcast(intentNetworkInfo);
            }
        }
    };

    /**
     * When user data changes, the user agreement is fetched again, with no callbacks.
     */
    private final BroadcastReceiver userDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (StringUtils.isEmpty(action)) return;
            if (action.equals("action.user.data.changed")) {
                ApiRequests.getUserAgreement(null, null);
            }
        }
    };

    /**
     * Set by MainHandler each time it sends a device music command; n2PlayerReceiver reads it to
     * space the next command.
     */
    private long lastCommandTime = 0;

    /**
     * Notification buttons for play/pause, previous and next are turned into media key broadcasts,
     * so they pass the same lock, active-player and login checks as hardware keys. Collect and
     * clear are handled directly.
     */
    private final BroadcastReceiver notifyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action != null) {
                switch (action) {
                    case "music.notify.play.pause":
                        Intent intentPause = new Intent("action.media.button.press");
                        intentPause.putExtra("keycode", KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
                        localBroadcastManager.sendBroadcast(intentPause);
                        break;
                    case "music.notify.last":
                        Intent intentLast = new Intent("action.media.button.press");
                        intentLast.putExtra("keycode", KeyEvent.KEYCODE_MEDIA_PREVIOUS);
                        localBroadcastManager.sendBroadcast(intentLast);
                        break;
                    case "music.notify.next":
                        Intent intentNext = new Intent("action.media.button.press");
                        intentNext.putExtra("keycode", KeyEvent.KEYCODE_MEDIA_NEXT);
                        localBroadcastManager.sendBroadcast(intentNext);
                        break;
                    case "music.notify.collect":
                        collectCurrentSong();
                        break;
                    case "music.notify.clear":
                        MusicNotifier.getInstance().hideMusicNotification();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * System volume changes resume burning while the burn helper reports it is playing; other
     * volume changes are ignored.
     */
    private final BroadcastReceiver volumeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action != null && action.equals("android.media.VOLUME_CHANGED_ACTION")) {
                if (burnHelper != null && burnHelper.isPlaying) {
                    burnHelper.resumeBurning();
                }
            }
        }
    };

    /**
     * Handles media keys that arrive as in-app broadcasts, from MediaButtonReceiver or from
     * notifyReceiver. Nothing happens unless there is a current song and the music player is
     * active.
     */
    private final BroadcastReceiver mediaKeyReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (locked) return;
            final String action = intent.getAction();

            if (action != null && action.equals("action.media.button.press")) {

                int keyCode = intent.getIntExtra("keycode", -1);
                Logger2.warn("keyCode", "keyCode" + keyCode);
                N2Application.getInstance().getDeviceInfo();
                switch (keyCode) {
                    case KeyEvent.KEYCODE_MEDIA_NEXT:
                        Logger2.warn("keyCode", "keyCode KEYCODE_MEDIA_NEXT");
                        if (!locked) {
                            if (getCurrentMusic() != null && (getMusicPlayer().isActive())) {
                                Logger2.warn("keyCode", "keyCode playNextMusic");
                                playNextMusic();
                            }
                        }
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    case KeyEvent.KEYCODE_HEADSETHOOK:
                    case KeyEvent.KEYCODE_MEDIA_PLAY:
                    case KeyEvent.KEYCODE_MEDIA_PAUSE:
                        Logger2.warn("keyCode", "keyCode KEYCODE_HEADSETHOOK");
                        if (!locked) {
                            if (getCurrentMusic() != null && (getMusicPlayer().isActive())) {
                                Logger2.trace("MusicPlayer  MediaBtnReceiver doPlayBtn");

                                // Play and pause keys are ignored when the music service user id
                                // or token is empty. Next and previous do not check this.
                                if (TextUtils.isEmpty(KuGouApi.getInstance().getUserId(N2Service.this))
                                        || TextUtils.isEmpty(KuGouApi.getInstance().getToken2(N2Service.this))) {
                                    Logger2.warn("KAI_RESUME", "酷狗未登录");
                                    break;
                                }

                                // Explicit PLAY and PAUSE set a state instead of toggling: PAUSE
                                // only fades out a playing track, and PLAY stops the radio and
                                // fades in only when paused. PLAY_PAUSE and HEADSETHOOK toggle.
                                if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                                    if (keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                                        if (getMusicPlayer().isPlaying()) {
                                            getMusicPlayer().setPausedByTransientLoss(false);
                                            getMusicPlayer().pauseAndFadeOut();
                                        }
                                    } else if (!getMusicPlayer().isPlaying()) {
                                        stopRadio();
                                        getMusicPlayer().startAndFadeIn();
                                    }
                                    mainHandler.removeMessages(46);
                                    mainHandler.sendEmptyMessage(46);
                                } else {
                                    togglePlayPause();
                                }
                            }
                        }
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                        Logger2.warn("keyCode", "keyCode KEYCODE_MEDIA_PREVIOUS");
                        if (!locked) {
                            if (getCurrentMusic() != null && (getMusicPlayer().isActive())) {
                                Logger2.warn("keyCode", "keyCode MusicPlayerPlay");
                                playPreviousMusic();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Filled by loadLocalCache from the cached login response. isBoundDevice searches deviceMsgs,
     * so it finds nothing before the cache has been loaded.
     */
    private List<DeviceTypeMsgProto.DeviceTypeMsg> deviceTypeMsgs = new ArrayList<>();
    private List<DeviceMsgProto.DeviceMsg> deviceMsgs = new ArrayList<>();
    /**
     * Length of the popup gif in ms, read by showGif to time the switch to the still image; reset
     * to 0 before each load.
     */
    private int gifDuration = 0;
    /**
     * Handles the popup messages 1537–1539 and holds the service only through a weak reference.
     */
    private final ServiceHandler serviceHandler = new ServiceHandler(this);

    @Override
    public void onCreate() {
        Logger2.traceTagged("zqm", "N2Service onCreate");
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        burnHelper = LeoBurnUtils.getInstance(N2Application.getInstance());
        init();
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager notificationManager = (NotificationManager)
                    getSystemService(NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                if (notificationManager.getNotificationChannel("0x102") == null)
                    MusicNotifier.getInstance().createClockChannel(N2Application.getInstance());
            }
        }
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger2.traceTagged("zqm", "N2Service onBind");
        return this.binder;
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        Logger2.traceTagged("zqm", "N2Service onUnbind");
        if (stopOnUnbind) {
            stopService();
            disconnectDevice();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger2.traceTagged("zqm", "N2Service onStartCommand");
        if (getBleManager() != null) {
            getBleManager().isHeadsetBluetoothConnected();
        }
        String url = "";
        boolean isPlay;
        boolean isCollect;
        PlayableTrack track;
        try {
            Bundle data = intent.getBundleExtra("bundle");
            isPlay = data.getBoolean("isPlay", false);
            isCollect = data.getBoolean("isCollect", false);
            track = (PlayableTrack) data.getSerializable("music");
            url = data.getString("url");
        } catch (Exception e) {
            track = null;
            isPlay = false;
            isCollect = false;
        }
        Notification notification;
        if (track != null)
            notification = MusicNotifier.getInstance().buildMusicNotification(isPlay, isCollect, track, url);
        else
            notification = MusicNotifier.getInstance().buildMusicNotification(false, false, null, "");
        startForeground(16, notification);
        return START_STICKY;
    }

    /**
     * Registers the receivers and the system Bluetooth listener. bleResponseReceiver,
     * mediaKeyReceiver, the bpm, N2 player, music, user data, download and notify receivers go
     * through the local manager; headset, control, network and volume use the context.
     * unregisterReceivers mirrors the same split, so a receiver moved to the other kind must
     * change in both places.
     */
    private void init() {
        initMediaRouter();
        SystemBluetoothManager.getInstance().init(N2Application.getInstance());
        Logger2.traceTagged("zqm", "N2Service init");
        Nammu.init(getApplicationContext());

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.priderio.app.n2.bluetooth.response");
        filter.addAction("com.priderio.app.n2.bluetooth.ota.response");
        filter.addAction("com.priderio.app.n2.bluetooth.onDescriptorWrite");
        filter.addAction("com.draritra.action.BAT_INFO");
        filter.addAction("com.draritra.action.DEV_INFO");
        localBroadcastManager.registerReceiver(bleResponseReceiver, filter);

        registerHeadsetReceiver();
        localBroadcastManager.registerReceiver(mediaKeyReceiver, new IntentFilter("action.media.button.press"));

        IntentFilter filterPlayer = new IntentFilter();
        filterPlayer.addAction("bpm_music_play");
        filterPlayer.addAction("bpm_music_stop");
        filterPlayer.addAction("bpm_music_pause");
        filterPlayer.addAction("bpm_music_resue");
        filterPlayer.addAction("set_bpm_speed");
        localBroadcastManager.registerReceiver(bpmReceiver, filterPlayer);

        IntentFilter filterN2Player = new IntentFilter();
        filterN2Player.addAction("n2_music_play");
        filterN2Player.addAction("n2_music_stop");
        filterN2Player.addAction("n2_music_pause");
        filterN2Player.addAction("n2_music_resue");
        filterN2Player.addAction("n2_music_repeat");
        filterN2Player.addAction("n2_music_update_play_status");
        filterN2Player.addAction("n2_music_seekto");
        localBroadcastManager.registerReceiver(n2PlayerReceiver, filterN2Player);

        IntentFilter filterCtrl = new IntentFilter();
        filterCtrl.addAction("exitbtn.onclick");
        filterCtrl.addAction("music.playbtn.onclick");
        filterCtrl.addAction("music.stop.onclick");
        filterCtrl.addAction("music.nextbtn.onclick");
        filterCtrl.addAction("previousbtn.onclick");
        filterCtrl.addAction("collectedbtn.onclick");
        registerReceiver(controlReceiver, filterCtrl);

        IntentFilter filterMusic = new IntentFilter();
        filterMusic.addAction("action.music.player");
        filterMusic.addAction("action.course.player.notification");
        localBroadcastManager.registerReceiver(musicPlayerReceiver, filterMusic);

        IntentFilter networkITF = new IntentFilter();
        networkITF.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkReceiver, networkITF);

        IntentFilter userITF = new IntentFilter();
        userITF.addAction("action.user.data.changed");
        localBroadcastManager.registerReceiver(userDataReceiver, userITF);

        IntentFilter downloadITF = new IntentFilter();
        downloadITF.addAction("download.task.Listener.onSuccess");
        localBroadcastManager.registerReceiver(downloadReceiver, downloadITF);

        registerReceiver(volumeReceiver, new IntentFilter("android.media.VOLUME_CHANGED_ACTION"));

        IntentFilter notifyITF = new IntentFilter();
        notifyITF.addAction("music.notify.clear");
        notifyITF.addAction("music.notify.collect");
        notifyITF.addAction("music.notify.last");
        notifyITF.addAction("music.notify.play.pause");
        notifyITF.addAction("music.notify.next");
        localBroadcastManager.registerReceiver(notifyReceiver, notifyITF);

        // Message 46 registers the media button receiver on the main looper.
        mainHandler.removeMessages(46);
        mainHandler.sendEmptyMessage(46);

        SystemBluetoothManager.getInstance().addListener(systemBtListener);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Logger2.traceTagged("zqm", "N2Service onTaskRemoved");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.traceTagged("zqm", "N2Service onDestroy ");
        MusicNotificationManager.getInstance(N2Application.getInstance()).removeAllNotifications();
        SystemBluetoothManager.getInstance().removeListener(systemBtListener);
        SystemBluetoothManager.getInstance().stop();
        unregisterReceivers();
        if (bleManager != null) {
            Logger2.warn("N2Service", "onDestroy");
            bleManager.close("");
        }
        stopMusic();
        stopAll();
        mediaRouter = null;
        N2Application.getInstance().setDeviceInfo(null);
        BluetoothClientControl.setConnection(5);
    }

    /**
     * Each receiver must have been registered by init(); unregistering one that was never
     * registered throws, so init and this method must list the same receivers.
     */
    private void unregisterReceivers() {
        localBroadcastManager.unregisterReceiver(bleResponseReceiver);
        localBroadcastManager.unregisterReceiver(n2PlayerReceiver);
        localBroadcastManager.unregisterReceiver(bpmReceiver);
        localBroadcastManager.unregisterReceiver(musicPlayerReceiver);
        localBroadcastManager.unregisterReceiver(mediaKeyReceiver);
        localBroadcastManager.unregisterReceiver(userDataReceiver);
        localBroadcastManager.unregisterReceiver(downloadReceiver);
        unregisterReceiver(headsetPlugReceiver);
        unregisterReceiver(controlReceiver);
        unregisterReceiver(networkReceiver);
        unregisterMediaButton();
        unregisterReceiver(volumeReceiver);
        localBroadcastManager.unregisterReceiver(notifyReceiver);
    }

    @Override
    protected BleManager<IManagerCallbacks> initializeManager() {
        Logger2.traceTagged("N2Bluetooth", "N2Service initializeManager");
        bleManager = new IBleManager(this);
        bleManager.setGattCallbacks(this);
        return bleManager;
    }

    /**
     * Both setters do nothing while no BLE manager exists, so a callback set too early is lost.
     */
    public void setE1026Callback(E1026Callback e1026Callback) {
        if (bleManager != null)
            bleManager.setE1026(e1026Callback);
    }

    public void setE1026OtaCallback(E1026OTACallback e1026OtaCallback) {
        if (bleManager != null)
            bleManager.setE1026Ota(e1026OtaCallback);
    }

    public ECS3001TCallback getEcs3001tCallback() {
        if (bleManager != null) {
            return bleManager.getECS3001T();
        }

        return null;
    }

    /**
     * The heart-rate position, step value and raw command callbacks are only logged here; commands
     * are decoded from the response broadcast instead.
     */
    @Override
    public void onHRSensorPositionFound(BluetoothDevice device, String position) {
        Logger2.traceTagged("N2Bluetooth", "N2Service onHRSensorPositionFound position = " + position);
    }

    @Override
    public void onHRStepValueReceived(BluetoothDevice device, int value) {
        Logger2.traceTagged("N2Bluetooth", "N2Service onHRStepValueReceived value = " + value);
    }

    @Override
    public void onCmdReceived(BluetoothDevice device, byte[] value) {
        Logger2.traceTagged("N2Bluetooth", "N2Service onCmdReceived v = " + HexUtils.bytesToHex(value));
    }

    @Override
    public void onDeviceDisconnected(BluetoothDevice device) {
        super.onDeviceDisconnected(device);
        ScanDeviceInfo deviceInfo = N2Application.getInstance().getDeviceInfo();
        if (deviceInfo != null && deviceInfo.getProductType() == ProductType.ES602.getType()) {
            if (localBroadcastManager == null)
                localBroadcastManager = LocalBroadcastManager.getInstance(this);
            return;
        }
        if (getBleManager().getmBluetoothGatt(device.getAddress()) == null) return;
        if (mainHandler != null) mainHandler.removeMessages(1245);
        Logger2.warn("N2Bluetooth", "onDeviceDisconnected=======================");

        if (!getBleManager().isConnected()) {
            getSilentUpgradeUtil().reset();
            N2Application.getInstance().setDeviceConfig(null);
            N2Application.getInstance().setHeartRate(-1L);
            N2Application.getInstance().getStateStore().setVolume(0);
        }

        if (localBroadcastManager == null)
            localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // The disconnect broadcast and connection state 0 are sent even when another link keeps
        // the BLE manager connected.
        localBroadcastManager.sendBroadcast(new Intent("com.priderio.app.smartheadset.android.ble.disconnect"));
        BluetoothClientControl.setConnection(0);
    }

    @Override
    public void onLinklossOccur(BluetoothDevice device) {
        super.onLinklossOccur(device);
        Logger2.warn("N2Bluetooth", "onLinklossOccur=======================");
        if (!getBleManager().isConnected()) {
            if (getCurrentMusic() != null && getCurrentMusic().getQuality() != null) {
                getMusicPlayer().stop();
            }
            N2Application.getInstance().setHeartRate(-1L);
            N2Application.getInstance().getStateStore().setVolume(0);
        }

        if (localBroadcastManager == null)
            localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.sendBroadcast(new Intent("com.priderio.app.smartheadset.android.ble.disconnect"));
    }

    @Override
    public void onServicesDiscovered(BluetoothDevice device, boolean optionalServicesFound) {
        super.onServicesDiscovered(device, optionalServicesFound);
        if (localBroadcastManager == null)
            localBroadcastManager = LocalBroadcastManager.getInstance(this);
    }

    @Override
    public void onDeviceConnected(BluetoothDevice device) {
        getSilentUpgradeUtil().reset();
        super.onDeviceConnected(device);
        if (localBroadcastManager == null) localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.sendBroadcast(new Intent("com.priderio.app.smartheadset.android.ble.connected"));
        ScanDeviceInfo deviceInfo = N2Application.getInstance().getDeviceInfo();
        if (deviceInfo != null && deviceInfo.getProductType() == ProductType.ES602.getType()) return;
        N2Application.getInstance().getStateStore().setDevice(device);
        Logger2.traceTagged("N2Bluetooth", "onDeviceConnected");
        Logger2.warn("KAI_BLE", device.getAddress());
        BluetoothClientControl.saveDeviceInfo();
        BluetoothClientControl.setConnection(2);
        // The burn manager is told about the connection with the normalised address and the device
        // name.
        BurnManager.getInstance(N2Application.getInstance()).onBurnResult(AppUtils.normalizeAddress(device.getAddress()), device.getName(), true, true);
    }

    /**
     * State 2 is set by BLE onDeviceConnected and by the SPP listener's onConnected, so this also
     * counts SPP links that the BLE isConnected() does not see.
     */
    public boolean isDeviceConnected() {
        if (BluetoothClientControl.getConnection() == 2) return true;
        else return isConnected();
    }

    @Override
    public void onHRValueReceived(BluetoothDevice device, int value) {
        Logger2.traceTagged("N2Bluetooth", "onHRValueReceived value = " + value);
        N2Application.getInstance().setHeartRate((long) value);
        sendHeartRateBroadcast();
    }

    private void sendHeartRateBroadcast() {
        Intent intent = new Intent("com.priderio.app.smartheadset.android.n2.heartrate");
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Sets a one-shot-style callback and sends AA 00 to the current device. The reply, or any
     * other data that reaches the callback, ends in exactly one checkFirmwareUpdate call.
     */
    public void checkE1026Version() {
        setE1026Callback(new E1026Callback() {
            @Override
            public void onDataReceived(String address, byte[] data) {
                int version = N2Application.getInstance().getStateStore().getFirmwareVersion();
                // A valid reply starts with 0xAA, 0x00 and has at least 11 bytes. Each version
                // byte is printed in hex and read back as decimal: bytes 21 05 10 give 21*10000 +
                // 5*100 + 10 = 210510.
                if (data != null && data.length >= 11 && (data[0] & 0xFF) == 0xAA && data[1] == 0) {
                    int currentTime = Integer.parseInt(Integer.toHexString(data[4] & 0xFF)) * 10000
                            + Integer.parseInt(Integer.toHexString(data[5] & 0xFF)) * 100
                            + Integer.parseInt(Integer.toHexString(data[6] & 0xFF));

                    int upTime = Integer.parseInt(Integer.toHexString(data[8] & 0xFF)) * 10000
                            + Integer.parseInt(Integer.toHexString(data[9] & 0xFF)) * 100
                            + Integer.parseInt(Integer.toHexString(data[10] & 0xFF));
                    // When both versions are nonzero the smaller one is used; if either is 0 the
                    // stored firmware version is kept.
                    if (upTime != 0 && currentTime != 0) {
                        if (currentTime <= upTime) {
                            version = currentTime;
                        } else {
                            version = upTime;
                        }
                    }

                    checkFirmwareUpdate(version);
                    return;
                }
                checkFirmwareUpdate(version);
            }
        });
        if (getBleManager() != null) getBleManager().getVersionE1026Cmd(getBleManager().mCurrConnectDeviceAddress, new byte[]{(byte) 0xAA, (byte) 0x00});
    }

    /**
     * Marks sync as not done and stores the version before asking the server. On success a cached
     * firmware info means an update is announced and sync is marked done; otherwise the
     * latest-version broadcast is sent. A failure leaves sync not done.
     */
    public void checkFirmwareUpdate(int value) {
        N2Application.getInstance().setSyncDone(false);
        if (N2Application.getInstance().getStateStore() != null) {
            N2Application.getInstance().getStateStore().setFirmwareVersion(value);
        }

        ApiRequests.checkDeviceVersion(value, new UrlCallback() {
            @Override
            public void onFailure() {
                N2Application.getInstance().setSyncDone(false);
            }

            @Override
            public void onSuccess(String url) {
                if (N2Application.getInstance().getFirmwareInfo() != null) {
                    if (localBroadcastManager != null)
                        localBroadcastManager.sendBroadcast(new Intent("com.priderio.music.app.smart.update.device.version.value"));
                    N2Application.getInstance().setSyncDone(true);

                } else {
                    if (localBroadcastManager != null)
                        localBroadcastManager.sendBroadcast(new Intent("action.ota.is.latest"));
                }
            }
        });
    }

    /**
     * True for the five E1026 product types; false when there is no device info.
     */
    public boolean isE1026() {
        ScanDeviceInfo deviceInfo = N2Application.getInstance().getDeviceInfo();
        return deviceInfo != null && (deviceInfo.getProductType() == ProductType.E1026_PRODUCT.getType() || deviceInfo.getProductType() == ProductType.E1026_NUBIA.getType() || deviceInfo.getProductType() == ProductType.E1026_PLUS_PRODUCT.getType()
                || deviceInfo.getProductType() == ProductType.E1026_NUBIAPODS_EN_PRODUCT.getType() || deviceInfo.getProductType() == ProductType.E1026_PLUE_WQF.getType());
    }

    /**
     * Created once per service. Its listener maps each upgrade step onto a BLE command: a checked
     * file sends upgrade info, a restart sends start with index and offset, each packet is sent as
     * data, and the last packet triggers the end command.
     */
    private SilentUpgradeUtil getSilentUpgradeUtil() {
        if (silentUpgradeUtil == null) {
            silentUpgradeUtil = new SilentUpgradeUtil(this.getApplicationContext(), new SilentUpgradeUtil.UpgradeListener() {
                @Override
                public void onFileChecked(boolean success) {
                    if (success) {
                        getBleManager().sendSilentUpgradeInfoCmd();
                    }
                }

                @Override
                public void onUpgradeFinished() {
                    // After an upgrade finishes, the info command is sent again in 60 s unless an
                    // OTA response with CMD 82 or a disconnect removes message 1245 first.
                    if (mainHandler != null) {
                        mainHandler.removeMessages(1245);
                        mainHandler.sendEmptyMessageDelayed(1245, 60000L);
                    }
                }

                @Override
                public void onRestartUpgrade(int index, long offset, byte[] offsetBytes) {
                    getBleManager().sendSilentUpgradeStartCmd(index, offset, offsetBytes);
                }

                @Override
                public void onPacketReady(int index, byte[] data) {
                    getBleManager().sendSilentUpgradeSendDataPacketsCmd(index, data);
                }

                @Override
                public void onAllPacketsSent() {
                    getBleManager().sendSilentUpgradeOverCmd();
                }
            });
        }
        return silentUpgradeUtil;
    }

    /**
     * Only tasks of type upgrade start the upgrade file check; other finished downloads are
     * ignored here.
     */
    private void onDownloadSuccess(com.draritra.n2.download.db.model.DownloadTask task) {
        if (task != null && "upgrade".equals(task.getType())) {
            getSilentUpgradeUtil().checkUpgradeFile();
        }
    }

    public boolean isBleConnected() {
        return isConnected();
    }

    /** Whether Bluetooth (and, where needed, location) is ready; the update screens ask as they close. */
    public boolean isBluetoothEnabled() {
        return BluetoothClientControl.isBluetoothReady();
    }

    /**
     * Created on first use with a Handler on the calling thread; pauseRunning discards it so a new
     * one is built next time.
     */
    private SportDataReporter getSportDataReporter() {
        if (sportDataReporter == null) {
            sportDataReporter = new SportDataReporter(this, new Handler());
        }
        return sportDataReporter;
    }

    /**
     * Called wherever a course is ended by music playback, and by stopCourse.
     */
    private void pauseRunning() {
        Logger2.traceTagged("zqm", "pause Running");
        getSportDataReporter().stop();
        // A stopped reporter does not sample again; the next sample makes a new one.
        sportDataReporter = null;
    }

    /**
     * Created on first use. getCourse and getCourseState read through it, so asking for the course
     * also creates the player.
     */
    public CoursePlayer getCoursePlayer() {
        if (coursePlayer == null) {
            coursePlayer = new CoursePlayer(this);
        }
        return coursePlayer;
    }

    public DownloadTask getCourse() {
        return getCoursePlayer().getCourse();
    }

    public DownloadTask.TaskStatus getCourseState() {
        return getCoursePlayer().getState();
    }

    public void stopAll() {
        stopCourse();
    }

    /**
     * complete() is skipped when the course is waiting or already complete. The reporter is
     * stopped and the course released in every case.
     */
    public void stopCourse() {
        if (DownloadTask.TaskStatus.WAIT != getCoursePlayer().getState()
                && DownloadTask.TaskStatus.COMPLETE != getCoursePlayer().getState()) {
            getCoursePlayer().complete();
        }
        pauseRunning();
        releaseCourse();
    }

    public void addSong(PlayableTrack song) {
        getMusicPlayer().addSong(song);
    }

    /**
     * Stores the list and positions before playing, because playCurrentList and message 1299 read
     * them from these fields.
     */
    public void playMusicList(List<PlayableTrack> musics, int id, int position) {
        Logger2.trace("MusicPlayer playMusicList ");
        playlist = musics;
        playlistIndex = id;
        songIndex = position;
        playCurrentList();
    }

    /**
     * A running course is completed and the device told to leave exercise mode before music
     * starts. A first track without quality stops the player first. The play status is reset to
     * -1, and the list is saved when its selected song is not known to the player.
     */
    public void playCurrentList() {
        if (getCoursePlayer().isStarted()) {
            getCoursePlayer().complete();
            pauseRunning();
            releaseCourse();
            MusicNotificationManager.getInstance(N2Application.getInstance()).removeRunningNotification();
            getBleManager().sendN2ExerciseSwitch(false);
        }
        // songIndex must be below the list size for the save check; the play call itself still
        // receives whatever indices were stored.
        if (playlist != null && playlist.size() > 0 && playlist.get(0).getQuality() == null) {
            getMusicPlayer().stop();
        }
        getBleManager().setPlayStatue(-1);
        if (playlist != null && playlist.size() > songIndex) {
            if (!getMusicPlayer().containsSong(playlist, playlist.get(songIndex))) {
                N2Application.getInstance().getPlaylistManager().saveMusicListAsync(playlist);
            }
        }
        stopRadio();
        getMusicPlayer().play(playlist, playlistIndex, songIndex);
        mainHandler.removeMessages(46);
        mainHandler.sendEmptyMessage(46);
    }

    /**
     * Returns false only when there is no next song. Both branches of the URL check call
     * doPlayNext, so every next song is played whether or not it has a URL and info.
     */
    public boolean playNextMusic() {
        if (getMusicPlayer().getNextSong() == null) {
            return false;
        } else {
            getMusicPlayer().getNextSong();
            if (getMusicPlayer().getNextSong().getSongUrl() != null && !"".equals(getMusicPlayer().getNextSong().getSongUrl()) && getMusicPlayer().getNextSong().getInfo() != null) {
                doPlayNext();
            } else {
                doPlayNext();
            }
        }
        return true;
    }

    /**
     * Ends a running course, stops the radio, resets the device play status to -1 and marks the
     * player as playing before moving on; message 46 then registers the media button receiver
     * again.
     */
    private void doPlayNext() {
        if (getCoursePlayer().isStarted()) {
            getCoursePlayer().complete();
            pauseRunning();
            MusicNotificationManager.getInstance(N2Application.getInstance()).removeRunningNotification();
            releaseCourse();
            getBleManager().sendN2ExerciseSwitch(false);
        }
        stopRadio();
        getBleManager().setPlayStatue(-1);
        getMusicPlayer().setPlaying(true);
        getMusicPlayer().playNext();
        mainHandler.removeMessages(46);
        mainHandler.sendEmptyMessage(46);
    }

    /**
     * Clears both fade flags so the pause is not treated as transient, then fades out only if
     * something is playing.
     */
    public void pauseMusic() {
        getMusicPlayer().setPausedByTransientLoss(false);
        getMusicPlayer().setPauseAfterFade(false);
        boolean isplaying = isPlaying();
        if (isplaying) {
            getMusicPlayer().setPlaying(true);
            getMusicPlayer().pauseAndFadeOut();
        }
    }

    /**
     * Music starts fading in before a running course is completed and the device is told to leave
     * exercise mode.
     */
    public void resumeMusic() {
        stopRadio();
        getMusicPlayer().startAndFadeIn();
        if (getCoursePlayer().isStarted()) {
            getCoursePlayer().complete();
            MusicNotificationManager.getInstance(N2Application.getInstance()).removeRunningNotification();
            pauseRunning();
            getBleManager().sendN2ExerciseSwitch(false);
        }
        mainHandler.removeMessages(46);
        mainHandler.sendEmptyMessage(46);
    }

    public void setRepeatMode(int mode) {
        getMusicPlayer().setRepeatMode(mode);
    }

    public int getPosition() {
        return (int) getMusicPlayer().getPosition();
    }

    /**
     * Does nothing when the player is in WAIT or STOP, so in those states the notification is left
     * in place as well.
     */
    public void stopMusic() {
        if (getMusicPlayer().getPlayState() == MusicPlayer.PlayState.WAIT
                || getMusicPlayer().getPlayState() == MusicPlayer.PlayState.STOP) return;
        getMusicPlayer().setPauseAfterFade(false);
        getMusicPlayer().stop();
        getMusicPlayer().setPausedByTransientLoss(false);
        MusicNotificationManager.getInstance(N2Application.getInstance()).removeMusicNotification();
    }

    public PlayableTrack getCurrentMusic() {
        return getMusicPlayer().getCurrentSong();
    }

    public String getPlayerState() {
        return getMusicPlayer().getState();
    }

    public void seekTo(int value) {
        getMusicPlayer().seekTo(value);
    }

    public boolean isPlaying() {
        return getMusicPlayer().isPlaying();
    }

    public long getCurrentPosition() {
        return getMusicPlayer().getPosition();
    }

    public long getDuration() {
        return getMusicPlayer().getDuration();
    }

    /**
     * Shared by notification clicks and toggle keys. Pausing clears the transient-loss flag so the
     * pause is not undone automatically; starting stops the radio first.
     */
    private void togglePlayPause() {
        if (getMusicPlayer().isPlaying()) {
            getMusicPlayer().setPausedByTransientLoss(false);
            getMusicPlayer().pauseAndFadeOut();
        } else {
            stopRadio();
            getMusicPlayer().startAndFadeIn();
        }
        mainHandler.removeMessages(46);
        mainHandler.sendEmptyMessage(46);
    }

    /**
     * At index 0 the last song of the playlist is checked, as the previous track wraps to it.
     * Otherwise the track before the current one is checked. A track with a URL and info plays
     * offline; any other needs the network, and the method returns false without switching when
     * offline.
     */
    public boolean playPreviousMusic() {
        if (getMusicPlayer().getPlaylistIndex() == 0) {
            int lastSong;
            lastSong = getMusicPlayer().getPlaylist().size();

            if (getMusicPlayer().getPlaylist().get(lastSong - 1).getSongUrl() != null && !"".equals(getMusicPlayer().getPlaylist().get(lastSong - 1).getSongUrl()) &&
                    getMusicPlayer().getPlaylist().get(lastSong - 1).getInfo() != null) {
                doPlayPrevious();
                return true;
            } else {
                // switching songs is not allowed without network
                if (!NetworkUtils.isNetworkAvailable(this)) return false;
                doPlayPrevious();
                return true;
            }

        } else {
            int lastSong = getMusicPlayer().getPlaylistIndex() - 1;

            // For tracks other than the first, URLs equal to 200102 or 200103 are treated as
            // needing the network, like a missing URL.
            if (getMusicPlayer().getPlaylist().get(lastSong).getSongUrl() != null
                    && !"".equals(getMusicPlayer().getPlaylist().get(lastSong).getSongUrl())
                    && getMusicPlayer().getPlaylist().get(lastSong).getInfo() != null
                    && !getMusicPlayer().getPlaylist().get(lastSong).getSongUrl().equals("200102")
                    && !getMusicPlayer().getPlaylist().get(lastSong).getSongUrl().equals("200103")) {
                doPlayPrevious();
                return true;
            } else {
                // switching songs is not allowed without network
                if (!NetworkUtils.isNetworkAvailable(this)) return false;
                doPlayPrevious();
                return true;
            }
        }
    }

    /**
     * Synchronized on the service. Unlike doPlayNext it does not end a course or register the
     * media button receiver again.
     */
    private synchronized void doPlayPrevious() {
        stopRadio();
        getBleManager().setPlayStatue(-1);
        getMusicPlayer().setPlaying(true);
        getMusicPlayer().playPrevious();
    }

    /**
     * Created on first use. Every call sets course play to false, so any caller that only reads
     * state also clears that flag.
     */
    public MusicPlayer getMusicPlayer() {
        if (musicPlayer == null) {
            musicPlayer = new MusicPlayer(this);
        }
        musicPlayer.setCoursePlay(false);
        return musicPlayer;
    }

    /**
     * A null URL is ignored. The speed reset happens while bpmPlaying may still be false, in which
     * case setBpmPlaySpeed returns without touching the native player; the status loop starts 100
     * ms after opening.
     */
    private void playBpmMusic(String url) {
        Logger2.traceTagged("zqm", "N2Service playBpmMusic");
        if (url == null) return;
        setBpmPlaySpeed(1.0f);
        Open(url);
        this.handler.postDelayed(this.progressRunnable, 100);
        this.bpmPlaying = true;
    }

    /**
     * Toggles native playback without checking bpmPlaying, then restarts the status loop and marks
     * tempo playback as running.
     */
    private void resumeBpmMusic() {
        Logger2.traceTagged("zqm", "N2Service resueBpmMusic");
        UpdateStatus();
        PlayPause();
        this.handler.postDelayed(this.progressRunnable, 100);
        this.bpmPlaying = true;
    }

    /**
     * Only acts while tempo playback is running; PlayPause toggles the native player, so a second
     * stop cannot restart it.
     */
    private void stopBpmMusic() {
        if (!this.bpmPlaying) return;
        Logger2.traceTagged("zqm", "N2Service stopBpmMusic");
        UpdateStatus();
        PlayPause();
        Logger2.traceTagged("zqm", "stopBpmMusic playing = false");
        this.bpmPlaying = false;
    }

    /**
     * Speed changes apply only while tempo playback runs; exceptions from the native call are
     * printed and swallowed.
     */
    private void setBpmPlaySpeed(float speed) {
        try {
            if (!this.bpmPlaying) return;
            Logger2.traceTagged("zqm", "N2Service setBpmPlaySpeed sp = " + speed);
            SetSpeed1(speed);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The popup is on only when the stored flag equals "true", ignoring case; the empty default
     * keeps it off.
     */
    private boolean isPopupEnabled() {
        return ((String) SharedPrefs.getInstance().get(N2Application.getInstance(), "experiment_popup_switch", "")).equalsIgnoreCase("true");
    }

    /**
     * Offline play records are dropped, not queued; the upload has no callback.
     */
    private void addPlayRecord(long id) {
        if (!NetworkUtils.isNetworkAvailable(N2Application.getInstance()))
            return;
        ApiRequests.addPlayRecord(id, null);
    }

    /**
     * Runs through message 46 on the main looper. The audio manager and component are created once
     * and kept for unregisterMediaButton.
     */
    private void registerMediaButton() {
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        if (audioManager == null) {
            return;
        }
        if (mediaButtonComponent == null) {
            mediaButtonComponent = new ComponentName(getPackageName(), MediaButtonReceiver.class.getName());
        }
        if (mediaButtonComponent == null) return;
        audioManager.registerMediaButtonEventReceiver(mediaButtonComponent);
    }

    private void unregisterMediaButton() {
        if (audioManager != null && mediaButtonComponent != null) {
            audioManager.unregisterMediaButtonEventReceiver(mediaButtonComponent);
        }
    }

    /**
     * Each call creates a new receiver and overwrites the field, so only the most recent one is
     * unregistered on destroy.
     */
    private void registerHeadsetReceiver() {
        headsetPlugReceiver = new HeadsetPlugReceiver();
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(headsetPlugReceiver, filter);
    }

    /**
     * The radio player is never created in this class, so this only stops one that was set
     * elsewhere.
     */
    public void stopRadio() {
        if (this.playbackController != null)
            this.playbackController.stop();
    }

    public void setEss6001tCallback(ESS6001TCallBackData essCallback) {
        if (sppUtil != null)
            sppUtil.setCallBackData(essCallback);
    }

    /**
     * Disconnects and drops the SPP client. For ES901 products the app's visibility-changed flag
     * is cleared as well.
     */
    public void closeSpp() {
        if (sppManager != null)
            sppManager.disconnect();
        sppManager = null;
        ScanDeviceInfo deviceInfo = N2Application.getInstance().getDeviceInfo();
        if (deviceInfo != null && (deviceInfo.getProductType() == ProductType.ES901.getType() || deviceInfo.getProductType() == ProductType.ES901_EQ.getType())) {
            N2Application.getInstance().setOnVisibilityChanged(false);
        }
    }

    private BeansControl.ConnectListener createSppListener() {
        return new BeansControl.ConnectListener() {
            @Override
            public void onConnected(BluetoothDevice devie) {
                // Connection state 2 is set before device info is checked, so isDeviceConnected
                // reports true even when no device info exists.
                BluetoothClientControl.setConnection(2);
                Logger2.traceTagged("KAI_MySpp", "连接成功-->" + devie.getAddress());
                ScanDeviceInfo deviceInfo = N2Application.getInstance().getDeviceInfo();
                if (deviceInfo == null) return;
                if (DeviceUtils.needsLegacyCompat(deviceInfo)) {
                    // The sleep-monitor query is sent 200 ms after connecting, on the main looper, and
                    // only for devices that need the legacy path.
                    new Handler(Looper.getMainLooper()).postDelayed(
                            () -> sendInitialCommand(), 200);
                }
            }

            // Sent through getSppManager(), so it reaches whichever client is current when the 200
            // ms delay ends.
            private void sendInitialCommand() {
                byte[] query = CommandBuilder.buildSleepMonitorQuery();
                getSppManager().send(query);
            }

            @Override
            public void onDisconnected(BluetoothDevice devie) {
                // A disconnect resets the service link and connection state. ES901 also stores the
                // string "null" as its version and clears the visibility flag, and any popup is
                // dismissed.
                BluetoothClientControl.resetService(N2Service.this);
                BluetoothClientControl.setConnection(0);
                Logger2.traceTagged("KAI_MySpp", "断开连接-->" + devie.getAddress());
                ScanDeviceInfo deviceInfo = N2Application.getInstance().getDeviceInfo();
                if (deviceInfo != null && (deviceInfo.getProductType() == ProductType.ES901.getType() || deviceInfo.getProductType() == ProductType.ES901_EQ.getType())) {
                    SharedPrefs.getInstance().put(N2Application.getInstance(), "sp_set_es901_version_str", "null");
                    N2Application.getInstance().setOnVisibilityChanged(false);
                }
                N2Service.this.dismissPopup();
            }

            @Override
            public void onConnectFailed(String des) {
                BluetoothClientControl.resetService(N2Service.this);
                BluetoothClientControl.setConnection(0);
                Logger2.traceTagged("KAI_MySpp", "连接失败-->" + des);
            }

            @Override
            public void onDataReceived(byte[] data) {
                Logger2.traceTagged("KAI_MySpp", "received-->" + ByteUtils.bytesToHex(data));
                ScanDeviceInfo deviceInfo = N2Application.getInstance().getDeviceInfo();
                if (deviceInfo == null) {
                    return;
                }
                ProductType product = ProductType.getByValue(deviceInfo.getProductType());
                switch (product) {
                    case ESS3001T:
                    case ESS3001P:
                        Intent intent = new Intent("action.ess3001t.data.notify");
                        intent.putExtra("data", data);
                        localBroadcastManager.sendBroadcast(intent);

                        // For ESS3001T/P the fourth byte also selects extra broadcasts: 0x64–0x67
                        // go out as operate-set data, and 0x62 or 0x63 as auto-play status, both
                        // besides the general notify broadcast.
                        if (data != null && data.length > 3 && (((data[3] & 0xff) == 0x64)
                                || (data[3] & 0xff) == 0x65
                                || (data[3] & 0xff) == 0x66
                                || (data[3] & 0xff) == 0x67)) {

                            Intent intentOperate = new Intent("action.intent.operate.set");
                            intentOperate.putExtra("operateData", data);
                            N2Application.getInstance().sendLocalBroadcast(intentOperate);
                        }

                        if (data != null && data.length > 3 && (((data[3] & 0xff) == 0x62) || (data[3] & 0xff) == 0x63)) {
                            Intent intentAutoPlay = new Intent("action.ess3001t.data.autoplay.status");
                            intentAutoPlay.putExtra("autoData", data);
                            N2Application.getInstance().sendLocalBroadcast(intentAutoPlay);
                        }
                        break;
                    case ES901_EQ:
                    case ES901:
                        Intent intentES901 = new Intent("action.ES901.data.notify");
                        intentES901.putExtra("data", data);
                        localBroadcastManager.sendBroadcast(intentES901);
                        break;
                    // EH902 uses the ES901 broadcast action. When the fourth byte equals the
                    // handshake command, a feedback frame is sent back at once.
                    case EH902:
                        Intent intentEH902 = new Intent("action.ES901.data.notify");
                        intentEH902.putExtra("data", data);
                        localBroadcastManager.sendBroadcast(intentEH902);
                        if (data != null && data.length > 3 && (data[3] & 0xFF) == (BtCommand.CMD_HANDS.cmd & 0xFF)) {
                            byte[] feedBackFlagFrame = FrameBuilder.buildCmd78FrameFlag1();
                            getSppManager().send(feedBackFlagFrame);
                        }
                        break;
                    case EH601:
                    case ES603:
                        Intent intentEH601 = new Intent("action.spp.data.eh601");
                        intentEH601.putExtra("data", data);
                        localBroadcastManager.sendBroadcast(intentEH601);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onDataSent(byte[] data) {
                Logger2.traceTagged("KAI_MySpp", "send-->" + ByteUtils.bytesToHex(data));
            }
        };
    }

    /**
     * Loads the KuGou cover image of the song and refreshes the notification.
     */
    public void updateSongCover(PlayableTrack song) {
        if (song == null) {
            return;
        }
        if (!N2Application.getInstance().isConnecting()) {
            return;
        }
        if (!SystemBluetoothManager.getInstance().isMediaAudioConnected()) {
            return;
        }
        if (!isDeviceConnected()) {
            return;
        }
        if (TextUtils.isEmpty(KuGouApi.getInstance().getUserId(N2Application.getInstance()))
                || TextUtils.isEmpty(KuGouApi.getInstance().getToken2(N2Application.getInstance()))) {
            return;
        }

        N2Application.getInstance().sendLocalBroadcast(new Intent("kg.song.bar.upd"));

        KGHotSpecials.DataBean.InfoBean infoBean = song.getInfo();
        if (infoBean != null) {
            try {
                // Tracks marked .self already carry their image URL, so it is handed to message
                // 1311 without a network lookup.
                if (infoBean.getExtname().equals(".self")) {
                    mainHandler.obtainMessage(1311, infoBean.getImgurl()).sendToTarget();
                    return;
                }
                // The album id is parsed from a string; a failed parse or null info field throws
                // into the catch, which sends an empty cover URL and pauses music.
                KuGouApi.getInstance().fetchAlbumDetail(
                        Integer.parseInt(infoBean.getAlbum_id()),
                        new ApiCallback<KGAlbumDetail>() {
                            @Override
                            public void onSuccess(KGAlbumDetail result) {
                                if (result.getData() == null) {
                                    mainHandler.obtainMessage(1311, "").sendToTarget();
                                    return;
                                }
                                // The album image URL has its {size} placeholder replaced by 480,
                                // so ".../{size}/a.jpg" becomes ".../480/a.jpg". A response with
                                // no data sends an empty URL instead.
                                mainHandler.obtainMessage(1311,
                                        result.getData().getImgurl().replace("{size}", "480")).sendToTarget();
                            }

                            @Override
                            public void onError(String error, int errorCode) {
                                // A failed album lookup also pauses playback, not just the cover
                                // update.
                                mainHandler.obtainMessage(1311, "").sendToTarget();
                                pauseMusic();
                            }
                        }
                );
            } catch (Exception e) {
                mainHandler.obtainMessage(1311, "").sendToTarget();
                pauseMusic();
            }
        }
    }

    /**
     * Adds the current song to the KuGou favorites.
     */
    private void collectCurrentSong() {
        PlayableTrack nowPlayingMusic = getCurrentMusic();
        if (nowPlayingMusic == null || nowPlayingMusic.getInfo() == null) {
            return;
        }
        try {
            if (nowPlayingMusic.getInfo().getExtname().equals("local")) {
                Toast.makeText(N2Application.getInstance(), getString(R.string.can_not_collect_local_songs), Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (Exception e) {
        }
        if (SharedPrefs.getInstance().get(N2Application.getInstance(), "collect_hash", "")
                .equals(nowPlayingMusic.getInfo().getHash())) {
            Toast.makeText(N2Application.getInstance(), "您需要到酷狗App中取消收藏！", Toast.LENGTH_SHORT).show();
        } else {
            KuGouApi.getInstance().collectSong(nowPlayingMusic.getInfo().getFilename(), nowPlayingMusic.getInfo().getHash(), new ApiCallback<Object>() {
                @Override
                public void onSuccess(Object result) {
                    mainHandler.obtainMessage(1313).sendToTarget();
                }

                @Override
                public void onError(String error, int errorCode) {
                    mainHandler.obtainMessage(1312, error).sendToTarget();
                }
            });
        }
    }

    /**
     * Fetched once; onDestroy sets it back to null.
     */
    private void initMediaRouter() {
        if (mediaRouter == null)
            mediaRouter = (MediaRouter) getSystemService(MEDIA_ROUTER_SERVICE);
    }

    /**
     * Reads the login response stored as Base64 in preferences (flag 0 is Base64.DEFAULT), falling
     * back to the bundled default. A failed parse keeps the previous lists.
     */
    public void loadLocalCache() {
        Logger2.traceTagged("KAI_ASSIST", "getLocalCache");
        byte[] cache = Base64.decode(((String) SharedPrefs.getInstance().get(this, "localData", AppConstants.DEFAULT_LOCAL_DATA)).getBytes(),
                0);
        try {
            LoginRespProto.LoginResp resp = LoginRespProto.LoginResp.parseFrom(cache);
            deviceTypeMsgs = resp.getDeviceTypeMsgList();
            deviceMsgs = resp.getDeviceMsgList();
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.traceTagged("KAI_ASSIST error", e.getMessage());
        }
        Logger2.traceTagged("KAI_ASSIST allDevice", "all size = " + deviceTypeMsgs.size());
        Logger2.traceTagged("KAI_ASSIST boundDevice", "bound size = " + deviceMsgs.size());
    }

    /**
     * The address is stripped of colons and lower-cased before matching, so "AA:BB:CC:DD:EE:01" is
     * compared as "aabbccddee01". Returns false until loadLocalCache has filled the list.
     */
    public boolean isBoundDevice(String mac) {
        Logger2.traceTagged("KAI_ASSIST", "mac = " + mac);
        int size = deviceMsgs.size();
        for (int i = 0; i < size; i++) {
            Logger2.traceTagged("KAI_ASSIST", "bound = " + deviceMsgs.get(i).getMacaddress());
            if (deviceMsgs.get(i).getMacaddress().equals(mac.replace(":", "").toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    public void dismissPopup() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Battery levels travel to message 1539 as one "left#right#box" string, for example
     * "80#75#47".
     */
    public void showBattery() {
        Logger2.traceTagged("KAI_ASSIST", "showBattery");
        BtInstruction instruction = BluetoothClientControl.getDeviceState();
        serviceHandler.obtainMessage(1539, instruction.getLeftBattery() + "#" + instruction.getRightBattery() + "#" + instruction.getBox()).sendToTarget();
    }

    /**
     * Nothing is shown in landscape or while a dialog already exists. The dialog is built, then
     * discarded before showing if device info or its type message is missing.
     */
    public void showPopup(BluetoothDevice device) {
        int width1 = N2Application.getInstance().getResources().getDisplayMetrics().widthPixels;
        int height1 = N2Application.getInstance().getResources().getDisplayMetrics().heightPixels;
        if (width1 > height1) {
            Logger2.traceTagged("KAI_ASSIST", "notShowDialg");
            return;
        } else {
            Logger2.traceTagged("KAI_ASSIST", "showDialg");
        }

        if (dialog == null) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.BottomAnim);
            popupBinding = DialogDesktopPopupViewBinding.inflate(LayoutInflater.from(this));
            dialogBuilder.setView(popupBinding.getRoot());

            // The still image is set first but hidden by the gif; message 1538 swaps them when the
            // gif has played.
            popupBinding.dialogPopupStillImg.setImageResource(DeviceImages.getPopupImgRes(device, getDeviceInfo()));

            showGif(device);
            popupBinding.dialogPopupName.setText(device.getName());
            popupBinding.dialogPopupCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopup();
                }
            });
            if (LanguageUtils.isRussian()) {
                popupBinding.dialogPopupSetMore.setTextSize(12);
                popupBinding.dialogPopupCancel.setTextSize(12);
            }
            popupBinding.dialogPopupSetMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    N2Application.getInstance().openedFromPopup = true;
                    Intent intent = new Intent(N2Service.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("from", "popup");
                    startActivity(intent);
                    dismissPopup();
                }
            });
            dialog = dialogBuilder.create();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(true);

            // API 26 and later need the application overlay window type; older versions use the
            // system alert type.
            if (Build.VERSION.SDK_INT >= 26) {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }

            // Dismissing here also resets the field, so the next showPopup builds a fresh dialog.
            ScanDeviceInfo deviceInfo = N2Application.getInstance().getDeviceInfo();
            if (deviceInfo == null) {
                dismissPopup();
                return;
            }

            DeviceTypeMsgProto.DeviceTypeMsg d = deviceInfo.getDeviceTypeMsg();
            LogHelper.logDebug("d = " + d);
            if (d == null) {
                dismissPopup();
                return;
            }

            dialog.show();
            Window window = dialog.getWindow();
            // The window is moved to the bottom at full width only after show(), once its
            // attributes can take effect.
            window.setWindowAnimations(R.style.dialogWindowAnim);
            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }

    /**
     * Does nothing until a popup has been built. The left value drives both the left bar and the
     * single-device bar, and a box of 0 hides the box view.
     */
    private void updateBattery(int left, int right, int box) {
        if (popupBinding == null) return;
        updatePopupImage();
        popupBinding.leftBtValue.setText(left + "%");
        popupBinding.devBtValue.setText(left + "%");
        popupBinding.rightBtValue.setText(right + "%");
        popupBinding.boxBtValue.setText(box + "%");

        popupBinding.leftBtProgress.setProgress(left);
        popupBinding.devBtProgress.setProgress(left);
        popupBinding.rightBtProgress.setProgress(right);
        popupBinding.boxBtProgress.setProgress(box);
        if (box == 0) {
            popupBinding.dialogPopupBoxView.setVisibility(View.GONE);
        }

        // The reported event uses the raw device state, not the rounded box value shown in the
        // popup.
        BtInstruction dt = BluetoothClientControl.getDeviceState();
        EventTracker.Companion.getInstance().reportEventCounts(
                EventTracker.EventName.PopupWindowData.name(),
                new int[]{
                    dt.getDeviceType(),
                    dt.getLeftBattery(),
                    dt.getRightBattery(),
                    dt.getBox()
                });
    }

    /**
     * Refreshes the still image only while the dialog is showing, using the stored device info.
     */
    public void updatePopupImage() {
        if (popupBinding != null) {
            if (dialog != null && dialog.isShowing()) {
                popupBinding.dialogPopupStillImg.setImageResource(DeviceImages.getPopupImgRes(getDeviceInfo().getBluetoothDevice(), getDeviceInfo()));
            }
        }
    }

    /**
     * Plays the gif once and schedules message 1538 for its length plus 800 ms, so a 2000 ms gif
     * switches at 2800 ms. The message is taken from mainHandler but sending it through
     * serviceHandler makes serviceHandler its target. If the gif cannot be loaded, no swap message
     * is sent.
     */
    private void showGif(BluetoothDevice device) {
        gifDuration = 0;
        try {
            GifDrawable gifDrawable = new GifDrawable(N2Application.getInstance().getResources(),
                    DeviceImages.getPopupGifRes(device, getDeviceInfo()));
            popupBinding.dialogPopupDeviceGif.setImageDrawable(gifDrawable);
            gifDrawable.setLoopCount(1);
            gifDrawable.addAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationCompleted(int loopNumber) {
                    Logger2.trace("showGIF onAnimationCompleted = " + loopNumber);
                }
            });
            Logger2.trace("showGIF start");
            gifDrawable.start();
            gifDuration = gifDrawable.getDuration();
            Logger2.trace("showGIF gifDuration = " + gifDuration);
            Message msg = mainHandler.obtainMessage();
            msg.what = 1538;
            msg.obj = popupBinding.dialogPopupDeviceGif;
            serviceHandler.sendMessageDelayed(msg, gifDuration + 800);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public OtaFacade getOtaFacade() {
        return OtaFacade.getInstance(N2Application.getInstance());
    }

    /**
     * Null data or missing device info drops the command. The transport is chosen in order:
     * ESS6001T serial, then the touch-plus SPP client, then the E1026 write for product variants
     * or any 2-byte command, and otherwise the plain BLE write.
     */
    public void sendCommand(byte[] data) {
        if (data == null) {
            return;
        }
        ScanDeviceInfo deviceInfo = N2Application.getInstance().getDeviceInfo();
        if (deviceInfo == null) {
            return;
        }
        deviceInfo.getProductInfo();
        if (DeviceUtils.isEss6001t(deviceInfo)) {
            getSppUtil().write(data);
        } else if (DeviceUtils.isTouchPlusCapable(deviceInfo)) {
            getSppManager().send(data);
        } else if (DeviceUtils.isProductVariant(deviceInfo) || data.length == 2) {
            getBleManager().initWrite();
            getBleManager().sendE1026Cmd(getBleManager().mCurrConnectDeviceAddress, data);
        } else {
            getBleManager().sendCmd(data);
        }
    }

    /**
     * The device status is reset to "0#0" first. SPP products zero the volume (errors are logged),
     * disconnect and return true; other products return the BLE manager's disconnect result.
     */
    public boolean disconnectDevice() {
        N2Application.getInstance().setDeviceStatus("0#0");
        ScanDeviceInfo deviceInfo = N2Application.getInstance().getDeviceInfo();
        if (DeviceUtils.isEss6001t(deviceInfo)) {
            N2Application.getInstance().setDeviceStatus("0#0");
            try {
                N2Application.getInstance().getStateStore().setVolume(0);
            } catch (Exception e) {
                Logger2.warn("KAI_DIS", e.getMessage());
            }
            getSppUtil().disconnect();
            return true;
        } else if (DeviceUtils.isTouchPlusCapable(deviceInfo)) {
            N2Application.getInstance().setDeviceStatus("0#0");
            try {
                N2Application.getInstance().getStateStore().setVolume(0);
            } catch (Exception e) {
                Logger2.warn("KAI_DIS", e.getMessage());
            }
            closeSpp();
            return true;
        } else {
            return bleManager.disconnectBlue();
        }
    }

    /**
     * Connects to the device info held by the application; see connectToDevice for the cases that
     * return false.
     */
    public boolean connectDevice() {
        ScanDeviceInfo scanDeviceInfo = N2Application.getInstance().getDeviceInfo();
        return connectToDevice(scanDeviceInfo);
    }

    /**
     * Returns false for missing info, a missing raw address on SPP products, or a BLE device
     * without a scan result. True means the connect request was started, not that a link exists.
     */
    public boolean connectToDevice(ScanDeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return false;
        }
        if (DeviceUtils.isEss6001t(deviceInfo)) {
            if (!TextUtils.isEmpty(deviceInfo.getRawAddress())) {
                getSppUtil().connect(deviceInfo.getRawAddress());
                return true;
            }
            return false;
        } else if (DeviceUtils.isTouchPlusCapable(deviceInfo)) {
            if (!TextUtils.isEmpty(deviceInfo.getRawAddress())) {
                getSppManager().connect(deviceInfo.getRawAddress());
                return true;
            }
            return false;
        } else {
            if (deviceInfo.getScanResult() != null) {
                getBleManager().connect(deviceInfo.getScanResult().getDevice(), deviceInfo.getProductType());
                return true;
            }
        }
        return false;
    }

    /**
     * Created on first use and wired to this service as callbacks; initializeManager may replace
     * it later.
     */
    public IBleManager getBleManager() {
        if (bleManager == null) {
            bleManager = new IBleManager(this);
            bleManager.setGattCallbacks(this);
        }
        return bleManager;
    }

    /**
     * Built with the service's handler and the upgrade file path, so serial upgrades read from the
     * same location as downloaded firmware.
     */
    public SppESS6001TUtil getSppUtil() {
        if (sppUtil == null) {
            Logger2.traceTagged("SppESS6001TUtil", "Create new");
            sppUtil = new SppESS6001TUtil(N2Application.getInstance(), this.handler,
                    StoragePaths.getUpgradeBinPath(N2Application.getInstance()),
                    260);
        }
        return sppUtil;
    }

    /**
     * Created on first use with a listener from createSppListener; closeSpp clears it.
     */
    public BeansControl getSppManager() {
        if (sppManager == null) {
            Logger2.traceTagged("KAI_MySpp", "Create new");
            sppManager = new BeansControl(N2Application.getInstance(), createSppListener());
        }
        return sppManager;
    }

    public ScanDeviceInfo getDeviceInfo() {
        return N2Application.getInstance().getDeviceInfo();
    }

    /**
     * Native tempo player: open a file, toggle play and pause, set speed and refresh status. The
     * bpm helpers above are the only callers.
     */
    private native void Open(String Path);

    private native void PlayPause();

    private native void SetSpeed1(float Speed);

    private native void UpdateStatus();

    private void handleSyncData(byte[] data) {
    }

    private void handleMusicList(byte[] data) {
    }

    public void releaseCourse() {
    }

    /**
     * Static so it does not hold the service strongly. It shows the popup, swaps the gif for the
     * still image and fills in battery values.
     */
    private static class ServiceHandler extends Handler {
        private final WeakReference<N2Service> mService;

        ServiceHandler(N2Service service) {
            mService = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final N2Service service = mService.get();
            switch (msg.what) {
                // Message 1537 shows the popup only while the app is in the background. On API 23+
                // the overlay permission is also required, otherwise the request is dropped.
                case 1537:
                    BluetoothDevice device1 = (BluetoothDevice) msg.obj;
                    if (device1 == null) return;
                    if (N2Application.getInstance().appVisible) return;
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (Settings.canDrawOverlays(N2Application.getInstance()))
                            service.showPopup(device1);
                    } else {
                        service.showPopup(device1);
                    }
                    break;
                // Message 1538 hides the gif view. Earbuds listed as supported show the TWS
                // battery view; other devices show the single battery view.
                case 1538:
                    if (service.popupBinding == null) return;
                    View stillImageView = (View) msg.obj;
                    stillImageView.setVisibility(View.GONE);
                    if (!DeviceUtils.isSupportedEarbud(N2Application.getInstance().getDeviceInfo())) {
                        service.popupBinding.dialogPopupBatteryView.setVisibility(View.VISIBLE);
                        service.popupBinding.dialogPopupTwsBatteryView.setVisibility(View.INVISIBLE);
                    } else {
                        service.popupBinding.dialogPopupTwsBatteryView.setVisibility(View.VISIBLE);
                        service.popupBinding.dialogPopupBatteryView.setVisibility(View.INVISIBLE);
                    }
                    service.popupBinding.dialogPopupDeviceGif.setVisibility(View.GONE);
                    service.popupBinding.dialogPopupStillImg.setVisibility(View.VISIBLE);
                    break;
                // Message 1539 splits the string into left, right and box. Box values above 9 are
                // rounded to tens and the rest become 0: 47 becomes 50, 95 becomes 100, 9 becomes
                // 0.
                case 1539:
                    if (N2Application.getInstance().appVisible) return;
                    String des = (String) msg.obj;
                    Logger2.traceTagged("KAI_ASSIST", des);
                    int left = Integer.parseInt(des.split("#")[0]);
                    int right = Integer.parseInt(des.split("#")[1]);
                    int box = Integer.parseInt(des.split("#")[2]);
                    if (box > 9) {
                        box = Math.round((float) (box / 10.0)) * 10;
                    } else {
                        box = 0;
                    }
                    service.updateBattery(left, right, box);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Unplugging a wired headset (state 0) pauses music if it is playing; plugging in (state 1) is
     * only logged.
     */
    class HeadsetPlugReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
                    if (intent.hasExtra("state")) {
                        if (intent.getIntExtra("state", 0) == 0) {
                            Logger2.traceTagged("zqm", "Headset out=========");
                            if (getMusicPlayer().isPlaying()) {
                                getMusicPlayer().pause();
                            }
                        } else if (intent.hasExtra("state")) {
                            if (intent.getIntExtra("state", 0) == 1) {
                                Logger2.traceTagged("zqm", "Headset in===========");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Dispatches the service's own message codes on the main looper: device music commands,
     * handshake, media button registration, popup decisions, upgrade retry, play records, list
     * replay, ES901 disconnect, cover and collect results.
     */
    private class MainHandler extends Handler {
        /**
         * Keeps a strong reference to the service for the runnable posted by message 1299.
         */
        private N2Service pendingService;
        private final WeakReference<N2Service> mService;

        MainHandler(N2Service service) {
            mService = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            N2Service service = mService.get();
            if (service == null) return;
            String action;
            int id;

            switch (msg.what) {
                // Message 0 sends the throttled device command and stamps lastCommandTime, which
                // sets the next command's wait in n2PlayerReceiver.
                case 0:
                    action = (String) msg.obj;
                    id = msg.arg1;
                    Logger2.traceTagged("zqm", "mN2Player action = " + action);
                    Logger2.traceTagged("zqm", "mN2Player id = " + id);
                    if (action != null) {
                        switch (action) {
                            case "n2_music_play":
                                if (id >= 0) {
                                    service.getBleManager().sendN2MusicPlay(id);
                                    service.lastCommandTime = System.currentTimeMillis();
                                }
                                break;
                            case "n2_music_stop":
                                if (id >= 0) {
                                    service.getBleManager().sendN2MusicStop(id);
                                    service.lastCommandTime = System.currentTimeMillis();
                                }
                                break;
                            case "n2_music_pause":
                                if (id >= 0) {
                                    service.getBleManager().sendN2MusicPause(id);
                                    service.lastCommandTime = System.currentTimeMillis();
                                }
                                break;
                            case "n2_music_resue":
                                if (id >= 0) {
                                    service.getBleManager().sendN2MusicResue(id);
                                    service.lastCommandTime = System.currentTimeMillis();
                                }
                                break;
                            case "n2_music_seekto":
                                int value = msg.arg2;
                                if (value >= 0) {
                                    service.getBleManager().sendN2MusicSeekTo(value);
                                    service.lastCommandTime = System.currentTimeMillis();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case 5:
                    service.getBleManager().sendN2ShakeHandsCmd();
                    break;
                case 46:
                    service.registerMediaButton();
                    break;
                // Message 263: no popup while a device is linked (state 2), while the app is
                // visible, or for a device with no name. Only known earbud names with the popup
                // setting on go on to message 1537.
                case 263:
                    if (BluetoothClientControl.getConnection() == 2) return;
                    if (N2Application.getInstance().appVisible) return;

                    BluetoothDevice device1 = (BluetoothDevice) msg.obj;

                    if (device1 == null) return;
                    if (device1.getName() == null) return;
                    Logger2.traceTagged("kai_bt_device = ", device1.getName() + " mac = " + device1.getAddress());
                    if (DeviceUtils.isOneMoreEarbudName(device1.getName()) && N2Service.this.isPopupEnabled()) {
                        N2Service.this.serviceHandler.obtainMessage(1537, device1).sendToTarget();
                    }
                    break;
                // Message 1245 re-sends the silent upgrade info command; OTA responses and
                // disconnects cancel it.
                case 1245:
                    service.getBleManager().sendSilentUpgradeInfoCmd();
                    break;
                // Message 1251 carries the music id set by add_record as a Long; a missing object
                // becomes -1.
                case 1251:
                    service.addPlayRecord(msg.obj != null ? (Long) msg.obj : -1L);
                    break;
                // Message 1299 replays the stored playlist, posted as a separate runnable so it
                // runs on a later pass of the looper.
                case 1299:
                    if (service != pendingService) {
                        pendingService = service;
                    }

                    post(new Runnable() {
                        @Override
                        public void run() {
                            MainHandler.this.pendingService.playCurrentList();
                        }
                    });
                    break;
                // Message 1598 broadcasts the classic Bluetooth disconnect for the device held in
                // the message, 3 s after the ACL disconnect.
                case 1598:
                    BluetoothDevice device2 = (BluetoothDevice) msg.obj;
                    if (device2 != null) {
                        Logger2.warn("ES901", "Constants.ACTION_CLASS_BLUETOOTH_DISCONNECT");
                        Intent intent = new Intent("com.priderio.app.smartheadset.android.class_bt_disconnect");
                        intent.putExtra(BluetoothDevice.EXTRA_DEVICE, device2);
                        N2Application.getInstance().sendLocalBroadcast(intent);
                    }
                    break;
                // Message 1311 stores the cover URL and rebuilds the custom notification. The song
                // counts as collected when its hash or its "filename - remark.mp3" name is in the
                // collection, or its hash is in playableSongs; any exception, such as missing
                // info, skips the notification.
                case 1311:
                    try {
                        String url = (String) msg.obj;
                        N2Service.this.coverUrl = url;
                        boolean isPlaying = service.getCurrentMusic() != null ? service.isPlaying() : false;
                        boolean isCollect = false;
                        if (service.getCurrentMusic() != null) {
                            int size = N2Application.getInstance().collectionSongs.size();
                            // Example: filename "Song" and remark "Artist" give "Song -
                            // Artist.mp3", compared with each collection entry's filename.
                            String query = service.getCurrentMusic().getInfo().getFilename() + " - " + service.getCurrentMusic().getInfo().getRemark() + ".mp3";
                            for (int i = 0; i < size; i++) {
                                KGCollectionDetails.DataBean.InfoBean songInfo = N2Application.getInstance().collectionSongs.get(i);
                                if (songInfo.getHash().equals(service.getCurrentMusic().getInfo().getHash())
                                        || query.equals(songInfo.getFilename())) {
                                    SharedPrefs.getInstance().put(N2Application.getInstance(), "collect_hash", songInfo.getHash());
                                    isCollect = true;
                                    break;
                                }
                            }
                            for (int i = 0; i < N2Application.getInstance().playableSongs.size(); i++) {
                                PlayableTrack playableTrack = N2Application.getInstance().playableSongs.get(i);
                                if (playableTrack.getInfo().getHash().equals(service.getCurrentMusic().getInfo().getHash())) {
                                    SharedPrefs.getInstance().put(N2Application.getInstance(), "collect_hash", playableTrack.getInfo().getHash());
                                    isCollect = true;
                                }
                            }
                        }
                        MusicNotifier.getInstance().showMusicNotification(isPlaying, isCollect, service.getCurrentMusic(), url);
                    } catch (Exception e) {
                    }
                    break;
                // Message 1312 shows the error text returned by the collect call.
                case 1312:
                    Toast.makeText(N2Application.getInstance(), (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                // Message 1313 reloads favourites and adds the current song to playableSongs, so
                // the cover refresh that follows marks it as collected in the notification.
                case 1313:
                    Toast.makeText(N2Application.getInstance(), N2Service.this.getResources().getString(R.string.favorite_song_success), Toast.LENGTH_SHORT).show();
                    KuGouApi.getInstance().loadFavoriteCollection();
                    N2Application.getInstance().playableSongs.add(service.getCurrentMusic());
                    service.localBroadcastManager.sendBroadcast(new Intent("msg_what_update_collect"));
                    N2Service.this.updateSongCover(service.getCurrentMusic());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returned from onBind so bound clients can call service methods directly in the same process.
     */
    public class LocalBinder extends Binder {
        public N2Service getService() {
            return N2Service.this;
        }
    }

    /** Music account logout: playback stops and the queue is cleared, as on the app's own logout. */
    public void logout() {
        stopMusic();
        getMusicPlayer().reset();
    }

    /** Before a firmware update screen opens its own link: the silent upgrade stops sending. */
    public void prepareOta() {
        N2Application.getInstance().setOtaMode(true);
        getSilentUpgradeUtil().reset();
    }

    /**
     * Only clears the OTA mode flag; the silent upgrade reset by prepareOta starts again only when
     * a new upgrade file is checked.
     */
    public void onOtaFinished() {
        N2Application.getInstance().setOtaMode(false);
    }
}
