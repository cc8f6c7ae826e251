/*
 * Drives a firmware update of a paired device through the Lorvevel SDK, using one lazily created
 * instance that initialises the SDK on first use. Its update steps are connect, then requestDfu to
 * read battery levels and DFU info, then startDataTransfer. The SDK's status callbacks for a
 * transfer update fotaRunning and fotaStatus and are relayed to the app's FotaStatusListener.
 * Connector status codes are stored in connectStatus, which isConnected reads, and are relayed to
 * the ConnectionStateListener. requestDfu, startDataTransfer and the reboot commit each run work
 * on a new thread, so the shared fields are written from threads other than the caller's.
 */
package com.priderio.ota;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.lorvevel.liblogger.LorvevelLogger;
import com.lorvevel.sdk.api.control.LorvevelDeviceListener;
import com.lorvevel.sdk.api.device.LorvevelDevice;
import com.lorvevel.sdk.api.message.LorvevelBaseMsg;
import com.lorvevel.sdk.api.message.LorvevelBatteryInfo;
import com.lorvevel.sdk.api.ota.LorvevelFOTAControl;
import com.lorvevel.sdk.api.ota.FotaInfo;
import com.lorvevel.sdk.api.ota.FotaSettings;
import com.lorvevel.sdk.api.utils.LorvevelStatusCode;
import com.lorvevel.sdk.api.utils.ConnectionProtocol;
import com.lorvevel.sdk.api.utils.ConnectionUUID;
import com.lorvevel.sdk.api.utils.FotaStatus;
import com.lorvevel.host.LorvevelLinkManager;
import com.lorvevel.host.constant.GattUuids;
import com.lorvevel.host.device.GattLinkConfig;
import com.lorvevel.host.device.LinkConfig;
import com.lorvevel.host.device.SppLinkConfig;
import com.lorvevel.sdk.LorvevelConnector;
import com.lorvevel.sdk.LorvevelSdk;

import java.util.UUID;

/**
 * Handles connecting to the earbuds and running the FOTA update through the Lorvevel SDK.
 */
public class OtaManager {

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * connect keeps the BLE path only when this already holds PROTOCOL_BLE. Any other value,
     * including the initial PROTOCOL_UNKNOWN, takes the SPP path.
     */
    private ConnectionProtocol protocol = ConnectionProtocol.PROTOCOL_UNKNOWN;


    /**
     * Link config of the last connect, recorded by onSppConnected or onBleConnected.
     */
    private LinkConfig connection;

    /**
     * Connector's connection manager, stored by connect and set to null by release.
     */
    private LorvevelLinkManager transport;


    private String address;

    /**
     * Written on a DfuInfoThread with the result of requestDFUInfo for the Dual target.
     */
    private FotaInfo fotaInfo;

    private Context context;

    private static volatile OtaManager instance;


    private static String serviceUuidString = GattUuids.SPP_UUID.toString();

    LorvevelLogger logger = LorvevelLogger.getInstance();



    /**
     * Battery level threshold, passed both to the transfer settings and to applyNewFirmware in
     * delayedCommit.
     */
    private int batteryThreshold = 20;
    /**
     * Set to true once the transfer starts. Terminal statuses and a failed start set it back to
     * false. STATUS_REBOOT reads it to decide whether to commit.
     */
    private boolean fotaRunning = false;
    /**
     * Sent as the background-FOTA flag. While it is true, STATUS_REBOOT issues no automatic
     * commit.
     */
    private boolean adaptiveMode = false;


    private String fileName = "";


    private FotaStatusListener fotaListener;
    private ConnectionStateListener connectionListener;

    private FotaStatus fotaStatus;


