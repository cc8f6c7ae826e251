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

public final class VoiceMsgProto {
    private static final Descriptors.Descriptor internal_static_com_draritra_message_action_VoiceMsg_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_com_draritra_message_action_VoiceMsg_fieldAccessorTable;

    private VoiceMsgProto() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistryLite) {
    }

    public static void registerAllExtensions(ExtensionRegistry extensionRegistry) {
        registerAllExtensions((ExtensionRegistryLite) extensionRegistry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    private static Descriptors.FileDescriptor descriptor;

    static {
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(new String[]{"\n\u0015action/VoiceMsg.proto\u0012\u001acom.bitaxon.message.action\"i\n\bVoiceMsg\u0012\u000f\n\u0007voiceId\u0018\u0001 \u0001(\u0005\u0012\u0011\n\tvoiceName\u0018\u0002 \u0001(\t\u0012\u0010\n\bvoiceUrl\u0018\u0003 \u0001(\t\u0012\u0010\n\bfileSize\u0018\u0004 \u0001(\u0005\u0012\u0015\n\rfileExtension\u0018\u0005 \u0001(\tB\u000fB\rVoiceMsgProtob\u0006proto3"}, new Descriptors.FileDescriptor[0], new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor fileDescriptor) {
                VoiceMsgProto.descriptor = fileDescriptor;
                return null;
            }
        });
        internal_static_com_draritra_message_action_VoiceMsg_descriptor = getDescriptor().getMessageTypes().get(0);
        internal_static_com_draritra_message_action_VoiceMsg_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_com_draritra_message_action_VoiceMsg_descriptor, new String[]{"VoiceId", "VoiceName", "VoiceUrl", "FileSize", "FileExtension"});
    }

    public interface VoiceMsgOrBuilder extends MessageOrBuilder {
        String getFileExtension();

        ByteString getFileExtensionBytes();

        int getFileSize();

        int getVoiceId();

        String getVoiceName();

        ByteString getVoiceNameBytes();

        String getVoiceUrl();

        ByteString getVoiceUrlBytes();
    }

    public static final class VoiceMsg extends GeneratedMessageV3 implements VoiceMsgOrBuilder {
        public static final int FILEEXTENSION_FIELD_NUMBER = 5;
        public static final int FILESIZE_FIELD_NUMBER = 4;
        public static final int VOICEID_FIELD_NUMBER = 1;
        public static final int VOICENAME_FIELD_NUMBER = 2;
        public static final int VOICEURL_FIELD_NUMBER = 3;
        private static final VoiceMsg DEFAULT_INSTANCE = new VoiceMsg();
        private static final Parser<VoiceMsg> PARSER = new AbstractParser<VoiceMsg>() {
            public VoiceMsg parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                return new VoiceMsg(codedInputStream, extensionRegistryLite);
            }
        };
        private static final long serialVersionUID = 0;
        private volatile Object fileExtension_;
        private int fileSize_;
        private byte memoizedIsInitialized;
        private int voiceId_;
        private volatile Object voiceName_;
        private volatile Object voiceUrl_;

        private VoiceMsg(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private VoiceMsg() {
            this.memoizedIsInitialized = -1;
            this.voiceId_ = 0;
            this.voiceName_ = "";
            this.voiceUrl_ = "";
            this.fileSize_ = 0;
            this.fileExtension_ = "";
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private VoiceMsg(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            this();
            Objects.requireNonNull(extensionRegistryLite);
            UnknownFieldSet.Builder newBuilder = UnknownFieldSet.newBuilder();
            boolean done = false;
            while (!done) {
                try {
                    try {
                        int readTag = codedInputStream.readTag();
                        if (readTag != 0) {
                            if (readTag == 8) {
                                this.voiceId_ = codedInputStream.readInt32();
                            } else if (readTag == 18) {
                                this.voiceName_ = codedInputStream.readStringRequireUtf8();
                            } else if (readTag == 26) {
                                this.voiceUrl_ = codedInputStream.readStringRequireUtf8();
                            } else if (readTag == 32) {
                                this.fileSize_ = codedInputStream.readInt32();
                            } else if (readTag != 42) {
                                if (!parseUnknownFieldProto3(codedInputStream, newBuilder, extensionRegistryLite, readTag)) {
                                    done = true;
                                }
                            } else {
                                this.fileExtension_ = codedInputStream.readStringRequireUtf8();
                            }
                        } else {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e) {
                        throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
                    }
                } catch (Throwable t) {
                    this.unknownFields = newBuilder.build();
                    makeExtensionsImmutable();
                    throw t;
                }
            }
            this.unknownFields = newBuilder.build();
            makeExtensionsImmutable();
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return VoiceMsgProto.internal_static_com_draritra_message_action_VoiceMsg_descriptor;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return VoiceMsgProto.internal_static_com_draritra_message_action_VoiceMsg_fieldAccessorTable.ensureFieldAccessorsInitialized(VoiceMsg.class, Builder.class);
        }

        public int getVoiceId() {
            return this.voiceId_;
        }

        public String getVoiceName() {
            Object obj = this.voiceName_;
            if (obj instanceof String) {
                return (String) obj;
            }
            String stringUtf8 = ((ByteString) obj).toStringUtf8();
            this.voiceName_ = stringUtf8;
            return stringUtf8;
        }

        public ByteString getVoiceNameBytes() {
            Object obj = this.voiceName_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.voiceName_ = copyFromUtf8;
            return copyFromUtf8;
        }

        public String getVoiceUrl() {
            Object obj = this.voiceUrl_;
            if (obj instanceof String) {
                return (String) obj;
            }
            String stringUtf8 = ((ByteString) obj).toStringUtf8();
            this.voiceUrl_ = stringUtf8;
            return stringUtf8;
        }

        public ByteString getVoiceUrlBytes() {
            Object obj = this.voiceUrl_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.voiceUrl_ = copyFromUtf8;
            return copyFromUtf8;
        }

        public int getFileSize() {
            return this.fileSize_;
        }

        public String getFileExtension() {
            Object obj = this.fileExtension_;
            if (obj instanceof String) {
                return (String) obj;
            }
            String stringUtf8 = ((ByteString) obj).toStringUtf8();
            this.fileExtension_ = stringUtf8;
            return stringUtf8;
        }

        public ByteString getFileExtensionBytes() {
            Object obj = this.fileExtension_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.fileExtension_ = copyFromUtf8;
            return copyFromUtf8;
        }

        public final boolean isInitialized() {
            byte memoized = this.memoizedIsInitialized;
            if (memoized == 1) {
                return true;
            }
            if (memoized == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            int voiceId = this.voiceId_;
            if (voiceId != 0) {
                codedOutputStream.writeInt32(1, voiceId);
            }
            if (!getVoiceNameBytes().isEmpty()) {
                GeneratedMessageV3.writeString(codedOutputStream, 2, this.voiceName_);
            }
            if (!getVoiceUrlBytes().isEmpty()) {
                GeneratedMessageV3.writeString(codedOutputStream, 3, this.voiceUrl_);
            }
            int fileSize = this.fileSize_;
            if (fileSize != 0) {
                codedOutputStream.writeInt32(4, fileSize);
            }
            if (!getFileExtensionBytes().isEmpty()) {
                GeneratedMessageV3.writeString(codedOutputStream, 5, this.fileExtension_);
            }
            this.unknownFields.writeTo(codedOutputStream);
        }

        public int getSerializedSize() {
            int memoized = this.memoizedSize;
            if (memoized != -1) {
                return memoized;
            }
            int voiceId = this.voiceId_;
            int size = voiceId != 0 ? 0 + CodedOutputStream.computeInt32Size(1, voiceId) : 0;
            if (!getVoiceNameBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(2, this.voiceName_);
            }
            if (!getVoiceUrlBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(3, this.voiceUrl_);
            }
            int fileSize = this.fileSize_;
            if (fileSize != 0) {
                size += CodedOutputStream.computeInt32Size(4, fileSize);
            }
            if (!getFileExtensionBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(5, this.fileExtension_);
            }
            int serializedSize = size + this.unknownFields.getSerializedSize();
            this.memoizedSize = serializedSize;
            return serializedSize;
        }

        public boolean equals(Object obj) {
            int i;
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof VoiceMsg)) {
                return super.equals(obj);
            }
            VoiceMsg voiceMsg = (VoiceMsg) obj;
            boolean same = (getVoiceId() == voiceMsg.getVoiceId()) && getVoiceName().equals(voiceMsg.getVoiceName());
            if (same && getVoiceUrl().equals(voiceMsg.getVoiceUrl())) {
                i = 1;
            } else {
                i = 0;
            }
            if (i == 0 || getFileSize() != voiceMsg.getFileSize()) {
                return false;
            }
            boolean equals = getFileExtension().equals(voiceMsg.getFileExtension());
            return (!equals || !this.unknownFields.equals(voiceMsg.unknownFields)) ? false : true;
        }

        public int hashCode() {
            int i = this.memoizedHashCode;
            if (i != 0) {
                return i;
            }
            int hashCode = ((((((((((((((((((((((779 + getDescriptor().hashCode()) * 37) + 1) * 53) + getVoiceId()) * 37) + 2) * 53) + getVoiceName().hashCode()) * 37) + 3) * 53) + getVoiceUrl().hashCode()) * 37) + 4) * 53) + getFileSize()) * 37) + 5) * 53) + getFileExtension().hashCode()) * 29) + this.unknownFields.hashCode();
            this.memoizedHashCode = hashCode;
            return hashCode;
        }

        public static VoiceMsg parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer);
        }

        public static VoiceMsg parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer, extensionRegistryLite);
        }

        public static VoiceMsg parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString);
        }

        public static VoiceMsg parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString, extensionRegistryLite);
        }

        public static VoiceMsg parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bytes);
        }

        public static VoiceMsg parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bytes, extensionRegistryLite);
        }

        public static VoiceMsg parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
        }

        public static VoiceMsg parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static VoiceMsg parseDelimitedFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream);
        }

        public static VoiceMsg parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static VoiceMsg parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream);
        }

        public static VoiceMsg parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream, extensionRegistryLite);
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(VoiceMsg voiceMsg) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(voiceMsg);
        }

        public Builder toBuilder() {
            if (this == DEFAULT_INSTANCE) {
                return new Builder();
            }
            return new Builder().mergeFrom(this);
        }

        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderParent) {
            return new Builder(builderParent);
        }

        public static VoiceMsg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<VoiceMsg> parser() {
            return PARSER;
        }

        public Parser<VoiceMsg> getParserForType() {
            return PARSER;
        }

        public VoiceMsg getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements VoiceMsgOrBuilder {
            private int fileSize_;
            private Object fileExtension_;
            private int voiceId_;
            private Object voiceName_;
            private Object voiceUrl_;

            public static final Descriptors.Descriptor getDescriptor() {
                return VoiceMsgProto.internal_static_com_draritra_message_action_VoiceMsg_descriptor;
            }

            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return VoiceMsgProto.internal_static_com_draritra_message_action_VoiceMsg_fieldAccessorTable.ensureFieldAccessorsInitialized(VoiceMsg.class, Builder.class);
            }

            private Builder() {
                this.voiceName_ = "";
                this.voiceUrl_ = "";
                this.fileExtension_ = "";
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent builderParent) {
                super(builderParent);
                this.voiceName_ = "";
                this.voiceUrl_ = "";
                this.fileExtension_ = "";
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                boolean unused = VoiceMsg.alwaysUseFieldBuilders;
            }

            public Builder clear() {
                super.clear();
                this.voiceId_ = 0;
                this.voiceName_ = "";
                this.voiceUrl_ = "";
                this.fileSize_ = 0;
                this.fileExtension_ = "";
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return VoiceMsgProto.internal_static_com_draritra_message_action_VoiceMsg_descriptor;
            }

            public VoiceMsg getDefaultInstanceForType() {
                return VoiceMsg.getDefaultInstance();
            }

            public VoiceMsg build() {
                VoiceMsg buildPartial = buildPartial();
                if (buildPartial.isInitialized()) {
                    return buildPartial;
                }
                throw newUninitializedMessageException(buildPartial);
            }

            public VoiceMsg buildPartial() {
                VoiceMsg voiceMsg = new VoiceMsg(this);
                voiceMsg.voiceId_ = this.voiceId_;
                voiceMsg.voiceName_ = this.voiceName_;
                voiceMsg.voiceUrl_ = this.voiceUrl_;
                voiceMsg.fileSize_ = this.fileSize_;
                voiceMsg.fileExtension_ = this.fileExtension_;
                onBuilt();
                return voiceMsg;
            }

            public Builder clone() {
                return super.clone();
            }

            public Builder setField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return super.setField(fieldDescriptor, obj);
            }

            public Builder clearField(Descriptors.FieldDescriptor fieldDescriptor) {
                return super.clearField(fieldDescriptor);
            }

            public Builder clearOneof(Descriptors.OneofDescriptor oneofDescriptor) {
                return super.clearOneof(oneofDescriptor);
            }

            public Builder setRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int i, Object obj) {
                return super.setRepeatedField(fieldDescriptor, i, obj);
            }

            public Builder addRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return super.addRepeatedField(fieldDescriptor, obj);
            }

            public Builder mergeFrom(Message message) {
                if (message instanceof VoiceMsg) {
                    return mergeFrom((VoiceMsg) message);
                }
                super.mergeFrom(message);
                return this;
            }

            public Builder mergeFrom(VoiceMsg voiceMsg) {
                if (voiceMsg == VoiceMsg.getDefaultInstance()) {
                    return this;
                }
                if (voiceMsg.getVoiceId() != 0) {
                    setVoiceId(voiceMsg.getVoiceId());
                }
                if (!voiceMsg.getVoiceName().isEmpty()) {
                    this.voiceName_ = voiceMsg.voiceName_;
                    onChanged();
                }
                if (!voiceMsg.getVoiceUrl().isEmpty()) {
                    this.voiceUrl_ = voiceMsg.voiceUrl_;
                    onChanged();
                }
                if (voiceMsg.getFileSize() != 0) {
                    setFileSize(voiceMsg.getFileSize());
                }
                if (!voiceMsg.getFileExtension().isEmpty()) {
                    this.fileExtension_ = voiceMsg.fileExtension_;
                    onChanged();
                }
                mergeUnknownFields(voiceMsg.unknownFields);
                onChanged();
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                VoiceMsg voiceMsg = null;
                VoiceMsg voiceMsg2;
                try {
                    try {
                        voiceMsg2 = VoiceMsg.PARSER.parsePartialFrom(codedInputStream, extensionRegistryLite);
                    } catch (InvalidProtocolBufferException e) {
                        voiceMsg = (VoiceMsg) e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    }
                } catch (Throwable t) {
                    // keep whatever was parsed before the failure
                    if (voiceMsg != null) {
                        mergeFrom(voiceMsg);
                    }
                    throw t;
                }
                if (voiceMsg2 != null) {
                    mergeFrom(voiceMsg2);
                }
                return this;
            }

            public int getVoiceId() {
                return this.voiceId_;
            }

            public Builder setVoiceId(int i) {
                this.voiceId_ = i;
                onChanged();
                return this;
            }

            public Builder clearVoiceId() {
                this.voiceId_ = 0;
                onChanged();
                return this;
            }

            public String getVoiceName() {
                Object obj = this.voiceName_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                String stringUtf8 = ((ByteString) obj).toStringUtf8();
                this.voiceName_ = stringUtf8;
                return stringUtf8;
            }

            public ByteString getVoiceNameBytes() {
                Object obj = this.voiceName_;
                if (!(obj instanceof String)) {
                    return (ByteString) obj;
                }
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.voiceName_ = copyFromUtf8;
                return copyFromUtf8;
            }

            public Builder setVoiceName(String str) {
                Objects.requireNonNull(str);
                this.voiceName_ = str;
                onChanged();
                return this;
            }

            public Builder clearVoiceName() {
                this.voiceName_ = VoiceMsg.getDefaultInstance().getVoiceName();
                onChanged();
                return this;
            }

            public Builder setVoiceNameBytes(ByteString byteString) {
                Objects.requireNonNull(byteString);
                VoiceMsg.checkByteStringIsUtf8(byteString);
                this.voiceName_ = byteString;
                onChanged();
                return this;
            }

            public String getVoiceUrl() {
                Object obj = this.voiceUrl_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                String stringUtf8 = ((ByteString) obj).toStringUtf8();
                this.voiceUrl_ = stringUtf8;
                return stringUtf8;
            }

            public ByteString getVoiceUrlBytes() {
                Object obj = this.voiceUrl_;
                if (!(obj instanceof String)) {
                    return (ByteString) obj;
                }
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.voiceUrl_ = copyFromUtf8;
                return copyFromUtf8;
            }

            public Builder setVoiceUrl(String str) {
                Objects.requireNonNull(str);
                this.voiceUrl_ = str;
                onChanged();
                return this;
            }

            public Builder clearVoiceUrl() {
                this.voiceUrl_ = VoiceMsg.getDefaultInstance().getVoiceUrl();
                onChanged();
                return this;
            }

            public Builder setVoiceUrlBytes(ByteString byteString) {
                Objects.requireNonNull(byteString);
                VoiceMsg.checkByteStringIsUtf8(byteString);
                this.voiceUrl_ = byteString;
                onChanged();
                return this;
            }

            public int getFileSize() {
                return this.fileSize_;
            }

            public Builder setFileSize(int i) {
                this.fileSize_ = i;
                onChanged();
                return this;
            }

            public Builder clearFileSize() {
                this.fileSize_ = 0;
                onChanged();
                return this;
            }

            public String getFileExtension() {
                Object obj = this.fileExtension_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                String stringUtf8 = ((ByteString) obj).toStringUtf8();
                this.fileExtension_ = stringUtf8;
                return stringUtf8;
            }

            public ByteString getFileExtensionBytes() {
                Object obj = this.fileExtension_;
                if (!(obj instanceof String)) {
                    return (ByteString) obj;
                }
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.fileExtension_ = copyFromUtf8;
                return copyFromUtf8;
            }

            public Builder setFileExtension(String str) {
                Objects.requireNonNull(str);
                this.fileExtension_ = str;
                onChanged();
                return this;
            }

            public Builder clearFileExtension() {
                this.fileExtension_ = VoiceMsg.getDefaultInstance().getFileExtension();
                onChanged();
                return this;
            }

            public Builder setFileExtensionBytes(ByteString byteString) {
                Objects.requireNonNull(byteString);
                VoiceMsg.checkByteStringIsUtf8(byteString);
                this.fileExtension_ = byteString;
                onChanged();
                return this;
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFieldSet) {
                return super.setUnknownFieldsProto3(unknownFieldSet);
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFieldSet) {
                return super.mergeUnknownFields(unknownFieldSet);
            }
        }
    }

}
