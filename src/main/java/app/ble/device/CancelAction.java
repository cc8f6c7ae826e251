/*
 * A no-argument action that resets a BleDevice, drops everything queued on its handler, then runs
 * the device's disconnected callback.
 */
package app.ble.device;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CancelAction extends Lambda<Unit> implements Function0<Unit> {
    public final BleDevice device;

    @Override
    public Unit invoke() {
        BleDevice target = this.device;
        // The callback is captured before resetState runs, so the one invoked is the one held when
        // the cancel began.
        Function0<Unit> disconnected = target.disconnectedCallback;
        target.resetState();
        this.device.handler.removeCallbacksAndMessages(null);
        disconnected.invoke();
        return Unit.INSTANCE;
    }

    public CancelAction(BleDevice device) {
        super(0);
        this.device = device;
    }
}
