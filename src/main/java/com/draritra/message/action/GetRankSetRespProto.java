/*
 * Defines the protocol buffer message GetRankSetResp and the code to parse, build, compare and
 * serialize it. The message holds two optional StationMsg entries, hotStation and newStation, and
 * an ordered list, otherStation. Bytes enter through the static parseFrom overloads, which hand
 * off to PARSER and then to the private stream constructor; that constructor reads tags into
 * fields and leaves an immutable message. Changes go through Builder, which keeps either a plain
 * value or a lazily created field builder per field, and buildPartial copies those into a new
 * message. The static block at the end builds the file descriptor on top of StationMsgProto's
 * descriptor, then the field accessor table that reflection relies on.
 */
package com.draritra.message.action;

import com.draritra.message.action.StationMsgProto.StationMsg;
import com.draritra.message.action.StationMsgProto.StationMsgOrBuilder;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.Descriptors.FileDescriptor;
import com.google.protobuf.Descriptors.OneofDescriptor;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.GeneratedMessageV3.FieldAccessorTable;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Holds only static descriptor state and the nested message types; the private constructor keeps
 * it from being instantiated.
 */
public final class GetRankSetRespProto {
   private GetRankSetRespProto() {
   }

   /**
    * Widens to the lite overload, whose body is empty, so neither overload registers anything.
    */
   public static void registerAllExtensions(ExtensionRegistry registry) {
      registerAllExtensions((ExtensionRegistryLite)registry);
   }

   public static void registerAllExtensions(ExtensionRegistryLite registry) {
   }

   /**
    * Returns the file-level descriptor that the assigner callback in the static block stores.
    */
   public static FileDescriptor getDescriptor() {
      return descriptor;
   }

   /**
    * Message descriptor and reflection accessor table for GetRankSetResp; both are final and are
    * set once in the static block, after the file descriptor exists.
    */
   private static final Descriptor
   internal_static_com_draritra_message_action_GetRankSetResp_descriptor;
   private static final FieldAccessorTable
           internal_static_com_draritra_message_action_GetRankSetResp_fieldAccessorTable;

   /**
    * Read-only view shared by the immutable message and its Builder, so callers can read fields
    * from either without knowing which one they hold.
    */
   public interface GetRankSetRespOrBuilder extends
           MessageOrBuilder {

      /**
       * <pre>
       *热门
       * </pre>
       *
       * <code>StationMsg hotStation = 1;</code>
       */
      boolean hasHotStation();
      /**
       * <pre>
       *热门
       * </pre>
       *
       * <code>StationMsg hotStation = 1;</code>
       */
      StationMsg getHotStation();
      /**
       * <pre>
       *热门
       * </pre>
       *
       * <code>StationMsg hotStation = 1;</code>
       */
      StationMsgOrBuilder getHotStationOrBuilder();

      /**
       * <pre>
       *最新
       * </pre>
       *
       * <code>StationMsg newStation = 2;</code>
       */
      boolean hasNewStation();
      /**
       * <pre>
       *最新
       * </pre>
       *
       * <code>StationMsg newStation = 2;</code>
       */
      StationMsg getNewStation();
      /**
       * <pre>
       *最新
       * </pre>
       *
       * <code>StationMsg newStation = 2;</code>
       */
      StationMsgOrBuilder getNewStationOrBuilder();

      /**
       * <pre>
       *其他
       * </pre>
       *
       * <code>repeated StationMsg otherStation = 3;</code>
       */
      List<StationMsg>
      getOtherStationList();
      /**
       * <pre>
       *其他
       * </pre>
       *
       * <code>repeated StationMsg otherStation = 3;</code>
       */
      StationMsg getOtherStation(int index);
      /**
       * <pre>
       *其他
       * </pre>
       *
       * <code>repeated StationMsg otherStation = 3;</code>
       */
      int getOtherStationCount();
      /**
       * <pre>
       *其他
       * </pre>
       *
       * <code>repeated StationMsg otherStation = 3;</code>
       */
      List<? extends StationMsgOrBuilder>
      getOtherStationOrBuilderList();
      /**
       * <pre>
       *其他
       * </pre>
       *
       * <code>repeated StationMsg otherStation = 3;</code>
       */
      StationMsgOrBuilder getOtherStationOrBuilder(
              int index);
   }
   /**
    * <pre>
    *获取站点排列的一系列站点信息  1 热门
    *                      2 最新
    *                      3 其他
    * </pre>
    *
    * Protobuf type {@code GetRankSetResp}
    */
   public  static final class GetRankSetResp extends
           GeneratedMessageV3 implements
           GetRankSetRespOrBuilder {
      private static final long serialVersionUID = 0L;
      private int bitField0_;
      // Use GetRankSetResp.newBuilder() to construct.
      private GetRankSetResp(GeneratedMessageV3.Builder<?> builder) {
         // Used by Builder.buildPartial, which assigns the field values directly on the new object
         // right after this call.
         super(builder);
      }
      /**
       * Serves as the no-arg form for DEFAULT_INSTANCE and as the first step of parsing. The list
       * starts as the shared empty list so reads never see null, and both single fields stay null,
       * meaning absent.
       */
      private GetRankSetResp() {
         otherStation_ = java.util.Collections.emptyList();
      }

      @Override
      public final UnknownFieldSet
      getUnknownFields() {
         return this.unknownFields;
      }
      /**
       * Reads one encoded message until tag 0 (end of input) or until parseUnknownFieldProto3
       * reports a stop. Each tag is the field number shifted left by three plus wire type 2, so
       * field 1 gives 10, field 2 gives 18 and field 3 gives 26.
       */
      private GetRankSetResp(
              CodedInputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws InvalidProtocolBufferException {
         this();
         // A null registry is rejected up front rather than failing later inside nested
         // readMessage calls.
         if (extensionRegistry == null) {
            throw new NullPointerException();
         }
         // Local bit 0x4 records whether otherStation_ has been replaced by a fresh ArrayList
         // during this parse; until then it is the shared immutable empty list and must not be
         // added to.
         int mutable_bitField0_ = 0;
         UnknownFieldSet.Builder unknownFields =
                 UnknownFieldSet.newBuilder();
         try {
            boolean done = false;
            while (!done) {
               int tag = input.readTag();
               switch (tag) {
                  case 0:
                     done = true;
                     break;
                  // A second occurrence of field 1 does not replace the first. The old value
                  // becomes a builder and the newly read message is merged into it, so fields set
                  // in the later copy win while fields found only in the earlier copy survive.
                  case 10: {
                     StationMsg.Builder subBuilder = null;
                     if (hotStation_ != null) {
                        subBuilder = hotStation_.toBuilder();
                     }
                     hotStation_ = input.readMessage(StationMsg.parser(), extensionRegistry);
                     if (subBuilder != null) {
                        subBuilder.mergeFrom(hotStation_);
                        hotStation_ = subBuilder.buildPartial();
                     }

                     break;
                  }
                  // Same merge-on-repeat rule as field 1, applied to newStation_.
                  case 18: {
                     StationMsg.Builder subBuilder = null;
                     if (newStation_ != null) {
                        subBuilder = newStation_.toBuilder();
                     }
                     newStation_ = input.readMessage(StationMsg.parser(), extensionRegistry);
                     if (subBuilder != null) {
                        subBuilder.mergeFrom(newStation_);
                        newStation_ = subBuilder.buildPartial();
                     }

                     break;
                  }
                  // Each occurrence appends one element in wire order. The list is allocated only
                  // for the first element, so input without field 3 keeps the shared empty list.
                  case 26: {
                     if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                        otherStation_ = new java.util.ArrayList<StationMsg>();
                        mutable_bitField0_ |= 0x00000004;
                     }
                     otherStation_.add(
                             input.readMessage(StationMsg.parser(), extensionRegistry));
                     break;
                  }
                  // Unrecognized tags are kept in unknownFields so that writeTo emits them again;
                  // a false return ends the loop.
                  default: {
                     if (!parseUnknownFieldProto3(
                             input, unknownFields, extensionRegistry, tag)) {
                        done = true;
                     }
                     break;
                  }
               }
            }
         } catch (InvalidProtocolBufferException e) {
            // Attaching the partly filled message lets callers such as Builder.mergeFrom recover
            // the fields read before the failure.
            throw e.setUnfinishedMessage(this);
         } catch (IOException e) {
            // Plain I/O failures are wrapped so the constructor throws only
            // InvalidProtocolBufferException, the one checked exception its signature allows.
            throw new InvalidProtocolBufferException(
                    e).setUnfinishedMessage(this);
         } finally {
            // Runs on success and on failure. The list is sealed so the message stays immutable,
            // and unknown fields are built even for an unfinished message attached to an
            // exception.
            if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
               otherStation_ = java.util.Collections.unmodifiableList(otherStation_);
            }
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
         }
      }
      /**
       * Same descriptor object the outer class built; hashCode mixes it in and reflection uses it.
       */
      public static final Descriptor
      getDescriptor() {
         return GetRankSetRespProto.internal_static_com_draritra_message_action_GetRankSetResp_descriptor;
      }

