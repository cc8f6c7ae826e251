/*
 * Lists area codes through AreaCodeAdapter and stores the tapped row's position as the
 * application-wide area code index. The list view is looked up in findViewById, gets its adapter
 * in onCreate once the layout is set, and is redrawn after each tap so its rows can reflect the
 * new index.
 */
package com.draritra.n2.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.draritra.n2.application.N2Application;
import com.priderio.life.R;

import lib.common.base.adapter.AreaCodeAdapter;

public class AreaCodeSelecterActivity extends BaseActivity.BaseTitleActivity {

    private ListView areaCodeList;
    private AreaCodeAdapter adapter;

    @Override
    protected void findViewById() {
        super.findViewById();
        areaCodeList = (ListView) findViewById(R.id.area_code_list);
    }

    @Override
    protected void initListener() {
        super.initListener();
        areaCodeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The index is the adapter position, so it is kept only in the application
                // singleton; notifyDataSetChanged then makes the list rebind every row.
                N2Application.getInstance().setAreaCodeIndex(position);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setActivityName(AreaCodeSelecterActivity.class);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_code_selecter);
        adapter = new AreaCodeAdapter(this);
        // areaCodeList must already have been found by findViewById before this line, or
        // setAdapter fails.
        areaCodeList.setAdapter(adapter);
    }

}
