/*
 * Shows the accounts from a login response as a list and returns the user id of the one tapped.
 * The JSON string in the "login_json" extra is parsed with Gson into KuGouMultiEntity; its info
 * list, when present, fills infoList, which backs KuGouLoginAdapter. Tapping a row sets RESULT_OK
 * with a "userid" extra and closes the screen, and KuGouLoginActivity reads that extra in
 * onActivityResult.
 */
package com.draritra.n2.activity.kugou_music;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draritra.n2.activity.BaseActivity;
import com.draritra.n2.adapter.KuGouLoginAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.priderio.kugoo.kgentities.KuGouMultiEntity;
import com.priderio.life.R;

import java.util.ArrayList;
import java.util.List;

public class KuGouMultiChooseActivity extends BaseActivity.N2BaseActivity {

    @BindView(R.id.multi_rv)
    RecyclerView multiRv;

    String loginJson = "";
    KuGouMultiEntity multiEntity;
    KuGouLoginAdapter adapter;
    /**
     * Backs the adapter and is indexed directly by the clicked row position, so the two must stay
     * in step.
     */
    List<KuGouMultiEntity.DataBean.InfoListBean> infoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kugou_multi_choose);
        ButterKnife.bind(this);
        loginJson = getIntent().getStringExtra("login_json");
        // A missing or empty extra leaves multiEntity null, so the list stays empty.
        if (!TextUtils.isEmpty(loginJson))
            multiEntity = new Gson().fromJson(loginJson, KuGouMultiEntity.class);

        // Each level is null-checked before copying, so a response without data or an info list
        // leaves infoList empty.
        if (multiEntity != null && multiEntity.getData() != null && multiEntity.getData().getInfo_list() != null) {
            infoList.addAll(multiEntity.getData().getInfo_list());
        }

        // With no accounts, no adapter is created. The click listener below is then skipped, and
        // the list shows nothing.
        if (infoList.size() > 0) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            multiRv.setLayoutManager(layoutManager);
            adapter = new KuGouLoginAdapter(this, infoList);
            multiRv.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        // Hand the chosen account's user id back to the login screen
        if (adapter != null) adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // The id is turned into a string with "" +, because the login screen reads it with
                // getStringExtra and ignores an empty value.
                intent.putExtra("userid", "" + infoList.get(position).getUserid());
                setResult(RESULT_OK, intent);
                finish();
            }
        });


    }

    @OnClick(R.id.kugou_multi_title_back)
    public void onViewClicked() {
        // Closing without setResult returns RESULT_CANCELED, which the login screen ignores.
        finish();
    }
}
