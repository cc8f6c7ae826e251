package com.priderio.kugoo.api;

import l.n;

/**
 * 后台请求服务调用工厂
 *
 */
public class ApiFactory {

    private static ApiService instance;

    private static n retrofit;

    private ApiFactory() {
    }

    public static ApiService getInstance() {
        if(instance == null) {
            synchronized (ApiFactory.class) {
                // Checked again under the class lock so concurrent first calls create one service.
                if(instance == null) {
                    instance = new ApiFactory().createService();
                }
            }
        }
        return instance;
    }

    private ApiService createService() {
        return createRetrofit().a(ApiService.class);
    }

    private n createRetrofit() {
        // Built once; later calls reuse it.
        if(retrofit == null) {
            retrofit = new n.a_2()
                    .a(HttpClientProvider.getClient())
                    .a("https://api.service.example")
                    .a(l.a.a.h_2.a())
                    .a(l.b.a.a_2.a())
                    .a();
        }
        return retrofit;
    }
}
