/*
 * Runs firmware-over-the-air updates for one device on top of FotaManager2, which the constructor
 * builds and hooks to two callback objects. The query methods send a request and then block on
 * flowLock for up to five seconds. They return when a callback fills fotaInfo or rofsInfo and
 * calls notify. startDataTransfer sets the image paths and starts the flow, and applyNewFirmware
 * starts the commit. From then on transferCallback turns raw per-role progress into one overall
 * percentage and moves the fotaStatus, pending and reconnecting fields that live on the
 * LorvevelSdk singleton. transferLock keeps the public operations from running at the same time,
 * and each update reaches the per-transfer listener plus every registered listener.
 */
package com.lorvevel.sdk;

import android.os.Handler;

import com.lorvevel.host.LorvevelLinkManager;
import com.lorvevel.fota2.FotaExListener;
import com.lorvevel.fota2.FotaListener;
import com.lorvevel.fota2.FotaManager2;
import com.lorvevel.d.model.FotaInfo2;
import com.lorvevel.d.model.FotaProgress;
import com.lorvevel.d.model.FotaStep;
import com.lorvevel.d.model.TwsFotaStep;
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

import java.io.File;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Implements LorvevelFOTAControl. The query results are not returned by FotaManager2 calls but
 * arrive later through the two anonymous listeners declared further down.
 */
public class DefaultFotaControl implements LorvevelFOTAControl {

    /**
     * Used both as the log tag and as the key under which both callback objects are registered
     * with FotaManager2.
     */
    String logTag = "AB1562FotaControl";
    FotaInfo fotaInfo;
    RofsInfo rofsInfo;
    /**
     * Filled piecemeal by the callbacks and set back to null before each query, so a dual query
     * can tell when both sides have answered.
     */
    String leftVersion, rightVersion, leftRofsVersion, rightRofsVersion;

    LorvevelFOTAControl.LorvevelFOTAStatusListener statusListener;
    LorvevelLogger logger = LorvevelLogger.getInstance();
    /**
     * Every public operation first tries an immediate tryLock and then a timed one. If both fail,
     * the body is skipped and the method returns whatever the result field already holds.
     */
    ReentrantLock transferLock = new ReentrantLock();
    /**
     * Used both as the lock wait and as the flowLock wait, so a query can take up to about ten
     * seconds in total. The log prints 5000/1000 = 5.
     */
    private final int defaultTimeoutMs = 5000;

    LorvevelDevice device;
    LorvevelLinkManager channel;
    FotaManager2 flow;
    private FotaSettings settings;
    /**
     * Already a concurrent queue, but it is also synchronized on so that the contains check and
     * the add or remove happen as one step.
     */
    ConcurrentLinkedQueue<LorvevelFOTAControl.LorvevelFOTAStatusListener> listeners;
    LorvevelConnector session;
    /**
     * Last dual-target report from onProgress. onStage and onTransferCompleted read it later.
     */
    private FotaProgress versionInfo;
    /**
     * Last single-target report from onEvent. onTransferCompleted reads its path state.
     */
    private FotaInfo2 stateInfo;

    public DefaultFotaControl(LorvevelConnector session) {
        this.session = session;
        this.device = session.getDevice();
        this.channel = session.getConnectionManager();
        listeners = new ConcurrentLinkedQueue<>();

        LinkConfig linkConfig;
        // BLE devices get a GATT link config and every other protocol gets an SPP one.
        // startDataTransfer rebuilds this config with its own settings.
        if (device.getPreferredProtocol() == ConnectionProtocol.PROTOCOL_BLE) {
            linkConfig = new GattLinkConfig(device.getTargetAddr());
        } else {
            linkConfig = new SppLinkConfig(device.getTargetAddr());
        }
        flow = new FotaManager2(device.getTargetAddr(), channel, linkConfig);
        // Both callbacks are registered before any query is possible, so replies to the first
        // request already have a handler.
        flow.setCallback(logTag, transferCallback);
        flow.registerListener(logTag, actionCallback);
    }

    @Override
    public LorvevelDevice getDevice() {
        return device;
    }

