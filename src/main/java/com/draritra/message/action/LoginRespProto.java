package com.draritra.message.action;

import com.draritra.message.action.DeviceMsgProto.DeviceMsg;
import com.draritra.message.action.DeviceMsgProto.DeviceMsgOrBuilder;
import com.draritra.message.action.DeviceTypeMsgProto.DeviceTypeMsg;
import com.draritra.message.action.DeviceTypeMsgProto.DeviceTypeMsgOrBuilder;
import com.draritra.message.action.UserVipMsgProto.UserVipMsg;
import com.draritra.message.action.UserVipMsgProto.UserVipMsgOrBuilder;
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

public final class LoginRespProto {
    private static final Descriptors.Descriptor internal_static_com_draritra_message_action_LoginResp_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_com_draritra_message_action_LoginResp_fieldAccessorTable;
    private static Descriptors.FileDescriptor descriptor;

    private LoginRespProto() {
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
        String[] descriptorData = new String[]{"\n\u0016action/LoginResp.proto\u0012\u001acom.bitaxon.message.action\u001a\u0016action/DeviceMsg.proto\u001a\u001aaction/DeviceTypeMsg.proto\u001a\u0017action/UserVipMsg.proto\"\u00e8\u0001\n\tLoginResp\u0012\u0012\n\nsessionKey\u0018\u0001 \u0001(\t\u0012\u000f\n\u0007isFirst\u0018\u0002 \u0001(\b\u00128\n\tdeviceMsg\u0018\u0003 \u0003(\u000b2%.com.bitaxon.message.action.DeviceMsg\u0012@\n\rdeviceTypeMsg\u0018\u0004 \u0003(\u000b2).com.bitaxon.message.action.DeviceTypeMsg\u0012:\n\nuserVipMsg\u0018\u0005 \u0003(\u000b2&.com.bitaxon.message.action.UserVipMsgB\u0010B\u000eLoginRespProtob\u0006proto3"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                LoginRespProto.descriptor = root;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[]{DeviceMsgProto.getDescriptor(), DeviceTypeMsgProto.getDescriptor(), UserVipMsgProto.getDescriptor()}, assigner);
        internal_static_com_draritra_message_action_LoginResp_descriptor = (Descriptors.Descriptor)getDescriptor().getMessageTypes().get(0);
        internal_static_com_draritra_message_action_LoginResp_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_com_draritra_message_action_LoginResp_descriptor, new String[]{"SessionKey", "IsFirst", "DeviceMsg", "DeviceTypeMsg", "UserVipMsg"});
        DeviceMsgProto.getDescriptor();
        DeviceTypeMsgProto.getDescriptor();
        UserVipMsgProto.getDescriptor();
    }

    public static final class LoginResp extends GeneratedMessageV3 implements LoginRespOrBuilder {
        private static final long serialVersionUID = 0L;
        private int bitField0_;
        public static final int SESSIONKEY_FIELD_NUMBER = 1;
        private volatile Object sessionKey_;
        public static final int ISFIRST_FIELD_NUMBER = 2;
        private boolean isFirst_;
        public static final int DEVICEMSG_FIELD_NUMBER = 3;
        private List<DeviceMsg> deviceMsg_;
        public static final int DEVICETYPEMSG_FIELD_NUMBER = 4;
        private List<DeviceTypeMsg> deviceTypeMsg_;
        public static final int USERVIPMSG_FIELD_NUMBER = 5;
        private List<UserVipMsg> userVipMsg_;
        private byte memoizedIsInitialized;
        private static final LoginResp DEFAULT_INSTANCE = new LoginResp();
        private static final Parser<LoginResp> PARSER = new AbstractParser<LoginResp>() {
            public LoginResp parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new LoginResp(input, extensionRegistry);
            }
        };

        private LoginResp(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private LoginResp() {
            this.memoizedIsInitialized = -1;
            this.sessionKey_ = "";
            this.isFirst_ = false;
            this.deviceMsg_ = Collections.emptyList();
            this.deviceTypeMsg_ = Collections.emptyList();
            this.userVipMsg_ = Collections.emptyList();
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private LoginResp(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            Objects.requireNonNull(extensionRegistry);
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            boolean done = false;
            int mutable_bitField0_ = 0;

            try {
                while (!done) {
                    int tag = input.readTag();
                    if (tag != 0) {
                        if (tag == 10) {
                            this.sessionKey_ = input.readStringRequireUtf8();
                            continue;
                        }

                        if (tag == 16) {
                            this.isFirst_ = input.readBool();
                            continue;
                        }

                        if (tag == 26) {
                            if ((mutable_bitField0_ & 4) != 4) {
                                this.deviceMsg_ = new ArrayList();
                                mutable_bitField0_ |= 4;
                            }

                            this.deviceMsg_.add(input.readMessage(DeviceMsg.parser(), extensionRegistry));
                            continue;
                        }

                        if (tag == 34) {
                            if ((mutable_bitField0_ & 8) != 8) {
                                this.deviceTypeMsg_ = new ArrayList();
                                mutable_bitField0_ |= 8;
                            }

                            this.deviceTypeMsg_.add(input.readMessage(DeviceTypeMsg.parser(), extensionRegistry));
                            continue;
                        }

                        if (tag == 42) {
                            if ((mutable_bitField0_ & 16) != 16) {
                                this.userVipMsg_ = new ArrayList();
                                mutable_bitField0_ |= 16;
                            }

                            this.userVipMsg_.add(input.readMessage(UserVipMsg.parser(), extensionRegistry));
                            continue;
                        }

                        if (this.parseUnknownFieldProto3(input, unknownFields, extensionRegistry, tag)) {
                            continue;
                        }
                    }

                    done = true;
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
            } finally {
                if ((mutable_bitField0_ & 4) == 4) {
                    this.deviceMsg_ = Collections.unmodifiableList(this.deviceMsg_);
                }

                if ((mutable_bitField0_ & 8) == 8) {
                    this.deviceTypeMsg_ = Collections.unmodifiableList(this.deviceTypeMsg_);
                }

                if ((mutable_bitField0_ & 16) == 16) {
                    this.userVipMsg_ = Collections.unmodifiableList(this.userVipMsg_);
                }

                this.unknownFields = unknownFields.build();
                this.makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return LoginRespProto.internal_static_com_draritra_message_action_LoginResp_descriptor;
        }

        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return LoginRespProto.internal_static_com_draritra_message_action_LoginResp_fieldAccessorTable.ensureFieldAccessorsInitialized(LoginResp.class, Builder.class);
        }

        public String getSessionKey() {
            Object ref = this.sessionKey_;
            if (ref instanceof String) {
                return (String)ref;
            } else {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                this.sessionKey_ = s;
                return s;
            }
        }

        public ByteString getSessionKeyBytes() {
            Object ref = this.sessionKey_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.sessionKey_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

        public boolean getIsFirst() {
            return this.isFirst_;
        }

        public List<DeviceMsg> getDeviceMsgList() {
            return this.deviceMsg_;
        }

        public List<? extends DeviceMsgOrBuilder> getDeviceMsgOrBuilderList() {
            return this.deviceMsg_;
        }

        public int getDeviceMsgCount() {
            return this.deviceMsg_.size();
        }

        public DeviceMsg getDeviceMsg(int index) {
            return this.deviceMsg_.get(index);
        }

        public DeviceMsgOrBuilder getDeviceMsgOrBuilder(int index) {
            return this.deviceMsg_.get(index);
        }

        public List<DeviceTypeMsg> getDeviceTypeMsgList() {
            return this.deviceTypeMsg_;
        }

        public List<? extends DeviceTypeMsgOrBuilder> getDeviceTypeMsgOrBuilderList() {
            return this.deviceTypeMsg_;
        }

        public int getDeviceTypeMsgCount() {
            return this.deviceTypeMsg_.size();
        }

        public DeviceTypeMsg getDeviceTypeMsg(int index) {
            return this.deviceTypeMsg_.get(index);
        }

        public DeviceTypeMsgOrBuilder getDeviceTypeMsgOrBuilder(int index) {
            return this.deviceTypeMsg_.get(index);
        }

        public List<UserVipMsg> getUserVipMsgList() {
            return this.userVipMsg_;
        }

        public List<? extends UserVipMsgOrBuilder> getUserVipMsgOrBuilderList() {
            return this.userVipMsg_;
        }

        public int getUserVipMsgCount() {
            return this.userVipMsg_.size();
        }

        public UserVipMsg getUserVipMsg(int index) {
            return this.userVipMsg_.get(index);
        }

        public UserVipMsgOrBuilder getUserVipMsgOrBuilder(int index) {
            return this.userVipMsg_.get(index);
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
            if (!this.getSessionKeyBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 1, this.sessionKey_);
            }

            if (this.isFirst_) {
                output.writeBool(2, this.isFirst_);
            }

            int i;
            for(i = 0; i < this.deviceMsg_.size(); ++i) {
                output.writeMessage(3, this.deviceMsg_.get(i));
            }

            for(i = 0; i < this.deviceTypeMsg_.size(); ++i) {
                output.writeMessage(4, this.deviceTypeMsg_.get(i));
            }

            for(i = 0; i < this.userVipMsg_.size(); ++i) {
                output.writeMessage(5, this.userVipMsg_.get(i));
            }

            this.unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if (!this.getSessionKeyBytes().isEmpty()) {
                    size += GeneratedMessageV3.computeStringSize(1, this.sessionKey_);
                }

                if (this.isFirst_) {
                    size += CodedOutputStream.computeBoolSize(2, this.isFirst_);
                }

                int i;
                for(i = 0; i < this.deviceMsg_.size(); ++i) {
                    size += CodedOutputStream.computeMessageSize(3, this.deviceMsg_.get(i));
                }

                for(i = 0; i < this.deviceTypeMsg_.size(); ++i) {
                    size += CodedOutputStream.computeMessageSize(4, this.deviceTypeMsg_.get(i));
                }

                for(i = 0; i < this.userVipMsg_.size(); ++i) {
                    size += CodedOutputStream.computeMessageSize(5, this.userVipMsg_.get(i));
                }

                size += this.unknownFields.getSerializedSize();
                this.memoizedSize = size;
                return size;
            }
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof LoginResp)) {
                return super.equals(obj);
            } else {
                LoginResp other = (LoginResp)obj;
                return !this.getSessionKey().equals(other.getSessionKey()) ? false : (this.getIsFirst() != other.getIsFirst() ? false : (!this.getDeviceMsgList().equals(other.getDeviceMsgList()) ? false : (!this.getDeviceTypeMsgList().equals(other.getDeviceTypeMsgList()) ? false : (!this.getUserVipMsgList().equals(other.getUserVipMsgList()) ? false : this.unknownFields.equals(other.unknownFields)))));
            }
        }

        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            } else {
                int hash = 41;
                int hash1 = 19 * hash + getDescriptor().hashCode();
                hash1 = 37 * hash1 + 1;
                hash1 = 53 * hash1 + this.getSessionKey().hashCode();
                hash1 = 37 * hash1 + 2;
                hash1 = 53 * hash1 + Internal.hashBoolean(this.getIsFirst());
                if (this.getDeviceMsgCount() > 0) {
                    hash1 = 37 * hash1 + 3;
                    hash1 = 53 * hash1 + this.getDeviceMsgList().hashCode();
                }

                if (this.getDeviceTypeMsgCount() > 0) {
                    hash1 = 37 * hash1 + 4;
                    hash1 = 53 * hash1 + this.getDeviceTypeMsgList().hashCode();
                }

                if (this.getUserVipMsgCount() > 0) {
                    hash1 = 37 * hash1 + 5;
                    hash1 = 53 * hash1 + this.getUserVipMsgList().hashCode();
                }

                hash1 = 29 * hash1 + this.unknownFields.hashCode();
                this.memoizedHashCode = hash1;
                return hash1;
            }
        }

        public static LoginResp parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static LoginResp parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static LoginResp parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static LoginResp parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static LoginResp parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static LoginResp parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static LoginResp parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static LoginResp parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static LoginResp parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static LoginResp parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static LoginResp parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static LoginResp parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(LoginResp prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : (new Builder()).mergeFrom(this);
        }

        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new Builder(parent);
        }

        public static LoginResp getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<LoginResp> parser() {
            return PARSER;
        }

        public Parser<LoginResp> getParserForType() {
            return PARSER;
        }

        public LoginResp getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements LoginRespOrBuilder {
            private int bitField0_;
            private Object sessionKey_;
            private boolean isFirst_;
            private List<DeviceMsg> deviceMsg_;
            private RepeatedFieldBuilderV3<DeviceMsg, DeviceMsg.Builder, DeviceMsgOrBuilder> deviceMsgBuilder_;
            private List<DeviceTypeMsg> deviceTypeMsg_;
            private RepeatedFieldBuilderV3<DeviceTypeMsg, DeviceTypeMsg.Builder, DeviceTypeMsgOrBuilder> deviceTypeMsgBuilder_;
            private List<UserVipMsg> userVipMsg_;
            private RepeatedFieldBuilderV3<UserVipMsg, UserVipMsg.Builder, UserVipMsgOrBuilder> userVipMsgBuilder_;

            public static final Descriptors.Descriptor getDescriptor() {
                return LoginRespProto.internal_static_com_draritra_message_action_LoginResp_descriptor;
            }

            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return LoginRespProto.internal_static_com_draritra_message_action_LoginResp_fieldAccessorTable.ensureFieldAccessorsInitialized(LoginResp.class, Builder.class);
            }

            private Builder() {
                this.sessionKey_ = "";
                this.deviceMsg_ = Collections.emptyList();
                this.deviceTypeMsg_ = Collections.emptyList();
                this.userVipMsg_ = Collections.emptyList();
                this.maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.sessionKey_ = "";
                this.deviceMsg_ = Collections.emptyList();
                this.deviceTypeMsg_ = Collections.emptyList();
                this.userVipMsg_ = Collections.emptyList();
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (LoginResp.alwaysUseFieldBuilders) {
                    this.getDeviceMsgFieldBuilder();
                    this.getDeviceTypeMsgFieldBuilder();
                    this.getUserVipMsgFieldBuilder();
                }

            }

            public Builder clear() {
                super.clear();
                this.sessionKey_ = "";
                this.isFirst_ = false;
                if (this.deviceMsgBuilder_ == null) {
                    this.deviceMsg_ = Collections.emptyList();
                    this.bitField0_ &= -5;
                } else {
                    this.deviceMsgBuilder_.clear();
                }

                if (this.deviceTypeMsgBuilder_ == null) {
                    this.deviceTypeMsg_ = Collections.emptyList();
                    this.bitField0_ &= -9;
                } else {
                    this.deviceTypeMsgBuilder_.clear();
                }

                if (this.userVipMsgBuilder_ == null) {
                    this.userVipMsg_ = Collections.emptyList();
                    this.bitField0_ &= -17;
                } else {
                    this.userVipMsgBuilder_.clear();
                }

                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return LoginRespProto.internal_static_com_draritra_message_action_LoginResp_descriptor;
            }

            public LoginResp getDefaultInstanceForType() {
                return LoginResp.getDefaultInstance();
            }

            public LoginResp build() {
                LoginResp result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public LoginResp buildPartial() {
                LoginResp result = new LoginResp(this);
                result.sessionKey_ = this.sessionKey_;
                result.isFirst_ = this.isFirst_;
                if (this.deviceMsgBuilder_ == null) {
                    if ((this.bitField0_ & 4) == 4) {
                        this.deviceMsg_ = Collections.unmodifiableList(this.deviceMsg_);
                        this.bitField0_ &= -5;
                    }

                    result.deviceMsg_ = this.deviceMsg_;
                } else {
                    result.deviceMsg_ = this.deviceMsgBuilder_.build();
                }

                if (this.deviceTypeMsgBuilder_ == null) {
                    if ((this.bitField0_ & 8) == 8) {
                        this.deviceTypeMsg_ = Collections.unmodifiableList(this.deviceTypeMsg_);
                        this.bitField0_ &= -9;
                    }

                    result.deviceTypeMsg_ = this.deviceTypeMsg_;
                } else {
                    result.deviceTypeMsg_ = this.deviceTypeMsgBuilder_.build();
                }

                if (this.userVipMsgBuilder_ == null) {
                    if ((this.bitField0_ & 16) == 16) {
                        this.userVipMsg_ = Collections.unmodifiableList(this.userVipMsg_);
                        this.bitField0_ &= -17;
                    }

                    result.userVipMsg_ = this.userVipMsg_;
                } else {
                    result.userVipMsg_ = this.userVipMsgBuilder_.build();
                }

                result.bitField0_ = 0;
                this.onBuilt();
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
                if (other instanceof LoginResp) {
                    return this.mergeFrom((LoginResp)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(LoginResp other) {
                if (other == LoginResp.getDefaultInstance()) {
                    return this;
                } else {
                    if (!other.getSessionKey().isEmpty()) {
                        this.sessionKey_ = other.sessionKey_;
                        this.onChanged();
                    }

                    if (other.getIsFirst()) {
                        this.setIsFirst(other.getIsFirst());
                    }

                    if (this.deviceMsgBuilder_ == null) {
                        if (!other.deviceMsg_.isEmpty()) {
                            if (this.deviceMsg_.isEmpty()) {
                                this.deviceMsg_ = other.deviceMsg_;
                                this.bitField0_ &= -5;
                            } else {
                                this.ensureDeviceMsgIsMutable();
                                this.deviceMsg_.addAll(other.deviceMsg_);
                            }

                            this.onChanged();
                        }
                    } else if (!other.deviceMsg_.isEmpty()) {
                        if (this.deviceMsgBuilder_.isEmpty()) {
                            this.deviceMsgBuilder_.dispose();
                            this.deviceMsgBuilder_ = null;
                            this.deviceMsg_ = other.deviceMsg_;
                            this.bitField0_ &= -5;
                            this.deviceMsgBuilder_ = LoginResp.alwaysUseFieldBuilders ? this.getDeviceMsgFieldBuilder() : null;
                        } else {
                            this.deviceMsgBuilder_.addAllMessages(other.deviceMsg_);
                        }
                    }

                    if (this.deviceTypeMsgBuilder_ == null) {
                        if (!other.deviceTypeMsg_.isEmpty()) {
                            if (this.deviceTypeMsg_.isEmpty()) {
                                this.deviceTypeMsg_ = other.deviceTypeMsg_;
                                this.bitField0_ &= -9;
                            } else {
                                this.ensureDeviceTypeMsgIsMutable();
                                this.deviceTypeMsg_.addAll(other.deviceTypeMsg_);
                            }

                            this.onChanged();
                        }
                    } else if (!other.deviceTypeMsg_.isEmpty()) {
                        if (this.deviceTypeMsgBuilder_.isEmpty()) {
                            this.deviceTypeMsgBuilder_.dispose();
                            this.deviceTypeMsgBuilder_ = null;
                            this.deviceTypeMsg_ = other.deviceTypeMsg_;
                            this.bitField0_ &= -9;
                            this.deviceTypeMsgBuilder_ = LoginResp.alwaysUseFieldBuilders ? this.getDeviceTypeMsgFieldBuilder() : null;
                        } else {
                            this.deviceTypeMsgBuilder_.addAllMessages(other.deviceTypeMsg_);
                        }
                    }

                    if (this.userVipMsgBuilder_ == null) {
                        if (!other.userVipMsg_.isEmpty()) {
                            if (this.userVipMsg_.isEmpty()) {
                                this.userVipMsg_ = other.userVipMsg_;
                                this.bitField0_ &= -17;
                            } else {
                                this.ensureUserVipMsgIsMutable();
                                this.userVipMsg_.addAll(other.userVipMsg_);
                            }

                            this.onChanged();
                        }
                    } else if (!other.userVipMsg_.isEmpty()) {
                        if (this.userVipMsgBuilder_.isEmpty()) {
                            this.userVipMsgBuilder_.dispose();
                            this.userVipMsgBuilder_ = null;
                            this.userVipMsg_ = other.userVipMsg_;
                            this.bitField0_ &= -17;
                            this.userVipMsgBuilder_ = LoginResp.alwaysUseFieldBuilders ? this.getUserVipMsgFieldBuilder() : null;
                        } else {
                            this.userVipMsgBuilder_.addAllMessages(other.userVipMsg_);
                        }
                    }

                    this.mergeUnknownFields(other.unknownFields);
                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                LoginResp parsedMessage = null;

                try {
                    parsedMessage = LoginResp.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (LoginResp)e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public String getSessionKey() {
                Object ref = this.sessionKey_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString)ref;
                    String s = bs.toStringUtf8();
                    this.sessionKey_ = s;
                    return s;
                } else {
                    return (String)ref;
                }
            }

            public ByteString getSessionKeyBytes() {
                Object ref = this.sessionKey_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.sessionKey_ = b;
                    return b;
                } else {
                    return (ByteString)ref;
                }
            }

            public Builder setSessionKey(String value) {
                Objects.requireNonNull(value);
                this.sessionKey_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearSessionKey() {
                this.sessionKey_ = LoginResp.getDefaultInstance().getSessionKey();
                this.onChanged();
                return this;
            }

            public Builder setSessionKeyBytes(ByteString value) {
                Objects.requireNonNull(value);
                LoginResp.checkByteStringIsUtf8(value);
                this.sessionKey_ = value;
                this.onChanged();
                return this;
            }

            public boolean getIsFirst() {
                return this.isFirst_;
            }

            public Builder setIsFirst(boolean value) {
                this.isFirst_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearIsFirst() {
                this.isFirst_ = false;
                this.onChanged();
                return this;
            }

            private void ensureDeviceMsgIsMutable() {
                if ((this.bitField0_ & 4) != 4) {
                    this.deviceMsg_ = new ArrayList(this.deviceMsg_);
                    this.bitField0_ |= 4;
                }

            }

            public List<DeviceMsg> getDeviceMsgList() {
                return this.deviceMsgBuilder_ == null ? Collections.unmodifiableList(this.deviceMsg_) : this.deviceMsgBuilder_.getMessageList();
            }

            public int getDeviceMsgCount() {
                return this.deviceMsgBuilder_ == null ? this.deviceMsg_.size() : this.deviceMsgBuilder_.getCount();
            }

            public DeviceMsg getDeviceMsg(int index) {
                return this.deviceMsgBuilder_ == null ? this.deviceMsg_.get(index) : this.deviceMsgBuilder_.getMessage(index);
            }

            public Builder setDeviceMsg(int index, DeviceMsg value) {
                if (this.deviceMsgBuilder_ == null) {
                    Objects.requireNonNull(value);
                    this.ensureDeviceMsgIsMutable();
                    this.deviceMsg_.set(index, value);
                    this.onChanged();
                } else {
                    this.deviceMsgBuilder_.setMessage(index, value);
                }

                return this;
            }

            public Builder setDeviceMsg(int index, DeviceMsg.Builder builderForValue) {
                if (this.deviceMsgBuilder_ == null) {
                    this.ensureDeviceMsgIsMutable();
                    this.deviceMsg_.set(index, builderForValue.build());
                    this.onChanged();
                } else {
                    this.deviceMsgBuilder_.setMessage(index, builderForValue.build());
                }

                return this;
            }

            public Builder addDeviceMsg(DeviceMsg value) {
                if (this.deviceMsgBuilder_ == null) {
                    Objects.requireNonNull(value);
                    this.ensureDeviceMsgIsMutable();
                    this.deviceMsg_.add(value);
                    this.onChanged();
                } else {
                    this.deviceMsgBuilder_.addMessage(value);
                }

                return this;
            }

            public Builder addDeviceMsg(int index, DeviceMsg value) {
                if (this.deviceMsgBuilder_ == null) {
                    Objects.requireNonNull(value);
                    this.ensureDeviceMsgIsMutable();
                    this.deviceMsg_.add(index, value);
                    this.onChanged();
                } else {
                    this.deviceMsgBuilder_.addMessage(index, value);
                }

                return this;
            }

            public Builder addDeviceMsg(DeviceMsg.Builder builderForValue) {
                if (this.deviceMsgBuilder_ == null) {
                    this.ensureDeviceMsgIsMutable();
                    this.deviceMsg_.add(builderForValue.build());
                    this.onChanged();
                } else {
                    this.deviceMsgBuilder_.addMessage(builderForValue.build());
                }

                return this;
            }

            public Builder addDeviceMsg(int index, DeviceMsg.Builder builderForValue) {
                if (this.deviceMsgBuilder_ == null) {
                    this.ensureDeviceMsgIsMutable();
                    this.deviceMsg_.add(index, builderForValue.build());
                    this.onChanged();
                } else {
                    this.deviceMsgBuilder_.addMessage(index, builderForValue.build());
                }

                return this;
            }

            public Builder addAllDeviceMsg(Iterable<? extends DeviceMsg> values) {
                if (this.deviceMsgBuilder_ == null) {
                    this.ensureDeviceMsgIsMutable();
                    AbstractMessageLite.Builder.addAll(values, this.deviceMsg_);
                    this.onChanged();
                } else {
                    this.deviceMsgBuilder_.addAllMessages(values);
                }

                return this;
            }

            public Builder clearDeviceMsg() {
                if (this.deviceMsgBuilder_ == null) {
                    this.deviceMsg_ = Collections.emptyList();
                    this.bitField0_ &= -5;
                    this.onChanged();
                } else {
                    this.deviceMsgBuilder_.clear();
                }

                return this;
            }

            public Builder removeDeviceMsg(int index) {
                if (this.deviceMsgBuilder_ == null) {
                    this.ensureDeviceMsgIsMutable();
                    this.deviceMsg_.remove(index);
                    this.onChanged();
                } else {
                    this.deviceMsgBuilder_.remove(index);
                }

                return this;
            }

            public DeviceMsg.Builder getDeviceMsgBuilder(int index) {
                return (DeviceMsg.Builder)this.getDeviceMsgFieldBuilder().getBuilder(index);
            }

            public DeviceMsgOrBuilder getDeviceMsgOrBuilder(int index) {
                return this.deviceMsgBuilder_ == null ? this.deviceMsg_.get(index) : this.deviceMsgBuilder_.getMessageOrBuilder(index);
            }

            public List<? extends DeviceMsgOrBuilder> getDeviceMsgOrBuilderList() {
                return this.deviceMsgBuilder_ != null ? this.deviceMsgBuilder_.getMessageOrBuilderList() : Collections.unmodifiableList(this.deviceMsg_);
            }

            public DeviceMsg.Builder addDeviceMsgBuilder() {
                return (DeviceMsg.Builder)this.getDeviceMsgFieldBuilder().addBuilder(DeviceMsg.getDefaultInstance());
            }

            public DeviceMsg.Builder addDeviceMsgBuilder(int index) {
                return (DeviceMsg.Builder)this.getDeviceMsgFieldBuilder().addBuilder(index, DeviceMsg.getDefaultInstance());
            }

            public List<DeviceMsg.Builder> getDeviceMsgBuilderList() {
                return this.getDeviceMsgFieldBuilder().getBuilderList();
            }

            private RepeatedFieldBuilderV3<DeviceMsg, DeviceMsg.Builder, DeviceMsgOrBuilder> getDeviceMsgFieldBuilder() {
                if (this.deviceMsgBuilder_ == null) {
                    this.deviceMsgBuilder_ = new RepeatedFieldBuilderV3<>(this.deviceMsg_, (this.bitField0_ & 4) == 4, this.getParentForChildren(), this.isClean());
                    this.deviceMsg_ = null;
                }

                return this.deviceMsgBuilder_;
            }

            private void ensureDeviceTypeMsgIsMutable() {
                if ((this.bitField0_ & 8) != 8) {
                    this.deviceTypeMsg_ = new ArrayList(this.deviceTypeMsg_);
                    this.bitField0_ |= 8;
                }

            }

            public List<DeviceTypeMsg> getDeviceTypeMsgList() {
                return this.deviceTypeMsgBuilder_ == null ? Collections.unmodifiableList(this.deviceTypeMsg_) : this.deviceTypeMsgBuilder_.getMessageList();
            }

            public int getDeviceTypeMsgCount() {
                return this.deviceTypeMsgBuilder_ == null ? this.deviceTypeMsg_.size() : this.deviceTypeMsgBuilder_.getCount();
            }

            public DeviceTypeMsg getDeviceTypeMsg(int index) {
                return this.deviceTypeMsgBuilder_ == null ? this.deviceTypeMsg_.get(index) : this.deviceTypeMsgBuilder_.getMessage(index);
            }

            public Builder setDeviceTypeMsg(int index, DeviceTypeMsg value) {
                if (this.deviceTypeMsgBuilder_ == null) {
                    Objects.requireNonNull(value);
                    this.ensureDeviceTypeMsgIsMutable();
                    this.deviceTypeMsg_.set(index, value);
                    this.onChanged();
                } else {
                    this.deviceTypeMsgBuilder_.setMessage(index, value);
                }

                return this;
            }

            public Builder setDeviceTypeMsg(int index, DeviceTypeMsg.Builder builderForValue) {
                if (this.deviceTypeMsgBuilder_ == null) {
                    this.ensureDeviceTypeMsgIsMutable();
                    this.deviceTypeMsg_.set(index, builderForValue.build());
                    this.onChanged();
                } else {
                    this.deviceTypeMsgBuilder_.setMessage(index, builderForValue.build());
                }

                return this;
            }

            public Builder addDeviceTypeMsg(DeviceTypeMsg value) {
                if (this.deviceTypeMsgBuilder_ == null) {
                    Objects.requireNonNull(value);
                    this.ensureDeviceTypeMsgIsMutable();
                    this.deviceTypeMsg_.add(value);
                    this.onChanged();
                } else {
                    this.deviceTypeMsgBuilder_.addMessage(value);
                }

                return this;
            }

            public Builder addDeviceTypeMsg(int index, DeviceTypeMsg value) {
                if (this.deviceTypeMsgBuilder_ == null) {
                    Objects.requireNonNull(value);
                    this.ensureDeviceTypeMsgIsMutable();
                    this.deviceTypeMsg_.add(index, value);
                    this.onChanged();
                } else {
                    this.deviceTypeMsgBuilder_.addMessage(index, value);
                }

                return this;
            }

            public Builder addDeviceTypeMsg(DeviceTypeMsg.Builder builderForValue) {
                if (this.deviceTypeMsgBuilder_ == null) {
                    this.ensureDeviceTypeMsgIsMutable();
                    this.deviceTypeMsg_.add(builderForValue.build());
                    this.onChanged();
                } else {
                    this.deviceTypeMsgBuilder_.addMessage(builderForValue.build());
                }

                return this;
            }

            public Builder addDeviceTypeMsg(int index, DeviceTypeMsg.Builder builderForValue) {
                if (this.deviceTypeMsgBuilder_ == null) {
                    this.ensureDeviceTypeMsgIsMutable();
                    this.deviceTypeMsg_.add(index, builderForValue.build());
                    this.onChanged();
                } else {
                    this.deviceTypeMsgBuilder_.addMessage(index, builderForValue.build());
                }

                return this;
            }

            public Builder addAllDeviceTypeMsg(Iterable<? extends DeviceTypeMsg> values) {
                if (this.deviceTypeMsgBuilder_ == null) {
                    this.ensureDeviceTypeMsgIsMutable();
                    AbstractMessageLite.Builder.addAll(values, this.deviceTypeMsg_);
                    this.onChanged();
                } else {
                    this.deviceTypeMsgBuilder_.addAllMessages(values);
                }

                return this;
            }

            public Builder clearDeviceTypeMsg() {
                if (this.deviceTypeMsgBuilder_ == null) {
                    this.deviceTypeMsg_ = Collections.emptyList();
                    this.bitField0_ &= -9;
                    this.onChanged();
                } else {
                    this.deviceTypeMsgBuilder_.clear();
                }

                return this;
            }

            public Builder removeDeviceTypeMsg(int index) {
                if (this.deviceTypeMsgBuilder_ == null) {
                    this.ensureDeviceTypeMsgIsMutable();
                    this.deviceTypeMsg_.remove(index);
                    this.onChanged();
                } else {
                    this.deviceTypeMsgBuilder_.remove(index);
                }

                return this;
            }

            public DeviceTypeMsg.Builder getDeviceTypeMsgBuilder(int index) {
                return (DeviceTypeMsg.Builder)this.getDeviceTypeMsgFieldBuilder().getBuilder(index);
            }

            public DeviceTypeMsgOrBuilder getDeviceTypeMsgOrBuilder(int index) {
                return this.deviceTypeMsgBuilder_ == null ? this.deviceTypeMsg_.get(index) : this.deviceTypeMsgBuilder_.getMessageOrBuilder(index);
            }

            public List<? extends DeviceTypeMsgOrBuilder> getDeviceTypeMsgOrBuilderList() {
                return this.deviceTypeMsgBuilder_ != null ? this.deviceTypeMsgBuilder_.getMessageOrBuilderList() : Collections.unmodifiableList(this.deviceTypeMsg_);
            }

            public DeviceTypeMsg.Builder addDeviceTypeMsgBuilder() {
                return (DeviceTypeMsg.Builder)this.getDeviceTypeMsgFieldBuilder().addBuilder(DeviceTypeMsg.getDefaultInstance());
            }

            public DeviceTypeMsg.Builder addDeviceTypeMsgBuilder(int index) {
                return (DeviceTypeMsg.Builder)this.getDeviceTypeMsgFieldBuilder().addBuilder(index, DeviceTypeMsg.getDefaultInstance());
            }

            public List<DeviceTypeMsg.Builder> getDeviceTypeMsgBuilderList() {
                return this.getDeviceTypeMsgFieldBuilder().getBuilderList();
            }

            private RepeatedFieldBuilderV3<DeviceTypeMsg, DeviceTypeMsg.Builder, DeviceTypeMsgOrBuilder> getDeviceTypeMsgFieldBuilder() {
                if (this.deviceTypeMsgBuilder_ == null) {
                    this.deviceTypeMsgBuilder_ = new RepeatedFieldBuilderV3<>(this.deviceTypeMsg_, (this.bitField0_ & 8) == 8, this.getParentForChildren(), this.isClean());
                    this.deviceTypeMsg_ = null;
                }

                return this.deviceTypeMsgBuilder_;
            }

            private void ensureUserVipMsgIsMutable() {
                if ((this.bitField0_ & 16) != 16) {
                    this.userVipMsg_ = new ArrayList(this.userVipMsg_);
                    this.bitField0_ |= 16;
                }

            }

            public List<UserVipMsg> getUserVipMsgList() {
                return this.userVipMsgBuilder_ == null ? Collections.unmodifiableList(this.userVipMsg_) : this.userVipMsgBuilder_.getMessageList();
            }

            public int getUserVipMsgCount() {
                return this.userVipMsgBuilder_ == null ? this.userVipMsg_.size() : this.userVipMsgBuilder_.getCount();
            }

            public UserVipMsg getUserVipMsg(int index) {
                return this.userVipMsgBuilder_ == null ? this.userVipMsg_.get(index) : this.userVipMsgBuilder_.getMessage(index);
            }

            public Builder setUserVipMsg(int index, UserVipMsg value) {
                if (this.userVipMsgBuilder_ == null) {
                    Objects.requireNonNull(value);
                    this.ensureUserVipMsgIsMutable();
                    this.userVipMsg_.set(index, value);
                    this.onChanged();
                } else {
                    this.userVipMsgBuilder_.setMessage(index, value);
                }

                return this;
            }

            public Builder setUserVipMsg(int index, UserVipMsg.Builder builderForValue) {
                if (this.userVipMsgBuilder_ == null) {
                    this.ensureUserVipMsgIsMutable();
                    this.userVipMsg_.set(index, builderForValue.build());
                    this.onChanged();
                } else {
                    this.userVipMsgBuilder_.setMessage(index, builderForValue.build());
                }

                return this;
            }

            public Builder addUserVipMsg(UserVipMsg value) {
                if (this.userVipMsgBuilder_ == null) {
                    Objects.requireNonNull(value);
                    this.ensureUserVipMsgIsMutable();
                    this.userVipMsg_.add(value);
                    this.onChanged();
                } else {
                    this.userVipMsgBuilder_.addMessage(value);
                }

                return this;
            }

            public Builder addUserVipMsg(int index, UserVipMsg value) {
                if (this.userVipMsgBuilder_ == null) {
                    Objects.requireNonNull(value);
                    this.ensureUserVipMsgIsMutable();
                    this.userVipMsg_.add(index, value);
                    this.onChanged();
                } else {
                    this.userVipMsgBuilder_.addMessage(index, value);
                }

                return this;
            }

            public Builder addUserVipMsg(UserVipMsg.Builder builderForValue) {
                if (this.userVipMsgBuilder_ == null) {
                    this.ensureUserVipMsgIsMutable();
                    this.userVipMsg_.add(builderForValue.build());
                    this.onChanged();
                } else {
                    this.userVipMsgBuilder_.addMessage(builderForValue.build());
                }

                return this;
            }

            public Builder addUserVipMsg(int index, UserVipMsg.Builder builderForValue) {
                if (this.userVipMsgBuilder_ == null) {
                    this.ensureUserVipMsgIsMutable();
                    this.userVipMsg_.add(index, builderForValue.build());
                    this.onChanged();
                } else {
                    this.userVipMsgBuilder_.addMessage(index, builderForValue.build());
                }

                return this;
            }

            public Builder addAllUserVipMsg(Iterable<? extends UserVipMsg> values) {
                if (this.userVipMsgBuilder_ == null) {
                    this.ensureUserVipMsgIsMutable();
                    AbstractMessageLite.Builder.addAll(values, this.userVipMsg_);
                    this.onChanged();
                } else {
                    this.userVipMsgBuilder_.addAllMessages(values);
                }

                return this;
            }

            public Builder clearUserVipMsg() {
                if (this.userVipMsgBuilder_ == null) {
                    this.userVipMsg_ = Collections.emptyList();
                    this.bitField0_ &= -17;
                    this.onChanged();
                } else {
                    this.userVipMsgBuilder_.clear();
                }

                return this;
            }

            public Builder removeUserVipMsg(int index) {
                if (this.userVipMsgBuilder_ == null) {
                    this.ensureUserVipMsgIsMutable();
                    this.userVipMsg_.remove(index);
                    this.onChanged();
                } else {
                    this.userVipMsgBuilder_.remove(index);
                }

                return this;
            }

            public UserVipMsg.Builder getUserVipMsgBuilder(int index) {
                return (UserVipMsg.Builder)this.getUserVipMsgFieldBuilder().getBuilder(index);
            }

            public UserVipMsgOrBuilder getUserVipMsgOrBuilder(int index) {
                return this.userVipMsgBuilder_ == null ? this.userVipMsg_.get(index) : this.userVipMsgBuilder_.getMessageOrBuilder(index);
            }

            public List<? extends UserVipMsgOrBuilder> getUserVipMsgOrBuilderList() {
                return this.userVipMsgBuilder_ != null ? this.userVipMsgBuilder_.getMessageOrBuilderList() : Collections.unmodifiableList(this.userVipMsg_);
            }

            public UserVipMsg.Builder addUserVipMsgBuilder() {
                return (UserVipMsg.Builder)this.getUserVipMsgFieldBuilder().addBuilder(UserVipMsg.getDefaultInstance());
            }

            public UserVipMsg.Builder addUserVipMsgBuilder(int index) {
                return (UserVipMsg.Builder)this.getUserVipMsgFieldBuilder().addBuilder(index, UserVipMsg.getDefaultInstance());
            }

            public List<UserVipMsg.Builder> getUserVipMsgBuilderList() {
                return this.getUserVipMsgFieldBuilder().getBuilderList();
            }

            private RepeatedFieldBuilderV3<UserVipMsg, UserVipMsg.Builder, UserVipMsgOrBuilder> getUserVipMsgFieldBuilder() {
                if (this.userVipMsgBuilder_ == null) {
                    this.userVipMsgBuilder_ = new RepeatedFieldBuilderV3<>(this.userVipMsg_, (this.bitField0_ & 16) == 16, this.getParentForChildren(), this.isClean());
                    this.userVipMsg_ = null;
                }

                return this.userVipMsgBuilder_;
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFieldsProto3(unknownFields);
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }
    }

    public interface LoginRespOrBuilder extends MessageOrBuilder {
        String getSessionKey();

        ByteString getSessionKeyBytes();

        boolean getIsFirst();

        List<DeviceMsg> getDeviceMsgList();

        DeviceMsg getDeviceMsg(int index);

        int getDeviceMsgCount();

        List<? extends DeviceMsgOrBuilder> getDeviceMsgOrBuilderList();

        DeviceMsgOrBuilder getDeviceMsgOrBuilder(int index);

        List<DeviceTypeMsg> getDeviceTypeMsgList();

        DeviceTypeMsg getDeviceTypeMsg(int index);

        int getDeviceTypeMsgCount();

        List<? extends DeviceTypeMsgOrBuilder> getDeviceTypeMsgOrBuilderList();

        DeviceTypeMsgOrBuilder getDeviceTypeMsgOrBuilder(int index);

        List<UserVipMsg> getUserVipMsgList();

        UserVipMsg getUserVipMsg(int index);

        int getUserVipMsgCount();

        List<? extends UserVipMsgOrBuilder> getUserVipMsgOrBuilderList();

        UserVipMsgOrBuilder getUserVipMsgOrBuilder(int index);
    }
}
