/*
 * Decodes byte frames received from a Bluetooth audio device into the battery, version and setting
 * fields inherited from BtInstruction, then tells listeners through BluetoothClientControl events
 * or local broadcasts. setBytes is the entry point. It recognises two frame kinds by a leading
 * 0xAA and their second byte. Any other frame has its command taken from byte 3 and its payload
 * from byte 9 on, and the payload is checked against minDataLength before the switch indexes it.
 * Get replies store the reported value and post code 24; set acknowledgements copy a cache field
 * into the live field only when the device answers 1, posting 100 for that answer or 99 otherwise.
 * Version parsing can also reclassify the connected device through updateDeviceType, which saves
 * the application-wide device info.
 */
package com.priderio.life.bluetooth.command;

import android.content.Intent;

import com.draritra.message.action.DeviceTypeMsgProto;
import com.draritra.n2.analytics.BluetoothClientControl;
import com.draritra.n2.analytics.DeviceConfigStore;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.device.ProductType;
import com.draritra.n2.fota.control.LogHelper;
import com.draritra.n2.spp.ByteUtils;
import com.draritra.n2.model.IntStringPair;
import com.draritra.n2.n2_ble.bluetooth.utility.ParserUtils;
import com.draritra.n2.utils.DeviceUtils;
import com.draritra.n2.utils.ReductionSettings;
import com.priderio.common.HexUtils;
import com.priderio.common.Logger2;
import com.priderio.device.ScanDeviceInfo;

import java.util.Arrays;

/**
 * Each instance takes its device type and device info from the application when constructed, so
 * later decoding compares against that snapshot rather than re-reading the current device.
 */
public class BtInstructionReceived extends BtInstruction {

    /**
     * Lists the decoded battery, version and mode fields together with their cache counterparts,
     * which helps when logging a received frame.
     */
    @Override
    public String toString() {
        return "BTInstructionReceived{" +
                "battery=" + battery +
                ", leftBattery=" + leftBattery +
                ", rightBattery=" + rightBattery +
                ", box=" + box +
                ", version='" + version + '\'' +
                ", versionCode=" + versionCode +
                ", autoPlay=" + autoPlay +
                ", reduction=" + reduction +
                ", musicMode=" + musicMode +
                ", gameMode=" + gameMode +
                ", reductionCache=" + reductionCache +
                ", autoPlayCache=" + autoPlayCache +
                ", musicModeCache=" + musicModeCache +
                ", gameModeCache=" + gameModeCache +
                '}';
    }

    /**
     * When the application has no device info yet, deviceType and info keep their inherited
     * defaults, and the model-specific branches in setBytes will not match.
     */
    public BtInstructionReceived() {
        ScanDeviceInfo deviceInfo = N2Application.getInstance().getDeviceInfo();
        if (deviceInfo != null) {
            deviceType = deviceInfo.getProductType();
            info = deviceInfo;
        }
    }

    /**
     * Action of the local broadcast that carries the whole raw frame after an auto-play set
     * acknowledgement.
     */
    private static final String ACTION_DATA_AUTO_PLAY_STATUS = "action.ess3001t.data.autoplay.status";
    /**
     * Action of the local broadcast that carries the whole raw frame for the touch, click and
     * long-touch commands.
     */
    private static final String ACTION_INTENT_OPERATE_SET = "action.intent.operate.set";

