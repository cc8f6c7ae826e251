/*
 * Drives a firmware update over a byte-oriented link: the file is loaded into memory, frames are
 * written through the callback's writeData, and device replies arriving via onDataRead are routed
 * on the Handler's thread to parsers that answer them or move the transfer on. Each frame starts
 * with a command byte, a frame sequence byte and a two-byte payload length, low byte first.
 * Replies are matched against the sequence minus one, because each successful write other than a
 * size config advances it. Once the device reports a start offset and block parameters, a receive
 * thread streams blocks from the shared offset while a progress thread turns that offset into
 * percent messages. A 20-second watchdog message fails the update when progress stalls; after the
 * device's done result a reboot command is sent, and success is reported on reconnection or after
 * a 20-second delay.
 */
package com.draritra.n2.fota.control;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.draritra.n2.fota.callback.OtaTransport;
import com.priderio.common.ByteUtils;
import com.priderio.common.HexUtils2;
import com.priderio.common.Logger2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class BekenOtaControl {
    /**
     * Shared instance, created lazily by getInstance and cleared by destroyInstance.
     */
    public static BekenOtaControl instance;
    private Thread progressThread;
    private OtaTransport verInfoWaiter;
    private OtaTransport canOtaWaiter;
    /**
     * Set by a new resend request so that the next successfully written block does not advance
     * sentOffset; that write clears it.
     */
    private boolean resendPending = false;
    /**
     * Makes the done command go out once per pass past totalLength; reset each time a block is
     * built.
     */
    private boolean sendDone = false;
    /**
     * Absolute end offset in fileData: the device's start offset plus its remaining length, not
     * the remaining length alone.
     */
    private long totalLength = 0;
    /**
     * Set when the device sends new block parameters; while true the receive thread sends the size
     * config instead of blocks, and sendPacket does not drop writes even during a resend pause.
     */
    private boolean needSizeAck = false;
    /**
     * True after a repeated resend request; sendPacket then drops frames until resendTimeout
     * clears it 7 seconds later.
     */
    private boolean isResending = false;
    /**
     * Next offset in fileData to send; written by the receive thread, by resend requests under
     * seqLock and by the device's start reply.
     */
    private long sentOffset = 0;


    /**
     * Start offset given by the device; no percent is posted until sentOffset moves past it.
     */
    private long progressBase = 0;
    private long lastRecvIndex;
    private long blockSize = 0, blockDelay = 0;
    /**
     * lastRecvSeq and lastRecvIndex hold the latest accepted resend request; sizeSeq is the
     * sequence byte from the device's block-length message.
     */
    private byte lastRecvSeq, sizeSeq = 0;
    /**
     * Firmware image buffer; loadFirmware replaces it with a new array of the same size, and the
     * device's offset plus length must fit inside it.
     */
    private byte[] fileData = new byte[2162688];
    /**
     * Guards sequence and offset updates shared by the receive thread and the handler thread.
     */
    private final Lock seqLock = new ReentrantLock();
    private final Lock progressLock = new ReentrantLock();
    private int stage = 0;
    private boolean isSuccess = false;
    /**
     * displayedBytes is a smoothed count moved toward sentOffset by the progress thread;
     * extraLength is the third block parameter echoed in the size config.
     */
    private long displayedBytes, extraLength;
    private Thread receiveThread;
    /**
     * Loop flag for both worker threads; volatile so a stop set on the handler thread is seen by
     * them.
     */
    private volatile boolean running;
    private File otaFile = null;
    private byte[] blockBuffer;
    private int lastReportedPercent = -1;
    /**
     * 0 before any update, 1 while running, -1 after failure and 2 after success.
     */
    private int otaResult = 0;
    private boolean isRebooting = false;
    Context context;
    private OtaCallback listener = null;


    public BekenOtaControl(Context context) {
        Logger2.traceTagged("BekenOtaControl", "BekenOtaControl BekenOtaControl");
        lastReportedPercent = -1;

        this.context = context;
    }

    public void setListener(OtaCallback listener) {
        this.listener = listener;
    }

    /**
     * Stops both worker loops and interrupts their sleeps, then drops the listener so no later
     * callback or write reaches it; waiters are closed only when not connected.
     */
    private void releaseAll(Context context) {
        Logger2.traceTagged("BekenOtaControl", "BekenOtaControl releaseAll");

        this.lastReportedPercent = -1;
        this.stage = 0;

        this.running = false;
        if (progressThread != null) {
            progressThread.interrupt();
        }
        if (receiveThread != null) {
            receiveThread.interrupt();
        }


        if (canOtaWaiter != null && !canOtaWaiter.isConnected()) {
            canOtaWaiter.close();
        }
        if (verInfoWaiter != null && !verInfoWaiter.isConnected()) {
            verInfoWaiter.close();
        }
        listener = null;
    }

    /**
     * Resets per-run state and starts at once; the watchdog is armed inside startOta before the
     * file is read.
     */
    public void startUpdate(File fileNew) {

        Logger2.warn("BekenOtaControl", "startUpdate");

        lastReportedPercent = -1;
        isSuccess = false;
        this.otaFile = fileNew;
        stage = 0;
        otaResult = 1;
        startOta();

    }

    /**
     * Cancelling the watchdog keeps it from reporting the same failure again.
     */
    private void notifyFail() {
        Logger2.warn("BekenOtaControl", "otaFail");
        otaResult = -1;
        removeMessage(569);
        if (listener != null) {
            listener.onFail("");
        }
    }

    private void notifySuccess() {
        Logger2.warn("BekenOtaControl", "otaOk");
        otaResult = 2;
        removeMessage(569);
        if (listener != null) {
            listener.onSuccess();
        }
    }

    /**
     * Only a reconnection during a reboot matters; on success the immediate message replaces the
     * delayed one from finishStage, since postMessage removes the pending 2940 first.
     */
    public void onBluetoothConnectionChanged(boolean connectStatus) {

        Logger2.warn("BekenOtaControl", "onClassBluetoothConnectionChanged connected = " + connectStatus);
        Logger2.warn("BekenOtaControl", "onClassBluetoothConnectionChanged isRebooting = " + isRebooting);
        Logger2.warn("BekenOtaControl", "onClassBluetoothConnectionChanged isSuccess = " + isSuccess);
        if (connectStatus && isRebooting) {
            if (isSuccess) {
                postMessage(2940);
            }
            isRebooting = false;
        }
    }

    /**
     * Called from the link's side; handing the packet to the Handler makes all parsing run on its
     * Looper thread, in arrival order.
     */
    public void onDataRead(int result, byte[] address) {
        Logger2.warn("BekenOtaControl", "onDataRead  = " + HexUtils2.toHexString(address));
        handler.obtainMessage(2938, address).sendToTarget();
    }

    public void handleMessage(Message message) {
        switch (message.what) {

            // watchdog expired
            case 569:
                finishStage(4);
                break;
            case 2940:
                notifySuccess();
                break;
            // progress update, restarts the watchdog
            case 568:
                // The progress thread posts a boxed int, so this cast unboxes it.
                int percent = (int) message.obj;
                // Only a change of percent rearms the watchdog; at 100 it stays cancelled while
                // the done result is awaited.
                if (percent != lastReportedPercent) {
                    lastReportedPercent = percent;
                    removeMessage(569);
                    if (percent != 100)
                        postMessageDelayed(569, 20000);
                }
                if (listener != null) {
                    listener.onProgress(percent);
                }
                break;
            case 2939:
                if (isSuccess) {
                    return;
                }
                finishStage(4);
                break;
            // packet received from the device
            case 2938:
                dispatchPacket((byte[]) message.obj);
                break;
            case 2934:
                dispatchCmd(3);
                break;
            case 2935:
                dispatchCmd(5);
                break;
            case 2936:
                dispatchCmd(10);
                break;
            case 2937:
                dispatchCmd(7);
                break;
        }
    }

    /**
     * Result 2 means the device accepted the image: success is held back until reconnection after
     * reboot or a 20-second delay, whichever comes first. Results 3 and 4 fail at once; every
     * result stops the worker loops first.
     */
    private void finishStage(int result) {
        stopRunning();
        switch (result) {
            case 3:
                notifyFail();
                break;
            case 4:
                notifyFail();
                break;
            case 2:
                isSuccess = true;
                removeMessage(569);
                postMessageDelayed(2940, 20000);
                break;
            default:
                break;
        }
    }

    /**
     * Each byte as unpadded lowercase hex followed by two spaces, e.g. {0x0A, 0xFF} gives "a  ff
     * ".
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte aByte : bytes) {
            builder.append(Integer.toHexString(aByte & 255)).append("  ");
        }
        return builder.toString();
    }


    /**
     * Returns false only for a null file or an I/O error; a single read call fills the buffer from
     * the file's start, and a shorter file leaves the rest zero.
     */
    private boolean loadFirmware() {


        if (otaFile == null)
            return false;
        if (otaFile != null) {
            try (InputStream inputStream = new FileInputStream(otaFile)) {
                // Java evaluates arguments left to right, so the new buffer is assigned before
                // fileData.length is read and the read length is the new array's size.
                inputStream.read(fileData = new byte[(2 * 1024 * 1024 + 64 * 1024)], 0, fileData.length);
                inputStream.close();

                StringBuilder stringBuilder = new StringBuilder(8);
                for (int i = 0; i < 8; i++) {
                    stringBuilder.append(String.format("%02X", fileData[i]));
                }
            } catch (IOException e) {
                return false;
            }
        } else {
            return false;
        }

        return true;
    }

    private void stopRunning() {
        running = false;
    }

    /**
     * Arms the watchdog first so a missing reply ends in failure after 20 seconds. The sequence is
     * advanced here and again by sendPacket after the header is written, so the device's start
     * reply must echo the value the header carried.
     */
    private void startOta() {

        postMessageDelayed(569, 20000);

        boolean result = loadFirmware();
        Logger2.warn("BekenOtaControl", "startota:" + result);
        if (result) {

            if (canOtaWaiter != null)
                canOtaWaiter.close();
            byte frameSeq = getFrameSeq();
            Logger2.warn("BekenOtaControl", frameSeq + ";;;;");
            frameSeq++;
            Logger2.warn("BekenOtaControl", frameSeq + ";;;;");
            setFrameSeq(frameSeq);


            Logger2.warn("BekenOtaControl", "startOTA FrameSeq  = " + frameSeq);
            sendFileHeader();
            if (listener != null)
                listener.onStart();
        } else {
            notifyFail();
        }
    }

    /**
     * Sets running and writes command 1 with no payload.
     */
    private void sendHandshake() {
        running = true;
        byte frameSeq = getFrameSeq();
        if (verInfoWaiter != null) {
            verInfoWaiter.close();
        }
        sendPacket(new byte[]{1, frameSeq, 0, 0});
    }


    /**
     * Command 10 with a 7-byte payload: a zero byte, then block size, block delay and extraLength,
     * two bytes each, low byte first. sendOtaIdentify overwrites byte 1 with the frame sequence
     * when writing.
     */
    private boolean sendBlockSizeConfig() {

        return sendPacket(new byte[]{10, sizeSeq,
                ByteUtils.lowByte(7L), ByteUtils.highByte(7L),
                0,
                ByteUtils.lowByte(blockSize), ByteUtils.highByte(blockSize),
                ByteUtils.lowByte(blockDelay), ByteUtils.highByte(blockDelay),
                ByteUtils.lowByte(extraLength), ByteUtils.highByte(extraLength)
        });
    }


    /**
     * Writes one frame and advances the frame sequence after a successful write. While a repeated
     * resend request is being ignored, frames are dropped unless a size config is pending; dropped
     * and failed writes both return false, and programBlock simply tries again on its next loop.
     */
    private boolean sendPacket(byte[] data) {


        if (isResending && !needSizeAck) {
            Logger2.warn("BekenOtaControl", "pass this one");
        } else {
            Logger2.warn("BekenOtaControl", "sendDataToDevice : " + HexUtils2.toHexString(data));


            if (sendOtaIdentify(data)) {
                seqLock.lock();


                // the block size acknowledgement does not advance the frame sequence
                if (data[0] != 10) {
                    // Byte arithmetic wraps, e.g. 127 becomes -128; replies are compared with
                    // (byte)(seq - 1), which wraps the same way.
                    setFrameSeq(++frameSeq);
                    Logger2.warn("BekenOtaControl", "sendDataToDevice FrameSeq  = " + frameSeq);
                }

                seqLock.unlock();
                Logger2.warn("BekenOtaControl", "write success");
                return true;
            } else {
                // Short pause after a failed write before the caller tries again.
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }


    /**
     * Sends command 3 carrying the file's first 32 bytes with payload length 32. A file of 32
     * bytes or fewer only logs and returns, leaving the watchdog armed by startOta to report
     * failure.
     */
    private void sendFileHeader() {
        byte frame[] = new byte[36];
        byte data[] = new byte[32];
        try (InputStream inputStream = new FileInputStream(otaFile)) {
            if (inputStream.available() <= 32) {
                inputStream.close();
                Logger2.warn("BekenOtaControl", "wrong data");
                return;
            }
            inputStream.read(data, 0, 32);
            inputStream.close();
        } catch (IOException e) {
            Logger2.warn("BekenOtaControl", e.toString());
            return;
        }

        System.arraycopy(data, 0, frame, 4, 32);
        frame[0] = 3;
        frame[1] = getFrameSeq();

        frame[2] = 32;

        frame[3] = 0;

        sendPacket(frame);
    }

    private void startThreads() {

        // running must be true before either thread starts, or its loop exits at once.
        this.running = true;
        (this.progressThread = new Thread(this.progressRunnable)).start();
        this.receiveThread = new Thread(this.receiveRunnable);
        this.receiveThread.start();
    }

    /**
     * Command 7 with no payload, dispatched once the receive thread passes totalLength; the device
     * answers with a type 8 result.
     */
    private void sendTransferDone() {

        Logger2.warn("BekenOtaControl", "send done result");
        sendPacket(new byte[]{7, getFrameSeq(), 0, 0});
    }

    /**
     * Sends a short command 10 only when the receive thread has ended; otherwise programBlock
     * sends the full size config on its next iteration because needSizeAck is set. A failed write
     * reposts 2936 so the attempt repeats from the handler.
     */
    private void sendSizeRequest() {
        Logger2.warn("BekenOtaControl", "sendUpdataBlockLength");
        if (!receiveThread.isAlive()) {
            Logger2.warn("BekenOtaControl", "mThread not alive");
            boolean result = sendPacket(new byte[]{10, sizeSeq, 0, 0});
            if (result) {
                this.needSizeAck = false;
                Logger2.warn("BekenOtaControl", "send 0x0a success");
            } else {
                Logger2.warn("BekenOtaControl", "send 0x0a fail");
                postMessage(2936);
            }
        }
    }

    /**
     * Command 11 with one payload byte of 0; isRebooting is set only after a successful write, so
     * only then can a reconnection report success.
     */
    private void sendReboot() {

        Logger2.warn("BekenOtaControl", "sendRebootCmd---------------------");

        boolean result = sendPacket(new byte[]{11, getFrameSeq(), 1, 0, 0});
        if (result) {
            this.isRebooting = true;
        }
    }

    /**
     * Stamps the current sequence into byte 1 of the caller's array, replacing whatever was put
     * there.
     */
    public boolean sendOtaIdentify(byte[] data) {
        Logger2.traceTagged("BekenOtaControl", "sendOTAIdentfy: " + data.length);

        data[1] = frameSeq;
        return writeToDevice(data);
    }

    /**
     * Without a listener nothing is written, and sendPacket treats that as a failed write.
     */
    private boolean writeToDevice(byte[] data) {
        if (listener != null)
            return listener.writeData(data);
        else return false;
    }

    private byte frameSeq = 1;

    public byte getFrameSeq() {
        return frameSeq;
    }

    public void setFrameSeq(byte result) {
        frameSeq = result;
    }

    /**
     * Creates the instance on the first call; later calls return it and ignore their context.
     */
    public static BekenOtaControl getInstance(Context context) {
        if (instance == null)
            instance = new BekenOtaControl(context);
        return instance;
    }

    public static void destroyInstance(Context context) {
        if (instance != null) {
            instance.releaseAll(context);
            instance = null;
        }
    }


    /**
     * Created with the constructing thread's Looper, so the instance must be built on a thread
     * that has one; every handleMessage call runs there.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            BekenOtaControl.this.handleMessage(msg);
        }
    };

    /**
     * Every 100 ms, moves displayedBytes toward sentOffset and posts a 568 message when the
     * integer percent of sentOffset over totalLength changes.
     */
    private final Runnable progressRunnable = new Runnable() {
        public void run() {
            while (running) {
                progressLock.lock();
                // approach the real offset gradually for a smoother display
                if (sentOffset - displayedBytes > 500) {
                    // Closes 1/25 of the gap per tick, e.g. sentOffset 10000 with 0 displayed
                    // gives 400; once the gap is 500 or less it snaps to sentOffset.
                    displayedBytes = (sentOffset - displayedBytes) / 25 + displayedBytes;
                    if (displayedBytes > sentOffset) {
                        displayedBytes = sentOffset;
                    }
                } else {
                    displayedBytes = sentOffset;
                }
                progressLock.unlock();

                // Uses the real offset, e.g. 50000 of 200000 gives 25; totalLength is positive
                // here because the start reply that leads to this thread requires offset plus
                // length above zero.
                int tempProgress = (int) ((sentOffset * 100) / totalLength);
                // Needing movement past progressBase keeps a resumed transfer from posting its
                // starting percent before any block is sent.
                if (progressPercent != tempProgress && sentOffset - progressBase > 0) {
                    progressPercent = tempProgress;
                    handler.obtainMessage(568, progressPercent).sendToTarget();
                }

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Last percent posted by the progress thread.
     */
    int progressPercent = 0;

    /**
     * Removes any pending message with the same code first, so at most one of each code posted
     * through these helpers waits in the queue.
     */
    public boolean postMessage(int what) {
        handler.removeMessages(what);
        return handler.sendEmptyMessage(what);
    }


    public boolean postMessageDelayed(int what, long delayMillis) {
        handler.removeMessages(what);
        return handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public void removeMessage(int what) {
        handler.removeMessages(what);
    }


    /**
     * Ends the pause that a repeated resend request started, 7 seconds after the latest repeat.
     */
    private Runnable resendTimeout = new Runnable() {

        @Override
        public void run() {

            isResending = false;
        }
    };


    /**
     * Takes one step per iteration, then sleeps blockDelay milliseconds, a value the device sets.
     */
    private Runnable receiveRunnable = new Runnable() {

        public void run() {

            Logger2.warn("BekenOtaControl", "isRuning:" + running);
            while (running) {

                programBlock();

                try {
                    Thread.sleep(blockDelay);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }
    };


    /**
     * Each call does one thing, in priority order: send a pending size config, send the next
     * block, or, once sentOffset reaches totalLength, dispatch the done command one time.
     */
    private void programBlock() {
        if (!running) {
            return;
        }

        Logger2.warn("BekenOtaControl", "programBlock isNeedSendChangeSizeAck: " + needSizeAck);
        if (needSizeAck) {
            if (sendBlockSizeConfig()) {
                needSizeAck = false;
                Logger2.warn("BekenOtaControl", "receThread send 0x0a success");
            } else {
                Logger2.warn("BekenOtaControl", "receThread send 0x0a fail");
            }
        } else if (sentOffset < totalLength) {
            Logger2.warn("BekenOtaControl", "mOTAFileIndex < mRequestLength");
            byte[] sendData;
            long lDataLength;
            long lTransLength;

            // The length field counts the 4 offset bytes plus data, and the frame adds 4 header
            // bytes. E.g. blockSize 512 and totalLength 1000 from 0: a 520-byte frame with length
            // 516, then with 488 left a 496-byte frame with length 492.
            lDataLength = (blockSize + 4);
            lTransLength = (blockSize + 8);
            sendDone = false;
            if ((totalLength - sentOffset) < blockSize) {
                lTransLength = (totalLength - sentOffset) + 8;
                lDataLength = (totalLength - sentOffset) + 4;
            }

            // The block is copied from fileData at sentOffset after the 8 header bytes and is also
            // kept in blockBuffer.
            sendData = blockBuffer = new byte[(int) lTransLength];
            System.arraycopy(fileData, (int) sentOffset, sendData, 8, ((int) lTransLength - 8));

            // header: command, frame sequence, data length, file offset
            sendData[0] = 5;
            sendData[1] = getFrameSeq();
            sendData[2] = ByteUtils.lowByte(lDataLength);
            sendData[3] = ByteUtils.highByte(lDataLength);

            // Offset written with byte0 at index 4 through byte3 at index 7, the layout resend
            // requests use for their offset.
            sendData[4] = ByteUtils.byte0(sentOffset);
            sendData[5] = ByteUtils.byte1(sentOffset);
            sendData[6] = ByteUtils.byte2(sentOffset);
            sendData[7] = ByteUtils.byte3(sentOffset);
            if (sendPacket(sendData)) {
                seqLock.lock();

                // A resend request since the last write has moved sentOffset; the first write
                // after it leaves the offset as it is and clears the flag.
                if (resendPending) {
                    resendPending = false;
                } else {
                    // Advances by the data bytes only, i.e. the length field minus the 4 offset
                    // bytes.
                    sentOffset += (lDataLength - 4);
                }
                seqLock.unlock();
                Logger2.warn("BekenOtaControl", "index " + sentOffset + " " + totalLength + "; lDataLength: " + lTransLength);

            }
        } else {
            Logger2.warn("BekenOtaControl", "isSendDone:" + sendDone);
            // sendDone is reset whenever a block is built, so a resend that moves sentOffset back
            // allows another done command later.
            if (!sendDone) {
                sendDone = true;
                Logger2.warn("BekenOtaControl", "send to over");
                dispatchCmd(7);
            }


        }
    }

    /**
     * Maps command codes to senders; 3 restarts the whole update through startOta and 5 starts the
     * worker threads.
     */
    private void dispatchCmd(int cmdIndex) {

        Logger2.warn("BekenOtaControl", "cmdProduceFunction cmdIndex = " + cmdIndex);
        switch (cmdIndex) {

            case 5:
                startThreads();
                break;
            case 10:
                sendSizeRequest();
                break;
            case 1:
                sendHandshake();
                break;
            case 3:
                startOta();
                break;
            case 7:
                sendTransferDone();
                break;
            case 11:
                sendReboot();
                break;
            default:
                Logger2.warn("BekenOtaControl", "recevice wrong cmdIndex");

        }

    }

    /**
     * Routes device replies by type byte; packets shorter than the 4-byte header are dropped and
     * unknown types are ignored.
     */
    private void dispatchPacket(byte[] packet) {
        if (packet == null || packet.length < 4) {
            Logger2.warn("BekenOtaControl", "packet too short");
            return;
        }
        byte type = packet[0];
        Logger2.warn("BekenOtaControl", "cmdPaserFunction: " + type);

        switch (type) {
            case 2:
                recvVerInfo(packet);
                break;
            case 9:
                recvUpdataBlockLength(packet);
                break;
            case 6:
                recvResendDataBlock(packet);
                break;
            case 8:
                recvOTADoneResult(packet);
                break;
            case 4:
                recvCanOTAMessage(packet);
                break;
        }
    }

    /**
     * Accepts a type 2 reply with payload length 7 that echoes the previous sequence; a 1 or 2 in
     * byte 10 starts the update through message 2934, any other value does nothing.
     */
    private void recvVerInfo(byte[] data) {

        Logger2.warn("BekenOtaControl", "recvVerInfo: " + HexUtils2.toHexString(data));

        if (data.length < 11) {
            Logger2.warn("BekenOtaControl", "error data 1");
            return;
        }

        byte[] infoBytes = new byte[]{data[8],
                data[9]};

        Logger2.warn("BekenOtaControl", bytesToHex(data));

        final byte gFrameSeq = getFrameSeq();

        if (verInfoWaiter != null && !verInfoWaiter.isConnected())
            verInfoWaiter.close();

        if (data[0] != 2
                || data[1] != (byte) (gFrameSeq - 1) || data[2] != 7
                || data[3] != 0) {
            Logger2.warn("BekenOtaControl", "error data 1");
        } else {
            if (data[10] == 1) {
                postMessage(2934);
            } else if (data[10] == 2) {
                postMessage(2934);
            }
        }
    }

    /**
     * Forces the display to full, then ends the transfer; a malformed reply or a 1 in byte 4 is a
     * failure, any other value a pending success, and the reboot command is sent in every case.
     */
    private void recvOTADoneResult(byte[] data) {
        Logger2.warn("BekenOtaControl", "recvOTADoneResult: " + HexUtils2.toHexString(data));
        progressLock.lock();
        this.displayedBytes = this.totalLength;
        progressLock.unlock();
        byte gFrameSeq = getFrameSeq();
        if (data.length < 5 || data[0] != 8
                || data[1] != (byte) (gFrameSeq - 1) || data[2] != 1
                || data[3] != 0) {
            finishStage(3);
            dispatchCmd(11);
            Logger2.warn("BekenOtaControl", "error data 3");
        } else {
            Logger2.warn("BekenOtaControl", "recv ota done result " + data[4]);
            running = false;
            if (data[4] == 1) {
                finishStage(3);
            } else {
                finishStage(2);
            }
            dispatchCmd(11);
        }
    }

    /**
     * Handles a request to resend from a given offset; the request's sequence byte becomes the
     * current frame sequence.
     */
    private void recvResendDataBlock(byte[] data) {
        Logger2.warn("BekenOtaControl", "recvResendDataBlock: " + HexUtils2.toHexString(data));

        if (data.length >= 8
                && data[0] == 6
                && data[2] == 4
                && data[3] == 0) {
            final byte receSeq = data[1];
            final long receIndex = ByteUtils.fourBytesToLong(data[7], data[6], data[5], data[4]);
            // An offset equal to totalLength is accepted and leads straight to the done command.
            if (receIndex < 0 || receIndex > totalLength) {
                Logger2.warn("BekenOtaControl", "resend index out of range: " + receIndex);
                return;
            }


            // A request counts as new only when both its sequence and its offset differ from the
            // last accepted one; otherwise sending pauses.
            if (receSeq != lastRecvSeq && receIndex != lastRecvIndex) {
                this.seqLock.lock();
                resendPending = true;
                this.setFrameSeq(data[1]);
                sentOffset = ByteUtils.fourBytesToLong(data[7], data[6], data[5], data[4]);

                this.lastRecvSeq = getFrameSeq();
                this.lastRecvIndex = sentOffset;
                seqLock.unlock();


                Logger2.warn("BekenOtaControl", "recvResendDataBlock FrameSeq  = " + getFrameSeq());
                Logger2.warn("BekenOtaControl", "spp new index " + sentOffset + " " + getFrameSeq());
                isResending = false;
            } else {
                // repeated request: skip sending for a while
                isResending = true;
                handler.removeCallbacks(resendTimeout);
                handler.postDelayed(resendTimeout, 7000);
            }

        }
    }


    /**
     * Handles the device's start reply: a 1 in byte 4 stops without sending; otherwise bytes 5–8
     * give the start offset, 9–12 the remaining length, and 13–18 block size, block delay and
     * extraLength, two bytes each.
     */
    private void recvCanOTAMessage(byte[] data) {
        Logger2.warn("BekenOtaControl", "recvCanOTAMessage: " + HexUtils2.toHexString(data));
        if (data.length < 19) {
            stopRunning();
            return;
        }
        StringBuilder builder = new StringBuilder(15);
        for (int i = 0; i < 15; i++) {
            builder.append(String.format("%02X", new Object[]{Byte.valueOf(data[i])}));
        }
        final byte gFrameSeq = getFrameSeq();
        Logger2.warn("BekenOtaControl", "frameSeq is " + gFrameSeq);
        Logger2.warn("BekenOtaControl", builder.toString());
        if (data[0] != 4
                || data[1] != (byte) (gFrameSeq - 1) || data[2] != 15
                || data[3] != 0) {
            stopRunning();
        } else {
            if (canOtaWaiter != null) {
                canOtaWaiter.close();
                canOtaWaiter = null;
            }
            if (data[4] == 1) {
                stopRunning();
            } else {
                long startOffset = ByteUtils.fourBytesToLong(data[8], data[7], data[6], data[5]);
                long remainLength = ByteUtils.fourBytesToLong(data[12], data[11], data[10], data[9]);
                // Rejects ranges that would make block copies read past the end of fileData.
                if (startOffset < 0 || remainLength < 0
                        || startOffset + remainLength <= 0
                        || startOffset + remainLength > fileData.length) {
                    Logger2.warn("BekenOtaControl", "offset or length out of range");
                    stopRunning();
                    return;
                }

                sentOffset = startOffset;
                totalLength = remainLength;

                blockSize = ByteUtils.twoBytesToLong(data[14], data[13]);
                blockDelay = ByteUtils.twoBytesToLong(data[16], data[15]);
                extraLength = ByteUtils.twoBytesToLong(data[18], data[17]);
                progressBase = sentOffset;

                this.displayedBytes = this.sentOffset;
                // Makes totalLength an absolute end, e.g. start 4096 with 100000 remaining gives
                // sentOffset 4096 and totalLength 104096.
                this.totalLength += this.sentOffset;

                Logger2.warn("BekenOtaControl", "show data new " + this.blockSize + " " + this.sentOffset + " " + this.totalLength);
                postMessage(2935);
            }
        }
    }

    /**
     * Takes the new block size, delay and extraLength from bytes 4–9 and sets needSizeAck, so the
     * receive thread sends the config before any further block.
     */
    private void recvUpdataBlockLength(byte[] data) {
        Logger2.warn("BekenOtaControl", "recvUpdataBlockLength: " + HexUtils2.toHexString(data));
        if (data.length < 10 || data[0] != 9
                || data[2] != 2 || data[3] != 0) {
            Logger2.warn("BekenOtaControl", "error data 4");
            return;
        } else {
            blockSize = ByteUtils.twoBytesToLong(data[5], data[4]);
            blockDelay = ByteUtils.twoBytesToLong(data[7], data[6]);
            extraLength = ByteUtils.twoBytesToLong(data[9], data[8]);
            sizeSeq = data[1];
            needSizeAck = true;
            postMessage(2936);
        }
    }

    /**
     * Both status sink and write path: writeData carries every outgoing frame, and its result
     * decides whether the frame sequence advances; onProgress receives the integer percent.
     */
    public interface OtaCallback {
        void onStart();

        void onProgress(double progress);

        void onFail(String message);

        boolean writeData(byte[] data);

        void onSuccess();
    }

}
