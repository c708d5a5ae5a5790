/*
 * Robolectric tests of the HTTP client, BaseNetworkManager, and of NetworkManager built on it.
 * Most requests go through TestSupport.call, which waits for a reply. One test runs a local
 * HttpServer that records each request's method, URI and body and replies with JSON whose code is
 * 3001 on /expired and 0 elsewhere. That test then checks the requests it saw and that code 3001
 * reaches onFailed. The last test checks that back on the login loading dialog closes it.
 */
package com.quanovo.koudaimaster;

import android.app.Dialog;
import android.view.KeyEvent;

import com.quanovo.commonlib.network.BaseNetworkManager;
import com.quanovo.commonlib.network.CommonHttpResponser;
import com.quanovo.koudaimaster.network.NetworkManager;
import com.quanovo.koudaimaster.ui.activity.login.LoginActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import static com.quanovo.koudaimaster.TestSupport.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The HTTP client's rules: GET fields in the query, PUT and PATCH sent, an expired token reported, back on loading. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    @Before
    public void setUp() {
        TestSupport.setUp();
    }

    @After
    public void tearDown() {
        TestSupport.finishRequests();
    }

    @Test
    public void getSendsItsFieldsAsQuery() {
        // Has no assertion of its own: the test rests on what call does with the reply to this
        // request.
        call(r -> NetworkManager.getSignVCode(TestSupport.SEED_MOBILE, r));
    }

    @Test
    public void putAndPatchReachTheirUrlAndAnExpiredTokenFails() throws IOException {
        // The server's handler adds to this list on its own thread while the test thread reads it,
        // so the list needs to be thread-safe.
        List<String> seen = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port, which is read back for the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The "\\A" delimiter makes the whole body one token; an empty body has no token, so
            // "" is recorded.
            Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + (body.hasNext() ? body.next() : ""));
            // Only /expired gets code 3001, and still with HTTP status 200, so a failure must come
            // from the code in the body.
            byte[] reply = (exchange.getRequestURI().getPath().equals("/expired") ? "{\"code\":3001}" : "{\"code\":0}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            BaseNetworkManager net = BaseNetworkManager.getInstance();
            call(r -> net.sendRequest(BaseNetworkManager.HTTP_REQUEST_TYPE.PUT, base + "/put", Collections.singletonMap("a", "1"), r));
            call(r -> net.sendRequest(BaseNetworkManager.HTTP_REQUEST_TYPE.PATCH, base + "/patch", null, r));
            // The map {a=1} arrives as the PUT body "a=1".
            assertEquals("PUT /put a=1", seen.get(0));
            // PATCH with null fields is sent with an empty body, which leaves the trailing space
            // after the URI.
            assertEquals("PATCH /patch ", seen.get(1));

            // The failure callback may run on another thread, so the error code is passed back
            // through an atomic value.
            AtomicInteger failed = new AtomicInteger();
            net.sendRequest(BaseNetworkManager.HTTP_REQUEST_TYPE.POST, base + "/expired", Collections.emptyMap(), new CommonHttpResponser() {
                @Override
                public void onSuccess(String result) {
                }

                @Override
                public void onFailed(int errorCode, String errorDescription) {
                    failed.set(errorCode);
                }
            });
            // Passes only once onFailed has reported 3001, the code from the reply body.
            TestSupport.waitFor(() -> failed.get() == 3001);
        } finally {
            // Stopping with no delay in finally frees the port even when an assertion above fails.
            server.stop(0);
        }
    }

    @Test
    public void backOnLoadingClosesTheDialog() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Starts a login with the seed account, which shows the loading dialog while the request
        // runs.
        AccountsTest.logIn(login, TestSupport.SEED_MOBILE, TestSupport.SEED_PASSWORD);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Only the key-up event of back is sent, and that alone is enough to close the dialog.
        loading.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(loading.isShowing());
    }
}
