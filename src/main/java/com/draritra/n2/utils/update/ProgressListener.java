/*
 * Callback receiving the running byte total, expected length, and end-of-stream flag.
 */
package com.draritra.n2.utils.update;

public interface ProgressListener {
    void onProgress(long bytesRead, long contentLength, boolean done);

}
