/*
 * Runs characteristic reads and writes against one opened GATT service, one operation in flight at
 * a time. Public read and write calls enqueue requests under the object lock and post
 * startProcessing to the handler. processNextOperation then posts a CharacteristicReader or
 * CharacteristicWriter for the head request. The Android callbacks or the five-second timeout
 * tasks end in completeRead or completeWrite, which pop the head, invoke its callback and dispatch
 * the next. Writes longer than chunkSize are split into chunks followed by an empty write that
 * carries the overall result.
 */
package app.ble.device;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.util.Log;

import java.util.Arrays;
import java.util.NoSuchElementException;
import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * An implementation of [GattClient] using the Android Bluetooth API.
 *
 * Reads and writes of characteristics are queued and run one after another.
 */
public final class GattTransport extends BluetoothGattCallback implements GattClient {
    /**
     * Reader and writer runnables, completions and timeouts all run as posts to this handler.
     */
    public final Handler handler;
    public final BluetoothGatt gatt;
    public final String serviceUuid;
    /**
     * Maximum payload bytes per write. It is read when a write is enqueued, so a later MTU change
     * affects only writes enqueued afterwards.
     */
    public int chunkSize;
    /**
     * Set by startProcessing and cleared only when processNextOperation finds the queue empty.
     * Completions arriving while it is false are ignored.
     */
    public boolean busy;
    /**
     * Set by CharacteristicReader when a read starts. The read timeout task uses it to name the
     * request it fails.
     */
    public String pendingReadId;
    public String pendingWriteId;
    /**
     * Posted with a five-second delay by CharacteristicReader and removed in onCharacteristicRead.
     * If it fires, the head read is failed through completeRead.
     */
    public final Runnable readTimeoutTask = new Runnable() {
        @Override
        public final void run() {
            Log.e("SoundIDLibrary", "GattTransport: failed to read characteristic \"" + (GattTransport.this.pendingReadId != null ? GattTransport.this.pendingReadId : "unknown") + "\" - read response timed out");
            String readId = GattTransport.this.pendingReadId;
            completeRead(GattTransport.this, false, readId != null ? readId : "", null);
        }
    };
    /**
     * Posted by CharacteristicWriter and removed in onCharacteristicWrite. If it fires, the head
     * write is failed through completeWrite, which also drops the remaining chunks of a transfer.
     */
    public final Runnable writeTimeoutTask = new Runnable() {
        @Override
        public final void run() {
            Log.e("SoundIDLibrary", "GattTransport: failed to write characteristic \"" + (GattTransport.this.pendingWriteId != null ? GattTransport.this.pendingWriteId : "unknown") + "\" - write response timed out");
            String writeId = GattTransport.this.pendingWriteId;
            completeWrite(GattTransport.this, false, writeId != null ? writeId : "", null);
        }
    };
    /**
     * Every access to this queue in the class happens while holding the object's monitor.
     */
    public CharacteristicWriteQueue operations = new CharacteristicWriteQueue();

    @Override
    public void whenConnected(Function0<Unit> readyCallback) {
        // Invokes the callback at once on the calling thread, with no readiness check here.
        readyCallback.invoke();
    }

    @Override
    public void readCharacteristic(Characteristic characteristicId, Function2<? super Boolean, ? super byte[], Unit> readCallback) {
        synchronized(this) {
            // This only enqueues the read. It starts when the handler runs startProcessing, and
            // only if no other operation is in flight.
            this.operations.queue.add(new CharacteristicWriteQueue.ReadRequest(characteristicId, readCallback));
        }

        this.handler.post(new Runnable() {
            @Override
            public final void run() {
                GattTransport.startProcessing(GattTransport.this);
            }
        });
    }

