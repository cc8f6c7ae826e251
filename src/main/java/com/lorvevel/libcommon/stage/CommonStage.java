/*
 * Runs one RACE command exchange. A subclass fills the send queue and packet map in
 * genRacePackets, start records the batch size and asks the host to schedule sending, and packets
 * leave through getData. Matching replies enter handleResp, which reads the status, lets the
 * subclass parse them in parsePayloadAndCheckCompeted, then sets the success flag and completed
 * count. The map outlives the queue, so completion and retry checks judge every generated packet,
 * and doRetry resends within mMaxRetry attempts.
 */
package com.lorvevel.libcommon.stage;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lorvevel.host.link.TxScheduler;
import com.lorvevel.host.constant.TxPriority;
import com.lorvevel.libcommon.LorvevelCommonListenerMgr;
import com.lorvevel.libcommon.LorvevelCommonMgr;
import com.lorvevel.liblogger.LorvevelLogger;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.frame.PacketParser;
import com.lorvevel.util.HexUtils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * @brief Class definition for a common stage that queues RACE commands and handles their responses
 *
 */

public class CommonStage implements TxScheduler.TxData, ILorvevelCommonStage{

    /**
     * Replaced in the constructor by the runtime class's simple name, and getSimpleName returns
     * it; subclasses may overwrite it again.
     */
    protected String TAG = "LorvevelCommonStage";
    protected LorvevelCommonMgr mCommonMgr;
    public LorvevelLogger gLogger = LorvevelLogger.getInstance();
    public LorvevelCommonListenerMgr gLorvevelCommonListenerMgr = LorvevelCommonListenerMgr.getInstance();

    /**
     * Static, so shared by every stage: the number of send requests prePoolCmdQueue issues when
     * two or more packets are queued.
     */
    private static int PRE_POLL_SIZE = 4;
    /**
     * Milliseconds pollCmdQueue sleeps before each send; 0 or less skips the sleep.
     */
    private static int DELAY_POLL_TIME = 0;

    /**
     * Packets not yet handed out; getData drains it one at a time, and stop and isRetryUpToLimit
     * clear it.
     */
    protected Queue<Packet> mCmdPacketQueue;
    /**
     * Every generated packet under a string key (subclasses use TAG), kept after it leaves the
     * queue so send states can still be checked, in insertion order.
     */
    protected Map<String, Packet> mCmdPacketMap;
    private boolean mIsStopped = false;
    protected boolean mIsErrorOccurred = false;
    protected boolean mFlagStopWhenFail = false;
    /**
     * With 2, the first and second doRetry calls resend and the third returns false.
     */
    protected int mMaxRetry = 2; // default is 2
    protected int mRetryCount = 0;

    protected int mRaceId = 0;
    protected byte mRaceRespType = 91;
    /**
     * Written in handleResp and read through isRespStatusSuccess; volatile makes the latest write
     * visible to other threads.
     */
    protected volatile boolean mIsRespSuccess;
    protected byte mStatusCode = (byte) 0xFF;
    private int mInitQueueSize = 0;
    private int mCompletedTaskCount = 0;
    protected String mStrErrorReason = "Unknown";
    protected TxPriority mTxSchedulePriority = TxPriority.High;
    private boolean mIsWaitingResp = false;

    protected static boolean gIsAncCalibrating = false;
    protected static boolean gIsAgentRight = false;
    protected static byte[] gAncCalibrationResult;

    protected boolean mIsRelay = false;
    protected int mRelayRaceId = 0x0D01;
    protected byte mRelayRaceRespType = 93;

    public CommonStage(LorvevelCommonMgr commonMgr) {
        mCommonMgr = commonMgr;
        mCmdPacketQueue = new ConcurrentLinkedQueue<>();
        mCmdPacketMap = new LinkedHashMap<>();
        mRaceRespType = 91;
        TAG = this.getClass().getSimpleName();
    }

    @Override
    public boolean isStopWhenFail() {
        return mFlagStopWhenFail;
    }

    public static int getPrePollSize() {
        return PRE_POLL_SIZE;
    }

    public static void setPrePollSize(int size) {
        PRE_POLL_SIZE = size;
    }

    public static int getDelayPollTime() {
        return DELAY_POLL_TIME;
    }

    public static void setDelayPollTime(int time) {
        DELAY_POLL_TIME = time;
    }

