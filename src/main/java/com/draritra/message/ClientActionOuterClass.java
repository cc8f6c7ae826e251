package com.draritra.message;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.Internal;
import com.google.protobuf.ProtocolMessageEnum;

public final class ClientActionOuterClass {
    private static Descriptors.FileDescriptor descriptor;

    public enum ClientAction implements ProtocolMessageEnum {
        ACTION_NOTHING(0),
        ACTION_LOGIN(1000),
        ACTION_GET_CODE(1001),
        ACTION_GET_BOOT_UP_AD(1002),
        ACTION_GET_USER_AGREEMENT(1003),
        ACTION_GET_RESTING_HEART_RATE_PAGE(1004),
        ACTION_GET_USER_PRIVACY(1005),
        ACTION_GET_NEW_BOOT_UP_AD(1006),
        ACTION_EMAIL_REGISTER(1007),
        ACTION_FORGOT_PASSWORD(1008),
        ACTION_SILENCE_LOGIN(1010),
        ACTION_GET_USER_DATA(1020),
        ACTION_UPDATE_USER_DATA(1021),
        ACTION_RESET_PASSWORD(1022),
        ACTION_ADD_USER_SONG(1040),
        ACTION_DELETE_USER_SONG(1041),
        ACTION_GET_USER_SONG_SET(1042),
        ACTION_GET_SONG_LIST(1060),
        ACTION_CREATE_SONG_LIST(1061),
        ACTION_UPDATE_SONG_LIST(1062),
        ACTION_DELETE_SONG_LIST(1063),
        ACTION_GET_FAVORITE_LIST(1070),
        ACTION_MARK_FAVORITE(1071),
        ACTION_GET_BANNER_SET(1081),
        ACTION_GET_BANNER_DETAIL(1082),
        ACTION_GET_STATION_SET(1083),
        ACTION_GET_ONLINE_SONG_SET(1084),
        ACTION_GET_NEW_ALBUM_SET(1085),
        ACTION_GET_STATION_INFO(1086),
        ACTION_GET_ALBUM_ITEMS(1087),
        ACTION_GET_NEW_SONG_SET(1088),
        ACTION_GET_SONG_SET_BY_TEMPO(1089),
        ACTION_SEARCH_AGGREGATION(1090),
        ACTION_GET_ARTIST_ITEMS(1091),
        ACTION_GET_ARTIST_ALBUM(1092),
        ACTION_GET_SPORT_IMAGE(1093),
        ACTION_ADD_PLAY_RECORD(1094),
        ACTION_GET_SONG_URL(1095),
        ACTION_GET_ONLINE_ALBUM_SET(1096),
        ACTION_GET_CATEGORY_SET(1097),
        ACTION_GET_RANK_SET(1098),
        ACTION_GET_RADIO_SET(1099),
        ACTION_GET_ALBUM_SET(1100),
        ACTION_GET_ARTIST_SET(1101),
        ACTION_GET_USER_SEARCH(1102),
        ACTION_CLEAR_USER_SEARCH(1103),
        ACTION_BATCH_DELETE_SONG_LIST(1104),
        ACTION_UPLOAD_MOTION_DATA(1110),
        ACTION_GET_DAILY_MOTION(1111),
        ACTION_GET_WEEKLY_MOTION(1112),
        ACTION_GET_MONTHLY_MOTION(1113),
        ACTION_GET_MOTION(1114),
        ACTION_GET_LAST_WEEK_MOTION(1115),
        ACTION_GET_ALL_MOTION_BY_PAGE(1116),
        ACTION_ADD_USER_FEEDBACK(1130),
        ACTION_GET_USER_FEEDBACK_LIST(1131),
        ACTION_UPDATE_FEEDBACK(1132),
        ACTION_BIND_DEVICE(1150),
        ACTION_UNBIND_DEVICE(1151),
        ACTION_GET_FAQ_BY_TYPE(1160),
        ACTION_GET_APP_BANNER_SET(1170),
        ACTION_GET_KUGOU_LICENSE(1180),
        ACTION_MODIFY_KUGOU_LICENSE(1181),
        ACTION_GET_KUGOU_VIP(1190),
        ACTION_MODIFY_KUGOU_VIP(1191),
        ACTION_GET_SELF_SONG_INFO_SET(1300),
        ACTION_GET_SELF_STATION_INFO_SET(1400),
        ACTION_COMPARE_APP_VERSION(1500),
        ACTION_GET_CONFIG_DEVICE_SET(1690),
        UNRECOGNIZED(-1);

