/*
 * Shows a six-page swipeable guide where each page pairs an animated image, loaded through Fresco
 * from a drawable resource, with a title and body text. onCreate fills imageIds before initViews,
 * because initViews inflates every page and calls loadGuideImage, which reads imageIds by page
 * index. A swipe fires onPageSelected, which passes the index to selectPage. selectPage plays that
 * page's animation, stops its neighbours' animations, moves the highlighted indicator dot, and
 * animates the voice assistant text's height when the last page is entered or left. The back key
 * is swallowed; the close view, the voice assistant text and a language change each return to
 * MainActivity.
 */
package com.draritra.n2.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.draritra.n2.adapter.ViewListPagerAdapter;
import com.draritra.n2.application.N2Application;
import android.animation.ValueAnimator;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.priderio.life.R;

import java.util.ArrayList;
import java.util.List;

public class E1004GuideActivity extends BaseActivity.N2BaseActivity {

    private RelativeLayout closeLayout;

    private ViewPager viewPager;
    private ViewListPagerAdapter pagerAdapter;
    /**
     * Pager pages in display order; the list index is the position that selectPage switches on.
     */
    private List<View> pageViews;
    private View pageView1;
    private View pageView2;
    private View pageView3;
    private View pageView4;
    private View pageView5;
    private View pageView6;
    /**
     * Its height is animated between 0 and 60dp by selectPage, so it only shows on the last page.
     */
    private TextView voiceAssistantText;

    private SimpleDraweeView guideImage1;
    private SimpleDraweeView guideImage2;
    private SimpleDraweeView guideImage3;
    private SimpleDraweeView guideImage4;
    private SimpleDraweeView guideImage5;
    private SimpleDraweeView guideImage6;

    private LinearLayout radiusLayout;
    /**
     * Indicator dots, one per page; selectPage swaps their backgrounds between the highlighted and
     * gray drawables.
     */
    private ImageView indicator1;
    private ImageView indicator2;
    private ImageView indicator3;
    private ImageView indicator4;
    private ImageView indicator5;
    private ImageView indicator6;

