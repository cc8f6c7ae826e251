/*
 * Shows the signed-in music account's profile, read as JSON from shared preferences under the key
 * kg_user_info, and handles the back and log-out buttons. onCreate parses that JSON once with the
 * shared Gson factory and fills the three text views. Log-out ends the playback service session,
 * clears the stored token and user id, and closes the KuGouInfoActivity screen if it is open.
 */
package com.draritra.n2.activity.kugou_music;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draritra.n2.activity.BaseActivity.N2BaseActivity;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.utils.GsonFactory;
import com.priderio.common.SharedPrefs;
import com.priderio.kugoo.api2.KuGouApi;
import com.priderio.kugoo.kgentities.KuGouUserInfo;
import com.priderio.life.R;

public class KuGouVIPInfoActivity extends N2BaseActivity {

    @BindView(R.id.kugou_userid)
    TextView kugouUserid;
    @BindView(R.id.kugou_user_nick)
    TextView kugouUserNick;
    @BindView(R.id.kugou_user_sex)
    TextView kugouUserSex;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kugou_vip_info_actvity);
        // Binding has to follow setContentView because the views are looked up in the inflated
        // layout; until then the three TextView fields are null.
        ButterKnife.bind(this);
        // The empty default stands for "no stored profile", in which case the views keep whatever
        // text the layout gives them.
        String json = (String) SharedPrefs.getInstance().get(N2Application.getInstance(),"kg_user_info", "");
        if (!TextUtils.isEmpty(json)){
            KuGouUserInfo userInfo = GsonFactory.createGson().fromJson(json,KuGouUserInfo.class);
            if (userInfo.getData() != null){
                // Example: a user id of 123 is shown as kgopen123.
                kugouUserid.setText(String.format("kgopen%d",userInfo.getData().getUserid()));
                kugouUserNick.setText(userInfo.getData().getNickname());
                // Sex code 2 shows the private label, 1 shows male, and any other value shows
                // female.
                if (userInfo.getData().getSex() == 2){
                    kugouUserSex.setText("保密");
                }else {
                    kugouUserSex.setText(userInfo.getData().getSex() == 1 ? "男" : "女");
                }
            }
        }
    }

    @OnClick({R.id.kugou_vip_info_title_back, R.id.kugou_log_out})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.kugou_vip_info_title_back:
                finish();
                break;

            case R.id.kugou_log_out:
                // mService is null while the service is not connected; the token and user id below
                // are cleared either way.
                if (mService != null) {
                    mService.logout();
                }
                KuGouApi.getInstance().setToken(N2Application.getInstance(),"");
                KuGouApi.getInstance().setUserId(N2Application.getInstance(),"");
                // KuGouInfoActivity exposes a static instance; finishing it as well means neither
                // account screen stays open after log-out.
                if (KuGouInfoActivity.instance != null){
                    KuGouInfoActivity.instance.finish();
                }
                finish();
                break;
        }
    }
}
