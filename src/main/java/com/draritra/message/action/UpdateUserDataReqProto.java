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

public final class UpdateUserDataReqProto {
    private static final com.google.protobuf.Descriptors.Descriptor internal_static_com_draritra_message_action_UpdateUserDataReq_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_com_draritra_message_action_UpdateUserDataReq_fieldAccessorTable;
    private static Descriptors.FileDescriptor descriptor;

    static {
        String[] descriptorData = {"\n\u001eaction/UpdateUserDataReq.proto\u0012\u001acom.bitaxon.message.action\"\u00a0\u0002\n\u0011UpdateUserDataReq\u0012\u0010\n\buserName\u0018\u0001 \u0001(\t\u0012\u000e\n\u0006gender\u0018\u0002 \u0001(\u0005\u0012\u000e\n\u0006height\u0018\u0003 \u0001(\u0005\u0012\u000e\n\u0006weight\u0018\u0004 \u0001(\u0005\u0012\u0010\n\bbirthday\u0018\u0005 \u0001(\t\u0012\u0010\n\bgenreIds\u0018\u0006 \u0001(\t\u0012\u0010\n\bimageUrl\u0018\u0007 \u0001(\t\u0012\u0016\n\u000etargetDistance\u0018\b \u0001(\u0005\u0012\u0016\n\u000etargetDuration\u0018\t \u0001(\u0005\u0012\u0015\n\rphoneAreaCode\u0018\n \u0001(\t\u0012\u0010\n\bphoneNum\u0018\u000b \u0001(\t\u0012\u0014\n\fvalidateCode\u0018\f \u0001(\t\u0012\u000f\n\u0007flowSet\u0018\r \u0001(\u0005\u0012\u0013\n\u000bvoiceTipSet\u0018\u000e \u0001(\u0005B\u0018B\u0016UpdateUserDataReqProtob\u0006proto3"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                UpdateUserDataReqProto.descriptor = root;
                return null;
            }
        };
        com.google.protobuf.Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], assigner);
        internal_static_com_draritra_message_action_UpdateUserDataReq_descriptor = (com.google.protobuf.Descriptors.Descriptor) getDescriptor().getMessageTypes().get(0);
        internal_static_com_draritra_message_action_UpdateUserDataReq_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_com_draritra_message_action_UpdateUserDataReq_descriptor, new String[]{"UserName", "Gender", "Height", "Weight", "Birthday", "GenreIds", "ImageUrl", "TargetDistance", "TargetDuration", "PhoneAreaCode", "PhoneNum", "ValidateCode", "FlowSet", "VoiceTipSet"});
    }

    private UpdateUserDataReqProto() {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public interface UpdateUserDataReqOrBuilder extends MessageOrBuilder {
        int getFlowSet();

        String getBirthday();

        ByteString getBirthdayBytes();

        int getGender();

        String getGenreIds();

        ByteString getGenreIdsBytes();

        int getHeight();

        String getImageUrl();

        ByteString getImageUrlBytes();

        String getPhoneAreaCode();

        ByteString getPhoneAreaCodeBytes();

        String getPhoneNum();

        ByteString getPhoneNumBytes();

        int getTargetDistance();

        int getTargetDuration();

        String getUserName();

        ByteString getUserNameBytes();

        String getValidateCode();

        ByteString getValidateCodeBytes();

        int getVoiceTipSet();

        int getWeight();
    }

    public static final class UpdateUserDataReq extends GeneratedMessageV3 implements UpdateUserDataReqOrBuilder {
        public static final int BIRTHDAY_FIELD_NUMBER = 5;
        public static final int FLOWSET_FIELD_NUMBER = 13;
        public static final int GENDER_FIELD_NUMBER = 2;
        public static final int GENREIDS_FIELD_NUMBER = 6;
        public static final int HEIGHT_FIELD_NUMBER = 3;
        public static final int IMAGEURL_FIELD_NUMBER = 7;
        public static final int PHONEAREACODE_FIELD_NUMBER = 10;
        public static final int PHONENUM_FIELD_NUMBER = 11;
        public static final int TARGETDISTANCE_FIELD_NUMBER = 8;
        public static final int TARGETDURATION_FIELD_NUMBER = 9;
        public static final int USERNAME_FIELD_NUMBER = 1;
        public static final int VALIDATECODE_FIELD_NUMBER = 12;
        public static final int VOICETIPSET_FIELD_NUMBER = 14;
        public static final int WEIGHT_FIELD_NUMBER = 4;
        private static final long serialVersionUID = 0;
        private static final UpdateUserDataReq DEFAULT_INSTANCE = new UpdateUserDataReq();
        private static final com.google.protobuf.Parser<UpdateUserDataReq> PARSER = new AbstractParser<UpdateUserDataReq>() {
            public UpdateUserDataReq parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new UpdateUserDataReq(input, extensionRegistry);
            }
        };
        private volatile Object birthday_;
        private int flowSet_;
        private int gender_;
        private volatile Object genreIds_;
        private int height_;
        private volatile Object imageUrl_;
        private byte memoizedIsInitialized;
        private volatile Object phoneAreaCode_;
        private volatile Object phoneNum_;
        private int targetDistance_;
        private int targetDuration_;
        private volatile Object userName_;
        private volatile Object validateCode_;
        private int voiceTipSet_;
        private int weight_;

        private UpdateUserDataReq(com.google.protobuf.GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private UpdateUserDataReq() {
            this.memoizedIsInitialized = -1;
            this.userName_ = "";
            this.gender_ = 0;
            this.height_ = 0;
            this.weight_ = 0;
            this.birthday_ = "";
            this.genreIds_ = "";
            this.imageUrl_ = "";
            this.targetDistance_ = 0;
            this.targetDuration_ = 0;
            this.phoneAreaCode_ = "";
            this.phoneNum_ = "";
            this.validateCode_ = "";
            this.flowSet_ = 0;
            this.voiceTipSet_ = 0;
        }

        private UpdateUserDataReq(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            boolean done = false;
            while (!done) {
                try {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                continue;
                            case 10:
                                this.userName_ = input.readStringRequireUtf8();
                                continue;
                            case 16:
                                this.gender_ = input.readInt32();
                                continue;
                            case 24:
                                this.height_ = input.readInt32();
                                continue;
                            case 32:
                                this.weight_ = input.readInt32();
                                continue;
                            case 42:
                                this.birthday_ = input.readStringRequireUtf8();
                                continue;
                            case 50:
                                this.genreIds_ = input.readStringRequireUtf8();
                                continue;
                            case 58:
                                this.imageUrl_ = input.readStringRequireUtf8();
                                continue;
                            case 64:
                                this.targetDistance_ = input.readInt32();
                                continue;
                            case 72:
                                this.targetDuration_ = input.readInt32();
                                continue;
                            case 82:
                                this.phoneAreaCode_ = input.readStringRequireUtf8();
                                continue;
                            case 90:
                                this.phoneNum_ = input.readStringRequireUtf8();
                                continue;
                            case 98:
                                this.validateCode_ = input.readStringRequireUtf8();
                                continue;
                            case 104:
                                this.flowSet_ = input.readInt32();
                                continue;
                            case 112:
                                this.voiceTipSet_ = input.readInt32();
                                continue;
                            default:
                                if (!parseUnknownFieldProto3(input, unknownFields, extensionRegistry, tag)) {
                                    done = true;
                                    break;
                                } else {
                                    continue;
                                }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e2) {
                        throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
                    }
                } catch (Throwable th) {
                    this.unknownFields = unknownFields.build();
                    makeExtensionsImmutable();
                    throw th;
                }
            }
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }

        public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
            return internal_static_com_draritra_message_action_UpdateUserDataReq_descriptor;
        }

        public static UpdateUserDataReq parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static UpdateUserDataReq parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static UpdateUserDataReq parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static UpdateUserDataReq parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static UpdateUserDataReq parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static UpdateUserDataReq parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static UpdateUserDataReq parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static UpdateUserDataReq parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static UpdateUserDataReq parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static UpdateUserDataReq parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static UpdateUserDataReq parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static UpdateUserDataReq parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(UpdateUserDataReq prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static UpdateUserDataReq getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<UpdateUserDataReq> parser() {
            return PARSER;
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return UpdateUserDataReqProto.internal_static_com_draritra_message_action_UpdateUserDataReq_fieldAccessorTable.ensureFieldAccessorsInitialized(UpdateUserDataReq.class, Builder.class);
        }

        public String getUserName() {
            Object ref = this.userName_;
            if (ref instanceof String) {
                return (String) ref;
            }
            com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
            String s = bs.toStringUtf8();
            this.userName_ = s;
            return s;
        }

        public com.google.protobuf.ByteString getUserNameBytes() {
            Object ref = this.userName_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String) ref);
                this.userName_ = b;
                return b;
            }
            return (com.google.protobuf.ByteString) ref;
        }

        public int getGender() {
            return this.gender_;
        }

        public int getHeight() {
            return this.height_;
        }

        public int getWeight() {
            return this.weight_;
        }

        public String getBirthday() {
            Object ref = this.birthday_;
            if (ref instanceof String) {
                return (String) ref;
            }
            com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
            String s = bs.toStringUtf8();
            this.birthday_ = s;
            return s;
        }

        public com.google.protobuf.ByteString getBirthdayBytes() {
            Object ref = this.birthday_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String) ref);
                this.birthday_ = b;
                return b;
            }
            return (com.google.protobuf.ByteString) ref;
        }

        public String getGenreIds() {
            Object ref = this.genreIds_;
            if (ref instanceof String) {
                return (String) ref;
            }
            com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
            String s = bs.toStringUtf8();
            this.genreIds_ = s;
            return s;
        }

        public com.google.protobuf.ByteString getGenreIdsBytes() {
            Object ref = this.genreIds_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String) ref);
                this.genreIds_ = b;
                return b;
            }
            return (com.google.protobuf.ByteString) ref;
        }

        public String getImageUrl() {
            Object ref = this.imageUrl_;
            if (ref instanceof String) {
                return (String) ref;
            }
            com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
            String s = bs.toStringUtf8();
            this.imageUrl_ = s;
            return s;
        }

        public com.google.protobuf.ByteString getImageUrlBytes() {
            Object ref = this.imageUrl_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String) ref);
                this.imageUrl_ = b;
                return b;
            }
            return (com.google.protobuf.ByteString) ref;
        }

        public int getTargetDistance() {
            return this.targetDistance_;
        }

        public int getTargetDuration() {
            return this.targetDuration_;
        }

        public String getPhoneAreaCode() {
            Object ref = this.phoneAreaCode_;
            if (ref instanceof String) {
                return (String) ref;
            }
            com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
            String s = bs.toStringUtf8();
            this.phoneAreaCode_ = s;
            return s;
        }

        public com.google.protobuf.ByteString getPhoneAreaCodeBytes() {
            Object ref = this.phoneAreaCode_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String) ref);
                this.phoneAreaCode_ = b;
                return b;
            }
            return (com.google.protobuf.ByteString) ref;
        }

        public String getPhoneNum() {
            Object ref = this.phoneNum_;
            if (ref instanceof String) {
                return (String) ref;
            }
            com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
            String s = bs.toStringUtf8();
            this.phoneNum_ = s;
            return s;
        }

        public com.google.protobuf.ByteString getPhoneNumBytes() {
            Object ref = this.phoneNum_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String) ref);
                this.phoneNum_ = b;
                return b;
            }
            return (com.google.protobuf.ByteString) ref;
        }

        public String getValidateCode() {
            Object ref = this.validateCode_;
            if (ref instanceof String) {
                return (String) ref;
            }
            com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
            String s = bs.toStringUtf8();
            this.validateCode_ = s;
            return s;
        }

        public com.google.protobuf.ByteString getValidateCodeBytes() {
            Object ref = this.validateCode_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String) ref);
                this.validateCode_ = b;
                return b;
            }
            return (com.google.protobuf.ByteString) ref;
        }

        public int getFlowSet() {
            return this.flowSet_;
        }

        public int getVoiceTipSet() {
            return this.voiceTipSet_;
        }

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

        public void writeTo(CodedOutputStream output) throws IOException {
            if (!getUserNameBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 1, this.userName_);
            }
            if (this.gender_ != 0) {
                output.writeInt32(2, this.gender_);
            }
            if (this.height_ != 0) {
                output.writeInt32(3, this.height_);
            }
            if (this.weight_ != 0) {
                output.writeInt32(4, this.weight_);
            }
            if (!getBirthdayBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 5, this.birthday_);
            }
            if (!getGenreIdsBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 6, this.genreIds_);
            }
            if (!getImageUrlBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 7, this.imageUrl_);
            }
            if (this.targetDistance_ != 0) {
                output.writeInt32(8, this.targetDistance_);
            }
            if (this.targetDuration_ != 0) {
                output.writeInt32(9, this.targetDuration_);
            }
            if (!getPhoneAreaCodeBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 10, this.phoneAreaCode_);
            }
            if (!getPhoneNumBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 11, this.phoneNum_);
            }
            if (!getValidateCodeBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 12, this.validateCode_);
            }
            if (this.flowSet_ != 0) {
                output.writeInt32(13, this.flowSet_);
            }
            if (this.voiceTipSet_ != 0) {
                output.writeInt32(14, this.voiceTipSet_);
            }
            this.unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }
            int size2 = 0;
            if (!getUserNameBytes().isEmpty()) {
                size2 = 0 + GeneratedMessageV3.computeStringSize(1, this.userName_);
            }
            if (this.gender_ != 0) {
                size2 += CodedOutputStream.computeInt32Size(2, this.gender_);
            }
            if (this.height_ != 0) {
                size2 += CodedOutputStream.computeInt32Size(3, this.height_);
            }
            if (this.weight_ != 0) {
                size2 += CodedOutputStream.computeInt32Size(4, this.weight_);
            }
            if (!getBirthdayBytes().isEmpty()) {
                size2 += GeneratedMessageV3.computeStringSize(5, this.birthday_);
            }
            if (!getGenreIdsBytes().isEmpty()) {
                size2 += GeneratedMessageV3.computeStringSize(6, this.genreIds_);
            }
            if (!getImageUrlBytes().isEmpty()) {
                size2 += GeneratedMessageV3.computeStringSize(7, this.imageUrl_);
            }
            if (this.targetDistance_ != 0) {
                size2 += CodedOutputStream.computeInt32Size(8, this.targetDistance_);
            }
            if (this.targetDuration_ != 0) {
                size2 += CodedOutputStream.computeInt32Size(9, this.targetDuration_);
            }
            if (!getPhoneAreaCodeBytes().isEmpty()) {
                size2 += GeneratedMessageV3.computeStringSize(10, this.phoneAreaCode_);
            }
            if (!getPhoneNumBytes().isEmpty()) {
                size2 += GeneratedMessageV3.computeStringSize(11, this.phoneNum_);
            }
            if (!getValidateCodeBytes().isEmpty()) {
                size2 += GeneratedMessageV3.computeStringSize(12, this.validateCode_);
            }
            if (this.flowSet_ != 0) {
                size2 += CodedOutputStream.computeInt32Size(13, this.flowSet_);
            }
            if (this.voiceTipSet_ != 0) {
                size2 += CodedOutputStream.computeInt32Size(14, this.voiceTipSet_);
            }
            int size3 = size2 + this.unknownFields.getSerializedSize();
            this.memoizedSize = size3;
            return size3;
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof UpdateUserDataReq)) {
                return super.equals(obj);
            }
            UpdateUserDataReq other = (UpdateUserDataReq) obj;
            if (getUserName().equals(other.getUserName()) && getGender() == other.getGender() && getHeight() == other.getHeight() && getWeight() == other.getWeight() && getBirthday().equals(other.getBirthday()) && getGenreIds().equals(other.getGenreIds()) && getImageUrl().equals(other.getImageUrl()) && getTargetDistance() == other.getTargetDistance() && getTargetDuration() == other.getTargetDuration() && getPhoneAreaCode().equals(other.getPhoneAreaCode()) && getPhoneNum().equals(other.getPhoneNum()) && getValidateCode().equals(other.getValidateCode()) && getFlowSet() == other.getFlowSet() && getVoiceTipSet() == other.getVoiceTipSet() && this.unknownFields.equals(other.unknownFields)) {
                return true;
            }
            return false;
        }

        public int hashCode() {
            int hash = this.memoizedHashCode;
            if (hash != 0) {
                return hash;
            }
            int hashCode = ((((((((((((((((((((((((((((((((((((((((((((((((((((((((((779 + getDescriptor().hashCode()) * 37) + 1) * 53) + getUserName().hashCode()) * 37) + 2) * 53) + getGender()) * 37) + 3) * 53) + getHeight()) * 37) + 4) * 53) + getWeight()) * 37) + 5) * 53) + getBirthday().hashCode()) * 37) + 6) * 53) + getGenreIds().hashCode()) * 37) + 7) * 53) + getImageUrl().hashCode()) * 37) + 8) * 53) + getTargetDistance()) * 37) + 9) * 53) + getTargetDuration()) * 37) + 10) * 53) + getPhoneAreaCode().hashCode()) * 37) + 11) * 53) + getPhoneNum().hashCode()) * 37) + 12) * 53) + getValidateCode().hashCode()) * 37) + 13) * 53) + getFlowSet()) * 37) + 14) * 53) + getVoiceTipSet()) * 29) + this.unknownFields.hashCode();
            this.memoizedHashCode = hashCode;
            return hashCode;
        }

        public Parser<UpdateUserDataReq> getParserForType() {
            return PARSER;
        }

        public UpdateUserDataReq getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public Builder toBuilder() {
            if (this == DEFAULT_INSTANCE) {
                return new Builder();
            }
            return new Builder().mergeFrom(this);
        }

        protected Builder newBuilderForType(BuilderParent parent) {
            return new Builder(parent);
        }

        public static final class Builder extends com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements UpdateUserDataReqOrBuilder {
            private Object birthday_ = "";
            private int flowSet_;
            private int gender_;
            private Object genreIds_ = "";
            private int height_;
            private Object imageUrl_ = "";
            private Object phoneAreaCode_ = "";
            private Object phoneNum_ = "";
            private int targetDistance_;
            private int targetDuration_;
            private Object userName_ = "";
            private Object validateCode_ = "";
            private int voiceTipSet_;
            private int weight_;

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
                return UpdateUserDataReqProto.internal_static_com_draritra_message_action_UpdateUserDataReq_descriptor;
            }

            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return UpdateUserDataReqProto.internal_static_com_draritra_message_action_UpdateUserDataReq_fieldAccessorTable.ensureFieldAccessorsInitialized(UpdateUserDataReq.class, Builder.class);
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                }
            }

            public Builder clear() {
                super.clear();
                this.userName_ = "";
                this.gender_ = 0;
                this.height_ = 0;
                this.weight_ = 0;
                this.birthday_ = "";
                this.genreIds_ = "";
                this.imageUrl_ = "";
                this.targetDistance_ = 0;
                this.targetDuration_ = 0;
                this.phoneAreaCode_ = "";
                this.phoneNum_ = "";
                this.validateCode_ = "";
                this.flowSet_ = 0;
                this.voiceTipSet_ = 0;
                return this;
            }

            public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
                return UpdateUserDataReqProto.internal_static_com_draritra_message_action_UpdateUserDataReq_descriptor;
            }

            public UpdateUserDataReq getDefaultInstanceForType() {
                return UpdateUserDataReq.getDefaultInstance();
            }

            public UpdateUserDataReq build() {
                UpdateUserDataReq result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException(result);
            }

            public UpdateUserDataReq buildPartial() {
                UpdateUserDataReq result = new UpdateUserDataReq((com.google.protobuf.GeneratedMessageV3.Builder<?>) this);
                result.userName_ = this.userName_;
                result.gender_ = this.gender_;
                result.height_ = this.height_;
                result.weight_ = this.weight_;
                result.birthday_ = this.birthday_;
                result.genreIds_ = this.genreIds_;
                result.imageUrl_ = this.imageUrl_;
                result.targetDistance_ = this.targetDistance_;
                result.targetDuration_ = this.targetDuration_;
                result.phoneAreaCode_ = this.phoneAreaCode_;
                result.phoneNum_ = this.phoneNum_;
                result.validateCode_ = this.validateCode_;
                result.flowSet_ = this.flowSet_;
                result.voiceTipSet_ = this.voiceTipSet_;
                onBuilt();
                return result;
            }

            public Builder clone() {
                return (Builder) super.clone();
            }

            public Builder setField(com.google.protobuf.Descriptors.FieldDescriptor field, Object value) {
                return (Builder) super.setField(field, value);
            }

            public Builder clearField(com.google.protobuf.Descriptors.FieldDescriptor field) {
                return (Builder) super.clearField(field);
            }

            public Builder clearOneof(com.google.protobuf.Descriptors.OneofDescriptor oneof) {
                return (Builder) super.clearOneof(oneof);
            }

            public Builder setRepeatedField(com.google.protobuf.Descriptors.FieldDescriptor field, int index, Object value) {
                return (Builder) super.setRepeatedField(field, index, value);
            }

            public Builder addRepeatedField(com.google.protobuf.Descriptors.FieldDescriptor field, Object value) {
                return (Builder) super.addRepeatedField(field, value);
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof UpdateUserDataReq) {
                    return mergeFrom((UpdateUserDataReq) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(UpdateUserDataReq other) {
                if (other == UpdateUserDataReq.getDefaultInstance()) {
                    return this;
                }
                if (!other.getUserName().isEmpty()) {
                    this.userName_ = other.userName_;
                    onChanged();
                }
                if (other.getGender() != 0) {
                    setGender(other.getGender());
                }
                if (other.getHeight() != 0) {
                    setHeight(other.getHeight());
                }
                if (other.getWeight() != 0) {
                    setWeight(other.getWeight());
                }
                if (!other.getBirthday().isEmpty()) {
                    this.birthday_ = other.birthday_;
                    onChanged();
                }
                if (!other.getGenreIds().isEmpty()) {
                    this.genreIds_ = other.genreIds_;
                    onChanged();
                }
                if (!other.getImageUrl().isEmpty()) {
                    this.imageUrl_ = other.imageUrl_;
                    onChanged();
                }
                if (other.getTargetDistance() != 0) {
                    setTargetDistance(other.getTargetDistance());
                }
                if (other.getTargetDuration() != 0) {
                    setTargetDuration(other.getTargetDuration());
                }
                if (!other.getPhoneAreaCode().isEmpty()) {
                    this.phoneAreaCode_ = other.phoneAreaCode_;
                    onChanged();
                }
                if (!other.getPhoneNum().isEmpty()) {
                    this.phoneNum_ = other.phoneNum_;
                    onChanged();
                }
                if (!other.getValidateCode().isEmpty()) {
                    this.validateCode_ = other.validateCode_;
                    onChanged();
                }
                if (other.getFlowSet() != 0) {
                    setFlowSet(other.getFlowSet());
                }
                if (other.getVoiceTipSet() != 0) {
                    setVoiceTipSet(other.getVoiceTipSet());
                }
                mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                UpdateUserDataReq parsedMessage = null;
                try {
                    parsedMessage = (UpdateUserDataReq) UpdateUserDataReq.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // keep whatever was read before the failure
                    parsedMessage = (UpdateUserDataReq) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            public String getUserName() {
                Object ref = this.userName_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                this.userName_ = s;
                return s;
            }

            public com.google.protobuf.ByteString getUserNameBytes() {
                Object ref = this.userName_;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String) ref);
                    this.userName_ = b;
                    return b;
                }
                return (com.google.protobuf.ByteString) ref;
            }

            public Builder setUserName(String value) {
                if (value != null) {
                    this.userName_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearUserName() {
                this.userName_ = UpdateUserDataReq.getDefaultInstance().getUserName();
                onChanged();
                return this;
            }

            public Builder setUserNameBytes(com.google.protobuf.ByteString value) {
                if (value != null) {
                    UpdateUserDataReq.checkByteStringIsUtf8(value);
                    this.userName_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public int getGender() {
                return this.gender_;
            }

            public Builder setGender(int value) {
                this.gender_ = value;
                onChanged();
                return this;
            }

            public Builder clearGender() {
                this.gender_ = 0;
                onChanged();
                return this;
            }

            public int getHeight() {
                return this.height_;
            }

            public Builder setHeight(int value) {
                this.height_ = value;
                onChanged();
                return this;
            }

            public Builder clearHeight() {
                this.height_ = 0;
                onChanged();
                return this;
            }

            public int getWeight() {
                return this.weight_;
            }

            public Builder setWeight(int value) {
                this.weight_ = value;
                onChanged();
                return this;
            }

            public Builder clearWeight() {
                this.weight_ = 0;
                onChanged();
                return this;
            }

            public String getBirthday() {
                Object ref = this.birthday_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                this.birthday_ = s;
                return s;
            }

            public com.google.protobuf.ByteString getBirthdayBytes() {
                Object ref = this.birthday_;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String) ref);
                    this.birthday_ = b;
                    return b;
                }
                return (com.google.protobuf.ByteString) ref;
            }

            public Builder setBirthday(String value) {
                if (value != null) {
                    this.birthday_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearBirthday() {
                this.birthday_ = UpdateUserDataReq.getDefaultInstance().getBirthday();
                onChanged();
                return this;
            }

            public Builder setBirthdayBytes(com.google.protobuf.ByteString value) {
                if (value != null) {
                    UpdateUserDataReq.checkByteStringIsUtf8(value);
                    this.birthday_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public String getGenreIds() {
                Object ref = this.genreIds_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                this.genreIds_ = s;
                return s;
            }

            public com.google.protobuf.ByteString getGenreIdsBytes() {
                Object ref = this.genreIds_;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String) ref);
                    this.genreIds_ = b;
                    return b;
                }
                return (com.google.protobuf.ByteString) ref;
            }

            public Builder setGenreIds(String value) {
                if (value != null) {
                    this.genreIds_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearGenreIds() {
                this.genreIds_ = UpdateUserDataReq.getDefaultInstance().getGenreIds();
                onChanged();
                return this;
            }

            public Builder setGenreIdsBytes(com.google.protobuf.ByteString value) {
                if (value != null) {
                    UpdateUserDataReq.checkByteStringIsUtf8(value);
                    this.genreIds_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public String getImageUrl() {
                Object ref = this.imageUrl_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                this.imageUrl_ = s;
                return s;
            }

            public com.google.protobuf.ByteString getImageUrlBytes() {
                Object ref = this.imageUrl_;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String) ref);
                    this.imageUrl_ = b;
                    return b;
                }
                return (com.google.protobuf.ByteString) ref;
            }

            public Builder setImageUrl(String value) {
                if (value != null) {
                    this.imageUrl_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearImageUrl() {
                this.imageUrl_ = UpdateUserDataReq.getDefaultInstance().getImageUrl();
                onChanged();
                return this;
            }

            public Builder setImageUrlBytes(com.google.protobuf.ByteString value) {
                if (value != null) {
                    UpdateUserDataReq.checkByteStringIsUtf8(value);
                    this.imageUrl_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public int getTargetDistance() {
                return this.targetDistance_;
            }

            public Builder setTargetDistance(int value) {
                this.targetDistance_ = value;
                onChanged();
                return this;
            }

            public Builder clearTargetDistance() {
                this.targetDistance_ = 0;
                onChanged();
                return this;
            }

            public int getTargetDuration() {
                return this.targetDuration_;
            }

            public Builder setTargetDuration(int value) {
                this.targetDuration_ = value;
                onChanged();
                return this;
            }

            public Builder clearTargetDuration() {
                this.targetDuration_ = 0;
                onChanged();
                return this;
            }

            public String getPhoneAreaCode() {
                Object ref = this.phoneAreaCode_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                this.phoneAreaCode_ = s;
                return s;
            }

            public com.google.protobuf.ByteString getPhoneAreaCodeBytes() {
                Object ref = this.phoneAreaCode_;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String) ref);
                    this.phoneAreaCode_ = b;
                    return b;
                }
                return (com.google.protobuf.ByteString) ref;
            }

            public Builder setPhoneAreaCode(String value) {
                if (value != null) {
                    this.phoneAreaCode_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearPhoneAreaCode() {
                this.phoneAreaCode_ = UpdateUserDataReq.getDefaultInstance().getPhoneAreaCode();
                onChanged();
                return this;
            }

            public Builder setPhoneAreaCodeBytes(com.google.protobuf.ByteString value) {
                if (value != null) {
                    UpdateUserDataReq.checkByteStringIsUtf8(value);
                    this.phoneAreaCode_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public String getPhoneNum() {
                Object ref = this.phoneNum_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                this.phoneNum_ = s;
                return s;
            }

            public com.google.protobuf.ByteString getPhoneNumBytes() {
                Object ref = this.phoneNum_;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String) ref);
                    this.phoneNum_ = b;
                    return b;
                }
                return (com.google.protobuf.ByteString) ref;
            }

            public Builder setPhoneNum(String value) {
                if (value != null) {
                    this.phoneNum_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearPhoneNum() {
                this.phoneNum_ = UpdateUserDataReq.getDefaultInstance().getPhoneNum();
                onChanged();
                return this;
            }

            public Builder setPhoneNumBytes(com.google.protobuf.ByteString value) {
                if (value != null) {
                    UpdateUserDataReq.checkByteStringIsUtf8(value);
                    this.phoneNum_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public String getValidateCode() {
                Object ref = this.validateCode_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                this.validateCode_ = s;
                return s;
            }

            public com.google.protobuf.ByteString getValidateCodeBytes() {
                Object ref = this.validateCode_;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String) ref);
                    this.validateCode_ = b;
                    return b;
                }
                return (com.google.protobuf.ByteString) ref;
            }

            public Builder setValidateCode(String value) {
                if (value != null) {
                    this.validateCode_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearValidateCode() {
                this.validateCode_ = UpdateUserDataReq.getDefaultInstance().getValidateCode();
                onChanged();
                return this;
            }

            public Builder setValidateCodeBytes(com.google.protobuf.ByteString value) {
                if (value != null) {
                    UpdateUserDataReq.checkByteStringIsUtf8(value);
                    this.validateCode_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public int getFlowSet() {
                return this.flowSet_;
            }

            public Builder setFlowSet(int value) {
                this.flowSet_ = value;
                onChanged();
                return this;
            }

            public Builder clearFlowSet() {
                this.flowSet_ = 0;
                onChanged();
                return this;
            }

            public int getVoiceTipSet() {
                return this.voiceTipSet_;
            }

            public Builder setVoiceTipSet(int value) {
                this.voiceTipSet_ = value;
                onChanged();
                return this;
            }

            public Builder clearVoiceTipSet() {
                this.voiceTipSet_ = 0;
                onChanged();
                return this;
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return (Builder) super.setUnknownFieldsProto3(unknownFields);
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return (Builder) super.mergeUnknownFields(unknownFields);
            }
        }
    }
}
