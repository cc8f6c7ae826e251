package com.priderio.kugoo.api;

import com.priderio.kugoo.kgentities.KGAdvanceEntity;

import j.ab;

import java.util.Map;

import l.c.a_2;
import l.c.f_2;
import l.c.j_2;
import l.c.k_2;
import l.c.o;
import l.c.s;
import l.c.u;

/**
 *
 * 后台请求服务接口
 */

public interface ApiService {

    /**
     * 资源查询
     * @return 查询结果
     */
    @f_2(a = "/v1/open/res/{operation}")
    h.a.i_2<Object> queryRes(@s(a = "operation") String operation, @u Map<String, String> options);

    /**
     * 开放查询接口-OCS
     * @param operation 操作类型
     */
    @f_2(a = "/v2/open/ocs/{operation}")
    h.a.i_2<Object> queryOcs(@s(a = "operation", b = true) String operation,@u Map<String, String> options);

    /**
     * 开放POST请求接口-OCS
     * @param operation 操作类型
     */
    @k_2(a = {"Content_Type:application/json", "charset:UTF-8"})
    @o(a = "/v2/open/ocs/{operation}")
    h.a.i_2<KGAdvanceEntity> postOcs(@s(a = "operation") String operation
        , @j_2 Map<String, Object> bodyHeaders, @a_2 ab sendJson);



}
