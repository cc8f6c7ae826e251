/*
 * Builds an operation guide screen for the device currently held by the application singleton.
 * onCreate reads that device, loads its type message through loadDeviceMsg, and then uses a switch
 * on the product type to fill in hint texts, a manual image and a display name. For each product,
 * the image URL and name come from preferences under keys made of a fixed prefix plus a product
 * type value. A stored non-empty name takes priority over the name in the device type message.
 * Product types the switch does not list keep whatever the layout defines.
 */
package com.draritra.n2.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.draritra.message.action.DeviceTypeMsgProto;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.device.ProductType;
import com.draritra.n2.utils.AppPreferences;
import com.draritra.n2.utils.FrescoUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.priderio.common.Logger2;
import com.priderio.device.ScanDeviceInfo;
import com.priderio.life.R;

/**
 * Screen state is set once in onCreate; nothing here refreshes it if the application's current
 * device changes later.
 */
public class ProductGuidanceDeviceActivity extends BaseActivity.N2BaseActivity {
    /**
     * The device read from N2Application at creation time; loadDeviceMsg reads this field, so it
     * must be assigned first.
     */
    private ScanDeviceInfo deviceInfo;
    /**
     * Type message of the device, used as the name fallback in every switch branch when no name is
     * stored in preferences.
     */
    private DeviceTypeMsgProto.DeviceTypeMsg deviceMsg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the name is already set while the base class's onCreate
        // executes.
        setActivityName(ProductGuidanceDeviceActivity.class);
        super.onCreate(savedInstanceState);
        // The layout is inflated before the null check below, so a missing device still shows the
        // bare layout with its default texts and image.
        setContentView(R.layout.product_guidance_device_activity_view);
        deviceInfo = N2Application.getInstance().getDeviceInfo();
        // Without a device there is no product type to switch on, so nothing is filled in and the
        // screen stays at layout defaults.
        if (deviceInfo == null) {
            return;
        }
        // Must come after deviceInfo is assigned, because loadDeviceMsg reads the field rather
        // than taking a parameter.
        loadDeviceMsg();
        TextView tinkerTen = findViewById(R.id.tinker_ten);
        TextView tinkerHint = findViewById(R.id.tinker_hint);
        SimpleDraweeView manualImg = findViewById(R.id.manual_img);
        TextView tinkerVoiceReduce = findViewById(R.id.tinker_voice_reduce);
        TextView tinkerVoiceAdd = findViewById(R.id.tinker_voice_add);
        TextView play_control_hint = findViewById(R.id.play_control_hint);
        TextView name = findViewById(R.id.name);

