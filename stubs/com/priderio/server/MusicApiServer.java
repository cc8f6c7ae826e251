package com.priderio.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the music service's open API and its licence server (not to be had), on loopback.
 * Licences are never granted here: every operation, the licence requests and the signed content
 * requests alike, is refused with code 1013. start() points the setting "music.api.url" at it.
 */
public final class MusicApiServer {

    private static HttpServer server;

    private MusicApiServer() {
    }

    /** Starts the server once per process, on a free loopback port. */
    public static synchronized void start() throws IOException {
        start(0);
    }

    private static void start(int port) throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            byte[] body = "{\"code\":1013,\"msg\":\"no licence for this device\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("music.api.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** Runs the server on port 18080, where the setting points by default. */
    public static void main(String[] args) throws IOException {
        start(18080);
        System.out.println(System.getProperty("music.api.url"));
    }
}
