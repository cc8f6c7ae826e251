package com.draritra.message.action;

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
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Objects;

public final class GetUserDataRespProto {

    private static Descriptors.FileDescriptor descriptor;

    private GetUserDataRespProto() {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    private static final Descriptors.Descriptor internal_static_com_draritra_message_action_GetUserDataResp_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_com_draritra_message_action_GetUserDataResp_fieldAccessorTable;

    static {
        String[] descriptorData = {
                "\n\u001Caction/GetUserDataResp.proto\u0012\u001Acom.bitaxon.mes"
                        + "sage.action\"\u00AD\u0003\n\u000FGetUserDataResp\u0012\u0010\n\buser"
                        + "Name\u0018\u0001 \u0001(\t\u0012\u0010\n\bphoneNum\u0018\u0002 \u0001(\t\u0012\r\n"
                        + "\u0005email\u0018\u0003 \u0001(\t\u0012\u000F\n\u0007headurl\u0018\u0004 \u0001(\t\u0012"
                        + "\u000E\n\u0006gender\u0018\u0005 \u0001(\u0005\u0012\u000E\n\u0006height\u0018\u0006 \u0001(\u0005\u0012"
                        + "\u000E\n\u0006weight\u0018\u0007 \u0001(\u0005\u0012\u0011\n\tbirthDate\u0018\b \u0001("
                        + "\t\u0012\u0011\n\tsportTime\u0018\t \u0001(\u0005\u0012\u0015\n\rsportD"
                        + "istance\u0018\n \u0001(\u0005\u0012\u0015\n\rsportCalories\u0018\u000B \u0001"
                        + "(\u0003\u0012\u0018\n\u0010achievementLevel\u0018\f \u0001(\u0005\u0012\u0011\n\t"
                        + "curPoints\u0018\r \u0001(\u0005\u0012\u0010\n\bgenreIds\u0018\u000E \u0001"
                        + "(\t\u0012\u0010\n\bcreateAt\u0018\u000F \u0001(\u0005\u0012\u0013\n\u000Bachie"
                        + "vement\u0018\u0010 \u0001(\t\u0012\u0016\n\u000EtargetDistance\u0018\u0011 \u0001(\u0005"
                        + "\u0012\u0016\n\u000EtargetDuration\u0018\u0012 \u0001(\u0005\u0012\u0015\n\r"
                        + "feedbackCount\u0018\u0013 \u0001(\u0005\u0012\u0012\n\nsportCount\u0018\u0014"
                        + " \u0001(\u0005\u0012\u0011\n\tsportStep\u0018\u0015 \u0001(\u0005B\u0016B\u0014GetUser"
                        + "DataRespProtob\u0006proto3"
        };
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    @Override
                    public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                        descriptor = root;
                        return null;
                    }
                };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
                new Descriptors.FileDescriptor[] {
                }, assigner);
        internal_static_com_draritra_message_action_GetUserDataResp_descriptor =
                getDescriptor().getMessageTypes().get(0);
        internal_static_com_draritra_message_action_GetUserDataResp_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_draritra_message_action_GetUserDataResp_descriptor,
                new String[] { "UserName", "PhoneNum", "Email", "Headurl", "Gender", "Height", "Weight", "BirthDate", "SportTime", "SportDistance", "SportCalories", "AchievementLevel", "CurPoints", "GenreIds", "CreateAt", "Achievement", "TargetDistance", "TargetDuration", "FeedbackCount", "SportCount", "SportStep", });
    }

    public interface GetUserDataRespOrBuilder extends
            MessageOrBuilder {

        String getUserName();

        ByteString getUserNameBytes();

        String getPhoneNum();

        ByteString getPhoneNumBytes();

        String getEmail();

        ByteString getEmailBytes();

        String getHeadurl();

        ByteString getHeadurlBytes();

        int getGender();

        int getHeight();

        int getWeight();

        String getBirthDate();

        ByteString getBirthDateBytes();

        int getSportTime();

        int getSportDistance();

        long getSportCalories();

        int getAchievementLevel();

        int getCurPoints();

        String getGenreIds();

        ByteString getGenreIdsBytes();

        int getCreateAt();

        String getAchievement();

        ByteString getAchievementBytes();

        int getTargetDistance();

        int getTargetDuration();

        int getFeedbackCount();

        int getSportCount();

        int getSportStep();
    }

    /**
     * Protobuf type {@code GetUserDataResp}
     */
    public static final class GetUserDataResp extends GeneratedMessageV3 implements
            GetUserDataRespOrBuilder {
        private static final long serialVersionUID = 0L;

        private byte memoizedIsInitialized = -1;

        private GetUserDataResp(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private GetUserDataResp() {
            userName_ = "";
            phoneNum_ = "";
            email_ = "";
            headurl_ = "";
            gender_ = 0;
            height_ = 0;
            weight_ = 0;
            birthDate_ = "";
            sportTime_ = 0;
            sportDistance_ = 0;
            sportCalories_ = 0L;
            achievementLevel_ = 0;
            curPoints_ = 0;
            genreIds_ = "";
            createAt_ = 0;
            achievement_ = "";
            targetDistance_ = 0;
            targetDuration_ = 0;
            feedbackCount_ = 0;
            sportCount_ = 0;
            sportStep_ = 0;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return unknownFields;
        }

        private GetUserDataResp(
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
                        case 10: {
                            userName_ = input.readStringRequireUtf8();
                            break;
                        }
                        case 18: {
                            phoneNum_ = input.readStringRequireUtf8();
                            break;
                        }
                        case 26: {
                            email_ = input.readStringRequireUtf8();
                            break;
                        }
                        case 34: {
                            headurl_ = input.readStringRequireUtf8();
                            break;
                        }
                        case 40: {
                            gender_ = input.readInt32();
                            break;
                        }
                        case 48: {
                            height_ = input.readInt32();
                            break;
                        }
                        case 56: {
                            weight_ = input.readInt32();
                            break;
                        }
                        case 66: {
                            birthDate_ = input.readStringRequireUtf8();
                            break;
                        }
                        case 72: {
                            sportTime_ = input.readInt32();
                            break;
                        }
                        case 80: {
                            sportDistance_ = input.readInt32();
                            break;
                        }
                        case 88: {
                            sportCalories_ = input.readInt64();
                            break;
                        }
                        case 96: {
                            achievementLevel_ = input.readInt32();
                            break;
                        }
                        case 104: {
                            curPoints_ = input.readInt32();
                            break;
                        }
                        case 114: {
                            genreIds_ = input.readStringRequireUtf8();
                            break;
                        }
                        case 120: {
                            createAt_ = input.readInt32();
                            break;
                        }
                        case 130: {
                            achievement_ = input.readStringRequireUtf8();
                            break;
                        }
                        case 136: {
                            targetDistance_ = input.readInt32();
                            break;
                        }
                        case 144: {
                            targetDuration_ = input.readInt32();
                            break;
                        }
                        case 152: {
                            feedbackCount_ = input.readInt32();
                            break;
                        }
                        case 160: {
                            sportCount_ = input.readInt32();
                            break;
                        }
                        case 168: {
                            sportStep_ = input.readInt32();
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
            }
            catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            }
            catch (IOException e) {
                throw new InvalidProtocolBufferException(e)
                        .setUnfinishedMessage(this);
            }
            finally {
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            return GetUserDataRespProto.internal_static_com_draritra_message_action_GetUserDataResp_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return GetUserDataRespProto.internal_static_com_draritra_message_action_GetUserDataResp_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            GetUserDataResp.class, GetUserDataResp.Builder.class);
        }

        public static final int USERNAME_FIELD_NUMBER = 1;
        private volatile Object userName_;

        public String getUserName() {
            Object ref = userName_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                userName_ = s;
                return s;
            }
        }

        public ByteString
        getUserNameBytes() {
            Object ref = userName_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                userName_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int PHONENUM_FIELD_NUMBER = 2;
        private volatile Object phoneNum_;

        public String getPhoneNum() {
            Object ref = phoneNum_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                phoneNum_ = s;
                return s;
            }
        }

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

        public static final int EMAIL_FIELD_NUMBER = 3;
        private volatile Object email_;

        public String getEmail() {
            Object ref = email_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                email_ = s;
                return s;
            }
        }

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

        public static final int HEADURL_FIELD_NUMBER = 4;
        private volatile Object headurl_;

        public String getHeadurl() {
            Object ref = headurl_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                headurl_ = s;
                return s;
            }
        }

        public ByteString
        getHeadurlBytes() {
            Object ref = headurl_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                headurl_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int GENDER_FIELD_NUMBER = 5;
        private int gender_;

        public int getGender() {
            return gender_;
        }

        public static final int HEIGHT_FIELD_NUMBER = 6;
        private int height_;

        public int getHeight() {
            return height_;
        }

        public static final int WEIGHT_FIELD_NUMBER = 7;
        private int weight_;

        public int getWeight() {
            return weight_;
        }

        public static final int BIRTHDATE_FIELD_NUMBER = 8;
        private volatile Object birthDate_;

        public String getBirthDate() {
            Object ref = birthDate_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                birthDate_ = s;
                return s;
            }
        }

        public ByteString
        getBirthDateBytes() {
            Object ref = birthDate_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                birthDate_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int SPORTTIME_FIELD_NUMBER = 9;
        private int sportTime_;

        public int getSportTime() {
            return sportTime_;
        }

        public static final int SPORTDISTANCE_FIELD_NUMBER = 10;
        private int sportDistance_;

        public int getSportDistance() {
            return sportDistance_;
        }

        public static final int SPORTCALORIES_FIELD_NUMBER = 11;
        private long sportCalories_;

        public long getSportCalories() {
            return sportCalories_;
        }

        public static final int ACHIEVEMENTLEVEL_FIELD_NUMBER = 12;
        private int achievementLevel_;

        public int getAchievementLevel() {
            return achievementLevel_;
        }

        public static final int CURPOINTS_FIELD_NUMBER = 13;
        private int curPoints_;

        public int getCurPoints() {
            return curPoints_;
        }

        public static final int GENREIDS_FIELD_NUMBER = 14;
        private volatile Object genreIds_;

        public String getGenreIds() {
            Object ref = genreIds_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                genreIds_ = s;
                return s;
            }
        }

        public ByteString
        getGenreIdsBytes() {
            Object ref = genreIds_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                genreIds_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int CREATEAT_FIELD_NUMBER = 15;
        private int createAt_;

        public int getCreateAt() {
            return createAt_;
        }

        public static final int ACHIEVEMENT_FIELD_NUMBER = 16;
        private volatile Object achievement_;

        public String getAchievement() {
            Object ref = achievement_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                achievement_ = s;
                return s;
            }
        }

        public ByteString
        getAchievementBytes() {
            Object ref = achievement_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                achievement_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int TARGETDISTANCE_FIELD_NUMBER = 17;
        private int targetDistance_;

        public int getTargetDistance() {
            return targetDistance_;
        }

        public static final int TARGETDURATION_FIELD_NUMBER = 18;
        private int targetDuration_;

        public int getTargetDuration() {
            return targetDuration_;
        }

        public static final int FEEDBACKCOUNT_FIELD_NUMBER = 19;
        private int feedbackCount_;

        public int getFeedbackCount() {
            return feedbackCount_;
        }

        public static final int SPORTCOUNT_FIELD_NUMBER = 20;
        private int sportCount_;

        public int getSportCount() {
            return sportCount_;
        }

        public static final int SPORTSTEP_FIELD_NUMBER = 21;
        private int sportStep_;

        public int getSportStep() {
            return sportStep_;
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (!getUserNameBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 1, userName_);
            }
            if (!getPhoneNumBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 2, phoneNum_);
            }
            if (!getEmailBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 3, email_);
            }
            if (!getHeadurlBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 4, headurl_);
            }
            if (gender_ != 0) {
                output.writeInt32(5, gender_);
            }
            if (height_ != 0) {
                output.writeInt32(6, height_);
            }
            if (weight_ != 0) {
                output.writeInt32(7, weight_);
            }
            if (!getBirthDateBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 8, birthDate_);
            }
            if (sportTime_ != 0) {
                output.writeInt32(9, sportTime_);
            }
            if (sportDistance_ != 0) {
                output.writeInt32(10, sportDistance_);
            }
            if (sportCalories_ != 0L) {
                output.writeInt64(11, sportCalories_);
            }
            if (achievementLevel_ != 0) {
                output.writeInt32(12, achievementLevel_);
            }
            if (curPoints_ != 0) {
                output.writeInt32(13, curPoints_);
            }
            if (!getGenreIdsBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 14, genreIds_);
            }
            if (createAt_ != 0) {
                output.writeInt32(15, createAt_);
            }
            if (!getAchievementBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 16, achievement_);
            }
            if (targetDistance_ != 0) {
                output.writeInt32(17, targetDistance_);
            }
            if (targetDuration_ != 0) {
                output.writeInt32(18, targetDuration_);
            }
            if (feedbackCount_ != 0) {
                output.writeInt32(19, feedbackCount_);
            }
            if (sportCount_ != 0) {
                output.writeInt32(20, sportCount_);
            }
            if (sportStep_ != 0) {
                output.writeInt32(21, sportStep_);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (!getUserNameBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(1, userName_);
            }
            if (!getPhoneNumBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(2, phoneNum_);
            }
            if (!getEmailBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(3, email_);
            }
            if (!getHeadurlBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(4, headurl_);
            }
            if (gender_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(5, gender_);
            }
            if (height_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(6, height_);
            }
            if (weight_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(7, weight_);
            }
            if (!getBirthDateBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(8, birthDate_);
            }
            if (sportTime_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(9, sportTime_);
            }
            if (sportDistance_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(10, sportDistance_);
            }
            if (sportCalories_ != 0L) {
                size += CodedOutputStream
                        .computeInt64Size(11, sportCalories_);
            }
            if (achievementLevel_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(12, achievementLevel_);
            }
            if (curPoints_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(13, curPoints_);
            }
            if (!getGenreIdsBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(14, genreIds_);
            }
            if (createAt_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(15, createAt_);
            }
            if (!getAchievementBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(16, achievement_);
            }
            if (targetDistance_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(17, targetDistance_);
            }
            if (targetDuration_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(18, targetDuration_);
            }
            if (feedbackCount_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(19, feedbackCount_);
            }
            if (sportCount_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(20, sportCount_);
            }
            if (sportStep_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(21, sportStep_);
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
            if (!(obj instanceof GetUserDataResp)) {
                return super.equals(obj);
            }
            GetUserDataResp other = (GetUserDataResp) obj;

            return (((((((((((((((((((((getUserName()
                    .equals(other.getUserName()))
                    && getPhoneNum()
                    .equals(other.getPhoneNum()))
                    && getEmail()
                    .equals(other.getEmail()))
                    && getHeadurl()
                    .equals(other.getHeadurl()))
                    && (getGender()
                    == other.getGender()))
                    && (getHeight()
                    == other.getHeight()))
                    && (getWeight()
                    == other.getWeight()))
                    && getBirthDate()
                    .equals(other.getBirthDate()))
                    && (getSportTime()
                    == other.getSportTime()))
                    && (getSportDistance()
                    == other.getSportDistance()))
                    && (getSportCalories()
                    == other.getSportCalories()))
                    && (getAchievementLevel()
                    == other.getAchievementLevel()))
                    && (getCurPoints()
                    == other.getCurPoints()))
                    && getGenreIds()
                    .equals(other.getGenreIds()))
                    && (getCreateAt()
                    == other.getCreateAt()))
                    && getAchievement()
                    .equals(other.getAchievement()))
                    && (getTargetDistance()
                    == other.getTargetDistance()))
                    && (getTargetDuration()
                    == other.getTargetDuration()))
                    && (getFeedbackCount()
                    == other.getFeedbackCount()))
                    && (getSportCount()
                    == other.getSportCount()))
                    && (getSportStep()
                    == other.getSportStep()))
                    && unknownFields.equals(other.unknownFields);
        }

        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + USERNAME_FIELD_NUMBER;
            hash = (53 * hash) + getUserName().hashCode();
            hash = (37 * hash) + PHONENUM_FIELD_NUMBER;
            hash = (53 * hash) + getPhoneNum().hashCode();
            hash = (37 * hash) + EMAIL_FIELD_NUMBER;
            hash = (53 * hash) + getEmail().hashCode();
            hash = (37 * hash) + HEADURL_FIELD_NUMBER;
            hash = (53 * hash) + getHeadurl().hashCode();
            hash = (37 * hash) + GENDER_FIELD_NUMBER;
            hash = (53 * hash) + getGender();
            hash = (37 * hash) + HEIGHT_FIELD_NUMBER;
            hash = (53 * hash) + getHeight();
            hash = (37 * hash) + WEIGHT_FIELD_NUMBER;
            hash = (53 * hash) + getWeight();
            hash = (37 * hash) + BIRTHDATE_FIELD_NUMBER;
            hash = (53 * hash) + getBirthDate().hashCode();
            hash = (37 * hash) + SPORTTIME_FIELD_NUMBER;
            hash = (53 * hash) + getSportTime();
            hash = (37 * hash) + SPORTDISTANCE_FIELD_NUMBER;
            hash = (53 * hash) + getSportDistance();
            hash = (37 * hash) + SPORTCALORIES_FIELD_NUMBER;
            hash = (53 * hash) + Internal.hashLong(
                    getSportCalories());
            hash = (37 * hash) + ACHIEVEMENTLEVEL_FIELD_NUMBER;
            hash = (53 * hash) + getAchievementLevel();
            hash = (37 * hash) + CURPOINTS_FIELD_NUMBER;
            hash = (53 * hash) + getCurPoints();
            hash = (37 * hash) + GENREIDS_FIELD_NUMBER;
            hash = (53 * hash) + getGenreIds().hashCode();
            hash = (37 * hash) + CREATEAT_FIELD_NUMBER;
            hash = (53 * hash) + getCreateAt();
            hash = (37 * hash) + ACHIEVEMENT_FIELD_NUMBER;
            hash = (53 * hash) + getAchievement().hashCode();
            hash = (37 * hash) + TARGETDISTANCE_FIELD_NUMBER;
            hash = (53 * hash) + getTargetDistance();
            hash = (37 * hash) + TARGETDURATION_FIELD_NUMBER;
            hash = (53 * hash) + getTargetDuration();
            hash = (37 * hash) + FEEDBACKCOUNT_FIELD_NUMBER;
            hash = (53 * hash) + getFeedbackCount();
            hash = (37 * hash) + SPORTCOUNT_FIELD_NUMBER;
            hash = (53 * hash) + getSportCount();
            hash = (37 * hash) + SPORTSTEP_FIELD_NUMBER;
            hash = (53 * hash) + getSportStep();
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        public static GetUserDataResp parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static GetUserDataResp parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static GetUserDataResp parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static GetUserDataResp parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static GetUserDataResp parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static GetUserDataResp parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static GetUserDataResp parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static GetUserDataResp parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static GetUserDataResp parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static GetUserDataResp parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static GetUserDataResp parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static GetUserDataResp parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(
                GetUserDataResp prototype) {
            return DEFAULT_INSTANCE.toBuilder()
                    .mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder()
                    .mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(
                BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        /**
         * Protobuf type {@code GetUserDataResp}
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<Builder> implements
                GetUserDataRespOrBuilder {
            public static final Descriptors.Descriptor
            getDescriptor() {
                return GetUserDataRespProto.internal_static_com_draritra_message_action_GetUserDataResp_descriptor;
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable
            internalGetFieldAccessorTable() {
                return GetUserDataRespProto.internal_static_com_draritra_message_action_GetUserDataResp_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                GetUserDataResp.class, GetUserDataResp.Builder.class);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3
                        .alwaysUseFieldBuilders) {
                }
            }

            @Override
            public Builder clear() {
                super.clear();
                userName_ = "";
                phoneNum_ = "";
                email_ = "";
                headurl_ = "";
                gender_ = 0;
                height_ = 0;
                weight_ = 0;
                birthDate_ = "";
                sportTime_ = 0;
                sportDistance_ = 0;
                sportCalories_ = 0L;
                achievementLevel_ = 0;
                curPoints_ = 0;
                genreIds_ = "";
                createAt_ = 0;
                achievement_ = "";
                targetDistance_ = 0;
                targetDuration_ = 0;
                feedbackCount_ = 0;
                sportCount_ = 0;
                sportStep_ = 0;

                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return GetUserDataRespProto.internal_static_com_draritra_message_action_GetUserDataResp_descriptor;
            }

            @Override
            public GetUserDataResp getDefaultInstanceForType() {
                return GetUserDataResp.getDefaultInstance();
            }

            @Override
            public GetUserDataResp build() {
                GetUserDataResp result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public GetUserDataResp buildPartial() {
                GetUserDataResp result = new GetUserDataResp(this);
                result.userName_ = userName_;
                result.phoneNum_ = phoneNum_;
                result.email_ = email_;
                result.headurl_ = headurl_;
                result.gender_ = gender_;
                result.height_ = height_;
                result.weight_ = weight_;
                result.birthDate_ = birthDate_;
                result.sportTime_ = sportTime_;
                result.sportDistance_ = sportDistance_;
                result.sportCalories_ = sportCalories_;
                result.achievementLevel_ = achievementLevel_;
                result.curPoints_ = curPoints_;
                result.genreIds_ = genreIds_;
                result.createAt_ = createAt_;
                result.achievement_ = achievement_;
                result.targetDistance_ = targetDistance_;
                result.targetDuration_ = targetDuration_;
                result.feedbackCount_ = feedbackCount_;
                result.sportCount_ = sportCount_;
                result.sportStep_ = sportStep_;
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
                    int index,
                    Object value) {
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
                if (other instanceof GetUserDataResp) {
                    return mergeFrom((GetUserDataResp) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(GetUserDataResp other) {
                if (other == GetUserDataResp.getDefaultInstance()) {
                    return this;
                }
                if (!other.getUserName().isEmpty()) {
                    userName_ = other.userName_;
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
                if (!other.getHeadurl().isEmpty()) {
                    headurl_ = other.headurl_;
                    onChanged();
                }
                if (other.getGender() != 0) {
                    setGender(other.getGender());
                }
                if (other.getHeight() != 0) {
                    setHeight(other.getHeight());
                }
                if (other.getWeight() != 0) {
                    setWeight(other.getWeight());
                }
                if (!other.getBirthDate().isEmpty()) {
                    birthDate_ = other.birthDate_;
                    onChanged();
                }
                if (other.getSportTime() != 0) {
                    setSportTime(other.getSportTime());
                }
                if (other.getSportDistance() != 0) {
                    setSportDistance(other.getSportDistance());
                }
                if (other.getSportCalories() != 0L) {
                    setSportCalories(other.getSportCalories());
                }
                if (other.getAchievementLevel() != 0) {
                    setAchievementLevel(other.getAchievementLevel());
                }
                if (other.getCurPoints() != 0) {
                    setCurPoints(other.getCurPoints());
                }
                if (!other.getGenreIds().isEmpty()) {
                    genreIds_ = other.genreIds_;
                    onChanged();
                }
                if (other.getCreateAt() != 0) {
                    setCreateAt(other.getCreateAt());
                }
                if (!other.getAchievement().isEmpty()) {
                    achievement_ = other.achievement_;
                    onChanged();
                }
                if (other.getTargetDistance() != 0) {
                    setTargetDistance(other.getTargetDistance());
                }
                if (other.getTargetDuration() != 0) {
                    setTargetDuration(other.getTargetDuration());
                }
                if (other.getFeedbackCount() != 0) {
                    setFeedbackCount(other.getFeedbackCount());
                }
                if (other.getSportCount() != 0) {
                    setSportCount(other.getSportCount());
                }
                if (other.getSportStep() != 0) {
                    setSportStep(other.getSportStep());
                }
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                GetUserDataResp parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                }
                catch (InvalidProtocolBufferException e) {
                    parsedMessage = (GetUserDataResp) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                }
                finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            private Object userName_ = "";

            public String getUserName() {
                Object ref = userName_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    userName_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString
            getUserNameBytes() {
                Object ref = userName_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    userName_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public Builder setUserName(
                    String value) {
                Objects.requireNonNull(value);

                userName_ = value;
                onChanged();
                return this;
            }

            public Builder clearUserName() {
                userName_ = getDefaultInstance().getUserName();
                onChanged();
                return this;
            }

            public Builder setUserNameBytes(
                    ByteString value) {
                Objects.requireNonNull(value);
                checkByteStringIsUtf8(value);

                userName_ = value;
                onChanged();
                return this;
            }

            private Object phoneNum_ = "";

            public String getPhoneNum() {
                Object ref = phoneNum_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    phoneNum_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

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

            public Builder setPhoneNum(
                    String value) {
                Objects.requireNonNull(value);

                phoneNum_ = value;
                onChanged();
                return this;
            }

            public Builder clearPhoneNum() {
                phoneNum_ = getDefaultInstance().getPhoneNum();
                onChanged();
                return this;
            }

            public Builder setPhoneNumBytes(
                    ByteString value) {
                Objects.requireNonNull(value);
                checkByteStringIsUtf8(value);

                phoneNum_ = value;
                onChanged();
                return this;
            }

            private Object email_ = "";

            public String getEmail() {
                Object ref = email_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    email_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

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

            public Builder setEmail(
                    String value) {
                Objects.requireNonNull(value);

                email_ = value;
                onChanged();
                return this;
            }

            public Builder clearEmail() {
                email_ = getDefaultInstance().getEmail();
                onChanged();
                return this;
            }

            public Builder setEmailBytes(
                    ByteString value) {
                Objects.requireNonNull(value);
                checkByteStringIsUtf8(value);

                email_ = value;
                onChanged();
                return this;
            }

            private Object headurl_ = "";

            public String getHeadurl() {
                Object ref = headurl_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    headurl_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString
            getHeadurlBytes() {
                Object ref = headurl_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    headurl_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public Builder setHeadurl(
                    String value) {
                Objects.requireNonNull(value);

                headurl_ = value;
                onChanged();
                return this;
            }

            public Builder clearHeadurl() {
                headurl_ = getDefaultInstance().getHeadurl();
                onChanged();
                return this;
            }

            public Builder setHeadurlBytes(
                    ByteString value) {
                Objects.requireNonNull(value);
                checkByteStringIsUtf8(value);

                headurl_ = value;
                onChanged();
                return this;
            }

            private int gender_;

            public int getGender() {
                return gender_;
            }

            public Builder setGender(int value) {

                gender_ = value;
                onChanged();
                return this;
            }

            public Builder clearGender() {

                gender_ = 0;
                onChanged();
                return this;
            }

            private int height_;

            public int getHeight() {
                return height_;
            }

            public Builder setHeight(int value) {

                height_ = value;
                onChanged();
                return this;
            }

            public Builder clearHeight() {

                height_ = 0;
                onChanged();
                return this;
            }

            private int weight_;

            public int getWeight() {
                return weight_;
            }

            public Builder setWeight(int value) {

                weight_ = value;
                onChanged();
                return this;
            }

            public Builder clearWeight() {

                weight_ = 0;
                onChanged();
                return this;
            }

            private Object birthDate_ = "";

            public String getBirthDate() {
                Object ref = birthDate_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    birthDate_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString
            getBirthDateBytes() {
                Object ref = birthDate_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    birthDate_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public Builder setBirthDate(
                    String value) {
                Objects.requireNonNull(value);

                birthDate_ = value;
                onChanged();
                return this;
            }

            public Builder clearBirthDate() {
                birthDate_ = getDefaultInstance().getBirthDate();
                onChanged();
                return this;
            }

            public Builder setBirthDateBytes(
                    ByteString value) {
                Objects.requireNonNull(value);
                checkByteStringIsUtf8(value);

                birthDate_ = value;
                onChanged();
                return this;
            }

            private int sportTime_;

            public int getSportTime() {
                return sportTime_;
            }

            public Builder setSportTime(int value) {

                sportTime_ = value;
                onChanged();
                return this;
            }

            public Builder clearSportTime() {

                sportTime_ = 0;
                onChanged();
                return this;
            }

            private int sportDistance_;

            public int getSportDistance() {
                return sportDistance_;
            }

            public Builder setSportDistance(int value) {

                sportDistance_ = value;
                onChanged();
                return this;
            }

            public Builder clearSportDistance() {

                sportDistance_ = 0;
                onChanged();
                return this;
            }

            private long sportCalories_;

            public long getSportCalories() {
                return sportCalories_;
            }

            public Builder setSportCalories(long value) {

                sportCalories_ = value;
                onChanged();
                return this;
            }

            public Builder clearSportCalories() {

                sportCalories_ = 0L;
                onChanged();
                return this;
            }

            private int achievementLevel_;

            public int getAchievementLevel() {
                return achievementLevel_;
            }

            public Builder setAchievementLevel(int value) {

                achievementLevel_ = value;
                onChanged();
                return this;
            }

            public Builder clearAchievementLevel() {

                achievementLevel_ = 0;
                onChanged();
                return this;
            }

            private int curPoints_;

            public int getCurPoints() {
                return curPoints_;
            }

            public Builder setCurPoints(int value) {

                curPoints_ = value;
                onChanged();
                return this;
            }

            public Builder clearCurPoints() {

                curPoints_ = 0;
                onChanged();
                return this;
            }

            private Object genreIds_ = "";

            public String getGenreIds() {
                Object ref = genreIds_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    genreIds_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString
            getGenreIdsBytes() {
                Object ref = genreIds_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    genreIds_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public Builder setGenreIds(
                    String value) {
                Objects.requireNonNull(value);

                genreIds_ = value;
                onChanged();
                return this;
            }

            public Builder clearGenreIds() {
                genreIds_ = getDefaultInstance().getGenreIds();
                onChanged();
                return this;
            }

            public Builder setGenreIdsBytes(
                    ByteString value) {
                Objects.requireNonNull(value);
                checkByteStringIsUtf8(value);

                genreIds_ = value;
                onChanged();
                return this;
            }

            private int createAt_;

            public int getCreateAt() {
                return createAt_;
            }

            public Builder setCreateAt(int value) {

                createAt_ = value;
                onChanged();
                return this;
            }

            public Builder clearCreateAt() {

                createAt_ = 0;
                onChanged();
                return this;
            }

            private Object achievement_ = "";

            public String getAchievement() {
                Object ref = achievement_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    achievement_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString
            getAchievementBytes() {
                Object ref = achievement_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    achievement_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public Builder setAchievement(
                    String value) {
                Objects.requireNonNull(value);

                achievement_ = value;
                onChanged();
                return this;
            }

            public Builder clearAchievement() {
                achievement_ = getDefaultInstance().getAchievement();
                onChanged();
                return this;
            }

            public Builder setAchievementBytes(
                    ByteString value) {
                Objects.requireNonNull(value);
                checkByteStringIsUtf8(value);

                achievement_ = value;
                onChanged();
                return this;
            }

            private int targetDistance_;

            public int getTargetDistance() {
                return targetDistance_;
            }

            public Builder setTargetDistance(int value) {

                targetDistance_ = value;
                onChanged();
                return this;
            }

            public Builder clearTargetDistance() {

                targetDistance_ = 0;
                onChanged();
                return this;
            }

            private int targetDuration_;

            public int getTargetDuration() {
                return targetDuration_;
            }

            public Builder setTargetDuration(int value) {

                targetDuration_ = value;
                onChanged();
                return this;
            }

            public Builder clearTargetDuration() {

                targetDuration_ = 0;
                onChanged();
                return this;
            }

            private int feedbackCount_;

            public int getFeedbackCount() {
                return feedbackCount_;
            }

            public Builder setFeedbackCount(int value) {

                feedbackCount_ = value;
                onChanged();
                return this;
            }

            public Builder clearFeedbackCount() {

                feedbackCount_ = 0;
                onChanged();
                return this;
            }

            private int sportCount_;

            public int getSportCount() {
                return sportCount_;
            }

            public Builder setSportCount(int value) {

                sportCount_ = value;
                onChanged();
                return this;
            }

            public Builder clearSportCount() {

                sportCount_ = 0;
                onChanged();
                return this;
            }

            private int sportStep_;

            public int getSportStep() {
                return sportStep_;
            }

            public Builder setSportStep(int value) {

                sportStep_ = value;
                onChanged();
                return this;
            }

            public Builder clearSportStep() {

                sportStep_ = 0;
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

            @Override
            public final boolean isInitialized() {
                return true;
            }

        }

        private static final GetUserDataResp DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new GetUserDataResp();
        }

        public static GetUserDataResp getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static final Parser<GetUserDataResp>
                PARSER = new AbstractParser<GetUserDataResp>() {
            @Override
            public GetUserDataResp parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new GetUserDataResp(input, extensionRegistry);
            }
        };

        public static Parser<GetUserDataResp> parser() {
            return PARSER;
        }

        @Override
        public Parser<GetUserDataResp> getParserForType() {
            return PARSER;
        }

        @Override
        public GetUserDataResp getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

    }

}
