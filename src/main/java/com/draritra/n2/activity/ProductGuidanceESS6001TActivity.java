/*
 * Presents a four-page guide for another product, with a fixed animation per page rather than one
 * chosen by device type. onCreate resolves the "from" extra into binding or normal mode, then
 * setupPages fills radiusViews, builds the pages and registers the page listener. selectPage
 * highlights the dot at the current index by looping over radiusViews and toggles the assistant
 * button around the last page, remembering the previous page in currentPage. The close and
 * assistant controls lead back to MainActivity; the back control only finishes.
 */
package com.draritra.n2.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draritra.n2.adapter.ViewListPagerAdapter;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.priderio.life.R;

import java.util.ArrayList;
import java.util.List;

public class ProductGuidanceESS6001TActivity extends BaseActivity.N2BaseActivity {

    @BindView(R.id.ess6001t_vp)
    ViewPager ess6001tVp;
    @BindView(R.id.ess6001t_radius_num_1)
    ImageView ess6001tRadiusNum1;
    @BindView(R.id.ess6001t_radius_num_2)
    ImageView ess6001tRadiusNum2;
    @BindView(R.id.ess6001t_radius_num_3)
    ImageView ess6001tRadiusNum3;
    @BindView(R.id.ess6001t_radius_num_4)
    ImageView ess6001tRadiusNum4;
    @BindView(R.id.ess6001t_close_view)
    FrameLayout ess6001tCloseView;
    @BindView(R.id.ess6001t_assistant)
    Button ess6001tAssistant;

    @BindView(R.id.ess6001t_back_btn)
    ImageView ess6001tBackBtn;

    /**
     * Previous page index, needed to detect a move from page 3 back to page 2; starts at 0, the
     * pager's first page.
     */
    private int currentPage = 0;

    /**
     * Animation per page index 0 to 3, read directly by loadGif, so its length must cover every
     * index passed there.
     */
    private int[] gifs = new int[]{R.drawable.ess6001t_fit_gif, R.drawable.ess6001t_double_gif, R.drawable.ess6001t_triple_gif, R.drawable.ess6001t_double_gif};
    /**
     * Dots in page order so selectPage can match them to page indexes; filled in setupPages, so
     * selectPage would meet null entries if it ran earlier.
     */
    private ImageView[] radiusViews = new ImageView[4];

