package com.draritra.n2.utils.update;

import j.ad;
import j.v;

import k.e_2;
import k.h_2;
import k.l_2;
import k.s;

public class ProgressResponseBody extends ad {
    private final ad responseBody;
    private final ProgressListener progressListener;
    private e_2 bufferedSource;

    public ProgressResponseBody(ad responseBody, ProgressListener progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }


    @Override
    public v a() {
        return responseBody.a();
    }

    @Override
    public long b() {
        return responseBody.b();
    }

    @Override
    public e_2 c() {
        if (bufferedSource == null) {
            bufferedSource = l_2.a(wrapSource(responseBody.c()));
        }
        return bufferedSource;

    }

    // Wraps the source so that every read reports the running byte count
    private s wrapSource(s source) {
        return new h_2(source) {
            long totalBytesRead = 0L;

            @Override
            public long a(k.c_2 sink, long byteCount) {
                long bytesRead = super.a(sink, byteCount);
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                progressListener.onProgress(totalBytesRead, responseBody.b(), bytesRead == -1);
                return bytesRead;
            }
        };
    }
}
