/*
 * Keeps a Bluetooth Classic serial (RFCOMM) link to one device address and runs a firmware-update
 * exchange over it, sending a local file in the chunks the device asks for. connect() starts a
 * worker that opens the socket and then starts ConnectedThread, which sends a first frame and then
 * loops reading input into read(). read() parses frames that begin with 0xAA and answers with
 * 0x41, 0x42 or 0x43 frames, reporting stages 40/41/42, progress, finish (0) or error (-1) through
 * callBackOta. Each tracked write schedules a delayed message on the caller's Handler; any
 * incoming data cancels it, and the owner is expected to call TimeOutWrite() when it fires.
 * Connection fields are shared by the caller's thread, the connect worker and the reader thread.
 */
package com.draritra.n2.n2_ble.bluetooth.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.draritra.n2.analytics.BluetoothClientControl;
import com.draritra.n2.analytics.EventTracker;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.utils.BurnManager;
import com.draritra.n2.utils.FrameBuilder;
import com.priderio.common.AppUtils;
import com.priderio.common.Logger2;
import com.priderio.common.SharedPrefs;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.UUID;

public class SppESS6001TUtil {
    public static String TAG = "SppESS6001TUtil";

    /**
     * Status codes passed to OtaStatus; read() also reports the raw stage numbers 40, 41 and 42
     * through the same callback.
     */
    public static int STATES_OTA_FINISH = 0;
    public static int STATES_OTA_ERROR = -1;

    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;

    private ConnectedThread mConnectedThread;
    private BluetoothSocket mbsSocket = null;
    private InputStream mInStream = null;
    private OutputStream mOutStream = null;

    private String mAddress;
    private String filePath;
    private boolean mIsConnected = false;
    /**
     * Counts timeout retransmissions in a row; read() resets it to 0 whenever any data arrives, so
     * only silent periods add up.
     */
    private int outIndex = 0;

    private ESS6001TCallBackOta callBackOta;
    private ESS6001TCallBackData callBackData;
    /**
     * The Handler "what" code used as the write-timeout message: write() posts it, read() removes
     * it.
     */
    private int MSG_WRITE_OUT_WHAT;
    private Handler mHandler;

    /**
     * Set once the device confirms the whole file; it stops a later top-level 0xAA 0xFF frame from
     * being reported as an error, and nothing in this class clears it again.
     */
    private boolean OTA_FINISH = false;