      /**
       * ensureFieldAccessorsInitialized binds the accessor names from the static block to these
       * two classes on first use, which reflective getField and setField calls depend on.
       */
      @Override
      protected FieldAccessorTable
      internalGetFieldAccessorTable() {
         return GetRankSetRespProto.internal_static_com_draritra_message_action_GetRankSetResp_fieldAccessorTable
                 .ensureFieldAccessorsInitialized(
                         GetRankSetResp.class, GetRankSetResp.Builder.class);
      }

      public static final int HOTSTATION_FIELD_NUMBER = 1;
      /**
       * Null means field 1 is absent; presence comes from nullness, not from a bit in bitField0_.
       */
      private StationMsg hotStation_;
      /**
       * <pre>
       *热门
       * </pre>
       *
       * <code>StationMsg hotStation = 1;</code>
       */
      public boolean hasHotStation() {
         // Presence is separate from content: a hotStation that was sent but has no fields set
         // still reports true.
         return hotStation_ != null;
      }
      /**
       * <pre>
       *热门
       * </pre>
       *
       * <code>StationMsg hotStation = 1;</code>
       */
      public StationMsg getHotStation() {
         // Never returns null. An absent field reads as StationMsg's default instance, so only
         // hasHotStation tells absent from empty.
         return hotStation_ == null ? StationMsg.getDefaultInstance() : hotStation_;
      }
      /**
       * <pre>
       *热门
       * </pre>
       *
       * <code>StationMsg hotStation = 1;</code>
       */
      public StationMsgOrBuilder getHotStationOrBuilder() {
         // The immutable message has no nested builders, so the message itself serves as the
         // OrBuilder view.
         return getHotStation();
      }

      public static final int NEWSTATION_FIELD_NUMBER = 2;
      private StationMsg newStation_;
      /**
       * <pre>
       *最新
       * </pre>
       *
       * <code>StationMsg newStation = 2;</code>
       */
      public boolean hasNewStation() {
         return newStation_ != null;
      }
      /**
       * <pre>
       *最新
       * </pre>
       *
       * <code>StationMsg newStation = 2;</code>
       */
      public StationMsg getNewStation() {
         // Same absent-as-default rule as getHotStation; use hasNewStation to detect presence.
         return newStation_ == null ? StationMsg.getDefaultInstance() : newStation_;
      }
      /**
       * <pre>
       *最新
       * </pre>
       *
       * <code>StationMsg newStation = 2;</code>
       */
      public StationMsgOrBuilder getNewStationOrBuilder() {
         return getNewStation();
      }

      public static final int OTHERSTATION_FIELD_NUMBER = 3;
      /**
       * Either the shared empty list or a list made unmodifiable at the end of parsing or in
       * buildPartial, so the getters below hand it out directly.
       */
      private List<StationMsg> otherStation_;
      /**
       * <pre>
       *其他
       * </pre>
       *
       * <code>repeated StationMsg otherStation = 3;</code>
       */
      public List<StationMsg> getOtherStationList() {
         return otherStation_;
      }
      /**
       * <pre>
       *其他
       * </pre>
       *
       * <code>repeated StationMsg otherStation = 3;</code>
       */
      public List<? extends StationMsgOrBuilder>
      getOtherStationOrBuilderList() {
         return otherStation_;
      }
      /**
       * <pre>
       *其他
       * </pre>
       *
       * <code>repeated StationMsg otherStation = 3;</code>
       */
      public int getOtherStationCount() {
         return otherStation_.size();
      }
      /**
       * <pre>
       *其他
       * </pre>
       *
       * <code>repeated StationMsg otherStation = 3;</code>
       */
      public StationMsg getOtherStation(int index) {
         // Throws IndexOutOfBoundsException for an index outside 0 to count minus one, following
         // the List contract.
         return otherStation_.get(index);
      }
      /**
       * <pre>
       *其他
       * </pre>
       *
       * <code>repeated StationMsg otherStation = 3;</code>
       */
      public StationMsgOrBuilder getOtherStationOrBuilder(
              int index) {
         return otherStation_.get(index);
      }

