/*
 * Sends one 0x0D00 request directly and stores the first partner address found in the reply in
 * context.partner. The relayed stages use that address to wrap their commands.
 */
package com.lorvevel.fota.manager.stage.commit;

import com.lorvevel.fota.manager.stage.FotaStage2;
import com.lorvevel.fota3.FotaContext;
import com.lorvevel.fota3.FotaStatus2;
import com.lorvevel.frame.Address;
import com.lorvevel.protocol.command.FotaCommand;

/**
 * Finds the partner earbud among the device's available destinations (0x0D00, type 5).
 */
public class DualInfoStage extends FotaStage2 {

    public DualInfoStage(FotaContext context) {
        super(context);
        expectedCommandId = 0x0D00;
    }

    @Override
    public void prepareCommands() {
        FotaCommand cmd = new FotaCommand((byte) 0x5A, 0x0D00);
        commandQueue.offer(cmd);
        commandMap.put("AvailableDst", cmd);
    }

    @Override
    public boolean handleResponse(int commandID, byte[] parameters, byte status, int length) {
        // Entries are read as byte pairs starting at byte 6, and the loop bound keeps i+1 inside
        // the array. Example: 05 01 at bytes 6 and 7 gives low 5 and high 1.
        for (int i = 6; i < parameters.length - 1; i += 2) {
            if (parameters[i] == 0x05) {
                Address partner = new Address();
                partner.low = parameters[i];
                partner.high = parameters[i + 1];
                context.partner = partner;
                commandMap.get("AvailableDst").markCompleted();
                return true;
            }
        }
        // A reply with no entry of type 5, or one shorter than 8 bytes, counts as partner loss.
        failed = true;
        failReason = FotaStatus2.Device_Cancelled_PartnerLoss;
        return false;
    }
}
