/*
 * Shows a two-page swipeable guide for the EH601, where each page has an animated image, a title
 * and a text, and a finish button appears once the second page is reached. The launch intent's
 * "from" extra defaults to "bind" when it is absent, and that value decides three things: whether
 * the close view replaces the back button, whether the back key is ignored, and whether closing
 * opens MainActivity. onCreate must set binding before setupPages and bindClickListeners run,
 * because both use it. setupPages registers a listener that passes each selected page to
 * onPageChanged, which keeps currentPage in step with the pager.
 */
package com.draritra.n2.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.draritra.n2.adapter.ViewListPagerAdapter;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.priderio.life.R;
import com.priderio.life.binding.GuideEh601Binding;

import java.util.ArrayList;
import java.util.List;

public class ProductGuideEH601Activity extends BaseActivity.N2BaseActivity {

    GuideEh601Binding binding;

    private String from;
    /**
     * Page last reported to onPageChanged; it starts at 0 to match the pager's first page.
     */
    private int currentPage = 0;
    /**
     * Indexed by page position through loadGuideImage, so entry 0 feeds the first page and entry 1
     * the second.
     */
    private final int[] guideImages = new int[]{
            R.drawable.eh601_guide_gif_first,
            R.drawable.eh601_guide_gif_two
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = GuideEh601Binding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        String fromExtra = getIntent().getStringExtra("from");
        if (fromExtra != null) {
            from = fromExtra;
        } else {
            from = "bind";
        }
        // Only bind mode swaps the close view in for the back button; any other value keeps the
        // layout's own visibility.
        if (from.equals("bind")) {
            binding.closeView.setVisibility(View.VISIBLE);
            binding.backBtn.setVisibility(View.GONE);
        }
        setupPages();
        bindClickListeners();
    }

    private void setupPages() {
        List<View> viewList = new ArrayList<>();

        // Both pages reuse one layout and only differ in image index and strings, so adding a page
        // means another inflate plus another guideImages entry.
        View pageFirst = LayoutInflater.from(this).inflate(R.layout.product_guidance_layout, null);
        SimpleDraweeView imgFirst = (SimpleDraweeView) pageFirst.findViewById(R.id.ess6001t_pd_img);
        loadGuideImage(imgFirst, 0);

        TextView firstTitle = (TextView) pageFirst.findViewById(R.id.ess6001t_pd_title);
        TextView firstContent = (TextView) pageFirst.findViewById(R.id.ess6001t_pd_content);

        firstTitle.setText(R.string.eh601_guide_desc_no_phone);
        firstContent.setText(R.string.eh601_guide_desc_reason);

        viewList.add(pageFirst);


        View pageSecond = LayoutInflater.from(this).inflate(R.layout.product_guidance_layout, null);
        SimpleDraweeView imgSecond = (SimpleDraweeView) pageSecond.findViewById(R.id.ess6001t_pd_img);
        loadGuideImage(imgSecond, 1);

        TextView secondTitle = (TextView) pageSecond.findViewById(R.id.ess6001t_pd_title);
        TextView secondContent = (TextView) pageSecond.findViewById(R.id.ess6001t_pd_content);

        secondTitle.setText(R.string.eh601_guide_desc_control);
        secondContent.setText(R.string.eh601_guide_desc_control_more);
        viewList.add(pageSecond);

        // The order of viewList fixes the page positions 0 and 1 that onPageChanged switches on.
        ViewListPagerAdapter adapter = new ViewListPagerAdapter(viewList);
        binding.viewPager.setAdapter(adapter);

        // ViewPager does not report its starting page through onPageSelected, so before the first
        // swipe the dots and finish button keep their layout state.
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                onPageChanged(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    public void loadGuideImage(SimpleDraweeView img, int pos) {
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.clearMemoryCaches();
        imagePipeline.clearDiskCaches();
        imagePipeline.clearCaches();
        int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        img.setLayoutParams(new ConstraintLayout.LayoutParams(width, width));
        DraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse("res://" + getPackageName() + "/" + guideImages[pos]))
                .setAutoPlayAnimations(true)
                .setOldController(img.getController())
                .build();
        img.setController(mDraweeController);
    }

    /**
     * The switch highlights the dot for the selected page and turns the other gray; positions
     * outside 0 and 1 change nothing except currentPage.
     */
    public void onPageChanged(int i) {

        switch (i) {
            case 0:
                binding.radiusNum1.setBackgroundResource(R.drawable.product_guidance_radius_back);
                binding.radiusNum2.setBackgroundResource(R.drawable.product_guidance_radius_back_gray);
                // currentPage still holds the previous page here, so swiping from 1 back to 0
                // hides the finish button again.
                if (currentPage == 1) {
                    binding.finishBtn.setVisibility(View.GONE);
                }
                break;
            case 1:
                binding.radiusNum1.setBackgroundResource(R.drawable.product_guidance_radius_back_gray);
                binding.radiusNum2.setBackgroundResource(R.drawable.product_guidance_radius_back);
                binding.finishBtn.setVisibility(View.VISIBLE);
                break;
        }
        // Updated after the switch so the check above compares against the page being left.
        currentPage = i;
    }

    // The back key is swallowed while the guide is shown during binding
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 matches only the first press event; held-key repeats and other keys
        // go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (from.equals("bind")) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void bindClickListeners() {
        // The back button only finishes, while the close view goes through onEnterClicked, which
        // may also open MainActivity.
        binding.backBtn.setOnClickListener(this::onCloseClicked);
        binding.closeView.setOnClickListener(this::onEnterClicked);
        binding.finishBtn.setOnClickListener(this::onSkipClicked);
    }

    private void onCloseClicked(View v) {
        finish();
    }

    private void onEnterClicked(View v) {
        if (from.equals("bind")) {
            Intent intent1 = new Intent(ProductGuideEH601Activity.this, MainActivity.class);
            // CLEAR_TOP with SINGLE_TOP returns to an existing MainActivity and removes the
            // activities above it.
            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent1);
        }
        finish();
    }

    /**
     * Unlike onEnterClicked, the finish button opens MainActivity whatever the "from" value is.
     */
    private void onSkipClicked(View v) {
        Intent intent = new Intent(ProductGuideEH601Activity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

}
