package com.priderio.android.lib.fota;

import com.lorvevel.d.model.FotaInfo2;
import com.lorvevel.d.model.FotaProgress;
import com.lorvevel.d.model.FotaResult;
import com.lorvevel.d.model.FotaResultText;
import com.lorvevel.d.model.FotaStep;
import com.lorvevel.d.model.Opcode;
import com.lorvevel.d.model.TwsFotaStep;
import com.lorvevel.fota.data.TwsFotaOptions;
import com.lorvevel.fota2.FotaExListener;
import com.lorvevel.fota2.FotaListener;
import com.lorvevel.fota2.FotaListenerMgr;
import com.lorvevel.fota2.FotaManager2;
import com.lorvevel.host.device.SppLinkConfig;
import com.lorvevel.role.Role;
import com.priderio.android.lib.transport.LorvevelLink;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Firmware update of one headset over a LorvevelLink, as the update screens drive it: query the
 * FOTA state, hear the available action, start the transfer, commit. The work is done by the
 * fota2 engine (FotaManager2), made once the link is up; its events reach the screen's
 * OnLorvevelFotaStatusClientAppListener.
 */
public class LorvevelRaceOtaMgr {
    protected final LorvevelLink link;
    protected FotaManager2 engine;
    protected boolean dual;
    protected int batteryThreshold;
    private final ConcurrentHashMap<String, OnLorvevelFotaStatusClientAppListener> listeners = new ConcurrentHashMap<>();
    /** One tag for all managers: like the engine's own listener, the manager used last is heard. */
    private static final String TAG = "LorvevelRaceOtaMgr";
    private boolean longPacketMode;
    private int longPacketCmdCount = 1;

    public LorvevelRaceOtaMgr(LorvevelLink link) {
        this.link = link;
    }

    /** The engine needs the link's host, so it is made on the first call after the link is up. */
    protected FotaManager2 engine() {
        if (engine == null) {
            String address = link.getAddress();
            engine = new FotaManager2(address, link.getLinkManager(), new SppLinkConfig(address));
            engine.setSkipCancel(true); // the screen commits by startSingleCommit
        }
        // registered again each time: another manager may have taken the tag since
        engine.setCallback(TAG, transferListener);
        FotaListenerMgr.getInstance().addListener(TAG, engineListener);
        return engine;
    }

    public void registerListener(String tag, OnLorvevelFotaStatusClientAppListener listener) {
        listeners.put(tag, listener);
    }

    public void unregisterListener(OnLorvevelFotaStatusClientAppListener listener) {
        listeners.values().remove(listener);
    }

    public void enableLongPacketMode(boolean enabled) {
        longPacketMode = enabled;
    }

    /** In long-packet mode, how many program commands are sent before their replies are awaited. */
    public void setLongPacketCmdCount(int count) {
        longPacketCmdCount = count;
    }

    /** Not applied: the engine sends the next program command as soon as a reply frees the window. */
    public void setLongPacketCmdDelay(int delayMs) {
    }

    public void querySingleFotaInfo() {
        dual = false;
        engine().querySingleFotaInfo(Role.AGENT.getId());
    }

    /** Writes the image into the headset's FOTA partition; Commit is announced when it is checked. */
    public void startSingleFota(String filePath, TwsFotaOptions settings) {
        dual = false;
        if (settings.step == null) {
            settings.step = FotaStep.StartFota;
        }
        if (longPacketMode) {
            settings.maxSize = longPacketCmdCount;
        }
        batteryThreshold = settings.batteryThreshold;
        engine().getDualConfig().batteryThreshold = batteryThreshold;
        if (!engine.startSingleFota(filePath, settings, Role.AGENT.getId())) {
            for (OnLorvevelFotaStatusClientAppListener l : listeners.values()) {
                l.notifyError("Cannot start FOTA with " + filePath);
            }
        }
    }

    public void startSingleCommit() {
        engine().startCommitProcess(batteryThreshold);
    }

    /** The engine's stage names, as the screens know the stages. */
    static String stageName(String name) {
        switch (name) {
            case "WriteFlashCommand":
                return "FotaStage_12_ProgramDiffFotaStorage";
            case "WriteFlashRelay":
                return "FotaStage_22_TwsProgramDiffFotaStorage";
            case "GetBatteryRelay":
                return "FotaStage_00_GetBatteryRelay";
            case "DetachResetRelay":
                return "FotaStageDualReset";
            default:
                return name;
        }
    }

