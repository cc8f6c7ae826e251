package com.draritra.message.action;

import com.draritra.message.action.ComplexDataMotionMsgProto.ComplexDataMotionMsg;
import com.draritra.message.action.ComplexDataMotionMsgProto.ComplexDataMotionMsgOrBuilder;
import com.draritra.message.action.DataMotionMsgProto.DataMotionMsg;
import com.draritra.message.action.DataMotionMsgProto.DataMotionMsgOrBuilder;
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

public final class GetDailyMotionRespProto {
    private static final com.google.protobuf.Descriptors.Descriptor internal_static_com_draritra_message_action_GetDailyMotionResp_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_com_draritra_message_action_GetDailyMotionResp_fieldAccessorTable;
    private static com.google.protobuf.Descriptors.FileDescriptor descriptor;

    static {
        String[] descriptorData = {"\n\u001faction/GetDailyMotionResp.proto\u0012\u001acom.bitaxon.message.action\u001a!action/ComplexDataMotionMsg.proto\u001a\u001aaction/DataMotionMsg.proto\"\u009e\u0001\n\u0012GetDailyMotionResp\u0012I\n\u000fdataMotionDaily\u0018\u0001 \u0003(\u000b20.com.bitaxon.message.action.ComplexDataMotionMsg\u0012=\n\ndataMotion\u0018\u0002 \u0003(\u000b2).com.bitaxon.message.action.DataMotionMsgB\u0019B\u0017GetDailyMotionRespProtob\u0006proto3"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                GetDailyMotionRespProto.descriptor = root;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[]{ComplexDataMotionMsgProto.getDescriptor(), DataMotionMsgProto.getDescriptor()}, assigner);
        internal_static_com_draritra_message_action_GetDailyMotionResp_descriptor = getDescriptor().getMessageTypes().get(0);
        internal_static_com_draritra_message_action_GetDailyMotionResp_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_com_draritra_message_action_GetDailyMotionResp_descriptor, new String[]{"DataMotionDaily", "DataMotion"});
        ComplexDataMotionMsgProto.getDescriptor();
        DataMotionMsgProto.getDescriptor();
    }

    private GetDailyMotionRespProto() {
    }

    public static com.google.protobuf.Descriptors.FileDescriptor getDescriptor() {
        return GetDailyMotionRespProto.descriptor;
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        GetDailyMotionRespProto.registerAllExtensions((ExtensionRegistryLite) registry);
    }

    public interface GetDailyMotionRespOrBuilder extends MessageOrBuilder {
        List<ComplexDataMotionMsg> getDataMotionDailyList();

        ComplexDataMotionMsg getDataMotionDaily(int index);

        int getDataMotionDailyCount();

        List<? extends ComplexDataMotionMsgOrBuilder> getDataMotionDailyOrBuilderList();

        ComplexDataMotionMsgOrBuilder getDataMotionDailyOrBuilder(int index);

        List<DataMotionMsg> getDataMotionList();

        DataMotionMsg getDataMotion(int index);

        int getDataMotionCount();

        List<? extends DataMotionMsgOrBuilder> getDataMotionOrBuilderList();

        DataMotionMsgOrBuilder getDataMotionOrBuilder(int index);
    }

    public static final class GetDailyMotionResp extends GeneratedMessageV3 implements GetDailyMotionRespOrBuilder {
        public static final int DATAMOTIONDAILY_FIELD_NUMBER = 1;
        public static final int DATAMOTION_FIELD_NUMBER = 2;
        private static final long serialVersionUID = 0L;
        private static final GetDailyMotionResp DEFAULT_INSTANCE = new GetDailyMotionResp();
        private static final Parser<GetDailyMotionResp> PARSER = new AbstractParser<GetDailyMotionResp>() {
            @Override
            public GetDailyMotionResp parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new GetDailyMotionResp(input, extensionRegistry);
            }
        };
        private byte memoizedIsInitialized = -1;
        private List<ComplexDataMotionMsg> dataMotionDaily_;
        private List<DataMotionMsg> dataMotion_;

        private GetDailyMotionResp(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private GetDailyMotionResp() {
            this.dataMotionDaily_ = Collections.emptyList();
            this.dataMotion_ = Collections.emptyList();
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private GetDailyMotionResp(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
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
                            break;
                        case 10:
                            if ((mutable_bitField0_ & 1) != 1) {
                                this.dataMotionDaily_ = new ArrayList<>();
                                mutable_bitField0_ |= 1;
                            }
                            this.dataMotionDaily_.add(input.readMessage(ComplexDataMotionMsg.parser(), extensionRegistry));
                            break;
                        case 18:
                            if ((mutable_bitField0_ & 2) != 2) {
                                this.dataMotion_ = new ArrayList<>();
                                mutable_bitField0_ |= 2;
                            }
                            this.dataMotion_.add(input.readMessage(DataMotionMsg.parser(), extensionRegistry));
                            break;
                        default:
                            if (!parseUnknownFieldProto3(input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                                break;
                            }
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
            } finally {
                if ((mutable_bitField0_ & 1) == 1) {
                    this.dataMotionDaily_ = Collections.unmodifiableList(this.dataMotionDaily_);
                }
                if ((mutable_bitField0_ & 2) == 2) {
                    this.dataMotion_ = Collections.unmodifiableList(this.dataMotion_);
                }
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
            return GetDailyMotionRespProto.internal_static_com_draritra_message_action_GetDailyMotionResp_descriptor;
        }

        public static GetDailyMotionResp parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GetDailyMotionResp.PARSER.parseFrom(data);
        }

        public static GetDailyMotionResp parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GetDailyMotionResp.PARSER.parseFrom(data, extensionRegistry);
        }

        public static GetDailyMotionResp parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GetDailyMotionResp.PARSER.parseFrom(data);
        }

        public static GetDailyMotionResp parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GetDailyMotionResp.PARSER.parseFrom(data, extensionRegistry);
        }

        public static GetDailyMotionResp parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GetDailyMotionResp.PARSER.parseFrom(data);
        }

        public static GetDailyMotionResp parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GetDailyMotionResp.PARSER.parseFrom(data, extensionRegistry);
        }

        public static GetDailyMotionResp parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(GetDailyMotionResp.PARSER, input);
        }

        public static GetDailyMotionResp parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(GetDailyMotionResp.PARSER, input, extensionRegistry);
        }

        public static GetDailyMotionResp parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(GetDailyMotionResp.PARSER, input);
        }

        public static GetDailyMotionResp parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(GetDailyMotionResp.PARSER, input, extensionRegistry);
        }

        public static GetDailyMotionResp parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(GetDailyMotionResp.PARSER, input);
        }

        public static GetDailyMotionResp parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(GetDailyMotionResp.PARSER, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return GetDailyMotionResp.DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(GetDailyMotionResp prototype) {
            return GetDailyMotionResp.DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static GetDailyMotionResp getDefaultInstance() {
            return GetDailyMotionResp.DEFAULT_INSTANCE;
        }

        public static Parser<GetDailyMotionResp> parser() {
            return GetDailyMotionResp.PARSER;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return GetDailyMotionRespProto.internal_static_com_draritra_message_action_GetDailyMotionResp_fieldAccessorTable.ensureFieldAccessorsInitialized(GetDailyMotionResp.class, Builder.class);
        }

        @Override
        public List<ComplexDataMotionMsg> getDataMotionDailyList() {
            return this.dataMotionDaily_;
        }

        @Override
        public List<? extends ComplexDataMotionMsgOrBuilder> getDataMotionDailyOrBuilderList() {
            return this.dataMotionDaily_;
        }

        @Override
        public int getDataMotionDailyCount() {
            return this.dataMotionDaily_.size();
        }

        @Override
        public ComplexDataMotionMsg getDataMotionDaily(int index) {
            return this.dataMotionDaily_.get(index);
        }

        @Override
        public ComplexDataMotionMsgOrBuilder getDataMotionDailyOrBuilder(int index) {
            return this.dataMotionDaily_.get(index);
        }

        @Override
        public List<DataMotionMsg> getDataMotionList() {
            return this.dataMotion_;
        }

        @Override
        public List<? extends DataMotionMsgOrBuilder> getDataMotionOrBuilderList() {
            return this.dataMotion_;
        }

        @Override
        public int getDataMotionCount() {
            return this.dataMotion_.size();
        }

        @Override
        public DataMotionMsg getDataMotion(int index) {
            return this.dataMotion_.get(index);
        }

        @Override
        public DataMotionMsgOrBuilder getDataMotionOrBuilder(int index) {
            return this.dataMotion_.get(index);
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
            for (int i = 0; i < this.dataMotionDaily_.size(); ++i) {
                output.writeMessage(1, this.dataMotionDaily_.get(i));
            }
            for (int i = 0; i < this.dataMotion_.size(); ++i) {
                output.writeMessage(2, this.dataMotion_.get(i));
            }
            this.unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }
            int size2 = 0;
            for (int i = 0; i < this.dataMotionDaily_.size(); ++i) {
                size2 += CodedOutputStream.computeMessageSize(1, this.dataMotionDaily_.get(i));
            }
            for (int i = 0; i < this.dataMotion_.size(); ++i) {
                size2 += CodedOutputStream.computeMessageSize(2, this.dataMotion_.get(i));
            }
            int size3 = size2 + this.unknownFields.getSerializedSize();
            this.memoizedSize = size3;
            return size3;
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof GetDailyMotionResp)) {
                return super.equals(obj);
            }
            GetDailyMotionResp other = (GetDailyMotionResp) obj;
            return getDataMotionDailyList().equals(other.getDataMotionDailyList()) && getDataMotionList().equals(other.getDataMotionList()) && this.unknownFields.equals(other.unknownFields);
        }

        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            }
            int result = 779 + getDescriptor().hashCode();
            if (getDataMotionDailyCount() > 0) {
                result = (37 * result + 1) * 53 + getDataMotionDailyList().hashCode();
            }
            if (getDataMotionCount() > 0) {
                result = (37 * result + 2) * 53 + getDataMotionList().hashCode();
            }
            int hashCode = 29 * result + this.unknownFields.hashCode();
            this.memoizedHashCode = hashCode;
            return hashCode;
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public Builder toBuilder() {
            return this == GetDailyMotionResp.DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new Builder(parent);
        }

        @Override
        public Parser<GetDailyMotionResp> getParserForType() {
            return GetDailyMotionResp.PARSER;
        }

        @Override
        public GetDailyMotionResp getDefaultInstanceForType() {
            return GetDailyMotionResp.DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements GetDailyMotionRespOrBuilder {
            private RepeatedFieldBuilderV3<DataMotionMsg, DataMotionMsg.Builder, DataMotionMsgOrBuilder> dataMotionBuilder_;
            private int bitField0_;
            private RepeatedFieldBuilderV3<ComplexDataMotionMsg, ComplexDataMotionMsg.Builder, ComplexDataMotionMsgOrBuilder> dataMotionDailyBuilder_;
            private List<ComplexDataMotionMsg> dataMotionDaily_ = Collections.emptyList();
            private List<DataMotionMsg> dataMotion_ = Collections.emptyList();

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
                return GetDailyMotionRespProto.internal_static_com_draritra_message_action_GetDailyMotionResp_descriptor;
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                    getDataMotionDailyFieldBuilder();
                    getDataMotionFieldBuilder();
                }
            }

            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return GetDailyMotionRespProto.internal_static_com_draritra_message_action_GetDailyMotionResp_fieldAccessorTable.ensureFieldAccessorsInitialized(GetDailyMotionResp.class, Builder.class);
            }

            @Override
            public Builder clear() {
                super.clear();
                if (this.dataMotionDailyBuilder_ == null) {
                    this.dataMotionDaily_ = Collections.emptyList();
                    this.bitField0_ &= -2;
                } else {
                    this.dataMotionDailyBuilder_.clear();
                }
                if (this.dataMotionBuilder_ == null) {
                    this.dataMotion_ = Collections.emptyList();
                    this.bitField0_ &= -3;
                } else {
                    this.dataMotionBuilder_.clear();
                }
                return this;
            }

            @Override
            public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
                return GetDailyMotionRespProto.internal_static_com_draritra_message_action_GetDailyMotionResp_descriptor;
            }

            @Override
            public GetDailyMotionResp getDefaultInstanceForType() {
                return GetDailyMotionResp.getDefaultInstance();
            }

            @Override
            public GetDailyMotionResp build() {
                GetDailyMotionResp result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException(result);
            }

            @Override
            public GetDailyMotionResp buildPartial() {
                GetDailyMotionResp result = new GetDailyMotionResp(this);
                int from_bitField0_ = this.bitField0_;
                if (this.dataMotionDailyBuilder_ == null) {
                    if ((from_bitField0_ & 1) == 1) {
                        this.dataMotionDaily_ = Collections.unmodifiableList(this.dataMotionDaily_);
                        this.bitField0_ &= -2;
                    }
                    result.dataMotionDaily_ = this.dataMotionDaily_;
                } else {
                    result.dataMotionDaily_ = this.dataMotionDailyBuilder_.build();
                }
                if (this.dataMotionBuilder_ == null) {
                    if ((this.bitField0_ & 2) == 2) {
                        this.dataMotion_ = Collections.unmodifiableList(this.dataMotion_);
                        this.bitField0_ &= -3;
                    }
                    result.dataMotion_ = this.dataMotion_;
                } else {
                    result.dataMotion_ = this.dataMotionBuilder_.build();
                }
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return super.clone();
            }

            @Override
            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            @Override
            public Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            @Override
            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof GetDailyMotionResp) {
                    return mergeFrom((GetDailyMotionResp) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(GetDailyMotionResp other) {
                if (other == GetDailyMotionResp.getDefaultInstance()) {
                    return this;
                }
                if (this.dataMotionDailyBuilder_ == null) {
                    if (!other.dataMotionDaily_.isEmpty()) {
                        if (this.dataMotionDaily_.isEmpty()) {
                            this.dataMotionDaily_ = other.dataMotionDaily_;
                            this.bitField0_ &= -2;
                        } else {
                            ensureDataMotionDailyIsMutable();
                            this.dataMotionDaily_.addAll(other.dataMotionDaily_);
                        }
                        onChanged();
                    }
                } else if (!other.dataMotionDaily_.isEmpty()) {
                    if (this.dataMotionDailyBuilder_.isEmpty()) {
                        this.dataMotionDailyBuilder_.dispose();
                        this.dataMotionDailyBuilder_ = null;
                        this.dataMotionDaily_ = other.dataMotionDaily_;
                        this.bitField0_ &= -2;
                        this.dataMotionDailyBuilder_ = GeneratedMessageV3.alwaysUseFieldBuilders ? getDataMotionDailyFieldBuilder() : null;
                    } else {
                        this.dataMotionDailyBuilder_.addAllMessages(other.dataMotionDaily_);
                    }
                }
                if (this.dataMotionBuilder_ == null) {
                    if (!other.dataMotion_.isEmpty()) {
                        if (this.dataMotion_.isEmpty()) {
                            this.dataMotion_ = other.dataMotion_;
                            this.bitField0_ &= -3;
                        } else {
                            ensureDataMotionIsMutable();
                            this.dataMotion_.addAll(other.dataMotion_);
                        }
                        onChanged();
                    }
                } else if (!other.dataMotion_.isEmpty()) {
                    if (this.dataMotionBuilder_.isEmpty()) {
                        this.dataMotionBuilder_.dispose();
                        this.dataMotionBuilder_ = null;
                        this.dataMotion_ = other.dataMotion_;
                        this.bitField0_ &= -3;
                        this.dataMotionBuilder_ = GeneratedMessageV3.alwaysUseFieldBuilders ? getDataMotionFieldBuilder() : null;
                    } else {
                        this.dataMotionBuilder_.addAllMessages(other.dataMotion_);
                    }
                }
                mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                GetDailyMotionResp parsedMessage = null;
                try {
                    parsedMessage = GetDailyMotionResp.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // keep whatever was read before the failure
                    parsedMessage = (GetDailyMotionResp) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            private void ensureDataMotionDailyIsMutable() {
                if ((this.bitField0_ & 1) != 1) {
                    this.dataMotionDaily_ = new ArrayList<>(this.dataMotionDaily_);
                    this.bitField0_ |= 1;
                }
            }

            @Override
            public List<ComplexDataMotionMsg> getDataMotionDailyList() {
                if (this.dataMotionDailyBuilder_ == null) {
                    return Collections.unmodifiableList(this.dataMotionDaily_);
                }
                return this.dataMotionDailyBuilder_.getMessageList();
            }

            @Override
            public int getDataMotionDailyCount() {
                if (this.dataMotionDailyBuilder_ == null) {
                    return this.dataMotionDaily_.size();
                }
                return this.dataMotionDailyBuilder_.getCount();
            }

            @Override
            public ComplexDataMotionMsg getDataMotionDaily(int index) {
                if (this.dataMotionDailyBuilder_ == null) {
                    return this.dataMotionDaily_.get(index);
                }
                return this.dataMotionDailyBuilder_.getMessage(index);
            }

            public Builder setDataMotionDaily(int index, ComplexDataMotionMsg value) {
                if (this.dataMotionDailyBuilder_ == null) {
                    Objects.requireNonNull(value);
                    ensureDataMotionDailyIsMutable();
                    this.dataMotionDaily_.set(index, value);
                    onChanged();
                } else {
                    this.dataMotionDailyBuilder_.setMessage(index, value);
                }
                return this;
            }

            public Builder setDataMotionDaily(int index, ComplexDataMotionMsg.Builder builderForValue) {
                if (this.dataMotionDailyBuilder_ == null) {
                    ensureDataMotionDailyIsMutable();
                    this.dataMotionDaily_.set(index, builderForValue.build());
                    onChanged();
                } else {
                    this.dataMotionDailyBuilder_.setMessage(index, builderForValue.build());
                }
                return this;
            }

            public Builder addDataMotionDaily(ComplexDataMotionMsg value) {
                if (this.dataMotionDailyBuilder_ == null) {
                    Objects.requireNonNull(value);
                    ensureDataMotionDailyIsMutable();
                    this.dataMotionDaily_.add(value);
                    onChanged();
                } else {
                    this.dataMotionDailyBuilder_.addMessage(value);
                }
                return this;
            }

            public Builder addDataMotionDaily(int index, ComplexDataMotionMsg value) {
                if (this.dataMotionDailyBuilder_ == null) {
                    Objects.requireNonNull(value);
                    ensureDataMotionDailyIsMutable();
                    this.dataMotionDaily_.add(index, value);
                    onChanged();
                } else {
                    this.dataMotionDailyBuilder_.addMessage(index, value);
                }
                return this;
            }

            public Builder addDataMotionDaily(ComplexDataMotionMsg.Builder builderForValue) {
                if (this.dataMotionDailyBuilder_ == null) {
                    ensureDataMotionDailyIsMutable();
                    this.dataMotionDaily_.add(builderForValue.build());
                    onChanged();
                } else {
                    this.dataMotionDailyBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }

            public Builder addDataMotionDaily(int index, ComplexDataMotionMsg.Builder builderForValue) {
                if (this.dataMotionDailyBuilder_ == null) {
                    ensureDataMotionDailyIsMutable();
                    this.dataMotionDaily_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    this.dataMotionDailyBuilder_.addMessage(index, builderForValue.build());
                }
                return this;
            }

            public Builder addAllDataMotionDaily(Iterable<? extends ComplexDataMotionMsg> values) {
                if (this.dataMotionDailyBuilder_ == null) {
                    ensureDataMotionDailyIsMutable();
                    AbstractMessageLite.Builder.addAll(values, this.dataMotionDaily_);
                    onChanged();
                } else {
                    this.dataMotionDailyBuilder_.addAllMessages(values);
                }
                return this;
            }

            public Builder clearDataMotionDaily() {
                if (this.dataMotionDailyBuilder_ == null) {
                    this.dataMotionDaily_ = Collections.emptyList();
                    this.bitField0_ &= -2;
                    onChanged();
                } else {
                    this.dataMotionDailyBuilder_.clear();
                }
                return this;
            }

            public Builder removeDataMotionDaily(int index) {
                if (this.dataMotionDailyBuilder_ == null) {
                    ensureDataMotionDailyIsMutable();
                    this.dataMotionDaily_.remove(index);
                    onChanged();
                } else {
                    this.dataMotionDailyBuilder_.remove(index);
                }
                return this;
            }

            public ComplexDataMotionMsg.Builder getDataMotionDailyBuilder(int index) {
                return getDataMotionDailyFieldBuilder().getBuilder(index);
            }

            @Override
            public ComplexDataMotionMsgOrBuilder getDataMotionDailyOrBuilder(int index) {
                if (this.dataMotionDailyBuilder_ == null) {
                    return this.dataMotionDaily_.get(index);
                }
                return this.dataMotionDailyBuilder_.getMessageOrBuilder(index);
            }

            @Override
            public List<? extends ComplexDataMotionMsgOrBuilder> getDataMotionDailyOrBuilderList() {
                if (this.dataMotionDailyBuilder_ != null) {
                    return this.dataMotionDailyBuilder_.getMessageOrBuilderList();
                }
                return Collections.unmodifiableList(this.dataMotionDaily_);
            }

            public ComplexDataMotionMsg.Builder addDataMotionDailyBuilder() {
                return getDataMotionDailyFieldBuilder().addBuilder(ComplexDataMotionMsg.getDefaultInstance());
            }

            public ComplexDataMotionMsg.Builder addDataMotionDailyBuilder(int index) {
                return getDataMotionDailyFieldBuilder().addBuilder(index, ComplexDataMotionMsg.getDefaultInstance());
            }

            public List<ComplexDataMotionMsg.Builder> getDataMotionDailyBuilderList() {
                return getDataMotionDailyFieldBuilder().getBuilderList();
            }

            private RepeatedFieldBuilderV3<ComplexDataMotionMsg, ComplexDataMotionMsg.Builder, ComplexDataMotionMsgOrBuilder> getDataMotionDailyFieldBuilder() {
                if (this.dataMotionDailyBuilder_ == null) {
                    this.dataMotionDailyBuilder_ = new RepeatedFieldBuilderV3<>(this.dataMotionDaily_, (this.bitField0_ & 1) == 1, getParentForChildren(), isClean());
                    this.dataMotionDaily_ = null;
                }
                return this.dataMotionDailyBuilder_;
            }

            private void ensureDataMotionIsMutable() {
                if ((this.bitField0_ & 2) != 2) {
                    this.dataMotion_ = new ArrayList<>(this.dataMotion_);
                    this.bitField0_ |= 2;
                }
            }

            @Override
            public List<DataMotionMsg> getDataMotionList() {
                if (this.dataMotionBuilder_ == null) {
                    return Collections.unmodifiableList(this.dataMotion_);
                }
                return this.dataMotionBuilder_.getMessageList();
            }

            @Override
            public int getDataMotionCount() {
                if (this.dataMotionBuilder_ == null) {
                    return this.dataMotion_.size();
                }
                return this.dataMotionBuilder_.getCount();
            }

            @Override
            public DataMotionMsg getDataMotion(int index) {
                if (this.dataMotionBuilder_ == null) {
                    return this.dataMotion_.get(index);
                }
                return this.dataMotionBuilder_.getMessage(index);
            }

            public Builder setDataMotion(int index, DataMotionMsg value) {
                if (this.dataMotionBuilder_ == null) {
                    Objects.requireNonNull(value);
                    ensureDataMotionIsMutable();
                    this.dataMotion_.set(index, value);
                    onChanged();
                } else {
                    this.dataMotionBuilder_.setMessage(index, value);
                }
                return this;
            }

            public Builder setDataMotion(int index, DataMotionMsg.Builder builderForValue) {
                if (this.dataMotionBuilder_ == null) {
                    ensureDataMotionIsMutable();
                    this.dataMotion_.set(index, builderForValue.build());
                    onChanged();
                } else {
                    this.dataMotionBuilder_.setMessage(index, builderForValue.build());
                }
                return this;
            }

            public Builder addDataMotion(DataMotionMsg value) {
                if (this.dataMotionBuilder_ == null) {
                    Objects.requireNonNull(value);
                    ensureDataMotionIsMutable();
                    this.dataMotion_.add(value);
                    onChanged();
                } else {
                    this.dataMotionBuilder_.addMessage(value);
                }
                return this;
            }

            public Builder addDataMotion(int index, DataMotionMsg value) {
                if (this.dataMotionBuilder_ == null) {
                    Objects.requireNonNull(value);
                    ensureDataMotionIsMutable();
                    this.dataMotion_.add(index, value);
                    onChanged();
                } else {
                    this.dataMotionBuilder_.addMessage(index, value);
                }
                return this;
            }

            public Builder addDataMotion(DataMotionMsg.Builder builderForValue) {
                if (this.dataMotionBuilder_ == null) {
                    ensureDataMotionIsMutable();
                    this.dataMotion_.add(builderForValue.build());
                    onChanged();
                } else {
                    this.dataMotionBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }

            public Builder addDataMotion(int index, DataMotionMsg.Builder builderForValue) {
                if (this.dataMotionBuilder_ == null) {
                    ensureDataMotionIsMutable();
                    this.dataMotion_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    this.dataMotionBuilder_.addMessage(index, builderForValue.build());
                }
                return this;
            }

            public Builder addAllDataMotion(Iterable<? extends DataMotionMsg> values) {
                if (this.dataMotionBuilder_ == null) {
                    ensureDataMotionIsMutable();
                    AbstractMessageLite.Builder.addAll(values, this.dataMotion_);
                    onChanged();
                } else {
                    this.dataMotionBuilder_.addAllMessages(values);
                }
                return this;
            }

            public Builder clearDataMotion() {
                if (this.dataMotionBuilder_ == null) {
                    this.dataMotion_ = Collections.emptyList();
                    this.bitField0_ &= -3;
                    onChanged();
                } else {
                    this.dataMotionBuilder_.clear();
                }
                return this;
            }

            public Builder removeDataMotion(int index) {
                if (this.dataMotionBuilder_ == null) {
                    ensureDataMotionIsMutable();
                    this.dataMotion_.remove(index);
                    onChanged();
                } else {
                    this.dataMotionBuilder_.remove(index);
                }
                return this;
            }

            public DataMotionMsg.Builder getDataMotionBuilder(int index) {
                return getDataMotionFieldBuilder().getBuilder(index);
            }

            @Override
            public DataMotionMsgOrBuilder getDataMotionOrBuilder(int index) {
                if (this.dataMotionBuilder_ == null) {
                    return this.dataMotion_.get(index);
                }
                return this.dataMotionBuilder_.getMessageOrBuilder(index);
            }

            @Override
            public List<? extends DataMotionMsgOrBuilder> getDataMotionOrBuilderList() {
                if (this.dataMotionBuilder_ != null) {
                    return this.dataMotionBuilder_.getMessageOrBuilderList();
                }
                return Collections.unmodifiableList(this.dataMotion_);
            }

            public DataMotionMsg.Builder addDataMotionBuilder() {
                return getDataMotionFieldBuilder().addBuilder(DataMotionMsg.getDefaultInstance());
            }

            public DataMotionMsg.Builder addDataMotionBuilder(int index) {
                return getDataMotionFieldBuilder().addBuilder(index, DataMotionMsg.getDefaultInstance());
            }

            public List<DataMotionMsg.Builder> getDataMotionBuilderList() {
                return getDataMotionFieldBuilder().getBuilderList();
            }

            private RepeatedFieldBuilderV3<DataMotionMsg, DataMotionMsg.Builder, DataMotionMsgOrBuilder> getDataMotionFieldBuilder() {
                if (this.dataMotionBuilder_ == null) {
                    this.dataMotionBuilder_ = new RepeatedFieldBuilderV3<>(this.dataMotion_, (this.bitField0_ & 2) == 2, getParentForChildren(), isClean());
                    this.dataMotion_ = null;
                }
                return this.dataMotionBuilder_;
            }

            @Override
            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFieldsProto3(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

            public final boolean isInitialized() {
                return true;
            }
        }
    }
}