      /**
       * Cached result of isInitialized: -1 not yet computed, 0 false, 1 true.
       */
      private byte memoizedIsInitialized = -1;
      @Override
      public final boolean isInitialized() {
         byte isInitialized = memoizedIsInitialized;
         if (isInitialized == 1) return true;
         if (isInitialized == 0) return false;

         // No required fields are checked, so the first call caches 1 and later calls return
         // early.
         memoizedIsInitialized = 1;
         return true;
      }

      @Override
      public void writeTo(CodedOutputStream output)
              throws IOException {
         // Fields are written in field-number order, followed by unknown fields kept from parsing.
         // Absent single fields and an empty list write nothing, so a message with nothing set and
         // no unknown fields has size zero.
         if (hotStation_ != null) {
            output.writeMessage(1, getHotStation());
         }
         if (newStation_ != null) {
            output.writeMessage(2, getNewStation());
         }
         for (int i = 0; i < otherStation_.size(); i++) {
            output.writeMessage(3, otherStation_.get(i));
         }
         unknownFields.writeTo(output);
      }

      @Override
      public int getSerializedSize() {
         int size = memoizedSize;
         // -1 means not yet computed; caching is sound because the message cannot change after
         // construction.
         if (size != -1) return size;

         size = 0;
         if (hotStation_ != null) {
            // Each entry costs its tag, a length prefix and the nested bytes. For example, a
            // 5-byte StationMsg under field 1 adds 1 tag byte + 1 length byte + 5 = 7.
            size += CodedOutputStream
                    .computeMessageSize(1, getHotStation());
         }
         if (newStation_ != null) {
            size += CodedOutputStream
                    .computeMessageSize(2, getNewStation());
         }
         // Each element is counted with its own tag, matching the one writeMessage call per
         // element in writeTo.
         for (int i = 0; i < otherStation_.size(); i++) {
            size += CodedOutputStream
                    .computeMessageSize(3, otherStation_.get(i));
         }
         size += unknownFields.getSerializedSize();
         memoizedSize = size;
         return size;
      }

      @Override
      public boolean equals(final Object obj) {
         if (obj == this) {
            return true;
         }
         if (!(obj instanceof GetRankSetResp)) {
            // An argument of another type falls back to the base class comparison instead of
            // returning false outright.
            return super.equals(obj);
         }
         GetRankSetResp other = (GetRankSetResp) obj;

         // Presence is compared first, so an absent field and a present but empty one are unequal,
         // even though both getters return equal default-looking values.
         if (hasHotStation() != other.hasHotStation()) return false;
         if (hasHotStation()) {
            if (!getHotStation()
                    .equals(other.getHotStation())) return false;
         }
         if (hasNewStation() != other.hasNewStation()) return false;
         if (hasNewStation()) {
            if (!getNewStation()
                    .equals(other.getNewStation())) return false;
         }
         // List equality is element by element in order, so the same stations in a different order
         // make the messages unequal.
         if (!getOtherStationList()
                 .equals(other.getOtherStationList())) return false;
         // Unknown fields count too: two messages with identical known fields but different
         // unrecognized wire data are unequal.
         if (!unknownFields.equals(other.unknownFields)) return false;
         return true;
      }

      @Override
      public int hashCode() {
         // 0 marks the hash as not yet computed, so a hash that actually comes out as 0 is
         // recomputed on each call, with the same result.
         if (memoizedHashCode != 0) {
            return memoizedHashCode;
         }
         // Mixes in the descriptor, then the number and value of each present field, using
         // different multipliers. The same StationMsg under field 1 and under field 2 therefore
         // hashes differently. Absent fields and an empty list add nothing, which keeps hashCode
         // consistent with equals.
         int hash = 41;
         hash = (19 * hash) + getDescriptor().hashCode();
         if (hasHotStation()) {
            hash = (37 * hash) + HOTSTATION_FIELD_NUMBER;
            hash = (53 * hash) + getHotStation().hashCode();
         }
         if (hasNewStation()) {
            hash = (37 * hash) + NEWSTATION_FIELD_NUMBER;
            hash = (53 * hash) + getNewStation().hashCode();
         }
         if (getOtherStationCount() > 0) {
            hash = (37 * hash) + OTHERSTATION_FIELD_NUMBER;
            hash = (53 * hash) + getOtherStationList().hashCode();
         }
         hash = (29 * hash) + unknownFields.hashCode();
         memoizedHashCode = hash;
         return hash;
      }

