/*
 * Defines the GetStationSetResp protocol buffer message, its read-only accessor interface, its
 * Builder, its parser and the descriptor state they share; the message carries station lists,
 * album lists, two single StationMsg entries, and a name and int32 total per group. Incoming bytes
 * go through PARSER, whose parsePartialFrom runs the private stream constructor: it dispatches on
 * each field tag and freezes the repeated lists when it finishes. Outgoing bytes come from
 * writeTo, whose length getSerializedSize computes with the same conditions and memoizes. The
 * Builder keeps its own copy of every field, and buildPartial hands that state to a new immutable
 * message. The outer class's static block must finish before any descriptor or reflection call,
 * because it builds the file descriptor from embedded data and from the StationMsgProto and
 * AlbumMsgProto descriptors.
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
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GetStationSetRespProto {
  /**
   * The class is never instantiated; it only holds the nested message types and the static
   * descriptor state built in the static block at the end.
   */
  private GetStationSetRespProto() {}
  /**
   * This message type declares no extensions, so the registry comes back unchanged.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    // The cast picks the ExtensionRegistryLite overload, which works because ExtensionRegistry
    // extends it; without the cast this call would resolve to this same method and recurse
    // forever.
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }
  /**
   * Read-only view that both the immutable message and its Builder implement, so reading code can
   * take either one. Each string field has a decoded String getter and a UTF-8 ByteString getter.
   * Each repeated field has list, indexed, count and OrBuilder accessors, and each nested message
   * field adds a has-method that reports presence.
   */
  public interface GetStationSetRespOrBuilder extends
      // @@protoc_insertion_point(interface_extends:com.draritra.message.action.GetStationSetResp)
      MessageOrBuilder {

    /**
     * <code>string recommendName = 1;</code>
     */
    String getRecommendName();
    /**
     * <code>string recommendName = 1;</code>
     */
    ByteString
        getRecommendNameBytes();

    /**
     * <code>int32 recommendTotal = 2;</code>
     */
    int getRecommendTotal();

    /**
     * <code>repeated .com.draritra.message.action.StationMsg recommend = 3;</code>
     */
    List<StationMsgProto.StationMsg> 
        getRecommendList();
    /**
     * <code>repeated .com.draritra.message.action.StationMsg recommend = 3;</code>
     */
    StationMsgProto.StationMsg getRecommend(int index);
    /**
     * <code>repeated .com.draritra.message.action.StationMsg recommend = 3;</code>
     */
    int getRecommendCount();
    /**
     * <code>repeated .com.draritra.message.action.StationMsg recommend = 3;</code>
     */
    List<? extends StationMsgProto.StationMsgOrBuilder> 
        getRecommendOrBuilderList();
    /**
     * <code>repeated .com.draritra.message.action.StationMsg recommend = 3;</code>
     */
    StationMsgProto.StationMsgOrBuilder getRecommendOrBuilder(
        int index);

    /**
     * <code>.com.draritra.message.action.StationMsg newSong = 4;</code>
     */
    boolean hasNewSong();
    /**
     * <code>.com.draritra.message.action.StationMsg newSong = 4;</code>
     */
    StationMsgProto.StationMsg getNewSong();
    /**
     * <code>.com.draritra.message.action.StationMsg newSong = 4;</code>
     */
    StationMsgProto.StationMsgOrBuilder getNewSongOrBuilder();

    /**
     * <code>string albumName = 5;</code>
     */
    String getAlbumName();
    /**
     * <code>string albumName = 5;</code>
     */
    ByteString
        getAlbumNameBytes();

    /**
     * <code>int32 albumTotal = 6;</code>
     */
    int getAlbumTotal();

    /**
     * <code>repeated .com.draritra.message.action.AlbumMsg ablum = 7;</code>
     */
    List<AlbumMsgProto.AlbumMsg> 
        getAblumList();
    /**
     * <code>repeated .com.draritra.message.action.AlbumMsg ablum = 7;</code>
     */
    AlbumMsgProto.AlbumMsg getAblum(int index);
    /**
     * <code>repeated .com.draritra.message.action.AlbumMsg ablum = 7;</code>
     */
    int getAblumCount();
    /**
     * <code>repeated .com.draritra.message.action.AlbumMsg ablum = 7;</code>
     */
    List<? extends AlbumMsgProto.AlbumMsgOrBuilder> 
        getAblumOrBuilderList();
    /**
     * <code>repeated .com.draritra.message.action.AlbumMsg ablum = 7;</code>
     */
    AlbumMsgProto.AlbumMsgOrBuilder getAblumOrBuilder(
        int index);

    /**
     * <code>string selectedName = 8;</code>
     */
    String getSelectedName();
    /**
     * <code>string selectedName = 8;</code>
     */
    ByteString
        getSelectedNameBytes();

    /**
     * <code>int32 selectedTotal = 9;</code>
     */
    int getSelectedTotal();

    /**
     * <code>repeated .com.draritra.message.action.StationMsg selected = 10;</code>
     */
    List<StationMsgProto.StationMsg> 
        getSelectedList();
    /**
     * <code>repeated .com.draritra.message.action.StationMsg selected = 10;</code>
     */
    StationMsgProto.StationMsg getSelected(int index);
    /**
     * <code>repeated .com.draritra.message.action.StationMsg selected = 10;</code>
     */
    int getSelectedCount();
    /**
     * <code>repeated .com.draritra.message.action.StationMsg selected = 10;</code>
     */
    List<? extends StationMsgProto.StationMsgOrBuilder> 
        getSelectedOrBuilderList();
    /**
     * <code>repeated .com.draritra.message.action.StationMsg selected = 10;</code>
     */
    StationMsgProto.StationMsgOrBuilder getSelectedOrBuilder(
        int index);

    /**
     * <code>string newSongName = 11;</code>
     */
    String getNewSongName();
    /**
     * <code>string newSongName = 11;</code>
     */
    ByteString
        getNewSongNameBytes();

    /**
     * <code>.com.draritra.message.action.StationMsg popStation = 12;</code>
     */
    boolean hasPopStation();
    /**
     * <code>.com.draritra.message.action.StationMsg popStation = 12;</code>
     */
    StationMsgProto.StationMsg getPopStation();
    /**
     * <code>.com.draritra.message.action.StationMsg popStation = 12;</code>
     */
    StationMsgProto.StationMsgOrBuilder getPopStationOrBuilder();

    /**
     * <code>string popStationName = 13;</code>
     */
    String getPopStationName();
    /**
     * <code>string popStationName = 13;</code>
     */
    ByteString
        getPopStationNameBytes();

    /**
     * <code>string hotAlbumName = 14;</code>
     */
    String getHotAlbumName();
    /**
     * <code>string hotAlbumName = 14;</code>
     */
    ByteString
        getHotAlbumNameBytes();

    /**
     * <code>int32 hotAlbumTotal = 15;</code>
     */
    int getHotAlbumTotal();

    /**
     * <code>repeated .com.draritra.message.action.AlbumMsg hotAblum = 16;</code>
     */
    List<AlbumMsgProto.AlbumMsg> 
        getHotAblumList();
    /**
     * <code>repeated .com.draritra.message.action.AlbumMsg hotAblum = 16;</code>
     */
    AlbumMsgProto.AlbumMsg getHotAblum(int index);
    /**
     * <code>repeated .com.draritra.message.action.AlbumMsg hotAblum = 16;</code>
     */
    int getHotAblumCount();
    /**
     * <code>repeated .com.draritra.message.action.AlbumMsg hotAblum = 16;</code>
     */
    List<? extends AlbumMsgProto.AlbumMsgOrBuilder> 
        getHotAblumOrBuilderList();
    /**
     * <code>repeated .com.draritra.message.action.AlbumMsg hotAblum = 16;</code>
     */
    AlbumMsgProto.AlbumMsgOrBuilder getHotAblumOrBuilder(
        int index);
  }
  /**
   * Protobuf type {@code com.draritra.message.action.GetStationSetResp}
   */
  public static final class GetStationSetResp extends
      GeneratedMessageV3 implements
      // @@protoc_insertion_point(message_implements:com.draritra.message.action.GetStationSetResp)
      GetStationSetRespOrBuilder {
  /**
   * The message class is immutable once constructed: its fields are assigned only in its
   * constructors and in Builder.buildPartial, which fills a fresh instance before anyone else sees
   * it.
   */
  private static final long serialVersionUID = 0L;
    // Use GetStationSetResp.newBuilder() to construct.
    private GetStationSetResp(GeneratedMessageV3.Builder<?> builder) {
      // Every field stays at its Java default here; Builder.buildPartial assigns all of them right
      // after this constructor returns.
      super(builder);
    }
    /**
     * Used for DEFAULT_INSTANCE and as the first step of the stream constructor. Strings start as
     * "" and lists as the shared immutable empty list, so getters never hand back null for them.
     * newSong_ and popStation_ stay null, which the has-methods read as absent.
     */
    private GetStationSetResp() {
      recommendName_ = "";
      recommendTotal_ = 0;
      recommend_ = Collections.emptyList();
      albumName_ = "";
      albumTotal_ = 0;
      ablum_ = Collections.emptyList();
      selectedName_ = "";
      selectedTotal_ = 0;
      selected_ = Collections.emptyList();
      newSongName_ = "";
      popStationName_ = "";
      hotAlbumName_ = "";
      hotAlbumTotal_ = 0;
      hotAblum_ = Collections.emptyList();
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      // Returns the unknown fields captured while parsing; writeTo appends them, so field tags
      // this schema does not know survive a parse and reserialize round trip.
      return this.unknownFields;
    }
    private GetStationSetResp(
        CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Runs the default constructor first, so any field missing from the input keeps its default
      // value.
      this();
      // A null registry is rejected before any bytes are consumed.
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }
      // Local bit set with one bit per repeated field, set once that field's ArrayList has been
      // created during this parse. A bit's position is the field number minus one: recommend
      // (field 3) uses 1 << 2 = 0x00000004.
      int mutable_bitField0_ = 0;
      // Tags this class does not handle are collected here; the finally block builds the set into
      // the message.
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          // readTag returns (fieldNumber << 3) | wireType, or 0 at the end of input. Example:
          // field 1 as a length-delimited string is (1 << 3) | 2 = 10, which matches the first
          // case below.
          int tag = input.readTag();
          switch (tag) {
            // A zero tag means the input or the current length limit is exhausted, so the loop
            // ends normally.
            case 0:
              done = true;
              break;
            default: {
              // Any tag that matches no case lands here and is stored in unknownFields. A false
              // return ends the loop, so the stream is not read past that point.
              if (!parseUnknownFieldProto3(
                  input, unknownFields, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 10: {
              // readStringRequireUtf8 throws InvalidProtocolBufferException on invalid UTF-8, so
              // every string field filled by parsing holds valid text as a String.
              String s = input.readStringRequireUtf8();

              recommendName_ = s;
              break;
            }
            case 16: {

              // Tag 16 is field 2 with varint wire type, (2 << 3) | 0. A repeated occurrence
              // overwrites the earlier value, so the last one in the stream wins.
              recommendTotal_ = input.readInt32();
              break;
            }
            case 26: {
              // Tag 26 is field 3, length-delimited. The first element swaps the shared empty list
              // for a private ArrayList and sets bit 0x4; later elements append to that list in
              // stream order.
              if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                recommend_ = new ArrayList<StationMsgProto.StationMsg>();
                mutable_bitField0_ |= 0x00000004;
              }
              // readMessage reads a length prefix and parses exactly that many bytes as a nested
              // StationMsg, using the same extension registry.
              recommend_.add(
                  input.readMessage(StationMsgProto.StationMsg.parser(), extensionRegistry));
              break;
            }
            case 34: {
              // Tag 34 is field 4. If newSong was already read, the new occurrence is merged into
              // it instead of replacing it, so scalar fields from the later copy win and repeated
              // fields concatenate.
              StationMsgProto.StationMsg.Builder subBuilder = null;
              if (newSong_ != null) {
                subBuilder = newSong_.toBuilder();
              }
              newSong_ = input.readMessage(StationMsgProto.StationMsg.parser(), extensionRegistry);
              // subBuilder is non-null only from the second occurrence onward; the first
              // occurrence is stored as parsed.
              if (subBuilder != null) {
                subBuilder.mergeFrom(newSong_);
                newSong_ = subBuilder.buildPartial();
              }

              break;
            }
            case 42: {
              // Tag 42 is field 5, length-delimited: (5 << 3) | 2.
              String s = input.readStringRequireUtf8();

              albumName_ = s;
              break;
            }
            case 48: {

              // Tag 48 is field 6 as a varint: 6 << 3 = 48.
              albumTotal_ = input.readInt32();
              break;
            }
            case 58: {
              // Tag 58 is field 7; its bit is 1 << 6 = 0x00000040, following the
              // field-number-minus-one rule.
              if (!((mutable_bitField0_ & 0x00000040) == 0x00000040)) {
                ablum_ = new ArrayList<AlbumMsgProto.AlbumMsg>();
                mutable_bitField0_ |= 0x00000040;
              }
              ablum_.add(
                  input.readMessage(AlbumMsgProto.AlbumMsg.parser(), extensionRegistry));
              break;
            }
            case 66: {
              // Tag 66 is field 8, length-delimited: (8 << 3) | 2.
              String s = input.readStringRequireUtf8();

              selectedName_ = s;
              break;
            }
            case 72: {

              // Tag 72 is field 9 as a varint: 9 << 3 = 72.
              selectedTotal_ = input.readInt32();
              break;
            }
            case 82: {
              // Tag 82 is field 10, (10 << 3) | 2; its list-created bit is 1 << 9 = 0x00000200.
              if (!((mutable_bitField0_ & 0x00000200) == 0x00000200)) {
                selected_ = new ArrayList<StationMsgProto.StationMsg>();
                mutable_bitField0_ |= 0x00000200;
              }
              selected_.add(
                  input.readMessage(StationMsgProto.StationMsg.parser(), extensionRegistry));
              break;
            }
            case 90: {
              // Tag 90 is field 11, length-delimited: (11 << 3) | 2.
              String s = input.readStringRequireUtf8();

              newSongName_ = s;
              break;
            }
            case 98: {
              // Tag 98 is field 12, (12 << 3) | 2. popStation follows the same merge-on-repeat
              // rule as newSong above.
              StationMsgProto.StationMsg.Builder subBuilder = null;
              if (popStation_ != null) {
                subBuilder = popStation_.toBuilder();
              }
              popStation_ = input.readMessage(StationMsgProto.StationMsg.parser(), extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(popStation_);
                popStation_ = subBuilder.buildPartial();
              }

              break;
            }
            case 106: {
              // Tag 106 is field 13, length-delimited: (13 << 3) | 2.
              String s = input.readStringRequireUtf8();

              popStationName_ = s;
              break;
            }
            case 114: {
              // Tag 114 is field 14, length-delimited: (14 << 3) | 2.
              String s = input.readStringRequireUtf8();

              hotAlbumName_ = s;
              break;
            }
            case 120: {

              // Tag 120 is field 15 as a varint: 15 << 3 = 120.
              hotAlbumTotal_ = input.readInt32();
              break;
            }
            case 130: {
              // Tag 130 is field 16, (16 << 3) | 2; it takes two varint bytes on the wire, but
              // readTag returns the decoded int. The list-created bit is 1 << 15 = 0x00008000.
              if (!((mutable_bitField0_ & 0x00008000) == 0x00008000)) {
                hotAblum_ = new ArrayList<AlbumMsgProto.AlbumMsg>();
                mutable_bitField0_ |= 0x00008000;
              }
              hotAblum_.add(
                  input.readMessage(AlbumMsgProto.AlbumMsg.parser(), extensionRegistry));
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaches this partly filled message to the exception, so a caller such as
        // Builder.mergeFrom(CodedInputStream, ...) can keep the fields read before the error.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        // Other I/O failures are wrapped the same way, so callers deal with one exception type and
        // still get the unfinished message.
        throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
      } finally {
        // Runs on success and on failure. Only lists created during this parse (bit set) are
        // wrapped as unmodifiable; untouched lists still point at the immutable empty list.
        if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
          recommend_ = Collections.unmodifiableList(recommend_);
        }
        if (((mutable_bitField0_ & 0x00000040) == 0x00000040)) {
          ablum_ = Collections.unmodifiableList(ablum_);
        }
        if (((mutable_bitField0_ & 0x00000200) == 0x00000200)) {
          selected_ = Collections.unmodifiableList(selected_);
        }
        if (((mutable_bitField0_ & 0x00008000) == 0x00008000)) {
          hotAblum_ = Collections.unmodifiableList(hotAblum_);
        }
        // Freezing unknown fields and calling makeExtensionsImmutable completes the message before
        // it is returned or attached to an exception.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    /**
     * Reads the static descriptor from the outer class; the first call triggers the outer class's
     * static initialization if it has not run yet.
     */
    public static final Descriptors.Descriptor getDescriptor() {
      return GetStationSetRespProto.internal_static_com_draritra_message_action_GetStationSetResp_descriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      // ensureFieldAccessorsInitialized binds reflection accessors lazily on first use, matching
      // the camel-case names in the table to methods on the message and Builder classes.
      return GetStationSetRespProto.internal_static_com_draritra_message_action_GetStationSetResp_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              GetStationSetResp.class, Builder.class);
    }

    /**
     * Set only by buildPartial, which assigns zero; singular fields have no presence bits here,
     * because presence is judged by default value or, for nested messages, by null.
     */
    private int bitField0_;
    /**
     * Field-number constants match the tags used when parsing and writing, and hashCode mixes them
     * in to tell one field's value apart from another's.
     */
    public static final int RECOMMENDNAME_FIELD_NUMBER = 1;
    /**
     * Holds either a String or a UTF-8 ByteString. The two getters below swap it to the form they
     * return and cache the result. Because it is volatile, a reference stored by one thread is
     * seen by others; concurrent conversions only race to store equivalent values.
     */
    private volatile Object recommendName_;
    /**
     * <code>string recommendName = 1;</code>
     */
    public String getRecommendName() {
      // Returns a held String directly. If a ByteString is held (for example after
      // getRecommendNameBytes was called), it is decoded once and the String replaces it for later
      // calls.
      Object ref = recommendName_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        recommendName_ = s;
        return s;
      }
    }
    /**
     * <code>string recommendName = 1;</code>
     */
    public ByteString
        getRecommendNameBytes() {
      // Encodes a held String to UTF-8 once and caches the bytes; writeTo and getSerializedSize
      // call this to test for emptiness and reuse the encoded form.
      Object ref = recommendName_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        recommendName_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int RECOMMENDTOTAL_FIELD_NUMBER = 2;
    /**
     * Zero is the default and is never written; writeTo and getSerializedSize both skip it.
     */
    private int recommendTotal_;
    /**
     * <code>int32 recommendTotal = 2;</code>
     */
    public int getRecommendTotal() {
      return recommendTotal_;
    }

    public static final int RECOMMEND_FIELD_NUMBER = 3;
    /**
     * Never null: it is the shared empty list, an unmodifiable wrapper made by the parser, or a
     * list from buildPartial, so getters can return it without copying.
     */
    private List<StationMsgProto.StationMsg> recommend_;
    /**
     * <code>repeated .com.draritra.message.action.StationMsg recommend = 3;</code>
     */
    public List<StationMsgProto.StationMsg> getRecommendList() {
      // Returned as is; callers cannot add to it because every value this field takes is
      // unmodifiable or empty.
      return recommend_;
    }
    /**
     * <code>repeated .com.draritra.message.action.StationMsg recommend = 3;</code>
     */
    public List<? extends StationMsgProto.StationMsgOrBuilder> 
        getRecommendOrBuilderList() {
      // The same list seen through its OrBuilder interface, since each StationMsg is its own
      // OrBuilder.
      return recommend_;
    }
    /**
     * <code>repeated .com.draritra.message.action.StationMsg recommend = 3;</code>
     */
    public int getRecommendCount() {
      return recommend_.size();
    }
    /**
     * <code>repeated .com.draritra.message.action.StationMsg recommend = 3;</code>
     */
    public StationMsgProto.StationMsg getRecommend(int index) {
      // Throws IndexOutOfBoundsException unless 0 <= index < getRecommendCount().
      return recommend_.get(index);
    }
    /**
     * <code>repeated .com.draritra.message.action.StationMsg recommend = 3;</code>
     */
    public StationMsgProto.StationMsgOrBuilder getRecommendOrBuilder(
        int index) {
      return recommend_.get(index);
    }

    public static final int NEWSONG_FIELD_NUMBER = 4;
    /**
     * Null means absent, which is not the same as present with all-default contents.
     */
    private StationMsgProto.StationMsg newSong_;
    /**
     * <code>.com.draritra.message.action.StationMsg newSong = 4;</code>
     */
    public boolean hasNewSong() {
      // True whenever a StationMsg was parsed or set, even if its contents are all defaults.
      return newSong_ != null;
    }
    /**
     * <code>.com.draritra.message.action.StationMsg newSong = 4;</code>
     */
    public StationMsgProto.StationMsg getNewSong() {
      // Never returns null: an absent field yields the shared default StationMsg, so callers must
      // use hasNewSong to tell absent from empty.
      return newSong_ == null ? StationMsgProto.StationMsg.getDefaultInstance() : newSong_;
    }
    /**
     * <code>.com.draritra.message.action.StationMsg newSong = 4;</code>
     */
    public StationMsgProto.StationMsgOrBuilder getNewSongOrBuilder() {
      // An immutable message is its own OrBuilder, so this only forwards to getNewSong.
      return getNewSong();
    }

    public static final int ALBUMNAME_FIELD_NUMBER = 5;
    /**
     * Same dual String or ByteString storage as recommendName_, converted lazily by the two
     * getters below.
     */
    private volatile Object albumName_;
    /**
     * <code>string albumName = 5;</code>
     */
    public String getAlbumName() {
      // Decodes a held ByteString once and caches the String in albumName_ for later calls.
      Object ref = albumName_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        albumName_ = s;
        return s;
      }
    }
    /**
     * <code>string albumName = 5;</code>
     */
    public ByteString
        getAlbumNameBytes() {
      // Encodes to UTF-8 on the first call after a String was stored, then returns the cached
      // bytes; writeTo depends on it to skip an empty name.
      Object ref = albumName_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        albumName_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int ALBUMTOTAL_FIELD_NUMBER = 6;
    /**
     * int32 total for the album group; writeTo skips it when it is zero.
     */
    private int albumTotal_;
    /**
     * <code>int32 albumTotal = 6;</code>
     */
    public int getAlbumTotal() {
      return albumTotal_;
    }

    public static final int ABLUM_FIELD_NUMBER = 7;
    /**
     * Never null: shared empty list, the parser's unmodifiable list, or the list handed over by
     * buildPartial.
     */
    private List<AlbumMsgProto.AlbumMsg> ablum_;
    /**
     * <code>repeated .com.draritra.message.action.AlbumMsg ablum = 7;</code>
     */
    public List<AlbumMsgProto.AlbumMsg> getAblumList() {
      // Returned without a copy, since the list cannot be modified through this reference.
      return ablum_;
    }
    /**
     * <code>repeated .com.draritra.message.action.AlbumMsg ablum = 7;</code>
     */
    public List<? extends AlbumMsgProto.AlbumMsgOrBuilder> 
        getAblumOrBuilderList() {
      // Same list typed as OrBuilder elements; each AlbumMsg serves as its own OrBuilder.
      return ablum_;
    }
    /**
     * <code>repeated .com.draritra.message.action.AlbumMsg ablum = 7;</code>
     */
    public int getAblumCount() {
      return ablum_.size();
    }
    /**
     * <code>repeated .com.draritra.message.action.AlbumMsg ablum = 7;</code>
     */
    public AlbumMsgProto.AlbumMsg getAblum(int index) {
      // Throws IndexOutOfBoundsException when index is negative or not below getAblumCount().
      return ablum_.get(index);
    }
    /**
     * <code>repeated .com.draritra.message.action.AlbumMsg ablum = 7;</code>
     */
    public AlbumMsgProto.AlbumMsgOrBuilder getAblumOrBuilder(
        int index) {
      return ablum_.get(index);
    }

    public static final int SELECTEDNAME_FIELD_NUMBER = 8;
    /**
     * selectedName_ uses the same lazily swapped String or ByteString storage as the other string
     * fields.
     */
    private volatile Object selectedName_;
    /**
     * <code>string selectedName = 8;</code>
     */
    public String getSelectedName() {
      // Decoded on the first call after bytes were stored; later calls return the cached String.
      Object ref = selectedName_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        selectedName_ = s;
        return s;
      }
    }
    /**
     * <code>string selectedName = 8;</code>
     */
    public ByteString
        getSelectedNameBytes() {
      // Converts to UTF-8 once and caches it, so serialization does not encode the same text
      // twice.
      Object ref = selectedName_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        selectedName_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int SELECTEDTOTAL_FIELD_NUMBER = 9;
    /**
     * int32 total for the selected group; a zero value adds no bytes to the output.
     */
    private int selectedTotal_;
    /**
     * <code>int32 selectedTotal = 9;</code>
     */
    public int getSelectedTotal() {
      return selectedTotal_;
    }

    public static final int SELECTED_FIELD_NUMBER = 10;
    /**
     * Never null, and unmodifiable in every form it takes, so it can be shared with callers.
     */
    private List<StationMsgProto.StationMsg> selected_;
    /**
     * <code>repeated .com.draritra.message.action.StationMsg selected = 10;</code>
     */
    public List<StationMsgProto.StationMsg> getSelectedList() {
      // Handed out directly; no defensive copy is needed because the list cannot be changed
      // through it.
      return selected_;
    }
    /**
     * <code>repeated .com.draritra.message.action.StationMsg selected = 10;</code>
     */
    public List<? extends StationMsgProto.StationMsgOrBuilder> 
        getSelectedOrBuilderList() {
      // OrBuilder-typed view of the same list for code written against GetStationSetRespOrBuilder.
      return selected_;
    }
    /**
     * <code>repeated .com.draritra.message.action.StationMsg selected = 10;</code>
     */
    public int getSelectedCount() {
      return selected_.size();
    }
    /**
     * <code>repeated .com.draritra.message.action.StationMsg selected = 10;</code>
     */
    public StationMsgProto.StationMsg getSelected(int index) {
      // Indexed access; an index outside 0..getSelectedCount()-1 throws IndexOutOfBoundsException.
      return selected_.get(index);
    }
    /**
     * <code>repeated .com.draritra.message.action.StationMsg selected = 10;</code>
     */
    public StationMsgProto.StationMsgOrBuilder getSelectedOrBuilder(
        int index) {
      return selected_.get(index);
    }

    public static final int NEWSONGNAME_FIELD_NUMBER = 11;
    /**
     * newSongName_ holds a String after parsing and may switch to a ByteString once
     * getNewSongNameBytes is called.
     */
    private volatile Object newSongName_;
    /**
     * <code>string newSongName = 11;</code>
     */
    public String getNewSongName() {
      // Decodes and caches when bytes are held; otherwise returns the String stored by parsing or
      // buildPartial.
      Object ref = newSongName_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        newSongName_ = s;
        return s;
      }
    }
    /**
     * <code>string newSongName = 11;</code>
     */
    public ByteString
        getNewSongNameBytes() {
      // Encodes once and replaces the String with its bytes, so writeTo's isEmpty test costs
      // nothing on later calls.
      Object ref = newSongName_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        newSongName_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int POPSTATION_FIELD_NUMBER = 12;
    /**
     * Null marks popStation as absent; parsing or buildPartial can set it to a present StationMsg.
     */
    private StationMsgProto.StationMsg popStation_;
    /**
     * <code>.com.draritra.message.action.StationMsg popStation = 12;</code>
     */
    public boolean hasPopStation() {
      // Presence test independent of contents: an empty StationMsg that was set still counts as
      // present.
      return popStation_ != null;
    }
    /**
     * <code>.com.draritra.message.action.StationMsg popStation = 12;</code>
     */
    public StationMsgProto.StationMsg getPopStation() {
      // Falls back to the default StationMsg when absent, so the result is never null.
      return popStation_ == null ? StationMsgProto.StationMsg.getDefaultInstance() : popStation_;
    }
    /**
     * <code>.com.draritra.message.action.StationMsg popStation = 12;</code>
     */
    public StationMsgProto.StationMsgOrBuilder getPopStationOrBuilder() {
      // Forwards to getPopStation because the stored message is its own OrBuilder.
      return getPopStation();
    }

    public static final int POPSTATIONNAME_FIELD_NUMBER = 13;
    /**
     * Same storage scheme as the other string fields, String or UTF-8 bytes, whichever was
     * produced last.
     */
    private volatile Object popStationName_;
    /**
     * <code>string popStationName = 13;</code>
     */
    public String getPopStationName() {
      // A held ByteString is decoded once and replaced by its String.
      Object ref = popStationName_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        popStationName_ = s;
        return s;
      }
    }
    /**
     * <code>string popStationName = 13;</code>
     */
    public ByteString
        getPopStationNameBytes() {
      // A held String is encoded once and replaced by its bytes for reuse during serialization.
      Object ref = popStationName_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        popStationName_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int HOTALBUMNAME_FIELD_NUMBER = 14;
    /**
     * hotAlbumName_ follows the same String or ByteString caching as recommendName_.
     */
    private volatile Object hotAlbumName_;
    /**
     * <code>string hotAlbumName = 14;</code>
     */
    public String getHotAlbumName() {
      // Returns the String form, decoding and caching first when only bytes are held.
      Object ref = hotAlbumName_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        hotAlbumName_ = s;
        return s;
      }
    }
    /**
     * <code>string hotAlbumName = 14;</code>
     */
    public ByteString
        getHotAlbumNameBytes() {
      // Returns the UTF-8 form, encoding and caching first when only a String is held.
      Object ref = hotAlbumName_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        hotAlbumName_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int HOTALBUMTOTAL_FIELD_NUMBER = 15;
    /**
     * int32 total for the hot album group; zero is the default and is not written.
     */
    private int hotAlbumTotal_;
    /**
     * <code>int32 hotAlbumTotal = 15;</code>
     */
    public int getHotAlbumTotal() {
      return hotAlbumTotal_;
    }

    public static final int HOTABLUM_FIELD_NUMBER = 16;
    /**
     * Never null; the list is empty or unmodifiable in every state this class produces.
     */
    private List<AlbumMsgProto.AlbumMsg> hotAblum_;
    /**
     * <code>repeated .com.draritra.message.action.AlbumMsg hotAblum = 16;</code>
     */
    public List<AlbumMsgProto.AlbumMsg> getHotAblumList() {
      // Returned without copying because callers cannot modify it.
      return hotAblum_;
    }
    /**
     * <code>repeated .com.draritra.message.action.AlbumMsg hotAblum = 16;</code>
     */
    public List<? extends AlbumMsgProto.AlbumMsgOrBuilder> 
        getHotAblumOrBuilderList() {
      return hotAblum_;
    }
    /**
     * <code>repeated .com.draritra.message.action.AlbumMsg hotAblum = 16;</code>
     */
    public int getHotAblumCount() {
      return hotAblum_.size();
    }
    /**
     * <code>repeated .com.draritra.message.action.AlbumMsg hotAblum = 16;</code>
     */
    public AlbumMsgProto.AlbumMsg getHotAblum(int index) {
      // Throws IndexOutOfBoundsException for an index outside 0..getHotAblumCount()-1.
      return hotAblum_.get(index);
    }
    /**
     * <code>repeated .com.draritra.message.action.AlbumMsg hotAblum = 16;</code>
     */
    public AlbumMsgProto.AlbumMsgOrBuilder getHotAblumOrBuilder(
        int index) {
      return hotAblum_.get(index);
    }

    /**
     * Memo for isInitialized: -1 means not yet computed, 1 true, 0 false; caching works because
     * the message never changes.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      // No field is checked, so the first call stores 1 and every call returns true.
      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Writes fields in ascending field-number order. A string is written only when non-empty;
      // the bytes getter caches the encoding, so the field passed to writeString then holds that
      // ByteString.
      if (!getRecommendNameBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 1, recommendName_);
      }
      // Zero ints are omitted. Example: recommendTotal 5 writes tag byte 16 then varint 5, two
      // bytes; a negative int32 is sign-extended to a ten-byte varint.
      if (recommendTotal_ != 0) {
        output.writeInt32(2, recommendTotal_);
      }
      // Each element becomes its own tag 26 entry with a length prefix, in list order; an empty
      // list writes nothing.
      for (int i = 0; i < recommend_.size(); i++) {
        output.writeMessage(3, recommend_.get(i));
      }
      // A present newSong is written even when all its fields are default, because presence is
      // tracked by null rather than by content.
      if (newSong_ != null) {
        output.writeMessage(4, getNewSong());
      }
      // Same empty-string skip as field 1, applied to albumName as field 5.
      if (!getAlbumNameBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 5, albumName_);
      }
      if (albumTotal_ != 0) {
        output.writeInt32(6, albumTotal_);
      }
      // Album entries are written one per tag 58 entry, keeping list order so a parse rebuilds the
      // same sequence.
      for (int i = 0; i < ablum_.size(); i++) {
        output.writeMessage(7, ablum_.get(i));
      }
      if (!getSelectedNameBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 8, selectedName_);
      }
      if (selectedTotal_ != 0) {
        output.writeInt32(9, selectedTotal_);
      }
      // The selected list is written as repeated field 10 entries in order.
      for (int i = 0; i < selected_.size(); i++) {
        output.writeMessage(10, selected_.get(i));
      }
      if (!getNewSongNameBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 11, newSongName_);
      }
      // popStation is written whenever it is non-null, with the same presence rule as newSong.
      if (popStation_ != null) {
        output.writeMessage(12, getPopStation());
      }
      if (!getPopStationNameBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 13, popStationName_);
      }
      if (!getHotAlbumNameBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 14, hotAlbumName_);
      }
      if (hotAlbumTotal_ != 0) {
        output.writeInt32(15, hotAlbumTotal_);
      }
      // hotAblum entries are written last among known fields because field 16 has the highest
      // number.
      for (int i = 0; i < hotAblum_.size(); i++) {
        output.writeMessage(16, hotAblum_.get(i));
      }
      // Unknown fields from parsing are appended after all known fields, so bytes this schema
      // cannot interpret are kept on reserialization.
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      // memoizedSize holds -1 until computed; the cached value stays valid because the message is
      // immutable.
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      // Every condition must match writeTo exactly; otherwise a length prefix computed from this
      // size would disagree with the bytes actually written.
      if (!getRecommendNameBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(1, recommendName_);
      }
      if (recommendTotal_ != 0) {
        // computeInt32Size adds the tag size and the varint size: recommendTotal 5 costs 1 + 1 = 2
        // bytes, and 300 costs 1 + 2 = 3.
        size += CodedOutputStream
          .computeInt32Size(2, recommendTotal_);
      }
      for (int i = 0; i < recommend_.size(); i++) {
        // computeMessageSize counts the tag, the length-prefix varint and the nested message's own
        // serialized size.
        size += CodedOutputStream
          .computeMessageSize(3, recommend_.get(i));
      }
      // Counted when present, even for an empty StationMsg, which still costs a tag and a zero
      // length byte.
      if (newSong_ != null) {
        size += CodedOutputStream
          .computeMessageSize(4, getNewSong());
      }
      if (!getAlbumNameBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(5, albumName_);
      }
      if (albumTotal_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(6, albumTotal_);
      }
      for (int i = 0; i < ablum_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(7, ablum_.get(i));
      }
      if (!getSelectedNameBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(8, selectedName_);
      }
      if (selectedTotal_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(9, selectedTotal_);
      }
      for (int i = 0; i < selected_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(10, selected_.get(i));
      }
      if (!getNewSongNameBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(11, newSongName_);
      }
      if (popStation_ != null) {
        size += CodedOutputStream
          .computeMessageSize(12, getPopStation());
      }
      if (!getPopStationNameBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(13, popStationName_);
      }
      if (!getHotAlbumNameBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(14, hotAlbumName_);
      }
      if (hotAlbumTotal_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(15, hotAlbumTotal_);
      }
      for (int i = 0; i < hotAblum_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(16, hotAblum_.get(i));
      }
      // Unknown fields add their own serialized size, matching the bytes writeTo appends for them.
      size += unknownFields.getSerializedSize();
      // The size is cached only after the full sum is computed, so a partial sum is never stored.
      memoizedSize = size;
      return size;
    }

    @Override
    public boolean equals(final Object obj) {
      // Identity shortcut, which also covers comparing the default instance with itself.
      if (obj == this) {
       return true;
      }
      // Objects of any other type are compared by the superclass's equality.
      if (!(obj instanceof GetStationSetResp)) {
        return super.equals(obj);
      }
      GetStationSetResp other = (GetStationSetResp) obj;

      // Strings are compared as decoded Strings, so a value held as ByteString equals one held as
      // String with the same text.
      boolean result = true;
      result = result && getRecommendName()
          .equals(other.getRecommendName());
      result = result && (getRecommendTotal()
          == other.getRecommendTotal());
      result = result && getRecommendList()
          .equals(other.getRecommendList());
      // Presence is compared first, so an absent newSong never equals a present empty one;
      // contents are compared only when both are present.
      result = result && (hasNewSong() == other.hasNewSong());
      if (hasNewSong()) {
        result = result && getNewSong()
            .equals(other.getNewSong());
      }
      result = result && getAlbumName()
          .equals(other.getAlbumName());
      result = result && (getAlbumTotal()
          == other.getAlbumTotal());
      result = result && getAblumList()
          .equals(other.getAblumList());
      result = result && getSelectedName()
          .equals(other.getSelectedName());
      result = result && (getSelectedTotal()
          == other.getSelectedTotal());
      result = result && getSelectedList()
          .equals(other.getSelectedList());
      result = result && getNewSongName()
          .equals(other.getNewSongName());
      // popStation is compared under the same presence-then-contents rule as newSong.
      result = result && (hasPopStation() == other.hasPopStation());
      if (hasPopStation()) {
        result = result && getPopStation()
            .equals(other.getPopStation());
      }
      result = result && getPopStationName()
          .equals(other.getPopStationName());
      result = result && getHotAlbumName()
          .equals(other.getHotAlbumName());
      result = result && (getHotAlbumTotal()
          == other.getHotAlbumTotal());
      result = result && getHotAblumList()
          .equals(other.getHotAblumList());
      // Unknown fields take part too: two messages differing only in unrecognized bytes are not
      // equal.
      result = result && unknownFields.equals(other.unknownFields);
      return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public int hashCode() {
      // memoizedHashCode is 0 until computed; after the first call the result is reused, since
      // nothing in the message can change.
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      // Each field contributes 37 * hash + field number and then 53 * hash + value, so the same
      // value in two different fields shifts the hash differently.
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      hash = (37 * hash) + RECOMMENDNAME_FIELD_NUMBER;
      hash = (53 * hash) + getRecommendName().hashCode();
      hash = (37 * hash) + RECOMMENDTOTAL_FIELD_NUMBER;
      hash = (53 * hash) + getRecommendTotal();
      // Repeated fields are mixed in only when non-empty and nested messages only when present;
      // scalar and string fields are always mixed in. This keeps equal messages, as equals defines
      // them, at equal hashes.
      if (getRecommendCount() > 0) {
        hash = (37 * hash) + RECOMMEND_FIELD_NUMBER;
        hash = (53 * hash) + getRecommendList().hashCode();
      }
      if (hasNewSong()) {
        hash = (37 * hash) + NEWSONG_FIELD_NUMBER;
        hash = (53 * hash) + getNewSong().hashCode();
      }
      hash = (37 * hash) + ALBUMNAME_FIELD_NUMBER;
      hash = (53 * hash) + getAlbumName().hashCode();
      hash = (37 * hash) + ALBUMTOTAL_FIELD_NUMBER;
      hash = (53 * hash) + getAlbumTotal();
      if (getAblumCount() > 0) {
        hash = (37 * hash) + ABLUM_FIELD_NUMBER;
        hash = (53 * hash) + getAblumList().hashCode();
      }
      hash = (37 * hash) + SELECTEDNAME_FIELD_NUMBER;
      hash = (53 * hash) + getSelectedName().hashCode();
      hash = (37 * hash) + SELECTEDTOTAL_FIELD_NUMBER;
      hash = (53 * hash) + getSelectedTotal();
      if (getSelectedCount() > 0) {
        hash = (37 * hash) + SELECTED_FIELD_NUMBER;
        hash = (53 * hash) + getSelectedList().hashCode();
      }
      hash = (37 * hash) + NEWSONGNAME_FIELD_NUMBER;
      hash = (53 * hash) + getNewSongName().hashCode();
      if (hasPopStation()) {
        hash = (37 * hash) + POPSTATION_FIELD_NUMBER;
        hash = (53 * hash) + getPopStation().hashCode();
      }
      hash = (37 * hash) + POPSTATIONNAME_FIELD_NUMBER;
      hash = (53 * hash) + getPopStationName().hashCode();
      hash = (37 * hash) + HOTALBUMNAME_FIELD_NUMBER;
      hash = (53 * hash) + getHotAlbumName().hashCode();
      hash = (37 * hash) + HOTALBUMTOTAL_FIELD_NUMBER;
      hash = (53 * hash) + getHotAlbumTotal();
      if (getHotAblumCount() > 0) {
        hash = (37 * hash) + HOTABLUM_FIELD_NUMBER;
        hash = (53 * hash) + getHotAblumList().hashCode();
      }
      // Unknown fields are folded in last, matching their role in equals.
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * The byte-based parseFrom overloads delegate to PARSER, which runs the stream constructor and
     * throws InvalidProtocolBufferException for malformed input.
     */
    public static GetStationSetResp parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static GetStationSetResp parseFrom(
        ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static GetStationSetResp parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static GetStationSetResp parseFrom(
        ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static GetStationSetResp parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static GetStationSetResp parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static GetStationSetResp parseFrom(InputStream input)
        throws IOException {
      // The InputStream and CodedInputStream overloads go through parseWithIOException, which
      // rethrows the underlying IOException instead of the protobuf wrapper.
      return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }
    public static GetStationSetResp parseFrom(
        InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static GetStationSetResp parseDelimitedFrom(InputStream input)
        throws IOException {
      // Reads a varint length prefix and then exactly that many bytes, so several messages can
      // follow one another on one stream; returns null when the stream is already at its end.
      return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }
    public static GetStationSetResp parseDelimitedFrom(
        InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static GetStationSetResp parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }
    public static GetStationSetResp parseFrom(
        CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * newBuilderForType lets library code create a builder for this type without knowing the
     * concrete class.
     */
    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      // Because this is the default instance, toBuilder returns a fresh empty Builder with no
      // merge.
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(GetStationSetResp prototype) {
      // Starts from an empty builder and merges the prototype, copying its non-default strings and
      // ints, nested messages and list contents.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
      // The default instance needs no merge; any other message merges itself into a new Builder so
      // the copy starts equal to it.
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      // A builder with a parent reports its changes to the parent through onChanged, so the
      // enclosing builder knows it has been modified.
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code com.draritra.message.action.GetStationSetResp}
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:com.draritra.message.action.GetStationSetResp)
        GetStationSetRespOrBuilder {
      /**
       * The Builder is the mutable counterpart of the message. Each setter calls onChanged, and
       * buildPartial transfers state into a new message. Each repeated or nested field is kept
       * either as a plain value or list, or as a field builder created on first request for an
       * element builder.
       */
      public static final Descriptors.Descriptor
          getDescriptor() {
        return GetStationSetRespProto.internal_static_com_draritra_message_action_GetStationSetResp_descriptor;
      }

      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return GetStationSetRespProto.internal_static_com_draritra_message_action_GetStationSetResp_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                GetStationSetResp.class, Builder.class);
      }

      // Construct using com.draritra.message.action.GetStationSetRespProto.GetStationSetResp.newBuilder()
      private Builder() {
        // Called from both constructors so the alwaysUseFieldBuilders setting applies however the
        // builder is created.
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        // When this library-wide flag is set, all four repeated fields switch to field builders at
        // once; otherwise each switches lazily. The two single message fields are not affected
        // here.
        if (GeneratedMessageV3
                .alwaysUseFieldBuilders) {
          getRecommendFieldBuilder();
          getAblumFieldBuilder();
          getSelectedFieldBuilder();
          getHotAblumFieldBuilder();
        }
      }
      @Override
      public Builder clear() {
        // super.clear resets base-builder state such as unknown fields; then every field returns
        // to the default the default instance has.
        super.clear();
        recommendName_ = "";

        recommendTotal_ = 0;

        // In list mode the list is dropped and its ownership bit cleared, so the next edit starts
        // from a fresh copy; in field-builder mode the builder is emptied but kept.
        if (recommendBuilder_ == null) {
          recommend_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000004);
        } else {
          recommendBuilder_.clear();
        }
        // Both branches null newSong_, and in builder mode the field builder is discarded too, so
        // hasNewSong becomes false.
        if (newSongBuilder_ == null) {
          newSong_ = null;
        } else {
          newSong_ = null;
          newSongBuilder_ = null;
        }
        albumName_ = "";

        albumTotal_ = 0;

        if (ablumBuilder_ == null) {
          ablum_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000040);
        } else {
          ablumBuilder_.clear();
        }
        selectedName_ = "";

        selectedTotal_ = 0;

        if (selectedBuilder_ == null) {
          selected_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000200);
        } else {
          selectedBuilder_.clear();
        }
        newSongName_ = "";

        // Same reset as newSong: popStation becomes absent whether or not a field builder existed.
        if (popStationBuilder_ == null) {
          popStation_ = null;
        } else {
          popStation_ = null;
          popStationBuilder_ = null;
        }
        popStationName_ = "";

        hotAlbumName_ = "";

        hotAlbumTotal_ = 0;

        // hotAblum is reset like the other lists; bit 0x8000 is cleared only in list mode, where
        // it applies.
        if (hotAblumBuilder_ == null) {
          hotAblum_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00008000);
        } else {
          hotAblumBuilder_.clear();
        }
        return this;
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return GetStationSetRespProto.internal_static_com_draritra_message_action_GetStationSetResp_descriptor;
      }

      @Override
      public GetStationSetResp getDefaultInstanceForType() {
        // Returns the shared default message, used by the library and by the clear methods below.
        return GetStationSetResp.getDefaultInstance();
      }

      @Override
      public GetStationSetResp build() {
        // The message's isInitialized checks no fields, so this throws only if that method is
        // changed to check some.
        GetStationSetResp result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public GetStationSetResp buildPartial() {
        // The message is built with a reference to this builder and then has every field copied
        // in.
        GetStationSetResp result = new GetStationSetResp(this);
        int to_bitField0_ = 0;
        // Strings are copied by reference in whichever form they are held; String and ByteString
        // are both immutable, so no copy is made.
        result.recommendName_ = recommendName_;
        result.recommendTotal_ = recommendTotal_;
        // In list mode an owned list is wrapped as unmodifiable and its bit cleared before
        // handoff. Example: add two recommends, build, then add a third: ensureRecommendIsMutable
        // copies the two into a new ArrayList first, so the built message keeps two.
        if (recommendBuilder_ == null) {
          if (((bitField0_ & 0x00000004) == 0x00000004)) {
            recommend_ = Collections.unmodifiableList(recommend_);
            bitField0_ = (bitField0_ & ~0x00000004);
          }
          result.recommend_ = recommend_;
        } else {
          // In field-builder mode the repeated field builder produces the list of built StationMsg
          // values.
          result.recommend_ = recommendBuilder_.build();
        }
        if (newSongBuilder_ == null) {
          // A nested message comes from its field builder when one exists, otherwise from the
          // plain field, which may be null to mean absent.
          result.newSong_ = newSong_;
        } else {
          result.newSong_ = newSongBuilder_.build();
        }
        result.albumName_ = albumName_;
        result.albumTotal_ = albumTotal_;
        // ablum is handed over under the same rules as recommend, using ownership bit 0x40.
        if (ablumBuilder_ == null) {
          if (((bitField0_ & 0x00000040) == 0x00000040)) {
            ablum_ = Collections.unmodifiableList(ablum_);
            bitField0_ = (bitField0_ & ~0x00000040);
          }
          result.ablum_ = ablum_;
        } else {
          result.ablum_ = ablumBuilder_.build();
        }
        result.selectedName_ = selectedName_;
        result.selectedTotal_ = selectedTotal_;
        // selected is handed over the same way, with ownership bit 0x200.
        if (selectedBuilder_ == null) {
          if (((bitField0_ & 0x00000200) == 0x00000200)) {
            selected_ = Collections.unmodifiableList(selected_);
            bitField0_ = (bitField0_ & ~0x00000200);
          }
          result.selected_ = selected_;
        } else {
          result.selected_ = selectedBuilder_.build();
        }
        result.newSongName_ = newSongName_;
        // popStation is resolved like newSong: field builder first, else the plain reference.
        if (popStationBuilder_ == null) {
          result.popStation_ = popStation_;
        } else {
          result.popStation_ = popStationBuilder_.build();
        }
        result.popStationName_ = popStationName_;
        result.hotAlbumName_ = hotAlbumName_;
        result.hotAlbumTotal_ = hotAlbumTotal_;
        // hotAblum is handed over under bit 0x8000 and the same wrap-then-clear step.
        if (hotAblumBuilder_ == null) {
          if (((bitField0_ & 0x00008000) == 0x00008000)) {
            hotAblum_ = Collections.unmodifiableList(hotAblum_);
            bitField0_ = (bitField0_ & ~0x00008000);
          }
          result.hotAblum_ = hotAblum_;
        } else {
          result.hotAblum_ = hotAblumBuilder_.build();
        }
        // to_bitField0_ is never changed above, so the built message gets zero.
        result.bitField0_ = to_bitField0_;
        // onBuilt tells the base builder that a message was produced from its current state.
        onBuilt();
        return result;
      }

      @Override
      public Builder clone() {
        // The clone overrides below only narrow return types to Builder so calls can keep
        // chaining.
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
        // A GetStationSetResp goes to the typed merge below; any other message type falls back to
        // the superclass's reflective merge.
        if (other instanceof GetStationSetResp) {
          return mergeFrom((GetStationSetResp)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(GetStationSetResp other) {
        // Merging the default instance changes nothing, so the identity check returns early.
        if (other == GetStationSetResp.getDefaultInstance()) return this;
        // Only non-empty strings overwrite, so a merge can never blank a string. Example: this "A"
        // and other "" keeps "A"; other "B" gives "B".
        if (!other.getRecommendName().isEmpty()) {
          recommendName_ = other.recommendName_;
          onChanged();
        }
        // Ints follow the same rule: a zero in other never overwrites this builder's value.
        if (other.getRecommendTotal() != 0) {
          setRecommendTotal(other.getRecommendTotal());
        }
        // Repeated fields append. When this list is empty, other's immutable list is adopted with
        // no copy and the ownership bit is cleared, so a later edit copies before changing it.
        if (recommendBuilder_ == null) {
          if (!other.recommend_.isEmpty()) {
            if (recommend_.isEmpty()) {
              recommend_ = other.recommend_;
              bitField0_ = (bitField0_ & ~0x00000004);
            } else {
              ensureRecommendIsMutable();
              recommend_.addAll(other.recommend_);
            }
            onChanged();
          }
        } else {
          // In field-builder mode an empty builder is disposed and replaced by other's list; a new
          // field builder is made only if alwaysUseFieldBuilders is set.
          if (!other.recommend_.isEmpty()) {
            if (recommendBuilder_.isEmpty()) {
              recommendBuilder_.dispose();
              recommendBuilder_ = null;
              recommend_ = other.recommend_;
              bitField0_ = (bitField0_ & ~0x00000004);
              recommendBuilder_ = 
                GeneratedMessageV3.alwaysUseFieldBuilders ?
                   getRecommendFieldBuilder() : null;
            } else {
              // A non-empty field builder appends other's elements after its own, keeping order.
              recommendBuilder_.addAllMessages(other.recommend_);
            }
          }
        }
        // A present nested message is merged field by field into any existing one instead of
        // replacing it.
        if (other.hasNewSong()) {
          mergeNewSong(other.getNewSong());
        }
        if (!other.getAlbumName().isEmpty()) {
          albumName_ = other.albumName_;
          onChanged();
        }
        if (other.getAlbumTotal() != 0) {
          setAlbumTotal(other.getAlbumTotal());
        }
        // ablum is appended under the same adopt-or-append rules as recommend.
        if (ablumBuilder_ == null) {
          if (!other.ablum_.isEmpty()) {
            if (ablum_.isEmpty()) {
              ablum_ = other.ablum_;
              bitField0_ = (bitField0_ & ~0x00000040);
            } else {
              ensureAblumIsMutable();
              ablum_.addAll(other.ablum_);
            }
            onChanged();
          }
        } else {
          if (!other.ablum_.isEmpty()) {
            if (ablumBuilder_.isEmpty()) {
              ablumBuilder_.dispose();
              ablumBuilder_ = null;
              ablum_ = other.ablum_;
              bitField0_ = (bitField0_ & ~0x00000040);
              ablumBuilder_ = 
                GeneratedMessageV3.alwaysUseFieldBuilders ?
                   getAblumFieldBuilder() : null;
            } else {
              ablumBuilder_.addAllMessages(other.ablum_);
            }
          }
        }
        if (!other.getSelectedName().isEmpty()) {
          selectedName_ = other.selectedName_;
          onChanged();
        }
        if (other.getSelectedTotal() != 0) {
          setSelectedTotal(other.getSelectedTotal());
        }
        // selected is appended under the same rules, with ownership bit 0x200.
        if (selectedBuilder_ == null) {
          if (!other.selected_.isEmpty()) {
            if (selected_.isEmpty()) {
              selected_ = other.selected_;
              bitField0_ = (bitField0_ & ~0x00000200);
            } else {
              ensureSelectedIsMutable();
              selected_.addAll(other.selected_);
            }
            onChanged();
          }
        } else {
          if (!other.selected_.isEmpty()) {
            if (selectedBuilder_.isEmpty()) {
              selectedBuilder_.dispose();
              selectedBuilder_ = null;
              selected_ = other.selected_;
              bitField0_ = (bitField0_ & ~0x00000200);
              selectedBuilder_ = 
                GeneratedMessageV3.alwaysUseFieldBuilders ?
                   getSelectedFieldBuilder() : null;
            } else {
              selectedBuilder_.addAllMessages(other.selected_);
            }
          }
        }
        if (!other.getNewSongName().isEmpty()) {
          newSongName_ = other.newSongName_;
          onChanged();
        }
        // popStation merges recursively just as newSong does above.
        if (other.hasPopStation()) {
          mergePopStation(other.getPopStation());
        }
        if (!other.getPopStationName().isEmpty()) {
          popStationName_ = other.popStationName_;
          onChanged();
        }
        if (!other.getHotAlbumName().isEmpty()) {
          hotAlbumName_ = other.hotAlbumName_;
          onChanged();
        }
        if (other.getHotAlbumTotal() != 0) {
          setHotAlbumTotal(other.getHotAlbumTotal());
        }
        // hotAblum completes the list merges, with ownership bit 0x8000.
        if (hotAblumBuilder_ == null) {
          if (!other.hotAblum_.isEmpty()) {
            if (hotAblum_.isEmpty()) {
              hotAblum_ = other.hotAblum_;
              bitField0_ = (bitField0_ & ~0x00008000);
            } else {
              ensureHotAblumIsMutable();
              hotAblum_.addAll(other.hotAblum_);
            }
            onChanged();
          }
        } else {
          if (!other.hotAblum_.isEmpty()) {
            if (hotAblumBuilder_.isEmpty()) {
              hotAblumBuilder_.dispose();
              hotAblumBuilder_ = null;
              hotAblum_ = other.hotAblum_;
              bitField0_ = (bitField0_ & ~0x00008000);
              hotAblumBuilder_ = 
                GeneratedMessageV3.alwaysUseFieldBuilders ?
                   getHotAblumFieldBuilder() : null;
            } else {
              hotAblumBuilder_.addAllMessages(other.hotAblum_);
            }
          }
        }
        // Unknown fields are merged too. onChanged is called once more at the end, even when other
        // contributed nothing but unknown fields.
        this.mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        // No field is required, so the builder reports itself initialized in every state.
        return true;
      }

      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws IOException {
        // Parses into a temporary message, then merges it, so this builder's existing fields
        // follow normal merge rules.
        GetStationSetResp parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // On a parse error the partly read message is recovered; the finally block merges it
          // before unwrapIOException rethrows, so fields read before the failure still reach this
          // builder.
          parsedMessage = (GetStationSetResp) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Ownership bits for the four lists: 0x4 recommend, 0x40 ablum, 0x200 selected, 0x8000
       * hotAblum. A set bit means the list is this builder's own ArrayList and may be edited in
       * place.
       */
      private int bitField0_;

      /**
       * A plain Object holding a String or ByteString, converted by the getters below like the
       * message's volatile field.
       */
      private Object recommendName_ = "";
      /**
       * <code>string recommendName = 1;</code>
       */
      public String getRecommendName() {
        // A held ByteString (from setRecommendNameBytes or a merge) is decoded once and cached as
        // a String.
        Object ref = recommendName_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          recommendName_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>string recommendName = 1;</code>
       */
      public ByteString
          getRecommendNameBytes() {
        // A held String is encoded once and cached as a ByteString.
        Object ref = recommendName_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          recommendName_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>string recommendName = 1;</code>
       */
      public Builder setRecommendName(
          String value) {
        // Null is rejected; an empty string is accepted and equals the default, so writeTo skips
        // it.
        if (value == null) {
    throw new NullPointerException();
  }
  
        recommendName_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>string recommendName = 1;</code>
       */
      public Builder clearRecommendName() {
        
        // Resets to the default instance's value, the empty string.
        recommendName_ = getDefaultInstance().getRecommendName();
        onChanged();
        return this;
      }
      /**
       * <code>string recommendName = 1;</code>
       */
      public Builder setRecommendNameBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  // The bytes must be valid UTF-8; they are stored as given and decoded only when getRecommendName
  // is next called.
  checkByteStringIsUtf8(value);
        
        recommendName_ = value;
        onChanged();
        return this;
      }

      /**
       * Builder copy of the total; zero is the default and also what clear and clearRecommendTotal
       * restore.
       */
      private int recommendTotal_ ;
      /**
       * <code>int32 recommendTotal = 2;</code>
       */
      public int getRecommendTotal() {
        return recommendTotal_;
      }
      /**
       * <code>int32 recommendTotal = 2;</code>
       */
      public Builder setRecommendTotal(int value) {
        
        // Any int is accepted, negatives included; they serialize as ten-byte varints.
        recommendTotal_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>int32 recommendTotal = 2;</code>
       */
      public Builder clearRecommendTotal() {
        
        recommendTotal_ = 0;
        onChanged();
        return this;
      }

      /**
       * Starts as the shared immutable empty list, with ownership bit 0x4 clear.
       */
      private List<StationMsgProto.StationMsg> recommend_ =
        Collections.emptyList();
      /**
       * Copy-on-write guard: the first edit after construction, adoption or buildPartial copies
       * into a new ArrayList and sets bit 0x4; later edits reuse that list.
       */
      private void ensureRecommendIsMutable() {
        if (!((bitField0_ & 0x00000004) == 0x00000004)) {
          recommend_ = new ArrayList<StationMsgProto.StationMsg>(recommend_);
          bitField0_ |= 0x00000004;
         }
      }

      /**
       * Null until a builder-returning method needs it; once created it replaces recommend_ as the
       * only store for this field.
       */
      private RepeatedFieldBuilderV3<
          StationMsgProto.StationMsg, StationMsgProto.StationMsg.Builder, StationMsgProto.StationMsgOrBuilder> recommendBuilder_;

      /**
       * <code>repeated .com.draritra.message.action.StationMsg recommend = 3;</code>
       */
      public List<StationMsgProto.StationMsg> getRecommendList() {
        // List mode returns a read-only view over the current list, not a snapshot; builder mode
        // returns the field builder's message list.
        if (recommendBuilder_ == null) {
          return Collections.unmodifiableList(recommend_);
        } else {
          return recommendBuilder_.getMessageList();
        }
      }
      /**
       * <code>repeated .com.draritra.message.action.StationMsg recommend = 3;</code>
       */
      public int getRecommendCount() {
        // The count comes from whichever store is active, the plain list or the field builder.
        if (recommendBuilder_ == null) {
          return recommend_.size();
        } else {
          return recommendBuilder_.getCount();
        }
      }
      /**
       * <code>repeated .com.draritra.message.action.StationMsg recommend = 3;</code>
       */
      public StationMsgProto.StationMsg getRecommend(int index) {
        // In builder mode getMessage returns the element built from its builder; an index out of
        // range throws in both modes.
        if (recommendBuilder_ == null) {
          return recommend_.get(index);
        } else {
          return recommendBuilder_.getMessage(index);
        }
      }
      /**
       * <code>repeated .com.draritra.message.action.StationMsg recommend = 3;</code>
       */
      public Builder setRecommend(
          int index, StationMsgProto.StationMsg value) {
        // The null check applies only in list mode; in builder mode the value goes straight to
        // setMessage.
        if (recommendBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureRecommendIsMutable();
          recommend_.set(index, value);
          onChanged();
        } else {
          recommendBuilder_.setMessage(index, value);
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.StationMsg recommend = 3;</code>
       */
      public Builder setRecommend(
          int index, StationMsgProto.StationMsg.Builder builderForValue) {
        if (recommendBuilder_ == null) {
          ensureRecommendIsMutable();
          // builderForValue is built at call time, so later edits to that builder do not reach
          // this list.
          recommend_.set(index, builderForValue.build());
          onChanged();
        } else {
          recommendBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.StationMsg recommend = 3;</code>
       */
      public Builder addRecommend(StationMsgProto.StationMsg value) {
        if (recommendBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureRecommendIsMutable();
          // Appends after copy-on-write, so a previously built message keeps its own list.
          recommend_.add(value);
          onChanged();
        } else {
          recommendBuilder_.addMessage(value);
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.StationMsg recommend = 3;</code>
       */
      public Builder addRecommend(
          int index, StationMsgProto.StationMsg value) {
        if (recommendBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureRecommendIsMutable();
          // Inserts at index and shifts later elements right; index may equal the count to append.
          recommend_.add(index, value);
          onChanged();
        } else {
          recommendBuilder_.addMessage(index, value);
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.StationMsg recommend = 3;</code>
       */
      public Builder addRecommend(
          StationMsgProto.StationMsg.Builder builderForValue) {
        if (recommendBuilder_ == null) {
          ensureRecommendIsMutable();
          // Appends a snapshot built from the given builder.
          recommend_.add(builderForValue.build());
          onChanged();
        } else {
          recommendBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.StationMsg recommend = 3;</code>
       */
      public Builder addRecommend(
          int index, StationMsgProto.StationMsg.Builder builderForValue) {
        if (recommendBuilder_ == null) {
          ensureRecommendIsMutable();
          // Inserts a built snapshot at index; the builder passed in stays independent.
          recommend_.add(index, builderForValue.build());
          onChanged();
        } else {
          recommendBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.StationMsg recommend = 3;</code>
       */
      public Builder addAllRecommend(
          Iterable<? extends StationMsgProto.StationMsg> values) {
        if (recommendBuilder_ == null) {
          ensureRecommendIsMutable();
          // Copies every element of values onto the owned list, rejecting null elements.
          AbstractMessageLite.Builder.addAll(
              values, recommend_);
          onChanged();
        } else {
          recommendBuilder_.addAllMessages(values);
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.StationMsg recommend = 3;</code>
       */
      public Builder clearRecommend() {
        if (recommendBuilder_ == null) {
          // List mode drops back to the shared empty list and clears bit 0x4; builder mode empties
          // the field builder but keeps it.
          recommend_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000004);
          onChanged();
        } else {
          recommendBuilder_.clear();
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.StationMsg recommend = 3;</code>
       */
      public Builder removeRecommend(int index) {
        if (recommendBuilder_ == null) {
          ensureRecommendIsMutable();
          // Removes one element and shifts later ones left, after copying if the list was not yet
          // owned.
          recommend_.remove(index);
          onChanged();
        } else {
          recommendBuilder_.remove(index);
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.StationMsg recommend = 3;</code>
       */
      public StationMsgProto.StationMsg.Builder getRecommendBuilder(
          int index) {
        // Switches recommend to field-builder mode for good, until the builder is replaced; edits
        // through the returned builder show up in the next build.
        return getRecommendFieldBuilder().getBuilder(index);
      }
      /**
       * <code>repeated .com.draritra.message.action.StationMsg recommend = 3;</code>
       */
      public StationMsgProto.StationMsgOrBuilder getRecommendOrBuilder(
          int index) {
        if (recommendBuilder_ == null) {
          // Returns the stored message in list mode, or the live builder or message from the field
          // builder.
          return recommend_.get(index);  } else {
          return recommendBuilder_.getMessageOrBuilder(index);
        }
      }
      /**
       * <code>repeated .com.draritra.message.action.StationMsg recommend = 3;</code>
       */
      public List<? extends StationMsgProto.StationMsgOrBuilder> 
           getRecommendOrBuilderList() {
        // Builder mode exposes the field builder's live OrBuilder list; list mode a read-only
        // view.
        if (recommendBuilder_ != null) {
          return recommendBuilder_.getMessageOrBuilderList();
        } else {
          return Collections.unmodifiableList(recommend_);
        }
      }
      /**
       * <code>repeated .com.draritra.message.action.StationMsg recommend = 3;</code>
       */
      public StationMsgProto.StationMsg.Builder addRecommendBuilder() {
        // Appends a builder seeded from the default StationMsg and returns it for editing in
        // place.
        return getRecommendFieldBuilder().addBuilder(
            StationMsgProto.StationMsg.getDefaultInstance());
      }
      /**
       * <code>repeated .com.draritra.message.action.StationMsg recommend = 3;</code>
       */
      public StationMsgProto.StationMsg.Builder addRecommendBuilder(
          int index) {
        // Same as above but inserts the new builder at index.
        return getRecommendFieldBuilder().addBuilder(
            index, StationMsgProto.StationMsg.getDefaultInstance());
      }
      /**
       * <code>repeated .com.draritra.message.action.StationMsg recommend = 3;</code>
       */
      public List<StationMsgProto.StationMsg.Builder> 
           getRecommendBuilderList() {
        // The returned builders are live; each edit to one updates the element that the next build
        // produces.
        return getRecommendFieldBuilder().getBuilderList();
      }
      private RepeatedFieldBuilderV3<
          StationMsgProto.StationMsg, StationMsgProto.StationMsg.Builder, StationMsgProto.StationMsgOrBuilder> 
          getRecommendFieldBuilder() {
        // The field builder is created over the current list and told whether this builder owns
        // it, so it can copy before editing a shared list. recommend_ is then nulled so the field
        // builder is the only store. getParentForChildren lets nested builders report changes
        // here.
        if (recommendBuilder_ == null) {
          recommendBuilder_ = new RepeatedFieldBuilderV3<
              StationMsgProto.StationMsg, StationMsgProto.StationMsg.Builder, StationMsgProto.StationMsgOrBuilder>(
                  recommend_,
                  ((bitField0_ & 0x00000004) == 0x00000004),
                  getParentForChildren(),
                  isClean());
          recommend_ = null;
        }
        return recommendBuilder_;
      }

      /**
       * newSong has two modes: the plain reference (null meaning absent) or newSongBuilder_ once a
       * builder is requested.
       */
      private StationMsgProto.StationMsg newSong_ = null;
      private SingleFieldBuilderV3<
          StationMsgProto.StationMsg, StationMsgProto.StationMsg.Builder, StationMsgProto.StationMsgOrBuilder> newSongBuilder_;
      /**
       * <code>.com.draritra.message.action.StationMsg newSong = 4;</code>
       */
      public boolean hasNewSong() {
        // An existing field builder counts as present, so calling getNewSongBuilder makes newSong
        // present even if nothing is edited.
        return newSongBuilder_ != null || newSong_ != null;
      }
      /**
       * <code>.com.draritra.message.action.StationMsg newSong = 4;</code>
       */
      public StationMsgProto.StationMsg getNewSong() {
        if (newSongBuilder_ == null) {
          // Falls back to the default StationMsg when absent, so the result is never null.
          return newSong_ == null ? StationMsgProto.StationMsg.getDefaultInstance() : newSong_;
        } else {
          return newSongBuilder_.getMessage();
        }
      }
      /**
       * <code>.com.draritra.message.action.StationMsg newSong = 4;</code>
       */
      public Builder setNewSong(StationMsgProto.StationMsg value) {
        if (newSongBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          newSong_ = value;
          onChanged();
        } else {
          // In builder mode the field builder takes the new value.
          newSongBuilder_.setMessage(value);
        }

        return this;
      }
      /**
       * <code>.com.draritra.message.action.StationMsg newSong = 4;</code>
       */
      public Builder setNewSong(
          StationMsgProto.StationMsg.Builder builderForValue) {
        if (newSongBuilder_ == null) {
          // A snapshot is built now; later edits to builderForValue do not reach this field.
          newSong_ = builderForValue.build();
          onChanged();
        } else {
          newSongBuilder_.setMessage(builderForValue.build());
        }

        return this;
      }
      /**
       * <code>.com.draritra.message.action.StationMsg newSong = 4;</code>
       */
      public Builder mergeNewSong(StationMsgProto.StationMsg value) {
        if (newSongBuilder_ == null) {
          if (newSong_ != null) {
            // With an existing value, merges value into it field by field through a StationMsg
            // builder; otherwise adopts value as is.
            newSong_ =
              StationMsgProto.StationMsg.newBuilder(newSong_).mergeFrom(value).buildPartial();
          } else {
            newSong_ = value;
          }
          onChanged();
        } else {
          // In builder mode the field builder performs the merge.
          newSongBuilder_.mergeFrom(value);
        }

        return this;
      }
      /**
       * <code>.com.draritra.message.action.StationMsg newSong = 4;</code>
       */
      public Builder clearNewSong() {
        if (newSongBuilder_ == null) {
          newSong_ = null;
          onChanged();
        } else {
          // Clearing in builder mode discards the field builder as well, so hasNewSong becomes
          // false.
          newSong_ = null;
          newSongBuilder_ = null;
        }

        return this;
      }
      /**
       * <code>.com.draritra.message.action.StationMsg newSong = 4;</code>
       */
      public StationMsgProto.StationMsg.Builder getNewSongBuilder() {
        
        // onChanged runs before the builder is handed out, and getNewSongFieldBuilder switches the
        // field to builder mode.
        onChanged();
        return getNewSongFieldBuilder().getBuilder();
      }
      /**
       * <code>.com.draritra.message.action.StationMsg newSong = 4;</code>
       */
      public StationMsgProto.StationMsgOrBuilder getNewSongOrBuilder() {
        // Builder mode returns the field builder's live view; otherwise the stored or default
        // message.
        if (newSongBuilder_ != null) {
          return newSongBuilder_.getMessageOrBuilder();
        } else {
          return newSong_ == null ?
              StationMsgProto.StationMsg.getDefaultInstance() : newSong_;
        }
      }
      /**
       * <code>.com.draritra.message.action.StationMsg newSong = 4;</code>
       */
      private SingleFieldBuilderV3<
          StationMsgProto.StationMsg, StationMsgProto.StationMsg.Builder, StationMsgProto.StationMsgOrBuilder> 
          getNewSongFieldBuilder() {
        // Created seeded with the current value (the default StationMsg if absent); newSong_ is
        // then nulled so only the field builder holds the value.
        if (newSongBuilder_ == null) {
          newSongBuilder_ = new SingleFieldBuilderV3<
              StationMsgProto.StationMsg, StationMsgProto.StationMsg.Builder, StationMsgProto.StationMsgOrBuilder>(
                  getNewSong(),
                  getParentForChildren(),
                  isClean());
          newSong_ = null;
        }
        return newSongBuilder_;
      }

      /**
       * Builder copy of albumName, stored as a String or ByteString depending on which setter ran
       * last.
       */
      private Object albumName_ = "";
      /**
       * <code>string albumName = 5;</code>
       */
      public String getAlbumName() {
        // Decodes and caches when bytes are held, as in getRecommendName.
        Object ref = albumName_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          albumName_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>string albumName = 5;</code>
       */
      public ByteString
          getAlbumNameBytes() {
        // Encodes and caches when a String is held.
        Object ref = albumName_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          albumName_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>string albumName = 5;</code>
       */
      public Builder setAlbumName(
          String value) {
        // Rejects null; any String, including "", is stored as is.
        if (value == null) {
    throw new NullPointerException();
  }
  
        albumName_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>string albumName = 5;</code>
       */
      public Builder clearAlbumName() {
        
        // Restores the default instance's value, the empty string.
        albumName_ = getDefaultInstance().getAlbumName();
        onChanged();
        return this;
      }
      /**
       * <code>string albumName = 5;</code>
       */
      public Builder setAlbumNameBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  // Invalid UTF-8 is rejected here, before it can reach serialization.
  checkByteStringIsUtf8(value);
        
        albumName_ = value;
        onChanged();
        return this;
      }

      /**
       * Builder copy of albumTotal; zero means unset on the wire.
       */
      private int albumTotal_ ;
      /**
       * <code>int32 albumTotal = 6;</code>
       */
      public int getAlbumTotal() {
        return albumTotal_;
      }
      /**
       * <code>int32 albumTotal = 6;</code>
       */
      public Builder setAlbumTotal(int value) {
        
        // Stores any int; merges copy it only when non-zero.
        albumTotal_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>int32 albumTotal = 6;</code>
       */
      public Builder clearAlbumTotal() {
        
        albumTotal_ = 0;
        onChanged();
        return this;
      }

      /**
       * Starts shared and immutable; ensureAblumIsMutable copies before the first edit.
       */
      private List<AlbumMsgProto.AlbumMsg> ablum_ =
        Collections.emptyList();
      /**
       * Copy-on-write guard for ablum using bit 0x40: copy once, then edit in place.
       */
      private void ensureAblumIsMutable() {
        if (!((bitField0_ & 0x00000040) == 0x00000040)) {
          ablum_ = new ArrayList<AlbumMsgProto.AlbumMsg>(ablum_);
          bitField0_ |= 0x00000040;
         }
      }

      /**
       * Created lazily by getAblumFieldBuilder; while non-null, ablum_ is null and every accessor
       * uses it.
       */
      private RepeatedFieldBuilderV3<
          AlbumMsgProto.AlbumMsg, AlbumMsgProto.AlbumMsg.Builder, AlbumMsgProto.AlbumMsgOrBuilder> ablumBuilder_;

      /**
       * <code>repeated .com.draritra.message.action.AlbumMsg ablum = 7;</code>
       */
      public List<AlbumMsgProto.AlbumMsg> getAblumList() {
        // Read-only view in list mode, the field builder's message list in builder mode.
        if (ablumBuilder_ == null) {
          return Collections.unmodifiableList(ablum_);
        } else {
          return ablumBuilder_.getMessageList();
        }
      }
      /**
       * <code>repeated .com.draritra.message.action.AlbumMsg ablum = 7;</code>
       */
      public int getAblumCount() {
        // Count from whichever store is active.
        if (ablumBuilder_ == null) {
          return ablum_.size();
        } else {
          return ablumBuilder_.getCount();
        }
      }
      /**
       * <code>repeated .com.draritra.message.action.AlbumMsg ablum = 7;</code>
       */
      public AlbumMsgProto.AlbumMsg getAblum(int index) {
        // Indexed read from the active store; out-of-range indexes throw.
        if (ablumBuilder_ == null) {
          return ablum_.get(index);
        } else {
          return ablumBuilder_.getMessage(index);
        }
      }
      /**
       * <code>repeated .com.draritra.message.action.AlbumMsg ablum = 7;</code>
       */
      public Builder setAblum(
          int index, AlbumMsgProto.AlbumMsg value) {
        // Replaces the element at index; in list mode a null value is rejected.
        if (ablumBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureAblumIsMutable();
          ablum_.set(index, value);
          onChanged();
        } else {
          ablumBuilder_.setMessage(index, value);
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.AlbumMsg ablum = 7;</code>
       */
      public Builder setAblum(
          int index, AlbumMsgProto.AlbumMsg.Builder builderForValue) {
        if (ablumBuilder_ == null) {
          ensureAblumIsMutable();
          // Stores a snapshot of the given builder at index.
          ablum_.set(index, builderForValue.build());
          onChanged();
        } else {
          ablumBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.AlbumMsg ablum = 7;</code>
       */
      public Builder addAblum(AlbumMsgProto.AlbumMsg value) {
        // Appends after copy-on-write; in list mode a null value is rejected.
        if (ablumBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureAblumIsMutable();
          ablum_.add(value);
          onChanged();
        } else {
          ablumBuilder_.addMessage(value);
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.AlbumMsg ablum = 7;</code>
       */
      public Builder addAblum(
          int index, AlbumMsgProto.AlbumMsg value) {
        if (ablumBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureAblumIsMutable();
          // Inserts at index, shifting later elements right.
          ablum_.add(index, value);
          onChanged();
        } else {
          ablumBuilder_.addMessage(index, value);
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.AlbumMsg ablum = 7;</code>
       */
      public Builder addAblum(
          AlbumMsgProto.AlbumMsg.Builder builderForValue) {
        // Appends a snapshot built from builderForValue.
        if (ablumBuilder_ == null) {
          ensureAblumIsMutable();
          ablum_.add(builderForValue.build());
          onChanged();
        } else {
          ablumBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.AlbumMsg ablum = 7;</code>
       */
      public Builder addAblum(
          int index, AlbumMsgProto.AlbumMsg.Builder builderForValue) {
        // Inserts a snapshot built from builderForValue at index.
        if (ablumBuilder_ == null) {
          ensureAblumIsMutable();
          ablum_.add(index, builderForValue.build());
          onChanged();
        } else {
          ablumBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.AlbumMsg ablum = 7;</code>
       */
      public Builder addAllAblum(
          Iterable<? extends AlbumMsgProto.AlbumMsg> values) {
        if (ablumBuilder_ == null) {
          ensureAblumIsMutable();
          // Copies each element of values onto the owned ablum list, rejecting null elements.
          AbstractMessageLite.Builder.addAll(
              values, ablum_);
          onChanged();
        } else {
          ablumBuilder_.addAllMessages(values);
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.AlbumMsg ablum = 7;</code>
       */
      public Builder clearAblum() {
        // Returns to the shared empty list and clears bit 0x40, or empties the field builder.
        if (ablumBuilder_ == null) {
          ablum_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000040);
          onChanged();
        } else {
          ablumBuilder_.clear();
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.AlbumMsg ablum = 7;</code>
       */
      public Builder removeAblum(int index) {
        // Removes by index after making sure the list is owned.
        if (ablumBuilder_ == null) {
          ensureAblumIsMutable();
          ablum_.remove(index);
          onChanged();
        } else {
          ablumBuilder_.remove(index);
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.AlbumMsg ablum = 7;</code>
       */
      public AlbumMsgProto.AlbumMsg.Builder getAblumBuilder(
          int index) {
        // Forces builder mode for ablum and returns the live element builder at index.
        return getAblumFieldBuilder().getBuilder(index);
      }
      /**
       * <code>repeated .com.draritra.message.action.AlbumMsg ablum = 7;</code>
       */
      public AlbumMsgProto.AlbumMsgOrBuilder getAblumOrBuilder(
          int index) {
        // Stored message in list mode; the field builder's message or builder view otherwise.
        if (ablumBuilder_ == null) {
          return ablum_.get(index);  } else {
          return ablumBuilder_.getMessageOrBuilder(index);
        }
      }
      /**
       * <code>repeated .com.draritra.message.action.AlbumMsg ablum = 7;</code>
       */
      public List<? extends AlbumMsgProto.AlbumMsgOrBuilder> 
           getAblumOrBuilderList() {
        // Live OrBuilder list in builder mode, read-only view in list mode.
        if (ablumBuilder_ != null) {
          return ablumBuilder_.getMessageOrBuilderList();
        } else {
          return Collections.unmodifiableList(ablum_);
        }
      }
      /**
       * <code>repeated .com.draritra.message.action.AlbumMsg ablum = 7;</code>
       */
      public AlbumMsgProto.AlbumMsg.Builder addAblumBuilder() {
        // Appends a new AlbumMsg builder seeded from the default instance.
        return getAblumFieldBuilder().addBuilder(
            AlbumMsgProto.AlbumMsg.getDefaultInstance());
      }
      /**
       * <code>repeated .com.draritra.message.action.AlbumMsg ablum = 7;</code>
       */
      public AlbumMsgProto.AlbumMsg.Builder addAblumBuilder(
          int index) {
        // Inserts a new AlbumMsg builder at index.
        return getAblumFieldBuilder().addBuilder(
            index, AlbumMsgProto.AlbumMsg.getDefaultInstance());
      }
      /**
       * <code>repeated .com.draritra.message.action.AlbumMsg ablum = 7;</code>
       */
      public List<AlbumMsgProto.AlbumMsg.Builder> 
           getAblumBuilderList() {
        // Live builders; editing one changes what the next build contains.
        return getAblumFieldBuilder().getBuilderList();
      }
      private RepeatedFieldBuilderV3<
          AlbumMsgProto.AlbumMsg, AlbumMsgProto.AlbumMsg.Builder, AlbumMsgProto.AlbumMsgOrBuilder> 
          getAblumFieldBuilder() {
        // Hands the current list and its ownership flag (bit 0x40) to a new field builder, then
        // nulls ablum_.
        if (ablumBuilder_ == null) {
          ablumBuilder_ = new RepeatedFieldBuilderV3<
              AlbumMsgProto.AlbumMsg, AlbumMsgProto.AlbumMsg.Builder, AlbumMsgProto.AlbumMsgOrBuilder>(
                  ablum_,
                  ((bitField0_ & 0x00000040) == 0x00000040),
                  getParentForChildren(),
                  isClean());
          ablum_ = null;
        }
        return ablumBuilder_;
      }

      /**
       * Builder copy of selectedName in whichever form was last stored.
       */
      private Object selectedName_ = "";
      /**
       * <code>string selectedName = 8;</code>
       */
      public String getSelectedName() {
        // Decodes a held ByteString once and caches the String.
        Object ref = selectedName_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          selectedName_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>string selectedName = 8;</code>
       */
      public ByteString
          getSelectedNameBytes() {
        // Encodes a held String once and caches the ByteString.
        Object ref = selectedName_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          selectedName_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>string selectedName = 8;</code>
       */
      public Builder setSelectedName(
          String value) {
        // Null is rejected; the value replaces any previous form of the field.
        if (value == null) {
    throw new NullPointerException();
  }
  
        selectedName_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>string selectedName = 8;</code>
       */
      public Builder clearSelectedName() {
        
        // Resets to the default instance's empty string.
        selectedName_ = getDefaultInstance().getSelectedName();
        onChanged();
        return this;
      }
      /**
       * <code>string selectedName = 8;</code>
       */
      public Builder setSelectedNameBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  // Only valid UTF-8 bytes are accepted and stored undecoded.
  checkByteStringIsUtf8(value);
        
        selectedName_ = value;
        onChanged();
        return this;
      }

      /**
       * Builder copy of selectedTotal; zero is the default.
       */
      private int selectedTotal_ ;
      /**
       * <code>int32 selectedTotal = 9;</code>
       */
      public int getSelectedTotal() {
        return selectedTotal_;
      }
      /**
       * <code>int32 selectedTotal = 9;</code>
       */
      public Builder setSelectedTotal(int value) {
        
        // Stores the value as given; writeTo later omits zero.
        selectedTotal_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>int32 selectedTotal = 9;</code>
       */
      public Builder clearSelectedTotal() {
        
        selectedTotal_ = 0;
        onChanged();
        return this;
      }

      /**
       * Shared immutable empty list until the first edit copies it.
       */
      private List<StationMsgProto.StationMsg> selected_ =
        Collections.emptyList();
      /**
       * Copy-on-write guard for selected using bit 0x200.
       */
      private void ensureSelectedIsMutable() {
        if (!((bitField0_ & 0x00000200) == 0x00000200)) {
          selected_ = new ArrayList<StationMsgProto.StationMsg>(selected_);
          bitField0_ |= 0x00000200;
         }
      }

      /**
       * Field builder for selected; created lazily, after which selected_ is null.
       */
      private RepeatedFieldBuilderV3<
          StationMsgProto.StationMsg, StationMsgProto.StationMsg.Builder, StationMsgProto.StationMsgOrBuilder> selectedBuilder_;

      /**
       * <code>repeated .com.draritra.message.action.StationMsg selected = 10;</code>
       */
      public List<StationMsgProto.StationMsg> getSelectedList() {
        // Read-only view or field-builder list, depending on the active mode.
        if (selectedBuilder_ == null) {
          return Collections.unmodifiableList(selected_);
        } else {
          return selectedBuilder_.getMessageList();
        }
      }
      /**
       * <code>repeated .com.draritra.message.action.StationMsg selected = 10;</code>
       */
      public int getSelectedCount() {
        // Count from the active store.
        if (selectedBuilder_ == null) {
          return selected_.size();
        } else {
          return selectedBuilder_.getCount();
        }
      }
      /**
       * <code>repeated .com.draritra.message.action.StationMsg selected = 10;</code>
       */
      public StationMsgProto.StationMsg getSelected(int index) {
        // Element at index from the active store; out of range throws.
        if (selectedBuilder_ == null) {
          return selected_.get(index);
        } else {
          return selectedBuilder_.getMessage(index);
        }
      }
      /**
       * <code>repeated .com.draritra.message.action.StationMsg selected = 10;</code>
       */
      public Builder setSelected(
          int index, StationMsgProto.StationMsg value) {
        // Replaces at index after copy-on-write; null is rejected in list mode.
        if (selectedBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureSelectedIsMutable();
          selected_.set(index, value);
          onChanged();
        } else {
          selectedBuilder_.setMessage(index, value);
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.StationMsg selected = 10;</code>
       */
      public Builder setSelected(
          int index, StationMsgProto.StationMsg.Builder builderForValue) {
        // Replaces at index with a snapshot of builderForValue.
        if (selectedBuilder_ == null) {
          ensureSelectedIsMutable();
          selected_.set(index, builderForValue.build());
          onChanged();
        } else {
          selectedBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.StationMsg selected = 10;</code>
       */
      public Builder addSelected(StationMsgProto.StationMsg value) {
        // Appends value; null is rejected in list mode.
        if (selectedBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureSelectedIsMutable();
          selected_.add(value);
          onChanged();
        } else {
          selectedBuilder_.addMessage(value);
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.StationMsg selected = 10;</code>
       */
      public Builder addSelected(
          int index, StationMsgProto.StationMsg value) {
        // Inserts value at index; null is rejected in list mode.
        if (selectedBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureSelectedIsMutable();
          selected_.add(index, value);
          onChanged();
        } else {
          selectedBuilder_.addMessage(index, value);
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.StationMsg selected = 10;</code>
       */
      public Builder addSelected(
          StationMsgProto.StationMsg.Builder builderForValue) {
        // Appends a snapshot of builderForValue.
        if (selectedBuilder_ == null) {
          ensureSelectedIsMutable();
          selected_.add(builderForValue.build());
          onChanged();
        } else {
          selectedBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.StationMsg selected = 10;</code>
       */
      public Builder addSelected(
          int index, StationMsgProto.StationMsg.Builder builderForValue) {
        // Inserts a snapshot of builderForValue at index.
        if (selectedBuilder_ == null) {
          ensureSelectedIsMutable();
          selected_.add(index, builderForValue.build());
          onChanged();
        } else {
          selectedBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.StationMsg selected = 10;</code>
       */
      public Builder addAllSelected(
          Iterable<? extends StationMsgProto.StationMsg> values) {
        // Bulk append onto the owned selected list, rejecting null elements.
        if (selectedBuilder_ == null) {
          ensureSelectedIsMutable();
          AbstractMessageLite.Builder.addAll(
              values, selected_);
          onChanged();
        } else {
          selectedBuilder_.addAllMessages(values);
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.StationMsg selected = 10;</code>
       */
      public Builder clearSelected() {
        // Resets to the shared empty list and clears bit 0x200, or empties the field builder.
        if (selectedBuilder_ == null) {
          selected_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000200);
          onChanged();
        } else {
          selectedBuilder_.clear();
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.StationMsg selected = 10;</code>
       */
      public Builder removeSelected(int index) {
        // Removes the element at index after ensuring ownership.
        if (selectedBuilder_ == null) {
          ensureSelectedIsMutable();
          selected_.remove(index);
          onChanged();
        } else {
          selectedBuilder_.remove(index);
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.StationMsg selected = 10;</code>
       */
      public StationMsgProto.StationMsg.Builder getSelectedBuilder(
          int index) {
        // Switches selected to builder mode and returns the live builder at index.
        return getSelectedFieldBuilder().getBuilder(index);
      }
      /**
       * <code>repeated .com.draritra.message.action.StationMsg selected = 10;</code>
       */
      public StationMsgProto.StationMsgOrBuilder getSelectedOrBuilder(
          int index) {
        // OrBuilder at index from the active store.
        if (selectedBuilder_ == null) {
          return selected_.get(index);  } else {
          return selectedBuilder_.getMessageOrBuilder(index);
        }
      }
      /**
       * <code>repeated .com.draritra.message.action.StationMsg selected = 10;</code>
       */
      public List<? extends StationMsgProto.StationMsgOrBuilder> 
           getSelectedOrBuilderList() {
        // Live OrBuilder list or read-only view.
        if (selectedBuilder_ != null) {
          return selectedBuilder_.getMessageOrBuilderList();
        } else {
          return Collections.unmodifiableList(selected_);
        }
      }
      /**
       * <code>repeated .com.draritra.message.action.StationMsg selected = 10;</code>
       */
      public StationMsgProto.StationMsg.Builder addSelectedBuilder() {
        // Appends and returns a builder seeded from the default StationMsg.
        return getSelectedFieldBuilder().addBuilder(
            StationMsgProto.StationMsg.getDefaultInstance());
      }
      /**
       * <code>repeated .com.draritra.message.action.StationMsg selected = 10;</code>
       */
      public StationMsgProto.StationMsg.Builder addSelectedBuilder(
          int index) {
        // Inserts and returns a builder seeded from the default StationMsg at index.
        return getSelectedFieldBuilder().addBuilder(
            index, StationMsgProto.StationMsg.getDefaultInstance());
      }
      /**
       * <code>repeated .com.draritra.message.action.StationMsg selected = 10;</code>
       */
      public List<StationMsgProto.StationMsg.Builder> 
           getSelectedBuilderList() {
        // Live builder list for selected.
        return getSelectedFieldBuilder().getBuilderList();
      }
      /**
       * Moves selected_ and its ownership flag into a new field builder, then nulls selected_.
       */
      private RepeatedFieldBuilderV3<
          StationMsgProto.StationMsg, StationMsgProto.StationMsg.Builder, StationMsgProto.StationMsgOrBuilder> 
          getSelectedFieldBuilder() {
        if (selectedBuilder_ == null) {
          selectedBuilder_ = new RepeatedFieldBuilderV3<
              StationMsgProto.StationMsg, StationMsgProto.StationMsg.Builder, StationMsgProto.StationMsgOrBuilder>(
                  selected_,
                  ((bitField0_ & 0x00000200) == 0x00000200),
                  getParentForChildren(),
                  isClean());
          selected_ = null;
        }
        return selectedBuilder_;
      }

      /**
       * Builder copy of newSongName, stored as a String or ByteString.
       */
      private Object newSongName_ = "";
      /**
       * <code>string newSongName = 11;</code>
       */
      public String getNewSongName() {
        // A ByteString is decoded and cached on first read.
        Object ref = newSongName_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          newSongName_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>string newSongName = 11;</code>
       */
      public ByteString
          getNewSongNameBytes() {
        // A String is encoded and cached on first byte read.
        Object ref = newSongName_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          newSongName_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>string newSongName = 11;</code>
       */
      public Builder setNewSongName(
          String value) {
        // Null is rejected; "" is accepted as the default.
        if (value == null) {
    throw new NullPointerException();
  }
  
        newSongName_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>string newSongName = 11;</code>
       */
      public Builder clearNewSongName() {
        
        // Resets to the default's empty string.
        newSongName_ = getDefaultInstance().getNewSongName();
        onChanged();
        return this;
      }
      /**
       * <code>string newSongName = 11;</code>
       */
      public Builder setNewSongNameBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  // Rejects invalid UTF-8 before storing the bytes.
  checkByteStringIsUtf8(value);
        
        newSongName_ = value;
        onChanged();
        return this;
      }

      /**
       * Plain reference for popStation; null means absent until set, merged or replaced by
       * popStationBuilder_.
       */
      private StationMsgProto.StationMsg popStation_ = null;
      private SingleFieldBuilderV3<
          StationMsgProto.StationMsg, StationMsgProto.StationMsg.Builder, StationMsgProto.StationMsgOrBuilder> popStationBuilder_;
      /**
       * <code>.com.draritra.message.action.StationMsg popStation = 12;</code>
       */
      public boolean hasPopStation() {
        // Present when a field builder exists or a value is stored, even an empty one.
        return popStationBuilder_ != null || popStation_ != null;
      }
      /**
       * <code>.com.draritra.message.action.StationMsg popStation = 12;</code>
       */
      public StationMsgProto.StationMsg getPopStation() {
        // Never null: falls back to the default StationMsg.
        if (popStationBuilder_ == null) {
          return popStation_ == null ? StationMsgProto.StationMsg.getDefaultInstance() : popStation_;
        } else {
          return popStationBuilder_.getMessage();
        }
      }
      /**
       * <code>.com.draritra.message.action.StationMsg popStation = 12;</code>
       */
      public Builder setPopStation(StationMsgProto.StationMsg value) {
        // Replaces the value; null is rejected only in plain mode.
        if (popStationBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          popStation_ = value;
          onChanged();
        } else {
          popStationBuilder_.setMessage(value);
        }

        return this;
      }
      /**
       * <code>.com.draritra.message.action.StationMsg popStation = 12;</code>
       */
      public Builder setPopStation(
          StationMsgProto.StationMsg.Builder builderForValue) {
        // Stores a snapshot built from builderForValue.
        if (popStationBuilder_ == null) {
          popStation_ = builderForValue.build();
          onChanged();
        } else {
          popStationBuilder_.setMessage(builderForValue.build());
        }

        return this;
      }
      /**
       * <code>.com.draritra.message.action.StationMsg popStation = 12;</code>
       */
      public Builder mergePopStation(StationMsgProto.StationMsg value) {
        // Merges into an existing value field by field, or adopts value when absent.
        if (popStationBuilder_ == null) {
          if (popStation_ != null) {
            popStation_ =
              StationMsgProto.StationMsg.newBuilder(popStation_).mergeFrom(value).buildPartial();
          } else {
            popStation_ = value;
          }
          onChanged();
        } else {
          popStationBuilder_.mergeFrom(value);
        }

        return this;
      }
      /**
       * <code>.com.draritra.message.action.StationMsg popStation = 12;</code>
       */
      public Builder clearPopStation() {
        // Clears the value and, in builder mode, drops the field builder, so hasPopStation becomes
        // false.
        if (popStationBuilder_ == null) {
          popStation_ = null;
          onChanged();
        } else {
          popStation_ = null;
          popStationBuilder_ = null;
        }

        return this;
      }
      /**
       * <code>.com.draritra.message.action.StationMsg popStation = 12;</code>
       */
      public StationMsgProto.StationMsg.Builder getPopStationBuilder() {
        
        // Marks the builder changed, then switches popStation to builder mode and returns its live
        // builder.
        onChanged();
        return getPopStationFieldBuilder().getBuilder();
      }
      /**
       * <code>.com.draritra.message.action.StationMsg popStation = 12;</code>
       */
      public StationMsgProto.StationMsgOrBuilder getPopStationOrBuilder() {
        // Live view from the field builder, or the stored or default message.
        if (popStationBuilder_ != null) {
          return popStationBuilder_.getMessageOrBuilder();
        } else {
          return popStation_ == null ?
              StationMsgProto.StationMsg.getDefaultInstance() : popStation_;
        }
      }
      /**
       * <code>.com.draritra.message.action.StationMsg popStation = 12;</code>
       */
      private SingleFieldBuilderV3<
          StationMsgProto.StationMsg, StationMsgProto.StationMsg.Builder, StationMsgProto.StationMsgOrBuilder> 
          getPopStationFieldBuilder() {
        // Seeds the field builder with the current value (the default if absent), then nulls
        // popStation_.
        if (popStationBuilder_ == null) {
          popStationBuilder_ = new SingleFieldBuilderV3<
              StationMsgProto.StationMsg, StationMsgProto.StationMsg.Builder, StationMsgProto.StationMsgOrBuilder>(
                  getPopStation(),
                  getParentForChildren(),
                  isClean());
          popStation_ = null;
        }
        return popStationBuilder_;
      }

      /**
       * Builder copy of popStationName in either representation.
       */
      private Object popStationName_ = "";
      /**
       * <code>string popStationName = 13;</code>
       */
      public String getPopStationName() {
        // Decode-and-cache path for a held ByteString.
        Object ref = popStationName_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          popStationName_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>string popStationName = 13;</code>
       */
      public ByteString
          getPopStationNameBytes() {
        // Encode-and-cache path for a held String.
        Object ref = popStationName_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          popStationName_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>string popStationName = 13;</code>
       */
      public Builder setPopStationName(
          String value) {
        // Null is rejected; the String is stored directly.
        if (value == null) {
    throw new NullPointerException();
  }
  
        popStationName_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>string popStationName = 13;</code>
       */
      public Builder clearPopStationName() {
        
        // Resets to the empty string from the default instance.
        popStationName_ = getDefaultInstance().getPopStationName();
        onChanged();
        return this;
      }
      /**
       * <code>string popStationName = 13;</code>
       */
      public Builder setPopStationNameBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  // Bytes must be valid UTF-8 before they are stored.
  checkByteStringIsUtf8(value);
        
        popStationName_ = value;
        onChanged();
        return this;
      }

      /**
       * Builder copy of hotAlbumName in either representation.
       */
      private Object hotAlbumName_ = "";
      /**
       * <code>string hotAlbumName = 14;</code>
       */
      public String getHotAlbumName() {
        // Decodes and caches a held ByteString.
        Object ref = hotAlbumName_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          hotAlbumName_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>string hotAlbumName = 14;</code>
       */
      public ByteString
          getHotAlbumNameBytes() {
        // Encodes and caches a held String.
        Object ref = hotAlbumName_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          hotAlbumName_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>string hotAlbumName = 14;</code>
       */
      public Builder setHotAlbumName(
          String value) {
        // Null is rejected; any other String replaces the field.
        if (value == null) {
    throw new NullPointerException();
  }
  
        hotAlbumName_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>string hotAlbumName = 14;</code>
       */
      public Builder clearHotAlbumName() {
        
        // Resets to the default's empty string.
        hotAlbumName_ = getDefaultInstance().getHotAlbumName();
        onChanged();
        return this;
      }
      /**
       * <code>string hotAlbumName = 14;</code>
       */
      public Builder setHotAlbumNameBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  // UTF-8 check before storing the raw bytes.
  checkByteStringIsUtf8(value);
        
        hotAlbumName_ = value;
        onChanged();
        return this;
      }

      /**
       * Builder copy of hotAlbumTotal; zero is the default and is not serialized.
       */
      private int hotAlbumTotal_ ;
      /**
       * <code>int32 hotAlbumTotal = 15;</code>
       */
      public int getHotAlbumTotal() {
        return hotAlbumTotal_;
      }
      /**
       * <code>int32 hotAlbumTotal = 15;</code>
       */
      public Builder setHotAlbumTotal(int value) {
        
        // Stores the value; a merge copies it only when non-zero.
        hotAlbumTotal_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>int32 hotAlbumTotal = 15;</code>
       */
      public Builder clearHotAlbumTotal() {
        
        hotAlbumTotal_ = 0;
        onChanged();
        return this;
      }

      /**
       * Starts as the shared empty list; bit 0x8000 marks when this builder owns a copy.
       */
      private List<AlbumMsgProto.AlbumMsg> hotAblum_ =
        Collections.emptyList();
      /**
       * Copy-on-write guard for hotAblum: copy once, set bit 0x8000, then edit in place.
       */
      private void ensureHotAblumIsMutable() {
        if (!((bitField0_ & 0x00008000) == 0x00008000)) {
          hotAblum_ = new ArrayList<AlbumMsgProto.AlbumMsg>(hotAblum_);
          bitField0_ |= 0x00008000;
         }
      }

      /**
       * Field builder for hotAblum, created by getHotAblumFieldBuilder; while it exists, hotAblum_
       * is null.
       */
      private RepeatedFieldBuilderV3<
          AlbumMsgProto.AlbumMsg, AlbumMsgProto.AlbumMsg.Builder, AlbumMsgProto.AlbumMsgOrBuilder> hotAblumBuilder_;

      /**
       * <code>repeated .com.draritra.message.action.AlbumMsg hotAblum = 16;</code>
       */
      public List<AlbumMsgProto.AlbumMsg> getHotAblumList() {
        // Read-only view or field-builder list, by active mode.
        if (hotAblumBuilder_ == null) {
          return Collections.unmodifiableList(hotAblum_);
        } else {
          return hotAblumBuilder_.getMessageList();
        }
      }
      /**
       * <code>repeated .com.draritra.message.action.AlbumMsg hotAblum = 16;</code>
       */
      public int getHotAblumCount() {
        // Count from the active store.
        if (hotAblumBuilder_ == null) {
          return hotAblum_.size();
        } else {
          return hotAblumBuilder_.getCount();
        }
      }
      /**
       * <code>repeated .com.draritra.message.action.AlbumMsg hotAblum = 16;</code>
       */
      public AlbumMsgProto.AlbumMsg getHotAblum(int index) {
        // Indexed read from the active store.
        if (hotAblumBuilder_ == null) {
          return hotAblum_.get(index);
        } else {
          return hotAblumBuilder_.getMessage(index);
        }
      }
      /**
       * <code>repeated .com.draritra.message.action.AlbumMsg hotAblum = 16;</code>
       */
      public Builder setHotAblum(
          int index, AlbumMsgProto.AlbumMsg value) {
        // Replace at index; null is rejected in list mode.
        if (hotAblumBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureHotAblumIsMutable();
          hotAblum_.set(index, value);
          onChanged();
        } else {
          hotAblumBuilder_.setMessage(index, value);
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.AlbumMsg hotAblum = 16;</code>
       */
      public Builder setHotAblum(
          int index, AlbumMsgProto.AlbumMsg.Builder builderForValue) {
        // Replace at index with a built snapshot.
        if (hotAblumBuilder_ == null) {
          ensureHotAblumIsMutable();
          hotAblum_.set(index, builderForValue.build());
          onChanged();
        } else {
          hotAblumBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.AlbumMsg hotAblum = 16;</code>
       */
      public Builder addHotAblum(AlbumMsgProto.AlbumMsg value) {
        // Append; null is rejected in list mode.
        if (hotAblumBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureHotAblumIsMutable();
          hotAblum_.add(value);
          onChanged();
        } else {
          hotAblumBuilder_.addMessage(value);
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.AlbumMsg hotAblum = 16;</code>
       */
      public Builder addHotAblum(
          int index, AlbumMsgProto.AlbumMsg value) {
        // Insert at index; null is rejected in list mode.
        if (hotAblumBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureHotAblumIsMutable();
          hotAblum_.add(index, value);
          onChanged();
        } else {
          hotAblumBuilder_.addMessage(index, value);
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.AlbumMsg hotAblum = 16;</code>
       */
      public Builder addHotAblum(
          AlbumMsgProto.AlbumMsg.Builder builderForValue) {
        // Append a built snapshot.
        if (hotAblumBuilder_ == null) {
          ensureHotAblumIsMutable();
          hotAblum_.add(builderForValue.build());
          onChanged();
        } else {
          hotAblumBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.AlbumMsg hotAblum = 16;</code>
       */
      public Builder addHotAblum(
          int index, AlbumMsgProto.AlbumMsg.Builder builderForValue) {
        // Insert a built snapshot at index.
        if (hotAblumBuilder_ == null) {
          ensureHotAblumIsMutable();
          hotAblum_.add(index, builderForValue.build());
          onChanged();
        } else {
          hotAblumBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.AlbumMsg hotAblum = 16;</code>
       */
      public Builder addAllHotAblum(
          Iterable<? extends AlbumMsgProto.AlbumMsg> values) {
        // Bulk append onto the owned hotAblum list, rejecting null elements.
        if (hotAblumBuilder_ == null) {
          ensureHotAblumIsMutable();
          AbstractMessageLite.Builder.addAll(
              values, hotAblum_);
          onChanged();
        } else {
          hotAblumBuilder_.addAllMessages(values);
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.AlbumMsg hotAblum = 16;</code>
       */
      public Builder clearHotAblum() {
        // Resets to the shared empty list and clears bit 0x8000, or empties the field builder.
        if (hotAblumBuilder_ == null) {
          hotAblum_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00008000);
          onChanged();
        } else {
          hotAblumBuilder_.clear();
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.AlbumMsg hotAblum = 16;</code>
       */
      public Builder removeHotAblum(int index) {
        // Removes by index after ensuring ownership.
        if (hotAblumBuilder_ == null) {
          ensureHotAblumIsMutable();
          hotAblum_.remove(index);
          onChanged();
        } else {
          hotAblumBuilder_.remove(index);
        }
        return this;
      }
      /**
       * <code>repeated .com.draritra.message.action.AlbumMsg hotAblum = 16;</code>
       */
      public AlbumMsgProto.AlbumMsg.Builder getHotAblumBuilder(
          int index) {
        // Forces builder mode for hotAblum and returns the live builder at index.
        return getHotAblumFieldBuilder().getBuilder(index);
      }
      /**
       * <code>repeated .com.draritra.message.action.AlbumMsg hotAblum = 16;</code>
       */
      public AlbumMsgProto.AlbumMsgOrBuilder getHotAblumOrBuilder(
          int index) {
        // OrBuilder at index from the active store.
        if (hotAblumBuilder_ == null) {
          return hotAblum_.get(index);  } else {
          return hotAblumBuilder_.getMessageOrBuilder(index);
        }
      }
      /**
       * <code>repeated .com.draritra.message.action.AlbumMsg hotAblum = 16;</code>
       */
      public List<? extends AlbumMsgProto.AlbumMsgOrBuilder> 
           getHotAblumOrBuilderList() {
        // Live OrBuilder list or read-only view.
        if (hotAblumBuilder_ != null) {
          return hotAblumBuilder_.getMessageOrBuilderList();
        } else {
          return Collections.unmodifiableList(hotAblum_);
        }
      }
      /**
       * <code>repeated .com.draritra.message.action.AlbumMsg hotAblum = 16;</code>
       */
      public AlbumMsgProto.AlbumMsg.Builder addHotAblumBuilder() {
        // Appends a builder seeded from the default AlbumMsg.
        return getHotAblumFieldBuilder().addBuilder(
            AlbumMsgProto.AlbumMsg.getDefaultInstance());
      }
      /**
       * <code>repeated .com.draritra.message.action.AlbumMsg hotAblum = 16;</code>
       */
      public AlbumMsgProto.AlbumMsg.Builder addHotAblumBuilder(
          int index) {
        // Inserts a builder seeded from the default AlbumMsg at index.
        return getHotAblumFieldBuilder().addBuilder(
            index, AlbumMsgProto.AlbumMsg.getDefaultInstance());
      }
      /**
       * <code>repeated .com.draritra.message.action.AlbumMsg hotAblum = 16;</code>
       */
      public List<AlbumMsgProto.AlbumMsg.Builder> 
           getHotAblumBuilderList() {
        // Live builders for hotAblum.
        return getHotAblumFieldBuilder().getBuilderList();
      }
      private RepeatedFieldBuilderV3<
          AlbumMsgProto.AlbumMsg, AlbumMsgProto.AlbumMsg.Builder, AlbumMsgProto.AlbumMsgOrBuilder> 
          getHotAblumFieldBuilder() {
        // Moves hotAblum_ and its ownership flag into a new field builder, then nulls hotAblum_.
        if (hotAblumBuilder_ == null) {
          hotAblumBuilder_ = new RepeatedFieldBuilderV3<
              AlbumMsgProto.AlbumMsg, AlbumMsgProto.AlbumMsg.Builder, AlbumMsgProto.AlbumMsgOrBuilder>(
                  hotAblum_,
                  ((bitField0_ & 0x00008000) == 0x00008000),
                  getParentForChildren(),
                  isClean());
          hotAblum_ = null;
        }
        return hotAblumBuilder_;
      }
      @Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        // Routes through the superclass's proto3 variant for replacing unknown fields.
        return super.setUnknownFieldsProto3(unknownFields);
      }

      @Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        // Merges unknown fields through the superclass; the message merge uses this to carry over
        // other's unrecognized fields.
        return super.mergeUnknownFields(unknownFields);
      }


      // @@protoc_insertion_point(builder_scope:com.draritra.message.action.GetStationSetResp)
    }

    // @@protoc_insertion_point(class_scope:com.draritra.message.action.GetStationSetResp)
    private static final GetStationSetResp DEFAULT_INSTANCE;
    static {
      // Created once during class initialization with every field at its default; mergeFrom and
      // toBuilder compare against it by identity.
      DEFAULT_INSTANCE = new GetStationSetResp();
    }

    /**
     * Shared default message, returned wherever an empty GetStationSetResp is needed.
     */
    public static GetStationSetResp getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * AbstractParser supplies the parseFrom variants in terms of parsePartialFrom and adds the
     * initialization check on complete parses.
     */
    private static final Parser<GetStationSetResp>
        PARSER = new AbstractParser<GetStationSetResp>() {
      @Override
      public GetStationSetResp parsePartialFrom(
          CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        // Each call builds a new message straight from the stream through the parsing constructor.
        return new GetStationSetResp(input, extensionRegistry);
      }
    };

    /**
     * Public access to PARSER, in the same way this class uses StationMsg.parser() and
     * AlbumMsg.parser() for nested fields.
     */
    public static Parser<GetStationSetResp> parser() {
      return PARSER;
    }

    @Override
    public Parser<GetStationSetResp> getParserForType() {
      return PARSER;
    }

    @Override
    public GetStationSetResp getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Assigned once in the static block below, from the first message type of the built file
   * descriptor.
   */
  private static final Descriptors.Descriptor
    internal_static_com_draritra_message_action_GetStationSetResp_descriptor;
  /**
   * Reflection table for the message and Builder, created in the static block and bound lazily by
   * ensureFieldAccessorsInitialized.
   */
  private static final 
    GeneratedMessageV3.FieldAccessorTable internal_static_com_draritra_message_action_GetStationSetResp_fieldAccessorTable;

  /**
   * Returns the file descriptor built in the static block.
   */
  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  /**
   * Not final because it is assigned from inside the assigner callback rather than directly in the
   * static block.
   */
  private static  Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized file descriptor in escaped string form. internalBuildGeneratedFileFrom consumes
    // it unchanged, and the descriptor and every reflection lookup derive from it.
    String[] descriptorData = {
      "\n\036action/GetStationSetResp.proto\022\032com.bit" +
      "axon.message.action\032\027action/StationMsg.p" +
      "roto\032\025action/AlbumMsg.proto\"\307\004\n\021GetStati" +
      "onSetResp\022\025\n\rrecommendName\030\001 \001(\t\022\026\n\016reco" +
      "mmendTotal\030\002 \001(\005\0229\n\trecommend\030\003 \003(\0132&.co" +
      "m.bitaxon.message.action.StationMsg\0227\n\007n" +
      "ewSong\030\004 \001(\0132&.com.bitaxon.message.actio" +
      "n.StationMsg\022\021\n\talbumName\030\005 \001(\t\022\022\n\nalbum" +
      "Total\030\006 \001(\005\0223\n\005ablum\030\007 \003(\0132$.com.bitaxon" +
      ".message.action.AlbumMsg\022\024\n\014selectedName" +
      "\030\010 \001(\t\022\025\n\rselectedTotal\030\t \001(\005\0228\n\010select" +
      "ed\030\n \003(\0132&.com.bitaxon.message.action.St" +
      "ationMsg\022\023\n\013newSongName\030\013 \001(\t\022:\n\npopStat" +
      "ion\030\014 \001(\0132&.com.bitaxon.message.action.S" +
      "tationMsg\022\026\n\016popStationName\030\r \001(\t\022\024\n\fhot" +
      "AlbumName\030\016 \001(\t\022\025\n\rhotAlbumTotal\030\017 \001(\005\0226" +
      "\n\010hotAblum\030\020 \003(\0132$.com.bitaxon.message.a" +
      "ction.AlbumMsgB\030B\026GetStationSetRespProtob" +
      "\006proto3"
    };
    // The callback receives the built FileDescriptor and stores it in descriptor; returning null
    // means no extension registry needs filling.
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new Descriptors.FileDescriptor.    InternalDescriptorAssigner() {
          public ExtensionRegistry assignDescriptors(
              Descriptors.FileDescriptor root) {
            descriptor = root;
            return null;
          }
        };
    // Builds the file descriptor against its two dependencies; evaluating
    // StationMsgProto.getDescriptor() and AlbumMsgProto.getDescriptor() here forces those classes
    // to initialize first.
    Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          StationMsgProto.getDescriptor(),
          AlbumMsgProto.getDescriptor(),
        }, assigner);
    // The message descriptor is the first message type the built file descriptor lists.
    internal_static_com_draritra_message_action_GetStationSetResp_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // Names are camel-case field bases in field-number order; reflection derives accessor names
    // such as getRecommendName or getAblumList from them, so each entry must match a method name
    // on both classes.
    internal_static_com_draritra_message_action_GetStationSetResp_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_com_draritra_message_action_GetStationSetResp_descriptor,
        new String[] { "RecommendName", "RecommendTotal", "Recommend", "NewSong", "AlbumName", "AlbumTotal", "Ablum", "SelectedName", "SelectedTotal", "Selected", "NewSongName", "PopStation", "PopStationName", "HotAlbumName", "HotAlbumTotal", "HotAblum", });
    // These calls make sure both dependency classes have finished static initialization; their
    // return values are not used.
    StationMsgProto.getDescriptor();
    AlbumMsgProto.getDescriptor();
  }

  // @@protoc_insertion_point(outer_class_scope)
}
