/*
 * Defines a protocol buffers message with seven scalar fields (four int32 numbers and three UTF-8
 * strings), together with its immutable message class, a mutable Builder and a shared parser. The
 * static initializer first builds the file descriptor from its embedded serialized form, then
 * takes the single message type from it and wraps that in a reflection accessor table. Both the
 * message and the builder read these static fields, so that setup must finish before any
 * descriptor or reflection call. Bytes come in through PARSER, which runs the private streaming
 * constructor, and go out through writeTo and getSerializedSize. Builders produce messages via
 * buildPartial and absorb other messages or streams via mergeFrom.
 */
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

/**
 * The private constructor means this class is never instantiated; it only owns the file-level
 * descriptor and accessor table that the nested message and builder share.
 */
public final class UserVipMsgProto {
    /**
     * Descriptor of the only message type, taken from index 0 of the file descriptor's message
     * types.
     */
    private static final Descriptors.Descriptor internal_static_com_draritra_message_action_UserVipMsg_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_com_draritra_message_action_UserVipMsg_fieldAccessorTable;
    /**
     * Not final because it is assigned from inside the assigner callback rather than directly by
     * the initializer.
     */
    private static Descriptors.FileDescriptor descriptor;

    static {
        // The serialized file descriptor is split across concatenated literals. It must stay
        // byte-exact, because the library parses it back into a descriptor and a changed character
        // makes the static initializer fail.
        String[] descriptorDatas = {
                "\n\027action/UserVipMsg.proto\022\032com.bitaxon.me" +
                        "ssage.action\"\211\001\n\nUserVipMsg\022\017\n\007vipType\030\001 \001(\005" +
                        "\022\016\n\006secret\030\002 \001(\t\022\022\n\nmacaddress\030\003 \001(\t\022\021\n\ts" +
                        "ignature\030\004 \001(\t\022\020\n\010createAt\030\005 \001(\005\022\017\n\007useTi" +
                        "me\030\006 \001(\005\022\020\n\010expireAt\030\007 \001(\005B\021B\017UserVipMsg" +
                        "Protob\006proto3"
        };
        // The callback receives the built root descriptor and stores it; returning null tells the
        // library there are no extensions to register.
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                descriptor = root;
                return null;
            }
        };
        // The empty dependency array means this file imports no other descriptors. This call must
        // come before the next statement, because getDescriptor returns whatever the callback
        // stored and is null until then.
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorDatas, new Descriptors.FileDescriptor[0], assigner);
        internal_static_com_draritra_message_action_UserVipMsg_descriptor = (Descriptors.Descriptor)
                (getDescriptor().getMessageTypes().get(0));

        // Each name is the camel-case suffix the reflection table uses to find the getX, setX and
        // clearX methods on the message and builder, in field order. Renaming an accessor without
        // updating this list breaks reflective access once ensureFieldAccessorsInitialized binds
        // the methods.
        internal_static_com_draritra_message_action_UserVipMsg_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_com_draritra_message_action_UserVipMsg_descriptor, new String[]{
                "VipType", "Secret", "Macaddress", "Signature", "CreateAt", "UseTime", "ExpireAt"
        });
    }

    private UserVipMsgProto() {
    }

    /**
     * Forwards to the lite overload, whose empty body registers nothing because the file declares
     * no extensions.
     */
    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * Read-only view shared by the message and the Builder, so callers can read fields from
     * either; each Bytes variant returns the UTF-8 encoding of the matching string.
     */
    public interface UserVipMsgOrBuilder extends MessageOrBuilder {
        int getVipType();

        String getSecret();

        ByteString getSecretBytes();

        String getMacaddress();

        ByteString getMacaddressBytes();

        String getSignature();

        ByteString getSignatureBytes();

        int getCreateAt();

        int getUseTime();

        int getExpireAt();
    }

    /**
     * Field values are fixed after construction. The only later writes are caches (the string or
     * bytes form of a text field, size, hash and the initialized flag), and none of them changes
     * the observable value.
     */
    public static final class UserVipMsg extends GeneratedMessageV3 implements UserVipMsgOrBuilder {
        /**
         * On the wire each field is tagged with (number << 3) | wire type. For example, field 1 as
         * a varint gives 8 and field 2 as length-delimited gives 18; the parsing switch matches
         * these values.
         */
        public static final int VIPTYPE_FIELD_NUMBER = 1;
        public static final int SECRET_FIELD_NUMBER = 2;
        public static final int MACADDRESS_FIELD_NUMBER = 3;
        public static final int SIGNATURE_FIELD_NUMBER = 4;
        public static final int CREATEAT_FIELD_NUMBER = 5;
        public static final int USETIME_FIELD_NUMBER = 6;
        public static final int EXPIREAT_FIELD_NUMBER = 7;
        private static final long serialVersionUID = 0L;
        /**
         * Shared empty message. toBuilder special-cases it and Builder.mergeFrom skips it by
         * identity.
         */
        private static final UserVipMsg DEFAULT_INSTANCE = new UserVipMsg();
        /**
         * parsePartialFrom delegates to the private streaming constructor; every static parseFrom
         * variant goes through this parser.
         */
        private static final Parser<UserVipMsg> PARSER = new AbstractParser<>() {
            public UserVipMsgProto.UserVipMsg parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new UserVipMsgProto.UserVipMsg(input, extensionRegistry);
            }
        };
        /**
         * Tri-state cache for isInitialized: -1 means not yet checked, 1 means true and 0 means
         * false.
         */
        private byte memoizedIsInitialized = -1;
        private int vipType_;
        /**
         * Holds either a String or a ByteString, whichever form was last requested. It is volatile
         * so that when one thread swaps in the converted form, other threads see it; both forms
         * are immutable.
         */
        private volatile Object secret_;
        private volatile Object macaddress_;
        private volatile Object signature_;
        private int createAt_;
        private int useTime_;
        private int expireAt_;

        /**
         * Proto3 defaults. This constructor serves DEFAULT_INSTANCE and is also the starting state
         * of the parsing constructor.
         */
        private UserVipMsg() {
            this.vipType_ = 0;
            this.secret_ = "";
            this.macaddress_ = "";
            this.signature_ = "";
            this.createAt_ = 0;
            this.useTime_ = 0;
            this.expireAt_ = 0;
        }

        /**
         * The superclass takes the unknown fields from the builder, and buildPartial copies the
         * declared fields in afterwards.
         */
        private UserVipMsg(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return UserVipMsgProto.internal_static_com_draritra_message_action_UserVipMsg_descriptor;
        }

        public static UserVipMsg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<UserVipMsg> parser() {
            return PARSER;
        }

        /**
         * The byte-array, ByteString and ByteBuffer variants throw InvalidProtocolBufferException
         * on malformed input. The stream variants use parseWithIOException so that plain read
         * errors surface as IOException.
         */
        public static UserVipMsg parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static UserVipMsg parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static UserVipMsg parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static UserVipMsg parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static UserVipMsg parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static UserVipMsg parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static UserVipMsg parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static UserVipMsg parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix, then parses exactly that many following bytes as one
         * message, so several messages can be read one after another from the same stream.
         */
        public static UserVipMsg parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static UserVipMsg parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static UserVipMsg parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static UserVipMsg parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Goes through toBuilder's default-instance branch, so it yields a fresh empty builder
         * without any merge.
         */
        public static UserVipMsg.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Copies only the non-default fields of prototype, following the rules of
         * Builder.mergeFrom(UserVipMsg).
         */
        public static Builder newBuilder(UserVipMsg prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * ensureFieldAccessorsInitialized binds the accessor methods by reflection on first use;
         * later calls reuse that binding.
         */
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return UserVipMsgProto.internal_static_com_draritra_message_action_UserVipMsg_fieldAccessorTable.ensureFieldAccessorsInitialized(UserVipMsg.class, Builder.class);
        }

        /**
         * The message has no required fields. Nothing in this class stores 0, so the first call
         * stores 1 and every call returns true.
         */
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != 1) {
                if (isInitialized == 0) {
                    return false;
                } else {
                    this.memoizedIsInitialized = 1;
                    return true;
                }
            } else {
                return true;
            }
        }

        /**
         * Writes fields in ascending number order and skips any value equal to its proto3 default.
         * This must stay in step with getSerializedSize. For example, vipType 5 with everything
         * else at default produces the two bytes 08 05.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            if (this.vipType_ != 0) {
                output.writeInt32(1, this.vipType_);
            }

            // getSecretBytes encodes and caches the UTF-8 form, so writeString then receives the
            // cached ByteString and does not encode the string again.
            if (!this.getSecretBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 2, this.secret_);
            }

            if (!this.getMacaddressBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 3, this.macaddress_);
            }

            if (!this.getSignatureBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 4, this.signature_);
            }

            if (this.createAt_ != 0) {
                output.writeInt32(5, this.createAt_);
            }

            if (this.useTime_ != 0) {
                output.writeInt32(6, this.useTime_);
            }

            if (this.expireAt_ != 0) {
                output.writeInt32(7, this.expireAt_);
            }

            // Unknown fields kept from parsing are written back, so a parse-and-reserialize round
            // trip keeps fields this class does not declare.
            this.unknownFields.writeTo(output);
        }

        /**
         * The result is memoized in memoizedSize, with -1 meaning not yet computed. Caching holds
         * because field values do not change after construction.
         */
        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if (this.vipType_ != 0) {
                    // computeInt32Size counts the tag plus the varint. A value of 5 costs 2 bytes
                    // and 300 costs 3; a negative value costs 11, because a negative int32 is
                    // sign-extended to a 10-byte varint.
                    size += CodedOutputStream.computeInt32Size(1, this.vipType_);
                }

                if (!this.getSecretBytes().isEmpty()) {
                    size += GeneratedMessageV3.computeStringSize(2, this.secret_);
                }

                if (!this.getMacaddressBytes().isEmpty()) {
                    size += GeneratedMessageV3.computeStringSize(3, this.macaddress_);
                }

                if (!this.getSignatureBytes().isEmpty()) {
                    size += GeneratedMessageV3.computeStringSize(4, this.signature_);
                }

                if (this.createAt_ != 0) {
                    size += CodedOutputStream.computeInt32Size(5, this.createAt_);
                }

                if (this.useTime_ != 0) {
                    size += CodedOutputStream.computeInt32Size(6, this.useTime_);
                }

                if (this.expireAt_ != 0) {
                    size += CodedOutputStream.computeInt32Size(7, this.expireAt_);
                }

                size += this.unknownFields.getSerializedSize();
                this.memoizedSize = size;
                return size;
            }
        }

        /**
         * Compares every declared field through its getter, plus the unknown fields. An object of
         * any other type is handed to the superclass comparison.
         */
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof UserVipMsg)) {
                return super.equals(obj);
            } else {
                UserVipMsg other = (UserVipMsg) obj;
                return this.getVipType() == other.getVipType() && this.getSecret().equals(other.getSecret()) && this.getMacaddress().equals(other.getMacaddress()) && this.getSignature().equals(other.getSignature()) && this.getCreateAt() == other.getCreateAt() && this.getUseTime() == other.getUseTime() && this.getExpireAt() == other.getExpireAt() && this.unknownFields.equals(other.unknownFields);
            }
        }

        /**
         * Memoized with 0 meaning not computed, so a hash that really comes out as 0 is recomputed
         * on every call. Each field mixes in as 37*hash + fieldNumber and then 53*hash + value;
         * for example, a running hash h and vipType 2 give 53*(37*h + 1) + 2.
         */
        public int hashCode() {
            int hash = this.memoizedHashCode;
            if (hash != 0) {
                return hash;
            } else {
                hash = 779 + getDescriptor().hashCode();
                hash = 37 * hash + 1;
                hash = 53 * hash + this.getVipType();
                hash = 37 * hash + 2;
                hash = 53 * hash + this.getSecret().hashCode();
                hash = 37 * hash + 3;
                hash = 53 * hash + this.getMacaddress().hashCode();
                hash = 37 * hash + 4;
                hash = 53 * hash + this.getSignature().hashCode();
                hash = 37 * hash + 5;
                hash = 53 * hash + this.getCreateAt();
                hash = 37 * hash + 6;
                hash = 53 * hash + this.getUseTime();
                hash = 37 * hash + 7;
                hash = 53 * hash + this.getExpireAt();
                hash = 29 * hash + this.unknownFields.hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        public UserVipMsgProto.UserVipMsg.Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * The default instance yields an empty builder with no merge; any other message has its
         * non-default fields merged into a new builder.
         */
        public UserVipMsgProto.UserVipMsg.Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new UserVipMsgProto.UserVipMsg.Builder() : (new UserVipMsgProto.UserVipMsg.Builder()).mergeFrom(this);
        }

        /**
         * Builder linked to a parent builder, so that its changes are reported upward through
         * onChanged.
         */
        protected UserVipMsgProto.UserVipMsg.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new UserVipMsgProto.UserVipMsg.Builder(parent);
        }

        public int getVipType() {
            return this.vipType_;
        }

        /**
         * Decodes the bytes once and caches the String. Two threads racing here may both decode,
         * but each gets an equal String.
         */
        public String getSecret() {
            Object ref = this.secret_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                this.secret_ = s;
                return s;
            }
        }

        /**
         * Inverse of getSecret: it encodes and caches a ByteString that serialization then reuses.
         * Alternating the two getters flips the stored form each time.
         */
        public ByteString getSecretBytes() {
            Object ref = this.secret_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.secret_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Same lazy String and ByteString caching as getSecret, applied to macaddress_.
         */
        public String getMacaddress() {
            Object ref = this.macaddress_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                this.macaddress_ = s;
                return s;
            }
        }

        public ByteString getMacaddressBytes() {
            Object ref = this.macaddress_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.macaddress_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Same lazy String and ByteString caching as getSecret, applied to signature_.
         */
        public String getSignature() {
            Object ref = this.signature_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                this.signature_ = s;
                return s;
            }
        }

        public ByteString getSignatureBytes() {
            Object ref = this.signature_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.signature_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public int getCreateAt() {
            return this.createAt_;
        }

        public int getUseTime() {
            return this.useTime_;
        }

        public int getExpireAt() {
            return this.expireAt_;
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Starts from defaults via this(), then reads tags until readTag returns 0 at end of input
         * or an end-group tag stops it. If a field appears more than once in the input, the last
         * value wins.
         */
        private UserVipMsg(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            // A null registry fails with NullPointerException before any byte is read.
            Objects.requireNonNull(extensionRegistry);
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            boolean done = false;

            try {
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 8:
                            this.vipType_ = input.readInt32();
                            break;
                        case 18:
                            // readStringRequireUtf8 fails the parse when the bytes are not valid
                            // UTF-8, so the text fields only ever hold well-formed text.
                            this.secret_ = input.readStringRequireUtf8();
                            break;
                        case 26:
                            this.macaddress_ = input.readStringRequireUtf8();
                            break;
                        case 34:
                            this.signature_ = input.readStringRequireUtf8();
                            break;
                        case 40:
                            this.createAt_ = input.readInt32();
                            break;
                        case 48:
                            this.useTime_ = input.readInt32();
                            break;
                        case 56:
                            this.expireAt_ = input.readInt32();
                            break;
                        // Collects any unmatched tag, including a known field number sent with
                        // another wire type (for example field 1 as length-delimited, tag 10). A
                        // false return marks an end-group tag and ends the loop.
                        default:
                            if (!this.parseUnknownFieldProto3(input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches the partly filled message, so that Builder.mergeFrom can keep the
                // fields read before the error.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Plain read errors are wrapped as InvalidProtocolBufferException and carry the
                // partial message in the same way.
                throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
            } finally {
                // Runs even when parsing fails, so the unfinished message attached to the
                // exception still has its unknown fields set.
                this.unknownFields = unknownFields.build();
                this.makeExtensionsImmutable();
            }
        }

        public Parser<UserVipMsg> getParserForType() {
            return PARSER;
        }

        public UserVipMsg getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Mutable counterpart of the message. Its fields are plain rather than volatile, and every
         * mutator calls onChanged so that a parent builder learns of the change.
         */
        public static final class Builder extends com.google.protobuf.GeneratedMessageV3.Builder<UserVipMsgProto.UserVipMsg.Builder> implements UserVipMsgProto.UserVipMsgOrBuilder {
            private int vipType_;
            private Object secret_;
            private Object macaddress_;
            private Object signature_;
            private int createAt_;
            private int useTime_;
            private int expireAt_;

            /**
             * The text fields start as empty strings; the int fields take Java's default of 0,
             * which matches proto3.
             */
            private Builder() {
                this.secret_ = "";
                this.macaddress_ = "";
                this.signature_ = "";
                this.maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.secret_ = "";
                this.macaddress_ = "";
                this.signature_ = "";
                this.maybeForceBuilderInitialization();
            }

            public static final Descriptors.Descriptor getDescriptor() {
                return UserVipMsgProto.internal_static_com_draritra_message_action_UserVipMsg_descriptor;
            }

            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return UserVipMsgProto.internal_static_com_draritra_message_action_UserVipMsg_fieldAccessorTable.ensureFieldAccessorsInitialized(UserVipMsg.class, UserVipMsgProto.UserVipMsg.Builder.class);
            }

            /**
             * There are no message-typed fields, so no nested field builders need creating; the
             * method only reads the flag.
             */
            private void maybeForceBuilderInitialization() {
                boolean alwaysUse = UserVipMsg.alwaysUseFieldBuilders;
            }

            /**
             * super.clear drops the unknown fields; each declared field is then reset to its
             * proto3 default.
             */
            public UserVipMsgProto.UserVipMsg.Builder clear() {
                super.clear();
                this.vipType_ = 0;
                this.secret_ = "";
                this.macaddress_ = "";
                this.signature_ = "";
                this.createAt_ = 0;
                this.useTime_ = 0;
                this.expireAt_ = 0;
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return UserVipMsgProto.internal_static_com_draritra_message_action_UserVipMsg_descriptor;
            }

            public UserVipMsgProto.UserVipMsg getDefaultInstanceForType() {
                return UserVipMsg.getDefaultInstance();
            }

            /**
             * The check cannot fail here, because UserVipMsg.isInitialized returns true for this
             * field set.
             */
            public UserVipMsgProto.UserVipMsg build() {
                UserVipMsg result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            /**
             * Copies the fields without validation. Each text field's String or ByteString is
             * shared with the new message rather than copied, which works because both types are
             * immutable.
             */
            public UserVipMsgProto.UserVipMsg buildPartial() {
                UserVipMsg result = new UserVipMsg(this);
                result.vipType_ = this.vipType_;
                result.secret_ = this.secret_;
                result.macaddress_ = this.macaddress_;
                result.signature_ = this.signature_;
                result.createAt_ = this.createAt_;
                result.useTime_ = this.useTime_;
                result.expireAt_ = this.expireAt_;
                this.onBuilt();
                return result;
            }

            public UserVipMsgProto.UserVipMsg.Builder clone() {
                return (UserVipMsgProto.UserVipMsg.Builder) super.clone();
            }

            /**
             * Reflective mutators delegate to the superclass through the accessor table; the casts
             * keep the fluent return type.
             */
            public UserVipMsgProto.UserVipMsg.Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return (UserVipMsgProto.UserVipMsg.Builder) super.setField(field, value);
            }

            public UserVipMsgProto.UserVipMsg.Builder clearField(Descriptors.FieldDescriptor field) {
                return (UserVipMsgProto.UserVipMsg.Builder) super.clearField(field);
            }

            public UserVipMsgProto.UserVipMsg.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return (UserVipMsgProto.UserVipMsg.Builder) super.clearOneof(oneof);
            }

            public UserVipMsgProto.UserVipMsg.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return (UserVipMsgProto.UserVipMsg.Builder) super.setRepeatedField(field, index, value);
            }

            public UserVipMsgProto.UserVipMsg.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return (UserVipMsgProto.UserVipMsg.Builder) super.addRepeatedField(field, value);
            }

            /**
             * Takes the typed fast path for a UserVipMsg and the descriptor-driven reflective
             * merge for anything else.
             */
            public UserVipMsgProto.UserVipMsg.Builder mergeFrom(Message other) {
                if (other instanceof UserVipMsg) {
                    return this.mergeFrom((UserVipMsg) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Proto3 merge: only values in other that differ from the default overwrite this
             * builder, so merging can never reset a field to 0 or "". For example, a builder with
             * vipType 3 merged with vipType 0 and secret "k" keeps vipType 3 and takes secret "k".
             * The identity check skips the default instance entirely.
             */
            public UserVipMsgProto.UserVipMsg.Builder mergeFrom(UserVipMsg other) {
                if (other == UserVipMsg.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.getVipType() != 0) {
                        this.setVipType(other.getVipType());
                    }

                    if (!other.getSecret().isEmpty()) {
                        // The preceding getSecret call has cached the String form in other, so the
                        // raw reference is copied without any further conversion.
                        this.secret_ = other.secret_;
                        this.onChanged();
                    }

                    if (!other.getMacaddress().isEmpty()) {
                        this.macaddress_ = other.macaddress_;
                        this.onChanged();
                    }

                    if (!other.getSignature().isEmpty()) {
                        this.signature_ = other.signature_;
                        this.onChanged();
                    }

                    if (other.getCreateAt() != 0) {
                        this.setCreateAt(other.getCreateAt());
                    }

                    if (other.getUseTime() != 0) {
                        this.setUseTime(other.getUseTime());
                    }

                    if (other.getExpireAt() != 0) {
                        this.setExpireAt(other.getExpireAt());
                    }

                    // Unknown fields from other are merged with this builder's unknown fields
                    // rather than replacing them.
                    this.mergeUnknownFields(other.unknownFields);
                    this.onChanged();
                    return this;
                }
            }

            /**
             * Always true, since no field is required.
             */
            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses a whole message and then merges it in. If parsing fails, the unfinished
             * message is pulled from the exception and merged in the finally block before the
             * exception propagates, so fields read before the error stay in this builder.
             */
            public UserVipMsgProto.UserVipMsg.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                Object parsedMessage = null;

                try {
                    UserVipMsg tmpRequest = (UserVipMsg) UserVipMsg.PARSER.parsePartialFrom(input, extensionRegistry);
                    if (tmpRequest != null) {
                        this.mergeFrom(tmpRequest);
                    }

                    return this;
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (UserVipMsg) e.getUnfinishedMessage();
                    // unwrapIOException rethrows the underlying IOException when the parse error
                    // wrapped one, and the parse error itself otherwise.
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom((UserVipMsg) parsedMessage);
                    }

                }
            }

            public int getVipType() {
                return this.vipType_;
            }

            public UserVipMsgProto.UserVipMsg.Builder setVipType(int value) {
                this.vipType_ = value;
                this.onChanged();
                return this;
            }

            public UserVipMsgProto.UserVipMsg.Builder clearVipType() {
                this.vipType_ = 0;
                this.onChanged();
                return this;
            }

            /**
             * Same lazy decode-and-cache as the message getter, but on a non-volatile field.
             */
            public String getSecret() {
                Object ref = this.secret_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.secret_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getSecretBytes() {
                Object ref = this.secret_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.secret_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * A null value throws NullPointerException. The String is stored as given and is only
             * encoded when bytes are first requested.
             */
            public UserVipMsgProto.UserVipMsg.Builder setSecret(String value) {
                Objects.requireNonNull(value);
                this.secret_ = value;
                this.onChanged();
                return this;
            }

            public UserVipMsgProto.UserVipMsg.Builder clearSecret() {
                // The default instance's value is the empty string, which also means writeTo omits
                // this field.
                this.secret_ = UserVipMsg.getDefaultInstance().getSecret();
                this.onChanged();
                return this;
            }

            public UserVipMsgProto.UserVipMsg.Builder setSecretBytes(ByteString value) {
                Objects.requireNonNull(value);
                // UTF-8 is validated up front, so the builder never holds bytes that getSecret
                // could not decode faithfully.
                UserVipMsg.checkByteStringIsUtf8(value);
                this.secret_ = value;
                this.onChanged();
                return this;
            }

            public String getMacaddress() {
                Object ref = this.macaddress_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.macaddress_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getMacaddressBytes() {
                Object ref = this.macaddress_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.macaddress_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * A null value throws NullPointerException; the String is stored as given and encoded
             * later only if bytes are requested.
             */
            public UserVipMsgProto.UserVipMsg.Builder setMacaddress(String value) {
                Objects.requireNonNull(value);
                this.macaddress_ = value;
                this.onChanged();
                return this;
            }

            public UserVipMsgProto.UserVipMsg.Builder clearMacaddress() {
                this.macaddress_ = UserVipMsg.getDefaultInstance().getMacaddress();
                this.onChanged();
                return this;
            }

            /**
             * Rejects null and bytes that are not valid UTF-8 before storing them.
             */
            public UserVipMsgProto.UserVipMsg.Builder setMacaddressBytes(ByteString value) {
                Objects.requireNonNull(value);
                UserVipMsg.checkByteStringIsUtf8(value);
                this.macaddress_ = value;
                this.onChanged();
                return this;
            }

            public String getSignature() {
                Object ref = this.signature_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.signature_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getSignatureBytes() {
                Object ref = this.signature_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.signature_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * A null value throws NullPointerException; the String is stored as given and encoded
             * later only if bytes are requested.
             */
            public UserVipMsgProto.UserVipMsg.Builder setSignature(String value) {
                Objects.requireNonNull(value);
                this.signature_ = value;
                this.onChanged();
                return this;
            }

            public UserVipMsgProto.UserVipMsg.Builder clearSignature() {
                this.signature_ = UserVipMsg.getDefaultInstance().getSignature();
                this.onChanged();
                return this;
            }

            /**
             * Rejects null and bytes that are not valid UTF-8 before storing them.
             */
            public UserVipMsgProto.UserVipMsg.Builder setSignatureBytes(ByteString value) {
                Objects.requireNonNull(value);
                UserVipMsg.checkByteStringIsUtf8(value);
                this.signature_ = value;
                this.onChanged();
                return this;
            }

            public int getCreateAt() {
                return this.createAt_;
            }

            /**
             * Any int is accepted, but 0 equals the default and is therefore not written to the
             * wire.
             */
            public UserVipMsgProto.UserVipMsg.Builder setCreateAt(int value) {
                this.createAt_ = value;
                this.onChanged();
                return this;
            }

            public UserVipMsgProto.UserVipMsg.Builder clearCreateAt() {
                this.createAt_ = 0;
                this.onChanged();
                return this;
            }

            public int getUseTime() {
                return this.useTime_;
            }

            public UserVipMsgProto.UserVipMsg.Builder setUseTime(int value) {
                this.useTime_ = value;
                this.onChanged();
                return this;
            }

            public UserVipMsgProto.UserVipMsg.Builder clearUseTime() {
                this.useTime_ = 0;
                this.onChanged();
                return this;
            }

            public int getExpireAt() {
                return this.expireAt_;
            }

            public UserVipMsgProto.UserVipMsg.Builder setExpireAt(int value) {
                this.expireAt_ = value;
                this.onChanged();
                return this;
            }

            public UserVipMsgProto.UserVipMsg.Builder clearExpireAt() {
                this.expireAt_ = 0;
                this.onChanged();
                return this;
            }

            /**
             * Uses the proto3 variant of the superclass setter; the cast keeps the fluent return
             * type.
             */
            public final UserVipMsgProto.UserVipMsg.Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return (UserVipMsgProto.UserVipMsg.Builder) super.setUnknownFieldsProto3(unknownFields);
            }

            public final UserVipMsgProto.UserVipMsg.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return (UserVipMsgProto.UserVipMsg.Builder) super.mergeUnknownFields(unknownFields);
            }
        }
    }
}
