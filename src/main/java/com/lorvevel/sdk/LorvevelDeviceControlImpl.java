/*
 * Carries out device-control requests for a connected agent device and its optional partner. Each
 * public request method packs its arguments into a parameter map, wraps them in a FlowRequest and
 * queues it with LorvevelSdk. accept routes a queued request by type to a do method, which issues
 * commands through the MmiManager. Replies arrive on flowListener, which updates the cached
 * device, ANC and gesture state and calls sendResult once the last expected reply is in.
 * sendResult hands the result to the read or change listeners on a new thread and then starts the
 * next queued flow. Unrequested status reports go out as push messages through updateGlobalState,
 * and partnerExisting and agentIsRight decide which reply finishes a flow.
 */
package com.lorvevel.sdk;

import com.lorvevel.host.listener.Marker;
import com.lorvevel.role.Role;
import com.lorvevel.liblogger.LorvevelLogger;
import com.lorvevel.listener.MmiListener;
import com.lorvevel.listener.MmiManager;
import com.lorvevel.h.keys.KeyAction;
import com.lorvevel.h.mmi.DeviceNameRelayStage;
import com.lorvevel.h.mmi.DeviceNameStage;
import com.lorvevel.h.mmi.FindMeStage;
import com.lorvevel.h.mmi.NvKeyWriteFullKeyStage;
import com.lorvevel.sdk.api.control.LorvevelDeviceControl;
import com.lorvevel.sdk.api.control.LorvevelDeviceListener;
import com.lorvevel.sdk.api.device.LorvevelDevice;
import com.lorvevel.sdk.api.message.LorvevelAncSettings;
import com.lorvevel.sdk.api.message.LorvevelAncStatusMsg;
import com.lorvevel.sdk.api.message.LorvevelAncUserTriggerSettings;
import com.lorvevel.sdk.api.message.LorvevelBaseMsg;
import com.lorvevel.sdk.api.message.LorvevelBatteryInfo;
import com.lorvevel.sdk.api.message.LorvevelCmdSettings;
import com.lorvevel.sdk.api.message.LorvevelDeviceInfoMsg;
import com.lorvevel.sdk.api.message.LorvevelEarCanalCompensationInfo;
import com.lorvevel.sdk.api.message.LorvevelGestureMsg;
import com.lorvevel.sdk.api.message.LorvevelGestureSettings;
import com.lorvevel.sdk.api.message.LorvevelMyBudsInfo;
import com.lorvevel.sdk.api.message.LorvevelMyBudsMsg;
import com.lorvevel.sdk.api.message.LorvevelOTAInfo;
import com.lorvevel.sdk.api.message.LorvevelOTAInfoMsg;
import com.lorvevel.sdk.api.message.LorvevelSealingInfo;
import com.lorvevel.sdk.api.message.LorvevelShareModeInfo;
import com.lorvevel.sdk.api.utils.LorvevelMessageID;
import com.lorvevel.sdk.api.utils.LorvevelNotifyModuleId;
import com.lorvevel.sdk.api.utils.LorvevelStatusCode;
import com.lorvevel.sdk.api.utils.AudioChannel;
import com.lorvevel.sdk.api.utils.ConnectionProtocol;
import com.lorvevel.sdk.api.utils.DeviceRole;
import com.lorvevel.sdk.api.utils.DeviceType;
import com.lorvevel.host.link.HostConnection;
import com.lorvevel.host.device.GattLinkConfig;
import com.lorvevel.host.device.LinkConfig;
import com.lorvevel.host.device.SppLinkConfig;
import com.lorvevel.util.HexUtils;
import com.lorvevel.util.gesture.GestureInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Each instance is bound to one connector and its agent device. The partner device object is
 * created here and filled only from partner replies. The global notifyRead and notifyChanged calls
 * used below are not defined in this class.
 */
