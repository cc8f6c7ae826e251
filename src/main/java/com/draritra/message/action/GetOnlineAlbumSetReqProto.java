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

//资源集合请求参数
public final class GetOnlineAlbumSetReqProto {
    private static Descriptors.FileDescriptor descriptor;
    private static final Descriptors.Descriptor internal_static_com_draritra_message_action_GetOnlineAlbumSetReq_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_com_draritra_message_action_GetOnlineAlbumSetReq_fieldAccessorTable;

    static {
        String[] descriptorData = new String[]{"\n!action/GetOnlineAlbumSetReq.proto\u0012\u001acom.bitaxon.message.action\"n\n\u0014GetOnlineAlbumSetReq\u0012\f\n\u0004type\u0018\u0001 \u0001(\u0005\u0012\f\n\u0004page\u0018\u0002 \u0001(\u0005\u0012\u0010\n\bpageSize\u0018\u0003 \u0001(\u0005\u0012\u0012\n\ncategoryId\u0018\u0004 \u0001(\u0005\u0012\u0014\n\fcategoryCode\u0018\u0005 \u0001(\tB\u001bB\u0019GetOnlineAlbumSetReqProtob\u0006proto3"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                GetOnlineAlbumSetReqProto.descriptor = root;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0],
                assigner);
        internal_static_com_draritra_message_action_GetOnlineAlbumSetReq_descriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(0);
        String[] fieldNames = new String[]{"Type", "Page", "PageSize", "CategoryId", "CategoryCode"};
        internal_static_com_draritra_message_action_GetOnlineAlbumSetReq_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_com_draritra_message_action_GetOnlineAlbumSetReq_descriptor, fieldNames);
    }

    private GetOnlineAlbumSetReqProto() {}

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {}

    public interface GetOnlineAlbumSetReqOrBuilder extends com.google.protobuf.MessageOrBuilder {
        int getType();

        int getPage();

        int getPageSize();

        int getCategoryId();

        String getCategoryCode();

        ByteString getCategoryCodeBytes();
    }

    public static final class GetOnlineAlbumSetReq extends GeneratedMessageV3 implements GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReqOrBuilder {
        private static final long serialVersionUID = 0L;
        public static final int TYPE_FIELD_NUMBER = 1;
        private int type_;
        public static final int PAGE_FIELD_NUMBER = 2;
        private int page_;
        public static final int PAGESIZE_FIELD_NUMBER = 3;
        private int pageSize_;
        public static final int CATEGORYID_FIELD_NUMBER = 4;
        private int categoryId_;
        public static final int CATEGORYCODE_FIELD_NUMBER = 5;
        private volatile Object categoryCode_;
        private byte memoizedIsInitialized;
        private static final GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq DEFAULT_INSTANCE = new GetOnlineAlbumSetReq();
        private static final Parser<GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq> PARSER = new AbstractParser<GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq>() {
            @Override
            public GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq parsePartialFrom(CodedInputStream
                                                                                           input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new GetOnlineAlbumSetReq(input, extensionRegistry);
            }
        };

        private GetOnlineAlbumSetReq(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private GetOnlineAlbumSetReq() {
            this.memoizedIsInitialized = -1;
            this.type_ = 0;
            this.page_ = 0;
            this.pageSize_ = 0;
            this.categoryId_ = 0;
            this.categoryCode_ = "";
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private GetOnlineAlbumSetReq(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            Objects.requireNonNull(extensionRegistry);
            UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();

            try {
                boolean done = false;

                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 8:
                            this.type_ = input.readInt32();
                            break;
                        case 16:
                            this.page_ = input.readInt32();
                            break;
                        case 24:
                            this.pageSize_ = input.readInt32();
                            break;
                        case 32:
                            this.categoryId_ = input.readInt32();
                            break;
                        case 42:
                            this.categoryCode_ = input.readStringRequireUtf8();
                            break;
                        default:
                            if (!this.parseUnknownFieldProto3(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                                done = true;
                            }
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

        }

        public static final Descriptors.Descriptor getDescriptor() {
            return GetOnlineAlbumSetReqProto.internal_static_com_draritra_message_action_GetOnlineAlbumSetReq_descriptor;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return GetOnlineAlbumSetReqProto.internal_static_com_draritra_message_action_GetOnlineAlbumSetReq_fieldAccessorTable.ensureFieldAccessorsInitialized(GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq.class, GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq.Builder.class);
        }

        @Override
        public int getType() {
            return this.type_;
        }

        @Override
        public int getPage() {
            return this.page_;
        }

        @Override
        public int getPageSize() {
            return this.pageSize_;
        }

        @Override
        public int getCategoryId() {
            return this.categoryId_;
        }

        @Override
        public String getCategoryCode() {
            Object ref = this.categoryCode_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bytes = (ByteString) ref;
                String string = bytes.toStringUtf8();
                this.categoryCode_ = string;
                return string;
            }
        }

        @Override
        public ByteString getCategoryCodeBytes() {
            Object ref = this.categoryCode_;
            if (ref instanceof String) {
                ByteString bytes = ByteString.copyFromUtf8((String) ref);
                this.categoryCode_ = bytes;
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
            if (this.type_ != 0) {
                output.writeInt32(1, this.type_);
            }

            if (this.page_ != 0) {
                output.writeInt32(2, this.page_);
            }

            if (this.pageSize_ != 0) {
                output.writeInt32(3, this.pageSize_);
            }

            if (this.categoryId_ != 0) {
                output.writeInt32(4, this.categoryId_);
            }

            if (!this.getCategoryCodeBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 5, this.categoryCode_);
            }

            this.unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if (this.type_ != 0) {
                    size += CodedOutputStream.computeInt32Size(1, this.type_);
                }

                if (this.page_ != 0) {
                    size += CodedOutputStream.computeInt32Size(2, this.page_);
                }

                if (this.pageSize_ != 0) {
                    size += CodedOutputStream.computeInt32Size(3, this.pageSize_);
                }

                if (this.categoryId_ != 0) {
                    size += CodedOutputStream.computeInt32Size(4, this.categoryId_);
                }

                if (!this.getCategoryCodeBytes().isEmpty()) {
                    size += GeneratedMessageV3.computeStringSize(5, this.categoryCode_);
                }

                size += this.unknownFields.getSerializedSize();
                this.memoizedSize = size;
                return size;
            }
        }

        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq)) {
                return super.equals(obj);
            } else {
                GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq other = (GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq) obj;
                boolean result = true;
                result &= this.getType() == other.getType();
                result &= this.getPage() == other.getPage();
                result &= this.getPageSize() == other.getPageSize();
                result &= this.getCategoryId() == other.getCategoryId();
                result &= this.getCategoryCode().equals(other.getCategoryCode());
                result &= this.unknownFields.equals(other.unknownFields);
                return result;
            }
        }

        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            } else {
                int hash = 779;
                hash = hash + getDescriptor().hashCode();
                hash = 37 * hash + 1;
                hash = 53 * hash + this.getType();
                hash = 37 * hash + 2;
                hash = 53 * hash + this.getPage();
                hash = 37 * hash + 3;
                hash = 53 * hash + this.getPageSize();
                hash = 37 * hash + 4;
                hash = 53 * hash + this.getCategoryId();
                hash = 37 * hash + 5;
                hash = 53 * hash + this.getCategoryCode().hashCode();
                hash = 29 * hash + this.unknownFields.hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        public static GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq parseFrom(InputStream input) throws IOException {
            return (GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq) GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq) GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq parseDelimitedFrom(InputStream input) throws IOException {
            return (GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq parseFrom(CodedInputStream input) throws IOException {
            return (GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq) GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq) GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public com.draritra.message.action.GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq.Builder newBuilderForType() {
            return newBuilder();
        }

        public static com.draritra.message.action.GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static com.draritra.message.action.GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq.Builder newBuilder(final GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public com.draritra.message.action.GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq.Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new com.draritra.message.action.GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq.Builder() : (new com.draritra.message.action.GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq.Builder()).mergeFrom(this);
        }

        protected com.draritra.message.action.GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq.Builder newBuilderForType(final GeneratedMessageV3.BuilderParent
                                                                                                                               parent) {
            com.draritra.message.action.GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq.Builder builder = new com.draritra.message.action.GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq.Builder(parent);
            return builder;
        }

        public static GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq> parser() {
            return PARSER;
        }

        public Parser<GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq> getParserForType() {
            return PARSER;
        }

        public GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageV3.Builder<GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq.Builder> implements GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReqOrBuilder {
            private int type_;
            private int page_;
            private int pageSize_;
            private int categoryId_;
            private Object categoryCode_;

            public static final Descriptors.Descriptor getDescriptor() {
                return GetOnlineAlbumSetReqProto.internal_static_com_draritra_message_action_GetOnlineAlbumSetReq_descriptor;
            }

            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return GetOnlineAlbumSetReqProto.internal_static_com_draritra_message_action_GetOnlineAlbumSetReq_fieldAccessorTable.ensureFieldAccessorsInitialized(GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq.class, GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq.Builder.class);
            }

            private Builder() {
                this.categoryCode_ = "";
                this.maybeForceBuilderInitialization();
            }

            private Builder(final GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.categoryCode_ = "";
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                boolean useFieldBuilders = GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq.alwaysUseFieldBuilders;
            }

            public GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq.Builder clear() {
                super.clear();
                this.type_ = 0;
                this.page_ = 0;
                this.pageSize_ = 0;
                this.categoryId_ = 0;
                this.categoryCode_ = "";
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return GetOnlineAlbumSetReqProto.internal_static_com_draritra_message_action_GetOnlineAlbumSetReq_descriptor;
            }

            public GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq getDefaultInstanceForType() {
                return GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq.getDefaultInstance();
            }

            public GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq build() {
                GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq buildPartial() {
                GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq result = new GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq(this);
                result.type_ = this.type_;
                result.page_ = this.page_;
                result.pageSize_ = this.pageSize_;
                result.categoryId_ = this.categoryId_;
                result.categoryCode_ = this.categoryCode_;
                this.onBuilt();
                return result;
            }

            public GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq.Builder clone() {
                return (GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq.Builder) super.clone();
            }

            public GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq.Builder setField(final Descriptors.FieldDescriptor field, final Object value) {
                return (GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq.Builder) super.setField(field, value);
            }

            public GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq.Builder clearField(final Descriptors.FieldDescriptor field) {
                return (GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq.Builder) super.clearField(field);
            }

            public GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq.Builder clearOneof(final Descriptors.OneofDescriptor oneof) {
                return (GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq.Builder) super.clearOneof(oneof);
            }

            public GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq.Builder setRepeatedField(final Descriptors.FieldDescriptor field, final int index, final Object value) {
                return (GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq.Builder) super.setRepeatedField(field, index, value);
            }

            public GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq.Builder addRepeatedField(final Descriptors.FieldDescriptor field, final Object value) {
                return (GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq.Builder) super.addRepeatedField(field, value);
            }

            public GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq.Builder mergeFrom(final Message other) {
                if (other instanceof GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq) {
                    return this.mergeFrom((GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq.Builder mergeFrom(final GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq other) {
                if (other == GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.getType() != 0) {
                        this.setType(other.getType());
                    }

                    if (other.getPage() != 0) {
                        this.setPage(other.getPage());
                    }

                    if (other.getPageSize() != 0) {
                        this.setPageSize(other.getPageSize());
                    }

                    if (other.getCategoryId() != 0) {
                        this.setCategoryId(other.getCategoryId());
                    }

                    if (!other.getCategoryCode().isEmpty()) {
                        this.categoryCode_ = other.categoryCode_;
                        this.onChanged();
                    }

                    this.mergeUnknownFields(other.unknownFields);
                    this.onChanged();
                    return this;
                }
            }

            public GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq.Builder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
                GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq parsedMessage = null;

                try {
                    parsedMessage = (GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq) GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public int getType() {
                return this.type_;
            }

            public GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq.Builder setType(final int value) {
                this.type_ = value;
                this.onChanged();
                return this;
            }

            public GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq.Builder clearType() {
                this.type_ = 0;
                this.onChanged();
                return this;
            }

            public int getPage() {
                return this.page_;
            }

            public GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq.Builder setPage(final int value) {
                this.page_ = value;
                this.onChanged();
                return this;
            }

            public GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq.Builder clearPage() {
                this.page_ = 0;
                this.onChanged();
                return this;
            }

            public int getPageSize() {
                return this.pageSize_;
            }

            public GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq.Builder setPageSize(final int value) {
                this.pageSize_ = value;
                this.onChanged();
                return this;
            }

            public GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq.Builder clearPageSize() {
                this.pageSize_ = 0;
                this.onChanged();
                return this;
            }

            public int getCategoryId() {
                return this.categoryId_;
            }

            public GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq.Builder setCategoryId(final int value) {
                this.categoryId_ = value;
                this.onChanged();
                return this;
            }

            public GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq.Builder clearCategoryId() {
                this.categoryId_ = 0;
                this.onChanged();
                return this;
            }

            public String getCategoryCode() {
                Object ref = this.categoryCode_;
                if (!(ref instanceof String)) {
                    ByteString bytes = (ByteString) ref;
                    String string = bytes.toStringUtf8();
                    this.categoryCode_ = string;
                    return string;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getCategoryCodeBytes() {
                Object ref = this.categoryCode_;
                if (ref instanceof String) {
                    ByteString bytes = ByteString.copyFromUtf8((String) ref);
                    this.categoryCode_ = bytes;
                    return bytes;
                } else {
                    return (ByteString) ref;
                }
            }

            public GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq.Builder setCategoryCode(final String value) {
                Objects.requireNonNull(value);
                this.categoryCode_ = value;
                this.onChanged();
                return this;
            }

            public GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq.Builder clearCategoryCode() {
                this.categoryCode_ = GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq.getDefaultInstance().getCategoryCode();
                this.onChanged();
                return this;
            }

            public GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq.Builder setCategoryCodeBytes(final ByteString value) {
                Objects.requireNonNull(value);
                checkByteStringIsUtf8(value);
                this.categoryCode_ = value;
                this.onChanged();
                return this;
            }

            public final GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq.Builder setUnknownFields(final UnknownFieldSet unknownFieldSet) {
                return (GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq.Builder) super.setUnknownFieldsProto3(unknownFieldSet);
            }

            public final GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq.Builder mergeUnknownFields(final UnknownFieldSet unknownFieldSet) {
                return (GetOnlineAlbumSetReqProto.GetOnlineAlbumSetReq.Builder) super.mergeUnknownFields(unknownFieldSet);
            }

            public final boolean isInitialized() {
                return true;
            }
        }
    }
}
