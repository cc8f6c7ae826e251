/*
 * Shows a paged gesture guide for the connected device. onCreate reads the device info from the
 * application and picks per-product image resource ids, titles and contents into shared fields,
 * then sizes an indicator array to the image count. setupViewPager builds one page per title
 * through createPage, which loads the animated image with Fresco and formats the text. A
 * page-change listener then calls updateIndicator to highlight the current dot and to show the
 * completion button on the last page. Both buttons only finish the activity.
 */
package com.draritra.n2.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.draritra.n2.adapter.ViewListPagerAdapter;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.device.ProductType;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.priderio.device.ScanDeviceInfo;
import com.priderio.life.R;
import com.priderio.life.binding.GuideGifBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the gesture guide of the current device as pages of GIF animations.
 */
public class GuideForGifActivity extends BaseActivity.N2BaseActivity {

    private GuideGifBinding binding;
    /**
     * Chosen in onCreate by product type; its length sets the number of indicators and marks which
     * page is last, and createPage reads it at the same index as titles.
     */
    private int[] imageResIds;
    private String[] titles;
    private String[] contents;
    /**
     * One slot per image, filled with the layout's dot views in setupViewPager; it stays null when
     * no product matched.
     */
    private ImageView[] indicators;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = GuideGifBinding.inflate(getLayoutInflater());

        setContentView(binding.getRoot());

        N2Application n2Application = N2Application.getInstance();
        ScanDeviceInfo deviceInfo = n2Application.getDeviceInfo();

        // Listeners must be bound before the null device check below, because that check relies on
        // performClick reaching onSkipClick.
        bindClickListeners();

        // A missing extra is treated as "bind"; in that case the close view is shown and the back
        // button is hidden.
        String from = getIntent().getStringExtra("from");
        if (from == null) from = "bind";
        if (from.equals("bind")) {
            binding.guideCloseView.setVisibility(View.VISIBLE);
            binding.guideBackBtn.setVisibility(View.GONE);
        }
        // performClick runs the bound listener even when the button is GONE, so a missing device
        // finishes the activity, and the return skips all page setup.
        if (deviceInfo == null) {
            binding.guideBackBtn.performClick();
            return;
        }

