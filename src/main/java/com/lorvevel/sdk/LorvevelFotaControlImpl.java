/*
 * Runs firmware update steps for one device through a LorvevelFotaManager built in the constructor
 * with a GATT or SPP link by the device's preferred protocol. Each blocking call takes flowLock,
 * at once or within 10 seconds, and skips its work if the lock cannot be had. Manager callbacks
 * arrive through two listener objects: the transfer listener writes the shared pending,
 * reconnecting and fotaStatus fields on LorvevelSdk and forwards progress and status to listeners,
 * while the other collects version messages and the peer signal. requestDFUInfo blocks on waitLock
 * until those messages complete a FotaInfo or it times out.
 */
package com.lorvevel.sdk;

import android.os.Handler;

import com.lorvevel.role.Role;
import com.lorvevel.fota.LorvevelFotaManager;
import com.lorvevel.fota.FotaListener;
import com.lorvevel.fota.TransferListener;
import com.lorvevel.fota.protocol.FotaPhase;
import com.lorvevel.fota.protocol.FotaStep;
import com.lorvevel.host.LorvevelLinkManager;
import com.lorvevel.host.device.GattLinkConfig;
import com.lorvevel.host.device.LinkConfig;
import com.lorvevel.host.device.SppLinkConfig;
import com.lorvevel.liblogger.LorvevelLogger;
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
 * Implements the FOTA API on top of LorvevelFotaManager. The blocking calls are serialized by
 * flowLock, and manager callbacks update the shared status in LorvevelSdk and fan it out to
 * listeners.
 */
public class LorvevelFotaControlImpl implements LorvevelFOTAControl {
  protected String logTag = "AB155xFotaControl";
  LorvevelLogger logger =  LorvevelLogger.getInstance();
  // lock to guard critical sections
  ReentrantLock flowLock = new ReentrantLock();
  /**
   * Milliseconds requestDFUInfo waits for version messages, logged as 5 s.
   */
  private final int waitTimeoutMs = 5000;
  /**
   * Written by transferListener.onStateChanged and read by onMessageReceived to pick the field a
   * message goes to.
   */
  private boolean isRightSide = false;
  private int progress = 0;
  /**
   * Raised by the controller listener's onReset and cleared at each startDataTransfer; it moves
   * dual-target progress into the upper half.
   */
  private boolean peerReady = false;
  /**
   * Set by requestDFUInfo(target) and again by startDataTransfer from its settings, so the latest
   * call decides.
   */
  private boolean isDualTarget = true;
  LorvevelConnector host;
  LorvevelDevice device;
  LorvevelLinkManager linkManager;
  ConcurrentLinkedQueue<LorvevelFOTAControl.LorvevelFOTAStatusListener> statusListeners;
  /**
   * The listener passed to startDataTransfer; it is notified before the registered ones, so a
   * listener present in both places gets each event twice.
   */
  LorvevelFOTAControl.LorvevelFOTAStatusListener statusListener;
  LorvevelFotaManager flowController;
  FotaInfo fotaInfo;
  String agentInfo;
  String partnerInfo;
  /**
   * Monitor for the requestDFUInfo handshake: the requester waits on it, and onMessageReceived or
   * stopDataTransfer notify it.
   */
  private Object waitLock = new Object();

