package com.priderio.android.lib.fota;

import com.lorvevel.d.model.TwsFotaStep;
import com.lorvevel.fota.data.FotaOptions;
import com.priderio.android.lib.transport.LorvevelLink;

/**
 * Firmware update of a pair of earbuds (agent and partner) over the agent's LorvevelLink: both
 * images are written, then the pair commits on its own and resets.
 */
public class Lorvevel153xMceRaceOtaMgr extends LorvevelRaceOtaMgr {

    public Lorvevel153xMceRaceOtaMgr(LorvevelLink link) {
        super(link);
    }

    public void queryDualFotaInfo() {
        dual = true;
        engine().queryDualFotaInfo();
    }

    /** batteryThreshold: the lowest battery level either side may have for the update. */
    public void queryDualFotaInfo(int batteryThreshold) {
        this.batteryThreshold = batteryThreshold;
        engine().getDualConfig().batteryThreshold = batteryThreshold;
        queryDualFotaInfo();
    }

    /** The first image goes to the agent, the second to the partner (the same for a file system). */
    public void startDualFota(String agentFilePath, String partnerFilePath, FotaOptions settings) {
        dual = true;
        batteryThreshold = settings.batteryThreshold;
        engine().getDualConfig().batteryThreshold = batteryThreshold;
        engine.startDualFota(agentFilePath, partnerFilePath, settings);
    }

    public void cancelDualFota() {
        if (engine != null) {
            engine.createCmdArrayA();
        }
    }

    @Override
    protected void onTransferCompleted() {
        if (dual) {
            engine.startCommitProcess(batteryThreshold);
        }
    }
}
