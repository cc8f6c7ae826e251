/*
 * Carries SoundID commands inside GAIA messages. Incoming bytes go through handleReceived into a
 * GaiaParser, and each parsed message reaches InitMessageInterceptor, which hands it to
 * messageCallback. Outgoing packets come from createPayload. A SoundIdPacket body holds an opcode
 * byte with a flag in bit 7, the characteristic code low byte first, a status byte, a 2-byte
 * offset only for flagged Read packets, and then the data.
 */
package app.ble.device;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.NoSuchElementException;

public final class MessageChannel implements PayloadFactory {
    public final Function1<GaiaParser.GaiaMessage, Unit> messageCallback;
    public final GaiaParser parser;

    public MessageChannel(Function1<? super GaiaParser.GaiaMessage, Unit> messageCallback) {
        Intrinsics.checkParameterIsNotNull(messageCallback, "messageCallback");
        this.messageCallback = (Function1<GaiaParser.GaiaMessage, Unit>) messageCallback;
        // The parser's callback is an inner class of this channel, so converted packets reach this
        // channel's messageCallback.
        this.parser = new GaiaParser(new InitMessageInterceptor());
    }

    /**
     * GAIA message carrying one SoundID command. Fields hold the decoded header, and payload holds
     * only the data after the 4 or 6 header bytes, so getBody rebuilds the header in front of it.
     */
    public static final class SoundIdPacket extends GaiaParser.GaiaMessage implements Message {
        public Characteristic characteristicId;
        /**
         * Bit 7 of the opcode byte. Together with the Read opcode it adds the 2-byte offset to the
         * header.
         */
        public boolean flagged;
        public Opcode opcode;
        public int offset;
        public int status;

        /**
         * Full SoundID body length: 4 header bytes, plus 2 for a flagged Read, plus the data.
         * Example: 5 data bytes in a flagged Read give 4 + 5 + 2 = 11, and a null payload counts
         * as 0.
         */
        @Override
        public int getPayloadLength() {
            byte[] payload = getPayload();
            int length = 4 + (payload != null ? payload.length : 0);
            return (this.flagged && this.opcode == Message.Opcode.Read) ? length + 2 : length;
        }

        @Override // app.ble.device.Message
        public Characteristic getCharacteristicId() {
            return this.characteristicId;
        }

