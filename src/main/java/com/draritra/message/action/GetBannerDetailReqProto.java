package com.draritra.message.action;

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
import java.util.Objects;

public final class GetBannerDetailReqProto {
    private static final Descriptors.Descriptor internal_static_com_draritra_message_action_GetBannerDetailReq_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_com_draritra_message_action_GetBannerDetailReq_fieldAccessorTable;
    private static Descriptors.FileDescriptor descriptor;

    private GetBannerDetailReqProto() {
    }

    private static ExtensionRegistry assignDescriptors(final Descriptors.FileDescriptor fileDescriptor) {
        descriptor = fileDescriptor;
        return null;
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    static {
        String[] descriptorData = new String[]{"\n\u001faction/GetBannerDetailReq.proto\u0012\u001acom.bitaxon.message.action\"<\n\u0012GetBannerDetailReq\u0012\u0011\n\tcontentId\u0018\u0001 \u0001(\u0005\u0012\u0013\n\u000bcontentType\u0018\u0002 \u0001(\tB\u0019B\u0017GetBannerDetailReqProtob\u0006proto3"};
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor fileDescriptor) {
                return GetBannerDetailReqProto.assignDescriptors(fileDescriptor);
            }
        });
        internal_static_com_draritra_message_action_GetBannerDetailReq_descriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(0);
        String[] fieldNames = new String[]{"ContentId", "ContentType"};
        internal_static_com_draritra_message_action_GetBannerDetailReq_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_com_draritra_message_action_GetBannerDetailReq_descriptor, fieldNames);
    }

    public static final class GetBannerDetailReq extends GeneratedMessageV3 implements GetBannerDetailReqOrBuilder {
        public static final int CONTENTID_FIELD_NUMBER = 1;
        public static final int CONTENTTYPE_FIELD_NUMBER = 2;
        private static final long serialVersionUID = 0L;
        private static final GetBannerDetailReq DEFAULT_INSTANCE = new GetBannerDetailReq();
        private static final Parser<GetBannerDetailReq> PARSER = new AbstractParser<GetBannerDetailReq>() {
            public GetBannerDetailReq parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
                return new GetBannerDetailReq(input, extensionRegistry);
            }
        };
        private byte memoizedIsInitialized;
        private int contentId_;
        private volatile Object contentType_;

        private GetBannerDetailReq(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private GetBannerDetailReq() {
            this.memoizedIsInitialized = -1;
            this.contentId_ = 0;
            this.contentType_ = "";
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private GetBannerDetailReq(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
            this();
            Objects.requireNonNull(extensionRegistry);
            UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();

            try {
                boolean done = false;

                try {
                    while (!done) {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 8:
                                this.contentId_ = input.readInt32();
                                break;
                            case 18:
                                this.contentType_ = input.readStringRequireUtf8();
                                break;
                            default:
                                if (this.parseUnknownFieldProto3(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                                    break;
                                }

                                done = true;
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(this);
                } catch (IOException e) {
                    throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
                } finally {
                    this.unknownFields = unknownFieldsBuilder.build();
                    this.makeExtensionsImmutable();
                }
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return GetBannerDetailReqProto.internal_static_com_draritra_message_action_GetBannerDetailReq_descriptor;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return GetBannerDetailReqProto.internal_static_com_draritra_message_action_GetBannerDetailReq_fieldAccessorTable.ensureFieldAccessorsInitialized(GetBannerDetailReq.class, GetBannerDetailReq.Builder.class);
        }

        public int getContentId() {
            return this.contentId_;
        }

        public String getContentType() {
            Object ref = this.contentType_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bytes = (ByteString) ref;
                String value = bytes.toStringUtf8();
                this.contentType_ = value;
                return value;
            }
        }

        public ByteString getContentTypeBytes() {
            Object ref = this.contentType_;
            if (ref instanceof String) {
                ByteString bytes = ByteString.copyFromUtf8((String) ref);
                this.contentType_ = bytes;
                return bytes;
            } else {
                return (ByteString) ref;
            }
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
            if (this.contentId_ != 0) {
                output.writeInt32(1, this.contentId_);
            }

            if (!this.getContentTypeBytes().isEmpty()) {
                writeString(output, 2, this.contentType_);
            }

            this.unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if (this.contentId_ != 0) {
                    size += CodedOutputStream.computeInt32Size(1, this.contentId_);
                }

                if (!this.getContentTypeBytes().isEmpty()) {
                    size += computeStringSize(2, this.contentType_);
                }

                size += this.unknownFields.getSerializedSize();
                this.memoizedSize = size;
                return size;
            }
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof GetBannerDetailReq)) {
                return super.equals(obj);
            } else {
                GetBannerDetailReq other = (GetBannerDetailReq) obj;
                return this.getContentId() == other.getContentId() && this.getContentType().equals(other.getContentType()) && this.unknownFields.equals(other.unknownFields);
            }
        }

        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            } else {
                int hash = 41;
                hash = 19 * hash + getDescriptor().hashCode();
                hash = 37 * hash + 1;
                hash = 53 * hash + this.getContentId();
                hash = 37 * hash + 2;
                hash = 53 * hash + this.getContentType().hashCode();
                hash = 29 * hash + this.unknownFields.hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        public static GetBannerDetailReq parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static GetBannerDetailReq parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static GetBannerDetailReq parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static GetBannerDetailReq parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static GetBannerDetailReq parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static GetBannerDetailReq parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static GetBannerDetailReq parseFrom(InputStream input) throws IOException {
            return parseWithIOException(PARSER, input);
        }

        public static GetBannerDetailReq parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static GetBannerDetailReq parseDelimitedFrom(InputStream input) throws IOException {
            return parseDelimitedWithIOException(PARSER, input);
        }

        public static GetBannerDetailReq parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static GetBannerDetailReq parseFrom(CodedInputStream input) throws IOException {
            return parseWithIOException(PARSER, input);
        }

        public static GetBannerDetailReq parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseWithIOException(PARSER, input, extensionRegistry);
        }

        public GetBannerDetailReq.Builder newBuilderForType() {
            return newBuilder();
        }

        public static GetBannerDetailReq.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static GetBannerDetailReq.Builder newBuilder(GetBannerDetailReq prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public GetBannerDetailReq.Builder toBuilder() {
            return DEFAULT_INSTANCE == this ? new GetBannerDetailReq.Builder() : (new GetBannerDetailReq.Builder()).mergeFrom(this);
        }

        protected GetBannerDetailReq.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new GetBannerDetailReq.Builder(parent);
        }

        public static GetBannerDetailReq getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<GetBannerDetailReq> parser() {
            return PARSER;
        }

        public Parser<GetBannerDetailReq> getParserForType() {
            return PARSER;
        }

        public GetBannerDetailReq getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        // Rethrows any throwable without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        public static final class Builder extends GeneratedMessageV3.Builder<GetBannerDetailReq.Builder> implements GetBannerDetailReqOrBuilder {
            private int contentId_;
            private Object contentType_;

            public static final Descriptors.Descriptor getDescriptor() {
                return GetBannerDetailReqProto.internal_static_com_draritra_message_action_GetBannerDetailReq_descriptor;
            }

            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return GetBannerDetailReqProto.internal_static_com_draritra_message_action_GetBannerDetailReq_fieldAccessorTable.ensureFieldAccessorsInitialized(GetBannerDetailReq.class, GetBannerDetailReq.Builder.class);
            }

            private Builder() {
                this.contentType_ = "";
                this.maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.contentType_ = "";
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                boolean useFieldBuilders = GetBannerDetailReq.alwaysUseFieldBuilders;
            }

            public GetBannerDetailReq.Builder clear() {
                super.clear();
                this.contentId_ = 0;
                this.contentType_ = "";
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return GetBannerDetailReqProto.internal_static_com_draritra_message_action_GetBannerDetailReq_descriptor;
            }

            public GetBannerDetailReq getDefaultInstanceForType() {
                return GetBannerDetailReq.getDefaultInstance();
            }

            public GetBannerDetailReq build() {
                GetBannerDetailReq result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public GetBannerDetailReq buildPartial() {
                GetBannerDetailReq result = new GetBannerDetailReq(this);
                result.contentId_ = this.contentId_;
                result.contentType_ = this.contentType_;
                this.onBuilt();
                return result;
            }

            public GetBannerDetailReq.Builder clone() {
                return super.clone();
            }

            public GetBannerDetailReq.Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            public GetBannerDetailReq.Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            public GetBannerDetailReq.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            public GetBannerDetailReq.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public GetBannerDetailReq.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            public GetBannerDetailReq.Builder mergeFrom(Message other) {
                if (other instanceof GetBannerDetailReq) {
                    return this.mergeFrom((GetBannerDetailReq) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public GetBannerDetailReq.Builder mergeFrom(GetBannerDetailReq other) {
                if (other == GetBannerDetailReq.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.getContentId() != 0) {
                        this.setContentId(other.getContentId());
                    }

                    if (!other.getContentType().isEmpty()) {
                        this.contentType_ = other.contentType_;
                        this.onChanged();
                    }

                    this.mergeUnknownFields(other.unknownFields);
                    this.onChanged();
                    return this;
                }
            }

            public GetBannerDetailReq.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
                try {
                    GetBannerDetailReq parsedMessage = null;

                    try {
                        parsedMessage = (GetBannerDetailReq) GetBannerDetailReq.PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        parsedMessage = (GetBannerDetailReq) e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    } finally {
                        if (parsedMessage != null) {
                            this.mergeFrom(parsedMessage);
                        }

                    }

                    return this;
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }

            public int getContentId() {
                return this.contentId_;
            }

            public GetBannerDetailReq.Builder setContentId(int value) {
                this.contentId_ = value;
                this.onChanged();
                return this;
            }

            public GetBannerDetailReq.Builder clearContentId() {
                this.contentId_ = 0;
                this.onChanged();
                return this;
            }

            public String getContentType() {
                Object ref = this.contentType_;
                if (!(ref instanceof String)) {
                    ByteString bytes = (ByteString) ref;
                    String value = bytes.toStringUtf8();
                    this.contentType_ = value;
                    return value;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getContentTypeBytes() {
                Object ref = this.contentType_;
                if (ref instanceof String) {
                    ByteString bytes = ByteString.copyFromUtf8((String) ref);
                    this.contentType_ = bytes;
                    return bytes;
                } else {
                    return (ByteString) ref;
                }
            }

            public GetBannerDetailReq.Builder setContentType(String value) {
                Objects.requireNonNull(value);
                this.contentType_ = value;
                this.onChanged();
                return this;
            }

            public GetBannerDetailReq.Builder clearContentType() {
                this.contentType_ = GetBannerDetailReq.getDefaultInstance().getContentType();
                this.onChanged();
                return this;
            }

            public GetBannerDetailReq.Builder setContentTypeBytes(ByteString value) {
                Objects.requireNonNull(value);
                GetBannerDetailReq.checkByteStringIsUtf8(value);
                this.contentType_ = value;
                this.onChanged();
                return this;
            }

            public final GetBannerDetailReq.Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFieldsProto3(unknownFields);
            }

            public final GetBannerDetailReq.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

            public final boolean isInitialized() {
                return true;
            }

            // Rethrows any throwable without declaring it.
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
    }

    public interface GetBannerDetailReqOrBuilder extends MessageOrBuilder {
        int getContentId();

        String getContentType();

        ByteString getContentTypeBytes();
    }
}
