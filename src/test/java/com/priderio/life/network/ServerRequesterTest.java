package com.priderio.life.network;

import static com.priderio.network.StandInServer.await;
import static org.junit.Assert.assertEquals;

import com.draritra.message.ClientActionOuterClass.ClientAction;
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
    public void anErrorReplyReachesTheScreenWithItsCodeAndText() {
        AtomicReference<String> error = new AtomicReference<>();
        new ServerRequester(new ServerRequester.ServerListener() {
            @Override
            public void onServerResponse(int action, ByteString data) {
                error.set("answered");
            }

            @Override
            public void onServerExceptionResponse(int action, int errorCode, String errorMessage) {
                error.set(action + " " + errorCode + " " + errorMessage);
            }

            @Override
            public void onServerResponse(String json) {
            }

            @Override
            public void onServerExceptionResponse(String msg) {
            }
        }).sendRequest(ClientAction.ACTION_SILENCE_LOGIN, "stale", null);
        await(() -> error.get() != null);
        assertEquals("1010 " + AppServer.ERR_SESSION + " session expired, please log in", error.get());
    }
}
