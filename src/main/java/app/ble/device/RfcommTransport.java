/*
 * Carries characteristic reads and writes over a pair of socket streams, one request in flight at
 * a time. Requests are added to a CharacteristicWriteQueue under this object's lock.
 * startQueueIfIdle and processNextTask turn the head request into a payload from the current
 * PayloadFactory and write it, arming a 1000 ms timeout. A reader thread started by whenConnected
 * feeds incoming bytes to the factory, whose callback calls handleMessage. A reply matching the
 * head's characteristic pops it, invokes its callback and sends the next request. Timeouts and I/O
 * failures go through cancelCurrentTask, which fails the head with (false, null) and moves on.
 */
package app.ble.device;

import android.os.Handler;
import android.util.Log;

import com.zalnoria.soundid.sdk.bluetooth.TransportProtocol;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RfcommTransport implements GattClient {
    public final Handler handler;
    public final InputStream inputStream;
    public final Function0<Unit> socketClosedCallback;
    public final OutputStream outputStream;
    public final TransportProtocol transportProtocol;
    /**
     * Characteristic of the last message that armed the timeout; here it is used only in the
     * timeout log line.
     */
    public Characteristic pendingCharacteristic;
    /**
     * Pending requests, with the in-flight one at the head; requests are added and popped under
     * this object's lock.
     */
    public CharacteristicWriteQueue taskQueue;
    /**
     * True from when startQueueIfIdle sends a request until processNextTask finds the queue empty;
     * replies and cancellations are ignored while it is false.
     */
    public boolean queueRunning;
    /**
     * Keeps the reader thread looping; cleared by disconnect or by a read failure.
     */
    public boolean reading;
    public final Runnable timeoutRunnable;
    /**
     * Parser and payload builder for the chosen protocol. It is volatile because the Auto fallback
     * may replace it while the reader thread is using it.
     */
    public volatile PayloadFactory transport;

    @Override
    public void readCharacteristic(@NotNull final Characteristic characteristicId, @NotNull Function2<? super Boolean, ? super byte[], Unit> readCallback) {
        Intrinsics.checkParameterIsNotNull(characteristicId, "characteristicId");
        Intrinsics.checkParameterIsNotNull(readCallback, "readCallback");

        synchronized (this) {
            // The request is only queued here. startQueueIfIdle sends it at once if nothing is in
            // flight; otherwise it waits behind the current head.
            taskQueue.queue.add(new CharacteristicWriteQueue.ReadRequest(characteristicId, readCallback));
        }
        startQueueIfIdle();
    }

    /**
     * Sends the head request without removing it; the head stays in place until a reply or
     * cancellation pops it. Reads carry no data, and both write kinds send their bytes with the
     * Write opcode. An empty queue ends the run by clearing queueRunning.
     */
    public final void processNextTask() {
        CharacteristicWriteQueue.CharacteristicRequest task = taskQueue.nextRequest();
        if (task != null) {
            Payload payload;
            if (task instanceof CharacteristicWriteQueue.ReadRequest) {
                payload = transport.createPayload(Message.Opcode.Read, task.characteristicId, null);
            } else if (task instanceof CharacteristicWriteQueue.WriteRequest) {
                payload = transport.createPayload(Message.Opcode.Write, task.characteristicId, ((CharacteristicWriteQueue.WriteRequest) task).data);
            } else if (task instanceof CharacteristicWriteQueue.WriteWithResultRequest) {
                payload = transport.createPayload(Message.Opcode.Write, task.characteristicId, ((CharacteristicWriteQueue.WriteWithResultRequest) task).data);
            } else {
                payload = null;
            }

            // A request of any other type leaves payload null and throws here.
            if (payload == null) Intrinsics.throwNpe();
            writeMessage(payload);
        } else {
            queueRunning = false;
        }
    }

    /**
     * Fails the in-flight request and moves on; the timeout, a write failure and a reader failure
     * all end up here.
     */
    public final void cancelCurrentTask() {
        synchronized (this) {
            if (queueRunning) {
                CharacteristicWriteQueue.CharacteristicRequest task = taskQueue.nextRequest();
                if (task != null) {
                    taskQueue.queue.pop();
                    if (task instanceof CharacteristicWriteQueue.ReadRequest) {
                        ((CharacteristicWriteQueue.ReadRequest) task).callback.invoke(false, null);
                    } else if (task instanceof CharacteristicWriteQueue.WriteRequest) {
                        // Drops the remaining chunks of the failed write and fails its final request
                        CharacteristicWriteQueue.CharacteristicRequest nextRequest;
                        // For a chunked write, e.g. chunk 1 of 3 failing, chunks 2 and 3 are
                        // popped without their progress callbacks, and the closing empty write
                        // reports (false, null).
                        while ((nextRequest = taskQueue.nextRequest()) != null && (nextRequest instanceof CharacteristicWriteQueue.WriteRequest)) {
                            taskQueue.queue.pop();
                        }

                        if (nextRequest != null && nextRequest instanceof CharacteristicWriteQueue.WriteWithResultRequest) {
                            taskQueue.queue.pop();
                            ((CharacteristicWriteQueue.WriteWithResultRequest) nextRequest).callback.invoke(false, null);
                        }
                    } else if (task instanceof CharacteristicWriteQueue.WriteWithResultRequest) {
                        ((CharacteristicWriteQueue.WriteWithResultRequest) task).callback.invoke(false, null);
                    }
                }

                // Sends the next request, or clears queueRunning if none remain; this still runs
                // inside the lock.
                processNextTask();
            }
        }
    }

    /**
     * Writes and flushes one payload. Only a non-empty Message arms the 1000 ms response timeout,
     * and no answer is tracked for other payloads.
     */
    public final void writeMessage(Payload payload) {
        try {
            String format;
            if (payload instanceof Message) {
                format = String.format("RfcommTransport: write message to characteristic %s", Arrays.copyOf(new Object[]{((Message) payload).getCharacteristicId()}, 1));
            } else {
                format = String.format("RfcommTransport: write message", new Object[0]);
            }

            Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(format, *args)");
            Log.d("SoundIDLibrary", format);

            payload.writeTo(outputStream);
            outputStream.flush();
            // The timer is armed only after the flush succeeds, so a failed write arms nothing.
            if (!payload.isEmpty() && payload instanceof Message) {
                pendingCharacteristic = ((Message) payload).getCharacteristicId();
                // Cleared by removeCallbacks when the matching reply arrives; if it fires first,
                // cancelCurrentTask fails the head request.
                handler.postDelayed((Runnable) timeoutRunnable, 1000L);
            }
        } catch (IOException e) {
            Log.e("SoundIDLibrary", "RfcommTransport: writer failed with exception: " + e);
            if (!payload.isEmpty() && payload instanceof Message) {
                CharacteristicWriteQueue.CharacteristicRequest task = taskQueue.nextRequest();
                // Fails the head only when it targets the same characteristic as the failed
                // message, so a failed write for another characteristic leaves the in-flight
                // request alone.
                if (task != null && task.characteristicId == ((Message) payload).getCharacteristicId()) {
                    handler.removeCallbacks(timeoutRunnable);
                    cancelCurrentTask();
                }
            }
        }
    }

    /**
     * Called by the parser callbacks for each decoded message. A message whose isEmpty() is true
     * completes the head request when the queue is running and the head targets the same
     * characteristic. The timeout is then cleared, the head is popped, and its callback gets true
     * with the message bytes; a chunk only gets its progress callback.
     */
    public static final void handleMessage(RfcommTransport rfcommTransport, Payload message) {
        String format;
        CharacteristicWriteQueue.CharacteristicRequest nextTask;
        if (message instanceof Message) {
            format = String.format("RfcommTransport: read message from characteristic %s", Arrays.copyOf(new Object[]{((Message) message).getCharacteristicId()}, 1));
        } else {
            format = String.format("RfcommTransport: read message", new Object[0]);
        }

        Log.d("SoundIDLibrary", format);
        if (message.isEmpty()) {
            if (message instanceof Message) {
                synchronized (rfcommTransport) {
                    if (rfcommTransport.queueRunning) {
                        nextTask = rfcommTransport.taskQueue.nextRequest();
                        // A reply for another characteristic is dropped, and the timeout stays
                        // armed for the head.
                        if (nextTask == null || nextTask.characteristicId != ((Message) message).getCharacteristicId()) {
                            return;
                        }

                        rfcommTransport.handler.removeCallbacks(rfcommTransport.timeoutRunnable);
                        rfcommTransport.taskQueue.queue.pop();
                        if (nextTask instanceof CharacteristicWriteQueue.ReadRequest) {
                            ((CharacteristicWriteQueue.ReadRequest) nextTask).callback.invoke(true, message.toByteArray());
                        } else if (nextTask instanceof CharacteristicWriteQueue.WriteWithResultRequest) {
                            ((CharacteristicWriteQueue.WriteWithResultRequest) nextTask).callback.invoke(true, message.toByteArray());
                        } else if (nextTask instanceof CharacteristicWriteQueue.WriteRequest) {
                            ((CharacteristicWriteQueue.WriteRequest) nextTask).callback.invoke();
                        }

                        // Chains to the next request while still holding the lock.
                        rfcommTransport.processNextTask();
                    } else {
                        format = String.format("RfcommTransport: message received, but task queue is not running", new Object[0]);
                        Log.d("SoundIDLibrary", format);
                    }
                }
            }
        } else {
            // A message whose isEmpty() is false leaves the queue untouched; its nextPayload() is
            // written back at once.
            rfcommTransport.writeMessage(message.nextPayload());
        }
    }

    @Override
    public void whenConnected(@NotNull final Function0<Unit> readyCallback) {
        Intrinsics.checkParameterIsNotNull(readyCallback, "readyCallback");
        // Reads incoming bytes on a background thread until the transport is closed
        ThreadsKt.thread(true, false, null, null, -1, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                reading = true;
                byte[] buffer = new byte[1024];

                while (reading) {
                    try {
                        int count = inputStream.read(buffer);
                        if (count > 0) {
                            byte[] bytes = new byte[count];
                            System.arraycopy(buffer, 0, bytes, 0, count);
                            transport.handleReceived(bytes);
                        }
                    } catch (IOException e) {
                        Log.e("SoundIDLibrary", "RfcommTransport: reader failed with exception: " + e);
                        // A read failure clears any armed timeout and fails the in-flight request
                        // before the loop ends.
                        handler.removeCallbacks(timeoutRunnable);
                        cancelCurrentTask();
                        reading = false;
                    }
                }

                // Runs on this thread once the loop ends, whether reading stopped through
                // disconnect or through a read error.
                socketClosedCallback.invoke();
                return Unit.INSTANCE;
            }
        });
        // Auto starts with the parser chosen in the constructor and probes it by reading the
        // product UID; readyCallback waits until that read finishes.
        if (this.transportProtocol == TransportProtocol.Auto) {
            // Falls back to the Gaia transport when the product UID can't be read
            this.readCharacteristic(Characteristic.ProductUid, new Function2<Boolean, byte[], Unit>() {
                @Override
                public Unit invoke(Boolean success, @Nullable byte[] data) {
                    // A false result, null data or empty data all count as failure; the read can
                    // also fail through the 1000 ms timeout.
                    if (!success || data == null || data.length == 0) {
                        transport = (PayloadFactory) (new MessageChannel(new Function1<GaiaParser.GaiaMessage, Unit>() {
                            @Override
                            public Unit invoke(@NotNull GaiaParser.GaiaMessage message) {
                                Intrinsics.checkParameterIsNotNull(message, "message");
                                RfcommTransport.handleMessage(RfcommTransport.this, message);
                                return Unit.INSTANCE;
                            }
                        }));
                    }

                    readyCallback.invoke();
                    return Unit.INSTANCE;
                }
            });
        } else {
            readyCallback.invoke();
        }
    }

    @Override
    public void disconnect() {
        // Clearing the flag first lets the reader loop stop once its pending read returns or
        // throws after the stream is closed.
        reading = false;

        try {
            inputStream.close();
        } catch (IOException e) {
            Log.e("SoundIDLibrary", "RfcommTransport: can't close input stream, exception: " + e);
        }
    }

    @Override
    public void writeCharacteristic(@NotNull final Characteristic characteristicId, @NotNull byte[] data, @NotNull Function2<? super Boolean, ? super byte[], Unit> writeCallback, @NotNull final Function2<? super Integer, ? super Integer, Unit> progressCallback) {
        Intrinsics.checkParameterIsNotNull(characteristicId, "characteristicId");
        Intrinsics.checkParameterIsNotNull(data, "data");
        Intrinsics.checkParameterIsNotNull(writeCallback, "writeCallback");
        Intrinsics.checkParameterIsNotNull(progressCallback, "progressCallback");

        // The lock keeps all chunks and the final request next to each other in the queue, so
        // requests from other threads cannot interleave, and cancelCurrentTask can skip the rest
        // of a failed write.
        synchronized (this) {
            // 251 bytes is the chunk limit. For example, 600 bytes gives blocks = 599 / 251 + 1 =
            // 3 chunks of 251, 251 and 98 bytes, reporting progress 251/600, 502/600 and 600/600.
            if (data.length > 251) {
                // Splits the data into 251-byte chunks, followed by an empty write that reports the result
                final int size = data.length;
                int blocks = (size - 1) / 251 + 1;

                for (int progress = 0; blocks > 0; progress += 251) {
                    int lowerBound = data.length;
                    byte[] block = ArraysKt.copyOfRange(data, progress, Math.min(lowerBound, progress + 251));
                    // Captured per chunk, so each callback reports the bytes done up to and
                    // including its own chunk.
                    final int doneBytes = Math.min(progress + 251, size);
                    taskQueue.enqueueWrite(characteristicId, block, new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            progressCallback.invoke(doneBytes, size);
                            return Unit.INSTANCE;
                        }
                    });
                    --blocks;
                }

                taskQueue.enqueueWriteWithResult(characteristicId, new byte[0], writeCallback);
            } else {
                // Data of up to 251 bytes goes as one request carrying writeCallback.
                taskQueue.enqueueWriteWithResult(characteristicId, data, writeCallback);
            }
        }
        startQueueIfIdle();
    }

    /**
     * Called after each enqueue, outside the queueing lock. If a request is already in flight it
     * does nothing, and the queue advances from the reply or the cancellation instead.
     */
    public final void startQueueIfIdle() {
        synchronized (this) {
            if (!queueRunning) {
                queueRunning = true;
                processNextTask();
            }
        }
    }

    public RfcommTransport(@NotNull Handler handler, @NotNull OutputStream outputStream, @NotNull InputStream inputStream, @NotNull TransportProtocol transportProtocol, @NotNull Function0<Unit> socketClosedCallback) {
        Intrinsics.checkParameterIsNotNull(handler, "handler");
        Intrinsics.checkParameterIsNotNull(outputStream, "outputStream");
        Intrinsics.checkParameterIsNotNull(inputStream, "inputStream");
        Intrinsics.checkParameterIsNotNull(transportProtocol, "transportProtocol");
        Intrinsics.checkParameterIsNotNull(socketClosedCallback, "socketClosedCallback");
        this.handler = handler;
        this.outputStream = outputStream;
        this.inputStream = inputStream;
        this.transportProtocol = transportProtocol;
        this.socketClosedCallback = socketClosedCallback;
        // Only TransportProtocol.Gaia starts with a MessageChannel; SoundId and every other value,
        // Auto included, get a SoundIdMessageParser. Each one routes decoded messages to
        // handleMessage.
        this.transport = this.transportProtocol == TransportProtocol.SoundId ? (PayloadFactory) (new SoundIdMessageParser(new Function1<SoundIdMessageParser.SoundIdMessage, Unit>() {
            @Override
            public Unit invoke(@NotNull SoundIdMessageParser.SoundIdMessage message) {
                Intrinsics.checkParameterIsNotNull(message, "message");
                RfcommTransport.handleMessage(RfcommTransport.this, message);
                return Unit.INSTANCE;
            }
        })) : (this.transportProtocol == TransportProtocol.Gaia ? (PayloadFactory) (new MessageChannel(new Function1<GaiaParser.GaiaMessage, Unit>() {
            @Override
            public Unit invoke(@NotNull GaiaParser.GaiaMessage message) {
                Intrinsics.checkParameterIsNotNull(message, "message");
                RfcommTransport.handleMessage(RfcommTransport.this, message);
                return Unit.INSTANCE;
            }
        })) : (PayloadFactory) (new SoundIdMessageParser(new Function1<SoundIdMessageParser.SoundIdMessage, Unit>() {
            @Override
            public Unit invoke(@NotNull SoundIdMessageParser.SoundIdMessage message) {
                Intrinsics.checkParameterIsNotNull(message, "message");
                RfcommTransport.handleMessage(RfcommTransport.this, message);
                return Unit.INSTANCE;
            }
        })));
        this.pendingCharacteristic = Characteristic.Unknown;
        // Posted on handler for each sent request; it runs on the handler's thread and cancels
        // whatever request is at the head.
        this.timeoutRunnable = new Runnable() {
            @Override
            public final void run() {
                Log.e("SoundIDLibrary", "RfcommTransport: characteristic \"" + pendingCharacteristic + "\" timed out");
                cancelCurrentTask();
            }
        };
        this.taskQueue = new CharacteristicWriteQueue();
    }
}
