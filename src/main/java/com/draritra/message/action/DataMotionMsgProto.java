/*
 * Defines a protocol buffers message with a timestamp string, seven int32 counters, three more
 * strings and two repeated int32 lists, plus its wire parser, serializer, builder and reflection
 * descriptor. Bytes enter through the static parseFrom methods or Builder.mergeFrom, and all of
 * them reach PARSER and the private stream constructor, which fills fields tag by tag and then
 * freezes the lists. Serialization runs getSerializedSize before writeTo so that the packed list
 * lengths are cached before they are written. A Builder accumulates changes, and buildPartial
 * hands its values, list references included, to a new immutable message. The outer class's static
 * block builds the descriptor and field accessor table that reflection, equals-hashing and
 * getDescriptor rely on.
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
import com.google.protobuf.UnknownFieldSet;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Static holder for the message type, its descriptor and its accessor table; it has no instance
 * state.
 */
public final class DataMotionMsgProto {

    /**
     * Private so the holder is never instantiated; only its static members are used.
     */
    private DataMotionMsgProto() {
    }

    /**
     * No extensions are declared for this message type, so registering adds nothing to the
     * registry.
     */
    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistry) {
    }

    /**
     * An ExtensionRegistry is an ExtensionRegistryLite, so the cast only routes to the lite
     * overload, which also registers nothing.
     */
    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    /**
     * Read-only view shared by the immutable message and its Builder, so code can read fields from
     * either without knowing which it holds. Each string field comes in a String form and a UTF-8
     * ByteString form, and each repeated field offers list, count and indexed access.
     */
    public interface DataMotionMsgOrBuilder extends
            MessageOrBuilder {

        String getTimestamp();

        ByteString
        getTimestampBytes();

        int getDuration();

        int getSteps();

        int getDistance();

        int getCalories();

        int getBpm();

        int getHeartRate();

        String getSportName();

        ByteString
        getSportNameBytes();

        List<Integer> getLongitudeList();

        int getLongitudeCount();

        int getLongitude(int index);

        List<Integer> getLatitudeList();

        int getLatitudeCount();

        int getLatitude(int index);

        int getCourseType();

        String getImageUrl();

        ByteString
        getImageUrlBytes();

        int getMotionType();

        String getMotionTypeName();

        ByteString
        getMotionTypeNameBytes();
    }

    /**
     * Immutable message: its fields are set only by the parsing constructor, the defaults
     * constructor or Builder.buildPartial, and are then only read. String getters may swap the
     * stored String for a ByteString or the reverse, which changes the representation but never
     * the value.
     */
    public static final class DataMotionMsg extends
            GeneratedMessageV3 implements
            DataMotionMsgOrBuilder {
        private static final long serialVersionUID = 0L;

        private int bitField0_;

        public static final int TIMESTAMP_FIELD_NUMBER = 1;
        /**
         * Holds either a String or a UTF-8 ByteString; volatile so that a representation converted
         * lazily by one thread is visible to others. Parsing stores a String, while a builder may
         * pass on a ByteString set through setTimestampBytes.
         */
        private volatile Object timestamp_;

        public static final int DURATION_FIELD_NUMBER = 2;
        /**
         * Like every int32 field here, 0 is the default and marks the field as absent: writeTo and
         * getSerializedSize skip it and mergeFrom does not copy it.
         */
        private int duration_;

        public static final int STEPS_FIELD_NUMBER = 3;
        private int steps_;

        public static final int DISTANCE_FIELD_NUMBER = 4;
        private int distance_;

        public static final int CALORIES_FIELD_NUMBER = 5;
        private int calories_;

        public static final int BPM_FIELD_NUMBER = 6;
        private int bpm_;

        public static final int HEARTRATE_FIELD_NUMBER = 7;
        private int heartRate_;

        public static final int SPORTNAME_FIELD_NUMBER = 8;
        /**
         * Same String-or-ByteString representation and lazy conversion as timestamp_.
         */
        private volatile Object sportName_;

        public static final int LONGITUDE_FIELD_NUMBER = 10;
        /**
         * Unmodifiable after construction: either the shared empty list or a list wrapped by the
         * parsing constructor or by buildPartial.
         */
        private List<Integer> longitude_;
        /**
         * Byte length of the packed longitude payload, not counting tag or length prefix; -1 until
         * getSerializedSize sets it, after which writeTo reads it as the length prefix.
         */
        private int longitudeMemoizedSerializedSize = -1;

        public static final int LATITUDE_FIELD_NUMBER = 11;
        private List<Integer> latitude_;
        /**
         * Same role for latitude: set by getSerializedSize and written by writeTo as the packed
         * length prefix.
         */
        private int latitudeMemoizedSerializedSize = -1;

        public static final int COURSETYPE_FIELD_NUMBER = 13;
        private int courseType_;

        public static final int IMAGEURL_FIELD_NUMBER = 14;
        private volatile Object imageUrl_;

        public static final int MOTIONTYPE_FIELD_NUMBER = 15;
        private int motionType_;

        public static final int MOTIONTYPENAME_FIELD_NUMBER = 16;
        private volatile Object motionTypeName_;

        /**
         * Caches isInitialized: -1 means not yet computed, 1 true, 0 false.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * Used only by buildPartial: the superclass takes the builder's unknown fields and
         * buildPartial then copies each regular field across.
         */
        private DataMotionMsg(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        /**
         * Builds the all-default message used as DEFAULT_INSTANCE and as the starting point of the
         * parsing constructor: empty strings, zeros and the shared immutable empty list for both
         * repeated fields.
         */
        private DataMotionMsg() {
            timestamp_ = "";
            duration_ = 0;
            steps_ = 0;
            distance_ = 0;
            calories_ = 0;
            bpm_ = 0;
            heartRate_ = 0;
            sportName_ = "";
            longitude_ = Collections.emptyList();
            latitude_ = Collections.emptyList();
            courseType_ = 0;
            imageUrl_ = "";
            motionType_ = 0;
            motionTypeName_ = "";
        }

        /**
         * Unknown tags kept from parsing or merging; writeTo re-emits them, so fields this schema
         * does not define survive a parse-and-write round trip.
         */
        @Override
        public final UnknownFieldSet
        getUnknownFields() {
            return unknownFields;
        }

        /**
         * Reads one message until readTag returns 0. Each tag is fieldNumber << 3 | wireType, so
         * case 16 is field 2 as a varint and case 82 is field 10 as length-delimited packed data.
         * A repeated scalar tag overwrites the earlier value, while list values append, so two
         * copies of field 2 keep the second value.
         */
        private DataMotionMsg(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Starts from the defaults, so any field absent from the input keeps 0, an empty
            // string or an empty list.
            this();
            // A null registry is refused before any byte is read.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            // Bit 0x100 records that longitude_ has been replaced by a private ArrayList during
            // this parse, and bit 0x200 the same for latitude_; without them the first add would
            // hit the immutable empty list set by the defaults constructor.
            int mutable_bitField0_ = 0;
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        // Tag 0 means end of input for this message, which ends the loop normally.
                        case 0:
                            done = true;
                            break;
                        // Any tag not matched by a case below, including field numbers this type
                        // does not define, is stored in unknownFields; a false return from
                        // parseUnknownFieldProto3 stops the loop.
                        default: {
                            if (!parseUnknownFieldProto3(
                                    input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Field 1 with wire type 2 (1 << 3 | 2 = 10); readStringRequireUtf8 throws
                        // InvalidProtocolBufferException on invalid UTF-8 instead of storing
                        // damaged text.
                        case 10: {
                            String s = input.readStringRequireUtf8();

                            timestamp_ = s;
                            break;
                        }
                        // Field 2 as a varint (2 << 3 | 0 = 16); the same pattern gives 24, 32,
                        // 40, 48 and 56 for fields 3 to 7, and later 104 and 120 for fields 13 and
                        // 15. readInt32 reads a varint and keeps the low 32 bits, so negative
                        // values arrive as ten-byte varints.
                        case 16: {

                            duration_ = input.readInt32();
                            break;
                        }
                        case 24: {

                            steps_ = input.readInt32();
                            break;
                        }
                        case 32: {

                            distance_ = input.readInt32();
                            break;
                        }
                        case 40: {

                            calories_ = input.readInt32();
                            break;
                        }
                        case 48: {

                            bpm_ = input.readInt32();
                            break;
                        }
                        case 56: {

                            heartRate_ = input.readInt32();
                            break;
                        }
                        case 66: {
                            String s = input.readStringRequireUtf8();

                            sportName_ = s;
                            break;
                        }
                        // Field 10 as one unpacked varint (10 << 3 | 0 = 80): the private list is
                        // created on the first element and each such tag appends one value.
                        case 80: {
                            if (!((mutable_bitField0_ & 0x00000100) == 0x00000100)) {
                                longitude_ = new ArrayList<Integer>();
                                mutable_bitField0_ |= 0x00000100;
                            }
                            longitude_.add(input.readInt32());
                            break;
                        }
                        // Field 10 packed (10 << 3 | 2 = 82): a byte length followed by values
                        // with no tags. pushLimit makes getBytesUntilLimit count down inside this
                        // block only, and popLimit restores the outer limit so later fields read
                        // normally. A length-3 block holding 1 (one byte) and 300 (two bytes) runs
                        // the loop twice.
                        case 82: {
                            int length = input.readRawVarint32();
                            int limit = input.pushLimit(length);
                            // The list is created only when the block has bytes, so a zero-length
                            // block leaves the default empty list in place; packed and unpacked
                            // occurrences can mix and all append to one list.
                            if (!((mutable_bitField0_ & 0x00000100) == 0x00000100) && input.getBytesUntilLimit() > 0) {
                                longitude_ = new ArrayList<Integer>();
                                mutable_bitField0_ |= 0x00000100;
                            }
                            while (input.getBytesUntilLimit() > 0) {
                                longitude_.add(input.readInt32());
                            }
                            input.popLimit(limit);
                            break;
                        }
                        // Field 11 unpacked (11 << 3 | 0 = 88), handled like longitude but tracked
                        // with bit 0x200.
                        case 88: {
                            if (!((mutable_bitField0_ & 0x00000200) == 0x00000200)) {
                                latitude_ = new ArrayList<Integer>();
                                mutable_bitField0_ |= 0x00000200;
                            }
                            latitude_.add(input.readInt32());
                            break;
                        }
                        // Field 11 packed (11 << 3 | 2 = 90), with the same limit handling as
                        // packed longitude.
                        case 90: {
                            int length = input.readRawVarint32();
                            int limit = input.pushLimit(length);
                            if (!((mutable_bitField0_ & 0x00000200) == 0x00000200) && input.getBytesUntilLimit() > 0) {
                                latitude_ = new ArrayList<Integer>();
                                mutable_bitField0_ |= 0x00000200;
                            }
                            while (input.getBytesUntilLimit() > 0) {
                                latitude_.add(input.readInt32());
                            }
                            input.popLimit(limit);
                            break;
                        }
                        case 104: {

                            courseType_ = input.readInt32();
                            break;
                        }
                        // Field 14 with wire type 2 (14 << 3 | 2 = 114), read and UTF-8 checked
                        // like timestamp.
                        case 114: {
                            String s = input.readStringRequireUtf8();

                            imageUrl_ = s;
                            break;
                        }
                        case 120: {

                            motionType_ = input.readInt32();
                            break;
                        }
                        // Field 16 with wire type 2 (16 << 3 | 2 = 130); this tag takes two varint
                        // bytes on the wire, but readTag returns the decoded number so the case
                        // still matches 130.
                        case 130: {
                            String s = input.readStringRequireUtf8();

                            motionTypeName_ = s;
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaching this partly filled message lets Builder.mergeFrom recover the fields
                // read before the failure.
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                // Any other I/O error is wrapped so callers see a single exception type that still
                // carries the partial message.
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                // Runs on success and on failure: lists built during this parse are frozen and
                // unknown fields sealed, so even a partial message handed out through the
                // exception exposes no mutable list.
                if (((mutable_bitField0_ & 0x00000100) == 0x00000100)) {
                    longitude_ = Collections.unmodifiableList(longitude_);
                }
                if (((mutable_bitField0_ & 0x00000200) == 0x00000200)) {
                    latitude_ = Collections.unmodifiableList(latitude_);
                }
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        /**
         * Descriptor for this message type, set by the outer class's static initializer;
         * reflection and hashCode read it.
         */
        public static final Descriptors.Descriptor
        getDescriptor() {
            return DataMotionMsgProto.internal_static_com_draritra_message_action_DataMotionMsg_descriptor;
        }

        /**
         * Binds the reflective field accessors to the message and Builder classes on first use;
         * later calls get the already initialized table.
         */
        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return DataMotionMsgProto.internal_static_com_draritra_message_action_DataMotionMsg_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            DataMotionMsg.class, Builder.class);
        }

        /**
         * Returns the String form; a stored ByteString is decoded as UTF-8 once and the String
         * written back, so later calls skip the decode.
         */
        @Override
        public String getTimestamp() {
            Object ref = timestamp_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                timestamp_ = s;
                return s;
            }
        }

        /**
         * <code>string timestamp = 1;</code>
         *
         * @return The bytes for timestamp.
         */
        @Override
        public ByteString
        getTimestampBytes() {
            // Inverse of getTimestamp: encodes a String once and caches the ByteString; writeTo
            // and getSerializedSize call this, so repeated serialization reuses the encoded bytes.
            Object ref = timestamp_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                timestamp_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>int32 duration = 2;</code>
         *
         * @return The duration.
         */
        @Override
        public int getDuration() {
            return duration_;
        }

        /**
         * <pre>
         *  步数
         * </pre>
         *
         * <code>int32 steps = 3;</code>
         *
         * @return The steps.
         */
        @Override
        public int getSteps() {
            return steps_;
        }

        /**
         * <code>int32 distance = 4;</code>
         *
         * @return The distance.
         */
        @Override
        public int getDistance() {
            return distance_;
        }

        /**
         * <pre>
         *   卡路里
         * </pre>
         *
         * <code>int32 calories = 5;</code>
         *
         * @return The calories.
         */
        @Override
        public int getCalories() {
            return calories_;
        }

        /**
         * <code>int32 bpm = 6;</code>
         *
         * @return The bpm.
         */
        @Override
        public int getBpm() {
            return bpm_;
        }

        /**
         * <pre>
         *   心率
         * </pre>
         *
         * <code>int32 heartRate = 7;</code>
         *
         * @return The heartRate.
         */
        @Override
        public int getHeartRate() {
            return heartRate_;
        }

        /**
         * <code>string sportName = 8;</code>
         *
         * @return The sportName.
         */
        @Override
        public String getSportName() {
            // Same lazy decode-and-cache as getTimestamp, applied to sportName_.
            Object ref = sportName_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                sportName_ = s;
                return s;
            }
        }

        /**
         * <code>string sportName = 8;</code>
         *
         * @return The bytes for sportName.
         */
        @Override
        public ByteString
        getSportNameBytes() {
            // Same encode-and-cache as getTimestampBytes; used by the serialization size and write
            // checks for field 8.
            Object ref = sportName_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                sportName_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <pre>
         *  经纬度
         * </pre>
         *
         * <code>repeated int32 longitude = 10;</code>
         *
         * @return A list containing the longitude.
         */
        @Override
        public List<Integer>
        getLongitudeList() {
            // Returns the stored list itself; it is always the shared empty list or an
            // unmodifiable list, so callers cannot change the message through it.
            return longitude_;
        }

        /**
         * <pre>
         *  经纬度
         * </pre>
         *
         * <code>repeated int32 longitude = 10;</code>
         *
         * @return The count of longitude.
         */
        public int getLongitudeCount() {
            return longitude_.size();
        }

        /**
         * <pre>
         *  经纬度
         * </pre>
         *
         * <code>repeated int32 longitude = 10;</code>
         *
         * @param index The index of the element to return.
         * @return The longitude at the given index.
         */
        public int getLongitude(int index) {
            // Throws IndexOutOfBoundsException for an index outside 0 to getLongitudeCount() minus
            // 1.
            return longitude_.get(index);
        }

        /**
         * <code>repeated int32 latitude = 11;</code>
         *
         * @return A list containing the latitude.
         */
        @Override
        public List<Integer>
        getLatitudeList() {
            // Returned directly for the same reason as getLongitudeList: the stored list is never
            // a mutable one.
            return latitude_;
        }

        /**
         * <code>repeated int32 latitude = 11;</code>
         *
         * @return The count of latitude.
         */
        public int getLatitudeCount() {
            return latitude_.size();
        }

        /**
         * <code>repeated int32 latitude = 11;</code>
         *
         * @param index The index of the element to return.
         * @return The latitude at the given index.
         */
        public int getLatitude(int index) {
            // Throws IndexOutOfBoundsException for an index outside 0 to getLatitudeCount() minus
            // 1.
            return latitude_.get(index);
        }

        /**
         * <code>int32 courseType = 13;</code>
         *
         * @return The courseType.
         */
        @Override
        public int getCourseType() {
            return courseType_;
        }

        /**
         * <code>string imageUrl = 14;</code>
         *
         * @return The imageUrl.
         */
        @Override
        public String getImageUrl() {
            // Same lazy decode-and-cache as getTimestamp, applied to imageUrl_.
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
         * <code>string imageUrl = 14;</code>
         *
         * @return The bytes for imageUrl.
         */
        @Override
        public ByteString
        getImageUrlBytes() {
            // Same encode-and-cache as getTimestampBytes; used when sizing and writing field 14.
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
         * <pre>
         *  运动类型
         * </pre>
         *
         * <code>int32 motionType = 15;</code>
         *
         * @return The motionType.
         */
        @Override
        public int getMotionType() {
            return motionType_;
        }

        /**
         * <code>string motionTypeName = 16;</code>
         *
         * @return The motionTypeName.
         */
        @Override
        public String getMotionTypeName() {
            // Same lazy decode-and-cache as getTimestamp, applied to motionTypeName_.
            Object ref = motionTypeName_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                motionTypeName_ = s;
                return s;
            }
        }

        /**
         * <code>string motionTypeName = 16;</code>
         *
         * @return The bytes for motionTypeName.
         */
        @Override
        public ByteString
        getMotionTypeNameBytes() {
            // Same encode-and-cache as getTimestampBytes; used when sizing and writing field 16.
            Object ref = motionTypeName_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                motionTypeName_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * No field of this type is required and memoizedIsInitialized is only ever set to 1, so
         * the check records 1 and returns true; the cached byte lets later calls return at once.
         */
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
                throws java.io.IOException {
            // Fills longitudeMemoizedSerializedSize and latitudeMemoizedSerializedSize, which the
            // packed length prefixes below depend on; skipping this call would write -1 as a
            // length.
            getSerializedSize();
            // Fields at their default, empty string or zero, are not written, so a default message
            // writes only its unknown fields; the rest go out in field-number order.
            if (!getTimestampBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 1, timestamp_);
            }
            if (duration_ != 0) {
                output.writeInt32(2, duration_);
            }
            if (steps_ != 0) {
                output.writeInt32(3, steps_);
            }
            if (distance_ != 0) {
                output.writeInt32(4, distance_);
            }
            if (calories_ != 0) {
                output.writeInt32(5, calories_);
            }
            if (bpm_ != 0) {
                output.writeInt32(6, bpm_);
            }
            if (heartRate_ != 0) {
                output.writeInt32(7, heartRate_);
            }
            if (!getSportNameBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 8, sportName_);
            }
            // Packed layout: one tag 82 (field 10, wire type 2), the cached payload length, then
            // each value without a tag. For an empty list the header is skipped and the loop below
            // writes nothing.
            if (getLongitudeList().size() > 0) {
                output.writeUInt32NoTag(82);
                output.writeUInt32NoTag(longitudeMemoizedSerializedSize);
            }
            for (int i = 0; i < longitude_.size(); i++) {
                output.writeInt32NoTag(longitude_.get(i));
            }
            // Same packed layout for field 11 with tag 90 and the cached latitude length.
            if (getLatitudeList().size() > 0) {
                output.writeUInt32NoTag(90);
                output.writeUInt32NoTag(latitudeMemoizedSerializedSize);
            }
            for (int i = 0; i < latitude_.size(); i++) {
                output.writeInt32NoTag(latitude_.get(i));
            }
            if (courseType_ != 0) {
                output.writeInt32(13, courseType_);
            }
            if (!getImageUrlBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 14, imageUrl_);
            }
            if (motionType_ != 0) {
                output.writeInt32(15, motionType_);
            }
            if (!getMotionTypeNameBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 16, motionTypeName_);
            }
            // Unknown fields are appended after all known fields.
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // memoizedSize starts at -1; once computed the total is reused, which stays correct
            // because the message never changes.
            int size = memoizedSize;
            if (size != -1) return size;

            size = 0;
            // Each computeXSize result includes the tag byte; a duration of 100 costs 1 tag byte
            // plus 1 value byte, 2 in all, while 300 needs 2 value bytes, 3 in all.
            if (!getTimestampBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(1, timestamp_);
            }
            if (duration_ != 0) {
                size += CodedOutputStream.computeInt32Size(2, duration_);
            }
            if (steps_ != 0) {
                size += CodedOutputStream.computeInt32Size(3, steps_);
            }
            if (distance_ != 0) {
                size += CodedOutputStream.computeInt32Size(4, distance_);
            }
            if (calories_ != 0) {
                size += CodedOutputStream.computeInt32Size(5, calories_);
            }
            if (bpm_ != 0) {
                size += CodedOutputStream.computeInt32Size(6, bpm_);
            }
            if (heartRate_ != 0) {
                size += CodedOutputStream.computeInt32Size(7, heartRate_);
            }
            if (!getSportNameBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(8, sportName_);
            }
            {
                // Packed longitude size: the payload bytes of all values, plus, when the list is
                // non-empty, 1 byte for tag 82 and the varint size of the payload length. Values 1
                // and 300 give dataSize 1 + 2 = 3, so 3 + 1 + 1 = 5 bytes are added; an empty list
                // adds nothing.
                int dataSize = 0;
                for (int i = 0; i < longitude_.size(); i++) {
                    dataSize += CodedOutputStream
                            .computeInt32SizeNoTag(longitude_.get(i));
                }
                size += dataSize;
                if (!getLongitudeList().isEmpty()) {
                    size += 1;
                    size += CodedOutputStream
                            .computeInt32SizeNoTag(dataSize);
                }
                // Stored even when zero, so writeTo always finds the payload length for the prefix
                // it writes after the tag.
                longitudeMemoizedSerializedSize = dataSize;
            }
            {
                // Same payload, tag and length-prefix computation for latitude with tag 90.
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
            if (courseType_ != 0) {
                size += CodedOutputStream.computeInt32Size(13, courseType_);
            }
            if (!getImageUrlBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(14, imageUrl_);
            }
            if (motionType_ != 0) {
                size += CodedOutputStream.computeInt32Size(15, motionType_);
            }
            if (!getMotionTypeNameBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(16, motionTypeName_);
            }
            // Unknown fields count toward the total so that the size equals what writeTo emits.
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        /**
         * Compares every field by value, lists element by element in order, and then the unknown
         * fields; an object of another type falls back to GeneratedMessageV3 equality. Strings are
         * compared in decoded form, so a String and a ByteString holding the same text count as
         * equal.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof DataMotionMsg)) {
                return super.equals(obj);
            }
            DataMotionMsg other = (DataMotionMsg) obj;

            if (!getTimestamp()
                    .equals(other.getTimestamp())) return false;
            if (getDuration()
                    != other.getDuration()) return false;
            if (getSteps()
                    != other.getSteps()) return false;
            if (getDistance()
                    != other.getDistance()) return false;
            if (getCalories()
                    != other.getCalories()) return false;
            if (getBpm()
                    != other.getBpm()) return false;
            if (getHeartRate()
                    != other.getHeartRate()) return false;
            if (!getSportName()
                    .equals(other.getSportName())) return false;
            if (!getLongitudeList()
                    .equals(other.getLongitudeList())) return false;
            if (!getLatitudeList()
                    .equals(other.getLatitudeList())) return false;
            if (getCourseType()
                    != other.getCourseType()) return false;
            if (!getImageUrl()
                    .equals(other.getImageUrl())) return false;
            if (getMotionType()
                    != other.getMotionType()) return false;
            if (!getMotionTypeName()
                    .equals(other.getMotionTypeName())) return false;
            if (!unknownFields.equals(other.unknownFields)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // memoizedHashCode of 0 means not yet computed, so the hash is built on first call and
            // then reused.
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            // Starts at 779 and mixes the descriptor, then for each field multiplies by 37 and
            // adds the field number, and multiplies by 53 and adds the value or its hash. Repeated
            // fields are mixed only when non-empty, which keeps equal messages equal in hash since
            // two empty lists compare equal.
            int hash = 779;
            hash = (37 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + TIMESTAMP_FIELD_NUMBER;
            hash = (53 * hash) + getTimestamp().hashCode();
            hash = (37 * hash) + DURATION_FIELD_NUMBER;
            hash = (53 * hash) + getDuration();
            hash = (37 * hash) + STEPS_FIELD_NUMBER;
            hash = (53 * hash) + getSteps();
            hash = (37 * hash) + DISTANCE_FIELD_NUMBER;
            hash = (53 * hash) + getDistance();
            hash = (37 * hash) + CALORIES_FIELD_NUMBER;
            hash = (53 * hash) + getCalories();
            hash = (37 * hash) + BPM_FIELD_NUMBER;
            hash = (53 * hash) + getBpm();
            hash = (37 * hash) + HEARTRATE_FIELD_NUMBER;
            hash = (53 * hash) + getHeartRate();
            hash = (37 * hash) + SPORTNAME_FIELD_NUMBER;
            hash = (53 * hash) + getSportName().hashCode();
            if (getLongitudeCount() > 0) {
                hash = (37 * hash) + LONGITUDE_FIELD_NUMBER;
                hash = (53 * hash) + getLongitudeList().hashCode();
            }
            if (getLatitudeCount() > 0) {
                hash = (37 * hash) + LATITUDE_FIELD_NUMBER;
                hash = (53 * hash) + getLatitudeList().hashCode();
            }
            hash = (37 * hash) + COURSETYPE_FIELD_NUMBER;
            hash = (53 * hash) + getCourseType();
            hash = (37 * hash) + IMAGEURL_FIELD_NUMBER;
            hash = (53 * hash) + getImageUrl().hashCode();
            hash = (37 * hash) + MOTIONTYPE_FIELD_NUMBER;
            hash = (53 * hash) + getMotionType();
            hash = (37 * hash) + MOTIONTYPENAME_FIELD_NUMBER;
            hash = (53 * hash) + getMotionTypeName().hashCode();
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        /**
         * Every parse overload goes through PARSER, which runs the stream constructor; the buffer,
         * ByteString and byte array forms report malformed input as
         * InvalidProtocolBufferException.
         */
        public static DataMotionMsg parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static DataMotionMsg parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static DataMotionMsg parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static DataMotionMsg parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static DataMotionMsg parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static DataMotionMsg parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * Stream forms use parseWithIOException, which reports a failure of the underlying stream
         * as IOException rather than as the protobuf exception.
         */
        public static DataMotionMsg parseFrom(InputStream input)
                throws java.io.IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static DataMotionMsg parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix and then exactly that many bytes, so several messages can
         * be read one after another from one stream; returns null when the stream is already at
         * its end.
         */
        public static DataMotionMsg parseDelimitedFrom(InputStream input)
                throws java.io.IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static DataMotionMsg parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Parses from an already open CodedInputStream, starting at its current position.
         */
        public static DataMotionMsg parseFrom(
                CodedInputStream input)
                throws java.io.IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static DataMotionMsg parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Lets generic code get a fresh builder from any instance; it is the same as newBuilder().
         */
        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * toBuilder on DEFAULT_INSTANCE returns an empty builder without any merge.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * The prototype's fields are merged in with mergeFrom, so its zero and empty fields leave
         * the builder's defaults in place.
         */
        public static Builder newBuilder(DataMotionMsg prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * The default instance has nothing to copy, so it gets a plain new builder; any other
         * message copies its non-default fields and its unknown fields into a new one.
         */
        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        /**
         * Builder tied to a parent builder, used when this message is edited as part of an
         * enclosing builder so the parent can be told of changes.
         */
        @Override
        protected Builder newBuilderForType(
                BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        /**
         * Mutable accumulator for DataMotionMsg; setters return this for chaining and call
         * onChanged. Each list starts as the shared empty list and is copied into a private
         * ArrayList on its first change, tracked by bitField0_. buildPartial freezes owned lists
         * as it hands them to the message, so a later edit copies again and built messages never
         * see it.
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<Builder> implements
                DataMotionMsgOrBuilder {

            public static final Descriptors.Descriptor
            getDescriptor() {
                return DataMotionMsgProto.internal_static_com_draritra_message_action_DataMotionMsg_descriptor;
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return DataMotionMsgProto.internal_static_com_draritra_message_action_DataMotionMsg_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                DataMotionMsg.class, Builder.class);
            }

            /**
             * Created only through newBuilder, toBuilder or newBuilderForType.
             */
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (DataMotionMsg.alwaysUseFieldBuilders) {
                }
            }

            /**
             * Resets each field to its default; clearing bits 0x100 and 0x200 gives up list
             * ownership, so the next list edit starts from a fresh copy. super.clear resets the
             * unknown fields.
             */
            @Override
            public Builder clear() {
                super.clear();
                timestamp_ = "";

                duration_ = 0;

                steps_ = 0;

                distance_ = 0;

                calories_ = 0;

                bpm_ = 0;

                heartRate_ = 0;

                sportName_ = "";

                longitude_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000100);
                latitude_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000200);
                courseType_ = 0;

                imageUrl_ = "";

                motionType_ = 0;

                motionTypeName_ = "";

                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return DataMotionMsgProto.internal_static_com_draritra_message_action_DataMotionMsg_descriptor;
            }

            @Override
            public DataMotionMsg getDefaultInstanceForType() {
                return DataMotionMsg.getDefaultInstance();
            }

            /**
             * buildPartial followed by the isInitialized check, which passes here because no field
             * is required.
             */
            @Override
            public DataMotionMsg build() {
                DataMotionMsg result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies scalars and string references into a new message. An owned list (bit set) is
             * wrapped unmodifiable and its bit cleared, so builder and message share a read-only
             * list and the builder copies before its next change. After addLongitude(5),
             * buildPartial and addLongitude(6), the message still holds [5] and the builder [5,
             * 6].
             */
            @Override
            public DataMotionMsg buildPartial() {
                DataMotionMsg result = new DataMotionMsg(this);
                result.timestamp_ = timestamp_;
                result.duration_ = duration_;
                result.steps_ = steps_;
                result.distance_ = distance_;
                result.calories_ = calories_;
                result.bpm_ = bpm_;
                result.heartRate_ = heartRate_;
                result.sportName_ = sportName_;
                if (((bitField0_ & 0x00000100) == 0x00000100)) {
                    longitude_ = Collections.unmodifiableList(longitude_);
                    bitField0_ = (bitField0_ & ~0x00000100);
                }
                result.longitude_ = longitude_;
                if (((bitField0_ & 0x00000200) == 0x00000200)) {
                    latitude_ = Collections.unmodifiableList(latitude_);
                    bitField0_ = (bitField0_ & ~0x00000200);
                }
                result.latitude_ = latitude_;
                result.courseType_ = courseType_;
                result.imageUrl_ = imageUrl_;
                result.motionType_ = motionType_;
                result.motionTypeName_ = motionTypeName_;
                result.bitField0_ = 0;
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return super.clone();
            }

            /**
             * The reflective setters and clearers below delegate to the superclass, which routes
             * through the field accessor table to the typed methods of this builder.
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

            /**
             * Uses the typed merge when other is this message type; any other message goes through
             * the superclass's reflective, field-by-field merge.
             */
            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof DataMotionMsg) {
                    return mergeFrom((DataMotionMsg) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Merge with proto3 rules: a scalar or string from other replaces the builder's value
             * only when it is non-zero or non-empty, so merging can never reset a field to its
             * default. With duration 5 in the builder, merging other's duration 0 keeps 5 and
             * merging 7 gives 7. Lists append and unknown fields merge.
             */
            public Builder mergeFrom(DataMotionMsg other) {
                // The default instance holds only defaults, so merging it changes nothing and
                // returns at once.
                if (other == DataMotionMsg.getDefaultInstance()) return this;
                // Assigns other's stored value directly; it is already non-null and valid text, so
                // setTimestamp's checks are not needed.
                if (!other.getTimestamp().isEmpty()) {
                    timestamp_ = other.timestamp_;
                    onChanged();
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
                if (other.getBpm() != 0) {
                    setBpm(other.getBpm());
                }
                if (other.getHeartRate() != 0) {
                    setHeartRate(other.getHeartRate());
                }
                if (!other.getSportName().isEmpty()) {
                    sportName_ = other.sportName_;
                    onChanged();
                }
                // An empty builder list adopts other's immutable list and clears the ownership
                // bit, so a later edit copies it first; otherwise the builder makes its list
                // private and appends. Builder [1, 2] merged with [3] becomes [1, 2, 3].
                if (!other.longitude_.isEmpty()) {
                    if (longitude_.isEmpty()) {
                        longitude_ = other.longitude_;
                        bitField0_ = (bitField0_ & ~0x00000100);
                    } else {
                        ensureLongitudeIsMutable();
                        longitude_.addAll(other.longitude_);
                    }
                    onChanged();
                }
                // Latitude follows the same adopt-or-append rule using bit 0x200.
                if (!other.latitude_.isEmpty()) {
                    if (latitude_.isEmpty()) {
                        latitude_ = other.latitude_;
                        bitField0_ = (bitField0_ & ~0x00000200);
                    } else {
                        ensureLatitudeIsMutable();
                        latitude_.addAll(other.latitude_);
                    }
                    onChanged();
                }
                if (other.getCourseType() != 0) {
                    setCourseType(other.getCourseType());
                }
                if (!other.getImageUrl().isEmpty()) {
                    imageUrl_ = other.imageUrl_;
                    onChanged();
                }
                if (other.getMotionType() != 0) {
                    setMotionType(other.getMotionType());
                }
                if (!other.getMotionTypeName().isEmpty()) {
                    motionTypeName_ = other.motionTypeName_;
                    onChanged();
                }
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            /**
             * No field is required, so a builder is ready to build in any state.
             */
            @Override
            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses a whole message from the stream and merges it in. If parsing fails, the
             * partial message attached by the stream constructor is still merged in the finally
             * block before the exception propagates, so fields read before the error stay in the
             * builder.
             */
            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                DataMotionMsg parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (DataMotionMsg) e.getUnfinishedMessage();
                    // unwrapIOException rethrows the original IOException when the failure came
                    // from the stream, and the protobuf exception otherwise.
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Bit 0x100 means longitude_ is this builder's own ArrayList and bit 0x200 the same
             * for latitude_; a cleared bit means the list may be shared and has to be copied
             * before any change.
             */
            private int bitField0_;

            /**
             * String or ByteString, as in the message; setTimestampBytes stores a ByteString and
             * the getters convert on demand, caching the result.
             */
            private Object timestamp_ = "";

            /**
             * <code>string timestamp = 1;</code>
             *
             * @return The timestamp.
             */
            public String getTimestamp() {
                Object ref = timestamp_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    timestamp_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>string timestamp = 1;</code>
             *
             * @return The bytes for timestamp.
             */
            public ByteString
            getTimestampBytes() {
                Object ref = timestamp_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    timestamp_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>string timestamp = 1;</code>
             *
             * @param value The timestamp to set.
             * @return This builder for chaining.
             */
            public Builder setTimestamp(
                    String value) {
                // Null is refused; the empty string is the unset value, which clearTimestamp
                // restores.
                if (value == null) {
                    throw new NullPointerException();
                }

                timestamp_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string timestamp = 1;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearTimestamp() {

                // Uses the default instance's value, the empty string, so a cleared field matches
                // an untouched builder.
                timestamp_ = getDefaultInstance().getTimestamp();
                onChanged();
                return this;
            }

            /**
             * <code>string timestamp = 1;</code>
             *
             * @param value The bytes for timestamp to set.
             * @return This builder for chaining.
             */
            public Builder setTimestampBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Rejects bytes that are not valid UTF-8 with IllegalArgumentException, so the
                // stored value can always be decoded as text.
                checkByteStringIsUtf8(value);

                timestamp_ = value;
                onChanged();
                return this;
            }

            private int duration_;

            /**
             * <code>int32 duration = 2;</code>
             *
             * @return The duration.
             */
            @Override
            public int getDuration() {
                return duration_;
            }

            /**
             * <code>int32 duration = 2;</code>
             *
             * @param value The duration to set.
             * @return This builder for chaining.
             */
            public Builder setDuration(int value) {

                // Any int is accepted; 0 is the default, so a message built with it omits field 2
                // on the wire.
                duration_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>int32 duration = 2;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearDuration() {

                duration_ = 0;
                onChanged();
                return this;
            }

            private int steps_;

            /**
             * <pre>
             *  步数
             * </pre>
             *
             * <code>int32 steps = 3;</code>
             *
             * @return The steps.
             */
            @Override
            public int getSteps() {
                return steps_;
            }

            /**
             * <pre>
             *  步数
             * </pre>
             *
             * <code>int32 steps = 3;</code>
             *
             * @param value The steps to set.
             * @return This builder for chaining.
             */
            public Builder setSteps(int value) {

                // Negative values are accepted and later take ten bytes as a varint when written.
                steps_ = value;
                onChanged();
                return this;
            }

            /**
             * <pre>
             *  步数
             * </pre>
             *
             * <code>int32 steps = 3;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearSteps() {

                steps_ = 0;
                onChanged();
                return this;
            }

            private int distance_;

            /**
             * <code>int32 distance = 4;</code>
             *
             * @return The distance.
             */
            @Override
            public int getDistance() {
                return distance_;
            }

            /**
             * <code>int32 distance = 4;</code>
             *
             * @param value The distance to set.
             * @return This builder for chaining.
             */
            public Builder setDistance(int value) {

                distance_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>int32 distance = 4;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearDistance() {

                distance_ = 0;
                onChanged();
                return this;
            }

            private int calories_;

            /**
             * <pre>
             *   卡路里
             * </pre>
             *
             * <code>int32 calories = 5;</code>
             *
             * @return The calories.
             */
            @Override
            public int getCalories() {
                return calories_;
            }

            /**
             * <pre>
             *   卡路里
             * </pre>
             *
             * <code>int32 calories = 5;</code>
             *
             * @param value The calories to set.
             * @return This builder for chaining.
             */
            public Builder setCalories(int value) {

                // Setting 0 here is the same as clearCalories for serialization, since zero fields
                // are not written.
                calories_ = value;
                onChanged();
                return this;
            }

            /**
             * <pre>
             *   卡路里
             * </pre>
             *
             * <code>int32 calories = 5;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearCalories() {

                calories_ = 0;
                onChanged();
                return this;
            }

            private int bpm_;

            /**
             * <code>int32 bpm = 6;</code>
             *
             * @return The bpm.
             */
            @Override
            public int getBpm() {
                return bpm_;
            }

            /**
             * <code>int32 bpm = 6;</code>
             *
             * @param value The bpm to set.
             * @return This builder for chaining.
             */
            public Builder setBpm(int value) {

                bpm_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>int32 bpm = 6;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearBpm() {

                bpm_ = 0;
                onChanged();
                return this;
            }

            private int heartRate_;

            /**
             * <pre>
             *   心率
             * </pre>
             *
             * <code>int32 heartRate = 7;</code>
             *
             * @return The heartRate.
             */
            @Override
            public int getHeartRate() {
                return heartRate_;
            }

            /**
             * <pre>
             *   心率
             * </pre>
             *
             * <code>int32 heartRate = 7;</code>
             *
             * @param value The heartRate to set.
             * @return This builder for chaining.
             */
            public Builder setHeartRate(int value) {

                heartRate_ = value;
                onChanged();
                return this;
            }

            /**
             * <pre>
             *   心率
             * </pre>
             *
             * <code>int32 heartRate = 7;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearHeartRate() {

                heartRate_ = 0;
                onChanged();
                return this;
            }

            private Object sportName_ = "";

            /**
             * <code>string sportName = 8;</code>
             *
             * @return The sportName.
             */
            public String getSportName() {
                Object ref = sportName_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    sportName_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>string sportName = 8;</code>
             *
             * @return The bytes for sportName.
             */
            public ByteString
            getSportNameBytes() {
                Object ref = sportName_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    sportName_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>string sportName = 8;</code>
             *
             * @param value The sportName to set.
             * @return This builder for chaining.
             */
            public Builder setSportName(
                    String value) {
                // Null is refused; clearSportName restores the empty default.
                if (value == null) {
                    throw new NullPointerException();
                }

                sportName_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string sportName = 8;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearSportName() {

                // Copies the default instance's empty string, matching a new builder.
                sportName_ = getDefaultInstance().getSportName();
                onChanged();
                return this;
            }

            /**
             * <code>string sportName = 8;</code>
             *
             * @param value The bytes for sportName to set.
             * @return This builder for chaining.
             */
            public Builder setSportNameBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Same UTF-8 check as setTimestampBytes before the bytes are stored.
                checkByteStringIsUtf8(value);

                sportName_ = value;
                onChanged();
                return this;
            }

            private List<Integer> longitude_ = Collections.emptyList();

            /**
             * The first change while the list may be shared (the empty list, a list adopted in
             * mergeFrom or one frozen by buildPartial) copies it into a new ArrayList and sets bit
             * 0x100; later changes go straight to that copy.
             */
            private void ensureLongitudeIsMutable() {
                if (!((bitField0_ & 0x00000100) == 0x00000100)) {
                    longitude_ = new ArrayList<Integer>(longitude_);
                    bitField0_ |= 0x00000100;
                }
            }

            /**
             * <pre>
             *  经纬度
             * </pre>
             *
             * <code>repeated int32 longitude = 10;</code>
             *
             * @return A list containing the longitude.
             */
            public List<Integer>
            getLongitudeList() {
                // Wraps the current list read-only so callers cannot change it without going
                // through ensureLongitudeIsMutable.
                return java.util.Collections.unmodifiableList(longitude_);
            }

            /**
             * <pre>
             *  经纬度
             * </pre>
             *
             * <code>repeated int32 longitude = 10;</code>
             *
             * @return The count of longitude.
             */
            public int getLongitudeCount() {
                return longitude_.size();
            }

            /**
             * <pre>
             *  经纬度
             * </pre>
             *
             * <code>repeated int32 longitude = 10;</code>
             *
             * @param index The index of the element to return.
             * @return The longitude at the given index.
             */
            public int getLongitude(int index) {
                return longitude_.get(index);
            }

            /**
             * <pre>
             *  经纬度
             * </pre>
             *
             * <code>repeated int32 longitude = 10;</code>
             *
             * @param index The index to set the value at.
             * @param value The longitude to set.
             * @return This builder for chaining.
             */
            public Builder setLongitude(
                    int index, int value) {
                // Replaces an existing element only; an index equal to the count throws instead of
                // appending.
                ensureLongitudeIsMutable();
                longitude_.set(index, value);
                onChanged();
                return this;
            }

            /**
             * <pre>
             *  经纬度
             * </pre>
             *
             * <code>repeated int32 longitude = 10;</code>
             *
             * @param value The longitude to add.
             * @return This builder for chaining.
             */
            public Builder addLongitude(int value) {
                ensureLongitudeIsMutable();
                longitude_.add(value);
                onChanged();
                return this;
            }

            /**
             * <pre>
             *  经纬度
             * </pre>
             *
             * <code>repeated int32 longitude = 10;</code>
             *
             * @param values The longitude to add.
             * @return This builder for chaining.
             */
            public Builder addAllLongitude(
                    Iterable<? extends Integer> values) {
                ensureLongitudeIsMutable();
                // AbstractMessageLite.Builder.addAll copies the values into the private list and
                // rejects a null element with NullPointerException.
                AbstractMessageLite.Builder.addAll(
                        values, longitude_);
                onChanged();
                return this;
            }

            /**
             * <pre>
             *  经纬度
             * </pre>
             *
             * <code>repeated int32 longitude = 10;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearLongitude() {
                // Swaps in the shared empty list and clears bit 0x100 instead of emptying in
                // place, so a built message that shares the old list keeps its values.
                longitude_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000100);
                onChanged();
                return this;
            }

            private List<Integer> latitude_ = Collections.emptyList();

            private void ensureLatitudeIsMutable() {
                // Same copy-on-first-change rule as ensureLongitudeIsMutable, tracked with bit
                // 0x200.
                if (!((bitField0_ & 0x00000200) == 0x00000200)) {
                    latitude_ = new ArrayList<Integer>(latitude_);
                    bitField0_ |= 0x00000200;
                }
            }

            /**
             * <code>repeated int32 latitude = 11;</code>
             *
             * @return A list containing the latitude.
             */
            public List<Integer>
            getLatitudeList() {
                // Read-only wrapper over the current latitude list, like getLongitudeList.
                return java.util.Collections.unmodifiableList(latitude_);
            }

            /**
             * <code>repeated int32 latitude = 11;</code>
             *
             * @return The count of latitude.
             */
            public int getLatitudeCount() {
                return latitude_.size();
            }

            /**
             * <code>repeated int32 latitude = 11;</code>
             *
             * @param index The index of the element to return.
             * @return The latitude at the given index.
             */
            public int getLatitude(int index) {
                return latitude_.get(index);
            }

            /**
             * <code>repeated int32 latitude = 11;</code>
             *
             * @param index The index to set the value at.
             * @param value The latitude to set.
             * @return This builder for chaining.
             */
            public Builder setLatitude(
                    int index, int value) {
                // Replaces an existing element only and throws for an index outside the current
                // count.
                ensureLatitudeIsMutable();
                latitude_.set(index, value);
                onChanged();
                return this;
            }

            /**
             * <code>repeated int32 latitude = 11;</code>
             *
             * @param value The latitude to add.
             * @return This builder for chaining.
             */
            public Builder addLatitude(int value) {
                ensureLatitudeIsMutable();
                latitude_.add(value);
                onChanged();
                return this;
            }

            /**
             * <code>repeated int32 latitude = 11;</code>
             *
             * @param values The latitude to add.
             * @return This builder for chaining.
             */
            public Builder addAllLatitude(
                    Iterable<? extends Integer> values) {
                ensureLatitudeIsMutable();
                // Copies each value into the private list, rejecting null elements.
                AbstractMessageLite.Builder.addAll(
                        values, latitude_);
                onChanged();
                return this;
            }

            /**
             * <code>repeated int32 latitude = 11;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearLatitude() {
                // Replaces rather than empties the list, so a built message sharing it is
                // unaffected.
                latitude_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000200);
                onChanged();
                return this;
            }

            private int courseType_;

            /**
             * <code>int32 courseType = 13;</code>
             *
             * @return The courseType.
             */
            @Override
            public int getCourseType() {
                return courseType_;
            }

            /**
             * <code>int32 courseType = 13;</code>
             *
             * @param value The courseType to set.
             * @return This builder for chaining.
             */
            public Builder setCourseType(int value) {

                // 0 is the default for field 13 and is not written on serialization.
                courseType_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>int32 courseType = 13;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearCourseType() {

                courseType_ = 0;
                onChanged();
                return this;
            }

            private Object imageUrl_ = "";

            /**
             * <code>string imageUrl = 14;</code>
             *
             * @return The imageUrl.
             */
            public String getImageUrl() {
                Object ref = imageUrl_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    imageUrl_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>string imageUrl = 14;</code>
             *
             * @return The bytes for imageUrl.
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
             * <code>string imageUrl = 14;</code>
             *
             * @param value The imageUrl to set.
             * @return This builder for chaining.
             */
            public Builder setImageUrl(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                // Null is refused; clearImageUrl restores the empty default.
                imageUrl_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string imageUrl = 14;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearImageUrl() {

                // Copies the default instance's empty string, matching a new builder.
                imageUrl_ = getDefaultInstance().getImageUrl();
                onChanged();
                return this;
            }

            /**
             * <code>string imageUrl = 14;</code>
             *
             * @param value The bytes for imageUrl to set.
             * @return This builder for chaining.
             */
            public Builder setImageUrlBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Same UTF-8 check as setTimestampBytes before storing the bytes.
                checkByteStringIsUtf8(value);

                imageUrl_ = value;
                onChanged();
                return this;
            }

            private int motionType_;

            /**
             * <pre>
             *  运动类型
             * </pre>
             *
             * <code>int32 motionType = 15;</code>
             *
             * @return The motionType.
             */
            @Override
            public int getMotionType() {
                return motionType_;
            }

            /**
             * <pre>
             *  运动类型
             * </pre>
             *
             * <code>int32 motionType = 15;</code>
             *
             * @param value The motionType to set.
             * @return This builder for chaining.
             */
            public Builder setMotionType(int value) {

                // 0 is the default for field 15 and is skipped by writeTo.
                motionType_ = value;
                onChanged();
                return this;
            }

            /**
             * <pre>
             *  运动类型
             * </pre>
             *
             * <code>int32 motionType = 15;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearMotionType() {

                motionType_ = 0;
                onChanged();
                return this;
            }

            private Object motionTypeName_ = "";

            /**
             * <code>string motionTypeName = 16;</code>
             *
             * @return The motionTypeName.
             */
            public String getMotionTypeName() {
                Object ref = motionTypeName_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    motionTypeName_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>string motionTypeName = 16;</code>
             *
             * @return The bytes for motionTypeName.
             */
            public ByteString
            getMotionTypeNameBytes() {
                Object ref = motionTypeName_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    motionTypeName_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>string motionTypeName = 16;</code>
             *
             * @param value The motionTypeName to set.
             * @return This builder for chaining.
             */
            public Builder setMotionTypeName(
                    String value) {
                // Null is refused; clearMotionTypeName restores the empty default.
                if (value == null) {
                    throw new NullPointerException();
                }

                motionTypeName_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string motionTypeName = 16;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearMotionTypeName() {

                // Copies the default instance's empty string, matching a new builder.
                motionTypeName_ = getDefaultInstance().getMotionTypeName();
                onChanged();
                return this;
            }

            /**
             * <code>string motionTypeName = 16;</code>
             *
             * @param value The bytes for motionTypeName to set.
             * @return This builder for chaining.
             */
            public Builder setMotionTypeNameBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Same UTF-8 check as setTimestampBytes before storing the bytes.
                checkByteStringIsUtf8(value);

                motionTypeName_ = value;
                onChanged();
                return this;
            }

            /**
             * Unknown fields set here are carried into the built message and written after the
             * known fields.
             */
            @Override
            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.setUnknownFieldsProto3(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                // Merges into, rather than replaces, the current unknown fields;
                // mergeFrom(DataMotionMsg) uses this to carry over other's unknown fields.
                return super.mergeUnknownFields(unknownFields);
            }


            // @@protoc_insertion_point(builder_scope:com.draritra.message.action.DataMotionMsg)
        }

        // @@protoc_insertion_point(class_scope:com.draritra.message.action.DataMotionMsg)
        private static final DataMotionMsg DEFAULT_INSTANCE;

        static {
            // Built with the defaults constructor; newBuilder, the clear methods and mergeFrom's
            // early return all refer to this one instance.
            DEFAULT_INSTANCE = new DataMotionMsg();
        }

        /**
         * Returns the single all-default message, which mergeFrom and toBuilder recognize by
         * identity.
         */
        public static DataMotionMsg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * One shared parser: parsePartialFrom runs the stream constructor, and AbstractParser
         * supplies the byte array, buffer and stream entry points around it.
         */
        private static final Parser<DataMotionMsg>
                PARSER = new AbstractParser<DataMotionMsg>() {
            @Override
            public DataMotionMsg parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new DataMotionMsg(input, extensionRegistry);
            }
        };

        /**
         * Exposes PARSER for code that parses messages generically.
         */
        public static Parser<DataMotionMsg> parser() {
            return PARSER;
        }

        @Override
        public Parser<DataMotionMsg> getParserForType() {
            return PARSER;
        }

        @Override
        public DataMotionMsg getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

    }

    /**
     * Message descriptor and reflective accessor table, each filled once by the static block below
     * and read by getDescriptor and internalGetFieldAccessorTable.
     */
    private static final Descriptors.Descriptor
            internal_static_com_draritra_message_action_DataMotionMsg_descriptor;
    private static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_com_draritra_message_action_DataMotionMsg_fieldAccessorTable;

    /**
     * File-level descriptor, set by the assigner callback during static initialization.
     */
    public static Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }

    private static Descriptors.FileDescriptor
            descriptor;

    static {
        // Serialized descriptor of the schema, handed as strings to the library, which parses it;
        // its field numbers and types have to agree with those the parsing and writing code use.
        String[] descriptorData = {
                "\n\032action/DataMotionMsg.proto\022\032com.bitaxo" +
                        "n.message.action\"\221\002\n\rDataMotionMsg\022\021\n\tt" +
                        "imestamp\030\001 \001(\t\022\020\n\010duration\030\002 \001(\005\022\r\n\005ste" +
                        "ps\030\003 \001(\005\022\020\n\010distance\030\004 \001(\005\022\020\n\010calories\030" +
                        "\005 \001(\005\022\013\n\003bpm\030\006 \001(\005\022\021\n\theartRate\030\007 \001(\005\022\021\n" +
                        "\tsportName\030\010 \001(\t\022\021\n\tlongitude\030\n \003(\005\022\020\n\b" +
                        "latitude\030\013 \003(\005\022\022\n\ncourseType\030\r \001(\005\022\020\n\bi" +
                        "mageUrl\030\016 \001(\t\022\022\n\nmotionType\030\017 \001(\005\022\026\n\016mo" +
                        "tionTypeName\030\020 \001(\tB\024B\022DataMotionMsgProt" +
                        "ob\006proto3"
        };
        // Called by internalBuildGeneratedFileFrom with the built file descriptor; it stores it in
        // descriptor and returns null, so no extension registry is used.
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    @Override
                    public ExtensionRegistry assignDescriptors(
                            Descriptors.FileDescriptor root) {
                        descriptor = root;
                        return null;
                    }
                };
        // The empty array means this schema depends on no other descriptor files.
        Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new Descriptors.FileDescriptor[]{
                        }, assigner);
        // The first message type in the file is the one DataMotionMsg and its Builder describe.
        internal_static_com_draritra_message_action_DataMotionMsg_descriptor =
                getDescriptor().getMessageTypes().get(0);
        // The camel-case names are paired with the descriptor's fields by position and resolved to
        // the typed get and set methods when ensureFieldAccessorsInitialized runs, so reordering
        // or renaming them breaks reflective access.
        internal_static_com_draritra_message_action_DataMotionMsg_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_draritra_message_action_DataMotionMsg_descriptor,
                new String[]{"Timestamp", "Duration", "Steps", "Distance", "Calories", "Bpm", "HeartRate", "SportName", "Longitude", "Latitude", "CourseType", "ImageUrl", "MotionType", "MotionTypeName",});
    }

    // @@protoc_insertion_point(outer_class_scope)
}
