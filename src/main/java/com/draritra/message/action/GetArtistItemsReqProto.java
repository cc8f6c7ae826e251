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

public final class GetArtistItemsReqProto {
    private static final Descriptors.Descriptor internal_static_com_draritra_message_action_GetArtistItemsReq_descriptor;
    private static Descriptors.FileDescriptor descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_com_draritra_message_action_GetArtistItemsReq_fieldAccessorTable;

    private GetArtistItemsReqProto() {
    }

    public static void registerAllExtensions(ExtensionRegistry extensionRegistry) {
        registerAllExtensions((ExtensionRegistryLite)extensionRegistry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    static {
        String[] descriptorData = new String[]{"\n\u001eaction/GetArtistItemsReq.proto\u0012\u001acom.bitaxon.message.action\"E\n\u0011GetArtistItemsReq\u0012\f\n\u0004page\u0018\u0001 \u0001(\u0005\u0012\u0010\n\bpageSize\u0018\u0002 \u0001(\u0005\u0012\u0010\n\bartistId\u0018\u0003 \u0001(\u0005B\u0018B\u0016GetArtistItemsReqProtob\u0006proto3"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                descriptor = root;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], assigner);
        internal_static_com_draritra_message_action_GetArtistItemsReq_descriptor = (Descriptors.Descriptor)getDescriptor().getMessageTypes().get(0);
        internal_static_com_draritra_message_action_GetArtistItemsReq_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_com_draritra_message_action_GetArtistItemsReq_descriptor, new String[]{"Page", "PageSize", "ArtistId"});
    }

    public interface GetArtistItemsReqOrBuilder extends MessageOrBuilder {
        int getPage();

        int getPageSize();

        int getArtistId();
    }

    public static final class GetArtistItemsReq extends GeneratedMessageV3 implements GetArtistItemsReqOrBuilder {
        private static final long serialVersionUID = 0L;
        public static final int PAGE_FIELD_NUMBER = 1;
        private int page_;
        public static final int PAGESIZE_FIELD_NUMBER = 2;
        private int pageSize_;
        public static final int ARTISTID_FIELD_NUMBER = 3;
        private int artistId_;
        private byte memoizedIsInitialized;
        private static final GetArtistItemsReq DEFAULT_INSTANCE = new GetArtistItemsReq();
        private static final Parser<GetArtistItemsReq> PARSER = new AbstractParser<GetArtistItemsReq>() {
            public GetArtistItemsReq parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new GetArtistItemsReq(input, extensionRegistry);
            }
        };

