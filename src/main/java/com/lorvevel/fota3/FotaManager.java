/*
 * Drives a firmware-over-the-air run for one device, single or TWS, on top of the stage queue and
 * state held by FotaContext. start sets battery, role, power and retry parameters, then either
 * queries the device at once or only connects. The query stages end in handleQueriedStates or
 * handleTwsQueriedStates, which pick the next action from the reported states. That action runs
 * one second later on the main looper as a file transfer, a commit or a role switch. After the
 * write, a ping timer queues a PingStage every nine seconds, and stage progress is mapped onto one
 * overall scale that is reported, with status events, to the registered FotaListener objects.
 */
package com.lorvevel.fota3;

import android.os.Handler;

import com.lorvevel.power.PowerMode;
import com.lorvevel.role.Role;
import com.lorvevel.fota.manager.action.DualAction;
import com.lorvevel.fota.manager.action.SingleAction;
import com.lorvevel.fota.manager.stage.FotaStage2;
import com.lorvevel.fota.manager.stage.FotaStage3;
import com.lorvevel.fota.manager.stage.agent.AgentQueryStage;
import com.lorvevel.fota.stage.agent.AgentStage;
import com.lorvevel.fota.manager.stage.agent.AgentWriteStage;
import com.lorvevel.fota.stage.agent.RelayStage;
import com.lorvevel.fota.commit.AgentProgressStage;
import com.lorvevel.fota.manager.stage.commit.DualInfoStage;
import com.lorvevel.fota.manager.stage.commit.InfoQueryStage;
import com.lorvevel.fota.commit.PartnerStage;
import com.lorvevel.fota.manager.stage.commit.PingStage;
import com.lorvevel.fota.commit.ProgramDiffStorage;
import com.lorvevel.fota.manager.stage.commit.StateQueryStage;
import com.lorvevel.protocol.command.FotaCommand;
import com.lorvevel.host.LorvevelLinkManager;
import com.lorvevel.host.device.GattLinkConfig;
import com.lorvevel.host.device.LinkConfig;
import com.lorvevel.host.device.SppLinkConfig;
import com.lorvevel.host.link.HostConnectionListener;
import com.lorvevel.host.constant.TransportType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class FotaManager extends FotaContext {
    /**
     * Static and non-final: it is also the key for the state and data listeners added to the link,
     * and RelayFotaManager reassigns it.
     */
    protected static String TAG="AirohaFotaMgr1568";
    /**
     * Static and overwritten by every start call, so all managers share the last chunk size; the
     * default 0x080000 is 512 KB.
     */
    protected static int CHUNK_SIZE=0x080000;

    /**
     * Transfer source: a set filePath wins over binaryFile, and both are cleared when a commit
     * finishes.
     */
    protected String filePath;
    protected byte[] binaryFile;
    /**
     * Null entries are skipped wherever this list is iterated.
     */
    protected List<FotaListener> listeners= Collections.synchronizedList(new ArrayList<FotaListener>());

    /**
     * Both are guarded by pingLock in startPingTimer and stopPingTimer; stopPingTimer releases the
     * LorvevelFOTA scheduler lock only when pingTimer is non-null.
     */
    private Timer pingTimer;
    private TimerTask pingTask;

    /**
     * Connection settings: the transport type picks the GATT or SPP connect call in start, and the
     * name becomes deviceName.
     */
    protected LinkConfig device;

    /**
     * linkManager must be assigned before bindDevice, because bindDevice looks the link up through
     * it.
     */
    public FotaManager(LorvevelLinkManager manager, LinkConfig device){
        super(manager);
        linkManager=manager;
        this.device=device;

        // Listeners are attached only if the link manager already holds a link for this name;
        // otherwise start creates and registers one.
        bindDevice(device.getName());
    }

    public void setFilePath(String filePath){
        this.filePath=filePath;
    }

    /**
     * Replaces deviceName and link; with no host registered under the name, link becomes null and
     * no listener is added, and startCommit and the ping code call link without a null check.
     */
    public void bindDevice(String device){
        deviceName=device;
        link=linkManager.getHost(deviceName);
        if(this.link!=null){
            this.link.addStateListener(TAG,hostListener);
            this.link.addDataListener(TAG,secondaryListener);
        }
    }

    /**
     * A listener already present (by equals) is ignored, so adding it twice does not double its
     * callbacks.
     */
    public void addListener(FotaListener l){
        if(!listeners.contains(l))
            listeners.add(l);
    }

    /**
     * Stops the ping loop first so the timer stops scheduling pings before the base teardown.
     */
    @Override
    public void destroy(){
        logger.e(TAG,"destroy()");

        stopPingTimer();
        super.destroy();
    }

    /**
     *  update the over-all progress value
     *
     * @param role
     * @param fs
     * @param progress
     * @param max
     */
    @Override
    protected void updateProgress(Role role, FotaStage3 fs, int progress, int max){
        int progressVal;

        ProgressRange pr = getProgressRange(fs);
        // A start of -1 from getProgressRange marks a stage that reports no overall progress.
        if ( pr.start < 0) return ;

        // A stage that is an instance of several listed types takes the first matching branch.
        // Adding the weight and subtracting max maps progress == max - weight to the range start
        // and progress == max to its end. Example, taking PROGRAM_WEIGHT 80 and AGENT_WEIGHT 20:
        // an AgentProgressStage gets range (0, 80), and progress 60 of max 100 gives (60 + 80 -
        // 100) / 80 * 80 = 40.
        if ( fs instanceof AgentProgressStage) {
            progressVal = (int) (pr.start + (float) (progress + FotaStage2.PROGRAM_WEIGHT -max) / FotaStage2.PROGRAM_WEIGHT * pr.span);
        }
        else if ( fs instanceof ProgramDiffStorage ) {
            progressVal = (int) (pr.start + (float) (progress + FotaStage2.AGENT_WEIGHT -max) / FotaStage2.AGENT_WEIGHT * pr.span);
        }
        else if ( fs instanceof RelayStage) {
            progressVal = (int) (pr.start + (float) (progress + FotaStage2.PROGRAM_WEIGHT -max) / FotaStage2.PROGRAM_WEIGHT * pr.span);
        }
        else if ( fs instanceof AgentStage) {
            progressVal = (int) (pr.start + (float) (progress + FotaStage2.AGENT_WEIGHT -max) / FotaStage2.AGENT_WEIGHT * pr.span);
        }
        else
            progressVal = (int) (pr.start + (float) progress / max * pr.span);

        logger.d(TAG, "over-all progress: "+progressVal+", "+fs.getClass().getSimpleName() );
        // Listeners hear progress only while a transfer or TWS commit is acting; at other times
        // the value is only logged.
        if(actingDualAction== DualAction.StartFota
                || actingDualAction== DualAction.TwsCommit
                || actingSingleAction== SingleAction.StartFota){
            for(FotaListener l: listeners)
                if(l!=null) l.onResponse(progressVal,role);
        }
    }


    /**
     * Resets the run flags and parameters, then either starts the query now or only connects and
     * attaches listeners. The chunk size is given in KB and stored in the static CHUNK_SIZE; for
     * example, 256 becomes 262144 bytes.
     */
    public void start(int battery_thrd, boolean is_agent, boolean is_tws, boolean is_encrypted, int chunk_size_in_Kbytes){
        logger.d(TAG,"start()");
        agentParams.threshold =battery_thrd;
        partnerParams.threshold =battery_thrd;

        storedThreshold=battery_thrd;

        progressCounter =0;
        actingDualAction= DualAction.UNKNOWN;
        actingSingleAction= SingleAction.UNKNOWN;
        CHUNK_SIZE=(chunk_size_in_Kbytes*1024);

        this.isTws=is_tws;
        isAgentQueryRunning =false;
        doingCommit=false;
        isQueried=false;
        PENDING_QUERY=false;
        PENDING_COMMIT=false;

        // Command encryption is switched off whatever is_encrypted says; that flag only enables
        // RHO and Adaptive power below.
        FotaCommand.setEncrypted(false);

        this.isRHOEnabled=false;
        // Example: is_agent true gives role code 0x01, a 200 ms delay, commit flag on, 3 retries
        // and a 200 ms timeout. is_agent false gives 0x02, Active power, zero delays, commit flag
        // off, no retries and a zero timeout.
        if(is_agent){
            partnerParams.roleCode=0x01;
            agentParams.roleCode =0x01;

            if(is_encrypted){
                this.isRHOEnabled=true;
                partnerParams.powerMode= PowerMode.Adaptive;
                agentParams.powerMode= PowerMode.Adaptive;

            }else {
                partnerParams.powerMode= PowerMode.Background;
                agentParams.powerMode= PowerMode.Background;
            }

            agentParams.delayMs=200;
            partnerParams.delayMs=200;
            this.setCommitFlag(true);
            this.setRetryLimit(3);
            this.setTimeoutMs(200);

        }else{
            partnerParams.roleCode=0x02;
            agentParams.roleCode =0x02;

            partnerParams.powerMode= PowerMode.Active;
            partnerParams.delayMs=0;
            agentParams.powerMode= PowerMode.Active;
            agentParams.delayMs=0;
            this.setCommitFlag(false);
            this.setRetryLimit(0);
            this.setTimeoutMs(0);
        }

        resetState();
        transferActive =true;

        // When the device is already connected the query stages are queued here; otherwise this
        // method only connects and attaches listeners.
        if (linkManager.isConnected(deviceName)) {
            queryAfterConnected();
        }else {
            HashMap<String, HostConnectionListener> map=new HashMap<>();
            map.put(TAG,hostListener);
            // deviceName is refreshed from the config, since bindDevice may have been called with
            // another name.
            deviceName=device.getName();

            if(device.getTransport()== TransportType.GATT) {
                link = linkManager.connect((GattLinkConfig)device, map);
            } else {
                link = linkManager.connect((SppLinkConfig)device, map);
            }

            // A null link from connect leaves link null and no listeners attached.
            if(link!=null){
                link.addStateListener(TAG,hostListener);
                link.addDataListener(TAG,secondaryListener);
            }
        }
    }


    /**
     * Switches from transfer to commit. The ping loop is stopped first so no PingStage is queued
     * over the commit stages; then commit state and pending work are cleared and the LorvevelFOTA
     * scheduler lock is released. link is used without a null check, so start or bindDevice must
     * have set it.
     */
    public void startCommit(int batt_thrd){
        logger.d(TAG,"startCommitProcess: batteryThrd= "+batt_thrd);

        stopPingTimer();
        super.resetCommitState();

        clearPending();
        link.unlockScheduler("LorvevelFOTA");
        progressCounter=0;

        PENDING_COMMIT=true;
        if(this.isTws){
            startDualCommit(batt_thrd);
        }else{
            actingSingleAction= SingleAction.Commit;
            startSingleCommit(batt_thrd);
        }

        currentRole = Role.AGENT;
    }

    /**
     * A second StartFota while one is acting is ignored. Any call that arrives while a TWS commit
     * is in progress ends that commit instead, reporting success only when both states are 257.
     * Otherwise the action is recorded even when flash operations are not allowed, and its work is
     * posted to the main looper with a 1000 ms delay.
     */
    @Override
    protected void notifyDualAction(final DualAction actionEnum){
        logger.d(TAG,"notifyDualAction()");
        logger.d(TAG,"actionEnum = "+actionEnum);
        logger.d(TAG,"mActingDualAction= "+actingDualAction);
        logger.d(TAG,"mIsDoingCommit= "+doingCommit);
        if(DualAction.StartFota==actingDualAction && DualAction.StartFota==actionEnum){
            return;
        }
        if(doingCommit && DualAction.TwsCommit==actingDualAction){
            transferActive =false;
            doingCommit=false;
            filePath=null;
            binaryFile=null;
            actingDualAction= DualAction.UNKNOWN;

            logger.d(TAG,"mActingDualAction= "+actingDualAction);
            // 257: commit done on both sides
            if( agentFotaState== 257
                    && partnerFotaState== 257 ){
                onCommitSuccess();
            }else{
                notifyFotaStatus(FotaStatus2.COMMIT_FAIL);
            }

            return;
        }

        actingDualAction=actionEnum;

        if(!flashOperationAllowed){
            logger.d(TAG,"mIsFlashOperationAllowed = "+flashOperationAllowed);
            return;
        }

        new Handler(linkManager.getContext().getMainLooper())
                .postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(DualAction.StartFota==actionEnum){
                            // A set filePath takes precedence over binaryFile; with neither set,
                            // the transfer is skipped and only logged.
                            if(filePath!=null){
                                transferFile(filePath,null,
                                        agentParams,CHUNK_SIZE);

                            }else if(binaryFile!=null){
                                transferFile(binaryFile,null,
                                        agentParams,CHUNK_SIZE);
                            }else{
                                logger.d(TAG,"Both mFilePath and mBinayFile are null!");
                            }
                        }

                        // Partner progress is pinned at 100 before onStart, then the ping loop
                        // starts.
                        if(DualAction.TwsCommit==actionEnum){
                            for(FotaListener l: listeners)
                                if(l!=null) l.onResponse(100,Role.PARTNER);

                            for(FotaListener l: listeners)
                                if(l!=null) l.onStart();

                            startPingTimer();
                        }

                        if(DualAction.RoleSwitch==actionEnum){
                            doRoleSwitch();
                        }
                    }
                },1000);
    }

    /**
     * Takes pingLock at once if it is free, else waits up to five seconds; if it still fails, no
     * timer is started and nothing is reported. Under the lock it stops any earlier loop, resets
     * the no-response count and schedules PingTask every 9000 ms, with the first run 9000 ms from
     * now. The nested stopPingTimer call locks the same lock again, which works because a lock
     * offering isHeldByCurrentThread is reentrant.
     */
    protected void startPingTimer(){
        logger.d(TAG,"startPingTimerTask()");

        try {
            boolean barrier = pingLock.tryLock();
            if(!barrier){
                barrier=pingLock.tryLock(5000, TimeUnit.MILLISECONDS);
            }
            if(barrier){
                stopPingTimer();

                transferActive =true;
                PingStage.resetNoRespCount();

                pingTask=new PingTask();
                pingTimer = new Timer();
                pingTimer.scheduleAtFixedRate(pingTask,9000,9000);
            }
        }catch(Exception ex){
            logger.e(ex);
        }finally{
            // Guarded because a failed tryLock leaves nothing to unlock; the nested stopPingTimer
            // releases its own hold in its own finally block.
            if(pingLock.isHeldByCurrentThread())
                pingLock.unlock();
        }


    }


    /**
     * An inner class, so each run reaches this manager's state. It runs on the Timer's background
     * thread, not on the main looper.
     */
    class PingTask extends TimerTask {
        @Override
        public void run() {
            sendPingReq();
        }
    }


    /**
     * Uses the same lock pattern as startPingTimer. It stops whatever stage is active, not only a
     * PingStage. The scheduler lock is released only when a timer existed, so two calls in a row
     * release it once.
     */
    private void stopPingTimer(){
        logger.d(TAG,"stopPingTimerTask()");

        try {
            boolean barrier = pingLock.tryLock();
            if(!barrier){
                barrier=pingLock.tryLock(5000, TimeUnit.MILLISECONDS);
            }
            if(barrier){
                if(activeStage!=null)
                    activeStage.stop();

                if(pingTimer!=null){
                    pingTimer.cancel();
                    pingTimer=null;
                    link.unlockScheduler("LorvevelFOTA");
                }

                if(pingTask!=null){
                    pingTask.cancel();
                    pingTask=null;
                }
            }
        }catch(Exception ex){
            logger.e(ex);
        }finally{
            if(pingLock.isHeldByCurrentThread())
                pingLock.unlock();
        }
    }


    /**
     * A closed bus ends the loop with no status. A no-response count of 4 or more ends it with
     * PING_FAIL. Otherwise the current stage is stopped, the state is reset and one PingStage is
     * queued, with byte 1 for TWS and 0 otherwise.
     */
    private void sendPingReq(){
        logger.d(TAG,"sendPingReq()");

        if(!link.isBusOpened()){
            logger.d(TAG,"Device is disconnected, so stop the ping task");
            stopPingTimer();
            return;
        }

        int count= PingStage.getNoRespCount();
        if(count>3){
            logger.d(TAG,"Error, the No Resp Count of Ping = "+(count-1) +" is out of expectation");
            stopPingTimer();
            onFotaEvent(FotaStatus2.PING_FAIL);
        }else{
            if(activeStage!=null)
                activeStage.stop();
            resetState();
            if(this.isTws)
                stagesQueue.offer(new PingStage(this, (byte) 1));
            else
                stagesQueue.offer(new PingStage(this, (byte) 0));

            processQueue();
        }
    }

    /**
     * Picks the next TWS action from both states and the acting action. With the agent not at 785,
     * it transfers. With both at 785, it commits if a transfer is acting and otherwise transfers.
     * With only the agent at 785, it role-switches if a transfer is acting and otherwise
     * transfers. Right after start, actingDualAction is UNKNOWN, so the first pass always yields
     * StartFota.
     */
    @Override
    protected void handleTwsQueriedStates(){
        logger.d(TAG, "handleTwsQueriedStates()");
        logger.d(TAG, "mAgentFotaState = "+agentFotaState);
        logger.d(TAG, "mPartnerFotaState = "+partnerFotaState);

        // Both flags are dropped before deciding; only the role-switch branch raises
        // transferActive again.
        transferActive =false;
        PENDING_COMMIT=false;

        // 785: write done
        if(agentFotaState!= 785){
            notifyDualAction(DualAction.StartFota);
            return;
        }

        if(agentFotaState== 785 &&
                partnerFotaState== 785
                ){
            if(actingDualAction==DualAction.StartFota){
                notifyDualAction(DualAction.TwsCommit);

            }else{
                notifyDualAction(DualAction.StartFota);
            }

        }else if(agentFotaState== 785 &&
                partnerFotaState!= 785){
            if(actingDualAction==DualAction.StartFota){
                transferActive =true;
                notifyDualAction(DualAction.RoleSwitch);
            }else{
                notifyDualAction(DualAction.StartFota);
            }
        }
    }

    /**
     * Single-device counterpart, run one second later on the main looper. historyState is copied
     * first, so the delayed code uses the value from this query even if a later query changes the
     * field.
     */
    @Override
    protected void handleQueriedStates(){
        logger.d(TAG, "handleQueriedStates()");
        logger.d(TAG, "historyState = "+historyState);

        transferActive =false;
        PENDING_COMMIT=false;
        final int historyState = this.historyState;
        new Handler(linkManager.getContext().getMainLooper())
                .postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 529: write done
                        if(historyState!= 529){
                            logger.d(TAG,"mActingSingleAciton= "+actingSingleAction);
                            logger.d(TAG,"mIsDoingCommit= "+doingCommit);
                            if(SingleAction.StartFota==actingSingleAction){
                                return;
                            }

                            if(doingCommit){
                                transferActive =false;
                                doingCommit=false;
                                filePath=null;
                                binaryFile=null;
                                actingSingleAction= SingleAction.UNKNOWN;

                                logger.d(TAG,"mActingSingleAciton= "+actingSingleAction);
                                // 257: commit done
                                if( historyState == 257 ){
                                    onCommitSuccess();
                                }else{
                                    notifyFotaStatus(FotaStatus2.COMMIT_FAIL);
                                }

                                return;
                            }

                            // Recorded before the flash check, so even a disallowed run makes
                            // later calls return at the StartFota check above.
                            actingSingleAction= SingleAction.StartFota;
                            if(!flashOperationAllowed){
                                logger.d(TAG,"mIsFlashOperationAllowed = "+flashOperationAllowed);
                                return;
                            }

                            // The single-device transfer uses partnerParams, while the TWS path
                            // uses agentParams.
                            if(filePath!=null) {
                                transferFile(filePath, partnerParams,
                                        CHUNK_SIZE);
                            }else if(binaryFile!=null){
                                transferFile(binaryFile, partnerParams,
                                        CHUNK_SIZE);
                            }else{
                                logger.d(TAG,"Both mFilePath and mBinayFile are null");
                            }

                        }else{
                            // At 529 the listeners get onStart and the ping loop begins.
                            for(FotaListener l: listeners)
                                if(l!=null) l.onStart();

                            startPingTimer();
                        }

                    }
                },1000);
    }


    /**
     * Skips when stages are still queued, so a second call does not add query stages while others
     * wait. Queries start in the AGENT role, and listeners get onResume only while isQueried is
     * false.
     */
    @Override
    protected void queryAfterConnected(){
        logger.d(TAG, "queryAfterConnected()");

        if(stagesQueue!=null && !stagesQueue.isEmpty()){
            logger.d(TAG,"mStagesQueue is not empty");
            return;
        }

        currentRole=Role.AGENT;
        if(this.isTws)
            queryDualInfo();
        else
            querySingleInfo();

        if(!isQueried)
            for(FotaListener l: listeners)
                if(l!=null) l.onResume();
    }

    /**
     * Abnormal disconnects, onFotaEvent and commit failures report through here. onInterrupted
     * calls onStatus itself, so its message is only logged.
     */
    protected void notifyFotaStatus(FotaStatus2 status){
        logger.d(TAG, status.toString());
        for(FotaListener l: listeners) {
            if (l != null) l.onStatus(status);
        }
    }

    @Override
    protected void onInterrupted(String msg){
        logger.d(TAG,msg);
        for(FotaListener l: listeners){
            if(l!=null) l.onStatus(FotaStatus2.INTERRUPTED);
        }
    }

    /**
     * These hooks pair base-class events with listener callbacks: query start goes to onFinish,
     * commit success to onAbort, commit start to onCancel and role switch done to onPause.
     */
    @Override
    protected void onQueryStart(){
        for(FotaListener l: listeners){
            if (l!=null) l.onFinish();
        }
    }

    @Override
    protected void onCommitSuccess(){
        for(FotaListener l: listeners){
            if(l!=null) l.onAbort();
        }
    }

    @Override
    protected void onAbnormalDisconnect(){
        notifyFotaStatus(FotaStatus2.ABNORMALLY_DISCONNECTED);
    }

    @Override
    public void onFotaEvent(FotaStatus2 status){
        notifyFotaStatus(status);
    }

    @Override
    protected void onCommitStart(){
        for(FotaListener l: listeners){
            if(l!=null) l.onCancel();
        }

    }

    @Override
    protected void onRoleSwitchDone(){
        for(FotaListener l: listeners){
            if(l!=null) l.onPause();
        }
    }

    /**
     * The ping loop stops first so no timer run queues a stage after the base cancel.
     */
    @Override
    public void cancel(){
        logger.d(TAG,"cancel() API is called");
        stopPingTimer();
        super.cancel();
    }

    /* Query the FOTA info of a single device */
    @Override
    public void querySingleInfo(){
        // Runs resetState and switches command encryption off, then queues the info, state and
        // agent query stages for byte value 0 in that order.
        PENDING_QUERY=false;
        logger.d(TAG, "querySingleFotaInfo");
        resetState();
        FotaCommand.setEncrypted(false);
        stagesQueue.offer(new InfoQueryStage(this, (byte) 0));
        stagesQueue.offer(new StateQueryStage(this, (byte) 0));
        stagesQueue.offer(new AgentQueryStage(this));
        processQueue();
    }


    /* Query the FOTA info of a TWS device */
    @Override
    public void queryDualInfo(){
        // Queues a DualInfoStage first, then info and state stages for byte values 0 and 1, and a
        // PartnerStage last; RelayFotaManager replaces this list.
        PENDING_QUERY=false;
        logger.d(TAG, "queryDualFotaInfo");
        resetState();
        FotaCommand.setEncrypted(false);
        stagesQueue.offer(new DualInfoStage(this));
        stagesQueue.offer(new InfoQueryStage(this, (byte) 0));
        stagesQueue.offer(new InfoQueryStage(this, (byte) 1));
        stagesQueue.offer(new StateQueryStage(this, (byte) 0));
        stagesQueue.offer(new StateQueryStage(this, (byte) 1));
        stagesQueue.offer(new PartnerStage(this));
        processQueue();
    }

    /**
     * Values are percent points: the stage moves overall progress from start to start + span, and
     * a start of -1 means the stage is not reported.
     */
    class ProgressRange {
        int start;
        int span;
        public ProgressRange(int st, int sp){
            start=st;
            span=sp;
        }
    }
    /**
     *
     * @param fs
     * @return pair( start_idx, span )
     */
    protected ProgressRange getProgressRange(FotaStage3 fs){
        // Splits 0–99 by weight between the program part and the rest, and leaves 99–100 for
        // AgentWriteStage. Example: PROGRAM_WEIGHT 80 and AGENT_WEIGHT 20 give pro_ratio 80, so
        // AgentProgressStage and RelayStage get (0, 80), and ProgramDiffStorage and AgentStage get
        // (80, 19). With PROGRAM_WEIGHT at 20 or less, pro_ratio stays 0, the first and fourth
        // checks fail, and those types fall to the later checks or to (-1, 0).
        int pro_ratio=0;
        if(FotaStage2.PROGRAM_WEIGHT>20){
            pro_ratio=(int)(FotaStage2.PROGRAM_WEIGHT*1.0f/(FotaStage2.PROGRAM_WEIGHT+FotaStage2.AGENT_WEIGHT)* 100);
        }

        if ( fs instanceof AgentProgressStage && FotaStage2.PROGRAM_WEIGHT > 20) {
            return new ProgressRange( 0, pro_ratio);
        } else if ( fs instanceof ProgramDiffStorage ) {
            return new ProgressRange( pro_ratio, 99-pro_ratio );
        } else if(fs instanceof AgentWriteStage) {
            return new ProgressRange(99,1);
        } else if(fs instanceof RelayStage && FotaStage2.PROGRAM_WEIGHT > 20) {
            return new ProgressRange( 0, pro_ratio);
        }
        else if(fs instanceof  AgentStage) {
            return new ProgressRange( pro_ratio, 99-pro_ratio);
        }
        else
            return new ProgressRange( -1, 0 );
    }
}
