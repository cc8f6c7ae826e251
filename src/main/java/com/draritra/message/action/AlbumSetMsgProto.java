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

public final class AlbumSetMsgProto {
    private static final Descriptors.Descriptor internal_static_com_draritra_message_action_AlbumSetMsg_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_com_draritra_message_action_AlbumSetMsg_fieldAccessorTable;
    private static Descriptors.FileDescriptor descriptor;

    static {
        String[] descriptorData = {"\n\u0018action/AlbumSetMsg.proto\u0012\u001acom.bitaxon.message.action\u001a\u0015action/AlbumMsg.proto\"\u0087\u0001\n\u000bAlbumSetMsg\u0012\r\n\u0005total\u0018\u0001 \u0001(\u0005\u0012\r\n\u0005isMax\u0018\u0002 \u0001(\b\u00126\n\balbumSet\u0018\u0003 \u0003(\u000b2$.com.bitaxon.message.action.AlbumMsg\u0012\u0014\n\fcategoryCode\u0018\u0004 \u0001(\t\u0012\f\n\u0004name\u0018\u0005 \u0001(\tB\u0012B\u0010AlbumSetMsgProtob\u0006proto3"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                AlbumSetMsgProto.descriptor = root;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[]{AlbumMsgProto.getDescriptor()}, assigner);
        Descriptors.Descriptor messageDescriptor = getDescriptor().getMessageTypes().get(0);
        internal_static_com_draritra_message_action_AlbumSetMsg_descriptor = messageDescriptor;
        internal_static_com_draritra_message_action_AlbumSetMsg_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(messageDescriptor, new String[]{"Total", "IsMax", "AlbumSet", "CategoryCode", "Name"});
        AlbumMsgProto.getDescriptor();
    }

    private AlbumSetMsgProto() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public interface AlbumSetMsgOrBuilder extends MessageOrBuilder {
        int getAlbumSetCount();

        AlbumMsgProto.AlbumMsg getAlbumSet(int i);

        List<AlbumMsgProto.AlbumMsg> getAlbumSetList();

        AlbumMsgProto.AlbumMsgOrBuilder getAlbumSetOrBuilder(int i);

        List<? extends AlbumMsgProto.AlbumMsgOrBuilder> getAlbumSetOrBuilderList();

        String getCategoryCode();

        ByteString getCategoryCodeBytes();

        boolean getIsMax();

        String getName();

        ByteString getNameBytes();

        int getTotal();
    }

    public static final class AlbumSetMsg extends GeneratedMessageV3 implements AlbumSetMsgOrBuilder {
        public static final int ALBUMSET_FIELD_NUMBER = 3;
        public static final int CATEGORYCODE_FIELD_NUMBER = 4;
        public static final int ISMAX_FIELD_NUMBER = 2;
        public static final int NAME_FIELD_NUMBER = 5;
        public static final int TOTAL_FIELD_NUMBER = 1;
        private static final AlbumSetMsg DEFAULT_INSTANCE = new AlbumSetMsg();
        private static final Parser<AlbumSetMsg> PARSER = new AbstractParser<AlbumSetMsg>() {
            public AlbumSetMsg parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new AlbumSetMsg(input, extensionRegistry);
            }
        };
        private static final long serialVersionUID = 0;
        private List<AlbumMsgProto.AlbumMsg> albumSet_;
        private int bitField0_;
        private volatile Object categoryCode_;
        private boolean isMax_;
        private volatile Object name_;
        private byte memoizedIsInitialized = -1;
        private int total_;

