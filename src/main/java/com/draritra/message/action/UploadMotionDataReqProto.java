/*
 * Defines a protobuf message with eleven fields (ten int32 values, two of them repeated as lists,
 * and one UTF-8 string), together with its builder, parser and descriptor. Bytes reach the message
 * through PARSER, which runs the private stream constructor to fill an immutable instance. writeTo
 * and getSerializedSize produce the same wire format, and writeTo first calls getSerializedSize so
 * that the packed list lengths are cached before use. The Builder holds mutable copies of every
 * field, shares lists with built messages until the next edit, and produces new messages through
 * buildPartial. The outer class's static initializer builds the descriptor and accessor table that
 * the reflective methods of both classes depend on.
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
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Static-only holder for the message class and the file-level descriptor that the static block at
 * the bottom builds.
 */
public final class UploadMotionDataReqProto {

  /**
   * Private so the holder is never instantiated.
   */
  private UploadMotionDataReqProto() {}

  /**
   * Adds nothing to the registry. It exists so callers can register this file's extensions in the
   * same way as for other files.
   */
  public static void registerAllExtensions(ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(ExtensionRegistry registry) {
    // Casting selects the lite overload, so both registry kinds go through the same empty body.
    registerAllExtensions((ExtensionRegistryLite) registry);
  }

  /**
   * Read-only view that both the immutable message and its Builder implement, so reading code can
   * accept either one.
   */
  public interface UploadMotionDataReqOrBuilder extends MessageOrBuilder {

    int getMotionType();

    int getStartTime();

    int getDuration();

    int getSteps();

    int getDistance();

    int getCalories();

    /**
     * Longitude values as a whole list, as a count and by position. The indexed form throws for an
     * index outside 0 to count minus 1, as List.get does.
     */
    List<Integer> getLongitudeList();
    int getLongitudeCount();
    int getLongitude(int index);

    List<Integer> getLatitudeList();
    int getLatitudeCount();
    int getLatitude(int index);

    int getHeartRate();

    int getBpm();

    /**
     * Text form of the string field. The bytes form below returns the same value encoded as UTF-8.
     */
    String getImageUrl();

    ByteString getImageUrlBytes();
  }
  /**
   * Immutable message. Instances come from Builder.buildPartial, from the parsing constructor, or
   * as the shared DEFAULT_INSTANCE.
   */
  public static final class UploadMotionDataReq extends
      GeneratedMessageV3 implements UploadMotionDataReqOrBuilder {
    private static final long serialVersionUID = 0L;

    /**
     * Used only by buildPartial, which writes every field value right after this call.
     */
    private UploadMotionDataReq(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }
    /**
     * Sets the proto3 defaults of zero, empty list and empty string. It serves DEFAULT_INSTANCE
     * and is also the first step of stream parsing.
     */
    private UploadMotionDataReq() {
      motionType_ = 0;
      startTime_ = 0;
      duration_ = 0;
      steps_ = 0;
      distance_ = 0;
      calories_ = 0;
      // Both lists start as the shared immutable empty list. Parsing swaps in an ArrayList only
      // when an element actually arrives.
      longitude_ = Collections.emptyList();
      latitude_ = Collections.emptyList();
      heartRate_ = 0;
      bpm_ = 0;
      imageUrl_ = "";
    }

    /**
     * Fields whose tags this class does not recognize. They are kept so that writeTo can emit them
     * again after the known fields.
     */
    @java.lang.Override
    public final UnknownFieldSet
    getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Reads tag and value pairs until readTag returns 0, which marks the end of input. Each case
     * matches one tag and stores or appends the value that follows it.
     */
    private UploadMotionDataReq(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      this();
      // A null registry is rejected before any reading starts. The registry is only passed on to
      // unknown-field parsing.
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }
      // Bit 0x40 records that longitude_ has been replaced by a private ArrayList during this
      // parse, and bit 0x80 does the same for latitude_. Later elements then append to that list
      // instead of allocating a new one.
      int mutable_bitField0_ = 0;
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          // A tag is the field number shifted left by three, ORed with the wire type. For example,
          // 8 is (1 << 3) | 0: field 1 as a varint.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            // Field 1. If the same field appears more than once, each read overwrites the last, so
            // the final occurrence wins; the same holds for every scalar case below.
            case 8: {

              motionType_ = input.readInt32();
              break;
            }
            case 16: {

              startTime_ = input.readInt32();
              break;
            }
            case 24: {

              duration_ = input.readInt32();
              break;
            }
            case 32: {

              steps_ = input.readInt32();
              break;
            }
            case 40: {

              distance_ = input.readInt32();
              break;
            }
            case 48: {

              calories_ = input.readInt32();
              break;
            }
            // 56 is (7 << 3) | 0: a single unpacked longitude element, appended to the list.
            case 56: {
              if (!((mutable_bitField0_ & 0x00000040) == 0x00000040)) {
                longitude_ = new ArrayList<Integer>();
                mutable_bitField0_ |= 0x00000040;
              }
              longitude_.add(input.readInt32());
              break;
            }
            // 58 is (7 << 3) | 2: a packed run of longitude varints, preceded by its length in
            // bytes. Packed and unpacked elements append to the same list, so a mixed input
            // concatenates them in arrival order.
            case 58: {
              // packed encoding
              int length = input.readRawVarint32();
              // The limit makes getBytesUntilLimit reach 0 at the end of the run. popLimit then
              // restores the outer limit so reading can continue after the run.
              int limit = input.pushLimit(length);
              // A run of zero length allocates nothing, so the list stays the shared empty one.
              if (!((mutable_bitField0_ & 0x00000040) == 0x00000040) && input.getBytesUntilLimit() > 0) {
                longitude_ = new ArrayList<Integer>();
                mutable_bitField0_ |= 0x00000040;
              }
              while (input.getBytesUntilLimit() > 0) {
                longitude_.add(input.readInt32());
              }
              input.popLimit(limit);
              break;
            }
            // 64 is (8 << 3) | 0: a single unpacked latitude element.
            case 64: {
              if (!((mutable_bitField0_ & 0x00000080) == 0x00000080)) {
                latitude_ = new ArrayList<Integer>();
                mutable_bitField0_ |= 0x00000080;
              }
              latitude_.add(input.readInt32());
              break;
            }
            // 66 is (8 << 3) | 2: a packed run of latitude values, handled in the same way as the
            // longitude run.
            case 66: {
              // packed encoding
              int length = input.readRawVarint32();
              int limit = input.pushLimit(length);
              if (!((mutable_bitField0_ & 0x00000080) == 0x00000080) && input.getBytesUntilLimit() > 0) {
                latitude_ = new ArrayList<Integer>();
                mutable_bitField0_ |= 0x00000080;
              }
              while (input.getBytesUntilLimit() > 0) {
                latitude_.add(input.readInt32());
              }
              input.popLimit(limit);
              break;
            }
            case 72: {

              heartRate_ = input.readInt32();
              break;
            }
            case 80: {

              bpm_ = input.readInt32();
              break;
            }
            // 90 is (11 << 3) | 2: length-delimited text. readStringRequireUtf8 throws
            // InvalidProtocolBufferException when the bytes are not valid UTF-8.
            case 90: {
              String s = input.readStringRequireUtf8();

              imageUrl_ = s;
              break;
            }
            // Unrecognized tags are copied into unknownFields. If the helper returns false,
            // reading stops.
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
        // Attaches the partly filled message so callers can recover the fields that were read
        // before the error.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        // Any other I/O failure is wrapped so that this constructor only throws
        // InvalidProtocolBufferException.
        throw new InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        // This runs on both success and failure, so even an unfinished message carries read-only
        // lists. Lists that were never replaced are already immutable and are left alone.
        if (((mutable_bitField0_ & 0x00000040) == 0x00000040)) {
          longitude_ = Collections.unmodifiableList(longitude_);
        }
        if (((mutable_bitField0_ & 0x00000080) == 0x00000080)) {
          latitude_ = Collections.unmodifiableList(latitude_);
        }
        // Unknown fields are fixed into the message only once reading has finished or failed.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    /**
     * Message descriptor, set by the outer class's static initializer.
     */
    public static final Descriptors.Descriptor
        getDescriptor() {
      return UploadMotionDataReqProto.internal_static_com_draritra_message_action_UploadMotionDataReq_descriptor;
    }

    /**
     * Links the accessor table to this class and its Builder on first use, so reflective field
     * access can find the methods.
     */
    @java.lang.Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return UploadMotionDataReqProto.internal_static_com_draritra_message_action_UploadMotionDataReq_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              UploadMotionDataReq.class, UploadMotionDataReq.Builder.class);
    }