    /**
     * Reads two 3-byte versions that start at index1 and index2 and keeps the lower non-zero one
     * as versionCode, with its display string in version. The caller must make sure index+2 is in
     * range for both indexes, because the array copies below are not guarded.
     */
    private void parseVersionInfo(byte[] data, int index1, int index2) {

        int deviceVersion1 = 0;
        try {
            // Each byte is printed as hex and then parsed as decimal, so the byte pairs act as
            // digit pairs: 0x01 0x02 0x03 gives 1*10000 + 2*100 + 3 = 10203. A byte with a hex
            // letter, such as 0x1A, makes parseInt throw, and the value stays 0.
            deviceVersion1 = Integer.parseInt(Integer.toHexString(data[index1] & 0xFF)) * 10000
                    + Integer.parseInt(Integer.toHexString(data[index1 + 1] & 0xFF)) * 100
                    + Integer.parseInt(Integer.toHexString(data[index1 + 2] & 0xFF));
        } catch (Exception e) {}

        byte[] versionBytes = new byte[3];
        System.arraycopy(data, index1, versionBytes, 0, 3);
        String deviceVersionStr1 = ParserUtils.parseVersion(versionBytes);

        int deviceVersion2 = 0;
        try {
            deviceVersion2 = Integer.parseInt(Integer.toHexString(data[index2] & 0xFF)) * 10000
                    + Integer.parseInt(Integer.toHexString(data[index2 + 1] & 0xFF)) * 100
                    + Integer.parseInt(Integer.toHexString(data[index2 + 2] & 0xFF));
        } catch (Exception e) {}
        byte[] versionBytes2 = new byte[3];
        System.arraycopy(data, index2, versionBytes2, 0, 3);
        String deviceVersionStr2 = ParserUtils.parseVersion(versionBytes2);

        // When both versions parsed, the smaller one wins, e.g. 10203 and 10105 give 10105. When
        // only one parsed, max picks it. When neither parsed, versionCode becomes 0.
        if (deviceVersion1 > 0 && deviceVersion2 > 0) {
            versionCode = Math.min(deviceVersion1, deviceVersion2);
        } else {
            versionCode = Math.max(deviceVersion1, deviceVersion2);
        }

        // This must run after versionCode is set, because updateDeviceType chooses which device
        // configuration to load from it.
        updateDeviceType();

        LogHelper.logDebug(
                "get version code = " + versionCode);
        // The display string follows whichever version won; when the two codes are equal, the
        // first string is used.
        version = versionCode == deviceVersion1 ? deviceVersionStr1 : deviceVersionStr2;
        // These suffix checks read the deviceType field, which updateDeviceType does not assign,
        // so they still see the type captured in the constructor.
        if (deviceType == ProductType.E1022_EN.getType()
                || deviceType == ProductType.E1022_EHD9001TA.getType()) {
            version = version + "(THX)";
        } else if (deviceType == ProductType.EF606.getType()
                || deviceType == ProductType.EF906.getType()) {
            // For these two models, a display string that starts with 0 has that first 0 turned
            // into 1, but only when a numeric code was parsed; for example "0.2.3" becomes
            // "1.2.3".
            if (version.startsWith("0") && versionCode != 0) {
                version = version.replaceFirst("0", "1");
            }
        }
        LogHelper.logDebug(
                "get version = " + version);
        LogHelper.logDebug(
                "box = " + box);
    }

