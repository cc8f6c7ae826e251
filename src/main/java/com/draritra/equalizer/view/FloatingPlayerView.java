/*
 * Floating mini-player bar that is added straight to the window manager as an overlay. The
 * constructor inflates the layout, looks up the child views, prepares the window parameters and
 * sends taps to PlayerActionListener as integer action codes. show and hide add and remove the
 * view, and shown records which happened last. The setters update the song, singer, progress, play
 * icon, VIP badge and album art, and they skip redundant refreshes by caching the last text and
 * URL.
 */
package com.draritra.equalizer.view;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import android.content.Context;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.draritra.n2.application.N2Application;
import com.draritra.n2.utils.DensityUtils;
import com.draritra.n2.utils.ReductionSettings;
import com.priderio.common.ScreenUtils;
import com.priderio.life.R;

/**
 * 悬浮播放界面
 */
public class FloatingPlayerView extends RelativeLayout {
    /**
     * Set by show and cleared by hide. WindowManager rejects adding a view that is already
     * attached, so isShowing is the check to make before calling show.
     */
    private boolean shown;  // 是否展示

    public TextView songsView;  // 名称
    public TextView singerView; // 歌手
    public SeekBar progressBar; // 进度
    public ImageView playButton;    // 播放/暂停
    public ImageView collectButton; // 收藏
    public ImageView albumIconView; // 专辑图标
    public ImageView vipIcon;   // VIP图标

    private WindowManager.LayoutParams layoutParams;    // 悬浮窗参数

    private WindowManager windowManager;    // 窗口管理器
    private final int baseX;
    private final int baseY;

    private Context context;
    // 操作接口
    public PlayerActionListener listener;

    // 数据记录
    private String lastSinger;
    private String lastSongs;
    private String lastAlbumUrl;

    public FloatingPlayerView(Context context) {
        this(context, null);
    }

    public boolean isShowing() {
        return shown;
    }

    public FloatingPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflate(context, R.layout.floating_view, this);
        songsView = findViewById(R.id.musical_play_global_songs);
        singerView = findViewById(R.id.musical_play_global_singer);

        progressBar = findViewById(R.id.musical_global_seekbar);
        playButton = findViewById(R.id.musical_play_global_play_btn);
        collectButton = findViewById(R.id.musical_play_global_clooection);
        albumIconView = findViewById(R.id.musical_play_global_album_icon);
        vipIcon = findViewById(R.id.musical_play_global_vip_icon);

        // Progress runs on a 0–10000 scale, so setprogress(2500) fills a quarter of the bar.
        progressBar.setMax(10000);

        setupLayoutParams(this.context); // 初始化悬浮窗参数

