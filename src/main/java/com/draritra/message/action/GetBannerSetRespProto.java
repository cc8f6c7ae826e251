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

public final class GetBannerSetRespProto {
    private static final Descriptors.Descriptor internal_static_com_draritra_message_action_GetBannerSetResp_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_com_draritra_message_action_GetBannerSetResp_fieldAccessorTable;
    private static Descriptors.FileDescriptor descriptor;

    static {
        String[] descriptorData = {
                "\n\u001daction/GetBannerSetResp.proto\u0012\u001acom.bitaxon.message.action\u001a\u001daction/BannerContentMsg.proto\"\u00b6\u0001\n\u0010GetBannerSetResp\u0012\f\n\u0004name\u0018\u0001 \u0001(\t\u0012\u0013\n\u000bdescription\u0018\u0002 \u0001(\t\u0012\u0010\n\bimageUrl\u0018\u0003 \u0001(\t\u0012\u000e\n\u0006offset\u0018\u0004 \u0001(\u0005\u0012\f\n\u0004size\u0018\u0005 \u0001(\u0005\u0012\r\n\u0005total\u0018\u0006 \u0001(\u0005\u0012@\n\ncontentMsg\u0018\u0007 \u0003(\u000b2,.com.bitaxon.message.action.BannerContentMsgB\u0017B\u0015GetBannerSetRespProtob\u0006proto3"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                GetBannerSetRespProto.descriptor = root;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[]{BannerContentMsgProto.getDescriptor()}, assigner);
        Descriptors.Descriptor descriptor2 = getDescriptor().getMessageTypes().get(0);
        internal_static_com_draritra_message_action_GetBannerSetResp_descriptor = descriptor2;
        internal_static_com_draritra_message_action_GetBannerSetResp_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(descriptor2, new String[]{"Name", "Description", "ImageUrl", "Offset", "Size", "Total", "ContentMsg"});
        BannerContentMsgProto.getDescriptor();
    }

    private GetBannerSetRespProto() {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite)registry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public interface GetBannerSetRespOrBuilder extends MessageOrBuilder {

        BannerContentMsgProto.BannerContentMsg getContentMsg(int i);

        int getContentMsgCount();

        List<BannerContentMsgProto.BannerContentMsg> getContentMsgList();

        BannerContentMsgProto.BannerContentMsgOrBuilder getContentMsgOrBuilder(int i);

        List<? extends BannerContentMsgProto.BannerContentMsgOrBuilder> getContentMsgOrBuilderList();

        String getDescription();

        ByteString getDescriptionBytes();

        String getImageUrl();

        ByteString getImageUrlBytes();

        String getName();

        ByteString getNameBytes();

        int getOffset();

        int getSize();

        int getTotal();
    }

    public static final class GetBannerSetResp extends GeneratedMessageV3 implements GetBannerSetRespOrBuilder {
        public static final int CONTENTMSG_FIELD_NUMBER = 7;
        public static final int DESCRIPTION_FIELD_NUMBER = 2;
        public static final int IMAGEURL_FIELD_NUMBER = 3;
        public static final int NAME_FIELD_NUMBER = 1;
        public static final int OFFSET_FIELD_NUMBER = 4;
        public static final int SIZE_FIELD_NUMBER = 5;
        public static final int TOTAL_FIELD_NUMBER = 6;
        private static final long serialVersionUID = 0;
        private static final GetBannerSetResp DEFAULT_INSTANCE = new GetBannerSetResp();
        private static final Parser<GetBannerSetResp> PARSER = new AbstractParser<GetBannerSetResp>() {
            @Override
            public GetBannerSetResp parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
                return new GetBannerSetResp(input, extensionRegistry);
            }
        };
        private int bitField0_;
        private List<BannerContentMsgProto.BannerContentMsg> contentMsg_;
        private volatile Object description_;
        private volatile Object imageUrl_;
        private byte memoizedIsInitialized = -1;
        private volatile Object name_;
        private int offset_;
        private int size_;
        private int total_;