    /**
     * Every early return leaves all fields untouched and posts nothing. Anything shorter than 2
     * bytes is dropped before the first two bytes are read.
     */
    @Override
    public void setBytes(byte[] bytes) {
        if (bytes == null || bytes.length < 2) {
            LogHelper.logDebug("setBytes data too short");
            return;
        }
        LogHelper.logDebug(
                "setBytes data received = " + ByteUtils.bytesToHex(bytes));
        int data0 = bytes[0] & 0xFF;
        // This is the combined battery-and-version frame. On a device for which isSupported is
        // true, a frame of exactly 12 bytes uses the short layout. Any other device, or a longer
        // frame, needs at least 19 bytes, so a 15-byte frame from a device that is not supported
        // is rejected.
        if (data0 == 0xAA && bytes[1] == 0x00) {
            boolean shortFormat = isSupported(deviceType) && bytes.length <= 12;
            if (bytes.length < (shortFormat ? 12 : 19)) {
                LogHelper.logDebug("battery data length invalid");
                return;
            }
            if (isSupported(deviceType)) {
                // Long layout: left battery at 8 and right battery at 18, versions at 5–7 and
                // 15–17. Short layout: left battery at 7 and right battery at 11, versions at 4–6
                // and 8–10. The batteries are masked to the range 0–255, and unlike CMD_BATTERY
                // they are not capped at 100.
                if (bytes.length > 12) {
                    leftBattery = bytes[8] & 0xFF;
                    rightBattery = bytes[18] & 0xFF;
                    parseVersionInfo(bytes, 5, 15);
                } else {
                    leftBattery = bytes[7] & 0xFF;
                    rightBattery = bytes[11] & 0xFF;
                    parseVersionInfo(bytes, 4, 8);
                }
            } else {
                leftBattery = bytes[8] & 0xFF;
                rightBattery = bytes[18] & 0xFF;
                parseVersionInfo(bytes, 5, 15);
            }
            BluetoothClientControl.postEvent(
                    IntStringPair.create(24, CommandType.GETBATTERY
                            .getUIName()));
            return;
        } else if ((bytes[0] & 0xFF) == 0xAA && bytes[1] == 0x42) {
            if (bytes.length == 8 && bytes[7] == -1) {
                leftBattery = 99;
                rightBattery = 99;
                BluetoothClientControl.postEvent(
                        IntStringPair.create(24,
                                CommandType.GETBATTERY.getUIName()));
            }
            return;
        }

        // General frames carry a 9-byte header. With 9 bytes the payload is empty, and with 12
        // bytes it holds bytes 9–11.
        if (bytes.length < 9) {
            LogHelper.logDebug("setBytes data too short");
            return;
        }
        BtCommand cmd = BtCommand.getByValue(bytes[3]);
        byte[] data = new byte[bytes.length - 9];
        System.arraycopy(bytes, 9, data, 0, data.length);
        LogHelper.logDebug(
                "data = " + ByteUtils.bytesToHex(data));
        if (cmd == null) {
            LogHelper.logDebug("cmd is not implemented");
            return;
        }
        // minDataLength returns the highest payload index each case reads plus one. Cases it maps
        // to 0 either check the length themselves or read nothing from the payload.
        if (data.length < minDataLength(cmd)) {
            LogHelper.logDebug("data length invalid for " + cmd);
            return;
        }
        switch (cmd) {
            case CMD_BLE_BATTERY: {
                LogHelper.logDebug("get BLE battery");
                // The BLE battery level comes from the second payload byte, and it is stored as a
                // signed byte with no masking.
                battery = data[1];
                BluetoothClientControl.postEvent(
                        IntStringPair.create(24,
                                CommandType.GETBATTERY.getUIName()));
                break;
            }
            case CMD_BLE_VERSION: {
                LogHelper.logDebug("get BLE version");
                // The version text is read from payload bytes 34–43, with zero bytes skipped. A
                // payload that is shorter than 44 bytes yields a shorter or empty string, because
                // readString skips indexes past the end.
                String bleVersion = readString(data, 34, 10);
                String[] array = bleVersion.split("\\.");
                // "1.2.3" gives 1*10000 + 2*100 + 3 = 10203. When a part is not numeric, the error
                // is caught and logged, and versionCode keeps its previous value. An empty string
                // splits into one part, so it is skipped.
                if (array != null && array.length >= 3) {
                    try {
                        versionCode = Integer.parseInt(array[0]) * 10000 + Integer.parseInt(array[1]) * 100 + Integer.parseInt(array[2]);
                    } catch (NumberFormatException e) {
                        LogHelper.logDebug("invalid BLE version = " + bleVersion);
                    }
                }

                updateDeviceType();

                version = bleVersion;
                if (deviceType == ProductType.E1022_EN.getType()
                        || deviceType == ProductType.E1022_EHD9001TA.getType()) {
                    version = bleVersion + "(THX)";
                }
                BluetoothClientControl.postEvent(
                        IntStringPair.create(24,
                                CommandType.GETBLEVERSION.getUIName()));
                break;
            }
            case CMD_BATTERY: {
                LogHelper.logDebug("get battery");
                // A payload longer than 10 bytes is rejected for every model except EC305; only
                // that model can reach the version read with extra trailing bytes.
                if (data.length > 10 && deviceType != ProductType.EC305.getType()) {
                    LogHelper.logDebug(
                            "get battery length oversize！");
                    return;
                }
                // In this payload, the batteries at 4 and 8 sit between the two versions at 1–3
                // and 5–7, and minDataLength guarantees index 8 exists.
                leftBattery = data[4] & 0xFF;
                rightBattery = data[8] & 0xFF;
                LogHelper.logDebug(
                        "get battery leftBattery = " + leftBattery);
                LogHelper.logDebug(
                        "get battery rightBattery = " + rightBattery);
                if (leftBattery > 100) {
                    leftBattery = 100;
                }
                if (rightBattery > 100) {
                    rightBattery = 100;
                }
                if (data.length > 9) {
                    // The case reads the charging-case byte as signed. Values above 9 are rounded
                    // to the nearest ten, so 47 gives 50 and 45 gives 50 because Math.round rounds
                    // halves up. Any value of 9 or less, including 0 and negatives, becomes 1.
                    int boxBattery = data[9];
                    // 0-100的充电倉電量數据是2位數表示，1-9的電量數据是1位數表示
                    box = boxBattery > 9 ? Math.round((float) (boxBattery / 10.0)) * 10 : 1;
                }
                // Parsing the version here comes after the battery fields are set, so it can also
                // reclassify the device through updateDeviceType.
                parseVersionInfo(data, 1, 5);
                LogHelper.logDebug(
                        "get battery versionCode = " + versionCode);
                BluetoothClientControl.postEvent(
                        IntStringPair.create(24,
                                CommandType.GETBATTERY.getUIName()));
                break;
            }
            case CMD_HANDS:
                LogHelper.logDebug("shake hands");
                // A payload of two or more bytes is stored as a hex string device id on both the
                // constructor's info and the application's current device info. The handshake
                // event is posted even when the payload is shorter.
                if (data.length > 1) {
                    deviceId = ByteUtils.bytesToHex(data);
                    if (info != null) {
                        info.setDeviceId(deviceId);
                    }
                    if (N2Application.getInstance().getDeviceInfo() != null) {
                        N2Application.getInstance().getDeviceInfo().setDeviceId(deviceId);
                    }
                }
                BluetoothClientControl.postEvent(
                        IntStringPair.create(24,
                                CommandType.SHAKEHANDS.getUIName()));
                break;
            case CMD_GET_WNR: {
                byte wnr = data[0];
                LogHelper.logDebug(
                        "get wnr status = " + wnr);
                this.wnr = wnr;
                BluetoothClientControl.postEvent(
                        IntStringPair.create(24,
                                CommandType.NOTIFY_WNR.getUIName()));
                break;
            }
            case CMD_SET_WNR: {
                LogHelper.logDebug(
                        "set WNR");
                byte wnr = data[0];
                if (wnr == 1) {
                    // Only an acknowledgement of 1 commits the pending wnrCache value. The event
                    // state is 100 for that answer and 99 for any other byte.
                    this.wnr = wnrCache;
                }
                int state = wnr == 1 ? 100 : 99;
                BluetoothClientControl.postEvent(
                        IntStringPair.create(state,
                                CommandType.SETWNR.getUIName()));
                break;
            }
            case CMD_GET_EQ: {
                eq = data[0];
                LogHelper.logDebug(
                        "get eq = " + eq);
                BluetoothClientControl.postEvent(
                        IntStringPair.create(24,
                                CommandType.GETEQ.getUIName()));
                break;
            }
            case CMD_SET_EQ: {
                LogHelper.logDebug(
                        "set eq");
                byte status = data[0];
                int state = status == 1 ? 100 : 99;
                BluetoothClientControl.postEvent(
                        IntStringPair.create(state,
                                CommandType.SETEQ.getUIName()));
                break;
            }
            case CMD_GET_CUSTOM_EQ: {
                // The reply must hold 10 bands of 7 bytes each, laid out as level, two progress
                // bytes, two exp bytes and two cost bytes; a shorter reply changes nothing but
                // still posts the event. The level field is overwritten on each pass and keeps the
                // last band's value.
                if (data.length >= 70) {
                    for (int i = 0; i < 10; i++) {
                        level = data[i * 7] & 0xff;
                        byte[] progressBytes = new byte[] {data[i * 7 + 1], data[i * 7 + 2]};
                        int progress = HexUtils.bytesToInt(progressBytes);
                        // per-model offsets applied to the reported band gain
                        if (DeviceUtils.isHc905(N2Application.getInstance().getDeviceInfo())) {
                            int[] modifyProgresss = new int[] {-800, -600, 0, 0, -300, 0, 0, -520, -350, 100};
                            // Subtracting the negative offsets raises the gain: band 0 on this
                            // model adds 800.
                            progress = progress - modifyProgresss[i];
                        } else if (DeviceUtils.isHc306(N2Application.getInstance().getDeviceInfo())) {
                            int[] modifyProgresss = new int[] {-1100, -600, -400, 400, -600, 1200, -700, -100, -400, 300};
                            // Each offset here is shifted by 300 before it is subtracted, so band
                            // 0 gives -(-1100 + 300) = +800 and band 9 gives -(300 + 300) = -600.
                            progress = progress - (modifyProgresss[i] + 300);
                        }
                        // This maps the raw gain to steps of 50 centred on 1200: 1200 gives 0,
                        // 2400 gives 24 and 0 gives -24. Integer division truncates, so 1249 also
                        // gives 0.
                        levelProgress[i] = progress / 50 - 24;
                        levelExp[i] = HexUtils.bytesToInt(new byte[] {data[i * 7 + 3], data[i * 7 + 4]});
                        levelCost[i] = HexUtils.bytesToInt(new byte[] {data[i * 7 + 5], data[i * 7 + 6]});
                    }
                }
                BluetoothClientControl.postEvent(
                        IntStringPair.create(24,
                                CommandType.GET_CUSTOM_EQ.getUIName()));
                break;
            }
            case CMD_SET_CUSTOM_EQ: {
                LogHelper.logDebug(
                        "set eq");
                byte status = data[0];
                int state = status == 1 ? 100 : 99;
                BluetoothClientControl.postEvent(
                        IntStringPair.create(state,
                                CommandType.SET_CUSTOM_EQ.getUIName()));
                break;
            }
            case CMD_SET_SLEEP_MONITOR: {
                LogHelper.logDebug(
                        "set sleep monitor");
                byte status = data[0];
                if (status == 1) {
                    this.sleepMonitor = sleepMonitorCache;
                }
                int sleepMonitorStatus = status == 1 ? 100 : 99;
                BluetoothClientControl.postEvent(
                        IntStringPair.create(sleepMonitorStatus,
                                CommandType.SETSLEEPMONITOR.getUIName()));
                break;
            }
            case CMD_GET_SLEEP_MONITOR: {
                LogHelper.logDebug(
                        "get sleep monitor");
                byte sleepMonitor = data[0];
                this.sleepMonitor = sleepMonitor;
                BluetoothClientControl.postEvent(
                        IntStringPair.create(24,
                                CommandType.GETSLEEPMONITOR.getUIName()));
                break;
            }
            // This case has no break, so it falls into the get case below, logs both messages and
            // broadcasts the whole frame.
            case CMD_SET_TOUCH_DISABLE: {
                LogHelper.logDebug(
                        "set touch disable");
            }
            case CMD_GET_TOUCH_DISABLE: {
                LogHelper.logDebug(
                        "get touch disable");
                broadcastOperateData(bytes);
                break;
            }
            case CMD_SET_AUTO_PLAY: {
                LogHelper.logDebug(
                        "set auto play---------setBytes");
                byte status = data[0];
                if (status == 1) {
                    autoPlay = autoPlayCache;
                }
                int playStatus = status == 1 ? 100 : 99;
                BluetoothClientControl.postEvent(
                        IntStringPair.create(playStatus,
                                CommandType.SETAUTOPLAY.getUIName()));
                // Besides the event, the full raw frame is broadcast locally so that receivers can
                // read the status byte themselves.
                Intent intent = new Intent(ACTION_DATA_AUTO_PLAY_STATUS);
                intent.putExtra("autoData", bytes);
                N2Application.getInstance().sendLocalBroadcast(intent);
                break;
            }
            case CMD_GET_AUTO_PLAY: {
                autoPlay = data[0];
                LogHelper.logDebug(
                        "get auto play");
                BluetoothClientControl.postEvent(
                        IntStringPair.create(24,
                                CommandType.GETAUTOPLAY.getUIName()));
                break;
            }

            // The click cases have no break, so each one runs on into the long-touch cases and
            // ends in broadcastOperateData. A double-click reply therefore logs both the
            // double-click and triple-click messages.
            case CMD_GET_DOUBLE_CLICK: {
                LogHelper.logDebug("get double click");
            }
            case CMD_GET_TRIPLE_CLICK: {
                LogHelper.logDebug("get triple click");
            }
            case CMD_SET_DOUBLE_CLICK: {
            }
            case CMD_SET_TRIPLE_CLICK: {
            }
            case CMD_GET_LONG_TOUCH_MODE: {
                // eh902设置降噪
                if (data.length == 2 && cmd == BtCommand.CMD_GET_LONG_TOUCH_MODE
                        && info != null && info.getProductType() == ProductType.EH902.getType()) {
                    LogHelper.logDebug("get device's reduction = " + Arrays.toString(data));
                    byte airPods = data[0];
                    byte phone = data[1];
                    if (airPods == 0) {
                        airPods = 1;
                    }
                    ReductionSettings.saveReduction(getDevice(), airPods);
                    ReductionSettings.savePassthroughReduction(getDevice(), phone);
                }
            }
            case CMD_SET_LONG_TOUCH_MODE: {
                broadcastOperateData(bytes);
                break;
            }
            case CMD_GET_REDUCTION: {
                LogHelper.logDebug(
                        "get reduction");
                reduction = data[0];
                // A positive reduction level clears wnr, so the two are not both reported as on; a
                // zero or negative byte leaves wnr as it was.
                if (reduction > 0) {
                    wnr = 0;
                }
                BluetoothClientControl.postEvent(
                        IntStringPair.create(24,
                                CommandType.GETREDUCTION.getUIName()));
                break;
            }
            case CMD_SET_REDUCTION: {
                LogHelper.logDebug(
                        "set reduction");
                byte status = data[0];
                // On success, the committed level is also saved per model through
                // ReductionSettings, and wnr is cleared as in the get reply.
                if (status == 1) {
                    reduction = reductionCache;
                    wnr = 0;
                    ReductionSettings.saveReductionForModel(getDevice(), reduction);
                }
                int reductionStatus = status == 1 ? 100 : 99;
                BluetoothClientControl.postEvent(
                        IntStringPair.create(reductionStatus,
                                CommandType.SETREDUCTION.getUIName()));
                break;
            }
            case CMD_GET_MUSIC_MODE: {
                LogHelper.logDebug(
                        "get music mode");
                musicMode = data[0];
                BluetoothClientControl.postEvent(
                        IntStringPair.create(24,
                                CommandType.GETMUSICMODE.getUIName()));
                break;
            }
            case CMD_SET_MUSIC_MODE: {
                LogHelper.logDebug(
                        "set music mode");
                byte status = data[0];
                if (status == 1) {
                    musicMode = musicModeCache;
                }
                int musicStatus = status == 1 ? 100 : 99;
                BluetoothClientControl.postEvent(
                        IntStringPair.create(musicStatus,
                                CommandType.SETMUSICMODE.getUIName()));
                break;
            }
            case CMD_GET_GAME_MODE: {
                LogHelper.logDebug(
                        "get game mode");
                gameMode = data[0];
                BluetoothClientControl.postEvent(
                        IntStringPair.create(24,
                                CommandType.GETGAMEMODE.getUIName()));
                break;
            }
            case CMD_SET_GAME_MODE: {
                LogHelper.logDebug(
                        "set game mode");
                byte status = data[0];
                if (status == 1) {
                    gameMode = gameModeCache;
                }
                int gameStatus = status == 1 ? 100 : 99;
                BluetoothClientControl.postEvent(
                        IntStringPair.create(gameStatus,
                                CommandType.SETGAMEMODE.getUIName()));
                break;
            }
            case CMD_GET_ONE_DRAG_TWO_SWITCH: {
                LogHelper.logDebug(
                        "CMD_GET_ONE_DRAG_TWO_SWITCH");
                byte switchStatus = data[0];
                this.oneDragTwoSwitch = (switchStatus);
                BluetoothClientControl.postEvent(
                        IntStringPair.create(24,
                                CommandType.GETONEDRAGTWOSWITCH.getUIName()));
                break;
            }
            case CMD_SET_ONE_DRAG_TWO_SWITCH: {
                LogHelper.logDebug(
                        "CMD_SET_ONE_DRAG_TWO_SWITCH");
                byte dragStatus = data[0];
                // Success commits wnrCache into oneDragTwoSwitch, exactly as the code is written.
                if (dragStatus == 1) {
                    this.oneDragTwoSwitch = (wnrCache);
                }
                int switchStatus = dragStatus == 1 ? 100 : 99;
                BluetoothClientControl.postEvent(
                        IntStringPair.create(switchStatus,
                                CommandType.SETONEDRAGTWOSWITCH.getUIName()));
                break;
            }
            case CMD_GET_ASSISTED_LISTENING_MODE: {
                LogHelper.logDebug(
                        "CMD_GET_ASSISTED_LISTENING_MODE");
                byte listeningData = data[0];
                assistedListeningMode = listeningData;
                BluetoothClientControl.postEvent(
                        IntStringPair.create(24,
                                CommandType.GETASSISTEDLISTENINGMODE.getUIName()));
                break;
            }
            case CMD_SET_ASSISTED_LISTENING_MODE: {
                LogHelper.logDebug(
                        "CMD_SET_ASSISTED_LISTENING_MODE");
                byte status = data[0];
                if (status == 1) {
                    assistedListeningMode = assistedListeningModeCache;
                }
                int mode = status == 1 ? 100 : 99;
                BluetoothClientControl.postEvent(
                        IntStringPair.create(mode,
                                CommandType.SETASSISTEDLISTENINGMODE.getUIName()));
                break;
            }
            case CMD_GET_HOT_WORD_MONITORING_SWITCH: {
                LogHelper.logDebug(
                        "CMD_GET_HOT_WORD_MONITORING_SWITCH");
                byte switchData = data[0];
                hotWordMonitoringSwitch = (switchData);
                BluetoothClientControl.postEvent(
                        IntStringPair.create(24,
                                CommandType.GETHOTWORDMONITORINGSWITCH.getUIName()));
                break;
            }
            case CMD_SET_HOT_WORD_MONITORING_SWITCH: {
                LogHelper.logDebug(
                        "CMD_SET_HOT_WORD_MONITORING_SWITCH");
                byte status = data[0];
                if (status == 1) {
                    hotWordMonitoringSwitch = (hotWordMonitoringSwitchCache);
                }
                int switchStatus = status == 1 ? 100 : 99;
                BluetoothClientControl.postEvent(
                        IntStringPair.create(switchStatus,
                                CommandType.SETHOTWORDMONITORINGSWITCH.getUIName()));
                break;
            }
            case CMD_GET_3D_AUDIO_SWITCH: {
                LogHelper.logDebug(
                        "CMD_GET_3D_AUDIO_SWITCH");
                byte soundCommand = data[0];
                audio3dSwitch = (soundCommand);
                BluetoothClientControl.postEvent(
                        IntStringPair.create(24,
                                CommandType.GET3DAUDIOSWITCH.getUIName()));
                break;
            }
            case CMD_SET_3D_AUDIO_SWITCH: {
                LogHelper.logDebug(
                        "CMD_SET_3D_AUDIO_SWITCH");
                byte soundStatus = data[0];
                if (soundStatus == 1) {
                    audio3dSwitch = (audio3dSwitchCache);
                }
                int audioStatus = soundStatus == 1 ? 100 : 99;
                BluetoothClientControl.postEvent(
                        IntStringPair.create(audioStatus,
                                CommandType.SET3DAUDIOSWITCH.getUIName()));
                break;
            }
            case CMD_3D_AUDIO_START: {
                LogHelper.logDebug(
                        "CMD_3D_AUDIO_START");
                byte audioStart = data[0];
                if (audioStart == 1) {
                    this.audio3dStart = audio3dStartCache;
                }
                int startStatus = audioStart == 1 ? 100 : 99;
                BluetoothClientControl.postEvent(
                        IntStringPair.create(startStatus,
                                CommandType.SET3DAUDIOSTART.getUIName()));
                break;
            }
            case CMD_3D_AUDIO_DATA: {
                LogHelper.logDebug(
                        "CMD_3D_AUDIO_DATA");
                // Volume, balance and mode are each two payload bytes starting at 1, 3 and 5, and
                // minDataLength requires 7 bytes for this reason.
                byte audioData = data[0];
                audio3dStart = audioData;
                volume = HexUtils.bytesToShort(new byte[] {data[1], data[2]}, false);
                balance = HexUtils.bytesToShort(new byte[] {data[3], data[4]}, false);
                mode = HexUtils.bytesToShort(new byte[] {data[5], data[6]}, false);
                BluetoothClientControl.postEvent(
                        IntStringPair.create(24,
                                CommandType.GET3DAUDIODATA.getUIName()));
                break;
            }
            case CMD_GET_SOUNDID_SWITCH: {
                LogHelper.logDebug(
                        "CMD_GET_SOUNDID_SWITCH");
                byte lastData = data[0];
                soundIdSwitch = lastData;
                BluetoothClientControl.postEvent(
                        IntStringPair.create(24,
                                CommandType.GETSOUNDIDSWITCH.getUIName()));
                break;
            }
            case CMD_SET_OPERATION_SETTING: {
                byte status = data[0];
                LogHelper.logDebug("CMD_SET_OPERATION_SETTING status = " + status);
                BluetoothClientControl.postEvent(IntStringPair.create(status == 1 ? 100 : 99, CommandType.SET_OPERATION_SETTING.getUIName()));
                break;
            }
            case CMD_RESET_OPERATION_SETTING: {
                byte status = data[0];
                LogHelper.logDebug("CMD_RESET_OPERATION_SETTING status = " + status);
                BluetoothClientControl.postEvent(IntStringPair.create(status == 1 ? 100 : 99, CommandType.RESET_OPERATION_SETTING.getUIName()));
                break;
            }
            // The payload is a type byte followed by a value byte: types 1 to 4 select the field
            // to update, and any other type updates nothing but still posts the event. A one-byte
            // payload posts no event.
            case CMD_GET_OPERATION_SETTING: {
                byte type = data[0];
                if (data.length > 1) {
                    byte value = data[1];
                    switch (type) {
                        case 0x01:
                            minVolume = value;
                            break;
                        case 0x02:
                            maxVolume = value;
                            break;
                        case 0x03:
                            eqPreset = value;
                            break;
                        case 0x04:
                            rightTripleTapOperation = value;
                            break;
                        default:
                            break;
                    }
                    BluetoothClientControl.postEvent(IntStringPair.create(24, CommandType.GET_OPERATION_SETTING.getUIName()));
                }
                break;
            }
            case CMD_GET_ALL_OPERATION_SETTING: {
                // The four values are masked to the range 0–255. A payload shorter than 4 bytes
                // leaves them unchanged, but the event is still posted.
                if (data.length >= 4) {
                    minVolume = data[0] & 0xFF;
                    maxVolume = data[1] & 0xFF;
                    eqPreset = data[2] & 0xFF;
                    rightTripleTapOperation = data[3] & 0xFF;
                }
                BluetoothClientControl.postEvent(IntStringPair.create(24, CommandType.GET_ALL_OPERATION_SETTING.getUIName()));
                break;
            }
        }

    }

