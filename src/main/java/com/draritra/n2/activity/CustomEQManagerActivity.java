/*
 * Lists the stored custom equalizer presets for management through an adapter and reports back to
 * the editor whether anything changed. Presets are read from the three preference slots in order,
 * and slots that parse to null are skipped. Leaving by either back path sets RESULT_OK when the
 * adapter reports changes, so the editor reloads its presets.
 */
package com.draritra.n2.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.draritra.n2.adapter.CustomEqAdapter;
import com.draritra.n2.model.EqualizerPreset;
import com.draritra.n2.utils.AppPreferences;
import com.priderio.common.Logger2;
import com.priderio.life.R;

import java.util.ArrayList;
import java.util.List;

public class CustomEQManagerActivity extends BaseActivity.N2BaseActivity {


    private ListView listView;
    private final List<EqualizerPreset> presets = new ArrayList<>();
    private CustomEqAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setActivityName(EqualizerActivity.class);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_eq_manager);

        // Same slot order as the editor, so list positions line up with its customEqs after a
        // reload.
        EqualizerPreset customEqInfo1 = EqualizerPreset.fromJson(AppPreferences.getCustomEqInfo1());
        EqualizerPreset customEqInfo2 = EqualizerPreset.fromJson(AppPreferences.getCustomEqInfo2());
        EqualizerPreset customEqInfo3 = EqualizerPreset.fromJson(AppPreferences.getCustomEqInfo3());
        if (customEqInfo1 != null) {
            presets.add(customEqInfo1);
        }
        if (customEqInfo2 != null) {
            presets.add(customEqInfo2);
        }
        if (customEqInfo3 != null) {
            presets.add(customEqInfo3);
        }
        listView = findViewById(R.id.list_view);
        adapter = new CustomEqAdapter(CustomEQManagerActivity.this, presets);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClickBackBtn(View view) {
        // RESULT_OK is set only when the adapter reports changes; otherwise the caller sees the
        // default result and keeps its presets.
        if (adapter != null && adapter.isDirty()) {
            Logger2.trace("onActivityResult setResult = " + RESULT_OK);
            setResult(RESULT_OK);
        }
        super.onClickBackBtn(view);
    }

    @Override
    public void onBackPressed() {
        // Mirrors the back button path, so the system back action reports changes the same way.
        if (adapter != null && adapter.isDirty()) {
            Logger2.trace("onActivityResult setResult = " + RESULT_OK);
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }
}