    /**
     * Given to the SDK by startDataTransfer and unregistered by removeListeners. Each status is
     * stored in fotaStatus, mapped to one app callback, and logged as statusMsg.
     */
    LorvevelFOTAControl.LorvevelFOTAStatusListener fotaStatusListener = new LorvevelFOTAControl.LorvevelFOTAStatusListener() {
        @Override
        public void onFotaStatusChanged(FotaStatus status) {
            Log.d("ES303OTAManager", "onFotaStatusChanged: " + status.getName());
            String statusMsg = status.getName();
            fotaStatus = status;
            switch (status) {
                case STATUS_STARTED:
                    if (fotaListener != null) {
                        fotaListener.onFotaStarted();
                    }
                    statusMsg = "FOTA STARTED";
                    break;
                case STATUS_SUCCEED:
                    fotaRunning = false;
                    if (fotaListener !=null){
                        fotaListener.onSucceed();
                    }
                    statusMsg = "FOTA Succeed";
                    break;
                case USER_CANCELLED:
                    fotaRunning = false;
                    if (fotaListener !=null){
                        fotaListener.onCancelled();
                    }
                    statusMsg = "FOTA Cancelled";
                    break;
                case BATTERY_LOW:
                    fotaRunning = false;
                    if (fotaListener !=null){
                        fotaListener.onBatteryLow();
                    }
                    statusMsg = "FOTA Cancelled";
                    break;
                // When fotaRunning is true and adaptiveMode is false, the new firmware is applied
                // after a 1000 ms delay. When adaptiveMode is true, no commit is issued here.
                // onReboot fires in every branch, and fotaRunning is left unchanged.
                case STATUS_REBOOT:
                    Log.d("ES303OTAManager", "STATUS_REBOOT mIsFotaRunning: " + fotaRunning + " , mChkAdaptiveMode : " + adaptiveMode);
                    if (fotaRunning) {
                        if (adaptiveMode) {
                            statusMsg = "Transformation is complete, click commit to reboot device.";
                        } else {

                            delayedCommit(1000);
                            statusMsg = "FOTA REBOOT";
                        }
                    } else {

                        statusMsg = "FOTA REBOOT";
                    }
                    if (fotaListener != null) {
                        fotaListener.onReboot();
                    }
                    break;
                // Reports the reboot without committing and leaves fotaRunning as it is.
                case STATUS_AUTO_REBOOT:
                    if (fotaListener != null) {
                        fotaListener.onReboot();
                    }
                    break;
                case STATUS_READY_TO_UPDATE_FILESYSTEM:
                    if (fotaListener != null){
                        fotaListener.onReadyToUpdateFilesystem();
                    }
                    break;
                // Any status not named above, including ones added later to FotaStatus, ends the
                // run as a failure.
                default:
                    fotaRunning = false;
                    if (fotaListener != null) {
                        fotaListener.onFailed();
                    }
                    statusMsg = "FOTA Failed";
                    break;
            }
            logger.d("ES303OTAManager", "statusMsg: " + statusMsg);
        }

        @Override
        public void onFotaProgressChanged(int progress) {
            // Only multiples of ten are logged, so 30 is logged and 35 is not. The listener still
            // receives every value.
            if (progress % 10 == 0) logger.d("ES303OTAManager", "Progress :" + progress);



            if (fotaListener != null) {
                fotaListener.onProgress(progress);
            }




        }

        // Sleeps on a new thread so the status callback returns at once, then applies the firmware
        // with batteryThreshold. SystemClock.sleep takes milliseconds, so 1000 means one second.
        void delayedCommit(int delayTime) {
            Log.d("ES303OTAManager", "delayedCommit: " + delayTime);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SystemClock.sleep(delayTime);
                    Log.d("ES303OTAManager", "delayedCommit applyNewFirmware ");
                    LorvevelSdk.getInstance().getFotaControl().applyNewFirmware(batteryThreshold);
                }
            }).start();
        }
    };;

    /**
     * Starts at 1001, the code the connect listener treats as waiting-connectable. isConnected is
     * true only for 1012.
     */
    private int connectStatus = 1001;
    /**
     * connect ota earbuds
     */
    public void connect(String mac,String name) {

        LorvevelConnector connector = LorvevelSdk.getInstance().getConnector();

        // Registered on each connect call, so every status the connector reports updates
        // connectStatus.
        connector.addConnectionListener(connectListener);


        LorvevelDevice device = new LorvevelDevice();
        device.setApiStrategy(new DeviceApiStrategy());
        device.setTargetAddr(mac);


        device.setDeviceName(name);


        // From the initial PROTOCOL_UNKNOWN state, the first call goes over SPP with the SPP
        // service UUID.
        if (protocol == ConnectionProtocol.PROTOCOL_BLE) {

            protocol = ConnectionProtocol.PROTOCOL_BLE;
            device.setPreferredProtocol(ConnectionProtocol.PROTOCOL_BLE);
            logger.d("ES303OTAManager", "connect ble mTargetAddr = " + mac);
            connector.connect(device);
        } else {
            device.setPreferredProtocol(ConnectionProtocol.PROTOCOL_SPP);
            protocol = ConnectionProtocol.PROTOCOL_SPP;


            ConnectionUUID uuid = new ConnectionUUID(getServiceUuid());

            logger.d("ES303OTAManager", "connect spp mTargetAddr = " + mac);


            connector.connect(device, uuid);

        }

        // Stored right after the connection is requested, without waiting for a status.
        setTransport(connector.getConnectionManager());




        // The link config is recorded as soon as the request is made. Actual connection progress
        // arrives through connectListener.
        if (protocol == ConnectionProtocol.PROTOCOL_SPP) {

            SppLinkConfig connection = new SppLinkConfig(mac, getServiceUuid());
            onSppConnected(connection);

        } else {

            // The GATT config names the service, RX and TX characteristic UUIDs.
            GattLinkConfig connection = new GattLinkConfig(mac, GattUuids.SERVICE_UUID, GattUuids.RX_UUID, GattUuids.TX_UUID);
            onBleConnected(connection);
        }
    }

    /**
     * disconnect
     */
    public void disconnect() {
        logger.d("ES303OTAManager", "disconnect()");


        // TWS is turned off before the connector disconnects.
        LorvevelSdk.getInstance().getConnector().setTwsEnabled(false);
        LorvevelSdk.getInstance().getConnector().disconnect();

    }

    public void requestDfu(){
        logger.d("ES303OTAManager","RequestDFU");
        // Battery levels arrive through BatteryInfoListener and are only logged. DfuInfoThread
        // then runs independently, and neither result is waited for here.
        LorvevelSdk.getInstance().getDeviceControl().getBatteryInfo(new BatteryInfoListener());

        new DfuInfoThread().start();
    }

    public void startDataTransfer(String fotaBinFileName){

        logger.d("ES303OTAManager", "startDataTransfer mFotaBinFileName: " + fotaBinFileName);


        // Runs off the caller's thread. Any exception is printed and reported to the listener
        // through onFailed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    LorvevelFOTAControl lorvevelFotaControl = LorvevelSdk.getInstance().getFotaControl();
                    // Typical update of both targets, with the same path given for both file
                    // arguments.
                    FotaSettings fotaSettings = new FotaSettings(FotaSettings.FotaTypeEnum.Typical, FotaSettings.FotaTargetEnum.Dual, fotaBinFileName, fotaBinFileName);
                    fotaSettings.setBackgroundFOTA(adaptiveMode);
                    fotaSettings.setBatteryLevelThrd(batteryThreshold);
                    lorvevelFotaControl.startDataTransfer(fotaSettings, fotaStatusListener);
                    // Set only after startDataTransfer returns without throwing; a failure to
                    // start instead goes through the catch, which clears the flag and calls
                    // onFailed.
                    fotaRunning = true;

                } catch (Exception e) {
                    e.printStackTrace();
                    fotaRunning = false;
                    if (fotaListener != null) {
                        fotaListener.onFailed();
                    }
                }
            }
        }).start();
    }

    public void setFotaListener(FotaStatusListener fotaListener){
        this.fotaListener = fotaListener;
    }
    public void setConnectionListener(ConnectionStateListener connectionListener){
        this.connectionListener = connectionListener;
    }

    public boolean isConnected(){
        // True only when the last status reported by the connector was 1012.
        return connectStatus == 1012;
    }
    /**
     * remove all listeners
     */
    void removeListeners() {


        // Only the SDK FOTA status listener is unregistered, and only when the SDK returns a FOTA
        // control. The app listeners, and the connect listener registered by connect, are left in
        // place.
        if (LorvevelSdk.getInstance().getFotaControl() != null) {
            logger.d("ES303OTAManager", "removeAllListener");
            LorvevelSdk.getInstance().getFotaControl().unregisterOTAStatusListener(fotaStatusListener);
        }

    }

    /**
     * remember the spp connection settings
     */
    public void onSppConnected(SppLinkConfig connection) {

        logger.d("ES303OTAManager", "connect SPP");

        // The stored address comes from the config's getName rather than from the mac argument.
        this.address = connection.getName();
        protocol = ConnectionProtocol.PROTOCOL_SPP;
        this.connection = connection;
    }


    /**
     * remember the ble connection settings
     */
    public void onBleConnected(GattLinkConfig connection) {

        logger.d("ES303OTAManager", "connect BLE");

        this.address = connection.getName();
        protocol = ConnectionProtocol.PROTOCOL_BLE;
        this.connection = connection;

    }


    /**
     * set the connector's transport
     */
    public void setTransport(LorvevelLinkManager linkManager) {
        this.transport = linkManager;
    }

    /**
     * release everything
     */
    public void release() {
        // Disconnects first, then drops the transport and unregisters the FOTA listener. The
        // singleton itself is kept, so getInstance returns the same object afterwards.
        disconnect();
        if (transport != null) {
            transport = null;
        }
        removeListeners();
    }


    /**
     * Double-checked creation on the volatile field. The Context is used only when the instance is
     * first created; Contexts passed on later calls are ignored.
     */
    public static OtaManager getInstance(Context context) {
        if (instance == null) {
            synchronized (OtaManager.class) {
                if (instance == null) {
                    instance = new OtaManager();
                    instance.init(context);

                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;


        // Sets the shared logger level before the SDK is initialised with the Context.
        logger.setLogLevel(6);
        LorvevelSdk.getInstance().init(context);
    }




    public static UUID getServiceUuid() {

        // The same UUID is used for the SPP ConnectionUUID in connect and for the SppLinkConfig.
        return GattUuids.SPP_UUID;
    }


    /**
     * Called from fotaStatusListener for each status, and through onFailed when startDataTransfer
     * throws. Calls may come on SDK or worker threads.
     */
    public interface FotaStatusListener{
        void onReboot();
        void onReadyToUpdateFilesystem();
        void onBatteryLow();
        void onFailed();
        void onSucceed();

        void onCancelled();

        void onFotaStarted();
        void onProgress(int progress);
    }

    /**
     * Each callback matches one connector status code handled in connectListener.
     */
    public interface ConnectionStateListener{
        void onConnecting();
        void onConnected();
        void onDisconnected();
        void  onWaitingConnectable();

        void onDisconnecting();
    }
    /**
     * Runs the blocking DFU info request off the caller's thread. The result is only stored in
     * fotaInfo.
     */
    class DfuInfoThread extends Thread {
        @Override
        public void run() {
            LorvevelFOTAControl fotaControl = LorvevelSdk.getInstance().getFotaControl();
            fotaInfo = fotaControl.requestDFUInfo(FotaSettings.FotaTargetEnum.Dual);

        }
    }




    class BatteryInfoListener implements LorvevelDeviceListener {
        @Override
        public void onRead(LorvevelStatusCode statusCode, LorvevelBaseMsg msg) {



            // Levels are read only on success with a non-null message. The cast expects the
            // content to be LorvevelBatteryInfo.
            if (statusCode == LorvevelStatusCode.STATUS_SUCCESS) {

                if (msg != null) {
                    // Master and slave levels are only logged and are not stored anywhere.
                    LorvevelBatteryInfo info = (LorvevelBatteryInfo) msg.getMsgContent();
                    logger.d("ES303OTAManager", "getMasterLevel  = " + info.getMasterLevel());
                    logger.d("ES303OTAManager", "getSlaveLevel  = " + info.getSlaveLevel());

                }
            }

        }

        @Override
        public void onChanged(LorvevelStatusCode statusCode, LorvevelBaseMsg lorvevelBaseMsg) {

            // Changes are only logged by their status code value.
            logger.d("ES303OTAManager", "LorvevelDeviceListener  onChanged  code = " + statusCode.getValue());

        }
    }

    LorvevelConnector.ConnectionListener connectListener = new LorvevelConnector.ConnectionListener() {
        @Override
        public void onStatusChanged(int status) {
            // Stored before the null check, so isConnected stays current even when no app listener
            // is set.
            connectStatus = status;
            logger.d("ES303OTAManager", "connect onStatusChanged status = " + status);

            if (connectionListener == null) {
                logger.d("ES303OTAManager", "connect onStatusChanged connStateListener==null");
                return;
            }
            // connection status codes reported by the connector
            switch (status) {
                case 1001:
                    logger.d("ES303OTAManager", "LorvevelConnectionListener  WAITING_CONNECTABLE ");
                    connectionListener.onWaitingConnectable();
                    break;
                case 1011:
                    logger.d("ES303OTAManager", "LorvevelConnectionListener  CONNECTING ");
                    connectionListener.onConnecting();
                    break;
                case 1012:
                    logger.d("ES303OTAManager", "LorvevelConnectionListener  CONNECTED ");
                    connectionListener.onConnected();
                    break;
                case 1021:
                    logger.d("ES303OTAManager", "LorvevelConnectionListener  DISCONNECTING ");
                    connectionListener.onDisconnecting();
                    break;
                case 1022:
                    logger.d("ES303OTAManager", "LorvevelConnectionListener  DISCONNECTED ");
                    connectionListener.onDisconnected();
                    break;
            }


        }
    };
}
