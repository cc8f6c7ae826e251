package com.draritra.n2.activity;

import static com.priderio.network.StandInServer.await;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.draritra.equalizer.view.ToastFragment;
import com.draritra.message.ClientActionOuterClass.ClientAction;
import com.draritra.message.action.GetCodeReqProto;
import com.draritra.message.action.LoginReqProto;
import com.draritra.message.action.LoginRespProto;
import com.google.protobuf.ByteString;
import com.priderio.life.R;
import com.priderio.life.network.ServerRequester;
import com.priderio.server.AppServer;

import java.util.concurrent.atomic.AtomicReference;

/** What the account tests read off a screen, and a session the server stand-in knows. */
final class Screens {
    private Screens() {
    }

    /** Starts the program from its launcher screen, as Start does, up to the main screen (the phone bound). */
    static org.robolectric.android.controller.ActivityController<MainActivity> start() throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // Every permission the manifest requests is granted up front, so the launcher screen does
        // not stop at a permission prompt.
        org.robolectric.Shadows.shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(
                app.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        GuideActivity guide = org.robolectric.Robolectric.buildActivity(GuideActivity.class).setup().get();
        // There is a 10-second wall-clock limit. Each pass advances the main looper by one
        // simulated second, then sleeps 10 ms of real time so work on other threads can post back
        // to it.
        long end = System.currentTimeMillis() + 10000;
        while (org.robolectric.Shadows.shadowOf(guide).peekNextStartedActivity() == null) {
            if (System.currentTimeMillis() > end) throw new AssertionError("the main screen did not open");
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            Thread.sleep(10);
        }
        // peekNextStartedActivity only looks; getNextStartedActivity takes the intent off the
        // queue, so later checks do not see it again.
        android.content.Intent main = org.robolectric.Shadows.shadowOf(guide).getNextStartedActivity();
        // The caller owns the returned controller and must pause, stop and destroy it, as
        // SilentLoginTest does in its finally block.
        return org.robolectric.Robolectric.buildActivity(MainActivity.class, main).setup();
    }

    /** The text of the app's toast (makeText) the screen shows last, or null. */
    static String toast(FragmentActivity screen) {
        String text = null;
        // The loop keeps overwriting text, so the last ToastFragment in the manager's list that
        // has a live dialog wins; with none, null is returned.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof ToastFragment && ((ToastFragment) f).getDialog() != null) {
                text = ((TextView) ((ToastFragment) f).getDialog().findViewById(R.id.toast_text)).getText().toString();
            }
        }
        return text;
    }

    /** Asks the stand-in for a code and logs in with it over the wire: the reply the server gives. */
    static LoginRespProto.LoginResp login(AppServer server, String phone) throws Exception {
        // The reply to the code request is thrown away; only its effect is needed, which is the
        // server recording a code for this phone that codeSentTo then reads.
        send(ClientAction.ACTION_GET_CODE, null, GetCodeReqProto.GetCodeReq.newBuilder().setUserType(1)
                .setPhoneNum(phone).build().toByteString());
        return LoginRespProto.LoginResp.parseFrom(send(ClientAction.ACTION_LOGIN, null, LoginReqProto.LoginReq
                .newBuilder().setUserType(1).setPhoneNum(phone).setValidateCode(server.codeSentTo(phone))
                .build().toByteString()));
    }

    /** The server's reply to one action. */
    static ByteString send(ClientAction action, String sessionKey, ByteString data) {
        // The reference holds either the reply's ByteString or an AssertionError built from a
        // failure. This lets the waiting thread tell the two apart after the callback has fired.
        AtomicReference<Object> reply = new AtomicReference<>();
        new ServerRequester(new ServerRequester.ServerListener() {
            @Override
            public void onServerResponse(int a, ByteString d) {
                reply.set(d);
            }

            @Override
            public void onServerExceptionResponse(int a, int errorCode, String errorMessage) {
                // The error code and message are packed into an AssertionError here and rethrown
                // on the caller's thread once the wait ends.
                reply.set(new AssertionError(errorCode + " " + errorMessage));
            }

            // The JSON callbacks set nothing, so a reply that arrives only through them leaves
            // nothing for await to see.
            @Override
            public void onServerResponse(String json) {
            }

            @Override
            public void onServerExceptionResponse(String msg) {
            }
        }).sendRequest(action, sessionKey, data);
        // The wait ends as soon as either protobuf callback has stored a value.
        await(() -> reply.get() != null);
        if (reply.get() instanceof AssertionError) throw (AssertionError) reply.get();
        return (ByteString) reply.get();
    }
}