public class LorvevelDeviceControlImpl extends GlobalListenerControl implements LorvevelDeviceControl {
    /**
     * Besides tagging log lines, this string is the key under which flowListener is registered
     * with the manager in the constructor.
     */
    String logTag = "AB1562DeviceControl";
    @Override
    public Marker getLorvevelMmiMgr() {
        // Returns the same manager as getFlowRunner, seen through the Marker type.
        return getFlowRunner();
    }
    LorvevelLogger logger = LorvevelLogger.getInstance();
    /**
     * Comes from the connector. Battery level, channel, name, firmware and role are written into
     * it by the callbacks and by doGetDeviceInfo.
     */
    LorvevelDevice agentDevice;
    /**
     * Gets the agent's preferred protocol in the constructor. Every other field is set only from
     * replies that carry a non-agent role.
     */
    LorvevelDevice partnerDevice;
    String targetAddress;
    HostConnection deviceRecord;
    LorvevelConnector deviceSession;
    /**
     * One cache for all ANC paths. The set flow writes it through applyAncSettings, the get
     * replies fill it, the NV record is built from it, and reply messages wrap this same object.
     */
    LorvevelAncSettings ancSettings;
    /**
     * The last channel and behavior confirmed by the find-me stage. doGetFindMyBuds reports them
     * without asking the device, so both read 0 until a set succeeds.
     */
    volatile int targetDeviceChannel = 0;
    volatile int targetBehavior = 0;
    /**
     * The last share-mode state reported by onShareModeState. doSetShareMode compares a request
     * against it, and it holds 0 until the first report.
     */
    volatile byte shareModeState;
    /**
     * Written by onPassThruOn and onAncOn with the raw status byte. No method in this class reads
     * it.
     */
    volatile byte lastByteValue;
    /**
     * Set by onAgentIsRight. It picks the left/right order of sealing data and decides which
     * gesture id parity belongs to the agent in the set and reset checks.
     */
    volatile boolean agentIsRight = false;
    /**
     * Set by onPartnerExisting and by TWS push updates. It decides whether partner commands are
     * sent and which reply counts as the last one of a flow. volatile makes a write from one
     * thread visible to the others that run flows and callbacks.
     */
    volatile boolean partnerExisting = false;
    volatile boolean multiAiPending = false;
    /**
     * aiIndex holds the index requested by the last set flow. agentAiIndex holds the agent's
     * reported index so the partner's reply can be compared against it.
     */
    volatile int aiIndex = 0;
    volatile int agentAiIndex = 0;
    /**
     * Keys into FlowRequest parameter maps. The public method that builds a request and the do
     * method that reads it must use the same key, and the value must have the boxed type the
     * reader casts to, or a ClassCastException or NullPointerException follows.
     */
    private final String deviceNameKey = "DEVICE_NAME";
    private final String deviceChannelKey = "DEVICE_CHANNEL";
    private final String behaviorKey = "BEHAVIOR";
    private final String multiAiKey = "MULTIAI";
    private final String gestureKey = "GESTURE";
    private final String gestureListKey = "GESTURELIST";
    private final String resetGestureKey = "RESET_GESTURE";
    private final String ancPassthruFilterKey = "ANC_PASSTHRU_FILTER";
    private final String ancPassthruGainKey = "ANC_PASSTHRU_GAIN";
    private final String ancSaveOrNotKey = "ANC_SAVE_OR_NOT";
    private final String ancFilterModeKey = "ANC_FILTER_MODE";
    private final String autoPauseOnOffKey = "AUTO_PAUSE_ONOFF";
    private final String sendCustomCmdKey = "SEND_CUSTOM_CMD";
    private final String respCustomTypeKey = "RESP_CUSTOM_TYPE";
    private final String smartSwitchStatusKey = "SMART_SWITCH_STATUS";
    protected final String shareModeOnOffKey = "SHARE_MODE_ONOFF";
    MmiManager flowRunner;
    /**
     * Receives every reply and notification from the manager. Most handlers return early when no
     * flow is running, because sendResult only dispatches to LorvevelSdk.runningFlow.
     */
    public MmiListener flowListener = new MmiListener() {
        @Override
        public void onGameModeChanged(boolean isEnabled) {
            logger.d(logTag, "onGameModeStateChanged");
            if(LorvevelSdk.runningFlow == null){
                logger.d(logTag, "mRunningFlow == null");
                return;
            }
            LorvevelBaseMsg msg = new LorvevelBaseMsg();
            msg.setMessageId(LorvevelMessageID.SMART_SWITCH_STATUS);
            // Enabled maps to 2 and disabled to 1. doSetSmartSwitchStatus maps these same two
            // values to on and off.
            msg.setMsgContent((isEnabled)? 2: 1);
            sendResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
        }

        @Override
        public void onBattery(byte role, byte level) {
            logger.d(logTag, "OnBattery: role= " + role + ", level= " + level);
            if(LorvevelSdk.runningFlow == null){
                logger.d(logTag, "mRunningFlow == null");
                return;
            }
            // The reply that ends the flow is the last one expected. An agent reply qualifies only
            // when there is no partner, and a partner reply always qualifies. With a partner, the
            // agent's reply gives false and the partner's gives true, so one result goes out after
            // both levels are stored. Any other role gives false.
            boolean isSlave = ((role == Role.AGENT.getId())? !partnerExisting: (role == Role.PARTNER.getId()));
            // Every role other than the agent id is stored on the partner device.
            if(role == Role.AGENT.getId()) {
                agentDevice.setBatteryInfo(level);
            }else {
                partnerDevice.setBatteryInfo(level);
            }

            // The levels are cached no matter which flow is running. A battery message is only
            // built while a battery flow waits, and it reads both cached levels, so the partner
            // value may be stale when no partner reply came.
            if(isSlave && LorvevelSdk.runningFlow.getFlowType() == LorvevelSdk.FlowType.GET_BATTERY_INFO){
                LorvevelBatteryInfo batteryInfo = new LorvevelBatteryInfo();
                batteryInfo.setMasterLevel(agentDevice.getBatteryInfo());
                batteryInfo.setSlaveLevel(partnerDevice.getBatteryInfo());
                LorvevelBaseMsg msg = new LorvevelBaseMsg();
                msg.setMessageId(LorvevelMessageID.BATTERY_STATUS);
                msg.setMsgContent(batteryInfo);
                sendResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
            }
        }

        @Override
        public void onIrOnOff(byte onOff) {
            LorvevelBaseMsg msg = new LorvevelBaseMsg();
            msg.setMessageId(LorvevelMessageID.AUTO_PAUSE);
            byte boolByte = (byte)0xFF;
            // 0xFF from the device means the read failed and ends the flow with STATUS_FAIL. Any
            // other value counts as enabled unless it is exactly 0x00.
            if(onOff == boolByte){
                sendResult(LorvevelStatusCode.STATUS_FAIL, msg);
            }else {
                boolean isEnable = (onOff != (byte)0x00);
                msg.setMsgContent(isEnable);
                sendResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
            }
        }

        @Override
        public void onCustomResponse(byte[] bytes) {
            LorvevelBaseMsg msg = new LorvevelBaseMsg();
            msg.setMessageId(LorvevelMessageID.SEND_CUSTOM_CMD);
            // The reply bytes are passed on as received. There is no runningFlow check here, and
            // sendResult dispatches nothing when no flow is running.
            msg.setMsgContent(bytes);
            sendResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
        }

        @Override
        public void onPassThruOn(byte status) {
            // Only stores the status. No result is sent here, so an ANC set flow ends in a later
            // callback.
            lastByteValue = status;
            if(LorvevelSdk.runningFlow == null){
                logger.d(logTag, "mRunningFlow == null");
            }
        }

        @Override
        public void onAncOn(byte status) {
            lastByteValue = status;
            if(LorvevelSdk.runningFlow == null){
                logger.d(logTag, "mRunningFlow == null");
            }
        }

        @Override
        public void onAncOff(byte status) {
            if(LorvevelSdk.runningFlow == null){
                logger.d(logTag, "mRunningFlow == null");
                return;
            }
            // The parameter holds the UI filter passed to setAncSetting. A reply goes out only
            // when that value is 0, the case where doSetAncSettings sent setAncOff. The cast needs
            // the parameter to be present and an Integer.
            int passMode = (Integer) LorvevelSdk.runningFlow.getParams().get(ancPassthruFilterKey);
            if(passMode == 0) {
                LinkedList<LorvevelAncSettings> settingGroup = new LinkedList<>();
                settingGroup.add(ancSettings);
                LorvevelAncStatusMsg msg = new LorvevelAncStatusMsg(settingGroup);
                sendResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
            }
        }

        @Override
        public void onAncAdaptiveStatus(byte payloadId, byte status, byte[] data, Role role) {
            logger.d(logTag, "OnAncAdaptiveStatus");
            if(LorvevelSdk.runningFlow == null){
                logger.d(logTag, "mRunningFlow == null");
                return;
            }

            // A non-zero status ends the flow as a failure, before the payload is looked at.
            if(status != 0){
                String errorMessage = "Status is wrong: " + status;
                logger.d(logTag, "OnAncAdaptiveStatus: "  + errorMessage);
                failFlow(LorvevelSdk.runningFlow, errorMessage);
                return;
            }

            // Payloads other than 0x00 are ignored and no result is sent, so the flow stays open
            // for another reply.
            if(payloadId != 0x00){
                return;
            }

            if(data == null) {
                logger.d(logTag, "OnAncAdaptiveStatus: " + "Responsed data is invaid.");
                failFlow(LorvevelSdk.runningFlow, "Responsed data is invaid.");
                return;
            }

            // Only a 3-byte payload whose first byte is 1 yields sealing data. Other payloads are
            // ignored without ending the flow. The first byte is read before the length is
            // checked.
            if(data[0] != 1 || data.length != 3){
                return;
            }

            LorvevelSealingInfo sealingInfo = new LorvevelSealingInfo();
            // data[1] is the agent's value and data[2] the partner's. agentIsRight maps them to
            // sides: with the agent on the right and data {1, 40, 55}, right is 40 and left is 55.
            if(agentIsRight){
                sealingInfo.setRightSealing((data[1] != 0)? data[1]: 0);
                sealingInfo.setLeftSealing((data[2] != 0)? data[2]: 0);
            }else {
                sealingInfo.setLeftSealing((data[1] != 0)? data[1]: 0);
                sealingInfo.setRightSealing((data[2] != 0)? data[2]: 0);
            }

            LorvevelBaseMsg msg = new LorvevelBaseMsg();
            msg.setMessageId(LorvevelMessageID.SEALING_STATUS);
            msg.setMsgContent(sealingInfo);
            sendResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
        }

        @Override
        public void onAgentIsRight(boolean isRight) {
            logger.d(logTag, "notifyAgentIsRight: " + isRight);
            // The field and the SDK's flowActive flag are updated even when no flow is running.
            // Only the channel assignment below needs a flow.
            agentIsRight = isRight;
            LorvevelSdk.getInstance().flowActive = isRight;
            if(LorvevelSdk.runningFlow == null){
                logger.d(logTag, "mRunningFlow == null");
                return;
            }

            // The two devices always get opposite stereo channels, chosen by which side the agent
            // is on.
            if(isRight){
                agentDevice.setChannel(AudioChannel.STEREO_RIGHT);
                partnerDevice.setChannel(AudioChannel.STEREO_LEFT);
            }else {
                agentDevice.setChannel(AudioChannel.STEREO_LEFT);
                partnerDevice.setChannel(AudioChannel.STEREO_RIGHT);
            }
        }

        @Override
        public void onPartnerExisting(boolean isExisting) {
            logger.d(logTag, "notifyPartnerIsExisting");
            // Updated before the runningFlow check, so the cache and the SDK's twsConnected flag
            // follow every report.
            partnerExisting = isExisting;
            LorvevelSdk.getInstance().twsConnected = partnerExisting;
            if(LorvevelSdk.runningFlow == null){
                logger.d(logTag, "mRunningFlow == null");
                return;
            }

            if(LorvevelSdk.runningFlow != null) {
                // Other flows also trigger this callback, but only a TWS status request gets a
                // result from it.
                if (LorvevelSdk.runningFlow.getFlowType() == LorvevelSdk.FlowType.GET_TWS_CONNECT_STATUS) {
                    LorvevelBaseMsg msg = new LorvevelBaseMsg();
                    msg.setMessageId(LorvevelMessageID.TWS_STATUS);
                    msg.setMsgContent(partnerExisting);
                    sendResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
                }
            }
        }

        @Override
        public void onAncStatus(byte ancState, short gain) {
            logger.d(logTag, "notifyAncStatus");
            if(LorvevelSdk.runningFlow == null){
                logger.d(logTag, "mRunningFlow == null");
                return;
            }

            // Device gains are in hundredths. gain/100.0 keeps the fraction, so gain = 250 stores 2.5
            // and gain = 199 stores 1.99.
            ancSettings.setAncGain(gain/100.0);
            // ancState is the device's filter id (0 to 4 or 9 to 11), stored raw. getUiAncFilter
            // turns it into a UI ordinal when a reply is built.
            ancSettings.setAncPassthruFilter((int)ancState);
        }

        @Override
        public void onGameModeState(byte state) {
            logger.d(logTag, "notifyGameModeState");
            if(LorvevelSdk.runningFlow == null){
                logger.d(logTag, "mRunningFlow == null");
                return;
            }
            LorvevelBaseMsg msg = new LorvevelBaseMsg();
            msg.setMessageId(LorvevelMessageID.SMART_SWITCH_STATUS);
            msg.setMsgContent(state+1);
            sendResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
        }

        @Override
        public void onPassThruGain(short passThruGain) {
            logger.d(logTag, "notifyGetPassThruGain");
            if(LorvevelSdk.runningFlow == null){
                logger.d(logTag, "mRunningFlow == null");
                return;
            }

            // Pass-through gain is the last response of GET_ANC_SETTINGS, after the filter and ANC
            // gain from onAncStatus. The reply is built here from all three values.
            ancSettings.setPassthruGain(passThruGain/100.0);
            // The device id cached by onAncStatus is turned into a UI ordinal. queryGain then
            // picks the matching gain: device filter 9 gives PassThrough1, and its gain comes from
            // the pass-through side.
            int filter = getUiAncFilter();
            double gain = ancSettings.queryGain(filter);
            ancSettings.setFilter(filter);
            ancSettings.setGain(gain);
            LinkedList<LorvevelAncSettings> settingGroup = new LinkedList<>();
            settingGroup.add(ancSettings);
            LorvevelAncStatusMsg msg = new LorvevelAncStatusMsg(settingGroup);
            sendResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
        }

        @Override
        public void onAncPassThruGainSet(short gain) {

            logger.d(logTag, "notifySetAncPassThruGain");
            if(LorvevelSdk.runningFlow == null){
                logger.d(logTag, "mRunningFlow == null");
                return;
            }

            //Do not need to set NV
            if(!ancSettings.getSaveOrNot()){
                // When saving is not requested, the set flow ends here. When saving is requested,
                // the result is sent later, after the NV write stage reports success in onRespSuccess.
                LinkedList<LorvevelAncSettings> settingGroup = new LinkedList<>();
                settingGroup.add(ancSettings);
                LorvevelAncStatusMsg msg = new LorvevelAncStatusMsg(settingGroup);
                sendResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
                return;
            }
        }

        @Override
        public void onAncData(byte[] bytes) {
            if(LorvevelSdk.runningFlow == null){
                logger.d(logTag, "mRunningFlow == null");
                return;
            }
            // The bytes are stored in the ANC cache, and no result is sent here.
            ancSettings.setAncData(bytes);
        }

        @Override
        public void onVaIndex(byte role, boolean isSuccess, byte aiIndex) {
            logger.d(logTag, "notifyGetVaIndex");

            if(LorvevelSdk.runningFlow == null){
                logger.d(logTag, "mRunningFlow == null");
                return;
            }

            // The agent's reply must arrive before the partner's, because the partner branch
            // compares against agentAiIndex, which only the agent branch sets.
            if(role == Role.AGENT.getId()){
                if(!isSuccess){
                    logger.d(logTag, "notifyGetVaIndex: " + "Agent doesn't exist AI setting.");
                    // A failed agent reply only logs. The flow stays open until the partner reply
                    // or an error callback.
                    return;
                }

                if(!partnerExisting){
                    LorvevelBaseMsg msg = new LorvevelBaseMsg();
                    msg.setMessageId(LorvevelMessageID.MULTI_AI_STATUS);
                    // The byte parameter aiIndex hides the field of the same name, so this value
                    // and the one stored below come from the reply, not from the last set request.
                    msg.setMsgContent((int) aiIndex);
                    sendResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
                }
                agentAiIndex = aiIndex;
            }else if(role == Role.PARTNER.getId()){
                if(!isSuccess){
                    logger.d(logTag, "notifyGetVaIndex: " + "Partner doesn't exist AI setting.");
                    failFlow(LorvevelSdk.runningFlow, "Partner doesn't exist AI setting.");
                    return;
                }

                // Matching indexes, for example agent 2 and partner 2, return that index. A
                // mismatch fails the flow, so the caller never gets two different values.
                if(aiIndex == agentAiIndex){
                    LorvevelBaseMsg msg = new LorvevelBaseMsg();
                    msg.setMessageId(LorvevelMessageID.MULTI_AI_STATUS);
                    msg.setMsgContent((int) aiIndex);
                    sendResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
                }else {
                    logger.d(logTag, "notifyGetVaIndex: " + "Agent and Partner have the different AI setting.");
                    failFlow(LorvevelSdk.runningFlow, "Agent and Partner have the different AI setting.");
                }
            }
        }

        @Override
        public void onVaIndexSet(byte role, boolean isSuccess) {
            logger.d(logTag, "notifySetVaIndex");
            if(LorvevelSdk.runningFlow == null){
                logger.d(logTag, "mRunningFlow == null");
                return;
            }
        }

        @Override
        public void onKeyActions(byte role, boolean isSuccess, List<GestureInfo> list) {
            logger.d(logTag, "notifyGetKeyMap");

            if(LorvevelSdk.runningFlow == null){
                logger.d(logTag, "mRunningFlow == null");
                return;
            }

            if(LorvevelSdk.runningFlow == null){
                logger.d(logTag, "mRunningFlow == null");
                return;
            }

            // Key-action replies end only a gesture get flow. Set and reset flows finish in
            // onReloadNv.
            if(LorvevelSdk.runningFlow.getFlowType() == LorvevelSdk.FlowType.GET_GESTURE_STATUS){
                boolean isSlave = ((role == Role.AGENT.getId())? !partnerExisting: (role == Role.PARTNER.getId()));
                if(isSlave && !isSuccess){
                    String errorMessage = "GetGestureInfo has wrong status = " + isSuccess;
                    logger.d(logTag, "notifyGetGestureInfo: "  + errorMessage);
                    failFlow(LorvevelSdk.runningFlow, errorMessage);
                    return;
                }

                // The requested id comes from getGestureStatus. 0xFF, 0xFE and 0xFD select groups,
                // and any other value is one gesture id. The answer is built from the shared
                // KeyAction.entries list.
                int expectedGestureId = (int) LorvevelSdk.runningFlow.getParams().get(gestureKey);
                if(expectedGestureId == 0xFF){
                    // 0xFF returns all gesture information.
                    if(isSlave) {
                        logger.d(logTag, "GetGestureInfo: return all gesture info = " + gestureListToString(KeyAction.entries));
                        LorvevelGestureMsg msg = new LorvevelGestureMsg(toGestureSettings(KeyAction.entries));
                        sendResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
                    }
                } else if(expectedGestureId == 0xFE || expectedGestureId == 0xFD) {
                    // 0xFE returns the even gesture ids, 0xFD the odd ones.
                    int modulo = 0;

                    if(isSlave) {
                        List<GestureInfo> agentGestureInfoList = new ArrayList<>();
                        if(expectedGestureId != 0xFE){
                            modulo = 1;
                        }
                        // Copies of the entries whose id parity matches are collected. With ids 2,
                        // 3 and 4 and a request of 0xFD, modulo is 1 and only gesture 3 is
                        // returned.
                        for(GestureInfo gestureInfo: KeyAction.entries){
                            if((gestureInfo.getGestureId() % 2) == modulo){
                                GestureInfo tempGestureInfo = new GestureInfo();
                                tempGestureInfo.setGestureId(gestureInfo.getGestureId());
                                tempGestureInfo.setActionId(gestureInfo.getActionId());
                                agentGestureInfoList.add(tempGestureInfo);
                            }
                        }

                        // An empty selection fails the flow instead of returning an empty list.
                        if(agentGestureInfoList.size() > 0) {
                            logger.d(logTag, "GetGestureInfo: total gesture info = " + gestureListToString(KeyAction.entries));
                            logger.d(logTag, "GetGestureInfo: returned gesture info = " + gestureListToString(agentGestureInfoList));
                            LorvevelGestureMsg msg = new LorvevelGestureMsg(toGestureSettings(agentGestureInfoList));
                            sendResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
                        }else{
                            logger.d(logTag, "notifyGetGestureInfo: " + "It can't get corresponding gesture action id.");
                            failFlow(LorvevelSdk.runningFlow, "It can't get corresponding gesture action id.");
                        }
                    }
                }else{
                    // Single gesture id
                    if(isSlave) {
                        boolean isGetGestureInfo = false;
                        // Only the first entry with the requested id is returned, as a one-element
                        // list. If no entry matches, the flow fails below.
                        for (GestureInfo gestureInfo : KeyAction.entries) {
                            if (gestureInfo.getGestureId() == expectedGestureId) {
                                List<GestureInfo> singleGestureInfoList = new ArrayList<>();
                                GestureInfo providedGestureInfo = new GestureInfo();
                                providedGestureInfo.setGestureId(gestureInfo.getGestureId());
                                providedGestureInfo.setActionId(gestureInfo.getActionId());
                                singleGestureInfoList.add(providedGestureInfo);
                                logger.d(logTag, "GetGestureInfo: total gesture info = " + gestureListToString(KeyAction.entries));
                                logger.d(logTag, "GetGestureInfo: returned gesture info = " + gestureListToString(singleGestureInfoList));
                                LorvevelGestureMsg msg = new LorvevelGestureMsg(toGestureSettings(singleGestureInfoList));
                                sendResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
                                isGetGestureInfo = true;
                                break;
                            }
                        }

                        if(!isGetGestureInfo) {
                            logger.d(logTag, "notifyGetGestureInfo: " + "It can't get corresponding gesture action id.");
                            failFlow(LorvevelSdk.runningFlow, "It can't get corresponding gesture action id.");
                        }
                    }
                }
            }
        }

        @Override
        public void onReloadNv(byte role, boolean isSuccess) {
            logger.d(logTag, "notifyReloadNv");
            if(LorvevelSdk.runningFlow == null){
                logger.d(logTag, "mRunningFlow == null");
                return;
            }
            if(LorvevelSdk.runningFlow != null) {
                // Set and reset both finish here, once the device reports that the new key table
                // was reloaded.
                if (LorvevelSdk.runningFlow.getFlowType() == LorvevelSdk.FlowType.SET_GESTURE_STATUS ||
                        LorvevelSdk.runningFlow.getFlowType() == LorvevelSdk.FlowType.RESET_GESTURE_STATUS) {
                    logger.d(logTag, "notifyReloadNv: SetGestureInfo status= " + isSuccess + ", role= " + HexUtils.byteToHex(role));
                    boolean isSlave = ((role == Role.AGENT.getId())? !partnerExisting: (role == Role.PARTNER.getId()));
                    // As in onBattery, the last expected reply decides the outcome: the agent's
                    // when there is no partner, the partner's otherwise. An earlier failure is not
                    // checked.
                    if(isSlave) {
                        if (!isSuccess) {
                            String errorMessage = "SetGestureInfo has wrong status =" + isSuccess;
                            logger.d(logTag, "notifySetGestureInfo: "  + errorMessage);
                            failFlow(LorvevelSdk.runningFlow, errorMessage);
                            return;
                        }

                        // From here on, entries and pendingEntries refer to one list object. A
                        // later clear or add on either name changes both, until the next set or
                        // reset assigns pendingEntries a new list.
                        KeyAction.entries = KeyAction.pendingEntries;
                        LorvevelGestureMsg msg = new LorvevelGestureMsg(toGestureSettings(KeyAction.pendingEntries));
                        sendResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
                    }
                }
            }
        }

        @Override
        public void onFwInfo(byte role, String customerName, String customerVendor) {
            logger.d(logTag, "notifyFwInfo: role= " + role);

            // Firmware info is the last request per role in doGetDeviceInfo, so the device-info
            // result is built here, after version and name are cached.
            if(role == Role.AGENT.getId()) {
                // The vendor id comes from customerName. The product id and the mid both come from
                // customerVendor.
                agentDevice.setDeviceVid(customerName);
                agentDevice.setDevicePid(customerVendor);
                agentDevice.setDeviceMid(customerVendor);

                if(!partnerExisting){
                    LinkedList<LorvevelDevice> singleDevice = new LinkedList<>();
                    singleDevice.add(agentDevice);
                    LorvevelDeviceInfoMsg msg = new LorvevelDeviceInfoMsg(singleDevice);
                    sendResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
                }
            }else{
                partnerDevice.setDeviceVid(customerName);
                partnerDevice.setDevicePid(customerVendor);
                partnerDevice.setDeviceMid(customerVendor);

                LinkedList<LorvevelDevice> agentAndPartner = new LinkedList<>();
                agentAndPartner.add(agentDevice);
                agentAndPartner.add(partnerDevice);
                LorvevelDeviceInfoMsg msg = new LorvevelDeviceInfoMsg(agentAndPartner);
                sendResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
            }
        }

        @Override
        public void onFwVersion(byte role, String version) {
            logger.d(logTag, "notifyFwInfo: role= " + role);
            if(LorvevelSdk.runningFlow == null){
                logger.d(logTag, "mRunningFlow == null");
                return;
            }

            // The version is only cached. onFwInfo reports it later as part of the device object.
            if(role == Role.AGENT.getId()) {
                agentDevice.setFirmwareVer(version);
            }else{
                partnerDevice.setFirmwareVer(version);
            }
        }

        @Override
        public void onDeviceName(byte role, boolean isSuccess, boolean isDefault, String deviceName) {
            logger.d(logTag, "notifyDeviceName: role= " + role + ", deviceName=" + deviceName + ", isDefault= " + isDefault);
            if(LorvevelSdk.runningFlow == null){
                logger.d(logTag, "mRunningFlow == null");
                return;
            }

            // An empty name is kept only when isDefault is set. Otherwise it is ignored and the cached
            // name stays.
            if((deviceName.length() == 0) && !isDefault){
                return;
            }

            // The name is cached on the device object for onFwInfo to report.
            if(role == Role.AGENT.getId()) {
                agentDevice.setDeviceName(deviceName);
            }else {
                partnerDevice.setDeviceName(deviceName);
            }
        }

        @Override
        public void onDeviceNameSet(byte role, boolean isSuccess) {
            if(LorvevelSdk.runningFlow == null){
                logger.d(logTag, "mRunningFlow == null");
                return;
            }
        }

        @Override
        public void onDeviceStatusUpdate(int moduleId, int value) {
            logger.d(logTag, "notifyUpdateDeviceStatus");
            if(moduleId == LorvevelNotifyModuleId.NOTIFY_ANC_STATUS.getValue()){
                // value is a device filter id. It is cached, then converted with getUiAncFilter so
                // the push carries a UI ordinal.
                ancSettings.setAncPassthruFilter(value);
                int filter = getUiAncFilter();
                LinkedList<LorvevelAncSettings> settingGroup = new LinkedList<>();
                // A separate settings object carries the push, so the shared cache is not handed
                // to listeners.
                LorvevelAncSettings internalAncSettings = new LorvevelAncSettings();
                internalAncSettings.setFilter(filter);
                // ANC filters carry the cached ANC gain, pass-through filters the cached
                // pass-through gain, and OFF or an unknown id carries 0.
                if(filter == LorvevelAncSettings.UI_ANC_FILTER.ANC1.ordinal()||
                        filter == LorvevelAncSettings.UI_ANC_FILTER.ANC2.ordinal()||
                        filter == LorvevelAncSettings.UI_ANC_FILTER.ANC3.ordinal()||
                        filter == LorvevelAncSettings.UI_ANC_FILTER.ANC4.ordinal()){
                    internalAncSettings.setGain(ancSettings.getAncGain());
                }else if(filter == LorvevelAncSettings.UI_ANC_FILTER.PassThrough1.ordinal()||
                        filter == LorvevelAncSettings.UI_ANC_FILTER.PassThrough2.ordinal()||
                        filter == LorvevelAncSettings.UI_ANC_FILTER.PassThrough3.ordinal()){
                    internalAncSettings.setGain(ancSettings.getPassthruGain());
                }else {
                    internalAncSettings.setGain(0);
                }
                settingGroup.add(internalAncSettings);
                LorvevelAncStatusMsg msg = new LorvevelAncStatusMsg(settingGroup);
                updateGlobalState(LorvevelStatusCode.STATUS_SUCCESS, msg);
            }else if(moduleId == LorvevelNotifyModuleId.NOTIFY_AGENT_BATTERY.getValue()){
                LorvevelBatteryInfo batteryInfo = new LorvevelBatteryInfo();
                batteryInfo.setMasterLevel(value);
                // -1 marks a level that this update does not carry, so each battery push fills
                // only one of the three.
                batteryInfo.setSlaveLevel(-1);
                batteryInfo.setBoxLevel(-1);
                LorvevelBaseMsg msg = new LorvevelBaseMsg();
                msg.setMessageId(LorvevelMessageID.BATTERY_STATUS);
                msg.setMsgContent(batteryInfo);
                updateGlobalState(LorvevelStatusCode.STATUS_SUCCESS, msg);
            }else if(moduleId == LorvevelNotifyModuleId.NOTIFY_PARTNER_BATTERY.getValue()){
                LorvevelBatteryInfo batteryInfo = new LorvevelBatteryInfo();
                batteryInfo.setMasterLevel(-1);
                batteryInfo.setSlaveLevel(value);
                batteryInfo.setBoxLevel(-1);
                LorvevelBaseMsg msg = new LorvevelBaseMsg();
                msg.setMessageId(LorvevelMessageID.BATTERY_STATUS);
                msg.setMsgContent(batteryInfo);
                updateGlobalState(LorvevelStatusCode.STATUS_SUCCESS, msg);
            }else if(moduleId == LorvevelNotifyModuleId.NOTIFY_BOX_BATTERY.getValue()){
                LorvevelBatteryInfo batteryInfo = new LorvevelBatteryInfo();
                batteryInfo.setMasterLevel(-1);
                batteryInfo.setSlaveLevel(-1);
                batteryInfo.setBoxLevel(value);
                LorvevelBaseMsg msg = new LorvevelBaseMsg();
                msg.setMessageId(LorvevelMessageID.BATTERY_STATUS);
                msg.setMsgContent(batteryInfo);
                updateGlobalState(LorvevelStatusCode.STATUS_SUCCESS, msg);
            }else if(moduleId == LorvevelNotifyModuleId.NOTIFY_AWS_STATE.getValue()){
                LorvevelBaseMsg msg = new LorvevelBaseMsg();
                msg.setMessageId(LorvevelMessageID.TWS_STATUS);
                // Any non-zero value counts as connected. updateGlobalState copies this into
                // partnerExisting before pushing.
                msg.setMsgContent((value != 0));
                updateGlobalState(LorvevelStatusCode.STATUS_SUCCESS, msg);
                // A TWS status flow with no listener is then queued, so the partner state is also
                // read back from the device.
                getTwsConnectStatus(null);
            }else if(moduleId == LorvevelNotifyModuleId.NOTIFY_TOUCH_STATE.getValue()){
                LorvevelBaseMsg msg = new LorvevelBaseMsg();
                msg.setMessageId(LorvevelMessageID.TOUCH_STATUS);
                msg.setMsgContent(value);
                updateGlobalState(LorvevelStatusCode.STATUS_SUCCESS, msg);
            }
        }

        @Override
        public void onShareModeStatus(byte status) {
            logger.d(logTag, "notifySetShareModeStatus: " + HexUtils.byteToHex(status));
            if(LorvevelSdk.runningFlow == null){
                logger.d(logTag, "mRunningFlow == null");
                return;
            }

            // Only status 0x00 counts as success, and any other status fails the flow with the
            // status in hex.
            if(status != 0x00){
                failFlow(LorvevelSdk.runningFlow, "Failed to set share mode: status= " + HexUtils.byteToHex(status));
                return;
            }

            LorvevelShareModeInfo shareModeInfo = new LorvevelShareModeInfo(LorvevelShareModeInfo.ShareModeState.STATE_SET_SUCCESS);
            LorvevelBaseMsg msg = new LorvevelBaseMsg();
            msg.setMessageId(LorvevelMessageID.SHARE_MODE_STATE);
            msg.setMsgContent(shareModeInfo);
            sendResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
        }

        @Override
        public void onShareModeState(byte state) {
            logger.d(logTag, "notifyShareModeState: state= " + HexUtils.byteToHex(state));
            // Cached before the runningFlow check, so doSetShareMode sees the newest state whether
            // or not a flow asked for it.
            shareModeState = state;
            LorvevelShareModeInfo shareModeInfo = new LorvevelShareModeInfo(state);
            LorvevelBaseMsg msg = new LorvevelBaseMsg();
            msg.setMessageId(LorvevelMessageID.SHARE_MODE_STATE);
            msg.setMsgContent(shareModeInfo);
            // With no flow waiting, the state is pushed to the global listeners instead of being
            // returned as a result.
            if(LorvevelSdk.runningFlow == null){
                logger.d(logTag, "mRunningFlow == null");
                updateGlobalState(LorvevelStatusCode.STATUS_SUCCESS, msg);
                return;
            }

            sendResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
        }

        @Override
        public void onError(String errorMessage) {
            logger.d(logTag, "onStopped: " + errorMessage);
            if(LorvevelSdk.runningFlow == null){
                logger.d(logTag, "mRunningFlow == null");
                return;
            }
            LorvevelBaseMsg msg = null;
            if(LorvevelSdk.runningFlow != null) {
                logger.d(logTag, "onStopped: " + LorvevelSdk.runningFlow.getFlowType());
                msg = new LorvevelBaseMsg();
                // The failure message takes the message id of the running flow, so listeners see
                // it under the type they asked for.
                msg.setMessageId(LorvevelSdk.runningFlow.getMessageId());
                msg.setMsgContent("FAIL: " + errorMessage);
            }
            sendResult(LorvevelStatusCode.STATUS_FAIL, msg);
        }

        @Override
        public void onResponseTimeout() {
            if(LorvevelSdk.runningFlow == null){
                logger.d(logTag, "mRunningFlow == null");
                return;
            }
            LorvevelBaseMsg msg = null;
            if(LorvevelSdk.runningFlow != null) {
                logger.d(logTag, "onResponseTimeout: " + LorvevelSdk.runningFlow.getFlowType());
                msg = new LorvevelBaseMsg();
                msg.setMessageId(LorvevelSdk.runningFlow.getMessageId());
                // The running flow's type is put into the timeout text, and the result carries
                // STATUS_TIMEOUT.
                msg.setMsgContent("TIMEOUT: " + LorvevelSdk.runningFlow.getFlowType());
            }
            sendResult(LorvevelStatusCode.STATUS_TIMEOUT, msg);
        }

        @Override
        public void onRespSuccess(String stageName) {
            if(LorvevelSdk.runningFlow == null){
                logger.d(logTag, "mRunningFlow == null");
                return;
            }

            // Stages are matched by simple class name. A stage whose name matches none of these
            // branches sends no result.
            if(stageName.equals(FindMeStage.class.getSimpleName())) {
                logger.d(logTag, "OnRespSuccess - MmiStageFindMe");
                LorvevelMyBudsInfo targetObject = new LorvevelMyBudsInfo();
                if(LorvevelSdk.runningFlow != null) {
                    // The requested channel and behavior are copied into the fields, so a later
                    // find-my-buds read returns the last values the device accepted.
                    targetDeviceChannel = (Integer) LorvevelSdk.runningFlow.getParams().get(deviceChannelKey);
                    targetBehavior = (Integer) LorvevelSdk.runningFlow.getParams().get(behaviorKey);
                    targetObject.setTargetDeviceChannel(targetDeviceChannel);
                    targetObject.setBehavior(targetBehavior);
                }
                LorvevelMyBudsMsg msg = new LorvevelMyBudsMsg(targetObject);
                sendResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
            }else if((partnerExisting == false) &&
                    (stageName.equals(DeviceNameStage.class.getSimpleName()))){
                logger.d(logTag, "OnRespSuccess - SetClassicDeviceName");
                LorvevelBaseMsg msg = new LorvevelBaseMsg();
                msg.setMessageId(LorvevelMessageID.DEVICE_NAME);
                if(LorvevelSdk.runningFlow != null) {
                    msg.setMsgContent((String) LorvevelSdk.runningFlow.getParams().get(deviceNameKey));
                }
                sendResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
            }else if((partnerExisting == true) &&
                    (stageName.equals(DeviceNameRelayStage.class.getSimpleName()))){
                logger.d(logTag, "OnRespSuccess - SetClassicDeviceNameRelay");
                LorvevelBaseMsg msg = new LorvevelBaseMsg();
                msg.setMessageId(LorvevelMessageID.DEVICE_NAME);
                if(LorvevelSdk.runningFlow != null) {
                    msg.setMsgContent((String) LorvevelSdk.runningFlow.getParams().get(deviceNameKey));
                }
                sendResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
            }else if(stageName.equals(NvKeyWriteFullKeyStage.class.getSimpleName())){
                logger.d(logTag, "OnRespSuccess - MmiStage_WriteNV");
                // An NV write ends only an ANC set flow, after saveAncSettingToNv queued the write
                // last.
                if(LorvevelSdk.runningFlow.getFlowType() == LorvevelSdk.FlowType.SET_ANC_SETTINGS) {
                    LinkedList<LorvevelAncSettings> settingGroup = new LinkedList<>();
                    settingGroup.add(ancSettings);
                    LorvevelAncStatusMsg msg = new LorvevelAncStatusMsg(settingGroup);
                    sendResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
                }
            }
        }
    };
    public LorvevelDeviceControlImpl(LorvevelConnector deviceSession){
        // Initialization order matters here: the agent device is read from the session first,
        // because its address and protocol pick the host record and link config below.
        super();
        this.deviceSession = deviceSession;
        this.agentDevice = deviceSession.getDevice();
        this.targetAddress = agentDevice.getTargetAddr();
        this.deviceRecord = this.deviceSession.getConnectionManager().getHost(targetAddress);
        this.partnerDevice = new LorvevelDevice();
        partnerDevice.setPreferredProtocol(agentDevice.getPreferredProtocol());
        this.ancSettings = new LorvevelAncSettings();
        LinkConfig config = null;
        // BLE devices use a GATT link config, and every other protocol uses SPP. Both are built on
        // the agent's target address.
        if(agentDevice.getPreferredProtocol() == ConnectionProtocol.PROTOCOL_BLE){
            config = new GattLinkConfig(agentDevice.getTargetAddr());
        } else {
            config = new SppLinkConfig(agentDevice.getTargetAddr());
        }

        // One manager per instance. It queues the stages the do methods request, and its replies
        // come back through flowListener.
        flowRunner = new MmiManager(targetAddress, deviceRecord, config);
        flowRunner.registerCallback(logTag, flowListener);
        // With stop-on-fail set, a failing stage stops the manager from running the stages still
        // queued for that flow.
        flowRunner.setStopOnFail(true);
    }

