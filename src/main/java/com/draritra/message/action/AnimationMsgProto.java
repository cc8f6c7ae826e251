/*
 * Defines one protocol buffer message with seven fields (three int32 values read as varints and
 * four UTF-8 strings), together with an immutable message class, a mutable Builder and a read
 * interface that both of them implement. A static block rebuilds the message descriptor from an
 * embedded serialized form and builds a field accessor table, which lets the seven fields be read
 * and written reflectively. Bytes enter through the static parseFrom overloads, which all lead to
 * PARSER and then to the private stream constructor; messages leave through writeTo, sized by
 * getSerializedSize. Builders start from the shared default instance, are filled by setters or
 * mergeFrom, and become messages through build or buildPartial. Each string field holds either a
 * String or a UTF-8 ByteString, and the getters convert between the two lazily, caching the
 * converted form in place.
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
import java.util.Objects;

/**
 * 动画消息结构
 */
public final class AnimationMsgProto {
    /**
     * Holder for static descriptor state and the nested types; it is never instantiated.
     */
    private AnimationMsgProto() {}
    /**
     * Widens to the lite overload, so callers holding a full ExtensionRegistry reach the same
     * registration path; the cast only selects which overload runs.
     */
    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    public static void
    registerAllExtensions(ExtensionRegistryLite _registry) {
    }

