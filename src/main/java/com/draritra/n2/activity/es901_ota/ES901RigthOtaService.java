/*
 * Runs an over-the-air firmware upgrade of earbuds as an Android Service. It connects through an
 * ECS3001TSppConnector, reads image paths and options from preferences through ECS3001THelper,
 * splits the image into framed packets, streams them, and reacts to the device's replies in
 * onReceive. OtaHandler runs the CMD_* steps on a HandlerThread, and dispatchHandler runs the
 * MSG_* timeouts and forwards progress to an optional UI Handler. A run goes connect,
 * CMD_OTA_INIT_MODE, a resume check, then either a file-info frame or a resume at a stored
 * section, then a config block, the image sections, and finally apply and confirm frames. Progress
 * and mode live in shared fields that onReceive and the senders change under stateLock, while
 * preferences keep what a later connection needs to resume.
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
import com.draritra.n2.activity.ecs3001t_ota.ECS3001TSppConnector;
import com.priderio.life.R;

import com.priderio.common.HexUtils2;
import com.priderio.common.Logger2;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Extends Service so a client binds through LocalBinder and drives it with setDevice,
 * setUiHandler, resumeOrStartOta and startRoleSwitch. Implements ConnectCallback so the connector
 * reports link changes through onConnectionStateChanged and incoming frames through onReceive.
 */
public class ES901RigthOtaService extends Service implements ConnectCallback{

