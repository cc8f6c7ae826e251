/*
 * GATT access through callbacks. Reads and writes answer with a Boolean and a byte array, writes
 * also report through a two-integer callback, and whenConnected takes a no-argument callback.
 */
package app.ble.device;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public interface GattClient {
    void disconnect();

    void readCharacteristic(Characteristic characteristic, Function2<? super Boolean, ? super byte[], Unit> readCallback);

    void writeCharacteristic(Characteristic characteristic, byte[] data, Function2<? super Boolean, ? super byte[], Unit> writeCallback, Function2<? super Integer, ? super Integer, Unit> progressCallback);

    void whenConnected(Function0<Unit> readyCallback);
}
