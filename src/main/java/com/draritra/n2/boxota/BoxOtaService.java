/*
 * Flashes a file to a Bluetooth LE device from an IntentService. onHandleIntent first splits the
 * file into framed packets, then opens a GATT connection and blocks its worker thread on mLock
 * until a GATT callback calls notifyResult. The callbacks request a larger MTU, discover services,
 * and then do one of two things: if the OTA service is present they write packets to it; if only
 * the command service is present they write a command carrying a random address, disconnect and
 * reconnect to that address. The next packet is written once both a write completion and a device
 * notification have arrived. States and progress go out as ACTION_BURN_STATE_CHANGED broadcasts,
 * and the static currentState also decides how the callbacks treat disconnects.
 */
package com.draritra.n2.boxota;

import android.app.IntentService;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.priderio.common.ByteUtils;
import com.priderio.common.Logger2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.zip.CRC32;

/**
 * IntentService runs onHandleIntent on a worker thread and destroys the service after it returns,
 * so the transfer lives only as long as that method blocks.
 */
public class BoxOtaService extends IntentService {

    private static final String TAG = "xjp";

    public static final String ACTION_BURN_STATE_CHANGED = "besbox.ota.action.burn_state_changed";
    public static final String EXTRA_DEVICE_ADDRESS = "besbox.ota.device_address";
    public static final String EXTRA_DATA_PATH = "besbox.ota.data_path";
    public static final String EXTRA_BURN_STATE = "besbox.ota.burn_state";
    public static final String EXTRA_DATA_PROGRESS = "besbox.ota.progress";

    public static final int STATE_BURN_START = 0;
    public static final int STATE_BURN_CONNECTING = 1;
    public static final int STATE_BURN_CONNECTED = 2;
    public static final int STATE_BURN_CONNECT_FAILED = 3;
    public static final int STATE_BURN_IN_OTA_MODE = 4;
    public static final int STATE_BURN_ENTER_OTA_MODE_CMD_SENDING = 5;
    public static final int STATE_BURN_OTA_SERVICE_SEARCHING = 6;
    public static final int STATE_BURN_OTA_SERVICE_FOUND = 7;
    public static final int STATE_BURN_SERVICE_NOT_FOUND = 8;
    public static final int STATE_BURN_DATA_LOADING = 9;
    public static final int STATE_BURN_DATA_LOADING_ERROR = 10;
    public static final int STATE_BURN_DATA_SENDING = 11;
    public static final int STATE_BURN_DATA_SENDING_ERROR = 12;
    public static final int STATE_BURN_DATA_SEND_OK = 13;

    /**
     * Holds the last state broadcast. The callbacks compare it with
     * STATE_BURN_ENTER_OTA_MODE_CMD_SENDING to tell the expected disconnect after the mode command
     * from a real failure.
     */
    private static int currentState;


    /**
     * Service and characteristic that receive the packets; CMD_SERVICE is searched for only when
     * this service is absent.
     */
    public static final UUID OTA_SERVICE_UUID = UUID.fromString("66666666-6666-6666-6666-666666666666");
    private static final String OTA_SERVICE   = "66666666-6666-6666-6666-666666666666";
    private static final String OTA_CHARACTER = "77777777-7777-7777-7777-777777777777";
    private static final String CMD_SERVICE   = "6e400001-b5a3-f393-e0a9-e50e24dcca9e";
    private static final String CMD_RX_CHARACTER   = "6e400002-b5a3-f393-e0a9-e50e24dcca9e";

    /**
     * Written to byte 1 of every packet header.
     */
    private static final int TYPE_BURN_DATA = 0x64;
    /**
     * Header length in bytes; packet payload starts at this offset.
     */
    private static final int BURN_DATA_MSG_OVERHEAD = 16;
    /**
     * Written to byte 0 of every packet header.
     */
    private static final int PREFIX_CHAR = 0xbe;
    /**
     * Count of trailing file bytes kept out of the packets and read into mAddress instead.
     */
    private static final int ADD_SIZE = 4;
    /**
     * Largest payload per packet, so a packet holds at most 16 + 256 = 272 bytes.
     */
    private static final int SEC_SIZE = 256;