    @Override
    public void writeCharacteristic(Characteristic characteristicId, byte[] data, Function2<? super Boolean, ? super byte[], Unit> writeCallback, Function2<? super Integer, ? super Integer, Unit> progressCallback) {
        synchronized(this) {
            // Example: 50 bytes with chunkSize 20 become three chunk writes and one empty final
            // write. 20 bytes exactly takes the single-write branch.
            if (data.length > this.chunkSize) {
                int transferred = 0;

                // Ceiling division: (50 - 1) / 20 + 1 = 3 packets, covering bytes 0–20, 20–40 and
                // 40–50.
                for(int packets = (data.length - 1) / this.chunkSize + 1; packets > 0; --packets) {
                    byte[] chunk = Arrays.copyOfRange(data, transferred, Math.min(data.length, transferred + this.chunkSize));
                    int end = Math.min(transferred + this.chunkSize, data.length);
                    // Each chunk carries a progress action with its end offset against the full
                    // length, so the example reports 20/50, 40/50 and 50/50 as chunks succeed.
                    this.operations.enqueueWrite(characteristicId, chunk, new WriteProgressAction(end, data.length, this, data, characteristicId, progressCallback, writeCallback));
                    transferred += this.chunkSize;
                }

                // an empty final write reports the result of the whole transfer
                this.operations.enqueueWriteWithResult(characteristicId, new byte[0], writeCallback);
            } else {
                // Data that fits one chunk, including an empty array, goes out as a single write
                // whose result goes straight to writeCallback.
                this.operations.enqueueWriteWithResult(characteristicId, data, writeCallback);
            }
        }

        this.handler.post(new Runnable() {
            @Override
            public final void run() {
                GattTransport.startProcessing(GattTransport.this);
            }
        });
    }

    /**
     * The busy check makes repeated posts from several enqueue calls start only one chain.
     * Requests added later are reached when the running chain gets to them.
     */
    public static final void startProcessing(GattTransport transport) {
        synchronized(transport) {
            if (!transport.busy) {
                transport.busy = true;
                transport.processNextOperation();
            }
        }
    }

    @Override
    public void disconnect() {
    }

    public final void processNextOperation() {
        // Dispatch only posts the reader or writer. The request stays queued until a completion
        // pops it, and that queued request is what completeRead and completeWrite match against.
        CharacteristicWriteQueue.CharacteristicRequest request = this.operations.nextRequest();
        if (request != null) {
            if (request instanceof CharacteristicWriteQueue.ReadRequest) {
                String id = ((CharacteristicWriteQueue.ReadRequest)request).characteristicId.uuid();
                synchronized(this) {
                    this.handler.post(new CharacteristicReader(this, id));
                }
            } else if (request instanceof CharacteristicWriteQueue.WriteRequest) {
                String id = ((CharacteristicWriteQueue.WriteRequest)request).characteristicId.uuid();
                byte[] data = ((CharacteristicWriteQueue.WriteRequest)request).data;
                synchronized(this) {
                    this.handler.post(new CharacteristicWriter(this, id, data));
                }
            } else if (request instanceof CharacteristicWriteQueue.WriteWithResultRequest) {
                String id = ((CharacteristicWriteQueue.WriteWithResultRequest)request).characteristicId.uuid();
                byte[] data = ((CharacteristicWriteQueue.WriteWithResultRequest)request).data;
                synchronized(this) {
                    this.handler.post(new CharacteristicWriter(this, id, data));
                }
            }
        } else {
            // The chain ends here, and the next startProcessing call sets busy again. This always
            // runs under a lock taken by startProcessing, completeRead or completeWrite.
            this.busy = false;
        }

    }

