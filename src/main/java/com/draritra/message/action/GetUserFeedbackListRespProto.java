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

public final class GetUserFeedbackListRespProto {
    private GetUserFeedbackListRespProto() {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    public static final class GetUserFeedbackListResp extends GeneratedMessageV3 implements GetUserFeedbackListRespProto.GetUserFeedbackListRespOrBuilder {
        private static final long serialVersionUID = 0L;
        private int bitField0_;
        public static final int FEEDBACKMSG_FIELD_NUMBER = 1;
        private List<com.draritra.message.action.FeedbackMsgProto.FeedbackMsg> feedbackMsg_;
        public static final int ISMAX_FIELD_NUMBER = 2;
        private boolean isMax_;
        private byte memoizedIsInitialized = -1;

        private GetUserFeedbackListResp(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private GetUserFeedbackListResp() {
            this.feedbackMsg_ = Collections.emptyList();
            this.isMax_ = false;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private GetUserFeedbackListResp(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            Objects.requireNonNull(extensionRegistry);

            UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();

            int mutableBits = 0;
            try {
                int i = 0;
                while (i == 0) {
                    int tag = input.readTag();
                    if (tag != 0) {
                        if (tag == 10) {
                            if ((mutableBits & 0x1) != 1) {
                                this.feedbackMsg_ = new ArrayList<>();
                                mutableBits |= 1;
                            }
                            this.feedbackMsg_.add(
                                    (com.draritra.message.action.FeedbackMsgProto.FeedbackMsg) input.readMessage(
                                            com.draritra.message.action.FeedbackMsgProto.FeedbackMsg.parser(),
                                            extensionRegistry));
                        } else if (tag == 16) {
                            this.isMax_ = input.readBool();
                        } else if (!parseUnknownFieldProto3(
                                input, unknownFieldsBuilder, extensionRegistry, tag)) {
                            i = 1;
                        }
                    } else
                        i = 1;
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                if ((mutableBits & 0x1) == 1) {
                    this.feedbackMsg_ = Collections.unmodifiableList(this.feedbackMsg_);
                }
                this.unknownFields = unknownFieldsBuilder.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return GetUserFeedbackListRespProto.internal_static_com_draritra_message_action_GetUserFeedbackListResp_descriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return GetUserFeedbackListRespProto.internal_static_com_draritra_message_action_GetUserFeedbackListResp_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            GetUserFeedbackListRespProto.GetUserFeedbackListResp.class,
                            GetUserFeedbackListRespProto.GetUserFeedbackListResp.Builder.class);
        }

        @Override
        public List<com.draritra.message.action.FeedbackMsgProto.FeedbackMsg> getFeedbackMsgList() {
            return this.feedbackMsg_;
        }

        @Override
        public List<? extends com.draritra.message.action.FeedbackMsgProto.FeedbackMsgOrBuilder> getFeedbackMsgOrBuilderList() {
            return this.feedbackMsg_;
        }

        @Override
        public int getFeedbackMsgCount() {
            return this.feedbackMsg_.size();
        }

        @Override
        public com.draritra.message.action.FeedbackMsgProto.FeedbackMsg getFeedbackMsg(int index) {
            return (com.draritra.message.action.FeedbackMsgProto.FeedbackMsg) this.feedbackMsg_.get(index);
        }

        @Override
        public com.draritra.message.action.FeedbackMsgProto.FeedbackMsgOrBuilder getFeedbackMsgOrBuilder(int index) {
            return (com.draritra.message.action.FeedbackMsgProto.FeedbackMsgOrBuilder) this.feedbackMsg_.get(index);
        }

        @Override
        public boolean getIsMax() {
            return this.isMax_;
        }

        @Override
        public final boolean isInitialized() {
            byte b = this.memoizedIsInitialized;
            if (b == 1)
                return true;
            if (b == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            for (int i = 0; i < this.feedbackMsg_.size(); i++) {
                output.writeMessage(1, this.feedbackMsg_.get(i));
            }
            if (this.isMax_) {
                output.writeBool(2, this.isMax_);
            }
            this.unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int i = this.memoizedSize;
            if (i != -1)
                return i;
            i = 0;
            for (int j = 0; j < this.feedbackMsg_.size(); j++) {
                i += CodedOutputStream.computeMessageSize(1, this.feedbackMsg_.get(j));
            }
            if (this.isMax_) {
                i += CodedOutputStream.computeBoolSize(2, this.isMax_);
            }

            i += this.unknownFields.getSerializedSize();
            this.memoizedSize = i;
            return i;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }

            if (!(obj instanceof GetUserFeedbackListRespProto.GetUserFeedbackListResp)) {
                return super.equals(obj);
            }
            GetUserFeedbackListRespProto.GetUserFeedbackListResp other = (GetUserFeedbackListRespProto.GetUserFeedbackListResp) obj;

            return (getFeedbackMsgList().equals(other.getFeedbackMsgList())) &&
                    (getIsMax() == other.getIsMax()) &&
                    (this.unknownFields.equals(other.unknownFields));
        }

        @Override
        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            }
            int i = 779;
            i = i + getDescriptor().hashCode();
            if (getFeedbackMsgCount() > 0) {
                i = i * 37 + 1;
                i = i * 53 + getFeedbackMsgList().hashCode();
            }
            i = i * 37 + 2;
            i = i * 53 + Internal.hashBoolean(getIsMax());
            i = i * 29 + this.unknownFields.hashCode();
            this.memoizedHashCode = i;
            return i;
        }

        public static GetUserFeedbackListRespProto.GetUserFeedbackListResp parseFrom(ByteBuffer data)
                throws InvalidProtocolBufferException {
            return (GetUserFeedbackListRespProto.GetUserFeedbackListResp) PARSER.parseFrom(data);
        }

        public static GetUserFeedbackListRespProto.GetUserFeedbackListResp parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return (GetUserFeedbackListRespProto.GetUserFeedbackListResp) PARSER.parseFrom(data, extensionRegistry);
        }

        public static GetUserFeedbackListRespProto.GetUserFeedbackListResp parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return (GetUserFeedbackListRespProto.GetUserFeedbackListResp) PARSER.parseFrom(data);
        }

        public static GetUserFeedbackListRespProto.GetUserFeedbackListResp parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return (GetUserFeedbackListRespProto.GetUserFeedbackListResp) PARSER.parseFrom(data, extensionRegistry);
        }

