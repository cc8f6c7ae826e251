/*
 * Runs firmware-over-the-air steps for one device: querying image info on one or both sides,
 * transferring a file, cancelling and committing. The query, transfer, cancel and commit steps
 * hand their work to the manager created in initController. Subclasses replace that manager
 * together with startFlow, sendSettings, startTransfer, stopFlow and sendApply. Results come back
 * on two objects. transferListener reports progress and outcomes, writing LorvevelSdk's shared
 * fields before it notifies listeners. channelListener collects the per-side info strings that
 * requestDFUInfo waits for on flowMonitor.
 */
package com.lorvevel.sdk;

import android.os.Handler;

import com.lorvevel.fota3.FotaListener;
import com.lorvevel.fota3.FotaManager;
import com.lorvevel.fota3.FotaStatus2;
import com.lorvevel.fota3.FotaTransport;
import com.lorvevel.fota.manager.action.DualAction;
import com.lorvevel.host.LorvevelLinkManager;
import com.lorvevel.host.device.GattLinkConfig;
import com.lorvevel.host.device.LinkConfig;
import com.lorvevel.host.device.SppLinkConfig;
import com.lorvevel.liblogger.LorvevelLogger;
import com.lorvevel.role.Role;
import com.lorvevel.sdk.api.device.LorvevelDevice;
import com.lorvevel.sdk.api.ota.LorvevelFOTAControl;
import com.lorvevel.sdk.api.ota.FotaInfo;
import com.lorvevel.sdk.api.ota.FotaSettings;
import com.lorvevel.sdk.api.ota.RofsInfo;
import com.lorvevel.sdk.api.utils.ConnectionProtocol;
import com.lorvevel.sdk.api.utils.FotaStatus;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Drives FOTA for one device through FotaManager. Public operations take opLock in turn. Results
 * go to listeners and to the shared fotaStatus, pending and reconnecting fields on LorvevelSdk.
 */
public class FotaControl implements LorvevelFOTAControl {
    /**
     * Five seconds is used for the info wait and for the first lock wait. The transfer, stop and
     * apply steps wait twice as long for opLock, which is longer than an info query can hold it.
     */
    private final int timeoutMs =5000;
    protected FotaManager transferController;
    LorvevelConnector session;
    LorvevelDevice device;
    LorvevelLinkManager link;
    LorvevelFOTAStatusListener statusListener;
    /**
     * Set by setCommitFlag. It decides which role's info string lands in agentInfo inside
     * sendStringCommand.
     */
    private boolean rightSide =false;
    private int progress=0;
    ConcurrentLinkedQueue<LorvevelFOTAStatusListener> statusListeners;
    protected String logTag ="AB1568FotaControl";
    LorvevelLogger logger =LorvevelLogger.getInstance();
    /**
     * When true, queries and transfers cover both sides. It is set by requestDFUInfo(target) and
     * startDataTransfer, and read by startFlow, startTransfer and the progress math in onResponse.
     */
    protected boolean dualTarget =true;
    ReentrantLock opLock =new ReentrantLock();
    String agentInfo, partnerInfo;
    /**
     * Guards fotaInfo, agentInfo and partnerInfo between requestDFUInfo's wait and the notify that
     * comes from sendStringCommand or stopDataTransfer.
     */
    private Object flowMonitor =new Object();
    protected LinkConfig transport;
    
    FotaInfo fotaInfo;
    public FotaControl(LorvevelConnector session) {
        this.session =session;
        device =session.getDevice();
        link =session.getConnectionManager();
        statusListeners =new ConcurrentLinkedQueue<>();
        // BLE uses a GATT config with write type 1; every other protocol uses SPP.
        if (device.getPreferredProtocol() == ConnectionProtocol.PROTOCOL_BLE) {
            transport =new GattLinkConfig(device.getTargetAddr());
            ((GattLinkConfig) transport).setWriteType(1);
        } else {
            transport =new SppLinkConfig(device.getTargetAddr());
        }
        // Called from the constructor, so a subclass override runs before the subclass's own field
        // initializers and constructor body.
        initController();
    }
    
