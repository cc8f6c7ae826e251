/*
 * Drives a firmware update of a Bluetooth device as a bound Android Service. A client gets the
 * instance through OtaBinder, sets the device and a callback Handler, and calls startConnect.
 * Timeouts and client notices run on a main-thread Handler, each numbered CMD_ step runs on an
 * OtaHandler bound to a HandlerThread, and onReceive parses every device reply under dataLock and
 * queues the next step. A normal pass is connect, resume query, file info, version/MTU reply,
 * config packets, firmware packets in CRC blocks, then an apply or overwrite confirmation. Mode,
 * step, role-switch and block counters are shared by all three paths, and several values go to
 * preferences so an interrupted update can resume at a block.
 */
package com.draritra.n2.activity.es901_ota;

import android.annotation.SuppressLint;
import android.app.Service;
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
import com.draritra.n2.activity.ecs3001t_ota.Logger;
import com.priderio.life.R;

import helper.common.base.util.HexUtil;
import helper.common.base.util.LogUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ES901LeftOtaService extends Service implements ConnectCallback {
    /**
     * Two-byte replies that onReceive compares whole with the incoming data. Both clear the
     * timeout and reset packetRetry to 0. Only ackPatternA also advances packetsDone and progress,
     * so ackPatternB makes sendOtaNext send the same block again from its first packet.
     */
    protected static final byte[] ackPatternA = {0x11, 0x22};
    protected static final byte[] ackPatternB = {0x33, 0x44};
    private static String TAG = ES901LeftOtaService.class.getSimpleName();

    /**
     * Candidates for the second byte of the apply frame that handleApplyTheImage writes. The one
     * chosen depends on daulApply, daul_step, RandomStage and which side is connected.
     */
    protected static final byte CONFIRM_BOTH_EARBUD_TOGETHER = 0x11;
    protected static final byte CONFIRM_LEFT_EARBUD = 0x01;
    protected static final byte CONFIRM_RIGHT_EARBUD = 0x10;

    // upgrade ways (daulApply)
    private static final int APPLY_LEFT_EARBUD = 0;
    /**
     * The values 0 to 3 are the apply modes stored in daulApply and Resume_Way and compared all
     * through onReceive.
     */
    private static final int APPLY_RIGHT_EARBUD = 1;
    private static final int APPLY_BOTH_EARBUD_IN_ONE = 2;
    private static final int APPLY_BOTH_EARBUD_IN_TWO = 3;
    /**
     * Also the starting value of daulApply and Resume_Way. daulApply can also hold -1 and 4, which
     * no constant names; CMD_BEGIN_OTA and roleSwitchOtaStart send both of those through readyOta
     * rather than dispatchOtaStart.
     */
    public static final int ONLINE_UPGRADE = 0x05;

    // connection states
    protected static final int STATE_IDLE = 0;
    protected static final int STATE_CONNECTING = 1;
    protected static final int STATE_CONNECTED = 2;
    /**
     * connectState moves IDLE → CONNECTING (onConnecting) → CONNECTED (onConnected) → OTA_CONFIG
     * (startOtaConfig) → OTA_ING (startOta). It ends at IDLE on success, OTA_FAILED on failure, or
     * DISCONNECT after a drop. sendOtaNext and sendOtaConfigNext only act in their own state.
     */
    protected static final int STATE_DISCONNECT = 4;
    protected static final int STATE_OTA_ING = 5;
    protected static final int STATE_OTA_FAILED = 6;
    protected static final int STATE_OTA_CONFIG = 7;

    /**
     * Values of daulConnectState, set from byte 5 of the version reply. 0 means a single device
     * was reported or the session was reset. The value decides which of the two stored files is
     * sent at each both-in-two step.
     */
    protected static final int DAUL_CONNECT_LEFT = 1;
    protected static final int DAUL_CONNECT_RIGHT = 2;

    /**
     * Values of RandomStage in both-in-one mode. Each 0x8D resume reply moves FORMER to LATTER to
     * END, and handleApplyTheImage sends the left, right, then both apply code to match.
     */
    private static final int RANDOM_STAGE_FORMER = 0;
    private static final int RANDOM_STAGE_LATTER = 1;
    private static final int RANDOM_STAGE_END = 2;

    /**
     * MSG_ codes are handled by the main-thread handler built in the constructor. A timeout
     * message carries the CMD_ to replay in arg2.
     */
    public static final int MSG_UPDATE_INFO = 0;
    public static final int MSG_UPDATE_PROGRESS = 1;
    public static final int MSG_TIME_OUT = 2;
    public static final int MSG_SEND_INFO_TIME_OUT = 3;
    public static final int MSG_UPDATE_RESULT_INFO = 4;
    public static final int MSG_UPDATE_VERSION = 5;
    public static final int MSG_UPDATE_OTA_DAUL_FILE_INFO = 6;
    public static final int MSG_UPDATE_STATUS_FLAG = 7;
    public static final int MSG_UPDATE_BT_CONNECTED_ADDRESS = 8;
    public static final int MSG_UPDATE_BT_CONNECTED_NAME = 9;
    public static final int MSG_GET_FIREWARE_VERSION_TIME_OUT = 16;
    private static final int MSG_RESUME_CHECK_TIME_OUT = 17;
    private static final int MSG_FLASH_CONTENT_READY = 19;
    private static final int MSG_UPDATE_VERSION_INFO = 20;
    public static final int MSG_BEGIN_OTA = 0x16;
    private static final int MSG_PICK_NEW_FILE = 23;
    private static final int MSG_CONNECT_TIME_OUT = 24;
    private static final int MSG_STOP_OTA = 32;
    private static final int MSG_OTA_SUCCESS = 33;

    /**
     * CMD_ codes start at 128, above every MSG_ code. They are posted only to workHandler, so each
     * of them runs on the work thread in arrival order.
     */
    private static final int CMD_OTA_DFU = 128;
    private static final int CMD_DISCONNECT = 129;
    private static final int CMD_LOAD_FILE = 130;
    private static final int CMD_START_OTA = 131;
    private static final int CMD_OTA_NEXT = 132;
    private static final int CMD_SEND_FILE_INFO = 133;
    private static final int CMD_LOAD_FILE_FOR_NEW_PROFILE = 134;
    private static final int CMD_RESEND_MSG = 136;
    private static final int CMD_LOAD_FILE_FOR_NEW_PROFILE_LEGACY = 137;
    private static final int CMD_RESUME_OTA_CHECK_MSG = 140;
    private static final int CMD_SEND_HW_INFO = 142;
    private static final int CMD_LOAD_OTA_CONFIG = 144;
    private static final int CMD_START_OTA_CONFIG = 145;
    private static final int CMD_OTA_CONFIG_NEXT = 146;
    private static final int CMD_READY_FLASH_CONTENT = 147;
    private static final int CMD_APPLY_THE_IMAGE_MSG = 153;
    private static final int CMD_APPLY_CHANGE = 154;
    private static final int CMD_OVERWRITING_CONFIRM = 155;
    private static final int CMD_GET_BUILD_INFO = 156;
    private static final int CMD_ORIGINAL_INFO = 157;
    private static final int CMD_FLASH_INFO = 158;
    private static final int CMD_ROLE_SWITCH_RECOONECT = 159;
    private static final int CMD_ROLE_SWITCH_ACK = 160;
    private static final int CMD_ROLE_SWITCH_RECOONECT_TIMEOUT = 161;
    private static final int CMD_BEGIN_OTA = 162;

    /**
     * Chunk size of read-back data: one header byte plus 128 payload bytes. So n payload bytes
     * arrive as n*129/128 raw bytes, e.g. 1024 payload bytes arrive as 1032 raw bytes.
     */
    public static final int MAX_DATA_DICE = 129;
    /**
     * resendCount is incremented before it is compared with this. A 0x84/0x04 reply therefore
     * reloads the image on counts 1 and 2, and gives up on the third.
     */
    protected static final int MAX_RETRANSMITTIMES = 3;

    /**
     * Each *_raw array holds frames as received, with their header bytes. Its partner holds the
     * payload left after the first byte of every 129-byte chunk is dropped. The flash_* pair is
     * sized by parseVersionInfo and the crash_* pair by requestFlashInfo.
     */
    private byte[] flash_content_byte_raw;
    private byte[] flash_content_byte;
    private byte[] crash_content_byte_raw;
    private byte[] crash_content_byte;
    protected BluetoothDevice device;
    protected HandlerThread workThread;
    protected OtaHandler workHandler;
    protected byte[] resume_data;
    /**
     * Firmware packets indexed [block][packet]. loadFile makes one packet per block. The
     * new-profile loaders make several packets per block plus an empty trailing entry, and add a
     * final block holding only the byte 0x88.
     */
    protected byte[][][] otaData;
    private OtaState state = OtaState.WAIT;
    private Handler callbackHandler;
    /**
     * Shared instance from OtaConnector.getInstance(). startWorkThread registers this service as
     * its callback, so replies arrive in onReceive and link changes in onConnectionStateChanged.
     */
    private OtaConnector connector;
    /**
     * The 92-byte config record cut into packets, each led by 0x86. It is null after an I/O
     * failure in loadOtaConfig or after onOtaConfigFailed.
     */
    protected byte[][] otaConfigData;
    /**
     * Read from bytes 9–10 of the version reply and saved as left_ota_mtu_resume for a later
     * resume. calcPacketSize uses it only when it is positive and below the cap.
     */
    protected int mtu;
    protected long startTime;
    /**
     * Volatile because onReceive writes it from the connector's callback thread while the work
     * thread reads it when choosing files.
     */
    protected volatile int daulConnectState = 0;
    private boolean otaRunning = false;
    /**
     * Step read from left_key_ota_upgrade_step by checkResumeState. dispatchOtaStart copies it
     * into daul_step when it re-applies a both-in-two update.
     */
    private int resume_step = -1;
    /**
     * Apply mode to restore. checkResumeState sets it to 4, and initPackState or
     * initPackForRoleSwitch copies it into daulApply.
     */
    private int Resume_Way = ONLINE_UPGRADE;
    protected volatile int connectState = STATE_IDLE;
    /**
     * While true, writeData writes nothing and refreshConnection does not connect.
     * stopOtaTaskSupport sets it, and setStopped is the only shown way to clear it.
     */
    protected boolean stopped = false;
    /**
     * Index of the block being sent and the numerator of progress. A resume sets it to offset /
     * mPackNumber.
     */
    protected int packetsDone = 0;
    /**
     * Index of the next packet inside the current block. sendOtaNext advances it after each write,
     * and the block-level acks reset it to 0.
     */
    protected int packetRetry = 0;
    /**
     * Set true by the new-profile loaders and false by loadFile. While false, sendOtaNext waits
     * for written and declares success once the last block has been written.
     */
    protected boolean supportsNewProfile = false;
    protected int configPacketIndex = 0;
    protected int totalPackets = 0;
    /**
     * Held by onReceive, sendOtaNext, sendOtaConfigNext and scheduleOtaNext, so reply parsing and
     * packet sending don't interleave across threads.
     */
    protected Object dataLock = new Object();
    /**
     * Volatile flag that onWritten sets after a successful write. Only the legacy packing path in
     * sendOtaNext checks it.
     */
    protected volatile boolean written = true;
    protected long retransmitCount = 0L;
    /**
     * Length of the selected file, set by computeFileCrc and sendFileInfo. The result text uses it
     * for speed, and onOtaFailed reports 'Disconnected' while it is still 0.
     */
    protected long image_size = 0L;
    protected int versionRetryCount = 0;
    protected int totalCount = 0;
    protected int failureCount = 0;
    /**
     * Number of 0x84/0x04 reloads so far, compared with MAX_RETRANSMITTIMES.
     */
    protected int resendCount = 0;
    /**
     * Active apply mode: 0 left, 1 right, 2 both in one, 3 both in two, 5 none chosen. It can also
     * be -1 (single device or role switch) or 4 (version timeout or resume); both of those start
     * fresh through readyOta.
     */
    private int daulApply = ONLINE_UPGRADE;
    /**
     * Second byte of the apply frame. The single modes set it in selectDaulFile, initPackState and
     * initPackForRoleSwitch, and handleApplyTheImage may overwrite it.
     */
    private byte applyCode = 0;
    /**
     * Step of a both-in-two update: 0 while the first image is sent, 1 for the second, 2 after the
     * change-apply. It is -1 in other modes, and stop or failure saves it to preferences.
     */
    private int daul_step = -1;
    /**
     * 0 or 1 reads the single file left_ota_file. 2, set when the version reply names a left or
     * right device, picks a left or right file by daulApply. It also chooses the 661-byte or
     * 512-byte packet cap.
     */
    private int fileSource = 0;
    /**
     * Pair gate for both-in-one mode. In most reply branches the first reply of a pair only moves
     * this from 0 to 1 and returns, and the second moves it back and acts. handleApplyTheImage
     * sets -1, which passes neither test.
     */
    private int OTA_RESPONSE_OK_TIME = 0;
    /**
     * Gate for 0x91 replies after the second both-in-two image: the first reply sets it to 1, and
     * the next status-1 reply confirms overwrite and clears it.
     */
    private int daul_apply_change_response = 0;
    private String file_path = "";
    /**
     * 1 after the first both-in-two image is confirmed and 2 after the second. The 0x91 handler
     * only waits for change-apply answers while it is 2.
     */
    private int ota_response_ok = 0;
    /**
     * Pair gate for 0x93 replies in the two-image modes. It is cleared when the second reply acts.
     */
    private int ota_done_flag = 0;
    private int flashWriteCount = 0;
    /**
     * Raw byte count expected for the flash read-back, computed in parseVersionInfo as length *
     * 129 / 128.
     */
    private int flash_content_byte_total_num = 0;
    private int versionReceivedCount = 0;
    private int version_content_byte_total_num = 0;
    /**
     * Routes 0x8A frames in onReceive: 2 (the start value) goes to handleFlashInfoAck, 0 to
     * handleVersionPacket, 1 to handleFlashContent, 10 to handleCrashContent. The first three
     * handlers set the next mode, so a read-back runs ack → version text → flash content.
     */
    private int flashInfoMode = 2;
    /**
     * 0 for normal work and 1 after a role-switch notice; while it is 1, OtaHandler drops most
     * commands and drops of the link aren't failures. It becomes 2 when the device answers 0x96,
     * and 2 acts like 0 for sending.
     */
    private int roleSwitchFlag = 0;
    /**
     * 1032 = 1024 * 129 / 128 raw version bytes. versionAscii gets the 1024 payload bytes left
     * after each chunk's header byte is removed.
     */
    private byte[] versionBuffer = new byte[1032];
    private byte[] versionAscii = new byte[1024];
    /**
     * -1 outside both-in-one mode. selectDaulFile and the init methods set it to FORMER, and the
     * 0x8D replies advance it.
     */
    private int RandomStage = -1;
    /**
     * Resume offsets from the two 0x8D replies in both-in-one mode. Sending resumes only when the
     * two are equal and non-zero.
     */
    private int RANDOM_CODE_LATTER = 0;
    private int RANDOM_CODE_FORMER = 0;
    /**
     * Bytes per CRC block (onePercentBytes), also saved as left_key_pack_num. Dividing a resume
     * offset by it gives the block to restart from; 0 means a fresh start, and the 0x8D reply then
     * treats any offset as none.
     */
    private int mPackNumber = 1;
    /**
     * Set by MSG_PICK_NEW_FILE. CMD_BEGIN_OTA then skips the restore, starts clean and clears it.
     */
    private boolean pickNewFile = false;
    /**
     * Raw bytes received so far for the crash read-back, limited by flash_content_byte_num (12384
     * after requestFlashInfo).
     */
    private int flashFilled = 0;
    private int flash_content_byte_num = 0;
    /**
     * Set once every config packet has gone out, so sendOtaConfigNext posts CMD_LOAD_OTA_CONFIG
     * only once. Writing a packet, failure, stop and success clear it.
     */
    private int configDone = 0;
    private int progressValue = 0;
    private IBinder binder = new OtaBinder();
    private Handler handler;
    /**
     * Taken around posting and removing MSG_TIME_OUT. Work-thread and callback-thread callers then
     * don't interleave a remove with a post.
     */
    private Lock stateLock;

    /**
     * Handler() binds to the Looper of the thread that builds the service, so every MSG_ case
     * below, timeouts included, runs on that thread and not on the work thread.
     */
    public ES901LeftOtaService() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // No version reply came within the 3 s armed by handleGetCurrentVersion. Mode
                    // 4 is set in memory and stored as the upgrade way, so the next CMD_BEGIN_OTA
                    // goes through readyOta.
                    case MSG_GET_FIREWARE_VERSION_TIME_OUT:
                        log("MSG_GET_FIREWARE_VERSION_TIME_OUT", "reGetVersionTimes " + versionRetryCount);
                        versionRetryCount = 0;
                        daulApply = 4;
                        ECS3001THelper.putPreference(ES901LeftOtaService.this, "left_key_ota_upgrade_way", 4);
                        handler.sendEmptyMessage(25);
                        break;
                    case MSG_RESUME_CHECK_TIME_OUT:
                        // The resume query got no answer within 10 s. The CMD_ in arg2, which
                        // sendResumeCheck sets to CMD_SEND_FILE_INFO, is replayed, so the update
                        // starts from the beginning.
                        sendDelayedCommand(msg.arg2, 0L);
                        break;
                    case MSG_STOP_OTA:
                        stopOtaTask();
                        break;
                    case MSG_OTA_SUCCESS:
                        // The client is told of success with code 1206. stopOtaTask uses 1208 and
                        // progress uses 1211.
                        postToCallback(1206, 0);
                        log("ES901_left", "");
                        break;
                    case 39:
                        stopOtaTask();
                        break;
                    case MSG_UPDATE_INFO:
                        log(TAG, "MSG_UPDATE_INFO");
                        break;
                    case MSG_UPDATE_PROGRESS:
                        log(TAG, "MSG_UPDATE_PROGRESS");
                        // The value is copied into a new Message because msg belongs to this queue
                        // and is recycled once handleMessage returns, so it can't be posted again.
                        progressValue = (Integer) msg.obj;
                        Message message = new Message();
                        message.obj = progressValue;
                        message.what = 1211;
                        postMessage(message, 0);
                        log("ES901_left", "" + progressValue);
                        break;
                    case MSG_TIME_OUT:
                    case MSG_SEND_INFO_TIME_OUT:
                        // The command in arg2 is replayed on the work thread. Any command but
                        // CMD_RESEND_MSG also stops the session: a 5 s file-info timeout, for
                        // example, both runs CMD_LOAD_FILE and posts MSG_STOP_OTA.
                        sendDelayedCommand(msg.arg2, 0L);
                        if (msg.arg2 != CMD_RESEND_MSG) {
                            handler.sendEmptyMessage(MSG_STOP_OTA);
                        }
                        break;
                    case MSG_UPDATE_RESULT_INFO:
                        log(TAG, "MSG_UPDATE_RESULT_INFO");
                        break;
                    case MSG_UPDATE_VERSION:
                        log(TAG, "MSG_UPDATE_VERSION");
                        break;
                    case MSG_UPDATE_OTA_DAUL_FILE_INFO:
                        log(TAG, "MSG_UPDATE_OTA_DAUL_FILE_INFO");
                        // selectDaulFile runs here on the main thread and resets the counters of
                        // the chosen mode.
                        selectDaulFile();
                        break;
                    case MSG_UPDATE_STATUS_FLAG:
                        log(TAG, "MSG_UPDATE_OTA_DAUL_FILE_INFO");
                        msg.obj.toString().equals("true");
                        break;
                    case MSG_UPDATE_BT_CONNECTED_ADDRESS:
                        log(TAG, "MSG_UPDATE_BT_CONNECTED_ADDRESS");
                        break;
                    case MSG_UPDATE_BT_CONNECTED_NAME:
                        log(TAG, "MSG_UPDATE_BT_CONNECTED_NAME");
                        break;
                    case MSG_BEGIN_OTA:
                        // Start of a pass: progress goes to 0 and the resume query is queued
                        // first. otaRunning marks the pass as under way, so a later
                        // dispatchOtaStart re-sends the apply frame instead of starting over.
                        postProgress(0);
                        sendDelayedCommand(CMD_RESUME_OTA_CHECK_MSG, 0L);
                        startTime = System.currentTimeMillis();
                        postInfo(getTag() + "\nbegin time:" + currentTimeText());
                        otaRunning = true;
                        break;
                    case MSG_PICK_NEW_FILE:
                        // A new file was picked: selectDaulFile runs for the current mode, and
                        // pickNewFile makes the next CMD_BEGIN_OTA skip the restore.
                        postDaulFileInfo("");
                        otaRunning = false;
                        pickNewFile = true;
                        break;
                    case MSG_CONNECT_TIME_OUT:
                        // No connection within the 10 s set by startConnect, or
                        // onConnectionStateChanged posted this at once after a failed connect.
                        stopOtaTask();
                        break;
                    case 35:
                        stopOtaTask();
                        break;
                    case 36:
                        log("ES901_left", "");
                        break;
                    case 37:
                        stopOtaTask();
                        log("ES901_left", "");
                        break;
                    default:
                        break;
                }
            }
        };
        stateLock = new ReentrantLock();
    }

    /**
     * Restarts the update after a role switch. daulApply is set to -1 first, so with no new file
     * initPackForRoleSwitch can restore a mode from Resume_Way. Then, as in CMD_BEGIN_OTA, modes
     * -1 and 4 go to readyOta and others to dispatchOtaStart; a Resume_Way of 5 leaves -1 and ends
     * in readyOta.
     */
    private void roleSwitchOtaStart() {
        logWithTag(TAG, "roleSwitchOtaStart start_ota", "" + daulApply);
        roleSwitchFlag = 0;
        daulApply = -1;
        if (!pickNewFile) {
            log("roleSwitchOtaStart", "pick_new_file == false");
            initPackForRoleSwitch();
            if (daulApply != -1 && daulApply != 4) {
                dispatchOtaStart();
            } else {
                readyOta();
            }
        } else {
            readyOta();
        }
    }

    /**
     * Decides whether startIfReady restores a saved update. Resume_Way is set to 4 on entry, so
     * none of the branches for 5 or 0–3 matches, the method returns true, and startIfReady always
     * calls initPackState.
     */
    private boolean checkResumeState() {
        Resume_Way = 4;
        log("checkResumeState", "" + Resume_Way);
        if (Resume_Way == ONLINE_UPGRADE) {
            return false;
        }
        if (Resume_Way == APPLY_BOTH_EARBUD_IN_ONE) {
            return (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_left", "") != null;
        }
        if (Resume_Way == APPLY_BOTH_EARBUD_IN_TWO) {
            if ((String) ECS3001THelper.getPreference(this, "left_ota_file_daul_right", "") == null) {
                return false;
            }
            if ((String) ECS3001THelper.getPreference(this, "left_ota_file_daul_left", "") == null) {
                return false;
            }
            int step = (Integer) ECS3001THelper.getPreference(getApplicationContext(), "left_key_ota_upgrade_step", -1);
            resume_step = step;
            if (step == -1) {
                return false;
            }
            daulApply = Resume_Way;
            daul_step = step;
            return true;
        }
        if (Resume_Way == APPLY_RIGHT_EARBUD) {
            if ((String) ECS3001THelper.getPreference(this, "left_ota_file_daul_right", "") == null) {
                return false;
            }
            daulApply = Resume_Way;
            return true;
        }
        if (Resume_Way == APPLY_LEFT_EARBUD) {
            String daul_left_use = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_left", "");
            if (daul_left_use != null && daul_left_use != "") {
                daulApply = Resume_Way;
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Reads the stored firmware type (default true), which the connector needs for connect.
     * STATE_CONNECTING is entered only when connect returns true. A refused connect posts nothing
     * here, and the 10 s MSG_CONNECT_TIME_OUT from startConnect then ends the session.
     */
    private void checkFirmwareType() {
        boolean isOld = (Boolean) ECS3001THelper.getPreference(getApplicationContext(), "left_key_firmware_type",
                Boolean.TRUE);
        if (device != null) {
            log("isOld", isOld + device.getAddress());
        } else {
            log("isOld", isOld + ";mDevice==null");
        }
        if (!stopped && connector.connect(device, isOld)) {
            onConnecting();
        }
    }

    public static String currentTimeText() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Writes the apply frame: 0x90 (-112 as a signed byte) followed by applyCode. In both-in-two
     * mode step 0 targets the earbud opposite the connected one, and step 1 targets the connected
     * one. With the left side connected, step 0 sends 0x10 and step 1 sends 0x01. In both-in-one
     * mode the code follows RandomStage: FORMER left, LATTER right, END both. Other modes keep the
     * applyCode set earlier.
     */
    private void handleApplyTheImage() {
        log(TAG, "handleApplyTheImage CMD_APPLY_THE_IMAGE_MSG");
        if (daulApply == APPLY_BOTH_EARBUD_IN_TWO && daul_step == 0) {
            if (daulConnectState == DAUL_CONNECT_LEFT) {
                log(TAG, "daulApply == APPLY_BOTH_EARBUD_IN_TWO && daul_step == 0 mDaulConnectState == DAUL_CONNECT_LEFT");
                applyCode = CONFIRM_RIGHT_EARBUD;
            } else if (daulConnectState == DAUL_CONNECT_RIGHT) {
                log(TAG, "daulApply == APPLY_BOTH_EARBUD_IN_TWO && daul_step == 0 mDaulConnectState == DAUL_CONNECT_RIGHT");
                applyCode = CONFIRM_LEFT_EARBUD;
            }
        } else if (daulApply == APPLY_BOTH_EARBUD_IN_TWO && daul_step == 1) {
            if (daulConnectState == DAUL_CONNECT_LEFT) {
                log(TAG, "daulApply == APPLY_BOTH_EARBUD_IN_TWO && daul_step == 1 mDaulConnectState == DAUL_CONNECT_LEFT");
                applyCode = CONFIRM_LEFT_EARBUD;
            } else if (daulConnectState == DAUL_CONNECT_RIGHT) {
                log(TAG, "daulApply == APPLY_BOTH_EARBUD_IN_TWO && daul_step == 1 mDaulConnectState == DAUL_CONNECT_RIGHT");
                applyCode = CONFIRM_RIGHT_EARBUD;
            }
        } else if (daulApply == APPLY_BOTH_EARBUD_IN_ONE && RandomStage == RANDOM_STAGE_FORMER) {
            applyCode = CONFIRM_LEFT_EARBUD;
            // -1 passes neither the ==0 nor the ==1 test of the pair gates in onReceive. While it
            // stays -1, both-in-one replies act without waiting for a second one.
            OTA_RESPONSE_OK_TIME = -1;
        } else if (daulApply == APPLY_BOTH_EARBUD_IN_ONE && RandomStage == RANDOM_STAGE_LATTER) {
            applyCode = CONFIRM_RIGHT_EARBUD;
            OTA_RESPONSE_OK_TIME = -1;
        } else if (daulApply == APPLY_BOTH_EARBUD_IN_ONE && RandomStage == RANDOM_STAGE_END) {
            applyCode = CONFIRM_BOTH_EARBUD_TOGETHER;
            // At END both earbuds are addressed together, so the pair gate reopens at 0 and the
            // next replies are counted in twos again.
            OTA_RESPONSE_OK_TIME = 0;
        }
        try {
            byte[] data = {-112, applyCode};
            writeData(data);
            String value = ArrayUtil.toHex(data);
            log(TAG, "handleApplyTheImage" + ":" + value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleRoleSwitchAck() {
        log("handleCmdRoleSwitchAck", "handleCmdRoleSwitchAck");
        boolean res = writeData(new byte[]{});
        log("handleCmdRoleSwitchAck", "res" + res);
    }

    private void handleRoleSwitchTimeout() {
        roleSwitchFlag = 0;
    }

    /**
     * Builds the 10-byte read request: 0x89, 0x01, four address bytes at 2–5 (all zero here) and,
     * from index 6, the bytes that ArrayUtil.hexStringToByte gives for "3000". It also sizes the
     * crash buffers: 0x3000 = 12288 payload bytes arrive as 12288 / 128 * 129 = 12384 raw bytes.
     */
    private void requestFlashInfo() {
        byte[] buf = new byte[2 + 4 + 2 + 2];
        byte[] flash_length = ArrayUtil.hexStringToByte("3000");
        // flashFilled starts at 0x3000, below the 12384 limit. CMD_READY_FLASH_CONTENT with any
        // mode other than 1 resets it to 0 in prepareFlashContent before content frames are
        // stored.
        flashFilled = 0x3000;
        flash_content_byte_num = 0x3000 / 128 * MAX_DATA_DICE;
        crash_content_byte_raw = new byte[flash_content_byte_num];
        crash_content_byte = new byte[0x3000];
        for (int i = 0; i < flash_length.length; i++) {
            buf[i + 6] = flash_length[i];
        }
        byte[] flash_address = {};
        for (int i = 0; i < flash_address.length; i++) {
            buf[i + 2] = flash_address[i];
        }
        try {
            buf[0] = (byte) 0x89;
            buf[1] = (byte) 0x01;
            writeData(buf);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the version request and arms MSG_GET_FIREWARE_VERSION_TIME_OUT for 3 s. The version
     * reply in onReceive removes that message; otherwise the main handler switches to mode 4.
     */
    private void handleGetCurrentVersion() {
        log(TAG, "handleGetCurrentVersion");
        try {
            byte[] data = {};
            boolean sendRet = writeData(data);
            Message msg = handler.obtainMessage(MSG_GET_FIREWARE_VERSION_TIME_OUT);
            msg.arg1 = R.string.old_ota_profile;
            msg.arg2 = R.string.old_ota_profile;
            handler.sendMessageDelayed(msg, 3000);
            log(TAG, "handleGetCurrentVersion" + " " + "sendRet:" + sendRet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same 10-byte frame as requestFlashInfo, filled from two hex strings: the length bytes from
     * index 6 and the address bytes from index 2. The length must convert to at most 4 bytes and
     * the address to at most 8. Both copies run before the try block, so a longer value throws to
     * the caller.
     */
    private void requestBuildInfo(String RequestAddress, String RequestLength) {
        byte[] buf = new byte[2 + 4 + 2 + 2];
        log("length", RequestLength);
        byte[] FlashAddress = ArrayUtil.hexStringToByte(RequestLength);
        log(TAG, "GetBuildInfoAddress flash_length =" + ArrayUtil.toHex(FlashAddress));
        for (int i = 0; i < FlashAddress.length; i++) {
            buf[i + 6] = FlashAddress[i];
        }
        byte[] Address = ArrayUtil.hexStringToByte(RequestAddress);
        for (int i = 0; i < Address.length; i++) {
            buf[i + 2] = Address[i];
        }
        try {
            buf[0] = (byte) 0x89;
            buf[1] = (byte) 0x01;
            writeData(buf);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the 92-byte config record and splits it into packets. Byte 0 is 0x58 and bytes 4–6
     * copy image bytes length-4 to length-2. Byte 8 holds the option bits, 12–43 the BT name,
     * 44–75 the BLE name, 76–81 and 82–87 the two addresses, and 88–91 a little-endian CRC32 of
     * bytes 0–87. Success queues CMD_START_OTA_CONFIG; an I/O error nulls otaConfigData and
     * reports failure.
     */
    private void loadOtaConfig() {
        FileInputStream file_input_stream = null;
        try {
            String file_path = "";
            // fileSource 0 or 1 uses left_ota_file. With 2 the file follows daulApply, and in
            // both-in-two mode step 0 sends the image for the side that isn't connected. Any other
            // mode returns early with no success or failure callback; finally still runs, with no
            // stream to close.
            if (fileSource == 1 || fileSource == 0) {
                file_input_stream = new FileInputStream(
                        (String) ECS3001THelper.getPreference(this, "left_ota_file", ""));
            } else {
                if (daulApply == APPLY_LEFT_EARBUD) {
                    file_path = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_left", "");
                    file_input_stream = new FileInputStream(file_path);
                } else if (daulApply == APPLY_RIGHT_EARBUD) {
                    file_path = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_right", "");
                    file_input_stream = new FileInputStream(file_path);
                } else if (daulApply == APPLY_BOTH_EARBUD_IN_ONE) {
                    file_path = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_left", "");
                    file_input_stream = new FileInputStream(file_path);
                } else if (daulApply == APPLY_BOTH_EARBUD_IN_TWO && daul_step == 0) {
                    if (daulConnectState == DAUL_CONNECT_LEFT) {
                        file_path = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_right", "");
                        file_input_stream = new FileInputStream(file_path);
                    } else if (daulConnectState == DAUL_CONNECT_RIGHT) {
                        file_path = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_left", "");
                        file_input_stream = new FileInputStream(file_path);
                    }
                    log("daulApply==3 s 0", file_path);
                } else if (daulApply == APPLY_BOTH_EARBUD_IN_TWO && daul_step == 1) {
                    if (daulConnectState == DAUL_CONNECT_LEFT) {
                        file_path = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_left", "");
                        file_input_stream = new FileInputStream(file_path);
                    } else {
                        file_path = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_right", "");
                        file_input_stream = new FileInputStream(file_path);
                    }
                } else {
                    return;
                }
            }
            this.file_path = file_path;
            // The whole file is read in one call into an array sized by available(). The config
            // uses only its last bytes.
            int length = file_input_stream.available();
            byte[] file_data = new byte[length];
            file_input_stream.read(file_data, 0, length);
            byte[] config_data = new byte[92];

            config_data[0] = (byte) 0x58;
            config_data[1] = 0x00;
            config_data[2] = 0x00;
            config_data[3] = 0x00;
            config_data[4] = file_data[length - 4];
            config_data[5] = file_data[length - 3];
            config_data[6] = file_data[length - 2];
            boolean clear = (Boolean) ECS3001THelper.getPreference(this, "left_ota_config_clear_user_data", Boolean.TRUE);
            boolean btAddr = (Boolean) ECS3001THelper.getPreference(this, "left_ota_config_update_bt_address", Boolean.FALSE);
            boolean btName = (Boolean) ECS3001THelper.getPreference(this, "left_ota_config_update_bt_name", Boolean.FALSE);
            boolean bleAddr = (Boolean) ECS3001THelper.getPreference(this, "left_ota_config_update_ble_address", Boolean.FALSE);
            boolean bleName = (Boolean) ECS3001THelper.getPreference(this, "left_ota_config_update_ble_name", Boolean.FALSE);
            int pos = 0;
            // Option bits: 0x01 clear user data (on by default), 0x02 new BT name, 0x04 new BLE
            // name, 0x08 new BT address, 0x10 new BLE address. The defaults plus a new BT name
            // give 0x03.
            pos += clear ? 0x01 : 0x00;
            pos += btName ? 0x02 : 0x00;
            pos += bleName ? 0x04 : 0x00;
            pos += btAddr ? 0x08 : 0x00;
            pos += bleAddr ? 0x10 : 0x00;
            config_data[8] = (byte) pos;
            // The name is converted with the platform default charset and cut to 32 bytes. A
            // 40-byte name keeps its first 32 bytes, and a shorter one leaves the remaining bytes
            // of its field zero.
            if (btName) {
                String bt_name = (String) ECS3001THelper.getPreference(this, "left_ota_config_update_bt_name_value", "");
                byte[] bytes = bt_name.getBytes();
                int len = bytes.length;
                int max = 32;
                if (len > max) {
                    len = max;
                }
                for (int i = 0; i < len; i++) {
                    config_data[i + 12] = bytes[i];
                }
            }
            if (bleName) {
                String ble_name = (String) ECS3001THelper.getPreference(this, "left_ota_config_update_ble_name_value", "");
                byte[] bytes = ble_name.getBytes();
                int max = 32;
                int len = bytes.length;
                if (len > max) {
                    len = max;
                }
                for (int i = 0; i < len; i++) {
                    config_data[i + 12 + 32] = bytes[i];
                }
            }
            // The address string is read as 12 hex digits, two per byte, and stored in reverse
            // order: the first pair lands at index 81 and the sixth at 76. Fewer than 12
            // characters throws, and the generic catch below only prints it.
            if (btAddr) {
                String address = (String) ECS3001THelper.getPreference(this, "left_ota_config_update_bt_address_value", "");
                for (int i = 0; i < 6; i++) {
                    config_data[12 + 69 - i] = Integer.valueOf(address.substring(i * 2, i * 2 + 2), 16).byteValue();
                }
            }
            // Same reversed layout for the BLE address: the first pair goes to index 87 and the
            // sixth to 82.
            if (bleAddr) {
                String address = (String) ECS3001THelper.getPreference(this, "left_ota_config_update_ble_address_value", "");
                for (int i = 0; i < 6; i++) {
                    config_data[12 + 75 - i] = Integer.valueOf(address.substring(i * 2, i * 2 + 2), 16).byteValue();
                }
            }
            //CRC
            long crc = ArrayUtil.crc32(config_data, 0, 88);
            // The CRC is stored low byte first. Bytes 0–87 must be final before this line, since
            // every one of them is hashed.
            config_data[88] = (byte) crc;
            config_data[89] = (byte) (crc >> 8);
            config_data[90] = (byte) (crc >> 16);
            config_data[91] = (byte) (crc >> 24);
            // One byte of each packet is the 0x86 header, so payload is the packet size minus 1.
            // With mtu 23 and fileSource 2 that is 22 bytes: (92 + 21) / 22 = 5 packets, the last
            // carrying 92 − 88 = 4 bytes. With mtu 0 and fileSource 1 it is 660 bytes, so a single
            // 93-byte packet.
            int packetMaxLength = calcPacketSize(fileSource) - 1;
            int packetCount = (config_data.length + packetMaxLength - 1) / packetMaxLength;
            otaConfigData = new byte[packetCount][];
            int extractIndex = 0;
            for (int i = 0; i < otaConfigData.length; i++) {
                int packetLength = packetMaxLength;
                if (extractIndex + packetLength > config_data.length) {
                    packetLength = config_data.length - extractIndex;
                }
                otaConfigData[i] = new byte[packetLength + 1];
                otaConfigData[i][0] = (byte) 0x86;
                System.arraycopy(config_data, extractIndex, otaConfigData[i], 1, packetLength);
                extractIndex += packetLength;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            otaConfigData = null;
        } catch (IOException e) {
            e.printStackTrace();
            otaConfigData = null;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (file_input_stream != null) {
                try {
                    file_input_stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (otaConfigData != null) {
            log(" loadOtaConfig mOtaConfigData ", "" + otaConfigData.length);
            if (otaConfigData.length > 0) {
                log("mOtaConfigData", ArrayUtil.toHex(otaConfigData[0]));
            }
            onLoadOtaConfigSuccess();
        } else {
            onLoadOtaConfigFailed();
        }
    }

    /**
     * Recomputes the image CRC exactly as sendFileInfo stored it, for isResumeCrcMatch. It returns
     * 0 after an I/O error, and it also updates file_path and image_size.
     */
    private long computeFileCrc() {
        FileInputStream file_input_stream = null;
        try {
            String file_path = "";
            if (fileSource == 1 || fileSource == 0) {
                file_input_stream = new FileInputStream(
                        (String) ECS3001THelper.getPreference(this, "left_ota_file", ""));
            } else {
                if (daulApply == APPLY_LEFT_EARBUD) {
                    file_path = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_left", "");
                    log("daulApply==0", file_path);
                    file_input_stream = new FileInputStream(file_path);
                } else if (daulApply == APPLY_RIGHT_EARBUD) {
                    file_path = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_right", "");
                    file_input_stream = new FileInputStream(file_path);
                    log("daulApply==1", file_path);
                } else if (daulApply == APPLY_BOTH_EARBUD_IN_ONE) {
                    file_path = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_left", "");
                    file_input_stream = new FileInputStream(file_path);
                    log("daulApply==2", file_path);
                } else if (daulApply == APPLY_BOTH_EARBUD_IN_TWO && daul_step == 0) {
                    if (daulConnectState == DAUL_CONNECT_LEFT) {
                        file_path = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_right", "");
                        file_input_stream = new FileInputStream(file_path);
                    } else if (daulConnectState == DAUL_CONNECT_RIGHT) {
                        file_path = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_left", "");
                        file_input_stream = new FileInputStream(file_path);
                    }
                    log("daulApply==3 s 0", file_path);
                } else if (daulApply == APPLY_BOTH_EARBUD_IN_TWO && daul_step == 1) {
                    if (daulConnectState == DAUL_CONNECT_LEFT) {
                        file_path = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_left", "");
                        file_input_stream = new FileInputStream(file_path);
                    } else {
                        file_path = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_right", "");
                        file_input_stream = new FileInputStream(file_path);
                        log("daulApply==3 s 1", file_path);
                    }
                }
            }
            this.file_path = file_path;
            int length = file_input_stream.available();
            this.image_size = (long) length;
            int crc32_length;
            // The CRC covers the length without its 4-byte trailer, rounded up to a multiple of
            // 256, and array bytes the read doesn't fill stay zero. For 1000 bytes: 996 % 256 =
            // 228, so 3 * 256 + 256 = 1024 bytes are hashed. For 772 bytes: 768 % 256 = 0, so
            // exactly 768 bytes.
            if ((length - 4) % 256 > 0) {
                crc32_length = ((int) ((double) (length - 4) / 256) * 256) + 256;
            } else {
                crc32_length = length - 4;
            }
            byte[] file_data = new byte[crc32_length];
            file_input_stream.read(file_data, 0, file_data.length);
            return ArrayUtil.crc32(file_data, 0, file_data.length);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (file_input_stream != null) {
                try {
                    file_input_stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return 0;
    }

    /**
     * Resets the chosen mode's counters when a file is picked. The single modes set their apply
     * code and daul_step −1. Both-in-one sets the both code, opens the pair gate at 0, clears both
     * resume offsets and restarts RandomStage at FORMER. Both-in-two starts at step 0.
     */
    private void selectDaulFile() {
        if (daulApply == APPLY_LEFT_EARBUD) {
            String file_path = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_left", "");
            applyCode = CONFIRM_LEFT_EARBUD;
            daul_step = -1;
        } else if (daulApply == APPLY_RIGHT_EARBUD) {
            String file_path = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_right", "");
            applyCode = CONFIRM_RIGHT_EARBUD;
            daul_step = -1;
        } else if (daulApply == APPLY_BOTH_EARBUD_IN_ONE) {
            String file_path = (String) ECS3001THelper.getPreference(getApplicationContext(),
                    "left_ota_file_daul_left", "");
            applyCode = CONFIRM_BOTH_EARBUD_TOGETHER;
            daul_step = -1;
            OTA_RESPONSE_OK_TIME = 0;
            RandomStage = RANDOM_STAGE_FORMER;
            RANDOM_CODE_LATTER = 0;
            RANDOM_CODE_FORMER = 0;
        } else if (daulApply == APPLY_BOTH_EARBUD_IN_TWO) {
            String file_path_left = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_left", "");
            String file_path_right = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_right", "");
            daul_step = 0;
        }
    }

    /**
     * Resets the receive counter of the read-back that is about to start. Mode 1 clears
     * flashWriteCount for handleFlashContent, and any other mode clears flashFilled for
     * handleCrashContent.
     */
    private void prepareFlashContent(int mode) {
        log("ReadyFlashContent", "" + mode);
        if (mode == 1) {
            flashWriteCount = 0;
        } else {
            flashFilled = 0;
        }
    }

    /**
     * Acts only when connected and daulApply isn't −1. With otaRunning false it starts a fresh
     * pass at step 0 via MSG_BEGIN_OTA. Otherwise it re-sends the apply frame for the saved mode:
     * a saved both-in-two step of 1 is kept with ota_response_ok 1, and any other step falls back
     * to 0.
     */
    private void dispatchOtaStart() {
        if (connectState == STATE_CONNECTED) {
            if (daulApply != -1) {
                if (!otaRunning) {
                    daul_step = 0;
                    OTA_RESPONSE_OK_TIME = 0;
                    handler.sendEmptyMessage(MSG_BEGIN_OTA);
                } else if (daulApply != APPLY_LEFT_EARBUD && daulApply != APPLY_RIGHT_EARBUD) {
                    if (daulApply == APPLY_BOTH_EARBUD_IN_ONE) {
                        RandomStage = RANDOM_STAGE_FORMER;
                        sendDelayedCommand(CMD_APPLY_THE_IMAGE_MSG, 0L);
                    } else if (daulApply == APPLY_BOTH_EARBUD_IN_TWO) {
                        daul_step = resume_step;
                        if (daul_step == 1) {
                            ota_response_ok = 1;
                        } else {
                            daul_step = 0;
                            ota_response_ok = 0;
                        }
                        sendDelayedCommand(CMD_APPLY_THE_IMAGE_MSG, 0L);
                    }
                } else {
                    sendDelayedCommand(CMD_APPLY_THE_IMAGE_MSG, 0L);
                }
            }
        }
    }

    /**
     * Restores the saved mode from Resume_Way and the block size from left_key_pack_num; a stored
     * size of 0 means there is nothing to resume, and otaRunning ends false. Resume_Way 4 with a
     * saved 4096 gives daulApply 4, applyCode 0, mPackNumber 4096 and otaRunning true. Resume_Way
     * 5 matches no branch and changes nothing.
     */
    private void initPackState() {
        if (Resume_Way != 3 && Resume_Way != 0 && Resume_Way != 1 && Resume_Way != 2) {
            if (Resume_Way == -1 || Resume_Way == 4) {
                mPackNumber = (Integer) ECS3001THelper.getPreference(this, "left_key_pack_num", 0);
                applyCode = 0;
                daulApply = Resume_Way;
                if (mPackNumber == 0) {
                    otaRunning = false;
                    return;
                }
                otaRunning = true;
            }
        } else if (Resume_Way == APPLY_LEFT_EARBUD) {
            mPackNumber = (Integer) ECS3001THelper.getPreference(this, "left_key_pack_num", 0);
            if (mPackNumber == 0) {
                otaRunning = false;
                return;
            }
            otaRunning = true;
            otaRunning = true;
            applyCode = CONFIRM_LEFT_EARBUD;
            daulApply = Resume_Way;
        } else if (Resume_Way == APPLY_BOTH_EARBUD_IN_ONE) {
            RANDOM_CODE_LATTER = 0;
            RANDOM_CODE_FORMER = 0;
            String daul_left_use = (String) ECS3001THelper.getPreference(getApplicationContext(),
                    "left_ota_file_daul_left", "");
            RandomStage = RANDOM_STAGE_FORMER;
            otaRunning = true;
            daulApply = Resume_Way;
            mPackNumber = (Integer) ECS3001THelper.getPreference(this, "left_key_pack_num", 0);
            if (mPackNumber == 0) {
                otaRunning = false;
                return;
            }
            otaRunning = true;
        } else if (Resume_Way == APPLY_RIGHT_EARBUD) {
            daulApply = Resume_Way;
            applyCode = CONFIRM_RIGHT_EARBUD;
            otaRunning = true;
            mPackNumber = (Integer) ECS3001THelper.getPreference(this, "left_key_pack_num", 0);
            if (mPackNumber == 0) {
                otaRunning = false;
                return;
            }
            otaRunning = true;
        } else if (Resume_Way == APPLY_BOTH_EARBUD_IN_TWO) {
            daulApply = Resume_Way;
            String daul_left_use = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_left", "");
            String daul_right_use = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_right", "");
            otaRunning = true;
            mPackNumber = (Integer) ECS3001THelper.getPreference(this, "left_key_pack_num", 0);
            if (mPackNumber == 0) {
                otaRunning = false;
                return;
            }
            otaRunning = true;
        }
    }

    /**
     * True when the CRC that sendFileInfo saved equals a fresh computeFileCrc of the file now
     * selected for the current mode, so the file is unchanged since the interrupted run. It runs
     * on the thread that delivered the reply and reads the whole file.
     */
    private boolean isResumeCrcMatch() {
        long crcdata = (Long) ECS3001THelper.getPreference(this, "left_key_file_image_size_crc", 0L);
        log("resumeImgCRCCheck", "crcdata:" + crcdata);
        if (crcdata == computeFileCrc()) {
            log("resumeImgCRCCheck", "true");
            return true;
        }
        log("resumeImgCRCCheck", "false");
        return false;
    }

    /**
     * Restores mode and block size from Resume_Way and left_key_pack_num with the same branches
     * and results as initPackState. roleSwitchOtaStart calls it.
     */
    private void initPackForRoleSwitch() {
        if (Resume_Way != 3 && Resume_Way != 0 && Resume_Way != 1 && Resume_Way != 2) {
            if (Resume_Way == -1 || Resume_Way == 4) {
                mPackNumber = (Integer) ECS3001THelper.getPreference(this, "left_key_pack_num", 0);
                applyCode = 0;
                daulApply = Resume_Way;
                if (mPackNumber == 0) {
                    otaRunning = false;
                    return;
                }
                otaRunning = true;
            }
        } else if (Resume_Way == APPLY_LEFT_EARBUD) {
            mPackNumber = (Integer) ECS3001THelper.getPreference(this, "left_key_pack_num", 0);
            if (mPackNumber == 0) {
                otaRunning = false;
                return;
            }
            otaRunning = true;
            otaRunning = true;
            applyCode = CONFIRM_LEFT_EARBUD;
            daulApply = Resume_Way;
        } else if (Resume_Way == APPLY_BOTH_EARBUD_IN_ONE) {
            RANDOM_CODE_LATTER = 0;
            RANDOM_CODE_FORMER = 0;
            RandomStage = RANDOM_STAGE_FORMER;
            otaRunning = true;
            daulApply = Resume_Way;
            mPackNumber = (Integer) ECS3001THelper.getPreference(this, "left_key_pack_num", 0);
            if (mPackNumber == 0) {
                otaRunning = false;
                return;
            }
            otaRunning = true;
        } else if (Resume_Way == APPLY_RIGHT_EARBUD) {
            daulApply = Resume_Way;
            applyCode = CONFIRM_RIGHT_EARBUD;
            otaRunning = true;
            mPackNumber = (Integer) ECS3001THelper.getPreference(this, "left_key_pack_num", 0);
            if (mPackNumber == 0) {
                otaRunning = false;
                return;
            }
            otaRunning = true;
        } else if (Resume_Way == APPLY_BOTH_EARBUD_IN_TWO) {
            daulApply = Resume_Way;
            otaRunning = true;
            mPackNumber = (Integer) ECS3001THelper.getPreference(this, "left_key_pack_num", 0);
            if (mPackNumber == 0) {
                otaRunning = false;
                return;
            }
            otaRunning = true;
        }
    }

    /**
     * Sends the 45-byte resume query and arms a 10 s MSG_RESUME_CHECK_TIME_OUT whose arg2 is
     * CMD_SEND_FILE_INFO, so if no answer comes the update starts over from file info. All three
     * branches build the same frame; the stage only changes the log lines.
     */
    protected void sendResumeCheck() {
        if (daulApply == APPLY_BOTH_EARBUD_IN_ONE && RandomStage == RANDOM_STAGE_FORMER) {
            try {
                // Layout: byte 0 is 0x8C and bytes 1–4 are fixed. Bytes 5–36 are the first 32
                // bytes of ArrayUtil.getIndex() when it returns 35 bytes, or 0x01 filler
                // otherwise. Bytes 37–40 are 1, 2, 3, 4, and 41–44 hold the CRC32 of bytes 5–40
                // (36 bytes), low byte first.
                resume_data = new byte[45];
                byte[] mRandomCodeBytes = new byte[32];
                byte[] resume_vertify_random_code_byte = ArrayUtil.getIndex();
                String random_code_str = null;
                LogUtil.d(TAG, "randomCode:" + random_code_str);
                for (int i = 0; i < 32; i++) {
                    mRandomCodeBytes[i] = 0x01;
                    if (resume_vertify_random_code_byte.length == 35) {
                        resume_data[5 + i] = resume_vertify_random_code_byte[i];
                    } else {
                        resume_data[5 + i] = 0x01;
                    }
                }

                resume_data[0] = (byte) 0x8C;
                resume_data[1] = 0x42;
                resume_data[2] = 0x45;
                resume_data[3] = 0x53;
                resume_data[4] = 0x54;
                resume_data[37] = 0x01;
                resume_data[38] = 0x02;
                resume_data[39] = 0x03;
                resume_data[40] = 0x04;

                byte[] version_array = new byte[36];
                for (int i = 0; i < version_array.length; i++) {
                    version_array[i] = resume_data[5 + i];
                }
                long check_num = ArrayUtil.crc32(version_array, 0x00, version_array.length);
                resume_data[41] = (byte) check_num;
                resume_data[42] = (byte) (check_num >> 8);
                resume_data[43] = (byte) (check_num >> 16);
                resume_data[44] = (byte) (check_num >> 24);

                log("mOtaResumeDataReq", "" + ArrayUtil.toHex(resume_data));
                writeData(resume_data);
                // The 0x8D reply removes this message. Without that reply the main handler replays
                // CMD_SEND_FILE_INFO after 10 s.
                Message message = handler.obtainMessage(MSG_RESUME_CHECK_TIME_OUT);
                message.arg1 = R.string.old_ota_profile;
                message.arg2 = CMD_SEND_FILE_INFO;
                handler.sendMessageDelayed(message, 10000);
            } catch (Exception e) {
                e.printStackTrace();
                log("Exception", e.getMessage().toString());
            }
        } else if (daulApply == APPLY_BOTH_EARBUD_IN_ONE && RandomStage == RANDOM_STAGE_LATTER) {
            try {
                // Same frame as the FORMER branch. The LATTER query goes out after the first
                // earbud's 0x91 answer, so the second earbud reports its own offset.
                resume_data = new byte[45];
                byte[] mRandomCodeBytes = new byte[32];
                byte[] resume_vertify_random_code_byte = ArrayUtil.getIndex();
                String random_code_str = null;
                LogUtil.d(TAG, "randomCode:" + random_code_str);
                for (int i = 0; i < 32; i++) {
                    mRandomCodeBytes[i] = 0x01;
                    if (resume_vertify_random_code_byte.length == 35) {
                        resume_data[5 + i] = resume_vertify_random_code_byte[i];
                    } else {
                        resume_data[5 + i] = 0x01;
                    }
                }

                resume_data[0] = (byte) 0x8C;
                resume_data[1] = 0x42;
                resume_data[2] = 0x45;
                resume_data[3] = 0x53;
                resume_data[4] = 0x54;
                resume_data[37] = 0x01;
                resume_data[38] = 0x02;
                resume_data[39] = 0x03;
                resume_data[40] = 0x04;

                byte[] version_array = new byte[36];
                for (int i = 0; i < version_array.length; i++) {
                    version_array[i] = resume_data[5 + i];
                }
                long check_num = ArrayUtil.crc32(version_array, 0x00, version_array.length);
                resume_data[41] = (byte) check_num;
                resume_data[42] = (byte) (check_num >> 8);
                resume_data[43] = (byte) (check_num >> 16);
                resume_data[44] = (byte) (check_num >> 24);

                log("mOtaResumeDataReq", "" + ArrayUtil.toHex(resume_data));
                writeData(resume_data);
                Message message = handler.obtainMessage(MSG_RESUME_CHECK_TIME_OUT);
                message.arg1 = R.string.old_ota_profile;
                message.arg2 = CMD_SEND_FILE_INFO;
                handler.sendMessageDelayed(message, 10000);
            } catch (Exception e) {
                e.printStackTrace();
                log("Exception", e.getMessage().toString());
            }
        } else {
            try {
                // Frame for every mode outside the two both-in-one stages, including the END
                // stage.
                resume_data = new byte[45];
                byte[] mRandomCodeBytes = new byte[32];
                byte[] resume_vertify_random_code_byte = ArrayUtil.getIndex();
                String random_code_str = null;
                LogUtil.d(TAG, "randomCode:" + random_code_str);
                for (int i = 0; i < 32; i++) {
                    mRandomCodeBytes[i] = 0x01;
                    if (resume_vertify_random_code_byte.length == 35) {
                        resume_data[5 + i] = resume_vertify_random_code_byte[i];
                    } else {
                        resume_data[5 + i] = 0x01;
                    }
                }
                log("null jsmith", ArrayUtil.toHex(mRandomCodeBytes));

                resume_data[0] = (byte) 0x8C;
                resume_data[1] = 0x42;
                resume_data[2] = 0x45;
                resume_data[3] = 0x53;
                resume_data[4] = 0x54;
                resume_data[37] = 0x01;
                resume_data[38] = 0x02;
                resume_data[39] = 0x03;
                resume_data[40] = 0x04;

                byte[] version_array = new byte[36];
                for (int i = 0; i < version_array.length; i++) {
                    version_array[i] = resume_data[5 + i];
                }
                long check_num = ArrayUtil.crc32(version_array, 0x00, version_array.length);
                resume_data[41] = (byte) check_num;
                resume_data[42] = (byte) (check_num >> 8);
                resume_data[43] = (byte) (check_num >> 16);
                resume_data[44] = (byte) (check_num >> 24);

                log("mOtaResumeDataReq", "" + ArrayUtil.toHex(resume_data));
                boolean is_Write = writeData(resume_data);
                log("mOtaResumeDataReq", "" + is_Write);
                Message message = handler.obtainMessage(MSG_RESUME_CHECK_TIME_OUT);
                message.arg1 = R.string.old_ota_profile;
                message.arg2 = CMD_SEND_FILE_INFO;
                handler.sendMessageDelayed(message, 10000);
            } catch (Exception e) {
                e.printStackTrace();
                log("Exception", e.getMessage().toString());
            }
        }
    }

    /**
     * Any queued copy of the same command is removed first, so repeated calls merge into one.
     * CMD_OTA_NEXT queued at 40 ms and then posted again with 0 runs once, at once. workHandler is
     * null until startWorkThread has run.
     */
    protected void sendDelayedCommand(int msg, long delay) {
        workHandler.removeMessages(msg);
        if (delay == 0) {
            workHandler.sendEmptyMessage(msg);
        } else {
            workHandler.sendEmptyMessageDelayed(msg, delay);
        }
    }

    /**
     * Returns true only when not stopped and the connector accepted the bytes; onWritten then runs
     * for pacing. sendOtaNext and sendOtaConfigNext retry on false, and the other callers ignore
     * it.
     */
    protected boolean writeData(byte[] data) {
        if (!stopped) {
            if (connector.write(data)) {
                onWritten();
                log(TAG, "sendData mConnector.write(data " + " , isResponse) send true mWritten reset to false length" + data.length + " data:  " + HexUtil.toHex(data));
                return true;
            } else {
                log(TAG, "sendData mConnector.write(data) return false failCount = " + retransmitCount);
            }
        }
        return false;
    }

    /**
     * Picks the file as loadFile does, saves its rounded CRC32 (computed as in computeFileCrc)
     * under left_key_file_image_size_crc for a later resume check, writes, then arms a 5 s
     * MSG_SEND_INFO_TIME_OUT. The version/MTU reply removes that message; without it the main
     * handler runs CMD_LOAD_FILE and also stops the session.
     */
    protected void sendFileInfo() {
        log(TAG, "sendFileInfo MSG_SEND_INFO_TIME_OUT");
        FileInputStream file_input_stream = null;
        try {
            String file_path = "";
            if (fileSource == 1 || fileSource == 0) {
                file_input_stream = new FileInputStream(
                        (String) ECS3001THelper.getPreference(this, "left_ota_file", ""));
            } else {
                if (daulApply == APPLY_LEFT_EARBUD) {
                    file_path = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_left", "");
                    log("daulApply==0", file_path);
                    file_input_stream = new FileInputStream(file_path);
                } else if (daulApply == APPLY_RIGHT_EARBUD) {
                    file_path = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_right", "");
                    file_input_stream = new FileInputStream(file_path);
                    log("daulApply==1", file_path);
                } else if (daulApply == APPLY_BOTH_EARBUD_IN_ONE) {
                    file_path = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_left", "");
                    file_input_stream = new FileInputStream(file_path);
                    log("APPLY_BOTH_EARBUD_IN_ONE", file_path);
                } else if (daulApply == APPLY_BOTH_EARBUD_IN_TWO && daul_step == 0) {
                    if (daulConnectState == DAUL_CONNECT_LEFT) {
                        file_path = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_right", "");
                        log("sendFileInfo file_path", file_path + "DAUL_CONNECT_LEFT");
                        file_input_stream = new FileInputStream(file_path);
                    } else if (daulConnectState == DAUL_CONNECT_RIGHT) {
                        file_path = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_left", "");
                        file_input_stream = new FileInputStream(file_path);
                        log("sendFileInfo file_path", file_path);
                    }
                    log("daulApply==3 s 0", file_path);
                } else if (daulApply == APPLY_BOTH_EARBUD_IN_TWO && daul_step == 1) {
                    if (daulConnectState == DAUL_CONNECT_LEFT) {
                        file_path = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_left", "");
                        file_input_stream = new FileInputStream(file_path);
                    } else {
                        file_path = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_right", "");
                        file_input_stream = new FileInputStream(file_path);
                        log("daulApply==3 s 1", file_path);
                    }
                } else {
                    return;
                }
            }
            this.file_path = file_path;
            int length = file_input_stream.available();
            this.image_size = (long) length;
            int crc32_length;
            if ((length - 4) % 256 > 0) {
                crc32_length = ((int) ((double) (length - 4) / 256) * 256) + 256;
            } else {
                crc32_length = length - 4;
            }
            byte[] file_data = new byte[crc32_length];
            file_input_stream.read(file_data, 0, file_data.length);
            long crc32_num = ArrayUtil.crc32(file_data, 0, file_data.length);
            // The CRC is saved right after the write and before the timeout is armed, so
            // isResumeCrcMatch can compare against it even if this pass is cut off.
            writeData(new byte[]{});
            ECS3001THelper.putPreference(this, "left_key_file_image_size_crc", crc32_num);
            Message message = new Message();
            message.what = MSG_SEND_INFO_TIME_OUT;
            message.arg1 = R.string.old_ota_profile;
            message.arg2 = CMD_LOAD_FILE;
            handler.sendMessageDelayed(message, 5000);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (file_input_stream != null) {
                try {
                    file_input_stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Posts MSG_TIME_OUT on the main handler with info in arg1 and the command to replay in arg2.
     * All timeouts share one what, so removeTimeout cancels every pending one; callers run
     * removeTimeout first to keep only one pending.
     */
    protected void scheduleTimeout(int info, int cmd, long timeout) {
        stateLock.lock();
        log(TAG, "sendTimeout info " + info + " ; " + "cmd " + cmd + " ; " + "millis " + timeout);
        Message message = handler.obtainMessage(MSG_TIME_OUT);
        message.arg1 = info;
        message.arg2 = cmd;
        handler.sendMessageDelayed(message, timeout);
        stateLock.unlock();
    }

    /**
     * Also used by CMD_ROLE_SWITCH_RECOONECT to connect again after a role switch.
     */
    protected void refreshConnection() {
        if (!stopped) {
            checkFirmwareType();
        }
    }

    /**
     * Sends the code to the client's Handler; when no callback Handler is set, the code is
     * dropped. A delay of 0 posts at once.
     */
    public void postToCallback(int msg, int delay) {
        if (callbackHandler != null) {
            if (delay != 0) {
                callbackHandler.sendEmptyMessageDelayed(msg, delay);
            } else {
                callbackHandler.sendEmptyMessage(msg);
            }
        }
    }

    /**
     * Starts a session: it stores upgrade way 2, arms the 10 s connect timeout that
     * onConnectionStateChanged removes, and queues CMD_OTA_DFU, which connects on the work thread.
     * checkFirmwareType hands the connector the device passed to setDevice.
     */
    void startConnect() {
        ECS3001THelper.putPreference(this, "left_key_ota_upgrade_way", 2);
        handler.sendEmptyMessageDelayed(MSG_CONNECT_TIME_OUT, 10000L);
        sendDelayedCommand(CMD_OTA_DFU, 0L);
    }

    /**
     * msg must be a new Message not already in a queue, as the progress case does; a Message can't
     * be posted twice.
     */
    public void postMessage(Message msg, int delay) {
        if (callbackHandler != null) {
            if (delay != 0) {
                callbackHandler.sendMessageDelayed(msg, delay);
            } else {
                callbackHandler.sendMessage(msg);
            }
        }
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    protected void releaseConnector() {
        if (connector != null) {
            connector.disconnect();
        }
    }

    /**
     * Notices posted before this is called are dropped by postToCallback and postMessage.
     */
    public void setCallbackHandler(Handler handler) {
        this.callbackHandler = handler;
    }

    /**
     * Full reset. It saves daul_step for a resume, cancels MSG_TIME_OUT, disconnects after 200 ms
     * and clears mode, gates and flags. It sets stopped, so writing and connecting stay off until
     * setStopped(false). If a role switch was in progress, the saved upgrade way becomes −1.
     */
    protected void stopOtaTaskSupport() {
        ECS3001THelper.putPreference(this, "left_key_ota_upgrade_step", daul_step);
        removeTimeout();
        sendDelayedCommand(CMD_DISCONNECT, 200L);
        OTA_RESPONSE_OK_TIME = 0;
        daul_step = 0;
        daulApply = ONLINE_UPGRADE;
        handler.removeMessages(MSG_SEND_INFO_TIME_OUT);
        stopped = true;
        otaRunning = false;
        daulConnectState = 0;
        applyCode = 0;
        RANDOM_CODE_LATTER = 0;
        RANDOM_CODE_FORMER = 0;
        pickNewFile = false;
        daul_apply_change_response = 0;
        if (roleSwitchFlag == 1) {
            ECS3001THelper.putPreference(this, "left_key_ota_upgrade_way", -1);
        }
        roleSwitchFlag = 0;
        configDone = 0;
    }

    /**
     * A session stopped by stopOtaTaskSupport needs this set to false before startConnect, since
     * checkFirmwareType and writeData do nothing while stopped.
     */
    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    protected String getTag() {
        return TAG;
    }

    /**
     * Enters STATE_OTA_ING, which sendOtaNext requires, then queues the first CMD_OTA_NEXT. It is
     * reached from onLoadFileSuccess through CMD_START_OTA, and only when no role switch is
     * pending.
     */
    protected void startOta() {
        log(TAG, "startOta daulApply " + daulApply);
        log(TAG, "startOta " + supportsNewProfile);
        if (daulApply == APPLY_BOTH_EARBUD_IN_TWO) {
            startTime = System.currentTimeMillis();
            postInfo("begin time:" + currentTimeText());
            postInfo(file_path);
        } else {
            startTime = System.currentTimeMillis();
            postInfo(getTag() + "\nbegin time:" + currentTimeText());
            postStringRes(R.string.ota_ing);
        }
        connectState = STATE_OTA_ING;
        sendDelayedCommand(CMD_OTA_NEXT, 0);
    }

    /**
     * Caps packets at 661 bytes for fileSource 1 and 512 otherwise, and uses the MTU only when it
     * is positive and below the cap. mtu 247 gives 247. An mtu of 0, a negative one, or one equal
     * to or above the cap gives the cap.
     */
    protected int calcPacketSize(int source) {
        if (source == 1) {
            if (mtu > 661) {
                return 661;
            } else if (mtu > 0 && mtu < 661) {
                return mtu;
            } else {
                return 661;
            }
        } else {
            if (mtu > 512) {
                return 512;
            } else if (mtu > 0 && mtu < 512) {
                return mtu;
            } else {
                return 512;
            }
        }
    }

    /**
     * Enters STATE_OTA_CONFIG, which sendOtaConfigNext requires, then queues the first config
     * packet.
     */
    protected void startOtaConfig() {
        log(TAG, "startOtaConfig daulApply " + daulApply);
        Logger.e(TAG, "startOtaConfig " + connectState);
        connectState = STATE_OTA_CONFIG;
        sendDelayedCommand(CMD_OTA_CONFIG_NEXT, 0);
    }

    protected void postStateFlag(String state) {
        Message message = handler.obtainMessage(MSG_UPDATE_STATUS_FLAG);
        message.obj = state;
        handler.sendMessage(message);
    }

    /**
     * First read-back step, while flashInfoMode is 2. Reply bytes 1–3 become the address field and
     * the bytes for "0400" the length. Mode 0 with cleared counters then sends the next 0x8A
     * frames to handleVersionPacket.
     */
    protected void handleFlashInfoAck(byte[] flash_info_ack_byte) {
        byte[] buf = new byte[2 + 4 + 2 + 2];
        ArrayUtil.toHex(flash_info_ack_byte);
        for (int i = 0; i < 3; i++) {
            buf[i + 2] = flash_info_ack_byte[i + 1];
        }
        byte[] read_length = ArrayUtil.hexStringToByte("0400");
        for (int i = 0; i < read_length.length; i++) {
            buf[i + 6] = read_length[i];
        }
        try {
            buf[0] = (byte) 0x89;
            buf[1] = (byte) 0x01;
            writeData(buf);
            flashInfoMode = 0;
            version_content_byte_total_num = 0;
            versionReceivedCount = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends raw frames until flash_content_byte_num bytes arrive, and a frame that would
     * overflow the buffer is refused. At the exact total the first byte of each 129-byte chunk is
     * dropped, MSG_FLASH_CONTENT_READY is posted and the link closes. 12384 raw bytes = 96 chunks
     * give 96 * 128 = 12288 payload bytes. Frames after the total are ignored.
     */
    protected void handleCrashContent(byte[] data, String data_str) {
        try {
            if (flashFilled < flash_content_byte_num) {
                if (data.length > crash_content_byte_raw.length - flashFilled) {
                    log(TAG, "crash content packet exceeds expected length");
                    return;
                }
                for (int i = 0; i < data.length; i++) {
                    crash_content_byte_raw[flashFilled + i] = data[i];
                }
                flashFilled += data.length;
                log(TAG, flashWriteCount + "");
                if (flashFilled == flash_content_byte_num) {
                    // every 129-byte chunk starts with one header byte that is dropped
                    for (int i = 0, j = 0; i < crash_content_byte_raw.length; i++) {
                        if (i % MAX_DATA_DICE > 0) {
                            crash_content_byte[j++] = crash_content_byte_raw[i];
                        }
                    }
                    log(TAG, "crash_content_byte = " + ArrayUtil.toHex(crash_content_byte));
                    Message message = handler.obtainMessage(MSG_FLASH_CONTENT_READY);
                    message.obj = "get flash content info ready";
                    handler.sendMessage(message);
                    sendDelayedCommand(CMD_DISCONNECT, 0L);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the main handler run selectDaulFile. MSG_PICK_NEW_FILE calls this with empty text.
     */
    protected void postDaulFileInfo(String info) {
        Message message = handler.obtainMessage(MSG_UPDATE_OTA_DAUL_FILE_INFO);
        message.obj = info;
        handler.sendMessage(message);
    }

    /**
     * Writes 0x90 then 17 (0x11, the both-earbuds code). CMD_APPLY_CHANGE runs it after the second
     * both-in-two image is confirmed, and the two 0x91 answers are then gated by
     * daul_apply_change_response.
     */
    public void handleChangeApply() {
        try {
            byte[] data = {-112, 17};
            writeData(data);
            String value = ArrayUtil.toHex(data);
            log(TAG, "handleChangeApply: " + value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stop as the client sees it: state goes back to WAIT, the link is closed on the work thread
     * and code 1208 goes to the client. The session fields are left as they are;
     * stopOtaTaskSupport is what clears them.
     */
    public void stopOtaTask() {
        state = OtaState.WAIT;
        workHandler.sendEmptyMessage(CMD_DISCONNECT);
        postToCallback(1208, 0);
    }

    /**
     * Same accumulation as handleCrashContent, for the flash read-back that parseVersionInfo
     * sizes. flashInfoMode 1 routes 0x8A frames here. Once the total arrives, the payload is in
     * flash_content_byte and the link closes.
     */
    protected void handleFlashContent(byte[] data, String data_str) {
        try {
            if (flashWriteCount < flash_content_byte_total_num) {
                if (data.length > flash_content_byte_raw.length - flashWriteCount) {
                    log(TAG, "flash content packet exceeds expected length");
                    return;
                }
                for (int i = 0; i < data.length; i++) {
                    flash_content_byte_raw[flashWriteCount + i] = data[i];
                }
                flashWriteCount += data.length;
                log(TAG, flashWriteCount + "");
                if (flashWriteCount == flash_content_byte_total_num) {
                    // every 129-byte chunk starts with one header byte that is dropped
                    for (int i = 0, j = 0; i < flash_content_byte_raw.length; i++) {
                        if (i % MAX_DATA_DICE > 0) {
                            flash_content_byte[j++] = flash_content_byte_raw[i];
                        }
                    }
                    log(TAG, "flash_content_byte = " + ArrayUtil.toHex(flash_content_byte));
                    Message message = handler.obtainMessage(MSG_FLASH_CONTENT_READY);
                    message.obj = "get flash content info ready";
                    handler.sendMessage(message);
                    sendDelayedCommand(CMD_DISCONNECT, 0L);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * CMD_OVERWRITING_CONFIRM runs this after a positive 0x84, 0x83 or 0x91 result, and it is
     * skipped while a role switch is pending.
     */
    public void handleConfirmOverwriting() {
        log(TAG, "handleConfirmOverwriting");
        try {
            byte[] data = new byte[0];
            writeData(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void postStringRes(int res) {
        postInfo(getString(res));
    }

    protected void postInfo(String info) {
        Message message = handler.obtainMessage(MSG_UPDATE_INFO);
        message.obj = info;
        handler.sendMessage(message);
    }

    /**
     * Goes through MSG_UPDATE_PROGRESS, which forwards the value to the client as code 1211.
     */
    protected void postProgress(int progress) {
        Message message = handler.obtainMessage(MSG_UPDATE_PROGRESS);
        message.obj = progress;
        handler.sendMessage(message);
    }

    /**
     * Must run before any command is posted: it creates the work thread and workHandler and
     * registers this service as the connector's callback. onCreate calls it.
     */
    protected void startWorkThread() {
        workThread = new HandlerThread(TAG);
        workThread.start();
        workHandler = new OtaHandler(workThread.getLooper());
        connector = OtaConnector.getInstance();
        connector.setConnectCallback(this);
    }

    protected void postVersionInfo(String info) {
        Message message = handler.obtainMessage(MSG_UPDATE_VERSION_INFO);
        message.obj = info;
        handler.sendMessage(message);
    }

    protected void postResultInfo(String info) {
        Message message = handler.obtainMessage(MSG_UPDATE_RESULT_INFO);
        message.obj = info;
        handler.sendMessage(message);
    }

    /**
     * Legacy packing with one packet per block. The image without its 4-byte trailer is cut into
     * 256-byte pieces, each behind a 16-byte header. A 1000-byte file gives length 996 and (996 +
     * 255) / 256 = 4 packets carrying 256, 256, 256 and 228 bytes.
     */
    protected void loadFile() {
        log(TAG, "loadFile");
        supportsNewProfile = false;
        FileInputStream file_input_stream = null;
        try {
            String file_path = "";
            if (fileSource == 0 || fileSource == 1) {
                file_input_stream = new FileInputStream((String) ECS3001THelper.getPreference(this, "left_ota_file", ""));
            } else {
                if (daulApply == APPLY_LEFT_EARBUD) {
                    file_path = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_left", "");
                    file_input_stream = new FileInputStream(file_path);
                } else if (daulApply == APPLY_RIGHT_EARBUD) {
                    file_path = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_right", "");
                    file_input_stream = new FileInputStream(file_path);
                } else if (daulApply == APPLY_BOTH_EARBUD_IN_ONE) {
                    file_path = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_left", "");
                    file_input_stream = new FileInputStream(file_path);
                } else if (daulApply == APPLY_BOTH_EARBUD_IN_TWO && daul_step == 0) {
                    if (daulConnectState == DAUL_CONNECT_LEFT) {
                        file_path = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_right", "");
                        file_input_stream = new FileInputStream(file_path);
                    } else if (daulConnectState == DAUL_CONNECT_RIGHT) {
                        file_path = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_left", "");
                        file_input_stream = new FileInputStream(file_path);
                    }
                } else if (daulApply == APPLY_BOTH_EARBUD_IN_TWO && daul_step == 1) {
                    if (daulConnectState == DAUL_CONNECT_LEFT) {
                        file_path = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_left", "");
                        file_input_stream = new FileInputStream(file_path);
                    } else {
                        file_path = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_right", "");
                        file_input_stream = new FileInputStream(file_path);
                    }
                } else {
                    return;
                }
            }
            this.file_path = file_path;
            int totalLength = file_input_stream.available();
            int length = totalLength - 4;
            calcPacketSize(fileSource);
            int packetLength = 256;
            int packetCount = (length + 256 - 1) / 256;
            otaData = new byte[packetCount][][];
            Logger.e(TAG, "totalLength: " + totalLength + " packetCount " + packetCount + " packet payload 256");
            int extractIndex = 0;
            for (int i = 0; i < packetCount; i++) {
                // packetLength stays 256 until the piece that would pass the end; that last piece
                // takes what is left.
                if (extractIndex + 256 > length) {
                    packetLength = length - extractIndex;
                }
                otaData[i] = new byte[1][];
                otaData[i][0] = new byte[packetLength + 16];
                // Each piece is read from the stream straight into the packet after its 16 header
                // bytes, so the file is consumed in order.
                file_input_stream.read(otaData[i][0], 16, packetLength);
                long crc32_num = ArrayUtil.crc32(otaData[i][0], 16, packetLength);
                // Header: 0xBE, 0x64, packet count (2 bytes), piece length (4 bytes), CRC32 of the
                // piece (4 bytes) and packet index (2 bytes), all low byte first, then 0. Byte 15
                // is the inverted result of ArrayUtil.checkSum(packet, 15).
                otaData[i][0][0] = (byte) 0xBE;
                otaData[i][0][1] = (byte) 0x64;
                otaData[i][0][2] = (byte) packetCount;
                otaData[i][0][3] = (byte) (packetCount >> 8);
                otaData[i][0][4] = (byte) packetLength;
                otaData[i][0][5] = (byte) (packetLength >> 8);
                otaData[i][0][6] = (byte) (packetLength >> 16);
                otaData[i][0][7] = (byte) (packetLength >> 24);
                otaData[i][0][8] = (byte) crc32_num;
                otaData[i][0][9] = (byte) (crc32_num >> 8);
                otaData[i][0][10] = (byte) (crc32_num >> 16);
                otaData[i][0][11] = (byte) (crc32_num >> 24);
                otaData[i][0][12] = (byte) i;
                otaData[i][0][13] = (byte) (i >> 8);
                otaData[i][0][14] = (byte) 0x00;
                otaData[i][0][15] = (byte) ~ArrayUtil.checkSum(otaData[i][0], 15);
                extractIndex += packetLength;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            otaData = null;
        } catch (IOException e) {
            e.printStackTrace();
            otaData = null;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (file_input_stream != null) {
                try {
                    file_input_stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (otaData == null) {
            onLoadFileFailed();
        } else {
            onLoadFileSuccess();
        }
    }

    protected void postVersion(String version) {
        Message message = handler.obtainMessage(MSG_UPDATE_VERSION);
        message.obj = version;
        handler.sendMessage(message);
    }

    /**
     * New-profile packing, loaded after the config is accepted. The image without its trailer is
     * rounded up to a multiple of 256, split into CRC blocks of onePercentBytes, and each block
     * into packets of packetSize led by 0x85. The block size is saved as mPackNumber and
     * left_key_pack_num, so a resume offset can later be turned into a block index.
     */
    protected void loadFileForNewProfile() {
        log(TAG, "loadFileForNewProfile");
        supportsNewProfile = true;
        FileInputStream file_input_stream = null;
        try {
            String file_path = "";
            if (fileSource == 0 || fileSource == 1) {
                file_input_stream = new FileInputStream((String) ECS3001THelper.getPreference(this, "left_ota_file", ""));
            } else {
                if (daulApply == APPLY_LEFT_EARBUD) {
                    file_path = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_left", "");
                    file_input_stream = new FileInputStream(file_path);
                } else if (daulApply == APPLY_RIGHT_EARBUD) {
                    file_path = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_right", "");
                    file_input_stream = new FileInputStream(file_path);
                } else if (daulApply == APPLY_BOTH_EARBUD_IN_ONE) {
                    file_path = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_left", "");
                    file_input_stream = new FileInputStream(file_path);
                } else if (daulApply == APPLY_BOTH_EARBUD_IN_TWO && daul_step == 0) {
                    if (daulConnectState == DAUL_CONNECT_LEFT) {
                        file_path = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_right", "");
                        file_input_stream = new FileInputStream(file_path);
                    } else if (daulConnectState == DAUL_CONNECT_RIGHT) {
                        file_path = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_left", "");
                        file_input_stream = new FileInputStream(file_path);
                    }
                } else if (daulApply == APPLY_BOTH_EARBUD_IN_TWO && daul_step == 1) {
                    if (daulConnectState == DAUL_CONNECT_LEFT) {
                        file_path = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_left", "");
                        file_input_stream = new FileInputStream(file_path);
                    } else {
                        file_path = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_right", "");
                        file_input_stream = new FileInputStream(file_path);
                    }
                } else {
                    return;
                }
            }

            this.file_path = file_path;
            // Rounding: a 1004-byte file gives 1000, rounded up to 1024. The array bytes past the
            // end of the file stay zero and are sent as data.
            int length = file_input_stream.available() - 4;
            if (length % 256 > 0) {
                length = (length / 256 + 1) * 256;
            }
            // With length 1024, packetSize 200 and onePercentBytes 300: (1024 + 199) / 200 = 6
            // packets and (1024 + 299) / 300 = 4 blocks. Blocks 0–2 carry 300 bytes each as
            // packets of 200 and 100, and block 3 carries the last 124 bytes in one packet.
            int packetSize = PacketCalculator.getPacketSize(length, calcPacketSize(fileSource), isDualEarbud(), fileSource);
            int totalPacketCount = (length + packetSize - 1) / packetSize;
            int onePercentBytes = PacketCalculator.getOnePercentBytes(length, isDualEarbud(), fileSource);
            int crcCount = (length + onePercentBytes - 1) / onePercentBytes;
            mPackNumber = onePercentBytes;
            ECS3001THelper.putPreference(this, "left_key_pack_num", onePercentBytes);
            totalPackets = totalPacketCount;
            otaData = new byte[crcCount + 1][][];
            Logger.e(TAG, "new profile imgeSize: " + length + "; totalPacketCount " + totalPacketCount + "; onePercentBytes "
                    + onePercentBytes + "; crcCount " + crcCount);
            byte[] file_data = new byte[length];
            file_input_stream.read(file_data, 0, length);
            int index = 0;
            for (int i = 0; i < crcCount; i++) {
                if (packetSize == 0) {
                    log(TAG, ">>");
                }
                int packetCount = (onePercentBytes + packetSize - 1) / packetSize;
                int packetTotalLen;
                // Only the last block takes the remainder, length − index, so its packet count is
                // recomputed from that.
                if (crcCount - 1 == i) {
                    packetTotalLen = length - index;
                    packetCount = (packetTotalLen + packetSize - 1) / packetSize;
                } else {
                    packetTotalLen = onePercentBytes;
                }
                otaData[i] = new byte[packetCount + 1][];
                int extractIndexTemp = index;
                for (int j = 0; j < packetCount; j++) {
                    int packetLength;
                    // Only a block's last packet can be short, e.g. 300 % 200 = 100 bytes. When
                    // the block length divides evenly, every packet is full.
                    if (j == packetCount - 1 && packetTotalLen % packetSize != 0) {
                        packetLength = packetTotalLen % packetSize;
                    } else {
                        packetLength = packetSize;
                    }
                    otaData[i][j] = new byte[packetLength + 1];
                    System.arraycopy(file_data, extractIndexTemp, otaData[i][j], 1, packetLength);
                    otaData[i][j][0] = (byte) 0x85;
                    extractIndexTemp += packetLength;
                }
                long crcVale = ArrayUtil.crc32(file_data, index, packetTotalLen);
                // Each block ends with an empty entry. sendOtaNext counts it in the block's
                // length, so the 30 s block timeout is armed after it is written.
                otaData[i][packetCount] = new byte[]{};
                index = extractIndexTemp;
            }
            // Final block: one packet holding only the byte 0x88, sent after the data like any
            // other block.
            otaData[crcCount] = new byte[1][];
            otaData[crcCount][0] = new byte[]{(byte) 0x88};
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            otaData = null;
        } catch (IOException e) {
            e.printStackTrace();
            otaData = null;
        } finally {
            if (file_input_stream != null) {
                try {
                    file_input_stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (otaData == null) {
            onLoadFileFailed();
        } else {
            onLoadFileSuccess();
        }
    }

    /**
     * Older new-profile packing, reached through CMD_LOAD_FILE_FOR_NEW_PROFILE_LEGACY. Payload,
     * packet total and block count come from PacketCalculator by length, and packets are spread
     * over the blocks by ceiling, so block sizes differ by at most one packet. It doesn't store
     * mPackNumber.
     */
    @Deprecated
    protected void loadFileForNewProfileLegacy() {
        log(TAG, "loadFileForNewProfile");
        supportsNewProfile = true;
        FileInputStream file_input_stream = null;
        try {
            String file_path = "";
            if (fileSource == 0 || fileSource == 1) {
                file_input_stream = new FileInputStream((String) ECS3001THelper.getPreference(this, "left_ota_file", ""));
            } else {
                if (daulApply == APPLY_LEFT_EARBUD) {
                    file_path = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_left", "");
                    file_input_stream = new FileInputStream(file_path);
                } else if (daulApply == APPLY_RIGHT_EARBUD) {
                    file_path = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_right", "");
                    file_input_stream = new FileInputStream(file_path);
                } else if (daulApply == APPLY_BOTH_EARBUD_IN_ONE) {
                    file_path = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_left", "");
                    file_input_stream = new FileInputStream(file_path);
                } else if (daulApply == APPLY_BOTH_EARBUD_IN_TWO && daul_step == 0) {
                    if (daulConnectState == DAUL_CONNECT_LEFT) {
                        file_path = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_right", "");
                        file_input_stream = new FileInputStream(file_path);
                    } else if (daulConnectState == DAUL_CONNECT_RIGHT) {
                        file_path = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_left", "");
                        file_input_stream = new FileInputStream(file_path);
                    }
                } else if (daulApply == APPLY_BOTH_EARBUD_IN_TWO && daul_step == 1) {
                    if (daulConnectState == DAUL_CONNECT_LEFT) {
                        file_path = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_left", "");
                        file_input_stream = new FileInputStream(file_path);
                    } else {
                        file_path = (String) ECS3001THelper.getPreference(this, "left_ota_file_daul_right", "");
                        file_input_stream = new FileInputStream(file_path);
                    }
                } else {
                    return;
                }
            }

            this.file_path = file_path;
            int totalLength = file_input_stream.available();
            int length = totalLength - 4;
            calcPacketSize(fileSource);
            int payload = PacketCalculator.getPacketPayload(length);
            int packetTotalCount = PacketCalculator.getPacketTotalCount(length);
            int crcCount = PacketCalculator.getCrcCount(length);
            otaData = new byte[crcCount + 1][][];
            Logger.e(TAG, "new profile totalLength: " + totalLength + "; packetTotalCount " + packetTotalCount
                    + "; packet payload " + payload + "; crcCount " + crcCount);
            byte[] file_data = new byte[length];
            file_input_stream.read(file_data, 0, length);
            int index = 0;
            for (int i = 0; i < crcCount; i++) {
                // spread the packets evenly over the crc blocks
                int start = (int) Math.ceil(i * 1.0 / crcCount * packetTotalCount);
                // 10 packets over 4 blocks give starts 0, 3, 5 and 8, so the blocks hold 3, 2, 3
                // and 2 packets.
                int packetCount = (int) Math.ceil((i + 1) * 1.0 / crcCount * packetTotalCount) - start;
                otaData[i] = new byte[packetCount + 1][];
                int extractIndex = index;
                for (int j = 0; j < packetCount; j++) {
                    // Once a packet would run past the end, payload shrinks to the remainder and
                    // keeps that size for any packet still left.
                    if (extractIndex + payload > length) {
                        payload = length - extractIndex;
                    }
                    otaData[i][j] = new byte[payload + 1];
                    System.arraycopy(file_data, extractIndex, otaData[i][j], 1, payload);
                    otaData[i][j][0] = (byte) 0x85;
                    extractIndex += payload;
                }
                long crcVale = ArrayUtil.crc32(file_data, index, extractIndex - index);
                otaData[i][packetCount] = new byte[]{};
                index = extractIndex;
            }
            otaData[crcCount] = new byte[1][];
            otaData[crcCount][0] = new byte[]{(byte) 0x88};
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            otaData = null;
        } catch (IOException e) {
            e.printStackTrace();
            otaData = null;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (file_input_stream != null) {
                try {
                    file_input_stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (otaData == null) {
            onLoadFileFailed();
        } else {
            onLoadFileSuccess();
        }
    }

    /**
     * Called before connecting, so a saved update's mode and block size are in place when
     * CMD_BEGIN_OTA runs.
     */
    public void startIfReady() {
        if (checkResumeState()) {
            initPackState();
        }
    }

    /**
     * Queues CMD_BEGIN_OTA, which restores or resets resume state and then sends the resume query
     * through readyOta or re-applies the image through dispatchOtaStart.
     */
    protected void onConnected() {
        log(TAG, "onConnected");
        postStateFlag("true");
        workHandler.sendEmptyMessage(CMD_BEGIN_OTA);
        postStringRes(R.string.connected);
        connectState = STATE_CONNECTED;
    }

    protected void log(String tag, String msg) {
        LogUtil.d(TAG, tag + ":" + msg);
    }

    /**
     * Called only when connector.connect accepted the request; onConnectionStateChanged later
     * moves the state on from here.
     */
    protected void onConnecting() {
        log(TAG, "onConnecting");
        postStringRes(R.string.connecting_device);
        connectState = STATE_CONNECTING;
    }

    protected void logWithTag(String tag, String name, String value) {
        LogUtil.d(tag, name + ":" + value);
    }

    protected void onLoadFileFailed() {
        log(TAG, "onLoadFileFailed");
        postStringRes(R.string.load_file_failed);
    }

    protected void onLoadFileSuccess() {
        log(TAG, "onLoadFileSuccessfully");
        postStringRes(R.string.load_file_successfully);
        sendDelayedCommand(CMD_START_OTA, 0L);
    }

    protected void onLoadOtaConfigFailed() {
        log(TAG, "onLoadOtaConfigFailed");
        postStringRes(R.string.load_ota_config_failed);
    }

    protected void onLoadOtaConfigSuccess() {
        log(TAG, "onLoadOtaConfigSuccessfully");
        postStringRes(R.string.load_ota_config_successfully);
        sendDelayedCommand(CMD_START_OTA_CONFIG, 0L);
    }

    /**
     * Clears the config so a later sendOtaConfigNext does nothing, and sets the state back to
     * idle. The caller closes the link.
     */
    protected void onOtaConfigFailed() {
        postStringRes(R.string.ota_config_failed);
        otaConfigData = null;
        configPacketIndex = 0;
        connectState = STATE_IDLE;
        configDone = 0;
    }

    /**
     * Counts and reports the failure unless a role switch is in progress, saves daul_step and
     * daulApply so the next start can resume, resets transfer state and posts MSG_STOP_OTA. Speed
     * is bytes per second, with 0 s treated specially: 120000 bytes in 60 s reports 2000, and in 0
     * s reports 1. An image_size of 0 reports 'Disconnected'.
     */
    protected void onOtaFailed() {
        if (roleSwitchFlag == 0) {
            totalCount++;
            failureCount++;
            postResultInfo("Result\uff1aTotal count = " + totalCount + "  Failure count = " + failureCount);
            int time = (int) ((System.currentTimeMillis() - startTime) / 1000L);
            if (image_size != 0L) {
                String retransmitInfo = "Failed time-cost " + time + " s Retransmission count " + retransmitCount
                        + " Speed :" + (image_size / (time == 0 ? image_size : time)) + "";
            }
            String info;
            if (image_size == 0L) {
                info = "Disconnected";
            } else {
                info = "Failed time-cost " + time + " s Speed :" + (image_size / (time == 0 ? image_size : time)) + "";
            }
            postInfo(info);
        }
        packetsDone = 0;
        packetRetry = 0;
        configPacketIndex = 0;
        connectState = STATE_OTA_FAILED;
        otaData = null;
        ECS3001THelper.putPreference(this, "left_key_ota_upgrade_step", daul_step);
        ECS3001THelper.putPreference(this, "left_key_ota_upgrade_way", daulApply);
        daul_step = -1;
        OTA_RESPONSE_OK_TIME = 0;
        RandomStage = -1;
        RANDOM_CODE_LATTER = 0;
        RANDOM_CODE_FORMER = 0;
        daul_apply_change_response = 0;
        configDone = 0;
        handler.sendEmptyMessage(MSG_STOP_OTA);
    }

    /**
     * Reports result and timing, sets progress to 100, clears transfer state, stores upgrade way 5
     * and a saved CRC of 0, then posts MSG_OTA_SUCCESS so the client gets code 1206. It doesn't
     * close the link; each caller in onReceive queues CMD_DISCONNECT itself.
     */
    protected void onOtaSuccess() {
        log(TAG, "");
        totalCount++;
        postResultInfo("Result\uff1aOTA SUCCESSFULL !!! Total count = " + totalCount + "  Failure count = " + failureCount);
        int time = (int) ((System.currentTimeMillis() - startTime) / 1000L);
        log("onOtaOver updateTime : ", "" + time);
        String retransmitInfo = "Successful time-cost " + time + " s Retransmission count " + retransmitCount
                + " Speed :" + (image_size / (time == 0 ? image_size : time)) + "";
        postInfo("Successful time-cost " + time + " s Speed :" + (image_size / (time == 0 ? image_size : time)) + "");
        postInfo("otaImgSize:" + image_size);
        postInfo("end time :" + currentTimeText());
        postProgress(100);
        packetsDone = 0;
        packetRetry = 0;
        configPacketIndex = 0;
        connectState = STATE_IDLE;
        daul_step = -1;
        OTA_RESPONSE_OK_TIME = 0;
        ECS3001THelper.putPreference(this, "left_key_ota_upgrade_way", ONLINE_UPGRADE);
        otaRunning = false;
        resume_step = -1;
        RandomStage = -1;
        RANDOM_CODE_LATTER = 0;
        RANDOM_CODE_FORMER = 0;
        ECS3001THelper.putPreference(this, "left_key_file_image_size_crc", 0L);
        daul_apply_change_response = 0;
        roleSwitchFlag = 0;
        configDone = 0;
        handler.sendEmptyMessage(MSG_OTA_SUCCESS);
    }

    /**
     * End of the first both-in-two image. It is counted, progress shows 100 and otaData is dropped
     * so the second image is loaded afresh. Mode and daul_step are left as the caller set them.
     */
    protected void onOtaOverDaulOneStep() {
        log(TAG, "onOtaOverDaulOneStep");
        totalCount++;
        postResultInfo("Result\uff1aTotal count = " + totalCount + "  Failure count = " + failureCount);
        postProgress(100);
        packetsDone = 0;
        packetRetry = 0;
        configPacketIndex = 0;
        otaData = null;
        connectState = STATE_IDLE;
    }

    /**
     * Same clean-up as onOtaOverDaulOneStep for the single-earbud modes, without counting. The
     * overwrite confirmation is queued right after.
     */
    protected void onOtaStepDone() {
        postResultInfo("Result\uff1aTotal count = " + totalCount + "  Failure count = " + failureCount);
        postProgress(100);
        packetsDone = 0;
        packetRetry = 0;
        configPacketIndex = 0;
        otaData = null;
        connectState = STATE_IDLE;
    }

    /**
     * Marks the write as done. With old firmware and acks off, no reply will trigger the next
     * packet, so the next one is scheduled 100 ms later instead.
     */
    protected void onWritten() {
        written = true;
        boolean isOld = (Boolean) ECS3001THelper.getPreference(getApplicationContext(), "left_key_firmware_type", Boolean.TRUE);
        log("onWritten", "" + isOld);
        boolean ackEnable = (Boolean) ECS3001THelper.getPreference(getApplicationContext(), "left_key_ack_enable",
                Boolean.TRUE);
        if (isOld && !ackEnable) {
            scheduleOtaNext(100L);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    @SuppressLint("StringFormatMatches")
    public void onConnectionStateChanged(boolean connected) {
        log(TAG, "onConnectionStateChanged " + connected + "; " + connectState);
        if (connected) {
            handler.removeMessages(MSG_CONNECT_TIME_OUT);
            onConnected();
        } else {
            removeTimeout();
            if (connectState == STATE_CONNECTING) {
                postStateFlag("true");
                // Posting MSG_CONNECT_TIME_OUT now stops the session at once rather than after the
                // 10 s timer.
                handler.sendEmptyMessage(MSG_CONNECT_TIME_OUT);
                onOtaFailed();
                log(TAG, "mState == STATE_CONNECTING");
            } else if (connectState == STATE_OTA_ING) {
                postStateFlag("true");
                log(TAG, "");
                onOtaFailed();
            } else if (connectState != STATE_IDLE) {
                log(TAG, "mState != STATE_IDLE");
                if (roleSwitchFlag == 0 || roleSwitchFlag == 2) {
                    postStringRes(R.string.disconnected);
                    versionRetryCount = 0;
                }
                // The state becomes DISCONNECT even during a role switch, so the later 0x96 reply
                // can move it back to connected.
                connectState = STATE_DISCONNECT;
                if (roleSwitchFlag == 0 || roleSwitchFlag == 2) {
                    postStateFlag("false");
                    versionRetryCount = 0;
                    onOtaFailed();
                }
            } else if (connectState == STATE_IDLE) {
                if (roleSwitchFlag == 0 || roleSwitchFlag == 2) {
                    log(TAG, "mState == STATE_IDLE");
                    if (roleSwitchFlag == 0 || roleSwitchFlag == 2) {
                        postStringRes(R.string.disconnected);
                    }
                    connectState = STATE_DISCONNECT;
                    versionRetryCount = 0;
                    postStateFlag("false");
                } else if (roleSwitchFlag == 1) {
                    return;
                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The work thread has to exist before any binding client calls startConnect, since every
        // step is posted to workHandler.
        startWorkThread();
    }

    @Override
    public void onDestroy() {
        // quit() drops commands still queued on the work thread, so pending steps never run after
        // destruction.
        workThread.quit();
        super.onDestroy();
    }

    @Override
    public void onReceive(byte[] data) {
        LogUtil.d(TAG, "" + ArrayUtil.toHex(data));
        boolean isOld = (Boolean) ECS3001THelper.getPreference(getApplicationContext(), "left_key_firmware_type", Boolean.TRUE);
        boolean ackEnable = (Boolean) ECS3001THelper.getPreference(getApplicationContext(), "left_key_ack_enable",
                Boolean.TRUE);
        synchronized (dataLock) {
            // Two-byte role-switch notice, taken only with acks enabled or new firmware. Timeouts
            // are removed and roleSwitchFlag 1 makes OtaHandler drop most steps. When
            // isDualEarbud() is false, resume state is reset and daulApply set to −1, so the
            // update restarts after the device answers 0x96.
            if (data.length == 2 && (data[0] & 0xFF) == 0x8B && (data[1] & 0xFF) == 0x95) {
                if (ackEnable || !isOld) {
                    removeTimeout();
                    logWithTag(TAG, "", "");
                    roleSwitchFlag = 1;
                    if (isDualEarbud()) {
                        sendDelayedCommand(CMD_ROLE_SWITCH_RECOONECT, 2000L);
                    } else {
                        pickNewFile = false;
                        packetRetry = 0;
                        configPacketIndex = 0;
                        daul_step = -1;
                        OTA_RESPONSE_OK_TIME = 0;
                        otaRunning = true;
                        resume_step = -1;
                        RandomStage = -1;
                        RANDOM_CODE_LATTER = 0;
                        RANDOM_CODE_FORMER = 0;
                        daul_apply_change_response = 0;
                        daulApply = -1;
                    }
                }
            } else if ((data[0] & 0xFF) == 0x96 && data.length == 1) {
                removeTimeout();
                log("", "");
                if (roleSwitchFlag == 1) {
                    roleSwitchFlag = 2;
                    postStateFlag("true");
                    sendDelayedCommand(CMD_SEND_HW_INFO, 0L);
                    postStringRes(R.string.connected);
                    connectState = STATE_CONNECTED;
                    configPacketIndex = 0;
                    daulApply = -1;
                }
            } else if ((data[0] & 0xFF) == 0x95 && data.length == 1) {
                removeTimeout();
                log("", "");
                roleSwitchFlag = 1;
                if (isDualEarbud()) {
                    sendDelayedCommand(CMD_ROLE_SWITCH_RECOONECT, 2000L);
                } else {
                    handler.removeMessages(MSG_SEND_INFO_TIME_OUT);
                    handler.removeMessages(MSG_GET_FIREWARE_VERSION_TIME_OUT);
                    handler.removeMessages(MSG_TIME_OUT);
                    handler.removeMessages(MSG_RESUME_CHECK_TIME_OUT);
                    handler.removeMessages(MSG_UPDATE_INFO);
                    handler.removeMessages(21);
                    handler.removeMessages(MSG_UPDATE_PROGRESS);
                    pickNewFile = false;
                    packetRetry = 0;
                    configPacketIndex = 0;
                    daul_step = -1;
                    OTA_RESPONSE_OK_TIME = 0;
                    otaRunning = true;
                    resume_step = -1;
                    RandomStage = -1;
                    RANDOM_CODE_LATTER = 0;
                    RANDOM_CODE_FORMER = 0;
                    daul_apply_change_response = 0;
                    daulApply = -1;
                }
            } else if ((data[0] & 0xFF) == 0x8B && data.length == 1) {
                if (ackEnable || !isOld) {
                    if (roleSwitchFlag == 0 || roleSwitchFlag == 2) {
                        removeTimeout();
                        sendDelayedCommand(CMD_OTA_NEXT, 0L);
                    }
                }
            } else if (ArrayUtil.isEqual(ackPatternA, data)) {
                if (daulApply == APPLY_BOTH_EARBUD_IN_ONE && OTA_RESPONSE_OK_TIME == 1) {
                    OTA_RESPONSE_OK_TIME = 0;
                    removeTimeout();
                    packetRetry = 0;
                    postProgress(++packetsDone * 100 / otaData.length);
                    if (isDualEarbud() || isOld && !ackEnable) {
                        sendDelayedCommand(CMD_OTA_NEXT, 0L);
                    }
                } else {
                    if (daulApply == APPLY_BOTH_EARBUD_IN_ONE && OTA_RESPONSE_OK_TIME == 0) {
                        removeTimeout();
                        OTA_RESPONSE_OK_TIME = 1;
                        return;
                    }
                    removeTimeout();
                    packetRetry = 0;
                    postProgress(++packetsDone * 100 / otaData.length);
                    if (isDualEarbud() || isOld && !ackEnable) {
                        sendDelayedCommand(CMD_OTA_NEXT, 0L);
                    }
                }
            } else if (ArrayUtil.isEqual(ackPatternB, data)) {
                if (daulApply == APPLY_BOTH_EARBUD_IN_ONE && OTA_RESPONSE_OK_TIME == 0) {
                    removeTimeout();
                    OTA_RESPONSE_OK_TIME = 1;
                    return;
                }
                if (daulApply == APPLY_BOTH_EARBUD_IN_ONE && OTA_RESPONSE_OK_TIME == 1) {
                    OTA_RESPONSE_OK_TIME = 0;
                    removeTimeout();
                    packetRetry = 0;
                    if (isDualEarbud() || isOld && !ackEnable) {
                        sendDelayedCommand(CMD_OTA_NEXT, 0L);
                    }
                } else {
                    removeTimeout();
                    packetRetry = 0;
                    if (isDualEarbud() || isOld && !ackEnable) {
                        sendDelayedCommand(CMD_OTA_NEXT, 0L);
                    }
                }
            } else if (ArrayUtil.startsWith(data, new byte[]{})) {
                // In both-in-one mode this gate is the other way round from most here: the first
                // reply of the pair does the work, and the second only resets the gate.
                if (daulApply == APPLY_BOTH_EARBUD_IN_ONE && OTA_RESPONSE_OK_TIME == 1) {
                    log("", "dual_in_one_response_ok_time == 0");
                    OTA_RESPONSE_OK_TIME = 0;
                    return;
                }
                if (daulApply == APPLY_BOTH_EARBUD_IN_ONE && OTA_RESPONSE_OK_TIME == 0) {
                    log("", "dual_in_one_response_ok_time==1");
                    OTA_RESPONSE_OK_TIME = 1;
                    handler.removeMessages(MSG_SEND_INFO_TIME_OUT);
                    // Bytes 5–6 are the software version, 7–8 the hardware version and 9–10 the
                    // MTU, each low byte first; data[9] = 0xF4 and data[10] = 0x01 give mtu 500.
                    // The MTU is saved for a resume, then the config is built. This reply also
                    // removes the 5 s file-info timeout.
                    int softwareVersion = data[5] & 0xFF | (data[6] & 0xFF) << 8;
                    int hardwareVersion = data[7] & 0xFF | (data[8] & 0xFF) << 8;
                    Logger.e(TAG, "softwareVersion " + Integer.toHexString(softwareVersion) + "; " + "hardwareVersion "
                            + Integer.toHexString(hardwareVersion));
                    mtu = (data[10] & 0xFF) << 8 | data[9] & 0xFF;
                    ECS3001THelper.putPreference(getApplicationContext(), "left_ota_mtu_resume", mtu);
                    int mtus = (Integer) ECS3001THelper.getPreference(this, "left_ota_mtu_resume", 0);
                    log(TAG, "" + mtus);
                    sendDelayedCommand(CMD_LOAD_OTA_CONFIG, 0L);
                } else {
                    log("", "");
                    handler.removeMessages(MSG_SEND_INFO_TIME_OUT);
                    int softwareVersion = data[5] & 0xFF | (data[6] & 0xFF) << 8;
                    int hardwareVersion = data[7] & 0xFF | (data[8] & 0xFF) << 8;
                    Logger.e(TAG, "softwareVersion " + Integer.toHexString(softwareVersion) + "; " + "hardwareVersion "
                            + Integer.toHexString(hardwareVersion));
                    mtu = (data[10] & 0xFF) << 8 | data[9] & 0xFF;
                    ECS3001THelper.putPreference(getApplicationContext(), "left_ota_mtu_resume", mtu);
                    int mtus = (Integer) ECS3001THelper.getPreference(this, "left_ota_mtu_resume", 0);
                    log(TAG, "" + mtus);
                    sendDelayedCommand(CMD_LOAD_OTA_CONFIG, 0L);
                }
            } else if ((data[0] & 0xFF) == 0x83) {
                if (data.length == 4 && (data[2] & 0xFF) == 0x84) {
                    if (daulApply == APPLY_BOTH_EARBUD_IN_ONE && OTA_RESPONSE_OK_TIME == 0) {
                        OTA_RESPONSE_OK_TIME = 1;
                        return;
                    }
                    if (daulApply == APPLY_BOTH_EARBUD_IN_ONE && OTA_RESPONSE_OK_TIME == 1) {
                        OTA_RESPONSE_OK_TIME = 0;
                        removeTimeout();
                        if ((data[3] & 0xFF) == 1) {
                            sendDelayedCommand(CMD_OVERWRITING_CONFIRM, 0L);
                        } else if ((data[3] & 0xFF) == 0) {
                            if (roleSwitchFlag == 0 || roleSwitchFlag == 2) {
                                onOtaFailed();
                                sendDelayedCommand(CMD_DISCONNECT, 200L);
                            }
                        }
                        packetRetry = 0;
                    } else if (daulApply != APPLY_LEFT_EARBUD && daulApply != APPLY_RIGHT_EARBUD) {
                        // Mode 4 (a resume after the version timeout) takes this reply as
                        // completion and ignores byte 3.
                        if (daulApply == 4) {
                            onOtaSuccess();
                            sendDelayedCommand(CMD_DISCONNECT, 200L);
                            packetRetry = 0;
                        } else {
                            removeTimeout();
                            if ((data[3] & 0xFF) == 1) {
                                sendDelayedCommand(CMD_OVERWRITING_CONFIRM, 0L);
                            } else if ((data[3] & 0xFF) == 0) {
                                if (roleSwitchFlag == 0 || roleSwitchFlag == 2) {
                                    onOtaFailed();
                                    sendDelayedCommand(CMD_DISCONNECT, 200L);
                                }
                            }
                            packetRetry = 0;
                        }
                    } else {
                        sendDelayedCommand(CMD_OVERWRITING_CONFIRM, 0L);
                        packetRetry = 0;
                    }
                } else {
                    // 0x83 0x01 accepts the block: packetsDone advances, and progress is posted
                    // only when otaData has blocks, which avoids dividing by zero.
                    if ((data[1] & 0xFF) == 0x01 && data.length == 2) {
                        if (daulApply == APPLY_BOTH_EARBUD_IN_ONE && OTA_RESPONSE_OK_TIME == 1) {
                            removeTimeout();
                            int done = ++packetsDone;
                            if (otaData.length > 0) {
                                postProgress(done * 100 / otaData.length);
                            }
                            OTA_RESPONSE_OK_TIME = 0;
                        } else {
                            if (daulApply == APPLY_BOTH_EARBUD_IN_ONE && OTA_RESPONSE_OK_TIME == 0) {
                                removeTimeout();
                                OTA_RESPONSE_OK_TIME = 1;
                                return;
                            }
                            removeTimeout();
                            int done = ++packetsDone;
                            if (otaData.length > 0) {
                                postProgress(done * 100 / otaData.length);
                            }
                        }
                    } else if (ArrayUtil.startsWith(data, new byte[]{}) && data.length == 4) {
                        if (daulApply == APPLY_BOTH_EARBUD_IN_ONE) {
                            removeTimeout();
                            int done = ++packetsDone;
                            if (otaData.length > 0) {
                                postProgress(done * 100 / otaData.length);
                            }
                            OTA_RESPONSE_OK_TIME = 0;
                        } else {
                            removeTimeout();
                            int done = ++packetsDone;
                            if (otaData.length > 0) {
                                postProgress(done * 100 / otaData.length);
                            }
                        }
                    } else if ((data[1] & 0xFF) == 0x00) {
                        removeTimeout();
                        if (daulApply == APPLY_BOTH_EARBUD_IN_ONE && OTA_RESPONSE_OK_TIME == 1) {
                            postProgress(packetsDone * 100 / otaData.length);
                            OTA_RESPONSE_OK_TIME = 0;
                        } else {
                            if (daulApply == APPLY_BOTH_EARBUD_IN_ONE && OTA_RESPONSE_OK_TIME == 0) {
                                OTA_RESPONSE_OK_TIME = 1;
                                return;
                            }
                            LogUtil.d(TAG, "" + packetsDone + ";;" + daulApply);
                            int done = packetsDone;
                            if (otaData.length > 0) {
                                postProgress(done * 100 / otaData.length);
                            }
                        }
                    }
                    packetRetry = 0;
                    // The next packet is always queued 100 ms later after a 0x83 per-block result,
                    // whatever the status.
                    sendDelayedCommand(CMD_OTA_NEXT, 100L);
                }
            } else if ((data[0] & 0xFF) == 0x84) {
                log(TAG, "" + ArrayUtil.toHex(data));
                removeTimeout();
                log("84,daulApply ", "" + daulApply);
                if ((data[1] & 0xFF) == 1) {
                    if (daulApply == APPLY_BOTH_EARBUD_IN_ONE && OTA_RESPONSE_OK_TIME == 0) {
                        OTA_RESPONSE_OK_TIME = 1;
                        log(TAG, "(daulApply == APPLY_BOTH_EARBUD_IN_ONE && dual_in_one_response_ok_time == 0)");
                        return;
                    }
                    if (daulApply == APPLY_BOTH_EARBUD_IN_ONE && OTA_RESPONSE_OK_TIME == 1) {
                        log(TAG, " (daulApply == APPLY_BOTH_EARBUD_IN_ONE && dual_in_one_response_ok_time == 1) ");
                        OTA_RESPONSE_OK_TIME = 0;
                        sendDelayedCommand(CMD_OVERWRITING_CONFIRM, 0L);
                    } else {
                        // First both-in-two image done: the step becomes 1 and the apply frame for
                        // the second image goes out; handleApplyTheImage now picks the connected
                        // side.
                        if (daul_step == 0 && daulApply == APPLY_BOTH_EARBUD_IN_TWO) {
                            log(TAG, "(daul_step == 0 && daulApply == APPLY_BOTH_EARBUD_IN_TWO) ");
                            daul_step = 1;
                            onOtaOverDaulOneStep();
                            sendDelayedCommand(CMD_APPLY_THE_IMAGE_MSG, 0L);
                            ota_response_ok = 1;
                            return;
                        }
                        // Second image done: step 2 and ota_response_ok 2 make the 0x91 handler
                        // wait for the change-apply answers to CMD_APPLY_CHANGE.
                        if (daul_step == 1 && daulApply == APPLY_BOTH_EARBUD_IN_TWO) {
                            log(TAG, " (daul_step == 1 && daulApply == APPLY_BOTH_EARBUD_IN_TWO)  ");
                            ota_response_ok = 2;
                            daul_step = 2;
                            onOtaOverDaulOneStep();
                            sendDelayedCommand(CMD_APPLY_CHANGE, 0L);
                        } else if (daulApply != APPLY_LEFT_EARBUD && daulApply != APPLY_RIGHT_EARBUD) {
                            // −1 (single device) confirms overwrite and ends later through 0x93.
                            // Modes 4, 2 with its pair closed, and 5 finish here.
                            if (daulApply == -1) {
                                sendDelayedCommand(CMD_OVERWRITING_CONFIRM, 0L);
                            } else if (daulApply == 4) {
                                onOtaSuccess();
                                sendDelayedCommand(CMD_DISCONNECT, 200L);
                                sendDelayedCommand(21, 0L);
                            } else {
                                onOtaSuccess();
                                sendDelayedCommand(CMD_DISCONNECT, 200L);
                                sendDelayedCommand(21, 0L);
                            }
                        } else {
                            // The single-earbud modes close out the transfer and then confirm
                            // overwrite.
                            onOtaStepDone();
                            sendDelayedCommand(CMD_OVERWRITING_CONFIRM, 0L);
                        }
                    }
                } else if ((data[1] & 0xFF) == 0x00) {
                    if (daulApply == APPLY_BOTH_EARBUD_IN_ONE && OTA_RESPONSE_OK_TIME == 0) {
                        OTA_RESPONSE_OK_TIME = 1;
                        return;
                    }
                    if (daulApply == APPLY_BOTH_EARBUD_IN_ONE && OTA_RESPONSE_OK_TIME == 1) {
                        if (roleSwitchFlag == 0 || roleSwitchFlag == 2) {
                            onOtaFailed();
                            sendDelayedCommand(CMD_DISCONNECT, 200L);
                            OTA_RESPONSE_OK_TIME = 0;
                            sendDelayedCommand(21, 0L);
                        }
                    } else {
                        // Failure is reported only outside a role switch; during one, the drop is
                        // expected and the flag holds the session.
                        if (roleSwitchFlag == 0 || roleSwitchFlag == 2) {
                            onOtaFailed();
                            sendDelayedCommand(CMD_DISCONNECT, 200L);
                            sendDelayedCommand(21, 0L);
                        }
                    }
                } else if ((data[1] & 0xFF) == 0x02) {
                    if (daulApply == APPLY_BOTH_EARBUD_IN_ONE && OTA_RESPONSE_OK_TIME == 0) {
                        OTA_RESPONSE_OK_TIME = 1;
                        return;
                    }
                    if (daulApply == APPLY_BOTH_EARBUD_IN_ONE && OTA_RESPONSE_OK_TIME == 1) {
                        OTA_RESPONSE_OK_TIME = 0;
                        sendDelayedCommand(CMD_DISCONNECT, 0L);
                    } else {
                        sendDelayedCommand(CMD_DISCONNECT, 0L);
                    }
                } else if ((data[1] & 0xFF) == 0x03) {
                    log("84,03", "jsmith");
                    if (daulApply == APPLY_BOTH_EARBUD_IN_ONE && OTA_RESPONSE_OK_TIME == 0) {
                        log("84,03", " if (daulApply == APPLY_BOTH_EARBUD_IN_ONE && dual_in_one_response_ok_time == 0) ");
                        OTA_RESPONSE_OK_TIME = 1;
                        return;
                    }
                    if (daulApply == APPLY_BOTH_EARBUD_IN_ONE && OTA_RESPONSE_OK_TIME == 1) {
                        OTA_RESPONSE_OK_TIME = 0;
                        sendDelayedCommand(CMD_DISCONNECT, 0L);
                        log("84,03", " daulApply == APPLY_BOTH_EARBUD_IN_ONE && dual_in_one_response_ok_time == 1");
                    } else {
                        sendDelayedCommand(CMD_DISCONNECT, 0L);
                    }
                } else if ((data[1] & 0xFF) == 0x04) {
                    log("84,04", "jsmith");
                    if (daulApply == APPLY_BOTH_EARBUD_IN_ONE && OTA_RESPONSE_OK_TIME == 0) {
                        OTA_RESPONSE_OK_TIME = 1;
                        return;
                    }
                    if (daulApply == APPLY_BOTH_EARBUD_IN_ONE && OTA_RESPONSE_OK_TIME == 1) {
                        OTA_RESPONSE_OK_TIME = 0;
                        // The image is reloaded from the start while resendCount stays below
                        // MAX_RETRANSMITTIMES. On the third 0x04 the counter resets, a 32-byte
                        // zero code is saved as the resume code in hex, and the link closes.
                        resendCount++;
                        if (resendCount < MAX_RETRANSMITTIMES) {
                            postInfo(resendCount + "times resend");
                            sendDelayedCommand(CMD_LOAD_FILE_FOR_NEW_PROFILE, 0L);
                        } else {
                            postInfo("Resend fail");
                            resendCount = 0;
                            byte[] randomCode = new byte[32];
                            for (int i = 0; i < 32; i++) {
                                randomCode[i] = 0x00;
                            }
                            ECS3001THelper.putPreference(getApplicationContext(), "left_ota_resume_vertify_random_code",
                                    ArrayUtil.toHex(randomCode));
                            sendDelayedCommand(CMD_DISCONNECT, 0L);
                        }
                    } else {
                        resendCount++;
                        if (resendCount < MAX_RETRANSMITTIMES) {
                            postInfo(resendCount + "");
                            sendDelayedCommand(CMD_LOAD_FILE_FOR_NEW_PROFILE, 0L);
                        } else {
                            postInfo("");
                            resendCount = 0;
                            byte[] randomCode = new byte[32];
                            for (int i = 0; i < 32; i++) {
                                randomCode[i] = 0x00;
                            }
                            ECS3001THelper.putPreference(getApplicationContext(), "left_ota_resume_vertify_random_code",
                                    ArrayUtil.toHex(randomCode));
                            sendDelayedCommand(CMD_DISCONNECT, 0L);
                        }
                    }
                } else if ((data[1] & 0xFF) == 0x05) {
                    log("84,05", "jsmith");
                    if (daulApply == APPLY_BOTH_EARBUD_IN_ONE && OTA_RESPONSE_OK_TIME == 1) {
                        OTA_RESPONSE_OK_TIME = 0;
                        sendDelayedCommand(CMD_DISCONNECT, 0L);
                    } else {
                        if (daulApply == APPLY_BOTH_EARBUD_IN_ONE && OTA_RESPONSE_OK_TIME == 0) {
                            OTA_RESPONSE_OK_TIME = 1;
                            return;
                        }
                        sendDelayedCommand(CMD_DISCONNECT, 0L);
                    }
                } else if ((data[1] & 0xFF) == 0x06) {
                    log("84,06", "image size error");
                    if (daulApply == APPLY_BOTH_EARBUD_IN_ONE && OTA_RESPONSE_OK_TIME == 1) {
                        OTA_RESPONSE_OK_TIME = 0;
                        sendDelayedCommand(CMD_DISCONNECT, 0L);
                    } else {
                        if (daulApply == APPLY_BOTH_EARBUD_IN_ONE && OTA_RESPONSE_OK_TIME == 0) {
                            OTA_RESPONSE_OK_TIME = 1;
                            return;
                        }
                        sendDelayedCommand(CMD_DISCONNECT, 0L);
                    }
                }
                packetRetry = 0;
            } else if ((data[0] & 0xFF) == 0x8D) {
                removeTimeout();
                handler.removeMessages(MSG_RESUME_CHECK_TIME_OUT);
                byte[] headPart = ArrayUtil.extractBytes(data, 1, 4);
                if (ArrayUtil.isEqual(headPart, new byte[]{(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF})) {
                    // In both-in-one mode each earbud is asked in turn. The stage advances and the
                    // apply frame for the next earbud goes out in place of file info.
                    if (daulApply == APPLY_BOTH_EARBUD_IN_ONE && RandomStage == RANDOM_STAGE_FORMER) {
                        RandomStage = RANDOM_STAGE_LATTER;
                        connectState = STATE_CONNECTED;
                        String random_code_str = ArrayUtil.toHex(ArrayUtil.extractBytes(data, 5, 32));
                        log(TAG, "random_code_str  jsmith= " + random_code_str);
                        sendDelayedCommand(CMD_APPLY_THE_IMAGE_MSG, 0L);
                    } else if (daulApply == APPLY_BOTH_EARBUD_IN_ONE && RandomStage == RANDOM_STAGE_LATTER) {
                        RandomStage = RANDOM_STAGE_END;
                        connectState = STATE_CONNECTED;
                        String random_code_str = ArrayUtil.toHex(ArrayUtil.extractBytes(data, 5, 32));
                        log(TAG, "random_code_str  jsmith= " + random_code_str);
                        ECS3001THelper.putPreference(getApplicationContext(),
                                "left_key_resume_vertify_random_code_right", random_code_str);
                        sendDelayedCommand(CMD_APPLY_THE_IMAGE_MSG, 0L);
                    } else {
                        sendDelayedCommand(CMD_SEND_FILE_INFO, 0L);
                        connectState = STATE_CONNECTED;
                        String random_code_str = ArrayUtil.toHex(ArrayUtil.extractBytes(data, 5, 32));
                        log(TAG, "random_code_str  jsmith= " + random_code_str);
                        ECS3001THelper.putPreference(getApplicationContext(), "left_ota_resume_vertify_random_code",
                                random_code_str);
                    }
                } else if (ArrayUtil.isEqual(headPart, new byte[]{0x00, 0x00, 0x00, 0x00}) || mPackNumber == 0) {
                    // No pack size is stored (a first run): an offset can't be resumed, so it is taken as none.
                    if (daulApply == APPLY_BOTH_EARBUD_IN_ONE && RandomStage == RANDOM_STAGE_FORMER) {
                        RandomStage = RANDOM_STAGE_LATTER;
                        connectState = STATE_CONNECTED;
                        String random_code_str = ArrayUtil.toHex(ArrayUtil.extractBytes(data, 5, 32));
                        log(TAG, "random_code_str  jsmith= " + random_code_str);
                        sendDelayedCommand(CMD_APPLY_THE_IMAGE_MSG, 0L);
                    } else if (daulApply == APPLY_BOTH_EARBUD_IN_ONE && RandomStage == RANDOM_STAGE_LATTER) {
                        RandomStage = RANDOM_STAGE_END;
                        connectState = STATE_CONNECTED;
                        String random_code_str = ArrayUtil.toHex(ArrayUtil.extractBytes(data, 5, 32));
                        log(TAG, "random_code_str  jsmith= " + random_code_str);
                        ECS3001THelper.putPreference(getApplicationContext(),
                                "left_key_resume_vertify_random_code_right", random_code_str);
                        sendDelayedCommand(CMD_APPLY_THE_IMAGE_MSG, 0L);
                    } else {
                        // A pass that was running but found nothing to resume takes its mode back
                        // from Resume_Way, with 5 mapped to −1.
                        if (otaRunning) {
                            daulApply = Resume_Way;
                            if (daulApply == ONLINE_UPGRADE) {
                                daulApply = -1;
                            }
                        }
                        sendDelayedCommand(CMD_SEND_FILE_INFO, 0L);
                        connectState = STATE_CONNECTED;
                        String random_code_str = ArrayUtil.toHex(ArrayUtil.extractBytes(data, 5, 32));
                        log(TAG, "random_code_str  jsmith= " + random_code_str);
                        ECS3001THelper.putPreference(getApplicationContext(), "left_ota_resume_vertify_random_code",
                                random_code_str);
                    }
                } else {
                    // The offset is read with ArrayUtil.bytesToIntLittle. An offset of 9000 with
                    // mPackNumber 3000 gives packetsDone 3, so once the config has been resent
                    // with the saved MTU, sending restarts at block 3.
                    int crcRawNum;
                    if (daulApply == APPLY_BOTH_EARBUD_IN_ONE && RandomStage == RANDOM_STAGE_LATTER) {
                        RANDOM_CODE_LATTER = ArrayUtil.bytesToIntLittle(headPart);
                        RandomStage = RANDOM_STAGE_END;
                        connectState = STATE_CONNECTED;
                        sendDelayedCommand(CMD_APPLY_THE_IMAGE_MSG, 0L);
                    } else if (daulApply == APPLY_BOTH_EARBUD_IN_ONE && RandomStage == RANDOM_STAGE_FORMER) {
                        RANDOM_CODE_FORMER = ArrayUtil.bytesToIntLittle(headPart);
                        RandomStage = RANDOM_STAGE_LATTER;
                        connectState = STATE_CONNECTED;
                        sendDelayedCommand(CMD_APPLY_THE_IMAGE_MSG, 0L);
                    } else {
                        // For modes 0, 1 and 3 with the file unchanged, daulApply is taken back
                        // from Resume_Way. Otherwise the same offset is used without that restore.
                        if ((Resume_Way == 1 || Resume_Way == 0 || Resume_Way == 3) && isResumeCrcMatch()) {
                            daulApply = Resume_Way;
                            crcRawNum = ArrayUtil.bytesToIntLittle(headPart);
                            if (crcRawNum != 0) {
                                packetsDone = crcRawNum / mPackNumber;
                                mtu = (Integer) ECS3001THelper.getPreference(getApplicationContext(),
                                        "left_ota_mtu_resume", 0);
                                log(TAG, "breakpoint check success 2 mtu" + mtu);
                                sendDelayedCommand(CMD_LOAD_OTA_CONFIG, 0L);
                            }
                        } else {
                            crcRawNum = ArrayUtil.bytesToIntLittle(headPart);
                            if (crcRawNum != 0) {
                                packetsDone = crcRawNum / mPackNumber;
                                mtu = (Integer) ECS3001THelper.getPreference(getApplicationContext(),
                                        "left_ota_mtu_resume", 0);
                                log(TAG, "breakpoint check success 2 mtu" + mtu);
                                sendDelayedCommand(CMD_LOAD_OTA_CONFIG, 0L);
                            }
                        }
                    }
                }
            } else if ((data[0] & 0xFF) == 0x87) {
                removeTimeout();
                if ((data[1] & 0xFF) == 1) {
                    if (daulApply == APPLY_BOTH_EARBUD_IN_ONE && OTA_RESPONSE_OK_TIME == 0) {
                        log("", "dual_in_one_response_ok_time == 0");
                        OTA_RESPONSE_OK_TIME = 1;
                        return;
                    }
                    if (daulApply == APPLY_BOTH_EARBUD_IN_ONE && OTA_RESPONSE_OK_TIME == 1) {
                        log("", "dual_in_one_response_ok_time == 1");
                        OTA_RESPONSE_OK_TIME = 0;
                        sendDelayedCommand(CMD_LOAD_FILE_FOR_NEW_PROFILE, 0L);
                    } else {
                        sendDelayedCommand(CMD_LOAD_FILE_FOR_NEW_PROFILE, 0L);
                    }
                } else {
                    if (daulApply == APPLY_BOTH_EARBUD_IN_ONE && OTA_RESPONSE_OK_TIME == 0) {
                        OTA_RESPONSE_OK_TIME = 1;
                        return;
                    }
                    if (daulApply == APPLY_BOTH_EARBUD_IN_ONE && OTA_RESPONSE_OK_TIME == 1) {
                        OTA_RESPONSE_OK_TIME = 0;
                        onOtaConfigFailed();
                        sendDelayedCommand(CMD_DISCONNECT, 0L);
                        return;
                    }
                    onOtaConfigFailed();
                    sendDelayedCommand(CMD_DISCONNECT, 0L);
                }
            } else if (ArrayUtil.startsWith(data, new byte[]{})) {
                handler.removeMessages(MSG_GET_FIREWARE_VERSION_TIME_OUT);
                versionRetryCount = 0;
                // Byte 5 tells how the device reports itself: 0 single, 1 left of a pair, 2 right
                // of a pair. For 0, a non-zero version, weighted 1000/100/10/1 so that 1,0,2,6
                // gives 1026, restarts through CMD_BEGIN_OTA. An all-zero version switches to mode
                // −1 with fileSource 1 and, after a role switch, restarts the update.
                if ((data[5] & 0xFF) == 0x00) {
                    log("received 0x8f", "stereo device");
                    byte[] version_num_str_byte = ArrayUtil.extractBytes(data, 6, 4);
                    daulConnectState = 0;
                    if ((version_num_str_byte[0] & 0xff) * 1000 + (version_num_str_byte[1] & 0xff) * 100
                            + (version_num_str_byte[2] & 0xff) * 10 + (version_num_str_byte[3] & 0xff) > 0) {
                        // Removing message 39 cancels the 10 s stop that CMD_SEND_HW_INFO armed.
                        handler.removeMessages(39);
                        workHandler.sendEmptyMessage(CMD_BEGIN_OTA);
                        return;
                    }
                    log("version_str", "1.0.2.6");
                    postVersion("1.0.2.6");
                    daulApply = -1;
                    ECS3001THelper.putPreference(this, "left_key_ota_upgrade_way", -1);
                    log("8F daulApply", "" + daulApply);
                    ECS3001THelper.putPreference(this, "left_key_ota_upgrade_way", -1);
                    applyCode = 0;
                    fileSource = 1;
                    log("0x8f ROLE_SWITCH_FLAG", "" + roleSwitchFlag);
                    if (roleSwitchFlag == 2 && !isDualEarbud()) {
                        log("ROLE_SWITCH_FLAG", "roleSwitchOtaStart");
                        roleSwitchOtaStart();
                    } else if (roleSwitchFlag == 1 && isDualEarbud()) {
                        log("ROLE_SWITCH_FLAG", "roleSwitchOtaStart");
                        roleSwitchOtaStart();
                    }
                } else if ((data[5] & 0xFF) == 0x01) {
                    log("received 0x8f", " FWS device, current connected device is left earbud");
                    String version_num_str = "";
                    version_num_str += "current connected device is left earbud" + "\n";
                    version_num_str += "left earbud version :" + ArrayUtil.bytesToVersion(ArrayUtil.extractBytes(data, 6, 4)) + "\n";
                    version_num_str += "right earbud version:" + ArrayUtil.bytesToVersion(ArrayUtil.extractBytes(data, 10, 4));
                    // For a pair, the connected side is recorded and fileSource 2 makes the
                    // loaders pick per-earbud files. Message 35 then stops the session.
                    daulConnectState = DAUL_CONNECT_LEFT;
                    daulApply = ONLINE_UPGRADE;
                    fileSource = 2;
                    handler.sendEmptyMessage(35);
                } else if ((data[5] & 0xFF) == 0x02) {
                    log("received 0x8f", "FWS device, current connected device is right earbud");
                    String version_num_str = "";
                    version_num_str += "current connected device is right earbud" + "\n";
                    version_num_str += "left earbud version :" + ArrayUtil.bytesToVersion(ArrayUtil.extractBytes(data, 6, 4)) + "\n";
                    version_num_str += "right earbud version:" + ArrayUtil.bytesToVersion(ArrayUtil.extractBytes(data, 10, 4));
                    daulConnectState = DAUL_CONNECT_RIGHT;
                    daulApply = ONLINE_UPGRADE;
                    fileSource = 2;
                    handler.sendEmptyMessage(35);
                }
            } else if ((data[0] & 0xFF) == 0x89) {
                if (data.length == 2 && (data[1] & 0xFF) == 1) {
                    log("", "2");
                    if (flashInfoMode == 1) {
                        onFlashInfoReady(1);
                        sendDelayedCommand(CMD_READY_FLASH_CONTENT, 0L);
                    } else if (flashInfoMode == 10) {
                        onFlashInfoReady(10);
                        sendDelayedCommand(CMD_READY_FLASH_CONTENT, 0L);
                    }
                } else if (data.length == 4 && (data[1] & 0xFF) == 1 && (data[2] & 0xFF) == 0x89) {
                    int flash_info_ack_state_code = data[3] & 0xFF;
                }
            } else if ((data[0] & 0xFF) == 0x8A) {
                if (flashInfoMode == 1) {
                    handleFlashContent(data, ArrayUtil.toHex(data));
                } else if (flashInfoMode == 2) {
                    handleFlashInfoAck(data);
                } else if (flashInfoMode == 0) {
                    handleVersionPacket(data);
                } else if (flashInfoMode == 10) {
                    handleCrashContent(data, ArrayUtil.toHex(data));
                }
            } else if ((data[0] & 0xFF) == 0x91) {
                removeTimeout();
                if ((data[1] & 0xFF) == 1) {
                    if (daulApply == APPLY_BOTH_EARBUD_IN_ONE && RandomStage == RANDOM_STAGE_FORMER) {
                        sendDelayedCommand(CMD_RESUME_OTA_CHECK_MSG, 0L);
                    } else if (daulApply == APPLY_BOTH_EARBUD_IN_ONE && RandomStage == RANDOM_STAGE_LATTER) {
                        sendDelayedCommand(CMD_RESUME_OTA_CHECK_MSG, 0L);
                    } else if (daulApply == APPLY_BOTH_EARBUD_IN_ONE && RandomStage == RANDOM_STAGE_END
                            && OTA_RESPONSE_OK_TIME == 1) {
                        OTA_RESPONSE_OK_TIME = 0;
                        RandomStage = RANDOM_STAGE_FORMER;
                        // Both earbuds reporting 6000 with mPackNumber 2000 resume at block 3.
                        // Reports of 6000 and 4000 start afresh from file info.
                        if (RANDOM_CODE_FORMER == RANDOM_CODE_LATTER && RANDOM_CODE_FORMER != 0 && isResumeCrcMatch()) {
                            packetsDone = RANDOM_CODE_FORMER / mPackNumber;
                            mtu = (Integer) ECS3001THelper.getPreference(getApplicationContext(),
                                    "left_ota_mtu_resume", 0);
                            log(TAG, "breakpoint check success 2 mtu" + mtu);
                            sendDelayedCommand(CMD_LOAD_OTA_CONFIG, 0L);
                        } else {
                            sendDelayedCommand(CMD_SEND_FILE_INFO, 0L);
                            connectState = STATE_CONNECTED;
                        }
                    } else {
                        if (daulApply == APPLY_BOTH_EARBUD_IN_ONE && RandomStage == RANDOM_STAGE_END
                                && OTA_RESPONSE_OK_TIME == 0) {
                            OTA_RESPONSE_OK_TIME = 1;
                            return;
                        }
                        if (daulApply == APPLY_BOTH_EARBUD_IN_ONE && OTA_RESPONSE_OK_TIME == 0) {
                            OTA_RESPONSE_OK_TIME = 1;
                            return;
                        }
                        if (daulApply == APPLY_BOTH_EARBUD_IN_ONE && OTA_RESPONSE_OK_TIME == 1) {
                            OTA_RESPONSE_OK_TIME = 0;
                            sendDelayedCommand(CMD_RESUME_OTA_CHECK_MSG, 0L);
                        } else if (daulApply == APPLY_BOTH_EARBUD_IN_TWO && ota_response_ok == 2
                                && daul_apply_change_response == 1) {
                            log(TAG, "(daulApply == APPLY_BOTH_EARBUD_IN_TWO) && (ota_response_ok == 2) && (dual_apply_change_response == 1)");
                            daul_apply_change_response = 0;
                            ota_response_ok = 0;
                            sendDelayedCommand(CMD_OVERWRITING_CONFIRM, 0L);
                        } else {
                            if (daulApply == APPLY_BOTH_EARBUD_IN_TWO && ota_response_ok == 2
                                    && daul_apply_change_response == 0) {
                                log(TAG, "(daulApply == APPLY_BOTH_EARBUD_IN_TWO) && (ota_response_ok == 2) && (dual_apply_change_response_check == 0)");
                                daul_apply_change_response = 1;
                                return;
                            }
                            sendDelayedCommand(CMD_RESUME_OTA_CHECK_MSG, 0L);
                        }
                    }
                } else if ((data[1] & 0xFF) == 0x00) {
                    // Status 0: in both-in-one mode the pair gate is cycled, and in both-in-two
                    // mode after the second image daul_apply_change_response is set to 1. Nothing
                    // else is queued.
                    if (daulApply == APPLY_BOTH_EARBUD_IN_ONE && OTA_RESPONSE_OK_TIME == 0) {
                        OTA_RESPONSE_OK_TIME = 1;
                        return;
                    }
                    if (daulApply == APPLY_BOTH_EARBUD_IN_ONE && OTA_RESPONSE_OK_TIME == 1) {
                        OTA_RESPONSE_OK_TIME = 0;
                    } else {
                        if (daulApply == APPLY_BOTH_EARBUD_IN_TWO) {
                            if (daul_apply_change_response == 2 && daul_apply_change_response == 1) {
                                daul_apply_change_response = 0;
                                ota_response_ok = 0;
                                return;
                            }
                        }
                        if (daulApply == APPLY_BOTH_EARBUD_IN_TWO && ota_response_ok == 2
                                && daul_apply_change_response == 0) {
                            log("received 0x91", " dual_apply_change_response_check == 0");
                            daul_apply_change_response = 1;
                            return;
                        }
                        log("received 0x91", " 0 is fail");
                    }
                }
            } else if (ArrayUtil.startsWith(data, new byte[]{}) && data.length == 4
                    && daulApply == APPLY_BOTH_EARBUD_IN_TWO) {
                ota_done_flag = 0;
                onOtaSuccess();
                sendDelayedCommand(CMD_DISCONNECT, 200L);
                sendDelayedCommand(21, 0L);
            } else if (ArrayUtil.startsWith(data, new byte[]{}) && data.length == 4
                    && daulApply == APPLY_BOTH_EARBUD_IN_TWO) {
                ota_done_flag = 0;
                onOtaConfigFailed();
                sendDelayedCommand(CMD_DISCONNECT, 0L);
            } else if ((data[0] & 0xFF) == 0x93 && data.length == 2) {
                removeTimeout();
                if ((data[1] & 0xFF) == 1) {
                    if ((daulApply == APPLY_BOTH_EARBUD_IN_TWO || daulApply == APPLY_BOTH_EARBUD_IN_ONE)
                            && ota_done_flag == 1) {
                        ota_done_flag = 0;
                        onOtaSuccess();
                        sendDelayedCommand(CMD_DISCONNECT, 200L);
                        sendDelayedCommand(21, 0L);
                    } else {
                        if (daulApply == APPLY_BOTH_EARBUD_IN_TWO && ota_done_flag == 0) {
                            ota_done_flag = 1;
                            return;
                        }
                        if (daulApply == -1) {
                            onOtaSuccess();
                            sendDelayedCommand(CMD_DISCONNECT, 200L);
                            sendDelayedCommand(21, 0L);
                        } else {
                            onOtaSuccess();
                            sendDelayedCommand(CMD_DISCONNECT, 200L);
                            sendDelayedCommand(21, 0L);
                        }
                    }
                } else if ((data[1] & 0xFF) == 0) {
                    log("received 0x93", " 0 is fail");
                    if ((daulApply == APPLY_BOTH_EARBUD_IN_ONE || daulApply == APPLY_BOTH_EARBUD_IN_TWO)
                            && ota_done_flag == 0) {
                        ota_done_flag = 1;
                        return;
                    }
                    if ((daulApply == APPLY_BOTH_EARBUD_IN_ONE || daulApply == APPLY_BOTH_EARBUD_IN_TWO)
                            && ota_done_flag == 1) {
                        ota_done_flag = 0;
                        onOtaConfigFailed();
                        sendDelayedCommand(CMD_DISCONNECT, 0L);
                    } else {
                        if (daulApply == -1) {
                            onOtaConfigFailed();
                            sendDelayedCommand(CMD_DISCONNECT, 0L);
                            log("received 0x93", " 0 is fail");
                        } else {
                            onOtaConfigFailed();
                            sendDelayedCommand(CMD_DISCONNECT, 0L);
                            log("received 0x93", " 0 is fail");
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes one config packet per call in STATE_OTA_CONFIG; a failed write retries after 10 ms.
     * After the last packet a 5 s timeout closes the link unless the 0x87 result arrives first.
     * Once all packets have gone out, configDone lets CMD_LOAD_OTA_CONFIG be posted only once.
     */
    protected void sendOtaConfigNext() {
        synchronized (dataLock) {
            log("otaConfigNext mState", "" + connectState);
            if (otaConfigData == null)
                log("ConfigNext  ConfigData", "==null");
            if (connectState == STATE_OTA_CONFIG && otaConfigData != null) {
                if (configPacketIndex == otaConfigData.length) {
                    log(TAG, "otaConfigNext mOtaConfigPacketCount:" + configPacketIndex + " mOtaConfigData.length " + otaConfigData.length);
                    log(TAG, "otaConfigNext mOtaConfigPacketCount == mOtaConfigData.length");
                    if (configDone == 0) {
                        configDone = 1;
                        sendDelayedCommand(CMD_LOAD_OTA_CONFIG, 0L);
                    }
                } else {
                    log(TAG, "otaConfigNext " + configPacketIndex + "; " + otaConfigData.length + " mWritten = " + written);
                    configDone = 0;
                    boolean result = writeData(otaConfigData[configPacketIndex]);
                    if (!result) {
                        log(TAG, "otaConfigNext write failed");
                        sendDelayedCommand(CMD_OTA_CONFIG_NEXT, 10L);
                    } else {
                        configPacketIndex++;
                        if (configPacketIndex == otaConfigData.length) {
                            // The timeout is armed only after the last packet; earlier packets
                            // have no timeout of their own.
                            scheduleTimeout(R.string.ota_config_time_out, CMD_DISCONNECT, 5000L);
                        }
                    }
                }
            } else {
                log(TAG, "otaConfigNext mState != STATE_OTA_CONFIG || mOtaConfigData == null");
            }
        }
    }

    /**
     * Sends the packet at [packetsDone][packetRetry]. Nothing happens unless the state is
     * STATE_OTA_ING, data is loaded and blocks remain; legacy packing also waits for written.
     * After a write packetRetry advances and a timeout is armed, and a failed write retries after
     * 40 ms.
     */
    protected void sendOtaNext() {
        synchronized (dataLock) {
            log(TAG, "otaNext  -> daulApply :" + daulApply);
            log(TAG, "otaNext  -> mState :" + connectState);
            if (otaData == null)
                log(TAG, "otaNext:mOtaData == null");
            if (connectState != STATE_OTA_ING || otaData == null) {
                log(TAG, "otaNext  -> mState != STATE_OTA_ING || mOtaData == null ");
                return;
            }
            if (packetsDone >= otaData.length) {
                log(TAG, "otaNext -> mState != STATE_OTA_ING || mOtaData == null ");
                return;
            }
            log(TAG, "otaNext totalPacketCount = " + totalPackets + " ; " + "subCount " + packetsDone + "; " + packetRetry + "; " + otaData[packetsDone].length);
            if (!supportsNewProfile && !written) {
                log(TAG, "otaNext  -> (mSupportNewOtaProfile || mWritten) is false  " + supportsNewProfile + " ;" + written);
                return;
            }
            if (packetRetry < otaData[packetsDone].length) {
                byte[] roleSwitchData = {(byte) 0x95, 0x01};
                boolean result = false;
                // During a role switch (flag 1) only a dual earbud writes, and it sends 0x95 0x01
                // in place of data. With flag 1 and no dual earbud nothing is written or
                // rescheduled.
                if (roleSwitchFlag == 0 || roleSwitchFlag == 2) {
                    result = writeData(otaData[packetsDone][packetRetry]);
                } else if (roleSwitchFlag == 1 && isDualEarbud()) {
                    log("ROLE_SWITCH_FLAG", ArrayUtil.toHex(roleSwitchData));
                    result = writeData(roleSwitchData);
                }
                if (!result) {
                    log(TAG, "otaNext write failed , try to resend");
                    if (roleSwitchFlag == 0 || roleSwitchFlag == 2) {
                        sendDelayedCommand(CMD_OTA_NEXT, 40L);
                    } else if (roleSwitchFlag == 1 && isDualEarbud()) {
                        sendDelayedCommand(CMD_ROLE_SWITCH_ACK, 10L);
                    }
                } else {
                    // A role-switch write arms no timeout and doesn't advance packetRetry; the
                    // switch replies drive what follows.
                    if (roleSwitchFlag == 1 && isDualEarbud()) {
                        return;
                    }
                    // Legacy packing has no end marker, so the session counts as done as soon as
                    // the last block's packet has been written.
                    if (!supportsNewProfile && packetsDone == otaData.length - 1) {
                        onOtaSuccess();
                        return;
                    }
                    if (packetRetry == 0) {
                        log(TAG, "---------------------------------START--------------------------------------");
                        log(TAG, ">>START " + ArrayUtil.toHex(otaData[packetsDone][packetRetry]));
                    } else if (packetRetry == otaData[packetsDone].length - 1) {
                        log(TAG, "---------------------------------END--------------------------------------");
                        log(TAG, ">>END " + ArrayUtil.toHex(otaData[packetsDone][packetRetry]));
                    }
                    packetRetry++;
                    // After a block's last entry (for new-profile blocks the empty one) a 30 s
                    // timeout closes the link and stops unless an ack comes. Mid-block a 10 s
                    // timeout replays CMD_RESEND_MSG, which calls this method again. For a block
                    // [data, data, empty], the 10 s timeout follows packets 0 and 1 and the 30 s
                    // one follows the empty entry.
                    if (packetRetry == otaData[packetsDone].length) {
                        log(TAG, "otaNext:CMD_DISCONNECT");
                        removeTimeout();
                        scheduleTimeout(R.string.ota_time_out, CMD_DISCONNECT, 30000L);
                    } else {
                        log(TAG, "otaNext:CMD_RESEND_MSG");
                        removeTimeout();
                        scheduleTimeout(R.string.ota_time_out, CMD_RESEND_MSG, 10000L);
                    }
                }
            }
        }
    }

    /**
     * onWritten calls this with 100 ms. In the sending state it queues the next packet only for a
     * dual earbud or when no ack will come (old firmware, acks off). In the config state it always
     * queues the next config packet.
     */
    protected void scheduleOtaNext(long delay) {
        boolean isOld = (Boolean) ECS3001THelper.getPreference(getApplicationContext(), "left_key_firmware_type", Boolean.TRUE);
        boolean ackEnable = (Boolean) ECS3001THelper.getPreference(getApplicationContext(), "left_key_ack_enable",
                Boolean.TRUE);
        synchronized (dataLock) {
            if (connectState == STATE_OTA_ING) {
                if (isDualEarbud() || isOld && !ackEnable) {
                    sendDelayedCommand(CMD_OTA_NEXT, delay);
                }
            } else if (connectState == STATE_OTA_CONFIG) {
                sendDelayedCommand(CMD_OTA_CONFIG_NEXT, delay);
            }
        }
    }

    /**
     * Collects the 1032 raw bytes (0x400 * 129 / 128) of the version text in versionBuffer,
     * refusing a frame that would overflow it. It then removes each chunk's header byte into the
     * 1024-byte versionAscii and parses the text. Frames after the total are ignored.
     */
    protected void handleVersionPacket(byte[] version_content_byte) {
        version_content_byte_total_num = Integer.parseInt("0400", 16) * 129 / 128;
        if (versionReceivedCount < version_content_byte_total_num) {
            if (version_content_byte.length > Math.min(versionBuffer.length, version_content_byte_total_num) - versionReceivedCount) {
                log(TAG, "version packet exceeds expected length");
                return;
            }
            for (int i = 0; i < version_content_byte.length; i++) {
                versionBuffer[versionReceivedCount + i] = version_content_byte[i];
            }
            versionReceivedCount += version_content_byte.length;
            if (versionReceivedCount == version_content_byte_total_num) {
                // every 129-byte chunk starts with one header byte that is dropped
                for (int i = 0, j = 0; i < version_content_byte_total_num; i++) {
                    if (i % MAX_DATA_DICE > 0) {
                        versionAscii[j] = versionBuffer[i];
                        j++;
                    }
                }
                String _version_content_ascii_str = ArrayUtil.toASCII(versionAscii);
                parseVersionInfo(_version_content_ascii_str);
            }
        }
    }

    /**
     * Posts fields 8, 9 and 11 of the version text, then turns fields 8 and 9 into the address and
     * length of a flash read. The device id must fit in 4 bytes and the length in 2, or the method
     * returns without writing. After the write, flashInfoMode 1 sends the next 0x8A frames to
     * handleFlashContent.
     */
    protected void parseVersionInfo(String _version_content_ascii_str) {
        int index = _version_content_ascii_str.indexOf("");
        String versionInfo = _version_content_ascii_str.substring(0, index);
        versionInfo = versionInfo.replaceFirst("", "VERSION_INFO");
        String[] items = versionInfo.split("");
        if (items.length < 12) {
            log(TAG, "version info incomplete");
            return;
        }
        postVersionInfo(items[8] + "\n" + items[9] + "\n" + items[11] + "\n");
        String deviceId = items[8];

        deviceId = deviceId.substring(deviceId.indexOf("") + 4, deviceId.length());
        byte[] buf = new byte[2 + 4 + 2 + 2];
        byte[] byteDeviceId = ArrayUtil.hexStringToByte(deviceId);
        if (byteDeviceId.length > 4) {
            log(TAG, "device id too long");
            return;
        }
        for (int i = 0; i < byteDeviceId.length; i++) {
            buf[i + 2] = byteDeviceId[i];
        }
        buf[5] = 0x00;

        String flashAddress = items[9];
        flashAddress = flashAddress.substring(flashAddress.indexOf("") + 2, flashAddress.length());
        // An odd-length hex string gets a leading 0 so it converts to whole bytes, e.g. "400"
        // becomes "0400".
        if (flashAddress.length() % 2 > 0) {
            flashAddress = "0" + flashAddress;
        }
        byte[] byteflashAddress = ArrayUtil.hexStringToByte(flashAddress);
        if (byteflashAddress.length > 2) {
            log(TAG, "flash length field too long");
            return;
        }
        // The raw size includes one header byte per 128 payload bytes: "1000" is 4096 bytes, so
        // 4096 * 129 / 128 = 4128 raw bytes are expected and 4096 are kept.
        flash_content_byte_total_num = Integer.parseInt(flashAddress, 16) * 129 / 128;
        flash_content_byte_raw = new byte[flash_content_byte_total_num];
        flash_content_byte = new byte[Integer.parseInt(flashAddress, 16)];

        log(TAG, "flash_content_byte_total_num:" + flash_content_byte_total_num);

        for (int i = 0; i < byteflashAddress.length; i++) {
            buf[i + 6] = byteflashAddress[i];
        }

        try {
            buf[0] = (byte) 0x89;
            buf[1] = (byte) 0x01;
            writeData(buf);
            flashInfoMode = 1;
            flashWriteCount = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a fresh pass through MSG_BEGIN_OTA on the main thread, which sends the resume query
     * first.
     */
    protected void readyOta() {
        log(TAG, "readyOta  daulApply" + daulApply);
        handler.sendEmptyMessage(MSG_BEGIN_OTA);
    }

    /**
     * Removes every pending MSG_TIME_OUT, whatever command it carries. The file-info, resume and
     * version timeouts use other codes and need their own removeMessages calls.
     */
    protected void removeTimeout() {
        stateLock.lock();
        log(TAG, "removeTimeout");
        handler.removeMessages(MSG_TIME_OUT);
        stateLock.unlock();
    }

    private void placeholder() {
    }

    protected void onFlashInfoReady(int mode) {
    }

    /**
     * Returns false in this class, so every dual-earbud branch (reconnect after a role switch, the
     * 0x95 0x01 write, the forced next packet) takes its single-device side unless a subclass
     * overrides it.
     */
    protected boolean isDualEarbud() {
        return false;
    }

    /**
     * Runs every CMD_ step one at a time on the work thread. Most steps are dropped while
     * roleSwitchFlag is 1. Connect, disconnect, the loaders, the config load, the role-switch
     * steps, CMD_OTA_NEXT and CMD_BEGIN_OTA run regardless.
     */
    public class OtaHandler extends Handler {

        public OtaHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CMD_OTA_DFU:
                    state = OtaState.DfU;
                    refreshConnection();
                    break;
                case CMD_DISCONNECT:
                    releaseConnector();
                    break;
                case CMD_LOAD_FILE:
                    loadFile();
                    break;
                case CMD_START_OTA:
                    log("CMD_START_OTA", "CMD_START_OTA");
                    if (roleSwitchFlag == 0 || roleSwitchFlag == 2) {
                        startOta();
                    }
                    break;
                case CMD_OTA_NEXT:
                    log(TAG, "handleMessage CMD_OTA_NEXT");
                    // Any exception from sendOtaNext is caught and dropped so the work thread's
                    // loop keeps running.
                    try {
                        sendOtaNext();
                    } catch (Exception e) {
                    }
                    break;
                case CMD_SEND_FILE_INFO:
                    if (roleSwitchFlag == 0 || roleSwitchFlag == 2) {
                        sendFileInfo();
                    }
                    break;
                case CMD_LOAD_FILE_FOR_NEW_PROFILE:
                    loadFileForNewProfile();
                    break;
                case CMD_RESEND_MSG:
                    if (roleSwitchFlag == 0 || roleSwitchFlag == 2) {
                        log(TAG, "resend the msg");
                        sendDelayedCommand(CMD_OTA_NEXT, 0L);
                    }
                    break;
                case CMD_LOAD_FILE_FOR_NEW_PROFILE_LEGACY:
                    loadFileForNewProfileLegacy();
                    break;
                case CMD_RESUME_OTA_CHECK_MSG:
                    if (roleSwitchFlag == 0 || roleSwitchFlag == 2) {
                        log(TAG, "CMD_RESUME_OTA_CHECK_MSG");
                        sendResumeCheck();
                    }
                    break;
                case CMD_SEND_HW_INFO:
                    log(TAG, "CMD_SEND_HW_INFO");
                    if (roleSwitchFlag == 0 || roleSwitchFlag == 2) {
                        // Message 39 stops the session after 10 s unless a non-zero version reply
                        // removes it first.
                        handler.sendEmptyMessageDelayed(39, 10000L);
                        handleGetCurrentVersion();
                    }
                    break;
                case CMD_LOAD_OTA_CONFIG:
                    loadOtaConfig();
                    break;
                case CMD_START_OTA_CONFIG:
                    if (roleSwitchFlag == 0 || roleSwitchFlag == 2) {
                        startOtaConfig();
                    }
                    break;
                case CMD_OTA_CONFIG_NEXT:
                    if (roleSwitchFlag == 0 || roleSwitchFlag == 2) {
                        sendOtaConfigNext();
                    }
                    break;
                case CMD_READY_FLASH_CONTENT:
                    if (roleSwitchFlag == 0 || roleSwitchFlag == 2) {
                        prepareFlashContent(flashInfoMode);
                    }
                    break;
                case CMD_APPLY_THE_IMAGE_MSG:
                    if (roleSwitchFlag == 0 || roleSwitchFlag == 2) {
                        log("CMD_APPLY_THE_IMAGE_MSG", "CMD_APPLY_THE_IMAGE_MSG");
                        handleApplyTheImage();
                    }
                    break;
                case CMD_APPLY_CHANGE:
                    log("CMD_APPLY_CHANGE", "CMD_APPLY_CHANGE");
                    if (roleSwitchFlag == 0 || roleSwitchFlag == 2) {
                        handleChangeApply();
                    }
                    break;
                case CMD_OVERWRITING_CONFIRM:
                    log("CMD_OVERWRITING_CONFIRM", "CMD_OVERWRITING_CONFIRM ROLE_SWITCH_FLAG=" + roleSwitchFlag + ";ROLE_SWITCH_FLAG:" + roleSwitchFlag);
                    if (roleSwitchFlag == 0 || roleSwitchFlag == 2) {
                        log("CMD_OVERWRITING_CONFIRM", "CMD_OVERWRITING_CONFIRM");
                        handleConfirmOverwriting();
                    }
                    break;
                case CMD_GET_BUILD_INFO:
                    if (roleSwitchFlag == 0 || roleSwitchFlag == 2) {
                        requestBuildInfo("", "04");
                    }
                    break;
                case CMD_ORIGINAL_INFO:
                    if (roleSwitchFlag == 0 || roleSwitchFlag == 2) {
                        placeholder();
                    }
                    break;
                case CMD_FLASH_INFO:
                    if (roleSwitchFlag == 0 || roleSwitchFlag == 2) {
                        requestFlashInfo();
                    }
                    break;
                case CMD_ROLE_SWITCH_RECOONECT:
                    log("CMD_ROLE_SWITCH_RECOONECT", "CMD_ROLE_SWITCH_RECOONECT");
                    refreshConnection();
                    break;
                case CMD_ROLE_SWITCH_ACK:
                    log("CMD_ROLE_SWITCH_ACK", "handleCmdRoleSwitchAck");
                    handleRoleSwitchAck();
                    break;
                case CMD_ROLE_SWITCH_RECOONECT_TIMEOUT:
                    log("CMD_ROLE_SWITCH_RECOONECT_TIMEOUT", "handleCmdRoleSwitchReconnectTimeOut");
                    handleRoleSwitchTimeout();
                    break;
                // Posted on connect and after a non-zero version reply. It restores resume state
                // unless a new file was picked, in which case it starts clean. Modes −1 and 4 then
                // go through readyOta, and others through dispatchOtaStart.
                case CMD_BEGIN_OTA:
                    if (!pickNewFile) {
                        initPackState();
                    } else {
                        otaRunning = false;
                        pickNewFile = false;
                    }
                    if (daulApply != -1 && daulApply != 4) {
                        dispatchOtaStart();
                    } else {
                        readyOta();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Lets a bound client in the same process reach this instance to call setDevice,
     * setCallbackHandler and startConnect.
     */
    public class OtaBinder extends Binder {
        public ES901LeftOtaService getService() {
            return ES901LeftOtaService.this;
        }
    }

    /**
     * Only WAIT (set by stopOtaTask) and DfU (set by CMD_OTA_DFU) are assigned in this class.
     */
    public enum OtaState {
        WAIT,
        DOWNLOAD,
        DfU,
        SCAN,
        BURN,
        SUCCESS
    }
}