        public static GetUserFeedbackListRespProto.GetUserFeedbackListResp parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return (GetUserFeedbackListRespProto.GetUserFeedbackListResp) PARSER.parseFrom(data);
        }

        public static GetUserFeedbackListRespProto.GetUserFeedbackListResp parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return (GetUserFeedbackListRespProto.GetUserFeedbackListResp) PARSER.parseFrom(data, extensionRegistry);
        }

        public static GetUserFeedbackListRespProto.GetUserFeedbackListResp parseFrom(InputStream input)
                throws IOException {
            return
                    (GetUserFeedbackListRespProto.GetUserFeedbackListResp) GeneratedMessageV3.parseWithIOException(
                            PARSER, input);
        }

        public static GetUserFeedbackListRespProto.GetUserFeedbackListResp parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return
                    (GetUserFeedbackListRespProto.GetUserFeedbackListResp) GeneratedMessageV3.parseWithIOException(
                            PARSER, input, extensionRegistry);
        }

        public static GetUserFeedbackListRespProto.GetUserFeedbackListResp parseDelimitedFrom(InputStream input)
                throws IOException {
            return
                    (GetUserFeedbackListRespProto.GetUserFeedbackListResp) GeneratedMessageV3.parseDelimitedWithIOException(
                            PARSER, input);
        }

        public static GetUserFeedbackListRespProto.GetUserFeedbackListResp parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return
                    (GetUserFeedbackListRespProto.GetUserFeedbackListResp) GeneratedMessageV3.parseDelimitedWithIOException(
                            PARSER, input, extensionRegistry);
        }

        public static GetUserFeedbackListRespProto.GetUserFeedbackListResp parseFrom(CodedInputStream input)
                throws IOException {
            return
                    (GetUserFeedbackListRespProto.GetUserFeedbackListResp) GeneratedMessageV3.parseWithIOException(
                            PARSER, input);
        }

        public static GetUserFeedbackListRespProto.GetUserFeedbackListResp parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return
                    (GetUserFeedbackListRespProto.GetUserFeedbackListResp) GeneratedMessageV3.parseWithIOException(
                            PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(GetUserFeedbackListRespProto.GetUserFeedbackListResp prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            GetUserFeedbackListRespProto.GetUserFeedbackListResp.Builder builder = new GetUserFeedbackListRespProto.GetUserFeedbackListResp.Builder(parent);

            return builder;
        }

        public static GetUserFeedbackListRespProto.GetUserFeedbackListResp getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<GetUserFeedbackListResp> parser() {
            return PARSER;
        }

        @Override
        public Parser<GetUserFeedbackListResp> getParserForType() {
            return PARSER;
        }

        @Override
        public GetUserFeedbackListRespProto.GetUserFeedbackListResp getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        static {
            DEFAULT_INSTANCE = new GetUserFeedbackListResp();

            PARSER = new AbstractParser<GetUserFeedbackListResp>() {
                @Override
                public GetUserFeedbackListResp parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return new GetUserFeedbackListResp(input, extensionRegistry);
                }
            };
        }

        private static final GetUserFeedbackListResp DEFAULT_INSTANCE;
        private static final Parser<GetUserFeedbackListResp> PARSER;
        public static final class Builder extends GeneratedMessageV3.Builder<Builder>
                implements GetUserFeedbackListRespProto.GetUserFeedbackListRespOrBuilder {
            private int bitField0_;
            private List<com.draritra.message.action.FeedbackMsgProto.FeedbackMsg> feedbackMsg_ = Collections.emptyList();
            private RepeatedFieldBuilderV3<com.draritra.message.action.FeedbackMsgProto.FeedbackMsg, com.draritra.message.action.FeedbackMsgProto.FeedbackMsg.Builder, com.draritra.message.action.FeedbackMsgProto.FeedbackMsgOrBuilder> feedbackMsgBuilder_;
            private boolean isMax_;

            public static final Descriptors.Descriptor getDescriptor() {
                return GetUserFeedbackListRespProto.internal_static_com_draritra_message_action_GetUserFeedbackListResp_descriptor;
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return GetUserFeedbackListRespProto.internal_static_com_draritra_message_action_GetUserFeedbackListResp_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                GetUserFeedbackListRespProto.GetUserFeedbackListResp.class,
                                GetUserFeedbackListRespProto.GetUserFeedbackListResp.Builder.class);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (GetUserFeedbackListRespProto.GetUserFeedbackListResp.alwaysUseFieldBuilders)
                    getFeedbackMsgFieldBuilder();
            }

            @Override
            public Builder clear() {
                super.clear();
                if (this.feedbackMsgBuilder_ == null) {
                    this.feedbackMsg_ = Collections.emptyList();
                    this.bitField0_ &= -2;
                } else {
                    this.feedbackMsgBuilder_.clear();
                }
                this.isMax_ = false;

                return this;
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return GetUserFeedbackListRespProto.internal_static_com_draritra_message_action_GetUserFeedbackListResp_descriptor;
            }

            @Override
            public GetUserFeedbackListRespProto.GetUserFeedbackListResp getDefaultInstanceForType() {
                return GetUserFeedbackListRespProto.GetUserFeedbackListResp.getDefaultInstance();
            }

            @Override
            public GetUserFeedbackListRespProto.GetUserFeedbackListResp build() {
                GetUserFeedbackListRespProto.GetUserFeedbackListResp result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public GetUserFeedbackListRespProto.GetUserFeedbackListResp buildPartial() {
                GetUserFeedbackListRespProto.GetUserFeedbackListResp result = new GetUserFeedbackListRespProto.GetUserFeedbackListResp(this);

                int i = this.bitField0_;
                if (this.feedbackMsgBuilder_ == null) {
                    if ((i & 0x1) == 1) {
                        this.feedbackMsg_ = Collections.unmodifiableList(this.feedbackMsg_);
                        this.bitField0_ &= -2;
                    }
                    result.feedbackMsg_ = this.feedbackMsg_;
                } else {
                    result.feedbackMsg_ = this.feedbackMsgBuilder_.build();
                }
                result.isMax_ = this.isMax_;

                result.bitField0_ = 0;
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return (Builder) super.clone();
            }

            @Override
            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return (Builder) super.setField(field, value);
            }

            @Override
            public Builder clearField(Descriptors.FieldDescriptor field) {
                return (Builder) super.clearField(field);
            }

            @Override
            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return (Builder) super.clearOneof(oneof);
            }

            @Override
            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return (Builder) super.setRepeatedField(field, index, value);
            }

            @Override
            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return (Builder) super.addRepeatedField(field, value);
            }

            @Override
            public Builder mergeFrom(Message other) {
                if ((other instanceof GetUserFeedbackListRespProto.GetUserFeedbackListResp)) {
                    return mergeFrom((GetUserFeedbackListRespProto.GetUserFeedbackListResp) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(GetUserFeedbackListRespProto.GetUserFeedbackListResp other) {
                if (other == GetUserFeedbackListRespProto.GetUserFeedbackListResp.getDefaultInstance())
                    return this;
                if (this.feedbackMsgBuilder_ == null) {
                    if (!other.feedbackMsg_.isEmpty()) {
                        if (this.feedbackMsg_.isEmpty()) {
                            this.feedbackMsg_ = other.feedbackMsg_;
                            this.bitField0_ &= -2;
                        } else {
                            ensureFeedbackMsgIsMutable();
                            this.feedbackMsg_.addAll(other.feedbackMsg_);
                        }
                        onChanged();
                    }
                } else if (!other.feedbackMsg_.isEmpty())
                    if (this.feedbackMsgBuilder_.isEmpty()) {
                        this.feedbackMsgBuilder_.dispose();
                        this.feedbackMsgBuilder_ = null;
                        this.feedbackMsg_ = other.feedbackMsg_;
                        this.bitField0_ &= -2;
                        this.feedbackMsgBuilder_ = (
                                GetUserFeedbackListRespProto.GetUserFeedbackListResp.alwaysUseFieldBuilders ? getFeedbackMsgFieldBuilder() : null);
                    } else {
                        this.feedbackMsgBuilder_.addAllMessages(other.feedbackMsg_);
                    }
                if (other.getIsMax()) {
                    setIsMax(other.getIsMax());
                }
                mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                GetUserFeedbackListRespProto.GetUserFeedbackListResp parsedMessage = null;
                try {
                    parsedMessage = (GetUserFeedbackListRespProto.GetUserFeedbackListResp) GetUserFeedbackListRespProto.GetUserFeedbackListResp.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (GetUserFeedbackListRespProto.GetUserFeedbackListResp) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }

                return this;
            }

            private void ensureFeedbackMsgIsMutable() {
                if ((this.bitField0_ & 0x1) != 1) {
                    this.feedbackMsg_ = new ArrayList<>(this.feedbackMsg_);
                    this.bitField0_ |= 1;
                }
            }

            @Override
            public List<com.draritra.message.action.FeedbackMsgProto.FeedbackMsg> getFeedbackMsgList() {
                if (this.feedbackMsgBuilder_ == null) {
                    return Collections.unmodifiableList(this.feedbackMsg_);
                }
                return this.feedbackMsgBuilder_.getMessageList();
            }

            @Override
            public int getFeedbackMsgCount() {
                if (this.feedbackMsgBuilder_ == null) {
                    return this.feedbackMsg_.size();
                }
                return this.feedbackMsgBuilder_.getCount();
            }

            @Override
            public com.draritra.message.action.FeedbackMsgProto.FeedbackMsg getFeedbackMsg(int index) {
                if (this.feedbackMsgBuilder_ == null) {
                    return (com.draritra.message.action.FeedbackMsgProto.FeedbackMsg) this.feedbackMsg_.get(index);
                }
                return (com.draritra.message.action.FeedbackMsgProto.FeedbackMsg) this.feedbackMsgBuilder_.getMessage(index);
            }

            public Builder setFeedbackMsg(int index, com.draritra.message.action.FeedbackMsgProto.FeedbackMsg value) {
                if (this.feedbackMsgBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureFeedbackMsgIsMutable();
                    this.feedbackMsg_.set(index, value);
                    onChanged();
                } else {
                    this.feedbackMsgBuilder_.setMessage(index, value);
                }
                return this;
            }

            public Builder setFeedbackMsg(int index, com.draritra.message.action.FeedbackMsgProto.FeedbackMsg.Builder builderForValue) {
                if (this.feedbackMsgBuilder_ == null) {
                    ensureFeedbackMsgIsMutable();
                    this.feedbackMsg_.set(index, builderForValue
                            .build());
                    onChanged();
                } else {
                    this.feedbackMsgBuilder_.setMessage(index, builderForValue
                            .build());
                }
                return this;
            }

            public Builder addFeedbackMsg(com.draritra.message.action.FeedbackMsgProto.FeedbackMsg value) {
                if (this.feedbackMsgBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureFeedbackMsgIsMutable();
                    this.feedbackMsg_.add(value);
                    onChanged();
                } else {
                    this.feedbackMsgBuilder_.addMessage(value);
                }
                return this;
            }

            public Builder addFeedbackMsg(int index, com.draritra.message.action.FeedbackMsgProto.FeedbackMsg value) {
                if (this.feedbackMsgBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureFeedbackMsgIsMutable();
                    this.feedbackMsg_.add(index, value);
                    onChanged();
                } else {
                    this.feedbackMsgBuilder_.addMessage(index, value);
                }
                return this;
            }

            public Builder addFeedbackMsg(com.draritra.message.action.FeedbackMsgProto.FeedbackMsg.Builder builderForValue) {
                if (this.feedbackMsgBuilder_ == null) {
                    ensureFeedbackMsgIsMutable();
                    this.feedbackMsg_.add(builderForValue
                            .build());
                    onChanged();
                } else {
                    this.feedbackMsgBuilder_.addMessage(builderForValue
                            .build());
                }
                return this;
            }

            public Builder addFeedbackMsg(int index, com.draritra.message.action.FeedbackMsgProto.FeedbackMsg.Builder builderForValue) {
                if (this.feedbackMsgBuilder_ == null) {
                    ensureFeedbackMsgIsMutable();
                    this.feedbackMsg_.add(index, builderForValue
                            .build());
                    onChanged();
                } else {
                    this.feedbackMsgBuilder_.addMessage(index, builderForValue
                            .build());
                }
                return this;
            }

            public Builder addAllFeedbackMsg(Iterable<? extends com.draritra.message.action.FeedbackMsgProto.FeedbackMsg> values) {
                if (this.feedbackMsgBuilder_ == null) {
                    ensureFeedbackMsgIsMutable();
                    AbstractMessageLite.Builder.addAll(values, this.feedbackMsg_);

                    onChanged();
                } else {
                    this.feedbackMsgBuilder_.addAllMessages(values);
                }
                return this;
            }

            public Builder clearFeedbackMsg() {
                if (this.feedbackMsgBuilder_ == null) {
                    this.feedbackMsg_ = Collections.emptyList();
                    this.bitField0_ &= -2;
                    onChanged();
                } else {
                    this.feedbackMsgBuilder_.clear();
                }
                return this;
            }

            public Builder removeFeedbackMsg(int index) {
                if (this.feedbackMsgBuilder_ == null) {
                    ensureFeedbackMsgIsMutable();
                    this.feedbackMsg_.remove(index);
                    onChanged();
                } else {
                    this.feedbackMsgBuilder_.remove(index);
                }
                return this;
            }

            public com.draritra.message.action.FeedbackMsgProto.FeedbackMsg.Builder getFeedbackMsgBuilder(int index) {
                return (com.draritra.message.action.FeedbackMsgProto.FeedbackMsg.Builder) getFeedbackMsgFieldBuilder().getBuilder(index);
            }

            @Override
            public com.draritra.message.action.FeedbackMsgProto.FeedbackMsgOrBuilder getFeedbackMsgOrBuilder(int index) {
                if (this.feedbackMsgBuilder_ == null) {
                    return (com.draritra.message.action.FeedbackMsgProto.FeedbackMsgOrBuilder) this.feedbackMsg_.get(index);
                }
                return (com.draritra.message.action.FeedbackMsgProto.FeedbackMsgOrBuilder) this.feedbackMsgBuilder_
                        .getMessageOrBuilder(index);
            }

            @Override
            public List<? extends com.draritra.message.action.FeedbackMsgProto.FeedbackMsgOrBuilder> getFeedbackMsgOrBuilderList() {
                if (this.feedbackMsgBuilder_ != null) {
                    return this.feedbackMsgBuilder_.getMessageOrBuilderList();
                }
                return Collections.unmodifiableList(this.feedbackMsg_);
            }

            public com.draritra.message.action.FeedbackMsgProto.FeedbackMsg.Builder addFeedbackMsgBuilder() {
                return (com.draritra.message.action.FeedbackMsgProto.FeedbackMsg.Builder) getFeedbackMsgFieldBuilder()
                        .addBuilder(
                                com.draritra.message.action.FeedbackMsgProto.FeedbackMsg.getDefaultInstance());
            }

            public com.draritra.message.action.FeedbackMsgProto.FeedbackMsg.Builder addFeedbackMsgBuilder(int index) {
                return (com.draritra.message.action.FeedbackMsgProto.FeedbackMsg.Builder) getFeedbackMsgFieldBuilder().addBuilder(
                        index, com.draritra.message.action.FeedbackMsgProto.FeedbackMsg.getDefaultInstance());
            }

            public List<com.draritra.message.action.FeedbackMsgProto.FeedbackMsg.Builder> getFeedbackMsgBuilderList() {
                return getFeedbackMsgFieldBuilder().getBuilderList();
            }

            private RepeatedFieldBuilderV3<com.draritra.message.action.FeedbackMsgProto.FeedbackMsg, com.draritra.message.action.FeedbackMsgProto.FeedbackMsg.Builder, com.draritra.message.action.FeedbackMsgProto.FeedbackMsgOrBuilder> getFeedbackMsgFieldBuilder() {
                if (this.feedbackMsgBuilder_ == null) {
                    this.feedbackMsgBuilder_ = new RepeatedFieldBuilderV3<>(this.feedbackMsg_, (this.bitField0_ & 0x1) == 1, getParentForChildren(), isClean());

                    this.feedbackMsg_ = null;
                }
                return this.feedbackMsgBuilder_;
            }

            @Override
            public boolean getIsMax() {
                return this.isMax_;
            }

            public Builder setIsMax(boolean value) {
                this.isMax_ = value;
                onChanged();
                return this;
            }

            public Builder clearIsMax() {
                this.isMax_ = false;
                onChanged();
                return this;
            }

            @Override
            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return (Builder) super.setUnknownFieldsProto3(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return (Builder) super.mergeUnknownFields(unknownFields);
            }
        }
    }

    public static abstract interface GetUserFeedbackListRespOrBuilder extends MessageOrBuilder {
        public abstract List<com.draritra.message.action.FeedbackMsgProto.FeedbackMsg> getFeedbackMsgList();

        public abstract com.draritra.message.action.FeedbackMsgProto.FeedbackMsg getFeedbackMsg(int index);

        public abstract int getFeedbackMsgCount();

        public abstract List<? extends com.draritra.message.action.FeedbackMsgProto.FeedbackMsgOrBuilder> getFeedbackMsgOrBuilderList();

        public abstract com.draritra.message.action.FeedbackMsgProto.FeedbackMsgOrBuilder getFeedbackMsgOrBuilder(int index);

        public abstract boolean getIsMax();
    }

    private static final Descriptors.Descriptor internal_static_com_draritra_message_action_GetUserFeedbackListResp_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_com_draritra_message_action_GetUserFeedbackListResp_fieldAccessorTable;
    private static Descriptors.FileDescriptor descriptor;

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    static {
        String descriptorData = "\n$action/GetUserFeedbackListResp.proto\u0012\u001acom.bitaxon.message.action\u001a\u0018action/FeedbackMsg.proto\"f\n\u0017GetUserFeedbackListResp\u0012<\n\u000bfeedbackMsg\u0018\u0001 \u0003(\u000b2'.com.bitaxon.message.action.FeedbackMsg\u0012\r\n\u0005isMax\u0018\u0002 \u0001(\bB\u001eB\u001cGetUserFeedbackListRespProtob\u0006proto3";
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                GetUserFeedbackListRespProto.descriptor = root;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(new String[]{descriptorData}, new Descriptors.FileDescriptor[] {

                FeedbackMsgProto.getDescriptor()
        }, assigner);


        internal_static_com_draritra_message_action_GetUserFeedbackListResp_descriptor = (Descriptors.Descriptor) getDescriptor()
                .getMessageTypes().get(0);
        internal_static_com_draritra_message_action_GetUserFeedbackListResp_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_draritra_message_action_GetUserFeedbackListResp_descriptor, new String[] {"FeedbackMsg", "IsMax"});

        FeedbackMsgProto.getDescriptor();
    }
}