  // local callbacks
  private TransferListener transferListener = new TransferListener() {
    @Override
    public void onRoleChanged(int progress, int overall) {
      // In dual mode overall is halved, then offset by 50 once peerReady is set. Example: overall
      // 80 gives 40 before the peer is ready and 90 after.
      LorvevelFotaControlImpl.this.progress = overall;
      if (isDualTarget) {
        LorvevelFotaControlImpl.this.progress = (overall / 2);
        if (peerReady) {
          LorvevelFotaControlImpl.this.progress = LorvevelFotaControlImpl.this.progress + 50;
        }
      }
      // hold back one percent above 50 so that 100% is only reported on transfer completion
      int transToUIProgress = (LorvevelFotaControlImpl.this.progress > 50)
          ? LorvevelFotaControlImpl.this.progress - 1 : LorvevelFotaControlImpl.this.progress;
      // Continuing the example, 40 is sent as 40 and 90 as 89, while getCurrentProgress returns
      // the unadjusted 90.
      notifyProgressChanged(transToUIProgress);
    }

    @Override
    public void onTransferCompleted() {
      logger.d(logTag, "onTransferCompleted");
      // With overall at most 100, onRoleChanged sends at most 99, so 100 comes only from here,
      // followed by STATUS_REBOOT.
      notifyProgressChanged(100);
      // sync status to core
      LorvevelSdk.getInstance().pending = false;
      LorvevelSdk.getInstance().fotaStatus = FotaStatus.STATUS_REBOOT;
      notifyStatusChanged(LorvevelSdk.getInstance().fotaStatus);
    }

    @Override
    public void onTransferEnd() {
      logger.d(logTag, "onCompleted");
    }

    @Override
    public void onError(int stage, int error) {
      logger.d(logTag, "onFailed: stageEnum = " + stage + ", errorEnum = " + error);
      // sync status to core
      LorvevelSdk.getInstance().reconnecting = false;
      LorvevelSdk.getInstance().pending = false;
      // Clears the file paths set by startDataTransfer, then maps the error code to a status
      // through FotaStatus.getEnum and notifies.
      flowController.setFilePaths((String) null, (String) null);

      LorvevelSdk.getInstance().fotaStatus = FotaStatus.getEnum(error);
      notifyStatusChanged(LorvevelSdk.getInstance().fotaStatus);
    }

    @Override
    public void onProgress(int isAfterRho) {
      logger.d(logTag, "onRhoNotification");
      // sync status to core
      LorvevelSdk.getInstance().reconnecting = isAfterRho == 0;
    }

    @Override
    public void onStateChanged(boolean failedof) {
      logger.d(logTag, "onAgentChannelReceived: isRightSide = " + failedof);
      isRightSide = failedof;
    }

    @Override
    public void onTransferReset() {
      logger.d(logTag, "onDeviceRebooted");
      // sync status to core
      LorvevelSdk.getInstance().reconnecting = false;
      LorvevelSdk.getInstance().pending = false;
      LorvevelSdk.getInstance().fotaStatus = FotaStatus.STATUS_SUCCEED;
      // Ends the flow with both shared flags false and listeners told STATUS_SUCCEED.
      notifyStatusChanged(LorvevelSdk.getInstance().fotaStatus);
    }
  };

  public LorvevelFotaControlImpl(LorvevelConnector host) {
    this.host = host;
    this.device = host.getDevice();
    this.linkManager = this.host.getConnectionManager();
    this.statusListeners = new ConcurrentLinkedQueue<>();

    LinkConfig linkConfig = null;
    // BLE gets a GATT link; every other protocol gets an SPP link.
    if (device.getPreferredProtocol() == ConnectionProtocol.PROTOCOL_BLE) {
      linkConfig = new GattLinkConfig(device.getTargetAddr());
    } else {
      linkConfig = new SppLinkConfig(device.getTargetAddr());
    }

    flowController = new LorvevelFotaManager(device.getTargetAddr(), linkManager, linkConfig);
    flowController.registerListener(logTag, transferListener);
    // controllerListener is declared below the constructor, but Java runs all instance field
    // initializers before the constructor body, so it is already assigned here.
    flowController.addFotaListener(logTag, controllerListener);
  }