        public static final int ACTION_ADD_PLAY_RECORD_VALUE = 1094;
        public static final int ACTION_ADD_USER_FEEDBACK_VALUE = 1130;
        public static final int ACTION_ADD_USER_SONG_VALUE = 1040;
        public static final int ACTION_BATCH_DELETE_SONG_LIST_VALUE = 1104;
        public static final int ACTION_BIND_DEVICE_VALUE = 1150;
        public static final int ACTION_CLEAR_USER_SEARCH_VALUE = 1103;
        public static final int ACTION_COMPARE_APP_VERSION_VALUE = 1500;
        public static final int ACTION_CREATE_SONG_LIST_VALUE = 1061;
        public static final int ACTION_DELETE_SONG_LIST_VALUE = 1063;
        public static final int ACTION_DELETE_USER_SONG_VALUE = 1041;
        public static final int ACTION_EMAIL_REGISTER_VALUE = 1007;
        public static final int ACTION_FORGOT_PASSWORD_VALUE = 1008;
        public static final int ACTION_GET_ALBUM_ITEMS_VALUE = 1087;
        public static final int ACTION_GET_ALBUM_SET_VALUE = 1100;
        public static final int ACTION_GET_ALL_MOTION_BY_PAGE_VALUE = 1116;
        public static final int ACTION_GET_APP_BANNER_SET_VALUE = 1170;
        public static final int ACTION_GET_ARTIST_ALBUM_VALUE = 1092;
        public static final int ACTION_GET_ARTIST_ITEMS_VALUE = 1091;
        public static final int ACTION_GET_ARTIST_SET_VALUE = 1101;
        public static final int ACTION_GET_BANNER_DETAIL_VALUE = 1082;
        public static final int ACTION_GET_BANNER_SET_VALUE = 1081;
        public static final int ACTION_GET_BOOT_UP_AD_VALUE = 1002;
        public static final int ACTION_GET_CATEGORY_SET_VALUE = 1097;
        public static final int ACTION_GET_CODE_VALUE = 1001;
        public static final int ACTION_GET_CONFIG_DEVICE_SET_VALUE = 1690;
        public static final int ACTION_GET_DAILY_MOTION_VALUE = 1111;
        public static final int ACTION_GET_FAQ_BY_TYPE_VALUE = 1160;
        public static final int ACTION_GET_FAVORITE_LIST_VALUE = 1070;
        public static final int ACTION_GET_KUGOU_LICENSE_VALUE = 1180;
        public static final int ACTION_GET_KUGOU_VIP_VALUE = 1190;
        public static final int ACTION_GET_LAST_WEEK_MOTION_VALUE = 1115;
        public static final int ACTION_GET_MONTHLY_MOTION_VALUE = 1113;
        public static final int ACTION_GET_MOTION_VALUE = 1114;
        public static final int ACTION_GET_NEW_ALBUM_SET_VALUE = 1085;
        public static final int ACTION_GET_NEW_BOOT_UP_AD_VALUE = 1006;
        public static final int ACTION_GET_NEW_SONG_SET_VALUE = 1088;
        public static final int ACTION_GET_ONLINE_ALBUM_SET_VALUE = 1096;
        public static final int ACTION_GET_ONLINE_SONG_SET_VALUE = 1084;
        public static final int ACTION_GET_RADIO_SET_VALUE = 1099;
        public static final int ACTION_GET_RANK_SET_VALUE = 1098;
        public static final int ACTION_GET_RESTING_HEART_RATE_PAGE_VALUE = 1004;
        public static final int ACTION_GET_SELF_SONG_INFO_SET_VALUE = 1300;
        public static final int ACTION_GET_SELF_STATION_INFO_SET_VALUE = 1400;
        public static final int ACTION_GET_SONG_LIST_VALUE = 1060;
        public static final int ACTION_GET_SONG_SET_BY_TEMPO_VALUE = 1089;
        public static final int ACTION_GET_SONG_URL_VALUE = 1095;
        public static final int ACTION_GET_SPORT_IMAGE_VALUE = 1093;
        public static final int ACTION_GET_STATION_INFO_VALUE = 1086;
        public static final int ACTION_GET_STATION_SET_VALUE = 1083;
        public static final int ACTION_GET_USER_AGREEMENT_VALUE = 1003;
        public static final int ACTION_GET_USER_DATA_VALUE = 1020;
        public static final int ACTION_GET_USER_FEEDBACK_LIST_VALUE = 1131;
        public static final int ACTION_GET_USER_PRIVACY_VALUE = 1005;
        public static final int ACTION_GET_USER_SEARCH_VALUE = 1102;
        public static final int ACTION_GET_USER_SONG_SET_VALUE = 1042;
        public static final int ACTION_GET_WEEKLY_MOTION_VALUE = 1112;
        public static final int ACTION_LOGIN_VALUE = 1000;
        public static final int ACTION_MARK_FAVORITE_VALUE = 1071;
        public static final int ACTION_MODIFY_KUGOU_LICENSE_VALUE = 1181;
        public static final int ACTION_MODIFY_KUGOU_VIP_VALUE = 1191;
        public static final int ACTION_NOTHING_VALUE = 0;
        public static final int ACTION_RESET_PASSWORD_VALUE = 1022;
        public static final int ACTION_SEARCH_AGGREGATION_VALUE = 1090;
        public static final int ACTION_SILENCE_LOGIN_VALUE = 1010;
        public static final int ACTION_UNBIND_DEVICE_VALUE = 1151;
        public static final int ACTION_UPDATE_FEEDBACK_VALUE = 1132;
        public static final int ACTION_UPDATE_SONG_LIST_VALUE = 1062;
        public static final int ACTION_UPDATE_USER_DATA_VALUE = 1021;
        public static final int ACTION_UPLOAD_MOTION_DATA_VALUE = 1110;
        private static final ClientAction[] VALUES = values();
        private static final Internal.EnumLiteMap<ClientAction> internalValueMap = new Internal.EnumLiteMap<ClientAction>() {
            @Override
            public ClientAction findValueByNumber(int number) {
                return ClientAction.forNumber(number);
            }
        };
        private final int value;

