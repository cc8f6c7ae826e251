/*
 * Chooses which drawable to show for a headset, either in an ImageView or in a popup. Image names
 * are built from a model string and a stored color, with black used when no color is stored. They
 * are resolved at run time through Resources.getIdentifier, which yields 0 when no drawable has
 * that name. When the model-based lookup doesn't apply, setDeviceImage and setDefaultImage load
 * the device's image URL with Glide over a bundled placeholder. setDeviceImage and
 * setDeviceColorImage call each other for some models, while the popup methods return a resource
 * id instead of setting a view.
 */
package com.draritra.n2.analytics;

import android.bluetooth.BluetoothDevice;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.draritra.message.action.DeviceTypeMsgProto;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.fota.control.LogHelper;
import com.draritra.n2.utils.DeviceUtils;
import com.priderio.device.ScanDeviceInfo;
import com.priderio.life.R;

import java.util.Locale;

public class DeviceImages {

    /**
     * The first log call reads deviceInfo before anything is checked, so deviceInfo must be
     * non-null. A null iv_icon is only tolerated after that point.
     */
    public static void setDeviceImage(ImageView iv_icon, ScanDeviceInfo deviceInfo) {
        LogHelper.logDebug("alex_v391 type = " + deviceInfo.getProductType());

        if (iv_icon == null) {
            return;
        }
        // Models in this list use a boxed color drawable named <model>_color_with_box_<color>. For
        // example, es602 with no stored color gives es602_color_with_box_black.
        if (DeviceUtils.isEs602Family(deviceInfo)
                || DeviceUtils.isEs303(deviceInfo)
                || DeviceUtils.isEh902(deviceInfo)
                || DeviceUtils.isEs603(deviceInfo)
                || DeviceUtils.isEs903(deviceInfo)
                || DeviceUtils.isEc305(deviceInfo)
                || DeviceUtils.isHc306(deviceInfo)
                || DeviceUtils.isEc302(deviceInfo)
                || DeviceUtils.isEf606(deviceInfo)
                || DeviceUtils.isEf906(deviceInfo)
                || DeviceUtils.isHc905(deviceInfo)
                || DeviceUtils.isEo007(deviceInfo)
                || DeviceUtils.isEs901Family(deviceInfo)
                || DeviceUtils.isEs901Eq(deviceInfo)) {
                String modelName = "es602";
                // The empty default marks "no stored color" and is replaced by black just below.
                String color_Name = DeviceConfigStore.Companion.getInstance().loadDeviceColor(deviceInfo, "");
                LogHelper.logDebug("color = " + color_Name);
                if (color_Name.equals("")) {
                    color_Name = "black";
                }
                // The device's own lowercased model name is kept only when none of the checks
                // below match.
                if (deviceInfo != null && deviceInfo.getProductInfo() != null && deviceInfo.getProductInfo().hasModel()) {
                    modelName = deviceInfo.getProductInfo().getDeviceModel().toLowerCase(Locale.ROOT);
                }
                // Each matching check overrides the previous one; the last match wins.
                if (DeviceUtils.isEs602Family(deviceInfo)) {
                    modelName = "es602";
                }
                if (DeviceUtils.isEs903(deviceInfo)) {
                    modelName = "es903";
                }
                if (DeviceUtils.isEs303(deviceInfo)) {
                    modelName = "es303";
                }
                if (DeviceUtils.isEh902(deviceInfo)) {
                    modelName = "eh902";
                }
                if (DeviceUtils.isEs603(deviceInfo)) {
                    modelName = "es603";
                }
                if (DeviceUtils.isHc306(deviceInfo)) {
                    modelName = "hc306";
                }
                if (DeviceUtils.isEc302(deviceInfo)) {
                    modelName = "ec302";
                }
                if (DeviceUtils.isHc905(deviceInfo)) {
                    modelName = "hc905";
                }
                if (DeviceUtils.isEs901Family(deviceInfo)) {
                    modelName = "es901";
                }
                if (DeviceUtils.isEs901Eq(deviceInfo)) {
                    modelName = "es901eq";
                }
                if (DeviceUtils.isEf606(deviceInfo)) {
                    modelName = "ef606";
                }
                if (DeviceUtils.isEf906(deviceInfo)) {
                    modelName = "ef906";
                }
                if(DeviceUtils.isHc306(deviceInfo)){
                    modelName = "hc306";
                }
                int icon_id = N2Application.getInstance().getResources().getIdentifier(modelName + "_color_with_box_" + color_Name, "drawable", N2Application.getInstance().getPackageName());
                // 0 means there is no such drawable, so the unboxed color image is tried instead,
                // or the default image for Hc905 and Hc306.
                if (icon_id > 0) {
                    iv_icon.setImageResource(icon_id);
                } else if (DeviceUtils.isHc905(deviceInfo) || DeviceUtils.isHc306(deviceInfo)) {
                    setDefaultImage(iv_icon, deviceInfo);
                } else {
                    // Hc905 and Hc306 were routed away by the previous check, so
                    // setDeviceColorImage never calls back into this method from here, and the two
                    // methods can't recurse into each other.
                    setDeviceColorImage(iv_icon, deviceInfo);
                }
            return;
        }else if(DeviceUtils.isEs603(deviceInfo)){
            String color_Name = DeviceConfigStore.Companion.getInstance().loadDeviceColor(deviceInfo, "");
            LogHelper.logDebug("color = " + color_Name);
            if (color_Name.equals("")) {
                color_Name = "black";
            }
            String bg = "es603_color_with_box_";
            // The id from getIdentifier is set as is, with no fallback when it is 0.
            int res = N2Application.getInstance().getResources().getIdentifier(bg + color_Name, "drawable", N2Application.getInstance().getPackageName());
            iv_icon.setImageResource(res);
            return;

        }else if(DeviceUtils.isEc302(deviceInfo)){
            String color_Name = DeviceConfigStore.Companion.getInstance().loadDeviceColor(deviceInfo, "");
            LogHelper.logDebug("color = " + color_Name);
            if (color_Name.equals("")) {
                color_Name = "black";
            }
            String bg = "ec302_color_with_box_";
            int res = N2Application.getInstance().getResources().getIdentifier(bg + color_Name, "drawable", N2Application.getInstance().getPackageName());
            iv_icon.setImageResource(res);
            return;

        }else {
            // Starts from the bundled default, which is kept when no matching drawable name is
            // found.
            int res = R.drawable.headset_icon_default;

            int img = 0;
            DeviceTypeMsgProto.DeviceTypeMsg information = deviceInfo.getDeviceTypeMsg();

            try {
                // A null information, or a URL too short for the substring and slicing below,
                // throws here, and the catch then picks the default drawable.
                String imgSrc_url = DeviceUtils.isEs901Family(deviceInfo) ? information.getOpImageUrl() : information.getImageUrl();
                // Drops the first ten characters; the last path segment of what remains names the
                // drawable.
                String url = imgSrc_url.substring(10);//去掉固定的前缀
                LogHelper.logDebug("urlSplit url = " + url);
                String[] urlSplit = url.split("/");
                LogHelper.logDebug("urlSplit = " + urlSplit[urlSplit.length - 1]);
                String r = urlSplit[urlSplit.length - 1].toLowerCase();
                // Removes the last four characters, so a segment AB12.png becomes ab12 and the
                // lookup name becomes default_ab12.
                r = r.substring(0, r.length() - 4);
                LogHelper.logDebug("img r = " + "default_" + r);
                img = N2Application.getInstance().getResources().getIdentifier("default_" + r, "drawable", N2Application.getInstance().getPackageName());
                LogHelper.logDebug("img = " + img);

            } catch (Exception e) {
                img = R.drawable.headset_icon_default;
            }
            // getIdentifier returns 0 when no drawable matches, which leaves res at the default.
            if (img != 0) {
                res = img;
            }

            if (information != null) {
                // The URL here is chosen by isStandardEarbud, separately from the isEs901Family
                // choice used for the drawable name above. Glide shows res until the remote image
                // loads.
                Glide.with(N2Application.getInstance()).load(DeviceUtils.isStandardEarbud(deviceInfo) ? information.getOpImageUrl() : information.getImageUrl()).placeholder(res).into(iv_icon);
            } else {
                iv_icon.setImageResource(res);
            }
        }
    }