    public LorvevelDevice getAgentDevice(){
        return agentDevice;
    }

    @Override
    protected boolean accept(FlowRequest request) {
        logger.d(logTag, "execFlow");
        switch(request.getFlowType()){
            case GET_DEVICE_INFO:
                doGetDeviceInfo(request);
                break;
            case SET_DEVICE_NAME:
                doSetDeviceName(request);
                break;
            case GET_FIND_MY_BUDS:
                doGetFindMyBuds(request);
                break;
            case SET_FIND_MY_BUDS:
                doSetFindMyBuds(request);
                break;
            case GET_MULTI_AI_STATUS:
                doGetMultiAiStatus(request);
                break;
            case SET_MULTI_AI_STATUS:
                doSetMultiAiStatus(request);
                break;
            case GET_RUNNING_OTA_INFO:
                doGetRunningOTAInfo(request);
                break;
            case GET_GESTURE_STATUS:
                doGetGestureStatus(request);
                break;
            case SET_GESTURE_STATUS:
                doSetGestureStatus(request);
                break;
            case RESET_GESTURE_STATUS:
                doResetGestureStatus(request);
                break;
            case GET_ANC_SETTINGS:
                doGetAncSettings(request);
                break;
            case SET_ANC_SETTINGS:
                doSetAncSettings(request);
                break;
            case GET_SEALING_STATUS:
                doGetSealingStatus(request);
                break;
            case GET_TWS_CONNECT_STATUS:
                doGetTwsConnectStatus(request);
                break;
            case GET_BATTERY_INFO:
                doGetBatteryInfo(request);
                break;
            case GET_AUTO_PLAY_PAUSE_STATUS:
                doGetAutoPlayPauseStatus(request);
                break;
            case SET_AUTO_PLAY_PAUSE_STATUS:
                doSetAutoPlayPauseStatus(request);
                break;
            case GET_SMART_SWITCH_STATUS:
                doGetSmartSwitchStatus(request);
                break;
            case SET_SMART_SWITCH_STATUS:
                doSetSmartSwitchStatus(request);
                break;
            case SEND_CUSTOM_CMD:
                doSendCustomCommand(request);
                break;
            case GET_TOUCH_STATUS:
                doGetTouchStatus(request);
                break;
            case SET_TOUCH_STATUS:
                doSetTouchStatus(request);
                break;
            case GET_SHARE_MODE_STATE:
                doGetShareModeState(request);
                break;
            case SET_SHARE_MODE:
                doSetShareMode(request);
                break;
            default:
                return false;
        }
        return true;
    }

