/*
 * Connects the SDK's flow queue to one earbud model. Each public call packs its arguments into a
 * parameter map keyed by string constants. The matching do method reads them back and queues
 * commands on either the MmiMgr or the AncMgr. The listener callbacks build a LorvevelBaseMsg from
 * each reply and finish the request through updateResult, failFlow or updateGlobalResult, reading
 * LorvevelSdk.runningFlow to learn which request the reply answers. ANC filter indices and gains
 * are converted between device values and UI_ANC_FILTER ordinals. Ear-canal state is carried from
 * a request through its replies in one shared info object.
 */
package com.lorvevel.sdk;

import com.lorvevel.anc.AncListener;
import com.lorvevel.anc.AncMgr;
import com.lorvevel.anc.event.AncCalculator;
import com.lorvevel.anc.event.EnvironmentInfo;
import com.lorvevel.anc.event.PacketData;
import com.lorvevel.keymap.KeyMapEntry;
import com.lorvevel.mmi2.MmiListener;
import com.lorvevel.mmi2.MmiMgr;
import com.lorvevel.role.Role;
import com.lorvevel.sdk.api.control.LorvevelDeviceListener;
import com.lorvevel.sdk.api.message.LorvevelAncSettings;
import com.lorvevel.sdk.api.message.LorvevelAncUserTriggerSettings;
import com.lorvevel.sdk.api.message.LorvevelBaseMsg;
import com.lorvevel.sdk.api.message.LorvevelEarCanalCompensationInfo;
import com.lorvevel.sdk.api.message.LorvevelEnvironmentDetectionInfo;
import com.lorvevel.sdk.api.message.LorvevelGestureMsg;
import com.lorvevel.sdk.api.message.LorvevelGestureSettings;
import com.lorvevel.sdk.api.message.LorvevelShareModeInfo;
import com.lorvevel.sdk.api.utils.LorvevelMessageID;
import com.lorvevel.sdk.api.utils.LorvevelNotifyModuleId;
import com.lorvevel.sdk.api.utils.LorvevelStatusCode;
import com.lorvevel.util.HexUtils;
import com.lorvevel.util.gesture.GestureInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Public get/set methods wrap their arguments in a FlowRequest and queue it on LorvevelSdk. accept
 * later dispatches it to the matching do method, which queues device commands. The listener
 * callbacks turn replies into results, mostly only when LorvevelSdk.runningFlow has the expected
 * flow type.
 */
public class Ab1568ControlHandler extends AB155xDeviceControl implements AncListener, MmiListener {
    /**
     * Keys under which startAncUserTrigger stores the two path strings and doStartAncUserTrigger
     * reads them back before handing them to AncCalculator.initPaths.
     */
    private final String ancUserTriggerInputPathKey = "ANC_USER_TRIGGER_INPUT_PATH";
    private final String ancUserTriggerOutputPathKey = "ANC_USER_TRIGGER_OUTPUT_PATH";

    /**
     * sidetoneLevelKey is read by doSetSidetoneLevel as a Short. The other two hold an Integer
     * written by the matching public setter and acted on by its do method only when it is 0 or 1.
     */
    private final String sidetoneLevelKey = "KEY_SIDETONE_LEVEL";
    private final String environmentDetectionStatusKey = "KEY_ENVIRONMENT_DETECTION_STATUS";
    private final String userUnawareStatusKey = "KEY_USER_UNAWARE_STATUS";

    /**
     * Keys for updateAncUserTriggerCoef's four values. doUpdateAncUserTriggerCoef packs them into
     * a PacketData, and onStatus reads them again from the running flow to echo them, so every
     * side must use the same keys.
     */
    private final String leftUserUnawareThresholdKey = "LEFT_USER_UNAWARE_THRESHOLD";
    private final String rightUserUnawareThresholdKey = "RIGHT_USER_UNAWARE_THRESHOLD";
    private final String leftUserTriggerCoefKey = "LEFT_USER_TRIGGER_COEF";
    private final String rightUserTriggerCoefKey = "RIGHT_USER_TRIGGER_COEF";
    /**
     * Holds the LorvevelEarCanalCompensationInfo passed to setEarCanalCompensationStatus. Only its
     * on/off flag is copied into the shared info object.
     */
    private final String earCanalCompensationStatusKey = "EAR_CANAL_COMPENSATION_STATUS";

    /**
     * MMI command queue used by the share mode, touch, auto pause, auto power off, sidetone and
     * status requests; its replies come back through the MmiListener callbacks below.
     */
    MmiMgr deviceControl;
    /**
     * ANC command queue used by the user trigger, ear-canal, environment-detection and
     * user-unaware requests; its replies come back through the AncListener callbacks.
     */
    AncMgr ancControl;

    /**
     * Exposed so that stopAncUserTrigger can reach the AncMgr of the handler that LorvevelSdk
     * holds.
     */
    public AncMgr getAncControl() {
        return ancControl;
    }

    /**
     * Result of tryTriggerUserStart captured in stopAncUserTrigger and read later by
     * doStopAncUserTrigger. A second stop call made before the first stop flow runs overwrites it,
     * and both flows then see the later value.
     */
    private boolean ancUserTriggerRunning = false;
    /**
     * Null until the first ear-canal get or set flow. After that it is shared by the get and set flows
     * and their callbacks.
     */
    private LorvevelEarCanalCompensationInfo earCanalCompensationInfo = null;

    public Ab1568ControlHandler(LorvevelConnector conn) {
        super(conn);

        // tag is set before either manager exists because both managers register this handler
        // under it as the listener key.
        tag = "AB1568DeviceControl";

        // targetAddr, deviceLink and transport are fields prepared by super(conn), so the
        // superclass constructor must run first. Both managers share the same link and transport.
        deviceControl = new MmiMgr(targetAddr, deviceLink, transport);
        deviceControl.addListener(tag, this);
        deviceControl.setRetryEnabled(true);

        ancControl = new AncMgr(targetAddr, deviceLink, transport);
        ancControl.addListener(tag, this);
        ancControl.setStopOnFail(true);
    }

    @Override
    protected boolean accept(FlowRequest req) {
        // Starts true, so every flow type listed below reports acceptance even when its do method
        // cancels the flow or queues nothing. Only the default branch takes its value from the
        // superclass.
        boolean ret = true;

        logger.d(tag, "execFlow");

        switch(req.getFlowType()) {
            case GET_SHARE_MODE_STATE:
            {
                doGetShareModeState(req);
                break;
            }
            case SET_SHARE_MODE:
            {
                doSetShareMode(req);
                break;
            }
            case SET_GESTURE_STATUS:
            {
                doSetGestureStatus(req);
                break;
            }
            case GET_TOUCH_STATUS:
            {
                doGetTouchStatus(req);
                break;
            }
            case SET_TOUCH_STATUS:
            {
                doSetTouchStatus(req);
                break;
            }
            case GET_AUTO_PLAY_PAUSE_STATUS:
            {
                doGetAutoPlayPauseStatus(req);
                break;
            }
            case SET_AUTO_PLAY_PAUSE_STATUS:
            {
                doSetAutoPlayPauseStatus(req);
                break;
            }
            case GET_AUTO_POWER_OFF_STATUS:
            {
                doGetAutoPowerOffStatus(req);
                break;
            }
            case SET_AUTO_POWER_OFF_STATUS:
            {
                doSetAutoPowerOffStatus(req);
                break;
            }
            case GET_SIDETONE_LEVEL:
            {
                doGetSidetoneLevel(req);
                break;
            }
            case SET_SIDETONE_LEVEL:
            {
                doSetSidetoneLevel(req);
                break;
            }

            case START_ANC_USER_TRIGGER:
            {
                doStartAncUserTrigger(req);
                break;
            }
            case STOP_ANC_USER_TRIGGER:
            {
                doStopAncUserTrigger(req);
                break;
            }
            case RESTORE_ANC_USER_TRIGGER_COEF:
            {
                doRestoreAncUserTriggerCoef(req);
                break;
            }
            case UPDATE_ANC_USER_TRIGGER_COEF:
            {
                doUpdateAncUserTriggerCoef(req);
                break;
            }
            case GET_EAR_CANAL_COMPENSATION_STATUS:
            {
                doGetEarCanalCompensationStatus(req);
                break;
            }
            case SET_EAR_CANAL_COMPENSATION_STATUS:
            {
                doSetEarCanalCompensationStatus(req);
                break;
            }
            case GET_ENVIRONMENT_DETECTION_INFO:
            {
                doGetEnvironmentDetectionInfo(req);
                break;
            }
            case GET_ENVIRONMENT_DETECTION_STATUS:
            {
                doGetEnvironmentDetectionStatus(req);
                break;
            }
            case SET_ENVIRONMENT_DETECTION_STATUS:
            {
                doSetEnvironmentDetectionStatus(req);
                break;
            }
            case GET_USER_UNAWARE_STATUS:
            {
                doGetUserUnawareStatus(req);
                break;
            }
            case SET_USER_UNAWARE_STATUS:
            {
                doSetUserUnawareStatus(req);
                break;
            }
            // Flow types not listed here, GET_GESTURE_STATUS among them, go to
            // AB155xDeviceControl.accept, and its answer is returned. onKeyActions below handles
            // the replies for GET_GESTURE_STATUS.
            default: ret = super.accept(req);
        }

        return ret;
    }

