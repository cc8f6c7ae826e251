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
import java.util.Objects;

public final class LoginReqProto {
   private LoginReqProto() {}

   public static void registerAllExtensions(ExtensionRegistry registry) {
      registerAllExtensions((ExtensionRegistryLite)registry);
   }

   public static void registerAllExtensions(ExtensionRegistryLite registry) {}

   static {
      String[] descriptorData = { "\n\u0015action/LoginReq.proto\u0012\u001acom.bitaxon.message.action\"\u00db\u0001\n\bLoginReq\u0012\u0010\n\buserType\u0018\u0001 \u0001(\u0005\u0012\u0015\n\rphoneAreaCode\u0018\u0002 \u0001(\t\u0012\u0010\n\bphoneNum\u0018\u0003 \u0001(\t\u0012\r\n\u0005email\u0018\u0004 \u0001(\t\u0012\u0014\n\fvalidateCode\u0018\u0005 \u0001(\t\u0012\u0011\n\tchannelId\u0018\u0006 \u0001(\u0005\u0012\f\n\u0004code\u0018\u0007 \u0001(\t\u0012\u0010\n\bpassword\u0018\b \u0001(\t\u0012\u0011\n\tfbAccount\u0018\t \u0001(\t\u0012\u0012\n\nfbUserName\u0018\n \u0001(\t\u0012\u0015\n\rfbHeadPicture\u0018\u000b \u0001(\tB\u000fB\rLoginReqProtob\u0006proto3" };

      Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
         @Override
         public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
            LoginReqProto.descriptor = root;
            return null;
         }
      };
      Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[] { }, assigner);
   }
   static final Descriptors.Descriptor internal_static_com_draritra_message_action_LoginReq_descriptor = getDescriptor().getMessageTypes().get(0);
   static final GeneratedMessageV3.FieldAccessorTable internal_static_com_draritra_message_action_LoginReq_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_com_draritra_message_action_LoginReq_descriptor, new String[] { "UserType", "PhoneAreaCode", "PhoneNum", "Email", "ValidateCode", "ChannelId", "Code", "Password", "FbAccount", "FbUserName", "FbHeadPicture", });
   private static Descriptors.FileDescriptor descriptor;

   public static Descriptors.FileDescriptor getDescriptor() {
      return descriptor;
   }

   /**
    * Protobuf type {@code LoginReq}
    */
   public static final class LoginReq extends GeneratedMessageV3 implements LoginReqOrBuilder {
      private static final long serialVersionUID = 0L;

      /**
       * <code>int32 userType = 1;</code>
       */
      public static final int USERTYPE_FIELD_NUMBER = 1;

      private int userType_;

      /**
       * <code>string phoneAreaCode = 2;</code>
       */
      public static final int PHONEAREACODE_FIELD_NUMBER = 2;

      @SuppressWarnings("serial")
      private volatile Object phoneAreaCode_;

      /**
       * <code>string phoneNum = 3;</code>
       */
      public static final int PHONENUM_FIELD_NUMBER = 3;

      @SuppressWarnings("serial")
      private volatile Object phoneNum_;

      /**
       * <code>string email = 4;</code>
       */
      public static final int EMAIL_FIELD_NUMBER = 4;

      @SuppressWarnings("serial")
      private volatile Object email_;

      /**
       * <code>string validateCode = 5;</code>
       */
      public static final int VALIDATECODE_FIELD_NUMBER = 5;

      @SuppressWarnings("serial")
      private volatile Object validateCode_;

      /**
       * <code>int32 channelId = 6;</code>
       */
      public static final int CHANNELID_FIELD_NUMBER = 6;

      private int channelId_;

      /**
       * <code>string code = 7;</code>
       */
      public static final int CODE_FIELD_NUMBER = 7;

      @SuppressWarnings("serial")
      private volatile Object code_;

      /**
       * <code>string password = 8;</code>
       */
      public static final int PASSWORD_FIELD_NUMBER = 8;

      @SuppressWarnings("serial")
      private volatile Object password_;

      /**
       * <code>string fbAccount = 9;</code>
       */
      public static final int FBACCOUNT_FIELD_NUMBER = 9;

      @SuppressWarnings("serial")
      private volatile Object fbAccount_;

      /**
       * <code>string fbUserName = 10;</code>
       */
      public static final int FBUSERNAME_FIELD_NUMBER = 10;

      @SuppressWarnings("serial")
      private volatile Object fbUserName_;

      /**
       * <code>string fbHeadPicture = 11;</code>
       */
      public static final int FBHEADPICTURE_FIELD_NUMBER = 11;

      @SuppressWarnings("serial")
      private volatile Object fbHeadPicture_;

      private byte memoizedIsInitialized = -1;

      // Use LoginReq.newBuilder() to construct.
      private LoginReq(GeneratedMessageV3.Builder<?> builder) {
         super(builder);
      }
      private LoginReq() {
         userType_ = 0;
         phoneAreaCode_ = "";
         phoneNum_ = "";
         email_ = "";
         validateCode_ = "";
         channelId_ = 0;
         code_ = "";
         password_ = "";
         fbAccount_ = "";
         fbUserName_ = "";
         fbHeadPicture_ = "";
      }

      @Override
      public final UnknownFieldSet getUnknownFields() {
         return this.unknownFields;
      }
      private LoginReq(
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
                  case 8: {

                     userType_ = input.readInt32();
                     break;
                  }
                  case 18: {
                     String s = input.readStringRequireUtf8();

                     phoneAreaCode_ = s;
                     break;
                  }
                  case 26: {
                     String s = input.readStringRequireUtf8();

                     phoneNum_ = s;
                     break;
                  }
                  case 34: {
                     String s = input.readStringRequireUtf8();

                     email_ = s;
                     break;
                  }
                  case 42: {
                     String s = input.readStringRequireUtf8();

                     validateCode_ = s;
                     break;
                  }
                  case 48: {

                     channelId_ = input.readInt32();
                     break;
                  }
                  case 58: {
                     String s = input.readStringRequireUtf8();

                     code_ = s;
                     break;
                  }
                  case 66: {
                     String s = input.readStringRequireUtf8();

                     password_ = s;
                     break;
                  }
                  case 74: {
                     String s = input.readStringRequireUtf8();

                     fbAccount_ = s;
                     break;
                  }
                  case 82: {
                     String s = input.readStringRequireUtf8();

                     fbUserName_ = s;
                     break;
                  }
                  case 90: {
                     String s = input.readStringRequireUtf8();

                     fbHeadPicture_ = s;
                     break;
                  }
                  default: {
                     if (!parseUnknownFieldProto3(
                             input, unknownFields, extensionRegistry, tag)) {
                        done = true;
                     }
                     break;
                  }
               }
            }
         } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(this);
         } catch (IOException e) {
            throw new InvalidProtocolBufferException(e)
                    .setUnfinishedMessage(this);
         } finally {
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
         }
      }
      public static final Descriptors.Descriptor
      getDescriptor() {
         return LoginReqProto.internal_static_com_draritra_message_action_LoginReq_descriptor;
      }

      @Override
      protected FieldAccessorTable
      internalGetFieldAccessorTable() {
         return LoginReqProto.internal_static_com_draritra_message_action_LoginReq_fieldAccessorTable
                 .ensureFieldAccessorsInitialized(
                         LoginReq.class, Builder.class);
      }

      /**
       * <code>int32 userType = 1;</code>
       */
      @Override
      public int getUserType() {
         return userType_;
      }

      /**
       * <code>string phoneAreaCode = 2;</code>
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
       * <code>string phoneAreaCode = 2;</code>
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

      /**
       * <code>string phoneNum = 3;</code>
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
       * <code>string phoneNum = 3;</code>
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

      /**
       * <code>string email = 4;</code>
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
       * <code>string email = 4;</code>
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

      /**
       * <code>string validateCode = 5;</code>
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
       * <code>string validateCode = 5;</code>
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

      /**
       * <code>int32 channelId = 6;</code>
       */
      @Override
      public int getChannelId() {
         return channelId_;
      }

      /**
       * <code>string code = 7;</code>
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
       * <code>string code = 7;</code>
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

      /**
       * <code>string password = 8;</code>
       */
      @Override
      public String getPassword() {
         Object ref = password_;
         if (ref instanceof String) {
            return (String) ref;
         } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            password_ = s;
            return s;
         }
      }
      /**
       * <code>string password = 8;</code>
       */
      @Override
      public ByteString
      getPasswordBytes() {
         Object ref = password_;
         if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            password_ = b;
            return b;
         } else {
            return (ByteString) ref;
         }
      }

      /**
       * <code>string fbAccount = 9;</code>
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

      /**
       * <code>string fbUserName = 10;</code>
       */
      @Override
      public String getFbUserName() {
         Object ref = fbUserName_;
         if (ref instanceof String) {
            return (String) ref;
         } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            fbUserName_ = s;
            return s;
         }
      }
      /**
       * <code>string fbUserName = 10;</code>
       */
      @Override
      public ByteString
      getFbUserNameBytes() {
         Object ref = fbUserName_;
         if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            fbUserName_ = b;
            return b;
         } else {
            return (ByteString) ref;
         }
      }

      /**
       * <code>string fbHeadPicture = 11;</code>
       */
      @Override
      public String getFbHeadPicture() {
         Object ref = fbHeadPicture_;
         if (ref instanceof String) {
            return (String) ref;
         } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            fbHeadPicture_ = s;
            return s;
         }
      }
      /**
       * <code>string fbHeadPicture = 11;</code>
       */
      @Override
      public ByteString
      getFbHeadPictureBytes() {
         Object ref = fbHeadPicture_;
         if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            fbHeadPicture_ = b;
            return b;
         } else {
            return (ByteString) ref;
         }
      }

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
         if (userType_ != 0) {
            output.writeInt32(1, userType_);
         }
         if (!getPhoneAreaCodeBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 2, phoneAreaCode_);
         }
         if (!getPhoneNumBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 3, phoneNum_);
         }
         if (!getEmailBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 4, email_);
         }
         if (!getValidateCodeBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 5, validateCode_);
         }
         if (channelId_ != 0) {
            output.writeInt32(6, channelId_);
         }
         if (!getCodeBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 7, code_);
         }
         if (!getPasswordBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 8, password_);
         }
         if (!getFbAccountBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 9, fbAccount_);
         }
         if (!getFbUserNameBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 10, fbUserName_);
         }
         if (!getFbHeadPictureBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 11, fbHeadPicture_);
         }
         unknownFields.writeTo(output);
      }

      @Override
      public int getSerializedSize() {
         int size = memoizedSize;
         if (size != -1) return size;

         size = 0;
         if (userType_ != 0) {
            size += CodedOutputStream
                    .computeInt32Size(1, userType_);
         }
         if (!getPhoneAreaCodeBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(2, phoneAreaCode_);
         }
         if (!getPhoneNumBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(3, phoneNum_);
         }
         if (!getEmailBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(4, email_);
         }
         if (!getValidateCodeBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(5, validateCode_);
         }
         if (channelId_ != 0) {
            size += CodedOutputStream
                    .computeInt32Size(6, channelId_);
         }
         if (!getCodeBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(7, code_);
         }
         if (!getPasswordBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(8, password_);
         }
         if (!getFbAccountBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(9, fbAccount_);
         }
         if (!getFbUserNameBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(10, fbUserName_);
         }
         if (!getFbHeadPictureBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(11, fbHeadPicture_);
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
         if (!(obj instanceof LoginReq)) {
            return super.equals(obj);
         }
         LoginReq other = (LoginReq) obj;

         if (getUserType()
                 != other.getUserType()) return false;
         if (!getPhoneAreaCode()
                 .equals(other.getPhoneAreaCode())) return false;
         if (!getPhoneNum()
                 .equals(other.getPhoneNum())) return false;
         if (!getEmail()
                 .equals(other.getEmail())) return false;
         if (!getValidateCode()
                 .equals(other.getValidateCode())) return false;
         if (getChannelId()
                 != other.getChannelId()) return false;
         if (!getCode()
                 .equals(other.getCode())) return false;
         if (!getPassword()
                 .equals(other.getPassword())) return false;
         if (!getFbAccount()
                 .equals(other.getFbAccount())) return false;
         if (!getFbUserName()
                 .equals(other.getFbUserName())) return false;
         if (!getFbHeadPicture()
                 .equals(other.getFbHeadPicture())) return false;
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
         hash = (37 * hash) + USERTYPE_FIELD_NUMBER;
         hash = (53 * hash) + getUserType();
         hash = (37 * hash) + PHONEAREACODE_FIELD_NUMBER;
         hash = (53 * hash) + getPhoneAreaCode().hashCode();
         hash = (37 * hash) + PHONENUM_FIELD_NUMBER;
         hash = (53 * hash) + getPhoneNum().hashCode();
         hash = (37 * hash) + EMAIL_FIELD_NUMBER;
         hash = (53 * hash) + getEmail().hashCode();
         hash = (37 * hash) + VALIDATECODE_FIELD_NUMBER;
         hash = (53 * hash) + getValidateCode().hashCode();
         hash = (37 * hash) + CHANNELID_FIELD_NUMBER;
         hash = (53 * hash) + getChannelId();
         hash = (37 * hash) + CODE_FIELD_NUMBER;
         hash = (53 * hash) + getCode().hashCode();
         hash = (37 * hash) + PASSWORD_FIELD_NUMBER;
         hash = (53 * hash) + getPassword().hashCode();
         hash = (37 * hash) + FBACCOUNT_FIELD_NUMBER;
         hash = (53 * hash) + getFbAccount().hashCode();
         hash = (37 * hash) + FBUSERNAME_FIELD_NUMBER;
         hash = (53 * hash) + getFbUserName().hashCode();
         hash = (37 * hash) + FBHEADPICTURE_FIELD_NUMBER;
         hash = (53 * hash) + getFbHeadPicture().hashCode();
         hash = (29 * hash) + unknownFields.hashCode();
         memoizedHashCode = hash;
         return hash;
      }

      public static LoginReq parseFrom(
              java.nio.ByteBuffer data)
              throws InvalidProtocolBufferException {
         return PARSER.parseFrom(data);
      }
      public static LoginReq parseFrom(
              java.nio.ByteBuffer data,
              ExtensionRegistryLite extensionRegistry)
              throws InvalidProtocolBufferException {
         return PARSER.parseFrom(data, extensionRegistry);
      }
      public static LoginReq parseFrom(
              ByteString data)
              throws InvalidProtocolBufferException {
         return PARSER.parseFrom(data);
      }
      public static LoginReq parseFrom(
              ByteString data,
              ExtensionRegistryLite extensionRegistry)
              throws InvalidProtocolBufferException {
         return PARSER.parseFrom(data, extensionRegistry);
      }
      public static LoginReq parseFrom(byte[] data)
              throws InvalidProtocolBufferException {
         return PARSER.parseFrom(data);
      }
      public static LoginReq parseFrom(
              byte[] data,
              ExtensionRegistryLite extensionRegistry)
              throws InvalidProtocolBufferException {
         return PARSER.parseFrom(data, extensionRegistry);
      }
      public static LoginReq parseFrom(java.io.InputStream input)
              throws IOException {
         return GeneratedMessageV3
                 .parseWithIOException(PARSER, input);
      }
      public static LoginReq parseFrom(
              java.io.InputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws IOException {
         return GeneratedMessageV3
                 .parseWithIOException(PARSER, input, extensionRegistry);
      }

      public static LoginReq parseDelimitedFrom(java.io.InputStream input)
              throws IOException {
         return GeneratedMessageV3
                 .parseDelimitedWithIOException(PARSER, input);
      }

      public static LoginReq parseDelimitedFrom(
              java.io.InputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws IOException {
         return GeneratedMessageV3
                 .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
      }
      public static LoginReq parseFrom(
              CodedInputStream input)
              throws IOException {
         return GeneratedMessageV3
                 .parseWithIOException(PARSER, input);
      }
      public static LoginReq parseFrom(
              CodedInputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws IOException {
         return GeneratedMessageV3
                 .parseWithIOException(PARSER, input, extensionRegistry);
      }

      @Override
      public Builder newBuilderForType() { return newBuilder(); }
      public static Builder newBuilder() {
         return DEFAULT_INSTANCE.toBuilder();
      }
      public static Builder newBuilder(LoginReq prototype) {
         return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
      }
      @Override
      public Builder toBuilder() {
         return this == DEFAULT_INSTANCE
                 ? new Builder() : new Builder().mergeFrom(this);
      }

      @Override
      protected Builder newBuilderForType(
              BuilderParent parent) {
         Builder builder = new Builder(parent);
         return builder;
      }
      /**
       * Protobuf type {@code LoginReq}
       */
      public static final class Builder extends
              GeneratedMessageV3.Builder<Builder> implements
              LoginReqOrBuilder {
         public static final Descriptors.Descriptor
         getDescriptor() {
            return LoginReqProto.internal_static_com_draritra_message_action_LoginReq_descriptor;
         }

         @Override
         protected FieldAccessorTable
         internalGetFieldAccessorTable() {
            return LoginReqProto.internal_static_com_draritra_message_action_LoginReq_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            LoginReq.class, Builder.class);
         }

         // Construct using LoginReq.newBuilder()
         private Builder() {
            maybeForceBuilderInitialization();
         }

         private Builder(
                 BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
         }
         private void maybeForceBuilderInitialization() {
            if (com.google.protobuf.GeneratedMessageV3
                    .alwaysUseFieldBuilders) {
            }
         }
         @Override
         public Builder clear() {
            super.clear();
            userType_ = 0;

            phoneAreaCode_ = "";

            phoneNum_ = "";

            email_ = "";

            validateCode_ = "";

            channelId_ = 0;

            code_ = "";

            password_ = "";

            fbAccount_ = "";

            fbUserName_ = "";

            fbHeadPicture_ = "";

            return this;
         }

         @Override
         public Descriptors.Descriptor
         getDescriptorForType() {
            return LoginReqProto.internal_static_com_draritra_message_action_LoginReq_descriptor;
         }

         @Override
         public LoginReq getDefaultInstanceForType() {
            return LoginReq.getDefaultInstance();
         }

         @Override
         public LoginReq build() {
            LoginReq result = buildPartial();
            if (!result.isInitialized()) {
               throw newUninitializedMessageException(result);
            }
            return result;
         }

         @Override
         public LoginReq buildPartial() {
            LoginReq result = new LoginReq(this);
            result.userType_ = userType_;
            result.phoneAreaCode_ = phoneAreaCode_;
            result.phoneNum_ = phoneNum_;
            result.email_ = email_;
            result.validateCode_ = validateCode_;
            result.channelId_ = channelId_;
            result.code_ = code_;
            result.password_ = password_;
            result.fbAccount_ = fbAccount_;
            result.fbUserName_ = fbUserName_;
            result.fbHeadPicture_ = fbHeadPicture_;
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
            if (other instanceof LoginReq) {
               return mergeFrom((LoginReq)other);
            } else {
               super.mergeFrom(other);
               return this;
            }
         }

         public Builder mergeFrom(LoginReq other) {
            if (other == LoginReq.getDefaultInstance()) return this;
            if (other.getUserType() != 0) {
               setUserType(other.getUserType());
            }
            if (!other.getPhoneAreaCode().isEmpty()) {
               phoneAreaCode_ = other.phoneAreaCode_;
               onChanged();
            }
            if (!other.getPhoneNum().isEmpty()) {
               phoneNum_ = other.phoneNum_;
               onChanged();
            }
            if (!other.getEmail().isEmpty()) {
               email_ = other.email_;
               onChanged();
            }
            if (!other.getValidateCode().isEmpty()) {
               validateCode_ = other.validateCode_;
               onChanged();
            }
            if (other.getChannelId() != 0) {
               setChannelId(other.getChannelId());
            }
            if (!other.getCode().isEmpty()) {
               code_ = other.code_;
               onChanged();
            }
            if (!other.getPassword().isEmpty()) {
               password_ = other.password_;
               onChanged();
            }
            if (!other.getFbAccount().isEmpty()) {
               fbAccount_ = other.fbAccount_;
               onChanged();
            }
            if (!other.getFbUserName().isEmpty()) {
               fbUserName_ = other.fbUserName_;
               onChanged();
            }
            if (!other.getFbHeadPicture().isEmpty()) {
               fbHeadPicture_ = other.fbHeadPicture_;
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
            LoginReq parsedMessage = null;
            try {
               parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
               parsedMessage = (LoginReq) e.getUnfinishedMessage();
               throw e.unwrapIOException();
            } finally {
               if (parsedMessage != null) {
                  mergeFrom(parsedMessage);
               }
            }
            return this;
         }

         private int userType_ ;
         /**
          * <code>int32 userType = 1;</code>
          */
         @Override
         public int getUserType() {
            return userType_;
         }
         /**
          * <code>int32 userType = 1;</code>
          */
         public Builder setUserType(int value) {

            userType_ = value;
            onChanged();
            return this;
         }
         /**
          * <code>int32 userType = 1;</code>
          */
         public Builder clearUserType() {

            userType_ = 0;
            onChanged();
            return this;
         }

         private Object phoneAreaCode_ = "";
         /**
          * <code>string phoneAreaCode = 2;</code>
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
          * <code>string phoneAreaCode = 2;</code>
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
          * <code>string phoneAreaCode = 2;</code>
          */
         public Builder setPhoneAreaCode(
                 String value) {
            Objects.requireNonNull(value);

            phoneAreaCode_ = value;
            onChanged();
            return this;
         }
         /**
          * <code>string phoneAreaCode = 2;</code>
          */
         public Builder clearPhoneAreaCode() {

            phoneAreaCode_ = getDefaultInstance().getPhoneAreaCode();
            onChanged();
            return this;
         }
         /**
          * <code>string phoneAreaCode = 2;</code>
          */
         public Builder setPhoneAreaCodeBytes(
                 ByteString value) {
            Objects.requireNonNull(value);
            checkByteStringIsUtf8(value);

            phoneAreaCode_ = value;
            onChanged();
            return this;
         }

         private Object phoneNum_ = "";
         /**
          * <code>string phoneNum = 3;</code>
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
          * <code>string phoneNum = 3;</code>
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
          * <code>string phoneNum = 3;</code>
          */
         public Builder setPhoneNum(
                 String value) {
            Objects.requireNonNull(value);

            phoneNum_ = value;
            onChanged();
            return this;
         }
         /**
          * <code>string phoneNum = 3;</code>
          */
         public Builder clearPhoneNum() {

            phoneNum_ = getDefaultInstance().getPhoneNum();
            onChanged();
            return this;
         }
         /**
          * <code>string phoneNum = 3;</code>
          */
         public Builder setPhoneNumBytes(
                 ByteString value) {
            Objects.requireNonNull(value);
            checkByteStringIsUtf8(value);

            phoneNum_ = value;
            onChanged();
            return this;
         }

         private Object email_ = "";
         /**
          * <code>string email = 4;</code>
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
          * <code>string email = 4;</code>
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
          * <code>string email = 4;</code>
          */
         public Builder setEmail(
                 String value) {
            Objects.requireNonNull(value);

            email_ = value;
            onChanged();
            return this;
         }
         /**
          * <code>string email = 4;</code>
          */
         public Builder clearEmail() {

            email_ = getDefaultInstance().getEmail();
            onChanged();
            return this;
         }
         /**
          * <code>string email = 4;</code>
          */
         public Builder setEmailBytes(
                 ByteString value) {
            Objects.requireNonNull(value);
            checkByteStringIsUtf8(value);

            email_ = value;
            onChanged();
            return this;
         }

         private Object validateCode_ = "";
         /**
          * <code>string validateCode = 5;</code>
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
          * <code>string validateCode = 5;</code>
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
          * <code>string validateCode = 5;</code>
          */
         public Builder setValidateCode(
                 String value) {
            Objects.requireNonNull(value);

            validateCode_ = value;
            onChanged();
            return this;
         }
         /**
          * <code>string validateCode = 5;</code>
          */
         public Builder clearValidateCode() {

            validateCode_ = getDefaultInstance().getValidateCode();
            onChanged();
            return this;
         }
         /**
          * <code>string validateCode = 5;</code>
          */
         public Builder setValidateCodeBytes(
                 ByteString value) {
            Objects.requireNonNull(value);
            checkByteStringIsUtf8(value);

            validateCode_ = value;
            onChanged();
            return this;
         }

         private int channelId_ ;
         /**
          * <code>int32 channelId = 6;</code>
          */
         @Override
         public int getChannelId() {
            return channelId_;
         }
         /**
          * <code>int32 channelId = 6;</code>
          */
         public Builder setChannelId(int value) {

            channelId_ = value;
            onChanged();
            return this;
         }
         /**
          * <code>int32 channelId = 6;</code>
          */
         public Builder clearChannelId() {

            channelId_ = 0;
            onChanged();
            return this;
         }

         private Object code_ = "";
         /**
          * <code>string code = 7;</code>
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
          * <code>string code = 7;</code>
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
          * <code>string code = 7;</code>
          */
         public Builder setCode(
                 String value) {
            Objects.requireNonNull(value);

            code_ = value;
            onChanged();
            return this;
         }
         /**
          * <code>string code = 7;</code>
          */
         public Builder clearCode() {

            code_ = getDefaultInstance().getCode();
            onChanged();
            return this;
         }
         /**
          * <code>string code = 7;</code>
          */
         public Builder setCodeBytes(
                 ByteString value) {
            Objects.requireNonNull(value);
            checkByteStringIsUtf8(value);

            code_ = value;
            onChanged();
            return this;
         }

         private Object password_ = "";
         /**
          * <code>string password = 8;</code>
          */
         public String getPassword() {
            Object ref = password_;
            if (!(ref instanceof String)) {
               ByteString bs =
                       (ByteString) ref;
               String s = bs.toStringUtf8();
               password_ = s;
               return s;
            } else {
               return (String) ref;
            }
         }
         /**
          * <code>string password = 8;</code>
          */
         public ByteString
         getPasswordBytes() {
            Object ref = password_;
            if (ref instanceof String) {
               ByteString b =
                       ByteString.copyFromUtf8(
                               (String) ref);
               password_ = b;
               return b;
            } else {
               return (ByteString) ref;
            }
         }
         /**
          * <code>string password = 8;</code>
          */
         public Builder setPassword(
                 String value) {
            Objects.requireNonNull(value);

            password_ = value;
            onChanged();
            return this;
         }
         /**
          * <code>string password = 8;</code>
          */
         public Builder clearPassword() {

            password_ = getDefaultInstance().getPassword();
            onChanged();
            return this;
         }
         /**
          * <code>string password = 8;</code>
          */
         public Builder setPasswordBytes(
                 ByteString value) {
            Objects.requireNonNull(value);
            checkByteStringIsUtf8(value);

            password_ = value;
            onChanged();
            return this;
         }

         private Object fbAccount_ = "";
         /**
          * <code>string fbAccount = 9;</code>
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
          */
         public Builder setFbAccount(
                 String value) {
            Objects.requireNonNull(value);

            fbAccount_ = value;
            onChanged();
            return this;
         }
         /**
          * <code>string fbAccount = 9;</code>
          */
         public Builder clearFbAccount() {

            fbAccount_ = getDefaultInstance().getFbAccount();
            onChanged();
            return this;
         }
         /**
          * <code>string fbAccount = 9;</code>
          */
         public Builder setFbAccountBytes(
                 ByteString value) {
            Objects.requireNonNull(value);
            checkByteStringIsUtf8(value);

            fbAccount_ = value;
            onChanged();
            return this;
         }

         private Object fbUserName_ = "";
         /**
          * <code>string fbUserName = 10;</code>
          */
         public String getFbUserName() {
            Object ref = fbUserName_;
            if (!(ref instanceof String)) {
               ByteString bs =
                       (ByteString) ref;
               String s = bs.toStringUtf8();
               fbUserName_ = s;
               return s;
            } else {
               return (String) ref;
            }
         }
         /**
          * <code>string fbUserName = 10;</code>
          */
         public ByteString
         getFbUserNameBytes() {
            Object ref = fbUserName_;
            if (ref instanceof String) {
               ByteString b =
                       ByteString.copyFromUtf8(
                               (String) ref);
               fbUserName_ = b;
               return b;
            } else {
               return (ByteString) ref;
            }
         }
         /**
          * <code>string fbUserName = 10;</code>
          */
         public Builder setFbUserName(
                 String value) {
            Objects.requireNonNull(value);

            fbUserName_ = value;
            onChanged();
            return this;
         }
         /**
          * <code>string fbUserName = 10;</code>
          */
         public Builder clearFbUserName() {

            fbUserName_ = getDefaultInstance().getFbUserName();
            onChanged();
            return this;
         }
         /**
          * <code>string fbUserName = 10;</code>
          */
         public Builder setFbUserNameBytes(
                 ByteString value) {
            Objects.requireNonNull(value);
            checkByteStringIsUtf8(value);

            fbUserName_ = value;
            onChanged();
            return this;
         }

         private Object fbHeadPicture_ = "";
         /**
          * <code>string fbHeadPicture = 11;</code>
          */
         public String getFbHeadPicture() {
            Object ref = fbHeadPicture_;
            if (!(ref instanceof String)) {
               ByteString bs =
                       (ByteString) ref;
               String s = bs.toStringUtf8();
               fbHeadPicture_ = s;
               return s;
            } else {
               return (String) ref;
            }
         }
         /**
          * <code>string fbHeadPicture = 11;</code>
          */
         public ByteString
         getFbHeadPictureBytes() {
            Object ref = fbHeadPicture_;
            if (ref instanceof String) {
               ByteString b =
                       ByteString.copyFromUtf8(
                               (String) ref);
               fbHeadPicture_ = b;
               return b;
            } else {
               return (ByteString) ref;
            }
         }
         /**
          * <code>string fbHeadPicture = 11;</code>
          */
         public Builder setFbHeadPicture(
                 String value) {
            Objects.requireNonNull(value);

            fbHeadPicture_ = value;
            onChanged();
            return this;
         }
         /**
          * <code>string fbHeadPicture = 11;</code>
          */
         public Builder clearFbHeadPicture() {

            fbHeadPicture_ = getDefaultInstance().getFbHeadPicture();
            onChanged();
            return this;
         }
         /**
          * <code>string fbHeadPicture = 11;</code>
          */
         public Builder setFbHeadPictureBytes(
                 ByteString value) {
            Objects.requireNonNull(value);
            checkByteStringIsUtf8(value);

            fbHeadPicture_ = value;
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

      private static final LoginReq DEFAULT_INSTANCE;
      static {
         DEFAULT_INSTANCE = new LoginReq();
      }

      public static LoginReq getDefaultInstance() {
         return DEFAULT_INSTANCE;
      }

      private static final Parser<LoginReq>
              PARSER = new AbstractParser<LoginReq>() {
         @Override
         public LoginReq parsePartialFrom(
                 CodedInputStream input,
                 ExtensionRegistryLite extensionRegistry)
                 throws InvalidProtocolBufferException {
            return new LoginReq(input, extensionRegistry);
         }
      };

      public static Parser<LoginReq> parser() {
         return PARSER;
      }

      @Override
      public Parser<LoginReq> getParserForType() {
         return PARSER;
      }

      @Override
      public LoginReq getDefaultInstanceForType() {
         return DEFAULT_INSTANCE;
      }

   }

   public interface LoginReqOrBuilder extends
           MessageOrBuilder {

      /**
       * <code>int32 userType = 1;</code>
       */
      int getUserType();

      /**
       * <code>string phoneAreaCode = 2;</code>
       */
      String getPhoneAreaCode();
      /**
       * <code>string phoneAreaCode = 2;</code>
       */
      ByteString
      getPhoneAreaCodeBytes();

      /**
       * <code>string phoneNum = 3;</code>
       */
      String getPhoneNum();
      /**
       * <code>string phoneNum = 3;</code>
       */
      ByteString
      getPhoneNumBytes();

      /**
       * <code>string email = 4;</code>
       */
      String getEmail();
      /**
       * <code>string email = 4;</code>
       */
      ByteString
      getEmailBytes();

      /**
       * <code>string validateCode = 5;</code>
       */
      String getValidateCode();
      /**
       * <code>string validateCode = 5;</code>
       */
      ByteString
      getValidateCodeBytes();

      /**
       * <code>int32 channelId = 6;</code>
       */
      int getChannelId();

      /**
       * <code>string code = 7;</code>
       */
      String getCode();
      /**
       * <code>string code = 7;</code>
       */
      ByteString
      getCodeBytes();

      /**
       * <code>string password = 8;</code>
       */
      String getPassword();
      /**
       * <code>string password = 8;</code>
       */
      ByteString
      getPasswordBytes();

      /**
       * <code>string fbAccount = 9;</code>
       */
      String getFbAccount();
      /**
       * <code>string fbAccount = 9;</code>
       */
      ByteString
      getFbAccountBytes();

      /**
       * <code>string fbUserName = 10;</code>
       */
      String getFbUserName();
      /**
       * <code>string fbUserName = 10;</code>
       */
      ByteString
      getFbUserNameBytes();

      /**
       * <code>string fbHeadPicture = 11;</code>
       */
      String getFbHeadPicture();
      /**
       * <code>string fbHeadPicture = 11;</code>
       */
      ByteString
      getFbHeadPictureBytes();
   }
}
