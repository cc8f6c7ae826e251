// Stand-in for OkGo's download progress (see com.lzy.okgo.OkGo).
package com.lzy.okgo.model;

public class Progress {
    public long currentSize;
    public long totalSize;

    @Override
    public String toString() {
        return currentSize + "/" + totalSize;
    }
}
