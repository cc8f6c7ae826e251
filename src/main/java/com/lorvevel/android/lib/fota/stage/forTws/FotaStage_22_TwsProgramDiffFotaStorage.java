/*
 * Splits each differing partition of the chosen earbud (right when checkAgentIsRight is true, else
 * left) into 256-byte pages, drops pages that are all 0xFF, and queues one storage page-program
 * command per page, mapped by its start address as a hex string. Responses carry a list of 4-byte
 * addresses; each address found in the map marks its command successful. The stage is complete
 * only when every mapped command has been marked. genRacePackets must run first, since it fills
 * the queue, the map and the progress total.
 */
package com.lorvevel.android.lib.fota.stage.forTws;

import com.lorvevel.android.lib.RaceCommand.packet.RacePacket;
import com.lorvevel.android.lib.RaceCommand.packet.fota.forSingle.RaceCmdStoragePageProgram;
import com.lorvevel.android.lib.RaceCommand.packet.fota.forSingle.StoragePageData;
import com.priderio.android.lib.fota.LorvevelRaceOtaMgr;
import com.lorvevel.android.lib.fota.stage.FotaStage;
import com.lorvevel.android.lib.util.CRC8;
import com.lorvevel.android.lib.util.ContentChecker;
import com.lorvevel.android.lib.util.Converter;

import java.util.Arrays;
import java.util.LinkedList;

public class FotaStage_22_TwsProgramDiffFotaStorage extends FotaStage {
    private static final String TAG = "FotaStage_22_TwsProgramDiffFotaStorage";

    /**
     * Denominator of the progress message, fixed once all pages are queued.
     */
    private int mInitialQueuedSize = 0;
    /**
     * Counts accepted responses, not addresses, so one response listing several pages advances it
     * by one.
     */
    private int mResonseCounter = 0;

    private byte mPageCount = 1;

    private static final int INT_256 = 256;

    public FotaStage_22_TwsProgramDiffFotaStorage(LorvevelRaceOtaMgr otaMgr) {
        super(otaMgr);
        // 1026 is 0x0402, the page-program id named on the response parser.
        mRaceId = 1026;
    }

    @Override
    public void genRacePackets() {
        for (PARTITION_DATA p : (mOtaMgr.checkAgentIsRight() ? gTwsRightDeviceDiffPartitions : gTwsLeftDeviceDiffPartitions).values()) {
            if(!p.mIsDiff){// skip all the identical part.
                continue;
            }
            int addrInt = Converter.bytesToInt32(p.mAddr);
            // Exclusive end of the partition's range.
            int addrEndInt = addrInt + p.mDataLen;

            int idx = 0;
            while (addrInt < addrEndInt) {
                LinkedList<StoragePageData> list = new LinkedList<>();
                final byte[] new_data = new byte[1 + 4 + INT_256];// crc + addr +data

                Arrays.fill(new_data, (byte) 0x0);
                // Clamps the last page to the partition end; e.g. 600 bytes at 0x1000 give pages
                // of 256, 256 and 88 bytes, the last padded with 168 bytes of 0xFF.
                int endIdx = addrInt + INT_256;
                if (endIdx > addrEndInt){
                    endIdx = addrEndInt;
                }
                int actualLen = endIdx - addrInt;
                final byte[] data = new byte[INT_256];

                Arrays.fill(data, (byte) 0xFF);
                System.arraycopy(p.mData, idx , data, 0 , actualLen);// padding 0xff if not enougn 256bytes if this is the last page

                if(ContentChecker.isAllDummyHexFF(data)){ // skip pages that are all 0xFF
                    // Skipped pages still advance both address and source offset so later pages
                    // keep their positions; a partition that is all 0xFF queues nothing.
                    addrInt += INT_256;
                    idx += INT_256;
                    continue;
                }

                // crc
                CRC8 checksum = new CRC8((byte) 0x0);
                // CRC8 is seeded with zero and covers the full 256 padded bytes, padding included.
                checksum.update(data);
                new_data[0] = (byte) checksum.getValue();
                // addr
                byte[] addr_bytes =  Converter.intToByteArray(addrInt);
                System.arraycopy(addr_bytes,0,new_data,1, 4);

                System.arraycopy(data, 0,  new_data,5,  INT_256);

                StoragePageData spd = new StoragePageData(new_data[0], addr_bytes, data);
                list.add(spd);
                addrInt += INT_256;
                idx += INT_256;

                StoragePageData[] s = list.toArray(new StoragePageData[list.size()]);

                if(s.length != 0){
                    RaceCmdStoragePageProgram cmd = new RaceCmdStoragePageProgram(mOtaMgr.getFotaStorageType(), (byte)s.length, s);
                    mCmdPacketQueue.offer(cmd);
                    // The response parser looks commands up by this key, so an address repeated
                    // across partitions would replace the earlier entry.
                    mCmdPacketMap.put(Converter.byte2HexStr(s[0].StorageAddress), cmd);// put first addr here
                }
            }
        }
        // Reset here so a regenerated stage restarts its progress from zero.
        mInitialQueuedSize = mCmdPacketQueue.size();
        mResonseCounter = 0;

    }

