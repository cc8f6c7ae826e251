package com.priderio.kugoo.api;

import com.priderio.kugoo.kgentities.KGAdvanceEntity;

import okhttp3.RequestBody;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;


/**
 *
 * 后台请求服务接口
 */

public interface ApiService {

    /**
     * 资源查询
     * @return 查询结果
     */
    @GET("/v1/open/res/{operation}")
    Observable<Object> requestGet(@Path("operation") String operation, @QueryMap Map<String, String> options);

    /**
     * 开放查询接口-OCS
     * @param operation 操作类型
     */
    @GET("/v2/open/ocs/{operation}")
    Observable<Object> requestGson(@Path(value = "operation", encoded = true) String operation,@QueryMap Map<String, String> options);

    /**
     * 开放POST请求接口-OCS
     * @param operation 操作类型
     */
    @Headers({"Content_Type:application/json", "charset:UTF-8"})
    @POST("/v2/open/ocs/{operation}")
    Observable<KGAdvanceEntity> requestPrivilege(@Path("operation") String operation
        , @HeaderMap Map<String, Object> bodyHeaders, @Body RequestBody sendJson);



}
