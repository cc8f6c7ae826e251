/*
 * Runs a five-page product guide in a ViewPager, where each page is an inflated layout holding a
 * title, body text and an animated drawable played through Fresco. onResume rebuilds every page,
 * the adapter and the page listener, and keeps the page that was showing. When a page is selected,
 * updateIndicator starts that page's animation, stops the animations of the adjacent pages, and
 * highlights the matching indicator dot. Index i refers to the same page in the pages list,
 * animationResIds, the guidanceImage fields and the indicator fields.
 */
package com.draritra.n2.activity;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.draritra.n2.adapter.ViewListPagerAdapter;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.priderio.life.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品说明界面
 */

public class ProductGuidanceActivity extends BaseActivity.N2BaseActivity{

    private ViewListPagerAdapter adapter;
    private ViewPager viewPager;
    private List<View> pages;
    private SimpleDraweeView guidanceImage1, guidanceImage2, guidanceImage3, guidanceImage4, guidanceImage5;
    private View pageView1, pageView2, pageView3, pageView4, pageView5;
    private ImageView indicator1, indicator2, indicator3, indicator4, indicator5, backButton;
    /**
     * Holds one drawable resource id per page, indexed by page position 0 to 4, and must have at
     * least five entries because loadAnimation indexes it directly.
     */
    private int[] animationResIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_guidance_activity_view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is assigned before initViews because loadAnimation reads it while the pages are
        // being built.
        animationResIds = new int[]{R.drawable.product_guidance_action_anim, R.drawable.product_guidance_jiangzao_anim, R.drawable.product_guidance_add_anim, R.drawable.product_guidance_start_anim, R.drawable.product_guidance_call_anim};
        // Because this runs on every resume, all five pages are inflated again and their
        // animations reloaded each time the activity returns to the foreground.
        initViews();
    }

    public void initViews() {
        backButton = findViewById(R.id.back_btn);
        pages = new ArrayList<>();
        // Each page is inflated with no parent, so the root layout parameters from its XML are not
        // applied at this point.
        pageView1 = LayoutInflater.from(this).inflate(R.layout.product_guidance_item_text, null);
        guidanceImage1 = pageView1.findViewById(R.id.product_guidance_activity_anim);
        // loadAnimation sizes the page's image and starts the animation for resource index 0.
        loadAnimation(guidanceImage1, 0);
        TextView itemTitle1 = pageView1.findViewById(R.id.product_guidance_item_title);
        TextView itemContent1 = pageView1.findViewById(R.id.product_guidance_item_content);
        itemTitle1.setText(R.string.product_guidance_text);
        itemContent1.setText(R.string.product_guidance_text_1);
        pageView2 = LayoutInflater.from(this).inflate(R.layout.product_guidance_item_text, null);
        guidanceImage2 = pageView2.findViewById(R.id.product_guidance_activity_anim);
        loadAnimation(guidanceImage2, 1);
        TextView itemTitle2 = pageView2.findViewById(R.id.product_guidance_item_title);
        TextView itemContent2 = pageView2.findViewById(R.id.product_guidance_item_content);
        itemTitle2.setText(R.string.product_guidance_text_2);
        itemContent2.setText(R.string.product_guidance_text_3);
        pageView3 = LayoutInflater.from(this).inflate(R.layout.product_guidance_item_text, null);
        guidanceImage3 = pageView3.findViewById(R.id.product_guidance_activity_anim);
        loadAnimation(guidanceImage3, 2);
        TextView itemTitle3 = pageView3.findViewById(R.id.product_guidance_item_title);
        TextView itemContent3 = pageView3.findViewById(R.id.product_guidance_item_content);
        itemTitle3.setText(R.string.product_guidance_text_4);
        itemContent3.setText(R.string.product_guidance_text_5);
        pageView4 = LayoutInflater.from(this).inflate(R.layout.product_guidance_item_text, null);
        guidanceImage4 = pageView4.findViewById(R.id.product_guidance_activity_anim);
        loadAnimation(guidanceImage4, 3);
        TextView itemTitle4 = pageView4.findViewById(R.id.product_guidance_item_title);
        TextView itemContent4 = pageView4.findViewById(R.id.product_guidance_item_content);
        itemTitle4.setText(R.string.product_guidance_text_6);
        itemContent4.setText(R.string.product_guidance_text_7);
        pageView5 = LayoutInflater.from(this).inflate(R.layout.product_guidance_item_text, null);
        guidanceImage5 = pageView5.findViewById(R.id.product_guidance_activity_anim);
        loadAnimation(guidanceImage5, 4);
        TextView itemTitle5 = pageView5.findViewById(R.id.product_guidance_item_title);
        TextView itemContent5 = pageView5.findViewById(R.id.product_guidance_item_content);
        itemTitle5.setText(R.string.product_guidance_text_8);
        itemContent5.setText(R.string.product_guidance_text_9);
        // The order of insertion sets the page order, which must match the positions that
        // updateIndicator and animationResIds use.
        pages.add(pageView1);
        pages.add(pageView2);
        pages.add(pageView3);
        pages.add(pageView4);
        pages.add(pageView5);
        // The current item is read before viewPager is reassigned. On the first resume the field
        // is null, so the pager opens at page 0. On later resumes the old pager's page is kept;
        // for example, a user who left on page 3 returns to page 3 without a scroll animation,
        // because smoothScroll is false.
        int currentItem = viewPager != null ? viewPager.getCurrentItem() : 0;
        viewPager = findViewById(R.id.product_guidance_activity_viewpager);
        adapter = new ViewListPagerAdapter(pages);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentItem, false);
        // setOnPageChangeListener holds a single listener, so each rebuild replaces the previous
        // one instead of stacking another.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                // Only selection changes matter here, so the scroll callbacks below are left
                // empty.
                updateIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }
        });

        // The listener is attached after setCurrentItem, so restoring the page does not call
        // updateIndicator, and the dots keep the look they have in the layout until the user
        // selects a page.
        indicator1 = findViewById(R.id.product_guidance_num_1);
        indicator2 = findViewById(R.id.product_guidance_num_2);
        indicator3 = findViewById(R.id.product_guidance_num_3);
        indicator4 = findViewById(R.id.product_guidance_num_4);
        indicator5 = findViewById(R.id.product_guidance_num_5);
    }

    public void loadAnimation(SimpleDraweeView guidanceImage, int position) {
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        // Each call clears Fresco's memory and disk caches, so every page's resource is decoded
        // again on each resume.
        imagePipeline.clearMemoryCaches();
        imagePipeline.clearDiskCaches();
        imagePipeline.clearCaches();

        // The image is made a square as wide as the default display; for example, a display 1080
        // pixels wide gives a 1080 by 1080 view. RelativeLayout params are used, so the image's
        // parent in the page layout is expected to be a RelativeLayout.
        int width = this.getWindow().getWindowManager().getDefaultDisplay().getWidth();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, width);
        guidanceImage.setLayoutParams(layoutParams);

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse("res://" + getPackageName() + "/" + animationResIds[position]))
                .setAutoPlayAnimations(true)
                .setOldController(guidanceImage.getController()).build();
        guidanceImage.setController(controller);
    }

    /**
     * Only the selected page and its immediate neighbours are changed. For position 2, animations
     * 2 and 4 are stopped, 3 is started, dot 3 is highlighted, and dots 2 and 4 turn gray.
     * Positions outside 0 to 4 change nothing.
     */
    public void updateIndicator(int position) {
        switch (position) {
            // The first page has no previous neighbour, so only page 2's animation and dot are
            // reset.
            case 0:
                setAnimationPlaying(guidanceImage2, false);
                setAnimationPlaying(guidanceImage1, true);
                indicator1.setBackgroundResource(R.drawable.product_guidance_radius_back);
                indicator2.setBackgroundResource(R.drawable.product_guidance_radius_back_gray);
                break;
            case 1:
                setAnimationPlaying(guidanceImage1, false);
                setAnimationPlaying(guidanceImage3, false);
                setAnimationPlaying(guidanceImage2, true);
                indicator1.setBackgroundResource(R.drawable.product_guidance_radius_back_gray);
                indicator2.setBackgroundResource(R.drawable.product_guidance_radius_back);
                indicator3.setBackgroundResource(R.drawable.product_guidance_radius_back_gray);
                break;
            case 2:
                setAnimationPlaying(guidanceImage2, false);
                setAnimationPlaying(guidanceImage4, false);
                setAnimationPlaying(guidanceImage3, true);
                indicator2.setBackgroundResource(R.drawable.product_guidance_radius_back_gray);
                indicator3.setBackgroundResource(R.drawable.product_guidance_radius_back);
                indicator4.setBackgroundResource(R.drawable.product_guidance_radius_back_gray);
                break;
            case 3:
                setAnimationPlaying(guidanceImage3, false);
                setAnimationPlaying(guidanceImage5, false);
                setAnimationPlaying(guidanceImage4, true);
                indicator3.setBackgroundResource(R.drawable.product_guidance_radius_back_gray);
                indicator4.setBackgroundResource(R.drawable.product_guidance_radius_back);
                indicator5.setBackgroundResource(R.drawable.product_guidance_radius_back_gray);
                break;
            // The last page has no next neighbour, so only page 4's animation and dot are reset.
            case 4:
                setAnimationPlaying(guidanceImage4, false);
                setAnimationPlaying(guidanceImage5, true);
                indicator4.setBackgroundResource(R.drawable.product_guidance_radius_back_gray);
                indicator5.setBackgroundResource(R.drawable.product_guidance_radius_back);
                break;
        }
    }

    public void setAnimationPlaying(SimpleDraweeView simpleDraweeView, boolean isPlaying) {
        if (simpleDraweeView != null) {
            // getAnimatable returns null when the controller holds no animated image, for example
            // before loading finishes, and in that case nothing happens.
            Animatable animatable = simpleDraweeView.getController().getAnimatable();
            if (animatable != null) {
                // The isRunning checks mean start and stop are called only when the state actually
                // needs to change.
                if (isPlaying) {
                    if (!animatable.isRunning()) {
                        animatable.start();
                    }
                } else {
                    if (animatable.isRunning()) {
                        animatable.stop();
                    }
                }
            }
        }
    }
}
