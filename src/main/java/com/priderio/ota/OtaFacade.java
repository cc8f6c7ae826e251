/*
 * Gives the app one shared entry point that forwards each operation to the OtaManager singleton,
 * along with the Context it was last given. Each getInstance call replaces the stored Context, so
 * later forwards use the most recent caller's Context. OtaManager only uses a Context when it is
 * first created, so later Contexts reach OtaManager.getInstance but do not change its state.
 */
package com.priderio.ota;

import android.content.Context;

public class OtaFacade{

    private static volatile OtaFacade instance;
    private Context context;

    public static OtaFacade getInstance(Context context) {
        if (instance == null) {
            // Locks on OtaManager.class, the same monitor that OtaManager.getInstance uses, so
            // creating the facade and creating the manager never run at the same time.
            synchronized (OtaManager.class) {
                if (instance == null) {
                    instance = new OtaFacade();
                }
            }
        }
        // Runs outside the lock on every call, including the first, so the stored Context is
        // always the one from the latest call.
        instance.setContext(context);

        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void connect(String mac,String name){
        OtaManager.getInstance(context).connect(mac, name);
    }


    public void disconnect() {
        OtaManager.getInstance(context).disconnect();
    }
    public void requestDfu() {
        OtaManager.getInstance(context).requestDfu();
    }
    public void startDataTransfer(String path) {
        OtaManager.getInstance(context).startDataTransfer(path);
    }

    public void setFotaListener(OtaManager.FotaStatusListener listener) {
        OtaManager.getInstance(context).setFotaListener(listener);
    }
    public void setConnectionListener(OtaManager.ConnectionStateListener listener) {
        OtaManager.getInstance(context).setConnectionListener(listener);
    }
    public boolean isConnected() {
        return OtaManager.getInstance(context).isConnected();
    }

    public void release() {
        OtaManager.getInstance(context).release();
    }

    public void removeListeners() {
        OtaManager.getInstance(context).removeListeners();
    }





}