        private GetBannerSetResp(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private GetBannerSetResp() {
            this.name_ = "";
            this.description_ = "";
            this.imageUrl_ = "";
            this.offset_ = 0;
            this.size_ = 0;
            this.total_ = 0;
            this.contentMsg_ = Collections.emptyList();
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private GetBannerSetResp(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
            this();
            try {
                Objects.requireNonNull(extensionRegistry);
                UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
                boolean done = false;
                int mutable_bitField0_ = 0;
                while (!done) {
                    try {
                        try {
                            int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                            } else if (tag == 10) {
                                this.name_ = input.readStringRequireUtf8();
                            } else if (tag == 18) {
                                this.description_ = input.readStringRequireUtf8();
                            } else if (tag == 26) {
                                this.imageUrl_ = input.readStringRequireUtf8();
                            } else if (tag == 32) {
                                this.offset_ = input.readInt32();
                            } else if (tag == 40) {
                                this.size_ = input.readInt32();
                            } else if (tag == 48) {
                                this.total_ = input.readInt32();
                            } else if (tag == 58) {
                                if ((mutable_bitField0_ & 64) != 64) {
                                    this.contentMsg_ = new ArrayList<>();
                                    mutable_bitField0_ |= 64;
                                }
                                this.contentMsg_.add(input.readMessage(BannerContentMsgProto.BannerContentMsg.parser(), extensionRegistry));
                            } else if (!parseUnknownFieldProto3(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw e.setUnfinishedMessage(this);
                        } catch (IOException e2) {
                            throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
                        }
                    } catch (Throwable th) {
                        if ((mutable_bitField0_ & 64) == 64) {
                            this.contentMsg_ = Collections.unmodifiableList(this.contentMsg_);
                        }
                        this.unknownFields = unknownFieldsBuilder.build();
                        makeExtensionsImmutable();
                        throw th;
                    }
                }
                if ((mutable_bitField0_ & 64) == 64) {
                    this.contentMsg_ = Collections.unmodifiableList(this.contentMsg_);
                }
                this.unknownFields = unknownFieldsBuilder.build();
                makeExtensionsImmutable();
            } catch (Throwable undeclared) {
                throw rethrow(undeclared);
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return GetBannerSetRespProto.internal_static_com_draritra_message_action_GetBannerSetResp_descriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return GetBannerSetRespProto.internal_static_com_draritra_message_action_GetBannerSetResp_fieldAccessorTable.ensureFieldAccessorsInitialized(GetBannerSetResp.class, Builder.class);
        }

        @Override
        public String getName() {
            Object ref = this.name_;
            if (ref instanceof String) {
                return (String) ref;
            }
            String s = ((ByteString) ref).toStringUtf8();
            this.name_ = s;
            return s;
        }

        @Override
        public ByteString getNameBytes() {
            Object ref = this.name_;
            if (!(ref instanceof String)) {
                return (ByteString) ref;
            }
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.name_ = b;
            return b;
        }

        @Override
        public String getDescription() {
            Object ref = this.description_;
            if (ref instanceof String) {
                return (String) ref;
            }
            String s = ((ByteString) ref).toStringUtf8();
            this.description_ = s;
            return s;
        }

        @Override
        public ByteString getDescriptionBytes() {
            Object ref = this.description_;
            if (!(ref instanceof String)) {
                return (ByteString) ref;
            }
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.description_ = b;
            return b;
        }

        @Override
        public String getImageUrl() {
            Object ref = this.imageUrl_;
            if (ref instanceof String) {
                return (String) ref;
            }
            String s = ((ByteString) ref).toStringUtf8();
            this.imageUrl_ = s;
            return s;
        }

        @Override
        public ByteString getImageUrlBytes() {
            Object ref = this.imageUrl_;
            if (!(ref instanceof String)) {
                return (ByteString) ref;
            }
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.imageUrl_ = b;
            return b;
        }

        @Override
        public int getOffset() {
            return this.offset_;
        }

        @Override
        public int getSize() {
            return this.size_;
        }

        @Override
        public int getTotal() {
            return this.total_;
        }

        @Override
        public List<BannerContentMsgProto.BannerContentMsg> getContentMsgList() {
            return this.contentMsg_;
        }

        @Override
        public List<? extends BannerContentMsgProto.BannerContentMsgOrBuilder> getContentMsgOrBuilderList() {
            return this.contentMsg_;
        }

        @Override
        public int getContentMsgCount() {
            return this.contentMsg_.size();
        }

        @Override
        public BannerContentMsgProto.BannerContentMsg getContentMsg(int index) {
            return this.contentMsg_.get(index);
        }

        @Override
        public BannerContentMsgProto.BannerContentMsgOrBuilder getContentMsgOrBuilder(int index) {
            return this.contentMsg_.get(index);
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (!getNameBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 1, this.name_);
            }
            if (!getDescriptionBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 2, this.description_);
            }
            if (!getImageUrlBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 3, this.imageUrl_);
            }
            int offset = this.offset_;
            if (offset != 0) {
                output.writeInt32(4, offset);
            }
            int size = this.size_;
            if (size != 0) {
                output.writeInt32(5, size);
            }
            int total = this.total_;
            if (total != 0) {
                output.writeInt32(6, total);
            }
            for (int i = 0; i < this.contentMsg_.size(); i++) {
                output.writeMessage(7, this.contentMsg_.get(i));
            }
            this.unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int cachedSize = this.memoizedSize;
            if (cachedSize != -1) {
                return cachedSize;
            }
            int size = 0;
            if (!getNameBytes().isEmpty()) {
                size = 0 + GeneratedMessageV3.computeStringSize(1, this.name_);
            }
            if (!getDescriptionBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(2, this.description_);
            }
            if (!getImageUrlBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(3, this.imageUrl_);
            }
            int offsetValue = this.offset_;
            if (offsetValue != 0) {
                size += CodedOutputStream.computeInt32Size(4, offsetValue);
            }
            int sizeValue = this.size_;
            if (sizeValue != 0) {
                size += CodedOutputStream.computeInt32Size(5, sizeValue);
            }
            int totalValue = this.total_;
            if (totalValue != 0) {
                size += CodedOutputStream.computeInt32Size(6, totalValue);
            }
            for (int i = 0; i < this.contentMsg_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(7, this.contentMsg_.get(i));
            }
            int result = size + this.unknownFields.getSerializedSize();
            this.memoizedSize = result;
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof GetBannerSetResp)) {
                return super.equals(obj);
            }
            GetBannerSetResp other = (GetBannerSetResp)obj;
            if (!(getName().equals(other.getName())) || !(getDescription().equals(other.getDescription())) || !(getImageUrl().equals(other.getImageUrl())) || getOffset() != other.getOffset() || getSize() != other.getSize() || getTotal() != other.getTotal() || !(getContentMsgList().equals(other.getContentMsgList())) || !this.unknownFields.equals(other.unknownFields)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int hash = this.memoizedHashCode;
            if (hash != 0) {
                return hash;
            }
            hash = ((((((((((((((((779 + getDescriptor().hashCode()) * 37) + 1) * 53) + getName().hashCode()) * 37) + 2) * 53) + getDescription().hashCode()) * 37) + 3) * 53) + getImageUrl().hashCode()) * 37) + 4) * 53) + getOffset();
            hash = (((((hash * 37) + 5) * 53) + getSize()) * 37 + 6) * 53 + getTotal();
            if (getContentMsgCount() > 0) {
                hash = (((hash * 37) + 7) * 53) + getContentMsgList().hashCode();
            }
            hash = (hash * 29) + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }

