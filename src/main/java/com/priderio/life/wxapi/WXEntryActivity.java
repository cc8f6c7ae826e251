/*
 * Receives WeChat SDK callbacks for a login and passes the authorization code back to the app
 * through mLBM. onCreate creates and registers the IWXAPI, then hands it the launch intent;
 * onNewIntent does the same for later intents. onResp parses the result from the current intent's
 * extras. On success it broadcasts the code under the action that finishReceiver listens for; on
 * failure it hides the loading dialog; in both cases the activity finishes. finishReceiver is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.priderio.life.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.draritra.n2.activity.BaseActivity;
import com.draritra.n2.utils.LoadingDialogs;
import com.priderio.common.Logger2;
import com.priderio.life.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends BaseActivity.N2BaseActivity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    /**
     * Finishes this instance when the broadcast sent from onResp arrives, so other open instances
     * registered with mLBM close as well.
     */
    private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equals("finish_all_wx_entry_activity")) {
                finish();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty);
        // wxApi must exist before handleIntent below, which delivers the SDK callbacks to this
        // activity.
        registerWxApi();
        initToolbar();
        setStatusBarDark();
        try {
            wxApi.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mLBM.registerReceiver(finishReceiver, new IntentFilter("finish_all_wx_entry_activity"));
    }

    private void registerWxApi() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onResp parses getIntent().getExtras(), so the new intent must replace the stored one
        // before handleIntent runs.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        Bundle bundle = getIntent().getExtras();
        SendAuth.Resp res = new SendAuth.Resp(bundle);
        if (res.errCode == 0) { // 认证成功
            String code = res.code;
            Intent intent = new Intent("finish_all_wx_entry_activity");
            intent.putExtra("code", code);
            mLBM.sendBroadcast(intent);
            Logger2.traceTagged("wx_login", "onResp code received");
        } else {
            Logger2.traceTagged("wx_login", "onResp resp.errCode = " + res.errCode);
            LoadingDialogs.hideLoading();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        mLBM.unregisterReceiver(finishReceiver);
        super.onDestroy();
    }

}
