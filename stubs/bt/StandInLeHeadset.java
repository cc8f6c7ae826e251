package bt;

import java.io.ByteArrayOutputStream;
import java.util.UUID;
import java.util.zip.CRC32;

/**
 * STAND-IN headset in BLE update mode (no device here): the device side of the frames the update
 * screens write through {@link LeConnector}. Its GATT table is one service with a write and a
 * notify characteristic. Start [1, length] opens the slot, data [2, offset, bytes] is stored in
 * order, end [3, CRC32] installs the image when its length and CRC32 hold. Start and end are
 * answered [command, 0] (taken) or [command, 1]; a data frame out of order is answered [2, 1].
 */
public class StandInLeHeadset {
    public static final UUID SERVICE = UUID.fromString("66666666-6666-6666-6666-666666666666");
    public static final UUID WRITE = UUID.fromString("03000300-0000-1000-8000-009278563412");
    public static final UUID NOTIFY = UUID.fromString("01000100-0000-1000-8000-009078563412");
    public static final int MAX_MTU = 247;
    private static StandInLeHeadset instance = new StandInLeHeadset();
    private final ByteArrayOutputStream slot = new ByteArrayOutputStream();
    private int length = -1;
    private byte[] firmware;

    public static StandInLeHeadset get() {
        return instance;
    }

    public static void reset() {
        instance = new StandInLeHeadset();
    }

    public synchronized byte[] getFirmware() {
        return firmware;
    }

    boolean has(UUID service, UUID characteristic) {
        return SERVICE.equals(service) && (WRITE.equals(characteristic) || NOTIFY.equals(characteristic));
    }

    /** Takes one frame; returns the answer it notifies, or null. */
    synchronized byte[] write(byte[] frame) {
        switch (frame[0]) {
            case 1:
                slot.reset();
                length = frame.length == 5 ? readInt(frame, 1) : -1;
                return new byte[]{1, (byte) (length >= 0 ? 0 : 1)};
            case 2:
                if (length < 0 || frame.length < 5 || readInt(frame, 1) != slot.size()) {
                    return new byte[]{2, 1};
                }
                slot.write(frame, 5, frame.length - 5);
                return null;
            case 3:
                byte[] image = slot.toByteArray();
                CRC32 crc = new CRC32();
                crc.update(image);
                boolean good = frame.length == 5 && image.length == length && (int) crc.getValue() == readInt(frame, 1);
                if (good) {
                    firmware = image;
                }
                length = -1;
                return new byte[]{3, (byte) (good ? 0 : 1)};
            default:
                return null;
        }
    }

    private static int readInt(byte[] data, int offset) {
        return (data[offset] & 0xFF) << 24 | (data[offset + 1] & 0xFF) << 16 | (data[offset + 2] & 0xFF) << 8
                | (data[offset + 3] & 0xFF);
    }
}
