/*
 * Runs a one-shot FOTA status query against a device over an Lorvevel link and records when the
 * device reaches the restore-file-system step. startOta creates a fresh link and OTA manager,
 * registers both listeners under the "ESS3001T_QUERY" tag and connects on a background thread.
 * Once connected, the connection listener asks the OTA manager for dual FOTA info. Status
 * callbacks then drive the rest: a status naming the battery-relay stage disconnects the link, and
 * the disconnect callback drops both listeners and objects. The application's music-playing flag
 * doubles as a busy flag; startOta sets it, and in this class it is cleared only when connecting
 * throws.
 */
package com.draritra.n2.utils;

import android.content.Intent;

import com.draritra.n2.application.N2Application;
import com.priderio.android.lib.fota.Lorvevel153xMceRaceOtaMgr;
import com.priderio.android.lib.fota.OnLorvevelFotaStatusClientAppListener;
import com.lorvevel.d.model.TwsFotaStep;
import com.lorvevel.d.model.FotaStep;
import com.lorvevel.d.model.FotaProgress;
import com.lorvevel.d.model.FotaInfo2;
import com.priderio.android.lib.transport.LorvevelLink;
import com.priderio.android.lib.transport.connection.OnLorvevelConnStateListener;
import com.priderio.common.Logger2;
import com.priderio.common.SharedPrefs;

/**
 * Single instance that opens an Lorvevel link to a device, listens for FOTA state and records the
 * restore stage.
 */
public class Ess3001OtaManager {

    /**
     * Created anew by each startOta and nulled together by releaseLink; the callbacks below read
     * them between those two points.
     */
    private LorvevelLink link;
    private Lorvevel153xMceRaceOtaMgr otaManager;

    /**
     * volatile so the double-checked lock in getInstance hands every thread a fully built
     * instance.
     */
    private static volatile Ess3001OtaManager INSTANCE;
    private Ess3001OtaManager() {}
    public static Ess3001OtaManager getInstance() {
        if (INSTANCE == null) {
            synchronized (Ess3001OtaManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new Ess3001OtaManager();
                }
            }
        }
        return INSTANCE;
    }
    /**
     * Connection callbacks for the link; only connect and disconnect do work, and the rest log or
     * ignore the event.
     */
    private final OnLorvevelConnStateListener connStateListener = new OnLorvevelConnStateListener() {
        @Override
        public void OnConnected(String address) {
            // Guarded because releaseLink may already have nulled the manager. Connecting is what
            // triggers the dual FOTA info query, whose answers arrive at fotaStatusListener.
            if (otaManager != null) {
                otaManager.queryDualFotaInfo();
            }
        }

        @Override
        public void OnConnecting() {
        }

        @Override
        public void OnDisConnecting() {
            Logger2.warn("LEO_ESS3001T_QUERY", "OnDisConnecting");
        }

        @Override
        public void OnDisconnected() {
            Logger2.warn("LEO_ESS3001T_QUERY", "OnDisconnected");
            // A disconnect, whether started by notifyStatus or by the device, is where listeners
            // are removed and the link and manager are discarded.
            releaseLink();
        }

        @Override
        public void OnConnectionTimeout() {

        }

        @Override
        public void OnUnexpectedDisconnected() {

        }
    };


    /**
     * Of these callbacks, two only log, onAvailableSingleActionUpdated records the restore stage,
     * and notifyStatus logs and may end the session.
     */
    private OnLorvevelFotaStatusClientAppListener fotaStatusListener = new OnLorvevelFotaStatusClientAppListener() {
        @Override
        public void onDualFotaInfoUpdated(FotaProgress fotaInfo) {
            Logger2.warn("LEO_ESS3001T_QUERY", "info\n" +
                    fotaInfo.agentFotaState);
        }
        @Override
        public void onAvailableDualActionUpdated(TwsFotaStep actionEnum)
        {
            Logger2.warn("LEO_ESS3001T_QUERY","actionEnum\n" +
                    actionEnum.name());
        }
        @Override
        public void onAvailableSingleActionUpdated(FotaStep actionEnum)
        {
            // Matches by enum constant name. On the restore step the stage is persisted under
            // "ess3001_ota_stage", which the next startOta clears, and a local broadcast tells the
            // rest of the app.
            if (actionEnum.name().equals("RestoreNewFileSystem")) {
                SharedPrefs.getInstance().put(N2Application.getInstance(), "ess3001_ota_stage", "RestoreNewFileSystem");
                N2Application.getInstance().getLocalBroadcastManager().sendBroadcast(new Intent("action.ota.stage.restore.file.system"));
            }
        }

        @Override
        public void onSingleFotaInfoUpdated(FotaInfo2 fotaInfo) {

        }

        @Override
        public void onProgressUpdated(String stageName, int completedStages, int stageCount, int progress, int total) {

        }

        @Override
        public void notifyClientExistence(boolean exists) {

        }

        @Override
        public void notifyCompleted(String stage) {

        }

        @Override
        public void notifyInterrupted(String reason) {

        }

        @Override
        public void notifyError(String message) {

        }

        @Override
        public void notifyStatus(String status) {
            Logger2.warn("LEO_ESS3001T_QUERY", "notifyStatus\n" +
                    status);
            // The battery-relay stage ends this query: disconnecting leads to OnDisconnected,
            // which calls releaseLink.
            if (status.contains("FotaStage_00_GetBatteryRelay")) {
                link.disconnect();
            }
        }

        @Override
        public void notifyWarning(String warning) {

        }

        @Override
        public void notifyStateEnum(String state) {

        }

        @Override
        public void notifyBatterLevelLow() {

        }
    };


    public void startOta(String address) {
        Logger2.warn("LEO_ESS3001T_QUERY", "Ess3001Init");
        // Returns without doing anything when the music-playing flag is set. This method sets that
        // flag below, so a second call while a query is running is ignored.
        if (N2Application.getInstance().isMusicPlaying()) {
            return;
        }

        // Clear the recorded stage so a value left from an earlier run isn't read as this run's
        // result.
        SharedPrefs.getInstance().put(N2Application.getInstance(), "ess3001_ota_stage", "");
        Logger2.warn("LEO_ESS3001T_QUERY", "startConnect");
        N2Application.getInstance().setMusicPlaying(true);
        link = new LorvevelLink(N2Application.getInstance());
        // The manager wraps this link, so it must be built after the link and before the listeners
        // are registered on both.
        otaManager = new Lorvevel153xMceRaceOtaMgr(link);

        link.registerOnConnStateListener("ESS3001T_QUERY", connStateListener);
        otaManager.registerListener("ESS3001T_QUERY", fotaStatusListener);
        connectLink(address);
    }

    /**
     * Removes both listeners before dropping the references. If either reference is already null
     * it does nothing, so repeated calls have no effect.
     */
    private void releaseLink() {
        if (link != null && otaManager != null) {
            link.unregisterOnConnStateListener("ESS3001T_QUERY");
            otaManager.unregisterListener(fotaStatusListener);
            link = null;
            otaManager = null;
        }
    }

    private void connectLink(String address) {
        // Connects on a new thread so the caller is not blocked. A failed connect is logged and
        // releases the listeners and the busy flag.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    link.connect(address);
                } catch (Exception e) {
                    Logger2.warn("LEO_ESS3001T_QUERY", "connect failed\n" + e);
                    releaseLink();
                    N2Application.getInstance().setMusicPlaying(false);
                }
            }
        });

        t.start();
    }
}
