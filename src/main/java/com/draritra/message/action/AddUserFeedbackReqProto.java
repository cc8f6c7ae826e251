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
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolStringList;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Objects;

public final class AddUserFeedbackReqProto {
   private static Descriptors.FileDescriptor descriptor;
   private static final Descriptors.Descriptor internal_static_com_draritra_message_action_AddUserFeedbackReq_descriptor;
   private static final GeneratedMessageV3.FieldAccessorTable internal_static_com_draritra_message_action_AddUserFeedbackReq_fieldAccessorTable;

   private AddUserFeedbackReqProto() {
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
      String[] descriptorData = new String[]{"\n\u001faction/AddUserFeedbackReq.proto\u0012\u001acom.bitaxon.message.action\"L\n\u0012AddUserFeedbackReq\u0012\u0010\n\bquestion\u0018\u0001 \u0001(\t\u0012\u0015\n\rissueImageUrl\u0018\u0002 \u0003(\t\u0012\r\n\u0005email\u0018\u0003 \u0001(\tB\u0019B\u0017AddUserFeedbackReqProtob\u0006proto3"};
      Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
         public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
            AddUserFeedbackReqProto.descriptor = root;
            return null;
         }
      };
      Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], assigner);
      internal_static_com_draritra_message_action_AddUserFeedbackReq_descriptor = getDescriptor().getMessageTypes().get(0);
      String[] internal_static_com_draritra_message_action_AddUserFeedbackReq_fieldAccessorTable_fieldNames = new String[]{"Question", "IssueImageUrl", "Email"};
      internal_static_com_draritra_message_action_AddUserFeedbackReq_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_com_draritra_message_action_AddUserFeedbackReq_descriptor, internal_static_com_draritra_message_action_AddUserFeedbackReq_fieldAccessorTable_fieldNames);
   }

   public interface AddUserFeedbackReqOrBuilder extends MessageOrBuilder {
      String getQuestion();

      ByteString getQuestionBytes();

      List<String> getIssueImageUrlList();

      int getIssueImageUrlCount();

      String getIssueImageUrl(int index);

      ByteString getIssueImageUrlBytes(int index);

      String getEmail();

      ByteString getEmailBytes();
   }

   public static final class AddUserFeedbackReq extends GeneratedMessageV3 implements AddUserFeedbackReqOrBuilder {
      private static final long serialVersionUID = 0L;
      private int bitField0_;
      public static final int QUESTION_FIELD_NUMBER = 1;
      private volatile Object question_;
      public static final int ISSUEIMAGEURL_FIELD_NUMBER = 2;
      private LazyStringList issueImageUrl_;
      public static final int EMAIL_FIELD_NUMBER = 3;
      private volatile Object email_;
      private byte memoizedIsInitialized;
      private static final AddUserFeedbackReq DEFAULT_INSTANCE = new AddUserFeedbackReq();
      private static final Parser<AddUserFeedbackReq> PARSER = new AbstractParser<AddUserFeedbackReq>() {
         public AddUserFeedbackReq parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new AddUserFeedbackReq(input, extensionRegistry);
         }
      };

      private AddUserFeedbackReq(GeneratedMessageV3.Builder<?> builder) {
         super(builder);
         this.memoizedIsInitialized = -1;
      }

      private AddUserFeedbackReq() {
         this.memoizedIsInitialized = -1;
         this.question_ = "";
         this.issueImageUrl_ = LazyStringArrayList.EMPTY;
         this.email_ = "";
      }

      public final UnknownFieldSet getUnknownFields() {
         return this.unknownFields;
      }

      private AddUserFeedbackReq(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         this();
         Objects.requireNonNull(extensionRegistry);
         int mutable_bitField0_ = 0;
         com.google.protobuf.UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();

         try {
            boolean done = false;

            while(!done) {
               int tag = input.readTag();
               switch(tag) {
               case 0:
                  done = true;
                  break;
               case 10:
                  this.question_ = input.readStringRequireUtf8();
                  break;
               case 18:
                  String s = input.readStringRequireUtf8();
                  if ((mutable_bitField0_ & 2) != 2) {
                     this.issueImageUrl_ = new LazyStringArrayList();
                     mutable_bitField0_ |= 2;
                  }

                  this.issueImageUrl_.add(s);
                  break;
               case 26:
                  this.email_ = input.readStringRequireUtf8();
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
            if ((mutable_bitField0_ & 2) == 2) {
               this.issueImageUrl_ = this.issueImageUrl_.getUnmodifiableView();
            }

            this.unknownFields = unknownFields.build();
            this.makeExtensionsImmutable();
         }

      }

      public static final Descriptors.Descriptor getDescriptor() {
         return AddUserFeedbackReqProto.internal_static_com_draritra_message_action_AddUserFeedbackReq_descriptor;
      }

      protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
         return AddUserFeedbackReqProto.internal_static_com_draritra_message_action_AddUserFeedbackReq_fieldAccessorTable.ensureFieldAccessorsInitialized(AddUserFeedbackReq.class, Builder.class);
      }

      public String getQuestion() {
         Object ref = this.question_;
         if (ref instanceof String) {
            return (String)ref;
         } else {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.question_ = s;
            return s;
         }
      }

      public ByteString getQuestionBytes() {
         Object ref = this.question_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.question_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      public ProtocolStringList getIssueImageUrlList() {
         return this.issueImageUrl_;
      }

      public int getIssueImageUrlCount() {
         return this.issueImageUrl_.size();
      }

      public String getIssueImageUrl(int index) {
         return this.issueImageUrl_.get(index);
      }

      public ByteString getIssueImageUrlBytes(int index) {
         return this.issueImageUrl_.getByteString(index);
      }

      public String getEmail() {
         Object ref = this.email_;
         if (ref instanceof String) {
            return (String)ref;
         } else {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.email_ = s;
            return s;
         }
      }

      public ByteString getEmailBytes() {
         Object ref = this.email_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.email_ = b;
            return b;
         } else {
            return (ByteString)ref;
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
         if (!this.getQuestionBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 1, this.question_);
         }

         for(int i = 0; i < this.issueImageUrl_.size(); ++i) {
            GeneratedMessageV3.writeString(output, 2, this.issueImageUrl_.getRaw(i));
         }

         if (!this.getEmailBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 3, this.email_);
         }

         this.unknownFields.writeTo(output);
      }

      public int getSerializedSize() {
         int size = this.memoizedSize;
         if (size != -1) {
            return size;
         } else {
            size = 0;
            if (!this.getQuestionBytes().isEmpty()) {
               size += GeneratedMessageV3.computeStringSize(1, this.question_);
            }

            int dataSize = 0;

            for(int i = 0; i < this.issueImageUrl_.size(); ++i) {
               dataSize += computeStringSizeNoTag(this.issueImageUrl_.getRaw(i));
            }

            size += dataSize;
            size += 1 * this.getIssueImageUrlList().size();
            if (!this.getEmailBytes().isEmpty()) {
               size += GeneratedMessageV3.computeStringSize(3, this.email_);
            }

            size += this.unknownFields.getSerializedSize();
            this.memoizedSize = size;
            return size;
         }
      }

      public boolean equals(Object obj) {
         if (obj == this) {
            return true;
         } else if (!(obj instanceof AddUserFeedbackReq)) {
            return super.equals(obj);
         } else {
            AddUserFeedbackReq other = (AddUserFeedbackReq)obj;
            return (!this.getQuestion().equals(other.getQuestion()) || !this.getIssueImageUrlList().equals(other.getIssueImageUrlList()) || !this.getEmail().equals(other.getEmail())) ? false : this.unknownFields.equals(other.unknownFields);
         }
      }

      public int hashCode() {
         if (this.memoizedHashCode != 0) {
            return this.memoizedHashCode;
         } else {
            int hash = 41;
            hash = 19 * hash + getDescriptor().hashCode();
            hash = 37 * hash + 1;
            hash = 53 * hash + this.getQuestion().hashCode();
            if (this.getIssueImageUrlCount() > 0) {
               hash = 37 * hash + 2;
               hash = 53 * hash + this.getIssueImageUrlList().hashCode();
            }

            hash = 37 * hash + 3;
            hash = 53 * hash + this.getEmail().hashCode();
            hash = 29 * hash + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
         }
      }

      public static AddUserFeedbackReq parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
         return PARSER.parseFrom(data);
      }

      public static AddUserFeedbackReq parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return PARSER.parseFrom(data, extensionRegistry);
      }

      public static AddUserFeedbackReq parseFrom(ByteString data) throws InvalidProtocolBufferException {
         return PARSER.parseFrom(data);
      }

      public static AddUserFeedbackReq parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return PARSER.parseFrom(data, extensionRegistry);
      }

      public static AddUserFeedbackReq parseFrom(byte[] data) throws InvalidProtocolBufferException {
         return PARSER.parseFrom(data);
      }

      public static AddUserFeedbackReq parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return PARSER.parseFrom(data, extensionRegistry);
      }

      public static AddUserFeedbackReq parseFrom(InputStream input) throws IOException {
         return GeneratedMessageV3.parseWithIOException(PARSER, input);
      }

      public static AddUserFeedbackReq parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
      }

      public static AddUserFeedbackReq parseDelimitedFrom(InputStream input) throws IOException {
         return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
      }

      public static AddUserFeedbackReq parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
      }

      public static AddUserFeedbackReq parseFrom(CodedInputStream input) throws IOException {
         return GeneratedMessageV3.parseWithIOException(PARSER, input);
      }

      public static AddUserFeedbackReq parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
      }

      public Builder newBuilderForType() {
         return newBuilder();
      }

      public static Builder newBuilder() {
         return DEFAULT_INSTANCE.toBuilder();
      }

      public static Builder newBuilder(AddUserFeedbackReq prototype) {
         return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
      }

      public Builder toBuilder() {
         return this == DEFAULT_INSTANCE ? new Builder() : (new Builder()).mergeFrom(this);
      }

      protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
         Builder builder = new Builder(parent);
         return builder;
      }

      public static AddUserFeedbackReq getDefaultInstance() {
         return DEFAULT_INSTANCE;
      }

      public static Parser<AddUserFeedbackReq> parser() {
         return PARSER;
      }

      public Parser<AddUserFeedbackReq> getParserForType() {
         return PARSER;
      }

      public AddUserFeedbackReq getDefaultInstanceForType() {
         return DEFAULT_INSTANCE;
      }

      public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements AddUserFeedbackReqOrBuilder {
         private int bitField0_;
         private Object question_;
         private LazyStringList issueImageUrl_;
         private Object email_;

         public static final Descriptors.Descriptor getDescriptor() {
            return AddUserFeedbackReqProto.internal_static_com_draritra_message_action_AddUserFeedbackReq_descriptor;
         }

         protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return AddUserFeedbackReqProto.internal_static_com_draritra_message_action_AddUserFeedbackReq_fieldAccessorTable.ensureFieldAccessorsInitialized(AddUserFeedbackReq.class, Builder.class);
         }

         private Builder() {
            this.question_ = "";
            this.issueImageUrl_ = LazyStringArrayList.EMPTY;
            this.email_ = "";
            this.maybeForceBuilderInitialization();
         }

         private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            this.question_ = "";
            this.issueImageUrl_ = LazyStringArrayList.EMPTY;
            this.email_ = "";
            this.maybeForceBuilderInitialization();
         }

         private void maybeForceBuilderInitialization() {
            if (AddUserFeedbackReq.alwaysUseFieldBuilders) {
            }

         }

         public Builder clear() {
            super.clear();
            this.question_ = "";
            this.issueImageUrl_ = LazyStringArrayList.EMPTY;
            this.bitField0_ &= -3;
            this.email_ = "";
            return this;
         }

         public Descriptors.Descriptor getDescriptorForType() {
            return AddUserFeedbackReqProto.internal_static_com_draritra_message_action_AddUserFeedbackReq_descriptor;
         }

         public AddUserFeedbackReq getDefaultInstanceForType() {
            return AddUserFeedbackReq.getDefaultInstance();
         }

         public AddUserFeedbackReq build() {
            AddUserFeedbackReq result = this.buildPartial();
            if (!result.isInitialized()) {
               throw newUninitializedMessageException(result);
            } else {
               return result;
            }
         }

         public AddUserFeedbackReq buildPartial() {
            AddUserFeedbackReq result = new AddUserFeedbackReq(this);
            result.question_ = this.question_;
            if ((this.bitField0_ & 2) == 2) {
               this.issueImageUrl_ = this.issueImageUrl_.getUnmodifiableView();
               this.bitField0_ &= -3;
            }

            result.issueImageUrl_ = this.issueImageUrl_;
            result.email_ = this.email_;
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
            if (other instanceof AddUserFeedbackReq) {
               return this.mergeFrom((AddUserFeedbackReq)other);
            } else {
               super.mergeFrom(other);
               return this;
            }
         }

         public Builder mergeFrom(AddUserFeedbackReq other) {
            if (other == AddUserFeedbackReq.getDefaultInstance()) {
               return this;
            } else {
               if (!other.getQuestion().isEmpty()) {
                  this.question_ = other.question_;
                  this.onChanged();
               }

               if (!other.issueImageUrl_.isEmpty()) {
                  if (this.issueImageUrl_.isEmpty()) {
                     this.issueImageUrl_ = other.issueImageUrl_;
                     this.bitField0_ &= -3;
                  } else {
                     this.ensureIssueImageUrlIsMutable();
                     this.issueImageUrl_.addAll(other.issueImageUrl_);
                  }

                  this.onChanged();
               }

               if (!other.getEmail().isEmpty()) {
                  this.email_ = other.email_;
                  this.onChanged();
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
            AddUserFeedbackReq parsedMessage = null;

            try {
               parsedMessage = AddUserFeedbackReq.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
               parsedMessage = (AddUserFeedbackReq)e.getUnfinishedMessage();
               throw e.unwrapIOException();
            } finally {
               if (parsedMessage != null) {
                  this.mergeFrom(parsedMessage);
               }

            }

            return this;
         }

         public String getQuestion() {
            Object ref = this.question_;
            if (!(ref instanceof String)) {
               ByteString bs = (ByteString)ref;
               String s = bs.toStringUtf8();
               this.question_ = s;
               return s;
            } else {
               return (String)ref;
            }
         }

         public ByteString getQuestionBytes() {
            Object ref = this.question_;
            if (ref instanceof String) {
               ByteString b = ByteString.copyFromUtf8((String)ref);
               this.question_ = b;
               return b;
            } else {
               return (ByteString)ref;
            }
         }

         public Builder setQuestion(String value) {
            Objects.requireNonNull(value);
            this.question_ = value;
            this.onChanged();
            return this;
         }

         public Builder clearQuestion() {
            this.question_ = AddUserFeedbackReq.getDefaultInstance().getQuestion();
            this.onChanged();
            return this;
         }

         public Builder setQuestionBytes(ByteString value) {
            Objects.requireNonNull(value);
            AddUserFeedbackReq.checkByteStringIsUtf8(value);
            this.question_ = value;
            this.onChanged();
            return this;
         }

         private void ensureIssueImageUrlIsMutable() {
            if ((this.bitField0_ & 2) != 2) {
               this.issueImageUrl_ = new LazyStringArrayList(this.issueImageUrl_);
               this.bitField0_ |= 2;
            }

         }

         public ProtocolStringList getIssueImageUrlList() {
            return this.issueImageUrl_.getUnmodifiableView();
         }

         public int getIssueImageUrlCount() {
            return this.issueImageUrl_.size();
         }

         public String getIssueImageUrl(int index) {
            return this.issueImageUrl_.get(index);
         }

         public ByteString getIssueImageUrlBytes(int index) {
            return this.issueImageUrl_.getByteString(index);
         }

         public Builder setIssueImageUrl(int index, String value) {
            Objects.requireNonNull(value);
            this.ensureIssueImageUrlIsMutable();
            this.issueImageUrl_.set(index, value);
            this.onChanged();
            return this;
         }

         public Builder addIssueImageUrl(String value) {
            Objects.requireNonNull(value);
            this.ensureIssueImageUrlIsMutable();
            this.issueImageUrl_.add(value);
            this.onChanged();
            return this;
         }

         public Builder addAllIssueImageUrl(Iterable<String> values) {
            this.ensureIssueImageUrlIsMutable();
            AbstractMessageLite.Builder.addAll(values, this.issueImageUrl_);
            this.onChanged();
            return this;
         }

         public Builder clearIssueImageUrl() {
            this.issueImageUrl_ = LazyStringArrayList.EMPTY;
            this.bitField0_ &= -3;
            this.onChanged();
            return this;
         }

         public Builder addIssueImageUrlBytes(ByteString value) {
            Objects.requireNonNull(value);
            AddUserFeedbackReq.checkByteStringIsUtf8(value);
            this.ensureIssueImageUrlIsMutable();
            this.issueImageUrl_.add(value);
            this.onChanged();
            return this;
         }

         public String getEmail() {
            Object ref = this.email_;
            if (!(ref instanceof String)) {
               ByteString bs = (ByteString)ref;
               String s = bs.toStringUtf8();
               this.email_ = s;
               return s;
            } else {
               return (String)ref;
            }
         }

         public ByteString getEmailBytes() {
            Object ref = this.email_;
            if (ref instanceof String) {
               ByteString b = ByteString.copyFromUtf8((String)ref);
               this.email_ = b;
               return b;
            } else {
               return (ByteString)ref;
            }
         }

         public Builder setEmail(String value) {
            Objects.requireNonNull(value);
            this.email_ = value;
            this.onChanged();
            return this;
         }

         public Builder clearEmail() {
            this.email_ = AddUserFeedbackReq.getDefaultInstance().getEmail();
            this.onChanged();
            return this;
         }

         public Builder setEmailBytes(ByteString value) {
            Objects.requireNonNull(value);
            AddUserFeedbackReq.checkByteStringIsUtf8(value);
            this.email_ = value;
            this.onChanged();
            return this;
         }

         public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
            return super.setUnknownFieldsProto3(unknownFields);
         }

         public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
         }
      }
   }
}
