/*
 * Shows a six-page swipeable guide in which each page pairs a full-width square animated image,
 * loaded from a drawable through Fresco, with a title and a body string. onCreate fills
 * imageResIds before calling initViews, because loadGuideImage reads that array by page index
 * while the pages are built. When the pager settles on a page, updateIndicator starts that page's
 * animation, stops the animations of its neighbours and highlights the matching one of six
 * indicator dots. setAnimating checks for a null view and a missing animation before each start or
 * stop. A configuration change closes the screen only when the application reports that the
 * language changed.
 */
package com.draritra.n2.activity;

import android.content.res.Configuration;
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
import com.draritra.n2.application.N2Application;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.priderio.life.R;

import java.util.ArrayList;
import java.util.List;

public class ProductGuidanceE1004Activity extends BaseActivity.N2BaseActivity{
	private ImageView backButton;
	private ViewPager pager;
	private ViewListPagerAdapter pagerAdapter;
	/**
	 * Page views in display order; this list is handed to the adapter, so pager position n shows
	 * element n.
	 */
	private List<View> pageViews;
	private View pageView1,pageView2,pageView3,pageView4,pageView5,pageView6;
	/**
	 * Image views of the six pages, kept as fields so updateIndicator can start and stop their
	 * animations by page.
	 */
	private SimpleDraweeView pageImage1,pageImage2,pageImage3,pageImage4,pageImage5,pageImage6;
	/**
	 * Dot views from the activity layout, one per page; the selected page's dot gets the non-gray
	 * background.
	 */
	private ImageView dotIndicator1,dotIndicator2,dotIndicator3,dotIndicator4,dotIndicator5,dotIndicator6;
	/**
	 * Drawable ids indexed by page, 0 to 5; loadGuideImage reads entry n for page n+1.
	 */
	private int []imageResIds;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_guidance_e1004_activity_view);
		// Must be assigned before initViews runs, since loadGuideImage indexes this array while
		// the pages are built; swapping the two steps would throw a NullPointerException.
		imageResIds = new int[]{
				R.drawable.e1004_noise_reduction_1,
				R.drawable.e1004_environmental_sound_2,
				R.drawable.e1004_add_3,
				R.drawable.e1004_start_voice_4,
				R.drawable.e1004_next_voice_5,
				R.drawable.e1004_call_6
				};
		initViews();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The screen stays open for any configuration change that the application does not report
		// as a language change.
		if (!N2Application.getInstance().isLanguageChanged(newConfig))
			return ;
		finish();
	}
	
	public void initViews() {
		backButton = (ImageView)findViewById(R.id.back_btn);
		pageViews = new ArrayList<>();
		// Each page is inflated from the same item layout with no parent view, and loadGuideImage
		// then replaces the layout params of its image.
		pageView1 = LayoutInflater.from(this).inflate(R.layout.product_guidance_item_text, null);
		pageImage1 = (SimpleDraweeView)pageView1.findViewById(R.id.product_guidance_activity_anim);
		// Image index 0 goes with the first title and body strings set just below; pages 2 to 6
		// repeat the pattern with indexes 1 to 5.
		loadGuideImage(pageImage1, 0);
		TextView title1 = (TextView)pageView1.findViewById(R.id.product_guidance_item_title);
		TextView text1 = (TextView)pageView1.findViewById(R.id.product_guidance_item_content);
		title1.setText(R.string.e1004_guide_text);
		text1.setText(R.string.e1004_guide_text_2);
		pageView2 = LayoutInflater.from(this).inflate(R.layout.product_guidance_item_text, null);
		pageImage2 = (SimpleDraweeView)pageView2.findViewById(R.id.product_guidance_activity_anim);
		loadGuideImage(pageImage2, 1);
		TextView title2 = (TextView)pageView2.findViewById(R.id.product_guidance_item_title);
		TextView text2 = (TextView)pageView2.findViewById(R.id.product_guidance_item_content);
		title2.setText(R.string.e1004_guide_text_3);
		text2.setText(R.string.e1004_guide_text_4);
		pageView3 = LayoutInflater.from(this).inflate(R.layout.product_guidance_item_text, null);
		pageImage3 = (SimpleDraweeView)pageView3.findViewById(R.id.product_guidance_activity_anim);
		loadGuideImage(pageImage3, 2);
		TextView title3 = (TextView)pageView3.findViewById(R.id.product_guidance_item_title);
		TextView text3 = (TextView)pageView3.findViewById(R.id.product_guidance_item_content);
		title3.setText(R.string.e1004_guide_text_5);
		text3.setText(R.string.e1004_guide_text_6);
		pageView4 = LayoutInflater.from(this).inflate(R.layout.product_guidance_item_text, null);
		pageImage4 = (SimpleDraweeView)pageView4.findViewById(R.id.product_guidance_activity_anim);
		loadGuideImage(pageImage4, 3);
		TextView title4 = (TextView)pageView4.findViewById(R.id.product_guidance_item_title);
		TextView text4 = (TextView)pageView4.findViewById(R.id.product_guidance_item_content);
		title4.setText(R.string.e1004_guide_text_7);
		text4.setText(R.string.e1004_guide_text_8);
		pageView5 = LayoutInflater.from(this).inflate(R.layout.product_guidance_item_text, null);
		pageImage5 = (SimpleDraweeView)pageView5.findViewById(R.id.product_guidance_activity_anim);
		loadGuideImage(pageImage5, 4);
		TextView title5 = (TextView)pageView5.findViewById(R.id.product_guidance_item_title);
		TextView text5 = (TextView)pageView5.findViewById(R.id.product_guidance_item_content);
		title5.setText(R.string.e1004_guide_text_9);
		text5.setText(R.string.e1004_guide_text_10);
		pageView6 = LayoutInflater.from(this).inflate(R.layout.product_guidance_item_text, null);
		pageImage6 = (SimpleDraweeView)pageView6.findViewById(R.id.product_guidance_activity_anim);
		loadGuideImage(pageImage6, 5);
		TextView title6 = (TextView)pageView6.findViewById(R.id.product_guidance_item_title);
		TextView text6 = (TextView)pageView6.findViewById(R.id.product_guidance_item_content);
		title6.setText(R.string.e1004_guide_text_11);
		text6.setText(R.string.e1004_guide_text_12);
		
		// Insertion order fixes page order and must match the order of imageResIds and of the
		// indicator dots.
		pageViews.add(pageView1);
		pageViews.add(pageView2);
		pageViews.add(pageView3);
		pageViews.add(pageView4);
		pageViews.add(pageView5);
		pageViews.add(pageView6);
		
		pager = (ViewPager)findViewById(R.id.product_guidance_activity_viewpager);
		pagerAdapter = new ViewListPagerAdapter(pageViews);
		pager.setAdapter(pagerAdapter);
		// Only onPageSelected does any work; scroll progress and scroll state changes are ignored.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateIndicator(position);
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// The dots are looked up in the activity layout, not in the pages, and their backgrounds
		// change only when a page is selected.
		dotIndicator1 = (ImageView)findViewById(R.id.product_guidance_num_1);
		dotIndicator2 = (ImageView)findViewById(R.id.product_guidance_num_2);
		dotIndicator3 = (ImageView)findViewById(R.id.product_guidance_num_3);
		dotIndicator4 = (ImageView)findViewById(R.id.product_guidance_num_4);
		dotIndicator5 = (ImageView)findViewById(R.id.product_guidance_num_5);
		dotIndicator6 = (ImageView)findViewById(R.id.product_guidance_num_6);
	}
	
	/**
	 * 加载动画资源
	 */
	public void loadGuideImage(final SimpleDraweeView simpleDraweeView,int index) {
		// The display width sets both sides of the image, so on a screen 1080 pixels wide each
		// image is 1080 by 1080.
		int w_screen = ProductGuidanceE1004Activity.this.getWindow().getWindowManager().getDefaultDisplay().getWidth();
		RelativeLayout.LayoutParams imageParam = new RelativeLayout.LayoutParams(w_screen,w_screen);
		simpleDraweeView.setLayoutParams(imageParam);
		// Builds a Fresco resource URI from the package name and the drawable id, so an index
		// outside 0 to 5 throws ArrayIndexOutOfBoundsException; with autoplay on, an animated
		// image starts as soon as it loads, before any page is selected.
		String name = "res://"+ ProductGuidanceE1004Activity.this.getPackageName()+"/"+imageResIds[index];
		//设置控制器 
		 DraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
					//设置uri
					 .setUri(Uri.parse(name))
					 .setAutoPlayAnimations(true)
					//设置旧的控制器
					 .setOldController(simpleDraweeView.getController())
					//构建
					 .build();
		//设置控制器
		simpleDraweeView.setController(mDraweeController);
	}
	
	/**
	 * 更新界面下标
	 */
	public void updateIndicator(int position) {
		// Only the new page and its neighbours are touched: for position 2, pageImage2 and
		// pageImage4 stop, pageImage3 starts, dot 3 turns active and dots 2 and 4 turn gray, while
		// the other dots keep whatever background they already had.
		switch (position) {
		// The first page has no left neighbour, so only pageImage2 is stopped.
		case 0:
			setAnimating(pageImage2, false);
			setAnimating(pageImage1, true);
			
			dotIndicator1.setBackgroundResource(R.drawable.product_guidance_radius_back);
			dotIndicator2.setBackgroundResource(R.drawable.product_guidance_radius_back_gray);
			break;
		case 1:
			setAnimating(pageImage1, false);
			setAnimating(pageImage3, false);
			setAnimating(pageImage2, true);
			
			dotIndicator1.setBackgroundResource(R.drawable.product_guidance_radius_back_gray);
			dotIndicator2.setBackgroundResource(R.drawable.product_guidance_radius_back);
			dotIndicator3.setBackgroundResource(R.drawable.product_guidance_radius_back_gray);
			break;
		case 2: 
			setAnimating(pageImage2, false);
			setAnimating(pageImage4, false);
			setAnimating(pageImage3, true);
			
			dotIndicator2.setBackgroundResource(R.drawable.product_guidance_radius_back_gray);
			dotIndicator3.setBackgroundResource(R.drawable.product_guidance_radius_back);
			dotIndicator4.setBackgroundResource(R.drawable.product_guidance_radius_back_gray);
			break;
		case 3: 
			setAnimating(pageImage3, false);
			setAnimating(pageImage5, false);
			setAnimating(pageImage4, true);
			
			dotIndicator3.setBackgroundResource(R.drawable.product_guidance_radius_back_gray);
			dotIndicator4.setBackgroundResource(R.drawable.product_guidance_radius_back);
			dotIndicator5.setBackgroundResource(R.drawable.product_guidance_radius_back_gray);
			break;
		case 4: 
			setAnimating(pageImage4, false);
			setAnimating(pageImage5, true);
			setAnimating(pageImage6, false);
			
			dotIndicator4.setBackgroundResource(R.drawable.product_guidance_radius_back_gray);
			dotIndicator5.setBackgroundResource(R.drawable.product_guidance_radius_back);
			dotIndicator6.setBackgroundResource(R.drawable.product_guidance_radius_back_gray);
			break;
		// The last page has no right neighbour, so only pageImage5 is stopped.
		case 5:
			setAnimating(pageImage5, false);
			setAnimating(pageImage6, true);
			
			dotIndicator5.setBackgroundResource(R.drawable.product_guidance_radius_back_gray);
			dotIndicator6.setBackgroundResource(R.drawable.product_guidance_radius_back);
			break;
		// Positions outside 0 to 5 change nothing.
		default:
			break;
		}
	}
	
	/**
	 * 设置动画控制
	 */
	public void setAnimating(SimpleDraweeView mSimpleDraweeView,boolean isStart) 
    { 
        if(mSimpleDraweeView!=null)
        {
            // getAnimatable returns null until an animated image has loaded, so nothing happens
            // for a page whose image is still loading or is not animated.
            Animatable animatable = mSimpleDraweeView.getController().getAnimatable(); 
            if(animatable!=null)
            {
                if(isStart)
                {
                    // The isRunning checks make repeated start or stop requests harmless, so
                    // updateIndicator can call this without tracking which animations are already
                    // running.
                    if(!animatable.isRunning())
                        animatable.start(); 
                }else
                {
                    if(animatable.isRunning()){
                        animatable.stop(); 
                    } 
                } 
            } 
        } 
    }
}