    protected void initController() {
        transferController =new FotaManager(link, transport);
        transferController.bindDevice(device.getTargetAddr());
        transferController.addListener(transferListener);
        transferController.setTransport(channelListener);
    }
    
    @Override
    public LorvevelDevice getDevice() {
        return device;
    }
    
    @Override
    public FotaStatus getOTAStatus() {
        return LorvevelSdk.getInstance().fotaStatus;
    }
    
    @Override
    public int getCurrentProgress() {
        return progress;
    }
    
    /**
     * Overridable. It chooses a dual or single info query according to dualTarget.
     */
    protected void startFlow() {
        if (dualTarget) {
            transferController.queryDualInfo();
        } else {
            transferController.querySingleInfo();
        }
    }
    
    @Override
    public FotaInfo requestDFUInfo() {
        logger.d(logTag, "requestDFUInfo-begin");
        try {
            if (opLock.tryLock() || opLock.tryLock(timeoutMs, TimeUnit.MILLISECONDS)) {
                // The fields are cleared and the query is started while flowMonitor is held. A
                // reply thread therefore blocks in sendStringCommand until wait releases the
                // monitor, so its notify cannot come before the wait begins.
                synchronized (flowMonitor) {
                    fotaInfo =null;
                    agentInfo =null;
                    partnerInfo =null;
                    startFlow();
                    logger.d(logTag, "FlowLock with timeout 5s");
                    // opLock stays held during the wait. fotaInfo is still null when no complete
                    // answer arrives within 5 s, when stopDataTransfer wakes the wait first, or
                    // when opLock was not obtained.
                    flowMonitor.wait(timeoutMs);
                }
            }
        } catch (Exception e) {
            logger.e(e);
            LorvevelSdk.getInstance().fotaStatus = FotaStatus.EXCEPTION;
        } finally {
            if (opLock.isHeldByCurrentThread()) opLock.unlock();
        }
        logger.d(logTag, "requestDFUInfo-end");
        return fotaInfo;
    }
    
    @Override
    public FotaInfo requestDFUInfo(FotaSettings.FotaTargetEnum target) {
        switch (target) {
            case Single:
                dualTarget =false;
                break;
            case Dual:
            default:
                dualTarget =true;
                break;
        }
        return requestDFUInfo();
    }
    
    /**
     * A null value clears the file path after a transfer ends. Only the right bin path is passed
     * on. The base method returns true on every path, so the start-fail branch of
     * startDataTransfer is reached only through an override.
     */
    protected boolean sendSettings(FotaSettings value) {
        if (value ==null) {
            transferController.setFilePath((String) null);
            return true;
        } else {
            transferController.setFilePath(value.getRightBinFilePath());
        }
        return true;
    }

    /**
     * Rebinds the device before each start, then passes the flags worked out in startDataTransfer
     * together with dualTarget.
     */
    protected void startTransfer(int batteryThrd, boolean isBackground, boolean isAdaptive, int readFlashLength) {
        transferController.bindDevice(device.getTargetAddr());
        transferController.start(batteryThrd,isBackground,dualTarget,isAdaptive,readFlashLength);
    }
    
    @Override
    public void preTransferInit() {
    }
    
    @Override
    public RofsInfo requestROFSVersion(FotaSettings.FotaTargetEnum target) {
        return null;
    }
    
