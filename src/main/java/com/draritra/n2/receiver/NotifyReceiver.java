/*
 * Turns taps on the music notification's buttons into local broadcasts that the rest of the app
 * acts on. The tapped button is identified by which extra is present and non-empty. Each
 * recognised button maps to its own "music.notify.*" action, sent through the application's
 * sendLocalBroadcast.
 */
package com.draritra.n2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.draritra.n2.application.N2Application;
import com.priderio.common.Logger2;

/**
 * 音乐后台的通知栏按钮触发
 */
public class NotifyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger2.warn("ROY_NOTIFY", "onReceive");
        Bundle b = intent.getExtras();
        if (b != null) {
            Logger2.warn("ROY_NOTIFY", b.toString());

            // Keys are tested in a fixed order: clear, last, next, play, collect. Only the first
            // non-empty one fires, so an intent that carries several of these extras triggers just
            // one action. getCharSequence gives null for a missing key, and isEmpty treats that as
            // empty; an intent with no extras does nothing.
            if (!TextUtils.isEmpty(b.getCharSequence("clear"))) {
                // 清理
                N2Application.getInstance().sendLocalBroadcast(new Intent("music.notify.clear"));
            } else if (!TextUtils.isEmpty(b.getCharSequence("last"))) {
                // 上一首
                N2Application.getInstance().sendLocalBroadcast(new Intent("music.notify.last"));
            } else if (!TextUtils.isEmpty(b.getCharSequence("next"))) {
                // 下一首
                N2Application.getInstance().sendLocalBroadcast(new Intent("music.notify.next"));
            } else if (!TextUtils.isEmpty(b.getCharSequence("play"))) {
                // 播放/暂停
                N2Application.getInstance().sendLocalBroadcast(new Intent("music.notify.play.pause"));
            } else if (!TextUtils.isEmpty(b.getCharSequence("collect"))) {
                //收藏
                N2Application.getInstance().sendLocalBroadcast(new Intent("music.notify.collect"));
            }
        }
    }
}