    /**
     * Immutable message. Fields are assigned either by Builder.buildPartial or by the parsing
     * constructor, and afterwards only the String/ByteString caches change. Because of that,
     * getSerializedSize and hashCode can memoize their results for the life of the object.
     */
    public static final class AnimationMsg extends GeneratedMessageV3
            implements AnimationMsgOrBuilder {
        private static final long serialVersionUID = 0L;
        /**
         * Used only by Builder.buildPartial, which assigns every field right after this call; the
         * superclass constructor takes the builder's unknown fields.
         */
        private AnimationMsg(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        /**
         * Sets the all-default state. Zero ints and empty strings are what proto3 treats as unset,
         * so DEFAULT_INSTANCE and a parse of empty input both end in this state.
         */
        private AnimationMsg() {
            animationId_ = 0;
            animationName_ = "";
            animationUrl_ = "";
            fileSize_ = 0;
            fileExtension_ = "";
            animationType_ = 0;
            duration_ = "";
        }

        /**
         * Returns the tags read during parsing that this class does not handle, which writeTo
         * emits again unchanged.
         */
        @Override
        public final UnknownFieldSet
        getUnknownFields() {
            return this.unknownFields;
        }
        /**
         * Parsing constructor, reached only through PARSER. It starts from the defaults and reads
         * tags until input ends. Each tag packs the field number and wire type as (number << 3) |
         * type, so field 2 as a length-delimited string arrives as (2 << 3) | 2 = 18. A field that
         * occurs twice is overwritten, so the last occurrence wins.
         */
        private AnimationMsg(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            // A null registry fails here with NullPointerException, before any byte is read.
            Objects.requireNonNull(extensionRegistry);
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    // readTag returns 0 once the input is exhausted, and that ends the loop at
                    // case 0.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Tag 8 is (1 << 3) | 0, which is field 1 sent as a varint.
                        case 8: {

                            animationId_ = input.readInt32();
                            break;
                        }
                        case 18: {
                            // readStringRequireUtf8 throws InvalidProtocolBufferException on
                            // malformed UTF-8, so a parsed message never holds invalid text in a
                            // string field.
                            String s = input.readStringRequireUtf8();

                            animationName_ = s;
                            break;
                        }
                        // Tag 26 is (3 << 3) | 2, which is field 3 as a length-delimited string.
                        case 26: {
                            String s = input.readStringRequireUtf8();

                            animationUrl_ = s;
                            break;
                        }
                        case 32: {

                            // Tag 32 is (4 << 3) | 0; readInt32 keeps the low 32 bits of the
                            // varint it reads.
                            fileSize_ = input.readInt32();
                            break;
                        }
                        // Tag 42 is (5 << 3) | 2, which is field 5 as a string.
                        case 42: {
                            String s = input.readStringRequireUtf8();

                            fileExtension_ = s;
                            break;
                        }
                        // Tag 48 is (6 << 3) | 0, which is field 6 as a varint.
                        case 48: {

                            animationType_ = input.readInt32();
                            break;
                        }
                        // Tag 58 is (7 << 3) | 2, which is field 7 as a string.
                        case 58: {
                            String s = input.readStringRequireUtf8();

                            duration_ = s;
                            break;
                        }
                        // Any other tag goes into unknownFields so that re-serialization keeps it.
                        // This includes a known number sent with another wire type, such as 10 =
                        // (1 << 3) | 2 for field 1. parseUnknownFieldProto3 returns false on an
                        // end-group tag, which stops the loop.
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
                // Attaching this half-filled message lets callers such as Builder.mergeFrom
                // recover the fields that were read before the failure.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Other stream failures are wrapped, so every parse error surfaces as
                // InvalidProtocolBufferException carrying the partial message.
                throw new InvalidProtocolBufferException(e)
                        .setUnfinishedMessage(this);
            } finally {
                // Runs on success and on failure, so the partial message attached to an exception
                // also carries the unknown fields read so far.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }
        public static final Descriptors.Descriptor
        getDescriptor() {
            // Reads the outer class's static field, which the outer static block fills when the
            // outer class initializes.
            return AnimationMsgProto.internal_static_com_draritra_message_action_AnimationMsg_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            // ensureFieldAccessorsInitialized binds the table to this class and its Builder on
            // first use; reflective calls such as getField and setField depend on that binding.
            return AnimationMsgProto.internal_static_com_draritra_message_action_AnimationMsg_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            AnimationMsg.class, AnimationMsg.Builder.class);
        }

        /**
         * Each *_FIELD_NUMBER constant repeats a literal number used in writeTo, in
         * getSerializedSize and in the parse tags, and also feeds hashCode; all of these places
         * must change together.
         */
        public static final int ANIMATIONID_FIELD_NUMBER = 1;
        private int animationId_;

        @Override
        public int getAnimationId() {
            return animationId_;
        }

        public static final int ANIMATIONNAME_FIELD_NUMBER = 2;
        /**
         * Holds a String or a ByteString. It is volatile so that a form cached by one getter is
         * visible to other threads reading the same message.
         */
        private volatile Object animationName_;

        @Override
        public String getAnimationName() {
            // If the field still holds the bytes from parsing, they are decoded as UTF-8 once and
            // the String is cached, so later calls take the first branch.
            Object ref = animationName_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                animationName_ = s;
                return s;
            }
        }

        @Override
        public ByteString
        getAnimationNameBytes() {
            // The reverse conversion encodes the String as UTF-8 and caches the ByteString.
            // writeTo and getSerializedSize call this getter for their emptiness test, so a
            // serialized message keeps the byte form until getAnimationName switches it back.
            Object ref = animationName_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                animationName_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int ANIMATIONURL_FIELD_NUMBER = 3;
        /**
         * Same String/ByteString caching as the name field; the stored form follows whichever
         * getter ran last.
         */
        private volatile Object animationUrl_;

        @Override
        public String getAnimationUrl() {
            Object ref = animationUrl_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                animationUrl_ = s;
                return s;
            }
        }

        @Override
        public ByteString
        getAnimationUrlBytes() {
            Object ref = animationUrl_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                animationUrl_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int FILESIZE_FIELD_NUMBER = 4;
        /**
         * Plain int with no cache; 0 doubles as the unset value and is not serialized.
         */
        private int fileSize_;

        @Override
        public int getFileSize() {
            return fileSize_;
        }

        public static final int FILEEXTENSION_FIELD_NUMBER = 5;
        /**
         * String-or-bytes field handled exactly like the name and URL fields.
         */
        private volatile Object fileExtension_;

        @Override
        public String getFileExtension() {
            Object ref = fileExtension_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                fileExtension_ = s;
                return s;
            }
        }

        @Override
        public ByteString
        getFileExtensionBytes() {
            Object ref = fileExtension_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                fileExtension_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int ANIMATIONTYPE_FIELD_NUMBER = 6;
        private int animationType_;

        @Override
        public int getAnimationType() {
            return animationType_;
        }

        public static final int DURATION_FIELD_NUMBER = 7;
        /**
         * String-or-bytes field; its content is free text and is not parsed into a number anywhere
         * here.
         */
        private volatile Object duration_;

        @Override
        public String getDuration() {
            Object ref = duration_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                duration_ = s;
                return s;
            }
        }

        @Override
        public ByteString
        getDurationBytes() {
            Object ref = duration_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                duration_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Memo for isInitialized: -1 means not yet computed and 1 means true. Nothing in this
         * class ever stores 0.
         */
        private byte memoizedIsInitialized = -1;
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            // With no required fields there is nothing to verify, so the first call records true
            // and every later call returns true.
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Fields are emitted in ascending number order, and any field at its proto3 default (0
            // or empty) is skipped. A default instance therefore writes zero bytes when it carries
            // no unknown fields.
            if (animationId_ != 0) {
                output.writeInt32(1, animationId_);
            }
            // The emptiness test goes through the Bytes getter; writeString then writes whichever
            // form the field now holds, String or ByteString.
            if (!getAnimationNameBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 2, animationName_);
            }
            if (!getAnimationUrlBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 3, animationUrl_);
            }
            if (fileSize_ != 0) {
                output.writeInt32(4, fileSize_);
            }
            if (!getFileExtensionBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 5, fileExtension_);
            }
            if (animationType_ != 0) {
                output.writeInt32(6, animationType_);
            }
            if (!getDurationBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 7, duration_);
            }
            // Unknown fields kept from parsing are appended last, so a round trip through this
            // class preserves field numbers it does not read.
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // memoizedSize starts at -1 in the superclass. Because the fields never change, the
            // first computed total is reused on every later call.
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (animationId_ != 0) {
                // Each int32 term is tag bytes plus varint bytes. An animationId of 150 costs 1 +
                // 2 = 3 bytes, while any negative value is sign-extended to 64 bits and costs 1 +
                // 10 = 11.
                size += CodedOutputStream
                        .computeInt32Size(1, animationId_);
            }
            if (!getAnimationNameBytes().isEmpty()) {
                // A string term is tag + length varint + UTF-8 bytes, so a 5-byte name costs 1 + 1
                // + 5 = 7.
                size += GeneratedMessageV3.computeStringSize(2, animationName_);
            }
            if (!getAnimationUrlBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(3, animationUrl_);
            }
            if (fileSize_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(4, fileSize_);
            }
            if (!getFileExtensionBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(5, fileExtension_);
            }
            if (animationType_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(6, animationType_);
            }
            if (!getDurationBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(7, duration_);
            }
            // The unknown fields add their own size, matching the last step of writeTo, so the
            // total equals the number of bytes writeTo produces.
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        @Override
        public boolean equals(final Object obj) {
            // Compares the seven fields through their String getters. A field cached as String on
            // one side and ByteString on the other therefore still compares by content.
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof AnimationMsg)) {
                // Objects of any other type are left to the superclass comparison.
                return super.equals(obj);
            }
            AnimationMsg other = (AnimationMsg) obj;

            return getAnimationId()
                    == other.getAnimationId()
                    && getAnimationName()
                    .equals(other.getAnimationName())
                    && getAnimationUrl()
                    .equals(other.getAnimationUrl())
                    && getFileSize()
                    == other.getFileSize()
                    && getFileExtension()
                    .equals(other.getFileExtension())
                    && getAnimationType()
                    == other.getAnimationType()
                    && getDuration()
                    .equals(other.getDuration())
                    && unknownFields.equals(other.unknownFields);
        }
        @Override
        public int hashCode() {
            // memoizedHashCode 0 means not yet computed. A hash that happens to equal 0 is
            // recomputed on each call, but the result stays the same.
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            // Mixes in the descriptor hash (factor 19), then for each field its number (factor 37)
            // and its value (factor 53), and finally the unknown fields (factor 29), all in
            // wrapping int arithmetic. For example, if the descriptor step yields h, field 1 with
            // id 7 gives 53 * (37 * h + 1) + 7. Strings are hashed through their String getters,
            // so messages that are equal also hash equal.
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + ANIMATIONID_FIELD_NUMBER;
            hash = (53 * hash) + getAnimationId();
            hash = (37 * hash) + ANIMATIONNAME_FIELD_NUMBER;
            hash = (53 * hash) + getAnimationName().hashCode();
            hash = (37 * hash) + ANIMATIONURL_FIELD_NUMBER;
            hash = (53 * hash) + getAnimationUrl().hashCode();
            hash = (37 * hash) + FILESIZE_FIELD_NUMBER;
            hash = (53 * hash) + getFileSize();
            hash = (37 * hash) + FILEEXTENSION_FIELD_NUMBER;
            hash = (53 * hash) + getFileExtension().hashCode();
            hash = (37 * hash) + ANIMATIONTYPE_FIELD_NUMBER;
            hash = (53 * hash) + getAnimationType();
            hash = (37 * hash) + DURATION_FIELD_NUMBER;
            hash = (53 * hash) + getDuration().hashCode();
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        /**
         * Each array, buffer and ByteString overload parses the whole input through PARSER.
         * Malformed bytes fail with InvalidProtocolBufferException.
         */
        public static AnimationMsg parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static AnimationMsg parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static AnimationMsg parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static AnimationMsg parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static AnimationMsg parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static AnimationMsg parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        /**
         * Stream overloads go through parseWithIOException, which rethrows an underlying stream
         * error as a plain IOException instead of a protocol error.
         */
        public static AnimationMsg parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }
        public static AnimationMsg parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }
        /**
         * The delimited forms first read a varint length and then consume only that many bytes, so
         * several messages can be read one after another from the same stream.
         */
        public static AnimationMsg parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }
        public static AnimationMsg parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }
        public static AnimationMsg parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }
        public static AnimationMsg parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() { return newBuilder(); }
        /**
         * Starts from the default instance, which takes the cheap branch of toBuilder.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        /**
         * Copies the prototype's non-default fields into a fresh builder. A field left at its
         * default in the prototype stays at the builder's default, which is the same value.
         */
        public static Builder newBuilder(AnimationMsg prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }
        @Override
        public Builder toBuilder() {
            // The default instance has nothing to copy, so it skips mergeFrom; any other message
            // copies its set fields and its unknown fields.
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(
                BuilderParent parent) {
            // Builder tied to a parent builder. The superclass uses the parent so that onChanged
            // can report edits upward.
            Builder builder = new Builder(parent);
            return builder;
        }
        /**
         * Mutable counterpart of AnimationMsg with the same seven fields and the same
         * String/ByteString caching, but its fields are plain rather than volatile. Every setter
         * and clear method calls onChanged, and buildPartial copies the current values into a new
         * message.
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<Builder> implements AnimationMsgOrBuilder {
            public static final Descriptors.Descriptor
            getDescriptor() {
                return AnimationMsgProto.internal_static_com_draritra_message_action_AnimationMsg_descriptor;
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return AnimationMsgProto.internal_static_com_draritra_message_action_AnimationMsg_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                AnimationMsg.class, AnimationMsg.Builder.class);
            }


            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }
            private void maybeForceBuilderInitialization() {
                if (AnimationMsg.alwaysUseFieldBuilders) {
                }
            }
            @Override
            public Builder clear() {
                // super.clear drops the unknown fields, and the lines below restore the values the
                // no-argument message constructor sets, so a builder can be reused after build.
                super.clear();
                animationId_ = 0;
                animationName_ = "";
                animationUrl_ = "";
                fileSize_ = 0;
                fileExtension_ = "";
                animationType_ = 0;
                duration_ = "";
                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return AnimationMsgProto.internal_static_com_draritra_message_action_AnimationMsg_descriptor;
            }

            @Override
            public AnimationMsg getDefaultInstanceForType() {
                // Returns the shared all-default message, which is also what clear brings this
                // builder back to.
                return AnimationMsg.getDefaultInstance();
            }

            @Override
            public AnimationMsg build() {
                // AnimationMsg.isInitialized always returns true, so this never throws and build
                // behaves like buildPartial.
                AnimationMsg result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public AnimationMsg buildPartial() {
                // Each field reference is copied as it stands, String or ByteString, so no UTF-8
                // conversion happens at build time.
                AnimationMsg result = new AnimationMsg(this);
                result.animationId_ = animationId_;
                result.animationName_ = animationName_;
                result.animationUrl_ = animationUrl_;
                result.fileSize_ = fileSize_;
                result.fileExtension_ = fileExtension_;
                result.animationType_ = animationType_;
                result.duration_ = duration_;
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return super.clone();
            }
            /**
             * These overrides only narrow the return type to Builder so that reflective edits can
             * be chained; the superclass does the work through the field accessor table.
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
                // Takes the typed path for AnimationMsg. Any other message goes to the superclass,
                // which merges field by field through descriptors.
                if (other instanceof AnimationMsg) {
                    return mergeFrom((AnimationMsg)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(AnimationMsg other) {
                // Only fields that differ from their default are copied. Merging a message whose
                // animationId is 0 into a builder holding 5 leaves 5, so a merge can never reset a
                // field to 0 or to empty. Merging the shared default instance returns at once.
                if (other == AnimationMsg.getDefaultInstance()) return this;
                if (other.getAnimationId() != 0) {
                    setAnimationId(other.getAnimationId());
                }
                if (!other.getAnimationName().isEmpty()) {
                    // Takes the other message's raw field, String or ByteString, without
                    // conversion; onChanged then notifies any parent builder.
                    animationName_ = other.animationName_;
                    onChanged();
                }
                if (!other.getAnimationUrl().isEmpty()) {
                    animationUrl_ = other.animationUrl_;
                    onChanged();
                }
                if (other.getFileSize() != 0) {
                    setFileSize(other.getFileSize());
                }
                if (!other.getFileExtension().isEmpty()) {
                    fileExtension_ = other.fileExtension_;
                    onChanged();
                }
                if (other.getAnimationType() != 0) {
                    setAnimationType(other.getAnimationType());
                }
                if (!other.getDuration().isEmpty()) {
                    duration_ = other.duration_;
                    onChanged();
                }
                // Unknown fields are merged rather than replaced, so the unknown data from both
                // sides is kept.
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                // No field is required, so a builder is always ready to build.
                return true;
            }

            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                // If parsing fails, the finally block still merges the fields read before the
                // error, taken from the exception's unfinished message, and then the error is
                // rethrown. A caller can therefore see a partly updated builder after an
                // exception.
                AnimationMsg parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (AnimationMsg) e.getUnfinishedMessage();
                    // unwrapIOException rethrows the original IOException when the parse error
                    // wrapped one, and otherwise rethrows the protocol error itself.
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            private int animationId_ ;

            @Override
            public int getAnimationId() {
                return animationId_;
            }

            /**
             * Any int is stored as given; 0 means unset, and such a value is skipped on write.
             */
            public Builder setAnimationId(int value) {

                animationId_ = value;
                onChanged();
                return this;
            }

            public Builder clearAnimationId() {

                animationId_ = 0;
                onChanged();
                return this;
            }

            /**
             * Starts empty, like the message default. setAnimationName stores a String and
             * setAnimationNameBytes stores a ByteString, and the getters convert between the two
             * as in the message class.
             */
            private Object animationName_ = "";

            @Override
            public String getAnimationName() {
                Object ref = animationName_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    animationName_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            @Override
            public ByteString
            getAnimationNameBytes() {
                Object ref = animationName_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    animationName_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public Builder setAnimationName(
                    String value) {
                // Null is rejected with NullPointerException; to reset the field, use
                // clearAnimationName, which stores the empty string.
                if (value == null) { throw new NullPointerException(); }

                animationName_ = value;
                onChanged();
                return this;
            }

            public Builder clearAnimationName() {

                // The default instance's name is the empty string, so this is equivalent to
                // setting "", and writeTo then skips the field.
                animationName_ = getDefaultInstance().getAnimationName();
                onChanged();
                return this;
            }

            public Builder setAnimationNameBytes(
                    ByteString value) {
                if (value == null) { throw new NullPointerException(); }
                // checkByteStringIsUtf8 rejects bytes that are not valid UTF-8 before they are
                // stored, matching the check the parser applies to incoming data.
                checkByteStringIsUtf8(value);

                animationName_ = value;
                onChanged();
                return this;
            }

            private Object animationUrl_ = "";

            @Override
            public String getAnimationUrl() {
                Object ref = animationUrl_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    animationUrl_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            @Override
            public ByteString
            getAnimationUrlBytes() {
                Object ref = animationUrl_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    animationUrl_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public Builder setAnimationUrl(
                    String value) {
                // Same null rule as the other string setters; there is no format check on the URL
                // text.
                if (value == null) { throw new NullPointerException(); }

                animationUrl_ = value;
                onChanged();
                return this;
            }

            public Builder clearAnimationUrl() {

                animationUrl_ = getDefaultInstance().getAnimationUrl();
                onChanged();
                return this;
            }

            public Builder setAnimationUrlBytes(
                    ByteString value) {
                if (value == null) { throw new NullPointerException(); }
                // Same UTF-8 check as setAnimationNameBytes, so the URL getter can always decode
                // what is stored.
                checkByteStringIsUtf8(value);

                animationUrl_ = value;
                onChanged();
                return this;
            }

            private int fileSize_ ;

            @Override
            public int getFileSize() {
                return fileSize_;
            }

            /**
             * Negative values are accepted; on the wire they take the full 10-byte varint.
             */
            public Builder setFileSize(int value) {

                fileSize_ = value;
                onChanged();
                return this;
            }

            public Builder clearFileSize() {

                fileSize_ = 0;
                onChanged();
                return this;
            }

            private Object fileExtension_ = "";

            @Override
            public String getFileExtension() {
                Object ref = fileExtension_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    fileExtension_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            @Override
            public ByteString
            getFileExtensionBytes() {
                Object ref = fileExtension_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    fileExtension_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public Builder setFileExtension(
                    String value) {
                if (value == null) { throw new NullPointerException(); }

                fileExtension_ = value;
                onChanged();
                return this;
            }

            public Builder clearFileExtension() {

                fileExtension_ = getDefaultInstance().getFileExtension();
                onChanged();
                return this;
            }

            public Builder setFileExtensionBytes(
                    ByteString value) {
                if (value == null) { throw new NullPointerException(); }
                // Invalid UTF-8 is refused here rather than later, when a message built from this
                // builder is read.
                checkByteStringIsUtf8(value);

                fileExtension_ = value;
                onChanged();
                return this;
            }

            private int animationType_ ;

            @Override
            public int getAnimationType() {
                return animationType_;
            }

            /**
             * The value is stored unchecked; nothing here limits it to a fixed set of types.
             */
            public Builder setAnimationType(int value) {

                animationType_ = value;
                onChanged();
                return this;
            }

            public Builder clearAnimationType() {

                animationType_ = 0;
                onChanged();
                return this;
            }

            private Object duration_ = "";

            @Override
            public String getDuration() {
                Object ref = duration_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    duration_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            @Override
            public ByteString
            getDurationBytes() {
                Object ref = duration_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    duration_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public Builder setDuration(
                    String value) {
                // The duration is free text; beyond the null check, no format is validated.
                if (value == null) { throw new NullPointerException(); }

                duration_ = value;
                onChanged();
                return this;
            }

            public Builder clearDuration() {

                duration_ = getDefaultInstance().getDuration();
                onChanged();
                return this;
            }

            public Builder setDurationBytes(
                    ByteString value) {
                if (value == null) { throw new NullPointerException(); }
                // Same UTF-8 check as the other Bytes setters.
                checkByteStringIsUtf8(value);

                duration_ = value;
                onChanged();
                return this;
            }
            @Override
            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                // Replaces the builder's unknown fields through the superclass's proto3 setter,
                // whereas mergeUnknownFields combines them.
                return super.setUnknownFieldsProto3(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                // Called by mergeFrom(AnimationMsg), which combines the given set with the
                // builder's current one.
                return super.mergeUnknownFields(unknownFields);
            }
        }

        /**
         * Shared all-default message. newBuilder, the shortcut in toBuilder, the clear methods and
         * the identity check in mergeFrom all rely on this single object.
         */
        private static final AnimationMsg DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new AnimationMsg();
        }

        public static AnimationMsg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Every parse path ends here: parsePartialFrom runs the stream constructor. AbstractParser
         * builds the byte array, ByteBuffer, ByteString and stream entry points on top of this one
         * method.
         */
        private static final Parser<AnimationMsg>
                PARSER = new AbstractParser<AnimationMsg>() {
            @Override
            public AnimationMsg parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new AnimationMsg(input, extensionRegistry);
            }
        };

        /**
         * Exposes the same parser for code that reads messages generically through the Parser
         * interface.
         */
        public static Parser<AnimationMsg> parser() {
            return PARSER;
        }

        @Override
        public Parser<AnimationMsg> getParserForType() {
            // Instance-level access to the shared parser, used by library code that only holds a
            // message.
            return PARSER;
        }

        @Override
        public AnimationMsg getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

    }

    /**
     * Filled once by the static block below, and read by both getDescriptor methods and by the
     * accessor-table lookups.
     */
    private static final Descriptors.Descriptor
            internal_static_com_draritra_message_action_AnimationMsg_descriptor;
    private static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_com_draritra_message_action_AnimationMsg_fieldAccessorTable;

    public static Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }
    /**
     * Not final because it is assigned inside the assigner callback; the callback runs before the
     * static block reads it through getDescriptor.
     */
    private static  Descriptors.FileDescriptor
            descriptor;
    static {
        // Serialized descriptor of the message definition, parsed as data rather than read as
        // text. It must stay consistent with the field numbers and types handled above.
        String[] descriptorData = {
                "\n\031action/AnimationMsg.proto\022\032com.bitaxon" +
                        ".message.action\"\242\001\n\014AnimationMsg\022\023\n\013ani" +
                        "mationId\030\001 \001(\005\022\025\n\ranimationName\030\002 \001(\t\022\024" +
                        "\n\014animationUrl\030\003 \001(\t\022\020\n\010fileSize\030\004 \001(\005\022" +
                        "\025\n\rfileExtension\030\005 \001(\t\022\025\n\ranimationType" +
                        "\030\006 \001(\005\022\020\n\010duration\030\007 \001(\tB\023B\021AnimationMsg" +
                        "Protob\006proto3"
        };
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new Descriptors.FileDescriptor.    InternalDescriptorAssigner() {
                    public ExtensionRegistry assignDescriptors(
                            Descriptors.FileDescriptor root) {
                        descriptor = root;
                        return null;
                    }
                };
        // Builds the file descriptor with no dependencies and passes it to the assigner, which
        // stores it in descriptor before the next statement runs.
        Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new Descriptors.FileDescriptor[] {
                        }, assigner);
        // Takes the first message type of the file descriptor as this message's descriptor.
        internal_static_com_draritra_message_action_AnimationMsg_descriptor =
                getDescriptor().getMessageTypes().get(0);
        // The names are given in field-number order and are joined with get, set and similar
        // prefixes to find accessor methods by reflection. Renaming a getter or reordering this
        // array therefore breaks reflective access.
        internal_static_com_draritra_message_action_AnimationMsg_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_draritra_message_action_AnimationMsg_descriptor,
                new String[] { "AnimationId", "AnimationName", "AnimationUrl", "FileSize", "FileExtension", "AnimationType", "Duration", });
    }

    /**
     * Read-only view implemented by both AnimationMsg and its Builder, so code that only reads the
     * seven fields can accept either one. Each string field has a String getter and a Bytes getter
     * that returns its UTF-8 encoding.
     */
    public interface AnimationMsgOrBuilder extends MessageOrBuilder {

        int getAnimationId();

        String getAnimationName();

        ByteString
        getAnimationNameBytes();

        String getAnimationUrl();

        ByteString
        getAnimationUrlBytes();

        int getFileSize();

        String getFileExtension();

        ByteString
        getFileExtensionBytes();

        int getAnimationType();

        String getDuration();

        ByteString
        getDurationBytes();
    }
}
