/*
 * Drives an agent device and its optional partner over a BLE or SPP link, turning SDK requests
 * into queued device stages and stage callbacks back into result messages. Most public request
 * methods only pack their arguments into a FlowRequest for the SDK's flow queue. When the flow
 * runs, accept routes it to a do* method, which queues stages on the MmiStageManager or answers
 * from cached state. The MmiListener callbacks store partial replies in shared fields. Once the
 * last expected reply for LorvevelSdk.runningFlow arrives, they call updateResult, which delivers
 * the result on a new thread and starts the next flow. Notifications in onIntPair bypass the queue
 * through updateGlobalResult.
 */
package com.lorvevel.sdk;

import com.lorvevel.host.listener.Marker;
import com.lorvevel.role.Role;
import com.lorvevel.host.device.GattLinkConfig;
import com.lorvevel.host.device.LinkConfig;
import com.lorvevel.host.device.SppLinkConfig;
import com.lorvevel.host.link.HostConnection;
import com.lorvevel.liblogger.LorvevelLogger;
import com.lorvevel.mmi.MmiListener;
import com.lorvevel.mmi.MmiStageManager;
import com.lorvevel.keymap.KeyMapEntry;
import com.lorvevel.mmi.stage.FindMeStage;
import com.lorvevel.mmi.stage.SetDeviceNameRelayStage;
import com.lorvevel.mmi.stage.SetDeviceNameStage;
import com.lorvevel.mmi.stage.WriteDataStage;
import com.lorvevel.sdk.LorvevelSdk.FlowType;
import com.lorvevel.sdk.api.control.LorvevelDeviceControl;
import com.lorvevel.sdk.api.control.LorvevelDeviceListener;
import com.lorvevel.sdk.api.device.LorvevelDevice;
import com.lorvevel.sdk.api.message.LorvevelAncSettings;
import com.lorvevel.sdk.api.message.LorvevelAncSettings.UI_ANC_FILTER;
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
import com.lorvevel.sdk.api.utils.LorvevelMessageID;
import com.lorvevel.sdk.api.utils.LorvevelNotifyModuleId;
import com.lorvevel.sdk.api.utils.LorvevelStatusCode;
import com.lorvevel.sdk.api.utils.AudioChannel;
import com.lorvevel.sdk.api.utils.ConnectionProtocol;
import com.lorvevel.sdk.api.utils.DeviceRole;
import com.lorvevel.sdk.api.utils.DeviceType;
import com.lorvevel.util.HexUtils;
import com.lorvevel.util.gesture.GestureInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AB155xDeviceControl extends GlobalListenerControl implements MmiListener, LorvevelDeviceControl {
	/**
	 * Also the key under which the constructor registers this object as the stage manager's
	 * listener, besides being the log tag.
	 */
	protected String tag = "AB155xDeviceControl";

	LorvevelLogger logger =LorvevelLogger.getInstance();
	
	/**
	 * Last channel and behavior confirmed by a successful find-me stage. doGetFindMyBuds answers
	 * from these without asking the device, so both read 0 until the first set succeeds.
	 */
	volatile int targetDeviceChannel = 0;
	volatile int behavior = 0;
	/**
	 * Set by onAgentIsRight, onPartnerExisting and a pushed TWS_STATUS. The do* methods read them
	 * when choosing which stages to queue, and the callbacks read them to decide which reply
	 * completes a flow, so a stale value changes what a flow waits for.
	 */
	volatile boolean agentIsRight = false;
	volatile boolean partnerExisting = false;
	
	/**
	 * Written by onAncOn and onEcho; nothing in this class reads it back.
	 */
	volatile byte adaptiveStatus;
	
	/**
	 * Multi-AI bookkeeping. multiAiPending records a successful partner NV reload during a set,
	 * multiAiIndex is the requested index reported when the set succeeds, and agentAiSetting holds
	 * the agent's reported index for comparison with the partner's.
	 */
	volatile boolean multiAiPending = false;
	volatile int multiAiIndex = 0;
	volatile int agentAiSetting = 0;
	
	LorvevelConnector context;  
	
	LorvevelDevice agentDevice;
	LorvevelDevice partnerDevice; 
	
	String targetAddr;
	
	HostConnection deviceLink;
	LinkConfig transport;

	/**
	 * Working ANC state shared by the set path, the read path and pushed notifications; callbacks
	 * fill it piece by piece and send it whole.
	 */
	LorvevelAncSettings ancSettings;
	
	/**
	 * Stage queue for the target link; every device request goes through it and the replies come
	 * back through the MmiListener methods of this class.
	 */
	MmiStageManager commander; 
	

	/**
	 * Returns the same stage manager as getCommander, typed as Marker.
	 */
	@Override
	public Marker getLorvevelMmiMgr() {
		return getCommander();
	}
	
	/**
	 * Builds the link state from the connector: the agent's target address selects the host
	 * connection, the preferred protocol picks the link config, and the stage manager is created
	 * over both. The partner record starts empty apart from the protocol and is filled as partner
	 * replies arrive.
	 */
	public AB155xDeviceControl(LorvevelConnector context) {
		this.context = context;
		
		agentDevice = context.getDevice();
		
		targetAddr = agentDevice.getTargetAddr();  
		deviceLink = this.context.getConnectionManager().getHost(targetAddr);
		
		partnerDevice = new LorvevelDevice();  
		partnerDevice.setPreferredProtocol(agentDevice.getPreferredProtocol());
		
		ancSettings = new LorvevelAncSettings();
		
		// BLE gets a GATT config; any other preferred protocol, including an unset one, gets SPP.
		if(agentDevice.getPreferredProtocol()==ConnectionProtocol.PROTOCOL_BLE){
			transport = new GattLinkConfig(agentDevice.getTargetAddr()); 
		}
		else {
			transport = new SppLinkConfig(agentDevice.getTargetAddr());
		}
			
		commander = new MmiStageManager(targetAddr, deviceLink, transport);
		// Registering under tag is what routes this manager's replies to the callbacks below. With
		// stop-on-fail set, onStopped, when called, ends the running flow with a FAIL result
		// naming the stage.
		commander.registerListener(tag, this);
		commander.setStopOnFail(true);     
	}
	
	

	public LorvevelDevice getAgentDevice() {
		return agentDevice;
	}  
	

	/**
	 * Keys for FlowRequest params: the public request methods store values under them, and the do*
	 * methods and callbacks cast them back. Key and boxed type must match on both sides, for
	 * example the ANC gain is read back as Double and the filter as Integer.
	 */
	private final String keyDeviceName = "DEVICE_NAME";
	private final String keyDeviceChannel = "DEVICE_CHANNEL";
	private final String keyBehavior = "BEHAVIOR";
	private final String keyMultiAi = "MULTIAI";

	protected final String keyGesture = "GESTURE";
	protected final String keyGestureList = "GESTURELIST";
	private final String keyResetGesture = "RESET_GESTURE";
	private final String keyAncPassthruFilter = "ANC_PASSTHRU_FILTER";
	private final String keyAncPassthruGain = "ANC_PASSTHRU_GAIN";
	private final String keyAncSaveOrNot = "ANC_SAVE_OR_NOT";
	private final String keyAncFilterMode = "ANC_FILTER_MODE";
	protected final String keyAutoPauseOnOff = "AUTO_PAUSE_ONOFF";
	protected final String keyAutoPowerOffInterval = "AUTO_POWER_OFF_INTERVAL";
	private final String keySmartSwitchStatus = "SMART_SWITCH_STATUS";
	protected final String keyTouchStatus = "TOUCH_STATUS";
	private final String keySendCustomCmd = "SEND_CUSTOM_CMD";
	private final String keyRespCustomType = "RESP_CUSTOM_TYPE";

	protected final String keyShareModeOnOff = "SHARE_MODE_ONOFF";

	/**
	 * Pushes a device-initiated status change to the global listeners, marked as a push,
	 * independent of any running flow.
	 */
	void updateGlobalResult(LorvevelStatusCode status, LorvevelBaseMsg obj){
		logger.d(tag, "updateGlobalResult");
		LorvevelMessageID msgId = obj.getMsgID();
		switch(msgId){
			case TWS_STATUS:
				// TWS_STATUS has no break: it updates partnerExisting and the SDK-wide
				// twsConnected, then falls through to be pushed like the other listed ids. Ids not
				// listed are dropped.
				this.partnerExisting = (Boolean)obj.getMsgContent();
				LorvevelSdk.getInstance().twsConnected = this.partnerExisting;
				logger.d(tag, "mIsPartnerExisting="+this.partnerExisting);
			case ANC_STATUS:
			case BATTERY_STATUS:
			case SHARE_MODE_STATE:			
			case TOUCH_STATUS:
			case ENVIRONMENT_DETECTION_INFO:
				obj.setPush(true); 
				this.notifyChanged(status, obj);
				break;
		}
	}
	
	/**
	 * Delivers one result on a fresh thread, so listener code never runs on the callback thread
	 * that produced it; the caller goes on to runNextFlow without waiting.
	 */
	private void dispatchResult(final FlowRequest flowObj, final LorvevelStatusCode status, final LorvevelBaseMsg obj) {
		Thread timer = new Thread(new Runnable() {
			public void run() {
				try {
				// Read flow types go to onRead and change flow types to onChanged, first on the
				// global listeners and then on the flow's own listener when one was given. Flow
				// types not listed reach neither.
				switch(flowObj.getFlowType()){
				case GET_DEVICE_INFO:
				case GET_ANC_SETTINGS:
				case GET_AUTO_PLAY_PAUSE_STATUS:
				case GET_AUTO_POWER_OFF_STATUS:
				case GET_MULTI_AI_STATUS:
				case GET_FIND_MY_BUDS:
				case GET_GESTURE_STATUS:
				case GET_RUNNING_OTA_INFO:
				case GET_TWS_CONNECT_STATUS: 
				case GET_SEALING_STATUS:
				case GET_BATTERY_INFO:
				case	GET_SMART_SWITCH_STATUS:
				case GET_TOUCH_STATUS:
				case SEND_CUSTOM_CMD:
				case GET_SDK_VERSION:
				case GET_SHARE_MODE_STATE:
				case GET_SIDETONE_LEVEL:
				case GET_ENVIRONMENT_DETECTION_INFO:
				case GET_ENVIRONMENT_DETECTION_STATUS:
				case GET_USER_UNAWARE_STATUS:
				case GET_EAR_CANAL_COMPENSATION_STATUS:
					notifyRead(status, obj); 
					logger.d(tag, "updateOnRead: "+flowObj.getFlowType());  
					if(flowObj.getListener()!=null)
						flowObj.getListener().onRead(status, obj);
					break;
				case SET_DEVICE_NAME:
				case SET_ANC_SETTINGS:
				case SET_AUTO_PLAY_PAUSE_STATUS:
				case SET_AUTO_POWER_OFF_STATUS:
				case SET_MULTI_AI_STATUS:
				case SET_FIND_MY_BUDS:
				case SET_GESTURE_STATUS:
				case RESET_GESTURE_STATUS:
				case SYNC_CRC_WITH_DEVICE:
				case SET_SMART_SWITCH_STATUS:
				case SET_TOUCH_STATUS:
				case SET_SHARE_MODE:
				case SET_SIDETONE_LEVEL:						
				case START_ANC_USER_TRIGGER:
				case STOP_ANC_USER_TRIGGER:
				case RESTORE_ANC_USER_TRIGGER_COEF:
				case UPDATE_ANC_USER_TRIGGER_COEF:
				case SET_ENVIRONMENT_DETECTION_STATUS:
				case SET_USER_UNAWARE_STATUS:
				case SET_EAR_CANAL_COMPENSATION_STATUS:
					notifyChanged(status, obj); 
					logger.d(tag, "updateOnChanged: "+flowObj.getFlowType());  
					if(flowObj.getListener()!=null)
						flowObj.getListener().onChanged(status, obj);
					break;
				}  
			} catch (Exception e) {
				// An exception from a listener is logged here and never reaches the callback that
				// produced the result.
				logger.e(e);
			}
			}
		});
		timer.start();

	}
	
	/**
	 * Ends the running flow: the result is dispatched to that flow's listeners under
	 * LorvevelSdk.lock, then the next queued flow is started. Success, cancelFlow, failFlow,
	 * timeout and stop all end here. When runningFlow is null the lock is still taken but nothing
	 * is dispatched.
	 */
	void updateResult(LorvevelStatusCode status, LorvevelBaseMsg obj){
		logger.d(tag, "updateResult"); 
		boolean locked = false;
		try {
			// tryLock() takes the lock without waiting. Only if the lock is held elsewhere does
			// the second call wait up to 3000 ms. If the lock is never obtained, the result is not
			// dispatched.
			if(LorvevelSdk.lock.tryLock() || LorvevelSdk.lock.tryLock(3000, TimeUnit.MILLISECONDS)){
				locked = true;
				if(LorvevelSdk.runningFlow!=null)
					dispatchResult(LorvevelSdk.runningFlow, status, obj);
			}
		} catch (Exception e) {
			logger.e(e);
		}		
		finally {
			if(locked)
				LorvevelSdk.lock.unlock();
		}
		// runNextFlow runs whether or not the result was dispatched, so each call here moves the
		// queue on.
		LorvevelSdk.getInstance().runNextFlow();		
	}
	

	/**
	 * Routes the running flow to its do* method. Types not listed, including auto power off and
	 * the unsupported features, return false so the caller knows this control did not take the
	 * flow.
	 */
	@Override
	protected boolean accept(FlowRequest flowObj) {
		logger.d(tag, "execFlow");
		switch (flowObj.getFlowType()) {
		case GET_DEVICE_INFO:
			doGetDeviceInfo(flowObj);
			break;
		case GET_ANC_SETTINGS:
			doGetAncSettings(flowObj);
			break;				
		case GET_AUTO_PLAY_PAUSE_STATUS: 
			doGetAutoPlayPauseStatus(flowObj);
			break;
		case GET_MULTI_AI_STATUS:
			doGetMultiAiStatus(flowObj);
			break;
		case GET_FIND_MY_BUDS:
			doGetFindMyBuds(flowObj);  
			break;
		case GET_GESTURE_STATUS:
			doGetGestureStatus(flowObj);   
			break;			
		case GET_RUNNING_OTA_INFO:
			doGetRunningOTAInfo(flowObj);
			break;
		case GET_TWS_CONNECT_STATUS: 
			doGetTwsConnectStatus(flowObj); 
			break;
		case GET_SEALING_STATUS:
			doGetSealingStatus(flowObj);
			break;
		case GET_BATTERY_INFO:
			doGetBatteryInfo(flowObj);
			break;
		case GET_SMART_SWITCH_STATUS:
			doGetSmartSwitchStatus(flowObj);
			break;
		case GET_TOUCH_STATUS:
			doGetTouchStatus(flowObj);
			break;
		case SEND_CUSTOM_CMD:
			doSendCustomCommand(flowObj);
			break;
		case GET_SDK_VERSION:
			// GET_SDK_VERSION carries no params, so the flow is not passed on.
			doGetSdkVersion();
			break;
		case SET_DEVICE_NAME:
			doSetDeviceName(flowObj);  
			break;
		case SET_ANC_SETTINGS:
			doSetAncSettings(flowObj);
			break;	
		case SET_AUTO_PLAY_PAUSE_STATUS:
			doSetAutoPlayPauseStatus(flowObj);  
			break;
		case SET_MULTI_AI_STATUS:
			doSetMultiAiStatus(flowObj);  
			break;
		case SET_FIND_MY_BUDS:
			doSetFindMyBuds(flowObj);
			break;
		case SET_GESTURE_STATUS:
			doSetGestureStatus(flowObj);
			break;
		case RESET_GESTURE_STATUS:
			doResetGestureStatus(flowObj);  
			break;
		case SET_SMART_SWITCH_STATUS: 
			doSetSmartSwitchStatus(flowObj);
			break;
		case SET_TOUCH_STATUS:
			doSetTouchStatus(flowObj);
			break;
			default:
				return false;
		}  
		return true;
	}
	
	/**
	 * Also called with a null listener from onIntPair; dispatchResult skips the per-flow callback
	 * in that case.
	 */
	@Override
	public void getTwsConnectStatus(final LorvevelDeviceListener listener){  
		final FlowRequest flowObj = new FlowRequest(FlowType.GET_TWS_CONNECT_STATUS, LorvevelMessageID.TWS_STATUS, listener);
		LorvevelSdk.getInstance().addFlow(flowObj);
	}
	
	/**
	 * Queues the audio-channel query ahead of the partner check. On success the flow is completed
	 * by onPartnerExisting, which reports the new partnerExisting value.
	 */
	public void doGetTwsConnectStatus(final FlowRequest flowObj) {
		logger.d(tag, "doGetTwsConnectStatus-begin");
		commander.enqueueGetAudioChannel();
		commander.enqueuePartnerCheck();
		logger.d(tag, "doGetTwsConnectStatus-end");
	}


	@Override
	public void getDeviceInfo(final LorvevelDeviceListener listener) {
		final FlowRequest flowObj = new FlowRequest(FlowType.GET_DEVICE_INFO, LorvevelMessageID.DEVICE_INFO, listener);
		LorvevelSdk.getInstance().addFlow(flowObj);
	}	
	

	/**
	 * Queues name, firmware and chip queries for the agent, and for the partner when one is known.
	 * The result is sent from onFwInfo, which needs the reply for the last role queued here.
	 */
	public void doGetDeviceInfo(final FlowRequest flowObj) {
		logger.d(tag, "doGetDeviceInfo-begin");
		
		commander.enqueueGetAudioChannel();
		commander.enqueueGetDeviceName(Role.AGENT);
		commander.enqueueGetFwVersion(Role.AGENT);  
		commander.enqueueGetChipInfo(Role.AGENT);  
		
		// partnerExisting as known when the flow starts decides both what is queued and which
		// reply onFwInfo treats as final, so a GET_TWS_CONNECT_STATUS flow beforehand keeps the
		// two in step.
		if(partnerExisting){
			commander.enqueueGetDeviceName(Role.PARTNER);
			commander.enqueueGetFwVersion(Role.PARTNER);
			commander.enqueueGetChipInfo(Role.PARTNER);
			
			
			// Roles and connectable flags are set here, before any reply arrives, from the partner
			// flag as known now. Both records take the agent's target address as their MAC.
			agentDevice.setDeviceMAC(agentDevice.getTargetAddr());
			agentDevice.setRole(DeviceRole.TWS_MASTER);
			agentDevice.setConnectable(true);
	
			partnerDevice.setDeviceMAC(agentDevice.getTargetAddr());
			partnerDevice.setRole(DeviceRole.TWS_SLAVE);
			partnerDevice.setConnectable(false);
		}
		else {
			agentDevice.setRole(DeviceRole.MASTER);
			agentDevice.setConnectable(true);
		}

		logger.d(tag, "doGetDeviceInfo-end");
	}

	@Override
	public void setDeviceName(String deviceName, LorvevelDeviceListener listener) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(keyDeviceName, deviceName);

		FlowRequest flowObj = new FlowRequest(FlowType.SET_DEVICE_NAME, LorvevelMessageID.DEVICE_NAME, params, listener);
		LorvevelSdk.getInstance().addFlow(flowObj);
	}

	/**
	 * Queues a device-name write. Success is reported by onStageResponse when the matching name
	 * stage finishes.
	 */
	public void doSetDeviceName(FlowRequest flowObj) {
		logger.d(tag, "setDeviceName-begin");

		// For earbuds a name change needs the partner, so without one the flow is cancelled and
		// nothing is queued; other device types go ahead either way.
		if(LorvevelSdk.getInstance().getDeviceType() == DeviceType.EARBUDS && !partnerExisting){
			String msgContent = "Partner is not found.";
			cancelFlow(flowObj, msgContent);
			logger.d(tag, "setDeviceName: "+msgContent);
		} else {
			String deviceName = (String) flowObj.getParams().get(keyDeviceName);
			// partnerExisting picks the relay variant. onStageResponse completes on
			// SetDeviceNameStage without a partner and on SetDeviceNameRelayStage with one, so
			// both places must agree on the flag.
			commander.enqueueDeviceName(deviceName, partnerExisting);
		}

		logger.d(tag, "setDeviceName-end");
	}

	@Override
	public void getFindMyBuds(final LorvevelDeviceListener listener) {
		final FlowRequest flowObj = new FlowRequest(FlowType.GET_FIND_MY_BUDS, LorvevelMessageID.FIND_ME_STATUS, listener);
		LorvevelSdk.getInstance().addFlow(flowObj);
	}

	/**
	 * Answers from the cached find-me fields without a device query, still through updateResult so
	 * the queue advances.
	 */
	public void doGetFindMyBuds(FlowRequest flowObj) {
		logger.d(tag, "doGetFindMyBuds-begin");
		LorvevelMyBudsMsg results;
        LorvevelMyBudsInfo obj = new LorvevelMyBudsInfo();
        obj.setTargetDeviceChannel(targetDeviceChannel);
        obj.setBehavior(behavior);
        results = new LorvevelMyBudsMsg(obj);
        results.setMsgContent(obj);
		updateResult(LorvevelStatusCode.STATUS_SUCCESS, results);
		
		logger.d(tag, "doGetFindMyBuds-end");
	}

	@Override
	public void setFindMyBuds(int deviceChannel, int behavior, LorvevelDeviceListener listener) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(keyDeviceChannel, deviceChannel);
		params.put(keyBehavior, behavior);			

		FlowRequest flowObj = new FlowRequest(FlowType.SET_FIND_MY_BUDS, LorvevelMessageID.FIND_ME_STATUS, params, listener);
		LorvevelSdk.getInstance().addFlow(flowObj);
	}

	/**
	 * Converts the API channel and behavior into device values and queues the find-me stage.
	 */
	public void doSetFindMyBuds(final FlowRequest flowObj) {
		logger.d(tag, "doSetFindMyBuds-begin");

        int targetChannel = (Integer)flowObj.getParams().get(keyDeviceChannel);
        int behavior = (Integer)flowObj.getParams().get(keyBehavior);

		// Maps the API channel to the device's: 0 and 3 give 2, 1 stays 1, 2 gives 0, and any
		// other value leaves 0.
		int channel = 0;
		switch (targetChannel){
			case 0:
				channel = 2;
				break;
			case 1:
				channel = 1;
				break;
			case 2:
				channel = 0;
				break;
			case 3:
				channel = 2;
				break;
		}

		// op1 and op0 are bit 1 and bit 0 of behavior for values 0 to 3, so behavior 2 gives
		// op1=1, op0=0. Values outside 0 to 3 send both as 0. A request of channel 1 and behavior
		// 3 is queued as (1, 1, 1).
		int op1=0, op0 = 0;
		switch (behavior){
			case 0:
				break;
			case 1:
				op0 = 1;
				break;
			case 2:
				op1 = 1;
				break;
			case 3:
				op1 = 1;
				op0 = 1;
				break;
		}

		// onStageResponse completes the flow when this stage succeeds, and only then copies the
		// request into the cached fields.
		commander.enqueueFindMyBuds((byte) op1, (byte)op0, (byte) channel);
		logger.d(tag, "doSetFindMyBuds-end");
	}


	/**
	 * Reads the key map; the selector stored under keyGesture is applied later by onKeyActions.
	 */
	public void doGetGestureStatus(FlowRequest flowObj) {
		logger.d(tag, "doGetGestureStatus-begin");

    	// leftKeyMaps is shared static state; emptying it first means entries from an earlier read
    	// or commit do not remain when onKeyActions filters it.
    	KeyMapEntry.leftKeyMaps.clear();
		logger.d(tag, "mIsPartnerExisting = " + partnerExisting);
    	commander.enqueueGetKeyMap(true, partnerExisting);

		logger.d(tag, "doGetGestureStatus-end");
	}

	/**
	 * Ends the running flow with STATUS_CANCEL under the flow's own message id, the reason
	 * prefixed by "CANCEL: "; used when a request is refused before any stage is queued.
	 */
	void cancelFlow(FlowRequest flowObj, String statusString){
		LorvevelBaseMsg obj = new LorvevelBaseMsg();
		obj.setMessageId(flowObj.getMessageId());
		obj.setMsgContent("CANCEL: "+statusString);
		updateResult(LorvevelStatusCode.STATUS_CANCEL, obj);
	}

	/**
	 * Same as cancelFlow but with STATUS_FAIL and a "FAIL: " prefix; used when a device reply is
	 * unsuccessful or inconsistent.
	 */
	void failFlow(FlowRequest flowObj, String statusString){
		LorvevelBaseMsg obj = new LorvevelBaseMsg();
		obj.setMessageId(flowObj.getMessageId());
		obj.setMsgContent("FAIL: "+statusString);
		updateResult(LorvevelStatusCode.STATUS_FAIL, obj);
	}


	/**
	 * Writes a new gesture table. The input is validated, merged with the last table held in
	 * leftKeyMaps and queued as a key-map write; onReloadNv reports the result and commits the
	 * merged table.
	 */
	protected void doSetGestureStatus(FlowRequest flowObj) {

	    logger.d(tag, "doSetGestureStatus-begin");
		// The unchecked cast expects the List<LorvevelGestureSettings> stored by setGestureStatus.
		List<LorvevelGestureSettings> inputGestures = (List<LorvevelGestureSettings>) flowObj.getParams().get(keyGestureList);

		logger.d(tag, "From API: gesture info = "+gestureInfosToString(this.toGestureInfos(inputGestures)));
		logger.d(tag, "Got Before: gesture info = "+gestureInfosToString(KeyMapEntry.leftKeyMaps));
		
		// rightKeyMaps becomes the pending table to write, while leftKeyMaps keeps the last table
		// read or committed.
		KeyMapEntry.rightKeyMaps = this.toGestureInfos(inputGestures);
			
		// Without a partner every id must pass isGestureValidForSide, the parity check for the
		// agent alone; an empty list passes.
		if (partnerExisting == false && !isGestureValidForSide(KeyMapEntry.rightKeyMaps)) {
			String statusString = "SetGestureInfo to partner, but partner does not exist.";
			logger.d(tag, "SetGestureStatus: "+statusString);
			cancelFlow(flowObj, statusString);
			return;  
		}
		// Gesture ids 9 and 10 and action ids 210 and 211 are refused. The first offending entry
		// sets the message and stops the loop.
		String statusString = "";
		for(int i = 0; i< KeyMapEntry.rightKeyMaps.size(); i++){
			if (KeyMapEntry.rightKeyMaps.get(i).getGestureId() == 9 ||
					KeyMapEntry.rightKeyMaps.get(i).getGestureId() == 10) {
				statusString = "AB155x doesn't support gesture (DLONG)";
				break;
			}
			else if (KeyMapEntry.rightKeyMaps.get(i).getActionId() == 210 ||
					KeyMapEntry.rightKeyMaps.get(i).getActionId() == 211) {
				statusString = "AB155x doesn't support gesture action (SHARE_MODE_SWITCH/SHARE_MODE_FOLLOWER_SWITCH)";
				break;
			}
		}
		if (statusString != "") {
			logger.d(tag, "SetGestureStatus: "+statusString);
			cancelFlow(flowObj, statusString);
			return;
		}

		// Entries of leftKeyMaps whose gesture id the request omits are appended, so the whole
		// table is written. For example leftKeyMaps (1,5),(2,6) and input (2,7) give (2,7),(1,5).
		// An empty leftKeyMaps adds nothing, so a fresh read should precede a set.
		for (int i = 0; i< KeyMapEntry.leftKeyMaps.size(); i++) { // combine with the other key map
			boolean b_find = false;
			for (int j = 0; j < inputGestures.size(); j++) {
				if (inputGestures.get(j).getGestureId() == KeyMapEntry.leftKeyMaps.get(i).getGestureId()) {
					b_find = true;
					break;
				}
			}
			if (!b_find) {
				KeyMapEntry.rightKeyMaps.add(KeyMapEntry.leftKeyMaps.get(i));
			}
		}

		logger.d(tag, "To set after Combined: gesture info = "+gestureInfosToString(KeyMapEntry.rightKeyMaps));

		logger.d(tag, "mIsPartnerExisting = " + partnerExisting);
		// onReloadNv completes the flow and commits rightKeyMaps once the reply it acts on
		// succeeds.
		commander.enqueueSetKeyMap(true, partnerExisting);

		logger.d(tag, "doSetGestureStatus-end");
	  
	}

	/**
	 * Formats a list for logging: (1,5),(2,6) gives "<GestureID,ActionID> <1,5> <2,6> ", and a
	 * null or empty list gives "null".
	 */
	String gestureInfosToString(List<GestureInfo> list) {
		String infoString = "";
		if (list == null || list.size() == 0)
			infoString += "null";
		else {
			infoString +="<GestureID,ActionID> ";
			for (GestureInfo info: list) {
				infoString +="<"+info.getGestureId()+","+info.getActionId()+">"+" ";
			}
		}
		return infoString;
	}

	/**
	 * Parity check used when no partner exists: with agentIsRight any odd id fails, otherwise any
	 * even id fails. With agentIsRight, ids 2 and 4 pass and ids 2 and 3 fail; an empty list
	 * returns true.
	 */
	boolean isGestureValidForSide(List<GestureInfo> infos) {
		boolean b_valid = true;
		if (agentIsRight == true) {
			for (int i = 0; i < infos.size(); i++) {
				if (infos.get(i).getGestureId() % 2 == 1) {
					b_valid = false;
					break;
				}
				else
					b_valid = true;
			}
		} else {
			for (int i = 0; i < infos.size(); i++) {
				if (infos.get(i).getGestureId() % 2 == 0) {
					b_valid = false;
					break;
				}
				else
					b_valid = true;
			}
		}

		return b_valid;
	}

	/**
	 * Resets gestures by writing a reduced table built from leftKeyMaps: 255 writes an empty
	 * table, while 253 and 254 drop the ids of one parity and keep the rest. The write completes
	 * in onReloadNv like a set.
	 */
	public void doResetGestureStatus(FlowRequest flowObj) {
		logger.d(tag, "doResetGestureStatus-begin");
		
		int leftOrRightOrAll= (Integer)flowObj.getParams().get(keyResetGesture);

		if (leftOrRightOrAll == 255)
			KeyMapEntry.rightKeyMaps.clear();
		else {
			logger.d(tag, "mIsAgentRight="+agentIsRight);
			// Without a partner, a reset of the parity the agent does not hold is cancelled: 253
			// when agentIsRight is true, 254 when it is false.
			if (partnerExisting == false &&
					((agentIsRight && leftOrRightOrAll == 253) ||
					 (!agentIsRight && leftOrRightOrAll == 254))) {
				String statusString = "ResetGestureInfo to partner, but partner does not exist.";
				logger.d(tag, "flowObj: "+statusString);
				cancelFlow(flowObj, statusString);
				return;
			}

			// Any value other than 254 counts as 253 here. 253 removes odd ids and 254 removes
			// even ones: for ids 1,2,3,4, 253 keeps 2 and 4 and 254 keeps 1 and 3.
			boolean isRight = (leftOrRightOrAll == 254) ? false : true;
			logger.d(tag, "Reset gesture ID = "+leftOrRightOrAll);
			logger.d(tag, "Got Before: gesture info = "+gestureInfosToString(KeyMapEntry.leftKeyMaps));

			List<GestureInfo> gestures =  new ArrayList<>();
			for (int i = 0; i < KeyMapEntry.leftKeyMaps.size(); i++) {
				if (KeyMapEntry.leftKeyMaps.get(i).getGestureId() % 2 != (isRight ? 1 : 0)) {
					gestures.add(KeyMapEntry.leftKeyMaps.get(i));
				}
			}
			KeyMapEntry.rightKeyMaps = gestures;
		}

		logger.d(tag, "To set after Combined: gesture info = "+gestureInfosToString(KeyMapEntry.rightKeyMaps));

		logger.d(tag, "mIsPartnerExisting = " + partnerExisting);
		commander.enqueueSetKeyMap(true, partnerExisting);

		logger.d(tag, "doResetGestureStatus-end");
	}

	/**
	 * Reads the AI index; onVaIndex checks the agent and partner replies and reports it. Earbuds
	 * without a partner cancel instead.
	 */
	public void doGetMultiAiStatus(FlowRequest flowObj) {
		logger.d(tag, "doGetMultiAiStatus-begin");
		
		if(LorvevelSdk.getInstance().getDeviceType() == DeviceType.EARBUDS  && !partnerExisting){
			String msgContent = "Partner is not found.";
			cancelFlow(flowObj, msgContent);
			logger.d(tag, "doGetMultiAiStatus: "+msgContent);
		}
		else {
			commander.enqueueGetVaIndex(true, partnerExisting);
			
		}  
		
		logger.d(tag, "doGetMultiAiStatus-end");  
	}

	public void doSetMultiAiStatus(FlowRequest flowObj) {
		logger.d(tag, "doSetMultiAiStatus-begin");
		
		// Stored before the partner check because onReloadNv reports multiAiIndex rather than a
		// value read from the device.
		multiAiIndex = (int)flowObj.getParams().get(keyMultiAi);
		logger.d(tag, "doSetMultiAiStatus: Ai index = "+multiAiIndex); 

		
		if(LorvevelSdk.getInstance().getDeviceType() == DeviceType.EARBUDS  && !partnerExisting){
			String msgContent = "Partner is not found.";
			cancelFlow(flowObj, msgContent);
			logger.d(tag, "doSetMultiAiStatus: "+msgContent);
		}
		else {
			// Clearing the flag keeps a partner reload from an earlier set from counting toward
			// this one; onReloadNv sets it again when this set's partner reload succeeds.
			multiAiPending = false;
			commander.enqueueSetVaIndex((byte) multiAiIndex, partnerExisting);
		}
		
		
		logger.d(tag, "doSetMultiAiStatus-end");  
	}

	@Override
	public void getRunningOTAInfo(final LorvevelDeviceListener listener) {
		final FlowRequest flowObj = new FlowRequest(FlowType.GET_RUNNING_OTA_INFO, LorvevelMessageID.FOTA_STATUS, listener);
		LorvevelSdk.getInstance().addFlow(flowObj);
	}

	/**
	 * Answered from LorvevelSdk.fotaStatus without querying the device.
	 */
	public void doGetRunningOTAInfo(final FlowRequest flowObj) {
		logger.d(tag, "doGetRunningOTAInfo-begin");
		
		// Although no stage is queued, earbuds without a partner cancel the flow instead of
		// reporting the stored status.
		if(LorvevelSdk.getInstance().getDeviceType() == DeviceType.EARBUDS && !partnerExisting){
			String msgContent = "Partner is not found.";
			cancelFlow(flowObj, msgContent);
			logger.d(tag, "doGetRunningOTAInfo: "+msgContent);
		}
		else {
			LorvevelOTAInfo obj = new LorvevelOTAInfo();
			obj.setFotaStatus(LorvevelSdk.getInstance().fotaStatus);
			LorvevelOTAInfoMsg results = new LorvevelOTAInfoMsg(obj);
			updateResult(LorvevelStatusCode.STATUS_SUCCESS, results);
		}
		
		
		logger.d(tag, "doGetRunningOTAInfo-end");
	}

	@Override
	public void getAncSetting(final LorvevelDeviceListener listener) {
		logger.d(tag, "getAncSetting-begin");
		final FlowRequest flowObj = new FlowRequest(FlowType.GET_ANC_SETTINGS, LorvevelMessageID.ANC_STATUS, listener);
		LorvevelSdk.getInstance().addFlow(flowObj);
		
		logger.d(tag, "getAncSetting-end");
	}
	
	/**
	 * Queues the ANC status read, then the pass-through gain read. onPassThruGain completes the
	 * flow by sending ancSettings, including the filter and ANC gain onParameter stored earlier,
	 * so the gain read stays last.
	 */
	public void doGetAncSettings(final FlowRequest flowObj) {
		logger.d(tag, "doGetAncSettings-begin");
		
		commander.enqueueGetAncStatus();
		commander.enqueueGetPassThruGain();
		
		logger.d(tag, "doGetAncSettings-end");
	}


	@Override
	public void setAncSetting(LorvevelAncSettings newSettings, boolean isSave, LorvevelDeviceListener listener) {
		logger.d(tag, "setAncSetting-begin");
		HashMap<String, Object> params = new HashMap<String, Object>();
		
		// The UI filter index is stored as Integer and the gain as Double; doSetAncSettings and
		// onAncOff unbox them with those types.
		params.put(keyAncPassthruFilter, newSettings.getFilter());
		params.put(keyAncPassthruGain, newSettings.getGain());
		params.put(keyAncSaveOrNot, isSave);
		params.put(keyAncFilterMode, newSettings.getAncMode());

		FlowRequest flowObj = new FlowRequest(FlowType.SET_ANC_SETTINGS, LorvevelMessageID.ANC_STATUS, params, listener);
		LorvevelSdk.getInstance().addFlow(flowObj);

		logger.d(tag, "setAncSetting-end");
	}
	
	/**
	 * Applies a new ANC or pass-through filter. applyAncFilter turns the UI index into the device
	 * filter and updates ancSettings. The device is then either switched off or sent the filter
	 * and mode, followed by the gain.
	 */
	public void doSetAncSettings(final FlowRequest flowObj) {
		logger.d(tag, "doSetAncSettings-begin");

		int filter = (Integer)flowObj.getParams().get(keyAncPassthruFilter);
		double gain = (Double)flowObj.getParams().get(keyAncPassthruGain);
		boolean isSave = (Boolean)flowObj.getParams().get(keyAncSaveOrNot);
		int filterMode = (Integer)flowObj.getParams().get(keyAncFilterMode);
		// Stored before the OFF return so the callbacks see this request's save flag and mode on
		// every path.
		ancSettings.setSaveOrNot(isSave);
		ancSettings.setAncMode(filterMode); 

		// filter index 0 means ANC and pass-through are off
		int filterIndex =	applyAncFilter(filter, gain);
		
		// The OFF path is completed by onAncOff, which reports only when this flow's filter param
		// is 0.
		if (filterIndex == 0) {
			commander.enqueueAncOff();
			return;
		}
		// With isSave, onRaw queues the NV write once the NV read returns, and the result is sent
		// when the write succeeds in onResponseSuccess. Without it, notifySetAncPassThruGain sends it.
		if (isSave) {
			// Queued before the ANC-on and gain stages; the write that onRaw queues after the read
			// returns lands behind them.
			readAncNv();
		}
		commander.enqueueAncOn((byte) filterIndex, (byte) filterMode);
		// The gain is sent as hundredths truncated to a short: 0.5 becomes 50.
		commander.enqueueSetAncPassThruGain((short) (gain*100));

		logger.d(tag, "doSetAncSettings-end");
	}
	
	/**
	 * Queues the NV read for a saving ANC set; onRaw stores the bytes in ancSettings and then
	 * queues the write.
	 */
	protected void readAncNv() {
		logger.d(tag, "readAncNV");
		
		commander.enqueueReadAncNv();
	}

	/**
	 * Writes the record from buildAncData, which needs the bytes onRaw stored, so this is only
	 * called after the read returns. partnerExisting is passed to the write stage, and
	 * onStageResponse reports the flow once WriteDataStage succeeds.
	 */
	protected void saveAncSettingToNv() {
		logger.d(tag, "saveAncSettingToNv");
		byte[] data = buildAncData();     
		 
		commander.enqueueDataWrite(data, partnerExisting, 57740);
	}

	/**
	 * The result is reported by onAncAdaptiveStatus, which builds SEALING_STATUS from a role-0
	 * reply.
	 */
	public void doGetSealingStatus(FlowRequest flowObj) {
		logger.d(tag, "doGetSealingStatus-begin");
		
		commander.enqueueSealingCheck(true);

		logger.d(tag, "doGetSealingStatus-end");
	}

	@Override
	public void getMultiAIStatus(final LorvevelDeviceListener listener) {
		logger.d(tag, "getMultiAIStatus-begin");
		final FlowRequest flowObj = new FlowRequest(FlowType.GET_MULTI_AI_STATUS, LorvevelMessageID.MULTI_AI_STATUS, listener);
		LorvevelSdk.getInstance().addFlow(flowObj);

   		
		logger.d(tag, "getMultiAIStatus-end");
	} 

	@Override
	public void setMultiAIStatus(int index, LorvevelDeviceListener listener) {
		logger.d(tag, "setMultiAIStatus-begin");
		HashMap<String, Object> params = new HashMap<String, Object>();

		params.put(keyMultiAi, index);

		FlowRequest flowObj = new FlowRequest(FlowType.SET_MULTI_AI_STATUS, LorvevelMessageID.MULTI_AI_STATUS, params, listener);
		LorvevelSdk.getInstance().addFlow(flowObj);

		logger.d(tag, "setMultiAIStatus-end");
	}

	/**
	 * leftOrRightOrAll selects what onKeyActions returns: 0xFF for all entries, 254 for even ids,
	 * 253 for odd ids, and any other value for that single gesture id.
	 */
	@Override
	public void getGestureStatus(int leftOrRightOrAll, LorvevelDeviceListener listener) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(keyGesture, leftOrRightOrAll);

		FlowRequest flowObj = new FlowRequest(FlowType.GET_GESTURE_STATUS, LorvevelMessageID.GESTURE_STATUS, params, listener);
		LorvevelSdk.getInstance().addFlow(flowObj);
	}

	@Override
	public void resetGestureStatus(int leftOrRightOrAll, LorvevelDeviceListener listener) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(keyResetGesture, leftOrRightOrAll);

		FlowRequest flowObj = new FlowRequest(FlowType.RESET_GESTURE_STATUS, LorvevelMessageID.GESTURE_STATUS, params, listener);
		LorvevelSdk.getInstance().addFlow(flowObj);
	}

	@Override
	public void setGestureStatus(List<LorvevelGestureSettings> newConfig, LorvevelDeviceListener listener) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(keyGestureList, newConfig);

		FlowRequest flowObj = new FlowRequest(FlowType.SET_GESTURE_STATUS, LorvevelMessageID.GESTURE_STATUS, params, listener);
		LorvevelSdk.getInstance().addFlow(flowObj);
	}

	@Override
	public void getSealingStatus(final LorvevelDeviceListener listener) {
		final FlowRequest flowObj = new FlowRequest(FlowType.GET_SEALING_STATUS, LorvevelMessageID.SEALING_STATUS, listener);
		LorvevelSdk.getInstance().addFlow(flowObj);
	}
	
	@Override
	public void getBatteryInfo(final LorvevelDeviceListener listener) {
		final FlowRequest flowObj = new FlowRequest(FlowType.GET_BATTERY_INFO, LorvevelMessageID.BATTERY_STATUS, listener);
		LorvevelSdk.getInstance().addFlow(flowObj);
	}
	
	@Override
	public void getSmartSwitchStatus(final LorvevelDeviceListener listener) {
		final FlowRequest flowObj = new FlowRequest(FlowType.GET_SMART_SWITCH_STATUS, LorvevelMessageID.SMART_SWITCH_STATUS, listener);
		LorvevelSdk.getInstance().addFlow(flowObj);
	}
	
	@Override
	public void setSmartSwitchStatus(int gameModeSwitch, LorvevelDeviceListener listener) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(keySmartSwitchStatus, gameModeSwitch);

		FlowRequest flowObj = new FlowRequest(FlowType.SET_SMART_SWITCH_STATUS, LorvevelMessageID.SMART_SWITCH_STATUS, params, listener);
		LorvevelSdk.getInstance().addFlow(flowObj);
	}

	/**
	 * Like the other methods that only log "Not Support", this queues no flow, so the listener is
	 * never called.
	 */
	@Override
	public void getTouchStatus(final LorvevelDeviceListener listener) {
		logger.e(tag, "Not Support");
	}

	@Override
	public void setTouchStatus(int status, LorvevelDeviceListener listener) {
		logger.e(tag, "Not Support");
	}

	@Override
	public void getShareModeState(final LorvevelDeviceListener listener) {
		logger.e(tag, "Not Support");
	}

	@Override
	public void setShareMode(byte onOff, LorvevelDeviceListener listener) {
		logger.e(tag, "Not Support");
	}

	/**
	 * The command bytes and response type are stored as byte[] and Byte; doSendCustomCommand casts
	 * them back with those types.
	 */
	@Override
	public void sendCustomCommand(LorvevelCmdSettings settings, final LorvevelDeviceListener listener) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(keySendCustomCmd, settings.getCommand());
		params.put(keyRespCustomType, settings.getRespType());

		FlowRequest flowObj = new FlowRequest(FlowType.SEND_CUSTOM_CMD, LorvevelMessageID.SEND_CUSTOM_CMD, params, listener);
		LorvevelSdk.getInstance().addFlow(flowObj);
	}

