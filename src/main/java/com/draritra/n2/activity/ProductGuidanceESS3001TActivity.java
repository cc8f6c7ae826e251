/*
 * Shows a four-page swipeable guide for a device, each page built from one shared layout with its
 * own animation, title and text, plus a row of four dots marking the current page. onCreate reads
 * the "from" extra, which decides whether the guide acts as a binding step (close shown, back
 * button hidden, back key swallowed) or as a normal screen, then setupPages builds the pages and
 * registers a page listener. Every page change goes through selectPage, which recolors the dots
 * and shows the assistant button on the last page, using currentPage to remember where the user
 * came from. Leaving through close or the assistant button returns to MainActivity.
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
import com.draritra.n2.application.N2Application;
import com.draritra.n2.device.ProductType;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.priderio.device.ScanDeviceInfo;
import com.priderio.life.R;

import java.util.ArrayList;
import java.util.List;

public class ProductGuidanceESS3001TActivity extends BaseActivity.N2BaseActivity {

    @BindView(R.id.ess3001t_vp)
    ViewPager ess3001tVp;
    /**
     * Four page dots in page order; selectPage gives the current one the highlighted background
     * and the rest the gray one.
     */
    @BindView(R.id.ess3001t_radius_num_1)
    ImageView ess3001tRadiusNum1;
    @BindView(R.id.ess3001t_radius_num_2)
    ImageView ess3001tRadiusNum2;
    @BindView(R.id.ess3001t_radius_num_3)
    ImageView ess3001tRadiusNum3;
    @BindView(R.id.ess3001t_radius_num_4)
    ImageView ess3001tRadiusNum4;
    /**
     * Close control, made visible only in the binding flow; clicking it goes to MainActivity just
     * like the assistant button.
     */
    @BindView(R.id.ess3001t_close_view)
    FrameLayout ess3001tCloseView;
    /**
     * Shown when page 3 is selected and hidden again when the user goes from it back to page 2;
     * clicking it opens MainActivity.
     */
    @BindView(R.id.ess3001t_assistant)
    Button ess3001tAssistant;
    /**
     * Back control, hidden in the binding flow; clicking it only finishes this screen.
     */
    @BindView(R.id.ess3001t_back_btn)
    ImageView ess3001tBackBtn;

    /**
     * Index of the last selected page, read by selectPage before being overwritten so it can
     * detect a move from page 3 to page 2; starts at 0 to match the pager's first page.
     */
    private int currentPage = 0;

    /**
     * Animation per page index for ESS3001T devices; loadGif reads indexes 0 to 3, so the array
     * must keep at least four entries.
     */
    private int[] takeoutGifs = new int[]{R.drawable.ess3001t_takeout_gif, R.drawable.ess3001t_double_gif, R.drawable.ess3001t_double_gif, R.drawable.ess3001t_triple_gif};
    /**
     * Same four-slot page mapping, used when the connected device is any other product type.
     */
    private int[] pGifs = new int[]{R.drawable.ess3001p_takeout_gif, R.drawable.ess3001p_double_gif, R.drawable.ess3001p_double_gif, R.drawable.ess3001p_triple_gif};

    /**
     * Entry mode read by onCreate and onKeyDown; never null after onCreate, because a missing
     * extra falls back to "bind".
     */
    private String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_ess3001t_activity);
        ButterKnife.bind(this);
        // A missing extra is treated as the binding flow, so callers that want the back button and
        // a working back key must pass some other value.
        String _from = getIntent().getStringExtra("from");
        if (_from != null) {
            from = _from;
        } else {
            from = "bind";
        }
        // Only the binding case changes visibility; for any other value both controls keep the
        // visibility the layout gives them.
        if (from.equals("bind")) {
            ess3001tCloseView.setVisibility(View.VISIBLE);
            ess3001tBackBtn.setVisibility(View.GONE);
        }
        setupPages();
    }

    private void setupPages() {

        // Insertion order is the page order and must match the indexes passed to loadGif and the
        // dot order used by selectPage.
        List<View> views = new ArrayList<>();

        // Each page inflates its own copy of the shared layout, so the views found below belong
        // only to that page.
        View takeoutView = LayoutInflater.from(this).inflate(R.layout.product_guidance_layout, null);
        SimpleDraweeView takeoutImg = (SimpleDraweeView) takeoutView.findViewById(R.id.ess6001t_pd_img);
        loadGif(takeoutImg, 0);
        TextView takeoutTitleTv = (TextView) takeoutView.findViewById(R.id.ess6001t_pd_title);
        TextView takeoutContentTv = (TextView) takeoutView.findViewById(R.id.ess6001t_pd_content);

        takeoutTitleTv.setText(R.string.ess3001t_takeout_title);
        takeoutContentTv.setText(R.string.ess3001t_takeout_content);

        views.add(takeoutView);

        View playView = LayoutInflater.from(this).inflate(R.layout.product_guidance_layout, null);
        SimpleDraweeView playImg = (SimpleDraweeView) playView.findViewById(R.id.ess6001t_pd_img);
        loadGif(playImg, 1);
        // Pages 1 to 3 reveal the tap area and the extra text line, all filled with the same tap
        // string; page 0 leaves both as the layout has them.
        playView.findViewById(R.id.tap_layout).setVisibility(View.VISIBLE);
        TextView playTitleTv = (TextView) playView.findViewById(R.id.ess6001t_pd_title);
        TextView playContentTv = (TextView) playView.findViewById(R.id.ess6001t_pd_content);
        TextView playContentTapTv = (TextView) playView.findViewById(R.id.ess6001t_pd_content_more);

        playTitleTv.setText(R.string.ess3001t_play_title);
        playContentTv.setText(R.string.ess3001t_play_content);
        playContentTapTv.setVisibility(View.VISIBLE);
        playContentTapTv.setText(R.string.ess3001t_assestant_content_tap);
        views.add(playView);

        View callAnswerView = LayoutInflater.from(this).inflate(R.layout.product_guidance_layout, null);
        SimpleDraweeView callAnswerImg = (SimpleDraweeView) callAnswerView.findViewById(R.id.ess6001t_pd_img);
        loadGif(callAnswerImg, 2);
        callAnswerView.findViewById(R.id.tap_layout).setVisibility(View.VISIBLE);
        TextView callAnswerTitleTv = (TextView) callAnswerView.findViewById(R.id.ess6001t_pd_title);
        TextView callAnswerContentTv = (TextView) callAnswerView.findViewById(R.id.ess6001t_pd_content);
        TextView callAnswerContentMoreTv = (TextView) callAnswerView.findViewById(R.id.ess6001t_pd_content_more);

        callAnswerTitleTv.setText(R.string.ess3001t_phone_title);
        callAnswerContentTv.setText(R.string.ess3001t_phone_content);
        callAnswerContentMoreTv.setVisibility(View.VISIBLE);
        callAnswerContentMoreTv.setText(R.string.ess3001t_assestant_content_tap);
        views.add(callAnswerView);

        View sAssestantView = LayoutInflater.from(this).inflate(R.layout.product_guidance_layout, null);
        SimpleDraweeView sAssestantImg = (SimpleDraweeView) sAssestantView.findViewById(R.id.ess6001t_pd_img);
        loadGif(sAssestantImg, 3);
        sAssestantView.findViewById(R.id.tap_layout).setVisibility(View.VISIBLE);
        TextView sAssestantTitleTv = (TextView) sAssestantView.findViewById(R.id.ess6001t_pd_title);
        TextView sAssestantContentTv = (TextView) sAssestantView.findViewById(R.id.ess6001t_pd_content);
        TextView sAssestantContentMoreTv = (TextView) sAssestantView.findViewById(R.id.ess6001t_pd_content_more);

        sAssestantTitleTv.setText(R.string.ess3001t_assestant_title);
        sAssestantContentTv.setText(R.string.ess3001t_assestant_content);
        sAssestantContentMoreTv.setVisibility(View.VISIBLE);
        sAssestantContentMoreTv.setText(R.string.ess3001t_assestant_content_tap);
        views.add(sAssestantView);

        // The dots are not recolored here; the layout's initial dot state stands for page 0 until
        // the first page change.
        ess3001tVp.setAdapter(new ViewListPagerAdapter(views));
        ess3001tVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Fires for swipes in either direction, which is what lets selectPage see a move
                // from page 3 back to page 2.
                selectPage(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Sizes the image to a square as wide as the display and attaches an auto-playing Fresco
     * controller for the page's animation resource.
     */
    public void loadGif(SimpleDraweeView img, int index) {
        ScanDeviceInfo deviceInfo = N2Application.getInstance().getDeviceInfo();
        // Without device info the method returns before setting layout params or a controller, so
        // the page shows no animation and keeps its layout size.
        if(deviceInfo == null) {
            return;
        }
        // All Fresco memory and disk caches are cleared on every call, so each of the four pages
        // decodes its animation afresh.
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.clearMemoryCaches();
        imagePipeline.clearDiskCaches();
        imagePipeline.clearCaches();
        // Example: a display 1080 pixels wide gives 1080 by 1080 params; they are built as
        // ConstraintLayout params, which assumes the image sits in a ConstraintLayout.
        int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(width, width);
        img.setLayoutParams(layoutParams);
        // ESS3001T devices use their own animations, other products the ESS3001P set
        DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse("res://" + getPackageName() + "/" +
                        ((deviceInfo.getProductType() == ProductType.ESS3001T.getType()) ? takeoutGifs[index] : pGifs[index])))
                .setAutoPlayAnimations(true)
                .setOldController(img.getController())
                .build();
        img.setController(draweeController);
    }

    /**
     * Recolors the dots for the given page and updates the assistant button; a page outside 0 to 3
     * leaves the dots untouched but still overwrites currentPage.
     */
    public void selectPage(int page) {
        switch (page) {
            case 0:
                ess3001tRadiusNum1.setBackgroundResource(R.drawable.product_guidance_radius_back);
                ess3001tRadiusNum2.setBackgroundResource(R.drawable.product_guidance_radius_back_gray);
                ess3001tRadiusNum3.setBackgroundResource(R.drawable.product_guidance_radius_back_gray);
                ess3001tRadiusNum4.setBackgroundResource(R.drawable.product_guidance_radius_back_gray);
                break;
            case 1:
                ess3001tRadiusNum1.setBackgroundResource(R.drawable.product_guidance_radius_back_gray);
                ess3001tRadiusNum2.setBackgroundResource(R.drawable.product_guidance_radius_back);
                ess3001tRadiusNum3.setBackgroundResource(R.drawable.product_guidance_radius_back_gray);
                ess3001tRadiusNum4.setBackgroundResource(R.drawable.product_guidance_radius_back_gray);
                break;
            case 2:
                ess3001tRadiusNum1.setBackgroundResource(R.drawable.product_guidance_radius_back_gray);
                ess3001tRadiusNum2.setBackgroundResource(R.drawable.product_guidance_radius_back_gray);
                ess3001tRadiusNum3.setBackgroundResource(R.drawable.product_guidance_radius_back);
                ess3001tRadiusNum4.setBackgroundResource(R.drawable.product_guidance_radius_back_gray);
                // Hidden only when arriving at page 2 from page 3, the last page; arriving from
                // page 1 leaves the button as it was.
                if (currentPage == 3) {
                    ess3001tAssistant.setVisibility(View.GONE);
                }
                break;
            case 3:
                ess3001tRadiusNum1.setBackgroundResource(R.drawable.product_guidance_radius_back_gray);
                ess3001tRadiusNum2.setBackgroundResource(R.drawable.product_guidance_radius_back_gray);
                ess3001tRadiusNum3.setBackgroundResource(R.drawable.product_guidance_radius_back_gray);
                ess3001tRadiusNum4.setBackgroundResource(R.drawable.product_guidance_radius_back);
                ess3001tAssistant.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // Updated after the switch so the page-2 case above still sees the previous page.
        currentPage = page;
    }

    // Back key is swallowed while the guide is shown as part of the binding flow
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of a back press is checked; key repeats and all other keys go
        // to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (from.equals("bind")) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    @OnClick({R.id.ess3001t_close_view, R.id.ess3001t_assistant, R.id.ess3001t_back_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ess3001t_close_view:
            case R.id.ess3001t_assistant:
                Intent intent = new Intent(ProductGuidanceESS3001TActivity.this, MainActivity.class);
                // CLEAR_TOP with SINGLE_TOP removes activities above an existing MainActivity in
                // the task and hands it this intent instead of creating a new instance; finish
                // then removes this guide too.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
                break;
            case R.id.ess3001t_back_btn:
                finish();
                break;
            default:
                break;
        }
    }
}
