/*
 * Reassembles framed messages from byte chunks passed to handleReceived, and serializes them back
 * out. A single state machine steps byte by byte through the start marker, version, flags, size,
 * two-byte vendor id, two-byte command id, optional ack status, payload and optional checksum. The
 * state, the message being built and the payload progress live in fields, so a frame split across
 * several chunks continues where the previous call stopped. Each finished frame goes to
 * messageCallback, and reset then returns the machine to Start. GaiaMessage holds the parsed
 * fields and writes the same layout back out with writeTo.
 */
package app.ble.device;

import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;

import kotlin.NotImplementedError;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class GaiaParser implements PayloadFactory {
   /**
    * Index in the current chunk where payload copying begins. It is set just past the last header
    * byte, and zeroed on each call so that a payload continued from an earlier chunk starts
    * copying at byte 0.
    */
   public int dataStart;
   public GaiaParser.GaiaMessage message;
   public final Function1<GaiaParser.GaiaMessage, Unit> messageCallback;
   /**
    * Payload bytes already copied, used as the write offset into message.payload across chunks.
    */
   public int payloadWritten;
   /**
    * High byte of a 16-bit field, held between that field's two parse states.
    */
   public int pendingHighByte;
   /**
    * Payload bytes still expected for the current message.
    */
   public int remaining;
   public GaiaParser.ParseState state;

   public GaiaParser(Function1<? super GaiaParser.GaiaMessage, Unit> messageCallback) {
      Intrinsics.checkParameterIsNotNull(messageCallback, "messageCallback");
      this.messageCallback = (Function1<GaiaParser.GaiaMessage, Unit>) messageCallback;
      this.state = GaiaParser.ParseState.Start;
      this.message = new GaiaParser.GaiaMessage();
   }

   /**
    * Runs once header and payload are complete. If flag bit 0 is set, the next byte is read as a
    * checksum before delivery; otherwise the message is delivered at once.
    */
   public final void completeMessage() {
      if(this.message.hasChecksum()) {
         this.state = GaiaParser.ParseState.Checksum;
      } else {
         this.messageCallback.invoke(this.message);
         this.reset();
      }

   }

   /**
    * Does not replace message. A new GaiaMessage is created only when the next start byte is seen,
    * so the object already delivered is never written to by later parsing.
    */
   public final void reset() {
      this.state = GaiaParser.ParseState.Start;
      this.pendingHighByte = 0;
      this.dataStart = 0;
      this.remaining = 0;
      this.payloadWritten = 0;
   }

   @Override
   public Payload createPayload(Message.Opcode initOpcode, Characteristic initCharacteristicId, byte[] bytes) {
      Intrinsics.checkParameterIsNotNull(initOpcode, "initOpcode");
      Intrinsics.checkParameterIsNotNull(initCharacteristicId, "initCharacteristicId");
      throw new NotImplementedError();
   }

   @Override
   public void handleReceived(byte[] data) {
      Intrinsics.checkParameterIsNotNull(data, "data");
      this.dataStart = 0;
      // Position of the current frame's start byte in this chunk. The error paths rewind the scan
      // relative to it.
      int messageStart = 0;

      for(int i = 0; i < data.length; ++i) {
         switch(this.state) {
         case Start:
            // -1 is the signed form of 0xFF. Any other byte seen in Start is dropped.
            if(data[i] == -1) {
               this.state = GaiaParser.ParseState.Version;
               this.message = new GaiaParser.GaiaMessage();
               messageStart = i;
            }
            break;
         case Version:
            this.message.version = data[i];
            this.state = GaiaParser.ParseState.Flags;
            if(this.message.version > 4) {
               Log.e("SoundIDLibrary", "GaiaParser: unsupported message version: " + this.message.version);
               this.reset();
               // Resume scanning just after the current message's start byte
               i = messageStart + 1;
            }
            break;
         case Flags:
            this.message.flags = data[i];
            this.state = GaiaParser.ParseState.Size;
            break;
         case Size:
            // Masking turns the signed byte into a value from 0 to 255.
            this.message.size = data[i] & 0xff;
            if(this.message.size > 255) {
               Log.e("SoundIDLibrary", "GaiaParser: message too too large: " + this.message.size);
               this.reset();
               i = messageStart + 1;
            }
            this.state = GaiaParser.ParseState.VendorId1;
            break;
         case VendorId1:
            // The mask removes sign extension. Byte 0x80 is -128, shifts to 0xFFFF8000, and only
            // 0x8000 is kept.
            this.pendingHighByte = data[i] << 8 & 0xff00;
            this.state = GaiaParser.ParseState.VendorId2;
            break;
         case VendorId2:
            // The low byte is masked the same way and ORed in, so 0x12 followed by 0x34 gives
            // 0x1234.
            this.message.vendorId = this.pendingHighByte | data[i] & 0xff;
            this.state = GaiaParser.ParseState.CommandId1;
            break;
         case CommandId1:
            this.pendingHighByte = data[i] << 8 & 0xff00;
            this.state = GaiaParser.ParseState.CommandId2;
            break;
         case CommandId2:
            int commandId = this.pendingHighByte | data[i] & 0xff;
            this.message.commandId = commandId & 0x7fff;
            // The high bit of the command id marks an acknowledgement
            this.message.isAck = (commandId & 0x8000) == 0x8000;
            if(this.message.isAck) {
               this.state = GaiaParser.ParseState.AckStatus;
               break;
            }

            int size = this.message.size;
            this.remaining = size;
            // The payload begins at the next index, which the loop then visits in Data state.
            this.dataStart = i + 1;
            this.payloadWritten = 0;
            if(size > 0) {
               this.message.payload = new byte[size];
               this.state = GaiaParser.ParseState.Data;
            } else {
               // A size of zero finishes the message here without entering Data state.
               this.completeMessage();
            }
            break;
         case AckStatus:
            this.message.ackStatus = data[i];
            // For acks the size byte also counts the status byte, so the payload is one shorter. A
            // wire size of 3 gives a status byte and 2 payload bytes, and a size of 0 is clamped
            // to 0 rather than -1.
            int payloadSize = Math.max(this.message.size - 1, 0);
            this.message.size = payloadSize;
            this.remaining = payloadSize;
            this.dataStart = i + 1;
            this.payloadWritten = 0;
            if(payloadSize > 0) {
               this.message.payload = new byte[payloadSize];
               this.state = GaiaParser.ParseState.Data;
            } else {
               this.completeMessage();
            }
            break;
         case Data:
            if(this.remaining > 0) {
               // Copies as much payload as this chunk holds in one step. Example: size 5 with the
               // header ending at index 7 of an 11-byte chunk gives dataStart 8 and count min(5,
               // 3) = 3. Bytes 8 to 10 are copied, i jumps to 10, remaining becomes 2 and
               // payloadWritten 3. The next call copies the last 2 bytes from index 0.
               int count = Math.min(this.remaining, data.length - this.dataStart);
               byte[] payload = this.message.payload;
               if(payload == null) {
                  Intrinsics.throwNpe();
               }

               // Also caps the copy at the space left in the payload array.
               count = Math.min(count, payload.length - this.payloadWritten);
               if(count < 0 || this.dataStart < 0) {
                  Log.e("SoundIDLibrary", "GaiaParser: inconsistent payload length");
                  this.reset();
                  i = messageStart + 1;
                  break;
               }

               System.arraycopy(data, this.dataStart, payload, this.payloadWritten, count);
               // Subtracts one because the loop's own increment moves past the last copied byte.
               i += count - 1;
               this.remaining -= count;
               this.payloadWritten += count;
            }

            // Completion is checked in the same step as the final copy, so the very next byte is
            // read as the checksum or scanned for a new start marker.
            if(this.remaining <= 0) {
               this.completeMessage();
            }
            break;
         case Checksum:
            byte expected = this.message.computeChecksum();
            // A mismatched checksum drops the message without calling messageCallback. reset runs
            // in both cases.
            if(expected == data[i]) {
               this.messageCallback.invoke(this.message);
            } else {
               Log.e("SoundIDLibrary", "GaiaParser: message checksums don't match: " + (int)expected + " != " + (int)data[i]);
            }

            this.reset();
            break;
         }
      }

   }

   public enum ParseState {
      Start,
      Version,
      Flags,
      Size,
      VendorId1,
      VendorId2,
      CommandId1,
      CommandId2,
      AckStatus,
      Data,
      Checksum;
   }

   /**
    * Parsed frame fields. For acks, size holds the payload length with the status byte already
    * subtracted.
    */
   public static class GaiaMessage implements Payload {
      public boolean isAck;
      public int flags;
      public byte[] payload;
      public int size;
      public int version;
      public int vendorId;
      public int commandId;
      public int ackStatus;

      public final int getVersion() {
         return this.version;
      }

      public final void setVersion(int version) {
         this.version = version;
      }

      public final int getFlags() {
         return this.flags;
      }

      public final void setFlags(int flags) {
         this.flags = flags;
      }

      public final int getSize() {
         return this.size;
      }

      public final void setSize(int size) {
         this.size = size;
      }

      public final int getVendorId() {
         return this.vendorId;
      }

      public final void setVendorId(int vendorId) {
         this.vendorId = vendorId;
      }

      public final int getCommandId() {
         return this.commandId;
      }

      public final void setCommandId(int commandId) {
         this.commandId = commandId;
      }

      public final void setAck(boolean isAck) {
         this.isAck = isAck;
      }

      public final void setAckStatus(int ackStatus) {
         this.ackStatus = ackStatus;
      }

      public final boolean isAck() {
         return this.isAck;
      }

      public final int getAckStatus() {
         return this.ackStatus;
      }

      public final byte[] getPayload() {
         return this.payload;
      }

      public byte[] getBody() {
         return this.payload;
      }

      public int getPayloadLength() {
         return this.size;
      }

      /**
       * Bit 0 of flags signals a trailing checksum byte after the payload.
       */
      public final boolean hasChecksum() {
         boolean result;
         if((this.flags & 1) == 1) {
            result = true;
         } else {
            result = false;
         }

         return result;
      }

      // XOR of every frame byte, including the 0xFF start byte
      public final byte computeChecksum() {
         // This is the length byte as sent on the wire. For an ack with 2 payload bytes it is 2 +
         // 1 = 3, matching frame[3] in writeTo.
         int payloadLength = this.getPayloadLength();
         int ack = this.isAck ? 1 : 0;
         // XORing with the complement of version folds in the 0xFF start byte, because in the low
         // byte ~v equals 0xFF ^ v.
         byte checksum = (byte)((byte)(payloadLength + ack & 255) ^ (byte)((byte)(~(byte)(this.version & 255)) ^ (byte)(this.flags & 255)));
         int vendorId = this.vendorId;
         checksum = (byte)((byte)(checksum ^ (byte)(vendorId >> 8 & 255)) ^ (byte)(vendorId & 255));
         int commandId = this.commandId;
         if(ack != 0) {
            // Restores the ack bit that the parser stripped from commandId, since the wire carried
            // it.
            commandId |= 0x8000;
         }

         checksum = (byte)((byte)(checksum ^ (byte)(commandId >> 8 & 255)) ^ (byte)(commandId & 255));
         if(ack != 0) {
            checksum ^= (byte)this.ackStatus;
         }

         // Every body byte is XORed in. Parsed messages allocate the body at exactly size bytes.
         byte[] body = this.getBody();
         if(body != null) {
            for(byte value : body) {
               checksum ^= value;
            }
         }

         return checksum;
      }

      @Override
      public boolean isEmpty() {
         return this.isAck;
      }

      @Override
      public byte[] toByteArray() {
         return this.payload;
      }

      @Override
      public void writeTo(OutputStream stream) throws IOException {
         Intrinsics.checkParameterIsNotNull(stream, "stream");
         // Counts the ack status byte plus the payload, the same way the size byte does.
         int length = this.getPayloadLength() + (this.isAck?1:0);
         // Eight header bytes, then length bytes, then one checksum byte if the flag is set.
         // Example: an ack with 2 payload bytes and the checksum flag has length 3 and a 12-byte
         // frame, with the status at 8, the payload at 9 and 10, and the checksum at 11.
         byte[] frame = new byte[length + 8 + (this.hasChecksum()?1:0)];
         frame[0] = (byte)-1;
         frame[1] = (byte)(this.version & 255);
         frame[2] = (byte)(this.flags & 255);
         frame[3] = (byte)(length & 255);
         int value = this.vendorId >> 8;
         frame[4] = (byte)(value & 255);
         value = this.vendorId;
         frame[5] = (byte)(value & 255);
         value = this.commandId >> 8;
         value &= 255;
         boolean ack = this.isAck;
         if(ack) {
            // Sets the ack bit, which is the top bit of the command id's high byte.
            value |= 128;
         }

         frame[6] = (byte)value;
         value = this.commandId;
         frame[7] = (byte)(value & 255);
         int offset = 8;
         if(this.isAck) {
            frame[8] = (byte)this.ackStatus;
            offset = 9;
         }

         byte[] body = this.getBody();
         if(body != null) {
            // Copies size bytes from body, so body must hold at least that many or arraycopy
            // throws.
            System.arraycopy(body, 0, frame, offset, this.getPayloadLength());
         }

         if(this.hasChecksum()) {
            // The checksum is computed from the fields, not from the frame bytes, and is written
            // into the last slot.
            frame[frame.length - 1] = this.computeChecksum();
         }

         stream.write(frame);
      }

      @Override
      public Payload nextPayload() {
         GaiaParser.GaiaMessage next = new GaiaParser.GaiaMessage();
         next.version = this.version;
         next.flags = this.flags;
         next.size = 0;
         next.vendorId = this.vendorId;
         next.commandId = this.commandId;
         next.isAck = true;
         return next;
      }
   }
}