    @Override
    public void getShareModeState(LorvevelDeviceListener lorvevelDeviceListener) {
        // Only the flow type, message id and listener are recorded. The device query is queued
        // later by doGetShareModeState, when the SDK runs this flow.
        FlowRequest request = new FlowRequest(LorvevelSdk.FlowType.GET_SHARE_MODE_STATE, LorvevelMessageID.SHARE_MODE_STATE, lorvevelDeviceListener);
        LorvevelSdk.getInstance().addFlow(request);
    }

    @Override
    public void setShareMode(byte shareModeOnOff, LorvevelDeviceListener lorvevelDeviceListener) {
        HashMap<String,Object> params = new HashMap<>();
        // The byte is autoboxed to Byte, which is the type the (byte) cast in doSetShareMode needs
        // when it unboxes it.
        params.put("SHARE_MODE_ONOFF", shareModeOnOff);
        FlowRequest request = new FlowRequest(LorvevelSdk.FlowType.SET_SHARE_MODE, LorvevelMessageID.SHARE_MODE_STATE, params, lorvevelDeviceListener);
        LorvevelSdk.getInstance().addFlow(request);
    }

    /**
     * Runs when accept meets GET_SHARE_MODE_STATE. The request is not read, because the status
     * query takes no arguments.
     */
    public void doGetShareModeState(FlowRequest req) {
        logger.d(tag, "doGetShareModeState-begin");
        deviceControl.queueGetStatus();
        logger.d(tag, "doGetShareModeState-end");
    }

    public void doSetShareMode(FlowRequest req) {
        logger.d(tag, "doSetShareMode-begin");
        // The cast unboxes the Byte stored by setShareMode. A map without this key would make the
        // unboxing throw NullPointerException.
        byte shareModeOnOff = (byte) req.getParams().get("SHARE_MODE_ONOFF");
        deviceControl.queueSetShareMode(shareModeOnOff);
        logger.d(tag, "doSetShareMode-end");
    }

    @Override
    public void getTouchStatus(LorvevelDeviceListener lorvevelDeviceListener) {
        FlowRequest request = new FlowRequest(LorvevelSdk.FlowType.GET_TOUCH_STATUS, LorvevelMessageID.TOUCH_STATUS, lorvevelDeviceListener);
        LorvevelSdk.getInstance().addFlow(request);
    }

    @Override
    public void setTouchStatus(int status, LorvevelDeviceListener lorvevelDeviceListener) {
        HashMap<String,Object> params = new HashMap<>();
        // Stored as an Integer. doSetTouchStatus acts only on 0 and 1.
        params.put("TOUCH_STATUS", status);
        FlowRequest request = new FlowRequest(LorvevelSdk.FlowType.SET_TOUCH_STATUS, LorvevelMessageID.TOUCH_STATUS, params, lorvevelDeviceListener);
        LorvevelSdk.getInstance().addFlow(request);
    }

    @Override
    public void doGetTouchStatus(FlowRequest req) {
        logger.d(tag, "doGetTouchStatus-begin");
        deviceControl.queueGetSettings();
        logger.d(tag, "doGetTouchStatus-end");
    }

    @Override
    public void doSetTouchStatus(FlowRequest req) {
        logger.d(tag, "doSetTouchStatus-begin");

        // Only 0 and 1 queue a command. Any other value queues nothing, and this method produces
        // no result for the flow.
        int status = (int) req.getParams().get("TOUCH_STATUS");
        if (status == 0) {
            deviceControl.queueSetIr(false);
        }
        else if (status == 1){
            deviceControl.queueSetIr(true);
        }

        logger.d(tag, "doSetTouchStatus-end");
    }

    @Override
    public void getAutoPlayPauseStatus(LorvevelDeviceListener lorvevelDeviceListener) {
        logger.d(tag, "getAutoPlayPauseStatus");
        FlowRequest request = new FlowRequest(LorvevelSdk.FlowType.GET_AUTO_PLAY_PAUSE_STATUS, LorvevelMessageID.AUTO_PAUSE, lorvevelDeviceListener);
        LorvevelSdk.getInstance().addFlow(request);
    }

    @Override
    public void setAutoPlayPauseStatus(boolean enableOrNot, LorvevelDeviceListener lorvevelDeviceListener) {
        logger.d(tag, "setAutoPlayPauseStatus: enableOrNot=" + enableOrNot);

        HashMap<String,Object> params = new HashMap<>();
        params.put("AUTO_PAUSE_ONOFF", enableOrNot);
        FlowRequest request = new FlowRequest(LorvevelSdk.FlowType.SET_AUTO_PLAY_PAUSE_STATUS, LorvevelMessageID.AUTO_PAUSE, params, lorvevelDeviceListener);
        LorvevelSdk.getInstance().addFlow(request);

    }

    @Override
    public void doGetAutoPlayPauseStatus(FlowRequest req) {
        logger.d(tag, "doGetAutoPlayPauseStatus-begin");
        deviceControl.queueGetVersion();
        logger.d(tag, "doGetAutoPlayPauseStatus-end");
    }

    @Override
    public void doSetAutoPlayPauseStatus(FlowRequest req) {
        logger.d(tag, "doSetAutoPlayPauseStatus-begin");
        // Boolean flag stored by setAutoPlayPauseStatus, passed unchanged to queueSetTouch.
        boolean autoPauseStatus = (boolean) req.getParams().get("AUTO_PAUSE_ONOFF");
        deviceControl.queueSetTouch(autoPauseStatus);
        logger.d(tag, "doSetAutoPlayPauseStatus-end");
    }

    @Override
    public void getAutoPowerOffStatus(LorvevelDeviceListener lorvevelDeviceListener) {
        logger.d(tag, "getAutoPowerOffStatus");
        FlowRequest request = new FlowRequest(LorvevelSdk.FlowType.GET_AUTO_POWER_OFF_STATUS, LorvevelMessageID.AUTO_POWER_OFF, lorvevelDeviceListener);
        LorvevelSdk.getInstance().addFlow(request);
    }

    @Override
    public void setAutoPowerOffStatus(int autoPowerOff, LorvevelDeviceListener lorvevelDeviceListener) {
        logger.d(tag, "setAutoPowerOffStatus: autoPowerOff=" + autoPowerOff);

        HashMap<String,Object> params = new HashMap<>();
        // Stored in minutes. doSetAutoPowerOffStatus converts a local copy to seconds, and
        // onAutoPowerOffModeStatus later reports this original minute value.
        params.put("AUTO_POWER_OFF_INTERVAL", autoPowerOff);
        FlowRequest request = new FlowRequest(LorvevelSdk.FlowType.SET_AUTO_POWER_OFF_STATUS, LorvevelMessageID.AUTO_POWER_OFF, params, lorvevelDeviceListener);
        LorvevelSdk.getInstance().addFlow(request);
    }

    public void doGetAutoPowerOffStatus(FlowRequest req) {
        logger.d(tag, "doGetAutoPowerOffStatus-begin");
        deviceControl.queueGetBattery();
        logger.d(tag, "doGetAutoPowerOffStatus-end");
    }

    public void doSetAutoPowerOffStatus(FlowRequest req) {
        logger.d(tag, "doSetAutoPowerOffStatus-begin");

        // Converts minutes to seconds: 5 becomes 300. The int multiply wraps for inputs above
        // 35791394 minutes.
        int autoPowerOeeInterval = (int) req.getParams().get("AUTO_POWER_OFF_INTERVAL");
        autoPowerOeeInterval *= 60;

        // Any positive interval enables the timer. Zero or a negative value disables it, and the
        // computed seconds are still passed along.
        boolean enable = autoPowerOeeInterval > 0;
        deviceControl.queueSetAutoPowerOff(enable, autoPowerOeeInterval);
        logger.d(tag, "doSetAutoPowerOffStatus-end");
    }

