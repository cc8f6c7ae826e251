/*
 * Serves chip-name and device-type reads for one device. The two public read methods enqueue a
 * request, and accept starts the matching read on a LorvevelCommonMgr built for the device's GATT
 * or SPP link. The manager answers through commonListener, whose callbacks wrap each answer,
 * failure or timeout in a LorvevelBaseMsg and pass it to updateResult. updateResult reads
 * LorvevelSdk.runningFlow under LorvevelSdk.lock, hands the message to that flow's listener on a
 * new thread, and then calls runNextFlow.
 */
package com.lorvevel.sdk;

import com.lorvevel.host.device.GattLinkConfig;
import com.lorvevel.host.device.LinkConfig;
import com.lorvevel.host.device.SppLinkConfig;
import com.lorvevel.host.link.HostConnection;
import com.lorvevel.libcommon.LorvevelCommonListener;
import com.lorvevel.libcommon.LorvevelCommonMgr;
import com.lorvevel.liblogger.LorvevelLogger;
import com.lorvevel.sdk.api.control.LorvevelDeviceListener;
import com.lorvevel.sdk.api.device.LorvevelDevice;
import com.lorvevel.sdk.api.message.LorvevelBaseMsg;
import com.lorvevel.sdk.api.utils.LorvevelMessageID;
import com.lorvevel.sdk.api.utils.LorvevelStatusCode;
import com.lorvevel.sdk.api.utils.ConnectionProtocol;
import com.lorvevel.sdk.api.utils.DeviceType;

import java.util.concurrent.TimeUnit;

/**
 * Runs chip-name and device-type reads queued as FlowRequests on LorvevelSdk. Each manager callback
 * is turned into a message for the running flow, and then the queue advances.
 */
public class CommonControl extends GlobalListenerControl implements LorvevelEventControl {
    
    LorvevelConnector session;
    LorvevelCommonMgr commonMgr;
    LorvevelDevice device;
    String targetAddr;
    HostConnection deviceInfo;
    String logTag ="LorvevelCommonControl";
    LorvevelLogger logger =LorvevelLogger.getInstance();
    
    /**
     * Picks a GATT link config when the device prefers BLE and an SPP config for any other
     * protocol. The listener is registered under logTag as part of construction, before any read
     * can be started through accept.
     */
    public CommonControl(LorvevelConnector value) {
        session =value;
        device =session.getDevice();
        targetAddr =device.getTargetAddr();
        deviceInfo =session.getConnectionManager().getHost(targetAddr);
        LinkConfig transport;
        if (device.getPreferredProtocol() == ConnectionProtocol.PROTOCOL_BLE) {
            transport =new GattLinkConfig(device.getTargetAddr());
        } else {
            transport =new SppLinkConfig(device.getTargetAddr());
        }
        commonMgr =new LorvevelCommonMgr(targetAddr, deviceInfo, transport);
        commonMgr.addListener(logTag, commonListener);
        commonMgr.setMgrStopWhenFail(true);
    }
    
    public LorvevelDevice getDevice() {
        return device;
    }
    
    @Override
    public void getChipName(LorvevelDeviceListener listener) {
        FlowRequest flow =new FlowRequest(LorvevelSdk.FlowType.GET_CHIP_NAME, LorvevelMessageID.GET_CHIP_SETTING, listener);
        LorvevelSdk.getInstance().addFlow(flow);
    }
    
    @Override
    public void getDeviceType(LorvevelDeviceListener listener) {
        FlowRequest flow =new FlowRequest(LorvevelSdk.FlowType.GET_DEVICE_TYPE, LorvevelMessageID.DEVICE_TYPE, listener);
        LorvevelSdk.getInstance().addFlow(flow);
    }
    
    public LorvevelCommonMgr getCommonMgr() {
        return commonMgr;
    }
    
