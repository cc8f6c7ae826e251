/*
 * Defines a response message with an int32 count, a boolean flag and a repeated list of ArtistMsg
 * entries, together with its builder, parser and descriptor wiring. Bytes enter through the static
 * parseFrom methods, which hand a CodedInputStream to PARSER and on to the stream constructor;
 * that constructor reads tags field by field. writeTo and getSerializedSize emit the same fields
 * back and skip default values. Builder collects values, and buildPartial copies them into a new
 * read-only instance. The static block at the end builds the file descriptor on top of
 * ArtistMsgProto's descriptor and fills the descriptor and accessor table that both the message
 * and Builder read for reflection.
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
import com.google.protobuf.Internal;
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

public final class GetArtistSetRespProto {
  /**
   * Only a namespace for the nested types and the static descriptors, so no instance of it is ever
   * made.
   */
  private GetArtistSetRespProto() {}
  /**
   * No extensions are declared, so registering does nothing; the full-registry overload below
   * casts and delegates here, since ExtensionRegistry extends ExtensionRegistryLite.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }

  /**
   * Read-only view implemented by both the message and its Builder, so callers can read fields
   * from either one without building first; field numbers 1, 2 and 3 match the tags decoded in the
   * parsing constructor.
   */
  public interface GetArtistSetRespOrBuilder extends
      // @@protoc_insertion_point(interface_extends:com.draritra.message.action.GetArtistSetResp)
      MessageOrBuilder {

    /**
     * <code>int32 total = 1;</code>
     * @return The total.
     */
    int getTotal();

    /**
     * <code>bool isMax = 2;</code>
     * @return The isMax.
     */
    boolean getIsMax();

    /**
     * <code>repeated .com.draritra.message.action.ArtistMsg artistMsg = 3;</code>
     */
    java.util.List<ArtistMsgProto.ArtistMsg>
        getArtistMsgList();
    /**
     * <code>repeated .com.draritra.message.action.ArtistMsg artistMsg = 3;</code>
     */
    ArtistMsgProto.ArtistMsg getArtistMsg(int index);
    /**
     * <code>repeated .com.draritra.message.action.ArtistMsg artistMsg = 3;</code>
     */
    int getArtistMsgCount();
    /**
     * <code>repeated .com.draritra.message.action.ArtistMsg artistMsg = 3;</code>
     */
    java.util.List<? extends ArtistMsgProto.ArtistMsgOrBuilder>
        getArtistMsgOrBuilderList();
    /**
     * <code>repeated .com.draritra.message.action.ArtistMsg artistMsg = 3;</code>
     */
    ArtistMsgProto.ArtistMsgOrBuilder getArtistMsgOrBuilder(
        int index);
  }
  /**
   * Protobuf type {@code com.draritra.message.action.GetArtistSetResp}
   */
  public  static final class GetArtistSetResp extends
      GeneratedMessageV3 implements
      // @@protoc_insertion_point(message_implements:com.draritra.message.action.GetArtistSetResp)
      GetArtistSetRespOrBuilder {
  private static final long serialVersionUID = 0L;
  private int bitField0_;
    // Use GetArtistSetResp.newBuilder() to construct.
    private GetArtistSetResp(GeneratedMessageV3.Builder<?> builder) {
      // Used by Builder.buildPartial, which then assigns each field directly on the new instance;
      // the superclass constructor takes the builder's unknown fields.
      super(builder);
    }
    /**
     * Proto3 defaults; the shared empty list keeps the default instance, and any parsed message
     * without field 3, read-only and free of allocation.
     */
    private GetArtistSetResp() {
      total_ = 0;
      isMax_ = false;
      artistMsg_ = java.util.Collections.emptyList();
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      return this.unknownFields;
    }
    private GetArtistSetResp(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Defaults are set first, so fields missing from the input stay 0, false and empty.
      this();
      Objects.requireNonNull(extensionRegistry);
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      // Bit 0x4 records whether artistMsg_ has already been replaced by a fresh ArrayList in this
      // parse; the first field-3 entry allocates it and later entries append.
      int mutable_bitField0_ = 0;
      try {
        boolean done = false;
        while (!done) {
          // readTag returns 0 at end of input, which ends the loop.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            // Tag 8 is field 1 with varint wire type, (1 << 3) | 0; if the field appears twice,
            // the later value overwrites the earlier one.
            case 8: {

              total_ = input.readInt32();
              break;
            }
            // Tag 16 is field 2 with varint wire type, (2 << 3) | 0.
            case 16: {

              isMax_ = input.readBool();
              break;
            }
            // Tag 26 is field 3 with length-delimited wire type, (3 << 3) | 2; each occurrence
            // adds one element, so three entries on the wire give a three-element list in wire
            // order.
            case 26: {
              if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                artistMsg_ = new ArrayList<ArtistMsgProto.ArtistMsg>();
                mutable_bitField0_ |= 0x00000004;
              }
              artistMsg_.add(
                  input.readMessage(ArtistMsgProto.ArtistMsg.parser(), extensionRegistry));
              break;
            }
            default: {
              // Unrecognised tags are kept in unknownFields, so writeTo emits them again; a false
              // return, such as for an end-group tag, also stops the loop.
              if (!parseUnknownFieldProto3(
                  input, unknownFields, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // The partly filled message is attached to the exception, and the finally block below
        // still freezes it, so Builder.mergeFrom can recover the fields read before the error.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(e)
            .setUnfinishedMessage(this);
      } finally {
        // Only a list allocated during this parse needs wrapping; otherwise the shared empty list
        // stays in place; this runs on failure too, so an unfinished message is read-only as well.
        if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
          artistMsg_ = java.util.Collections.unmodifiableList(artistMsg_);
        }
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
  public static final Descriptors.Descriptor
      getDescriptor() {
    return GetArtistSetRespProto.internal_static_com_draritra_message_action_GetArtistSetResp_descriptor;
  }

  @Override
  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    // Binds reflective getters and setters by name to this class and its Builder; the binding
    // happens on first use, not at class load.
    return GetArtistSetRespProto.internal_static_com_draritra_message_action_GetArtistSetResp_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            GetArtistSetResp.class, GetArtistSetResp.Builder.class);
  }

  /**
   * Field-number constants are mixed into hashCode, so two fields holding equal values still hash
   * differently.
   */
  public static final int TOTAL_FIELD_NUMBER = 1;
  private int total_;
  /**
   * <code>int32 total = 1;</code>
   * @return The total.
   */
  public int getTotal() {
    return total_;
  }

  public static final int ISMAX_FIELD_NUMBER = 2;
  private boolean isMax_;
  /**
   * <code>bool isMax = 2;</code>
   * @return The isMax.
   */
  public boolean getIsMax() {
    return isMax_;
  }

  public static final int ARTISTMSG_FIELD_NUMBER = 3;
  private List<ArtistMsgProto.ArtistMsg> artistMsg_;
  /**
   * <code>repeated .com.draritra.message.action.ArtistMsg artistMsg = 3;</code>
   */
  public java.util.List<ArtistMsgProto.ArtistMsg> getArtistMsgList() {
    // Returns the stored list without copying; parsing and buildPartial store it as unmodifiable
    // whenever they held a mutable one.
    return artistMsg_;
  }
  /**
   * <code>repeated .com.draritra.message.action.ArtistMsg artistMsg = 3;</code>
   */
  public java.util.List<? extends ArtistMsgProto.ArtistMsgOrBuilder>
      getArtistMsgOrBuilderList() {
    // Same list as getArtistMsgList, typed as the OrBuilder view, since every ArtistMsg is its own
    // OrBuilder.
    return artistMsg_;
  }
  /**
   * <code>repeated .com.draritra.message.action.ArtistMsg artistMsg = 3;</code>
   */
  public int getArtistMsgCount() {
    return artistMsg_.size();
  }
  /**
   * <code>repeated .com.draritra.message.action.ArtistMsg artistMsg = 3;</code>
   */
  public ArtistMsgProto.ArtistMsg getArtistMsg(int index) {
    // An index outside 0 to count minus 1 throws IndexOutOfBoundsException from List.get.
    return artistMsg_.get(index);
  }
  /**
   * <code>repeated .com.draritra.message.action.ArtistMsg artistMsg = 3;</code>
   */
  public ArtistMsgProto.ArtistMsgOrBuilder getArtistMsgOrBuilder(
      int index) {
    return artistMsg_.get(index);
  }

  /**
   * Cache for isInitialized: -1 means not yet checked and 1 means true; with no required fields
   * the check stores 1 and returns true.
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
    // Proto3 omits default values: a total of 0 and a false isMax are not written; for example,
    // total 5 with isMax false and no entries yields the two bytes 0x08 0x05.
    if (total_ != 0) {
      output.writeInt32(1, total_);
    }
    if (isMax_ != false) {
      output.writeBool(2, isMax_);
    }
    // Each entry is written as its own length-delimited field 3 in list order, which is the same
    // order the parser appends them in.
    for (int i = 0; i < artistMsg_.size(); i++) {
      output.writeMessage(3, artistMsg_.get(i));
    }
    // Unknown fields kept from parsing go last, so a parse-then-write round trip loses none of
    // them.
    unknownFields.writeTo(output);
  }

  @Override
  public int getSerializedSize() {
    // memoizedSize is -1 until first computed; caching is possible because the message cannot
    // change after construction.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    // Must use the same skip rules as writeTo, or a length prefix written by an enclosing message
    // would disagree with the bytes; total 5 costs 1 tag byte plus 1 varint byte, while a negative
    // total costs 1 plus 10, because int32 negatives are sign-extended.
    if (total_ != 0) {
      size += CodedOutputStream
        .computeInt32Size(1, total_);
    }
    if (isMax_ != false) {
      size += CodedOutputStream
        .computeBoolSize(2, isMax_);
    }
    for (int i = 0; i < artistMsg_.size(); i++) {
      size += CodedOutputStream
        .computeMessageSize(3, artistMsg_.get(i));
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
    // Objects of another type go to the superclass comparison; for this type, equality means same
    // total, same flag, element-wise equal lists and equal unknown fields.
    if (!(obj instanceof GetArtistSetResp)) {
      return super.equals(obj);
    }
    GetArtistSetResp other = (GetArtistSetResp) obj;

    return (((((getTotal()
        == other.getTotal()) && (getIsMax()
        == other.getIsMax())) && getArtistMsgList()
        .equals(other.getArtistMsgList())))
        && unknownFields.equals(other.unknownFields));
  }

  @Override
  public int hashCode() {
    // A stored 0 means not yet computed, so a hash that works out to exactly 0 is simply
    // recomputed on each call, with the same result.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 779;
    // The descriptor, each field number and each value are mixed in, so equal messages as defined
    // by equals always produce the same hash.
    hash = (37 * hash) + getDescriptor().hashCode();
    hash = (37 * hash) + TOTAL_FIELD_NUMBER;
    hash = (53 * hash) + getTotal();
    hash = (37 * hash) + ISMAX_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashBoolean(
        getIsMax());
    // The list adds to the hash only when non-empty, so an empty list hashes the same as an unset
    // one, matching equals.
    if (getArtistMsgCount() > 0) {
      hash = (37 * hash) + ARTISTMSG_FIELD_NUMBER;
      hash = (53 * hash) + getArtistMsgList().hashCode();
    }
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  public static GetArtistSetResp parseFrom(
      java.nio.ByteBuffer data)
      throws InvalidProtocolBufferException {
    // Every byte-based overload parses through PARSER and reports malformed data as
    // InvalidProtocolBufferException.
    return PARSER.parseFrom(data);
  }
  public static GetArtistSetResp parseFrom(
      java.nio.ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static GetArtistSetResp parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static GetArtistSetResp parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static GetArtistSetResp parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static GetArtistSetResp parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static GetArtistSetResp parseFrom(java.io.InputStream input)
      throws IOException {
    // Stream overloads go through parseWithIOException, so an IOException from the stream itself
    // reaches the caller unwrapped.
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static GetArtistSetResp parseFrom(
      java.io.InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  public static GetArtistSetResp parseDelimitedFrom(java.io.InputStream input)
      throws IOException {
    // Reads a varint length prefix first and then exactly that many bytes, so several messages can
    // be read one after another from one stream.
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static GetArtistSetResp parseDelimitedFrom(
      java.io.InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static GetArtistSetResp parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static GetArtistSetResp parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    // For the default instance toBuilder returns a bare new Builder, so no merge work is done.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(GetArtistSetResp prototype) {
    // The prototype is merged into an empty builder, so only its non-default scalars and non-empty
    // list are copied.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @Override
  public Builder toBuilder() {
    // A non-default instance is copied through mergeFrom, which shares this message's read-only
    // list until the builder first changes it.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    // The parent receives change notices from this builder when it is nested inside an enclosing
    // message's builder.
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code com.draritra.message.action.GetArtistSetResp}
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder<Builder> implements
      // @@protoc_insertion_point(builder_implements:com.draritra.message.action.GetArtistSetResp)
      GetArtistSetRespOrBuilder {
    public static final Descriptors.Descriptor
        getDescriptor() {
      return GetArtistSetRespProto.internal_static_com_draritra_message_action_GetArtistSetResp_descriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return GetArtistSetRespProto.internal_static_com_draritra_message_action_GetArtistSetResp_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              GetArtistSetResp.class, Builder.class);
    }

    // Construct using com.draritra.message.action.GetArtistSetRespProto.GetArtistSetResp.newBuilder()
    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      // When the library flag is set, the repeated-field builder is created at once instead of on
      // first request.
      if (GeneratedMessageV3
              .alwaysUseFieldBuilders) {
        getArtistMsgFieldBuilder();
      }
    }
    @Override
    public Builder clear() {
      super.clear();
      total_ = 0;

      isMax_ = false;

      // Without a field builder, the list goes back to the shared empty list and the ownership bit
      // is cleared, so the next add copies before writing.
      if (artistMsgBuilder_ == null) {
        artistMsg_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000004);
      } else {
        artistMsgBuilder_.clear();
      }
      return this;
    }

    @Override
    public Descriptors.Descriptor
        getDescriptorForType() {
      return GetArtistSetRespProto.internal_static_com_draritra_message_action_GetArtistSetResp_descriptor;
    }

    @Override
    public GetArtistSetResp getDefaultInstanceForType() {
      return GetArtistSetResp.getDefaultInstance();
    }

    @Override
    public GetArtistSetResp build() {
      GetArtistSetResp result = buildPartial();
      // isInitialized on this type returns true, so build ends the same way as buildPartial.
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public GetArtistSetResp buildPartial() {
      GetArtistSetResp result = new GetArtistSetResp(this);
      result.total_ = total_;
      result.isMax_ = isMax_;
      if (artistMsgBuilder_ == null) {
        // When the builder owns its ArrayList, it wraps it and clears the bit before handing it to
        // the message; a later add then copies it first, so after addArtistMsg(a), build and
        // addArtistMsg(b), the built message still holds only a.
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
          artistMsg_ = java.util.Collections.unmodifiableList(artistMsg_);
          bitField0_ = (bitField0_ & ~0x00000004);
        }
        result.artistMsg_ = artistMsg_;
      } else {
        // In field-builder mode, the list is assembled from the nested builders at this moment.
        result.artistMsg_ = artistMsgBuilder_.build();
      }
      result.bitField0_ = 0;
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
      // The same message type takes the typed merge below; any other message is merged field by
      // field through reflection in the superclass.
      if (other instanceof GetArtistSetResp) {
        return mergeFrom((GetArtistSetResp)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(GetArtistSetResp other) {
      if (other == GetArtistSetResp.getDefaultInstance()) return this;
      // Proto3 scalars overwrite only when the other value is non-default: a builder with total 7
      // keeps 7 when merging total 0, and takes 3 when merging total 3.
      if (other.getTotal() != 0) {
        setTotal(other.getTotal());
      }
      if (other.getIsMax() != false) {
        setIsMax(other.getIsMax());
      }
      if (artistMsgBuilder_ == null) {
        // Lists append: merging [b, c] into [a] gives [a, b, c].
        if (!other.artistMsg_.isEmpty()) {
          // When this list is empty, the other message's read-only list is shared instead of
          // copied, and the ownership bit is cleared so a later add copies first.
          if (artistMsg_.isEmpty()) {
            artistMsg_ = other.artistMsg_;
            bitField0_ = (bitField0_ & ~0x00000004);
          } else {
            ensureArtistMsgIsMutable();
            artistMsg_.addAll(other.artistMsg_);
          }
          onChanged();
        }
      } else {
        if (!other.artistMsg_.isEmpty()) {
          // An empty field builder is discarded and the other list is shared the same way; a new
          // field builder is made only when the library flag asks for one.
          if (artistMsgBuilder_.isEmpty()) {
            artistMsgBuilder_.dispose();
            artistMsgBuilder_ = null;
            artistMsg_ = other.artistMsg_;
            bitField0_ = (bitField0_ & ~0x00000004);
            artistMsgBuilder_ =
              GeneratedMessageV3.alwaysUseFieldBuilders ?
                 getArtistMsgFieldBuilder() : null;
          } else {
            artistMsgBuilder_.addAllMessages(other.artistMsg_);
          }
        }
      }
      // Unknown fields of the other message are merged in as well, so they are not lost.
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
      GetArtistSetResp parsedMessage = null;
      try {
        // The whole message is parsed first and then merged; if parsing fails, the partial message
        // taken from the exception is still merged in the finally block before the error is
        // rethrown.
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        parsedMessage = (GetArtistSetResp) e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }
    /**
     * Bit 0x4 is set while artistMsg_ is an ArrayList this builder owns; it is clear while the
     * list is the shared empty list or one shared with a message.
     */
    private int bitField0_;

    private int total_ ;
    /**
     * <code>int32 total = 1;</code>
     * @return The total.
     */
    public int getTotal() {
      return total_;
    }
    /**
     * <code>int32 total = 1;</code>
     * @param value The total to set.
     * @return This builder for chaining.
     */
    public Builder setTotal(int value) {
      
      // Any int is accepted, including 0; a 0 is simply not written on serialisation.
      total_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>int32 total = 1;</code>
     * @return This builder for chaining.
     */
    public Builder clearTotal() {
      
      total_ = 0;
      onChanged();
      return this;
    }

    private boolean isMax_ ;
    /**
     * <code>bool isMax = 2;</code>
     * @return The isMax.
     */
    public boolean getIsMax() {
      return isMax_;
    }
    /**
     * <code>bool isMax = 2;</code>
     * @param value The isMax to set.
     * @return This builder for chaining.
     */
    public Builder setIsMax(boolean value) {
      
      isMax_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>bool isMax = 2;</code>
     * @return This builder for chaining.
     */
    public Builder clearIsMax() {
      
      isMax_ = false;
      onChanged();
      return this;
    }

    /**
     * Exactly one list store is in use: artistMsg_ while artistMsgBuilder_ is null, or
     * artistMsgBuilder_ with artistMsg_ set to null; every accessor branches on which one is
     * active.
     */
    private List<ArtistMsgProto.ArtistMsg> artistMsg_ =
      java.util.Collections.emptyList();
    /**
     * Copy-on-write: a shared or empty list is copied into a new ArrayList before the first
     * change, so messages already built never see later edits.
     */
    private void ensureArtistMsgIsMutable() {
      if (!((bitField0_ & 0x00000004) == 0x00000004)) {
        artistMsg_ = new ArrayList<ArtistMsgProto.ArtistMsg>(artistMsg_);
        bitField0_ |= 0x00000004;
       }
    }

    private RepeatedFieldBuilderV3<
        ArtistMsgProto.ArtistMsg, ArtistMsgProto.ArtistMsg.Builder, ArtistMsgProto.ArtistMsgOrBuilder> artistMsgBuilder_;

    /**
     * <code>repeated .com.draritra.message.action.ArtistMsg artistMsg = 3;</code>
     */
    public java.util.List<ArtistMsgProto.ArtistMsg> getArtistMsgList() {
      if (artistMsgBuilder_ == null) {
        // Returns a read-only view, so all changes must go through the builder methods, which keep
        // the ownership bit and change notices in step.
        return java.util.Collections.unmodifiableList(artistMsg_);
      } else {
        return artistMsgBuilder_.getMessageList();
      }
    }
    /**
     * <code>repeated .com.draritra.message.action.ArtistMsg artistMsg = 3;</code>
     */
    public int getArtistMsgCount() {
      if (artistMsgBuilder_ == null) {
        return artistMsg_.size();
      } else {
        return artistMsgBuilder_.getCount();
      }
    }
    /**
     * <code>repeated .com.draritra.message.action.ArtistMsg artistMsg = 3;</code>
     */
    public ArtistMsgProto.ArtistMsg getArtistMsg(int index) {
      if (artistMsgBuilder_ == null) {
        return artistMsg_.get(index);
      } else {
        return artistMsgBuilder_.getMessage(index);
      }
    }
    /**
     * <code>repeated .com.draritra.message.action.ArtistMsg artistMsg = 3;</code>
     */
    public Builder setArtistMsg(
        int index, ArtistMsgProto.ArtistMsg value) {
      if (artistMsgBuilder_ == null) {
        // Null is rejected explicitly on the plain-list path; on the field-builder path the value
        // goes straight to artistMsgBuilder_.
        if (value == null) {
          throw new NullPointerException();
        }
        ensureArtistMsgIsMutable();
        artistMsg_.set(index, value);
        onChanged();
      } else {
        artistMsgBuilder_.setMessage(index, value);
      }
      return this;
    }
    /**
     * <code>repeated .com.draritra.message.action.ArtistMsg artistMsg = 3;</code>
     */
    public Builder setArtistMsg(
        int index, ArtistMsgProto.ArtistMsg.Builder builderForValue) {
      if (artistMsgBuilder_ == null) {
        ensureArtistMsgIsMutable();
        // The nested builder is built now, so changes made to it after this call do not affect the
        // stored entry.
        artistMsg_.set(index, builderForValue.build());
        onChanged();
      } else {
        artistMsgBuilder_.setMessage(index, builderForValue.build());
      }
      return this;
    }
    /**
     * <code>repeated .com.draritra.message.action.ArtistMsg artistMsg = 3;</code>
     */
    public Builder addArtistMsg(ArtistMsgProto.ArtistMsg value) {
      if (artistMsgBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureArtistMsgIsMutable();
        artistMsg_.add(value);
        onChanged();
      } else {
        artistMsgBuilder_.addMessage(value);
      }
      return this;
    }
    /**
     * <code>repeated .com.draritra.message.action.ArtistMsg artistMsg = 3;</code>
     */
    public Builder addArtistMsg(
        int index, ArtistMsgProto.ArtistMsg value) {
      if (artistMsgBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureArtistMsgIsMutable();
        artistMsg_.add(index, value);
        onChanged();
      } else {
        artistMsgBuilder_.addMessage(index, value);
      }
      return this;
    }
    /**
     * <code>repeated .com.draritra.message.action.ArtistMsg artistMsg = 3;</code>
     */
    public Builder addArtistMsg(
        ArtistMsgProto.ArtistMsg.Builder builderForValue) {
      if (artistMsgBuilder_ == null) {
        ensureArtistMsgIsMutable();
        artistMsg_.add(builderForValue.build());
        onChanged();
      } else {
        artistMsgBuilder_.addMessage(builderForValue.build());
      }
      return this;
    }
    /**
     * <code>repeated .com.draritra.message.action.ArtistMsg artistMsg = 3;</code>
     */
    public Builder addArtistMsg(
        int index, ArtistMsgProto.ArtistMsg.Builder builderForValue) {
      if (artistMsgBuilder_ == null) {
        ensureArtistMsgIsMutable();
        artistMsg_.add(index, builderForValue.build());
        onChanged();
      } else {
        artistMsgBuilder_.addMessage(index, builderForValue.build());
      }
      return this;
    }
    /**
     * <code>repeated .com.draritra.message.action.ArtistMsg artistMsg = 3;</code>
     */
    public Builder addAllArtistMsg(
        Iterable<? extends ArtistMsgProto.ArtistMsg> values) {
      if (artistMsgBuilder_ == null) {
        ensureArtistMsgIsMutable();
        // Elements are copied from the iterable into the owned list in iteration order.
        AbstractMessageLite.Builder.addAll(
            values, artistMsg_);
        onChanged();
      } else {
        artistMsgBuilder_.addAllMessages(values);
      }
      return this;
    }
    /**
     * <code>repeated .com.draritra.message.action.ArtistMsg artistMsg = 3;</code>
     */
    public Builder clearArtistMsg() {
      if (artistMsgBuilder_ == null) {
        // The plain-list path drops back to the shared empty list instead of clearing an owned
        // one.
        artistMsg_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000004);
        onChanged();
      } else {
        artistMsgBuilder_.clear();
      }
      return this;
    }
    /**
     * <code>repeated .com.draritra.message.action.ArtistMsg artistMsg = 3;</code>
     */
    public Builder removeArtistMsg(int index) {
      if (artistMsgBuilder_ == null) {
        ensureArtistMsgIsMutable();
        artistMsg_.remove(index);
        onChanged();
      } else {
        artistMsgBuilder_.remove(index);
      }
      return this;
    }
    /**
     * <code>repeated .com.draritra.message.action.ArtistMsg artistMsg = 3;</code>
     */
    public ArtistMsgProto.ArtistMsg.Builder getArtistMsgBuilder(
        int index) {
      // Requesting a nested builder switches the field to field-builder mode for good; edits made
      // to the returned builder appear in the next build.
      return getArtistMsgFieldBuilder().getBuilder(index);
    }
    /**
     * <code>repeated .com.draritra.message.action.ArtistMsg artistMsg = 3;</code>
     */
    public ArtistMsgProto.ArtistMsgOrBuilder getArtistMsgOrBuilder(
        int index) {
      if (artistMsgBuilder_ == null) {
        return artistMsg_.get(index);  } else {
        return artistMsgBuilder_.getMessageOrBuilder(index);
      }
    }
    /**
     * <code>repeated .com.draritra.message.action.ArtistMsg artistMsg = 3;</code>
     */
    public java.util.List<? extends ArtistMsgProto.ArtistMsgOrBuilder>
         getArtistMsgOrBuilderList() {
      if (artistMsgBuilder_ != null) {
        return artistMsgBuilder_.getMessageOrBuilderList();
      } else {
        return java.util.Collections.unmodifiableList(artistMsg_);
      }
    }
    /**
     * <code>repeated .com.draritra.message.action.ArtistMsg artistMsg = 3;</code>
     */
    public ArtistMsgProto.ArtistMsg.Builder addArtistMsgBuilder() {
      // Appends a default ArtistMsg and returns its builder, so the new entry can be filled in
      // place.
      return getArtistMsgFieldBuilder().addBuilder(
          ArtistMsgProto.ArtistMsg.getDefaultInstance());
    }
    /**
     * <code>repeated .com.draritra.message.action.ArtistMsg artistMsg = 3;</code>
     */
    public ArtistMsgProto.ArtistMsg.Builder addArtistMsgBuilder(
        int index) {
      return getArtistMsgFieldBuilder().addBuilder(
          index, ArtistMsgProto.ArtistMsg.getDefaultInstance());
    }
    /**
     * <code>repeated .com.draritra.message.action.ArtistMsg artistMsg = 3;</code>
     */
    public List<ArtistMsgProto.ArtistMsg.Builder>
         getArtistMsgBuilderList() {
      return getArtistMsgFieldBuilder().getBuilderList();
    }
    private RepeatedFieldBuilderV3<
        ArtistMsgProto.ArtistMsg, ArtistMsgProto.ArtistMsg.Builder, ArtistMsgProto.ArtistMsgOrBuilder>
        getArtistMsgFieldBuilder() {
      // The current list and whether it is owned go to the new field builder, with this builder as
      // the parent for change notices; artistMsg_ is then set to null so the plain-list path
      // cannot be used by mistake.
      if (artistMsgBuilder_ == null) {
        artistMsgBuilder_ = new RepeatedFieldBuilderV3<
            ArtistMsgProto.ArtistMsg, ArtistMsgProto.ArtistMsg.Builder, ArtistMsgProto.ArtistMsgOrBuilder>(
                artistMsg_,
                ((bitField0_ & 0x00000004) == 0x00000004),
                getParentForChildren(),
                isClean());
        artistMsg_ = null;
      }
      return artistMsgBuilder_;
    }
    @Override
    public final Builder setUnknownFields(
        final UnknownFieldSet unknownFields) {
      // Uses the proto3 form of the setter from the base builder.
      return super.setUnknownFieldsProto3(unknownFields);
    }

    @Override
    public final Builder mergeUnknownFields(
        final UnknownFieldSet unknownFields) {
      return super.mergeUnknownFields(unknownFields);
    }


    // @@protoc_insertion_point(builder_scope:com.draritra.message.action.GetArtistSetResp)
  }

  // @@protoc_insertion_point(class_scope:com.draritra.message.action.GetArtistSetResp)
  private static final GetArtistSetResp DEFAULT_INSTANCE;
  static {
    // Built with the no-argument constructor, so every field holds its default; newBuilder and
    // getDefaultInstance rely on it, and mergeFrom returns early when given this same object.
    DEFAULT_INSTANCE = new GetArtistSetResp();
  }

  public static GetArtistSetResp getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static final Parser<GetArtistSetResp>
      PARSER = new AbstractParser<GetArtistSetResp>() {
    @Override
    public GetArtistSetResp parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Every parse path ends here, in the stream constructor, with the registry passed through to
      // nested ArtistMsg entries.
      return new GetArtistSetResp(input, extensionRegistry);
    }
  };

  public static Parser<GetArtistSetResp> parser() {
    return PARSER;
  }

  @Override
  public Parser<GetArtistSetResp> getParserForType() {
    return PARSER;
  }

  @Override
  public GetArtistSetResp getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

  }

  /**
   * Set once by the static block at the end of the file and read by both getDescriptor methods and
   * both accessor-table methods.
   */
  private static final Descriptors.Descriptor
    internal_static_com_draritra_message_action_GetArtistSetResp_descriptor;
  private static final 
    GeneratedMessageV3.FieldAccessorTable
      internal_static_com_draritra_message_action_GetArtistSetResp_fieldAccessorTable;

  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static  Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialised file descriptor, parsed together with the dependency descriptors listed below.
    String[] descriptorData = {
      "\n\035action/GetArtistSetResp.proto\022\032com.bit" +
      "axon.message.action\032\026action/ArtistMsg.pr" +
      "oto\"j\n\020GetArtistSetResp\022\r\n\005total\030\001 \001(\005\022\r" +
      "\n\005isMax\030\002 \001(\010\0228\n\tartistMsg\030\003 \003(\0132%.com." +
      "bitaxon.message.action.ArtistMsgB\027B\025GetA" +
      "rtistSetRespProtob\006proto3"
    };
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
          @Override
          public ExtensionRegistry assignDescriptors(
              Descriptors.FileDescriptor root) {
            // Stores the root file descriptor; returning null means no extensions need
            // registering.
            GetArtistSetRespProto.descriptor = root;
            return null;
          }
        };
    // The ArtistMsgProto descriptor is passed in because this file's repeated field refers to that
    // message type.
    Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          ArtistMsgProto.getDescriptor(),
        }, assigner);
    internal_static_com_draritra_message_action_GetArtistSetResp_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // Accessor names must match the method suffixes: Total resolves to getTotal and setTotal, and
    // ArtistMsg to the list methods.
    internal_static_com_draritra_message_action_GetArtistSetResp_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_com_draritra_message_action_GetArtistSetResp_descriptor,
        new String[] { "Total", "IsMax", "ArtistMsg", });
    ArtistMsgProto.getDescriptor();
  }

  // @@protoc_insertion_point(outer_class_scope)
}
