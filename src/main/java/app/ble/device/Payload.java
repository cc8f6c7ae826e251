package app.ble.device;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Interface for all Payloads.
 *
 * Payloads form a chain that can be followed by calling [nextPayload()].
 */
public interface Payload {
    boolean isEmpty();

    Payload nextPayload();

    /**
     * Any IOException from the stream reaches the caller.
     */
    void writeTo(OutputStream out) throws IOException;

    byte[] toByteArray();
}