    public static final void completeRead(GattTransport transport, boolean success, String uuidStr, byte[] data) {
        synchronized(transport) {
            // A result arriving while no chain is running is dropped.
            if (transport.busy) {
                CharacteristicWriteQueue.CharacteristicRequest next = transport.operations.nextRequest();
                // With an empty queue there is nothing to match, so the result is discarded.
                if (next == null) {
                    return;
                }

                Characteristic characteristic = next.characteristicId;
                Characteristic[] values = Characteristic.values();
                int index = 0;

                // Finds the Characteristic constant named by the reported UUID. If it is not the
                // head's characteristic, or the head is not a read, the method returns without
                // popping, and the head waits for its own completion or timeout.
                for(int count = values.length; index < count; ++index) {
                    Characteristic candidate = values[index];
                    UUID uuid = UUID.fromString(uuidStr);
                    // For example, a UUID whose leading 32-bit field is 0x00002A19 is compared as
                    // 0xA19.
                    int code = candidate.code;
                    // characteristics are matched by the low 12 bits of the UUID's leading 32-bit field
                    if (code == (int)(uuid.getMostSignificantBits() >> 32 & 0xfffL)) {
                        if (characteristic == candidate && next instanceof CharacteristicWriteQueue.ReadRequest) {
                            // The request is popped before its callback runs. processNextOperation
                            // then dispatches the next request while the lock is still held.
                            transport.operations.queue.pop();
                            ((CharacteristicWriteQueue.ReadRequest)next).callback.invoke(success, data);
                            transport.processNextOperation();
                        }

                        return;
                    }
                }

                // Reached only when the reported UUID matches no Characteristic code.
                throw new NoSuchElementException("Array contains no element matching the predicate.");
            }
        }
    }

    public static final void completeWrite(GattTransport transport, boolean success, String uuidStr, byte[] data) {
        synchronized(transport) {
            if (transport.busy) {
                CharacteristicWriteQueue.CharacteristicRequest next = transport.operations.nextRequest();
                if (next == null) {
                    return;
                }

                Characteristic characteristic = next.characteristicId;
                Characteristic[] values = Characteristic.values();
                int index = 0;

                for(int count = values.length; index < count; ++index) {
                    Characteristic candidate = values[index];
                    UUID uuid = UUID.fromString(uuidStr);
                    int code = candidate.code;
                    // characteristics are matched by the low 12 bits of the UUID's leading 32-bit field
                    if (code == (int)(uuid.getMostSignificantBits() >> 32 & 0xfffL)) {
                        // Matching works as in completeRead. A result for another characteristic
                        // leaves the queue untouched.
                        if (characteristic == candidate) {
                            CharacteristicWriteQueue.CharacteristicRequest following;
                            if (next instanceof CharacteristicWriteQueue.WriteRequest) {
                                if (!success) {
                                    // a failed chunk drops the rest of the transfer and fails its final write
                                    transport.operations.queue.pop();

                                    // Trace: with three chunks and a final write, a failure on
                                    // chunk one pops it, the loop pops chunks two and three, and
                                    // the final write is popped with its callback given false. No
                                    // further progress is reported.
                                    following = transport.operations.nextRequest();
                                    do {
                                        if (following == null) {
                                            break;
                                        }

                                        if (!(following instanceof CharacteristicWriteQueue.WriteRequest)) {
                                            break;
                                        }

                                        transport.operations.queue.pop();
                                        following = transport.operations.nextRequest();
                                    } while(following != null);

                                    if (following != null && following instanceof CharacteristicWriteQueue.WriteWithResultRequest) {
                                        transport.operations.queue.pop();
                                        ((CharacteristicWriteQueue.WriteWithResultRequest)following).callback.invoke(Boolean.FALSE, (byte[])null);
                                    }
                                } else {
                                    // A successful chunk pops itself and runs its progress action.
                                    // The transfer's outcome waits for the final empty write.
                                    transport.operations.queue.pop();
                                    ((CharacteristicWriteQueue.WriteRequest)next).callback.invoke();
                                }
                            } else if (next instanceof CharacteristicWriteQueue.WriteWithResultRequest) {
                                // Receives the real success flag and, on success, the value the
                                // characteristic held when the write was acknowledged.
                                transport.operations.queue.pop();
                                ((CharacteristicWriteQueue.WriteWithResultRequest)next).callback.invoke(success, data);
                            }

                            // Runs after any branch whose head characteristic matched, dispatching
                            // whatever is now at the head or clearing busy.
                            transport.processNextOperation();
                        }

                        return;
                    }
                }

                throw new NoSuchElementException("Array contains no element matching the predicate.");
            }
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        Log.d("SoundIDLibrary", "GattTransport: characteristic \"" + characteristic.getUuid() + "\" changed");
    }

    @Override
    public void onCharacteristicRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
        super.onCharacteristicRead(gatt, characteristic, status);
        synchronized(this) {
            // The timeout is cancelled first so that a response arriving in time cannot also be
            // failed by readTimeoutTask.
            this.handler.removeCallbacks(this.readTimeoutTask);
            // Completion moves onto the handler, the same thread that runs the reader, writer and
            // timeout tasks.
            this.handler.post(new Runnable() {
                @Override
                public final void run() {
                    String uuidString = characteristic.getUuid().toString();
                    // Status 0 is BluetoothGatt.GATT_SUCCESS.
                    if (status == 0) {
                        byte[] data = characteristic.getValue();
                        Log.d("SoundIDLibrary", "GattTransport: read " + data.length + " bytes from characteristic \"" + uuidString + "\" succeeded");
                        GattTransport.completeRead(GattTransport.this, true, uuidString, data);
                    } else {
                        Log.e("SoundIDLibrary", "GattTransport: failed to read characteristic \"" + uuidString + "\" - GATT status: " + status);
                        GattTransport transport = GattTransport.this;
                        String uuid = characteristic.getUuid().toString();
                        GattTransport.completeRead(transport, false, uuid, null);
                    }

                }
            });
        }
    }