  // local callbacks
  private FotaListener controllerListener = new FotaListener() {
    @Override
    public void onCompleted() {
    }

    @Override
    public void onIndexChanged(int code) {
    }

    @Override
    public void onValueReceived(byte roleCode, int value) {
    }

    @Override
    public void onMessageWithCode(byte roleCode, String message, int value) {
    }

    @Override
    public void onAppError(int errId, int reasonId, String message) {
    }

    @Override
    public void onInfo(FotaStep step) {
    }

    @Override
    public void onReset() {
      // Raising peerReady shifts later onRoleChanged values into the 50 to 100 range.
      peerReady = true;
    }

    @Override
    public void onResult(FotaPhase phase) {
    }

    @Override
    public void onLog(String message) {
    }

    @Override
    public void onMessageReceived(byte roleCode, String message) {
      // An AGENT message on the left side or a PARTNER message on the right side goes to
      // agentInfo; every other role code, including unknown ones, goes to partnerInfo.
      if ((roleCode == Role.AGENT.getId() && !isRightSide)
          || (roleCode == Role.PARTNER.getId() && isRightSide)) {
        agentInfo = message;
      } else {
        partnerInfo = message;
      }
      // single target
      if (!isDualTarget) {
        synchronized (waitLock) {
          // In single mode the first message of any role completes the result, with null as the
          // second value.
          fotaInfo = new FotaInfo(message, null);
          logger.d(logTag, "notify FlowLock");
          waitLock.notify();
        }
        return;
      }
      // dual target
      if (agentInfo != null && partnerInfo != null) {
        // now we have both ends
        synchronized (waitLock) {
          // Tracing the assignments above with isRightSide unchanged, either branch puts the
          // AGENT-coded message first and the PARTNER-coded one second.
          if (isRightSide) {
            fotaInfo = new FotaInfo(partnerInfo, agentInfo);
          } else {
            fotaInfo = new FotaInfo(agentInfo, partnerInfo);
          }
          logger.d(logTag, "notify FlowLock");
          // notify wakes the single requester blocked in requestDFUInfo; with no waiter the signal
          // is lost, but fotaInfo stays set until the next request resets it.
          waitLock.notify();
        }
      }
    }

    @Override
    public void onProgressUpdated(String platformSt, int platVer, int major, int minor1, int minor2, int releaseCount) {
    }

    @Override
    public void onStateChanged(boolean value) {
    }

    @Override
    public void onLogMessage(String name) {
    }

    @Override
    public void onMessageLogged(String address) {
    }

    @Override
    public void onWarning(String label) {
    }
  };
  // method to get device associated with current controller
  @Override
  public LorvevelDevice getDevice() {
    return device;
  }

  // method to get current status of internal flow
  @Override
  public FotaStatus getOTAStatus() {
    // Reads the status shared through LorvevelSdk, which the calls and callbacks in this class
    // write.
    return LorvevelSdk.getInstance().fotaStatus;
  }

  // method to get current progress
  @Override
  public int getCurrentProgress() {
    // The raw value from onRoleChanged, not the one-below value sent to listeners.
    return progress;
  }

  @Override
  public RofsInfo requestROFSVersion(FotaSettings.FotaTargetEnum whichChannel) {
    return null;
  }

  @Override
  public FotaInfo requestDFUInfo() {
    logger.d(logTag, "requestDFUInfo-begin");
    // this is a blocking API, make sure sync here
    try {
      // tryLock() takes a free lock at once; otherwise the timed tryLock waits up to 10 s. If both
      // fail, the query is skipped and the previous fotaInfo is returned.
      if (flowLock.tryLock() || flowLock.tryLock(10 * 1000, TimeUnit.MILLISECONDS)) {
        // Starting the query while holding waitLock means onMessageReceived, which synchronizes on
        // the same monitor, cannot notify until wait releases it.
        synchronized (waitLock) {
          // init
          fotaInfo = null;
          agentInfo = null;
          partnerInfo = null;
          if (isDualTarget) {
            flowController.startDualInfoQuery();
          } else {
            flowController.startSingleInfoQuery();
          }
          // blocking call until onInfoReceived() notifies or the timeout expires
          logger.d(logTag, "FlowLock with timeout " + waitTimeoutMs / 1000 + "s");
          // Returns on notify or after 5000 ms; if no complete result arrived, fotaInfo is still
          // null and null is returned, as it is after stopDataTransfer's early wake.
          waitLock.wait(waitTimeoutMs);
        }
      }
    } catch (Exception e) {
      // An interrupted wait on either lock lands here and marks the shared status EXCEPTION.
      logger.e(e);
      LorvevelSdk.getInstance().fotaStatus = FotaStatus.EXCEPTION;
    } finally {
      // Unlocks only if the lock was taken, since unlocking an unheld ReentrantLock throws
      // IllegalMonitorStateException.
      if (flowLock.isHeldByCurrentThread()) {
        flowLock.unlock();
      }
    }
    logger.d(logTag, "requestDFUInfo-end");
    return fotaInfo;
  }

