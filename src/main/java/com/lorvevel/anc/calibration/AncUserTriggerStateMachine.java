/*
 * Runs one user-triggered ANC calibration against one earbud (the agent) and, when hasPartner is
 * set, a second one (the partner), as a chain of states driven by device packets. Incoming bytes
 * enter through receiveData, become Packet objects and are posted as message 16; user termination,
 * device termination and the per-state timer post 34, 33 and 32. The flow goes check scenario,
 * record Pz, record Sz while pulling Pz data, pull Sz data, then calculate and update coefficients
 * or restore them, and every exit path leads to FinishState. Per-side progress lives in agentData
 * and partnerData, and outcome flags set along the way pick the result code finishFlow reports
 * through FlowCallback.
 */
package com.lorvevel.anc.calibration;

import android.os.Message;

import com.lorvevel.anc.AncMgr;
import com.lorvevel.anc.event.AncCalculator;
import com.lorvevel.anc.event.PacketData;
import com.lorvevel.role.Role;
import com.lorvevel.statemachine.State;
import com.lorvevel.statemachine.StateMachine;
import com.lorvevel.liblogger.LorvevelLogger;
import com.lorvevel.util.HexUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Partner requests go out through the same transport, wrapped by wrapPacket, and partner replies
 * come back through receiveData with the partner flag. When hasPartner is false every two-sided
 * condition below reduces to its agent-only branch.
 */
public class AncUserTriggerStateMachine extends StateMachine {
    /**
     * Progress texts passed to flowCallback.onMessage when a state with a label is entered;
     * CheckScenarioState, RecordSzGetPzDataState and FinishState post none.
     */
    public static String recordingLabel = "Recording...";
    public static String receivingLabel = "Receiving data...";
    public static String calculatingLabel = "Calculating ANC coefficient...";
    public static String restoringLabel = "Restoring ANC coefficient...";
    public static String updatingLabel = "Updating ANC coefficient...";
    private static String tag = "AncUserTriggerStateMachine";

    /**
     * These values fill bytes 9 and 10 of buildPollRequest and are matched against payload bytes 3
     * and 4 of replies: (recordCmd, pzFetchCmd) = (0,0) records Pz, (recordCmd, subType) = (0,1)
     * records Sz, (szFetchCmd, pzFetchCmd) = (1,0) pulls Pz data and (szFetchCmd, subType) = (1,1)
     * pulls Sz data.
     */
    private final int recordCmd = 0;
    private final int szFetchCmd = 1;
    private final int pzFetchCmd = 0;
    private final int subType = 1;

    /**
     * One Timer per armed timeout; startTimeout replaces both fields, and TimeoutTask compares
     * itself with timeoutTask to know whether it is still the current task.
     */
    private Timer timer;
    private TimerTask timeoutTask;

    /**
     * Each state object is created once and reused; BaseState.onEnter resets its per-entry fields
     * so a state can be entered again.
     */
    private State checkScenarioState = new CheckScenarioState();
    private State recordPzState = new RecordPzState();
    private State recordSzPzState = new RecordSzGetPzDataState();
    private State getSzDataState = new GetSzDataState();
    private State calculateState = new CalculateState();
    private State restoreCoefState = new RestoreCoefState();
    private State updateCoefState = new UpdateCoefState();
    private State finishState = new FinishState();

    private LorvevelLogger logger = LorvevelLogger.getInstance();
    /**
     * session supplies the transport for every send, the partner identity and the response timeout
     * restored at the end; sessionKey holds the partner bytes and wrapPacket reads its first two.
     */
    private AncMgr session = null;
    private byte[] sessionKey = null;
    private boolean hasPartner = false;
    /**
     * Affects only how finishFlow places agent and partner values into the PacketData fields.
     */
    private boolean agentFirst = false;

    /**
     * Outcome flags read by FinishState in a fixed priority order to choose finishResult;
     * deviceTerminated is instead handled on entering FinishState. flowFinished stops any further
     * processing once the result has been reported, and finishResult stays -1 if no flag matches.
     */
    private boolean checkScenarioFailed = false;
    private boolean wrongData = false;
    private boolean userTerminated = false;
    private boolean silenceDetected = false;
    private boolean responseError = false;
    private boolean timedOut = false;
    private boolean deviceTerminated = false;
    private boolean coefUpdated = false;
    private boolean restoreRequested = false;
    private boolean chooseDefaultFilter = false;
    private boolean mismatchedEarTips = false;
    private boolean flowFinished = false;
    private int finishResult = -1;

    /**
     * partnerData exists even without a partner, so its -1 status defaults take part in the
     * "either side" checks without ever matching.
     */
    private FlowData agentData = null;
    private FlowData partnerData = null;

    /**
     * Timing log built by markStep. Times are truncated to int; differences stay correct while the
     * interval fits in an int because int subtraction wraps the same way the truncation does.
     */
    private String currentStep = "CheckScenario";
    private String timeReport = "Time Report\n";
    private int stepStartTime = 0;
    private int flowStartTime = 0;

    /**
     * Read from AncCalculator each time CalculateState is entered; the value 1 enables the
     * default-filter check there.
     */
    private int restoreOnStatus = -1;
    private FlowCallback flowCallback;

    /**
     * Builds and registers the states but sends nothing. Every call that builds a partner packet
     * is guarded by hasPartner or runs on a partner reply, which receiveData drops without a
     * partner, so wrapPacket is not reached while sessionKey is null.
     */
    public AncUserTriggerStateMachine(String name, AncMgr session, boolean hasPartner, boolean agentFirst,
                                      FlowCallback flowCallback) {
        super(name);
        flowStartTime = (int) System.currentTimeMillis();
        stepStartTime = (int) System.currentTimeMillis();
        this.session = session;
        this.hasPartner = hasPartner;
        if (hasPartner) {
            this.sessionKey = session.getPartner().toBytes();
        }
        this.agentFirst = agentFirst;
        this.flowCallback = flowCallback;
        this.agentData = new FlowData();
        this.partnerData = new FlowData();
        // Each state is added with a null parent, so the states are flat siblings and each one
        // handles all of its own messages.
        addState(checkScenarioState, null);
        addState(recordPzState, null);
        addState(recordSzPzState, null);
        addState(getSzDataState, null);
        addState(calculateState, null);
        addState(restoreCoefState, null);
        addState(updateCoefState, null);
        addState(finishState, null);
        setInitialState(checkScenarioState);
        initStates();
    }

    /**
     * Closes the current step and opens newStep. Example: the step began at 5000 ms and
     * markStep("AncOff") runs at 5320, so the report gains "<current step>: 320" and AncOff is
     * timed from 5320. Two calls in a row, such as AncOffDone then UpdateCoef, log a near-zero
     * entry that just timestamps the boundary.
     */
    private void markStep(String newStep) {
        int currentTime = (int) System.currentTimeMillis();
        int timeUsed = currentTime - stepStartTime;
        stepStartTime = (int) System.currentTimeMillis();
        timeReport += String.format("%s: %d\n", currentStep, timeUsed);
        currentStep = newStep;
    }

    /**
     * The old timer is cancelled first, so at most one timeout is pending. Each state's onEnter
     * calls this, so the limit applies per state, not to the whole flow. If scheduling throws, the
     * error is logged and no timeout is armed.
     */
    private void startTimeout(int delayTimeMs) {
        try {
            cancelTimeout();
            this.timer = new Timer();
            this.timeoutTask = new TimeoutTask();
            this.timer.schedule(this.timeoutTask, delayTimeMs);
        } catch (Exception e) {
            logger.e(e);
        }
    }

    /**
     * Timer.cancel drops the scheduled task; timeoutTask still points at it, which is why
     * TimeoutTask checks identity before cancelling.
     */
    private void cancelTimeout() {
        try {
            if (this.timer != null) {
                this.timer.cancel();
                this.timer = null;
            }
        } catch (Exception e) {
            logger.e(e);
        }
    }

    /**
     * Synchronized so agent and partner deliveries are parsed and posted one at a time. Seven
     * bytes is the minimum because Packet reads the header through status byte 6; a 7-byte packet
     * yields an empty payload.
     */
    public synchronized void receiveData(boolean partner, byte[] data) {
        if (data == null || data.length < 7) {
            logger.d(tag, String.format("(%s) receiveData: packet too short", partner ? "partner" : "agent"));
            return;
        }
        logger.d(tag, String.format("(%s) receiveData: %s", partner ? "partner" : "agent", HexUtils.bytesToHex(data)));

        // The Packet is built before the partner check, and a partner reply is dropped when this
        // flow has no partner.
        Packet pk = new Packet(partner, data);
        if (partner && !hasPartner) {
            return;
        }

        // Only types 0x5B and 0x5D reach the states; any other type is logged and dropped.
        if (pk.getType() == (byte) 0x5B || pk.getType() == (byte) 0x5D) {
            // A 0x0E13 notification whose payload byte 12 is 0x0A carries a reason in byte 14.
            // Reason 0x06 is swallowed without reaching any state; any other reason marks the
            // device termination and posts 0x21, which is 33, instead of forwarding the packet as
            // message 16. Other 0x0E13 packets fall through as ordinary message 16.
            if (pk.getType() == (byte) 0x5D && pk.getOpCode() == 0x0E13) {
                logger.d(tag, "getAncUserTriggerNotification: " + HexUtils.bytesToHex(data));

                byte[] notifyData = pk.getPayload();
                if (notifyData.length >= 15 && notifyData[12] == (byte) 0x0A) {
                    if (notifyData[14] == (byte) 0x06) {
                        logger.d(tag, String.format("skip device terminate notification: %s", describeTerminateReason(notifyData[14])));
                        return;
                    } else {
                        logger.d(tag, String.format("device terminate notification: %s", describeTerminateReason(notifyData[14])));
                        deviceTerminated = true;
                        Message msg = new Message();
                        msg.what = 0x21;
                        sendMessage(msg);
                        return;
                    }
                }
            }

            // The states cast msg.obj back to Packet when msg.what is 16.
            Message msg = new Message();
            msg.what = 16;
            msg.obj = pk;
            sendMessage(msg);
        }
    }

