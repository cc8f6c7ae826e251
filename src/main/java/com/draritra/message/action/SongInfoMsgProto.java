/*
 * Defines three protobuf message types: SingerInfoMsg, AlbumInfoMsg and SongInfoMsg. Each has a
 * read-only OrBuilder view and a mutable Builder, and all three are bound to one file descriptor
 * that the outer class builds when it loads. A SongInfoMsg holds scalar and string fields plus two
 * repeated lists of nested SingerInfoMsg and AlbumInfoMsg values. Parsing reads tagged fields from
 * a CodedInputStream into a fresh instance; writing emits only non-default fields in ascending
 * field number, then any preserved unknown fields. Built messages do not change afterwards, so
 * edits go through newBuilder or toBuilder, and buildPartial copies builder state into a new
 * message. String fields convert lazily between String and UTF-8 ByteString, and size, hash and
 * initialization results are memoized per instance.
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

/**
 * Holds the file descriptor and, for each message type, its descriptor and reflective field
 * accessor table. The nested classes read these static fields from getDescriptor and
 * internalGetFieldAccessorTable, so this class must finish its static initializer before any
 * reflective access works; touching a nested class's descriptor triggers that initialization.
 */
public final class SongInfoMsgProto {
    /**
     * The descriptor and accessor-table fields are each assigned once in the static block below,
     * by index into the file descriptor's message types. Declaration order here does not matter;
     * the index used at assignment does.
     */
    private static final Descriptors.Descriptor
            internal_static_com_draritra_message_action_AlbumInfoMsg_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable
            internal_static_com_draritra_message_action_AlbumInfoMsg_fieldAccessorTable;
    private static final Descriptors.Descriptor
            internal_static_com_draritra_message_action_SingerInfoMsg_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable
            internal_static_com_draritra_message_action_SingerInfoMsg_fieldAccessorTable;
    private static final Descriptors.Descriptor
            internal_static_com_draritra_message_action_SongInfoMsg_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable
            internal_static_com_draritra_message_action_SongInfoMsg_fieldAccessorTable;
    /**
     * Not final because it is assigned from inside the anonymous assigner callback, which cannot
     * write a static final field. It stays null until internalBuildGeneratedFileFrom has invoked
     * that callback.
     */
    private static Descriptors.FileDescriptor descriptor;

