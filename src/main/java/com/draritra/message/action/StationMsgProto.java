/*
 * Defines StationMsg, an immutable proto3 message holding a station id, three text fields, four
 * int32 counters, an ordered list of SongMsg entries and a list id, along with its mutable Builder
 * and a shared parser. Bytes come in through the static parseFrom methods, which all route to
 * PARSER and so to the private parsing constructor. Messages are also made by
 * Builder.buildPartial, which copies the builder's fields into a new instance. Output goes out
 * through writeTo and getSerializedSize, which skip fields holding default values. The outer
 * class's static block must build the file descriptor, which depends on SongMsgProto's, before the
 * reflective field accessor tables can be used.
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

/**
 * A holder with no instances; it only groups the message types and the descriptor state they
 * share.
 */
public final class StationMsgProto {
  private StationMsgProto() {}

  /**
   * ExtensionRegistry is a subtype of ExtensionRegistryLite, so the cast only selects the other
   * overload.
   */
  public static void registerAllExtensions(ExtensionRegistry registry) {
    registerAllExtensions((ExtensionRegistryLite) registry);
  }

  /**
   * The body is empty, so calling this leaves the registry unchanged.
   */
  public static void registerAllExtensions(ExtensionRegistryLite registry) {
  }

  /**
   * Read-only view implemented by both StationMsg and its Builder, so code can read field values
   * from either one without building first.
   */
  public static interface StationMsgOrBuilder extends
      // @@protoc_insertion_point(interface_extends:com.draritra.message.action.StationMsg)
      MessageOrBuilder {

    /**
     * <code>int32 stationId = 1;</code>
     */
    int getStationId();

    /**
     * <code>string name = 2;</code>
     */
    String getName();
    /**
     * <code>string name = 2;</code>
     */
    ByteString
        getNameBytes();

    /**
     * <code>string description = 3;</code>
     */
    String getDescription();
    /**
     * <code>string description = 3;</code>
     */
    ByteString
        getDescriptionBytes();

    /**
     * <code>string imageUrl = 4;</code>
     */
    String getImageUrl();
    /**
     * <code>string imageUrl = 4;</code>
     */
    ByteString
        getImageUrlBytes();

    /**
     * <code>int32 likeCount = 5;</code>
     */
    int getLikeCount();

    /**
     * <code>int32 listenCount = 6;</code>
     */
    int getListenCount();

    /**
     * <code>int32 favorivateCount = 7;</code>
     */
    int getFavorivateCount();

    /**
     * <code>int32 total = 8;</code>
     */
    int getTotal();

    /**
     * <code>repeated .com.draritra.message.action.SongMsg songInfo = 9;</code>
     */
    List<SongMsgProto.SongMsg> 
        getSongInfoList();
    /**
     * <code>repeated .com.draritra.message.action.SongMsg songInfo = 9;</code>
     */
    SongMsgProto.SongMsg getSongInfo(int index);
    /**
     * <code>repeated .com.draritra.message.action.SongMsg songInfo = 9;</code>
     */
    int getSongInfoCount();
    /**
     * <code>repeated .com.draritra.message.action.SongMsg songInfo = 9;</code>
     */
    List<? extends SongMsgProto.SongMsgOrBuilder> 
        getSongInfoOrBuilderList();
    /**
     * <code>repeated .com.draritra.message.action.SongMsg songInfo = 9;</code>
     */
    SongMsgProto.SongMsgOrBuilder getSongInfoOrBuilder(
        int index);

    /**
     * <code>string listId = 10;</code>
     */
    String getListId();
    /**
     * <code>string listId = 10;</code>
     */
    ByteString
        getListIdBytes();
  }
  /**
   * Protobuf type {@code com.draritra.message.action.StationMsg}
   */
  public static final class StationMsg extends
      GeneratedMessageV3 implements
      // @@protoc_insertion_point(message_implements:com.draritra.message.action.StationMsg)
      StationMsgOrBuilder {
  private static final long serialVersionUID = 0L;
    // Use StationMsg.newBuilder() to construct.
    private StationMsg(GeneratedMessageV3.Builder<?> builder) {
      // Used by Builder.buildPartial, which fills every field right after; super(builder) carries
      // over the builder's unknown fields.
      super(builder);
    }
    /**
     * Sets the proto3 defaults. This serves DEFAULT_INSTANCE and is the starting state of the
     * parsing constructor, so any field missing from the input keeps these values.
     */
    private StationMsg() {
      stationId_ = 0;
      name_ = "";
      description_ = "";
      imageUrl_ = "";
      likeCount_ = 0;
      listenCount_ = 0;
      favorivateCount_ = 0;
      total_ = 0;
      songInfo_ = Collections.emptyList();
      listId_ = "";
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Reads tag/value pairs until the input ends. Each tag packs the field number and wire type as
     * (number << 3) | type; for example 18 = (2 << 3) | 2 means field 2, length-delimited, and 8 =
     * (1 << 3) | 0 means field 1 as a varint.
     */
    private StationMsg(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      this();
      // A null registry fails at once here rather than later inside a nested SongMsg read.
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }
      // Set once songInfo_ holds a fresh ArrayList owned by this parse; 0x100 is the same bit the
      // Builder uses for the song list.
      int mutable_bitField0_ = 0;
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            // readTag returns 0 at end of input, which ends the loop.
            case 0:
              done = true;
              break;
            default: {
              // Any tag not matched below, including a known field number sent with a different
              // wire type, is kept in unknownFields so it is written out again; a false return,
              // such as for an end-group tag, stops parsing.
              if (!parseUnknownFieldProto3(
                  input, unknownFields, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 8: {

              // If field 1 appears more than once, each read overwrites the last, so the final
              // occurrence wins.
              stationId_ = input.readInt32();
              break;
            }
            case 18: {
              // readStringRequireUtf8 rejects invalid UTF-8 with InvalidProtocolBufferException
              // instead of storing replacement characters.
              String s = input.readStringRequireUtf8();

              name_ = s;
              break;
            }
            case 26: {
              String s = input.readStringRequireUtf8();

              description_ = s;
              break;
            }
            case 34: {
              String s = input.readStringRequireUtf8();

              imageUrl_ = s;
              break;
            }
            case 40: {

              // Tags 40, 48, 56 and 64 are fields 5 to 8 as varints; as with field 1, a later
              // occurrence replaces an earlier one.
              likeCount_ = input.readInt32();
              break;
            }
            case 48: {

              listenCount_ = input.readInt32();
              break;
            }
            case 56: {

              favorivateCount_ = input.readInt32();
              break;
            }
            case 64: {

              total_ = input.readInt32();
              break;
            }
            case 74: {
              // The first song entry swaps the shared empty list for a private ArrayList; later
              // entries append to it, keeping wire order.
              if (!((mutable_bitField0_ & 0x00000100) == 0x00000100)) {
                songInfo_ = new ArrayList<SongMsgProto.SongMsg>();
                mutable_bitField0_ |= 0x00000100;
              }
              // Each entry is a length-prefixed nested SongMsg, parsed with the same registry.
              songInfo_.add(
                  input.readMessage(SongMsgProto.SongMsg.parser(), extensionRegistry));
              break;
            }
            case 82: {
              String s = input.readStringRequireUtf8();

              listId_ = s;
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // The partly filled message is attached to the exception, so Builder.mergeFrom can still
        // merge the fields read before the failure.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        // Plain stream errors are wrapped so this constructor throws only
        // InvalidProtocolBufferException.
        throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
      } finally {
        // Runs even when parsing fails, so every instance, including an unfinished one, ends up
        // with a list that cannot be changed.
        if (((mutable_bitField0_ & 0x00000100) == 0x00000100)) {
          songInfo_ = Collections.unmodifiableList(songInfo_);
        }
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final Descriptors.Descriptor
        getDescriptor() {
      return StationMsgProto.internal_static_com_draritra_message_action_StationMsg_descriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      // The table is bound to this class and Builder on first reflective use and reused
      // afterwards.
      return StationMsgProto.internal_static_com_draritra_message_action_StationMsg_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              StationMsg.class, Builder.class);
    }

    private int bitField0_;
    public static final int STATIONID_FIELD_NUMBER = 1;
    private int stationId_;
    /**
     * <code>int32 stationId = 1;</code>
     */
    public int getStationId() {
      return stationId_;
    }

    public static final int NAME_FIELD_NUMBER = 2;
    /**
     * Holds either a String or a ByteString. Each getter converts on demand and caches the
     * converted form; volatile makes a cached conversion visible to other threads as a whole
     * object.
     */
    private volatile Object name_;
    /**
     * <code>string name = 2;</code>
     */
    public String getName() {
      // The field is read once into ref, so the type check and the cast below see the same object
      // even if another thread swaps the cached form.
      Object ref = name_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        // Both forms carry the same text, so replacing the bytes with the decoded String changes
        // neither equals nor hashCode.
        String s = bs.toStringUtf8();
        name_ = s;
        return s;
      }
    }
    /**
     * <code>string name = 2;</code>
     */
    public ByteString
        getNameBytes() {
      // Encodes to UTF-8 once and caches the bytes. writeTo and getSerializedSize call this, so
      // after the first serialization the field holds a ByteString.
      Object ref = name_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        name_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int DESCRIPTION_FIELD_NUMBER = 3;
    /**
     * Uses the same String/ByteString caching as name_.
     */
    private volatile Object description_;
    /**
     * <code>string description = 3;</code>
     */
    public String getDescription() {
      Object ref = description_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        description_ = s;
        return s;
      }
    }
    /**
     * <code>string description = 3;</code>
     */
    public ByteString
        getDescriptionBytes() {
      Object ref = description_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        description_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int IMAGEURL_FIELD_NUMBER = 4;
    /**
     * Uses the same String/ByteString caching as name_.
     */
    private volatile Object imageUrl_;
    /**
     * <code>string imageUrl = 4;</code>
     */
    public String getImageUrl() {
      Object ref = imageUrl_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        imageUrl_ = s;
        return s;
      }
    }
    /**
     * <code>string imageUrl = 4;</code>
     */
    public ByteString
        getImageUrlBytes() {
      Object ref = imageUrl_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        imageUrl_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int LIKECOUNT_FIELD_NUMBER = 5;
    private int likeCount_;
    /**
     * <code>int32 likeCount = 5;</code>
     */
    public int getLikeCount() {
      return likeCount_;
    }

    public static final int LISTENCOUNT_FIELD_NUMBER = 6;
    private int listenCount_;
    /**
     * <code>int32 listenCount = 6;</code>
     */
    public int getListenCount() {
      return listenCount_;
    }

    public static final int FAVORIVATECOUNT_FIELD_NUMBER = 7;
    private int favorivateCount_;
    /**
     * <code>int32 favorivateCount = 7;</code>
     */
    public int getFavorivateCount() {
      return favorivateCount_;
    }

    public static final int TOTAL_FIELD_NUMBER = 8;
    private int total_;
    /**
     * <code>int32 total = 8;</code>
     */
    public int getTotal() {
      return total_;
    }

    public static final int SONGINFO_FIELD_NUMBER = 9;
    /**
     * Never changed after construction: the parsing constructor freezes it, buildPartial hands
     * over a frozen or builder-built list, and the no-arg constructor uses the empty list.
     */
    private List<SongMsgProto.SongMsg> songInfo_;
    /**
     * <code>repeated .com.draritra.message.action.SongMsg songInfo = 9;</code>
     */
    public List<SongMsgProto.SongMsg> getSongInfoList() {
      // Returns the internal list itself; since it cannot be modified, callers cannot alter the
      // message through it.
      return songInfo_;
    }
    /**
     * <code>repeated .com.draritra.message.action.SongMsg songInfo = 9;</code>
     */
    public List<? extends SongMsgProto.SongMsgOrBuilder> 
        getSongInfoOrBuilderList() {
      // The same list typed as the read-only interface; SongMsg implements SongMsgOrBuilder, so no
      // copy is needed.
      return songInfo_;
    }
    /**
     * <code>repeated .com.draritra.message.action.SongMsg songInfo = 9;</code>
     */
    public int getSongInfoCount() {
      return songInfo_.size();
    }
    /**
     * <code>repeated .com.draritra.message.action.SongMsg songInfo = 9;</code>
     */
    public SongMsgProto.SongMsg getSongInfo(int index) {
      // Throws IndexOutOfBoundsException for any index outside 0 to count minus 1.
      return songInfo_.get(index);
    }
    /**
     * <code>repeated .com.draritra.message.action.SongMsg songInfo = 9;</code>
     */
    public SongMsgProto.SongMsgOrBuilder getSongInfoOrBuilder(
        int index) {
      return songInfo_.get(index);
    }

    public static final int LISTID_FIELD_NUMBER = 10;
    /**
     * Uses the same String/ByteString caching as name_.
     */
    private volatile Object listId_;
    /**
     * <code>string listId = 10;</code>
     */
    public String getListId() {
      Object ref = listId_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        listId_ = s;
        return s;
      }
    }
    /**
     * <code>string listId = 10;</code>
     */
    public ByteString
        getListIdBytes() {
      Object ref = listId_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        listId_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * -1 means not yet checked, 1 initialized, 0 not. This type has no required fields, so the
     * first call stores 1 and later calls return at the first test.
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
      // proto3 omits defaults: a zero id writes nothing, and a reader falls back to 0, so the
      // value still round-trips.
      if (stationId_ != 0) {
        output.writeInt32(1, stationId_);
      }
      // getNameBytes also caches the UTF-8 form in name_, which writeString then writes without
      // encoding again.
      if (!getNameBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 2, name_);
      }
      if (!getDescriptionBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 3, description_);
      }
      if (!getImageUrlBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 4, imageUrl_);
      }
      if (likeCount_ != 0) {
        output.writeInt32(5, likeCount_);
      }
      if (listenCount_ != 0) {
        output.writeInt32(6, listenCount_);
      }
      if (favorivateCount_ != 0) {
        output.writeInt32(7, favorivateCount_);
      }
      if (total_ != 0) {
        output.writeInt32(8, total_);
      }
      // Every entry is written under field 9 in list order, even one with all-default fields, so
      // the entry count survives a round trip.
      for (int i = 0; i < songInfo_.size(); i++) {
        output.writeMessage(9, songInfo_.get(i));
      }
      if (!getListIdBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 10, listId_);
      }
      // Unknown fields kept from parsing are written last, so data this type does not define
      // passes through unchanged.
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      // memoizedSize stays -1 until the first computation; the message cannot change, so the
      // cached size remains valid.
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      // Each condition mirrors writeTo; a field written there but not counted here would make
      // length-prefixed output wrong. Example: computeInt32Size(1, 150) is 1 tag byte plus 2
      // varint bytes, 3 in all, while any negative int32 takes 10 varint bytes because it is
      // sign-extended.
      if (stationId_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(1, stationId_);
      }
      if (!getNameBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(2, name_);
      }
      if (!getDescriptionBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(3, description_);
      }
      if (!getImageUrlBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(4, imageUrl_);
      }
      if (likeCount_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(5, likeCount_);
      }
      if (listenCount_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(6, listenCount_);
      }
      if (favorivateCount_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(7, favorivateCount_);
      }
      if (total_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(8, total_);
      }
      for (int i = 0; i < songInfo_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(9, songInfo_.get(i));
      }
      if (!getListIdBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(10, listId_);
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
      // Any other object goes to the base comparison, which compares descriptors and field values
      // reflectively.
      if (!(obj instanceof StationMsg)) {
        return super.equals(obj);
      }
      StationMsg other = (StationMsg) obj;

      if (getStationId()
          != other.getStationId()) return false;
      // Compares decoded Strings, so a field cached as a String here and as a ByteString in other
      // still matches.
      if (!getName()
          .equals(other.getName())) return false;
      if (!getDescription()
          .equals(other.getDescription())) return false;
      if (!getImageUrl()
          .equals(other.getImageUrl())) return false;
      if (getLikeCount()
          != other.getLikeCount()) return false;
      if (getListenCount()
          != other.getListenCount()) return false;
      if (getFavorivateCount()
          != other.getFavorivateCount()) return false;
      if (getTotal()
          != other.getTotal()) return false;
      // List equality goes element by element in order, so the same songs in a different order
      // make the messages unequal.
      if (!getSongInfoList()
          .equals(other.getSongInfoList())) return false;
      if (!getListId()
          .equals(other.getListId())) return false;
      if (!unknownFields.equals(other.unknownFields)) return false;
      return true;
    }

    @Override
    public int hashCode() {
      // 0 means not yet computed; a hash that really works out to 0 is simply recomputed on each
      // call.
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      // Each field number is mixed in before its value, so equal values in different fields hash
      // differently; the descriptor hash separates message types.
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      hash = (37 * hash) + STATIONID_FIELD_NUMBER;
      hash = (53 * hash) + getStationId();
      hash = (37 * hash) + NAME_FIELD_NUMBER;
      hash = (53 * hash) + getName().hashCode();
      hash = (37 * hash) + DESCRIPTION_FIELD_NUMBER;
      hash = (53 * hash) + getDescription().hashCode();
      hash = (37 * hash) + IMAGEURL_FIELD_NUMBER;
      hash = (53 * hash) + getImageUrl().hashCode();
      hash = (37 * hash) + LIKECOUNT_FIELD_NUMBER;
      hash = (53 * hash) + getLikeCount();
      hash = (37 * hash) + LISTENCOUNT_FIELD_NUMBER;
      hash = (53 * hash) + getListenCount();
      hash = (37 * hash) + FAVORIVATECOUNT_FIELD_NUMBER;
      hash = (53 * hash) + getFavorivateCount();
      hash = (37 * hash) + TOTAL_FIELD_NUMBER;
      hash = (53 * hash) + getTotal();
      // An empty song list adds nothing; all empty lists are equal, so this stays consistent with
      // equals.
      if (getSongInfoCount() > 0) {
        hash = (37 * hash) + SONGINFO_FIELD_NUMBER;
        hash = (53 * hash) + getSongInfoList().hashCode();
      }
      hash = (37 * hash) + LISTID_FIELD_NUMBER;
      hash = (53 * hash) + getListId().hashCode();
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * Each byte-source overload hands its data to PARSER; the overloads without a registry use an
     * empty one.
     */
    public static StationMsg parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static StationMsg parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static StationMsg parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static StationMsg parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static StationMsg parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static StationMsg parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * parseWithIOException unwraps the IOException that an InvalidProtocolBufferException may
     * carry, so stream failures surface as a plain IOException.
     */
    public static StationMsg parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }
    public static StationMsg parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix and then exactly that many bytes, so messages can be read one
     * after another from one stream; at a clean end of stream it returns null.
     */
    public static StationMsg parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }
    public static StationMsg parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static StationMsg parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }
    public static StationMsg parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      // toBuilder on the default instance yields an empty Builder without any merge.
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(StationMsg prototype) {
      // Copies prototype's non-default fields into a fresh builder through mergeFrom.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
      // The default instance holds nothing to copy, so the merge is skipped for it.
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      // A builder with a parent reports its edits upward through onChanged, as needed when it sits
      // inside another message's builder.
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code com.draritra.message.action.StationMsg}
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:com.draritra.message.action.StationMsg)
        StationMsgOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        return StationMsgProto.internal_static_com_draritra_message_action_StationMsg_descriptor;
      }

      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return StationMsgProto.internal_static_com_draritra_message_action_StationMsg_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                StationMsg.class, Builder.class);
      }

      // Construct using com.draritra.message.action.StationMsgProto.StationMsg.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        // When the base class flag alwaysUseFieldBuilders is set, the song list starts in
        // field-builder mode instead of as a plain list.
        if (StationMsg.alwaysUseFieldBuilders) {
          getSongInfoFieldBuilder();
        }
      }
      @Override
      public Builder clear() {
        super.clear();
        stationId_ = 0;

        name_ = "";

        description_ = "";

        imageUrl_ = "";

        likeCount_ = 0;

        listenCount_ = 0;

        favorivateCount_ = 0;

        total_ = 0;

        // In plain-list mode the list goes back to the shared empty list and the ownership bit is
        // cleared, so the next add copies rather than writing into a shared list; in field-builder
        // mode the builder is emptied but kept.
        if (songInfoBuilder_ == null) {
          songInfo_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000100);
        } else {
          songInfoBuilder_.clear();
        }
        listId_ = "";

        return this;
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return StationMsgProto.internal_static_com_draritra_message_action_StationMsg_descriptor;
      }

      @Override
      public StationMsg getDefaultInstanceForType() {
        return StationMsg.getDefaultInstance();
      }

      @Override
      public StationMsg build() {
        // isInitialized on the result always returns true for this type, so build does not throw
        // here.
        StationMsg result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public StationMsg buildPartial() {
        StationMsg result = new StationMsg(this);
        result.stationId_ = stationId_;
        // String fields are shared as they are, String or ByteString; both types are immutable, so
        // builder and message can hold the same object.
        result.name_ = name_;
        result.description_ = description_;
        result.imageUrl_ = imageUrl_;
        result.likeCount_ = likeCount_;
        result.listenCount_ = listenCount_;
        result.favorivateCount_ = favorivateCount_;
        result.total_ = total_;
        if (songInfoBuilder_ == null) {
          // Freezing the list and clearing the bit hands it to the message; a later edit in this
          // builder copies it first. Example: build with 2 songs, then addSongInfo creates a new
          // 3-song list while the built message keeps its 2.
          if (((bitField0_ & 0x00000100) == 0x00000100)) {
            songInfo_ = Collections.unmodifiableList(songInfo_);
            bitField0_ = (bitField0_ & ~0x00000100);
          }
          result.songInfo_ = songInfo_;
        } else {
          result.songInfo_ = songInfoBuilder_.build();
        }
        result.listId_ = listId_;
        result.bitField0_ = 0;
        // Marks the builder clean, so its next change notifies the parent again through onChanged.
        onBuilt();
        return result;
      }

      @Override
      public Builder clone() {
        return (Builder) super.clone();
      }
      /**
       * These overrides only narrow the return type to Builder for chaining; the base class does
       * the work through the field accessor table.
       */
      @Override
      public Builder setField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return (Builder) super.setField(field, value);
      }
      @Override
      public Builder clearField(
          Descriptors.FieldDescriptor field) {
        return (Builder) super.clearField(field);
      }
      @Override
      public Builder clearOneof(
          Descriptors.OneofDescriptor oneof) {
        return (Builder) super.clearOneof(oneof);
      }
      @Override
      public Builder setRepeatedField(
          Descriptors.FieldDescriptor field,
          int index, Object value) {
        return (Builder) super.setRepeatedField(field, index, value);
      }
      @Override
      public Builder addRepeatedField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return (Builder) super.addRepeatedField(field, value);
      }
      @Override
      public Builder mergeFrom(Message other) {
        // A StationMsg takes the typed path below; any other message is merged reflectively by the
        // base class.
        if (other instanceof StationMsg) {
          return mergeFrom((StationMsg)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(StationMsg other) {
        // Merging the default instance would change nothing, so it returns early.
        if (other == StationMsg.getDefaultInstance()) return this;
        // proto3 merge rule: a scalar or string from other replaces ours only when it is
        // non-default, so a 0 or empty value in other never clears ours. Example: ours likeCount
        // 5, other 0 gives 5; other 7 gives 7.
        if (other.getStationId() != 0) {
          setStationId(other.getStationId());
        }
        if (!other.getName().isEmpty()) {
          // Copies the raw stored object; getName above has already decoded other's value, so this
          // is normally a String.
          name_ = other.name_;
          onChanged();
        }
        if (!other.getDescription().isEmpty()) {
          description_ = other.description_;
          onChanged();
        }
        if (!other.getImageUrl().isEmpty()) {
          imageUrl_ = other.imageUrl_;
          onChanged();
        }
        if (other.getLikeCount() != 0) {
          setLikeCount(other.getLikeCount());
        }
        if (other.getListenCount() != 0) {
          setListenCount(other.getListenCount());
        }
        if (other.getFavorivateCount() != 0) {
          setFavorivateCount(other.getFavorivateCount());
        }
        if (other.getTotal() != 0) {
          setTotal(other.getTotal());
        }
        if (songInfoBuilder_ == null) {
          if (!other.songInfo_.isEmpty()) {
            // When ours is empty, other's unmodifiable list is shared rather than copied and the
            // ownership bit cleared, so a later edit copies it first. Otherwise entries are
            // appended: 2 of ours plus 3 of other's gives 5, in that order.
            if (songInfo_.isEmpty()) {
              songInfo_ = other.songInfo_;
              bitField0_ = (bitField0_ & ~0x00000100);
            } else {
              ensureSongInfoIsMutable();
              songInfo_.addAll(other.songInfo_);
            }
            onChanged();
          }
        } else {
          if (!other.songInfo_.isEmpty()) {
            // An empty field builder is dropped in favour of other's list and is recreated only if
            // the alwaysUseFieldBuilders flag requires field-builder mode.
            if (songInfoBuilder_.isEmpty()) {
              songInfoBuilder_.dispose();
              songInfoBuilder_ = null;
              songInfo_ = other.songInfo_;
              bitField0_ = (bitField0_ & ~0x00000100);
              songInfoBuilder_ = 
                StationMsg.alwaysUseFieldBuilders ?
                   getSongInfoFieldBuilder() : null;
            } else {
              songInfoBuilder_.addAllMessages(other.songInfo_);
            }
          }
        }
        if (!other.getListId().isEmpty()) {
          listId_ = other.listId_;
          onChanged();
        }
        this.mergeUnknownFields(other.unknownFields);
        // The parent is notified even when other contributed no fields.
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        // This type has no required fields, so a builder is always complete.
        return true;
      }

      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        // On a parse error, the finally block still merges whatever was read before the failure
        // and the unwrapped IOException then escapes, so the builder keeps those fields.
        StationMsg parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (StationMsg) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Only bit 0x100 is used: it is set while songInfo_ is a private ArrayList this builder may
       * change in place.
       */
      private int bitField0_;

      private int stationId_ ;
      /**
       * <code>int32 stationId = 1;</code>
       */
      public int getStationId() {
        return stationId_;
      }
      /**
       * <code>int32 stationId = 1;</code>
       */
      public Builder setStationId(int value) {
        
        // Any int32 is accepted; 0 equals the default and is not written on serialization.
        stationId_ = value;
        // onChanged tells a parent builder, if there is one, that this builder changed.
        onChanged();
        return this;
      }
      /**
       * <code>int32 stationId = 1;</code>
       */
      public Builder clearStationId() {
        
        stationId_ = 0;
        onChanged();
        return this;
      }

      /**
       * Holds a String or a ByteString like the message's field; setNameBytes stores the bytes as
       * given.
       */
      private Object name_ = "";
      /**
       * <code>string name = 2;</code>
       */
      public String getName() {
        Object ref = name_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          name_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>string name = 2;</code>
       */
      public ByteString
          getNameBytes() {
        Object ref = name_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          name_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>string name = 2;</code>
       */
      public Builder setName(
          String value) {
        // Null is rejected because an unset string field is the empty string.
        if (value == null) {
    throw new NullPointerException();
  }
  
        name_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>string name = 2;</code>
       */
      public Builder clearName() {
        
        // Resets to the default instance's value, the empty string.
        name_ = getDefaultInstance().getName();
        onChanged();
        return this;
      }
      /**
       * <code>string name = 2;</code>
       */
      public Builder setNameBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  // Rejects bytes that are not valid UTF-8, the same rule the parser enforces with
  // readStringRequireUtf8.
  checkByteStringIsUtf8(value);
        
        name_ = value;
        onChanged();
        return this;
      }

      /**
       * Holds a String or a ByteString, cached the same way as name_.
       */
      private Object description_ = "";
      /**
       * <code>string description = 3;</code>
       */
      public String getDescription() {
        Object ref = description_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          description_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>string description = 3;</code>
       */
      public ByteString
          getDescriptionBytes() {
        Object ref = description_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          description_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>string description = 3;</code>
       */
      public Builder setDescription(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  
        description_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>string description = 3;</code>
       */
      public Builder clearDescription() {
        
        description_ = getDefaultInstance().getDescription();
        onChanged();
        return this;
      }
      /**
       * <code>string description = 3;</code>
       */
      public Builder setDescriptionBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  // Rejects bytes that are not valid UTF-8, matching the parser.
  checkByteStringIsUtf8(value);
        
        description_ = value;
        onChanged();
        return this;
      }

      /**
       * Holds a String or a ByteString, cached the same way as name_.
       */
      private Object imageUrl_ = "";
      /**
       * <code>string imageUrl = 4;</code>
       */
      public String getImageUrl() {
        Object ref = imageUrl_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          imageUrl_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>string imageUrl = 4;</code>
       */
      public ByteString
          getImageUrlBytes() {
        Object ref = imageUrl_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          imageUrl_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>string imageUrl = 4;</code>
       */
      public Builder setImageUrl(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  
        imageUrl_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>string imageUrl = 4;</code>
       */
      public Builder clearImageUrl() {
        
        imageUrl_ = getDefaultInstance().getImageUrl();
        onChanged();
        return this;
      }
      /**
       * <code>string imageUrl = 4;</code>
       */
      public Builder setImageUrlBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  // Rejects bytes that are not valid UTF-8, matching the parser.
  checkByteStringIsUtf8(value);
        
        imageUrl_ = value;
        onChanged();
        return this;
      }

      private int likeCount_ ;
      /**
       * <code>int32 likeCount = 5;</code>
       */
      public int getLikeCount() {
        return likeCount_;
      }
      /**
       * <code>int32 likeCount = 5;</code>
       */
      public Builder setLikeCount(int value) {
        
        likeCount_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>int32 likeCount = 5;</code>
       */
      public Builder clearLikeCount() {
        
        likeCount_ = 0;
        onChanged();
        return this;
      }

      private int listenCount_ ;
      /**
       * <code>int32 listenCount = 6;</code>
       */
      public int getListenCount() {
        return listenCount_;
      }
      /**
       * <code>int32 listenCount = 6;</code>
       */
      public Builder setListenCount(int value) {
        
        listenCount_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>int32 listenCount = 6;</code>
       */
      public Builder clearListenCount() {
        
        listenCount_ = 0;
        onChanged();
        return this;
      }

      private int favorivateCount_ ;
      /**
       * <code>int32 favorivateCount = 7;</code>
       */
      public int getFavorivateCount() {
        return favorivateCount_;
      }
      /**
       * <code>int32 favorivateCount = 7;</code>
       */
      public Builder setFavorivateCount(int value) {
        
        favorivateCount_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>int32 favorivateCount = 7;</code>
       */
      public Builder clearFavorivateCount() {
        
        favorivateCount_ = 0;
        onChanged();
        return this;
      }

      private int total_ ;
      /**
       * <code>int32 total = 8;</code>
       */
      public int getTotal() {
        return total_;
      }
      /**
       * <code>int32 total = 8;</code>
       */
      public Builder setTotal(int value) {
        
        // Any int32 is accepted; 0 is the default and is not written.
        total_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>int32 total = 8;</code>
       */
      public Builder clearTotal() {
        
        total_ = 0;
        onChanged();
        return this;
      }

      /**
       * Starts as the shared empty list, which ensureSongInfoIsMutable copies before the first
       * change; it becomes null once getSongInfoFieldBuilder switches to field-builder mode.
       */
      private List<SongMsgProto.SongMsg> songInfo_ =
        Collections.emptyList();
      /**
       * Copy-on-write guard: with the bit clear the list may be shared with a built message or
       * another message, so it is copied into a fresh ArrayList and marked owned; later calls see
       * the bit and reuse that copy.
       */
      private void ensureSongInfoIsMutable() {
        if (!((bitField0_ & 0x00000100) == 0x00000100)) {
          songInfo_ = new ArrayList<SongMsgProto.SongMsg>(songInfo_);
          bitField0_ |= 0x00000100;
         }
      }

      /**
       * Null until a nested builder is requested. Once created it owns every song entry and
       * songInfo_ is null, so each accessor below first checks which mode is active.
       */
      private RepeatedFieldBuilderV3<
          SongMsgProto.SongMsg, SongMsgProto.SongMsg.Builder, SongMsgProto.SongMsgOrBuilder> songInfoBuilder_;

      /**
       * <code>repeated .com.draritra.message.action.SongMsg songInfo = 9;</code>
       */
      public List<SongMsgProto.SongMsg> getSongInfoList() {
        if (songInfoBuilder_ == null) {
          // Wrapped as read-only so callers cannot change a list that a built message may share
          // without going through ensureSongInfoIsMutable.
          return Collections.unmodifiableList(songInfo_);
        } else {
          return songInfoBuilder_.getMessageList();
        }
      }
      /**
       * <code>repeated .com.draritra.message.action.SongMsg songInfo = 9;</code>
       */
      public int getSongInfoCount() {
        if (songInfoBuilder_ == null) {
          return songInfo_.size();
        } else {
          return songInfoBuilder_.getCount();
        }
      }
      /**
       * <code>repeated .com.draritra.message.action.SongMsg songInfo = 9;</code>
       */
      public SongMsgProto.SongMsg getSongInfo(int index) {
        if (songInfoBuilder_ == null) {
          return songInfo_.get(index);
        } else {
          return songInfoBuilder_.getMessage(index);
        }
      }
      /**
       * <code>repeated .com.draritra.message.action.SongMsg songInfo = 9;</code>
       */
      public Builder setSongInfo(
          int index, SongMsgProto.SongMsg value) {
        if (songInfoBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureSongInfoIsMutable();
          // The index must lie within 0 to count minus 1, or List.set throws.
          songInfo_.set(index, value);
          onChanged();
        } else {
          songInfoBuilder_.setMessage(index, value);
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.SongMsg songInfo = 9;</code>
       */
      public Builder setSongInfo(
          int index, SongMsgProto.SongMsg.Builder builderForValue) {
        if (songInfoBuilder_ == null) {
          ensureSongInfoIsMutable();
          // builderForValue is built at once, so later edits to that builder do not reach this
          // list.
          songInfo_.set(index, builderForValue.build());
          onChanged();
        } else {
          songInfoBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.SongMsg songInfo = 9;</code>
       */
      public Builder addSongInfo(SongMsgProto.SongMsg value) {
        if (songInfoBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureSongInfoIsMutable();
          songInfo_.add(value);
          onChanged();
        } else {
          songInfoBuilder_.addMessage(value);
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.SongMsg songInfo = 9;</code>
       */
      public Builder addSongInfo(
          int index, SongMsgProto.SongMsg value) {
        if (songInfoBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureSongInfoIsMutable();
          // Inserts at index and shifts later entries; an index equal to the count appends.
          songInfo_.add(index, value);
          onChanged();
        } else {
          songInfoBuilder_.addMessage(index, value);
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.SongMsg songInfo = 9;</code>
       */
      public Builder addSongInfo(
          SongMsgProto.SongMsg.Builder builderForValue) {
        if (songInfoBuilder_ == null) {
          ensureSongInfoIsMutable();
          songInfo_.add(builderForValue.build());
          onChanged();
        } else {
          songInfoBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.SongMsg songInfo = 9;</code>
       */
      public Builder addSongInfo(
          int index, SongMsgProto.SongMsg.Builder builderForValue) {
        if (songInfoBuilder_ == null) {
          ensureSongInfoIsMutable();
          songInfo_.add(index, builderForValue.build());
          onChanged();
        } else {
          songInfoBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.SongMsg songInfo = 9;</code>
       */
      public Builder addAllSongInfo(
          Iterable<? extends SongMsgProto.SongMsg> values) {
        if (songInfoBuilder_ == null) {
          ensureSongInfoIsMutable();
          // Appends every element of values in iteration order to the owned list.
          AbstractMessageLite.Builder.addAll(
              values, songInfo_);
          onChanged();
        } else {
          songInfoBuilder_.addAllMessages(values);
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.SongMsg songInfo = 9;</code>
       */
      public Builder clearSongInfo() {
        if (songInfoBuilder_ == null) {
          songInfo_ = Collections.emptyList();
          // Returning to the shared empty list drops ownership, so the next add makes a fresh
          // copy.
          bitField0_ = (bitField0_ & ~0x00000100);
          onChanged();
        } else {
          songInfoBuilder_.clear();
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.SongMsg songInfo = 9;</code>
       */
      public Builder removeSongInfo(int index) {
        if (songInfoBuilder_ == null) {
          ensureSongInfoIsMutable();
          songInfo_.remove(index);
          onChanged();
        } else {
          songInfoBuilder_.remove(index);
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.SongMsg songInfo = 9;</code>
       */
      public SongMsgProto.SongMsg.Builder getSongInfoBuilder(
          int index) {
        // Switches to field-builder mode if needed and returns a live builder for that entry;
        // edits to it show in this builder's list without a set call.
        return getSongInfoFieldBuilder().getBuilder(index);
      }
      /**
       * <code>repeated .com.draritra.message.action.SongMsg songInfo = 9;</code>
       */
      public SongMsgProto.SongMsgOrBuilder getSongInfoOrBuilder(
          int index) {
        if (songInfoBuilder_ == null) {
          return songInfo_.get(index);  } else {
          return songInfoBuilder_.getMessageOrBuilder(index);
        }
      }
      /**
       * <code>repeated .com.draritra.message.action.SongMsg songInfo = 9;</code>
       */
      public List<? extends SongMsgProto.SongMsgOrBuilder> 
           getSongInfoOrBuilderList() {
        if (songInfoBuilder_ != null) {
          return songInfoBuilder_.getMessageOrBuilderList();
        } else {
          return Collections.unmodifiableList(songInfo_);
        }
      }
      /**
       * <code>repeated .com.draritra.message.action.SongMsg songInfo = 9;</code>
       */
      public SongMsgProto.SongMsg.Builder addSongInfoBuilder() {
        // Appends an entry holding a default SongMsg and returns its live builder for the caller
        // to fill in.
        return getSongInfoFieldBuilder().addBuilder(
            SongMsgProto.SongMsg.getDefaultInstance());
      }
      /**
       * <code>repeated .com.draritra.message.action.SongMsg songInfo = 9;</code>
       */
      public SongMsgProto.SongMsg.Builder addSongInfoBuilder(
          int index) {
        return getSongInfoFieldBuilder().addBuilder(
            index, SongMsgProto.SongMsg.getDefaultInstance());
      }
      /**
       * <code>repeated .com.draritra.message.action.SongMsg songInfo = 9;</code>
       */
      public List<SongMsgProto.SongMsg.Builder> 
           getSongInfoBuilderList() {
        return getSongInfoFieldBuilder().getBuilderList();
      }
      private RepeatedFieldBuilderV3<
          SongMsgProto.SongMsg, SongMsgProto.SongMsg.Builder, SongMsgProto.SongMsgOrBuilder> 
          getSongInfoFieldBuilder() {
        // One-way switch: the current list, together with whether this builder owns it (bit
        // 0x100), passes to the new RepeatedFieldBuilderV3, which copies it on the first change if
        // it is not owned; songInfo_ then becomes null so the list has one owner.
        if (songInfoBuilder_ == null) {
          songInfoBuilder_ = new RepeatedFieldBuilderV3<
              SongMsgProto.SongMsg, SongMsgProto.SongMsg.Builder, SongMsgProto.SongMsgOrBuilder>(
                  songInfo_,
                  ((bitField0_ & 0x00000100) == 0x00000100),
                  getParentForChildren(),
                  isClean());
          songInfo_ = null;
        }
        return songInfoBuilder_;
      }

      /**
       * Holds a String or a ByteString, cached the same way as name_.
       */
      private Object listId_ = "";
      /**
       * <code>string listId = 10;</code>
       */
      public String getListId() {
        Object ref = listId_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          listId_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>string listId = 10;</code>
       */
      public ByteString
          getListIdBytes() {
        Object ref = listId_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          listId_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>string listId = 10;</code>
       */
      public Builder setListId(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  
        listId_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>string listId = 10;</code>
       */
      public Builder clearListId() {
        
        listId_ = getDefaultInstance().getListId();
        onChanged();
        return this;
      }
      /**
       * <code>string listId = 10;</code>
       */
      public Builder setListIdBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  // Rejects bytes that are not valid UTF-8, matching the parser.
  checkByteStringIsUtf8(value);
        
        listId_ = value;
        onChanged();
        return this;
      }
      @Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        // Goes through the base class's proto3 variant of the unknown-field setter.
        return super.setUnknownFieldsProto3(unknownFields);
      }

      @Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }


      // @@protoc_insertion_point(builder_scope:com.draritra.message.action.StationMsg)
    }

    // @@protoc_insertion_point(class_scope:com.draritra.message.action.StationMsg)
    private static final StationMsg DEFAULT_INSTANCE;
    static {
      // Made with the no-arg constructor, so every field holds its default; newBuilder, the clear
      // methods and mergeFrom compare against it.
      DEFAULT_INSTANCE = new StationMsg();
    }

    public static StationMsg getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * One shared parser holding no state; parsePartialFrom just runs the parsing constructor.
     */
    private static final Parser<StationMsg>
        PARSER = new AbstractParser<StationMsg>() {
      @Override
      public StationMsg parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new StationMsg(input, extensionRegistry);
      }
    };

    public static Parser<StationMsg> parser() {
      return PARSER;
    }

    @Override
    public Parser<StationMsg> getParserForType() {
      return PARSER;
    }

    @Override
    public StationMsg getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Set once by the static block below and read by both getDescriptor methods and the accessor
   * table.
   */
  private static final Descriptors.Descriptor
    internal_static_com_draritra_message_action_StationMsg_descriptor;
  private static final 
    GeneratedMessageV3.FieldAccessorTable
      internal_static_com_draritra_message_action_StationMsg_fieldAccessorTable;

  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static  Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized form of the file descriptor, rebuilt into a FileDescriptor below.
    String[] descriptorData = {
      "\n\027action/StationMsg.proto\022\032com.bitaxon.me" +
      "ssage.action\032\024action/SongMsg.proto\"\353\001\n\nSt" +
      "ationMsg\022\021\n\tstationId\030\001 \001(\005\022\014\n\004name\030\002 \001(" +
      "\t\022\023\n\013description\030\003 \001(\t\022\020\n\010imageUrl\030\004 \001(" +
      "\t\022\021\n\tlikeCount\030\005 \001(\005\022\023\n\013listenCount\030\006 \001(" +
      "\005\022\027\n\017favorivateCount\030\007 \001(\005\022\r\n\005total\030\010 \001(" +
      "\005\0225\n\010songInfo\030\t \003(\0132#.com.bitaxon.message" +
      ".action.SongMsg\022\016\n\006listId\030\n \001(\tB\021B\017Stati" +
      "onMsgProtob\006proto3"
    };
    // Callback through which the library hands back the built FileDescriptor; returning null means
    // no extension registry needs filling.
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
          @Override
          public ExtensionRegistry assignDescriptors(
              Descriptors.FileDescriptor root) {
            descriptor = root;
            return null;
          }
        };
    // SongMsgProto's descriptor is passed as the dependency that field 9's SongMsg type resolves
    // against.
    Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          SongMsgProto.getDescriptor(),
        }, assigner);
    // Takes the file's first message type as StationMsg's descriptor.
    internal_static_com_draritra_message_action_StationMsg_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // Names are accessor suffixes: the table finds methods such as getStationId and setStationId
    // by name, so renaming an accessor without updating this list breaks reflective access. The
    // order follows the field order.
    internal_static_com_draritra_message_action_StationMsg_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_com_draritra_message_action_StationMsg_descriptor,
        new String[] { "StationId", "Name", "Description", "ImageUrl", "LikeCount", "ListenCount", "FavorivateCount", "Total", "SongInfo", "ListId", });
    // Touches SongMsgProto so that its static setup has run.
    SongMsgProto.getDescriptor();
  }

}
