/*
 * Packs every subset in the given map into one type-90 request for command 0x0E03.
 */
package com.lorvevel.peq.stage;

import com.lorvevel.packet.Packet;
import com.lorvevel.peq.PeqManager;
import com.lorvevel.peq.data.PeqPacket;
import com.lorvevel.peq.constant.PeqSubsetKey;
import com.lorvevel.util.HexUtils;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class PeqStageSendSubsets extends BaseCommand {

    /**
     * Values are sent in the map's iteration order, so the caller's map type decides the order of
     * subsets on the wire.
     */
    Map<PeqSubsetKey, PeqPacket> subsets;

    public PeqStageSendSubsets(PeqManager mgr, Map<PeqSubsetKey, PeqPacket> subsets) {
        super(mgr);
        this.subsets = subsets;
        this.commandId = 0x0E03;
        this.type = 91;
    }

    @Override
    protected Packet buildRequest() {
        Packet packet = new Packet((byte) 90, this.commandId);

        List<Byte> byteList = new ArrayList<Byte>();

        // Header is a zero byte, the subset count as two bytes, then two zero bytes, so 3 subsets
        // of 10 bytes each make a 35-byte payload.
        byteList.add((byte) 0x00);

        byte[] countBytes_LE = HexUtils.shortToBytes((short) subsets.size());
        byte[] placeholder = new byte[]{0x00, 0x00};
        for (byte _byte : countBytes_LE) {
            byteList.add(_byte);
        }
        for (byte _byte : placeholder) {
            byteList.add(_byte);
        }
        Collection<PeqPacket> values = subsets.values();
        for (PeqPacket value : values) {
            byte[] data = value.toBytes();
            for (byte _byte : data) {
                byteList.add(_byte);
            }
        }
        // Copies the boxed bytes into the plain array handed to setPayload.
        byte[] payload = new byte[byteList.size()];
        for (int i = 0; i < byteList.size(); i++) {
            payload[i] = byteList.get(i);
        }
        packet.setPayload(payload);
        return packet;
    }

}
