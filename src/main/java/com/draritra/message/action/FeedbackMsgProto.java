/*
 * Holds a message with thirteen fields: five strings, a repeated list of PostMsg values, a
 * repeated list of strings, two booleans and four int32 values. It converts that message to and
 * from the protobuf wire format. FeedbackMsg is the immutable value, and its nested Builder
 * gathers field values that buildPartial copies into a new FeedbackMsg. Parsing goes through
 * PARSER, which runs a stream constructor that reads tags until the input ends. The outer class's
 * static initializer builds the schema descriptor from encoded data plus PostMsgProto's
 * descriptor; reflective access through the field accessor table needs that descriptor before it
 * can work.
 */
package com.draritra.message.action;

import java.util.Objects;

/**
 * Holder for the schema descriptor, the reflective accessor table and the FeedbackMsg type, all of
 * them static; FeedbackMsg and its Builder read the descriptor state from here.
 */
public final class FeedbackMsgProto {
    /**
     * Private and empty, so the class is never instantiated and only its static members are used.
     */
    private FeedbackMsgProto() {
    }

    /**
     * Narrows the full registry to its lite supertype and delegates; because the lite overload's
     * body is empty, neither overload adds anything to the registry.
     */
    public static void registerAllExtensions(
            com.google.protobuf.ExtensionRegistry registry) {
        registerAllExtensions(
                (com.google.protobuf.ExtensionRegistryLite) registry);
    }

    /**
     * Leaves the registry passed in unchanged, since the body does nothing.
     */
    public static void registerAllExtensions(
            com.google.protobuf.ExtensionRegistryLite registry) {
    }

    /**
     * Read-only view shared by FeedbackMsg and FeedbackMsg.Builder, so code that only reads fields
     * can accept either a finished message or a builder still being filled. Each of the five
     * string fields has a String getter and a Bytes getter over the same value. The repeated
     * postMsg field offers list, indexed, count and OrBuilder forms, and the repeated
     * issueImageUrl field offers list, count, indexed and indexed-bytes forms.
     */
    public interface FeedbackMsgOrBuilder extends
            com.google.protobuf.MessageOrBuilder {

        /**
         * <code>string questionId = 1;</code>
         *
         * @return The questionId.
         */
        String getQuestionId();

        /**
         * <code>string questionId = 1;</code>
         *
         * @return The bytes for questionId.
         */
        com.google.protobuf.ByteString
        getQuestionIdBytes();

        /**
         * <pre>
         *  顾客用户id
         * </pre>
         *
         * <code>string customerId = 2;</code>
         *
         * @return The customerId.
         */
        String getCustomerId();

        /**
         * <pre>
         *  顾客用户id
         * </pre>
         *
         * <code>string customerId = 2;</code>
         *
         * @return The bytes for customerId.
         */
        com.google.protobuf.ByteString
        getCustomerIdBytes();

        /**
         * <pre>
         *  顾客用户名称
         * </pre>
         *
         * <code>string customerName = 3;</code>
         *
         * @return The customerName.
         */
        String getCustomerName();

        /**
         * <pre>
         *  顾客用户名称
         * </pre>
         *
         * <code>string customerName = 3;</code>
         *
         * @return The bytes for customerName.
         */
        com.google.protobuf.ByteString
        getCustomerNameBytes();

        /**
         * <pre>
         *  顾客用户头像url
         * </pre>
         *
         * <code>string customerHeadUrl = 4;</code>
         *
         * @return The customerHeadUrl.
         */
        String getCustomerHeadUrl();

        /**
         * <pre>
         *  顾客用户头像url
         * </pre>
         *
         * <code>string customerHeadUrl = 4;</code>
         *
         * @return The bytes for customerHeadUrl.
         */
        com.google.protobuf.ByteString
        getCustomerHeadUrlBytes();

        /**
         * <pre>
         *  提问
         * </pre>
         *
         * <code>string question = 5;</code>
         *
         * @return The question.
         */
        String getQuestion();

        /**
         * <pre>
         *  提问
         * </pre>
         *
         * <code>string question = 5;</code>
         *
         * @return The bytes for question.
         */
        com.google.protobuf.ByteString
        getQuestionBytes();

        /**
         * <pre>
         *  提交的发送消息历史，包括提问、pid追问
         * </pre>
         *
         * <code>repeated .com.draritra.message.action.PostMsg postMsg = 6;</code>
         */
        java.util.List<PostMsgProto.PostMsg>
        getPostMsgList();

        /**
         * <pre>
         *  提交的发送消息历史，包括提问、pid追问
         * </pre>
         *
         * <code>repeated .com.draritra.message.action.PostMsg postMsg = 6;</code>
         */
        PostMsgProto.PostMsg getPostMsg(int index);

        /**
         * <pre>
         *  提交的发送消息历史，包括提问、pid追问
         * </pre>
         *
         * <code>repeated .com.draritra.message.action.PostMsg postMsg = 6;</code>
         */
        int getPostMsgCount();

        /**
         * <pre>
         *  提交的发送消息历史，包括提问、pid追问
         * </pre>
         *
         * <code>repeated .com.draritra.message.action.PostMsg postMsg = 6;</code>
         */
        java.util.List<? extends PostMsgProto.PostMsgOrBuilder>
        getPostMsgOrBuilderList();

        /**
         * <pre>
         *   提交的发送消息历史，包括提问、pid追问
         * </pre>
         *
         * <code>repeated .com.draritra.message.action.PostMsg postMsg = 6;</code>
         */
        PostMsgProto.PostMsgOrBuilder getPostMsgOrBuilder(
                int index);

        /**
         * <pre>
         *  提问涉及商品的图片(若有)
         * </pre>
         *
         * <code>repeated string issueImageUrl = 7;</code>
         *
         * @return A list containing the issueImageUrl.
         */
        java.util.List<String>
        getIssueImageUrlList();

        /**
         * <pre>
         *  提问涉及商品的图片(若有)
         * </pre>
         *
         * <code>repeated string issueImageUrl = 7;</code>
         *
         * @return The count of issueImageUrl.
         */
        int getIssueImageUrlCount();

        /**
         * <pre>
         *  提问涉及商品的图片(若有)
         * </pre>
         *
         * <code>repeated string issueImageUrl = 7;</code>
         *
         * @param index The index of the element to return.
         * @return The issueImageUrl at the given index.
         */
        String getIssueImageUrl(int index);

        /**
         * <pre>
         *  提问涉及商品的图片(若有)
         * </pre>
         *
         * <code>repeated string issueImageUrl = 7;</code>
         *
         * @param index The index of the value to return.
         * @return The bytes of the issueImageUrl at the given index.
         */
        com.google.protobuf.ByteString
        getIssueImageUrlBytes(int index);

        /**
         * <pre>
         *  客服是否回复
         * </pre>
         *
         * <code>bool isReply = 8;</code>
         *
         * @return The isReply.
         */
        boolean getIsReply();

        /**
         * <pre>
         *  会话是否结束
         * </pre>
         *
         * <code>bool isFinish = 9;</code>
         *
         * @return The isFinish.
         */
        boolean getIsFinish();

        /**
         * <pre>
         *  会话是否结束化单时间
         * </pre>
         *
         * <code>int32 finishAt = 10;</code>
         *
         * @return The finishAt.
         */
        int getFinishAt();

        /**
         * <pre>
         *  创建时间
         * </pre>
         *
         * <code>int32 createAt = 11;</code>
         *
         * @return The createAt.
         */
        int getCreateAt();

        /**
         * <pre>
         *  提交信息数量
         * </pre>
         *
         * <code>int32 postCount = 12;</code>
         *
         * @return The postCount.
         */
        int getPostCount();

        /**
         * <pre>
         *  允许追问的提交信息的数量
         * </pre>
         *
         * <code>int32 maxPostCount = 13;</code>
         *
         * @return The maxPostCount.
         */
        int getMaxPostCount();
    }

    /**
     * Immutable message value. Each string field is held as an Object that is either a String or a
     * UTF-8 ByteString, and it is converted lazily the first time it is read in the other form.
     * Instances come from Builder.buildPartial, from the stream constructor used by PARSER, or
     * from the no-arg constructor that makes DEFAULT_INSTANCE. Serialized size and hash code are
     * cached in inherited memo fields after the first computation, and repeated lists filled
     * during parsing are wrapped as unmodifiable views.
     */
    public static final class FeedbackMsg extends
            com.google.protobuf.GeneratedMessageV3 implements FeedbackMsgOrBuilder {
        private static final long serialVersionUID = 0L;

        // Use FeedbackMsg.newBuilder() to construct.
        private FeedbackMsg(com.google.protobuf.GeneratedMessageV3.Builder<?> builder) {
            // Takes no field values from the builder; buildPartial assigns every result field
            // directly after this call returns.
            super(builder);
        }

        /**
         * Sets every field to its proto3 default (empty string, empty list, false or 0).
         * DEFAULT_INSTANCE is built from this constructor, and the stream constructor calls it
         * first so that fields absent from the input keep these values.
         */
        private FeedbackMsg() {
            questionId_ = "";
            customerId_ = "";
            customerName_ = "";
            customerHeadUrl_ = "";
            question_ = "";
            postMsg_ = java.util.Collections.emptyList();
            // LazyStringArrayList.EMPTY is a shared unmodifiable list; the parse loop and the
            // builder replace it with a fresh list before the first add instead of adding to it.
            issueImageUrl_ = com.google.protobuf.LazyStringArrayList.EMPTY;
            isReply_ = false;
            isFinish_ = false;
            finishAt_ = 0;
            createAt_ = 0;
            postCount_ = 0;
            maxPostCount_ = 0;
        }

        @Override
        public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
            // Returns the tags read from the wire that this message does not recognise; writeTo
            // emits them again after the known fields, so they survive a parse and re-serialize
            // round trip.
            return this.unknownFields;
        }