    /**
     * Works like setDeviceImage but uses unboxed names of the form <model>_color_<color>, for
     * example ef906_color_black. The id from getIdentifier is set without checking for 0. A null
     * argument makes the method return without touching the view.
     */
    public static void setDeviceColorImage(ImageView iv_icon, ScanDeviceInfo deviceInfo) {
        if (deviceInfo == null || iv_icon == null) {
            return;
        }

        if (DeviceUtils.isEs602Family(deviceInfo)
                || DeviceUtils.isEs303(deviceInfo)
                || DeviceUtils.isEh902(deviceInfo)
                || DeviceUtils.isEc302(deviceInfo)
                || DeviceUtils.isEc305(deviceInfo)
                || DeviceUtils.isEs903(deviceInfo)
                || DeviceUtils.isEs901Family(deviceInfo)
                || DeviceUtils.isEs901Eq(deviceInfo)
                || DeviceUtils.isEf606(deviceInfo)
                || DeviceUtils.isEf906(deviceInfo)
                || DeviceUtils.isEo007(deviceInfo)) {
                String modelName = "es602";
                String color_Name = DeviceConfigStore.Companion.getInstance().loadDeviceColor(deviceInfo, "");
                LogHelper.logDebug("color = " + color_Name);
                if (color_Name.equals("")) {
                    color_Name = "black";
                }
                if (deviceInfo != null && deviceInfo.getProductInfo() != null && deviceInfo.getProductInfo().hasModel()) {
                    modelName = deviceInfo.getProductInfo().getDeviceModel().toLowerCase(Locale.ROOT);
                }
                // Each matching check overrides the previous one; the last match wins.
                if (DeviceUtils.isEs602Family(deviceInfo)) {
                    modelName = "es602";
                }
                if (DeviceUtils.isEs303(deviceInfo)) {
                    modelName = "es303";
                }
                if (DeviceUtils.isEh902(deviceInfo)) {
                    modelName = "eh902";
                }
                if (DeviceUtils.isEs605(deviceInfo)) {
                    modelName = "es605";
                }
                if (DeviceUtils.isEs903(deviceInfo)) {
                    modelName = "es903";
                }
                if (DeviceUtils.isEs901Family(deviceInfo)) {
                    modelName = "es901";
                }
                if (DeviceUtils.isEs901Eq(deviceInfo)) {
                    modelName = "es901eq";
                }
                if (DeviceUtils.isEf606(deviceInfo)) {
                    modelName = "ef606";
                }
                if (DeviceUtils.isEf906(deviceInfo)) {
                    modelName = "ef906";
                }
                if (DeviceUtils.isEc305(deviceInfo)) {
                    modelName = "ec305";
                }
                int icon_id = N2Application.getInstance().getResources().getIdentifier(modelName + "_color_" + color_Name, "drawable", N2Application.getInstance().getPackageName());
                iv_icon.setImageResource(icon_id);
            return;
        } else if (DeviceUtils.isEs603(deviceInfo)) {
            String color_Name = DeviceConfigStore.Companion.getInstance().loadDeviceColor(deviceInfo, "");
            LogHelper.logDebug("color = " + color_Name);
            if (color_Name.equals("")) {
                color_Name = "black";
            }
            String bg = "es603_color_";
            // As with the boxed variant, a missing es603_color_<color> drawable yields 0, which is
            // set with no fallback.
            int res = N2Application.getInstance().getResources().getIdentifier(bg + color_Name, "drawable", N2Application.getInstance().getPackageName());
            iv_icon.setImageResource(res);
            return;
        } else if (DeviceUtils.isEc302(deviceInfo)) {
            String color_Name = DeviceConfigStore.Companion.getInstance().loadDeviceColor(deviceInfo, "");
            LogHelper.logDebug("color = " + color_Name);
            if (color_Name.equals("")) {
                color_Name = "black";
            }
            String bg = "ec302_color_";
            int res = N2Application.getInstance().getResources().getIdentifier(bg + color_Name, "drawable", N2Application.getInstance().getPackageName());
            iv_icon.setImageResource(res);
            return;
        } else if(DeviceUtils.isHc905(deviceInfo) || DeviceUtils.isHc306(deviceInfo)){
                // setDeviceImage shows the boxed drawable for Hc905 and Hc306, or the default
                // image when that drawable is missing.
                setDeviceImage(iv_icon, deviceInfo);
                return;
        }else {
            // Any model outside the lists above falls back to the URL image over the bundled
            // default placeholder.
            setDefaultImage(iv_icon,deviceInfo);
        }
    }

