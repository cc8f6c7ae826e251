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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AddUserSongReqProto {
    private AddUserSongReqProto() {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite)registry);
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    private static Descriptors.FileDescriptor descriptor;

    private static final Descriptors.Descriptor internal_static_com_draritra_message_action_AddUserSongReq_descriptor;

    private static final GeneratedMessageV3.FieldAccessorTable internal_static_com_draritra_message_action_AddUserSongReq_fieldAccessorTable;

    static {
        String[] descriptorData = new String[]{"\n\u001baction/AddUserSongReq.proto\u0012\u001acom.bitaxon.message.action\"0\n\u000eAddUserSongReq\u0012\u000e\n\u0006listId\u0018\u0001 \u0001(\t\u0012\u000e\n\u0006songId\u0018\u0002 \u0003(\u0005B\u0015B\u0013AddUserSongReqProtob\u0006proto3"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                descriptor = root;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], assigner);
        internal_static_com_draritra_message_action_AddUserSongReq_descriptor = getDescriptor().getMessageTypes().get(0);
        internal_static_com_draritra_message_action_AddUserSongReq_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_com_draritra_message_action_AddUserSongReq_descriptor, new String[]{"ListId", "SongId"});
    }

    public static interface AddUserSongReqOrBuilder extends MessageOrBuilder {
        /**
         * <code>string listId = 1;</code>
         * @return The listId.
         */
        java.lang.String getListId();

        /**
         * <code>string listId = 1;</code>
         * @return The bytes for listId.
         */
        com.google.protobuf.ByteString
        getListIdBytes();

        /**
         * <code>repeated int32 songId = 2;</code>
         * @return A list containing the songId.
         */
        java.util.List<java.lang.Integer> getSongIdList();

        /**
         * <code>repeated int32 songId = 2;</code>
         * @return The count of songId.
         */
        int getSongIdCount();

        /**
         * <code>repeated int32 songId = 2;</code>
         * @param index The index of the element to return.
         * @return The songId at the given index.
         */
        int getSongId(int index);
    }

    /**
     * Protobuf type {@code AddUserSongReq}
     */
    public static  final class AddUserSongReq extends GeneratedMessageV3 implements AddUserSongReqOrBuilder {
        private static final long serialVersionUID = 0L;

        private AddUserSongReq(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.songIdMemoizedSerializedSize = -1;
            this.memoizedIsInitialized = -1;
        }

        private AddUserSongReq() {
            this.songIdMemoizedSerializedSize = -1;
            this.memoizedIsInitialized = -1;
            this.listId_ = "";
                     this.songId_ = Collections.emptyList();
        }

        @Override
        public final UnknownFieldSet
        getUnknownFields() {
            return this.unknownFields;
        }

        private AddUserSongReq(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
            this();
            try {
                if (extensionRegistry == null) {
                    throw new NullPointerException();
                }
                int mutable_bitField0_ = 0;
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
                try {
                    boolean done = false;
                    while (!done) {
                        int tag = input.readTag();
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 10) {
                            this.listId_ = input.readStringRequireUtf8();
                        } else if (tag == 16) {
                            if ((mutable_bitField0_ & 0x2) != 2) {
                                this.songId_ = new ArrayList<>();
                                mutable_bitField0_ |= 0x2;
                            }

                            this.songId_.add(Integer.valueOf(input.readInt32()));
                        } else if (tag == 18) {
                            // packed encoding of songId
                            int limit = input.pushLimit(input.readRawVarint32());
                            if ((mutable_bitField0_ & 0x2) != 2 && input.getBytesUntilLimit() > 0) {
                                this.songId_ = new ArrayList<>();
                                mutable_bitField0_ |= 0x2;
                            }

                            while(input.getBytesUntilLimit() > 0) {
                                this.songId_.add(Integer.valueOf(input.readInt32()));
                            }

                            input.popLimit(limit);
                        } else if (!this.parseUnknownFieldProto3(input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(this);
                } catch (IOException e) {
                    throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
                } finally {
                    if ((mutable_bitField0_ & 0x2) == 2) {
                        this.songId_ = Collections.unmodifiableList(this.songId_);
                    }

                    this.unknownFields = unknownFields.build();
                    this.makeExtensionsImmutable();
                }
            } catch (Throwable t) {
                throw rethrowUnchecked(t);
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return AddUserSongReqProto.internal_static_com_draritra_message_action_AddUserSongReq_descriptor;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return AddUserSongReqProto.internal_static_com_draritra_message_action_AddUserSongReq_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(AddUserSongReq.class, Builder.class);
        }

        private int bitField0_;

        public static final int LISTID_FIELD_NUMBER = 1;

        private volatile Object listId_;

        /**
         * <code>string listId = 1;</code>
         * @return The listId.
         */
        public java.lang.String getListId() {
            Object ref = this.listId_;
            if (ref instanceof String)
                return (String)ref;
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.listId_ = s;
            return s;
        }

        /**
         * <code>string listId = 1;</code>
         * @return The bytes for listId.
         */
        public com.google.protobuf.ByteString
        getListIdBytes() {
            Object ref = this.listId_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.listId_ = b;
                return b;
            }
            return (ByteString)ref;
        }

        public static final int SONGID_FIELD_NUMBER = 2;

        private List<Integer> songId_;

        /**
         * <code>repeated int32 songId = 2;</code>
         * @return A list containing the songId.
         */
        public List<Integer> getSongIdList() {
            return this.songId_;
        }

        /**
         * <code>repeated int32 songId = 2;</code>
         * @return The count of songId.
         */
        public int getSongIdCount() {
            return this.songId_.size();
        }

        /**
         * <code>repeated int32 songId = 2;</code>
         * @param index The index of the element to return.
         * @return The songId at the given index.
         */
        public int getSongId(int index) {
            return ((Integer)this.songId_.get(index)).intValue();
        }

        private int songIdMemoizedSerializedSize;

        private byte memoizedIsInitialized;

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1)
                return true;
            if (isInitialized == 0)
                return false;
            this.memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if (!getListIdBytes().isEmpty())
                GeneratedMessageV3.writeString(output, 1, this.listId_);
            if (getSongIdList().size() > 0) {
                output.writeUInt32NoTag(18);
                output.writeUInt32NoTag(this.songIdMemoizedSerializedSize);
            }
            for (int i = 0; i < this.songId_.size(); i++)
                output.writeInt32NoTag(((Integer)this.songId_.get(i)).intValue());
            this.unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1)
                return size;
            size = 0;
            if (!getListIdBytes().isEmpty())
                size += GeneratedMessageV3.computeStringSize(1, this.listId_);
            int dataSize = 0;
            for (int j = 0; j < this.songId_.size(); j++)
                dataSize += CodedOutputStream.computeInt32SizeNoTag(((Integer)this.songId_.get(j)).intValue());
            size += dataSize;
            if (!getSongIdList().isEmpty())
                size = size + 1 +
                        CodedOutputStream.computeInt32SizeNoTag(dataSize);
            this.songIdMemoizedSerializedSize = dataSize;
            size += this.unknownFields.getSerializedSize();
            this.memoizedSize = size;
            return size;
        }

        public boolean equals(Object obj) {
            if (obj == this)
                return true;
            if (!(obj instanceof AddUserSongReq))
                return super.equals(obj);
            AddUserSongReq other = (AddUserSongReq)obj;
            if (!getListId().equals(other.getListId()))
                return false;
            if (!getSongIdList().equals(other.getSongIdList()))
                return false;
            if (!this.unknownFields.equals(other.unknownFields))
                return false;
            return true;
        }

        public int hashCode() {
            if (this.memoizedHashCode != 0)
                return this.memoizedHashCode;
            int hash = 41;
            hash = 19 * hash + getDescriptor().hashCode();
            hash = 37 * hash + 1;
            hash = 53 * hash + getListId().hashCode();
            if (getSongIdCount() > 0) {
                hash = 37 * hash + 2;
                hash = 53 * hash + getSongIdList().hashCode();
            }
            hash = 29 * hash + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }

        public static AddUserSongReq parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return (AddUserSongReq)PARSER.parseFrom(data);
        }

        public static AddUserSongReq parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (AddUserSongReq)PARSER.parseFrom(data, extensionRegistry);
        }

        public static AddUserSongReq parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (AddUserSongReq)PARSER.parseFrom(data);
        }

        public static AddUserSongReq parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (AddUserSongReq)PARSER.parseFrom(data, extensionRegistry);
        }

        public static AddUserSongReq parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (AddUserSongReq)PARSER.parseFrom(data);
        }

        public static AddUserSongReq parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (AddUserSongReq)PARSER.parseFrom(data, extensionRegistry);
        }

        public static AddUserSongReq parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static AddUserSongReq parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static AddUserSongReq parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static AddUserSongReq parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static AddUserSongReq parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static AddUserSongReq parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(AddUserSongReq prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return (this == DEFAULT_INSTANCE) ? new Builder() : (new Builder()).mergeFrom(this);
        }

        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        /**
         * Protobuf type {@code AddUserSongReq}
         */
        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements AddUserSongReqProto.AddUserSongReqOrBuilder {
            public static final Descriptors.Descriptor getDescriptor() {
                return AddUserSongReqProto.internal_static_com_draritra_message_action_AddUserSongReq_descriptor;
            }

            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return AddUserSongReqProto.internal_static_com_draritra_message_action_AddUserSongReq_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(AddUserSongReqProto.AddUserSongReq.class, Builder.class);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                // no nested message fields to initialize
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                }
            }

            public Builder clear() {
                super.clear();
                this.listId_ = "";
                this.songId_ = Collections.emptyList();
                this.bitField0_ &= 0xFFFFFFFD;
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return AddUserSongReqProto.internal_static_com_draritra_message_action_AddUserSongReq_descriptor;
            }

            public AddUserSongReqProto.AddUserSongReq getDefaultInstanceForType() {
                return AddUserSongReqProto.AddUserSongReq.getDefaultInstance();
            }

            public AddUserSongReqProto.AddUserSongReq build() {
                AddUserSongReqProto.AddUserSongReq result = buildPartial();
                if (!result.isInitialized())
                    throw newUninitializedMessageException(result);
                return result;
            }

            public AddUserSongReqProto.AddUserSongReq buildPartial() {
                AddUserSongReqProto.AddUserSongReq result = new AddUserSongReqProto.AddUserSongReq(this);
                result.listId_ = this.listId_;
                if ((this.bitField0_ & 0x2) == 2) {
                    this.songId_ = Collections.unmodifiableList(this.songId_);
                    this.bitField0_ &= 0xFFFFFFFD;
                }
                result.songId_ = this.songId_;
                result.bitField0_ = 0;
                onBuilt();
                return result;
            }

            public Builder clone() {
                return super.clone();
            }

            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            public Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof AddUserSongReqProto.AddUserSongReq)
                    return mergeFrom((AddUserSongReqProto.AddUserSongReq)other);
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(AddUserSongReqProto.AddUserSongReq other) {
                if (other == AddUserSongReqProto.AddUserSongReq.getDefaultInstance())
                    return this;
                if (!other.getListId().isEmpty()) {
                    this.listId_ = other.listId_;
                    onChanged();
                }
                if (!other.songId_.isEmpty()) {
                    if (this.songId_.isEmpty()) {
                        this.songId_ = other.songId_;
                        this.bitField0_ &= 0xFFFFFFFD;
                    } else {
                        ensureSongIdIsMutable();
                        this.songId_.addAll(other.songId_);
                    }
                    onChanged();
                }
                mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            private int bitField0_;

            private Object listId_ = "";

            /**
             * <code>string listId = 1;</code>
             * @return The listId.
             */
            public java.lang.String getListId() {
                Object ref = this.listId_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString)ref;
                    String s = bs.toStringUtf8();
                    this.listId_ = s;
                    return s;
                }
                return (String)ref;
            }

            /**
             * <code>string listId = 1;</code>
             * @return The bytes for listId.
             */
            public com.google.protobuf.ByteString
            getListIdBytes() {
                Object ref = this.listId_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.listId_ = b;
                    return b;
                }
                return (ByteString)ref;
            }

            /**
             * <code>string listId = 1;</code>
             * @param value The listId to set.
             * @return This builder for chaining.
             */
            public Builder setListId(String value) {
                if (value == null)
                    throw new NullPointerException();
                this.listId_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string listId = 1;</code>
             * @return This builder for chaining.
             */
            public Builder clearListId() {
                this.listId_ = AddUserSongReqProto.AddUserSongReq.getDefaultInstance().getListId();
                onChanged();
                return this;
            }

            /**
             * <code>string listId = 1;</code>
             * @param value The bytes for listId to set.
             * @return This builder for chaining.
             */
            public Builder setListIdBytes(ByteString value) {
                if (value == null)
                    throw new NullPointerException();
                AddUserSongReqProto.AddUserSongReq.checkByteStringIsUtf8(value);
                this.listId_ = value;
                onChanged();
                return this;
            }

            private List<Integer> songId_ = Collections.emptyList();

            private void ensureSongIdIsMutable() {
                if ((this.bitField0_ & 0x2) != 2) {
                    this.songId_ = new ArrayList<>(this.songId_);
                    this.bitField0_ |= 0x2;
                }
            }

            /**
             * <code>repeated int32 songId = 2;</code>
             * @return A list containing the songId.
             */
            public List<Integer> getSongIdList() {
                return Collections.unmodifiableList(this.songId_);
            }

            /**
             * <code>repeated int32 songId = 2;</code>
             * @return The count of songId.
             */
            public int getSongIdCount() {
                return this.songId_.size();
            }

            /**
             * <code>repeated int32 songId = 2;</code>
             * @param index The index of the element to return.
             * @return The songId at the given index.
             */
            public int getSongId(int index) {
                return ((Integer)this.songId_.get(index)).intValue();
            }

            /**
             * <code>repeated int32 songId = 2;</code>
             * @param index The index to set the value at.
             * @param value The songId to set.
             * @return This builder for chaining.
             */
            public Builder setSongId(int index, int value) {
                ensureSongIdIsMutable();
                this.songId_.set(index, Integer.valueOf(value));
                onChanged();
                return this;
            }

            /**
             * <code>repeated int32 songId = 2;</code>
             * @param value The songId to add.
             * @return This builder for chaining.
             */
            public Builder addSongId(int value) {
                ensureSongIdIsMutable();
                this.songId_.add(Integer.valueOf(value));
                onChanged();
                return this;
            }

            /**
             * <code>repeated int32 songId = 2;</code>
             * @param values The songId to add.
             * @return This builder for chaining.
             */
            public Builder addAllSongId(Iterable<? extends Integer> values) {
                ensureSongIdIsMutable();
                AbstractMessageLite.Builder.addAll(values, this.songId_);
                onChanged();
                return this;
            }

            /**
             * <code>repeated int32 songId = 2;</code>
             * @return This builder for chaining.
             */
            public Builder clearSongId() {
                this.songId_ = Collections.emptyList();
                this.bitField0_ &= 0xFFFFFFFD;
                onChanged();
                return this;
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return (Builder)super.setUnknownFieldsProto3(unknownFields);
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return (Builder)super.mergeUnknownFields(unknownFields);
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
                try {
                    AddUserSongReqProto.AddUserSongReq parsedMessage = null;
                    try {
                        parsedMessage = AddUserSongReqProto.AddUserSongReq.PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        parsedMessage = (AddUserSongReqProto.AddUserSongReq)e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    } finally {
                        // merge whatever was read, even when parsing failed part way
                        if (parsedMessage != null)
                            mergeFrom(parsedMessage);
                    }
                    return this;
                } catch (Throwable t) {
                    throw rethrowUnchecked(t);
                }
            }

            // throws any throwable without declaring it
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }

        public static AddUserSongReq getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<AddUserSongReq> parser() {
            return PARSER;
        }

        public Parser<AddUserSongReq> getParserForType() {
            return PARSER;
        }

        public AddUserSongReq getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        private static final AddUserSongReq DEFAULT_INSTANCE = new AddUserSongReq();

        // throws any throwable without declaring it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
            throw (T) thrown;
        }

        private static final Parser<AddUserSongReq> PARSER = new AbstractParser<AddUserSongReq>() {
            public AddUserSongReqProto.AddUserSongReq parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
                return new AddUserSongReqProto.AddUserSongReq(input, extensionRegistry);
            }
        };
    }
}