    private int bitField0_;
    /**
     * Each field number matches the tags read above. Changing a number would change the tags on
     * the wire.
     */
    public static final int MOTIONTYPE_FIELD_NUMBER = 1;
    private int motionType_;

    public int getMotionType() {
      return motionType_;
    }

    public static final int STARTTIME_FIELD_NUMBER = 2;
    private int startTime_;

    public int getStartTime() {
      return startTime_;
    }

    public static final int DURATION_FIELD_NUMBER = 3;
    private int duration_;

    public int getDuration() {
      return duration_;
    }

    public static final int STEPS_FIELD_NUMBER = 4;
    private int steps_;

    public int getSteps() {
      return steps_;
    }

    public static final int DISTANCE_FIELD_NUMBER = 5;
    private int distance_;

    public int getDistance() {
      return distance_;
    }

    public static final int CALORIES_FIELD_NUMBER = 6;
    private int calories_;

    public int getCalories() {
      return calories_;
    }

    public static final int LONGITUDE_FIELD_NUMBER = 7;
    /**
     * Once construction has finished, this is either the shared empty list or an unmodifiable
     * wrapper, so the getter hands it out without copying.
     */
    private List<Integer> longitude_;

    public List<Integer>
        getLongitudeList() {
      return longitude_;
    }

