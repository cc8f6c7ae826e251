/*
 * Runs the launch screen. The user agreement comes first, and it is skipped when it was accepted
 * before or the app is overseas; after that, startFlow asks for Bluetooth permission, sends the
 * config and boot-ad requests and shows a cached splash ad. Moving to MainActivity needs two
 * things: the SHOW_MAIN message must have arrived, which sets timeoutReached, and the permission
 * step must have finished, which sets permissionChecked; whichever happens second starts
 * MainActivity. The ad shown comes from a string saved on an earlier launch, and the boot-ad
 * response saves the string for the next launch. Tapping the ad opens its link and holds SHOW_MAIN
 * back until the user returns.
 */
package com.draritra.n2.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.draritra.message.ClientActionOuterClass.ClientAction;
import com.draritra.message.action.GetNewBootupADRespProto;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.fota.control.LogHelper;
import com.draritra.n2.services.N2Service;
import com.draritra.n2.utils.AppPreferences;
import com.draritra.equalizer.view.UserAgreeDialog;
import com.bluetooth.util.SystemBluetoothManager;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.priderio.common.Logger2;
import com.priderio.common.NetworkUtils;
import com.priderio.common.ScreenUtils;
import com.priderio.common.SharedPrefs;
import com.priderio.common.StoragePaths;
import com.priderio.common.StringUtils;
import com.priderio.life.R;
import com.priderio.life.binding.GuideBinding;

import java.io.File;

import pl.tajchert.nammu.PermissionCallback;

public class GuideActivity extends BaseActivity.N2BaseActivity {

    /**
     * Message id that moves the screen on to MainActivity. loadAdConfig sends it with a delay,
     * while skip and a return from the browser send it at once.
     */
    private static final int SHOW_MAIN = 25089;

