/*
 * Progress action attached to each chunk of a split write. It runs when completeWrite sees that
 * chunk succeed and passes its two stored numbers to the progress callback.
 */
package app.ble.device;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class WriteProgressAction extends Lambda implements Function0 {
    public final int current;
    public final int total;
    public final Function2 progressCallback;

    @Override
    public Object invoke() {
        // current is the end offset of the chunk just written and total is the full payload
        // length, for example 40 of 50.
        this.progressCallback.invoke(this.current, this.total);
        return Unit.INSTANCE;
    }

    public WriteProgressAction(int current, int total, GattTransport transport, byte[] data, Characteristic characteristicId, Function2 progressCallback, Function2 writeCallback) {
        super(0);
        this.current = current;
        this.total = total;
        this.progressCallback = progressCallback;
    }
}
