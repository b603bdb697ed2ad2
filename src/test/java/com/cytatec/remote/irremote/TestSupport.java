/*
 * Shared helpers for the Robolectric tests, needed because one JVM runs every test and static
 * state carries over between them. resetStatics puts the app's static fields back and is called
 * from each test's setup. settle pumps the main looper while real background threads do their
 * work. Server answers HTTP on the loopback address with a fixed status and body per path, and
 * records each request so tests can check what was posted.
 */
package com.cytatec.remote.irremote;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.ads.AdLogConfig;
import app.ads.AdManager;

import com.cytatec.remote.irremote.app.MyApplication;
import com.sun.net.httpserver.HttpServer;

import config.RemoteConfig;

import dialogs.ExitDialog;

import emitter.ShadowConsumerIr;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Shared by the tests: a server on this machine, a main looper that waits for network answers,
 * and the app's static state put back between tests (one JVM runs them all).
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Resets what the app keeps in statics, as a new process would have it. */
    public static void resetStatics(RemoteConfig adConfig) {
        MyApplication.preferenceStore = null;
        // Tests pass either a config from adConfig or null.
        AdManager.config = adConfig;
        AdManager.nativeCallback = null;
        AdManager.interstitialRetryCount = 0;
        AdLogConfig.interstitialAd = null;
        AdLogConfig.showCount = 0;
        ExitDialog.dialog = null;
        // The shadow keeps its transmission list in a static, so without this clear one test's IR
        // sends would show up in the next test's assertions.
        ShadowConsumerIr.transmissions.clear();
    }

    /** Runs the main looper, its clock moving, while background requests finish (about 1 s). */
    public static void settle() {
        // Real sleeps let network threads finish while idleFor moves the looper clock 50 ms per
        // round, 2 s of looper time in all, so delayed posts and answer callbacks both run.
        for (int i = 0; i < 40; i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // Rethrown as an error so that an interrupted wait fails the test instead of
                // returning early.
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** A config whose primary and backup units are the given ids. */
    public static RemoteConfig adConfig(String primary, String backup) {
        RemoteConfig config = new RemoteConfig();
        // Every ad type gets the same pair, so a test can steer every slot with two ids.
        config.appOpenAdId = primary;
        config.appOpenAdId2 = backup;
        config.adInterstitialId = primary;
        config.adInterstitialId2 = backup;
        config.adNativeId = primary;
        config.adNativeId2 = backup;
        return config;
    }

    /** Serves a fixed answer per path on 127.0.0.1 and records what it was asked. */
    public static final class Server implements AutoCloseable {
        public final List<String> requests = new CopyOnWriteArrayList<>();
        private final Map<String, String> bodies = new ConcurrentHashMap<>();
        private final Map<String, Integer> statuses = new ConcurrentHashMap<>();
        private final HttpServer server;

        public Server() throws IOException {
            // Port 0 lets the system pick a free port; url() reads back the one actually bound.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath();
                try (InputStream in = exchange.getRequestBody()) {
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    in.transferTo(body);
                    // Stored as "METHOD path body" so tests can filter by prefix and parse the
                    // body that follows.
                    requests.add(exchange.getRequestMethod() + " " + path + " " + body.toString(StandardCharsets.UTF_8));
                }
                // A path never served answers 404 with no body; -1 tells HttpServer there is no
                // response body, while 0 would mean a chunked body.
                byte[] answer = bodies.getOrDefault(path, "").getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(statuses.getOrDefault(path, 404), answer.length == 0 ? -1 : answer.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(answer);
                }
            });
            server.start();
        }

        /**
         * A later call for the same path replaces the answer, so a test can change the reply
         * between runs.
         */
        public Server serve(String path, int status, String body) {
            statuses.put(path, status);
            bodies.put(path, body);
            return this;
        }

        public String url(String path) {
            return "http://127.0.0.1:" + server.getAddress().getPort() + path;
        }

        @Override
        public void close() {
            // A zero delay frees the port at once when a test closes the server.
            server.stop(0);
        }
    }
}
