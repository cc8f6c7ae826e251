/*
 * Asks for the available destination addresses with a plain InfoPacket, then scans the reply for
 * the partner and stores it as the peer in the shared PeqDataMgr singleton, or null when none is
 * listed. The stage finishes on any reply.
 */
package com.lorvevel.peq.stage;

import com.lorvevel.frame.Address;
import com.lorvevel.frame.InfoPacket;
import com.lorvevel.packet.Packet;
import com.lorvevel.peq.PeqManager;
import com.lorvevel.peq.data.PeqDataMgr;
import com.lorvevel.util.HexUtils;
import java.util.ArrayList;
import java.util.List;

public class PeqStageGetAvailableDst extends BaseCommand {

    public PeqStageGetAvailableDst(PeqManager mgr) {
        super(mgr);
        commandId = 0x0D00;
        type = 91;
        name = "PeqStageGetAvaDst";
    }

    @Override
    protected Packet buildRequest() {
        return new InfoPacket();
    }

    @Override
    protected void handleResponse(int xtype, byte[] packetData, byte status, int rx) {
        logger.d(name, "rx packet: " + HexUtils.bytesToHex(packetData));
        List<Address> addresses = new ArrayList<>();
        // Addresses start at byte 6 as low/high pairs; the bound keeps i+1 in range, so an 11-byte
        // reply yields pairs 6–7 and 8–9 and drops byte 10.
        for (int i = 6; i < packetData.length - 1; i += 2) {
            Address address = new Address();
            address.low = packetData[i];
            address.high = packetData[i + 1];
            addresses.add(address);
        }
        Address partnerAddress = null;
        // The first address with low byte 5 wins; later matches are ignored.
        for (Address address : addresses) {
            // 5 marks the partner bud
            if (address.low == 5) {
                partnerAddress = address;
                break;
            }
        }

        if (partnerAddress == null) {
            PeqDataMgr.getInstance().setPeer(null);
            logger.d(name, "partner not existing");
        }

        PeqDataMgr.getInstance().setPeer(partnerAddress);
        finished = true;
    }

}