    /**
     * First four bytes of the ten-byte mode command; sendCmdToEnterOtaMode appends six random
     * address bytes.
     */
    private static final byte[] cmdToEnterOtaMode =  {0x05,0x00,0x06,0x00 };

    /**
     * Notification payloads from the device: the first advances mPacketIndex, the second makes the
     * current packet be written again.
     */
    private static final byte[] OTA_PASS_RESPONSE = {0x11, 0x22};
    private static final byte[] OTA_RESEND_RESPONSE = {0x33, 0x44};

    /**
     * Static and overwritten by sendCmdToEnterOtaMode, so every later connectDevice call targets
     * the newly generated address.
     */
    private static String mDevAddress;//must be uppercase
    /**
     * One instance shared by all packets; crc32 resets it before each use.
     */
    private final CRC32  mCRC32 = new CRC32();

    /**
     * One framed packet per index, filled by prepareData before any connection is made.
     */
    private byte[][] mDataPackets;

    /**
     * Index of the packet being sent; incremented only by a pass notification and equal to
     * totalPacket once every packet is acknowledged.
     */
    private int mPacketIndex;
    private int totalPacket;

    /**
     * Monitor between waitForResult on the worker thread and notifyResult in the GATT callbacks.
     */
    private final Object mLock = new Object();
    /**
     * Receives the last ADD_SIZE bytes of the file after all packet payloads are read.
     */
    private final byte[] mAddress = new byte[4];

    /**
     * Set before the final disconnect so the resulting connection callback swallows it instead of
     * reporting a failure; that callback clears it again.
     */
    private boolean otaCompleted = false;
    private boolean sendDataReady = false;

    /**
     * Two halves of the per-packet handshake: writeResponse marks a finished write, IndicateFlag a
     * received notification; both are cleared after the next step runs.
     */
    private  boolean writeResponse = false;
    private  boolean IndicateFlag = false;

    /**
     * Kept while connected so onDestroy can disconnect; cleared whenever the connection is closed.
     */
    private BluetoothGatt savedGatt = null;

    public BoxOtaService() {
        super(TAG);
    }

    /**
     * Records the state in currentState before broadcasting it, so callbacks reacting to the
     * broadcast step see the new value.
     */
    private void broadcastStateChanged(int state) {
        Intent intent = new Intent(ACTION_BURN_STATE_CHANGED);
        intent.putExtra(EXTRA_BURN_STATE, state);
        currentState = state;
        sendBroadcast(intent);
    }

    /**
     * Same as broadcastStateChanged but adds a 0 to 100 percentage; currentState is updated after
     * the send.
     */
    private void broadcastProgressChanged(int state, int progress)
    {
        Intent intent = new Intent(ACTION_BURN_STATE_CHANGED);
        intent.putExtra(EXTRA_BURN_STATE, state);
        intent.putExtra(EXTRA_DATA_PROGRESS, progress);
        sendBroadcast(intent);
        currentState = state;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        mDevAddress =  intent.getStringExtra(EXTRA_DEVICE_ADDRESS);
        String dataPath = intent.getStringExtra(EXTRA_DATA_PATH);
        Log.d(TAG,"onHandleIntent ==========");

        // Packets must exist before connecting, because the service discovery callback writes
        // packet 0 right away.
        if (!prepareData(dataPath)) {
            stopSelf();
            return;
        }

        if (connectDevice(mDevAddress) == null) {
            stopSelf();
            return;
        }

        // Keeps onHandleIntent from returning; otherwise the service would be destroyed and
        // onDestroy would disconnect during the transfer.
        waitForResult();
    }


    /**
     * Returns a stream only for an existing file longer than ADD_SIZE bytes, otherwise null.
     */
    private FileInputStream openDataFile(String dataPath) {
        try {
            File dataFile = new File(Uri.parse(dataPath).getPath());
            if (dataFile.exists() && dataFile.length() > ADD_SIZE) {
                return new FileInputStream(dataFile);
            }
        } catch (FileNotFoundException e) {
            Log.e(TAG, "Open data file failed: " + dataPath, e);

        }
        return null;
    }