        // Each branch compares the device's product type with one ProductType's type. An unmatched
        // type leaves imageResIds null, so setupViewPager finishes the activity.
        if (deviceInfo.getProductType() == ProductType.ES602.getType()) {
            imageResIds = new int[]{R.drawable.es602_fit_gif, R.drawable.es602_long_gif, R.drawable.es602_double_gif, R.drawable.es602_triple_gif, R.drawable.es602_double_gif};
            titles = getResources().getStringArray(R.array.es602_title);
            contents = getResources().getStringArray(R.array.es602_content);

        } else if (deviceInfo.getProductType() == ProductType.ES303.getType()) {
            imageResIds = new int[]{R.drawable.es303_one_icon, R.drawable.es303_two_icon, R.drawable.es303_two_icon, R.drawable.es303_three_icon};
            titles = getResources().getStringArray(R.array.es303_title);
            contents = getResources().getStringArray(R.array.es303_content);

        } else if (deviceInfo.getProductType() == ProductType.ES603.getType()) {
            imageResIds = new int[]{R.drawable.es603_earplug_gif, R.drawable.es603_fit_gif, R.drawable.es603_double_gif, R.drawable.es603_double_gif, R.drawable.es603_triple_gif, R.drawable.es603_long_gif};
            titles = getResources().getStringArray(R.array.es603_title);
            contents = getResources().getStringArray(R.array.es603_content);

        } else if (deviceInfo.getProductType() == ProductType.EC302.getType()) {
            imageResIds = new int[]{R.drawable.ec302_earplug_gif, R.drawable.ec302_fit_gif, R.drawable.ec302_double_gif, R.drawable.ec302_double_gif, R.drawable.ec302_triple_gif, R.drawable.ec302_long_gif};
            titles = getResources().getStringArray(R.array.ec302_title);
            contents = getResources().getStringArray(R.array.ec302_content);

        } else if (deviceInfo.getProductType() == ProductType.EC305.getType()) {
            // EC305 uses the same images and text arrays as EC302.
            imageResIds = new int[]{R.drawable.ec302_earplug_gif, R.drawable.ec302_fit_gif, R.drawable.ec302_double_gif, R.drawable.ec302_double_gif, R.drawable.ec302_triple_gif, R.drawable.ec302_long_gif};
            titles = getResources().getStringArray(R.array.ec302_title);
            contents = getResources().getStringArray(R.array.ec302_content);

        } else if (deviceInfo.getProductType() == ProductType.EH902.getType()) {
            imageResIds = new int[]{R.drawable.eh902_fit_gif, R.drawable.eh902_long_gif, R.drawable.eh902_double_gif, R.drawable.eh902_triple_gif, R.drawable.eh902_double_gif};
            // EH902 has its own images but uses the ES602 title and content arrays.
            titles = getResources().getStringArray(R.array.es602_title);
            contents = getResources().getStringArray(R.array.es602_content);
        } else if (deviceInfo.getProductType() == ProductType.HC905.getType()) {
            imageResIds = new int[]{R.drawable.hc905_add_reduction_gif, R.drawable.hc905_previous_next_gif, R.drawable.hc905_play_stop_gif, R.drawable.hc905_assistant_gif, R.drawable.hc905_anc_gif};
            titles = getResources().getStringArray(R.array.hc905_title);
            contents = getResources().getStringArray(R.array.hc905_content);

        } else if (deviceInfo.getProductType() == ProductType.HC306.getType()) {
            imageResIds = new int[]{R.drawable.hc306_add_reduction_gif, R.drawable.hc306_previous_next_gif, R.drawable.hc306_play_stop_gif, R.drawable.hc306_assistant_gif, R.drawable.hc306_anc_gif};
            // HC306 has its own images but uses the HC905 title and content arrays.
            titles = getResources().getStringArray(R.array.hc905_title);
            contents = getResources().getStringArray(R.array.hc905_content);

        } else if (deviceInfo.getProductType() == ProductType.EO007.getType()) {
            imageResIds = new int[]{R.drawable.eo007_take_out_gif, R.drawable.eo007_wear_gif, R.drawable.eo007_double_gif, R.drawable.eo007_double_gif, R.drawable.eo007_triple_gif};
            titles = getResources().getStringArray(R.array.eo007_title);
            contents = getResources().getStringArray(R.array.eo007_content);

        } else if (deviceInfo.getProductType() == ProductType.ES903.getType()) {
            imageResIds = new int[]{R.drawable.es903_double_gif, R.drawable.es903_double_gif, R.drawable.es903_triple_gif, R.drawable.es903_long_press_gif};
            titles = getResources().getStringArray(R.array.es903_title);
            contents = getResources().getStringArray(R.array.es903_content);

        } else if (deviceInfo.getProductType() == ProductType.EF606.getType()) {
            imageResIds = new int[]{R.drawable.ef606_fit_gif, R.drawable.ef606_double_gif, R.drawable.ef606_double_gif, R.drawable.ef606_triple_gif};
            titles = getResources().getStringArray(R.array.ef606_title);
            contents = getResources().getStringArray(R.array.ef606_content);

        } else if (deviceInfo.getProductType() == ProductType.EF906.getType()) {
            imageResIds = new int[]{R.drawable.ef906_fit_gif, R.drawable.ef906_double_gif, R.drawable.ef906_double_gif, R.drawable.ef906_triple_gif};
            titles = getResources().getStringArray(R.array.ef906_title);
            contents = getResources().getStringArray(R.array.ef906_content);
        }

