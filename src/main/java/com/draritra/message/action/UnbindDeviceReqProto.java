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

public final class UnbindDeviceReqProto {
    private UnbindDeviceReqProto() {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    private static final Descriptors.Descriptor internal_static_com_draritra_message_action_UnbindDeviceReq_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_com_draritra_message_action_UnbindDeviceReq_fieldAccessorTable;

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    private static Descriptors.FileDescriptor descriptor;

    static {
        String[] descriptorData = {"\n\u001caction/UnbindDeviceReq.proto\u0012\u001acom.bitaxon.message.action\"Ø\u0001\n\u000fUnbindDeviceReq\u0012\f\n\u0004type\u0018\u0001 \u0001(\u0005\u0012\u0011\n\tsignature\u0018\u0002 \u0001(\t\u0012\u0011\n\tchannelId\u0018\u0003 \u0001(\u0005\u0012\f\n\u0004code\u0018\u0004 \u0001(\t\u0012\u0015\n\rphoneAreaCode\u0018\u0005 \u0001(\t\u0012\u0010\n\bphoneNum\u0018\u0006 \u0001(\t\u0012\u0014\n\fvalidateCode\u0018\u0007 \u0001(\t\u0012\u000f\n\u0007smsCode\u0018\b \u0001(\t\u0012\u0011\n\tfbAccount\u0018\t \u0001(\t\u0012\r\n\u0005email\u0018\n \u0001(\t\u0012\u0011\n\temailCode\u0018\u000b \u0001(\tB\u0016B\u0014UnbindDeviceReqProtob\u0006proto3"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                descriptor = root;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
                new Descriptors.FileDescriptor[]{
                }, assigner);
        internal_static_com_draritra_message_action_UnbindDeviceReq_descriptor =
                getDescriptor().getMessageTypes().get(0);
        internal_static_com_draritra_message_action_UnbindDeviceReq_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_draritra_message_action_UnbindDeviceReq_descriptor,
                new String[]{"Type", "Signature", "ChannelId", "Code", "PhoneAreaCode", "PhoneNum", "ValidateCode", "SmsCode", "FbAccount", "Email", "EmailCode",});
    }

    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

