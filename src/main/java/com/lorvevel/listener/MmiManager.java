/*
 * Runs request stages one at a time over a host connection. The command methods queue MmiStage
 * objects and start the head stage if none is current. Packets from the host data listener are
 * checked against the current stage, which then completes, keeps running or fails. Unsolicited
 * share-mode, status and partner-list packets are handled before stage matching, and all results
 * go to MmiListenerMgr. The stageQueue monitor guards the queue and currentStage across the packet
 * thread, the timer thread and callers, while timerLock guards the response timer that reports
 * stages that get no reply.
 */
package com.lorvevel.listener;

import com.lorvevel.frame.Address;
import com.lorvevel.h.mmi.AncOffStage;
import com.lorvevel.h.mmi.AncOnStage;
import com.lorvevel.h.mmi.AncPassThruGainStage;
import com.lorvevel.h.mmi.BatteryRelayStage;
import com.lorvevel.h.mmi.BatteryStage;
import com.lorvevel.h.mmi.CommonStage;
import com.lorvevel.h.mmi.DelayedStage;
import com.lorvevel.h.mmi.DeviceNameRelayStage;
import com.lorvevel.h.mmi.DeviceNameStage;
import com.lorvevel.h.mmi.FindMeStage;
import com.lorvevel.h.mmi.GameModeStage;
import com.lorvevel.h.mmi.GetAncStatusStage;
import com.lorvevel.h.mmi.GetAudioChannelStage;
import com.lorvevel.h.mmi.GetAvailableDstStage;
import com.lorvevel.h.mmi.GetDefaultDeviceNameStage;
import com.lorvevel.h.mmi.GetFwInfoStage;
import com.lorvevel.h.mmi.GetFwVersionCommand;
import com.lorvevel.h.mmi.GetGameModeCommand;
import com.lorvevel.h.mmi.GetKeyActionCommand;
import com.lorvevel.h.mmi.GetKeyActionRelayCommand;
import com.lorvevel.h.mmi.GetPassThruGainCommand;
import com.lorvevel.h.mmi.GetShareModeCommand;
import com.lorvevel.h.mmi.GetUserDeviceNameStage;
import com.lorvevel.h.mmi.GetVaIndexCommand;
import com.lorvevel.h.mmi.GetVaIndexRelayCommand;
import com.lorvevel.h.mmi.IrGetOnOffStage;
import com.lorvevel.h.mmi.IrSetOnOffStage;
import com.lorvevel.h.mmi.MmiStage;
import com.lorvevel.h.mmi.NvKeyReclaimRelayStage;
import com.lorvevel.h.mmi.NvKeyReclaimStage;
import com.lorvevel.h.mmi.NvKeyWriteFullKeyStage;
import com.lorvevel.h.mmi.ReadDataCommand;
import com.lorvevel.h.mmi.ReloadNvCommand;
import com.lorvevel.h.mmi.ReloadNvRelayStage;
import com.lorvevel.h.mmi.RelayDefaultDeviceNameStage;
import com.lorvevel.h.mmi.RelayFwInfoStage;
import com.lorvevel.h.mmi.RelayUserDeviceNameStage;
import com.lorvevel.h.mmi.SetKeyActionToRamRelayStage;
import com.lorvevel.h.mmi.SetKeyActionToRamStage;
import com.lorvevel.h.mmi.SetModeCommand;
import com.lorvevel.h.mmi.ShareModeStage;
import com.lorvevel.h.mmi.VaIndexRelayStage;
import com.lorvevel.h.mmi.VaIndexStage;
import com.lorvevel.host.device.LinkConfig;
import com.lorvevel.host.event.TransportBase;
import com.lorvevel.host.link.HostConnection;
import com.lorvevel.host.link.HostConnectionListener;
import com.lorvevel.host.link.HostPacketListener;
import com.lorvevel.host.link.TxScheduler;
import com.lorvevel.host.listener.Marker;
import com.lorvevel.liblogger.LorvevelLogger;
import com.lorvevel.role.Role;
import com.lorvevel.util.HexUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

