/*
 * Reads the device type byte from NVDM with a single request under race ID 0x0A00 and passes it to
 * the listener manager.
 */
package com.lorvevel.libcommon.stage;

import com.lorvevel.libcommon.LorvevelCommonMgr;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.util.HexUtils;

/**
 * @brief Class definition for a get device type stage
 *
 */
public class CommonStageGetDeviceType extends CommonStage {

    public CommonStageGetDeviceType(LorvevelCommonMgr commonMgr) {
        super(commonMgr);
        TAG = "CommonStageGetDeviceType";
        mRaceId = 0x0A00;
        mRaceRespType = 91;
    }

    @Override
    public void genRacePackets() {
        // Read device type
        // Read NVDM, NVID: 0xf2b0
        byte[] nvID = new byte[]{(byte) 0xb0, (byte) 0xf2};
        // The ID goes low byte first, followed by 1000 as the length field.
        byte[] len = HexUtils.shortToBytes((short) 1000);
        byte[] nvIdReq = new byte[]{nvID[0], nvID[1], len[0], len[1]};
        Packet packet = new Packet((byte) 90, mRaceId, nvIdReq);
        mCmdPacketQueue.offer(packet);
        mCmdPacketMap.put(TAG, packet);
    }

    @Override
    public void parsePayloadAndCheckCompeted(int raceId, byte[] payload, byte statusCode, int raceType) {

        gLogger.d(TAG, "resp packet: " + HexUtils.bytesToHex(payload));
        if (raceId == 0x0A00) {
            // The type sits at offset 8, so shorter replies return and handleResp keeps the status
            // it read at offset 6.
            if (payload.length < 9) {
                return;
            }

            // Marking the packet Success lets isCompleted pass, and status 0 makes handleResp
            // count the reply.
            mCmdPacketMap.get(TAG).setSendState(SendState.Success);
            mIsRespSuccess = true;
            mStatusCode = 0;

            gLogger.d(TAG, "Device type is: " + HexUtils.byteToHex(payload[8]));
            gLorvevelCommonListenerMgr.notifyReadDeviceType(payload[8]);
        }
    }
}