    /**
     * Builds the full key map to write. The requested gestures come first, followed by each
     * current gesture in KeyMapEntry.leftKeyMaps whose id the request does not name; all of them
     * are collected in KeyMapEntry.rightKeyMaps before enqueueSetKeyMap runs. Example: current ids
     * 1, 2, 3 and a request for id 2 give rightKeyMaps [2 from the request, 1, 3].
     */
    @Override
    public void doSetGestureStatus(FlowRequest req) {
        logger.d(tag, "doSetGestureStatus-begin");

        // The raw cast relies on a List of LorvevelGestureSettings being stored under GESTURELIST.
        // The list is converted twice: once into toSetInfo for logging and once into the list that
        // is sent.
        List<LorvevelGestureSettings> gl = (List) req.getParams().get("GESTURELIST");
        List<GestureInfo> toSetInfo = toGestureInfos(gl);

        logger.d(tag, "From API: gesture info = " + gestureInfosToString(toSetInfo));
        logger.d(tag, "Got Before: gesture info = " + gestureInfosToString(KeyMapEntry.leftKeyMaps));

        // rightKeyMaps is replaced before the partner check runs, so after a cancelled request it
        // holds only the requested gestures.
        KeyMapEntry.rightKeyMaps = toGestureInfos(gl);

        // Without a partner, the request goes ahead only if isGestureValidForSide accepts the
        // requested gestures. Otherwise the flow is cancelled with the reason text and no key map
        // is queued.
        if (!partnerExisting && !isGestureValidForSide(KeyMapEntry.rightKeyMaps)) {
            logger.d(tag, "SetGestureStatus: " + "SetGestureInfo to partner, but partner does not exist.");
            cancelFlow(req, "SetGestureInfo to partner, but partner does not exist.");
            return;
        }

        // keep the current gestures that the request does not override
        for (int i = 0; i < KeyMapEntry.leftKeyMaps.size(); i++) {
            // Scans the whole request for each current gesture, so the cost is the product of the
            // two list sizes.
            boolean check = true;
            for (int j = 0; j < gl.size(); j++) {
                if (gl.get(j).getGestureId() == KeyMapEntry.leftKeyMaps.get(i).getGestureId()) {
                    check = false;
                    break;
                }
            }
            if (check == true) {
                KeyMapEntry.rightKeyMaps.add(KeyMapEntry.leftKeyMaps.get(i));
            }
        }

        logger.d(tag, "To set after Combined: gesture info = " + gestureInfosToString(KeyMapEntry.rightKeyMaps));

        logger.d(tag, "mIsPartnerExisting = " + partnerExisting);

        commander.enqueueSetKeyMap(true, partnerExisting);

        logger.d(tag, "doSetGestureStatus-end");
    }

    @Override
    protected void readAncNv() {
        logger.d(tag, "readAncNV");
        // The superclass read hook is served here by deviceControl.queueGetShareMode, not by the
        // AncMgr.
        deviceControl.queueGetShareMode();
    }

    @Override
    protected void saveAncSettingToNv() {
        logger.d(tag, "saveAncSettingToNv");

        // The 12-byte block from buildAncData is enqueued with the constant 0xe1e0, and
        // partnerExisting is passed through unchanged.
        byte[] ancData = buildAncData();
        commander.enqueueDataWrite(ancData, partnerExisting, 0xe1e0);
    }

    public void doSetSidetoneLevel(FlowRequest req) {
        logger.d(tag, "doSetSidetoneLevel-begin");

        // The map value must be boxed as a Short; an Integer would make this cast throw
        // ClassCastException. The level is handed to queueSetTimer as it is.
        short gain = (short) req.getParams().get(sidetoneLevelKey);
        deviceControl.queueSetTimer(gain);
        logger.d(tag, "doSetSidetoneLevel-end");
    }

    public void doGetSidetoneLevel(FlowRequest req) {
        logger.d(tag, "doGetSidetoneLevel-begin");
        deviceControl.queueGetAutoPowerOff();
        logger.d(tag, "doGetSidetoneLevel-end");
    }

    @Override
    protected byte[] buildAncData() {
        // Layout of the 12 bytes: [0] is 1 when a filter is selected and 0 otherwise; [1] is the
        // device filter index; [2] and [3] stay 0; [4..5] hold the ANC gain times 100; [6..7] the
        // passthrough gain times 100; [8..11] the ANC mode. The byte order within each field is
        // the one HexUtils produces.
        byte[] data = new byte[12];

        int pthIdx = ancSettings.getAncPassthruFilter();
        double ancGain = ancSettings.getAncGain();
        double ptGain = ancSettings.getPassthruGain();
        int mode = ancSettings.getAncMode();

        // Example: filter index 10 gives data[0] = 1 and data[1] = 10, while index 0 gives two
        // zero bytes.
        if (pthIdx != 0){
            data[0] = 1;
        }else {
            data[0] = 0;
        }

        data[1] = (byte) pthIdx;

        // Gains are stored as hundredths, and the cast truncates toward zero: 1.5 gives 150 and
        // 0.257 gives 25. A gain whose hundredfold exceeds 32767 wraps to a negative short under
        // Java's narrowing rules; for example, 400.0 gives -25536.
        byte[] ancGainBytes = HexUtils.shortToBytes((short) (ancGain * 100));

        data[4] = ancGainBytes[0];
        data[5] = ancGainBytes[1];

        byte[] ptGainBytes = HexUtils.shortToBytes((short) (ptGain * 100));

        data[6] = ptGainBytes[0];
        data[7] = ptGainBytes[1];

        // The mode is a full int and fills the last four bytes.
        byte[] ancModeBytes = HexUtils.intToBytes(mode);

        data[8] = ancModeBytes[0];
        data[9] = ancModeBytes[1];
        data[10] = ancModeBytes[2];
        data[11] = ancModeBytes[3];

        return data;
    }

    /**
     * Maps the stored device filter index to a UI_ANC_FILTER ordinal: 0 to OFF, 1 to 4 to ANC1 to
     * ANC4, and 9 to 11 to PassThrough1 to PassThrough3. Indices 5 to 8, and any other value, give
     * 0. filterIndexToOrdinal repeats the same table, so the two must change together.
     */
    @Override
    protected int getUiAncFilterIndex() {
        int uiAncIndex = 0;
        int filterIndex = ancSettings.getAncPassthruFilter();
        switch (filterIndex) {
            case 0:
                uiAncIndex = LorvevelAncSettings.UI_ANC_FILTER.OFF.ordinal(); 
                break;
            case 1:
                uiAncIndex = LorvevelAncSettings.UI_ANC_FILTER.ANC1.ordinal(); 
                break;
            case 2:
                uiAncIndex = LorvevelAncSettings.UI_ANC_FILTER.ANC2.ordinal(); 
                break;
            case 3:
                uiAncIndex = LorvevelAncSettings.UI_ANC_FILTER.ANC3.ordinal(); 
                break;
            case 4:
                uiAncIndex = LorvevelAncSettings.UI_ANC_FILTER.ANC4.ordinal(); 
                break;
            case 9:
                uiAncIndex = LorvevelAncSettings.UI_ANC_FILTER.PassThrough1.ordinal();
                break;
            case 10:
                uiAncIndex = LorvevelAncSettings.UI_ANC_FILTER.PassThrough2.ordinal();
                break;
            case 11:
                uiAncIndex = LorvevelAncSettings.UI_ANC_FILTER.PassThrough3.ordinal();
                break;
            default:
                uiAncIndex = 0;
        }
        return uiAncIndex;
    }

