/*
 * Shows the albums of one music category. It reads the source id, category id and title text from
 * the launching intent, then hands itself to CategoryAlbumsPage as the source of its
 * X2RecyclerView. Once the service connects, it adds a bottom margin while the floating play bar
 * shows. onDestroy releases the list before the base teardown.
 */
package com.draritra.n2.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draritra.n2.activity.BaseActivity.MusicBaseActivity;
import com.draritra.n2.music.browse.CategoryAlbumsPage;
import com.draritra.n2.utils.DensityUtils;
import com.draritra.equalizer.view.X2RecyclerView;
import com.priderio.life.R;

public class MusicKindsDetailsActivity extends MusicBaseActivity implements CategoryAlbumsPage.AlbumRecyclerProvider {

    @BindView(R.id.music_kinds_details_recyclerview)
    X2RecyclerView    recyclerView;
    @BindView(R.id.music_kinds_root)
    RelativeLayout musicKindsRoot;
    private CategoryAlbumsPage presenter;
    private int cateSourceId;
    private int categoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_kinds_details);

        ButterKnife.bind(this);

        // Both ids fall back to 0 when the launching intent lacks the extra.
        cateSourceId  = getIntent().getIntExtra("kg_cate_source_id", 0);
        categoryId  = getIntent().getIntExtra("kg_cate_category_id", 0);
        // The title text is read from the extra with this key; when it is absent, the layout's own
        // title stays.
        String title  = getIntent().getStringExtra("kg_cate_category_url");
        if(title != null) {
            TextView textView = findViewById(R.id.title_text);
            textView.setText(title);
        }
        // Created after binding, so the presenter can reach the bound X2RecyclerView through
        // recyclerView().
        presenter = new CategoryAlbumsPage(this, this);
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();

        // leave room at the bottom for the play bar
        if (isFloatViewShowing()) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) musicKindsRoot.getLayoutParams();
            // The bottom margin is 48 dp run through DensityUtils.dpToPx, set only while the
            // floating play bar is showing.
            layoutParams.setMargins(0, 0, 0, DensityUtils.dpToPx(this, 48.0F));
            musicKindsRoot.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onDestroy() {
        // The list is released before super.onDestroy. It is skipped when the field is null.
        if(recyclerView != null) {
            recyclerView.release();
        }
        super.onDestroy();
    }

    @OnClick(R.id.title_right_image_default)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_image_default:
                startMusicPlayerActivity();
                break;
        }
    }

    @Override
    public X2RecyclerView recyclerView() {
        return recyclerView;
    }
}