    /**
     * Payload is the first two bytes of nvkey, which must hold at least two, then 1000 as the
     * length field; setting mRaceId to 0x0A00 and type 91 makes the reply match in handleResp and
     * isExpectedResp.
     */
    protected Packet genReadNvKeyPacket(byte[] nvkey) {
        mRaceId = 0x0A00;
        mRaceRespType = 91;
        Packet packetRead = new Packet((byte) 0, (byte) 90, mRaceId);
        byte[] len = HexUtils.shortToBytes((short) 1000);
        packetRead.setPayload(new byte[]{
                nvkey[0],
                nvkey[1],
                len[0],
                len[1]
        });
        return packetRead;
    }

    /**
     * Same layout as genReadNvKeyPacket, but replies are matched against 0x0A0C.
     */
    protected Packet genReadNvKeyPacketWithReturnNvID(byte[] nvkey) {
        mRaceId = 0x0A0C;
        mRaceRespType = 91;
        Packet packetRead = new Packet((byte) 0, (byte) 90, mRaceId);
        byte[] len = HexUtils.shortToBytes((short) 1000);
        packetRead.setPayload(new byte[]{
                nvkey[0],
                nvkey[1],
                len[0],
                len[1]
        });
        return packetRead;
    }

    @Override
    public void start() {
        // A stopped stage never regenerates packets.
        if (mIsStopped) {
            gLogger.d(TAG, "mIsStopped = true");
            return;
        }
        genRacePackets();
        // Taken right after generation, before anything is polled, so getTotalTaskCount reports
        // the whole batch.
        mInitQueueSize = mCmdPacketQueue.size();
        gLogger.d(TAG, "mInitQueueSize: " + mInitQueueSize);
        prePoolCmdQueue();
    }

    @Override
    public void pollCmdQueue() {
        gLogger.d(TAG, " pollCmdQueue mCmdPacketQueue.size() = " + mCmdPacketQueue.size());

        if (mCmdPacketQueue.size() != 0) {
            int delayTime = getDelayPollTime();
            // The sleep blocks the calling thread, which is the main thread when doRetry posts
            // this call.
            if (delayTime > 0) {
                SystemClock.sleep(delayTime);
            }
            poolCmdToSend();
        }
    }

    @Override
    public void prePoolCmdQueue() {
        if (mCmdPacketQueue.size() != 0) {
            // The batch is fixed at PRE_POLL_SIZE, not the queue size: three queued packets with
            // the default 4 still issue four requests, and getData on an empty queue returns null.
            if (mCmdPacketQueue.size() >= 2) {
                gLogger.d(TAG, " PrePollSize = " + getPrePollSize() );
                for (int i = 0; i < getPrePollSize(); i++) {
                    poolCmdToSend();
                }
            } else {
                poolCmdToSend();
            }
        }
    }

    private void poolCmdToSend() {
        // Passes this stage, as the TxScheduler data source, to the host's scheduler; packets are
        // supplied through getData.
        mCommonMgr.getHost().handleScheduleTimeout(this);
    }

    @Override
    public void handleResp(int raceId, byte[] payload, int type) {
        gLogger.d(TAG, "Rx packet: " + HexUtils.bytesToHex(payload));
        // Replies with another ID or type are ignored and leave the previous status untouched.
        if (raceId == mRaceId && type == mRaceRespType) {
            // Cleared first so a reply dropped by the relay check cannot leave an earlier success
            // standing.
            mIsRespSuccess = false;

            if (mIsRelay) {
                // The inner packet's command byte and the value from getDataLength must equal
                // mRelayRaceRespType and mRelayRaceId, or the reply is dropped.
                payload = PacketParser.getPayload(payload);
                type = PacketParser.getCommandByte(payload);
                raceId = PacketParser.getDataLength(payload);
                if (type != mRelayRaceRespType || raceId != mRelayRaceId )  {
                    return;
                }
                mStatusCode = PacketParser.getStatusForType(raceId, payload);
            }
            else {
                // Replies to 0x0900 and 0x0901 carry the status at offset 8, all others at offset
                // 6.
                if (raceId == 0x0900 || raceId == 0x0901) {
                    mStatusCode = payload[8];
                } else {
                    mStatusCode = payload[6];
                }
            }
            // The hook runs before the success check, so a subclass that overwrites mStatusCode
            // decides success; setting it to 0 makes the reply count as completed.
            parsePayloadAndCheckCompeted(raceId, payload, mStatusCode, type);

            if (mStatusCode == 0) {
                mIsRespSuccess = true;
                mCompletedTaskCount++;
            } else {
                mIsRespSuccess = false;
            }

            gLogger.d(TAG, "mStatusCode =" + mStatusCode);
            gLogger.d(TAG, "mIsRespSuccess =" + mIsRespSuccess);
        }
    }