    /**
     * Protobuf type `com.draritra.message.action.UnbindDeviceReq`
     */
    public static final class UnbindDeviceReq extends
            GeneratedMessageV3 implements
            UnbindDeviceReqOrBuilder {
        private static final long serialVersionUID = 0L;

        private UnbindDeviceReq(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private UnbindDeviceReq() {
            type_ = 0;
            signature_ = "";
            channelId_ = 0;
            code_ = "";
            phoneAreaCode_ = "";
            phoneNum_ = "";
            validateCode_ = "";
            smsCode_ = "";
            fbAccount_ = "";
            email_ = "";
            emailCode_ = "";
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return unknownFields;
        }

        private UnbindDeviceReq(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            Objects.requireNonNull(extensionRegistry);
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!parseUnknownFieldProto3(
                                    input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 8: {

                            type_ = input.readInt32();
                            break;
                        }
                        case 18: {
                            String s = input.readStringRequireUtf8();

                            signature_ = s;
                            break;
                        }
                        case 24: {

                            channelId_ = input.readInt32();
                            break;
                        }
                        case 34: {
                            String s = input.readStringRequireUtf8();

                            code_ = s;
                            break;
                        }
                        case 42: {
                            String s = input.readStringRequireUtf8();

                            phoneAreaCode_ = s;
                            break;
                        }
                        case 50: {
                            String s = input.readStringRequireUtf8();

                            phoneNum_ = s;
                            break;
                        }
                        case 58: {
                            String s = input.readStringRequireUtf8();

                            validateCode_ = s;
                            break;
                        }
                        case 66: {
                            String s = input.readStringRequireUtf8();

                            smsCode_ = s;
                            break;
                        }
                        case 74: {
                            String s = input.readStringRequireUtf8();

                            fbAccount_ = s;
                            break;
                        }
                        case 82: {
                            String s = input.readStringRequireUtf8();

                            email_ = s;
                            break;
                        }
                        case 90: {
                            String s = input.readStringRequireUtf8();

                            emailCode_ = s;
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            return UnbindDeviceReqProto.internal_static_com_draritra_message_action_UnbindDeviceReq_descriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return UnbindDeviceReqProto.internal_static_com_draritra_message_action_UnbindDeviceReq_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            UnbindDeviceReq.class, Builder.class);
        }

        public static final int TYPE_FIELD_NUMBER = 1;
        private int type_;

        /**
         * <code>int32 type = 1;</code>
         *
         * @return The type.
         */
        @Override
        public int getType() {
            return type_;
        }

        public static final int SIGNATURE_FIELD_NUMBER = 2;
        private volatile Object signature_;

        /**
         * <code>string signature = 2;</code>
         *
         * @return The signature.
         */
        @Override
        public String getSignature() {
            Object ref = signature_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                signature_ = s;
                return s;
            }
        }

        /**
         * <code>string signature = 2;</code>
         *
         * @return The bytes for signature.
         */
        @Override
        public ByteString
        getSignatureBytes() {
            Object ref = signature_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                signature_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int CHANNELID_FIELD_NUMBER = 3;
        private int channelId_;

        /**
         * <code>int32 channelId = 3;</code>
         *
         * @return The channelId.
         */
        @Override
        public int getChannelId() {
            return channelId_;
        }

        public static final int CODE_FIELD_NUMBER = 4;
        private volatile Object code_;

        /**
         * <code>string code = 4;</code>
         *
         * @return The code.
         */
        @Override
        public String getCode() {
            Object ref = code_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                code_ = s;
                return s;
            }
        }

        /**
         * <code>string code = 4;</code>
         *
         * @return The bytes for code.
         */
        @Override
        public ByteString
        getCodeBytes() {
            Object ref = code_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                code_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int PHONEAREACODE_FIELD_NUMBER = 5;
        private volatile Object phoneAreaCode_;

        /**
         * <code>string phoneAreaCode = 5;</code>
         *
         * @return The phoneAreaCode.
         */
        @Override
        public String getPhoneAreaCode() {
            Object ref = phoneAreaCode_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                phoneAreaCode_ = s;
                return s;
            }
        }

        /**
         * <code>string phoneAreaCode = 5;</code>
         *
         * @return The bytes for phoneAreaCode.
         */
        @Override
        public ByteString
        getPhoneAreaCodeBytes() {
            Object ref = phoneAreaCode_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                phoneAreaCode_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int PHONENUM_FIELD_NUMBER = 6;
        private volatile Object phoneNum_;

        /**
         * <code>string phoneNum = 6;</code>
         *
         * @return The phoneNum.
         */
        @Override
        public String getPhoneNum() {
            Object ref = phoneNum_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                phoneNum_ = s;
                return s;
            }
        }

        /**
         * <code>string phoneNum = 6;</code>
         *
         * @return The bytes for phoneNum.
         */
        @Override
        public ByteString
        getPhoneNumBytes() {
            Object ref = phoneNum_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                phoneNum_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int VALIDATECODE_FIELD_NUMBER = 7;
        private volatile Object validateCode_;

        /**
         * <code>string validateCode = 7;</code>
         *
         * @return The validateCode.
         */
        @Override
        public String getValidateCode() {
            Object ref = validateCode_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                validateCode_ = s;
                return s;
            }
        }

        /**
         * <code>string validateCode = 7;</code>
         *
         * @return The bytes for validateCode.
         */
        @Override
        public ByteString
        getValidateCodeBytes() {
            Object ref = validateCode_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                validateCode_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int SMSCODE_FIELD_NUMBER = 8;
        private volatile Object smsCode_;

        /**
         * <code>string smsCode = 8;</code>
         *
         * @return The smsCode.
         */
        @Override
        public String getSmsCode() {
            Object ref = smsCode_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                smsCode_ = s;
                return s;
            }
        }

        /**
         * <code>string smsCode = 8;</code>
         *
         * @return The bytes for smsCode.
         */
        @Override
        public ByteString
        getSmsCodeBytes() {
            Object ref = smsCode_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                smsCode_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int FBACCOUNT_FIELD_NUMBER = 9;
        private volatile Object fbAccount_;

        /**
         * <code>string fbAccount = 9;</code>
         *
         * @return The fbAccount.
         */
        @Override
        public String getFbAccount() {
            Object ref = fbAccount_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                fbAccount_ = s;
                return s;
            }
        }

        /**
         * <code>string fbAccount = 9;</code>
         *
         * @return The bytes for fbAccount.
         */
        @Override
        public ByteString
        getFbAccountBytes() {
            Object ref = fbAccount_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                fbAccount_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int EMAIL_FIELD_NUMBER = 10;
        private volatile Object email_;

        /**
         * <code>string email = 10;</code>
         *
         * @return The email.
         */
        @Override
        public String getEmail() {
            Object ref = email_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                email_ = s;
                return s;
            }
        }

        /**
         * <code>string email = 10;</code>
         *
         * @return The bytes for email.
         */
        @Override
        public ByteString
        getEmailBytes() {
            Object ref = email_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                email_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int EMAILCODE_FIELD_NUMBER = 11;
        private volatile Object emailCode_;

        /**
         * <code>string emailCode = 11;</code>
         *
         * @return The emailCode.
         */
        @Override
        public String getEmailCode() {
            Object ref = emailCode_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                emailCode_ = s;
                return s;
            }
        }

        /**
         * <code>string emailCode = 11;</code>
         *
         * @return The bytes for emailCode.
         */
        @Override
        public ByteString
        getEmailCodeBytes() {
            Object ref = emailCode_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                emailCode_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (type_ != 0) {
                output.writeInt32(1, type_);
            }
            if (!getSignatureBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 2, signature_);
            }
            if (channelId_ != 0) {
                output.writeInt32(3, channelId_);
            }
            if (!getCodeBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 4, code_);
            }
            if (!getPhoneAreaCodeBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 5, phoneAreaCode_);
            }
            if (!getPhoneNumBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 6, phoneNum_);
            }
            if (!getValidateCodeBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 7, validateCode_);
            }
            if (!getSmsCodeBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 8, smsCode_);
            }
            if (!getFbAccountBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 9, fbAccount_);
            }
            if (!getEmailBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 10, email_);
            }
            if (!getEmailCodeBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 11, emailCode_);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) return size;

            size = 0;
            if (type_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(1, type_);
            }
            if (!getSignatureBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(2, signature_);
            }
            if (channelId_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(3, channelId_);
            }
            if (!getCodeBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(4, code_);
            }
            if (!getPhoneAreaCodeBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(5, phoneAreaCode_);
            }
            if (!getPhoneNumBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(6, phoneNum_);
            }
            if (!getValidateCodeBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(7, validateCode_);
            }
            if (!getSmsCodeBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(8, smsCode_);
            }
            if (!getFbAccountBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(9, fbAccount_);
            }
            if (!getEmailBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(10, email_);
            }
            if (!getEmailCodeBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(11, emailCode_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof UnbindDeviceReq)) {
                return super.equals(obj);
            }
            UnbindDeviceReq other = (UnbindDeviceReq)
                    obj;

            if (getType()
                    != other.getType()) return false;
            if (!getSignature()
                    .equals(other.getSignature())) return false;
            if (getChannelId()
                    != other.getChannelId()) return false;
            if (!getCode()
                    .equals(other.getCode())) return false;
            if (!getPhoneAreaCode()
                    .equals(other.getPhoneAreaCode())) return false;
            if (!getPhoneNum()
                    .equals(other.getPhoneNum())) return false;
            if (!getValidateCode()
                    .equals(other.getValidateCode())) return false;
            if (!getSmsCode()
                    .equals(other.getSmsCode())) return false;
            if (!getFbAccount()
                    .equals(other.getFbAccount())) return false;
            if (!getEmail()
                    .equals(other.getEmail())) return false;
            if (!getEmailCode()
                    .equals(other.getEmailCode())) return false;
            if (!unknownFields.equals(other.unknownFields)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + TYPE_FIELD_NUMBER;
            hash = (53 * hash) + getType();
            hash = (37 * hash) + SIGNATURE_FIELD_NUMBER;
            hash = (53 * hash) + getSignature().hashCode();
            hash = (37 * hash) + CHANNELID_FIELD_NUMBER;
            hash = (53 * hash) + getChannelId();
            hash = (37 * hash) + CODE_FIELD_NUMBER;
            hash = (53 * hash) + getCode().hashCode();
            hash = (37 * hash) + PHONEAREACODE_FIELD_NUMBER;
            hash = (53 * hash) + getPhoneAreaCode().hashCode();
            hash = (37 * hash) + PHONENUM_FIELD_NUMBER;
            hash = (53 * hash) + getPhoneNum().hashCode();
            hash = (37 * hash) + VALIDATECODE_FIELD_NUMBER;
            hash = (53 * hash) + getValidateCode().hashCode();
            hash = (37 * hash) + SMSCODE_FIELD_NUMBER;
            hash = (53 * hash) + getSmsCode().hashCode();
            hash = (37 * hash) + FBACCOUNT_FIELD_NUMBER;
            hash = (53 * hash) + getFbAccount().hashCode();
            hash = (37 * hash) + EMAIL_FIELD_NUMBER;
            hash = (53 * hash) + getEmail().hashCode();
            hash = (37 * hash) + EMAILCODE_FIELD_NUMBER;
            hash = (53 * hash) + getEmailCode().hashCode();
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        public static UnbindDeviceReq parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static UnbindDeviceReq parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static UnbindDeviceReq parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static UnbindDeviceReq parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static UnbindDeviceReq parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static UnbindDeviceReq parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static UnbindDeviceReq parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static UnbindDeviceReq parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static UnbindDeviceReq parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static UnbindDeviceReq parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static UnbindDeviceReq parseFrom(CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static UnbindDeviceReq parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(UnbindDeviceReq prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(
                GeneratedMessageV3.BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        /**
         * Protobuf type `com.draritra.message.action.UnbindDeviceReq`
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<Builder> implements
                UnbindDeviceReqOrBuilder {
            public static final Descriptors.Descriptor
            getDescriptor() {
                return UnbindDeviceReqProto.internal_static_com_draritra_message_action_UnbindDeviceReq_descriptor;
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable
            internalGetFieldAccessorTable() {
                return UnbindDeviceReqProto.internal_static_com_draritra_message_action_UnbindDeviceReq_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                UnbindDeviceReq.class, Builder.class);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (UnbindDeviceReq.alwaysUseFieldBuilders) {
                }
            }

            @Override
            public Builder clear() {
                super.clear();
                type_ = 0;

                signature_ = "";

                channelId_ = 0;

                code_ = "";

                phoneAreaCode_ = "";

                phoneNum_ = "";

                validateCode_ = "";

                smsCode_ = "";

                fbAccount_ = "";

                email_ = "";

                emailCode_ = "";

                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return UnbindDeviceReqProto.internal_static_com_draritra_message_action_UnbindDeviceReq_descriptor;
            }

            @Override
            public UnbindDeviceReq getDefaultInstanceForType() {
                return UnbindDeviceReq.getDefaultInstance();
            }

            @Override
            public UnbindDeviceReq build() {
                UnbindDeviceReq result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public UnbindDeviceReq buildPartial() {
                UnbindDeviceReq result = new UnbindDeviceReq(this);
                result.type_ = type_;
                result.signature_ = signature_;
                result.channelId_ = channelId_;
                result.code_ = code_;
                result.phoneAreaCode_ = phoneAreaCode_;
                result.phoneNum_ = phoneNum_;
                result.validateCode_ = validateCode_;
                result.smsCode_ = smsCode_;
                result.fbAccount_ = fbAccount_;
                result.email_ = email_;
                result.emailCode_ = emailCode_;
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return super.clone();
            }

            @Override
            public Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.setField(field, value);
            }

            @Override
            public Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            @Override
            public Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof UnbindDeviceReq) {
                    return mergeFrom((UnbindDeviceReq) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(UnbindDeviceReq other) {
                if (other == UnbindDeviceReq.getDefaultInstance()) return this;
                if (other.getType() != 0) {
                    setType(other.getType());
                }
                if (!other.getSignature().isEmpty()) {
                    signature_ = other.signature_;
                    onChanged();
                }
                if (other.getChannelId() != 0) {
                    setChannelId(other.getChannelId());
                }
                if (!other.getCode().isEmpty()) {
                    code_ = other.code_;
                    onChanged();
                }
                if (!other.getPhoneAreaCode().isEmpty()) {
                    phoneAreaCode_ = other.phoneAreaCode_;
                    onChanged();
                }
                if (!other.getPhoneNum().isEmpty()) {
                    phoneNum_ = other.phoneNum_;
                    onChanged();
                }
                if (!other.getValidateCode().isEmpty()) {
                    validateCode_ = other.validateCode_;
                    onChanged();
                }
                if (!other.getSmsCode().isEmpty()) {
                    smsCode_ = other.smsCode_;
                    onChanged();
                }
                if (!other.getFbAccount().isEmpty()) {
                    fbAccount_ = other.fbAccount_;
                    onChanged();
                }
                if (!other.getEmail().isEmpty()) {
                    email_ = other.email_;
                    onChanged();
                }
                if (!other.getEmailCode().isEmpty()) {
                    emailCode_ = other.emailCode_;
                    onChanged();
                }
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                UnbindDeviceReq parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (UnbindDeviceReq) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            private int type_;

            /**
             * <code>int32 type = 1;</code>
             *
             * @return The type.
             */
            @Override
            public int getType() {
                return type_;
            }

            /**
             * <code>int32 type = 1;</code>
             *
             * @param value The type to set.
             * @return This builder for chaining.
             */
            public Builder setType(int value) {

                type_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>int32 type = 1;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearType() {

                type_ = 0;
                onChanged();
                return this;
            }

            private Object signature_ = "";

            /**
             * <code>string signature = 2;</code>
             *
             * @return The signature.
             */
            public String getSignature() {
                Object ref = signature_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    signature_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>string signature = 2;</code>
             *
             * @return The bytes for signature.
             */
            public ByteString
            getSignatureBytes() {
                Object ref = signature_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    signature_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>string signature = 2;</code>
             *
             * @param value The signature to set.
             * @return This builder for chaining.
             */
            public Builder setSignature(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                signature_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string signature = 2;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearSignature() {

                signature_ = getDefaultInstance().getSignature();
                onChanged();
                return this;
            }

            /**
             * <code>string signature = 2;</code>
             *
             * @param value The bytes for signature to set.
             * @return This builder for chaining.
             */
            public Builder setSignatureBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                checkByteStringIsUtf8(value);

                signature_ = value;
                onChanged();
                return this;
            }

            private int channelId_;

            /**
             * <code>int32 channelId = 3;</code>
             *
             * @return The channelId.
             */
            @Override
            public int getChannelId() {
                return channelId_;
            }

            /**
             * <code>int32 channelId = 3;</code>
             *
             * @param value The channelId to set.
             * @return This builder for chaining.
             */
            public Builder setChannelId(int value) {

                channelId_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>int32 channelId = 3;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearChannelId() {

                channelId_ = 0;
                onChanged();
                return this;
            }

            private Object code_ = "";

            /**
             * <code>string code = 4;</code>
             *
             * @return The code.
             */
            public String getCode() {
                Object ref = code_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    code_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>string code = 4;</code>
             *
             * @return The bytes for code.
             */
            public ByteString
            getCodeBytes() {
                Object ref = code_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    code_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>string code = 4;</code>
             *
             * @param value The code to set.
             * @return This builder for chaining.
             */
            public Builder setCode(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                code_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string code = 4;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearCode() {

                code_ = getDefaultInstance().getCode();
                onChanged();
                return this;
            }

            /**
             * <code>string code = 4;</code>
             *
             * @param value The bytes for code to set.
             * @return This builder for chaining.
             */
            public Builder setCodeBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                checkByteStringIsUtf8(value);

                code_ = value;
                onChanged();
                return this;
            }

            private Object phoneAreaCode_ = "";

            /**
             * <code>string phoneAreaCode = 5;</code>
             *
             * @return The phoneAreaCode.
             */
            public String getPhoneAreaCode() {
                Object ref = phoneAreaCode_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    phoneAreaCode_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>string phoneAreaCode = 5;</code>
             *
             * @return The bytes for phoneAreaCode.
             */
            public ByteString
            getPhoneAreaCodeBytes() {
                Object ref = phoneAreaCode_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    phoneAreaCode_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>string phoneAreaCode = 5;</code>
             *
             * @param value The phoneAreaCode to set.
             * @return This builder for chaining.
             */
            public Builder setPhoneAreaCode(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                phoneAreaCode_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string phoneAreaCode = 5;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearPhoneAreaCode() {

                phoneAreaCode_ = getDefaultInstance().getPhoneAreaCode();
                onChanged();
                return this;
            }

            /**
             * <code>string phoneAreaCode = 5;</code>
             *
             * @param value The bytes for phoneAreaCode to set.
             * @return This builder for chaining.
             */
            public Builder setPhoneAreaCodeBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                checkByteStringIsUtf8(value);

                phoneAreaCode_ = value;
                onChanged();
                return this;
            }

            private Object phoneNum_ = "";

            /**
             * <code>string phoneNum = 6;</code>
             *
             * @return The phoneNum.
             */
            public String getPhoneNum() {
                Object ref = phoneNum_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    phoneNum_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>string phoneNum = 6;</code>
             *
             * @return The bytes for phoneNum.
             */
            public ByteString
            getPhoneNumBytes() {
                Object ref = phoneNum_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    phoneNum_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>string phoneNum = 6;</code>
             *
             * @param value The phoneNum to set.
             * @return This builder for chaining.
             */
            public Builder setPhoneNum(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                phoneNum_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string phoneNum = 6;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearPhoneNum() {

                phoneNum_ = getDefaultInstance().getPhoneNum();
                onChanged();
                return this;
            }

            /**
             * <code>string phoneNum = 6;</code>
             *
             * @param value The bytes for phoneNum to set.
             * @return This builder for chaining.
             */
            public Builder setPhoneNumBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                checkByteStringIsUtf8(value);

                phoneNum_ = value;
                onChanged();
                return this;
            }

            private Object validateCode_ = "";

            /**
             * <code>string validateCode = 7;</code>
             *
             * @return The validateCode.
             */
            public String getValidateCode() {
                Object ref = validateCode_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    validateCode_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>string validateCode = 7;</code>
             *
             * @return The bytes for validateCode.
             */
            public ByteString
            getValidateCodeBytes() {
                Object ref = validateCode_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    validateCode_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>string validateCode = 7;</code>
             *
             * @param value The validateCode to set.
             * @return This builder for chaining.
             */
            public Builder setValidateCode(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                validateCode_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string validateCode = 7;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearValidateCode() {

                validateCode_ = getDefaultInstance().getValidateCode();
                onChanged();
                return this;
            }

            /**
             * <code>string validateCode = 7;</code>
             *
             * @param value The bytes for validateCode to set.
             * @return This builder for chaining.
             */
            public Builder setValidateCodeBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                checkByteStringIsUtf8(value);

                validateCode_ = value;
                onChanged();
                return this;
            }

            private Object smsCode_ = "";

            /**
             * <code>string smsCode = 8;</code>
             *
             * @return The smsCode.
             */
            public String getSmsCode() {
                Object ref = smsCode_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    smsCode_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>string smsCode = 8;</code>
             *
             * @return The bytes for smsCode.
             */
            public ByteString
            getSmsCodeBytes() {
                Object ref = smsCode_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    smsCode_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>string smsCode = 8;</code>
             *
             * @param value The smsCode to set.
             * @return This builder for chaining.
             */
            public Builder setSmsCode(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                smsCode_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string smsCode = 8;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearSmsCode() {

                smsCode_ = getDefaultInstance().getSmsCode();
                onChanged();
                return this;
            }

            /**
             * <code>string smsCode = 8;</code>
             *
             * @param value The bytes for smsCode to set.
             * @return This builder for chaining.
             */
            public Builder setSmsCodeBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                checkByteStringIsUtf8(value);

                smsCode_ = value;
                onChanged();
                return this;
            }

            private Object fbAccount_ = "";

            /**
             * <code>string fbAccount = 9;</code>
             *
             * @return The fbAccount.
             */
            public String getFbAccount() {
                Object ref = fbAccount_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    fbAccount_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>string fbAccount = 9;</code>
             *
             * @return The bytes for fbAccount.
             */
            public ByteString
            getFbAccountBytes() {
                Object ref = fbAccount_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    fbAccount_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>string fbAccount = 9;</code>
             *
             * @param value The fbAccount to set.
             * @return This builder for chaining.
             */
            public Builder setFbAccount(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                fbAccount_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string fbAccount = 9;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearFbAccount() {

                fbAccount_ = getDefaultInstance().getFbAccount();
                onChanged();
                return this;
            }

            /**
             * <code>string fbAccount = 9;</code>
             *
             * @param value The bytes for fbAccount to set.
             * @return This builder for chaining.
             */
            public Builder setFbAccountBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                checkByteStringIsUtf8(value);

                fbAccount_ = value;
                onChanged();
                return this;
            }

            private Object email_ = "";

            /**
             * <code>string email = 10;</code>
             *
             * @return The email.
             */
            public String getEmail() {
                Object ref = email_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    email_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>string email = 10;</code>
             *
             * @return The bytes for email.
             */
            public ByteString
            getEmailBytes() {
                Object ref = email_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    email_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>string email = 10;</code>
             *
             * @param value The email to set.
             * @return This builder for chaining.
             */
            public Builder setEmail(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                email_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string email = 10;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearEmail() {

                email_ = getDefaultInstance().getEmail();
                onChanged();
                return this;
            }

            /**
             * <code>string email = 10;</code>
             *
             * @param value The bytes for email to set.
             * @return This builder for chaining.
             */
            public Builder setEmailBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                checkByteStringIsUtf8(value);

                email_ = value;
                onChanged();
                return this;
            }

            private Object emailCode_ = "";

            /**
             * <code>string emailCode = 11;</code>
             *
             * @return The emailCode.
             */
            public String getEmailCode() {
                Object ref = emailCode_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    emailCode_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>string emailCode = 11;</code>
             *
             * @return The bytes for emailCode.
             */
            public ByteString
            getEmailCodeBytes() {
                Object ref = emailCode_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    emailCode_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>string emailCode = 11;</code>
             *
             * @param value The emailCode to set.
             * @return This builder for chaining.
             */
            public Builder setEmailCode(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                emailCode_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string emailCode = 11;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearEmailCode() {

                emailCode_ = getDefaultInstance().getEmailCode();
                onChanged();
                return this;
            }

            /**
             * <code>string emailCode = 11;</code>
             *
             * @param value The bytes for emailCode to set.
             * @return This builder for chaining.
             */
            public Builder setEmailCodeBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                checkByteStringIsUtf8(value);

                emailCode_ = value;
                onChanged();
                return this;
            }

            @Override
            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.setUnknownFieldsProto3(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

        }

        private static final UnbindDeviceReq DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new UnbindDeviceReq();
        }

        public static UnbindDeviceReq getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static final Parser<UnbindDeviceReq>
                PARSER = new AbstractParser<UnbindDeviceReq>() {
            @Override
            public UnbindDeviceReq parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new UnbindDeviceReq(input, extensionRegistry);
            }
        };

        public static Parser<UnbindDeviceReq> parser() {
            return PARSER;
        }

        @Override
        public Parser<UnbindDeviceReq> getParserForType() {
            return PARSER;
        }

        @Override
        public UnbindDeviceReq getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

    }

    public interface UnbindDeviceReqOrBuilder extends
            MessageOrBuilder {

        /**
         * <code>int32 type = 1;</code>
         *
         * @return The type.
         */
        int getType();

        /**
         * <code>string signature = 2;</code>
         *
         * @return The signature.
         */
        String getSignature();

        /**
         * <code>string signature = 2;</code>
         *
         * @return The bytes for signature.
         */
        ByteString
        getSignatureBytes();

        /**
         * <code>int32 channelId = 3;</code>
         *
         * @return The channelId.
         */
        int getChannelId();

        /**
         * <code>string code = 4;</code>
         *
         * @return The code.
         */
        String getCode();

        /**
         * <code>string code = 4;</code>
         *
         * @return The bytes for code.
         */
        ByteString
        getCodeBytes();

        /**
         * <code>string phoneAreaCode = 5;</code>
         *
         * @return The phoneAreaCode.
         */
        String getPhoneAreaCode();

        /**
         * <code>string phoneAreaCode = 5;</code>
         *
         * @return The bytes for phoneAreaCode.
         */
        ByteString
        getPhoneAreaCodeBytes();

        /**
         * <code>string phoneNum = 6;</code>
         *
         * @return The phoneNum.
         */
        String getPhoneNum();

        /**
         * <code>string phoneNum = 6;</code>
         *
         * @return The bytes for phoneNum.
         */
        ByteString
        getPhoneNumBytes();

        /**
         * <code>string validateCode = 7;</code>
         *
         * @return The validateCode.
         */
        String getValidateCode();

        /**
         * <code>string validateCode = 7;</code>
         *
         * @return The bytes for validateCode.
         */
        ByteString
        getValidateCodeBytes();

        /**
         * <code>string smsCode = 8;</code>
         *
         * @return The smsCode.
         */
        String getSmsCode();

        /**
         * <code>string smsCode = 8;</code>
         *
         * @return The bytes for smsCode.
         */
        ByteString
        getSmsCodeBytes();

        /**
         * <code>string fbAccount = 9;</code>
         *
         * @return The fbAccount.
         */
        String getFbAccount();

        /**
         * <code>string fbAccount = 9;</code>
         *
         * @return The bytes for fbAccount.
         */
        ByteString
        getFbAccountBytes();

        /**
         * <code>string email = 10;</code>
         *
         * @return The email.
         */
        String getEmail();

        /**
         * <code>string email = 10;</code>
         *
         * @return The bytes for email.
         */
        ByteString
        getEmailBytes();

        /**
         * <code>string emailCode = 11;</code>
         *
         * @return The emailCode.
         */
        String getEmailCode();

        /**
         * <code>string emailCode = 11;</code>
         *
         * @return The bytes for emailCode.
         */
        ByteString
        getEmailCodeBytes();
    }
}