    /**
     * Only looks up the system BluetoothManager and its adapter; lookup failures are logged, not
     * thrown.
     */
    public SppESS6001TUtil(Context context, Handler handler,
                           String filePath, int msgWhat) {
        MSG_WRITE_OUT_WHAT = msgWhat;
        this.filePath = filePath;
        mHandler = handler;

        if (this.mBluetoothManager == null) {
            this.mBluetoothManager = (BluetoothManager) context
                    .getSystemService(Context.BLUETOOTH_SERVICE);
            if (this.mBluetoothManager == null) {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
            }
        }

        this.mBluetoothAdapter = this.mBluetoothManager.getAdapter();
        if (this.mBluetoothAdapter == null) {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
        }
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setCallBackOta(ESS6001TCallBackOta callBackOta) {
        this.callBackOta = callBackOta;
    }

    public void setCallBackData(ESS6001TCallBackData callBackData) {
        this.callBackData = callBackData;
    }

    public void notifyConnected() {
        // Connection state 2 is reported once the reader thread starts; notifyDisconnected reports
        // 0 and resets the shared device status string.
        BluetoothClientControl.setConnection(2);
    }

    public void notifyDisconnected() {
        BluetoothClientControl.setConnection(0);
        N2Application.getInstance().setDeviceStatus("0#0");
    }

    private void notifyOtaStatus(int status) {
        if (callBackOta != null) {
            callBackOta.OtaStatus(mAddress, status);
        }
    }

    private void notifyUdfPro(int pro) {
        if (callBackOta != null) {
            callBackOta.UpdateProgress(mAddress, pro);
        }
    }

    private void notifyData(byte[] data) {
        if (callBackData != null) {
            callBackData.ESS6001TBuffer(mAddress, data);
        }
    }

    /**
     * Returns true as soon as the connect worker is started, so true only means an attempt began;
     * the outcome arrives later through the connection state and an error status.
     */
    public boolean connect(String address) {

        try{
            // Remembers the address under a key built from the account id; any failure here is
            // ignored so it cannot block connecting.
            String userId=N2Application.getInstance().getAccountId();
            SharedPrefs.getInstance().put(N2Application.getInstance(),userId+ "ble_adress_record",address);
        }catch (Exception e){

        }
        mAddress = address;

        Log.d(TAG, "createConn" + mAddress);
        if (!mBluetoothAdapter.isEnabled()) {
            Log.e(TAG, "mBluetoothAdapter error");
            notifyOtaStatus(STATES_OTA_ERROR);
            return false;
        }
        // An existing link is torn down first so its reader thread and socket are closed before
        // the new worker replaces mbsSocket.
        if (mIsConnected) {
            disconnect();
        }
        new Thread(new ConnectRunnable()).start();

        return true;
    }

    private class ConnectRunnable implements Runnable {
        ConnectRunnable() {
        }

        /**
         * Tries the standard SPP service-record socket first; if its connect() throws IOException,
         * the socket is closed and a reflective createRfcommSocket on channel 1 is tried instead,
         * and only if that also fails is an error reported. disconnect() in these failure paths
         * acts only when mIsConnected is still true.
         */
        public void run() {
            BluetoothDevice remoteDevice = BluetoothAdapter.getDefaultAdapter()
                    .getRemoteDevice(mAddress);
            try {
                mbsSocket = createRfcomm(remoteDevice);
                if (mbsSocket == null) {
                    Log.e(TAG, "mbsSocket = null");
                    notifyOtaStatus(STATES_OTA_ERROR);
                    disconnect();
                    return;
                }
                mbsSocket.connect();
            } catch (IOException e) {
                Log.e(TAG, "Exception var3");
                closeSocketQuietly(mbsSocket);
                try {
                    // fall back to the hidden createRfcommSocket(int) on channel 1
                    Method createConnectMethod = remoteDevice.getClass().getMethod("createRfcommSocket",
                            Integer.TYPE);
                    mbsSocket = (BluetoothSocket) createConnectMethod.invoke(remoteDevice, 1);
                    // If reflection returns null, nothing connects and the stream step below is
                    // skipped with no status reported.
                    if (mbsSocket != null) {
                        mbsSocket.connect();
                    }
                } catch (Exception methodThree) {
                    Log.e(TAG, "Method错误");
                    closeSocketQuietly(mbsSocket);
                    notifyOtaStatus(STATES_OTA_ERROR);
                    disconnect();
                    return;
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception var4");
                notifyOtaStatus(STATES_OTA_ERROR);
                disconnect();
                return;
            }

            try {
                if (mbsSocket != null) {
                    mOutStream = mbsSocket.getOutputStream();
                    mInStream = mbsSocket.getInputStream();
                    // mIsConnected must be true before the reader starts, because the reader's
                    // first write() is dropped while it is false.
                    mIsConnected = true;
                    Log.d(TAG, "mIsConnectOK true");
                    startConnectedThread(remoteDevice);
                }

            } catch (IOException e) {
                Log.e(TAG, "getOutputStream error");
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the well-known Serial Port Profile UUID; an IOException while creating the socket
     * becomes null, which the caller treats as an error.
     */
    private BluetoothSocket createRfcomm(BluetoothDevice device) {
        try {
            return device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        } catch (IOException e) {
            return null;
        }
    }

    private void closeSocketQuietly(BluetoothSocket socket) {
        if (socket == null) {
            return;
        }
        try {
            socket.close();
        } catch (IOException e) {
            Log.e(TAG, "socket close error");
        }
    }

    /**
     * Order matters: the reader's flag is cleared first, so when closing the socket makes its
     * blocked read() throw, the reader logs it as user-initiated instead of calling disconnect()
     * again. If any close throws, the references are dropped and the state is still reset so
     * callers see a disconnected link.
     */
    public void disconnect() {
        if (mIsConnected) {
            try {

                stopConnectedThread();
                if (mInStream != null) {
                    mInStream.close();
                }

                if (mOutStream != null) {
                    mOutStream.close();
                }

                if (mbsSocket != null) {
                    mbsSocket.close();
                }

                mIsConnected = false;

                notifyDisconnected();
                Log.d(TAG, "mIsConnectOK false, normal");
            } catch (IOException e) {
                mInStream = null;
                mOutStream = null;
                mbsSocket = null;
                mIsConnected = false;
                notifyDisconnected();
                Log.d(TAG, "mIsConnectOK false, exception");
            }
        }
    }

    /**
     * Any earlier reader is flagged to stop and interrupted before a new one is made, so only one
     * thread owns the streams.
     */
    private void startConnectedThread(BluetoothDevice device) {
        if (mConnectedThread != null) {
            mConnectedThread.mmIsRunning = false;
            mConnectedThread.interrupt();
            mConnectedThread = null;
        }

        mConnectedThread = new ConnectedThread(device);
        mConnectedThread.start();
    }

    private void stopConnectedThread() {
        if (mConnectedThread != null) {
            mConnectedThread.mmIsRunning = false;
            mConnectedThread.interrupt();
            mConnectedThread = null;
        }
    }

    /**
     * Runs on the caller's thread: after a one-second sleep it sends AA 44 untracked (no timeout,
     * no retransmission) and then closes the link.
     */
    public void updateWrite() {
        if (mConnectedThread != null) {
            mConnectedThread.updateWrite();
        }
    }

    public void writeAA00() {
        if (mConnectedThread != null) {
            mConnectedThread.WriteAA00();
        }
    }

    /**
     * The bytes are reported to the event tracker even when no reader thread exists and the frame
     * is dropped.
     */
    public void write(byte[] buffer) {
        EventTracker.Companion.getInstance().reportCommandBytes(buffer);
        if (mConnectedThread != null) {
            mConnectedThread.write(buffer);
        }
    }

    /**
     * Called by the owner when the timeout message fires. With outIndex at 0, 1 and 2 the last
     * tracked frame is resent and the counter grows; the fourth call in a row (outIndex 3) sends
     * AA 43 and reports an error. Any received data resets the count.
     */
    public void TimeOutWrite() {
        Logger2.debug("LEO_-->", outIndex + "");
        if (outIndex > 2) {
            if (mConnectedThread != null) {
                mConnectedThread.WriteInit();
            }
            Log.e(TAG, "TIMEOUT");
            notifyOtaStatus(STATES_OTA_ERROR);
        } else {
            outIndex++;
            if (mConnectedThread != null) {
                mConnectedThread.retransmissionWrite();
            }
        }
    }

    /**
     * Owns the read loop and the update state: the whole file in fileData, its size in fileLength
     * (0 means not yet loaded) and sendLength, the offset the device last asked for.
     */
    private class ConnectedThread extends Thread {
        BluetoothDevice device;

        ConnectedThread(BluetoothDevice device) {
            this.device = device;
        }

        private FileInputStream inputStream;
        private byte[] fileData = null;
        private int sendLength;
        private int fileLength;
        private final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e',
                'f'};

        private boolean mmIsRunning = true;

        byte[] writeByte;
        /**
         * Last frame sent by the tracked write(); resent by retransmissionWrite and cleared when
         * the device confirms completion.
         */
        byte[] retransmissionByte;

        /**
         * Announces the connection, records the device with BurnManager keyed by the MD5 of its
         * address, waits one second, then sends the first command frame before reading.
         */
        public void run() {
            Log.d(TAG, "ConnectedThread running");
            byte[] buffer = new byte[128];
            notifyConnected();
            BluetoothClientControl.saveDeviceInfo();

            BurnManager.getInstance(N2Application.getInstance()).onBurnResult(AppUtils.md5(device.getAddress()),
                    device.getName(), true, true);

            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            write(FrameBuilder.buildCmd77Frame());

            while (mmIsRunning) {
                try {
                    // Reads up to 128 bytes per call; each non-empty chunk is copied to an
                    // exact-length array and parsed as if it started a frame, then also dispatched
                    // on the event bus.
                    int count = mInStream.read(buffer);
                    if (count > 0) {
                        byte[] readVar = new byte[count];
                        System.arraycopy(buffer, 0, readVar, 0, count);
                        read(readVar);
                        N2Application.getInstance().getEventBus().dispatch(readVar);
                    }
                } catch (IOException e) {
                    if (mmIsRunning) {
                        Log.d(TAG, "ConnectedT io exec: " + e.getMessage());
                        disconnect();
                    } else {
                        Log.d(TAG, "ConnectedT io exec: " + e.getMessage() + "--by user");
                    }

                    if (retransmissionByte != null) {
                        Log.e(TAG, "retransmissionByte var7");
                        notifyOtaStatus(STATES_OTA_ERROR);
                    }

                    break;
                } catch (IndexOutOfBoundsException e) {
                    notifyOtaStatus(STATES_OTA_ERROR);
                    Log.d(TAG, "Connected thread ioobe");
                } catch (Exception e) {
                    notifyOtaStatus(STATES_OTA_ERROR);
                    Log.d(TAG, "Connected thread Except: " + e.getMessage());
                }
            }

        }

        /**
         * {@code readVar}即为返回的数据
         *
         * @param readVar 返回的数据
         */
        public void read(byte[] readVar) {
            // Cancels the pending timeout and resets the retry count before parsing, since any
            // reply proves the link is alive. Only chunks whose first byte is 0xAA and that have
            // at least two bytes are parsed; byte 1 selects the command and cases compare signed
            // bytes, hence (byte) 0xFF.
            mHandler.removeMessages(MSG_WRITE_OUT_WHAT);
            outIndex = 0;
            notifyData(readVar);
            Logger2.debug("LEO_OTA_READ", toHexString(readVar));
            if ((readVar[0] & 0xFF) == 0xAA && hasLength(readVar, 2)) {
                switch (readVar[1]) {
                    case 0x40:
                        // 0x40 starts the update: the file is opened and read whole into fileData
                        // once, using available() as its size, and the stream is closed right
                        // after.
                        notifyOtaStatus(40);
                        if (inputStream == null) {
                            try {
                                inputStream = new FileInputStream(filePath);
                            } catch (Exception e) {
                                Log.e(TAG, "open file error: " + filePath, e);
                                notifyOtaStatus(STATES_OTA_ERROR);
                                break;
                            }
                        }
                        sendLength = 0;
                        if (fileLength == 0) {
                            try {

                                fileLength = inputStream.available();
                                fileData = new byte[fileLength];
                                int length = inputStream.read(fileData, 0, fileLength);
                                Log.e("cmd", "length:" + fileLength);
                                Log.e("file", "input:" + length);
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                try {
                                    inputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Byte 3 picks the reply: 0x00 asks for the size, sent as AA 41 00 03 plus
                        // three big-endian bytes (70000 bytes gives 01 11 70); 0x02 is handled as
                        // a chunk request; any other value gets AA 43.
                        if (fileLength != 0 && hasLength(readVar, 4)) {
                            if (readVar[3] == 0x00) {
                                Log.e("cmd", "write" + fileLength);
                                byte[] file_size = dataWithLong(fileLength, 3);
                                byte[] byt_cmd = {(byte) 0xAA, 0x41, 0x00, 0x03, (byte) (file_size[0] & 0xFF),
                                        (byte) (file_size[1] & 0xFF), (byte) (file_size[2] & 0xFF)};
                                write(byt_cmd);
                            } else if (readVar[3] == 0x02) {

                                send41Cmd(readVar);

                            } else {
                                byte[] byt_cmd = {(byte) 0xAA, 0x43};
                                write(byt_cmd);
                            }
                        }
                        break;
                    case 0x41:
                        // 0x41 with sub-code 0x01 is a chunk request: bytes 4-5 give the wanted
                        // size and bytes 6-8 the file offset.
                        if (!hasLength(readVar, 4)) {
                            break;
                        }
                        switch (readVar[3]) {
                            case 0x01:
                                notifyOtaStatus(41);
                                if (!hasLength(readVar, 9)) {
                                    break;
                                }
                                int sendDataLen = LongToInt(new byte[]{readVar[4], readVar[5]});
                                sendLength = LongWithData(new byte[]{readVar[6], readVar[7], readVar[8]});
                                if (!isWithinFile(sendLength)) {
                                    break;
                                }
                                // Example: fileLength 1000, size 256, offset 900 leaves 100 bytes,
                                // so size becomes 100, progress is 900*100/1000 = 90 and the frame
                                // is AA 42 00 64 plus those 100 bytes. An offset equal to
                                // fileLength means the file is done. The largest 24-bit offset,
                                // 16777215, times 100 still fits in an int.
                                if (fileLength != sendLength) {
                                    int sub = fileLength - sendLength;
                                    if (sub < sendDataLen) {
                                        sendDataLen = sub;
                                    }
                                    int pro = sendLength * 100 / fileLength;
                                    notifyUdfPro(pro);
                                    byte[] len = dataWithLong(sendDataLen, 2);
                                    byte[] data = new byte[sendDataLen + 4];
                                    data[0] = (byte) 0xAA;
                                    data[1] = 0x42;
                                    data[2] = len[0];
                                    data[3] = len[1];
                                    System.arraycopy(fileData, sendLength, data, 4, sendDataLen);
                                    write(data);
                                } else {
                                    writeByte = null;
                                    retransmissionByte = null;
                                    OTA_FINISH = true;
                                    notifyOtaStatus(STATES_OTA_FINISH);
                                }
                                break;
                            case (byte) 0xFF:
                                Log.e("-1", toHexString(readVar));
                                Log.e(TAG, "0xff");
                                notifyOtaStatus(STATES_OTA_ERROR);
                                break;
                        }
                        break;
                    // 0x42 uses the same chunk logic under sub-code 0x02, but an offset equal to
                    // fileLength sends nothing here; completion comes only as sub-code 0x03, and a
                    // 0xFF sub-code is answered with AA 43 rather than an error.
                    case 0x42:
                        if (!hasLength(readVar, 4)) {
                            break;
                        }
                        switch (readVar[3]) {
                            case 0x02:
                                notifyOtaStatus(42);
                                if (!hasLength(readVar, 9)) {
                                    break;
                                }
                                int sendDataLen = LongToInt(new byte[]{readVar[4], readVar[5]});
                                sendLength = LongWithData(new byte[]{readVar[6], readVar[7], readVar[8]});
                                if (!isWithinFile(sendLength)) {
                                    break;
                                }
                                if (fileLength != sendLength) {
                                    int sub = fileLength - sendLength;
                                    if (sub < sendDataLen) {
                                        sendDataLen = sub;
                                    }
                                    int pro = sendLength * 100 / fileLength;
                                    notifyUdfPro(pro);
                                    byte[] len = dataWithLong(sendDataLen, 2);
                                    byte[] data = new byte[sendDataLen + 4];
                                    data[0] = (byte) 0xAA;
                                    data[1] = 0x42;
                                    data[2] = len[0];
                                    data[3] = len[1];
                                    System.arraycopy(fileData, sendLength, data, 4, sendDataLen);
                                    write(data);
                                }
                                break;
                            case 0x03:
                                writeByte = null;
                                retransmissionByte = null;
                                OTA_FINISH = true;
                                notifyOtaStatus(STATES_OTA_FINISH);
                                break;
                            case (byte) 0xFF:
                                Log.e("-1", toHexString(readVar));
                                byte[] byt_cmd = {(byte) 0xAA, 0x43};
                                write(byt_cmd);
                                break;
                        }
                        break;
                    case (byte) 0xFF:
                        // After completion the device may still send a 0xFF command; it counts as
                        // an error only while the update is unfinished.
                        if (!OTA_FINISH) {
                            notifyOtaStatus(STATES_OTA_ERROR);
                        }
                        break;
                    case 0x44:
                        // Command 0x44 from the device closes the link from this side.
                        disconnect();
                        break;
                }
            }
        }

        /**
         * Sent through the tracked write(), so AA 43 can itself time out and be retried.
         */
        void WriteInit() {
            byte[] byt_cmd = {(byte) 0xAA, 0x43};
            write(byt_cmd);
        }


        void WriteAA00() {
            byte[] byt_cmd = {(byte) 0xAA, 0x00};
            write(byt_cmd);
        }


        /**
         * Handles the resume case of command 0x40 (byte 3 = 0x02) with the same chunk math as
         * 0x41/0x01, but an offset equal to fileLength neither sends nor reports completion.
         */
        void send41Cmd(byte[] readVar) {
            notifyOtaStatus(41);
            if (!hasLength(readVar, 9)) {
                return;
            }
            int sendDataLen = LongToInt(new byte[]{readVar[4], readVar[5]});
            sendLength = LongWithData(new byte[]{readVar[6], readVar[7], readVar[8]});
            if (!isWithinFile(sendLength)) {
                return;
            }
            if (fileLength != sendLength) {
                int sub = fileLength - sendLength;
                if (sub < sendDataLen) {
                    sendDataLen = sub;
                }
                int pro = sendLength * 100 / fileLength;
                notifyUdfPro(pro);
                byte[] len = dataWithLong(sendDataLen, 2);
                byte[] data = new byte[sendDataLen + 4];
                data[0] = (byte) 0xAA;
                data[1] = 0x42;
                data[2] = len[0];
                data[3] = len[1];
                System.arraycopy(fileData, sendLength, data, 4, sendDataLen);
                write(data);
            }
        }

        /**
         * A short frame both logs and reports an error, so callers only need to stop parsing on
         * false.
         */
        private boolean hasLength(byte[] readVar, int length) {
            if (readVar.length < length) {
                Log.e(TAG, "short packet: " + toHexString(readVar));
                notifyOtaStatus(STATES_OTA_ERROR);
                return false;
            }
            return true;
        }

        /**
         * Accepts offsets 0 to fileLength inclusive; fileLength itself means nothing is left,
         * while any lower offset needs the file to be loaded.
         */
        private boolean isWithinFile(int offset) {
            if (offset < 0 || offset > fileLength || (offset < fileLength && fileData == null)) {
                Log.e(TAG, "offset out of range: " + offset);
                notifyOtaStatus(STATES_OTA_ERROR);
                return false;
            }
            return true;
        }

        public String toHexString(byte[] buffer) {
            if (buffer == null) {
                return "";
            }
            // Two lowercase hex digits per byte, high nibble first, so bytes AA 41 become "aa41".
            StringBuilder result = new StringBuilder(buffer.length * 2);
            for (byte b : buffer) {
                result.append(HEX_DIGITS[(b & 0xF0) >>> 4]).append(HEX_DIGITS[b & 0x0F]);
            }
            return result.toString();
        }


        void updateWrite() {

            try {
                sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            byte[] byt_cmd = {(byte) 0xAA, 0x44};
            write(true, byt_cmd);
            disconnect();
        }

        void retransmissionWrite() {
            if (retransmissionByte != null) {
                write(retransmissionByte);
            }
        }

        /**
         * Tracked send: the frame is stored for retransmission and the timeout is queued before
         * writing. Each call queues another timeout message; read() removes them all at once. An
         * IOException closes the link and returns false.
         */
        public boolean write(byte[] buffer) {
            Logger2.debug("LEO_OTA_WRITE", toHexString(buffer));

            if (mIsConnected) {
                retransmissionByte = buffer;
                try {
                    mHandler.sendEmptyMessageDelayed(MSG_WRITE_OUT_WHAT, 30000);
                    mOutStream.write(buffer);
                    mOutStream.flush();
                    Log.e(TAG, mAddress + ":" + toHexString(buffer));
                    return true;
                } catch (IOException e) {
                    disconnect();
                    return false;
                }
            } else {
                return false;
            }
        }


        /**
         * Untracked send with no timeout and no retransmission copy; clean is only logged.
         */
        public boolean write(boolean clean, byte[] buffer) {
            Log.e(TAG, clean + "");

            if (mIsConnected) {
                try {
                    mOutStream.write(buffer);
                    mOutStream.flush();
                    Log.e(TAG, mAddress + ";" + toHexString(buffer));
                    return true;
                } catch (IOException e) {
                    disconnect();
                    return false;
                }
            } else {
                return false;
            }
        }

        int LongWithData(byte[] data) {
            // Unsigned 24-bit big-endian value from three bytes, for example 01 11 70 gives 70000.
            int length = ((data[0] & 0xFF) << 16) + ((data[1] & 0xFF) << 8) + (data[2] & 0xFF);
            return length;
        }

        int LongToInt(byte[] data) {

            // Unsigned 16-bit big-endian value from two bytes, for example 01 00 gives 256.
            return ((data[0] & 0xFF) << 8) + (data[1] & 0xFF);
        }

        //        把整形数据转化为byte数组
        byte[] dataWithLong(long data, int length) {
            // Writes the lowest length bytes of data big-endian and drops higher bits: i = 0 puts
            // the lowest byte in the last slot, so 70000 with length 3 gives 01 11 70.
            byte[] longByte = new byte[length];
            for (int i = 0; i < length; i++) {
                int offset = length - 1 - i;
                longByte[offset] = (byte) (data >>> (i * 8));
            }
            return longByte;
        }

        public void cancel() {
            // Only clears the loop flag; a read already blocked keeps waiting until data arrives
            // or the socket is closed.
            mmIsRunning = false;
            Log.d(TAG, "ConnectedThread cancel");
        }
    }
}