      /**
       * The in-memory overloads go straight to PARSER and throw only
       * InvalidProtocolBufferException; the stream overloads below use parseWithIOException so
       * that real I/O errors surface as IOException.
       */
      public static GetRankSetResp parseFrom(
              ByteBuffer data)
              throws InvalidProtocolBufferException {
         return PARSER.parseFrom(data);
      }
      public static GetRankSetResp parseFrom(
              ByteBuffer data,
              ExtensionRegistryLite extensionRegistry)
              throws InvalidProtocolBufferException {
         return PARSER.parseFrom(data, extensionRegistry);
      }
      public static GetRankSetResp parseFrom(
              ByteString data)
              throws InvalidProtocolBufferException {
         return PARSER.parseFrom(data);
      }
      public static GetRankSetResp parseFrom(
              ByteString data,
              ExtensionRegistryLite extensionRegistry)
              throws InvalidProtocolBufferException {
         return PARSER.parseFrom(data, extensionRegistry);
      }
      public static GetRankSetResp parseFrom(byte[] data)
              throws InvalidProtocolBufferException {
         return PARSER.parseFrom(data);
      }
      public static GetRankSetResp parseFrom(
              byte[] data,
              ExtensionRegistryLite extensionRegistry)
              throws InvalidProtocolBufferException {
         return PARSER.parseFrom(data, extensionRegistry);
      }
      public static GetRankSetResp parseFrom(InputStream input)
              throws IOException {
         return GeneratedMessageV3
                 .parseWithIOException(PARSER, input);
      }
      public static GetRankSetResp parseFrom(
              InputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws IOException {
         return GeneratedMessageV3
                 .parseWithIOException(PARSER, input, extensionRegistry);
      }
      /**
       * The delimited form reads a varint length and then exactly that many bytes, so several
       * messages written with writeDelimitedTo can be read back to back from one stream.
       */
      public static GetRankSetResp parseDelimitedFrom(InputStream input)
              throws IOException {
         return GeneratedMessageV3
                 .parseDelimitedWithIOException(PARSER, input);
      }
      public static GetRankSetResp parseDelimitedFrom(
              InputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws IOException {
         return GeneratedMessageV3
                 .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
      }
      public static GetRankSetResp parseFrom(
              CodedInputStream input)
              throws IOException {
         return GeneratedMessageV3
                 .parseWithIOException(PARSER, input);
      }
      public static GetRankSetResp parseFrom(
              CodedInputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws IOException {
         return GeneratedMessageV3
                 .parseWithIOException(PARSER, input, extensionRegistry);
      }

      @Override
      public Builder newBuilderForType() { return newBuilder(); }
      public static Builder newBuilder() {
         // Starts from the default instance, which toBuilder turns into a bare Builder with
         // nothing set.
         return DEFAULT_INSTANCE.toBuilder();
      }
      public static Builder newBuilder(GetRankSetResp prototype) {
         // Copies the prototype's present fields and list elements into a fresh builder by
         // merging.
         return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
      }
      @Override
      public Builder toBuilder() {
         // The default instance has nothing to copy, so the merge is skipped for it; any other
         // message is merged into a new Builder.
         return this == DEFAULT_INSTANCE
                 ? new Builder() : new Builder().mergeFrom(this);
      }

      @Override
      protected Builder newBuilderForType(
              BuilderParent parent) {
         // The parent-aware form lets a Builder nested inside another message's builder report its
         // changes to that parent.
         Builder builder = new Builder(parent);
         return builder;
      }
      /**
       * <pre>
       *获取站点排列的一系列站点信息  1 热门
       *                      2 最新
       *                      3 其他
       * </pre>
       *
       * Protobuf type {@code GetRankSetResp}
       */
      public static final class Builder extends
              GeneratedMessageV3.Builder<Builder> implements
              GetRankSetRespOrBuilder {
         public static final Descriptor
         getDescriptor() {
            return GetRankSetRespProto.internal_static_com_draritra_message_action_GetRankSetResp_descriptor;
         }

         @Override
         protected FieldAccessorTable
         internalGetFieldAccessorTable() {
            return GetRankSetRespProto.internal_static_com_draritra_message_action_GetRankSetResp_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            GetRankSetResp.class, GetRankSetResp.Builder.class);
         }

         // Construct using GetRankSetResp.newBuilder()
         private Builder() {
            // Under the library's alwaysUseFieldBuilders flag the list builder is created at once;
            // otherwise field builders appear only when a nested builder is requested.
            maybeForceBuilderInitialization();
         }

         private Builder(
                 BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
         }
         private void maybeForceBuilderInitialization() {
            if (GeneratedMessageV3
                    .alwaysUseFieldBuilders) {
               getOtherStationFieldBuilder();
            }
         }
         @Override
         public Builder clear() {
            // Drops both single values and their field builders. The list is reset to the empty
            // list, or emptied in place when a list builder exists, so later additions keep going
            // through that builder.
            super.clear();
            if (hotStationBuilder_ == null) {
               hotStation_ = null;
            } else {
               hotStation_ = null;
               hotStationBuilder_ = null;
            }
            if (newStationBuilder_ == null) {
               newStation_ = null;
            } else {
               newStation_ = null;
               newStationBuilder_ = null;
            }
            if (otherStationBuilder_ == null) {
               otherStation_ = java.util.Collections.emptyList();
               bitField0_ = (bitField0_ & ~0x00000004);
            } else {
               otherStationBuilder_.clear();
            }
            return this;
         }

         @Override
         public Descriptor
         getDescriptorForType() {
            return GetRankSetRespProto.internal_static_com_draritra_message_action_GetRankSetResp_descriptor;
         }

         @Override
         public GetRankSetResp getDefaultInstanceForType() {
            return GetRankSetResp.getDefaultInstance();
         }

         @Override
         public GetRankSetResp build() {
            GetRankSetResp result = buildPartial();
            // isInitialized on the message always returns true, so this path does not throw for
            // missing fields and yields the same message as buildPartial.
            if (!result.isInitialized()) {
               throw newUninitializedMessageException(result);
            }
            return result;
         }

         @Override
         public GetRankSetResp buildPartial() {
            GetRankSetResp result = new GetRankSetResp(this);
            int to_bitField0_ = 0;
            // Each value is taken from its field builder when one exists, otherwise from the plain
            // field.
            if (hotStationBuilder_ == null) {
               result.hotStation_ = hotStation_;
            } else {
               result.hotStation_ = hotStationBuilder_.build();
            }
            if (newStationBuilder_ == null) {
               result.newStation_ = newStation_;
            } else {
               result.newStation_ = newStationBuilder_.build();
            }
            if (otherStationBuilder_ == null) {
               // Ownership of the builder's list passes to the message. It is wrapped unmodifiable
               // and the mutable bit is cleared, so a later add on this builder copies the list
               // first and the built message does not change.
               if (((bitField0_ & 0x00000004) == 0x00000004)) {
                  otherStation_ = java.util.Collections.unmodifiableList(otherStation_);
                  bitField0_ = (bitField0_ & ~0x00000004);
               }
               result.otherStation_ = otherStation_;
            } else {
               result.otherStation_ = otherStationBuilder_.build();
            }
            result.bitField0_ = to_bitField0_;
            // Marks the builder as clean for the library's change tracking, which matters when
            // this builder is nested in a parent builder.
            onBuilt();
            return result;
         }

         @Override
         public Builder clone() {
            return super.clone();
         }
         /**
          * These reflection overrides only narrow the return type to Builder for chaining; the
          * base class does the work using the accessor table.
          */
         @Override
         public Builder setField(
                 FieldDescriptor field,
                 Object value) {
            return super.setField(field, value);
         }
         @Override
         public Builder clearField(
                 FieldDescriptor field) {
            return super.clearField(field);
         }
         @Override
         public Builder clearOneof(
                 OneofDescriptor oneof) {
            return super.clearOneof(oneof);
         }
         @Override
         public Builder setRepeatedField(
                 FieldDescriptor field,
                 int index, Object value) {
            return super.setRepeatedField(field, index, value);
         }
         @Override
         public Builder addRepeatedField(
                 FieldDescriptor field,
                 Object value) {
            return super.addRepeatedField(field, value);
         }
         @Override
         public Builder mergeFrom(Message other) {
            // A GetRankSetResp goes through the typed merge below; any other Message type is
            // merged by the reflective base implementation.
            if (other instanceof GetRankSetResp) {
               return mergeFrom((GetRankSetResp)other);
            } else {
               super.mergeFrom(other);
               return this;
            }
         }

         public Builder mergeFrom(GetRankSetResp other) {
            // Merging the default instance changes nothing, so it returns early. The test is by
            // identity, so a different but empty message still takes the full path with the same
            // outcome.
            if (other == GetRankSetResp.getDefaultInstance()) return this;
            // Single fields merge into existing values rather than replacing them, the same rule
            // the parser applies to repeated occurrences on the wire.
            if (other.hasHotStation()) {
               mergeHotStation(other.getHotStation());
            }
            if (other.hasNewStation()) {
               mergeNewStation(other.getNewStation());
            }
            if (otherStationBuilder_ == null) {
               // If this builder's list is empty, it shares the other message's immutable list and
               // clears the mutable bit, deferring any copy to the next edit. Otherwise it copies
               // its own list and appends the other's elements after them; 2 existing plus 3
               // merged gives 5 in that order.
               if (!other.otherStation_.isEmpty()) {
                  if (otherStation_.isEmpty()) {
                     otherStation_ = other.otherStation_;
                     bitField0_ = (bitField0_ & ~0x00000004);
                  } else {
                     ensureOtherStationIsMutable();
                     otherStation_.addAll(other.otherStation_);
                  }
                  onChanged();
               }
            } else {
               if (!other.otherStation_.isEmpty()) {
                  // An empty list builder is discarded and replaced by the other's list, the same
                  // sharing shortcut; a new builder is created only under the library flag.
                  if (otherStationBuilder_.isEmpty()) {
                     otherStationBuilder_.dispose();
                     otherStationBuilder_ = null;
                     otherStation_ = other.otherStation_;
                     bitField0_ = (bitField0_ & ~0x00000004);
                     otherStationBuilder_ =
                             GeneratedMessageV3.alwaysUseFieldBuilders ?
                                     getOtherStationFieldBuilder() : null;
                  } else {
                     otherStationBuilder_.addAllMessages(other.otherStation_);
                  }
               }
            }
            this.mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
         }

         @Override
         public final boolean isInitialized() {
            return true;
         }

         @Override
         public Builder mergeFrom(
                 CodedInputStream input,
                 ExtensionRegistryLite extensionRegistry)
                 throws IOException {
            GetRankSetResp parsedMessage = null;
            try {
               // Parses a whole message and then merges it. On a parse error, the fields read
               // before the failure are still merged in the finally block before the exception
               // propagates, so the builder can hold partial data after a throw.
               parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
               parsedMessage = (GetRankSetResp) e.getUnfinishedMessage();
               throw e.unwrapIOException();
            } finally {
               if (parsedMessage != null) {
                  mergeFrom(parsedMessage);
               }
            }
            return this;
         }
         /**
          * Builder bit 0x4 is set while otherStation_ is a private ArrayList that this builder may
          * change. It is cleared whenever otherStation_ points at the empty list or a list shared
          * with a message, which forces a copy before the next write.
          */
         private int bitField0_;

         /**
          * Plain value used until getHotStationFieldBuilder is first called; after that
          * hotStationBuilder_ holds the value and hotStation_ stays null, so every accessor checks
          * the builder first.
          */
         private StationMsg hotStation_ = null;
         private SingleFieldBuilderV3<
                 StationMsg, StationMsg.Builder, StationMsgOrBuilder> hotStationBuilder_;
         /**
          * <pre>
          *热门
          * </pre>
          *
          * <code>StationMsg hotStation = 1;</code>
          */
         public boolean hasHotStation() {
            // Present if either holder is set; once a field builder exists, the field counts as
            // present even if nothing was written through it.
            return hotStationBuilder_ != null || hotStation_ != null;
         }
         /**
          * <pre>
          *热门
          * </pre>
          *
          * <code>StationMsg hotStation = 1;</code>
          */
         public StationMsg getHotStation() {
            if (hotStationBuilder_ == null) {
               return hotStation_ == null ? StationMsg.getDefaultInstance() : hotStation_;
            } else {
               return hotStationBuilder_.getMessage();
            }
         }
         /**
          * <pre>
          *热门
          * </pre>
          *
          * <code>StationMsg hotStation = 1;</code>
          */
         public Builder setHotStation(StationMsg value) {
            // On the plain path a null value throws here; on the builder path the value goes
            // straight to setMessage.
            if (hotStationBuilder_ == null) {
               if (value == null) {
                  throw new NullPointerException();
               }
               hotStation_ = value;
               onChanged();
            } else {
               hotStationBuilder_.setMessage(value);
            }

            return this;
         }
         /**
          * <pre>
          *热门
          * </pre>
          *
          * <code>StationMsg hotStation = 1;</code>
          */
         public Builder setHotStation(
                 StationMsg.Builder builderForValue) {
            if (hotStationBuilder_ == null) {
               // The given builder is built immediately, so later changes to builderForValue do
               // not reach this field.
               hotStation_ = builderForValue.build();
               onChanged();
            } else {
               hotStationBuilder_.setMessage(builderForValue.build());
            }

            return this;
         }
         /**
          * <pre>
          *热门
          * </pre>
          *
          * <code>StationMsg hotStation = 1;</code>
          */
         public Builder mergeHotStation(StationMsg value) {
            // With no current value, value is stored as it is. Otherwise the two are merged: a
            // field set in value replaces the same field in the old message, and the old message's
            // other fields are kept.
            if (hotStationBuilder_ == null) {
               if (hotStation_ != null) {
                  hotStation_ = StationMsg.newBuilder(hotStation_).mergeFrom(value).buildPartial();
               } else {
                  hotStation_ = value;
               }
               onChanged();
            } else {
               hotStationBuilder_.mergeFrom(value);
            }

            return this;
         }
         /**
          * <pre>
          *热门
          * </pre>
          *
          * <code>StationMsg hotStation = 1;</code>
          */
         public Builder clearHotStation() {
            // Clearing also discards the field builder, so a StationMsg.Builder obtained earlier
            // from getHotStationBuilder is no longer attached to this field.
            if (hotStationBuilder_ == null) {
               hotStation_ = null;
               onChanged();
            } else {
               hotStation_ = null;
               hotStationBuilder_ = null;
            }

            return this;
         }
         /**
          * <pre>
          *热门
          * </pre>
          *
          * <code>StationMsg hotStation = 1;</code>
          */
         public StationMsg.Builder getHotStationBuilder() {

            // Returns a live nested builder: edits made through it appear in this builder's
            // hotStation, and calling this marks the field present.
            onChanged();
            return getHotStationFieldBuilder().getBuilder();
         }
         /**
          * <pre>
          *热门
          * </pre>
          *
          * <code>StationMsg hotStation = 1;</code>
          */
         public StationMsgOrBuilder getHotStationOrBuilder() {
            if (hotStationBuilder_ != null) {
               return hotStationBuilder_.getMessageOrBuilder();
            } else {
               return hotStation_ == null ?
                       StationMsg.getDefaultInstance() : hotStation_;
            }
         }
         /**
          * <pre>
          *热门
          * </pre>
          *
          * <code>StationMsg hotStation = 1;</code>
          */
         private SingleFieldBuilderV3<
                 StationMsg, StationMsg.Builder, StationMsgOrBuilder>
         getHotStationFieldBuilder() {
            // Created lazily from the current value, or from the default instance if unset. The
            // plain field is then nulled so that only one place holds the value.
            if (hotStationBuilder_ == null) {
               hotStationBuilder_ = new SingleFieldBuilderV3<
                       StationMsg, StationMsg.Builder, StationMsgOrBuilder>(
                       getHotStation(),
                       getParentForChildren(),
                       isClean());
               hotStation_ = null;
            }
            return hotStationBuilder_;
         }

         /**
          * Same two-holder scheme as hotStation_: the plain value until getNewStationFieldBuilder
          * runs, then newStationBuilder_ alone.
          */
         private StationMsg newStation_ = null;
         private SingleFieldBuilderV3<
                 StationMsg, StationMsg.Builder, StationMsgOrBuilder> newStationBuilder_;
         /**
          * <pre>
          *最新
          * </pre>
          *
          * <code>StationMsg newStation = 2;</code>
          */
         public boolean hasNewStation() {
            return newStationBuilder_ != null || newStation_ != null;
         }
         /**
          * <pre>
          *最新
          * </pre>
          *
          * <code>StationMsg newStation = 2;</code>
          */
         public StationMsg getNewStation() {
            if (newStationBuilder_ == null) {
               return newStation_ == null ? StationMsg.getDefaultInstance() : newStation_;
            } else {
               return newStationBuilder_.getMessage();
            }
         }
         /**
          * <pre>
          *最新
          * </pre>
          *
          * <code>StationMsg newStation = 2;</code>
          */
         public Builder setNewStation(StationMsg value) {
            // Same null rule as setHotStation: rejected here on the plain path, passed to
            // setMessage once a field builder exists.
            if (newStationBuilder_ == null) {
               if (value == null) {
                  throw new NullPointerException();
               }
               newStation_ = value;
               onChanged();
            } else {
               newStationBuilder_.setMessage(value);
            }

            return this;
         }
         /**
          * <pre>
          *最新
          * </pre>
          *
          * <code>StationMsg newStation = 2;</code>
          */
         public Builder setNewStation(
                 StationMsg.Builder builderForValue) {
            if (newStationBuilder_ == null) {
               newStation_ = builderForValue.build();
               onChanged();
            } else {
               newStationBuilder_.setMessage(builderForValue.build());
            }

            return this;
         }
         /**
          * <pre>
          *最新
          * </pre>
          *
          * <code>StationMsg newStation = 2;</code>
          */
         public Builder mergeNewStation(StationMsg value) {
            if (newStationBuilder_ == null) {
               if (newStation_ != null) {
                  // Same merge rule as mergeHotStation: fields set in value win, and the current
                  // newStation_ supplies the rest.
                  newStation_ = StationMsg.newBuilder(newStation_).mergeFrom(value).buildPartial();
               } else {
                  newStation_ = value;
               }
               onChanged();
            } else {
               newStationBuilder_.mergeFrom(value);
            }

            return this;
         }
         /**
          * <pre>
          *最新
          * </pre>
          *
          * <code>StationMsg newStation = 2;</code>
          */
         public Builder clearNewStation() {
            // Also detaches any nested builder previously returned by getNewStationBuilder.
            if (newStationBuilder_ == null) {
               newStation_ = null;
               onChanged();
            } else {
               newStation_ = null;
               newStationBuilder_ = null;
            }

            return this;
         }
         /**
          * <pre>
          *最新
          * </pre>
          *
          * <code>StationMsg newStation = 2;</code>
          */
         public StationMsg.Builder getNewStationBuilder() {

            // Marks newStation present and returns a builder whose edits flow back into this
            // field.
            onChanged();
            return getNewStationFieldBuilder().getBuilder();
         }
         /**
          * <pre>
          *最新
          * </pre>
          *
          * <code>StationMsg newStation = 2;</code>
          */
         public StationMsgOrBuilder getNewStationOrBuilder() {
            if (newStationBuilder_ != null) {
               return newStationBuilder_.getMessageOrBuilder();
            } else {
               return newStation_ == null ?
                       StationMsg.getDefaultInstance() : newStation_;
            }
         }
         /**
          * <pre>
          *最新
          * </pre>
          *
          * <code>StationMsg newStation = 2;</code>
          */
         private SingleFieldBuilderV3<
                 StationMsg, StationMsg.Builder, StationMsgOrBuilder>
         getNewStationFieldBuilder() {
            // Lazily seeded from getNewStation; newStation_ is then nulled so only the field
            // builder holds the value.
            if (newStationBuilder_ == null) {
               newStationBuilder_ = new SingleFieldBuilderV3<
                       StationMsg, StationMsg.Builder, StationMsgOrBuilder>(
                       getNewStation(),
                       getParentForChildren(),
                       isClean());
               newStation_ = null;
            }
            return newStationBuilder_;
         }

         /**
          * Starts as the shared empty list; ensureOtherStationIsMutable must run before any
          * in-place edit.
          */
         private List<StationMsg> otherStation_ =
                 java.util.Collections.emptyList();
         private void ensureOtherStationIsMutable() {
            // Copy-on-write: while the bit is clear, the list may be the empty list or one shared
            // with a built message, so it is first copied into a new ArrayList; once the bit is
            // set, later calls do nothing.
            if (!((bitField0_ & 0x00000004) == 0x00000004)) {
               otherStation_ = new java.util.ArrayList<StationMsg>(otherStation_);
               bitField0_ |= 0x00000004;
            }
         }

         /**
          * Once created, this takes over the list and otherStation_ is set to null, so every list
          * method branches on this field.
          */
         private RepeatedFieldBuilderV3<
                 StationMsg, StationMsg.Builder, StationMsgOrBuilder> otherStationBuilder_;

         /**
          * <pre>
          *其他
          * </pre>
          *
          * <code>repeated StationMsg otherStation = 3;</code>
          */
         public List<StationMsg> getOtherStationList() {
            if (otherStationBuilder_ == null) {
               // Returns a read-only view, so callers cannot change the list without going through
               // ensureOtherStationIsMutable and the mutable bit.
               return java.util.Collections.unmodifiableList(otherStation_);
            } else {
               return otherStationBuilder_.getMessageList();
            }
         }
         /**
          * <pre>
          *其他
          * </pre>
          *
          * <code>repeated StationMsg otherStation = 3;</code>
          */
         public int getOtherStationCount() {
            if (otherStationBuilder_ == null) {
               return otherStation_.size();
            } else {
               return otherStationBuilder_.getCount();
            }
         }
         /**
          * <pre>
          *其他
          * </pre>
          *
          * <code>repeated StationMsg otherStation = 3;</code>
          */
         public StationMsg getOtherStation(int index) {
            if (otherStationBuilder_ == null) {
               return otherStation_.get(index);
            } else {
               return otherStationBuilder_.getMessage(index);
            }
         }
         /**
          * <pre>
          *其他
          * </pre>
          *
          * <code>repeated StationMsg otherStation = 3;</code>
          */
         public Builder setOtherStation(
                 int index, StationMsg value) {
            // The index must already exist; set does not grow the list and throws
            // IndexOutOfBoundsException otherwise.
            if (otherStationBuilder_ == null) {
               if (value == null) {
                  throw new NullPointerException();
               }
               ensureOtherStationIsMutable();
               otherStation_.set(index, value);
               onChanged();
            } else {
               otherStationBuilder_.setMessage(index, value);
            }
            return this;
         }
         /**
          * <pre>
          *其他
          * </pre>
          *
          * <code>repeated StationMsg otherStation = 3;</code>
          */
         public Builder setOtherStation(
                 int index, StationMsg.Builder builderForValue) {
            if (otherStationBuilder_ == null) {
               ensureOtherStationIsMutable();
               otherStation_.set(index, builderForValue.build());
               onChanged();
            } else {
               otherStationBuilder_.setMessage(index, builderForValue.build());
            }
            return this;
         }
         /**
          * <pre>
          *其他
          * </pre>
          *
          * <code>repeated StationMsg otherStation = 3;</code>
          */
         public Builder addOtherStation(StationMsg value) {
            if (otherStationBuilder_ == null) {
               // Null elements are rejected on the plain-list path before the copy-on-write step.
               if (value == null) {
                  throw new NullPointerException();
               }
               ensureOtherStationIsMutable();
               otherStation_.add(value);
               onChanged();
            } else {
               otherStationBuilder_.addMessage(value);
            }
            return this;
         }
         /**
          * <pre>
          *其他
          * </pre>
          *
          * <code>repeated StationMsg otherStation = 3;</code>
          */
         public Builder addOtherStation(
                 int index, StationMsg value) {
            // The index may equal the current size, which appends; a larger index makes
            // ArrayList.add throw IndexOutOfBoundsException.
            if (otherStationBuilder_ == null) {
               if (value == null) {
                  throw new NullPointerException();
               }
               ensureOtherStationIsMutable();
               otherStation_.add(index, value);
               onChanged();
            } else {
               otherStationBuilder_.addMessage(index, value);
            }
            return this;
         }
         /**
          * <pre>
          *其他
          * </pre>
          *
          * <code>repeated StationMsg otherStation = 3;</code>
          */
         public Builder addOtherStation(
                 StationMsg.Builder builderForValue) {
            if (otherStationBuilder_ == null) {
               ensureOtherStationIsMutable();
               otherStation_.add(builderForValue.build());
               onChanged();
            } else {
               otherStationBuilder_.addMessage(builderForValue.build());
            }
            return this;
         }
         /**
          * <pre>
          *其他
          * </pre>
          *
          * <code>repeated StationMsg otherStation = 3;</code>
          */
         public Builder addOtherStation(
                 int index, StationMsg.Builder builderForValue) {
            if (otherStationBuilder_ == null) {
               ensureOtherStationIsMutable();
               otherStation_.add(index, builderForValue.build());
               onChanged();
            } else {
               otherStationBuilder_.addMessage(index, builderForValue.build());
            }
            return this;
         }
         /**
          * <pre>
          *其他
          * </pre>
          *
          * <code>repeated StationMsg otherStation = 3;</code>
          */
         public Builder addAllOtherStation(
                 Iterable<? extends StationMsg> values) {
            if (otherStationBuilder_ == null) {
               // The list is made mutable first, so the shared or empty list is never modified;
               // the library helper then appends the values in iteration order.
               ensureOtherStationIsMutable();
               com.google.protobuf.AbstractMessageLite.Builder.addAll(
                       values, otherStation_);
               onChanged();
            } else {
               otherStationBuilder_.addAllMessages(values);
            }
            return this;
         }
         /**
          * <pre>
          *其他
          * </pre>
          *
          * <code>repeated StationMsg otherStation = 3;</code>
          */
         public Builder clearOtherStation() {
            if (otherStationBuilder_ == null) {
               // Replaces the list instead of clearing it, because it may be shared with a built
               // message that must not change.
               otherStation_ = java.util.Collections.emptyList();
               bitField0_ = (bitField0_ & ~0x00000004);
               onChanged();
            } else {
               otherStationBuilder_.clear();
            }
            return this;
         }
         /**
          * <pre>
          *其他
          * </pre>
          *
          * <code>repeated StationMsg otherStation = 3;</code>
          */
         public Builder removeOtherStation(int index) {
            if (otherStationBuilder_ == null) {
               ensureOtherStationIsMutable();
               // Later elements shift down: removing index 1 from [a, b, c] leaves [a, c].
               otherStation_.remove(index);
               onChanged();
            } else {
               otherStationBuilder_.remove(index);
            }
            return this;
         }
         /**
          * <pre>
          *其他
          * </pre>
          *
          * <code>repeated StationMsg otherStation = 3;</code>
          */
         public StationMsg.Builder getOtherStationBuilder(
                 int index) {
            // Moves the list into the field builder so that the returned nested builder stays
            // linked to the element at that index.
            return getOtherStationFieldBuilder().getBuilder(index);
         }
         /**
          * <pre>
          *其他
          * </pre>
          *
          * <code>repeated StationMsg otherStation = 3;</code>
          */
         public StationMsgOrBuilder getOtherStationOrBuilder(
                 int index) {
            if (otherStationBuilder_ == null) {
               return otherStation_.get(index);  } else {
               return otherStationBuilder_.getMessageOrBuilder(index);
            }
         }
         /**
          * <pre>
          *其他
          * </pre>
          *
          * <code>repeated StationMsg otherStation = 3;</code>
          */
         public List<? extends StationMsgOrBuilder>
         getOtherStationOrBuilderList() {
            if (otherStationBuilder_ != null) {
               return otherStationBuilder_.getMessageOrBuilderList();
            } else {
               return java.util.Collections.unmodifiableList(otherStation_);
            }
         }
         /**
          * <pre>
          *其他
          * </pre>
          *
          * <code>repeated StationMsg otherStation = 3;</code>
          */
         public StationMsg.Builder addOtherStationBuilder() {
            // Appends an empty StationMsg element and returns its live builder, so the count grows
            // by one at once.
            return getOtherStationFieldBuilder().addBuilder(
                    StationMsg.getDefaultInstance());
         }
         /**
          * <pre>
          *其他
          * </pre>
          *
          * <code>repeated StationMsg otherStation = 3;</code>
          */
         public StationMsg.Builder addOtherStationBuilder(
                 int index) {
            return getOtherStationFieldBuilder().addBuilder(
                    index, StationMsg.getDefaultInstance());
         }
         /**
          * <pre>
          *其他
          * </pre>
          *
          * <code>repeated StationMsg otherStation = 3;</code>
          */
         public List<StationMsg.Builder>
         getOtherStationBuilderList() {
            return getOtherStationFieldBuilder().getBuilderList();
         }
         private RepeatedFieldBuilderV3<
                 StationMsg, StationMsg.Builder, StationMsgOrBuilder>
         getOtherStationFieldBuilder() {
            if (otherStationBuilder_ == null) {
               // Hands over the current list and its mutable flag, which tells the field builder
               // whether it may edit the list in place or must copy it first; otherStation_ is
               // then nulled so there is a single owner.
               otherStationBuilder_ = new RepeatedFieldBuilderV3<
                       StationMsg, StationMsg.Builder, StationMsgOrBuilder>(
                       otherStation_,
                       ((bitField0_ & 0x00000004) == 0x00000004),
                       getParentForChildren(),
                       isClean());
               otherStation_ = null;
            }
            return otherStationBuilder_;
         }
         @Override
         public final Builder setUnknownFields(
                 final UnknownFieldSet unknownFields) {
            // Stores unknown fields under proto3 rules through setUnknownFieldsProto3.
            return super.setUnknownFieldsProto3(unknownFields);
         }

         @Override
         public final Builder mergeUnknownFields(
                 final UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
         }

      }

      /**
       * Shared empty message returned by getDefaultInstance and used as the identity check in
       * toBuilder and mergeFrom; the no-arg constructor gives it an empty list and absent single
       * fields.
       */
      private static final GetRankSetResp DEFAULT_INSTANCE;
      static {
         DEFAULT_INSTANCE = new GetRankSetResp();
      }

      public static GetRankSetResp getDefaultInstance() {
         return DEFAULT_INSTANCE;
      }

      /**
       * All parse paths end here: parsePartialFrom runs the stream constructor, and
       * AbstractParser's parseFrom methods add the isInitialized check, which always passes for
       * this type.
       */
      private static final Parser<GetRankSetResp>
              PARSER = new AbstractParser<GetRankSetResp>() {
         @Override
         public GetRankSetResp parsePartialFrom(
                 CodedInputStream input,
                 ExtensionRegistryLite extensionRegistry)
                 throws InvalidProtocolBufferException {
            return new GetRankSetResp(input, extensionRegistry);
         }
      };

      public static Parser<GetRankSetResp> parser() {
         return PARSER;
      }

      @Override
      public Parser<GetRankSetResp> getParserForType() {
         // Same PARSER that parser() returns, reachable from an instance so library code can parse
         // without naming this class.
         return PARSER;
      }

      @Override
      public GetRankSetResp getDefaultInstanceForType() {
         return DEFAULT_INSTANCE;
      }

   }

   /**
    * Not final because it is assigned inside the assigner callback rather than directly in the
    * static initializer.
    */
   private static FileDescriptor descriptor;
   static {
      // The embedded descriptor bytes are parsed when the class loads; StationMsgProto's
      // descriptor is supplied as a dependency because the fields refer to StationMsg.
      String[] descriptorData = {
              "\n\033action/GetRankSetResp.proto\022\032com.bitaxo" +
                      "n.message.action\032\027action/StationMsg.prot" +
                      "o\"\306\001\n\016GetRankSetResp\022:\n\nhotStation\030\001 \001(\013" +
                      "2&.com.bitaxon.message.action.StationMsg" +
                      "\022:\n\nnewStation\030\002 \001(\0132&.com.bitaxon.messag" +
                      "e.action.StationMsg\022<\n\014otherStation\030\003 \003(" +
                      "\0132&.com.bitaxon.message.action.StationMs" +
                      "gB\025B\023GetRankSetRespProtob\006proto3"
      };
      FileDescriptor.InternalDescriptorAssigner assigner =
              new FileDescriptor.InternalDescriptorAssigner() {
                 @Override
                 public ExtensionRegistry assignDescriptors(
                         FileDescriptor root) {
                    // Stores the built file descriptor; returning null means the callback supplies
                    // no extension registry.
                    descriptor = root;
                    return null;
                 }
              };
      FileDescriptor
              .internalBuildGeneratedFileFrom(descriptorData,
                      new FileDescriptor[] {
                              StationMsgProto.getDescriptor(),
                      }, assigner);
      // Takes the file's first message type as GetRankSetResp's descriptor; the accessor table
      // then binds the names HotStation, NewStation and OtherStation to the accessor methods with
      // those names.
      internal_static_com_draritra_message_action_GetRankSetResp_descriptor =
              getDescriptor().getMessageTypes().get(0);
      internal_static_com_draritra_message_action_GetRankSetResp_fieldAccessorTable = new
              com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
              internal_static_com_draritra_message_action_GetRankSetResp_descriptor,
              new String[] { "HotStation", "NewStation", "OtherStation", });
      // Calls StationMsgProto.getDescriptor once more after setup, which makes sure that class is
      // initialized.
      StationMsgProto.getDescriptor();
   }

}
