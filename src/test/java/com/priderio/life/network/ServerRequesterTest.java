/*
 * Drives ServerRequester against the local AppServer that the StandInServer rule starts for each
 * test. A reply reaches the listener the requester was built with, either as raw protobuf data or
 * as an error with its code and text. Each test overrides only the callback it expects, so the
 * base Listener fails the test on any other. await spins the main looper until the AtomicReference
 * is set.
 */
package com.priderio.life.network;

import static com.priderio.network.StandInServer.await;
import static org.junit.Assert.assertEquals;

import com.draritra.message.AgreementParser;
import com.draritra.message.ClientActionOuterClass.ClientAction;
import com.draritra.message.action.GetFAQRespProto;
import com.google.protobuf.ByteString;
import com.priderio.network.StandInServer;
import com.priderio.server.AppServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ServerRequesterTest {
    @Rule
    public StandInServer stand = new StandInServer();

    @Test
    public void theActionMessageGoesWithTheSignTheServerChecks() throws Exception {
        // Stores one FAQ under type "0", the same content the request below sends, so the first
        // entry of the reply is this question.
        stand.server.addFaq("0", "How do I pair?", "Open the case.");
        AtomicReference<ByteString> reply = new AtomicReference<>();
        // Sent with an empty session key, and the server still answers with the FAQ list.
        new ServerRequester(new Listener() {
            @Override
            public void onServerResponse(int action, ByteString data) {
                reply.set(data);
            }
        }).sendRequest(ClientAction.ACTION_GET_FAQ_BY_TYPE, "",
                AgreementParser.Request.newBuilder().setContent("0").build().toByteString());
        await(() -> reply.get() != null);
        assertEquals("How do I pair?", GetFAQRespProto.GetFAQResp.parseFrom(reply.get()).getFaq(0).getQuestion());
    }

    @Test
    public void anErrorReplyReachesTheScreenWithItsCodeAndText() {
        AtomicReference<String> error = new AtomicReference<>();
        // A stale session key draws the server's session error; the expected line joins the
        // request's action code (1010 for ACTION_SILENCE_LOGIN, as the assertion shows), the error
        // code and the server's text.
        new ServerRequester(new Listener() {
            @Override
            public void onServerExceptionResponse(int action, int errorCode, String errorMessage) {
                error.set(action + " " + errorCode + " " + errorMessage);
            }
        }).sendRequest(ClientAction.ACTION_SILENCE_LOGIN, "stale", null);
        await(() -> error.get() != null);
        assertEquals("1010 " + AppServer.ERR_SESSION + " session expired, please log in", error.get());
    }

    /** Fails on the replies a test does not expect. */
    private static class Listener implements ServerRequester.ServerListener {
        @Override
        public void onServerResponse(int action, ByteString data) {
            throw new AssertionError("answered " + action);
        }

        @Override
        public void onServerExceptionResponse(int action, int errorCode, String errorMessage) {
            throw new AssertionError(errorCode + " " + errorMessage);
        }

        /**
         * The JSON callbacks are left empty, so they neither record anything nor fail a test.
         */
        @Override
        public void onServerResponse(String json) {
        }

        @Override
        public void onServerExceptionResponse(String msg) {
        }
    }
}
