/*
 * Shows one singer's page: a title and cover picture taken from the serializable "ArtistMsg"
 * intent extra, plus a two-page pager of songs and albums. The singer arrives in onCreate or
 * onNewIntent and is passed to both pages through refreshFragments, which gets the page fragments
 * from the pager adapter and caches them. The tab underline positions are measured once the window
 * first gains focus, when widths are known; each page change then recolours the tab texts and
 * slides the underline between those two positions. Player callbacks (refreshPlayerViews,
 * onRestart) push the service's current song to the song page.
 */
package com.draritra.n2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.draritra.n2.activity.BaseActivity.MusicBaseActivity;
import com.draritra.n2.adapter.TwoTabFragmentAdapter;
import com.draritra.n2.fragment.ArtistSongFragment;
import com.draritra.n2.fragment.SingerAlbumsFragment;
import com.draritra.n2.utils.DensityUtils;
import com.draritra.n2.utils.FrescoUtils;
import com.draritra.equalizer.view.CustomViewPager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.priderio.common.Logger2;
import com.priderio.kugoo.kgentities.KGSinger;
import com.priderio.life.R;

import java.io.Serializable;

public class SingerActivity extends MusicBaseActivity {

    private CustomViewPager viewPager;
    private TextView songMenuText, albumMenuText;

    private ArtistSongFragment songFragment;
    private SingerAlbumsFragment albumFragment;
    private View bottomLine, pageMenu;
    // 滑动条所需变量
    private int firstTabX, secondTabX;
    private int currentPage = 0;
    private KGSinger.DataBean.InfoBean artistInfo;

    private SimpleDraweeView coverImage;

