// Stand-in for the OkGo HTTP client library (com.lzy.net:okgo, not served by Maven Central): only the
// members the app calls. The calls go through OkHttp, which is served; callbacks run on the main thread.
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

public class OkGo {
    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }
}
