/*
 * Lazily builds its own shared ApiService proxy, kept apart from ApiFactory's, over the cached
 * OkHttp client with RxJava2 call adapters and a default Gson converter; the base URL comes from
 * HttpClientProvider.getBaseUrl.
 */
package com.priderio.kugoo.api;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 后台请求服务调用工厂
 *
 */
public class BackupApiFactory {

    private static volatile ApiService instance;

    private static Retrofit retrofit;

    private BackupApiFactory() {
    }

    public static ApiService getInstance() {
        if(instance == null) {
            synchronized (BackupApiFactory.class) {
                if(instance == null) {
                    instance = new BackupApiFactory().createService();
                }
            }
        }
        return instance;
    }

    private ApiService createService() {
        return createRetrofit().create(ApiService.class);
    }

    private Retrofit createRetrofit() {
        // Only reached from getInstance under the class lock, so this unguarded static field is
        // written by one thread at a time; once set it is reused.
        if(retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .client(HttpClientProvider.getClient())
                    .baseUrl(HttpClientProvider.getBaseUrl("https://api.service.example"))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

}
