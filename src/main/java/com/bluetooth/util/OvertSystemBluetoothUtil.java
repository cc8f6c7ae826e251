/*
 * Decides whether a Bluetooth device is the current audio output in one of two ways. The first
 * compares its address with the A2DP profile's active device, which is fetched through reflection.
 * The second compares its name with the selected live-audio MediaRouter route. isActiveDevice
 * returns false when the device is null or no active device can be read.
 */
package com.bluetooth.util;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothDevice;
import android.media.MediaRouter;
import android.util.Log;

import java.lang.reflect.Method;

public class OvertSystemBluetoothUtil {

    public static boolean isActiveDevice(BluetoothA2dp a2dp, BluetoothDevice device){
        BluetoothDevice active= getActiveDevice(a2dp);
        // Addresses are compared rather than object identity, so two BluetoothDevice objects for
        // the same hardware still match.
        if (device==null||active==null||!device.getAddress().equals(active.getAddress())){
            return false;
        }
        if (active!=null){
            Log.e("SystemBluetooth","isActiveDevice : "+active.getName());
        }
        return true;
    }

    public static boolean isMediaRouterDevice(MediaRouter router, BluetoothDevice device){
        if (router!=null&&device!=null&&device.getName()!=null) {
            String sName=getMediaRouterDeviceName(router);
            // An empty route name never matches, even if the device's name is also empty.
            if (sName!=null&&!sName.isEmpty()&&sName.equals(device.getName())){
                Log.e("SystemBluetooth","isMediaRouterDevice : "+sName);
                return true;
            }
        }
        return false;
    }

    public static String getMediaRouterDeviceName(MediaRouter router){
        return (String)router.getSelectedRoute(MediaRouter.ROUTE_TYPE_LIVE_AUDIO).getName();
    }

    public static BluetoothDevice getActiveDevice(BluetoothA2dp a2dp){
        BluetoothDevice ad=null;
        try {
            if (a2dp!=null) {
                // Any exception from the lookup, call or cast is caught and turned into null, so
                // callers cannot tell a failed lookup from having no active device.
                Class clazz=Class.forName("android.bluetooth.BluetoothA2dp");//getActiveDevice is a hidden method
                Method getActiveDevice=clazz.getMethod("getActiveDevice");
                Object obj = getActiveDevice.invoke(a2dp);
                if (obj!=null) {
                    ad = (BluetoothDevice) obj;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            ad=null;
        }
        return ad;
    }
}
