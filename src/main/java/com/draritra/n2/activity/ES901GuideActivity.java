/*
 * Shows a four-page swipe guide for a device. Each page is inflated from one shared item layout,
 * given an animated image loaded through Fresco plus a title and body text, and then handed to a
 * ViewPager. When a page is selected, showPage starts that page's animation, stops the animations
 * on the neighbouring pages, recolours the dot indicators, and grows or shrinks a voice-assistant
 * link. The guide can be left only through the close view or that link, and both return to
 * MainActivity, because the back key is swallowed. onCreate must fill imageResIds before calling
 * initViews, since loadGuideImage indexes that array.
 */
package com.draritra.n2.activity;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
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
import android.animation.ValueAnimator;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.priderio.life.R;

import java.util.ArrayList;
import java.util.List;

public class ES901GuideActivity extends BaseActivity.N2BaseActivity {

    private RelativeLayout closeView;
    private LinearLayout radiusLayout;
    private ViewPager viewPager;
    private ViewListPagerAdapter pagerAdapter;
    private List<View> pageViews;
    private ImageView indicatorOne, indicatorTwo, indicatorThree,indicatorFour;
    private View pageView1,pageView2,pageView3,pageView4;
    private SimpleDraweeView  guideImageOne,guideImageTwo,guideImageThree,guideImageFour,guideImageFive;
    /**
     * These are drawable ids for pages 0 to 3, read by loadGuideImage by page position. The array
     * has four entries, so only indexes 0 to 3 are valid.
     */
    private int[] imageResIds;
    /**
     * showPage animates this link's height between 0 and 60 dp. Tapping it leaves the guide in the
     * same way as the close view.
     */
    private TextView voiceAssistantText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.es901_device_guide_activity_view);
        // The array must be set before initViews runs, because loadGuideImage reads it during page
        // setup.
        imageResIds = new int[]{R.drawable.es901_one_icon, R.drawable.es901_two_icon,
                R.drawable.es901_three_icon,R.drawable.es901_five_icon};
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for the first back event consumes it, so back cannot dismiss the guide.
        // Repeated events (getRepeatCount above 0) and all other keys go to the base class.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void initViews(){
        closeView = (RelativeLayout) findViewById(R.id.e1022_device_guide_close_view);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toMain=new Intent(ES901GuideActivity.this,MainActivity.class);
                // CLEAR_TOP together with SINGLE_TOP brings an existing MainActivity to the front
                // and removes the activities above it instead of creating a new instance. finish
                // then closes this guide explicitly.
                toMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(toMain);
                finish();
            }
        });
        voiceAssistantText = (TextView) findViewById(R.id.tencent_tink_voice_assistant);
        voiceAssistantText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toMain=new Intent(ES901GuideActivity.this,MainActivity.class);
                toMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(toMain);
                finish();
            }
        });
        radiusLayout = (LinearLayout) findViewById(R.id.product_guidance_radius_layout);
        pageViews = new ArrayList<>();
        //第一页
        LayoutInflater inflater = LayoutInflater.from(this);
        // Every page inflates the same item layout with no parent, and the pager adapter attaches
        // it later. The anim, title and content ids are looked up inside each page's own view, so
        // the same ids do not clash across pages.
        pageView1 = inflater.inflate(R.layout.product_guidance_item_text, null);
        guideImageOne=(SimpleDraweeView)pageView1.findViewById(R.id.product_guidance_activity_anim);

        loadGuideImage(guideImageOne, 0);
        TextView pageOneTitle=(TextView)pageView1.findViewById(R.id.product_guidance_item_title);
        TextView pageOneContent=(TextView)pageView1.findViewById(R.id.product_guidance_item_content);

        pageOneTitle.setText(R.string.es901_guide_1_title);
        pageOneContent.setText(R.string.es901_guide_1_text);

        //第二页
        pageView2 = inflater.inflate(R.layout.product_guidance_item_text, null);
        guideImageTwo=(SimpleDraweeView)pageView2.findViewById(R.id.product_guidance_activity_anim);

        loadGuideImage(guideImageTwo, 1);
        TextView pageTwoTitle=(TextView)pageView2.findViewById(R.id.product_guidance_item_title);
        TextView pageTwoContent=(TextView)pageView2.findViewById(R.id.product_guidance_item_content);
        pageTwoTitle.setText(R.string.es901_guide_2_title);

        // Page two's body is the main text, a newline, then the hint. The span starts at the main
        // text's length, so it covers the newline and the hint. For example, with a 20-character
        // main text and an 8-character hint, the string has 29 characters and the span covers
        // positions 20 to 29, while the first 20 characters keep the TextView's own size.
        String textContent2=getString(R.string.es901_guide_2_text)+"\n"+getString(R.string.es901_guide_2_hint);

        Spannable span2 = new SpannableString(textContent2);
        // The true flag makes 10 a density-independent size rather than raw pixels.
        span2.setSpan(new AbsoluteSizeSpan(10, true), getString(R.string.es901_guide_2_text).length(),
                textContent2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);// 设置后面的字体大小为10sp
        pageTwoContent.setText(span2);

        //第三页
        pageView3 = inflater.inflate(R.layout.product_guidance_item_text, null);
        guideImageThree=(SimpleDraweeView)pageView3.findViewById(R.id.product_guidance_activity_anim);

        loadGuideImage(guideImageThree, 2);
        TextView pageThreeTitle=(TextView)pageView3.findViewById(R.id.product_guidance_item_title);
        TextView pageThreeContent=(TextView)pageView3.findViewById(R.id.product_guidance_item_content);
        pageThreeTitle.setText(R.string.es901_guide_3_title);
        // Page three reuses page two's hint string, but its span starts at the length of
        // guide_3_text.
        String textContent3=getString(R.string.es901_guide_3_text)+"\n"+getString(R.string.es901_guide_2_hint);
        Spannable span3 = new SpannableString(textContent3);
        span3.setSpan(new AbsoluteSizeSpan(10, true), getString(R.string.es901_guide_3_text).length(),
                textContent3.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);// 设置后面的字体大小为10sp
        pageThreeContent.setText(span3);
        //第四页
        pageView4 = inflater.inflate(R.layout.product_guidance_item_text, null);
        guideImageFour=(SimpleDraweeView)pageView4.findViewById(R.id.product_guidance_activity_anim);
        loadGuideImage(guideImageFour, 3);
        TextView pageFourTitle=(TextView)pageView4.findViewById(R.id.product_guidance_item_title);
        TextView pageFourContent=(TextView)pageView4.findViewById(R.id.product_guidance_item_content);
        pageFourTitle.setText(R.string.es901_guide_4_title);
        pageFourContent.setText(R.string.es901_guide_4_text);



        // The insertion order fixes the positions 0 to 3 that showPage switches on and that match
        // the indexes passed to loadGuideImage.
        pageViews.add(pageView1);
        pageViews.add(pageView2);
        pageViews.add(pageView3);
        pageViews.add(pageView4);

        viewPager=(ViewPager)findViewById(R.id.product_guidance_activity_viewpager);

        pagerAdapter=new ViewListPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);

        // Only onPageSelected does work. The indicator fields it uses are assigned at the end of
        // this method, before any swipe can select a page.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // showPage switches these dots between the highlighted drawable and the gray one.
        indicatorOne = (ImageView)findViewById(R.id.product_guidance_num_1);
        indicatorTwo = (ImageView)findViewById(R.id.product_guidance_num_2);
        indicatorThree = (ImageView)findViewById(R.id.product_guidance_num_3);
        indicatorFour=(ImageView)findViewById(R.id.product_guidance_num_4);
    }


    /**
     * 定义动画展开高度
     */
    public static void animateHeight(final View view, int start, int end) {

        // A null view, or a negative start or end, makes the call do nothing. The animator
        // interpolates integer heights from start to end over its default duration. Each frame
        // writes the value into the view's layout params and reapplies them so the view is laid
        // out again. For example, on a display with density 3.0, going from 180 to 0 collapses a
        // 60 dp link.
        if (view != null && start >= 0 && end >= 0) {

            ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {

                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    layoutParams.height = (int) animation.getAnimatedValue();
                    view.setLayoutParams(layoutParams);
                }
            });
            valueAnimator.start();
        }
    }

    /**
     * 加载图片
     */
    public void loadGuideImage(SimpleDraweeView view,int index){
        // The image is sized as a square with the display's width, so a 1080 px wide screen gives
        // 1080 by 1080. These RelativeLayout params replace whatever params the item layout had
        // set.
        int screenWidth=getWindow().getWindowManager().getDefaultDisplay().getWidth();

        view.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenWidth));
        Uri uri = Uri.parse("res://" + getPackageName() + "/" + imageResIds[index]);
        // Auto-play starts an animated image as soon as it loads. Passing the old controller lets
        // Fresco reuse it for the new request.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri).setAutoPlayAnimations(true)
                .setOldController(view.getController())
                .build();
        view.setController(controller);
    }


    /**
     * This holds the page shown before the latest selection. It starts at 0 to match the pager's
     * first page, and case 2 reads it to tell whether the user came back from the last page.
     */
    private int currentPage=0;

    /**
     * 各页面动画开始与停止
     */
    public void showPage(int page) {
        // Each case stops the neighbouring pages' animations, starts the selected one, and
        // repaints only the selected indicator and the ones next to it. The indicators therefore
        // stay correct only when the previous page was adjacent to the new one.
        switch (page){
            case 0:
                toggleAnimation(guideImageTwo, false);
                toggleAnimation(guideImageOne, true);
                indicatorOne.setBackgroundResource(R.drawable.product_guidance_radius_back);
                indicatorTwo.setBackgroundResource(R.drawable.product_guidance_radius_back_gray);
                break;
            case 1:
                toggleAnimation(guideImageOne, false);
                toggleAnimation(guideImageThree, false);
                toggleAnimation(guideImageTwo, true);
                indicatorOne.setBackgroundResource(R.drawable.product_guidance_radius_back_gray);
                indicatorTwo.setBackgroundResource(R.drawable.product_guidance_radius_back);
                indicatorThree.setBackgroundResource(R.drawable.product_guidance_radius_back_gray);
                break;
            case 2:
                toggleAnimation(guideImageTwo, false);
                toggleAnimation(guideImageFour, false);
                toggleAnimation(guideImageThree, true);
                indicatorTwo.setBackgroundResource(R.drawable.product_guidance_radius_back_gray);
                indicatorThree.setBackgroundResource(R.drawable.product_guidance_radius_back);
                indicatorFour.setBackgroundResource(R.drawable.product_guidance_radius_back_gray);
                /*从第四到第三移除提示*/
                if ((3==currentPage)){
                    animateHeight(
                            voiceAssistantText,
                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics()),
                            0);
                }
                break;
            case 3:
                toggleAnimation(guideImageThree, false);
                toggleAnimation(guideImageFive, false);
                toggleAnimation(guideImageFour, true);
                indicatorThree.setBackgroundResource(R.drawable.product_guidance_radius_back_gray);
                indicatorFour.setBackgroundResource(R.drawable.product_guidance_radius_back);
                /*从第三到第四加入提示*/
                int hint_height=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
                animateHeight(
                        voiceAssistantText,
                        0,
                        hint_height);
                break;

        }
        // The page is recorded after the switch, so case 2 compares against the page shown before
        // this one.
        currentPage=page;
    }

    @Override
    protected void onDestroy() {
        // After the base class cleanup, each image's view animation is cleared and its reference
        // dropped. The null checks skip any image that is not set.
        super.onDestroy();
        if (guideImageOne != null) {
            guideImageOne.clearAnimation();
            guideImageOne = null;
        }

        if (guideImageTwo != null) {
            guideImageTwo.clearAnimation();
            guideImageTwo = null;
        }

        if (guideImageThree != null) {
            guideImageThree.clearAnimation();
            guideImageThree = null;
        }

        if (guideImageFour != null) {
            guideImageFour.clearAnimation();
            guideImageFour = null;
        }


    }

    /**
     * 动画开始和停止的方式
     */
    public void toggleAnimation(SimpleDraweeView view, boolean shouldStart) {
        // Null views are skipped, as are controllers whose Animatable is null because the image
        // has not loaded yet or is not animated. The isRunning checks make start and stop no-ops
        // when the state already matches, so showPage can name pages that are already stopped.
        if (view != null) {
            Animatable animatable = view.getController().getAnimatable();
            if (animatable != null) {
                if (shouldStart) {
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
