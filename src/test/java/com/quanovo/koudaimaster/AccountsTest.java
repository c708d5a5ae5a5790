/*
 * Robolectric tests that drive the account screens against BackendServer, whose lastCode gives the
 * latest verification code sent to a number. Each test builds activities, fills edit boxes through
 * field, clicks buttons and uses TestSupport.waitFor until replies arrive. Only then does it
 * assert on UserInfo, saved preferences, toasts and the next started intent. The helpers rely on
 * the edit container holding one row per input. On the register, reset and bind screens, rows 0, 1
 * and 2 are phone, code and password; on login, rows 0 and 1 are phone and password.
 */
package com.quanovo.koudaimaster;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.quanovo.commonlib.model.UserInfo;
import com.quanovo.commonlib.utils.PreferencesUtil;
import com.quanovo.koudaimaster.ui.activity.login.BundingPhoneNumActivity;
import com.quanovo.koudaimaster.ui.activity.login.LoginActivity;
import com.quanovo.koudaimaster.ui.activity.login.PasswordForgetActivity;
import com.quanovo.koudaimaster.ui.activity.login.RegisterActivity;
import com.quanovo.koudaimaster.ui.activity.main.MainActivity;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register, log in, reset the password, QQ/WeChat sign-in and binding. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    @Before
    public void setUp() {
        TestSupport.setUp();
    }

    @After
    public void tearDown() {
        // Lets requests started by this test end before the next test's setUp runs.
        TestSupport.finishRequests();
    }

    @Test
    public void registerLogsTheNewAccountIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.activity_edit_base_login_register_btn).performClick();
        // getNextStartedActivity removes the recorded intent, which is then passed to the new
        // activity so it receives the same extras.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());

        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        // Each test uses its own phone number, so no test depends on whether another test's
        // account exists.
        String phone = "13940000001";
        field(reg, 0).setText(phone);
        // The code is requested first, because before that lastCode may return null or an older
        // code.
        sendCode(reg, phone);
        field(reg, 1).setText(BackendServer.lastCode(phone));
        field(reg, 2).setText("abc123");
        reg.findViewById(R.id.activity_edit_base_confirm_btn).performClick();
        // The login state is checked only after the screen finishes, which marks the end of the
        // asynchronous registration.
        TestSupport.waitFor(reg::isFinishing);

        assertTrue(UserInfo.getInstance().isLogin());
        assertEquals(phone, UserInfo.getInstance().getMobile());
        assertEquals(phone, PreferencesUtil.getString("username", ""));
        // The saved password must differ from the typed one, whether it is empty or stored in
        // another form.
        assertNotEquals("abc123", PreferencesUtil.getString("password", "")); // no password kept
    }

    @Test
    public void logInShowsTheAccountOnMyTab() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.activity_main_tab_my_layout).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logIn(login, TestSupport.SEED_MOBILE, "wrong1");
        // A wrong password must keep the screen open and the user logged out. The toast is what
        // signals that the reply has arrived.
        TestSupport.waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(UserInfo.getInstance().isLogin());

        logIn(login, TestSupport.SEED_MOBILE, TestSupport.SEED_PASSWORD);
        TestSupport.waitFor(login::isFinishing);
        assertNotEquals(TestSupport.SEED_PASSWORD, PreferencesUtil.getString("password", "")); // no password kept
        // Runs MainActivity through stop and resume, as when returning from login, so that the My
        // tab shows the logged-in account.
        main.pause().stop().restart().start().resume();
        List<String> shown = TestSupport.texts(main.get().findViewById(R.id.fragment_my_user_info_layout));
        // These are the two profile texts of the seeded account, in layout order.
        assertEquals(Arrays.asList("小明同学", "努力学习，天天向上"), shown);
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.fragment_my_logout_btn).getVisibility());
    }

    @Test
    public void resetPasswordThenOnlyTheNewOneLogsIn() {
        String phone = "13940000002";
        // Logs out after creating the account so the login screen starts logged out. The test then
        // treats 123456 as this account's original password.
        TestSupport.logInNewAccount(phone);
        UserInfo.getInstance().onLogOut();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.activity_edit_base_login_forget_password_btn).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(PasswordForgetActivity.class.getName(), next.getComponent().getClassName());

        PasswordForgetActivity forget = Robolectric.buildActivity(PasswordForgetActivity.class, next).setup().get();
        field(forget, 0).setText(phone);
        sendCode(forget, phone);
        field(forget, 1).setText(BackendServer.lastCode(phone));
        field(forget, 2).setText("new456");
        forget.findViewById(R.id.activity_password_forget_base_confirm_btn).performClick();
        TestSupport.waitFor(forget::isFinishing);

        // The old password must be refused on the same screen before the new one is tried.
        logIn(login, phone, "123456");
        TestSupport.waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        logIn(login, phone, "new456");
        TestSupport.waitFor(login::isFinishing);
        assertEquals(phone, UserInfo.getInstance().getMobile());
    }

    @Test
    public void qqSignInBindsAPhoneAndLogsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.activity_edit_base_login_qq_btn).performClick();
        // With neither app installed, both buttons answer at once with a toast, so no wait is
        // needed.
        assertEquals("您还未安装QQ", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.activity_edit_base_login_wechat_btn).performClick();
        assertEquals("您还未安装微信", ShadowToast.getTextOfLatestToast());

        // Adds QQ to the shadow package manager and sets through UMShareAPI.setAccount the profile
        // map that the QQ sign-in receives.
        installApp("com.tencent.mobileqq");
        Map<String, String> qq = new HashMap<>();
        qq.put("uid", "qq-area4-1");
        qq.put("name", "QQ同学");
        qq.put("gender", "男");
        qq.put("iconurl", "");
        UMShareAPI.setAccount(SHARE_MEDIA.QQ, qq);
        login.findViewById(R.id.activity_edit_base_login_qq_btn).performClick();
        // peekNextStartedActivity leaves the intent in place, so polling it does not consume it.
        // getNextStartedActivity then takes it.
        TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity().getComponent() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(BundingPhoneNumActivity.class.getName(), next.getComponent().getClassName());

        BundingPhoneNumActivity bind = Robolectric.buildActivity(BundingPhoneNumActivity.class, next).setup().get();
        String phone = "13940000003";
        View confirm = bind.findViewById(R.id.activity_edit_base_confirm_btn);
        field(bind, 0).setText(phone);
        sendCode(bind, phone);
        field(bind, 1).setText(BackendServer.lastCode(phone));
        field(bind, 2).setText("qq1234");
        // Waits until confirm reports enabled, which depends on the entered fields, before
        // clicking it.
        TestSupport.waitFor(confirm::isEnabled);
        confirm.performClick();
        TestSupport.waitFor(bind::isFinishing);
        // Binding must both finish the screen and start MainActivity. The account then carries the
        // QQ name together with the new phone.
        assertEquals(MainActivity.class.getName(),
                shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
        assertEquals("QQ同学", UserInfo.getInstance().getUsername());
        assertEquals(phone, UserInfo.getInstance().getMobile());

        // the bound account now signs straight in
        UserInfo.getInstance().onLogOut();
        // With the phone bound, a fresh login screen finishes on the QQ button alone, without the
        // binding step.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        again.findViewById(R.id.activity_edit_base_login_qq_btn).performClick();
        TestSupport.waitFor(again::isFinishing);
        assertEquals("QQ同学", UserInfo.getInstance().getUsername());
        // Clears the fake QQ account so that the next test starts without one.
        UMShareAPI.setAccount(SHARE_MEDIA.QQ, null);
    }

    @Test
    public void registerRefusesTakenNumberEmptyFieldShortPasswordWrongCode() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        field(reg, 0).setText(TestSupport.SEED_MOBILE);
        // Typing a taken number is enough to trigger the check; no button is pressed.
        TestSupport.waitFor(() -> "该手机号已被注册".equals(ShadowToast.getTextOfLatestToast()));

        String phone = "13940000004";
        field(reg, 0).setText(phone);
        sendCode(reg, phone);
        View confirm = reg.findViewById(R.id.activity_edit_base_confirm_btn);
        field(reg, 2).setText("abc123");
        confirm.performClick();
        // The empty code field is rejected locally, so the toast is already there. Next the
        // password length is checked, and only then the code against the server.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // Chooses a code that is always wrong: if the code sent is 000000 it types 111111,
        // otherwise 000000.
        field(reg, 1).setText(BackendServer.lastCode(phone).equals("000000") ? "111111" : "000000");
        field(reg, 2).setText("abc");
        confirm.performClick();
        assertEquals("密码长度为6-12位", ShadowToast.getTextOfLatestToast());
        field(reg, 2).setText("abc123");
        confirm.performClick();
        // Only the wrong code needs a server reply, so only this toast is waited for.
        TestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reg.isFinishing());
        assertFalse(UserInfo.getInstance().isLogin());
    }

    /** The n-th edit box of the screen's edit container (phone, code, password, ...). */
    private static EditText field(Activity activity, int n) {
        // The reset screen uses a different container id, so a null lookup falls back to it.
        ViewGroup container = activity.findViewById(R.id.activity_edit_edit_box_container);
        if (container == null) {
            container = activity.findViewById(R.id.activity_password_forget_base_edit_container);
        }
        // A row may wrap its EditText in other views, so the row is searched depth-first for the
        // first one.
        return firstEdit((ViewGroup) container.getChildAt(n));
    }

    /**
     * Searches depth-first in child order and returns null when the subtree has no EditText.
     */
    private static EditText firstEdit(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EditText) {
                return (EditText) child;
            }
            if (child instanceof ViewGroup) {
                EditText edit = firstEdit((ViewGroup) child);
                if (edit != null) {
                    return edit;
                }
            }
        }
        return null;
    }

    /** Taps the code button and waits for the text message. */
    private static void sendCode(Activity activity, String phone) {
        // Remembering the previous code makes the wait demand a fresh one, so a code from an
        // earlier request for the same number cannot satisfy it.
        String before = BackendServer.lastCode(phone);
        activity.findViewById(R.id.vcode_edit_get_btn).performClick();
        TestSupport.waitFor(() -> BackendServer.lastCode(phone) != null
                && !BackendServer.lastCode(phone).equals(before)
                && "验证码已发送至您的手机".equals(ShadowToast.getTextOfLatestToast()));
    }

    static void logIn(LoginActivity login, String phone, String password) {
        field(login, 0).setText(phone);
        field(login, 1).setText(password);
        // Uses the same confirm button id as the register and bind screens.
        login.findViewById(R.id.activity_edit_base_confirm_btn).performClick();
    }

    private void installApp(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Registers a bare PackageInfo so the package counts as installed for the rest of the
        // test.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
