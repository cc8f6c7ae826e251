// Stand-in for OkGo's request base (see com.lzy.okgo.OkGo): runs the call on OkHttp's threads and hands
// the converted body, or the failure, to the callback on the main thread.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public abstract class Request<T, R extends Request<T, R>> {
    /**
     * One shared client with OkHttp's defaults; OkGo's own client uses 60-second timeouts.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    protected final String url;
    private Object tag;

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    protected abstract okhttp3.Request.Builder newRequest();

    public void execute(final AbsCallback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        final okhttp3.Request request;
        try {
            request = newRequest().url(url).tag(tag).build();
        } catch (IllegalArgumentException e) {
            // An address that is no URL fails like any other request: through the callback.
            main.post(() -> callback.onError(Response.<T>error(e)));
            return;
        }
        CLIENT.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final Response<T> response = Response.error(e);
                main.post(() -> callback.onError(response));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                Response<T> response;
                try {
                    // Any non-2xx code becomes an error here; OkGo fails only 404 and codes from
                    // 500, passing others to convertResponse.
                    if (!raw.isSuccessful()) throw new IOException("HTTP " + raw.code());
                    response = Response.success(callback.convertResponse(raw));
                } catch (Throwable e) {
                    response = Response.error(e);
                } finally {
                    raw.close();
                }
                final Response<T> result = response;
                main.post(() -> {
                    if (result.isSuccessful()) callback.onSuccess(result);
                    else callback.onError(result);
                });
            }
        });
    }
}