    public int getLongitudeCount() {
      return longitude_.size();
    }

    public int getLongitude(int index) {
      return longitude_.get(index);
    }
    /**
     * Byte length of the packed longitude payload. getSerializedSize sets it and writeTo reads it
     * as the length prefix; it stays -1 until the size has been computed.
     */
    private int longitudeMemoizedSerializedSize = -1;

    public static final int LATITUDE_FIELD_NUMBER = 8;
    private List<Integer> latitude_;

    public List<Integer>
        getLatitudeList() {
      return latitude_;
    }

    public int getLatitudeCount() {
      return latitude_.size();
    }

    public int getLatitude(int index) {
      return latitude_.get(index);
    }
    private int latitudeMemoizedSerializedSize = -1;

    public static final int HEARTRATE_FIELD_NUMBER = 9;
    private int heartRate_;

    public int getHeartRate() {
      return heartRate_;
    }

    public static final int BPM_FIELD_NUMBER = 10;
    private int bpm_;

    public int getBpm() {
      return bpm_;
    }

    public static final int IMAGEURL_FIELD_NUMBER = 11;
    /**
     * Holds either a String or a ByteString. Each getter swaps in the form it produced, so
     * repeated calls to the same getter do not convert again. volatile makes a swapped-in value
     * written by one thread visible to others.
     */
    private volatile Object imageUrl_;

