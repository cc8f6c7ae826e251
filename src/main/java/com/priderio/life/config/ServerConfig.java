package com.priderio.life.config;

import com.draritra.n2.application.N2Application;

public class ServerConfig {

    /**
     * The two fixed server setups. getDefault picks one from the application's debug flag, not
     * from any stored choice.
     */
    public enum Environment2 {

        /**
         * 测试环境
         */
        DEBUG(   "http://203.0.113.10:1111",
                "",
                "",
                "DEBUG_VALIDATE_CODE",
                300, "http://203.0.113.10:1112/help/verify_fw?DeviceType="),

        /**
         * 正式环境
         */
        PRODUCT(  "http://203.0.113.20:1111",
                "",
                "",
                "PRODUCT_VALIDATE_CODE",
                300, "http://203.0.113.20:1112/help/verify_fw?DeviceType="),

        ;

        private String httpUrl;
        /**
         * Both constants pass empty strings for fileUploadUrl and dongShengUrl, so those getters
         * return "" rather than null.
         */
        private String fileUploadUrl;
        private String dongShengUrl;
        private String validateCode;
        private int actionVersion;
        private String otaUrl;

        Environment2(String httpUrl, String fileUploadUrl, String dongShengUrl, String validateCode, int actionVersion, String otaUrl) {


            this.httpUrl = httpUrl;
            this.fileUploadUrl = fileUploadUrl;
            this.dongShengUrl = dongShengUrl;
            this.validateCode = validateCode;
            this.actionVersion = actionVersion;
            this.otaUrl = otaUrl;
        }

        /**
         * The flag is read again on every call, so the result follows N2Application's state at the
         * moment of the call.
         */
        public static Environment2 getDefault() {
            if (N2Application.getInstance().isDebug()) {
                return DEBUG;
            }
            return PRODUCT;
        }

        public static boolean isDebug() {
            return getDefault() == DEBUG;
        }
        public String getHttpUrl() {
            return httpUrl;
        }

        public String getFileUploadUrl() {
            return fileUploadUrl;
        }

        public String getDongShengUrl() {
            return dongShengUrl;
        }

        public String getValidateCode() {
            return validateCode;
        }

        public int getActionVersion() {
            return actionVersion;
        }

        /**
         * The URL ends in "DeviceType=", so callers append the device type value directly to it.
         */
        public String getOtaUrl() {
            return otaUrl;
        }
    }

}
