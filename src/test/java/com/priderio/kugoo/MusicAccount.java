package com.priderio.kugoo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.draritra.equalizer.view.ToastFragment;
import com.priderio.life.R;
import com.draritra.message.action.DeviceTypeMsgProto;
import com.draritra.message.action.LoginRespProto;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.device.ProductType;
import com.draritra.n2.utils.AppPreferences;
import com.priderio.common.SharedPrefs;
import com.priderio.device.ScanDeviceInfo;
import com.priderio.kugoo.api2.DeviceEffectiveness;
import com.priderio.kugoo.api2.KuGouApi;

import com.priderio.kugoo.api.ApiFactory;
import com.priderio.kugoo.api.BackupApiFactory;
import com.priderio.kugoo.api.GsonApiFactory;
import com.priderio.server.MusicApiServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * The music tests' own setup: a known headset with the music module, the app account signed in and
 * the music account logged in, as the licence and login screens leave them once granted (the
 * stand-ins never grant them). With vip, the stored user info says the account is a VIP.
 */
public final class MusicAccount {
    private MusicAccount() {
    }

    public static ScanDeviceInfo signIn(boolean vip) {
        ScanDeviceInfo headset = signInUnchecked(vip);
        DeviceEffectiveness.INSTANCE.setShowMusic(headset, true);
        return headset;
    }

    /** The same, but the headset's licence not yet checked: the main screen asks the licence server. */
    public static ScanDeviceInfo signInUnchecked(boolean vip) {
        Application app = RuntimeEnvironment.getApplication();
        N2Application n2 = N2Application.getInstance();
        ScanDeviceInfo headset = new ScanDeviceInfo();
        headset.setAddress("AA:BB:CC:DD:EE:01");
        headset.setDeviceId("sig-1");
        headset.setDeviceTypeMsg(DeviceTypeMsgProto.DeviceTypeMsg.newBuilder()
                .setDeviceType(ProductType.ES602.getType()).setMusicModule(true).build());
        n2.setDeviceInfo(headset);
        SharedPrefs.getInstance().put(app, "bt_connection_state_in_app", 2);
        AppPreferences.setSessionKey("session-1");
        AppPreferences.setLoginPhone("13800000000");
        n2.setLoginResponse(LoginRespProto.LoginResp.getDefaultInstance());
        SharedPrefs.getInstance().put(app, n2.getAccountId() + "deviced_actived" + "sig-1", "true");
        KuGouApi.getInstance().setUserId(app, "user-1");
        KuGouApi.getInstance().setToken(app, "token-1");
        // the phone is on Wi-Fi (on mobile data the app asks before each song)
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        if (vip) {
            SharedPrefs.getInstance().put(app, "kg_user_info", "{\"data\":{\"is_vip\":1}}");
        }
        return headset;
    }

    /** A licence with a device secret, as the licence server would grant it: signed requests carry their sign. */
    public static void putLicence() {
        SharedPrefs.getInstance().put(RuntimeEnvironment.getApplication(), "kg_license",
                "{\"channelId\":\"c1\",\"deviceSecret\":\"s3cret\"}");
    }

    /**
     * Starts the stand-in of the music API and licence server, and points the app's API clients at
     * it: they keep the address they were built with for the process, as a new process would not.
     */
    public static void startMusicServer() throws Exception {
        MusicApiServer.start();
        for (Class<?> factory : new Class<?>[]{ApiFactory.class, BackupApiFactory.class, GsonApiFactory.class}) {
            for (String name : new String[]{"instance", "retrofit"}) {
                Field field = factory.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
        }
    }

    public static void signOut() {
        AppPreferences.setSessionKey(""); // kept by the process across tests
        AppPreferences.setLoginPhone("");
    }

    /** The text of the app's toast (makeText) the screen shows last, or null. */
    public static String toast(FragmentActivity screen) {
        String text = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof ToastFragment && ((ToastFragment) f).getDialog() != null) {
                text = ((TextView) ((ToastFragment) f).getDialog().findViewById(R.id.toast_text)).getText().toString();
            }
        }
        return text;
    }

    /** True when a dialog of the type is showing on the screen. */
    public static boolean showing(FragmentActivity screen, Class<? extends DialogFragment> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main looper until the condition holds (the SDK and servers answer on other threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
