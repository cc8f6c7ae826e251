/*
 * Defines an immutable search-result message holding three int32 counts, three repeated lists of
 * artist, album and song sub-messages and a boolean flag, together with the Protocol Buffers code
 * that parses, writes, compares and builds it. Bytes enter through PARSER, whose parsePartialFrom
 * runs the parsing constructor; that constructor fills fields tag by tag and then freezes the
 * lists. The result is written back through writeTo, with byte counts from getSerializedSize.
 * Changes go through the nested Builder, which copies its state into a fresh message in
 * buildPartial. The outer static block builds the descriptor and accessor table that reflective
 * calls need.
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Outer holder for the message type, its descriptor state and its extension hooks; the private
 * constructor below keeps it from ever being instantiated.
 */
public final class SearchAggregationRespProto {
  private SearchAggregationRespProto() {}
  /**
   * The schema declares no extensions, so registering into a lite registry adds nothing.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    // A full ExtensionRegistry is a subtype of the lite one, so this cast only routes the call to
    // the empty lite overload above.
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }
  /**
   * Read-only view shared by the message and its Builder, so code can inspect either one without
   * knowing which it holds. On a Builder whose list has switched to field-builder mode, the
   * OrBuilder getters may hand back nested builders rather than built sub-messages.
   */
  public interface SearchAggregationRespOrBuilder extends
      // @@protoc_insertion_point(interface_extends:com.draritra.message.action.SearchAggregationResp)
      MessageOrBuilder {

    /**
     * <code>int32 totalArtist = 1;</code>
     * @return The totalArtist.
     */
    int getTotalArtist();

    /**
     * <code>repeated .com.draritra.message.action.ArtistMsg artistMsg = 2;</code>
     */
    java.util.List<ArtistMsgProto.ArtistMsg> 
        getArtistMsgList();
    /**
     * <code>repeated .com.draritra.message.action.ArtistMsg artistMsg = 2;</code>
     */
    ArtistMsgProto.ArtistMsg getArtistMsg(int index);
    /**
     * <code>repeated .com.draritra.message.action.ArtistMsg artistMsg = 2;</code>
     */
    int getArtistMsgCount();
    /**
     * <code>repeated .com.draritra.message.action.ArtistMsg artistMsg = 2;</code>
     */
    java.util.List<? extends ArtistMsgProto.ArtistMsgOrBuilder> 
        getArtistMsgOrBuilderList();
    /**
     * <code>repeated .com.draritra.message.action.ArtistMsg artistMsg = 2;</code>
     */
    ArtistMsgProto.ArtistMsgOrBuilder getArtistMsgOrBuilder(
        int index);

    /**
     * <code>int32 totalAlbum = 3;</code>
     * @return The totalAlbum.
     */
    int getTotalAlbum();

    /**
     * <code>repeated .com.draritra.message.action.AlbumMsg albumMsg = 4;</code>
     */
    java.util.List<AlbumMsgProto.AlbumMsg> 
        getAlbumMsgList();
    /**
     * <code>repeated .com.draritra.message.action.AlbumMsg albumMsg = 4;</code>
     */
    AlbumMsgProto.AlbumMsg getAlbumMsg(int index);
    /**
     * <code>repeated .com.draritra.message.action.AlbumMsg albumMsg = 4;</code>
     */
    int getAlbumMsgCount();
    /**
     * <code>repeated .com.draritra.message.action.AlbumMsg albumMsg = 4;</code>
     */
    java.util.List<? extends AlbumMsgProto.AlbumMsgOrBuilder> 
        getAlbumMsgOrBuilderList();
    /**
     * <code>repeated .com.draritra.message.action.AlbumMsg albumMsg = 4;</code>
     */
    AlbumMsgProto.AlbumMsgOrBuilder getAlbumMsgOrBuilder(
        int index);

    /**
     * <code>int32 totalSong = 5;</code>
     * @return The totalSong.
     */
    int getTotalSong();

    /**
     * <code>repeated .com.draritra.message.action.SongMsg songMsg = 6;</code>
     */
    java.util.List<SongMsgProto.SongMsg> 
        getSongMsgList();
    /**
     * <code>repeated .com.draritra.message.action.SongMsg songMsg = 6;</code>
     */
    SongMsgProto.SongMsg getSongMsg(int index);
    /**
     * <code>repeated .com.draritra.message.action.SongMsg songMsg = 6;</code>
     */
    int getSongMsgCount();
    /**
     * <code>repeated .com.draritra.message.action.SongMsg songMsg = 6;</code>
     */
    java.util.List<? extends SongMsgProto.SongMsgOrBuilder> 
        getSongMsgOrBuilderList();
    /**
     * <code>repeated .com.draritra.message.action.SongMsg songMsg = 6;</code>
     */
    SongMsgProto.SongMsgOrBuilder getSongMsgOrBuilder(
        int index);

    /**
     * <code>bool isMax = 7;</code>
     * @return The isMax.
     */
    boolean getIsMax();
  }
  /**
   * Protobuf type {@code com.draritra.message.action.SearchAggregationResp}
   */
  public static final class SearchAggregationResp extends
      GeneratedMessageV3 implements
      // @@protoc_insertion_point(message_implements:com.draritra.message.action.SearchAggregationResp)
      SearchAggregationRespOrBuilder {
  private static final long serialVersionUID = 0L;
    private int bitField0_;
    // Use SearchAggregationResp.newBuilder() to construct.
    private SearchAggregationResp(GeneratedMessageV3.Builder<?> builder) {
      // Used only by buildPartial, which assigns every field after this returns; the superclass
      // constructor takes over the builder's unknown fields.
      super(builder);
    }
    /**
     * Default-valued state used for DEFAULT_INSTANCE and as the first step of the parsing
     * constructor; each list starts as the shared immutable empty list, so an empty message
     * allocates no list of its own.
     */
    private SearchAggregationResp() {
      totalArtist_ = 0;
      artistMsg_ = Collections.emptyList();
      totalAlbum_ = 0;
      albumMsg_ = Collections.emptyList();
      totalSong_ = 0;
      songMsg_ = Collections.emptyList();
      isMax_ = false;
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Reads tags until the input ends or an end-group tag appears, then freezes what was read.
     * Each tag packs field number and wire type as (number << 3) | type. For example, 8 = (1 << 3)
     * | 0 is totalArtist as a varint, and 18 = (2 << 3) | 2 is one artistMsg element as a
     * length-delimited sub-message.
     */
    private SearchAggregationResp(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      this();
      // A null registry fails here with NullPointerException before any input is consumed.
      Objects.requireNonNull(extensionRegistry);
      // Local ownership bits: 0x02, 0x08 and 0x20 record that artistMsg_, albumMsg_ and songMsg_
      // have been replaced by a fresh ArrayList during this parse. The finally block reads them to
      // decide which lists to wrap.
      int mutable_bitField0_ = 0;
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            // readTag returns 0 when the input is exhausted, which is how a top-level message
            // without a length limit ends.
            case 0:
              done = true;
              break;
            case 8: {

              // A scalar field that appears more than once is simply overwritten, so the last
              // value on the wire wins.
              totalArtist_ = input.readInt32();
              break;
            }
            case 18: {
              // On the first artistMsg element the shared empty list is swapped for a mutable
              // ArrayList, because appending to the immutable empty list would throw; later
              // elements append in wire order.
              if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                artistMsg_ = new ArrayList<ArtistMsgProto.ArtistMsg>();
                mutable_bitField0_ |= 0x00000002;
              }
              artistMsg_.add(
                  input.readMessage(ArtistMsgProto.ArtistMsg.parser(), extensionRegistry));
              break;
            }
            case 24: {

              // Tag 24 = (3 << 3) | 0 carries totalAlbum as a varint; a negative int32 arrives as
              // a ten-byte varint and still reads back correctly.
              totalAlbum_ = input.readInt32();
              break;
            }
            case 34: {
              // Same lazy allocation as the artist list, with bit 0x08 guarding albumMsg_ for tag
              // 34 = (4 << 3) | 2.
              if (!((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
                albumMsg_ = new ArrayList<AlbumMsgProto.AlbumMsg>();
                mutable_bitField0_ |= 0x00000008;
              }
              albumMsg_.add(
                  input.readMessage(AlbumMsgProto.AlbumMsg.parser(), extensionRegistry));
              break;
            }
            case 40: {

              totalSong_ = input.readInt32();
              break;
            }
            case 50: {
              // Tag 50 = (6 << 3) | 2 is one song element; bit 0x20 makes sure the ArrayList is
              // created only once per parse.
              if (!((mutable_bitField0_ & 0x00000020) == 0x00000020)) {
                songMsg_ = new ArrayList<SongMsgProto.SongMsg>();
                mutable_bitField0_ |= 0x00000020;
              }
              songMsg_.add(
                  input.readMessage(SongMsgProto.SongMsg.parser(), extensionRegistry));
              break;
            }
            case 56: {

              // Tag 56 = (7 << 3) | 0; any nonzero varint reads as true.
              isMax_ = input.readBool();
              break;
            }
            // Tags this message does not recognize are kept in unknownFields so that they survive
            // a later writeTo. parseUnknownFieldProto3 returns false on an end-group tag, and that
            // stops the loop.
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
        // The partly filled message is attached so that callers such as Builder.mergeFrom can
        // recover the fields read before the failure.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        // Plain I/O failures are wrapped so callers see a single exception type, which still
        // carries the partial message.
        throw new InvalidProtocolBufferException(e)
            .setUnfinishedMessage(this);
      } finally {
        // The finally block runs on both success and failure, so even a partial message ends up
        // with read-only lists. Lists that never received an element keep the immutable empty list
        // set by this().
        if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
          artistMsg_ = Collections.unmodifiableList(artistMsg_);
        }
        if (((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
          albumMsg_ = Collections.unmodifiableList(albumMsg_);
        }
        if (((mutable_bitField0_ & 0x00000020) == 0x00000020)) {
          songMsg_ = Collections.unmodifiableList(songMsg_);
        }
        // Unknown fields are built and stored only here, after the loop, so they are fixed before
        // the message is handed out.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final Descriptors.Descriptor
        getDescriptor() {
      // Returns the message descriptor that the outer static block assigned; calling it forces
      // that block to run first if the class is not yet initialized.
      return SearchAggregationRespProto.internal_static_com_draritra_message_action_SearchAggregationResp_descriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      // The accessor table binds reflective access, such as setField or getField, to the getters
      // and setters of this class and of Builder. ensureFieldAccessorsInitialized does the binding
      // once, on first use.
      return SearchAggregationRespProto.internal_static_com_draritra_message_action_SearchAggregationResp_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              SearchAggregationResp.class, Builder.class);
    }

    public static final int TOTALARTIST_FIELD_NUMBER = 1;
    private int totalArtist_;
    /**
     * <code>int32 totalArtist = 1;</code>
     * @return The totalArtist.
     */
    @Override
    public int getTotalArtist() {
      return totalArtist_;
    }

    public static final int ARTISTMSG_FIELD_NUMBER = 2;
    private List<ArtistMsgProto.ArtistMsg> artistMsg_;
    /**
     * <code>repeated .com.draritra.message.action.ArtistMsg artistMsg = 2;</code>
     */
    @Override
    public java.util.List<ArtistMsgProto.ArtistMsg> getArtistMsgList() {
      // Returns the stored list without copying. The parser and buildPartial store either the
      // immutable empty list or a read-only wrapper, so callers cannot change the message through
      // it.
      return artistMsg_;
    }
    /**
     * <code>repeated .com.draritra.message.action.ArtistMsg artistMsg = 2;</code>
     */
    @Override
    public java.util.List<? extends ArtistMsgProto.ArtistMsgOrBuilder> 
        getArtistMsgOrBuilderList() {
      // The same list serves as the OrBuilder view, because each ArtistMsg also implements
      // ArtistMsgOrBuilder.
      return artistMsg_;
    }
    /**
     * <code>repeated .com.draritra.message.action.ArtistMsg artistMsg = 2;</code>
     */
    @Override
    public int getArtistMsgCount() {
      return artistMsg_.size();
    }
    /**
     * <code>repeated .com.draritra.message.action.ArtistMsg artistMsg = 2;</code>
     */
    @Override
    public ArtistMsgProto.ArtistMsg getArtistMsg(int index) {
      // An index outside 0 to getArtistMsgCount() - 1 throws IndexOutOfBoundsException from the
      // list.
      return artistMsg_.get(index);
    }
    /**
     * <code>repeated .com.draritra.message.action.ArtistMsg artistMsg = 2;</code>
     */
    @Override
    public ArtistMsgProto.ArtistMsgOrBuilder getArtistMsgOrBuilder(
        int index) {
      return artistMsg_.get(index);
    }

    public static final int TOTALALBUM_FIELD_NUMBER = 3;
    private int totalAlbum_;
    /**
     * <code>int32 totalAlbum = 3;</code>
     * @return The totalAlbum.
     */
    @Override
    public int getTotalAlbum() {
      return totalAlbum_;
    }

    public static final int ALBUMMSG_FIELD_NUMBER = 4;
    private List<AlbumMsgProto.AlbumMsg> albumMsg_;
    /**
     * <code>repeated .com.draritra.message.action.AlbumMsg albumMsg = 4;</code>
     */
    @Override
    public java.util.List<AlbumMsgProto.AlbumMsg> getAlbumMsgList() {
      // Same direct return as the artist list; the album list is never copied on read.
      return albumMsg_;
    }
    /**
     * <code>repeated .com.draritra.message.action.AlbumMsg albumMsg = 4;</code>
     */
    @Override
    public java.util.List<? extends AlbumMsgProto.AlbumMsgOrBuilder> 
        getAlbumMsgOrBuilderList() {
      return albumMsg_;
    }
    /**
     * <code>repeated .com.draritra.message.action.AlbumMsg albumMsg = 4;</code>
     */
    @Override
    public int getAlbumMsgCount() {
      return albumMsg_.size();
    }
    /**
     * <code>repeated .com.draritra.message.action.AlbumMsg albumMsg = 4;</code>
     */
    @Override
    public AlbumMsgProto.AlbumMsg getAlbumMsg(int index) {
      return albumMsg_.get(index);
    }
    /**
     * <code>repeated .com.draritra.message.action.AlbumMsg albumMsg = 4;</code>
     */
    @Override
    public AlbumMsgProto.AlbumMsgOrBuilder getAlbumMsgOrBuilder(
        int index) {
      return albumMsg_.get(index);
    }

    public static final int TOTALSONG_FIELD_NUMBER = 5;
    private int totalSong_;
    /**
     * <code>int32 totalSong = 5;</code>
     * @return The totalSong.
     */
    @Override
    public int getTotalSong() {
      return totalSong_;
    }

    public static final int SONGMSG_FIELD_NUMBER = 6;
    private List<SongMsgProto.SongMsg> songMsg_;
    /**
     * <code>repeated .com.draritra.message.action.SongMsg songMsg = 6;</code>
     */
    @Override
    public java.util.List<SongMsgProto.SongMsg> getSongMsgList() {
      // Same direct return for songs; like the other lists, it is read-only once the message
      // exists.
      return songMsg_;
    }
    /**
     * <code>repeated .com.draritra.message.action.SongMsg songMsg = 6;</code>
     */
    @Override
    public java.util.List<? extends SongMsgProto.SongMsgOrBuilder> 
        getSongMsgOrBuilderList() {
      return songMsg_;
    }
    /**
     * <code>repeated .com.draritra.message.action.SongMsg songMsg = 6;</code>
     */
    @Override
    public int getSongMsgCount() {
      return songMsg_.size();
    }
    /**
     * <code>repeated .com.draritra.message.action.SongMsg songMsg = 6;</code>
     */
    @Override
    public SongMsgProto.SongMsg getSongMsg(int index) {
      return songMsg_.get(index);
    }
    /**
     * <code>repeated .com.draritra.message.action.SongMsg songMsg = 6;</code>
     */
    @Override
    public SongMsgProto.SongMsgOrBuilder getSongMsgOrBuilder(
        int index) {
      return songMsg_.get(index);
    }

    public static final int ISMAX_FIELD_NUMBER = 7;
    private boolean isMax_;
    /**
     * <code>bool isMax = 7;</code>
     * @return The isMax.
     */
    @Override
    public boolean getIsMax() {
      return isMax_;
    }

    /**
     * Cache of the initialization check: -1 means not yet checked, 1 means initialized, 0 means
     * not initialized.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      // The schema has no required fields, so nothing needs checking; the first call stores 1 and
      // every later call returns true through the cache.
      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Fields go out in field-number order. Scalars equal to their default (0 or false) are
     * omitted, so a message with totalArtist 0 writes no bytes for field 1. Each list element is
     * written as its own field 2, 4 or 6 entry, and unknown fields come last. Any change here must
     * be mirrored in getSerializedSize.
     */
    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (totalArtist_ != 0) {
        output.writeInt32(1, totalArtist_);
      }
      for (int i = 0; i < artistMsg_.size(); i++) {
        output.writeMessage(2, artistMsg_.get(i));
      }
      if (totalAlbum_ != 0) {
        output.writeInt32(3, totalAlbum_);
      }
      for (int i = 0; i < albumMsg_.size(); i++) {
        output.writeMessage(4, albumMsg_.get(i));
      }
      if (totalSong_ != 0) {
        output.writeInt32(5, totalSong_);
      }
      for (int i = 0; i < songMsg_.size(); i++) {
        output.writeMessage(6, songMsg_.get(i));
      }
      if (isMax_ != false) {
        output.writeBool(7, isMax_);
      }
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      // memoizedSize holds -1 until the first call. The cache stays valid because the message is
      // never changed after construction.
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (totalArtist_ != 0) {
        // A tag byte plus the varint: totalArtist 5 costs 2 bytes, while a negative value such as
        // -1 costs 1 + 10 = 11 bytes.
        size += CodedOutputStream
          .computeInt32Size(1, totalArtist_);
      }
      for (int i = 0; i < artistMsg_.size(); i++) {
        // Each element costs its tag, a varint length prefix and its own serialized size, matching
        // one writeMessage call in writeTo.
        size += CodedOutputStream
          .computeMessageSize(2, artistMsg_.get(i));
      }
      if (totalAlbum_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(3, totalAlbum_);
      }
      for (int i = 0; i < albumMsg_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(4, albumMsg_.get(i));
      }
      if (totalSong_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(5, totalSong_);
      }
      for (int i = 0; i < songMsg_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(6, songMsg_.get(i));
      }
      if (isMax_ != false) {
        size += CodedOutputStream
          .computeBoolSize(7, isMax_);
      }
      // Unknown fields are counted too, since writeTo appends them after the known fields.
      size += unknownFields.getSerializedSize();
      memoizedSize = size;
      return size;
    }

    @Override
    public boolean equals(final Object obj) {
      // Identity short-cut; an object of another type falls through to the superclass comparison
      // below.
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof SearchAggregationResp)) {
        return super.equals(obj);
      }
      SearchAggregationResp other = (SearchAggregationResp) obj;

      if (getTotalArtist()
          != other.getTotalArtist()) return false;
      // Lists compare by order and by element, so the same artists in a different order make the
      // messages unequal.
      if (!getArtistMsgList()
          .equals(other.getArtistMsgList())) return false;
      if (getTotalAlbum()
          != other.getTotalAlbum()) return false;
      if (!getAlbumMsgList()
          .equals(other.getAlbumMsgList())) return false;
      if (getTotalSong()
          != other.getTotalSong()) return false;
      if (!getSongMsgList()
          .equals(other.getSongMsgList())) return false;
      if (getIsMax()
          != other.getIsMax()) return false;
      // Unknown fields count toward equality, so two messages with the same known fields but
      // different unread data are unequal.
      if (!unknownFields.equals(other.unknownFields)) return false;
      return true;
    }

    @Override
    public int hashCode() {
      // memoizedHashCode holds 0 until the first call, and the cached value stays valid because
      // the message never changes.
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      // Scalars are always mixed in together with their field number, while lists are mixed in
      // only when they are nonempty. For an empty message, each list step is skipped and only the
      // scalar steps, each adding 0 or the false hash, change the value after the descriptor.
      hash = (19 * hash) + getDescriptor().hashCode();
      hash = (37 * hash) + TOTALARTIST_FIELD_NUMBER;
      hash = (53 * hash) + getTotalArtist();
      if (getArtistMsgCount() > 0) {
        hash = (37 * hash) + ARTISTMSG_FIELD_NUMBER;
        hash = (53 * hash) + getArtistMsgList().hashCode();
      }
      hash = (37 * hash) + TOTALALBUM_FIELD_NUMBER;
      hash = (53 * hash) + getTotalAlbum();
      if (getAlbumMsgCount() > 0) {
        hash = (37 * hash) + ALBUMMSG_FIELD_NUMBER;
        hash = (53 * hash) + getAlbumMsgList().hashCode();
      }
      hash = (37 * hash) + TOTALSONG_FIELD_NUMBER;
      hash = (53 * hash) + getTotalSong();
      if (getSongMsgCount() > 0) {
        hash = (37 * hash) + SONGMSG_FIELD_NUMBER;
        hash = (53 * hash) + getSongMsgList().hashCode();
      }
      hash = (37 * hash) + ISMAX_FIELD_NUMBER;
      hash = (53 * hash) + Internal.hashBoolean(
          getIsMax());
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    public static SearchAggregationResp parseFrom(
        java.nio.ByteBuffer data)
        throws InvalidProtocolBufferException {
      // Every byte-based overload delegates to PARSER and throws InvalidProtocolBufferException
      // when the input is malformed.
      return PARSER.parseFrom(data);
    }
    public static SearchAggregationResp parseFrom(
        java.nio.ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static SearchAggregationResp parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static SearchAggregationResp parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static SearchAggregationResp parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static SearchAggregationResp parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static SearchAggregationResp parseFrom(InputStream input)
        throws IOException {
      // Stream overloads go through parseWithIOException, which surfaces a plain IOException from
      // the stream as IOException rather than as a parse error.
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static SearchAggregationResp parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static SearchAggregationResp parseDelimitedFrom(InputStream input)
        throws IOException {
      // Reads a varint length prefix and then exactly that many bytes, so several messages can
      // follow each other on one stream; it returns null if the stream is already at its end
      // before the prefix.
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static SearchAggregationResp parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static SearchAggregationResp parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static SearchAggregationResp parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      // Starts from the default instance, whose toBuilder gives a fresh Builder without merging
      // anything.
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(SearchAggregationResp prototype) {
      // The prototype is merged with the rules of mergeFrom(SearchAggregationResp), so its zero
      // counts and false flag are not copied over anything.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
      // A non-default message is copied in through mergeFrom, and its lists are shared by
      // reference until the Builder first changes one of them.
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      // A Builder with a parent reports its changes upward through onChanged, which keeps an
      // enclosing builder's cached state current.
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code com.draritra.message.action.SearchAggregationResp}
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:com.draritra.message.action.SearchAggregationResp)
        SearchAggregationRespOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        return SearchAggregationRespProto.internal_static_com_draritra_message_action_SearchAggregationResp_descriptor;
      }

      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return SearchAggregationRespProto.internal_static_com_draritra_message_action_SearchAggregationResp_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                SearchAggregationResp.class, Builder.class);
      }

      // Construct using com.draritra.message.action.SearchAggregationRespProto.SearchAggregationResp.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        // alwaysUseFieldBuilders is a library-wide flag; only when it is set do the three lists
        // switch to field-builder mode as soon as the Builder is created.
        if (SearchAggregationResp.alwaysUseFieldBuilders) {
          getArtistMsgFieldBuilder();
          getAlbumMsgFieldBuilder();
          getSongMsgFieldBuilder();
        }
      }
      @Override
      public Builder clear() {
        super.clear();
        // Resets each field to its default. A list in plain mode goes back to the shared empty
        // list with its ownership bit cleared, so the next add copies before it writes; a field
        // builder is cleared but kept.
        totalArtist_ = 0;

        if (artistMsgBuilder_ == null) {
          artistMsg_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000002);
        } else {
          artistMsgBuilder_.clear();
        }
        totalAlbum_ = 0;