    /**
     * Last selected page index, starting at 0 and written only at the end of selectPage, so
     * selectPage can see where the pager came from.
     */
    private int currentPage = 0;
    /**
     * Drawable ids indexed by page position 0 to 5; loadGuideImage reads it, so it must be set
     * before initViews runs.
     */
    private int[] imageIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initViews, whose findViewById calls search this
        // layout.
        setContentView(R.layout.e1004_device_guide_activity_view);
        //根据指引页顺序设置特定图片
        imageIds = new int[]{
                R.drawable.e1004_noise_reduction_1,
                R.drawable.e1004_environmental_sound_2,
                R.drawable.e1004_add_3,
                R.drawable.e1004_start_voice_4,
                R.drawable.e1004_next_voice_5,
                R.drawable.e1004_call_6,
        };
        // Must come after imageIds is assigned; otherwise loadGuideImage would index a null array
        // and throw NullPointerException.
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is consumed, so the guide cannot be left with back;
        // auto-repeat events (repeat count above 0) still reach super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Returns early unless N2Application reports a language change; then the guide is closed
        // so MainActivity shows the new language.
        boolean languageFlag = N2Application.getInstance().isLanguageChanged(newConfig);
        if (!languageFlag) {
            return;
        }
        //跳转首页
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP removes activities above an existing MainActivity and delivers
        // the intent to that instance instead of creating a new one; finish then drops this guide.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    public void initViews() {
        closeLayout = findViewById(R.id.e1022_device_guide_close_view);
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(E1004GuideActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        // Tapping the voice assistant text leaves the guide the same way as the close view.
        voiceAssistantText = findViewById(R.id.tencent_tink_voice_assistant);
        voiceAssistantText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(E1004GuideActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        radiusLayout = findViewById(R.id.product_guidance_radius_layout);
        pageViews = new ArrayList<>();

        // Inflated with a null parent because the pager adapter attaches the page later; any
        // layout params on the XML root are dropped.
        pageView1 = LayoutInflater.from(this).inflate(R.layout.product_guidance_item_text, null);
        guideImage1 = (SimpleDraweeView) pageView1.findViewById(R.id.product_guidance_activity_anim);
        // The index passed here selects the matching entry of imageIds, so page n shows image n.
        loadGuideImage(guideImage1, 0);
        TextView guideContent1Title = (TextView) pageView1.findViewById(R.id.product_guidance_item_title);
        TextView guideContent1Text = (TextView) pageView1.findViewById(R.id.product_guidance_item_content);
        guideContent1Title.setText(R.string.e1004_guide_text);
        guideContent1Text.setText(R.string.e1004_guide_text_2);

        pageView2 = LayoutInflater.from(this).inflate(R.layout.product_guidance_item_text, null);
        guideImage2 = (SimpleDraweeView) pageView2.findViewById(R.id.product_guidance_activity_anim);
        loadGuideImage(guideImage2, 1);
        TextView guideContent2Title = (TextView) pageView2.findViewById(R.id.product_guidance_item_title);
        TextView guideContent2Text = (TextView) pageView2.findViewById(R.id.product_guidance_item_content);
        guideContent2Title.setText(R.string.e1004_guide_text_3);
        guideContent2Text.setText(R.string.e1004_guide_text_4);

        pageView3 = LayoutInflater.from(this).inflate(R.layout.product_guidance_item_text, null);
        guideImage3 = (SimpleDraweeView) pageView3.findViewById(R.id.product_guidance_activity_anim);
        loadGuideImage(guideImage3, 2);
        TextView guideContent3Title = (TextView) pageView3.findViewById(R.id.product_guidance_item_title);
        TextView guideContent3Text = (TextView) pageView3.findViewById(R.id.product_guidance_item_content);
        guideContent3Title.setText(R.string.e1004_guide_text_5);
        guideContent3Text.setText(R.string.e1004_guide_text_6);

        pageView4 = LayoutInflater.from(this).inflate(R.layout.product_guidance_item_text, null);
        guideImage4 = (SimpleDraweeView) pageView4.findViewById(R.id.product_guidance_activity_anim);
        loadGuideImage(guideImage4, 3);
        TextView guideContent4Title = (TextView) pageView4.findViewById(R.id.product_guidance_item_title);
        TextView guideContent4Text = (TextView) pageView4.findViewById(R.id.product_guidance_item_content);
        guideContent4Title.setText(R.string.e1004_guide_text_7);
        guideContent4Text.setText(R.string.e1004_guide_text_8);

        // The last two pages use a different layout, but it exposes the same view ids, so the
        // lookups below are unchanged.
        pageView5 = LayoutInflater.from(this).inflate(R.layout.e1022_guide_activity_view,null);
        guideImage5 = (SimpleDraweeView)pageView5.findViewById(R.id.product_guidance_activity_anim);
        loadGuideImage(guideImage5, 4);
        TextView guideContent5Title = (TextView) pageView5.findViewById(R.id.product_guidance_item_title);
        TextView guideContent5Text = (TextView) pageView5.findViewById(R.id.product_guidance_item_content);
        guideContent5Title.setText(R.string.e1004_guide_text_9);
        guideContent5Text.setText(R.string.e1004_guide_text_10);

        pageView6 = LayoutInflater.from(this).inflate(R.layout.e1022_guide_activity_view,null);
        guideImage6 = (SimpleDraweeView)pageView6.findViewById(R.id.product_guidance_activity_anim);
        loadGuideImage(guideImage6, 5);
        TextView guideContent6Title = (TextView) pageView6.findViewById(R.id.product_guidance_item_title);
        TextView guideContent6Text = (TextView) pageView6.findViewById(R.id.product_guidance_item_content);
        guideContent6Title.setText(R.string.e1004_guide_text_11);
        guideContent6Text.setText(R.string.e1004_guide_text_12);

        // The add order fixes pager positions; selectPage's cases and the indicator ids assume
        // this order.
        pageViews.add(pageView1);
        pageViews.add(pageView2);
        pageViews.add(pageView3);
        pageViews.add(pageView4);
        pageViews.add(pageView5);
        pageViews.add(pageView6);

        viewPager = (ViewPager) findViewById(R.id.product_guidance_activity_viewpager);
        pagerAdapter =  new ViewListPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);

        // Only onPageSelected is handled; scroll offsets and scroll state are ignored.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                selectPage(position);
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        indicator1 = (ImageView)findViewById(R.id.product_guidance_num_1);
        indicator2 = (ImageView)findViewById(R.id.product_guidance_num_2);
        indicator3 = (ImageView)findViewById(R.id.product_guidance_num_3);
        indicator4 = (ImageView)findViewById(R.id.product_guidance_num_4);
        indicator5 = (ImageView)findViewById(R.id.product_guidance_num_5);
        indicator6 = (ImageView)findViewById(R.id.product_guidance_num_6);
    }

