/*
 * Lazily builds an ApiService proxy, separate from those of the other factories, whose Gson
 * converter comes from createGson, so numeric fields tolerate blank or "null" string values. It
 * keeps its own static instance and Retrofit and reuses the cached OkHttp client and RxJava2
 * adapters.
 */
package com.priderio.kugoo.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 后台请求服务调用工厂
 */
public class GsonApiFactory {

    private static volatile ApiService instance;

    private static Retrofit retrofit;

    private GsonApiFactory() {
    }

    public static ApiService getInstance() {
        if(instance == null) {
            // Double-checked locking: the second test under the class lock stops two first callers
            // from each creating a proxy.
            synchronized (GsonApiFactory.class) {
                if(instance == null) {
                    instance = new GsonApiFactory().createService();
                }
            }
        }
        return instance;
    }

    private ApiService createService() {
        return createRetrofit().create(ApiService.class);
    }

    private Retrofit createRetrofit() {
        if(retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .client(HttpClientProvider.getClient())
                    .baseUrl(HttpClientProvider.getBaseUrl("https://api.service.example"))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(createGson()))
                    .build();
        }
        return retrofit;
    }

    /**
     * Each adapter is registered for both the boxed and the primitive type, because Gson looks
     * them up separately; an int field and an Integer field then both map "" to 0. Each call
     * returns a new Gson.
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
