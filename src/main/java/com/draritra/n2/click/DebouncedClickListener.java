/*
 * Forwards clicks to onValidClick at most once per 1000 ms.
 */
package com.draritra.n2.click;

import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {
    /**
     * Static, so one forwarded click on any subclass instance blocks every instance for the next
     * second.
     */
    private static long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // 1000毫秒内只允许一次点击
        if (currentTime - lastClickTime >= 1000) {
            lastClickTime = currentTime;
            onValidClick(v);
        }
    }

    public abstract void onValidClick(View v);
}
