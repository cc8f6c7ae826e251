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

public final class GetTempoSongListReqProto {
   private static Descriptors.FileDescriptor descriptor;
   private static final Descriptors.Descriptor internal_static_com_draritra_message_action_GetTempoSongListReq_descriptor;
   private static final GeneratedMessageV3.FieldAccessorTable internal_static_com_draritra_message_action_GetTempoSongListReq_fieldAccessorTable;

   static {
      // Serialized file descriptor of action/GetTempoSongListReq.proto
      String[] descriptorData = {"\n action/GetTempoSongListReq.proto\u0012\u001acom.bitaxon.message.action\"%\n\u0013GetTempoSongListReq\u0012\u000e\n\u0006listId\u0018\u0001 \u0001(\u0005B\u001aB\u0018GetTempoSongListReqProtob\u0006proto3"};
      Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
         public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
            GetTempoSongListReqProto.descriptor = root;
            return null;
         }
      };
      Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], assigner);
      internal_static_com_draritra_message_action_GetTempoSongListReq_descriptor = getDescriptor().getMessageTypes().get(0);
      String[] fieldNames = {"ListId"};
      internal_static_com_draritra_message_action_GetTempoSongListReq_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_com_draritra_message_action_GetTempoSongListReq_descriptor, fieldNames);
   }

   private GetTempoSongListReqProto() {}

   public static void registerAllExtensions(ExtensionRegistry registry) {
      registerAllExtensions((ExtensionRegistryLite)registry);
   }

   public static Descriptors.FileDescriptor getDescriptor() {
      return descriptor;
   }

   public static void registerAllExtensions(ExtensionRegistryLite registry) {
   }

   public static final class GetTempoSongListReq extends GeneratedMessageV3 implements GetTempoSongListReqOrBuilder {
      private static final long serialVersionUID = 0L;
      public static final int LISTID_FIELD_NUMBER = 1;
      private int listId_;
      private byte memoizedIsInitialized = -1;
      private static final GetTempoSongListReqProto.GetTempoSongListReq DEFAULT_INSTANCE = new GetTempoSongListReqProto.GetTempoSongListReq();
      private static final Parser<GetTempoSongListReqProto.GetTempoSongListReq> PARSER = new AbstractParser<GetTempoSongListReqProto.GetTempoSongListReq>() {
         public GetTempoSongListReqProto.GetTempoSongListReq parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new GetTempoSongListReqProto.GetTempoSongListReq(input, extensionRegistry);
         }
      };

      private GetTempoSongListReq(GeneratedMessageV3.Builder<?> builder) {
         super(builder);
      }

      private GetTempoSongListReq() {
         this.listId_ = 0;
      }

      public final UnknownFieldSet getUnknownFields() {
         return this.unknownFields;
      }

      private GetTempoSongListReq(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         this();
         Objects.requireNonNull(extensionRegistry);
         UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
         boolean done = false;

         try {
            while(!done) {
               try {
                  int tag = input.readTag();
                  switch(tag) {
                  case 0:
                     done = true;
                     break;
                  case 8:
                     this.listId_ = input.readInt32();
                     break;
                  default:
                     if (!this.parseUnknownFieldProto3(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                        done = true;
                     }
                  }
               } catch (InvalidProtocolBufferException e) {
                  throw e.setUnfinishedMessage(this);
               } catch (IOException e) {
                  throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
               }
            }
         } finally {
            this.unknownFields = unknownFieldsBuilder.build();
            this.makeExtensionsImmutable();
         }

      }

      public static final Descriptors.Descriptor getDescriptor() {
         return GetTempoSongListReqProto.internal_static_com_draritra_message_action_GetTempoSongListReq_descriptor;
      }

      protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
         return GetTempoSongListReqProto.internal_static_com_draritra_message_action_GetTempoSongListReq_fieldAccessorTable.ensureFieldAccessorsInitialized(GetTempoSongListReqProto.GetTempoSongListReq.class, GetTempoSongListReqProto.GetTempoSongListReq.Builder.class);
      }

      public int getListId() {
         return this.listId_;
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
         if (this.listId_ != 0) {
            output.writeInt32(1, this.listId_);
         }

         this.unknownFields.writeTo(output);
      }

      public int getSerializedSize() {
         int size = this.memoizedSize;
         if (size != -1) {
            return size;
         } else {
            size = 0;
            if (this.listId_ != 0) {
               size += CodedOutputStream.computeInt32Size(1, this.listId_);
            }

            size += this.unknownFields.getSerializedSize();
            this.memoizedSize = size;
            return size;
         }
      }

      public boolean equals(Object obj) {
         if (obj == this) {
            return true;
         } else if (!(obj instanceof GetTempoSongListReqProto.GetTempoSongListReq)) {
            return super.equals(obj);
         } else {
            GetTempoSongListReqProto.GetTempoSongListReq other = (GetTempoSongListReqProto.GetTempoSongListReq)obj;
            if (this.getListId() != other.getListId()) {
               return false;
            } else {
               return this.unknownFields.equals(other.unknownFields);
            }
         }
      }

      public int hashCode() {
         if (this.memoizedHashCode != 0) {
            return this.memoizedHashCode;
         } else {
            int hash = 779 + getDescriptor().hashCode();
            hash = 37 * hash + 1;
            hash = 53 * hash + this.getListId();
            hash = 29 * hash + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
         }
      }

      public static GetTempoSongListReqProto.GetTempoSongListReq parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
         return PARSER.parseFrom(data);
      }

      public static GetTempoSongListReqProto.GetTempoSongListReq parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return PARSER.parseFrom(data, extensionRegistry);
      }

      public static GetTempoSongListReqProto.GetTempoSongListReq parseFrom(ByteString data) throws InvalidProtocolBufferException {
         return PARSER.parseFrom(data);
      }

      public static GetTempoSongListReqProto.GetTempoSongListReq parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return PARSER.parseFrom(data, extensionRegistry);
      }

      public static GetTempoSongListReqProto.GetTempoSongListReq parseFrom(byte[] data) throws InvalidProtocolBufferException {
         return PARSER.parseFrom(data);
      }

      public static GetTempoSongListReqProto.GetTempoSongListReq parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return PARSER.parseFrom(data, extensionRegistry);
      }

      public static GetTempoSongListReqProto.GetTempoSongListReq parseFrom(InputStream input) throws IOException {
         return GeneratedMessageV3.parseWithIOException(PARSER, input);
      }

      public static GetTempoSongListReqProto.GetTempoSongListReq parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
      }

      public static GetTempoSongListReqProto.GetTempoSongListReq parseDelimitedFrom(InputStream input) throws IOException {
         return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
      }

      public static GetTempoSongListReqProto.GetTempoSongListReq parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
      }

      public static GetTempoSongListReqProto.GetTempoSongListReq parseFrom(CodedInputStream input) throws IOException {
         return GeneratedMessageV3.parseWithIOException(PARSER, input);
      }

      public static GetTempoSongListReqProto.GetTempoSongListReq parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
      }

      public GetTempoSongListReqProto.GetTempoSongListReq.Builder newBuilderForType() {
         return newBuilder();
      }

      public static GetTempoSongListReqProto.GetTempoSongListReq.Builder newBuilder() {
         return DEFAULT_INSTANCE.toBuilder();
      }

      public static GetTempoSongListReqProto.GetTempoSongListReq.Builder newBuilder(GetTempoSongListReqProto.GetTempoSongListReq prototype) {
         return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
      }

      public GetTempoSongListReqProto.GetTempoSongListReq.Builder toBuilder() {
         return this == DEFAULT_INSTANCE ? new GetTempoSongListReqProto.GetTempoSongListReq.Builder() : (new GetTempoSongListReqProto.GetTempoSongListReq.Builder()).mergeFrom(this);
      }

      protected GetTempoSongListReqProto.GetTempoSongListReq.Builder newBuilderForType(BuilderParent parent) {
         GetTempoSongListReqProto.GetTempoSongListReq.Builder builder = new GetTempoSongListReqProto.GetTempoSongListReq.Builder(parent);
         return builder;
      }

      public static GetTempoSongListReqProto.GetTempoSongListReq getDefaultInstance() {
         return DEFAULT_INSTANCE;
      }

      public static Parser<GetTempoSongListReqProto.GetTempoSongListReq> parser() {
         return PARSER;
      }

      public Parser<GetTempoSongListReqProto.GetTempoSongListReq> getParserForType() {
         return PARSER;
      }

      public GetTempoSongListReqProto.GetTempoSongListReq getDefaultInstanceForType() {
         return DEFAULT_INSTANCE;
      }

      public static final class Builder extends GeneratedMessageV3.Builder<GetTempoSongListReqProto.GetTempoSongListReq.Builder> implements GetTempoSongListReqProto.GetTempoSongListReqOrBuilder {
         private int listId_;

         public static final Descriptors.Descriptor getDescriptor() {
            return GetTempoSongListReqProto.internal_static_com_draritra_message_action_GetTempoSongListReq_descriptor;
         }

         protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return GetTempoSongListReqProto.internal_static_com_draritra_message_action_GetTempoSongListReq_fieldAccessorTable.ensureFieldAccessorsInitialized(GetTempoSongListReqProto.GetTempoSongListReq.class, GetTempoSongListReqProto.GetTempoSongListReq.Builder.class);
         }

         private Builder() {
            this.maybeForceBuilderInitialization();
         }

         private Builder(BuilderParent parent) {
            super(parent);
            this.maybeForceBuilderInitialization();
         }

         private void maybeForceBuilderInitialization() {
            boolean alwaysUse = GetTempoSongListReqProto.GetTempoSongListReq.alwaysUseFieldBuilders;
         }

         public GetTempoSongListReqProto.GetTempoSongListReq.Builder clear() {
            super.clear();
            this.listId_ = 0;
            return this;
         }

         public Descriptors.Descriptor getDescriptorForType() {
            return GetTempoSongListReqProto.internal_static_com_draritra_message_action_GetTempoSongListReq_descriptor;
         }

         public GetTempoSongListReqProto.GetTempoSongListReq getDefaultInstanceForType() {
            return GetTempoSongListReqProto.GetTempoSongListReq.getDefaultInstance();
         }

         public GetTempoSongListReqProto.GetTempoSongListReq build() {
            GetTempoSongListReqProto.GetTempoSongListReq result = this.buildPartial();
            if (!result.isInitialized()) {
               throw newUninitializedMessageException(result);
            } else {
               return result;
            }
         }

         public GetTempoSongListReqProto.GetTempoSongListReq buildPartial() {
            GetTempoSongListReqProto.GetTempoSongListReq result = new GetTempoSongListReqProto.GetTempoSongListReq(this);
            result.listId_ = this.listId_;
            this.onBuilt();
            return result;
         }

         public GetTempoSongListReqProto.GetTempoSongListReq.Builder clone() {
            return super.clone();
         }

         public GetTempoSongListReqProto.GetTempoSongListReq.Builder setField(Descriptors.FieldDescriptor field, Object value) {
            return super.setField(field, value);
         }

         public GetTempoSongListReqProto.GetTempoSongListReq.Builder clearField(Descriptors.FieldDescriptor field) {
            return super.clearField(field);
         }

         public GetTempoSongListReqProto.GetTempoSongListReq.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
         }

         public GetTempoSongListReqProto.GetTempoSongListReq.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
            return super.setRepeatedField(field, index, value);
         }

         public GetTempoSongListReqProto.GetTempoSongListReq.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return super.addRepeatedField(field, value);
         }

         public GetTempoSongListReqProto.GetTempoSongListReq.Builder mergeFrom(Message other) {
            if (other instanceof GetTempoSongListReqProto.GetTempoSongListReq) {
               return this.mergeFrom((GetTempoSongListReqProto.GetTempoSongListReq)other);
            } else {
               super.mergeFrom(other);
               return this;
            }
         }

         public GetTempoSongListReqProto.GetTempoSongListReq.Builder mergeFrom(GetTempoSongListReqProto.GetTempoSongListReq other) {
            if (other == GetTempoSongListReqProto.GetTempoSongListReq.getDefaultInstance()) {
               return this;
            } else {
               if (other.getListId() != 0) {
                  this.setListId(other.getListId());
               }

               this.mergeUnknownFields(other.unknownFields);
               this.onChanged();
               return this;
            }
         }

         public final boolean isInitialized() {
            return true;
         }

         public GetTempoSongListReqProto.GetTempoSongListReq.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            GetTempoSongListReqProto.GetTempoSongListReq parsedMessage = null;

            try {
               parsedMessage = GetTempoSongListReqProto.GetTempoSongListReq.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
               parsedMessage = (GetTempoSongListReqProto.GetTempoSongListReq)e.getUnfinishedMessage();
               throw e.unwrapIOException();
            } finally {
               if (parsedMessage != null) {
                  this.mergeFrom(parsedMessage);
               }

            }

            return this;
         }

         public int getListId() {
            return this.listId_;
         }

         public GetTempoSongListReqProto.GetTempoSongListReq.Builder setListId(int value) {
            this.listId_ = value;
            this.onChanged();
            return this;
         }

         public GetTempoSongListReqProto.GetTempoSongListReq.Builder clearListId() {
            this.listId_ = 0;
            this.onChanged();
            return this;
         }

         public final GetTempoSongListReqProto.GetTempoSongListReq.Builder setUnknownFields(UnknownFieldSet unknownFields) {
            return super.setUnknownFieldsProto3(unknownFields);
         }

         public final GetTempoSongListReqProto.GetTempoSongListReq.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
         }
      }
   }

   public interface GetTempoSongListReqOrBuilder extends MessageOrBuilder {
      int getListId();
   }
}
