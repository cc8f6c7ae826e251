/*
 * Retrofit endpoint that fetches any absolute URL and, because of @Streaming, hands back the body
 * unbuffered as an Observable.
 */
package com.draritra.n2.utils.update;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadApi {

    /**
     * 下载使用检测更新链接的地址
     */
    @GET
    @Streaming
    Observable<ResponseBody> downloadFile(@Url String fileUrl);



}