        // ImageView indicators are added according to the quantity of gif
        if (imageResIds != null) {
            // The array starts empty of views; for example ES603 lists six images, giving six
            // slots.
            indicators = new ImageView[imageResIds.length];
        }
        setupViewPager();
    }

    private void setupViewPager() {

        // At least four images are needed because dots one to four are always assigned. For
        // example ES303 lists four, so the length check fails and the guide shows. The fifth and
        // sixth dots are made visible only when there are more images: EC302's six make both
        // visible.
        if (indicators == null || indicators.length < 4) {
            finish();
            return;
        }

        indicators[0] = binding.guidePoint1;
        indicators[1] = binding.guidePoint2;
        indicators[2] = binding.guidePoint3;
        indicators[3] = binding.guidePoint4;
        if (indicators.length > 4) {
            binding.guidePoint5.setVisibility(View.VISIBLE);
            indicators[4] = binding.guidePoint5;
        }
        if (indicators.length > 5) {
            binding.guidePoint6.setVisibility(View.VISIBLE);
            indicators[5] = binding.guidePoint6;
        }

        // one page per title
        List<View> views = new ArrayList<>();
        // The page count comes from titles, while createPage also indexes contents and imageResIds
        // by the same position, so those arrays need at least as many entries.
        for (int i = 0; i < titles.length; i++) {
            views.add(createPage(i));
        }

        ViewListPagerAdapter viewListPagerAdapter = new ViewListPagerAdapter(views);
        binding.guideGifVp.setAdapter(viewListPagerAdapter);

        // Update the indicators when the page changes

        binding.guideGifVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // The selected position is also the index into indicators and is compared with the
                // last image index.
                updateIndicator(position);
            }
        });

    }

    /**
     * Builds a detached page view (null parent) for the pager; its image, title and content all
     * come from the shared arrays at the same position.
     */
    public View createPage(int position) {

        View page = LayoutInflater.from(this).inflate(R.layout.guide_view_item, null);
        SimpleDraweeView pageImg = page.findViewById(R.id.guide_item_img);
        loadGif(pageImg, position);
        TextView pageTextTitle = page.findViewById(R.id.guide_item_title);
        TextView pageTextContent = page.findViewById(R.id.guide_item_content);
        pageTextTitle.setText(titles[position]);
        String content = contents[position];
        // A "#" splits the content into a main line and a note. Only the first two parts are used,
        // joined by a newline, and the span makes everything from the newline to the end 10 dp.
        // For example "Tap#Hold" becomes "Tap\nHold", with the span covering indices 3 to 8.
        if (content.contains("#")) {
            String[] split = content.split("#");
            String str = split[0] + "\n" + split[1];
            SpannableString span = new SpannableString(str);
            span.setSpan(new AbsoluteSizeSpan(10, true), split[0].length(), str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            pageTextContent.setText(span);
        } else {
            pageTextContent.setText(content);
        }
        return page;
    }

    /**
     * Loads the animated image of the given page into a square view as wide as the screen.
     */
    public void loadGif(SimpleDraweeView view, int position) {
        // Every call clears Fresco's memory and disk caches before loading, and setupViewPager
        // calls this once per page.
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.clearMemoryCaches();
        imagePipeline.clearDiskCaches();
        imagePipeline.clearCaches();
        // The display width is used for both dimensions, so the image view is a square as wide as
        // the screen.
        int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        view.setLayoutParams(new ConstraintLayout.LayoutParams(width, width));
        view.setController(Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse("res://" + getPackageName() + "/" + imageResIds[position]))
                .setAutoPlayAnimations(true)
                .setOldController(view.getController())
                .build());
    }

    /**
     * Update ImageView status when switch
     */
    public void updateIndicator(int selectedIndex) {
        // Exactly one dot, the one at selectedIndex, gets the highlighted background; every other
        // dot is set gray.
        for (int i = 0; i < indicators.length; i++) {
            if (i == selectedIndex) {
                indicators[i].setBackgroundResource(R.drawable.product_guidance_radius_back);
            } else {
                indicators[i].setBackgroundResource(R.drawable.product_guidance_radius_back_gray);
            }
        }
        // The completion button appears only on the last page. For example, with five images it
        // shows at index 4 and is hidden again when the user swipes back.
        if (selectedIndex == imageResIds.length - 1) {
            binding.guideComplete.setVisibility(View.VISIBLE);
        } else {
            binding.guideComplete.setVisibility(View.GONE);
        }
    }


    private void bindClickListeners() {
        // Skipping and completing behave the same: each just calls finish.
        binding.guideBackBtn.setOnClickListener(this::onSkipClick);
        binding.guideComplete.setOnClickListener(this::onFinishClick);
    }

    private void onSkipClick(View v) {
        finish();
    }

    private void onFinishClick(View v) {
        finish();
    }
}
