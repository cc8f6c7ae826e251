/*
 * Builds a four-page swipeable guide with an animated image, a title and text on each page, plus
 * four indicator dots, using the same page and indicator logic as the other guide screens. Here
 * the pages are built only on the first resume. pageImageResIds is still reassigned on every
 * resume, before that check. Pages 1 and 4 show the same drawable, and loadPageImage has no null
 * check on the view it is given.
 */
package com.draritra.n2.activity;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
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
public class ProductGuidanceESD6001BActivity extends BaseActivity.N2BaseActivity {
    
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
     * One drawable per page, read by position in loadPageImage. The first and last entries are the
     * same resource.
     */
    private int[] pageImageResIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set here, and the pages are built in onResume.
        setContentView(R.layout.product_guidance_esd6001b_activity_view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Assigned before the pager check so the array exists before initViews reads it on the
        // first resume.
        pageImageResIds = new int[] {
                R.drawable.esd_activity_paly,
                R.drawable.esd_activity_voice,
                R.drawable.esd_activity_next,
                R.drawable.esd_activity_paly
        };
        // This runs only on the first resume, so the pages, adapter and listener are built once and
        // the pager keeps its page when the activity returns to the foreground.
        if (pager == null) {
            initViews();
        }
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
        // The view found above is passed straight in. Unlike setAnimationPlaying, loadPageImage
        // dereferences it without a null check.
        loadPageImage(pageImage1, 0);
        TextView pageItemTitle1 = (TextView) pageItem1.findViewById(R.id.product_guidance_item_title);
        TextView pageItemContent1 = (TextView) pageItem1.findViewById(R.id.product_guidance_item_content);
        pageItemTitle1.setText(R.string.esd_activity_text_paly_title);
        pageItemContent1.setText(R.string.esd_activity_text_paly);
        
        pageItem2 = LayoutInflater.from(this).inflate(R.layout.product_guidance_item_text, null);
        pageImage2 = pageItem2.findViewById(R.id.product_guidance_activity_anim);
        loadPageImage(pageImage2, 1);
        TextView pageItemTitle2 = (TextView) pageItem2.findViewById(R.id.product_guidance_item_title);
        TextView pageItemContent2 = (TextView) pageItem2.findViewById(R.id.product_guidance_item_content);
        pageItemTitle2.setText(R.string.esd_activity_text_voice_title);
        pageItemContent2.setText(R.string.esd_activity_text_voice);
        
        pageItem3 = LayoutInflater.from(this).inflate(R.layout.product_guidance_item_text, null);
        pageImage3 = pageItem3.findViewById(R.id.product_guidance_activity_anim);
        loadPageImage(pageImage3, 2);
        TextView pageItemTitle3 = (TextView) pageItem3.findViewById(R.id.product_guidance_item_title);
        TextView pageItemContent3 = (TextView) pageItem3.findViewById(R.id.product_guidance_item_content);
        pageItemTitle3.setText(R.string.esd_activity_text_next_title);
        pageItemContent3.setText(R.string.esd_activity_text_next);
        
        pageItem4 = LayoutInflater.from(this).inflate(R.layout.product_guidance_item_text, null);
        pageImage4 = pageItem4.findViewById(R.id.product_guidance_activity_anim);
        loadPageImage(pageImage4, 3);
        TextView pageItemTitle4 = (TextView) pageItem4.findViewById(R.id.product_guidance_item_title);
        TextView pageItemContent4 = (TextView) pageItem4.findViewById(R.id.product_guidance_item_content);
        pageItemTitle4.setText(R.string.esd_activity_text_call_title);
        pageItemContent4.setText(R.string.esd_activity_text_call);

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
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        // All Fresco caches are emptied on every call, four times during initViews.
        imagePipeline.clearMemoryCaches();
        imagePipeline.clearDiskCaches();
        imagePipeline.clearCaches();
        
        // Display width in pixels. A 720-pixel-wide display gives a 720 by 720 image.
        int windowsWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(windowsWidth, windowsWidth);
        pageImage.setLayoutParams(layoutParams);

        DraweeController DraweeController = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse("res://" + getPackageName() + "/" + pageImageResIds[position]))
                .setAutoPlayAnimations(true).setOldController(pageImage.getController()).build();
        pageImage.setController(DraweeController);
    }

    /**
     * Only the new page and its direct neighbours are updated. For index 1 this stops images 1 and
     * 3, starts image 2, highlights dot 2 and grays dots 1 and 3.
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
        // running animation from being restarted.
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