    /**
     * Each callback builds a message whose id names the read it answers and routes it through
     * updateResult. OnRespSuccess does nothing, so it neither delivers a message nor advances the
     * queue.
     */
    LorvevelCommonListener commonListener =new LorvevelCommonListener() {
        @Override
        public void onNotifyReadChipName(boolean success, String chipName) {
            LorvevelBaseMsg msg =new LorvevelBaseMsg();
            msg.setMessageId(LorvevelMessageID.GET_CHIP_SETTING);
            msg.setMsgContent(chipName);
            updateResult(success ? LorvevelStatusCode.STATUS_SUCCESS : LorvevelStatusCode.STATUS_FAIL, msg);
        }
        
        @Override
        public void onNotifyReadDeviceType(byte type) {
            LorvevelBaseMsg msg =new LorvevelBaseMsg();
            msg.setMessageId(LorvevelMessageID.DEVICE_TYPE);
            // A type byte of 0 maps to HEADSET, and every other value, including negative ones,
            // maps to EARBUDS.
            if (type ==0) {
                msg.setMsgContent(DeviceType.HEADSET);
            } else {
                msg.setMsgContent(DeviceType.EARBUDS);
            }
            updateResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
        }
        
        @Override
        public void onNotifyAvailableDstId(byte channel, byte dstId) {
            LorvevelBaseMsg msg =new LorvevelBaseMsg();
            msg.setMessageId(LorvevelMessageID.AVAILABLE_DST_ID);
            msg.setMsgContent(dstId);
            updateResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
        }
        
        @Override
        public void OnRespSuccess(String s) {
        
        }
        
        // A failure carries no content. The id is copied from the running flow so its listener can
        // tell which request failed, and it stays unset when no flow is running.
        @Override
        public void onStopped(final String s) {
            LorvevelBaseMsg msg =new LorvevelBaseMsg();
            if (LorvevelSdk.runningFlow != null){
                msg.setMessageId(LorvevelSdk.runningFlow.getMessageId());
            }
            updateResult(LorvevelStatusCode.STATUS_FAIL, msg);
        }
        
        @Override
        public void onResponseTimeout() {
            LorvevelBaseMsg msg =new LorvevelBaseMsg();
            if (LorvevelSdk.runningFlow != null){
                msg.setMessageId(LorvevelSdk.runningFlow.getMessageId());
            }
            updateResult(LorvevelStatusCode.STATUS_TIMEOUT, msg);
        }
    };
    
    /**
     * Runs notifyRead and then the request's own listener on a fresh thread, in that order.
     * Exceptions from either are logged on that thread and never reach the manager callback. Flow
     * types other than the two reads are ignored.
     */
    private void dispatchRead(final FlowRequest request, final LorvevelStatusCode code, final LorvevelBaseMsg message) {
        final Runnable runnable =new Runnable() {
            @Override
            public void run() {
                try {
                    switch (request.getFlowType()) {
                        case GET_CHIP_NAME:
                        case GET_DEVICE_TYPE:
                            notifyRead(code, message);
                            logger.d(logTag,"updateOnRead: "+request.getFlowType());
                            request.getListener().onRead(code, message);
                            break;
                    }
                } catch (Exception e) {
                    logger.e(e);
                }
            }
        };
        // A separate thread keeps listener code off the callback thread and outside
        // LorvevelSdk.lock.
        Thread t =new Thread(runnable);
        t.start();
    }
    
    /**
     * Every manager callback ends here. The running flow is captured while the lock is held. If
     * the lock is not obtained within the wait, or the wait is interrupted, nothing is delivered.
     * runNextFlow still runs on every path, after the lock has been released.
     */
    private void updateResult(final LorvevelStatusCode code, final LorvevelBaseMsg message) {
        logger.d(logTag, "updateResult");
        FlowRequest request =null;
        boolean locked =false;
        try {
            
            // Waits up to 3000 ms for LorvevelSdk.lock before reading the running flow.
            if (LorvevelSdk.lock.tryLock() || LorvevelSdk.lock.tryLock(3000, TimeUnit.MILLISECONDS)) {
                locked =true;
                request =LorvevelSdk.runningFlow;
                if (request !=null) {
                    dispatchRead(request, code, message);
                }
            }
        } catch (Exception e) {
            logger.e(e);
        } finally {
            if (locked) {
                LorvevelSdk.lock.unlock();
            }
        }
        LorvevelSdk.getInstance().runNextFlow();
    }
    
    void doGetChipName(FlowRequest request) {
        logger.d(logTag, "doGetChipName-begin");
        commonMgr.readChipName();
        logger.d(logTag, "doGetChipName-end");
    }
    
    void doGetDeviceType(FlowRequest request) {
        logger.d(logTag, "doGetDeviceType-begin");
        commonMgr.getDeviceType();
        logger.d(logTag, "doGetDeviceType-end");
    }
    
    @Override
    boolean accept(FlowRequest request) {
        logger.d(logTag, "execFlow");
        boolean result =true;
        switch (request.getFlowType()) {
            case GET_CHIP_NAME:
                doGetChipName(request);
                break;
            case GET_DEVICE_TYPE:
                doGetDeviceType(request);
                break;
            default:
                result =false;
                break;
        }
        return result;
    }
}
