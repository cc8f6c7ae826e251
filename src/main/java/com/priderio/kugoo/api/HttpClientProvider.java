/*
 * Supplies a cached OkHttp client, built lazily with full request and response logging and fixed
 * timeouts, plus the base URL the API factories hand to Retrofit.
 */
package com.priderio.kugoo.api;

import com.priderio.common.Logger2;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

/**
 * 提供okhttp客户端对象
 */

public class HttpClientProvider {
    private static OkHttpClient client;

    /**
     * BODY level prints headers and bodies. Each line is URL-decoded as UTF-8 first, and if
     * decoding throws, as on a stray '%', the raw line is logged instead.
     */
    private static final HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            try {
                Logger2.warn("OKHttp-----", URLDecoder.decode(message, "utf-8"));
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.warn("OKHttp-----", message);
            }
        }
    }).setLevel(HttpLoggingInterceptor.Level.BODY);

    public static OkHttpClient getClient() {
        if (client == null) {
            // Connect times out after 10 seconds, reads and writes after 30; later callers get
            // this same instance.
            client = new OkHttpClient.Builder()
                    .addInterceptor(logInterceptor)
                    .connectTimeout(10L, TimeUnit.SECONDS)
                    .readTimeout(30L, TimeUnit.SECONDS)
                    .writeTimeout(30L, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    /**
     * The one setting that points the music service's open API at this machine: the system
     * property "music.api.url" (default http://127.0.0.1:18080/), which takes the place of the
     * given address.
     */
    public static String getBaseUrl(String url) {
        return System.getProperty("music.api.url", "http://127.0.0.1:18080/");
    }
}