    private RelativeLayout singerRoot;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setActivityName(SingerActivity.class);
        isMusicOrSports = 1;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_singer);
        // The cast sits inside the try, so an extra of the wrong type throws ClassCastException,
        // which is only logged; artistInfo then stays null on a first create and nothing below
        // runs.
        try {
            Serializable serializableExtra = getIntent().getSerializableExtra(
                    "ArtistMsg");
            if (serializableExtra != null)
                artistInfo = (KGSinger.DataBean.InfoBean) serializableExtra;
        }catch (Exception e){
            e.printStackTrace();
        }
        if (artistInfo != null) {
            ((TextView) findViewById(R.id.title_bar_title)).setText(artistInfo
                    .getSingername());
            // The image URL carries a "{size}" placeholder that is replaced with 480, e.g.
            // ".../{size}/a.jpg" becomes ".../480/a.jpg"; default_artist_cover is passed as the
            // fallback resource.
            FrescoUtils.loadUrlWithFallbackRes(coverImage, artistInfo
                    .getImgurl().replace("{size}", "480"), R.drawable.default_artist_cover);
            refreshFragments(artistInfo.getSingerid());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // If the new intent carries no singer, artistInfo keeps the previous singer, and the
        // title, cover and pages are refreshed again with it.
        try {
            Serializable serializableExtra = intent.getSerializableExtra(
                    "ArtistMsg");
            if (serializableExtra != null)
                artistInfo = (KGSinger.DataBean.InfoBean) serializableExtra;
        }catch (Exception e){
            e.printStackTrace();
        }
        if (artistInfo != null) {
            ((TextView) findViewById(R.id.title_bar_title)).setText(artistInfo
                    .getSingername());
            FrescoUtils.loadUrlWithFallbackRes(coverImage, artistInfo
                    .getImgurl().replace("{size}", "480"), R.drawable.default_artist_cover);
            refreshFragments(artistInfo.getSingerid());
        }
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        // When the floating view is showing, a 48 dp bottom margin (converted to pixels) is added
        // to the root layout, so the bottom of the page is not covered by that view.
        if (isFloatViewShowing()) {
            RelativeLayout.MarginLayoutParams layoutParams = (RelativeLayout.MarginLayoutParams)singerRoot.getLayoutParams();
            layoutParams.setMargins(0, 0, 0,  DensityUtils.dpToPx(this, 48.0F));
            singerRoot.setLayoutParams(layoutParams);
        }
    }

    protected void initListener() {
        super.initListener();
        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tab texts map to pager positions: 0 is the song page and 1 is the album page.
                // The pager's page listener then updates the underline.
                switch (v.getId()) {
                    case R.id.song_menu_tv:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.album_menu_tv:
                        viewPager.setCurrentItem(1);
                        break;
                    case R.id.play_icon:
                        startMusicPlayerActivity();
                        break;
                    case R.id.back_btn:
                        finish();
                        break;
                }
            }
        };
        findViewById(R.id.back_btn).setOnClickListener(clickListener);
        findViewById(R.id.play_icon).setOnClickListener(clickListener);
        songMenuText.setOnClickListener(clickListener);
        albumMenuText.setOnClickListener(clickListener);
    }

    @Override
    protected void findViewById() {
        super.findViewById();
        singerRoot = (RelativeLayout) findViewById(R.id.singer_root);
        coverImage = (SimpleDraweeView) findViewById(R.id.singer_icon);
        pageMenu = findViewById(R.id.page_menu);
        bottomLine = findViewById(R.id.iv_bottom_line);
        songMenuText = (TextView) findViewById(R.id.song_menu_tv);
        albumMenuText = (TextView) findViewById(R.id.album_menu_tv);
        viewPager = (CustomViewPager) findViewById(R.id.view_pager);
        setupViewPager();
    }

    private void setupViewPager() {
        // A limit of 2 with only two pages keeps both fragments alive, so the cached references in
        // getSongFragment() and getAlbumFragment() stay on live pages.
        viewPager.setOffscreenPageLimit(2);
        TwoTabFragmentAdapter pagerAdapter = new TwoTabFragmentAdapter(
                getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Only page selection is handled. It records the page so that moveTabUnderline knows which
        // direction to animate.
        viewPager.addOnPageChangeListener(new OnPageChangeListener() {

            public void onPageSelected(int arg0) {
                currentPage = arg0;
                moveTabUnderline();
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            public void onPageScrollStateChanged(int arg0) {
            }
        });
        viewPager.setPagingEnabled(true);
        viewPager.setCurrentItem(0);
    }

    /**
     * The album page receives the singer through loadSinger and the song page through
     * setSingerInfo, both with the same id.
     */
    private void refreshFragments(int id) {
        getAlbumFragment().loadSinger(artistInfo, id);
        getSongFragment().setSingerInfo(artistInfo, id);
    }

    /**
     * TranslateAnimation only draws the view at an offset and does not move it. setFillAfter keeps
     * the underline at its end offset after the 300 ms slide; without it, the line would jump back
     * to its layout position.
     */
    private void moveTabUnderline() {
        Animation animation = null;
        if (currentPage == 0) {
            animation = new TranslateAnimation(secondTabX, firstTabX, 0, 0);
            songMenuText.setTextColor(this.getResources().getColor(
                    R.color.textcolor_red));
            albumMenuText.setTextColor(this.getResources().getColor(
                    R.color.textcolor3));
        } else {
            animation = new TranslateAnimation(firstTabX, secondTabX, 0, 0);
            songMenuText.setTextColor(this.getResources().getColor(
                    R.color.textcolor3));
            albumMenuText.setTextColor(this.getResources().getColor(
                    R.color.textcolor_red));
        }
        animation.setFillAfter(true);
        animation.setDuration(300);
        bottomLine.startAnimation(animation);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && firstTabX == 0) {
            firstTabX = pageMenu.getWidth() / 4 - bottomLine.getWidth() / 2;
            secondTabX = pageMenu.getWidth() * 3 / 4 - bottomLine.getWidth()
                    / 2;
            moveTabUnderline();
        }
    }

    /**
     * Asks the pager adapter for the item at position 0 and caches the cast result, so later calls
     * skip the adapter. The cast relies on the adapter placing the song fragment first.
     */
    public ArtistSongFragment getSongFragment() {
        if (songFragment == null) {
            songFragment = (ArtistSongFragment) viewPager.getAdapter().instantiateItem(viewPager, 0);
        }
        return songFragment;
    }

    /**
     * 返回歌手专辑列表
     */
    public SingerAlbumsFragment getAlbumFragment() {
        // Same lazy lookup as getSongFragment, for pager position 1.
        if (albumFragment == null) {
            albumFragment = (SingerAlbumsFragment) viewPager.getAdapter().instantiateItem(viewPager, 1);
        }
        return albumFragment;
    }

    @Override
    protected void refreshPlayerViews() {
        super.refreshPlayerViews();
        // mService stays null until the music service is bound, so the song page is only updated
        // once a current song can be read.
        if (mService != null) {
            Logger2.debug("LEO_INDEX", "SONGS");
            getSongFragment().setCurrentSong(mService.getCurrentMusic());
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning from the stopped state may mean another track is now playing, so the song page
        // is re-marked with the service's current track.
        if (mService != null) {
            Logger2.debug("LEO_INDEX", "SONGS__");
            getSongFragment().setCurrentSong(mService.getCurrentMusic());
        }
    }

    public void setSongCount(int songCount) {
        String songText = getString(R.string.song);
        // The label resource and the count are joined with no separator, e.g. "Songs" and 12
        // become "Songs12". The album label is built the same way.
        songMenuText.setText(songText + songCount);
    }

    public void setAlbumCount(int albumCount) {
        String albumText = getString(R.string.album);
        albumMenuText.setText(albumText + albumCount);
    }

}