        @Deprecated
        public static ClientAction valueOf(int number) {
            return forNumber(number);
        }

        public static ClientAction forNumber(int number) {
            if (number != 0) {
                if (number == 1070) {
                    return ACTION_GET_FAVORITE_LIST;
                }
                if (number == 1071) {
                    return ACTION_MARK_FAVORITE;
                }
                if (number == 1150) {
                    return ACTION_BIND_DEVICE;
                }
                if (number == 1151) {
                    return ACTION_UNBIND_DEVICE;
                }
                if (number == 1180) {
                    return ACTION_GET_KUGOU_LICENSE;
                }
                if (number == 1181) {
                    return ACTION_MODIFY_KUGOU_LICENSE;
                }
                switch (number) {
                    case 0:
                        return ACTION_NOTHING;
                    case ACTION_SILENCE_LOGIN_VALUE:
                        return ACTION_SILENCE_LOGIN;
                    case ACTION_GET_BANNER_SET_VALUE:
                        return ACTION_GET_BANNER_SET;
                    case ACTION_GET_BANNER_DETAIL_VALUE:
                        return ACTION_GET_BANNER_DETAIL;
                    case ACTION_GET_STATION_SET_VALUE:
                        return ACTION_GET_STATION_SET;
                    case ACTION_GET_ONLINE_SONG_SET_VALUE:
                        return ACTION_GET_ONLINE_SONG_SET;
                    case ACTION_GET_NEW_ALBUM_SET_VALUE:
                        return ACTION_GET_NEW_ALBUM_SET;
                    case ACTION_GET_STATION_INFO_VALUE:
                        return ACTION_GET_STATION_INFO;
                    case ACTION_GET_ALBUM_ITEMS_VALUE:
                        return ACTION_GET_ALBUM_ITEMS;
                    case ACTION_GET_NEW_SONG_SET_VALUE:
                        return ACTION_GET_NEW_SONG_SET;
                    case ACTION_GET_SONG_SET_BY_TEMPO_VALUE:
                        return ACTION_GET_SONG_SET_BY_TEMPO;
                    case ACTION_SEARCH_AGGREGATION_VALUE:
                        return ACTION_SEARCH_AGGREGATION;
                    case ACTION_GET_ARTIST_ITEMS_VALUE:
                        return ACTION_GET_ARTIST_ITEMS;
                    case ACTION_GET_ARTIST_ALBUM_VALUE:
                        return ACTION_GET_ARTIST_ALBUM;
                    case ACTION_GET_SPORT_IMAGE_VALUE:
                        return ACTION_GET_SPORT_IMAGE;
                    case ACTION_ADD_PLAY_RECORD_VALUE:
                        return ACTION_ADD_PLAY_RECORD;
                    case ACTION_GET_SONG_URL_VALUE:
                        return ACTION_GET_SONG_URL;
                    case ACTION_GET_ONLINE_ALBUM_SET_VALUE:
                        return ACTION_GET_ONLINE_ALBUM_SET;
                    case ACTION_GET_CATEGORY_SET_VALUE:
                        return ACTION_GET_CATEGORY_SET;
                    case ACTION_GET_RANK_SET_VALUE:
                        return ACTION_GET_RANK_SET;
                    case ACTION_GET_RADIO_SET_VALUE:
                        return ACTION_GET_RADIO_SET;
                    case ACTION_GET_ALBUM_SET_VALUE:
                        return ACTION_GET_ALBUM_SET;
                    case ACTION_GET_ARTIST_SET_VALUE:
                        return ACTION_GET_ARTIST_SET;
                    case ACTION_GET_USER_SEARCH_VALUE:
                        return ACTION_GET_USER_SEARCH;
                    case ACTION_CLEAR_USER_SEARCH_VALUE:
                        return ACTION_CLEAR_USER_SEARCH;
                    case ACTION_BATCH_DELETE_SONG_LIST_VALUE:
                        return ACTION_BATCH_DELETE_SONG_LIST;
                    case ACTION_GET_FAQ_BY_TYPE_VALUE:
                        return ACTION_GET_FAQ_BY_TYPE;
                    case ACTION_GET_APP_BANNER_SET_VALUE:
                        return ACTION_GET_APP_BANNER_SET;
                    case ACTION_GET_KUGOU_VIP_VALUE:
                        return ACTION_GET_KUGOU_VIP;
                    case ACTION_MODIFY_KUGOU_VIP_VALUE:
                        return ACTION_MODIFY_KUGOU_VIP;
                    case ACTION_GET_SELF_SONG_INFO_SET_VALUE:
                        return ACTION_GET_SELF_SONG_INFO_SET;
                    case ACTION_GET_SELF_STATION_INFO_SET_VALUE:
                        return ACTION_GET_SELF_STATION_INFO_SET;
                    case ACTION_COMPARE_APP_VERSION_VALUE:
                        return ACTION_COMPARE_APP_VERSION;
                    case ACTION_GET_CONFIG_DEVICE_SET_VALUE:
                        return ACTION_GET_CONFIG_DEVICE_SET;
                    default:
                        switch (number) {
                            case ACTION_LOGIN_VALUE:
                                return ACTION_LOGIN;
                            case ACTION_GET_CODE_VALUE:
                                return ACTION_GET_CODE;
                            case ACTION_GET_BOOT_UP_AD_VALUE:
                                return ACTION_GET_BOOT_UP_AD;
                            case ACTION_GET_USER_AGREEMENT_VALUE:
                                return ACTION_GET_USER_AGREEMENT;
                            case ACTION_GET_RESTING_HEART_RATE_PAGE_VALUE:
                                return ACTION_GET_RESTING_HEART_RATE_PAGE;
                            case ACTION_GET_USER_PRIVACY_VALUE:
                                return ACTION_GET_USER_PRIVACY;
                            case ACTION_GET_NEW_BOOT_UP_AD_VALUE:
                                return ACTION_GET_NEW_BOOT_UP_AD;
                            case ACTION_EMAIL_REGISTER_VALUE:
                                return ACTION_EMAIL_REGISTER;
                            case ACTION_FORGOT_PASSWORD_VALUE:
                                return ACTION_FORGOT_PASSWORD;
                            default:
                                switch (number) {
                                    case ACTION_GET_USER_DATA_VALUE:
                                        return ACTION_GET_USER_DATA;
                                    case ACTION_UPDATE_USER_DATA_VALUE:
                                        return ACTION_UPDATE_USER_DATA;
                                    case ACTION_RESET_PASSWORD_VALUE:
                                        return ACTION_RESET_PASSWORD;
                                    default:
                                        switch (number) {
                                            case ACTION_ADD_USER_SONG_VALUE:
                                                return ACTION_ADD_USER_SONG;
                                            case 1041:
                                                return ACTION_DELETE_USER_SONG;
                                            case 1042:
                                                return ACTION_GET_USER_SONG_SET;
                                            default:
                                                switch (number) {
                                                    case ACTION_GET_SONG_LIST_VALUE:
                                                        return ACTION_GET_SONG_LIST;
                                                    case 1061:
                                                        return ACTION_CREATE_SONG_LIST;
                                                    case 1062:
                                                        return ACTION_UPDATE_SONG_LIST;
                                                    case 1063:
                                                        return ACTION_DELETE_SONG_LIST;
                                                    default:
                                                        switch (number) {
                                                            case ACTION_UPLOAD_MOTION_DATA_VALUE:
                                                                return ACTION_UPLOAD_MOTION_DATA;
                                                            case ACTION_GET_DAILY_MOTION_VALUE:
                                                                return ACTION_GET_DAILY_MOTION;
                                                            case ACTION_GET_WEEKLY_MOTION_VALUE:
                                                                return ACTION_GET_WEEKLY_MOTION;
                                                            case ACTION_GET_MONTHLY_MOTION_VALUE:
                                                                return ACTION_GET_MONTHLY_MOTION;
                                                            case ACTION_GET_MOTION_VALUE:
                                                                return ACTION_GET_MOTION;
                                                            case ACTION_GET_LAST_WEEK_MOTION_VALUE:
                                                                return ACTION_GET_LAST_WEEK_MOTION;
                                                            case ACTION_GET_ALL_MOTION_BY_PAGE_VALUE:
                                                                return ACTION_GET_ALL_MOTION_BY_PAGE;
                                                            default:
                                                                switch (number) {
                                                                    case ACTION_ADD_USER_FEEDBACK_VALUE:
                                                                        return ACTION_ADD_USER_FEEDBACK;
                                                                    case ACTION_GET_USER_FEEDBACK_LIST_VALUE:
                                                                        return ACTION_GET_USER_FEEDBACK_LIST;
                                                                    case ACTION_UPDATE_FEEDBACK_VALUE:
                                                                        return ACTION_UPDATE_FEEDBACK;
                                                                    default:
                                                                        return null;
                                                                }
                                                        }
                                                }
                                        }
                                }
                        }
                }
            } else {
                return ACTION_NOTHING;
            }
        }