public class MmiManager implements Marker {
    /**
     * Listener registry that results, errors, timeouts and notifications in this class are
     * forwarded to; it comes from MmiListenerMgr.getInstance() and is not built per manager.
     */
    protected MmiListenerMgr mmiSession = MmiListenerMgr.getInstance();
    public LorvevelLogger logger = LorvevelLogger.getInstance();
    /**
     * Delay used by the next startRspTimer call. It starts at 2000 because static fields are
     * initialized before any instance, and it is put back to DEFAULT_TIMEOUT_MS after a timeout
     * fires or a stage aborts the queue.
     */
    private int timeoutMs = DEFAULT_TIMEOUT_MS;
    /**
     * Pending response timer and its task, replaced under timerLock by cancelRspTimer and
     * startRspTimer.
     */
    private Timer timer;
    private TimerTask timerTask;
    public String name;
    public HostConnection hostService;
    public LinkConfig deviceManager;
    /**
     * When true, a stage that leaves onPacket neither done nor running, or times out while not
     * running, aborts the rest of the queue even if it is not marked failed.
     */
    private boolean stopOnFail = false;
    /**
     * Stage whose reply is awaited, or null when none is running; packet handling, the timeout
     * task and the start methods swap it while holding the stageQueue monitor.
     */
    private MmiStage currentStage;

    /**
     * Optional extra listener; when null, the failure paths skip onInfo, and a timed-out stage
     * that is neither running nor failed is left current instead of being dropped with onWarning.
     */
    MmiLogListener customizedListener = null;

    /**
     * Public and not final, so changing it alters both the starting timeout of new managers and
     * the value restored after timeouts and failures.
     */
    public static int DEFAULT_TIMEOUT_MS = 2000;

    /**
     * Pending stages in request order; the queue object is also the lock that makes polling it and
     * assigning currentStage a single step.
     */
    protected Queue<MmiStage> stageQueue = new ConcurrentLinkedQueue<MmiStage>();

    /**
     * Partner address from the last partner-list packet, or null when that packet listed none.
     */
    private Address partner;

    Object timerLock = new Object();


    /**
     * Receives every packet from hostService; returning true marks the packet as handled here.
     */
    private HostPacketListener hostPacketListener = new HostPacketListener() {

        @Override
        public void onHostScheduleTimeout(TxScheduler.TxData txData) {

        }

        @Override
        public boolean onHostPacketReceived(byte[] packet) {
            logger.d("LorvevelMmiMgr", "onHostPacketReceived");
            // The whole dispatch runs under the stageQueue monitor so the timeout task and the
            // start methods cannot swap currentStage in the middle of a packet.
            synchronized (stageQueue) {
				// Index 1 holds the race type and indexes 4 and 5 the race ID, so a packet under
				// six bytes can be neither a notification nor a reply.
				if (packet == null || packet.length < 6) {
					logger.d("LorvevelMmiMgr", "packet too short");
					return false;
				}

				int raceId = HexUtils.bytePairToInt(packet[5], packet[4]);
				byte raceType = packet[1];

				// Notifications are checked first so they are consumed even while a stage is
				// waiting and never reach currentStage.matches.
				if (handleShareModeNotify(raceId, packet, raceType)) {
					return true;
				}

				if (handleStatusNotify(raceId, packet, raceType)) {
					return true;
				}

				// With nothing in flight, the only use of a packet is the partner-list check, and
				// the packet is still reported as unhandled.
				if (currentStage == null) {
					logger.d("LorvevelMmiMgr", "mCurrentStage == null");
					handlePartnerList(raceId, packet, raceType);
					return false;
				}

				// A stage that is not ready is not yet awaiting a reply, so the packet is left to
				// other listeners.
				if (!currentStage.isReady()) {
					logger.d("LorvevelMmiMgr", "mIsWaitingResp == false");
					return false;
				}

				if (currentStage != null) {
					if (!currentStage.matches(raceId, raceType, packet)) {
						logger.d("LorvevelMmiMgr", "not the expected race ID or Type");
						return false;
					}

					// The reply has arrived, so the pending timeout must not fire for this stage.
					cancelRspTimer();

					currentStage.onPacket(raceId, packet, raceType);

					// After onPacket there are three outcomes. Done is reported as success and the
					// queue advances. Running keeps the stage current for more packets. Anything
					// else aborts, or, when the stage is not failed and stopOnFail is false,
					// advances like a success but without a success notification.
					if (currentStage.isDone()) {
						mmiSession.notifyRespSuccess(currentStage.getName());
					} else if (currentStage.isRunning()) {
						return true;
					} else {
						// Abort path: the stage name is saved before currentStage is cleared, the
						// remaining queue is dropped, listeners get the error, and the scheduler
						// is unlocked.
						if (stopOnFail || currentStage.isFailed()) {
							logger.d("LorvevelMmiMgr", "stop when fail");
							setTimeoutMs(DEFAULT_TIMEOUT_MS);
							String stage = currentStage.getName();
							currentStage = null;
							clearStageQueue();
							mmiSession.notifyError(stage);
							if (customizedListener != null) {
								customizedListener.onInfo(stage);
							}
							hostService.unlockScheduler("LorvevelMMI");
							return true;
						}
					}
					// Advance: the next stage is reset, as the start methods do, to begin it; an
					// empty queue ends the run and unlocks the scheduler.
					currentStage = stageQueue.poll();
					if (currentStage != null) {
						logger.d("LorvevelMmiMgr", "mCurrentStage = " + currentStage.getName());
						currentStage.reset();
					} else {
						logger.d("LorvevelMmiMgr", "mCurrentStage == null");
						hostService.unlockScheduler("LorvevelMMI");
					}
				}
				return true;
			}
        }
    };



