package com.draritra.n2.activity.es901_ota;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.draritra.n2.activity.ecs3001t_ota.ArrayUtil;
import com.draritra.n2.activity.ecs3001t_ota.ConnectCallback;
import com.draritra.n2.activity.ecs3001t_ota.ECS3001THelper;
import com.draritra.n2.activity.ecs3001t_ota.ECS3001TSppConnector;
import com.draritra.n2.activity.ecs3001t_ota.Logger;
import com.priderio.common.Logger2;
import com.priderio.life.R;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class OtaService extends Service implements ConnectCallback {

    /**
     * A reply equal to ackSignalA counts the current CRC block as done (mOtaPacketCount grows by
     * one and progress is posted), and one equal to ackSignalB sends the current block again from
     * its first packet; both are matched against whole two-byte replies in onReceive, and in mode
     * 2 a first copy normally only arms dual_in_one_response_ok_time.
     */
    protected static final byte[] ackSignalA = new byte[]{0x11, 0x22};
    protected static final byte[] ackSignalB = new byte[]{0x33, 0x44};
    protected static final byte[] ackSignalC = new byte[]{(byte) 0x8b, 0x01};

    /**
     * Tag used for the service's log output and as the name of the work thread.
     */
    private static String logTag = OtaService.class.getSimpleName();

    /**
     * Connector obtained in startWorkThread; writePacket sends through it, and because this
     * service registers as its callback, replies reach onReceive and link changes reach
     * onConnectionStateChanged. onDestroy unregisters before the thread quits.
     */
    private ECS3001TSppConnector mConnector;
    /**
     * Raw bytes of a flash read, sized by parseBuildInfo to length × 129 / 128 so the extra byte
     * in each 129 fits, and the same data with those bytes removed; collectFlashContent fills the
     * first and copies into the second once the read is complete.
     */
    private byte[] flash_content_temp;
    private byte[] flash_content_no_log_sign_temp;
    /**
     * Same pair for a crash-log read, sized by requestCrashContent: 12288 / 128 × 129 = 12384 raw
     * bytes, and 12288 once stripped.
     */
    private byte[] crash_content_temp;
    private byte[] crash_content_no_log_sign_temp;
    /**
     * Client handler set through setCallbackHandler; it receives 1211 carrying the percentage,
     * 1206 after onOtaOver and 1208 from resetOtaState. While it is null, sendCallbackMessage and
     * sendEmptyCallbackMessage drop what they are given.
     */
    private Handler callbackHandler;
    protected BluetoothDevice mDevice;
    /**
     * Work thread and its handler, both created in onCreate; each numbered work message runs here
     * one at a time, which keeps file loading and packet building off the thread that runs
     * mHandler.
     */
    protected HandlerThread workThread;
    protected OtaHandler handler;
    /**
     * Holds the 45-byte resume query last built by resumeOtaCheck.
     */
    protected byte[] mCmdPacketBuffer;
    /**
     * Image packets indexed [row][packet][byte]. loadFileForNewProfile makes one row per CRC block
     * (its data packets, then one closing element) plus a final row holding only the 0x88 packet;
     * loadFile makes one row per 256-byte chunk holding a single header-prefixed packet.
     * mOtaPacketCount picks the row, mOtaSubCount the packet, and progress is rows done × 100 /
     * rows total. null means nothing is loaded, which stops sendNextOtaPacket.
     */
    protected byte[][][] mOtaData;
    /**
     * Config record cut into packets, each a leading 0x86 byte plus a slice of the 92-byte record;
     * mOtaConfigPacketCount walks it, and null means the last load failed.
     */
    protected byte[][] mOtaConfigData;
    /**
     * Largest packet size the link reported: read little-endian from bytes 9 and 10 of the version
     * reply and stored as left_ota_mtu_resume, or restored from that preference when a resume
     * offset is accepted. getMaxPacketSize caps it, and 0 selects the cap.
     */
    protected int mMtuSize;
    /**
     * Start time in ms; onOtaOver and onOtaFailed take (now - init_time) / 1000 as whole seconds
     * for the speed text.
     */
    protected long init_time;
    /**
     * Which side the version reply says is connected: 0 after the reply whose byte 5 is 0, and 1
     * or 2 after the others. In mode 3 it decides, together with daul_step, which side's file the
     * loaders read and which apply byte handleApplyTheImage sends. It is volatile, so a write made
     * while handling a reply is seen by the loaders on the work thread.
     */
    protected volatile int gdaulConnectState = 0;
    /**
     * True once a transfer has started (mHandler 22) or a resume found a stored block size.
     * continueOta starts afresh only while it is false, and the 0x8d reply handler uses it to
     * decide whether daulApply is replaced by resumInfoState.
     */
    private boolean running = false;
    private String resumeOtaFile = null;
    /**
     * Step read from left_key_ota_upgrade_step by CheckOtaResume; continueOta copies it into
     * daul_step in mode 3, and -1 means none is stored.
     */
    private int ota_step_stuck = -1;
    /**
     * Mode that resumeOtaStart and loadOtaParamsFromPrefs branch on. It starts at 5, a value
     * neither of them acts on, and CheckOtaResume sets it to 4.
     */
    private int resumInfoState = 5;
    /**
     * Session state as written in this class: 1 by onConnecting, 2 by onConnected and by the 0x96
     * and 0x8d replies, 4 after a disconnect, 5 by startOta, 7 by startOtaConfig, 6 by
     * onOtaFailed, and 0 by the finish paths and onOtaConfigFailed. sendNextOtaPacket writes only
     * in 5, sendNextConfigPacket only in 7, and continueOta acts only in 2.
     */
    protected volatile int mState = 0;
    /**
     * When true, writePacket returns false without writing and connectToDevice does not connect.
     * resetAfterDisconnect sets it and only setPaused clears it, so setPaused(false) has to be
     * called before the next session can write.
     */
    protected boolean paused = false;
    /**
     * Row index into mOtaData, that is, the CRC block (new profile) or chunk (old profile) being
     * sent. Replies move it forward one row, an accepted device offset can move it further ahead,
     * and the finish and failure paths set it back to 0.
     */
    protected int mOtaPacketCount = 0;
    /**
     * Position of the next packet within the current row. sendNextOtaPacket increments it after
     * each write; replies that finish or restart a row set it to 0.
     */
    protected int mOtaSubCount = 0;
    /**
     * True after loadFileForNewProfile and its legacy form, false after loadFile. When false,
     * sendNextOtaPacket waits for mWritten and ends the update as soon as the last row is written,
     * with no reply awaited.
     */
    protected boolean mSupportNewOtaProfile = false;
    /**
     * Index of the next config packet; it equals mOtaConfigData.length once all packets are
     * written.
     */
    protected int mOtaConfigPacketCount = 0;
    protected int mTotalPacketCount = 0;
    /**
     * Lock held by onReceive, sendNextOtaPacket, sendNextConfigPacket and scheduleNextPacket, so
     * reply handling and packet sending do not interleave on the shared counters and flags.
     */
    protected Object syncObject = new Object();
    /**
     * Set by onWritten after a successful write; old-profile sends go ahead only while it is true.
     */
    protected volatile boolean mWritten = true;
    private final String otaConfigPrefKey = "ota_config";
    private final String daulPickFileKey = "ota_daul_pick_file";
    protected long mWriteFailCount = 0;
    /**
     * Length of the image file including its four trailing bytes, set by sendFileInfo and
     * computeImageCrc. The speed text divides it by the elapsed seconds, and 0 makes onOtaFailed
     * report a plain disconnect.
     */
    protected long otaImgSize = 0;
    protected final int mMaxResendCount = 3;
    protected final int TIME_OUT_MILLIS = 3000;
    protected int mResendCount = 0;
    protected int mReGetVersionTimes = 0;
    /**
     * Totals shown in the result text. onOtaFailed increments both when ROLE_SWITCH_FLAG is 0, so
     * the first figure grows on failures too.
     */
    protected int mSuccessCount = 0;
    protected int mFailureCount = 0;
    protected int mResumeRetryCount = 0;
    /**
     * Set when an offset reported by the device moves mOtaPacketCount ahead; the finish and
     * failure paths clear it.
     */
    protected boolean mIsBreakPoint = false;
    /**
     * Number of 0x84 04 replies since it was last reset. The first two each reload the image
     * through work 134; the third sets it back to 0, overwrites the stored code and drops the
     * link.
     */
    protected int resendProCnt = 0;
    /**
     * Update mode that picks the file, the apply byte and how replies are handled. Values used
     * here: -1 after a role switch or a version reply whose byte 5 is 0; 0 and 1 read the files
     * under the left and right keys; 2 updates both sides in one pass, where most replies come
     * twice; 3 updates the sides in two steps tracked by daul_step; 4 is set when the version
     * request times out; 5 is the starting and idle value.
     */
    private int daulApply = 5;
    /**
     * Second byte of the {0x90, applyCmd} packet that handleApplyTheImage writes; set there for
     * modes 2 and 3, and by modOtaImage and the resume paths for the other modes.
     */
    private byte applyCmd = 0;
    /**
     * Step within mode 3: 0 while the first side is sent, 1 for the second and 2 after both; -1
     * when idle. onOtaFailed and resetAfterDisconnect store it under left_key_ota_upgrade_step so
     * a later resume can restore it.
     */
    private int daul_step = -1;
    /**
     * Image source selector: with 0 or 1 every loader reads the single path under left_ota_file,
     * and any other value uses the per-side keys. The version reply sets 1 or 2, and
     * getMaxPacketSize allows 661-byte packets only for 1.
     */
    private int flash_info_position = 0;
    /**
     * Reply pairing in mode 2, where each reply is expected from both sides. At 0 the first copy
     * is awaited; it only sets this to 1 and returns. At 1 the second copy does the work and sets
     * it back to 0. handleApplyTheImage sets -1 in two cases, so the next reply that tests it
     * matches neither value and takes the other branches.
     */
    private int dual_in_one_response_ok_time = 0;
    private int ota_reconnect_retry_time = 0;
    /**
     * Pairing for the 0x91 replies after the second side in mode 3 (ota_response_ok 2): the first
     * reply sets this to 1 and returns, and the second resets it and leads to the overwrite
     * confirmation through work 155.
     */
    private int dual_apply_change_response = 0;
    private int ota_respond_time = 0;
    /**
     * Path picked by the last loader; startOta posts it in mode 3.
     */
    private String mOtafile_global = "";
    private BluetoothAdapter mBluetoothAdapter = null;
    /**
     * Progress of mode 3 as seen by the 0x91 handler: 1 after the first side's 0x84 01, 2 after
     * the second side's, and 0 again once confirmed.
     */
    private int ota_response_ok = 0;
    /**
     * Pairing for 0x93 replies: the first copy sets it to 1 and returns, and the second resets it
     * and ends the session. For a success only mode 3 waits for a second copy; for a failure modes
     * 2 and 3 both do.
     */
    private int ota_result_response_time = 0;
    private int mVersionState = 0;
    /**
     * Write position and expected size of the raw flash read; the read completes only when the
     * position lands exactly on the size.
     */
    private int flash_content_byte_index = 0;
    private int flash_content_byte_total_num = 0;
    /**
     * Same pair for the build-info read, whose size collectBuildInfo fixes at 0x400 × 129 / 128 =
     * 1032.
     */
    private int build_info_byte_index = 0;
    private int build_info_byte_total_num = 0;
    /**
     * Chooses what a 0x8a chunk is used for: 2 (the start value) sends the build-info read
     * request, 0 collects build info, 1 collects flash content and 10 collects crash content.
     * requestBuildInfoContent moves it to 0 and parseBuildInfo moves it to 1.
     */
    private int flash_info_type = 2;
    /**
     * Role-switch phase: 0 normally, 1 after a role-switch reply (0x95, or 0x8b 0x95), and 2 once
     * the device answers 0x96 during phase 1. In phase 1 most work messages are skipped, no image
     * packets are written, and a disconnect outside states 1 and 5 does not fail the update.
     * roleSwitchOtaStart, onOtaOver, resetAfterDisconnect and work 161 put it back to 0.
     */
    private int ROLE_SWITCH_FLAG = 0;
    /**
     * Buffers for the build-info read: 1032 raw bytes, and the 1024 left after dropping the extra
     * byte in each 129.
     */
    private byte[] ack_data_temp = new byte[1032];
    private byte[] ack_data_no_log_sign_temp = new byte[1024];
    /**
     * Which side's resume reply is awaited in mode 2: 0 the first, 1 the second, 2 once both are
     * in, and -1 outside a resume. It also selects the apply byte in handleApplyTheImage.
     */
    private int resume_get_random_code_Checked_two_side = -1;
    /**
     * Offsets the two sides reported in mode 2, compared by the 0x91 handler. A resume at that
     * offset goes ahead only when both are equal, non-zero and the image CRC matches.
     */
    private int resume_vertify_random_code_right = 0;
    private int resume_vertify_random_code_left = 0;
    /**
     * Image bytes per CRC block, set by loadFileForNewProfile and stored as left_key_pack_num; the
     * resume paths restore it. It is the divisor that turns a device offset into a row: offset
     * 6144 with 2048 bytes per block resumes at row 3.
     */
    private int mOtaImgSubPercent = 1;
    /**
     * Set by mHandler 23. When true, work 162 skips the stored-resume path once and clears it.
     */
    private boolean pick_new_file = false;
    /**
     * Write position and expected size of the raw crash read; the read completes only when the
     * position lands exactly on the size.
     */
    private int crash_content_byte_index = 0;
    private int crash_content_byte_total_num = 0;
    /**
     * Lets sendNextConfigPacket schedule work 144 only once after the last config packet; a packet
     * write and the reset paths clear it.
     */
    private int mConfigFinishFlag = 0;
    private boolean isFinished = true;
    private boolean forceReload = false;
    /**
     * Last percentage received by mHandler 1, kept after it is forwarded.
     */
    private int mCurrentProgress = 0;
    /**
     * Returned by onBind; a client in the same process casts it to LocalBinder to reach this
     * service.
     */
    private IBinder binder = new LocalBinder();
    /**
     * resetOtaState sets it to WAIT, and work 128 sets it to DfU when it starts a connection.
     */
    private OtaState otaState = OtaState.WAIT;
    /**
     * Built in a field initializer, so it binds to the looper of the thread that constructs the
     * service, which for an Android service is the main thread. It runs status messages, timeout
     * message 2 and the reset codes.
     */
    private Handler mHandler = new Handler() {
        // Codes 0, 4, 5, 8 and 9 only log and drop obj, and codes without a case are ignored. 1
        // forwards progress, 2 and 3 run a fallback work message, 6 runs modOtaImage, 17 runs arg2
        // only, 16 handles the version timeout, 22 starts a transfer, 23 prepares for a newly
        // picked file, 33 reports success, and 24, 32, 35, 37 and 39 end in resetOtaState.
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    logInfo(logTag, "MSG_UPDATE_INFO");
                    break;
                // obj must be a boxed Integer, as postProgress sends it. A new Message is built
                // because the looper recycles the one being handled once handleMessage returns.
                case 1: {
                    logInfo(logTag, "MSG_UPDATE_PROGRESS");
                    mCurrentProgress = (Integer) message.obj;
                    Message progressMessage = new Message();
                    progressMessage.obj = mCurrentProgress;
                    progressMessage.what = 1211;
                    sendCallbackMessage(progressMessage, 0);
                    logInfo("ES901_left", "" + mCurrentProgress);
                    break;
                }
                // Example: a packet timeout posted with arg2 136 only makes work 136 send again
                // through 132. sendFileInfo's 5 s message 3 carries 130, so loadFile runs and
                // mHandler 32 then resets the session, which disconnects through work 129.
                case 2:
                case 3:
                    scheduleWorkMessage(message.arg2, 0L);
                    if (message.arg2 != 136) {
                        mHandler.sendEmptyMessage(32);
                    }
                    break;
                case 4:
                    logInfo(logTag, "MSG_UPDATE_RESULT_INFO");
                    break;
                case 5:
                    logInfo(logTag, "MSG_UPDATE_VERSION");
                    break;
                case 6:
                    logInfo(logTag, "MSG_UPDATE_OTA_DAUL_FILE_INFO");
                    modOtaImage();
                    break;
                case 7:
                    logInfo(logTag, "MSG_UPDATE_OTA_DAUL_FILE_INFO");
                    message.obj.toString().equals("true");
                    break;
                case 8:
                    logInfo(logTag, "MSG_UPDATE_BT_CONNECTED_ADDRESS");
                    break;
                case 9:
                    logInfo(logTag, "MSG_UPDATE_BT_CONNECTED_NAME");
                    break;
                // Posted 3 s after onGetVersion unless a version reply removes it first; the
                // session falls back to mode 4 and stores 4 as the upgrade way.
                case 16:
                    logInfo("MSG_GET_FIREWARE_VERSION_TIME_OUT", "reGetVersionTimes " + mReGetVersionTimes);
                    mReGetVersionTimes = 0;
                    daulApply = 4;
                    ECS3001THelper.putPreference(OtaService.this, "left_key_ota_upgrade_way", 4);
                    mHandler.sendEmptyMessage(25);
                    break;
                case 17:
                    scheduleWorkMessage(message.arg2, 0L);
                    break;
                // Fresh start: progress 0 is reported, work 140 sends the resume query, and
                // running becomes true so that a later continueOta carries on instead of
                // restarting.
                case 22:
                    postProgress(0);
                    scheduleWorkMessage(140, 0L);
                    init_time = System.currentTimeMillis();
                    postInfo(getLogTag() + "\nbegin time:" + formatCurrentTime());
                    running = true;
                    break;
                // Prepares for a newly picked file: modOtaImage runs through message 6, and
                // pick_new_file makes the next work 162 skip the stored resume.
                case 23:
                    postOtaFileInfo("");
                    running = false;
                    pick_new_file = true;
                    break;
                // 24 is beginOtaRequest's 10 s connect watchdog, 32 follows onOtaFailed and most
                // timeouts, 35 follows a version reply that names a side, and 39 is the 10 s
                // watchdog posted with work 142 and removed by the version reply; all of them end
                // the session the same way.
                case 24:
                    resetOtaState();
                    break;
                case 32:
                    resetOtaState();
                    break;
                // Posted by onOtaOver so the client learns of the success.
                case 33:
                    sendEmptyCallbackMessage(1206, 0);
                    logInfo("ES901_left", "");
                    break;
                case 35:
                    resetOtaState();
                    break;
                case 36:
                    logInfo("ES901_left", "");
                    break;
                case 37:
                    resetOtaState();
                    logInfo("ES901_left", "");
                    break;
                case 39:
                    resetOtaState();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Serialises posting and removing timeout message 2, which happens both on the work thread and
     * while handling replies.
     */
    private Lock locker = new ReentrantLock();

    public OtaService() {
    }

    /**
     * Passing false is the only way writes and connects resume after resetAfterDisconnect has set
     * paused.
     */
    public void setPaused(boolean state) {
        this.paused = state;
    }

    /**
     * resetOtaState assigns WAIT and work 128 assigns DfU.
     */
    public enum OtaState {
        WAIT, DOWNLOAD, DfU, SCAN, BURN, SUCCESS
    }

    /**
     * Hook run with flash_info_type 1 or 10 when a 0x89 01 reply arrives, before work 147 resets
     * the read position; it is empty here.
     */
    protected void onStatusChanged(int statusCode) {
    }

    /**
     * Hands the same LocalBinder to every client, so each bound client reaches this one instance.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Messages sent before a handler is set are dropped, not queued.
     */
    public void setCallbackHandler(Handler callbackHandler) {
        this.callbackHandler = callbackHandler;
    }

    /**
     * Copies the field into a local first, so a concurrent setCallbackHandler(null) cannot clear
     * it between the check and the send. A delay of 0 sends at once; any other value is a delay in
     * ms.
     */
    public void sendCallbackMessage(Message msg, int delay) {
        Handler callbackHandler = this.callbackHandler;
        if (callbackHandler != null) {
            if (delay != 0) {
                callbackHandler.sendMessageDelayed(msg, delay);
            } else {
                callbackHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Same as sendCallbackMessage, for a code with no payload.
     */
    public void sendEmptyCallbackMessage(int what, int delay) {
        Handler callbackHandler = this.callbackHandler;
        if (callbackHandler != null) {
            if (delay != 0) {
                callbackHandler.sendEmptyMessageDelayed(what, delay);
            } else {
                callbackHandler.sendEmptyMessage(what);
            }
        }
    }

    /**
     * startWorkThread has to run before anything posts to handler or uses mConnector.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        startWorkThread();
    }

    /**
     * The connector comes from a static getter, so this service's callback is removed first and
     * replies stop reaching this instance. Quitting the thread then drops any work messages still
     * queued.
     */
    @Override
    public void onDestroy() {
        mConnector.removeConnectCallback(this);
        workThread.quit();
        super.onDestroy();
    }

    /**
     * Restarts after a role switch: ROLE_SWITCH_FLAG goes back to 0 and daulApply to -1. Unless a
     * new file was picked, the stored mode is loaded through loadOtaParamsFromPrefs and continued
     * when it is neither -1 nor 4; otherwise readyOta starts afresh through mHandler 22.
     */
    private void roleSwitchOtaStart() {
        logInfoWithTag(logTag, "roleSwitchOtaStart start_ota", "" + daulApply);
        ROLE_SWITCH_FLAG = 0;
        daulApply = -1;
        if (!pick_new_file) {
            logInfo("roleSwitchOtaStart", "pick_new_file == false");
            loadOtaParamsFromPrefs();
            if (daulApply != -1 && daulApply != 4) {
                continueOta();
            } else {
                readyOta();
            }
        } else {
            readyOta();
        }
    }

    /**
     * Compares the CRC that sendFileInfo stored under left_key_file_image_size_crc with one
     * computed now from the file the current mode selects, and returns true only when they are
     * equal. computeImageCrc returns 0 on a read error and onOtaOver stores 0, so two zeros also
     * count as equal.
     */
    private boolean resumeImgCRCCheck() {
        long crcdata = (Long) ECS3001THelper.getPreference(this, "left_key_file_image_size_crc", 0L);
        logInfo("resumeImgCRCCheck", "crcdata:" + crcdata);
        if (crcdata == computeImageCrc()) {
            logInfo("resumeImgCRCCheck", "true");
            return true;
        }
        logInfo("resumeImgCRCCheck", "false");
        return false;
    }

    /**
     * Restores session fields for resumInfoState. Each handled mode reloads mOtaImgSubPercent from
     * left_key_pack_num and leaves running true only when that value is non-zero. Modes -1 and 4
     * set applyCmd 0, mode 0 sets 1, mode 1 sets 16, mode 2 clears the two-side offsets and waits
     * for the first side, and mode 3 only sets the mode. Any other value, such as the starting 5,
     * changes nothing.
     */
    private void resumeOtaStart() {
        int mode = resumInfoState;
        // The outer test leaves this first branch to -1, 4 and unhandled values.
        if (mode != 3 && mode != 0 && mode != 1 && mode != 2) {
            if (mode == -1 || mode == 4) {
                int resume_pack_num = mOtaImgSubPercent = (Integer) ECS3001THelper.getPreference(this, "left_key_pack_num", 0);
                applyCmd = 0;
                daulApply = resumInfoState;
                // 0 is also the preference default, so with no stored block size nothing can be
                // resumed and running stays false.
                if (resume_pack_num == 0) {
                    running = false;
                    return;
                }
                running = true;
            }
        } else if (mode == 0) {
            // Unlike the other modes, mode 0 sets daulApply only after a block size is found.
            if ((mOtaImgSubPercent = (Integer) ECS3001THelper.getPreference(this, "left_key_pack_num", 0)) == 0) {
                running = false;
                return;
            }
            running = true;
            running = true;
            applyCmd = 1;
            daulApply = resumInfoState;
        } else if (mode == 2) {
            resume_vertify_random_code_right = 0;
            resume_vertify_random_code_left = 0;
            String file_path_left = (String) ECS3001THelper.getPreference(getApplicationContext(), "left_ota_file_daul_left", "");
            resume_get_random_code_Checked_two_side = 0;
            running = true;
            daulApply = resumInfoState;
            if ((mOtaImgSubPercent = (Integer) ECS3001THelper.getPreference(this, "left_key_pack_num", 0)) == 0) {
                running = false;
                return;
            }
            running = true;
        } else if (mode == 1) {
            daulApply = mode;
            applyCmd = 16;
            running = true;
            if ((mOtaImgSubPercent = (Integer) ECS3001THelper.getPreference(this, "left_key_pack_num", 0)) == 0) {
                running = false;
                return;
            }
            running = true;
        } else if (mode == 3) {
            daulApply = mode;
            String file_path_left = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_left", "");
            String file_path_right = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_right", "");
            running = true;
            if ((mOtaImgSubPercent = (Integer) ECS3001THelper.getPreference(this, "left_key_pack_num", 0)) == 0) {
                running = false;
                return;
            }
            running = true;
        }
    }

    /**
     * Same mode table as resumeOtaStart, used by roleSwitchOtaStart. It reads no file paths, and
     * in the mode 2 branch it sets daulApply from mode, which holds the same value.
     */
    private void loadOtaParamsFromPrefs() {
        int mode = resumInfoState;
        if (mode != 3 && mode != 0 && mode != 1 && mode != 2) {
            if (mode == -1 || mode == 4) {
                int resume_pack_num = mOtaImgSubPercent = (Integer) ECS3001THelper.getPreference(this, "left_key_pack_num", 0);
                applyCmd = 0;
                daulApply = resumInfoState;
                if (resume_pack_num == 0) {
                    running = false;
                    return;
                }
                running = true;
            }
        } else if (mode == 0) {
            if ((mOtaImgSubPercent = (Integer) ECS3001THelper.getPreference(this, "left_key_pack_num", 0)) == 0) {
                running = false;
                return;
            }
            running = true;
            running = true;
            applyCmd = 1;
            daulApply = resumInfoState;
        } else if (mode == 2) {
            resume_vertify_random_code_right = 0;
            resume_vertify_random_code_left = 0;
            resume_get_random_code_Checked_two_side = 0;
            running = true;
            daulApply = mode;
            if ((mOtaImgSubPercent = (Integer) ECS3001THelper.getPreference(this, "left_key_pack_num", 0)) == 0) {
                running = false;
                return;
            }
            running = true;
        } else if (mode == 1) {
            daulApply = mode;
            applyCmd = 16;
            running = true;
            if ((mOtaImgSubPercent = (Integer) ECS3001THelper.getPreference(this, "left_key_pack_num", 0)) == 0) {
                running = false;
                return;
            }
            running = true;
        } else if (mode == 3) {
            daulApply = mode;
            running = true;
            if ((mOtaImgSubPercent = (Integer) ECS3001THelper.getPreference(this, "left_key_pack_num", 0)) == 0) {
                running = false;
                return;
            }
            running = true;
        }
    }

    /**
     * Builds a new SimpleDateFormat on each call, so no formatter instance is shared between the
     * threads that call it.
     */
    public static String formatCurrentTime() {
        Date now = new Date(System.currentTimeMillis());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(now);
    }

    /**
     * Picks up a session after the link is up, and acts only while mState is 2. With running false
     * it starts afresh through mHandler 22. Otherwise modes 0, 1 and 2 go straight to the apply
     * step (work 153), mode 3 first restores its step from ota_step_stuck, and modes -1, 4 and 5
     * do nothing.
     */
    private void continueOta() {
        if (mState == 2) {
            int apply = daulApply;
            if (apply != -1) {
                if (!running) {
                    daul_step = 0;
                    dual_in_one_response_ok_time = 0;
                    mHandler.sendEmptyMessage(22);
                } else if (apply != 0 && apply != 1) {
                    if (apply == 2) {
                        resume_get_random_code_Checked_two_side = 0;
                        scheduleWorkMessage(153, 0L);
                    } else if (apply == 3) {
                        // A stored step of 1 means the first side finished, so ota_response_ok is
                        // set as the 0x84 handler would have set it; any other value restarts at
                        // step 0.
                        if ((daul_step = ota_step_stuck) == 1) {
                            ota_response_ok = 1;
                        } else {
                            daul_step = 0;
                            ota_response_ok = 0;
                        }
                        scheduleWorkMessage(153, 0L);
                    }
                } else {
                    scheduleWorkMessage(153, 0L);
                }
            }
        }
    }

    /**
     * Starts a new session: stores 2 as the upgrade way, arms the 10 s connect watchdog (mHandler
     * 24, removed when the link comes up), and has the work thread connect through work 128 to the
     * device given to setBluetoothDevice.
     */
    void beginOtaRequest() {
        ECS3001THelper.putPreference(this, "left_key_ota_upgrade_way", 2);
        mHandler.sendEmptyMessageDelayed(24, 10000L);
        scheduleWorkMessage(128, 0L);
    }

    /**
     * Runs resumeOtaStart only when CheckOtaResume returns true.
     */
    public void tryResume() {
        if (CheckOtaResume()) {
            resumeOtaStart();
        }
    }

    /**
     * resumInfoState is set to 4 before it is read, so mode is 4, none of the mode branches match,
     * and the method returns true. The branches state what each mode needs from preferences: file
     * paths, and for mode 3 a stored step other than -1.
     */
    private boolean CheckOtaResume() {
        resumInfoState = 4;
        logInfo("checkResumeState", "" + resumInfoState);
        int mode = resumInfoState;
        if (mode == 5) {
            return false;
        }
        if (mode == 2) {
            return (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_left", "") != null;
        }
        if (mode == 3) {
            if ((String) ECS3001THelper.getPreference(this, "left_ota_file_daul_right", "") == null) {
                return false;
            }
            if ((String) ECS3001THelper.getPreference(this, "left_ota_file_daul_left", "") == null) {
                return false;
            }
            int step = (Integer) ECS3001THelper.getPreference(getApplicationContext(), "left_key_ota_upgrade_step", -1);
            ota_step_stuck = step;
            if (step == -1) {
                return false;
            }
            daulApply = resumInfoState;
            daul_step = step;
            return true;
        }
        if (mode == 1) {
            String file_path_right = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_right", "");
            if (file_path_right == null) {
                return false;
            }
            daulApply = resumInfoState;
            resumeOtaFile = file_path_right;
            return true;
        }
        if (mode == 0) {
            String file_path_left = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_left", "");
            if (file_path_left != null && file_path_left != "") {
                daulApply = resumInfoState;
                resumeOtaFile = file_path_left;
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Ends a session: otaState goes back to WAIT, work 129 drops the link and the client receives
     * 1208.
     */
    public void resetOtaState() {
        otaState = OtaState.WAIT;
        handler.sendEmptyMessage(129);
        sendEmptyCallbackMessage(1208, 0);
    }

    /**
     * Sets the apply byte and step for the current mode after a new file is picked: mode 0 gives
     * 1, mode 1 gives 16, mode 2 gives 17 and clears the two-side resume state, and mode 3 starts
     * at step 0.
     */
    private void modOtaImage() {
        if (daulApply == 0) {
            String file_path_left = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_left", "");
            applyCmd = 1;
            daul_step = -1;
        } else if (daulApply == 1) {
            String file_path_right = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_right", "");
            applyCmd = 16;
            daul_step = -1;
        } else if (daulApply == 2) {
            String file_path_left = (String) ECS3001THelper.getPreference(getApplicationContext(), "left_ota_file_daul_left", "");
            applyCmd = 17;
            daul_step = -1;
            dual_in_one_response_ok_time = 0;
            resume_get_random_code_Checked_two_side = 0;
            resume_vertify_random_code_right = 0;
            resume_vertify_random_code_left = 0;
        } else if (daulApply == 3) {
            String file_path_left = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_left", "");
            String file_path_right = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_right", "");
            daul_step = 0;
        }
    }

    /**
     * getLooper waits until the thread's looper exists, so start has to come first. The connector
     * registration comes last, so replies can arrive only once handler is ready.
     */
    protected void startWorkThread() {
        workThread = new HandlerThread(logTag);
        workThread.start();
        handler = new OtaHandler(workThread.getLooper());

        mConnector = ECS3001TSppConnector.getConnector();
        mConnector.addConnectCallback(this);
    }

    /**
     * On connect, the watchdog is cancelled and onConnected queues work 162. On loss, the state
     * decides: while connecting (1) or sending (5) the update fails at once; in other non-idle
     * states it fails only outside role-switch phase 1; from idle (0) the state is only marked 4.
     */
    @Override
    public void onConnectionStateChanged(boolean connected) {
        logInfo(logTag, "onConnectionStateChanged " + connected + "; " + mState);
        if (connected) {
            mHandler.removeMessages(24);
            onConnected();
        } else {
            // No reply can come over a dropped link, so the pending timeout is cancelled first.
            removeTimeout();
            if (mState == 1) {
                postFileInfoFlag("true");
                mHandler.sendEmptyMessage(24);
                onOtaFailed();
                logInfo(logTag, "mState == STATE_CONNECTING");
            } else if (mState == 5) {
                postFileInfoFlag("true");
                logInfo(logTag, "");
                onOtaFailed();
            } else if (mState != 0) {
                logInfo(logTag, "mState != STATE_IDLE");
                // In role-switch phase 1 the update is not failed; only mState becomes 4, and the
                // 0x96 reply takes the session up again after reconnecting.
                if (ROLE_SWITCH_FLAG == 0 || ROLE_SWITCH_FLAG == 2) {
                    postInfoResource(R.string.disconnected);
                    mReGetVersionTimes = 0;
                }
                mState = 4;
                if (ROLE_SWITCH_FLAG == 0 || ROLE_SWITCH_FLAG == 2) {
                    postFileInfoFlag("false");
                    mReGetVersionTimes = 0;
                    onOtaFailed();
                }
            } else if (mState == 0) {
                if (ROLE_SWITCH_FLAG == 0 || ROLE_SWITCH_FLAG == 2) {
                    logInfo(logTag, "mState == STATE_IDLE");
                    if (ROLE_SWITCH_FLAG == 0 || ROLE_SWITCH_FLAG == 2) {
                        postInfoResource(R.string.disconnected);
                    }
                    mState = 4;
                    mReGetVersionTimes = 0;
                    postFileInfoFlag("false");
                }
            }
        }
    }

    /**
     * Each post helper hands its text to mHandler under its own code: 0 for info, 4 for results, 5
     * for the version, 6 for file info (which runs modOtaImage) and 7 for the flag.
     */
    protected void postInfoResource(int resourceId) {
        postInfo(getString(resourceId));
    }

    protected void postResultText(String text) {
        Message message = mHandler.obtainMessage(4);
        message.obj = text;
        mHandler.sendMessage(message);
    }

    protected void postInfo(String text) {
        Message message = mHandler.obtainMessage(0);
        message.obj = text;
        mHandler.sendMessage(message);
    }

    protected void postVersion(String text) {
        Message message = mHandler.obtainMessage(5);
        message.obj = text;
        mHandler.sendMessage(message);
    }

    protected void postOtaFileInfo(String text) {
        Message message = mHandler.obtainMessage(6);
        message.obj = text;
        mHandler.sendMessage(message);
    }

    protected void postFileInfoFlag(String text) {
        Message message = mHandler.obtainMessage(7);
        message.obj = text;
        mHandler.sendMessage(message);
    }

    /**
     * obj is boxed to an Integer, which mHandler 1 unboxes and forwards to the client as 1211.
     */
    protected void postProgress(int progress) {
        Message msg = mHandler.obtainMessage(1);
        msg.obj = progress;
        mHandler.sendMessage(msg);
    }

    /**
     * Removes any pending message with the same code first, so at most one of each is queued: a 40
     * ms retry of 132 followed by an immediate 132 leaves only the immediate one.
     */
    protected void scheduleWorkMessage(int what, long delay) {
        handler.removeMessages(what);
        if (delay == 0L) {
            handler.sendEmptyMessage(what);
        } else {
            handler.sendEmptyMessageDelayed(what, delay);
        }
    }

    /**
     * Arms the timeout: unless removeTimeout runs first, mHandler message 2 fires after time ms
     * and runs work message cmd. Nothing pending is cleared here, so callers call removeTimeout
     * beforehand. info is a string resource id that mHandler does not read.
     */
    protected void sendTimeout(int info, int cmd, long time) {
        locker.lock();
        logInfo(logTag, "sendTimeout info " + info + " ; cmd " + cmd + " ; millis " + time);
        Message msg = mHandler.obtainMessage(2);
        msg.arg1 = info;
        msg.arg2 = cmd;
        mHandler.sendMessageDelayed(msg, time);
        locker.unlock();
    }

    /**
     * Cancels every pending timeout message 2 at once; a single one cannot be cancelled on its
     * own.
     */
    protected void removeTimeout() {
        locker.lock();
        logInfo(logTag, "removeTimeout");
        mHandler.removeMessages(2);
        locker.unlock();
    }

    /**
     * Runs only when connect returned true. mState 1 makes a disconnect before onConnected fail
     * the update and reset the session.
     */
    protected void onConnecting() {
        logInfo(logTag, "onConnecting");
        postInfoResource(R.string.connecting_device);
        mState = 1;
    }

    /**
     * Queues work 162, which restores or starts the session, then marks the link ready with mState
     * 2.
     */
    protected void onConnected() {
        logInfo(logTag, "onConnected");
        postFileInfoFlag("true");
        handler.sendEmptyMessage(162);
        postInfoResource(R.string.connected);
        mState = 2;
        mResendCount = 0;
    }

    protected void onLoadFileFailed() {
        logInfo(logTag, "onLoadFileFailed");
        postInfoResource(R.string.load_file_failed);
    }

    /**
     * A loaded image goes straight to startOta through work 131.
     */
    protected void onLoadFileSuccessfully() {
        logInfo(logTag, "onLoadFileSuccessfully");
        postInfoResource(R.string.load_file_successfully);
        scheduleWorkMessage(131, 0L);
    }

    protected void onLoadOtaConfigFailed() {
        logInfo(logTag, "onLoadOtaConfigFailed");
        postInfoResource(R.string.load_ota_config_failed);
    }

    /**
     * A loaded config goes on to startOtaConfig through work 145.
     */
    protected void onLoadOtaConfigSuccessfully() {
        logInfo(logTag, "onLoadOtaConfigSuccessfully");
        postInfoResource(R.string.load_ota_config_successfully);
        scheduleWorkMessage(145, 0L);
    }

    /**
     * Ends the session as a success: posts the result and timing text, reports 100 %, clears
     * counters and flags, stores 5 as the upgrade way and 0 as the saved CRC, then mHandler 33
     * tells the client. Callers drop the link themselves through work 129.
     */
    protected void onOtaOver() {
        logInfo(logTag, "");
        mSuccessCount++;
        postResultText("Result\uff1aOTA SUCCESSFULL !!! Total count = " + mSuccessCount + "  Failure count = " + mFailureCount);
        int time = (int) ((System.currentTimeMillis() - init_time) / 1000L);
        logInfo("onOtaOver updateTime : ", "" + time);
        // Speed is in bytes per second: 204800 bytes in 40 s gives 5120. When less than a whole
        // second has passed, time is 0 and the size is divided by itself, giving 1.
        String info = "Successful time-cost " + time + " s Speed :" + otaImgSize / (time == 0 ? otaImgSize : time) + "";
        postInfo(info);
        postInfo("otaImgSize:" + otaImgSize);
        String time_info = "end time :" + formatCurrentTime();
        postInfo(time_info);
        postProgress(100);
        mOtaPacketCount = 0;
        mIsBreakPoint = false;
        mOtaSubCount = 0;
        mOtaConfigPacketCount = 0;
        mState = 0;
        daul_step = -1;
        dual_in_one_response_ok_time = 0;
        ota_reconnect_retry_time = 0;
        ECS3001THelper.putPreference(this, "left_key_ota_upgrade_way", 5);
        running = false;
        ota_step_stuck = -1;
        resume_get_random_code_Checked_two_side = -1;
        resume_vertify_random_code_right = 0;
        resume_vertify_random_code_left = 0;
        ECS3001THelper.putPreference(this, "left_key_file_image_size_crc", 0L);
        dual_apply_change_response = 0;
        ROLE_SWITCH_FLAG = 0;
        mConfigFinishFlag = 0;
        mHandler.sendEmptyMessage(33);
    }

    /**
     * Ends one side in mode 3: counts a success and reports 100 %, then drops mOtaData and the
     * counters so the second side is loaded afresh. Unlike onOtaOver, it leaves daul_step, the
     * preferences and the link alone.
     */
    protected void onOtaOverDaulOneStep() {
        logInfo(logTag, "onOtaOverDaulOneStep");
        mSuccessCount++;
        postResultText("Result\uff1aTotal count = " + mSuccessCount + "  Failure count = " + mFailureCount);
        postProgress(100);
        mOtaPacketCount = 0;
        mOtaSubCount = 0;
        mOtaConfigPacketCount = 0;
        mOtaData = null;
        mState = 0;
    }

    /**
     * Ends a single-side session without counting a success or touching preferences; the caller
     * then asks for the overwrite confirmation through work 155.
     */
    protected void onOtaFinishedSingle() {
        postResultText("Result\uff1aTotal count = " + mSuccessCount + "  Failure count = " + mFailureCount);
        postProgress(100);
        mOtaPacketCount = 0;
        mOtaSubCount = 0;
        mOtaConfigPacketCount = 0;
        mIsBreakPoint = false;
        mOtaData = null;
        mState = 0;
    }

    /**
     * Ends the session as a failure. Outside role-switch phase 1 the result and timing text are
     * posted; then counters and pairing flags are cleared, mState becomes 6, and mHandler 32
     * resets the session.
     */
    protected void onOtaFailed() {
        if (ROLE_SWITCH_FLAG == 0) {
            mSuccessCount++;
            mFailureCount++;
            postResultText("Result\uff1aTotal count = " + mSuccessCount + "  Failure count = " + mFailureCount);
            int time = (int) ((System.currentTimeMillis() - init_time) / 1000L);
            String info;
            if (otaImgSize == 0) {
                info = "Disconnected";
            } else {
                info = "Failed time-cost " + time + " s Speed :" + otaImgSize / (time == 0 ? otaImgSize : time) + "";
            }
            postInfo(info);
        }
        mResendCount = 0;
        mOtaPacketCount = 0;
        mIsBreakPoint = false;
        mOtaSubCount = 0;
        mOtaConfigPacketCount = 0;
        mState = 6;
        mOtaData = null;
        // Written before daul_step is cleared, so the step of the interrupted run is what
        // CheckOtaResume later reads.
        ECS3001THelper.putPreference(this, "left_key_ota_upgrade_step", daul_step);
        ECS3001THelper.putPreference(this, "left_key_ota_upgrade_way", daulApply);
        daul_step = -1;
        dual_in_one_response_ok_time = 0;
        ota_reconnect_retry_time = 0;
        resume_get_random_code_Checked_two_side = -1;
        resume_vertify_random_code_right = 0;
        resume_vertify_random_code_left = 0;
        dual_apply_change_response = 0;
        mConfigFinishFlag = 0;
        mHandler.sendEmptyMessage(32);
    }

    /**
     * Drops the config packets and returns to idle; callers drop the link through work 129
     * themselves.
     */
    protected void onOtaConfigFailed() {
        postInfoResource(R.string.ota_config_failed);
        mOtaConfigData = null;
        mOtaConfigPacketCount = 0;
        mState = 0;
        mConfigFinishFlag = 0;
    }

    /**
     * Uses the same file choice as sendFileInfo and returns the CRC32 of the padded image; an I/O
     * failure returns 0.
     */
    private long computeImageCrc() {
        FileInputStream stream = null;
        try {
            String file_path_local = "";
            if (flash_info_position != 1 && flash_info_position != 0) {
                if (daulApply == 0) {
                    file_path_local = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_left", "");
                    logInfo("daulApply==0", file_path_local);
                    stream = new FileInputStream(file_path_local);
                } else if (daulApply == 1) {
                    file_path_local = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_right", "");
                    stream = new FileInputStream(file_path_local);
                    logInfo("daulApply==1", file_path_local);
                } else if (daulApply == 2) {
                    file_path_local = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_left", "");
                    stream = new FileInputStream(file_path_local);
                    logInfo("daulApply==2", file_path_local);
                } else if (daulApply == 3 && daul_step == 0) {
                    if (gdaulConnectState == 1) {
                        file_path_local = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_right", "");
                        stream = new FileInputStream(file_path_local);
                    } else if (gdaulConnectState == 2) {
                        file_path_local = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_left", "");
                        stream = new FileInputStream(file_path_local);
                    }
                    logInfo("daulApply==3 s 0", file_path_local);
                } else if (daulApply == 3 && daul_step == 1) {
                    if (gdaulConnectState == 1) {
                        file_path_local = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_left", "");
                        stream = new FileInputStream(file_path_local);
                    } else {
                        file_path_local = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_right", "");
                        stream = new FileInputStream(file_path_local);
                        logInfo("daulApply==3 s 1", file_path_local);
                    }
                }
            } else {
                String ota_file = (String) ECS3001THelper.getPreference(this, "left_ota_file", "");
                stream = new FileInputStream(ota_file);
            }
            mOtafile_global = file_path_local;

            // The size drops the four trailing bytes and is rounded up to a multiple of 256: a
            // 1028-byte file gives 1024 and stays there, while 996 would become 1024. Array bytes
            // the read does not fill stay zero.
            int len = stream.available();
            otaImgSize = len;

            len -= 4;//remove crc code

            if (len % 256 > 0) {
                len = ((len / 256) + 1) * 256;
            }
            byte[] arrays = new byte[len];
            stream.read(arrays, 0, len);

            long crc = ArrayUtil.crc32(arrays, 0, len);

            return crc;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return 0L;
    }

    /**
     * Sends the resume query, a 45-byte packet: 0x8c, four ASCII letters, 32 bytes taken from the
     * first 32 of ArrayUtil.getIndex() when it returns 35 bytes (0x01 each otherwise), the bytes 1
     * 2 3 4, and a little-endian CRC32 of bytes 5–40. The three branches build the same packet and
     * differ only in logging. If no 0x8d reply cancels it within 10 s, mHandler 17 falls back to
     * sendFileInfo (work 133).
     */
    protected void resumeOtaCheck() {
        if (daulApply == 2 && resume_get_random_code_Checked_two_side == 0) {
            try {
                mCmdPacketBuffer = new byte[45];
                byte verifyCmd[] = new byte[32];
                byte local_version[] = ArrayUtil.getIndex();
                String random_code_str = null;
                Logger2.warn(logTag, "randomCode:" + random_code_str);
                for (int i = 0; i < verifyCmd.length; i++) {
                    verifyCmd[i] = 0x1;
                    if (local_version.length == 35) {
                        mCmdPacketBuffer[i + 5] = local_version[i];
                    } else {
                        mCmdPacketBuffer[i + 5] = 0x1;
                    }
                }
                mCmdPacketBuffer[0] = (byte) 0x8c;
                mCmdPacketBuffer[1] = 'B';
                mCmdPacketBuffer[2] = 'E';
                mCmdPacketBuffer[3] = 'S';
                mCmdPacketBuffer[4] = 'T';
                mCmdPacketBuffer[37] = 1;
                mCmdPacketBuffer[38] = 2;
                mCmdPacketBuffer[39] = 3;
                mCmdPacketBuffer[40] = 4;
                byte crcData[] = new byte[36];
                for (int i = 0; i < crcData.length; i++) {
                    crcData[i] = mCmdPacketBuffer[i + 5];
                }
                // Example: a CRC of 0x1A2B3C4D is stored as 4D 3C 2B 1A in bytes 41–44.
                long crc = ArrayUtil.crc32(crcData, 0, 36);
                mCmdPacketBuffer[41] = (byte) crc;
                mCmdPacketBuffer[42] = (byte) (crc >> 8);
                mCmdPacketBuffer[43] = (byte) (crc >> 16);
                mCmdPacketBuffer[44] = (byte) (crc >> 24);
                logInfo("mOtaResumeDataReq", "" + ArrayUtil.toHex(mCmdPacketBuffer));
                writePacket(mCmdPacketBuffer);
                Message msg = mHandler.obtainMessage(17);
                msg.arg1 = R.string.old_ota_profile;
                msg.arg2 = 133;
                mHandler.sendMessageDelayed(msg, 10000L);
            } catch (Exception ex) {
                ex.printStackTrace();
                logInfo("Exception", ex.getMessage().toString());
            }
        } else if (daulApply == 2 && resume_get_random_code_Checked_two_side == 1) {
            try {
                mCmdPacketBuffer = new byte[45];
                byte verifyCmd[] = new byte[32];
                byte local_version[] = ArrayUtil.getIndex();
                String random_code_str = null;
                Logger2.warn(logTag, "randomCode:" + random_code_str);
                for (int i = 0; i < verifyCmd.length; i++) {
                    verifyCmd[i] = 0x1;
                    if (local_version.length == 35) {
                        mCmdPacketBuffer[i + 5] = local_version[i];
                    } else {
                        mCmdPacketBuffer[i + 5] = 0x1;
                    }
                }
                mCmdPacketBuffer[0] = (byte) 0x8c;
                mCmdPacketBuffer[1] = 'B';
                mCmdPacketBuffer[2] = 'E';
                mCmdPacketBuffer[3] = 'S';
                mCmdPacketBuffer[4] = 'T';
                mCmdPacketBuffer[37] = 1;
                mCmdPacketBuffer[38] = 2;
                mCmdPacketBuffer[39] = 3;
                mCmdPacketBuffer[40] = 4;
                byte crcData[] = new byte[36];
                for (int i = 0; i < crcData.length; i++) {
                    crcData[i] = mCmdPacketBuffer[i + 5];
                }
                long crc = ArrayUtil.crc32(crcData, 0, 36);
                mCmdPacketBuffer[41] = (byte) crc;
                mCmdPacketBuffer[42] = (byte) (crc >> 8);
                mCmdPacketBuffer[43] = (byte) (crc >> 16);
                mCmdPacketBuffer[44] = (byte) (crc >> 24);
                logInfo("mOtaResumeDataReq", "" + ArrayUtil.toHex(mCmdPacketBuffer));
                writePacket(mCmdPacketBuffer);
                Message msg = mHandler.obtainMessage(17);
                msg.arg1 = R.string.old_ota_profile;
                msg.arg2 = 133;
                mHandler.sendMessageDelayed(msg, 10000L);
            } catch (Exception ex) {
                ex.printStackTrace();
                logInfo("Exception", ex.getMessage().toString());
            }
        } else {
            try {
                mCmdPacketBuffer = new byte[45];
                byte verifyCmd[] = new byte[32];
                byte local_version[] = ArrayUtil.getIndex();
                String random_code_str = null;
                Logger2.warn(logTag, "randomCode:" + random_code_str);
                for (int i = 0; i < verifyCmd.length; i++) {
                    verifyCmd[i] = 0x1;
                    if (local_version.length == 35) {
                        mCmdPacketBuffer[i + 5] = local_version[i];
                    } else {
                        mCmdPacketBuffer[i + 5] = 0x1;
                    }
                }
                logInfo("null devuser", ArrayUtil.toHex(verifyCmd));
                mCmdPacketBuffer[0] = (byte) 0x8c;
                mCmdPacketBuffer[1] = 'B';
                mCmdPacketBuffer[2] = 'E';
                mCmdPacketBuffer[3] = 'S';
                mCmdPacketBuffer[4] = 'T';
                mCmdPacketBuffer[37] = 1;
                mCmdPacketBuffer[38] = 2;
                mCmdPacketBuffer[39] = 3;
                mCmdPacketBuffer[40] = 4;
                byte crcData[] = new byte[36];
                for (int i = 0; i < crcData.length; i++) {
                    crcData[i] = mCmdPacketBuffer[i + 5];
                }
                long crc = ArrayUtil.crc32(crcData, 0, 36);
                mCmdPacketBuffer[41] = (byte) crc;
                mCmdPacketBuffer[42] = (byte) (crc >> 8);
                mCmdPacketBuffer[43] = (byte) (crc >> 16);
                mCmdPacketBuffer[44] = (byte) (crc >> 24);
                logInfo("mOtaResumeDataReq", "" + ArrayUtil.toHex(mCmdPacketBuffer));
                logInfo("mOtaResumeDataReq", "" + writePacket(mCmdPacketBuffer));
                Message msg = mHandler.obtainMessage(17);
                msg.arg1 = R.string.old_ota_profile;
                msg.arg2 = 133;
                mHandler.sendMessageDelayed(msg, 10000L);
            } catch (Exception ex) {
                ex.printStackTrace();
                logInfo("Exception", ex.getMessage().toString());
            }
        }
    }

    /**
     * Announces the image: picks the file for the current mode (returning without sending for the
     * per-side modes the chain does not list), checksums it the same way as computeImageCrc,
     * writes the command and stores the CRC under left_key_file_image_size_crc for
     * resumeImgCRCCheck. A 5 s message 3 carrying 130 then loads the old-profile image unless a
     * reply removes it first.
     */
    protected void sendFileInfo() {
        logInfo(logTag, "sendFileInfo MSG_SEND_INFO_TIME_OUT");
        FileInputStream stream = null;
        try {
            String file_path_local = "";
            if (flash_info_position != 1 && flash_info_position != 0) {
                if (daulApply == 0) {
                    file_path_local = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_left", "");
                    logInfo("daulApply==0", file_path_local);
                    stream = new FileInputStream(file_path_local);
                } else if (daulApply == 1) {
                    file_path_local = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_right", "");
                    stream = new FileInputStream(file_path_local);
                    logInfo("daulApply==1", file_path_local);
                } else if (daulApply == 2) {
                    file_path_local = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_left", "");
                    stream = new FileInputStream(file_path_local);
                    logInfo("APPLY_BOTH_EARBUD_IN_ONE", file_path_local);
                } else if (daulApply == 3 && daul_step == 0) {
                    if (gdaulConnectState == 1) {
                        file_path_local = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_right", "");
                        logInfo("sendFileInfo file_path", file_path_local + "DAUL_CONNECT_LEFT");
                        stream = new FileInputStream(file_path_local);
                    } else if (gdaulConnectState == 2) {
                        file_path_local = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_left", "");
                        stream = new FileInputStream(file_path_local);
                        logInfo("sendFileInfo file_path", file_path_local);
                    }
                    logInfo("daulApply==3 s 0", file_path_local);
                } else if (daulApply == 3 && daul_step == 1) {
                    if (gdaulConnectState == 1) {
                        file_path_local = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_left", "");
                        stream = new FileInputStream(file_path_local);
                    } else {
                        file_path_local = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_right", "");
                        stream = new FileInputStream(file_path_local);
                        logInfo("daulApply==3 s 1", file_path_local);
                    }
                } else {
                    return;
                }
            } else {
                String ota_file = (String) ECS3001THelper.getPreference(this, "left_ota_file", "");
                stream = new FileInputStream(ota_file);
            }
            mOtafile_global = file_path_local;
            int len = stream.available();
            otaImgSize = len;
            len -= 4;//remove crc code
            if (len % 256 > 0) {
                len = ((len / 256) + 1) * 256;
            }
            byte[] arrays = new byte[len];
            stream.read(arrays, 0, len);
            long crc = ArrayUtil.crc32(arrays, 0, len);
            // Message 3 is built by hand; its arg1 is a string resource id that mHandler does not
            // read, and arg2 130 is the work message run if it fires.
            writePacket(new byte[]{});
            ECS3001THelper.putPreference(this, "left_key_file_image_size_crc", crc);
            Message msg = new Message();
            msg.what = 3;
            msg.arg1 = R.string.old_ota_profile;
            msg.arg2 = 130;
            mHandler.sendMessageDelayed(msg, 5000L);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //old profile
    private void loadOtaConfig() {
        // Builds the old-profile config record from the current image file and the config
        // preferences, splits it into 0x86 packets, and hands off to startOtaConfig through
        // onLoadOtaConfigSuccessfully. Per-side modes with no matching branch return with no
        // callback at all.
        FileInputStream stream = null;
        try {
            String filepath;
            int position = flash_info_position;
            if (position == 1 || position == 0) {
                stream = new FileInputStream((String) ECS3001THelper.getPreference(this, "left_ota_file", ""));
                filepath = "";
            } else if (daulApply == 0) {
                filepath = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_left", "");
                stream = new FileInputStream(filepath);
            } else if (daulApply == 1) {
                filepath = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_right", "");
                stream = new FileInputStream(filepath);
            } else if (daulApply == 2) {
                filepath = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_left", "");
                stream = new FileInputStream(filepath);
            } else if (daulApply == 3 && daul_step == 0) {
                if (gdaulConnectState == 1) {
                    filepath = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_right", "");
                    stream = new FileInputStream(filepath);
                } else if (gdaulConnectState == 2) {
                    filepath = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_left", "");
                    stream = new FileInputStream(filepath);
                } else {
                    filepath = "";
                    stream = null;
                }
                logInfo("daulApply==3 s 0", filepath);
            } else if (daulApply == 3 && daul_step == 1) {
                if (gdaulConnectState == 1) {
                    filepath = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_left", "");
                    stream = new FileInputStream(filepath);
                } else {
                    filepath = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_right", "");
                    stream = new FileInputStream(filepath);
                }
            } else {
                return;
            }
            mOtafile_global = filepath;
            // The whole file is read so that its trailing bytes can be copied into the record.
            int available = stream.available();
            byte[] fileImage = new byte[available];
            stream.read(fileImage, 0, available);
            byte[] config = new byte[92];
            config[0] = (byte) 88;
            config[1] = (byte) 0;
            config[2] = (byte) 0;
            config[3] = (byte) 0;
            // Bytes 4–6 take the file's last four bytes except the final one; bytes 1–3 are zero.
            config[4] = fileImage[available - 4];
            config[5] = fileImage[available - 3];
            config[6] = fileImage[available - 2];
            // Clearing user data defaults to on; the other four options default to off.
            int clearUserData = ((Boolean) ECS3001THelper.getPreference(this, "left_ota_config_clear_user_data", true)) ? 1 : 0;
            boolean updateBtAddress = (Boolean) ECS3001THelper.getPreference(this, "left_ota_config_update_bt_address", false);
            boolean updateBtName = (Boolean) ECS3001THelper.getPreference(this, "left_ota_config_update_bt_name", false);
            boolean updateBleAddress = (Boolean) ECS3001THelper.getPreference(this, "left_ota_config_update_ble_address", false);
            boolean updateBleName = (Boolean) ECS3001THelper.getPreference(this, "left_ota_config_update_ble_name", false);
            // option flags
            config[8] = (byte) (clearUserData | (updateBtName ? 2 : 0) | (updateBleName ? 4 : 0)
                    | (updateBtAddress ? 8 : 0) | (updateBleAddress ? 16 : 0));
            // At most 32 bytes of a name are copied: a shorter name leaves the rest zero and a
            // longer one is cut.
            if (updateBtName) {
                byte[] bytes = ((String) ECS3001THelper.getPreference(this, "left_ota_config_update_bt_name_value", "")).getBytes();
                int length = bytes.length;
                if (length > 32) {
                    length = 32;
                }
                for (int i = 0; i < length; i++) {
                    config[i + 12] = bytes[i];
                }
            }
            if (updateBleName) {
                byte[] bytes = ((String) ECS3001THelper.getPreference(this, "left_ota_config_update_ble_name_value", "")).getBytes();
                int length = 32;
                if (bytes.length <= 32) {
                    length = bytes.length;
                }
                for (int i = 0; i < length; i++) {
                    config[i + 44] = bytes[i];
                }
            }
            // The address must be 12 hex digits with no separators. Pair i is written to index 81
            // - i, so the first pair lands at 81 and the last at 76. A shorter string throws in
            // substring, and the generic catch then leaves mOtaConfigData as it was.
            if (updateBtAddress) {
                String address = (String) ECS3001THelper.getPreference(this, "left_ota_config_update_bt_address_value", "");
                for (int i = 0; i < 6; i++) {
                    config[81 - i] = Integer.valueOf(address.substring(i * 2, i * 2 + 2), 16).byteValue();
                }
            }
            // Same layout for the BLE address, from 87 down to 82.
            if (updateBleAddress) {
                String address = (String) ECS3001THelper.getPreference(this, "left_ota_config_update_ble_address_value", "");
                for (int i = 0; i < 6; i++) {
                    config[87 - i] = Integer.valueOf(address.substring(i * 2, i * 2 + 2), 16).byteValue();
                }
            }
            // The CRC32 of bytes 0–87 goes little-endian into 88–91, completing the 92-byte
            // record.
            long crc = ArrayUtil.crc32(config, 0, 88);
            config[88] = (byte) crc;
            config[89] = (byte) (crc >> 8);
            config[90] = (byte) (crc >> 16);
            config[91] = (byte) (crc >> 24);
            // Example: with mMtuSize 23 and per-side files the cap is 23, so payload is 22 and
            // packetCount is (92 + 21) / 22 = 5; four packets carry 22 bytes and the last carries
            // the remaining 4, each with the 0x86 byte in front. With mMtuSize 0 the cap is 512,
            // and one 93-byte packet holds the whole record.
            int payload = getMaxPacketSize(flash_info_position) - 1;
            int packetCount = (92 + payload - 1) / payload;
            mOtaConfigData = new byte[packetCount][];
            int offset = 0;
            for (int i = 0; i < packetCount; i++) {
                // Shrinks only the final slice, so the copy never reads past byte 91.
                if (offset + payload > 92) {
                    payload = 92 - offset;
                }
                mOtaConfigData[i] = new byte[payload + 1];
                mOtaConfigData[i][0] = (byte) 0x86;
                System.arraycopy(config, offset, mOtaConfigData[i], 1, payload);
                offset += payload;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            mOtaConfigData = null;
        } catch (IOException e) {
            e.printStackTrace();
            mOtaConfigData = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (mOtaConfigData != null) {
            logInfo(" loadOtaConfig mOtaConfigData ", "" + mOtaConfigData.length);
            if (mOtaConfigData.length > 0) {
                logInfo("mOtaConfigData", ArrayUtil.toHex(mOtaConfigData[0]));
            }
            onLoadOtaConfigSuccessfully();
        } else {
            onLoadOtaConfigFailed();
        }
    }

    /**
     * New-profile loader: pads the image to a multiple of 256, asks DataPacket for the bytes per
     * packet and per CRC block, stores the block size for resume, and fills mOtaData as described
     * on that field. On success it goes on to startOta through work 131.
     */
    protected void loadFileForNewProfile() {
        logInfo(logTag, "loadFileForNewProfile");
        mSupportNewOtaProfile = true;
        FileInputStream stream = null;
        try {
            String filepath = "";
            if (flash_info_position != 0 && flash_info_position != 1) {
                if (daulApply == 0) {
                    filepath = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_left", "");
                    stream = new FileInputStream(filepath);
                } else if (daulApply == 1) {
                    filepath = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_right", "");
                    stream = new FileInputStream(filepath);
                } else if (daulApply == 2) {
                    filepath = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_left", "");
                    stream = new FileInputStream(filepath);
                } else if (daulApply == 3 && daul_step == 0) {
                    if (gdaulConnectState == 1) {
                        filepath = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_right", "");
                        stream = new FileInputStream(filepath);
                    } else if (gdaulConnectState == 2) {
                        filepath = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_left", "");
                        stream = new FileInputStream(filepath);
                    } else {
                        stream = null;
                    }
                } else if (daulApply == 3 && daul_step == 1) {
                    if (gdaulConnectState == 1) {
                        filepath = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_left", "");
                        stream = new FileInputStream(filepath);
                    } else {
                        filepath = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_right", "");
                        stream = new FileInputStream(filepath);
                    }
                } else {
                    return;
                }
            } else {
                stream = new FileInputStream((String) ECS3001THelper.getPreference(this, "left_ota_file", ""));
            }
            mOtafile_global = filepath;
            // The size leaves out the four trailing bytes and is rounded up to a multiple of 256:
            // 996 becomes 1024, while 1024 stays as is. Array bytes the read does not fill stay
            // zero.
            int imgeSize = stream.available() - 4;//remove crc code
            if (imgeSize % 256 > 0) {
                imgeSize = ((imgeSize / 256) + 1) * 256;
            }
            int packetPayload = DataPacket.calculateChunkSize(imgeSize, getMaxPacketSize(flash_info_position), isAckMode(), flash_info_position);
            // Ceiling division; the result is logged and kept in mTotalPacketCount.
            int totalPacketCount = (imgeSize + packetPayload - 1) / packetPayload;
            int onePercentBytes = DataPacket.calculateTotalPackets(imgeSize, isAckMode(), flash_info_position);
            int crcCount = (imgeSize + onePercentBytes - 1) / onePercentBytes;
            mOtaImgSubPercent = onePercentBytes;
            // Stored so that a later run can turn a device offset back into a row before this
            // loader has run.
            ECS3001THelper.putPreference(this, "left_key_pack_num", onePercentBytes);
            mTotalPacketCount = totalPacketCount;
            // per crc block: its data packets followed by an empty end packet
            mOtaData = new byte[crcCount + 1][][];
            Logger.e(logTag, "new profile imgeSize: " + imgeSize + "; totalPacketCount " + totalPacketCount + "; onePercentBytes " + onePercentBytes + "; crcCount " + crcCount);
            byte[] mOtaImgBuff = new byte[imgeSize];
            stream.read(mOtaImgBuff, 0, imgeSize);
            int startIndex = 0;
            // Example: 10240 bytes with 2048 per block and 500 per packet give 5 blocks, each
            // holding four 500-byte packets, one 48-byte packet and the closing element.
            for (int i = 0; i < crcCount; i++) {
                if (packetPayload == 0) {
                    logInfo(logTag, ">>");
                }
                int packetCount = (onePercentBytes + packetPayload - 1) / packetPayload;
                int byteCount;
                // The last block's size is whatever remains: with 10240 bytes and 4096 per block
                // it holds 2048.
                if (crcCount - 1 == i) {
                    byteCount = imgeSize - startIndex;
                    packetCount = (byteCount + packetPayload - 1) / packetPayload;
                } else {
                    byteCount = onePercentBytes;
                }
                mOtaData[i] = new byte[packetCount + 1][];
                int startPosition = startIndex;
                for (int m = 0; m < packetCount; m++) {
                    int subCount;
                    // A packet is short only when it is the block's last and the block is not a
                    // whole number of payloads.
                    if (m == packetCount - 1 && byteCount % packetPayload != 0) {
                        subCount = byteCount % packetPayload;
                    } else {
                        subCount = packetPayload;
                    }
                    mOtaData[i][m] = new byte[subCount + 1];
                    System.arraycopy(mOtaImgBuff, startPosition, mOtaData[i][m], 1, subCount);
                    mOtaData[i][m][0] = (byte) 0x85;
                    startPosition += subCount;
                }
                long crcValue = ArrayUtil.crc32(mOtaImgBuff, startIndex, byteCount);
                // Each block ends with one more element that is written like the data packets;
                // once it has gone out the row is done, and sendNextOtaPacket arms the 30 s
                // timeout.
                mOtaData[i][packetCount] = new byte[]{};
                startIndex = startPosition;
            }
            // The final row is the lone 0x88 packet, sent after all the blocks.
            mOtaData[crcCount] = new byte[1][];
            mOtaData[crcCount][0] = new byte[]{(byte) 0x88};
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            mOtaData = null;
        } catch (IOException e) {
            e.printStackTrace();
            mOtaData = null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (mOtaData == null) {
            onLoadFileFailed();
        } else {
            onLoadFileSuccessfully();
        }
    }

    /**
     * Older new-profile loader, run by work 137: the sizes come from DataPacket helpers that take
     * only the image size, the size is not rounded to 256, and packets are spread evenly over the
     * blocks instead of filling each block in turn.
     */
    @Deprecated
    protected void loadFileForNewProfileLegacy() {
        logInfo(logTag, "loadFileForNewProfile");
        mSupportNewOtaProfile = true;
        FileInputStream stream = null;
        try {
            String filePath = "";
            if (flash_info_position != 0 && flash_info_position != 1) {
                if (daulApply == 0) {
                    filePath = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_left", "");
                    stream = new FileInputStream(filePath);
                } else if (daulApply == 1) {
                    filePath = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_right", "");
                    stream = new FileInputStream(filePath);
                } else if (daulApply == 2) {
                    filePath = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_left", "");
                    stream = new FileInputStream(filePath);
                } else if (daulApply == 3 && daul_step == 0) {
                    if (gdaulConnectState == 1) {
                        filePath = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_right", "");
                        stream = new FileInputStream(filePath);
                    } else if (gdaulConnectState == 2) {
                        filePath = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_left", "");
                        stream = new FileInputStream(filePath);
                    } else {
                        stream = null;
                    }
                } else if (daulApply == 3 && daul_step == 1) {
                    if (gdaulConnectState == 1) {
                        filePath = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_left", "");
                        stream = new FileInputStream(filePath);
                    } else {
                        filePath = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_right", "");
                        stream = new FileInputStream(filePath);
                    }
                } else {
                    return;
                }
            } else {
                stream = new FileInputStream((String) ECS3001THelper.getPreference(this, "left_ota_file", ""));
            }
            mOtafile_global = filePath;
            int fileImageSize = stream.available();
            int imgeSize = fileImageSize - 4;//remove crc code
            getMaxPacketSize(flash_info_position);
            int packetPayload = DataPacket.packetPayload(imgeSize);
            int packetTotalCount = DataPacket.packetTotalCount(imgeSize);
            int crcCount = DataPacket.crcCount(imgeSize);
            mOtaData = new byte[crcCount + 1][][];
            Logger.e(logTag, "new profile totalLength: " + fileImageSize + "; packetTotalCount " + packetTotalCount + "; packet payload " + packetPayload + "; crcCount " + crcCount);
            byte[] fileImage = new byte[imgeSize];
            stream.read(fileImage, 0, imgeSize);
            int fileContentIndex = 0;
            for (int i = 0; i < crcCount; i++) {
                // packets are spread evenly over the crc blocks
                int startPacket = (int) Math.ceil(i * 1.0 / crcCount * packetTotalCount);
                // Example: 10 packets over 3 blocks start at 0, 4 and 7, so the blocks carry 4, 3
                // and 3 packets.
                int packetCount = (int) Math.ceil((i + 1) * 1.0 / crcCount * packetTotalCount) - startPacket;
                mOtaData[i] = new byte[packetCount + 1][];
                int crcOffset = fileContentIndex;
                for (int subCount = 0; subCount < packetCount; subCount++) {
                    // Once the end of the image is reached the payload stays shrunk, so only the
                    // very last packet is short.
                    if (crcOffset + packetPayload > imgeSize) {
                        packetPayload = imgeSize - crcOffset;
                    }
                    mOtaData[i][subCount] = new byte[packetPayload + 1];
                    System.arraycopy(fileImage, crcOffset, mOtaData[i][subCount], 1, packetPayload);
                    mOtaData[i][subCount][0] = (byte) 0x85;
                    crcOffset += packetPayload;
                }
                long crcValue = ArrayUtil.crc32(fileImage, fileContentIndex, crcOffset - fileContentIndex);
                mOtaData[i][packetCount] = new byte[]{};
                fileContentIndex = crcOffset;
            }
            mOtaData[crcCount] = new byte[1][];
            mOtaData[crcCount][0] = new byte[]{(byte) 0x88};
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            mOtaData = null;
        } catch (IOException e) {
            e.printStackTrace();
            mOtaData = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (mOtaData == null) {
            onLoadFileFailed();
        } else {
            onLoadFileSuccessfully();
        }
    }

    /**
     * Old-profile loader: the image minus its four trailing bytes is cut into 256-byte chunks,
     * each in its own row as one packet behind a 16-byte header written by writeHeader.
     * sendNextOtaPacket then writes one row per step and ends the update after the last row.
     */
    protected void loadFile() {
        logInfo(logTag, "loadFile");
        mSupportNewOtaProfile = false;
        FileInputStream stream = null;
        try {
            String filepath = "";
            if (flash_info_position != 0 && flash_info_position != 1) {
                if (daulApply == 0) {
                    filepath = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_left", "");
                    stream = new FileInputStream(filepath);
                } else if (daulApply == 1) {
                    filepath = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_right", "");
                    stream = new FileInputStream(filepath);
                } else if (daulApply == 2) {
                    filepath = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_left", "");
                    stream = new FileInputStream(filepath);
                } else if (daulApply == 3 && daul_step == 0) {
                    if (gdaulConnectState == 1) {
                        filepath = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_right", "");
                        stream = new FileInputStream(filepath);
                    } else if (gdaulConnectState == 2) {
                        filepath = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_left", "");
                        stream = new FileInputStream(filepath);
                    } else {
                        stream = null;
                    }
                } else if (daulApply == 3 && daul_step == 1) {
                    if (gdaulConnectState == 1) {
                        filepath = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_left", "");
                        stream = new FileInputStream(filepath);
                    } else {
                        filepath = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_right", "");
                        stream = new FileInputStream(filepath);
                    }
                } else {
                    return;
                }
            } else {
                stream = new FileInputStream((String) ECS3001THelper.getPreference(this, "left_ota_file", ""));
            }
            mOtafile_global = filepath;
            int available = stream.available();
            int imgeSize = available - 4;
            getMaxPacketSize(flash_info_position);
            int payload = 256;
            // Example: a 1000-byte file gives 996 image bytes and (996 + 255) / 256 = 4 chunks of
            // 256, 256, 256 and 228 bytes.
            int packetCount = (imgeSize + 256 - 1) / 256;
            mOtaData = new byte[packetCount][][];
            Logger.e(logTag, "totalLength: " + available + " packetCount " + packetCount + " packet payload 256");
            int offset = 0;
            for (int i = 0; i < packetCount; i++) {
                if (offset + 256 > imgeSize) {
                    payload = imgeSize - offset;
                }
                mOtaData[i] = new byte[1][];
                mOtaData[i][0] = new byte[payload + 16];
                // Data goes straight from the stream into the packet after the header space, so
                // the chunk order follows the file.
                stream.read(mOtaData[i][0], 16, payload);
                long crc = ArrayUtil.crc32(mOtaData[i][0], 16, payload);
                // 16 byte header: packet count, payload length, crc, packet index, checksum
                byte[] packet = mOtaData[i][0];
                writeHeader(packet, packetCount, payload, crc, i);
                offset += payload;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            mOtaData = null;
        } catch (IOException e) {
            e.printStackTrace();
            mOtaData = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (mOtaData == null) {
            onLoadFileFailed();
        } else {
            onLoadFileSuccessfully();
        }
    }

    /**
     * Starts afresh through mHandler 22, which sends the resume query.
     */
    protected void readyOta() {
        logInfo(logTag, "readyOta  daulApply" + daulApply);
        mHandler.sendEmptyMessage(22);
    }

    /**
     * Records the start time, posts the start text, sets mState 5 so that sendNextOtaPacket will
     * write, and sends the first packet through work 132.
     */
    protected void startOta() {
        logInfo(logTag, "startOta daulApply " + daulApply);
        logInfo(logTag, "startOta " + mSupportNewOtaProfile);
        if (daulApply == 3) {
            init_time = System.currentTimeMillis();
            String time_info = "begin time:" + formatCurrentTime();
            postInfo(time_info);
            postInfo(mOtafile_global);
        } else {
            init_time = System.currentTimeMillis();
            String time_info = getLogTag() + "\nbegin time:" + formatCurrentTime();
            postInfo(time_info);
            postInfoResource(R.string.ota_ing);
        }
        mState = 5;

        scheduleWorkMessage(132, 0L);
    }

    /**
     * Sets mState 7 so that sendNextConfigPacket will write, and sends the first config packet
     * through work 146.
     */
    protected void startOtaConfig() {
        logInfo(logTag, "startOtaConfig daulApply " + daulApply);
        Logger.e(logTag, "startOtaConfig " + mState);
        mState = 7;
        scheduleWorkMessage(146, 0L);
    }

    /**
     * Writes the packet at mOtaPacketCount and mOtaSubCount, then arms a timeout for the reply. It
     * does nothing outside mState 5, without data, past the last row or past the end of the row.
     * In role-switch phase 1 it writes {0x95, 0x01} only when isAckMode is true, and otherwise
     * writes nothing.
     */
    protected void sendNextOtaPacket() {
        synchronized (syncObject) {
            logInfo(logTag, "otaNext  -> daulApply :" + daulApply);
            logInfo(logTag, "otaNext  -> mState :" + mState);
            if (mOtaData == null) {
                logInfo(logTag, "otaNext:mOtaData == null");
            }
            if (mState != 5 || mOtaData == null) {
                logInfo(logTag, "otaNext  -> mState != STATE_OTA_ING || mOtaData == null ");
                return;
            }
            if (mOtaPacketCount >= mOtaData.length) {
                logInfo(logTag, "otaNext -> mState != STATE_OTA_ING || mOtaData == null ");
                return;
            }
            logInfo(logTag, "otaNext totalPacketCount = " + mTotalPacketCount + " ; subCount " + mOtaPacketCount + "; " + mOtaSubCount + "; " + mOtaData[mOtaPacketCount].length);
            // In the old profile a packet waits until onWritten has confirmed the previous write.
            if (!mSupportNewOtaProfile && !mWritten) {
                logInfo(logTag, "otaNext  -> (mSupportNewOtaProfile || mWritten) is false  " + mSupportNewOtaProfile + " ;" + mWritten);
                return;
            }
            if (mOtaSubCount >= mOtaData[mOtaPacketCount].length) {
                return;
            }
            byte[] buf = new byte[]{(byte) 0x95, (byte) 0x01};
            boolean write = false;
            if (ROLE_SWITCH_FLAG == 0 || ROLE_SWITCH_FLAG == 2) {
                write = writePacket(mOtaData[mOtaPacketCount][mOtaSubCount]);
            } else if (ROLE_SWITCH_FLAG == 1 && isAckMode()) {
                logInfo("ROLE_SWITCH_FLAG", ArrayUtil.toHex(buf));
                write = writePacket(buf);
            }
            // Retry timing: 40 ms for data packets, and 10 ms through work 160 for the role-switch
            // acknowledgement.
            if (!write) {
                logInfo(logTag, "otaNext write failed , try to resend");
                if (ROLE_SWITCH_FLAG == 0 || ROLE_SWITCH_FLAG == 2) {
                    scheduleWorkMessage(132, 40L);
                } else if (ROLE_SWITCH_FLAG == 1 && isAckMode()) {
                    scheduleWorkMessage(160, 10L);
                }
                return;
            }
            if (ROLE_SWITCH_FLAG == 1 && isAckMode()) {
                return;
            }
            // In the old profile the last row ends the session right after it is written.
            if (!mSupportNewOtaProfile && (mOtaPacketCount == (mOtaData.length - 1))) {
                onOtaOver();
                return;
            }
            if (mOtaSubCount == 0) {
                logInfo(logTag, "---------------------------------START--------------------------------------");
                logInfo(logTag, ">>START " + ArrayUtil.toHex(mOtaData[mOtaPacketCount][mOtaSubCount]));
            } else if (mOtaSubCount == (mOtaData[mOtaPacketCount].length - 1)) {
                logInfo(logTag, "---------------------------------END--------------------------------------");
                logInfo(logTag, ">>END " + ArrayUtil.toHex(mOtaData[mOtaPacketCount][mOtaSubCount]));
            }

            mOtaSubCount++;
            // After the last element of a row the device has 30 s to answer before work 129 drops
            // the link; in the middle of a row it has 10 s before work 136 sends again.
            if (mOtaSubCount == mOtaData[mOtaPacketCount].length) {
                logInfo(logTag, "otaNext:CMD_DISCONNECT");
                removeTimeout();
                sendTimeout(R.string.ota_time_out, 129, 30000L);
            } else {
                logInfo(logTag, "otaNext:CMD_RESEND_MSG");
                removeTimeout();
                sendTimeout(R.string.ota_time_out, 136, 10000L);
            }
        }
    }

    /**
     * Writes the next config packet while mState is 7, and retries a failed write after 10 ms.
     * After the last packet, a 5 s timeout drops the link unless a 0x87 reply answers first.
     */
    protected void sendNextConfigPacket() {
        synchronized (syncObject) {
            logInfo("otaConfigNext mState", "" + mState);
            if (mOtaConfigData == null) {
                logInfo("ConfigNext  ConfigData", "==null");
            }
            if (mState != 7 || mOtaConfigData == null) {
                logInfo(logTag, "otaConfigNext mState != STATE_OTA_CONFIG || mOtaConfigData == null");
                return;
            }
            // Reached again after the last packet, it rebuilds the config through work 144 once;
            // mConfigFinishFlag stops it repeating until another packet is written.
            if (mOtaConfigPacketCount == mOtaConfigData.length) {
                logInfo(logTag, "otaConfigNext mOtaConfigPacketCount:" + mOtaConfigPacketCount + " mOtaConfigData.length " + mOtaConfigData.length);
                logInfo(logTag, "otaConfigNext mOtaConfigPacketCount == mOtaConfigData.length");
                if (mConfigFinishFlag == 0) {
                    mConfigFinishFlag = 1;
                    scheduleWorkMessage(144, 0L);
                }
                return;
            }
            logInfo(logTag, "otaConfigNext " + mOtaConfigPacketCount + "; " + mOtaConfigData.length + " mWritten = " + mWritten);
            mConfigFinishFlag = 0;
            if (!writePacket(mOtaConfigData[mOtaConfigPacketCount])) {
                logInfo(logTag, "otaConfigNext write failed");
                scheduleWorkMessage(146, 10L);
            } else if (++mOtaConfigPacketCount == mOtaConfigData.length) {
                sendTimeout(R.string.ota_config_time_out, 129, 5000L);
            }
        }
    }

    /**
     * Tears the session down after a disconnect: saves the step, cancels timeouts, drops the link
     * after 200 ms, resets the mode and pairing state, and sets paused so nothing is written or
     * connected until setPaused(false). In role-switch phase 1 it also stores -1 as the upgrade
     * way.
     */
    protected void resetAfterDisconnect() {
        ECS3001THelper.putPreference(this, "left_key_ota_upgrade_step", daul_step);
        removeTimeout();
        scheduleWorkMessage(129, 200L);
        dual_in_one_response_ok_time = 0;
        daul_step = 0;
        daulApply = 5;
        mHandler.removeMessages(3);
        paused = true;
        running = false;
        gdaulConnectState = 0;
        applyCmd = 0;
        resume_vertify_random_code_right = 0;
        resume_vertify_random_code_left = 0;
        pick_new_file = false;
        dual_apply_change_response = 0;
        if (ROLE_SWITCH_FLAG == 1) {
            ECS3001THelper.putPreference(this, "left_key_ota_upgrade_way", -1);
        }
        ROLE_SWITCH_FLAG = 0;
        mConfigFinishFlag = 0;
    }

    /**
     * Schedules the next packet of whichever transfer is running: in mState 5 only in ack mode or
     * with v1 firmware and acks off, the same setting in which the 0x8b reply handler does not
     * act; in mState 7 always. The preferences are read before the lock is taken.
     */
    protected void scheduleNextPacket(long delay) {
        boolean isFirmwareV1 = (Boolean) ECS3001THelper.getPreference(getApplicationContext(), "left_key_firmware_type", true);
        boolean firmware_v1_ack_enable = (Boolean) ECS3001THelper.getPreference(getApplicationContext(), "left_key_ack_enable", true);
        synchronized (syncObject) {
            if (mState == 5) {
                if (isAckMode() || isFirmwareV1 && !firmware_v1_ack_enable) {
                    scheduleWorkMessage(132, delay);
                }
            } else if (mState == 7) {
                scheduleWorkMessage(146, delay);
            }
        }
    }

    /**
     * Sends the version request and arms mHandler 16 for 3 s; the version reply removes it.
     */
    private void onGetVersion() {
        logInfo(logTag, "handleGetCurrentVersion");
        try {
            boolean writeRet = writePacket(new byte[]{});
            Message msg = mHandler.obtainMessage(16);
            msg.arg1 = R.string.old_ota_profile;
            msg.arg2 = R.string.old_ota_profile;
            mHandler.sendMessageDelayed(msg, 3000L);
            logInfo(logTag, "handleGetCurrentVersion sendRet:" + writeRet);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Chooses applyCmd from the mode, step and connected side, then writes {0x90, applyCmd}. In
     * mode 3, step 0 sends 0x10 with side 1 and 1 with side 2, and step 1 swaps these. In mode 2
     * the byte follows the resume phase (1, then 0x10, then 0x11), and only the last phase resets
     * pairing to 0. Other modes send whatever applyCmd was set earlier.
     */
    private void handleApplyTheImage() {
        logInfo(logTag, "handleApplyTheImage CMD_APPLY_THE_IMAGE_MSG");

        if (daulApply == 3 && daul_step == 0) {
            if (gdaulConnectState == 1) {
                logInfo(logTag, "daulApply == APPLY_BOTH_EARBUD_IN_TWO && daul_step == 0 mDaulConnectState == DAUL_CONNECT_LEFT");
                applyCmd = 0x10;
            } else if (gdaulConnectState == 2) {
                logInfo(logTag, "daulApply == APPLY_BOTH_EARBUD_IN_TWO && daul_step == 0 mDaulConnectState == DAUL_CONNECT_RIGHT");
                applyCmd = 1;
            }
        } else if (daulApply == 3 && daul_step == 1) {
            if (gdaulConnectState == 1) {
                logInfo(logTag, "daulApply == APPLY_BOTH_EARBUD_IN_TWO && daul_step == 1 mDaulConnectState == DAUL_CONNECT_LEFT");
                applyCmd = 1;
            } else if (gdaulConnectState == 2) {
                logInfo(logTag, "daulApply == APPLY_BOTH_EARBUD_IN_TWO && daul_step == 1 mDaulConnectState == DAUL_CONNECT_RIGHT");
                applyCmd = 0x10;
            }
        } else if (daulApply == 2 && resume_get_random_code_Checked_two_side == 0) {
            applyCmd = 1;
            dual_in_one_response_ok_time = -1;
        } else if (daulApply == 2 && resume_get_random_code_Checked_two_side == 1) {
            applyCmd = 0x10;
            dual_in_one_response_ok_time = -1;
        } else if (daulApply == 2 && resume_get_random_code_Checked_two_side == 2) {
            applyCmd = 0x11;
            dual_in_one_response_ok_time = 0;
        }

        try {
            byte[] buf = new byte[]{(byte) 0x90, applyCmd};
            writePacket(buf);
            String DataString = ArrayUtil.toHex(buf);
            logInfo(logTag, "handleApplyTheImage:" + DataString);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sent through work 154 after the second side in mode 3; its second byte is the same one mode
     * 2 sends once both sides are known.
     */
    public void handleChangeApply() {
        try {
            byte[] buf = new byte[]{(byte) 0x90, (byte) 0x11};
            writePacket(buf);
            String DataString = ArrayUtil.toHex(buf);
            logInfo(logTag, "handleChangeApply: " + DataString);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sent through work 155, which the 0x83, 0x84 and 0x91 reply handlers schedule.
     */
    public void handleConfirmOverWriting() {
        logInfo(logTag, "handleConfirmOverWriting");
        try {
            writePacket(new byte[]{});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Handles one reply under syncObject, testing branches in order so earlier tests take
     * precedence: role-switch codes, the 0x8b packet ack, the two whole-reply acks, block and
     * apply results (0x83, 0x84), the resume reply (0x8d), the config result (0x87), the version
     * reply, flash reads (0x89, 0x8a), apply status (0x91) and the final result (0x93). Most
     * branches remove the timeout and schedule the next work message. Tests after the first read
     * data[0] without a length check, so a reply must hold at least one byte. The two preferences
     * are read before the lock is taken.
     */
    @Override
    public void onReceive(byte[] data) {
        Logger2.warn(logTag, "" + ArrayUtil.toHex(data));
        boolean isFirmwareV1 = (Boolean) ECS3001THelper.getPreference(getApplicationContext(), "left_key_firmware_type", true);
        boolean firmware_v1_ack_enable = (Boolean) ECS3001THelper.getPreference(getApplicationContext(), "left_key_ack_enable", true);
        synchronized (syncObject) {
            // Role-switch announcement. Outside ack mode every counter and pairing flag is cleared
            // and daulApply becomes -1, while ROLE_SWITCH_FLAG 1 holds off other work; in ack mode
            // the service reconnects after 2 s through work 159.
            if (data.length == 2 && (data[0] & 0xff) == 139 && (data[1] & 0xff) == 149) {
                if (firmware_v1_ack_enable || !isFirmwareV1) {
                    removeTimeout();
                    logInfoWithTag(logTag, "", "");
                    ROLE_SWITCH_FLAG = 1;
                    if (isAckMode()) {
                        scheduleWorkMessage(159, 2000L);
                    } else {
                        pick_new_file = false;
                        mOtaSubCount = 0;
                        mOtaConfigPacketCount = 0;
                        daul_step = -1;
                        dual_in_one_response_ok_time = 0;
                        ota_reconnect_retry_time = 0;
                        running = true;
                        ota_step_stuck = -1;
                        resume_get_random_code_Checked_two_side = -1;
                        resume_vertify_random_code_right = 0;
                        resume_vertify_random_code_left = 0;
                        dual_apply_change_response = 0;
                        daulApply = -1;
                    }
                }
            } else if ((data[0] & 0xff) == 150 && data.length == 1) {
                removeTimeout();
                logInfo("", "");
                if (ROLE_SWITCH_FLAG == 1) {
                    ROLE_SWITCH_FLAG = 2;
                    postFileInfoFlag("true");
                    scheduleWorkMessage(142, 0L);
                    postInfoResource(R.string.connected);
                    mState = 2;
                    mOtaConfigPacketCount = 0;
                    mResendCount = 0;
                    daulApply = -1;
                }
            } else if ((data[0] & 0xff) == 149 && data.length == 1) {
                removeTimeout();
                logInfo("", "");
                ROLE_SWITCH_FLAG = 1;
                if (isAckMode()) {
                    scheduleWorkMessage(159, 2000L);
                } else {
                    mHandler.removeMessages(3);
                    mHandler.removeMessages(16);
                    mHandler.removeMessages(2);
                    mHandler.removeMessages(17);
                    mHandler.removeMessages(0);
                    mHandler.removeMessages(21);
                    mHandler.removeMessages(1);
                    pick_new_file = false;
                    mOtaSubCount = 0;
                    mOtaConfigPacketCount = 0;
                    daul_step = -1;
                    dual_in_one_response_ok_time = 0;
                    ota_reconnect_retry_time = 0;
                    running = true;
                    ota_step_stuck = -1;
                    resume_get_random_code_Checked_two_side = -1;
                    resume_vertify_random_code_right = 0;
                    resume_vertify_random_code_left = 0;
                    dual_apply_change_response = 0;
                    daulApply = -1;
                }
            } else if ((data[0] & 0xff) == 139 && data.length == 1) {
                if (firmware_v1_ack_enable || !isFirmwareV1) {
                    if (ROLE_SWITCH_FLAG == 0 || ROLE_SWITCH_FLAG == 2) {
                        removeTimeout();
                        scheduleWorkMessage(132, 0L);
                    }
                }
            } else if (ArrayUtil.isEqual(ackSignalA, data)) {
                if (daulApply == 2 && dual_in_one_response_ok_time == 1) {
                    dual_in_one_response_ok_time = 0;
                    removeTimeout();
                    mOtaSubCount = 0;
                    postProgress(++mOtaPacketCount * 100 / mOtaData.length);
                    if (isAckMode() || isFirmwareV1 && !firmware_v1_ack_enable) {
                        scheduleWorkMessage(132, 0L);
                    }
                } else {
                    if (daulApply == 2 && dual_in_one_response_ok_time == 0) {
                        removeTimeout();
                        dual_in_one_response_ok_time = 1;
                        return;
                    }
                    removeTimeout();
                    mOtaSubCount = 0;
                    postProgress(++mOtaPacketCount * 100 / mOtaData.length);
                    if (isAckMode() || isFirmwareV1 && !firmware_v1_ack_enable) {
                        scheduleWorkMessage(132, 0L);
                    }
                }
            } else if (ArrayUtil.isEqual(ackSignalB, data)) {
                if (daulApply == 2 && dual_in_one_response_ok_time == 0) {
                    removeTimeout();
                    dual_in_one_response_ok_time = 1;
                    return;
                }
                if (daulApply == 2 && dual_in_one_response_ok_time == 1) {
                    dual_in_one_response_ok_time = 0;
                    removeTimeout();
                    mOtaSubCount = 0;
                    if (isAckMode() || isFirmwareV1 && !firmware_v1_ack_enable) {
                        scheduleWorkMessage(132, 0L);
                    }
                } else {
                    removeTimeout();
                    mOtaSubCount = 0;
                    if (isAckMode() || isFirmwareV1 && !firmware_v1_ack_enable) {
                        scheduleWorkMessage(132, 0L);
                    }
                }
            } else if (ArrayUtil.startsWith(data, new byte[]{})) {
                if (daulApply == 2 && dual_in_one_response_ok_time == 1) {
                    logInfo("", "dual_in_one_response_ok_time == 0");
                    dual_in_one_response_ok_time = 0;
                    return;
                }
                if (daulApply == 2 && dual_in_one_response_ok_time == 0) {
                    logInfo("", "dual_in_one_response_ok_time==1");
                    dual_in_one_response_ok_time = 1;
                    mHandler.removeMessages(3);
                    int softwareVersion = data[5] & 0xff | (data[6] & 0xff) << 8;
                    int hardwareVersion = data[7] & 0xff | (data[8] & 0xff) << 8;
                    Logger.e(logTag, "softwareVersion " + Integer.toHexString(softwareVersion) + "; hardwareVersion " + Integer.toHexString(hardwareVersion));
                    mMtuSize = (data[10] & 0xff) << 8 | data[9] & 0xff;
                    ECS3001THelper.putPreference(getApplicationContext(), "left_ota_mtu_resume", mMtuSize);
                    int savedMtu = (Integer) ECS3001THelper.getPreference(this, "left_ota_mtu_resume", 0);
                    logInfo(logTag, "" + savedMtu);
                    scheduleWorkMessage(144, 0L);
                } else {
                    logInfo("", "");
                    mHandler.removeMessages(3);
                    int softwareVersion = data[5] & 0xff | (data[6] & 0xff) << 8;
                    int hardwareVersion = data[7] & 0xff | (data[8] & 0xff) << 8;
                    Logger.e(logTag, "softwareVersion " + Integer.toHexString(softwareVersion) + "; hardwareVersion " + Integer.toHexString(hardwareVersion));
                    mMtuSize = (data[10] & 0xff) << 8 | data[9] & 0xff;
                    ECS3001THelper.putPreference(getApplicationContext(), "left_ota_mtu_resume", mMtuSize);
                    int savedMtu = (Integer) ECS3001THelper.getPreference(this, "left_ota_mtu_resume", 0);
                    logInfo(logTag, "" + savedMtu);
                    scheduleWorkMessage(144, 0L);
                }
            } else if ((data[0] & 0xff) == 131) {
                if (data.length == 4 && (data[2] & 0xff) == 132) {
                    int apply = daulApply;
                    if (apply == 2 && dual_in_one_response_ok_time == 0) {
                        dual_in_one_response_ok_time = 1;
                        return;
                    }
                    if (apply == 2 && dual_in_one_response_ok_time == 1) {
                        dual_in_one_response_ok_time = 0;
                        removeTimeout();
                        if ((data[3] & 0xff) == 1) {
                            scheduleWorkMessage(155, 0L);
                        } else if ((data[3] & 0xff) == 0) {
                            if (ROLE_SWITCH_FLAG == 0 || ROLE_SWITCH_FLAG == 2) {
                                onOtaFailed();
                                scheduleWorkMessage(129, 200L);
                            }
                        }
                        mOtaSubCount = 0;
                    } else if (apply != 0 && apply != 1) {
                        // Mode 4 treats any apply result as the end of the session.
                        if (apply == 4) {
                            onOtaOver();
                            scheduleWorkMessage(129, 200L);
                            mOtaSubCount = 0;
                        } else {
                            removeTimeout();
                            if ((data[3] & 0xff) == 1) {
                                scheduleWorkMessage(155, 0L);
                            } else if ((data[3] & 0xff) == 0) {
                                if (ROLE_SWITCH_FLAG == 0 || ROLE_SWITCH_FLAG == 2) {
                                    onOtaFailed();
                                    scheduleWorkMessage(129, 200L);
                                }
                            }
                            mOtaSubCount = 0;
                        }
                    } else {
                        scheduleWorkMessage(155, 0L);
                        mOtaSubCount = 0;
                    }
                } else {
                    if ((data[1] & 0xff) == 1 && data.length == 2) {
                        if (daulApply == 2 && dual_in_one_response_ok_time == 1) {
                            removeTimeout();
                            int packetCount = ++mOtaPacketCount;
                            // The length check keeps a zero-row mOtaData from dividing by zero.
                            if (mOtaData.length > 0) {
                                postProgress(packetCount * 100 / mOtaData.length);
                            }
                            dual_in_one_response_ok_time = 0;
                        } else {
                            if (daulApply == 2 && dual_in_one_response_ok_time == 0) {
                                removeTimeout();
                                dual_in_one_response_ok_time = 1;
                                return;
                            }
                            removeTimeout();
                            int packetCount = ++mOtaPacketCount;
                            if (mOtaData.length > 0) {
                                postProgress(packetCount * 100 / mOtaData.length);
                            }
                        }
                    } else if (ArrayUtil.startsWith(data, new byte[]{}) && data.length == 4) {
                        if (daulApply == 2) {
                            removeTimeout();
                            int packetCount = ++mOtaPacketCount;
                            if (mOtaData.length > 0) {
                                postProgress(packetCount * 100 / mOtaData.length);
                            }
                            dual_in_one_response_ok_time = 0;
                        } else {
                            removeTimeout();
                            int packetCount = ++mOtaPacketCount;
                            if (mOtaData.length > 0) {
                                postProgress(packetCount * 100 / mOtaData.length);
                            }
                        }
                    } else if ((data[1] & 0xff) == 0) {
                        removeTimeout();
                        if (daulApply == 2 && dual_in_one_response_ok_time == 1) {
                            postProgress(mOtaPacketCount * 100 / mOtaData.length);
                            dual_in_one_response_ok_time = 0;
                        } else {
                            if (daulApply == 2 && dual_in_one_response_ok_time == 0) {
                                dual_in_one_response_ok_time = 1;
                                return;
                            }
                            Logger2.warn(logTag, "" + mOtaPacketCount + ";;" + daulApply);
                            int packetCount = mOtaPacketCount;
                            if (mOtaData.length > 0) {
                                postProgress(packetCount * 100 / mOtaData.length);
                            }
                        }
                    }
                    // Both short forms send again from the first packet of the block that
                    // mOtaPacketCount now names, 100 ms later.
                    mOtaSubCount = 0;
                    scheduleWorkMessage(132, 100L);
                }
            } else if ((data[0] & 0xff) == 132) {
                logInfo(logTag, "" + ArrayUtil.toHex(data));
                removeTimeout();
                logInfo("84,daulApply ", "" + daulApply);
                if ((data[1] & 0xff) == 1) {
                    int apply = daulApply;
                    if (apply == 2 && dual_in_one_response_ok_time == 0) {
                        dual_in_one_response_ok_time = 1;
                        logInfo(logTag, "(daulApply == APPLY_BOTH_EARBUD_IN_ONE && dual_in_one_response_ok_time == 0)");
                        return;
                    }
                    if (apply == 2 && dual_in_one_response_ok_time == 1) {
                        logInfo(logTag, " (daulApply == APPLY_BOTH_EARBUD_IN_ONE && dual_in_one_response_ok_time == 1) ");
                        dual_in_one_response_ok_time = 0;
                        scheduleWorkMessage(155, 0L);
                    } else {
                        int step = daul_step;
                        if (step == 0 && apply == 3) {
                            logInfo(logTag, "(daul_step == 0 && daulApply == APPLY_BOTH_EARBUD_IN_TWO) ");
                            daul_step = 1;
                            onOtaOverDaulOneStep();
                            scheduleWorkMessage(153, 0L);
                            ota_response_ok = 1;
                            return;
                        }
                        if (step == 1 && apply == 3) {
                            logInfo(logTag, " (daul_step == 1 && daulApply == APPLY_BOTH_EARBUD_IN_TWO)  ");
                            ota_response_ok = 2;
                            daul_step = 2;
                            onOtaOverDaulOneStep();
                            scheduleWorkMessage(154, 0L);
                        } else if (apply != 0 && apply != 1) {
                            if (apply == -1) {
                                scheduleWorkMessage(155, 0L);
                            } else if (apply == 4) {
                                onOtaOver();
                                scheduleWorkMessage(129, 200L);
                                scheduleWorkMessage(21, 0L);
                            } else {
                                onOtaOver();
                                scheduleWorkMessage(129, 200L);
                                scheduleWorkMessage(21, 0L);
                            }
                        } else {
                            onOtaFinishedSingle();
                            scheduleWorkMessage(155, 0L);
                        }
                    }
                } else if ((data[1] & 0xff) == 0) {
                    if (daulApply == 2 && dual_in_one_response_ok_time == 0) {
                        dual_in_one_response_ok_time = 1;
                        return;
                    }
                    if (daulApply == 2 && dual_in_one_response_ok_time == 1) {
                        if (ROLE_SWITCH_FLAG == 0 || ROLE_SWITCH_FLAG == 2) {
                            onOtaFailed();
                            scheduleWorkMessage(129, 200L);
                            dual_in_one_response_ok_time = 0;
                            scheduleWorkMessage(21, 0L);
                        }
                    } else {
                        if (ROLE_SWITCH_FLAG == 0 || ROLE_SWITCH_FLAG == 2) {
                            onOtaFailed();
                            scheduleWorkMessage(129, 200L);
                            scheduleWorkMessage(21, 0L);
                        }
                    }
                } else if ((data[1] & 0xff) == 2) {
                    if (daulApply == 2 && dual_in_one_response_ok_time == 0) {
                        dual_in_one_response_ok_time = 1;
                        return;
                    }
                    if (daulApply == 2 && dual_in_one_response_ok_time == 1) {
                        dual_in_one_response_ok_time = 0;
                        scheduleWorkMessage(129, 0L);
                    } else {
                        scheduleWorkMessage(129, 0L);
                    }
                } else if ((data[1] & 0xff) == 3) {
                    logInfo("84,03", "devuser");
                    if (daulApply == 2 && dual_in_one_response_ok_time == 0) {
                        logInfo("84,03", " if (daulApply == APPLY_BOTH_EARBUD_IN_ONE && dual_in_one_response_ok_time == 0) ");
                        dual_in_one_response_ok_time = 1;
                        return;
                    }
                    if (daulApply == 2 && dual_in_one_response_ok_time == 1) {
                        dual_in_one_response_ok_time = 0;
                        scheduleWorkMessage(129, 0L);
                        logInfo("84,03", " daulApply == APPLY_BOTH_EARBUD_IN_ONE && dual_in_one_response_ok_time == 1");
                    } else {
                        scheduleWorkMessage(129, 0L);
                    }
                } else if ((data[1] & 0xff) == 4) {
                    logInfo("84,04", "devuser");
                    if (daulApply == 2 && dual_in_one_response_ok_time == 0) {
                        dual_in_one_response_ok_time = 1;
                        return;
                    }
                    if (daulApply == 2 && dual_in_one_response_ok_time == 1) {
                        dual_in_one_response_ok_time = 0;
                        // Example: the first 04 makes resendProCnt 1 and reloads, the second makes
                        // it 2 and reloads, and the third reaches 3, sets it back to 0, overwrites
                        // the stored code and disconnects.
                        if (++resendProCnt < 3) {
                            postInfo(resendProCnt + "times resend");
                            scheduleWorkMessage(134, 0L);
                        } else {
                            postInfo("Resend fail");
                            resendProCnt = 0;
                            byte[] emptyCode = new byte[32];
                            for (int i = 0; i < 32; i++) {
                                emptyCode[i] = 0;
                            }
                            ECS3001THelper.putPreference(getApplicationContext(), "left_ota_resume_vertify_random_code", ArrayUtil.toHex(emptyCode));
                            scheduleWorkMessage(129, 0L);
                        }
                    } else if (++resendProCnt < 3) {
                        postInfo(resendProCnt + "");
                        scheduleWorkMessage(134, 0L);
                    } else {
                        postInfo("");
                        resendProCnt = 0;
                        byte[] emptyCode = new byte[32];
                        for (int i = 0; i < 32; i++) {
                            emptyCode[i] = 0;
                        }
                        ECS3001THelper.putPreference(getApplicationContext(), "left_ota_resume_vertify_random_code", ArrayUtil.toHex(emptyCode));
                        scheduleWorkMessage(129, 0L);
                    }
                } else if ((data[1] & 0xff) == 5) {
                    logInfo("84,05", "devuser");
                    if (daulApply == 2 && dual_in_one_response_ok_time == 1) {
                        dual_in_one_response_ok_time = 0;
                        scheduleWorkMessage(129, 0L);
                    } else {
                        if (daulApply == 2 && dual_in_one_response_ok_time == 0) {
                            dual_in_one_response_ok_time = 1;
                            return;
                        }
                        scheduleWorkMessage(129, 0L);
                    }
                } else if ((data[1] & 0xff) == 6) {
                    logInfo("84,06", "image size error");
                    if (daulApply == 2 && dual_in_one_response_ok_time == 1) {
                        dual_in_one_response_ok_time = 0;
                        scheduleWorkMessage(129, 0L);
                    } else {
                        if (daulApply == 2 && dual_in_one_response_ok_time == 0) {
                            dual_in_one_response_ok_time = 1;
                            return;
                        }
                        scheduleWorkMessage(129, 0L);
                    }
                }
                mOtaSubCount = 0;
            } else if ((data[0] & 0xff) == 141) {
                removeTimeout();
                mHandler.removeMessages(17);
                byte[] breakPoint = ArrayUtil.extractBytes(data, 1, 4);
                if (ArrayUtil.isEqual(breakPoint, new byte[]{-1, -1, -1, -1})) {
                    if (daulApply == 2 && resume_get_random_code_Checked_two_side == 0) {
                        resume_get_random_code_Checked_two_side = 1;
                        mIsBreakPoint = false;
                        mResumeRetryCount = 0;
                        mState = 2;
                        mResendCount = 0;
                        String random_code_str = ArrayUtil.toHex(ArrayUtil.extractBytes(data, 5, 32));
                        logInfo(logTag, "random_code_str  devuser= " + random_code_str);
                        scheduleWorkMessage(153, 0L);
                    } else if (daulApply == 2 && resume_get_random_code_Checked_two_side == 1) {
                        resume_get_random_code_Checked_two_side = 2;
                        mIsBreakPoint = false;
                        mResumeRetryCount = 0;
                        mState = 2;
                        mResendCount = 0;
                        String random_code_str = ArrayUtil.toHex(ArrayUtil.extractBytes(data, 5, 32));
                        logInfo(logTag, "random_code_str  devuser= " + random_code_str);
                        ECS3001THelper.putPreference(getApplicationContext(), "left_key_resume_vertify_random_code_right", random_code_str);
                        scheduleWorkMessage(153, 0L);
                    } else {
                        mResumeRetryCount = 0;
                        mIsBreakPoint = false;
                        scheduleWorkMessage(133, 0L);
                        mState = 2;
                        mResendCount = 0;
                        String random_code_str = ArrayUtil.toHex(ArrayUtil.extractBytes(data, 5, 32));
                        logInfo(logTag, "random_code_str  devuser= " + random_code_str);
                        ECS3001THelper.putPreference(getApplicationContext(), "left_ota_resume_vertify_random_code", random_code_str);
                    }
                } else if (ArrayUtil.isEqual(breakPoint, new byte[]{0, 0, 0, 0}) || mOtaImgSubPercent == 0) {
                    // No pack size is stored (a first run): an offset can't be resumed, so it is taken as none.
                    if (daulApply == 2 && resume_get_random_code_Checked_two_side == 0) {
                        resume_get_random_code_Checked_two_side = 1;
                        mIsBreakPoint = false;
                        mResumeRetryCount = 0;
                        mState = 2;
                        mResendCount = 0;
                        String random_code_str = ArrayUtil.toHex(ArrayUtil.extractBytes(data, 5, 32));
                        logInfo(logTag, "random_code_str  devuser= " + random_code_str);
                        scheduleWorkMessage(153, 0L);
                    } else if (daulApply == 2 && resume_get_random_code_Checked_two_side == 1) {
                        resume_get_random_code_Checked_two_side = 2;
                        mIsBreakPoint = false;
                        mResumeRetryCount = 0;
                        mState = 2;
                        mResendCount = 0;
                        String random_code_str = ArrayUtil.toHex(ArrayUtil.extractBytes(data, 5, 32));
                        logInfo(logTag, "random_code_str  devuser= " + random_code_str);
                        ECS3001THelper.putPreference(getApplicationContext(), "left_key_resume_vertify_random_code_right", random_code_str);
                        scheduleWorkMessage(153, 0L);
                    } else {
                        // The assignment runs only while running is true: daulApply takes
                        // resumInfoState and is changed to -1 if that value is 5.
                        if (running && (daulApply = resumInfoState) == 5) {
                            daulApply = -1;
                        }
                        mIsBreakPoint = false;
                        mResumeRetryCount = 0;
                        scheduleWorkMessage(133, 0L);
                        mState = 2;
                        mResendCount = 0;
                        String random_code_str = ArrayUtil.toHex(ArrayUtil.extractBytes(data, 5, 32));
                        logInfo(logTag, "random_code_str  devuser= " + random_code_str);
                        ECS3001THelper.putPreference(getApplicationContext(), "left_ota_resume_vertify_random_code", random_code_str);
                    }
                } else {
                    if (daulApply == 2 && resume_get_random_code_Checked_two_side == 1) {
                        // In mode 2 each side's offset is kept, and the 0x91 handler compares them
                        // once both are in.
                        resume_vertify_random_code_right = ArrayUtil.bytesToIntLittle(breakPoint);
                        resume_get_random_code_Checked_two_side = 2;
                        mResumeRetryCount = 0;
                        mState = 2;
                        mResendCount = 0;
                        scheduleWorkMessage(153, 0L);
                    } else if (daulApply == 2 && resume_get_random_code_Checked_two_side == 0) {
                        resume_vertify_random_code_left = ArrayUtil.bytesToIntLittle(breakPoint);
                        resume_get_random_code_Checked_two_side = 1;
                        mIsBreakPoint = false;
                        mResumeRetryCount = 0;
                        mState = 2;
                        mResendCount = 0;
                        scheduleWorkMessage(153, 0L);
                    } else {
                        int mode = resumInfoState;
                        // Precedence makes this "mode not 0, 1 or 3, or CRC mismatch", so the CRC
                        // is checked only for modes 0, 1 and 3. Both branches resume at the
                        // offset; only a CRC match also restores daulApply from resumInfoState and
                        // leaves mIsBreakPoint set.
                        if (mode != 1 && mode != 0 && mode != 3 || !resumeImgCRCCheck()) {
                            int breakPointIndex = ArrayUtil.bytesToIntLittle(breakPoint);
                            if (breakPointIndex != 0) {
                                mIsBreakPoint = true;
                                // Example: offset 6144 with 2048 bytes per block gives row 3, and
                                // the config is rebuilt through work 144 before sending continues
                                // from there.
                                mOtaPacketCount = breakPointIndex / mOtaImgSubPercent;
                                mMtuSize = (Integer) ECS3001THelper.getPreference(getApplicationContext(), "left_ota_mtu_resume", 0);
                                logInfo(logTag, "breakpoint check success 2 mtu" + mMtuSize);
                                scheduleWorkMessage(144, 0L);
                                mIsBreakPoint = false;
                            }
                        } else {
                            daulApply = resumInfoState;
                            int breakPointIndex = ArrayUtil.bytesToIntLittle(breakPoint);
                            if (breakPointIndex != 0) {
                                mIsBreakPoint = true;
                                mOtaPacketCount = breakPointIndex / mOtaImgSubPercent;
                                mMtuSize = (Integer) ECS3001THelper.getPreference(getApplicationContext(), "left_ota_mtu_resume", 0);
                                logInfo(logTag, "breakpoint check success 2 mtu" + mMtuSize);
                                scheduleWorkMessage(144, 0L);
                            }
                        }
                    }
                }
            } else if ((data[0] & 0xff) == 135) {
                removeTimeout();
                if ((data[1] & 0xff) == 1) {
                    if (daulApply == 2 && dual_in_one_response_ok_time == 0) {
                        logInfo("", "dual_in_one_response_ok_time == 0");
                        dual_in_one_response_ok_time = 1;
                        return;
                    }
                    if (daulApply == 2 && dual_in_one_response_ok_time == 1) {
                        logInfo("", "dual_in_one_response_ok_time == 1");
                        dual_in_one_response_ok_time = 0;
                        scheduleWorkMessage(134, 0L);
                    } else {
                        scheduleWorkMessage(134, 0L);
                    }
                } else {
                    if (daulApply == 2 && dual_in_one_response_ok_time == 0) {
                        dual_in_one_response_ok_time = 1;
                        return;
                    }
                    if (daulApply == 2 && dual_in_one_response_ok_time == 1) {
                        dual_in_one_response_ok_time = 0;
                        onOtaConfigFailed();
                        scheduleWorkMessage(129, 0L);
                        return;
                    }
                    onOtaConfigFailed();
                    scheduleWorkMessage(129, 0L);
                }
            } else if (ArrayUtil.startsWith(data, new byte[]{})) {
                mHandler.removeMessages(16);
                mReGetVersionTimes = 0;
                mVersionState = 3;
                if ((data[5] & 0xff) == 0) {
                    logInfo("received 0x8f", "stereo device");
                    byte[] version = ArrayUtil.extractBytes(data, 6, 4);
                    gdaulConnectState = 0;
                    // Example: bytes 2, 1, 0, 3 give 2000 + 100 + 0 + 3 = 2103, which is above 0;
                    // only four zero bytes give 0.
                    if ((version[0] & 0xff) * 1000 + (version[1] & 0xff) * 100 + (version[2] & 0xff) * 10 + (version[3] & 0xff) > 0) {
                        mHandler.removeMessages(39);
                        handler.sendEmptyMessage(162);
                        return;
                    }
                    logInfo("version_str", "1.0.2.6");
                    postVersion("1.0.2.6");
                    daulApply = -1;
                    ECS3001THelper.putPreference(this, "left_key_ota_upgrade_way", -1);
                    logInfo("8F daulApply", "" + daulApply);
                    ECS3001THelper.putPreference(this, "left_key_ota_upgrade_way", -1);
                    applyCmd = 0;
                    flash_info_position = 1;
                    logInfo("0x8f ROLE_SWITCH_FLAG", "" + ROLE_SWITCH_FLAG);
                    if (ROLE_SWITCH_FLAG == 2 && !isAckMode()) {
                        logInfo("ROLE_SWITCH_FLAG", "roleSwitchOtaStart");
                        roleSwitchOtaStart();
                    } else if (ROLE_SWITCH_FLAG == 1 && isAckMode()) {
                        logInfo("ROLE_SWITCH_FLAG", "roleSwitchOtaStart");
                        roleSwitchOtaStart();
                    }
                } else if ((data[5] & 0xff) == 1) {
                    logInfo("received 0x8f", " FWS device, current connected device is left earbud");
                    String info = "current connected device is left earbud\nleft earbud version :"
                            + ArrayUtil.bytesToVersion(ArrayUtil.extractBytes(data, 6, 4)) + "\n";
                    ArrayUtil.bytesToVersion(ArrayUtil.extractBytes(data, 10, 4));
                    gdaulConnectState = 1;
                    daulApply = 5;
                    flash_info_position = 2;
                    mHandler.sendEmptyMessage(35);
                } else if ((data[5] & 0xff) == 2) {
                    logInfo("received 0x8f", "FWS device, current connected device is right earbud");
                    String info = "current connected device is right earbud\nleft earbud version :"
                            + ArrayUtil.bytesToVersion(ArrayUtil.extractBytes(data, 6, 4)) + "\n";
                    ArrayUtil.bytesToVersion(ArrayUtil.extractBytes(data, 10, 4));
                    gdaulConnectState = 2;
                    daulApply = 5;
                    flash_info_position = 2;
                    mHandler.sendEmptyMessage(35);
                }
            } else if ((data[0] & 0xff) == 137) {
                // 0x89 01 starts a read of type 1 or 10: the hook runs and work 147 resets the
                // read position.
                if (data.length == 2 && (data[1] & 0xff) == 1) {
                    logInfo("", "2");
                    int type = flash_info_type;
                    if (type == 1) {
                        onStatusChanged(1);
                        scheduleWorkMessage(147, 0L);
                    } else if (type == 10) {
                        onStatusChanged(10);
                        scheduleWorkMessage(147, 0L);
                    }
                } else if (data.length == 4 && (data[1] & 0xff) == 1 && (data[2] & 0xff) == 137) {
                    int status = data[3] & 0xff;
                }
            } else if ((data[0] & 0xff) == 138) {
                int type = flash_info_type;
                if (type == 1) {
                    collectFlashContent(data, ArrayUtil.toHex(data));
                } else if (type == 2) {
                    requestBuildInfoContent(data);
                } else if (type == 0) {
                    collectBuildInfo(data);
                } else if (type == 10) {
                    collectCrashContent(data, ArrayUtil.toHex(data));
                }
            } else if ((data[0] & 0xff) == 145) {
                removeTimeout();
                if ((data[1] & 0xff) == 1) {
                    int apply = daulApply;
                    if (apply == 2 && resume_get_random_code_Checked_two_side == 0) {
                        scheduleWorkMessage(140, 0L);
                    } else if (apply == 2 && resume_get_random_code_Checked_two_side == 1) {
                        scheduleWorkMessage(140, 0L);
                    } else if (apply == 2 && resume_get_random_code_Checked_two_side == 2 && dual_in_one_response_ok_time == 1) {
                        dual_in_one_response_ok_time = 0;
                        resume_get_random_code_Checked_two_side = 0;
                        int leftIndex = resume_vertify_random_code_left;
                        // Example: both sides report 8192 with 4096 bytes per block, so sending
                        // resumes at row 2.
                        if (leftIndex == resume_vertify_random_code_right && leftIndex != 0 && resumeImgCRCCheck()) {
                            mIsBreakPoint = true;
                            mOtaPacketCount = resume_vertify_random_code_left / mOtaImgSubPercent;
                            mMtuSize = (Integer) ECS3001THelper.getPreference(getApplicationContext(), "left_ota_mtu_resume", 0);
                            logInfo(logTag, "breakpoint check success 2 mtu" + mMtuSize);
                            scheduleWorkMessage(144, 0L);
                        } else {
                            mIsBreakPoint = false;
                            mResumeRetryCount = 0;
                            scheduleWorkMessage(133, 0L);
                            mState = 2;
                            mResendCount = 0;
                        }
                    } else {
                        if (apply == 2 && resume_get_random_code_Checked_two_side == 2 && dual_in_one_response_ok_time == 0) {
                            dual_in_one_response_ok_time = 1;
                            return;
                        }
                        if (apply == 2 && dual_in_one_response_ok_time == 0) {
                            dual_in_one_response_ok_time = 1;
                            return;
                        }
                        if (apply == 2 && dual_in_one_response_ok_time == 1) {
                            dual_in_one_response_ok_time = 0;
                            scheduleWorkMessage(140, 0L);
                        } else if (apply == 3 && ota_response_ok == 2 && dual_apply_change_response == 1) {
                            logInfo(logTag, "(daulApply == APPLY_BOTH_EARBUD_IN_TWO) && (ota_response_ok == 2) && (dual_apply_change_response == 1)");
                            dual_apply_change_response = 0;
                            ota_response_ok = 0;
                            scheduleWorkMessage(155, 0L);
                        } else {
                            if (apply == 3 && ota_response_ok == 2 && dual_apply_change_response == 0) {
                                logInfo(logTag, "(daulApply == APPLY_BOTH_EARBUD_IN_TWO) && (ota_response_ok == 2) && (dual_apply_change_response_check == 0)");
                                dual_apply_change_response = 1;
                                return;
                            }
                            scheduleWorkMessage(140, 0L);
                        }
                    }
                } else if ((data[1] & 0xff) == 0) {
                    int apply = daulApply;
                    if (apply == 2 && dual_in_one_response_ok_time == 0) {
                        dual_in_one_response_ok_time = 1;
                        return;
                    }
                    if (apply == 2 && dual_in_one_response_ok_time == 1) {
                        dual_in_one_response_ok_time = 0;
                    } else {
                        if (apply == 3) {
                            int changeResponse = dual_apply_change_response;
                            if (changeResponse == 2 && changeResponse == 1) {
                                dual_apply_change_response = 0;
                                ota_response_ok = 0;
                                return;
                            }
                        }
                        if (apply == 3 && ota_response_ok == 2 && dual_apply_change_response == 0) {
                            logInfo("received 0x91", " dual_apply_change_response_check == 0");
                            dual_apply_change_response = 1;
                            return;
                        }
                        logInfo("received 0x91", " 0 is fail");
                    }
                }
            } else if (ArrayUtil.startsWith(data, new byte[]{}) && data.length == 4 && daulApply == 3) {
                ota_result_response_time = 0;
                onOtaOver();
                scheduleWorkMessage(129, 200L);
                scheduleWorkMessage(21, 0L);
            } else if (ArrayUtil.startsWith(data, new byte[]{}) && data.length == 4 && daulApply == 3) {
                ota_result_response_time = 0;
                onOtaConfigFailed();
                scheduleWorkMessage(129, 0L);
            } else if ((data[0] & 0xff) == 147 && data.length == 2) {
                removeTimeout();
                if ((data[1] & 0xff) == 1) {
                    int apply = daulApply;
                    if (apply != 3 && apply != 2 || ota_result_response_time != 1) {
                        if (apply == 3 && ota_result_response_time == 0) {
                            ota_result_response_time = 1;
                            return;
                        }
                        if (apply == -1) {
                            onOtaOver();
                            scheduleWorkMessage(129, 200L);
                            scheduleWorkMessage(21, 0L);
                        } else {
                            onOtaOver();
                            scheduleWorkMessage(129, 200L);
                            scheduleWorkMessage(21, 0L);
                        }
                    } else {
                        ota_result_response_time = 0;
                        onOtaOver();
                        scheduleWorkMessage(129, 200L);
                        scheduleWorkMessage(21, 0L);
                    }
                } else if ((data[1] & 0xff) == 0) {
                    logInfo("received 0x93", " 0 is fail");
                    int apply = daulApply;
                    if ((apply == 2 || apply == 3) && ota_result_response_time == 0) {
                        ota_result_response_time = 1;
                        return;
                    }
                    if (apply != 2 && apply != 3 || ota_result_response_time != 1) {
                        if (apply == -1) {
                            onOtaConfigFailed();
                            scheduleWorkMessage(129, 0L);
                            logInfo("received 0x93", " 0 is fail");
                        } else {
                            onOtaConfigFailed();
                            scheduleWorkMessage(129, 0L);
                            logInfo("received 0x93", " 0 is fail");
                        }
                    } else {
                        ota_result_response_time = 0;
                        onOtaConfigFailed();
                        scheduleWorkMessage(129, 0L);
                    }
                }
            }
        }
    }

    /**
     * Handles the first 0x8a reply: its bytes 1–3 become the address in a 10-byte read request
     * {0x89, 0x01, address, 0, length}, whose length bytes 04 00 are parsed from hex.
     * flash_info_type 0 then routes the following chunks to collectBuildInfo.
     */
    protected void requestBuildInfoContent(byte[] data) {
        byte[] result = new byte[10];
        ArrayUtil.toHex(data);
        for (int i = 0; i < 3; i++) {
            result[i + 2] = data[i + 1];
        }
        byte[] byLen = ArrayUtil.hexStringToByte("0400");
        for (int j = 0; j < byLen.length; j++) {
            result[j + 6] = byLen[j];
        }
        try {
            result[0] = (byte) 0x89;
            result[1] = 0x1;
            writePacket(result);
            flash_info_type = 0;
            build_info_byte_total_num = 0;
            build_info_byte_index = 0;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Gathers build-info chunks until the total of 0x400 × 129 / 128 = 1032 is reached exactly. It
     * then drops the byte at each index divisible by 129 (0, 129, up to 903), which leaves 1024
     * bytes for parseBuildInfo.
     */
    protected void collectBuildInfo(byte[] data) {
        int total = build_info_byte_total_num = Integer.parseInt("0400", 16) * 129 / 128;
        if (build_info_byte_index < total) {
            for (int i = 0; i < data.length; i++) {
                ack_data_temp[build_info_byte_index + i] = data[i];
            }
            build_info_byte_index += data.length;
            if (build_info_byte_index == build_info_byte_total_num) {
                // every 129th byte is a log sign and is dropped
                int index = 0;
                for (int k = 0; k < build_info_byte_total_num; k++) {
                    if (k % 129 > 0) {
                        ack_data_no_log_sign_temp[index] = ack_data_temp[k];
                        index++;
                    }
                }
                parseBuildInfo(ArrayUtil.toASCII(ack_data_no_log_sign_temp));
            }
        }
    }

    protected void parseBuildInfo(String buildInfo) {
        String[] lines = buildInfo.substring(0, buildInfo.indexOf("")).replaceFirst("", "VERSION_INFO").split("");
        postFlashInfo(lines[8] + "\n" + lines[9] + "\n" + lines[11] + "\n");
        String addressLine = lines[8];
        String address = addressLine.substring(addressLine.indexOf("") + 4, addressLine.length());
        byte[] result = new byte[10];
        byte[] byAddr = ArrayUtil.hexStringToByte(address);
        for (int i = 0; i < byAddr.length; i++) {
            result[i + 2] = byAddr[i];
        }
        result[5] = 0;
        String lengthLine = lines[9];
        String length = lengthLine.substring(lengthLine.indexOf("") + 2, lengthLine.length());
        if (length.length() % 2 > 0) {
            length = "0" + length;
        }
        byte[] byLen = ArrayUtil.hexStringToByte(length);
        // Example: a length of 2000 in hex is 8192 bytes, so the raw buffer holds 8192 × 129 / 128
        // = 8256 bytes and the stripped one 8192.
        flash_content_temp = new byte[flash_content_byte_total_num = Integer.parseInt(length, 16) * 129 / 128];
        flash_content_no_log_sign_temp = new byte[Integer.parseInt(length, 16)];
        logInfo(logTag, "flash_content_byte_total_num:" + flash_content_byte_total_num);
        for (int i = 0; i < byLen.length; i++) {
            result[i + 6] = byLen[i];
        }
        try {
            result[0] = (byte) 0x89;
            result[1] = 0x1;
            writePacket(result);
            flash_info_type = 1;
            flash_content_byte_index = 0;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    protected void postFlashInfo(String text) {
        Message message = mHandler.obtainMessage(20);
        message.obj = text;
        mHandler.sendMessage(message);
    }

    /**
     * Same accumulation as collectFlashContent, for the crash read. Once exactly the expected
     * total has arrived, the stripped bytes are logged, mHandler 19 is posted and the link is
     * dropped through work 129. Any exception, such as a chunk running past the buffer, is printed
     * and the rest of that chunk is ignored.
     */
    protected void collectCrashContent(byte[] data, String startTimeStr) {
        try {
            if (crash_content_byte_index < crash_content_byte_total_num) {
                for (int j = 0; j < data.length; j++) {
                    crash_content_temp[crash_content_byte_index + j] = data[j];
                }
                crash_content_byte_index += data.length;
                logInfo(logTag, "" + flash_content_byte_index);
                if (crash_content_byte_index == crash_content_byte_total_num) {
                    int index = 0;
                    for (int k = 0; k < crash_content_temp.length; k++) {
                        if (k % 129 > 0) {
                            crash_content_no_log_sign_temp[index] = crash_content_temp[k];
                            index++;
                        }
                    }
                    logInfo(logTag, "crash_content_byte = " + ArrayUtil.toHex(crash_content_no_log_sign_temp));

                    Message msg = mHandler.obtainMessage(19);
                    msg.obj = "get flash content info ready";
                    mHandler.sendMessage(msg);
                    scheduleWorkMessage(129, 0L);
                    return;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Gathers flash chunks into flash_content_temp until flash_content_byte_total_num is reached
     * exactly, then strips the extra byte in each 129, logs the result, posts mHandler 19 and
     * drops the link through work 129.
     */
    protected void collectFlashContent(byte[] data, String startTimeStr) {
        try {
            if (flash_content_byte_index < flash_content_byte_total_num) {
                for (int i = 0; i < data.length; i++) {
                    flash_content_temp[flash_content_byte_index + i] = data[i];
                }
                flash_content_byte_index += data.length;
                logInfo(logTag, "" + flash_content_byte_index);
                if (flash_content_byte_index == flash_content_byte_total_num) {
                    int index = 0;
                    for (int k = 0; k < flash_content_temp.length; k++) {
                        if (k % 129 > 0) {
                            flash_content_no_log_sign_temp[index] = flash_content_temp[k];
                            index++;
                        }
                    }
                    logInfo(logTag, "flash_content_byte = " + ArrayUtil.toHex(flash_content_no_log_sign_temp));
                    Message msg = mHandler.obtainMessage(19);
                    msg.obj = "get flash content info ready";
                    mHandler.sendMessage(msg);
                    scheduleWorkMessage(129, 0L);
                    return;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Connects only while not paused, so a session that has been torn down stays down.
     */
    protected void retryConnectIfNotReady() {
        if (!paused) {
            connectToDevice();
        }
    }

    /**
     * Allows for a null connector, which is the case only before startWorkThread has run.
     */
    protected void disconnectConnector() {
        ECS3001TSppConnector connector = this.mConnector;
        if (connector != null) {
            connector.disconnect();
        }
    }

    public void setBluetoothDevice(BluetoothDevice device) {
        this.mDevice = device;
    }

    /**
     * Passes the stored firmware-type flag to connect; onConnecting runs only when connect returns
     * true.
     */
    private void connectToDevice() {
        boolean isOld = (Boolean) ECS3001THelper.getPreference(getApplicationContext(), "left_key_firmware_type", true);
        if (mDevice != null) {
            logInfo("isOld", isOld + mDevice.getAddress());
        } else {
            logInfo("isOld", isOld + ";mDevice==null");
        }
        if (!paused && mConnector.connect(mDevice, isOld)) {
            onConnecting();
        }
    }

    /**
     * Returns true only when not paused and the connector accepted the data. A success runs
     * onWritten, which schedules the next packet for v1 firmware with acks off.
     */
    protected boolean writePacket(byte[] data) {
        if (!paused) {
            if (mConnector.write(data)) {
                onWritten();
                logInfo(logTag, "sendData mConnector.write(data  , isResponse) send true mWritten reset to false length" + data.length + " data:  " + ArrayUtil.toHex(data));
                return true;
            }
            logInfo(logTag, "sendData mConnector.write(data) return false failCount = " + mWriteFailCount);
        }
        return false;
    }

    /**
     * Caps the packet size: 661 for position 1 and 512 otherwise, and an MTU of 0 gets the cap.
     * Example: MTU 700 with position 1 gives 661, and MTU 300 gives 300.
     */
    protected int getMaxPacketSize(int deviceType) {
        if (deviceType == 1) {
            int mtu = this.mMtuSize;
            if (mtu > 661) {
                return 661;
            }
            if (mtu > 0 && mtu < 661) {
                return mtu;
            }
            return 661;
        }
        int mtu = this.mMtuSize;
        if (mtu > 512) {
            return 512;
        }
        if (mtu > 0 && mtu < 512) {
            return mtu;
        }
        return 512;
    }

    protected String getLogTag() {
        return logTag;
    }

    /**
     * Marks the write as done. For v1 firmware with acks off it schedules the next packet 100 ms
     * later, because in that setting the 0x8b reply handler does not act.
     */
    protected void onWritten() {
        mWritten = true;
        boolean isFirmwareV1 = (Boolean) ECS3001THelper.getPreference(getApplicationContext(), "left_key_firmware_type", true);
        logInfo("onWritten", "" + isFirmwareV1);
        boolean firmware_v1_ack_enable = (Boolean) ECS3001THelper.getPreference(getApplicationContext(), "left_key_ack_enable", true);
        if (isFirmwareV1 && !firmware_v1_ack_enable) {
            scheduleNextPacket(100L);
        }
    }

    /**
     * Run by work 161; ends the role-switch phase.
     */
    private void resetRoleSwitch() {
        ROLE_SWITCH_FLAG = 0;
    }

    /**
     * Run by work 160; sends the role-switch acknowledgement and logs whether it was written.
     */
    private void sendRoleSwitchAck() {
        logInfo("handleCmdRoleSwitchAck", "handleCmdRoleSwitchAck");
        logInfo("handleCmdRoleSwitchAck", "res" + writePacket(new byte[]{}));
    }

    /**
     * Prepares the crash buffers (12384 raw bytes, 12288 stripped) and writes a 10-byte read
     * request whose length bytes 30 00 come from hex; the address bytes stay zero. The read
     * position is left at 12288 until prepareFlashContent resets it.
     */
    private void requestCrashContent() {
        byte[] result_temp = new byte[10];
        byte[] byLen = ArrayUtil.hexStringToByte("3000");
        crash_content_byte_index = 12288;
        crash_content_temp = new byte[crash_content_byte_total_num = 12288 / 128 * 129];
        crash_content_no_log_sign_temp = new byte[12288];
        for (int j = 0; j < byLen.length; j++) {
            result_temp[j + 6] = byLen[j];
        }
        byte[] byAddr = {};
        for (int j = 0; j < byAddr.length; j++) {
            result_temp[j + 2] = byAddr[j];
        }
        try {
            result_temp[0] = (byte) 0x89;
            result_temp[1] = 0x1;
            writePacket(result_temp);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Type 1 resets the flash read position; any other type resets the crash read position.
     */
    private void prepareFlashContent(int type) {
        logInfo("ReadyFlashContent", "" + type);
        if (type == 1) {
            flash_content_byte_index = 0;
        } else {
            crash_content_byte_index = 0;
        }
    }

    /**
     * Builds the same 10-byte read request from hex text, with the address bytes from index 2 and
     * the length bytes from index 6. Work 156 uses it with length 04.
     */
    private void sendBuildInfoAddress(String buildInfoAddresss, String byLenStr) {
        byte[] result = new byte[10];
        logInfo("length", byLenStr);
        byte[] byLen = ArrayUtil.hexStringToByte(byLenStr);
        logInfo(logTag, "GetBuildInfoAddress flash_length =" + ArrayUtil.toHex(byLen));
        for (int j = 0; j < byLen.length; j++) {
            result[j + 6] = byLen[j];
        }
        byte[] byAddr = ArrayUtil.hexStringToByte(buildInfoAddresss);
        for (int j = 0; j < byAddr.length; j++) {
            result[j + 2] = byAddr[j];
        }
        try {
            result[0] = (byte) 0x89;
            result[1] = 0x1;
            writePacket(result);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each message goes out at warn level under logTag, prefixed with the caller's tag.
     */
    protected void logInfo(String fromLogTag, String einfo) {
        Logger2.warn(logTag, fromLogTag + ":" + einfo);
    }

    protected void logInfoWithTag(String einfoTags, String mLogTags, String einfo) {
        Logger2.warn(einfoTags, mLogTags + ":" + einfo);
    }

    private void doNothing() {
    }

    /**
     * Fixed at false here, so the ack-mode branches run only in a subclass that overrides it.
     */
    protected boolean isAckMode() {
        return false;
    }

    /** The 16-byte header of an update packet: packet count, payload length, crc, packet index, checksum. */
    public static void writeHeader(byte[] packet, int packetCount, int payload, long crc, int i) {
        // Byte 0 is 0xbe and byte 1 is 100. Counts and sizes are little-endian, with packetCount
        // and the index cut to 16 bits, so a count of 70000 would wrap. Byte 14 is zeroed before
        // byte 15 is computed as the complement of ArrayUtil.checkSum(packet, 15). Example:
        // payload 228 fills bytes 4–7 with E4 00 00 00.
        packet[0] = (byte) 0xbe;
        packet[1] = 100;
        packet[2] = (byte) packetCount;
        packet[3] = (byte) (packetCount >> 8);
        packet[4] = (byte) payload;
        packet[5] = (byte) (payload >> 8);
        packet[6] = (byte) (payload >> 16);
        packet[7] = (byte) (payload >> 24);
        packet[8] = (byte) crc;
        packet[9] = (byte) (crc >> 8);
        packet[10] = (byte) (crc >> 16);
        packet[11] = (byte) (crc >> 24);
        packet[12] = (byte) i;
        packet[13] = (byte) (i >> 8);
        packet[14] = 0;
        packet[15] = (byte) ~ArrayUtil.checkSum(packet, 15);
    }

    /**
     * Runs the numbered work messages on the work thread's looper.
     */
    public class OtaHandler extends Handler {
        public OtaHandler(Looper looper) {
            super(looper);
        }

        /**
         * Most cases first check ROLE_SWITCH_FLAG and skip their step in phase 1, so in that phase
         * only connects (128, 159), disconnect (129), the loaders (130, 134, 137, 144), packet
         * sending (132), the role-switch acknowledgement and reset (160, 161) and 162 run.
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 128:
                    otaState = OtaState.DfU;
                    retryConnectIfNotReady();
                    break;
                case 129:
                    disconnectConnector();
                    break;
                case 130:
                    loadFile();
                    break;
                case 131:
                    logInfo("CMD_START_OTA", "CMD_START_OTA");
                    if (ROLE_SWITCH_FLAG != 0 && ROLE_SWITCH_FLAG != 2) {
                        break;
                    }
                    startOta();
                    break;
                case 132:
                    logInfo(logTag, "handleMessage CMD_OTA_NEXT");
                    // Exceptions from sending are swallowed so the work thread keeps running.
                    try {
                        sendNextOtaPacket();
                        break;
                    } catch (Exception e) {
                        break;
                    }
                case 133:
                    if (ROLE_SWITCH_FLAG != 0 && ROLE_SWITCH_FLAG != 2) {
                        break;
                    }
                    sendFileInfo();
                    break;
                case 134:
                    loadFileForNewProfile();
                    break;
                case 136:
                    if (ROLE_SWITCH_FLAG != 0 && ROLE_SWITCH_FLAG != 2) {
                        break;
                    }
                    logInfo(logTag, "resend the msg");
                    scheduleWorkMessage(132, 0L);
                    break;
                case 137:
                    loadFileForNewProfileLegacy();
                    break;
                case 140:
                    if (ROLE_SWITCH_FLAG != 0 && ROLE_SWITCH_FLAG != 2) {
                        break;
                    }
                    logInfo(logTag, "CMD_RESUME_OTA_CHECK_MSG");
                    resumeOtaCheck();
                    break;
                case 142:
                    logInfo(logTag, "CMD_SEND_HW_INFO");
                    if (ROLE_SWITCH_FLAG != 0 && ROLE_SWITCH_FLAG != 2) {
                        break;
                    }
                    mHandler.sendEmptyMessageDelayed(39, 10000L);
                    onGetVersion();
                    break;
                case 144:
                    loadOtaConfig();
                    break;
                case 145:
                    if (ROLE_SWITCH_FLAG != 0 && ROLE_SWITCH_FLAG != 2) {
                        break;
                    }
                    startOtaConfig();
                    break;
                case 146:
                    if (ROLE_SWITCH_FLAG != 0 && ROLE_SWITCH_FLAG != 2) {
                        break;
                    }
                    sendNextConfigPacket();
                    break;
                case 147:
                    if (ROLE_SWITCH_FLAG != 0 && ROLE_SWITCH_FLAG != 2) {
                        break;
                    }
                    prepareFlashContent(flash_info_type);
                    break;
                case 153:
                    if (ROLE_SWITCH_FLAG != 0 && ROLE_SWITCH_FLAG != 2) {
                        break;
                    }
                    logInfo("CMD_APPLY_THE_IMAGE_MSG", "CMD_APPLY_THE_IMAGE_MSG");
                    handleApplyTheImage();
                    break;
                case 154:
                    logInfo("CMD_APPLY_CHANGE", "CMD_APPLY_CHANGE");
                    if (ROLE_SWITCH_FLAG != 0 && ROLE_SWITCH_FLAG != 2) {
                        break;
                    }
                    handleChangeApply();
                    break;
                case 155:
                    logInfo("CMD_OVERWRITING_CONFIRM", "CMD_OVERWRITING_CONFIRM ROLE_SWITCH_FLAG=" + ROLE_SWITCH_FLAG + ";ROLE_SWITCH_FLAG:" + ROLE_SWITCH_FLAG);
                    if (ROLE_SWITCH_FLAG != 0 && ROLE_SWITCH_FLAG != 2) {
                        break;
                    }
                    logInfo("CMD_OVERWRITING_CONFIRM", "CMD_OVERWRITING_CONFIRM");
                    handleConfirmOverWriting();
                    break;
                case 156:
                    if (ROLE_SWITCH_FLAG != 0 && ROLE_SWITCH_FLAG != 2) {
                        break;
                    }
                    sendBuildInfoAddress("", "04");
                    break;
                case 157:
                    if (ROLE_SWITCH_FLAG != 0 && ROLE_SWITCH_FLAG != 2) {
                        break;
                    }
                    doNothing();
                    break;
                case 158:
                    if (ROLE_SWITCH_FLAG != 0 && ROLE_SWITCH_FLAG != 2) {
                        break;
                    }
                    requestCrashContent();
                    break;
                case 159:
                    logInfo("CMD_ROLE_SWITCH_RECOONECT", "CMD_ROLE_SWITCH_RECOONECT");
                    retryConnectIfNotReady();
                    break;
                case 160:
                    logInfo("CMD_ROLE_SWITCH_ACK", "handleCmdRoleSwitchAck");
                    sendRoleSwitchAck();
                    break;
                case 161:
                    logInfo("CMD_ROLE_SWITCH_RECOONECT_TIMEOUT", "handleCmdRoleSwitchReconnectTimeOut");
                    resetRoleSwitch();
                    break;
                // After a connect, the stored resume state is restored unless a new file was just
                // picked. A mode other than -1 and 4 then continues through continueOta; the rest
                // start afresh through readyOta.
                case 162:
                    if (!pick_new_file) {
                        resumeOtaStart();
                    } else {
                        running = false;
                        pick_new_file = false;
                    }
                    if (daulApply != -1 && daulApply != 4) {
                        continueOta();
                        break;
                    }
                    readyOta();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Lets an in-process client reach this instance after binding.
     */
    public class LocalBinder extends Binder {
        public OtaService getService() {
            return OtaService.this;
        }
    }
}
