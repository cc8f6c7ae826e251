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
import java.util.Objects;

public final class GetArtistItemsRespProto {
    private static Descriptors.FileDescriptor descriptor;
    private static final Descriptors.Descriptor internal_static_com_draritra_message_action_GetArtistItemsResp_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_com_draritra_message_action_GetArtistItemsResp_fieldAccessorTable;

    private GetArtistItemsRespProto() {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite)registry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    static {
        String[] descriptorData = new String[]{"\n\u001faction/GetArtistItemsResp.proto\u0012\u001acom.bitaxon.message.action\u001a\u0014action/SongMsg.proto\"i\n\u0012GetArtistItemsResp\u0012\r\n\u0005total\u0018\u0001 \u0001(\u0005\u0012\r\n\u0005isMax\u0018\u0002 \u0001(\b\u00125\n\bsongInfo\u0018\u0003 \u0003(\u000b2#.com.bitaxon.message.action.SongMsgB\u0019B\u0017GetArtistItemsRespProtob\u0006proto3"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                GetArtistItemsRespProto.descriptor = root;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[]{SongMsgProto.getDescriptor()}, assigner);
        internal_static_com_draritra_message_action_GetArtistItemsResp_descriptor = (Descriptors.Descriptor)getDescriptor().getMessageTypes().get(0);
        String[] fieldNames = new String[]{"Total", "IsMax", "SongInfo"};
        internal_static_com_draritra_message_action_GetArtistItemsResp_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_com_draritra_message_action_GetArtistItemsResp_descriptor, fieldNames);
        SongMsgProto.getDescriptor();
    }

    public static final class GetArtistItemsResp extends GeneratedMessageV3 implements GetArtistItemsRespProto.GetArtistItemsRespOrBuilder {
        private static final long serialVersionUID = 0L;
        private int bitField0_;
        public static final int TOTAL_FIELD_NUMBER = 1;
        private int total_;
        public static final int ISMAX_FIELD_NUMBER = 2;
        private boolean isMax_;
        public static final int SONGINFO_FIELD_NUMBER = 3;
        private List<SongMsgProto.SongMsg> songInfo_;
        private byte memoizedIsInitialized = -1;
        private static final GetArtistItemsRespProto.GetArtistItemsResp DEFAULT_INSTANCE = new GetArtistItemsRespProto.GetArtistItemsResp();
        private static final Parser<GetArtistItemsRespProto.GetArtistItemsResp> PARSER = new AbstractParser<GetArtistItemsRespProto.GetArtistItemsResp>() {
            @Override
            public GetArtistItemsRespProto.GetArtistItemsResp parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new GetArtistItemsRespProto.GetArtistItemsResp(input, extensionRegistry);
            }
        };

        private GetArtistItemsResp(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private GetArtistItemsResp() {
            this.total_ = 0;
            this.isMax_ = false;
            this.songInfo_ = Collections.emptyList();
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private GetArtistItemsResp(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            Objects.requireNonNull(extensionRegistry);
            UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
            boolean done = false;
            int mutableBitField = 0;
            try {
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 8:
                            this.total_ = input.readInt32();
                            break;
                        case 16:
                            this.isMax_ = input.readBool();
                            break;
                        case 26:
                            if ((mutableBitField & 4) != 4) {
                                this.songInfo_ = new ArrayList<>();
                                mutableBitField |= 4;
                            }

                            this.songInfo_.add(input.readMessage(SongMsgProto.SongMsg.parser(), extensionRegistry));
                            break;
                        default:
                            if (!this.parseUnknownFieldProto3(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
            } finally {
                if ((mutableBitField & 4) == 4) {
                    this.songInfo_ = Collections.unmodifiableList(this.songInfo_);
                }

                this.unknownFields = unknownFieldsBuilder.build();
                this.makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return GetArtistItemsRespProto.internal_static_com_draritra_message_action_GetArtistItemsResp_descriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return GetArtistItemsRespProto.internal_static_com_draritra_message_action_GetArtistItemsResp_fieldAccessorTable.ensureFieldAccessorsInitialized(GetArtistItemsRespProto.GetArtistItemsResp.class, GetArtistItemsRespProto.GetArtistItemsResp.Builder.class);
        }

        @Override
        public int getTotal() {
            return this.total_;
        }

        @Override
        public boolean getIsMax() {
            return this.isMax_;
        }

        @Override
        public List<SongMsgProto.SongMsg> getSongInfoList() {
            return this.songInfo_;
        }

        @Override
        public List<? extends SongMsgProto.SongMsgOrBuilder> getSongInfoOrBuilderList() {
            return this.songInfo_;
        }

        @Override
        public int getSongInfoCount() {
            return this.songInfo_.size();
        }

        @Override
        public SongMsgProto.SongMsg getSongInfo(int index) {
            return this.songInfo_.get(index);
        }

        @Override
        public SongMsgProto.SongMsgOrBuilder getSongInfoOrBuilder(int index) {
            return this.songInfo_.get(index);
        }

        @Override
        public final boolean isInitialized() {
            byte isInitializedState = this.memoizedIsInitialized;
            if (isInitializedState == 1) {
                return true;
            } else if (isInitializedState == 0) {
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (this.total_ != 0) {
                output.writeInt32(1, this.total_);
            }

            if (this.isMax_) {
                output.writeBool(2, this.isMax_);
            }

            for(int i = 0; i < this.songInfo_.size(); ++i) {
                output.writeMessage(3, this.songInfo_.get(i));
            }

            this.unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if (this.total_ != 0) {
                    size += CodedOutputStream.computeInt32Size(1, this.total_);
                }

                if (this.isMax_) {
                    size += CodedOutputStream.computeBoolSize(2, this.isMax_);
                }

                for(int i = 0; i < this.songInfo_.size(); ++i) {
                    size += CodedOutputStream.computeMessageSize(3, this.songInfo_.get(i));
                }

                size += this.unknownFields.getSerializedSize();
                this.memoizedSize = size;
                return size;
            }
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof GetArtistItemsRespProto.GetArtistItemsResp)) {
                return super.equals(obj);
            } else {
                GetArtistItemsRespProto.GetArtistItemsResp other = (GetArtistItemsRespProto.GetArtistItemsResp)obj;
                return this.getTotal() != other.getTotal() ? false : (this.getIsMax() != other.getIsMax() ? false : (!this.getSongInfoList().equals(other.getSongInfoList()) ? false : this.unknownFields.equals(other.unknownFields)));
            }
        }

        @Override
        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            } else {
                int hash = 779 + getDescriptor().hashCode();
                hash = 37 * hash + 1;
                hash = 53 * hash + this.getTotal();
                hash = 37 * hash + 2;
                hash = 53 * hash + Internal.hashBoolean(this.getIsMax());
                if (this.getSongInfoCount() > 0) {
                    hash = 37 * hash + 3;
                    hash = 53 * hash + this.getSongInfoList().hashCode();
                }

                hash = 29 * hash + this.unknownFields.hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        public static GetArtistItemsRespProto.GetArtistItemsResp parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static GetArtistItemsRespProto.GetArtistItemsResp parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static GetArtistItemsRespProto.GetArtistItemsResp parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static GetArtistItemsRespProto.GetArtistItemsResp parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static GetArtistItemsRespProto.GetArtistItemsResp parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static GetArtistItemsRespProto.GetArtistItemsResp parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static GetArtistItemsRespProto.GetArtistItemsResp parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static GetArtistItemsRespProto.GetArtistItemsResp parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static GetArtistItemsRespProto.GetArtistItemsResp parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static GetArtistItemsRespProto.GetArtistItemsResp parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static GetArtistItemsRespProto.GetArtistItemsResp parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static GetArtistItemsRespProto.GetArtistItemsResp parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public GetArtistItemsRespProto.GetArtistItemsResp.Builder newBuilderForType() {
            return newBuilder();
        }

        public static GetArtistItemsRespProto.GetArtistItemsResp.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static GetArtistItemsRespProto.GetArtistItemsResp.Builder newBuilder(GetArtistItemsRespProto.GetArtistItemsResp prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public GetArtistItemsRespProto.GetArtistItemsResp.Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new GetArtistItemsRespProto.GetArtistItemsResp.Builder() : (new GetArtistItemsRespProto.GetArtistItemsResp.Builder()).mergeFrom(this);
        }

        @Override
        protected GetArtistItemsRespProto.GetArtistItemsResp.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new GetArtistItemsRespProto.GetArtistItemsResp.Builder(parent);
        }

        public static GetArtistItemsRespProto.GetArtistItemsResp getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<GetArtistItemsRespProto.GetArtistItemsResp> parser() {
            return PARSER;
        }

        @Override
        public Parser<GetArtistItemsRespProto.GetArtistItemsResp> getParserForType() {
            return PARSER;
        }

        @Override
        public GetArtistItemsRespProto.GetArtistItemsResp getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageV3.Builder<GetArtistItemsRespProto.GetArtistItemsResp.Builder> implements GetArtistItemsRespProto.GetArtistItemsRespOrBuilder {
            private int bitField0_;
            private int total_;
            private boolean isMax_;
            private List<SongMsgProto.SongMsg> songInfo_ = Collections.emptyList();
            private RepeatedFieldBuilderV3<SongMsgProto.SongMsg, SongMsgProto.SongMsg.Builder, SongMsgProto.SongMsgOrBuilder> songInfoBuilder_;

            public static final Descriptors.Descriptor getDescriptor() {
                return GetArtistItemsRespProto.internal_static_com_draritra_message_action_GetArtistItemsResp_descriptor;
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return GetArtistItemsRespProto.internal_static_com_draritra_message_action_GetArtistItemsResp_fieldAccessorTable.ensureFieldAccessorsInitialized(GetArtistItemsRespProto.GetArtistItemsResp.class, GetArtistItemsRespProto.GetArtistItemsResp.Builder.class);
            }

            private Builder() {
                this.maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (GetArtistItemsRespProto.GetArtistItemsResp.alwaysUseFieldBuilders) {
                    this.getSongInfoFieldBuilder();
                }

            }

            @Override
            public GetArtistItemsRespProto.GetArtistItemsResp.Builder clear() {
                super.clear();
                this.total_ = 0;
                this.isMax_ = false;
                if (this.songInfoBuilder_ == null) {
                    this.songInfo_ = Collections.emptyList();
                    this.bitField0_ &= -5;
                } else {
                    this.songInfoBuilder_.clear();
                }

                return this;
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return GetArtistItemsRespProto.internal_static_com_draritra_message_action_GetArtistItemsResp_descriptor;
            }

            @Override
            public GetArtistItemsRespProto.GetArtistItemsResp getDefaultInstanceForType() {
                return GetArtistItemsRespProto.GetArtistItemsResp.getDefaultInstance();
            }

            @Override
            public GetArtistItemsRespProto.GetArtistItemsResp build() {
                GetArtistItemsRespProto.GetArtistItemsResp result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            @Override
            public GetArtistItemsRespProto.GetArtistItemsResp buildPartial() {
                GetArtistItemsRespProto.GetArtistItemsResp result = new GetArtistItemsRespProto.GetArtistItemsResp(this);
                result.total_ = this.total_;
                result.isMax_ = this.isMax_;
                if (this.songInfoBuilder_ == null) {
                    if ((this.bitField0_ & 4) == 4) {
                        this.songInfo_ = Collections.unmodifiableList(this.songInfo_);
                        this.bitField0_ &= -5;
                    }

                    result.songInfo_ = this.songInfo_;
                } else {
                    result.songInfo_ = this.songInfoBuilder_.build();
                }

                result.bitField0_ = 0;
                this.onBuilt();
                return result;
            }

            @Override
            public GetArtistItemsRespProto.GetArtistItemsResp.Builder clone() {
                return super.clone();
            }

            @Override
            public GetArtistItemsRespProto.GetArtistItemsResp.Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            @Override
            public GetArtistItemsRespProto.GetArtistItemsResp.Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            @Override
            public GetArtistItemsRespProto.GetArtistItemsResp.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public GetArtistItemsRespProto.GetArtistItemsResp.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public GetArtistItemsRespProto.GetArtistItemsResp.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            @Override
            public GetArtistItemsRespProto.GetArtistItemsResp.Builder mergeFrom(Message other) {
                if (other instanceof GetArtistItemsRespProto.GetArtistItemsResp) {
                    return this.mergeFrom((GetArtistItemsRespProto.GetArtistItemsResp)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public GetArtistItemsRespProto.GetArtistItemsResp.Builder mergeFrom(GetArtistItemsRespProto.GetArtistItemsResp other) {
                if (other == GetArtistItemsRespProto.GetArtistItemsResp.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.getTotal() != 0) {
                        this.setTotal(other.getTotal());
                    }

                    if (other.getIsMax()) {
                        this.setIsMax(other.getIsMax());
                    }

                    if (this.songInfoBuilder_ == null) {
                        if (!other.songInfo_.isEmpty()) {
                            if (this.songInfo_.isEmpty()) {
                                this.songInfo_ = other.songInfo_;
                                this.bitField0_ &= -5;
                            } else {
                                this.ensureSongInfoIsMutable();
                                this.songInfo_.addAll(other.songInfo_);
                            }

                            this.onChanged();
                        }
                    } else if (!other.songInfo_.isEmpty()) {
                        if (this.songInfoBuilder_.isEmpty()) {
                            this.songInfoBuilder_.dispose();
                            this.songInfoBuilder_ = null;
                            this.songInfo_ = other.songInfo_;
                            this.bitField0_ &= -5;
                            this.songInfoBuilder_ = GetArtistItemsRespProto.GetArtistItemsResp.alwaysUseFieldBuilders ? this.getSongInfoFieldBuilder() : null;
                        } else {
                            this.songInfoBuilder_.addAllMessages(other.songInfo_);
                        }
                    }

                    this.mergeUnknownFields(other.unknownFields);
                    this.onChanged();
                    return this;
                }
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public GetArtistItemsRespProto.GetArtistItemsResp.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                GetArtistItemsRespProto.GetArtistItemsResp parsedMessage = null;

                try {
                    parsedMessage = (GetArtistItemsRespProto.GetArtistItemsResp)GetArtistItemsRespProto.GetArtistItemsResp.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (GetArtistItemsRespProto.GetArtistItemsResp)e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            @Override
            public int getTotal() {
                return this.total_;
            }

            public GetArtistItemsRespProto.GetArtistItemsResp.Builder setTotal(int value) {
                this.total_ = value;
                this.onChanged();
                return this;
            }

            public GetArtistItemsRespProto.GetArtistItemsResp.Builder clearTotal() {
                this.total_ = 0;
                this.onChanged();
                return this;
            }

            @Override
            public boolean getIsMax() {
                return this.isMax_;
            }

            public GetArtistItemsRespProto.GetArtistItemsResp.Builder setIsMax(boolean value) {
                this.isMax_ = value;
                this.onChanged();
                return this;
            }

            public GetArtistItemsRespProto.GetArtistItemsResp.Builder clearIsMax() {
                this.isMax_ = false;
                this.onChanged();
                return this;
            }

            private void ensureSongInfoIsMutable() {
                if ((this.bitField0_ & 4) != 4) {
                    this.songInfo_ = new ArrayList<>(this.songInfo_);
                    this.bitField0_ |= 4;
                }

            }

            @Override
            public List<SongMsgProto.SongMsg> getSongInfoList() {
                return this.songInfoBuilder_ == null ? Collections.unmodifiableList(this.songInfo_) : this.songInfoBuilder_.getMessageList();
            }

            @Override
            public int getSongInfoCount() {
                return this.songInfoBuilder_ == null ? this.songInfo_.size() : this.songInfoBuilder_.getCount();
            }

            @Override
            public SongMsgProto.SongMsg getSongInfo(int index) {
                return this.songInfoBuilder_ == null ? this.songInfo_.get(index) : this.songInfoBuilder_.getMessage(index);
            }

            public GetArtistItemsRespProto.GetArtistItemsResp.Builder setSongInfo(int index, SongMsgProto.SongMsg value) {
                if (this.songInfoBuilder_ == null) {
                    Objects.requireNonNull(value);
                    this.ensureSongInfoIsMutable();
                    this.songInfo_.set(index, value);
                    this.onChanged();
                } else {
                    this.songInfoBuilder_.setMessage(index, value);
                }

                return this;
            }

            public GetArtistItemsRespProto.GetArtistItemsResp.Builder setSongInfo(int index, SongMsgProto.SongMsg.Builder builderForValue) {
                if (this.songInfoBuilder_ == null) {
                    this.ensureSongInfoIsMutable();
                    this.songInfo_.set(index, builderForValue.build());
                    this.onChanged();
                } else {
                    this.songInfoBuilder_.setMessage(index, builderForValue.build());
                }

                return this;
            }

            public GetArtistItemsRespProto.GetArtistItemsResp.Builder addSongInfo(SongMsgProto.SongMsg value) {
                if (this.songInfoBuilder_ == null) {
                    Objects.requireNonNull(value);
                    this.ensureSongInfoIsMutable();
                    this.songInfo_.add(value);
                    this.onChanged();
                } else {
                    this.songInfoBuilder_.addMessage(value);
                }

                return this;
            }

            public GetArtistItemsRespProto.GetArtistItemsResp.Builder addSongInfo(int index, SongMsgProto.SongMsg value) {
                if (this.songInfoBuilder_ == null) {
                    Objects.requireNonNull(value);
                    this.ensureSongInfoIsMutable();
                    this.songInfo_.add(index, value);
                    this.onChanged();
                } else {
                    this.songInfoBuilder_.addMessage(index, value);
                }

                return this;
            }

            public GetArtistItemsRespProto.GetArtistItemsResp.Builder addSongInfo(SongMsgProto.SongMsg.Builder builderForValue) {
                if (this.songInfoBuilder_ == null) {
                    this.ensureSongInfoIsMutable();
                    this.songInfo_.add(builderForValue.build());
                    this.onChanged();
                } else {
                    this.songInfoBuilder_.addMessage(builderForValue.build());
                }

                return this;
            }

            public GetArtistItemsRespProto.GetArtistItemsResp.Builder addSongInfo(int index, SongMsgProto.SongMsg.Builder builderForValue) {
                if (this.songInfoBuilder_ == null) {
                    this.ensureSongInfoIsMutable();
                    this.songInfo_.add(index, builderForValue.build());
                    this.onChanged();
                } else {
                    this.songInfoBuilder_.addMessage(index, builderForValue.build());
                }

                return this;
            }

            public GetArtistItemsRespProto.GetArtistItemsResp.Builder addAllSongInfo(Iterable<? extends SongMsgProto.SongMsg> values) {
                if (this.songInfoBuilder_ == null) {
                    this.ensureSongInfoIsMutable();
                    AbstractMessageLite.Builder.addAll(values, this.songInfo_);
                    this.onChanged();
                } else {
                    this.songInfoBuilder_.addAllMessages(values);
                }

                return this;
            }

            public GetArtistItemsRespProto.GetArtistItemsResp.Builder clearSongInfo() {
                if (this.songInfoBuilder_ == null) {
                    this.songInfo_ = Collections.emptyList();
                    this.bitField0_ &= -5;
                    this.onChanged();
                } else {
                    this.songInfoBuilder_.clear();
                }

                return this;
            }

            public GetArtistItemsRespProto.GetArtistItemsResp.Builder removeSongInfo(int index) {
                if (this.songInfoBuilder_ == null) {
                    this.ensureSongInfoIsMutable();
                    this.songInfo_.remove(index);
                    this.onChanged();
                } else {
                    this.songInfoBuilder_.remove(index);
                }

                return this;
            }

            public SongMsgProto.SongMsg.Builder getSongInfoBuilder(int index) {
                return (SongMsgProto.SongMsg.Builder)this.getSongInfoFieldBuilder().getBuilder(index);
            }

            @Override
            public SongMsgProto.SongMsgOrBuilder getSongInfoOrBuilder(int index) {
                return this.songInfoBuilder_ == null ? this.songInfo_.get(index) : this.songInfoBuilder_.getMessageOrBuilder(index);
            }

            @Override
            public List<? extends SongMsgProto.SongMsgOrBuilder> getSongInfoOrBuilderList() {
                return this.songInfoBuilder_ != null ? this.songInfoBuilder_.getMessageOrBuilderList() : Collections.unmodifiableList(this.songInfo_);
            }

            public SongMsgProto.SongMsg.Builder addSongInfoBuilder() {
                return (SongMsgProto.SongMsg.Builder)this.getSongInfoFieldBuilder().addBuilder(SongMsgProto.SongMsg.getDefaultInstance());
            }

            public SongMsgProto.SongMsg.Builder addSongInfoBuilder(int index) {
                return (SongMsgProto.SongMsg.Builder)this.getSongInfoFieldBuilder().addBuilder(index, SongMsgProto.SongMsg.getDefaultInstance());
            }

            public List<SongMsgProto.SongMsg.Builder> getSongInfoBuilderList() {
                return this.getSongInfoFieldBuilder().getBuilderList();
            }

            private RepeatedFieldBuilderV3<SongMsgProto.SongMsg, SongMsgProto.SongMsg.Builder, SongMsgProto.SongMsgOrBuilder> getSongInfoFieldBuilder() {
                if (this.songInfoBuilder_ == null) {
                    this.songInfoBuilder_ = new RepeatedFieldBuilderV3<>(this.songInfo_, (this.bitField0_ & 4) == 4, this.getParentForChildren(), this.isClean());
                    this.songInfo_ = null;
                }

                return this.songInfoBuilder_;
            }

            @Override
            public final GetArtistItemsRespProto.GetArtistItemsResp.Builder setUnknownFields(UnknownFieldSet unknownFieldSet) {
                return super.setUnknownFieldsProto3(unknownFieldSet);
            }

            @Override
            public final GetArtistItemsRespProto.GetArtistItemsResp.Builder mergeUnknownFields(UnknownFieldSet unknownFieldSet) {
                return super.mergeUnknownFields(unknownFieldSet);
            }

        }
    }

    public interface GetArtistItemsRespOrBuilder extends MessageOrBuilder {
        int getTotal();

        boolean getIsMax();

        List<SongMsgProto.SongMsg> getSongInfoList();

        SongMsgProto.SongMsg getSongInfo(int index);

        int getSongInfoCount();

        List<? extends SongMsgProto.SongMsgOrBuilder> getSongInfoOrBuilderList();

        SongMsgProto.SongMsgOrBuilder getSongInfoOrBuilder(int index);
    }
}
