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

public final class GetTempoListRespProto {
    private static Descriptors.FileDescriptor descriptor;

    private static final Descriptors.Descriptor internal_static_com_draritra_message_action_GetTempoListResp_descriptor;

    private static final GeneratedMessageV3.FieldAccessorTable internal_static_com_draritra_message_action_GetTempoListResp_fieldAccessorTable;

    static {
        String[] descriptorData = new String[]{"\n\u001daction/GetTempoListResp.proto\u0012\u001acom.bitaxon.message.action\u001a\u0017action/StationMsg.proto\"l\n\u0010GetTempoListResp\u0012:\n\nstationMsg\u0018\u0001 \u0003(\u000b2&.com.bitaxon.message.action.StationMsg\u0012\r\n\u0005isMax\u0018\u0002 \u0001(\b\u0012\r\n\u0005total\u0018\u0003 \u0001(\u0005B\u0017B\u0015GetTempoListRespProtob\u0006proto3"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public ExtensionRegistry assignDescriptors(final Descriptors.FileDescriptor root) {
                descriptor = root;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[]{StationMsgProto.getDescriptor()}, assigner);
        internal_static_com_draritra_message_action_GetTempoListResp_descriptor =
                getDescriptor().getMessageTypes().get(0);
        String[] fieldNames = new String[]{"StationMsg", "IsMax", "Total"};
        internal_static_com_draritra_message_action_GetTempoListResp_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_com_draritra_message_action_GetTempoListResp_descriptor, fieldNames);
        StationMsgProto.getDescriptor();
    }

