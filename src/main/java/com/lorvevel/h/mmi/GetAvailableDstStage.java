/*
 * Asks for the list of reachable destinations and hands the manager the partner entry, or null
 * when none is found. This handler does not update the pending packet or resultCode.
 */
package com.lorvevel.h.mmi;

import com.lorvevel.listener.MmiManager;
import com.lorvevel.frame.Address;
import com.lorvevel.frame.InfoPacket;

import java.util.ArrayList;
import java.util.List;

public class GetAvailableDstStage extends BaseCommand {

    public GetAvailableDstStage(MmiManager mmiManager) {
        super(mmiManager);
        tag = "GetAvaDst";
        commandId = 3328;
        destination = 91;
    }

    @Override
    public void buildRequest() {
        InfoPacket packet = new InfoPacket();
        stageQueue.offer(packet);
        pending.put(tag, packet);
    }

    @Override
    public void onResponse(int receivedCommandId, byte[] packet, byte type, int routing) {

        List<Address> available = new ArrayList<>();
        // Starting at byte 6, each pair of bytes becomes one address, low byte then high byte. The
        // bound length - 1 drops a trailing odd byte, so an 11-byte reply yields two addresses,
        // from bytes 6-7 and 8-9.
        for (int idx = 6; idx < packet.length - 1; idx += 2) {
            Address address = new Address();
            address.low = packet[idx];
            address.high = packet[idx + 1];
            available.add(address);
        }
        Address partner = null;
        // The first address whose low byte is 5 is taken as the partner.
        for (Address addr : available) {
            if (addr.low == 5) {
                partner = addr;
                break;
            }
        }
        if (partner == null) {
            logger.d(tag, "partner not existing");
        }
        // setPartner is called even when no match was found, so a missing partner is passed as
        // null.
        mMmiManager.setPartner(partner);
    }
}
