/*
 * Exercises ApiRequests against the local AppServer from the StandInServer rule and checks four
 * protocol rules. The request sign must encode digest bytes with their leading zeros. A
 * session-expired reply clears the stored session key without reaching the listener. A stopped
 * server is reported as a network error with code 1. ServerConfig derives its HTTP and firmware
 * addresses from the host the rule sets. Replies land in one AtomicReference through a shared
 * listener, and await spins the main looper until it is filled.
 */
package com.priderio.network;

import static com.priderio.network.StandInServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.draritra.message.ErrorMessage;
import com.draritra.message.HttpMessage;
import com.draritra.message.action.GetCodeReqProto;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.utils.AppPreferences;
import com.priderio.life.R;
import com.priderio.life.config.ServerConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicReference;

/** The rules ApiRequests and ApiClient follow with the server: signing, errors, the server's address. */
@RunWith(RobolectricTestRunner.class)
public class ServerProtocolTest {
    @Rule
    public StandInServer stand = new StandInServer();

    /**
     * Holds an HttpResponse, an ErrorResponse, or, in the firmware test, a JSON string.
     */
    private final AtomicReference<Object> reply = new AtomicReference<>();

    private final ResponseListener listener = new ResponseListener() {
        @Override
        public void onResponse(HttpMessage.HttpResponse response) {
            reply.set(response);
        }

        @Override
        public void onResponse(ErrorMessage.ErrorResponse error) {
            reply.set(error);
        }
    };

    @Test
    public void aSignWhoseDigestHasSmallBytesIsStillTheOneTheServerChecks() throws Exception {
        // An account whose request digests to a byte under 0x10: its hex needs the leading zero.
        String account = null;
        for (int i = 0; account == null; i++) {
            byte[] digest = MessageDigest.getInstance("MD5").digest(GetCodeReqProto.GetCodeReq.newBuilder()
                    .setCodeType(3).setUserType(2).setEmail("u" + i + "@example.org").build().toByteArray());
            if ((digest[0] & 0xff) < 0x10) account = "u" + i + "@example.org";
        }
        // Uses the same user type 2 and code type 3 as the digest above, so the request the app
        // signs is the one just found.
        ApiRequests.getVerifyCode(2, 3, account, 86, listener, null);
        await(() -> reply.get() != null);
        assertTrue(reply.get() instanceof HttpMessage.HttpResponse);
        // The server recorded a code sent to the account, so the request passed its checks.
        assertTrue(stand.server.codeSentTo(account) != null);
    }

    @Test
    public void aSessionExpiredReplyDropsTheKeptKey() throws Exception {
        // Fresh preferences at the start and end keep the stale key out of other tests.
        com.draritra.n2.activity.OpenPhone.freshPreferences();
        // The stale key is set both on N2Application and in AppPreferences, so both can be checked
        // after the reply.
        N2Application.getInstance().setSessionKey("stale");
        N2Application.getInstance().setConnecting(true);
        AppPreferences.setSessionKey("stale");
        ApiRequests.bindDevice(7, "AA:BB:CC:DD:EE:02", "sig", listener, null);
        // Waits on the stored key rather than on reply, because the listener is expected never to
        // be called.
        await(() -> AppPreferences.getSessionKey().isEmpty());
        // One more idle runs anything still posted, so a late listener call would show up in
        // reply.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNull(reply.get());
        // The key the app sends and checks next is the dropped one.
        assertEquals("", N2Application.getInstance().getSessionKey());
        com.draritra.n2.activity.OpenPhone.freshPreferences();
    }

    @Test
    public void anUnreachableServerIsReportedAsNoNetwork() {
        // With the server stopped the connection fails, which the app reports with code 1 and the
        // network message.
        stand.server.stop();
        ApiRequests.getUserAgreement(listener, null);
        await(() -> reply.get() != null);
        ErrorMessage.ErrorResponse error = (ErrorMessage.ErrorResponse) reply.get();
        assertEquals(1, error.getErrorCode());
        assertEquals(N2Application.getInstance().getString(R.string.please_check_the_network), error.getMessage());
    }

    @Test
    public void theServersFixedAddressesArePointedAtTheSetHost() {
        String host = ServerConfig.getServerHost();
        // Port 1111 for HTTP and port 1112 for the firmware check follow whatever host
        // ServerConfig reports.
        assertEquals("http://" + host + ":1111", ServerConfig.Environment.getDefault().getHttpUrl());
        assertEquals("http://" + host + ":1112/help/verify_fw?DeviceType=", ServerConfig.Environment.getDefault().getOtaUrl());
        stand.server.putFirmware(7, 200, 100, new byte[]{1, 2, 3}, "Better sound", false);
        // Asks for type 7 at version 100; the reply JSON must carry the version 200 the server was
        // given.
        ApiRequests.checkBluetoothVersion(7, 100, new UrlCallback() {
            @Override
            public void onSuccess(String json) {
                reply.set(json);
            }

            @Override
            public void onFailure() {
                // A failure is stored as well, so it ends the wait and shows up in the assertion
                // message.
                reply.set("failed");
            }
        });
        await(() -> reply.get() != null);
        assertTrue(reply.get().toString(), reply.get().toString().contains("\"Version\":200"));
    }
}
