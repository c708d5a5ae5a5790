/*
 * Robolectric tests of MainActivity's My tab and of the user info screens it opens. Each test
 * starts from TestSupport.setUp and ends with TestSupport.finishRequests. A test either stays
 * logged out or logs in through TestSupport before MainActivity is built. The myTab helper opens
 * the tab and waits for it, the modify helper edits a field through UserModifyActivity, and text
 * reads a TextView. Logged out, every row goes to LoginActivity. Logged in, each row opens its own
 * screen, logout clears the login and the stored password, and edits show on both screens after
 * they resume.
 */
package com.quanovo.koudaimaster;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.quanovo.commonlib.model.UserInfo;
import com.quanovo.commonlib.utils.PreferencesUtil;
import com.quanovo.koudaimaster.ui.activity.login.LoginActivity;
import com.quanovo.koudaimaster.ui.activity.main.MainActivity;
import com.quanovo.koudaimaster.ui.activity.my.CourseCollectedActivity;
import com.quanovo.koudaimaster.ui.activity.my.MyOrderActivity;
import com.quanovo.koudaimaster.ui.activity.my.TeacherAttentedActivity;
import com.quanovo.koudaimaster.ui.activity.my.account.UserInfoActivity;
import com.quanovo.koudaimaster.ui.activity.my.account.UserModifyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The My tab and the user info screens. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

    /**
     * Order matters: index i pairs with screens[i] in the logged-in test, and index 0 is the user
     * info row whose intent that test reuses.
     */
    private static final int[] ROWS = {R.id.fragment_my_user_info_layout, R.id.fragment_my_attention_layout,
            R.id.fragment_my_collecte_layout, R.id.fragment_my_shop_order_layout};

    @Before
    public void setUp() {
        // Runs before every test, so no test depends on the login or preferences left by another.
        TestSupport.setUp();
    }

    @After
    public void tearDown() {
        // Lets requests still running from a test end before the next test starts.
        TestSupport.finishRequests();
    }

    private static MainActivity myTab(ActivityController<MainActivity> main) {
        // The tab's fragment builds its views only after this click, so the user name view is
        // missing until then.
        main.get().findViewById(R.id.activity_main_tab_my_layout).performClick();
        // Waits until the name view exists, so callers can look up the rows right after this
        // returns.
        TestSupport.waitFor(() -> main.get().findViewById(R.id.fragment_my_user_name_txt) != null);
        return main.get();
    }

    @Test
    public void myTabLoggedOutSendsEveryRowToLogin() {
        MainActivity main = myTab(Robolectric.buildActivity(MainActivity.class).setup());
        // With no account logged in, the tab shows "未登录" in place of a name.
        assertEquals("未登录", ((TextView) main.findViewById(R.id.fragment_my_user_name_txt)).getText().toString());
        for (int row : ROWS) {
            main.findViewById(row).performClick();
            // Each call takes the oldest intent not yet read, so every pass of the loop sees the
            // intent started by that pass's click.
            ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(LoginActivity.class.getName(), next.intent.getComponent().getClassName());
            // Every row starts the login screen with the same request code, 4.
            assertEquals(4, next.requestCode);
        }
    }

    @Test
    public void myTabLoggedInRowsOpenTheirScreensAndLogoutOpensLogin() {
        TestSupport.logIn();
        MainActivity main = myTab(Robolectric.buildActivity(MainActivity.class).setup());
        Class<?>[] screens = {UserInfoActivity.class, TeacherAttentedActivity.class,
                CourseCollectedActivity.class, MyOrderActivity.class};
        // Kept so that the intent of the user info row can later start UserInfoActivity with
        // whatever extras the tab put in it.
        Intent[] started = new Intent[ROWS.length];
        for (int i = 0; i < ROWS.length; i++) {
            main.findViewById(ROWS[i]).performClick();
            started[i] = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started[i].getComponent().getClassName());
        }
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, started[0]).setup().get();
        // Building the screen from the tab's own intent shows the data it gets when reached the
        // way a user reaches it.
        assertEquals("天津", text(info, R.id.activity_userinfo_city_txt)); // the account's city from login

        main.findViewById(R.id.fragment_my_logout_btn).performClick();
        assertFalse(UserInfo.getInstance().isLogin());
        // The default "x" differs from the expected "", so this fails if the key is missing rather
        // than cleared.
        assertEquals("", PreferencesUtil.getString("password", "x"));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void userInfoSavesNicknameProfileAndGenderAndShowsThem() {
        // Worked example: the number 13940000011 ends in 0011, and the new account's nickname is
        // expected as "用户0011".
        TestSupport.logInNewAccount("13940000011");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        myTab(main).findViewById(R.id.fragment_my_user_info_layout).performClick();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        ActivityController<UserInfoActivity> info = Robolectric.buildActivity(UserInfoActivity.class, next).setup();
        assertEquals("用户0011", text(info.get(), R.id.activity_userinfo_nickname_txt));
        assertEquals("女", text(info.get(), R.id.activity_userinfo_gender_txt));

        modify(info.get(), R.id.activity_userinfo_nickname_contanier, "新昵称");
        modify(info.get(), R.id.activity_userinfo_profile_contanier, "新签名");
        // Takes the screen through the background and back, so the checks below read what the
        // screen shows on its return.
        info.pause().stop().restart().start().resume();
        assertEquals("新昵称", text(info.get(), R.id.activity_userinfo_nickname_txt));
        assertEquals("新签名", text(info.get(), R.id.activity_userinfo_profile_txt));

        info.get().findViewById(R.id.activity_userinfo_gender_contanier).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_gender_boy_btn).performClick();
        // The gender is saved asynchronously; waiting for a sex of 1, set by the boy button, comes
        // before checking the dialog and the text.
        TestSupport.waitFor(() -> UserInfo.getInstance().getSex() == 1);
        assertFalse(dialog.isShowing());
        assertEquals("男", text(info.get(), R.id.activity_userinfo_gender_txt));

        // Resuming MainActivity must make the tab reread the new nickname and profile, which texts
        // returns in display order.
        main.pause().stop().restart().start().resume();
        assertEquals(Arrays.asList("新昵称", "新签名"),
                TestSupport.texts(main.get().findViewById(R.id.fragment_my_user_info_layout)));
    }

    @Test
    public void emptyNicknameIsRefused() {
        // Built without an intent and with the edit box left empty.
        UserModifyActivity modify = Robolectric.buildActivity(UserModifyActivity.class).setup().get();
        modify.findViewById(R.id.activity_modify_user_info_send_btn).performClick();
        assertEquals("请输入您要修改的用户昵称", ShadowToast.getTextOfLatestToast());
        // The refused send shows a toast and keeps the screen open.
        assertFalse(modify.isFinishing());
    }

    /** Opens the row's modify screen, types the value and sends it. */
    private static void modify(UserInfoActivity info, int row, String value) {
        // Each click consumes its own started intent, so calling this twice in a row opens two
        // separate modify screens.
        info.findViewById(row).performClick();
        Intent next = shadowOf(info).getNextStartedActivity();
        UserModifyActivity modify = Robolectric.buildActivity(UserModifyActivity.class, next).setup().get();
        ((EditText) modify.findViewById(R.id.activity_modify_user_info_edit_box)).setText(value);
        modify.findViewById(R.id.activity_modify_user_info_send_btn).performClick();
        // The modify screen finishes only when the send is done, so the caller's next step starts
        // after the save.
        TestSupport.waitFor(modify::isFinishing);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
