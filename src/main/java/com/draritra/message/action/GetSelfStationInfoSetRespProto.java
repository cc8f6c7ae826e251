/*
 * Defines a protocol buffers message that holds one repeated field, a list of StationInfoMsg
 * entries, together with the file descriptor that describes it to the protobuf runtime. The outer
 * class's static block builds that descriptor from embedded serialized data plus the
 * StationInfoMsgProto descriptor it depends on. The message and its Builder look up that
 * descriptor and its field accessor table for reflection. Parsing runs through the shared PARSER,
 * which calls the stream constructor to collect the list, while Builder keeps the list either as a
 * plain list or, once nested builders are asked for, inside a RepeatedFieldBuilderV3. Both sides
 * use bit 0x1 of a local or field bit set to record whether the current list is a private mutable
 * copy that may be changed in place.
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
 * Holder for the descriptor state and the message types; it has a private constructor and only
 * static members, so it is never instantiated.
 */
public final class GetSelfStationInfoSetRespProto {
    /**
     * Descriptor of the single message type, taken as index 0 of the file's message types once the
     * file descriptor has been built in the static block below.
     */
    private static final Descriptors.Descriptor
            internal_static_com_draritra_message_action_GetSelfStationInfoSetResp_descriptor;
    /**
     * Reflection table that maps the field name StationSet to accessor methods on the message and
     * Builder; it is created in the static block, but its accessors are resolved lazily by
     * ensureFieldAccessorsInitialized on first use.
     */
    private static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_com_draritra_message_action_GetSelfStationInfoSetResp_fieldAccessorTable;
    /**
     * File descriptor for this message, set by the assigner callback while
     * internalBuildGeneratedFileFrom runs; getDescriptor returns null if read before that static
     * block has finished.
     */
    private static Descriptors.FileDescriptor
            descriptor;

