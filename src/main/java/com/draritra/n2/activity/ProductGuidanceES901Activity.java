/*
 * Builds a four-page swipeable guide in onResume, where each page has an animated image, a title
 * and body text, and a row of four indicator dots sits below the pager. initViews inflates the
 * same item layout four times, fills each copy, and hands the list to a ViewListPagerAdapter.
 * loadPageImage gives each page a square Fresco image from the drawable listed in pageImageResIds
 * at that page's position. When the pager selects a page, updateIndicators highlights that page's
 * dot, starts its animation and stops the animations of the pages on either side. pageImageResIds
 * must be filled before initViews runs, because loadPageImage reads it.
 */
package com.draritra.n2.activity;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Product guidance page
 * 
 */
public class ProductGuidanceES901Activity extends BaseActivity.N2BaseActivity {
    
    /**
     * Pages in the order they are added, so list index, pager position, pageImageResIds index and
     * indicator number all match.
     */
    private List<View> pageViews;

    private ViewListPagerAdapter adapter;

    private ViewPager pager;

    /**
     * The first of four indicator dots; updateIndicators switches each dot between the highlighted
     * and the gray background.
     */
    private ImageView indicator1;

    private ImageView indicator2;

    private ImageView indicator3;
    
    private ImageView indicator4;
    
    private View pageItem1;
    
    private View pageItem2;
    
    private View pageItem3;
    
    private View pageItem4;
    
    // back button
    private ImageView backButton;
    
    /**
     * Animated image on page 1. It is nulled in onDestroy, after which setAnimationPlaying ignores
     * it.
     */
    private SimpleDraweeView pageImage1;
    
    private SimpleDraweeView pageImage2;
    
    private SimpleDraweeView pageImage3;
    
    private SimpleDraweeView pageImage4;
    
    /**
     * One drawable per page, read by loadPageImage at the given position, so it needs exactly as
     * many entries as there are pages (four).
     */
    private int[] pageImageResIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set here, and the pages are built in onResume.
        setContentView(R.layout.product_guidance_es901_activity_view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // There is no guard around initViews, so every resume inflates four new pages, reloads
        // their images and gives the pager a new adapter.
        pageImageResIds = new int[] {
                R.drawable.es901_one_icon,
                R.drawable.es901_two_icon,
                R.drawable.es901_three_icon,
                R.drawable.es901_five_icon
        };
        initViews();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clearAnimation only clears View animations, while the Fresco animatables are handled by
        // setAnimationPlaying.
        if (pageImage1 != null) {
            pageImage1.clearAnimation();
            pageImage1 = null;
        }
        if (pageImage2 != null) {
            pageImage2.clearAnimation();
            pageImage2 = null;
        }
        if (pageImage3 != null) {
            pageImage3.clearAnimation();
            pageImage3 = null;
        }
        if (pageImage4 != null) {
            pageImage4.clearAnimation();
            pageImage4 = null;
        }
    }