    private GetTempoListRespProto() {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * Protobuf type {@code com.draritra.message.action.GetTempoListResp}
     */
    public static final class GetTempoListResp extends GeneratedMessageV3 implements GetTempoListRespProto.GetTempoListRespOrBuilder {
        private static final long serialVersionUID = 0L;

        public static final int STATIONMSG_FIELD_NUMBER = 1;

        public static final int ISMAX_FIELD_NUMBER = 2;

        public static final int TOTAL_FIELD_NUMBER = 3;

        private static final GetTempoListRespProto.GetTempoListResp DEFAULT_INSTANCE;

        private static final Parser<GetTempoListRespProto.GetTempoListResp> PARSER;

        static {
            DEFAULT_INSTANCE = new GetTempoListRespProto.GetTempoListResp();
            PARSER = new AbstractParser<GetTempoListRespProto.GetTempoListResp>() {
                public GetTempoListRespProto.GetTempoListResp parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return new GetTempoListRespProto.GetTempoListResp(input, extensionRegistry);
                }
            };
        }

        private int bitField0_;

        private List<StationMsgProto.StationMsg> stationMsg_;

        private boolean isMax_;

        private int total_;

        private byte memoizedIsInitialized = -1;

        private GetTempoListResp(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private GetTempoListResp() {
            this.stationMsg_ = Collections.emptyList();
            this.isMax_ = false;
            this.total_ = 0;
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private GetTempoListResp(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            Objects.requireNonNull(extensionRegistry);
            UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
            int mutable_bitField0_ = 0;

            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 10:
                            if ((mutable_bitField0_ & 1) != 1) {
                                this.stationMsg_ = new ArrayList<>();
                                mutable_bitField0_ |= 1;
                            }

                            this.stationMsg_.add(input.readMessage(StationMsgProto.StationMsg.parser(), extensionRegistry));
                            break;
                        case 16:
                            this.isMax_ = input.readBool();
                            break;
                        case 24:
                            this.total_ = input.readInt32();
                            break;
                        default:
                            if (!this.parseUnknownFieldProto3(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                                done = true;
                            }
                    }
                }
            } catch (InvalidProtocolBufferException ex) {
                throw ex.setUnfinishedMessage(this);
            } catch (IOException ex) {
                throw (new InvalidProtocolBufferException(ex)).setUnfinishedMessage(this);
            } finally {
                if ((mutable_bitField0_ & 1) == 1) {
                    this.stationMsg_ = Collections.unmodifiableList(this.stationMsg_);
                }

                this.unknownFields = unknownFieldsBuilder.build();
                this.makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return GetTempoListRespProto.internal_static_com_draritra_message_action_GetTempoListResp_descriptor;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return GetTempoListRespProto.internal_static_com_draritra_message_action_GetTempoListResp_fieldAccessorTable.ensureFieldAccessorsInitialized(GetTempoListRespProto.GetTempoListResp.class, GetTempoListRespProto.GetTempoListResp.Builder.class);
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

        public boolean getIsMax() {
            return this.isMax_;
        }

        public int getTotal() {
            return this.total_;
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            for (int i = 0; i < this.stationMsg_.size(); ++i) {
                output.writeMessage(1, this.stationMsg_.get(i));
            }

            if (this.isMax_) {
                output.writeBool(2, this.isMax_);
            }

            if (this.total_ != 0) {
                output.writeInt32(3, this.total_);
            }

            this.unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;

                int i;
                for (i = 0; i < this.stationMsg_.size(); ++i) {
                    size += CodedOutputStream.computeMessageSize(1, this.stationMsg_.get(i));
                }

                if (this.isMax_) {
                    size += CodedOutputStream.computeBoolSize(2, this.isMax_);
                }

                if (this.total_ != 0) {
                    size += CodedOutputStream.computeInt32Size(3, this.total_);
                }

                size += this.unknownFields.getSerializedSize();
                this.memoizedSize = size;
                return size;
            }
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof GetTempoListRespProto.GetTempoListResp)) {
                return super.equals(obj);
            } else {
                boolean result = true;
                GetTempoListRespProto.GetTempoListResp other = (GetTempoListRespProto.GetTempoListResp) obj;
                result = result && this.getStationMsgList().equals(other.getStationMsgList());
                result = result && this.getIsMax() == other.getIsMax();
                result = result && this.getTotal() == other.getTotal();
                result = result && this.unknownFields.equals(other.unknownFields);
                return result;
            }
        }

        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            } else {
                int hash = 41;
                hash = hash * 19 + getDescriptor().hashCode();
                if (this.getStationMsgCount() > 0) {
                    hash = hash * 37 + 1;
                    hash = hash * 53 + this.getStationMsgList().hashCode();
                }

                hash = hash * 37 + 2;
                hash = hash * 53 + Internal.hashBoolean(this.getIsMax());
                hash = hash * 37 + 3;
                hash = hash * 53 + this.getTotal();
                hash = hash * 29 + this.unknownFields.hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        public static GetTempoListRespProto.GetTempoListResp parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static GetTempoListRespProto.GetTempoListResp parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static GetTempoListRespProto.GetTempoListResp parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static GetTempoListRespProto.GetTempoListResp parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static GetTempoListRespProto.GetTempoListResp parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static GetTempoListRespProto.GetTempoListResp parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static GetTempoListRespProto.GetTempoListResp parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static GetTempoListRespProto.GetTempoListResp parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static GetTempoListRespProto.GetTempoListResp parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static GetTempoListRespProto.GetTempoListResp parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static GetTempoListRespProto.GetTempoListResp parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static GetTempoListRespProto.GetTempoListResp parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public GetTempoListRespProto.GetTempoListResp.Builder newBuilderForType() {
            return newBuilder();
        }

        public static GetTempoListRespProto.GetTempoListResp.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static GetTempoListRespProto.GetTempoListResp.Builder newBuilder(GetTempoListRespProto.GetTempoListResp prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public GetTempoListRespProto.GetTempoListResp.Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new GetTempoListRespProto.GetTempoListResp.Builder() : (new GetTempoListRespProto.GetTempoListResp.Builder()).mergeFrom(this);
        }

        protected GetTempoListRespProto.GetTempoListResp.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            GetTempoListRespProto.GetTempoListResp.Builder builder = new GetTempoListRespProto.GetTempoListResp.Builder(parent);
            return builder;
        }

        public static GetTempoListRespProto.GetTempoListResp getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<GetTempoListRespProto.GetTempoListResp> parser() {
            return PARSER;
        }

        public Parser<GetTempoListRespProto.GetTempoListResp> getParserForType() {
            return PARSER;
        }

        public GetTempoListRespProto.GetTempoListResp getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageV3.Builder<GetTempoListRespProto.GetTempoListResp.Builder>
                implements GetTempoListRespProto.GetTempoListRespOrBuilder {
            private int bitField0_;

            private List<StationMsgProto.StationMsg> stationMsg_;

            private RepeatedFieldBuilderV3<StationMsgProto.StationMsg, StationMsgProto.StationMsg.Builder, StationMsgProto.StationMsgOrBuilder> stationMsgBuilder_;

            private boolean isMax_;

            private int total_;

            public static final Descriptors.Descriptor getDescriptor() {
                return GetTempoListRespProto.internal_static_com_draritra_message_action_GetTempoListResp_descriptor;
            }

            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return GetTempoListRespProto.internal_static_com_draritra_message_action_GetTempoListResp_fieldAccessorTable.ensureFieldAccessorsInitialized(GetTempoListRespProto.GetTempoListResp.class, GetTempoListRespProto.GetTempoListResp.Builder.class);
            }

            private Builder() {
                this.stationMsg_ = Collections.emptyList();
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.stationMsg_ = Collections.emptyList();
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (GetTempoListRespProto.GetTempoListResp.alwaysUseFieldBuilders) {
                    this.getStationMsgFieldBuilder();
                }

            }

            public GetTempoListRespProto.GetTempoListResp.Builder clear() {
                super.clear();
                if (this.stationMsgBuilder_ == null) {
                    this.stationMsg_ = Collections.emptyList();
                    this.bitField0_ &= -2;
                } else {
                    this.stationMsgBuilder_.clear();
                }

                this.isMax_ = false;
                this.total_ = 0;
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return GetTempoListRespProto.internal_static_com_draritra_message_action_GetTempoListResp_descriptor;
            }

            public GetTempoListRespProto.GetTempoListResp getDefaultInstanceForType() {
                return GetTempoListRespProto.GetTempoListResp.getDefaultInstance();
            }

            public GetTempoListRespProto.GetTempoListResp build() {
                GetTempoListRespProto.GetTempoListResp result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public GetTempoListRespProto.GetTempoListResp buildPartial() {
                GetTempoListRespProto.GetTempoListResp result = new GetTempoListRespProto.GetTempoListResp(this);
                int from_bitField0_ = this.bitField0_;
                if (this.stationMsgBuilder_ == null) {
                    if ((from_bitField0_ & 1) == 1) {
                        this.stationMsg_ = Collections.unmodifiableList(this.stationMsg_);
                        this.bitField0_ &= -2;
                    }

                    result.stationMsg_ = this.stationMsg_;
                } else {
                    result.stationMsg_ = this.stationMsgBuilder_.build();
                }

                result.isMax_ = this.isMax_;
                result.total_ = this.total_;
                result.bitField0_ = 0;
                this.onBuilt();
                return result;
            }

            public GetTempoListRespProto.GetTempoListResp.Builder clone() {
                return (GetTempoListRespProto.GetTempoListResp.Builder) super.clone();
            }

            public GetTempoListRespProto.GetTempoListResp.Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return (GetTempoListRespProto.GetTempoListResp.Builder) super.setField(field, value);
            }

            public GetTempoListRespProto.GetTempoListResp.Builder clearField(Descriptors.FieldDescriptor field) {
                return (GetTempoListRespProto.GetTempoListResp.Builder) super.clearField(field);
            }

            public GetTempoListRespProto.GetTempoListResp.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return (GetTempoListRespProto.GetTempoListResp.Builder) super.clearOneof(oneof);
            }

            public GetTempoListRespProto.GetTempoListResp.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return (GetTempoListRespProto.GetTempoListResp.Builder) super.setRepeatedField(field, index, value);
            }

            public GetTempoListRespProto.GetTempoListResp.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return (GetTempoListRespProto.GetTempoListResp.Builder) super.addRepeatedField(field, value);
            }

            public GetTempoListRespProto.GetTempoListResp.Builder mergeFrom(Message other) {
                if (other instanceof GetTempoListRespProto.GetTempoListResp) {
                    return this.mergeFrom((GetTempoListRespProto.GetTempoListResp) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public GetTempoListRespProto.GetTempoListResp.Builder mergeFrom(GetTempoListRespProto.GetTempoListResp other) {
                if (other == GetTempoListRespProto.GetTempoListResp.getDefaultInstance()) {
                    return this;
                } else {
                    if (this.stationMsgBuilder_ == null) {
                        if (!other.stationMsg_.isEmpty()) {
                            if (this.stationMsg_.isEmpty()) {
                                this.stationMsg_ = other.stationMsg_;
                                this.bitField0_ &= -2;
                            } else {
                                this.ensureStationMsgIsMutable();
                                this.stationMsg_.addAll(other.stationMsg_);
                            }

                            this.onChanged();
                        }
                    } else if (!other.stationMsg_.isEmpty()) {
                        if (this.stationMsgBuilder_.isEmpty()) {
                            this.stationMsgBuilder_.dispose();
                            this.stationMsgBuilder_ = null;
                            this.stationMsg_ = other.stationMsg_;
                            this.bitField0_ &= -2;
                            this.stationMsgBuilder_ = GetTempoListRespProto.GetTempoListResp.alwaysUseFieldBuilders ? this.getStationMsgFieldBuilder() : null;
                        } else {
                            this.stationMsgBuilder_.addAllMessages(other.stationMsg_);
                        }
                    }

                    if (other.getIsMax()) {
                        this.setIsMax(other.getIsMax());
                    }

                    if (other.getTotal() != 0) {
                        this.setTotal(other.getTotal());
                    }

                    this.mergeUnknownFields(other.unknownFields);
                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            public GetTempoListRespProto.GetTempoListResp.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                GetTempoListRespProto.GetTempoListResp parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException ex) {
                    parsedMessage = (GetTempoListRespProto.GetTempoListResp) ex.getUnfinishedMessage();
                    throw ex.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            private void ensureStationMsgIsMutable() {
                if ((this.bitField0_ & 1) != 1) {
                    this.stationMsg_ = new ArrayList<>(this.stationMsg_);
                    this.bitField0_ |= 1;
                }

            }

            public List<StationMsgProto.StationMsg> getStationMsgList() {
                return this.stationMsgBuilder_ == null ? Collections.unmodifiableList(this.stationMsg_) : this.stationMsgBuilder_.getMessageList();
            }

            public int getStationMsgCount() {
                return this.stationMsgBuilder_ == null ? this.stationMsg_.size() : this.stationMsgBuilder_.getCount();
            }

            public StationMsgProto.StationMsg getStationMsg(int index) {
                return this.stationMsgBuilder_ == null ? this.stationMsg_.get(index) : this.stationMsgBuilder_.getMessage(index);
            }

            public GetTempoListRespProto.GetTempoListResp.Builder setStationMsg(int index, StationMsgProto.StationMsg value) {
                if (this.stationMsgBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    this.ensureStationMsgIsMutable();
                    this.stationMsg_.set(index, value);
                    this.onChanged();
                } else {
                    this.stationMsgBuilder_.setMessage(index, value);
                }

                return this;
            }

            public GetTempoListRespProto.GetTempoListResp.Builder setStationMsg(int index, StationMsgProto.StationMsg.Builder builderForValue) {
                if (this.stationMsgBuilder_ == null) {
                    this.ensureStationMsgIsMutable();
                    this.stationMsg_.set(index, builderForValue.build());
                    this.onChanged();
                } else {
                    this.stationMsgBuilder_.setMessage(index, builderForValue.build());
                }

                return this;
            }

            public GetTempoListRespProto.GetTempoListResp.Builder addStationMsg(StationMsgProto.StationMsg value) {
                if (this.stationMsgBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    this.ensureStationMsgIsMutable();
                    this.stationMsg_.add(value);
                    this.onChanged();
                } else {
                    this.stationMsgBuilder_.addMessage(value);
                }

                return this;
            }

            public GetTempoListRespProto.GetTempoListResp.Builder addStationMsg(int index, StationMsgProto.StationMsg value) {
                if (this.stationMsgBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    this.ensureStationMsgIsMutable();
                    this.stationMsg_.add(index, value);
                    this.onChanged();
                } else {
                    this.stationMsgBuilder_.addMessage(index, value);
                }

                return this;
            }

            public GetTempoListRespProto.GetTempoListResp.Builder addStationMsg(StationMsgProto.StationMsg.Builder builderForValue) {
                if (this.stationMsgBuilder_ == null) {
                    this.ensureStationMsgIsMutable();
                    this.stationMsg_.add(builderForValue.build());
                    this.onChanged();
                } else {
                    this.stationMsgBuilder_.addMessage(builderForValue.build());
                }

                return this;
            }

            public GetTempoListRespProto.GetTempoListResp.Builder addStationMsg(int index, StationMsgProto.StationMsg.Builder builderForValue) {
                if (this.stationMsgBuilder_ == null) {
                    this.ensureStationMsgIsMutable();
                    this.stationMsg_.add(index, builderForValue.build());
                    this.onChanged();
                } else {
                    this.stationMsgBuilder_.addMessage(index, builderForValue.build());
                }

                return this;
            }

            public GetTempoListRespProto.GetTempoListResp.Builder addAllStationMsg(Iterable<? extends StationMsgProto.StationMsg> values) {
                if (this.stationMsgBuilder_ == null) {
                    this.ensureStationMsgIsMutable();
                    AbstractMessageLite.Builder.addAll(values, this.stationMsg_);
                    this.onChanged();
                } else {
                    this.stationMsgBuilder_.addAllMessages(values);
                }

                return this;
            }

            public GetTempoListRespProto.GetTempoListResp.Builder clearStationMsg() {
                if (this.stationMsgBuilder_ == null) {
                    this.stationMsg_ = Collections.emptyList();
                    this.bitField0_ &= -2;
                    this.onChanged();
                } else {
                    this.stationMsgBuilder_.clear();
                }

                return this;
            }

            public GetTempoListRespProto.GetTempoListResp.Builder removeStationMsg(int index) {
                if (this.stationMsgBuilder_ == null) {
                    this.ensureStationMsgIsMutable();
                    this.stationMsg_.remove(index);
                    this.onChanged();
                } else {
                    this.stationMsgBuilder_.remove(index);
                }

                return this;
            }

            public StationMsgProto.StationMsg.Builder getStationMsgBuilder(int index) {
                return this.getStationMsgFieldBuilder().getBuilder(index);
            }

            public StationMsgProto.StationMsgOrBuilder getStationMsgOrBuilder(int index) {
                return this.stationMsgBuilder_ == null ? this.stationMsg_.get(index) : this.stationMsgBuilder_.getMessageOrBuilder(index);
            }

            public List<? extends StationMsgProto.StationMsgOrBuilder> getStationMsgOrBuilderList() {
                return this.stationMsgBuilder_ != null ? this.stationMsgBuilder_.getMessageOrBuilderList() : Collections.unmodifiableList(this.stationMsg_);
            }

            public StationMsgProto.StationMsg.Builder addStationMsgBuilder() {
                return this.getStationMsgFieldBuilder().addBuilder(StationMsgProto.StationMsg.getDefaultInstance());
            }

            public StationMsgProto.StationMsg.Builder addStationMsgBuilder(int index) {
                return this.getStationMsgFieldBuilder().addBuilder(index, StationMsgProto.StationMsg.getDefaultInstance());
            }

            public List<StationMsgProto.StationMsg.Builder> getStationMsgBuilderList() {
                return this.getStationMsgFieldBuilder().getBuilderList();
            }

            private RepeatedFieldBuilderV3<StationMsgProto.StationMsg, StationMsgProto.StationMsg.Builder, StationMsgProto.StationMsgOrBuilder> getStationMsgFieldBuilder() {
                if (this.stationMsgBuilder_ == null) {
                    this.stationMsgBuilder_ = new RepeatedFieldBuilderV3<>(this.stationMsg_, (this.bitField0_ & 1) == 1, this.getParentForChildren(), this.isClean());
                    this.stationMsg_ = null;
                }

                return this.stationMsgBuilder_;
            }

            public boolean getIsMax() {
                return this.isMax_;
            }

            public GetTempoListRespProto.GetTempoListResp.Builder setIsMax(boolean value) {
                this.isMax_ = value;
                this.onChanged();
                return this;
            }

            public GetTempoListRespProto.GetTempoListResp.Builder clearIsMax() {
                this.isMax_ = false;
                this.onChanged();
                return this;
            }

            public int getTotal() {
                return this.total_;
            }

            public GetTempoListRespProto.GetTempoListResp.Builder setTotal(int value) {
                this.total_ = value;
                this.onChanged();
                return this;
            }

            public GetTempoListRespProto.GetTempoListResp.Builder clearTotal() {
                this.total_ = 0;
                this.onChanged();
                return this;
            }

            public final GetTempoListRespProto.GetTempoListResp.Builder setUnknownFields(final UnknownFieldSet unknownFields) {
                return super.setUnknownFieldsProto3(unknownFields);
            }

            public final GetTempoListRespProto.GetTempoListResp.Builder mergeUnknownFields(final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }
    }

    public interface GetTempoListRespOrBuilder extends MessageOrBuilder {
        List<StationMsgProto.StationMsg> getStationMsgList();

        StationMsgProto.StationMsg getStationMsg(int index);

        int getStationMsgCount();

        List<? extends StationMsgProto.StationMsgOrBuilder> getStationMsgOrBuilderList();

        StationMsgProto.StationMsgOrBuilder getStationMsgOrBuilder(int index);

        boolean getIsMax();

        int getTotal();
    }
}
