/*
 * Starts a user-triggered ANC run on command 0x0e13 and hands every later incoming packet to an
 * AncUserTriggerStateMachine, which is created in buildPacket and reports results through the
 * callback. The response timeout is raised to 60 seconds while the run starts and dropped to 1
 * second once the first reply arrives. handlePacket returns false for every packet.
 */
package com.lorvevel.anc.stage;

import com.lorvevel.anc.AncMgr;
import com.lorvevel.anc.calibration.AncUserTriggerStateMachine;
import com.lorvevel.anc.calibration.FlowCallback;
import com.lorvevel.anc.event.PacketData;
import com.lorvevel.frame.PacketParser;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;

public class UserTriggerAncStage extends AncStage {
    private AncUserTriggerStateMachine stateMachine;
    private byte trigger;
    private boolean repeat;
    private boolean autoStop;
    /**
     * Both queued packets share this one array, so they carry the same two bytes: trigger, then 0.
     */
    private byte[] commandBuffer = new byte[2];

    private AncMgr controller;

    private FlowCallback callback = new FlowCallback() {
        @Override
        public void onResultUpdate(PacketData data) {
            logger.d(stageName, String.format("onResultUpdate"));
            // Each result goes to resultSink.notifyEvent first, and then
            // controller.onStageResponse is told about this stage.
            resultSink.notifyEvent(data);
            controller.onStageResponse(stageName);
        }

        @Override
        public void onMessage(String message) {
            logger.d(stageName, message);
        }
    };

    public UserTriggerAncStage(AncMgr controller, boolean repeat, boolean autoStop) {
        super(controller);
        stageName = "AncStageStartAncUserTrigger";
        commandCode = 0x0e13;
        responseType = 0x5d;

        async = true;
        secondaryCommandCode = 0x0e13;
        secondaryResponseType = 0x5d;
        trigger = 0x02; //user unaware
        this.repeat = repeat;
        this.autoStop = autoStop;
        this.controller = controller;
    }


    public void stopStateMachine(){
        stateMachine.terminate();
    }


    @Override
    public void buildPacket() {
        commandBuffer[0] = trigger;
        commandBuffer[1] = 0;
        Packet packet = new Packet((byte) 0x5a, commandCode, commandBuffer);

        sendQueue.offer(packet);
        packetMap.put(stageName, packet);


        if (repeat) {
            Packet packet2 = new Packet((byte) 0x5a, secondaryCommandCode, commandBuffer);
            packet2 = finalizePacket(packet2);

            sendQueue.offer(packet2);
            // The second put replaces the first packet under stageName, so onResponse later marks
            // packet2, not the first one.
            packetMap.put(stageName, packet2);
        }

        controller.setRspTimeout(1000 * 60);
        // stateMachine stays null until this line, so stopStateMachine must not run before
        // buildPacket; in handlePacket a null machine throws inside the try and is only logged.
        stateMachine = new AncUserTriggerStateMachine("AncUserTriggerStateMachine", controller, repeat, autoStop, callback);
    }


    @Override
    public synchronized boolean handlePacket(int cmd, int type, byte[] message) {
        byte[] pay;

        // Type 0x5d packets with command 0x0d01 are framed; one shorter than 9 bytes is dropped
        // before it reaches the state machine.
        if (cmd == 0x0d01 && type == 0x5d) {
            framed = true;
            if (message.length < 9) {
                return false;
            }
        } else {
            framed = false;
        }

        try {
            // framed packets carry the actual response inside their payload
            if (framed) {
                pay = PacketParser.getPayload(message);
            } else {
                pay = message;
            }

            stateMachine.receiveData(framed, pay);
        } catch (Exception e) {
            logger.e(stageName, e.getMessage());
        }

        return false;
    }


    @Override
    public void onResponse(int command, byte[] message, byte result, int status) {
        logger.d(stageName, "resp status: " + result);
        // done is not set here; resultCode becomes 0 and the timeout shrinks to 1 second.
        packetMap.get(stageName).setSendState(SendState.Success);

        resultCode = 0;

        controller.setRspTimeout(1 * 1000);
    }



}
