/*
 * Parses and builds SoundID frames sent without GAIA wrapping. handleReceived feeds each byte
 * through a ParserState machine whose progress lives in fields, so one frame may arrive split
 * across calls. A complete frame with a matching checksum goes to messageCallback. On a bad
 * version, unknown characteristic, oversized payload or checksum mismatch the parser resets and
 * scans again for the start byte 0xAA (-86 as a signed byte). The check works by reserializing the
 * parsed message and comparing the checksum it computes with the one received.
 */
package app.ble.device;

import android.util.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.io.OutputStream;
import java.util.NoSuchElementException;

public final class SoundIdMessageParser implements PayloadFactory {
    // index of the next byte of a two-byte value being read
    public int byteIndex;
    /**
     * Collects the two-byte little-endian characteristic code, size and checksum. The first byte
     * of each value overwrites it.
     */
    public int accumulator;
    public final Function1<SoundIdMessage, Unit> messageCallback;
    public SoundIdMessage message;
    public int payloadOffset;
    /**
     * Index in the current chunk where payload bytes begin. It is 0 for a chunk that continues a
     * payload from an earlier call.
     */
    public int payloadStart;
    public int remaining;
    /**
     * Kept between handleReceived calls, along with remaining and payloadOffset, so a frame can
     * span several chunks.
     */
    public ParserState state;

    /**
     * States in frame order. ResponseStatus is visited only when bit 7 of the flags byte is set.
     */
    public enum ParserState {
        Start,
        Version,
        CharacteristicId,
        Flags,
        ResponseStatus,
        Size,
        Data,
        Checksum
    }

    public SoundIdMessageParser(Function1<? super SoundIdMessage, Unit> messageCallback) {
        Intrinsics.checkParameterIsNotNull(messageCallback, "messageCallback");
        this.messageCallback = (Function1<SoundIdMessage, Unit>) messageCallback;
        this.state = ParserState.Start;
        this.message = new SoundIdMessage();
    }

    /**
     * The SoundIdMessage constructor sets version 1 and payloadLength from the payload's length.
     */
    @Override // app.ble.device.PayloadFactory
    public Payload createPayload(Message.Opcode opcode, Characteristic characteristic, byte[] payload) {
        Intrinsics.checkParameterIsNotNull(opcode, "initOpcode");
        Intrinsics.checkParameterIsNotNull(characteristic, "initCharacteristicId");
        return new SoundIdMessage(opcode, characteristic, payload);
    }

