/*
 * Runs a firmware update over an OtaDataSender. startUpdate builds a PartTable from the plan and
 * sends a handshake for the first part, followed by a handshake status query. Raw replies enter
 * through onReceive. parseFrame checks and unwraps each frame, and handleResponse dispatches on
 * its key. A handshake answer in the ready or resume state starts machine-state polling. Each
 * status answer then decides whether to resend a package, send the next one, finish, move to the
 * next part or report completion. The running flag and a Handler-posted poll runnable are the
 * state shared across these calls.
 */
package com.actions.ibluz.ota.updater;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.actions.ibluz.ota.updater.part.PartTable;
import com.actions.ibluz.ota.updater.part.UpdatePart;
import com.actions.ibluz.ota.updater.util.ByteUtils;
import com.actions.ibluz.ota.updater.util.PacketCodec;

import java.util.List;

/**
 * OTA升级流程
 */
public class OtaUpdater {
    private final Context context;
    /**
     * Receives every outgoing packet built below; it is never read from.
     */
    OtaDataSender connection;
    /**
     * Taken from the plan in startUpdate and called without a null check, so handshake or status
     * answers must not arrive before startUpdate.
     */
    private OtaProgressListener callback;
    /**
     * Device identity fields, filled only from the latest version answer.
     */
    private short machinePid;
    private short machineVid;
    private char[] machineVersion;
    private char[] moduleNum;
    /**
     * Notified of version answers only when non-null.
     */
    private OtaVersionListener callbackList;
    private Handler handler;
    /**
     * Rebuilt on each startUpdate; supplies the package bytes, package counts, part order and
     * handshake requests.
     */
    private PartTable partTable;
    /**
     * Outgoing command keys plus the three answer keys that handleResponse compares incoming keys
     * against.
     */
    private int versionReqCode = PacketCodec.buildKey(3, 112);
    private int keyAnsVersionCode = PacketCodec.buildKey(5, 112);
    private int shakeReqCode = PacketCodec.buildKey(4, 112);
    private int shakeStatusReqCode = PacketCodec.buildKey(3, 114);
    private int keyAnsShakeCode = PacketCodec.buildKey(5, 114);
    private int dataSendCode = PacketCodec.buildKey(4, 113);
    private int machineStateReqCode = PacketCodec.buildKey(3, 113);
    private int keyAnsStatusCode = PacketCodec.buildKey(5, 113);
    private int finishCode = PacketCodec.buildKey(4, 116);
    private int resumeCode = PacketCodec.buildKey(4, 114);
    private int cancelCode = PacketCodec.buildKey(4, 115);
    private int rebootCode = PacketCodec.buildKey(4, 117);
    /**
     * Part id of the current handshake: the first part at start, then advanced when a non-final
     * part's last package is confirmed.
     */
    private byte shakeCode;

    /**
     * Set when a ready or resume handshake answer starts polling. Cleared by suspend, at a part
     * boundary, on completion and when handling a frame throws.
     */
    private boolean running;
    /**
     * Module number used when a version answer carries 8 bytes or fewer.
     */
    private String unknownModule = "UNKNOWN";