    /**
     * Reverse of getUiAncFilterIndex: takes a UI_ANC_FILTER ordinal and a gain, stores the device
     * index and returns it. An ANC choice replaces only the ANC gain and a passthrough choice only
     * the passthrough gain, so the other gain is kept across a switch. Example: PassThrough2 with
     * gain 0.8 stores index 10 and passthrough gain 0.8, and leaves the ANC gain as it was.
     */
    @Override
    protected int applyAncFilter(int filter, double gain) {
        int newFilter = 0;
        double ancGain = ancSettings.getAncGain();
        double ptGain = ancSettings.getPassthruGain();
        // values()[filter] throws ArrayIndexOutOfBoundsException for an ordinal outside the enum.
        // OFF, or any constant not listed, leaves newFilter at 0 and both gains unchanged.
        switch (LorvevelAncSettings.UI_ANC_FILTER.values()[filter]) {
            case ANC1:
                newFilter = 1;
                ancGain = gain;
                break;
            case ANC2:
                newFilter = 2;
                ancGain = gain;
                break;
            case ANC3:
                newFilter = 3;
                ancGain = gain;
                break;
            case ANC4:
                newFilter = 4;
                ancGain = gain;
                break;
            case PassThrough1:
                newFilter = 9;
                ptGain = gain;
                break;
            case PassThrough2:
                newFilter = 10;
                ptGain = gain;
                break;
            case PassThrough3:
                newFilter = 11;
                ptGain = gain;
                break;
        }

        // All five settings are written even when no case matched, so the raw gain and UI filter
        // are stored alongside device index 0.
        ancSettings.setAncGain(ancGain);
        ancSettings.setPassthruGain(ptGain);
        ancSettings.setAncPassthruFilter(newFilter);
        ancSettings.setGain(gain);
        ancSettings.setFilter(filter);

        return newFilter;
    }

    @Override
    public void startAncUserTrigger(LorvevelAncUserTriggerSettings atus, LorvevelDeviceListener lorvevelDeviceListener) {
        logger.d(tag, "startAncUserTrigger-begin");

        // Only the two paths are taken from the settings object; all device work waits for
        // doStartAncUserTrigger.
        HashMap<String,Object> params = new HashMap<>();
        params.put(ancUserTriggerInputPathKey, atus.getInputPath());
        params.put(ancUserTriggerOutputPathKey, atus.getOutputPath());

        FlowRequest request = new FlowRequest(LorvevelSdk.FlowType.START_ANC_USER_TRIGGER, LorvevelMessageID.ANC_USER_TRIGGER_STATUS, params, lorvevelDeviceListener);
        LorvevelSdk.getInstance().addFlow(request);
        logger.d(tag, "startAncUserTrigger-end");
    }

    /**
     * Runs three checks in order, and each failure cancels the flow with its own reason: the
     * AncMgr is running while no TWS link is up, AncCalculator.initPaths rejects the paths, or the
     * parameter file status is bad. setAncConfig is queued only when every check passes; progress
     * then comes back through onEvent while this flow is running.
     */
    public void doStartAncUserTrigger(FlowRequest req) {
        logger.d(tag, "doStartAncUserTrigger-begin");

        String inputPath = (String)req.getParams().get(ancUserTriggerInputPathKey);
        String outputPath = (String)req.getParams().get(ancUserTriggerOutputPathKey);

        if (getAncControl().isRunning() && !LorvevelSdk.getInstance().twsConnected) {
            logger.d(tag, "StartAncUserTrigger: " + "ANC user trigger init fail, please check partner is connected.");
            cancelFlow(req, "ANC user trigger init fail, please check partner is connected.");
            return;
        }
        
        if (!AncCalculator.initPaths(inputPath, outputPath)) {
            // lastError is read straight after the failed call so that the cancel reason carries
            // AncCalculator's own explanation.
            String errMsg = "ANC user trigger init fail, " + AncCalculator.lastError;
            logger.d(tag, "StartAncUserTrigger: " + errMsg);
            cancelFlow(req, errMsg);
            return;
        }

        // Status values 1 and 2 are the two rejected cases. Any other value lets the start go
        // ahead.
        int checkFileStatus = AncCalculator.checkFileStatus();
        logger.e(tag, "check_file_status " + checkFileStatus);

        if(checkFileStatus == 1) {
            cancelFlow(req, "ANC user trigger init fail, parameters error in ut_para.txt file.");
            return;
        }else if (checkFileStatus == 2) {
            cancelFlow(req, "ANC user trigger init fail, version error in ut_para.txt file.");
            return;
        }

        // partnerExisting and agentIsRight are read as they stand when the flow runs, not when the
        // public call was made.
        ancControl.setAncConfig(partnerExisting, this.agentIsRight);

        logger.d(tag, "doStartAncUserTrigger-end");
    }

    @Override
    public void stopAncUserTrigger(LorvevelDeviceListener lorvevelDeviceListener) {
        logger.d(tag, "stopAncUserTrigger-begin");

        // The running check happens now, at call time, before the flow is queued. Its result is
        // held in ancUserTriggerRunning until doStopAncUserTrigger reads it. The handler is taken
        // from LorvevelSdk, not from this instance, and the cast throws ClassCastException if the
        // SDK holds another control type.
        ancUserTriggerRunning = ((Ab1568ControlHandler)LorvevelSdk.getInstance().getDeviceControl()).getAncControl().tryTriggerUserStart();

        FlowRequest request = new FlowRequest(LorvevelSdk.FlowType.STOP_ANC_USER_TRIGGER, LorvevelMessageID.ANC_USER_TRIGGER_STATUS, lorvevelDeviceListener);
        LorvevelSdk.getInstance().addFlow(request);
        logger.d(tag, "stopAncUserTrigger-end");
    }

    /**
     * Answers from the flag captured at call time and queues no device command. Success carries
     * true as its content; otherwise the flow is cancelled.
     */
    public void doStopAncUserTrigger(FlowRequest req) {
        logger.d(tag, "doStopAncUserTrigger-begin");

        LorvevelBaseMsg atus = new LorvevelBaseMsg();
        atus.setMessageId(LorvevelMessageID.ANC_USER_TRIGGER_STATUS);

        if (ancUserTriggerRunning) {
            atus.setMsgContent(true);
            updateResult(LorvevelStatusCode.STATUS_SUCCESS, atus);
        }
        else {
            cancelFlow(req, "ANC user trigger isn't running.");
        }
        logger.d(tag, "doStopAncUserTrigger-end");
    }

    @Override
    public void restoreAncUserTriggerCoef(LorvevelDeviceListener lorvevelDeviceListener) {
        logger.d(tag, "restoreAncUserTriggerCoef-begin");
        FlowRequest request = new FlowRequest(LorvevelSdk.FlowType.RESTORE_ANC_USER_TRIGGER_COEF, LorvevelMessageID.ANC_USER_TRIGGER_STATUS, lorvevelDeviceListener);
        LorvevelSdk.getInstance().addFlow(request);
        logger.d(tag, "restoreAncUserTriggerCoef-end");
    }

    public void doRestoreAncUserTriggerCoef(FlowRequest req) {
        logger.d(tag, "doRestoreAncUserTriggerCoef-begin");
        // stopAnc is the whole restore step. onStatus recognises the RESTORE_ANC_USER_TRIGGER_COEF
        // flow and reports status 1 with AncCalculator.defaultFilter.
        ancControl.stopAnc(this.partnerExisting);
        logger.d(tag, "doRestoreAncUserTriggerCoef-end");
    }

    @Override
    public void updateAncUserTriggerCoef(LorvevelAncUserTriggerSettings atus, LorvevelDeviceListener lorvevelDeviceListener) {
        logger.d(tag, "updateAncUserTriggerCoef-begin");

        HashMap<String,Object> params = new HashMap<>();
        // The left and right offsets travel as Integer and the coefficient data as byte arrays.
        // doUpdateAncUserTriggerCoef and onStatus cast them back to exactly these types.
        params.put(leftUserUnawareThresholdKey, atus.getLeftAncOffset());
        params.put(rightUserUnawareThresholdKey, atus.getRightAncOffset());
        params.put(leftUserTriggerCoefKey, atus.getLeftAncData());
        params.put(rightUserTriggerCoefKey, atus.getRightAncData());

        FlowRequest request = new FlowRequest(LorvevelSdk.FlowType.UPDATE_ANC_USER_TRIGGER_COEF, LorvevelMessageID.ANC_USER_TRIGGER_STATUS, params, lorvevelDeviceListener);
        LorvevelSdk.getInstance().addFlow(request);
        logger.d(tag, "updateAncUserTriggerCoef-end");
    }