    /**
     * Runs only for race ID 0x0D00 packets that arrive with no stage in flight. Entries are byte
     * pairs from index 6, and a lone trailing byte is skipped: an 11-byte packet gives pairs at
     * 6–7 and 8–9 and ignores byte 10. The first pair whose low byte is 5 becomes the partner;
     * with no match the partner is set to null, which tells listeners no partner exists.
     */
    private void handlePartnerList(int raceId, byte[] packet, int raceType) {
		if (raceId != 0x0D00) {
			return;
		}

		List<Address> partnerList = new ArrayList<Address>();
		for (int i = 6; i < packet.length - 1; i=i+2) {
			Address adr = new Address();
			adr.low = packet[i];
			adr.high = packet[i+1];
			partnerList.add(adr);
		}

		Address adr = null;
		for (Address a : partnerList) {
			if (a.low == 5) {
				adr = a;
				break;
			}
		}

		if (adr == null) {
			logger.d("LorvevelMmiMgr", "partner not existing");
		}

		setPartner(adr);
	}

	/**
	 * Consumes a device status notification: exactly 10 bytes, race type 0x5C or 0x5D, race ID
	 * 0x0901 and a zero at index 8. The module id is little-endian in bytes 6 and 7, so
	 * packet[6]=0x34 and packet[7]=0x12 give 0x1234 (4660), and byte 9 is passed on as the status
	 * code. Other packets return false and go on to stage matching.
	 */
	private boolean handleStatusNotify(int raceId, byte[] packet, int raceType) {
		if (packet.length == 10
				&& (packet[1] == 0x5C || packet[1] == 0x5D)
				&& raceId == 0x0901 && packet[8] == 0) {
			logger.d("LorvevelMmiMgr", "Get notify for status update from device.");
			logger.d("LorvevelMmiMgr", "notify packet = " + HexUtils.bytesToHex(packet));
			int status = ((packet[7] & 0xFF) << 8) + (packet[6] & 0xFF);
			logger.d("LorvevelMmiMgr", "notifyUpdateDeviceStatus: module id = " + status + ", status code = "
					+ packet[9]);
			mmiSession.notifyDeviceStatusUpdate(status, packet[9]);
			return true;
		}

		return false;
	}

