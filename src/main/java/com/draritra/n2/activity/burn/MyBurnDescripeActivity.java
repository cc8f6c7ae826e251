/*
 * Shows the burn description screen from its layout, and closes it when the back button is tapped;
 * ButterKnife.bind wires that click to onViewClicked.
 */
package com.draritra.n2.activity.burn;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draritra.n2.activity.BaseActivity.N2BaseActivity;
import com.priderio.life.R;

public class MyBurnDescripeActivity  extends N2BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_burn_descripe_view);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.my_burn_descripe_back_btn)
    public void onViewClicked() {
        this.finish();
    }

}
