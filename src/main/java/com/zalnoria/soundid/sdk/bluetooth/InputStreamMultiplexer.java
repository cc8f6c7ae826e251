/*
 * Splits one InputStream into several readable copies. A background thread started by the
 * constructor reads the source in chunks of up to 1024 bytes. It writes each chunk to the
 * PipedOutputStream of every pair created by createStream, and callers get the PipedInputStream
 * ends. End of stream, a read error or close stops the loop and closes every registered pair.
 */
package com.zalnoria.soundid.sdk.bluetooth;

import android.util.Log;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class InputStreamMultiplexer implements Closeable {
    /**
     * Maps each handed-out reader to the writer that feeds it. All access is synchronized on this
     * map.
     */
    public HashMap<InputStream, OutputStream> streams = new HashMap<InputStream, OutputStream>();
    public InputStream input;
    public Thread thread;

    public boolean isRunning = true;

    public InputStreamMultiplexer(final InputStream input) {
        this.input = input;

        // copies everything read from the input into every sub-stream
        thread = new Thread(() -> {
            int readLen;
            byte[] buffer = new byte[1024];
            byte[] value;

            while (isRunning){
                try {
                    // A read of 0 bytes matches neither branch, so the loop simply reads again.
                    if ((readLen = input.read(buffer)) > 0) {
                        // Copies exactly readLen bytes, so write(value) sends only the data just
                        // read and never leftover bytes from an earlier, larger read.
                        value = new byte[readLen];
                        System.arraycopy(buffer, 0, value, 0, readLen);

                        List<OutputStream> targets;
                        synchronized (streams) {
                            // The snapshot is taken under the lock so that writes, which can
                            // block, run without holding it. A stream created during the writes
                            // receives data from the next chunk on.
                            targets = new ArrayList<>(streams.values());
                        }
                        for (OutputStream stream : targets) {
                            try {
                                // PipedOutputStream.write blocks while the pipe is full, so a
                                // reader that stops consuming holds up delivery to all the others.
                                stream.write(value);
                                stream.flush();
                            } catch (IOException e) {
                                Log.e("SoundIDLibrary",String.format("InputStreamMultiplexer failed to write to output stream: %s", e.getMessage()));
                            }
                        }
                    } else if (readLen < 0) {
                        isRunning = false;
                        closeSubStreams();
                    }
                } catch (IOException e) {
                    Log.e("SoundIDLibrary", String.format("InputStreamMultiplexer failed with exception: %s", e.getMessage()));
                    isRunning = false;
                    closeSubStreams();
                }
            }

            Log.e("SoundIDLibrary", "InputStreamMultiplexer thread has stopped");
        });

        thread.start();
    }

    private void closeSubStreams()
    {
        synchronized (streams) {
            for (InputStream readStream : streams.keySet()) {
                try {
                    readStream.close();
                } catch (IOException e) {
                    Log.e("SoundIDLibrary", String.format("InputStreamMultiplexer failed to close sub-stream with exception: %s", e.getMessage()));
                }

                try {
                    Objects.requireNonNull(streams.get(readStream)).close();
                } catch (IOException | NullPointerException e) {
                    Log.e("SoundIDLibrary", String.format("InputStreamMultiplexer failed to close sub-stream with exception: %s", e.getMessage()));
                }
            }
        }
    }

    @Override
    public void close() throws IOException {
        isRunning = false;
        closeSubStreams();
        input.close();
    }

    public InputStream createStream() throws IOException {
        PipedOutputStream output = new PipedOutputStream();
        PipedInputStream input = new PipedInputStream(output);

        synchronized (streams) {
            streams.put(input, output);
        }
        return input;
    }

    /**
     * Removes the pair without closing either end.
     */
    public void releaseStream(InputStream stream) {
        synchronized (streams) {
            streams.remove(stream);
        }
    }
}