    public void doUpdateAncUserTriggerCoef(FlowRequest req) {
        logger.d(tag, "doUpdateAncUserTriggerCoef-begin");

        // PacketData fields are reused as carriers: rate holds the left threshold, count the right
        // threshold, payload the left coefficients and response the right ones. onEvent reads the
        // same fields back in the same pairing.
        PacketData item = new PacketData();

        item.setRate((int)req.getParams().get(leftUserUnawareThresholdKey));
        item.setCount((int)req.getParams().get(rightUserUnawareThresholdKey));
        item.setPayload((byte[])req.getParams().get(leftUserTriggerCoefKey));
        item.setResponse((byte[])req.getParams().get(rightUserTriggerCoefKey));

        // Completion is reported in onStatus, which echoes these four values from the running flow
        // together with status 0.
        ancControl.updateUserTriggerCoef(this.partnerExisting, item);

        logger.d(tag, "doUpdateAncUserTriggerCoef-end");
    }

    @Override
    public void getEarCanalCompensationStatus(LorvevelDeviceListener lorvevelDeviceListener) {
        logger.d(tag, "getEarCanalCompensationStatus-begin");
        FlowRequest request = new FlowRequest(LorvevelSdk.FlowType.GET_EAR_CANAL_COMPENSATION_STATUS, LorvevelMessageID.ANC_USER_TRIGGER_STATUS, lorvevelDeviceListener);
        LorvevelSdk.getInstance().addFlow(request);
        logger.d(tag, "getEarCanalCompensationStatus-end");
    }

    public void doGetEarCanalCompensationStatus(FlowRequest req) {
        logger.d(tag, "doGetEarCanalCompensationStatus-begin");

        // A new info object is made on every get, so values from an earlier get or set do not
        // carry into this result. onParameter and onDeviceStatus fill it from the detection
        // replies.
        earCanalCompensationInfo = new LorvevelEarCanalCompensationInfo();
        // true selects the read path here; doSetEarCanalCompensationStatus passes false.
        ancControl.enqueueDetection(true);

        logger.d(tag, "doGetEarCanalCompensationStatus-end");
    }

    @Override
    public void setEarCanalCompensationStatus(LorvevelEarCanalCompensationInfo aecci, LorvevelDeviceListener lorvevelDeviceListener) {
        logger.d(tag, "setEarCanalCompensationStatus-begin");

        HashMap<String,Object> params = new HashMap<>();
        params.put(earCanalCompensationStatusKey, aecci);

        FlowRequest request = new FlowRequest(LorvevelSdk.FlowType.SET_EAR_CANAL_COMPENSATION_STATUS, LorvevelMessageID.ANC_USER_TRIGGER_STATUS, params, lorvevelDeviceListener);
        LorvevelSdk.getInstance().addFlow(request);
        logger.d(tag, "setEarCanalCompensationStatus-end");
    }

    public void doSetEarCanalCompensationStatus(FlowRequest req) {
        logger.d(tag, "doSetEarCanalCompensationStatus-begin");

        // If no getEarCanalCompensationStatus flow has run yet, a fresh info object is created
        // here. Only the on/off flag is taken from the
        // request. Status and filters keep the values from the last get until onDeviceStatus
        // refreshes them.
        if (earCanalCompensationInfo == null) {
            earCanalCompensationInfo = new LorvevelEarCanalCompensationInfo();
        }
        earCanalCompensationInfo.setEarCanalCompensationOnOff(((LorvevelEarCanalCompensationInfo)req.getParams().get(earCanalCompensationStatusKey)).getEarCanalCompensationOnOff());
        // The filter switch itself happens later: onDeviceStatus queues enqueueWait with the
        // tested or the default filter, and onStatus reports the result.
        ancControl.enqueueDetection(false);

        logger.d(tag, "doSetEarCanalCompensationStatus-end");
    }

    @Override
    public void getEnvironmentDetectionInfo(LorvevelDeviceListener lorvevelDeviceListener) {
        logger.d(tag, "getEnvironmentDetectionInfo");
        FlowRequest request = new FlowRequest(LorvevelSdk.FlowType.GET_ENVIRONMENT_DETECTION_INFO, LorvevelMessageID.ENVIRONMENT_DETECTION_INFO, lorvevelDeviceListener);
        LorvevelSdk.getInstance().addFlow(request);
    }

    public void doGetEnvironmentDetectionInfo(FlowRequest req) {
        logger.d(tag, "doGetEnvironmentDetectionInfo-begin");
        // Finish is queued before Setup. The info result comes from onEnvironmentDetectionInfo,
        // and only a nonzero code in onEnvironmentDetectionStatus fails this flow.
        ancControl.enqueueFinish();
        ancControl.enqueueSetup();
        logger.d(tag, "doGetEnvironmentDetectionInfo-end");
    }

    @Override
    public void getEnvironmentDetectionStatus(LorvevelDeviceListener lorvevelDeviceListener) {
        logger.d(tag, "getEnvironmentDetectionStatus");
        FlowRequest request = new FlowRequest(LorvevelSdk.FlowType.GET_ENVIRONMENT_DETECTION_STATUS, LorvevelMessageID.ENVIRONMENT_DETECTION_STATUS, lorvevelDeviceListener);
        LorvevelSdk.getInstance().addFlow(request);
    }

    public void doGetEnvironmentDetectionStatus(FlowRequest req) {
        logger.d(tag, "doGetEnvironmentDetectionStatus-begin");
        // A status read queues only enqueueFinish. The reply is handled by
        // onEnvironmentDetectionStatus.
        ancControl.enqueueFinish();
        logger.d(tag, "doGetEnvironmentDetectionStatus-end");
    }

    @Override
    public void setEnvironmentDetectionStatus(int status, LorvevelDeviceListener lorvevelDeviceListener) {
        logger.d(tag, "setEnvironmentDetectionStatus");

        HashMap<String,Object> params = new HashMap<>();
        params.put(environmentDetectionStatusKey, status);
        FlowRequest request = new FlowRequest(LorvevelSdk.FlowType.SET_ENVIRONMENT_DETECTION_STATUS, LorvevelMessageID.ENVIRONMENT_DETECTION_STATUS, params, lorvevelDeviceListener);
        LorvevelSdk.getInstance().addFlow(request);
    }

    public void doSetEnvironmentDetectionStatus(FlowRequest req) {
        logger.d(tag, "doSetEnvironmentDetectionStatus-begin");

        int status = (int)req.getParams().get(environmentDetectionStatusKey);

        // 1 enables the filter and 0 disables it; any other value queues nothing.
        if (status == 0){
            ancControl.enqueueFilter(false);
        }else if (status == 1){
            ancControl.enqueueFilter(true);
        }

        logger.d(tag, "doSetEnvironmentDetectionStatus-end");
    }

    @Override
    public void setUserUnawareStatus(int status, LorvevelDeviceListener lorvevelDeviceListener) {
        logger.d(tag, "setUserUnawareStatus: status="+status);

        HashMap<String,Object> params = new HashMap<>();
        params.put(userUnawareStatusKey, status);
        FlowRequest request = new FlowRequest(LorvevelSdk.FlowType.SET_USER_UNAWARE_STATUS, LorvevelMessageID.ANC_USER_UNAWARE_STATUS, params, lorvevelDeviceListener);
        LorvevelSdk.getInstance().addFlow(request);
    }

    public void doSetUserUnawareStatus(FlowRequest req) {
        logger.d(tag, "doSetUserUnawareStatus-begin");

        int status = (int)req.getParams().get(userUnawareStatusKey);

        // 1 and 0 map to enqueueMode(true) and enqueueMode(false); any other value queues nothing.
        if (status == 0){
            ancControl.enqueueMode(false);
        }else if (status == 1){
            ancControl.enqueueMode(true);
        }

        logger.d(tag, "doSetUserUnawareStatus-end");
    }

    @Override
    public void getUserUnawareStatus(LorvevelDeviceListener lorvevelDeviceListener) {
        logger.d(tag, "getUserUnawareStatus");
        FlowRequest request = new FlowRequest(LorvevelSdk.FlowType.GET_USER_UNAWARE_STATUS, LorvevelMessageID.ANC_USER_UNAWARE_STATUS, lorvevelDeviceListener);
        LorvevelSdk.getInstance().addFlow(request);
    }

    public void doGetUserUnawareStatus(FlowRequest req) {
        logger.d(tag, "doGetUserUnawareStatus-begin");
        // onUserUnawareStatus turns the reply to this query into the flow's result.
        ancControl.enqueueQuery();
        logger.d(tag, "doGetUserUnawareStatus-end");
    }

