/*
 * Defines a message that carries an ordered list of SetInfoMsg entries, with an immutable message
 * class, a mutable Builder and a static parser. Incoming bytes go through PARSER into a private
 * parsing constructor, which collects every field-1 entry into a list and then freezes it; writeTo
 * and getSerializedSize walk the same list back out as field 1, followed by any unknown fields.
 * The Builder holds the list either as a plain list guarded by a bit flag or, once a nested
 * builder is requested, inside a RepeatedFieldBuilderV3, and each accessor first checks which form
 * is live. The outer static block builds the file descriptor, which depends on SetInfoMsgProto's
 * descriptor, and the message's descriptor and reflection table are read from it.
 */
package com.draritra.message.action;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.util.List;

/**
 * Outer holder class for the message type and its descriptors; the private constructor below keeps
 * it from being instantiated.
 */
public final class GetRadioSetRespProto {
  private GetRadioSetRespProto() {}
  /**
   * Nothing is registered because this file declares no extensions.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
    // The cast makes this call the lite overload above instead of recursing into itself.
    registerAllExtensions(
        (com.google.protobuf.ExtensionRegistryLite) registry);
  }
  /**
   * Read-only view shared by the message and its Builder, so code that only reads the list can
   * accept either one.
   */
  public interface GetRadioSetRespOrBuilder
        extends MessageOrBuilder {

    /**
     * <code>repeated .com.draritra.message.action.SetInfoMsg setInfoMsg = 1;</code>
     */
    java.util.List<SetInfoMsgProto.SetInfoMsg>
        getSetInfoMsgList();
    /**
     * <code>repeated .com.draritra.message.action.SetInfoMsg setInfoMsg = 1;</code>
     */
    SetInfoMsgProto.SetInfoMsg getSetInfoMsg(int index);
    /**
     * <code>repeated .com.draritra.message.action.SetInfoMsg setInfoMsg = 1;</code>
     */
    int getSetInfoMsgCount();
    /**
     * <code>repeated .com.draritra.message.action.SetInfoMsg setInfoMsg = 1;</code>
     */
    java.util.List<? extends SetInfoMsgProto.SetInfoMsgOrBuilder>
        getSetInfoMsgOrBuilderList();
    /**
     * <code>repeated .com.draritra.message.action.SetInfoMsg setInfoMsg = 1;</code>
     */
    SetInfoMsgProto.SetInfoMsgOrBuilder getSetInfoMsgOrBuilder(
        int index);
  }
  /**
   * Protobuf type {@code com.draritra.message.action.GetRadioSetResp}
   */
  public static final class GetRadioSetResp extends
      GeneratedMessageV3 implements
      GetRadioSetRespOrBuilder {
  private static final long serialVersionUID = 0L;
    // Use GetRadioSetResp.newBuilder() to construct.
    private GetRadioSetResp(GeneratedMessageV3.Builder<?> builder) {
      // The superclass constructor takes the builder's unknown fields; setInfoMsg_ is assigned
      // afterwards by Builder.buildPartial.
      super(builder);
    }
    private GetRadioSetResp() {
      // Starting from an empty immutable list means accessors never see null, even on
      // DEFAULT_INSTANCE or on input with no field 1.
      setInfoMsg_ = java.util.Collections.emptyList();
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
      // Fields with unrecognized tags are kept here during parsing and written back by writeTo, so
      // they survive a parse-and-serialize round trip.
      return this.unknownFields;
    }
    private GetRadioSetResp(
        CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Runs the default constructor first, so a message whose input has no field 1 keeps the
      // shared empty list.
      this();
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }
      // Bit 0 records whether a fresh ArrayList has already been allocated for setInfoMsg_ during
      // this parse.
      int mutable_bitField0_ = 0;
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          // readTag returns 0 at the end of the input, which ends the loop through case 0.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              // Any tag other than 10 is stored in unknownFields; a false return means an
              // end-group tag was read, which also stops the loop.
              if (!parseUnknownFieldProto3(
                  input, unknownFields, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // Tag 10 is field 1 with wire type 2 (length-delimited): (1 << 3) | 2 = 10. Each
            // occurrence adds one element, so the wire order becomes the list order.
            case 10: {
              // The first field-1 entry replaces the shared empty list with a private ArrayList;
              // later entries append to that one.
              if (!((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                setInfoMsg_ = new java.util.ArrayList<SetInfoMsgProto.SetInfoMsg>();
                mutable_bitField0_ |= 0x00000001;
              }
              setInfoMsg_.add(
                  input.readMessage(SetInfoMsgProto.SetInfoMsg.parser(), extensionRegistry));
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaching this partly filled message lets callers such as Builder.mergeFrom keep the
        // entries read before the failure.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        // Other I/O errors are wrapped so that every failure from this constructor is an
        // InvalidProtocolBufferException carrying the partial message.
        throw new InvalidProtocolBufferException(e)
            .setUnfinishedMessage(this);
      } finally {
        // Runs on success and failure alike, so even a partial message has an unmodifiable list
        // and built unknown fields.
        if (((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
          setInfoMsg_ = java.util.Collections.unmodifiableList(setInfoMsg_);
        }
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final Descriptors.Descriptor
        getDescriptor() {
      // Descriptor is assigned once in the outer class's static block.
      return GetRadioSetRespProto.internal_static_com_draritra_message_action_GetRadioSetResp_descriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      // Reflection table binding the descriptor's fields to this class's accessors; its accessors
      // are set up on first use.
      return GetRadioSetRespProto.internal_static_com_draritra_message_action_GetRadioSetResp_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              GetRadioSetResp.class, Builder.class);
    }

    /**
     * Field number 1 is also written by writeTo and mixed into hashCode.
     */
    public static final int SETINFOMSG_FIELD_NUMBER = 1;
    /**
     * Holds either the shared empty list, the unmodifiable list frozen after parsing, or the list
     * handed over by Builder.buildPartial.
     */
    private List<SetInfoMsgProto.SetInfoMsg> setInfoMsg_;
    /**
     * <code>repeated .com.draritra.message.action.SetInfoMsg setInfoMsg = 1;</code>
     */
    @Override
    public List<SetInfoMsgProto.SetInfoMsg> getSetInfoMsgList() {
      // Returns the internal list without copying it.
      return setInfoMsg_;
    }
    /**
     * <code>repeated .com.draritra.message.action.SetInfoMsg setInfoMsg = 1;</code>
     */
    @Override
    public List<? extends SetInfoMsgProto.SetInfoMsgOrBuilder>
        getSetInfoMsgOrBuilderList() {
      // The same list serves as the OrBuilder view, since each SetInfoMsg is also a
      // SetInfoMsgOrBuilder.
      return setInfoMsg_;
    }
    /**
     * <code>repeated .com.draritra.message.action.SetInfoMsg setInfoMsg = 1;</code>
     */
    @Override
    public int getSetInfoMsgCount() {
      return setInfoMsg_.size();
    }
    /**
     * <code>repeated .com.draritra.message.action.SetInfoMsg setInfoMsg = 1;</code>
     */
    @Override
    public SetInfoMsgProto.SetInfoMsg getSetInfoMsg(int index) {
      // Index must be in 0 to getSetInfoMsgCount() - 1; otherwise List.get throws
      // IndexOutOfBoundsException.
      return setInfoMsg_.get(index);
    }
    /**
     * <code>repeated .com.draritra.message.action.SetInfoMsg setInfoMsg = 1;</code>
     */
    @Override
    public SetInfoMsgProto.SetInfoMsgOrBuilder getSetInfoMsgOrBuilder(
        int index) {
      return setInfoMsg_.get(index);
    }

    /**
     * Cache for isInitialized: -1 means not yet checked, 0 false, 1 true.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      // This message has no required fields, so the first check records 1 and later calls return
      // true from the cache.
      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Each entry is written as field 1 in list order, and unknown fields follow, matching the
      // layout the parsing constructor reads.
      for (int i = 0; i < setInfoMsg_.size(); i++) {
        output.writeMessage(1, setInfoMsg_.get(i));
      }
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      int size = memoizedSize;
      // memoizedSize of -1 means not yet computed; caching it is valid because the message does
      // not change after it is built.
      if (size != -1) return size;

      size = 0;
      for (int i = 0; i < setInfoMsg_.size(); i++) {
        // computeMessageSize counts the tag, the length prefix and the nested message body for
        // each entry.
        size += CodedOutputStream
          .computeMessageSize(1, setInfoMsg_.get(i));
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
      if (!(obj instanceof GetRadioSetResp)) {
        // An object of another type is passed to the superclass comparison rather than being
        // treated as unequal here.
        return super.equals(obj);
      }
      GetRadioSetResp other = (GetRadioSetResp) obj;

      boolean result = true;
      // Lists are compared element by element in order, so the same entries in a different order
      // are not equal.
      result = result && getSetInfoMsgList()
          .equals(other.getSetInfoMsgList());
      result = result && unknownFields.equals(other.unknownFields);
      return result;
    }

    @Override
    public int hashCode() {
      // A hash of 0 is read as not yet computed, so a message whose hash really is 0 recomputes it
      // on every call.
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      // The field number and list hash are mixed in only when the list is non-empty, so every
      // message with an empty list hashes the same apart from its unknown fields.
      if (getSetInfoMsgCount() > 0) {
        hash = (37 * hash) + SETINFOMSG_FIELD_NUMBER;
        hash = (53 * hash) + getSetInfoMsgList().hashCode();
      }
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    public static GetRadioSetResp parseFrom(
        java.nio.ByteBuffer data)
        throws InvalidProtocolBufferException {
      // Each parseFrom overload that reads an in-memory buffer delegates to PARSER and reports bad
      // input as InvalidProtocolBufferException.
      return PARSER.parseFrom(data);
    }
    public static GetRadioSetResp parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static GetRadioSetResp parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static GetRadioSetResp parseFrom(
        ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static GetRadioSetResp parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static GetRadioSetResp parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static GetRadioSetResp parseFrom(java.io.InputStream input)
        throws IOException {
      // Stream-based parsing goes through parseWithIOException, so plain I/O failures reach the
      // caller as IOException.
      return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }
    public static GetRadioSetResp parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static GetRadioSetResp parseDelimitedFrom(java.io.InputStream input)
        throws IOException {
      // Reads a varint length prefix before the message, so several messages can be read one after
      // another from the same stream.
      return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }
    public static GetRadioSetResp parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static GetRadioSetResp parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }
    public static GetRadioSetResp parseFrom(
        CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      // Starts from the empty default instance, which toBuilder turns into a fresh empty Builder.
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(GetRadioSetResp prototype) {
      // Copies the prototype's entries and unknown fields into a new Builder through mergeFrom.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
      // Merging from the default instance would add nothing, so that case skips mergeFrom.
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      // The parent is notified of changes when this builder is nested inside another builder.
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code com.draritra.message.action.GetRadioSetResp}
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:com.draritra.message.action.GetRadioSetResp)
        GetRadioSetRespOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        // In the Builder, bit 0 of bitField0_ set means setInfoMsg_ is a private mutable copy; a
        // non-null setInfoMsgBuilder_ means the list lives there and setInfoMsg_ is null.
        return GetRadioSetRespProto.internal_static_com_draritra_message_action_GetRadioSetResp_descriptor;
      }

      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return GetRadioSetRespProto.internal_static_com_draritra_message_action_GetRadioSetResp_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                GetRadioSetResp.class, Builder.class);
      }

      // Construct using com.draritra.message.action.GetRadioSetRespProto.GetRadioSetResp.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        // When the library's alwaysUseFieldBuilders flag is on, the list switches to the
        // field-builder form at construction.
        if (GeneratedMessageV3
                .alwaysUseFieldBuilders) {
          getSetInfoMsgFieldBuilder();
        }
      }
      @Override
      public Builder clear() {
        super.clear();
        // Resets to the shared empty list and clears bit 0 so the next edit makes a new copy
        // instead of mutating a list the Builder does not own.
        if (setInfoMsgBuilder_ == null) {
          setInfoMsg_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000001);
        } else {
          setInfoMsgBuilder_.clear();
        }
        return this;
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return GetRadioSetRespProto.internal_static_com_draritra_message_action_GetRadioSetResp_descriptor;
      }

      @Override
      public GetRadioSetResp getDefaultInstanceForType() {
        return GetRadioSetResp.getDefaultInstance();
      }

      @Override
      public GetRadioSetResp build() {
        GetRadioSetResp result = buildPartial();
        // isInitialized on this message returns true, so build returns the same result as
        // buildPartial.
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public GetRadioSetResp buildPartial() {
        GetRadioSetResp result = new GetRadioSetResp(this);
        int from_bitField0_ = bitField0_;
        if (setInfoMsgBuilder_ == null) {
          // The list is frozen and bit 0 cleared before handing it to the result, so the built
          // message and the Builder share one unmodifiable list and any later Builder edit copies
          // it first.
          if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
            setInfoMsg_ = java.util.Collections.unmodifiableList(setInfoMsg_);
            bitField0_ = (bitField0_ & ~0x00000001);
          }
          result.setInfoMsg_ = setInfoMsg_;
        } else {
          // In field-builder form the list is assembled from the nested builders instead.
          result.setInfoMsg_ = setInfoMsgBuilder_.build();
        }
        onBuilt();
        return result;
      }

      @Override
      public Builder clone() {
        return super.clone();
      }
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
        // Other message types are merged field by field through reflection in the superclass.
        if (other instanceof GetRadioSetResp) {
          return mergeFrom((GetRadioSetResp)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(GetRadioSetResp other) {
        // Merging the default instance is a no-op, so it returns at once.
        if (other == GetRadioSetResp.getDefaultInstance()) return this;
        if (setInfoMsgBuilder_ == null) {
          if (!other.setInfoMsg_.isEmpty()) {
            // An empty own list adopts the other message's list without copying and clears bit 0
            // so a later edit copies it; otherwise entries are appended, e.g. own [a] plus other
            // [b, c] gives [a, b, c].
            if (setInfoMsg_.isEmpty()) {
              setInfoMsg_ = other.setInfoMsg_;
              bitField0_ = (bitField0_ & ~0x00000001);
            } else {
              ensureSetInfoMsgIsMutable();
              setInfoMsg_.addAll(other.setInfoMsg_);
            }
            onChanged();
          }
        } else {
          if (!other.setInfoMsg_.isEmpty()) {
            // An empty field builder is discarded and the other list adopted directly, then the
            // field builder is recreated only when alwaysUseFieldBuilders is on.
            if (setInfoMsgBuilder_.isEmpty()) {
              setInfoMsgBuilder_.dispose();
              setInfoMsgBuilder_ = null;
              setInfoMsg_ = other.setInfoMsg_;
              bitField0_ = (bitField0_ & ~0x00000001);
              setInfoMsgBuilder_ =
                GeneratedMessageV3
                   .alwaysUseFieldBuilders ? getSetInfoMsgFieldBuilder() : null;
            } else {
              setInfoMsgBuilder_.addAllMessages(other.setInfoMsg_);
            }
          }
        }
        // Unknown fields from the other message are merged too.
        this.mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        // This message has no required fields, so a Builder is always ready to build.
        return true;
      }

      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws IOException {
        GetRadioSetResp parsedMessage = null;
        try {
          // The whole input is parsed into a separate message first, then merged into this
          // Builder.
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // On a parse failure the partial message attached by the parsing constructor is
          // recovered, merged by the finally block, and the underlying IOException is rethrown.
          parsedMessage = (GetRadioSetResp) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Only bit 0 is used, tracking whether setInfoMsg_ is a private mutable copy.
       */
      private int bitField0_;

      /**
       * Starts as the shared empty immutable list, which must be copied before any change.
       */
      private List<SetInfoMsgProto.SetInfoMsg> setInfoMsg_ =
        java.util.Collections.emptyList();
      /**
       * Copy-on-write step: the first edit after creation, clear, merge or build copies the
       * current list into a new ArrayList and sets bit 0; later edits reuse that copy.
       */
      private void ensureSetInfoMsgIsMutable() {
        if (!((bitField0_ & 0x00000001) == 0x00000001)) {
          setInfoMsg_ = new java.util.ArrayList<SetInfoMsgProto.SetInfoMsg>(setInfoMsg_);
          bitField0_ |= 0x00000001;
         }
      }

      /**
       * Stays null until a nested builder is requested; after that it owns the list.
       */
      private RepeatedFieldBuilderV3<
          SetInfoMsgProto.SetInfoMsg, SetInfoMsgProto.SetInfoMsg.Builder, SetInfoMsgProto.SetInfoMsgOrBuilder> setInfoMsgBuilder_;

      /**
       * <code>repeated .com.draritra.message.action.SetInfoMsg setInfoMsg = 1;</code>
       */
      public List<SetInfoMsgProto.SetInfoMsg> getSetInfoMsgList() {
        if (setInfoMsgBuilder_ == null) {
          // Read-only view, so callers cannot change the Builder's list behind its back.
          return java.util.Collections.unmodifiableList(setInfoMsg_);
        } else {
          return setInfoMsgBuilder_.getMessageList();
        }
      }
      /**
       * <code>repeated .com.draritra.message.action.SetInfoMsg setInfoMsg = 1;</code>
       */
      public int getSetInfoMsgCount() {
        if (setInfoMsgBuilder_ == null) {
          return setInfoMsg_.size();
        } else {
          return setInfoMsgBuilder_.getCount();
        }
      }
      /**
       * <code>repeated .com.draritra.message.action.SetInfoMsg setInfoMsg = 1;</code>
       */
      public SetInfoMsgProto.SetInfoMsg getSetInfoMsg(int index) {
        if (setInfoMsgBuilder_ == null) {
          return setInfoMsg_.get(index);
        } else {
          return setInfoMsgBuilder_.getMessage(index);
        }
      }
      /**
       * <code>repeated .com.draritra.message.action.SetInfoMsg setInfoMsg = 1;</code>
       */
      public Builder setSetInfoMsg(
          int index, SetInfoMsgProto.SetInfoMsg value) {
        if (setInfoMsgBuilder_ == null) {
          // In list form a null value is rejected before the list is copied or changed.
          if (value == null) {
            throw new NullPointerException();
          }
          ensureSetInfoMsgIsMutable();
          setInfoMsg_.set(index, value);
          onChanged();
        } else {
          setInfoMsgBuilder_.setMessage(index, value);
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.SetInfoMsg setInfoMsg = 1;</code>
       */
      public Builder setSetInfoMsg(
          int index, SetInfoMsgProto.SetInfoMsg.Builder builderForValue) {
        if (setInfoMsgBuilder_ == null) {
          ensureSetInfoMsgIsMutable();
          // The builder is built at call time, so later changes to builderForValue do not reach
          // this list.
          setInfoMsg_.set(index, builderForValue.build());
          onChanged();
        } else {
          setInfoMsgBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.SetInfoMsg setInfoMsg = 1;</code>
       */
      public Builder addSetInfoMsg(SetInfoMsgProto.SetInfoMsg value) {
        if (setInfoMsgBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureSetInfoMsgIsMutable();
          // Appends at the end, after any entries already present.
          setInfoMsg_.add(value);
          onChanged();
        } else {
          setInfoMsgBuilder_.addMessage(value);
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.SetInfoMsg setInfoMsg = 1;</code>
       */
      public Builder addSetInfoMsg(
          int index, SetInfoMsgProto.SetInfoMsg value) {
        if (setInfoMsgBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureSetInfoMsgIsMutable();
          // Index may range from 0 to the current count inclusive; inserting shifts later entries
          // up by one.
          setInfoMsg_.add(index, value);
          onChanged();
        } else {
          setInfoMsgBuilder_.addMessage(index, value);
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.SetInfoMsg setInfoMsg = 1;</code>
       */
      public Builder addSetInfoMsg(
          SetInfoMsgProto.SetInfoMsg.Builder builderForValue) {
        if (setInfoMsgBuilder_ == null) {
          ensureSetInfoMsgIsMutable();
          // Builds the given builder now and appends the resulting snapshot.
          setInfoMsg_.add(builderForValue.build());
          onChanged();
        } else {
          setInfoMsgBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.SetInfoMsg setInfoMsg = 1;</code>
       */
      public Builder addSetInfoMsg(
          int index, SetInfoMsgProto.SetInfoMsg.Builder builderForValue) {
        if (setInfoMsgBuilder_ == null) {
          ensureSetInfoMsgIsMutable();
          setInfoMsg_.add(index, builderForValue.build());
          onChanged();
        } else {
          setInfoMsgBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.SetInfoMsg setInfoMsg = 1;</code>
       */
      public Builder addAllSetInfoMsg(
          Iterable<? extends SetInfoMsgProto.SetInfoMsg> values) {
        if (setInfoMsgBuilder_ == null) {
          ensureSetInfoMsgIsMutable();
          // Values are appended in their iteration order after the existing entries.
          com.google.protobuf.AbstractMessageLite.Builder.addAll(
              values, setInfoMsg_);
          onChanged();
        } else {
          setInfoMsgBuilder_.addAllMessages(values);
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.SetInfoMsg setInfoMsg = 1;</code>
       */
      public Builder clearSetInfoMsg() {
        if (setInfoMsgBuilder_ == null) {
          // Returns to the shared empty list and clears bit 0, as clear does.
          setInfoMsg_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000001);
          onChanged();
        } else {
          setInfoMsgBuilder_.clear();
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.SetInfoMsg setInfoMsg = 1;</code>
       */
      public Builder removeSetInfoMsg(int index) {
        if (setInfoMsgBuilder_ == null) {
          ensureSetInfoMsgIsMutable();
          // Removing shifts later entries down; an index outside the list throws
          // IndexOutOfBoundsException.
          setInfoMsg_.remove(index);
          onChanged();
        } else {
          setInfoMsgBuilder_.remove(index);
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.SetInfoMsg setInfoMsg = 1;</code>
       */
      public SetInfoMsgProto.SetInfoMsg.Builder getSetInfoMsgBuilder(
          int index) {
        // Forces the switch to field-builder form; edits made through the returned builder show up
        // in the list.
        return getSetInfoMsgFieldBuilder().getBuilder(index);
      }
      /**
       * <code>repeated .com.draritra.message.action.SetInfoMsg setInfoMsg = 1;</code>
       */
      public SetInfoMsgProto.SetInfoMsgOrBuilder getSetInfoMsgOrBuilder(
          int index) {
        if (setInfoMsgBuilder_ == null) {
          // In list form the stored message itself is returned as its own OrBuilder view.
          return setInfoMsg_.get(index);  } else {
          return setInfoMsgBuilder_.getMessageOrBuilder(index);
        }
      }
      /**
       * <code>repeated .com.draritra.message.action.SetInfoMsg setInfoMsg = 1;</code>
       */
      public List<? extends SetInfoMsgProto.SetInfoMsgOrBuilder>
           getSetInfoMsgOrBuilderList() {
        if (setInfoMsgBuilder_ != null) {
          return setInfoMsgBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(setInfoMsg_);
        }
      }
      /**
       * <code>repeated .com.draritra.message.action.SetInfoMsg setInfoMsg = 1;</code>
       */
      public SetInfoMsgProto.SetInfoMsg.Builder addSetInfoMsgBuilder() {
        // Appends a default-valued entry and returns its builder so the caller can fill it in
        // place.
        return getSetInfoMsgFieldBuilder().addBuilder(
            SetInfoMsgProto.SetInfoMsg.getDefaultInstance());
      }
      /**
       * <code>repeated .com.draritra.message.action.SetInfoMsg setInfoMsg = 1;</code>
       */
      public SetInfoMsgProto.SetInfoMsg.Builder addSetInfoMsgBuilder(
          int index) {
        return getSetInfoMsgFieldBuilder().addBuilder(
            index, SetInfoMsgProto.SetInfoMsg.getDefaultInstance());
      }
      /**
       * <code>repeated .com.draritra.message.action.SetInfoMsg setInfoMsg = 1;</code>
       */
      public List<SetInfoMsgProto.SetInfoMsg.Builder>
           getSetInfoMsgBuilderList() {
        // Also forces the field-builder form, since the returned builders edit the entries
        // directly.
        return getSetInfoMsgFieldBuilder().getBuilderList();
      }
      private RepeatedFieldBuilderV3<
          SetInfoMsgProto.SetInfoMsg, SetInfoMsgProto.SetInfoMsg.Builder, SetInfoMsgProto.SetInfoMsgOrBuilder>
          getSetInfoMsgFieldBuilder() {
        if (setInfoMsgBuilder_ == null) {
          // The current list and whether the Builder owns it (bit 0) are handed to the field
          // builder, along with the parent to notify and the current clean state.
          setInfoMsgBuilder_ = new RepeatedFieldBuilderV3<
              SetInfoMsgProto.SetInfoMsg, SetInfoMsgProto.SetInfoMsg.Builder, SetInfoMsgProto.SetInfoMsgOrBuilder>(
                  setInfoMsg_,
                  ((bitField0_ & 0x00000001) == 0x00000001),
                  getParentForChildren(),
                  isClean());
          // Nulling the plain list leaves only one live form; the switch is one-way for this
          // Builder, and every accessor checks setInfoMsgBuilder_ first.
          setInfoMsg_ = null;
        }
        return setInfoMsgBuilder_;
      }
      @Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        // Uses the proto3 variant of setting unknown fields.
        return super.setUnknownFieldsProto3(unknownFields);
      }

      @Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }
      // @@protoc_insertion_point(builder_scope:com.draritra.message.action.GetRadioSetResp)
    }

    // @@protoc_insertion_point(class_scope:com.draritra.message.action.GetRadioSetResp)
    private static final GetRadioSetResp DEFAULT_INSTANCE;
    static {
      // Shared empty message used by newBuilder, toBuilder, getDefaultInstance and the identity
      // check in mergeFrom.
      DEFAULT_INSTANCE = new GetRadioSetResp();
    }

    public static GetRadioSetResp getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static final com.google.protobuf.Parser<GetRadioSetResp>
        PARSER = new com.google.protobuf.AbstractParser<GetRadioSetResp>() {
      @Override
      public GetRadioSetResp parsePartialFrom(
          CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new GetRadioSetResp(input, extensionRegistry);
      }
    };

    public static com.google.protobuf.Parser<GetRadioSetResp> parser() {
      return PARSER;
    }

    @Override
    public com.google.protobuf.Parser<GetRadioSetResp> getParserForType() {
      return PARSER;
    }

    @Override
    public GetRadioSetResp getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Assigned in the static block below, after the file descriptor is built.
   */
  private static final Descriptors.Descriptor
    internal_static_com_draritra_message_action_GetRadioSetResp_descriptor;
  private static final 
    GeneratedMessageV3.FieldAccessorTable
      internal_static_com_draritra_message_action_GetRadioSetResp_fieldAccessorTable;

  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static  Descriptors.FileDescriptor
      descriptor;
  static {
    // Holds the encoded definition of this file, which the descriptor builder below decodes.
    String[] descriptorData = {
      "\n\034action/GetRadioSetResp.proto\022\032com.bita" +
      "xon.message.action\032\027action/SetInfoMsg.pr" +
      "oto\"M\n\017GetRadioSetResp\022:\n\nsetInfoMsg\030\001 \003" +
      "(\0132&.com.bitaxon.message.action.SetInfoM" +
      "sgB\026B\024GetRadioSetRespProtob\006proto3"
    };
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
          @Override
          public ExtensionRegistry assignDescriptors(
              Descriptors.FileDescriptor root) {
            // Stores the built file descriptor; returning null means there are no extensions to
            // register.
            descriptor = root;
            return null;
          }
        };
    // SetInfoMsgProto's descriptor is passed as a dependency so the nested field's message type
    // can be resolved.
    Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
      new Descriptors.FileDescriptor[] {
        SetInfoMsgProto.getDescriptor(),
      }, assigner);
    // Takes the first message type of the file, which the table below binds to GetRadioSetResp.
    internal_static_com_draritra_message_action_GetRadioSetResp_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // The name "SetInfoMsg" is used to find the getSetInfoMsgList and related accessors by
    // reflection.
    internal_static_com_draritra_message_action_GetRadioSetResp_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_com_draritra_message_action_GetRadioSetResp_descriptor,
        new String[] { "SetInfoMsg", });
    // Touches the dependency's descriptor again, which makes sure SetInfoMsgProto's static setup
    // has run.
    SetInfoMsgProto.getDescriptor();
  }

  // @@protoc_insertion_point(outer_class_scope)
}
