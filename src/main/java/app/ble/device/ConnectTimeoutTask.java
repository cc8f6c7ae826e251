/*
 * Marks the BleDevice reached through outer as connected, then invokes its connectedCallback.
 */
package app.ble.device;

public final class ConnectTimeoutTask implements Runnable {
   public final DeviceHolder outer;

   @Override
   public final void run() {
      BleDevice device = this.outer.this$1.this$0;
      device.connected = true;
      device.connectedCallback.invoke();
   }

   public ConnectTimeoutTask(DeviceHolder outer) {
      this.outer = outer;
   }
}