    @Override
    public void parsePayloadAndCheckCompeted(int raceId, byte[] racePayload, byte status, int payloadLength) {//RACE_STORAGE_PAGE_PROGRAM (RID:0x0402)
        mLorvevelLink.logToFile(TAG, "RACE_STORAGE_PAGE_PROGRAM resp status: " + status);
        // A failed status leaves every command unmarked, so isCompleted keeps returning false for
        // those pages.
        if(status != 0){
            return;
        }

        // Byte 7 holds storage info and byte 8 the address count, followed by count × 4 address
        // bytes; e.g. a count of 2 needs at least 17 bytes.
        if (racePayload == null || racePayload.length < 9) {
            mLorvevelLink.logToFile(TAG, "RACE_STORAGE_PAGE_PROGRAM resp payload too short");
            return;
        }

        byte storageInfo = racePayload[7];
        byte addrCount = racePayload[8];
        if (addrCount < 0 || racePayload.length < 9 + addrCount * 4) {
            mLorvevelLink.logToFile(TAG, "RACE_STORAGE_PAGE_PROGRAM resp addr count invalid: " + addrCount);
            return;
        }
        byte[] addr_array = new byte[addrCount * 4];
        System.arraycopy(racePayload, 9, addr_array,0, addr_array.length);

        mResonseCounter++;
        mOtaMgr.notifyAppListnerStatus(String.format("Programming: %d / %d", mResonseCounter, mInitialQueuedSize));
        mLorvevelLink.logToFile(TAG, String.format("Programming: %d / %d", mResonseCounter, mInitialQueuedSize));
        mLorvevelLink.logToFile(TAG, String.format("Current queue size: %d", mCmdPacketQueue.size()));

        for(int i = 0; i < (int)addrCount; i++){
            byte[] addr = new byte[4];
            System.arraycopy(addr_array, i*4, addr,0, addr.length);

            // Addresses with no queued command are ignored.
            RacePacket cmd = mCmdPacketMap.get(Converter.byte2HexStr(addr));
            if(cmd != null){
                if(status != 0){
                    mLorvevelLink.logToFile(TAG, "cmd status = " + Converter.byte2HexStr(status));
                    return;
                }else{
                    mLorvevelLink.logToFile(TAG, "cmd.setIsRespStatusSuccess()");
                    cmd.setIsRespStatusSuccess();
                }
            }
        }
    }


    @Override
    public boolean isCompleted() {
        // Returns true at once when no page was queued, e.g. when every partition was identical or
        // all 0xFF.
        for (RacePacket cmd : mCmdPacketMap.values()) {
            if (!cmd.isRespStatusSuccess()) {
                mLorvevelLink.logToFile(TAG, "addr is not resp yet: " + Converter.byte2HexStr(cmd.getAddr()));
                return false;
            }
        }
        return true;
    }
}
