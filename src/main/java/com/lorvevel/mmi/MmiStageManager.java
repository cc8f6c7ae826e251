/*
 * Runs device commands one at a time over a host connection by queueing stage objects and starting
 * the next one only when no stage is active. Each enqueue method offers one or more stages to
 * stageQueue and usually calls pollNextStage. Incoming packets reach packetListener, which first
 * handles unsolicited notifications (audio path, device status, role handover result, partner
 * list) and then offers the rest to currentStage. A matching response advances the queue, or
 * releases the "LorvevelMMI" scheduler lock when the queue is empty. RspTimeoutTask handles a
 * missing response, and stageLock guards currentStage across the caller, packet and timer threads.
 */
package com.lorvevel.mmi;

import com.lorvevel.frame.Address;
import com.lorvevel.host.listener.Marker;
import com.lorvevel.role.Role;
import com.lorvevel.host.device.LinkConfig;
import com.lorvevel.host.event.TransportBase;
import com.lorvevel.host.link.HostConnection;
import com.lorvevel.host.link.HostConnectionListener;
import com.lorvevel.host.link.HostPacketListener;
import com.lorvevel.host.link.TxScheduler;
import com.lorvevel.liblogger.LorvevelLogger;
import com.lorvevel.mmi.stage.AncStatusStage;
import com.lorvevel.mmi.stage.ChipInfoStage;
import com.lorvevel.mmi.stage.DefaultDeviceNameStage;
import com.lorvevel.mmi.stage.DefaultStage;
import com.lorvevel.mmi.stage.FindMeStage;
import com.lorvevel.mmi.stage.FirmwareVersionStage;
import com.lorvevel.mmi.stage.GameModeStage;
import com.lorvevel.mmi.stage.KeyMapStage;
import com.lorvevel.mmi.stage.MmiStage;
import com.lorvevel.mmi.stage.MmiStageGetBtAddress;
import com.lorvevel.mmi.stage.MmiStageGetPassThruGain;
import com.lorvevel.mmi.stage.MmiStageGetSdkFullVersion;
import com.lorvevel.mmi.stage.MmiStageGetVaIndex;
import com.lorvevel.mmi.stage.MmiStageGetVaIndexRelay;
import com.lorvevel.mmi.stage.MmiStageGetVaIndexRelayAlt;
import com.lorvevel.mmi.stage.MmiStageReloadNv;
import com.lorvevel.mmi.stage.MmiStageSetPassThru;
import com.lorvevel.mmi.stage.PartnerChipInfoStage;
import com.lorvevel.mmi.stage.PartnerCheckStage;
import com.lorvevel.mmi.stage.ReloadNvRelayStage;
import com.lorvevel.mmi.stage.RelayDefaultDeviceNameStage;
import com.lorvevel.mmi.stage.RelayUserDeviceNameStage;
import com.lorvevel.mmi.stage.ResetStage;
import com.lorvevel.mmi.stage.SendByteStage;
import com.lorvevel.mmi.stage.SendPacketStage;
import com.lorvevel.mmi.stage.SetAncPassThruGainStage;
import com.lorvevel.mmi.stage.SetDeviceNameRelayStage;
import com.lorvevel.mmi.stage.SetDeviceNameStage;
import com.lorvevel.mmi.stage.SetGameModeStage;
import com.lorvevel.mmi.stage.SetKeyMapRelayStage;
import com.lorvevel.mmi.stage.SetKeyMapStage;
import com.lorvevel.mmi.stage.SetMicStage;
import com.lorvevel.mmi.stage.SetModeByteStage;
import com.lorvevel.mmi.stage.SetModeStage;
import com.lorvevel.mmi.stage.SetPairStage;
import com.lorvevel.mmi.stage.SetRoleFlagStage;
import com.lorvevel.mmi.stage.SetSpeakerStage;
import com.lorvevel.mmi.stage.SyncStage;
import com.lorvevel.mmi.stage.UserDeviceNameStage;
import com.lorvevel.mmi.stage.WriteBlockStage;
import com.lorvevel.mmi.stage.WriteDataStage;
import com.lorvevel.mmi.stage.WriteHeaderStage;
import com.lorvevel.mmi.stage.WriteLengthStage;
import com.lorvevel.util.HexUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class MmiStageManager implements Marker {

	/**
	 * Starting value of every manager's rspTimeoutMs, and the value it is reset to after a timeout
	 * or a stop on failure; it is static, so changing it affects all managers at their next reset.
	 */
	public static int defaultRspTimeoutMs = 2000;

	LorvevelLogger logger = LorvevelLogger.getInstance();
	MmiListenerMgr listenerMgr = MmiListenerMgr.getInstance();
	/**
	 * A concurrent queue, because enqueue calls and the packet thread that polls the next stage
	 * can run on different threads.
	 */
	protected Queue<MmiStage> stageQueue = new ConcurrentLinkedQueue<MmiStage>();

	/**
	 * Stage now waiting for its response; null means idle. pollNextStage starts a stage only while
	 * this is null, and it is set back to null on failure, timeout and host initialization.
	 */
	private MmiStage currentStage;
	/**
	 * Delay used by startRspTimer; a value set through setRspTimeout lasts only until the next
	 * timeout or stop on failure, which restore defaultRspTimeoutMs.
	 */
	private int rspTimeoutMs = defaultRspTimeoutMs;
	private Timer rspTimer;
	private TimerTask rspTimeoutTask;
	/**
	 * When true, a matched response that leaves the stage neither done nor relay clears the queue
	 * and reports a stop, and a response timeout is reported as a stop instead of a timeout.
	 */
	private boolean stopOnFail = false;

	/**
	 * Used in place of listenerMgr when the stage reports isReady: logInfo receives the stage name
	 * on a stop and logError receives it on a timeout.
	 */
	LogSink customApiListener = null;

	/**
	 * Both listeners are registered under "LorvevelMmiMgr". destroy unregisters them with the same
	 * key, so the keys must match.
	 */
	public MmiStageManager(String name, HostConnection host, LinkConfig config) {
		this.name = name;
		this.host = host;
		host.addStateListener("LorvevelMmiMgr", hostListener);
		this.host.addDataListener("LorvevelMmiMgr", packetListener);
		this.config = config;
	}

	private Address agentInfo;

	/**
	 * A null address means no partner. Any non-null address reports that a partner exists, and the
	 * packet listener calls this on every partner-list packet.
	 */
	public void setAgentInfo(Address address) {
		agentInfo = address;

		if (address != null) {
			listenerMgr.notifyPartnerExisting(true);
		} else {
			listenerMgr.notifyPartnerExisting(false);
		}
	}

	public Address getAgentInfo() {
		return agentInfo;
	}

	public void setAudioPathEnabled(boolean isOn) {
		listenerMgr.notifyAgentIsRight(isOn);
	}

	/**
	 * Accepts only 10-byte packets whose byte 1 is 0x5C or 0x5D, with type 0x901 and byte 8 zero.
	 * The module id is little-endian in bytes 6 and 7, so bytes 6 = 0x14 and 7 = 0x00 give 20.
	 * Byte 9 is passed on as the status code.
	 */
	private boolean handleDeviceStatusUpdate(int type, byte[] packet, int subType) {
		if (packet.length == 10 && (packet[1] == 0x5C || packet[1] == 0x5D) && type == 0x901 && packet[8] == 0) {
			this.logger.d("LorvevelMmiMgr", "Get notify for status update from device.");
			this.logger.d("LorvevelMmiMgr", "notify packet = " + HexUtils.bytesToHex(packet));
			int moduleId = ((packet[7] & 0xFF) << 8) + (packet[6] & 0xFF);
			this.logger.d("LorvevelMmiMgr", "notifyUpdateDeviceStatus: module id = " + moduleId + ", status code = " + (int) packet[9]);
			listenerMgr.notifyDeviceStatusUpdate(moduleId, packet[9]);
			return true;
		}
		return false;
	}

	/**
	 * Matches subtype 0x5A, type 0x900 and module 0x14. Byte 8 is the result, and byte 9 is the
	 * agent channel.
	 */
	private boolean handleRhoDone(int type, byte[] packet, int subType) {

		if (subType != 0x5A) {
			return false;
		}

		if (type != 0x900) {
			return false;
		}

		this.logger.d("LorvevelMmiMgr", "isDeviceRhoDone()");

		int module = HexUtils.bytePairToShort(packet[7], packet[6]);

		if (module != 0x14) {
			this.logger.d("LorvevelMmiMgr", "module != 20");
			return false;
		}

		byte result = packet[8];
		byte agentChannel = packet[9];
		this.logger.d("LorvevelMmiMgr", "result = " + HexUtils.byteToHex(result) + ", agentChannel = " + HexUtils.byteToHex(agentChannel));

		// Only a zero result counts as success. A failure is still reported to listeners, but it
		// leaves the audio path state unchanged.
		boolean isSuccess = (result == (byte) 0x00) ? true : false;

		listenerMgr.notifyRhoDone(isSuccess, agentChannel);

		if (isSuccess) {
			setAudioPathEnabled(agentChannel == 0x01);
		}

		return true;
	}

	/**
	 * Uses the same subtype and type as handleRhoDone, but for module 0x0A. The packet listener
	 * calls this first, so module 0x0A packets never reach the handover check.
	 */
	private boolean handleAudioPathNotify(int type, byte[] packet, int subType) {

		if (subType != 0x5A) {
			return false;
		}

		if (type != 0x900) {
			return false;
		}

		// Byte 8 carries the channel, so at least 9 bytes are needed.
		if (packet.length < 9)
			return false;

		int module = HexUtils.bytePairToShort(packet[7], packet[6]);

		if (module != 0x0A) {
			return false;
		}

		this.logger.d("LorvevelMmiMgr", "isDeviceAudioPathNotify");

		byte agentChannel = packet[8];
		setAudioPathEnabled(agentChannel == 0x01);
		return true;
	}

	/**
	 * Reads two-byte entries from offset 6 in packets of type 0xD00 with subtype 0x5B or 0x5D. The
	 * first entry whose low byte is 5 becomes the partner, and no match clears it.
	 */
	private boolean handlePartnerList(int type, byte[] packet, int subType) {

		if (subType != 0x5B && subType != 0x5D) {
			return false;
		}

		if (type != 0xD00) {
			return false;
		}

		List<Address> info = new ArrayList<Address>();

		int i = 6;

		// each entry is a pair of bytes, starting after the 6-byte header
		for (i = 6; i < packet.length - 1;) {

			Address bd = new Address();
			bd.low = packet[i++];
			bd.high = packet[i++];

			info.add(bd);
		}

		Address partnerInfo = null;
		Address tmp = null;

		for (Iterator<Address> iter = info.iterator(); iter.hasNext();) {

			tmp = iter.next();
			if (tmp.low == 5) {
				partnerInfo = tmp;
				break;
			}
		}

		if (partnerInfo == null) {
			this.logger.d("LorvevelMmiMgr", "partner not existing");
		} else {
			this.logger.d("LorvevelMmiMgr", "partner found");
		}

		// The packet listener ignores this method's result, so a partner-list packet is still
		// offered to the current stage afterwards.
		setAgentInfo(partnerInfo);
		return true;
	}

	/**
	 * Stops the timer, releases the scheduler lock, unregisters both listeners under the key used
	 * by the constructor, then clears listenerMgr. Exceptions are logged, not thrown.
	 */
	public void destroy() {
		this.logger.e("LorvevelMmiMgr", "destroy()");

		try {
			stopRspTimer();

			if (host != null) {
				this.host.unlockScheduler("LorvevelMMI");
				this.host.removeStateListener("LorvevelMmiMgr");
				this.host.removeDataListener("LorvevelMmiMgr");
			}

			listenerMgr.clearListeners();

		} catch (Exception e) {
			logger.e(e);
		}
	}

	public void registerListener(String moduleName, MmiListener listener) {
		listenerMgr.addListener(moduleName, listener);
	}

	public void setStopOnFail(boolean stopOnFail) {
		this.stopOnFail = stopOnFail;
	}

	/**
	 * Each enqueue method appends and then polls. If a stage is already active the poll only logs,
	 * and the new stage waits until the packet listener advances the queue.
	 */
	public void enqueueRawPacket(byte[] packet, byte subType) {
		stageQueue.offer(new SendPacketStage(this, packet, subType));
		pollNextStage();
	}

	public void enqueueFindMyBuds(byte action, byte actionIndex, byte channel) {
		stageQueue.offer(new FindMeStage(this, action, actionIndex, channel));
		pollNextStage();
	}

	public void enqueueGetBattery(byte role) {
		stageQueue.offer(new SendByteStage(this, role));
		pollNextStage();
	}

	/**
	 * AGENT queues only the local stage and PARTNER only the partner stage. Any other role queues
	 * both, local first.
	 */
	public void enqueueGetChipInfo(Role operatingRole) {
		if (operatingRole != Role.PARTNER) {
			stageQueue.offer(new ChipInfoStage(this));
		}
		if (operatingRole != Role.AGENT) {
			stageQueue.offer(new PartnerChipInfoStage(this));
		}
		pollNextStage();
	}

	public void enqueueGetFwVersion(Role role) {
		stageQueue.offer(new FirmwareVersionStage(this, role.getId()));
		pollNextStage();
	}

	public void enqueueAncOn(byte filter, byte mode) {
		stageQueue.offer(new SetPairStage(this, filter, mode));
		pollNextStage();
	}

	public void enqueueAncOff() {
		stageQueue.offer(new DefaultStage(this));
		pollNextStage();
	}

	public void enqueueReadAncNv() {
		stageQueue.offer(new MmiStageGetBtAddress(this));
		pollNextStage();
	}

	/**
	 * Offers stages without polling, so they start only at the next pollNextStage call or when an
	 * active stage completes. The short cast wraps lengths above 32767, so 40000 bytes become
	 * -25536.
	 */
	public void enqueueDataWrite(byte[] data, boolean isAgent, int ttlInMillis) {
		if (isAgent) {
			stageQueue.offer(new PartnerCheckStage(this));
			stageQueue.offer(new WriteHeaderStage(this, (short) data.length));
			stageQueue.offer(new WriteBlockStage(this, ttlInMillis, data, 3));
		}

		stageQueue.offer(new WriteLengthStage(this, (short) data.length));
		stageQueue.offer(new WriteDataStage(this, ttlInMillis, data, 3));
	}

	public void enqueueGetAudioChannel() {
		stageQueue.offer(new SyncStage(this));
		pollNextStage();
	}

	public void enqueuePartnerCheck() {
		stageQueue.offer(new PartnerCheckStage(this));
		pollNextStage();
	}

	public void enqueueGetAncStatus() {
		stageQueue.offer(new AncStatusStage(this));
		pollNextStage();
	}

	public void enqueueSetGameMode(boolean isEnabled) {
		stageQueue.offer(new SetGameModeStage(this, isEnabled));
		pollNextStage();
	}

	public void enqueueGetGameMode() {
		stageQueue.offer(new GameModeStage(this));
		pollNextStage();
	}

	public void enqueueSealingCheck(boolean isEnabled) {
		stageQueue.offer(new MmiStageSetPassThru(this, isEnabled));
		pollNextStage();
	}

	public void enqueueSetAncPassThruGain(short gain) {
		stageQueue.offer(new SetAncPassThruGainStage(this, gain));
		pollNextStage();
	}

	public void enqueueGetPassThruGain() {
		stageQueue.offer(new MmiStageGetPassThruGain(this));
		pollNextStage();
	}

	/**
	 * If both flags are false nothing is queued, but the poll still runs.
	 */
	public void enqueueGetVaIndex(boolean includeLocal, boolean includeRelay) {
		if (includeLocal) {
			stageQueue.offer(new MmiStageGetVaIndex(this));
		}
		if (includeRelay) {
			stageQueue.offer(new MmiStageGetVaIndexRelay(this));
		}
		pollNextStage();
	}

	/**
	 * Order with relay: relay set, local set, relay reload, local reload. Without relay, only the
	 * local set and reload are queued.
	 */
	public void enqueueSetVaIndex(byte index, boolean includeRelay) {
		if (includeRelay) {
			stageQueue.offer(new SetModeStage(this, index));
		}
		stageQueue.offer(new SetModeByteStage(this, index));
		if (includeRelay) {
			stageQueue.offer(new ReloadNvRelayStage(this, (short) -3350));
		}
		stageQueue.offer(new MmiStageReloadNv(this, (short) -3350));
		pollNextStage();
	}

	public void enqueueGetKeyMap(boolean includeLocal, boolean includeRelay) {
		if (includeLocal) {
			stageQueue.offer(new KeyMapStage(this));
		}
		if (includeRelay) {
			stageQueue.offer(new MmiStageGetVaIndexRelayAlt(this));
		}
		pollNextStage();
	}

	/**
	 * Queues the local set, speaker and reload stages before their relay counterparts. Each group
	 * is included only when its flag is true.
	 */
	public void enqueueSetKeyMap(boolean includeLocal, boolean includeRelay) {
		if (includeLocal) {
			stageQueue.offer(new SetKeyMapStage(this));
			stageQueue.offer(new SetSpeakerStage(this));
			stageQueue.offer(new MmiStageReloadNv(this, (short) -3353));
		}
		if (includeRelay) {
			stageQueue.offer(new SetKeyMapRelayStage(this));
			stageQueue.offer(new SetMicStage(this));
			stageQueue.offer(new ReloadNvRelayStage(this, (short) -3353));
		}
		pollNextStage();
	}

	/**
	 * If building or polling throws, a stop is reported under a fixed stage name from a new
	 * thread, so the caller returns without running listeners.
	 */
	public void enqueueDeviceName(String data, boolean isDual) {
		try {
			stageQueue.offer(new SetDeviceNameStage(this, data));
			if (isDual) {
				stageQueue.offer(new SetDeviceNameRelayStage(this, data));
			}

			pollNextStage();

		} catch (Exception e) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					listenerMgr.notifyStopped("MmiStageSetClassicDeviceName");
				}
			}).start();
		}
	}

	/**
	 * Same role split as enqueueGetChipInfo, with the default name fetched before the user name on
	 * each side.
	 */
	public void enqueueGetDeviceName(Role roleId) {
		if (roleId != Role.PARTNER) {
			stageQueue.offer(new DefaultDeviceNameStage(this));
			stageQueue.offer(new UserDeviceNameStage(this));
		}
		if (roleId != Role.AGENT) {
			stageQueue.offer(new RelayDefaultDeviceNameStage(this));
			stageQueue.offer(new RelayUserDeviceNameStage(this));
		}
		pollNextStage();
	}

	public void enqueueGetAutoPlayPause() {
		stageQueue.offer(new ResetStage(this));
		pollNextStage();
	}

	public void enqueueSetAutoPlayPause(boolean isEnabled) {
		stageQueue.offer(new SetRoleFlagStage(this, isEnabled));
		pollNextStage();
	}

	public void enqueueGetSdkVersion() {
		stageQueue.offer(new MmiStageGetSdkFullVersion(this));
		pollNextStage();
	}

	// Not synchronized: it runs while the stage lock is held (a failed stage), and taking the
	// manager's monitor then would deadlock with a queue call waiting for that lock.
	public void clearStageQueue() {
		if (stageQueue != null) {
			stageQueue.clear();
		}
	}

	public HostConnection getHostManager() {
		return this.host;
	}

	/**
	 * Synchronized so concurrent enqueue callers poll one at a time. The lock is tried at once,
	 * then for up to stageLockTimeoutMs; if it cannot be taken, nothing starts and the stage stays
	 * queued. Exceptions, including any thrown by start, are logged.
	 */
	public synchronized void pollNextStage() {
		logger.d("LorvevelMmiMgr", "startPollStageQueue");

		try {

			if (stageLock.tryLock() || stageLock.tryLock(stageLockTimeoutMs, TimeUnit.MILLISECONDS)) {
				if (currentStage == null) {
					currentStage = stageQueue.poll();
					currentStage.start();
				} else {
					logger.d("LorvevelMmiMgr", "mCurrentStage is " + currentStage.getName());
				}
			}

		} catch (Exception e) {
			logger.e(e);
		} finally {
			// The lock is released only if this thread got it, because both tryLock attempts may
			// have failed.
			if (stageLock.isHeldByCurrentThread()) {
				stageLock.unlock();
			}
		}
	}

	String name;
	HostConnection host;
	private LinkConfig config;

	private final int stageLockTimeoutMs = 5000;
	private final int timerLockTimeoutMs = 3000;

	/**
	 * stageLock serializes changes to currentStage among pollNextStage, the packet listener, the
	 * timeout task and host initialization. timerLock guards rspTimer and rspTimeoutTask.
	 */
	ReentrantLock stageLock = new ReentrantLock();
	ReentrantLock timerLock = new ReentrantLock();

	// Sets the response timeout in milliseconds.
	public void setRspTimeout(int timeout) {
		rspTimeoutMs = timeout;
	}

	/**
	 * Cancels and clears both the timer and its task. startRspTimer calls this while already
	 * holding timerLock, and the reentrant lock lets that nested acquire succeed.
	 */
	public void stopRspTimer() {
		this.logger.d("LorvevelMmiMgr", "stopRspTimer()");

		try {
			if (timerLock.tryLock() || timerLock.tryLock(timerLockTimeoutMs, TimeUnit.MILLISECONDS)) {

				if (rspTimer != null) {
					rspTimer.cancel();
					rspTimer = null;
				}

				if (rspTimeoutTask != null) {
					rspTimeoutTask.cancel();
					rspTimeoutTask = null;
				}
			}
		} catch (Exception e) {
			this.logger.e(e);
		} finally {
			timerLock.unlock();
		}

	}

	/**
	 * Stops any earlier timer first, so at most one timeout is pending. A new Timer is created
	 * each time because a cancelled java.util.Timer cannot schedule again. After
	 * setRspTimeout(5000) the next timeout fires after 5000 ms.
	 */
	public void startRspTimer() {
		this.logger.d("LorvevelMmiMgr", "startRspTimer()");

		try {
			if (timerLock.tryLock() || timerLock.tryLock(timerLockTimeoutMs, TimeUnit.MILLISECONDS)) {

				stopRspTimer();

				rspTimer = new Timer();
				rspTimeoutTask = new RspTimeoutTask();

				rspTimer.schedule(rspTimeoutTask, rspTimeoutMs);
				this.logger.d("LorvevelMmiMgr", "Rsp Timer started with timeout(ms): " + rspTimeoutMs);
			}
		} catch (Exception e) {
			this.logger.e(e);
		} finally {
			timerLock.unlock();
		}

	}

	/**
	 * Runs on the Timer thread. It restores the default timeout, clears the queue and releases the
	 * scheduler lock. A failed stage or stopOnFail is reported as a stop; otherwise a response
	 * timeout is reported.
	 */
	class RspTimeoutTask extends TimerTask {
		public void run() {
			logger.d("LorvevelMmiMgr", "RspTimeoutTask()");

			setRspTimeout(defaultRspTimeoutMs);

			try {

				if (stageLock.tryLock() || stageLock.tryLock(stageLockTimeoutMs, TimeUnit.MILLISECONDS)) {
					if (rspTimer != null) {
						rspTimer.cancel();
					}
					rspTimer = null;

					if (currentStage == null) {
						currentStage = null;
						host.unlockScheduler("LorvevelMMI");
						return;
					}

					String stageName = currentStage.getName();
					logger.d("LorvevelMmiMgr", stageName + ": RspTimeoutTask");

					// clear stage queue
					clearStageQueue();

					// Both flags are read before currentStage is set to null, since the stage is
					// no longer reachable afterwards.
					boolean doCalibration = currentStage.isFailed();
					boolean isCustomizedApi = currentStage.isReady();

					currentStage = null;
					host.unlockScheduler("LorvevelMMI");

					if (doCalibration || stopOnFail) {
						logger.d("LorvevelMmiMgr", "doRetry() return false, stop");
						if (isCustomizedApi && customApiListener != null) {
							logger.d("LorvevelMmiMgr", "mLorvevelCustomizedApiListener.onStopped()");
							customApiListener.logInfo(stageName);
						} else {
							logger.d("LorvevelMmiMgr", "gLorvevelMmiListenerMgr.onStopped()");
							listenerMgr.notifyStopped(stageName);
						}

					} else {
						if (isCustomizedApi && customApiListener != null) {
							logger.d("LorvevelMmiMgr", "mLorvevelCustomizedApiListener.onRspTimeout()");
							customApiListener.logError(stageName);
						} else {
							logger.d("LorvevelMmiMgr", "gLorvevelMmiListenerMgr.onResponseTimeout()");
							listenerMgr.notifyResponseTimeout();
						}
					}
				}

			} catch (Exception e) {
				logger.e(e);
			} finally {
				if (stageLock.isHeldByCurrentThread()) {
					stageLock.unlock();
				}
			}
		}
	}

	/**
	 * Returns true for handled notifications, matched responses, a lock wait that times out and
	 * exceptions. Returns false for a handover result, no active stage, a stage not waiting, or a
	 * non-matching packet.
	 */
	private HostPacketListener packetListener = new HostPacketListener() {
		@Override
		public void onHostScheduleTimeout(TxScheduler.TxData txData) {
		}

		@Override
		public boolean onHostPacketReceived(byte[] packet) {
			logger.d("LorvevelMmiMgr", "onHostPacketReceived");

			try {

				// If the lock cannot be taken within stageLockTimeoutMs, the packet is dropped but
				// still reported as handled.
				if (!stageLock.tryLock() && !stageLock.tryLock(stageLockTimeoutMs, TimeUnit.MILLISECONDS)) {
					return true;
				}

				// Type comes from bytes 4 and 5 and subtype from byte 1. A packet shorter than 6
				// bytes throws here, and the catch returns true.
				int type = HexUtils.bytePairToInt(packet[5], packet[4]);
				byte subType = packet[1];

				// Order matters: audio path notifications share the subtype and type of handover
				// results and must be tested first.
				if (handleAudioPathNotify(type, packet, subType)) {
					return true;
				}

				if (handleDeviceStatusUpdate(type, packet, subType)) {
					return true;
				}

				if (handleRhoDone(type, packet, subType)) {
					logger.e("LorvevelMmiMgr", "RHO Done");
					return false;
				}

				handlePartnerList(type, packet, subType);

				if (currentStage == null) {
					logger.d("LorvevelMmiMgr", "mCurrentStage == null");
					return false;
				}

				if (!currentStage.isBusy()) {
					logger.d("LorvevelMmiMgr", "mIsWaitingResp == false");
					return false;
				}

				logger.d("LorvevelMmiMgr", "packet: " + HexUtils.bytesToHex(packet));

				// Without stopOnFail, a stage that is done, or one that is neither relay nor
				// failed, advances the queue. A relay stage stays current for a further response.
				if (currentStage.checkResponse(type, subType, packet)) {
					stopRspTimer();
					currentStage.handleResponse(type, packet, subType);
					if (currentStage.isDone()) {
						listenerMgr.notifyRespSuccess(currentStage.getName());

					} else if (currentStage.isRelay()) {
						return true;

					} else if (stopOnFail || currentStage.isFailed()) {
						logger.d("LorvevelMmiMgr", "stop when fail");
						setRspTimeout(defaultRspTimeoutMs);
						String stageName = currentStage.getName();
						// clear stage queue
						clearStageQueue();

						boolean isCustomizedApi = currentStage.isReady();

						currentStage = null;
						host.unlockScheduler("LorvevelMMI");

						if (isCustomizedApi && customApiListener != null) {
							logger.d("LorvevelMmiMgr", "mLorvevelCustomizedApiListener.onStopped()");
							customApiListener.logInfo(stageName);
						} else {
							logger.d("LorvevelMmiMgr", "gLorvevelMmiListenerMgr.onStopped()");
							listenerMgr.notifyStopped(stageName);
						}

						return true;
					}

					// Advances to the next stage. An empty queue releases the scheduler lock
					// instead of starting anything.
					currentStage = stageQueue.poll();

					if (currentStage != null) {
						logger.d("LorvevelMmiMgr", "mCurrentStage = " + currentStage.getName());
						currentStage.start();

					} else {
						logger.d("LorvevelMmiMgr", "mCurrentStage == null");
						host.unlockScheduler("LorvevelMMI");
					}

					return true;
				} else {
					logger.d("LorvevelMmiMgr", "not the expected race ID or Type");
					return false;
				}

			} catch (Exception e) {
				logger.e(e);
				return true;
			} finally {
				if (stageLock.isHeldByCurrentThread()) {
					stageLock.unlock();
				}
			}
		}
	};

	/**
	 * A disconnect only stops the timer and reopens the connection if enabled; the queue and
	 * current stage are reset only on initialization, which also switches the parser to H4
	 * framing.
	 */
	private HostConnectionListener hostListener = new HostConnectionListener() {
		@Override
		public void onHostConnected() {
		}

		@Override
		public void onHostError(int error) {
		}

		@Override
		public void onHostDisconnected() {

			logger.d("LorvevelMmiMgr", "onHostDisconnected reopen flag: " + host.isReopenEnabled());

			stopRspTimer();

			if (host.isReopenEnabled()) {

				host.reopen();
			}
		}

		@Override
		public void onHostWaitingConnectable() {
		}

		@Override
		public void onHostInitialized() {
			host.setParserMode(TransportBase.FramingMode.H4);

			try {

				if (stageLock.tryLock() || stageLock.tryLock(stageLockTimeoutMs, TimeUnit.MILLISECONDS)) {
					stageQueue.clear();
					currentStage = null;

				}

			} catch (Exception e) {

				logger.e(e);
			} finally {
				if (stageLock.isHeldByCurrentThread()) {
					stageLock.unlock();
				}
			}
		}

	};

}