    /**
     * Unsolicited path for environment data. Unlike onEnvironmentDetectionInfo, it needs no
     * running flow and sends to all listeners with updateGlobalResult. Other module ids are
     * ignored; for this one, data must be an EnvironmentInfo or the cast throws.
     */
    @Override
    public void onModuleData(int module, Object data) {
        if (module == LorvevelNotifyModuleId.NOTIFY_ENVIRONMENT_DETECTION_INFO.getValue()){ 
            LorvevelBaseMsg environmentDetectionInfo = new LorvevelBaseMsg();
            environmentDetectionInfo.setMessageId(LorvevelMessageID.ENVIRONMENT_DETECTION_INFO);
            EnvironmentInfo info = (EnvironmentInfo)data;  
            LorvevelEnvironmentDetectionInfo lorvevelEnvironmentDetectionInfo = null;
            // When the agent is the right earbud, the two status values are passed in swapped
            // order, while the gains keep their left and right order. Example: leftStatus 1 and
            // rightStatus 0 reach the constructor as 0 then 1.
            if (agentIsRight) {
                lorvevelEnvironmentDetectionInfo = new LorvevelEnvironmentDetectionInfo(info.getType(), info.getLeftGain(), info.getRightGain(), info.getRightStatus(), info.getLeftStatus());
            }
            else{
                lorvevelEnvironmentDetectionInfo = new LorvevelEnvironmentDetectionInfo(info.getType(), info.getLeftGain(), info.getRightGain(), info.getLeftStatus(), info.getRightStatus());
            }     
            environmentDetectionInfo.setMsgContent(lorvevelEnvironmentDetectionInfo);
            updateGlobalResult(LorvevelStatusCode.STATUS_SUCCESS, environmentDetectionInfo);
        }
    }

    /**
     * Reply to a set request. It checks only that some flow is running, not its type: a nonzero
     * status fails that flow with the hex status in the reason, and zero reports
     * STATE_SET_SUCCESS.
     */
    @Override
    public void onShareModeStatus(byte status) {
        logger.d(tag, "notifySetShareModeStatus: " + HexUtils.byteToHex(status));

        if (LorvevelSdk.runningFlow == null) {
            logger.d(tag, "mRunningFlow == null");
            return;
        }

        if (status != 0) {
            String cancelReason = "Failed to set share mode: status= " + HexUtils.byteToHex(status);
            failFlow(LorvevelSdk.runningFlow, cancelReason);
        } else {
            LorvevelShareModeInfo shareModeInfo = new LorvevelShareModeInfo(LorvevelShareModeInfo.ShareModeState.STATE_SET_SUCCESS);
            LorvevelBaseMsg msg = new LorvevelBaseMsg();
            msg.setMessageId(LorvevelMessageID.SHARE_MODE_STATE);
            msg.setMsgContent(shareModeInfo);
            updateResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
        }
    }

    /**
     * The message is built from the reported mode first. It then goes to all listeners when no
     * flow is running, and to the running flow otherwise.
     */
    @Override
    public void onShareModeState(byte mode) {
        logger.d(tag, "notifyShareModeState: " + HexUtils.byteToHex(mode));

        LorvevelShareModeInfo shareModeInfo = new LorvevelShareModeInfo(mode);
        LorvevelBaseMsg msg = new LorvevelBaseMsg();
        msg.setMessageId(LorvevelMessageID.SHARE_MODE_STATE);
        msg.setMsgContent(shareModeInfo);

        if (LorvevelSdk.runningFlow == null) {
            logger.d(tag, "mRunningFlow == null");
            updateGlobalResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
        }
        else {
            updateResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
        }
    }

    /**
     * Answers a GET_GESTURE_STATUS flow from the list in KeyMapEntry.leftKeyMaps; the entries
     * argument is not read. Replies that arrive with no flow, or with another flow type, are
     * dropped.
     */
    @Override
    public void onKeyActions(byte role, boolean status, List<GestureInfo> entries) {

        logger.d(tag, "notifyGetKeyMap");

        if (LorvevelSdk.runningFlow == null) {
            logger.d(tag, "mRunningFlow == null");
            return;
        }

        if (LorvevelSdk.runningFlow == null || LorvevelSdk.runningFlow.getFlowType() != LorvevelSdk.FlowType.GET_GESTURE_STATUS) {
            return;
        }

        // criterionCheck marks the reply that answers the flow: an agent reply only when no
        // partner exists, a partner reply always, and a reply from any other role never. Example:
        // with a partner present, the agent's reply is ignored and the partner's reply produces
        // the result.
        boolean criterionCheck = false;

        if (role == Role.AGENT.getId())
        {
            criterionCheck = !this.partnerExisting;
        }
        else if (role == Role.PARTNER.getId())
        {
            criterionCheck = true;
        }

        // A failed status fails the flow only on the deciding reply; on a reply that is ignored it
        // is skipped.
        if (criterionCheck && !status) {
            String str = "GetGestureInfo has wrong status = " + status;
            logger.d(tag, "notifyGetGestureInfo: " + str);
            failFlow(LorvevelSdk.runningFlow, str);
            return;
        }

        // The GESTURE parameter must be an Integer. It holds either a single gesture id or one of
        // the selector values.
        int gestureId = (int)LorvevelSdk.runningFlow.getParams().get("GESTURE");
        List<GestureInfo> gl = new ArrayList<>();

        // 255 requests all gestures, 254 the even ids, 253 the odd ids
        if (gestureId == 255) {

            if (criterionCheck) {
                logger.d(tag, "GetGestureInfo: return all gesture info = " + gestureInfosToString(KeyMapEntry.leftKeyMaps));
                LorvevelGestureMsg gm = new LorvevelGestureMsg(toGestureSettings(KeyMapEntry.leftKeyMaps));
                updateResult(LorvevelStatusCode.STATUS_SUCCESS, gm);
            }
        } else if (gestureId == 254 ||
                gestureId == 253) {

            if (criterionCheck) {
                // val is the remainder to match: 254 gives 0 and 253 gives 1. Example: ids 1, 2,
                // 3, 4 with 253 return ids 1 and 3.
                int val = gestureId != 254 ? 1 : 0;
                for (GestureInfo gi : KeyMapEntry.leftKeyMaps) {
                    if (gi.getGestureId() % 2 == val) {
                        // Each copy carries only the gesture id and the action id, so the result
                        // holds none of the GestureInfo objects in leftKeyMaps.
                        GestureInfo tmp = new GestureInfo();
                        tmp.setGestureId(gi.getGestureId());
                        tmp.setActionId(gi.getActionId());
                        gl.add(tmp);
                    }
                }

                // An empty selection fails the flow instead of reporting an empty list.
                if (gl.size() > 0) {
                    logger.d(tag, "GetGestureInfo: total gesture info = " + gestureInfosToString(KeyMapEntry.leftKeyMaps));
                    logger.d(tag, "GetGestureInfo: returned gesture info = " + gestureInfosToString(gl));

                    LorvevelGestureMsg gm = new LorvevelGestureMsg(toGestureSettings(gl));
                    updateResult(LorvevelStatusCode.STATUS_SUCCESS, gm);
                } else {
                    logger.d(tag, "notifyGetGestureInfo: " + "It can't get corresponding gesture action id.");
                    failFlow(LorvevelSdk.runningFlow, "It can't get corresponding gesture action id.");
                }
            }
        } else {
            if (criterionCheck) {
                boolean check = false;
                // Because of the break, only the first entry with the id is reported; with no
                // match the flow fails.
                for (GestureInfo gi : KeyMapEntry.leftKeyMaps) {
                    if (gi.getGestureId() == gestureId) {
                        check = true;
                        GestureInfo tmp = new GestureInfo();
                        tmp.setGestureId(gi.getGestureId());
                        tmp.setActionId(gi.getActionId());
                        gl.add(tmp);

                        logger.d(tag, "GetGestureInfo: total gesture info = " + gestureInfosToString(KeyMapEntry.leftKeyMaps));
                        logger.d(tag, "GetGestureInfo: returned gesture info = " + gestureInfosToString(gl));

                        LorvevelGestureMsg gm = new LorvevelGestureMsg(toGestureSettings(gl));
                        updateResult(LorvevelStatusCode.STATUS_SUCCESS, gm);
                        break;
                    }
                }

                if (!check) {
                    logger.d(tag, "notifyGetGestureInfo: " + "It can't get corresponding gesture action id.");
                    failFlow(LorvevelSdk.runningFlow, "It can't get corresponding gesture action id.");
                }
            }
        }
    }