	/**
	 * @return true, if get share mode notify, else false
	 */
	private boolean handleShareModeNotify(int raceId, byte[] payload, int raceType) {
		if (raceType != 0x5D) {
			return false;
		}

		// check for Race Id 0x1401
		if (raceId != 0x1401) {
			return false;
		}

		if (payload.length < 8) {
			return false;
		}

		logger.d("LorvevelMmiMgr", "isDeviceShareModeNotify");

		// check status
		if (payload[7] == 0x00 && payload.length > 8) {
			byte shareModeState = payload[8];

			mmiSession.notifyShareModeState(shareModeState);
		}

		return true;
	}

    private HostConnectionListener hostConnectionListener = new HostConnectionListener() {

        // Framing is set to H4 before init so the mode is in place when initialization starts.
        @Override
        public void onHostConnected() {
            logger.d("LorvevelMmiMgr", "onHostConnected");
            hostService.setParserMode(TransportBase.FramingMode.H4);
            hostService.init();
        }

        @Override
        public void onHostWaitingConnectable() {

        }

        @Override
        public void onHostInitialized() {
            // After initialization, any stage queued earlier is discarded, so requests start from
            // an empty queue.
            try {
                hostService.setParserMode(TransportBase.FramingMode.H4);
                stageQueue.clear();
                currentStage = null;
            } catch (Exception e) {
                logger.e(e);
            }
        }

        @Override
        public void onHostError(int reason) {

        }

        @Override
        public void onHostDisconnected() {
            logger.d("LorvevelMmiMgr", "onHostDisconnected reopen flag: "+ hostService.isReopenEnabled());
            // The timer is cancelled first so a stale timeout cannot act on the cleared state; the
            // queue and current stage are then dropped under the stageQueue monitor before a
            // reopen is requested when enabled.
            try {
                cancelRspTimer();
                synchronized (stageQueue) {
                    stageQueue.clear();
                    currentStage = null;
                }
            } catch (Exception e) {
                logger.e(e);
            }
            if (hostService.isReopenEnabled()) {
                hostService.reopen();
            }
        }
    };

    public HostConnection getHostService() {
        return hostService;
    }



    /**
     * Undoes the constructor's registrations under the same key and releases the scheduler lock;
     * the stage queue itself is left as it is.
     */
    public void destroy() {
        logger.e("LorvevelMmiMgr", "destroy()");
        // A pending response timeout would otherwise fire after destroy and fail a request of the
        // next connection.
        cancelRspTimer();
        if (hostService != null) {
            hostService.unlockScheduler("LorvevelMMI");
            hostService.removeStateListener("LorvevelMmiMgr");
            hostService.removeDataListener("LorvevelMmiMgr");
        }
        mmiSession.removeListener("LorvevelMmiMgr");
    }

    /**
     * Both listeners are registered under the key LorvevelMmiMgr, which destroy uses to remove
     * them; hostService must be non-null because it is used at once.
     */
    public MmiManager(String name, HostConnection hostService, LinkConfig deviceManager) {
        this.name = name;
        this.hostService = hostService;
        this.hostService.addStateListener("LorvevelMmiMgr", hostConnectionListener);
        this.hostService.addDataListener("LorvevelMmiMgr", hostPacketListener);
        this.deviceManager = deviceManager;

    }

    /**
     * The name is the key under which the listener is registered with mmiSession.
     */
    public void registerCallback(String name, MmiListener listener) {
        mmiSession.addListener(name, listener);
    }

    public void setStopOnFail(boolean stopOnFail) {
        this.stopOnFail = stopOnFail;
    }

    // =============Common Command============

    public void requestGameMode() {
        stageQueue.offer(new GetGameModeCommand(this));
        startNextStage();
    }

    public void setGameMode(boolean flag) {
        stageQueue.offer(new GameModeStage(this, flag));
        startNextStage();
    }

    public void getAvailableDst() {
        stageQueue.offer(new GetAvailableDstStage(this));
        startNextStage();
    }

    public void getAncStatus(){
        stageQueue.offer(new GetAncStatusStage(this));
        startNextStage();
    }

    public void setAncPassThruGain(short gain){
        stageQueue.offer(new AncPassThruGainStage(this,gain));
        startNextStage();
    }

    public void setAncOn(byte mode,byte passthru){
        stageQueue.offer(new AncOnStage(this,mode,passthru));
        startNextStage();
    }
    
    

