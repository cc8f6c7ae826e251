/*
 * Binds two ListViews and a root layout, creates RadioPage with the activity as its list provider,
 * and pads the bottom once the service connects if the floating play bar shows. The title-bar
 * right image opens the music player.
 */
package com.draritra.n2.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draritra.n2.activity.BaseActivity.MusicBaseActivity;
import com.draritra.n2.music.browse.RadioPage;
import com.draritra.n2.utils.DensityUtils;
import com.priderio.life.R;

/**
 * Radio screen with two lists. RadioPage gets the type list from typeList() and the station
 * list from stationList().
 */
public class MusicRadioActivity extends MusicBaseActivity implements RadioPage.RadioListProvider {

    @BindView(R.id.music_radio_type_list_view)
    ListView typeListView;
    @BindView(R.id.music_radio_array_list_view)
    ListView arrayListView;
    @BindView(R.id.radio_root)
    LinearLayout radioRoot;

    /**
     * Created once in onCreate; the activity keeps the only reference shown.
     */
    private RadioPage presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_radio);
        ButterKnife.bind(this);
        // Constructed after ButterKnife.bind, so the two provider methods already return the bound
        // lists.
        presenter = new RadioPage(this, this);
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();

        // leave room at the bottom for the play bar
        if (isFloatViewShowing()) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) radioRoot.getLayoutParams();
            // The bottom margin is 48 dp through DensityUtils.dpToPx, matching the other music
            // screens.
            layoutParams.setMargins(0, 0, 0, DensityUtils.dpToPx(this, 48.0F));
            radioRoot.setLayoutParams(layoutParams);
        }
    }

    @OnClick(R.id.title_right_image_default)
    public void onClick(View v) {
        // Only the title-bar right image is bound to this handler.
        switch (v.getId()) {
            case R.id.title_right_image_default:
                startMusicPlayerActivity();
                break;
        }
    }

    @Override
    public ListView typeList() {
        return typeListView;
    }

    @Override
    public ListView stationList() {
        return arrayListView;
    }
}
