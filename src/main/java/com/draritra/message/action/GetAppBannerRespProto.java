/*
 * Defines an immutable protobuf message whose only declared field is field 1, a repeated list of
 * BannerMsg sub-messages, plus the static descriptor setup that lets the protobuf runtime reflect
 * on it. The file descriptor is built once in a static block that depends on BannerMsgProto's
 * descriptor. Every parse entry point goes through the shared PARSER, which calls a private stream
 * constructor that collects field-1 entries into a list and keeps any other field as an unknown
 * field. Changes go through a Builder that holds the entries either as a copy-on-write list or,
 * once nested builders are asked for, inside a RepeatedFieldBuilderV3, and it nulls the list field
 * while that builder is live. Serialized size and hash code are cached after their first
 * computation.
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

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Outer class for {@code action/GetAppBannerResp.proto}.
 */
public final class GetAppBannerRespProto {
    /**
     * Private so the outer class is never instantiated; it only holds static descriptor state and
     * the nested types.
     */
    private GetAppBannerRespProto() {
    }

    /**
     * Widens to the lite registry and delegates, so both overloads share one body, which registers
     * nothing.
     */
    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    /**
     * Empty because this file declares no extensions to add to the registry.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * Read-only view implemented by both the message and its Builder, so code that only reads the
     * banner list can take either one.
     */
    public interface GetAppBannerRespOrBuilder extends
            // @@protoc_insertion_point(interface_extends:com.draritra.message.action.GetAppBannerResp)
            MessageOrBuilder {

        /**
         * <code>repeated .com.draritra.message.action.BannerMsg bannerMsg = 1;</code>
         */
        java.util.List<BannerMsgProto.BannerMsg>
        getBannerMsgList();

        /**
         * <code>repeated .com.draritra.message.action.BannerMsg bannerMsg = 1;</code>
         */
        BannerMsgProto.BannerMsg getBannerMsg(int index);

        /**
         * <code>repeated .com.draritra.message.action.BannerMsg bannerMsg = 1;</code>
         */
        int getBannerMsgCount();

        /**
         * <code>repeated .com.draritra.message.action.BannerMsg bannerMsg = 1;</code>
         */
        java.util.List<? extends BannerMsgProto.BannerMsgOrBuilder>
        getBannerMsgOrBuilderList();

        /**
         * <code>repeated .com.draritra.message.action.BannerMsg bannerMsg = 1;</code>
         */
        BannerMsgProto.BannerMsgOrBuilder getBannerMsgOrBuilder(
                int index);
    }

    /**
     * Descriptor of the message type, taken from index 0 of the file's message types in the static
     * block below; every getDescriptor and getDescriptorForType in this file returns it.
     */
    private static final Descriptors.Descriptor
            internal_static_com_draritra_message_action_GetAppBannerResp_descriptor;
    /**
     * Reflection table binding the field name "BannerMsg" to accessor methods; it is bound lazily
     * to the message and builder classes by ensureFieldAccessorsInitialized on first use.
     */
    private static final GeneratedMessageV3.FieldAccessorTable
            internal_static_com_draritra_message_action_GetAppBannerResp_fieldAccessorTable;

