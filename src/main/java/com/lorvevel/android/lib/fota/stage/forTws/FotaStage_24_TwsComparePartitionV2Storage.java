package com.lorvevel.android.lib.fota.stage.forTws;

import com.lorvevel.android.lib.RaceCommand.packet.RacePacket;
import com.lorvevel.android.lib.RaceCommand.packet.fota.RaceCmdGetStoragePartitionSHA256;
import com.priderio.android.lib.fota.LorvevelRaceOtaMgr;
import com.lorvevel.android.lib.fota.stage.FotaStage;
import com.lorvevel.android.lib.fota.stage.ILorvevelFotaStage.SKIP_TYPE;
import com.lorvevel.android.lib.util.ContentConcatenater;
import com.lorvevel.android.lib.util.Converter;
import com.lorvevel.android.lib.util.SHA256;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Compares each earbud's partition hashes read from storage with the hashes of the new image, then
 * chooses which later stages can be skipped; role 0 and role 1 are judged separately, then
 * combined.
 */
public class FotaStage_24_TwsComparePartitionV2Storage extends FotaStage {
    private static final String TAG = "FotaStage_24";

    private HashMap<Byte,String> mTargetSHA256_1_mapKey;
    private HashMap<Byte,String> mTargetSHA256_2_mapKey;
    private HashMap<Byte,ArrayList<PARTITION_DATA>> mTargetSHA256_1_pds;
    private HashMap<Byte,PARTITION_DATA> mTargetSHA256_2_pd;
    private HashMap<Byte, PARTITION_DATA> mTheLastPd;
    private HashMap<Byte,byte[]> mTargetSHA256_1;
    private HashMap<Byte,byte[]> mTargetSHA256_2;
    private HashMap<Byte,byte[]> mRealSHA256_1;
    private HashMap<Byte,byte[]> mRealSHA256_2;

    private int mInitialQueuedSize =0;
    private int mResonseCounter =0;

    public FotaStage_24_TwsComparePartitionV2Storage(LorvevelRaceOtaMgr otaMgr) {
        super(otaMgr);
        mRaceId = 1073;
        mRaceRespType = 93;
    }

