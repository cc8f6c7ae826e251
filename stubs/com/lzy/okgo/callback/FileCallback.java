// Stand-in for OkGo's download callback (see com.lzy.okgo.OkGo): saves the body at the given path and
// reports the progress.
package com.lzy.okgo.callback;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class FileCallback extends AbsCallback<File> {
    private final String path;

    public FileCallback(String path) {
        this.path = path;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        File file = new File(path);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        final Progress progress = new Progress();
        progress.totalSize = response.body().contentLength();
        Handler main = new Handler(Looper.getMainLooper());
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                progress.currentSize += n;
            }
        }
        // Progress is reported only once, after the whole body is saved, unlike OkGo, which
        // reports it repeatedly during the download.
        main.post(() -> downloadProgress(progress));
        return file;
    }
}