    /**
     * Re-issues the state query. checkMachineState posts it 2000 ms ahead, and each status answer
     * removes it, so an answer that never arrives leads to a fresh query every 2 s.
     */
    Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            checkMachineState();
        }
    };

    public OtaUpdater(Context context, OtaDataSender connection) {
        this.context = context;
        this.connection = connection;
        // A Handler created with no arguments binds to the constructing thread's Looper, so
        // polling runs on that thread.
        handler = new Handler();
    }


    /**
     * Builds the part table before reading firstPartId from it. No data is sent here; data starts
     * only after the device answers the handshake with a ready or resume state.
     */
    public void startUpdate(UpdatePlan updatePlan) {

        Log.d("OTAUpdater", "startUpdate() called with:  listener = [" + updatePlan.getCallback() + "]");
        setParts(updatePlan.getParts());
        shakeCode = partTable.firstPartId();
        callback = updatePlan.getCallback();

        sendShake(shakeCode);
    }

    /**
     * Only clears running. The next status answer is then dropped after its poll is cancelled, so
     * the send loop stops. A later ready or resume handshake answer can start it again.
     */
    public void suspendUpdate() {
        Log.d("OTAUpdater", "suspendUpdate() called with: ");
        running=false;
    }


    /**
     * Only sends the resume command. It does not touch running or polling; those restart through a
     * later handshake answer.
     */
    public void resumeUpdate() {
        sendResume();
    }

    public void cancelUpdate() {
        sendCancel();
    }

    private void handleResponse(int command, int machineSerial1, int machineSerial2, byte[] value) {//消息回调
        if (command == keyAnsVersionCode) {//其他状态返回,对方回复
            Log.i("OTAUpdater", "keyAnsVersion length" + value.length);
            Log.i("OTAUpdater", "keyAnsVersion " + ByteUtils.toHexString(value, value.length));
            // Version answer layout: PID at byte 0, VID at 2, four version chars at 4, and
            // optionally eight module-number chars at 8.
            machinePid = ByteUtils.FieldReader.readShort(value, 0);
            machineVid = ByteUtils.FieldReader.readShort(value, 2);
            machineVersion = ByteUtils.TagReader.readChars(value, 4, 4);
            if(value.length > 8){
              moduleNum = ByteUtils.TagReader.readChars(value, 8, 8);
            }else{
              moduleNum = unknownModule.toCharArray();
            }
            Log.i("OTAUpdater", "keyAnsVersion machinePID :" + machinePid + "machineVID :" + machineVid + "machineVersion :" + String.valueOf(machineVersion).trim() + "moduleNum :" + String.valueOf(moduleNum).trim());
            if (callbackList != null) {
                callbackList.onVersion(String.valueOf(machineVersion).trim(), String.valueOf(moduleNum).trim());
            }

        } else if (command == keyAnsShakeCode) {//握手响应回调
            Log.i("OTAUpdater", "keyAnsShake length " + value.length);

            Log.i("OTAUpdater", "keyAnsShake " + ByteUtils.toHexString(value, value.length));
            // Handshake answer layout: state at byte 0, package size at 2, destination address at
            // 4, finish flag at 8, hash length at 9. The payload needs at least 10 bytes,
            // otherwise the index exception reaches the catch in parseFrame.
            byte shakeStateData = value[0];
            short packageSize = ByteUtils.FieldReader.readShort(value, 2);
            int destAddr = ByteUtils.FieldReader.readInt(value, 4);
            byte finishFlag = value[8];
            byte hashLen = value[9];
            Log.i("OTAUpdater", "keyAnsShake shakeStateData :" + shakeStateData);
            // States 0 and 1 resend the handshake using the first part id, not shakeCode.
            switch (shakeStateData) {
                case 0:
                    sendShake(partTable.firstPartId());
                    break;
                case 1:
                    sendShake(partTable.firstPartId());
                    break;
                case 2: //SHAKE_STATE_READY 握手准备状态
                    Log.i("OTAUpdater", "keyAnsShake :SHAKE_STATE_READY");
                    // This guard keeps a repeated ready answer from starting a second poll chain
                    // alongside the first.
                    if (!running) {
                        checkMachineState();
                        running = true;
                    }
                    break;
                case 5: //SHAKE_STATE_RESUME_BROKEN 断点续传
                    Log.i("OTAUpdater", "keyAnsShake :SHAKE_STATE_RESUME_BROKEN");
                    if (!running) {
                        checkMachineState();
                        running = true;
                    }
                    break;
                // States 3 and 4 only report failures 1 and 2; running and polling are left as
                // they are.
                case 3:
                    callback.onFailure(1);
                    break;
                case 4:
                    callback.onFailure(2);
                    break;
            }


        } else if (command == keyAnsStatusCode) {
            // The pending poll is removed before the running check, so even an answer that is
            // ignored ends the poll cycle.
            handler.removeCallbacks(pollRunnable);

            if (running == false) {
                return;
            }
            Log.i("OTAUpdater", "keyAnsStatus length " + value.length);
            Log.i("OTAUpdater", "keyAnsStatus " + ByteUtils.toHexString(value, value.length));
            // Status answer layout: PID at 0, VID at 2, version at 4, package number at 8, part id
            // at 10, package state at 11.
            short machinePID = ByteUtils.FieldReader.readShort(value, 0);
            short machineVID = ByteUtils.FieldReader.readShort(value, 2);
            char[] machineVersion = ByteUtils.TagReader.readChars(value, 4, 4);
            short dataPackageNum = ByteUtils.FieldReader.readShort(value, 8);
            byte partId = value[10];
            byte dataPackageState = value[11];
            Log.i("OTAUpdater", "keyAnsStatus PID :" + machinePID + " VID :" + machineVID + " Version :" + String.valueOf(machineVersion) + " dataPackageNum :" + dataPackageNum + " of " + partTable.getPackageCount(partId) + " partId: " + partId + " dataPackageState: " + dataPackageState);
            // Per the logs, state 0 means resend the same package, 1 means it was accepted, 2
            // means complete and reboot, and 3 means error and reset.
            switch (dataPackageState) {
                case 0:
                    Log.i("OTAUpdater", "wrong " + dataPackageNum + "resend");
                    sendData(partTable.getPackage(partId, dataPackageNum));
                    checkMachineState();
                    break;
                case 1:
                    callback.onProgress(dataPackageNum, partTable.getPackageCount(partId));
                    // Example: for a part with 10 packages, confirmations of packages 0 through 8
                    // each send the next package. Confirming package 9 ends the part.
                    if (dataPackageNum < partTable.getPackageCount(partId) - 1) {//没到最后一个包
                        Log.i("OTAUpdater", "correct " + dataPackageNum + "send next");
                        sendData(partTable.getPackage(partId, (short) (dataPackageNum + 1)));
                        checkMachineState();
                    } else if (partTable.isLastPart(partId)) {//end and is last part 结束且是最后一个分区
                        Log.i("OTAUpdater", "last part ,send finish ");
                        finishUpdate();
                        checkMachineState();
                    } else {//end but not last part 结束且不是最后一个分区
                        // Clearing running lets the next part's ready or resume handshake answer
                        // pass the guard and start polling again.
                        running = false;
                        Log.i("OTAUpdater", "not last part,shake next part  ");
                        shakeCode = partTable.nextPartId(partId);
                        sendShake(shakeCode);

                    }
                    break;
                case 3:
                    Log.i("OTAUpdater", "PACKAGE_STATE_ERROR_AND_RESET ");
                    // No new query is sent here and the poll was already removed, so polling stops
                    // after this failure.
                    callback.onFailure(4);
                    break;
                case 2:
                    Log.i("OTAUpdater", "PACKAGE_STATE_COMPLETE_AND_REBOOT ");
                    running = false;
                    // The part table is finished before the listener hears of completion.
                    partTable.finish();
                    callback.onComplete();
                    break;
            }
        }
    }

    /**
     * Entry point for raw bytes from the transport; all handling runs on the caller's thread.
     */
    public void onReceive(byte[] value) {
        parseFrame(value);
    }

    /**
     * Cancels only the pending poll. running is unchanged, so a later status answer still sends a
     * new query.
     */
    public void stopPolling() {
        handler.removeCallbacks(pollRunnable);
    }

    /**
     * Frame layout: a 16-byte header with the head tag at 0, packet index at 2, key at 4, total
     * length at 6 and serials at 8 and 12; the payload starts at byte 16. Frames shorter than the
     * header, or with a bad head or key, are dropped silently.
     */
    private void parseFrame(byte[] data) { //解包
        if (data == null || data.length < 16) {
            Log.i("OTAUpdater", "frame too short " + (data == null ? 0 : data.length));
            return;
        }
        short head_tag = ByteUtils.TagReader.readShort(data, 0);
        if (!PacketCodec.isValidHead(head_tag)) {
            Log.i("OTAUpdater", "not ValidHead head" + head_tag);
            return;
        }
        short packet_index = ByteUtils.TagReader.readShort(data, 2);
        short key = ByteUtils.TagReader.readShort(data, 4);
        if (!PacketCodec.isValidKey(key)) {
            Log.i("OTAUpdater", "not ValidKey key" + key);
            return;
        }
        short length = ByteUtils.FieldReader.readShort(data, 6);
        short machineSerial1 = ByteUtils.FieldReader.readShort(data, 8);
        short machineSerial2 = ByteUtils.FieldReader.readShort(data, 12);
        byte[] value = new byte[0];
        // The length field counts the header. Example: length 28 in a 30-byte frame gives 12
        // payload bytes, and the trailing 2 are ignored. A length of 16 or less leaves the payload
        // empty.
        short len = (short) (length - 16);
        if (len > data.length - 16) {
            Log.i("OTAUpdater", "invalid frame length " + length + " of " + data.length);
            return;
        }
        if (len > 0) {
            value = new byte[len];
            for (int i = 0; i < len; i++) {
                value[i] = data[i + 16];
            }
        }
        // Any exception during handling, such as a payload too short for its layout, stops running
        // and reports failure 153.
        try {
            handleResponse(key, machineSerial1, machineSerial2, value);
        } catch (Exception e) {
            e.printStackTrace();
            running = false;
            callback.onFailure(153);
        }
    }

    private void setParts(List<UpdatePart> parts) {

        partTable = new PartTable(parts);
    }

    /**
     * Wraps one package in a data packet with zero serials.
     */
    private void sendData(byte[] data) {
        Log.i("OTAUpdater", "sendData " + ByteUtils.toHexString(data, data.length));
        byte[] cmd = PacketCodec.buildPacket(dataSendCode, 0, 0, data);
        connection.send(cmd);
    }

    /**
     * Queries handshake status right after sending the request, without waiting for an answer.
     */
    private void sendShake(byte shakeCode) {
        byte[] request = partTable.buildShakeRequest(shakeCode);
        sendShakeData(request);
        checkShakeStatus();
    }

    private void sendShakeData(byte[] request) {
        Log.i("OTAUpdater", "shake " + ByteUtils.toHexString(request, request.length));
        byte[] test = PacketCodec.buildPacket(shakeReqCode, 0, 0, request);
        Log.i("OTAUpdater", "shake all" + ByteUtils.toHexString(test, PacketCodec.buildPacket(shakeReqCode, 0, 0, request).length));
        byte[] cmd = PacketCodec.buildPacket(shakeReqCode, 0, 0, request);
        connection.send(cmd);
    }

    private void checkShakeStatus() {
        Log.i("OTAUpdater", "checkShakeStatus");
        byte[] Code = PacketCodec.buildPacket(shakeStatusReqCode, 0, 0, null);
        connection.send(Code);
    }

    /**
     * The retry is posted before the query is sent, so every query is followed by another 2000 ms
     * later unless a status answer removes it.
     */
    private void checkMachineState() {
        Log.i("OTAUpdater", "checkMachineState");
        handler.postDelayed(pollRunnable, 2000);
        byte[] Code = PacketCodec.buildPacket(machineStateReqCode, 0, 0, null);
        connection.send(Code);
    }


    /**
     * Only sends the finish command; callers poll afterwards.
     */
    private void finishUpdate() {
        Log.i("OTAUpdater", "finishUpdate");
        byte[] sendcode = PacketCodec.buildPacket(finishCode, 0, 0, null);
        connection.send(sendcode);
    }

    private void sendResume() {
        byte[] sendcode = PacketCodec.buildPacket(resumeCode, 0, 0, null);
        connection.send(sendcode);
    }

    /**
     * Sends the cancel command only; running and polling are left unchanged.
     */
    private void sendCancel() {
        byte[] cmd = PacketCodec.buildPacket(cancelCode, 0, 0, null);
        connection.send(cmd);
    }

}