    private String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_ess6001t_activity);
        ButterKnife.bind(this);
        // A missing extra defaults to the binding flow, which shows close, hides back and makes
        // onKeyDown swallow the back key.
        String _from = getIntent().getStringExtra("from");
        if (_from != null) {
            from = _from;
        } else {
            from = "bind";
        }
        if (from.equals("bind")) {
            ess6001tCloseView.setVisibility(View.VISIBLE);
            ess6001tBackBtn.setVisibility(View.GONE);
        }
        setupPages();
    }

    private void setupPages() {

        // Filled before the page listener exists, so every selectPage call sees all four dots.
        radiusViews[0] = ess6001tRadiusNum1;
        radiusViews[1] = ess6001tRadiusNum2;
        radiusViews[2] = ess6001tRadiusNum3;
        radiusViews[3] = ess6001tRadiusNum4;

        // Pages are added in index order, titled with the fit, music, assistant and phone strings,
        // matching the indexes passed to loadGif and the dot order in radiusViews.
        List<View> views = new ArrayList<>();

        View fitView = LayoutInflater.from(this).inflate(R.layout.product_guidance_layout, null);
        SimpleDraweeView fitImg = (SimpleDraweeView) fitView.findViewById(R.id.ess6001t_pd_img);
        loadGif(fitImg, 0);
        TextView fitTitleTv = (TextView) fitView.findViewById(R.id.ess6001t_pd_title);
        TextView fitContentTv = (TextView) fitView.findViewById(R.id.ess6001t_pd_content);

        fitTitleTv.setText(R.string.ess6001t_fit_title);
        fitContentTv.setText(R.string.ess6001t_fit_content);

        views.add(fitView);

        View richSoundView = LayoutInflater.from(this).inflate(R.layout.product_guidance_layout, null);
        SimpleDraweeView richSoundImg = (SimpleDraweeView) richSoundView.findViewById(R.id.ess6001t_pd_img);
        loadGif(richSoundImg, 1);
        TextView richSoundTitleTv = (TextView) richSoundView.findViewById(R.id.ess6001t_pd_title);
        TextView richSoundContentTv = (TextView) richSoundView.findViewById(R.id.ess6001t_pd_content);

        richSoundTitleTv.setText(R.string.ess6001t_music_title);
        richSoundContentTv.setText(R.string.ess6001t_music_content);
        views.add(richSoundView);

        View sAssestantView = LayoutInflater.from(this).inflate(R.layout.product_guidance_layout, null);
        SimpleDraweeView sAssestantImg = (SimpleDraweeView) sAssestantView.findViewById(R.id.ess6001t_pd_img);
        loadGif(sAssestantImg, 2);
        TextView sAssestantTitleTv = (TextView) sAssestantView.findViewById(R.id.ess6001t_pd_title);
        TextView sAssestantContentTv = (TextView) sAssestantView.findViewById(R.id.ess6001t_pd_content);

        sAssestantTitleTv.setText(R.string.ess6001t_assistant_title);
        sAssestantContentTv.setText(R.string.ess6001t_assistant_content);
        views.add(sAssestantView);

        View callAnswerView = LayoutInflater.from(this).inflate(R.layout.product_guidance_layout, null);
        SimpleDraweeView callAnswerImg = (SimpleDraweeView) callAnswerView.findViewById(R.id.ess6001t_pd_img);
        loadGif(callAnswerImg, 3);
        TextView callAnswerTitleTv = (TextView) callAnswerView.findViewById(R.id.ess6001t_pd_title);
        TextView callAnswerContentTv = (TextView) callAnswerView.findViewById(R.id.ess6001t_pd_content);

        callAnswerTitleTv.setText(R.string.ess6001t_phone_title);
        callAnswerContentTv.setText(R.string.ess6001t_phone_content);
        views.add(callAnswerView);

        // Dots are not recolored at setup; the layout's initial state stands for page 0 until the
        // first page change.
        ess6001tVp.setAdapter(new ViewListPagerAdapter(views));
        ess6001tVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                selectPage(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    public void loadGif(SimpleDraweeView img, int index) {
        // Fresco's memory and disk caches are cleared on every call, so each page decodes its
        // animation afresh.
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.clearMemoryCaches();
        imagePipeline.clearDiskCaches();
        imagePipeline.clearCaches();
        int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(width, width);
        img.setLayoutParams(layoutParams);
        DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse("res://" + getPackageName() + "/" + gifs[index]))
                .setAutoPlayAnimations(true)
                .setOldController(img.getController())
                .build();
        img.setController(draweeController);
    }

    /**
     * Example: page 2 highlights radiusViews[2] and grays 0, 1 and 3; a page outside 0 to 3 grays
     * all four.
     */
    public void selectPage(int page) {
        for (int i = 0; i < radiusViews.length; i++) {
            if (i == page) {
                radiusViews[i].setBackgroundResource(R.drawable.product_guidance_radius_back);
            } else {
                radiusViews[i].setBackgroundResource(R.drawable.product_guidance_radius_back_gray);
            }
        }
        // Hidden only when returning to page 2 from the last page; arriving at page 2 from page 1
        // leaves the button unchanged.
        if (page == 2 && currentPage == 3) {
            ess6001tAssistant.setVisibility(View.GONE);
        }
        if (page == 3) {
            ess6001tAssistant.setVisibility(View.VISIBLE);
        }
        // Written after both checks so the page-2 check compares against the previous page.
        currentPage = page;
    }

    // Back key is swallowed while the guide is shown as part of the binding flow
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is checked; repeats and other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (from.equals("bind")) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @OnClick({R.id.ess6001t_close_view, R.id.ess6001t_assistant, R.id.ess6001t_back_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ess6001t_close_view:
            case R.id.ess6001t_assistant:
                Intent intent = new Intent(ProductGuidanceESS6001TActivity.this, MainActivity.class);
                // CLEAR_TOP with SINGLE_TOP clears activities above an existing MainActivity and
                // hands it this intent rather than creating another; finish also removes this
                // guide.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
                break;
            case R.id.ess6001t_back_btn:
                finish();
                break;
            default:
                break;
        }
    }
}