  @Override
  public FotaInfo requestDFUInfo(FotaSettings.FotaTargetEnum target) {
    switch (target) {
      // Only Single selects one-device mode; every other target selects dual, which stays in force
      // for later calls.
      case Single:
        isDualTarget = false;
        break;
      default:
        isDualTarget = true;
        break;
    }
    return requestDFUInfo();
  }

  @Override
  public void preTransferInit() {
    // not implemented
  }

  @Override
  public boolean startDataTransfer(final FotaSettings fotaSettings, LorvevelFOTAStatusListener listener) {
    logger.d(logTag, "startDataTransfer-begin");
    logger.d(logTag, "isBackgroundFOTA= " + fotaSettings.isBackgroundFOTA());
    logger.d(logTag, "BatteryLevelThrd= " + fotaSettings.getBatteryLevelThrd());

    // this is a blocking API, make sure sync here
    try {
      if (flowLock.tryLock() || flowLock.tryLock(10 * 1000, TimeUnit.MILLISECONDS)) {
        // Per-transfer state is reset so peerReady and reconnecting from an earlier run do not
        // carry over.
        LorvevelSdk.getInstance().reconnecting = false;
        peerReady = false;
        statusListener = listener;
        // The right file path is passed first, then the left.
        flowController.setFilePaths(fotaSettings.getRightBinFilePath(), fotaSettings.getLeftBinFilePath());
        LinkConfig linkConfig = null;
        if (device.getPreferredProtocol() == ConnectionProtocol.PROTOCOL_BLE) {
          // setWriteType(1) applies only to this transfer link, not to the one built in the
          // constructor.
          linkConfig = new GattLinkConfig(device.getTargetAddr());
          ((GattLinkConfig) linkConfig).setWriteType(1);
        } else {
          linkConfig = new SppLinkConfig(device.getTargetAddr());
        }
        // Only FotaTargetEnum.Dual selects dual here, overriding any choice made by
        // requestDFUInfo(target).
        isDualTarget = fotaSettings.getFotaTarget() == FotaSettings.FotaTargetEnum.Dual;
        flowController.start(linkConfig, fotaSettings.getBatteryLevelThrd(), fotaSettings.isBackgroundFOTA(), isDualTarget, true);
        // sync status
        LorvevelSdk.getInstance().pending = true;
        LorvevelSdk.getInstance().fotaStatus = FotaStatus.STATUS_STARTED;
        // The STARTED notice is posted to the main looper of the link manager's context, so
        // listeners receive it asynchronously on the main thread.
        Handler mainHandler = new Handler(this.host.getConnectionManager().getContext().getMainLooper());
        final Runnable runnable = new Runnable() {
          @Override
          public void run() {
            notifyStatusChanged(LorvevelSdk.getInstance().fotaStatus);
          }
        };
        mainHandler.post(runnable);
      }
    } catch (Exception e) {
      logger.e(e);
      LorvevelSdk.getInstance().fotaStatus = FotaStatus.EXCEPTION;
      // A setup failure clears pending, so the method returns false.
      LorvevelSdk.getInstance().pending = false;
    } finally {
      if (flowLock.isHeldByCurrentThread()) {
        flowLock.unlock();
      }
    }

    logger.d(logTag, "startDataTransfer-end");
    // Returns the shared flag: true after a successful start, false after an exception, and its
    // earlier value when the lock was not taken.
    return LorvevelSdk.getInstance().pending;
  }

