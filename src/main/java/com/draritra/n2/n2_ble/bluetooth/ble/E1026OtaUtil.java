/*
 * Sends a firmware file to a remote Bluetooth device over an RFCOMM socket and reports each stage
 * through E1022UdfCallBack. connect() opens the socket to the address given by setAddress and
 * starts an inner reader thread. That thread sends the opening command 0xAA 0x40, reassembles
 * incoming bytes into frames and answers each one. A 0x40 reply makes it load the whole file and
 * announce its 3-byte length, and each 0x41 or 0x42 request names an offset and chunk size,
 * answered with a 0x42 data frame until the offset reaches the file length. Each buffered write
 * that goes out posts a delayed MSG_WRITE_OUT_WHAT message to the shared Handler and every
 * received frame removes it, so the handler's owner hears of 30 seconds of silence and can call
 * retransmissionWrite, stopWrite or nextWrite.
 */
package com.draritra.n2.n2_ble.bluetooth.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.priderio.common.Logger2;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.UUID;

/**
 * One instance serves one device address; isMain is passed to every callback and decides whether
 * updateWrite waits before sending.
 */
public class E1026OtaUtil {

    public static String TAG = "E1026OtaUtil";

    private BluetoothAdapter mBluetoothAdapter = null;
    /**
     * Socket and streams are set by connect() and closed by disconnect(); the reader thread reads
     * mInStream, and every write goes to mOutStream from whichever thread calls it.
     */
    private BluetoothSocket mbsSocket = null;
    private InputStream mInStream = null;
    private OutputStream mOutStream = null;
    private Context mCtx;
    /**
     * True only between a successful connect() and the next disconnect(); both write methods send
     * nothing and return false while it is false.
     */
    private boolean mIsConnected = false;

    private String filePath = "";
    private String mAddresss;
    /**
     * Retries since the last received frame; read() resets it to 0, and retransmissionWrite
     * compares it before incrementing, so calls at 0, 1, 2 and 3 resend and the fifth call in a
     * row reports status 88 instead.
     */
    private int outIndex = 0;

    private boolean isMain = false;

    /**
     * Message code from the constructor's last argument; the buffered write posts it delayed,
     * while read() and stopWrite remove it.
     */
    public int MSG_WRITE_OUT_WHAT = 0;

    private BluetoothManager mBluetoothManager;

