/*
 * Test screen with three buttons, bound by ButterKnife. One sends a login request as a protobuf
 * message through the base activity's doSendRequest. The other two start a dual-image update
 * through the OTA manager, using shared FotaOptions that each button fills in before the call.
 * onActivityResult logs the device returned by a companion-device association request, and
 * onDestroy disconnects the link if one exists.
 */
package com.draritra.n2.activity.test;

import android.Manifest;
import android.bluetooth.le.ScanResult;
import android.companion.CompanionDeviceManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draritra.message.ClientActionOuterClass;
import com.draritra.message.action.LoginReqProto;
import com.draritra.n2.activity.BaseActivity.N2BaseActivity;
import com.draritra.n2.fota.control.LogHelper;
import com.google.protobuf.ByteString;
import com.priderio.android.lib.fota.Lorvevel153xMceRaceOtaMgr;
import com.lorvevel.d.model.TwsFotaStep;
import com.lorvevel.fota.data.FotaOptions;
import com.lorvevel.d.model.ImageType;
import com.priderio.android.lib.transport.LorvevelLink;
import com.priderio.life.R;

public class ESS3001TTest extends N2BaseActivity {
    @BindView(R.id.fitSystemBtn)
    Button fitSystemBtn;
    @BindView(R.id.ui_data)
    TextView uiData;
    @BindView(R.id.startOtaBtn)
    Button startOtaBtn;
    @BindView(R.id.progress_data)
    TextView progressData;
    private LorvevelLink link;
    private String lastText;
    private String secondaryPath, primaryPath;
    private String systemImagePath;
    private CompanionDeviceManager deviceManager;
    private Lorvevel153xMceRaceOtaMgr otaManager;
    private FotaOptions dualSettings;
    private boolean swapped;
    private Context context;

    /**
     * Storage read and write permissions listed for file access.
     */
    private static final String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_test);
        ButterKnife.bind(this);
        deviceManager = getSystemService(CompanionDeviceManager.class);
        context = this;
    }

    /**
     * Shows the message as a long toast and also writes it to the error log under a fixed tag.
     */
    private void showMessage(CharSequence message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        Log.e("CompanionDeviceTestActi", message.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 is handled here as the companion-device result; other codes go to
        // the base class.
        if (requestCode == 0) {
            if (resultCode != RESULT_OK) {
                showMessage("Activity result code " + resultCode);
                return;
            }
            deviceManager.getAssociations();
            // Reads the chosen device as a BLE ScanResult from the association result.
            ScanResult device = data.getParcelableExtra(CompanionDeviceManager.EXTRA_DEVICE);
            LogHelper.logInfo(device.toString());
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void sendLoginRequest() {
        // Builds a LoginReq with user type 1 and fixed phone and code values, then serialises it
        // to bytes for sending with the login action.
        LoginReqProto.LoginReq.Builder builder = LoginReqProto.LoginReq.newBuilder();
        builder.setUserType(1);
        builder.setPhoneNum("10000000000");
        builder.setValidateCode("000000");
        ByteString byteString = builder.build().toByteString();
        doSendRequest(ClientActionOuterClass.ClientAction.ACTION_LOGIN, byteString, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the last shown text each time the screen comes back to the foreground.
        lastText = "";
    }

    @Override
    protected void onDestroy() {
        if (link != null) {
            link.disconnect();
        }
        super.onDestroy();
    }

    @OnClick({R.id.fitSystemBtn, R.id.startOtaBtn, R.id.dataCheckBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dataCheckBtn:
                sendLoginRequest();
                break;
            case R.id.fitSystemBtn:
                try {
                    Log.e("DEV_TEST", systemImagePath);
                    // Each button rewrites the shared options before starting, so settings left by
                    // the other button never carry over.
                    dualSettings.batteryThreshold = Integer.parseInt("20");
                    dualSettings.imageType = ImageType.FileSystem;
                    dualSettings.step = TwsFotaStep.RestoreNewFileSystem;
                    // The same file-system image path is passed as both of the two image paths.
                    otaManager.startDualFota(systemImagePath, systemImagePath, dualSettings);
                } catch (Exception ex) {
                    Toast.makeText(context, ex.getMessage(), Toast.LENGTH_LONG).show();
                    return;
                }
                break;
            case R.id.startOtaBtn:
                try {
                    Log.e("DEV_TEST", primaryPath + "\tR:" + secondaryPath);
                    dualSettings.batteryThreshold = Integer.parseInt("20");
                    dualSettings.imageType = ImageType.Fota;
                    dualSettings.step = TwsFotaStep.StartFota;
                    // swapped decides which path goes first. When it is false, secondaryPath is
                    // passed in the first position.
                    if (swapped) {
                        otaManager.startDualFota(primaryPath, secondaryPath, dualSettings);
                    } else {
                        otaManager.startDualFota(secondaryPath, primaryPath, dualSettings);
                    }
                } catch (Exception ex) {
                    // Any failure while starting is shown as a toast with the exception's message.
                    Toast.makeText(context, ex.getMessage(), Toast.LENGTH_LONG).show();
                    return;
                }
        }
    }
}