    static {
        // Serialized form of the descriptor, split into string pieces that are joined at compile
        // time; the runtime reads it as raw bytes, so its escapes must stay byte-exact.
        String[] descriptorData = {
                "\n&action/GetSelfStationInfoSetResp.proto\022\032com.bitaxon.message."
                        + "action\032\033action/StationInfoMsg.proto\"[\n\031GetSelfSt"
                        + "ationInfoSetResp\022>\n\nstationSet\030\001 \003(\0132*.com"
                        + ".bitaxon.message.action.StationInfoMsgB "
                        + "B\036GetSelfStationInfoSetRespProtob\006proto3"
        };
        // Callback that receives the built root descriptor and stores it in the static field;
        // returning null tells the runtime there is no extension registry to fill in.
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    public ExtensionRegistry assignDescriptors(
                            Descriptors.FileDescriptor root) {
                        descriptor = root;
                        return null;
                    }
                };
        // Builds and cross-links the file descriptor, passing StationInfoMsgProto's descriptor as
        // the dependency so the element type of the repeated field can be resolved; calling that
        // getDescriptor first initializes the dependency class.
        Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new Descriptors.FileDescriptor[]{
                                com.draritra.message.action.StationInfoMsgProto.getDescriptor(),
                        }, assigner);
        // Must run after the build above, because getDescriptor() returns the static field that
        // the assigner has only just set.
        internal_static_com_draritra_message_action_GetSelfStationInfoSetResp_descriptor =
                getDescriptor().getMessageTypes().get(0);
        // The name list holds one entry per field in field order; the runtime derives accessor
        // names such as getStationSetList and setStationSet from each entry.
        internal_static_com_draritra_message_action_GetSelfStationInfoSetResp_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_draritra_message_action_GetSelfStationInfoSetResp_descriptor,
                new String[]{"StationSet",});
        com.draritra.message.action.StationInfoMsgProto.getDescriptor();
    }

    private GetSelfStationInfoSetRespProto() {
    }

    /**
     * The full-registry overload delegates to the lite overload, whose body is empty, so
     * registering adds nothing to the registry.
     */
    public static void registerAllExtensions(
            ExtensionRegistry registry) {
        registerAllExtensions(
                (ExtensionRegistryLite) registry);
    }

    public static Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }

    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

    /**
     * Read-only view shared by the message and its Builder, so code can read the station list from
     * either one without knowing which it holds.
     */
    public interface GetSelfStationInfoSetRespOrBuilder extends
            // @@protoc_insertion_point(interface_extends:com.draritra.message.action.GetSelfStationInfoSetResp)
            MessageOrBuilder {

        /**
         * <pre>
         * 站点集合
         * </pre>
         *
         * <code>repeated .com.draritra.message.action.StationInfoMsg stationSet = 1;</code>
         */
        java.util.List<StationInfoMsgProto.StationInfoMsg>
        getStationSetList();

        /**
         * <pre>
         * 站点集合
         * </pre>
         *
         * <code>repeated .com.draritra.message.action.StationInfoMsg stationSet = 1;</code>
         */
        StationInfoMsgProto.StationInfoMsg getStationSet(int index);

        /**
         * <pre>
         * 站点集合
         * </pre>
         *
         * <code>repeated .com.draritra.message.action.StationInfoMsg stationSet = 1;</code>
         */
        int getStationSetCount();

        /**
         * <pre>
         * 站点集合
         * </pre>
         *
         * <code>repeated .com.draritra.message.action.StationInfoMsg stationSet = 1;</code>
         */
        java.util.List<? extends StationInfoMsgProto.StationInfoMsgOrBuilder>
        getStationSetOrBuilderList();

        /**
         * <pre>
         * 站点集合
         * </pre>
         *
         * <code>repeated .com.draritra.message.action.StationInfoMsg stationSet = 1;</code>
         */
        StationInfoMsgProto.StationInfoMsgOrBuilder getStationSetOrBuilder(
                int index);
    }

    /**
     * Protobuf type {@code com.draritra.message.action.GetSelfStationInfoSetResp}
     */
    public static final class GetSelfStationInfoSetResp extends
            GeneratedMessageV3 implements
            // @@protoc_insertion_point(message_implements:com.draritra.message.action.GetSelfStationInfoSetResp)
            GetSelfStationInfoSetRespOrBuilder {
        /**
         * Field number of stationSet on the wire; combined with wire type 2 it yields the tag 10
         * matched in the parsing constructor, and it is also mixed into hashCode.
         */
        public static final int STATIONSET_FIELD_NUMBER = 1;
        /**
         * Single shared parser; every parse creates a new message through the stream constructor,
         * which throws with the partially read message attached when the input is malformed.
         */
        private static final Parser<GetSelfStationInfoSetResp>
                PARSER = new AbstractParser<GetSelfStationInfoSetResp>() {
            public GetSelfStationInfoSetResp parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new GetSelfStationInfoSetResp(input, extensionRegistry);
            }
        };
        private static final long
                serialVersionUID = 0L;
        /**
         * Shared empty message returned by getDefaultInstance and used as the starting point of
         * newBuilder; it is made with the no-arg constructor, so its list is the immutable empty
         * list.
         */
        private static final GetSelfStationInfoSetResp DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new GetSelfStationInfoSetResp();
        }

        /**
         * Cache for isInitialized where -1 means not yet checked and 1 means initialized; the code
         * only ever stores 1 here, so the 0 branch below is never taken.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * Station entries in wire order; the parsing constructor leaves this either as the shared
         * empty list or wrapped unmodifiable, so getters can hand it out directly.
         */
        private List<StationInfoMsgProto.StationInfoMsg>
                stationSet_;

        // Use GetSelfStationInfoSetResp.newBuilder() to construct.
        private GetSelfStationInfoSetResp(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        /**
         * Starts with the shared empty list, so a message with no entries needs no list
         * allocation.
         */
        private GetSelfStationInfoSetResp() {
            stationSet_ = Collections.emptyList();
        }

        /**
         * Reads the message tag by tag until tag 0, appending each station entry and keeping every
         * other field as an unknown field.
         */
        private GetSelfStationInfoSetResp(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            // Rejects a null registry up front, before any bytes are consumed from the stream.
            Objects.requireNonNull(extensionRegistry);
            // Bit 0x1 records that stationSet_ has been replaced by a fresh ArrayList, so the
            // first entry allocates it and later entries reuse the same list.
            int mutable_bitField0_ = 0;
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        // Tag 0 is returned when the stream has no more data, which ends the loop
                        // normally.
                        case 0:
                            done = true;
                            break;
                        // Any other tag is kept in unknownFields so it survives re-serialization
                        // by writeTo; a false return means an end-group tag was read, which also
                        // stops the loop.
                        default: {
                            if (!parseUnknownFieldProto3(
                                    input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 10 is field 1 with wire type 2, since (1 << 3) | 2 = 10, a
                        // length-delimited embedded StationInfoMsg; each occurrence appends one
                        // entry, so three such records give a list of three in wire order.
                        case 10: {
                            // Swaps the shared empty list for a private ArrayList only on the
                            // first entry, because the empty list from this() cannot be added to.
                            if (!((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                                stationSet_ = new ArrayList<StationInfoMsgProto.StationInfoMsg>();
                                mutable_bitField0_ |= 0x00000001;
                            }
                            stationSet_.add(
                                    input.readMessage(StationInfoMsgProto.StationInfoMsg.parser(),
                                            extensionRegistry));
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches what was parsed so far so callers such as Builder.mergeFrom can recover
                // and merge the partial message.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Wraps a plain I/O failure in the protobuf exception type, again with the partial
                // message attached.
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                // Runs on success and on failure alike: it freezes the list only if it was
                // allocated and then records unknown fields, so even a partial message is left
                // unmodifiable.
                if (((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                    stationSet_ = Collections.unmodifiableList(stationSet_);
                }
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        /**
         * Returns the descriptor resolved in the outer class's static block; the Builder's
         * getDescriptor returns the same object.
         */
        public static final Descriptors.Descriptor
        getDescriptor() {
            return com.draritra.message.action.GetSelfStationInfoSetRespProto.internal_static_com_draritra_message_action_GetSelfStationInfoSetResp_descriptor;
        }

        public static GetSelfStationInfoSetResp getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<GetSelfStationInfoSetResp> parser() {
            return PARSER;
        }

        /**
         * Each byte-based parseFrom overload delegates to PARSER and reports bad input as
         * InvalidProtocolBufferException; the overloads without a registry parse with an empty
         * one.
         */
        public static GetSelfStationInfoSetResp parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static GetSelfStationInfoSetResp parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static GetSelfStationInfoSetResp parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static GetSelfStationInfoSetResp parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static GetSelfStationInfoSetResp parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static GetSelfStationInfoSetResp parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * parseWithIOException unwraps an IOException that the parser wrapped, so failures of the
         * underlying stream reach the caller as IOException rather than as a protobuf exception.
         */
        public static GetSelfStationInfoSetResp parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static GetSelfStationInfoSetResp parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Delimited variants first read a varint length prefix and then parse exactly that many
         * bytes, which lets several messages be read back to back from one stream.
         */
        public static GetSelfStationInfoSetResp parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static GetSelfStationInfoSetResp parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static GetSelfStationInfoSetResp parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static GetSelfStationInfoSetResp parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Starts from the default instance, whose toBuilder returns a fresh empty Builder without
         * merging anything.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Copies prototype's stations and unknown fields into a new Builder through mergeFrom;
         * prototype itself is not changed.
         */
        public static Builder newBuilder(GetSelfStationInfoSetResp prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Builder attached to a parent builder, used when this message is edited as a nested field
         * of an enclosing message's builder.
         */
        protected Builder newBuilderForType(
                GeneratedMessageV3.BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        /**
         * Resolves the reflection accessors on first call and caches them in the shared table in
         * the outer class.
         */
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return com.draritra.message.action.GetSelfStationInfoSetRespProto.internal_static_com_draritra_message_action_GetSelfStationInfoSetResp_fieldAccessorTable.ensureFieldAccessorsInitialized(
                    GetSelfStationInfoSetResp.class, Builder.class);
        }

        /**
         * <pre>
         * 站点集合
         * </pre>
         *
         * <code>repeated .com.draritra.message.action.StationInfoMsg stationSet = 1;</code>
         */
        public List<StationInfoMsgProto.StationInfoMsg>
        getStationSetList() {
            // Returns the internal list itself without copying, so repeated calls return the same
            // list object.
            return stationSet_;
        }

        /**
         * <pre>
         * 站点集合
         * </pre>
         *
         * <code>repeated .com.draritra.message.action.StationInfoMsg stationSet = 1;</code>
         */
        public List<? extends StationInfoMsgProto.StationInfoMsgOrBuilder>
        getStationSetOrBuilderList() {
            // Same list as getStationSetList, typed as the read-only OrBuilder view; each element
            // is a StationInfoMsg.
            return stationSet_;
        }

        /**
         * <pre>
         * 站点集合
         * </pre>
         *
         * <code>repeated .com.draritra.message.action.StationInfoMsg stationSet = 1;</code>
         */
        public int getStationSetCount() {
            // An empty message returns 0 here, and writeTo then writes no station records.
            return stationSet_.size();
        }

        /**
         * <pre>
         * 站点集合
         * </pre>
         *
         * <code>repeated .com.draritra.message.action.StationInfoMsg stationSet = 1;</code>
         */
        public StationInfoMsgProto.StationInfoMsg getStationSet(int index) {
            // Throws IndexOutOfBoundsException for an index outside 0 to getStationSetCount() - 1.
            return stationSet_.get(index);
        }

        /**
         * <pre>
         * 站点集合
         * </pre>
         *
         * <code>repeated .com.draritra.message.action.StationInfoMsg stationSet = 1;</code>
         */
        public StationInfoMsgProto.StationInfoMsgOrBuilder getStationSetOrBuilder(
                int index) {
            return stationSet_.get(index);
        }

        /**
         * Nothing is checked before caching 1, so the result is true on every call and later calls
         * return from the cached value.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes each entry as field 1, length-delimited, in list order, then the unknown fields
         * kept from parsing; an empty list writes only the unknown fields, possibly zero bytes.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            for (int i = 0; i < stationSet_.size(); i++) {
                output.writeMessage(1, stationSet_.get(i));
            }
            unknownFields.writeTo(output);
        }

        /**
         * The size is computed once and cached in memoizedSize, where -1 means not yet computed;
         * the cache stays valid because the message's fields are not reassigned after
         * construction.
         */
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) return size;

            size = 0;
            // Each entry costs its tag byte, its length varint and its own serialized size; for
            // example an entry of 5 bytes takes 1 + 1 + 5 = 7 bytes, and two such entries total
            // 14.
            for (int i = 0; i < stationSet_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(1, stationSet_.get(i));
            }
            // Unknown fields are counted too, since writeTo emits them after the stations.
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        /**
         * Two messages of this type are equal when their station lists are equal element by
         * element, in order, and their unknown fields match.
         */
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof GetSelfStationInfoSetResp)) {
                // Objects of any other type fall back to the superclass comparison.
                return super.equals(obj);
            }
            GetSelfStationInfoSetResp other = (GetSelfStationInfoSetResp) obj;

            if (!getStationSetList()
                    .equals(other.getStationSetList())) return false;
            if (!unknownFields.equals(other.unknownFields)) return false;
            return true;
        }

        /**
         * The hash is cached in memoizedHashCode with 0 meaning not yet computed, so a hash that
         * really comes out as 0 is recomputed on each call.
         */
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            // Mixes the descriptor, then the field number and list hash only when the list is
            // non-empty, then unknown fields; an empty list adds nothing, so two empty messages
            // with equal unknown fields hash alike, matching equals.
            int hash = 19;
            hash = hash * 41 + getDescriptor().hashCode();
            if (getStationSetCount() > 0) {
                hash = (37 * hash) + STATIONSET_FIELD_NUMBER;
                hash = (53 * hash) + getStationSetList().hashCode();
            }
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * The default instance yields a fresh empty Builder directly; any other message is copied
         * into a new Builder through mergeFrom.
         */
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        public GetSelfStationInfoSetResp getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public Parser<GetSelfStationInfoSetResp> getParserForType() {
            return PARSER;
        }

        /**
         * Protobuf type {@code com.draritra.message.action.GetSelfStationInfoSetResp}
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<Builder> implements
                // @@protoc_insertion_point(builder_implements:com.draritra.message.action.GetSelfStationInfoSetResp)
                GetSelfStationInfoSetRespOrBuilder {
            /**
             * Bit 0x1 set means stationSet_ is a private ArrayList this Builder may change in
             * place; clear means the list may be shared with a built or merged message and must be
             * copied before any change.
             */
            private int bitField0_;

            /**
             * Plain list storage, used while stationSetBuilder_ is null; it is set to null once
             * the field builder takes over the entries.
             */
            private List<StationInfoMsgProto.StationInfoMsg>
                    stationSet_ =
                    Collections.emptyList();
            /**
             * Nested-builder storage for the list, created on demand by getStationSetFieldBuilder;
             * while it is non-null, every list accessor and mutator below routes through it
             * instead of stationSet_.
             */
            private RepeatedFieldBuilderV3<
                    StationInfoMsgProto.StationInfoMsg, StationInfoMsgProto.StationInfoMsg.Builder, StationInfoMsgProto.StationInfoMsgOrBuilder>
                    stationSetBuilder_;

            public static final Descriptors.Descriptor
            getDescriptor() {
                return com.draritra.message.action.GetSelfStationInfoSetRespProto.internal_static_com_draritra_message_action_GetSelfStationInfoSetResp_descriptor;
            }

            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return com.draritra.message.action.GetSelfStationInfoSetRespProto.internal_static_com_draritra_message_action_GetSelfStationInfoSetResp_fieldAccessorTable.ensureFieldAccessorsInitialized(
                        GetSelfStationInfoSetResp.class, Builder.class);
            }

            // Construct using GetSelfStationInfoSetResp.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            /**
             * Builder nested under a parent builder; the superclass keeps the parent so that
             * onChanged can report edits upward.
             */
            private Builder(
                    GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            /**
             * Creates the field builder eagerly only when the runtime flag alwaysUseFieldBuilders
             * is set; otherwise the Builder starts in plain-list mode.
             */
            private void maybeForceBuilderInitialization() {
                if (GetSelfStationInfoSetResp.alwaysUseFieldBuilders) {
                    getStationSetFieldBuilder();
                }
            }

            /**
             * Resets the list in whichever storage is active; in plain mode the mutable bit is
             * cleared as well, so the next add copies into a new ArrayList instead of touching the
             * shared empty list.
             */
            public Builder clear() {
                super.clear();
                if (stationSetBuilder_ == null) {
                    stationSet_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000001);
                } else {
                    stationSetBuilder_.clear();
                }
                return this;
            }

            public Descriptors.Descriptor
            getDescriptorForType() {
                return com.draritra.message.action.GetSelfStationInfoSetRespProto.internal_static_com_draritra_message_action_GetSelfStationInfoSetResp_descriptor;
            }

            public GetSelfStationInfoSetResp getDefaultInstanceForType() {
                return GetSelfStationInfoSetResp.getDefaultInstance();
            }

            /**
             * Delegates to buildPartial and then checks initialization, which for this message
             * always passes, so the exception branch is not reached.
             */
            public GetSelfStationInfoSetResp build() {
                GetSelfStationInfoSetResp result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Hands the current list to the new message; in plain mode a private list is wrapped
             * unmodifiable and the mutable bit cleared, so the Builder and message share it and
             * any later Builder edit copies it first.
             */
            public GetSelfStationInfoSetResp buildPartial() {
                GetSelfStationInfoSetResp result =
                        new GetSelfStationInfoSetResp(this);
                int from_bitField0_ = bitField0_;
                if (stationSetBuilder_ == null) {
                    if (((from_bitField0_ & 0x00000001)
                            == 0x00000001)) {
                        stationSet_ = Collections.unmodifiableList(stationSet_);
                        bitField0_ = (bitField0_ & ~0x00000001);
                    }
                    result.stationSet_ = stationSet_;
                } else {
                    // In field-builder mode the list is produced by the field builder from its own
                    // entries and nested builders.
                    result.stationSet_ = stationSetBuilder_.build();
                }
                onBuilt();
                return result;
            }

            public Builder clone() {
                return super.clone();
            }

            /**
             * These overrides only call the superclass, narrowing the return type to Builder so
             * calls can be chained.
             */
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

            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                // Replaces the unknown fields using the superclass's proto3 setter rather than the
                // general one.
                return super.setUnknownFieldsProto3(unknownFields);
            }

            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

            /**
             * Messages of this type take the field-aware overload below; any other message is
             * merged through the descriptor-based superclass logic.
             */
            public Builder mergeFrom(Message other) {
                if (other instanceof GetSelfStationInfoSetResp) {
                    return mergeFrom((GetSelfStationInfoSetResp) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Appends other's stations after the current ones and merges its unknown fields;
             * merging the default instance returns at once and changes nothing.
             */
            public Builder mergeFrom(GetSelfStationInfoSetResp other) {
                if (other == GetSelfStationInfoSetResp.getDefaultInstance())
                    return this;
                if (stationSetBuilder_ == null) {
                    // When this Builder's list is empty it adopts other's list without copying and
                    // clears the mutable bit, so a later edit copies it before changing it.
                    if (!other.stationSet_.isEmpty()) {
                        if (stationSet_.isEmpty()) {
                            stationSet_ = other.stationSet_;
                            bitField0_ = (bitField0_ & ~0x00000001);
                        } else {
                            // Otherwise the list is copied if shared and then extended; for
                            // example 2 existing entries plus 3 incoming give 5, with the existing
                            // ones first.
                            ensureStationSetIsMutable();
                            stationSet_.addAll(other.stationSet_);
                        }
                        onChanged();
                    }
                } else {
                    if (!other.stationSet_.isEmpty()) {
                        // An empty field builder is disposed and other's list adopted as plain
                        // storage, with a new field builder created only when
                        // alwaysUseFieldBuilders requires it.
                        if (stationSetBuilder_.isEmpty()) {
                            stationSetBuilder_.dispose();
                            stationSetBuilder_ = null;
                            stationSet_ = other.stationSet_;
                            bitField0_ = (bitField0_ & ~0x00000001);
                            stationSetBuilder_ =
                                    GetSelfStationInfoSetResp.alwaysUseFieldBuilders ?
                                            getStationSetFieldBuilder() : null;
                        } else {
                            // A non-empty field builder appends other's messages after its current
                            // entries.
                            stationSetBuilder_.addAllMessages(other.stationSet_);
                        }
                    }
                }
                this.mergeUnknownFields(other.unknownFields);
                // onChanged runs here even when other had no stations, since its unknown fields
                // may have been merged.
                onChanged();
                return this;
            }

            /**
             * This message has no required fields, so the Builder reports itself as complete at
             * any point.
             */
            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses from the stream and merges the result; on a parse error the partially read
             * message is still merged in the finally block before the underlying exception is
             * rethrown.
             */
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                GetSelfStationInfoSetResp parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (GetSelfStationInfoSetResp) e.getUnfinishedMessage();
                    // unwrapIOException rethrows the original IOException when the parser wrapped
                    // one, otherwise the protobuf exception itself.
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Copy-on-write step: replaces a shared or immutable list with a new ArrayList holding
             * the same entries, and sets bit 0x1 so later edits reuse it without copying again.
             */
            private void ensureStationSetIsMutable() {
                if (!((bitField0_ & 0x00000001)
                        == 0x00000001)) {
                    stationSet_ = new ArrayList<StationInfoMsgProto.StationInfoMsg>(
                            stationSet_);
                    bitField0_ |= 0x00000001;
                }
            }

            /**
             * <pre>
             * 站点集合
             * </pre>
             *
             * <code>repeated .com.draritra.message.action.StationInfoMsg stationSet = 1;</code>
             */
            public List<StationInfoMsgProto.StationInfoMsg>
            getStationSetList() {
                // In plain mode returns a read-only wrapper over the live list, so it reflects
                // later edits made through this Builder.
                if (stationSetBuilder_ == null) {
                    return Collections.unmodifiableList(stationSet_);
                } else {
                    return stationSetBuilder_.getMessageList();
                }
            }

            /**
             * <pre>
             * 站点集合
             * </pre>
             *
             * <code>repeated .com.draritra.message.action.StationInfoMsg stationSet = 1;</code>
             */
            public int getStationSetCount() {
                if (stationSetBuilder_ == null) {
                    return stationSet_.size();
                } else {
                    return stationSetBuilder_.getCount();
                }
            }

            /**
             * <pre>
             * 站点集合
             * </pre>
             *
             * <code>repeated .com.draritra.message.action.StationInfoMsg stationSet = 1;</code>
             */
            public StationInfoMsgProto.StationInfoMsg getStationSet(int index) {
                if (stationSetBuilder_ == null) {
                    return stationSet_.get(index);
                } else {
                    return stationSetBuilder_.getMessage(index);
                }
            }

            /**
             * <pre>
             * 站点集合
             * </pre>
             *
             * <code>repeated .com.draritra.message.action.StationInfoMsg stationSet = 1;</code>
             */
            public Builder setStationSet(
                    int index, StationInfoMsgProto.StationInfoMsg value) {
                if (stationSetBuilder_ == null) {
                    // Null values are rejected before the list is copied or changed.
                    Objects.requireNonNull(value);
                    ensureStationSetIsMutable();
                    // Replaces the entry in place; an index outside the list throws
                    // IndexOutOfBoundsException from the list.
                    stationSet_.set(index, value);
                    onChanged();
                } else {
                    stationSetBuilder_.setMessage(index, value);
                }
                return this;
            }

            /**
             * <pre>
             * 站点集合
             * </pre>
             *
             * <code>repeated .com.draritra.message.action.StationInfoMsg stationSet = 1;</code>
             */
            public Builder setStationSet(
                    int index, StationInfoMsgProto.StationInfoMsg.Builder builderForValue) {
                if (stationSetBuilder_ == null) {
                    ensureStationSetIsMutable();
                    // The nested builder is built at this point, so later changes to
                    // builderForValue do not alter the stored entry.
                    stationSet_.set(index, builderForValue.build());
                    onChanged();
                } else {
                    stationSetBuilder_.setMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * <pre>
             * 站点集合
             * </pre>
             *
             * <code>repeated .com.draritra.message.action.StationInfoMsg stationSet = 1;</code>
             */
            public Builder addStationSet(StationInfoMsgProto.StationInfoMsg value) {
                if (stationSetBuilder_ == null) {
                    // Null values are rejected before the list is copied or changed.
                    Objects.requireNonNull(value);
                    ensureStationSetIsMutable();
                    stationSet_.add(value);
                    onChanged();
                } else {
                    stationSetBuilder_.addMessage(value);
                }
                return this;
            }

            /**
             * <pre>
             * 站点集合
             * </pre>
             *
             * <code>repeated .com.draritra.message.action.StationInfoMsg stationSet = 1;</code>
             */
            public Builder addStationSet(
                    int index, StationInfoMsgProto.StationInfoMsg value) {
                if (stationSetBuilder_ == null) {
                    Objects.requireNonNull(value);
                    ensureStationSetIsMutable();
                    // Inserts at index and shifts later entries right; index may equal the current
                    // size to append at the end.
                    stationSet_.add(index, value);
                    onChanged();
                } else {
                    stationSetBuilder_.addMessage(index, value);
                }
                return this;
            }

            /**
             * <pre>
             * 站点集合
             * </pre>
             *
             * <code>repeated .com.draritra.message.action.StationInfoMsg stationSet = 1;</code>
             */
            public Builder addStationSet(
                    StationInfoMsgProto.StationInfoMsg.Builder builderForValue) {
                if (stationSetBuilder_ == null) {
                    ensureStationSetIsMutable();
                    stationSet_.add(builderForValue.build());
                    onChanged();
                } else {
                    stationSetBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }

            /**
             * <pre>
             * 站点集合
             * </pre>
             *
             * <code>repeated .com.draritra.message.action.StationInfoMsg stationSet = 1;</code>
             */
            public Builder addStationSet(
                    int index, StationInfoMsgProto.StationInfoMsg.Builder builderForValue) {
                if (stationSetBuilder_ == null) {
                    ensureStationSetIsMutable();
                    // Inserts the built message at index, shifting later entries right, with the
                    // same index range as the value overload.
                    stationSet_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    stationSetBuilder_.addMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * <pre>
             * 站点集合
             * </pre>
             *
             * <code>repeated .com.draritra.message.action.StationInfoMsg stationSet = 1;</code>
             */
            public Builder addAllStationSet(
                    Iterable<? extends StationInfoMsgProto.StationInfoMsg> values) {
                if (stationSetBuilder_ == null) {
                    ensureStationSetIsMutable();
                    // Appends every value in iteration order to the private list made just above.
                    AbstractMessageLite.Builder.addAll(
                            values, stationSet_);
                    onChanged();
                } else {
                    stationSetBuilder_.addAllMessages(values);
                }
                return this;
            }

            /**
             * <pre>
             * 站点集合
             * </pre>
             *
             * <code>repeated .com.draritra.message.action.StationInfoMsg stationSet = 1;</code>
             */
            public Builder clearStationSet() {
                // Plain mode switches to the shared empty list and clears the mutable bit instead
                // of clearing in place, because the old list may be shared with a built message.
                if (stationSetBuilder_ == null) {
                    stationSet_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000001);
                    onChanged();
                } else {
                    stationSetBuilder_.clear();
                }
                return this;
            }

            /**
             * <pre>
             * 站点集合
             * </pre>
             *
             * <code>repeated .com.draritra.message.action.StationInfoMsg stationSet = 1;</code>
             */
            public Builder removeStationSet(int index) {
                if (stationSetBuilder_ == null) {
                    // Copies first if needed, so removing an entry never changes a list already
                    // handed to a built message.
                    ensureStationSetIsMutable();
                    stationSet_.remove(index);
                    onChanged();
                } else {
                    stationSetBuilder_.remove(index);
                }
                return this;
            }

            /**
             * <pre>
             * 站点集合
             * </pre>
             *
             * <code>repeated .com.draritra.message.action.StationInfoMsg stationSet = 1;</code>
             */
            public StationInfoMsgProto.StationInfoMsg.Builder getStationSetBuilder(
                    int index) {
                // Forces field-builder mode and returns a live nested builder for that entry,
                // whose edits show up in the list on the next build.
                return getStationSetFieldBuilder().getBuilder(index);
            }

            /**
             * <pre>
             * 站点集合
             * </pre>
             *
             * <code>repeated .com.draritra.message.action.StationInfoMsg stationSet = 1;</code>
             */
            public StationInfoMsgProto.StationInfoMsgOrBuilder getStationSetOrBuilder(
                    int index) {
                // Returns the stored message in plain mode, or through the field builder, which
                // may return an open nested builder for that index.
                if (stationSetBuilder_ == null) {
                    return stationSet_.get(index);
                } else {
                    return stationSetBuilder_.getMessageOrBuilder(index);
                }
            }

            /**
             * <pre>
             * 站点集合
             * </pre>
             *
             * <code>repeated .com.draritra.message.action.StationInfoMsg stationSet = 1;</code>
             */
            public List<? extends StationInfoMsgProto.StationInfoMsgOrBuilder>
            getStationSetOrBuilderList() {
                if (stationSetBuilder_ != null) {
                    // In field-builder mode the returned list reads through the field builder's
                    // entries and nested builders.
                    return stationSetBuilder_.getMessageOrBuilderList();
                } else {
                    return Collections.unmodifiableList(stationSet_);
                }
            }

            /**
             * <pre>
             * 站点集合
             * </pre>
             *
             * <code>repeated .com.draritra.message.action.StationInfoMsg stationSet = 1;</code>
             */
            public StationInfoMsgProto.StationInfoMsg.Builder addStationSetBuilder() {
                // Appends a default StationInfoMsg and returns its nested builder, so the caller
                // fills in the new entry in place.
                return getStationSetFieldBuilder().addBuilder(
                        StationInfoMsgProto.StationInfoMsg.getDefaultInstance());
            }

            /**
             * <pre>
             * 站点集合
             * </pre>
             *
             * <code>repeated .com.draritra.message.action.StationInfoMsg stationSet = 1;</code>
             */
            public StationInfoMsgProto.StationInfoMsg.Builder addStationSetBuilder(
                    int index) {
                // Inserts a default StationInfoMsg at index and returns its nested builder; later
                // entries shift right.
                return getStationSetFieldBuilder().addBuilder(
                        index, StationInfoMsgProto.StationInfoMsg.getDefaultInstance());
            }

            /**
             * <pre>
             * 站点集合
             * </pre>
             *
             * <code>repeated .com.draritra.message.action.StationInfoMsg stationSet = 1;</code>
             */
            public List<StationInfoMsgProto.StationInfoMsg.Builder>
            getStationSetBuilderList() {
                // Forces field-builder mode and returns a builder for every entry, in list order.
                return getStationSetFieldBuilder().getBuilderList();
            }

            /**
             * Lazily creates the field builder from the plain list, passing whether that list is
             * private (bit 0x1) so it knows whether it may mutate it, plus the parent and clean
             * state for change notification.
             */
            private RepeatedFieldBuilderV3<
                    StationInfoMsgProto.StationInfoMsg, StationInfoMsgProto.StationInfoMsg.Builder, StationInfoMsgProto.StationInfoMsgOrBuilder>
            getStationSetFieldBuilder() {
                if (stationSetBuilder_ == null) {
                    stationSetBuilder_ = new RepeatedFieldBuilderV3<
                            StationInfoMsgProto.StationInfoMsg, StationInfoMsgProto.StationInfoMsg.Builder, StationInfoMsgProto.StationInfoMsgOrBuilder>(
                            stationSet_, ((bitField0_ & 0x00000001)
                            == 0x00000001), getParentForChildren(), isClean());
                    // Nulling the plain list keeps the two storages from both holding entries; all
                    // accessors then route through stationSetBuilder_.
                    stationSet_ = null;
                }
                return stationSetBuilder_;
            }
        }
    }
}