        public static GetBannerSetResp parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static GetBannerSetResp parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static GetBannerSetResp parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static GetBannerSetResp parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static GetBannerSetResp parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static GetBannerSetResp parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static GetBannerSetResp parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static GetBannerSetResp parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static GetBannerSetResp parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static GetBannerSetResp parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static GetBannerSetResp parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static GetBannerSetResp parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(GetBannerSetResp prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new Builder(parent);
        }

        public static GetBannerSetResp getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<GetBannerSetResp> parser() {
            return PARSER;
        }

        @Override
        public Parser<GetBannerSetResp> getParserForType() {
            return PARSER;
        }

        @Override
        public GetBannerSetResp getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        // Rethrows any throwable, checked or not, without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements GetBannerSetRespOrBuilder {
            private int bitField0_;
            private RepeatedFieldBuilderV3<BannerContentMsgProto.BannerContentMsg, BannerContentMsgProto.BannerContentMsg.Builder, BannerContentMsgProto.BannerContentMsgOrBuilder> contentMsgBuilder_;
            private List<BannerContentMsgProto.BannerContentMsg> contentMsg_;
            private Object description_;
            private Object imageUrl_;
            private Object name_;
            private int offset_;
            private int size_;
            private int total_;

            public static final Descriptors.Descriptor getDescriptor() {
                return GetBannerSetRespProto.internal_static_com_draritra_message_action_GetBannerSetResp_descriptor;
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return GetBannerSetRespProto.internal_static_com_draritra_message_action_GetBannerSetResp_fieldAccessorTable.ensureFieldAccessorsInitialized(GetBannerSetResp.class, Builder.class);
            }

