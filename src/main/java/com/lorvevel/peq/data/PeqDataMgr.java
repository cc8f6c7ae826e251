/*
 * Keeps the process-wide state for PEQ exchanges with one remote device: a queue of pending
 * PeqStageTransport commands, the command in progress, two-byte addresses built from offsets,
 * buffers for the last response, backup, write-back and parameter data, the settings and a list of
 * stages. getInstance creates the single instance lazily under a static lock, and resetInstance
 * swaps in a fresh one, so references taken earlier keep the old state. Getters hand out the
 * stored arrays and lists themselves, not copies.
 */
package com.lorvevel.peq.data;

import com.lorvevel.frame.Address;
import com.lorvevel.liblogger.LorvevelLogger;
import com.lorvevel.peq.stage.PeqStageTransport;
import com.lorvevel.util.HexUtils;

import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The packet manager class.
 */
public class PeqDataMgr {

    private static PeqDataMgr instance;
    private static Object lock = new Object();
    private LorvevelLogger logger = LorvevelLogger.getInstance();
    /**
     * Public so other classes can offer and poll commands directly; setPeer(null) and
     * clearCommandQueue empty it.
     */
    public ConcurrentLinkedQueue<PeqStageTransport> commandQueue = new ConcurrentLinkedQueue<>();
    private Address peer; // related Remote Device
    private byte[] cmdAddress;
    private byte[] pageAddress;
    private byte[] statusAddress;
    public byte[] readData;
    private byte[] statusBytes;

    private byte[] header;
    private byte[] lastResponse;
    private byte[] backup;
    private byte[] writeBack;
    public PeqStageTransport currentCommand;
    private PeqSettings settings;
    private byte[] paramData;

    public byte state = 0;
    public LinkedList<PeqStage> stages = new LinkedList<>();
    /**
     * The three address arrays are allocated once and later rewritten in place by their setters,
     * so an array obtained from a getter reflects later set calls.
     */
    private PeqDataMgr() {

        cmdAddress = new byte[2];
        pageAddress = new byte[2];
        statusAddress = new byte[2];
    }

    public static PeqDataMgr getInstance() {

        synchronized (lock) {
            if (instance == null) {
                instance = new PeqDataMgr();
            }
        }
        return instance;
    }

    /**
     * Unlike getInstance, this always builds a new instance, dropping the queue, peer, stages and
     * all buffers.
     */
    public static void resetInstance() {
        synchronized (lock) {
            instance = new PeqDataMgr();
        }
    }

    public void clearCommandQueue() {
        commandQueue.clear();
    }

    public void setPeer(Address peer) {
        // Only a null peer clears pending commands; switching to another non-null peer leaves the
        // queue as it is.
        if (peer == null) {
            commandQueue.clear();
            logger.d("MgrPeqData", "peer not existing, following task removed");
            logger.d("MgrPeqData", "stage queue size: " + commandQueue.size());
        }
        this.peer = peer;
    }

    public Address getPeer() {
        return peer;
    }

    public byte[] getReadData() {
        return readData;
    }

    public byte[] getStatusBytes() {
        return statusBytes;
    }

    public void setStatusBytes(byte[] statusBytes) {
        this.statusBytes = statusBytes;
    }

    public byte[] getPageAddress() {
        return pageAddress;
    }

    public byte[] getLastResponse() {
        return lastResponse;
    }

    // base address plus value, stored little-endian
    public void setPageAddress(int pageAddressValue) {
        // Only the low 16 bits survive: setPageAddress(3) gives 0xef03, stored as {0x03, 0xef},
        // while setPageAddress(0x1100) wraps to {0x00, 0x00}.
        int pageAddressInt = 0xef00 + pageAddressValue;
        pageAddress[0] = (byte) (pageAddressInt & 0xff);
        pageAddress[1] = (byte) ((pageAddressInt >> 8) & 0xff);
    }

    public void setLastResponse(byte[] lastResponse) {
        this.lastResponse = lastResponse;
    }

    public void setHeader(byte[] header) {
        // The length check runs only when the JVM has assertions enabled; otherwise any array is
        // stored.
        assert header.length == 2;
        this.header = header;
    }

    public byte[] getHeader() {
        return header;
    }

    public byte[] getCmdAddress() {
        return cmdAddress;
    }

    public void resetCmdAddress() {
        cmdAddress[0] = 0;
        cmdAddress[1] = 0;
    }

    public void setCmdAddress(int cmdValue) {
        // Same little-endian layout as the page address from a different base: setCmdAddress(4)
        // gives 0xf280, stored as {0x80, 0xf2}.
        int cmdAddrInt = 0xf27c + cmdValue;
        cmdAddress[0] = (byte) (cmdAddrInt & 0xff);
        cmdAddress[1] = (byte) ((cmdAddrInt >> 8) & 0xff);
    }

    public byte[] getWriteBack() {
        logger.d("getWriteBack: ", HexUtils.bytesToHex(writeBack));
        return writeBack;
    }

    public void setWriteBack(byte[] writeBack) {
        logger.d("setWriteBack: ", HexUtils.bytesToHex(writeBack));
        this.writeBack = writeBack;
    }

    public byte[] getBackup() {
        logger.d("getBackup: ", HexUtils.bytesToHex(backup));
        return backup;
    }

    public void setBackup(byte[] backup) {
        logger.d("setBackup: ", HexUtils.bytesToHex(backup));
        this.backup = backup;
    }

    public PeqSettings getUiExtData() {
        return settings;
    }

    public void setSettings(PeqSettings settings) {
        this.settings = settings;
    }

    public byte[] getStatusAddress() {
        return statusAddress;
    }

    public void setStatusAddress(int statusValue) {
        // Example: setStatusAddress(1) gives 0xef11, stored as {0x11, 0xef}.
        int cmdAddrInt = 0xef10 + statusValue;
        statusAddress[0] = (byte) (cmdAddrInt & 0xff);
        statusAddress[1] = (byte) ((cmdAddrInt >> 8) & 0xff);
    }

    public byte[] getParamData() {
        return paramData;
    }

    public void setParamData(byte[] paramData) {
        this.paramData = paramData;
    }

    public LinkedList<PeqStage> getStages() {
        return stages;
    }

    public void setStages(LinkedList<PeqStage> stages) {
        // Stores the caller's list itself, so later changes to it show up here.
        this.stages = stages;
    }

    public PeqStage getStage(int id) {
        // Takes a list position, not the id field of PeqStage; positions outside the list return
        // null.
        if (id < 0 || id >= stages.size()) {
            return null;
        }
        return stages.get(id);
    }

    // returns the 1-based position of the stage with the given id, or -1
    public int getGroupIndex(int id) {
        // Linear scan, so the first stage with a matching id wins: for ids [7, 9],
        // getGroupIndex(9) returns 2.
        for (int i = 0; i < stages.size(); i++) {
            if (stages.get(i).id == id) {
                return i + 1;
            }
        }
        return -1;
    }

    public int getStageCount() {
        return stages.size();
    }
}