  @Override
  public void postTransferCleanup() {
    // not implemented
  }

  @Override
  public boolean stopDataTransfer() {
    boolean isCancelled = false;
    logger.d(logTag, "stopDataTransfer-begin");

    // Waking a requestDFUInfo blocked in wait lets it return and release flowLock, so the cancel
    // below need not sit out the 5 s timeout.
    synchronized (waitLock) {
      logger.d(logTag, "notify FlowLock");
      waitLock.notify();
    }

    // this is a blocking API, make sure sync here
    try {
      if (flowLock.tryLock() || flowLock.tryLock(10 * 1000, TimeUnit.MILLISECONDS)) {
        flowController.cancel();
        // True only when the lock was taken and cancel returned without throwing.
        isCancelled = true;
      }
    } catch (Exception e) {
      logger.e(e);
      LorvevelSdk.getInstance().fotaStatus = FotaStatus.EXCEPTION;
    } finally {
      if (flowLock.isHeldByCurrentThread()) {
        flowLock.unlock();
      }
    }

    logger.d(logTag, "stopDataTransfer-end");
    return isCancelled;
  }

  @Override
  public boolean applyNewFirmware(int deviceType) {
    logger.d(logTag, "applyNewFirmware-begin");

    // this is a blocking API, make sure sync here
    try {
      if (flowLock.tryLock() || flowLock.tryLock(10 * 1000, TimeUnit.MILLISECONDS)) {
        // pending stays true until a transfer callback clears it.
        LorvevelSdk.getInstance().pending = true;
        LorvevelSdk.getInstance().reconnecting = false;
        // commit
        flowController.startCommitProcess(deviceType);
      }
    } catch (Exception e) {
      logger.e(e);
      LorvevelSdk.getInstance().fotaStatus = FotaStatus.EXCEPTION;
    } finally {
      if (flowLock.isHeldByCurrentThread()) {
        flowLock.unlock();
      }
    }

    logger.d(logTag, "applyNewFirmware-end");
    // Returns true in every case, including a lock timeout or an exception.
    return true;
  }

  // method to register a status listener
  @Override
  public void registerOTAStatusListener(LorvevelFOTAStatusListener listener) {
    logger.d(logTag, "registerOTAStatusListener-begin");
    synchronized (statusListeners) {
      // The check and the add run inside the queue's monitor, as do the notify loops, so a
      // listener is held at most once.
      if (statusListeners.contains(listener) == false) {
        statusListeners.add(listener);
      }
    }
    logger.d(logTag, "registerOTAStatusListener-end");
  }

  // method to unregister a status listener
  @Override
  public void unregisterOTAStatusListener(LorvevelFOTAStatusListener listener) {
    logger.d(logTag, "unregisterOTAStatusListener-begin");
    synchronized (statusListeners) {
      if (statusListeners.contains(listener) == true) {
        statusListeners.remove(listener);
      }
    }
    logger.d(logTag, "unregisterOTAStatusListener-end");
  }

  @Override
  public void destroy() {
    logger.d(logTag, "destroy-begin");
    // destroy
    flowController.destroy();
    logger.d(logTag, "destroy-end");
  }

  private void notifyStatusChanged(FotaStatus status) {
    // statusListener is called first, then each registered listener in the order added, all on the
    // calling thread.
    if (statusListener != null) {
      statusListener.onFotaStatusChanged(status);
    }
    synchronized (statusListeners) {
      for (LorvevelFOTAStatusListener listener : statusListeners) {
        listener.onFotaStatusChanged(status);
      }
    }
  }

  private void notifyProgressChanged(int progress) {
    // Same order as notifyStatusChanged; the value is already adjusted by onRoleChanged.
    if (statusListener != null) {
      statusListener.onFotaProgressChanged(progress);
    }
    synchronized (statusListeners) {
      for (LorvevelFOTAStatusListener listener : statusListeners) {
        listener.onFotaProgressChanged(progress);
      }
    }
  }
}
