/*
 * Synchronisation states, each with a one-byte code. The codes run 0 to 6 in declaration order,
 * matching the ordinals.
 */
package app.ble.device;

public enum SyncState {
    Peerless((byte) 0),
    Unconnected((byte) 1),
    CheckingSync((byte) 2),
    Synchronising((byte) 3),
    Synchronised((byte) 4),
    SyncError((byte) 5),
    InvalidPeer((byte) 6);

    public static final Companion Companion = new Companion();
    public final byte code;

    private SyncState(byte b) {
        this.code = b;
    }

    public static final class Companion {
    }
}