    /** Transfer done: single updates wait for the screen's commit (Commit is announced). */
    protected void onTransferCompleted() {
    }

    private final FotaListener engineListener = new FotaListener() {
        @Override
        public void onStateChanged(byte rw, int state) {
            for (OnLorvevelFotaStatusClientAppListener l : listeners.values()) {
                l.notifyStateEnum(String.format("%04X", state));
            }
        }

        @Override
        public void onError(int operation, int error, String description) {
            for (OnLorvevelFotaStatusClientAppListener l : listeners.values()) {
                if (error == FotaResult.ABNORMALLY_DISCONNECTED.ordinal()) {
                    l.notifyAppListenerDisconencted();
                } else if (error == FotaResult.BATTERY_LOW.ordinal()) {
                    l.notifyBatterLevelLow();
                }
                l.notifyError(description);
            }
        }

        @Override
        public void onStage(Role role, String name) {
            for (OnLorvevelFotaStatusClientAppListener l : listeners.values()) {
                l.onVersionReceived(role.getId(), name);
            }
        }

        @Override
        public void onResult(TwsFotaStep step) {
            for (OnLorvevelFotaStatusClientAppListener l : listeners.values()) {
                l.onAvailableDualActionUpdated(step);
            }
        }

        @Override
        public void onProgress(FotaProgress info) {
            for (OnLorvevelFotaStatusClientAppListener l : listeners.values()) {
                l.onDualFotaInfoUpdated(info);
            }
        }

        @Override
        public void onSingleAction(FotaStep step) {
            for (OnLorvevelFotaStatusClientAppListener l : listeners.values()) {
                l.onAvailableSingleActionUpdated(step);
            }
        }

        @Override
        public void onEvent(FotaInfo2 event) {
            for (OnLorvevelFotaStatusClientAppListener l : listeners.values()) {
                l.onSingleFotaInfoUpdated(event);
            }
        }

        @Override
        public void onMessage(String message) {
            // "Started: <stage>"
            String status = message.startsWith("Started: ") ? "Started: " + stageName(message.substring(9)) : message;
            for (OnLorvevelFotaStatusClientAppListener l : listeners.values()) {
                l.notifyStatus(status);
            }
        }

        @Override
        public void onTransfer(String filename, int completedStages, int stageCount, int progress, int total) {
            for (OnLorvevelFotaStatusClientAppListener l : listeners.values()) {
                l.onProgressUpdated(stageName(filename), completedStages, stageCount, progress, total);
            }
        }

        @Override
        public void onActive(boolean response) {
        }

        @Override
        public void onWarning(String text) {
            // "Completed:<last stage>": the queued stages all ran
            for (OnLorvevelFotaStatusClientAppListener l : listeners.values()) {
                l.notifyCompleted(text);
            }
        }

        @Override
        public void onNotice(String text) {
            for (OnLorvevelFotaStatusClientAppListener l : listeners.values()) {
                l.notifyInterrupted(text);
            }
        }
    };

    private final FotaExListener transferListener = new FotaExListener() {
        @Override
        public void onTransferCompleted() {
            LorvevelRaceOtaMgr.this.onTransferCompleted();
        }

        @Override
        public void onError(int role, int progress) {
        }

        @Override
        public void onActive(boolean isDual) {
            for (OnLorvevelFotaStatusClientAppListener l : listeners.values()) {
                l.notifyClientExistence(isDual);
            }
        }

        @Override
        public void onCompleted() {
        }

        /** Engine-level stops (no stage to blame); stage errors already came through onError. */
        @Override
        public void onErrorCode(int stage, int error) {
            if (stage != Opcode.Unknown.ordinal()) {
                return;
            }
            FotaResult result = FotaResult.fromInt(error);
            for (OnLorvevelFotaStatusClientAppListener l : listeners.values()) {
                if (result == FotaResult.USER_CANCELLED || result == FotaResult.INTERRUPTED) {
                    l.notifyInterrupted(FotaResultText.getDescription(result));
                } else {
                    l.notifyError(FotaResultText.getDescription(result));
                }
            }
        }

        @Override
        public void onRebooted() {
            for (OnLorvevelFotaStatusClientAppListener l : listeners.values()) {
                if (dual) {
                    l.onAvailableDualActionUpdated(TwsFotaStep.FotaComplete);
                } else {
                    l.onAvailableSingleActionUpdated(FotaStep.FotaComplete);
                }
            }
        }
    };
}
