/*
 * Process-wide singleton that holds the connector, the detected chip and device type, lazily built
 * control objects, and a queue of requests that run one at a time. init creates the connector. The
 * getters then build or reuse the control that matches chipType, and replace it when the
 * connector's device address has changed. Host link events from the connector call resetManagers,
 * clearFlows and releaseManagers. The chip name read sets chipInitialized, which the FOTA, PEQ and
 * device control getters wait for. One static fair lock guards lifecycle changes and the flow
 * queue.
 */
package com.lorvevel.sdk;

import android.content.Context;

import com.lorvevel.liblogger.LorvevelLogger;
import com.lorvevel.sdk.api.control.LorvevelDeviceControl;
import com.lorvevel.sdk.api.control.PEQControl;
import com.lorvevel.sdk.api.device.LorvevelDevice;
import com.lorvevel.sdk.api.ota.LorvevelFOTAControl;
import com.lorvevel.sdk.api.utils.ChipType;
import com.lorvevel.sdk.api.utils.DeviceType;
import com.lorvevel.sdk.api.utils.FotaStatus;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class LorvevelSdk {
    /**
     * execFlow routes by this type: device type and chip name go to the common control, the five
     * EQ types go to the PEQ control, and every other type goes to the extended device control.
     */
    enum FlowType {
        GET_ALL_EQ_SETTINGS,
        GET_RUNNING_EQ_SETTINGS,
        SET_EQ_SETTINGS,
        RESET_EQ_SETTINGS,
        REPLACE_EQ_SETTINGS,

        GET_DEVICE_INFO,
        SET_DEVICE_NAME,

        GET_ANC_SETTINGS,
        SET_ANC_SETTINGS,

        GET_AUTO_PLAY_PAUSE_STATUS,
        SET_AUTO_PLAY_PAUSE_STATUS,

        GET_AUTO_POWER_OFF_STATUS,
        SET_AUTO_POWER_OFF_STATUS,

        GET_MULTI_AI_STATUS,
        SET_MULTI_AI_STATUS,

        GET_FIND_MY_BUDS,
        SET_FIND_MY_BUDS,

        GET_GESTURE_STATUS,
        SET_GESTURE_STATUS,
        RESET_GESTURE_STATUS,

        GET_RUNNING_OTA_INFO,
        GET_TWS_CONNECT_STATUS,
        SYNC_CRC_WITH_DEVICE,

        GET_SEALING_STATUS,
        GET_BATTERY_INFO,
        GET_CHIP_NAME,

        GET_SMART_SWITCH_STATUS,
        SET_SMART_SWITCH_STATUS,

        GET_TOUCH_STATUS,
        SET_TOUCH_STATUS,

        SEND_CUSTOM_CMD,

        GET_SDK_VERSION,
        GET_SHARE_MODE_STATE,
        SET_SHARE_MODE,

        GET_DEVICE_TYPE,
        GET_SIDETONE_LEVEL,
        SET_SIDETONE_LEVEL,

        START_ANC_USER_TRIGGER,
        STOP_ANC_USER_TRIGGER,
        RESTORE_ANC_USER_TRIGGER_COEF,
        UPDATE_ANC_USER_TRIGGER_COEF,
        GET_EAR_CANAL_COMPENSATION_STATUS,
        SET_EAR_CANAL_COMPENSATION_STATUS,
        GET_ENVIRONMENT_DETECTION_INFO,
        GET_ENVIRONMENT_DETECTION_STATUS,
        SET_ENVIRONMENT_DETECTION_STATUS,
        GET_USER_UNAWARE_STATUS,
        SET_USER_UNAWARE_STATUS
    }

    String tag = "LorvevelSDK";
    LorvevelLogger logger = LorvevelLogger.getInstance();
    /**
     * Written by the connector from the chip name and reset to UNKNOWN by resetManagers. It
     * selects which FOTA and device control class the getters build.
     */
    public ChipType chipType;
    public DeviceType deviceType;
    FotaStatus fotaStatus;

    private LorvevelConnector connector;
    private Context context;

    /**
     * FOTA controls are cached per chip family and survive resetManagers. getFotaControl replaces
     * one when its device address differs from the connector's, and init clears them.
     */
    private RelayFotaControl ab1568RelayFotaControl;
    private FotaControl ab1568FotaControl;
    private DefaultFotaControl ab1562FotaControl;
    private LorvevelFotaControlImpl ab155xFotaControl;
    /**
     * Per-connection controls, built lazily by the getters, stopped by releaseManagers and set to
     * null by resetManagers and init.
     */
    private CommonControl commonControl;
    private PeqControlImpl peqControl;
    private AB155xDeviceControl ab155xControl;
    private LorvevelDeviceControlImpl ab1562Control;
    private Ab1568ControlHandler ab1568Control;

    /**
     * Created when the class loads, so getInstance never returns null. init must still run before
     * any getter returns a control.
     */
    private static LorvevelSdk instance = new LorvevelSdk();

    /**
     * The untimed tryLock takes a free lock at once, ignoring fairness, and the timed call then
     * waits up to 3000 ms. If both fail, the guarded body is skipped with no error. The finally
     * blocks unlock only when this thread holds the lock.
     */
    static ReentrantLock lock = new ReentrantLock(true);
    /**
     * Requests waiting to run. A null runningFlow means nothing is in progress, which is the
     * condition addFlow checks before starting the next request.
     */
    static ConcurrentLinkedQueue<FlowRequest> flowQueue = new ConcurrentLinkedQueue<>();
    static FlowRequest runningFlow;

    boolean pending;
    boolean reconnecting;
    boolean twsConnected;
    /**
     * Set true by the connector after a successful chip name read and reset by resetManagers. The
     * FOTA, PEQ and device control getters return null while it is false.
     */
    boolean chipInitialized;
    boolean flowActive;

    private LorvevelSdk() {
        chipType = ChipType.UNKNOWN;
        deviceType = DeviceType.UNKNOWN;
        fotaStatus = FotaStatus.STATUS_UNKNOWN;
        pending = false;
        reconnecting = false;
        twsConnected = false;
        chipInitialized = false;
        flowActive = false;
    }

    public static LorvevelSdk getInstance() {
        return instance;
    }

    public void init(Context context) {
        logger.d(tag, "init()");
        init(context, ChipType.UNKNOWN);
    }

    /**
     * Replaces the connector and sets every control reference to null, so the getters build fresh
     * controls. chipInitialized and the flow queue keep their values.
     */
    public void init(Context context, ChipType type) {
        logger.d(tag, "init(): " + type);
        try {
            if (lock.tryLock() || lock.tryLock(3000, TimeUnit.MILLISECONDS)) {
                this.context = context;
                this.chipType = type;
                connector = new LorvevelConnector(context);
                commonControl = null;
                peqControl = null;
                ab1562FotaControl = null;
                ab155xFotaControl = null;
                ab1568FotaControl = null;
                ab1568RelayFotaControl = null;
                ab155xControl = null;
                ab1562Control = null;
                ab1568Control = null;
            }
        } catch (Exception e) {
            logger.e(e);
        } finally {
            if (lock.isHeldByCurrentThread()) {
                lock.unlock();
            }
        }
    }

    /**
     * Stops the per-connection managers first, then each FOTA control that exists, and last the
     * connector, which clears its listeners and releases link resources. Control references stay
     * set; init is what clears them.
     */
    public void destroy() {
        logger.d(tag, "destroy()");
        try {
            if (lock.tryLock() || lock.tryLock(3000, TimeUnit.MILLISECONDS)) {
                // releaseManagers takes the same lock again. Because the lock is reentrant, the
                // hold count rises to two, and its finally leaves this method's hold in place.
                releaseManagers();

                if (ab155xFotaControl != null) {
                    ab155xFotaControl.destroy();
                }

                if (ab1562FotaControl != null) {
                    ab1562FotaControl.destroy();
                }

                if (ab1568FotaControl != null) {
                    ab1568FotaControl.destroy();
                }

                if (ab1568RelayFotaControl != null) {
                    ab1568RelayFotaControl.destroy();
                }

                connector.destroy();
            }
        } catch (Exception e) {
            logger.e(e);
        } finally {
            if (lock.isHeldByCurrentThread()) {
                lock.unlock();
            }
        }
    }

    /**
     * Called by the connector when a host link connects. It stops the per-connection managers,
     * sets those controls to null, and resets chipType and chipInitialized, so the getters return
     * null until the new chip name is read. FOTA controls are kept, and getFotaControl replaces
     * them if the address changes.
     */
    void resetManagers() {
        logger.d(tag, "initMgr-begin");
        try {
            if (lock.tryLock() || lock.tryLock(3000, TimeUnit.MILLISECONDS)) {
                releaseManagers();
                commonControl = null;
                peqControl = null;
                ab155xControl = null;
                ab1562Control = null;
                ab1568Control = null;
                chipType = ChipType.UNKNOWN;
                chipInitialized = false;
            }
        } catch (Exception e) {
            logger.e(e);
        } finally {
            if (lock.isHeldByCurrentThread()) {
                lock.unlock();
            }
        }
        logger.d(tag, "initMgr-end");
    }

    /**
     * Destroys the commander, flow runner or manager behind each existing control but keeps the
     * references. resetManagers sets them to null afterwards, while a disconnect without TWS calls
     * this method alone.
     */
    void releaseManagers() {
        logger.d(tag, "destroyMgr-begin");
        try {
            if (lock.tryLock() || lock.tryLock(3000, TimeUnit.MILLISECONDS)) {
                // AB155x
                if (ab155xControl != null) {
                    ab155xControl.getCommander().destroy();
                }

                if (ab1562Control != null) {
                    ab1562Control.getFlowRunner().destroy();
                }

                if (ab1568Control != null) {
                    ab1568Control.getCommander().destroy();
                }

                if (peqControl != null) {
                    peqControl.getLorvevelPeqMgr().destroy();
                }

                if (commonControl != null) {
                    commonControl.getCommonMgr().destroy();
                }
            }
        } catch (Exception e) {
            logger.e(e);
        } finally {
            if (lock.isHeldByCurrentThread()) {
                lock.unlock();
            }
        }
        logger.d(tag, "destroyMgr-end");
    }

    public LorvevelConnector getConnector() {
        return connector;
    }

    /**
     * Returns null before init, before the chip is identified, and for UNKNOWN chip type. For
     * example, AB1562 and AB1562E share one DefaultFotaControl. Connecting to a different address
     * while the type stays the same destroys the old control and builds a new one on the same
     * connector.
     */
    public LorvevelFOTAControl getFotaControl() {
        if (connector == null) {
            logger.d(tag,"mLorvevelConnector == null");
            return null;
        }

        if (!chipInitialized) {
            logger.d(tag, "chip not initialized");
            return null;
        }

        switch (chipType) {
            case AB155x:
                if (ab155xFotaControl == null) {
                    logger.d(tag, "create AB155xFotaControl");
                    ab155xFotaControl = new LorvevelFotaControlImpl(connector);
                } else if (isOtherDevice(ab155xFotaControl.getDevice())) {
                    ab155xFotaControl.destroy();
                    logger.d(tag, "create another AB155xFotaControl");
                    ab155xFotaControl = new LorvevelFotaControlImpl(connector);
                }
                return ab155xFotaControl;

            case AB1562:
            case AB1562E:
                if (ab1562FotaControl == null) {
                    logger.d(tag, "create AB1562FotaControl");
                    ab1562FotaControl = new DefaultFotaControl(connector);
                } else if (isOtherDevice(ab1562FotaControl.getDevice())) {
                    ab1562FotaControl.destroy();
                    logger.d(tag, "create another AB1562FotaControl");
                    ab1562FotaControl = new DefaultFotaControl(connector);
                }
                return ab1562FotaControl;

            case AB1568:
                if (ab1568FotaControl == null) {
                    logger.d(tag, "create AB1568FotaControl");
                    ab1568FotaControl = new FotaControl(connector);
                } else if (isOtherDevice(ab1568FotaControl.getDevice())) {
                    ab1568FotaControl.destroy();
                    logger.d(tag, "create another AB1568FotaControl");
                    ab1568FotaControl = new FotaControl(connector);
                }
                return ab1568FotaControl;

            case AB1565_DUAL:
            case AB1568_DUAL:
                if (ab1568RelayFotaControl == null) {
                    logger.d(tag, "create AB1568RelayFotaControl");
                    ab1568RelayFotaControl = new RelayFotaControl(connector);
                } else if (isOtherDevice(ab1568RelayFotaControl.getDevice())) {
                    ab1568RelayFotaControl.destroy();
                    logger.d(tag, "create another AB1568RelayFotaControl");
                    ab1568RelayFotaControl = new RelayFotaControl(connector);
                }
                return ab1568RelayFotaControl;

            default:
                return null;
        }
    }

    /**
     * Compares target addresses only, with equals, so two device objects with the same address
     * count as one device. Both this device and the connector's device must be set.
     */
    boolean isOtherDevice(LorvevelDevice targetDevice) {
        LorvevelDevice curDevice = connector.getDevice();
        return !(targetDevice.getTargetAddr().equals(curDevice.getTargetAddr()));
    }

    /**
     * One PEQ control serves every chip type and is rebuilt when the connected address changes.
     * execFlow sends the EQ flow types to the stored field, so this getter must have run before
     * such a flow executes.
     */
    public PEQControl getPeqControl() {
        if (connector == null) {
            logger.d(tag, "mLorvevelConnector == null");
            return null;
        }

        if (!chipInitialized) {
            logger.d(tag, "chip not initialized");
            return null;
        }

        if (peqControl == null) {
            logger.d(tag, "create LorvevelPEQControl");
            peqControl = new PeqControlImpl(getConnector());
        } else if (isOtherDevice(peqControl.getDevice())) {
            peqControl.getLorvevelPeqMgr().destroy();
            logger.d(tag, "create another LorvevelPEQControl");
            peqControl = new PeqControlImpl(getConnector());
        }
        return peqControl;
    }

    /**
     * Synchronized on the instance, not the static lock, so two threads cannot both build a
     * control for the same chip family. AB1568 and both dual types share Ab1568ControlHandler.
     */
    public synchronized LorvevelDeviceControl getDeviceControl() {
        if (connector == null) {
            logger.d(tag, "mLorvevelConnector == null");
            return null;
        }

        if (!chipInitialized) {
            logger.d(tag, "chip not initialized");
            return null;
        }

        switch (chipType) {
            case AB155x:
                if (ab155xControl == null) {
                    logger.d(tag, "create AB155xDeviceControl");
                    ab155xControl = new AB155xDeviceControl(getConnector());
                } else if (isOtherDevice(ab155xControl.getAgentDevice())) {
                    ab155xControl.getCommander().destroy();
                    logger.d(tag, "create another AB155xDeviceControl");
                    ab155xControl = new AB155xDeviceControl(getConnector());
                }
                return ab155xControl;

            case AB1562:
            case AB1562E:
                if (ab1562Control == null) {
                    logger.d(tag, "create AB1562DeviceControl");
                    ab1562Control = new LorvevelDeviceControlImpl(getConnector());
                } else if (isOtherDevice(ab1562Control.getAgentDevice())) {
                    ab1562Control.getFlowRunner().destroy();
                    logger.d(tag, "create another AB1562DeviceControl");
                    ab1562Control = new LorvevelDeviceControlImpl(getConnector());
                }
                return ab1562Control;

            case AB1568:
            case AB1565_DUAL:
            case AB1568_DUAL:
                if (ab1568Control == null) {
                    logger.d(tag, "create AB1568DeviceControl");
                    ab1568Control = new Ab1568ControlHandler(getConnector());
                } else if (isOtherDevice(ab1568Control.getAgentDevice())) {
                    ab1568Control.getCommander().destroy();
                    logger.d(tag, "create another AB1568DeviceControl");
                    ab1568Control = new Ab1568ControlHandler(getConnector());
                }
                return ab1568Control;

            default:
                return null;
        }
    }

    /**
     * The cast requires each control returned by getDeviceControl to implement
     * GlobalListenerControl. This returns null under the same conditions as getDeviceControl, and
     * execFlow's default branch calls it.
     */
    public GlobalListenerControl getExtendedControl() {
        LorvevelDeviceControl control = getDeviceControl();
        if (control == null) {
            return null;
        }
        return (GlobalListenerControl) control;
    }

    /**
     * Unlike the other getters, this does not check chipInitialized. The connector uses it to read
     * the chip name, and that read is what sets the flag.
     */
    LorvevelEventControl getEventControl() {
        if (connector == null) {
            logger.d(tag, "mLorvevelConnector == null");
            return null;
        }

        if (commonControl == null) {
            logger.d(tag, "create LorvevelCommonControl");
            commonControl = new CommonControl(getConnector());
        } else if (isOtherDevice(commonControl.getDevice())) {
            commonControl.getCommonMgr().destroy();
            logger.d(tag, "create another LorvevelCommonControl");
            commonControl = new CommonControl(getConnector());
        }
        return commonControl;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public FotaStatus getFotaStatus() {
        return fotaStatus;
    }

    /**
     * Called when a host link connects. It drops queued requests and the running one, so the next
     * addFlow starts immediately.
     */
    void clearFlows() {
        logger.d(tag, "initFlowQueue-begin");
        try {
            if (lock.tryLock() || lock.tryLock(3000, TimeUnit.MILLISECONDS)) {
                flowQueue.clear();
                runningFlow = null;
            }
        } catch (Exception e) {
            logger.e(e);
        } finally {
            if (lock.isHeldByCurrentThread()) {
                lock.unlock();
            }
        }
        logger.d(tag, "initFlowQueue-end");
    }

    /**
     * Queues the request before taking the lock, then starts it only if nothing is running. For
     * example, while runningFlow is set, a new SET_EQ_SETTINGS request just waits in the queue;
     * when the queue is idle, runNextFlow polls it and runs it at once on this thread.
     */
    void addFlow(FlowRequest flowObj) {
        logger.d(tag, "addFlow-begin");
        if (flowObj == null) {
            logger.d(tag, "flowObj is null");
            return;
        }

        logger.d(tag, "addFlow: " + flowObj.getFlowType());
        flowQueue.add(flowObj);

        try {
            if (lock.tryLock() || lock.tryLock(3000, TimeUnit.MILLISECONDS)) {
                if (runningFlow == null) {
                    runNextFlow();
                } else {
                    logger.d(tag, "mRunningFlow: " + runningFlow.getFlowType());
                }
            }
        } catch (Exception e) {
            logger.e(e);
        } finally {
            if (lock.isHeldByCurrentThread()) {
                lock.unlock();
            }
        }
        logger.d(tag, "addFlow-end");
    }

    /**
     * Takes the head of the queue and executes it. An empty queue marks the SDK as idle by setting
     * runningFlow to null.
     */
    void runNextFlow() {
        logger.d(tag, "runNextFlow-begin");
        try {
            if (lock.tryLock() || lock.tryLock(3000, TimeUnit.MILLISECONDS)) {
                if (flowQueue.isEmpty()) {
                    runningFlow = null;
                    logger.d(tag, "mFlowQueue-isEmpty");
                    return;
                }

                runningFlow = flowQueue.poll();
                if (runningFlow != null) {
                    execFlow(runningFlow);
                } else {
                    logger.d(tag, "mRunningFlow is null");
                    return;
                }
            }
        } catch (Exception e) {
            // An exception from execFlow drops that request and moves on to the next by recursion.
            // The lock is still held here and is reentrant, so the recursive call takes it again.
            logger.e(e);
            runningFlow = null;
            runNextFlow();
        } finally {
            if (lock.isHeldByCurrentThread()) {
                lock.unlock();
            }
        }
        logger.d(tag, "runNextFlow-end");
    }

    /**
     * Hands the request to a control chosen by flow type. If accept returns false, the request was
     * not taken and the next queued one starts. A true result leaves runningFlow set, so later
     * requests only queue until runNextFlow is called again.
     */
    void execFlow(FlowRequest flowObj) {
        logger.d(tag, "execFlow-begin");
        boolean ret = false;
        switch (flowObj.getFlowType()) {
            case GET_DEVICE_TYPE:
            case GET_CHIP_NAME:
                // commonControl and peqControl are read as fields, not through their getters, so
                // getEventControl or getPeqControl must have built them first.
                ret = commonControl.accept(flowObj);
                break;

            case GET_ALL_EQ_SETTINGS:
            case GET_RUNNING_EQ_SETTINGS:
            case SET_EQ_SETTINGS:
            case RESET_EQ_SETTINGS:
            case REPLACE_EQ_SETTINGS:
                ret = peqControl.accept(flowObj);
                break;

            default:
                ret = getExtendedControl().accept(flowObj);
                break;
        }

        if (ret == false) {
            logger.d(tag, "ret == false");
            runningFlow = null;
            runNextFlow();
        }
        logger.d(tag, "execFlow-end");
    }
}