        // Runs before the switch, so for overseas builds the two tinker views are hidden for every
        // product. Branches that later call setText on them still update their text, but the text
        // is never shown.
        if (N2Application.getInstance().isOverseas) {
            tinkerHint.setVisibility(View.GONE);
            tinkerTen.setVisibility(View.GONE);
        }
        // Each case follows the same pattern: an optional image from a cached URL,
        // product-specific hint strings, then a name. Each case ends in break, so no settings
        // carry over between products.
        switch(ProductType.getByValue(deviceInfo.getProductType())) {
            case N2_PRODUCT: // N2
            // Falls through to the N2 branch, and the preference keys below are built from
            // N2_PRODUCT's type value. This product therefore reads the same cached image URL and
            // name as N2, not entries of its own.
            case EFS9001T_PEODUCT: // uses the N2 settings
                // The key is "OpImageUrl" followed by the string form of the product's type value;
                // "DeviceName" keys below are built the same way.
                String OpImageUrl = AppPreferences.getString("OpImageUrl"+ProductType.N2_PRODUCT.getType());
                // Putting "".equals first keeps it null-safe, and the extra null test makes both
                // null and empty skip loading. In either case the image view keeps its layout
                // default.
                if (!"".equals(OpImageUrl) && OpImageUrl != null) {
                    // Logs the URL that is about to be loaded, only in this branch.
                    Logger2.debug("LEO",OpImageUrl);
                    // Passes an empty string as the third argument, as every loadUrl call in this
                    // switch does.
                    FrescoUtils.loadUrl(manualImg, OpImageUrl, "");
                }
                tinkerHint.setText(getString(R.string.operation_instructions_n2_tinker_hint));
                play_control_hint.setText(getString(R.string.operation_instructions_play_control_hint));
                // Name priority: a stored non-empty name wins; otherwise the name comes from
                // deviceMsg, which loadDeviceMsg set before the switch.
                String name_str = AppPreferences.getString("DeviceName"+ProductType.N2_PRODUCT.getType());
                if (!"".equals(name_str) && name_str != null) {
                    name.setText(name_str);
                }else {
                    name.setText(deviceMsg.getDeviceName());
                }
                break;
            // Same structure as N2 but with its own keys and the triple tinker hint in place of
            // the N2 hint.
            case E1001_PRODUCT: // E1001
                String E1001_OpImageUrl = AppPreferences.getString("OpImageUrl"+ProductType.E1001_PRODUCT.getType());
                if (!"".equals(E1001_OpImageUrl) && E1001_OpImageUrl != null) {
                    FrescoUtils.loadUrl(manualImg, E1001_OpImageUrl, "");
                }

                tinkerHint.setText(getString(R.string.operation_instructions_triple_tinker_hint));
                play_control_hint.setText(getString(R.string.operation_instructions_play_control_hint));
                String ms = AppPreferences.getString("DeviceName"+ProductType.E1001_PRODUCT.getType());
                if (!"".equals(ms) && ms != null) {
                    name.setText(ms);
                }else {
                    name.setText(deviceMsg.getDeviceName());
                }
                break;
            // Hides both tinker views here whatever the overseas flag says, and leaves the volume
            // texts at their layout defaults.
            case E1001EN_PRODUCT: // E1001EN
                String E1001EN_OpImageUrl = AppPreferences.getString("OpImageUrl"+ProductType.E1001EN_PRODUCT.getType());
                if (!"".equals(E1001EN_OpImageUrl) && E1001EN_OpImageUrl != null) {
                    FrescoUtils.loadUrl(manualImg, E1001EN_OpImageUrl, "");
                }
                tinkerHint.setVisibility(View.GONE);
                tinkerTen.setVisibility(View.GONE);
                play_control_hint.setText(getString(R.string.operation_instructions_play_control_hint));
                String E1001EN_ms = AppPreferences.getString("DeviceName"+ProductType.E1001EN_PRODUCT.getType());
                if (!"".equals(E1001EN_ms) && E1001EN_ms != null) {
                    name.setText(E1001EN_ms);
                }else {
                    name.setText(deviceMsg.getDeviceName());
                }
                break;
            // Uses the same hint strings as N2 but reads its own preference keys, unlike the
            // EFS9001T case above.
            case IBFREE_PRODUCT: // IBFREE
                String IBFREE_PRODUCT_url = AppPreferences.getString("OpImageUrl"+ProductType.IBFREE_PRODUCT.getType());
                if (!"".equals(IBFREE_PRODUCT_url) && IBFREE_PRODUCT_url != null) {
                    FrescoUtils.loadUrl(manualImg, IBFREE_PRODUCT_url, "");
                }
                tinkerHint.setText(getString(R.string.operation_instructions_n2_tinker_hint));
                play_control_hint.setText(getString(R.string.operation_instructions_play_control_hint));
                String IBFREE_name_str = AppPreferences.getString("DeviceName"+ProductType.IBFREE_PRODUCT.getType());
                if (!"".equals(IBFREE_name_str) && IBFREE_name_str != null) {
                    name.setText(IBFREE_name_str);
                }else {
                    name.setText(deviceMsg.getDeviceName());
                }
                break;
            case E1004_PRODUCT: // E1004
            // Falls through into the E1004 branch, which builds its keys from E1004_PRODUCT's type
            // value, so both products share one cached image URL and name.
            case E1004_EN_PRODUCT: // E1004
                String E1004_OpImageUrl = AppPreferences.getString("OpImageUrl"+ProductType.E1004_PRODUCT.getType());
                if (!"".equals(E1004_OpImageUrl) && E1004_OpImageUrl != null) {
                    FrescoUtils.loadUrl(manualImg, E1004_OpImageUrl, "");
                }
                tinkerHint.setText(getString(R.string.operation_instructions_triple_tinker_hint));
                play_control_hint.setText(getString(R.string.operation_instructions_play_control_hint));
                String E1004_ms = AppPreferences.getString("DeviceName"+ProductType.E1004_PRODUCT.getType());
                if (!"".equals(E1004_ms) && E1004_ms != null) {
                    name.setText(E1004_ms);
                }else {
                    name.setText(deviceMsg.getDeviceName());
                }
                break;
            // Hides the tinker views and sets the play and both volume texts from the E1026 string
            // set. The E1022, E1026, E1026 plus and WQF cases below repeat this and differ only in
            // their preference keys.
            case E1022_EN: // E1022
                String E1022_en_OpImageUrl = AppPreferences.getString("OpImageUrl"+ProductType.E1022_EN.getType());
                if (!"".equals(E1022_en_OpImageUrl) && E1022_en_OpImageUrl != null) {
                    FrescoUtils.loadUrl(manualImg, E1022_en_OpImageUrl, "");
                }
                tinkerHint.setVisibility(View.GONE);
                tinkerTen.setVisibility(View.GONE);
                // Play control, volume down and volume up take hint_2, hint_3 and hint_1 in that
                // order. The later cases in this group keep the same mapping.
                play_control_hint.setText(getString(R.string.operation_instructions_E1026_text_hint_2));
                tinkerVoiceReduce.setText(getString(R.string.operation_instructions_E1026_text_hint_3));
                tinkerVoiceAdd.setText(getString(R.string.operation_instructions_E1026_text_hint_1));
                String E1022_en_ms = AppPreferences.getString("DeviceName"+ProductType.E1022_EN.getType());
                if (!"".equals(E1022_en_ms) && E1022_en_ms != null) {
                    name.setText(E1022_en_ms);
                }else {
                    name.setText(deviceMsg.getDeviceName());
                }
                break;
            // Identical texts to E1022_EN, with its own key suffix.
            case E1022_EHD9001TA: // E1022
                String E1022_ehd9001ta_OpImageUrl = AppPreferences.getString("OpImageUrl"+ProductType.E1022_EHD9001TA.getType());
                if (!"".equals(E1022_ehd9001ta_OpImageUrl) && E1022_ehd9001ta_OpImageUrl != null) {
                    FrescoUtils.loadUrl(manualImg, E1022_ehd9001ta_OpImageUrl, "");
                }
                tinkerHint.setVisibility(View.GONE);
                tinkerTen.setVisibility(View.GONE);
                play_control_hint.setText(getString(R.string.operation_instructions_E1026_text_hint_2));
                tinkerVoiceReduce.setText(getString(R.string.operation_instructions_E1026_text_hint_3));
                tinkerVoiceAdd.setText(getString(R.string.operation_instructions_E1026_text_hint_1));
                String E1022_ehd9001ta_ms = AppPreferences.getString("DeviceName"+ProductType.E1022_EHD9001TA.getType());
                if (!"".equals(E1022_ehd9001ta_ms) && E1022_ehd9001ta_ms != null) {
                    name.setText(E1022_ehd9001ta_ms);
                }else {
                    name.setText(deviceMsg.getDeviceName());
                }
                break;
            // Same texts as the E1022 cases, keyed by E1026_PRODUCT's type value.
            case E1026_PRODUCT: // E1026
                String E1026_OpImageUrl = AppPreferences.getString("OpImageUrl"+ProductType.E1026_PRODUCT.getType());
                if (!"".equals(E1026_OpImageUrl) && E1026_OpImageUrl != null) {
                    FrescoUtils.loadUrl(manualImg, E1026_OpImageUrl, "");
                }
                tinkerHint.setVisibility(View.GONE);
                tinkerTen.setVisibility(View.GONE);
                play_control_hint.setText(getString(R.string.operation_instructions_E1026_text_hint_2));
                tinkerVoiceReduce.setText(getString(R.string.operation_instructions_E1026_text_hint_3));
                tinkerVoiceAdd.setText(getString(R.string.operation_instructions_E1026_text_hint_1));
                String E1026_ms = AppPreferences.getString("DeviceName"+ProductType.E1026_PRODUCT.getType());
                if (!"".equals(E1026_ms) && E1026_ms != null) {
                    name.setText(E1026_ms);
                }else {
                    name.setText(deviceMsg.getDeviceName());
                }
                break;
            // Same texts again, with keys from E1026_PLUS_PRODUCT's type value.
            case E1026_PLUS_PRODUCT: // E1026
                String E1026_Plus_OpImageUrl = AppPreferences.getString("OpImageUrl"+ProductType.E1026_PLUS_PRODUCT.getType());
                if (!"".equals(E1026_Plus_OpImageUrl) && E1026_Plus_OpImageUrl != null) {
                    FrescoUtils.loadUrl(manualImg, E1026_Plus_OpImageUrl, "");
                }
                tinkerHint.setVisibility(View.GONE);
                tinkerTen.setVisibility(View.GONE);
                play_control_hint.setText(getString(R.string.operation_instructions_E1026_text_hint_2));
                tinkerVoiceReduce.setText(getString(R.string.operation_instructions_E1026_text_hint_3));
                tinkerVoiceAdd.setText(getString(R.string.operation_instructions_E1026_text_hint_1));
                String E1026_Plus_ms = AppPreferences.getString("DeviceName"+ProductType.E1026_PLUS_PRODUCT.getType());
                if (!"".equals(E1026_Plus_ms) && E1026_Plus_ms != null) {
                    name.setText(E1026_Plus_ms);
                }else {
                    name.setText(deviceMsg.getDeviceName());
                }
                break;
            // Same texts again, with keys from E1026_PLUE_WQF's type value.
            case E1026_PLUE_WQF: // E1026
                String E1026_Plue_Wqf_OpImageUrl = AppPreferences.getString("OpImageUrl"+ProductType.E1026_PLUE_WQF.getType());
                if (!"".equals(E1026_Plue_Wqf_OpImageUrl) && E1026_Plue_Wqf_OpImageUrl != null) {
                    FrescoUtils.loadUrl(manualImg, E1026_Plue_Wqf_OpImageUrl, "");
                }
                tinkerHint.setVisibility(View.GONE);
                tinkerTen.setVisibility(View.GONE);
                play_control_hint.setText(getString(R.string.operation_instructions_E1026_text_hint_2));
                tinkerVoiceReduce.setText(getString(R.string.operation_instructions_E1026_text_hint_3));
                tinkerVoiceAdd.setText(getString(R.string.operation_instructions_E1026_text_hint_1));
                String E1026_Plue_Wqf_ms = AppPreferences.getString("DeviceName"+ProductType.E1026_PLUE_WQF.getType());
                if (!"".equals(E1026_Plue_Wqf_ms) && E1026_Plue_Wqf_ms != null) {
                    name.setText(E1026_Plue_Wqf_ms);
                }else {
                    name.setText(deviceMsg.getDeviceName());
                }
                break;
            // Same layout handling as the E1026 group, but the texts come from the nubia string
            // set. Volume up uses the unsuffixed nubia hint.
            case E1026_NUBIAPODS_EN_PRODUCT: // E1026_NUBIA_PODS_EN
                String OpImageUrl_E1026_NUBIAPODS_EN = AppPreferences.getString("OpImageUrl"+ProductType.E1026_NUBIAPODS_EN_PRODUCT.getType());
                if (!"".equals(OpImageUrl_E1026_NUBIAPODS_EN) && OpImageUrl_E1026_NUBIAPODS_EN != null) {
                    FrescoUtils.loadUrl(manualImg, OpImageUrl_E1026_NUBIAPODS_EN, "");
                }
                tinkerHint.setVisibility(View.GONE);
                tinkerTen.setVisibility(View.GONE);
                play_control_hint.setText(getString(R.string.operation_instructions_E1026_nubia_text_hint_2));
                tinkerVoiceReduce.setText(getString(R.string.operation_instructions_E1026_nubia_text_hint_3));
                tinkerVoiceAdd.setText(getString(R.string.operation_instructions_E1026_nubia_text_hint));
                String name_E1026_NUBIAPODS_EN = AppPreferences.getString("DeviceName"+ProductType.E1026_NUBIAPODS_EN_PRODUCT.getType());
                if (!"".equals(name_E1026_NUBIAPODS_EN) && name_E1026_NUBIAPODS_EN != null) {
                    name.setText(name_E1026_NUBIAPODS_EN);
                }else {
                    name.setText(deviceMsg.getDeviceName());
                }
                break;
            // Same texts as the nubia EN case, with keys from E1026_NUBIA's type value.
            case E1026_NUBIA: // E1026_NUBIA
                String OpImageUrl_E1026_NUBIA = AppPreferences.getString("OpImageUrl"+ProductType.E1026_NUBIA.getType());
                if (!"".equals(OpImageUrl_E1026_NUBIA) && OpImageUrl_E1026_NUBIA != null) {
                    FrescoUtils.loadUrl(manualImg, OpImageUrl_E1026_NUBIA, "");
                }
                tinkerHint.setVisibility(View.GONE);
                tinkerTen.setVisibility(View.GONE);
                play_control_hint.setText(getString(R.string.operation_instructions_E1026_nubia_text_hint_2));
                tinkerVoiceReduce.setText(getString(R.string.operation_instructions_E1026_nubia_text_hint_3));
                tinkerVoiceAdd.setText(getString(R.string.operation_instructions_E1026_nubia_text_hint));
                String name_E1026_NUBIA = AppPreferences.getString("DeviceName"+ProductType.E1026_NUBIA.getType());
                if (!"".equals(name_E1026_NUBIA) && name_E1026_NUBIA != null) {
                    name.setText(name_E1026_NUBIA);
                }else {
                    name.setText(deviceMsg.getDeviceName());
                }
                break;
            // Unlike the branches above, this one always sets an image. A stored URL is loaded
            // with the bundled VR manual drawable as fallback; with no URL, that drawable is set
            // directly. The two VR hint strings replace the shared play control hint.
            case E1020_PRODUCT: // E1020
                String OpImageUrl_E1020 = AppPreferences.getString("OpImageUrl"+ProductType.E1020_PRODUCT.getType());
                if (!"".equals(OpImageUrl_E1020) && OpImageUrl_E1020 != null) {
                    FrescoUtils.loadUrlWithFallbackRes(manualImg, OpImageUrl_E1020, R.drawable.manual_img_vr);
                }else {
                    // getDrawable(int) on a Context requires API level 21 or later.
                    manualImg.setImageDrawable(getDrawable(R.drawable.manual_img_vr));
                }
                tinkerHint.setText(getString(R.string.operation_instructions_vr_tinker_hint));
                play_control_hint.setText(getString(R.string.operation_instructions_vr_play_control_hint));
                String ms_E1020 = AppPreferences.getString("DeviceName"+ProductType.E1020_PRODUCT.getType());
                if (!"".equals(ms_E1020) && ms_E1020 != null) {
                    name.setText(ms_E1020);
                }else {
                    name.setText(deviceMsg.getDeviceName());
                }
                break;
            // Same image fallback and VR texts as E1020, keyed by E1020BS_PRODUCT's type value.
            case E1020BS_PRODUCT: // E1020BS
                String manual_img_E1020BS = AppPreferences.getString("OpImageUrl"+ProductType.E1020BS_PRODUCT.getType());
                if (!"".equals(manual_img_E1020BS) && manual_img_E1020BS != null) {
                    FrescoUtils.loadUrlWithFallbackRes(manualImg, manual_img_E1020BS, R.drawable.manual_img_vr);
                }else {
                    manualImg.setImageDrawable(getDrawable(R.drawable.manual_img_vr));
                }

                tinkerHint.setText(getString(R.string.operation_instructions_vr_tinker_hint));
                play_control_hint.setText(getString(R.string.operation_instructions_vr_play_control_hint));
                String name_E1020BS = AppPreferences.getString("DeviceName"+ProductType.E1020BS_PRODUCT.getType());
                if (!"".equals(name_E1020BS) && name_E1020BS != null) {
                    name.setText(name_E1020BS);
                }else {
                    name.setText(deviceMsg.getDeviceName());
                }
                break;
            // Same as E1020BS, keyed by E1020EN_PRODUCT's type value.
            case E1020EN_PRODUCT: // E1020EN
                String manual_img_E1020EN = AppPreferences.getString("OpImageUrl"+ProductType.E1020EN_PRODUCT.getType());
                if (!"".equals(manual_img_E1020EN) && manual_img_E1020EN != null) {
                    FrescoUtils.loadUrlWithFallbackRes(manualImg, manual_img_E1020EN, R.drawable.manual_img_vr);
                }else {
                    manualImg.setImageDrawable(getDrawable(R.drawable.manual_img_vr));
                }

                tinkerHint.setText(getString(R.string.operation_instructions_vr_tinker_hint));
                play_control_hint.setText(getString(R.string.operation_instructions_vr_play_control_hint));
                String name_E1020EN = AppPreferences.getString("DeviceName"+ProductType.E1020EN_PRODUCT.getType());
                if (!"".equals(name_E1020EN) && name_E1020EN != null) {
                    name.setText(name_E1020EN);
                }else {
                    name.setText(deviceMsg.getDeviceName());
                }
                break;
            // Besides the tinker and play hints, this sets both volume texts from the S1001 string
            // set. The tinker views stay visible unless the overseas flag hid them.
            case S1001_PRODUCT: // S1001
                String S1001_OpImageUrl = AppPreferences.getString("OpImageUrl"+ProductType.S1001_PRODUCT.getType());
                if (!"".equals(S1001_OpImageUrl) && S1001_OpImageUrl != null) {
                    FrescoUtils.loadUrl(manualImg, S1001_OpImageUrl, "");
                }

                tinkerHint.setText(getString(R.string.operation_instructions_s1001_tinker_hint));
                tinkerVoiceReduce.setText(getString(R.string.operation_instructions_volume_s1001_hint));
                tinkerVoiceAdd.setText(getString(R.string.operation_instructions_volume_s1001_up_hint));
                play_control_hint.setText(getString(R.string.operation_instructions_vr_play_s1001_hint));
                String name_S1001 = AppPreferences.getString("DeviceName"+ProductType.S1001_PRODUCT.getType());
                if (!"".equals(name_S1001) && name_S1001 != null) {
                    name.setText(name_S1001);
                }else {
                    name.setText(deviceMsg.getDeviceName());
                }
                break;
            // Same texts as S1001, with keys from S1001_EN_PRODUCT's type value.
            case S1001_EN_PRODUCT: // S1001EN
                String S1001EN_OpImageUrl = AppPreferences.getString("OpImageUrl"+ProductType.S1001_EN_PRODUCT.getType());
                if (!"".equals(S1001EN_OpImageUrl) && S1001EN_OpImageUrl != null) {
                    FrescoUtils.loadUrl(manualImg, S1001EN_OpImageUrl, "");
                }

                tinkerHint.setText(getString(R.string.operation_instructions_s1001_tinker_hint));
                tinkerVoiceReduce.setText(getString(R.string.operation_instructions_volume_s1001_hint));
                tinkerVoiceAdd.setText(getString(R.string.operation_instructions_volume_s1001_up_hint));
                play_control_hint.setText(getString(R.string.operation_instructions_vr_play_s1001_hint));
                String name_S1001EN = AppPreferences.getString("DeviceName"+ProductType.S1001_EN_PRODUCT.getType());
                if (!"".equals(name_S1001EN) && name_S1001EN != null) {
                    name.setText(name_S1001EN);
                }else {
                    name.setText(deviceMsg.getDeviceName());
                }
                break;
        }
    }
    /**
     * Fills deviceMsg from the device's type message; with no device it returns early and
     * deviceMsg keeps its previous value, which is null on first creation.
     */
    private void loadDeviceMsg() {
        // Reads the field once into a local so the null check and the call below use the same
        // reference.
        ScanDeviceInfo dev = deviceInfo;
        if (dev == null) {
            return;
        }
        deviceMsg = dev.getDeviceTypeMsg();
    }
    /**
     * The empty body does not call super, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }
}
