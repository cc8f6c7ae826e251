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

public final class ArtistMsgProto {
   private ArtistMsgProto() {
   }

   public static void registerAllExtensions(ExtensionRegistry registry) {
      registerAllExtensions((ExtensionRegistryLite)registry);
   }

   private static final Descriptors.Descriptor internal_static_com_draritra_message_action_ArtistMsg_descriptor;
   private static final GeneratedMessageV3.FieldAccessorTable internal_static_com_draritra_message_action_ArtistMsg_fieldAccessorTable;
   private static Descriptors.FileDescriptor descriptor;

   // Builds the file descriptor from its serialized form and sets up the message's accessor table.
   static {
      String[] descriptorData = new String[]{"\n\u0016action/ArtistMsg.proto\u0012\u001acom.bitaxon.message.action\"\u00b4\u0001\n\tArtistMsg\u0012\u0010\n\bsingerId\u0018\u0001 \u0001(\u0005\u0012\f\n\u0004name\u0018\u0002 \u0001(\t\u0012\u0013\n\u000bdescription\u0018\u0003 \u0001(\t\u0012\u0010\n\bimageUrl\u0018\u0004 \u0001(\t\u0012\u000f\n\u0007country\u0018\u0005 \u0001(\t\u0012\u0010\n\bbirthday\u0018\u0006 \u0001(\t\u0012\u000e\n\u0006height\u0018\u0007 \u0001(\t\u0012\u000e\n\u0006weight\u0018\b \u0001(\t\u0012\r\n\u0005blood\u0018\t \u0001(\t\u0012\u000e\n\u0006gender\u0018\n \u0001(\tB\u0010B\u000eArtistMsgProtob\u0006proto3"};
      Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
         public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
            ArtistMsgProto.descriptor = root;
            return null;
         }
      };
      Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], assigner);
      internal_static_com_draritra_message_action_ArtistMsg_descriptor = (Descriptors.Descriptor)getDescriptor().getMessageTypes().get(0);
      internal_static_com_draritra_message_action_ArtistMsg_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_com_draritra_message_action_ArtistMsg_descriptor, new String[]{"SingerId", "Name", "Description", "ImageUrl", "Country", "Birthday", "Height", "Weight", "Blood", "Gender"});
   }

   public static Descriptors.FileDescriptor getDescriptor() {
      return descriptor;
   }

   public static void registerAllExtensions(ExtensionRegistryLite registry) {
   }

   public interface ArtistMsgOrBuilder extends MessageOrBuilder {
      int getSingerId();

      String getName();

      ByteString getNameBytes();

      String getDescription();

      ByteString getDescriptionBytes();

      String getImageUrl();

      ByteString getImageUrlBytes();

      String getCountry();

      ByteString getCountryBytes();

      String getBirthday();

      ByteString getBirthdayBytes();

      String getHeight();

      ByteString getHeightBytes();

      String getWeight();

      ByteString getWeightBytes();

      String getBlood();

      ByteString getBloodBytes();

      String getGender();

      ByteString getGenderBytes();
   }

   public static final class ArtistMsg extends GeneratedMessageV3 implements ArtistMsgProto.ArtistMsgOrBuilder {
      private static final long serialVersionUID = 0L;
      public static final int SINGERID_FIELD_NUMBER = 1;
      private int singerId_;
      public static final int NAME_FIELD_NUMBER = 2;
      private volatile Object name_;
      public static final int DESCRIPTION_FIELD_NUMBER = 3;
      private volatile Object description_;
      public static final int IMAGEURL_FIELD_NUMBER = 4;
      private volatile Object imageUrl_;
      public static final int COUNTRY_FIELD_NUMBER = 5;
      private volatile Object country_;
      public static final int BIRTHDAY_FIELD_NUMBER = 6;
      private volatile Object birthday_;
      public static final int HEIGHT_FIELD_NUMBER = 7;
      private volatile Object height_;
      public static final int WEIGHT_FIELD_NUMBER = 8;
      private volatile Object weight_;
      public static final int BLOOD_FIELD_NUMBER = 9;
      private volatile Object blood_;
      public static final int GENDER_FIELD_NUMBER = 10;
      private volatile Object gender_;
      private byte memoizedIsInitialized;
      private static final ArtistMsgProto.ArtistMsg DEFAULT_INSTANCE = new ArtistMsgProto.ArtistMsg();
      private static final Parser<ArtistMsgProto.ArtistMsg> PARSER = new AbstractParser<ArtistMsgProto.ArtistMsg>() {
         public ArtistMsgProto.ArtistMsg parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new ArtistMsgProto.ArtistMsg(input, extensionRegistry);
         }
      };

      private ArtistMsg(GeneratedMessageV3.Builder<?> builder) {
         super(builder);
         this.memoizedIsInitialized = -1;
      }

      private ArtistMsg() {
         this.memoizedIsInitialized = -1;
         this.singerId_ = 0;
         this.name_ = "";
         this.description_ = "";
         this.imageUrl_ = "";
         this.country_ = "";
         this.birthday_ = "";
         this.height_ = "";
         this.weight_ = "";
         this.blood_ = "";
         this.gender_ = "";
      }

      @Override
      public final UnknownFieldSet getUnknownFields() {
         return this.unknownFields;
      }

      private ArtistMsg(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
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
                        this.singerId_ = input.readInt32();
                        break;
                     case 18:
                        this.name_ = input.readStringRequireUtf8();
                        break;
                     case 26:
                        this.description_ = input.readStringRequireUtf8();
                        break;
                     case 34:
                        this.imageUrl_ = input.readStringRequireUtf8();
                        break;
                     case 42:
                        this.country_ = input.readStringRequireUtf8();
                        break;
                     case 50:
                        this.birthday_ = input.readStringRequireUtf8();
                        break;
                     case 58:
                        this.height_ = input.readStringRequireUtf8();
                        break;
                     case 66:
                        this.weight_ = input.readStringRequireUtf8();
                        break;
                     case 74:
                        this.blood_ = input.readStringRequireUtf8();
                        break;
                     case 82:
                        this.gender_ = input.readStringRequireUtf8();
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
         return ArtistMsgProto.internal_static_com_draritra_message_action_ArtistMsg_descriptor;
      }

      protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
         return ArtistMsgProto.internal_static_com_draritra_message_action_ArtistMsg_fieldAccessorTable.ensureFieldAccessorsInitialized(ArtistMsgProto.ArtistMsg.class, ArtistMsgProto.ArtistMsg.Builder.class);
      }

      public int getSingerId() {
         return this.singerId_;
      }

      public String getName() {
         Object ref = this.name_;
         if (ref instanceof String) {
            return (String)ref;
         } else {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.name_ = s;
            return s;
         }
      }

      public ByteString getNameBytes() {
         Object ref = this.name_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.name_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      public String getDescription() {
         Object ref = this.description_;
         if (ref instanceof String) {
            return (String)ref;
         } else {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.description_ = s;
            return s;
         }
      }

      public ByteString getDescriptionBytes() {
         Object ref = this.description_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.description_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      public String getImageUrl() {
         Object ref = this.imageUrl_;
         if (ref instanceof String) {
            return (String)ref;
         } else {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.imageUrl_ = s;
            return s;
         }
      }

      public ByteString getImageUrlBytes() {
         Object ref = this.imageUrl_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.imageUrl_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      public String getCountry() {
         Object ref = this.country_;
         if (ref instanceof String) {
            return (String)ref;
         } else {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.country_ = s;
            return s;
         }
      }

      public ByteString getCountryBytes() {
         Object ref = this.country_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.country_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      public String getBirthday() {
         Object ref = this.birthday_;
         if (ref instanceof String) {
            return (String)ref;
         } else {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.birthday_ = s;
            return s;
         }
      }

      public ByteString getBirthdayBytes() {
         Object ref = this.birthday_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.birthday_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      public String getHeight() {
         Object ref = this.height_;
         if (ref instanceof String) {
            return (String)ref;
         } else {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.height_ = s;
            return s;
         }
      }

      public ByteString getHeightBytes() {
         Object ref = this.height_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.height_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      public String getWeight() {
         Object ref = this.weight_;
         if (ref instanceof String) {
            return (String)ref;
         } else {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.weight_ = s;
            return s;
         }
      }

      public ByteString getWeightBytes() {
         Object ref = this.weight_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.weight_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      public String getBlood() {
         Object ref = this.blood_;
         if (ref instanceof String) {
            return (String)ref;
         } else {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.blood_ = s;
            return s;
         }
      }

      public ByteString getBloodBytes() {
         Object ref = this.blood_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.blood_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      public String getGender() {
         Object ref = this.gender_;
         if (ref instanceof String) {
            return (String)ref;
         } else {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.gender_ = s;
            return s;
         }
      }

      public ByteString getGenderBytes() {
         Object ref = this.gender_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.gender_ = b;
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
         if (this.singerId_ != 0) {
            output.writeInt32(1, this.singerId_);
         }

         if (!this.getNameBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 2, this.name_);
         }

         if (!this.getDescriptionBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 3, this.description_);
         }

         if (!this.getImageUrlBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 4, this.imageUrl_);
         }

         if (!this.getCountryBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 5, this.country_);
         }

         if (!this.getBirthdayBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 6, this.birthday_);
         }

         if (!this.getHeightBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 7, this.height_);
         }

         if (!this.getWeightBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 8, this.weight_);
         }

         if (!this.getBloodBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 9, this.blood_);
         }

         if (!this.getGenderBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 10, this.gender_);
         }

         this.unknownFields.writeTo(output);
      }

      public int getSerializedSize() {
         int size = this.memoizedSize;
         if (size != -1) {
            return size;
         } else {
            size = 0;
            if (this.singerId_ != 0) {
               size += CodedOutputStream.computeInt32Size(1, this.singerId_);
            }

            if (!this.getNameBytes().isEmpty()) {
               size += GeneratedMessageV3.computeStringSize(2, this.name_);
            }

            if (!this.getDescriptionBytes().isEmpty()) {
               size += GeneratedMessageV3.computeStringSize(3, this.description_);
            }

            if (!this.getImageUrlBytes().isEmpty()) {
               size += GeneratedMessageV3.computeStringSize(4, this.imageUrl_);
            }

            if (!this.getCountryBytes().isEmpty()) {
               size += GeneratedMessageV3.computeStringSize(5, this.country_);
            }

            if (!this.getBirthdayBytes().isEmpty()) {
               size += GeneratedMessageV3.computeStringSize(6, this.birthday_);
            }

            if (!this.getHeightBytes().isEmpty()) {
               size += GeneratedMessageV3.computeStringSize(7, this.height_);
            }

            if (!this.getWeightBytes().isEmpty()) {
               size += GeneratedMessageV3.computeStringSize(8, this.weight_);
            }

            if (!this.getBloodBytes().isEmpty()) {
               size += GeneratedMessageV3.computeStringSize(9, this.blood_);
            }

            if (!this.getGenderBytes().isEmpty()) {
               size += GeneratedMessageV3.computeStringSize(10, this.gender_);
            }

            size += this.unknownFields.getSerializedSize();
            this.memoizedSize = size;
            return size;
         }
      }

      public boolean equals(Object obj) {
         if (obj == this) {
            return true;
         } else if (!(obj instanceof ArtistMsgProto.ArtistMsg)) {
            return super.equals(obj);
         } else {
            ArtistMsgProto.ArtistMsg other = (ArtistMsgProto.ArtistMsg)obj;
            boolean result = true;
            result = result && this.getSingerId() == other.getSingerId();
            result = result && this.getName().equals(other.getName());
            result = result && this.getDescription().equals(other.getDescription());
            result = result && this.getImageUrl().equals(other.getImageUrl());
            result = result && this.getCountry().equals(other.getCountry());
            result = result && this.getBirthday().equals(other.getBirthday());
            result = result && this.getHeight().equals(other.getHeight());
            result = result && this.getWeight().equals(other.getWeight());
            result = result && this.getBlood().equals(other.getBlood());
            result = result && this.getGender().equals(other.getGender());
            result = result && this.unknownFields.equals(other.unknownFields);
            return result;
         }
      }

      public int hashCode() {
         if (this.memoizedHashCode != 0) {
            return this.memoizedHashCode;
         } else {
            int hash = 41;
            hash = 19 * hash + getDescriptor().hashCode();
            hash = 37 * hash + 1;
            hash = 53 * hash + this.getSingerId();
            hash = 37 * hash + 2;
            hash = 53 * hash + this.getName().hashCode();
            hash = 37 * hash + 3;
            hash = 53 * hash + this.getDescription().hashCode();
            hash = 37 * hash + 4;
            hash = 53 * hash + this.getImageUrl().hashCode();
            hash = 37 * hash + 5;
            hash = 53 * hash + this.getCountry().hashCode();
            hash = 37 * hash + 6;
            hash = 53 * hash + this.getBirthday().hashCode();
            hash = 37 * hash + 7;
            hash = 53 * hash + this.getHeight().hashCode();
            hash = 37 * hash + 8;
            hash = 53 * hash + this.getWeight().hashCode();
            hash = 37 * hash + 9;
            hash = 53 * hash + this.getBlood().hashCode();
            hash = 37 * hash + 10;
            hash = 53 * hash + this.getGender().hashCode();
            hash = 29 * hash + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
         }
      }

      public static ArtistMsgProto.ArtistMsg parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
         return (ArtistMsgProto.ArtistMsg)PARSER.parseFrom(data);
      }

      public static ArtistMsgProto.ArtistMsg parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return (ArtistMsgProto.ArtistMsg)PARSER.parseFrom(data, extensionRegistry);
      }

      public static ArtistMsgProto.ArtistMsg parseFrom(ByteString data) throws InvalidProtocolBufferException {
         return (ArtistMsgProto.ArtistMsg)PARSER.parseFrom(data);
      }

      public static ArtistMsgProto.ArtistMsg parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return (ArtistMsgProto.ArtistMsg)PARSER.parseFrom(data, extensionRegistry);
      }

      public static ArtistMsgProto.ArtistMsg parseFrom(byte[] data) throws InvalidProtocolBufferException {
         return (ArtistMsgProto.ArtistMsg)PARSER.parseFrom(data);
      }

      public static ArtistMsgProto.ArtistMsg parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return (ArtistMsgProto.ArtistMsg)PARSER.parseFrom(data, extensionRegistry);
      }

      public static ArtistMsgProto.ArtistMsg parseFrom(InputStream input) throws IOException {
         return (ArtistMsgProto.ArtistMsg)GeneratedMessageV3.parseWithIOException(PARSER, input);
      }

      public static ArtistMsgProto.ArtistMsg parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         return (ArtistMsgProto.ArtistMsg)GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
      }

      public static ArtistMsgProto.ArtistMsg parseDelimitedFrom(InputStream input) throws IOException {
         return (ArtistMsgProto.ArtistMsg)GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
      }

      public static ArtistMsgProto.ArtistMsg parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         return (ArtistMsgProto.ArtistMsg)GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
      }

      public static ArtistMsgProto.ArtistMsg parseFrom(CodedInputStream input) throws IOException {
         return (ArtistMsgProto.ArtistMsg)GeneratedMessageV3.parseWithIOException(PARSER, input);
      }

      public static ArtistMsgProto.ArtistMsg parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         return (ArtistMsgProto.ArtistMsg)GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
      }

      public ArtistMsgProto.ArtistMsg.Builder newBuilderForType() {
         return newBuilder();
      }

      public static ArtistMsgProto.ArtistMsg.Builder newBuilder() {
         return DEFAULT_INSTANCE.toBuilder();
      }

      public static ArtistMsgProto.ArtistMsg.Builder newBuilder(ArtistMsgProto.ArtistMsg prototype) {
         return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
      }

      public ArtistMsgProto.ArtistMsg.Builder toBuilder() {
         return this == DEFAULT_INSTANCE ? new ArtistMsgProto.ArtistMsg.Builder() : (new ArtistMsgProto.ArtistMsg.Builder()).mergeFrom(this);
      }

      protected ArtistMsgProto.ArtistMsg.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
         ArtistMsgProto.ArtistMsg.Builder builder = new ArtistMsgProto.ArtistMsg.Builder(parent);
         return builder;
      }

      public static ArtistMsgProto.ArtistMsg getDefaultInstance() {
         return DEFAULT_INSTANCE;
      }

      public static Parser<ArtistMsgProto.ArtistMsg> parser() {
         return PARSER;
      }

      public Parser<ArtistMsgProto.ArtistMsg> getParserForType() {
         return PARSER;
      }

      public ArtistMsgProto.ArtistMsg getDefaultInstanceForType() {
         return DEFAULT_INSTANCE;
      }

      public static final class Builder extends GeneratedMessageV3.Builder<ArtistMsgProto.ArtistMsg.Builder> implements ArtistMsgProto.ArtistMsgOrBuilder {
         private int singerId_;
         private Object name_;
         private Object description_;
         private Object imageUrl_;
         private Object country_;
         private Object birthday_;
         private Object height_;
         private Object weight_;
         private Object blood_;
         private Object gender_;

         public static final Descriptors.Descriptor getDescriptor() {
            return ArtistMsgProto.internal_static_com_draritra_message_action_ArtistMsg_descriptor;
         }

         protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return ArtistMsgProto.internal_static_com_draritra_message_action_ArtistMsg_fieldAccessorTable.ensureFieldAccessorsInitialized(ArtistMsgProto.ArtistMsg.class, ArtistMsgProto.ArtistMsg.Builder.class);
         }

         private Builder() {
            this.name_ = "";
            this.description_ = "";
            this.imageUrl_ = "";
            this.country_ = "";
            this.birthday_ = "";
            this.height_ = "";
            this.weight_ = "";
            this.blood_ = "";
            this.gender_ = "";
            this.maybeForceBuilderInitialization();
         }

         private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            this.name_ = "";
            this.description_ = "";
            this.imageUrl_ = "";
            this.country_ = "";
            this.birthday_ = "";
            this.height_ = "";
            this.weight_ = "";
            this.blood_ = "";
            this.gender_ = "";
            this.maybeForceBuilderInitialization();
         }

         private void maybeForceBuilderInitialization() {
            if (ArtistMsgProto.ArtistMsg.alwaysUseFieldBuilders) {
            }

         }

         public ArtistMsgProto.ArtistMsg.Builder clear() {
            super.clear();
            this.singerId_ = 0;
            this.name_ = "";
            this.description_ = "";
            this.imageUrl_ = "";
            this.country_ = "";
            this.birthday_ = "";
            this.height_ = "";
            this.weight_ = "";
            this.blood_ = "";
            this.gender_ = "";
            return this;
         }

         public Descriptors.Descriptor getDescriptorForType() {
            return ArtistMsgProto.internal_static_com_draritra_message_action_ArtistMsg_descriptor;
         }

         public ArtistMsgProto.ArtistMsg getDefaultInstanceForType() {
            return ArtistMsgProto.ArtistMsg.getDefaultInstance();
         }

         public ArtistMsgProto.ArtistMsg build() {
            ArtistMsgProto.ArtistMsg result = this.buildPartial();
            if (!result.isInitialized()) {
               throw newUninitializedMessageException(result);
            } else {
               return result;
            }
         }

         public ArtistMsgProto.ArtistMsg buildPartial() {
            ArtistMsgProto.ArtistMsg result = new ArtistMsgProto.ArtistMsg(this);
            result.singerId_ = this.singerId_;
            result.name_ = this.name_;
            result.description_ = this.description_;
            result.imageUrl_ = this.imageUrl_;
            result.country_ = this.country_;
            result.birthday_ = this.birthday_;
            result.height_ = this.height_;
            result.weight_ = this.weight_;
            result.blood_ = this.blood_;
            result.gender_ = this.gender_;
            this.onBuilt();
            return result;
         }

         public ArtistMsgProto.ArtistMsg.Builder clone() {
            return (ArtistMsgProto.ArtistMsg.Builder)super.clone();
         }

         public ArtistMsgProto.ArtistMsg.Builder setField(Descriptors.FieldDescriptor field, Object value) {
            return (ArtistMsgProto.ArtistMsg.Builder)super.setField(field, value);
         }

         public ArtistMsgProto.ArtistMsg.Builder clearField(Descriptors.FieldDescriptor field) {
            return (ArtistMsgProto.ArtistMsg.Builder)super.clearField(field);
         }

         public ArtistMsgProto.ArtistMsg.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
            return (ArtistMsgProto.ArtistMsg.Builder)super.clearOneof(oneof);
         }

         public ArtistMsgProto.ArtistMsg.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
            return (ArtistMsgProto.ArtistMsg.Builder)super.setRepeatedField(field, index, value);
         }

         public ArtistMsgProto.ArtistMsg.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return (ArtistMsgProto.ArtistMsg.Builder)super.addRepeatedField(field, value);
         }

         public ArtistMsgProto.ArtistMsg.Builder mergeFrom(Message other) {
            if (other instanceof ArtistMsgProto.ArtistMsg) {
               return this.mergeFrom((ArtistMsgProto.ArtistMsg)other);
            } else {
               super.mergeFrom(other);
               return this;
            }
         }

         public ArtistMsgProto.ArtistMsg.Builder mergeFrom(ArtistMsgProto.ArtistMsg other) {
            if (other == ArtistMsgProto.ArtistMsg.getDefaultInstance()) {
               return this;
            } else {
               if (other.getSingerId() != 0) {
                  this.setSingerId(other.getSingerId());
               }

               if (!other.getName().isEmpty()) {
                  this.name_ = other.name_;
                  this.onChanged();
               }

               if (!other.getDescription().isEmpty()) {
                  this.description_ = other.description_;
                  this.onChanged();
               }

               if (!other.getImageUrl().isEmpty()) {
                  this.imageUrl_ = other.imageUrl_;
                  this.onChanged();
               }

               if (!other.getCountry().isEmpty()) {
                  this.country_ = other.country_;
                  this.onChanged();
               }

               if (!other.getBirthday().isEmpty()) {
                  this.birthday_ = other.birthday_;
                  this.onChanged();
               }

               if (!other.getHeight().isEmpty()) {
                  this.height_ = other.height_;
                  this.onChanged();
               }

               if (!other.getWeight().isEmpty()) {
                  this.weight_ = other.weight_;
                  this.onChanged();
               }

               if (!other.getBlood().isEmpty()) {
                  this.blood_ = other.blood_;
                  this.onChanged();
               }

               if (!other.getGender().isEmpty()) {
                  this.gender_ = other.gender_;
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

         public ArtistMsgProto.ArtistMsg.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            ArtistMsgProto.ArtistMsg parsedMessage = null;

            try {
               parsedMessage = (ArtistMsgProto.ArtistMsg)ArtistMsgProto.ArtistMsg.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
               parsedMessage = (ArtistMsgProto.ArtistMsg)e.getUnfinishedMessage();
               throw e.unwrapIOException();
            } finally {
               if (parsedMessage != null) {
                  this.mergeFrom(parsedMessage);
               }

            }

            return this;
         }

         public int getSingerId() {
            return this.singerId_;
         }

         public ArtistMsgProto.ArtistMsg.Builder setSingerId(int value) {
            this.singerId_ = value;
            this.onChanged();
            return this;
         }

         public ArtistMsgProto.ArtistMsg.Builder clearSingerId() {
            this.singerId_ = 0;
            this.onChanged();
            return this;
         }

         public String getName() {
            Object ref = this.name_;
            if (!(ref instanceof String)) {
               ByteString bs = (ByteString)ref;
               String s = bs.toStringUtf8();
               this.name_ = s;
               return s;
            } else {
               return (String)ref;
            }
         }

         public ByteString getNameBytes() {
            Object ref = this.name_;
            if (ref instanceof String) {
               ByteString b = ByteString.copyFromUtf8((String)ref);
               this.name_ = b;
               return b;
            } else {
               return (ByteString)ref;
            }
         }

         public ArtistMsgProto.ArtistMsg.Builder setName(String value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.name_ = value;
               this.onChanged();
               return this;
            }
         }

         public ArtistMsgProto.ArtistMsg.Builder clearName() {
            this.name_ = ArtistMsgProto.ArtistMsg.getDefaultInstance().getName();
            this.onChanged();
            return this;
         }

         public ArtistMsgProto.ArtistMsg.Builder setNameBytes(ByteString value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               ArtistMsgProto.ArtistMsg.checkByteStringIsUtf8(value);
               this.name_ = value;
               this.onChanged();
               return this;
            }
         }

         public String getDescription() {
            Object ref = this.description_;
            if (!(ref instanceof String)) {
               ByteString bs = (ByteString)ref;
               String s = bs.toStringUtf8();
               this.description_ = s;
               return s;
            } else {
               return (String)ref;
            }
         }

         public ByteString getDescriptionBytes() {
            Object ref = this.description_;
            if (ref instanceof String) {
               ByteString b = ByteString.copyFromUtf8((String)ref);
               this.description_ = b;
               return b;
            } else {
               return (ByteString)ref;
            }
         }

         public ArtistMsgProto.ArtistMsg.Builder setDescription(String value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.description_ = value;
               this.onChanged();
               return this;
            }
         }

         public ArtistMsgProto.ArtistMsg.Builder clearDescription() {
            this.description_ = ArtistMsgProto.ArtistMsg.getDefaultInstance().getDescription();
            this.onChanged();
            return this;
         }

         public ArtistMsgProto.ArtistMsg.Builder setDescriptionBytes(ByteString value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               ArtistMsgProto.ArtistMsg.checkByteStringIsUtf8(value);
               this.description_ = value;
               this.onChanged();
               return this;
            }
         }

         public String getImageUrl() {
            Object ref = this.imageUrl_;
            if (!(ref instanceof String)) {
               ByteString bs = (ByteString)ref;
               String s = bs.toStringUtf8();
               this.imageUrl_ = s;
               return s;
            } else {
               return (String)ref;
            }
         }

         public ByteString getImageUrlBytes() {
            Object ref = this.imageUrl_;
            if (ref instanceof String) {
               ByteString b = ByteString.copyFromUtf8((String)ref);
               this.imageUrl_ = b;
               return b;
            } else {
               return (ByteString)ref;
            }
         }

         public ArtistMsgProto.ArtistMsg.Builder setImageUrl(String value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.imageUrl_ = value;
               this.onChanged();
               return this;
            }
         }

         public ArtistMsgProto.ArtistMsg.Builder clearImageUrl() {
            this.imageUrl_ = ArtistMsgProto.ArtistMsg.getDefaultInstance().getImageUrl();
            this.onChanged();
            return this;
         }

         public ArtistMsgProto.ArtistMsg.Builder setImageUrlBytes(ByteString value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               ArtistMsgProto.ArtistMsg.checkByteStringIsUtf8(value);
               this.imageUrl_ = value;
               this.onChanged();
               return this;
            }
         }

         public String getCountry() {
            Object ref = this.country_;
            if (!(ref instanceof String)) {
               ByteString bs = (ByteString)ref;
               String s = bs.toStringUtf8();
               this.country_ = s;
               return s;
            } else {
               return (String)ref;
            }
         }

         public ByteString getCountryBytes() {
            Object ref = this.country_;
            if (ref instanceof String) {
               ByteString b = ByteString.copyFromUtf8((String)ref);
               this.country_ = b;
               return b;
            } else {
               return (ByteString)ref;
            }
         }

         public ArtistMsgProto.ArtistMsg.Builder setCountry(String value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.country_ = value;
               this.onChanged();
               return this;
            }
         }

         public ArtistMsgProto.ArtistMsg.Builder clearCountry() {
            this.country_ = ArtistMsgProto.ArtistMsg.getDefaultInstance().getCountry();
            this.onChanged();
            return this;
         }

         public ArtistMsgProto.ArtistMsg.Builder setCountryBytes(ByteString value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               ArtistMsgProto.ArtistMsg.checkByteStringIsUtf8(value);
               this.country_ = value;
               this.onChanged();
               return this;
            }
         }

         public String getBirthday() {
            Object ref = this.birthday_;
            if (!(ref instanceof String)) {
               ByteString bs = (ByteString)ref;
               String s = bs.toStringUtf8();
               this.birthday_ = s;
               return s;
            } else {
               return (String)ref;
            }
         }

         public ByteString getBirthdayBytes() {
            Object ref = this.birthday_;
            if (ref instanceof String) {
               ByteString b = ByteString.copyFromUtf8((String)ref);
               this.birthday_ = b;
               return b;
            } else {
               return (ByteString)ref;
            }
         }

         public ArtistMsgProto.ArtistMsg.Builder setBirthday(String value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.birthday_ = value;
               this.onChanged();
               return this;
            }
         }

         public ArtistMsgProto.ArtistMsg.Builder clearBirthday() {
            this.birthday_ = ArtistMsgProto.ArtistMsg.getDefaultInstance().getBirthday();
            this.onChanged();
            return this;
         }

         public ArtistMsgProto.ArtistMsg.Builder setBirthdayBytes(ByteString value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               ArtistMsgProto.ArtistMsg.checkByteStringIsUtf8(value);
               this.birthday_ = value;
               this.onChanged();
               return this;
            }
         }

         public String getHeight() {
            Object ref = this.height_;
            if (!(ref instanceof String)) {
               ByteString bs = (ByteString)ref;
               String s = bs.toStringUtf8();
               this.height_ = s;
               return s;
            } else {
               return (String)ref;
            }
         }

         public ByteString getHeightBytes() {
            Object ref = this.height_;
            if (ref instanceof String) {
               ByteString b = ByteString.copyFromUtf8((String)ref);
               this.height_ = b;
               return b;
            } else {
               return (ByteString)ref;
            }
         }

         public ArtistMsgProto.ArtistMsg.Builder setHeight(String value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.height_ = value;
               this.onChanged();
               return this;
            }
         }

         public ArtistMsgProto.ArtistMsg.Builder clearHeight() {
            this.height_ = ArtistMsgProto.ArtistMsg.getDefaultInstance().getHeight();
            this.onChanged();
            return this;
         }

         public ArtistMsgProto.ArtistMsg.Builder setHeightBytes(ByteString value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               ArtistMsgProto.ArtistMsg.checkByteStringIsUtf8(value);
               this.height_ = value;
               this.onChanged();
               return this;
            }
         }

         public String getWeight() {
            Object ref = this.weight_;
            if (!(ref instanceof String)) {
               ByteString bs = (ByteString)ref;
               String s = bs.toStringUtf8();
               this.weight_ = s;
               return s;
            } else {
               return (String)ref;
            }
         }

         public ByteString getWeightBytes() {
            Object ref = this.weight_;
            if (ref instanceof String) {
               ByteString b = ByteString.copyFromUtf8((String)ref);
               this.weight_ = b;
               return b;
            } else {
               return (ByteString)ref;
            }
         }

         public ArtistMsgProto.ArtistMsg.Builder setWeight(String value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.weight_ = value;
               this.onChanged();
               return this;
            }
         }

         public ArtistMsgProto.ArtistMsg.Builder clearWeight() {
            this.weight_ = ArtistMsgProto.ArtistMsg.getDefaultInstance().getWeight();
            this.onChanged();
            return this;
         }

         public ArtistMsgProto.ArtistMsg.Builder setWeightBytes(ByteString value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               ArtistMsgProto.ArtistMsg.checkByteStringIsUtf8(value);
               this.weight_ = value;
               this.onChanged();
               return this;
            }
         }

         public String getBlood() {
            Object ref = this.blood_;
            if (!(ref instanceof String)) {
               ByteString bs = (ByteString)ref;
               String s = bs.toStringUtf8();
               this.blood_ = s;
               return s;
            } else {
               return (String)ref;
            }
         }

         public ByteString getBloodBytes() {
            Object ref = this.blood_;
            if (ref instanceof String) {
               ByteString b = ByteString.copyFromUtf8((String)ref);
               this.blood_ = b;
               return b;
            } else {
               return (ByteString)ref;
            }
         }

         public ArtistMsgProto.ArtistMsg.Builder setBlood(String value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.blood_ = value;
               this.onChanged();
               return this;
            }
         }

         public ArtistMsgProto.ArtistMsg.Builder clearBlood() {
            this.blood_ = ArtistMsgProto.ArtistMsg.getDefaultInstance().getBlood();
            this.onChanged();
            return this;
         }

         public ArtistMsgProto.ArtistMsg.Builder setBloodBytes(ByteString value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               ArtistMsgProto.ArtistMsg.checkByteStringIsUtf8(value);
               this.blood_ = value;
               this.onChanged();
               return this;
            }
         }

         public String getGender() {
            Object ref = this.gender_;
            if (!(ref instanceof String)) {
               ByteString bs = (ByteString)ref;
               String s = bs.toStringUtf8();
               this.gender_ = s;
               return s;
            } else {
               return (String)ref;
            }
         }

         public ByteString getGenderBytes() {
            Object ref = this.gender_;
            if (ref instanceof String) {
               ByteString b = ByteString.copyFromUtf8((String)ref);
               this.gender_ = b;
               return b;
            } else {
               return (ByteString)ref;
            }
         }

         public ArtistMsgProto.ArtistMsg.Builder setGender(String value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.gender_ = value;
               this.onChanged();
               return this;
            }
         }

         public ArtistMsgProto.ArtistMsg.Builder clearGender() {
            this.gender_ = ArtistMsgProto.ArtistMsg.getDefaultInstance().getGender();
            this.onChanged();
            return this;
         }

         public ArtistMsgProto.ArtistMsg.Builder setGenderBytes(ByteString value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               ArtistMsgProto.ArtistMsg.checkByteStringIsUtf8(value);
               this.gender_ = value;
               this.onChanged();
               return this;
            }
         }

         public final ArtistMsgProto.ArtistMsg.Builder setUnknownFields(UnknownFieldSet unknownFields) {
            return (ArtistMsgProto.ArtistMsg.Builder)super.setUnknownFieldsProto3(unknownFields);
         }

         public final ArtistMsgProto.ArtistMsg.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return (ArtistMsgProto.ArtistMsg.Builder)super.mergeUnknownFields(unknownFields);
         }
      }
   }
}
