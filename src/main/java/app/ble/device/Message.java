/*
 * Messages report the characteristic they target. Opcode supplies the byte written into a frame's
 * opcode field and matched when frames are parsed.
 */
package app.ble.device;

public interface Message {
    Characteristic getCharacteristicId();

    enum Opcode {
        Unknown((byte) 0),
        Write((byte) 1),
        Read((byte) 2),
        Notify((byte) 3);

        public final byte code;

        public static final Companion Companion = new Companion();

        Opcode(byte b) {
            this.code = b;
        }

        public static final class Companion {
        }
    }
}