    @Override
    public void genRacePackets() {
        mTargetSHA256_1_mapKey = new HashMap<>();
        mTargetSHA256_2_mapKey = new HashMap<>();
        mTargetSHA256_1_pds = new HashMap<>();
        mTargetSHA256_2_pd = new HashMap<>();
        mTheLastPd = new HashMap<>();
        mTargetSHA256_1 = new HashMap<>();
        mTargetSHA256_2 = new HashMap<>();
        mRealSHA256_1 = new HashMap<>();
        mRealSHA256_2 = new HashMap<>();
        
        byte bytes[] = new byte[4096];
        Arrays.fill(bytes, (byte) 0xFF);

        try {
            ArrayList<PARTITION_DATA> pds;
            ArrayList<PARTITION_DATA> agentPds;
            // Role 0 always gets the list for the side matching checkAgentIsRight(), role 1 the
            // other side. The lists are shallow copies, so mIsDiff changes in getSkipType reach
            // the shared PARTITION_DATA objects.
            if(mOtaMgr.checkAgentIsRight()) {
                pds = new ArrayList<>(gTwsRightDeviceDiffPartitions.values());
                agentPds = new ArrayList<>(gTwsLeftDeviceDiffPartitions.values());
            } else {
                pds = new ArrayList<>(gTwsLeftDeviceDiffPartitions.values());
                agentPds = new ArrayList<>(gTwsRightDeviceDiffPartitions.values());
            }

            // An empty list throws here; the catch reports the error and returns before
            // mInitialQueuedSize is set. A role whose first partition is erased gets no request.
            if(!pds.get(0).mIsErased){
                generateCmd((byte) 0, pds);
            }

            if(!agentPds.get(0).mIsErased) {
                generateCmd((byte) 1, agentPds);
            }

        } catch (Exception e) {
            mOtaMgr.notifyAppListenerError(e.getMessage()); return;
        }

        mInitialQueuedSize = mCmdPacketQueue.size();
        mResonseCounter=0;
    }
    /**
     * Queues up to two hash requests per role. Region 2 is the last non-erased partition alone;
     * region 1 is the partitions before it, as one range starting at partition 0.
     */
    private void generateCmd(Byte role, ArrayList<PARTITION_DATA> pds){
        int size = pds.size();
        // Compared in getSkipType: All_stages needs region 2 to be this final partition.
        mTheLastPd.put(role,pds.get(size - 1));
        // index of the last partition that is not erased, -1 if none
        int segmentNumOfLeftSide = -1;
        for(int num=size -1;num>=0;num--){
            if(!pds.get(num).mIsErased){
                segmentNumOfLeftSide = num;
                break;
            }
        }

        if (segmentNumOfLeftSide >= 0) {
            //other region
            PARTITION_DATA pData = pds.get(segmentNumOfLeftSide);
            mTargetSHA256_2_pd.put(role,pData);
            byte[] addr = pData.mAddr;
            String s_addr = Converter.byte2HexStr(addr);
            mTargetSHA256_2_mapKey.put(role, s_addr + Converter.byte2HexStr(role));
            byte[] SHA256 = pData.mSHA256;
            mTargetSHA256_2.put(role, SHA256);

            int len = pData.mDataLen;

            byte[] byteLen = Converter.intToByteArray(len);
            mLorvevelLink.logToFile(TAG,"target role: "+Converter.byte2HexStr(role));
            mLorvevelLink.logToFile(TAG,"target sha256_2_addr: "+Converter.byte2HexStr(addr));
            mLorvevelLink.logToFile(TAG,"target sha256_2_byteLen: "+Converter.byte2HexStr(byteLen));
            mLorvevelLink.logToFile(TAG,"target targetSHA256_2: "+Converter.byte2HexStr(SHA256));

            RaceCmdGetStoragePartitionSHA256 cmd = new RaceCmdGetStoragePartitionSHA256(role,mOtaMgr.getFotaStorageType(),addr, byteLen);
            mCmdPacketQueue.offer(cmd);
            mCmdPacketMap.put(mTargetSHA256_2_mapKey.get(role), cmd);
        }

        // Region 1 asks the device to hash byteLen bytes from partition 0's address, so it only
        // matches the local hash if the partitions are contiguous. Example: A at 0x1000 and B at
        // 0x1800, each 0x800 long, with C last: one request covers 0x1000 bytes from 0x1000.
        if (segmentNumOfLeftSide > 0) {
            ArrayList<PARTITION_DATA> insidePds = new ArrayList<>();
            mTargetSHA256_1_pds.put(role,insidePds);
            byte[] targetBuff = new byte[]{};

            //get all pds
            for (int j = 0; j < segmentNumOfLeftSide; j++) {
                PARTITION_DATA pData = pds.get(j);
                if(pData.mIsErased){
                    // Stops at the first erased partition; byteLen below sums only the partitions
                    // kept.
                    break;
                } else {
                    insidePds.add(pData);
                    targetBuff = ContentConcatenater.concatenateByteArrays(targetBuff, pData.mData);
                }
            }

            mTargetSHA256_1.put(role, SHA256.calculate(targetBuff));
            byte[] addr = pds.get(0).mAddr;
            String s_addr = Converter.byte2HexStr(addr);
            mTargetSHA256_1_mapKey.put(role, s_addr + Converter.byte2HexStr(role));

            int byteLen = 0;
            for (PARTITION_DATA pData : mTargetSHA256_1_pds.get(role)) {
                byteLen  +=  pData.mDataLen ;
            }

            // Nothing to hash: equal empty hashes make region 1 count as matched, with no request
            // sent.
            if (byteLen == 0) {
                mTargetSHA256_1.put(role, new byte[0]);
                mRealSHA256_1.put(role, new byte[0]);
                return;
            }

            byte[] byteLength = Converter.intToByteArray(byteLen);

            RaceCmdGetStoragePartitionSHA256 cmd = new RaceCmdGetStoragePartitionSHA256(role,mOtaMgr.getFotaStorageType(), addr, byteLength);
            mCmdPacketQueue.offer(cmd);
            mCmdPacketMap.put(mTargetSHA256_1_mapKey.get(role), cmd);

            mLorvevelLink.logToFile(TAG,"target role: "+Converter.byte2HexStr(role));
            mLorvevelLink.logToFile(TAG,"target sha256_1_addr: "+Converter.byte2HexStr(addr));
            mLorvevelLink.logToFile(TAG,"target sha256_1_byteLen: "+Converter.byte2HexStr(byteLength));
            mLorvevelLink.logToFile(TAG,"target targetSHA256_1: "+Converter.byte2HexStr(mTargetSHA256_1.get(role)));
        }
    }

    @Override
    public void parsePayloadAndCheckCompeted(int payload_len, byte[] payload, byte race_status, int race_type)  {
        if (race_type != 93) return;

        mLorvevelLink.logToFile(TAG, "resp status: " + race_status);
        // Counts every type 93 response, failed or repeated ones too, so the progress count can
        // pass the total.
        ++mResonseCounter;
        mOtaMgr.notifyAppListnerStatus(String.format("Comparing: %d / %d", mResonseCounter, mInitialQueuedSize));

        // Layout: storage type at 7, role at 8, address 9..12, length 13..16, hash 17..48; payload
        // needs at least 49 bytes.
        byte storageType = payload[7];

        byte role = payload[8];

        byte[] addr = new byte[4];
        System.arraycopy(payload, 9, addr, 0, 4);

        byte[] byteLen = new byte[4];
        System.arraycopy(payload, 13, byteLen, 0, 4);

        byte[] SHA256 = new byte[32];
        System.arraycopy(payload, 17, SHA256, 0, 32);

        mLorvevelLink.logToFile(TAG,"resp storageType "+Converter.byte2HexStr(storageType));
        mLorvevelLink.logToFile(TAG,"resp role: "+Converter.byte2HexStr(role));
        mLorvevelLink.logToFile(TAG,"resp partitionAddress: "+Converter.byte2HexStr(addr));
        mLorvevelLink.logToFile(TAG,"resp partitionLength: "+Converter.byte2HexStr(byteLen));
        mLorvevelLink.logToFile(TAG,"resp sha256: "+Converter.byte2HexStr(SHA256));
        String hashKey = Converter.byte2HexStr(addr)+Converter.byte2HexStr(role);
        // Responses are matched by address plus role, the same key used when queuing. The hash is
        // stored even when the status is a failure.
        if(hashKey.equals(mTargetSHA256_1_mapKey.get(role))){
            mRealSHA256_1.put(role, SHA256);
        } else if(hashKey.equals(mTargetSHA256_2_mapKey.get(role))){
            mRealSHA256_2.put(role, SHA256);
        }

        RacePacket cmd = mCmdPacketMap.get(hashKey);
        if (cmd != null) {
            // A failed status leaves the packet unmarked, so isCompleted keeps returning false.
            if (race_status == 0) {
                cmd.setIsRespStatusSuccess();
            }
        }

    }

