/*
 * Defines an immutable message holding a boolean flag and an ordered list of DataMotionMsg
 * entries, along with its builder, a read-only interface and the descriptor setup that backs
 * reflection. Data comes in through the parseFrom family, which all delegate to PARSER, whose
 * parsePartialFrom runs the stream-reading constructor. Data goes out through writeTo and
 * getSerializedSize, which emit field 1, then field 2, then any unknown fields. The Builder keeps
 * the list either as a plain list or, once a nested builder is requested, inside a
 * RepeatedFieldBuilderV3, and every list method branches on which form is active. The static block
 * at the end must run before descriptors are used, and it loads DataMotionMsgProto's descriptor
 * first as a dependency.
 */
package com.draritra.message.action;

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

/**
 * Outer holder that is never instantiated because of its private constructor; it only scopes the
 * message, the interface and the static descriptor state below.
 */
public final class MotionSetMsgProto {
  /**
   * Descriptor of the message type, taken from the file descriptor in the static block; the
   * message and its builder both return it from getDescriptor.
   */
  private static final Descriptors.Descriptor
    internal_static_com_draritra_message_action_MotionSetMsg_descriptor;
  /**
   * Reflection table that maps descriptor fields to accessor methods;
   * ensureFieldAccessorsInitialized binds the accessors on first use.
   */
  private static final 
    GeneratedMessageV3.FieldAccessorTable
      internal_static_com_draritra_message_action_MotionSetMsg_fieldAccessorTable;
  /**
   * Not final, because it is assigned from inside the anonymous assigner in the static block, and
   * a static final field cannot be assigned there.
   */
  private static Descriptors.FileDescriptor descriptor;