        // 大布局点击悬浮窗事件
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Action codes are 2 for a tap on the bar itself, 1 for the play button and 0 for
                // the collect button.
                if (listener != null)
                    listener.onAction(2);
            }
        });

        // 播放按钮事件
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onAction(1);
            }
        });

        // 收藏按钮事件
        collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onAction(0);
            }
        });

        // X轴,Y轴
        baseX = ScreenUtils.getOffsetX(context);
        baseY = ScreenUtils.getOffsetY(context);

        // Initialised here so the store is ready before show writes the animation flag through
        // setFlagSetting.
        ReductionSettings.initStore(this.context);

    }

    // 悬浮窗口参数设置
    private void setupLayoutParams(Context context) {
        layoutParams = new WindowManager.LayoutParams();

        // The window is not focusable, so key input stays with the app underneath. It is not
        // touch-modal, so touches outside the bar reach the windows behind it, and those outside
        // touches are still reported to this view as ACTION_OUTSIDE.
        layoutParams.flags |=
                (WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                );
        layoutParams.dimAmount = 0.0F;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Top-left gravity makes x and y offsets from the top-left corner. Full width with wrapped
        // height gives a horizontal strip.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.alpha = 1.0F;
        layoutParams.x = 0;
        layoutParams.y = 0;

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * 显示悬浮窗,动画接口
     */
    public void show(boolean anim) {
        ReductionSettings.setFlagSetting("booleanAnim", anim ? 1 : 0);
        shown = true;

        layoutParams.x = baseX;
        // The position comes from the offsets read in the constructor, with the bar placed 704
        // pixels below baseY.
        layoutParams.y = baseY + 704;

        if (anim) {
            layoutParams.windowAnimations = R.style.notice_dialog_anim_bottom2top;
        }

        // Throws if the view is already attached, so show must not be called again before hide.
        windowManager.addView(this, layoutParams);
    }

    /**
     * 隐藏悬浮窗
     */
    public void hide() {
        shown = false;
        // Removes the window synchronously. Calling it while the view is not attached throws, so
        // it must follow a show.
        windowManager.removeViewImmediate(this);
    }

    /**
     * 设置悬浮窗接口
     *
     * @param listener
     */
    public void setOnBtnClicked(PlayerActionListener listener) {
        this.listener = listener;
    }

    /**
     * 播放按钮图标设置
     *
     * @param isPlaying
     */
    public void setPlayIcon(boolean isPlaying) {
        playButton.setImageResource(isPlaying ? R.drawable.musical_global_pause : R.drawable.musical_global_play);
    }

    /**
     * 收藏按钮状态设置,当前不做处理
     *
     * @param isCollected
     */
    public void setcollect(boolean isCollected) {
    }

    /**
     * 歌手名字设置
     *
     * @param value
     */
    public void setSinger(String value) {
        //如果相同就不刷新
        if (lastSinger != null) {
            // The comparison ignores case, so a change that only alters letter case leaves the
            // label as it is. A null value is shown and cached, and after that every call
            // refreshes, because the cache check needs a non-null cache.
            if (lastSinger.equalsIgnoreCase(value)) {
                return;
            }
        }
        singerView.setText(value);
        lastSinger = value;
    }

    /**
     * 歌曲名字设置
     *
     * @param value
     */
    public void setSongs(String value) {
        // value must not be null. Every ".mp3" occurrence is removed and the result trimmed, so "
        // Song.mp3 " becomes "Song". The cleaned text is what gets cached and compared, ignoring
        // case.
        if (value.contains(".mp3")) {
            value = value.replace(".mp3", "");
        }
        //如果相同就不刷新
        if (lastSongs != null) {
            if (lastSongs.equalsIgnoreCase(value.trim())) {
                return;
            }
        }
        songsView.setText(value.trim());
        lastSongs = value.trim();
    }

    /**
     * 播放进度设置
     *
     * @param value
     */
    public void setprogress(int value) {
        progressBar.setProgress(value);
    }

    /**
     * VIP标志设置
     *
     * @param isVip
     */
    public void setIsVip(boolean isVip) {
        vipIcon.setVisibility(isVip ? VISIBLE : GONE);
    }

    /**
     * 专辑封面设置
     *
     * @param albumUrl
     */
    public void setAlbumIcon(String albumUrl) {
        //如果相同就不刷新
        if (lastAlbumUrl != null) {
            if (lastAlbumUrl.equalsIgnoreCase(albumUrl)) {
                return;
            }
        }

        if (TextUtils.isEmpty(albumUrl)) {
            albumIconView.setImageResource(R.drawable.music_play_img_default);
        } else {
            // Loads the image as a bitmap, centre-crops it, then rounds the corners with an 8 dp
            // radius converted to pixels. Memory and disk caching are both off, and the default
            // image shows while loading.
            Glide.with(N2Application.getInstance())
                    .asBitmap()
                    .load(albumUrl)
                    .transform(new BitmapTransformation[]{
                            new CenterCrop(),
                            new RoundedCornersTransformation(N2Application.getInstance(),
                                    DensityUtils.dp2px(N2Application.getInstance(), 8.0F))
                    })
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.drawable.music_play_img_default)
                    .into(albumIconView);
        }

        // The URL is cached even when empty or null. A repeated empty URL is skipped, but null
        // never matches, because the check needs a non-null cache.
        lastAlbumUrl = albumUrl;
    }

    /**
     * 判断是否收藏
     *
     * @return
     */
    public boolean isCollected() {
        if (this.collectButton == null) return false;
        try {
            // True only when the collect button's tag equals "true". A missing tag makes getTag()
            // return null, so equals throws, and the catch falls through to false.
            return collectButton == null ? false : collectButton.getTag().equals("true");
        } catch (Exception ex) {

        }
        return false;
    }

    // 播放器接口,内部接口
    public interface PlayerActionListener {
        void onAction(int actionTag);
    }
}
