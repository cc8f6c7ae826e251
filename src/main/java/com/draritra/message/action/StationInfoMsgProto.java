/*
 * Defines a protocol buffer message that holds an int id, three strings and a repeated list of
 * SongInfoMsg entries, along with its immutable message class, a mutable Builder and a read-only
 * interface that both of them implement. A static block turns serialized descriptor data, together
 * with the SongInfoMsg file descriptor it depends on, into the message descriptor and a reflection
 * accessor table before any instance is used. Parsing goes through PARSER into a private
 * constructor that reads tagged fields from a CodedInputStream, and writing goes through writeTo
 * and getSerializedSize. Builders and built messages share the song list copy-on-write, and the
 * 0x00000010 bit in bitField0_ tracks which side owns it.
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
 * Holder for the descriptor, the message class and the interface; the private constructor means it
 * is never instantiated and is used only through its static members.
 */
public final class StationInfoMsgProto {
    private StationInfoMsgProto() {
    }

    /**
     * The body is empty, so passing a registry leaves that registry unchanged.
     */
    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistryLite) {
    }

    /**
     * The cast to the lite type makes this overload call the one above instead of calling itself
     * recursively.
     */
    public static void registerAllExtensions(ExtensionRegistry extensionRegistry) {
        registerAllExtensions((ExtensionRegistryLite) extensionRegistry);
    }

    /**
     * Returns the file descriptor that the assigner callback in the static block stores.
     */
    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    /**
     * Not final because it is assigned inside the anonymous assigner callback rather than directly
     * in the static block.
     */
    private static Descriptors.FileDescriptor descriptor;
    /**
     * Descriptor of the single message type, taken as index 0 of the file's message list after the
     * file descriptor is built.
     */
    private static final Descriptors.Descriptor internal_static_com_draritra_message_action_StationInfoMsg_descriptor;
    /**
     * Reflection table that maps the five field names to accessor methods on both the message and
     * its Builder.
     */
    private static final GeneratedMessageV3.FieldAccessorTable
            internal_static_com_draritra_message_action_StationInfoMsg_fieldAccessorTable;

    static {
        // Serialized descriptor of the file, split across concatenated literals; its bytes are
        // passed unchanged to the descriptor builder and are not read anywhere else here.
        String[] descriptorData = {
                "\n\033action/StationInfoMsg.proto\022\032com.bitaxon.message.acti" +
                        "on\032\030action/SongInfoMsg.proto\"\213\001\n\016StationInfoM" +
                        "sg\022\n\n\002id\030\001 \001(\005\022\014\n\004name\030\002 \001(\t\022\023\n\013descripti" +
                        "on\030\003 \001(\t\022\020\n\010imageUrl\030\004 \001(\t\0228\n\007songSet\030\005 \003" +
                        "(\0132\'.com.bitaxon.message.action.SongInfoM" +
                        "sgB\025B\023StationInfoMsgProtob\006proto3"
        };
        // The callback receives the built root descriptor and stores it in the static field;
        // returning null means no extension registry is supplied for further assignment.
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    @Override
                    public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                        descriptor = root;
                        return null;
                    }
                };
        // Builds the descriptor from the serialized data and resolves references against the
        // SongInfoMsg file descriptor, which the getDescriptor call inside the array loads first.
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
                new Descriptors.FileDescriptor[]{
                        SongInfoMsgProto.getDescriptor(),
                }, assigner);
        // Must run after the build above, because getDescriptor returns the field that the
        // callback sets; reading it earlier would give null.
        internal_static_com_draritra_message_action_StationInfoMsg_descriptor = getDescriptor().getMessageTypes().get(0);
        // The names are the camel-cased field names in field order, which is how the table pairs
        // each field with its getter and setter methods.
        internal_static_com_draritra_message_action_StationInfoMsg_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_draritra_message_action_StationInfoMsg_descriptor,
                new String[]{"Id", "Name", "Description", "ImageUrl", "SongSet",});
        SongInfoMsgProto.getDescriptor();
    }

    /**
     * Immutable message: the parsing constructor or Builder.buildPartial sets every field, and
     * afterwards only the lazy String/ByteString caching in the getters writes to the instance.
     */
    public static final class StationInfoMsg extends
            GeneratedMessageV3 implements StationInfoMsgOrBuilder {
        private static final long serialVersionUID = 0L;

        private int bitField0_;

        /**
         * Used by buildPartial; the superclass constructor takes the builder's unknown fields, and
         * buildPartial then copies the remaining fields in.
         */
        private StationInfoMsg(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        /**
         * Sets every field to its proto3 default; used for DEFAULT_INSTANCE and as the starting
         * state of the parsing constructor.
         */
        private StationInfoMsg() {
            id_ = 0;
            name_ = "";
            description_ = "";
            imageUrl_ = "";
            songSet_ = Collections.emptyList();
        }

        /**
         * Returns the unknown fields captured while parsing or carried over from the builder.
         */
        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Parses one tag at a time until end of input or an end-group tag; a repeated singular
         * field overwrites the earlier value, while each field-5 occurrence appends one
         * SongInfoMsg.
         */
        private StationInfoMsg(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            // A null registry fails here with NullPointerException before any input is read.
            Objects.requireNonNull(extensionRegistry);
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            boolean done = false;
            // Local bit 0x00000010 records that songSet_ has been replaced by a fresh ArrayList,
            // so the shared empty list from the no-argument constructor is never added to.
            int mutable_bitField0_ = 0;
            try {
                while (!done) {
                    // readTag returns 0 at the end of input, and that ends the loop.
                    int tag = input.readTag();
                    if (tag == 0) {
                        done = true;
                        continue;
                    }
                    // Each tag is the field number shifted left three bits and ORed with the wire
                    // type: 8 is field 1 as a varint, 18, 26 and 34 are fields 2 to 4
                    // length-delimited, and 42 is 5 << 3 | 2, field 5 as an embedded message.
                    switch (tag) {
                        case 8:
                            // If id appears more than once, the last value read wins.
                            id_ = input.readInt32();
                            continue;
                        case 18:
                            // readStringRequireUtf8 rejects invalid UTF-8 with
                            // InvalidProtocolBufferException, so every parsed string field holds
                            // valid text.
                            name_ = input.readStringRequireUtf8();
                            continue;
                        case 26:
                            description_ = input.readStringRequireUtf8();
                            continue;
                        case 34:
                            imageUrl_ = input.readStringRequireUtf8();
                            continue;
                        case 42:
                            // The list is allocated only on the first field-5 tag; a message with
                            // no songs keeps the shared empty list.
                            if ((mutable_bitField0_ & 0x00000010) != 0x00000010) {
                                songSet_ = new ArrayList<SongInfoMsgProto.SongInfoMsg>();
                                mutable_bitField0_ |= 0x00000010;
                            }
                            // Each nested SongInfoMsg is read with its own parser and the same
                            // registry, bounded by its length prefix.
                            songSet_.add(
                                    input.readMessage(SongInfoMsgProto.SongInfoMsg.parser(), extensionRegistry));
                            continue;
                        default:
                            // Unrecognized tags are kept in unknownFields so writeTo writes them
                            // back out; the call returns false for an end-group tag, which stops
                            // parsing.
                            if (parseUnknownFieldProto3(input, unknownFields, extensionRegistry, tag)) {
                                continue;
                            }
                            done = true;
                            continue;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches the partly filled message to the exception so a caller such as
                // Builder.mergeFrom can still merge what was read.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Other I/O failures are wrapped so the constructor throws only
                // InvalidProtocolBufferException, again with the partial message attached.
                throw new InvalidProtocolBufferException(e)
                        .setUnfinishedMessage(this);
            } finally {
                // Runs on both success and failure, so even a partial message exposes an
                // unmodifiable song list and built unknown fields.
                if ((mutable_bitField0_ & 0x00000010) == 0x00000010) {
                    songSet_ = Collections.unmodifiableList(songSet_);
                }
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        /**
         * Static access to the message descriptor; it is the same object the outer class's static
         * block looks up.
         */
        public static final Descriptors.Descriptor getDescriptor() {
            return internal_static_com_draritra_message_action_StationInfoMsg_descriptor;
        }

        /**
         * ensureFieldAccessorsInitialized binds the table to the message and Builder classes on
         * first use, and later calls return that same table.
         */
        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return internal_static_com_draritra_message_action_StationInfoMsg_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            StationInfoMsg.class, Builder.class);
        }

        /**
         * Field numbers 1 to 5 match the tags used in the parser and in writeTo, and they also
         * feed into hashCode.
         */
        public static final int ID_FIELD_NUMBER = 1;
        private int id_;

        @Override
        public int getId() {
            return id_;
        }

        public static final int NAME_FIELD_NUMBER = 2;
        /**
         * Holds either a String or a UTF-8 ByteString, and the getters below swap in whichever
         * form was last requested; volatile so a value cached by one getter is visible to other
         * threads.
         */
        @SuppressWarnings("serial")
        private volatile Object name_;

        /**
         * After parsing the field holds a ByteString, so the first call decodes it and caches the
         * String, and later calls take the instanceof String branch.
         */
        @Override
        public String getName() {
            Object ref = name_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                name_ = s;
                return s;
            }
        }

        /**
         * Reverse of getName: it encodes the String to UTF-8 once and caches the ByteString, so
         * writeTo and getSerializedSize do not encode it again.
         */
        @Override
        public ByteString getNameBytes() {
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
         * Uses the same String-or-ByteString holder and caching as name_.
         */
        @SuppressWarnings("serial")
        private volatile Object description_;

        /**
         * Decodes and caches the String form on first use, as getName does.
         */
        @Override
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
         * Encodes and caches the UTF-8 bytes on first use, as getNameBytes does.
         */
        @Override
        public ByteString getDescriptionBytes() {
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
         * Third lazily converted string field, handled exactly like name_ and description_.
         */
        @SuppressWarnings("serial")
        private volatile Object imageUrl_;

        /**
         * Converts a parsed ByteString to a String once and keeps the String.
         */
        @Override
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
         * Converts a set String to bytes once and keeps the bytes for serialization.
         */
        @Override
        public ByteString getImageUrlBytes() {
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

        public static final int SONGSET_FIELD_NUMBER = 5;
        /**
         * Parsing and buildPartial leave this as either the shared empty list or an unmodifiable
         * list.
         */
        @SuppressWarnings("serial")
        private List<SongInfoMsgProto.SongInfoMsg> songSet_;

        /**
         * Returns the list itself rather than a copy, which is why it must stay unmodifiable.
         */
        @Override
        public List<SongInfoMsgProto.SongInfoMsg> getSongSetList() {
            return songSet_;
        }

        /**
         * The same list serves as the OrBuilder view because each SongInfoMsg is also a
         * SongInfoMsgOrBuilder.
         */
        @Override
        public List<? extends SongInfoMsgProto.SongInfoMsgOrBuilder> getSongSetOrBuilderList() {
            return songSet_;
        }

        @Override
        public int getSongSetCount() {
            return songSet_.size();
        }

        /**
         * Throws IndexOutOfBoundsException for an index outside 0 to getSongSetCount() - 1.
         */
        @Override
        public SongInfoMsgProto.SongInfoMsg getSongSet(int index) {
            return songSet_.get(index);
        }

        @Override
        public SongInfoMsgProto.SongInfoMsgOrBuilder getSongSetOrBuilder(
                int index) {
            return songSet_.get(index);
        }

        /**
         * Memo for isInitialized: -1 means not yet computed, 1 means true, 0 means false.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * With no required fields to check, the first call stores 1 and the method returns true.
         */
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes fields in field-number order and skips proto3 defaults: a zero id, empty strings
         * and an empty song list produce no bytes, so the default instance writes nothing except
         * any unknown fields.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (id_ != 0) {
                output.writeInt32(1, id_);
            }
            // getNameBytes converts and caches the ByteString, so writeString below receives the
            // already encoded form.
            if (!getNameBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 2, name_);
            }
            if (!getDescriptionBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 3, description_);
            }
            if (!getImageUrlBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 4, imageUrl_);
            }
            // Each song is written as its own tag-5 entry with a length prefix, preserving list
            // order.
            for (int i = 0; i < songSet_.size(); i++) {
                output.writeMessage(5, songSet_.get(i));
            }
            // Unknown fields from parsing are appended last so they survive a read-write round
            // trip.
            unknownFields.writeTo(output);
        }

        /**
         * Must count exactly the bytes writeTo writes; the result is memoized in memoizedSize,
         * where -1 means not yet computed, and the cache stays valid because the message does not
         * change.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) return size;

            size = 0;
            // Example: id 300 costs computeInt32Size(1, 300) = 1 tag byte plus 2 varint bytes = 3,
            // while a negative id is sign-extended to a 10-byte varint, giving 11.
            if (id_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(1, id_);
            }
            // Example: name "abc" costs 1 tag byte, 1 length byte and 3 data bytes, 5 in all.
            if (!getNameBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(2, name_);
            }
            if (!getDescriptionBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(3, description_);
            }
            if (!getImageUrlBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(4, imageUrl_);
            }
            // Each entry adds its tag, its length prefix and the nested message's own serialized
            // size.
            for (int i = 0; i < songSet_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(5, songSet_.get(i));
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        /**
         * Compares field values, including unknown fields, rather than identity; objects of any
         * other type fall back to the superclass equals.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof StationInfoMsg)) {
                return super.equals(obj);
            }
            StationInfoMsg other = (StationInfoMsg) obj;

            if (getId()
                    != other.getId()) return false;
            // The comparison goes through the String getters, so a field held as a ByteString and
            // one held as a String with the same text are equal.
            if (!getName()
                    .equals(other.getName())) return false;
            if (!getDescription()
                    .equals(other.getDescription())) return false;
            if (!getImageUrl()
                    .equals(other.getImageUrl())) return false;
            // List equality is checked element by element in order, so the same songs in a
            // different order are not equal.
            if (!getSongSetList()
                    .equals(other.getSongSetList())) return false;
            if (!unknownFields.equals(other.unknownFields)) return false;
            return true;
        }

        /**
         * Mixes the descriptor, each field number and each value with fixed multipliers and caches
         * the result in memoizedHashCode; 0 means not yet computed, so a hash that comes out as 0
         * is recomputed on every call.
         */
        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + ID_FIELD_NUMBER;
            hash = (53 * hash) + getId();
            hash = (37 * hash) + NAME_FIELD_NUMBER;
            hash = (53 * hash) + getName().hashCode();
            hash = (37 * hash) + DESCRIPTION_FIELD_NUMBER;
            hash = (53 * hash) + getDescription().hashCode();
            hash = (37 * hash) + IMAGEURL_FIELD_NUMBER;
            hash = (53 * hash) + getImageUrl().hashCode();
            // An empty song list adds nothing, so a message without songs hashes without any
            // field-5 term.
            if (getSongSetCount() > 0) {
                hash = (37 * hash) + SONGSET_FIELD_NUMBER;
                hash = (53 * hash) + getSongSetList().hashCode();
            }
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        /**
         * The byte-based parseFrom overloads delegate to PARSER, which returns a complete message
         * or throws InvalidProtocolBufferException.
         */
        public static StationInfoMsg parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static StationInfoMsg parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static StationInfoMsg parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static StationInfoMsg parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static StationInfoMsg parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static StationInfoMsg parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * The stream variants go through parseWithIOException so plain I/O errors surface as
         * IOException rather than as wrapped protocol errors.
         */
        public static StationInfoMsg parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static StationInfoMsg parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix and then exactly that many message bytes, so several
         * messages can be read from one stream; at end of stream it returns null.
         */
        public static StationInfoMsg parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static StationInfoMsg parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static StationInfoMsg parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static StationInfoMsg parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Starts from DEFAULT_INSTANCE, whose toBuilder returns an empty Builder without doing a
         * merge.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Copies the prototype's non-default fields into a fresh builder; the song list is shared,
         * not copied, until the builder changes it.
         */
        public static Builder newBuilder(StationInfoMsg prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * The default instance has nothing to copy, so it skips mergeFrom; any other message is
         * merged into a new Builder.
         */
        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        /**
         * Used when this message is nested inside another builder; the parent is told about
         * changes through onChanged.
         */
        @Override
        protected Builder newBuilderForType(
                BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        /**
         * Mutable counterpart of StationInfoMsg. The song list lives either in songSet_ or, once a
         * nested builder is requested, in songSetBuilder_, and every song method first checks
         * which one is active; onChanged after each edit tells any parent builder that its cached
         * message is stale.
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<Builder> implements
                StationInfoMsgOrBuilder {
            public static final Descriptors.Descriptor
            getDescriptor() {
                return internal_static_com_draritra_message_action_StationInfoMsg_descriptor;
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return internal_static_com_draritra_message_action_StationInfoMsg_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                StationInfoMsg.class, Builder.class);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            /**
             * When alwaysUseFieldBuilders is set, the builder switches to songSetBuilder_ at once
             * and the plain-list branches are never taken.
             */
            private void maybeForceBuilderInitialization() {
                if (StationInfoMsg.alwaysUseFieldBuilders) {
                    getSongSetFieldBuilder();
                }
            }

            /**
             * Resets every field to its default; the song list either drops back to the shared
             * empty list and clears the ownership bit, or is emptied inside the field builder.
             */
            @Override
            public Builder clear() {
                super.clear();
                id_ = 0;
                name_ = "";
                description_ = "";
                imageUrl_ = "";
                if (songSetBuilder_ == null) {
                    songSet_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000010);
                } else {
                    songSetBuilder_.clear();
                }
                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return internal_static_com_draritra_message_action_StationInfoMsg_descriptor;
            }

            @Override
            public StationInfoMsg getDefaultInstanceForType() {
                return StationInfoMsg.getDefaultInstance();
            }

            /**
             * buildPartial does the work; the message reports itself initialized because there are
             * no required fields, so the exception branch is not reached for this type.
             */
            @Override
            public StationInfoMsg build() {
                StationInfoMsg result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies the scalar fields into a new message; an owned list is wrapped unmodifiable
             * and the ownership bit is cleared, so message and builder share it and the builder's
             * next edit copies it first through ensureSongSetIsMutable.
             */
            @Override
            public StationInfoMsg buildPartial() {
                StationInfoMsg result = new StationInfoMsg(this);
                result.id_ = id_;
                result.name_ = name_;
                result.description_ = description_;
                result.imageUrl_ = imageUrl_;
                if (songSetBuilder_ == null) {
                    if (((bitField0_ & 0x00000010) == 0x00000010)) {
                        songSet_ = Collections.unmodifiableList(songSet_);
                        bitField0_ = (bitField0_ & ~0x00000010);
                    }
                    result.songSet_ = songSet_;
                } else {
                    result.songSet_ = songSetBuilder_.build();
                }
                result.bitField0_ = 0;
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return super.clone();
            }

            /**
             * These overrides only narrow the return type to Builder so reflective calls can be
             * chained; the superclass does the work.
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
             * Dispatches to the typed merge for this message type; any other message is merged
             * reflectively by the superclass through its descriptor.
             */
            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof StationInfoMsg) {
                    return mergeFrom((StationInfoMsg) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Proto3 merge rules: a non-zero id or non-empty string in other overwrites this
             * builder's value, zero and empty values leave it alone, and songs are appended after
             * the existing ones. Example: merging {id 0, name "b", 2 songs} into {id 7, name "a",
             * 1 song} gives id 7, name "b", 3 songs.
             */
            public Builder mergeFrom(StationInfoMsg other) {
                // Merging the default instance changes nothing, so the method returns at once
                // without calling onChanged.
                if (other == StationInfoMsg.getDefaultInstance()) return this;
                if (other.getId() != 0) {
                    setId(other.getId());
                }
                if (!other.getName().isEmpty()) {
                    // Copies the raw String or ByteString holder, so no conversion happens during
                    // the merge.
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
                if (songSetBuilder_ == null) {
                    if (!other.songSet_.isEmpty()) {
                        // With nothing local to keep, the other message's list is adopted as is
                        // and the ownership bit is cleared, so a later edit copies it instead of
                        // changing the other message's data.
                        if (songSet_.isEmpty()) {
                            songSet_ = other.songSet_;
                            bitField0_ = (bitField0_ & ~0x00000010);
                        } else {
                            // Otherwise the local list is made mutable, copying it if it is
                            // shared, and the other songs are appended.
                            ensureSongSetIsMutable();
                            songSet_.addAll(other.songSet_);
                        }
                        onChanged();
                    }
                } else {
                    if (!other.songSet_.isEmpty()) {
                        // An empty field builder is discarded and the other list is adopted as in
                        // the plain-list case; a new field builder is created only under
                        // alwaysUseFieldBuilders.
                        if (songSetBuilder_.isEmpty()) {
                            songSetBuilder_.dispose();
                            songSetBuilder_ = null;
                            songSet_ = other.songSet_;
                            bitField0_ = (bitField0_ & ~0x00000010);
                            songSetBuilder_ =
                                    StationInfoMsg.alwaysUseFieldBuilders ?
                                            getSongSetFieldBuilder() : null;
                        } else {
                            // A non-empty field builder appends the other songs after its own.
                            songSetBuilder_.addAllMessages(other.songSet_);
                        }
                    }
                }
                // Unknown fields from other are merged in as well, so a merge carries them along.
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses with PARSER and merges the result; on a parse error the partly read message
             * is still merged in the finally block before the error is rethrown, with any wrapped
             * IOException unwrapped.
             */
            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                StationInfoMsg parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (StationInfoMsg) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            private int bitField0_;

            private int id_;

            @Override
            public int getId() {
                return id_;
            }

            /**
             * Accepts any int; 0 equals the default and is then left out of serialization.
             */
            public Builder setId(int value) {

                id_ = value;
                onChanged();
                return this;
            }

            public Builder clearId() {

                id_ = 0;
                onChanged();
                return this;
            }

            /**
             * Same String-or-ByteString holder as in the message, starting as the empty default.
             */
            private Object name_ = "";

            @Override
            public String getName() {
                Object ref = name_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    name_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            @Override
            public ByteString getNameBytes() {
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
             * Null is rejected with NullPointerException; the String is stored as is and encoded
             * to UTF-8 only when bytes are needed.
             */
            public Builder setName(
                    String value) {
                Objects.requireNonNull(value);

                name_ = value;
                onChanged();
                return this;
            }

            public Builder clearName() {

                // Resets to the default instance's value, which is the empty string.
                name_ = getDefaultInstance().getName();
                onChanged();
                return this;
            }

            /**
             * Null throws NullPointerException and bytes that are not valid UTF-8 throw
             * IllegalArgumentException, which keeps the field a valid string.
             */
            public Builder setNameBytes(
                    ByteString value) {
                Objects.requireNonNull(value);
                checkByteStringIsUtf8(value);

                name_ = value;
                onChanged();
                return this;
            }

            private Object description_ = "";

            @Override
            public String getDescription() {
                Object ref = description_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    description_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            @Override
            public ByteString getDescriptionBytes() {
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
             * Rejects null and stores the String unencoded, as setName does.
             */
            public Builder setDescription(
                    String value) {
                Objects.requireNonNull(value);

                description_ = value;
                onChanged();
                return this;
            }

            public Builder clearDescription() {

                description_ = getDefaultInstance().getDescription();
                onChanged();
                return this;
            }

            /**
             * Applies the same null and UTF-8 checks as setNameBytes before storing the bytes.
             */
            public Builder setDescriptionBytes(
                    ByteString value) {
                Objects.requireNonNull(value);
                checkByteStringIsUtf8(value);

                description_ = value;
                onChanged();
                return this;
            }

            private Object imageUrl_ = "";

            @Override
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

            @Override
            public ByteString getImageUrlBytes() {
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
             * Rejects null; the encoded form is produced later by getImageUrlBytes.
             */
            public Builder setImageUrl(
                    String value) {
                Objects.requireNonNull(value);

                imageUrl_ = value;
                onChanged();
                return this;
            }

            public Builder clearImageUrl() {

                imageUrl_ = getDefaultInstance().getImageUrl();
                onChanged();
                return this;
            }

            /**
             * Validates UTF-8 before storing, so serialization never writes an invalid string
             * here.
             */
            public Builder setImageUrlBytes(
                    ByteString value) {
                Objects.requireNonNull(value);
                checkByteStringIsUtf8(value);

                imageUrl_ = value;
                onChanged();
                return this;
            }

            /**
             * Starts as the shared immutable empty list; the 0x00000010 bit in bitField0_ is set
             * only while this field points to an ArrayList the builder owns.
             */
            private List<SongInfoMsgProto.SongInfoMsg> songSet_ =
                    Collections.emptyList();

            /**
             * Copy-on-write step: a shared or immutable list is copied into a new ArrayList before
             * the first edit, so lists held by built messages or adopted from merges are never
             * changed in place.
             */
            private void ensureSongSetIsMutable() {
                if (!((bitField0_ & 0x00000010) == 0x00000010)) {
                    songSet_ = new ArrayList<SongInfoMsgProto.SongInfoMsg>(songSet_);
                    bitField0_ |= 0x00000010;
                }
            }

            /**
             * Null until a nested builder is requested; once it is set, it holds the songs and
             * songSet_ is null.
             */
            private RepeatedFieldBuilderV3<
                    SongInfoMsgProto.SongInfoMsg, SongInfoMsgProto.SongInfoMsg.Builder, SongInfoMsgProto.SongInfoMsgOrBuilder>
                    songSetBuilder_;


            @Override
            public List<SongInfoMsgProto.SongInfoMsg> getSongSetList() {
                // Wraps the plain list read-only so callers cannot edit it around
                // ensureSongSetIsMutable.
                if (songSetBuilder_ == null) {
                    return Collections.unmodifiableList(songSet_);
                } else {
                    return songSetBuilder_.getMessageList();
                }
            }

            @Override
            public int getSongSetCount() {
                if (songSetBuilder_ == null) {
                    return songSet_.size();
                } else {
                    return songSetBuilder_.getCount();
                }
            }

            @Override
            public SongInfoMsgProto.SongInfoMsg getSongSet(int index) {
                if (songSetBuilder_ == null) {
                    return songSet_.get(index);
                } else {
                    return songSetBuilder_.getMessage(index);
                }
            }

            /**
             * Replaces the entry at index, which must already exist; a null value throws
             * NullPointerException on the plain-list path.
             */
            public Builder setSongSet(
                    int index, SongInfoMsgProto.SongInfoMsg value) {
                if (songSetBuilder_ == null) {
                    Objects.requireNonNull(value);
                    ensureSongSetIsMutable();
                    songSet_.set(index, value);
                    onChanged();
                } else {
                    songSetBuilder_.setMessage(index, value);
                }
                return this;
            }

            /**
             * Builds the given builder immediately, so later edits to that builder do not reach
             * this list.
             */
            public Builder setSongSet(
                    int index, SongInfoMsgProto.SongInfoMsg.Builder builderForValue) {
                if (songSetBuilder_ == null) {
                    ensureSongSetIsMutable();
                    songSet_.set(index, builderForValue.build());
                    onChanged();
                } else {
                    songSetBuilder_.setMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * Appends at the end after making sure the list is owned and mutable.
             */
            public Builder addSongSet(SongInfoMsgProto.SongInfoMsg value) {
                if (songSetBuilder_ == null) {
                    Objects.requireNonNull(value);
                    ensureSongSetIsMutable();
                    songSet_.add(value);
                    onChanged();
                } else {
                    songSetBuilder_.addMessage(value);
                }
                return this;
            }

            /**
             * Inserts at index and shifts later entries right; an index equal to the count
             * appends.
             */
            public Builder addSongSet(
                    int index, SongInfoMsgProto.SongInfoMsg value) {
                if (songSetBuilder_ == null) {
                    Objects.requireNonNull(value);
                    ensureSongSetIsMutable();
                    songSet_.add(index, value);
                    onChanged();
                } else {
                    songSetBuilder_.addMessage(index, value);
                }
                return this;
            }

            public Builder addSongSet(
                    SongInfoMsgProto.SongInfoMsg.Builder builderForValue) {
                if (songSetBuilder_ == null) {
                    ensureSongSetIsMutable();
                    songSet_.add(builderForValue.build());
                    onChanged();
                } else {
                    songSetBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }

            public Builder addSongSet(
                    int index, SongInfoMsgProto.SongInfoMsg.Builder builderForValue) {
                if (songSetBuilder_ == null) {
                    ensureSongSetIsMutable();
                    songSet_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    songSetBuilder_.addMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * Appends every element of values in iteration order after making the list mutable.
             */
            public Builder addAllSongSet(
                    Iterable<? extends SongInfoMsgProto.SongInfoMsg> values) {
                if (songSetBuilder_ == null) {
                    ensureSongSetIsMutable();
                    AbstractMessageLite.Builder.addAll(
                            values, songSet_);
                    onChanged();
                } else {
                    songSetBuilder_.addAllMessages(values);
                }
                return this;
            }

            /**
             * Replaces the list instead of emptying it, because it may be shared with a built
             * message.
             */
            public Builder clearSongSet() {
                if (songSetBuilder_ == null) {
                    songSet_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000010);
                    onChanged();
                } else {
                    songSetBuilder_.clear();
                }
                return this;
            }

            /**
             * Removes one entry and shifts later ones left; the copy made by
             * ensureSongSetIsMutable leaves built messages unaffected.
             */
            public Builder removeSongSet(int index) {
                if (songSetBuilder_ == null) {
                    ensureSongSetIsMutable();
                    songSet_.remove(index);
                    onChanged();
                } else {
                    songSetBuilder_.remove(index);
                }
                return this;
            }

            /**
             * Switches to nested-builder mode for good and returns a live builder for the entry,
             * whose edits appear in this builder's next build.
             */
            public SongInfoMsgProto.SongInfoMsg.Builder getSongSetBuilder(
                    int index) {
                return getSongSetFieldBuilder().getBuilder(index);
            }

            /**
             * In nested mode this returns the live builder, so reads see edits that have not been
             * built yet.
             */
            @Override
            public SongInfoMsgProto.SongInfoMsgOrBuilder getSongSetOrBuilder(
                    int index) {
                if (songSetBuilder_ == null) {
                    return songSet_.get(index);
                } else {
                    return songSetBuilder_.getMessageOrBuilder(index);
                }
            }

            /**
             * Returns a read-only view of whichever store is active.
             */
            @Override
            public List<? extends SongInfoMsgProto.SongInfoMsgOrBuilder>
            getSongSetOrBuilderList() {
                if (songSetBuilder_ != null) {
                    return songSetBuilder_.getMessageOrBuilderList();
                } else {
                    return Collections.unmodifiableList(songSet_);
                }
            }

            /**
             * Appends an empty SongInfoMsg and returns its builder for filling in.
             */
            public SongInfoMsgProto.SongInfoMsg.Builder addSongSetBuilder() {
                return getSongSetFieldBuilder().addBuilder(
                        SongInfoMsgProto.SongInfoMsg.getDefaultInstance());
            }

            public SongInfoMsgProto.SongInfoMsg.Builder addSongSetBuilder(
                    int index) {
                return getSongSetFieldBuilder().addBuilder(
                        index, SongInfoMsgProto.SongInfoMsg.getDefaultInstance());
            }

            /**
             * Switches to nested-builder mode and returns the live builders for every entry.
             */
            public List<SongInfoMsgProto.SongInfoMsg.Builder>
            getSongSetBuilderList() {
                return getSongSetFieldBuilder().getBuilderList();
            }

            /**
             * Creates the field builder on first use from the current list, passing the ownership
             * bit to say whether that list is mutable, then nulls songSet_ so that only the field
             * builder holds the songs from then on.
             */
            private RepeatedFieldBuilderV3<
                    SongInfoMsgProto.SongInfoMsg, SongInfoMsgProto.SongInfoMsg.Builder, SongInfoMsgProto.SongInfoMsgOrBuilder>
            getSongSetFieldBuilder() {
                if (songSetBuilder_ == null) {
                    songSetBuilder_ = new RepeatedFieldBuilderV3<
                            SongInfoMsgProto.SongInfoMsg, SongInfoMsgProto.SongInfoMsg.Builder, SongInfoMsgProto.SongInfoMsgOrBuilder>(
                            songSet_,
                            ((bitField0_ & 0x00000010) == 0x00000010),
                            getParentForChildren(),
                            isClean());
                    songSet_ = null;
                }
                return songSetBuilder_;
            }


            /**
             * Both overrides keep Builder as the return type for chaining; setting goes through
             * the proto3 variant of the superclass setter.
             */
            @Override
            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.setUnknownFieldsProto3(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }

        /**
         * Shared empty message built with the no-argument constructor; getDefaultInstance,
         * newBuilder and mergeFrom start from it or compare against it.
         */
        private static final StationInfoMsg DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new StationInfoMsg();
        }

        public static StationInfoMsg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Each parse creates a new message through the parsing constructor; AbstractParser's
         * parseFrom helpers add the completeness check and the exception handling around it.
         */
        private static final Parser<StationInfoMsg>
                PARSER = new AbstractParser<StationInfoMsg>() {
            @Override
            public StationInfoMsg parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new StationInfoMsg(input, extensionRegistry);
            }
        };

        public static Parser<StationInfoMsg> parser() {
            return PARSER;
        }

        @Override
        public Parser<StationInfoMsg> getParserForType() {
            return PARSER;
        }

        @Override
        public StationInfoMsg getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

    }

    /**
     * Read-only view shared by StationInfoMsg and its Builder, so code can read the fields from
     * either one without building first.
     */
    public interface StationInfoMsgOrBuilder extends
            MessageOrBuilder {

        int getId();

        String getName();

        ByteString
        getNameBytes();

        String getDescription();

        ByteString
        getDescriptionBytes();

        String getImageUrl();

        ByteString
        getImageUrlBytes();

        List<SongInfoMsgProto.SongInfoMsg>
        getSongSetList();

        SongInfoMsgProto.SongInfoMsg getSongSet(int index);

        int getSongSetCount();

        List<? extends SongInfoMsgProto.SongInfoMsgOrBuilder>
        getSongSetOrBuilderList();

        SongInfoMsgProto.SongInfoMsgOrBuilder getSongSetOrBuilder(
                int index);
    }
}
