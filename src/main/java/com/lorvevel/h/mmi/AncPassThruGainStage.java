/*
 * Sends a pass-through ANC gain as a five-byte payload and, when the response matches, reports the
 * gain the device echoes back to the manager. send stores the packet under name in sentPackets so
 * that onResponse can update its send state.
 */
package com.lorvevel.h.mmi;

import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.listener.MmiManager;
import com.lorvevel.util.HexUtils;

public class AncPassThruGainStage extends BaseCommand {

    short gain= 0;
    private byte mode=0x01;
    public AncPassThruGainStage(MmiManager manager, short gain) {
        super(manager);
        this.gain = gain;
        this.commandId =3590;
        this.packetType = (byte) 0x5B;
    }

    @Override
    public void send() {
        // Payload layout: byte 0 is zero, byte 1 is the tag 0x0F, bytes 2-3 hold the gain from
        // shortToBytes, and byte 4 holds mode (0x01).
        byte[] payload = new byte[5];
        payload[0] = 0;
        payload[1] = (byte) 0x0F;
        System.arraycopy(HexUtils.shortToBytes( this.gain), 0, payload, 2, 2);
        payload[4] = mode;

        Packet sp = new Packet((byte) 0x5A, commandId,payload);
        this.queue.offer(sp);
        sentPackets.put(name, sp);
    }

    @Override
    public void onResponse(int cmdId, byte[] status, byte payloadLen,int payloadOff) {
        logger.d(name, "MmiStageSetAncPassThruGain resp packet: "+ HexUtils.bytesToHex(status));
        Packet sp = sentPackets.get(name);

        // A response is accepted only when cmdId matches, status[6] is zero and status[7] echoes
        // the 0x0F tag from payload[1]; the gain is then read from status[8] and status[9].
        if( cmdId==commandId && status[6]==0 && status[7]==(byte) 0x0F){
            short v = HexUtils.bytePairToShort(status[9], status[8]);
            this.manager.onAncPassThruGain(v);

            // The gain is reported either way, but the packet is marked Success only when
            // payloadLen is 0.
            if (payloadLen == 0) {
                sp.setSendState(SendState.Success);
            }else {
                sp.setSendState(SendState.NotSend);
            }



        }else
        {
            success=false;
            resultCode=-1;
            sp.setSendState(SendState.NotSend);
        }


    }
}
