package com.priderio.kugoo.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import l.n;

/**
 * 后台请求服务调用工厂
 */
public class GsonApiFactory {

    private static ApiService instance;

    private static n retrofit;

    private GsonApiFactory() {
    }

    public static ApiService getInstance() {
        if(instance == null) {
            synchronized (GsonApiFactory.class) {
                if(instance == null) {
                    instance = new GsonApiFactory().createService();
                }
            }
        }
        return instance;
    }

    private ApiService createService() {
        return createRetrofit().a(ApiService.class);
    }

    private n createRetrofit() {
        // Differs from ApiFactory only in passing the Gson from createGson() to the builder.
        if(retrofit == null) {
            retrofit = new n.a_2()
                    .a(HttpClientProvider.getClient())
                    .a("https://api.service.example")
                    .a(l.a.a.h_2.a())
                    .a(l.b.a.a_2.a(createGson()))
                    .a();
        }
        return retrofit;
    }

    /**
     * Each adapter is registered for both boxed and primitive types because Gson matches
     * registered types exactly; Integer.class alone would miss int fields.
     */
    public static Gson createGson() {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Integer.class, new IntegerTypeAdapter())
                .registerTypeAdapter(int.class, new IntegerTypeAdapter())
                .registerTypeAdapter(Double.class, new DoubleTypeAdapter())
                .registerTypeAdapter(double.class, new DoubleTypeAdapter())
                .registerTypeAdapter(Long.class, new LongTypeAdapter())
                .registerTypeAdapter(long.class, new LongTypeAdapter())
                .create();
        return gson;
    }

}
