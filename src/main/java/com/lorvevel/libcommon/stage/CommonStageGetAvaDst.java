/*
 * Sends one InfoPacket under race ID 0x0D00 to ask for available destination addresses, then
 * reports the partner address, picked by its low byte, to the listener manager.
 */
package com.lorvevel.libcommon.stage;

import com.lorvevel.libcommon.LorvevelCommonMgr;
import com.lorvevel.packet.Packet;
import com.lorvevel.frame.Address;
import com.lorvevel.frame.InfoPacket;
import com.lorvevel.util.HexUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @brief Class definition for a get available dst stage
 *
 */
public class CommonStageGetAvaDst extends CommonStage {

    public CommonStageGetAvaDst(LorvevelCommonMgr commonMgr) {
        super(commonMgr);
        init();
    }

    public CommonStageGetAvaDst(LorvevelCommonMgr commonMgr, int retryCount) {
        super(commonMgr);
        init();
        // Set after init, replacing the base default of 2.
        mMaxRetry = retryCount;
    }

    void init() {
        mRaceId = 0xD00;
        mRaceRespType = 91;
    }

    @Override
    public void genRacePackets() {
        // 0x0D00
        Packet info = new InfoPacket();
        mCmdPacketQueue.offer(info);
        mCmdPacketMap.put(TAG, info);
    }

    @Override
    public void parsePayloadAndCheckCompeted(int raceId, byte[] payload, byte statusCode, int raceType) {
        List<Address> addrs = new ArrayList<>();
        int LEN_OFFSET = 6;
        int lenAddr = 2;
        // Reads (low, high) pairs from offset 6 while a full pair remains; an 11-byte reply yields
        // pairs at 6 and 8 and ignores byte 10.
        for(int i=LEN_OFFSET; i<payload.length-1; i+=lenAddr) {
            Address addr = new Address();
            addr.low = payload[i];
            addr.high = payload[i+1];
            addrs.add(addr);
        }

        Address partnerAddr = null;
        for (Address addr: addrs) {
            // The first address with low byte 5 is taken as the partner.
            if (addr.low == 5) {
                partnerAddr = addr;
                break;
            }
        }

        // Success and status 0 are forced whatever the reply holds, so handleResp counts each
        // parsed reply as completed.
        mIsRespSuccess = true;
        mStatusCode = 0;
        if (partnerAddr == null) {
            gLogger.d(TAG, "partner not existing");

            // 0xFF in both bytes tells listeners no partner exists.
            gLorvevelCommonListenerMgr.notifyAvailableDstId((byte)0xFF,(byte)0xFF);

        } else {
            gLogger.d(TAG, "awsPeerDst= " + HexUtils.byteToHex(partnerAddr.high));

            gLorvevelCommonListenerMgr.notifyAvailableDstId(partnerAddr.low,partnerAddr.high);
        }
    }
}
