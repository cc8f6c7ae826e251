/*
 * Shows the guide screen for E1026-family devices. refreshDeviceInfo makes the voice-assistant
 * view return to MainActivity, reads the scanned device from N2Application, caches its
 * DeviceTypeMsg through loadDeviceType, and fills the image and name for five recognised product
 * types. The name comes from a saved preference keyed by "DeviceName" plus the product type, with
 * the type message's own device name as the fallback. With no scanned device, or a type not in the
 * list, the image and name are left as the layout inflated them.
 */
package com.draritra.n2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.draritra.message.action.DeviceTypeMsgProto;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.device.ProductType;
import com.draritra.n2.utils.AppPreferences;
import com.draritra.n2.utils.FrescoUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.priderio.device.ScanDeviceInfo;
import com.priderio.life.R;

/**
 * E1026系列产品引导界面
 */
public class E1026GuideActivity extends BaseActivity.N2BaseActivity {

    /**
     * Filled only by loadDeviceType, which refreshDeviceInfo calls before any branch reads this
     * field.
     */
    private DeviceTypeMsgProto.DeviceTypeMsg deviceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.e1026_guide_activity_view);
        refreshDeviceInfo();
    }

    /**
     * Description: 初始化界面并显示设备图片和名称
     */
    public void refreshDeviceInfo() {
        View voiceLayout = findViewById(R.id.tencent_tink_voice_assistant);
        // Same return path as the other guide screens: CLEAR_TOP with SINGLE_TOP reuses an
        // existing MainActivity and finishes this one.
        voiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(E1026GuideActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        });
        SimpleDraweeView deviceImage = (SimpleDraweeView) findViewById(R.id.manual_img);
        TextView deviceName = (TextView) findViewById(R.id.name);
        ScanDeviceInfo scanDeviceInfo = N2Application.getInstance().getDeviceInfo();
        if (scanDeviceInfo != null) {
            //载入device信息
            loadDeviceType(scanDeviceInfo);
            // All five branches run the same steps and differ only in the product type used to
            // build the preference key.
            if (scanDeviceInfo.getProductType() == ProductType.E1026_PRODUCT.getType()) {
                String imageUrl = deviceType.getOpImageUrl();
                // An empty or null URL skips loading, and the image keeps its layout default.
                if (!"".equals(imageUrl) && imageUrl != null) {
                    FrescoUtils.loadUrl(deviceImage, imageUrl, "");
                }
                // The key is the text "DeviceName" joined to the numeric product type, e.g. type 7
                // gives "DeviceName7".
                String newName = AppPreferences.getString("DeviceName" + ProductType.E1026_PRODUCT.getType());
                // A saved name that is empty or null counts as no saved name and falls back to the
                // name in deviceType.
                if (!"".equals(newName) && newName != null) {
                    deviceName.setText(newName);
                } else {
                    deviceName.setText(deviceType.getDeviceName());
                }

            } else if (scanDeviceInfo.getProductType() == ProductType.E1026_NUBIA.getType()) {
                String imageUrl = deviceType.getOpImageUrl();
                if (!"".equals(imageUrl) && imageUrl != null) {
                    FrescoUtils.loadUrl(deviceImage, imageUrl, "");
                }
                String newName = AppPreferences.getString("DeviceName" + ProductType.E1026_NUBIA.getType());
                if (!"".equals(newName) && newName != null) {
                    deviceName.setText(newName);
                } else {
                    deviceName.setText(deviceType.getDeviceName());
                }
            } else if(scanDeviceInfo.getProductType() == ProductType.E1026_PLUS_PRODUCT.getType()){
                String imageUrl = deviceType.getOpImageUrl();
                if (!"".equals(imageUrl) && imageUrl != null) {
                    FrescoUtils.loadUrl(deviceImage, imageUrl, "");
                }
                String newName = AppPreferences.getString("DeviceName" + ProductType.E1026_PLUS_PRODUCT.getType());
                if (!"".equals(newName) && newName != null) {
                    deviceName.setText(newName);
                } else {
                    deviceName.setText(deviceType.getDeviceName());
                }
            }else if(scanDeviceInfo.getProductType() == ProductType.E1026_NUBIAPODS_EN_PRODUCT.getType()){
                String imageUrl = deviceType.getOpImageUrl();
                if (!"".equals(imageUrl) && imageUrl != null) {
                    FrescoUtils.loadUrl(deviceImage, imageUrl, "");
                }
                String newName = AppPreferences.getString("DeviceName" + ProductType.E1026_NUBIAPODS_EN_PRODUCT.getType());

                if (!"".equals(newName) && newName != null) {
                    deviceName.setText(newName);
                } else {
                    deviceName.setText(deviceType.getDeviceName());
                }
            }else if(scanDeviceInfo.getProductType() == ProductType.E1026_PLUE_WQF.getType()){
                String imageUrl = deviceType.getOpImageUrl();
                if (!"".equals(imageUrl) && imageUrl != null) {
                    FrescoUtils.loadUrl(deviceImage, imageUrl, "");
                }
                String newName = AppPreferences.getString("DeviceName" + ProductType.E1026_PLUE_WQF.getType());
                if (!"".equals(newName) && newName != null) {
                    deviceName.setText(newName);
                } else {
                    deviceName.setText(deviceType.getDeviceName());
                }
            }
        }
    }

    /**
     * Description: 载入device信息
     */
    private void loadDeviceType(ScanDeviceInfo scanDeviceInfo) {
        // On null the method returns early, and deviceType keeps its earlier value.
        if (scanDeviceInfo == null) {
            return;
        }
        deviceType = scanDeviceInfo.getDeviceTypeMsg();
    }
}
