/*
 * Defines a protocol buffer message with a category id, four text fields and a repeated list of
 * station messages. It has an immutable message class, a mutable builder and a parser. A static
 * initializer builds the file descriptor from a serialized descriptor plus the station message
 * file's descriptor, then derives the message descriptor and the reflection accessor table that
 * both the message and the builder use. Data comes in through the parser, which runs a stream
 * constructor that loops over wire tags, or through the builder, whose setters and merge methods
 * fill fields before buildPartial copies them into a new message. Serialization writes the
 * non-default scalar fields, then every station, then any unknown fields kept from parsing.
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

/**
 * Static holder for the descriptor state shared by the message and builder; the private
 * constructor keeps it from being instantiated.
 */
public final class SetInfoMsgProto {
    /**
     * Set once, by the assigner callback during static initialization, and read by getDescriptor;
     * it is null until that callback has run.
     */
    private static Descriptors.FileDescriptor descriptor;
    /**
     * Descriptor of the single message type in this file, taken from the file descriptor after it
     * is built.
     */
    private static final Descriptors.Descriptor
            internal_static_com_draritra_message_action_SetInfoMsg_descriptor;
    /**
     * Maps the six field names to reflective accessors; the message and builder both call
     * ensureFieldAccessorsInitialized on it before reflective use.
     */
    private static final GeneratedMessageV3.FieldAccessorTable
            internal_static_com_draritra_message_action_SetInfoMsg_fieldAccessorTable;

    private SetInfoMsgProto() {}

    /**
     * Widens nothing: it forwards to the lite overload, and that overload registers nothing
     * because the file declares no extensions.
     */
    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {}

