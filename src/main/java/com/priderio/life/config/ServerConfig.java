/*
 * Supplies the server settings: a host read from a system property, and two environments that each
 * hold base URLs, a validate code and an action version. Environment.getDefault picks one from the
 * application's debug flag on every call. The HTTP and OTA getters rewrite their stored address
 * through local, so the host comes from getServerHost while the scheme, port and path stay.
 */
package com.priderio.life.config;

import com.draritra.n2.application.N2Application;

public class ServerConfig {

    /**
     * The one setting that points the servers' fixed addresses at this machine: the system
     * property "server.host", 127.0.0.1 (loopback) when unset. Every server URL the app builds
     * goes through {@link #local(String)}, which keeps its port and path.
     */
    public static String getServerHost() {
        return System.getProperty("server.host", "127.0.0.1");
    }

    /** The URL with its host replaced by {@link #getServerHost()}. */
    public static String local(String url) {
        return url.replaceFirst("^(https?://)[^:/]+", "$1" + getServerHost());
    }

    public enum Environment {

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
        private String fileUploadUrl;
        private String dongShengUrl;
        private String validateCode;
        private int actionVersion;
        private String otaUrl;

        Environment(String httpUrl, String fileUploadUrl, String dongShengUrl, String validateCode, int actionVersion, String otaUrl) {


            this.httpUrl = httpUrl;
            this.fileUploadUrl = fileUploadUrl;
            this.dongShengUrl = dongShengUrl;
            this.validateCode = validateCode;
            this.actionVersion = actionVersion;
            this.otaUrl = otaUrl;
        }

        /**
         * Not cached: each call reads N2Application.getInstance().isDebug() again, so the result
         * follows that flag at the time of the call.
         */
        public static Environment getDefault() {
            if (N2Application.getInstance().isDebug()) {
                return DEBUG;
            }
            return PRODUCT;
        }

        public static boolean isDebug() {
            // Uses the same source as getDefault, so it is true exactly when the application's
            // debug flag is set.
            return getDefault() == DEBUG;
        }
        public String getHttpUrl() {
            return local(httpUrl);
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

        public String getOtaUrl() {
            return local(otaUrl);
        }
    }

}