        public static Internal.EnumLiteMap<ClientAction> internalGetValueMap() {
            return internalValueMap;
        }

        @Override
        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            return getDescriptor().getValues().get(ordinal());
        }

        @Override
        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final Descriptors.EnumDescriptor getDescriptor() {
            return ClientActionOuterClass.getDescriptor().getEnumTypes().get(0);
        }

        public static ClientAction valueOf(Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            } else if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            } else {
                return VALUES[desc.getIndex()];
            }
        }

        private ClientAction(int value) {
            this.value = value;
        }

        @Override
        public final int getNumber() {
            if (this != UNRECOGNIZED) {
                return this.value;
            }
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    static {
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(new String[]{"\n\u0012ClientAction.proto\u0012\u0013com.bitaxon.message*£\u0010\n\fClientAction\u0012\u0012\n\u000eACTION_NOTHING\u0010\u0000\u0012\u0011\n\fACTION_LOGIN\u0010è\u0007\u0012\u0014\n\u000fACTION_GET_CODE\u0010é\u0007\u0012\u001a\n\u0015ACTION_GET_BOOT_UP_AD\u0010ê\u0007\u0012\u001e\n\u0019ACTION_GET_USER_AGREEMENT\u0010ë\u0007\u0012'\n\"ACTION_GET_RESTING_HEART_RATE_PAGE\u0010ì\u0007\u0012\u001c\n\u0017ACTION_GET_USER_PRIVACY\u0010í\u0007\u0012\u001e\n\u0019ACTION_GET_NEW_BOOT_UP_AD\u0010î\u0007\u0012\u001a\n\u0015ACTION_EMAIL_REGISTER\u0010ï\u0007\u0012\u001b\n\u0016ACTION_FORGOT_PASSWORD\u0010ð\u0007\u0012\u0019\n\u0014ACTION_SILENCE_LOGIN\u0010ò\u0007\u0012\u0019\n\u0014ACTION_GET_USER_DATA\u0010ü\u0007\u0012\u001c\n\u0017ACTION_UPDATE_USER_DATA\u0010ý\u0007\u0012\u001a\n\u0015ACTION_RESET_PASSWORD\u0010þ\u0007\u0012\u0019\n\u0014ACTION_ADD_USER_SONG\u0010\u0090\b\u0012\u001c\n\u0017ACTION_DELETE_USER_SONG\u0010\u0091\b\u0012\u001d\n\u0018ACTION_GET_USER_SONG_SET\u0010\u0092\b\u0012\u0019\n\u0014ACTION_GET_SONG_LIST\u0010¤\b\u0012\u001c\n\u0017ACTION_CREATE_SONG_LIST\u0010¥\b\u0012\u001c\n\u0017ACTION_UPDATE_SONG_LIST\u0010¦\b\u0012\u001c\n\u0017ACTION_DELETE_SONG_LIST\u0010§\b\u0012\u001d\n\u0018ACTION_GET_FAVORITE_LIST\u0010®\b\u0012\u0019\n\u0014ACTION_MARK_FAVORITE\u0010¯\b\u0012\u001a\n\u0015ACTION_GET_BANNER_SET\u0010¹\b\u0012\u001d\n\u0018ACTION_GET_BANNER_DETAIL\u0010º\b\u0012\u001b\n\u0016ACTION_GET_STATION_SET\u0010»\b\u0012\u001f\n\u001aACTION_GET_ONLINE_SONG_SET\u0010¼\b\u0012\u001d\n\u0018ACTION_GET_NEW_ALBUM_SET\u0010½\b\u0012\u001c\n\u0017ACTION_GET_STATION_INFO\u0010¾\b\u0012\u001b\n\u0016ACTION_GET_ALBUM_ITEMS\u0010¿\b\u0012\u001c\n\u0017ACTION_GET_NEW_SONG_SET\u0010À\b\u0012!\n\u001cACTION_GET_SONG_SET_BY_TEMPO\u0010Á\b\u0012\u001e\n\u0019ACTION_SEARCH_AGGREGATION\u0010Â\b\u0012\u001c\n\u0017ACTION_GET_ARTIST_ITEMS\u0010Ã\b\u0012\u001c\n\u0017ACTION_GET_ARTIST_ALBUM\u0010Ä\b\u0012\u001b\n\u0016ACTION_GET_SPORT_IMAGE\u0010Å\b\u0012\u001b\n\u0016ACTION_ADD_PLAY_RECORD\u0010Æ\b\u0012\u0018\n\u0013ACTION_GET_SONG_URL\u0010Ç\b\u0012 \n\u001bACTION_GET_ONLINE_ALBUM_SET\u0010È\b\u0012\u001c\n\u0017ACTION_GET_CATEGORY_SET\u0010É\b\u0012\u0018\n\u0013ACTION_GET_RANK_SET\u0010Ê\b\u0012\u0019\n\u0014ACTION_GET_RADIO_SET\u0010Ë\b\u0012\u0019\n\u0014ACTION_GET_ALBUM_SET\u0010Ì\b\u0012\u001a\n\u0015ACTION_GET_ARTIST_SET\u0010Í\b\u0012\u001b\n\u0016ACTION_GET_USER_SEARCH\u0010Î\b\u0012\u001d\n\u0018ACTION_CLEAR_USER_SEARCH\u0010Ï\b\u0012\"\n\u001dACTION_BATCH_DELETE_SONG_LIST\u0010Ð\b\u0012\u001e\n\u0019ACTION_UPLOAD_MOTION_DATA\u0010Ö\b\u0012\u001c\n\u0017ACTION_GET_DAILY_MOTION\u0010×\b\u0012\u001d\n\u0018ACTION_GET_WEEKLY_MOTION\u0010Ø\b\u0012\u001e\n\u0019ACTION_GET_MONTHLY_MOTION\u0010Ù\b\u0012\u0016\n\u0011ACTION_GET_MOTION\u0010Ú\b\u0012 \n\u001bACTION_GET_LAST_WEEK_MOTION\u0010Û\b\u0012\"\n\u001dACTION_GET_ALL_MOTION_BY_PAGE\u0010Ü\b\u0012\u001d\n\u0018ACTION_ADD_USER_FEEDBACK\u0010ê\b\u0012\"\n\u001dACTION_GET_USER_FEEDBACK_LIST\u0010ë\b\u0012\u001b\n\u0016ACTION_UPDATE_FEEDBACK\u0010ì\b\u0012\u0017\n\u0012ACTION_BIND_DEVICE\u0010þ\b\u0012\u0019\n\u0014ACTION_UNBIND_DEVICE\u0010ÿ\b\u0012\u001b\n\u0016ACTION_GET_FAQ_BY_TYPE\u0010\u0088\t\u0012\u001e\n\u0019ACTION_GET_APP_BANNER_SET\u0010\u0092\t\u0012\u001d\n\u0018ACTION_GET_KUGOU_LICENSE\u0010\u009c\t\u0012 \n\u001bACTION_MODIFY_KUGOU_LICENSE\u0010\u009d\t\u0012\u0019\n\u0014ACTION_GET_KUGOU_VIP\u0010¦\t\u0012\u001c\n\u0017ACTION_MODIFY_KUGOU_VIP\u0010§\t\u0012\"\n\u001dACTION_GET_SELF_SONG_INFO_SET\u0010\u0094\n\u0012%\n ACTION_GET_SELF_STATION_INFO_SET\u0010ø\n\u0012\u001f\n\u001aACTION_COMPARE_APP_VERSION\u0010Ü\u000b\u0012!\n\u001cACTION_GET_CONFIG_DEVICE_SET\u0010\u009a\rB\u0013B\u0011ClientActionProtob\u0006proto3"}, new Descriptors.FileDescriptor[0], new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                descriptor = root;
                return null;
            }
        });
    }
}
