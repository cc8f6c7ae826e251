package com.lorvevel.fota.manager.stage.commit;

import com.lorvevel.fota3.FotaContext;

/**
 * Keeps the link busy while the device waits for the commit: a state query every few seconds.
 * Pings that got no answer are counted across pings.
 */
public class PingStage extends StateQueryStage {
    private static int noRespCount = 0;

    public PingStage(FotaContext context, byte role) {
        super(context, role);
    }

    public static int getNoRespCount() {
        return noRespCount;
    }

    public static void resetNoRespCount() {
        noRespCount = 0;
    }

    @Override
    public void prepareCommands() {
        noRespCount++;
        super.prepareCommands();
    }

    @Override
    protected void onState(int state) {
        noRespCount = 0;
    }
}