    static {
        // Serialized descriptor for the whole file, split into concatenated literals only for line
        // length. The library parses it at class load. Any edit must keep it a valid serialized
        // descriptor whose message and field layout matches the three classes and the accessor
        // name arrays below, or class initialization fails.
        String[] descriptorData = {
                "\n\030action/SongInfoMsg.proto\022\032com.bitaxon.message.action\";\n\rSingerI" +
                        "nfoMsg\022\n\n\002id\030\001 \001(\005\022\f\n\004name\030\002 \001(\t\022\020\n\010imageUrl" +
                        "\030\003 \001(\t\":\n\014AlbumInfoMsg\022\n\n\002id\030\001 \001(\005\022\f\n\004name\030\002 " +
                        "\001(\t\022\020\n\010imageUrl\030\003 \001(\t\"\227\002\n\013SongInfoMsg\022\n\n\002" +
                        "id\030\001 \001(\005\022\f\n\004name\030\002 \001(\t\022\f\n\004desc\030\003 \001(\t\022\017\n\007son" +
                        "gUrl\030\004 \001(\t\022\020\n\010lyricUrl\030\005 \001(\t\022<\n\tsingerMsg\030" +
                        "\006 \003(\0132).com.bitaxon.message.action.SingerI" +
                        "nfoMsg\022:\n\010albumMsg\030\007 \003(\0132(.com.bitaxon.mes" +
                        "sage.action.AlbumInfoMsg\022\021\n\tavailable\030\010 \001" +
                        "(\010\022\020\n\010imageUrl\030\t \001(\t\022\016\n\006nameTw\030\n \001(\t\022\016\n\006na" +
                        "meEn\030\013 \001(\tB\022B\020SongInfoMsgProtob\006proto3"
        };
        // The library calls assignDescriptors with the built root once the serialized data parses.
        // Storing it here is what makes getDescriptor() usable in the lines that follow. Returning
        // null supplies no extension registry.
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    @Override
                    public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                        descriptor = root;
                        return null;
                    }
                };
        // Builds the FileDescriptor from the serialized data with an empty dependency array, then
        // invokes the assigner above. Everything after this line depends on descriptor already
        // being set.
        Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new Descriptors.FileDescriptor[]{
                        }, assigner);
        // The code binds message-type index 0 to SingerInfoMsg, 1 to AlbumInfoMsg and 2 to
        // SongInfoMsg. Those indexes follow the order of message declarations inside the
        // serialized data, so reordering either side pairs a class with the wrong descriptor.
        internal_static_com_draritra_message_action_SingerInfoMsg_descriptor =
                getDescriptor().getMessageTypes().get(0);
        // The camel-case names drive reflective lookup of getId, getName, getImageUrl and their
        // builder counterparts. They must follow the field order in the descriptor, one name per
        // field.
        internal_static_com_draritra_message_action_SingerInfoMsg_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_draritra_message_action_SingerInfoMsg_descriptor,
                new String[]{"Id", "Name", "ImageUrl",});
        internal_static_com_draritra_message_action_AlbumInfoMsg_descriptor =
                getDescriptor().getMessageTypes().get(1);
        // Same three names as for singers, because both types have the same id, name and imageUrl
        // fields; they are still separate tables tied to separate descriptors.
        internal_static_com_draritra_message_action_AlbumInfoMsg_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_draritra_message_action_AlbumInfoMsg_descriptor,
                new String[]{"Id", "Name", "ImageUrl",});
        internal_static_com_draritra_message_action_SongInfoMsg_descriptor =
                getDescriptor().getMessageTypes().get(2);
        // Eleven names, one per field number 1 through 11. SingerMsg and AlbumMsg resolve to the
        // List-returning and indexed accessors of the repeated fields, and Available to
        // getAvailable/setAvailable.
        internal_static_com_draritra_message_action_SongInfoMsg_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_draritra_message_action_SongInfoMsg_descriptor,
                new String[]{"Id", "Name", "Desc", "SongUrl", "LyricUrl", "SingerMsg", "AlbumMsg", "Available",
                        "ImageUrl", "NameTw", "NameEn",});
    }

    /**
     * Private so the class is never instantiated; it only carries static descriptor state and the
     * nested types.
     */
    private SongInfoMsgProto() {
    }

    /**
     * The cast selects the ExtensionRegistryLite overload below instead of calling this method
     * again, so the two overloads share one body.
     */
    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    /**
     * Returns the root built in the static block; the nested getDescriptor methods reach their own
     * type through the fields filled from it.
     */
    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * Read-only view shared by SingerInfoMsg and its Builder, so code can read id, name and
     * imageUrl without caring whether it holds a built message or one still being edited.
     */
    public interface SingerInfoMsgOrBuilder extends MessageOrBuilder {

        /**
         * <code>int32 id = 1;</code>
         *
         * @return The id.
         */
        int getId();

        /**
         * <code>string name = 2;</code>
         *
         * @return The name.
         */
        String getName();

        /**
         * <code>string name = 2;</code>
         *
         * @return The bytes for name.
         */
        ByteString getNameBytes();

        /**
         * <code>string imageUrl = 3;</code>
         *
         * @return The imageUrl.
         */
        String getImageUrl();

        /**
         * <code>string imageUrl = 3;</code>
         *
         * @return The bytes for imageUrl.
         */
        ByteString getImageUrlBytes();
    }

    /**
     * Protobuf type {@code SingerInfoMsg}
     */
    public static final class SingerInfoMsg extends GeneratedMessageV3 implements
            SingerInfoMsgOrBuilder {
        /**
         * Field numbers as public constants; hashCode mixes them in. The wire tags in the parsing
         * constructor are these numbers shifted left by three with the wire type in the low three
         * bits.
         */
        public static final int ID_FIELD_NUMBER = 1;
        public static final int NAME_FIELD_NUMBER = 2;
        public static final int IMAGEURL_FIELD_NUMBER = 3;
        private static final long serialVersionUID = 0L;
        private static final SingerInfoMsg DEFAULT_INSTANCE;
        /**
         * Every parseFrom overload and Builder.mergeFrom(CodedInputStream) ends up here.
         * parsePartialFrom constructs a message straight from the stream without an initialization
         * check; the AbstractParser parseFrom entry points add that check afterwards.
         */
        private static final Parser<SingerInfoMsg> PARSER = new AbstractParser<SingerInfoMsg>() {
            @Override
            public SingerInfoMsg parsePartialFrom(CodedInputStream input,
                                                  ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new SingerInfoMsg(input, extensionRegistry);
            }
        };

        static {
            // Shared default with id 0 and empty strings. toBuilder and the builder's mergeFrom
            // compare against it by identity to skip needless work.
            DEFAULT_INSTANCE = new SingerInfoMsg();
        }

        /**
         * <code>int32 id = 1;</code>
         */
        private int id_;
        /**
         * Tri-state memo: -1 not yet computed, 1 initialized, 0 not initialized. isInitialized
         * below only ever stores 1.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * Holds either a String or a UTF-8 ByteString. Parsing stores whatever
         * readStringRequireUtf8 returns, and each getter swaps in the other form once computed.
         * volatile makes that cached swap visible to other threads reading the same message.
         */
        private volatile Object name_;
        private volatile Object imageUrl_;

        // Use SingerInfoMsg.newBuilder() to construct.
        private SingerInfoMsg(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        /**
         * Used for DEFAULT_INSTANCE and as the first step of the parsing constructor. Strings
         * start as empty, never null, so getters and writeTo can call methods on them directly.
         */
        private SingerInfoMsg() {
            name_ = "";
            imageUrl_ = "";
        }

        /**
         * Exposes the unknown fields collected during parsing, which writeTo re-emits and equals
         * compares.
         */
        @Override
        public final UnknownFieldSet
        getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Reads tag/value pairs until readTag returns 0 or an end-group tag stops the loop. A
         * field that appears twice keeps the later value, so bytes 08 01 08 02 parse to id 2.
         */
        private SingerInfoMsg(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            // A null registry fails fast with NullPointerException before any byte is consumed.
            Objects.requireNonNull(extensionRegistry);
            // Tags this type does not recognize accumulate here instead of being dropped, so
            // parsing and re-serializing keeps them.
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    // Each tag is (fieldNumber << 3) | wireType; 0 marks the end of the input or
                    // of the current length limit.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Tag 8 = field 1 << 3 | wire type 0 (varint), the int32 id.
                        case 8: {

                            id_ = input.readInt32();
                            break;
                        }
                        // Tag 18 = 2 << 3 | 2 (length-delimited). readStringRequireUtf8 throws
                        // InvalidProtocolBufferException on malformed UTF-8, so a stored name
                        // always decodes cleanly later.
                        case 18: {
                            name_ = input.readStringRequireUtf8();
                            break;
                        }
                        // Tag 26 = 3 << 3 | 2, the imageUrl string.
                        case 26: {
                            imageUrl_ = input.readStringRequireUtf8();
                            break;
                        }
                        // Any other tag lands here, including a known field number with an
                        // unexpected wire type such as 10 (field 1, length-delimited); it is kept
                        // as unknown. A false return signals an end-group tag and ends the loop.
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
                // Attaches the fields read so far to the exception, so Builder.mergeFrom can still
                // merge them before rethrowing.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Plain I/O failures are wrapped, so this constructor only ever throws
                // InvalidProtocolBufferException, still carrying the partial message.
                throw new InvalidProtocolBufferException(e)
                        .setUnfinishedMessage(this);
            } finally {
                // Runs on success and failure alike, so even a partial message handed out through
                // setUnfinishedMessage has its unknown-field set assigned.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            return SongInfoMsgProto.internal_static_com_draritra_message_action_SingerInfoMsg_descriptor;
        }

        /**
         * ensureFieldAccessorsInitialized resolves reflective accessors against this class and its
         * Builder on first use; reflection-based getField and setField go through the returned
         * table.
         */
        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return SongInfoMsgProto.internal_static_com_draritra_message_action_SingerInfoMsg_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            SingerInfoMsg.class, SingerInfoMsg.Builder.class);
        }

        /**
         * <code>int32 id = 1;</code>
         *
         * @return The id.
         */
        @Override
        public int getId() {
            return id_;
        }

        /**
         * <code>string name = 2;</code>
         *
         * @return The name.
         */
        @Override
        public String getName() {
            // If parsing stored bytes, decodes them once and caches the String in name_. Two
            // threads racing here both decode to equal strings, so the outcome is the same
            // whichever write lands last.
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

        /**
         * <code>string name = 2;</code>
         *
         * @return The bytes for name.
         */
        @Override
        public ByteString
        getNameBytes() {
            // Reverse of getName: encodes a String to UTF-8 once and caches the ByteString.
            // writeTo and getSerializedSize call this to test for emptiness, so after
            // serialization the field usually holds bytes.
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
         * <code>string imageUrl = 3;</code>
         *
         * @return The imageUrl.
         */
        @Override
        public String getImageUrl() {
            // Same lazy caching as getName, applied to imageUrl_.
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

        /**
         * <code>string imageUrl = 3;</code>
         *
         * @return The bytes for imageUrl.
         */
        @Override
        public ByteString
        getImageUrlBytes() {
            // Returns the cached UTF-8 form of imageUrl_, encoding and storing it first if the
            // field still holds a String.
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
         * No field here has a presence requirement, so the first call records 1 and every call
         * returns true.
         */
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Fields go out in ascending field number, and a field equal to its default (0 or empty)
         * is left out. For example, id 5, name "ab" and an empty imageUrl write 08 05 12 02 61 62,
         * six bytes, followed by any unknown fields.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (id_ != 0) {
                output.writeInt32(1, id_);
            }
            // Testing emptiness through getNameBytes leaves name_ holding the encoded bytes, which
            // writeString can emit without encoding again.
            if (!getNameBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 2, name_);
            }
            if (!getImageUrlBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 3, imageUrl_);
            }
            // Unknown fields come last, after all known fields, whatever their field numbers.
            unknownFields.writeTo(output);
        }

        /**
         * memoizedSize starts at -1. The first call sums the field sizes and caches the total, and
         * later calls return the cache; this relies on the message never changing after
         * construction.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            // Continuing the writeTo example, computeInt32Size(1, 5) is 2 bytes (tag plus one
            // varint byte). A negative id costs 11 bytes, because negative int32 values are
            // sign-extended to a ten-byte varint.
            if (id_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(1, id_);
            }
            // computeStringSize(2, "ab") is 1 tag byte + 1 length byte + 2 data bytes = 4, so the
            // example totals 6, matching what writeTo emits.
            if (!getNameBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(2, name_);
            }
            if (!getImageUrlBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(3, imageUrl_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        /**
         * Compares through the getters, so a name held as bytes in one message and as a String in
         * the other still compares equal. Unknown fields must match too.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            // An object of another class is handed to the base class comparison instead of being
            // cast.
            if (!(obj instanceof SingerInfoMsg)) {
                return super.equals(obj);
            }
            SingerInfoMsg other = (SingerInfoMsg) obj;

            if (getId()
                    != other.getId()) return false;
            if (!getName()
                    .equals(other.getName())) return false;
            if (!getImageUrl()
                    .equals(other.getImageUrl())) return false;
            return unknownFields.equals(other.unknownFields);
        }

        /**
         * Mixes the descriptor, then each field number and value, using the fixed multipliers 19,
         * 37, 53 and finally 29 for unknown fields. The memo treats 0 as not yet computed, so a
         * hash that happens to be 0 is recomputed on every call.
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
            hash = (37 * hash) + IMAGEURL_FIELD_NUMBER;
            hash = (53 * hash) + getImageUrl().hashCode();
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        /**
         * The byte-oriented overloads throw InvalidProtocolBufferException for malformed input;
         * the parser then runs the initialization check, which passes for this type.
         */
        public static SingerInfoMsg parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static SingerInfoMsg parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static SingerInfoMsg parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static SingerInfoMsg parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * An empty array parses to a message equal to, but not the same object as, the default
         * instance, since the first readTag returns 0.
         */
        public static SingerInfoMsg parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static SingerInfoMsg parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * Stream overloads go through parseWithIOException, so a failure of the stream itself
         * surfaces as a plain IOException, not as a protocol error.
         */
        public static SingerInfoMsg parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static SingerInfoMsg parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix and then exactly that many bytes, so several messages can
         * sit back to back on one stream. At end of stream it returns null instead of a message.
         */
        public static SingerInfoMsg parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static SingerInfoMsg parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Parses from an already-open CodedInputStream, continuing from its current position,
         * until the stream or its current limit ends.
         */
        public static SingerInfoMsg parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static SingerInfoMsg parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Starting from DEFAULT_INSTANCE means toBuilder skips the merge and returns a fresh empty
         * Builder.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Copies every non-default field and the unknown fields of prototype into a new builder;
         * prototype itself is left unchanged.
         */
        public static Builder newBuilder(SingerInfoMsg prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * The identity check against DEFAULT_INSTANCE avoids a useless merge; any other instance
         * is copied through mergeFrom, field by field.
         */
        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        /**
         * A builder created with a parent reports its edits upward through onChanged; this is how
         * a message being edited inside another builder marks that builder dirty.
         */
        @Override
        protected Builder newBuilderForType(
                BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        public static SingerInfoMsg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Same parser object that the static parseFrom methods use; it can be handed to
         * readMessage or parseDelimitedFrom by callers.
         */
        public static Parser<SingerInfoMsg> parser() {
            return PARSER;
        }

        @Override
        public Parser<SingerInfoMsg> getParserForType() {
            return PARSER;
        }

        @Override
        public SingerInfoMsg getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Protobuf type {@code SingerInfoMsg}
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<Builder> implements
                SingerInfoMsgOrBuilder {
            /**
             * Mirrors the message's fields. The strings start as empty Strings and may later hold
             * a ByteString, from setNameBytes or copied from another message.
             */
            private int id_;
            private Object name_ = "";
            private Object imageUrl_ = "";

            // Construct using SingerInfoMsg.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            /**
             * super(parent) connects change notification to the parent builder.
             */
            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            public static final Descriptors.Descriptor
            getDescriptor() {
                return SongInfoMsgProto.internal_static_com_draritra_message_action_SingerInfoMsg_descriptor;
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return SongInfoMsgProto.internal_static_com_draritra_message_action_SingerInfoMsg_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                SingerInfoMsg.class, Builder.class);
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3
                        .alwaysUseFieldBuilders) {
                }
            }

            /**
             * After the base class clears unknown fields, resets each field to its proto3 default;
             * the builder then equals a fresh one.
             */
            @Override
            public Builder clear() {
                super.clear();
                id_ = 0;

                name_ = "";

                imageUrl_ = "";

                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return SongInfoMsgProto.internal_static_com_draritra_message_action_SingerInfoMsg_descriptor;
            }

            @Override
            public SingerInfoMsg getDefaultInstanceForType() {
                return SingerInfoMsg.getDefaultInstance();
            }

            /**
             * Runs buildPartial and then the initialization check. For this type the check always
             * passes, so build and buildPartial return the same kind of result.
             */
            @Override
            public SingerInfoMsg build() {
                SingerInfoMsg result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies the three fields into a new message by reference; Strings and ByteStrings are
             * immutable, so builder and message can share them.
             */
            @Override
            public SingerInfoMsg buildPartial() {
                SingerInfoMsg result = new SingerInfoMsg(this);
                result.id_ = id_;
                result.name_ = name_;
                result.imageUrl_ = imageUrl_;
                // onBuilt marks the builder clean for its parent, so a later edit notifies the
                // parent again.
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return super.clone();
            }

            /**
             * This and the neighbouring overrides only narrow the return type to Builder for
             * chaining; the reflective behavior is entirely the base class's.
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
             * Input of the same type takes the typed path below. Any other Message goes to the
             * base class, which merges through descriptors and rejects a message of a different
             * type.
             */
            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof SingerInfoMsg) {
                    return mergeFrom((SingerInfoMsg) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Proto3 merge: a field of other overwrites this builder's value only when it is not
             * the default. With this builder at id 7 and other at id 0, name "x", the result has
             * id 7 and name "x". Unknown fields are appended.
             */
            public Builder mergeFrom(SingerInfoMsg other) {
                if (other == SingerInfoMsg.getDefaultInstance()) {
                    return this;
                }
                if (other.getId() != 0) {
                    setId(other.getId());
                }
                if (!other.getName().isEmpty()) {
                    // getName above has already cached other's value as a String, so this copies
                    // that object without decoding again.
                    name_ = other.name_;
                    onChanged();
                }
                if (!other.getImageUrl().isEmpty()) {
                    imageUrl_ = other.imageUrl_;
                    onChanged();
                }
                // Merges other's unknown fields into this builder's set instead of replacing it.
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            /**
             * Always true, because no field is required.
             */
            @Override
            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses a whole message and merges it. If parsing fails midway, the finally block
             * still merges the fields that were read before the exception propagates, so the
             * builder may end up partly updated.
             */
            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                SingerInfoMsg parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (SingerInfoMsg) e.getUnfinishedMessage();
                    // unwrapIOException rethrows the original IOException when the stream failed,
                    // rather than a protocol error about the data.
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * <code>int32 id = 1;</code>
             *
             * @return The id.
             */
            @Override
            public int getId() {
                return id_;
            }

            /**
             * <code>int32 id = 1;</code>
             *
             * @param value The id to set.
             * @return This builder for chaining.
             */
            public Builder setId(int value) {

                // Any int is accepted; 0 acts the same as clearing, because 0 is never serialized.
                id_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>int32 id = 1;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearId() {

                id_ = 0;
                onChanged();
                return this;
            }

            /**
             * <code>string name = 2;</code>
             *
             * @return The name.
             */
            public String getName() {
                // Same lazy cache as the message getter. Builder fields are plain rather than
                // volatile, so a builder shared between threads needs outside synchronization.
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
             *
             * @return The bytes for name.
             */
            public ByteString
            getNameBytes() {
                // Encodes and caches the UTF-8 form so a later build hands bytes to the message
                // without re-encoding.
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
             *
             * @param value The name to set.
             * @return This builder for chaining.
             */
            public Builder setName(
                    String value) {
                // Null throws NullPointerException. An empty string is allowed and acts like
                // clearName, since it is left out when serialized.
                Objects.requireNonNull(value);

                name_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string name = 2;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearName() {

                // The default comes from DEFAULT_INSTANCE, which holds the empty string.
                name_ = getDefaultInstance().getName();
                onChanged();
                return this;
            }

            /**
             * <code>string name = 2;</code>
             *
             * @param value The bytes for name to set.
             * @return This builder for chaining.
             */
            public Builder setNameBytes(
                    ByteString value) {
                Objects.requireNonNull(value);
                // checkByteStringIsUtf8 rejects malformed UTF-8 with IllegalArgumentException, so
                // getName can always decode what is stored.
                checkByteStringIsUtf8(value);

                name_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string imageUrl = 3;</code>
             *
             * @return The imageUrl.
             */
            public String getImageUrl() {
                // Decodes bytes stored by setImageUrlBytes or by a merge, caching the String for
                // the next call.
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
             * <code>string imageUrl = 3;</code>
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
             * <code>string imageUrl = 3;</code>
             *
             * @param value The imageUrl to set.
             * @return This builder for chaining.
             */
            public Builder setImageUrl(
                    String value) {
                // Rejects null like setName; an empty value is left out when serialized.
                Objects.requireNonNull(value);

                imageUrl_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string imageUrl = 3;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearImageUrl() {

                // Resets to the empty string held by the default instance.
                imageUrl_ = getDefaultInstance().getImageUrl();
                onChanged();
                return this;
            }

            /**
             * <code>string imageUrl = 3;</code>
             *
             * @param value The bytes for imageUrl to set.
             * @return This builder for chaining.
             */
            public Builder setImageUrlBytes(
                    ByteString value) {
                // Same UTF-8 check as setNameBytes, applied before the bytes are stored.
                Objects.requireNonNull(value);
                checkByteStringIsUtf8(value);

                imageUrl_ = value;
                onChanged();
                return this;
            }

            /**
             * Replaces the builder's unknown fields through the base class's proto3 setter.
             */
            @Override
            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.setUnknownFieldsProto3(unknownFields);
            }

            /**
             * Merges, rather than replaces, the given unknown fields into those already held.
             */
            @Override
            public final Builder mergeUnknownFields(
                    final UnknownFieldSet
                            unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }
    }

    /**
     * Same three-field shape as SingerInfoMsgOrBuilder but a distinct type, so the singer and
     * album lists of SongInfoMsg cannot be mixed up at compile time.
     */
    public interface AlbumInfoMsgOrBuilder extends MessageOrBuilder {

        /**
         * <code>int32 id = 1;</code>
         *
         * @return The id.
         */
        int getId();

        /**
         * <code>string name = 2;</code>
         *
         * @return The name.
         */
        String getName();

        /**
         * <code>string name = 2;</code>
         *
         * @return The bytes for name.
         */
        ByteString getNameBytes();

        /**
         * <code>string imageUrl = 3;</code>
         *
         * @return The imageUrl.
         */
        String getImageUrl();

        /**
         * <code>string imageUrl = 3;</code>
         *
         * @return The bytes for imageUrl.
         */
        ByteString getImageUrlBytes();
    }

    /**
     * Protobuf type {@code AlbumInfoMsg}
     */
    public static final class AlbumInfoMsg extends GeneratedMessageV3 implements
            AlbumInfoMsgOrBuilder {
        /**
         * Field numbers 1 to 3, matching the wire tags 8, 18 and 26 below.
         */
        public static final int ID_FIELD_NUMBER = 1;
        public static final int NAME_FIELD_NUMBER = 2;
        public static final int IMAGEURL_FIELD_NUMBER = 3;
        private static final long serialVersionUID = 0L;
        private static final AlbumInfoMsg DEFAULT_INSTANCE;
        /**
         * SongInfoMsg's parsing constructor reaches this parser through AlbumInfoMsg.parser() for
         * each tag-58 entry.
         */
        private static final Parser<AlbumInfoMsg> PARSER = new AbstractParser<AlbumInfoMsg>() {
            @Override
            public AlbumInfoMsg parsePartialFrom(CodedInputStream input,
                                                 ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new AlbumInfoMsg(input, extensionRegistry);
            }
        };

        static {
            // Default album: id 0 and empty strings, shared by every caller of getDefaultInstance.
            DEFAULT_INSTANCE = new AlbumInfoMsg();
        }

        /**
         * <code>int32 id = 1;</code>
         */
        private int id_;
        /**
         * -1 until isInitialized runs, then 1.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * name_ and imageUrl_ each hold a String or a ByteString, swapped and cached by their
         * getters like the singer fields.
         */
        private volatile Object name_;
        private volatile Object imageUrl_;

        // Use AlbumInfoMsg.newBuilder() to construct.
        private AlbumInfoMsg(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        /**
         * Empty strings, not null, so reads before any assignment return "".
         */
        private AlbumInfoMsg() {
            name_ = "";
            imageUrl_ = "";
        }

        @Override
        public final UnknownFieldSet
        getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * When this runs for an entry nested in SongInfoMsg, readMessage has set a length limit,
         * so readTag returns 0 at the end of that slice and the loop stops there rather than at
         * the end of the outer input.
         */
        private AlbumInfoMsg(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            Objects.requireNonNull(extensionRegistry);
            // Unknown fields of a nested album stay with the album, not with the enclosing
            // SongInfoMsg.
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    // Tags combine field number and wire type: (field << 3) | type.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Tag 8 carries the id as a varint; for example, bytes 08 96 01 decode to
                        // id 150 (0x16 + 1 * 128).
                        case 8: {

                            id_ = input.readInt32();
                            break;
                        }
                        // Tag 18, field 2 length-delimited: the name, checked as UTF-8 while
                        // reading.
                        case 18: {
                            name_ = input.readStringRequireUtf8();
                            break;
                        }
                        // Tag 26, field 3 length-delimited: the imageUrl, checked the same way.
                        case 26: {
                            imageUrl_ = input.readStringRequireUtf8();
                            break;
                        }
                        // Unrecognized tags are kept as unknown fields; only an end-group tag
                        // makes the call return false.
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
                // The partial album travels with the exception so the caller can still see what
                // was read.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Stream failures are wrapped so this constructor's only checked exception is
                // InvalidProtocolBufferException.
                throw new InvalidProtocolBufferException(e)
                        .setUnfinishedMessage(this);
            } finally {
                // Assigned in finally so a partial album still carries a built unknown-field set.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            return SongInfoMsgProto.internal_static_com_draritra_message_action_AlbumInfoMsg_descriptor;
        }

        /**
         * Resolves reflective accessors against AlbumInfoMsg and its Builder on first use.
         */
        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return SongInfoMsgProto.internal_static_com_draritra_message_action_AlbumInfoMsg_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            AlbumInfoMsg.class, Builder.class);
        }

        /**
         * <code>int32 id = 1;</code>
         *
         * @return The id.
         */
        @Override
        public int getId() {
            return id_;
        }

        /**
         * <code>string name = 2;</code>
         *
         * @return The name.
         */
        @Override
        public String getName() {
            // Decodes cached bytes to a String once; later calls return the cached String
            // directly.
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

        /**
         * <code>string name = 2;</code>
         *
         * @return The bytes for name.
         */
        @Override
        public ByteString
        getNameBytes() {
            // Encodes a String to UTF-8 once and keeps the bytes for writeTo and size computation.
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
         * <code>string imageUrl = 3;</code>
         *
         * @return The imageUrl.
         */
        @Override
        public String getImageUrl() {
            // Lazy String form of imageUrl_, cached after the first decode.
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

        /**
         * <code>string imageUrl = 3;</code>
         *
         * @return The bytes for imageUrl.
         */
        @Override
        public ByteString
        getImageUrlBytes() {
            // Lazy UTF-8 form of imageUrl_, cached after the first encode.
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
         * No required fields, so the memo becomes 1 on the first call and stays there.
         */
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes only non-default fields. An album with id 300 and empty strings writes 08 AC 02:
         * 300 needs two varint bytes, 0xAC (low seven bits 0x2C with the continuation bit) then
         * 0x02.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (id_ != 0) {
                output.writeInt32(1, id_);
            }
            if (!getNameBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 2, name_);
            }
            if (!getImageUrlBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 3, imageUrl_);
            }
            // Preserved unknown fields follow the known ones, so they survive a parse and write.
            unknownFields.writeTo(output);
        }

        /**
         * For the id 300 album, computeInt32Size(1, 300) = 1 + 2 = 3. When the album is nested,
         * the parent's computeMessageSize adds a tag and a length prefix around this cached value.
         */
        @Override
        public int getSerializedSize() {
            // -1 means not yet computed; the parent SongInfoMsg's sizing and writing reuse the
            // cached value instead of recomputing it for each list element.
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (id_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(1, id_);
            }
            if (!getNameBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(2, name_);
            }
            if (!getImageUrlBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(3, imageUrl_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        /**
         * Field-by-field comparison through the getters, so the String and ByteString forms of a
         * field compare equal.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof AlbumInfoMsg)) {
                return super.equals(obj);
            }
            AlbumInfoMsg other = (AlbumInfoMsg) obj;

            if (getId()
                    != other.getId()) return false;
            if (!getName()
                    .equals(other.getName())) return false;
            if (!getImageUrl()
                    .equals(other.getImageUrl())) return false;
            // Albums equal in every field but different in unknown fields are not equal.
            return unknownFields.equals(other.unknownFields);
        }

        /**
         * Same mixing scheme as the singer hash. The descriptor is hashed first, so the album hash
         * has its own descriptor as its starting point.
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
            hash = (37 * hash) + IMAGEURL_FIELD_NUMBER;
            hash = (53 * hash) + getImageUrl().hashCode();
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        /**
         * Parses from the readable bytes of the buffer; malformed data throws
         * InvalidProtocolBufferException.
         */
        public static AlbumInfoMsg parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static AlbumInfoMsg parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static AlbumInfoMsg parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static AlbumInfoMsg parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * An empty array yields a message equal to the default album, since no tag is read.
         */
        public static AlbumInfoMsg parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static AlbumInfoMsg parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * I/O errors of the stream surface as IOException; malformed bytes as
         * InvalidProtocolBufferException.
         */
        public static AlbumInfoMsg parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static AlbumInfoMsg parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Length-prefixed read; returns null when the stream is already at its end.
         */
        public static AlbumInfoMsg parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static AlbumInfoMsg parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static AlbumInfoMsg parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static AlbumInfoMsg parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * New empty builder, obtained by toBuilder on the default instance.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Starts from an empty builder and merges prototype's non-default fields into it.
         */
        public static Builder newBuilder(AlbumInfoMsg prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Skips the merge for the default instance; otherwise copies this album's non-default
         * fields.
         */
        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        /**
         * Builder tied to a parent, used when the album is edited through SongInfoMsg.Builder's
         * nested builders.
         */
        @Override
        protected Builder newBuilderForType(
                BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        public static AlbumInfoMsg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<AlbumInfoMsg> parser() {
            return PARSER;
        }

        @Override
        public Parser<AlbumInfoMsg> getParserForType() {
            return PARSER;
        }

        @Override
        public AlbumInfoMsg getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Protobuf type {@code AlbumInfoMsg}
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<Builder> implements
                AlbumInfoMsgOrBuilder {
            /**
             * Builder-side copies of id, name and imageUrl; the strings may hold a String or a
             * ByteString.
             */
            private int id_;
            private Object name_ = "";
            private Object imageUrl_ = "";

            // Construct using AlbumInfoMsg.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            /**
             * The parent receives onChanged notifications from this builder.
             */
            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            public static final Descriptors.Descriptor
            getDescriptor() {
                return SongInfoMsgProto.internal_static_com_draritra_message_action_AlbumInfoMsg_descriptor;
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return SongInfoMsgProto.internal_static_com_draritra_message_action_AlbumInfoMsg_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                AlbumInfoMsg.class, Builder.class);
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3
                        .alwaysUseFieldBuilders) {
                }
            }

            /**
             * Resets id to 0 and both strings to "" after the base class clears unknown fields.
             */
            @Override
            public Builder clear() {
                super.clear();
                id_ = 0;

                name_ = "";

                imageUrl_ = "";

                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return SongInfoMsgProto.internal_static_com_draritra_message_action_AlbumInfoMsg_descriptor;
            }

            @Override
            public AlbumInfoMsg getDefaultInstanceForType() {
                return AlbumInfoMsg.getDefaultInstance();
            }

            /**
             * The initialization check cannot fail for this type, so this never throws.
             */
            @Override
            public AlbumInfoMsg build() {
                AlbumInfoMsg result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Transfers field references into a new AlbumInfoMsg; later edits to this builder
             * replace fields rather than mutating them, so the built album does not change.
             */
            @Override
            public AlbumInfoMsg buildPartial() {
                AlbumInfoMsg result = new AlbumInfoMsg(this);
                result.id_ = id_;
                result.name_ = name_;
                result.imageUrl_ = imageUrl_;
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return super.clone();
            }

            /**
             * The generic setters and clearers only narrow the return type; the base class does
             * the reflective work.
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
             * Typed input takes the fast path; another Message type is left to the base class.
             */
            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof AlbumInfoMsg) {
                    return mergeFrom((AlbumInfoMsg) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Only non-default fields of other replace current values. With this builder holding
             * name "A" and other holding id 3 and an empty name, the result is id 3, name "A".
             */
            public Builder mergeFrom(AlbumInfoMsg other) {
                if (other == AlbumInfoMsg.getDefaultInstance()) {
                    return this;
                }
                if (other.getId() != 0) {
                    setId(other.getId());
                }
                if (!other.getName().isEmpty()) {
                    name_ = other.name_;
                    onChanged();
                }
                if (!other.getImageUrl().isEmpty()) {
                    imageUrl_ = other.imageUrl_;
                    onChanged();
                }
                // Other's unknown fields are merged in, not substituted.
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses then merges. On a parse error the partial album is merged before the
             * exception continues.
             */
            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                AlbumInfoMsg parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // Recovers what was parsed before the failure so the finally block can merge
                    // it.
                    parsedMessage = (AlbumInfoMsg) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * <code>int32 id = 1;</code>
             *
             * @return The id.
             */
            @Override
            public int getId() {
                return id_;
            }

            /**
             * <code>int32 id = 1;</code>
             *
             * @param value The id to set.
             * @return This builder for chaining.
             */
            public Builder setId(int value) {

                // Stores any int; 0 counts as unset on the wire.
                id_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>int32 id = 1;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearId() {

                // Back to 0, which writeTo leaves out.
                id_ = 0;
                onChanged();
                return this;
            }

            /**
             * <code>string name = 2;</code>
             *
             * @return The name.
             */
            public String getName() {
                // Decodes and caches bytes on first read; a String is returned as stored.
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
             *
             * @return The bytes for name.
             */
            public ByteString
            getNameBytes() {
                // Encodes and caches the UTF-8 form on first read.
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
             *
             * @param value The name to set.
             * @return This builder for chaining.
             */
            public Builder setName(
                    String value) {
                // Null throws NullPointerException; "" behaves as unset.
                Objects.requireNonNull(value);

                name_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string name = 2;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearName() {

                // Restores the default instance's empty name.
                name_ = getDefaultInstance().getName();
                onChanged();
                return this;
            }

            /**
             * <code>string name = 2;</code>
             *
             * @param value The bytes for name to set.
             * @return This builder for chaining.
             */
            public Builder setNameBytes(
                    ByteString value) {
                // Rejects null and malformed UTF-8 before storing the bytes.
                Objects.requireNonNull(value);
                checkByteStringIsUtf8(value);

                name_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string imageUrl = 3;</code>
             *
             * @return The imageUrl.
             */
            public String getImageUrl() {
                // Same lazy decoding for imageUrl_.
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
             * <code>string imageUrl = 3;</code>
             *
             * @return The bytes for imageUrl.
             */
            public ByteString
            getImageUrlBytes() {
                // Same lazy encoding for imageUrl_.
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
             * <code>string imageUrl = 3;</code>
             *
             * @param value The imageUrl to set.
             * @return This builder for chaining.
             */
            public Builder setImageUrl(
                    String value) {
                // Null is rejected; the value is stored as given.
                Objects.requireNonNull(value);

                imageUrl_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string imageUrl = 3;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearImageUrl() {

                // Restores the empty default.
                imageUrl_ = getDefaultInstance().getImageUrl();
                onChanged();
                return this;
            }

            /**
             * <code>string imageUrl = 3;</code>
             *
             * @param value The bytes for imageUrl to set.
             * @return This builder for chaining.
             */
            public Builder setImageUrlBytes(
                    ByteString value) {
                // The UTF-8 check keeps later decoding in getImageUrl from seeing malformed bytes.
                Objects.requireNonNull(value);
                checkByteStringIsUtf8(value);

                imageUrl_ = value;
                onChanged();
                return this;
            }

            /**
             * Replaces the unknown-field set through the base class's proto3 setter.
             */
            @Override
            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.setUnknownFieldsProto3(unknownFields);
            }

            /**
             * Adds to the existing unknown-field set.
             */
            @Override
            public final Builder mergeUnknownFields(
                    final UnknownFieldSet
                            unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }
    }

    /**
     * Read-only view of a song shared by SongInfoMsg and its Builder, including indexed and list
     * access to the singer and album entries.
     */
    public interface SongInfoMsgOrBuilder extends MessageOrBuilder {

        /**
         * <code>int32 id = 1;</code>
         *
         * @return The id.
         */
        int getId();

        /**
         * <code>string name = 2;</code>
         *
         * @return The name.
         */
        String getName();

        /**
         * <code>string name = 2;</code>
         *
         * @return The bytes for name.
         */
        ByteString getNameBytes();

        /**
         * <code>string desc = 3;</code>
         *
         * @return The desc.
         */
        String getDesc();

        /**
         * <code>string desc = 3;</code>
         *
         * @return The bytes for desc.
         */
        ByteString getDescBytes();

        /**
         * <code>string songUrl = 4;</code>
         *
         * @return The songUrl.
         */
        String getSongUrl();

        /**
         * <code>string songUrl = 4;</code>
         *
         * @return The bytes for songUrl.
         */
        ByteString getSongUrlBytes();

        /**
         * <code>string lyricUrl = 5;</code>
         *
         * @return The lyricUrl.
         */
        String getLyricUrl();

        /**
         * <code>string lyricUrl = 5;</code>
         *
         * @return The bytes for lyricUrl.
         */
        ByteString getLyricUrlBytes();

        /**
         * <code>repeated SingerInfoMsg singerMsg = 6;</code>
         */
        List<SingerInfoMsg>
        getSingerMsgList();

        /**
         * <code>repeated SingerInfoMsg singerMsg = 6;</code>
         */
        SingerInfoMsg getSingerMsg(int index);

        /**
         * <code>repeated SingerInfoMsg singerMsg = 6;</code>
         */
        int getSingerMsgCount();

        /**
         * <code>repeated SingerInfoMsg singerMsg = 6;</code>
         */
        List<? extends SingerInfoMsgOrBuilder>
        getSingerMsgOrBuilderList();

        /**
         * <code>repeated SingerInfoMsg singerMsg = 6;</code>
         */
        SingerInfoMsgOrBuilder getSingerMsgOrBuilder(
                int index);

        /**
         * <code>repeated AlbumInfoMsg albumMsg = 7;</code>
         */
        List<AlbumInfoMsg>
        getAlbumMsgList();

        /**
         * <code>repeated AlbumInfoMsg albumMsg = 7;</code>
         */
        AlbumInfoMsg getAlbumMsg(int index);

        /**
         * <code>repeated AlbumInfoMsg albumMsg = 7;</code>
         */
        int getAlbumMsgCount();

        /**
         * <code>repeated AlbumInfoMsg albumMsg = 7;</code>
         */
        List<? extends AlbumInfoMsgOrBuilder>
        getAlbumMsgOrBuilderList();

        /**
         * <code>repeated AlbumInfoMsg albumMsg = 7;</code>
         */
        AlbumInfoMsgOrBuilder getAlbumMsgOrBuilder(
                int index);

        /**
         * <code>bool available = 8;</code>
         *
         * @return The available.
         */
        boolean getAvailable();

        /**
         * <code>string imageUrl = 9;</code>
         *
         * @return The imageUrl.
         */
        String getImageUrl();

        /**
         * <code>string imageUrl = 9;</code>
         *
         * @return The bytes for imageUrl.
         */
        ByteString getImageUrlBytes();

        /**
         * <code>string nameTw = 10;</code>
         *
         * @return The nameTw.
         */
        String getNameTw();

        /**
         * <code>string nameTw = 10;</code>
         *
         * @return The bytes for nameTw.
         */
        ByteString getNameTwBytes();

        /**
         * <code>string nameEn = 11;</code>
         *
         * @return The nameEn.
         */
        String getNameEn();

        /**
         * <code>string nameEn = 11;</code>
         *
         * @return The bytes for nameEn.
         */
        ByteString getNameEnBytes();
    }

    /**
     * Protobuf type {@code SongInfoMsg}
     */
    public static final class SongInfoMsg extends GeneratedMessageV3 implements
            SongInfoMsgOrBuilder {
        /**
         * Field numbers 1 to 11 in wire order. The two repeated message fields are 6 and 7, and
         * the bool is 8.
         */
        public static final int ID_FIELD_NUMBER = 1;
        public static final int NAME_FIELD_NUMBER = 2;
        public static final int DESC_FIELD_NUMBER = 3;
        public static final int SONGURL_FIELD_NUMBER = 4;
        public static final int LYRICURL_FIELD_NUMBER = 5;
        public static final int SINGERMSG_FIELD_NUMBER = 6;
        public static final int ALBUMMSG_FIELD_NUMBER = 7;
        public static final int AVAILABLE_FIELD_NUMBER = 8;
        public static final int IMAGEURL_FIELD_NUMBER = 9;
        public static final int NAMETW_FIELD_NUMBER = 10;
        public static final int NAMEEN_FIELD_NUMBER = 11;
        private static final long serialVersionUID = 0L;
        private static final SongInfoMsg DEFAULT_INSTANCE;
        /**
         * Each call to parsePartialFrom builds a fresh SongInfoMsg, parsing nested singers and
         * albums through their own parsers.
         */
        private static final Parser<SongInfoMsg> PARSER = new AbstractParser<SongInfoMsg>() {
            @Override
            public SongInfoMsg parsePartialFrom(CodedInputStream input,
                                                ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new SongInfoMsg(input, extensionRegistry);
            }
        };

        static {
            // Default song: zero id, false flag, empty strings and two empty lists.
            DEFAULT_INSTANCE = new SongInfoMsg();
        }

        private int bitField0_;
        /**
         * <code>int32 id = 1;</code>
         */
        private int id_;
        /**
         * Memoized initialization result, -1 before the first isInitialized call.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * Each string field here holds a String or a UTF-8 ByteString, swapped lazily by its
         * getters; volatile publishes the cached form across threads.
         */
        private volatile Object name_;
        private volatile Object desc_;
        private volatile Object songUrl_;
        private volatile Object lyricUrl_;
        /**
         * Unmodifiable in every built message: the shared empty list when there are no entries,
         * otherwise a wrapper set by parsing or buildPartial. The getters return it without
         * copying.
         */
        private List<SingerInfoMsg> singerMsg_;
        private List<AlbumInfoMsg> albumMsg_;
        /**
         * False by default and then left out of the output.
         */
        private boolean available_;
        private volatile Object imageUrl_;
        private volatile Object nameTw_;
        private volatile Object nameEn_;

        // Use SongInfoMsg.newBuilder() to construct.
        private SongInfoMsg(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        /**
         * Starts both lists as the shared empty list, so a message without singers or albums
         * allocates no list.
         */
        private SongInfoMsg() {
            name_ = "";
            desc_ = "";
            songUrl_ = "";
            lyricUrl_ = "";
            singerMsg_ = Collections.emptyList();
            albumMsg_ = Collections.emptyList();
            imageUrl_ = "";
            nameTw_ = "";
            nameEn_ = "";
        }

        @Override
        public final UnknownFieldSet
        getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Reads fields in any order. Scalar and string fields keep the last value seen, while each
         * singer or album entry is appended, so repeated entries keep their wire order.
         */
        private SongInfoMsg(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            Objects.requireNonNull(extensionRegistry);
            // Bit 0x20 (32) records that singerMsg_ now points to a fresh ArrayList owned by this
            // parse, and bit 0x40 (64) does the same for albumMsg_. Adding to the shared empty
            // list instead would throw UnsupportedOperationException.
            int mutable_bitField0_ = 0;
            // Unknown fields of the song itself, separate from those inside nested entries.
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    // Tags again follow (field << 3) | wireType.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Tag 8, field 1 as varint: the id.
                        case 8: {

                            id_ = input.readInt32();
                            break;
                        }
                        // Tag 18 = 2 << 3 | 2: the name, validated as UTF-8.
                        case 18: {
                            name_ = input.readStringRequireUtf8();
                            break;
                        }
                        // Tag 26 = 3 << 3 | 2: desc.
                        case 26: {
                            desc_ = input.readStringRequireUtf8();
                            break;
                        }
                        // Tag 34 = 4 << 3 | 2: songUrl.
                        case 34: {
                            songUrl_ = input.readStringRequireUtf8();
                            break;
                        }
                        // Tag 42 = 5 << 3 | 2: lyricUrl.
                        case 42: {
                            lyricUrl_ = input.readStringRequireUtf8();
                            break;
                        }
                        // Tag 50 = 6 << 3 | 2: one singer entry. Each occurrence appends one
                        // element.
                        case 50: {
                            // The list is allocated only on the first singer, then reused for the
                            // rest.
                            if ((mutable_bitField0_ & 0x00000020) != 0x00000020) {
                                singerMsg_ = new ArrayList<SingerInfoMsg>();
                                mutable_bitField0_ |= 0x00000020;
                            }
                            // readMessage reads the length prefix, limits the input to that many
                            // bytes, and parses one SingerInfoMsg inside it.
                            singerMsg_.add(
                                    input.readMessage(SingerInfoMsg.parser(), extensionRegistry));
                            break;
                        }
                        // Tag 58 = 7 << 3 | 2: one album entry, appended the same way.
                        case 58: {
                            if ((mutable_bitField0_ & 0x00000040) != 0x00000040) {
                                albumMsg_ = new ArrayList<AlbumInfoMsg>();
                                mutable_bitField0_ |= 0x00000040;
                            }
                            // Each album is parsed within its own length limit, so its fields
                            // cannot spill into the song's.
                            albumMsg_.add(
                                    input.readMessage(AlbumInfoMsg.parser(), extensionRegistry));
                            break;
                        }
                        // Tag 64 = 8 << 3 | 0: the bool as varint; readBool reads any nonzero
                        // value as true.
                        case 64: {

                            available_ = input.readBool();
                            break;
                        }
                        // Tag 74 = 9 << 3 | 2: imageUrl.
                        case 74: {
                            imageUrl_ = input.readStringRequireUtf8();
                            break;
                        }
                        // Tag 82 = 10 << 3 | 2: nameTw.
                        case 82: {
                            nameTw_ = input.readStringRequireUtf8();
                            break;
                        }
                        // Tag 90 = 11 << 3 | 2: nameEn.
                        case 90: {
                            nameEn_ = input.readStringRequireUtf8();
                            break;
                        }
                        // Unrecognized tags are kept; an end-group tag stops the loop.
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
                // The partial song, including any entries already appended, rides along with the
                // exception.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e)
                        .setUnfinishedMessage(this);
            } finally {
                // Only lists allocated during this parse are wrapped; a list that stayed the
                // shared empty list is already unmodifiable. This also runs for a partial message,
                // so its lists cannot be changed either.
                if ((mutable_bitField0_ & 0x00000020) == 0x00000020) {
                    singerMsg_ = Collections.unmodifiableList(singerMsg_);
                }
                if ((mutable_bitField0_ & 0x00000040) == 0x00000040) {
                    albumMsg_ = Collections.unmodifiableList(albumMsg_);
                }
                // The song's own unknown fields are fixed here, after both lists are sealed.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            return SongInfoMsgProto.internal_static_com_draritra_message_action_SongInfoMsg_descriptor;
        }

        /**
         * Accessors for all eleven fields resolve on first use against SongInfoMsg and its
         * Builder.
         */
        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return SongInfoMsgProto.internal_static_com_draritra_message_action_SongInfoMsg_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            SongInfoMsg.class, Builder.class);
        }

        /**
         * <code>int32 id = 1;</code>
         *
         * @return The id.
         */
        @Override
        public int getId() {
            return id_;
        }

        /**
         * <code>string name = 2;</code>
         *
         * @return The name.
         */
        @Override
        public String getName() {
            // Decodes a parsed name once and caches the String.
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

        /**
         * <code>string name = 2;</code>
         *
         * @return The bytes for name.
         */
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

        /**
         * <code>string desc = 3;</code>
         *
         * @return The desc.
         */
        @Override
        public String getDesc() {
            // Lazy decode and cache for desc_.
            Object ref = desc_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                desc_ = s;
                return s;
            }
        }

        /**
         * <code>string desc = 3;</code>
         *
         * @return The bytes for desc.
         */
        @Override
        public ByteString
        getDescBytes() {
            // Lazy encode and cache for desc_; writeTo relies on this form.
            Object ref = desc_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                desc_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>string songUrl = 4;</code>
         *
         * @return The songUrl.
         */
        @Override
        public String getSongUrl() {
            // Lazy decode and cache for songUrl_.
            Object ref = songUrl_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                songUrl_ = s;
                return s;
            }
        }

        /**
         * <code>string songUrl = 4;</code>
         *
         * @return The bytes for songUrl.
         */
        @Override
        public ByteString
        getSongUrlBytes() {
            Object ref = songUrl_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                songUrl_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>string lyricUrl = 5;</code>
         *
         * @return The lyricUrl.
         */
        @Override
        public String getLyricUrl() {
            // Lazy decode and cache for lyricUrl_.
            Object ref = lyricUrl_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                lyricUrl_ = s;
                return s;
            }
        }

        /**
         * <code>string lyricUrl = 5;</code>
         *
         * @return The bytes for lyricUrl.
         */
        @Override
        public ByteString
        getLyricUrlBytes() {
            Object ref = lyricUrl_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                lyricUrl_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>repeated SingerInfoMsg singerMsg = 6;</code>
         */
        @Override
        public List<SingerInfoMsg> getSingerMsgList() {
            // Returns the internal list itself. It is unmodifiable, so callers cannot change the
            // message through it.
            return singerMsg_;
        }

        /**
         * <code>repeated SingerInfoMsg singerMsg = 6;</code>
         */
        @Override
        public List<? extends SingerInfoMsgOrBuilder>
        getSingerMsgOrBuilderList() {
            // The same list object, typed as read-only views.
            return singerMsg_;
        }

        /**
         * <code>repeated SingerInfoMsg singerMsg = 6;</code>
         */
        @Override
        public int getSingerMsgCount() {
            // 0 for a message with no singers, since the field then holds the empty list.
            return singerMsg_.size();
        }

        /**
         * <code>repeated SingerInfoMsg singerMsg = 6;</code>
         */
        @Override
        public SingerInfoMsg getSingerMsg(int index) {
            // Indexes outside 0 to count - 1 throw IndexOutOfBoundsException from the list.
            return singerMsg_.get(index);
        }

        /**
         * <code>repeated SingerInfoMsg singerMsg = 6;</code>
         */
        @Override
        public SingerInfoMsgOrBuilder getSingerMsgOrBuilder(
                int index) {
            return singerMsg_.get(index);
        }

        /**
         * <code>repeated AlbumInfoMsg albumMsg = 7;</code>
         */
        @Override
        public List<AlbumInfoMsg> getAlbumMsgList() {
            // Unmodifiable album list, returned without copying.
            return albumMsg_;
        }

        /**
         * <code>repeated AlbumInfoMsg albumMsg = 7;</code>
         */
        @Override
        public List<? extends AlbumInfoMsgOrBuilder>
        getAlbumMsgOrBuilderList() {
            return albumMsg_;
        }

        /**
         * <code>repeated AlbumInfoMsg albumMsg = 7;</code>
         */
        @Override
        public int getAlbumMsgCount() {
            // Count of album entries; 0 when none were parsed or added.
            return albumMsg_.size();
        }

        /**
         * <code>repeated AlbumInfoMsg albumMsg = 7;</code>
         */
        @Override
        public AlbumInfoMsg getAlbumMsg(int index) {
            // Positional access; an index out of range throws from the list.
            return albumMsg_.get(index);
        }

        /**
         * <code>repeated AlbumInfoMsg albumMsg = 7;</code>
         */
        @Override
        public AlbumInfoMsgOrBuilder getAlbumMsgOrBuilder(
                int index) {
            return albumMsg_.get(index);
        }

        /**
         * <code>bool available = 8;</code>
         *
         * @return The available.
         */
        @Override
        public boolean getAvailable() {
            // The stored flag; false when the field was absent from the input.
            return available_;
        }

        /**
         * <code>string imageUrl = 9;</code>
         *
         * @return The imageUrl.
         */
        @Override
        public String getImageUrl() {
            // Lazy decode for the field-9 imageUrl; this is the song's own image, separate from
            // those in nested entries.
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

        /**
         * <code>string imageUrl = 9;</code>
         *
         * @return The bytes for imageUrl.
         */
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

        /**
         * <code>string nameTw = 10;</code>
         *
         * @return The nameTw.
         */
        @Override
        public String getNameTw() {
            // Lazy decode for nameTw_, field 10.
            Object ref = nameTw_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                nameTw_ = s;
                return s;
            }
        }

        /**
         * <code>string nameTw = 10;</code>
         *
         * @return The bytes for nameTw.
         */
        @Override
        public ByteString
        getNameTwBytes() {
            Object ref = nameTw_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                nameTw_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>string nameEn = 11;</code>
         *
         * @return The nameEn.
         */
        @Override
        public String getNameEn() {
            // Lazy decode for nameEn_, field 11.
            Object ref = nameEn_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                nameEn_ = s;
                return s;
            }
        }

        /**
         * <code>string nameEn = 11;</code>
         *
         * @return The bytes for nameEn.
         */
        @Override
        public ByteString
        getNameEnBytes() {
            Object ref = nameEn_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                nameEn_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Neither the song nor its nested types have required fields, so nested entries are not
         * inspected and the result is always true.
         */
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes fields in ascending number and leaves defaults out. A song with one singer of id
         * 1 and the flag set writes 32 02 08 01 40 01: tag 50 (0x32), length 2 and the singer's
         * bytes, then tag 64 (0x40) and 1.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (id_ != 0) {
                output.writeInt32(1, id_);
            }
            if (!getNameBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 2, name_);
            }
            if (!getDescBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 3, desc_);
            }
            if (!getSongUrlBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 4, songUrl_);
            }
            if (!getLyricUrlBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 5, lyricUrl_);
            }
            // Each singer becomes its own tag-50 record. writeMessage writes the element's
            // serialized size as the length prefix, then its bytes.
            for (int i = 0; i < singerMsg_.size(); i++) {
                output.writeMessage(6, singerMsg_.get(i));
            }
            // Albums follow all singers, as tag-58 records in list order.
            for (int i = 0; i < albumMsg_.size(); i++) {
                output.writeMessage(7, albumMsg_.get(i));
            }
            // false is left out, so an absent flag and an explicit false look the same on the
            // wire.
            if (available_) {
                output.writeBool(8, available_);
            }
            if (!getImageUrlBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 9, imageUrl_);
            }
            if (!getNameTwBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 10, nameTw_);
            }
            if (!getNameEnBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 11, nameEn_);
            }
            // The song's unknown fields close the output.
            unknownFields.writeTo(output);
        }

        /**
         * Memoized like the other types. For the writeTo example, computeMessageSize(6, singer) =
         * 1 tag + 1 length + 2 = 4 and computeBoolSize(8, true) = 2, for a total of 6 bytes.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (id_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(1, id_);
            }
            if (!getNameBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(2, name_);
            }
            if (!getDescBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(3, desc_);
            }
            if (!getSongUrlBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(4, songUrl_);
            }
            if (!getLyricUrlBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(5, lyricUrl_);
            }
            // Each element costs its tag, its length varint and its own cached size.
            for (int i = 0; i < singerMsg_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(6, singerMsg_.get(i));
            }
            for (int i = 0; i < albumMsg_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(7, albumMsg_.get(i));
            }
            // Only a true flag adds bytes: one tag byte and one value byte.
            if (available_) {
                size += CodedOutputStream
                        .computeBoolSize(8, available_);
            }
            if (!getImageUrlBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(9, imageUrl_);
            }
            if (!getNameTwBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(10, nameTw_);
            }
            if (!getNameEnBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(11, nameEn_);
            }
            // The result is cached in memoizedSize, which writeTo's delimited callers and an
            // enclosing message can reuse.
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        /**
         * Compares every field through the getters. The lists use List.equals, so order matters:
         * [A, B] does not equal [B, A].
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof SongInfoMsg)) {
                return super.equals(obj);
            }
            SongInfoMsg other = (SongInfoMsg) obj;

            if (getId()
                    != other.getId()) return false;
            if (!getName()
                    .equals(other.getName())) return false;
            if (!getDesc()
                    .equals(other.getDesc())) return false;
            if (!getSongUrl()
                    .equals(other.getSongUrl())) return false;
            if (!getLyricUrl()
                    .equals(other.getLyricUrl())) return false;
            // Nested entries are compared with their own equals, which includes their unknown
            // fields.
            if (!getSingerMsgList()
                    .equals(other.getSingerMsgList())) return false;
            if (!getAlbumMsgList()
                    .equals(other.getAlbumMsgList())) return false;
            // The bool is compared directly.
            if (getAvailable()
                    != other.getAvailable()) return false;
            if (!getImageUrl()
                    .equals(other.getImageUrl())) return false;
            if (!getNameTw()
                    .equals(other.getNameTw())) return false;
            if (!getNameEn()
                    .equals(other.getNameEn())) return false;
            return unknownFields.equals(other.unknownFields);
        }

        /**
         * Scalars and strings always mix in, even at their defaults. The two lists mix in their
         * field number and hash only when non-empty, so an empty list adds nothing to the hash.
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
            hash = (37 * hash) + DESC_FIELD_NUMBER;
            hash = (53 * hash) + getDesc().hashCode();
            hash = (37 * hash) + SONGURL_FIELD_NUMBER;
            hash = (53 * hash) + getSongUrl().hashCode();
            hash = (37 * hash) + LYRICURL_FIELD_NUMBER;
            hash = (53 * hash) + getLyricUrl().hashCode();
            // Skipping empty lists keeps the hash of a song with no singers independent of the
            // list object's identity.
            if (getSingerMsgCount() > 0) {
                hash = (37 * hash) + SINGERMSG_FIELD_NUMBER;
                hash = (53 * hash) + getSingerMsgList().hashCode();
            }
            if (getAlbumMsgCount() > 0) {
                hash = (37 * hash) + ALBUMMSG_FIELD_NUMBER;
                hash = (53 * hash) + getAlbumMsgList().hashCode();
            }
            hash = (37 * hash) + AVAILABLE_FIELD_NUMBER;
            // Internal.hashBoolean gives 1231 for true and 1237 for false, the same values as
            // Boolean.hashCode.
            hash = (53 * hash) + Internal.hashBoolean(
                    getAvailable());
            hash = (37 * hash) + IMAGEURL_FIELD_NUMBER;
            hash = (53 * hash) + getImageUrl().hashCode();
            hash = (37 * hash) + NAMETW_FIELD_NUMBER;
            hash = (53 * hash) + getNameTw().hashCode();
            hash = (37 * hash) + NAMEEN_FIELD_NUMBER;
            hash = (53 * hash) + getNameEn().hashCode();
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        /**
         * Malformed bytes in the song or in any nested entry throw InvalidProtocolBufferException.
         */
        public static SongInfoMsg parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static SongInfoMsg parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static SongInfoMsg parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static SongInfoMsg parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * An empty array yields a song equal to the default, with both lists empty.
         */
        public static SongInfoMsg parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static SongInfoMsg parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * Stream failures surface as IOException, decoding failures as
         * InvalidProtocolBufferException.
         */
        public static SongInfoMsg parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static SongInfoMsg parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Reads one length-prefixed song; at end of stream the result is null.
         */
        public static SongInfoMsg parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static SongInfoMsg parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static SongInfoMsg parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static SongInfoMsg parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Fresh builder with defaults and empty lists.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * New builder merged with prototype, whose lists become shared with the builder until the
         * first edit.
         */
        public static Builder newBuilder(SongInfoMsg prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            // For a non-default song, the merge adopts its lists by reference rather than copying
            // them.
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(
                BuilderParent parent) {
            // Builder that notifies a parent builder when edited.
            Builder builder = new Builder(parent);
            return builder;
        }

        public static SongInfoMsg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<SongInfoMsg> parser() {
            return PARSER;
        }

        @Override
        public Parser<SongInfoMsg> getParserForType() {
            return PARSER;
        }

        @Override
        public SongInfoMsg getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Protobuf type {@code SongInfoMsg}
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<Builder> implements
                SongInfoMsgOrBuilder {
            /**
             * Ownership bits: 0x20 means singerMsg_ is a private ArrayList this builder may
             * change, and 0x40 means the same for albumMsg_. When a bit is clear, the list may be
             * shared with a built or merged message and must be copied before any change.
             */
            private int bitField0_;
            private int id_;
            private Object name_ = "";
            private Object desc_ = "";
            private Object songUrl_ = "";
            private Object lyricUrl_ = "";
            /**
             * List mode storage for singers, used while singerMsgBuilder_ is null.
             */
            private List<SingerInfoMsg> singerMsg_ =
                    Collections.emptyList();
            /**
             * Null until nested-builder access is first requested. Once created it owns the
             * entries and singerMsg_ becomes null, so every singer accessor first checks which
             * mode is active.
             */
            private RepeatedFieldBuilderV3<
                    SingerInfoMsg, SingerInfoMsg.Builder, SingerInfoMsgOrBuilder> singerMsgBuilder_;
            private List<AlbumInfoMsg> albumMsg_ =
                    Collections.emptyList();
            private RepeatedFieldBuilderV3<
                    AlbumInfoMsg, AlbumInfoMsg.Builder, AlbumInfoMsgOrBuilder> albumMsgBuilder_;
            /**
             * The builder's flag; false until set or merged from a song whose flag is true.
             */
            private boolean available_;
            private Object imageUrl_ = "";
            private Object nameTw_ = "";
            private Object nameEn_ = "";

            // Construct using SongInfoMsg.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            public static final Descriptors.Descriptor
            getDescriptor() {
                return SongInfoMsgProto.internal_static_com_draritra_message_action_SongInfoMsg_descriptor;
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return SongInfoMsgProto.internal_static_com_draritra_message_action_SongInfoMsg_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                SongInfoMsg.class, Builder.class);
            }

            /**
             * When the library's alwaysUseFieldBuilders flag is set, both repeated fields start in
             * nested-builder mode at construction.
             */
            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3
                        .alwaysUseFieldBuilders) {
                    getSingerMsgFieldBuilder();
                    getAlbumMsgFieldBuilder();
                }
            }

            /**
             * Strings go back to "", the id to 0 and the flag to false.
             */
            @Override
            public Builder clear() {
                super.clear();
                id_ = 0;

                name_ = "";

                desc_ = "";

                songUrl_ = "";

                lyricUrl_ = "";

                // In list mode the list returns to the shared empty list and its ownership bit
                // clears; in builder mode the nested builder empties itself but stays in use.
                if (singerMsgBuilder_ == null) {
                    singerMsg_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000020);
                } else {
                    singerMsgBuilder_.clear();
                }
                if (albumMsgBuilder_ == null) {
                    albumMsg_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000040);
                } else {
                    albumMsgBuilder_.clear();
                }
                // Resets the flag so it is left out again.
                available_ = false;

                imageUrl_ = "";

                nameTw_ = "";

                nameEn_ = "";

                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return SongInfoMsgProto.internal_static_com_draritra_message_action_SongInfoMsg_descriptor;
            }

            @Override
            public SongInfoMsg getDefaultInstanceForType() {
                return SongInfoMsg.getDefaultInstance();
            }

            /**
             * The initialization check always passes for songs, so this returns buildPartial's
             * result.
             */
            @Override
            public SongInfoMsg build() {
                SongInfoMsg result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Scalars and strings are copied by reference into a new song, and each repeated field
             * is handed over according to its mode.
             */
            @Override
            public SongInfoMsg buildPartial() {
                SongInfoMsg result = new SongInfoMsg(this);
                result.id_ = id_;
                result.name_ = name_;
                result.desc_ = desc_;
                result.songUrl_ = songUrl_;
                result.lyricUrl_ = lyricUrl_;
                // In list mode the list is wrapped unmodifiable and its ownership bit cleared, so
                // builder and message share one list. The next builder edit copies it first
                // through ensureSingerMsgIsMutable, and the built song does not change.
                if (singerMsgBuilder_ == null) {
                    if ((bitField0_ & 0x00000020) == 0x00000020) {
                        singerMsg_ = Collections.unmodifiableList(singerMsg_);
                        bitField0_ = (bitField0_ & ~0x00000020);
                    }
                    result.singerMsg_ = singerMsg_;
                } else {
                    // In builder mode the nested builder assembles an immutable list from the
                    // current entries.
                    result.singerMsg_ = singerMsgBuilder_.build();
                }
                if (albumMsgBuilder_ == null) {
                    if ((bitField0_ & 0x00000040) == 0x00000040) {
                        albumMsg_ = Collections.unmodifiableList(albumMsg_);
                        bitField0_ = (bitField0_ & ~0x00000040);
                    }
                    result.albumMsg_ = albumMsg_;
                } else {
                    result.albumMsg_ = albumMsgBuilder_.build();
                }
                result.available_ = available_;
                result.imageUrl_ = imageUrl_;
                result.nameTw_ = nameTw_;
                result.nameEn_ = nameEn_;
                result.bitField0_ = 0;
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return super.clone();
            }

            /**
             * The generic reflective mutators only narrow the return type; the base class does the
             * work through the accessor table.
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
             * Typed input takes the merge below; other Message types go to the base class.
             */
            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof SongInfoMsg) {
                    return mergeFrom((SongInfoMsg) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Scalars and strings from other replace current values only when non-default; lists
             * are appended. With singers [A] here and [B, C] in other, the result is [A, B, C].
             */
            public Builder mergeFrom(SongInfoMsg other) {
                if (other == SongInfoMsg.getDefaultInstance()) {
                    return this;
                }
                // An id of 0 in other leaves this builder's id untouched.
                if (other.getId() != 0) {
                    setId(other.getId());
                }
                // Each string field is taken from other only when non-empty.
                if (!other.getName().isEmpty()) {
                    name_ = other.name_;
                    onChanged();
                }
                if (!other.getDesc().isEmpty()) {
                    desc_ = other.desc_;
                    onChanged();
                }
                if (!other.getSongUrl().isEmpty()) {
                    songUrl_ = other.songUrl_;
                    onChanged();
                }
                if (!other.getLyricUrl().isEmpty()) {
                    lyricUrl_ = other.lyricUrl_;
                    onChanged();
                }
                // List mode. If this builder's list is empty, it adopts other's unmodifiable list
                // by reference and clears the ownership bit instead of copying; otherwise it
                // copies its own list if needed and appends.
                if (singerMsgBuilder_ == null) {
                    if (!other.singerMsg_.isEmpty()) {
                        if (singerMsg_.isEmpty()) {
                            singerMsg_ = other.singerMsg_;
                            bitField0_ = (bitField0_ & ~0x00000020);
                        } else {
                            // Copies the current list first if it is still shared, so appending
                            // does not touch a list owned by another message.
                            ensureSingerMsgIsMutable();
                            singerMsg_.addAll(other.singerMsg_);
                        }
                        onChanged();
                    }
                } else {
                    // Builder mode. If the nested builder is empty, it is disposed and the field
                    // falls back to list mode, adopting other's list; the nested builder is
                    // recreated only when alwaysUseFieldBuilders is set. Otherwise each entry of
                    // other is appended to the nested builder.
                    if (!other.singerMsg_.isEmpty()) {
                        if (singerMsgBuilder_.isEmpty()) {
                            singerMsgBuilder_.dispose();
                            singerMsgBuilder_ = null;
                            singerMsg_ = other.singerMsg_;
                            bitField0_ = (bitField0_ & ~0x00000020);
                            singerMsgBuilder_ =
                                    GeneratedMessageV3.alwaysUseFieldBuilders ?
                                            getSingerMsgFieldBuilder() : null;
                        } else {
                            singerMsgBuilder_.addAllMessages(other.singerMsg_);
                        }
                    }
                }
                // Albums merge by the same rules as singers, using bit 0x40.
                if (albumMsgBuilder_ == null) {
                    if (!other.albumMsg_.isEmpty()) {
                        if (albumMsg_.isEmpty()) {
                            albumMsg_ = other.albumMsg_;
                            bitField0_ = (bitField0_ & ~0x00000040);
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
                            bitField0_ = (bitField0_ & ~0x00000040);
                            albumMsgBuilder_ =
                                    GeneratedMessageV3.alwaysUseFieldBuilders ?
                                            getAlbumMsgFieldBuilder() : null;
                        } else {
                            albumMsgBuilder_.addAllMessages(other.albumMsg_);
                        }
                    }
                }
                // Only a true flag is merged, so merging never turns a true flag back to false.
                if (other.getAvailable()) {
                    setAvailable(other.getAvailable());
                }
                if (!other.getImageUrl().isEmpty()) {
                    imageUrl_ = other.imageUrl_;
                    onChanged();
                }
                if (!other.getNameTw().isEmpty()) {
                    nameTw_ = other.nameTw_;
                    onChanged();
                }
                if (!other.getNameEn().isEmpty()) {
                    nameEn_ = other.nameEn_;
                    onChanged();
                }
                // Other's unknown fields are added to this builder's set.
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses a full song and merges it. On failure, the entries parsed so far, nested
             * singers and albums included, are merged before the exception propagates.
             */
            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                SongInfoMsg parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (SongInfoMsg) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * <code>int32 id = 1;</code>
             *
             * @return The id.
             */
            @Override
            public int getId() {
                return id_;
            }

            /**
             * <code>int32 id = 1;</code>
             *
             * @param value The id to set.
             * @return This builder for chaining.
             */
            public Builder setId(int value) {

                // Any int; 0 means unset on the wire.
                id_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>int32 id = 1;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearId() {

                id_ = 0;
                onChanged();
                return this;
            }

            /**
             * <code>string name = 2;</code>
             *
             * @return The name.
             */
            public String getName() {
                // Decodes stored bytes once and caches the String.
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
             *
             * @return The bytes for name.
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
             *
             * @param value The name to set.
             * @return This builder for chaining.
             */
            public Builder setName(
                    String value) {
                // Null throws NullPointerException; "" is allowed and is left out on the wire.
                Objects.requireNonNull(value);

                name_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string name = 2;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearName() {

                // Restores the default instance's empty name.
                name_ = getDefaultInstance().getName();
                onChanged();
                return this;
            }

            /**
             * <code>string name = 2;</code>
             *
             * @param value The bytes for name to set.
             * @return This builder for chaining.
             */
            public Builder setNameBytes(
                    ByteString value) {
                // Rejects null and malformed UTF-8, then stores the bytes as given.
                Objects.requireNonNull(value);
                checkByteStringIsUtf8(value);

                name_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string desc = 3;</code>
             *
             * @return The desc.
             */
            public String getDesc() {
                // Lazy decode of desc_ on the builder side.
                Object ref = desc_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    desc_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>string desc = 3;</code>
             *
             * @return The bytes for desc.
             */
            public ByteString
            getDescBytes() {
                Object ref = desc_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    desc_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>string desc = 3;</code>
             *
             * @param value The desc to set.
             * @return This builder for chaining.
             */
            public Builder setDesc(
                    String value) {
                // Stores a non-null desc; null throws NullPointerException.
                Objects.requireNonNull(value);

                desc_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string desc = 3;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearDesc() {

                // desc returns to "", which is left out on the wire.
                desc_ = getDefaultInstance().getDesc();
                onChanged();
                return this;
            }

            /**
             * <code>string desc = 3;</code>
             *
             * @param value The bytes for desc to set.
             * @return This builder for chaining.
             */
            public Builder setDescBytes(
                    ByteString value) {
                // UTF-8 check before storing desc as bytes.
                Objects.requireNonNull(value);
                checkByteStringIsUtf8(value);

                desc_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string songUrl = 4;</code>
             *
             * @return The songUrl.
             */
            public String getSongUrl() {
                // Lazy decode of songUrl_ on the builder side.
                Object ref = songUrl_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    songUrl_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>string songUrl = 4;</code>
             *
             * @return The bytes for songUrl.
             */
            public ByteString
            getSongUrlBytes() {
                Object ref = songUrl_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    songUrl_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>string songUrl = 4;</code>
             *
             * @param value The songUrl to set.
             * @return This builder for chaining.
             */
            public Builder setSongUrl(
                    String value) {
                // Stores a non-null songUrl.
                Objects.requireNonNull(value);

                songUrl_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string songUrl = 4;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearSongUrl() {

                // songUrl returns to "".
                songUrl_ = getDefaultInstance().getSongUrl();
                onChanged();
                return this;
            }

            /**
             * <code>string songUrl = 4;</code>
             *
             * @param value The bytes for songUrl to set.
             * @return This builder for chaining.
             */
            public Builder setSongUrlBytes(
                    ByteString value) {
                // UTF-8 check before storing songUrl as bytes.
                Objects.requireNonNull(value);
                checkByteStringIsUtf8(value);

                songUrl_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string lyricUrl = 5;</code>
             *
             * @return The lyricUrl.
             */
            public String getLyricUrl() {
                // Lazy decode of lyricUrl_ on the builder side.
                Object ref = lyricUrl_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    lyricUrl_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>string lyricUrl = 5;</code>
             *
             * @return The bytes for lyricUrl.
             */
            public ByteString
            getLyricUrlBytes() {
                Object ref = lyricUrl_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    lyricUrl_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>string lyricUrl = 5;</code>
             *
             * @param value The lyricUrl to set.
             * @return This builder for chaining.
             */
            public Builder setLyricUrl(
                    String value) {
                // Stores a non-null lyricUrl.
                Objects.requireNonNull(value);

                lyricUrl_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string lyricUrl = 5;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearLyricUrl() {

                // lyricUrl returns to "".
                lyricUrl_ = getDefaultInstance().getLyricUrl();
                onChanged();
                return this;
            }

            /**
             * <code>string lyricUrl = 5;</code>
             *
             * @param value The bytes for lyricUrl to set.
             * @return This builder for chaining.
             */
            public Builder setLyricUrlBytes(
                    ByteString value) {
                // UTF-8 check before storing lyricUrl as bytes.
                Objects.requireNonNull(value);
                checkByteStringIsUtf8(value);

                lyricUrl_ = value;
                onChanged();
                return this;
            }

            /**
             * Copy on write: only the first change after the list became shared copies it into a
             * new ArrayList and sets bit 0x20; later calls see the bit and do nothing. Every
             * list-mode mutator below calls this before changing singerMsg_.
             */
            private void ensureSingerMsgIsMutable() {
                if (!((bitField0_ & 0x00000020) == 0x00000020)) {
                    singerMsg_ = new ArrayList<SingerInfoMsg>(singerMsg_);
                    bitField0_ |= 0x00000020;
                }
            }

            /**
             * <code>repeated SingerInfoMsg singerMsg = 6;</code>
             */
            public List<SingerInfoMsg> getSingerMsgList() {
                // Returns a read-only view of the list object current at the call.
                // ensureSingerMsgIsMutable may later swap in a new list, so a view taken earlier
                // is not guaranteed to show later edits.
                if (singerMsgBuilder_ == null) {
                    return Collections.unmodifiableList(singerMsg_);
                } else {
                    return singerMsgBuilder_.getMessageList();
                }
            }

            /**
             * <code>repeated SingerInfoMsg singerMsg = 6;</code>
             */
            public int getSingerMsgCount() {
                // Reads the count from whichever mode is active.
                if (singerMsgBuilder_ == null) {
                    return singerMsg_.size();
                } else {
                    return singerMsgBuilder_.getCount();
                }
            }

            /**
             * <code>repeated SingerInfoMsg singerMsg = 6;</code>
             */
            public SingerInfoMsg getSingerMsg(int index) {
                // Positional read from whichever mode is active; an index out of range throws.
                if (singerMsgBuilder_ == null) {
                    return singerMsg_.get(index);
                } else {
                    return singerMsgBuilder_.getMessage(index);
                }
            }

            /**
             * <code>repeated SingerInfoMsg singerMsg = 6;</code>
             */
            public Builder setSingerMsg(
                    int index, SingerInfoMsg value) {
                // In list mode null is rejected here and the list is copied if shared before the
                // slot is replaced; in builder mode the value goes to the nested builder.
                if (singerMsgBuilder_ == null) {
                    Objects.requireNonNull(value);
                    ensureSingerMsgIsMutable();
                    singerMsg_.set(index, value);
                    onChanged();
                } else {
                    singerMsgBuilder_.setMessage(index, value);
                }
                return this;
            }

            /**
             * <code>repeated SingerInfoMsg singerMsg = 6;</code>
             */
            public Builder setSingerMsg(
                    int index, SingerInfoMsg.Builder builderForValue) {
                // Builds builderForValue immediately, so later edits to that builder do not reach
                // this list.
                if (singerMsgBuilder_ == null) {
                    ensureSingerMsgIsMutable();
                    singerMsg_.set(index, builderForValue.build());
                    onChanged();
                } else {
                    singerMsgBuilder_.setMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * <code>repeated SingerInfoMsg singerMsg = 6;</code>
             */
            public Builder addSingerMsg(SingerInfoMsg value) {
                // Appends one singer; in list mode a null value throws NullPointerException.
                if (singerMsgBuilder_ == null) {
                    Objects.requireNonNull(value);
                    ensureSingerMsgIsMutable();
                    singerMsg_.add(value);
                    onChanged();
                } else {
                    singerMsgBuilder_.addMessage(value);
                }
                return this;
            }

            /**
             * <code>repeated SingerInfoMsg singerMsg = 6;</code>
             */
            public Builder addSingerMsg(
                    int index, SingerInfoMsg value) {
                // Inserts at index, shifting later entries. index may equal the count to append; a
                // larger index throws.
                if (singerMsgBuilder_ == null) {
                    Objects.requireNonNull(value);
                    ensureSingerMsgIsMutable();
                    singerMsg_.add(index, value);
                    onChanged();
                } else {
                    singerMsgBuilder_.addMessage(index, value);
                }
                return this;
            }

            /**
             * <code>repeated SingerInfoMsg singerMsg = 6;</code>
             */
            public Builder addSingerMsg(
                    SingerInfoMsg.Builder builderForValue) {
                // Appends the built result of builderForValue, a snapshot taken now.
                if (singerMsgBuilder_ == null) {
                    ensureSingerMsgIsMutable();
                    singerMsg_.add(builderForValue.build());
                    onChanged();
                } else {
                    singerMsgBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }

            /**
             * <code>repeated SingerInfoMsg singerMsg = 6;</code>
             */
            public Builder addSingerMsg(
                    int index, SingerInfoMsg.Builder builderForValue) {
                // Inserts a snapshot of builderForValue at index.
                if (singerMsgBuilder_ == null) {
                    ensureSingerMsgIsMutable();
                    singerMsg_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    singerMsgBuilder_.addMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * <code>repeated SingerInfoMsg singerMsg = 6;</code>
             */
            public Builder addAllSingerMsg(
                    Iterable<? extends SingerInfoMsg> values) {
                // Appends every element of values in iteration order, to the list or to the nested
                // builder depending on mode.
                if (singerMsgBuilder_ == null) {
                    ensureSingerMsgIsMutable();
                    AbstractMessageLite.Builder.addAll(
                            values, singerMsg_);
                    onChanged();
                } else {
                    singerMsgBuilder_.addAllMessages(values);
                }
                return this;
            }

            /**
             * <code>repeated SingerInfoMsg singerMsg = 6;</code>
             */
            public Builder clearSingerMsg() {
                // In list mode, returns to the shared empty list and clears the ownership bit; in
                // builder mode, empties the nested builder.
                if (singerMsgBuilder_ == null) {
                    singerMsg_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000020);
                    onChanged();
                } else {
                    singerMsgBuilder_.clear();
                }
                return this;
            }

            /**
             * <code>repeated SingerInfoMsg singerMsg = 6;</code>
             */
            public Builder removeSingerMsg(int index) {
                // Removes the entry at index, copying a shared list first so a built message keeps
                // its entries.
                if (singerMsgBuilder_ == null) {
                    ensureSingerMsgIsMutable();
                    singerMsg_.remove(index);
                    onChanged();
                } else {
                    singerMsgBuilder_.remove(index);
                }
                return this;
            }

            /**
             * <code>repeated SingerInfoMsg singerMsg = 6;</code>
             */
            public SingerInfoMsg.Builder getSingerMsgBuilder(
                    int index) {
                // Switches singers to builder mode for the rest of this builder's life, then
                // returns the nested builder at index. Edits to it show up in the next build.
                return getSingerMsgFieldBuilder().getBuilder(index);
            }

            /**
             * <code>repeated SingerInfoMsg singerMsg = 6;</code>
             */
            public SingerInfoMsgOrBuilder getSingerMsgOrBuilder(
                    int index) {
                // Returns either the stored message or a live nested builder view, depending on
                // mode.
                if (singerMsgBuilder_ == null) {
                    return singerMsg_.get(index);
                } else {
                    return singerMsgBuilder_.getMessageOrBuilder(index);
                }
            }

            /**
             * <code>repeated SingerInfoMsg singerMsg = 6;</code>
             */
            public List<? extends SingerInfoMsgOrBuilder>
            getSingerMsgOrBuilderList() {
                // In builder mode, views that track nested edits; in list mode, a read-only view
                // of the list.
                if (singerMsgBuilder_ != null) {
                    return singerMsgBuilder_.getMessageOrBuilderList();
                } else {
                    return Collections.unmodifiableList(singerMsg_);
                }
            }

            /**
             * <code>repeated SingerInfoMsg singerMsg = 6;</code>
             */
            public SingerInfoMsg.Builder addSingerMsgBuilder() {
                // Switches to builder mode, appends an empty singer and returns its builder for
                // filling in.
                return getSingerMsgFieldBuilder().addBuilder(
                        SingerInfoMsg.getDefaultInstance());
            }

            /**
             * <code>repeated SingerInfoMsg singerMsg = 6;</code>
             */
            public SingerInfoMsg.Builder addSingerMsgBuilder(
                    int index) {
                // Same as the no-argument form but inserts the new empty singer at index.
                return getSingerMsgFieldBuilder().addBuilder(
                        index, SingerInfoMsg.getDefaultInstance());
            }

            /**
             * <code>repeated SingerInfoMsg singerMsg = 6;</code>
             */
            public List<SingerInfoMsg.Builder>
            getSingerMsgBuilderList() {
                // Switches to builder mode and returns the builders of all entries, one per
                // singer.
                return getSingerMsgFieldBuilder().getBuilderList();
            }

            /**
             * Creates the nested builder on first use. It receives the current list together with
             * its ownership bit, so it knows whether it may change that list in place or must copy
             * it. getParentForChildren lets nested edits mark this builder changed.
             */
            private RepeatedFieldBuilderV3<
                    SingerInfoMsg, SingerInfoMsg.Builder, SingerInfoMsgOrBuilder>
            getSingerMsgFieldBuilder() {
                if (singerMsgBuilder_ == null) {
                    singerMsgBuilder_ = new RepeatedFieldBuilderV3<
                            SingerInfoMsg, SingerInfoMsg.Builder, SingerInfoMsgOrBuilder>(
                            singerMsg_,
                            ((bitField0_ & 0x00000020) == 0x00000020),
                            getParentForChildren(),
                            isClean());
                    // After the handover the list belongs to the nested builder; nulling the field
                    // keeps list-mode code from touching it, because every accessor checks
                    // singerMsgBuilder_ first.
                    singerMsg_ = null;
                }
                return singerMsgBuilder_;
            }

            /**
             * Album copy on write, using bit 0x40. For example, after build() shares a two-album
             * list, addAlbumMsg copies it here and then appends: the builder has 3 albums and the
             * built song still has 2.
             */
            private void ensureAlbumMsgIsMutable() {
                if (!((bitField0_ & 0x00000040) == 0x00000040)) {
                    albumMsg_ = new ArrayList<AlbumInfoMsg>(albumMsg_);
                    bitField0_ |= 0x00000040;
                }
            }

            /**
             * <code>repeated AlbumInfoMsg albumMsg = 7;</code>
             */
            public List<AlbumInfoMsg> getAlbumMsgList() {
                // Read-only view of the current album list in list mode; in builder mode the
                // nested builder's list.
                if (albumMsgBuilder_ == null) {
                    return Collections.unmodifiableList(albumMsg_);
                } else {
                    return albumMsgBuilder_.getMessageList();
                }
            }

            /**
             * <code>repeated AlbumInfoMsg albumMsg = 7;</code>
             */
            public int getAlbumMsgCount() {
                // Count from whichever mode is active.
                if (albumMsgBuilder_ == null) {
                    return albumMsg_.size();
                } else {
                    return albumMsgBuilder_.getCount();
                }
            }

            /**
             * <code>repeated AlbumInfoMsg albumMsg = 7;</code>
             */
            public AlbumInfoMsg getAlbumMsg(int index) {
                if (albumMsgBuilder_ == null) {
                    return albumMsg_.get(index);
                } else {
                    return albumMsgBuilder_.getMessage(index);
                }
            }

            /**
             * <code>repeated AlbumInfoMsg albumMsg = 7;</code>
             */
            public Builder setAlbumMsg(
                    int index, AlbumInfoMsg value) {
                // Replaces the album at index. In list mode null throws and a shared list is
                // copied first.
                if (albumMsgBuilder_ == null) {
                    Objects.requireNonNull(value);
                    ensureAlbumMsgIsMutable();
                    albumMsg_.set(index, value);
                    onChanged();
                } else {
                    albumMsgBuilder_.setMessage(index, value);
                }
                return this;
            }

            /**
             * <code>repeated AlbumInfoMsg albumMsg = 7;</code>
             */
            public Builder setAlbumMsg(
                    int index, AlbumInfoMsg.Builder builderForValue) {
                // Stores a snapshot built from builderForValue now.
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
             * <code>repeated AlbumInfoMsg albumMsg = 7;</code>
             */
            public Builder addAlbumMsg(AlbumInfoMsg value) {
                // Appends one album; in list mode a null value throws NullPointerException.
                if (albumMsgBuilder_ == null) {
                    Objects.requireNonNull(value);
                    ensureAlbumMsgIsMutable();
                    albumMsg_.add(value);
                    onChanged();
                } else {
                    albumMsgBuilder_.addMessage(value);
                }
                return this;
            }

            /**
             * <code>repeated AlbumInfoMsg albumMsg = 7;</code>
             */
            public Builder addAlbumMsg(
                    int index, AlbumInfoMsg value) {
                // Inserts at index; index equal to the count appends, and a larger index throws.
                if (albumMsgBuilder_ == null) {
                    Objects.requireNonNull(value);
                    ensureAlbumMsgIsMutable();
                    albumMsg_.add(index, value);
                    onChanged();
                } else {
                    albumMsgBuilder_.addMessage(index, value);
                }
                return this;
            }

            /**
             * <code>repeated AlbumInfoMsg albumMsg = 7;</code>
             */
            public Builder addAlbumMsg(
                    AlbumInfoMsg.Builder builderForValue) {
                // Appends a snapshot of builderForValue.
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
             * <code>repeated AlbumInfoMsg albumMsg = 7;</code>
             */
            public Builder addAlbumMsg(
                    int index, AlbumInfoMsg.Builder builderForValue) {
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
             * <code>repeated AlbumInfoMsg albumMsg = 7;</code>
             */
            public Builder addAllAlbumMsg(
                    Iterable<? extends AlbumInfoMsg> values) {
                // Appends each album of values in order, in the active mode.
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
             * <code>repeated AlbumInfoMsg albumMsg = 7;</code>
             */
            public Builder clearAlbumMsg() {
                // Resets albums to the shared empty list, or empties the nested builder.
                if (albumMsgBuilder_ == null) {
                    albumMsg_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000040);
                    onChanged();
                } else {
                    albumMsgBuilder_.clear();
                }
                return this;
            }

            /**
             * <code>repeated AlbumInfoMsg albumMsg = 7;</code>
             */
            public Builder removeAlbumMsg(int index) {
                // Removes one album, copying a shared list first.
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
             * <code>repeated AlbumInfoMsg albumMsg = 7;</code>
             */
            public AlbumInfoMsg.Builder getAlbumMsgBuilder(
                    int index) {
                // Switches albums to builder mode permanently for this builder and returns the
                // entry's nested builder.
                return getAlbumMsgFieldBuilder().getBuilder(index);
            }

            /**
             * <code>repeated AlbumInfoMsg albumMsg = 7;</code>
             */
            public AlbumInfoMsgOrBuilder getAlbumMsgOrBuilder(
                    int index) {
                // Stored album in list mode, or a live view of its nested builder in builder mode.
                if (albumMsgBuilder_ == null) {
                    return albumMsg_.get(index);
                } else {
                    return albumMsgBuilder_.getMessageOrBuilder(index);
                }
            }

            /**
             * <code>repeated AlbumInfoMsg albumMsg = 7;</code>
             */
            public List<? extends AlbumInfoMsgOrBuilder>
            getAlbumMsgOrBuilderList() {
                // Views that follow nested edits in builder mode, or a read-only list view
                // otherwise.
                if (albumMsgBuilder_ != null) {
                    return albumMsgBuilder_.getMessageOrBuilderList();
                } else {
                    return Collections.unmodifiableList(albumMsg_);
                }
            }

            /**
             * <code>repeated AlbumInfoMsg albumMsg = 7;</code>
             */
            public AlbumInfoMsg.Builder addAlbumMsgBuilder() {
                // Appends an empty album in builder mode and returns its builder.
                return getAlbumMsgFieldBuilder().addBuilder(
                        AlbumInfoMsg.getDefaultInstance());
            }

            /**
             * <code>repeated AlbumInfoMsg albumMsg = 7;</code>
             */
            public AlbumInfoMsg.Builder addAlbumMsgBuilder(
                    int index) {
                // Inserts an empty album at index and returns its builder.
                return getAlbumMsgFieldBuilder().addBuilder(
                        index, AlbumInfoMsg.getDefaultInstance());
            }

            /**
             * <code>repeated AlbumInfoMsg albumMsg = 7;</code>
             */
            public List<AlbumInfoMsg.Builder>
            getAlbumMsgBuilderList() {
                // All album builders, after switching to builder mode.
                return getAlbumMsgFieldBuilder().getBuilderList();
            }

            private RepeatedFieldBuilderV3<
                    AlbumInfoMsg, AlbumInfoMsg.Builder, AlbumInfoMsgOrBuilder>
            getAlbumMsgFieldBuilder() {
                // Hands the current album list and its ownership bit to a new nested builder on
                // first use.
                if (albumMsgBuilder_ == null) {
                    albumMsgBuilder_ = new RepeatedFieldBuilderV3<
                            AlbumInfoMsg, AlbumInfoMsg.Builder, AlbumInfoMsgOrBuilder>(
                            albumMsg_,
                            ((bitField0_ & 0x00000040) == 0x00000040),
                            getParentForChildren(),
                            isClean());
                    // From here on the album list lives in albumMsgBuilder_, and list-mode code no
                    // longer touches albumMsg_.
                    albumMsg_ = null;
                }
                return albumMsgBuilder_;
            }

            /**
             * <code>bool available = 8;</code>
             *
             * @return The available.
             */
            @Override
            public boolean getAvailable() {
                // The builder's current flag.
                return available_;
            }

            /**
             * <code>bool available = 8;</code>
             *
             * @param value The available to set.
             * @return This builder for chaining.
             */
            public Builder setAvailable(boolean value) {

                // Setting false is the same as clearing, because false is left out on the wire.
                available_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>bool available = 8;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearAvailable() {

                // Back to false, the default.
                available_ = false;
                onChanged();
                return this;
            }

            /**
             * <code>string imageUrl = 9;</code>
             *
             * @return The imageUrl.
             */
            public String getImageUrl() {
                // Lazy decode of the song's imageUrl_ on the builder side.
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
             * <code>string imageUrl = 9;</code>
             *
             * @return The bytes for imageUrl.
             */
            public ByteString
            getImageUrlBytes() {
                // Lazy encode of imageUrl_, cached for build.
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
             * <code>string imageUrl = 9;</code>
             *
             * @param value The imageUrl to set.
             * @return This builder for chaining.
             */
            public Builder setImageUrl(
                    String value) {
                // Stores a non-null imageUrl; null throws NullPointerException.
                Objects.requireNonNull(value);

                imageUrl_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string imageUrl = 9;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearImageUrl() {

                // imageUrl returns to "".
                imageUrl_ = getDefaultInstance().getImageUrl();
                onChanged();
                return this;
            }

            /**
             * <code>string imageUrl = 9;</code>
             *
             * @param value The bytes for imageUrl to set.
             * @return This builder for chaining.
             */
            public Builder setImageUrlBytes(
                    ByteString value) {
                // UTF-8 check before storing imageUrl as bytes.
                Objects.requireNonNull(value);
                checkByteStringIsUtf8(value);

                imageUrl_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string nameTw = 10;</code>
             *
             * @return The nameTw.
             */
            public String getNameTw() {
                // Lazy decode of nameTw_.
                Object ref = nameTw_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    nameTw_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>string nameTw = 10;</code>
             *
             * @return The bytes for nameTw.
             */
            public ByteString
            getNameTwBytes() {
                // Lazy encode of nameTw_.
                Object ref = nameTw_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    nameTw_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>string nameTw = 10;</code>
             *
             * @param value The nameTw to set.
             * @return This builder for chaining.
             */
            public Builder setNameTw(
                    String value) {
                // Stores a non-null nameTw.
                Objects.requireNonNull(value);

                nameTw_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string nameTw = 10;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearNameTw() {

                // nameTw returns to "".
                nameTw_ = getDefaultInstance().getNameTw();
                onChanged();
                return this;
            }

            /**
             * <code>string nameTw = 10;</code>
             *
             * @param value The bytes for nameTw to set.
             * @return This builder for chaining.
             */
            public Builder setNameTwBytes(
                    ByteString value) {
                // UTF-8 check before storing nameTw as bytes.
                Objects.requireNonNull(value);
                checkByteStringIsUtf8(value);

                nameTw_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string nameEn = 11;</code>
             *
             * @return The nameEn.
             */
            public String getNameEn() {
                // Lazy decode of nameEn_.
                Object ref = nameEn_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    nameEn_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>string nameEn = 11;</code>
             *
             * @return The bytes for nameEn.
             */
            public ByteString
            getNameEnBytes() {
                // Lazy encode of nameEn_.
                Object ref = nameEn_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    nameEn_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>string nameEn = 11;</code>
             *
             * @param value The nameEn to set.
             * @return This builder for chaining.
             */
            public Builder setNameEn(
                    String value) {
                // Stores a non-null nameEn.
                Objects.requireNonNull(value);

                nameEn_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string nameEn = 11;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearNameEn() {

                // nameEn returns to "".
                nameEn_ = getDefaultInstance().getNameEn();
                onChanged();
                return this;
            }

            /**
             * <code>string nameEn = 11;</code>
             *
             * @param value The bytes for nameEn to set.
             * @return This builder for chaining.
             */
            public Builder setNameEnBytes(
                    ByteString value) {
                // UTF-8 check before storing nameEn as bytes.
                Objects.requireNonNull(value);
                checkByteStringIsUtf8(value);

                nameEn_ = value;
                onChanged();
                return this;
            }

            /**
             * Replaces the song's unknown fields through the base class's proto3 setter; nested
             * entries keep their own.
             */
            @Override
            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.setUnknownFieldsProto3(unknownFields);
            }

            /**
             * Adds to the song's existing unknown-field set.
             */
            @Override
            public final Builder mergeUnknownFields(
                    final UnknownFieldSet
                            unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }
    }
}