    /**
     * Returns the file descriptor, which is set inside the static block, so it is available once
     * the class has been initialized.
     */
    public static Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }

    /**
     * Not final because it is assigned from inside the assigner callback rather than by a plain
     * initializer.
     */
    private static Descriptors.FileDescriptor
            descriptor;

    static {
        // Serialized descriptor of the .proto file, kept as concatenated string chunks; the
        // runtime parses it, so any change must keep it a valid serialized descriptor.
        String[] descriptorData = {
                "\n\035action/GetAppBannerResp.proto\022\032com.bit" +
                        "axon.message.action\032\026action/BannerMsg.pr" +
                        "oto\"L\n\020GetAppBannerResp\0228\n\tbannerMsg\030\001 \003" +
                        "(\0132%.com.bitaxon.message.action.BannerMs" +
                        "gB\027B\025GetAppBannerRespProtob\006proto3"
        };
        // Callback the runtime invokes with the built FileDescriptor; it stores the root, and
        // returning null means no extension registry needs filling.
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    public ExtensionRegistry assignDescriptors(
                            Descriptors.FileDescriptor root) {
                        descriptor = root;
                        return null;
                    }
                };
        // Builds the descriptor with BannerMsgProto's descriptor as its dependency, since field 1
        // refers to a message type defined there.
        Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new Descriptors.FileDescriptor[]{
                                BannerMsgProto.getDescriptor(),
                        }, assigner);
        // Must run after the build call above, because getDescriptor returns null until the
        // assigner has stored the root.
        internal_static_com_draritra_message_action_GetAppBannerResp_descriptor =
                (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(0);
        // The names array holds one camel-case name per field in field order; the table uses it to
        // find methods such as getBannerMsgList by reflection.
        internal_static_com_draritra_message_action_GetAppBannerResp_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_draritra_message_action_GetAppBannerResp_descriptor,
                new String[]{"BannerMsg",});
        BannerMsgProto.getDescriptor();
    }

    /**
     * <pre>
     * 获取app广告信息返回
     * </pre>
     * <p>
     * Protobuf type {@code com.draritra.message.action.GetAppBannerResp}
     */
    public static final class GetAppBannerResp extends
            GeneratedMessageV3 implements
            // @@protoc_insertion_point(message_implements:com.draritra.message.action.GetAppBannerResp)
            GetAppBannerRespOrBuilder {
        /**
         * Fixed serialization id, so Java serialization does not derive one from the class shape.
         */
        private static final long serialVersionUID = 0L;

        /**
         * Used only by Builder.buildPartial; the superclass takes the builder's unknown fields,
         * and buildPartial assigns bannerMsg_ right after.
         */
        private GetAppBannerResp(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        /**
         * Gives the default instance and the parsing constructor an empty list, so getters never
         * meet a null list.
         */
        private GetAppBannerResp() {
            bannerMsg_ = java.util.Collections.emptyList();
        }

        /**
         * Returns the fields read from the wire that this type does not declare, kept so that
         * writeTo emits them again.
         */
        @java.lang.Override
        public final UnknownFieldSet
        getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Reads fields until readTag returns 0 at end of input, or until parseUnknownFieldProto3
         * returns false; PARSER.parsePartialFrom is its only caller.
         */
        private GetAppBannerResp(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            // The registry must be non-null even though nothing is registered, because it is
            // passed on to each nested BannerMsg parse.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            // Bit 0 records whether bannerMsg_ has been replaced by a fresh ArrayList; until then
            // it is the shared empty list from this(), which cannot be added to.
            int mutable_bitField0_ = 0;
            final UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    // A tag packs the field number and wire type as (number << 3) | type; 0 marks
                    // the end of input.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            // Every tag other than 0 and 10 is kept in unknownFields; a false
                            // return stops the loop.
                            if (!parseUnknownFieldProto3(
                                    input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // 10 is (1 << 3) | 2, field 1 with the length-delimited wire type. Each
                        // occurrence appends one BannerMsg, so wire order is kept: three field-1
                        // records in a row give a list of size 3.
                        case 10: {
                            // The list is allocated on the first element only, so a message with
                            // no banners keeps the shared empty list.
                            if (!((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                                bannerMsg_ = new java.util.ArrayList<BannerMsgProto.BannerMsg>();
                                mutable_bitField0_ |= 0x00000001;
                            }
                            bannerMsg_.add(
                                    input.readMessage(BannerMsgProto.BannerMsg.parser(), extensionRegistry));
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches the partly filled message so a caller such as Builder.mergeFrom can
                // still merge what was read before the error.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Plain I/O errors are wrapped so that callers see a single exception type, and
                // the partial message is attached here as well.
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                // Runs on success and on failure, so the partial message attached to an exception
                // also holds an unmodifiable list and built unknown fields.
                if (((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                    bannerMsg_ = java.util.Collections.unmodifiableList(bannerMsg_);
                }
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        /**
         * Static form of the type descriptor, used by hashCode and by reflection.
         */
        public static final Descriptors.Descriptor
        getDescriptor() {
            return GetAppBannerRespProto.internal_static_com_draritra_message_action_GetAppBannerResp_descriptor;
        }

        /**
         * Reflection hook for the superclass; the table finishes its setup on the first call and
         * is reused afterwards.
         */
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return GetAppBannerRespProto.internal_static_com_draritra_message_action_GetAppBannerResp_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            GetAppBannerResp.class, GetAppBannerResp.Builder.class);
        }

        /**
         * Wire number of the banner field; hashCode also mixes it in.
         */
        public static final int BANNERMSG_FIELD_NUMBER = 1;
        /**
         * Non-null in every instance: either the shared empty list or a list that was wrapped
         * unmodifiable or handed over by a Builder.
         */
        private java.util.List<BannerMsgProto.BannerMsg> bannerMsg_;

        /**
         * <code>repeated .com.draritra.message.action.BannerMsg bannerMsg = 1;</code>
         */
        public java.util.List<BannerMsgProto.BannerMsg> getBannerMsgList() {
            // Returns the stored list itself, without copying or wrapping it again.
            return bannerMsg_;
        }

        /**
         * <code>repeated .com.draritra.message.action.BannerMsg bannerMsg = 1;</code>
         */
        public java.util.List<? extends BannerMsgProto.BannerMsgOrBuilder>
        getBannerMsgOrBuilderList() {
            // Same list object, typed through the wildcard as a list of the read-only view.
            return bannerMsg_;
        }

        /**
         * <code>repeated .com.draritra.message.action.BannerMsg bannerMsg = 1;</code>
         */
        public int getBannerMsgCount() {
            return bannerMsg_.size();
        }

        /**
         * <code>repeated .com.draritra.message.action.BannerMsg bannerMsg = 1;</code>
         */
        public BannerMsgProto.BannerMsg getBannerMsg(int index) {
            // Index must lie in 0 to count minus 1, or List.get throws IndexOutOfBoundsException.
            return bannerMsg_.get(index);
        }

        /**
         * <code>repeated .com.draritra.message.action.BannerMsg bannerMsg = 1;</code>
         */
        public BannerMsgProto.BannerMsgOrBuilder getBannerMsgOrBuilder(
                int index) {
            return bannerMsg_.get(index);
        }

        /**
         * Three-state cache: -1 means not yet checked, 0 means false, 1 means true.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * No field is required, so the first call stores 1 and every call returns true; the 0
         * branch is never reached by this code.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes each entry as field 1 in list order, then the unknown fields; the byte count must
         * match getSerializedSize.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            for (int i = 0; i < bannerMsg_.size(); i++) {
                output.writeMessage(1, bannerMsg_.get(i));
            }
            unknownFields.writeTo(output);
        }

        /**
         * Uses memoizedSize from the superclass, where -1 means not yet computed; it can be cached
         * because the message never changes after construction.
         */
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) return size;

            size = 0;
            for (int i = 0; i < bannerMsg_.size(); i++) {
                // Each entry's size covers its tag, its length prefix and its body; for example, a
                // 5-byte BannerMsg body costs 1 + 1 + 5 = 7 bytes.
                size += CodedOutputStream
                        .computeMessageSize(1, bannerMsg_.get(i));
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        @java.lang.Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            // Objects of any other type are left to the superclass comparison.
            if (!(obj instanceof GetAppBannerResp)) {
                return super.equals(obj);
            }
            GetAppBannerResp other = (GetAppBannerResp) obj;

            boolean result = true;
            // List equality is order-sensitive, so the same banners in a different order make the
            // messages unequal.
            result = result && getBannerMsgList()
                    .equals(other.getBannerMsgList());
            result = result && unknownFields.equals(other.unknownFields);
            return result;
        }

        @java.lang.Override
        public int hashCode() {
            // 0 means not yet computed; a hash that happens to come out as 0 is recomputed on
            // every call.
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            // Mixing in the descriptor keeps messages of different types with the same content
            // apart.
            hash = (19 * hash) + getDescriptor().hashCode();
            // The field adds to the hash only when the list is non-empty, which matches equals,
            // since empty lists compare equal.
            if (getBannerMsgCount() > 0) {
                hash = (37 * hash) + BANNERMSG_FIELD_NUMBER;
                hash = (53 * hash) + getBannerMsgList().hashCode();
            }
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        /**
         * The byte-buffer, ByteString and byte-array overloads call PARSER directly and report bad
         * input as InvalidProtocolBufferException.
         */
        public static GetAppBannerResp parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static GetAppBannerResp parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static GetAppBannerResp parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static GetAppBannerResp parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static GetAppBannerResp parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static GetAppBannerResp parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * The stream overloads go through parseWithIOException, so I/O failures reach the caller
         * as IOException.
         */
        public static GetAppBannerResp parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static GetAppBannerResp parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix first and then exactly that many bytes, so several messages
         * can be read one after another from one stream.
         */
        public static GetAppBannerResp parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static GetAppBannerResp parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static GetAppBannerResp parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static GetAppBannerResp parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Instance form of newBuilder, used by the runtime when it only holds a message object.
         */
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            // The default instance's toBuilder takes its shortcut, so this gives a fresh empty
            // Builder.
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(GetAppBannerResp prototype) {
            // Merges the prototype into an empty builder; since the builder's list starts empty,
            // it takes over the prototype's list and copies it only when first changed.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            // Skips the merge for the default instance because it has nothing to copy.
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        /**
         * Makes a builder nested under a parent builder, so changes made here are reported to that
         * parent.
         */
        @java.lang.Override
        protected Builder newBuilderForType(
                BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        /**
         * <pre>
         * 获取app广告信息返回
         * </pre>
         * <p>
         * Protobuf type {@code com.draritra.message.action.GetAppBannerResp}
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<Builder> implements
                // @@protoc_insertion_point(builder_implements:com.draritra.message.action.GetAppBannerResp)
                GetAppBannerRespOrBuilder {
            /**
             * Static form of the descriptor, matching the message class.
             */
            public static final Descriptors.Descriptor
            getDescriptor() {
                return GetAppBannerRespProto.internal_static_com_draritra_message_action_GetAppBannerResp_descriptor;
            }

            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return GetAppBannerRespProto.internal_static_com_draritra_message_action_GetAppBannerResp_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                GetAppBannerResp.class, GetAppBannerResp.Builder.class);
            }

            // Construct using com.draritra.message.action.GetAppBannerRespProto.GetAppBannerResp.newBuilder()
            private Builder() {
                // Called by both constructors so that, when the runtime's flag asks for it, the
                // field builder exists from the start.
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            /**
             * When alwaysUseFieldBuilders is set, the field builder is created at once, which
             * moves the list into it and sets bannerMsg_ to null.
             */
            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                    getBannerMsgFieldBuilder();
                }
            }

            /**
             * Resets whichever form currently holds the entries; clearing bit 0 makes the next
             * change copy instead of writing into the shared empty list.
             */
            public Builder clear() {
                super.clear();
                if (bannerMsgBuilder_ == null) {
                    bannerMsg_ = java.util.Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000001);
                } else {
                    bannerMsgBuilder_.clear();
                }
                return this;
            }

            public Descriptors.Descriptor
            getDescriptorForType() {
                return GetAppBannerRespProto.internal_static_com_draritra_message_action_GetAppBannerResp_descriptor;
            }

            public GetAppBannerResp getDefaultInstanceForType() {
                return GetAppBannerResp.getDefaultInstance();
            }

            /**
             * Since isInitialized always returns true for this type, the exception branch is never
             * taken here.
             */
            public GetAppBannerResp build() {
                GetAppBannerResp result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Hands the list to the new message and clears bit 0, so the next builder change
             * copies first. For example, after adding two banners, building and then adding a
             * third, the builder holds 3 entries and the built message still holds 2.
             */
            public GetAppBannerResp buildPartial() {
                GetAppBannerResp result = new GetAppBannerResp(this);
                if (bannerMsgBuilder_ == null) {
                    if (((bitField0_ & 0x00000001) == 0x00000001)) {
                        bannerMsg_ = java.util.Collections.unmodifiableList(bannerMsg_);
                        bitField0_ = (bitField0_ & ~0x00000001);
                    }
                    result.bannerMsg_ = bannerMsg_;
                } else {
                    // In field-builder mode the list comes from the RepeatedFieldBuilderV3, which
                    // builds any nested builders.
                    result.bannerMsg_ = bannerMsgBuilder_.build();
                }
                onBuilt();
                return result;
            }

            /**
             * The overrides that follow only narrow the return type to Builder for chaining and
             * leave the work to the superclass.
             */
            public Builder clone() {
                return (Builder) super.clone();
            }

            public Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return (Builder) super.setField(field, value);
            }

            public Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return (Builder) super.clearField(field);
            }

            public Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return (Builder) super.clearOneof(oneof);
            }

            public Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index, Object value) {
                return (Builder) super.setRepeatedField(field, index, value);
            }

            public Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return (Builder) super.addRepeatedField(field, value);
            }

            /**
             * A message of this same type takes the field-aware merge; any other message is merged
             * field by field through reflection.
             */
            public Builder mergeFrom(Message other) {
                if (other instanceof GetAppBannerResp) {
                    return mergeFrom((GetAppBannerResp) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Appends the other message's banners after this builder's and merges its unknown
             * fields.
             */
            public Builder mergeFrom(GetAppBannerResp other) {
                // Compared by identity: the default instance has nothing to add, so onChanged is
                // not called either.
                if (other == GetAppBannerResp.getDefaultInstance()) {
                    return this;
                }
                if (bannerMsgBuilder_ == null) {
                    if (!other.bannerMsg_.isEmpty()) {
                        if (bannerMsg_.isEmpty()) {
                            // With nothing here yet, the other message's list is adopted without
                            // copying; bit 0 is cleared so a later change copies it first.
                            bannerMsg_ = other.bannerMsg_;
                            bitField0_ = (bitField0_ & ~0x00000001);
                        } else {
                            // With entries already here, the list is made private first and then
                            // the other's entries are appended.
                            ensureBannerMsgIsMutable();
                            bannerMsg_.addAll(other.bannerMsg_);
                        }
                        onChanged();
                    }
                } else {
                    if (!other.bannerMsg_.isEmpty()) {
                        // An empty field builder is discarded and the other's list is adopted
                        // directly; the field builder is created again only when the runtime flag
                        // forces it.
                        if (bannerMsgBuilder_.isEmpty()) {
                            bannerMsgBuilder_.dispose();
                            bannerMsgBuilder_ = null;
                            bannerMsg_ = other.bannerMsg_;
                            bitField0_ = (bitField0_ & ~0x00000001);
                            bannerMsgBuilder_ =
                                    GeneratedMessageV3.alwaysUseFieldBuilders ?
                                            getBannerMsgFieldBuilder() : null;
                        } else {
                            // Otherwise the other's entries are appended to the field builder.
                            bannerMsgBuilder_.addAllMessages(other.bannerMsg_);
                        }
                    }
                }
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            /**
             * Matches the message: with no required fields, a builder is always complete.
             */
            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses a full message from the stream and merges it in; on a parse error, the
             * finally block still merges whatever was read, so the builder may hold part of the
             * input when the exception propagates.
             */
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                GetAppBannerResp parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (GetAppBannerResp) e.getUnfinishedMessage();
                    // Throws the underlying IOException when the parse error wraps one, and the
                    // parse exception otherwise.
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Bit 0 set means bannerMsg_ is an ArrayList owned by this builder that may be changed
             * in place.
             */
            private int bitField0_;

            /**
             * Starts as the shared empty list and is replaced with a private copy on the first
             * change.
             */
            private java.util.List<BannerMsgProto.BannerMsg> bannerMsg_ =
                    java.util.Collections.emptyList();

            /**
             * Copy-on-write: the current contents, which may be a list shared with a built or
             * merged message, are copied into a new ArrayList once, and bit 0 is set.
             */
            private void ensureBannerMsgIsMutable() {
                if (!((bitField0_ & 0x00000001) == 0x00000001)) {
                    bannerMsg_ = new java.util.ArrayList<BannerMsgProto.BannerMsg>(bannerMsg_);
                    bitField0_ |= 0x00000001;
                }
            }

            /**
             * Field builder for nested BannerMsg builders; while it is non-null it holds the
             * entries and bannerMsg_ is null, so every accessor checks it first.
             */
            private com.google.protobuf.RepeatedFieldBuilderV3<
                    BannerMsgProto.BannerMsg, BannerMsgProto.BannerMsg.Builder, BannerMsgProto.BannerMsgOrBuilder> bannerMsgBuilder_;

            /**
             * <code>repeated .com.draritra.message.action.BannerMsg bannerMsg = 1;</code>
             */
            public java.util.List<BannerMsgProto.BannerMsg> getBannerMsgList() {
                // Wrapped so that callers cannot change the list behind the back of the bit-0
                // tracking.
                if (bannerMsgBuilder_ == null) {
                    return java.util.Collections.unmodifiableList(bannerMsg_);
                } else {
                    return bannerMsgBuilder_.getMessageList();
                }
            }

            /**
             * <code>repeated .com.draritra.message.action.BannerMsg bannerMsg = 1;</code>
             */
            public int getBannerMsgCount() {
                if (bannerMsgBuilder_ == null) {
                    return bannerMsg_.size();
                } else {
                    return bannerMsgBuilder_.getCount();
                }
            }

            /**
             * <code>repeated .com.draritra.message.action.BannerMsg bannerMsg = 1;</code>
             */
            public BannerMsgProto.BannerMsg getBannerMsg(int index) {
                if (bannerMsgBuilder_ == null) {
                    return bannerMsg_.get(index);
                } else {
                    return bannerMsgBuilder_.getMessage(index);
                }
            }

            /**
             * <code>repeated .com.draritra.message.action.BannerMsg bannerMsg = 1;</code>
             */
            public Builder setBannerMsg(
                    int index, BannerMsgProto.BannerMsg value) {
                // Throws NullPointerException for a null value before the list is touched; the
                // index must be below the count, or List.set throws IndexOutOfBoundsException.
                if (bannerMsgBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureBannerMsgIsMutable();
                    bannerMsg_.set(index, value);
                    onChanged();
                } else {
                    bannerMsgBuilder_.setMessage(index, value);
                }
                return this;
            }

            /**
             * <code>repeated .com.draritra.message.action.BannerMsg bannerMsg = 1;</code>
             */
            public Builder setBannerMsg(
                    int index, BannerMsgProto.BannerMsg.Builder builderForValue) {
                // The given builder is built at once, so later changes to that builder do not
                // reach the stored entry.
                if (bannerMsgBuilder_ == null) {
                    ensureBannerMsgIsMutable();
                    bannerMsg_.set(index, builderForValue.build());
                    onChanged();
                } else {
                    bannerMsgBuilder_.setMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * <code>repeated .com.draritra.message.action.BannerMsg bannerMsg = 1;</code>
             */
            public Builder addBannerMsg(BannerMsgProto.BannerMsg value) {
                // Appends at the end; a null value is rejected before anything changes.
                if (bannerMsgBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureBannerMsgIsMutable();
                    bannerMsg_.add(value);
                    onChanged();
                } else {
                    bannerMsgBuilder_.addMessage(value);
                }
                return this;
            }

            /**
             * <code>repeated .com.draritra.message.action.BannerMsg bannerMsg = 1;</code>
             */
            public Builder addBannerMsg(
                    int index, BannerMsgProto.BannerMsg value) {
                // Inserts at index and shifts later entries up; an index equal to the count
                // appends.
                if (bannerMsgBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureBannerMsgIsMutable();
                    bannerMsg_.add(index, value);
                    onChanged();
                } else {
                    bannerMsgBuilder_.addMessage(index, value);
                }
                return this;
            }

            /**
             * <code>repeated .com.draritra.message.action.BannerMsg bannerMsg = 1;</code>
             */
            public Builder addBannerMsg(
                    BannerMsgProto.BannerMsg.Builder builderForValue) {
                // Builds the given builder and appends the resulting message.
                if (bannerMsgBuilder_ == null) {
                    ensureBannerMsgIsMutable();
                    bannerMsg_.add(builderForValue.build());
                    onChanged();
                } else {
                    bannerMsgBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }

            /**
             * <code>repeated .com.draritra.message.action.BannerMsg bannerMsg = 1;</code>
             */
            public Builder addBannerMsg(
                    int index, BannerMsgProto.BannerMsg.Builder builderForValue) {
                if (bannerMsgBuilder_ == null) {
                    ensureBannerMsgIsMutable();
                    bannerMsg_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    bannerMsgBuilder_.addMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * <code>repeated .com.draritra.message.action.BannerMsg bannerMsg = 1;</code>
             */
            public Builder addAllBannerMsg(
                    Iterable<? extends BannerMsgProto.BannerMsg> values) {
                // Makes the list private, then appends each value through the runtime's addAll
                // helper.
                if (bannerMsgBuilder_ == null) {
                    ensureBannerMsgIsMutable();
                    AbstractMessageLite.Builder.addAll(
                            values, bannerMsg_);
                    onChanged();
                } else {
                    bannerMsgBuilder_.addAllMessages(values);
                }
                return this;
            }

            /**
             * <code>repeated .com.draritra.message.action.BannerMsg bannerMsg = 1;</code>
             */
            public Builder clearBannerMsg() {
                // Goes back to the shared empty list instead of clearing in place, because the
                // current list may be shared with a built message.
                if (bannerMsgBuilder_ == null) {
                    bannerMsg_ = java.util.Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000001);
                    onChanged();
                } else {
                    bannerMsgBuilder_.clear();
                }
                return this;
            }

            /**
             * <code>repeated .com.draritra.message.action.BannerMsg bannerMsg = 1;</code>
             */
            public Builder removeBannerMsg(int index) {
                // Removes one entry and shifts later entries down by one.
                if (bannerMsgBuilder_ == null) {
                    ensureBannerMsgIsMutable();
                    bannerMsg_.remove(index);
                    onChanged();
                } else {
                    bannerMsgBuilder_.remove(index);
                }
                return this;
            }

            /**
             * <code>repeated .com.draritra.message.action.BannerMsg bannerMsg = 1;</code>
             */
            public BannerMsgProto.BannerMsg.Builder getBannerMsgBuilder(
                    int index) {
                // Switches the builder to field-builder mode, if it is not there already, and
                // returns a live builder for the entry at index.
                return getBannerMsgFieldBuilder().getBuilder(index);
            }

            /**
             * <code>repeated .com.draritra.message.action.BannerMsg bannerMsg = 1;</code>
             */
            public BannerMsgProto.BannerMsgOrBuilder getBannerMsgOrBuilder(
                    int index) {
                // The element from either form can be returned as the read-only view.
                if (bannerMsgBuilder_ == null) {
                    return bannerMsg_.get(index);
                } else {
                    return bannerMsgBuilder_.getMessageOrBuilder(index);
                }
            }

            /**
             * <code>repeated .com.draritra.message.action.BannerMsg bannerMsg = 1;</code>
             */
            public java.util.List<? extends BannerMsgProto.BannerMsgOrBuilder>
            getBannerMsgOrBuilderList() {
                // In field-builder mode this view includes any nested builders that have not been
                // built yet.
                if (bannerMsgBuilder_ != null) {
                    return bannerMsgBuilder_.getMessageOrBuilderList();
                } else {
                    return java.util.Collections.unmodifiableList(bannerMsg_);
                }
            }

            /**
             * <code>repeated .com.draritra.message.action.BannerMsg bannerMsg = 1;</code>
             */
            public BannerMsgProto.BannerMsg.Builder addBannerMsgBuilder() {
                // Appends a default BannerMsg and returns its builder; edits made to it show up in
                // the next build.
                return getBannerMsgFieldBuilder().addBuilder(
                        BannerMsgProto.BannerMsg.getDefaultInstance());
            }

            /**
             * <code>repeated .com.draritra.message.action.BannerMsg bannerMsg = 1;</code>
             */
            public BannerMsgProto.BannerMsg.Builder addBannerMsgBuilder(
                    int index) {
                // Inserts a default BannerMsg at index and returns its builder.
                return getBannerMsgFieldBuilder().addBuilder(
                        index, BannerMsgProto.BannerMsg.getDefaultInstance());
            }

            /**
             * <code>repeated .com.draritra.message.action.BannerMsg bannerMsg = 1;</code>
             */
            public java.util.List<BannerMsgProto.BannerMsg.Builder>
            getBannerMsgBuilderList() {
                // Gives every entry a builder and returns them as a list.
                return getBannerMsgFieldBuilder().getBuilderList();
            }

            private com.google.protobuf.RepeatedFieldBuilderV3<
                    BannerMsgProto.BannerMsg, BannerMsgProto.BannerMsg.Builder, BannerMsgProto.BannerMsgOrBuilder>
            getBannerMsgFieldBuilder() {
                // Created on first need, taking the current list, whether bit 0 says the builder
                // owns it, the parent for change notices, and whether the builder is clean;
                // bannerMsg_ is then set to null so only the field builder holds the entries.
                if (bannerMsgBuilder_ == null) {
                    bannerMsgBuilder_ = new com.google.protobuf.RepeatedFieldBuilderV3<
                            BannerMsgProto.BannerMsg, BannerMsgProto.BannerMsg.Builder, BannerMsgProto.BannerMsgOrBuilder>(
                            bannerMsg_,
                            ((bitField0_ & 0x00000001) == 0x00000001),
                            getParentForChildren(),
                            isClean());
                    bannerMsg_ = null;
                }
                return bannerMsgBuilder_;
            }

            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                // Uses the proto3 variant of the superclass setter for unknown fields.
                return super.setUnknownFieldsProto3(unknownFields);
            }

            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

            // @@protoc_insertion_point(builder_scope:com.draritra.message.action.GetAppBannerResp)
        }

        // @@protoc_insertion_point(class_scope:com.draritra.message.action.GetAppBannerResp)
        private static final GetAppBannerResp DEFAULT_INSTANCE;

        static {
            // Built with the no-argument constructor, so it holds an empty list; newBuilder and
            // the merge shortcut compare against this instance by identity.
            DEFAULT_INSTANCE = new GetAppBannerResp();
        }

        public static GetAppBannerResp getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * One stateless parser shared by every parse method; parsePartialFrom goes straight to the
         * stream constructor.
         */
        private static final Parser<GetAppBannerResp>
                PARSER = new AbstractParser<GetAppBannerResp>() {
            public GetAppBannerResp parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new GetAppBannerResp(input, extensionRegistry);
            }
        };

        /**
         * Exposed so that code which has no instance, such as an enclosing message, can parse this
         * type.
         */
        public static Parser<GetAppBannerResp> parser() {
            return PARSER;
        }

        @java.lang.Override
        public Parser<GetAppBannerResp> getParserForType() {
            return PARSER;
        }

        /**
         * Returns the shared default instance, which holds no banners.
         */
        public GetAppBannerResp getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

    }

}