    /**
     * Decodes the bytes as UTF-8 on the first call and keeps the String for later calls.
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
     * Encodes the text as UTF-8 and keeps the bytes. Serialization calls this, so after a write
     * the field holds the ByteString.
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
     * -1 means not yet checked and 1 means initialized. There are no required fields, so the first
     * call stores 1 and returns true.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes fields in ascending number order. Scalars equal to 0 and empty lists are skipped, so
     * a field set to 0 is not sent and reads back as 0.
     */
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Must come before the list writes: it fills longitudeMemoizedSerializedSize and
      // latitudeMemoizedSerializedSize. Without it, the length prefixes below could still be -1 on
      // a first write.
      getSerializedSize();
      if (motionType_ != 0) {
        output.writeInt32(1, motionType_);
      }
      if (startTime_ != 0) {
        output.writeInt32(2, startTime_);
      }
      if (duration_ != 0) {
        output.writeInt32(3, duration_);
      }
      if (steps_ != 0) {
        output.writeInt32(4, steps_);
      }
      if (distance_ != 0) {
        output.writeInt32(5, distance_);
      }
      if (calories_ != 0) {
        output.writeInt32(6, calories_);
      }
      // A packed list is written as one tag, the payload length, and then the elements without
      // tags. The loop writes nothing when the list is empty.
      if (getLongitudeList().size() > 0) {
        output.writeUInt32NoTag(58);
        output.writeUInt32NoTag(longitudeMemoizedSerializedSize);
      }
      for (int i = 0; i < longitude_.size(); i++) {
        output.writeInt32NoTag(longitude_.get(i));
      }
      if (getLatitudeList().size() > 0) {
        output.writeUInt32NoTag(66);
        output.writeUInt32NoTag(latitudeMemoizedSerializedSize);
      }
      for (int i = 0; i < latitude_.size(); i++) {
        output.writeInt32NoTag(latitude_.get(i));
      }
      if (heartRate_ != 0) {
        output.writeInt32(9, heartRate_);
      }
      if (bpm_ != 0) {
        output.writeInt32(10, bpm_);
      }
      // The emptiness check goes through the bytes form, which leaves imageUrl_ holding a
      // ByteString for writeString.
      if (!getImageUrlBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 11, imageUrl_);
      }
      // Unknown fields follow all known fields.
      unknownFields.writeTo(output);
    }

    /**
     * The result is cached in memoizedSize, where -1 means not yet computed. Fields never change
     * after construction, so the cached size stays valid.
     */
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (motionType_ != 0) {
        // The size includes the one-byte tag. A negative int32 is sign-extended to 64 bits, so it
        // always takes 10 value bytes.
        size += CodedOutputStream
          .computeInt32Size(1, motionType_);
      }
      if (startTime_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(2, startTime_);
      }
      if (duration_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(3, duration_);
      }
      if (steps_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(4, steps_);
      }
      if (distance_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(5, distance_);
      }
      if (calories_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(6, calories_);
      }
      {
        // Example: longitude [1, 300] gives a dataSize of 1 + 2 = 3, plus 1 tag byte and 1 length
        // byte, so the list adds 5 bytes.
        int dataSize = 0;
        for (int i = 0; i < longitude_.size(); i++) {
          dataSize += CodedOutputStream
            .computeInt32SizeNoTag(longitude_.get(i));
        }
        size += dataSize;
        if (!getLongitudeList().isEmpty()) {
          // The tag takes one byte because 58 and 66 are both below 128.
          size += 1;
          size += CodedOutputStream
              .computeInt32SizeNoTag(dataSize);
        }
        // Stored even when the list is empty, in which case it is 0, so writeTo always reads a
        // value from this computation.
        longitudeMemoizedSerializedSize = dataSize;
      }
      {
        int dataSize = 0;
        for (int i = 0; i < latitude_.size(); i++) {
          dataSize += CodedOutputStream
            .computeInt32SizeNoTag(latitude_.get(i));
        }
        size += dataSize;
        if (!getLatitudeList().isEmpty()) {
          size += 1;
          size += CodedOutputStream
              .computeInt32SizeNoTag(dataSize);
        }
        latitudeMemoizedSerializedSize = dataSize;
      }
      if (heartRate_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(9, heartRate_);
      }
      if (bpm_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(10, bpm_);
      }
      if (!getImageUrlBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(11, imageUrl_);
      }
      // Unknown fields count toward the total, matching what writeTo emits.
      size += unknownFields.getSerializedSize();
      memoizedSize = size;
      return size;
    }

    /**
     * Compares field by field, including unknown fields. Objects of another type go to the base
     * class's equals.
     */
    @java.lang.Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof UploadMotionDataReq)) {
        return super.equals(obj);
      }
      UploadMotionDataReq other = (UploadMotionDataReq) obj;

      boolean result = true;
      result = result && (getMotionType()
          == other.getMotionType());
      result = result && (getStartTime()
          == other.getStartTime());
      result = result && (getDuration()
          == other.getDuration());
      result = result && (getSteps()
          == other.getSteps());
      result = result && (getDistance()
          == other.getDistance());
      result = result && (getCalories()
          == other.getCalories());
      // List equality compares the elements in order, so the same values in a different order are
      // not equal.
      result = result && getLongitudeList()
          .equals(other.getLongitudeList());
      result = result && getLatitudeList()
          .equals(other.getLatitudeList());
      result = result && (getHeartRate()
          == other.getHeartRate());
      result = result && (getBpm()
          == other.getBpm());
      // Comparing the decoded text means two messages are equal even if one holds the String form
      // and the other the ByteString form.
      result = result && getImageUrl()
          .equals(other.getImageUrl());
      result = result && unknownFields.equals(other.unknownFields);
      return result;
    }

    /**
     * Cached in memoizedHashCode, where 0 means not computed, so a hash that really is 0 is
     * recomputed on every call. The descriptor is mixed in first, then each field number followed
     * by its value.
     */
    @java.lang.Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      hash = (37 * hash) + MOTIONTYPE_FIELD_NUMBER;
      hash = (53 * hash) + getMotionType();
      hash = (37 * hash) + STARTTIME_FIELD_NUMBER;
      hash = (53 * hash) + getStartTime();
      hash = (37 * hash) + DURATION_FIELD_NUMBER;
      hash = (53 * hash) + getDuration();
      hash = (37 * hash) + STEPS_FIELD_NUMBER;
      hash = (53 * hash) + getSteps();
      hash = (37 * hash) + DISTANCE_FIELD_NUMBER;
      hash = (53 * hash) + getDistance();
      hash = (37 * hash) + CALORIES_FIELD_NUMBER;
      hash = (53 * hash) + getCalories();
      // A list adds its field number and hash only when it is non-empty, so an empty list leaves
      // the hash unchanged.
      if (getLongitudeCount() > 0) {
        hash = (37 * hash) + LONGITUDE_FIELD_NUMBER;
        hash = (53 * hash) + getLongitudeList().hashCode();
      }
      if (getLatitudeCount() > 0) {
        hash = (37 * hash) + LATITUDE_FIELD_NUMBER;
        hash = (53 * hash) + getLatitudeList().hashCode();
      }
      hash = (37 * hash) + HEARTRATE_FIELD_NUMBER;
      hash = (53 * hash) + getHeartRate();
      hash = (37 * hash) + BPM_FIELD_NUMBER;
      hash = (53 * hash) + getBpm();
      hash = (37 * hash) + IMAGEURL_FIELD_NUMBER;
      hash = (53 * hash) + getImageUrl().hashCode();
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * Every parseFrom overload delegates to PARSER. The in-memory forms throw
     * InvalidProtocolBufferException.
     */
    public static UploadMotionDataReq parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static UploadMotionDataReq parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static UploadMotionDataReq parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static UploadMotionDataReq parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static UploadMotionDataReq parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static UploadMotionDataReq parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * The stream forms report I/O failures as a plain IOException instead of a wrapped one.
     */
    public static UploadMotionDataReq parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static UploadMotionDataReq parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Reads a varint length first and parses exactly that many bytes, so several messages can
     * follow each other on one stream.
     */
    public static UploadMotionDataReq parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static UploadMotionDataReq parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static UploadMotionDataReq parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static UploadMotionDataReq parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Starting from the default instance gives a fresh builder with all fields at their defaults.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(UploadMotionDataReq prototype) {
      // Merging copies only non-zero and non-empty fields, but a fresh builder already holds the
      // defaults, so the result carries all of the prototype's values.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() {
      // The default instance has nothing to copy, so the merge is skipped.
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    /**
     * Creates a builder attached to the given parent.
     */
    @java.lang.Override
    protected Builder newBuilderForType(
        GeneratedMessageV3.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }

    /**
     * Mutable counterpart of the message. Lists are copied on write, tracked by bitField0_, and
     * build or buildPartial turn the current state into a new immutable message.
     */
    @SuppressWarnings({
        "UnusedParameters",
        "deprecation",
        "unchecked"
    })
    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder>
        implements UploadMotionDataReqOrBuilder {

      public static final Descriptors.Descriptor getDescriptor() {
        return UploadMotionDataReqProto.internal_static_com_draritra_message_action_UploadMotionDataReq_descriptor;
      }

      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return UploadMotionDataReqProto.internal_static_com_draritra_message_action_UploadMotionDataReq_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                UploadMotionDataReq.class, UploadMotionDataReq.Builder.class);
      }

      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          GeneratedMessageV3.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (UploadMotionDataReq.alwaysUseFieldBuilders) {
        }
      }
      // Resets every field to its default and clears both list bits. Any later edit then copies
      // the shared empty list rather than reusing an old ArrayList.
      public Builder clear() {
        super.clear();
        motionType_ = 0;

        startTime_ = 0;

        duration_ = 0;

        steps_ = 0;

        distance_ = 0;

        calories_ = 0;

        longitude_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000040);
        latitude_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000080);
        heartRate_ = 0;

        bpm_ = 0;

        imageUrl_ = "";

        return this;
      }

      public Descriptors.Descriptor
          getDescriptorForType() {
        return UploadMotionDataReqProto.internal_static_com_draritra_message_action_UploadMotionDataReq_descriptor;
      }

      public UploadMotionDataReq getDefaultInstanceForType() {
        return UploadMotionDataReq.getDefaultInstance();
      }

      // isInitialized on the message always ends up true, so this returns the same message that
      // buildPartial would.
      public UploadMotionDataReq build() {
        UploadMotionDataReq result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      // Copies the builder's fields into a new message. Lists are frozen first and their bits
      // cleared, so the message and the builder share the list until the builder's next edit
      // copies it. Later builder edits therefore never reach a built message.
      public UploadMotionDataReq buildPartial() {
        UploadMotionDataReq result = new UploadMotionDataReq(this);
        int to_bitField0_ = 0;
        result.motionType_ = motionType_;
        result.startTime_ = startTime_;
        result.duration_ = duration_;
        result.steps_ = steps_;
        result.distance_ = distance_;
        result.calories_ = calories_;
        if (((bitField0_ & 0x00000040) == 0x00000040)) {
          longitude_ = java.util.Collections.unmodifiableList(longitude_);
          bitField0_ = (bitField0_ & ~0x00000040);
        }
        result.longitude_ = longitude_;
        if (((bitField0_ & 0x00000080) == 0x00000080)) {
          latitude_ = java.util.Collections.unmodifiableList(latitude_);
          bitField0_ = (bitField0_ & ~0x00000080);
        }
        result.latitude_ = latitude_;
        result.heartRate_ = heartRate_;
        result.bpm_ = bpm_;
        // The string is passed over in whichever form it currently has, String or ByteString.
        result.imageUrl_ = imageUrl_;
        // The message's bitField0_ is set to 0.
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder clone() {
        return super.clone();
      }
      public Builder setField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.setField(field, value);
      }
      public Builder clearField(
          Descriptors.FieldDescriptor field) {
        return super.clearField(field);
      }
      public Builder clearOneof(
          Descriptors.OneofDescriptor oneof) {
        return super.clearOneof(oneof);
      }
      public Builder setRepeatedField(
          Descriptors.FieldDescriptor field,
          int index, Object value) {
        return super.setRepeatedField(field, index, value);
      }
      public Builder addRepeatedField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.addRepeatedField(field, value);
      }
      // A message of this exact type takes the typed merge below. Any other message goes through
      // the base class's field-by-field merge.
      public Builder mergeFrom(Message other) {
        if (other instanceof UploadMotionDataReq) {
          return mergeFrom((UploadMotionDataReq)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      // Merging the default instance changes nothing and returns early. Scalars are copied only
      // when non-zero, so a merge can never reset a field to 0; lists are appended and unknown
      // fields merged.
      public Builder mergeFrom(UploadMotionDataReq other) {
        if (other == UploadMotionDataReq.getDefaultInstance()) return this;
        if (other.getMotionType() != 0) {
          setMotionType(other.getMotionType());
        }
        if (other.getStartTime() != 0) {
          setStartTime(other.getStartTime());
        }
        if (other.getDuration() != 0) {
          setDuration(other.getDuration());
        }
        if (other.getSteps() != 0) {
          setSteps(other.getSteps());
        }
        if (other.getDistance() != 0) {
          setDistance(other.getDistance());
        }
        if (other.getCalories() != 0) {
          setCalories(other.getCalories());
        }
        if (!other.longitude_.isEmpty()) {
          // When this builder's list is empty, it adopts the other message's immutable list
          // without copying. Clearing the bit forces a copy before any later change.
          if (longitude_.isEmpty()) {
            longitude_ = other.longitude_;
            bitField0_ = (bitField0_ & ~0x00000040);
          } else {
            // Otherwise the list is made private first, and the other message's values are
            // appended after the existing ones.
            ensureLongitudeIsMutable();
            longitude_.addAll(other.longitude_);
          }
          onChanged();
        }
        if (!other.latitude_.isEmpty()) {
          if (latitude_.isEmpty()) {
            latitude_ = other.latitude_;
            bitField0_ = (bitField0_ & ~0x00000080);
          } else {
            ensureLatitudeIsMutable();
            latitude_.addAll(other.latitude_);
          }
          onChanged();
        }
        if (other.getHeartRate() != 0) {
          setHeartRate(other.getHeartRate());
        }
        if (other.getBpm() != 0) {
          setBpm(other.getBpm());
        }
        if (!other.getImageUrl().isEmpty()) {
          // The raw field is copied, keeping its String or ByteString form without conversion.
          imageUrl_ = other.imageUrl_;
          onChanged();
        }
        this.mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      // Parses a whole message and then merges it. On failure, the finally block still merges the
      // partly parsed message before the exception leaves this method.
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        UploadMotionDataReq parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (UploadMotionDataReq) e.getUnfinishedMessage();
          // unwrapIOException rethrows the underlying IOException when the parse failure was
          // caused by one.
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      // Bit 0x40 means longitude_ is this builder's own ArrayList, and 0x80 means the same for
      // latitude_. A clear bit means the list may be shared and must be copied before any change.
      private int bitField0_;

      private int motionType_ ;

      public int getMotionType() {
        return motionType_;
      }

      public Builder setMotionType(int value) {

        motionType_ = value;
        onChanged();
        return this;
      }
      public Builder clearMotionType() {

        motionType_ = 0;
        onChanged();
        return this;
      }

      private int startTime_ ;

      public int getStartTime() {
        return startTime_;
      }

      public Builder setStartTime(int value) {

        startTime_ = value;
        onChanged();
        return this;
      }
      public Builder clearStartTime() {

        startTime_ = 0;
        onChanged();
        return this;
      }

      private int duration_ ;

      public int getDuration() {
        return duration_;
      }

      public Builder setDuration(int value) {

        duration_ = value;
        onChanged();
        return this;
      }
      public Builder clearDuration() {

        duration_ = 0;
        onChanged();
        return this;
      }

      private int steps_ ;

      public int getSteps() {
        return steps_;
      }

      public Builder setSteps(int value) {

        steps_ = value;
        onChanged();
        return this;
      }
      public Builder clearSteps() {

        steps_ = 0;
        onChanged();
        return this;
      }

      private int distance_ ;

      public int getDistance() {
        return distance_;
      }

      public Builder setDistance(int value) {

        distance_ = value;
        onChanged();
        return this;
      }
      public Builder clearDistance() {

        distance_ = 0;
        onChanged();
        return this;
      }

      private int calories_ ;

      public int getCalories() {
        return calories_;
      }

      public Builder setCalories(int value) {

        calories_ = value;
        onChanged();
        return this;
      }
      public Builder clearCalories() {

        calories_ = 0;
        onChanged();
        return this;
      }

      // Starts as the shared immutable empty list. The first edit replaces it through
      // ensureLongitudeIsMutable.
      private List<Integer> longitude_ = java.util.Collections.emptyList();
      // Copy on write: the first change copies the list into a private ArrayList and sets the bit,
      // and later changes reuse that copy.
      private void ensureLongitudeIsMutable() {
        if (!((bitField0_ & 0x00000040) == 0x00000040)) {
          longitude_ = new ArrayList<Integer>(longitude_);
          bitField0_ |= 0x00000040;
         }
      }

      // Returns a read-only view, so callers cannot change the list without the bit tracking
      // noticing.
      public List<Integer>
      getLongitudeList() {
        return java.util.Collections.unmodifiableList(longitude_);
      }

      public int getLongitudeCount() {
        return longitude_.size();
      }

      public int getLongitude(int index) {
        return longitude_.get(index);
      }

      // The list is copied first, and set then throws for an index outside the current size.
      public Builder setLongitude(
          int index, int value) {
        ensureLongitudeIsMutable();
        longitude_.set(index, value);
        onChanged();
        return this;
      }

      public Builder addLongitude(int value) {
        ensureLongitudeIsMutable();
        longitude_.add(value);
        onChanged();
        return this;
      }

      // Makes the list private and appends every value in iteration order.
      public Builder addAllLongitude(
          Iterable<? extends Integer> values) {
        ensureLongitudeIsMutable();
        super.addAll(values, longitude_);
        onChanged();
        return this;
      }

      // Returns to the shared empty list, so the next edit copies again.
      public Builder clearLongitude() {
        longitude_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000040);
        onChanged();
        return this;
      }
      // Latitude follows the same copy-on-write scheme as longitude, using bit 0x80.
      private List<Integer> latitude_ = java.util.Collections.emptyList();
      private void ensureLatitudeIsMutable() {
        if (!((bitField0_ & 0x00000080) == 0x00000080)) {
          latitude_ = new ArrayList<Integer>(latitude_);
          bitField0_ |= 0x00000080;
         }
      }

      public List<Integer>
      getLatitudeList() {
        return java.util.Collections.unmodifiableList(latitude_);
      }

      public int getLatitudeCount() {
        return latitude_.size();
      }

      public int getLatitude(int index) {
        return latitude_.get(index);
      }

      public Builder setLatitude(
          int index, int value) {
        ensureLatitudeIsMutable();
        latitude_.set(index, value);
        onChanged();
        return this;
      }

      public Builder addLatitude(int value) {
        ensureLatitudeIsMutable();
        latitude_.add(value);
        onChanged();
        return this;
      }

      public Builder addAllLatitude(
          Iterable<? extends Integer> values) {
        ensureLatitudeIsMutable();
        super.addAll(values, latitude_);
        onChanged();
        return this;
      }

      public Builder clearLatitude() {
        latitude_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000080);
        onChanged();
        return this;
      }

      private int heartRate_ ;

      public int getHeartRate() {
        return heartRate_;
      }

      public Builder setHeartRate(int value) {

        heartRate_ = value;
        onChanged();
        return this;
      }
      public Builder clearHeartRate() {

        heartRate_ = 0;
        onChanged();
        return this;
      }

      private int bpm_ ;

      public int getBpm() {
        return bpm_;
      }

      public Builder setBpm(int value) {

        bpm_ = value;
        onChanged();
        return this;
      }
      public Builder clearBpm() {

        bpm_ = 0;
        onChanged();
        return this;
      }

      // Holds a String or a ByteString. The getters below convert between the forms and keep the
      // result, in the same way as on the message.
      private Object imageUrl_ = "";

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

      // null is rejected. Any String is accepted and is encoded to UTF-8 only when the bytes form
      // is needed.
      public Builder setImageUrl(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }

        imageUrl_ = value;
        onChanged();
        return this;
      }

      public Builder clearImageUrl() {

        // Resets the field to the default instance's value.
        imageUrl_ = getDefaultInstance().getImageUrl();
        onChanged();
        return this;
      }

      // null is rejected, and checkByteStringIsUtf8 refuses bytes that are not valid UTF-8, so the
      // field only ever holds decodable bytes.
      public Builder setImageUrlBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);

        imageUrl_ = value;
        onChanged();
        return this;
      }
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        // Replaces the unknown-field set using the base class's proto3 variant.
        return super.setUnknownFieldsProto3(unknownFields);
      }

      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }

    }

    /**
     * Shared instance with every field at its default. newBuilder starts from it, and mergeFrom
     * tests for it by identity.
     */
    private static final UploadMotionDataReq DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new UploadMotionDataReq();
    }

    public static UploadMotionDataReq getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Every parse entry point passes through this parser. parsePartialFrom runs the stream
     * constructor and does not call isInitialized.
     */
    private static final Parser<UploadMotionDataReq>
        PARSER = new AbstractParser<UploadMotionDataReq>() {
      public UploadMotionDataReq parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new UploadMotionDataReq(input, extensionRegistry);
      }
    };

    public static Parser<UploadMotionDataReq> parser() {
      return PARSER;
    }

    @java.lang.Override
    public Parser<UploadMotionDataReq> getParserForType() {
      return PARSER;
    }

    public UploadMotionDataReq getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Both are assigned once in the static block below, before any method can read them.
   */
  private static final Descriptors.Descriptor
    internal_static_com_draritra_message_action_UploadMotionDataReq_descriptor;
  private static final
    GeneratedMessageV3.FieldAccessorTable
      internal_static_com_draritra_message_action_UploadMotionDataReq_fieldAccessorTable;

  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  /**
   * Not final because it is assigned inside the assigner callback rather than directly in the
   * static block.
   */
  private static  Descriptors.FileDescriptor
      descriptor;
  static {
    // The serialized file descriptor, split into string pieces. Its field numbers and types must
    // agree with the tags that this class reads and writes.
    String[] descriptorData = {
      "\n action/UploadMotionDataReq.proto\022\032com." +
      "bitaxon.message.action\"\330\001\n\023UploadMotionD" +
      "ataReq\022\022\n\nmotionType\030\001 \001(\005\022\021\n\tstartTime\030" +
      "\002 \001(\005\022\020\n\010duration\030\003 \001(\005\022\r\n\005steps\030\004 \001(\005\022\020" +
      "\n\010distance\030\005 \001(\005\022\020\n\010calories\030\006 \001(\005\022\021\n\tl" +
      "ongitude\030\007 \003(\005\022\020\n\010latitude\030\010 \003(\005\022\021\n\theart" +
      "Rate\030\t \001(\005\022\013\n\003bpm\030\n \001(\005\022\020\n\010imageUrl\030\013 \001(" +
      "\tB\032B\030UploadMotionDataReqProtob\006proto3"
    };
    // The callback stores the built root descriptor in the static field. Returning null supplies
    // no extension registry.
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new Descriptors.FileDescriptor.    InternalDescriptorAssigner() {
          public ExtensionRegistry assignDescriptors(
              Descriptors.FileDescriptor root) {
            descriptor = root;
            return null;
          }
        };
    // Builds the file descriptor from the data above, with an empty array of dependency files.
    Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
        }, assigner);
    // This must run after the build step, because getDescriptor returns the root that the callback
    // stored. Index 0 is the only message type read from this file.
    internal_static_com_draritra_message_action_UploadMotionDataReq_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // The names must follow the field order and match the accessor names, because the table uses
    // them to find this class's get and set methods by name.
    internal_static_com_draritra_message_action_UploadMotionDataReq_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
          internal_static_com_draritra_message_action_UploadMotionDataReq_descriptor,
          new String[] { "MotionType", "StartTime", "Duration", "Steps", "Distance", "Calories", "Longitude", "Latitude", "HeartRate", "Bpm", "ImageUrl", });
  }

}