    /**
     * Besides prefixing every log line, this also names the HandlerThread created in initThreads.
     */
    private static String logTag = ES901RigthOtaService.class.getSimpleName();
    /**
     * Section acks the device sends. onReceive treats ackPatternA (0x11 0x22) as "move to the next
     * section". It treats ackPatternB (0x33 0x44) as "send the current section again from its
     * first frame".
     */
    protected static final byte ACK_CODE_A = 0x11;
    protected static final byte ACK_CODE_B = 0x22;
    protected static final byte ACK_CODE_C = 0x33;
    protected static final byte ACK_CODE_D = 0x44;
    protected static final byte[] ackPatternA = new byte[]{ACK_CODE_A, ACK_CODE_B};
    protected static final byte[] ackPatternB = new byte[]{ACK_CODE_C, ACK_CODE_D};
    /**
     * MSG_* codes are handled by dispatchHandler. The timeout codes among them carry, in arg2, the
     * CMD_* step to run when they fire.
     */
    protected static final int MSG_UPDATE_INFO = 0;
    protected static final int MSG_UPDATE_PROGRESS = 1;
    protected static final int MSG_SEND_TIME_OUT = 2;
    protected static final int MSG_SEND_INFO_TIME_OUT = 3;
    protected static final int MSG_UPDATE_RESULT_INFO = 4;
    protected static final int MSG_UPDATE_VERSION = 5;
    protected static final int MSG_UPDATE_OTA_DAUL_FILE_INFO = 6;
    protected static final int MSG_UPDATE_OTA_DAUL_HAVEFILE = 7;
    protected static final int MSG_UPDATE_BT_CONNECTED_ADDRESS = 8;
    protected static final int MSG_UPDATE_BT_CONNECTED_NAME = 9;
    protected static final int MSG_GET_FIREWARE_VERSION_TIME_OUT = 16;
    protected static final int MSG_GET_FIREWARE_VERSION_RETRY_LIMIT = 17;
    protected static final int MSG_POST_FLASH_INFO = 19;
    protected static final int MSG_UPDATE_FLASH_VERSION_INFO = 20;
    protected static final int MSG_CLEAR_RECORD = 21;
    protected static final int MSG_UPDATE_OTA_DAUL_READY = 22;
    protected static final int MSG_UPDATE_OTA_DAUL_RESET = 23;
    protected static final int MSG_UPDATE_TIMEOUT = 24;
    protected static final int MSG_UPDATE_OTA_DAUL_OK = 25;
    protected static final int MSG_POST_ROLE_SWITCH_CLEAR_FLAG = 32;
    protected static final int MSG_POST_SEND_OTA_INFO = 33;
    protected static final int MSG_ROLE_SWITCH_MSG_RECEIVED = 35;
    protected static final int MSG_POST_SWITCH_ACK_TIME_OUT = 37;
    protected static final int MSG_POST_GET_FIREWARE_VERSION_STRING = 39;
    /**
     * CMD_* codes are steps run by OtaHandler on handlerThread. Most are posted through
     * postCommand, which first removes any pending copy of the same step.
     */
    protected static final int CMD_READY_OTA = 128;
    protected static final int CMD_OTA = 129;
    protected static final int CMD_LOAD_FILE = 130;
    protected static final int CMD_START_OTA = 131;
    protected static final int CMD_SEND_OTA = 132;
    protected static final int CMD_SEND_FILE_INFO = 133;
    protected static final int CMD_LOAD_FILE_FOR_NEW_PROFILE = 134;
    protected static final int CMD_RESEND_MSG = 136;
    protected static final int CMD_LOAD_FILE_FOR_NEW_PROFILE_LEGACY = 137;
    protected static final int CMD_RESUME_OTA_CHECK_MSG = 140;
    protected static final int CMD_SEND_HW_INFO = 142;
    protected static final int CMD_LOAD_OTA_CONFIG = 144;
    protected static final int CMD_START_OTA_CONFIG = 145;
    protected static final int CMD_OTA_CONFIG_NEXT = 146;
    protected static final int CMD_READY_FLASH_CONTENT = 147;
    protected static final int CMD_APPLY_THE_IMAGE = 153;
    protected static final int CMD_APPLY_CHANGE = 154;
    protected static final int CMD_OVERWRITING_CONFIRM = 155;
    protected static final int CMD_GET_BUILD_INFO_ADDRESS = 156;
    protected static final int CMD_STEP_NOOP = 157;
    protected static final int CMD_GET_FLASH_INFO = 158;
    protected static final int CMD_ROLE_SWITCH_RECOONECT = 159;
    protected static final int CMD_ROLE_SWITCH_ACK = 160;
    protected static final int CMD_ROLE_SWITCH_RECOONECT_TIMEOUT = 161;
    protected static final int CMD_OTA_INIT_MODE = 162;
    /**
     * Values of earbudSide, set from byte 5 of the version reply: 1 is left, 2 is right, and
     * anything else is unassigned. In the two-step way, the side decides whether the loaders pick
     * the opposite earbud's image path or the connected earbud's own path.
     */
    protected static final int CONNECT_MODE_IN_NO_ASSIGNED = 0;
    protected static final int CONNECT_MODE_IN_LEFT = 1;
    protected static final int CONNECT_MODE_IN_RIGHT = 2;
    /**
     * Second byte of the 0x90 apply frame. Left is 0x01 and right is 0x10. Both is 0x11, the two
     * bits together.
     */
    protected static final int APPLY_CODE_NULL = 0;
    protected static final int APPLY_CODE_LEFT = 1;
    protected static final int APPLY_CODE_RIGHT = 16;
    protected static final int APPLY_CODE_BOTH = 17;
    /**
     * Upgrade ways held in applyMode and upgradeWay and stored under SHARED_KEY_UPGRADE_WAY. The
     * code also uses -1 next to these six values. Both -1 and the stereo value make
     * CMD_OTA_INIT_MODE and startRoleSwitchOta choose readyOta instead of resumeOtaOrApply.
     */
    protected static final int APPLY_BOTH_EARBUD_IN_LEFT = 0;
    protected static final int APPLY_BOTH_EARBUD_IN_RIGHT = 1;
    protected static final int APPLY_BOTH_EARBUD_IN_ONE = 2;
    protected static final int APPLY_BOTH_EARBUD_IN_TWO = 3;
    protected static final int APPLY_BOTH_EARBUD_IN_STEREO = 4;
    protected static final int APPLY_BOTH_EARBUD_NULL = 5;
    /**
     * Values of roleSwitchFlag; 0 means no switch. While the flag is RECEIVING, OtaHandler skips
     * most device steps and link drops are not reported. SENDING lets those steps run again.
     */
    protected static final int ROLE_SWITCH_RECEIVING_FLAG = 1;
    protected static final int ROLE_SWITCH_SENDING_FLAG = 2;
    /**
     * Values of otaState. sendNextOtaPacket acts only in STATE_OTA_ING, sendNextOtaConfig only in
     * STATE_OTA_CONFIG, and resumeOtaOrApply only in STATE_OTA_CONNECT.
     */
    protected static final int STATE_IDLE = 0;
    protected static final int STATE_OTA_CONNECTING = 1;
    protected static final int STATE_OTA_CONNECT = 2;
    protected static final int STATE_DISCONNECTED = 4;
    protected static final int STATE_OTA_ING = 5;
    protected static final int STATE_OTA_FAILED = 6;
    protected static final int STATE_OTA_CONFIG = 7;
    /**
     * Preference keys read and written through ECS3001THelper. They outlive the connection, so a
     * broken upgrade can be resumed later from the stored way, step, image CRC, section size and
     * MTU.
     */
    public static final String SHARED_KEY_FILE_PATH = "right_ota_file";
    public static final String SHARED_KEY_FILE_PATH_DAUL_LEFT = "right_ota_file_daul_left";
    public static final String SHARED_KEY_FILE_PATH_DAUL_RIGHT = "right_ota_file_daul_right";
    public static final String SHARED_KEY_MTU_RESUME = "right_ota_mtu_resume";
    public static final String SHARED_KEY_OTA_PACKET_RANDOM_CODE = "right_ota_resume_vertify_random_code";
    public static final String SHARED_KEY_OTA_PACKET_RANDOM_CODE_RIGHT = "right_key_resume_vertify_random_code_right";
    public static final String SHARED_KEY_ACK_ENABLE = "right_key_ack_enable";
    public static final String SHARED_KEY_FILE_IMAGE_SIZE_CRC = "right_key_file_image_size_crc";
    public static final String SHARED_KEY_PACK_NUM = "right_key_pack_num";
    public static final String SHARED_KEY_UPGRADE_STEP = "right_key_ota_upgrade_step";
    public static final String SHARED_KEY_UPGRADE_WAY = "right_key_ota_upgrade_way";
    public static final String SHARED_KEY_FIRMWARE_TYPE = "right_key_firmware_type";
    public static final String SHARED_KEY_CLEAR_USER_DATA = "right_ota_config_clear_user_data";
    public static final String SHARED_KEY_UPDATE_BT_ADDRESS = "right_ota_config_update_bt_address";
    public static final String SHARED_KEY_UPDATE_BT_NAME = "right_ota_config_update_bt_name";
    public static final String SHARED_KEY_UPDATE_BLE_ADDRESS = "right_ota_config_update_ble_address";
    public static final String SHARED_KEY_UPDATE_BLE_NAME = "right_ota_config_update_ble_name";
    public static final String SHARED_KEY_UPDATE_BT_ADDRESS_VALUE = "right_ota_config_update_bt_address_value";
    public static final String SHARED_KEY_UPDATE_BT_NAME_VALUE = "right_ota_config_update_bt_name_value";
    public static final String SHARED_KEY_UPDATE_BLE_ADDRESS_VALUE = "right_ota_config_update_ble_address_value";
    public static final String SHARED_KEY_UPDATE_BLE_NAME_VALUE = "right_ota_config_update_ble_name_value";
    /**
     * Buffers for flash reads. Each *Buffer array receives raw 129-byte blocks, and the matching
     * *Data array keeps the 128 bytes left in each block once its first byte is dropped.
     */
    private byte[] flashContentBuffer;
    private byte[] flashContentData;
    private byte[] flashInfoBuffer;
    private byte[] flashInfoData;
    private ECS3001TSppConnector connector;
    protected BluetoothDevice device;
    /**
     * Written by onReceive from the version reply. Read on the OTA thread when a loader picks
     * which stored image path to open.
     */
    protected volatile int earbudSide = CONNECT_MODE_IN_NO_ASSIGNED;
    protected OtaHandler otaHandler;
    protected HandlerThread handlerThread;
    private UpgradeStatus upgradeStatus;
    /**
     * True while an upgrade is under way or can be resumed. When it is false, resumeOtaOrApply
     * starts fresh through MSG_UPDATE_OTA_DAUL_READY instead of sending an apply frame.
     */
    private boolean otaRunning = false;
    /**
     * Step of the two-step way, as last read back for a resume. resumeOtaOrApply treats 1 as
     * "continue with the connected earbud's image" and any other value as "start at step 0". -1
     * means nothing is saved.
     */
    private int savedUpgradeStep = -1;
    /**
     * The stored way used when restoring a run. initOtaMode, initResumeMode and the 0x8d resume
     * branch copy it into applyMode.
     */
    private int upgradeWay = APPLY_BOTH_EARBUD_NULL;
    protected volatile int otaState = STATE_IDLE;
    /**
     * Image split for sending: otaData[section][frame] is one frame. loadFile makes one frame per
     * section. The new-profile loaders end each section with an empty array and add a last section
     * holding the single byte 0x88. subIndex and subPacketIndex point at the next frame to send,
     * and progress is subIndex * 100 / otaData.length.
     */
    protected byte[][][] otaData;
    protected long startTime;
    /**
     * Set by resetOtaSession or setCancelled. While it is true, sendData writes nothing and
     * reconnectIfActive does not connect.
     */
    protected boolean cancelled = false;
    /**
     * subIndex selects the section and subPacketIndex the frame inside it. Section acks reset
     * subPacketIndex to 0, and a resume sets subIndex from the device's byte offset.
     */
    protected int subIndex = 0;
    protected int subPacketIndex = 0;
    /**
     * Set by the new-profile loaders and cleared by loadFile. When it is false, sendNextOtaPacket
     * checks written before sending and calls onOtaSuccess itself after the last section. When it
     * is true, the end of the run comes from device replies.
     */
    protected boolean supportNewProfile = false;
    /**
     * Lock held by onReceive, sendNextOtaPacket, sendNextOtaConfig and scheduleNextPacket. It
     * keeps a device reply and a send from changing the transfer indexes at the same time.
     */
    protected Object stateLock = new Object();
    protected volatile boolean written = true;
    protected long failCount = 0;
    /**
     * Size in bytes of the image last read by computeImageCrc or sendFileInfo, counting its last 4
     * bytes. The result text divides it by the seconds taken, and a value of 0 makes onOtaFailed
     * report "Disconnected".
     */
    protected long imageSize = 0;
    protected int versionRetryCount = 0;
    protected int totalCount = 0;
    protected int failureCount = 0;
    /**
     * Counts 0x84 04 replies. The first two each reload the image, the third gives up, and the
     * count then starts again at 0.
     */
    protected int resendCount = 0;
    /**
     * The current upgrade way. It selects the image path, the apply code, and how replies are
     * handled. -1 and APPLY_BOTH_EARBUD_IN_STEREO mean no per-earbud handling.
     */
    private int applyMode = APPLY_BOTH_EARBUD_NULL;
    private byte applyCode = APPLY_CODE_NULL;
    /**
     * Step of the two-step way. 0 sends the image for the earbud that is not connected, 1 the
     * image for the connected one, and 2 follows once both are done. -1 means the way is not in
     * use.
     */
    private int daulStep = -1;
    /**
     * 0 or 1 makes the loaders read the single SHARED_KEY_FILE_PATH; any other value picks a
     * per-side path from applyMode. A version reply sets it to 1 for a single device and to 2 when
     * it names a side. getPacketSize caps frames at 661 bytes for 1 and at 512 otherwise.
     */
    private int fileMode = 0;
    /**
     * Pairs replies in APPLY_BOTH_EARBUD_IN_ONE. The first of two matching replies sets it to 1
     * and returns, and the second one acts and sets it back to 0. handleApplyTheImage sets it to
     * -1 while only one side is addressed; then neither case matches and replies take the common
     * path.
     */
    private int dualResponseStep = 0;
    /**
     * Pairs the 0x91 replies that follow CMD_APPLY_CHANGE in the two-step way. The first reply
     * sets it to 1, and the second confirms overwriting and clears it.
     */
    private int applyResponseCheck = 0;
    private String loadedFilePath = "";
    /**
     * Set to 1 once the first image of the two-step way is done and to 2 once CMD_APPLY_CHANGE is
     * posted. 0x91 01 replies confirm overwriting only while it is 2.
     */
    private int dualChangeStep = 0;
    /**
     * Pairs 0x93 replies: a first reply that the way must wait on sets it to 1, and the next reply
     * decides and clears it.
     */
    private int applyRetry = 0;
    /**
     * Number of bytes received so far into flashContentBuffer. Reset when a flash-content read
     * starts.
     */
    private int flashInfoOffset = 0;
    private int flashContentTotal = 0;
    private int versionInfoOffset = 0;
    private int versionInfoTotal = 0;
    /**
     * Routes 0x8a data frames. 2 (the start) goes to handleFlashInfoAck, 0 to
     * handleVersionInfoPacket, 1 to handleFlashContentPacket and 10 to handleFlashInfoPacket.
     * handleFlashInfoAck moves the stage to 0, and handleVersionInfo moves it to 1.
     */
    private int infoStage = 2;
    /**
     * 0 when no role switch is under way; otherwise ROLE_SWITCH_RECEIVING_FLAG or
     * ROLE_SWITCH_SENDING_FLAG. Cleared by onOtaSuccess, resetOtaSession and startRoleSwitchOta.
     */
    private int roleSwitchFlag = 0;
    /**
     * 0x408 = 1032 bytes, which is 1024 * 129 / 128: the raw size of eight 129-byte blocks.
     * versionInfoBytes holds the 1024 bytes left once the first byte of each block is dropped.
     */
    private byte[] versionInfoBuffer = new byte[0x0400 + 8];
    private byte[] versionInfoBytes = new byte[0x0400];
    /**
     * Progress of the side-by-side resume check in APPLY_BOTH_EARBUD_IN_ONE. 0 is the first side,
     * 1 the second, and 2 means both have answered. -1 means it is not in use.
     */
    private int resumeVerifyStep = -1;
    /**
     * Byte offsets reported by the two 0x8d replies in APPLY_BOTH_EARBUD_IN_ONE: A from the first
     * side, B from the second. A resume happens only when both are equal and nonzero and the image
     * CRC still matches.
     */
    private int resumeCheckValueB = 0;
    private int resumeCheckValueA = 0;
    /**
     * Section length in bytes, set by loadFileForNewProfile and read back from
     * SHARED_KEY_PACK_NUM. A resume turns the device's byte offset into a section index as offset
     * / packNum. initOtaMode treats a stored 0 as "no transfer under way".
     */
    private int packNum = 1;
    /**
     * Set by MSG_UPDATE_OTA_DAUL_RESET. It makes CMD_OTA_INIT_MODE and startRoleSwitchOta skip
     * restoring a stored run and start fresh. CMD_OTA_INIT_MODE and the 0x95 replies clear it
     * again.
     */
    private boolean pickNewFile = false;
    /**
     * flashInfoLength first holds the requested size (0x3000) so that flashInfoCapacity can be
     * computed. Once prepareFlashContent resets it, it counts the bytes received into
     * flashInfoBuffer, up to flashInfoCapacity.
     */
    private int flashInfoLength = 0;
    private int flashInfoCapacity = 0;
    protected int configPacketIndex = 0;
    /**
     * Config block split into frames by loadOtaConfig. configPacketIndex is the next frame to
     * send.
     */
    protected byte[][] otaConfigData;
    protected int totalPacketCount = 0;
    /**
     * Makes sendNextOtaConfig post CMD_LOAD_OTA_CONFIG only once after the last frame. Sending any
     * config frame clears it.
     */
    private int configSent = 0;
    /**
     * Payload limit taken from bytes 9 and 10 of the file-info reply, little endian. It is saved
     * under SHARED_KEY_MTU_RESUME, and a resume restores it before reloading the config block.
     */
    protected int mtu;
    protected byte[] resumeRequest;
    private int progressPercent = 0;
    private IBinder binder = new LocalBinder();
    /**
     * Optional Handler of the bound client. postUiMessage and sendUiMessage drop everything while
     * it is null.
     */
    private Handler uiHandler;
    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that creates
     * the service. Timeouts posted here from the OTA thread therefore fire on that thread, and
     * their effects return to the OTA thread through postCommand.
     */
    private Handler dispatchHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_INFO:
                    logMessage(logTag, "MSG_UPDATE_INFO");
                    break;
                case MSG_UPDATE_PROGRESS:
                    logMessage(logTag, "MSG_UPDATE_PROGRESS");
                    // Progress arrives as an Integer in obj and is passed on to the UI Handler as
                    // code 1212 with the same value.
                    progressPercent = (Integer) msg.obj;
                    Message message = new Message();
                    message.obj = progressPercent;
                    message.what = 1212;
                    sendUiMessage(message, 0);
                    break;
                // Posted by sendTimeout and sendFileInfo with the step to run on expiry in arg2.
                // Expiry runs that step. Unless the step is CMD_RESEND_MSG, expiry also sends
                // MSG_POST_ROLE_SWITCH_CLEAR_FLAG, which ends in returnToIdle and a closed
                // connector.
                case MSG_SEND_TIME_OUT:
                case MSG_SEND_INFO_TIME_OUT:
                    postCommand(msg.arg2, 0);
                    if (msg.arg2 != CMD_RESEND_MSG) {
                        dispatchHandler.sendEmptyMessage(MSG_POST_ROLE_SWITCH_CLEAR_FLAG);
                    }
                    break;
                case MSG_UPDATE_RESULT_INFO:
                    logMessage(logTag, "MSG_UPDATE_RESULT_INFO");
                    break;
                case MSG_UPDATE_VERSION:
                    logMessage(logTag, "MSG_UPDATE_VERSION");
                    break;
                case MSG_UPDATE_OTA_DAUL_FILE_INFO:
                    logMessage(logTag, "MSG_UPDATE_OTA_DAUL_FILE_INFO");
                    // Reached through postOtaFileInfo, for example from MSG_UPDATE_OTA_DAUL_RESET
                    // with an empty string. setupApplyMode derives applyCode and daulStep from the
                    // current applyMode.
                    setupApplyMode();
                    break;
                case MSG_UPDATE_OTA_DAUL_HAVEFILE:
                    logMessage(logTag, "MSG_UPDATE_OTA_DAUL_FILE_INFO");
                    msg.obj.toString().equals("true");
                    break;
                case MSG_UPDATE_BT_CONNECTED_ADDRESS:
                    logMessage(logTag, "MSG_UPDATE_BT_CONNECTED_ADDRESS");
                    break;
                case MSG_UPDATE_BT_CONNECTED_NAME:
                    logMessage(logTag, "MSG_UPDATE_BT_CONNECTED_NAME");
                    break;
                // Fires 3 s after handleGetCurrentVersion unless the version reply removed it. The
                // device is then handled as a stereo one, and that way is saved for the next
                // connection.
                case MSG_GET_FIREWARE_VERSION_TIME_OUT:
                    logMessage("MSG_GET_FIREWARE_VERSION_TIME_OUT", "reGetVersionTimes " + versionRetryCount);
                    versionRetryCount = 0;
                    applyMode = APPLY_BOTH_EARBUD_IN_STEREO;
                    ECS3001THelper.putPreference(ES901RigthOtaService.this, SHARED_KEY_UPGRADE_WAY,
                            APPLY_BOTH_EARBUD_IN_STEREO);
                    dispatchHandler.sendEmptyMessage(MSG_UPDATE_OTA_DAUL_OK);
                    break;
                // Fires 10 s after sendResumeDataRequest unless a 0x8d reply removed it. arg2
                // carries CMD_SEND_FILE_INFO, so a missing resume answer falls back to announcing
                // the whole image.
                case MSG_GET_FIREWARE_VERSION_RETRY_LIMIT:
                    postCommand(msg.arg2, 0);
                    break;
                // Fresh start. Progress goes to 0 and the resume check frame is sent. The start
                // time is recorded for the result text, and otaRunning is set so a later
                // resumeOtaOrApply takes the apply route.
                case MSG_UPDATE_OTA_DAUL_READY:
                    postProgress(0);
                    postCommand(CMD_RESUME_OTA_CHECK_MSG, 0);
                    startTime = System.currentTimeMillis();
                    postInfo(getLogTag() + "\n" + "begin time:" + getCurrentTimeString());
                    otaRunning = true;
                    break;
                // Drops the pending run. The empty file info makes setupApplyMode run, and
                // pickNewFile makes the next CMD_OTA_INIT_MODE skip initOtaMode.
                case MSG_UPDATE_OTA_DAUL_RESET:
                    postOtaFileInfo("");
                    otaRunning = false;
                    pickNewFile = true;
                    break;
                // The connect timeout, the role-switch messages, the switch ack timeout and the 10
                // s version timer all end the session the same way.
                case MSG_UPDATE_TIMEOUT:
                case MSG_POST_ROLE_SWITCH_CLEAR_FLAG:
                case MSG_ROLE_SWITCH_MSG_RECEIVED:
                case MSG_POST_SWITCH_ACK_TIME_OUT:
                case MSG_POST_GET_FIREWARE_VERSION_STRING:
                    returnToIdle();
                    break;
                // Sent by onOtaSuccess; the UI receives it as code 1207.
                case MSG_POST_SEND_OTA_INFO:
                    postUiMessage(1207, 0);
                    break;
                default:
                    break;
            }
        }

    };
    /**
     * Held only inside sendTimeout, so it serializes callers of that method and nothing else.
     */
    private Lock sendLock = new ReentrantLock();

    /**
     * Decides whether a stored run can be resumed. For the per-earbud ways it also copies the way
     * into applyMode, and for the two-step way the saved step into daulStep. Each branch needs its
     * stored path or paths, and the two-step way also needs a saved step other than -1. With
     * upgradeWay set to the stereo value first, no branch applies and the result is true.
     */
    private boolean checkResumeState() {
        upgradeWay = APPLY_BOTH_EARBUD_IN_STEREO;
        logMessage("checkResumeState",upgradeWay+"");
        if (upgradeWay == APPLY_BOTH_EARBUD_NULL) {
            return false;
        } else if (upgradeWay == APPLY_BOTH_EARBUD_IN_ONE) {
            String left = (String) ECS3001THelper.getPreference(this,
                    SHARED_KEY_FILE_PATH_DAUL_LEFT, "");
            if (left == null) {
                return false;
            }
        } else if (upgradeWay == APPLY_BOTH_EARBUD_IN_TWO) {
            String left = (String) ECS3001THelper.getPreference(this,
                    SHARED_KEY_FILE_PATH_DAUL_RIGHT, "");
            if (left == null) {
                return false;
            }
            left = (String) ECS3001THelper.getPreference(this, SHARED_KEY_FILE_PATH_DAUL_LEFT, "");
            if (left == null) {
                return false;
            }
            savedUpgradeStep = (Integer) ECS3001THelper.getPreference(getApplicationContext(),
                    SHARED_KEY_UPGRADE_STEP, -1);
            if (savedUpgradeStep == -1) {
                return false;
            }
            applyMode = upgradeWay;
            daulStep = savedUpgradeStep;
        } else if (upgradeWay == APPLY_BOTH_EARBUD_IN_RIGHT) {
            String right = (String) ECS3001THelper.getPreference(this,
                    SHARED_KEY_FILE_PATH_DAUL_RIGHT, "");
            if (right == null) {
                return false;
            }
            applyMode = upgradeWay;
        } else if (upgradeWay == APPLY_BOTH_EARBUD_IN_LEFT) {
            String left = (String) ECS3001THelper.getPreference(this,
                    SHARED_KEY_FILE_PATH_DAUL_LEFT, "");
            if (left != null && !left.isEmpty()) {
                applyMode = upgradeWay;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads the firmware-type flag (default true) and passes it to connector.connect. A true
     * return moves to STATE_OTA_CONNECTING; whether the link comes up is reported later through
     * onConnectionStateChanged. Nothing is tried while cancelled.
     */
    private void checkFirmwareAndConnect() {
        boolean isFwsFivesDevice = (Boolean)ECS3001THelper.getPreference(getApplicationContext(), SHARED_KEY_FIRMWARE_TYPE, true);
        if (device != null) {
            logMessage("isOld", isFwsFivesDevice + device.getAddress());
        } else {
            logMessage("isOld", isFwsFivesDevice + ";mDevice==null");
        }
        if (!cancelled&&connector.connect(device, isFwsFivesDevice)) {
            onConnecting();
        }
    }

    /**
     * Creates a new SimpleDateFormat on each call, in the default locale and time zone. Used for
     * the begin and end lines of the result text.
     */
    public static String getCurrentTimeString() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(System.currentTimeMillis()));
    }


    /**
     * Builds the two-byte apply frame: 0x90 (-112), then applyCode. In the two-step way, step 0
     * addresses the earbud that is not connected and step 1 the connected one; with the left
     * earbud connected this gives 90 10 and then 90 01. In APPLY_BOTH_EARBUD_IN_ONE the resume
     * check goes left, right, then both, and only the last expects paired replies. Other ways keep
     * the code set by setupApplyMode or initOtaMode.
     */
    private void handleApplyTheImage() {
        logMessage(logTag, "handleApplyTheImage CMD_APPLY_THE_IMAGE_MSG");
        if (applyMode == APPLY_BOTH_EARBUD_IN_TWO && daulStep == 0) {
            if (earbudSide == CONNECT_MODE_IN_LEFT) {
                logMessage(logTag,
                        "daulApply == APPLY_BOTH_EARBUD_IN_TWO && daul_step == 0 mDaulConnectState == DAUL_CONNECT_LEFT");
                applyCode = APPLY_CODE_RIGHT;
            } else if (earbudSide == CONNECT_MODE_IN_RIGHT) {
                logMessage(logTag,
                        "daulApply == APPLY_BOTH_EARBUD_IN_TWO && daul_step == 0 mDaulConnectState == DAUL_CONNECT_RIGHT");
                applyCode = APPLY_CODE_LEFT;
            }
        } else if (applyMode == APPLY_BOTH_EARBUD_IN_TWO && daulStep == 1) {
            if (earbudSide == CONNECT_MODE_IN_LEFT) {
                logMessage(logTag,
                        "daulApply == APPLY_BOTH_EARBUD_IN_TWO && daul_step == 1 mDaulConnectState == DAUL_CONNECT_LEFT");
                applyCode = APPLY_CODE_LEFT;
            } else if (earbudSide == CONNECT_MODE_IN_RIGHT) {
                logMessage(logTag,
                        "daulApply == APPLY_BOTH_EARBUD_IN_TWO && daul_step == 1 mDaulConnectState == DAUL_CONNECT_RIGHT");
                applyCode = APPLY_CODE_RIGHT;
            }
        } else if (applyMode == APPLY_BOTH_EARBUD_IN_ONE && resumeVerifyStep == 0) {
            applyCode = APPLY_CODE_LEFT;
            dualResponseStep = -1;
        } else if (applyMode == APPLY_BOTH_EARBUD_IN_ONE && resumeVerifyStep == 1) {
            applyCode = APPLY_CODE_RIGHT;
            dualResponseStep = -1;
        } else if (applyMode == APPLY_BOTH_EARBUD_IN_ONE && resumeVerifyStep == 2) {
            applyCode = APPLY_CODE_BOTH;
            dualResponseStep = 0;
        }
        try {
            byte data[] = new byte[2];
            data[0] =-112;
            data[1] = applyCode;
            sendData(data);
            logMessage("handleApplyTheImage", ArrayUtil.toHex(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posted as CMD_APPLY_CHANGE once the second image of the two-step way is done. It sends the
     * same 0x90 frame with code 0x11 for both earbuds, and a pair of 0x91 replies to it then leads
     * to the overwrite confirmation.
     */
    public void handleChangeApply() {
        try {
            byte data[] = new byte[2];
            data[0] =-112;
            data[1] = APPLY_CODE_BOTH;
            sendData(data);
            logMessage("handleChangeApply", ArrayUtil.toHex(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The write result is only logged. sendNextOtaPacket posts this step 10 ms after a failed
     * write while a role switch is being received.
     */
    private void handleRoleSwitchAck() {
        logMessage("handleCmdRoleSwitchAck", "handleCmdRoleSwitchAck");
        byte data[] = new byte[0];
        boolean res = sendData(data);
        logMessage("handleCmdRoleSwitchAck", "res" + res);
    }

    /**
     * clear the role switch flag
     */
    private void clearRoleSwitchFlag() {
        roleSwitchFlag = 0;
    }

    /**
     * Runs on CMD_OVERWRITING_CONFIRM after an 0x83, 0x84 or 0x91 reply reports a finished image.
     * The write result is not checked.
     */
    public void handleConfirmOverwriting() {
        logMessage(logTag, "handleConfirmOverWriting");
        try {
            byte data[] = new byte[0];
            sendData(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the 10-byte read request: 0x89 0x01, then address bytes from offset 2 (none here),
     * then length bytes from offset 6. The buffers are sized first so replies have somewhere to
     * go. 0x3000 = 12288 data bytes arrive as 96 blocks of 129, so flashInfoCapacity = 12288 / 128
     * * 129 = 12384.
     */
    private void sendFlashInfoRequest() {
        byte data[] = new byte[10];
        byte[] flash_end = ArrayUtil.hexStringToByte("3000");
        flashInfoLength = 0x3000;
        flashInfoCapacity = flashInfoLength / 0x80 * 0x81;
        flashInfoBuffer = new byte[flashInfoCapacity];
        flashInfoData = new byte[flashInfoLength];
        for (int i = 0; i < flash_end.length; i++) {
            data[i + 6] = flash_end[i];
        }
        byte[] flash_addr_byte = new byte[0];
        for (int i = 0; i < flash_addr_byte.length; i++) {
            data[i + 2] = flash_addr_byte[i];
        }
        try {
            data[0] = (byte) 0x89;
            data[1] = 0x01;
            sendData(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the version and arms a 3 s MSG_GET_FIREWARE_VERSION_TIME_OUT, which the version
     * reply removes. CMD_SEND_HW_INFO also arms a 10 s MSG_POST_GET_FIREWARE_VERSION_STRING. The
     * version reply removes that one only when byte 5 is 0 and the version is above zero.
     */
    private void handleGetCurrentVersion() {
        logMessage(logTag, "handleGetCurrentVersion");
        try {
            byte data[] = new byte[0];
            boolean res = sendData(data);
            Message message = dispatchHandler.obtainMessage(MSG_GET_FIREWARE_VERSION_TIME_OUT);
            message.arg1 = R.string.old_ota_profile;
            message.arg2 = R.string.old_ota_profile;
            dispatchHandler.sendMessageDelayed(message, 3000);
            logMessage( "handleGetCurrentVersion", "" + res);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same 0x89 0x01 request layout as sendFlashInfoRequest. The start address and the length come
     * in as hex text and are converted by ArrayUtil.hexStringToByte. No receive buffers are sized
     * here.
     */
    private void sendBuildInfoAddress(String START_ADDRESS_TEMP, String flash_length_temp) {
        byte data[] = new byte[10];
        logMessage("length", flash_length_temp);
        byte[] flash_length = ArrayUtil.hexStringToByte(flash_length_temp);
        logMessage(logTag, "GetBuildInfoAddress flash_length =" + ArrayUtil.toHex(flash_length));
        for (int i = 0; i < flash_length.length; i++) {
            data[i + 6] = flash_length[i];
        }
        byte[] flash_start_addr = ArrayUtil.hexStringToByte(START_ADDRESS_TEMP);
        for (int i = 0; i < flash_start_addr.length; i++) {
            data[i + 2] = flash_start_addr[i];
        }
        try {
            data[0] = (byte) 0x89;
            data[1] = 0x01;
            sendData(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the 92-byte config block from the image tail and the preference options. It splits
     * the block into frames that start with 0x86 (-122) and then reports through
     * onLoadOtaConfigSuccessfully or onLoadOtaConfigFailed. The image path is chosen from
     * fileMode, applyMode, daulStep and earbudSide, as in the loaders. If no case fits, the method
     * returns without calling either callback.
     */
    private void loadOtaConfig() {
        FileInputStream fis = null;
        try {

            String path = "";
            if (fileMode == 1 || fileMode == 0) {
                String s = (String) ECS3001THelper.getPreference(this, SHARED_KEY_FILE_PATH, "");
                fis = new FileInputStream(s);
            } else if (applyMode == APPLY_BOTH_EARBUD_IN_LEFT) {
                path = (String) ECS3001THelper.getPreference(this, SHARED_KEY_FILE_PATH_DAUL_LEFT,
                        "");
                fis = new FileInputStream(path);
            } else if (applyMode == APPLY_BOTH_EARBUD_IN_RIGHT) {
                path = (String) ECS3001THelper.getPreference(this, SHARED_KEY_FILE_PATH_DAUL_RIGHT,
                        "");
                fis = new FileInputStream(path);
            } else if (applyMode == APPLY_BOTH_EARBUD_IN_ONE) {
                path = (String) ECS3001THelper.getPreference(this, SHARED_KEY_FILE_PATH_DAUL_LEFT,
                        "");
                fis = new FileInputStream(path);
            } else if (applyMode == APPLY_BOTH_EARBUD_IN_TWO && daulStep == 0) {
                if (earbudSide == CONNECT_MODE_IN_LEFT) {
                    path = (String) ECS3001THelper.getPreference(this,
                            SHARED_KEY_FILE_PATH_DAUL_RIGHT, "");
                    fis = new FileInputStream(path);
                } else if (earbudSide == CONNECT_MODE_IN_RIGHT) {
                    path = (String) ECS3001THelper.getPreference(this,
                            SHARED_KEY_FILE_PATH_DAUL_LEFT, "");
                    fis = new FileInputStream(path);
                }
                logMessage("daulApply==3 s 0", path);

            } else if (applyMode == APPLY_BOTH_EARBUD_IN_TWO && daulStep == 1) {
                if (earbudSide == CONNECT_MODE_IN_LEFT) {
                    path = (String) ECS3001THelper.getPreference(this,
                            SHARED_KEY_FILE_PATH_DAUL_LEFT, "");
                    fis = new FileInputStream(path);
                } else {
                    path = (String) ECS3001THelper.getPreference(this,
                            SHARED_KEY_FILE_PATH_DAUL_RIGHT, "");
                    fis = new FileInputStream(path);
                }
            } else {
                return;
            }
            loadedFilePath = path;
            int totalLength = fis.available();

            byte[] binBytes = new byte[totalLength];

            fis.read(binBytes, 0, totalLength);

            // Layout: byte 0 holds 88; bytes 4 to 6 come from the image tail; byte 8 holds the
            // option bits. Bytes 12 to 43 hold the BT name, 44 to 75 the BLE name, 76 to 81 the BT
            // address and 82 to 87 the BLE address. Bytes 88 to 91 hold a CRC-32 of bytes 0 to 87,
            // little endian. All other bytes stay zero.
            byte[] configBytes = new byte[92];
            configBytes[0] = 88;
            configBytes[1] = 0;
            configBytes[2] = 0;
            configBytes[3] = 0;
            configBytes[4] = binBytes[totalLength - 4];
            configBytes[5] = binBytes[totalLength - 3];
            configBytes[6] = binBytes[totalLength - 2];

            boolean isClearUserData = (boolean) ECS3001THelper.getPreference(this,
                    SHARED_KEY_CLEAR_USER_DATA, true);
            boolean isUpdateBtAddress = (boolean) ECS3001THelper.getPreference(this,
                    SHARED_KEY_UPDATE_BT_ADDRESS, false);
            boolean isUpdateBtName = (boolean) ECS3001THelper.getPreference(this,
                    SHARED_KEY_UPDATE_BT_NAME, false);
            boolean isUpdateBleAddress = (boolean) ECS3001THelper.getPreference(this,
                    SHARED_KEY_UPDATE_BLE_ADDRESS, false);
            boolean isUpdateBleName = (boolean) ECS3001THelper.getPreference(this,
                    SHARED_KEY_UPDATE_BLE_NAME, false);

            // Option bits: 1 clears user data (on by default), 2 sets the BT name, 4 the BLE name,
            // 8 the BT address and 0x10 the BLE address. For example, clearing data and renaming
            // BT gives 0x03.
            byte configType = 0;

            configType |= (isClearUserData ? 1 : 0);
            configType |= (isUpdateBtName ? 2 : 0);
            configType |= (isUpdateBleName ? 4 : 0);
            configType |= (isUpdateBtAddress ? 8 : 0);
            configType |= (isUpdateBleAddress ? 0x10 : 0);
            configBytes[8] = configType;

            // Names are taken as bytes in the platform default charset and cut at 32. A longer
            // name is therefore truncated instead of running into the next field.
            if (isUpdateBtName) {
                String name = (String) ECS3001THelper.getPreference(this,
                        SHARED_KEY_UPDATE_BT_NAME_VALUE, "");
                byte[] nameBytes = name.getBytes();
                int nameLen = nameBytes.length;
                if (nameLen > 32) {
                    nameLen = 32;
                }
                for (int i = 0; i < nameLen; i++) {
                    configBytes[12 + i] = nameBytes[i];
                }
            }
            if (isUpdateBleName) {
                String name = (String) ECS3001THelper.getPreference(this,
                        SHARED_KEY_UPDATE_BLE_NAME_VALUE, "");
                byte[] nameBytes = name.getBytes();
                int nameLen = nameBytes.length;
                if (nameLen > 32) {
                    nameLen = 32;
                }
                for (int i = 0; i < nameLen; i++) {
                    configBytes[44 + i] = nameBytes[i];
                }
            }
            // The address text is read as six hex pairs, stored in reverse: "A1B2C3D4E5F6" puts F6
            // at byte 76 and A1 at byte 81. Text shorter than 12 characters makes substring throw,
            // and the generic catch below takes it.
            if (isUpdateBtAddress) {
                String address = (String) ECS3001THelper.getPreference(this,
                        SHARED_KEY_UPDATE_BT_ADDRESS_VALUE, "");
                for (int i = 0; i < 6; i++) {
                    String subString = address.substring(2 * i, 2 * i + 2);
                    configBytes[81 - i] = (byte) Integer.valueOf(subString, 16).intValue();
                }
            }
            if (isUpdateBleAddress) {
                String address = (String) ECS3001THelper.getPreference(this,
                        SHARED_KEY_UPDATE_BLE_ADDRESS_VALUE, "");
                for (int i = 0; i < 6; i++) {
                    String subString = address.substring(2 * i, 2 * i + 2);
                    configBytes[87 - i] = (byte) Integer.valueOf(subString, 16).intValue();
                }
            }
            // CRC-32 of the first 88 bytes, stored least significant byte first.
            long crc = ArrayUtil.crc32(configBytes, 0, 88);
            configBytes[88] = (byte) crc;
            configBytes[89] = (byte) (crc >> 8);
            configBytes[90] = (byte) (crc >> 16);
            configBytes[91] = (byte) (crc >> 24);

            // One byte of each frame goes to the 0x86 marker, so each frame carries
            // getPacketSize(fileMode) - 1 config bytes. With fileMode 1 and no MTU yet that is
            // 660, and all 92 bytes fit in one 93-byte frame. An MTU of 50 gives 49 bytes per
            // frame: two frames of 50 and 44 bytes.
            int sizePerPacket = getPacketSize(fileMode) - 1;
            int packetTotalCount = (configBytes.length + sizePerPacket - 1) / sizePerPacket;
            otaConfigData = new byte[packetTotalCount][];
            int position = 0;
            for (int i = 0; i < packetTotalCount; i++) {
                int packetSize;
                if (position + sizePerPacket > configBytes.length) {
                    packetSize = configBytes.length - position;
                } else {
                    packetSize = sizePerPacket;
                }
                otaConfigData[i] = new byte[packetSize + 1];
                otaConfigData[i][0] = -122;
                System.arraycopy(configBytes, position, otaConfigData[i], 1, packetSize);
                position += packetSize;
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
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (otaConfigData != null) {
            logMessage(" loadOtaConfig mOtaConfigData ", otaConfigData.length + "");
            if (otaConfigData.length > 0) {
                logMessage("mOtaConfigData", "" + ArrayUtil.toHex(otaConfigData[0]));
            }
            onLoadOtaConfigSuccessfully();
        } else {
            onLoadOtaConfigFailed();
        }
    }

    /**
     * Recomputes the CRC-32 that sendFileInfo stored, for the image chosen the same way the
     * loaders choose it. The read length is the file size minus 4, rounded up to a multiple of
     * 256, read from the start in one call; positions past the end of the file stay zero. A
     * 1028-byte file gives 1024 and leaves out the last 4 bytes. A 1000-byte file also gives 1024,
     * covering the whole file plus 24 zeros. Returns 0 on open or read errors.
     */
    private long computeImageCrc() {
        FileInputStream fis = null;
        try {
            long crcData = 0;
            String path = "";
            if (fileMode == 1 || fileMode == 0) {
                String s = (String) ECS3001THelper.getPreference(this, SHARED_KEY_FILE_PATH, "");
                fis = new FileInputStream(s);
            } else if (applyMode == APPLY_BOTH_EARBUD_IN_LEFT) {
                path = (String) ECS3001THelper.getPreference(this, SHARED_KEY_FILE_PATH_DAUL_LEFT,
                        "");
                logMessage("daulApply==0", path);
                fis = new FileInputStream(path);
            } else if (applyMode == APPLY_BOTH_EARBUD_IN_RIGHT) {
                path = (String) ECS3001THelper.getPreference(this, SHARED_KEY_FILE_PATH_DAUL_RIGHT,
                        "");
                fis = new FileInputStream(path);
                logMessage("daulApply==1", path);
            } else if(applyMode == APPLY_BOTH_EARBUD_IN_ONE){
                path = (String) ECS3001THelper.getPreference(this,
                        SHARED_KEY_FILE_PATH_DAUL_LEFT, "");
                fis = new FileInputStream(path);
                logMessage("daulApply==2", path);
            }else if(applyMode == APPLY_BOTH_EARBUD_IN_TWO && daulStep == 0){
                if (earbudSide == CONNECT_MODE_IN_LEFT) {
                    path = (String) ECS3001THelper.getPreference(this,
                            SHARED_KEY_FILE_PATH_DAUL_RIGHT, "");
                    fis = new FileInputStream(path);
                } else if (earbudSide == CONNECT_MODE_IN_RIGHT) {
                    path = (String) ECS3001THelper.getPreference(this,
                            SHARED_KEY_FILE_PATH_DAUL_LEFT, "");
                    fis = new FileInputStream(path);
                }
                logMessage("daulApply==3 s 0", path);
            }else if(applyMode == APPLY_BOTH_EARBUD_IN_TWO && daulStep == 1){
                if (earbudSide == CONNECT_MODE_IN_LEFT) {
                    path = (String) ECS3001THelper.getPreference(this,
                            SHARED_KEY_FILE_PATH_DAUL_LEFT, "");
                    fis = new FileInputStream(path);
                } else {
                    path = (String) ECS3001THelper.getPreference(this,
                            SHARED_KEY_FILE_PATH_DAUL_RIGHT, "");
                    fis = new FileInputStream(path);
                    logMessage("daulApply==3 s 1", path);
                }
            }
            loadedFilePath = path;
            // imageSize keeps the full file size for the result text; only the local length is
            // trimmed and padded.
            int fileLength = fis.available();
            imageSize = fileLength;
            fileLength -= 4;
            if (fileLength % 0x100 > 0) {
                fileLength = (fileLength / 0x100 + 1) * 0x100;
            }
            byte[] imgBytes = new byte[fileLength];
            fis.read(imgBytes, 0, fileLength);
            crcData = ArrayUtil.crc32(imgBytes, 0, fileLength);
            return crcData;
        } catch (FileNotFoundException fe) {
            fe.printStackTrace();
            return 0;
        } catch (IOException ie) {
            ie.printStackTrace();
            return 0;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Maps applyMode to an apply code. Left or right addresses one side. APPLY_BOTH_EARBUD_IN_ONE
     * addresses both and clears the reply pairing and the resume-check state. The two-step way
     * starts at step 0. Other ways are left unchanged.
     */
    private void setupApplyMode() {
        if (applyMode == APPLY_BOTH_EARBUD_IN_LEFT) {
            String left = (String) ECS3001THelper.getPreference(this,
                    SHARED_KEY_FILE_PATH_DAUL_LEFT, "");
            applyCode = APPLY_CODE_LEFT;
            daulStep = -1;
        } else if (applyMode == APPLY_BOTH_EARBUD_IN_RIGHT) {
            String right = (String) ECS3001THelper.getPreference(this,
                    SHARED_KEY_FILE_PATH_DAUL_RIGHT, "");
            applyCode = APPLY_CODE_RIGHT;
            daulStep = -1;
        } else if (applyMode == APPLY_BOTH_EARBUD_IN_ONE) {
            String left = (String) ECS3001THelper.getPreference(getApplicationContext(),
                    SHARED_KEY_FILE_PATH_DAUL_LEFT, "");
            applyCode = APPLY_CODE_BOTH;
            daulStep = -1;
            dualResponseStep = 0;
            resumeVerifyStep = 0;
            resumeCheckValueB = 0;
            resumeCheckValueA = 0;
        } else if (applyMode == APPLY_BOTH_EARBUD_IN_TWO) {
            String left = (String) ECS3001THelper.getPreference(this,
                    SHARED_KEY_FILE_PATH_DAUL_LEFT, "");
            String right = (String) ECS3001THelper.getPreference(this,
                    SHARED_KEY_FILE_PATH_DAUL_RIGHT, "");
            daulStep = 0;
        }
    }

    /**
     * Runs on CMD_READY_FLASH_CONTENT once the device accepts a read request (0x89 0x01). It
     * zeroes the fill counter of the buffer the coming 0x8a frames go to: flashInfoOffset for
     * stage 1, flashInfoLength otherwise. flashInfoCapacity, computed earlier from
     * flashInfoLength, keeps the target size.
     */
    private void prepareFlashContent(int type) {
        logMessage("ReadyFlashContent", "" + type);
        if (type == 1) {
            flashInfoOffset = 0;
        } else {
            flashInfoLength = 0;
        }
    }

    /**
     * Continues after connecting when a way is set. With no run under way it starts fresh through
     * MSG_UPDATE_OTA_DAUL_READY; otherwise it sends the apply frame that fits the way. Does
     * nothing unless otaState is STATE_OTA_CONNECT, and nothing when applyMode is -1.
     */
    private void resumeOtaOrApply() {
        if (otaState == STATE_OTA_CONNECT) {
            if (applyMode == -1) {
                return;
            }
            if (!otaRunning) {
                daulStep = 0;
                dualResponseStep = 0;
                dispatchHandler.sendEmptyMessage(MSG_UPDATE_OTA_DAUL_READY);
            } else if (applyMode == APPLY_BOTH_EARBUD_IN_LEFT || applyMode == APPLY_BOTH_EARBUD_IN_RIGHT) {
                postCommand(CMD_APPLY_THE_IMAGE, 0);
            } else if (applyMode == APPLY_BOTH_EARBUD_IN_ONE) {
                // Restarts the side-by-side resume check at the first side, which addresses the
                // left earbud.
                resumeVerifyStep = 0;
                postCommand(CMD_APPLY_THE_IMAGE, 0);
            } else if (applyMode == APPLY_BOTH_EARBUD_IN_TWO) {
                // The saved step decides where to continue: 1 continues with the connected
                // earbud's image, and any other value starts again with the opposite earbud's
                // image.
                daulStep = savedUpgradeStep;
                if (daulStep == 1) {
                    dualChangeStep = 1;
                } else {
                    daulStep = 0;
                    dualChangeStep = 0;
                }
                postCommand(CMD_APPLY_THE_IMAGE, 0);
            }
        }
    }

    /**
     * Restores run state from the stored way in upgradeWay. Each listed way copies itself into
     * applyMode and sets its apply code, where it has one. otaRunning ends up true only when
     * SHARED_KEY_PACK_NUM holds a nonzero section size. For the left way, applyMode is set only
     * after that check, so with no section size it keeps its old value. APPLY_BOTH_EARBUD_NULL
     * changes nothing.
     */
    private void initOtaMode() {
        if (upgradeWay == APPLY_BOTH_EARBUD_IN_TWO
                || upgradeWay == APPLY_BOTH_EARBUD_IN_LEFT
                || upgradeWay == APPLY_BOTH_EARBUD_IN_RIGHT
                || upgradeWay == APPLY_BOTH_EARBUD_IN_ONE) {
            if (upgradeWay == APPLY_BOTH_EARBUD_IN_LEFT) {
                packNum = (Integer) ECS3001THelper.getPreference(this, SHARED_KEY_PACK_NUM, 0);
                if (packNum == 0) {
                    otaRunning = false;
                    return;
                }
                otaRunning = true;
                otaRunning = true;
                applyCode = APPLY_CODE_LEFT;
                applyMode = upgradeWay;
            } else if (upgradeWay == APPLY_BOTH_EARBUD_IN_ONE) {
                resumeCheckValueB = 0;
                resumeCheckValueA = 0;
                String left = (String) ECS3001THelper.getPreference(getApplicationContext(),
                        SHARED_KEY_FILE_PATH_DAUL_LEFT, "");
                resumeVerifyStep = 0;
                otaRunning = true;
                applyMode = upgradeWay;
                packNum = (Integer) ECS3001THelper.getPreference(this, SHARED_KEY_PACK_NUM, 0);
                if (packNum == 0) {
                    otaRunning = false;
                    return;
                }
                otaRunning = true;
            } else if (upgradeWay == APPLY_BOTH_EARBUD_IN_RIGHT) {
                applyMode = upgradeWay;
                applyCode = APPLY_CODE_RIGHT;
                otaRunning = true;
                packNum = (Integer) ECS3001THelper.getPreference(this, SHARED_KEY_PACK_NUM, 0);
                if (packNum == 0) {
                    otaRunning = false;
                    return;
                }
                otaRunning = true;
            } else if (upgradeWay == APPLY_BOTH_EARBUD_IN_TWO) {
                applyMode = upgradeWay;
                String left = (String) ECS3001THelper.getPreference(this,
                        SHARED_KEY_FILE_PATH_DAUL_LEFT, "");
                String right = (String) ECS3001THelper.getPreference(this,
                        SHARED_KEY_FILE_PATH_DAUL_RIGHT, "");
                otaRunning = true;
                packNum = (Integer) ECS3001THelper.getPreference(this, SHARED_KEY_PACK_NUM, 0);
                if (packNum == 0) {
                    otaRunning = false;
                    return;
                }
                otaRunning = true;
            }
        } else if (upgradeWay == -1
                || upgradeWay == APPLY_BOTH_EARBUD_IN_STEREO) {
            packNum = (Integer) ECS3001THelper.getPreference(this, SHARED_KEY_PACK_NUM, 0);
            applyCode = APPLY_CODE_NULL;
            applyMode = upgradeWay;
            if (packNum == 0) {
                otaRunning = false;
                return;
            }
            otaRunning = true;
        }
    }
    /**
     * True when the CRC stored by sendFileInfo equals the one recomputed from the image selected
     * now, so a resume continues only with the same image. The stored value defaults to 0, and
     * onOtaSuccess writes 0 back.
     */
    private boolean checkResumeImageCrc() {
        long crcData = (Long)ECS3001THelper.getPreference(this, SHARED_KEY_FILE_IMAGE_SIZE_CRC, 0L);
        logMessage("resumeImgCRCCheck", "crcdata:" + crcData);
        if (crcData == computeImageCrc()) {
            logMessage("resumeImgCRCCheck", "true");
            return true;
        }
        logMessage("resumeImgCRCCheck", "false");
        return false;
    }

    /**
     * Restores run state after a role switch, for startRoleSwitchOta. For each way it sets the
     * same fields, in the same order, as initOtaMode, including the nonzero SHARED_KEY_PACK_NUM
     * check before otaRunning stays true.
     */
    private void initResumeMode() {
        if (upgradeWay == APPLY_BOTH_EARBUD_IN_TWO
                || upgradeWay == APPLY_BOTH_EARBUD_IN_LEFT
                || upgradeWay == APPLY_BOTH_EARBUD_IN_RIGHT
                || upgradeWay == APPLY_BOTH_EARBUD_IN_ONE) {
            if (upgradeWay == APPLY_BOTH_EARBUD_IN_LEFT) {
                packNum = (Integer) ECS3001THelper.getPreference(this, SHARED_KEY_PACK_NUM, 0);
                if (packNum == 0) {
                    otaRunning = false;
                    return;
                }
                otaRunning = true;
                otaRunning = true;
                applyCode = APPLY_CODE_LEFT;
                applyMode = upgradeWay;
            } else if (upgradeWay == APPLY_BOTH_EARBUD_IN_ONE) {
                resumeCheckValueB = 0;
                resumeCheckValueA = 0;
                resumeVerifyStep = 0;
                otaRunning = true;
                applyMode = upgradeWay;
                packNum = (Integer) ECS3001THelper.getPreference(this, SHARED_KEY_PACK_NUM, 0);
                if (packNum == 0) {
                    otaRunning = false;
                    return;
                }
                otaRunning = true;
            } else if (upgradeWay == APPLY_BOTH_EARBUD_IN_RIGHT) {
                applyMode = upgradeWay;
                applyCode = APPLY_CODE_RIGHT;
                otaRunning = true;
                packNum = (Integer) ECS3001THelper.getPreference(this, SHARED_KEY_PACK_NUM, 0);
                if (packNum == 0) {
                    otaRunning = false;
                    return;
                }
                otaRunning = true;
            } else if (upgradeWay == APPLY_BOTH_EARBUD_IN_TWO) {
                applyMode = upgradeWay;
                otaRunning = true;
                packNum = (Integer) ECS3001THelper.getPreference(this, SHARED_KEY_PACK_NUM, 0);
                if (packNum == 0) {
                    otaRunning = false;
                    return;
                }
                otaRunning = true;
            }
        } else if (upgradeWay == -1
                || upgradeWay == APPLY_BOTH_EARBUD_IN_STEREO) {
            packNum = (Integer) ECS3001THelper.getPreference(this, SHARED_KEY_PACK_NUM, 0);
            applyCode = APPLY_CODE_NULL;
            applyMode = upgradeWay;
            if (packNum == 0) {
                otaRunning = false;
                return;
            }
            otaRunning = true;
        }
    }

    /**
     * Asks the device where an earlier transfer stopped, using a 45-byte frame. The frame holds
     * 0x8C, four fixed bytes, and 32 code bytes: the first 32 of ArrayUtil.getIndex() when it
     * returns 35 bytes, otherwise all 1. These are followed by the bytes 1 2 3 4 and, at bytes 41
     * to 44, a little-endian CRC-32 of bytes 5 to 40. All three branches build the same frame. The
     * 0x8d reply decides what follows.
     */
    protected void sendResumeDataRequest() {
        if (applyMode == APPLY_BOTH_EARBUD_IN_ONE && resumeVerifyStep == 0) {
            try {
                resumeRequest = new byte[45];
                byte randomCode[] = new byte[32];
                byte[] index = ArrayUtil.getIndex();
                Logger2.debug(logTag, "randomCode:" + null);
                for (int i = 0; i < 32; i++) {
                    randomCode[i] = 1;
                    if (index.length == 35) {
                        resumeRequest[i + 5] = index[i];
                    } else {
                        resumeRequest[i + 5] = 1;
                    }
                }
                resumeRequest[0] = (byte) 0x8C;
                resumeRequest[1] = (byte) 0x42;
                resumeRequest[2] = (byte) 0x45;
                resumeRequest[3] = (byte) 0x53;
                resumeRequest[4] = (byte) 0x54;
                resumeRequest[37] = (byte) 1;
                resumeRequest[38] = (byte) 2;
                resumeRequest[39] = (byte) 3;
                resumeRequest[40] = (byte) 4;
                byte[] crcContent = new byte[36];
                for (int i = 0; i < crcContent.length; i++) {
                    crcContent[i] = resumeRequest[i + 5];
                }
                long crc = ArrayUtil.crc32(crcContent, 0, crcContent.length);
                resumeRequest[41] = (byte) (crc);
                resumeRequest[42] = (byte) (crc >> 8);
                resumeRequest[43] = (byte) (crc >> 16);
                resumeRequest[44] = (byte) (crc >> 24);
                logMessage("mOtaResumeDataReq", "" + ArrayUtil.toHex(resumeRequest));
                sendData(resumeRequest);
                // If no 0x8d reply removes this within 10 s, CMD_SEND_FILE_INFO runs and the whole
                // image is announced instead.
                Message message = dispatchHandler.obtainMessage(MSG_GET_FIREWARE_VERSION_RETRY_LIMIT);
                message.arg1 = R.string.old_ota_profile;
                message.arg2 = CMD_SEND_FILE_INFO;
                dispatchHandler.sendMessageDelayed(message, 10000);
            } catch (Exception e) {
                e.printStackTrace();
                logMessage("Exception", e.getMessage().toString());
            }
        } else if (applyMode == APPLY_BOTH_EARBUD_IN_ONE && resumeVerifyStep == 1) {
            try {
                resumeRequest = new byte[45];
                byte randomCode[] = new byte[32];
                byte[] index = ArrayUtil.getIndex();
                Logger2.debug(logTag, "randomCode:" + null);
                for (int i = 0; i < 32; i++) {
                    randomCode[i] = 1;
                    if (index.length == 35) {
                        resumeRequest[i + 5] = index[i];
                    } else {
                        resumeRequest[i + 5] = 1;
                    }
                }
                resumeRequest[0] = (byte) 0x8C;
                resumeRequest[1] = (byte) 0x42;
                resumeRequest[2] = (byte) 0x45;
                resumeRequest[3] = (byte) 0x53;
                resumeRequest[4] = (byte) 0x54;
                resumeRequest[37] = (byte) 1;
                resumeRequest[38] = (byte) 2;
                resumeRequest[39] = (byte) 3;
                resumeRequest[40] = (byte) 4;
                byte[] crcContent = new byte[36];
                for (int i = 0; i < crcContent.length; i++) {
                    crcContent[i] = resumeRequest[i + 5];
                }
                long crc = ArrayUtil.crc32(crcContent, 0, crcContent.length);
                resumeRequest[41] = (byte) (crc);
                resumeRequest[42] = (byte) (crc >> 8);
                resumeRequest[43] = (byte) (crc >> 16);
                resumeRequest[44] = (byte) (crc >> 24);
                logMessage("mOtaResumeDataReq", "" + ArrayUtil.toHex(resumeRequest));
                sendData(resumeRequest);
                Message message = dispatchHandler.obtainMessage(MSG_GET_FIREWARE_VERSION_RETRY_LIMIT);
                message.arg1 = R.string.old_ota_profile;
                message.arg2 = CMD_SEND_FILE_INFO;
                dispatchHandler.sendMessageDelayed(message, 10000);
            } catch (Exception e) {
                e.printStackTrace();
                logMessage("Exception", e.getMessage().toString());
            }
        } else {
            try {
                resumeRequest = new byte[45];
                byte randomCode[] = new byte[32];
                byte[] index = ArrayUtil.getIndex();
                Logger2.debug(logTag, "randomCode:" + null);
                for (int i = 0; i < 32; i++) {
                    randomCode[i] = 1;
                    if (index.length == 35) {
                        resumeRequest[i + 5] = index[i];
                    } else {
                        resumeRequest[i + 5] = 1;
                    }
                }
                logMessage("null tester", ArrayUtil.toHex(randomCode));
                resumeRequest[0] = (byte) 0x8C;
                resumeRequest[1] = (byte) 0x42;
                resumeRequest[2] = (byte) 0x45;
                resumeRequest[3] = (byte) 0x53;
                resumeRequest[4] = (byte) 0x54;
                resumeRequest[37] = (byte) 1;
                resumeRequest[38] = (byte) 2;
                resumeRequest[39] = (byte) 3;
                resumeRequest[40] = (byte) 4;
                byte[] crcContent = new byte[36];
                for (int i = 0; i < crcContent.length; i++) {
                    crcContent[i] = resumeRequest[i + 5];
                }
                long crc = ArrayUtil.crc32(crcContent, 0, crcContent.length);
                resumeRequest[41] = (byte) (crc);
                resumeRequest[42] = (byte) (crc >> 8);
                resumeRequest[43] = (byte) (crc >> 16);
                resumeRequest[44] = (byte) (crc >> 24);
                logMessage("mOtaResumeDataReq", "" + ArrayUtil.toHex(resumeRequest));
                boolean res = sendData(resumeRequest);
                logMessage("mOtaResumeDataReq", "" + res);
                Message message = dispatchHandler.obtainMessage(MSG_GET_FIREWARE_VERSION_RETRY_LIMIT);
                message.arg1 = R.string.old_ota_profile;
                message.arg2 = CMD_SEND_FILE_INFO;
                dispatchHandler.sendMessageDelayed(message, 10000);
            } catch (Exception e) {
                e.printStackTrace();
                logMessage("Exception", e.getMessage().toString());
            }
        }

    }

    /**
     * Restarts the flow once a role switch has settled. It clears the flag and applyMode first, so
     * initResumeMode alone decides the way. A none or stereo way, or a set pickNewFile, starts
     * fresh with readyOta; any other way goes to resumeOtaOrApply.
     */
    private void startRoleSwitchOta() {
        logMessage("roleSwitchOtaStart start_ota", applyMode + "");
        roleSwitchFlag = 0;
        applyMode = -1;
        if (!pickNewFile) {
            logMessage("roleSwitchOtaStart", "pick_new_file == false");
            initResumeMode();
            if ((applyMode == -1||applyMode == APPLY_BOTH_EARBUD_IN_STEREO)) {
                readyOta();
            } else {
                resumeOtaOrApply();
            }
        } else {
            readyOta();
        }
    }

    /**
     * Removing a pending copy of the same step first means repeated posts collapse into one run,
     * at the newest delay. A delay of 0 queues the step behind whatever otaHandler is running.
     */
    protected void postCommand(int what, long delay) {
        otaHandler.removeMessages(what);
        if (delay == 0) {
            otaHandler.sendEmptyMessage(what);
        } else {
            otaHandler.sendEmptyMessageDelayed(what, delay);
        }
    }

    /**
     * Writes one frame unless cancelled and returns whether connector.write accepted it. A
     * successful write goes through onWritten, which in no-ack mode schedules the next step. A
     * failed write is only logged; callers decide whether to retry.
     */
    protected boolean sendData(byte[] data) {
        if (!cancelled) {
            if (connector.write(data)) {
                onWritten();
                logMessage(logTag, "sendData mConnector.write(data  , isResponse)"
                        + " send true mWritten reset to false length" + data.length + " "
                        + "data: " + " " + HexUtils2.toHexString(data));
                return true;
            } else {
                logMessage(logTag,
                        "sendData mConnector.write(data) return false failCount = " + failCount);
            }
        }
        return false;
    }

    /**
     * Announces the image chosen by fileMode and applyMode. It computes the same padded CRC-32 as
     * computeImageCrc, sends the frame, and stores the CRC under SHARED_KEY_FILE_IMAGE_SIZE_CRC
     * for later resume checks. It then arms a 5 s MSG_SEND_INFO_TIME_OUT carrying CMD_LOAD_FILE,
     * which the reply with the MTU removes. On expiry, loadFile runs and
     * MSG_POST_ROLE_SWITCH_CLEAR_FLAG follows.
     */
    protected void sendFileInfo() {
        FileInputStream fis = null;
        try {
            logMessage(logTag, "sendFileInfo MSG_SEND_INFO_TIME_OUT");
            String path = "";
            if (fileMode == 1 || fileMode == 0) {
                String s = (String) ECS3001THelper.getPreference(this, SHARED_KEY_FILE_PATH, "");
                fis = new FileInputStream(s);
            } else if (applyMode == APPLY_BOTH_EARBUD_IN_LEFT) {
                path = (String) ECS3001THelper.getPreference(this, SHARED_KEY_FILE_PATH_DAUL_LEFT,
                        "");
                logMessage("daulApply==0", path);
                fis = new FileInputStream(path);
            } else if (applyMode == APPLY_BOTH_EARBUD_IN_RIGHT) {
                path = (String) ECS3001THelper.getPreference(this, SHARED_KEY_FILE_PATH_DAUL_RIGHT,
                        "");
                fis = new FileInputStream(path);
                logMessage("daulApply==1", path);
            }
            else if(applyMode == APPLY_BOTH_EARBUD_IN_ONE){
                path = (String) ECS3001THelper.getPreference(this,
                        SHARED_KEY_FILE_PATH_DAUL_LEFT, "");
                fis = new FileInputStream(path);
                logMessage("APPLY_BOTH_EARBUD_IN_ONE", path);
            }else if(applyMode == APPLY_BOTH_EARBUD_IN_TWO && daulStep == 0){
                if (earbudSide == CONNECT_MODE_IN_LEFT) {
                    path = (String) ECS3001THelper.getPreference(this,
                            SHARED_KEY_FILE_PATH_DAUL_RIGHT, "");
                    logMessage("sendFileInfo file_path", path+"DAUL_CONNECT_LEFT"); // 左耳
                    fis = new FileInputStream(path);
                } else if (earbudSide == CONNECT_MODE_IN_RIGHT) {
                    path = (String) ECS3001THelper.getPreference(this,
                            SHARED_KEY_FILE_PATH_DAUL_LEFT, "");
                    fis = new FileInputStream(path);
                    logMessage("sendFileInfo file_path", path);
                }
                logMessage("daulApply==3 s 0", path);

            }else if(applyMode == APPLY_BOTH_EARBUD_IN_TWO && daulStep == 1){
                if (earbudSide == CONNECT_MODE_IN_LEFT) {
                    path = (String) ECS3001THelper.getPreference(this,
                            SHARED_KEY_FILE_PATH_DAUL_LEFT, "");
                    fis = new FileInputStream(path);
                } else {
                    path = (String) ECS3001THelper.getPreference(this,
                            SHARED_KEY_FILE_PATH_DAUL_RIGHT, "");
                    fis = new FileInputStream(path);
                    logMessage("daulApply==3 s 1", path);
                }
            }
            else{
                return;
            }
            loadedFilePath = path;
            int fileLength = fis.available();
            imageSize = fileLength;
            fileLength -= 0x4;
            if (fileLength % 0x100 > 0) {
                fileLength = (fileLength / 0x100 + 1) * 0x100;
            }
            byte[] imgBytes = new byte[fileLength];
            fis.read(imgBytes, 0, fileLength);
            long crcdata = ArrayUtil.crc32(imgBytes, 0, fileLength);
            sendData(new byte[0]);
            // Stored whether or not the send succeeded; checkResumeImageCrc later compares against
            // this value.
            ECS3001THelper.putPreference(this, SHARED_KEY_FILE_IMAGE_SIZE_CRC, crcdata);
            Message message = new Message();
            message.what = MSG_SEND_INFO_TIME_OUT;
            message.arg1 = R.string.old_ota_profile;
            message.arg2 = CMD_LOAD_FILE;
            dispatchHandler.sendMessageDelayed(message, 5000);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Arms MSG_SEND_TIME_OUT so that cmd runs after delay ms; stringResId only travels in arg1.
     * Posting does not cancel an earlier timer, which is why sendNextOtaPacket calls removeTimeout
     * just before calling this.
     */
    protected void sendTimeout(int stringResId, int cmd, long delay) {
        sendLock.lock();
        logMessage(logTag, "sendTimeout info " + stringResId + " ; cmd " + cmd + " ; millis "
                + delay);
        Message message = dispatchHandler.obtainMessage(MSG_SEND_TIME_OUT);
        message.arg1 = stringResId;
        message.arg2 = cmd;
        dispatchHandler.sendMessageDelayed(message, delay);
        sendLock.unlock();
    }

    /**
     * Used by CMD_READY_OTA and CMD_ROLE_SWITCH_RECOONECT; both end in checkFirmwareAndConnect on
     * the OTA thread.
     */
    protected void reconnectIfActive() {
        if (!cancelled) {
            checkFirmwareAndConnect();
        }
    }

    /**
     * Sends a bare code to the client's Handler, delayed when delay is not 0. Nothing happens if
     * no Handler is set.
     */
    public void postUiMessage(int what, int delay) {
        if (uiHandler != null) {
            if (delay != 0) {
                uiHandler.sendEmptyMessageDelayed(what, delay);
            } else {
                uiHandler.sendEmptyMessage(what);
            }
        }
    }

    /**
     * Starts an APPLY_BOTH_EARBUD_IN_ONE upgrade. It saves that way, arms a 10 s connect timeout,
     * and connects through CMD_READY_OTA. onConnectionStateChanged removes the timeout once the
     * link is up.
     */
    void startRoleSwitch() {
        ECS3001THelper.putPreference(this, SHARED_KEY_UPGRADE_WAY, APPLY_BOTH_EARBUD_IN_ONE);
        dispatchHandler.sendEmptyMessageDelayed(MSG_UPDATE_TIMEOUT, 10000);
        postCommand(CMD_READY_OTA, 0);
    }

    public void sendUiMessage(Message msg, int delay) {
        if (uiHandler != null) {
            if (delay != 0) {
                uiHandler.sendMessageDelayed(msg, delay);
            } else {
                uiHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Connecting uses whatever device is held at the time CMD_READY_OTA runs, null included.
     */
    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    /**
     * Run by CMD_OTA. Timeouts, failures, success and returnToIdle all end the link through this
     * method.
     */
    protected void closeConnector() {
        if (connector != null) {
            connector.disconnect();
        }
    }

    public void setUiHandler(Handler handler) {
        uiHandler = handler;
    }

    /**
     * Stops a session from the caller's side. It saves daulStep for a later resume, drops the ack
     * and file-info timers, closes the link 200 ms later through CMD_OTA, and clears the per-run
     * fields. cancelled stays true afterwards, so sendData and reconnectIfActive do nothing until
     * setCancelled(false) is called.
     */
    protected void resetOtaSession() {
        ECS3001THelper.putPreference(this, SHARED_KEY_UPGRADE_STEP, daulStep);
        removeTimeout();
        postCommand(CMD_OTA, 200);
        dualResponseStep = 0;
        daulStep = 0;
        applyMode = APPLY_BOTH_EARBUD_NULL;
        dispatchHandler.removeMessages(MSG_SEND_INFO_TIME_OUT);
        cancelled = true;
        otaRunning = false;
        earbudSide = CONNECT_MODE_IN_NO_ASSIGNED;
        applyCode = APPLY_CODE_NULL;
        resumeCheckValueB = 0;
        resumeCheckValueA = 0;
        pickNewFile = false;
        applyResponseCheck = 0;
        // Only a session stopped while receiving a role switch clears the stored way to -1; other
        // stops keep it for resuming.
        if (roleSwitchFlag == ROLE_SWITCH_RECEIVING_FLAG) {
            ECS3001THelper.putPreference(this, SHARED_KEY_UPGRADE_WAY, -1);
        }
        roleSwitchFlag = 0;
        configSent = 0;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    protected String getLogTag() {
        return logTag;
    }

    /**
     * Runs on CMD_START_OTA after a loader succeeds. sendNextOtaPacket requires STATE_OTA_ING, so
     * the state is set before CMD_SEND_OTA is posted.
     */
    protected void startOta() {
        logMessage(logTag, "startOta daulApply " + applyMode);
        logMessage(logTag, "startOta " + supportNewProfile);
        if (applyMode == APPLY_BOTH_EARBUD_IN_TWO) {
            startTime = System.currentTimeMillis();
            postInfo("begin time:" + getCurrentTimeString());
            postInfo(loadedFilePath);
        } else {
            startTime = System.currentTimeMillis();
            postInfo(getLogTag() + "\n" + "begin time:" + getCurrentTimeString());
            postResourceInfo(R.string.ota_ing);
        }
        otaState = STATE_OTA_ING;
        postCommand(CMD_SEND_OTA, 0);
    }

    /**
     * Caps the frame size at 661 bytes for fileMode 1 and at 512 otherwise. An MTU between 1 and
     * the cap is used as is, and any other value gives the cap. For example, MTU 200 gives 200,
     * and MTU 0 or 700 gives 661 with fileMode 1.
     */
    protected int getPacketSize(int fileMode) {
        if (fileMode == 1) {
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
     * Runs on CMD_START_OTA_CONFIG after loadOtaConfig. sendNextOtaConfig acts only in
     * STATE_OTA_CONFIG, so the state is set before the first frame is posted.
     */
    protected void startOtaConfig() {
        logMessage(logTag, "startOtaConfig daulApply " + applyMode);
        logMessage(logTag, "startOtaConfig " + otaState);
        otaState = STATE_OTA_CONFIG;
        postCommand(CMD_OTA_CONFIG_NEXT, 0);
    }

    protected void postDualFileInfo(String dual_file) {
        Message m = dispatchHandler.obtainMessage(MSG_UPDATE_OTA_DAUL_HAVEFILE);
        m.obj = dual_file;
        dispatchHandler.sendMessage(m);
    }

    /**
     * Handles the first 0x8a frame, in stage 2. Bytes 1 to 3 of it become bytes 2 to 4 of a new
     * 0x89 0x01 read request, whose length text is 0400. Moving to stage 0 and zeroing the version
     * counters sends the following 0x8a frames to handleVersionInfoPacket.
     */
    protected void handleFlashInfoAck(byte[] data) {
        byte[] request = new byte[10];
        ArrayUtil.toHex(data);
        // bytes 1..3 of the response become the flash address
        for (int i = 0; i < 3 && i + 1 < data.length; i++) {
            request[i + 2] = data[i + 1];
        }
        byte[] flash_length = ArrayUtil.hexStringToByte("0400");
        for (int i = 0; i < flash_length.length; i++) {
            request[i + 6] = flash_length[i];
        }
        try {
            request[0] = (byte) 0x89;
            request[1] = 0x01;
            sendData(request);
            infoStage = 0;
            versionInfoTotal = 0;
            versionInfoOffset = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends each 0x8a frame, first byte included, to flashInfoBuffer, never going past
     * flashInfoCapacity. Once the buffer is exactly full, the first byte of each 129-byte block is
     * dropped: 12384 bytes are 96 blocks and leave 12288 bytes in flashInfoData. The link is then
     * closed through CMD_OTA.
     */
    protected void handleFlashInfoPacket(byte[] byteArray, String response) {
        try {
            if (flashInfoLength < flashInfoCapacity) {
                int count = Math.min(byteArray.length,
                        Math.min(flashInfoCapacity, flashInfoBuffer.length) - flashInfoLength);
                for (int i = 0; i < count; i++) {
                    flashInfoBuffer[flashInfoLength + i] = byteArray[i];
                }
                flashInfoLength += count;
                logMessage(logTag, flashInfoOffset + "");
                if (flashInfoLength == flashInfoCapacity) {
                    int j = 0;
                    for (int i = 0; i < flashInfoBuffer.length; i++) {
                        if (i % 0x81 > 0) {
                            flashInfoData[j] = flashInfoBuffer[i];
                            j++;
                        }
                    }
                    logMessage(logTag, "crash_content_byte = " + ArrayUtil.toHex(flashInfoData));
                    Message message = dispatchHandler.obtainMessage(MSG_POST_FLASH_INFO);
                    message.obj = "get flash content info ready";
                    dispatchHandler.sendMessage(message);
                    postCommand(CMD_OTA, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void postOtaFileInfo(String info) {
        Message m = dispatchHandler.obtainMessage(MSG_UPDATE_OTA_DAUL_FILE_INFO);
        m.obj = info;
        dispatchHandler.sendMessage(m);
    }

    /**
     * Posts CMD_OTA without removing a pending copy first, unlike postCommand. The UI receives
     * code 1209.
     */
    public void returnToIdle() {
        otaHandler.sendEmptyMessage(CMD_OTA);
        postUiMessage(1209, 0);
    }

    /**
     * Collects the flash range requested by handleVersionInfo. Bytes go into flashContentBuffer up
     * to flashContentTotal, and then the first byte of every 129 is dropped; a length of 0x400
     * gives 1032 raw and 1024 kept bytes. The buffers exist only after handleVersionInfo has
     * allocated them, which happens before it moves to stage 1.
     */
    protected void handleFlashContentPacket(byte[] byteArray, String response) {
        try {
            if (flashInfoOffset < flashContentTotal) {
                int count = Math.min(byteArray.length,
                        Math.min(flashContentTotal, flashContentBuffer.length) - flashInfoOffset);
                for (int i = 0; i < count; i++) {
                    flashContentBuffer[flashInfoOffset + i] = byteArray[i];
                }
                flashInfoOffset += count;
                logMessage(logTag, flashInfoOffset + "");
                if (flashInfoOffset == flashContentTotal) {
                    int j = 0;
                    for (int i = 0; i < flashContentBuffer.length; i++) {
                        if (i % 0x81 > 0) {
                            flashContentData[j] = flashContentBuffer[i];
                            j++;
                        }
                    }
                    logMessage(logTag, "flash_content_byte = " + ArrayUtil.toHex(flashContentData));
                    Message message = dispatchHandler.obtainMessage(MSG_POST_FLASH_INFO);
                    message.obj = "get flash content info ready";
                    dispatchHandler.sendMessage(message);
                    postCommand(CMD_OTA, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void postResourceInfo(int resId) {
        postInfo(getString(resId));
    }

    /**
     * The post* helpers wrap a value in a MSG_* message for dispatchHandler, so they can be called
     * from the OTA thread or the connector's callbacks.
     */
    protected void postInfo(String info) {
        Message m = dispatchHandler.obtainMessage(MSG_UPDATE_INFO);
        m.obj = info;
        dispatchHandler.sendMessage(m);
    }

    protected void postProgress(int progress) {
        Message m = dispatchHandler.obtainMessage(MSG_UPDATE_PROGRESS);
        m.obj = progress;
        dispatchHandler.sendMessage(m);
    }

    /**
     * Called from onCreate. It starts the HandlerThread for OtaHandler and registers this service
     * with a new connector. postCommand needs otaHandler, so no step can be posted before this
     * runs.
     */
    protected void initThreads() {
        handlerThread = new HandlerThread(logTag);
        handlerThread.start();
        otaHandler = new OtaHandler(handlerThread.getLooper());
        connector = new ECS3001TSppConnector();
        connector.addConnectCallback(this);
    }

    protected void postVersionInfo(String versionInfo) {
        Message m = dispatchHandler.obtainMessage(MSG_UPDATE_FLASH_VERSION_INFO);
        m.obj = versionInfo;
        dispatchHandler.sendMessage(m);
    }

    protected void postResult(String result) {
        Message m = dispatchHandler.obtainMessage(MSG_UPDATE_RESULT_INFO);
        m.obj = result;
        dispatchHandler.sendMessage(m);
    }

    /**
     * Packs the image for the older profile: each section is one frame, a 16-byte header plus up
     * to 256 payload bytes read straight from the stream. The size used is the file minus its last
     * 4 bytes, so a 1000-byte file gives 996 bytes in 4 sections, the last carrying 228. Reports
     * through onLoadFileSuccessfully, which starts sending, or onLoadFileFailed. Returns without a
     * callback if no path case applies.
     */
    protected void loadFile() {
        logMessage(logTag, "loadFile");
        supportNewProfile = false;

        FileInputStream fis = null;
        try {
            String path = "";
            if (fileMode == 0 || fileMode == 1) {
                String s = (String) ECS3001THelper.getPreference(this, SHARED_KEY_FILE_PATH, "");
                fis = new FileInputStream(s);
            } else if (applyMode == APPLY_BOTH_EARBUD_IN_LEFT) {
                path = (String) ECS3001THelper.getPreference(this, SHARED_KEY_FILE_PATH_DAUL_LEFT,
                        "");
                fis = new FileInputStream(path);
            } else if (applyMode == APPLY_BOTH_EARBUD_IN_RIGHT) {
                path = (String) ECS3001THelper.getPreference(this, SHARED_KEY_FILE_PATH_DAUL_RIGHT,
                        "");
                fis = new FileInputStream(path);
            } else if(applyMode == APPLY_BOTH_EARBUD_IN_ONE){
                path = (String) ECS3001THelper.getPreference(this,
                        SHARED_KEY_FILE_PATH_DAUL_LEFT, "");
                fis = new FileInputStream(path);
            }else if(applyMode == APPLY_BOTH_EARBUD_IN_TWO && daulStep == 0){
                if (earbudSide == CONNECT_MODE_IN_LEFT) {
                    path = (String) ECS3001THelper.getPreference(this,
                            SHARED_KEY_FILE_PATH_DAUL_RIGHT, "");
                    fis = new FileInputStream(path);
                } else if (earbudSide == CONNECT_MODE_IN_RIGHT) {
                    path = (String) ECS3001THelper.getPreference(this,
                            SHARED_KEY_FILE_PATH_DAUL_LEFT, "");
                    fis = new FileInputStream(path);
                }
            }else if(applyMode == APPLY_BOTH_EARBUD_IN_TWO && daulStep == 1){
                if (earbudSide == CONNECT_MODE_IN_LEFT) {
                    path = (String) ECS3001THelper.getPreference(this,
                            SHARED_KEY_FILE_PATH_DAUL_LEFT, "");
                    fis = new FileInputStream(path);
                } else {
                    path = (String) ECS3001THelper.getPreference(this,
                            SHARED_KEY_FILE_PATH_DAUL_RIGHT, "");
                    fis = new FileInputStream(path);
                }
            }
            else{
                return;
            }

            loadedFilePath = path;
            int totalLength = fis.available();
            int fileLength = (totalLength - 4);
            getPacketSize(fileMode);
            // The section payload is fixed at 256 bytes here; the MTU does not change it.
            int packetSize = 256;
            int packetTotalCount = (fileLength + packetSize - 1) / packetSize;
            otaData = new byte[packetTotalCount][][];
            logMessage(logTag, "totalLength: " + totalLength + " packetCount " + packetTotalCount + " packet payload " + packetSize);
            int position = 0;
            for (int i = 0; i < packetTotalCount; i++) {
                if (position + 256 > fileLength) {
                    packetSize = fileLength - position;
                }
                otaData[i] = new byte[1][];
                otaData[i][0] = new byte[16 + packetSize];

                fis.read(otaData[i][0], 16, packetSize);
                long crc = ArrayUtil.crc32(otaData[i][0], 16, packetSize);
                // Header layout: 0xBE (-66), then 100, then the section count (2 bytes), the
                // payload size (4 bytes), the payload CRC-32 (4 bytes) and the section index (2
                // bytes), all little endian. Then comes 0, and at byte 15 the complement of
                // ArrayUtil.checkSum(frame, 15). A count above 65535 would lose its high bytes.
                otaData[i][0][0] = -66;
                otaData[i][0][1] = (byte) 100;
                otaData[i][0][2] = (byte) packetTotalCount;
                otaData[i][0][3] = (byte) (packetTotalCount >> 8);
                otaData[i][0][4] = (byte) packetSize;
                otaData[i][0][5] = (byte) (packetSize >> 8);
                otaData[i][0][6] = (byte) (packetSize >> 16);
                otaData[i][0][7] = (byte) (packetSize >> 24);
                otaData[i][0][8] = (byte) crc;
                otaData[i][0][9] = (byte) (crc >> 8);
                otaData[i][0][10] = (byte) (crc >> 16);
                otaData[i][0][11] = (byte) (crc >> 24);
                otaData[i][0][12] = (byte) i;
                otaData[i][0][13] = (byte) (i >> 8);
                otaData[i][0][14] = (byte) (0x00);
                otaData[i][0][15] = (byte) ~ArrayUtil.checkSum(otaData[i][0], 15);

                position += packetSize;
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
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (otaData == null) {
            onLoadFileFailed();
        } else {
            onLoadFileSuccessfully();
        }
    }
    protected void postVersion(String versionField) {
        Message m = dispatchHandler.obtainMessage(MSG_UPDATE_VERSION);
        m.obj = versionField;
        dispatchHandler.sendMessage(m);
    }

    /**
     * Packs the image for the newer profile. The length is the file size minus 4, rounded up to a
     * multiple of 256. DataPacket.calculateChunkSize and calculateTotalPackets give the payload
     * per frame and the section size, from the frame size, isRoleSwitching() and fileMode. Each
     * section holds frames of a 0x85 (-123) marker plus payload and ends with an empty array. A
     * final section holds the single byte 0x88 (-120).
     */
    protected void loadFileForNewProfile() {
        logMessage(logTag, "loadFileForNewProfile");
        supportNewProfile = true;

        FileInputStream fis = null;
        try {
            String path = "";
            if (fileMode == 0 || fileMode == 1) {
                String s = (String) ECS3001THelper.getPreference(this, SHARED_KEY_FILE_PATH, "");
                fis = new FileInputStream(s);
            } else if (applyMode == APPLY_BOTH_EARBUD_IN_LEFT) {
                path = (String) ECS3001THelper.getPreference(this, SHARED_KEY_FILE_PATH_DAUL_LEFT,
                        "");
                fis = new FileInputStream(path);
            } else if (applyMode == APPLY_BOTH_EARBUD_IN_RIGHT) {
                path = (String) ECS3001THelper.getPreference(this, SHARED_KEY_FILE_PATH_DAUL_RIGHT,
                        "");
                fis = new FileInputStream(path);
            } else if(applyMode == APPLY_BOTH_EARBUD_IN_ONE){
                path = (String) ECS3001THelper.getPreference(this,
                        SHARED_KEY_FILE_PATH_DAUL_LEFT, "");
                fis = new FileInputStream(path);
            }else if(applyMode == APPLY_BOTH_EARBUD_IN_TWO && daulStep == 0){
                if (earbudSide == CONNECT_MODE_IN_LEFT) {
                    path = (String) ECS3001THelper.getPreference(this,
                            SHARED_KEY_FILE_PATH_DAUL_RIGHT, "");
                    fis = new FileInputStream(path);
                } else if (earbudSide == CONNECT_MODE_IN_RIGHT) {
                    path = (String) ECS3001THelper.getPreference(this,
                            SHARED_KEY_FILE_PATH_DAUL_LEFT, "");
                    fis = new FileInputStream(path);
                }
            }else if(applyMode == APPLY_BOTH_EARBUD_IN_TWO && daulStep == 1){
                if (earbudSide == CONNECT_MODE_IN_LEFT) {
                    path = (String) ECS3001THelper.getPreference(this,
                            SHARED_KEY_FILE_PATH_DAUL_LEFT, "");
                    fis = new FileInputStream(path);
                } else {
                    path = (String) ECS3001THelper.getPreference(this,
                            SHARED_KEY_FILE_PATH_DAUL_RIGHT, "");
                    fis = new FileInputStream(path);
                }
            }
            else{
                return;
            }
            loadedFilePath = path;
            // 02 读取文件全文
            int totalLength = fis.available();
            int fileLength = (totalLength - 4);
            if (fileLength % 256 > 0) {
                fileLength = (fileLength / 256 + 1) * 256;
            }
            // 03 根据代码获取数据包最大payload数据长度
            int packetPayloadLength = DataPacket.calculateChunkSize(
                    fileLength,
                    getPacketSize(fileMode),
                    isRoleSwitching(),
                    fileMode
            );
            int packetTotalCount =
                    (fileLength + packetPayloadLength - 1) / packetPayloadLength;
            int onePercentSize = DataPacket.calculateTotalPackets(
                    fileLength,
                    isRoleSwitching(),
                    fileMode
            );
            // sections is fileLength / onePercentSize rounded up. otaData gets one more slot for
            // the closing 0x88 frame, so progress stays below 100 until onOtaSuccess posts 100.
            int sections =
                    (fileLength + onePercentSize - 1) / onePercentSize;
            // A resume computes subIndex = offset / packNum, so this stored value must be the
            // section size used to pack this image.
            packNum = onePercentSize;
            ECS3001THelper.putPreference(this,SHARED_KEY_PACK_NUM,onePercentSize);
            totalPacketCount = packetTotalCount;
            otaData = new byte[sections + 1][][];
            logMessage(
                    logTag,
                    "new profile imgeSize: " + fileLength +
                            "; totalPacketCount " + packetTotalCount +
                            "; onePercentBytes " + onePercentSize +
                            "; crcCount " + sections
            );
            byte[] fileBytes = new byte[fileLength];
            fis.read(fileBytes, 0, fileLength);

            int fileOffset = 0;
            for (int sectionIndex = 0; sectionIndex < sections; sectionIndex++) {
                int currentOffset = fileOffset;
                if (packetPayloadLength == 0) {
                    logMessage(logTag, ">>");
                }
                // Example: a 1024-byte section with a 500-byte payload has 3 frames of 500, 500
                // and 24 bytes, plus the empty closing slot. Only the last section is sized from
                // what remains, so 10240 bytes make 10 sections of this shape.
                int sectionPacketCount =
                        (onePercentSize + packetPayloadLength - 1) / packetPayloadLength;
                int sectionLength;
                if (sections - 1 == sectionIndex) {
                    sectionLength = fileLength - currentOffset;
                    sectionPacketCount = (sectionLength + packetPayloadLength - 1) / packetPayloadLength;
                } else {
                    sectionLength = onePercentSize;
                }
                otaData[sectionIndex] = new byte[sectionPacketCount + 1][];
                int sectionBytesRead = currentOffset;
                for (int packetIndex = 0; packetIndex < sectionPacketCount; packetIndex++) {
                    int packetSize;
                    if (packetIndex == sectionPacketCount - 1 && (sectionLength % packetPayloadLength != 0)) {
                        packetSize = sectionLength % packetPayloadLength;
                    } else {
                        packetSize = packetPayloadLength;
                    }
                    otaData[sectionIndex][packetIndex] = new byte[packetSize + 1];
                    System.arraycopy(fileBytes, sectionBytesRead, otaData[sectionIndex][packetIndex], 1, packetSize);
                    otaData[sectionIndex][packetIndex][0] = -123;
                    sectionBytesRead += packetSize;
                }
                long sectionCrc =
                        ArrayUtil.crc32(fileBytes, currentOffset, sectionLength);

                otaData[sectionIndex][sectionPacketCount] = new byte[]{};
                fileOffset = sectionBytesRead;
            }
            otaData[sections] = new byte[1][];
            otaData[sections][0] = new byte[]{-120};
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            otaData = null;
        } catch (IOException e) {
            e.printStackTrace();
            otaData = null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (otaData == null) {
            onLoadFileFailed();
        } else {
            onLoadFileSuccessfully();
        }
    }

    /**
     * Older sectioning, run by CMD_LOAD_FILE_FOR_NEW_PROFILE_LEGACY. DataPacket gives the payload,
     * frame count and section count from the unrounded length, and frames are spread over sections
     * by rounding proportional bounds up. With 10 frames and 3 sections the bounds are 0, 4, 7 and
     * 10, so the sections get 4, 3 and 3 frames. Frame markers, closing slots and the final 0x88
     * section match loadFileForNewProfile, but packNum is left unchanged.
     */
    @Deprecated
    protected void loadFileForNewProfileLegacy() {
        logMessage(logTag, "loadFileForNewProfile");
        supportNewProfile = true;

        FileInputStream fis = null;
        try {
            String path = "";
            if (fileMode == 0 || fileMode == 1) {
                String s = (String) ECS3001THelper.getPreference(this, SHARED_KEY_FILE_PATH, "");
                fis = new FileInputStream(s);
            } else if (applyMode == APPLY_BOTH_EARBUD_IN_LEFT) {
                path = (String) ECS3001THelper.getPreference(this, SHARED_KEY_FILE_PATH_DAUL_LEFT,
                        "");
                fis = new FileInputStream(path);
            } else if (applyMode == APPLY_BOTH_EARBUD_IN_RIGHT) {
                path = (String) ECS3001THelper.getPreference(this, SHARED_KEY_FILE_PATH_DAUL_RIGHT,
                        "");
                fis = new FileInputStream(path);
            } else if(applyMode == APPLY_BOTH_EARBUD_IN_ONE){
                path = (String) ECS3001THelper.getPreference(this,
                        SHARED_KEY_FILE_PATH_DAUL_LEFT, "");
                fis = new FileInputStream(path);
            }else if(applyMode == APPLY_BOTH_EARBUD_IN_TWO && daulStep == 0){
                if (earbudSide == CONNECT_MODE_IN_LEFT) {
                    path = (String) ECS3001THelper.getPreference(this,
                            SHARED_KEY_FILE_PATH_DAUL_RIGHT, "");
                    fis = new FileInputStream(path);
                } else if (earbudSide == CONNECT_MODE_IN_RIGHT) {
                    path = (String) ECS3001THelper.getPreference(this,
                            SHARED_KEY_FILE_PATH_DAUL_LEFT, "");
                    fis = new FileInputStream(path);
                }
            }else if(applyMode == APPLY_BOTH_EARBUD_IN_TWO && daulStep == 1){
                if (earbudSide == CONNECT_MODE_IN_LEFT) {
                    path = (String) ECS3001THelper.getPreference(this,
                            SHARED_KEY_FILE_PATH_DAUL_LEFT, "");
                    fis = new FileInputStream(path);
                } else {
                    path = (String) ECS3001THelper.getPreference(this,
                            SHARED_KEY_FILE_PATH_DAUL_RIGHT, "");
                    fis = new FileInputStream(path);
                }
            }
            else{
                return;
            }
            loadedFilePath = path;
            int totalLength = fis.available();
            int fileLength = (totalLength - 4);
            getPacketSize(fileMode);
            // 03 根据代码获取数据包最大payload数据长度
            int packetPayloadLength = DataPacket.packetPayload(fileLength);
            // 04 获取发包总数
            int packetTotalCount = DataPacket.packetTotalCount(fileLength);
            // 05 获取crc组数计算方式
            int crcCount = DataPacket.crcCount(fileLength);
            otaData = new byte[crcCount + 1][][];
            logMessage(logTag, "new profile totalLength: " + totalLength + "; packetTotalCount " + packetTotalCount + "; packet payload " + packetPayloadLength + "; crcCount " + crcCount);
            byte[] fileBytes = new byte[fileLength];
            fis.read(fileBytes, 0, fileLength);

            int fileOffset = 0;
            for (int crcIndex = 0; crcIndex < crcCount; crcIndex++) {
                int packetPayloadStartOffset = (int) Math.ceil((((1.0 * crcIndex / crcCount) * packetTotalCount)));
                int packetPayloadEndOffset = (int) Math.ceil((((1.0 * (crcIndex + 1) / crcCount) * packetTotalCount)));
                int payloadOffset = fileOffset;
                int packetTotalCountCRC = packetPayloadEndOffset - packetPayloadStartOffset;
                otaData[crcIndex] = new byte[packetTotalCountCRC + 1][];
                for (int packetIndex = 0; packetIndex < packetTotalCountCRC; packetIndex++) {
                    int payloadLenth = packetPayloadLength;
                    if (payloadOffset + packetPayloadLength > fileLength) {
                        payloadLenth = fileLength - payloadOffset;
                    }
                    otaData[crcIndex][packetIndex] = new byte[payloadLenth + 1];
                    System.arraycopy(fileBytes, payloadOffset, otaData[crcIndex][packetIndex], 1, payloadLenth);
                    otaData[crcIndex][packetIndex][0] = -123;
                    payloadOffset += payloadLenth;
                }
                long crcData = ArrayUtil.crc32(fileBytes, fileOffset, payloadOffset - fileOffset);
                otaData[crcIndex][packetTotalCountCRC] = new byte[]{};
                fileOffset = payloadOffset;
            }
            otaData[crcCount] = new byte[1][];
            otaData[crcCount][0] = new byte[]{-120};
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            otaData = null;
        } catch (IOException e) {
            e.printStackTrace();
            otaData = null;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (otaData == null) {
            onLoadFileFailed();
        } else {
            onLoadFileSuccessfully();
        }
    }

    /**
     * Client entry point: restores the stored way through initOtaMode when checkResumeState allows
     * it. It neither connects nor sends anything.
     */
    public void resumeOrStartOta() {
        if (checkResumeState()) {
            initOtaMode();
        }
    }

    /**
     * Called when the link comes up. CMD_OTA_INIT_MODE then decides on the OTA thread whether to
     * resume or start fresh.
     */
    protected void onConnected() {
        logMessage(logTag, "onConnected");
        postDualFileInfo("true");
        otaHandler.sendEmptyMessage(CMD_OTA_INIT_MODE);
        postResourceInfo(R.string.connected);
        otaState = STATE_OTA_CONNECT;
    }

    protected void onConnecting() {
        logMessage(logTag, "onConnecting");
        postResourceInfo(R.string.connecting_device);
        otaState = STATE_OTA_CONNECTING;
    }

    protected void logMessage(String tag, String message) {
        Logger2.debug(logTag, tag + ":" + message);
    }

    protected void onLoadFileFailed() {
        logMessage(logTag, "onLoadFileFailed");
        postResourceInfo(R.string.load_file_failed);
    }

    /**
     * A loaded image goes straight on to CMD_START_OTA; a failed load only posts text.
     */
    protected void onLoadFileSuccessfully() {
        logMessage(logTag, "onLoadFileSuccessfully");
        postResourceInfo(R.string.load_file_successfully);
        postCommand(CMD_START_OTA, 0);
    }

    protected void onLoadOtaConfigFailed() {
        logMessage(logTag, "onLoadOtaConfigFailed");
        postResourceInfo(R.string.load_ota_config_failed);
    }

    /**
     * A built config block goes on to CMD_START_OTA_CONFIG, which begins sending its frames.
     */
    protected void onLoadOtaConfigSuccessfully() {
        logMessage(logTag, "onLoadOtaConfigSuccessfully");
        postResourceInfo(R.string.load_ota_config_successfully);
        postCommand(CMD_START_OTA_CONFIG, 0);
    }
    /**
     * Drops the config frames and returns to STATE_IDLE. The callers then close the link with
     * CMD_OTA.
     */
    protected void onOtaConfigFailed() {
        postResourceInfo(R.string.ota_config_failed);

        otaConfigData = null;
        configPacketIndex = 0;
        otaState = STATE_IDLE;
        configSent = 0;
    }
    /**
     * 升级失败
     */
    protected void onOtaFailed() {
        String info;
        // Counts and reports only when no role switch is under way. The speed is imageSize divided
        // by whole seconds, and 0 seconds divides by imageSize itself. So 204800 bytes in 40 s
        // reads 5120, and anything under a second reads 1.
        if (roleSwitchFlag == 0) {
            totalCount++;
            failureCount++;
            info = "Result：Total count = " + totalCount + "  Failure count = " + failureCount;
            postResult(info);
            int timeCost = (int) ((System.currentTimeMillis() - startTime) / 1000);
            if (imageSize != 0) {
                info = "Failed time-cost " + timeCost + " s Retransmission count " + failCount
                        + " Speed :" + imageSize / (timeCost == 0 ? imageSize : timeCost) + "";
            }
            if (imageSize == 0) {
                info = "Disconnected";
            } else {
                info = "Failed time-cost " + timeCost + " s Speed :"
                        + imageSize / (timeCost == 0 ? imageSize : timeCost) + "";
            }
            postInfo(info);
        }
        subIndex = 0;
        subPacketIndex = 0;
        configPacketIndex = 0;
        otaState = STATE_OTA_FAILED;
        otaData = null;
        // The step and way are saved so a later connection can resume. The CLEAR_FLAG message then
        // ends the session through returnToIdle.
        ECS3001THelper.putPreference(this, SHARED_KEY_UPGRADE_STEP, daulStep);
        ECS3001THelper.putPreference(this, SHARED_KEY_UPGRADE_WAY, applyMode);
        daulStep = -1;
        dualResponseStep = 0;
        resumeVerifyStep = -1;
        resumeCheckValueB = 0;
        resumeCheckValueA = 0;
        applyResponseCheck = 0;
        configSent = 0;
        dispatchHandler.sendEmptyMessage(MSG_POST_ROLE_SWITCH_CLEAR_FLAG);
    }
    /**
     * 升级成功
     */
    protected void onOtaSuccess() {
        logMessage(logTag, "");
        int timeCost = 0;
        totalCount++;
        String info = "Result：OTA SUCCESSFULL !!! Total count = " + totalCount + "  Failure count = "
                + failureCount;
        postResult(info);
        timeCost = (int) ((System.currentTimeMillis() - startTime) / 1000);
        logMessage("onOtaOver updateTime : ", timeCost + "");
        info = "Successful time-cost " + timeCost + " s Retransmission count " + failCount
                + " Speed :" + imageSize / (timeCost == 0 ? imageSize : timeCost) + "";
        info = "Successful time-cost " + timeCost + " s Speed :"
                + imageSize / (timeCost == 0 ? imageSize : timeCost) + "";
        postInfo(info);
        postInfo("otaImgSize:" + imageSize);
        postInfo("end time :" + getCurrentTimeString());
        postProgress(100);
        subIndex = 0;
        subPacketIndex = 0;
        configPacketIndex = 0;
        otaState = STATE_IDLE;
        daulStep = -1;
        dualResponseStep = 0;
        // Clearing the stored way and the stored CRC makes the next connection start fresh instead
        // of resuming.
        ECS3001THelper.putPreference(this, SHARED_KEY_UPGRADE_WAY, APPLY_BOTH_EARBUD_NULL);
        otaRunning = false;
        savedUpgradeStep = -1;
        resumeVerifyStep = -1;
        resumeCheckValueB = 0;
        resumeCheckValueA = 0;
        ECS3001THelper.putPreference(this, SHARED_KEY_FILE_IMAGE_SIZE_CRC, 0L);
        applyResponseCheck = 0;
        roleSwitchFlag = 0;

        configSent = 0;
        dispatchHandler.sendEmptyMessage(MSG_POST_SEND_OTA_INFO);
    }

    /**
     * Ends the first half of the two-step way. It counts the run, shows 100%, drops the sent image
     * and goes idle. daulStep, which the caller has already moved to 1, lets the following
     * CMD_APPLY_THE_IMAGE address the next earbud.
     */
    protected void onOtaOverDualOneStep() {
        logMessage(logTag, "onOtaOverDaulOneStep");
        totalCount++;
        String info = "Result：Total count = " + totalCount + "  Failure count = " + failureCount;
        postResult(info);
        postProgress(100);
        subIndex = 0;
        subPacketIndex = 0;
        configPacketIndex = 0;
        otaData = null;
        otaState = STATE_IDLE;
    }

    /**
     * Ends a single-side run just before overwriting is confirmed. Unlike onOtaOverDualOneStep, it
     * does not add to totalCount.
     */
    protected void onOtaOverReset() {
        String info = "Result：Total count = " + totalCount + "  Failure count = " + failureCount;
        postResult(info);
        postProgress(100);
        subIndex = 0;
        subPacketIndex = 0;
        configPacketIndex = 0;
        otaData = null;
        otaState = STATE_IDLE;
    }

    /**
     * No-ack mode means the firmware-type flag is true and SHARED_KEY_ACK_ENABLE is false. Only in
     * that mode does a finished write schedule the next frame 100 ms later; otherwise the device's
     * replies drive the next send.
     */
    protected void onWritten() {
        written = true;
        boolean isFwsFivesDevice =
                (Boolean) ECS3001THelper.getPreference(getApplicationContext(), SHARED_KEY_FIRMWARE_TYPE, true);
        logMessage("onWritten", "" + isFwsFivesDevice);
        boolean ACK_ENABLE =
                (Boolean) ECS3001THelper.getPreference(getApplicationContext(), SHARED_KEY_ACK_ENABLE, true);
        if (isFwsFivesDevice && !ACK_ENABLE) {
            scheduleNextPacket(100);
        }
    }

    /**
     * Sends the next config frame under stateLock, in STATE_OTA_CONFIG only. A failed write is
     * retried after 10 ms with the same index. After the last frame, a 5 s timer closes the link
     * unless the 0x87 reply removes it. Called again once all frames are out, it posts
     * CMD_LOAD_OTA_CONFIG once, guarded by configSent.
     */
    protected void sendNextOtaConfig() {

        synchronized (stateLock) {
            logMessage("otaConfigNext mState", otaState + "");

            if (otaConfigData == null) {
                logMessage("ConfigNext  ConfigData", "==null");

            }
            if (otaState != STATE_OTA_CONFIG || otaConfigData == null) {
                logMessage(logTag, "otaConfigNext mState != STATE_OTA_CONFIG || mOtaConfigData == null");
                return;
            } else if (configPacketIndex == otaConfigData.length) {
                logMessage("otaConfigNext mOtaConfigPacketCount", configPacketIndex + " "
                        + "mOtaConfigData.length " + otaConfigData.length);
                logMessage(logTag, "otaConfigNext mOtaConfigPacketCount == mOtaConfigData.length");
                if (configSent == 0) {
                    configSent = 1;
                    postCommand(CMD_LOAD_OTA_CONFIG, 0);
                }
                return;
            } else {
                logMessage(logTag, "otaConfigNext " + configPacketIndex + "; " + otaConfigData.length + " mWritten = " + written);
                configSent = 0;
                if (!sendData(otaConfigData[configPacketIndex])) {
                    logMessage(logTag, "otaConfigNext write failed");
                    postCommand(CMD_OTA_CONFIG_NEXT, 10);
                } else {
                    configPacketIndex++;
                    if (configPacketIndex == otaConfigData.length) {
                        sendTimeout(R.string.ota_config_time_out, CMD_OTA, 5000);
                    }
                }
            }
        }
    }

    /**
     * Handed to clients by onBind, so they can call getService and reach setDevice, setUiHandler
     * and the start methods directly.
     */
    public class LocalBinder extends Binder {
        public ES901RigthOtaService getService() {
            return ES901RigthOtaService.this;
        }
    }

    /**
     * Every bind gets the same LocalBinder instance.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Reacts to link changes. A link that comes up cancels the connect timeout from
     * startRoleSwitch and goes to onConnected. A drop is handled by the current otaState, as the
     * branches below show.
     */
    @Override
    @SuppressLint("StringFormatMatches")
    public void onConnectionStateChanged(boolean connected) {
        logMessage(logTag, "onConnectionStateChanged " + connected + "; " + otaState);
        if (connected) {
            dispatchHandler.removeMessages(MSG_UPDATE_TIMEOUT);
            onConnected();
        } else {
            removeTimeout();
            // A drop while connecting or sending fails the run. The connecting case also sends
            // MSG_UPDATE_TIMEOUT at once, which ends in returnToIdle.
            if (otaState == STATE_OTA_CONNECTING) {
                postDualFileInfo("true");
                dispatchHandler.sendEmptyMessage(MSG_UPDATE_TIMEOUT);
                onOtaFailed();
                logMessage(logTag, "mState == STATE_CONNECTING");
            } else if (otaState == STATE_OTA_ING) {
                postDualFileInfo("true");
                logMessage(logTag, "");
                onOtaFailed();
            } else if (otaState != STATE_IDLE) {
                logMessage(logTag, "mState != STATE_IDLE");
                if (roleSwitchFlag == 0 || roleSwitchFlag == ROLE_SWITCH_SENDING_FLAG) {
                    postResourceInfo(R.string.disconnected);
                    versionRetryCount = 0;
                }
                otaState = STATE_DISCONNECTED;
                if (roleSwitchFlag == 0 || roleSwitchFlag == ROLE_SWITCH_SENDING_FLAG) {
                    postDualFileInfo("false");
                    versionRetryCount = 0;
                    onOtaFailed();
                }
            } else if (otaState == STATE_IDLE) {
                if (roleSwitchFlag == 0 || roleSwitchFlag == ROLE_SWITCH_SENDING_FLAG) {
                    logMessage(logTag, "mState == STATE_IDLE");
                    if (roleSwitchFlag == 0 || roleSwitchFlag == ROLE_SWITCH_SENDING_FLAG) {
                        postResourceInfo(R.string.disconnected);
                    }
                    otaState = STATE_DISCONNECTED;
                    versionRetryCount = 0;
                    postDualFileInfo("false");
                } else if (roleSwitchFlag == ROLE_SWITCH_RECEIVING_FLAG) {
                    return;
                }
            }
        }
    }

    /**
     * initThreads must run before any command is posted, so it is called as soon as the service is
     * created.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        initThreads();
    }

    /**
     * Unregisters from the connector and quits the looper. Quitting drops any OTA steps still
     * pending.
     */
    @Override
    public void onDestroy() {
        connector.removeConnectCallback(this);
        handlerThread.quit();
        super.onDestroy();
    }

    /**
     * Dispatches each frame by its first byte, and for some frames by length or a fixed pattern.
     * Most branches first drop the ack timer with removeTimeout and then post the next step. In
     * APPLY_BOTH_EARBUD_IN_ONE, most of them wait for a second matching reply through
     * dualResponseStep. The branches read fixed offsets, so they rely on frames being at least
     * that long.
     */
    @Override
    public void onReceive(byte[] data) {
        Logger2.debug(logTag, "" + ArrayUtil.toHex(data));
        // The two preference flags are read once per frame, before the lock is taken.
        boolean isFwsFivesDevice = (Boolean) ECS3001THelper.getPreference(getApplicationContext(),
                SHARED_KEY_FIRMWARE_TYPE, true);
        boolean ACK_ENABLE = (Boolean) ECS3001THelper.getPreference(getApplicationContext(),
                SHARED_KEY_ACK_ENABLE, true);
        synchronized (stateLock) {
            // 0x8b 0x95 starts a role switch. It is acted on only when acks are enabled or the
            // firmware-type flag is false. With isRoleSwitching() false in this class, the run
            // state is reset so the flow can restart after the switch, and otaRunning is kept
            // true.
            if ((data.length == 2 && (data[0] & 0xff) == 0x8b && (data[1] & 0xff) == 0x95)) {
                if (ACK_ENABLE || !isFwsFivesDevice) {
                    removeTimeout();
                    logMessage("", "");
                    roleSwitchFlag = ROLE_SWITCH_RECEIVING_FLAG;
                    if (isRoleSwitching()) {
                        postCommand(CMD_ROLE_SWITCH_RECOONECT, 2000);
                    } else {
                        pickNewFile = false;
                        subPacketIndex = 0;
                        configPacketIndex = 0;
                        daulStep = -1;
                        dualResponseStep = 0;
                        otaRunning = true;
                        savedUpgradeStep = -1;
                        resumeVerifyStep = -1;
                        resumeCheckValueB = 0;
                        resumeCheckValueA = 0;
                        applyResponseCheck = 0;
                        applyMode = -1;
                    }
                }
            } else if ((data[0] & 0xff) == 0x96 && data.length == 1) {
                removeTimeout();
                logMessage("", "");
                if (roleSwitchFlag == ROLE_SWITCH_RECEIVING_FLAG) {
                    roleSwitchFlag = ROLE_SWITCH_SENDING_FLAG;
                    postDualFileInfo("true");
                    postCommand(CMD_SEND_HW_INFO, 0);
                    postResourceInfo(R.string.connected);
                    otaState = STATE_OTA_CONNECT;
                    configPacketIndex = 0;
                    applyMode = -1;
                }
            } else if ((data[0] & 0xff) == 0x95 && data.length == 1) {
                removeTimeout();
                logMessage("", "");
                roleSwitchFlag = ROLE_SWITCH_RECEIVING_FLAG;
                if (isRoleSwitching()) {
                    postCommand(CMD_ROLE_SWITCH_RECOONECT, 2000);
                } else {
                    dispatchHandler.removeMessages(MSG_SEND_INFO_TIME_OUT);
                    dispatchHandler.removeMessages(MSG_GET_FIREWARE_VERSION_TIME_OUT);
                    dispatchHandler.removeMessages(MSG_SEND_TIME_OUT);
                    dispatchHandler.removeMessages(MSG_GET_FIREWARE_VERSION_RETRY_LIMIT);
                    dispatchHandler.removeMessages(MSG_UPDATE_INFO);
                    dispatchHandler.removeMessages(MSG_CLEAR_RECORD);
                    dispatchHandler.removeMessages(MSG_UPDATE_PROGRESS);
                    pickNewFile = false;
                    subPacketIndex = 0;
                    configPacketIndex = 0;
                    daulStep = -1;
                    dualResponseStep = 0;
                    otaRunning = true;
                    savedUpgradeStep = -1;
                    resumeVerifyStep = -1;
                    resumeCheckValueB = 0;
                    resumeCheckValueA = 0;
                    applyResponseCheck = 0;
                    applyMode = -1;
                }
            } else if ((data[0] & 0xff) == 0x8b && data.length == 1) {
                if (ACK_ENABLE || !isFwsFivesDevice) {
                    if (roleSwitchFlag == 0 || roleSwitchFlag == ROLE_SWITCH_SENDING_FLAG) {
                        removeTimeout();
                        postCommand(CMD_SEND_OTA, 0);
                    }
                }
            } else if (ArrayUtil.isEqual(ackPatternA, data)) {
                if (applyMode == APPLY_BOTH_EARBUD_IN_ONE && dualResponseStep == 1) {
                    dualResponseStep = 0;
                    removeTimeout();
                    subPacketIndex = 0;
                    postProgress(++subIndex * 100 / (otaData.length));
                    if (isRoleSwitching() || isFwsFivesDevice && !ACK_ENABLE) {
                        postCommand(CMD_SEND_OTA, 0);
                    }
                } else if (applyMode == APPLY_BOTH_EARBUD_IN_ONE && dualResponseStep == 0) {
                    removeTimeout();
                    dualResponseStep = 1;
                    return;
                } else {
                    removeTimeout();
                    subPacketIndex = 0;
                    postProgress(++subIndex * 100 / (otaData.length));
                    if (isRoleSwitching() || isFwsFivesDevice && !ACK_ENABLE) {
                        postCommand(CMD_SEND_OTA, 0);
                    }
                }
            } else if (ArrayUtil.isEqual(ackPatternB, data)) {
                if (applyMode == APPLY_BOTH_EARBUD_IN_ONE && dualResponseStep == 0) {
                    removeTimeout();
                    dualResponseStep = 1;
                    return;
                } else if (applyMode == APPLY_BOTH_EARBUD_IN_ONE && dualResponseStep == 1) {
                    dualResponseStep = 0;
                    removeTimeout();
                    subPacketIndex = 0;
                    if (isRoleSwitching() || isFwsFivesDevice && !ACK_ENABLE) {
                        postCommand(CMD_SEND_OTA, 0);
                    }
                } else {
                    removeTimeout();
                    subPacketIndex = 0;
                    if (isRoleSwitching() || isFwsFivesDevice && !ACK_ENABLE) {
                        postCommand(CMD_SEND_OTA, 0);
                    }
                }
            } else if (ArrayUtil.startsWith(data, new byte[0])) {
                if (applyMode == APPLY_BOTH_EARBUD_IN_ONE && dualResponseStep == 1) {
                    logMessage("", "dual_in_one_response_ok_time == 0");
                    dualResponseStep = 0;
                    return;
                } else if (applyMode == APPLY_BOTH_EARBUD_IN_ONE && dualResponseStep == 0) {
                    logMessage("", "dual_in_one_response_ok_time==1");
                    dualResponseStep = 1;
                    dispatchHandler.removeMessages(MSG_SEND_INFO_TIME_OUT);
                    int softwareVersion = data[5] & 0x00ff | ((data[6] & 0x00ff) << 8);
                    int hardwareVersion = data[7] & 0x00ff | ((data[8] & 0x00ff) << 8);
                    logMessage(logTag, "softwareVersion " + Integer.toHexString(softwareVersion)
                            + "; hardwareVersion " + Integer.toHexString(hardwareVersion));
                    mtu = data[9] & 0x00ff | ((data[10] & 0x00ff) << 8);
                    ECS3001THelper.putPreference(getApplicationContext(), SHARED_KEY_MTU_RESUME,
                            mtu);
                    int savedMtu = (Integer) ECS3001THelper.getPreference(this, SHARED_KEY_MTU_RESUME, 0);
                    logMessage(logTag, savedMtu + "");
                    postCommand(CMD_LOAD_OTA_CONFIG, 0);
                } else {
                    logMessage("", "");
                    dispatchHandler.removeMessages(MSG_SEND_INFO_TIME_OUT);
                    int softwareVersion = data[5] & 0x00ff | ((data[6] & 0x00ff) << 8);
                    int hardwareVersion = data[7] & 0x00ff | ((data[8] & 0x00ff) << 8);
                    logMessage(logTag, "softwareVersion " + Integer.toHexString(softwareVersion)
                            + "; hardwareVersion " + Integer.toHexString(hardwareVersion));
                    mtu = data[9] & 0x00ff | ((data[10] & 0x00ff) << 8);
                    ECS3001THelper.putPreference(getApplicationContext(), SHARED_KEY_MTU_RESUME,
                            mtu);
                    int savedMtu = (Integer) ECS3001THelper.getPreference(this, SHARED_KEY_MTU_RESUME, 0);
                    logMessage(logTag, savedMtu + "");
                    postCommand(CMD_LOAD_OTA_CONFIG, 0);
                }
            } else if ((data[0] & 0xff) == 0x83) {
                if (data.length == 4 && (data[2] & 0xff) == 0x84) {
                    if (applyMode == APPLY_BOTH_EARBUD_IN_ONE && dualResponseStep == 0) {
                        dualResponseStep = 1;
                        return;
                    } else if (applyMode == APPLY_BOTH_EARBUD_IN_ONE && dualResponseStep == 1) {
                        dualResponseStep = 0;
                        removeTimeout();
                        if ((data[3] & 0xff) == 1) {
                            postCommand(CMD_OVERWRITING_CONFIRM, 0);
                        } else if ((data[3] & 0xff) == 0) {
                            if (roleSwitchFlag == 0 || roleSwitchFlag == ROLE_SWITCH_SENDING_FLAG) {
                                onOtaFailed();
                                postCommand(CMD_OTA, 200);
                            }
                        }
                        subPacketIndex = 0;
                    } else if (applyMode == APPLY_BOTH_EARBUD_IN_LEFT
                            || applyMode == APPLY_BOTH_EARBUD_IN_RIGHT) {
                        postCommand(CMD_OVERWRITING_CONFIRM, 0);
                        subPacketIndex = 0;
                    } else if (applyMode == APPLY_BOTH_EARBUD_IN_STEREO) {
                        onOtaSuccess();
                        postCommand(CMD_OTA, 200);
                        subPacketIndex = 0;
                    } else {
                        removeTimeout();
                        if ((data[3] & 0xff) == 1) {
                            postCommand(CMD_OVERWRITING_CONFIRM, 0);
                        } else if ((data[3] & 0xff) == 0) {
                            if (roleSwitchFlag == 0 || roleSwitchFlag == ROLE_SWITCH_SENDING_FLAG) {
                                onOtaFailed();
                                postCommand(CMD_OTA, 200);
                            }
                        }
                        subPacketIndex = 0;
                    }

                } else {
                    // Other 0x83 frames: 0x83 0x01 moves on one section, and a byte 1 of 0 stays
                    // on the current one. Both then restart at frame 0 and post the next send.
                    if ((data[1] & 0xff) == 0x01 && data.length == 2) {
                        if (applyMode == APPLY_BOTH_EARBUD_IN_ONE && dualResponseStep == 1) {
                            removeTimeout();
                            ++subIndex;
                            if (otaData.length > 0) {
                                postProgress(subIndex * 100 / (otaData.length));
                            }
                            dualResponseStep = 0;
                        } else {
                            if (applyMode == APPLY_BOTH_EARBUD_IN_ONE && dualResponseStep == 0) {
                                removeTimeout();
                                dualResponseStep = 1;
                                return;
                            } else {
                                removeTimeout();
                                ++subIndex;
                                if (otaData.length > 0) {
                                    postProgress(subIndex * 100 / (otaData.length));
                                }
                            }
                        }
                    } else if (ArrayUtil.startsWith(data, new byte[0]) && data.length == 4) {
                        if (applyMode == APPLY_BOTH_EARBUD_IN_ONE) {
                            removeTimeout();
                            ++subIndex;
                            if (otaData.length > 0) {
                                postProgress(subIndex * 100 / (otaData.length));
                            }
                            dualResponseStep = 0;
                        } else {
                            removeTimeout();
                            ++subIndex;
                            if (otaData.length > 0) {
                                postProgress(subIndex * 100 / (otaData.length));
                            }
                        }
                    } else if ((data[1] & 0xff) == 0) {
                        removeTimeout();
                        if (applyMode == APPLY_BOTH_EARBUD_IN_ONE && dualResponseStep == 1) {
                            postProgress(subIndex * 100 / (otaData.length));
                            dualResponseStep = 0;
                        } else {
                            if (applyMode == APPLY_BOTH_EARBUD_IN_ONE && dualResponseStep == 0) {
                                dualResponseStep = 1;
                                return;
                            } else {
                                if (otaData.length > 0) {
                                    postProgress(subIndex * 100 / (otaData.length));
                                }
                            }
                        }
                    }
                    subPacketIndex = 0;
                    postCommand(CMD_SEND_OTA, 0);
                }
            } else if ((data[0] & 0xff) == 0x84) {
                logMessage(logTag, "" + ArrayUtil.toHex(data));
                removeTimeout();
                logMessage("84,daulApply ", "" + applyMode);
                if ((data[1] & 0xff) == 1) {
                    if (applyMode == APPLY_BOTH_EARBUD_IN_ONE && dualResponseStep == 0) {
                        dualResponseStep = 1;
                        logMessage(logTag,
                                "(daulApply == APPLY_BOTH_EARBUD_IN_ONE && dual_in_one_response_ok_time == 0)");
                        return;
                    } else if (applyMode == APPLY_BOTH_EARBUD_IN_ONE && dualResponseStep == 1) {
                        logMessage(logTag,
                                " (daulApply == APPLY_BOTH_EARBUD_IN_ONE && dual_in_one_response_ok_time == 1) ");
                        dualResponseStep = 0;
                        postCommand(CMD_OVERWRITING_CONFIRM, 0);
                    } else {

                        // Two-step way: the first image done moves to step 1 and applies the image
                        // for the connected earbud. The second moves to step 2 and posts
                        // CMD_APPLY_CHANGE.
                        if (daulStep == 0 && applyMode == APPLY_BOTH_EARBUD_IN_TWO) {
                            logMessage(logTag,
                                    "(daul_step == 0 && daulApply == APPLY_BOTH_EARBUD_IN_TWO) ");
                            daulStep = 1;
                            onOtaOverDualOneStep();
                            postCommand(CMD_APPLY_THE_IMAGE, 0);
                            dualChangeStep = 1;
                            return;
                        } else if (daulStep == 1 && applyMode == APPLY_BOTH_EARBUD_IN_TWO) {
                            logMessage(logTag,
                                    " (daul_step == 1 && daulApply == APPLY_BOTH_EARBUD_IN_TWO)  ");
                            dualChangeStep = 2;
                            daulStep = 2;
                            onOtaOverDualOneStep();
                            postCommand(CMD_APPLY_CHANGE, 0);
                        } else if (applyMode == APPLY_BOTH_EARBUD_IN_LEFT
                                || applyMode == APPLY_BOTH_EARBUD_IN_RIGHT) {
                            onOtaOverReset();
                            postCommand(CMD_OVERWRITING_CONFIRM, 0);
                        } else if (applyMode == -1) {
                            postCommand(CMD_OVERWRITING_CONFIRM, 0);
                        } else {
                            onOtaSuccess();
                            postCommand(CMD_OTA, 200);
                            postCommand(MSG_CLEAR_RECORD, 0);
                        }
                    }
                } else if ((data[1] & 0xff) == 0) {
                    if (applyMode == APPLY_BOTH_EARBUD_IN_ONE && dualResponseStep == 0) {
                        dualResponseStep = 1;
                        return;
                    } else if (applyMode == APPLY_BOTH_EARBUD_IN_ONE && dualResponseStep == 1) {
                        if (roleSwitchFlag == 0 || roleSwitchFlag == ROLE_SWITCH_SENDING_FLAG) {
                            onOtaFailed();
                            postCommand(CMD_OTA, 200);
                            dualResponseStep = 0;
                            postCommand(MSG_CLEAR_RECORD, 0);
                        }
                    } else {
                        if (roleSwitchFlag == 0 || roleSwitchFlag == ROLE_SWITCH_SENDING_FLAG) {
                            onOtaFailed();
                            postCommand(CMD_OTA, 200);
                            postCommand(MSG_CLEAR_RECORD, 0);
                        }
                    }
                } else if ((data[1] & 0xff) == 2) {
                    if (applyMode == APPLY_BOTH_EARBUD_IN_ONE && dualResponseStep == 0) {
                        dualResponseStep = 1;
                        return;
                    } else if (applyMode == APPLY_BOTH_EARBUD_IN_ONE && dualResponseStep == 1) {
                        dualResponseStep = 0;
                        postCommand(CMD_OTA, 0);
                    } else {
                        postCommand(CMD_OTA, 0);
                    }
                } else if ((data[1] & 0xff) == 3) {
                    logMessage("84,03", "tester");
                    if (applyMode == APPLY_BOTH_EARBUD_IN_ONE && dualResponseStep == 0) {
                        logMessage("84,03",
                                " if (daulApply == APPLY_BOTH_EARBUD_IN_ONE && dual_in_one_response_ok_time == 0) ");
                        dualResponseStep = 1;
                        return;
                    } else if (applyMode == APPLY_BOTH_EARBUD_IN_ONE && dualResponseStep == 1) {
                        dualResponseStep = 0;
                        postCommand(CMD_OTA, 0);
                        logMessage("84,03",
                                " daulApply == APPLY_BOTH_EARBUD_IN_ONE && dual_in_one_response_ok_time == 1");
                    } else {
                        postCommand(CMD_OTA, 0);
                    }
                } else if ((data[1] & 0xff) == 4) {
                    logMessage("84,04", "tester");
                    if (applyMode == APPLY_BOTH_EARBUD_IN_ONE && dualResponseStep == 0) {
                        dualResponseStep = 1;
                        return;
                    } else if (applyMode == APPLY_BOTH_EARBUD_IN_ONE && dualResponseStep == 1) {
                        dualResponseStep = 0;
                        // resendCount goes to 1 and then 2, with one reload each. The third such
                        // reply gives up: it writes 32 zero bytes, as hex, under
                        // SHARED_KEY_OTA_PACKET_RANDOM_CODE, resets the count and closes the link.
                        if (++resendCount < 3) {
                            postInfo(resendCount + "times resend");
                            postCommand(CMD_LOAD_FILE_FOR_NEW_PROFILE, 0);
                        } else {
                            postInfo("Resend fail");
                            resendCount = 0;
                            byte[] emptyCodeBytes = new byte[32];
                            for (int i = 0; i < 32; i++) {
                                emptyCodeBytes[i] = 0;
                            }
                            String emptyCode = ArrayUtil.toHex(emptyCodeBytes);
                            ECS3001THelper.putPreference(getApplicationContext(),
                                    SHARED_KEY_OTA_PACKET_RANDOM_CODE, emptyCode);
                            postCommand(CMD_OTA, 0);
                        }
                    } else {
                        if (++resendCount < 3) {
                            postInfo(resendCount + "");
                            postCommand(CMD_LOAD_FILE_FOR_NEW_PROFILE, 0);
                        } else {
                            postInfo("");
                            resendCount = 0;
                            byte[] emptyCodeBytes = new byte[32];
                            for (int i = 0; i < 32; i++) {
                                emptyCodeBytes[i] = 0;
                            }
                            String emptyCode = ArrayUtil.toHex(emptyCodeBytes);
                            ECS3001THelper.putPreference(getApplicationContext(),
                                    SHARED_KEY_OTA_PACKET_RANDOM_CODE, emptyCode);
                            postCommand(CMD_OTA, 0);
                        }
                    }
                } else if ((data[1] & 0xff) == 5) {
                    logMessage("84,05", "tester");
                    if (applyMode == APPLY_BOTH_EARBUD_IN_ONE && dualResponseStep == 1) {
                        dualResponseStep = 0;
                        postCommand(CMD_OTA, 0);
                    } else if (applyMode == APPLY_BOTH_EARBUD_IN_ONE && dualResponseStep == 0) {
                        dualResponseStep = 1;
                        return;
                    } else {
                        postCommand(CMD_OTA, 0);
                    }
                } else if ((data[1] & 0xff) == 6) {
                    logMessage("84,06", "image size error");
                    if (applyMode == APPLY_BOTH_EARBUD_IN_ONE && dualResponseStep == 1) {
                        dualResponseStep = 0;
                        postCommand(CMD_OTA, 0);
                    } else if (applyMode == APPLY_BOTH_EARBUD_IN_ONE && dualResponseStep == 0) {
                        dualResponseStep = 1;
                        return;
                    } else {
                        postCommand(CMD_OTA, 0);
                    }
                }
                // Any 0x84 result that does not return early leaves the next send at frame 0 of
                // the current section.
                subPacketIndex = 0;
            } else if ((data[0] & 0xff) == 0x8d) {
                removeTimeout();
                dispatchHandler.removeMessages(MSG_GET_FIREWARE_VERSION_RETRY_LIMIT);
                byte nextImageOffset[] = ArrayUtil.extractBytes(data, 1, 4);
                // All 0xff means there is nothing to resume. In APPLY_BOTH_EARBUD_IN_ONE the check
                // moves to the next side through the apply frame. Otherwise the image is announced
                // from the start and the code is stored.
                if (ArrayUtil.isEqual(nextImageOffset, new byte[]{(byte) (0xff), (byte) (0xff),
                        (byte) (0xff), (byte) (0xff)})) {
                    if (applyMode == APPLY_BOTH_EARBUD_IN_ONE && resumeVerifyStep == 0) {
                        resumeVerifyStep = 1;
                        otaState = STATE_OTA_CONNECT;
                        byte randomCode[] = ArrayUtil.extractBytes(data, 5, 32);
                        String random_code_str = ArrayUtil.toHex(randomCode);
                        logMessage(logTag, "random_code_str  tester= " + random_code_str);
                        postCommand(CMD_APPLY_THE_IMAGE, 0);
                    } else if (applyMode == APPLY_BOTH_EARBUD_IN_ONE && resumeVerifyStep == 1) {
                        resumeVerifyStep = 2;
                        otaState = STATE_OTA_CONNECT;
                        byte randomCode[] = ArrayUtil.extractBytes(data, 5, 32);
                        String random_code_str = ArrayUtil.toHex(randomCode);
                        logMessage(logTag, "random_code_str  tester= " + random_code_str);
                        ECS3001THelper.putPreference(getApplicationContext(),
                                SHARED_KEY_OTA_PACKET_RANDOM_CODE_RIGHT, random_code_str);
                        postCommand(CMD_APPLY_THE_IMAGE, 0);
                    } else {
                        postCommand(CMD_SEND_FILE_INFO, 0);
                        otaState = STATE_OTA_CONNECT;
                        byte randomCode[] = ArrayUtil.extractBytes(data, 5, 32);
                        String random_code_str = ArrayUtil.toHex(randomCode);
                        logMessage(logTag, "random_code_str  tester= " + random_code_str);
                        ECS3001THelper.putPreference(getApplicationContext(),
                                SHARED_KEY_OTA_PACKET_RANDOM_CODE, random_code_str);
                    }
                } else if (ArrayUtil.isEqual(nextImageOffset, new byte[]{(byte) (0x00),
                        (byte) (0x00), (byte) (0x00), (byte) (0x00)}) || packNum == 0) {
                    // No pack size is stored (a first run): an offset can't be resumed, so it is taken as none.
                    if (applyMode == APPLY_BOTH_EARBUD_IN_ONE && resumeVerifyStep == 0) {
                        resumeVerifyStep = 1;
                        otaState = STATE_OTA_CONNECT;
                        byte randomCode[] = ArrayUtil.extractBytes(data, 5, 32);
                        String random_code_str = ArrayUtil.toHex(randomCode);
                        logMessage(logTag, "random_code_str  tester= " + random_code_str);
                        postCommand(CMD_APPLY_THE_IMAGE, 0);
                    } else if (applyMode == APPLY_BOTH_EARBUD_IN_ONE && resumeVerifyStep == 1) {
                        resumeVerifyStep = 2;
                        otaState = STATE_OTA_CONNECT;
                        byte randomCode[] = ArrayUtil.extractBytes(data, 5, 32);
                        String random_code_str = ArrayUtil.toHex(randomCode);
                        logMessage(logTag, "random_code_str  tester= " + random_code_str);
                        ECS3001THelper.putPreference(getApplicationContext(),
                                SHARED_KEY_OTA_PACKET_RANDOM_CODE_RIGHT, random_code_str);
                        postCommand(CMD_APPLY_THE_IMAGE, 0);
                    } else {
                        // A run marked as running restores the stored way, mapping
                        // APPLY_BOTH_EARBUD_NULL to -1, before the image is announced.
                        if (otaRunning) {
                            applyMode = upgradeWay;
                            if (applyMode == APPLY_BOTH_EARBUD_NULL) {
                                applyMode = -1;
                            }
                        }
                        postCommand(CMD_SEND_FILE_INFO, 0);
                        otaState = STATE_OTA_CONNECT;
                        byte randomCode[] = ArrayUtil.extractBytes(data, 5, 32);
                        String random_code_str = ArrayUtil.toHex(randomCode);
                        logMessage(logTag, "random_code_str  tester= " + random_code_str);
                        ECS3001THelper.putPreference(getApplicationContext(),
                                SHARED_KEY_OTA_PACKET_RANDOM_CODE, random_code_str);
                    }
                } else if (applyMode == APPLY_BOTH_EARBUD_IN_ONE && resumeVerifyStep == 1) {
                    resumeCheckValueB = ArrayUtil.bytesToIntLittle(nextImageOffset);
                    resumeVerifyStep = 2;
                    otaState = STATE_OTA_CONNECT;
                    postCommand(CMD_APPLY_THE_IMAGE, 0);
                } else if (applyMode == APPLY_BOTH_EARBUD_IN_ONE && resumeVerifyStep == 0) {
                    resumeCheckValueA = ArrayUtil.bytesToIntLittle(nextImageOffset);
                    resumeVerifyStep = 1;
                    otaState = STATE_OTA_CONNECT;
                    postCommand(CMD_APPLY_THE_IMAGE, 0);
                } else {
                   // Resume for a single device or one side. The offset becomes a section index;
                   // for example, 51200 with packNum 1024 gives subIndex 50. The saved MTU is
                   // restored and the config block reloaded, and the transfer then continues at
                   // that section. Only a matching image CRC puts the stored way back into
                   // applyMode.
                   if( (upgradeWay == APPLY_BOTH_EARBUD_IN_LEFT
                           || upgradeWay == APPLY_BOTH_EARBUD_IN_RIGHT
                           || upgradeWay == APPLY_BOTH_EARBUD_IN_TWO)
                           && checkResumeImageCrc())
                   {
                       applyMode = upgradeWay;
                       int ackOffset = ArrayUtil.bytesToIntLittle(nextImageOffset);
                       if (ackOffset != 0) {
                           subIndex = (ackOffset / packNum);
                           mtu = (Integer) ECS3001THelper.getPreference(getApplicationContext(),
                                   SHARED_KEY_MTU_RESUME, 0);
                           logMessage(logTag, "breakpoint check success 2 mtu" + mtu);
                           postCommand(CMD_LOAD_OTA_CONFIG, 0);
                       }
                    }
                    else {
                       int ackOffset = ArrayUtil.bytesToIntLittle(nextImageOffset);
                       if (ackOffset != 0) {
                           subIndex = (ackOffset / packNum);
                           mtu = (Integer) ECS3001THelper.getPreference(getApplicationContext(),
                                   SHARED_KEY_MTU_RESUME, 0);
                           logMessage(logTag, "breakpoint check success 2 mtu" + mtu);
                           postCommand(CMD_LOAD_OTA_CONFIG, 0);
                       }
                   }
                }
            } else if ((data[0] & 0xff) == 0x87) {
                removeTimeout();
                if ((data[1] & 0xff) == 1) {
                    if (applyMode == APPLY_BOTH_EARBUD_IN_ONE && dualResponseStep == 0) {
                        logMessage("", "dual_in_one_response_ok_time == 0");
                        dualResponseStep = 1;
                        return;
                    } else if (applyMode == APPLY_BOTH_EARBUD_IN_ONE && dualResponseStep == 1) {
                        logMessage("", "dual_in_one_response_ok_time == 1");
                        dualResponseStep = 0;
                        postCommand(CMD_LOAD_FILE_FOR_NEW_PROFILE, 0);
                    } else {
                        postCommand(CMD_LOAD_FILE_FOR_NEW_PROFILE, 0);
                    }
                } else {
                    if (applyMode == APPLY_BOTH_EARBUD_IN_ONE && dualResponseStep == 0) {
                        dualResponseStep = 1;
                        return;
                    } else if (applyMode == APPLY_BOTH_EARBUD_IN_ONE && dualResponseStep == 1) {
                        dualResponseStep = 0;
                        onOtaConfigFailed();
                        postCommand(CMD_OTA, 0);
                    } else {
                        onOtaConfigFailed();
                        postCommand(CMD_OTA, 0);
                    }
                }
            } else if (ArrayUtil.startsWith(data, new byte[0])) {
                dispatchHandler.removeMessages(MSG_GET_FIREWARE_VERSION_TIME_OUT);
                versionRetryCount = 0;
                if ((data[5] & 0xff) == 0) {
                    logMessage("received 0x8f", "stereo device");
                    byte currentVersionByte[] = ArrayUtil.extractBytes(data, 6, 4);
                    earbudSide = CONNECT_MODE_IN_NO_ASSIGNED;
                    // The four version bytes are read as decimal digits, so 1, 0, 2, 6 gives 1026.
                    // Any version above 0 reruns CMD_OTA_INIT_MODE and stops here; only a zero
                    // version sets the single-file mode below.
                    int currentVersion = (currentVersionByte[0] & 0xff) * 1000
                            + (currentVersionByte[1] & 0xff) * 100 + (currentVersionByte[2] & 0xff) * 10
                            + (currentVersionByte[3] & 0xff);
                    if (currentVersion > 0) {
                        dispatchHandler.removeMessages(MSG_POST_GET_FIREWARE_VERSION_STRING);
                        otaHandler.sendEmptyMessage(CMD_OTA_INIT_MODE);
                        return;
                    }
                    String version_str = "1.0.2.6";
                    logMessage("version_str", version_str);
                    postVersion(version_str);
                    applyMode = -1;
                    ECS3001THelper.putPreference(ES901RigthOtaService.this,
                            SHARED_KEY_UPGRADE_WAY, -1);
                    logMessage("8F daulApply", "" + applyMode);
                    ECS3001THelper.putPreference(ES901RigthOtaService.this,
                            SHARED_KEY_UPGRADE_WAY, -1);
                    applyCode = APPLY_CODE_NULL;
                    fileMode = 1;
                    logMessage("0x8f ROLE_SWITCH_FLAG", roleSwitchFlag + "");
                    // A role switch goes on only when the flag and isRoleSwitching() agree:
                    // SENDING with no switch under way, or RECEIVING during one.
                    if (roleSwitchFlag == ROLE_SWITCH_SENDING_FLAG && !isRoleSwitching()) {
                        logMessage("ROLE_SWITCH_FLAG", "roleSwitchOtaStart");
                        startRoleSwitchOta();
                    } else if (roleSwitchFlag == ROLE_SWITCH_RECEIVING_FLAG && isRoleSwitching()) {
                        logMessage("ROLE_SWITCH_FLAG", "roleSwitchOtaStart");
                        startRoleSwitchOta();
                    }
                } else if ((data[5] & 0xff) == 1) {
                    logMessage("received 0x8f",
                            " FWS device, current connected device is left earbud");
                    byte leftEarbudVersionBytes[] = ArrayUtil.extractBytes(data, 6, 4);
                    String version_str1 =
                            "current connected device is left earbud" + "\n"
                                    + "left earbud version :"
                                    + ArrayUtil.bytesToVersion(leftEarbudVersionBytes) + "\n";
                    byte rightEarbudversionBytes[] = ArrayUtil.extractBytes(data, 10, 4);
                    version_str1 += "right earbud version:"
                            + ArrayUtil.bytesToVersion(rightEarbudversionBytes);
                    // Per-side mode. earbudSide later decides which stored path is the opposite
                    // one, and fileMode 2 makes the loaders use the per-side paths.
                    // MSG_ROLE_SWITCH_MSG_RECEIVED then ends this session through returnToIdle.
                    earbudSide = CONNECT_MODE_IN_LEFT;
                    applyMode = APPLY_BOTH_EARBUD_NULL;
                    fileMode = 2;
                    dispatchHandler.sendEmptyMessage(MSG_ROLE_SWITCH_MSG_RECEIVED);
                } else if ((data[5] & 0xff) == 2) {
                    logMessage("received 0x8f",
                            "FWS device, current connected device is right earbud");
                    byte rightEarbudVersionBytes[] = ArrayUtil.extractBytes(data, 6, 4);
                    String version_str1 =
                            "current connected device is right earbud" + "\n"
                                    + "left earbud version :"
                                    + ArrayUtil.bytesToVersion(rightEarbudVersionBytes) + "\n";
                    byte leftEarbudVersionBytes2[] = ArrayUtil.extractBytes(data, 10, 4);
                    version_str1 += "right earbud version:"
                            + ArrayUtil.bytesToVersion(leftEarbudVersionBytes2);
                    earbudSide = CONNECT_MODE_IN_RIGHT;
                    applyMode = APPLY_BOTH_EARBUD_NULL;
                    fileMode = 2;
                    dispatchHandler.sendEmptyMessage(MSG_ROLE_SWITCH_MSG_RECEIVED);
                }
            } else if ((data[0] & 0xff) == 0x89) {
                if (data.length == 2 && (data[1] & 0xff) == 1) {
                    logMessage("", "2");
                    if (infoStage == 1) {
                        onInfoStage(1);
                        postCommand(CMD_READY_FLASH_CONTENT, 0);
                    } else if (infoStage == 10) {
                        onInfoStage(10);
                        postCommand(CMD_READY_FLASH_CONTENT, 0);
                    }
                } else if (data.length == 4 && ((data[1] & 0xff) == 1) && ((data[2] & 0xff) == 0x89)) {
                    int errorCode = (data[3] & 0xff);
                }
            } else if ((data[0] & 0xff) == 0x8a) {
                if (infoStage == 1) {
                    handleFlashContentPacket(data, ArrayUtil.toHex(data));
                } else if (infoStage == 2) {
                    handleFlashInfoAck(data);
                } else if (infoStage == 0) {
                    handleVersionInfoPacket(data);
                } else if (infoStage == 10) {
                    handleFlashInfoPacket(data, ArrayUtil.toHex(data));
                }
            } else if ((data[0] & 0xff) == 0x91) {
                removeTimeout();
                if ((data[1] & 0xff) == 1) {
                    if (applyMode == APPLY_BOTH_EARBUD_IN_ONE && resumeVerifyStep == 0) {
                        postCommand(CMD_RESUME_OTA_CHECK_MSG, 0);
                    } else if (applyMode == APPLY_BOTH_EARBUD_IN_ONE && resumeVerifyStep == 1) {
                        postCommand(CMD_RESUME_OTA_CHECK_MSG, 0);
                    } else if (applyMode == APPLY_BOTH_EARBUD_IN_ONE && resumeVerifyStep == 2
                            && dualResponseStep == 1) {
                        dualResponseStep = 0;
                        resumeVerifyStep = 0;
                        // With both sides reporting 51200 and packNum 1024, subIndex becomes 50.
                        // If either offset is 0, they differ, or the CRC no longer matches, the
                        // image is announced again from the start.
                        if (resumeCheckValueA == resumeCheckValueB && resumeCheckValueA != 0&&checkResumeImageCrc()) {
                            subIndex = (resumeCheckValueA / packNum);
                            mtu = (Integer) ECS3001THelper.getPreference(getApplicationContext(),
                                    SHARED_KEY_MTU_RESUME, 0);
                            logMessage(logTag, "breakpoint check success 2 mtu" + mtu);
                            postCommand(CMD_LOAD_OTA_CONFIG, 0);
                        } else {
                            postCommand(CMD_SEND_FILE_INFO, 0);
                            otaState = STATE_OTA_CONNECT;
                        }
                    } else if (applyMode == APPLY_BOTH_EARBUD_IN_ONE && resumeVerifyStep == 2
                            && dualResponseStep == 0) {
                        dualResponseStep = 1;
                        return;
                    } else if (applyMode == APPLY_BOTH_EARBUD_IN_ONE && dualResponseStep == 0) {
                        dualResponseStep = 1;
                        return;
                    } else if (applyMode == APPLY_BOTH_EARBUD_IN_ONE && dualResponseStep == 1) {
                        dualResponseStep = 0;
                        postCommand(CMD_RESUME_OTA_CHECK_MSG, 0);
                    } else if (applyMode == APPLY_BOTH_EARBUD_IN_TWO && dualChangeStep == 2
                            && applyResponseCheck == 1) {
                        logMessage(logTag,
                                "(daulApply == APPLY_BOTH_EARBUD_IN_TWO) && (ota_response_ok == 2) && (dual_apply_change_response == 1)");
                        applyResponseCheck = 0;
                        dualChangeStep = 0;
                        postCommand(CMD_OVERWRITING_CONFIRM, 0);
                    } else if (applyMode == APPLY_BOTH_EARBUD_IN_TWO && dualChangeStep == 2
                            && applyResponseCheck == 0) {
                        logMessage(logTag,
                                "(daulApply == APPLY_BOTH_EARBUD_IN_TWO) && (ota_response_ok == 2) && (dual_apply_change_response_check == 0)");
                        applyResponseCheck = 1;
                        return;
                    } else {
                        postCommand(CMD_RESUME_OTA_CHECK_MSG, 0);
                    }
                } else if ((data[1] & 0xff) == 0) {
                    if (applyMode == APPLY_BOTH_EARBUD_IN_ONE && dualResponseStep == 0) {
                        dualResponseStep = 1;
                        return;
                    } else if (applyMode == APPLY_BOTH_EARBUD_IN_ONE && dualResponseStep == 1) {
                        dualResponseStep = 0;
                    } else if (applyMode == APPLY_BOTH_EARBUD_IN_TWO && applyResponseCheck == 2
                            && applyResponseCheck == 1) {
                        applyResponseCheck = 0;
                        dualChangeStep = 0;
                    } else if (applyMode == APPLY_BOTH_EARBUD_IN_TWO && dualChangeStep == 2
                            && applyResponseCheck == 0) {
                        logMessage("received 0x91", " dual_apply_change_response_check == 0");
                        applyResponseCheck = 1;
                        return;
                    } else {

                        logMessage("received 0x91", " 0 is fail");
                    }
                }

            } else if (ArrayUtil.startsWith(data, new byte[0]) && data.length == 4
                    && applyMode == APPLY_BOTH_EARBUD_IN_TWO) {
                applyRetry = 0;
                onOtaSuccess();
                postCommand(CMD_OTA, 200);
                postCommand(MSG_CLEAR_RECORD, 0);
            } else if (ArrayUtil.startsWith(data, new byte[0]) && data.length == 4
                    && applyMode == APPLY_BOTH_EARBUD_IN_TWO) {
                applyRetry = 0;
                onOtaConfigFailed();
                postCommand(CMD_OTA, 0);
            } else if ((data[0] & 0xff) == 0x93 && data.length == 2) {
                removeTimeout();
                if ((data[1] & 0xff) == 1) {
                    if ((applyMode == APPLY_BOTH_EARBUD_IN_TWO || applyMode == APPLY_BOTH_EARBUD_IN_ONE)
                            && applyRetry == 1) {
                        applyRetry = 0;
                        onOtaSuccess();
                        postCommand(CMD_OTA, 200);
                        postCommand(MSG_CLEAR_RECORD, 0);
                    } else if (applyMode == APPLY_BOTH_EARBUD_IN_TWO && applyRetry == 0) {
                        applyRetry = 1;
                        return;
                    } else if (applyMode == -1) {
                        onOtaSuccess();
                        postCommand(CMD_OTA, 200);
                        postCommand(MSG_CLEAR_RECORD, 0);
                    } else {
                        onOtaSuccess();
                        postCommand(CMD_OTA, 200);
                        postCommand(MSG_CLEAR_RECORD, 0);
                    }
                } else if ((data[1] & 0xff) == 0) {
                    logMessage("received 0x93", " 0 is fail");
                    if ((applyMode == APPLY_BOTH_EARBUD_IN_TWO || applyMode == APPLY_BOTH_EARBUD_IN_ONE)
                            && applyRetry == 0) {
                        applyRetry = 1;
                        return;
                    } else if ((applyMode == APPLY_BOTH_EARBUD_IN_TWO || applyMode == APPLY_BOTH_EARBUD_IN_ONE)
                            && applyRetry == 1) {
                        applyRetry = 0;
                        onOtaConfigFailed();
                        postCommand(CMD_OTA, 0);
                    } else if (applyMode == -1) {
                        onOtaConfigFailed();
                        postCommand(CMD_OTA, 0);
                        logMessage("received 0x93", " 0 is fail");
                    } else {
                        onOtaConfigFailed();
                        postCommand(CMD_OTA, 0);
                        logMessage("received 0x93", " 0 is fail");
                    }
                }
            }
        }
    }

    /**
     * Sends the frame at otaData[subIndex][subPacketIndex] under stateLock, only in STATE_OTA_ING
     * with data loaded and subIndex in range. A failed write is retried after 40 ms. After a sent
     * frame the index moves on and a timer is armed. When the section's last slot has gone out,
     * the timer closes the link after 30 s; otherwise it posts the next send after 10 s.
     */
    protected void sendNextOtaPacket() {
        synchronized (stateLock) {
            logMessage("otaNext  -> daulApply ", applyMode + "");
            logMessage("otaNext  -> mState ", otaState + "");
            if (otaData == null) {
                logMessage("", "mOtaData == null");
            }
            if (otaState != STATE_OTA_ING || otaData == null) {
                logMessage(logTag, "otaNext  -> mState != STATE_OTA_ING || mOtaData == null ");
                return;
            }
            if (subIndex >= otaData.length) {
                logMessage(logTag, "otaNext -> mState != STATE_OTA_ING || mOtaData == null ");
                return;
            }

            logMessage(logTag, "otaNext totalPacketCount = " + totalPacketCount + " ; subCount " + subIndex + "; " + subPacketIndex + "; "
                    + otaData[subIndex].length);
            // Checked only for the loadFile profile; the new profile sends without looking at
            // written.
            if (!supportNewProfile && !written) {
                logMessage(logTag, "otaNext  -> (mSupportNewOtaProfile || mWritten) is false  " + supportNewProfile + " ;" + written);

            } else if (subPacketIndex < otaData[subIndex].length) {
                byte[] sendPacketCount = new byte[2];
                sendPacketCount[0] = (byte) 0x95;
                sendPacketCount[1] = (byte) 0x01;
                boolean res = false;
                // While a switch is being received, only a 0x95 0x01 frame is sent, and only
                // during a switch. With isRoleSwitching() false here, res stays false and nothing
                // is retried.
                if (roleSwitchFlag == 0 || roleSwitchFlag == ROLE_SWITCH_SENDING_FLAG) {
                    res = sendData(otaData[subIndex][subPacketIndex]);
                } else if (roleSwitchFlag == ROLE_SWITCH_RECEIVING_FLAG) {
                    if (isRoleSwitching()) {
                        logMessage("ROLE_SWITCH_FLAG", ArrayUtil.toHex(sendPacketCount));
                        res = sendData(sendPacketCount);
                    }
                }
                if (!res) {
                    logMessage(logTag, "otaNext write failed , try to resend");
                    if (roleSwitchFlag == 0 || roleSwitchFlag == ROLE_SWITCH_SENDING_FLAG) {
                        postCommand(CMD_SEND_OTA, 40);
                    } else if (roleSwitchFlag == ROLE_SWITCH_RECEIVING_FLAG && isRoleSwitching()) {
                        postCommand(CMD_ROLE_SWITCH_ACK, 10);
                    }
                } else {
                    if (roleSwitchFlag == ROLE_SWITCH_RECEIVING_FLAG && isRoleSwitching()) {
                        return;
                    }
                    // In the loadFile profile, the send of the last section ends the run here. The
                    // new profile always takes the index-and-timer path.
                    if (supportNewProfile || subIndex < otaData.length - 1) {
                        if (subPacketIndex == 0) {
                            logMessage(logTag,
                                    "---------------------------------START--------------------------------------");
                            logMessage(logTag, ">>START "
                                    + ArrayUtil.toHex(otaData[subIndex][subPacketIndex]));
                        } else if (subPacketIndex == otaData[subIndex].length - 1) {
                            logMessage(logTag,
                                    "---------------------------------END--------------------------------------");
                            logMessage(logTag, ">>END "
                                    + ArrayUtil.toHex(otaData[subIndex][subPacketIndex]));
                        }
                        subPacketIndex++;
                        if (subPacketIndex == otaData[subIndex].length) {
                            logMessage("", "CMD_DISCONNECT");
                            removeTimeout();
                            sendTimeout(R.string.ota_time_out, CMD_OTA, 30000);
                        } else {
                            logMessage("", "CMD_RESEND_MSG");
                            removeTimeout();
                            sendTimeout(R.string.ota_time_out, CMD_RESEND_MSG, 10000);
                        }
                    } else {
                        onOtaSuccess();
                    }
                }
            }
        }
    }

    /**
     * Called by onWritten in no-ack mode. While sending, it posts the next frame only in no-ack
     * mode or during a role switch. While sending config, it posts the next config frame.
     */
    protected void scheduleNextPacket(long delay) {
        boolean isFwsFivesDevice =
                (Boolean) ECS3001THelper.getPreference(getApplicationContext(), SHARED_KEY_FIRMWARE_TYPE, true);
        boolean ACK_ENABLE =
                (Boolean) ECS3001THelper.getPreference(getApplicationContext(), SHARED_KEY_ACK_ENABLE, true);
        synchronized (stateLock) {

            if (otaState == STATE_OTA_ING) {
                if (isRoleSwitching() || isFwsFivesDevice && !ACK_ENABLE) {
                    postCommand(CMD_SEND_OTA, delay);
                }
            } else if (otaState == STATE_OTA_CONFIG) {
                postCommand(CMD_OTA_CONFIG_NEXT, delay);
            }
        }
    }

    /**
     * Collects the 1024-byte read started by handleFlashInfoAck. versionInfoTotal is 1024 * 129 /
     * 128 = 1032 raw bytes, the size of versionInfoBuffer. Once full, the remaining 1024 bytes go
     * to handleVersionInfo as ASCII text.
     */
    protected void handleVersionInfoPacket(byte[] data) {
        versionInfoTotal = Integer.parseInt("0400", 16) * 129 / 128;
        if (versionInfoOffset < versionInfoTotal) {
            int count = Math.min(data.length,
                    Math.min(versionInfoTotal, versionInfoBuffer.length) - versionInfoOffset);
            for (int i = 0; i < count; i++) {
                versionInfoBuffer[versionInfoOffset + i] = data[i];
            }
            versionInfoOffset += count;
            if (versionInfoOffset == versionInfoTotal) {
                // drop the first byte of every 129-byte block
                int j = 0;
                for (int i = 0; i < versionInfoTotal; i++) {
                    if (i % 129 > 0) {
                        versionInfoBytes[j] = versionInfoBuffer[i];
                        j++;
                    }
                }
                handleVersionInfo(ArrayUtil.toASCII(versionInfoBytes));
            }
        }
    }

    /**
     * Takes the start address and length from fields 8 and 9 of the version text, shows fields 8,
     * 9 and 11, and then requests that flash range with a 0x89 0x01 frame. Length text with an odd
     * number of digits gets a leading 0, so 400 becomes 0400. flashContentBuffer is sized at
     * length * 129 / 128 (1032 for 0x400) and flashContentData at length.
     */
    protected void handleVersionInfo(String versionInfo) {
        String[] fields = versionInfo.substring(0, versionInfo.indexOf("")).replaceFirst("", "VERSION_INFO").split("");
        postVersionInfo(fields[8] + "\n" + fields[9] + "\n" + fields[11] + "\n");
        String addressField = fields[8];
        String address = addressField.substring(addressField.indexOf("") + 4, addressField.length());
        byte[] request = new byte[10];
        byte[] addressBytes = ArrayUtil.hexStringToByte(address);
        for (int i = 0; i < addressBytes.length; i++) {
            request[i + 2] = addressBytes[i];
        }
        request[5] = 0;
        String lengthField = fields[9];
        String length = lengthField.substring(lengthField.indexOf("") + 2, lengthField.length());
        if (length.length() % 2 > 0) {
            length = "0" + length;
        }
        byte[] lengthBytes = ArrayUtil.hexStringToByte(length);
        flashContentTotal = Integer.parseInt(length, 16) * 129 / 128;
        flashContentBuffer = new byte[flashContentTotal];
        flashContentData = new byte[Integer.parseInt(length, 16)];
        logMessage(logTag, "flash_content_byte_total_num:" + flashContentTotal);
        for (int i = 0; i < lengthBytes.length; i++) {
            request[i + 6] = lengthBytes[i];
        }
        try {
            request[0] = (byte) 0x89;
            request[1] = 0x01;
            sendData(request);
            // From here on, 0x8a frames go to handleFlashContentPacket, starting at offset 0.
            infoStage = 1;
            flashInfoOffset = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a fresh run; the dispatch handler's MSG_UPDATE_OTA_DAUL_READY case sends the resume
     * check.
     */
    protected void readyOta() {
        logMessage(logTag, "readyOta  daulApply" + applyMode);
        dispatchHandler.sendEmptyMessage(MSG_UPDATE_OTA_DAUL_READY);
    }

    /**
     * Drops only MSG_SEND_TIME_OUT. The file-info, version and resume timers are removed
     * separately where their replies are handled.
     */
    protected void removeTimeout() {
        logMessage(logTag, "removeTimeout");
        dispatchHandler.removeMessages(MSG_SEND_TIME_OUT);
    }

    private void stepNoop() {
    }

    /**
     * Called with the stage when a read request is accepted; it does nothing in this class.
     */
    protected void onInfoStage(int stage) {
    }

    /**
     * Returns false in this class, so every path below that needs a role switch under way is
     * skipped unless a subclass returns true.
     */
    protected boolean isRoleSwitching() {
        return false;
    }

    /**
     * Runs the CMD_* steps one at a time on handlerThread. Steps that talk to the device are
     * skipped while roleSwitchFlag is RECEIVING, and a skipped step is not queued again.
     */
    public class OtaHandler extends Handler {

        public OtaHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case CMD_READY_OTA:
                    // upgradeStatus is assigned only here.
                    upgradeStatus = UpgradeStatus.DfU;
                    reconnectIfActive();
                    break;
                case CMD_OTA:
                    closeConnector();
                    break;
                case CMD_LOAD_FILE:
                    loadFile();
                    break;
                case CMD_START_OTA:
                    logMessage("CMD_START_OTA", "CMD_START_OTA");
                    if (roleSwitchFlag == 0 || roleSwitchFlag == ROLE_SWITCH_SENDING_FLAG) {
                        startOta();
                    }
                    break;
                case CMD_SEND_OTA:
                    logMessage(logTag, "handleMessage CMD_OTA_NEXT");
                    // Exceptions from sendNextOtaPacket are caught and dropped here, so the run
                    // continues only through a later timer or reply.
                    try {
                        sendNextOtaPacket();
                    } catch (Exception e) {
                    }
                    break;
                case CMD_SEND_FILE_INFO:
                    if (roleSwitchFlag == 0 || roleSwitchFlag == ROLE_SWITCH_SENDING_FLAG) {
                        sendFileInfo();
                    }
                    break;
                case CMD_LOAD_FILE_FOR_NEW_PROFILE:
                    loadFileForNewProfile();
                    break;
                case CMD_RESEND_MSG:
                    if (roleSwitchFlag == 0 || roleSwitchFlag == ROLE_SWITCH_SENDING_FLAG) {
                        logMessage(logTag, "resend the msg");
                        postCommand(CMD_SEND_OTA, 0);
                    }
                    break;
                case CMD_LOAD_FILE_FOR_NEW_PROFILE_LEGACY:
                    loadFileForNewProfileLegacy();
                    break;
                case CMD_RESUME_OTA_CHECK_MSG:
                    if (roleSwitchFlag == 0 || roleSwitchFlag == ROLE_SWITCH_SENDING_FLAG) {
                        logMessage(logTag, "CMD_RESUME_OTA_CHECK_MSG");
                        sendResumeDataRequest();
                    }
                    break;
                case CMD_SEND_HW_INFO:
                    logMessage(logTag, "CMD_SEND_HW_INFO");
                    if (roleSwitchFlag == 0 || roleSwitchFlag == ROLE_SWITCH_SENDING_FLAG) {
                        dispatchHandler.sendEmptyMessageDelayed(MSG_POST_GET_FIREWARE_VERSION_STRING, 10 * 1000);
                        handleGetCurrentVersion();
                    }
                    break;
                case CMD_LOAD_OTA_CONFIG:
                    loadOtaConfig();
                    break;
                case CMD_START_OTA_CONFIG:
                    if (roleSwitchFlag == 0 || roleSwitchFlag == ROLE_SWITCH_SENDING_FLAG) {
                        startOtaConfig();
                    }
                    break;
                case CMD_OTA_CONFIG_NEXT:
                    if (roleSwitchFlag == 0 || roleSwitchFlag == ROLE_SWITCH_SENDING_FLAG) {
                        sendNextOtaConfig();
                    }
                    break;
                case CMD_READY_FLASH_CONTENT:
                    if (roleSwitchFlag == 0 || roleSwitchFlag == ROLE_SWITCH_SENDING_FLAG) {
                        prepareFlashContent(infoStage);
                    }
                    break;
                case CMD_APPLY_THE_IMAGE:
                    if (roleSwitchFlag == 0 || roleSwitchFlag == ROLE_SWITCH_SENDING_FLAG) {
                        logMessage("CMD_APPLY_THE_IMAGE_MSG", "CMD_APPLY_THE_IMAGE_MSG");
                        handleApplyTheImage();
                    }
                    break;
                case CMD_APPLY_CHANGE:
                    logMessage("CMD_APPLY_CHANGE", "CMD_APPLY_CHANGE");
                    if (roleSwitchFlag == 0 || roleSwitchFlag == ROLE_SWITCH_SENDING_FLAG) {
                        handleChangeApply();
                    }
                    break;
                case CMD_OVERWRITING_CONFIRM:
                    logMessage("CMD_OVERWRITING_CONFIRM", "CMD_OVERWRITING_CONFIRM"
                            + " ROLE_SWITCH_FLAG=" + roleSwitchFlag + ";" + "ROLE_SWITCH_FLAG:"
                            + roleSwitchFlag);
                    if (roleSwitchFlag == 0 || roleSwitchFlag == ROLE_SWITCH_SENDING_FLAG) {
                        logMessage("CMD_OVERWRITING_CONFIRM", "CMD_OVERWRITING_CONFIRM");
                        handleConfirmOverwriting();
                    }
                    break;
                case CMD_GET_BUILD_INFO_ADDRESS:
                    if (roleSwitchFlag == 0 || roleSwitchFlag == ROLE_SWITCH_SENDING_FLAG) {
                        sendBuildInfoAddress("", "04");
                    }
                    break;
                case CMD_STEP_NOOP:
                    if (roleSwitchFlag == 0 || roleSwitchFlag == ROLE_SWITCH_SENDING_FLAG) {
                        stepNoop();
                    }
                    break;
                case CMD_GET_FLASH_INFO:
                    if (roleSwitchFlag == 0 || roleSwitchFlag == ROLE_SWITCH_SENDING_FLAG) {
                        sendFlashInfoRequest();
                    }
                    break;
                case CMD_ROLE_SWITCH_RECOONECT:
                    logMessage("CMD_ROLE_SWITCH_RECOONECT", "CMD_ROLE_SWITCH_RECOONECT");
                    reconnectIfActive();
                    break;
                case CMD_ROLE_SWITCH_ACK:
                    logMessage("CMD_ROLE_SWITCH_ACK", "handleCmdRoleSwitchAck");
                    handleRoleSwitchAck();
                    break;
                case CMD_ROLE_SWITCH_RECOONECT_TIMEOUT:
                    logMessage("CMD_ROLE_SWITCH_RECOONECT_TIMEOUT",
                            "handleCmdRoleSwitchReconnectTimeOut");
                    clearRoleSwitchFlag();
                    break;
                // Decides how a new connection continues. initOtaMode restores a stored way unless
                // pickNewFile asks for a fresh start. Any applyMode other than -1 and stereo goes
                // to resumeOtaOrApply, which itself starts fresh when otaRunning is false.
                case CMD_OTA_INIT_MODE:
                    if (!pickNewFile) {
                        initOtaMode();
                    } else {
                        otaRunning = false;
                        pickNewFile = false;
                    }
                    if (applyMode != -1 && applyMode != APPLY_BOTH_EARBUD_IN_STEREO) {
                        resumeOtaOrApply();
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
     * Only DfU is assigned, on CMD_READY_OTA.
     */
    public enum UpgradeStatus {
        WAIT,
        DOWNLOAD,
        DfU,
        SCAN,
        BURN,
        SUCCESS
    }

}