    /**
     * Acknowledges a set request. The byte argument is not read; the reported value is the minute
     * count from the running flow's AUTO_POWER_OFF_INTERVAL parameter, taken before the conversion
     * to seconds. A running flow without that key makes the unboxing cast throw
     * NullPointerException.
     */
    @Override
    public void onAutoPowerOffModeStatus(byte ModeStatus) {
        logger.d(tag, "notifySetAutoPowerOffStatus");

        if (LorvevelSdk.runningFlow == null) {
            logger.d(tag, "mRunningFlow == null");
            return;
        }

        LorvevelBaseMsg msg = new LorvevelBaseMsg();
        msg.setMessageId(LorvevelMessageID.AUTO_POWER_OFF);
        msg.setMsgContent((int)LorvevelSdk.runningFlow.getParams().get("AUTO_POWER_OFF_INTERVAL"));

        updateResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
    }

    /**
     * Reply to a read: the device's seconds become whole minutes by integer division, so 90
     * reports 1 and 59 reports 0. The status byte is not read, and no flow check is made.
     */
    @Override
    public void onAutoPowerOffStatus(byte status, int seconds) {
        logger.d(tag, "notifyAutoPowerOffStatus");

        LorvevelBaseMsg msg = new LorvevelBaseMsg();
        msg.setMessageId(LorvevelMessageID.AUTO_POWER_OFF);
        msg.setMsgContent(seconds / 60);
        updateResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
    }

    /**
     * Each short value reported is sent as the sidetone level of the running flow, without a check
     * of the flow type.
     */
    @Override
    public void onShortValue(short shortValue) {
        logger.d(tag, "notifySidetoneLevel");

        LorvevelBaseMsg msg = new LorvevelBaseMsg();
        msg.setMessageId(LorvevelMessageID.SIDETONE_LEVEL);
        msg.setMsgContent(shortValue);

        updateResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
    }

    /**
     * Reports progress of a running START_ANC_USER_TRIGGER flow, repacked from PacketData with
     * level as the status and offset as the filter. The threshold and coefficient fields pair up
     * as in doUpdateAncUserTriggerCoef. Each event produces its own updateResult.
     */
    @Override
    public void onEvent(PacketData info) {
        if (LorvevelSdk.runningFlow == null || LorvevelSdk.runningFlow.getFlowType() != LorvevelSdk.FlowType.START_ANC_USER_TRIGGER) {
            return;
        }

        LorvevelAncUserTriggerSettings atus = new LorvevelAncUserTriggerSettings();
        atus.setStatus(info.getLevel());
        atus.setFilter(info.getOffset());
        atus.setLeftAncOffset(info.getRate());
        atus.setLeftAncData(info.getPayload());
        atus.setRightAncOffset(info.getCount());
        atus.setRightAncData(info.getResponse());

        LorvevelBaseMsg msg = new LorvevelBaseMsg();
        msg.setMessageId(LorvevelMessageID.ANC_USER_TRIGGER_STATUS);
        msg.setMsgContent(atus);
        updateResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
    }

    /**
     * While a GET_EAR_CANAL_COMPENSATION_STATUS flow runs, the status byte is taken as the current
     * filter index and stored as a UI ordinal, which onDeviceStatus then compares against; for
     * example, status 3 stores ANC3's ordinal. With any other flow, the superclass handles the
     * call.
     */
    @Override
    public void onParameter(byte status, short period) {
        logger.d(tag, "notifyAncStatus");
        if (LorvevelSdk.runningFlow != null && LorvevelSdk.runningFlow.getFlowType() == LorvevelSdk.FlowType.GET_EAR_CANAL_COMPENSATION_STATUS) {
            earCanalCompensationInfo.setFilter(filterIndexToOrdinal((int) status));
        }
        else
        {
            super.onParameter(status, period);
        }
    }

    /**
     * Handles the ear-canal replies for both the get and set flows; with any other flow, or none,
     * it does nothing. Each branch first writes the status, tested filter and default filter into
     * the shared info object.
     */
    @Override
    public void onDeviceStatus(byte status, byte filter, byte defaultFilter) {
        logger.d(tag, "notifyEarCanalCompensationStatus");
        if (LorvevelSdk.runningFlow != null && LorvevelSdk.runningFlow.getFlowType() == LorvevelSdk.FlowType.GET_EAR_CANAL_COMPENSATION_STATUS) {

            earCanalCompensationInfo.setEarCanalCompensationStatus(status);
            earCanalCompensationInfo.setEarCanalCompensationFilter(filterIndexToOrdinal(filter));
            earCanalCompensationInfo.setDefaultFilter(filterIndexToOrdinal(defaultFilter));

            // On/off is set to 1 only when the current filter from onParameter equals the tested
            // filter and status is 1. Example: current ANC3, tested filter 3 and status 1 give 1;
            // status 0, or tested filter 2, gives 0. If onParameter has not yet run for this flow,
            // the comparison uses the filter value the fresh info object started with.
            if ((earCanalCompensationInfo.getFilter() == filterIndexToOrdinal(filter)) && (status == 1)){
                earCanalCompensationInfo.setEarCanalCompensationOnOff(1);
            }
            else
            {
                earCanalCompensationInfo.setEarCanalCompensationOnOff(0);
            }

            LorvevelBaseMsg msg = new LorvevelBaseMsg();
            msg.setMessageId(LorvevelMessageID.EAR_CANAL_COMPENSATION_STATUS);
            msg.setMsgContent(earCanalCompensationInfo);
            updateResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
        }
        else if (LorvevelSdk.runningFlow != null && LorvevelSdk.runningFlow.getFlowType() == LorvevelSdk.FlowType.SET_EAR_CANAL_COMPENSATION_STATUS) {

            earCanalCompensationInfo.setEarCanalCompensationStatus(status);
            earCanalCompensationInfo.setEarCanalCompensationFilter(filterIndexToOrdinal(filter));
            earCanalCompensationInfo.setDefaultFilter(filterIndexToOrdinal(defaultFilter));

            // Turning compensation on requires status 1. Without it the flow fails with a prompt,
            // and no filter is switched.
            if ((earCanalCompensationInfo.getEarCanalCompensationOnOff()==1) && (status != 1)){

                LorvevelBaseMsg msg = new LorvevelBaseMsg();
                msg.setMessageId(LorvevelMessageID.EAR_CANAL_COMPENSATION_STATUS);
                msg.setMsgContent("Please do ear canal testing first.");
                updateResult(LorvevelStatusCode.STATUS_FAIL, msg);
            }
            else if (earCanalCompensationInfo.getEarCanalCompensationOnOff()==1){
                // enqueueWait takes the raw device filter byte, not the ordinal stored in the info
                // object; onStatus later records the matching ordinal.
                ancControl.enqueueWait(filter);
            }
            else {
                ancControl.enqueueWait(defaultFilter);
            }
        }
    }

    /**
     * Same device-index to UI-ordinal table as getUiAncFilterIndex, applied to a given value
     * instead of the stored setting. Byte arguments widen with their sign, so a value above 127
     * arrives negative and falls to 0.
     */
    private int filterIndexToOrdinal(int filter) {

        int uiAncIndex;
        switch (filter) {
            case 0:
                uiAncIndex = LorvevelAncSettings.UI_ANC_FILTER.OFF.ordinal();
                break;
            case 1:
                uiAncIndex = LorvevelAncSettings.UI_ANC_FILTER.ANC1.ordinal();
                break;
            case 2:
                uiAncIndex = LorvevelAncSettings.UI_ANC_FILTER.ANC2.ordinal();
                break;
            case 3:
                uiAncIndex = LorvevelAncSettings.UI_ANC_FILTER.ANC3.ordinal();
                break;
            case 4:
                uiAncIndex = LorvevelAncSettings.UI_ANC_FILTER.ANC4.ordinal();
                break;
            case 9:
                uiAncIndex = LorvevelAncSettings.UI_ANC_FILTER.PassThrough1.ordinal();
                break;
            case 10:
                uiAncIndex = LorvevelAncSettings.UI_ANC_FILTER.PassThrough2.ordinal();
                break;
            case 11:
                uiAncIndex = LorvevelAncSettings.UI_ANC_FILTER.PassThrough3.ordinal();
                break;
            default:
                uiAncIndex = 0;
        }
        return uiAncIndex;
    }