    GuideBinding binding;
    /**
     * Link opened when the ad is tapped. It is filled from the saved ad string and stays empty
     * when no ad is shown.
     */
    private String forwardUrl = "";
    /**
     * Set when the ad opens the browser, so that onResume can continue the flow on return.
     */
    private boolean returnedFromBrowser = false;
    /**
     * True once the permission step has finished, whether permission was granted or refused.
     */
    private boolean permissionChecked = false;
    /**
     * True once SHOW_MAIN has been handled, even if that happened before the permission step
     * finished.
     */
    private boolean timeoutReached = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setActivityName(GuideActivity.class);
        super.onCreate(savedInstanceState);
        binding = GuideBinding.inflate(getLayoutInflater());
        setContentView(binding.getRootView());
        setClickListeners();
        adjustAdHeight();
        showAgreementOrStart();
    }

    private void requestBluetoothPermission() {
        LogHelper.logDebug("----getBtPermission = " + Build.VERSION.SDK_INT);
        // From Android S on, scan and connect permissions are requested at runtime; on older
        // versions nothing is asked and the step counts as finished at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            checkPermission(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, new PermissionCallback() {
                @Override
                public void permissionGranted() {
                    SystemBluetoothManager.getInstance().start();
                    permissionChecked = true;
                    goToMain();
                }

                @Override
                public void permissionRefused() {
                    makeText(getString(R.string.those_permission_need_granted));
                    permissionChecked = true;
                    // Refusal still leads to MainActivity: SHOW_MAIN arrives after 1000 ms, and
                    // because permissionChecked is set, handleMessage starts it.
                    mHandler.sendEmptyMessageDelayed(SHOW_MAIN, 1000);
                }
            });
        } else {
            permissionChecked = true;
            goToMain();
        }
    }

    private void goToMain() {
        // Proceeds only if SHOW_MAIN was already handled; otherwise the later SHOW_MAIN starts
        // MainActivity.
        if (timeoutReached) {
            startActivity(new Intent(GuideActivity.this, MainActivity.class));
            finish();
        }
    }

    private void showAgreementOrStart() {
        if (isAgreed() || N2Application.getInstance().isOverseas) {
            startFlow();
            return;
        }

        UserAgreeDialog dialog = UserAgreeDialog.create();
        dialog.setListener((agree) -> onAgreementResult(agree));
        dialog.show(this);
    }

    private void onAgreementResult(boolean agree) {
        if (!agree) {
            // Declining the agreement ends the app instead of continuing.
            N2Application.getInstance().killApp();
        } else {
            saveAgreement();
            startFlow();
        }
    }

    private boolean isAgreed() {
        // The flag is stored as the string "true" and read with "false" as the default, so a
        // missing value counts as not agreed.
        return ((String) SharedPrefs.getInstance().get(N2Application.getInstance(),
                "user_agree_use_app", "false")).equals("true");
    }

    private void saveAgreement() {
        SharedPrefs.getInstance().put(N2Application.getInstance(), "user_agree_use_app", "true");
    }

    /**
     * Treats the ad area as 16:9 tall (height = width × 16/9) and gives the leftover height plus
     * 110 to the bottom logo. For example, a 1080 × 2400 screen gives an ad height of 1920, a
     * leftover of 480 and a logo height of 590. A 1080 × 2100 screen leaves 180, which is below
     * 200, so the layout is left untouched.
     */
    private void adjustAdHeight() {
        // Set the Ad height
        final int mScreenWidth = ScreenUtils.getScreenWidth(N2Application.getInstance());
        LogHelper.logDebug("----mScreenWidth = " + mScreenWidth);

        final int mScreenHeight = ScreenUtils.getScreenHeight(N2Application.getInstance());
        LogHelper.logDebug("----mScreenHeight = " + mScreenHeight);
        final double adProportion = 16. / 9;
        LogHelper.logDebug("----adProportion = " + adProportion);
        final double adHeight = adProportion * mScreenWidth;
        LogHelper.logDebug("----adHeight = " + adHeight);
        final double bottomHeight = mScreenHeight - adHeight;
        LogHelper.logDebug("----bottomHeight = " + bottomHeight);

        if (bottomHeight < 200) return;

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.bottomLogo.getLayoutParams();
        params.height = (int) bottomHeight + 110;
        binding.bottomLogo.setLayoutParams(params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume also runs here, but the flag is still false then. After the browser,
        // any pending SHOW_MAIN is replaced by one sent at once.
        if (returnedFromBrowser) {
            returnedFromBrowser = false;
            mHandler.removeMessages(SHOW_MAIN);
            mHandler.sendEmptyMessage(SHOW_MAIN);
        }
    }

    protected void setClickListeners() {
        binding.adSkipButton.setOnClickListener(this::onSkipClicked);
        binding.adImage.setOnClickListener(this::onAdClicked);
    }

    private void onSkipClicked(View v) {
        // Removing the pending delayed copy first means only one SHOW_MAIN is queued.
        mHandler.removeMessages(SHOW_MAIN);
        mHandler.sendEmptyMessage(SHOW_MAIN);
    }

    private void onAdClicked(View v) {
        // Saved placeholders of " " trim to empty, so an ad without a link ignores taps.
        if (StringUtils.isNotEmpty(forwardUrl.trim())) {
            returnedFromBrowser = true;
            // Dropping the pending SHOW_MAIN keeps the splash from moving on while the browser is
            // open; onResume resends it.
            mHandler.removeMessages(SHOW_MAIN);
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(forwardUrl.trim());
            intent.setData(content_url);
            startActivity(Intent.createChooser(intent, ""));
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // isDestroy is set by onBackPressed, so a queued SHOW_MAIN starts nothing once the user
        // has backed out.
        if (isDestroy) return;

        switch (msg.what) {
            case SHOW_MAIN:
                // Set before the permission check, so that goToMain can still start MainActivity
                // when permission finishes later.
                timeoutReached = true;
                if (!permissionChecked) return;

                startActivity(new Intent(GuideActivity.this, MainActivity.class));
                this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * The permission request goes first, so its callback can race with the SHOW_MAIN that
     * loadAdConfig schedules.
     */
    protected void startFlow() {
        requestBluetoothPermission();
        N2Application.getInstance().initUmengAnalytics();
        doSendRequest(ClientAction.ACTION_GET_CONFIG_DEVICE_SET, false);
        loadAdConfig();
        requestBootAd();
    }

    private void showAdImageUrl(String url) {
        Glide.with(this).load(url).into(binding.adImage);
        binding.adSkipButton.setVisibility(View.VISIBLE);
        binding.bottomLogo.setVisibility(View.VISIBLE);
    }

    private void showAdImageFile(File file) {
        Glide.with(this).load(file).into(binding.adImage);
        binding.adSkipButton.setVisibility(View.VISIBLE);
        binding.bottomLogo.setVisibility(View.VISIBLE);
    }

    /**
     * An ad is shown only when the network is up, the saved string splits into at least three
     * parts, the image URL is not blank, and the third part equals "oversea" exactly when the app
     * is overseas. For example, "img##link##oversea" on a non-overseas install is not shown, so
     * SHOW_MAIN is sent at once. When an ad is shown, it stays for 4000 ms unless skipped or
     * tapped.
     */
    private void loadAdConfig() {
        boolean shouldShow = NetworkUtils.isNetworkAvailable(N2Application.getInstance());
        boolean oversea = N2Application.getInstance().isOverseas;
        // Stored as "imageUrl##forwardUrl##slogan"
        String imgStr = (String) SharedPrefs.getInstance().get(N2Application.getInstance(),
                "set_open_ad_key", "");
        LogHelper.logDebug(imgStr);
        if (imgStr.equals("")) shouldShow = false;
        // split drops trailing empty parts; the " " placeholders written by doServerResponse keep
        // a string with empty fields at three parts.
        String[] imgStrArr = imgStr.split("##");
        if (imgStrArr.length < 3) shouldShow = false;
        if (imgStrArr.length > 2 && imgStrArr[0].trim().isEmpty()) shouldShow = false;
        if (imgStrArr.length > 2 &&
                ((!imgStrArr[2].trim().equals("oversea") && oversea)
                        ||
                        (imgStrArr[2].trim().equals("oversea") && !oversea))
        ) shouldShow = false;

        if (!shouldShow) {
            mHandler.sendEmptyMessageDelayed(SHOW_MAIN, 0);
            return;
        }
        // LOAD image
        mHandler.sendEmptyMessageDelayed(SHOW_MAIN, 4000);
        String imgUrl = imgStrArr[0].trim();
        forwardUrl = imgStrArr[1].trim();
        // Derive a local file name from the image URL
        String filename = imgUrl
                .replace("//", "_")
                .replace(":", "_")
                .replace("/", "_")
                .replace(".", "_")
                .replace("_jpg", ".jpg")
                .replace("_png", ".png");
        LogHelper.logDebug(filename);
        File file = new File(StoragePaths.getAdsImagePath(mApplication, filename));
        // A cached file is shown directly; otherwise the download starts, and in the meantime the
        // image loads straight from the URL.
        if (file.exists()) {
            LogHelper.logDebug("img exists");
            showAdImageFile(file);
        } else {
            LogHelper.logDebug("download img");
            downloadImg(imgUrl, filename);
            showAdImageUrl(imgUrl);
        }
    }


    private void requestBootAd() {
        if (!NetworkUtils.isNetworkAvailable(this)) return;
        doSendRequest(ClientAction.ACTION_GET_NEW_BOOT_UP_AD, false);
    }

    @Override
    protected void doServerResponse(int action, ByteString res) {
        super.doServerResponse(action, res);
        if (isDestroy) return;

        switch (action) {
            // Saves "image##forward##slogan", using " " for empty parts. The value is saved only
            // when the slogan's "oversea" marker matches isOverseas; otherwise the previously
            // saved value is kept.
            case 1006:
                try {
                    // The result is saved for the next launch's loadAdConfig and does not
                    // affect the current screen.
                    GetNewBootupADRespProto.GetNewBootupADResp resp = GetNewBootupADRespProto.GetNewBootupADResp.parseFrom(res);
                    if (resp != null) {
                        LogHelper.logDebug("getAdvertisingImg onSuccess img = " + resp.toString());
                        String imageUrl = resp.getImageUrl();
                        String forwardUrl = resp.getForwardUrl();

                        String slogan = resp.getSlogan();
                        LogHelper.logDebug("slogan = " + slogan);
                        // Records the raw image URL, which may be empty, before the placeholder is
                        // substituted.
                        AppPreferences.setAdvertisingImg(imageUrl);
                        if (TextUtils.isEmpty(imageUrl)) {
                            imageUrl = " ";
                        }
                        if (TextUtils.isEmpty(slogan)) {
                            slogan = " ";
                        }
                        if (TextUtils.isEmpty(forwardUrl)) {
                            forwardUrl = " ";
                        }

                        boolean oversea = N2Application.getInstance().isOverseas;
                        if (oversea != slogan.trim().equals("oversea")) break;
                        SharedPrefs.getInstance().put(N2Application.getInstance(), "set_open_ad_key", imageUrl + "##" + forwardUrl + "##" + slogan);
                    } else {
                        AppPreferences.setAdvertisingImg(null);
                    }
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back on the launch screen exits the app. It marks the activity destroyed so that queued
        // messages and server responses are ignored, drops the pending SHOW_MAIN, unbinds and
        // stops N2Service, and then kills the process.
        Logger2.trace("GuideActivity onBackPressed");
        isDestroy = true;
        mHandler.removeMessages(SHOW_MAIN);
        if (mBound) {
            this.unbindService(mConnection);
            mBound = false;
        }
        stopService(new Intent(GuideActivity.this, N2Service.class));
        finish();
        N2Application.getInstance().killApp();
    }
}