    /**
     * Every state except FinishState moves to FinishState on message 34; FinishState ignores it,
     * and the flag is read there to pick result 4.
     */
    public void terminate() {
        logger.d(tag, "Terminate manually");
        userTerminated = true;

        Message msg = new Message();
        msg.what = 34;
        sendMessage(msg);
    }

    /**
     * Wakes every thread blocked in wait() on this object, the same monitor that receiveData
     * holds.
     */
    @Override
    protected void halt() {
        logger.d(tag, "halting");
        synchronized (this) {
            notifyAll();
        }
    }

    /**
     * Used only for log text; the skip decision in receiveData compares the raw byte with 0x06,
     * and 0x04 or any other unlisted value gives "UNKNOWN".
     */
    private String describeTerminateReason(byte reason) {
        switch (reason) {
            case 0x00:
                return "Partner Terminate";
            case 0x01:
                return "A2DP";
            case 0x02:
                return "ESCO";
            case 0x03:
                return "RHO";
            case 0x05:
                return "OTHER";
            case 0x06:
                return "STOP";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * ANC off goes to the agent, and a 0x0E06 reply with payload byte 0 equal to 0x0B (byte 7 of
     * the off request) triggers an update-coefficient packet to each side. Each 0x0E14 reply marks
     * that side done and stores its filter index. Once every side is done, ANC on goes to the
     * agent, and a 0x0E06 reply with 0x0A (byte 7 of the on request) ends in FinishState.
     */
    class UpdateCoefState extends BaseState {
        public UpdateCoefState() {
            stateName = "UpdateCoefState";
        }

        @Override
        public void onEnter() {
            super.onEnter();
            flowCallback.onMessage(updatingLabel);
            startTimeout(4000);
            // Set on entry, before any reply, so FinishState reports result 0 for any exit from
            // here unless a higher-priority flag such as timedOut, responseError or userTerminated
            // is also set.
            coefUpdated = true;

            markStep("AncOff");
            logger.d(tag, String.format("UpdateCoefState: (sync both) start ANC off"));
            // The off and on requests are built only for the agent; only the coefficient packets
            // are sent to the partner too.
            session.getTransport().send(buildAncOffPacket(false));
        }

        @Override
        public synchronized boolean processMessage(Message msg) {
            logger.d(tag, "UpdateCoefState message: " + msg.what);

            // A positive _exitMsgID means a transition has already been chosen, so later messages
            // are deferred instead of being acted on by the state that is leaving.
            if (_exitMsgID > 0) {
                deferMessage(msg);
                logger.d(tag, "UpdateCoefState _exitMsgID:" + _exitMsgID);
                return true;
            }

            if (msg.what == 16) {
                Packet pk = (Packet) msg.obj;
                // Replies meant for other steps, such as a late 0x0E16 or a 0x0E13, are deferred
                // rather than consumed here.
                if (pk.getOpCode() != 0x0E06 && pk.getOpCode() != 0x0E14) {
                    deferMessage(msg);
                    logger.d(tag, "Not Response for UpdateCoefState _exitMsgID:" + _exitMsgID);
                    return true;
                }
                // Any non-zero status on an off, update or on reply ends the flow as a response
                // error, result 8.
                if (pk.getStatus() != 0) {
                    responseError = true;
                    _exitMsgID = 6;
                    transitionTo(finishState);
                    return true;
                }

                if (pk.getOpCode() == 0x0E06 && pk.getPayload().length >= 1 && pk.getPayload()[0] == 0x0B) {
                    markStep("AncOffDone");
                    markStep("UpdateCoef");

                    logger.d(tag, String.format("UpdateCoefState: (both) start update coef"));
                    session.getTransport().send(buildUpdateCoefPacket(false));
                    if (hasPartner) {
                        session.getTransport().send(buildUpdateCoefPacket(true));
                    }
                } else if(pk.getOpCode() == 0x0E14 && pk.getPayload().length >= 2) {
                    if (pk.isPartner()) {
                        partnerData.updateCoefDone = true;
                        partnerData.ancFilterIndex = pk.getPayload()[1];
                    } else {
                        agentData.updateCoefDone = true;
                        agentData.ancFilterIndex = pk.getPayload()[1];
                    }

                    logger.d(tag, String.format("UpdateCoefState: (%s) isUpdateCoefDone=%s",
                            pk.isPartner() ? "partner" : "agent",
                            (pk.isPartner() ? partnerData : agentData).updateCoefDone));
                } else if(pk.getOpCode() == 0x0E06 && pk.getPayload().length >= 1 && pk.getPayload()[0] == 0x0A) {
                    markStep("AncOnDone");

                    _exitMsgID = 6;
                    transitionTo(finishState);
                    return true;
                }
                // nonOneway => both RSP is arrived
                // otherwise, only Agent RSP is arrived
                if ((!hasPartner && agentData.updateCoefDone && !agentData.ancOn)
                        || (hasPartner && agentData.updateCoefDone && !partnerData.ancOn && partnerData.updateCoefDone && !partnerData.ancOn)) {
                    markStep("UpdateCoefDone");
                    markStep("AncOn");
                    agentData.ancOn = true;
                    partnerData.ancOn = true;

                    logger.d(tag, String.format("UpdateCoefState: (both sync) start ANC on"));
                    session.getTransport().send(buildAncOnPacket(false));
                }
            } else if (msg.what == 32 || msg.what == 34 || msg.what == 33) {
                _exitMsgID = 6;
                transitionTo(finishState);
            }

            logger.d(tag, "UpdateCoefState msg HANDLED");
            return true;
        }
    }

    /**
     * Same request and reply sequence as UpdateCoefState, but it sends the fixed
     * buildRestoreCoefPacket request and records restoreCoefDone. Entered when calculation fails
     * or when the Pz, Sz or calculated statuses call for it; restoreRequested set on entry yields
     * results 1 to 3 unless an error flag outranks it.
     */
    class RestoreCoefState extends BaseState {
        public RestoreCoefState() {
            stateName = "RestoreCoefState";
        }

        @Override
        public void onEnter() {
            super.onEnter();
            flowCallback.onMessage(restoringLabel);
            startTimeout(4000);
            restoreRequested = true;

            markStep("AncOff");
            logger.d(tag, String.format("RestoreCoefState: (sync both) start ANC off"));
            session.getTransport().send(buildAncOffPacket(false));
        }

        @Override
        public synchronized boolean processMessage(Message msg) {
            logger.d(tag, "RestoreCoefState message: " + msg.what);

            if (_exitMsgID > 0) {
                deferMessage(msg);
                logger.d(tag, "RestoreCoefState _exitMsgID:" + _exitMsgID);
                return true;
            }

            if (msg.what == 16) {
                Packet pk = (Packet) msg.obj;
                if (pk.getOpCode() != 0x0E06 && pk.getOpCode() != 0x0E14) {
                    deferMessage(msg);
                    logger.d(tag, "Not Response for RestoreCoefState _exitMsgID:" + _exitMsgID);
                    return true;
                }
                if (pk.getStatus() != 0) {
                    responseError = true;
                    _exitMsgID = 6;
                    transitionTo(finishState);
                    return true;
                }

                // Payload byte 0 echoes byte 7 of the request: 0x0B for the off reply, 0x0A for
                // the on reply handled below.
                if (pk.getOpCode() == 0x0E06 && pk.getPayload().length >= 1 && pk.getPayload()[0] == 0x0B) {
                    markStep("AncOffDone");
                    markStep("RestoreCoef");

                    logger.d(tag, String.format("RestoreCoefState: (both) start restore coef"));
                    session.getTransport().send(buildRestoreCoefPacket(false));
                    if (hasPartner) {
                        session.getTransport().send(buildRestoreCoefPacket(true));
                    }
                } else if(pk.getOpCode() == 0x0E14 && pk.getPayload().length >= 2) {
                    if (pk.isPartner()) {
                        partnerData.restoreCoefDone = true;
                        partnerData.ancFilterIndex = pk.getPayload()[1];
                    } else {
                        agentData.restoreCoefDone = true;
                        agentData.ancFilterIndex = pk.getPayload()[1];
                    }

                    logger.d(tag, String.format("RestoreCoefState: (%s) isRestoreCoefDone=%s, ancFilterIndex=%d",
                            pk.isPartner() ? "partner" : "agent",
                            (pk.isPartner() ? partnerData : agentData).restoreCoefDone,
                            (pk.isPartner() ? partnerData : agentData).ancFilterIndex));
                } else if(pk.getOpCode() == 0x0E06 && pk.getPayload().length >= 1 && pk.getPayload()[0] == 0x0A) {
                    markStep("AncOnDone");

                    _exitMsgID = 6;
                    transitionTo(finishState);
                    return true;
                }
                // nonOneway => both RSP is arrived
                // otherwise, only Agent RSP is arrived
                if ((!hasPartner && agentData.restoreCoefDone && !agentData.ancOn)
                        || (hasPartner && agentData.restoreCoefDone && !partnerData.ancOn && partnerData.restoreCoefDone && !partnerData.ancOn)) {
                    markStep("RestoreCoefDone");
                    markStep("AncOn");
                    agentData.ancOn = true;
                    partnerData.ancOn = true;

                    logger.d(tag, String.format("RestoreCoefState: (both sync) start ANC on"));
                    session.getTransport().send(buildAncOnPacket(false));
                }
            } else if (msg.what == 32 || msg.what == 34 || msg.what == 33) {
                _exitMsgID = 6;
                transitionTo(finishState);
            }

            logger.d(tag, "RestoreCoefState msg HANDLED");
            return true;
        }
    }

    /**
     * Computes new coefficients from the Pz and Sz data gathered earlier and picks between
     * updating and restoring. Nothing happens until message 4 arrives, which GetSzDataState posts
     * when it moves here; the 20 s timeout covers the whole calculation.
     */
    class CalculateState extends BaseState {
        public CalculateState() {
            stateName = "CalculateState";
        }

        @Override
        public void onEnter() {
            super.onEnter();
            // Read again on every entry, so it reflects AncCalculator's state at the moment
            // calculation begins.
            restoreOnStatus = AncCalculator.getRestoreOnStatus();
            logger.d(tag, String.format("CalculateState: mRestoreOnStatus=%d", restoreOnStatus));
            flowCallback.onMessage(calculatingLabel);
            startTimeout(20000);
        }

        @Override
        public synchronized boolean processMessage(Message msg) {
            logger.d(tag, "CalculateState message: " + msg.what);

            if (_exitMsgID > 0) {
                deferMessage(msg);
                logger.d(tag, "CalculateState _exitMsgID:" + _exitMsgID);
                return true;
            }

            // The agent is computed first and the partner only if the agent returned non-null, so
            // an agent failure skips the partner call.
            if (msg.what == 4) {
                markStep("CalculateAgent");
                Object[] agent = AncCalculator.calculate(Role.AGENT, agentData.pzStatus, agentData.pzFirStatus,
                        agentData.calibrateGain, agentData.uuThrd);
                Object[] partner = null;
                markStep("CalculateAgentDone");

                if (hasPartner && agent != null) {
                    markStep("CalculatePartner");
                    partner = AncCalculator.calculate(Role.PARTNER, partnerData.pzStatus, partnerData.pzFirStatus,
                            partnerData.calibrateGain, partnerData.uuThrd);
                    markStep("CalculatePartnerDone");
                }
                // A failed calculation sets neither chooseDefaultFilter nor mismatchedEarTips, so
                // FinishState reports plain restore, result 1, unless another flag outranks it.
                if (agent == null || (hasPartner && partner == null)) {
                    logger.d(tag, String.format("CalculateState: Calculate fail"));
                    _exitMsgID = 5;
                    transitionTo(restoreCoefState);
                    return true;
                }

                // Result array layout: [0] mobileStatus, [1] uuThrd, [2] coefficients, [3] ffGain,
                // [4] ffGainStatus. The uuThrd written here replaces the value parsed from the Pz
                // data and is what buildUpdateCoefPacket sends.
                agentData.mobileStatus = (int) agent[0];
                agentData.uuThrd = (int) agent[1];
                agentData.resultCoef = (byte[]) agent[2];
                agentData.ffGain = (double) agent[3];
                agentData.ffGainStatus = (int) agent[4];
                logger.d(tag, String.format("CalculateState: (%s) mobileStatus=%d, uuThrd=%d, resultCoef=%s, ffGain=%f, ffGainStatus=%d",
                        "agent", agentData.mobileStatus, agentData.uuThrd, HexUtils.bytesToHexLower(agentData.resultCoef),
                        agentData.ffGain, agentData.ffGainStatus));
                if (hasPartner) {
                    partnerData.mobileStatus = (int) partner[0];
                    partnerData.uuThrd = (int) partner[1];
                    partnerData.resultCoef = (byte[]) partner[2];
                    partnerData.ffGain = (double) partner[3];
                    partnerData.ffGainStatus = (int) partner[4];
                    logger.d(tag, String.format("CalculateState: (%s) mobileStatus=%d, uuThrd=%d, resultCoef=%s, ffGain=%f, ffGainStatus=%d",
                            "partner", partnerData.mobileStatus, partnerData.uuThrd, HexUtils.bytesToHexLower(partnerData.resultCoef),
                            partnerData.ffGain, partnerData.ffGainStatus));
                }

                // Checked in this order: with restoreOnStatus 1 and an agent mobileStatus of 2,
                // the flow restores with the default-filter result even if ffGainStatus is also 2.
                // Without a partner, partnerData keeps -1 in both fields, so only agent values can
                // match.
                if (restoreOnStatus == 1 && (agentData.mobileStatus == 2 || partnerData.mobileStatus == 2)) {
                    chooseDefaultFilter = true;
                    _exitMsgID = 5;
                    transitionTo(restoreCoefState);
                } else if (agentData.ffGainStatus == 2 || partnerData.ffGainStatus == 2) {
                    mismatchedEarTips = true;
                    _exitMsgID = 5;
                    transitionTo(restoreCoefState);
                } else {
                    _exitMsgID = 4;
                    transitionTo(updateCoefState);
                }
            } else if (msg.what == 32 || msg.what == 34 || msg.what == 33) {
                _exitMsgID = 6;
                transitionTo(finishState);
            }

            logger.d(tag, "CalculateState msg HANDLED");
            return true;
        }
    }

    /**
     * Pulls the Sz data recorded in the previous state, agent first and then partner, one numbered
     * packet at a time starting at 1. A data reply has type 0x5D, payload bytes 3 and 4 equal to
     * (1,1), the packet index in byte 5 and data from byte 8 on. When all sides are pulled and
     * parsed, the statuses choose restore or calculate.
     */
    class GetSzDataState extends BaseState {
        public GetSzDataState() {
            stateName = "GetSzDataState";
        }

        @Override
        public void onEnter() {
            super.onEnter();
            flowCallback.onMessage(receivingLabel);
            startTimeout(5000);

            markStep("PullAgentSz");
            // Data pull starts at packet index 1
            agentData.szPollPacketIndex = 1;
            partnerData.szPollByteIndex = 0;
            logger.d(tag, String.format("GetSzDataState: (agent) start request Sz data, szPollPacketIndex=%d", agentData.szPollPacketIndex));
            session.getTransport().send(buildPollRequest(false, szFetchCmd, subType, agentData.szPollPacketIndex));
        }

        @Override
        public synchronized boolean processMessage(Message msg) {
            logger.d(tag, "GetSzDataState message: " + msg.what);

            if (_exitMsgID > 0) {
                deferMessage(msg);
                logger.d(tag, "GetSzDataState _exitMsgID:" + _exitMsgID);
                return true;
            }

            if (msg.what == 16) {
                Packet pk = (Packet) msg.obj;
                if (pk.getOpCode() != 0x0E16) {
                    deferMessage(msg);
                    logger.d(tag, "Not Response for GetSzDataState _exitMsgID:" + _exitMsgID);
                    return true;
                } else if (pk.getStatus() != 0) {
                    responseError = true;
                    _exitMsgID = 6;
                    transitionTo(finishState);
                    return true;
                }

                if (pk.getType() == (byte) 0x5D && pk.getStatus() == 0 &&
                        pk.getPayload().length >= 9 && pk.getPayload()[3] == szFetchCmd &&
                        pk.getPayload()[4] == subType) {
                    try {
                        // A reply is taken only when its index equals the one requested; any other
                        // index is ignored and no new request is sent. Example with szPacketCount
                        // 3: request 1, accept 1, request 2, accept 2, request 3, accept 3, and
                        // the index becomes 4.
                        if (!pk.isPartner() && pk.getPayload()[5] == agentData.szPollPacketIndex) {
                            logger.d(tag, String.format("GetSzDataState: (agent) szPollPacketIndex=%d, payload_length=%d", agentData.szPollPacketIndex, pk.getPayload().length - 8));
                            // szData was sized from the Sz record-done reply; a copy past its end
                            // throws, and the handler below ends the flow as wrong data.
                            System.arraycopy(pk.getPayload(), 8, agentData.szData, agentData.szPollByteIndex, pk.getPayload().length - 8);
                            agentData.szPollPacketIndex++;
                            agentData.szPollByteIndex += pk.getPayload().length - 8;
                            logger.d(tag, String.format("GetSzDataState: (agent) szPollByteIndex=%d", agentData.szPollByteIndex));

                            // Done once the index passes the count; the parse runs inside this
                            // try, so a malformed record also lands in the wrong-data handler.
                            if (agentData.szPollPacketIndex > agentData.szPacketCount) {
                                markStep("PullAgentSzDone");

                                agentData.szPollDone = true;
                                logger.d(tag, String.format("GetSzDataState: (agent) isPollSzDone=%s", agentData.szPollDone));
                                parseSzData(false);
                            } else {
                                logger.d(tag, String.format("GetSzDataState: (agent) start request Sz data, szPollPacketIndex=%d", agentData.szPollPacketIndex));
                                session.getTransport().send(buildPollRequest(false, szFetchCmd, subType, agentData.szPollPacketIndex));
                            }

                            // The partner pull starts from packet 1 with a fresh byte offset only
                            // after the agent's last packet has been stored.
                            if (hasPartner && agentData.szPollDone) {
                                markStep("PullPartnerSz");

                                partnerData.szPollPacketIndex = 1;
                                partnerData.szPollByteIndex = 0;
                                logger.d(tag, String.format("GetSzDataState: (partner) start request Sz data, szPollPacketIndex=%d", partnerData.szPollPacketIndex));
                                session.getTransport().send(buildPollRequest(true, szFetchCmd, subType, partnerData.szPollPacketIndex));
                            }

                            // Check the transferring of the other role
                        } else if (pk.isPartner() && pk.getPayload()[5] == partnerData.szPollPacketIndex) {
                            logger.d(tag, String.format("GetSzDataState: (partner) szPollPacketIndex=%d, payload_length=%d", partnerData.szPollPacketIndex, pk.getPayload().length - 8));
                            System.arraycopy(pk.getPayload(), 8, partnerData.szData, partnerData.szPollByteIndex, pk.getPayload().length - 8);
                            partnerData.szPollPacketIndex++;
                            partnerData.szPollByteIndex += pk.getPayload().length - 8;
                            logger.d(tag, String.format("GetSzDataState: (partner) szPollByteIndex=%d", partnerData.szPollByteIndex));

                            if (partnerData.szPollPacketIndex > partnerData.szPacketCount) {
                                markStep("PullPartnerSzDone");

                                partnerData.szPollDone = true;
                                logger.d(tag, String.format("GetSzDataState: (partner) isPollSzDone=%s", partnerData.szPollDone));
                                parseSzData(true);
                            } else {
                                logger.d(tag, String.format("GetSzDataState: (partner) start request Sz data, szPollPacketIndex=%d", partnerData.szPollPacketIndex));
                                session.getTransport().send(buildPollRequest(true, szFetchCmd, subType, partnerData.szPollPacketIndex));
                            }
                        }
                    } catch (Exception e) {
                        logger.d(tag, String.format("GetSzDataState: ERROR_WRONG_DATA"));
                        wrongData = true;
                        _exitMsgID = 6;
                        transitionTo(finishState);
                    }
                }

                // Sz generation must also succeed on every side; if genSzFile fails the flags stay
                // false and the state can only leave through timeout or termination.
                if ((!hasPartner && agentData.szPollDone && agentData.szGenDone) ||
                        (hasPartner && agentData.szPollDone && agentData.szGenDone && partnerData.szPollDone && partnerData.szGenDone)) {
                    // A pzFirStatus of 0x02 or 0x04, or an szStatus of 0x02, on either side means
                    // plain restore; a pzStatus of 0x02 means restore with the default-filter
                    // result. Without a partner its -1 defaults never match.
                    if (agentData.pzFirStatus == 0x02 || agentData.pzFirStatus == 0x04 || agentData.szStatus == 0x02 ||
                            partnerData.pzFirStatus == 0x02 || partnerData.pzFirStatus == 0x04 || partnerData.szStatus == 0x02) {
                        _exitMsgID = 5;
                        transitionTo(restoreCoefState);

                        // RestoreCoefState does not act on message 5; it starts its work in
                        // onEnter.
                        Message msg2 = new Message();
                        msg2.what = 5;
                        sendMessage(msg2);
                    } else if (agentData.pzStatus == 0x02 || partnerData.pzStatus == 0x02) {
                        chooseDefaultFilter = true;
                        _exitMsgID = 5;
                        transitionTo(restoreCoefState);

                        Message msg2 = new Message();
                        msg2.what = 5;
                        sendMessage(msg2);
                    } else {
                        _exitMsgID = 4;
                        transitionTo(calculateState);
                        // Message 4 is what makes CalculateState run its calculation.
                        Message msg2 = new Message();
                        msg2.what = 4;
                        sendMessage(msg2);
                    }
                }
            } else if (msg.what == 32 || msg.what == 34 || msg.what == 33) {
                _exitMsgID = 6;
                transitionTo(finishState);
            }

            logger.d(tag, "GetSzDataState msg HANDLED");
            return true;
        }
    }

    /**
     * Starts Sz recording on each side and, once every side acknowledges the start, pulls the Pz
     * data recorded by RecordPzState using the same index scheme as the Sz pull. It moves to
     * GetSzDataState only when Sz recording has finished and every side's Pz data has been pulled
     * and turned into FIR and Pz results, all within one 10 s timeout.
     */
    class RecordSzGetPzDataState extends BaseState {
        public RecordSzGetPzDataState() {
            stateName = "RecordSzGetPzDataState";
        }

        @Override
        public void onEnter() {
            super.onEnter();
            startTimeout(10000);

            markStep("RecordSz");
            logger.d(tag, String.format("RecordSzGetPzDataState: (both) start record Sz"));
            session.getTransport().send(buildPollRequest(false, recordCmd, subType, 0x0000));
            if (hasPartner) {
                session.getTransport().send(buildPollRequest(true, recordCmd, subType, 0x0000));
            }
        }

        @Override
        public synchronized boolean processMessage(Message msg) {
            logger.d(tag, "RecordSzGetPzDataState message: " + msg.what);

            if (_exitMsgID > 0) {
                deferMessage(msg);
                logger.d(tag, "RecordSzGetPzDataState _exitMsgID:" + _exitMsgID);
                return true;
            }

            if (msg.what == 16) {
                Packet pk = (Packet) msg.obj;
                if (pk.getOpCode() != 0x0E16) {
                    deferMessage(msg);
                    logger.d(tag, "Not Response for RecordSzGetPzDataState _exitMsgID:" + _exitMsgID);
                    return true;
                } else if (pk.getStatus() != 0) {
                    responseError = true;
                    _exitMsgID = 6;
                    transitionTo(finishState);
                    return true;
                }

                // A 0x5B reply with (0,1) in payload bytes 3 and 4 acknowledges that Sz recording
                // started on that side.
                if (pk.getType() == (byte) 0x5B && pk.getStatus() == 0 && pk.getPayload().length >= 5 &&
                        pk.getPayload()[3] == recordCmd && pk.getPayload()[4] == subType) {
                    if (pk.isPartner()) {
                        partnerData.szRecordStarted = true;
                    } else {
                        agentData.szRecordStarted = true;
                    }

                    logger.d(tag, String.format("RecordSzGetPzDataState: (%s) isStartRecordSz=%s",
                            pk.isPartner() ? "partner" : "agent", pk.isPartner() ? partnerData.szRecordStarted : agentData.szRecordStarted));
                } else if (pk.getType() == (byte) 0x5D && pk.getStatus() == 0 && pk.getPayload().length >= 11 &&
                        pk.getPayload()[3] == recordCmd && pk.getPayload()[4] == subType) {
                    if (pk.isPartner()) {
                        markStep("RecordPartnerSzDone");

                        partnerData.szRecordDone = true;
                        partnerData.szPacketCount = (int) pk.getPayload()[8];
                        partnerData.szDataSize = HexUtils.bytePairToShort(pk.getPayload()[10], pk.getPayload()[9]) & 0xFFFF;
                        partnerData.szData = new byte[partnerData.szDataSize];
                    } else {
                        markStep("RecordAgentSzDone");

                        agentData.szRecordDone = true;
                        agentData.szPacketCount = (int) pk.getPayload()[8];
                        agentData.szDataSize = HexUtils.bytePairToShort(pk.getPayload()[10], pk.getPayload()[9]) & 0xFFFF;
                        agentData.szData = new byte[agentData.szDataSize];
                    }

                    logger.d(tag, String.format("RecordSzGetPzDataState: (%s) szDataPacketCnt=%d, szDataSize=%d",
                            pk.isPartner() ? "partner" : "agent", pk.isPartner() ? partnerData.szPacketCount : agentData.szPacketCount, pk.isPartner() ? partnerData.szDataSize : agentData.szDataSize));
                } else if (pk.getType() == (byte) 0x5D && pk.getStatus() == 0 && pk.getPayload().length >= 9 &&
                        pk.getPayload()[3] == szFetchCmd && pk.getPayload()[4] == pzFetchCmd) {
                    try {
                        // Same acceptance rule as the Sz pull: only the expected index is stored
                        // and any other index is ignored.
                        if (!pk.isPartner() && pk.getPayload()[5] == agentData.pzPollPacketIndex) {
                            logger.d(tag, String.format("RecordSzGetPzDataState: (agent) pzPollPacketIndex=%d, payload_length=%d", agentData.pzPollPacketIndex, pk.getPayload().length - 8));
                            System.arraycopy(pk.getPayload(), 8, agentData.pzData, agentData.pzPollByteIndex, pk.getPayload().length - 8);
                            agentData.pzPollPacketIndex++;
                            agentData.pzPollByteIndex += pk.getPayload().length - 8;
                            logger.d(tag, String.format("RecordSzGetPzDataState: (agent) pzPollByteIndex=%d", agentData.pzPollByteIndex));

                            // parsePzData runs inside this try, so a malformed record ends the
                            // flow as wrong data.
                            if (agentData.pzPollPacketIndex > agentData.pzPacketCount) {
                                agentData.pzPollDone = true;
                                parsePzData(false);
                            } else {
                                logger.d(tag, String.format("RecordSzGetPzDataState: (agent) start request Pz data, pzPollPacketIndex=%d", agentData.pzPollPacketIndex));
                                session.getTransport().send(buildPollRequest(false, szFetchCmd, pzFetchCmd, agentData.pzPollPacketIndex));
                            }

                            // The partner pull starts from packet 1 only after the agent's last Pz
                            // packet; its byte offset is reset here.
                            if (hasPartner && agentData.pzPollDone) {
                                markStep("PullAgentPzDataDone");
                                markStep("PullPartnerPzData");

                                partnerData.pzPollPacketIndex = 1;
                                partnerData.pzPollByteIndex = 0;
                                logger.d(tag, String.format("RecordSzGetPzDataState: (partner) start request Pz data, pzPollPacketIndex=%d", partnerData.pzPollPacketIndex));
                                session.getTransport().send(buildPollRequest(true, szFetchCmd, pzFetchCmd, partnerData.pzPollPacketIndex));
                            }

                            // Check the transferring of the other role
                        } else if (pk.isPartner() && pk.getPayload()[5] == partnerData.pzPollPacketIndex) {
                            logger.d(tag, String.format("RecordSzGetPzDataState: (partner) pzPollPacketIndex=%d, payload_length=%d", partnerData.pzPollPacketIndex, pk.getPayload().length - 8));
                            System.arraycopy(pk.getPayload(), 8, partnerData.pzData, partnerData.pzPollByteIndex, pk.getPayload().length - 8);
                            partnerData.pzPollPacketIndex++;
                            partnerData.pzPollByteIndex += pk.getPayload().length - 8;
                            logger.d(tag, String.format("RecordSzGetPzDataState: (partner) pzPollByteIndex=%d", partnerData.pzPollByteIndex));

                            if (partnerData.pzPollPacketIndex > partnerData.pzPacketCount) {
                                markStep("PullPartnerPzDataDone");

                                partnerData.pzPollDone = true;
                                parsePzData(true);
                            } else {
                                logger.d(tag, String.format("RecordSzGetPzDataState: (partner) start request partner Pz data, pzPollPacketIndex=%d", partnerData.pzPollPacketIndex));
                                session.getTransport().send(buildPollRequest(true, szFetchCmd, pzFetchCmd, partnerData.pzPollPacketIndex));
                            }
                        }
                    } catch (Exception e) {
                        logger.d(tag, String.format("RecordSzGetPzDataState: ERROR_WRONG_DATA"));
                        wrongData = true;
                        _exitMsgID = 6;
                        transitionTo(finishState);
                    }
                }

                // Start pulling agent Pz data once Sz recording has started
                if ((!hasPartner && agentData.szRecordStarted) || (hasPartner && agentData.szRecordStarted && partnerData.szRecordStarted)) {
                    // An index of 0 means the agent pull has not started; setting it to 1 makes
                    // this block run once, and only after every side has acknowledged the Sz
                    // recording start.
                    if (agentData.pzPollPacketIndex == 0) {
                        markStep("RecordSzStartNotify");
                        markStep("PullAgentPzData");

                        // Data pull starts at packet index 1
                        agentData.pzPollPacketIndex = 1;
                        partnerData.pzPollByteIndex = 0;
                        logger.d(tag, String.format("RecordSzGetPzDataState: (agent) start request partner Pz data, pzPollPacketIndex=%d", agentData.pzPollPacketIndex));
                        session.getTransport().send(buildPollRequest(false, szFetchCmd, pzFetchCmd, agentData.pzPollPacketIndex));
                    }
                }

                // pzGenDone needs a pzStatus other than -1, so a failed FIR generation or unknown
                // status keeps the state waiting until timeout or termination.
                if ((!hasPartner && agentData.szRecordDone && agentData.pzPollDone && agentData.pzFirGenDone && agentData.pzGenDone) ||
                        (hasPartner && agentData.szRecordDone && agentData.pzPollDone && agentData.pzFirGenDone && agentData.pzGenDone &&
                                partnerData.szRecordDone && partnerData.pzPollDone && partnerData.pzFirGenDone && partnerData.pzGenDone)) {
                    _exitMsgID = 3;
                    transitionTo(getSzDataState);
                }
            } else if (msg.what == 32 || msg.what == 34 || msg.what == 33) {
                _exitMsgID = 6;
                transitionTo(finishState);
            }

            logger.d(tag, "RecordSzGetPzDataState msg HANDLED");
            return true;
        }
    }

    /**
     * Asks each side to record Pz with the (0,0) request, then waits for a 0x5B start reply and a
     * 0x5D done reply per side. The done reply supplies the packet count and byte size that the
     * later Pz pull relies on. A non-zero status here is reported as silence, result 7, not as a
     * response error.
     */
    class RecordPzState extends BaseState {
        public RecordPzState() {
            stateName = "RecordPzState";
        }

        @Override
        public void onEnter() {
            super.onEnter();
            flowCallback.onMessage(recordingLabel);
            startTimeout(5000);

            markStep("RecordPz");
            logger.d(tag, String.format("RecordPzState: (both) start record Pz"));
            session.getTransport().send(buildPollRequest(false, recordCmd, pzFetchCmd, 0x0000));
            if (hasPartner) {
                session.getTransport().send(buildPollRequest(true, recordCmd, pzFetchCmd, 0x0000));
            }
        }

        @Override
        public synchronized boolean processMessage(Message msg) {
            logger.d(tag, "RecordPzState message: " + msg.what);

            if (_exitMsgID > 0) {
                deferMessage(msg);
                logger.d(tag, "RecordPzState _exitMsgID:" + _exitMsgID);
                return true;
            }

            if (msg.what == 16) {
                Packet pk = (Packet) msg.obj;
                if (pk.getOpCode() != 0x0E16) {
                    deferMessage(msg);
                    logger.d(tag, "Not Response for RecordPzState _exitMsgID:" + _exitMsgID);
                    return true;
                } else if (pk.getStatus() != 0) {
                    silenceDetected = true;
                    _exitMsgID = 6;
                    transitionTo(finishState);
                    return true;
                }

                // Unlike the Sz start reply, which needs 5 payload bytes, the Pz start reply must
                // carry at least 11.
                if (pk.getType() == (byte) 0x5B && pk.getStatus() == 0 && pk.getPayload().length >= 11 &&
                        pk.getPayload()[3] == recordCmd && pk.getPayload()[4] == pzFetchCmd) {
                    if (pk.isPartner()) {
                        partnerData.pzRecordStarted = true;
                    } else {
                        agentData.pzRecordStarted = true;
                    }

                    logger.d(tag, String.format("RecordPzState: (%s) isStartRecordPz=%s",
                            pk.isPartner() ? "partner" : "agent", pk.isPartner() ? partnerData.pzRecordStarted : agentData.pzRecordStarted));
                } else if (pk.getType() == (byte) 0x5D && pk.getStatus() == 0 && pk.getPayload().length >= 11 &&
                        pk.getPayload()[3] == recordCmd && pk.getPayload()[4] == pzFetchCmd) {
                    // Packet count from byte 8 and size from bytes 9 and 10, low byte first.
                    // Example: 0x03, 0x10, 0x0E give 3 packets and 0x0E10 = 3600 bytes, which
                    // matches the FIR buffer in parsePzData.
                    if (pk.isPartner()) {
                        partnerData.pzRecordDone = true;
                        partnerData.pzPacketCount = (int) pk.getPayload()[8];
                        partnerData.pzDataSize = HexUtils.bytePairToShort(pk.getPayload()[10], pk.getPayload()[9]) & 0xFFFF;
                        partnerData.pzData = new byte[partnerData.pzDataSize];
                    } else {
                        agentData.pzRecordDone = true;
                        agentData.pzPacketCount = (int) pk.getPayload()[8];
                        agentData.pzDataSize = HexUtils.bytePairToShort(pk.getPayload()[10], pk.getPayload()[9]) & 0xFFFF;
                        agentData.pzData = new byte[agentData.pzDataSize];
                    }

                    logger.d(tag, String.format("RecordPzState: (%s) isRecordPzDone=%s, pzDataPacketCnt=%d, pzDataSize=%d",
                            pk.isPartner() ? "partner" : "agent", pk.isPartner() ? partnerData.pzRecordDone : agentData.pzRecordDone,
                            pk.isPartner() ? partnerData.pzPacketCount : agentData.pzPacketCount, pk.isPartner() ? partnerData.pzDataSize : agentData.pzDataSize));
                }

                // Check the action of the other role
                if ((!hasPartner && agentData.pzRecordDone) || (hasPartner && agentData.pzRecordDone &&
                        partnerData.pzRecordDone)) {
                    // The RecordPz step is closed after the transition has been requested, so its
                    // time covers recording on every side.
                    _exitMsgID = 2;
                    transitionTo(recordSzPzState);

                    markStep("RecordPzDone");
                }
            } else if (msg.what == 32 || msg.what == 34 || msg.what == 33) {
                _exitMsgID = 6;
                transitionTo(finishState);
            }

            logger.d(tag, "RecordPzState msg HANDLED");
            return true;
        }
    }

    /**
     * Sends nothing on entry and advances only on 0x0E13 replies of type 0x5D whose payload byte
     * 12 is 0x0F: byte 13 of 0x00 marks clear-flow done and 0x01 marks scenario checked. When
     * every side has cleared and none has been checked, it sends a user-trigger packet with status
     * 1 to each side; when every side reports checked, it moves to RecordPzState. A non-zero
     * status ends the flow with result 6.
     */
    class CheckScenarioState extends BaseState {
        public CheckScenarioState() {
            stateName = "CheckScenarioState";
        }

        @Override
        public void onEnter() {
            super.onEnter();
            startTimeout(4000);
        }

        @Override
        public synchronized boolean processMessage(Message msg) {
            logger.d(tag, "CheckScenarioState message: " + msg.what);

            if (_exitMsgID > 0) {
                deferMessage(msg);
                logger.d(tag, "CheckScenarioState _exitMsgID:" + _exitMsgID);
                return true;
            }

            if (msg.what == 16) {
                Packet pk = (Packet) msg.obj;
                if (pk.getOpCode() != 0x0E13) {
                    deferMessage(msg);
                    logger.d(tag, "Not Response for CheckScenarioState _exitMsgID:" + _exitMsgID);
                    return true;
                }
                if (pk.getStatus() != 0) {
                    checkScenarioFailed = true;
                    _exitMsgID = 6;
                    transitionTo(finishState);
                    return true;
                }
                // 0x0E13 packets of type 0x5B are consumed with no effect.
                if (pk.getType() != (byte) 0x5D) {
                    return true;
                }

                // nonOneway => both RSP is arrived
                // otherwise, only Agent RSP is arrived
                if (pk.getType() == (byte) 0x5D && pk.getPayload().length >= 14 && pk.getPayload()[12] == (byte) 0x0F && pk.getPayload()[13] == (byte) 0x00) {
                    if (pk.isPartner()) {
                        partnerData.clearFlowDone = true;
                    } else {
                        agentData.clearFlowDone = true;
                    }

                    logger.d(tag, String.format("CheckScenarioState: (%s) isClearFlowDone=%s",
                            pk.isPartner() ? "partner" : "agent", pk.isPartner() ? partnerData.clearFlowDone : agentData.clearFlowDone));
                } else if (pk.getType() == (byte) 0x5D && pk.getPayload().length >= 14 && pk.getPayload()[12] == (byte) 0x0F && pk.getPayload()[13] == (byte) 0x01) {
                    if (pk.isPartner()) {
                        partnerData.scenarioChecked = true;
                    } else {
                        agentData.scenarioChecked = true;
                    }

                    logger.d(tag, String.format("CheckScenarioState: (%s) isCheckScenario=%s",
                            pk.isPartner() ? "partner" : "agent", pk.isPartner() ? partnerData.scenarioChecked : agentData.scenarioChecked));
                }

                // Example with a partner: the agent's clear reply alone matches neither branch,
                // and the partner's clear reply then sends the check request to both sides.
                if ((!hasPartner && !agentData.scenarioChecked && agentData.clearFlowDone) ||
                        (hasPartner && !agentData.scenarioChecked && agentData.clearFlowDone &&
                                !partnerData.scenarioChecked && partnerData.clearFlowDone)) {
                    logger.d(tag, String.format("CheckScenarioState: (both) start check scenario"));
                    session.getTransport().send(buildUserTriggerPacket(false, (byte) 0x01));
                    if (hasPartner) {
                        session.getTransport().send(buildUserTriggerPacket(true, (byte) 0x01));
                    }
                } else if ((!hasPartner && agentData.scenarioChecked && agentData.clearFlowDone) ||
                        (hasPartner && agentData.scenarioChecked && agentData.clearFlowDone &&
                                partnerData.scenarioChecked && partnerData.clearFlowDone)) {
                    _exitMsgID = 1;
                    transitionTo(recordPzState);

                    markStep("CheckScenarioDone");
                }
            } else if (msg.what == 32 || msg.what == 34 || msg.what == 33) {
                _exitMsgID = 6;
                transitionTo(finishState);
            }

            logger.d(tag, "CheckScenarioState msg HANDLED");
            return true;
        }
    }

    // Message ids: 16 device packet, 32 timeout, 33 device terminated, 34 user terminated
    class BaseState extends State {
        /**
         * Name used only in the enter and exit log lines.
         */
        protected volatile String stateName = "BaseState";
        protected volatile int _countTime = 0;
        /**
         * -1 while no transition is chosen. Before calling transitionTo, a state sets 1 (to
         * RecordPz), 2 (to RecordSzPz), 3 (to GetSz), 4 (to Calculate or Update), 5 (to Restore)
         * or 6 (to Finish); this both makes processMessage defer later messages and gives the id
         * onExit posts.
         */
        protected volatile int _exitMsgID = -1;

        @Override
        public void onEnter() {
            logger.d(tag, "enter " + stateName);
            // When reEnter state
            _exitMsgID = -1;
            // Without this reset, a leftover positive id from an earlier visit would make
            // processMessage defer every message.
            _countTime = 0;
        }

        @Override
        public void onExit() {
            logger.d(tag, "exit " + stateName);
            // The exit id is posted as a bare message; of these ids only CalculateState acts on
            // one (4), and every other state lets them fall through its checks.
            if (_exitMsgID >= 0) {
                logger.d(tag, "sendMessage " + _exitMsgID);
                sendMessage(obtainMessage(_exitMsgID));
            }
        }
    }

    /**
     * Runs on the Timer's own thread and reaches the current state only by posting message 32.
     */
    class TimeoutTask extends TimerTask {
        @Override
        public void run() {
            logger.d(tag, String.format("%s: ERROR_TIMEOUT", getCurrentState().getName()));
            try {
                // Only the current task cancels the timer, so a task that has already been
                // replaced leaves the newer timer alone.
                if (timeoutTask == this) {
                    cancelTimeout();
                }
                // The flag is set even when FinishState is current, but there message 32 sets
                // result 10 directly.
                timedOut = true;
                Message msg = new Message();
                msg.what = 32;
                sendMessage(msg);
            } catch (Exception e) {
                logger.e(e);
            }
        }
    }

    /**
     * Sends a user-trigger packet with status 0 to each side and waits for clear replies (0x0F,
     * 0x00 in payload bytes 12 and 13) before choosing the result. If the device terminated the
     * flow, it reports result 5 at once and sends nothing; if no confirmation arrives within 4 s,
     * the timeout reports result 10.
     */
    class FinishState extends BaseState {
        public FinishState() {
            stateName = "FinishState";
        }

        @Override
        public void onEnter() {
            super.onEnter();
            // Once the result has been reported, entering again does nothing.
            if (flowFinished) {
                logger.d(tag, String.format("FinishState mIsFlowFinished=%s") + flowFinished);
                return;
            }
            if (deviceTerminated) {
                flowFinished = true;
                finishResult = 5;
                finishFlow();

                logger.d(tag, String.format("ANC USER TRIGGER FLOW TERMINATED BY DEVICE!!!!"));

                return;
            }

            startTimeout(4000);

            markStep("EndFlow");
            logger.d(tag, String.format("FinishState: (both) start finish UT flow"));
            session.getTransport().send(buildUserTriggerPacket(false, (byte) 0x00));
            if (hasPartner) {
                session.getTransport().send(buildUserTriggerPacket(true, (byte) 0x00));
            }
        }

        @Override
        public synchronized boolean processMessage(Message msg) {
            logger.d(tag, "FinishState message: " + msg.what);

            if (flowFinished) {
                logger.d(tag, String.format("FinishState mIsFlowFinished=%s", flowFinished));
                return true;
            }
            if (_exitMsgID > 0) {
                deferMessage(msg);
                logger.d(tag, "FinishState _exitMsgID:" + _exitMsgID);
                return true;
            }

            if (msg.what == 16) {
                Packet pk = (Packet) msg.obj;
                // Anything other than a status-0, type-0x5D 0x0E13 reply is deferred.
                if (pk.getType() != (byte) 0x5D || pk.getOpCode() != 0x0E13 || pk.getStatus() != 0) {
                    deferMessage(msg);
                    logger.d(tag, "Not Response for FinishState _exitMsgID:" + _exitMsgID);
                    return true;
                }

                if (pk.getType() == (byte) 0x5D && pk.getPayload().length >= 14 && pk.getPayload()[12] == (byte) 0x0F && pk.getPayload()[13] == (byte) 0x00) {
                    if (pk.isPartner()) {
                        partnerData.finishFlowDone = true;
                    } else {
                        agentData.finishFlowDone = true;
                    }

                    logger.d(tag, String.format("FinishState: (%s) isFinishFlowDone=%s",
                            pk.isPartner() ? "partner" : "agent", pk.isPartner() ? partnerData.finishFlowDone : agentData.finishFlowDone));
                }

                // Waits only for sides that passed the scenario check; when neither side was
                // checked, as after a check-scenario failure, the first matching reply finishes
                // the flow.
                if ((agentData.scenarioChecked && !agentData.finishFlowDone) ||
                        (hasPartner && partnerData.scenarioChecked && !partnerData.finishFlowDone)) {
                    return true;
                } else {
                    // First match wins. Example: a timeout in UpdateCoefState leaves both timedOut
                    // and coefUpdated set, and the result is 10 because timedOut is tested first.
                    if (checkScenarioFailed) {
                        finishResult = 6;

                        logger.d(tag, String.format("ANC USER TRIGGER FLOW TERMINATED BY CHECK SCENARIO FAIL!!!!"));
                    } else if (userTerminated) {
                        finishResult = 4;

                        logger.d(tag, String.format("ANC USER TRIGGER FLOW TERMINATED BY USER!!!!"));
                    } else if (timedOut) {
                        finishResult = 10;

                        logger.d(tag, "ANC USER TRIGGER FLOW STOPPED BY TIMEOUT!!!!");
                    } else if (silenceDetected) {
                        finishResult = 7;

                        logger.d(tag, "ANC USER TRIGGER FLOW STOPPED BY SILENCE ENVIRONMENT!!!!");
                    } else if (responseError) {
                        finishResult = 8;

                        logger.d(tag, "ANC USER TRIGGER FLOW STOPPED BY RESPONSE ERROR!!!!");
                    } else if (wrongData) {
                        finishResult = 9;

                        logger.d(tag, "ANC USER TRIGGER FLOW STOPPED BY WRONG DATA!!!!");
                    } else if (coefUpdated) {
                        finishResult = 0;

                        logger.d(tag, "ANC USER TRIGGER FLOW FINISHED (UPDATE COEF)!!!!");
                    } else if (restoreRequested && chooseDefaultFilter) {
                        finishResult = 2;

                        logger.d(tag, "ANC USER TRIGGER FLOW FINISHED (CHOOSE TO DEFAULT FILTER)!!!!");
                    } else if (restoreRequested && mismatchedEarTips) {
                        finishResult = 3;

                        logger.d(tag, "ANC USER TRIGGER FLOW FINISHED (RESTORE COEF BY MISMATCHED EAR TIPS)!!!!");
                    } else if (restoreRequested) {
                        finishResult = 1;

                        logger.d(tag, "ANC USER TRIGGER FLOW FINISHED (RESTORE COEF)!!!!");
                    }

                    flowFinished = true;
                    finishFlow();
                }
            } else if (msg.what == 32) {
                flowFinished = true;
                finishResult = 10;

                logger.d(tag, "ANC USER TRIGGER FLOW STOPPED FORCIBLY BY NO RESPONSE!!!!");
                finishFlow();
            }

            logger.d(tag, "FinishState msg HANDLED");
            return true;
        }
    }

    /**
     * Per-side progress for one flow. Flags start false and indexes at 0, with 0 in the poll
     * packet indexes meaning no pull has started, since real packet numbers start at 1. Statuses
     * start at -1, so an unused side never equals the 2 or 4 the states compare against.
     */
    class FlowData {
        public boolean clearFlowDone;
        public boolean scenarioChecked;
        public boolean pzRecordStarted;
        public boolean pzRecordDone;
        public int pzPollByteIndex;
        public int pzPollPacketIndex;
        public int pzPacketCount;
        public int pzDataSize;
        public byte[] pzData;
        public boolean pzPollDone;
        public boolean szRecordStarted;
        public boolean szRecordDone;
        public int szPollByteIndex;
        public int szPollPacketIndex;
        public int szPacketCount;
        public int szDataSize;
        public byte[] szData;
        public boolean szPollDone;
        public boolean pzFirGenDone;
        public boolean pzGenDone;
        public boolean szGenDone;
        public boolean restoreCoefDone;
        public boolean updateCoefDone;
        public boolean finishFlowDone;
        public boolean ancOn;
        public boolean ready;
        public int ancFilterIndex;
        public int mobileStatus;
        public int uuThrd;
        public float calibrateGain;
        public int pzFirStatus;
        public int pzStatus;
        public int szStatus;
        public int wearingStatus;
        public byte[] resultCoef;
        public double ffGain;
        public int ffGainStatus;

        FlowData() {
            clearFlowDone = false;
            scenarioChecked = false;
            pzRecordStarted = false;
            pzRecordDone = false;
            pzPollByteIndex = 0;
            pzPollPacketIndex = 0;
            pzPacketCount = 0;
            pzDataSize = 0;
            pzData = null;
            pzPollDone = false;
            szRecordStarted = false;
            szRecordDone = false;
            szPollByteIndex = 0;
            szPollPacketIndex = 0;
            szPacketCount = 0;
            szDataSize = 0;
            szData = null;
            szPollDone = false;
            pzFirGenDone = false;
            pzGenDone = false;
            szGenDone = false;
            restoreCoefDone = false;
            updateCoefDone = false;
            finishFlowDone = false;
            ancOn = false;
            ready = false;
            ancFilterIndex = 0;
            mobileStatus = -1;
            uuThrd = -1;
            calibrateGain = 0;
            pzFirStatus = -1;
            pzStatus = -1;
            szStatus = -1;
            wearingStatus = -1;
            resultCoef = null;
            ffGain = -1;
            ffGainStatus = -1;
        }
    }

    /**
     * Reply layout: byte 1 type, bytes 4 and 5 the opcode with byte 5 as the high byte, byte 6
     * status, and byte 7 onward the payload. Example: requests carry 0x16, 0x0E at bytes 4 and 5,
     * and their replies are matched as 0x0E16.
     */
    class Packet {
        byte type;
        int opCode;
        byte status;
        byte[] payload;
        boolean partner;

        Packet(boolean isPartner, byte[] buffer) {
            partner = isPartner;
            type = buffer[1];
            opCode = HexUtils.bytePairToInt(buffer[5], buffer[4]);
            status = buffer[6];
            payload = new byte[buffer.length - 7];
            System.arraycopy(buffer, 7, payload, 0, payload.length);
        }

        byte getType() {
            return type;
        }

        int getOpCode() {
            return opCode;
        }

        byte getStatus() {
            return status;
        }

        byte[] getPayload() {
            return payload;
        }

        boolean isPartner() {
            return partner;
        }
    }

    /**
     * Called at most once per flow, because each caller sets flowFinished first or checks it
     * beforehand.
     */
    private void finishFlow() {
        markStep("EndFlowdone");
        cancelTimeout();
        session.setRspTimeout(AncMgr.defaultRspTimeout);

        logger.d(tag, timeReport);
        int flowTotalTime = (int)System.currentTimeMillis() - flowStartTime;
        logger.d(tag, String.format("Total time: %d", flowTotalTime));

        PacketData data = new PacketData();
        data.setLevel(finishResult);
        data.setStageName(AncCalculator.UT_PREFIX);
        data.setLabel(AncCalculator.PREFIX_LV1_FINISH);

        // Only result 0 carries uuThrd and coefficients, with the agent in count and response and
        // the partner in rate and payload when agentFirst is set, and the other way round
        // otherwise.
        if (finishResult == 0) {
            if (agentFirst) {
                data.setCount(agentData.uuThrd);
                data.setResponse(agentData.resultCoef);

                if (hasPartner) {
                    data.setRate(partnerData.uuThrd);
                    data.setPayload(partnerData.resultCoef);
                }
            } else {
                data.setRate(agentData.uuThrd);
                data.setPayload(agentData.resultCoef);

                if (hasPartner) {
                    data.setCount(partnerData.uuThrd);
                    data.setResponse(partnerData.resultCoef);
                }
            }
        }

        // Results -1 through 3 also carry the agent's filter index, which is still 0 unless a
        // 0x0E14 reply arrived.
        if (finishResult <= 3) {
            data.setOffset(agentData.ancFilterIndex);
        }

        // Each per-side status has a pair of fields, and agentFirst decides which side goes into
        // which field of the pair.
        if (agentFirst) {
            data.setMode(agentData.wearingStatus);
            data.setChannel(partnerData.wearingStatus);
            data.setDelay(agentData.pzFirStatus);
            data.setSampleRate(partnerData.pzFirStatus);
            data.setCommandId(agentData.pzStatus);
            data.setModuleId(partnerData.pzStatus);
            data.setIndex(agentData.szStatus);
            data.setFlags(partnerData.szStatus);
            data.setRetryCount(agentData.mobileStatus);
            data.setStep(partnerData.mobileStatus);
            data.setTimeout(agentData.ffGainStatus);
            data.setPriority(partnerData.ffGainStatus);
        } else {
            data.setChannel(agentData.wearingStatus);
            data.setMode(partnerData.wearingStatus);
            data.setSampleRate(agentData.pzFirStatus);
            data.setDelay(partnerData.pzFirStatus);
            data.setModuleId(agentData.pzStatus);
            data.setCommandId(partnerData.pzStatus);
            data.setFlags(agentData.szStatus);
            data.setIndex(partnerData.szStatus);
            data.setStep(agentData.mobileStatus);
            data.setRetryCount(partnerData.mobileStatus);
            data.setPriority(agentData.ffGainStatus);
            data.setTimeout(partnerData.ffGainStatus);
        }

        flowCallback.onResultUpdate(data);
    }

    /**
     * Bytes 2 and 3 hold, low byte first, the count of bytes after the first four (8 of 12 here),
     * the same rule the other builders follow. The start index is masked to one byte, so an index
     * of 256 would be sent as 0.
     */
    private byte[] buildPollRequest(boolean isPartner, int datatype, int subtype, int startPackIdx) {
        byte[] packet = {0x05, 0x5A, 0x08, 0x00, 0x16, 0x0E, 0x02, 0x03, 0x00, 0x00, 0x00, 0x00};
        packet[9] = (byte) datatype;
        packet[10] = (byte) subtype;
        packet[11] = (byte) (startPackIdx & 0xFF);

        if (isPartner) {
            return wrapPacket(packet);
        } else {
            return packet;
        }
    }

    /**
     * Byte 7 (0x0B) is echoed as payload byte 0 of the reply that UpdateCoefState and
     * RestoreCoefState wait for.
     */
    private byte[] buildAncOffPacket(boolean isPartner) {
        byte[] packet = {0x05, 0x5A, 0x05, 0x00, 0x06, 0x0E, 0x00, 0x0B, 0x01};

        if (isPartner) {
            return wrapPacket(packet);
        } else {
            return packet;
        }
    }

    /**
     * Byte 8 is overwritten with the side's filter index taken from its 0x0E14 reply.
     */
    private byte[] buildAncOnPacket(boolean isPartner) {
        byte[] packet = {0x05, 0x5A, 0x07, 0x00, 0x06, 0x0E, 0x00, 0x0A, 0x03, 0x00, 0x01};

        if (isPartner) {
            packet[8] = (byte) (partnerData.ancFilterIndex & 0xFF);
            return wrapPacket(packet);
        } else {
            packet[8] = (byte) (agentData.ancFilterIndex & 0xFF);
            return packet;
        }
    }

    /**
     * CheckScenarioState sends status 1 to start the check and FinishState sends status 0 to end
     * the flow.
     */
    private byte[] buildUserTriggerPacket(boolean isPartner, byte status) {
        byte[] packet = {0x05, 0x5A, 0x04, 0x00, 0x13, 0x0E, 0x02, 0x00};
        packet[7] = status;

        if (isPartner) {
            return wrapPacket(packet);
        } else {
            return packet;
        }
    }

    /**
     * Fixed 16-byte request; bytes 14 and 15 are zero because no data follows, unlike the update
     * packet.
     */
    private byte[] buildRestoreCoefPacket(boolean isPartner) {
        byte[] packet = {0x05, 0x5A, 0x0C, 0x00, 0x14, 0x0E, 0x00, 0x02,
                0x13, 0x00, 0x00, 0x00, 0x00, 0x12,
                0x00, 0x00};

        if (isPartner) {
            return wrapPacket(packet);
        } else {
            return packet;
        }
    }

    /**
     * 208 bytes = 16 header + 4 for uuThrd + 188 for coefficients. The length byte 0xCC = 204 =
     * 208 - 4, and bytes 14 and 15 (0xC0, 0x00) give 192 = 4 + 188, the bytes after the header.
     * resultCoef must hold at least 188 bytes or the copy throws.
     */
    private byte[] buildUpdateCoefPacket(boolean isPartner) {
        byte[] packet = new byte[208];

        packet[0] = (byte) 0x05;
        packet[1] = (byte) 0x5A;
        packet[2] = (byte) 0xCC;
        packet[3] = (byte) 0x00;
        packet[4] = (byte) 0x14;
        packet[5] = (byte) 0x0E;
        packet[6] = (byte) 0x00;
        packet[7] = (byte) 0x02;
        packet[8] = (byte) 0x11;
        packet[9] = (byte) 0x02;
        packet[10] = (byte) 0x00;
        packet[11] = (byte) 0x00;
        packet[12] = (byte) 0x00;
        packet[13] = (byte) 0x12;
        packet[14] = (byte) 0xC0;
        packet[15] = (byte) 0x00;

        if (isPartner) {
            System.arraycopy(HexUtils.intToBytes(partnerData.uuThrd), 0, packet, 16, 4);
            System.arraycopy(partnerData.resultCoef, 0, packet, 20, 188);
            return wrapPacket(packet);
        } else {
            System.arraycopy(HexUtils.intToBytes(agentData.uuThrd), 0, packet, 16, 4);
            System.arraycopy(agentData.resultCoef, 0, packet, 20, 188);
            return packet;
        }
    }

    /**
     * Adds an 8-byte header whose length field is inner length + 4, which is again the total minus
     * 4. Example: a 12-byte poll request becomes 20 bytes with length 16 stored as 0x10, 0x00.
     * Bytes 6 and 7 carry the first two bytes of sessionKey.
     */
    private byte[] wrapPacket(byte[] packet) {
        byte[] wrappedPacket = new byte[packet.length + 8];
        wrappedPacket[0] = (byte) 0x05;
        wrappedPacket[1] = (byte) 0x5A;
        wrappedPacket[2] = (byte) ((packet.length + 4) & 0xFF);
        wrappedPacket[3] = (byte) (((packet.length + 4) >> 8) & 0xFF);
        wrappedPacket[4] = (byte) 0x01;
        wrappedPacket[5] = (byte) 0x0D;
        wrappedPacket[6] = sessionKey[0];
        wrappedPacket[7] = sessionKey[1];
        System.arraycopy(packet, 0, wrappedPacket, 8, packet.length);

        return wrappedPacket;
    }

    /**
     * Walks the pulled Pz buffer as records of one type byte, a two-byte length (byte +1 low, +2
     * high) and the value from +3. Types 1, 2 and 4 set uuThrd, calibrateGain and pzFirStatus, and
     * type 3 chunks are appended into one FIR buffer. Example: 04 02 00 01 00 is type 4 with
     * length 2, pzFirStatus 1, and the walk moves 5 bytes.
     */
    private boolean parsePzData(boolean isPartner) {
        // Buffer for the concatenated Pz FIR data
        byte[] tmpPzData = new byte[3600];
        // Total type-3 data above 3600 bytes makes the copy throw, which the calling state turns
        // into a wrong-data finish.
        int dataLength = 0;
        int curByte = 0;
        byte[] pzDataBuf = isPartner ? partnerData.pzData : agentData.pzData;
        int type;
        int length;

        // A record whose length runs past the buffer end throws as well, with the same wrong-data
        // outcome.
        while (curByte < pzDataBuf.length) {
            type = pzDataBuf[curByte];
            length = 0;

            if (type == 0x01) {
                length = HexUtils.bytePairToInt(pzDataBuf[curByte + 2], pzDataBuf[curByte + 1]);

                byte[] tmpValue = new byte[length];
                System.arraycopy(pzDataBuf, curByte + 3, tmpValue, 0, length);
                if (isPartner) {
                    partnerData.uuThrd = HexUtils.bytesToInt(tmpValue);
                } else {
                    agentData.uuThrd = HexUtils.bytesToInt(tmpValue);
                }

                logger.d(tag, String.format("parsePzData: (%s) uuThrd=%d", isPartner ? "partner" : "agent", isPartner ? partnerData.uuThrd : agentData.uuThrd));
            } else if (type == 0x02) {
                length = HexUtils.bytePairToInt(pzDataBuf[curByte + 2], pzDataBuf[curByte + 1]);

                if (isPartner) {
                    // Only the first two value bytes are read, with +3 as the low byte; the length
                    // is used only to skip the record.
                    partnerData.calibrateGain = (float) HexUtils.bytePairToShort(pzDataBuf[curByte + 4], pzDataBuf[curByte + 3]);
                } else {
                    agentData.calibrateGain = (float) HexUtils.bytePairToShort(pzDataBuf[curByte + 4], pzDataBuf[curByte + 3]);
                }

                logger.d(tag, String.format("parsePzData: (%s) calibrateGain=%f", isPartner ? "partner" : "agent", isPartner ? partnerData.calibrateGain : agentData.calibrateGain));
            } else if (type == 0x03) {
                length = HexUtils.bytePairToInt(pzDataBuf[curByte + 2], pzDataBuf[curByte + 1]);

                System.arraycopy(pzDataBuf, curByte + 3, tmpPzData, dataLength, length);
                dataLength += length;
            } else if (type == 0x04) {
                length = HexUtils.bytePairToInt(pzDataBuf[curByte + 2], pzDataBuf[curByte + 1]);

                if (isPartner) {
                    partnerData.pzFirStatus = (int) HexUtils.bytePairToShort(pzDataBuf[curByte + 4], pzDataBuf[curByte + 3]);
                } else {
                    agentData.pzFirStatus = (int) HexUtils.bytePairToShort(pzDataBuf[curByte + 4], pzDataBuf[curByte + 3]);
                }

                logger.d(tag, String.format("parsePzData: (%s) pzFirStatus=%d", isPartner ? "partner" : "agent", isPartner ? partnerData.pzFirStatus : agentData.pzFirStatus));
            } else {
                logger.d(tag, String.format("parsePzData: (%s) unknown data type=%d", isPartner ? "partner" : "agent", pzDataBuf[curByte]));
                curByte++;
                continue;
            }

            // Moves past the 3-byte header plus the value.
            curByte += (3 + length);
        }

        // Generation runs only when at least one type-3 record was found; the full 3600-byte
        // buffer is passed, zero-filled beyond dataLength.
        if (dataLength != 0) {
            boolean ret = false;
            if (isPartner) {
                ret = AncCalculator.genPzFirFile(Role.PARTNER, tmpPzData);
                partnerData.pzFirGenDone = ret;
                if (ret) {
                    // pzGenDone becomes true only when getPzStatus returns something other than
                    // -1, and RecordSzGetPzDataState waits on it.
                    partnerData.pzStatus = AncCalculator.getPzStatus(Role.PARTNER, partnerData.pzFirStatus);
                    partnerData.pzGenDone = partnerData.pzStatus != -1;

                    partnerData.wearingStatus = AncCalculator.getWearingStatus(Role.PARTNER, partnerData.pzFirStatus);
                }
            } else {
                ret = AncCalculator.genPzFirFile(Role.AGENT, tmpPzData);
                agentData.pzFirGenDone = ret;
                if (ret) {
                    agentData.pzStatus = AncCalculator.getPzStatus(Role.AGENT, agentData.pzFirStatus);
                    agentData.pzGenDone = agentData.pzStatus != -1;

                    agentData.wearingStatus = AncCalculator.getWearingStatus(Role.AGENT, agentData.pzFirStatus);
                }
            }

            logger.d(tag, String.format("parsePzData: (%s) isGenPzFirFileDone=%s, pzStatus=%d, isGenPzFileDone=%s, wearingStatus=%d",
                    isPartner ? "partner" : "agent", isPartner ? partnerData.pzFirGenDone : agentData.pzFirGenDone, isPartner ? partnerData.pzStatus : agentData.pzStatus,
                    isPartner ? partnerData.pzGenDone : agentData.pzGenDone, isPartner ? partnerData.wearingStatus : agentData.wearingStatus));

            return true;
        } else {
            logger.d(tag, String.format("parsePzData: not contain Pz FIR data"));
            return false;
        }
    }

    /**
     * Same record framing as parsePzData: type 5 chunks are appended into a 3040-byte Sz buffer
     * and type 6 sets szStatus from the first two value bytes. Oversized data or a record running
     * past the end throws, and GetSzDataState turns that into a wrong-data finish.
     */
    private boolean parseSzData(boolean isPartner) {
        // Buffer for the concatenated Sz data
        byte[] tmpSzData = new byte[3040];
        int dataLength = 0;
        int curByte = 0;
        byte[] szDataBuf = isPartner ? partnerData.szData : agentData.szData;
        int type;
        int length;

        while (curByte < szDataBuf.length) {
            type = szDataBuf[curByte];
            length = 0;

            if (type == 0x05) {
                length = HexUtils.bytePairToInt(szDataBuf[curByte + 2], szDataBuf[curByte + 1]);

                System.arraycopy(szDataBuf, curByte + 3, tmpSzData, dataLength, length);
                dataLength += length;
            } else if (type == 0x06) {
                length = HexUtils.bytePairToInt(szDataBuf[curByte + 2], szDataBuf[curByte + 1]);

                if (isPartner) {
                    partnerData.szStatus = (int) HexUtils.bytePairToShort(szDataBuf[curByte + 4], szDataBuf[curByte + 3]);
                } else {
                    agentData.szStatus = (int) HexUtils.bytePairToShort(szDataBuf[curByte + 4], szDataBuf[curByte + 3]);
                }

                logger.d(tag, String.format("parseSzData: (%s) szStatus=%d", isPartner ? "partner" : "agent", isPartner ? partnerData.szStatus : agentData.szStatus));
            } else {
                logger.d(tag, String.format("parseSzData: (%s) unknown data type=%d", isPartner ? "partner" : "agent", szDataBuf[curByte]));
                curByte++;
                continue;
            }

            curByte += (3 + length);
        }

        // Without any type-5 record szGenDone stays false, so GetSzDataState cannot advance and
        // ends only through timeout or termination.
        if (dataLength != 0) {
            if (isPartner) {
                partnerData.szGenDone = AncCalculator.genSzFile(Role.PARTNER, tmpSzData);
            } else {
                agentData.szGenDone = AncCalculator.genSzFile(Role.AGENT, tmpSzData);
            }

            logger.d(tag, String.format("parseSzData: (%s) isGenSzFileDone=%s", isPartner ? "partner" : "agent", isPartner ? partnerData.szGenDone : agentData.szGenDone));
            return true;
        } else {
            logger.d(tag, String.format("parseSzData: not contain Sz data"));
            return false;
        }
    }
}
