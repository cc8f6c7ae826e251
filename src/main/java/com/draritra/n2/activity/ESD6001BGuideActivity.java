/*
 * Runs a four-page swipe guide for a device. Each page view is inflated from a shared item layout,
 * filled with a Fresco-loaded animated image and a title and body string, and placed in a
 * ViewPager. Page selection calls showPage, which plays the chosen page's animation, pauses its
 * neighbours, updates the dot indicators, and animates the height of a voice-assistant link tied
 * to the last page. The back key is consumed, so the user leaves only through the close view or
 * that link, and both reopen MainActivity. imageResIds has to be filled before initViews, because
 * loadGuideImage reads it.
 */
package com.draritra.n2.activity;

import android.content.Intent;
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
import android.animation.ValueAnimator;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.priderio.life.R;

import java.util.ArrayList;
import java.util.List;

public class ESD6001BGuideActivity extends BaseActivity.N2BaseActivity {

    private RelativeLayout closeView;
    private LinearLayout radiusLayout;
    private ViewPager viewPager;
    private ViewListPagerAdapter pagerAdapter;
    private List<View> pageViews;
    private ImageView indicatorOne, indicatorTwo, indicatorThree,indicatorFour;
    private View pageView1,pageView2,pageView3,pageView4;
    private SimpleDraweeView  guideImageOne,guideImageTwo,guideImageThree,guideImageFour,guideImageFive;
    /**
     * Positions 0 to 3 map to drawables by page. The first and fourth pages share the same
     * drawable id.
     */
    private int[] imageResIds;
    /**
     * This link's height goes to 60 dp on the last page and back to 0 on leaving it for page index
     * 2. A tap on it does the same as the close view.
     */
    private TextView voiceAssistantText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.esd6001b_device_guide_activity_view);
        // This is assigned ahead of initViews, because loadGuideImage indexes the array while the
        // pages are built.
        imageResIds=new int[]{R.drawable.esd_activity_paly,R.drawable.esd_activity_voice,R.drawable.esd_activity_next,R.drawable.esd_activity_paly};
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is consumed, which keeps the guide on screen. Repeated back
        // events and other keys fall through to the base class.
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
                Intent toMain=new Intent(ESD6001BGuideActivity.this,MainActivity.class);
                // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity is reused and the
                // activities stacked above it are removed. finish also closes this guide directly.
                toMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(toMain);
                finish();
            }
        });
        voiceAssistantText = (TextView) findViewById(R.id.tencent_tink_voice_assistant);
        voiceAssistantText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toMain=new Intent(ESD6001BGuideActivity.this,MainActivity.class);
                toMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(toMain);
                finish();
            }
        });
        radiusLayout = (LinearLayout) findViewById(R.id.product_guidance_radius_layout);
        pageViews = new ArrayList<>();
        //第一页
        LayoutInflater inflater = LayoutInflater.from(this);
        // Each page is a fresh inflation of the same item layout without a parent, so lookups by
        // id stay inside that page. The pager adapter attaches the pages later.
        pageView1 = inflater.inflate(R.layout.product_guidance_item_text, null);
        guideImageOne=(SimpleDraweeView)pageView1.findViewById(R.id.product_guidance_activity_anim);

        loadGuideImage(guideImageOne, 0);
        TextView pageOneTitle=(TextView)pageView1.findViewById(R.id.product_guidance_item_title);
        TextView pageOneContent=(TextView)pageView1.findViewById(R.id.product_guidance_item_content);

        // Unlike the other guide, every page body here is a plain string resource with no size
        // span.
        pageOneTitle.setText(R.string.esd_activity_text_paly_title);
        pageOneContent.setText(R.string.esd_activity_text_paly);

        //第二页
        pageView2 = inflater.inflate(R.layout.product_guidance_item_text, null);
        guideImageTwo=(SimpleDraweeView)pageView2.findViewById(R.id.product_guidance_activity_anim);

        loadGuideImage(guideImageTwo, 1);
        TextView pageTwoTitle=(TextView)pageView2.findViewById(R.id.product_guidance_item_title);
        TextView pageTwoContent=(TextView)pageView2.findViewById(R.id.product_guidance_item_content);

        pageTwoTitle.setText(R.string.esd_activity_text_voice_title);
        pageTwoContent.setText(R.string.esd_activity_text_voice);

        //第三页
        pageView3 = inflater.inflate(R.layout.product_guidance_item_text, null);
        guideImageThree=(SimpleDraweeView)pageView3.findViewById(R.id.product_guidance_activity_anim);

        loadGuideImage(guideImageThree, 2);
        TextView pageThreeTitle=(TextView)pageView3.findViewById(R.id.product_guidance_item_title);
        TextView pageThreeContent=(TextView)pageView3.findViewById(R.id.product_guidance_item_content);

        pageThreeTitle.setText(R.string.esd_activity_text_next_title);
        pageThreeContent.setText(R.string.esd_activity_text_next);
        //第四页
        pageView4 = inflater.inflate(R.layout.product_guidance_item_text, null);
        guideImageFour=(SimpleDraweeView)pageView4.findViewById(R.id.product_guidance_activity_anim);
        loadGuideImage(guideImageFour, 3);
        TextView pageFourTitle=(TextView)pageView4.findViewById(R.id.product_guidance_item_title);
        TextView pageFourContent=(TextView)pageView4.findViewById(R.id.product_guidance_item_content);

        pageFourTitle.setText(R.string.esd_activity_text_call_title);
        pageFourContent.setText(R.string.esd_activity_text_call);



        // This order sets the positions 0 to 3 that showPage handles and that line up with the
        // image indexes used above.
        pageViews.add(pageView1);
        pageViews.add(pageView2);
        pageViews.add(pageView3);
        pageViews.add(pageView4);

        viewPager=(ViewPager)findViewById(R.id.product_guidance_activity_viewpager);

        pagerAdapter=new ViewListPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);

        // The scroll callbacks are empty, and only selection triggers showPage. The indicators it
        // touches are found below, before any swipe can happen.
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

        indicatorOne = (ImageView)findViewById(R.id.product_guidance_num_1);
        indicatorTwo = (ImageView)findViewById(R.id.product_guidance_num_2);
        indicatorThree = (ImageView)findViewById(R.id.product_guidance_num_3);
        indicatorFour=(ImageView)findViewById(R.id.product_guidance_num_4);
    }


    /**
     * 定义动画展开高度
     */
    public static void animateHeight(final View view, int start, int end) {

        // Nothing happens for a null view or a negative bound. Otherwise the animator steps
        // through integer heights from start to end and reapplies the layout params each frame,
        // which forces a relayout. On a display with density 2.0, going from 0 to 120 shows a 60
        // dp link.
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
        // The view gets square params as wide as the display; a 720 px wide screen gives 720 by
        // 720. These RelativeLayout params replace the params from the item layout.
        int screenWidth=getWindow().getWindowManager().getDefaultDisplay().getWidth();

        view.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenWidth));
        Uri uri = Uri.parse("res://" + getPackageName() + "/" + imageResIds[index]);
        // setAutoPlayAnimations makes the image start animating once it loads. setOldController
        // lets the new request reuse the view's current controller.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri).setAutoPlayAnimations(true)
                .setOldController(view.getController())
                .build();
        view.setController(controller);
    }


    /**
     * This is the page selected before the current call, starting at 0 like the pager. Case 2
     * checks it to detect a move back from the last page.
     */
    private int currentPage=0;

    /**
     * 各页面动画开始与停止
     */
    public void showPage(int page) {
        // Each case pauses the adjacent pages, plays the selected one, and recolours only the
        // selected dot and its neighbours. That works when the new page is next to the previous
        // one.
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
        // The page is stored after the switch, so the next call's case 2 sees the page that was
        // shown before it.
        currentPage=page;
    }

    @Override
    protected void onDestroy() {
        // Once the base class has cleaned up, each image's view animation is cleared and the field
        // is set to null. Images that are null are skipped.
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
        // The method skips a null view, and a null Animatable, which occurs when the image is not
        // loaded yet or not animated. isRunning guards start and stop, so calling it on a page
        // that is already in the wanted state changes nothing.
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
