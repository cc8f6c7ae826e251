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

public final class GetUserStationSetRespProto {
    private static final Descriptors.Descriptor
            internal_static_com_draritra_message_action_GetUserStationSetResp_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable
            internal_static_com_draritra_message_action_GetUserStationSetResp_fieldAccessorTable;
    private static Descriptors.FileDescriptor descriptor;

    static {
        // Serialized file descriptor of action/GetUserStationSetResp.proto
        String[] descriptorData = {
                "\n" +
                        "\"action/GetUserStationSetResp.proto\u0012\u001acom.bitaxon." +
                        "message.action\u001a\u0017action/StationMsg.proto\"S\n" +
                        "\u0015GetUserStationSetResp\u0012:\n" +
                        "\n" +
                        "stationMsg\u0018\u0001 \u0003(\u000b2&.com.bitaxon.messag" +
                        "e.action.StationMsgB\u001cB\u001aGetUserStationSetRespProtob\u0006proto3"
        };
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                GetUserStationSetRespProto.descriptor = root;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[]{StationMsgProto.getDescriptor()}, assigner);
        internal_static_com_draritra_message_action_GetUserStationSetResp_descriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(0);
        internal_static_com_draritra_message_action_GetUserStationSetResp_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_com_draritra_message_action_GetUserStationSetResp_descriptor, new String[]{"StationMsg"});
        StationMsgProto.getDescriptor();
    }

    private GetUserStationSetRespProto() {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public static interface GetUserStationSetRespOrBuilder extends MessageOrBuilder {
        List<StationMsgProto.StationMsg> getStationMsgList();

        StationMsgProto.StationMsg getStationMsg(int index);

        int getStationMsgCount();

        List<? extends StationMsgProto.StationMsgOrBuilder> getStationMsgOrBuilderList();

        StationMsgProto.StationMsgOrBuilder getStationMsgOrBuilder(int index);
    }

    public static final class GetUserStationSetResp extends GeneratedMessageV3 implements GetUserStationSetRespOrBuilder {
        public static final int STATIONMSG_FIELD_NUMBER = 1;
        private static final GetUserStationSetResp DEFAULT_INSTANCE = new GetUserStationSetResp();
        private static final long serialVersionUID = 0L;
        private static final Parser<GetUserStationSetResp> PARSER = new AbstractParser<GetUserStationSetResp>() {
            public GetUserStationSetRespProto.GetUserStationSetResp parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new GetUserStationSetRespProto.GetUserStationSetResp(input, extensionRegistry);
            }
        };
        private List<StationMsgProto.StationMsg> stationMsg_;
        private byte memoizedIsInitialized = -1;

        private GetUserStationSetResp(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private GetUserStationSetResp() {
            this.stationMsg_ = Collections.emptyList();
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private GetUserStationSetResp(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            Objects.requireNonNull(extensionRegistry);
            int mutable_bitField0_ = 0;
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            continue;
                        case 10:
                            if ((mutable_bitField0_ & 0x1) != 1) {
                                this.stationMsg_ = new ArrayList<>();
                                mutable_bitField0_ |= 0x1;
                            }
                            this.stationMsg_.add(input.readMessage(StationMsgProto.StationMsg.parser(), extensionRegistry));
                            continue;
                    }
                    if (!parseUnknownFieldProto3(input, unknownFields, extensionRegistry, tag))
                        done = true;
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
            } finally {
                if ((mutable_bitField0_ & 0x1) == 1)
                    this.stationMsg_ = Collections.unmodifiableList(this.stationMsg_);
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return GetUserStationSetRespProto.internal_static_com_draritra_message_action_GetUserStationSetResp_descriptor;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return GetUserStationSetRespProto.internal_static_com_draritra_message_action_GetUserStationSetResp_fieldAccessorTable.ensureFieldAccessorsInitialized(GetUserStationSetResp.class, Builder.class);
        }

        public List<StationMsgProto.StationMsg> getStationMsgList() {
            return this.stationMsg_;
        }

        public List<? extends StationMsgProto.StationMsgOrBuilder> getStationMsgOrBuilderList() {
            return this.stationMsg_;
        }

        public int getStationMsgCount() {
            return this.stationMsg_.size();
        }

        public StationMsgProto.StationMsg getStationMsg(int index) {
            return this.stationMsg_.get(index);
        }

        public StationMsgProto.StationMsgOrBuilder getStationMsgOrBuilder(int index) {
            return this.stationMsg_.get(index);
        }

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
            for (int i = 0; i < this.stationMsg_.size(); i++)
                output.writeMessage(1, this.stationMsg_.get(i));
            this.unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1)
                return size;
            size = 0;
            for (int i = 0; i < this.stationMsg_.size(); i++)
                size += CodedOutputStream.computeMessageSize(1, this.stationMsg_.get(i));
            size += this.unknownFields.getSerializedSize();
            this.memoizedSize = size;
            return size;
        }

        public boolean equals(Object obj) {
            if (obj == this)
                return true;
            if (!(obj instanceof GetUserStationSetResp))
                return super.equals(obj);
            GetUserStationSetResp other = (GetUserStationSetResp) obj;
            return getStationMsgList()
                    .equals(other.getStationMsgList()) && this.unknownFields
                    .equals(other.unknownFields);
        }

        public int hashCode() {
            if (this.memoizedHashCode != 0)
                return this.memoizedHashCode;
            int hash = 41;
            hash = 19 * hash + getDescriptor().hashCode();
            if (getStationMsgCount() > 0) {
                hash = 37 * hash + 1;
                hash = 53 * hash + getStationMsgList().hashCode();
            }
            hash = 29 * hash + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }

        public static GetUserStationSetResp parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static GetUserStationSetResp parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static GetUserStationSetResp parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static GetUserStationSetResp parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static GetUserStationSetResp parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static GetUserStationSetResp parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static GetUserStationSetResp parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static GetUserStationSetResp parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static GetUserStationSetResp parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static GetUserStationSetResp parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static GetUserStationSetResp parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static GetUserStationSetResp parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(GetUserStationSetResp prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return (this == DEFAULT_INSTANCE) ? new Builder() : (new Builder()).mergeFrom(this);
        }

        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new Builder(parent);
        }

        public static GetUserStationSetResp getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<GetUserStationSetResp> parser() {
            return PARSER;
        }

        public Parser<GetUserStationSetResp> getParserForType() {
            return PARSER;
        }

        public GetUserStationSetResp getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements GetUserStationSetRespProto.GetUserStationSetRespOrBuilder {
            private int bitField0_;
            private List<StationMsgProto.StationMsg> stationMsg_ = Collections.emptyList();
            private RepeatedFieldBuilderV3<StationMsgProto.StationMsg, StationMsgProto.StationMsg.Builder, StationMsgProto.StationMsgOrBuilder> stationMsgBuilder_;

            public static final Descriptors.Descriptor getDescriptor() {
                return GetUserStationSetRespProto.internal_static_com_draritra_message_action_GetUserStationSetResp_descriptor;
            }

            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return GetUserStationSetRespProto.internal_static_com_draritra_message_action_GetUserStationSetResp_fieldAccessorTable.ensureFieldAccessorsInitialized(GetUserStationSetRespProto.GetUserStationSetResp.class, Builder.class);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (GetUserStationSetRespProto.GetUserStationSetResp.alwaysUseFieldBuilders)
                    getStationMsgFieldBuilder();
            }

            public Builder clear() {
                super.clear();
                if (this.stationMsgBuilder_ == null) {
                    this.stationMsg_ = Collections.emptyList();
                    this.bitField0_ &= 0xFFFFFFFE;
                } else {
                    this.stationMsgBuilder_.clear();
                }
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return GetUserStationSetRespProto.internal_static_com_draritra_message_action_GetUserStationSetResp_descriptor;
            }

            public GetUserStationSetRespProto.GetUserStationSetResp getDefaultInstanceForType() {
                return GetUserStationSetRespProto.GetUserStationSetResp.getDefaultInstance();
            }

            public GetUserStationSetRespProto.GetUserStationSetResp build() {
                GetUserStationSetRespProto.GetUserStationSetResp result = buildPartial();
                if (!result.isInitialized())
                    throw newUninitializedMessageException(result);
                return result;
            }

            public GetUserStationSetRespProto.GetUserStationSetResp buildPartial() {
                GetUserStationSetRespProto.GetUserStationSetResp result = new GetUserStationSetRespProto.GetUserStationSetResp(this);
                int from_bitField0_ = this.bitField0_;
                if (this.stationMsgBuilder_ == null) {
                    if ((from_bitField0_ & 0x1) == 1) {
                        this.stationMsg_ = Collections.unmodifiableList(this.stationMsg_);
                        this.bitField0_ &= 0xFFFFFFFE;
                    }
                    result.stationMsg_ = this.stationMsg_;
                } else {
                    result.stationMsg_ = this.stationMsgBuilder_.build();
                }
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
                if (other instanceof GetUserStationSetRespProto.GetUserStationSetResp)
                    return mergeFrom((GetUserStationSetRespProto.GetUserStationSetResp) other);
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(GetUserStationSetRespProto.GetUserStationSetResp other) {
                if (other == GetUserStationSetRespProto.GetUserStationSetResp.getDefaultInstance())
                    return this;
                if (this.stationMsgBuilder_ == null) {
                    if (!other.stationMsg_.isEmpty()) {
                        if (this.stationMsg_.isEmpty()) {
                            this.stationMsg_ = other.stationMsg_;
                            this.bitField0_ &= 0xFFFFFFFE;
                        } else {
                            ensureStationMsgIsMutable();
                            this.stationMsg_.addAll(other.stationMsg_);
                        }
                        onChanged();
                    }
                } else if (!other.stationMsg_.isEmpty()) {
                    if (this.stationMsgBuilder_.isEmpty()) {
                        this.stationMsgBuilder_.dispose();
                        this.stationMsgBuilder_ = null;
                        this.stationMsg_ = other.stationMsg_;
                        this.bitField0_ &= 0xFFFFFFFE;
                        this.stationMsgBuilder_ = GetUserStationSetRespProto.GetUserStationSetResp.alwaysUseFieldBuilders ? getStationMsgFieldBuilder() : null;
                    } else {
                        this.stationMsgBuilder_.addAllMessages(other.stationMsg_);
                    }
                }
                mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                GetUserStationSetRespProto.GetUserStationSetResp parsedMessage = null;
                try {
                    parsedMessage = (GetUserStationSetRespProto.GetUserStationSetResp) GetUserStationSetRespProto.GetUserStationSetResp.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (GetUserStationSetRespProto.GetUserStationSetResp) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null)
                        mergeFrom(parsedMessage);
                }
                return this;
            }

            private void ensureStationMsgIsMutable() {
                if ((this.bitField0_ & 0x1) != 1) {
                    this.stationMsg_ = new ArrayList<>(this.stationMsg_);
                    this.bitField0_ |= 0x1;
                }
            }

            public List<StationMsgProto.StationMsg> getStationMsgList() {
                if (this.stationMsgBuilder_ == null)
                    return Collections.unmodifiableList(this.stationMsg_);
                return this.stationMsgBuilder_.getMessageList();
            }

            public int getStationMsgCount() {
                if (this.stationMsgBuilder_ == null)
                    return this.stationMsg_.size();
                return this.stationMsgBuilder_.getCount();
            }

            public StationMsgProto.StationMsg getStationMsg(int index) {
                if (this.stationMsgBuilder_ == null)
                    return this.stationMsg_.get(index);
                return this.stationMsgBuilder_.getMessage(index);
            }

            public Builder setStationMsg(int index, StationMsgProto.StationMsg value) {
                if (this.stationMsgBuilder_ == null) {
                    Objects.requireNonNull(value);
                    ensureStationMsgIsMutable();
                    this.stationMsg_.set(index, value);
                    onChanged();
                } else {
                    this.stationMsgBuilder_.setMessage(index, value);
                }
                return this;
            }

            public Builder setStationMsg(int index, StationMsgProto.StationMsg.Builder builderForValue) {
                if (this.stationMsgBuilder_ == null) {
                    ensureStationMsgIsMutable();
                    this.stationMsg_.set(index, builderForValue.build());
                    onChanged();
                } else {
                    this.stationMsgBuilder_.setMessage(index, builderForValue.build());
                }
                return this;
            }

            public Builder addStationMsg(StationMsgProto.StationMsg value) {
                if (this.stationMsgBuilder_ == null) {
                    Objects.requireNonNull(value);
                    ensureStationMsgIsMutable();
                    this.stationMsg_.add(value);
                    onChanged();
                } else {
                    this.stationMsgBuilder_.addMessage(value);
                }
                return this;
            }

            public Builder addStationMsg(int index, StationMsgProto.StationMsg value) {
                if (this.stationMsgBuilder_ == null) {
                    Objects.requireNonNull(value);
                    ensureStationMsgIsMutable();
                    this.stationMsg_.add(index, value);
                    onChanged();
                } else {
                    this.stationMsgBuilder_.addMessage(index, value);
                }
                return this;
            }

            public Builder addStationMsg(StationMsgProto.StationMsg.Builder builderForValue) {
                if (this.stationMsgBuilder_ == null) {
                    ensureStationMsgIsMutable();
                    this.stationMsg_.add(builderForValue.build());
                    onChanged();
                } else {
                    this.stationMsgBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }

            public Builder addStationMsg(int index, StationMsgProto.StationMsg.Builder builderForValue) {
                if (this.stationMsgBuilder_ == null) {
                    ensureStationMsgIsMutable();
                    this.stationMsg_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    this.stationMsgBuilder_.addMessage(index, builderForValue.build());
                }
                return this;
            }

            public Builder addAllStationMsg(Iterable<? extends StationMsgProto.StationMsg> values) {
                if (this.stationMsgBuilder_ == null) {
                    ensureStationMsgIsMutable();
                    AbstractMessageLite.Builder.addAll(values, this.stationMsg_);
                    onChanged();
                } else {
                    this.stationMsgBuilder_.addAllMessages(values);
                }
                return this;
            }

            public Builder clearStationMsg() {
                if (this.stationMsgBuilder_ == null) {
                    this.stationMsg_ = Collections.emptyList();
                    this.bitField0_ &= 0xFFFFFFFE;
                    onChanged();
                } else {
                    this.stationMsgBuilder_.clear();
                }
                return this;
            }

            public Builder removeStationMsg(int index) {
                if (this.stationMsgBuilder_ == null) {
                    ensureStationMsgIsMutable();
                    this.stationMsg_.remove(index);
                    onChanged();
                } else {
                    this.stationMsgBuilder_.remove(index);
                }
                return this;
            }

            public StationMsgProto.StationMsg.Builder getStationMsgBuilder(int index) {
                return getStationMsgFieldBuilder().getBuilder(index);
            }

            public StationMsgProto.StationMsgOrBuilder getStationMsgOrBuilder(int index) {
                if (this.stationMsgBuilder_ == null)
                    return this.stationMsg_.get(index);
                return this.stationMsgBuilder_.getMessageOrBuilder(index);
            }

            public List<? extends StationMsgProto.StationMsgOrBuilder> getStationMsgOrBuilderList() {
                if (this.stationMsgBuilder_ != null)
                    return this.stationMsgBuilder_.getMessageOrBuilderList();
                return Collections.unmodifiableList(this.stationMsg_);
            }

            public StationMsgProto.StationMsg.Builder addStationMsgBuilder() {
                return getStationMsgFieldBuilder().addBuilder(StationMsgProto.StationMsg.getDefaultInstance());
            }

            public StationMsgProto.StationMsg.Builder addStationMsgBuilder(int index) {
                return getStationMsgFieldBuilder().addBuilder(index, StationMsgProto.StationMsg.getDefaultInstance());
            }

            public List<StationMsgProto.StationMsg.Builder> getStationMsgBuilderList() {
                return getStationMsgFieldBuilder().getBuilderList();
            }

            private RepeatedFieldBuilderV3<StationMsgProto.StationMsg, StationMsgProto.StationMsg.Builder, StationMsgProto.StationMsgOrBuilder> getStationMsgFieldBuilder() {
                if (this.stationMsgBuilder_ == null) {
                    this.stationMsgBuilder_ = new RepeatedFieldBuilderV3<>(this.stationMsg_, ((this.bitField0_ & 0x1) == 1), getParentForChildren(), isClean());
                    this.stationMsg_ = null;
                }
                return this.stationMsgBuilder_;
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFieldsProto3(unknownFields);
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

            public final boolean isInitialized() {
                return true;
            }
        }
    }

}