        private AlbumSetMsg(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private AlbumSetMsg() {
            this.total_ = 0;
            this.isMax_ = false;
            this.albumSet_ = Collections.emptyList();
            this.categoryCode_ = "";
            this.name_ = "";
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private AlbumSetMsg(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry != null) {
                boolean done = false;
                int mutable_bitField0_ = 0;
                UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
                while (!done) {
                    try {
                        try {
                            int tag = input.readTag();
                            if (tag != 0) {
                                if (tag == 8) {
                                    this.total_ = input.readInt32();
                                } else if (tag != 16) {
                                    if (tag == 26) {
                                        if ((mutable_bitField0_ & 4) != 4) {
                                            this.albumSet_ = new ArrayList<>();
                                            mutable_bitField0_ |= 4;
                                        }
                                        this.albumSet_.add(input.readMessage(AlbumMsgProto.AlbumMsg.parser(), extensionRegistry));
                                    } else if (tag == 34) {
                                        this.categoryCode_ = input.readStringRequireUtf8();
                                    } else if (tag == 42) {
                                        this.name_ = input.readStringRequireUtf8();
                                    } else if (!parseUnknownFieldProto3(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                                        done = true;
                                    }
                                } else {
                                    this.isMax_ = input.readBool();
                                }
                            } else {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw e.setUnfinishedMessage(this);
                        } catch (IOException e) {
                            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
                        }
                    } catch (Throwable th) {
                        if ((mutable_bitField0_ & 4) == 4) {
                            this.albumSet_ = Collections.unmodifiableList(this.albumSet_);
                        }
                        this.unknownFields = unknownFieldsBuilder.build();
                        makeExtensionsImmutable();
                        throw th;
                    }
                }
                if ((mutable_bitField0_ & 4) == 4) {
                    this.albumSet_ = Collections.unmodifiableList(this.albumSet_);
                }
                this.unknownFields = unknownFieldsBuilder.build();
                makeExtensionsImmutable();
                return;
            }
            throw null;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return AlbumSetMsgProto.internal_static_com_draritra_message_action_AlbumSetMsg_descriptor;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return AlbumSetMsgProto.internal_static_com_draritra_message_action_AlbumSetMsg_fieldAccessorTable.ensureFieldAccessorsInitialized(AlbumSetMsg.class, Builder.class);
        }

        public int getTotal() {
            return this.total_;
        }

        public boolean getIsMax() {
            return this.isMax_;
        }

        public List<AlbumMsgProto.AlbumMsg> getAlbumSetList() {
            return this.albumSet_;
        }

        public List<? extends AlbumMsgProto.AlbumMsgOrBuilder> getAlbumSetOrBuilderList() {
            return this.albumSet_;
        }

        public int getAlbumSetCount() {
            return this.albumSet_.size();
        }

        public AlbumMsgProto.AlbumMsg getAlbumSet(int index) {
            return this.albumSet_.get(index);
        }

        public AlbumMsgProto.AlbumMsgOrBuilder getAlbumSetOrBuilder(int index) {
            return this.albumSet_.get(index);
        }

        public String getCategoryCode() {
            Object ref = this.categoryCode_;
            if (ref instanceof String) {
                return (String) ref;
            }
            String s = ((ByteString) ref).toStringUtf8();
            this.categoryCode_ = s;
            return s;
        }

        public ByteString getCategoryCodeBytes() {
            Object ref = this.categoryCode_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.categoryCode_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        public String getName() {
            Object ref = this.name_;
            if (ref instanceof String) {
                return (String) ref;
            }
            String s = ((ByteString) ref).toStringUtf8();
            this.name_ = s;
            return s;
        }

        public ByteString getNameBytes() {
            Object ref = this.name_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.name_ = b;
                return b;
            }
            return (ByteString) ref;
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
            int total = this.total_;
            if (total != 0) {
                output.writeInt32(1, total);
            }
            boolean isMax = this.isMax_;
            if (isMax) {
                output.writeBool(2, isMax);
            }
            for (int index = 0; index < this.albumSet_.size(); index++) {
                output.writeMessage(3, this.albumSet_.get(index));
            }
            if (!getCategoryCodeBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 4, this.categoryCode_);
            }
            if (!getNameBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 5, this.name_);
            }
            this.unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }
            int total = this.total_;
            int computedSize = 0;
            if (total != 0) {
                computedSize = 0 + CodedOutputStream.computeInt32Size(1, total);
            }
            boolean isMax = this.isMax_;
            if (isMax) {
                computedSize += CodedOutputStream.computeBoolSize(2, isMax);
            }
            for (int index = 0; index < this.albumSet_.size(); index++) {
                computedSize += CodedOutputStream.computeMessageSize(3, this.albumSet_.get(index));
            }
            if (!getCategoryCodeBytes().isEmpty()) {
                computedSize += GeneratedMessageV3.computeStringSize(4, this.categoryCode_);
            }
            if (!getNameBytes().isEmpty()) {
                computedSize += GeneratedMessageV3.computeStringSize(5, this.name_);
            }
            int serializedSize = computedSize + this.unknownFields.getSerializedSize();
            this.memoizedSize = serializedSize;
            return serializedSize;
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof AlbumSetMsg)) {
                return super.equals(obj);
            }
            AlbumSetMsg other = (AlbumSetMsg) obj;
            return getTotal() == other.getTotal() && getIsMax() == other.getIsMax() && getAlbumSetList().equals(other.getAlbumSetList()) && getCategoryCode().equals(other.getCategoryCode()) && getName().equals(other.getName()) && this.unknownFields.equals(other.unknownFields);
        }

        public int hashCode() {
            int i = this.memoizedHashCode;
            if (i != 0) {
                return i;
            }
            int hash = ((((((((779 + getDescriptor().hashCode()) * 37) + 1) * 53) + getTotal()) * 37) + 2) * 53) + Internal.hashBoolean(getIsMax());
            if (getAlbumSetCount() > 0) {
                hash = (((hash * 37) + 3) * 53) + getAlbumSetList().hashCode();
            }
            hash = (((((((hash * 37) + 4) * 53) + getCategoryCode().hashCode()) * 37) + 5) * 53) + getName().hashCode();
            this.memoizedHashCode = (hash * 29) + this.unknownFields.hashCode();
            return this.memoizedHashCode;
        }

        public static AlbumSetMsg parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static AlbumSetMsg parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static AlbumSetMsg parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static AlbumSetMsg parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static AlbumSetMsg parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static AlbumSetMsg parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static AlbumSetMsg parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static AlbumSetMsg parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static AlbumSetMsg parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static AlbumSetMsg parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static AlbumSetMsg parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static AlbumSetMsg parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(AlbumSetMsg prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new Builder(parent);
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements AlbumSetMsgOrBuilder {
            private RepeatedFieldBuilderV3<AlbumMsgProto.AlbumMsg, AlbumMsgProto.AlbumMsg.Builder, AlbumMsgProto.AlbumMsgOrBuilder> albumSetBuilder_;
            private List<AlbumMsgProto.AlbumMsg> albumSet_ = Collections.emptyList();
            private int bitField0_;
            private Object categoryCode_ = "";
            private boolean isMax_;
            private Object name_ = "";
            private int total_;

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            public static final Descriptors.Descriptor getDescriptor() {
                return AlbumSetMsgProto.internal_static_com_draritra_message_action_AlbumSetMsg_descriptor;
            }

            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return AlbumSetMsgProto.internal_static_com_draritra_message_action_AlbumSetMsg_fieldAccessorTable.ensureFieldAccessorsInitialized(AlbumSetMsg.class, Builder.class);
            }

            private void maybeForceBuilderInitialization() {
                if (AlbumSetMsg.alwaysUseFieldBuilders) {
                    getAlbumSetFieldBuilder();
                }
            }

            public Builder clear() {
                super.clear();
                this.total_ = 0;
                this.isMax_ = false;
                RepeatedFieldBuilderV3<AlbumMsgProto.AlbumMsg, AlbumMsgProto.AlbumMsg.Builder, AlbumMsgProto.AlbumMsgOrBuilder> repeatedFieldBuilderV3 = this.albumSetBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    this.albumSet_ = Collections.emptyList();
                    this.bitField0_ &= -5;
                } else {
                    repeatedFieldBuilderV3.clear();
                }
                this.categoryCode_ = "";
                this.name_ = "";
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return AlbumSetMsgProto.internal_static_com_draritra_message_action_AlbumSetMsg_descriptor;
            }

            public AlbumSetMsg getDefaultInstanceForType() {
                return AlbumSetMsg.getDefaultInstance();
            }

            public AlbumSetMsg build() {
                AlbumSetMsg result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException(result);
            }

            public AlbumSetMsg buildPartial() {
                AlbumSetMsg result = new AlbumSetMsg(this);
                result.total_ = this.total_;
                result.isMax_ = this.isMax_;
                RepeatedFieldBuilderV3<AlbumMsgProto.AlbumMsg, AlbumMsgProto.AlbumMsg.Builder, AlbumMsgProto.AlbumMsgOrBuilder> repeatedFieldBuilderV3 = this.albumSetBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    if ((this.bitField0_ & 4) == 4) {
                        this.albumSet_ = Collections.unmodifiableList(this.albumSet_);
                        this.bitField0_ &= -5;
                    }
                    result.albumSet_ = this.albumSet_;
                } else {
                    result.albumSet_ = repeatedFieldBuilderV3.build();
                }
                result.categoryCode_ = this.categoryCode_;
                result.name_ = this.name_;
                result.bitField0_ = 0;
                onBuilt();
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
                if (other instanceof AlbumSetMsg) {
                    return mergeFrom((AlbumSetMsg) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(AlbumSetMsg other) {
                if (other == AlbumSetMsg.getDefaultInstance()) {
                    return this;
                }
                if (other.getTotal() != 0) {
                    setTotal(other.getTotal());
                }
                if (other.getIsMax()) {
                    setIsMax(other.getIsMax());
                }
                if (this.albumSetBuilder_ == null) {
                    if (!other.albumSet_.isEmpty()) {
                        if (this.albumSet_.isEmpty()) {
                            this.albumSet_ = other.albumSet_;
                            this.bitField0_ &= -5;
                        } else {
                            ensureAlbumSetIsMutable();
                            this.albumSet_.addAll(other.albumSet_);
                        }
                        onChanged();
                    }
                } else if (!other.albumSet_.isEmpty()) {
                    if (this.albumSetBuilder_.isEmpty()) {
                        this.albumSetBuilder_.dispose();
                        this.albumSetBuilder_ = null;
                        this.albumSet_ = other.albumSet_;
                        this.bitField0_ &= -5;
                        this.albumSetBuilder_ = AlbumSetMsg.alwaysUseFieldBuilders ? getAlbumSetFieldBuilder() : null;
                    } else {
                        this.albumSetBuilder_.addAllMessages(other.albumSet_);
                    }
                }
                if (!other.getCategoryCode().isEmpty()) {
                    this.categoryCode_ = other.categoryCode_;
                    onChanged();
                }
                if (!other.getName().isEmpty()) {
                    this.name_ = other.name_;
                    onChanged();
                }
                mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                AlbumSetMsg parsedMessage = null;
                AlbumSetMsg parsed;
                try {
                    try {
                        parsed = AlbumSetMsg.PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        parsedMessage = (AlbumSetMsg) e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    }
                } catch (Throwable th) {
                    // keep whatever was read before the failure
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                    throw th;
                }
                if (parsed != null) {
                    mergeFrom(parsed);
                }
                return this;
            }

            public int getTotal() {
                return this.total_;
            }

            public Builder setTotal(int value) {
                this.total_ = value;
                onChanged();
                return this;
            }

            public Builder clearTotal() {
                this.total_ = 0;
                onChanged();
                return this;
            }

            public boolean getIsMax() {
                return this.isMax_;
            }

            public Builder setIsMax(boolean value) {
                this.isMax_ = value;
                onChanged();
                return this;
            }

            public Builder clearIsMax() {
                this.isMax_ = false;
                onChanged();
                return this;
            }

            private void ensureAlbumSetIsMutable() {
                if ((this.bitField0_ & 4) != 4) {
                    this.albumSet_ = new ArrayList<>(this.albumSet_);
                    this.bitField0_ |= 4;
                }
            }

            public List<AlbumMsgProto.AlbumMsg> getAlbumSetList() {
                RepeatedFieldBuilderV3<AlbumMsgProto.AlbumMsg, AlbumMsgProto.AlbumMsg.Builder, AlbumMsgProto.AlbumMsgOrBuilder> repeatedFieldBuilderV3 = this.albumSetBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    return Collections.unmodifiableList(this.albumSet_);
                }
                return repeatedFieldBuilderV3.getMessageList();
            }

            public int getAlbumSetCount() {
                RepeatedFieldBuilderV3<AlbumMsgProto.AlbumMsg, AlbumMsgProto.AlbumMsg.Builder, AlbumMsgProto.AlbumMsgOrBuilder> repeatedFieldBuilderV3 = this.albumSetBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    return this.albumSet_.size();
                }
                return repeatedFieldBuilderV3.getCount();
            }

            public AlbumMsgProto.AlbumMsg getAlbumSet(int index) {
                RepeatedFieldBuilderV3<AlbumMsgProto.AlbumMsg, AlbumMsgProto.AlbumMsg.Builder, AlbumMsgProto.AlbumMsgOrBuilder> repeatedFieldBuilderV3 = this.albumSetBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    return this.albumSet_.get(index);
                }
                return repeatedFieldBuilderV3.getMessage(index);
            }

            public Builder setAlbumSet(int index, AlbumMsgProto.AlbumMsg value) {
                RepeatedFieldBuilderV3<AlbumMsgProto.AlbumMsg, AlbumMsgProto.AlbumMsg.Builder, AlbumMsgProto.AlbumMsgOrBuilder> repeatedFieldBuilderV3 = this.albumSetBuilder_;
                if (repeatedFieldBuilderV3 != null) {
                    repeatedFieldBuilderV3.setMessage(index, value);
                } else if (value != null) {
                    ensureAlbumSetIsMutable();
                    this.albumSet_.set(index, value);
                    onChanged();
                } else {
                    throw null;
                }
                return this;
            }

            public Builder setAlbumSet(int index, AlbumMsgProto.AlbumMsg.Builder builderForValue) {
                RepeatedFieldBuilderV3<AlbumMsgProto.AlbumMsg, AlbumMsgProto.AlbumMsg.Builder, AlbumMsgProto.AlbumMsgOrBuilder> repeatedFieldBuilderV3 = this.albumSetBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    ensureAlbumSetIsMutable();
                    this.albumSet_.set(index, builderForValue.build());
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.setMessage(index, builderForValue.build());
                }
                return this;
            }

            public Builder addAlbumSet(AlbumMsgProto.AlbumMsg value) {
                RepeatedFieldBuilderV3<AlbumMsgProto.AlbumMsg, AlbumMsgProto.AlbumMsg.Builder, AlbumMsgProto.AlbumMsgOrBuilder> repeatedFieldBuilderV3 = this.albumSetBuilder_;
                if (repeatedFieldBuilderV3 != null) {
                    repeatedFieldBuilderV3.addMessage(value);
                } else if (value != null) {
                    ensureAlbumSetIsMutable();
                    this.albumSet_.add(value);
                    onChanged();
                } else {
                    throw null;
                }
                return this;
            }

            public Builder addAlbumSet(int index, AlbumMsgProto.AlbumMsg value) {
                RepeatedFieldBuilderV3<AlbumMsgProto.AlbumMsg, AlbumMsgProto.AlbumMsg.Builder, AlbumMsgProto.AlbumMsgOrBuilder> repeatedFieldBuilderV3 = this.albumSetBuilder_;
                if (repeatedFieldBuilderV3 != null) {
                    repeatedFieldBuilderV3.addMessage(index, value);
                } else if (value != null) {
                    ensureAlbumSetIsMutable();
                    this.albumSet_.add(index, value);
                    onChanged();
                } else {
                    throw null;
                }
                return this;
            }

            public Builder addAlbumSet(AlbumMsgProto.AlbumMsg.Builder builderForValue) {
                RepeatedFieldBuilderV3<AlbumMsgProto.AlbumMsg, AlbumMsgProto.AlbumMsg.Builder, AlbumMsgProto.AlbumMsgOrBuilder> repeatedFieldBuilderV3 = this.albumSetBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    ensureAlbumSetIsMutable();
                    this.albumSet_.add(builderForValue.build());
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.addMessage(builderForValue.build());
                }
                return this;
            }

            public Builder addAlbumSet(int index, AlbumMsgProto.AlbumMsg.Builder builderForValue) {
                RepeatedFieldBuilderV3<AlbumMsgProto.AlbumMsg, AlbumMsgProto.AlbumMsg.Builder, AlbumMsgProto.AlbumMsgOrBuilder> repeatedFieldBuilderV3 = this.albumSetBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    ensureAlbumSetIsMutable();
                    this.albumSet_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.addMessage(index, builderForValue.build());
                }
                return this;
            }

            public Builder addAllAlbumSet(Iterable<? extends AlbumMsgProto.AlbumMsg> values) {
                RepeatedFieldBuilderV3<AlbumMsgProto.AlbumMsg, AlbumMsgProto.AlbumMsg.Builder, AlbumMsgProto.AlbumMsgOrBuilder> repeatedFieldBuilderV3 = this.albumSetBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    ensureAlbumSetIsMutable();
                    AbstractMessageLite.Builder.addAll(values, this.albumSet_);
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.addAllMessages(values);
                }
                return this;
            }

            public Builder clearAlbumSet() {
                RepeatedFieldBuilderV3<AlbumMsgProto.AlbumMsg, AlbumMsgProto.AlbumMsg.Builder, AlbumMsgProto.AlbumMsgOrBuilder> repeatedFieldBuilderV3 = this.albumSetBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    this.albumSet_ = Collections.emptyList();
                    this.bitField0_ &= -5;
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.clear();
                }
                return this;
            }

            public Builder removeAlbumSet(int index) {
                RepeatedFieldBuilderV3<AlbumMsgProto.AlbumMsg, AlbumMsgProto.AlbumMsg.Builder, AlbumMsgProto.AlbumMsgOrBuilder> repeatedFieldBuilderV3 = this.albumSetBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    ensureAlbumSetIsMutable();
                    this.albumSet_.remove(index);
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.remove(index);
                }
                return this;
            }

            public AlbumMsgProto.AlbumMsg.Builder getAlbumSetBuilder(int index) {
                return getAlbumSetFieldBuilder().getBuilder(index);
            }

            public AlbumMsgProto.AlbumMsgOrBuilder getAlbumSetOrBuilder(int index) {
                RepeatedFieldBuilderV3<AlbumMsgProto.AlbumMsg, AlbumMsgProto.AlbumMsg.Builder, AlbumMsgProto.AlbumMsgOrBuilder> repeatedFieldBuilderV3 = this.albumSetBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    return this.albumSet_.get(index);
                }
                return repeatedFieldBuilderV3.getMessageOrBuilder(index);
            }

            public List<? extends AlbumMsgProto.AlbumMsgOrBuilder> getAlbumSetOrBuilderList() {
                RepeatedFieldBuilderV3<AlbumMsgProto.AlbumMsg, AlbumMsgProto.AlbumMsg.Builder, AlbumMsgProto.AlbumMsgOrBuilder> repeatedFieldBuilderV3 = this.albumSetBuilder_;
                if (repeatedFieldBuilderV3 != null) {
                    return repeatedFieldBuilderV3.getMessageOrBuilderList();
                }
                return Collections.unmodifiableList(this.albumSet_);
            }

            public AlbumMsgProto.AlbumMsg.Builder addAlbumSetBuilder() {
                return getAlbumSetFieldBuilder().addBuilder(AlbumMsgProto.AlbumMsg.getDefaultInstance());
            }

            public AlbumMsgProto.AlbumMsg.Builder addAlbumSetBuilder(int index) {
                return getAlbumSetFieldBuilder().addBuilder(index, AlbumMsgProto.AlbumMsg.getDefaultInstance());
            }

            public List<AlbumMsgProto.AlbumMsg.Builder> getAlbumSetBuilderList() {
                return getAlbumSetFieldBuilder().getBuilderList();
            }

            private RepeatedFieldBuilderV3<AlbumMsgProto.AlbumMsg, AlbumMsgProto.AlbumMsg.Builder, AlbumMsgProto.AlbumMsgOrBuilder> getAlbumSetFieldBuilder() {
                if (this.albumSetBuilder_ == null) {
                    this.albumSetBuilder_ = new RepeatedFieldBuilderV3<>(this.albumSet_, (this.bitField0_ & 4) == 4, getParentForChildren(), isClean());
                    this.albumSet_ = null;
                }
                return this.albumSetBuilder_;
            }

            public String getCategoryCode() {
                Object ref = this.categoryCode_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                String s = ((ByteString) ref).toStringUtf8();
                this.categoryCode_ = s;
                return s;
            }

            public ByteString getCategoryCodeBytes() {
                Object ref = this.categoryCode_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.categoryCode_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            public Builder setCategoryCode(String value) {
                if (value != null) {
                    this.categoryCode_ = value;
                    onChanged();
                    return this;
                }
                throw null;
            }

            public Builder clearCategoryCode() {
                this.categoryCode_ = AlbumSetMsg.getDefaultInstance().getCategoryCode();
                onChanged();
                return this;
            }

            public Builder setCategoryCodeBytes(ByteString value) {
                if (value != null) {
                    AlbumSetMsg.checkByteStringIsUtf8(value);
                    this.categoryCode_ = value;
                    onChanged();
                    return this;
                }
                throw null;
            }

            public String getName() {
                Object ref = this.name_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                String s = ((ByteString) ref).toStringUtf8();
                this.name_ = s;
                return s;
            }

            public ByteString getNameBytes() {
                Object ref = this.name_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.name_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            public Builder setName(String value) {
                if (value != null) {
                    this.name_ = value;
                    onChanged();
                    return this;
                }
                throw null;
            }

            public Builder clearName() {
                this.name_ = AlbumSetMsg.getDefaultInstance().getName();
                onChanged();
                return this;
            }

            public Builder setNameBytes(ByteString value) {
                if (value != null) {
                    AlbumSetMsg.checkByteStringIsUtf8(value);
                    this.name_ = value;
                    onChanged();
                    return this;
                }
                throw null;
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFieldsProto3(unknownFields);
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }

        public static AlbumSetMsg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<AlbumSetMsg> parser() {
            return PARSER;
        }

        public Parser<AlbumSetMsg> getParserForType() {
            return PARSER;
        }

        public AlbumSetMsg getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }
    }
}