    @Override
    public void handleReceived(byte[] data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        int searchIndex = 0;
        // Reset on every call so a payload begun in an earlier chunk resumes at this chunk's first
        // byte.
        this.payloadStart = 0;
        int length = data.length;
        int index = 0;
        // Local to this call. For a frame begun in an earlier chunk it stays 0, so a rescan
        // restarts near the start of this chunk.
        int frameStart = 0;
        while (index < length) {
            switch (this.state) {
                case Start:
                    // Bytes before a start byte are skipped, and each start byte begins a new
                    // SoundIdMessage.
                    if (data[index] == -86) {
                        this.state = ParserState.Version;
                        this.message = new SoundIdMessage();
                        frameStart = index;
                        break;
                    }
                    break;
                case Version:
                    SoundIdMessage current = this.message;
                    int version = data[index] & 255;
                    current.version = version;
                    this.state = ParserState.CharacteristicId;
                    this.byteIndex = 0;
                    // Versions 0 and 1 are accepted. On a higher version, index is set to the
                    // version byte and the loop's index++ resumes the scan right after it.
                    if (version <= 1) {
                        break;
                    } else {
                        Log.e("SoundIDLibrary", "SoundIdMessageParser: unsupported message version: " + this.message.version);
                        reset();
                        index = frameStart + 1;
                        break;
                    }
                case CharacteristicId:
                    int characteristicByte = this.byteIndex;
                    if (characteristicByte == 0) {
                        this.accumulator = data[index] & 255;
                        this.byteIndex = characteristicByte + 1;
                        break;
                    } else {
                        // Example: bytes 0x34 then 0x12 give code 0x1234. An unknown code drops the
                        // frame.
                        int characteristicCode = this.accumulator |= (data[index] << 8) & 65280;
                        Characteristic[] characteristics = Characteristic.values();
                        int characteristicCount = characteristics.length;
                        while (true) {
                            if (searchIndex < characteristicCount) {
                                Characteristic characteristic = characteristics[searchIndex];
                                if (characteristic.code == characteristicCode) {
                                    this.message.characteristicId = characteristic;
                                    this.state = ParserState.Flags;
                                    break;
                                } else {
                                    searchIndex++;
                                }
                            } else {
                                // On an unknown code, index goes back to frameStart and the loop's
                                // increment resumes the scan at the byte after the start byte.
                                Log.e("SoundIDLibrary", "SoundIdMessageParser: unknown characteristic: " + characteristicCode);
                                reset();
                                index = frameStart;
                                break;
                            }
                        }
                        break;
                    }
                case Flags:
                    SoundIdMessage target = this.message;
                    // The low two bits pick the opcode. Codes 0 to 3 all have an Opcode, so this
                    // lookup always finds one.
                    byte opcodeCode = (byte) (data[index] & 3);
                    Message.Opcode[] opcodes = Message.Opcode.values();
                    int opcodeCount = opcodes.length;
                    while (true) {
                        if (searchIndex < opcodeCount) {
                            Message.Opcode opcode = opcodes[searchIndex];
                            if (opcode.code == opcodeCode) {
                                target.opcode = opcode;
                                this.message.hasResponseStatus = ((byte) (data[index] & 128)) == ((byte) 128);
                                if (this.message.hasResponseStatus) {
                                    this.state = ParserState.ResponseStatus;
                                } else {
                                    this.state = ParserState.Size;
                                    this.byteIndex = 0;
                                }
                                break;
                            } else {
                                searchIndex++;
                            }
                        } else {
                            throw new NoSuchElementException("Array contains no element matching the predicate.");
                        }
                    }
                    break;
                case ResponseStatus:
                    // Stored from a signed byte, so status values of 128 and up read as negative.
                    this.message.responseStatus = data[index];
                    this.state = ParserState.Size;
                    this.byteIndex = 0;
                    break;
                case Size:
                    int sizeByte = this.byteIndex;
                    if (sizeByte != 0) {
                        // Size is little-endian and capped at 512. Bytes 0x00 0x02 give 512 and
                        // pass, while 0x01 0x02 give 513 and drop the frame. On a drop, continue
                        // skips the loop's increment, so the scan resumes right after the start
                        // byte.
                        this.accumulator = ((data[index] << 8) & 65280) | this.accumulator;
                        this.message.payloadLength = this.accumulator;
                        if (this.message.payloadLength <= 512) {
                            this.remaining = this.message.payloadLength;
                            this.payloadStart = index + 1;
                            this.payloadOffset = 0;
                            if (this.message.payloadLength <= 0) {
                                this.state = ParserState.Checksum;
                                this.byteIndex = 0;
                                break;
                            } else {
                                this.message.payload = new byte[this.message.payloadLength];
                                this.state = ParserState.Data;
                                break;
                            }
                        } else {
                            Log.e("SoundIDLibrary", "SoundIdMessageParser: message too too large: " + this.message.payloadLength);
                            reset();
                            index = frameStart + 1;
                            continue;
                        }
                    } else {
                        this.accumulator = Byte.valueOf(data[index]).intValue() & 255;
                        this.byteIndex = sizeByte + 1;
                        break;
                    }
                case Data:
                    if (this.remaining > 0) {
                        // Copies as much of the payload as this chunk holds. index += min - 1 plus
                        // the loop's index++ moves index forward by min. Example: remaining 10
                        // with 6 bytes left in the chunk copies 6 and leaves 4, and the next call
                        // continues at its index 0.
                        int min = Math.min(this.remaining, data.length - this.payloadStart);
                        byte[] payload = this.message.payload;
                        if (payload != null) {
                            System.arraycopy(data, this.payloadStart, payload, this.payloadOffset, min);
                            index += min - 1;
                            this.remaining -= min;
                            this.payloadOffset += min;
                        } else {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                    }
                    // Checked right after a copy in the same step, so when the payload ends, the
                    // next byte is read as the checksum's low byte.
                    if (this.remaining <= 0) {
                        this.state = ParserState.Checksum;
                        this.byteIndex = 0;
                        break;
                    } else {
                        break;
                    }
                case Checksum:
                    int checksumByte = this.byteIndex;
                    if (checksumByte == 0) {
                        this.accumulator = data[index] & 255;
                        this.byteIndex = checksumByte + 1;
                        break;
                    } else {
                        this.accumulator |= (data[index] << 8) & 65280;
                        // Serializing the parsed fields recomputes the CRC, and its last two bytes
                        // hold that CRC low byte first, ready to compare with the received value.
                        byte[] serialized = this.message.serialize();
                        int crcIndex = serialized.length - 2;
                        int low = serialized[crcIndex] & 255;
                        int high = serialized[crcIndex + 1];
                        if (((high << 8) & 65280) + low == this.accumulator) {
                            this.messageCallback.invoke(this.message);
                        } else {
                            Log.e("SoundIDLibrary", "SoundIdMessageParser: message checksums don't match: " + (((high << 8) & 65280) + low) + " != " + Byte.valueOf(data[index]).intValue());
                            // On a mismatch, index goes back to frameStart so the scan resumes
                            // after the start byte. Either way the state is reset.
                            index = frameStart;
                        }
                        reset();
                        break;
                    }
            }
            index++;
            searchIndex = 0;
        }
    }

    /**
     * message is replaced only when the next start byte arrives. byteIndex is not cleared here
     * because each two-byte state sets it before use.
     */
    public final void reset() {
        this.state = ParserState.Start;
        this.accumulator = 0;
        this.payloadStart = 0;
        this.remaining = 0;
        this.payloadOffset = 0;
    }

    /**
     * One SoundID frame, used both for parsed input and for outgoing data. payloadLength, not
     * payload.length, decides how many payload bytes serialize copies.
     */
    public static final class SoundIdMessage implements Message, Payload {
        public static final Companion Companion = new Companion();
        public Characteristic characteristicId;
        public boolean hasResponseStatus;
        public Opcode opcode;
        public byte[] payload;
        public int payloadLength;
        public int responseStatus;
        public int version;

        @Override
        public void writeTo(OutputStream outputStream) throws IOException {
            Intrinsics.checkParameterIsNotNull(outputStream, "stream");
            outputStream.write(serialize());
        }

        @Override // app.ble.device.Message
        public Characteristic getCharacteristicId() {
            return this.characteristicId;
        }

        /**
         * Frame layout: 0xAA, version, characteristic code low byte first, opcode with bit 7 set
         * when a status follows, the optional status, size low byte first, payload, then the
         * 2-byte checksum low byte first. Example: 3 payload bytes and no status give 9 + 3 = 12
         * bytes, with the size at 5 and 6, the payload at 7 to 9 and the checksum at 10 and 11.
         */
        public final byte[] serialize() {
            int hasStatus = this.hasResponseStatus ? 1 : 0;
            int length = hasStatus + 9 + this.payloadLength;
            byte[] bytes = new byte[length];
            bytes[0] = -86;
            bytes[1] = (byte) this.version;
            int code = this.characteristicId.code;
            bytes[2] = (byte) (code & 255);
            bytes[3] = (byte) ((code >> 8) & 255);
            byte opcodeCode = this.opcode.code;
            int sizeIndex = 5;
            bytes[4] = hasStatus != 0 ? (byte) (opcodeCode | (byte) 128) : opcodeCode;
            if (hasStatus != 0) {
                bytes[5] = (byte) this.responseStatus;
                sizeIndex = 6;
            }
            int sizeHighIndex = sizeIndex + 1;
            bytes[sizeIndex] = (byte) (this.payloadLength & 255);
            int position = sizeHighIndex + 1;
            bytes[sizeHighIndex] = (byte) ((this.payloadLength >> 8) & 255);
            byte[] currentPayload = this.payload;
            if (currentPayload != null) {
                System.arraycopy(currentPayload, 0, bytes, position, this.payloadLength);
                position += this.payloadLength;
            }
            // CRC-16 (polynomial 0x1021, initial value 0xFFFF) over all bytes but the checksum,
            // followed by 16 zero bits
            int lastIndex = length - 2 - 1;
            int crc = 65535;
            // Bytes 0 to length - 3 are fed most significant bit first, each bit shifted into the
            // low end of the register.
            if (lastIndex >= 0) {
                int byteIndex = 0;
                while (true) {
                    byte current = bytes[byteIndex];
                    int mask = 128;
                    for (int bit = 0; bit <= 7; bit++) {
                        boolean topBitSet = (crc & 0x8000) == 32768;
                        crc <<= 1;
                        byte maskByte = (byte) mask;
                        if ((byte) (current & maskByte) == maskByte) {
                            crc++;
                        }
                        if (topBitSet) {
                            crc ^= 0x1021;
                        }
                        mask >>= 1;
                    }
                    if (byteIndex == lastIndex) {
                        break;
                    }
                    byteIndex++;
                }
            }
            for (int bit = 0; bit <= 15; bit++) {
                int shifted = crc << 1;
                if ((crc & 0x8000) == 32768) {
                    crc = shifted ^ 0x1021;
                } else {
                    crc = shifted;
                }
            }
            // Masked to 16 bits because the int register keeps shifted-out bits above bit 15.
            int checksum = 0xffff & crc;
            bytes[position] = (byte) (checksum & 0xff);
            bytes[position + 1] = (byte) ((checksum >> 8) & 0xff);
            return bytes;
        }

        public SoundIdMessage() {
            this.characteristicId = Characteristic.Unknown;
            this.opcode = Message.Opcode.Unknown;
        }

        /**
         * Outgoing messages get version 1 and a payloadLength matching the payload. A null payload
         * leaves the length at 0.
         */
        public SoundIdMessage(Opcode opcode, Characteristic characteristic, byte[] payload) {
            this();
            Intrinsics.checkParameterIsNotNull(opcode, "initOpcode");
            Intrinsics.checkParameterIsNotNull(characteristic, "initCharacteristicId");
            this.opcode = opcode;
            this.characteristicId = characteristic;
            this.payload = payload;
            byte[] currentPayload = this.payload;
            if (currentPayload != null) {
                this.payloadLength = currentPayload.length;
            }
            this.version = 1;
        }

        /**
         * A message from nextPayload reports true, while one from the three-argument constructor
         * reports false.
         */
        @Override
        public boolean isEmpty() {
            return this.hasResponseStatus;
        }

        @Override
        public byte[] toByteArray() {
            return this.payload;
        }

        /**
         * Builds a follow-up for the same opcode and characteristic with no payload and the status
         * flag set, so it serializes to 9 + 1 = 10 bytes.
         */
        @Override
        public Payload nextPayload() {
            SoundIdMessage soundIdMessage = new SoundIdMessage(this.opcode, this.characteristicId, null);
            soundIdMessage.hasResponseStatus = true;
            return soundIdMessage;
        }

        public static final class Companion {
        }
    }
}