        /**
         * Reads one message from the stream. It loops over tags, stores known fields by tag, and
         * hands unknown tags to parseUnknownFieldProto3. Repeated fields start as the shared empty
         * lists from this() and are swapped for fresh mutable lists when their first element
         * arrives. The finally block freezes those lists and the unknown set even when parsing
         * fails, so the partial message attached to the exception is complete as far as it goes.
         */
        private FeedbackMsg(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            this();
            // A null registry fails here with NullPointerException before any bytes are consumed.
            Objects.requireNonNull(extensionRegistry);
            // Local mask of the repeated fields that have received their own mutable list during
            // this parse: 0x20 for postMsg and 0x40 for issueImageUrl.
            int mutable_bitField0_ = 0;
            com.google.protobuf.UnknownFieldSet.Builder unknownFields =
                    com.google.protobuf.UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    // A tag is (field number << 3) | wire type, and readTag returns 0 at end of
                    // input, which ends the loop; for example, field 6 with the length-delimited
                    // wire type 2 gives (6 << 3) | 2 = 50.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Unmatched tags go to the unknown-field set, including known field
                        // numbers sent with an unexpected wire type: field 1 as a varint gives tag
                        // 8, which no case matches. A false return from parseUnknownFieldProto3
                        // stops the loop.
                        default: {
                            if (!parseUnknownFieldProto3(
                                    input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 10 is field 1 with wire type 2; readStringRequireUtf8 throws
                        // InvalidProtocolBufferException on malformed UTF-8, and a repeated
                        // occurrence of the tag overwrites the earlier value.
                        case 10: {
                            String s = input.readStringRequireUtf8();

                            questionId_ = s;
                            break;
                        }
                        // Tags 18, 26, 34 and 42 follow the same rule for fields 2 to 5: (2 << 3)
                        // | 2 = 18, and each later tag is 8 higher.
                        case 18: {
                            String s = input.readStringRequireUtf8();

                            customerId_ = s;
                            break;
                        }
                        case 26: {
                            String s = input.readStringRequireUtf8();

                            customerName_ = s;
                            break;
                        }
                        case 34: {
                            String s = input.readStringRequireUtf8();

                            customerHeadUrl_ = s;
                            break;
                        }
                        case 42: {
                            String s = input.readStringRequireUtf8();

                            question_ = s;
                            break;
                        }
                        // Tag 50 is field 6, an embedded PostMsg read with PostMsg's own parser.
                        // The first occurrence replaces the shared empty list with an ArrayList
                        // and sets bit 0x20, and later occurrences append, so wire order is kept;
                        // three tag-50 records give a list of size 3 in read order.
                        case 50: {
                            if (!((mutable_bitField0_ & 0x00000020) == 0x00000020)) {
                                postMsg_ = new java.util.ArrayList<>();
                                mutable_bitField0_ |= 0x00000020;
                            }
                            postMsg_.add(
                                    input.readMessage(PostMsgProto.PostMsg.parser(), extensionRegistry));
                            break;
                        }
                        // Tag 58 is field 7, (7 << 3) | 2. Each occurrence appends one string, and
                        // the list is created on first use in the same way as for postMsg.
                        case 58: {
                            String s = input.readStringRequireUtf8();
                            if (!((mutable_bitField0_ & 0x00000040) == 0x00000040)) {
                                issueImageUrl_ = new com.google.protobuf.LazyStringArrayList();
                                mutable_bitField0_ |= 0x00000040;
                            }
                            issueImageUrl_.add(s);
                            break;
                        }
                        // Tags 64 and 72 are fields 8 and 9 with the varint wire type; readBool
                        // treats any non-zero varint as true.
                        case 64: {

                            isReply_ = input.readBool();
                            break;
                        }
                        case 72: {

                            isFinish_ = input.readBool();
                            break;
                        }
                        // Tags 80, 88, 96 and 104 are fields 10 to 13 as varints, stepping by 8.
                        // readInt32 keeps the low 32 bits, so negative values, which take ten
                        // bytes on the wire, read back unchanged.
                        case 80: {

                            finishAt_ = input.readInt32();
                            break;
                        }
                        case 88: {

                            createAt_ = input.readInt32();
                            break;
                        }
                        case 96: {

                            postCount_ = input.readInt32();
                            break;
                        }
                        case 104: {

                            maxPostCount_ = input.readInt32();
                            break;
                        }
                    }
                }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                // setUnfinishedMessage attaches this partly filled object so that callers such as
                // Builder.mergeFrom can recover the fields read before the failure.
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                // Any other I/O failure from the stream is wrapped as
                // InvalidProtocolBufferException carrying the partial message, so callers handle
                // one exception type.
                throw new com.google.protobuf.InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                // Only lists that this parse created are wrapped; the shared empty defaults are
                // left as they are. Because this runs in finally, the message is frozen on success
                // and on failure alike.
                if (((mutable_bitField0_ & 0x00000020) == 0x00000020)) {
                    postMsg_ = java.util.Collections.unmodifiableList(postMsg_);
                }
                if (((mutable_bitField0_ & 0x00000040) == 0x00000040)) {
                    issueImageUrl_ = issueImageUrl_.getUnmodifiableView();
                }
                // Unknown fields collected so far become an immutable set before the object is
                // returned or attached to an exception.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
            // Reads the message descriptor that the outer class's static initializer assigns.
            return FeedbackMsgProto.internal_static_com_draritra_message_action_FeedbackMsg_descriptor;
        }

        /**
         * Binds the reflective accessor table to this class and its Builder the first time it is
         * used; GeneratedMessageV3 relies on it for descriptor-based get and set calls.
         */
        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return FeedbackMsgProto.internal_static_com_draritra_message_action_FeedbackMsg_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            FeedbackMsg.class, FeedbackMsg.Builder.class);
        }

        private int bitField0_;
        public static final int QUESTIONID_FIELD_NUMBER = 1;
        /**
         * Holds either a String or a ByteString for field 1. It is volatile so that a form cached
         * by one thread's getter is published to other threads; both forms carry the same text, so
         * a race at most repeats a conversion.
         */
        private volatile Object questionId_;

        /**
         * <code>string questionId = 1;</code>
         *
         * @return The questionId.
         */
        @Override
        public String getQuestionId() {
            // If the field holds bytes, for example after getQuestionIdBytes or a builder's
            // setQuestionIdBytes, the bytes are decoded once and the String replaces them; later
            // calls take the instanceof branch without decoding.
            Object ref = questionId_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                questionId_ = s;
                return s;
            }
        }

        /**
         * <code>string questionId = 1;</code>
         *
         * @return The bytes for questionId.
         */
        @Override
        public com.google.protobuf.ByteString
        getQuestionIdBytes() {
            // Encodes the String to UTF-8 once and keeps the ByteString in the field; writeTo and
            // getSerializedSize call this first, so serialization reuses the encoded bytes.
            Object ref = questionId_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b =
                        com.google.protobuf.ByteString.copyFromUtf8(
                                (String) ref);
                questionId_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        public static final int CUSTOMERID_FIELD_NUMBER = 2;
        /**
         * Field 2, stored with the same String-or-ByteString scheme as questionId_.
         */
        private volatile Object customerId_;

        /**
         * <pre>
         *  顾客用户id
         * </pre>
         *
         * <code>string customerId = 2;</code>
         *
         * @return The customerId.
         */
        @Override
        public String getCustomerId() {
            // Decodes and caches on first String access. Because equals compares through this
            // getter, a message holding bytes and one holding a String with the same text compare
            // equal.
            Object ref = customerId_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                customerId_ = s;
                return s;
            }
        }

        /**
         * <pre>
         *  顾客用户id
         * </pre>
         *
         * <code>string customerId = 2;</code>
         *
         * @return The bytes for customerId.
         */
        @Override
        public com.google.protobuf.ByteString
        getCustomerIdBytes() {
            // Caches the UTF-8 encoding, after which the field holds a ByteString until
            // getCustomerId swaps it back.
            Object ref = customerId_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b =
                        com.google.protobuf.ByteString.copyFromUtf8(
                                (String) ref);
                customerId_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        public static final int CUSTOMERNAME_FIELD_NUMBER = 3;
        /**
         * Field 3, a String or a ByteString with the same lazy conversion.
         */
        private volatile Object customerName_;

        /**
         * <pre>
         *  顾客用户名称
         * </pre>
         *
         * <code>string customerName = 3;</code>
         *
         * @return The customerName.
         */
        @Override
        public String getCustomerName() {
            // Returns the decoded text; the empty string is the value both when the field was
            // never set and when it was set to empty.
            Object ref = customerName_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                customerName_ = s;
                return s;
            }
        }

        /**
         * <pre>
         *  顾客用户名称
         * </pre>
         *
         * <code>string customerName = 3;</code>
         *
         * @return The bytes for customerName.
         */
        @Override
        public com.google.protobuf.ByteString
        getCustomerNameBytes() {
            // Returns the cached bytes, or encodes the String and stores the encoding for later
            // size and write calls.
            Object ref = customerName_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b =
                        com.google.protobuf.ByteString.copyFromUtf8(
                                (String) ref);
                customerName_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        public static final int CUSTOMERHEADURL_FIELD_NUMBER = 4;
        /**
         * Field 4, stored in the same two forms.
         */
        private volatile Object customerHeadUrl_;

        /**
         * <pre>
         *  顾客用户头像url
         * </pre>
         *
         * <code>string customerHeadUrl = 4;</code>
         *
         * @return The customerHeadUrl.
         */
        @Override
        public String getCustomerHeadUrl() {
            // Decodes and caches on first String access.
            Object ref = customerHeadUrl_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                customerHeadUrl_ = s;
                return s;
            }
        }

        /**
         * <pre>
         *  顾客用户头像url
         * </pre>
         *
         * <code>string customerHeadUrl = 4;</code>
         *
         * @return The bytes for customerHeadUrl.
         */
        @Override
        public com.google.protobuf.ByteString
        getCustomerHeadUrlBytes() {
            // An empty result makes writeTo and getSerializedSize skip field 4 entirely.
            Object ref = customerHeadUrl_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b =
                        com.google.protobuf.ByteString.copyFromUtf8(
                                (String) ref);
                customerHeadUrl_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        public static final int QUESTION_FIELD_NUMBER = 5;
        /**
         * Field 5, stored in the same two forms.
         */
        private volatile Object question_;

        /**
         * <pre>
         *  提问
         * </pre>
         *
         * <code>string question = 5;</code>
         *
         * @return The question.
         */
        @Override
        public String getQuestion() {
            // Decodes and caches on first String access.
            Object ref = question_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                question_ = s;
                return s;
            }
        }

        /**
         * <pre>
         *  提问
         * </pre>
         *
         * <code>string question = 5;</code>
         *
         * @return The bytes for question.
         */
        @Override
        public com.google.protobuf.ByteString
        getQuestionBytes() {
            // Encodes and caches on first byte access.
            Object ref = question_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b =
                        com.google.protobuf.ByteString.copyFromUtf8(
                                (String) ref);
                question_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        public static final int POSTMSG_FIELD_NUMBER = 6;
        /**
         * Either the default empty list, a list frozen during parsing or buildPartial, or a list
         * produced by a field builder; it is returned without copying.
         */
        private java.util.List<PostMsgProto.PostMsg> postMsg_;

        /**
         * <pre>
         *  提交的发送消息历史，包括提问、pid追问
         * </pre>
         *
         * <code>repeated .com.draritra.message.action.PostMsg postMsg = 6;</code>
         */
        @Override
        public java.util.List<PostMsgProto.PostMsg> getPostMsgList() {
            return postMsg_;
        }

        /**
         * <pre>
         *  提交的发送消息历史，包括提问、pid追问
         * </pre>
         *
         * <code>repeated .com.draritra.message.action.PostMsg postMsg = 6;</code>
         */
        @Override
        public java.util.List<? extends PostMsgProto.PostMsgOrBuilder>
        getPostMsgOrBuilderList() {
            // Returns the same list as getPostMsgList, since each PostMsg is itself a
            // PostMsgOrBuilder and needs no conversion.
            return postMsg_;
        }

        /**
         * <pre>
         *  提交的发送消息历史，包括提问、pid追问
         * </pre>
         *
         * <code>repeated .com.draritra.message.action.PostMsg postMsg = 6;</code>
         */
        @Override
        public int getPostMsgCount() {
            // Reports the actual number of stored elements; this count is independent of the
            // postCount field.
            return postMsg_.size();
        }

        /**
         * <pre>
         *  提交的发送消息历史，包括提问、pid追问
         * </pre>
         *
         * <code>repeated .com.draritra.message.action.PostMsg postMsg = 6;</code>
         */
        @Override
        public PostMsgProto.PostMsg getPostMsg(int index) {
            // Indexes the stored list; an index outside 0 to count-1 throws
            // IndexOutOfBoundsException from the list.
            return postMsg_.get(index);
        }

        /**
         * <pre>
         *   提交的发送消息历史，包括提问、pid追问
         * </pre>
         *
         * <code>repeated .com.draritra.message.action.PostMsg postMsg = 6;</code>
         */
        @Override
        public PostMsgProto.PostMsgOrBuilder getPostMsgOrBuilder(
                int index) {
            return postMsg_.get(index);
        }

        public static final int ISSUEIMAGEURL_FIELD_NUMBER = 7;
        /**
         * A LazyStringList stores each element as a String or a ByteString. writeTo passes
         * elements along through getRaw in whichever form they are in, and getByteString yields
         * the UTF-8 bytes of one element.
         */
        private com.google.protobuf.LazyStringList issueImageUrl_;

        /**
         * <pre>
         *  提问涉及商品的图片(若有)
         * </pre>
         *
         * <code>repeated string issueImageUrl = 7;</code>
         *
         * @return A list containing the issueImageUrl.
         */
        public com.google.protobuf.ProtocolStringList
        getIssueImageUrlList() {
            // Returns the field itself, a LazyStringList, as the ProtocolStringList that it also
            // implements.
            return issueImageUrl_;
        }

        /**
         * <pre>
         *  提问涉及商品的图片(若有)
         * </pre>
         *
         * <code>repeated string issueImageUrl = 7;</code>
         *
         * @return The count of issueImageUrl.
         */
        public int getIssueImageUrlCount() {
            return issueImageUrl_.size();
        }

        /**
         * <pre>
         *  提问涉及商品的图片(若有)
         * </pre>
         *
         * <code>repeated string issueImageUrl = 7;</code>
         *
         * @param index The index of the element to return.
         * @return The issueImageUrl at the given index.
         */
        public String getIssueImageUrl(int index) {
            return issueImageUrl_.get(index);
        }

        /**
         * <pre>
         *  提问涉及商品的图片(若有)
         * </pre>
         *
         * <code>repeated string issueImageUrl = 7;</code>
         *
         * @param index The index of the value to return.
         * @return The bytes of the issueImageUrl at the given index.
         */
        public com.google.protobuf.ByteString
        getIssueImageUrlBytes(int index) {
            // The list converts the element to UTF-8 bytes if it is currently a String.
            return issueImageUrl_.getByteString(index);
        }

        public static final int ISREPLY_FIELD_NUMBER = 8;
        /**
         * Field 8. A false value is not written, so false and absent read back the same.
         */
        private boolean isReply_;

        /**
         * <pre>
         *  客服是否回复
         * </pre>
         *
         * <code>bool isReply = 8;</code>
         *
         * @return The isReply.
         */
        @Override
        public boolean getIsReply() {
            return isReply_;
        }

        public static final int ISFINISH_FIELD_NUMBER = 9;
        /**
         * Field 9, also omitted from the wire when false.
         */
        private boolean isFinish_;

        /**
         * <pre>
         *  会话是否结束
         * </pre>
         *
         * <code>bool isFinish = 9;</code>
         *
         * @return The isFinish.
         */
        @Override
        public boolean getIsFinish() {
            return isFinish_;
        }

        public static final int FINISHAT_FIELD_NUMBER = 10;
        /**
         * Field 10, a plain int32. Zero is the default and is not written, so a zero value and an
         * absent field read back the same.
         */
        private int finishAt_;

        /**
         * <pre>
         *  会话是否结束化单时间
         * </pre>
         *
         * <code>int32 finishAt = 10;</code>
         *
         * @return The finishAt.
         */
        @Override
        public int getFinishAt() {
            return finishAt_;
        }

        public static final int CREATEAT_FIELD_NUMBER = 11;
        private int createAt_;

        /**
         * <pre>
         *  创建时间
         * </pre>
         *
         * <code>int32 createAt = 11;</code>
         *
         * @return The createAt.
         */
        @Override
        public int getCreateAt() {
            return createAt_;
        }

        public static final int POSTCOUNT_FIELD_NUMBER = 12;
        /**
         * Field 12, stored as given; nothing in this class keeps it equal to getPostMsgCount.
         */
        private int postCount_;

        /**
         * <pre>
         *  提交信息数量
         * </pre>
         *
         * <code>int32 postCount = 12;</code>
         *
         * @return The postCount.
         */
        @Override
        public int getPostCount() {
            return postCount_;
        }

        public static final int MAXPOSTCOUNT_FIELD_NUMBER = 13;
        private int maxPostCount_;

        /**
         * <pre>
         *  允许追问的提交信息的数量
         * </pre>
         *
         * <code>int32 maxPostCount = 13;</code>
         *
         * @return The maxPostCount.
         */
        @Override
        public int getMaxPostCount() {
            return maxPostCount_;
        }

        /**
         * Memo for isInitialized: -1 means not yet checked, 0 means false and 1 means true.
         */
        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            // The method checks no fields, so the first call stores 1 and every call returns true.
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes known fields in ascending field number, then any unknown fields. Strings,
         * booleans and ints equal to their defaults are skipped, which is the proto3 rule that
         * makes an empty string, false and 0 indistinguishable from absence. Repeated fields write
         * one tagged record per element.
         */
        @Override
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            // The emptiness test goes through getQuestionIdBytes, which also caches the UTF-8
            // form, so writeString receives the ByteString already stored in questionId_.
            if (!getQuestionIdBytes().isEmpty()) {
                com.google.protobuf.GeneratedMessageV3.writeString(output, 1, questionId_);
            }
            if (!getCustomerIdBytes().isEmpty()) {
                com.google.protobuf.GeneratedMessageV3.writeString(output, 2, customerId_);
            }
            if (!getCustomerNameBytes().isEmpty()) {
                com.google.protobuf.GeneratedMessageV3.writeString(output, 3, customerName_);
            }
            if (!getCustomerHeadUrlBytes().isEmpty()) {
                com.google.protobuf.GeneratedMessageV3.writeString(output, 4, customerHeadUrl_);
            }
            if (!getQuestionBytes().isEmpty()) {
                com.google.protobuf.GeneratedMessageV3.writeString(output, 5, question_);
            }
            // Each PostMsg is written as tag 50 followed by its length and its bytes, in list
            // order.
            for (int i = 0; i < postMsg_.size(); i++) {
                output.writeMessage(6, postMsg_.get(i));
            }
            // getRaw hands over each element in its stored form, and writeString accepts either a
            // String or a ByteString under tag 58.
            for (int i = 0; i < issueImageUrl_.size(); i++) {
                com.google.protobuf.GeneratedMessageV3.writeString(output, 7, issueImageUrl_.getRaw(i));
            }
            if (isReply_ != false) {
                output.writeBool(8, isReply_);
            }
            if (isFinish_ != false) {
                output.writeBool(9, isFinish_);
            }
            if (finishAt_ != 0) {
                output.writeInt32(10, finishAt_);
            }
            if (createAt_ != 0) {
                output.writeInt32(11, createAt_);
            }
            if (postCount_ != 0) {
                output.writeInt32(12, postCount_);
            }
            if (maxPostCount_ != 0) {
                output.writeInt32(13, maxPostCount_);
            }
            // Unknown fields are written after all known ones, whatever their position in the
            // original input.
            unknownFields.writeTo(output);
        }

        /**
         * Computes the byte count that writeTo produces, adding the same fields under the same
         * tests that skip defaults, and caches it in memoizedSize, where -1 means not yet
         * computed. The cached value stays valid because the field contents do not change after
         * construction.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) return size;

            size = 0;
            if (!getQuestionIdBytes().isEmpty()) {
                size += com.google.protobuf.GeneratedMessageV3.computeStringSize(1, questionId_);
            }
            if (!getCustomerIdBytes().isEmpty()) {
                size += com.google.protobuf.GeneratedMessageV3.computeStringSize(2, customerId_);
            }
            if (!getCustomerNameBytes().isEmpty()) {
                size += com.google.protobuf.GeneratedMessageV3.computeStringSize(3, customerName_);
            }
            if (!getCustomerHeadUrlBytes().isEmpty()) {
                size += com.google.protobuf.GeneratedMessageV3.computeStringSize(4, customerHeadUrl_);
            }
            if (!getQuestionBytes().isEmpty()) {
                size += com.google.protobuf.GeneratedMessageV3.computeStringSize(5, question_);
            }
            for (int i = 0; i < postMsg_.size(); i++) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(6, postMsg_.get(i));
            }
            {
                // Field 7 is summed in two parts: the payload sizes without tags, then one tag
                // byte per element, since 58 fits in a single varint byte. Two URLs of 2 and 3
                // ASCII characters take (1+2)+(1+3) = 7 payload bytes plus 2 tag bytes, 9 in all.
                int dataSize = 0;
                for (int i = 0; i < issueImageUrl_.size(); i++) {
                    dataSize += computeStringSizeNoTag(issueImageUrl_.getRaw(i));
                }
                size += dataSize;
                size += 1 * getIssueImageUrlList().size();
            }
            if (isReply_ != false) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBoolSize(8, isReply_);
            }
            if (isFinish_ != false) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBoolSize(9, isFinish_);
            }
            if (finishAt_ != 0) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(10, finishAt_);
            }
            if (createAt_ != 0) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(11, createAt_);
            }
            if (postCount_ != 0) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(12, postCount_);
            }
            if (maxPostCount_ != 0) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(13, maxPostCount_);
            }
            // Unknown fields count toward the size because writeTo emits them too.
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        /**
         * Compares field by field through the getters. String fields therefore compare as decoded
         * text whatever form each side has cached, lists compare element by element in order, and
         * unknown fields must match as well. An argument that is not a FeedbackMsg goes to the
         * superclass comparison.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof FeedbackMsg)) {
                return super.equals(obj);
            }
            FeedbackMsg other = (FeedbackMsg) obj;

            if (!getQuestionId()
                    .equals(other.getQuestionId())) return false;
            if (!getCustomerId()
                    .equals(other.getCustomerId())) return false;
            if (!getCustomerName()
                    .equals(other.getCustomerName())) return false;
            if (!getCustomerHeadUrl()
                    .equals(other.getCustomerHeadUrl())) return false;
            if (!getQuestion()
                    .equals(other.getQuestion())) return false;
            if (!getPostMsgList()
                    .equals(other.getPostMsgList())) return false;
            if (!getIssueImageUrlList()
                    .equals(other.getIssueImageUrlList())) return false;
            if (getIsReply()
                    != other.getIsReply()) return false;
            if (getIsFinish()
                    != other.getIsFinish()) return false;
            if (getFinishAt()
                    != other.getFinishAt()) return false;
            if (getCreateAt()
                    != other.getCreateAt()) return false;
            if (getPostCount()
                    != other.getPostCount()) return false;
            if (getMaxPostCount()
                    != other.getMaxPostCount()) return false;
            if (!unknownFields.equals(other.unknownFields)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // A cached value of 0 is read as not yet computed.
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            // Starts from the descriptor's hash, then mixes in each field number and value with
            // fixed multipliers, so equal messages, as judged by equals, produce equal hashes.
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + QUESTIONID_FIELD_NUMBER;
            hash = (53 * hash) + getQuestionId().hashCode();
            hash = (37 * hash) + CUSTOMERID_FIELD_NUMBER;
            hash = (53 * hash) + getCustomerId().hashCode();
            hash = (37 * hash) + CUSTOMERNAME_FIELD_NUMBER;
            hash = (53 * hash) + getCustomerName().hashCode();
            hash = (37 * hash) + CUSTOMERHEADURL_FIELD_NUMBER;
            hash = (53 * hash) + getCustomerHeadUrl().hashCode();
            hash = (37 * hash) + QUESTION_FIELD_NUMBER;
            hash = (53 * hash) + getQuestion().hashCode();
            // Repeated fields are mixed in only when they have elements, so an empty list adds
            // nothing to the hash.
            if (getPostMsgCount() > 0) {
                hash = (37 * hash) + POSTMSG_FIELD_NUMBER;
                hash = (53 * hash) + getPostMsgList().hashCode();
            }
            if (getIssueImageUrlCount() > 0) {
                hash = (37 * hash) + ISSUEIMAGEURL_FIELD_NUMBER;
                hash = (53 * hash) + getIssueImageUrlList().hashCode();
            }
            hash = (37 * hash) + ISREPLY_FIELD_NUMBER;
            hash = (53 * hash) + com.google.protobuf.Internal.hashBoolean(
                    getIsReply());
            hash = (37 * hash) + ISFINISH_FIELD_NUMBER;
            hash = (53 * hash) + com.google.protobuf.Internal.hashBoolean(
                    getIsFinish());
            hash = (37 * hash) + FINISHAT_FIELD_NUMBER;
            hash = (53 * hash) + getFinishAt();
            hash = (37 * hash) + CREATEAT_FIELD_NUMBER;
            hash = (53 * hash) + getCreateAt();
            hash = (37 * hash) + POSTCOUNT_FIELD_NUMBER;
            hash = (53 * hash) + getPostCount();
            hash = (37 * hash) + MAXPOSTCOUNT_FIELD_NUMBER;
            hash = (53 * hash) + getMaxPostCount();
            // Unknown fields enter the hash because equals compares them.
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        /**
         * The ByteBuffer, ByteString and byte-array overloads parse through PARSER and report
         * malformed input as InvalidProtocolBufferException.
         */
        public static FeedbackMsg parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static FeedbackMsg parseFrom(
                java.nio.ByteBuffer data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            // The registry reaches the stream constructor, which throws NullPointerException if it
            // is null.
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static FeedbackMsg parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static FeedbackMsg parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static FeedbackMsg parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static FeedbackMsg parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * The InputStream overloads read the whole stream as one message and declare IOException,
         * so a stream failure can surface as that type.
         */
        public static FeedbackMsg parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static FeedbackMsg parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * The delimited form first reads a varint length and then exactly that many bytes, so
         * several messages written one after another can be read from the same stream.
         */
        public static FeedbackMsg parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static FeedbackMsg parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Reads from a CodedInputStream the caller already holds, starting at its current
         * position.
         */
        public static FeedbackMsg parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static FeedbackMsg parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() {
            // Gives a fresh empty builder, the same as the static newBuilder.
            return newBuilder();
        }

        public static Builder newBuilder() {
            // DEFAULT_INSTANCE.toBuilder skips the merge for the default instance and returns new
            // Builder().
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(FeedbackMsg prototype) {
            // Starts empty, then mergeFrom copies the prototype's non-default fields and appends
            // its lists; because the builder starts empty, the result holds the same values as the
            // prototype.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            // The default instance has nothing to copy, so the merge is skipped; any other
            // instance fills the new builder through mergeFrom(this).
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(
                BuilderParent parent) {
            // Creates a builder tied to a parent builder, used when this message is edited as a
            // nested field of another message's builder.
            Builder builder = new Builder(parent);
            return builder;
        }

        /**
         * Protobuf type {@code com.draritra.message.action.FeedbackMsg}
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements
                FeedbackMsgOrBuilder {
            public static final com.google.protobuf.Descriptors.Descriptor
            getDescriptor() {
                // Returns the same descriptor as the message class's getDescriptor.
                return FeedbackMsgProto.internal_static_com_draritra_message_action_FeedbackMsg_descriptor;
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                // The table is bound with Builder.class so that reflective setters resolve against
                // this builder's methods.
                return FeedbackMsgProto.internal_static_com_draritra_message_action_FeedbackMsg_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                FeedbackMsg.class, Builder.class);
            }

            // Construct using com.draritra.message.action.FeedbackMsgProto.FeedbackMsg.newBuilder()
            private Builder() {
                // A builder from newBuilder() starts from the field initializers declared below;
                // maybeForceBuilderInitialization may switch postMsg to a field builder at once.
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            /**
             * alwaysUseFieldBuilders is an inherited static flag; when it is set, the postMsg
             * field builder is created up front instead of on the first call that needs element
             * builders.
             */
            private void maybeForceBuilderInitialization() {
                if (FeedbackMsg.alwaysUseFieldBuilders) {
                    getPostMsgFieldBuilder();
                }
            }

            @Override
            public Builder clear() {
                // super.clear runs first; it clears unknown fields and other base-class state
                // before the fields here are reset.
                super.clear();
                questionId_ = "";

                customerId_ = "";

                customerName_ = "";

                customerHeadUrl_ = "";

                question_ = "";

                // postMsg is reset in whichever mode is active: the plain list goes back to the
                // shared empty list with bit 0x20 cleared, while an existing field builder is
                // emptied in place rather than discarded.
                if (postMsgBuilder_ == null) {
                    postMsg_ = java.util.Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000020);
                } else {
                    postMsgBuilder_.clear();
                }
                // Clearing bit 0x40 makes the next add copy into a new list instead of writing to
                // the shared EMPTY list.
                issueImageUrl_ = com.google.protobuf.LazyStringArrayList.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000040);
                isReply_ = false;

                isFinish_ = false;

                finishAt_ = 0;

                createAt_ = 0;

                postCount_ = 0;

                maxPostCount_ = 0;

                return this;
            }

            @Override
            public com.google.protobuf.Descriptors.Descriptor
            getDescriptorForType() {
                return FeedbackMsgProto.internal_static_com_draritra_message_action_FeedbackMsg_descriptor;
            }

            @Override
            public FeedbackMsg getDefaultInstanceForType() {
                return FeedbackMsg.getDefaultInstance();
            }

            @Override
            public FeedbackMsg build() {
                // Builds, then checks isInitialized; the message's check returns true, so build
                // and buildPartial give the same result here.
                FeedbackMsg result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies field references into a new message. Lists that were built up mutably are
             * frozen first and their bits cleared, so the message and the builder share one
             * unmodifiable list, and a later edit through the builder copies it instead of
             * changing the built message. Add a, build m1, add b, build m2: m1 has [a] and m2 has
             * [a, b].
             */
            @Override
            public FeedbackMsg buildPartial() {
                FeedbackMsg result = new FeedbackMsg(this);
                int to_bitField0_ = 0;
                // String fields are copied as raw objects, so a ByteString set through a Bytes
                // setter stays a ByteString in the message until a String getter is called.
                result.questionId_ = questionId_;
                result.customerId_ = customerId_;
                result.customerName_ = customerName_;
                result.customerHeadUrl_ = customerHeadUrl_;
                result.question_ = question_;
                if (postMsgBuilder_ == null) {
                    if (((bitField0_ & 0x00000020) == 0x00000020)) {
                        postMsg_ = java.util.Collections.unmodifiableList(postMsg_);
                        bitField0_ = (bitField0_ & ~0x00000020);
                    }
                    result.postMsg_ = postMsg_;
                } else {
                    // In field-builder mode, the field builder produces the list from its element
                    // messages and element builders.
                    result.postMsg_ = postMsgBuilder_.build();
                }
                if (((bitField0_ & 0x00000040) == 0x00000040)) {
                    issueImageUrl_ = issueImageUrl_.getUnmodifiableView();
                    bitField0_ = (bitField0_ & ~0x00000040);
                }
                result.issueImageUrl_ = issueImageUrl_;
                result.isReply_ = isReply_;
                result.isFinish_ = isFinish_;
                result.finishAt_ = finishAt_;
                result.createAt_ = createAt_;
                result.postCount_ = postCount_;
                result.maxPostCount_ = maxPostCount_;
                result.bitField0_ = to_bitField0_;
                // Marks this builder clean in the base class after the result is produced.
                onBuilt();
                return result;
            }

            /**
             * This override and the reflective ones after it only narrow the return type to
             * Builder for chaining; the behaviour is the superclass's.
             */
            @Override
            public Builder clone() {
                return super.clone();
            }

            @Override
            public Builder setField(
                    com.google.protobuf.Descriptors.FieldDescriptor field,
                    Object value) {
                return super.setField(field, value);
            }

            @Override
            public Builder clearField(
                    com.google.protobuf.Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            @Override
            public Builder clearOneof(
                    com.google.protobuf.Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public Builder setRepeatedField(
                    com.google.protobuf.Descriptors.FieldDescriptor field,
                    int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public Builder addRepeatedField(
                    com.google.protobuf.Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }

            @Override
            public Builder mergeFrom(com.google.protobuf.Message other) {
                // A FeedbackMsg goes to the typed merge; any other Message type is merged by
                // descriptor in the superclass.
                if (other instanceof FeedbackMsg) {
                    return mergeFrom((FeedbackMsg) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Merges by proto3 rules: strings and scalars from other replace this builder's values
             * only when they are non-default, and repeated fields are appended. A default in other
             * cannot reset a value here, so isReply true merged with false stays true, and postMsg
             * [a] merged with [b, c] becomes [a, b, c].
             */
            public Builder mergeFrom(FeedbackMsg other) {
                // The default instance is recognised by identity and contributes nothing, so it
                // returns at once.
                if (other == FeedbackMsg.getDefaultInstance()) return this;
                if (!other.getQuestionId().isEmpty()) {
                    // Copies the raw field object, String or ByteString, without re-encoding it.
                    questionId_ = other.questionId_;
                    onChanged();
                }
                if (!other.getCustomerId().isEmpty()) {
                    customerId_ = other.customerId_;
                    onChanged();
                }
                if (!other.getCustomerName().isEmpty()) {
                    customerName_ = other.customerName_;
                    onChanged();
                }
                if (!other.getCustomerHeadUrl().isEmpty()) {
                    customerHeadUrl_ = other.customerHeadUrl_;
                    onChanged();
                }
                if (!other.getQuestion().isEmpty()) {
                    question_ = other.question_;
                    onChanged();
                }
                if (postMsgBuilder_ == null) {
                    if (!other.postMsg_.isEmpty()) {
                        // When this list is empty, the other message's list is shared rather than
                        // copied, and bit 0x20 is cleared so that any later edit copies it first;
                        // otherwise the list is made mutable and the elements are appended.
                        if (postMsg_.isEmpty()) {
                            postMsg_ = other.postMsg_;
                            bitField0_ = (bitField0_ & ~0x00000020);
                        } else {
                            ensurePostMsgIsMutable();
                            postMsg_.addAll(other.postMsg_);
                        }
                        onChanged();
                    }
                } else {
                    if (!other.postMsg_.isEmpty()) {
                        // An empty field builder is disposed and replaced by the shared list, as
                        // in the plain-list branch, and is recreated only when
                        // alwaysUseFieldBuilders is set; a non-empty field builder appends the
                        // messages and stays in field-builder mode.
                        if (postMsgBuilder_.isEmpty()) {
                            postMsgBuilder_.dispose();
                            postMsgBuilder_ = null;
                            postMsg_ = other.postMsg_;
                            bitField0_ = (bitField0_ & ~0x00000020);
                            postMsgBuilder_ =
                                    FeedbackMsg.alwaysUseFieldBuilders ?
                                            getPostMsgFieldBuilder() : null;
                        } else {
                            postMsgBuilder_.addAllMessages(other.postMsg_);
                        }
                    }
                }
                // Same share-or-append rule for the image URL list, using bit 0x40.
                if (!other.issueImageUrl_.isEmpty()) {
                    if (issueImageUrl_.isEmpty()) {
                        issueImageUrl_ = other.issueImageUrl_;
                        bitField0_ = (bitField0_ & ~0x00000040);
                    } else {
                        ensureIssueImageUrlIsMutable();
                        issueImageUrl_.addAll(other.issueImageUrl_);
                    }
                    onChanged();
                }
                // Scalar fields go through their setters, each of which calls onChanged.
                if (other.getIsReply() != false) {
                    setIsReply(other.getIsReply());
                }
                if (other.getIsFinish() != false) {
                    setIsFinish(other.getIsFinish());
                }
                if (other.getFinishAt() != 0) {
                    setFinishAt(other.getFinishAt());
                }
                if (other.getCreateAt() != 0) {
                    setCreateAt(other.getCreateAt());
                }
                if (other.getPostCount() != 0) {
                    setPostCount(other.getPostCount());
                }
                if (other.getMaxPostCount() != 0) {
                    setMaxPostCount(other.getMaxPostCount());
                }
                // The other message's unknown fields are merged in, and the final onChanged
                // notifies listeners even when no other field changed.
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                // Returns true without checking anything, in line with the message, so build never
                // fails on missing fields.
                return true;
            }

            /**
             * Parses a complete message and merges it into this builder. If parsing fails, the
             * partial message attached to the exception is still merged in the finally block
             * before the error is rethrown, as its underlying IOException when it has one, so
             * fields read before the error end up in this builder.
             */
            @Override
            public Builder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                FeedbackMsg parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    parsedMessage = (FeedbackMsg) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Builder state bits: 0x20 set means postMsg_ is a private ArrayList this builder may
             * change, and 0x40 means the same for issueImageUrl_. A cleared bit means the list may
             * be shared, whether it is the default empty list, another message's list or one
             * already handed to a built message, and it must be copied before any write.
             */
            private int bitField0_;

            /**
             * Builder string fields start as empty strings and, like the message's, hold either a
             * String or a ByteString.
             */
            private Object questionId_ = "";

            /**
             * <code>string questionId = 1;</code>
             *
             * @return The questionId.
             */
            public String getQuestionId() {
                // Uses the same conversion as the message getter with the branches in the other
                // order; the decoded text replaces the bytes in the field.
                Object ref = questionId_;
                if (!(ref instanceof String)) {
                    com.google.protobuf.ByteString bs =
                            (com.google.protobuf.ByteString) ref;
                    String s = bs.toStringUtf8();
                    questionId_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>string questionId = 1;</code>
             *
             * @return The bytes for questionId.
             */
            public com.google.protobuf.ByteString
            getQuestionIdBytes() {
                // Encodes and caches, so a following buildPartial passes the ByteString on to the
                // message.
                Object ref = questionId_;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b =
                            com.google.protobuf.ByteString.copyFromUtf8(
                                    (String) ref);
                    questionId_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString) ref;
                }
            }

            /**
             * <code>string questionId = 1;</code>
             *
             * @param value The questionId to set.
             * @return This builder for chaining.
             */
            public Builder setQuestionId(
                    String value) {
                // Rejects null with NullPointerException. The empty string is accepted and equals
                // the default, so it is omitted when written.
                Objects.requireNonNull(value);

                questionId_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string questionId = 1;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearQuestionId() {

                // Takes the default instance's value, the empty string, rather than a literal.
                questionId_ = getDefaultInstance().getQuestionId();
                onChanged();
                return this;
            }

            /**
             * <code>string questionId = 1;</code>
             *
             * @param value The bytes for questionId to set.
             * @return This builder for chaining.
             */
            public Builder setQuestionIdBytes(
                    com.google.protobuf.ByteString value) {
                // Rejects null, and checkByteStringIsUtf8 rejects bytes that are not valid UTF-8,
                // so the String getter can always decode what is stored.
                Objects.requireNonNull(value);
                checkByteStringIsUtf8(value);

                questionId_ = value;
                onChanged();
                return this;
            }

            private Object customerId_ = "";

            /**
             * <pre>
             *  顾客用户id
             * </pre>
             *
             * <code>string customerId = 2;</code>
             *
             * @return The customerId.
             */
            public String getCustomerId() {
                // Decodes bytes set through setCustomerIdBytes on first String access and keeps
                // the result.
                Object ref = customerId_;
                if (!(ref instanceof String)) {
                    com.google.protobuf.ByteString bs =
                            (com.google.protobuf.ByteString) ref;
                    String s = bs.toStringUtf8();
                    customerId_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <pre>
             *  顾客用户id
             * </pre>
             *
             * <code>string customerId = 2;</code>
             *
             * @return The bytes for customerId.
             */
            public com.google.protobuf.ByteString
            getCustomerIdBytes() {
                Object ref = customerId_;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b =
                            com.google.protobuf.ByteString.copyFromUtf8(
                                    (String) ref);
                    customerId_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString) ref;
                }
            }

            /**
             * <pre>
             *  顾客用户id
             * </pre>
             *
             * <code>string customerId = 2;</code>
             *
             * @param value The customerId to set.
             * @return This builder for chaining.
             */
            public Builder setCustomerId(
                    String value) {
                // Null fails at once instead of at build time.
                Objects.requireNonNull(value);

                customerId_ = value;
                onChanged();
                return this;
            }

            /**
             * <pre>
             *  顾客用户id
             * </pre>
             *
             * <code>string customerId = 2;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearCustomerId() {

                customerId_ = getDefaultInstance().getCustomerId();
                onChanged();
                return this;
            }

            /**
             * <pre>
             *  顾客用户id
             * </pre>
             *
             * <code>string customerId = 2;</code>
             *
             * @param value The bytes for customerId to set.
             * @return This builder for chaining.
             */
            public Builder setCustomerIdBytes(
                    com.google.protobuf.ByteString value) {
                // The UTF-8 check runs before the field is touched, so a rejected value leaves the
                // previous one in place.
                Objects.requireNonNull(value);
                checkByteStringIsUtf8(value);

                customerId_ = value;
                onChanged();
                return this;
            }

            private Object customerName_ = "";

            /**
             * <pre>
             *  顾客用户名称
             * </pre>
             *
             * <code>string customerName = 3;</code>
             *
             * @return The customerName.
             */
            public String getCustomerName() {
                // Same lazy decode as the other builder string getters.
                Object ref = customerName_;
                if (!(ref instanceof String)) {
                    com.google.protobuf.ByteString bs =
                            (com.google.protobuf.ByteString) ref;
                    String s = bs.toStringUtf8();
                    customerName_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <pre>
             *  顾客用户名称
             * </pre>
             *
             * <code>string customerName = 3;</code>
             *
             * @return The bytes for customerName.
             */
            public com.google.protobuf.ByteString
            getCustomerNameBytes() {
                Object ref = customerName_;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b =
                            com.google.protobuf.ByteString.copyFromUtf8(
                                    (String) ref);
                    customerName_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString) ref;
                }
            }

            /**
             * <pre>
             *  顾客用户名称
             * </pre>
             *
             * <code>string customerName = 3;</code>
             *
             * @param value The customerName to set.
             * @return This builder for chaining.
             */
            public Builder setCustomerName(
                    String value) {
                // Null fails at once.
                Objects.requireNonNull(value);

                customerName_ = value;
                onChanged();
                return this;
            }

            /**
             * <pre>
             *  顾客用户名称
             * </pre>
             *
             * <code>string customerName = 3;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearCustomerName() {

                customerName_ = getDefaultInstance().getCustomerName();
                onChanged();
                return this;
            }

            /**
             * <pre>
             *  顾客用户名称
             * </pre>
             *
             * <code>string customerName = 3;</code>
             *
             * @param value The bytes for customerName to set.
             * @return This builder for chaining.
             */
            public Builder setCustomerNameBytes(
                    com.google.protobuf.ByteString value) {
                Objects.requireNonNull(value);
                // Invalid UTF-8 is rejected before the field changes.
                checkByteStringIsUtf8(value);

                customerName_ = value;
                onChanged();
                return this;
            }

            private Object customerHeadUrl_ = "";

            /**
             * <pre>
             *  顾客用户头像url
             * </pre>
             *
             * <code>string customerHeadUrl = 4;</code>
             *
             * @return The customerHeadUrl.
             */
            public String getCustomerHeadUrl() {
                // Same lazy decode.
                Object ref = customerHeadUrl_;
                if (!(ref instanceof String)) {
                    com.google.protobuf.ByteString bs =
                            (com.google.protobuf.ByteString) ref;
                    String s = bs.toStringUtf8();
                    customerHeadUrl_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <pre>
             *  顾客用户头像url
             * </pre>
             *
             * <code>string customerHeadUrl = 4;</code>
             *
             * @return The bytes for customerHeadUrl.
             */
            public com.google.protobuf.ByteString
            getCustomerHeadUrlBytes() {
                Object ref = customerHeadUrl_;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b =
                            com.google.protobuf.ByteString.copyFromUtf8(
                                    (String) ref);
                    customerHeadUrl_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString) ref;
                }
            }

            /**
             * <pre>
             *  顾客用户头像url
             * </pre>
             *
             * <code>string customerHeadUrl = 4;</code>
             *
             * @param value The customerHeadUrl to set.
             * @return This builder for chaining.
             */
            public Builder setCustomerHeadUrl(
                    String value) {
                // Null fails at once.
                Objects.requireNonNull(value);

                customerHeadUrl_ = value;
                onChanged();
                return this;
            }

            /**
             * <pre>
             *  顾客用户头像url
             * </pre>
             *
             * <code>string customerHeadUrl = 4;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearCustomerHeadUrl() {

                customerHeadUrl_ = getDefaultInstance().getCustomerHeadUrl();
                onChanged();
                return this;
            }

            /**
             * <pre>
             *  顾客用户头像url
             * </pre>
             *
             * <code>string customerHeadUrl = 4;</code>
             *
             * @param value The bytes for customerHeadUrl to set.
             * @return This builder for chaining.
             */
            public Builder setCustomerHeadUrlBytes(
                    com.google.protobuf.ByteString value) {
                Objects.requireNonNull(value);
                // Invalid UTF-8 is rejected before the field changes.
                checkByteStringIsUtf8(value);

                customerHeadUrl_ = value;
                onChanged();
                return this;
            }

            private Object question_ = "";

            /**
             * <pre>
             *  提问
             * </pre>
             *
             * <code>string question = 5;</code>
             *
             * @return The question.
             */
            public String getQuestion() {
                // Same lazy decode.
                Object ref = question_;
                if (!(ref instanceof String)) {
                    com.google.protobuf.ByteString bs =
                            (com.google.protobuf.ByteString) ref;
                    String s = bs.toStringUtf8();
                    question_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <pre>
             *  提问
             * </pre>
             *
             * <code>string question = 5;</code>
             *
             * @return The bytes for question.
             */
            public com.google.protobuf.ByteString
            getQuestionBytes() {
                Object ref = question_;
                if (ref instanceof String) {
                    com.google.protobuf.ByteString b =
                            com.google.protobuf.ByteString.copyFromUtf8(
                                    (String) ref);
                    question_ = b;
                    return b;
                } else {
                    return (com.google.protobuf.ByteString) ref;
                }
            }

            /**
             * <pre>
             *  提问
             * </pre>
             *
             * <code>string question = 5;</code>
             *
             * @param value The question to set.
             * @return This builder for chaining.
             */
            public Builder setQuestion(
                    String value) {
                // Null fails at once; the empty string resets the field to its default.
                Objects.requireNonNull(value);

                question_ = value;
                onChanged();
                return this;
            }

            /**
             * <pre>
             *  提问
             * </pre>
             *
             * <code>string question = 5;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearQuestion() {

                question_ = getDefaultInstance().getQuestion();
                onChanged();
                return this;
            }

            /**
             * <pre>
             *  提问
             * </pre>
             *
             * <code>string question = 5;</code>
             *
             * @param value The bytes for question to set.
             * @return This builder for chaining.
             */
            public Builder setQuestionBytes(
                    com.google.protobuf.ByteString value) {
                Objects.requireNonNull(value);
                // Invalid UTF-8 is rejected before the field changes.
                checkByteStringIsUtf8(value);

                question_ = value;
                onChanged();
                return this;
            }

            /**
             * Plain-list storage for postMsg, used until getPostMsgFieldBuilder runs; after that
             * it is null and postMsgBuilder_ holds the elements.
             */
            private java.util.List<PostMsgProto.PostMsg> postMsg_ =
                    java.util.Collections.emptyList();

            /**
             * Copy-on-write: if bit 0x20 is clear, the current list may be shared or unmodifiable,
             * so it is copied into a new ArrayList and the bit is set; later calls find the bit
             * set and write in place.
             */
            private void ensurePostMsgIsMutable() {
                if (!((bitField0_ & 0x00000020) == 0x00000020)) {
                    postMsg_ = new java.util.ArrayList<>(postMsg_);
                    bitField0_ |= 0x00000020;
                }
            }

            /**
             * Null in plain-list mode. Once created, it holds the elements, and each postMsg
             * method below checks it first to pick the storage to use.
             */
            private com.google.protobuf.RepeatedFieldBuilderV3<
                    PostMsgProto.PostMsg, PostMsgProto.PostMsg.Builder, PostMsgProto.PostMsgOrBuilder> postMsgBuilder_;

            /**
             * <pre>
             *  提交的发送消息历史，包括提问、pid追问
             * </pre>
             *
             * <code>repeated .com.draritra.message.action.PostMsg postMsg = 6;</code>
             */
            public java.util.List<PostMsgProto.PostMsg> getPostMsgList() {
                if (postMsgBuilder_ == null) {
                    // The unmodifiable wrapper makes writes through the returned list fail, so
                    // changes must go through the add, set and remove methods, which call
                    // onChanged.
                    return java.util.Collections.unmodifiableList(postMsg_);
                } else {
                    return postMsgBuilder_.getMessageList();
                }
            }

            /**
             * <pre>
             *  提交的发送消息历史，包括提问、pid追问
             * </pre>
             *
             * <code>repeated .com.draritra.message.action.PostMsg postMsg = 6;</code>
             */
            public int getPostMsgCount() {
                if (postMsgBuilder_ == null) {
                    // Counts whichever storage is active.
                    return postMsg_.size();
                } else {
                    return postMsgBuilder_.getCount();
                }
            }

            /**
             * <pre>
             *  提交的发送消息历史，包括提问、pid追问
             * </pre>
             *
             * <code>repeated .com.draritra.message.action.PostMsg postMsg = 6;</code>
             */
            public PostMsgProto.PostMsg getPostMsg(int index) {
                if (postMsgBuilder_ == null) {
                    return postMsg_.get(index);
                } else {
                    return postMsgBuilder_.getMessage(index);
                }
            }

            /**
             * <pre>
             *  提交的发送消息历史，包括提问、pid追问
             * </pre>
             *
             * <code>repeated .com.draritra.message.action.PostMsg postMsg = 6;</code>
             */
            public Builder setPostMsg(
                    int index, PostMsgProto.PostMsg value) {
                // In plain-list mode, null is rejected here and an index outside 0 to count-1
                // makes the list's set throw; in field-builder mode the value goes to
                // RepeatedFieldBuilderV3.
                if (postMsgBuilder_ == null) {
                    Objects.requireNonNull(value);
                    ensurePostMsgIsMutable();
                    postMsg_.set(index, value);
                    onChanged();
                } else {
                    postMsgBuilder_.setMessage(index, value);
                }
                return this;
            }

            /**
             * <pre>
             *  提交的发送消息历史，包括提问、pid追问
             * </pre>
             *
             * <code>repeated .com.draritra.message.action.PostMsg postMsg = 6;</code>
             */
            public Builder setPostMsg(
                    int index, PostMsgProto.PostMsg.Builder builderForValue) {
                if (postMsgBuilder_ == null) {
                    ensurePostMsgIsMutable();
                    // The element builder is built at call time, so later edits to builderForValue
                    // do not reach this list.
                    postMsg_.set(index, builderForValue.build());
                    onChanged();
                } else {
                    postMsgBuilder_.setMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * <pre>
             *  提交的发送消息历史，包括提问、pid追问
             * </pre>
             *
             * <code>repeated .com.draritra.message.action.PostMsg postMsg = 6;</code>
             */
            public Builder addPostMsg(PostMsgProto.PostMsg value) {
                if (postMsgBuilder_ == null) {
                    Objects.requireNonNull(value);
                    ensurePostMsgIsMutable();
                    // Appends at the end after the copy-on-write step.
                    postMsg_.add(value);
                    onChanged();
                } else {
                    postMsgBuilder_.addMessage(value);
                }
                return this;
            }

            /**
             * <pre>
             *  提交的发送消息历史，包括提问、pid追问
             * </pre>
             *
             * <code>repeated .com.draritra.message.action.PostMsg postMsg = 6;</code>
             */
            public Builder addPostMsg(
                    int index, PostMsgProto.PostMsg value) {
                if (postMsgBuilder_ == null) {
                    Objects.requireNonNull(value);
                    ensurePostMsgIsMutable();
                    // Inserts at index, which may equal the current count to append; the elements
                    // after it shift up by one.
                    postMsg_.add(index, value);
                    onChanged();
                } else {
                    postMsgBuilder_.addMessage(index, value);
                }
                return this;
            }

            /**
             * <pre>
             *  提交的发送消息历史，包括提问、pid追问
             * </pre>
             *
             * <code>repeated .com.draritra.message.action.PostMsg postMsg = 6;</code>
             */
            public Builder addPostMsg(
                    PostMsgProto.PostMsg.Builder builderForValue) {
                if (postMsgBuilder_ == null) {
                    ensurePostMsgIsMutable();
                    postMsg_.add(builderForValue.build());
                    onChanged();
                } else {
                    postMsgBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }

            /**
             * <pre>
             *  提交的发送消息历史，包括提问、pid追问
             * </pre>
             *
             * <code>repeated .com.draritra.message.action.PostMsg postMsg = 6;</code>
             */
            public Builder addPostMsg(
                    int index, PostMsgProto.PostMsg.Builder builderForValue) {
                if (postMsgBuilder_ == null) {
                    ensurePostMsgIsMutable();
                    postMsg_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    postMsgBuilder_.addMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * <pre>
             *  提交的发送消息历史，包括提问、pid追问
             * </pre>
             *
             * <code>repeated .com.draritra.message.action.PostMsg postMsg = 6;</code>
             */
            public Builder addAllPostMsg(
                    Iterable<? extends PostMsgProto.PostMsg> values) {
                if (postMsgBuilder_ == null) {
                    ensurePostMsgIsMutable();
                    // Appends the values in iteration order through
                    // AbstractMessageLite.Builder.addAll, after making the list private.
                    com.google.protobuf.AbstractMessageLite.Builder.addAll(
                            values, postMsg_);
                    onChanged();
                } else {
                    postMsgBuilder_.addAllMessages(values);
                }
                return this;
            }

            /**
             * <pre>
             *  提交的发送消息历史，包括提问、pid追问
             * </pre>
             *
             * <code>repeated .com.draritra.message.action.PostMsg postMsg = 6;</code>
             */
            public Builder clearPostMsg() {
                if (postMsgBuilder_ == null) {
                    // Returns to the shared empty list with bit 0x20 cleared, so the next add
                    // allocates a new list.
                    postMsg_ = java.util.Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000020);
                    onChanged();
                } else {
                    postMsgBuilder_.clear();
                }
                return this;
            }

            /**
             * <pre>
             *  提交的发送消息历史，包括提问、pid追问
             * </pre>
             *
             * <code>repeated .com.draritra.message.action.PostMsg postMsg = 6;</code>
             */
            public Builder removePostMsg(int index) {
                if (postMsgBuilder_ == null) {
                    ensurePostMsgIsMutable();
                    // Copies a shared list first, then removes; the elements after index shift
                    // down by one.
                    postMsg_.remove(index);
                    onChanged();
                } else {
                    postMsgBuilder_.remove(index);
                }
                return this;
            }

            /**
             * <pre>
             *  提交的发送消息历史，包括提问、pid追问
             * </pre>
             *
             * <code>repeated .com.draritra.message.action.PostMsg postMsg = 6;</code>
             */
            public PostMsgProto.PostMsg.Builder getPostMsgBuilder(
                    int index) {
                // Switches to field-builder mode on first use and returns a mutable builder for
                // the element; edits to it appear in the next build without a call to setPostMsg.
                return getPostMsgFieldBuilder().getBuilder(index);
            }

            /**
             * <pre>
             *  提交的发送消息历史，包括提问、pid追问
             * </pre>
             *
             * <code>repeated .com.draritra.message.action.PostMsg postMsg = 6;</code>
             */
            public PostMsgProto.PostMsgOrBuilder getPostMsgOrBuilder(
                    int index) {
                if (postMsgBuilder_ == null) {
                    // In plain-list mode the stored message itself is returned, since it already
                    // implements PostMsgOrBuilder.
                    return postMsg_.get(index);
                } else {
                    return postMsgBuilder_.getMessageOrBuilder(index);
                }
            }

            /**
             * <pre>
             *  提交的发送消息历史，包括提问、pid追问
             * </pre>
             *
             * <code>repeated .com.draritra.message.action.PostMsg postMsg = 6;</code>
             */
            public java.util.List<? extends PostMsgProto.PostMsgOrBuilder>
            getPostMsgOrBuilderList() {
                if (postMsgBuilder_ != null) {
                    return postMsgBuilder_.getMessageOrBuilderList();
                } else {
                    return java.util.Collections.unmodifiableList(postMsg_);
                }
            }

            /**
             * <pre>
             *  提交的发送消息历史，包括提问、pid追问
             * </pre>
             *
             * <code>repeated .com.draritra.message.action.PostMsg postMsg = 6;</code>
             */
            public PostMsgProto.PostMsg.Builder addPostMsgBuilder() {
                // Appends a new element that starts from the PostMsg default instance and returns
                // its builder to fill in; this also switches to field-builder mode.
                return getPostMsgFieldBuilder().addBuilder(
                        PostMsgProto.PostMsg.getDefaultInstance());
            }

            /**
             * <pre>
             *  提交的发送消息历史，包括提问、pid追问
             * </pre>
             *
             * <code>repeated .com.draritra.message.action.PostMsg postMsg = 6;</code>
             */
            public PostMsgProto.PostMsg.Builder addPostMsgBuilder(
                    int index) {
                return getPostMsgFieldBuilder().addBuilder(
                        index, PostMsgProto.PostMsg.getDefaultInstance());
            }

            /**
             * <pre>
             *  提交的发送消息历史，包括提问、pid追问
             * </pre>
             *
             * <code>repeated .com.draritra.message.action.PostMsg postMsg = 6;</code>
             */
            public java.util.List<PostMsgProto.PostMsg.Builder>
            getPostMsgBuilderList() {
                // Switches to field-builder mode and returns the live element builders.
                return getPostMsgFieldBuilder().getBuilderList();
            }

            /**
             * Creates the RepeatedFieldBuilderV3 once, seeding it with the current list, with a
             * flag from bit 0x20 saying whether that list is already a private mutable copy, and
             * with the parent and clean state. postMsg_ is then set to null, leaving the field
             * builder as the sole holder of the elements.
             */
            private com.google.protobuf.RepeatedFieldBuilderV3<
                    PostMsgProto.PostMsg, PostMsgProto.PostMsg.Builder, PostMsgProto.PostMsgOrBuilder>
            getPostMsgFieldBuilder() {
                if (postMsgBuilder_ == null) {
                    postMsgBuilder_ = new com.google.protobuf.RepeatedFieldBuilderV3<
                            PostMsgProto.PostMsg, PostMsgProto.PostMsg.Builder, PostMsgProto.PostMsgOrBuilder>(
                            postMsg_,
                            ((bitField0_ & 0x00000020) == 0x00000020),
                            getParentForChildren(),
                            isClean());
                    postMsg_ = null;
                }
                return postMsgBuilder_;
            }

            /**
             * Starts as the shared unmodifiable empty list; ensureIssueImageUrlIsMutable replaces
             * it before the first write.
             */
            private com.google.protobuf.LazyStringList issueImageUrl_ = com.google.protobuf.LazyStringArrayList.EMPTY;

            /**
             * Same copy-on-write rule as for postMsg, using bit 0x40 and copying into a
             * LazyStringArrayList so that both String and ByteString elements are kept.
             */
            private void ensureIssueImageUrlIsMutable() {
                if (!((bitField0_ & 0x00000040) == 0x00000040)) {
                    issueImageUrl_ = new com.google.protobuf.LazyStringArrayList(issueImageUrl_);
                    bitField0_ |= 0x00000040;
                }
            }

            /**
             * <pre>
             *  提问涉及商品的图片(若有)
             * </pre>
             *
             * <code>repeated string issueImageUrl = 7;</code>
             *
             * @return A list containing the issueImageUrl.
             */
            public com.google.protobuf.ProtocolStringList
            getIssueImageUrlList() {
                // Returns an unmodifiable view, so writes must go through the builder's setters.
                return issueImageUrl_.getUnmodifiableView();
            }

            /**
             * <pre>
             *  提问涉及商品的图片(若有)
             * </pre>
             *
             * <code>repeated string issueImageUrl = 7;</code>
             *
             * @return The count of issueImageUrl.
             */
            public int getIssueImageUrlCount() {
                return issueImageUrl_.size();
            }

            /**
             * <pre>
             *  提问涉及商品的图片(若有)
             * </pre>
             *
             * <code>repeated string issueImageUrl = 7;</code>
             *
             * @param index The index of the element to return.
             * @return The issueImageUrl at the given index.
             */
            public String getIssueImageUrl(int index) {
                return issueImageUrl_.get(index);
            }

            /**
             * <pre>
             *  提问涉及商品的图片(若有)
             * </pre>
             *
             * <code>repeated string issueImageUrl = 7;</code>
             *
             * @param index The index of the value to return.
             * @return The bytes of the issueImageUrl at the given index.
             */
            public com.google.protobuf.ByteString
            getIssueImageUrlBytes(int index) {
                return issueImageUrl_.getByteString(index);
            }

            /**
             * <pre>
             *  提问涉及商品的图片(若有)
             * </pre>
             *
             * <code>repeated string issueImageUrl = 7;</code>
             *
             * @param index The index to set the value at.
             * @param value The issueImageUrl to set.
             * @return This builder for chaining.
             */
            public Builder setIssueImageUrl(
                    int index, String value) {
                // Null is rejected, and an index outside 0 to count-1 makes the list's set throw.
                Objects.requireNonNull(value);
                ensureIssueImageUrlIsMutable();
                issueImageUrl_.set(index, value);
                onChanged();
                return this;
            }

            /**
             * <pre>
             *  提问涉及商品的图片(若有)
             * </pre>
             *
             * <code>repeated string issueImageUrl = 7;</code>
             *
             * @param value The issueImageUrl to add.
             * @return This builder for chaining.
             */
            public Builder addIssueImageUrl(
                    String value) {
                Objects.requireNonNull(value);
                ensureIssueImageUrlIsMutable();
                // Appends after making sure the list is private to this builder.
                issueImageUrl_.add(value);
                onChanged();
                return this;
            }

            /**
             * <pre>
             *  提问涉及商品的图片(若有)
             * </pre>
             *
             * <code>repeated string issueImageUrl = 7;</code>
             *
             * @param values The issueImageUrl to add.
             * @return This builder for chaining.
             */
            public Builder addAllIssueImageUrl(
                    Iterable<String> values) {
                ensureIssueImageUrlIsMutable();
                // Appends every value in iteration order after the copy-on-write step.
                com.google.protobuf.AbstractMessageLite.Builder.addAll(
                        values, issueImageUrl_);
                onChanged();
                return this;
            }

            /**
             * <pre>
             *  提问涉及商品的图片(若有)
             * </pre>
             *
             * <code>repeated string issueImageUrl = 7;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearIssueImageUrl() {
                // Resets to the shared empty list and clears bit 0x40, so the next add makes a
                // fresh list.
                issueImageUrl_ = com.google.protobuf.LazyStringArrayList.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000040);
                onChanged();
                return this;
            }

            /**
             * <pre>
             *  提问涉及商品的图片(若有)
             * </pre>
             *
             * <code>repeated string issueImageUrl = 7;</code>
             *
             * @param value The bytes of the issueImageUrl to add.
             * @return This builder for chaining.
             */
            public Builder addIssueImageUrlBytes(
                    com.google.protobuf.ByteString value) {
                Objects.requireNonNull(value);
                // The bytes must be valid UTF-8; the element is stored as a ByteString and decoded
                // when getIssueImageUrl reads it.
                checkByteStringIsUtf8(value);
                ensureIssueImageUrlIsMutable();
                issueImageUrl_.add(value);
                onChanged();
                return this;
            }

            private boolean isReply_;

            /**
             * <pre>
             *  客服是否回复
             * </pre>
             *
             * <code>bool isReply = 8;</code>
             *
             * @return The isReply.
             */
            @Override
            public boolean getIsReply() {
                return isReply_;
            }

            /**
             * <pre>
             *  客服是否回复
             * </pre>
             *
             * <code>bool isReply = 8;</code>
             *
             * @param value The isReply to set.
             * @return This builder for chaining.
             */
            public Builder setIsReply(boolean value) {

                // Setting false has the same effect as clearing, because false is the default and
                // is not written to the wire.
                isReply_ = value;
                onChanged();
                return this;
            }

            /**
             * <pre>
             *  客服是否回复
             * </pre>
             *
             * <code>bool isReply = 8;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearIsReply() {

                isReply_ = false;
                onChanged();
                return this;
            }

            private boolean isFinish_;

            /**
             * <pre>
             *  会话是否结束
             * </pre>
             *
             * <code>bool isFinish = 9;</code>
             *
             * @return The isFinish.
             */
            @Override
            public boolean getIsFinish() {
                return isFinish_;
            }

            /**
             * <pre>
             *  会话是否结束
             * </pre>
             *
             * <code>bool isFinish = 9;</code>
             *
             * @param value The isFinish to set.
             * @return This builder for chaining.
             */
            public Builder setIsFinish(boolean value) {

                // Setting false leaves the field off the wire, just as clearIsFinish does.
                isFinish_ = value;
                onChanged();
                return this;
            }

            /**
             * <pre>
             *  会话是否结束
             * </pre>
             *
             * <code>bool isFinish = 9;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearIsFinish() {

                isFinish_ = false;
                onChanged();
                return this;
            }

            private int finishAt_;

            /**
             * <pre>
             *  会话是否结束化单时间
             * </pre>
             *
             * <code>int32 finishAt = 10;</code>
             *
             * @return The finishAt.
             */
            @Override
            public int getFinishAt() {
                return finishAt_;
            }

            /**
             * <pre>
             *  会话是否结束化单时间
             * </pre>
             *
             * <code>int32 finishAt = 10;</code>
             *
             * @param value The finishAt to set.
             * @return This builder for chaining.
             */
            public Builder setFinishAt(int value) {

                // Accepts any int32; 0 is the default and is omitted by writeTo, so a message with
                // finishAt 0 reads back as if the field were absent.
                finishAt_ = value;
                onChanged();
                return this;
            }

            /**
             * <pre>
             *  会话是否结束化单时间
             * </pre>
             *
             * <code>int32 finishAt = 10;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearFinishAt() {

                finishAt_ = 0;
                onChanged();
                return this;
            }

            private int createAt_;

            /**
             * <pre>
             *  创建时间
             * </pre>
             *
             * <code>int32 createAt = 11;</code>
             *
             * @return The createAt.
             */
            @Override
            public int getCreateAt() {
                return createAt_;
            }

            /**
             * <pre>
             *  创建时间
             * </pre>
             *
             * <code>int32 createAt = 11;</code>
             *
             * @param value The createAt to set.
             * @return This builder for chaining.
             */
            public Builder setCreateAt(int value) {

                // Accepts any int32 with no range check; negative values are encoded as ten-byte
                // varints.
                createAt_ = value;
                onChanged();
                return this;
            }

            /**
             * <pre>
             *  创建时间
             * </pre>
             *
             * <code>int32 createAt = 11;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearCreateAt() {

                createAt_ = 0;
                onChanged();
                return this;
            }

            private int postCount_;

            /**
             * <pre>
             *  提交信息数量
             * </pre>
             *
             * <code>int32 postCount = 12;</code>
             *
             * @return The postCount.
             */
            @Override
            public int getPostCount() {
                return postCount_;
            }

            /**
             * <pre>
             *  提交信息数量
             * </pre>
             *
             * <code>int32 postCount = 12;</code>
             *
             * @param value The postCount to set.
             * @return This builder for chaining.
             */
            public Builder setPostCount(int value) {

                // Stored as given; nothing here ties it to the number of postMsg elements, so
                // getPostCount and getPostMsgCount can differ.
                postCount_ = value;
                onChanged();
                return this;
            }

            /**
             * <pre>
             *  提交信息数量
             * </pre>
             *
             * <code>int32 postCount = 12;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearPostCount() {

                postCount_ = 0;
                onChanged();
                return this;
            }

            private int maxPostCount_;

            /**
             * <pre>
             *  允许追问的提交信息的数量
             * </pre>
             *
             * <code>int32 maxPostCount = 13;</code>
             *
             * @return The maxPostCount.
             */
            @Override
            public int getMaxPostCount() {
                return maxPostCount_;
            }

            /**
             * <pre>
             *  允许追问的提交信息的数量
             * </pre>
             *
             * <code>int32 maxPostCount = 13;</code>
             *
             * @param value The maxPostCount to set.
             * @return This builder for chaining.
             */
            public Builder setMaxPostCount(int value) {

                // Stored without checks against postCount or the postMsg list.
                maxPostCount_ = value;
                onChanged();
                return this;
            }

            /**
             * <pre>
             *  允许追问的提交信息的数量
             * </pre>
             *
             * <code>int32 maxPostCount = 13;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearMaxPostCount() {

                maxPostCount_ = 0;
                onChanged();
                return this;
            }

            @Override
            public final Builder setUnknownFields(
                    final com.google.protobuf.UnknownFieldSet unknownFields) {
                // Replaces this builder's unknown fields through setUnknownFieldsProto3, the
                // base-class method for proto3 messages.
                return super.setUnknownFieldsProto3(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(
                    final com.google.protobuf.UnknownFieldSet unknownFields) {
                // Combines the given set with this builder's unknown fields;
                // mergeFrom(FeedbackMsg) relies on this.
                return super.mergeUnknownFields(unknownFields);
            }
        }

        /**
         * Shared all-default message made by the no-arg constructor. getDefaultInstance,
         * newBuilder and the string clear methods read from it, and mergeFrom compares against it
         * by identity.
         */
        private static final FeedbackMsg DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new FeedbackMsg();
        }

        public static FeedbackMsg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Every parse entry point ends in parsePartialFrom, which runs the stream constructor; the
         * AbstractParser wrappers add an initialization check, and it passes for this message.
         */
        private static final com.google.protobuf.Parser<FeedbackMsg>
                PARSER = new com.google.protobuf.AbstractParser<FeedbackMsg>() {
            @Override
            public FeedbackMsg parsePartialFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws com.google.protobuf.InvalidProtocolBufferException {
                return new FeedbackMsg(input, extensionRegistry);
            }
        };

        public static com.google.protobuf.Parser<FeedbackMsg> parser() {
            // Gives access to the same parser object; containing messages use such parsers to read
            // embedded values, as the stream constructor here does with PostMsg.parser().
            return PARSER;
        }

        @Override
        public com.google.protobuf.Parser<FeedbackMsg> getParserForType() {
            return PARSER;
        }

        @Override
        public FeedbackMsg getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

    }

    /**
     * Assigned once in the static initializer below; the message and builder read it for
     * getDescriptor and for reflection.
     */
    private static final com.google.protobuf.Descriptors.Descriptor
            internal_static_com_draritra_message_action_FeedbackMsg_descriptor;
    /**
     * Accessor table shared by the message and the builder, bound to their classes on first use
     * through ensureFieldAccessorsInitialized.
     */
    private static final
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_com_draritra_message_action_FeedbackMsg_fieldAccessorTable;

    public static com.google.protobuf.Descriptors.FileDescriptor
    getDescriptor() {
        // Returns the file descriptor that the assigner sets during this class's static
        // initializer.
        return descriptor;
    }

    private static com.google.protobuf.Descriptors.FileDescriptor
            descriptor;

    static {
        // Encoded schema for this file, concatenated from several literals into a single array
        // element and passed unchanged to the descriptor builder.
        String[] descriptorData = {
                "\n\030action/FeedbackMsg.proto\022\032com.bitaxon.m" +
                        "essage.action\032\024action/PostMsg.proto\"\263\002\n\013Fe" +
                        "edbackMsg\022\022\n\nquestionId\030\001 \001(\t\022\022\n\ncustomer" +
                        "Id\030\002 \001(\t\022\024\n\014customerName\030\003 \001(\t\022\027\n\017customer" +
                        "HeadUrl\030\004 \001(\t\022\020\n\010question\030\005 \001(\t\0224\n\007postMs" +
                        "g\030\006 \003(\0132#.com.bitaxon.message.action.Post" +
                        "Msg\022\025\n\rissueImageUrl\030\007 \003(\t\022\017\n\007isReply\030\010 \001" +
                        "(\010\022\020\n\010isFinish\030\t \001(\010\022\020\n\010finishAt\030\n \001(\005\022\020\n" +
                        "\010createAt\030\013 \001(\005\022\021\n\tpostCount\030\014 \001(\005\022\024\n\014max" +
                        "PostCount\030\r \001(\005B\022B\020FeedbackMsgProtob\006prot" +
                        "o3"
        };
        // Callback through which internalBuildGeneratedFileFrom hands back the built descriptor;
        // it stores the descriptor and returns null, so no extension registry is supplied.
        com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    @Override
                    public com.google.protobuf.ExtensionRegistry assignDescriptors(
                            com.google.protobuf.Descriptors.FileDescriptor root) {
                        descriptor = root;
                        return null;
                    }
                };
        // Builds the file descriptor from descriptorData and resolves references against
        // PostMsgProto's descriptor; evaluating PostMsgProto.getDescriptor() while building the
        // dependency array initializes that class first.
        com.google.protobuf.Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new com.google.protobuf.Descriptors.FileDescriptor[]{
                                PostMsgProto.getDescriptor(),
                        }, assigner);
        // The FeedbackMsg descriptor is the first message type in the file.
        internal_static_com_draritra_message_action_FeedbackMsg_descriptor =
                getDescriptor().getMessageTypes().get(0);
        // Names in field-number order that the accessor table uses to find methods such as
        // getQuestionId or setIsReply by reflection; renaming an accessor without updating this
        // array breaks reflective access to that field.
        internal_static_com_draritra_message_action_FeedbackMsg_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_draritra_message_action_FeedbackMsg_descriptor,
                new String[]{"QuestionId", "CustomerId", "CustomerName", "CustomerHeadUrl", "Question", "PostMsg", "IssueImageUrl", "IsReply", "IsFinish", "FinishAt", "CreateAt", "PostCount", "MaxPostCount",});
        // The returned value is discarded; the call only makes sure PostMsgProto's class
        // initialization has run.
        PostMsgProto.getDescriptor();
    }
}