    @Override
    public FotaStatus getOTAStatus() {
        // The status lives on the LorvevelSdk singleton and is shared by every control instance.
        return LorvevelSdk.getInstance().fotaStatus;
    }

    @Override
    public int getCurrentProgress() {
        // Last value mapped by the transfer callback's onError. It stays 0 until the first
        // accepted update.
        return progress;
    }

    @Override
    public FotaInfo requestDFUInfo() {
        logger.d(logTag, "requestDFUInfo-begin");
        try {
            // If the lock is not obtained, fotaInfo is neither reset nor queried, and the previous
            // result is returned.
            if (transferLock.tryLock() || transferLock.tryLock(defaultTimeoutMs, TimeUnit.MILLISECONDS)) {
                // The query is sent while holding flowLock. A reply callback on another thread
                // also needs flowLock, so it cannot call notify before wait has released the
                // monitor, and no wakeup is lost.
                synchronized (flowLock) {
                    fotaInfo = null;
                    leftVersion = rightVersion = null;

                    // The single-target answer is built in onEvent and the dual answer in
                    // onProgress.
                    if (!dualTarget) {
                        flow.queryAgentInfo();
                    } else {
                        flow.queryDualFotaInfo();
                    }
                    logger.d(logTag, "FlowLock with timeout "  + defaultTimeoutMs/1000 + "s");
                    // Returns on notify or after five seconds. On a timeout fotaInfo stays null. A
                    // notify from stopDataTransfer also ends the wait early.
                    flowLock.wait(defaultTimeoutMs);
                }
            }
        } catch (Exception e) {
            logger.e(e);
            // An interrupt or any other exception sets the shared status to EXCEPTION. The method
            // still returns the current fotaInfo.
            LorvevelSdk.getInstance().fotaStatus = FotaStatus.EXCEPTION;
        } finally {
            // Checked because the lock may never have been acquired.
            if (transferLock.isHeldByCurrentThread())
                transferLock.unlock();
        }
        logger.d(logTag, "requestDFUInfo-end");
        return fotaInfo;
    }

    @Override
    public FotaInfo requestDFUInfo(FotaSettings.FotaTargetEnum target) {
        // Single clears dualTarget, while Dual and any other value set it. The flag persists and
        // affects later no-argument queries and progress mapping until startDataTransfer
        // overwrites it.
        switch (target) {
            case Single:
                dualTarget = false;
                break;
            case Dual:
            default:
                dualTarget = true;
                break;
        }
        return requestDFUInfo();
    }

    @Override
    public RofsInfo requestROFSVersion(FotaSettings.FotaTargetEnum target) {
        logger.d(logTag, "requestROFSVersion-begin");

        switch (target) {
            case Single:
                dualTarget = false;
                break;
            case Dual:
            default:
                dualTarget = true;
                break;
        }

        try {
            if (transferLock.tryLock() || transferLock.tryLock(defaultTimeoutMs, TimeUnit.MILLISECONDS)) {
                synchronized (flowLock) {
                    rofsInfo = null;
                    leftRofsVersion = rightRofsVersion = null;

                    if (!dualTarget) {
                        // A single target asks only the agent and dual asks both roles. The
                        // replies land in onStage, which in dual mode waits until both left and
                        // right versions are present.
                        flow.queryAgentInfoRole(Role.AGENT);
                    } else {
                        flow.queryAgentInfoRole(Role.BOTH);
                    }
                    logger.d(logTag, "FlowLock with timeout "  + defaultTimeoutMs/1000 + "s");
                    flowLock.wait(defaultTimeoutMs);
                }
            }
        } catch (Exception e) {
            logger.e(e);
            LorvevelSdk.getInstance().fotaStatus = FotaStatus.EXCEPTION;
        } finally {
            if (transferLock.isHeldByCurrentThread())
                transferLock.unlock();
        }

        logger.d(logTag, "requestROFSVersion-end");
        return rofsInfo;
    }