    public void initViews() {
        
        backButton = (ImageView) findViewById(R.id.back_btn);
        
        pageViews = new ArrayList<View>();
        
        // Inflating with a null parent means the layout params on the item's root view are not
        // applied, and the pager adds the view later.
        pageItem1 = LayoutInflater.from(this).inflate(R.layout.product_guidance_item_text, null);
        pageImage1 = pageItem1.findViewById(R.id.product_guidance_activity_anim);
        // Called before the text is set. The view found above is passed in, and loadPageImage
        // returns at once if it is null.
        loadPageImage(pageImage1, 0);
        TextView pageItemTitle1 = (TextView) pageItem1.findViewById(R.id.product_guidance_item_title);
        TextView pageItemContent1 = (TextView) pageItem1.findViewById(R.id.product_guidance_item_content);
        pageItemTitle1.setText(R.string.es901_guide_1_title);
        pageItemContent1.setText(R.string.es901_guide_1_text);
        
        pageItem2 = LayoutInflater.from(this).inflate(R.layout.product_guidance_item_text, null);
        pageImage2 = pageItem2.findViewById(R.id.product_guidance_activity_anim);
        loadPageImage(pageImage2, 1);
        TextView pageItemTitle2 = (TextView) pageItem2.findViewById(R.id.product_guidance_item_title);
        TextView pageItemContent2 = (TextView) pageItem2.findViewById(R.id.product_guidance_item_content);
        pageItemTitle2.setText(R.string.es901_guide_2_title);
        String es901_guide_2_text = this.getString(R.string.es901_guide_2_text);
        String es901_guide_2_all = es901_guide_2_text + "\n" + this.getString(R.string.es901_guide_2_hint);
        // The hint is joined to the body text with a newline, so both sit in one TextView while
        // the hint gets a smaller size.
        Spannable es901_guide_2_all_Sp = new SpannableString(es901_guide_2_all);
        // The span runs from the end of the body text to the end of the joined string, so it
        // covers the newline and the hint. For example, a 20-character body and an 8-character
        // hint give a 29-character string with 10 dip text from index 20 to 29.
        es901_guide_2_all_Sp.setSpan(new AbsoluteSizeSpan(10, true), 
                es901_guide_2_text.length(), 
                es901_guide_2_all.length(), 
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        pageItemContent2.setText(es901_guide_2_all_Sp);
        
        pageItem3 = LayoutInflater.from(this).inflate(R.layout.product_guidance_item_text, null);
        pageImage3 = pageItem3.findViewById(R.id.product_guidance_activity_anim);
        loadPageImage(pageImage3, 2);
        TextView pageItemTitle3 = (TextView) pageItem3.findViewById(R.id.product_guidance_item_title);
        TextView pageItemContent3 = (TextView) pageItem3.findViewById(R.id.product_guidance_item_content);
        pageItemTitle3.setText(R.string.es901_guide_3_title);
        String es901_guide_3_text = this.getString(R.string.es901_guide_3_text);
        // Page 3 appends the same hint string resource as page 2.
        String es901_guide_3_all = es901_guide_3_text + "\n" + this.getString(R.string.es901_guide_2_hint);
        Spannable es901_guide_3_all_Sp = new SpannableString(es901_guide_3_all);
        es901_guide_3_all_Sp.setSpan(new AbsoluteSizeSpan(10, true), 
                es901_guide_3_text.length(), 
                es901_guide_3_all.length(), 
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        pageItemContent3.setText(es901_guide_3_all_Sp);
        
        pageItem4 = LayoutInflater.from(this).inflate(R.layout.product_guidance_item_text, null);
        pageImage4 = pageItem4.findViewById(R.id.product_guidance_activity_anim);
        loadPageImage(pageImage4, 3);
        TextView pageItemTitle4 = (TextView) pageItem4.findViewById(R.id.product_guidance_item_title);
        TextView pageItemContent4 = (TextView) pageItem4.findViewById(R.id.product_guidance_item_content);
        pageItemTitle4.setText(R.string.es901_guide_4_title);
        pageItemContent4.setText(R.string.es901_guide_4_text);

        // The add order fixes the page order and must match the indexes used in loadPageImage and
        // updateIndicators.
        pageViews.add(pageItem1);
        pageViews.add(pageItem2);
        pageViews.add(pageItem3);
        pageViews.add(pageItem4);
        
        pager = (ViewPager) findViewById(R.id.product_guidance_activity_viewpager);
        adapter = new ViewListPagerAdapter(pageViews);
        pager.setAdapter(adapter);
        // Only selection matters here; scroll progress and state changes are ignored.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int index) {
                updateIndicators(index);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        
        // These are looked up after the listener is attached. The listener only reads them when a
        // page is selected later, so they are set by then.
        indicator1 = (ImageView) findViewById(R.id.product_guidance_num_1);
        indicator2 = (ImageView) findViewById(R.id.product_guidance_num_2);
        indicator3 = (ImageView) findViewById(R.id.product_guidance_num_3);
        indicator4 = (ImageView) findViewById(R.id.product_guidance_num_4);
    }
    
    public void loadPageImage(SimpleDraweeView pageImage, int position) {
        if (pageImage == null) {
            return;
        }
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        // All Fresco caches are emptied on every call, which is four times each time initViews
        // runs.
        imagePipeline.clearMemoryCaches();
        imagePipeline.clearDiskCaches();
        imagePipeline.clearCaches();
        
        // Display width in pixels. A 1080-pixel-wide display gives a 1080 by 1080 image.
        int windowsWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(windowsWidth, windowsWidth);
        pageImage.setLayoutParams(layoutParams);

        DraweeController DraweeController = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse("res://" + getPackageName() + "/" + pageImageResIds[position]))
                .setAutoPlayAnimations(true).setOldController(pageImage.getController()).build();
        pageImage.setController(DraweeController);
    }

    /**
     * Only the new page and its direct neighbours are updated, because a swipe moves one page at a
     * time. For index 2 this stops images 2 and 4, starts image 3, highlights dot 3 and grays dots
     * 2 and 4. A jump of more than one page would leave the old dot highlighted.
     */
    public void updateIndicators(int index) {
        switch (index) {
        case 0:
            setAnimationPlaying(pageImage2, false);
            setAnimationPlaying(pageImage1, true);
            indicator1.setBackgroundResource(R.drawable.product_guidance_radius_back);
            indicator2.setBackgroundResource(R.drawable.product_guidance_radius_back_gray);
            break;
        case 1:
            setAnimationPlaying(pageImage1, false);
            setAnimationPlaying(pageImage3, false);
            setAnimationPlaying(pageImage2, true);
            indicator1.setBackgroundResource(R.drawable.product_guidance_radius_back_gray);
            indicator2.setBackgroundResource(R.drawable.product_guidance_radius_back);
            indicator3.setBackgroundResource(R.drawable.product_guidance_radius_back_gray);
            break;
        case 2:
            setAnimationPlaying(pageImage2, false);
            setAnimationPlaying(pageImage4, false);
            setAnimationPlaying(pageImage3, true);
            indicator2.setBackgroundResource(R.drawable.product_guidance_radius_back_gray);
            indicator3.setBackgroundResource(R.drawable.product_guidance_radius_back);
            indicator4.setBackgroundResource(R.drawable.product_guidance_radius_back_gray);
            break;
        case 3:
            setAnimationPlaying(pageImage3, false);
            setAnimationPlaying(pageImage4, true);
            indicator3.setBackgroundResource(R.drawable.product_guidance_radius_back_gray);
            indicator4.setBackgroundResource(R.drawable.product_guidance_radius_back);
            break;
        // Positions outside 0 to 3 change nothing.
        default:
            break;
        }
    }
    
    /**
     * Starts or stops the Fresco animation on one page, and does nothing for a null view or when
     * there is no animatable yet.
     */
    public void setAnimationPlaying(SimpleDraweeView pageImage, boolean playing) {
        if (pageImage == null) {
            return;
        }
        // getAnimatable stays null until an animated image has loaded. The isRunning checks stop a
        // running animation from being restarted and avoid stopping one that is already stopped.
        Animatable animatable = pageImage.getController().getAnimatable();
        if (animatable != null) {
            if (playing) {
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