        /**
         * Decodes a SoundID body into this packet. Input shorter than 4 bytes leaves the packet
         * unchanged. An opcode or characteristic code with no enum match throws
         * NoSuchElementException. The data length comes from getSize, so the size must be set
         * before the call.
         */
        public final void parse(byte[] data) {
            boolean readOffset;
            if (data.length < 4) {
                return;
            }
            // Bit 7 is the flag, and the low 7 bits select the opcode.
            this.flagged = ((byte) (data[0] & (byte) 128)) == ((byte) 128);
            byte opcodeCode = (byte) (data[0] & Byte.MAX_VALUE);
            Message.Opcode[] opcodes = Message.Opcode.values();
            int opcodeCount = opcodes.length;
            for (int i = 0; i < opcodeCount; i++) {
                Message.Opcode opcode = opcodes[i];
                if (opcode.code == opcodeCode) {
                    this.opcode = opcode;
                    int high = data[2];
                    byte low = data[1];
                    // The 65535 mask drops the sign bits of data[2]. Example: bytes 0x02 and 0x80
                    // give -128 << 8, masked to 0x8000, OR 0x02 = 0x8002.
                    int characteristicCode = (65535 & (high << 8)) | (low & 255);
                    Characteristic[] characteristics = Characteristic.values();
                    int characteristicCount = characteristics.length;
                    for (int j = 0; j < characteristicCount; j++) {
                        Characteristic characteristic = characteristics[j];
                        if (characteristic.code == characteristicCode) {
                            this.characteristicId = characteristic;
                            this.status = data[3];
                            int dataStart = 4;
                            // Only a flagged Read carries the offset, which needs two more bytes.
                            // Shorter input returns with the opcode, characteristic and status
                            // already set but no offset or data.
                            if (!this.flagged || this.opcode != Message.Opcode.Read) {
                                readOffset = false;
                            } else {
                                if (data.length < 6) {
                                    return;
                                }
                                this.offset = ((data[4] & 255) | ((data[5] << 8) & 65280)) & 65535;
                                dataStart = 6;
                                readOffset = true;
                            }
                            // Example: size 10 for a flagged Read gives 10 - 4 - 2 = 4 data bytes.
                            // With only 7 input bytes this is cut to 7 - 6 = 1, and a negative
                            // result becomes 0.
                            int bodyLength = (getSize() - 4) - (readOffset ? 2 : 0);
                            bodyLength = Math.max(0, Math.min(bodyLength, data.length - dataStart));
                            byte[] body = new byte[bodyLength];
                            this.payload = body;
                            byte[] payload = getPayload();
                            if (payload != null) {
                                System.arraycopy(data, dataStart, body, 0, payload.length);
                                return;
                            } else {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                        }
                    }
                    throw new NoSuchElementException("Array contains no element matching the predicate.");
                }
            }
            throw new NoSuchElementException("Array contains no element matching the predicate.");
        }

        /**
         * Writes the header in the layout parse reads, characteristic code low byte first, then
         * the payload. The array length comes from getPayloadLength, so both agree on whether the
         * offset bytes are present.
         */
        @Override
        public byte[] getBody() {
            byte[] body = new byte[getPayloadLength()];
            body[0] = this.opcode.code;
            int dataStart = 4;
            if (this.flagged) {
                body[0] = (byte) (((byte) 128) | body[0]);
            }
            int code = this.characteristicId.code;
            body[1] = (byte) (code & 255);
            body[2] = (byte) ((code >> 8) & 255);
            body[3] = (byte) (this.status & 255);
            if (this.flagged && this.opcode == Message.Opcode.Read) {
                int currentOffset = this.offset;
                body[4] = (byte) (currentOffset & 255);
                body[5] = (byte) ((currentOffset >> 8) & 255);
                dataStart = 6;
            }
            if (getPayload() != null) {
                byte[] payload = getPayload();
                if (payload != null) {
                    byte[] payload2 = getPayload();
                    if (payload2 != null) {
                        System.arraycopy(payload, 0, body, dataStart, payload2.length);
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            }
            return body;
        }

        /**
         * Returns only the data, without the SoundID header that getBody adds.
         */
        @Override
        public byte[] toByteArray() {
            return getPayload();
        }

        /**
         * The defaults describe an empty packet. Size 4 covers only the SoundID header, and vendor
         * 176 with command 0 are the values InitMessageInterceptor converts.
         */
        public SoundIdPacket() {
            this.opcode = Message.Opcode.Unknown;
            this.characteristicId = Characteristic.Unknown;
            setVersion(4);
            setFlags(1);
            setSize(4);
            setVendorId(176);
            setCommandId(0);
        }
    }

    /**
     * The size grows by the payload length. Example: a 3-byte payload gives size 4 + 3 = 7, and a
     * null payload keeps 4.
     */
    @Override // app.ble.device.PayloadFactory
    public Payload createPayload(Message.Opcode opcode, Characteristic characteristic, byte[] payload) {
        Intrinsics.checkParameterIsNotNull(opcode, "initOpcode");
        Intrinsics.checkParameterIsNotNull(characteristic, "initCharacteristicId");
        Intrinsics.checkParameterIsNotNull(opcode, "initOpcode");
        Intrinsics.checkParameterIsNotNull(characteristic, "initCharacteristicId");
        SoundIdPacket soundIdPacket = new SoundIdPacket();
        soundIdPacket.opcode = opcode;
        soundIdPacket.characteristicId = characteristic;
        soundIdPacket.setSize(soundIdPacket.getSize() + (payload != null ? payload.length : 0));
        soundIdPacket.payload = payload;
        return soundIdPacket;
    }

    @Override
    public void handleReceived(byte[] data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        this.parser.handleReceived(data);
    }

    /**
     * Every parsed message goes to messageCallback once, either converted to a SoundIdPacket or as
     * it arrived.
     */
    private final class InitMessageInterceptor extends Lambda<Unit> implements Function1<GaiaParser.GaiaMessage, Unit> {
        InitMessageInterceptor() {
            super(1);
        }

        @Override
        public Unit invoke(GaiaParser.GaiaMessage gaiaMessage) {
            Intrinsics.checkParameterIsNotNull(gaiaMessage, "message");
            if (gaiaMessage.vendorId == 176 && gaiaMessage.commandId == 0) {
                // Messages of vendor 176 with command 0 are re-read as SoundID packets before being passed on
                Function1<GaiaParser.GaiaMessage, Unit> callback = MessageChannel.this.messageCallback;
                // The new packet copies the GAIA header first, so parse can read the data length
                // from getSize.
                SoundIdPacket soundIdPacket = new SoundIdPacket();
                soundIdPacket.setVersion(gaiaMessage.getVersion());
                soundIdPacket.setFlags(gaiaMessage.getFlags());
                soundIdPacket.setSize(gaiaMessage.getSize());
                soundIdPacket.setVendorId(gaiaMessage.getVendorId());
                soundIdPacket.setCommandId(gaiaMessage.getCommandId());
                // An already-typed packet has its decoded fields copied instead of being parsed
                // again. Otherwise the raw payload is parsed, and a null payload leaves the packet
                // at its defaults.
                if (gaiaMessage instanceof SoundIdPacket) {
                    SoundIdPacket source = (SoundIdPacket) gaiaMessage;
                    soundIdPacket.opcode = source.opcode;
                    soundIdPacket.characteristicId = source.characteristicId;
                    soundIdPacket.status = source.status;
                    soundIdPacket.flagged = source.flagged;
                    soundIdPacket.offset = source.offset;
                } else if (gaiaMessage.getPayload() != null) {
                    byte[] payload = gaiaMessage.getPayload();
                    if (payload == null) {
                        Intrinsics.throwNpe();
                    }
                    soundIdPacket.parse(payload);
                }
                callback.invoke(soundIdPacket);
            } else {
                MessageChannel.this.messageCallback.invoke(gaiaMessage);
            }
            return Unit.INSTANCE;
        }
    }
}
