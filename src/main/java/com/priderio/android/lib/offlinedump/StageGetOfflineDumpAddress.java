/*
 * Builds a stage that queues one request packet, with type byte 0x5a and the id set in the
 * constructor, then flags that packet successful when its response reports status zero.
 */
package com.priderio.android.lib.offlinedump;

import com.priderio.android.lib.RaceCommand.packet.RacePacket;
import com.priderio.android.lib.fota.LorvevelRaceOtaMgr;
import com.priderio.android.lib.fota.stage.FotaStage;

public class StageGetOfflineDumpAddress extends FotaStage {
    String TAG = "StageGetDumpAddress";

    public StageGetOfflineDumpAddress(LorvevelRaceOtaMgr mLorvevelRaceOtaMgr) {
        super(mLorvevelRaceOtaMgr);
        mRaceId = 0x1e06;
        mRaceRespType = 0x5b;
    }

    //Gen all packets needed to send for this Stage
    @Override
    public void genRacePackets() {
        //### Get Dump Addr ###
        RacePacket getPacket = new RacePacket(((byte)0x5a), mRaceId);
        placeCmd(getPacket);
    }


    @Override
    public void placeCmd(RacePacket getPkt) {
        mCmdPacketQueue.offer(getPkt);
        // The packet is keyed by TAG so the response handler can look it up again; calling this
        // twice would replace the map entry while the queue keeps both.
        mCmdPacketMap.put(TAG, getPkt);
    }


    @Override
    public void parsePayloadAndCheckCompeted(int raceId, byte[] rawbytes, byte status, int len) {
        mLorvevelLink.logToFile(TAG, "RACE_GET_OFFLINE_DUMP_ADDR resp status: " + status);

        RacePacket pkt = mCmdPacketMap.get(TAG);

        // Any non-zero status leaves the packet's success flag unset.
        if (status == 0) {
            pkt.setIsRespStatusSuccess();
        }
    }


}