    /**
     * Loads information.getImageUrl() through Glide with the default headset drawable as
     * placeholder, or sets that drawable directly when the device has no type message. If either
     * argument is null, nothing happens.
     */
    public static void setDefaultImage(ImageView iv_icon, ScanDeviceInfo deviceInfo){
        if(deviceInfo != null && iv_icon !=null){
            DeviceTypeMsgProto.DeviceTypeMsg information = deviceInfo.getDeviceTypeMsg();

            if (information != null) {
                Glide.with(N2Application.getInstance()).load(information.getImageUrl()).placeholder(R.drawable.headset_icon_default).into(iv_icon);
            } else {
                iv_icon.setImageResource(R.drawable.headset_icon_default);
            }
        }
    }

    /**
     * Returns a drawable id instead of setting a view. The model comes from product info and is
     * then replaced by any exact device-name match. The first two checks put the literal on the
     * left, but the third calls toLowerCase on device.getName(), so a null name that gets that far
     * throws. The result is never 0, because every path ends in the generic popup gif fallback.
     */
    public static int getPopupGifRes(BluetoothDevice device, ScanDeviceInfo scanInfo) {

            int img = 0;
            String model = "";

            if (scanInfo != null && scanInfo.getProductInfo() != null && scanInfo.getProductInfo().hasModel()) {
                model = scanInfo.getProductInfo().getDeviceModel().toLowerCase(Locale.ROOT);
            }
            if ("Acme ColorBuds 2".equals(device.getName())) {
                model = "es602";
            } else if ("Acme ComfoBuds 2".equals(device.getName())) {
                model = "es303";
            } else if (device.getName().toLowerCase().trim().startsWith("acme comfobuds mi")) {
                model = "es603";
            } else if (device.getName().equals("Acme PistonBuds Pro") || device.getName().equals("Acme Pistonbuds Pro")) {
                model = "ec302";
            } else if (device.getName().equals("Acme PistonBuds PRO")) {
                model = "ec305";
            } else if ("Acme EVO".equals(device.getName())) {
                model = "eh902";
            } else if ("Acme QuietLace".equals(device.getName())) {
                model = "es605";
            } else if ("Acme Aero".equals(device.getName())) {
                model = "es903";
            } else if ("Acme Fit SE".equals(device.getName())) {
                model = "ef606";
            } else if ("Acme Fit".equals(device.getName()) || "Acme Fit-Test".equals(device.getName())) {
                model = "ef906";
            }
            if (model.length() > 0) {
                // The color is looked up with the device's address here, not the empty string used
                // by the view methods. For example, model ec302 with no stored color gives
                // ec302_popup_gif_black.
                String color_Name = DeviceConfigStore.Companion.getInstance().loadDeviceColor(scanInfo, device.getAddress());
                if (color_Name.equals("")) {
                    color_Name = "black";
                }
                String gifPrefix = model + "_popup_gif_";
                int gif_id = N2Application.getInstance().getResources().getIdentifier(gifPrefix + color_Name, "drawable", N2Application.getInstance().getPackageName());
                if (img == 0) {
                    img = gif_id;
                }
                // No device name maps to es901, so this case arises only from product info, which
                // also means scanInfo is non-null here. Product type 38 picks the eq gif and any
                // other type picks the generic gif, replacing the color lookup result.
                if (model.equals("es901")){
                    int batteryModel = scanInfo.getProductType();
                    LogHelper.logDebug("get battery model = " + batteryModel);
                    if (batteryModel == 38){
                        img = R.drawable.dialog_popup_device_gif_es901_eq;
                    }else {
                        img = R.drawable.dialog_popup_device_gif;
                    }

                }
            } else {
                img = R.drawable.dialog_popup_device_gif;
            }


            // A failed lookup, which returns 0, falls back to the generic popup gif.
            if (img == 0) {
                img = R.drawable.dialog_popup_device_gif;
            }
            return img;

    }