    @Override
    public void onTouchOnOff(byte onOff) {
        LorvevelBaseMsg msg = new LorvevelBaseMsg();
        msg.setMessageId(LorvevelMessageID.TOUCH_STATUS);
        msg.setMsgContent((int)onOff);
        // -1 is the failure value. Any other byte is reported as success, with the value widened
        // to int, and no running-flow check is made.
        if (onOff == -1) {
            updateResult(LorvevelStatusCode.STATUS_FAIL, msg);
        }
        else
        {
            updateResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
        }
    }

    /**
     * One status callback finishes three flows, told apart by the running flow type. Restore
     * reports status 1; update reports status 0 and echoes the four values sent; an ear-canal set
     * reports the info object. Other flows go to the superclass, and the status argument is read
     * only there.
     */
    @Override
    public void onStatus(byte status) {

        logger.d(tag, "OnAncTurnOn");
        if (LorvevelSdk.runningFlow != null && LorvevelSdk.runningFlow.getFlowType() == LorvevelSdk.FlowType.RESTORE_ANC_USER_TRIGGER_COEF) {

            LorvevelAncUserTriggerSettings atus = new LorvevelAncUserTriggerSettings();
            atus.setStatus(1);

            // The filter reported is AncCalculator.defaultFilter as it stands when this reply
            // arrives.
            byte default_filter = AncCalculator.defaultFilter;
            atus.setFilter(default_filter);

            LorvevelBaseMsg msg = new LorvevelBaseMsg();
            msg.setMessageId(LorvevelMessageID.ANC_USER_TRIGGER_STATUS);
            msg.setMsgContent(atus);
            updateResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
        }
        else if (LorvevelSdk.runningFlow != null && LorvevelSdk.runningFlow.getFlowType() == LorvevelSdk.FlowType.UPDATE_ANC_USER_TRIGGER_COEF) {

            LorvevelAncUserTriggerSettings atus = new LorvevelAncUserTriggerSettings();
            atus.setStatus(0);

            byte default_filter = AncCalculator.defaultFilter;
            atus.setFilter(default_filter);

            // These casts depend on the running flow being the UPDATE flow whose parameters
            // updateAncUserTriggerCoef stored; the branch test above ensures that type.
            atus.setLeftAncOffset((int)LorvevelSdk.runningFlow.getParams().get(leftUserUnawareThresholdKey));
            atus.setRightAncOffset((int)LorvevelSdk.runningFlow.getParams().get(rightUserUnawareThresholdKey));
            atus.setLeftAncData((byte[])LorvevelSdk.runningFlow.getParams().get(leftUserTriggerCoefKey));
            atus.setRightAncData((byte[])LorvevelSdk.runningFlow.getParams().get(rightUserTriggerCoefKey));

            LorvevelBaseMsg msg = new LorvevelBaseMsg();
            msg.setMessageId(LorvevelMessageID.ANC_USER_TRIGGER_STATUS);
            msg.setMsgContent(atus);
            updateResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
        }
        else if(LorvevelSdk.runningFlow != null && LorvevelSdk.runningFlow.getFlowType() == LorvevelSdk.FlowType.SET_EAR_CANAL_COMPENSATION_STATUS) {

            LorvevelBaseMsg msg = new LorvevelBaseMsg();
            msg.setMessageId(LorvevelMessageID.EAR_CANAL_COMPENSATION_STATUS);

            // Picks the ordinal of the filter switched to in onDeviceStatus: the tested filter
            // when compensation is on, the default filter when it is off.
            int changedFilter = earCanalCompensationInfo.getEarCanalCompensationOnOff()==1?earCanalCompensationInfo.getEarCanalCompensationFilter():earCanalCompensationInfo.getDefaultFilter();

            earCanalCompensationInfo.setFilter(changedFilter);
            msg.setMsgContent(earCanalCompensationInfo);
            updateResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
        }
        else {
            super.onStatus(status);
        }
    }

    @Override
    public void onEnvironmentDetectionInfo(EnvironmentInfo info) {
        logger.d(tag, "notifyEnvironmentDetectionInfo");
        // Reports only while a GET_ENVIRONMENT_DETECTION_INFO flow is running. The status order
        // follows agentIsRight, as in onModuleData.
        if (LorvevelSdk.runningFlow != null && LorvevelSdk.runningFlow.getFlowType() == LorvevelSdk.FlowType.GET_ENVIRONMENT_DETECTION_INFO) {

            LorvevelBaseMsg environmentDetectionInfo = new LorvevelBaseMsg();
            environmentDetectionInfo.setMessageId(LorvevelMessageID.ENVIRONMENT_DETECTION_INFO);
            LorvevelEnvironmentDetectionInfo lorvevelEnvironmentDetectionInfo = null;
            if (agentIsRight) {
                lorvevelEnvironmentDetectionInfo = new LorvevelEnvironmentDetectionInfo(info.getType(), info.getLeftGain(), info.getRightGain(), info.getRightStatus(), info.getLeftStatus());
            }
            else{
                lorvevelEnvironmentDetectionInfo = new LorvevelEnvironmentDetectionInfo(info.getType(), info.getLeftGain(), info.getRightGain(), info.getLeftStatus(), info.getRightStatus());
            }
            environmentDetectionInfo.setMsgContent(lorvevelEnvironmentDetectionInfo);
            updateResult(LorvevelStatusCode.STATUS_SUCCESS, environmentDetectionInfo);
        }
    }

    @Override
    public void onEnvironmentDetectionStatus(byte code, byte status) {
        // For the status get and set flows, code 0 reports the status as an int, and any other
        // code fails the flow with the text from getErrorMessage.
        if (LorvevelSdk.runningFlow != null && (LorvevelSdk.runningFlow.getFlowType() == LorvevelSdk.FlowType.GET_ENVIRONMENT_DETECTION_STATUS ||
                LorvevelSdk.runningFlow.getFlowType() == LorvevelSdk.FlowType.SET_ENVIRONMENT_DETECTION_STATUS)) {

            LorvevelBaseMsg environmentDetectionStatus = new LorvevelBaseMsg();
            environmentDetectionStatus.setMessageId(LorvevelMessageID.ENVIRONMENT_DETECTION_STATUS);
            if (code != 0x00) {
                environmentDetectionStatus.setMsgContent(getErrorMessage(code));
                updateResult(LorvevelStatusCode.STATUS_FAIL, environmentDetectionStatus);
            }
            else {
                environmentDetectionStatus.setMsgContent((int) status);
                updateResult(LorvevelStatusCode.STATUS_SUCCESS, environmentDetectionStatus);
            }
        }
        else if (LorvevelSdk.runningFlow != null && LorvevelSdk.runningFlow.getFlowType() == LorvevelSdk.FlowType.GET_ENVIRONMENT_DETECTION_INFO) {
            LorvevelBaseMsg environmentDetectionInfo = new LorvevelBaseMsg();
            environmentDetectionInfo.setMessageId(LorvevelMessageID.ENVIRONMENT_DETECTION_INFO);
            if (code != (byte) 0x00) {
                environmentDetectionInfo.setMsgContent(getErrorMessage(code));
                updateResult(LorvevelStatusCode.STATUS_FAIL, environmentDetectionInfo);
            }
        }
    }

    @Override
    public void onUserUnawareStatus(byte code, byte status) {
        // Reports to the running flow without checking its type. A nonzero code fails it with a
        // readable message; zero reports the status as an int.
        LorvevelBaseMsg userUnawareStatus = new LorvevelBaseMsg();
        userUnawareStatus.setMessageId(LorvevelMessageID.ANC_USER_UNAWARE_STATUS);
        if (code != 0x00) {
            userUnawareStatus.setMsgContent(getErrorMessage(code));
            updateResult(LorvevelStatusCode.STATUS_FAIL, userUnawareStatus);
        }
        else {
            userUnawareStatus.setMsgContent((int) status);
            updateResult(LorvevelStatusCode.STATUS_SUCCESS, userUnawareStatus);
        }
    }

    /**
     * Codes 1 to 3 map to fixed prompts. Every other code, including negative ones from bytes
     * above 127, gives unknown error.
     */
    private String getErrorMessage(byte code) {
        String errorMsg = "unknown error";
        switch (code) {
            case 0x03:
                errorMsg = "Please check feature enable status.";
                break;
            case 0x02:
                errorMsg = "Please check partner status.";
                break;
            case 0x01:
                errorMsg = "Please turn on ANC.";
                break;
        }
        return errorMsg;
    }

    /**
     * The start notice is not acted on.
     */
    @Override
    public void onStarted(String s) {
    }

}
