package com.priderio.kugoo.api;

import com.priderio.common.Logger2;

import j.x;

import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

/**
 * 提供okhttp客户端对象
 */

public class HttpClientProvider {
    private static x client;

    /**
     * Bodies are logged URL-decoded as UTF-8, so "+" shows as a space; text with a malformed %
     * escape fails to decode and is logged raw.
     */
    private static final j.b.a_2 logInterceptor = new j.b.a_2(new j.b.a_2.b_2() {
        @Override
        public void a(String message) {
            try {
                Logger2.warn("OKHttp-----", URLDecoder.decode(message, "utf-8"));
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.warn("OKHttp-----", message);
            }
        }
    }).a(j.b.a_2.a_3.BODY);

    public static x getClient() {
        // Built on first call and then shared by ApiFactory, BackupApiFactory and GsonApiFactory;
        // one 10 s and two 30 s timeouts.
        if (client == null) {
            client = new x.a_2()
                    .a(logInterceptor)
                    .a(10L, TimeUnit.SECONDS)
                    .b(30L, TimeUnit.SECONDS)
                    .c(30L, TimeUnit.SECONDS)
                    .a();
        }
        return client;
    }
}
