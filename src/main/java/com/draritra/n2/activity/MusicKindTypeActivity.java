/*
 * Lists music kinds. The optional title comes from the launching intent, and the screen serves
 * itself to MusicKindsPage as the source of the RecyclerView that page fills. Once the service
 * connects, it adds a bottom margin while the floating play bar shows. The title-bar right image
 * opens the music player.
 */
package com.draritra.n2.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draritra.n2.activity.BaseActivity.MusicBaseActivity;
import com.draritra.n2.music.browse.MusicKindsPage;
import com.draritra.n2.utils.DensityUtils;
import com.priderio.life.R;

public class MusicKindTypeActivity extends MusicBaseActivity implements MusicKindsPage.KindsRecyclerProvider {

    /**
     * Built once in onCreate and held for the activity's lifetime.
     */
    private    MusicKindsPage presenter;
    @BindView(R.id.music_kinds_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.music_kind_root)
    LinearLayout musicKindRoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_kinds);
        // Binding must follow setContentView, so the annotated fields can be found in the inflated
        // layout.
        ButterKnife.bind(this);
        String title = getIntent().getStringExtra("type_title");
        // The "type_title" extra is optional; without it the layout's own title text stays.
        if(title != null) {
            TextView textView = findViewById(R.id.title_text);
            textView.setText(title);
        }

        // Created after binding, so any call it makes to recyclerView() gets the bound view rather
        // than null.
        presenter = new MusicKindsPage(this,this);
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        
        // leave room at the bottom for the play bar
        if (isFloatViewShowing()) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) musicKindRoot.getLayoutParams();
            // The bottom margin is 48 dp run through DensityUtils.dpToPx, and it is reapplied
            // through setLayoutParams so the layout updates.
            layoutParams.setMargins(0, 0, 0, DensityUtils.dpToPx(this, 48.0F));
            musicKindRoot.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public RecyclerView recyclerView() {
        return recyclerView;
    }

    /**
     * Only one id is bound here, so the switch has a single case.
     */
    @OnClick(R.id.title_right_image_default)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_image_default:
                startMusicPlayerActivity();
                break;
        }
    }
}
