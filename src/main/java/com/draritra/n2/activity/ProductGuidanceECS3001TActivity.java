/*
 * Shows a four-page swipeable guide in which each page has a full-width square animated image,
 * loaded through Fresco, above a title and a body string. The pages, adapter and dots are built in
 * onResume, not onCreate, so every resume fills imageResIds again and rebuilds them all. initViews
 * ends by calling updateIndicator(0), which starts the first page's animation and marks its dot;
 * after that, each page selection starts that page's animation and stops its neighbours'
 * animations. onDestroy clears view animations on the four image views and drops the references to
 * them.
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

public class ProductGuidanceECS3001TActivity extends BaseActivity.N2BaseActivity{
	private ImageView backButton;
	private ViewPager pager;
	private ViewListPagerAdapter pagerAdapter;
	private List<View> pageViews;
	private View pageView1,pageView2,pageView3,pageView4;
	private SimpleDraweeView pageImage1,pageImage2,pageImage3,pageImage4;
	private ImageView dotIndicator1,dotIndicator2,dotIndicator3,dotIndicator4;
	/**
	 * Drawable ids indexed by page, 0 to 3; pages 1, 2 and 4 use the same drawable.
	 */
	private int []imageResIds;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_guidance_ecs3001t_activity_view);

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Assigned here, before initViews, which reads the array by page index while building the
		// pages.
		imageResIds = new int[]{
				R.drawable.ecs3001t_rigth_click,
				R.drawable.ecs3001t_rigth_click,
				R.drawable.ecs3001t_left_click,
				R.drawable.ecs3001t_rigth_click
				};
		// Runs on every resume, each time replacing the page views, the adapter and the page
		// change listener.
		initViews();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null checks cover a destroy that happens before initViews has assigned the field;
		// setting the field to null makes any later setAnimating call skip the view.
		if(pageImage1 != null){
			pageImage1.clearAnimation();
			pageImage1 = null;
		}
		if(pageImage2 != null){
			pageImage2.clearAnimation();
			pageImage2 = null;
		}
		if(pageImage3 != null){
			pageImage3.clearAnimation();
			pageImage3 = null;
		}
		if(pageImage4 != null){
			pageImage4.clearAnimation();
			pageImage4 = null;
		}
	}
	
	public void initViews() {
		backButton = findViewById(R.id.back_btn);
		pageViews = new ArrayList<>();
		pageView1 = LayoutInflater.from(this).inflate(R.layout.product_guidance_item_text, null);
		// Image index 0 goes with the first title and body strings set below; pages 2 to 4 repeat
		// the pattern with indexes 1 to 3.
		pageImage1 = pageView1.findViewById(R.id.product_guidance_activity_anim);
		loadGuideImage(pageImage1, 0);
		TextView title1 = pageView1.findViewById(R.id.product_guidance_item_title);
		TextView text1 = pageView1.findViewById(R.id.product_guidance_item_content);
		title1.setText(R.string.ecs3001t_guide_1_title);
		text1.setText(R.string.ecs3001t_guide_1_text);
		pageView2 = LayoutInflater.from(this).inflate(R.layout.product_guidance_item_text, null);
		pageImage2 = pageView2.findViewById(R.id.product_guidance_activity_anim);
		loadGuideImage(pageImage2, 1);
		TextView title2 = pageView2.findViewById(R.id.product_guidance_item_title);
		TextView text2 = pageView2.findViewById(R.id.product_guidance_item_content);
		title2.setText(R.string.ecs3001t_guide_2_title);
		text2.setText(R.string.ecs3001t_guide_2_text);
		pageView3 = LayoutInflater.from(this).inflate(R.layout.product_guidance_item_text, null);
		pageImage3 = pageView3.findViewById(R.id.product_guidance_activity_anim);
		loadGuideImage(pageImage3, 2);
		TextView title3 = pageView3.findViewById(R.id.product_guidance_item_title);
		TextView text3 = pageView3.findViewById(R.id.product_guidance_item_content);
		title3.setText(R.string.ecs3001t_guide_3_title);
		text3.setText(R.string.ecs3001t_guide_3_text);
		pageView4 = LayoutInflater.from(this).inflate(R.layout.product_guidance_item_text, null);
		pageImage4 = pageView4.findViewById(R.id.product_guidance_activity_anim);
		loadGuideImage(pageImage4, 3);
		TextView title4 = pageView4.findViewById(R.id.product_guidance_item_title);
		TextView text4 = pageView4.findViewById(R.id.product_guidance_item_content);
		title4.setText(R.string.ecs3001t_guide_4_title);
		text4.setText(R.string.ecs3001t_guide_4_text);
		
		// Insertion order fixes page order and must match imageResIds and the dots.
		pageViews.add(pageView1);
		pageViews.add(pageView2);
		pageViews.add(pageView3);
		pageViews.add(pageView4);
		
		pager = (ViewPager)findViewById(R.id.product_guidance_activity_viewpager);
		pagerAdapter = new ViewListPagerAdapter(pageViews);
		pager.setAdapter(pagerAdapter);
		// Only onPageSelected does any work.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				updateIndicator(arg0);
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		dotIndicator1 = (ImageView)findViewById(R.id.product_guidance_num_1);
		dotIndicator2 = (ImageView)findViewById(R.id.product_guidance_num_2);
		dotIndicator3 = (ImageView)findViewById(R.id.product_guidance_num_3);
		dotIndicator4 = (ImageView)findViewById(R.id.product_guidance_num_4);
		// Dots 3 and 4 are set to gray here because updateIndicator(0) below only sets dots 1 and
		// 2.
		dotIndicator3.setBackgroundResource(R.drawable.product_guidance_radius_back_gray);
		dotIndicator4.setBackgroundResource(R.drawable.product_guidance_radius_back_gray);
		// Starts the first page's animation and marks dot 1 without waiting for a page selection.
		updateIndicator(0);
	}
	
	/**
	 * 加载动画资源
	 */
	public void loadGuideImage(final SimpleDraweeView simpleDraweeView,int index) {
		ImagePipeline imagePipeline = Fresco.getImagePipeline();
		// The pipeline's memory and disk caches are emptied on every call, so building the four
		// pages clears them four times, each time before that page's image is requested.
		imagePipeline.clearMemoryCaches();
		imagePipeline.clearDiskCaches();
		imagePipeline.clearCaches();
		// The display width sets both sides of the image; a screen 1080 pixels wide gives images
		// of 1080 by 1080.
		int mWindowHight = ProductGuidanceECS3001TActivity.this.getWindow().getWindowManager().getDefaultDisplay().getWidth();
		RelativeLayout.LayoutParams imageParam = new RelativeLayout.LayoutParams(mWindowHight,mWindowHight);
		simpleDraweeView.setLayoutParams(imageParam);
		// Fresco resource URI built from the package name and the drawable id; an index outside 0
		// to 3 throws ArrayIndexOutOfBoundsException, and autoplay starts an animated image as
		// soon as it loads.
		String name = "res://"+ ProductGuidanceECS3001TActivity.this.getPackageName()+"/"+imageResIds[index];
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
		// For position 1, pageImage1 and pageImage3 stop, pageImage2 starts, dot 2 turns active
		// and dots 1 and 3 turn gray; dots further away are left as they were.
		switch (position) {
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
		// The last page has no right neighbour, so only pageImage3 is stopped.
		case 3: 
			setAnimating(pageImage3, false);
			setAnimating(pageImage4, true);
			
			dotIndicator3.setBackgroundResource(R.drawable.product_guidance_radius_back_gray);
			dotIndicator4.setBackgroundResource(R.drawable.product_guidance_radius_back);
			break;
		// Positions outside 0 to 3 change nothing.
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
            // getAnimatable returns null until an animated image has loaded, and in that case the
            // call does nothing.
            Animatable animatable = mSimpleDraweeView.getController().getAnimatable(); 
            if(animatable!=null)
            {
                if(isStart)
                {
                    // The isRunning checks make repeated start or stop requests harmless.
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