  private MotionSetMsgProto() {}

  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
    // The cast selects the lite overload, so both entry points share one empty body that adds
    // nothing to the registry.
    registerAllExtensions(
        (com.google.protobuf.ExtensionRegistryLite) registry);
  }

  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }

  /**
   * Protobuf type {@code com.draritra.message.action.MotionSetMsg}
   */
  public static final class MotionSetMsg extends
      GeneratedMessageV3 implements
      // @@protoc_insertion_point(message_implements:com.draritra.message.action.MotionSetMsg)
      MotionSetMsgOrBuilder {
    private static final long serialVersionUID = 0L;
    private int bitField0_;

    // Use MotionSetMsg.newBuilder() to construct.
    private MotionSetMsg(GeneratedMessageV3.Builder<?> builder) {
      // Fields are not copied here; buildPartial assigns isMax_ and dataMotion_ on the new object
      // right after this call returns.
      super(builder);
    }
    private MotionSetMsg() {
      // A false flag and an immutable empty list, so DEFAULT_INSTANCE and a parse of empty input
      // both read as no flag and no entries.
      isMax_ = false;
      dataMotion_ = java.util.Collections.emptyList();
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Reads tag after tag until the end of input and fills fields as they appear: a later field 1
     * overwrites an earlier one, and each field 2 record appends one entry.
     */
    private MotionSetMsg(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      this();
      // The registry is rejected up front, before any bytes are consumed.
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }
      // Local bit 0x2 records whether dataMotion_ has already been replaced by a private ArrayList
      // during this parse, so the first record allocates it and later records reuse it.
      int mutable_bitField0_ = 0;
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          // A tag is the field number shifted left by 3 plus the wire type; readTag returns 0 at
          // the end of input, which ends the loop.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              // Unrecognised tags are kept in unknownFields so they survive a re-serialize; a
              // false return, such as on an end-group tag, stops reading.
              if (!parseUnknownFieldProto3(
                  input, unknownFields, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // Tag 8 is field 1 with wire type 0 (1<<3 | 0), a varint read as a boolean.
            case 8: {

              isMax_ = input.readBool();
              break;
            }
            // Tag 18 is field 2 with wire type 2 (2<<3 | 2), a length-delimited embedded
            // DataMotionMsg; three such records give a list of size 3 in stream order.
            case 18: {
              if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                dataMotion_ = 
                    new java.util.ArrayList<DataMotionMsgProto.DataMotionMsg>();
                mutable_bitField0_ |= 0x00000002;
              }
              dataMotion_.add(
                  input.readMessage(DataMotionMsgProto.DataMotionMsg.parser(), extensionRegistry));
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // The partly filled message travels with the exception, so callers such as
        // Builder.mergeFrom can keep what was read before the error.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        // Other I/O errors are wrapped, so this constructor throws only
        // InvalidProtocolBufferException.
        throw new InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        // Runs on both success and failure, so even an unfinished message carries an unmodifiable
        // list; if no field 2 appeared, the empty list set by this() stays in place.
        if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
          dataMotion_ = java.util.Collections.unmodifiableList(dataMotion_);
        }
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final Descriptors.Descriptor
        getDescriptor() {
      return MotionSetMsgProto.internal_static_com_draritra_message_action_MotionSetMsg_descriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return MotionSetMsgProto.internal_static_com_draritra_message_action_MotionSetMsg_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              MotionSetMsg.class, Builder.class);
    }

    /**
     * Field numbers match the tags the parser switches on, and hashCode mixes them in.
     */
    public static final int ISMAX_FIELD_NUMBER = 1;
    private boolean isMax_;
    /**
     * <code>bool isMax = 1;</code>
     * @return The isMax.
     */
    @Override
    public boolean getIsMax() {
      return isMax_;
    }

    public static final int DATAMOTION_FIELD_NUMBER = 2;
    private java.util.List<DataMotionMsgProto.DataMotionMsg> dataMotion_;
    /**
     * <code>repeated .com.draritra.message.action.DataMotionMsg dataMotion = 2;</code>
     */
    @Override
    public java.util.List<DataMotionMsgProto.DataMotionMsg> getDataMotionList() {
      // Returns the internal list object itself; after parsing, that list is wrapped as
      // unmodifiable.
      return dataMotion_;
    }
    /**
     * <code>repeated .com.draritra.message.action.DataMotionMsg dataMotion = 2;</code>
     */
    @Override
    public java.util.List<? extends DataMotionMsgProto.DataMotionMsgOrBuilder> 
        getDataMotionOrBuilderList() {
      // The same list object as getDataMotionList, typed through the read-only interface.
      return dataMotion_;
    }
    /**
     * <code>repeated .com.draritra.message.action.DataMotionMsg dataMotion = 2;</code>
     */
    @Override
    public int getDataMotionCount() {
      return dataMotion_.size();
    }
    /**
     * <code>repeated .com.draritra.message.action.DataMotionMsg dataMotion = 2;</code>
     */
    @Override
    public DataMotionMsgProto.DataMotionMsg getDataMotion(int index) {
      // An index outside 0..count-1 throws from the underlying List.get.
      return dataMotion_.get(index);
    }
    /**
     * <code>repeated .com.draritra.message.action.DataMotionMsg dataMotion = 2;</code>
     */
    @Override
    public DataMotionMsgProto.DataMotionMsgOrBuilder getDataMotionOrBuilder(
        int index) {
      return dataMotion_.get(index);
    }

    /**
     * Cache of the initialization check: -1 means not yet computed, 0 means false, 1 means true.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      // There are no required fields to check, so the first call stores 1 and every call returns
      // true.
      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws java.io.IOException {
      // Under proto3, false is the default and is omitted from the output; a true flag costs one
      // tag byte plus one value byte.
      if (isMax_ != false) {
        output.writeBool(1, isMax_);
      }
      // Each entry is written as its own length-delimited record under field number 2, in list
      // order, which is the order the parser rebuilds.
      for (int i = 0; i < dataMotion_.size(); i++) {
        output.writeMessage(2, dataMotion_.get(i));
      }
      // Unknown fields are written after the known ones, so a parse-then-write round trip keeps
      // them.
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      // -1 means the size has not been computed yet; the cached value holds because the fields are
      // not changed after construction.
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      // For example, isMax true with no entries gives computeBoolSize of 1 tag byte + 1 value byte
      // = 2, plus the size of any unknown fields.
      if (isMax_ != false) {
        size += CodedOutputStream
          .computeBoolSize(1, isMax_);
      }
      for (int i = 0; i < dataMotion_.size(); i++) {
        // computeMessageSize counts the tag, the length prefix and the nested message's own
        // serialized size.
        size += CodedOutputStream
          .computeMessageSize(2, dataMotion_.get(i));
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
      // Objects that are not MotionSetMsg fall through to the superclass comparison.
      if (!(obj instanceof MotionSetMsg)) {
        return super.equals(obj);
      }
      MotionSetMsg other = (MotionSetMsg) obj;

      if (getIsMax()
          != other.getIsMax()) return false;
      // List equality compares elements in order, so the same entries in a different order are not
      // equal.
      if (!getDataMotionList()
          .equals(other.getDataMotionList())) return false;
      if (!unknownFields.equals(other.unknownFields)) return false;
      return true;
    }

    @Override
    public int hashCode() {
      // 0 means not cached; a hash that genuinely computes to 0 is recomputed on each call, with
      // the same result.
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      // Mixes the descriptor and each field number and value with distinct primes; isMax is always
      // mixed in, while the list is skipped when it is empty.
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      hash = (37 * hash) + ISMAX_FIELD_NUMBER;
      hash = (53 * hash) + com.google.protobuf.Internal.hashBoolean(
          getIsMax());
      if (getDataMotionCount() > 0) {
        hash = (37 * hash) + DATAMOTION_FIELD_NUMBER;
        hash = (53 * hash) + getDataMotionList().hashCode();
      }
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * Each byte-based overload delegates to PARSER and throws InvalidProtocolBufferException on
     * malformed data; the stream-based overloads further down can also throw plain IOException.
     */
    public static MotionSetMsg parseFrom(
        java.nio.ByteBuffer data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static MotionSetMsg parseFrom(
        java.nio.ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static MotionSetMsg parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static MotionSetMsg parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static MotionSetMsg parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static MotionSetMsg parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static MotionSetMsg parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static MotionSetMsg parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * The delimited variants read a varint length prefix first and then parse only that many
     * bytes, so several messages can be read back-to-back from one stream.
     */
    public static MotionSetMsg parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static MotionSetMsg parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static MotionSetMsg parseFrom(
        CodedInputStream input)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static MotionSetMsg parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      // Builders start from the empty default; the prototype overload then merges the given
      // message in.
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(MotionSetMsg prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
      // The default instance has nothing to copy, so a fresh Builder skips the merge.
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      // The parent is notified of changes when this builder sits inside another message's builder.
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code com.draritra.message.action.MotionSetMsg}
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:com.draritra.message.action.MotionSetMsg)
        MotionSetMsgOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        return MotionSetMsgProto.internal_static_com_draritra_message_action_MotionSetMsg_descriptor;
      }

      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return MotionSetMsgProto.internal_static_com_draritra_message_action_MotionSetMsg_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                MotionSetMsg.class, Builder.class);
      }

      // Construct using MotionSetMsgProto.MotionSetMsg.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        // When the library flag alwaysUseFieldBuilders is set, the list enters field-builder mode
        // at construction instead of on the first call that needs nested builders.
        if (MotionSetMsg.alwaysUseFieldBuilders) {
          getDataMotionFieldBuilder();
        }
      }
      @Override
      public Builder clear() {
        super.clear();
        isMax_ = false;

        // Clearing keeps whichever storage mode is active; list mode falls back to the shared
        // empty list and clears the private-copy bit.
        if (dataMotionBuilder_ == null) {
          dataMotion_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000002);
        } else {
          dataMotionBuilder_.clear();
        }
        return this;
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return MotionSetMsgProto.internal_static_com_draritra_message_action_MotionSetMsg_descriptor;
      }

      @Override
      public MotionSetMsg getDefaultInstanceForType() {
        return MotionSetMsg.getDefaultInstance();
      }

      @Override
      public MotionSetMsg build() {
        // isInitialized on the result is always true here, so build never throws and returns the
        // same object buildPartial produced.
        MotionSetMsg result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public MotionSetMsg buildPartial() {
        MotionSetMsg result = new MotionSetMsg(this);
        result.isMax_ = isMax_;
        if (dataMotionBuilder_ == null) {
          // Freezing the list and clearing the bit hands the same list object to the result; any
          // later edit on this builder goes through ensureDataMotionIsMutable and copies first, so
          // the built message's list is not altered afterwards.
          if (((bitField0_ & 0x00000002) == 0x00000002)) {
            dataMotion_ = java.util.Collections.unmodifiableList(dataMotion_);
            bitField0_ = (bitField0_ & ~0x00000002);
          }
          result.dataMotion_ = dataMotion_;
        } else {
          // In field-builder mode the RepeatedFieldBuilderV3 produces the list from its current
          // contents.
          result.dataMotion_ = dataMotionBuilder_.build();
        }
        result.bitField0_ = 0;
        onBuilt();
        return result;
      }

      @Override
      public Builder clone() {
        // These overrides only call the superclass, narrowing the return type to Builder so calls
        // can be chained.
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
        // Messages of the same type take the field-by-field overload below; any other Message goes
        // through the superclass's reflective merge.
        if (other instanceof MotionSetMsg) {
          return mergeFrom((MotionSetMsg)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(MotionSetMsg other) {
        // Merging the default instance would change nothing, so the method returns early without
        // calling onChanged.
        if (other == MotionSetMsg.getDefaultInstance()) return this;
        // Only true is copied, so a merge never turns a true flag back to false; a false in other
        // is indistinguishable from unset under proto3.
        if (other.getIsMax() != false) {
          setIsMax(other.getIsMax());
        }
        if (dataMotionBuilder_ == null) {
          if (!other.dataMotion_.isEmpty()) {
            // When this list is empty, the other message's list is taken by reference and the bit
            // is cleared, so nothing is copied until a later edit; otherwise entries are appended,
            // for example 2 existing plus 3 merged gives 5 in that order.
            if (dataMotion_.isEmpty()) {
              dataMotion_ = other.dataMotion_;
              bitField0_ = (bitField0_ & ~0x00000002);
            } else {
              ensureDataMotionIsMutable();
              dataMotion_.addAll(other.dataMotion_);
            }
            onChanged();
          }
        } else {
          if (!other.dataMotion_.isEmpty()) {
            // An empty field builder is disposed and the other list is adopted by reference in the
            // same way; builder mode is re-created only if the global flag requires it.
            if (dataMotionBuilder_.isEmpty()) {
              dataMotionBuilder_.dispose();
              dataMotionBuilder_ = null;
              dataMotion_ = other.dataMotion_;
              bitField0_ = (bitField0_ & ~0x00000002);
              dataMotionBuilder_ = 
                GeneratedMessageV3.alwaysUseFieldBuilders ?
                   getDataMotionFieldBuilder() : null;
            } else {
              dataMotionBuilder_.addAllMessages(other.dataMotion_);
            }
          }
        }
        // Unknown fields are merged after the known fields.
        this.mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        // There are no required fields, so the builder always reports itself initialized.
        return true;
      }

      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        MotionSetMsg parsedMessage = null;
        try {
          // Parses a whole message and then merges it, so fields read from the stream follow the
          // same rules as mergeFrom(MotionSetMsg).
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // On a malformed stream, whatever was read is still merged in the finally block before
          // the unwrapped IOException is thrown.
          parsedMessage = (MotionSetMsg) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Bit 0x2 is set while dataMotion_ is a private ArrayList this builder may edit in place. It
       * is clear while the list may be shared: the empty list, another message's list, or a list
       * handed to a built message.
       */
      private int bitField0_;

      private boolean isMax_ ;
      /**
       * <code>bool isMax = 1;</code>
       * @return The isMax.
       */
      @Override
      public boolean getIsMax() {
        return isMax_;
      }
      /**
       * <code>bool isMax = 1;</code>
       * @param value The isMax to set.
       * @return This builder for chaining.
       */
      public Builder setIsMax(boolean value) {
        
        // onChanged lets a parent builder, if there is one, know that this builder changed.
        isMax_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>bool isMax = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearIsMax() {
        
        isMax_ = false;
        onChanged();
        return this;
      }

      /**
       * Starts as the shared immutable empty list; set to null once getDataMotionFieldBuilder
       * moves the contents into dataMotionBuilder_.
       */
      private java.util.List<DataMotionMsgProto.DataMotionMsg> dataMotion_ =
        java.util.Collections.emptyList();
      private void ensureDataMotionIsMutable() {
        // Copy-on-write: the first edit after sharing copies the current entries into a new
        // ArrayList, and later edits reuse that copy until buildPartial or clear shares or resets
        // it again.
        if (!((bitField0_ & 0x00000002) == 0x00000002)) {
          dataMotion_ = new java.util.ArrayList<DataMotionMsgProto.DataMotionMsg>(dataMotion_);
          bitField0_ |= 0x00000002;
        }
      }

      /**
       * Null while in list mode; once created it stays in use unless mergeFrom disposes it while
       * it is empty.
       */
      private RepeatedFieldBuilderV3<
          DataMotionMsgProto.DataMotionMsg, DataMotionMsgProto.DataMotionMsg.Builder, DataMotionMsgProto.DataMotionMsgOrBuilder> dataMotionBuilder_;

      /**
       * <code>repeated .com.draritra.message.action.DataMotionMsg dataMotion = 2;</code>
       */
      public java.util.List<DataMotionMsgProto.DataMotionMsg> getDataMotionList() {
        if (dataMotionBuilder_ == null) {
          // A read-only view; edits must go through the add, set and remove methods so the
          // copy-on-write bit is respected.
          return java.util.Collections.unmodifiableList(dataMotion_);
        } else {
          return dataMotionBuilder_.getMessageList();
        }
      }
      /**
       * <code>repeated .com.draritra.message.action.DataMotionMsg dataMotion = 2;</code>
       */
      public int getDataMotionCount() {
        if (dataMotionBuilder_ == null) {
          return dataMotion_.size();
        } else {
          return dataMotionBuilder_.getCount();
        }
      }
      /**
       * <code>repeated .com.draritra.message.action.DataMotionMsg dataMotion = 2;</code>
       */
      public DataMotionMsgProto.DataMotionMsg getDataMotion(int index) {
        if (dataMotionBuilder_ == null) {
          return dataMotion_.get(index);
        } else {
          return dataMotionBuilder_.getMessage(index);
        }
      }
      /**
       * <code>repeated .com.draritra.message.action.DataMotionMsg dataMotion = 2;</code>
       */
      public Builder setDataMotion(
          int index, DataMotionMsgProto.DataMotionMsg value) {
        if (dataMotionBuilder_ == null) {
          // In list mode a null is rejected before the list is copied or changed.
          if (value == null) {
            throw new NullPointerException();
          }
          ensureDataMotionIsMutable();
          dataMotion_.set(index, value);
          onChanged();
        } else {
          dataMotionBuilder_.setMessage(index, value);
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.DataMotionMsg dataMotion = 2;</code>
       */
      public Builder setDataMotion(
          int index, DataMotionMsgProto.DataMotionMsg.Builder builderForValue) {
        if (dataMotionBuilder_ == null) {
          ensureDataMotionIsMutable();
          // Stores a snapshot built from builderForValue; later changes to that builder do not
          // affect the stored entry.
          dataMotion_.set(index, builderForValue.build());
          onChanged();
        } else {
          dataMotionBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.DataMotionMsg dataMotion = 2;</code>
       */
      public Builder addDataMotion(DataMotionMsgProto.DataMotionMsg value) {
        if (dataMotionBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureDataMotionIsMutable();
          dataMotion_.add(value);
          onChanged();
        } else {
          dataMotionBuilder_.addMessage(value);
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.DataMotionMsg dataMotion = 2;</code>
       */
      public Builder addDataMotion(
          int index, DataMotionMsgProto.DataMotionMsg value) {
        if (dataMotionBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureDataMotionIsMutable();
          // Entries at index and after shift one place to the right; index must lie in 0..count.
          dataMotion_.add(index, value);
          onChanged();
        } else {
          dataMotionBuilder_.addMessage(index, value);
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.DataMotionMsg dataMotion = 2;</code>
       */
      public Builder addDataMotion(
          DataMotionMsgProto.DataMotionMsg.Builder builderForValue) {
        if (dataMotionBuilder_ == null) {
          ensureDataMotionIsMutable();
          dataMotion_.add(builderForValue.build());
          onChanged();
        } else {
          dataMotionBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.DataMotionMsg dataMotion = 2;</code>
       */
      public Builder addDataMotion(
          int index, DataMotionMsgProto.DataMotionMsg.Builder builderForValue) {
        if (dataMotionBuilder_ == null) {
          ensureDataMotionIsMutable();
          dataMotion_.add(index, builderForValue.build());
          onChanged();
        } else {
          dataMotionBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.DataMotionMsg dataMotion = 2;</code>
       */
      public Builder addAllDataMotion(
          Iterable<? extends DataMotionMsgProto.DataMotionMsg> values) {
        if (dataMotionBuilder_ == null) {
          ensureDataMotionIsMutable();
          // The list is made private first, then each value from the iterable is appended in
          // iteration order.
          com.google.protobuf.AbstractMessageLite.Builder.addAll(
              values, dataMotion_);
          onChanged();
        } else {
          dataMotionBuilder_.addAllMessages(values);
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.DataMotionMsg dataMotion = 2;</code>
       */
      public Builder clearDataMotion() {
        if (dataMotionBuilder_ == null) {
          // Resets to the shared empty list without copying and clears the private-copy bit.
          dataMotion_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000002);
          onChanged();
        } else {
          dataMotionBuilder_.clear();
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.DataMotionMsg dataMotion = 2;</code>
       */
      public Builder removeDataMotion(int index) {
        if (dataMotionBuilder_ == null) {
          ensureDataMotionIsMutable();
          // Later entries shift one place to the left after the removal.
          dataMotion_.remove(index);
          onChanged();
        } else {
          dataMotionBuilder_.remove(index);
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.DataMotionMsg dataMotion = 2;</code>
       */
      public DataMotionMsgProto.DataMotionMsg.Builder getDataMotionBuilder(
          int index) {
        // Forces field-builder mode, after which the list-mode branches are no longer taken; the
        // returned builder edits that entry in place.
        return getDataMotionFieldBuilder().getBuilder(index);
      }
      /**
       * <code>repeated .com.draritra.message.action.DataMotionMsg dataMotion = 2;</code>
       */
      public DataMotionMsgProto.DataMotionMsgOrBuilder getDataMotionOrBuilder(
          int index) {
        if (dataMotionBuilder_ == null) {
          return dataMotion_.get(index);  } else {
          return dataMotionBuilder_.getMessageOrBuilder(index);
        }
      }
      /**
       * <code>repeated .com.draritra.message.action.DataMotionMsg dataMotion = 2;</code>
       */
      public java.util.List<? extends DataMotionMsgProto.DataMotionMsgOrBuilder> 
           getDataMotionOrBuilderList() {
        if (dataMotionBuilder_ != null) {
          return dataMotionBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(dataMotion_);
        }
      }
      /**
       * <code>repeated .com.draritra.message.action.DataMotionMsg dataMotion = 2;</code>
       */
      public DataMotionMsgProto.DataMotionMsg.Builder addDataMotionBuilder() {
        // Appends a new entry initialised from DataMotionMsg's default instance and returns its
        // builder so the caller can fill it in.
        return getDataMotionFieldBuilder().addBuilder(
            DataMotionMsgProto.DataMotionMsg.getDefaultInstance());
      }
      /**
       * <code>repeated .com.draritra.message.action.DataMotionMsg dataMotion = 2;</code>
       */
      public DataMotionMsgProto.DataMotionMsg.Builder addDataMotionBuilder(
          int index) {
        // Inserts the default-valued entry at index, shifting later entries right, and returns its
        // builder.
        return getDataMotionFieldBuilder().addBuilder(
            index, DataMotionMsgProto.DataMotionMsg.getDefaultInstance());
      }
      /**
       * <code>repeated .com.draritra.message.action.DataMotionMsg dataMotion = 2;</code>
       */
      public java.util.List<DataMotionMsgProto.DataMotionMsg.Builder> 
           getDataMotionBuilderList() {
        return getDataMotionFieldBuilder().getBuilderList();
      }
      private RepeatedFieldBuilderV3<
          DataMotionMsgProto.DataMotionMsg, DataMotionMsgProto.DataMotionMsg.Builder, DataMotionMsgProto.DataMotionMsgOrBuilder> 
          getDataMotionFieldBuilder() {
        // Switches modes lazily: the current list, whether it is privately owned, this builder as
        // parent and its clean state all go to the new RepeatedFieldBuilderV3, and dataMotion_ is
        // nulled so the old list is not used after the handover.
        if (dataMotionBuilder_ == null) {
          dataMotionBuilder_ = new RepeatedFieldBuilderV3<
              DataMotionMsgProto.DataMotionMsg, DataMotionMsgProto.DataMotionMsg.Builder, DataMotionMsgProto.DataMotionMsgOrBuilder>(
                  dataMotion_,
                  ((bitField0_ & 0x00000002) == 0x00000002),
                  getParentForChildren(),
                  isClean());
          dataMotion_ = null;
        }
        return dataMotionBuilder_;
      }
      @Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        // Sets unknown fields through the proto3 form of the superclass method.
        return super.setUnknownFieldsProto3(unknownFields);
      }

      @Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }


      // @@protoc_insertion_point(builder_scope:com.draritra.message.action.MotionSetMsg)
    }

    // @@protoc_insertion_point(class_scope:com.draritra.message.action.MotionSetMsg)
    private static final MotionSetMsg DEFAULT_INSTANCE;
    static {
      // Built with the no-argument constructor, giving a false flag and an empty list; newBuilder,
      // toBuilder and mergeFrom compare against this exact object by identity.
      DEFAULT_INSTANCE = new MotionSetMsg();
    }

    public static MotionSetMsg getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static final Parser<MotionSetMsg>
        PARSER = new AbstractParser<MotionSetMsg>() {
      @Override
      public MotionSetMsg parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        // Each parseFrom path ends here; on bad input the constructor throws
        // InvalidProtocolBufferException carrying the unfinished message.
        return new MotionSetMsg(input, extensionRegistry);
      }
    };

    public static Parser<MotionSetMsg> parser() {
      return PARSER;
    }

    @Override
    public Parser<MotionSetMsg> getParserForType() {
      return PARSER;
    }

    @Override
    public MotionSetMsg getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Read-only accessors implemented by both the message and its Builder, so code can accept either
   * one.
   */
  public interface MotionSetMsgOrBuilder extends
      // @@protoc_insertion_point(interface_extends:com.draritra.message.action.MotionSetMsg)
      MessageOrBuilder {

    /**
     * <code>bool isMax = 1;</code>
     * @return The isMax.
     */
    boolean getIsMax();

    /**
     * <code>repeated .com.draritra.message.action.DataMotionMsg dataMotion = 2;</code>
     */
    java.util.List<DataMotionMsgProto.DataMotionMsg> 
        getDataMotionList();
    /**
     * <code>repeated .com.draritra.message.action.DataMotionMsg dataMotion = 2;</code>
     */
    DataMotionMsgProto.DataMotionMsg getDataMotion(int index);
    /**
     * <code>repeated .com.draritra.message.action.DataMotionMsg dataMotion = 2;</code>
     */
    int getDataMotionCount();
    /**
     * <code>repeated .com.draritra.message.action.DataMotionMsg dataMotion = 2;</code>
     */
    java.util.List<? extends DataMotionMsgProto.DataMotionMsgOrBuilder> 
        getDataMotionOrBuilderList();
    /**
     * <code>repeated .com.draritra.message.action.DataMotionMsg dataMotion = 2;</code>
     */
    DataMotionMsgProto.DataMotionMsgOrBuilder getDataMotionOrBuilder(
        int index);
  }
  public static final com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  static {
    // Encoded descriptor data for this file, passed unchanged to internalBuildGeneratedFileFrom
    // below.
    String[] descriptorData = {
      "\n\031action/MotionSetMsg.proto\022\032com.bitaxon." +
      "message.action\032\032action/DataMotionMsg.pro" +
      "to\"\\\n\014MotionSetMsg\022\r\n\005isMax\030\001 \001(\010\022=\n\ndat" +
      "aMotion\030\002 \003(\0132).com.bitaxon.message.acti" +
      "on.DataMotionMsgB\023B\021MotionSetMsgProtob\006p" +
      "roto3"
    };
    // The library calls this with the built FileDescriptor; storing it here is what makes
    // getDescriptor return non-null, and returning null supplies no extension registry.
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
          @Override
          public ExtensionRegistry assignDescriptors(
              com.google.protobuf.Descriptors.FileDescriptor root) {
            descriptor = root;
            return null;
          }
        };
    // DataMotionMsgProto's descriptor is passed as the dependency, so that class is initialised
    // before this file's descriptor is built.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
          DataMotionMsgProto.getDescriptor(),
        }, assigner);
    // Depends on the assigner having already set descriptor; takes the first message type from it.
    internal_static_com_draritra_message_action_MotionSetMsg_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // The names "IsMax" and "DataMotion" are matched to accessor methods such as getIsMax,
    // setIsMax and getDataMotionList when ensureFieldAccessorsInitialized binds them, so renaming
    // an accessor breaks reflective access.
    internal_static_com_draritra_message_action_MotionSetMsg_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_com_draritra_message_action_MotionSetMsg_descriptor,
        new String[] { "IsMax", "DataMotion", });
    DataMotionMsgProto.getDescriptor();
  }

  // @@protoc_insertion_point(outer_class_scope)
}