    /**
     * Counts SEC_SIZE blocks after the trailing ADD_SIZE bytes, based on available(); returns -1
     * when the stream is too short or the query throws.
     */
    private int getPacketCount(FileInputStream dataStream) {
        int totalLen = -1;
        try {

            totalLen = dataStream.available();
            if (totalLen <= ADD_SIZE) {
                return -1;
            }

            return (totalLen - ADD_SIZE + SEC_SIZE) / SEC_SIZE;

        } catch (IOException e) {
            Logger2.warn(TAG, "Get packet count failed, total length = " + totalLen);

        }
        return -1;
    }

    private byte[] getPacket(FileInputStream dataStream, int index) {
        byte[] data = new byte[BURN_DATA_MSG_OVERHEAD + SEC_SIZE];
        try {
            dataStream.available();
            dataStream.read(data, BURN_DATA_MSG_OVERHEAD, SEC_SIZE);
            int last = dataStream.available();
            Logger2.warn(TAG,"last = "+last);
        } catch (IOException e) {
        }

        return null;
    }

    private void closeDataFile(FileInputStream dataStream) {
        try {
            dataStream.close();
        } catch (IOException e) {
            Log.e(TAG, "Close data file failed", e);
        }
    }

    /**
     * autoConnect is false, so a direct connection is attempted; the outcome arrives later through
     * mGattCallBack, not through the returned object.
     */
    private BluetoothGatt connectDevice(String address) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            return null;
        }
        return device.connectGatt(this, false, mGattCallBack);
    }


    /**
     * The reset is needed because the shared CRC32 would otherwise accumulate across packets.
     */
    private long crc32(byte[] data, int offset, int len) {
        mCRC32.reset();
        mCRC32.update(data, offset, len);
        return mCRC32.getValue();
    }

    /**
     * XOR of bytes 0 to end - 1; prepareData passes 15, so the checksum byte itself is left out.
     */
    private byte checkSum(byte[] data, int end) {
        byte chk = 0;
        for (int i = 0; i < end; i++) {
            chk ^= data[i];
        }
        return chk;
    }

    /**
     * An interrupt restarts the wait; the first notify ends it.
     */
    private void waitForResult() {
        synchronized (mLock) {
            while (true) {
                try {
                    mLock.wait();
                    break;
                } catch (InterruptedException e) {
                }
            }
        }
    }

    private void notifyResult() {
        synchronized (mLock) {
            mLock.notify();
        }
    }

    /**
     * Called from GATT callbacks, so it pauses the callback thread for the given milliseconds.
     */
    private void delay(int time)
    {
        try
        {
            Thread.currentThread();
            Thread.sleep(time);
        }catch(InterruptedException ex){
            ex.printStackTrace();
        }
    }

    /**
     * Calls BluetoothGatt's hidden refresh method through reflection to drop the cached GATT
     * services. Returns false when the method is missing, fails or throws.
     */
    public static boolean refresh(BluetoothGatt gatt) {
        try {
            Log.d(TAG,"refresh device cache");
            Method refreshMethod = gatt.getClass().getMethod("refresh", new Class[0]);
            if (refreshMethod != null) {
                boolean refreshed = (Boolean) refreshMethod.invoke(gatt, new Object[0]);
                if(!refreshed)
                {
                    Log.d(TAG,"refresh failed");
                }
                return refreshed;
            }
        } catch (Exception e) {
            Logger2.warn(TAG, "An exception occurred while refreshing device cache");
        }
        return false;
    }

    /**
     * Runs from onDestroy; after a normal or failed close, savedGatt is already null and nothing
     * is done.
     */
    public void cleanup_connection()
    {
        if(savedGatt != null)
        {
            savedGatt.disconnect();
            refresh(savedGatt);
        }
    }

    /**
     * Writes the whole packet as one value. This fits because onConnectionStateChange requests an
     * MTU of 280, and an ATT write carries MTU - 3 = 277 bytes, which is at least the 272-byte
     * maximum packet. Completion is reported in onCharacteristicWrite.
     */
    private void sendData(BluetoothGatt gatt,BluetoothGattCharacteristic chara,int index)
    {
       byte [] datas = mDataPackets[index];

        String datass = new String(datas);
        chara.setValue(datas);
        gatt.writeCharacteristic(chara);
    }


    /**
     * Builds the ten-byte command from the four fixed bytes plus six random address bytes in index
     * order. The write completion then makes onCharacteristicWrite disconnect, and the disconnect
     * callback reconnects to the new mDevAddress.
     */
    private void sendCmdToEnterOtaMode(BluetoothGatt gatt,BluetoothGattCharacteristic chara)
    {


        byte [] sendcmd = new byte[10];
        System.arraycopy(cmdToEnterOtaMode, 0, sendcmd, 0, 4);

        Random random = new Random();
        byte [] address = new byte[6];
        for (int i = 0; i < 6; i++) {
            address[i] = (byte)random.nextInt(256);
        }
        //set bit7 and bit6 of the most significant address byte to 1 (random static address)
        address[5] |= 0xC0;
        // Bytes are printed from index 5 down to 0, so bytes {01,02,03,04,05,C6} give
        // "C6:05:04:03:02:01". %02x prints a negative byte as two unsigned hex digits.
        mDevAddress = String.format("%02x:%02x:%02x:%02x:%02x:%02x",
                address[5], address[4], address[3], address[2], address[1], address[0])
                .toUpperCase();
        System.arraycopy(address, 0, sendcmd, 4, 6);

        chara.setValue(sendcmd);
        gatt.writeCharacteristic(chara);
    }

    private void dumpBytes(String msg, byte[] data, int offset, int count) {
        StringBuilder dumpStr = new StringBuilder();
        for (int i = 0; i < count; ++i) {
            dumpStr.append(String.format("%02x ", data[i]));
        }

        Log.d(TAG, msg + dumpStr.toString());
    }

    /**
     * Returns true once every packet is built. A missing file reports length 0 and fails to open,
     * which broadcasts STATE_BURN_DATA_LOADING_ERROR and returns false.
     */
    private boolean prepareData(String dataPath)
    {
        broadcastStateChanged(STATE_BURN_DATA_LOADING);
        int crc32,totalLength;

        File nbptFile = new File(Uri.parse(dataPath).getPath());

        Log.d(TAG,"prepareData");

        totalLength = (int) nbptFile.length();
        int fileLength = totalLength - ADD_SIZE;
        // Ceiling division over the payload part. A 1028-byte file gives fileLength 1024 and 4
        // full packets; a 1030-byte file gives fileLength 1026 and 5 packets, the last carrying 2
        // bytes.
        int packetCount = (fileLength + SEC_SIZE - 1) / SEC_SIZE;
        totalPacket = packetCount;
        Log.d(TAG,"totalLength: "+totalLength+ " packetCount" + packetCount);

        FileInputStream is = null;
        try {
            is = new FileInputStream(nbptFile);

            mDataPackets = new byte[packetCount][];


            for (int i = 0, nbptPos = 0; i < packetCount; ++i, nbptPos += SEC_SIZE) {
                int dataLength;
                if (nbptPos + SEC_SIZE > fileLength) {
                    dataLength = fileLength - nbptPos;
                } else {
                    dataLength = SEC_SIZE;
                }

                // Payload is read after the 16-byte header. Header layout, little-endian: byte 0
                // prefix, 1 type, 2-3 packet count, 4-7 payload length, 8-11 CRC32, 12-13 index,
                // 14 zero, 15 checksum.
                mDataPackets[i] = new byte[BURN_DATA_MSG_OVERHEAD + dataLength];
                is.read(mDataPackets[i], BURN_DATA_MSG_OVERHEAD, dataLength);

                // The CRC covers only the payload, taken before any header byte is filled.
                crc32 = (int) crc32(mDataPackets[i], BURN_DATA_MSG_OVERHEAD, dataLength);


                mDataPackets[i][0] = (byte)PREFIX_CHAR;
                mDataPackets[i][1] = (byte) TYPE_BURN_DATA;
                mDataPackets[i][2] = (byte) (packetCount & 0xff);
                mDataPackets[i][3] = (byte) ((packetCount >> 8) & 0xff);
                mDataPackets[i][4] = (byte) (dataLength & 0xff);
                mDataPackets[i][5] = (byte) ((dataLength >> 8) & 0xff);
                mDataPackets[i][6] = (byte) ((dataLength >> 16) & 0xff);
                mDataPackets[i][7] = (byte) ((dataLength >> 24) & 0xff);
                mDataPackets[i][8] = (byte) (crc32 & 0xff);
                mDataPackets[i][9] = (byte) ((crc32 >> 8) & 0xff);
                mDataPackets[i][10] = (byte) ((crc32 >> 16) & 0xff);
                mDataPackets[i][11] = (byte) ((crc32 >> 24) & 0xff);
                mDataPackets[i][12] = (byte) (i & 0xff);
                mDataPackets[i][13] = (byte) ((i >> 8) & 0xff);
                mDataPackets[i][14] = (byte) 0;
                // Written last because it inverts the XOR of bytes 0 to 14, which must all be set
                // first.
                mDataPackets[i][15] = (byte) ~checkSum(mDataPackets[i], BURN_DATA_MSG_OVERHEAD - 1);
            }


            // After the loop the stream sits at fileLength, so this reads the trailing ADD_SIZE
            // bytes.
            is.read(mAddress,0,4);

            System.out.println(Arrays.toString(mAddress));

            is.close();

            return true;
        } catch (FileNotFoundException e) {
            Log.e(TAG, "Open " + dataPath + " failed!", e);
            broadcastStateChanged(STATE_BURN_DATA_LOADING_ERROR);
        } catch (IOException e) {
            Log.e(TAG, "Read " + dataPath + " failed!", e);
            broadcastStateChanged(STATE_BURN_DATA_LOADING_ERROR);
        } catch (Exception e) {
            Log.e(TAG, "Prepare data failed!", e);
            broadcastStateChanged(STATE_BURN_DATA_LOADING_ERROR);
        } finally {
            if (is != null) {
                closeDataFile(is);
            }
        }

        return false;
    }

    private String arrayToHex(byte[] a) {
        StringBuilder sb = new StringBuilder();
        for(byte b: a)
            sb.append(String.format("%02x", b)).append(",");
        return sb.toString();
    }

    /**
     * Disconnects and refreshes the service cache of any connection still held after the work
     * ends.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.warn(TAG, "onDestroy");
        cleanup_connection();
    }



    private final BluetoothGattCallback mGattCallBack = new BluetoothGattCallback() {

       private FileInputStream fis;
       int supportedMTU;

        // Both failure paths close the GATT object and clear savedGatt. Outside the mode-switch
        // state, a disconnect is reported as STATE_BURN_CONNECT_FAILED and wakes the worker.
        // During the mode switch the disconnect is expected, so the code reconnects to the new
        // address. When otaCompleted is set, the flag is consumed without any report.
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            Log.d(TAG,"onConnectionStateChange, newState:"+newState);
            if (status != BluetoothGatt.GATT_SUCCESS)
            {
                gatt.close();
                savedGatt = null;
                Log.d(TAG,"STATE_BURN_CONNECT_FAILED ========== status " + status);

                if(otaCompleted == false)
                {
                    if(STATE_BURN_ENTER_OTA_MODE_CMD_SENDING != currentState) {
                        broadcastStateChanged(STATE_BURN_CONNECT_FAILED);
                        notifyResult();
                    }
                    else
                    {
                        if(connectDevice(mDevAddress) == null)
                        {
                            stopSelf();
                        }
                    }

                }
                else
                    otaCompleted = false;

                return;
            }

            if (newState == BluetoothProfile.STATE_CONNECTED)
                {
                    // Service discovery starts only in onMtuChanged, so packets are never written
                    // before the larger MTU is in place.
                    gatt.requestMtu(280);

                    // A connection made while currentState is the mode-switch state is the
                    // reconnect to the new address, so it is reported as STATE_BURN_IN_OTA_MODE.
                    if(STATE_BURN_ENTER_OTA_MODE_CMD_SENDING != currentState)
                        broadcastProgressChanged(STATE_BURN_CONNECTED,0);
                    else
                        broadcastStateChanged(STATE_BURN_IN_OTA_MODE);

                    savedGatt = gatt;

                }
            else {
                gatt.close();
                savedGatt = null;
                Log.d(TAG,"STATE_BURN_CONNECT_FAILED ==========");

                if(otaCompleted == false)
                {
                    if(STATE_BURN_ENTER_OTA_MODE_CMD_SENDING != currentState) {
                        broadcastStateChanged(STATE_BURN_CONNECT_FAILED);
                        notifyResult();
                    }
                    else
                    {
                        if(connectDevice(mDevAddress) == null)
                        {
                            stopSelf();
                        }
                    }

                }
                else
                    otaCompleted = false;

            }

        }

        // On MTU failure the connection is closed and rebuilt from scratch, which requests the MTU
        // again.
        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            if(status == BluetoothGatt.GATT_SUCCESS)
            {
                Log.d(TAG,"gatt connected discoverServices ==========");
                gatt.discoverServices();

                supportedMTU = mtu;
            }
            else
            {
                gatt.close();
                savedGatt = null;
                if(connectDevice(mDevAddress) == null)
                    stopSelf();
            }
        }

        // Services are logged, then the OTA service is preferred. Without it, the command service
        // triggers the mode switch, and if neither is present STATE_BURN_SERVICE_NOT_FOUND wakes
        // the worker.
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            Logger2.traceTagged(TAG, "onServicesDiscovered ");
            List<BluetoothGattService> services = gatt.getServices();

            BluetoothGattService service;
            BluetoothGattCharacteristic chara;

            Logger2.traceTagged(TAG, "BluetoothGattService size = " + services.size());

            for( int i=0; services.size() > i; i++ ){

                Logger2.traceTagged(TAG, "BluetoothGattService ===========" + services.get(i).getUuid());

                List<BluetoothGattCharacteristic> charas = services.get(i).getCharacteristics();

                for (int j = 0;j < charas.size();j++)
                {
                    Logger2.traceTagged(TAG, "BluetoothGattCharacteristic " + charas.get(j).getUuid());
                }
            }


            service = gatt.getService(OTA_SERVICE_UUID);
            if(service != null)
            {
                chara = service.getCharacteristic(UUID.fromString(OTA_CHARACTER));
                if(chara != null)
                {
                    // Enables notifications so the device's pass and resend replies reach
                    // onCharacteristicChanged.
                    gatt.setCharacteristicNotification(chara, true);

                    broadcastProgressChanged(STATE_BURN_DATA_SENDING,0);
                    // Restarts from packet 0 on every discovery of the OTA service.
                    mPacketIndex = 0;

                    Log.d(TAG,"sendData mPacketIndex00: "+mPacketIndex);
                    sendData(gatt, chara, mPacketIndex);
                }
            }
            else
            {
                service = gatt.getService(UUID.fromString(CMD_SERVICE));
                if(service != null)
                {
                    chara = service.getCharacteristic(UUID.fromString(CMD_RX_CHARACTER));
                    if(chara != null)
                    {
                        // Broadcast before the write so currentState already marks the mode switch
                        // when the write and disconnect callbacks run.
                        broadcastStateChanged(STATE_BURN_ENTER_OTA_MODE_CMD_SENDING);
                        sendCmdToEnterOtaMode(gatt, chara);
                    }
                }
                else
                {
                    broadcastStateChanged(STATE_BURN_SERVICE_NOT_FOUND);
                    notifyResult();
                }
            }
        }

        // In the mode-switch state, the status is ignored: the code waits 500 ms and disconnects.
        // Otherwise a failed write ends the run with STATE_BURN_DATA_SENDING_ERROR. A successful
        // write proceeds only if the notification has already arrived.
        @Override
        public void onCharacteristicWrite(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic, int status) {


            if(STATE_BURN_ENTER_OTA_MODE_CMD_SENDING == currentState)
            {
                delay(500);

                bluetoothGatt.disconnect();
                return;
            }
            else
            {
                if(status != BluetoothGatt.GATT_SUCCESS)
                {
                    broadcastStateChanged(STATE_BURN_DATA_SENDING_ERROR);
                    notifyResult();
                    return;
                }
            }
            writeResponse = true;
            if(IndicateFlag && writeResponse) {

                // Percentage of acknowledged packets; index 2 of 4 gives 50.
                int percent = mPacketIndex*100 / totalPacket;
                Log.d(TAG,"==== sendData mPacketIndex: " + mPacketIndex+"/ "+totalPacket+"progre: "+percent);

                if(mPacketIndex+1 != totalPacket)
                    broadcastProgressChanged(STATE_BURN_DATA_SENDING,percent);
                else
                    broadcastProgressChanged(STATE_BURN_DATA_SENDING,100);

                // Reaching totalPacket means every packet was acknowledged. otaCompleted is set
                // before disconnecting so the disconnect is not reported as a failure.
                if(mPacketIndex == totalPacket) {
                    otaCompleted = true;
                    broadcastStateChanged(STATE_BURN_DATA_SEND_OK);
                    delay(500);
                    bluetoothGatt.disconnect();
                    notifyResult();
                    stopSelf();
                } else {
                    sendData(bluetoothGatt, bluetoothGattCharacteristic, mPacketIndex);
                }
                // Cleared so the next packet again needs both a write completion and a
                // notification.
                IndicateFlag = false;
                writeResponse = false;

            }

        }

        // Writes and notifications can arrive in either order, so this handler mirrors
        // onCharacteristicWrite, and whichever arrives second moves the transfer on. A
        // notification arriving after the last packet only wakes the worker.
        @Override
        public void onCharacteristicChanged(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic) {

            Log.d(TAG,"onCharacteristicChanged");
            byte[] receivedData = bluetoothGattCharacteristic.getValue();
            if(receivedData != null)
            {
                if(mPacketIndex == mDataPackets.length ){
                    Log.d(TAG,"completed, mPacketIndex == mDataPackets.length");
                    notifyResult();
                    return;
                }
            }
            else
                return;

            IndicateFlag = true;
            // A pass reply advances to the next packet; a resend reply writes the current packet
            // again right away. Any other payload still sets IndicateFlag without changing the
            // index.
            if (ByteUtils.sameBytes(receivedData, OTA_PASS_RESPONSE)) {
                mPacketIndex++;
            } else if (ByteUtils.sameBytes(receivedData, OTA_RESEND_RESPONSE)) {
                sendData(bluetoothGatt, bluetoothGattCharacteristic, mPacketIndex);
            }


            if(IndicateFlag && writeResponse) {

                int percent = mPacketIndex*100 / totalPacket;
                Log.d(TAG,"sendData mPacketIndex: " + mPacketIndex+"/ "+totalPacket+"progre: "+percent);

                if(mPacketIndex+1 != totalPacket)
                    broadcastProgressChanged(STATE_BURN_DATA_SENDING,percent);
                else
                    broadcastProgressChanged(STATE_BURN_DATA_SENDING,100);

                if(mPacketIndex == totalPacket) {
                    otaCompleted = true;
                    broadcastStateChanged(STATE_BURN_DATA_SEND_OK);
                    delay(500);
                    bluetoothGatt.disconnect();
                    notifyResult();
                    stopSelf();
                } else {
                    sendData(bluetoothGatt, bluetoothGattCharacteristic, mPacketIndex);
                }
                IndicateFlag = false;
                writeResponse = false;

            }

        }
    };
}
