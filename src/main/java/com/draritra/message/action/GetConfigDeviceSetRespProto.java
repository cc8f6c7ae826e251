/*
 * Defines a protobuf message that holds one repeated field of DeviceTypeMsg entries (field number
 * 1), along with a read-only view interface, an immutable message class, a mutable Builder and the
 * static descriptor setup. Bytes come in through the static parseFrom overloads, which all route
 * to PARSER, and PARSER runs the stream-reading constructor. The Builder goes the other way: it
 * collects entries and produces a message in buildPartial. The Builder keeps its entries either in
 * a plain list guarded by bit 0 of bitField0_ or, once a nested builder is requested, in a
 * RepeatedFieldBuilderV3, and most field methods branch on which of the two is active. The outer
 * class's static block must finish building the file descriptor before the message's getDescriptor
 * or field accessor table can be used.
 */
package com.draritra.message.action;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class GetConfigDeviceSetRespProto {
  /**
   * The private constructor means this outer class is not instantiated; it only groups the message
   * types and the descriptor state.
   */
  private GetConfigDeviceSetRespProto() {}
  /**
   * Widens the full registry to its lite type and forwards to the lite overload, which registers
   * nothing because the file declares no extensions.
   */
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }
  /**
   * Read-only view implemented by both the message and its Builder, so code that only reads the
   * entries can accept either one.
   */
  public interface GetConfigDeviceSetRespOrBuilder extends
      MessageOrBuilder {

    /**
     * <code>repeated .com.draritra.message.action.DeviceTypeMsg deviceTypeMsg = 1;</code>
     */
    List<DeviceTypeMsgProto.DeviceTypeMsg> 
        getDeviceTypeMsgList();
    /**
     * <code>repeated .com.draritra.message.action.DeviceTypeMsg deviceTypeMsg = 1;</code>
     */
    DeviceTypeMsgProto.DeviceTypeMsg getDeviceTypeMsg(int index);
    /**
     * <code>repeated .com.draritra.message.action.DeviceTypeMsg deviceTypeMsg = 1;</code>
     */
    int getDeviceTypeMsgCount();
    /**
     * <code>repeated .com.draritra.message.action.DeviceTypeMsg deviceTypeMsg = 1;</code>
     */
    List<? extends DeviceTypeMsgProto.DeviceTypeMsgOrBuilder> 
        getDeviceTypeMsgOrBuilderList();
    /**
     * <code>repeated .com.draritra.message.action.DeviceTypeMsg deviceTypeMsg = 1;</code>
     */
    DeviceTypeMsgProto.DeviceTypeMsgOrBuilder getDeviceTypeMsgOrBuilder(
        int index);
  }
  /**
   * Protobuf type {@code com.draritra.message.action.GetConfigDeviceSetResp}
   */
  public static final class GetConfigDeviceSetResp extends
      GeneratedMessageV3 implements
      GetConfigDeviceSetRespOrBuilder {
  private static final long serialVersionUID = 0L;
    // Use GetConfigDeviceSetResp.newBuilder() to construct.
    private GetConfigDeviceSetResp(GeneratedMessageV3.Builder<?> builder) {
      // buildPartial assigns deviceTypeMsg_ on the new result itself, right after this constructor
      // returns.
      super(builder);
    }
    private GetConfigDeviceSetResp() {
      // Starts from the shared empty list, so the default instance and any parse that meets no
      // field-1 entries report zero entries rather than null.
      deviceTypeMsg_ = Collections.emptyList();
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
    }
    private GetConfigDeviceSetResp(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Runs the no-arg constructor first, so deviceTypeMsg_ stays the empty list until the first
      // field-1 tag arrives.
      this();
      // A null registry is rejected with NullPointerException before any input is read.
      Objects.requireNonNull(extensionRegistry);
      // Bit 0 records whether deviceTypeMsg_ has been replaced by a private ArrayList during this
      // parse; it decides when to allocate and, in finally, whether to wrap the list as
      // unmodifiable.
      int mutable_bitField0_ = 0;
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          // readTag returns 0 at the end of the input, and that value ends the loop.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            // Tag 10 is field number 1 shifted left three bits combined with wire type 2
            // (length-delimited): 1 << 3 | 2 = 10, which is how an embedded DeviceTypeMsg is
            // encoded.
            case 10: {
              // The first matching tag swaps the shared empty list for a fresh ArrayList and later
              // tags reuse it, so two entries in the input give one list of size two, in the order
              // they were read.
              if (!((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                deviceTypeMsg_ = new ArrayList<DeviceTypeMsgProto.DeviceTypeMsg>();
                mutable_bitField0_ |= 0x00000001;
              }
              deviceTypeMsg_.add(
                  input.readMessage(DeviceTypeMsgProto.DeviceTypeMsg.parser(), extensionRegistry));
              break;
            }
            default: {
              // Any other tag, including field 1 sent with a different wire type, is kept in
              // unknownFields; a false return stops the loop.
              if (!parseUnknownFieldProto3(
                  input, unknownFields, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaches the partly built message so a caller such as Builder.mergeFrom can still
        // recover the entries read before the failure.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        // Plain I/O errors are wrapped in the protobuf exception type, so the constructor only
        // ever throws InvalidProtocolBufferException.
        throw new InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        // Runs on success and on failure alike, so even an unfinished message exposes an
        // unmodifiable list and a built unknown-field set.
        if (((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
          deviceTypeMsg_ = Collections.unmodifiableList(deviceTypeMsg_);
        }
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }

    public static final Descriptors.Descriptor
        getDescriptor() {
      // Reads the outer class's static field, which holds its value only once the outer static
      // block has finished.
      return GetConfigDeviceSetRespProto.internal_static_com_draritra_message_action_GetConfigDeviceSetResp_descriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      // ensureFieldAccessorsInitialized binds the reflective accessors to the message and Builder
      // classes on first use, based on the single field name listed in the outer static block.
      return GetConfigDeviceSetRespProto.internal_static_com_draritra_message_action_GetConfigDeviceSetResp_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              GetConfigDeviceSetResp.class, Builder.class);
    }

    /**
     * The schema's field number; hashCode mixes it in, and it is the same number writeTo passes
     * for each entry.
     */
    public static final int DEVICETYPEMSG_FIELD_NUMBER = 1;
    /**
     * Set once per instance: the shared empty list, the list wrapped at the end of parsing, or the
     * list handed over by buildPartial.
     */
    private List<DeviceTypeMsgProto.DeviceTypeMsg> deviceTypeMsg_;
    /**
     * <code>repeated .com.draritra.message.action.DeviceTypeMsg deviceTypeMsg = 1;</code>
     */
    public List<DeviceTypeMsgProto.DeviceTypeMsg> getDeviceTypeMsgList() {
      // Callers get the internal list reference itself, not a copy.
      return deviceTypeMsg_;
    }
    /**
     * <code>repeated .com.draritra.message.action.DeviceTypeMsg deviceTypeMsg = 1;</code>
     */
    public List<? extends DeviceTypeMsgProto.DeviceTypeMsgOrBuilder> 
        getDeviceTypeMsgOrBuilderList() {
      return deviceTypeMsg_;
    }
    /**
     * <code>repeated .com.draritra.message.action.DeviceTypeMsg deviceTypeMsg = 1;</code>
     */
    public int getDeviceTypeMsgCount() {
      return deviceTypeMsg_.size();
    }
    /**
     * <code>repeated .com.draritra.message.action.DeviceTypeMsg deviceTypeMsg = 1;</code>
     */
    public DeviceTypeMsgProto.DeviceTypeMsg getDeviceTypeMsg(int index) {
      // Follows List.get, so an index outside 0 to count minus one throws
      // IndexOutOfBoundsException.
      return deviceTypeMsg_.get(index);
    }
    /**
     * <code>repeated .com.draritra.message.action.DeviceTypeMsg deviceTypeMsg = 1;</code>
     */
    public DeviceTypeMsgProto.DeviceTypeMsgOrBuilder getDeviceTypeMsgOrBuilder(
        int index) {
      return deviceTypeMsg_.get(index);
    }

    /**
     * Cache for isInitialized: -1 means not yet computed and 1 means initialized; the message has
     * no required fields, so the first call stores 1.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Each entry is written as its own field-1 record in list order, followed by any unknown
      // fields, so parsing this output restores the same order.
      for (int i = 0; i < deviceTypeMsg_.size(); i++) {
        output.writeMessage(1, deviceTypeMsg_.get(i));
      }
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      // memoizedSize starts at -1, meaning not computed; the message does not change after
      // construction, so the first computed size is reused.
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      for (int i = 0; i < deviceTypeMsg_.size(); i++) {
        // computeMessageSize counts the tag, the length prefix and the entry's own bytes; two
        // entries of 3 bytes each with no unknown fields give 2 × (1 + 1 + 3) = 10.
        size += CodedOutputStream
          .computeMessageSize(1, deviceTypeMsg_.get(i));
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
      // An object of another type falls back to the superclass comparison instead of returning
      // false directly.
      if (!(obj instanceof GetConfigDeviceSetResp)) {
        return super.equals(obj);
      }
      GetConfigDeviceSetResp other = (GetConfigDeviceSetResp) obj;

      // Lists compare element by element, so the same entries in a different order make the
      // messages unequal.
      if (!getDeviceTypeMsgList()
          .equals(other.getDeviceTypeMsgList())) return false;
      if (!unknownFields.equals(other.unknownFields)) return false;
      return true;
    }

    @Override
    public int hashCode() {
      // 0 marks "not yet computed"; a hash that really came out as 0 would simply be recomputed on
      // each call.
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      // Seeding with the descriptor's hash makes the result depend on the message type as well as
      // on its content.
      hash = (19 * hash) + getDescriptor().hashCode();
      // An empty list adds nothing, so an empty message's hash depends only on the descriptor and
      // the unknown fields.
      if (getDeviceTypeMsgCount() > 0) {
        hash = (37 * hash) + DEVICETYPEMSG_FIELD_NUMBER;
        hash = (53 * hash) + getDeviceTypeMsgList().hashCode();
      }
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * Each parseFrom overload hands its input to PARSER; the byte-based ones throw
     * InvalidProtocolBufferException, while the stream-based ones below go through
     * parseWithIOException so an underlying IOException reaches the caller unwrapped.
     */
    public static GetConfigDeviceSetResp parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static GetConfigDeviceSetResp parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static GetConfigDeviceSetResp parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static GetConfigDeviceSetResp parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static GetConfigDeviceSetResp parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static GetConfigDeviceSetResp parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static GetConfigDeviceSetResp parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }
    public static GetConfigDeviceSetResp parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static GetConfigDeviceSetResp parseDelimitedFrom(InputStream input)
        throws IOException {
      // Reads a varint length prefix and then exactly that many bytes, which lets several messages
      // follow one another in a single stream.
      return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }
    public static GetConfigDeviceSetResp parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static GetConfigDeviceSetResp parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }
    public static GetConfigDeviceSetResp parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      // Builders start from the default instance, which toBuilder turns into a plain empty
      // Builder.
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(GetConfigDeviceSetResp prototype) {
      // Copies the prototype's entries and unknown fields into the fresh Builder through the typed
      // mergeFrom.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
      // The identity check skips a merge with the default instance, which would add nothing.
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      // Used when this message is edited inside an enclosing builder; the parent is passed on to
      // the superclass.
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code com.draritra.message.action.GetConfigDeviceSetResp}
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder> implements
        GetConfigDeviceSetRespOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        return GetConfigDeviceSetRespProto.internal_static_com_draritra_message_action_GetConfigDeviceSetResp_descriptor;
      }

      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return GetConfigDeviceSetRespProto.internal_static_com_draritra_message_action_GetConfigDeviceSetResp_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                GetConfigDeviceSetResp.class, Builder.class);
      }

      // Construct using com.draritra.message.action.GetConfigDeviceSetRespProto.GetConfigDeviceSetResp.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        // Switches to the nested field builder immediately only when alwaysUseFieldBuilders is
        // set; otherwise the plain list stays in use until a nested builder is requested.
        if (GetConfigDeviceSetResp.alwaysUseFieldBuilders) {
          getDeviceTypeMsgFieldBuilder();
        }
      }
      @Override
      public Builder clear() {
        super.clear();
        // In list mode the list is reset to the shared empty list and bit 0 is cleared, so the
        // next edit allocates a new ArrayList; in field-builder mode the field builder empties
        // itself.
        if (deviceTypeMsgBuilder_ == null) {
          deviceTypeMsg_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000001);
        } else {
          deviceTypeMsgBuilder_.clear();
        }
        return this;
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return GetConfigDeviceSetRespProto.internal_static_com_draritra_message_action_GetConfigDeviceSetResp_descriptor;
      }

      @Override
      public GetConfigDeviceSetResp getDefaultInstanceForType() {
        return GetConfigDeviceSetResp.getDefaultInstance();
      }

      @Override
      public GetConfigDeviceSetResp build() {
        // build differs from buildPartial only by the isInitialized check, which returns true here
        // because the message has no required fields.
        GetConfigDeviceSetResp result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public GetConfigDeviceSetResp buildPartial() {
        // The builder-taking constructor carries the unknown fields over; the entry list is set on
        // the result just below.
        GetConfigDeviceSetResp result = new GetConfigDeviceSetResp(this);
        if (deviceTypeMsgBuilder_ == null) {
          // If the Builder owns a mutable list, it is wrapped as unmodifiable and ownership is
          // released by clearing bit 0. The result and the Builder then share that list, and
          // ensureDeviceTypeMsgIsMutable copies it before any later edit, so changes made after
          // building do not reach the built message.
          if (((bitField0_ & 0x00000001) == 0x00000001)) {
            deviceTypeMsg_ = Collections.unmodifiableList(deviceTypeMsg_);
            bitField0_ = (bitField0_ & ~0x00000001);
          }
          result.deviceTypeMsg_ = deviceTypeMsg_;
        } else {
          // In field-builder mode the field builder supplies the list of built entries.
          result.deviceTypeMsg_ = deviceTypeMsgBuilder_.build();
        }
        onBuilt();
        return result;
      }

      @Override
      public Builder clone() {
        return super.clone();
      }
      /**
       * These reflective overrides only narrow the return type to Builder and defer to the
       * superclass.
       */
      @Override
      public Builder setField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.setField(field, value);
      }
      @Override
      public Builder clearField(
          Descriptors.FieldDescriptor field) {
        return super.clearField(field);
      }
      @Override
      public Builder clearOneof(
          Descriptors.OneofDescriptor oneof) {
        return super.clearOneof(oneof);
      }
      @Override
      public Builder setRepeatedField(
          Descriptors.FieldDescriptor field,
          int index, Object value) {
        return super.setRepeatedField(field, index, value);
      }
      @Override
      public Builder addRepeatedField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.addRepeatedField(field, value);
      }
      @Override
      public Builder mergeFrom(Message other) {
        // A message of this exact type takes the typed merge below; any other Message goes through
        // the superclass's reflective merge.
        if (other instanceof GetConfigDeviceSetResp) {
          return mergeFrom((GetConfigDeviceSetResp)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(GetConfigDeviceSetResp other) {
        // Merging the default instance does nothing; the check is by identity.
        if (other == GetConfigDeviceSetResp.getDefaultInstance()) return this;
        if (deviceTypeMsgBuilder_ == null) {
          if (!other.deviceTypeMsg_.isEmpty()) {
            // When this Builder has no entries, it adopts the other message's list without copying
            // and clears bit 0, so the first later edit copies it; otherwise the other entries are
            // appended after the existing ones.
            if (deviceTypeMsg_.isEmpty()) {
              deviceTypeMsg_ = other.deviceTypeMsg_;
              bitField0_ = (bitField0_ & ~0x00000001);
            } else {
              ensureDeviceTypeMsgIsMutable();
              deviceTypeMsg_.addAll(other.deviceTypeMsg_);
            }
            onChanged();
          }
        } else {
          if (!other.deviceTypeMsg_.isEmpty()) {
            // An empty field builder is disposed and the other list is adopted the same way as in
            // list mode; a new field builder is created again only when alwaysUseFieldBuilders is
            // set.
            if (deviceTypeMsgBuilder_.isEmpty()) {
              deviceTypeMsgBuilder_.dispose();
              deviceTypeMsgBuilder_ = null;
              deviceTypeMsg_ = other.deviceTypeMsg_;
              bitField0_ = (bitField0_ & ~0x00000001);
              deviceTypeMsgBuilder_ = 
                GetConfigDeviceSetResp.alwaysUseFieldBuilders ?
                   getDeviceTypeMsgFieldBuilder() : null;
            } else {
              deviceTypeMsgBuilder_.addAllMessages(other.deviceTypeMsg_);
            }
          }
        }
        // Unknown fields are merged too, and onChanged runs even when the other message had no
        // entries.
        this.mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        // With no required fields, a Builder is always complete.
        return true;
      }

      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        GetConfigDeviceSetResp parsedMessage = null;
        try {
          // parsePartialFrom runs the parsing constructor; on malformed input the exception
          // carries whatever was read so far.
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // The partly read message is taken from the exception and merged in the finally block
          // before the exception propagates, so entries read before the bad input remain in this
          // Builder.
          parsedMessage = (GetConfigDeviceSetResp) e.getUnfinishedMessage();
          // unwrapIOException returns the original IOException if one was wrapped, and otherwise
          // the exception itself.
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Bit 0 set means deviceTypeMsg_ is an ArrayList owned by this Builder that may be mutated
       * in place; cleared means it may be shared, for example the empty list, another message's
       * list, or a list already given to a built message.
       */
      private int bitField0_;

      /**
       * Used only while deviceTypeMsgBuilder_ is null; getDeviceTypeMsgFieldBuilder sets it to
       * null when it switches modes.
       */
      private List<DeviceTypeMsgProto.DeviceTypeMsg> deviceTypeMsg_ =
        Collections.emptyList();
      private void ensureDeviceTypeMsgIsMutable() {
        // Copy-on-write: a list that may be shared is copied into a new ArrayList before the first
        // mutation. For example, after buildPartial the next add copies the two existing entries
        // into a new list and then appends a third.
        if (!((bitField0_ & 0x00000001) == 0x00000001)) {
          deviceTypeMsg_ = new ArrayList<DeviceTypeMsgProto.DeviceTypeMsg>(deviceTypeMsg_);
          bitField0_ |= 0x00000001;
         }
      }

      /**
       * Stays null until a nested builder is needed; once created, it holds the entries and the
       * plain list is no longer used.
       */
      private RepeatedFieldBuilderV3<
          DeviceTypeMsgProto.DeviceTypeMsg, DeviceTypeMsgProto.DeviceTypeMsg.Builder, DeviceTypeMsgProto.DeviceTypeMsgOrBuilder> deviceTypeMsgBuilder_;

      /**
       * <code>repeated .com.draritra.message.action.DeviceTypeMsg deviceTypeMsg = 1;</code>
       */
      public List<DeviceTypeMsgProto.DeviceTypeMsg> getDeviceTypeMsgList() {
        if (deviceTypeMsgBuilder_ == null) {
          // The list is wrapped so callers cannot change the Builder's entries except through its
          // methods.
          return java.util.Collections.unmodifiableList(deviceTypeMsg_);
        } else {
          return deviceTypeMsgBuilder_.getMessageList();
        }
      }
      /**
       * <code>repeated .com.draritra.message.action.DeviceTypeMsg deviceTypeMsg = 1;</code>
       */
      public int getDeviceTypeMsgCount() {
        if (deviceTypeMsgBuilder_ == null) {
          return deviceTypeMsg_.size();
        } else {
          return deviceTypeMsgBuilder_.getCount();
        }
      }
      /**
       * <code>repeated .com.draritra.message.action.DeviceTypeMsg deviceTypeMsg = 1;</code>
       */
      public DeviceTypeMsgProto.DeviceTypeMsg getDeviceTypeMsg(int index) {
        if (deviceTypeMsgBuilder_ == null) {
          return deviceTypeMsg_.get(index);
        } else {
          return deviceTypeMsgBuilder_.getMessage(index);
        }
      }
      /**
       * <code>repeated .com.draritra.message.action.DeviceTypeMsg deviceTypeMsg = 1;</code>
       */
      public Builder setDeviceTypeMsg(
          int index, DeviceTypeMsgProto.DeviceTypeMsg value) {
        if (deviceTypeMsgBuilder_ == null) {
          // In list mode a null value is rejected with NullPointerException before the list is
          // touched.
          if (value == null) {
            throw new NullPointerException();
          }
          ensureDeviceTypeMsgIsMutable();
          deviceTypeMsg_.set(index, value);
          onChanged();
        } else {
          deviceTypeMsgBuilder_.setMessage(index, value);
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.DeviceTypeMsg deviceTypeMsg = 1;</code>
       */
      public Builder setDeviceTypeMsg(
          int index, DeviceTypeMsgProto.DeviceTypeMsg.Builder builderForValue) {
        if (deviceTypeMsgBuilder_ == null) {
          ensureDeviceTypeMsgIsMutable();
          // builderForValue is built at call time, so later changes to that builder do not affect
          // the stored entry.
          deviceTypeMsg_.set(index, builderForValue.build());
          onChanged();
        } else {
          deviceTypeMsgBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.DeviceTypeMsg deviceTypeMsg = 1;</code>
       */
      public Builder addDeviceTypeMsg(DeviceTypeMsgProto.DeviceTypeMsg value) {
        if (deviceTypeMsgBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureDeviceTypeMsgIsMutable();
          deviceTypeMsg_.add(value);
          onChanged();
        } else {
          deviceTypeMsgBuilder_.addMessage(value);
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.DeviceTypeMsg deviceTypeMsg = 1;</code>
       */
      public Builder addDeviceTypeMsg(
          int index, DeviceTypeMsgProto.DeviceTypeMsg value) {
        if (deviceTypeMsgBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureDeviceTypeMsgIsMutable();
          deviceTypeMsg_.add(index, value);
          onChanged();
        } else {
          deviceTypeMsgBuilder_.addMessage(index, value);
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.DeviceTypeMsg deviceTypeMsg = 1;</code>
       */
      public Builder addDeviceTypeMsg(
          DeviceTypeMsgProto.DeviceTypeMsg.Builder builderForValue) {
        if (deviceTypeMsgBuilder_ == null) {
          ensureDeviceTypeMsgIsMutable();
          deviceTypeMsg_.add(builderForValue.build());
          onChanged();
        } else {
          deviceTypeMsgBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.DeviceTypeMsg deviceTypeMsg = 1;</code>
       */
      public Builder addDeviceTypeMsg(
          int index, DeviceTypeMsgProto.DeviceTypeMsg.Builder builderForValue) {
        if (deviceTypeMsgBuilder_ == null) {
          ensureDeviceTypeMsgIsMutable();
          deviceTypeMsg_.add(index, builderForValue.build());
          onChanged();
        } else {
          deviceTypeMsgBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.DeviceTypeMsg deviceTypeMsg = 1;</code>
       */
      public Builder addAllDeviceTypeMsg(
          Iterable<? extends DeviceTypeMsgProto.DeviceTypeMsg> values) {
        if (deviceTypeMsgBuilder_ == null) {
          ensureDeviceTypeMsgIsMutable();
          // Appends the values in iteration order after the existing entries.
          AbstractMessageLite.Builder.addAll(
              values, deviceTypeMsg_);
          onChanged();
        } else {
          deviceTypeMsgBuilder_.addAllMessages(values);
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.DeviceTypeMsg deviceTypeMsg = 1;</code>
       */
      public Builder clearDeviceTypeMsg() {
        if (deviceTypeMsgBuilder_ == null) {
          // Replaces the list with the shared empty one and clears bit 0 rather than clearing in
          // place, because the current list may be shared with a built message.
          deviceTypeMsg_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000001);
          onChanged();
        } else {
          deviceTypeMsgBuilder_.clear();
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.DeviceTypeMsg deviceTypeMsg = 1;</code>
       */
      public Builder removeDeviceTypeMsg(int index) {
        if (deviceTypeMsgBuilder_ == null) {
          ensureDeviceTypeMsgIsMutable();
          // remove shifts later entries down by one; an index outside the list throws
          // IndexOutOfBoundsException.
          deviceTypeMsg_.remove(index);
          onChanged();
        } else {
          deviceTypeMsgBuilder_.remove(index);
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.DeviceTypeMsg deviceTypeMsg = 1;</code>
       */
      public DeviceTypeMsgProto.DeviceTypeMsg.Builder getDeviceTypeMsgBuilder(
          int index) {
        // Asking for a nested builder switches this Builder to field-builder mode for the rest of
        // its life.
        return getDeviceTypeMsgFieldBuilder().getBuilder(index);
      }
      /**
       * <code>repeated .com.draritra.message.action.DeviceTypeMsg deviceTypeMsg = 1;</code>
       */
      public DeviceTypeMsgProto.DeviceTypeMsgOrBuilder getDeviceTypeMsgOrBuilder(
          int index) {
        if (deviceTypeMsgBuilder_ == null) {
          return deviceTypeMsg_.get(index);  } else {
          return deviceTypeMsgBuilder_.getMessageOrBuilder(index);
        }
      }
      /**
       * <code>repeated .com.draritra.message.action.DeviceTypeMsg deviceTypeMsg = 1;</code>
       */
      public List<? extends DeviceTypeMsgProto.DeviceTypeMsgOrBuilder> 
           getDeviceTypeMsgOrBuilderList() {
        if (deviceTypeMsgBuilder_ != null) {
          return deviceTypeMsgBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(deviceTypeMsg_);
        }
      }
      /**
       * <code>repeated .com.draritra.message.action.DeviceTypeMsg deviceTypeMsg = 1;</code>
       */
      public DeviceTypeMsgProto.DeviceTypeMsg.Builder addDeviceTypeMsgBuilder() {
        // Appends a builder seeded with the default DeviceTypeMsg and returns it; edits to that
        // builder show up in this Builder's entries.
        return getDeviceTypeMsgFieldBuilder().addBuilder(
            DeviceTypeMsgProto.DeviceTypeMsg.getDefaultInstance());
      }
      /**
       * <code>repeated .com.draritra.message.action.DeviceTypeMsg deviceTypeMsg = 1;</code>
       */
      public DeviceTypeMsgProto.DeviceTypeMsg.Builder addDeviceTypeMsgBuilder(
          int index) {
        return getDeviceTypeMsgFieldBuilder().addBuilder(
            index, DeviceTypeMsgProto.DeviceTypeMsg.getDefaultInstance());
      }
      /**
       * <code>repeated .com.draritra.message.action.DeviceTypeMsg deviceTypeMsg = 1;</code>
       */
      public List<DeviceTypeMsgProto.DeviceTypeMsg.Builder> 
           getDeviceTypeMsgBuilderList() {
        return getDeviceTypeMsgFieldBuilder().getBuilderList();
      }
      private RepeatedFieldBuilderV3<
          DeviceTypeMsgProto.DeviceTypeMsg, DeviceTypeMsgProto.DeviceTypeMsg.Builder, DeviceTypeMsgProto.DeviceTypeMsgOrBuilder> 
          getDeviceTypeMsgFieldBuilder() {
        if (deviceTypeMsgBuilder_ == null) {
          // Hands the current list to the field builder, with bit 0 telling it whether the list is
          // owned and may be mutated, plus the parent and isClean for change notifications.
          deviceTypeMsgBuilder_ = new RepeatedFieldBuilderV3<
              DeviceTypeMsgProto.DeviceTypeMsg, DeviceTypeMsgProto.DeviceTypeMsg.Builder, DeviceTypeMsgProto.DeviceTypeMsgOrBuilder>(
                  deviceTypeMsg_,
                  ((bitField0_ & 0x00000001) == 0x00000001),
                  getParentForChildren(),
                  isClean());
          // From here on every field method takes the field-builder branch, so the plain list
          // reference is dropped.
          deviceTypeMsg_ = null;
        }
        return deviceTypeMsgBuilder_;
      }
      @Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        // Replaces the unknown fields through the proto3 variant of the superclass setter.
        return super.setUnknownFieldsProto3(unknownFields);
      }

      @Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }

    }

    private static final GetConfigDeviceSetResp DEFAULT_INSTANCE;
    static {
      // Built with the no-arg constructor, so it has an empty list; newBuilder and the identity
      // checks in toBuilder and mergeFrom rely on this single instance.
      DEFAULT_INSTANCE = new GetConfigDeviceSetResp();
    }

    public static GetConfigDeviceSetResp getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static final Parser<GetConfigDeviceSetResp>
        PARSER = new AbstractParser<GetConfigDeviceSetResp>() {
      @Override
      public GetConfigDeviceSetResp parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        // Each call reads a new message; on malformed input the constructor throws with the
        // partial message attached.
        return new GetConfigDeviceSetResp(input, extensionRegistry);
      }
    };

    public static Parser<GetConfigDeviceSetResp> parser() {
      return PARSER;
    }

    @Override
    public Parser<GetConfigDeviceSetResp> getParserForType() {
      return PARSER;
    }

    @Override
    public GetConfigDeviceSetResp getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Filled once by the outer static block; the message and the Builder read them for reflection.
   */
  private static final Descriptors.Descriptor
    internal_static_com_draritra_message_action_GetConfigDeviceSetResp_descriptor;
  private static final 
    GeneratedMessageV3.FieldAccessorTable internal_static_com_draritra_message_action_GetConfigDeviceSetResp_fieldAccessorTable;

  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  /**
   * Not final because the assigner callback sets it while internalBuildGeneratedFileFrom runs.
   */
  private static  Descriptors.FileDescriptor
      descriptor;
  static {
    // The schema's serialized file descriptor, split across string literals; it is parsed as
    // descriptor data, not read as text.
    String[] descriptorData = {
      "\n#action/GetConfigDeviceSetResp.proto\022\032c" +
      "om.bitaxon.message.action\032\032action/DeviceT" +
      "ypeMsg.proto\"Z\n\026GetConfigDeviceSetResp\022@" +
      "\n\rdeviceTypeMsg\030\001 \003(\0132).com.bitaxon.messa" +
      "ge.action.DeviceTypeMsgB\035B\033GetConfigDevic" +
      "eSetRespProtob\006proto3"
    };
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
          @Override
          public ExtensionRegistry assignDescriptors(
              Descriptors.FileDescriptor root) {
            // Stores the built file descriptor; returning null means no extension registry is
            // handed back.
            descriptor = root;
            return null;
          }
        };
    // Builds the file descriptor with DeviceTypeMsg's file descriptor as its only dependency.
    Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          DeviceTypeMsgProto.getDescriptor(),
        }, assigner);
    // The message type is taken as entry 0, the first message type in the file.
    internal_static_com_draritra_message_action_GetConfigDeviceSetResp_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // The accessor table maps the field to the camel-cased name DeviceTypeMsg, which reflective
    // access uses to find getDeviceTypeMsgList and the related methods.
    internal_static_com_draritra_message_action_GetConfigDeviceSetResp_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_com_draritra_message_action_GetConfigDeviceSetResp_descriptor,
        new String[] { "DeviceTypeMsg", });
    // Calling a static method of DeviceTypeMsgProto triggers that class's static initialization if
    // it has not run yet; the returned value is not used.
    DeviceTypeMsgProto.getDescriptor();
  }


  /**
   * Empty because the file declares no extensions, so both overloads leave the registry unchanged.
   */
  public static void registerAllExtensions(ExtensionRegistryLite registry) {
  }
}