    /**
     * Returns without animating if the view is null or either height is negative. The
     * ValueAnimator uses its default duration, and each frame writes the interpolated integer into
     * the view's height and reapplies the layout params to trigger a relayout.
     */
    public static void animateHeight(final View view, int startHeight, int endHeight) {
        if (view == null) {
            return;
        }
        if (startHeight < 0 || endHeight < 0) {
            return;
        }
        ValueAnimator valueAnimator = ValueAnimator.ofInt(startHeight, endHeight);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // getLayoutParams is non-null only once the view has params, which holds here
                // because the view comes from the inflated content layout.
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = (Integer) animation.getAnimatedValue();
                view.setLayoutParams(params);
            }
        });
        valueAnimator.start();
    }

    public void loadGuideImage(SimpleDraweeView draweeView,int position){
        int sreenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        // New params replace whatever size the layout XML gave the image view.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(sreenWidth,sreenWidth);
        draweeView.setLayoutParams(params);
        DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse("res://" + getPackageName() + "/" + imageIds[position]))
                .setAutoPlayAnimations(true)
                .setOldController(draweeView.getController())
                .build();
        draweeView.setController(draweeController);
    }

    /**
     * Only the pages next to position are stopped and grayed. Because every page's image autoplays
     * on load, stopping the neighbours leaves the visible page as the one animating.
     */
    public void selectPage(int position){
        switch (position){
            // Page 0 has no left neighbour, so only page 1 is stopped and grayed.
            case 0:
                setAnimationPlaying(guideImage2,false);
                setAnimationPlaying(guideImage1,true);
                indicator1.setBackgroundResource(R.drawable.product_guidance_radius_back);
                indicator2.setBackgroundResource(R.drawable.product_guidance_radius_back_gray);
                break;
            case 1:
                setAnimationPlaying(guideImage1,false);
                setAnimationPlaying(guideImage3,false);
                setAnimationPlaying(guideImage2,true);
                indicator1.setBackgroundResource(R.drawable.product_guidance_radius_back_gray);
                indicator2.setBackgroundResource(R.drawable.product_guidance_radius_back);
                indicator3.setBackgroundResource(R.drawable.product_guidance_radius_back_gray);
                break;
            case 2:
                setAnimationPlaying(guideImage2,false);
                setAnimationPlaying(guideImage4,false);
                setAnimationPlaying(guideImage3,true);
                indicator2.setBackgroundResource(R.drawable.product_guidance_radius_back_gray);
                indicator3.setBackgroundResource(R.drawable.product_guidance_radius_back);
                indicator4.setBackgroundResource(R.drawable.product_guidance_radius_back_gray);
                break;
            case 3:
                setAnimationPlaying(guideImage3,false);
                setAnimationPlaying(guideImage5,false);
                setAnimationPlaying(guideImage4,true);
                indicator3.setBackgroundResource(R.drawable.product_guidance_radius_back_gray);
                indicator4.setBackgroundResource(R.drawable.product_guidance_radius_back);
                indicator5.setBackgroundResource(R.drawable.product_guidance_radius_back_gray);
                break;
            case 4:
                setAnimationPlaying(guideImage4,false);
                setAnimationPlaying(guideImage5,true);
                setAnimationPlaying(guideImage6,false);
                // Shrinks the text only when the previous page was the last one. For example, at
                // density 2.0, 60dp converts to 120px, which animates to 0.
                if(5 == currentPage){
                    animateHeight(voiceAssistantText, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                            getResources().getDisplayMetrics()),0);
                }
                indicator4.setBackgroundResource(R.drawable.product_guidance_radius_back_gray);
                indicator5.setBackgroundResource(R.drawable.product_guidance_radius_back);
                indicator6.setBackgroundResource(R.drawable.product_guidance_radius_back_gray);
                break;
            // The last page has no right neighbour. The text always grows from 0 to 60dp here,
            // even if it was already at full height.
            case 5:
                setAnimationPlaying(guideImage5,false);
                setAnimationPlaying(guideImage6,true);
                animateHeight(voiceAssistantText,0,(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                        getResources().getDisplayMetrics()));
                indicator5.setBackgroundResource(R.drawable.product_guidance_radius_back_gray);
                indicator6.setBackgroundResource(R.drawable.product_guidance_radius_back);
                break;
        }
        // Written after the switch so that case 4 still sees the page being left.
        currentPage = position;
    }

    /**
     * Does nothing if the view is null or its controller has no Animatable yet, which is the case
     * until an animated image has loaded. The isRunning checks keep a running animation from being
     * restarted and avoid stopping one that is already stopped.
     */
    public void setAnimationPlaying(SimpleDraweeView draweeView,boolean isPlaying) {
        if(draweeView != null){
            // getController is non-null for every guide image, because loadGuideImage sets a
            // controller on each one during initViews.
            Animatable animatable = draweeView.getController().getAnimatable();
            if(animatable != null){
                if(isPlaying){
                    if(!animatable.isRunning()){
                        animatable.start();
                    }
                } else {
                    if(animatable.isRunning()){
                        animatable.stop();
                    }
                }
            }
        }
    }
}