    @Override
    public boolean startDataTransfer(FotaSettings settings, LorvevelFOTAStatusListener listener) {
        logger.d(logTag, "startDataTransfer-begin");
        logger.d(logTag, "isBackgroundFOTA= " + settings.isBackgroundFOTA());
        logger.d(logTag, "BatteryLevelThrd= " + settings.getBatteryLevelThrd());
        // This flag is not set here. It holds what the last onActive of actionCallback reported.
        logger.d(logTag, "mIsFileSystemNeedToUpgrade= " + fileSystemUpgrade);

        try {
            // Uses a ten-second wait here, twice the query timeout.
            if (transferLock.tryLock() || transferLock.tryLock(10 * 1000, TimeUnit.MILLISECONDS)) {
                // Status is reset to STATUS_UNKNOWN so the catch block can tell whether a more
                // specific status was already set before an exception.
                LorvevelSdk.getInstance().fotaStatus = FotaStatus.STATUS_UNKNOWN;
                LorvevelSdk.getInstance().reconnecting = false;
                transferActive = false;
                this.settings = settings;
                // Replaced on each start. It is notified in addition to the registered listeners,
                // so a listener passed here and also registered gets every event twice.
                statusListener = listener;

                String metaFilePath = null;
                if (fileSystemUpgrade) {
                    // The file-system image path comes from the left image path with every
                    // "FotaPackage" replaced. For example "/x/FotaPackage.bin" becomes
                    // "/x/FileSystemImage.bin". If the substring is absent, the path is unchanged.
                    metaFilePath = settings.getLeftBinFilePath().replace("FotaPackage", "FileSystemImage");
                    File file = new File(metaFilePath);
                    // A missing image sets FOTA_BIN_FILE_NOT_FOUND and then throws. Because the
                    // status is no longer UNKNOWN, the catch keeps it.
                    if (!file.exists()) {
                        LorvevelSdk.getInstance().fotaStatus = FotaStatus.FOTA_BIN_FILE_NOT_FOUND;
                        throw new Exception("Cannot find the File System img file: " + metaFilePath);
                    }
                }
                // Cleared on every start and set only for SpecialUpgrade. It selects the progress
                // formula in onError.
                specialUpgrade = false;
                switch (this.settings.getFotaType()) {
                    case Typical:
                        if (settings.getFotaTarget() == FotaSettings.FotaTargetEnum.Single) {
                            // A single target passes only the left image. Dual passes the right
                            // path before the left, and FotaManager2 takes them in that order.
                            flow.setFilePath(this.settings.getLeftBinFilePath(), metaFilePath);
                        } else {
                            flow.setFilePath(this.settings.getRightBinFilePath(), this.settings.getLeftBinFilePath(), metaFilePath);
                        }
                        break;
                    case SpecialUpgrade:
                        specialUpgrade = true;
                        // No firmware images are passed, only the file-system path, which is null
                        // when no file-system upgrade is flagged.
                        flow.setFilePath(null, null, metaFilePath);
                        break;
                }
                LinkConfig linkConfig;
                if (device.getPreferredProtocol() == ConnectionProtocol.PROTOCOL_BLE) {
                    GattLinkConfig bleConfig = new GattLinkConfig(device.getTargetAddr());
                    // The BLE config used for the transfer gets write type 1, unlike the
                    // constructor's config.
                    bleConfig.setWriteType(1);
                    linkConfig = bleConfig;
                } else {
                    linkConfig = new SppLinkConfig(device.getTargetAddr());

                }
                // Overrides whatever a previous requestDFUInfo or requestROFSVersion left in
                // dualTarget.
                dualTarget = settings.getFotaTarget() == FotaSettings.FotaTargetEnum.Dual;
                flow.start(linkConfig, this.settings.getBatteryLevelThrd(), this.settings.isBackgroundFOTA(), dualTarget, true);
                // Reached only if start did not throw, so pending true means the flow was started.
                LorvevelSdk.getInstance().pending = true;
                LorvevelSdk.getInstance().fotaStatus = FotaStatus.STATUS_STARTED;
            }
        } catch (Exception e) {
            logger.e(e);
            if (LorvevelSdk.getInstance().fotaStatus == FotaStatus.STATUS_UNKNOWN)
                LorvevelSdk.getInstance().fotaStatus = FotaStatus.EXCEPTION;
        } finally {
            if (transferLock.isHeldByCurrentThread())
                transferLock.unlock();
        }

        logger.d(logTag, "startDataTransfer-end");
        // The status is posted to the main looper after the lock is released. It is read when the
        // runnable runs, so a callback may already have changed it.
        Handler uiHandler = new Handler(session.getConnectionManager().getContext().getMainLooper());
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyStatus(LorvevelSdk.getInstance().fotaStatus);
            }
        });

        // This method never resets pending; it is set true only after start returns without
        // throwing.
        return LorvevelSdk.getInstance().pending;
    }

    /**
     * Monitor shared by the query methods, the reply callbacks and stopDataTransfer.
     */
    private final Object flowLock = new Object();
    private boolean transferActive;
    private int progress;

    @Override public void preTransferInit() {
    }

    @Override public void postTransferCleanup() {
    }

    @Override
    public boolean stopDataTransfer() {
        logger.d(logTag, "stopDataTransfer-begin");
        boolean result = false;

        // The notify is sent before taking transferLock. A thread blocked in a query holds
        // transferLock while it waits, so waking it first lets this method get the lock quickly
        // instead of waiting for that query's timeout.
        synchronized (flowLock) {
            logger.d(logTag, "notify FlowLock");
            flowLock.notify();
        }
        try {
            if (transferLock.tryLock() || transferLock.tryLock(10 * 1000, TimeUnit.MILLISECONDS)) {
                // result becomes true only when the lock was obtained and this call did not throw.
                flow.createCmdArrayA();
                result = true;
            }
        } catch (Exception e) {
            logger.e(e);
            LorvevelSdk.getInstance().fotaStatus = FotaStatus.EXCEPTION;
        } finally {
            if (transferLock.isHeldByCurrentThread())
                transferLock.unlock();
        }

        logger.d(logTag, "stopDataTransfer-end");
        return result;
    }


    @Override
    public boolean applyNewFirmware(int batteryLevelThrd) {
        logger.d(logTag, "applyNewFirmware-begin");
        try {
            if (transferLock.tryLock() || transferLock.tryLock(10*1000, TimeUnit.MILLISECONDS)) {
                // pending is set before the commit so that onTransferCompleted handles the
                // commit's completion, because it returns early when pending is false.
                LorvevelSdk.getInstance().pending = true;
                LorvevelSdk.getInstance().reconnecting = false;
                flow.startCommitProcess(batteryLevelThrd);
            }
        } catch (Exception e) {
            logger.e(e);
            LorvevelSdk.getInstance().fotaStatus = FotaStatus.EXCEPTION;
        } finally {
            if (transferLock.isHeldByCurrentThread())
                transferLock.unlock();
        }
        logger.d(logTag, "applyNewFirmware-end");
        // Returns true even when the lock was not obtained or an exception occurred. Those cases
        // show only through fotaStatus.
        return true;
    }

    @Override
    public void registerOTAStatusListener(LorvevelFOTAControl.LorvevelFOTAStatusListener listener) {
        logger.d(logTag, "registerOTAStatusListener-begin");

        // A duplicate registration is ignored, so each listener is called once per event from this
        // set.
        synchronized (listeners) {
            if (!listeners.contains(listener))
                listeners.add(listener);
        }

        logger.d(logTag, "registerOTAStatusListener-end");
    }

    @Override
    public void unregisterOTAStatusListener(LorvevelFOTAControl.LorvevelFOTAStatusListener listener) {
        logger.d(logTag, "unregisterOTAStatusListener-begin");

        synchronized (listeners) {
            if (listeners.contains(listener))
                listeners.remove(listener);
        }

        logger.d(logTag, "unregisterOTAStatusListener-end");
    }

    @Override
    public void destroy() {
        logger.d(logTag, "destroy-begin");

        // Only the flow is torn down. Registered listeners and the shared status are left as they
        // are.
        flow.destroy();

        logger.d(logTag, "destroy-end");
    }

    /**
     * Set by the transfer callback's onActive. When true, the right-side version is placed first
     * in FotaInfo and RofsInfo.
     */
    private boolean rightSide = false;
    /**
     * Set by actionCallback's onActive. It selects the flash size, the progress formula and the
     * completion percentage.
     */
    private boolean fileSystemUpgrade = false;
    private boolean specialUpgrade = false;
    /**
     * Set by the version callbacks and by RestoreNewFileSystem actions. While it is false during a
     * foreground file-system upgrade, onTransferCompleted applies the firmware automatically.
     */
    private boolean restoreFileSystem = true;
    private boolean dualTarget = true;

    /**
     * Receives the transfer events: per-role progress through onError, then completion, errors,
     * side information and reboot.
     */
    private FotaExListener transferCallback = new FotaExListener() {
        @Override
        public void onError(int role, int progress) {
            logger.d(logTag, "onProgressChanged: role= " + role + ", progress= " + progress);
            // Reports of 0 and 100 are dropped, and so is everything before the first
            // startDataTransfer. Completion reports 100 itself.
            if ((progress == 0 || progress == 100) || settings == null) {
                logger.d(logTag, "skip this progress update!");
                return;
            }
            // Background transfers drop raw reports of 50.
            if (settings.isBackgroundFOTA() && progress == 50) {
                // ignore the 50%
                return;
            } else if (!dualTarget){
                // Single target
                DefaultFotaControl.this.progress = progress;
                notifyProgress(DefaultFotaControl.this.progress);
            } else if (fileSystemUpgrade) {
                if (specialUpgrade) {
                    if (role == Role.PARTNER.getId()) {
                        if (progress == 50) {
                            DefaultFotaControl.this.progress = 75;
                        } else {
                            // Special file-system upgrade with the partner maps to 75 and above.
                            // For example, partner 80 gives 75 + 30/2 = 90, and agent 80 gives 50
                            // + 15 = 65.
                            DefaultFotaControl.this.progress = 75 + (progress - 50) / 2;
                        }
                    } else {
                        if (progress == 50) {
                            DefaultFotaControl.this.progress = progress;
                        } else {
                            DefaultFotaControl.this.progress = 50 + (progress - 50) / 2;
                        }
                    }
                } else {
                    // Halves the raw value, and the partner adds 25. For example, agent 40 gives
                    // 20 and partner 40 gives 45. Once the stored value equals 50, later reports
                    // leave it at 50 and only re-send 50.
                    if (DefaultFotaControl.this.progress != 50) {
                        DefaultFotaControl.this.progress = progress / 2;
                        if (role == Role.PARTNER.getId())
                            DefaultFotaControl.this.progress += 25;
                    }
                }
                notifyProgress(DefaultFotaControl.this.progress);
            } else {
                // Dual without a file system puts the agent in 0–50 and the partner in 50–100. For
                // example, partner 60 gives 30 + 50 = 80, and integer division turns 99 into 49.
                DefaultFotaControl.this.progress = progress / 2;
                if (role == Role.PARTNER.getId())
                    DefaultFotaControl.this.progress += 50;
                notifyProgress(DefaultFotaControl.this.progress);
            }
        }

        @Override
        public void onTransferCompleted() {
            logger.d(logTag, "onTransferCompleted");
            // Runs only while a transfer or commit is pending.
            if (settings == null || !LorvevelSdk.getInstance().pending)
                return;

            if (fileSystemUpgrade) {
                if (!dualTarget) {
                    // A single target reports 100 only when stateInfo.path equals "02 22". Dual
                    // reports 100 only when both states equal "03 22", and 50 otherwise.
                    if (stateInfo.path.equals("02 22"))
                        notifyProgress(100);
                    else
                        notifyProgress(50);
                } else if (versionInfo.agentFotaState.equals("03 22") && versionInfo.partnerFotaState.equals("03 22")) {
                    notifyProgress(100);
                } else
                    notifyProgress(50);
            } else {
                notifyProgress(100);
            }

            // Auto-apply happens only for a foreground file-system upgrade that no longer needs
            // restoring.
            if (fileSystemUpgrade && !restoreFileSystem && !settings.isBackgroundFOTA()) {
                // apply the new firmware automatically after a short delay
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Runs on a new thread so the one-second sleep and applyNewFirmware's
                            // wait of up to ten seconds for the lock do not block the callback
                            // thread. applyNewFirmware sets pending back to true.
                            LorvevelSdk.getInstance().reconnecting = false;
                            LorvevelSdk.getInstance().pending = false;
                            LorvevelSdk.getInstance().fotaStatus = FotaStatus.STATUS_AUTO_REBOOT;
                            notifyStatus(LorvevelSdk.getInstance().fotaStatus);

                            Thread.sleep(1000);
                            applyNewFirmware(settings.getBatteryLevelThrd());
                            // Set after the commit starts, so the progress that follows uses the
                            // special-upgrade mapping.
                            specialUpgrade = true;
                        } catch (Exception e) {
                            logger.e(e);
                        }
                    }
                }).start();
            } else {
                // Otherwise the transfer is finished and STATUS_REBOOT is reported.
                LorvevelSdk.getInstance().pending = false;
                LorvevelSdk.getInstance().fotaStatus = FotaStatus.STATUS_REBOOT;
                notifyStatus(LorvevelSdk.getInstance().fotaStatus);
            }
        }

        @Override
        public void onCompleted() {
            logger.d(logTag, "onCompleted");
        }

        @Override
        public void onErrorCode(int stageEnum, int errorCode) {
            logger.d(logTag, "onFailed: stageEnum = " + stageEnum + ", errorEnum = " + errorCode);
            LorvevelSdk.getInstance().reconnecting = false;
            LorvevelSdk.getInstance().pending = false;
            // Clears the image paths through the two-argument overload. The status is then derived
            // from the error code by FotaStatus.getEnum.
            flow.setFilePath(null, null);
            LorvevelSdk.getInstance().fotaStatus = FotaStatus.getEnum(errorCode);
            notifyStatus(LorvevelSdk.getInstance().fotaStatus);
        }

        @Override
        public void onActive(boolean rightSide) {
            logger.d(logTag, "onAgentChannelReceived: isRightSide = " + rightSide);
            // Decides the order of left and right in the results built later.
            DefaultFotaControl.this.rightSide = rightSide;
        }

        @Override
        public void onRebooted() {
            logger.d(logTag, "onDeviceRebooted");
            LorvevelSdk.getInstance().reconnecting = false;
            LorvevelSdk.getInstance().pending = false;
            // A reboot ends the update with STATUS_SUCCEED and clears the pending flags.
            LorvevelSdk.getInstance().fotaStatus = FotaStatus.STATUS_SUCCEED;
            notifyStatus(LorvevelSdk.getInstance().fotaStatus);
        }
    };

    /**
     * Receives the query replies and action updates, and completes the blocked queries by
     * notifying flowLock.
     */
    private FotaListener actionCallback = new FotaListener() {
        @Override
        public void onResult(TwsFotaStep action) {
            logger.d(logTag, "onAvailableDualActionUpdated: " + action);
            // Setting restoreFileSystem true here stops onTransferCompleted from applying the
            // firmware automatically.
            if (action == TwsFotaStep.RestoreNewFileSystem) {
                restoreFileSystem = true;
                LorvevelSdk.getInstance().fotaStatus = FotaStatus.STATUS_READY_TO_UPDATE_FILESYSTEM;
                notifyStatus(LorvevelSdk.getInstance().fotaStatus);
            }
        }

        @Override
        public void onMessage(String action) {

        }

        @Override
        public void onWarning(String action) {

        }

        @Override
        public void onNotice(String action) {

        }

        @Override
        public void onStateChanged(byte page, int size) {

        }

        @Override
        public void onError(int task, int error, String msg) {

        }

        @Override
        public void onTransfer(String task, int rcsp, int offset, int length, int percent) {

        }

        @Override
        public void onSingleAction(FotaStep action) {
            logger.d(logTag, "onAvailableSingleActionUpdated: " + action);
            if (action == FotaStep.RestoreNewFileSystem) {
                restoreFileSystem = true;
                LorvevelSdk.getInstance().fotaStatus = FotaStatus.STATUS_READY_TO_UPDATE_FILESYSTEM;
                notifyStatus(LorvevelSdk.getInstance().fotaStatus);
            }
        }


        @Override
        public void onActive(boolean fileSystemUpgrade) {
            logger.d(logTag, "onFileSystemTypeReceived: " + fileSystemUpgrade);
            // Stored for later queries and transfers, not used in this callback itself.
            DefaultFotaControl.this.fileSystemUpgrade = fileSystemUpgrade;
        }

        @Override
        public void onStage(Role role, String version) {
            logger.d(logTag, "onFileSystemVersionReceived: role= " + role + ", version= " + version);
            if (dualTarget) {
                // The XOR makes the agent the right side when side equals 2 and the left side
                // otherwise. For example, with side 2 an AGENT reply gives false and is stored as
                // the right version, while a PARTNER reply goes to the left.
                if ((versionInfo.side == 2) ^ (role == Role.AGENT)) {
                    leftRofsVersion = version;
                } else {
                    rightRofsVersion = version;
                }
            }
            // A single target completes on the first reply. Dual waits for both versions, which
            // the query cleared beforehand, so the order of the two replies does not matter.
            if (!dualTarget) {
                synchronized (flowLock) {
                    rofsInfo = new RofsInfo(version, null);
                    logger.d(logTag, "notify FlowLock");
                    flowLock.notify();
                }
            } else if ((leftRofsVersion != null) && (rightRofsVersion != null)) {
                synchronized (flowLock) {
                    if (rightSide) {
                        rofsInfo = new RofsInfo(rightRofsVersion, leftRofsVersion);
                    } else {
                        rofsInfo = new RofsInfo(leftRofsVersion, rightRofsVersion);
                    }
                    logger.d(logTag, "notify FlowLock");
                    flowLock.notify();
                }
            }
        }

        @Override
        public void onProgress(FotaProgress info) {
            versionInfo = info;
            // Uses the same side rule as onStage: with side 2 the first version is the right bud,
            // otherwise it is the left.
            if (versionInfo.side == 2) {
                rightVersion = versionInfo.firstVersion;
                leftVersion = versionInfo.secondVersion;
            } else {
                rightVersion = versionInfo.secondVersion;
                leftVersion = versionInfo.firstVersion;
            }
            // No result is built until both sides are known, so the waiting query may time out
            // with null.
            if ((leftVersion != null) && (rightVersion != null)) {
                logger.d(logTag, "mLeftVersion=" + leftVersion);
                logger.d(logTag, "mRightVersion=" + rightVersion);
                logger.d(logTag, "agentFotaState=" + versionInfo.agentFotaState);
                logger.d(logTag, "partnerFotaState=" + versionInfo.partnerFotaState);
                logger.d(logTag, "FotaStatus=" + LorvevelSdk.getInstance().getFotaStatus());

                FotaInfo.FlashSizeEnum flashSizeEnum;
                if (fileSystemUpgrade) {
                    flashSizeEnum = FotaInfo.FlashSizeEnum.FLASH_2M;
                    // When both states are "01 01" or both are "03 22", the file system must be
                    // restored and the active side's version is rewritten.
                    if ((versionInfo.agentFotaState.equals("01 01") && versionInfo.partnerFotaState.equals("01 01"))
                            || (versionInfo.agentFotaState.equals("03 22") && versionInfo.partnerFotaState.equals("03 22"))) {
                        restoreFileSystem = true;                   // need to restore file system

                        try {
                            // replace the first version component with "0"
                            String[] versionArray = (rightSide ? rightVersion : leftVersion).split("\\.");
                            versionArray[0] = "0";

                            String modifiedVersion = "";
                            for (int i=0; i < versionArray.length; i++) {
                                modifiedVersion += versionArray[i];
                                if (i != versionArray.length -1)
                                    modifiedVersion += ".";
                            }

                            if (rightSide) {
                                rightVersion = modifiedVersion;
                            } else {
                                leftVersion = modifiedVersion;
                            }
                        } catch (Exception e) {
                            logger.e(e);
                        }
                    } else {
                        restoreFileSystem = false;
                    }
                } else {
                    flashSizeEnum = FotaInfo.FlashSizeEnum.FLASH_4M;
                    restoreFileSystem = false;
                }

                synchronized (flowLock) {
                    if (rightSide) {
                        // The active side, chosen by rightSide, is always passed first.
                        fotaInfo = new FotaInfo(rightVersion, leftVersion, flashSizeEnum, restoreFileSystem);
                    } else {
                        fotaInfo = new FotaInfo(leftVersion, rightVersion, flashSizeEnum, restoreFileSystem);
                    }
                    logger.d(logTag, "notify FlowLock");
                    flowLock.notify();
                }
            }

        }

        @Override
        public void onEvent(FotaInfo2 info) {
            stateInfo = info;

            // The single-target path uses only the name as the left version. A null name builds no
            // result and the waiting query times out.
            leftVersion = stateInfo.name;
            if (leftVersion == null) {
                logger.d(logTag, "mLeftVersion is null");
            } else {
                logger.d(logTag, "mLeftVersion=" + leftVersion);
                logger.d(logTag, "agentFotaState=" + stateInfo.path);
                logger.d(logTag, "FotaStatus=" + LorvevelSdk.getInstance().getFotaStatus());

                FotaInfo.FlashSizeEnum flashSizeEnum;
                if (fileSystemUpgrade) {
                    flashSizeEnum = FotaInfo.FlashSizeEnum.FLASH_2M;
                    // For a single target the states are "01 01" or "02 22", and the rewrite works
                    // as in onProgress, for example "3.0.2" to "0.0.2".
                    if (stateInfo.path.equals("01 01") || stateInfo.path.equals("02 22")) {
                        restoreFileSystem = true;                   // need to restore file system

                        try {
                            // replace the first version component with "0"
                            String[] versionArray = leftVersion.split("\\.");
                            versionArray[0] = "0";

                            String modifiedVersion = "";
                            for (int i=0; i < versionArray.length; i++) {
                                modifiedVersion += versionArray[i];
                                if (i != versionArray.length -1)
                                    modifiedVersion += ".";
                            }

                            leftVersion = modifiedVersion;
                        } catch (Exception e) {
                            logger.e(e);
                        }
                    } else {
                        restoreFileSystem = false;
                    }
                } else {
                    flashSizeEnum = FotaInfo.FlashSizeEnum.FLASH_4M;
                    restoreFileSystem = false;
                }

                synchronized (flowLock) {
                    // The second version is null because only one device answered.
                    fotaInfo = new FotaInfo(leftVersion, null, flashSizeEnum, restoreFileSystem);
                    logger.d(logTag, "notify FlowLock");
                    flowLock.notify();
                }
            }

        }
    };

    /**
     * Calls the per-transfer listener first, then each registered one, on whatever thread called
     * it: a callback thread, the main looper or the auto-apply thread.
     */
    private void notifyStatus(FotaStatus status) {
        if (statusListener != null)
            statusListener.onFotaStatusChanged(status);

        synchronized (listeners) {
            for (LorvevelFOTAControl.LorvevelFOTAStatusListener listener: listeners) {
                listener.onFotaStatusChanged(status);
            }
        }
    }

    /**
     * Sends progress in the same order and on the caller's thread, like notifyStatus.
     */
    private void notifyProgress(int progress) {
        logger.d(logTag, "notifyFotaProgress: progress= " + progress);
        if (statusListener != null)
            statusListener.onFotaProgressChanged(progress);

        synchronized (listeners) {
            for (LorvevelFOTAControl.LorvevelFOTAStatusListener listener: listeners) {
                listener.onFotaProgressChanged(progress);
            }
        }
    }

}
