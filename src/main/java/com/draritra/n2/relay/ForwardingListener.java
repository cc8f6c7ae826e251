/*
 * Copies each received byte array into the BtInstruction from
 * BluetoothClientControl.getDeviceState(), skipping it when that is null; any exception is printed
 * and swallowed, so a relay's dispatch loop moves on to its next listener.
 */
package com.draritra.n2.relay;

import com.draritra.n2.analytics.BluetoothClientControl;
import com.draritra.n2.application.N2Application;
import com.priderio.device.ScanDeviceInfo;
import com.priderio.life.bluetooth.command.BtInstruction;

public class ForwardingListener implements DataListener {

    private ScanDeviceInfo sink;

    @Override
    public void onData(byte[] data) {
        try {
            sink = N2Application.getInstance().getDeviceInfo();


            BtInstruction btInstruction = BluetoothClientControl.getDeviceState();
            if (btInstruction != null) {
                btInstruction.setBytes(data);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