@Override
	public void startAncUserTrigger(LorvevelAncUserTriggerSettings settings, LorvevelDeviceListener listener) {
		logger.e(tag, "Not Support");
	}

	@Override
	public void stopAncUserTrigger(LorvevelDeviceListener listener) {
		logger.e(tag, "Not Support");
	}

	@Override
	public void restoreAncUserTriggerCoef(LorvevelDeviceListener listener) {
		logger.e(tag, "Not Support");
	}

	@Override
	public void updateAncUserTriggerCoef(LorvevelAncUserTriggerSettings settings, LorvevelDeviceListener listener) {
		logger.e(tag, "Not Support");
	}

	@Override
	public void getEarCanalCompensationStatus(LorvevelDeviceListener listener) {
		logger.e(tag, "Not Support");
	}

	@Override
	public void setEarCanalCompensationStatus(LorvevelEarCanalCompensationInfo info, LorvevelDeviceListener listener) {
		logger.e(tag, "Not Support");
	}

/**
 * Reads the game-mode state; a state reported through onStatus is shifted by one, so the reply
 * uses the same 1/2 values the set takes.
 */
public void doGetSmartSwitchStatus(FlowRequest flowObj) {
		logger.d(tag, "doGetSmartSwitchStatus-begin");
		
		commander.enqueueGetGameMode();
		
		logger.d(tag, "doGetSmartSwitchStatus-end");  
	}
	
	/**
	 * 1 disables and 2 enables game mode; any other value queues nothing. onGameModeChanged
	 * reports with the same 1/2 encoding.
	 */
	public void doSetSmartSwitchStatus(FlowRequest flowObj) {
		logger.d(tag, "doSetSmartSwitchStatus-begin");

		int gameModeSwitch = (Integer)flowObj.getParams().get(keySmartSwitchStatus);
		if(gameModeSwitch == 1)	
			commander.enqueueSetGameMode(false);
		else if(gameModeSwitch == 2) 
			commander.enqueueSetGameMode(true);
		
		logger.d(tag, "doSetSmartSwitchStatus-end"); 
	}
	
	public void doGetTouchStatus(FlowRequest flowObj) {
		logger.e(tag, "Not Support");
	}
	
	public void doSetTouchStatus(FlowRequest flowObj) {
		logger.e(tag, "Not Support");
	}

	/**
	 * Sends caller-supplied bytes as a raw packet; onCustomResponse completes the flow with the
	 * reply bytes as its content.
	 */
	public void doSendCustomCommand(FlowRequest flowObj) {
		byte[] hexData = (byte[])(flowObj.getParams().get(keySendCustomCmd));
		byte respType = (Byte)(flowObj.getParams().get(keyRespCustomType));
		commander.enqueueRawPacket(hexData, respType);
	}
	
	/**
	 * Queues the agent's battery read, plus the partner's when one is known; onBattery sends the
	 * result once the last expected level arrives.
	 */
	public void doGetBatteryInfo(FlowRequest flowObj) {
		logger.d(tag, "doGetBatteryInfo-begin");
			
		commander.enqueueGetBattery(Role.AGENT.getId());
		if(partnerExisting)
		commander.enqueueGetBattery(Role.PARTNER.getId());
		
		logger.d(tag, "doGetBatteryInfo-end");
	}
	
	@Override
	public void getAutoPlayPauseStatus(final LorvevelDeviceListener listener) {
		logger.d(tag, "getAutoPlayPauseStatus");
		final FlowRequest flowObj = new FlowRequest(FlowType.GET_AUTO_PLAY_PAUSE_STATUS, LorvevelMessageID.AUTO_PAUSE, listener);
		LorvevelSdk.getInstance().addFlow(flowObj);
	}

	@Override
	public void setAutoPlayPauseStatus(boolean enableOrNot, LorvevelDeviceListener listener) {
		logger.d(tag,"setAutoPlayPauseStatus: enableOrNot="+enableOrNot);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(keyAutoPauseOnOff, enableOrNot);

		FlowRequest flowObj = new FlowRequest(FlowType.SET_AUTO_PLAY_PAUSE_STATUS, LorvevelMessageID.AUTO_PAUSE, params, listener);
		LorvevelSdk.getInstance().addFlow(flowObj);
	}

	@Override
	public void getAutoPowerOffStatus(final LorvevelDeviceListener listener) {
		logger.e(tag, "Not Support");
	}

	@Override
	public void setAutoPowerOffStatus(int status, LorvevelDeviceListener listener) {
		logger.e(tag, "Not Support");
	}

	public void doGetAutoPlayPauseStatus(FlowRequest flowObj) {
		logger.d(tag, "doGetAutoPlayPauseStatus-begin");
		
		commander.enqueueGetAutoPlayPause();
		
		logger.d(tag, "doGetAutoPlayPauseStatus-end");  
	}
		
	public void doSetAutoPlayPauseStatus(FlowRequest flowObj) {
		logger.d(tag, "doSetAutoPlayPauseStatus-begin");

		boolean enable = (Boolean) flowObj.getParams().get(keyAutoPauseOnOff);
		
		commander.enqueueSetAutoPlayPause(enable);
		
		logger.d(tag, "doSetAutoPlayPauseStatus-end"); 
	}


	/**
	 * onSdkVersion completes the flow with the version string as SDK_INFO.
	 */
	public void doGetSdkVersion() {
		logger.d(tag, "doGetSdkVersion-begin");
		
		commander.enqueueGetSdkVersion();
		
		logger.d(tag, "doGetSdkVersion-end");
	}

	@Override
	public void getEnvironmentDetectionInfo(LorvevelDeviceListener listener) {
		logger.e(tag, "Not Support");
	}

	@Override
	public void getEnvironmentDetectionStatus(LorvevelDeviceListener listener) {
		logger.e(tag, "Not Support");
	}

	@Override
	public void setEnvironmentDetectionStatus(int block, LorvevelDeviceListener listener) {
		logger.e(tag, "Not Support");
	}

	@Override
	public void getUserUnawareStatus(LorvevelDeviceListener listener) {
		logger.e(tag, "Not Support");
	}

	@Override
	public void setUserUnawareStatus(int status, LorvevelDeviceListener listener) {
		logger.e(tag, "Not Support");
	}
	
	public MmiStageManager getCommander() {
		return commander;
	}
	

	/**
	 * Builds the 6-byte ANC NV record: a flag byte derived from the byte read by onRaw, the device
	 * filter, then the ANC gain and pass-through gain as two-byte hundredths.
	 */
	protected byte[] buildAncData(){
		int ancPassthruFilter = ancSettings.getAncPassthruFilter();
		double ancGain = ancSettings.getAncGain();
		double passthruGain = ancSettings.getPassthruGain();
		byte[] ancData = ancSettings.getAncData();
		
		byte[] nvData = new byte[6];

		// Byte 0 keeps the other bits of the first byte read and sets or clears bit 0: a read 0x10
		// with filter 3 gives 0x11, and with filter 0 gives 0x10. ancData must hold at least one
		// byte, which is why the read precedes the write.
		if(ancPassthruFilter!=0)
			nvData[0] = (byte) (ancData[0] | 0x01);  // set bit 0 while a filter is active
		else 
			nvData[0] = (byte) (ancData[0] & 0xfe);
		
		nvData[1] = (byte) ancPassthruFilter;
		 
		// Each gain is stored as hundredths in two bytes, in HexUtils.shortToBytes order: an ANC
		// gain of 1.25 becomes 125.
		byte[] ancGainBytes = HexUtils.shortToBytes((short)(ancGain*100));
		nvData[2] = ancGainBytes[0];
		nvData[3] = ancGainBytes[1];
		
		byte[] ptmGainBytes = HexUtils.shortToBytes((short)(passthruGain*100));
		nvData[4] = ptmGainBytes[0];
		nvData[5] = ptmGainBytes[1];
		
		return nvData;
	}
	
	
	/**
	 * Converts the device filter number in ancSettings to a UI_ANC_FILTER ordinal: 0 gives OFF, 1
	 * to 4 give ANC1 to ANC4, and 5 to 7 give PassThrough1 to PassThrough3. Any other number gives
	 * 0.
	 */
	protected int getUiAncFilterIndex(){
		int uiAncFilterIndex =0;
		int ancPassthruFilter = ancSettings.getAncPassthruFilter();
		
		switch(ancPassthruFilter){
		case 0:
			uiAncFilterIndex = LorvevelAncSettings.UI_ANC_FILTER.OFF.ordinal();
			break;				
		case 1:
			uiAncFilterIndex = LorvevelAncSettings.UI_ANC_FILTER.ANC1.ordinal();
			break;
		case 2:
			uiAncFilterIndex = LorvevelAncSettings.UI_ANC_FILTER.ANC2.ordinal();
			break;
		case 3:
			uiAncFilterIndex = LorvevelAncSettings.UI_ANC_FILTER.ANC3.ordinal();
			break;
		case 4:
			uiAncFilterIndex = LorvevelAncSettings.UI_ANC_FILTER.ANC4.ordinal();
			break;
		case 5:
			uiAncFilterIndex = LorvevelAncSettings.UI_ANC_FILTER.PassThrough1.ordinal();
			break;
		case 6:
			uiAncFilterIndex = LorvevelAncSettings.UI_ANC_FILTER.PassThrough2.ordinal();
			break;
		case 7:
			uiAncFilterIndex = LorvevelAncSettings.UI_ANC_FILTER.PassThrough3.ordinal();
			break;
		}
		return uiAncFilterIndex;
	}
	
	/**
	 * Reverses getUiAncFilterIndex and updates ancSettings. The given gain becomes the ANC gain
	 * for ANC1 to ANC4 or the pass-through gain for PassThrough1 to PassThrough3, and the other
	 * gain keeps its stored value. The device filter is returned: PassThrough2 with 0.5 sets the
	 * pass-through gain to 0.5 and returns 6. Any other enum value returns 0 and leaves both gains
	 * unchanged.
	 */
	protected int applyAncFilter(int uiAncFilterIndex, double toSetGain){
		double ancGain = ancSettings.getAncGain(); 
		double ptmGain = ancSettings.getPassthruGain();
		int ancPassthruFilter = 0;
		
		// An index outside the enum's range throws ArrayIndexOutOfBoundsException here.
		switch(UI_ANC_FILTER.values()[uiAncFilterIndex]){
		case ANC1:
			ancGain = toSetGain;
			ancPassthruFilter = 1;
			break;
		case ANC2:
			ancGain = toSetGain;
			ancPassthruFilter = 2;
			break;
		case ANC3:
			ancGain = toSetGain;
			ancPassthruFilter = 3;
			break;
		case ANC4:
			ancGain = toSetGain;
			ancPassthruFilter = 4;
			break;
		case PassThrough1:
			ptmGain = toSetGain;
			ancPassthruFilter = 5;
			break;
		case PassThrough2:
			ptmGain = toSetGain;
			ancPassthruFilter = 6;
			break;
		case PassThrough3:
			ptmGain = toSetGain;
			ancPassthruFilter = 7;
			break;
		}

		// All five fields are written even for OFF, so later reports carry the requested gain and
		// UI filter.
		ancSettings.setAncGain(ancGain);
		ancSettings.setPassthruGain(ptmGain);
		ancSettings.setAncPassthruFilter(ancPassthruFilter);
		ancSettings.setGain(toSetGain);
		ancSettings.setFilter(uiAncFilterIndex);
		
		return ancPassthruFilter;
	}

	/**
	 * Builds a new list in the same order, copying only the gesture and action ids.
	 */
	List<LorvevelGestureSettings>  toGestureSettings(List<GestureInfo> infos) {
		List<LorvevelGestureSettings> gestures = new ArrayList<>();
		for (int i=0; i<infos.size(); i++) {
			gestures.add(new LorvevelGestureSettings(infos.get(i).getGestureId(), infos.get(i).getActionId()));
		}
		return gestures;
	}

	/**
	 * Same copy as toGestureSettings in the other direction; a null list throws.
	 */
	List<GestureInfo>  toGestureInfos(List<LorvevelGestureSettings> infos) {
		List<GestureInfo> gestures = new ArrayList<>();
		for (int i=0; i<infos.size(); i++) {
			gestures.add(new GestureInfo(infos.get(i).getGestureId(), infos.get(i).getActionId()));
		}
		return gestures;
	}

	/**
	 * Completes flows whose success is signalled by a finished stage rather than a data callback,
	 * matching on the stage's simple class name. Which device-name stage counts depends on
	 * partnerExisting, matching the choice made in doSetDeviceName. Other stage names are ignored.
	 */
	@Override
	public void onStageResponse(final String stageName) {
		if(LorvevelSdk.runningFlow == null){
			logger.d(tag, "mRunningFlow == null");  
			return;
		}
		if(stageName.equals(FindMeStage.class.getSimpleName())){
			logger.d(tag, "OnRespSuccess - MmiStageFindMe"); 
			LorvevelMyBudsMsg results;

			LorvevelMyBudsInfo obj = new LorvevelMyBudsInfo();
			if(LorvevelSdk.runningFlow!=null){
				// The cached fields change only here, so a failed set leaves doGetFindMyBuds
				// reporting the previous values.
				targetDeviceChannel = (Integer)LorvevelSdk.runningFlow.getParams().get(keyDeviceChannel);
				behavior = (Integer)LorvevelSdk.runningFlow.getParams().get(keyBehavior);
				obj.setTargetDeviceChannel(targetDeviceChannel);
				obj.setBehavior(behavior);
			}
			results = new LorvevelMyBudsMsg(obj);
			updateResult(LorvevelStatusCode.STATUS_SUCCESS, results);
		}
		else if(partnerExisting==false&& stageName.equals(SetDeviceNameStage.class.getSimpleName())){
			logger.d(tag, "OnRespSuccess - SetClassicDeviceName"); 
			LorvevelBaseMsg results = new LorvevelBaseMsg();
			results.setMessageId(LorvevelMessageID.DEVICE_NAME);
			if(LorvevelSdk.runningFlow!=null)
				results.setMsgContent((String)LorvevelSdk.runningFlow.getParams().get(keyDeviceName));
			updateResult(LorvevelStatusCode.STATUS_SUCCESS, results);
		} 
		else if(partnerExisting&& stageName.equals(SetDeviceNameRelayStage.class.getSimpleName())){
			logger.d(tag, "OnRespSuccess - SetClassicDeviceNameRelay"); 
			LorvevelBaseMsg results = new LorvevelBaseMsg();
			results.setMessageId(LorvevelMessageID.DEVICE_NAME);
			if(LorvevelSdk.runningFlow!=null)
				results.setMsgContent((String)LorvevelSdk.runningFlow.getParams().get(keyDeviceName));
			updateResult(LorvevelStatusCode.STATUS_SUCCESS, results);
		} 
		else if(stageName.equals(WriteDataStage.class.getSimpleName())){        
			logger.d(tag, "OnRespSuccess - MmiStage_WriteNV"); 
			// A write finishing during SET_ANC_SETTINGS completes the saving path; writes during
			// other flows report nothing here.
			if(LorvevelSdk.runningFlow.getFlowType()==FlowType.SET_ANC_SETTINGS){
				LinkedList<LorvevelAncSettings> info= new LinkedList<LorvevelAncSettings>();
				info.add(ancSettings);
				LorvevelAncStatusMsg results = new LorvevelAncStatusMsg(info);
				updateResult(LorvevelStatusCode.STATUS_SUCCESS, results);
			}
		}  
	}


	/**
	 * Ends the running flow with STATUS_TIMEOUT and a "TIMEOUT: " message naming the flow type.
	 */
	@Override
	public void onResponseTimeout() {  
		if(LorvevelSdk.runningFlow == null){
			logger.d(tag, "mRunningFlow == null");  
			return;
		}
		LorvevelBaseMsg obj = null;
		if(LorvevelSdk.runningFlow!=null){
			logger.d(tag, "onResponseTimeout: "+LorvevelSdk.runningFlow.getFlowType());  
			obj =new LorvevelBaseMsg();
			obj.setMessageId(LorvevelSdk.runningFlow.getMessageId()); 
			obj.setMsgContent("TIMEOUT: "+LorvevelSdk.runningFlow.getFlowType());  
		}
		updateResult(LorvevelStatusCode.STATUS_TIMEOUT, obj);
	}
	
	/**
	 * Ends the running flow with STATUS_FAIL and a "FAIL: " message naming the stage that stopped.
	 */
	@Override
	public void onStopped(String stageName) {	
		logger.d(tag, "onStopped: "+stageName); 
		if(LorvevelSdk.runningFlow == null){
			logger.d(tag, "mRunningFlow == null");  
			return;
		}
		LorvevelBaseMsg obj = null;
		if(LorvevelSdk.runningFlow!=null){
			logger.d(tag, "onStopped: "+LorvevelSdk.runningFlow.getFlowType());  
			obj =new LorvevelBaseMsg(); 
			obj.setMessageId(LorvevelSdk.runningFlow.getMessageId());  
			obj.setMsgContent("FAIL: "+stageName);  
		}
		updateResult(LorvevelStatusCode.STATUS_FAIL, obj);
	}
	
	/**
	 * Collects battery levels into the device records and completes GET_BATTERY_INFO when the
	 * reply it waits for arrives.
	 */
	@Override
	public void onBattery(byte role, byte level) {
		logger.d(tag, "OnBattery: role= "+role+", level= "+level); 
		if(LorvevelSdk.runningFlow == null){
			logger.d(tag, "mRunningFlow == null");  
			return;
		}    
		// true once the last expected battery report has arrived
		boolean result = false;
		
		
		// With a partner, an agent report only stores its level, and the partner report then
		// completes with both. With none, the agent report completes at once with the partner
		// shown as -1. A role matching neither is stored as the partner level but completes
		// nothing.
		if(role==Role.AGENT.getId()){
			if(partnerExisting==false)
				result = true;
		}
		else if(role==Role.PARTNER.getId())
			result = true;
		else   
			result = false; 
		
		if(role == Role.AGENT.getId()){
			agentDevice.setBatteryInfo(level);
			if(result)
				partnerDevice.setBatteryInfo(-1);
			
		}
		else {
			partnerDevice.setBatteryInfo(level);
		}
		 
			
		// Only GET_BATTERY_INFO flows are completed here; a report during another flow just
		// updates the records.
		if(result && LorvevelSdk.runningFlow.getFlowType()==FlowType.GET_BATTERY_INFO){
			LorvevelBatteryInfo info = new LorvevelBatteryInfo();
			info.setMasterLevel(agentDevice.getBatteryInfo());
			info.setSlaveLevel(partnerDevice.getBatteryInfo());

			LorvevelBaseMsg results = new LorvevelBaseMsg();
			results.setMessageId(LorvevelMessageID.BATTERY_STATUS);
			results.setMsgContent(info);
			updateResult(LorvevelStatusCode.STATUS_SUCCESS, results);
		}
	}  


	/**
	 * Only keeps the reported status; no result is sent, so an ANC set completes through the gain
	 * or write callbacks.
	 */
	@Override
	public void onAncOn(byte adaptiveStatus) {
		this.adaptiveStatus = adaptiveStatus;
		if(LorvevelSdk.runningFlow == null)
			logger.d(tag, "mRunningFlow == null");
	}


	@Override
	public void onEcho(byte adaptiveStatus) {
		this.adaptiveStatus = adaptiveStatus;
		if(LorvevelSdk.runningFlow == null)
			logger.d(tag, "mRunningFlow == null");
	}
	
	/**
	 * Completes the OFF path of an ANC set. The flow's filter param is unboxed as Integer, and
	 * nothing is reported unless it is 0.
	 */
	@Override
	public void onAncOff(byte status) {
		if(LorvevelSdk.runningFlow == null){
			logger.d(tag, "mRunningFlow == null");  
			return;
		}
		int anc = (Integer)LorvevelSdk.runningFlow.getParams().get(keyAncPassthruFilter);
		if(anc==0){
			LinkedList<LorvevelAncSettings> info= new LinkedList<LorvevelAncSettings>();
			info.add(ancSettings);
			LorvevelAncStatusMsg results = new LorvevelAncStatusMsg(info);
			updateResult(LorvevelStatusCode.STATUS_SUCCESS, results);
		}
	}
	 

	/**
	 * Handles the sealing reply. A nonzero status fails the flow. For role 0, a 3-byte payload
	 * starting with 0x01 becomes a SEALING_STATUS result, with data[1] and data[2] assigned to
	 * right and left by agentIsRight. Role-0 data of another shape and nonzero roles report
	 * nothing; null data fails.
	 */
	@Override
	public void onAncAdaptiveStatus(byte role, byte status, byte[] data, Role partnerOption) {
		logger.d(tag, "OnAncAdaptiveStatus");
		if(LorvevelSdk.runningFlow == null){
			logger.d(tag, "mRunningFlow == null");  
			return;
		}
		if(status!=0){
			String statusString = "Status is wrong: "+status;
			logger.d(tag, "OnAncAdaptiveStatus: "+statusString);  
			failFlow(LorvevelSdk.runningFlow, statusString);
			return;
		}
		else if(role==0){
			if(data != null){
				// With agentIsRight and data 01 05 07 the result is right 5, left 7; with
				// agentIsRight false it is left 5, right 7.
				if(data[0]==0x01 && data.length==3 ){
					LorvevelSealingInfo info = new LorvevelSealingInfo();
					if(agentIsRight){
						if(data[1]!=0)
							info.setRightSealing(data[1]);
						else 
							info.setRightSealing(0);
						if(data[2]!=0)
							info.setLeftSealing(data[2]);
						else 
							info.setLeftSealing(0);
					}
					else {
						if(data[1]!=0)
							info.setLeftSealing(data[1]);
						else 
							info.setLeftSealing(0);
						if(data[2]!=0)
							info.setRightSealing(data[2]);
						else 
							info.setRightSealing(0);
					}

					LorvevelBaseMsg results = new LorvevelBaseMsg();
					results.setMessageId(LorvevelMessageID.SEALING_STATUS);
					results.setMsgContent(info);
					updateResult(LorvevelStatusCode.STATUS_SUCCESS, results);
				}
			}
			else {
				String statusString = "Response data is invalid.";
				logger.d(tag, "OnAncAdaptiveStatus: "+statusString);
				failFlow(LorvevelSdk.runningFlow, statusString);
			}
		}
	}
	
	/**
	 * Stores the side and copies it into the SDK's flowActive field even with no running flow. The
	 * stereo channels are assigned only while a flow runs: agent right and partner left when true,
	 * the reverse when false.
	 */
	@Override
	public void onAgentIsRight(boolean isAgentRight) {
		logger.d(tag, "notifyAgentIsRight: "+isAgentRight); 
		this.agentIsRight = isAgentRight;
		LorvevelSdk.getInstance().flowActive = isAgentRight;
		
		if(LorvevelSdk.runningFlow == null){
			logger.d(tag, "mRunningFlow == null");  
			return;
		}      
		if(isAgentRight==true){
			agentDevice.setChannel(AudioChannel.STEREO_RIGHT);
			partnerDevice.setChannel(AudioChannel.STEREO_LEFT);
		}
		else {
			agentDevice.setChannel(AudioChannel.STEREO_LEFT);
			partnerDevice.setChannel(AudioChannel.STEREO_RIGHT);
		}
	}
	
	/**
	 * Updates partnerExisting and the SDK's twsConnected at once, so later flows queue partner
	 * stages. Only a running GET_TWS_CONNECT_STATUS flow is completed with the new value.
	 */
	@Override
	public void onPartnerExisting(boolean isPartnerExist) {
		logger.d(tag, "notifyPartnerIsExisting"); 
		this.partnerExisting = isPartnerExist;
		LorvevelSdk.getInstance().twsConnected = this.partnerExisting;
		if(LorvevelSdk.runningFlow == null){
			logger.d(tag, "mRunningFlow == null");  
			return;
		}   
		if(LorvevelSdk.runningFlow !=null && LorvevelSdk.runningFlow.getFlowType()==FlowType.GET_TWS_CONNECT_STATUS){
			LorvevelBaseMsg results = new LorvevelBaseMsg();
			results.setMessageId(LorvevelMessageID.TWS_STATUS);   
			results.setMsgContent(this.partnerExisting);  
			updateResult(LorvevelStatusCode.STATUS_SUCCESS, results);
		}
	} 
	
	/**
	 * Stores the device filter and the ANC gain, which arrives in hundredths (150 becomes 1.5).
	 * Sends nothing itself; onPassThruGain reports the combined settings.
	 */
	@Override
	public void onParameter(byte index, short gain) {
		logger.d(tag, "notifyAncStatus");
		if(LorvevelSdk.runningFlow == null){
			logger.d(tag, "mRunningFlow == null");  
			return;
		}
		ancSettings.setAncGain(gain/100.0);
		ancSettings.setAncPassthruFilter(index);
	}
	
	/**
	 * Reports statusCode+1 under SMART_SWITCH_STATUS, the 1/2 encoding doSetSmartSwitchStatus
	 * takes: 0 becomes 1 and 1 becomes 2.
	 */
	@Override
	public void onStatus(byte statusCode) {
		logger.d(tag, "notifyGameModeState");
		if(LorvevelSdk.runningFlow == null){
			logger.d(tag, "mRunningFlow == null");
			return;
		}
		LorvevelBaseMsg results = new LorvevelBaseMsg();
		results.setMessageId(LorvevelMessageID.SMART_SWITCH_STATUS);
		results.setMsgContent(statusCode+1);
		updateResult(LorvevelStatusCode.STATUS_SUCCESS, results);
	}
	
	/**
	 * Completes the ANC read. It stores the pass-through gain (80 becomes 0.8), converts the
	 * stored device filter to its UI index, and takes the reported gain from queryGain for that
	 * index before sending ancSettings.
	 */
	@Override
	public void onPassThruGain(short gain) {
		logger.d(tag, "notifyGetPassThruGain");
		if(LorvevelSdk.runningFlow == null){
			logger.d(tag, "mRunningFlow == null");
			return;
		}
		ancSettings.setPassthruGain(gain/100.0);

			int filterIndex = getUiAncFilterIndex();
			double fixedOnGain = ancSettings.queryGain(filterIndex);
			ancSettings.setFilter(filterIndex);
			ancSettings.setGain(fixedOnGain);

			LinkedList<LorvevelAncSettings> info= new LinkedList<LorvevelAncSettings>();
			info.add(ancSettings);
			LorvevelAncStatusMsg results = new LorvevelAncStatusMsg(info);
			updateResult(LorvevelStatusCode.STATUS_SUCCESS, results);
	}

	
	/**
	 * Completes a non-saving ANC set once the gain is applied; a saving set waits for the NV write
	 * in onStageResponse instead.
	 */
	@Override
	public void onAncPassThruGainSet(short gain) {
		logger.d(tag, "notifySetAncPassThruGain");
		if(LorvevelSdk.runningFlow == null){
			logger.d(tag, "mRunningFlow == null");  
			return;
		}
		if(!ancSettings.getSaveOrNot()){
			LinkedList<LorvevelAncSettings> info= new LinkedList<LorvevelAncSettings>();
			info.add(ancSettings);
			LorvevelAncStatusMsg results = new LorvevelAncStatusMsg(info);
			updateResult(LorvevelStatusCode.STATUS_SUCCESS, results);
		}
	}
	

	@Override
	public void onRaw(byte[] datain) {
		if(LorvevelSdk.runningFlow == null){
			logger.d(tag, "mRunningFlow == null");  
			return;
		}
		// Stored before the check so buildAncData, called through saveAncSettingToNv, reads this
		// data.
		ancSettings.setAncData(datain);		
		// The NV read of a saving ANC set has returned: its record is built from the data read.
		if(LorvevelSdk.runningFlow.getFlowType()==FlowType.SET_ANC_SETTINGS && ancSettings.getSaveOrNot())
			saveAncSettingToNv();
	}
	
	
	/**
	 * Handles device notifications by module id and pushes each through updateGlobalResult,
	 * whether or not a flow is running; unknown ids are ignored.
	 */
	@Override
	public void onIntPair(int notifyId, int value) { 
		logger.d(tag, "notifyUpdateDeviceStatus");
		if(notifyId == LorvevelNotifyModuleId.NOTIFY_ANC_STATUS.getValue()){
			// The new filter also goes into ancSettings, so later reads and NV records start from
			// it.
			ancSettings.setAncPassthruFilter(value);
			int filterIndex = getUiAncFilterIndex();

			LinkedList<LorvevelAncSettings> info= new LinkedList<LorvevelAncSettings>();
			LorvevelAncSettings setting = new LorvevelAncSettings();
			setting.setFilter(filterIndex);
			// A fresh settings object carries the UI filter and the gain of its group: the stored
			// ANC gain for ANC1 to ANC4, the pass-through gain for PassThrough1 to PassThrough3,
			// and 0.0 otherwise.
			if(filterIndex == UI_ANC_FILTER.ANC1.ordinal()||
					filterIndex == UI_ANC_FILTER.ANC2.ordinal()||
					filterIndex == UI_ANC_FILTER.ANC3.ordinal()||
					filterIndex == UI_ANC_FILTER.ANC4.ordinal()
				)
				setting.setGain(ancSettings.getAncGain());
			else if(filterIndex == UI_ANC_FILTER.PassThrough1.ordinal()||
					filterIndex == UI_ANC_FILTER.PassThrough2.ordinal()||
					filterIndex == UI_ANC_FILTER.PassThrough3.ordinal())
				setting.setGain(ancSettings.getPassthruGain());
			else 
				setting.setGain(0.0);
			info.add(setting);
			LorvevelAncStatusMsg results = new LorvevelAncStatusMsg(info);
			updateGlobalResult(LorvevelStatusCode.STATUS_SUCCESS, results);
		}
		else if(notifyId == LorvevelNotifyModuleId.NOTIFY_AGENT_BATTERY.getValue()){
			// Each battery notice fills only its own level and sets the other two to -1.
			LorvevelBatteryInfo info = new LorvevelBatteryInfo();
			info.setMasterLevel(value);
			info.setSlaveLevel(-1);
			info.setBoxLevel(-1);

			LorvevelBaseMsg results = new LorvevelBaseMsg();
			results.setMessageId(LorvevelMessageID.BATTERY_STATUS);
			results.setMsgContent(info);
			updateGlobalResult(LorvevelStatusCode.STATUS_SUCCESS, results);
		}
		else if(notifyId == LorvevelNotifyModuleId.NOTIFY_PARTNER_BATTERY.getValue()){
			LorvevelBatteryInfo info = new LorvevelBatteryInfo();
			info.setMasterLevel(-1);
			info.setSlaveLevel(value);
			info.setBoxLevel(-1);

			LorvevelBaseMsg results = new LorvevelBaseMsg();
			results.setMessageId(LorvevelMessageID.BATTERY_STATUS);
			results.setMsgContent(info);
			updateGlobalResult(LorvevelStatusCode.STATUS_SUCCESS, results);
		}
		else if(notifyId == LorvevelNotifyModuleId.NOTIFY_BOX_BATTERY.getValue()){
			LorvevelBatteryInfo info = new LorvevelBatteryInfo();
			info.setMasterLevel(-1);
			info.setSlaveLevel(-1);
			info.setBoxLevel(value);

			LorvevelBaseMsg results = new LorvevelBaseMsg();
			results.setMessageId(LorvevelMessageID.BATTERY_STATUS);
			results.setMsgContent(info);
			updateGlobalResult(LorvevelStatusCode.STATUS_SUCCESS, results);
		}
		else if(notifyId == LorvevelNotifyModuleId.NOTIFY_AWS_STATE.getValue()){
			// Any nonzero value means connected. updateGlobalResult sets partnerExisting and
			// twsConnected from this TWS_STATUS before pushing it.
			boolean b_result = value != 0 ? true : false;

			LorvevelBaseMsg results = new LorvevelBaseMsg();
			results.setMessageId(LorvevelMessageID.TWS_STATUS);
			results.setMsgContent(b_result);

			updateGlobalResult(LorvevelStatusCode.STATUS_SUCCESS, results);

			// A GET_TWS_CONNECT_STATUS flow with no listener is then queued, so side and partner
			// state are read again from the device.
			getTwsConnectStatus(null);
		}
		else if(notifyId == LorvevelNotifyModuleId.NOTIFY_TOUCH_STATE.getValue()){
			LorvevelBaseMsg results = new LorvevelBaseMsg();
			results.setMessageId(LorvevelMessageID.TOUCH_STATUS);
			results.setMsgContent(value);

			updateGlobalResult(LorvevelStatusCode.STATUS_SUCCESS, results);
		}
	}

	@Override
	public void onEvent(byte shareModeState) {}

	/**
	 * Reports enabled as 2 and disabled as 1, the encoding doSetSmartSwitchStatus takes.
	 */
	@Override
	public void onGameModeChanged(boolean isEnable) {
		logger.d(tag, "onGameModeStateChanged");
		if(LorvevelSdk.runningFlow == null){
			logger.d(tag, "mRunningFlow == null");
			return;
		}
		LorvevelBaseMsg results = new LorvevelBaseMsg();
		results.setMessageId(LorvevelMessageID.SMART_SWITCH_STATUS);
		results.setMsgContent(isEnable ? 2 : 1);
		updateResult(LorvevelStatusCode.STATUS_SUCCESS, results);
	}

	/**
	 * Reports the auto play/pause state to the running flow: 0xFF fails with no content, 0 reports
	 * false and other values true. updateResult dispatches nothing when no flow is running.
	 */
	@Override
	public void onIrChanged(byte statusCode) {
		LorvevelBaseMsg results = new LorvevelBaseMsg();
		results.setMessageId(LorvevelMessageID.AUTO_PAUSE);
		if (statusCode == (byte)0xFF) {
			updateResult(LorvevelStatusCode.STATUS_FAIL, results);
		}
		else {
			boolean b_result = statusCode != 0 ? true : false;
			results.setMsgContent(b_result);
			updateResult(LorvevelStatusCode.STATUS_SUCCESS, results);
		}
	}

	public void updateShareModeState(byte shareModeState) {}

	@Override
	public void onCustomResponse(byte[] data) {
		LorvevelBaseMsg results = new LorvevelBaseMsg();
		results.setMessageId(LorvevelMessageID.SEND_CUSTOM_CMD);
		results.setMsgContent(data);
		updateResult(LorvevelStatusCode.STATUS_SUCCESS, results);
	}
	
	/**
	 * Checks the AI index replies. With no partner the agent's reply decides; with a partner the
	 * agent's index is kept and the partner's reply decides by comparing the two.
	 */
	@Override
	public void onVaIndex(byte role, boolean isSuccess, byte aiId) {
		logger.d(tag, "notifyGetVaIndex");
		if(LorvevelSdk.runningFlow == null){
			logger.d(tag, "mRunningFlow == null");
			return;
		}

		if(role==Role.AGENT.getId()){
			if(isSuccess == false){
				// Agent read failed: the flow fails only when no partner exists.
				String statusString = "Agent doesn't exist AI setting.";
				logger.d(tag, "notifyGetVaIndex: "+statusString);
				if (partnerExisting == false) {
					failFlow(LorvevelSdk.runningFlow, statusString);
					return;
				}
			}
			// Only the agent exists, report its setting.
			if (partnerExisting == false)
			{
				LorvevelBaseMsg results = new LorvevelBaseMsg();
				results.setMessageId(LorvevelMessageID.MULTI_AI_STATUS);
				results.setMsgContent((int)aiId);
				updateResult(LorvevelStatusCode.STATUS_SUCCESS, results);
			}

			// Save the Agent AI settings for checking the result between Agent and Partner.
			agentAiSetting = aiId;
       	}
		else if(role==Role.PARTNER.getId()){
			// The partner reply is compared with agentIsSetting as it stands, so the agent's reply
			// must arrive first: agent 2 and partner 2 report 2, agent 2 and partner 3 fail.
			if (isSuccess == false) {
				String statusString = "Partner doesn't exist AI setting.";
				logger.d(tag, "notifyGetVaIndex: "+statusString);
				failFlow(LorvevelSdk.runningFlow, statusString);
			} else if(aiId == agentAiSetting){
				LorvevelBaseMsg results = new LorvevelBaseMsg();
				results.setMessageId(LorvevelMessageID.MULTI_AI_STATUS);
				results.setMsgContent((int)aiId);
				updateResult(LorvevelStatusCode.STATUS_SUCCESS, results);
			} else {
				String statusString = "Agent and Partner have the different AI setting.";
				logger.d(tag, "notifyGetVaIndex: "+statusString);
				failFlow(LorvevelSdk.runningFlow, statusString);
			}
		}
	}

	/**
	 * Only logs; a multi-AI set is completed by onReloadNv.
	 */
	@Override
	public void onVaIndexSet(byte role, boolean isSuccess) {
		logger.d(tag, "notifySetVaIndex");
		if(LorvevelSdk.runningFlow == null){
			logger.d(tag, "mRunningFlow == null");
		}


	}
	
	/**
	 * Filters the key map read for GET_GESTURE_STATUS by the flow's selector and completes the
	 * flow; replies during other flows are ignored.
	 */
	@Override
	public void onKeyActions(byte role, boolean isSuccess, List<GestureInfo> keyMaps) {
		logger.d(tag, "notifyGetKeyMap");
		if(LorvevelSdk.runningFlow == null){
			logger.d(tag, "mRunningFlow == null");  
			return;
		} 
		
		if(LorvevelSdk.runningFlow !=null && LorvevelSdk.runningFlow.getFlowType()==FlowType.GET_GESTURE_STATUS){

			// isPartner marks the reply to act on: the agent's when no partner exists, otherwise
			// the partner's. Agent replies while a partner exists are ignored, and only the
			// acted-on reply's success is checked.
			boolean isPartner = false;
			if (role==Role.AGENT.getId()) {
				isPartner = partnerExisting ? false:true;
			} else if (role==Role.PARTNER.getId()) {
				isPartner = true;
			}

			if (isPartner == true) {
				if(isSuccess!=true) {	// only check partner status
					String statusString = "GetGestureInfo has wrong status = "+isSuccess;
					logger.d(tag, "notifyGetGestureInfo: "+statusString);
					failFlow(LorvevelSdk.runningFlow, statusString);
					return;
				}
			}

			// The selector is applied to leftKeyMaps, which doGetGestureStatus emptied before the
			// read.
			int leftOrRightOrAll = (Integer)LorvevelSdk.runningFlow.getParams().get(keyGesture);
			List<GestureInfo> outputGestures = new ArrayList<GestureInfo>();
			// 0xFF returns every entry except ids 9 and 10 and succeeds even when that leaves the
			// list empty.
			if(leftOrRightOrAll == 0xFF) {
				if (isPartner == true) {
					for (int i = 0; i < KeyMapEntry.leftKeyMaps.size(); i++) {
						if (KeyMapEntry.leftKeyMaps.get(i).getGestureId() == 9 ||
								KeyMapEntry.leftKeyMaps.get(i).getGestureId() == 10)
							continue;
						else
							outputGestures.add(KeyMapEntry.leftKeyMaps.get(i));
					}
					logger.d(tag, "GetGestureInfo: return all gesture info = "+gestureInfosToString(outputGestures));
					LorvevelGestureMsg gesturesMsg = new LorvevelGestureMsg(this.toGestureSettings(outputGestures));
					updateResult(LorvevelStatusCode.STATUS_SUCCESS, gesturesMsg);
				}
			} else {
				// 254 keeps even ids and 253 odd ids, skipping 9 and 10: with ids 1, 2 and 9, 254
				// gives 2 and 253 gives 1. An empty selection fails the flow.
				if (leftOrRightOrAll == 254 || leftOrRightOrAll == 253) {
					if (isPartner == true) {
						int leftOrRightFlag = (leftOrRightOrAll == 254) ? 0 : 1;
						for (GestureInfo gesture:KeyMapEntry.leftKeyMaps) {
							if (gesture.getGestureId() == 9 ||
									gesture.getGestureId() == 10)
								continue;
							if (gesture.getGestureId() % 2 == leftOrRightFlag){
								GestureInfo filterGesture = new GestureInfo();
								filterGesture.setGestureId(gesture.getGestureId());
								filterGesture.setActionId(gesture.getActionId());
								outputGestures.add(filterGesture);
							}
						}
						if (outputGestures.size() > 0) {
							logger.d(tag, "GetGestureInfo: total gesture info = "+gestureInfosToString(KeyMapEntry.leftKeyMaps));
							logger.d(tag, "GetGestureInfo: returned gesture info = "+gestureInfosToString(outputGestures));
							LorvevelGestureMsg gesturesMsg = new LorvevelGestureMsg(this.toGestureSettings(outputGestures));
							updateResult(LorvevelStatusCode.STATUS_SUCCESS, gesturesMsg);
						} else {
							String statusString = "It can't get corresponding gesture action id.";
							logger.d(tag, "notifyGetGestureInfo: "+statusString);
							failFlow(LorvevelSdk.runningFlow, statusString);
						}
					}
				} else {
					// Any other selector is a single gesture id: the first matching entry is
					// returned, and no match fails the flow.
					if (isPartner == true) {
						for (GestureInfo gesture:KeyMapEntry.leftKeyMaps) {
							if (gesture.getGestureId() == leftOrRightOrAll){
								GestureInfo filterGesture = new GestureInfo();
								filterGesture.setGestureId(gesture.getGestureId());
								filterGesture.setActionId(gesture.getActionId());
								outputGestures.add(filterGesture);
								logger.d(tag, "GetGestureInfo: total gesture info = "+gestureInfosToString(KeyMapEntry.leftKeyMaps));
								logger.d(tag, "GetGestureInfo: returned gesture info = "+gestureInfosToString(outputGestures));
								LorvevelGestureMsg gesturesMsg = new LorvevelGestureMsg(this.toGestureSettings(outputGestures));
								updateResult(LorvevelStatusCode.STATUS_SUCCESS, gesturesMsg);
								return;
							}
						}
						String statusString = "It can't get corresponding gesture action id.";
						logger.d(tag, "notifyGetGestureInfo: "+statusString);
						failFlow(LorvevelSdk.runningFlow, statusString);
					}
				}
			}
		 
		}
	}

	/**
	 * Only logs; gesture set and reset flows are completed by onReloadNv.
	 */
	@Override
	public void onKeyActionsSet(byte role, boolean isSuccess) {
		logger.d(tag, "notifySetKeyMap");
		if(LorvevelSdk.runningFlow == null){
			logger.d(tag, "mRunningFlow == null");  
		} 	

	}
	
	/**
	 * Completes the flows that end with an NV reload: gesture set, gesture reset and multi-AI set.
	 * Reloads during other flows are ignored.
	 */
	@Override
	public void onReloadNv(byte role, boolean isSuccess) {
		logger.d(tag, "notifyReloadNv");
		if(LorvevelSdk.runningFlow == null){
			logger.d(tag, "mRunningFlow == null");  
			return;
		}
				
		boolean isPartner = false;


		if(LorvevelSdk.runningFlow !=null && 
				(LorvevelSdk.runningFlow.getFlowType()==FlowType.SET_GESTURE_STATUS || LorvevelSdk.runningFlow.getFlowType()==FlowType.RESET_GESTURE_STATUS)){
			logger.d(tag, "notifyReloadNv: SetGestureInfo status= "+isSuccess+", role= "+HexUtils.byteToHex(role));

			// The reply to act on is chosen as in onKeyActions. On success rightKeyMaps is
			// committed by assigning it to leftKeyMaps, after which both names refer to the same
			// list until one is replaced.
			if (role == Role.AGENT.getId()) {
				isPartner = partnerExisting ? false:true;
			} else if (role == Role.PARTNER.getId()) {
				isPartner = true;
			}

			if (isPartner == true) {
				if(isSuccess!=true) {
					String statusString = "SetGestureInfo has wrong status ="+isSuccess;
					logger.d(tag, "notifySetGestureInfo: "+statusString);
					failFlow(LorvevelSdk.runningFlow, statusString);
					return;
				}
				// update KeyMap info.
				KeyMapEntry.leftKeyMaps = KeyMapEntry.rightKeyMaps;
				LorvevelGestureMsg gesturesMsg = new LorvevelGestureMsg(this.toGestureSettings(KeyMapEntry.rightKeyMaps));
				updateResult(LorvevelStatusCode.STATUS_SUCCESS, gesturesMsg);

			}
		}
		else if(LorvevelSdk.runningFlow !=null && LorvevelSdk.runningFlow.getFlowType()==FlowType.SET_MULTI_AI_STATUS){
			// With a partner, the partner's successful reload must arrive before the agent's; the
			// agent's success then completes the flow with multiAiIndex. An agent success that
			// comes first, or any failed reload, fails the flow. Without a partner the agent's
			// success alone completes it.
			if(role == Role.PARTNER.getId() && isSuccess == true){
				multiAiPending = true;
			}
			else if(role == Role.AGENT.getId() && isSuccess == true &&(partnerExisting == false || multiAiPending)){
				LorvevelBaseMsg results = new LorvevelBaseMsg();
				results.setMessageId(LorvevelMessageID.MULTI_AI_STATUS);
				results.setMsgContent(multiAiIndex);
				updateResult(LorvevelStatusCode.STATUS_SUCCESS, results);
			}	
			else {
				String statusString = "Set AI setting then reload Nv failed.";
				logger.d(tag, "notifyReloadNv: "+statusString);
				failFlow(LorvevelSdk.runningFlow, statusString);
			}
		}
		 	
	}
	
	/**
	 * Completes GET_DEVICE_INFO. Without a partner the agent's reply sends the agent record;
	 * otherwise any non-agent reply sends both records. The pid is stored as both pid and mid.
	 * updateResult handles the case of no running flow.
	 */
	@Override  
	public void onFwInfo(byte role, String vid, String pid) {
		logger.d(tag, "notifyFwInfo: role= "+role);
		   
		if(role==Role.AGENT.getId()){
			agentDevice.setDeviceVid(vid);
			agentDevice.setDevicePid(pid); 
			agentDevice.setDeviceMid(pid);   
			   
			if(partnerExisting == false){
				LinkedList<LorvevelDevice> info = new LinkedList<LorvevelDevice>();
				info.add(agentDevice);
				LorvevelDeviceInfoMsg results = new LorvevelDeviceInfoMsg(info);
				updateResult(LorvevelStatusCode.STATUS_SUCCESS, results);
			}
		}
		else {
			partnerDevice.setDeviceVid(vid);
			partnerDevice.setDevicePid(pid);
			partnerDevice.setDeviceMid(pid);
			
			LinkedList<LorvevelDevice> info = new LinkedList<LorvevelDevice>();
			info.add(agentDevice);
			info.add(partnerDevice); 
			LorvevelDeviceInfoMsg results = new LorvevelDeviceInfoMsg(info);
			updateResult(LorvevelStatusCode.STATUS_SUCCESS, results);
		}  
	}

	/**
	 * Only stores the firmware version on the matching record; onFwInfo sends the records, so a
	 * version appears in the result only if it arrives before that reply.
	 */
	@Override
	public void onFwVersion(byte role, String fwVer) {
		logger.d(tag, "notifyFwInfo: role= "+role);
		
		if(LorvevelSdk.runningFlow == null){
			logger.d(tag, "mRunningFlow == null");  
			return;
		}
		if(role==Role.AGENT.getId()){
			agentDevice.setFirmwareVer(fwVer);
		}
		else {
			partnerDevice.setFirmwareVer(fwVer);
		}
	}
	
	@Override
	public void onSdkVersion(String sdkVer) {
		if(LorvevelSdk.runningFlow == null){
			logger.d(tag, "mRunningFlow == null");  
			return;
		}
		LorvevelBaseMsg results = new LorvevelBaseMsg();
		results.setMessageId(LorvevelMessageID.SDK_INFO);
		results.setMsgContent(sdkVer);
		updateResult(LorvevelStatusCode.STATUS_SUCCESS, results);
	}
	
	/**
	 * Stores the name on the agent or partner record without sending a result. An empty name is
	 * ignored unless isDefault is set, and isSuccess is not consulted.
	 */
	@Override
	public void onDeviceName(byte role, boolean isSuccess, boolean isDefault, String devName) { 
		logger.d(tag, "notifyDeviceName: role= "+role+", deviceName="+devName+", isDefault= "+isDefault); 
		if(LorvevelSdk.runningFlow == null){
			logger.d(tag, "mRunningFlow == null");  
			return;
		}

		if(devName.length()==0 && !isDefault){
			return;
		}
		
		if(role == Role.AGENT.getId()){
			agentDevice.setDeviceName(devName);
		}
		else {
			partnerDevice.setDeviceName(devName);
		}
	}
	

	/**
	 * Only checks for a running flow; a name set is completed by onStageResponse.
	 */
	@Override
	public void onDeviceNameSet(byte role, boolean isSuccess) {
		if(LorvevelSdk.runningFlow == null){
			logger.d(tag, "mRunningFlow == null");  
			return;
		}
	}

	@Override
	public void onRhoDone(boolean isSuccess, int agentChannel) {

	}

}
