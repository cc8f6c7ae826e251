/*
 * Static view helpers: slide-and-fade animations for a bottom panel and its dimming background,
 * lookups in TrackInfo lists, a minutes-and-seconds formatter, and inflation of a cover item view.
 * The cover image comes either from a URL through Glide or from a drawable resolved by name. The
 * show and hide methods post their translation work to the views so it runs after layout, when
 * getHeight() is no longer zero, while the background alpha animation starts at once. Lookups
 * return -1 or null when nothing matches.
 */
package com.draritra.n2.utils;

import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.draritra.n2.application.N2Application;
import com.draritra.n2.model.TrackInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.priderio.common.Logger2;
import com.priderio.life.R;

import java.util.List;

public class AnimUtils {

    //展示伸缩动画
    public static void showWithSlide(View target, View parent, View bg) {
        // Both steps are posted so getHeight() reads the measured size. Target is pushed one of
        // its own heights down with no animation, while parent animates from its height back to 0
        // over 300 ms.
        target.post(() -> moveBelowParent(target));
        parent.post(() -> slideUpIn(parent));
        ObjectAnimator alpha = ObjectAnimator.ofFloat(bg, "alpha", 0f, 1f);
        alpha.setDuration(300);
        alpha.start();
        // The background takes focus and clicks only while shown, so touches on it are consumed
        // instead of reaching views behind it; hideWithSlide turns both off again.
        bg.setFocusable(true);
        bg.setClickable(true);
        Logger2.warn("leo_alpha", "show");
    }

    private static void moveBelowParent(View target) {
        target.setTranslationY(target.getHeight());
    }

    private static void slideUpIn(View parent) {
        ObjectAnimator translationY = ObjectAnimator.ofFloat(parent, "translationY", parent.getHeight(), 0f);
        translationY.setDuration(300);
        translationY.start();
    }

    //隐藏伸缩动画
    public static void hideWithSlide(View target, View parent, View bg) {
        // Here the roles swap: parent is set one height down with no animation and target slides
        // from its height to 0, while the background fades from 1 to 0.
        parent.post(() -> moveBelowParentHidden(parent));
        target.post(() -> slideUpInHidden(target));
        ObjectAnimator alpha = ObjectAnimator.ofFloat(bg, "alpha", 1f, 0f);
        alpha.setDuration(300);
        alpha.start();
        bg.setFocusable(false);
        bg.setClickable(false);
        Logger2.warn("leo_alpha", "hint");
    }

    private static void moveBelowParentHidden(View parent) {
        parent.setTranslationY(parent.getHeight());
    }

    private static void slideUpInHidden(View target) {
        ObjectAnimator translationY = ObjectAnimator.ofFloat(target, "translationY", target.getHeight(), 0f);
        translationY.setDuration(300);
        translationY.start();
    }


    //查找闹铃列表中的索引
    public static int indexOfBeanById(List<TrackInfo> beans, int index) {
        // Compares the given value with getStatus() of each item and returns the first matching
        // position; an empty list or no match yields -1.
        for (int i = 0; i < beans.size(); i++) {
            if (index == beans.get(i).getStatus()) {
                Logger2.traceTagged("LEO_BEANS", "" + i);
                return i;
            }
        }
        Logger2.traceTagged("LEO_BEANS-->null", "0");
        return -1;
    }

    //根据闹铃的ID得到相应播放数据
    public static TrackInfo findBeanByServerId(int alarmId) {

        TrackInfo realBean = null;
        // Searches the application-wide alarm list by getIndex(). The match is not returned
        // itself: a new TrackInfo is built from its artist, title, cover, lyric, album and file
        // path, with 2 as first argument and four false flags. Returns null when no entry matches.
        List<TrackInfo> beans = N2Application.getInstance().alarmList;
        for (int i = 0; i < beans.size(); i++) {
            if (alarmId == beans.get(i).getIndex()) {
                Logger2.traceTagged("LEO_EHS6001T", "Server ID == ID -->" + beans.get(i).getIndex());
                realBean = new TrackInfo(2,beans.get(i).getArtist(),beans.get(i).getTitle(),
                        beans.get(i).getCoverUrl(), beans.get(i).getLyricUrl(),
                        beans.get(i).getAlbum(), beans.get(i).getFilePath(), false, false, false, false);
                break;
            }
        }

        return realBean;
    }

    //格式化时间格式
    public static String formatMinutesSeconds(long milliseconds) {
        // Whole minutes and leftover seconds come from integer division, so the floor calls change
        // nothing. For example, 125000 ms gives 2 minutes and 5 seconds, formatted as 02：05 with a
        // full-width colon; minutes are not capped, so 6000000 ms gives 100：00.
        int minutes = (int) (milliseconds / (60 * 1000));
        minutes = (int) Math.floor(minutes);
        int seconds = (int) (milliseconds % (60 * 1000) / 1000);
        seconds = (int) Math.floor(seconds);
        String strMinutes;
        String strSeconds;
        if (minutes < 10) {
            strMinutes = "0" + minutes;
        } else {
            strMinutes = String.valueOf(minutes);
        }

        if (seconds < 10) {
            strSeconds = "0" + seconds;
        } else {
            strSeconds = String.valueOf(seconds);
        }
        return String.format("%s%s", strMinutes + "：", strSeconds);
    }

    public static View createBeanItemView(String beanBgUrl,String coverId) {

        View beansItem = LayoutInflater.from(N2Application.getInstance()).inflate(R.layout.sleep_beans_img_view, null);
        ImageView beansBg = beansItem.findViewById(R.id.beans_item_background);

        // A non-empty coverId is lowercased and looked up as drawable sleep_default_ plus that id.
        // getIdentifier returns 0 when no such drawable exists, which leads to the generic default
        // image below.
        int id = 0;
        if(!TextUtils.isEmpty(coverId)){
            id = N2Application.getInstance().getResources().getIdentifier("sleep_default_" + coverId.toLowerCase(), "drawable", N2Application.getInstance().getPackageName());
        }

        if(id == 0){
            //未找到默认的封面
            id = R.drawable.music_play_img_default;
        }
        // Without a URL the resolved drawable is shown directly; with one, Glide shows it as
        // placeholder and cross-fades to the loaded image over 500 ms.
        if (TextUtils.isEmpty(beanBgUrl)) {
            beansBg.setImageResource(id);
        } else {
            Glide.with(N2Application.getInstance())
                    .load(beanBgUrl).placeholder(id).transition(DrawableTransitionOptions.withCrossFade(500))
                    .into(beansBg);
        }

        return beansItem;
    }

}
