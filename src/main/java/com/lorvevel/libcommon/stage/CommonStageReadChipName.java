/*
 * Reads the chip name stored under NV key 0x1002 with one request and reports it to the listener
 * manager as ASCII text, asking for a resend while the device returns an empty value within the
 * retry limit.
 */
package com.lorvevel.libcommon.stage;

import com.lorvevel.libcommon.LorvevelCommonMgr;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.role.Role;
import com.lorvevel.util.HexUtils;

/**
 * @brief Class definition for a read chip name stage
 *
 */
public class CommonStageReadChipName extends CommonStage {

    protected Role mRole;
    protected int mNvKeyID = 0x1002;
    /**
     * Separate from the base counter used by doRetry; it counts only resends caused by zero-length
     * replies.
     */
    private int mRetryCount = 0;

    public CommonStageReadChipName(LorvevelCommonMgr commonMgr) {
        super(commonMgr);
        TAG = "CommonStageReadChipName";
        mRole = Role.AGENT;
    }

    @Override
    public void genRacePackets() {
        // Read chip name
        byte[] nvID = HexUtils.shortToBytes((short) mNvKeyID);
        Packet packetReadNvdmVersion = genReadNvKeyPacket(nvID);
        mCmdPacketQueue.offer(packetReadNvdmVersion);
        mCmdPacketMap.put(TAG, packetReadNvdmVersion);
    }

    @Override
    public void parsePayloadAndCheckCompeted(int raceId, byte[] payload, byte statusCode, int raceType) {
        // The length needs bytes 6 and 7, so shorter replies return and handleResp keeps the
        // status it read at offset 6.
        if (payload.length < 8) {
            return;
        }
        // payload length from bytes 6 and 7
        short payloadlength = HexUtils.bytePairToShort(payload[7], payload[6]);
        gLogger.d(TAG, "resp length: " + payloadlength);

        String strChipName;
        Packet packet = mCmdPacketMap.get(TAG);

        // Marking the packet NotSend lets isRetryUpToLimit queue it again, and status 1 makes this
        // reply a failure.
        if (payloadlength == 0 && mRetryCount < mMaxRetry) {
            // got length 0, retry
            mRetryCount++;
            gLogger.d(TAG, "mRetryCount= " + mRetryCount);
            packet.setSendState(SendState.NotSend);

            mIsRespSuccess = false;
            mStatusCode = 1;


        } else if (payloadlength < 0 || payloadlength > payload.length - 8) {
            // Name bytes start at offset 8, so the length must fit in what follows; a 20-byte
            // reply allows at most 12.
            gLogger.d(TAG, "resp length out of range: " + payloadlength);
            mIsRespSuccess = false;
            mStatusCode = 1;
        } else {
            // Once resends are used up, a zero length reaches this branch and reports an empty
            // name as success.
            byte[] cName = new byte[payloadlength];
            System.arraycopy(payload, 8, cName, 0, payloadlength);
            // The name bytes are converted to compact hex and then decoded as ASCII.
            strChipName = HexUtils.hexStringToAscii(HexUtils.bytesToHexCompact(cName));

            packet.setSendState(SendState.Success);
            mIsRespSuccess = true;
            mStatusCode = 0;


            gLorvevelCommonListenerMgr.notifyReadChipName(true,strChipName);
        }
    }
}
