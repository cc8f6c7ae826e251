/*
 * Shows a five-page swipeable product guide. initViews inflates five pages, each with a title,
 * content text and a Fresco animation loaded by loadGuideImage from animResIds, and places them in
 * a ViewPager. On each page selection, selectPage plays that page's animation, stops its
 * neighbours, highlights the matching dot, and grows or shrinks the voice-assistant text when
 * entering or leaving the last page. The close view and the voice-assistant text both go back to
 * MainActivity and finish this screen. onCreate must fill animResIds before initViews, because
 * loadGuideImage indexes that array.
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

public class E1022GuideActivity extends BaseActivity.N2BaseActivity {
    private View pageView0;
    private SimpleDraweeView guideImage0;
    private View pageView1;
    private SimpleDraweeView guideImage1;
    private View pageView2;
    private SimpleDraweeView guideImage2;
    private View pageView3;
    private SimpleDraweeView guideImage3;
    private View pageView4;
    private TextView voiceAssistantText;
    private SimpleDraweeView guideImage4;
    private ViewPager viewPager;
    /**
     * Order of this list is the pager position order, so index 4 is the last page with its own
     * layout.
     */
    private List<View> pageViews;
    /**
     * Dots 1 to 5 stand for pager positions 0 to 4; selectPage repaints only the dots next to the
     * selected page.
     */
    private ImageView numberDot1;
    private ImageView numberDot2;
    private ImageView numberDot3;
    private ImageView numberDot4;
    private ImageView numberDot5;
    private LinearLayout radiusLayout;
    private RelativeLayout closeView;
    /**
     * One animated drawable per page, indexed by page position 0 to 4.
     */
    private int[] animResIds;

    private ViewListPagerAdapter pagerAdapter;

    /**
     * Last selected page, read in selectPage before it is overwritten to learn which page the user
     * came from.
     */
    private int currentPage = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e1022_device_guide_activity_view);
        // Must be set before initViews, which calls loadGuideImage with indexes 0 to 4 into this
        // array.
        animResIds = new int[]{R.drawable.product_guidance_action_anim,
                R.drawable.product_guidance_jiangzao_anim,
                R.drawable.product_guidance_add_anim,
                R.drawable.product_guidance_start_anim,
                R.drawable.product_guidance_call_anim};
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back-key down event is consumed, so back does nothing here; auto-repeated
        // events fall through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void initViews() {
        closeView = findViewById(R.id.e1022_device_guide_close_view);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front and
                // removes activities above it rather than starting a second copy.
                Intent intent = new Intent(E1022GuideActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        });
        voiceAssistantText = findViewById(R.id.tencent_tink_voice_assistant);
        voiceAssistantText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(E1022GuideActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        });
        radiusLayout = (LinearLayout) findViewById(R.id.product_guidance_radius_layout);
        pageViews = new ArrayList<View>();

        // Pages 0 to 3 share one item layout and differ only in animation index and strings; page
        // 4 uses a separate layout.
        pageView0 = LayoutInflater.from(this).inflate(R.layout.product_guidance_item_text, null);
        guideImage0 = pageView0.findViewById(R.id.product_guidance_activity_anim);
        loadGuideImage(guideImage0, 0);
        TextView tv_title0 = (TextView) pageView0.findViewById(R.id.product_guidance_item_title);
        TextView tv_content0 = (TextView) pageView0.findViewById(R.id.product_guidance_item_content);
        tv_title0.setText(R.string.product_guidance_text);
        tv_content0.setText(R.string.product_guidance_text_1);

        pageView1 = LayoutInflater.from(this).inflate(R.layout.product_guidance_item_text, null);
        guideImage1 = pageView1.findViewById(R.id.product_guidance_activity_anim);
        loadGuideImage(guideImage1, 1);
        TextView tv_title1 = (TextView) pageView1.findViewById(R.id.product_guidance_item_title);
        TextView tv_content1 = (TextView) pageView1.findViewById(R.id.product_guidance_item_content);
        tv_title1.setText(R.string.product_guidance_text_2);
        tv_content1.setText(R.string.product_guidance_text_3);

        pageView2 = LayoutInflater.from(this).inflate(R.layout.product_guidance_item_text, null);
        guideImage2 = pageView2.findViewById(R.id.product_guidance_activity_anim);
        loadGuideImage(guideImage2, 2);
        TextView tv_title2 = (TextView) pageView2.findViewById(R.id.product_guidance_item_title);
        TextView tv_content2 = (TextView) pageView2.findViewById(R.id.product_guidance_item_content);
        tv_title2.setText(R.string.product_guidance_text_4);
        tv_content2.setText(R.string.product_guidance_text_5);

        pageView3 = LayoutInflater.from(this).inflate(R.layout.product_guidance_item_text, null);
        guideImage3 = pageView3.findViewById(R.id.product_guidance_activity_anim);
        loadGuideImage(guideImage3, 3);
        TextView tv_title3 = (TextView) pageView3.findViewById(R.id.product_guidance_item_title);
        TextView tv_content3 = (TextView) pageView3.findViewById(R.id.product_guidance_item_content);
        tv_title3.setText(R.string.product_guidance_text_6);
        tv_content3.setText(R.string.product_guidance_text_7);

        pageView4 = LayoutInflater.from(this).inflate(R.layout.e1022_guide_activity_view, null);
        guideImage4 = pageView4.findViewById(R.id.product_guidance_activity_anim);
        loadGuideImage(guideImage4, 4);
        TextView tv_title4 = (TextView) pageView4.findViewById(R.id.product_guidance_item_title);
        TextView tv_content4 = (TextView) pageView4.findViewById(R.id.product_guidance_item_content);
        tv_title4.setText(R.string.product_guidance_text_8);
        tv_content4.setText(R.string.product_guidance_text_9);

        pageViews.add(pageView0);
        pageViews.add(pageView1);
        pageViews.add(pageView2);
        pageViews.add(pageView3);
        pageViews.add(pageView4);
        viewPager = (ViewPager) findViewById(R.id.product_guidance_activity_viewpager);
        pagerAdapter = new ViewListPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        // Only onPageSelected does work; no selection event runs for the first page, so selectPage
        // is not called at start.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectPage(position);
            }
        });
        numberDot1 = (ImageView) findViewById(R.id.product_guidance_num_1);
        numberDot2 = (ImageView) findViewById(R.id.product_guidance_num_2);
        numberDot3 = (ImageView) findViewById(R.id.product_guidance_num_3);
        numberDot4 = (ImageView) findViewById(R.id.product_guidance_num_4);
        numberDot5 = (ImageView) findViewById(R.id.product_guidance_num_5);
    }

    /**
     * 动画过程改变View高度
     *
     * @param view       目标View
     * @param valueStart Y轴方向起始高度，单位px
     * @param valueEnd   Y轴方向结束高度，单位px
     */
    public static void animateHeight(final View view, int valueStart, int valueEnd) {
        // Null views and negative heights are ignored without starting an animation.
        if (view == null || valueStart < 0 || valueEnd < 0) return;
        // Each update frame writes the current integer into the layout height and reapplies the
        // params; for 0 to 120 px the view grows one frame at a time until it is 120 px tall.
        ValueAnimator animator = ValueAnimator.ofInt(valueStart, valueEnd);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                lp.height = (Integer) animation.getAnimatedValue();
                view.setLayoutParams(lp);
            }
        });
        animator.start();
    }

    public void loadGuideImage(SimpleDraweeView draweeView, int index) {
        // The image is sized as a square whose side is the display width, e.g. 1080 by 1080 px on
        // a 1080 px wide screen.
        int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, width);
        draweeView.setLayoutParams(layoutParams);
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse("res://" + getPackageName() + "/" + animResIds[index]))
                .setAutoPlayAnimations(true)
                .setOldController(draweeView.getController())
                .build();
        draweeView.setController(controller);
    }

    /**
     * Description: 选中必要颜色变化
     */
    public void selectPage(int page) {
        // Each case stops the animations of the pages directly before and after, starts the chosen
        // one, and sets the chosen dot to the highlight background and its neighbours to gray.
        switch (page) {
            case 0: {
                setAnimationPlaying(guideImage1, false);
                setAnimationPlaying(guideImage0, true);
                numberDot1.setBackgroundResource(R.drawable.product_guidance_radius_back);
                numberDot2.setBackgroundResource(R.drawable.product_guidance_radius_back_gray);
            }
            break;
            case 1: {
                setAnimationPlaying(guideImage0, false);
                setAnimationPlaying(guideImage2, false);
                setAnimationPlaying(guideImage1, true);

                numberDot1.setBackgroundResource(R.drawable.product_guidance_radius_back_gray);
                numberDot2.setBackgroundResource(R.drawable.product_guidance_radius_back);
                numberDot3.setBackgroundResource(R.drawable.product_guidance_radius_back_gray);
            }
            break;
            case 2: {
                setAnimationPlaying(guideImage1, false);
                setAnimationPlaying(guideImage3, false);
                setAnimationPlaying(guideImage2, true);

                numberDot2.setBackgroundResource(R.drawable.product_guidance_radius_back_gray);
                numberDot3.setBackgroundResource(R.drawable.product_guidance_radius_back);
                numberDot4.setBackgroundResource(R.drawable.product_guidance_radius_back_gray);
            }
            break;
            case 3: {
                setAnimationPlaying(guideImage2, false);
                setAnimationPlaying(guideImage4, false);
                setAnimationPlaying(guideImage3, true);

                numberDot3.setBackgroundResource(R.drawable.product_guidance_radius_back_gray);
                numberDot4.setBackgroundResource(R.drawable.product_guidance_radius_back);
                numberDot5.setBackgroundResource(R.drawable.product_guidance_radius_back_gray);
                // currentPage still holds the previous page here, so the voice-assistant text
                // collapses only when moving back from page 4 to page 3.
                if (4 == currentPage) {
                    // 60 dp becomes pixels through the display density; at density 2.0 the text
                    // shrinks from 120 px to 0.
                    animateHeight(voiceAssistantText, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics()), 0);
                }
            }
            break;
            case 4: {
                setAnimationPlaying(guideImage3, false);
                setAnimationPlaying(guideImage4, true);

                // Grows the voice-assistant text from 0 to 60 dp in pixels each time the last page
                // is selected.
                animateHeight(voiceAssistantText, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics()));
                numberDot4.setBackgroundResource(R.drawable.product_guidance_radius_back_gray);
                numberDot5.setBackgroundResource(R.drawable.product_guidance_radius_back);
            }
            break;
            // Any other index changes no view, but currentPage is still updated below.
            default:
                break;
        }
        // Recorded after the switch so case 3 can compare against the page being left.
        currentPage = page;
    }

    public void setAnimationPlaying(SimpleDraweeView draweeView, boolean isPlaying) {
        // getAnimatable stays null until Fresco has decoded the animation, so calls made earlier
        // do nothing.
        if (draweeView != null) {
            Animatable animatable = draweeView.getController().getAnimatable();
            if (animatable != null) {
                // Start and stop run only when the state would change, so an animation already
                // running is not restarted.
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