    public void setAncOff(){
        stageQueue.offer(new AncOffStage(this));
        startNextStage();
    }
    
    public void getPassThruGain(){
        stageQueue.offer(new GetPassThruGainCommand(this));
        startNextStage();
    }


    public void requestFwVersion(Role role) {
        stageQueue.offer(new GetFwVersionCommand(this, role));
        startPollStageQueue();
    }

    /**
     * A local query is queued unless the role is PARTNER, and a relay query unless it is AGENT; a
     * role that is neither queues both, local first.
     */
    public void requestFwInfo(Role role) {
        if (role != Role.PARTNER) {
            stageQueue.offer(new GetFwInfoStage(this, role));
        }
        if (role != Role.AGENT) {
            stageQueue.offer(new RelayFwInfoStage(this, role));
        }
        startPollStageQueue();
    }

    /**
     * Same role split as requestFwInfo, with the default name queued before the user name on each
     * side.
     */
    public void requestDeviceName(Role role) {
        if (role != Role.PARTNER) {
            stageQueue.offer(new GetDefaultDeviceNameStage(this));
            stageQueue.offer(new GetUserDeviceNameStage(this));
        }
        if (role != Role.AGENT) {
            stageQueue.offer(new RelayDefaultDeviceNameStage(this));
            stageQueue.offer(new RelayUserDeviceNameStage(this));
        }

        startPollStageQueue();
    }

