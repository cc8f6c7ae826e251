/*
 * A profile tab. On each resume it decides whether the KuGou entry is visible: it appears only
 * when a KuGou user id and token are both stored and the connected device's type message reports a
 * music module. It then shows the user's avatar and name, either from the stored profile or after
 * requesting it from the server when the phone number is missing. Clicks on the top area, the
 * KuGou entry and the settings icon all go to onViewClicked, which switches on the view id.
 */
package com.draritra.n2.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.draritra.message.ErrorMessage;
import com.draritra.message.HttpMessage;
import com.draritra.message.action.DeviceTypeMsgProto;
import com.draritra.n2.activity.SystemSettingActivity;
import com.draritra.n2.activity.kugou_music.KuGouInfoActivity;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.model.UserProfile;
import com.draritra.n2.utils.DensityUtils;
import com.draritra.equalizer.view.RoundedCornersTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.priderio.network.ApiRequests;
import com.priderio.network.ResponseListener;
import com.priderio.device.ScanDeviceInfo;
import com.priderio.kugoo.api2.KuGouApi;
import com.priderio.life.R;

public class MineFragment extends ButterKnifeFragment {
    @BindView(R.id._mine_icon)
    ImageView MineIcon;
    @BindView(R.id._mine_name)
    TextView MineName;
    @BindView(R.id._mine_kugou)
    ConstraintLayout MineKugou;


    @Override
    protected void initView( View view ) {

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        ScanDeviceInfo deviceInfo = N2Application.getInstance().getDeviceInfo();
        // An empty user id or an empty token both count as logged out, and either one hides the
        // entry.
        if (TextUtils.isEmpty(KuGouApi.getInstance().getUserId( getActivity() )) || TextUtils.isEmpty(KuGouApi.getInstance().getToken2( getActivity() ))) {
            MineKugou.setVisibility( View.GONE);
        }
        else {
            DeviceTypeMsgProto.DeviceTypeMsg deviceTypeMsg = deviceInfo.getDeviceTypeMsg();
            // A device without a type message is treated like a device without a music module.
            if (deviceTypeMsg != null) {
                MineKugou.setVisibility( deviceTypeMsg.getMusicModule() ? View.VISIBLE : View.GONE);
            }else {
                MineKugou.setVisibility( View.GONE);
            }
        }


        UserProfile userData = N2Application.getInstance().getUserData();
        // A phone number that is the literal string "null" counts as missing, just like a null
        // one, and starts a fetch with the session key.
        if( userData == null || userData.getPhoneNum() == null || userData.getPhoneNum().equals( "null" ) ){
            ApiRequests.getUserData( N2Application.getInstance().getSessionKey(), new ResponseListener() {
                @Override
                public void onResponse( HttpMessage.HttpResponse response ) {
                    // A reply after the fragment left its activity is not shown.
                    if( getActivity() == null ){
                        return;
                    }
                    // The listener reads the profile from the application again rather than from
                    // the response object.
                    UserProfile userData = N2Application.getInstance().getUserData();
                    showUser( userData );
                }

                // Errors are ignored, so the avatar and name keep whatever they showed before.
                @Override
                public void onResponse( ErrorMessage.ErrorResponse error ) {

                }
            }, null );
        }else {
            showUser( userData );
        }

    }

    /**
     * Does nothing for a null profile. The avatar is center-cropped, then given rounded corners of
     * 20 dp converted to pixels, with a default drawable if loading fails. The name prefers a
     * non-empty phone number over the user name, and stays unchanged if both are empty.
     */
    private void showUser( UserProfile userProfile ) {
        if( userProfile != null ){
            // 设置头像
            Glide.with( getActivity() ).load( userProfile.getHeadUrl() ).error(R.drawable.user_header_default_cover).transform( new BitmapTransformation[]{ new CenterCrop(),new RoundedCornersTransformation( getActivity(), DensityUtils.dp2px( getActivity(), 20 ) ) } ).into( MineIcon );
            if( userProfile.getPhoneNum() != null && !userProfile.getPhoneNum().isEmpty() ){
                // 设置用户名
                MineName.setText( userProfile.getPhoneNum() );
            }
            else if( userProfile.getUserName() != null && !userProfile.getUserName().isEmpty() ){
                // 设置用户名
                MineName.setText( userProfile.getUserName() );
            }
        }
    }

    @Override
    protected int getLayoutId() {
        // The base class inflates this layout.
        return R.layout.fragment_mine;
    }

    @OnClick({R.id._mine_top, R.id._mine_kugou, R.id._kugou_info_setting_icon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The top area has a click binding but no action.
            case R.id._mine_top:
                break;
            case R.id._mine_kugou:
                startActivity(new Intent(getActivity(), KuGouInfoActivity.class));
                break;
            case R.id._kugou_info_setting_icon:
                Intent intent = new Intent(getActivity(), SystemSettingActivity.class);
                startActivity(intent);
                break;
        }
    }


}