    @Override
    public boolean isCompleted() {
        Iterator it = mCmdPacketMap.entrySet().iterator();
        while (it.hasNext()) {

            Map.Entry<String, RacePacket> pair = (Map.Entry<String, RacePacket>) it.next();
            RacePacket cmd = pair.getValue();
            if (!cmd.isRespStatusSuccess()) {
                RaceCmdGetStoragePartitionSHA256 c = (RaceCmdGetStoragePartitionSHA256) cmd;
                String s = "addr is not resp yet: " +
                        "addr = " + Converter.byte2HexStr(c.getAddr()) +
                        ", role = " + Converter.byte2HexStr(c.getRole());
                mLorvevelLink.logToFile(TAG, s);
                return false;
            }
        }

        SKIP_TYPE skipType = getSkipType((byte) 0x0);
        SKIP_TYPE agentSkipType = getSkipType((byte) 0x1);

        // Role 0 matching fully skips everything. Otherwise, if role 1 needs no erase, erase
        // skipping follows role 0.
        mSkipType = SKIP_TYPE.Sinlge_StateUpdate_stages;

        if (skipType == SKIP_TYPE.All_stages) {
            mSkipType = SKIP_TYPE.All_stages;
        } else if (agentSkipType == SKIP_TYPE.All_stages || agentSkipType == SKIP_TYPE.Erase_stages) {
            if (skipType == SKIP_TYPE.Erase_stages) {
                mSkipType = SKIP_TYPE.Erase_stages;
            } else {
                mSkipType = SKIP_TYPE.Client_Erase_stages;
            }
        }

        return true;
    }

    /**
     * Returns Erase_stages for a role with no region 2 request. If region 1 exists but differs,
     * returns None even when region 2 matched.
     */
    SKIP_TYPE getSkipType(Byte role) {
        SKIP_TYPE type = SKIP_TYPE.None;
        if (mTargetSHA256_2.containsKey(role)) {
            mLorvevelLink.logToFile(TAG, "mTargetSHA256_2_" + role + Converter.byte2HexStr(mTargetSHA256_2.get(role)));
            mLorvevelLink.logToFile(TAG, "mRealSHA256_2" + role + Converter.byte2HexStr(mRealSHA256_2.get(role)));
            if (Arrays.equals(mTargetSHA256_2.get(role),mRealSHA256_2.get(role))) {
                // Side effect: partitions whose hash matched are marked unchanged.
                mTargetSHA256_2_pd.get(role).mIsDiff = false;
            }

            if (!mTargetSHA256_1.containsKey(role)) {
                if (!mTargetSHA256_2_pd.get(role).mIsDiff) {
                    type = SKIP_TYPE.Erase_stages;
                }
            } else {
                mLorvevelLink.logToFile(TAG, "mTargetSHA256_1: " + Converter.byte2HexStr(mTargetSHA256_1.get(role)));
                mLorvevelLink.logToFile(TAG, "mRealSHA256_1: " + Converter.byte2HexStr(mRealSHA256_1.get(role)));
                if (Arrays.equals(mTargetSHA256_1.get(role),mRealSHA256_1.get(role))) {
                    for (PARTITION_DATA pDt : mTargetSHA256_1_pds.get(role)) {
                        pDt.mIsDiff = false;
                    }

                    if (!mTargetSHA256_2_pd.get(role).mIsDiff) {
                        // Erase_stages when region 2 is not the final partition, meaning erased
                        // partitions follow it.
                        if (Arrays.equals(mTheLastPd.get(role).mAddr,mTargetSHA256_2_pd.get(role).mAddr)) {
                            type = SKIP_TYPE.All_stages;
                        } else {
                            type = SKIP_TYPE.Erase_stages;
                        }
                    }

                }
            }
        } else {
            type = SKIP_TYPE.Erase_stages;
        }

        return type;
    }
}
