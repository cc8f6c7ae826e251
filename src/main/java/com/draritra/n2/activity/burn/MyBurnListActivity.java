/*
 * Lists stored headset burn records in a vertical RecyclerView. It puts the current headset's
 * record first and keeps only records below the fourth burn threshold. onCreate binds the views,
 * builds the adapter over burnRecords and then fills that list. The back button finishes the
 * screen.
 */
package com.draritra.n2.activity.burn;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draritra.n2.activity.BaseActivity.N2BaseActivity;
import com.draritra.n2.activity.burn.audio.BurnSchedule;
import com.draritra.n2.adapter.BurnListAdapter;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.utils.BurnManager;
import com.draritra.n2.model.HeadsetEntity;
import com.draritra.n2.utils.HeadSetDao;
import com.priderio.common.Logger2;
import com.priderio.life.R;

import java.util.ArrayList;
import java.util.List;

public class MyBurnListActivity extends N2BaseActivity {

    @BindView(R.id.my_burn_list_recyclerview)
    RecyclerView burnListRecyclerview;

    private BurnListAdapter adapter;
    /**
     * Refilled in place rather than reassigned, so the instance given to the adapter at creation
     * stays the one that is updated.
     */
    private List<HeadsetEntity> burnRecords = new ArrayList<HeadsetEntity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_burn_history_view);
        ButterKnife.bind(this);
        initRecyclerView();
        // Must follow initRecyclerView, because it calls notifyDataSetChanged on the adapter
        // created there.
        loadBurnRecords();

    }

    private void initRecyclerView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        burnListRecyclerview.setLayoutManager(mLayoutManager);

        adapter = new BurnListAdapter(this, burnRecords);
        burnListRecyclerview.setAdapter(adapter);
        adapter.openLoadAnimation(1);
    }

    private void loadBurnRecords(){
        burnRecords.clear();
        HeadsetEntity curr_headset = BurnManager.getInstance(N2Application.getInstance()).getRecord();
        List<HeadsetEntity> recodes = HeadSetDao.getInstance(this)
                .getAll();
        int i = 0;
        // Move the current headset's record to the top of the list
        for (i = 0; i < recodes.size(); i++) {
            try {
                if (curr_headset != null && recodes.get(i).getMcuid().equals(curr_headset.getMcuid())) {
                    // For [A,B,C] with current C at i=2, add gives [C,A,B,C] and remove(3) gives
                    // [C,A,B]. Each element moved this way is one the loop has already passed, so
                    // nothing is skipped.
                    recodes.add(0, recodes .get(i));
                    recodes.remove(i+1);
                }
            }catch (Exception e){
                // A record that throws here, for example one with a null mcuid, is logged and
                // keeps its position.
                Logger2.traceTagged("LEO_adapter", e.getMessage());
            }
        }

        List<HeadsetEntity> list=new ArrayList<>();
        for (i = 0; i < recodes.size(); i++) {
            try {
                // Records at or above fourthThreshold are left out. A record whose getBurnInfo
                // result is null throws, is logged and is dropped.
                if (recodes.get(i).getBurnInfo().getBurnTime() < BurnSchedule.fourthThreshold) {
                    list.add(recodes.get(i));
                }
            }catch (Exception e){
                Logger2.traceTagged("LEO_adapter", e.getMessage());
            }
        }
        burnRecords.addAll(list);
        adapter.notifyDataSetChanged();
    }


    @OnClick(R.id.my_burnlist_back_btn)
    public void onViewClicked() {
        this.finish();
    }
}
