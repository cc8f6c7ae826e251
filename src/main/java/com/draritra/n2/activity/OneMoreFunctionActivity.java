/*
 * Presents a menu of extra features for the connected audio device, where each row opens another
 * screen, opens a web page or sends a command. onCreate inflates the binding and registers on the
 * default EventBus. It then sets row texts and visibility from the launch intent and from the
 * device info held on the application object, wires the click handlers, and draws the game-mode
 * toggle. Most handlers first run a network check, a system Bluetooth check or isDeviceConnected,
 * and show a toast when the check fails. The game-mode toggle sends a command and relies on
 * EventBus results in onGetMessage to redraw.
 */
package com.draritra.n2.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.draritra.n2.activity.BaseActivity.N2BaseActivity;
import com.draritra.n2.activity.burn.MyBurnMainActivity;
import com.draritra.n2.activity.sleepbeans.SleepSongPlayAc;
import com.draritra.n2.analytics.CommandBuilder;
import com.draritra.n2.analytics.EventTracker;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.model.IntStringPair;
import com.draritra.n2.device.ProductType;
import com.draritra.n2.utils.DeviceActivityRouter;
import com.draritra.n2.utils.DeviceUtils;
import com.bluetooth.util.SystemBluetoothManager;
import com.draritra.n2.analytics.BluetoothClientControl;
import com.priderio.common.Logger2;
import com.priderio.common.NetworkUtils;
import com.priderio.device.ScanDeviceInfo;
import com.priderio.life.R;
import com.priderio.life.binding.OneMoreFunctionLayoutBinding;
import com.priderio.life.bluetooth.command.CommandType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OneMoreFunctionActivity extends N2BaseActivity {
    /**
     * View binding inflated in onCreate; every handler and updater reads views through it, so it
     * must be set before any of them run.
     */
    OneMoreFunctionLayoutBinding binding;


    /**
     * True only when the launch intent carried a "from" extra equal to "no_connect" ignoring case;
     * it then stops updateMenuVisibility before any device-based visibility rule is applied.
     */
    private boolean fromNoConnect = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding= OneMoreFunctionLayoutBinding.inflate(getLayoutInflater());
        // Registered here and unregistered in onDestroy; the binding is already inflated at this
        // point, so onGetMessage can touch views whenever an event arrives.
        EventBus.getDefault().register(this);
        setContentView(binding.getRootView());
        // Texts and visibility are set before listeners are attached and before the toggle image
        // is drawn from the cached device state.
        updateMenuVisibility();
        bindClickListeners();
        updateAmbientSoundButton();
    }

    private void bindClickListeners() {
        // 设备颜色
        binding.deviceColorFunction.setOnClickListener(this::onDeviceColorClick);
        binding.functionBack.setOnClickListener(this::onCloseClick);
        binding.aboutFunction.setOnClickListener(this::onAboutClick);
        binding.experimentFunction.setOnClickListener(this::onExperimentClick);
        binding.functionSet1020.setOnClickListener(this::onSettingClick);
        binding.burnFunction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the system Bluetooth manager for any connected device rather than calling
                // isDeviceConnected, so a still-connecting state gets the same disconnect toast
                // here.
                if (!SystemBluetoothManager.getInstance().hasConnectedDevices()){
                    makeText(getString(R.string.bluetooth_dis_text));
                    return;
                }
                Intent intent = new Intent(OneMoreFunctionActivity.this, MyBurnMainActivity.class);
                startActivity(intent);
            }
        });
        binding.faqFunction.setOnClickListener(this::onFaqClick);
        binding.questionFunction.setOnClickListener(this::onCustomerServiceClick);
        binding.myOverseaLoginOut.setOnClickListener(this::onLoginClick);
        binding.musicFestivalFunction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isNetworkAvailable(N2Application.getInstance())) {
                    makeText(getString(R.string.please_check_the_network));
                    return;
                }
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("https://hd.vendor.example/activity/MusicFestival.do");
                intent.setData(content_url);
                // The page opens through a system chooser with an empty title, and the click is
                // reported to analytics only after startActivity returns.
                startActivity(Intent.createChooser(intent, ""));
                EventTracker.Companion.getInstance().reportEvent(EventTracker.EventName.ClickLink.name(), "music_festival", "");
            }
        });
        binding.musicsFunction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs both network and a system-level Bluetooth connection; the network check
                // runs first, so with both missing only the network toast appears.
                if (!NetworkUtils.isNetworkAvailable(N2Application.getInstance())) {
                    makeText(getString(R.string.please_check_the_network));
                    return;
                }
                if (!SystemBluetoothManager.getInstance().hasConnectedDevices()){
                    makeText(getString(R.string.bluetooth_dis_text));
                    return;
                }
                startActivity(new Intent(OneMoreFunctionActivity.this, SleepSongPlayAc.class));
            }
        });
        binding.deviceGuideFunction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the current device info on the application object before the router
                // builds the guide intent for this activity.
                N2Application.getInstance().setDeviceInfo(getDeviceInfo());
                EventTracker.Companion.getInstance().reportEvent(EventTracker.EventName.ClickDeviceUserGuide.name(), "", "");
                startActivity(DeviceActivityRouter.getGuideIntent(OneMoreFunctionActivity.this));
            }
        });
        binding.deviceGuideFunction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                N2Application.getInstance().setDeviceInfo(getDeviceInfo());
                EventTracker.Companion.getInstance().reportEvent(EventTracker.EventName.ClickDeviceUserGuide.name(), "", "");
                startActivity(DeviceActivityRouter.getGuideIntent(OneMoreFunctionActivity.this));
            }
        });
        binding.autoPlayFunction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isDeviceConnected already shows the toast for the disconnected or connecting
                // case, so a false result just returns.
                if (!isDeviceConnected())
                    return;
                startActivity(new Intent(OneMoreFunctionActivity.this, AutoPlayActivity.class));
            }
        });
        binding.gameModeCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isDeviceConnected())
                    return;
                ScanDeviceInfo deviceInfo = getDeviceInfo();
                if (deviceInfo == null) {
                    return;
                }
                // The version comes from the shared device state, not from deviceInfo; for devices
                // matched by isEss6001t a value below 2300, for example 2299, logs a warning,
                // shows the version toast and sends nothing.
                int versionCode = BluetoothClientControl.getDeviceState().versionCode;
                if (DeviceUtils.isEss6001t(deviceInfo)) {
                    if (versionCode < 2300) {
                        Logger2.warn("SAM_TOGGLE", "V = " + versionCode);
                        makeText(getString(R.string.e1022_auto_version));
                        return;
                    }
                }
                // The tag is normally set by updateAmbientSoundButton; defaulting a missing tag to
                // "close" makes the first tap request mode on.
                if (binding.gameModeCheckbox.getTag() == null) {
                    binding.gameModeCheckbox.setTag("close");
                }
                // Tag "close" sends 1 and tag "open" sends 0, with the cache written before the
                // command; the image is not changed here and is redrawn only when onGetMessage
                // receives a result and updateAmbientSoundButton reads gameMode.
                if (binding.gameModeCheckbox.getTag().equals("close")) {
                    BluetoothClientControl.getDeviceState().setGameModeCache(1);
                    sendCmd(CommandBuilder.setGameMode((byte) 1));
                } else {
                    BluetoothClientControl.getDeviceState().setGameModeCache(0);
                    sendCmd(CommandBuilder.setGameMode((byte) 0));
                }
            }
        });
    }

    /**
     * Opens the colour picker only when the system reports a connected Bluetooth device, tagging
     * the launch with the extra "from" set to "function".
     */
    private void onDeviceColorClick(View view) {
        if (!SystemBluetoothManager.getInstance().hasConnectedDevices()) {
            makeText(getString(R.string.bluetooth_dis_text));
            return;
        }
        Intent intent = new Intent(this, ChooseDeviceColorClass.class);
        intent.putExtra("from", "function");
        startActivity(intent);
    }

    private void onCloseClick(View view) {
        finish();
    }

    private void onAboutClick(View view) {
        startActivity(new Intent(this, AboutUsActivity.class));
    }

    /**
     * The experiment and setting rows both go through startActivityIfConnected, which shows the
     * connection toast when the check fails.
     */
    private void onExperimentClick(View view) {
        startActivityIfConnected(ExperimentActivity.class);
    }

    private void onSettingClick(View view) {
        startActivityIfConnected(E1020SettingActivity.class);
    }


    private void onFaqClick(View view) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            makeText(getString(R.string.please_check_the_network));
            return;
        }
        startActivity(new Intent(this, FAQActivity.class));
    }

    /**
     * The web customer service page needs network; which page to open is decided in
     * openCustomerService.
     */
    private void onCustomerServiceClick(View view) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            makeText(getString(R.string.please_check_the_network));
            return;
        }
        openCustomerService();
    }

    /**
     * The login state from BluetoothClientControl decides the action: when not ready, a connected
     * device is required before the phone-number login opens; when ready, the tap reports the
     * event and then logs out.
     */
    private void onLoginClick(View view) {
        if (!BluetoothClientControl.isLoginReady()) {
            if (!isDeviceConnected())
                return;
            Intent login = new Intent(this, NumberLoginActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses an existing login activity in the task, removing
            // the activities above it, instead of stacking a new one.
            login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(login);
        } else {
            EventTracker.Companion.getInstance().reportEvent(EventTracker.EventName.AccountForLogin.name(), "log_out", "");
            logoutAndResetSession();
        }
    }




    //====================================================
    //      降噪设置显示
    //====================================================
    private void updateAmbientSoundButton() {
        // Reads the confirmed gameMode, not the cache written on tap; any value other than 1
        // counts as closed, and the tag set here decides which command the next tap sends.
        if (BluetoothClientControl.getDeviceState().gameMode == 1) {
            binding.gameModeCheckbox.setImageResource(R.drawable.reduction_ambient_sound_opened);
            binding.gameModeCheckbox.setTag("open");
        } else {
            binding.gameModeCheckbox.setImageResource(R.drawable.reduction_ambient_sound_closed);
            binding.gameModeCheckbox.setTag("close");
        }
    }


    //====================================================
    //      事件监听
    //====================================================
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(IntStringPair intStringPair) {
        // Each code acts only when the text matches the command's UI name; the 3D audio screen
        // logs code 24 as a data refresh, 100 as command success and 99 as command failure.
        if (intStringPair.code == 24) {
            if (intStringPair.text.equals(CommandType.GETGAMEMODE.getUIName())) {
                //降噪数据有刷新，更新UI
                updateAmbientSoundButton();
            }
        } else if (intStringPair.code == 100) {
            if (intStringPair.text.equals(CommandType.SETGAMEMODE.getUIName())) {
                makeText(getString(R.string.reduction_activity_text));
                updateAmbientSoundButton();
            }
        } else if (intStringPair.code == 99) {
            // On a failed set, supported earbuds without a valid config get a specific toast and
            // return early, while other devices get the generic failure text; this branch never
            // redraws the toggle, so the image keeps its last state.
            if (intStringPair.text.equals(CommandType.SETGAMEMODE.getUIName())) {
                if (DeviceUtils.isSupportedEarbud(getDeviceInfo())) {
                    if (!DeviceUtils.hasValidConfig()) {
                        makeText(getString(R.string.es901_onemore_noise_reduction_mode_29_text));
                        return;
                    }
                }
                makeText(getString(R.string.reduction_activity_text_2));
            }
        }
    }


    //====================================================
    //      网页跳转
    //====================================================

    private void openCustomerService() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = null;
        // The language resource string picks the chat page: zh-hk, zh-cn, de-de, ru-ru, ja-jp and
        // ko-kr each map to their own page, compared ignoring case, and any other value, for
        // example fr-fr, falls back to the English page.
        if (getString(R.string.language).equalsIgnoreCase("zh-hk")) {
            content_url = Uri.parse("https://www.echatsoft.com/visitor/mobile/chat.html?companyId=ECHAT_COMPANY_ID&echatTag=app&lan=zh-TW");
        } else if (getString(R.string.language).equalsIgnoreCase("zh-cn")) {
            content_url = Uri.parse("https://www.echatsoft.com/visitor/pc/chat.html?companyId=ECHAT_COMPANY_ID_CN&echatTag=zh");
        } else if (getString(R.string.language).equalsIgnoreCase("de-de")) {
            content_url = Uri.parse("https://www.echatsoft.com/visitor/mobile/chat.html?companyId=ECHAT_COMPANY_ID&echatTag=app&lan=de");
        } else if (getString(R.string.language).equalsIgnoreCase("ru-ru")) {
            content_url = Uri.parse("https://www.echatsoft.com/visitor/mobile/chat.html?companyId=ECHAT_COMPANY_ID&echatTag=app&lan=ru");
        } else if (getString(R.string.language).equalsIgnoreCase("ja-jp")) {
            content_url = Uri.parse("https://www.echatsoft.com/visitor/mobile/chat.html?companyId=ECHAT_COMPANY_ID&echatTag=app&lan=ja");
        } else if (getString(R.string.language).equalsIgnoreCase("ko-kr")) {
            content_url = Uri.parse("https://www.echatsoft.com/visitor/mobile/chat.html?companyId=ECHAT_COMPANY_ID&echatTag=app&lan=ko");
        } else {
            content_url = Uri.parse("https://www.echatsoft.com/visitor/mobile/chat.html?companyId=ECHAT_COMPANY_ID&echatTag=app&lan=en");
        }
        intent.setData(content_url);
        // The chosen page address is reported as the event value before the chooser opens.
        EventTracker.Companion.getInstance().reportEvent(EventTracker.EventName.ClickContactCustomerService.name(), content_url.toString(), "");
        startActivity(Intent.createChooser(intent, ""));
    }

    private void startActivityIfConnected(Class activityClass) {
        if (!isDeviceConnected())
            return;
        startActivity(new Intent(this, activityClass));
    }

    private void updateMenuVisibility() {
        // A missing or empty "from" extra leaves fromNoConnect false; an extra such as
        // "No_Connect" sets it true because the comparison ignores case.
        String from = getIntent().getStringExtra("from");
        if(!TextUtils.isEmpty(from)) {
            fromNoConnect = from.equalsIgnoreCase("no_connect");
        }

        // Texts are set for every row on both paths, so they still apply when the early return
        // below skips all visibility changes.
        binding.functionSet1020.setText(R.string.e1020_setting);
        binding.faqFunction.setText(R.string.my_oversea_faq);
        binding.questionFunction.setText(R.string.fragment_my_table_text_3);
        binding.aboutFunction.setText(R.string.about_us);
        binding.experimentFunction.setText(R.string.experiment);
        binding.burnFunction.setText(R.string.my_burn_auto);
        binding.deviceColorFunction.setText(R.string.device_color);
        binding.musicFestivalFunction.setText(R.string.onemore_music_festival);
        binding.musicsFunction.setText(R.string.sleepbeans_songs_title2);
        binding.deviceGuideFunction.setText(R.string.my_oversea_guide);
        binding.autoPlayFunction.setText(R.string.my_oversea_auto);
        if (fromNoConnect) {
            return;
        }

        // The burn row becomes visible even when deviceInfo turns out to be null; in that case
        // every rule after the null check is skipped and those rows keep their layout visibility.
        binding.burnFunction.setVisibility(View.VISIBLE);
        ScanDeviceInfo deviceInfo = N2Application.getInstance().getDeviceInfo();
        if(deviceInfo == null){
            return;
        }

        // Only the three E1020 product types show the E1020 setting row; any other product type
        // hides it.
        if (deviceInfo.getProductType() == ProductType.E1020_PRODUCT.getType()
                || deviceInfo.getProductType() == ProductType.E1020BS_PRODUCT.getType()
                || deviceInfo.getProductType() == ProductType.E1020EN_PRODUCT.getType()) {
            binding.functionSet1020.setVisibility(View.VISIBLE);
        } else {
            binding.functionSet1020.setVisibility(View.GONE);
        }

        // Each of the following rows needs one capability and the absence of a narrower one; for
        // example, the music festival row shows for a foreground device only when auto play is not
        // enabled.
        if (DeviceUtils.isForegroundDevice(deviceInfo)
                && !DeviceUtils.isAutoPlayEnabled(deviceInfo)) {
            binding.musicFestivalFunction.setVisibility(View.VISIBLE);
        } else {
            binding.musicFestivalFunction.setVisibility(View.GONE);
        }

        if (DeviceUtils.isTouchEnabled(deviceInfo) && !DeviceUtils.isTouchBasic(deviceInfo)) {
            binding.musicsFunction.setVisibility(View.VISIBLE);
        } else {
            binding.musicsFunction.setVisibility(View.GONE);
        }

        if (!DeviceUtils.isUserGuideHidden(deviceInfo)) {
            binding.deviceGuideFunction.setVisibility(View.VISIBLE);
        } else {
            binding.deviceGuideFunction.setVisibility(View.GONE);
        }

        if (DeviceUtils.supportsStandardFeature(deviceInfo) && !DeviceUtils.isBasicFeatureDevice(deviceInfo)) {
            binding.autoPlayFunction.setVisibility(View.VISIBLE);
        } else {
            binding.autoPlayFunction.setVisibility(View.GONE);
        }

        if (DeviceUtils.isSwitchableDevice(deviceInfo) && !DeviceUtils.isStandardSwitchDevice(deviceInfo)) {
            binding.gameModeContainer.setVisibility(View.VISIBLE);
        } else {
            binding.gameModeContainer.setVisibility(View.GONE);
        }

        binding.deviceColorFunction.setVisibility(DeviceUtils.hasExtendedFeatures(deviceInfo) ? View.VISIBLE : View.GONE);
        binding.experimentFunction.setVisibility(DeviceUtils.hasAdvancedSettings(deviceInfo) ? View.VISIBLE : View.GONE);


        // Text follows the login state and visibility follows canShowLoginButton, so the button
        // can read log out and still be hidden.
        binding.myOverseaLoginOut.setText(BluetoothClientControl.isLoginReady() ? R.string.log_out : R.string.login_oversea_sign_in);
        binding.myOverseaLoginOut.setVisibility(canShowLoginButton() ? View.VISIBLE : View.GONE);
    }

    /**
     * Depends only on the music module flag, not on login state or on the connected device.
     */
    private boolean canShowLoginButton() {
        if(DeviceUtils.isMusicModuleEnabled()){
            return true;
        }
        return false;
    }


    /**
     * Public and has side effects: each false result shows a toast, so callers only return on
     * false without adding their own message.
     */
    public boolean isDeviceConnected() {
        // 2: connected; 0 and 5: disconnected; anything else: still connecting
        switch (BluetoothClientControl.getConnection()) {
            case 2:
                return true;
            case 0:
            case 5:
                makeText(getString(R.string.bluetooth_dis_text));
                return false;
            default:
                makeText(getString(R.string.bluetooth_status_connecting) + "...");
                return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus stops delivering events to the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