    /**
     * Returns the file descriptor stored by the static initializer; callers that reach it before
     * that initializer finishes would see null.
     */
    public static Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }

    static {
        // Serialized descriptor bytes split across string literals; internalBuildGeneratedFileFrom
        // parses them, so the literal must not be edited by hand.
        String[] descriptorData = {
                "\n\027action/SetInfoMsg.proto\022\032com.bitaxon.m" +
                        "essage.action\032\027action/StationMsg.proto\"" +
                        "\247\001\n\nSetInfoMsg\022\022\n\ncategoryId\030\001 \001(\005\022\014\n\004n" +
                        "ame\030\002 \001(\t\022\023\n\013description\030\003 \001(\t\022\020\n\010imageU" +
                        "rl\030\004 \001(\t\022\024\n\014categoryCode\030\005 \001(\t\022:\n\nstatio" +
                        "nSet\030\006 \003(\0132&.com.bitaxon.message.action." +
                        "StationMsgB\021B\017SetInfoMsgProtob\006proto3"
        };
        // Callback that receives the built root descriptor and stores it in the static field;
        // returning null means no extension registry needs to be applied afterwards.
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    @Override
                    public ExtensionRegistry assignDescriptors(
                            Descriptors.FileDescriptor root) {
                        descriptor = root;
                        return null;
                    }
                };
        // Builds the file descriptor with the station message file as its one dependency, so
        // StationMsgProto must finish its own static initialization first; evaluating its
        // getDescriptor here forces that.
        Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new Descriptors.FileDescriptor[] {
                                StationMsgProto.getDescriptor(),
                        }, assigner);
        // Index 0 is the first and only message type the file declares.
        internal_static_com_draritra_message_action_SetInfoMsg_descriptor =
                getDescriptor().getMessageTypes().get(0);
        // Each name is turned into accessor method names, for example CategoryId into
        // getCategoryId and setCategoryId; the order must match the field order in the descriptor.
        internal_static_com_draritra_message_action_SetInfoMsg_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_draritra_message_action_SetInfoMsg_descriptor,
                new String[] { "CategoryId", "Name", "Description", "ImageUrl", "CategoryCode", "StationSet", });
        // Touches the dependency's descriptor again, making sure that class is initialized; the
        // result is discarded.
        StationMsgProto.getDescriptor();
    }

    /**
     * Read-only accessors shared by SetInfoMsg and its Builder, so code can read either a built
     * message or one still being filled.
     */
    public interface SetInfoMsgOrBuilder extends
            // @@protoc_insertion_point(interface_extends:com.draritra.message.action.SetInfoMsg)
            MessageOrBuilder {


        int getCategoryId();


        /**
         * getName and getNameBytes give the same value as a String and as its UTF-8 bytes; the
         * other text fields follow the same pairing.
         */
        String getName();

        ByteString getNameBytes();


        String getDescription();

        ByteString getDescriptionBytes();

        String getImageUrl();

        ByteString getImageUrlBytes();

        String getCategoryCode();

        ByteString getCategoryCodeBytes();

        /**
         * The station list accessors index into one ordered list; an index outside zero to count
         * minus one fails with the list's own exception.
         */
        java.util.List<StationMsgProto.StationMsg>
        getStationSetList();


        StationMsgProto.StationMsg getStationSet(int index);

        int getStationSetCount();


        java.util.List<? extends StationMsgProto.StationMsgOrBuilder>
        getStationSetOrBuilderList();


        StationMsgProto.StationMsgOrBuilder getStationSetOrBuilder(
                int index);
    }

    /**
     * Immutable message value; fields are set by the default constructor, the stream constructor
     * or buildPartial, and only change form afterwards, never value.
     */
    public static final class SetInfoMsg extends
            GeneratedMessageV3 implements
            // @@protoc_insertion_point(message_implements:com.draritra.message.action.SetInfoMsg)
            SetInfoMsgOrBuilder {
        private static final long serialVersionUID = 0L;
        /**
         * buildPartial always resets this to zero.
         */
        private int bitField0_;

        /**
         * Used by buildPartial; the superclass takes the builder's unknown fields, and
         * buildPartial copies the known fields in afterwards.
         */
        private SetInfoMsg(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        /**
         * Field defaults: zero, empty strings and an immutable empty list; DEFAULT_INSTANCE and
         * the stream constructor both start from these.
         */
        private SetInfoMsg() {
            categoryId_ = 0;
            name_ = "";
            description_ = "";
            imageUrl_ = "";
            categoryCode_ = "";
            stationSet_ = java.util.Collections.emptyList();
        }

        @Override
        public final UnknownFieldSet
        getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Parses one message from the stream, overwriting the defaults set by this() with whatever
         * fields appear.
         */
        private SetInfoMsg(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            // A null registry is rejected before any bytes are read.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            // Bit 0x20 records that stationSet_ was replaced with a fresh ArrayList; without it
            // the first station would be added to the immutable empty list and fail.
            int mutableBitField0 = 0;
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    // A tag is the field number shifted left by three, ORed with the wire type,
                    // and readTag returns 0 at the end of input; for example 8 is field 1 with
                    // varint type 0.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 8: {
                            // If field 1 appears more than once, each read overwrites the last, so
                            // the final value wins.
                            categoryId_ = input.readInt32();
                            break;
                        }
                        // 18 is field 2 with length-delimited type 2; readStringRequireUtf8 throws
                        // InvalidProtocolBufferException on bytes that are not valid UTF-8. Tags
                        // 26, 34 and 42 are fields 3, 4 and 5 read the same way.
                        case 18: {
                            name_ = input.readStringRequireUtf8();
                            break;
                        }
                        case 26: {
                            description_ = input.readStringRequireUtf8();
                            break;
                        }
                        case 34: {
                            imageUrl_ = input.readStringRequireUtf8();
                            break;
                        }
                        case 42: {
                            categoryCode_ = input.readStringRequireUtf8();
                            break;
                        }
                        // 50 is field 6, length-delimited. The list is allocated on the first
                        // station only, and each later station is appended in wire order.
                        case 50: {
                            if ((mutableBitField0 & 0x00000020) == 0) {
                                stationSet_ = new java.util.ArrayList<StationMsgProto.StationMsg>();
                                mutableBitField0 |= 0x00000020;
                            }
                            stationSet_.add(
                                    input.readMessage(
                                            StationMsgProto.StationMsg.parser(),
                                            extensionRegistry));
                            break;
                        }
                        // Unrecognized fields are kept in unknownFields so writeTo can emit them
                        // again; parseUnknownFieldProto3 returns false only on an end-group tag,
                        // which stops the loop.
                        default: {
                            if (!parseUnknownFieldProto3(input, unknownFields, extensionRegistry, tag)) {
                                done = true; // was an endgroup tag
                            }
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches the partly filled message so a caller such as Builder.mergeFrom can
                // keep the fields read before the error.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Other read failures are wrapped so callers see one exception type, still
                // carrying the partial message.
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
            } finally {
                // Runs on success and on failure, so even a partial message exposes only an
                // unmodifiable station list.
                if ((mutableBitField0 & 0x00000020) != 0) {
                    stationSet_ = java.util.Collections.unmodifiableList(stationSet_);
                }
                this.unknownFields = unknownFields.build();
                // No extensions are declared, so this only finalizes the base class state.
                makeExtensionsImmutable();
            }
        }

        /**
         * Same descriptor the outer class derived in its static initializer.
         */
        public static final Descriptors.Descriptor
        getDescriptor() {
            return SetInfoMsgProto.internal_static_com_draritra_message_action_SetInfoMsg_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            // The table binds its accessors to the message and builder classes on first use, then
            // returns the cached table.
            return SetInfoMsgProto.internal_static_com_draritra_message_action_SetInfoMsg_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            SetInfoMsg.class, Builder.class);
        }

        /**
         * Field number constants matching the wire tags above; hashCode mixes them in.
         */
        public static final int CATEGORYID_FIELD_NUMBER = 1;
        private int categoryId_;

        @Override
        public int getCategoryId() {
            return categoryId_;
        }

        public static final int NAME_FIELD_NUMBER = 2;
        @SuppressWarnings("serial")
        private volatile Object name_;
        @Override
        public String getName() {
            // A ByteString arrives here from setNameBytes via buildPartial; it is decoded once,
            // and the String is cached in its place.
            Object ref = name_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                name_ = s;
                return s;
            }
        }

        @Override
        public ByteString
        getNameBytes() {
            // Encodes once and caches the bytes, so writeTo and getSerializedSize, which both call
            // this, do not re-encode; a later getName call decodes and caches the String again.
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
        @SuppressWarnings("serial")
        private volatile Object description_;
        @Override
        public String getDescription() {
            Object ref = description_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                description_ = s;
                return s;
            }
        }

        @Override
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
        @SuppressWarnings("serial")
        private volatile Object imageUrl_;
        @Override
        public String getImageUrl() {
            Object ref = imageUrl_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                imageUrl_ = s;
                return s;
            }
        }

        @Override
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

        public static final int CATEGORYCODE_FIELD_NUMBER = 5;
        @SuppressWarnings("serial")
        private volatile Object categoryCode_;
        @Override
        public String getCategoryCode() {
            Object ref = categoryCode_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                categoryCode_ = s;
                return s;
            }
        }

        @Override
        public ByteString
        getCategoryCodeBytes() {
            Object ref = categoryCode_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                categoryCode_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int STATIONSET_FIELD_NUMBER = 6;
        @SuppressWarnings("serial")
        private java.util.List<StationMsgProto.StationMsg> stationSet_;

        @Override
        public java.util.List<StationMsgProto.StationMsg> getStationSetList() {
            // Returns the stored list without copying; it cannot be changed through this
            // reference.
            return stationSet_;
        }

        @Override
        public java.util.List<? extends StationMsgProto.StationMsgOrBuilder>
        getStationSetOrBuilderList() {
            // The same list typed as StationMsgOrBuilder, valid because each StationMsg implements
            // that interface.
            return stationSet_;
        }

        @Override
        public int getStationSetCount() {
            return stationSet_.size();
        }

        @Override
        public StationMsgProto.StationMsg getStationSet(int index) {
            return stationSet_.get(index);
        }

        @Override
        public StationMsgProto.StationMsgOrBuilder getStationSetOrBuilder(
                int index) {
            return stationSet_.get(index);
        }

        /**
         * Three-state cache: -1 not yet checked, 0 false, 1 true.
         */
        private byte memoizedIsInitialized = -1;
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            // The message has no required fields, so the check always ends by caching true.
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes fields in field-number order, skipping default-valued scalars as proto3 requires,
         * so an empty message writes only its unknown fields.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // A categoryId of 0 is never written; a reader gets 0 back from the default anyway.
            if (categoryId_ != 0) {
                output.writeInt32(1, categoryId_);
            }
            // getNameBytes both tests for emptiness and caches the encoded bytes, which
            // writeString then writes without encoding again.
            if (!getNameBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 2, name_);
            }
            if (!getDescriptionBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 3, description_);
            }
            if (!getImageUrlBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 4, imageUrl_);
            }
            if (!getCategoryCodeBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 5, categoryCode_);
            }
            // Every station is written with tag 6 and its length, in list order, including
            // stations that are themselves empty.
            for (int i = 0; i < stationSet_.size(); i++) {
                output.writeMessage(6, stationSet_.get(i));
            }
            // Unknown fields kept from parsing go last, so re-serializing preserves data this
            // class does not recognize.
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // memoizedSize is -1 until computed; because field values never change after
            // construction, the first result is reused.
            int size = memoizedSize;
            if (size != -1) return size;

            size = 0;
            if (categoryId_ != 0) {
                // Tag byte plus varint; for example categoryId 5 costs 2 bytes, while any negative
                // value costs 11, because int32 negatives are written as 10-byte varints.
                size += CodedOutputStream.computeInt32Size(1, categoryId_);
            }
            if (!getNameBytes().isEmpty()) {
                // Tag, length prefix and UTF-8 bytes; for example the name "abc" costs 1 + 1 + 3 =
                // 5 bytes.
                size += GeneratedMessageV3.computeStringSize(2, name_);
            }
            if (!getDescriptionBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(3, description_);
            }
            if (!getImageUrlBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(4, imageUrl_);
            }
            if (!getCategoryCodeBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(5, categoryCode_);
            }
            for (int i = 0; i < stationSet_.size(); i++) {
                // Each station adds its tag, its length varint and its own serialized size.
                size += CodedOutputStream.computeMessageSize(6, stationSet_.get(i));
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        /**
         * Compares every field and the unknown fields, so two messages that differ only in fields
         * this class does not recognize are not equal.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            // Other message types are handed to the superclass comparison.
            if (!(obj instanceof SetInfoMsg)) {
                return super.equals(obj);
            }
            SetInfoMsg other = (SetInfoMsg) obj;

            if (getCategoryId()
                    != other.getCategoryId()) return false;
            if (!getName()
                    .equals(other.getName())) return false;
            if (!getDescription()
                    .equals(other.getDescription())) return false;
            if (!getImageUrl()
                    .equals(other.getImageUrl())) return false;
            if (!getCategoryCode()
                    .equals(other.getCategoryCode())) return false;
            // List equality is order-sensitive: the same stations in a different order are not
            // equal.
            if (!getStationSetList()
                    .equals(other.getStationSetList())) return false;
            return unknownFields.equals(other.unknownFields);
        }

        @Override
        public int hashCode() {
            // 0 marks a hash not yet computed; a computed hash of exactly 0 would simply be
            // recomputed on each call.
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            // Each field's number is mixed in before its value, so the same value in different
            // fields produces different hashes.
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + CATEGORYID_FIELD_NUMBER;
            hash = (53 * hash) + getCategoryId();
            hash = (37 * hash) + NAME_FIELD_NUMBER;
            hash = (53 * hash) + getName().hashCode();
            hash = (37 * hash) + DESCRIPTION_FIELD_NUMBER;
            hash = (53 * hash) + getDescription().hashCode();
            hash = (37 * hash) + IMAGEURL_FIELD_NUMBER;
            hash = (53 * hash) + getImageUrl().hashCode();
            hash = (37 * hash) + CATEGORYCODE_FIELD_NUMBER;
            hash = (53 * hash) + getCategoryCode().hashCode();
            // Only a non-empty station list is mixed in, matching equals, which treats two empty
            // lists as equal.
            if (getStationSetCount() > 0) {
                hash = (37 * hash) + STATIONSET_FIELD_NUMBER;
                hash = (53 * hash) + getStationSetList().hashCode();
            }
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }


        /**
         * Every parseFrom overload delegates to PARSER, which runs the stream constructor;
         * malformed input throws InvalidProtocolBufferException.
         */
        public static SetInfoMsg parseFrom(
                java.nio.ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static SetInfoMsg parseFrom(
                java.nio.ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static SetInfoMsg parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static SetInfoMsg parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static SetInfoMsg parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static SetInfoMsg parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        /**
         * InputStream and CodedInputStream overloads use parseWithIOException, which rethrows
         * plain I/O failures as IOException instead of the protocol exception.
         */
        public static SetInfoMsg parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }
        public static SetInfoMsg parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix and then exactly that many bytes, so several messages can
         * be read one after another from one stream; it returns null if the stream is already at
         * its end.
         */
        public static SetInfoMsg parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static SetInfoMsg parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }
        public static SetInfoMsg parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }
        public static SetInfoMsg parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() { return newBuilder(); }
        /**
         * toBuilder on the default instance returns a fresh empty Builder.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        /**
         * Starts empty and merges the prototype, so the builder holds copies of its field values.
         */
        public static Builder newBuilder(SetInfoMsg prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }
        @Override
        public Builder toBuilder() {
            // The default instance has nothing to copy, so merging is skipped for it.
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        /**
         * Builder tied to a parent builder, used when this message is edited inside an enclosing
         * builder; its changes notify that parent.
         */
        @Override
        protected Builder newBuilderForType(
                BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }
        /**
         * Mutable counterpart of SetInfoMsg; each setter calls onChanged so any parent builder
         * learns of the edit.
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<Builder> implements
                // @@protoc_insertion_point(builder_implements:com.draritra.message.action.SetInfoMsg)
                SetInfoMsgOrBuilder {
            public static final Descriptors.Descriptor
            getDescriptor() {
                return SetInfoMsgProto.internal_static_com_draritra_message_action_SetInfoMsg_descriptor;
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return SetInfoMsgProto.internal_static_com_draritra_message_action_SetInfoMsg_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                SetInfoMsg.class, Builder.class);
            }

            /**
             * maybeForceBuilderInitialization runs from both constructors, so the field-builder
             * mode, when forced, applies from the start.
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
                // When the library flag is set, the repeated field builder is created eagerly and
                // the plain list path is never used.
                if (SetInfoMsg.alwaysUseFieldBuilders) {
                    getStationSetFieldBuilder();
                }
            }
            @Override
            public Builder clear() {
                // Resets the base state, including unknown fields, then each field to its default.
                super.clear();
                categoryId_ = 0;
                name_ = "";
                description_ = "";
                imageUrl_ = "";
                categoryCode_ = "";
                // In list mode it drops back to the shared empty list and clears the mutability
                // bit; in field-builder mode it empties the existing field builder instead of
                // discarding it.
                if (stationSetBuilder_ == null) {
                    stationSet_ = java.util.Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000020);
                } else {
                    stationSetBuilder_.clear();
                }
                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return SetInfoMsgProto.internal_static_com_draritra_message_action_SetInfoMsg_descriptor;
            }

            @Override
            public SetInfoMsg getDefaultInstanceForType() {
                return SetInfoMsg.getDefaultInstance();
            }

            @Override
            public SetInfoMsg build() {
                // isInitialized always returns true here, so build never throws for missing
                // fields.
                SetInfoMsg result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public SetInfoMsg buildPartial() {
                // Text fields are copied in whatever form they hold, String or ByteString, without
                // conversion.
                SetInfoMsg result = new SetInfoMsg(this);
                result.categoryId_ = categoryId_;
                result.name_ = name_;
                result.description_ = description_;
                result.imageUrl_ = imageUrl_;
                result.categoryCode_ = categoryCode_;
                if (stationSetBuilder_ == null) {
                    // A list this builder owns is frozen and the bit cleared, so the message and
                    // builder can share it; any later builder edit first copies it through
                    // ensureStationSetIsMutable, leaving the built message unchanged.
                    if (((bitField0_ & 0x00000020) != 0)) {
                        stationSet_ = java.util.Collections.unmodifiableList(stationSet_);
                        bitField0_ = (bitField0_ & ~0x00000020);
                    }
                    result.stationSet_ = stationSet_;
                } else {
                    // In field-builder mode the message receives a list built from the nested
                    // builders' current contents.
                    result.stationSet_ = stationSetBuilder_.build();
                }
                result.bitField0_ = 0;
                // Lets the base builder record that its state has been built, so the next change
                // notifies the parent again.
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return super.clone();
            }
            /**
             * The reflective setters and clearers below defer to the base class, which works
             * through the field accessor table; the overrides only narrow the return type to
             * Builder.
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
                // A SetInfoMsg takes the typed fast path; any other message goes to the base
                // class, which rejects messages of a different type with IllegalArgumentException.
                if (other instanceof SetInfoMsg) {
                    return mergeFrom((SetInfoMsg)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Merge rule: a scalar in other overwrites this builder only when it is non-default,
             * so merging never resets a value; for example a categoryId of 7 stays 7 when other
             * has 0, and becomes 3 when other has 3. Stations are appended.
             */
            public Builder mergeFrom(SetInfoMsg other) {
                // Identity check: the default instance has only default values, so there is
                // nothing to merge.
                if (other == SetInfoMsg.getDefaultInstance()) return this;
                if (other.getCategoryId() != 0) {
                    setCategoryId(other.getCategoryId());
                }
                if (!other.getName().isEmpty()) {
                    // Copies other's raw field, String or ByteString, without converting it.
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
                if (!other.getCategoryCode().isEmpty()) {
                    categoryCode_ = other.categoryCode_;
                    onChanged();
                }
                if (stationSetBuilder_ == null) {
                    // If this builder has no stations yet, it shares other's immutable list and
                    // clears the bit, so a later edit copies it; otherwise it makes its own list
                    // mutable and appends.
                    if (!other.stationSet_.isEmpty()) {
                        if (stationSet_.isEmpty()) {
                            stationSet_ = other.stationSet_;
                            bitField0_ = (bitField0_ & ~0x00000020);
                        } else {
                            ensureStationSetIsMutable();
                            stationSet_.addAll(other.stationSet_);
                        }
                        onChanged();
                    }
                } else {
                    if (!other.stationSet_.isEmpty()) {
                        // An empty field builder is discarded and the builder returns to sharing
                        // other's list; the field builder is recreated only if the library flag
                        // forces it.
                        if (stationSetBuilder_.isEmpty()) {
                            stationSetBuilder_.dispose();
                            stationSetBuilder_ = null;
                            stationSet_ = other.stationSet_;
                            bitField0_ = (bitField0_ & ~0x00000020);
                            stationSetBuilder_ =
                                    GeneratedMessageV3.alwaysUseFieldBuilders ?
                                            getStationSetFieldBuilder() : null;
                        } else {
                            stationSetBuilder_.addAllMessages(other.stationSet_);
                        }
                    }
                }
                // Unknown fields are merged as well, then one change notification covers the whole
                // merge.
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
                SetInfoMsg parsedMessage = null;
                try {
                    // Parses into a separate message first; any fields read are merged into this
                    // builder afterwards, in the finally block.
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // merge what was read before the failure, then rethrow
                    parsedMessage = (SetInfoMsg) e.getUnfinishedMessage();
                    // If the failure was an I/O error, unwrapIOException rethrows that cause
                    // instead of the protocol exception.
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }
            /**
             * Bit 0x20 set means stationSet_ is a mutable ArrayList owned only by this builder;
             * clear means the list may be shared or immutable and must be copied before any edit.
             */
            private int bitField0_;

            private int categoryId_ ;

            @Override
            public int getCategoryId() {
                return categoryId_;
            }
            /**
             * Accepts any int; 0 equals the default and is left out when the message is written.
             */
            public Builder setCategoryId(int value) {

                categoryId_ = value;
                onChanged();
                return this;
            }

            public Builder clearCategoryId() {
                categoryId_ = 0;
                onChanged();
                return this;
            }

            private Object name_ = "";

            @Override
            public String getName() {
                Object ref = name_;
                // A ByteString from setNameBytes or a merge is decoded once and replaced by the
                // String.
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    name_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            @Override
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

            public Builder setName(
                    String value) {
                // Null is rejected up front, so name_ never holds null.
                if (value == null) { throw new NullPointerException(); }
                name_ = value;
                onChanged();
                return this;
            }

            public Builder clearName() {
                // Restores the default instance's empty string.
                name_ = getDefaultInstance().getName();
                onChanged();
                return this;
            }

            public Builder setNameBytes(
                    ByteString value) {
                if (value == null) { throw new NullPointerException(); }
                // checkByteStringIsUtf8 throws IllegalArgumentException on bytes that are not
                // valid UTF-8, so getName can always decode what is stored.
                checkByteStringIsUtf8(value);
                name_ = value;
                onChanged();
                return this;
            }

            private Object description_ = "";

            @Override
            public String getDescription() {
                Object ref = description_;
                // Same lazy decode and caching as the builder's name_.
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    description_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            @Override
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

            public Builder setDescription(
                    String value) {
                // Null is rejected, keeping description_ non-null.
                if (value == null) { throw new NullPointerException(); }
                description_ = value;
                onChanged();
                return this;
            }

            public Builder clearDescription() {
                description_ = getDefaultInstance().getDescription();
                onChanged();
                return this;
            }

            public Builder setDescriptionBytes(
                    ByteString value) {
                if (value == null) { throw new NullPointerException(); }
                // Invalid UTF-8 is rejected before it is stored.
                checkByteStringIsUtf8(value);
                description_ = value;
                onChanged();
                return this;
            }

            private Object imageUrl_ = "";

            @Override
            public String getImageUrl() {
                Object ref = imageUrl_;
                // Same lazy decode and caching as the builder's name_.
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    imageUrl_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            @Override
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

            public Builder setImageUrl(
                    String value) {
                // Null is rejected, keeping imageUrl_ non-null.
                if (value == null) { throw new NullPointerException(); }
                imageUrl_ = value;
                onChanged();
                return this;
            }

            public Builder clearImageUrl() {
                imageUrl_ = getDefaultInstance().getImageUrl();
                onChanged();
                return this;
            }

            public Builder setImageUrlBytes(
                    ByteString value) {
                if (value == null) { throw new NullPointerException(); }
                // Invalid UTF-8 is rejected before it is stored.
                checkByteStringIsUtf8(value);
                imageUrl_ = value;
                onChanged();
                return this;
            }

            private Object categoryCode_ = "";

            @Override
            public String getCategoryCode() {
                Object ref = categoryCode_;
                // Same lazy decode and caching as the builder's name_.
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    categoryCode_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            @Override
            public ByteString
            getCategoryCodeBytes() {
                Object ref = categoryCode_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    categoryCode_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public Builder setCategoryCode(
                    String value) {
                // Null is rejected, keeping categoryCode_ non-null.
                if (value == null) { throw new NullPointerException(); }
                categoryCode_ = value;
                onChanged();
                return this;
            }

            public Builder clearCategoryCode() {
                categoryCode_ = getDefaultInstance().getCategoryCode();
                onChanged();
                return this;
            }

            public Builder setCategoryCodeBytes(
                    ByteString value) {
                if (value == null) { throw new NullPointerException(); }
                // Invalid UTF-8 is rejected before it is stored.
                checkByteStringIsUtf8(value);
                categoryCode_ = value;
                onChanged();
                return this;
            }

            /**
             * Starts as the shared immutable empty list; it becomes null once the field builder
             * takes over the elements.
             */
            private java.util.List<StationMsgProto.StationMsg> stationSet_ =
                    java.util.Collections.emptyList();
            private void ensureStationSetIsMutable() {
                // Copy-on-write: the first edit copies the current list into a new ArrayList and
                // sets the bit, and later edits reuse that copy until buildPartial freezes it.
                if (!((bitField0_ & 0x00000020) != 0)) {
                    stationSet_ = new java.util.ArrayList<StationMsgProto.StationMsg>(stationSet_);
                    bitField0_ |= 0x00000020;
                }
            }

            /**
             * Created only on demand; once it exists it holds the stations, and every station
             * method below checks which of the two modes is active.
             */
            private RepeatedFieldBuilderV3<
                    StationMsgProto.StationMsg, StationMsgProto.StationMsg.Builder, StationMsgProto.StationMsgOrBuilder> stationSetBuilder_;

            public java.util.List<StationMsgProto.StationMsg> getStationSetList() {
                if (stationSetBuilder_ == null) {
                    // Wrapped as unmodifiable so callers cannot change the list without going
                    // through the copy-on-write step.
                    return java.util.Collections.unmodifiableList(stationSet_);
                } else {
                    return stationSetBuilder_.getMessageList();
                }
            }

            public int getStationSetCount() {
                if (stationSetBuilder_ == null) {
                    return stationSet_.size();
                } else {
                    return stationSetBuilder_.getCount();
                }
            }

            public StationMsgProto.StationMsg getStationSet(int index) {
                if (stationSetBuilder_ == null) {
                    return stationSet_.get(index);
                } else {
                    return stationSetBuilder_.getMessage(index);
                }
            }

            /**
             * The index must lie between zero and size minus one, or the list throws
             * IndexOutOfBoundsException.
             */
            public Builder setStationSet(
                    int index, StationMsgProto.StationMsg value) {
                if (stationSetBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureStationSetIsMutable();
                    stationSet_.set(index, value);
                    onChanged();
                } else {
                    stationSetBuilder_.setMessage(index, value);
                }
                return this;
            }

            public Builder setStationSet(
                    int index, StationMsgProto.StationMsg.Builder builderForValue) {
                if (stationSetBuilder_ == null) {
                    ensureStationSetIsMutable();
                    // Builds the given builder now; later changes to that builder are not
                    // reflected in this list.
                    stationSet_.set(index, builderForValue.build());
                    onChanged();
                } else {
                    stationSetBuilder_.setMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * Appends to the end of the list; in list mode a null value throws before the list is
             * copied.
             */
            public Builder addStationSet(StationMsgProto.StationMsg value) {
                if (stationSetBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureStationSetIsMutable();
                    stationSet_.add(value);
                    onChanged();
                } else {
                    stationSetBuilder_.addMessage(value);
                }
                return this;
            }

            /**
             * Inserts at the index and shifts later stations up; the index may equal the size,
             * which appends.
             */
            public Builder addStationSet(
                    int index, StationMsgProto.StationMsg value) {
                if (stationSetBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureStationSetIsMutable();
                    stationSet_.add(index, value);
                    onChanged();
                } else {
                    stationSetBuilder_.addMessage(index, value);
                }
                return this;
            }

            public Builder addStationSet(
                    StationMsgProto.StationMsg.Builder builderForValue) {
                if (stationSetBuilder_ == null) {
                    ensureStationSetIsMutable();
                    stationSet_.add(builderForValue.build());
                    onChanged();
                } else {
                    stationSetBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }

            public Builder addStationSet(
                    int index, StationMsgProto.StationMsg.Builder builderForValue) {
                if (stationSetBuilder_ == null) {
                    ensureStationSetIsMutable();
                    stationSet_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    stationSetBuilder_.addMessage(index, builderForValue.build());
                }
                return this;
            }

            public Builder addAllStationSet(
                    Iterable<? extends StationMsgProto.StationMsg> values) {
                if (stationSetBuilder_ == null) {
                    ensureStationSetIsMutable();
                    // The library addAll appends every element in iteration order and rejects null
                    // elements.
                    AbstractMessageLite.Builder.addAll(
                            values, stationSet_);
                    onChanged();
                } else {
                    stationSetBuilder_.addAllMessages(values);
                }
                return this;
            }

            public Builder clearStationSet() {
                if (stationSetBuilder_ == null) {
                    // Drops back to the shared empty list and clears the bit rather than emptying
                    // a list that may be shared.
                    stationSet_ = java.util.Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000020);
                    onChanged();
                } else {
                    stationSetBuilder_.clear();
                }
                return this;
            }

            public Builder removeStationSet(int index) {
                if (stationSetBuilder_ == null) {
                    ensureStationSetIsMutable();
                    // Removes one station and shifts later ones down; an out-of-range index
                    // throws.
                    stationSet_.remove(index);
                    onChanged();
                } else {
                    stationSetBuilder_.remove(index);
                }
                return this;
            }

            public StationMsgProto.StationMsg.Builder getStationSetBuilder(
                    int index) {
                // Switches this builder to field-builder mode for good and returns the nested
                // builder, whose edits flow into this builder.
                return getStationSetFieldBuilder().getBuilder(index);
            }

            public StationMsgProto.StationMsgOrBuilder getStationSetOrBuilder(
                    int index) {
                if (stationSetBuilder_ == null) {
                    return stationSet_.get(index);
                } else {
                    return stationSetBuilder_.getMessageOrBuilder(index);
                }
            }

            public java.util.List<? extends StationMsgProto.StationMsgOrBuilder>
            getStationSetOrBuilderList() {
                // In field-builder mode, each element is either a built message or a live nested
                // builder.
                if (stationSetBuilder_ != null) {
                    return stationSetBuilder_.getMessageOrBuilderList();
                } else {
                    return java.util.Collections.unmodifiableList(stationSet_);
                }
            }

            public StationMsgProto.StationMsg.Builder addStationSetBuilder() {
                // Appends a default StationMsg and returns its builder, switching to field-builder
                // mode.
                return getStationSetFieldBuilder().addBuilder(
                        StationMsgProto.StationMsg.getDefaultInstance());
            }

            public StationMsgProto.StationMsg.Builder addStationSetBuilder(
                    int index) {
                return getStationSetFieldBuilder().addBuilder(
                        index, StationMsgProto.StationMsg.getDefaultInstance());
            }

            /**
             * Returns live nested builders for every station, switching to field-builder mode.
             */
            public java.util.List<StationMsgProto.StationMsg.Builder>
            getStationSetBuilderList() {
                return getStationSetFieldBuilder().getBuilderList();
            }
            private RepeatedFieldBuilderV3<
                    StationMsgProto.StationMsg, StationMsgProto.StationMsg.Builder, StationMsgProto.StationMsgOrBuilder>
            getStationSetFieldBuilder() {
                // Created once: it takes the current list, whether that list is owned (bit 0x20),
                // the parent for change notifications and the clean state; stationSet_ is then
                // nulled so only the field builder holds the stations.
                if (stationSetBuilder_ == null) {
                    stationSetBuilder_ = new RepeatedFieldBuilderV3<
                            StationMsgProto.StationMsg, StationMsgProto.StationMsg.Builder, StationMsgProto.StationMsgOrBuilder>(
                            stationSet_,
                            ((bitField0_ & 0x00000020) != 0),
                            getParentForChildren(),
                            isClean());
                    stationSet_ = null;
                }
                return stationSetBuilder_;
            }
            @Override
            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                // Uses the proto3 variant of the base setter for unknown fields.
                return super.setUnknownFieldsProto3(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }


            // @@protoc_insertion_point(builder_scope:com.draritra.message.action.SetInfoMsg)
        }

        // @@protoc_insertion_point(class_scope:com.draritra.message.action.SetInfoMsg)
        private static final SetInfoMsg DEFAULT_INSTANCE;
        static {
            // Every field holds its default; newBuilder, the merge shortcut and the clear methods
            // all rely on this instance.
            DEFAULT_INSTANCE = new SetInfoMsg();
        }

        public static SetInfoMsg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * parsePartialFrom runs the stream constructor; AbstractParser supplies the byte array,
         * ByteString, buffer and stream overloads on top of it.
         */
        private static final Parser<SetInfoMsg>
                PARSER = new AbstractParser<SetInfoMsg>() {
            @Override
            public SetInfoMsg parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new SetInfoMsg(input, extensionRegistry);
            }
        };

        /**
         * Exposes the parser so enclosing messages can read this type as a nested field, as this
         * class does with StationMsg.parser().
         */
        public static Parser<SetInfoMsg> parser() {
            return PARSER;
        }

        @Override
        public Parser<SetInfoMsg> getParserForType() {
            return PARSER;
        }

        @Override
        public SetInfoMsg getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

    }

    // @@protoc_insertion_point(outer_class_scope)
}