        private GetArtistItemsReq(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private GetArtistItemsReq() {
            this.memoizedIsInitialized = -1;
            this.page_ = 0;
            this.pageSize_ = 0;
            this.artistId_ = 0;
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private GetArtistItemsReq(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            } else {
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();

                try {
                    boolean done = false;
                    while(!done) {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 8:
                                this.page_ = input.readInt32();
                                break;
                            case 16:
                                this.pageSize_ = input.readInt32();
                                break;
                            case 24:
                                this.artistId_ = input.readInt32();
                                break;
                            default:
                                if (!this.parseUnknownFieldProto3(input, unknownFields, extensionRegistry, tag)) {
                                    done = true;
                                }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(this);
                } catch (IOException e) {
                    throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
                } finally {
                    this.unknownFields = unknownFields.build();
                    this.makeExtensionsImmutable();
                }

            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return GetArtistItemsReqProto.internal_static_com_draritra_message_action_GetArtistItemsReq_descriptor;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return GetArtistItemsReqProto.internal_static_com_draritra_message_action_GetArtistItemsReq_fieldAccessorTable.ensureFieldAccessorsInitialized(GetArtistItemsReq.class, GetArtistItemsReq.Builder.class);
        }

        public int getPage() {
            return this.page_;
        }

        public int getPageSize() {
            return this.pageSize_;
        }

        public int getArtistId() {
            return this.artistId_;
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
            if (this.page_ != 0) {
                output.writeInt32(1, this.page_);
            }

            if (this.pageSize_ != 0) {
                output.writeInt32(2, this.pageSize_);
            }

            if (this.artistId_ != 0) {
                output.writeInt32(3, this.artistId_);
            }

            this.unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if (this.page_ != 0) {
                    size += CodedOutputStream.computeInt32Size(1, this.page_);
                }

                if (this.pageSize_ != 0) {
                    size += CodedOutputStream.computeInt32Size(2, this.pageSize_);
                }

                if (this.artistId_ != 0) {
                    size += CodedOutputStream.computeInt32Size(3, this.artistId_);
                }

                size += this.unknownFields.getSerializedSize();
                this.memoizedSize = size;
                return size;
            }
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof GetArtistItemsReq)) {
                return super.equals(obj);
            } else {
                GetArtistItemsReq other = (GetArtistItemsReq)obj;
                if (this.getPage() == other.getPage()) {
                    if (this.getPageSize() == other.getPageSize()) {
                        if (this.getArtistId() == other.getArtistId()) {
                            if (this.unknownFields.equals(other.unknownFields)) {
                                return true;
                            }
                        }
                    }
                }

                return false;
            }
        }

        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            } else {
                int hash = 41;
                hash = 19 * hash + getDescriptor().hashCode();
                hash = 37 * hash + 1;
                hash = 53 * hash + this.getPage();
                hash = 37 * hash + 2;
                hash = 53 * hash + this.getPageSize();
                hash = 37 * hash + 3;
                hash = 53 * hash + this.getArtistId();
                hash = 29 * hash + this.unknownFields.hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        public static GetArtistItemsReq parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return (GetArtistItemsReq)PARSER.parseFrom(data);
        }

        public static GetArtistItemsReq parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (GetArtistItemsReq)PARSER.parseFrom(data, extensionRegistry);
        }

        public static GetArtistItemsReq parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (GetArtistItemsReq)PARSER.parseFrom(data);
        }

        public static GetArtistItemsReq parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (GetArtistItemsReq)PARSER.parseFrom(data, extensionRegistry);
        }

        public static GetArtistItemsReq parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (GetArtistItemsReq)PARSER.parseFrom(data);
        }

        public static GetArtistItemsReq parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (GetArtistItemsReq)PARSER.parseFrom(data, extensionRegistry);
        }

        public static GetArtistItemsReq parseFrom(InputStream input) throws IOException {
            return (GetArtistItemsReq)GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static GetArtistItemsReq parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (GetArtistItemsReq)GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static GetArtistItemsReq parseDelimitedFrom(InputStream input) throws IOException {
            return (GetArtistItemsReq)GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static GetArtistItemsReq parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (GetArtistItemsReq)GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static GetArtistItemsReq parseFrom(CodedInputStream input) throws IOException {
            return (GetArtistItemsReq)GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static GetArtistItemsReq parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (GetArtistItemsReq)GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public GetArtistItemsReq.Builder newBuilderForType() {
            return newBuilder();
        }

        public static GetArtistItemsReq.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static GetArtistItemsReq.Builder newBuilder(GetArtistItemsReq prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public GetArtistItemsReq.Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new GetArtistItemsReq.Builder() : (new GetArtistItemsReq.Builder()).mergeFrom(this);
        }

        protected GetArtistItemsReq.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            GetArtistItemsReq.Builder builder = new GetArtistItemsReq.Builder(parent);
            return builder;
        }

        public static GetArtistItemsReq getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<GetArtistItemsReq> parser() {
            return PARSER;
        }

        public Parser<GetArtistItemsReq> getParserForType() {
            return PARSER;
        }

        public GetArtistItemsReq getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageV3.Builder<GetArtistItemsReq.Builder> implements GetArtistItemsReqOrBuilder {
            private int page_;
            private int pageSize_;
            private int artistId_;

            public static final Descriptors.Descriptor getDescriptor() {
                return GetArtistItemsReqProto.internal_static_com_draritra_message_action_GetArtistItemsReq_descriptor;
            }

            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return GetArtistItemsReqProto.internal_static_com_draritra_message_action_GetArtistItemsReq_fieldAccessorTable.ensureFieldAccessorsInitialized(GetArtistItemsReq.class, GetArtistItemsReq.Builder.class);
            }

            private Builder() {
                this.maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                }

            }

            public GetArtistItemsReq.Builder clear() {
                super.clear();
                this.page_ = 0;
                this.pageSize_ = 0;
                this.artistId_ = 0;
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return GetArtistItemsReqProto.internal_static_com_draritra_message_action_GetArtistItemsReq_descriptor;
            }

            public GetArtistItemsReq getDefaultInstanceForType() {
                return GetArtistItemsReq.getDefaultInstance();
            }

            public GetArtistItemsReq build() {
                GetArtistItemsReq result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public GetArtistItemsReq buildPartial() {
                GetArtistItemsReq result = new GetArtistItemsReq(this);
                result.page_ = this.page_;
                result.pageSize_ = this.pageSize_;
                result.artistId_ = this.artistId_;
                this.onBuilt();
                return result;
            }

            public GetArtistItemsReq.Builder clone() {
                return (GetArtistItemsReq.Builder)super.clone();
            }

            public GetArtistItemsReq.Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return (GetArtistItemsReq.Builder)super.setField(field, value);
            }

            public GetArtistItemsReq.Builder clearField(Descriptors.FieldDescriptor field) {
                return (GetArtistItemsReq.Builder)super.clearField(field);
            }

            public GetArtistItemsReq.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return (GetArtistItemsReq.Builder)super.clearOneof(oneof);
            }

            public GetArtistItemsReq.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return (GetArtistItemsReq.Builder)super.setRepeatedField(field, index, value);
            }

            public GetArtistItemsReq.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return (GetArtistItemsReq.Builder)super.addRepeatedField(field, value);
            }

            public GetArtistItemsReq.Builder mergeFrom(Message other) {
                if (other instanceof GetArtistItemsReq) {
                    return this.mergeFrom((GetArtistItemsReq)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public GetArtistItemsReq.Builder mergeFrom(GetArtistItemsReq other) {
                if (other == GetArtistItemsReq.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.getPage() != 0) {
                        this.setPage(other.getPage());
                    }

                    if (other.getPageSize() != 0) {
                        this.setPageSize(other.getPageSize());
                    }

                    if (other.getArtistId() != 0) {
                        this.setArtistId(other.getArtistId());
                    }

                    this.mergeUnknownFields(other.unknownFields);
                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            public GetArtistItemsReq.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                GetArtistItemsReq parsedMessage = null;

                try {
                    parsedMessage = (GetArtistItemsReq)GetArtistItemsReq.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (GetArtistItemsReq)e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public int getPage() {
                return this.page_;
            }

            public GetArtistItemsReq.Builder setPage(int value) {
                this.page_ = value;
                this.onChanged();
                return this;
            }

            public GetArtistItemsReq.Builder clearPage() {
                this.page_ = 0;
                this.onChanged();
                return this;
            }

            public int getPageSize() {
                return this.pageSize_;
            }

            public GetArtistItemsReq.Builder setPageSize(int value) {
                this.pageSize_ = value;
                this.onChanged();
                return this;
            }

            public GetArtistItemsReq.Builder clearPageSize() {
                this.pageSize_ = 0;
                this.onChanged();
                return this;
            }

            public int getArtistId() {
                return this.artistId_;
            }

            public GetArtistItemsReq.Builder setArtistId(int value) {
                this.artistId_ = value;
                this.onChanged();
                return this;
            }

            public GetArtistItemsReq.Builder clearArtistId() {
                this.artistId_ = 0;
                this.onChanged();
                return this;
            }

            public final GetArtistItemsReq.Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return (GetArtistItemsReq.Builder)super.setUnknownFieldsProto3(unknownFields);
            }

            public final GetArtistItemsReq.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return (GetArtistItemsReq.Builder)super.mergeUnknownFields(unknownFields);
            }
        }
    }
}