    @Override
    public boolean startDataTransfer(FotaSettings fotaSettings, LorvevelFOTAStatusListener fotaStatusListener) {
        logger.d(logTag, "startDataTransfer-begin");
        logger.d(logTag, "FotaMode= " + fotaSettings.getFotaMode());
        logger.d(logTag, "BatteryLevelThrd= " + fotaSettings.getBatteryLevelThrd());
        try {
            if (opLock.tryLock() || opLock.tryLock(timeoutMs * 2, TimeUnit.MILLISECONDS)) {
                LorvevelSdk.getInstance().reconnecting = false;
                boolean isBackground = false;
                boolean isAdaptive = false;
                statusListener = fotaStatusListener;
                dualTarget = fotaSettings.getFotaTarget() == FotaSettings.FotaTargetEnum.Dual;
                // Cases fall through. Adaptive sets both isAdaptive and isBackground, Background
                // sets only isBackground, and any other mode leaves both false.
                switch (fotaSettings.getFotaMode()) {
                    case Adaptive:
                        isAdaptive = true;
                    case Background:
                        isBackground = true;
                    default:
                        break;
                }
                if (sendSettings(fotaSettings)) {
                    startTransfer(fotaSettings.getBatteryLevelThrd(), isBackground, isAdaptive,fotaSettings.getPartialReadFlashLengthKB());
                    // pending and STATUS_STARTED mark the transfer as under way until a
                    // transferListener callback overwrites them.
                    LorvevelSdk.getInstance().pending = true;
                    LorvevelSdk.getInstance().fotaStatus = FotaStatus.STATUS_STARTED;
                } else {
                    LorvevelSdk.getInstance().pending = false;
                    LorvevelSdk.getInstance().fotaStatus = FotaStatus.FOTA_START_FAIL;
                }
                // The status is posted to the main looper, so listeners receive it on the main
                // thread rather than on the caller's thread.
                Handler handler = new Handler(session.getConnectionManager().getContext().getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyStatus(LorvevelSdk.getInstance().fotaStatus);
                    }
                });
            }
        } catch (Exception e) {
            logger.e(e);
            LorvevelSdk.getInstance().fotaStatus = FotaStatus.EXCEPTION;
            LorvevelSdk.getInstance().pending = false;
        } finally {
            if (opLock.isHeldByCurrentThread()) opLock.unlock();
        }

        logger.d(logTag, "startDataTransfer-end");
        // Returns the shared pending flag. It is true after a start and false after a settings
        // failure or an exception. It is left as it was when opLock could not be obtained.
        return LorvevelSdk.getInstance().pending;
    }
    
    protected void stopFlow() {
        transferController.cancel();
    }
    
    @Override
    public boolean stopDataTransfer() {
        logger.d(logTag, "stopDataTransfer-begin");
        boolean result =false;
        // Wakes any requestDFUInfo wait first. That wait holds opLock and would otherwise keep
        // this call from cancelling for up to 5 s.
        synchronized (flowMonitor) {
            logger.d(logTag, "notify FlowLock");
            flowMonitor.notify();
        }
        try {
            if (opLock.tryLock() || opLock.tryLock(timeoutMs * 2, TimeUnit.MILLISECONDS)) {
                // result only reports that cancel was issued while the lock was held.
                stopFlow();
                result =true;
            }
        } catch (Exception e) {
            logger.e(e);
            LorvevelSdk.getInstance().fotaStatus = FotaStatus.EXCEPTION;
        } finally {
            if (opLock.isHeldByCurrentThread()) opLock.unlock();
        }
        
        logger.d(logTag, "stopDataTransfer-end");
        return result;
    }
    
    @Override
    public void postTransferCleanup() {
    }
    
    protected void sendApply(int delayMs) {
        transferController.startCommit(delayMs);
    }
    
    @Override
    public boolean applyNewFirmware(int delayMs) {
        logger.d(logTag, "applyNewFirmware-begin");
        try {
            if (opLock.tryLock() || opLock.tryLock(timeoutMs * 2, TimeUnit.MILLISECONDS)) {
                // pending is raised before the commit starts; onStart, onStatus and onAbort clear
                // it again.
                LorvevelSdk.getInstance().pending = true;
                LorvevelSdk.getInstance().reconnecting = false;
                sendApply(delayMs);
            }
        } catch (Exception e) {
            logger.e(e);
            LorvevelSdk.getInstance().fotaStatus = FotaStatus.EXCEPTION;
        } finally {
            if (opLock.isHeldByCurrentThread()) opLock.unlock();
        }
        logger.d(logTag, "applyNewFirmware-end");
        // Returns false on every path, so callers learn the outcome only from status callbacks and
        // the shared fields.
        return false;
    }
    
    @Override
    public void registerOTAStatusListener(final LorvevelFOTAStatusListener fotaStatusListener) {
        logger.d(logTag, "registerOTAStatusListener-begin");
        // The check and the add run under the queue's monitor, the same monitor notifyStatus and
        // notifyProgress hold while they iterate. A listener is therefore added at most once.
        synchronized (statusListeners) {
            if (!statusListeners.contains(fotaStatusListener)) {
                statusListeners.add(fotaStatusListener);
            }
        }
        logger.d(logTag, "registerOTAStatusListener-end");
    }
    
    @Override
    public void unregisterOTAStatusListener(final LorvevelFOTAStatusListener fotaStatusListener) {
        logger.d(logTag, "unregisterOTAStatusListener-begin");
        synchronized (statusListeners) {
            if (statusListeners.contains(fotaStatusListener)) {
                statusListeners.remove(fotaStatusListener);
            }
        }
        logger.d(logTag, "unregisterOTAStatusListener-end");
    }
    
    @Override
    public void destroy() {
        logger.d(logTag, "destroy-begin");
        transferController.destroy();
        logger.d(logTag, "destroy-end");
    }
    
    /**
     * The listener last given to startDataTransfer is called first, then every registered one, all
     * on the calling thread; an object that is both gets two calls. The field is read into a local
     * so a concurrent reassignment cannot slip in between the null check and the call.
     */
    private void notifyStatus(FotaStatus status) {
        LorvevelFOTAStatusListener listener =statusListener;
        if (listener != null) {
            listener.onFotaStatusChanged(status);
        }
        synchronized (statusListeners) {
            for (LorvevelFOTAStatusListener l : statusListeners) {
                l.onFotaStatusChanged(status);
            }
        }
    }
    
    private void notifyProgress(int value) {
        LorvevelFOTAStatusListener listener =statusListener;
        if (listener != null) {
            listener.onFotaProgressChanged(value);
        }
        synchronized (statusListeners) {
            for (LorvevelFOTAStatusListener l : statusListeners) {
                l.onFotaProgressChanged(value);
            }
        }
    }
    
    /**
     * Each outcome callback writes LorvevelSdk's shared fields before notifying, so a listener
     * that calls getOTAStatus sees the new value.
     */
    protected FotaListener transferListener =new FotaListener() {
        @Override
        public void onStatus(FotaStatus2 status) {
            logger.d(logTag, "onFailed: errorEnum = " + status);
            // Clears reconnecting, pending and the file path, then maps the status by ordinal. The
            // constant order of FotaStatus2 therefore has to match what FotaStatus.getEnum
            // expects.
            LorvevelSdk.getInstance().reconnecting = false;
            LorvevelSdk.getInstance().pending = false;
            sendSettings(null);
            LorvevelSdk.getInstance().fotaStatus = FotaStatus.getEnum(status.ordinal());
            notifyStatus(LorvevelSdk.getInstance().fotaStatus);
        }
        
        @Override
        public void onCancel() {
            logger.d(logTag, "onRhoNotification");
            // Marks the shared state as reconnecting. startDataTransfer, applyNewFirmware,
            // onStatus and onAbort reset the flag.
            LorvevelSdk.getInstance().reconnecting = true;
        }
        
        @Override
        public void onPause() {
            logger.d(logTag, "onRhoCompleted");
        }
        
        @Override
        public void onResponse(int value, Role role) {
            // In dual mode each side counts for half, with the partner's half offset by 50.
            // Anything above 50 is then lowered by 1. Example: dual PARTNER at 40 gives 40/2 + 50
            // = 70, reported as 69; AGENT at 100 gives 50, reported as 50; single mode at 100 is
            // reported as 99. getCurrentProgress returns the value before that last adjustment.
            progress =value;
            if (dualTarget) {
                progress =value / 2;
                if (role == Role.PARTNER) {
                    progress = progress + 50;
                }
            }
            int progress2 =progress > 50 ? progress - 1 : progress;
            notifyProgress(progress2);
        }

        @Override
        public void onResume() {

        }
        
        @Override
        public void onStart() {
            logger.d(logTag, "onTransferCompleted");
            // onResponse reports at most 99 for inputs up to 100, so this is where listeners first
            // see 100.
            notifyProgress(100);
            LorvevelSdk.getInstance().pending = false;
            LorvevelSdk.getInstance().fotaStatus = FotaStatus.STATUS_REBOOT;
            notifyStatus(LorvevelSdk.getInstance().fotaStatus);
        }
        
        @Override
        public void onFinish() {
            logger.d(logTag, "onCompleted");
        }
        
        @Override
        public void onAbort() {
            logger.d(logTag, "onDeviceRebooted");
            LorvevelSdk.getInstance().reconnecting = false;
            LorvevelSdk.getInstance().pending = false;
            LorvevelSdk.getInstance().fotaStatus = FotaStatus.STATUS_SUCCEED;
            notifyStatus(LorvevelSdk.getInstance().fotaStatus);
        }
    };
    
    
    /**
     * Only setCommitFlag and sendStringCommand act; every other hook is empty.
     */
    protected FotaTransport channelListener =new FotaTransport() {
        @Override
        public void startTransfer(String s, int i, int i1, int i2, int i3) {
        
        }
        
        @Override
        public void setDualAction(DualAction dualAction) {
        }
        
        @Override
        public void setCommitFlag(boolean isRightSide) {
            logger.d(logTag, "onAgentChannelReceived: isRightSide = " + isRightSide);
            rightSide = isRightSide;
        }

        @Override
        public void setAddress(String rightAddress) {

        }

        @Override
        public void connectTo(String addr) {

        }

        @Override
        public void onConnected() {

        }

        @Override
        public void release() {
        
        }
        
        @Override
        public void onLog(String message) {
        
        }
        
        @Override
        public void onError(String error) {
        
        }
        
        @Override
        public void sendShortCommand(byte cmd, short value) {
        
        }
        
        @Override
        public void sendIntCommand(byte cmd, int value) {
        
        }
        
        @Override
        public void sendStringCommand(byte role, String value) {
            // With rightSide false, an AGENT reply goes to agentInfo and a PARTNER reply to
            // partnerInfo. With rightSide true the mapping swaps, and the swapped argument order
            // below undoes it. FotaInfo therefore always receives the AGENT reply first and the
            // PARTNER reply second. A byte that matches neither role goes to partnerInfo.
            if (role == Role.AGENT.getId() && !rightSide || role == Role.PARTNER.getId() && rightSide) {
                agentInfo = value;
            } else {
                partnerInfo = value;
            }
            // In single mode the first reply from any role completes the query, with no second
            // string.
            if (!dualTarget) {
                synchronized (flowMonitor) {
                    fotaInfo = new FotaInfo(value, null);
                    logger.d(logTag, "notify FlowLock");
                    flowMonitor.notify();
                }
            } else if (agentInfo != null && partnerInfo != null) {
                //both received.
                synchronized (flowMonitor) {
                    // The waiter is woken only once both strings are present. A repeated reply
                    // from one side just overwrites its field.
                    if (rightSide) {
                        fotaInfo = new FotaInfo(partnerInfo, agentInfo);
                    } else {
                        fotaInfo = new FotaInfo(agentInfo, partnerInfo);
                    }
                    logger.d(logTag, "notify FlowLock");
                    flowMonitor.notify();
                }
            }
        }
        
        @Override
        public void sendStringIntCommand(byte role, String value, int command) {
        }
    };
    
    
}
