/*
 * Holds the helpers every screen test calls: setUp before each test and finishRequests after it.
 * waitFor pumps Robolectric's main looper until a condition holds, and call makes one app request
 * and blocks on its reply. logIn and logInNewAccount put an account into UserInfo through the same
 * requests the app makes, and texts gathers visible text for assertions. Nearly every wait goes
 * through waitFor, so its ten-second limit and 20 ms poll apply throughout. failRequests keeps the
 * real app key in a static field, so a true call must come before the false one that restores it.
 */
package com.quanovo.koudaimaster;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanovo.commonlib.model.UserInfo;
import com.quanovo.commonlib.network.BaseNetworkManager;
import com.quanovo.commonlib.network.CommonHttpResponser;
import com.quanovo.commonlib.utils.PreferencesUtil;
import com.quanovo.koudaimaster.network.NetworkManager;

import org.json.JSONException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import backend.BackendServer;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the screen tests share: the backend stand-in, requests and their replies, the seed account, new accounts. */
public final class TestSupport {
    public static final String SEED_MOBILE = "13800000001";
    public static final String SEED_PASSWORD = "123456";

    private TestSupport() {
    }

    /** Starts the backend stand-in once and logs out whoever an earlier test left logged in. */
    public static void setUp() {
        BackendServer.ensureStarted();
        // Logging out here means each test starts logged out unless it calls logIn.
        UserInfo.getInstance().onLogOut();
        // Marks the guide as seen, so GuideActivity moves straight on unless a test clears the
        // flag.
        PreferencesUtil.commit("key_has_guided", true);
    }

    /**
     * Run after each test: waits until the app has no request in flight and the main looper has run what their
     * replies posted, so that no reply reaches the next test's set-up. The client is private to BaseNetworkManager,
     * so its dispatcher is read by reflection.
     */
    public static void finishRequests() {
        Dispatcher dispatcher;
        try {
            // The field is found by name, so renaming it in BaseNetworkManager fails every test
            // with an AssertionError.
            Field client = BaseNetworkManager.class.getDeclaredField("mHttpClient");
            client.setAccessible(true);
            dispatcher = ((OkHttpClient) client.get(BaseNetworkManager.getInstance())).dispatcher();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // queued before running: a call leaves the queue only to run, so no call slips between the two counts
        waitFor(() -> dispatcher.queuedCallsCount() == 0 && dispatcher.runningCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /**
     * Holds the key that failRequests(true) saved. Calls don't nest: a second true in a row would
     * save "wrong" as the key to restore.
     */
    private static String appKey;

    /** While on, the server refuses every request the app sends (a wrong AppKey), so each one fails. */
    public static void failRequests(boolean fail) {
        if (fail) {
            // An empty string if no key is stored yet.
            appKey = PreferencesUtil.getString("app_key", "");
        }
        PreferencesUtil.commit("app_key", fail ? "wrong" : appKey);
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    public static void waitFor(Callable<Boolean> condition) {
        // The limit is ten seconds of wall-clock time, not of the looper's clock.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                // AssertionError is an Error, not an Exception, so a timeout passes the catch
                // below unchanged; only failures of the condition or the sleep are wrapped.
                assertTrue("timed out waiting", System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idle();
                // The pause gives OkHttp's threads time to deliver replies between idles.
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // One more idle after the condition holds, even when it held at once, runs what the last
        // step posted; StartTest uses waitFor(() -> true) for exactly this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs the seed account in as LoginActivity does: the login request, then the saved account. */
    public static void logIn() {
        // The reply body is stored in UserInfo as the app stores it after a real login.
        saveUser(call(r -> NetworkManager.loginUser(SEED_MOBILE, SEED_PASSWORD, "", r)));
    }

    /** Registers a new account with the code the server sent and logs it in, so that what it gathers is its own. */
    public static void logInNewAccount(String mobile) {
        call(r -> NetworkManager.sendRegVCode(mobile, r));
        saveUser(call(r -> NetworkManager.registUser(mobile, "123456", BackendServer.lastCode(mobile), "", r)));
    }

    private static void saveUser(String reply) {
        try {
            // A reply that is not the expected JSON fails the test here instead of leaving the
            // user unset.
            UserInfo.getInstance().saveUserInfo(reply);
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** Makes one request as the app does and waits for its reply; answers the reply's body. A failure fails the test. */
    public static String call(Consumer<CommonHttpResponser> request) {
        // The callback fills this while waitFor polls it. A reply body of null would never end the
        // wait, so that case times out after ten seconds.
        AtomicReference<String> reply = new AtomicReference<>();
        request.accept(new CommonHttpResponser() {
            @Override
            public void onSuccess(String result) {
                reply.set(result);
            }

            @Override
            public void onFailed(int errorCode, String errorDescription) {
                throw new AssertionError(errorDescription);
            }
        });
        waitFor(() -> reply.get() != null);
        return reply.get();
    }

    /** The texts of the shown TextViews under a view, in order. */
    public static List<String> texts(View view) {
        List<String> result = new ArrayList<>();
        // Only this view's own visibility is checked, not its parents'. A hidden or gone view
        // drops its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return result;
        }
        // Empty texts are skipped, so blank labels don't appear in the list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            result.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth-first, so a view's own text comes before its children's, in child order.
            for (int i = 0; i < group.getChildCount(); i++) {
                result.addAll(texts(group.getChildAt(i)));
            }
        }
        return result;
    }

    public static List<String> texts(Activity activity) {
        // Starting from the decor view covers the whole window, including views outside the
        // content area.
        return texts(activity.getWindow().getDecorView());
    }
}