    @Override
    public void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        synchronized(this) {
            // Cancelling the write timeout here keeps a timely response from being failed twice.
            this.handler.removeCallbacks(this.writeTimeoutTask);
            this.handler.post(new Runnable() {
                @Override
                public final void run() {
                    String uuidString = characteristic.getUuid().toString();
                    if (status == 0) {
                        Log.d("SoundIDLibrary", "GattTransport: write characteristic \"" + uuidString + "\" succeeded");
                        GattTransport transport = GattTransport.this;
                        String uuid = characteristic.getUuid().toString();
                        // The value now in the characteristic is passed on. It reaches a callback
                        // only when the head is a final or single write.
                        GattTransport.completeWrite(transport, true, uuid, characteristic.getValue());
                    } else {
                        Log.e("SoundIDLibrary", "GattTransport: failed to write characteristic \"" + uuidString + "\" - GATT status: " + status);
                        GattTransport transport = GattTransport.this;
                        String uuid = characteristic.getUuid().toString();
                        GattTransport.completeWrite(transport, false, uuid, null);
                    }

                }
            });
        }
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        super.onMtuChanged(gatt, mtu, status);
        Log.d("SoundIDLibrary", "GattTransport: MTU negotiated to " + mtu + " bytes");
        // 3 bytes of each packet go to the ATT header
        if (status == 0 && mtu > 3) {
            // For example, an MTU of 247 gives 244-byte chunks. Failed negotiations and MTUs of 3
            // or less keep the previous size.
            this.chunkSize = mtu - 3;
        }

    }

    @Override
    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        super.onReadRemoteRssi(gatt, rssi, status);
        Log.d("SoundIDLibrary", "GattTransport: RSSI " + rssi + " dB");
    }

    public GattTransport(Handler handler, BluetoothGatt btGatt, String openedServiceUuid) {
        super();
        this.handler = handler;
        this.gatt = btGatt;
        this.serviceUuid = openedServiceUuid;
        // 20 is the default 23-byte ATT MTU less the 3-byte header. It applies until onMtuChanged
        // reports a larger MTU.
        this.chunkSize = 20;
    }
}
