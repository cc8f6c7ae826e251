package com.draritra.n2.activity;

import static com.priderio.network.StandInServer.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.draritra.message.ClientActionOuterClass.ClientAction;
import com.draritra.message.action.LoginRespProto;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.utils.AppPreferences;
import com.priderio.device.ScanDeviceInfo;
import com.priderio.life.R;
import com.priderio.network.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Login by a code sent to a phone number or an e-mail address, and the area code picker. */
@RunWith(RobolectricTestRunner.class)
public class NumberLoginActivityTest {
    @Rule
    public StandInServer stand = new StandInServer();
    /**
     * OpenPhone binds the app's service and empties the static preferences and event bus before
     * each test and after it, so the session key asserted below starts empty.
     */
    @Rule
    public OpenPhone phone = new OpenPhone();

    @Test
    public void aWrongCodeIsRefusedAndTheRightOneLogsInKeepingTheSessionKey() {
        NumberLoginActivity login = Robolectric.buildActivity(NumberLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone_number_et)).setText("13812345678");
        login.findViewById(R.id.verification_code_btn).performClick();
        await(() -> stand.server.codeSentTo("13812345678") != null);
        String code = stand.server.codeSentTo("13812345678");

        EditText codeField = login.findViewById(R.id.verification_code_et);
        // Picks a code that cannot match the one sent: if the server sent 123456 the test types
        // 654321, otherwise 123456.
        codeField.setText(code.equals("123456") ? "654321" : "123456");
        login.findViewById(R.id.login_btn).performClick();
        await(() -> "wrong verification code".equals(Screens.toast(login)));
        // A refused login must not store anything, so the saved key is still the empty string the
        // fresh preferences give.
        assertEquals("", AppPreferences.getSessionKey());

        codeField.setText(code);
        login.findViewById(R.id.login_btn).performClick();
        // Success is seen only by the next screen being started, so the test waits for a started
        // activity before it checks it.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The key written to preferences must equal the one the application holds in memory.
        assertEquals(N2Application.getInstance().getSessionKey(), AppPreferences.getSessionKey());
        // The kept key is the server's: it logs in silently.
        Screens.send(ClientAction.ACTION_SILENCE_LOGIN, AppPreferences.getSessionKey(), null);
    }

    @Test
    public void anEmailLoginBindsTheHeadsetThatIsKnown() throws Exception {
        ScanDeviceInfo headset = new ScanDeviceInfo();
        headset.setAddress("AA:BB:CC:DD:EE:01");
        headset.setProductType(7);
        headset.setDeviceId("sig-1");
        N2Application.getInstance().setDeviceInfo(headset);
        N2Application.getInstance().setDeviceConnected(true);

        // With the type extra set to 2, the test fills email_et rather than the phone field.
        NumberLoginActivity login = Robolectric.buildActivity(NumberLoginActivity.class,
                new Intent().putExtra("type", 2)).setup().get();
        ((EditText) login.findViewById(R.id.email_et)).setText("me@example.org");
        login.findViewById(R.id.verification_code_btn).performClick();
        await(() -> stand.server.codeSentTo("me@example.org") != null);
        ((EditText) login.findViewById(R.id.verification_code_et)).setText(stand.server.codeSentTo("me@example.org"));
        login.findViewById(R.id.login_btn).performClick();
        await(() -> shadowOf(login).peekNextStartedActivity() != null);

        // The silent-login answer is polled until it lists exactly one device, so the binding is
        // in place even if it lands after the next screen has started.
        await(() -> {
            try {
                return LoginRespProto.LoginResp.parseFrom(Screens.send(ClientAction.ACTION_SILENCE_LOGIN,
                        AppPreferences.getSessionKey(), null)).getDeviceMsgCount() == 1;
            } catch (Exception e) {
                // Turns a failure to send or to parse into a test failure instead of a false
                // result.
                throw new AssertionError(e);
            }
        });
        LoginRespProto.LoginResp again = LoginRespProto.LoginResp.parseFrom(Screens.send(
                ClientAction.ACTION_SILENCE_LOGIN, AppPreferences.getSessionKey(), null));
        // The address set as "AA:BB:CC:DD:EE:01" is expected back lowercased, with no colons.
        assertEquals("aabbccddee01", again.getDeviceMsg(0).getMacaddress());
        assertEquals(7, again.getDeviceMsg(0).getDeviceType());
    }

    @Test
    public void theAreaCodePickedIsTheOneTheLoginShows() {
        ActivityController<NumberLoginActivity> screen = Robolectric.buildActivity(NumberLoginActivity.class).setup();
        NumberLoginActivity login = screen.get();
        login.findViewById(R.id.area_code).performClick();
        // Clicking the area code starts the picker, and the picker is built from that same intent,
        // so any extras the login screen puts in it reach the picker.
        Intent asked = shadowOf(login).getNextStartedActivity();
        AreaCodeSelecterActivity picker = Robolectric.buildActivity(AreaCodeSelecterActivity.class, asked).setup().get();
        ListView list = picker.findViewById(R.id.area_code_list);
        shadowOf(list).performItemClick(2);
        // The pick shows only after the login screen is paused and resumed.
        screen.pause().resume();
        int[] codes = login.getResources().getIntArray(R.array.area_code_array);
        // The shown text is a plus sign, the picked code and a space: a code of 44 at row 2 would
        // read "+44 ".
        assertEquals("+" + codes[2] + " ", ((TextView) login.findViewById(R.id.area_code)).getText().toString());
    }
}
