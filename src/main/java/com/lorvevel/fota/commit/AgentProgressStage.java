/*
 * Erase stage of the FotaStage2 engine. prepareCommands queues one command per still-valid region
 * of the side chosen by regions(), keyed in commandMap by the region's address. handleResponse
 * completes the command whose address the reply echoes and reports progress each time. The regions
 * come from the shared maps that setRegions fills.
 */
package com.lorvevel.fota.commit;

import com.lorvevel.fota.manager.stage.FotaStage2;
import com.lorvevel.fota3.FotaContext;
import com.lorvevel.protocol.command.ExtendedCommand;
import com.lorvevel.protocol.command.FotaCommand;
import com.lorvevel.util.HexUtils;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Erases the 4 KB blocks of this side's regions (0x0404: partition, mode, address, length); the
 * device echoes the address. Relayed, it erases the other side's on the partner.
 */
public class AgentProgressStage extends FotaStage2 {

    public AgentProgressStage(FotaContext context) {
        super(context);
        expectedCommandId = 0x0404;
        relayCommandId = 0x0404;
        relayType = 0x5D;
    }

    protected HashMap<String, Region> regions() {
        // A left agent queried directly picks leftRegions; a left agent with a relayed stage picks
        // rightRegions, the partner's side.
        return context.isLeft() ^ isRelay ? leftRegions : rightRegions;
    }

    @Override
    public void prepareCommands() {
        for (Region region : regions().values()) {
            if (!region.valid) {
                continue;
            }
            ByteArrayOutputStream payload = new ByteArrayOutputStream();
            payload.write(1);
            payload.write(context.getStorageType());
            payload.write(0);
            payload.write(region.startAddress, 0, 4);
            // Each command covers a full 4 KB block, even for a shorter last region.
            payload.write(HexUtils.intToBytes(0x1000), 0, 4);
            FotaCommand cmd = new FotaCommand((byte) 0x5A, 0x0404, payload.toByteArray());
            // Without a known partner, the command goes out unwrapped. The map keeps the inner
            // command either way, since replies carry its address.
            commandQueue.offer(isRelay && context.partner != null ? new ExtendedCommand(context.partner, cmd) : cmd);
            commandMap.put(HexUtils.bytesToHex(region.startAddress), cmd);
        }
    }

    @Override
    public boolean handleResponse(int commandID, byte[] parameters, byte status, int length) {
        if (status != 0) {
            failed = true;
            return false;
        }
        if (parameters.length < 14) {
            return false;
        }
        FotaCommand cmd = commandMap.get(HexUtils.bytesToHex(Arrays.copyOfRange(parameters, 10, 14)));
        // A repeated reply for a completed block is ignored, so progress is not counted twice.
        if (cmd == null || cmd.isCompleted()) {
            return false;
        }
        cmd.markCompleted();
        context.notifyProgress(String.format("Erasing: %d / %d", getDoneCount(), getTotalCount()));
        return true;
    }
}