    /**
     * The relay stage follows the local one, so the partner is renamed after the local device. If
     * building a stage throws, the error goes to listeners from a new thread under the name
     * MmiStageSetClassicDeviceName, and the queue is not started.
     */
    public void setClassicDeviceName(String newName, boolean setPartner) {
        try {
            stageQueue.offer(new DeviceNameStage(this, newName));
            if (setPartner) {
                stageQueue.offer(new DeviceNameRelayStage(this, newName));
            }
            startPollStageQueue();
        } catch (Exception e) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mmiSession.notifyError("MmiStageSetClassicDeviceName");
                }
            }).start();
        }
    }

    public void getAudioChannel() {
        stageQueue.offer(new GetAudioChannelStage(this));
        startPollStageQueue();
    }

    public void notifyAgentIsRight(boolean agentIsRight) {
        mmiSession.notifyAgentIsRight(agentIsRight);
    }

    // =============Stage results============

    /** The agent's audio channel: true when the agent is the right earbud. */
    public void setAudioChannel(boolean agentIsRight) {
        notifyAgentIsRight(agentIsRight);
    }

    /**
     * These stage result callbacks only forward to mmiSession; they do not touch the queue or the
     * timer.
     */
    public void onBatteryStatus(byte role, byte level) {
        mmiSession.notifyBattery(role, level);
    }

    public void onGameModeChanged(boolean enabled) {
        mmiSession.notifyGameModeChanged(enabled);
    }

    /** In-ear detection (auto play/pause) state; 0xFF when setting it failed. */
    public void onIrOnOff(byte onOff) {
        mmiSession.notifyIrOnOff(onOff);
    }

    public void onShareModeSet(byte status) {
        mmiSession.notifyShareModeStatus(status);
    }

    public void onAncPassThruGain(short gain) {
        mmiSession.notifyAncPassThruGainSet(gain);
    }

    /**
     * Key-action results reach listeners through notifyReloadNv.
     */
    public void onKeyActionSet(byte role, byte status) {
        mmiSession.notifyReloadNv(role, status);
    }

    public void onDeviceNameSet(byte role, byte status) {
        mmiSession.notifyDeviceNameSet(role, status);
    }

    public void onVaIndexSet(byte role, byte status) {
        mmiSession.notifyVaIndexSet(role, status);
    }

    // =============Specific Command ============

    public void findMe(byte isPartner, byte isLeft, byte isTWS) {
        stageQueue.offer(new FindMeStage(this, isPartner, isLeft, isTWS));
        startPollStageQueue();
    }

    /**
     * Each flag adds one stage, local before partner; with both false nothing is queued and the
     * poll call leaves the state unchanged.
     */
    public void getKeyActions(boolean local, boolean partner) {
        if (local) {
            stageQueue.offer(new GetKeyActionCommand(this));
        }
        if (partner) {
            stageQueue.offer(new GetKeyActionRelayCommand(this));
        }
        startPollStageQueue();
    }

    public void setKeyActionsToRam(boolean local, boolean partner) {
        if (local) {
            stageQueue.offer(new SetKeyActionToRamStage(this));
        }
        if (partner) {
            stageQueue.offer(new SetKeyActionToRamRelayStage(this));
        }
        startPollStageQueue();
    }


    public void getVaIndex(boolean local, boolean partner) {
        if (local) {
            stageQueue.offer(new GetVaIndexCommand(this));
        }
        if (partner) {
            stageQueue.offer(new GetVaIndexRelayCommand(this));
        }
        startPollStageQueue();
    }

    /**
     * Queued order is partner index, local index, partner reload, local reload, with the partner
     * steps left out when partner is false; both reloads get the same constant.
     */
    public void setVaIndex(byte index, boolean partner) {
        if (partner) {
            stageQueue.offer(new VaIndexRelayStage(this, index));
        }
        stageQueue.offer(new VaIndexStage(this, index));

        if (partner){
            stageQueue.offer(new ReloadNvRelayStage(this, (short) -3350));
        }
        stageQueue.offer(new ReloadNvCommand(this, (short) -3350));

        startPollStageQueue();
    }


    public void readData() {
        stageQueue.offer(new ReadDataCommand(this));
        startPollStageQueue();
    }

    /**
     * A reclaim sized by the data length runs before the full-key write. The dual path first
     * fetches available destinations, then repeats the reclaim and the write for the relay side
     * through DelayedStage with the same arguments. The length is narrowed to short, so 40000
     * bytes would be passed as -25536.
     */
    public void writeNvKey(byte[] nvKeyData, boolean isDual) {
        stageQueue.offer(new NvKeyReclaimStage(this, (short) nvKeyData.length));
        stageQueue.offer(new NvKeyWriteFullKeyStage(this, 0xE1E0, nvKeyData, 3));
        if (isDual) {
            stageQueue.offer(new GetAvailableDstStage(this));
            stageQueue.offer(new NvKeyReclaimRelayStage(this, (short) nvKeyData.length));
            stageQueue.offer(new DelayedStage(this, 0xE1E0, nvKeyData, 3));
        }
        startPollStageQueue();
    }

    public void setMode(boolean isBootMode) {
        stageQueue.offer(new SetModeCommand(this, isBootMode));
        startPollStageQueue();
    }

    /**
     * Only an exact match with Role.AGENT's id selects the local battery stage; every other value
     * goes to the relay stage.
     */
    public void setBattery(byte isPartner) {
        if (isPartner == Role.AGENT.getId()) {
            stageQueue.offer(new BatteryStage(this));
        } else {
            stageQueue.offer(new BatteryRelayStage(this));
        }
        startPollStageQueue();
    }

    public void getIrOnOff() {
        stageQueue.offer(new IrGetOnOffStage(this));
        startPollStageQueue();
    }

    public void setIrOnOff(boolean bActive) {
        stageQueue.offer(new IrSetOnOffStage(this, bActive));
        startPollStageQueue();
    }

    public void setShareMode(boolean enable) {
        stageQueue.offer(new ShareModeStage(this, enable));
        startPollStageQueue();
    }

    public void getShareMode() {
        stageQueue.offer(new GetShareModeCommand(this));
        startPollStageQueue();
    }

    /**
     * Wraps a caller-built packet and type in a CommonStage so raw requests run in order with the
     * other stages.
     */
    public void sendCommon(byte[] packet, byte type) {
        stageQueue.offer(new CommonStage(this, packet, type));
        startPollStageQueue();
    }

    // Not synchronized: it runs while the stage lock is held (a failed stage), and taking the
    // manager's monitor then would deadlock with a queue call waiting for that lock.
    public void clearStageQueue() {
        // Clearing leaves currentStage alone; callers set it to null themselves.
        if (stageQueue != null) {
            stageQueue.clear();
        }
    }

    /**
     * Expects a queued stage whenever none is current, which holds for the command methods that
     * offer right before calling it; unlike startPollStageQueue, it does not check the poll
     * result.
     */
    public synchronized void startNextStage() {
        synchronized (stageQueue) {
            if (currentStage == null) {
                currentStage = stageQueue.poll();
                currentStage.reset();
            }
        }
    }

    public Address getPartner() {
        return partner;
    }

    /**
     * Listeners are told on every call, including repeated calls with the same address, whether a
     * partner exists.
     */
    public void setPartner(Address partner) {
        this.partner = partner;

        if (partner != null) {
            mmiSession.notifyPartnerExisting(true);
        } else {
            mmiSession.notifyPartnerExisting(false);
        }
    }

    /**
     * Starts the head of the queue only when idle; if a stage is already current it leaves the
     * queue to the packet handler, and an empty queue leaves currentStage null.
     */
    public synchronized void startPollStageQueue() {
        logger.d("LorvevelMmiMgr", "startPollStageQueue");
        synchronized (stageQueue) {
            if (currentStage == null) {
                currentStage = stageQueue.poll();
                if (currentStage != null) {
                    currentStage.reset();
                }
            } else {
                logger.d("LorvevelMmiMgr", "mCurrentStage != null");
            }
        }
    }

    /**
     * Affects only timers started afterwards; a timer already running keeps its delay.
     */
    public void setTimeoutMs(int ms) {
        timeoutMs = ms;
    }

    /**
     * Works with nothing pending. It is reentered from startRspTimer while timerLock is already
     * held, which Java's reentrant monitors allow.
     */
    public void cancelRspTimer() {
        synchronized (timerLock) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
        }
    }

    /**
     * The earlier timer is cancelled first, so a new start replaces any pending timeout; each
     * start creates a new Timer with its own thread and runs RspTimeoutTask once after timeoutMs.
     */
    public void startRspTimer() {
        logger.d("LorvevelMmiMgr", "startRspTimer()");
        synchronized (timerLock) {
            cancelRspTimer();

            timer = new Timer();

            timerTask = new RspTimeoutTask();
            timer.schedule(timerTask, timeoutMs);
            logger.d("LorvevelMmiMgr", "Rsp Timer started with timeout(ms): " + timeoutMs);
        }
    }

    /**
     * Runs on the timer thread when no matching reply cancelled the timer in time. Each firing
     * reports the timeout and unlocks the scheduler. Then the current stage is kept if still
     * running, aborted with the whole queue if failed or if stopOnFail is set, and otherwise
     * dropped with onWarning only when customizedListener exists; without that listener the stage
     * stays current.
     */
    class RspTimeoutTask extends TimerTask {

        @Override
        public void run() {
            logger.d("LorvevelMmiMgr", "RspTimeoutTask()");
            // Reset before taking the lock so the next startRspTimer uses the default delay again.
            setTimeoutMs(DEFAULT_TIMEOUT_MS);
            synchronized (stageQueue) {
                mmiSession.notifyResponseTimeout();
                hostService.unlockScheduler("LorvevelMMI");
                timer = null;
                if (currentStage != null) {
                    String name = currentStage.getName();
                    logger.d("LorvevelMmiMgr", name + ": RspTimeoutTask");

                    if (currentStage.isRunning()) {
                        logger.d("LorvevelMmiMgr", "doRetry() return true");
                    } else if (currentStage.isFailed() || stopOnFail) {
                        logger.d("LorvevelMmiMgr", "doRetry() return false, stop");
                        clearStageQueue();
                        currentStage = null;
                        mmiSession.notifyError(name);
                        if (customizedListener != null) {
                            customizedListener.onInfo(name);
                        }
                    } else {
                        if (customizedListener != null) {
                            logger.d("LorvevelMmiMgr", "mLorvevelCustomizedApiListener.onRspTimeout");
                            currentStage = null;
                            customizedListener.onWarning(name);
                        }
                    }
                }
            }
        }
    }

}
