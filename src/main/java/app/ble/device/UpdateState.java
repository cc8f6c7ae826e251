/*
 * Update states, each with a one-byte code. The codes run 0 to 4 in declaration order, matching
 * the ordinals.
 */
package app.ble.device;

public enum UpdateState {
    Ready((byte) 0),
    InProgress((byte) 1),
    Success((byte) 2),
    VerificationFailed((byte) 3),
    Failed((byte) 4);

    public static final Companion Companion = new Companion();
    public final byte code;

    private UpdateState(byte b) {
        this.code = b;
    }

    public static final class Companion {
    }
}