    /**
     * Follows the same structure as getPopupGifRes, with a shorter name list and names of the form
     * <model>_popup_img_color_<color>.
     */
    public static int getPopupImgRes(BluetoothDevice device, ScanDeviceInfo scanInfo) {

            int img = 0;
            String model = "";

            if (scanInfo != null && scanInfo.getProductInfo() != null && scanInfo.getProductInfo().hasModel()) {
                model = scanInfo.getProductInfo().getDeviceModel().toLowerCase(Locale.ROOT);
            }
            if ("Acme ColorBuds 2".equals(device.getName())) {
                model = "es602";
            } else if ("Acme ComfoBuds 2".equals(device.getName())) {
                model = "es303";
            } else if (device.getName().toLowerCase().trim().startsWith("acme comfobuds mi")) {
                model = "es603";
            } else if (device.getName().equals("Acme PistonBuds Pro") || device.getName().equals("Acme Pistonbuds Pro")) {
                model = "ec302";
            } else if (device.getName().equals("Acme PistonBuds PRO")) {
                model = "ec305";
            } else if ("Acme EVO".equals(device.getName())) {
                model = "eh902";
            } else if ("Acme Aero".equals(device.getName())) {
                model = "es903";
            }

            if (model.length() > 0) {
                String color_Name = DeviceConfigStore.Companion.getInstance().loadDeviceColor(scanInfo, device.getAddress());
                if (color_Name.equals("")) {
                    color_Name = "black";
                }
                String colorPrefix = model + "_popup_img_color_";
                int img_id = N2Application.getInstance().getResources().getIdentifier(colorPrefix + color_Name, "drawable", N2Application.getInstance().getPackageName());
                if (img == 0) {
                    img = img_id;

                }

                // As in the gif variant, es901 comes only from product info. Product type 38 picks
                // the blue image and any other type the generic one, replacing the color lookup
                // result.
                if (model.equals("es901")){
                    int batteryModel = scanInfo.getProductType();
                    LogHelper.logDebug("get battery model = " + batteryModel);
                    if (batteryModel == 38){
                        img = R.drawable.dialog_popup_img_es901_blue;
                    }else {
                        img = R.drawable.dialog_popup_img_efs901;
                    }


                }

            } else {
                // When no model was found, one device name still gets a color image.
                // es605_color_<color> is returned directly and skips the fallback at the end, so
                // this path returns 0 when no such drawable exists.
                if ("Acme QuietLace".equals(device.getName())) {
                    String color_Name = DeviceConfigStore.Companion.getInstance().loadDeviceColor(scanInfo, device.getAddress());
                    if (color_Name.equals("")) {
                        color_Name = "black";
                    }
                    String colorPrefix = "es605_color_";
                    return N2Application.getInstance().getResources().getIdentifier(colorPrefix + color_Name, "drawable", N2Application.getInstance().getPackageName());
                }
                if (img == 0) {
                    img = R.drawable.dialog_popup_img_efs901;
                }
            }


            // Any other result of 0 ends up as the generic popup image.
            if (img == 0) {
                img = R.drawable.dialog_popup_img_efs901;
            }
            return img;

    }
}