    /**
     * Returns the smallest payload size the matching switch case can index without error. For
     * example, CMD_BATTERY reads data[8], so it needs 9. When a case starts reading further into
     * the payload, raise its entry here as well.
     */
    private static int minDataLength(BtCommand cmd) {
        switch (cmd) {
            case CMD_BLE_BATTERY:
                return 2;
            case CMD_BLE_VERSION:
                return 10;
            case CMD_BATTERY:
                return 9;
            case CMD_3D_AUDIO_DATA:
                return 7;
            case CMD_GET_WNR:
            case CMD_SET_WNR:
            case CMD_GET_EQ:
            case CMD_SET_EQ:
            case CMD_SET_CUSTOM_EQ:
            case CMD_SET_SLEEP_MONITOR:
            case CMD_GET_SLEEP_MONITOR:
            case CMD_SET_AUTO_PLAY:
            case CMD_GET_AUTO_PLAY:
            case CMD_GET_REDUCTION:
            case CMD_SET_REDUCTION:
            case CMD_GET_MUSIC_MODE:
            case CMD_SET_MUSIC_MODE:
            case CMD_GET_GAME_MODE:
            case CMD_SET_GAME_MODE:
            case CMD_GET_ONE_DRAG_TWO_SWITCH:
            case CMD_SET_ONE_DRAG_TWO_SWITCH:
            case CMD_GET_ASSISTED_LISTENING_MODE:
            case CMD_SET_ASSISTED_LISTENING_MODE:
            case CMD_GET_HOT_WORD_MONITORING_SWITCH:
            case CMD_SET_HOT_WORD_MONITORING_SWITCH:
            case CMD_GET_3D_AUDIO_SWITCH:
            case CMD_SET_3D_AUDIO_SWITCH:
            case CMD_3D_AUDIO_START:
            case CMD_GET_SOUNDID_SWITCH:
            case CMD_SET_OPERATION_SETTING:
            case CMD_RESET_OPERATION_SETTING:
            case CMD_GET_OPERATION_SETTING:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * Only ES901 and ES901_EQ devices are reclassified: a versionCode below 20000 (for example
     * 10203) loads the ES901 configuration, and anything else loads ES901_EQ. A null result from
     * the store leaves the device info as it is.
     */
    private void updateDeviceType(){
        ScanDeviceInfo deviceInfo = N2Application.getInstance().getDeviceInfo();
        if (deviceInfo != null
                && (deviceInfo.getProductType() == ProductType.ES901.getType()
                || deviceInfo.getProductType() == ProductType.ES901_EQ.getType())) {
            DeviceTypeMsgProto.DeviceTypeMsg typeMsg;
            if (versionCode < 20000) {
                typeMsg = DeviceConfigStore.Companion.getInstance().loadDeviceTypeMsgByNameAndType(N2Application.getInstance()
                        , deviceInfo.getName2(), ProductType.ES901.getType());
            } else {
                typeMsg = DeviceConfigStore.Companion.getInstance().loadDeviceTypeMsgByNameAndType(N2Application.getInstance()
                        , deviceInfo.getName2(), ProductType.ES901_EQ.getType());
            }

            Logger2.trace("typeMsg versionCode = " + versionCode);
            if (typeMsg != null) {
                // The loaded message replaces the product type, the updated info is set on the
                // application again, and notifyDeviceState then saves it as the connection info.
                deviceInfo.setDeviceTypeMsg(typeMsg);
                deviceInfo.setProductType(typeMsg.getDeviceType());
                Logger2.trace("typeMsg name = " + typeMsg.getDeviceDesc());
                Logger2.trace("typeMsg type = " + typeMsg.getDeviceType());
                N2Application.getInstance().setDeviceInfo(deviceInfo);
                notifyDeviceState();
            }
        }
    }

    /**
     * Static, so it can be called without a decoded frame. It does nothing when no device is
     * current.
     */
    public static void notifyDeviceState() {
        ScanDeviceInfo deviceInfo = N2Application.getInstance().getDeviceInfo();
        if (deviceInfo != null) {
            DeviceConfigStore.Companion.getInstance().saveConnectionInfo(N2Application.getInstance(), deviceInfo);
        }
    }

    /**
     * Sends the whole received frame, header included, not just the payload.
     */
    private void broadcastOperateData(byte[] bytes) {
        Intent intent = new Intent(ACTION_INTENT_OPERATE_SET);
        intent.putExtra("operateData", bytes);
        N2Application.getInstance().sendLocalBroadcast(intent);
    }

    // copies the non-zero bytes of the given range into a string
    private String readString(byte[] bytes, int from, int length) {
        // The result is null when bytes is null, when length is not positive, or when the array is
        // shorter than length. The check is against length rather than from+length, so indexes
        // past the end are skipped one at a time inside the loop.
        String name = null;
        int actualLength = 0;
        byte[] subBytes = new byte[length];
        if (bytes != null && bytes.length >= length && length > 0) {
            for (int i = from; i < from + length; i++) {
                // Zero bytes are skipped anywhere in the range instead of ending the string, so
                // the bytes 0x31 0x00 0x2E 0x32 give "1.2". The string is built with the platform
                // default charset.
                if (bytes.length > i && bytes[i] != 0) {
                    subBytes[actualLength++] = bytes[i];
                }
            }
            if (length > 0) {
                name = new String(subBytes, 0, actualLength);
            }
        }
        return name;
    }

    /**
     * Reads the application's current device info on every call, unlike the info field, which is
     * fixed at construction.
     */
    public ScanDeviceInfo getDevice() {
        return N2Application.getInstance().getDeviceInfo();
    }
}
