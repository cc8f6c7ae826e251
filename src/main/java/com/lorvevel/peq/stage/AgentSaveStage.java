package com.lorvevel.peq.stage;

import com.lorvevel.packet.Packet;
import com.lorvevel.peq.PeqManager;
import com.lorvevel.util.HexUtils;

/**
 * Reclaims NV space (race 0x0A03) on the agent for the data the next step writes: the size is
 * that of the data named by the RelayListener value. The device answers a non-zero byte once the
 * space is reclaimed (as the MMI reclaim stage reads it).
 */
public class AgentSaveStage extends BaseCommand {

    public enum RelayListener {
        SaveCoef, SavePeqPath, SaveAudioPath, SaveUiData, SaveUiExtData
    }

    private final RelayListener target;

    public AgentSaveStage(PeqManager mgr, RelayListener target) {
        super(mgr);
        this.name = "PeqStageReclaimNvkey_" + target;
        this.target = target;
        this.commandId = 0x0A03;
        this.type = 91;
    }

    private int dataSize() {
        byte[] data;
        switch (target) {
            case SaveCoef:
                data = dataMgr.getReadData();
                break;
            case SavePeqPath:
                // room for one more record beside the current page
                data = dataMgr.getWriteBack();
                return (data == null ? 2 : data.length) + TargetSubsetWriteBackCommand.RECORD_SIZE;
            case SaveAudioPath:
                data = dataMgr.getLastResponse();
                break;
            case SaveUiData:
                data = dataMgr.getStatusBytes();
                break;
            default:
                data = dataMgr.getParamData();
                break;
        }
        return data == null ? 0 : data.length;
    }

    @Override
    protected Packet buildRequest() {
        return new Packet((byte) 90, this.commandId, HexUtils.shortToBytes((short) dataSize()));
    }

    @Override
    protected void handleResponse(int commandID, byte[] packet, byte status, int length) {
        finished = status != 0;
    }
}
