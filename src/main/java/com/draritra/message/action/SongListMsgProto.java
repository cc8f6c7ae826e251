/*
 * Defines the Java binding for a protocol buffers message holding an int total, a boolean flag and
 * a repeated list of SongMsg entries, together with its reflection metadata, wire parser and
 * builder. The outer class's static block builds the file descriptor from serialized descriptor
 * data, linking it to SongMsgProto's descriptor, and both the message and its builder read their
 * descriptor and field accessor table from that block's results. Parsing flows through PARSER into
 * the private stream constructor, while writing goes through writeTo and getSerializedSize, which
 * skip scalar fields holding their default values. Builder accumulates values, and buildPartial
 * copies them into an immutable SongListMsg, handing over the song list in plain list mode instead
 * of copying it.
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
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Objects;

public final class SongListMsgProto {
  /**
   * Descriptor of the single message type, taken as entry 0 of the file descriptor in the static
   * block; the message and its Builder both return it from getDescriptor.
   */
  private static final Descriptors.Descriptor internal_static_com_draritra_message_action_SongListMsg_descriptor;
  /**
   * Reflection table that maps descriptor fields to accessor methods; the message and the Builder
   * each call ensureFieldAccessorsInitialized on it before handing it out.
   */
  private static final GeneratedMessageV3.FieldAccessorTable
    internal_static_com_draritra_message_action_SongListMsg_fieldAccessorTable;

  public static Descriptors.FileDescriptor getDescriptor() { return descriptor; }
  /**
   * Assigned only through the assigner callback while the static block runs, so it is null until
   * internalBuildGeneratedFileFrom has finished.
   */
  private static Descriptors.FileDescriptor descriptor;
  private static final Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        // Receives the built root descriptor and stores it; returning null supplies no extension
        // registry, which matches the empty registerAllExtensions below.
        public ExtensionRegistry assignDescriptors(
            Descriptors.FileDescriptor root) {
          descriptor = root;
          return null;
        }
      };
  static {
    // Serialized descriptor of the .proto file, split into string pieces; it is parsed as binary
    // data, so its bytes must not be edited by hand.
    String[] descriptorData = {
        "\n\030action/SongListMsg.proto\022\032com.bitaxon." +
            "message.action\032\024action/SongMsg.proto\"a\n\013S" +
            "ongListMsg\022\r\n\005total\030\001 \001(\005\022\r\n\005isMax\030\002 \001(\010" +
            "\0224\n\007songMsg\030\003 \003(\0132#.com.bitaxon.message.a" +
            "ction.SongMsgB\022B\020SongListMsgProtob\006proto3"
    };
    // Builds the file descriptor, resolving the import recorded in the serialized data against
    // SongMsgProto's descriptor passed in the dependency array.
    Descriptors.FileDescriptor
        .internalBuildGeneratedFileFrom(descriptorData,
            new Descriptors.FileDescriptor[] {
              com.draritra.message.action.SongMsgProto.getDescriptor(),
            }, assigner);
    // Index 0 is the only message type declared in this file; message types are indexed in
    // declaration order.
    internal_static_com_draritra_message_action_SongListMsg_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // These are camel-case field names; reflection prefixes them with get, set and similar to find
    // getTotal, getIsMax, getSongMsgList and their Builder counterparts, so renaming an accessor
    // breaks reflective access.
    internal_static_com_draritra_message_action_SongListMsg_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
        internal_static_com_draritra_message_action_SongListMsg_descriptor,
        new String[] { "Total", "IsMax", "SongMsg", });
    // Touches SongMsgProto's descriptor so that class has finished its static initialization
    // before this one is used.
    com.draritra.message.action.SongMsgProto.getDescriptor();
  }

  // @@protoc_insertion_point(outer_class_scope)
  private SongListMsgProto() {}
  /**
   * Forwards to the lite overload; no extensions are declared here, so both overloads leave the
   * registry unchanged.
   */
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  /**
   * Read-only view shared by the immutable message and its Builder, so callers can read either
   * through one type.
   */
  public interface SongListMsgOrBuilder extends
      com.google.protobuf.MessageOrBuilder {
    int getTotal();

    boolean getIsMax();

    /**
     * <pre>
     * 返回歌曲
     * </pre>
     */
    java.util.List<SongMsgProto.SongMsg>
    getSongMsgList();

    /**
     * <pre>
     * 返回歌曲
     * </pre>
     */
    SongMsgProto.SongMsg getSongMsg(int index);

    /**
     * <pre>
     * 返回歌曲
     * </pre>
     */
    int getSongMsgCount();

    /**
     * <pre>
     * 返回歌曲
     * </pre>
     */
    java.util.List<? extends SongMsgProto.SongMsgOrBuilder>
    getSongMsgOrBuilderList();

    /**
     * <pre>
     * 返回歌曲
     * </pre>
     */
    SongMsgProto.SongMsgOrBuilder getSongMsgOrBuilder(
        int index);
  }
  /**
   * Protobuf type {@code com.draritra.message.action.SongListMsg}
   */
  public static final class SongListMsg extends
      GeneratedMessageV3 implements
      // @@protoc_insertion_point(message_implements:com.draritra.message.action.SongListMsg)
      SongListMsgOrBuilder {
  private static final long serialVersionUID = 0L;
    private int bitField0_;
    // Use SongListMsg.newBuilder() to construct.
    private SongListMsg(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }
    /**
     * Proto3 defaults of zero, false and an empty immutable list; DEFAULT_INSTANCE is built this
     * way and parsing starts from this state.
     */
    private SongListMsg() {
      total_ = 0;
      isMax_ = false;
      songMsg_ = java.util.Collections.emptyList();
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Reads fields until tag 0 marks the end of input or parseUnknownFieldProto3 returns false;
     * each scalar read overwrites the previous value, so if total appears twice the last value
     * wins.
     */
    private SongListMsg(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      this();
      // The registry must be non-null even though this message declares no extensions, because it
      // is passed on to nested SongMsg parsing.
      Objects.requireNonNull(extensionRegistry);
      // Bit 0x4 records that songMsg_ has been replaced by a fresh ArrayList; it is a local
      // because the list is frozen before the constructor returns.
      int mutable_bitField0_ = 0;
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          // A tag packs field number and wire type as (number << 3) | type, so field 1 varint
          // gives 8, field 2 varint gives 16 and field 3 length-delimited gives 26.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              // Field numbers not known here are kept in unknownFields so they are written back
              // out by writeTo.
              if (!parseUnknownFieldProto3(
                  input, unknownFields, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 8: {

              total_ = input.readInt32();
              break;
            }
            case 16: {

              isMax_ = input.readBool();
              break;
            }
            case 26: {
              // The first song element allocates the list in place of the shared empty list; later
              // elements append to that same list.
              if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                songMsg_ = new java.util.ArrayList<SongMsgProto.SongMsg>();
                mutable_bitField0_ |= 0x00000004;
              }
              // readMessage reads a length prefix and parses exactly that many bytes as one
              // SongMsg.
              songMsg_.add(
                  input.readMessage(SongMsgProto.SongMsg.parser(), extensionRegistry));
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaches the partly filled message so callers such as Builder.mergeFrom can still use
        // what was read before the error.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        // Runs on success and on failure alike, freezing the list; if no song arrived, songMsg_ is
        // still the immutable empty list and needs no wrapping.
        if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
          songMsg_ = java.util.Collections.unmodifiableList(songMsg_);
        }
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final Descriptors.Descriptor
    getDescriptor() {
      return SongListMsgProto.internal_static_com_draritra_message_action_SongListMsg_descriptor;
    }

    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
      return SongListMsgProto.internal_static_com_draritra_message_action_SongListMsg_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              SongListMsg.class, Builder.class);
    }

    /**
     * Field number 1 matches wire tag 8; the field number constants are also mixed into hashCode.
     */
    public static final int TOTAL_FIELD_NUMBER = 1;
    private int total_;
    /**
     * <pre>
     * 总数
     * </pre>
     */
    @Override
    public int getTotal() {
      return total_;
    }

    public static final int ISMAX_FIELD_NUMBER = 2;
    private boolean isMax_;
    @Override
    public boolean getIsMax() {
      return isMax_;
    }

    public static final int SONGMSG_FIELD_NUMBER = 3;
    private List<SongMsgProto.SongMsg> songMsg_;
    /**
     * <pre>
     * 返回歌曲
     * </pre>
     */
    @Override
    public List<SongMsgProto.SongMsg> getSongMsgList() {
      return songMsg_;
    }
    /**
     * <pre>
     * 返回歌曲
     * </pre>
     */
    @Override
    public List<? extends SongMsgProto.SongMsgOrBuilder>
    getSongMsgOrBuilderList() {
      return songMsg_;
    }
    /**
     * <pre>
     * 返回歌曲
     * </pre>
     */
    @Override
    public int getSongMsgCount() {
      return songMsg_.size();
    }
    /**
     * <pre>
     * 返回歌曲
     * </pre>
     */
    @Override
    public SongMsgProto.SongMsg getSongMsg(int index) {
      return songMsg_.get(index);
    }
    /**
     * <pre>
     * 返回歌曲
     * </pre>
     */
    @Override
    public SongMsgProto.SongMsgOrBuilder getSongMsgOrBuilder(
        int index) {
      return songMsg_.get(index);
    }

    /**
     * -1 means not yet computed, 1 true and 0 false; the message has no required fields, so the
     * first call stores 1 and every call returns true.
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
      // Proto3 writes scalars only when they differ from the default, so total 0 and isMax false
      // emit nothing and readers get the same defaults back.
      if (total_ != 0) {
        output.writeInt32(1, total_);
      }
      if (isMax_ != false) {
        output.writeBool(2, isMax_);
      }
      // Each song is written as its own field 3 entry with a length prefix, in list order.
      for (int i = 0; i < songMsg_.size(); i++) {
        output.writeMessage(3, songMsg_.get(i));
      }
      // Unknown fields retained from parsing are written after the known ones.
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      // memoizedSize caches the result; the fields never change after construction, so it stays
      // valid. Example: total 5 and isMax true take 1 tag byte plus 1 value byte each, giving 4; a
      // negative total takes 1 plus 10 bytes because int32 negatives are sign-extended to 64-bit
      // varints.
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (total_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(1, total_);
      }
      if (isMax_ != false) {
        size += CodedOutputStream
          .computeBoolSize(2, isMax_);
      }
      for (int i = 0; i < songMsg_.size(); i++) {
        // computeMessageSize counts the tag, the length prefix and the nested message's own size.
        size += CodedOutputStream
          .computeMessageSize(3, songMsg_.get(i));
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
      // Objects of any other type are passed to the superclass comparison instead of being
      // rejected here.
      if (!(obj instanceof SongListMsg)) {
        return super.equals(obj);
      }
      SongListMsg other = (SongListMsg) obj;

      if (getTotal()
          != other.getTotal()) return false;
      if (getIsMax()
          != other.getIsMax()) return false;
      if (!getSongMsgList()
          .equals(other.getSongMsgList())) return false;
      // Unknown fields take part, so two messages with equal known fields but different unknown
      // data are not equal.
      if (!unknownFields.equals(other.unknownFields)) return false;
      return true;
    }

    @Override
    public int hashCode() {
      // Zero marks a hash not yet computed; the first computed value is cached in
      // memoizedHashCode.
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      // Starts at 41, mixes in the descriptor hash, then each field number times 37 and value
      // times 53; scalars are mixed in even at their defaults, while the song list is mixed in
      // only when non-empty.
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      hash = (37 * hash) + TOTAL_FIELD_NUMBER;
      hash = (53 * hash) + getTotal();
      hash = (37 * hash) + ISMAX_FIELD_NUMBER;
      hash = (53 * hash) + Internal.hashBoolean(
          getIsMax());
      if (getSongMsgCount() > 0) {
        hash = (37 * hash) + SONGMSG_FIELD_NUMBER;
        hash = (53 * hash) + getSongMsgList().hashCode();
      }
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * Every parseFrom overload delegates to PARSER; byte-based ones report bad data as
     * InvalidProtocolBufferException, stream-based ones may also throw IOException.
     */
    public static SongListMsg parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static SongListMsg parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static SongListMsg parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static SongListMsg parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static SongListMsg parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static SongListMsg parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static SongListMsg parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static SongListMsg parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Delimited forms first read a varint length and then parse exactly that many bytes, so
     * several messages can follow one another in a stream.
     */
    public static SongListMsg parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static SongListMsg parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static SongListMsg parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static SongListMsg parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Starting from the default instance means toBuilder returns a fresh empty Builder without
     * merging.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * mergeFrom into an empty builder copies every non-default scalar and all songs, reproducing
     * prototype.
     */
    public static Builder newBuilder(SongListMsg prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
      // The default instance needs no merge because a new Builder already holds the defaults.
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    /**
     * Used when this message is nested inside another builder; the parent is passed on so it is
     * told about changes.
     */
    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code com.draritra.message.action.SongListMsg}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:com.draritra.message.action.SongListMsg)
        SongListMsgOrBuilder {
      public static final Descriptors.Descriptor
      getDescriptor() {
        return SongListMsgProto.internal_static_com_draritra_message_action_SongListMsg_descriptor;
      }

      @Override
      protected FieldAccessorTable
      internalGetFieldAccessorTable() {
        return SongListMsgProto.internal_static_com_draritra_message_action_SongListMsg_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                SongListMsg.class, Builder.class);
      }

      // Construct using SongListMsg.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * alwaysUseFieldBuilders is a library flag; when set, the song list starts out in
       * nested-builder mode.
       */
      private void maybeForceBuilderInitialization() {
        if (SongListMsg.alwaysUseFieldBuilders) {
          getSongMsgFieldBuilder();
        }
      }
      /**
       * Resets both scalars, and resets the song list in whichever mode it is held; in list mode
       * the ownership bit is cleared so the next edit copies the empty list first.
       */
      @Override
      public Builder clear() {
        super.clear();
        total_ = 0;

        isMax_ = false;

        if (songMsgBuilder_ == null) {
          songMsg_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000004);
        } else {
          songMsgBuilder_.clear();
        }
        return this;
      }

      @Override
      public Descriptors.Descriptor
      getDescriptorForType() {
        return SongListMsgProto.internal_static_com_draritra_message_action_SongListMsg_descriptor;
      }

      @Override
      public SongListMsg getDefaultInstanceForType() {
        return SongListMsg.getDefaultInstance();
      }

      @Override
      public SongListMsg build() {
        // build differs from buildPartial only by the isInitialized check, which always passes for
        // this message.
        SongListMsg result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public SongListMsg buildPartial() {
        // In list mode the builder's list is wrapped unmodifiable and handed to the message, and
        // the ownership bit is cleared so any later builder edit copies it first; the built
        // message therefore never sees later changes.
        SongListMsg result = new SongListMsg(this);
        result.total_ = total_;
        result.isMax_ = isMax_;
        if (songMsgBuilder_ == null) {
          if (((bitField0_ & 0x00000004) == 0x00000004)) {
            songMsg_ = java.util.Collections.unmodifiableList(songMsg_);
            bitField0_ = (bitField0_ & ~0x00000004);
          }
          result.songMsg_ = songMsg_;
        } else {
          result.songMsg_ = songMsgBuilder_.build();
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
        // Same-type sources take the field-by-field merge below; any other Message goes through
        // the superclass's reflective merge.
        if (other instanceof SongListMsg) {
          return mergeFrom((SongListMsg)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Merging the default instance changes nothing. Scalars are copied only when non-default, so
       * merging a message with total 0 never resets a total of 7 already set.
       */
      public Builder mergeFrom(SongListMsg other) {
        if (other == SongListMsg.getDefaultInstance()) return this;
        if (other.getTotal() != 0) {
          setTotal(other.getTotal());
        }
        if (other.getIsMax() != false) {
          setIsMax(other.getIsMax());
        }
        if (songMsgBuilder_ == null) {
          // An empty builder list adopts other's immutable list without copying, with the bit
          // cleared so the next edit copies it; otherwise other's songs are appended, so [a]
          // merged with [b, c] gives [a, b, c].
          if (!other.songMsg_.isEmpty()) {
            if (songMsg_.isEmpty()) {
              songMsg_ = other.songMsg_;
              bitField0_ = (bitField0_ & ~0x00000004);
            } else {
              ensureSongMsgIsMutable();
              songMsg_.addAll(other.songMsg_);
            }
            onChanged();
          }
        } else {
          if (!other.songMsg_.isEmpty()) {
            // An empty nested builder is disposed and other's list adopted directly, and the
            // nested builder is recreated only if alwaysUseFieldBuilders requires it; a non-empty
            // one appends other's songs.
            if (songMsgBuilder_.isEmpty()) {
              songMsgBuilder_.dispose();
              songMsgBuilder_ = null;
              songMsg_ = other.songMsg_;
              bitField0_ = (bitField0_ & ~0x00000004);
              songMsgBuilder_ =
                SongListMsg.alwaysUseFieldBuilders ?
                   getSongMsgFieldBuilder() : null;
            } else {
              songMsgBuilder_.addAllMessages(other.songMsg_);
            }
          }
        }
        // Unknown fields are merged, and onChanged is called even when no known field changed.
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
        // Parses into a separate message, then merges it; on a parse error the partly parsed
        // message is still merged in finally before the unwrapped exception propagates, so the
        // builder keeps every field read before the failure.
        SongListMsg parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (SongListMsg) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Bit 0x4 set means songMsg_ is a private ArrayList this builder may mutate; clear means it
       * may be shared or immutable and must be copied before any change.
       */
      private int bitField0_;

      private int total_ ;
      /**
       * <pre>
       * 总数
       * </pre>
       */
      @Override
      public int getTotal() {
        return total_;
      }
      /**
       * <pre>
       * 总数
       * </pre>
       */
      public Builder setTotal(int value) {

        // Any int is accepted; 0 equals the default and is therefore not written on the wire.
        total_ = value;
        onChanged();
        return this;
      }
      /**
       * <pre>
       * 总数
       * </pre>
       */
      public Builder clearTotal() {

        total_ = 0;
        onChanged();
        return this;
      }

      private boolean isMax_ ;
      @Override
      public boolean getIsMax() {
        return isMax_;
      }
      /**
       * Setting false has the same effect as clearIsMax, since false is not serialized.
       */
      public Builder setIsMax(boolean value) {

        isMax_ = value;
        onChanged();
        return this;
      }
      public Builder clearIsMax() {

        isMax_ = false;
        onChanged();
        return this;
      }

      /**
       * Starts as the shared immutable empty list; ensureSongMsgIsMutable copies it before the
       * first write.
       */
      private List<SongMsgProto.SongMsg> songMsg_ =
        java.util.Collections.emptyList();
      /**
       * Copy-on-write: the first mutation copies the current list into a new ArrayList and sets
       * bit 0x4, and later mutations reuse that copy.
       */
      private void ensureSongMsgIsMutable() {
        if (!((bitField0_ & 0x00000004) == 0x00000004)) {
          songMsg_ = new java.util.ArrayList<SongMsgProto.SongMsg>(songMsg_);
          bitField0_ |= 0x00000004;
         }
      }

      /**
       * Null while songs are held as a plain list; once created, songMsg_ is set to null and all
       * song access goes through this field builder.
       */
      private RepeatedFieldBuilderV3<
          SongMsgProto.SongMsg, SongMsgProto.SongMsg.Builder, SongMsgProto.SongMsgOrBuilder> songMsgBuilder_;

      /**
       * <pre>
       * 返回歌曲
       * </pre>
       */
      @Override
      public List<SongMsgProto.SongMsg> getSongMsgList() {
        if (songMsgBuilder_ == null) {
          // The view is unmodifiable, so callers cannot alter the builder's list through it.
          return java.util.Collections.unmodifiableList(songMsg_);
        } else {
          return songMsgBuilder_.getMessageList();
        }
      }
      /**
       * <pre>
       * 返回歌曲
       * </pre>
       */
      @Override
      public int getSongMsgCount() {
        if (songMsgBuilder_ == null) {
          return songMsg_.size();
        } else {
          return songMsgBuilder_.getCount();
        }
      }
      /**
       * <pre>
       * 返回歌曲
       * </pre>
       */
      @Override
      public SongMsgProto.SongMsg getSongMsg(int index) {
        if (songMsgBuilder_ == null) {
          return songMsg_.get(index);
        } else {
          return songMsgBuilder_.getMessage(index);
        }
      }
      /**
       * <pre>
       * 返回歌曲
       * </pre>
       */
      public Builder setSongMsg(
          int index, SongMsgProto.SongMsg value) {
        if (songMsgBuilder_ == null) {
          // In list mode a null value fails here before the list is touched; an index outside 0 to
          // size-1 throws from List.set.
          Objects.requireNonNull(value);
          ensureSongMsgIsMutable();
          songMsg_.set(index, value);
          onChanged();
        } else {
          songMsgBuilder_.setMessage(index, value);
        }
        return this;
      }
      /**
       * <pre>
       * 返回歌曲
       * </pre>
       */
      public Builder setSongMsg(
          int index, SongMsgProto.SongMsg.Builder builderForValue) {
        // builderForValue is built at once, so changes made to it afterwards do not reach this
        // list.
        if (songMsgBuilder_ == null) {
          ensureSongMsgIsMutable();
          songMsg_.set(index, builderForValue.build());
          onChanged();
        } else {
          songMsgBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * <pre>
       * 返回歌曲
       * </pre>
       */
      public Builder addSongMsg(SongMsgProto.SongMsg value) {
        if (songMsgBuilder_ == null) {
          Objects.requireNonNull(value);
          ensureSongMsgIsMutable();
          songMsg_.add(value);
          onChanged();
        } else {
          songMsgBuilder_.addMessage(value);
        }
        return this;
      }
      /**
       * <pre>
       * 返回歌曲
       * </pre>
       */
      public Builder addSongMsg(
          int index, SongMsgProto.SongMsg value) {
        if (songMsgBuilder_ == null) {
          Objects.requireNonNull(value);
          ensureSongMsgIsMutable();
          // Inserts at index and shifts later songs right; index may equal the size, which
          // appends.
          songMsg_.add(index, value);
          onChanged();
        } else {
          songMsgBuilder_.addMessage(index, value);
        }
        return this;
      }
      /**
       * <pre>
       * 返回歌曲
       * </pre>
       */
      public Builder addSongMsg(
          SongMsgProto.SongMsg.Builder builderForValue) {
        if (songMsgBuilder_ == null) {
          ensureSongMsgIsMutable();
          songMsg_.add(builderForValue.build());
          onChanged();
        } else {
          songMsgBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      /**
       * <pre>
       * 返回歌曲
       * </pre>
       */
      public Builder addSongMsg(
          int index, SongMsgProto.SongMsg.Builder builderForValue) {
        if (songMsgBuilder_ == null) {
          ensureSongMsgIsMutable();
          songMsg_.add(index, builderForValue.build());
          onChanged();
        } else {
          songMsgBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * <pre>
       * 返回歌曲
       * </pre>
       */
      public Builder addAllSongMsg(
          Iterable<? extends SongMsgProto.SongMsg> values) {
        if (songMsgBuilder_ == null) {
          ensureSongMsgIsMutable();
          // Accepts any Iterable and appends its items to the builder's own copy of the list.
          AbstractMessageLite.Builder.addAll(
              values, songMsg_);
          onChanged();
        } else {
          songMsgBuilder_.addAllMessages(values);
        }
        return this;
      }
      /**
       * <pre>
       * 返回歌曲
       * </pre>
       */
      public Builder clearSongMsg() {
        if (songMsgBuilder_ == null) {
          // Replaces the list with the shared empty list instead of clearing a list that might be
          // shared.
          songMsg_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000004);
          onChanged();
        } else {
          songMsgBuilder_.clear();
        }
        return this;
      }
      /**
       * <pre>
       * 返回歌曲
       * </pre>
       */
      public Builder removeSongMsg(int index) {
        if (songMsgBuilder_ == null) {
          ensureSongMsgIsMutable();
          // Removing shifts later songs left; an invalid index throws from List.remove.
          songMsg_.remove(index);
          onChanged();
        } else {
          songMsgBuilder_.remove(index);
        }
        return this;
      }
      /**
       * <pre>
       * 返回歌曲
       * </pre>
       */
      public SongMsgProto.SongMsg.Builder getSongMsgBuilder(
          int index) {
        // Handing out a nested builder switches the field to builder mode for the rest of this
        // Builder's life; edits made through it appear in later builds.
        return getSongMsgFieldBuilder().getBuilder(index);
      }
      /**
       * <pre>
       * 返回歌曲
       * </pre>
       */
      @Override
      public SongMsgProto.SongMsgOrBuilder getSongMsgOrBuilder(
          int index) {
        if (songMsgBuilder_ == null) {
          return songMsg_.get(index);  } else {
          return songMsgBuilder_.getMessageOrBuilder(index);
        }
      }
      /**
       * <pre>
       * 返回歌曲
       * </pre>
       */
      @Override
      public java.util.List<? extends SongMsgProto.SongMsgOrBuilder>
           getSongMsgOrBuilderList() {
        if (songMsgBuilder_ != null) {
          return songMsgBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(songMsg_);
        }
      }
      /**
       * <pre>
       * 返回歌曲
       * </pre>
       */
      public SongMsgProto.SongMsg.Builder addSongMsgBuilder() {
        // Appends a default SongMsg and returns its builder so the caller can fill it in place.
        return getSongMsgFieldBuilder().addBuilder(
            SongMsgProto.SongMsg.getDefaultInstance());
      }
      /**
       * <pre>
       * 返回歌曲
       * </pre>
       */
      public SongMsgProto.SongMsg.Builder addSongMsgBuilder(
          int index) {
        return getSongMsgFieldBuilder().addBuilder(
            index, SongMsgProto.SongMsg.getDefaultInstance());
      }
      /**
       * <pre>
       * 返回歌曲
       * </pre>
       */
      public List<SongMsgProto.SongMsg.Builder>
           getSongMsgBuilderList() {
        return getSongMsgFieldBuilder().getBuilderList();
      }
      private RepeatedFieldBuilderV3<
          SongMsgProto.SongMsg, SongMsgProto.SongMsg.Builder, SongMsgProto.SongMsgOrBuilder>
          getSongMsgFieldBuilder() {
        if (songMsgBuilder_ == null) {
          // Hands over the current list with a flag saying whether this builder owns it, so a
          // shared list is copied before any change; songMsg_ is then nulled so the two
          // representations never both hold data.
          songMsgBuilder_ = new RepeatedFieldBuilderV3<
              SongMsgProto.SongMsg, SongMsgProto.SongMsg.Builder, SongMsgProto.SongMsgOrBuilder>(
                  songMsg_,
                  ((bitField0_ & 0x00000004) == 0x00000004),
                  getParentForChildren(),
                  isClean());
          songMsg_ = null;
        }
        return songMsgBuilder_;
      }
      @Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        // Uses the proto3 form of replacing the unknown field set.
        return super.setUnknownFieldsProto3(unknownFields);
      }

      @Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }


      // @@protoc_insertion_point(builder_scope:com.draritra.message.action.SongListMsg)
    }

    // @@protoc_insertion_point(class_scope:com.draritra.message.action.SongListMsg)
    private static final SongListMsg DEFAULT_INSTANCE;
    static {
      // Built with the no-argument constructor, so it holds 0, false and an empty list; toBuilder
      // and mergeFrom recognise it by identity.
      DEFAULT_INSTANCE = new SongListMsg();
    }

    public static SongListMsg getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Creates messages through the stream constructor; parsePartialFrom skips the initialization
     * check, which would always pass here anyway.
     */
    private static final Parser<SongListMsg>
        PARSER = new AbstractParser<SongListMsg>() {
      @Override
      public SongListMsg parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new SongListMsg(input, extensionRegistry);
      }
    };

    public static Parser<SongListMsg> parser() {
      return PARSER;
    }

    @Override
    public Parser<SongListMsg> getParserForType() {
      return PARSER;
    }

    @Override
    public SongListMsg getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

}