        if (albumMsgBuilder_ == null) {
          albumMsg_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000008);
        } else {
          albumMsgBuilder_.clear();
        }
        totalSong_ = 0;

        if (songMsgBuilder_ == null) {
          songMsg_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000020);
        } else {
          songMsgBuilder_.clear();
        }
        isMax_ = false;

        return this;
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return SearchAggregationRespProto.internal_static_com_draritra_message_action_SearchAggregationResp_descriptor;
      }

      @Override
      public SearchAggregationResp getDefaultInstanceForType() {
        return SearchAggregationResp.getDefaultInstance();
      }

      @Override
      public SearchAggregationResp build() {
        SearchAggregationResp result = buildPartial();
        // The message's isInitialized always returns true, so in practice build never throws and
        // returns the same result as buildPartial.
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public SearchAggregationResp buildPartial() {
        // Hands the lists to the message without copying. For example, after two addArtistMsg
        // calls bit 0x02 is set; the ArrayList is wrapped read-only, given to the result, and the
        // bit is cleared. A third addArtistMsg then copies the two elements into a new ArrayList
        // first, so the built message still holds two.
        SearchAggregationResp result = new SearchAggregationResp(this);
        result.totalArtist_ = totalArtist_;
        if (artistMsgBuilder_ == null) {
          if (((bitField0_ & 0x00000002) == 0x00000002)) {
            artistMsg_ = Collections.unmodifiableList(artistMsg_);
            bitField0_ = (bitField0_ & ~0x00000002);
          }
          result.artistMsg_ = artistMsg_;
        } else {
          // In field-builder mode, the field builder produces the list of built sub-messages
          // itself.
          result.artistMsg_ = artistMsgBuilder_.build();
        }
        result.totalAlbum_ = totalAlbum_;
        if (albumMsgBuilder_ == null) {
          if (((bitField0_ & 0x00000008) == 0x00000008)) {
            albumMsg_ = Collections.unmodifiableList(albumMsg_);
            bitField0_ = (bitField0_ & ~0x00000008);
          }
          result.albumMsg_ = albumMsg_;
        } else {
          result.albumMsg_ = albumMsgBuilder_.build();
        }
        result.totalSong_ = totalSong_;
        if (songMsgBuilder_ == null) {
          if (((bitField0_ & 0x00000020) == 0x00000020)) {
            songMsg_ = Collections.unmodifiableList(songMsg_);
            bitField0_ = (bitField0_ & ~0x00000020);
          }
          result.songMsg_ = songMsg_;
        } else {
          result.songMsg_ = songMsgBuilder_.build();
        }
        result.isMax_ = isMax_;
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
        // Only a message of this exact type takes the typed merge below; any other Message goes
        // through the reflective superclass merge.
        if (other instanceof SearchAggregationResp) {
          return mergeFrom((SearchAggregationResp)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(SearchAggregationResp other) {
        // Merging the shared default instance changes nothing, so the method returns before
        // calling onChanged.
        if (other == SearchAggregationResp.getDefaultInstance()) return this;
        // Scalars are copied only when they are nonzero or true, so a merge can never reset one to
        // its default. If the builder holds totalArtist 5, merging 0 leaves 5, while merging 3
        // gives 3.
        if (other.getTotalArtist() != 0) {
          setTotalArtist(other.getTotalArtist());
        }
        if (artistMsgBuilder_ == null) {
          if (!other.artistMsg_.isEmpty()) {
            // When the builder's list is empty it adopts the other message's list without copying
            // and clears the ownership bit, so a later edit copies the list first instead of
            // changing the other message's list.
            if (artistMsg_.isEmpty()) {
              artistMsg_ = other.artistMsg_;
              bitField0_ = (bitField0_ & ~0x00000002);
            } else {
              ensureArtistMsgIsMutable();
              // Otherwise the other message's elements are appended after the builder's own,
              // keeping both orders.
              artistMsg_.addAll(other.artistMsg_);
            }
            onChanged();
          }
        } else {
          if (!other.artistMsg_.isEmpty()) {
            // In field-builder mode with no elements, the empty field builder is disposed so the
            // other list can be adopted as in plain mode. A new field builder is created only if
            // alwaysUseFieldBuilders is set.
            if (artistMsgBuilder_.isEmpty()) {
              artistMsgBuilder_.dispose();
              artistMsgBuilder_ = null;
              artistMsg_ = other.artistMsg_;
              bitField0_ = (bitField0_ & ~0x00000002);
              artistMsgBuilder_ =
                GeneratedMessageV3.alwaysUseFieldBuilders ?
                   getArtistMsgFieldBuilder() : null;
            } else {
              // A nonempty field builder appends the other message's elements as new entries after
              // its own.
              artistMsgBuilder_.addAllMessages(other.artistMsg_);
            }
          }
        }
        if (other.getTotalAlbum() != 0) {
          setTotalAlbum(other.getTotalAlbum());
        }
        if (albumMsgBuilder_ == null) {
          if (!other.albumMsg_.isEmpty()) {
            // The album list follows the same adopt-or-append rule, using bit 0x08.
            if (albumMsg_.isEmpty()) {
              albumMsg_ = other.albumMsg_;
              bitField0_ = (bitField0_ & ~0x00000008);
            } else {
              ensureAlbumMsgIsMutable();
              albumMsg_.addAll(other.albumMsg_);
            }
            onChanged();
          }
        } else {
          if (!other.albumMsg_.isEmpty()) {
            if (albumMsgBuilder_.isEmpty()) {
              albumMsgBuilder_.dispose();
              albumMsgBuilder_ = null;
              albumMsg_ = other.albumMsg_;
              bitField0_ = (bitField0_ & ~0x00000008);
              albumMsgBuilder_ =
                GeneratedMessageV3.alwaysUseFieldBuilders ?
                   getAlbumMsgFieldBuilder() : null;
            } else {
              albumMsgBuilder_.addAllMessages(other.albumMsg_);
            }
          }
        }
        if (other.getTotalSong() != 0) {
          setTotalSong(other.getTotalSong());
        }
        if (songMsgBuilder_ == null) {
          if (!other.songMsg_.isEmpty()) {
            // The song list follows the same adopt-or-append rule, using bit 0x20.
            if (songMsg_.isEmpty()) {
              songMsg_ = other.songMsg_;
              bitField0_ = (bitField0_ & ~0x00000020);
            } else {
              ensureSongMsgIsMutable();
              songMsg_.addAll(other.songMsg_);
            }
            onChanged();
          }
        } else {
          if (!other.songMsg_.isEmpty()) {
            if (songMsgBuilder_.isEmpty()) {
              songMsgBuilder_.dispose();
              songMsgBuilder_ = null;
              songMsg_ = other.songMsg_;
              bitField0_ = (bitField0_ & ~0x00000020);
              songMsgBuilder_ =
                GeneratedMessageV3.alwaysUseFieldBuilders ?
                   getSongMsgFieldBuilder() : null;
            } else {
              songMsgBuilder_.addAllMessages(other.songMsg_);
            }
          }
        }
        // A false flag in the other message never clears a true flag already in the builder.
        if (other.getIsMax() != false) {
          setIsMax(other.getIsMax());
        }
        // Unknown fields from the other message are merged in as well, so data this code does not
        // understand is carried along.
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
        SearchAggregationResp parsedMessage = null;
        try {
          // The input is parsed into a separate message first, and the finally block merges it. On
          // a parse error, the fields read before the failure still reach this builder before the
          // exception is thrown.
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // The parsing constructor attaches its partial message to the exception, and that
          // partial message is the one merged in the finally block.
          parsedMessage = (SearchAggregationResp) e.getUnfinishedMessage();
          // If the parse error wraps an I/O failure, the original IOException is rethrown instead.
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Ownership bits: 0x02, 0x08 and 0x20 mean artistMsg_, albumMsg_ or songMsg_ is an ArrayList
       * that this Builder owns and may change in place. A clear bit means the list may be shared
       * with a message or be the immutable empty list, so it must be copied before any write.
       */
      private int bitField0_;

      private int totalArtist_ ;
      /**
       * <code>int32 totalArtist = 1;</code>
       * @return The totalArtist.
       */
      @Override
      public int getTotalArtist() {
        return totalArtist_;
      }
      /**
       * <code>int32 totalArtist = 1;</code>
       * @param value The totalArtist to set.
       * @return This builder for chaining.
       */
      public Builder setTotalArtist(int value) {
        
        // Any int is accepted, including 0, which writeTo then omits as the default.
        totalArtist_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>int32 totalArtist = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearTotalArtist() {
        
        // Same effect as setTotalArtist(0); the value is left out of serialized output.
        totalArtist_ = 0;
        onChanged();
        return this;
      }

      private List<ArtistMsgProto.ArtistMsg> artistMsg_ =
        Collections.emptyList();
      /**
       * Copy on write: the first change after a share or a build copies the elements into a
       * private ArrayList and sets bit 0x02, and later changes skip the copy.
       */
      private void ensureArtistMsgIsMutable() {
        if (!((bitField0_ & 0x00000002) == 0x00000002)) {
          artistMsg_ = new ArrayList<ArtistMsgProto.ArtistMsg>(artistMsg_);
          bitField0_ |= 0x00000002;
         }
      }

      /**
       * Null until getArtistMsgFieldBuilder runs. Once it is set, artistMsg_ is null and every
       * access to this field goes through it, which is why each list method below branches on it.
       */
      private RepeatedFieldBuilderV3<
          ArtistMsgProto.ArtistMsg, ArtistMsgProto.ArtistMsg.Builder, ArtistMsgProto.ArtistMsgOrBuilder> artistMsgBuilder_;

      /**
       * <code>repeated .com.draritra.message.action.ArtistMsg artistMsg = 2;</code>
       */
      public java.util.List<ArtistMsgProto.ArtistMsg> getArtistMsgList() {
        if (artistMsgBuilder_ == null) {
          // The read-only wrapper keeps callers from bypassing the ownership bit; as a view, it
          // still reflects later changes to an owned list.
          return Collections.unmodifiableList(artistMsg_);
        } else {
          return artistMsgBuilder_.getMessageList();
        }
      }
      /**
       * <code>repeated .com.draritra.message.action.ArtistMsg artistMsg = 2;</code>
       */
      public int getArtistMsgCount() {
        if (artistMsgBuilder_ == null) {
          return artistMsg_.size();
        } else {
          return artistMsgBuilder_.getCount();
        }
      }
      /**
       * <code>repeated .com.draritra.message.action.ArtistMsg artistMsg = 2;</code>
       */
      public ArtistMsgProto.ArtistMsg getArtistMsg(int index) {
        if (artistMsgBuilder_ == null) {
          return artistMsg_.get(index);
        } else {
          return artistMsgBuilder_.getMessage(index);
        }
      }
      /**
       * <code>repeated .com.draritra.message.action.ArtistMsg artistMsg = 2;</code>
       */
      public Builder setArtistMsg(
          int index, ArtistMsgProto.ArtistMsg value) {
        if (artistMsgBuilder_ == null) {
          // Null is rejected before ensureArtistMsgIsMutable, so a failed call leaves both the
          // list and its ownership unchanged.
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
       * <code>repeated .com.draritra.message.action.ArtistMsg artistMsg = 2;</code>
       */
      public Builder setArtistMsg(
          int index, ArtistMsgProto.ArtistMsg.Builder builderForValue) {
        if (artistMsgBuilder_ == null) {
          ensureArtistMsgIsMutable();
          // builderForValue is built at call time, so later edits to that builder do not change
          // the stored element.
          artistMsg_.set(index, builderForValue.build());
          onChanged();
        } else {
          artistMsgBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.ArtistMsg artistMsg = 2;</code>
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
       * <code>repeated .com.draritra.message.action.ArtistMsg artistMsg = 2;</code>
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
       * <code>repeated .com.draritra.message.action.ArtistMsg artistMsg = 2;</code>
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
       * <code>repeated .com.draritra.message.action.ArtistMsg artistMsg = 2;</code>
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
       * <code>repeated .com.draritra.message.action.ArtistMsg artistMsg = 2;</code>
       */
      public Builder addAllArtistMsg(
          Iterable<? extends ArtistMsgProto.ArtistMsg> values) {
        if (artistMsgBuilder_ == null) {
          ensureArtistMsgIsMutable();
          // Appends every value to the owned list in iteration order.
          AbstractMessageLite.Builder.addAll(
              values, artistMsg_);
          onChanged();
        } else {
          artistMsgBuilder_.addAllMessages(values);
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.ArtistMsg artistMsg = 2;</code>
       */
      public Builder clearArtistMsg() {
        if (artistMsgBuilder_ == null) {
          // The reference is dropped instead of clearing the list in place, because the list may
          // be shared with a built message.
          artistMsg_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000002);
          onChanged();
        } else {
          artistMsgBuilder_.clear();
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.ArtistMsg artistMsg = 2;</code>
       */
      public Builder removeArtistMsg(int index) {
        if (artistMsgBuilder_ == null) {
          ensureArtistMsgIsMutable();
          // Later elements shift down by one; an out-of-range index throws.
          artistMsg_.remove(index);
          onChanged();
        } else {
          artistMsgBuilder_.remove(index);
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.ArtistMsg artistMsg = 2;</code>
       */
      public ArtistMsgProto.ArtistMsg.Builder getArtistMsgBuilder(
          int index) {
        // Requesting an element builder switches this field to field-builder mode for the rest of
        // the Builder's life.
        return getArtistMsgFieldBuilder().getBuilder(index);
      }
      /**
       * <code>repeated .com.draritra.message.action.ArtistMsg artistMsg = 2;</code>
       */
      public ArtistMsgProto.ArtistMsgOrBuilder getArtistMsgOrBuilder(
          int index) {
        if (artistMsgBuilder_ == null) {
          return artistMsg_.get(index);  } else {
          return artistMsgBuilder_.getMessageOrBuilder(index);
        }
      }
      /**
       * <code>repeated .com.draritra.message.action.ArtistMsg artistMsg = 2;</code>
       */
      public java.util.List<? extends ArtistMsgProto.ArtistMsgOrBuilder> 
           getArtistMsgOrBuilderList() {
        if (artistMsgBuilder_ != null) {
          return artistMsgBuilder_.getMessageOrBuilderList();
        } else {
          return Collections.unmodifiableList(artistMsg_);
        }
      }
      /**
       * <code>repeated .com.draritra.message.action.ArtistMsg artistMsg = 2;</code>
       */
      public ArtistMsgProto.ArtistMsg.Builder addArtistMsgBuilder() {
        // Appends a default element and returns its builder; edits made to that builder appear in
        // the next build.
        return getArtistMsgFieldBuilder().addBuilder(
            ArtistMsgProto.ArtistMsg.getDefaultInstance());
      }
      /**
       * <code>repeated .com.draritra.message.action.ArtistMsg artistMsg = 2;</code>
       */
      public ArtistMsgProto.ArtistMsg.Builder addArtistMsgBuilder(
          int index) {
        return getArtistMsgFieldBuilder().addBuilder(
            index, ArtistMsgProto.ArtistMsg.getDefaultInstance());
      }
      /**
       * <code>repeated .com.draritra.message.action.ArtistMsg artistMsg = 2;</code>
       */
      public java.util.List<ArtistMsgProto.ArtistMsg.Builder> 
           getArtistMsgBuilderList() {
        return getArtistMsgFieldBuilder().getBuilderList();
      }
      private RepeatedFieldBuilderV3<
          ArtistMsgProto.ArtistMsg, ArtistMsgProto.ArtistMsg.Builder, ArtistMsgProto.ArtistMsgOrBuilder> 
          getArtistMsgFieldBuilder() {
        if (artistMsgBuilder_ == null) {
          // The field builder is seeded with the current list and its ownership bit, which tells
          // it whether it may change that list or must copy it first.
          artistMsgBuilder_ = new RepeatedFieldBuilderV3<ArtistMsgProto.ArtistMsg, ArtistMsgProto.ArtistMsg.Builder, ArtistMsgProto.ArtistMsgOrBuilder>(
                  artistMsg_,
                  ((bitField0_ & 0x00000002) == 0x00000002),
                  getParentForChildren(),
                  isClean());
          // The plain list is nulled so no code path can read a stale copy; from here on, only
          // artistMsgBuilder_ holds the elements.
          artistMsg_ = null;
        }
        return artistMsgBuilder_;
      }

      private int totalAlbum_ ;
      /**
       * <code>int32 totalAlbum = 3;</code>
       * @return The totalAlbum.
       */
      @Override
      public int getTotalAlbum() {
        return totalAlbum_;
      }
      /**
       * <code>int32 totalAlbum = 3;</code>
       * @param value The totalAlbum to set.
       * @return This builder for chaining.
       */
      public Builder setTotalAlbum(int value) {
        
        // Any int is accepted; 0 behaves like clearTotalAlbum.
        totalAlbum_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>int32 totalAlbum = 3;</code>
       * @return This builder for chaining.
       */
      public Builder clearTotalAlbum() {
        
        totalAlbum_ = 0;
        onChanged();
        return this;
      }

      private List<AlbumMsgProto.AlbumMsg> albumMsg_ =
        Collections.emptyList();
      /**
       * Copy on write for albumMsg_, keyed on bit 0x08, exactly as for the artist list.
       */
      private void ensureAlbumMsgIsMutable() {
        if (!((bitField0_ & 0x00000008) == 0x00000008)) {
          albumMsg_ = new ArrayList<AlbumMsgProto.AlbumMsg>(albumMsg_);
          bitField0_ |= 0x00000008;
         }
      }

      private RepeatedFieldBuilderV3<
          AlbumMsgProto.AlbumMsg, AlbumMsgProto.AlbumMsg.Builder, AlbumMsgProto.AlbumMsgOrBuilder> albumMsgBuilder_;

      /**
       * <code>repeated .com.draritra.message.action.AlbumMsg albumMsg = 4;</code>
       */
      public java.util.List<AlbumMsgProto.AlbumMsg> getAlbumMsgList() {
        if (albumMsgBuilder_ == null) {
          return Collections.unmodifiableList(albumMsg_);
        } else {
          return albumMsgBuilder_.getMessageList();
        }
      }
      /**
       * <code>repeated .com.draritra.message.action.AlbumMsg albumMsg = 4;</code>
       */
      public int getAlbumMsgCount() {
        if (albumMsgBuilder_ == null) {
          return albumMsg_.size();
        } else {
          return albumMsgBuilder_.getCount();
        }
      }
      /**
       * <code>repeated .com.draritra.message.action.AlbumMsg albumMsg = 4;</code>
       */
      public AlbumMsgProto.AlbumMsg getAlbumMsg(int index) {
        if (albumMsgBuilder_ == null) {
          return albumMsg_.get(index);
        } else {
          return albumMsgBuilder_.getMessage(index);
        }
      }
      /**
       * <code>repeated .com.draritra.message.action.AlbumMsg albumMsg = 4;</code>
       */
      public Builder setAlbumMsg(
          int index, AlbumMsgProto.AlbumMsg value) {
        if (albumMsgBuilder_ == null) {
          // As with artists, null is refused in plain mode before the list is touched.
          if (value == null) {
            throw new NullPointerException();
          }
          ensureAlbumMsgIsMutable();
          albumMsg_.set(index, value);
          onChanged();
        } else {
          albumMsgBuilder_.setMessage(index, value);
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.AlbumMsg albumMsg = 4;</code>
       */
      public Builder setAlbumMsg(
          int index, AlbumMsgProto.AlbumMsg.Builder builderForValue) {
        if (albumMsgBuilder_ == null) {
          ensureAlbumMsgIsMutable();
          albumMsg_.set(index, builderForValue.build());
          onChanged();
        } else {
          albumMsgBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.AlbumMsg albumMsg = 4;</code>
       */
      public Builder addAlbumMsg(AlbumMsgProto.AlbumMsg value) {
        if (albumMsgBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureAlbumMsgIsMutable();
          albumMsg_.add(value);
          onChanged();
        } else {
          albumMsgBuilder_.addMessage(value);
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.AlbumMsg albumMsg = 4;</code>
       */
      public Builder addAlbumMsg(
          int index, AlbumMsgProto.AlbumMsg value) {
        if (albumMsgBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureAlbumMsgIsMutable();
          albumMsg_.add(index, value);
          onChanged();
        } else {
          albumMsgBuilder_.addMessage(index, value);
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.AlbumMsg albumMsg = 4;</code>
       */
      public Builder addAlbumMsg(
          AlbumMsgProto.AlbumMsg.Builder builderForValue) {
        if (albumMsgBuilder_ == null) {
          ensureAlbumMsgIsMutable();
          albumMsg_.add(builderForValue.build());
          onChanged();
        } else {
          albumMsgBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.AlbumMsg albumMsg = 4;</code>
       */
      public Builder addAlbumMsg(
          int index, AlbumMsgProto.AlbumMsg.Builder builderForValue) {
        if (albumMsgBuilder_ == null) {
          ensureAlbumMsgIsMutable();
          albumMsg_.add(index, builderForValue.build());
          onChanged();
        } else {
          albumMsgBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.AlbumMsg albumMsg = 4;</code>
       */
      public Builder addAllAlbumMsg(
          Iterable<? extends AlbumMsgProto.AlbumMsg> values) {
        if (albumMsgBuilder_ == null) {
          ensureAlbumMsgIsMutable();
          AbstractMessageLite.Builder.addAll(
              values, albumMsg_);
          onChanged();
        } else {
          albumMsgBuilder_.addAllMessages(values);
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.AlbumMsg albumMsg = 4;</code>
       */
      public Builder clearAlbumMsg() {
        if (albumMsgBuilder_ == null) {
          // Drops the possibly shared list rather than emptying it in place.
          albumMsg_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000008);
          onChanged();
        } else {
          albumMsgBuilder_.clear();
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.AlbumMsg albumMsg = 4;</code>
       */
      public Builder removeAlbumMsg(int index) {
        if (albumMsgBuilder_ == null) {
          ensureAlbumMsgIsMutable();
          albumMsg_.remove(index);
          onChanged();
        } else {
          albumMsgBuilder_.remove(index);
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.AlbumMsg albumMsg = 4;</code>
       */
      public AlbumMsgProto.AlbumMsg.Builder getAlbumMsgBuilder(
          int index) {
        return getAlbumMsgFieldBuilder().getBuilder(index);
      }
      /**
       * <code>repeated .com.draritra.message.action.AlbumMsg albumMsg = 4;</code>
       */
      public AlbumMsgProto.AlbumMsgOrBuilder getAlbumMsgOrBuilder(
          int index) {
        if (albumMsgBuilder_ == null) {
          return albumMsg_.get(index);  } else {
          return albumMsgBuilder_.getMessageOrBuilder(index);
        }
      }
      /**
       * <code>repeated .com.draritra.message.action.AlbumMsg albumMsg = 4;</code>
       */
      public java.util.List<? extends AlbumMsgProto.AlbumMsgOrBuilder> 
           getAlbumMsgOrBuilderList() {
        if (albumMsgBuilder_ != null) {
          return albumMsgBuilder_.getMessageOrBuilderList();
        } else {
          return Collections.unmodifiableList(albumMsg_);
        }
      }
      /**
       * <code>repeated .com.draritra.message.action.AlbumMsg albumMsg = 4;</code>
       */
      public AlbumMsgProto.AlbumMsg.Builder addAlbumMsgBuilder() {
        return getAlbumMsgFieldBuilder().addBuilder(
            AlbumMsgProto.AlbumMsg.getDefaultInstance());
      }
      /**
       * <code>repeated .com.draritra.message.action.AlbumMsg albumMsg = 4;</code>
       */
      public AlbumMsgProto.AlbumMsg.Builder addAlbumMsgBuilder(
          int index) {
        return getAlbumMsgFieldBuilder().addBuilder(
            index, AlbumMsgProto.AlbumMsg.getDefaultInstance());
      }
      /**
       * <code>repeated .com.draritra.message.action.AlbumMsg albumMsg = 4;</code>
       */
      public java.util.List<AlbumMsgProto.AlbumMsg.Builder> 
           getAlbumMsgBuilderList() {
        return getAlbumMsgFieldBuilder().getBuilderList();
      }
      private RepeatedFieldBuilderV3<
          AlbumMsgProto.AlbumMsg, AlbumMsgProto.AlbumMsg.Builder, AlbumMsgProto.AlbumMsgOrBuilder> 
          getAlbumMsgFieldBuilder() {
        if (albumMsgBuilder_ == null) {
          // The field builder for albums takes over the current list and bit 0x08, after which
          // albumMsg_ is null.
          albumMsgBuilder_ = new RepeatedFieldBuilderV3<AlbumMsgProto.AlbumMsg, AlbumMsgProto.AlbumMsg.Builder, AlbumMsgProto.AlbumMsgOrBuilder>(
                  albumMsg_,
                  ((bitField0_ & 0x00000008) == 0x00000008),
                  getParentForChildren(),
                  isClean());
          albumMsg_ = null;
        }
        return albumMsgBuilder_;
      }

      private int totalSong_ ;
      /**
       * <code>int32 totalSong = 5;</code>
       * @return The totalSong.
       */
      @Override
      public int getTotalSong() {
        return totalSong_;
      }
      /**
       * <code>int32 totalSong = 5;</code>
       * @param value The totalSong to set.
       * @return This builder for chaining.
       */
      public Builder setTotalSong(int value) {
        
        // Any int is accepted; 0 behaves like clearTotalSong.
        totalSong_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>int32 totalSong = 5;</code>
       * @return This builder for chaining.
       */
      public Builder clearTotalSong() {
        
        totalSong_ = 0;
        onChanged();
        return this;
      }

      private List<SongMsgProto.SongMsg> songMsg_ =
        Collections.emptyList();
      /**
       * Copy on write for songMsg_, keyed on bit 0x20.
       */
      private void ensureSongMsgIsMutable() {
        if (!((bitField0_ & 0x00000020) == 0x00000020)) {
          songMsg_ = new ArrayList<SongMsgProto.SongMsg>(songMsg_);
          bitField0_ |= 0x00000020;
         }
      }

      private RepeatedFieldBuilderV3<
          SongMsgProto.SongMsg, SongMsgProto.SongMsg.Builder, SongMsgProto.SongMsgOrBuilder> songMsgBuilder_;

      /**
       * <code>repeated .com.draritra.message.action.SongMsg songMsg = 6;</code>
       */
      public java.util.List<SongMsgProto.SongMsg> getSongMsgList() {
        if (songMsgBuilder_ == null) {
          return Collections.unmodifiableList(songMsg_);
        } else {
          return songMsgBuilder_.getMessageList();
        }
      }
      /**
       * <code>repeated .com.draritra.message.action.SongMsg songMsg = 6;</code>
       */
      public int getSongMsgCount() {
        if (songMsgBuilder_ == null) {
          return songMsg_.size();
        } else {
          return songMsgBuilder_.getCount();
        }
      }
      /**
       * <code>repeated .com.draritra.message.action.SongMsg songMsg = 6;</code>
       */
      public SongMsgProto.SongMsg getSongMsg(int index) {
        if (songMsgBuilder_ == null) {
          return songMsg_.get(index);
        } else {
          return songMsgBuilder_.getMessage(index);
        }
      }
      /**
       * <code>repeated .com.draritra.message.action.SongMsg songMsg = 6;</code>
       */
      public Builder setSongMsg(
          int index, SongMsgProto.SongMsg value) {
        if (songMsgBuilder_ == null) {
          // Null is refused in plain mode before the list is made mutable.
          if (value == null) {
            throw new NullPointerException();
          }
          ensureSongMsgIsMutable();
          songMsg_.set(index, value);
          onChanged();
        } else {
          songMsgBuilder_.setMessage(index, value);
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.SongMsg songMsg = 6;</code>
       */
      public Builder setSongMsg(
          int index, SongMsgProto.SongMsg.Builder builderForValue) {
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
       * <code>repeated .com.draritra.message.action.SongMsg songMsg = 6;</code>
       */
      public Builder addSongMsg(SongMsgProto.SongMsg value) {
        if (songMsgBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureSongMsgIsMutable();
          songMsg_.add(value);
          onChanged();
        } else {
          songMsgBuilder_.addMessage(value);
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.SongMsg songMsg = 6;</code>
       */
      public Builder addSongMsg(
          int index, SongMsgProto.SongMsg value) {
        if (songMsgBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureSongMsgIsMutable();
          songMsg_.add(index, value);
          onChanged();
        } else {
          songMsgBuilder_.addMessage(index, value);
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.SongMsg songMsg = 6;</code>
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
       * <code>repeated .com.draritra.message.action.SongMsg songMsg = 6;</code>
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
       * <code>repeated .com.draritra.message.action.SongMsg songMsg = 6;</code>
       */
      public Builder addAllSongMsg(
          Iterable<? extends SongMsgProto.SongMsg> values) {
        if (songMsgBuilder_ == null) {
          ensureSongMsgIsMutable();
          AbstractMessageLite.Builder.addAll(
              values, songMsg_);
          onChanged();
        } else {
          songMsgBuilder_.addAllMessages(values);
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.SongMsg songMsg = 6;</code>
       */
      public Builder clearSongMsg() {
        if (songMsgBuilder_ == null) {
          // Drops the possibly shared song list rather than emptying it in place.
          songMsg_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000020);
          onChanged();
        } else {
          songMsgBuilder_.clear();
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.SongMsg songMsg = 6;</code>
       */
      public Builder removeSongMsg(int index) {
        if (songMsgBuilder_ == null) {
          ensureSongMsgIsMutable();
          songMsg_.remove(index);
          onChanged();
        } else {
          songMsgBuilder_.remove(index);
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.SongMsg songMsg = 6;</code>
       */
      public SongMsgProto.SongMsg.Builder getSongMsgBuilder(
          int index) {
        return getSongMsgFieldBuilder().getBuilder(index);
      }
      /**
       * <code>repeated .com.draritra.message.action.SongMsg songMsg = 6;</code>
       */
      public SongMsgProto.SongMsgOrBuilder getSongMsgOrBuilder(
          int index) {
        if (songMsgBuilder_ == null) {
          return songMsg_.get(index);  } else {
          return songMsgBuilder_.getMessageOrBuilder(index);
        }
      }
      /**
       * <code>repeated .com.draritra.message.action.SongMsg songMsg = 6;</code>
       */
      public java.util.List<? extends SongMsgProto.SongMsgOrBuilder> 
           getSongMsgOrBuilderList() {
        if (songMsgBuilder_ != null) {
          return songMsgBuilder_.getMessageOrBuilderList();
        } else {
          return Collections.unmodifiableList(songMsg_);
        }
      }
      /**
       * <code>repeated .com.draritra.message.action.SongMsg songMsg = 6;</code>
       */
      public SongMsgProto.SongMsg.Builder addSongMsgBuilder() {
        return getSongMsgFieldBuilder().addBuilder(
            SongMsgProto.SongMsg.getDefaultInstance());
      }
      /**
       * <code>repeated .com.draritra.message.action.SongMsg songMsg = 6;</code>
       */
      public SongMsgProto.SongMsg.Builder addSongMsgBuilder(
          int index) {
        return getSongMsgFieldBuilder().addBuilder(
            index, SongMsgProto.SongMsg.getDefaultInstance());
      }
      /**
       * <code>repeated .com.draritra.message.action.SongMsg songMsg = 6;</code>
       */
      public java.util.List<SongMsgProto.SongMsg.Builder> 
           getSongMsgBuilderList() {
        return getSongMsgFieldBuilder().getBuilderList();
      }
      private RepeatedFieldBuilderV3<
          SongMsgProto.SongMsg, SongMsgProto.SongMsg.Builder, SongMsgProto.SongMsgOrBuilder> 
          getSongMsgFieldBuilder() {
        if (songMsgBuilder_ == null) {
          // The field builder for songs takes over the current list and bit 0x20, after which
          // songMsg_ is null.
          songMsgBuilder_ = new RepeatedFieldBuilderV3<SongMsgProto.SongMsg, SongMsgProto.SongMsg.Builder, SongMsgProto.SongMsgOrBuilder>(
                  songMsg_,
                  ((bitField0_ & 0x00000020) == 0x00000020),
                  getParentForChildren(),
                  isClean());
          songMsg_ = null;
        }
        return songMsgBuilder_;
      }

      private boolean isMax_ ;
      /**
       * <code>bool isMax = 7;</code>
       * @return The isMax.
       */
      @Override
      public boolean getIsMax() {
        return isMax_;
      }
      /**
       * <code>bool isMax = 7;</code>
       * @param value The isMax to set.
       * @return This builder for chaining.
       */
      public Builder setIsMax(boolean value) {
        
        // setIsMax(false) has the same effect as clearIsMax; in both cases nothing is written for
        // field 7.
        isMax_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>bool isMax = 7;</code>
       * @return This builder for chaining.
       */
      public Builder clearIsMax() {
        
        isMax_ = false;
        onChanged();
        return this;
      }
      @Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        // Replaces the builder's unknown fields wholesale, whereas mergeUnknownFields below
        // combines them with those already held.
        return super.setUnknownFieldsProto3(unknownFields);
      }

      @Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }


      // @@protoc_insertion_point(builder_scope:com.draritra.message.action.SearchAggregationResp)
    }

    // @@protoc_insertion_point(class_scope:com.draritra.message.action.SearchAggregationResp)
    private static final SearchAggregationResp DEFAULT_INSTANCE;
    static {
      // Built once at class load from the no-argument constructor: all counts 0, the flag false
      // and all lists empty. getDefaultInstance, newBuilder and the identity checks in toBuilder
      // and mergeFrom all use this single object.
      DEFAULT_INSTANCE = new SearchAggregationResp();
    }

    public static SearchAggregationResp getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Holds no state of its own, so one instance serves every parse; parsePartialFrom returns the
     * message without an initialization check.
     */
    private static final Parser<SearchAggregationResp>
        PARSER = new AbstractParser<SearchAggregationResp>() {
      @Override
      public SearchAggregationResp parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new SearchAggregationResp(input, extensionRegistry);
      }
    };

    public static Parser<SearchAggregationResp> parser() {
      return PARSER;
    }

    @Override
    public Parser<SearchAggregationResp> getParserForType() {
      return PARSER;
    }

    @Override
    public SearchAggregationResp getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Assigned once in the outer static block and read by getDescriptor and
   * internalGetFieldAccessorTable in both the message and the Builder.
   */
  private static final Descriptors.Descriptor
    internal_static_com_draritra_message_action_SearchAggregationResp_descriptor;
  private static final
    GeneratedMessageV3.FieldAccessorTable
      internal_static_com_draritra_message_action_SearchAggregationResp_fieldAccessorTable;

  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static  Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized schema description, split into literals only to keep the lines short. It is
    // parsed when the class loads, so any edit must remain a valid descriptor or class
    // initialization fails.
    String[] descriptorData = {
      "\n\"action/SearchAggregationResp.proto\022\032co" +
      "m.bitaxon.message.action\032\026action/ArtistMs" +
      "g.proto\032\025action/AlbumMsg.proto\032\024action/S" +
      "ongMsg.proto\"\212\002\n\025SearchAggregationResp\022\023" +
      "\n\013totalArtist\030\001 \001(\005\0228\n\tartistMsg\030\002 \003(\0132%" +
      ".com.bitaxon.message.action.ArtistMsg\022\022\n" +
      "\ntotalAlbum\030\003 \001(\005\0226\n\balbumMsg\030\004 \003(\0132$.co" +
      "m.bitaxon.message.action.AlbumMsg\022\021\n\ttot" +
      "alSong\030\005 \001(\005\0224\n\007songMsg\030\006 \003(\0132#.com.bit" +
      "axon.message.action.SongMsg\022\r\n\005isMax\030\007 \001" +
      "(\010B\034B\032SearchAggregationRespProtob\006proto3"
    };
    // The callback stores the built FileDescriptor into descriptor; returning null means no
    // extensions need to be registered.
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new Descriptors.FileDescriptor.    InternalDescriptorAssigner() {
          @Override
          public ExtensionRegistry assignDescriptors(
              Descriptors.FileDescriptor root) {
            descriptor = root;
            return null;
          }
        };
    // The three sub-message descriptors are passed as dependencies, and calling their
    // getDescriptor forces those classes to initialize first, so their types can be resolved here.
    Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          ArtistMsgProto.getDescriptor(),
          AlbumMsgProto.getDescriptor(),
          SongMsgProto.getDescriptor(),
        }, assigner);
    // Takes the first message type from the built file descriptor and uses it for every descriptor
    // lookup in this class.
    internal_static_com_draritra_message_action_SearchAggregationResp_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // The names run in field-number order, 1 to 7, and the accessor table finds methods such as
    // getTotalArtist or setIsMax by them, so they must match the method names exactly.
    internal_static_com_draritra_message_action_SearchAggregationResp_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_com_draritra_message_action_SearchAggregationResp_descriptor,
        new String[] { "TotalArtist", "ArtistMsg", "TotalAlbum", "AlbumMsg", "TotalSong", "SongMsg", "IsMax", });
    // These calls touch the dependency descriptors once more after the build; they are already
    // initialized by the call above.
    ArtistMsgProto.getDescriptor();
    AlbumMsgProto.getDescriptor();
    SongMsgProto.getDescriptor();
  }

  // @@protoc_insertion_point(outer_class_scope)
}