            private Builder() {
                this.name_ = "";
                this.description_ = "";
                this.imageUrl_ = "";
                this.contentMsg_ = Collections.emptyList();
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.name_ = "";
                this.description_ = "";
                this.imageUrl_ = "";
                this.contentMsg_ = Collections.emptyList();
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                    getContentMsgFieldBuilder();
                }
            }

            @Override
            public Builder clear() {
                super.clear();
                this.name_ = "";
                this.description_ = "";
                this.imageUrl_ = "";
                this.offset_ = 0;
                this.size_ = 0;
                this.total_ = 0;
                RepeatedFieldBuilderV3<BannerContentMsgProto.BannerContentMsg, BannerContentMsgProto.BannerContentMsg.Builder, BannerContentMsgProto.BannerContentMsgOrBuilder> repeatedFieldBuilderV3 = this.contentMsgBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    this.contentMsg_ = Collections.emptyList();
                    this.bitField0_ &= -65;
                } else {
                    repeatedFieldBuilderV3.clear();
                }
                return this;
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return GetBannerSetRespProto.internal_static_com_draritra_message_action_GetBannerSetResp_descriptor;
            }

            @Override
            public GetBannerSetResp getDefaultInstanceForType() {
                return GetBannerSetResp.getDefaultInstance();
            }

            @Override
            public GetBannerSetResp build() {
                GetBannerSetResp result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException(result);
            }

            @Override
            public GetBannerSetResp buildPartial() {
                GetBannerSetResp result = new GetBannerSetResp(this);
                result.name_ = this.name_;
                result.description_ = this.description_;
                result.imageUrl_ = this.imageUrl_;
                result.offset_ = this.offset_;
                result.size_ = this.size_;
                result.total_ = this.total_;
                RepeatedFieldBuilderV3<BannerContentMsgProto.BannerContentMsg, BannerContentMsgProto.BannerContentMsg.Builder, BannerContentMsgProto.BannerContentMsgOrBuilder> repeatedFieldBuilderV3 = this.contentMsgBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    if ((this.bitField0_ & 64) == 64) {
                        this.contentMsg_ = Collections.unmodifiableList(this.contentMsg_);
                        this.bitField0_ &= -65;
                    }
                    result.contentMsg_ = this.contentMsg_;
                } else {
                    result.contentMsg_ = repeatedFieldBuilderV3.build();
                }
                result.bitField0_ = 0;
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return (Builder)super.clone();
            }

            @Override
            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return (Builder)super.setField(field, value);
            }

            @Override
            public Builder clearField(Descriptors.FieldDescriptor field) {
                return (Builder)super.clearField(field);
            }

            @Override
            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return (Builder)super.clearOneof(oneof);
            }

            @Override
            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return (Builder)super.setRepeatedField(field, index, value);
            }

            @Override
            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return (Builder)super.addRepeatedField(field, value);
            }

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof GetBannerSetResp) {
                    return mergeFrom((GetBannerSetResp)other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(GetBannerSetResp other) {
                if (other == GetBannerSetResp.getDefaultInstance()) {
                    return this;
                }
                if (!other.getName().isEmpty()) {
                    this.name_ = other.name_;
                    onChanged();
                }
                if (!other.getDescription().isEmpty()) {
                    this.description_ = other.description_;
                    onChanged();
                }
                if (!other.getImageUrl().isEmpty()) {
                    this.imageUrl_ = other.imageUrl_;
                    onChanged();
                }
                if (other.getOffset() != 0) {
                    setOffset(other.getOffset());
                }
                if (other.getSize() != 0) {
                    setSize(other.getSize());
                }
                if (other.getTotal() != 0) {
                    setTotal(other.getTotal());
                }
                if (this.contentMsgBuilder_ == null) {
                    if (!other.contentMsg_.isEmpty()) {
                        if (this.contentMsg_.isEmpty()) {
                            this.contentMsg_ = other.contentMsg_;
                            this.bitField0_ &= -65;
                        } else {
                            ensureContentMsgIsMutable();
                            this.contentMsg_.addAll(other.contentMsg_);
                        }
                        onChanged();
                    }
                } else if (!other.contentMsg_.isEmpty()) {
                    if (this.contentMsgBuilder_.isEmpty()) {
                        this.contentMsgBuilder_.dispose();
                        this.contentMsgBuilder_ = null;
                        this.contentMsg_ = other.contentMsg_;
                        this.bitField0_ &= -65;
                        this.contentMsgBuilder_ = GeneratedMessageV3.alwaysUseFieldBuilders ? getContentMsgFieldBuilder() : null;
                    } else {
                        this.contentMsgBuilder_.addAllMessages(other.contentMsg_);
                    }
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
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
                try {
                    GetBannerSetResp unfinishedMessage = null;
                    GetBannerSetResp parsedMessage;
                    try {
                        try {
                            parsedMessage = GetBannerSetResp.PARSER.parsePartialFrom(input, extensionRegistry);
                        } catch (InvalidProtocolBufferException e) {
                            unfinishedMessage = (GetBannerSetResp)e.getUnfinishedMessage();
                            throw e.unwrapIOException();
                        }
                    } catch (Throwable th) {
                        if (unfinishedMessage != null) {
                            mergeFrom(unfinishedMessage);
                        }
                        throw th;
                    }
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                    return this;
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            @Override
            public String getName() {
                Object ref = this.name_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                String s = ((ByteString) ref).toStringUtf8();
                this.name_ = s;
                return s;
            }

            @Override
            public ByteString getNameBytes() {
                Object ref = this.name_;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.name_ = b;
                return b;
            }

            public Builder setName(String value) {
                Objects.requireNonNull(value);
                this.name_ = value;
                onChanged();
                return this;
            }

            public Builder clearName() {
                this.name_ = GetBannerSetResp.getDefaultInstance().getName();
                onChanged();
                return this;
            }

            public Builder setNameBytes(ByteString value) {
                Objects.requireNonNull(value);
                GetBannerSetResp.checkByteStringIsUtf8(value);
                this.name_ = value;
                onChanged();
                return this;
            }

            @Override
            public String getDescription() {
                Object ref = this.description_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                String s = ((ByteString) ref).toStringUtf8();
                this.description_ = s;
                return s;
            }

            @Override
            public ByteString getDescriptionBytes() {
                Object ref = this.description_;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.description_ = b;
                return b;
            }

            public Builder setDescription(String value) {
                Objects.requireNonNull(value);
                this.description_ = value;
                onChanged();
                return this;
            }

            public Builder clearDescription() {
                this.description_ = GetBannerSetResp.getDefaultInstance().getDescription();
                onChanged();
                return this;
            }

            public Builder setDescriptionBytes(ByteString value) {
                Objects.requireNonNull(value);
                GetBannerSetResp.checkByteStringIsUtf8(value);
                this.description_ = value;
                onChanged();
                return this;
            }

            @Override
            public String getImageUrl() {
                Object ref = this.imageUrl_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                String s = ((ByteString) ref).toStringUtf8();
                this.imageUrl_ = s;
                return s;
            }

            @Override
            public ByteString getImageUrlBytes() {
                Object ref = this.imageUrl_;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.imageUrl_ = b;
                return b;
            }

            public Builder setImageUrl(String value) {
                Objects.requireNonNull(value);
                this.imageUrl_ = value;
                onChanged();
                return this;
            }

            public Builder clearImageUrl() {
                this.imageUrl_ = GetBannerSetResp.getDefaultInstance().getImageUrl();
                onChanged();
                return this;
            }

            public Builder setImageUrlBytes(ByteString value) {
                Objects.requireNonNull(value);
                GetBannerSetResp.checkByteStringIsUtf8(value);
                this.imageUrl_ = value;
                onChanged();
                return this;
            }

            @Override
            public int getOffset() {
                return this.offset_;
            }

            public Builder setOffset(int value) {
                this.offset_ = value;
                onChanged();
                return this;
            }

            public Builder clearOffset() {
                this.offset_ = 0;
                onChanged();
                return this;
            }

            @Override
            public int getSize() {
                return this.size_;
            }

            public Builder setSize(int value) {
                this.size_ = value;
                onChanged();
                return this;
            }

            public Builder clearSize() {
                this.size_ = 0;
                onChanged();
                return this;
            }

            @Override
            public int getTotal() {
                return this.total_;
            }

            public Builder setTotal(int value) {
                this.total_ = value;
                onChanged();
                return this;
            }

            public Builder clearTotal() {
                this.total_ = 0;
                onChanged();
                return this;
            }

            private void ensureContentMsgIsMutable() {
                if ((this.bitField0_ & 64) != 64) {
                    this.contentMsg_ = new ArrayList<>(this.contentMsg_);
                    this.bitField0_ |= 64;
                }
            }

            @Override
            public List<BannerContentMsgProto.BannerContentMsg> getContentMsgList() {
                RepeatedFieldBuilderV3<BannerContentMsgProto.BannerContentMsg, BannerContentMsgProto.BannerContentMsg.Builder, BannerContentMsgProto.BannerContentMsgOrBuilder> repeatedFieldBuilderV3 = this.contentMsgBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    return Collections.unmodifiableList(this.contentMsg_);
                }
                return repeatedFieldBuilderV3.getMessageList();
            }

            @Override
            public int getContentMsgCount() {
                RepeatedFieldBuilderV3<BannerContentMsgProto.BannerContentMsg, BannerContentMsgProto.BannerContentMsg.Builder, BannerContentMsgProto.BannerContentMsgOrBuilder> repeatedFieldBuilderV3 = this.contentMsgBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    return this.contentMsg_.size();
                }
                return repeatedFieldBuilderV3.getCount();
            }

            @Override
            public BannerContentMsgProto.BannerContentMsg getContentMsg(int index) {
                RepeatedFieldBuilderV3<BannerContentMsgProto.BannerContentMsg, BannerContentMsgProto.BannerContentMsg.Builder, BannerContentMsgProto.BannerContentMsgOrBuilder> repeatedFieldBuilderV3 = this.contentMsgBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    return this.contentMsg_.get(index);
                }
                return repeatedFieldBuilderV3.getMessage(index);
            }

            public Builder setContentMsg(int index, BannerContentMsgProto.BannerContentMsg value) {
                RepeatedFieldBuilderV3<BannerContentMsgProto.BannerContentMsg, BannerContentMsgProto.BannerContentMsg.Builder, BannerContentMsgProto.BannerContentMsgOrBuilder> repeatedFieldBuilderV3 = this.contentMsgBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    Objects.requireNonNull(value);
                    ensureContentMsgIsMutable();
                    this.contentMsg_.set(index, value);
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.setMessage(index, value);
                }
                return this;
            }

            public Builder setContentMsg(int index, BannerContentMsgProto.BannerContentMsg.Builder builderForValue) {
                RepeatedFieldBuilderV3<BannerContentMsgProto.BannerContentMsg, BannerContentMsgProto.BannerContentMsg.Builder, BannerContentMsgProto.BannerContentMsgOrBuilder> repeatedFieldBuilderV3 = this.contentMsgBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    ensureContentMsgIsMutable();
                    this.contentMsg_.set(index, builderForValue.build());
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.setMessage(index, builderForValue.build());
                }
                return this;
            }

            public Builder addContentMsg(BannerContentMsgProto.BannerContentMsg value) {
                RepeatedFieldBuilderV3<BannerContentMsgProto.BannerContentMsg, BannerContentMsgProto.BannerContentMsg.Builder, BannerContentMsgProto.BannerContentMsgOrBuilder> repeatedFieldBuilderV3 = this.contentMsgBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    Objects.requireNonNull(value);
                    ensureContentMsgIsMutable();
                    this.contentMsg_.add(value);
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.addMessage(value);
                }
                return this;
            }

            public Builder addContentMsg(int index, BannerContentMsgProto.BannerContentMsg value) {
                RepeatedFieldBuilderV3<BannerContentMsgProto.BannerContentMsg, BannerContentMsgProto.BannerContentMsg.Builder, BannerContentMsgProto.BannerContentMsgOrBuilder> repeatedFieldBuilderV3 = this.contentMsgBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    Objects.requireNonNull(value);
                    ensureContentMsgIsMutable();
                    this.contentMsg_.add(index, value);
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.addMessage(index, value);
                }
                return this;
            }

            public Builder addContentMsg(BannerContentMsgProto.BannerContentMsg.Builder builderForValue) {
                RepeatedFieldBuilderV3<BannerContentMsgProto.BannerContentMsg, BannerContentMsgProto.BannerContentMsg.Builder, BannerContentMsgProto.BannerContentMsgOrBuilder> repeatedFieldBuilderV3 = this.contentMsgBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    ensureContentMsgIsMutable();
                    this.contentMsg_.add(builderForValue.build());
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.addMessage(builderForValue.build());
                }
                return this;
            }

            public Builder addContentMsg(int index, BannerContentMsgProto.BannerContentMsg.Builder builderForValue) {
                RepeatedFieldBuilderV3<BannerContentMsgProto.BannerContentMsg, BannerContentMsgProto.BannerContentMsg.Builder, BannerContentMsgProto.BannerContentMsgOrBuilder> repeatedFieldBuilderV3 = this.contentMsgBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    ensureContentMsgIsMutable();
                    this.contentMsg_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.addMessage(index, builderForValue.build());
                }
                return this;
            }

            public Builder addAllContentMsg(Iterable<? extends BannerContentMsgProto.BannerContentMsg> values) {
                RepeatedFieldBuilderV3<BannerContentMsgProto.BannerContentMsg, BannerContentMsgProto.BannerContentMsg.Builder, BannerContentMsgProto.BannerContentMsgOrBuilder> repeatedFieldBuilderV3 = this.contentMsgBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    ensureContentMsgIsMutable();
                    AbstractMessageLite.Builder.addAll(values, this.contentMsg_);
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.addAllMessages(values);
                }
                return this;
            }

            public Builder clearContentMsg() {
                RepeatedFieldBuilderV3<BannerContentMsgProto.BannerContentMsg, BannerContentMsgProto.BannerContentMsg.Builder, BannerContentMsgProto.BannerContentMsgOrBuilder> repeatedFieldBuilderV3 = this.contentMsgBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    this.contentMsg_ = Collections.emptyList();
                    this.bitField0_ &= -65;
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.clear();
                }
                return this;
            }

            public Builder removeContentMsg(int index) {
                RepeatedFieldBuilderV3<BannerContentMsgProto.BannerContentMsg, BannerContentMsgProto.BannerContentMsg.Builder, BannerContentMsgProto.BannerContentMsgOrBuilder> repeatedFieldBuilderV3 = this.contentMsgBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    ensureContentMsgIsMutable();
                    this.contentMsg_.remove(index);
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.remove(index);
                }
                return this;
            }

            public BannerContentMsgProto.BannerContentMsg.Builder getContentMsgBuilder(int index) {
                return (BannerContentMsgProto.BannerContentMsg.Builder)getContentMsgFieldBuilder().getBuilder(index);
            }

            @Override
            public BannerContentMsgProto.BannerContentMsgOrBuilder getContentMsgOrBuilder(int index) {
                RepeatedFieldBuilderV3<BannerContentMsgProto.BannerContentMsg, BannerContentMsgProto.BannerContentMsg.Builder, BannerContentMsgProto.BannerContentMsgOrBuilder> repeatedFieldBuilderV3 = this.contentMsgBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    return this.contentMsg_.get(index);
                }
                return repeatedFieldBuilderV3.getMessageOrBuilder(index);
            }

            @Override
            public List<? extends BannerContentMsgProto.BannerContentMsgOrBuilder> getContentMsgOrBuilderList() {
                RepeatedFieldBuilderV3<BannerContentMsgProto.BannerContentMsg, BannerContentMsgProto.BannerContentMsg.Builder, BannerContentMsgProto.BannerContentMsgOrBuilder> repeatedFieldBuilderV3 = this.contentMsgBuilder_;
                if (repeatedFieldBuilderV3 != null) {
                    return repeatedFieldBuilderV3.getMessageOrBuilderList();
                }
                return Collections.unmodifiableList(this.contentMsg_);
            }

            public BannerContentMsgProto.BannerContentMsg.Builder addContentMsgBuilder() {
                return (BannerContentMsgProto.BannerContentMsg.Builder)getContentMsgFieldBuilder().addBuilder(BannerContentMsgProto.BannerContentMsg.getDefaultInstance());
            }

            public BannerContentMsgProto.BannerContentMsg.Builder addContentMsgBuilder(int index) {
                return (BannerContentMsgProto.BannerContentMsg.Builder)getContentMsgFieldBuilder().addBuilder(index, BannerContentMsgProto.BannerContentMsg.getDefaultInstance());
            }

            public List<BannerContentMsgProto.BannerContentMsg.Builder> getContentMsgBuilderList() {
                return getContentMsgFieldBuilder().getBuilderList();
            }

            private RepeatedFieldBuilderV3<BannerContentMsgProto.BannerContentMsg, BannerContentMsgProto.BannerContentMsg.Builder, BannerContentMsgProto.BannerContentMsgOrBuilder> getContentMsgFieldBuilder() {
                if (this.contentMsgBuilder_ == null) {
                    this.contentMsgBuilder_ = new RepeatedFieldBuilderV3<>(this.contentMsg_, (this.bitField0_ & 64) == 64, getParentForChildren(), isClean());
                    this.contentMsg_ = null;
                }
                return this.contentMsgBuilder_;
            }

            @Override
            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return (Builder)super.setUnknownFieldsProto3(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return (Builder)super.mergeUnknownFields(unknownFields);
            }

            // Rethrows any throwable, checked or not, without declaring it.
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
    }
}