    protected void parsePayloadAndCheckCompeted(int raceId, byte[] payload, byte statusCode, int raceType) {
    }

    @Override
    public boolean isCompleted() {
        // An empty map counts as completed.
        for (Packet packet: mCmdPacketMap.values()) {
            if (packet.getSendState() != SendState.Success) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isCmdQueueEmpty() {
        return mCmdPacketQueue.isEmpty();
    }

    @Override
    public boolean isRetryUpToLimit() {
        // Rebuilds the queue from the map: each packet still NotSend gets its retry count raised
        // and is queued again.
        mCmdPacketQueue.clear();

        for (Packet cmd: mCmdPacketMap.values()) {
            // Returns at the first exhausted packet, leaving only packets re-queued before it in
            // map order.
            if (cmd.isRetryLimitReached()) {
                gLogger.d(TAG, "retry reach upper limit: " + cmd.toHex());
                return true;
            } else if (cmd.getSendState() == SendState.NotSend) {
                cmd.incrementRetry();
                mCmdPacketQueue.offer(cmd);
            }
        }
        return false;
    }

    @Override
    public byte getRespType() {
        return mRaceRespType;
    }

    @Override
    public boolean isExpectedResp(int raceId, int pkgType, byte[] data) {
        try {
            if (mIsRelay ) {
                // Relay replies shorter than 9 bytes are rejected before parsing; any parse
                // exception is logged and also yields false.
                if (data.length < 9) {
                    return false;
                }
                byte[] payload = PacketParser.getPayload(data);
                int type = PacketParser.getCommandByte(payload);
                raceId = PacketParser.getDataLength(payload);
                return (type == mRelayRaceRespType && raceId == mRelayRaceId);
            }
            else {
                return (pkgType == mRaceRespType && raceId == mRaceId);
            }
        } catch (Exception e ) {
            gLogger.e(TAG,e.getMessage());
            return false;
        }
    }

    @Override
    public boolean isRespStatusSuccess() {
        return mIsRespSuccess;
    }

    @Override
    public byte getStatus() {
        return mStatusCode;
    }

    @Override
    public void stop() {
        if (mCmdPacketQueue != null) {
            mCmdPacketQueue.clear();
        }
        mIsStopped = true;
    }

    @Override
    public boolean isStopped() {
        return mIsStopped;
    }

    @Override
    public int getTotalTaskCount() {
        return mInitQueueSize;
    }

    @Override
    public int getCompletedTaskCount() {
        return mCompletedTaskCount;
    }

    @Override
    public boolean isErrorOccurred() {
        return mIsErrorOccurred;
    }

    @Override
    public String getErrorReason() {
        return mStrErrorReason;
    }

    @Override
    public String getSimpleName() {
        return TAG;
    }

    @Override
    public boolean doRetry() {
        // Counted before the check, so the call that pushes mRetryCount past mMaxRetry returns
        // false.
        mRetryCount++;
        if (mRetryCount <= mMaxRetry) {
            // A queue refilled by isRetryUpToLimit is resent as it stands; packets are regenerated
            // only when it is empty.
            if (isCmdQueueEmpty()) {
                genRacePackets();
            }
            gLogger.d(TAG, "start to retry");

            // Posted to the main looper, so the single-packet pollCmdQueue runs after doRetry has
            // returned true.
            new Handler(Looper.getMainLooper())
                    .post(new Runnable() {
                        @Override
                        public void run() {
                            pollCmdQueue();
                        }
                    });

        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean isWaitingResp() {
        return mIsWaitingResp;
    }

    @Override
    public byte[] getData() {
        gLogger.d(TAG, "getData()");
        // Only a packet with a valid start code marks the stage as waiting and starts the
        // manager's response timer.
        Packet cmd = mCmdPacketQueue.poll();
        if (cmd != null) {
            if (cmd.isStartCodeValid()) {
                mIsWaitingResp = true;
                mCommonMgr.startRspTimer();
            }
            return cmd.encodeDefault();
        } else {
            gLogger.d(TAG, "getData(): cmd is null");
            return null;
        }
    }

    @Override
    public TxPriority getPriority() {
        return mTxSchedulePriority;
    }

    @Override
    public String getLockerKey() {
        return "LorvevelCommon";
    }

    protected void placeCmd(Packet cmd) {
    }

    protected void placeCmd(Packet cmd, String tag) {
    }

    protected void genRacePackets() {
    }
}