    public E1026OtaUtil(Context context, Handler handler, String filePath,
                        E1022UdfCallBack udfCallBack, boolean isMain, int i) {
        this.MSG_WRITE_OUT_WHAT = i;
        this.isMain = isMain;
        this.filePath = filePath;
        mCtx = context;
        mHandler = handler;
        callBack = udfCallBack;
        // The field is still null in a new object, so this always asks the context for the
        // Bluetooth system service.
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) mCtx.getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                Logger2.warn(TAG, "Unable to initialize BluetoothManager.");
            }
        }

        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            Logger2.warn(TAG, "Unable to obtain a BluetoothAdapter.");
        }
    }

    /**
     * Must be set before connect(), which resolves the remote device from this address; every
     * callback also reports it.
     */
    public void setAddress(String add) {
        mAddresss = add;
    }

    public String getAddress() {
        return mAddresss;
    }

    public boolean getIsMain() {
        return isMain;
    }

    /**
     * 连接RFCOMM
     *
     * @return 返回是否连接
     */
    public boolean connect() {
        Logger2.traceTagged(TAG, "createConn" + mAddresss);
        // 蓝牙不可用
        if (!mBluetoothAdapter.isEnabled()) {
            Logger2.warn(TAG, "isEnabled");
            // 0x58 equals 88, the same status the reader thread reports on failure.
            notifyOtaStatus(0x58);
            return false;
        }
        // 已经连接则断开连接
        if (mIsConnected) {
            // disconnect() also stops the old reader thread, so only the thread started below
            // reads the new socket.
            disconnect();
        }

        try {
            // 建立RFCOMM
            mbsSocket = createRfcomm(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mAddresss));
            // Blocks until the link is up or throws IOException.
            mbsSocket.connect();
            // 创建输入输出流
            mOutStream = mbsSocket.getOutputStream();
            mInStream = mbsSocket.getInputStream();
            // Set before the thread starts, because the thread's first write is dropped while the
            // flag is false.
            mIsConnected = true;
            Log.d(TAG, "mIsConnectOK true");
            startConnectedThread();
            return true;
        } catch (IOException e) {
            notifyOtaStatus(0x58);
            Log.d(TAG, "createConn, exception:" + e.getMessage());
            // The flag is always false in this catch, since every call that can throw IOException
            // comes before it is set; disconnect() below then does nothing, so the half-open
            // socket has to be closed here.
            if (!mIsConnected && mbsSocket != null) {
                try {
                    mbsSocket.close();
                } catch (IOException closeEx) {
                    Log.d(TAG, "createConn, close exception:" + closeEx.getMessage());
                }
            }
            disconnect();
            return false;
        } catch (Exception e) {
            Logger2.warn(TAG, "var4");
            notifyOtaStatus(0x58);
            return false;
        }
    }

    /**
     * 断开连接
     * 正常直接关闭，异常置空
     */
    public void disconnect() {
        // Acts only while connected, so a second call does nothing. The thread is flagged first,
        // so when closing the stream makes its blocked read throw, the loop logs "--by user"
        // instead of calling disconnect() again.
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
                Log.d(TAG, "mIsConnectOK false, normal");
            } catch (IOException ex) {
                mInStream = null;
                mOutStream = null;
                mbsSocket = null;
                mIsConnected = false;
                Log.d(TAG, "mIsConnectOK false, exception");
            }
        }
    }

    /**
     * 返回连接状态
     *
     * @return 返回连接状态
     */
    public boolean getConnectState() {
        return mIsConnected;
    }

    /**
     * Used only for the write timeout message.
     */
    private Handler mHandler;

    /**
     * May be null; each notify method checks before calling it.
     */
    private E1022UdfCallBack callBack;

    /**
     * Replaced on each connect and null after disconnect; the public write controls do nothing
     * while it is null.
     */
    private ConnectedThread mConnectedThread;

    /**
     * Called only from the reader thread's run(), so the callback runs on that thread, as does
     * notifyDisconnected.
     */
    public void notifyConnected() {

        if (callBack != null) {
            callBack.notifyConnected(mAddresss, isMain);
        }
    }

    public void notifyDisconnected() {

        if (callBack != null) {
            callBack.notifyDisconnected(mAddresss, isMain);
        }
    }

    /**
     * Status values sent: 0 after the device answers the opening command, 1 or 2 for each chunk
     * request, 4 when the whole file is acknowledged, and 88 (0x58) on any failure.
     */
    public void notifyOtaStatus(int status) {

        if (callBack != null) {
            callBack.notifyOtaStatus(mAddresss, status, isMain);
        }

    }

    /**
     * pro is the acknowledged offset as a whole percentage of the file length, computed before
     * each chunk is sent.
     */
    public void notifyUdfPro(int pro) {

        if (callBack != null) {
            callBack.notifyUdfPro(mAddresss, pro, isMain);
        }

    }


    /**
     * 通过UUID的字节数组返回一个UUID
     *
     * @param uuids 通过UUID获得的数组
     * @return 返回一个UUID
     */
    private static UUID getUuidFromByteArray(byte[] uuids) {
        // ByteBuffer reads big-endian: the first 8 bytes become the high half and the next 8 the
        // low half; fewer than 16 bytes throws BufferUnderflowException.
        ByteBuffer bb = ByteBuffer.wrap(uuids);
        long one = bb.getLong();
        long two = bb.getLong();
        return new UUID(one, two);
    }

    // UUID RFCOMM
    private BluetoothSocket createRfcomm(BluetoothDevice mDevice) {
        try {
            // Socket to a fixed service UUID; an IOException while creating it yields null rather
            // than propagating.
            return mDevice.createRfcommSocketToServiceRecord(
                    UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 开启读写线程
     */
    private void startConnectedThread() {
        // A previous thread is only flagged and interrupted; its loop ends the next time it checks
        // mmIsRunning.
        if (mConnectedThread != null) {
            mConnectedThread.mmIsRunning = false;
            mConnectedThread.interrupt();
            mConnectedThread = null;
        }
        mConnectedThread = new ConnectedThread(mCtx);
        mConnectedThread.start();
    }

    /**
     * 停止读写线程
     */
    private void stopConnectedThread() {
        if (mConnectedThread != null) {
            mConnectedThread.mmIsRunning = false;
            mConnectedThread.interrupt();
            mConnectedThread = null;
        }
    }

    /**
     * Pauses sending: with isNextWirte false the buffered write stores its frame in writeByte
     * instead of sending it, and the pending timeout is cancelled.
     */
    public void stopWrite() {
        if (mConnectedThread != null) {
            mConnectedThread.isNextWirte = false;
            mHandler.removeMessages(MSG_WRITE_OUT_WHAT);
        }
    }

    /**
     * Sends 0xAA 0x44 through the unbuffered write, so no timeout is armed and the stored frames
     * stay as they are.
     */
    public void updateWrite() {
        if (mConnectedThread != null) {
            mConnectedThread.updateWrite();
        }
    }

    /**
     * Resumes after stopWrite by re-enabling sends and sending the frame held while paused, if
     * there is one.
     */
    public void nextWrite() {
        if (mConnectedThread != null) {
            mConnectedThread.isNextWirte = true;
            mConnectedThread.nextWrite();
        }
    }

    public void retransmissionWrite() {

        // Example: after four resends with no reply outIndex is 4, so this call reports 88 and
        // sends nothing.
        if (outIndex > 3) {

            notifyOtaStatus(88);

            return;
        }
        outIndex++;
        if (mConnectedThread != null) {
            mConnectedThread.isNextWirte = true;
            mConnectedThread.retransmissionWrite();
        }
    }

    public String typeName() {
        return "PhysicalType.SPP";
    }

    /**
     * The single reader of the socket; it also holds the transfer state, with the whole file in
     * fileData and the device-reported offset in sendLength.
     */
    private class ConnectedThread extends Thread {
        private boolean mmIsRunning = false;
        private final Context mCtx;
        /**
         * Loaded once, on the first 0x40 reply; because fileLength then stays non-zero, later 0x40
         * replies reuse it.
         */
        private byte[] fileData = null;
        /**
         * When false, the buffered write holds frames instead of sending them.
         */
        public boolean isNextWirte = true;
        /**
         * The last frame passed to the buffered write, sent or held; retransmissionWrite resends
         * it, completion clears it, and if it is still set when the link drops, status 88 is
         * reported.
         */
        public byte[] retransmissionByte;
        /**
         * Frame held while sending is paused; nextWrite sends it.
         */
        public byte[] writeByte;
        private int fileLength;
        /**
         * Offset the device last acknowledged, taken from its chunk requests.
         */
        private int sendLength;
        private FileInputStream inputStream;
        private int pro = 0;

        public ConnectedThread(Context context) {
            mCtx = context;
            mmIsRunning = true;
        }

        @Override
        public void run() {
            Log.d(TAG, "ConnectedThread running");
            notifyConnected();
            try {
                // Waits one second after connecting before the opening command.
                sleep(1000);
            } catch (InterruptedException e2) {
                e2.printStackTrace();
            }
            // Opening command; the device's answer with second byte 0x40 starts the transfer.
            byte h[] = new byte[]{(byte) 0xaa, 0x40};
            write(h);
            // At most 128 bytes per read. The bytes read are kept until a whole frame is in, so a
            // frame split across reads, or several in one read, are each handled once.
            byte[] inBuf = new byte[128];
            // Bytes received but not yet part of a whole frame; carried across reads.
            byte[] pending = new byte[0];
            while (mmIsRunning) {
                try {
                    // Read from the InputStream
                    // 读数据
                    int read = mInStream.read(inBuf);
                    if (read > 0) {
                        // Grows pending by the new bytes and appends them at its end.
                        pending = Arrays.copyOf(pending, pending.length + read);
                        System.arraycopy(inBuf, 0, pending, pending.length - read, read);
                        // frameLength exceeds pending while a frame is incomplete, which ends the
                        // loop. Example: 7 bytes AA 41 00 01 plus three more give length 9 > 7, so
                        // they wait; after two more bytes 9 <= 9, the frame is handled and pending
                        // is empty. An empty pending gives 4 > 0.
                        for (int length; (length = frameLength(pending)) <= pending.length; ) {
                            byte[] child = Arrays.copyOf(pending, length);
                            pending = Arrays.copyOfRange(pending, length, pending.length);
                            read(child);
                        }
                    }

                } catch (IOException e) {
                    if (mmIsRunning) {
                        Log.d(TAG, "ConnectedT io exec: " + e.getMessage());
                        disconnect();
                    } else {
                        Log.d(TAG, "ConnectedT io exec: " + e.getMessage() + "--by user");
                    }
                    if (retransmissionByte != null) {
                        notifyOtaStatus(88);
                    }
                    notifyDisconnected();
                    break;
                } catch (IndexOutOfBoundsException e) {
                    notifyOtaStatus(88);

                    Log.d(TAG, "Connected thread ioobe");
                } catch (Exception e) {

                    notifyOtaStatus(88);

                    Log.d(TAG, "Connected thread Except: " + e.getMessage());
                }
            }
        }

        /**
         * Length of the frame that begins the buffer, by the bytes read() takes from it: 25 for a
         * version report, 9 for a chunk request, else 4; 1 for a byte that starts no frame. More
         * than the buffer holds while the frame is still partial.
         */
        private int frameLength(byte[] buffer) {
            if (buffer.length > 0 && (buffer[0] & 0xFF) != 0xAA) {
                return 1;
            }
            if (buffer.length < 4) {
                return 4;
            }
            if (buffer[1] == 0x00) {
                return 25;
            }
            // Example: AA 42 00 02 gives 9, while AA 42 00 03 gives 4.
            return (buffer[1] == 0x41 && buffer[3] == 0x01) || (buffer[1] == 0x42 && buffer[3] == 0x02) ? 9 : 4;
        }

        public void read(byte[] buffer) {
            // Any frame, whatever its content, cancels the pending timeout and resets the retry
            // count.
            mHandler.removeMessages(MSG_WRITE_OUT_WHAT);
            outIndex = 0;
            int byte1 = buffer[0] & 0x000000FF;

            Logger2.warn("read", toHexString(buffer));

            switch (byte1) {
                case 0xAA:
                    // Second byte selects the command; a frame not starting with 0xAA, passed here
                    // one byte at a time, matches no case.
                    switch (buffer[1]) {
                        // Version report of 25 bytes; after a one-second pause on this thread the
                        // opening command is sent again.
                        case 00:
                            byte byte4 = buffer[4];
                            String cpuVersion = Integer.toHexString(buffer[5] & 0x000000FF);
                            String ftVersion = Integer.toHexString(buffer[6] & 0x000000FF);
                            String btVersion = Integer.toHexString(buffer[7] & 0x000000FF);
                            byte byte8 = buffer[8];

                            copyString(Integer.toHexString(buffer[9] & 0x000000FF));
                            copyString(Integer.toHexString(buffer[10] & 0x000000FF));
                            copyString(Integer.toHexString(buffer[11] & 0x000000FF));
                            copyString(Integer.toHexString(buffer[12] & 0x000000FF));
                            copyString(Integer.toHexString(buffer[13] & 0x000000FF));
                            copyString(Integer.toHexString(buffer[14] & 0x000000FF));


                            cpuVersion = (Integer.toHexString(buffer[15] & 0x000000FF));
                            ftVersion = (Integer.toHexString(buffer[16] & 0x000000FF));
                            btVersion = (Integer.toHexString(buffer[17] & 0x000000FF));
                            byte byte18 = buffer[18];

                            copyString(Integer.toHexString(buffer[19] & 0x000000FF));
                            copyString(Integer.toHexString(buffer[20] & 0x000000FF));
                            copyString(Integer.toHexString(buffer[21] & 0x000000FF));
                            copyString(Integer.toHexString(buffer[22] & 0x000000FF));
                            copyString(Integer.toHexString(buffer[23] & 0x000000FF));
                            copyString(Integer.toHexString(buffer[24] & 0x000000FF));

                            try {
                                sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            write(new byte[]{(byte) 0xaa, 0x40});
                            break;

                        case 0x40:

                            // Device answered the opening command: load the file once, then
                            // announce its length.
                            notifyOtaStatus(0);
                            if (inputStream == null) {
                                try {
                                    inputStream = new FileInputStream(filePath);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // Sending restarts from offset 0 on every 0x40 reply.
                            sendLength = 0;
                            if (fileLength == 0) {
                                try {
                                    // available() is taken as the file length and the file is read
                                    // in one call, then the stream is closed.
                                    fileLength = inputStream.available();
                                    fileData = new byte[fileLength];
                                    inputStream.read(fileData, 0, fileLength);
                                    Logger2.warn("cmd", "length:" + fileLength);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } finally {
                                    if (inputStream != null) {
                                        try {
                                            inputStream.close();
                                        } catch (IOException closeEx) {
                                            closeEx.printStackTrace();
                                        }
                                    }
                                }
                            }

                            // If the file could not be read, fileLength stays 0 and nothing is
                            // sent.
                            if (fileLength != 0) {
                                Logger2.warn("cmd", "write" + fileLength);

                                // Length as 3 big-endian bytes, so only values up to 0xFFFFFF fit.
                                // Example: 70000 gives 01 11 70, sent as AA 41 00 03 01 11 70.
                                byte[] startBuff = dataWithLong(fileLength, 3);
                                byte[] sendBuffer = new byte[]{(byte) 0xAA, 0x41, 0x00, 0x03,
                                        (byte) (startBuff[0] & 0x000000FF),
                                        (byte) (startBuff[1] & 0x000000FF),
                                        (byte) (startBuff[2] & 0x000000FF)};

                                write(sendBuffer);
                            }
                            break;

                        case 0x41:

                            // Sub-command in byte 3: 0x01 is a chunk request, 0xFF an error from
                            // the device.
                            byte work = buffer[3];
                            switch (work) {
                                case 0x01:

                                    notifyOtaStatus(1);

                                    // Bytes 4-5 give the chunk size and bytes 6-8 the offset, both
                                    // big-endian. Example: AA 41 00 01 01 00 00 02 00 asks for 256
                                    // bytes at 512; with fileLength 600 only 88 remain, so 88
                                    // bytes go out as AA 42 00 58 plus data, after progress
                                    // 512*100/600 = 85.
                                    byte[] writeBuff = new byte[]{buffer[4], buffer[5]};
                                    int sendlength = LongToInt(writeBuff);
                                    byte[] sendOldBuff = new byte[]{buffer[6], buffer[7], buffer[8]};
                                    sendLength = LongWithdata(sendOldBuff);
                                    // An offset equal to the file length means everything was
                                    // received: the stored frames are cleared, so a later link
                                    // loss reports no 88 and retransmission sends nothing, and
                                    // status 4 is reported.
                                    if (fileLength != sendLength) {
                                        if ((fileLength - sendLength) < sendlength) {
                                            sendlength = fileLength - sendLength;
                                        }

                                        int tem = sendLength * 100 / fileLength;
                                        notifyUdfPro(tem);
                                        byte[] sendBuff = dataWithLong(sendlength, 2);
                                        byte[] sendBuffer = new byte[sendlength + 4];
                                        sendBuffer[0] = (byte) 0xAA;
                                        sendBuffer[1] = 0x42;
                                        sendBuffer[2] = (byte) (sendBuff[0] & 0x000000FF);
                                        sendBuffer[3] = (byte) (sendBuff[1] & 0x000000FF);

                                        System.arraycopy(fileData, sendLength, sendBuffer, 4, sendlength);
                                        write(sendBuffer);
                                    } else {
                                        retransmissionByte = null;
                                        writeByte = null;
                                        notifyOtaStatus(4);
                                    }


                                    break;
                                case (byte) 0xFF:
                                    Logger2.warn("88", toHexString(buffer));
                                    notifyOtaStatus(88);
                                    break;
                            }


                            break;

                        case 0x42:

                            // Same chunk handling as 0x41 with status 2; here sub-command 0x03 is
                            // completion, and 0xFF is answered with AA 43.
                            work = buffer[3];
                            switch (work) {
                                case 0x02:
                                    notifyOtaStatus(2);
                                    int sendlength = LongToInt(new byte[]{buffer[4], buffer[5]});
                                    int sendIndex = LongWithdata(new byte[]{buffer[6], buffer[7], buffer[8]});
                                    sendLength = sendIndex;
                                    if (fileLength != sendLength) {
                                        if ((fileLength - sendLength) < sendlength) {
                                            sendlength = fileLength - sendLength;
                                        }
                                        int tem = sendLength * 100 / fileLength;
                                        notifyUdfPro(tem);
                                        byte[] sendBuff = dataWithLong(sendlength, 2);

                                        byte[] sendBuffer = new byte[sendlength + 4];
                                        sendBuffer[0] = (byte) 0xAA;
                                        sendBuffer[1] = 0x42;
                                        sendBuffer[2] = (byte) (sendBuff[0] & 0x000000FF);
                                        sendBuffer[3] = (byte) (sendBuff[1] & 0x000000FF);

                                        System.arraycopy(fileData, sendLength, sendBuffer, 4, sendlength);
                                        write(sendBuffer);
                                    }
                                    break;

                                case 0x03:
                                    retransmissionByte = null;
                                    writeByte = null;
                                    notifyOtaStatus(4);

                                    break;

                                case (byte) 0xFF:
                                    Logger2.warn("88", toHexString(buffer));
                                    byte[] s = new byte[]{(byte) 0xAA, 0x43};
                                    write(s);
                                    break;
                            }
                            break;

                        case 0x43:
                            int work01 = buffer[3];

                            break;

                        case 0x44:
                            int work02 = buffer[3];

                            break;
                    }
                    break;
            }
        }

        /**
         * Returns false only for "0.0.0"; any other string, including null, gives true.
         */
        public boolean isNullVersion(String version) {

            boolean flag = false;
            if ("0.0.0".equals(version)) {
                flag = false;
            } else {
                flag = true;
            }

            return flag;
        }

        /**
         * Pads a single hex digit with a leading zero and uppercases it: "a" becomes "0A". A null
         * argument throws.
         */
        public String copyString(String version) {
            String string;
            if (version.length() == 1) {
                string = "0" + version;
            } else {
                string = version;
            }
            string = string.toUpperCase();
            return string;
        }

        /**
         * Two lowercase hex digits per byte: {0xAA, 0x40} gives "aa40"; null gives an empty
         * string.
         */
        public String toHexString(byte[] bytes) {
            if (bytes == null) {
                return "";
            } else {
                StringBuilder sb = new StringBuilder(bytes.length * 2);
                byte[] data = bytes;
                int count = bytes.length;

                for (int index = 0; index < count; ++index) {
                    byte b = data[index];
                    sb.append(this.HEX_DIGITS[(b & 240) >>> 4]);
                    sb.append(this.HEX_DIGITS[b & 15]);
                }

                return sb.toString();
            }
        }

        private final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

        public void nextWrite() {
            if (writeByte != null) {
                write(writeByte);
            }
        }

        public void updateWrite() {
            // sleep is the static Thread.sleep, so a non-main instance pauses the caller's thread,
            // not the reader thread.
            if (!isMain) {
                try {
                    sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            byte[] msg = new byte[]{(byte) 0xAA, 0x44};
            write(true, msg);
        }

        public void retransmissionWrite() {
            if (retransmissionByte != null) {
                write(retransmissionByte);
            }
        }

        /**
         * 发送msg
         *
         * @param msg
         * @return
         */
        public boolean write(byte[] msg) {
            // The frame is remembered for retransmission even when paused. The 30-second timeout
            // is armed before the bytes are written, so it fires if no frame arrives in time; a
            // write failure disconnects and returns false.
            if (mIsConnected) {
                this.retransmissionByte = msg;
                if (!isNextWirte) {
                    this.writeByte = msg;
                    return false;
                }
                try {
                    mHandler.sendEmptyMessageDelayed(MSG_WRITE_OUT_WHAT, 30 * 1000);
                    mOutStream.write(msg);
                    mOutStream.flush();
                    Logger2.warn(TAG, mAddresss + ":" + toHexString(msg));
                } catch (IOException e) {
                    disconnect();
                    return false;
                }

                return true;
            }
            return false;
        }

        public boolean write(boolean type, byte[] msg) {
            // Sends directly: no pause check, no timeout, and the stored frames are left
            // unchanged.
            if (mIsConnected) {

                try {
                    mOutStream.write(msg);
                    mOutStream.flush();
                    Logger2.warn(TAG, mAddresss + ";" + toHexString(msg));
                } catch (IOException e) {
                    disconnect();
                    return false;
                }

                return true;
            }
            return false;
        }

        /**
         * Three bytes as a big-endian unsigned value: 01 11 70 gives 70000.
         */
        public int LongWithdata(byte[] length) {
            return (length[0] & 0x000000FF) * (256 * 256) + (length[1] & 0x000000FF) * 256 + (length[2] & 0x000000FF);
        }

        /**
         * Two bytes as a big-endian unsigned value: 01 00 gives 256.
         */
        public int LongToInt(byte[] length) {
            return (length[0] & 0x000000FF) * (256) + (length[1] & 0x000000FF);
        }

        /**
         * Keeps the lowest length bytes, big-endian, and drops higher bits: (70000, 2) gives 11
         * 70.
         */
        public byte[] dataWithLong(long integer, int length) {
            byte[] byt_packege = new byte[length];
            for (int i = 0; i < length; i++) {
                byt_packege[length - 1 - i] = (byte) (integer >>> (8 * i));
            }
            return byt_packege;
        }

        public void cancel() {
            // Only clears the flag; the loop stops after its current read returns.
            mmIsRunning = false;
            Logger2.traceTagged(TAG, "ConnectedThread cancel");
        }
    }

}