    public MmiManager getFlowRunner() {
        return flowRunner;
    }

    /**
     * Only TWS, ANC, battery and share-mode messages are pushed. Any other message id is dropped
     * without a callback.
     */
    private void updateGlobalState(LorvevelStatusCode statusCode, LorvevelBaseMsg msg){
        logger.d(logTag, "updateGlobalResult");
        LorvevelMessageID msgID = msg.getMsgID();
        switch (msgID){
            case TWS_STATUS:
                // The content must be a Boolean. This copy keeps partnerExisting and the SDK flag
                // in step with push updates.
                partnerExisting = (boolean)msg.getMsgContent();
                LorvevelSdk.getInstance().twsConnected = partnerExisting;
                logger.d(logTag, "mIsPartnerExisting=" + partnerExisting);
                // falls through to push the message
            case ANC_STATUS:
            case BATTERY_STATUS:
            case SHARE_MODE_STATE:
                // The message is marked as pushed before it reaches notifyChanged, so listeners
                // can tell it apart from a requested result.
                msg.setPush(true);
                notifyChanged(statusCode, msg);
                break;
            default:
                break;
        }
    }

    private void dispatchFlowCallback(final FlowRequest flowObj, final LorvevelStatusCode statusCode, final LorvevelBaseMsg msg) {
        // Callbacks run on a new thread for each result, so sendResult does not hold the SDK lock
        // while listener code runs.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // flowObj is captured when the thread is created, so the callback goes to this
                    // flow's listener even after runningFlow has moved on.
                    switch(flowObj.getFlowType()){
                        case GET_DEVICE_INFO:
                        case GET_ANC_SETTINGS:
                        case GET_AUTO_PLAY_PAUSE_STATUS:
                        case GET_MULTI_AI_STATUS:
                        case GET_FIND_MY_BUDS:
                        case GET_GESTURE_STATUS:
                        case GET_RUNNING_OTA_INFO:
                        case GET_TWS_CONNECT_STATUS:
                        case GET_SEALING_STATUS:
                        case GET_BATTERY_INFO:
                        case GET_SMART_SWITCH_STATUS:
                        case GET_SHARE_MODE_STATE:
                        case SEND_CUSTOM_CMD:
                            // Read-type flows go to notifyRead and then to the flow's own onRead.
                            // Flow types missing from both lists, such as the touch flows, get no
                            // callback.
                            notifyRead(statusCode, msg);

                            if(flowObj.getListener() != null) {
                                logger.d(logTag, "updateOnRead: " + flowObj.getFlowType());
                                flowObj.getListener().onRead(statusCode, msg);
                            }

                            break;
                        case SET_DEVICE_NAME:
                        case SET_ANC_SETTINGS:
                        case SET_AUTO_PLAY_PAUSE_STATUS:
                        case SET_MULTI_AI_STATUS:
                        case SET_FIND_MY_BUDS:
                        case SET_GESTURE_STATUS:
                        case SET_SMART_SWITCH_STATUS:
                        case RESET_GESTURE_STATUS:
                        case SYNC_CRC_WITH_DEVICE:
                        case SET_SHARE_MODE:
                            // Set-type flows, including reset and share mode, go to notifyChanged
                            // and then to the flow's own onChanged.
                            notifyChanged(statusCode, msg);

                            if(flowObj.getListener() != null) {
                                logger.d(logTag, "updateOnChanged: " + flowObj.getFlowType());
                                flowObj.getListener().onChanged(statusCode, msg);
                            }

                            break;
                    }
                } catch (Exception e) {
                    // Exceptions thrown by listener code are logged and end this thread only.
                    logger.e(e);
                }
            }
        });
        thread.start();
    }

    /**
     * Finishes the running flow: it dispatches the result under the SDK lock and then starts the
     * next queued flow. Every path that ends a flow, including cancel and fail, comes through
     * here.
     */
    void sendResult(LorvevelStatusCode statusCode, LorvevelBaseMsg msg){
        logger.d(logTag, "updateResult");
        boolean locked = false;
        try {
            // A free lock is taken at once. Otherwise the call waits up to 3000 ms, and if that
            // also fails, nothing is dispatched.
            if (LorvevelSdk.lock.tryLock() || LorvevelSdk.lock.tryLock(3000, TimeUnit.MILLISECONDS)) {
                locked = true;
                // With no running flow, nothing is dispatched, but the queue still advances below.
                if (LorvevelSdk.runningFlow != null) {
                    dispatchFlowCallback(LorvevelSdk.runningFlow, statusCode, msg);
                }
            }
        } catch (Exception e) {
            logger.e(e);
        } finally {
            if (locked) {
                LorvevelSdk.lock.unlock();
            }
        }
        // Runs whether or not the lock was taken or a flow was running, so a result always moves
        // the queue on.
        LorvevelSdk.getInstance().runNextFlow();
    }

    @Override
    public void getTwsConnectStatus(LorvevelDeviceListener lorvevelDeviceListener){
        // The listener may be null. The dispatch thread checks for null before calling onRead.
        FlowRequest mFlowRequest = new FlowRequest(LorvevelSdk.FlowType.GET_TWS_CONNECT_STATUS,
                LorvevelMessageID.TWS_STATUS, lorvevelDeviceListener);
        LorvevelSdk.getInstance().addFlow(mFlowRequest);
    }

    public void doGetTwsConnectStatus(FlowRequest flowObj){
        logger.d(logTag, "doGetTwsConnectStatus-begin");
        // Stages still queued from earlier flows are dropped first, so only this query runs. The
        // answer arrives through onPartnerExisting.
        getFlowRunner().clearStageQueue();
        getFlowRunner().getAvailableDst();
        logger.d(logTag, "doGetTwsConnectStatus-end");
    }

    @Override
    public void getFindMyBuds(LorvevelDeviceListener listener) {

    }

    @Override
    public void getMultiAIStatus(LorvevelDeviceListener listener) {

    }

    @Override
    public void setFindMyBuds(int targetDeviceChannel, int targetBehavior, LorvevelDeviceListener listener) {

    }

    @Override
    public void setMultiAIStatus(int aiIndex, LorvevelDeviceListener listener) {

    }

    @Override
    public void getDeviceInfo(LorvevelDeviceListener deviceListener){
        FlowRequest mFlowRequest = new FlowRequest(LorvevelSdk.FlowType.GET_DEVICE_INFO,
                LorvevelMessageID.DEVICE_INFO, deviceListener);
        LorvevelSdk.getInstance().addFlow(mFlowRequest);
    }

    public void doGetDeviceInfo(FlowRequest flowObj){
        logger.d(logTag, "doGetDeviceInfo-begin");
        // Requests run in order: firmware version, device name, then firmware info for the agent,
        // and the same three for the partner when one exists. onFwInfo builds the result from the
        // firmware-info reply.
        getFlowRunner().clearStageQueue();
        getFlowRunner().requestFwVersion(Role.AGENT);
        getFlowRunner().requestDeviceName(Role.AGENT);
        getFlowRunner().requestFwInfo(Role.AGENT);
        if(partnerExisting) {
            getFlowRunner().requestFwVersion(Role.PARTNER);
            // With a partner present, the agent's MAC is set to its target address. In the
            // single-device branch it stays as it was.
            agentDevice.setDeviceMAC(agentDevice.getTargetAddr());
            getFlowRunner().requestDeviceName(Role.PARTNER);
            getFlowRunner().requestFwInfo(Role.PARTNER);
            agentDevice.setRole(DeviceRole.TWS_MASTER);
            agentDevice.setConnectable(true);

            // Only the agent's address is known, so the partner object gets the same MAC. Roles
            // and connectable flags are set locally before any reply arrives.
            partnerDevice.setDeviceMAC(agentDevice.getTargetAddr());
            partnerDevice.setRole(DeviceRole.TWS_SLAVE);
            partnerDevice.setConnectable(false);
        }else {
            agentDevice.setRole(DeviceRole.MASTER);
            agentDevice.setConnectable(true);
        }
        logger.d(logTag, "doGetDeviceInfo-end");
    }

    @Override
    public void setDeviceName(String deviceName, LorvevelDeviceListener deviceListener){
        HashMap<String, Object> mParams = new HashMap<>();
        mParams.put(deviceNameKey, deviceName);
        FlowRequest mFlowRequest = new FlowRequest(LorvevelSdk.FlowType.SET_DEVICE_NAME,
                LorvevelMessageID.DEVICE_NAME, mParams, deviceListener);
        LorvevelSdk.getInstance().addFlow(mFlowRequest);
    }

    public void doSetDeviceName(FlowRequest flowObj){
        logger.d(logTag, "setDeviceName-begin");
        // For earbuds, a name change needs the partner. Other device types proceed without one.
        if((LorvevelSdk.getInstance().getDeviceType() == DeviceType.EARBUDS) && !partnerExisting){
            cancelFlow(flowObj, "Partner is not found.");
            logger.d(logTag, "setDeviceName: " + "Partner is not found.");
        }else {
            String deviceName = (String) flowObj.getParams().get(deviceNameKey);
            // partnerExisting tells the manager whether to relay the name. onRespSuccess returns
            // the name from the request parameters once the right stage succeeds.
            getFlowRunner().setClassicDeviceName(deviceName, partnerExisting);
        }
        logger.d(logTag, "setDeviceName-end");
    }

    public void doGetFindMyBuds(FlowRequest flowObj){
        logger.d(logTag, "doGetFindMyBuds-begin");
        // Answers from the cached fields without sending anything to the device, and ends the flow
        // at once.
        LorvevelMyBudsInfo targetObject = new LorvevelMyBudsInfo();
        targetObject.setTargetDeviceChannel(targetDeviceChannel);
        targetObject.setBehavior(targetBehavior);
        LorvevelMyBudsMsg msg = new LorvevelMyBudsMsg(targetObject);
        msg.setMsgContent(targetObject);
        sendResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
        logger.d(logTag, "doGetFindMyBuds-end");
    }

    public void doSetFindMyBuds(FlowRequest flowObj){
        logger.d(logTag, "doSetFindMyBuds-begin");
        int deviceChannel = (Integer) flowObj.getParams().get(deviceChannelKey);
        int behaviorValue = (Integer) flowObj.getParams().get(behaviorKey);

        // Channel 0 or 3 selects index 2, channel 1 selects index 1, and any other channel selects
        // index 0.
        int index = (byte)0x00;
        switch(deviceChannel){
            case 0:
                index = (byte)0x02;
                break;
            case 1:
                index = (byte)0x01;
                break;
            case 3:
                index = (byte)0x02;
                break;
            default:
                index = (byte)0x00;
                break;
        }

        byte mode = 0x00;
        byte behavior = 0x00;
        // Behavior 1 sets only the behavior byte, 2 sets only the mode byte, 3 sets both, and any
        // other value sends both as 0.
        switch (behaviorValue){
            case 1:
                behavior = 0x01;
                break;
            case 2:
                mode = 0x01;
                break;
            case 3:
                mode = 0x01;
                behavior = 0x01;
            default:
                break;
        }
        // For example, channel 1 with behavior 3 sends mode 1, behavior 1, index 1. The result
        // comes from onRespSuccess when the find-me stage succeeds.
        getFlowRunner().findMe(mode, behavior, (byte) index);
        logger.d(logTag, "doSetFindMyBuds-end");
    }

    public void doGetMultiAiStatus(FlowRequest flowObj){
        logger.d(logTag, "doGetMultiAiStatus-begin");
        if(!partnerExisting){
            cancelFlow(flowObj, "Partner is not found.");
            logger.d(logTag, "doGetMultiAiStatus: " + "Partner is not found.");
        }else {
            // The agent and the partner are both queried, and onVaIndex compares their two
            // replies.
            getFlowRunner().getVaIndex(true,true);
        }
        logger.d(logTag, "doGetMultiAiStatus-end");
    }

    public void doSetMultiAiStatus(FlowRequest flowObj){
        logger.d(logTag, "doSetMultiAiStatus-begin");
        // The requested index is stored even when the flow is then cancelled for lack of a
        // partner.
        aiIndex = (Integer) flowObj.getParams().get(multiAiKey);
        logger.d(logTag, "doSetMultiAiStatus: Ai index = " + aiIndex);
        if(!partnerExisting){
            cancelFlow(flowObj, "Partner is not found.");
            logger.d(logTag, "doSetMultiAiStatus: " + "Partner is not found.");
        }else {
            multiAiPending = false;
            getFlowRunner().setVaIndex((byte) aiIndex, true);
        }
        logger.d(logTag, "doSetMultiAiStatus-end");
    }

    @Override
    public void getRunningOTAInfo(LorvevelDeviceListener deviceListener){
        FlowRequest mFlowRequest = new FlowRequest(LorvevelSdk.FlowType.GET_RUNNING_OTA_INFO,
                LorvevelMessageID.FOTA_STATUS, deviceListener);
        LorvevelSdk.getInstance().addFlow(mFlowRequest);
    }

    public void doGetRunningOTAInfo(FlowRequest flowObj){
        logger.d(logTag, "doGetRunningOTAInfo-begin");
        if((LorvevelSdk.getInstance().getDeviceType() == DeviceType.EARBUDS) && !partnerExisting){
            cancelFlow(flowObj, "Partner is not found.");
            logger.d(logTag, "doGetRunningOTAInfo: " + "Partner is not found.");
        }else {
            LorvevelOTAInfo targetObject = new LorvevelOTAInfo();
            // The FOTA status is read from the SDK singleton, not from the device, so the flow
            // ends here without a round trip.
            targetObject.setFotaStatus(LorvevelSdk.getInstance().fotaStatus);
            LorvevelOTAInfoMsg msg = new LorvevelOTAInfoMsg(targetObject);
            sendResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
        }
        logger.d(logTag, "doGetRunningOTAInfo-end");
    }

    @Override
    public void getAncSetting(LorvevelDeviceListener deviceListener){
        logger.d(logTag, "getAncSetting-begin");
        FlowRequest mFlowRequest = new FlowRequest(LorvevelSdk.FlowType.GET_ANC_SETTINGS,
                LorvevelMessageID.ANC_STATUS, deviceListener);
        LorvevelSdk.getInstance().addFlow(mFlowRequest);
        logger.d(logTag, "getAncSetting-end");
    }

    public void doGetAncSettings(FlowRequest flowObj){
        logger.d(logTag, "doGetAncSettings-begin");
        // Order matters: onAncStatus caches the filter and ANC gain from the first reply, and
        // onPassThruGain then sends the result built from all of them.
        getFlowRunner().getAncStatus();
        getFlowRunner().getPassThruGain();
        logger.d(logTag, "doGetAncSettings-end");
    }

    @Override
    public void setAncSetting(LorvevelAncSettings targetObject, boolean saveOrNot, LorvevelDeviceListener deviceListener){
        logger.d(logTag, "setAncSetting-begin");
        HashMap<String, Object> mParams = new HashMap<>();
        // The filter is the UI ordinal from the settings object. doSetAncSettings converts it to a
        // device id with applyAncSettings.
        mParams.put(ancPassthruFilterKey, targetObject.getFilter());
        mParams.put(ancPassthruGainKey, targetObject.getGain());
        mParams.put(ancSaveOrNotKey, saveOrNot);
        mParams.put(ancFilterModeKey, targetObject.getAncMode());
        FlowRequest mFlowRequest = new FlowRequest(LorvevelSdk.FlowType.SET_ANC_SETTINGS,
                LorvevelMessageID.ANC_STATUS, mParams, deviceListener);
        LorvevelSdk.getInstance().addFlow(mFlowRequest);
        logger.d(logTag, "setAncSetting-end");
    }

    public void doSetAncSettings(FlowRequest flowObj){
        logger.d(logTag, "doSetAncSettings-begin");
        // These casts need the parameter types setAncSetting stored: Integer, Double, Boolean and
        // Integer.
        int filter = (int)flowObj.getParams().get(ancPassthruFilterKey);
        double gain = (double) flowObj.getParams().get(ancPassthruGainKey);
        boolean saveOrNot = (boolean)flowObj.getParams().get(ancSaveOrNotKey);
        int ancMode = (int)flowObj.getParams().get(ancFilterModeKey);
        ancSettings.setSaveOrNot(saveOrNot);
        ancSettings.setAncMode(ancMode);
        // applyAncSettings updates the cache before any command is sent, so the NV record and the
        // replies describe the requested state.
        int ancFilter = applyAncSettings(filter, gain);
        // Turning ANC off sends setAncOff and a pass-through gain of 0, then returns before the
        // save step, so OFF is never written to NV.
        if(ancFilter == 0x00){
            getFlowRunner().setAncOff();
            getFlowRunner().setAncPassThruGain((short) 0);
            return;
        }

        // When saving, the device's ANC data is read first, ahead of the ANC and gain commands.
        if(saveOrNot) {
            getFlowRunner().readData();
        }

        // Device filters 9 to 11 are the pass-through filters from applyAncSettings and always use
        // mode byte 0x04. ANC filters use the mode from the request.
        switch (ancFilter){
            case 9:
            case 10:
            case 11:
                getFlowRunner().setAncOn((byte)ancFilter, (byte) 0x04);
                break;
            default:
                getFlowRunner().setAncOn((byte)ancFilter, (byte)ancMode);
                break;
        }

        // The gain is sent in hundredths, truncated: 2.5 becomes 250 and 1.999 becomes 199. The
        // short cast keeps only the low 16 bits, so 327.68 and above wrap to negative values.
        short gainValue = (short) (gain * 100);
        getFlowRunner().setAncPassThruGain(gainValue);

        // The NV write is queued last, and onRespSuccess ends the flow after it. Without saving,
        // onAncPassThruGainSet ends it.
        if(saveOrNot) {
            saveAncSettingToNv();
        }
        logger.d(logTag, "doSetAncSettings-end");
    }

    void saveAncSettingToNv(){
        logger.d(logTag, "saveAncSettingToNv");
        // The record is built from the ANC cache that applyAncSettings just updated.
        // partnerExisting tells the manager whether both devices are written.
        byte[] data = buildAncNvData();
        getFlowRunner().writeNvKey(data, partnerExisting);
    }

    public void doGetSealingStatus(FlowRequest flowObj){
        logger.d(logTag, "doGetSealingStatus-begin");
        // The reply arrives through onAncAdaptiveStatus, which turns a three-byte payload into
        // left and right sealing values.
        getFlowRunner().setMode(true);
        logger.d(logTag, "doGetSealingStatus-end");
    }

    @Override
    public void getGestureStatus(int gestureId, LorvevelDeviceListener gestureListener){
        HashMap<String, Object> mParams = new HashMap<>();
        // The id is stored as an Integer and read back with an int cast in onKeyActions. 0xFF,
        // 0xFE and 0xFD select groups of gestures.
        mParams.put(gestureKey, gestureId);
        FlowRequest mFlowRequest = new FlowRequest(LorvevelSdk.FlowType.GET_GESTURE_STATUS,
                LorvevelMessageID.GESTURE_STATUS, mParams, gestureListener);
        LorvevelSdk.getInstance().addFlow(mFlowRequest);
    }

    @Override
    public void resetGestureStatus(int resetGestureId, LorvevelDeviceListener gestureListener){
        HashMap<String, Object> mParams = new HashMap<>();
        // 0xFF clears every gesture. 0xFE or 0xFD removes the even or odd ids, and any other value
        // is handled like 0xFD.
        mParams.put(resetGestureKey, resetGestureId);
        FlowRequest mFlowRequest = new FlowRequest(LorvevelSdk.FlowType.RESET_GESTURE_STATUS,
                LorvevelMessageID.GESTURE_STATUS, mParams, gestureListener);
        LorvevelSdk.getInstance().addFlow(mFlowRequest);
    }

    @Override
    public void setGestureStatus(List<LorvevelGestureSettings> gestures, LorvevelDeviceListener gestureListener){
        HashMap<String, Object> mParams = new HashMap<>();
        // The list is kept as given. doSetGestureStatus converts it to GestureInfo objects and
        // merges it with the cached gestures.
        mParams.put(gestureListKey, gestures);
        FlowRequest mFlowRequest = new FlowRequest(LorvevelSdk.FlowType.SET_GESTURE_STATUS,
                LorvevelMessageID.GESTURE_STATUS, mParams, gestureListener);
        LorvevelSdk.getInstance().addFlow(mFlowRequest);
    }

    @Override
    public void getSealingStatus(LorvevelDeviceListener sealingListener){
        FlowRequest mFlowRequest = new FlowRequest(LorvevelSdk.FlowType.GET_SEALING_STATUS,
                LorvevelMessageID.SEALING_STATUS, sealingListener);
        LorvevelSdk.getInstance().addFlow(mFlowRequest);
    }

    @Override
    public void getBatteryInfo(LorvevelDeviceListener batteryListener){
        FlowRequest mFlowRequest = new FlowRequest(LorvevelSdk.FlowType.GET_BATTERY_INFO,
                LorvevelMessageID.BATTERY_STATUS, batteryListener);
        LorvevelSdk.getInstance().addFlow(mFlowRequest);
    }

    @Override
    public void getSmartSwitchStatus(LorvevelDeviceListener batteryListener){
        FlowRequest mFlowRequest = new FlowRequest(LorvevelSdk.FlowType.GET_SMART_SWITCH_STATUS,
                LorvevelMessageID.SMART_SWITCH_STATUS, batteryListener);
        LorvevelSdk.getInstance().addFlow(mFlowRequest);
    }

    @Override
    public void setSmartSwitchStatus(int states, LorvevelDeviceListener batteryListener){
        HashMap<String, Object> mParams = new HashMap<>();
        // doSetSmartSwitchStatus acts only on 1 (off) and 2 (on). Any other value sends no
        // command.
        mParams.put(smartSwitchStatusKey, states);
        FlowRequest mFlowRequest = new FlowRequest(LorvevelSdk.FlowType.SET_SMART_SWITCH_STATUS,
                LorvevelMessageID.SMART_SWITCH_STATUS, mParams, batteryListener);
        LorvevelSdk.getInstance().addFlow(mFlowRequest);
    }

    @Override
    public void getTouchStatus(LorvevelDeviceListener batteryListener) {
        logger.e(logTag, "Not support");
    }

    @Override
    public void setTouchStatus(int i, LorvevelDeviceListener batteryListener) {
        logger.e(logTag, "Not support");
    }

    @Override
    public void getShareModeState(LorvevelDeviceListener shareModeListener){
        FlowRequest mFlowRequest = new FlowRequest(LorvevelSdk.FlowType.GET_SHARE_MODE_STATE,
                LorvevelMessageID.SHARE_MODE_STATE, shareModeListener);
        LorvevelSdk.getInstance().addFlow(mFlowRequest);
    }

    @Override
    public void setShareMode(byte onOff, LorvevelDeviceListener shareModeListener) {
        // A state read with no listener is queued before the set. Flows run in queue order, so
        // onShareModeState refreshes shareModeState before doSetShareMode compares against it.
        FlowRequest mFlowRequest = new FlowRequest(LorvevelSdk.FlowType.GET_SHARE_MODE_STATE,
                LorvevelMessageID.SHARE_MODE_STATE, null);
        LorvevelSdk.getInstance().addFlow(mFlowRequest);

        HashMap<String, Object> mParams = new HashMap<>();
        mParams.put(shareModeOnOffKey, onOff);
        // The on/off byte is boxed as a Byte, matching the cast in doSetShareMode.
        FlowRequest mFlowRequest2 = new FlowRequest(LorvevelSdk.FlowType.SET_SHARE_MODE,
                LorvevelMessageID.SHARE_MODE_STATE, mParams, shareModeListener);
        LorvevelSdk.getInstance().addFlow(mFlowRequest2);
    }

    public void doGetShareModeState(FlowRequest flowObj){
        logger.d(logTag, "doGetShareModeState-begin");
        getFlowRunner().getShareMode();
        logger.d(logTag, "doGetShareModeState-end");
    }

    public void doSetShareMode(FlowRequest flowObj){
        logger.d(logTag, "doSetShareMode-begin");

        byte onOff = (Byte) flowObj.getParams().get(shareModeOnOffKey);
        //Cancel flow when share state has already set to onOff
        if(onOff == shareModeState){
            LorvevelShareModeInfo targetObject = new LorvevelShareModeInfo(shareModeState);
            LorvevelBaseMsg msg = new LorvevelBaseMsg();
            msg.setMessageId(LorvevelMessageID.SHARE_MODE_STATE);
            msg.setMsgContent(targetObject);
            sendResult(LorvevelStatusCode.STATUS_CANCEL, msg);
            return;
        }
        boolean bOnOff = false;
        // A request of 0x02, or 0x00 while the cached state is 0x02, sends true. Anything else
        // sends false: with state 0x01 and request 0x00 the command is false, and with state 0x02
        // and request 0x00 it is true.
        if(onOff == 0x02 || (onOff == 0x00 && shareModeState == 0x02)) {
            bOnOff = true;
        }
        getFlowRunner().setShareMode(bOnOff);
        logger.d(logTag, "doSetShareMode-end");
    }

    @Override
    public void sendCustomCommand(LorvevelCmdSettings cmdSettings, LorvevelDeviceListener deviceListener){
        HashMap<String, Object> mParams = new HashMap<>();
        // The command bytes and response type are stored unchanged. doSendCustomCommand casts them
        // back to byte[] and Byte.
        mParams.put(sendCustomCmdKey, cmdSettings.getCommand());
        mParams.put(respCustomTypeKey, cmdSettings.getRespType());
        FlowRequest mFlowRequest = new FlowRequest(LorvevelSdk.FlowType.SEND_CUSTOM_CMD,
                LorvevelMessageID.SEND_CUSTOM_CMD, mParams, deviceListener);
        LorvevelSdk.getInstance().addFlow(mFlowRequest);
    }

    @Override
    public void startAncUserTrigger(LorvevelAncUserTriggerSettings userTriggerInfo, LorvevelDeviceListener lorvevelDeviceListeneri) {
        logger.e(logTag, "Not Support");
    }

    @Override
    public void stopAncUserTrigger(LorvevelDeviceListener lorvevelDeviceListeneri) {
        logger.e(logTag, "Not Support");
    }

    @Override
    public void restoreAncUserTriggerCoef(LorvevelDeviceListener lorvevelDeviceListeneri) {
        logger.e(logTag, "Not Support");
    }

    @Override
    public void updateAncUserTriggerCoef(LorvevelAncUserTriggerSettings userTriggerInfo, LorvevelDeviceListener lorvevelDeviceListeneri) {
        logger.e(logTag, "Not Support");
    }

    @Override
    public void getEarCanalCompensationStatus(LorvevelDeviceListener lorvevelDeviceListeneri) {
        logger.e(logTag, "Not Support");
    }

    @Override
    public void setEarCanalCompensationStatus(LorvevelEarCanalCompensationInfo earCanalCompensationInfo, LorvevelDeviceListener lorvevelDeviceListeneri) {
        logger.e(logTag, "Not Support");
    }

    public void doGetTouchStatus(FlowRequest flowObj){}
    public void doSetTouchStatus(FlowRequest flowObj){}

    /**
     * Battery replies arrive through onBattery, which caches each level and sends the result on
     * the last one expected.
     */
    public void doGetBatteryInfo(FlowRequest flowObj){
        logger.d(logTag, "doGetBatteryInfo-begin");
        //Get battery status
        getFlowRunner().setBattery(Role.AGENT.getId());
        // The partner is queried after the agent, so the partner's reply is the last one, matching
        // the role check in onBattery.
        if(partnerExisting){
            getFlowRunner().setBattery(Role.PARTNER.getId());
        }
        logger.d(logTag, "doGetBatteryInfo-end");
    }

    @Override
    public void getAutoPlayPauseStatus(LorvevelDeviceListener deviceLElistener){
        logger.d(logTag, "getAutoPlayPauseStatus");
        FlowRequest mFlowRequest = new FlowRequest(LorvevelSdk.FlowType.GET_AUTO_PLAY_PAUSE_STATUS,
                LorvevelMessageID.AUTO_PAUSE, deviceLElistener);
        LorvevelSdk.getInstance().addFlow(mFlowRequest);
    }

    @Override
    public void setAutoPlayPauseStatus(boolean enableOrNot, LorvevelDeviceListener deviceLElistener){
        logger.d(logTag, "setAutoPlayPauseStatus: enableOrNot=" + enableOrNot);
        HashMap<String, Object> mParams = new HashMap<>();
        mParams.put(autoPauseOnOffKey, enableOrNot);
        FlowRequest mFlowRequest = new FlowRequest(LorvevelSdk.FlowType.SET_AUTO_PLAY_PAUSE_STATUS,
                LorvevelMessageID.AUTO_PAUSE, mParams, deviceLElistener);
        LorvevelSdk.getInstance().addFlow(mFlowRequest);
    }

    @Override
    public void getAutoPowerOffStatus(LorvevelDeviceListener lorvevelDeviceListener) {
        logger.e(logTag, "Not support");
    }

    @Override
    public void setAutoPowerOffStatus(int minute, LorvevelDeviceListener lorvevelDeviceListener) {
        logger.e(logTag, "Not support");
    }

    public void doGetAutoPlayPauseStatus(FlowRequest flowObj){
        logger.d(logTag, "doGetAutoPlayPauseStatus-begin");
        getFlowRunner().getIrOnOff();
        logger.d(logTag, "doGetAutoPlayPauseStatus-end");
    }

    public void doSetAutoPlayPauseStatus(FlowRequest flowObj){
        logger.d(logTag, "doSetAutoPlayPauseStatus-begin");
        // The parameter is a Boolean from setAutoPlayPauseStatus. The device's reply is handled in
        // onIrOnOff.
        boolean isEnable = (boolean)flowObj.getParams().get(autoPauseOnOffKey);
        getFlowRunner().setIrOnOff(isEnable);
        logger.d(logTag, "doSetAutoPlayPauseStatus-end");
    }

    public void doGetSmartSwitchStatus(FlowRequest flowObj){
        logger.d(logTag, "doGetSmartSwitchStatus-begin");
        // The game-mode reply arrives through onGameModeState, which reports the state plus 1.
        getFlowRunner().requestGameMode();
        logger.d(logTag, "doGetSmartSwitchStatus-end");
    }

    public void doSetSmartSwitchStatus(FlowRequest flowObj){
        logger.d(logTag, "doSetSmartSwitchStatus-begin");
        // The cast needs the Integer from setSmartSwitchStatus.
        int state = (int)flowObj.getParams().get(smartSwitchStatusKey);

        // 1 turns game mode off and 2 turns it on. Other values send no command, so the flow waits
        // for a reply or an error.
        if(state == 1){
            getFlowRunner().setGameMode(false);
        }else if(state == 2){
            getFlowRunner().setGameMode(true);
        }
        logger.d(logTag, "doSetSmartSwitchStatus-end");
    }

    public void doSendCustomCommand(FlowRequest flowObj){
        // The device's reply comes back as raw bytes through onCustomResponse.
        byte[] command = (byte[]) flowObj.getParams().get(sendCustomCmdKey);
        // The response type must have been stored as a Byte, or this cast throws.
        byte respType = (byte)flowObj.getParams().get(respCustomTypeKey);
        getFlowRunner().sendCommon(command, respType);
    }

    @Override
    public void getEnvironmentDetectionInfo(LorvevelDeviceListener deviceLElistener) {
        logger.e(logTag, "Not Support");
    }

    @Override
    public void getEnvironmentDetectionStatus(LorvevelDeviceListener deviceLElistener) {
        logger.e(logTag, "Not Support");
    }

    @Override
    public void setEnvironmentDetectionStatus(int status, LorvevelDeviceListener deviceLElistener) {
        logger.e(logTag, "Not Support");
    }

    @Override
    public void getUserUnawareStatus(LorvevelDeviceListener deviceLElistener) {
        logger.e(logTag, "Not Support");
    }

    @Override
    public void setUserUnawareStatus(int status, LorvevelDeviceListener deviceLElistener) {
        logger.e(logTag, "Not Support");
    }

    /**
     * Ends a flow that was rejected before any command was sent. The message keeps the request's
     * message id, and the text is prefixed with CANCEL.
     */
    void cancelFlow(FlowRequest flowObj, String errorMessage){
        LorvevelBaseMsg msg = new LorvevelBaseMsg();
        msg.setMessageId(flowObj.getMessageId());
        msg.setMsgContent("CANCEL: " + errorMessage);
        sendResult(LorvevelStatusCode.STATUS_CANCEL, msg);
    }

    /**
     * Ends a flow on a failed or inconsistent reply with STATUS_FAIL. Like cancelFlow, it goes
     * through sendResult, so the queue moves on.
     */
    void failFlow(FlowRequest flowObj, String errorMessage){
        LorvevelBaseMsg msg = new LorvevelBaseMsg();
        msg.setMessageId(flowObj.getMessageId());
        msg.setMsgContent("FAIL: " + errorMessage);
        sendResult(LorvevelStatusCode.STATUS_FAIL, msg);
    }

    public void doGetGestureStatus(FlowRequest flowObj){
        logger.d(logTag, "doGetGestureStatus-begin");
        //Clear gesture information
        KeyAction.entries.clear();
        logger.d(logTag, "mIsPartnerExisting = " + partnerExisting);
        // onKeyActions answers from KeyAction.entries as it stands when the last reply arrives, so
        // the clear above keeps an earlier read from mixing in. If entries and pendingEntries
        // share one list after a set, the clear empties both.
        getFlowRunner().getKeyActions(true, partnerExisting);
        logger.d(logTag, "doGetGestureStatus-end");
    }

    public void doSetGestureStatus(FlowRequest flowObj){
        logger.d(logTag, "doSetGestureStatus-begin");
        // Unchecked cast of the list from setGestureStatus. Its elements must be
        // LorvevelGestureSettings.
        List<LorvevelGestureSettings> lorvevelGestureSettings = (List<LorvevelGestureSettings>)flowObj.getParams().get(gestureListKey);
        logger.d(logTag, "From API: gesture info = " + gestureListToString(toGestureInfo(lorvevelGestureSettings)));
        logger.d(logTag, "Got Before: gesture info = " + gestureListToString(KeyAction.entries));
        // The request becomes the pending list. KeyAction.entries is replaced only after the
        // device confirms the write, in onReloadNv.
        KeyAction.pendingEntries = toGestureInfo(lorvevelGestureSettings);

        //Check gesture parity
        if(!partnerExisting && !checkGestureParity(KeyAction.pendingEntries)){
            // Reached when there is no partner and some requested id has the partner's parity.
            // Only the requested ids are checked, before the cached gestures are merged in.
            logger.d(logTag, "SetGestureStatus: " + "SetGestureInfo to partner, but partner does not exist.");
            cancelFlow(flowObj, "SetGestureInfo to partner, but partner does not exist.");
            return;
        }

        //Combine with the existing gestures that the request does not set
        for(int i = 0; i < KeyAction.entries.size(); i++){
            boolean isExisting = false;
            for(int j = 0; j < lorvevelGestureSettings.size(); j++){
                // Cached gestures whose id is not in the request are appended. With cached {1:a,
                // 2:b} and request {2:c}, the pending list becomes {2:c, 1:a}.
                if(lorvevelGestureSettings.get(j).getGestureId() == KeyAction.entries.get(i).getGestureId()){
                    isExisting = true;
                    break;
                }
            }

            if(!isExisting){
                KeyAction.pendingEntries.add(KeyAction.entries.get(i));
            }
        }

        logger.d(logTag, "To set after Combined: gesture info = " + gestureListToString(KeyAction.pendingEntries));
        logger.d(logTag, "mIsPartnerExisting = " + partnerExisting);
        // The merged pending list is written to both devices when a partner exists. onReloadNv
        // sends the result and promotes the list to entries.
        getFlowRunner().setKeyActionsToRam(true,partnerExisting);
        logger.d(logTag, "doSetGestureStatus-end");
    }

    private String gestureListToString(List<GestureInfo> gestures){
        String text;
        // A null or empty list prints as null. Otherwise each pair is printed as <gesture,action>
        // after a header.
        if(gestures != null && gestures.size() != 0){
            text = "<GestureID,ActionID> ";
            for(GestureInfo gestureInfo: gestures){
                text = text + "<" + gestureInfo.getGestureId() + "," + gestureInfo.getActionId() + "> ";
            }
        }else {
            text = "null";
        }
        return text;
    }

    private List<LorvevelGestureSettings> toGestureSettings(List<GestureInfo> gestures){
        // Builds a new API settings object for each entry, keeping the order, so the caller never
        // gets the shared GestureInfo objects.
        List<LorvevelGestureSettings> settings = new ArrayList<>();
        for(int i = 0; i < gestures.size(); i++){
            settings.add(new LorvevelGestureSettings(gestures.get(i).getGestureId(),gestures.get(i).getActionId()));
        }

        return settings;
    }

    private List<GestureInfo> toGestureInfo(List<LorvevelGestureSettings> gestures){
        // Builds new GestureInfo objects, so changing the pending list does not change the
        // caller's settings list.
        List<GestureInfo> settings = new ArrayList<>();
        for(int i = 0; i < gestures.size(); i++){
            settings.add(new GestureInfo(gestures.get(i).getGestureId(), gestures.get(i).getActionId()));
        }

        return settings;
    }

    // True when every gesture id belongs to the agent's side.
    private boolean checkGestureParity(List<GestureInfo> gestures){
        // With the agent on the right, agent ids are even; on the left, they are odd. For example,
        // with the agent right, ids 2 and 4 pass and 3 fails. An empty list passes.
        if(agentIsRight){
            for(int i = 0; i < gestures.size(); i++){
                if((gestures.get(i).getGestureId() % 2) == 1){
                    return false;
                }
            }
            return true;
        }else {
            for(int i = 0; i < gestures.size(); i++){
                if((gestures.get(i).getGestureId() % 2) == 0){
                    return false;
                }
            }
            return true;
        }
    }

    public void doResetGestureStatus(FlowRequest flowObj){
        logger.d(logTag, "doResetGestureStatus-begin");
        int resetGesture = (int)flowObj.getParams().get(resetGestureKey);
        // The pending list becomes a new empty list, so writing it clears every key action on the
        // device.
        if(resetGesture == 0xff){
            //Set empty gesture info to the earbuds to reset gesture information.
            KeyAction.pendingEntries = new ArrayList<>();
        }else {
            logger.d(logTag, "mIsAgentRight=" + agentIsRight);
            // && binds tighter than ||, so both halves need no partner. Without a partner, 0xFD is
            // rejected when the agent is on the right and 0xFE when it is on the left, because
            // those target the partner's ids.
            if((!partnerExisting) && (agentIsRight && resetGesture == 0xFD) ||
                    ((!partnerExisting) && (!agentIsRight && resetGesture == 0xFE))){
                logger.d(logTag, "flowObj: " + "ResetGestureInfo to partner, but partner does not exist.");
                cancelFlow(flowObj, "ResetGestureInfo to partner, but partner does not exist.");
                return;
            }

            // 0xFE removes even ids, and any other value removes odd ids.
            int gestureModulo = 1;
            if(resetGesture == 0xFE){
                gestureModulo = 0;
            }

            logger.d(logTag, "Reset gesture ID = " + resetGesture);
            logger.d(logTag, "Got Before: gesture info = " + gestureListToString(KeyAction.entries));
            List<GestureInfo> entries = new ArrayList<>();
            for(int i = 0; i < KeyAction.entries.size(); i++){
                // The cached gestures of the other parity are kept. With cached ids 1, 2 and 3 and
                // a request of 0xFE, ids 1 and 3 stay.
                if(((KeyAction.entries.get(i).getGestureId() % 2) != gestureModulo)){
                    entries.add(KeyAction.entries.get(i));
                }
            }

            KeyAction.pendingEntries = entries;
        }

        logger.d(logTag, "To set after Combined: gesture info = " + gestureListToString(KeyAction.pendingEntries));
        logger.d(logTag, "mIsPartnerExisting = " + partnerExisting);
        // Written like a set: onReloadNv confirms the write, promotes the pending list and sends
        // the result.
        getFlowRunner().setKeyActionsToRam(true,partnerExisting);
        logger.d(logTag, "doResetGestureStatus-end");
    }

    /**
     * Turns the cached device filter id into a UI ordinal: 0 to 4 become OFF and ANC1 to ANC4, and
     * 9 to 11 become PassThrough1 to PassThrough3. Any other id returns 0.
     */
    private int getUiAncFilter(){
        int targetFilter = 0;
        int filterId = ancSettings.getAncPassthruFilter();
        switch(filterId){
            case 0:
                targetFilter = LorvevelAncSettings.UI_ANC_FILTER.OFF.ordinal();
                break;
            case 1:
                targetFilter = LorvevelAncSettings.UI_ANC_FILTER.ANC1.ordinal();
                break;
            case 2:
                targetFilter = LorvevelAncSettings.UI_ANC_FILTER.ANC2.ordinal();
                break;
            case 3:
                targetFilter = LorvevelAncSettings.UI_ANC_FILTER.ANC3.ordinal();
                break;
            case 4:
                targetFilter = LorvevelAncSettings.UI_ANC_FILTER.ANC4.ordinal();
                break;
            case 9:
                targetFilter = LorvevelAncSettings.UI_ANC_FILTER.PassThrough1.ordinal();
                break;
            case 10:
                targetFilter = LorvevelAncSettings.UI_ANC_FILTER.PassThrough2.ordinal();
                break;
            case 11:
                targetFilter = LorvevelAncSettings.UI_ANC_FILTER.PassThrough3.ordinal();
                break;
        }
        return targetFilter;
    }

    /**
     * The inverse of getUiAncFilter. It returns the device id for a UI ordinal and stores the
     * requested gain only in the gain slot of that filter family.
     */
    private int applyAncSettings(int uiFilter, double gain){
        int lorvevelFilter = 0;
        double ancGain = ancSettings.getAncGain();
        double passGain = ancSettings.getPassthruGain();

        // values()[uiFilter] throws ArrayIndexOutOfBoundsException when uiFilter is negative or
        // past the last constant.
        switch (LorvevelAncSettings.UI_ANC_FILTER.values()[uiFilter]){
            case OFF:
                lorvevelFilter = 0;
                break;
            case ANC1:
                lorvevelFilter = 1;
                ancGain = gain;
                break;
            case ANC2:
                lorvevelFilter = 2;
                ancGain = gain;
                break;
            case ANC3:
                lorvevelFilter = 3;
                ancGain = gain;
                break;
            case ANC4:
                lorvevelFilter = 4;
                ancGain = gain;
                break;
            case PassThrough1:
                lorvevelFilter = 9;
                passGain = gain;
                break;
            case PassThrough2:
                lorvevelFilter = 10;
                passGain = gain;
                break;
            case PassThrough3:
                lorvevelFilter = 11;
                passGain = gain;
                break;
            default:
                break;
        }
        // The family that was not chosen keeps its cached gain. PassThrough2 with gain 1.5 returns
        // 10 and sets the pass-through gain to 1.5, leaving the ANC gain as it was. OFF changes
        // neither gain.
        ancSettings.setAncGain(ancGain);
        ancSettings.setPassthruGain(passGain);
        ancSettings.setAncPassthruFilter(lorvevelFilter);
        ancSettings.setGain(gain);
        ancSettings.setFilter(uiFilter);

        return lorvevelFilter;
    }

    private byte[] buildAncNvData(){
        // 12-byte NV record: byte 0 on/off, byte 1 device filter, bytes 2 and 3 left 0, bytes 4
        // and 5 ANC gain, bytes 6 and 7 pass-through gain, bytes 8 to 11 ANC mode. Byte order
        // within a field follows HexUtils.
        byte[] data = new byte[12];

        int iLAdaptFilter = ancSettings.getAncPassthruFilter();
        double dancGain = ancSettings.getAncGain();
        double dPassthruGain = ancSettings.getPassthruGain();
        int ancMode = ancSettings.getAncMode();

        //Filter on/off flag
        if(iLAdaptFilter != 0) {
            // The on flag is set for any non-zero device filter, so filter 9 gives 0x01 and filter
            // 0 gives 0x00.
            data[0] = 0x01;
        }else {
            data[0] = 0x00;
        }
        data[1] = (byte) iLAdaptFilter;
        // Gains are stored in hundredths, truncated like the command path: ANC gain 2.5 is stored
        // as 250, and pass-through gain 1.0 as 100.
        short shAncGain = (short)(dancGain * 100);
        byte bytesLADPAncGain[] = HexUtils.shortToBytes(shAncGain);
        data[4] = bytesLADPAncGain[0];
        data[5] = bytesLADPAncGain[1];

        short shpassthruGain = (short)(dPassthruGain * 100);
        byte passthruBytesGain[] = HexUtils.shortToBytes(shpassthruGain);
        data[6] = passthruBytesGain[0];
        data[7] = passthruBytesGain[1];

        // The mode takes all four bytes that HexUtils.intToBytes returns, in that order.
        byte ancModeBytes[] = HexUtils.intToBytes(ancMode);
        data[8] = ancModeBytes[0];
        data[9] = ancModeBytes[1];
        data[10] = ancModeBytes[2];
        data[11] = ancModeBytes[3];
        return data;
    }
}
