/*
 * Robolectric tests of paying for a course through PayActivity and of MyOrderActivity's unpaid and
 * paid pages, against the test backend. Each test logs in a fresh account so that it sees only its
 * own orders. The pay screen is reached as a user reaches it: CourseBuyActivity for a course key,
 * then its buy button. Paying places an order that stays unpaid. Alipay ends in the toast "支付失败"
 * and a jump to MyOrderActivity, while WeChat's SDK logs "sendReq failed" and the screen stays
 * open. Orders are read back with getMyOrderList, where status 2 is the unpaid list and status 1
 * the paid one.
 */
package com.quanovo.koudaimaster;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quanovo.commonlib.model.UserInfo;
import com.quanovo.koudaimaster.model.OrderBean;
import com.quanovo.koudaimaster.network.NetworkManager;
import com.quanovo.koudaimaster.ui.activity.course.CourseBuyActivity;
import com.quanovo.koudaimaster.ui.activity.my.MyOrderActivity;
import com.quanovo.koudaimaster.ui.activity.my.OrderPayFragment;
import com.quanovo.koudaimaster.ui.activity.my.OrderUnPayFragment;
import com.quanovo.koudaimaster.ui.activity.pay.PayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

import static com.quanovo.koudaimaster.TestSupport.call;
import static com.quanovo.koudaimaster.TestSupport.logInNewAccount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying for a course (both SDKs answer unpaid here) and the account's order pages. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Text color of the selected page title on MyOrderActivity; the other title is shown in a
     * different color.
     */
    private static final int SELECTED_TITLE = Color.parseColor("#6F9EE4");

    @Before
    public void setUp() {
        TestSupport.setUp();
    }

    @After
    public void tearDown() {
        TestSupport.finishRequests();
    }

    @Test
    public void payWithAlipay() {
        logInNewAccount("13980000001");
        PayActivity pay = openPayPage("c22", "理科数学压轴题");
        // The pay page shows the course name, its subject and the price 159.0.
        assertTrue(TestSupport.texts(pay).containsAll(Arrays.asList("理科数学压轴题", "数学", "¥159.0", "实付款：")));
        // Alipay is the way chosen before the user picks one.
        assertTrue(((RadioButton) pay.findViewById(R.id.activity_pay_way_alipay_btn)).isChecked());

        pay.findViewById(R.id.activity_pay_submit_order_btn).performClick();
        // Alipay's failure comes back asynchronously as a toast; only after it do the jump to the
        // orders screen and the finish happen.
        TestSupport.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(MyOrderActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        assertTrue(pay.isFinishing());
        List<OrderBean.OrderParam> unpaid = orders(2);
        assertEquals(1, unpaid.size());
        assertEquals("c22", unpaid.get(0).getCourKey());
        // Type 2 marks the order as placed through Alipay; the WeChat test below expects type 1.
        assertEquals(2, unpaid.get(0).getType());
    }

    @Test
    public void payWithWechat() {
        logInNewAccount("13980000002");
        PayActivity pay = openPayPage("c10", "电磁学专题");
        pay.findViewById(R.id.activity_pay_way_wechat_btn).performClick();
        pay.findViewById(R.id.activity_pay_submit_order_btn).performClick();

        // WeChat reports no toast; the test waits for the SDK's log line instead.
        TestSupport.waitFor(() -> wechatSendReqFailed());
        List<OrderBean.OrderParam> unpaid = orders(2);
        assertEquals(1, unpaid.size());
        assertEquals("c10", unpaid.get(0).getCourKey());
        assertEquals(1, unpaid.get(0).getType());
        // Unlike Alipay, the WeChat path leaves the pay screen open and starts no order page.
        assertFalse(pay.isFinishing());
        assertFalse("支付失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void myOrdersListsUnpaidAndPaidPages() {
        logInNewAccount("13980000003");
        // Orders course c22 through Alipay so it is unpaid; course c14 is then marked paid on the
        // backend, and the first paid order is its order.
        String unpaidNo = makeOrder("c22", 2);
        BackendServer.markOrderPaid(UserInfo.getInstance().getAccKey(), "c14");
        String paidNo = orders(1).get(0).getOrderNo();

        MyOrderActivity page = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        // Both pages' fragments already exist after setup, so each list's view can be found even
        // though only one page is on screen.
        View unpaid = pageView(page, OrderUnPayFragment.class);
        View paid = pageView(page, OrderPayFragment.class);
        // Both lists fill from requests, so the texts are read only once neither is empty.
        TestSupport.waitFor(() -> !TestSupport.texts(paid).isEmpty() && !TestSupport.texts(unpaid).isEmpty());
        // An unpaid row ends with its "立即支付" button; the paid row below has none.
        assertEquals(Arrays.asList("订单编号：" + unpaidNo, "理科数学压轴题", "价格：¥", "159.0", "合计：¥", "159.0", "立即支付"),
                TestSupport.texts(unpaid));
        assertEquals(Arrays.asList("订单编号：" + paidNo, "专业选择与院校分析", "价格：¥", "39.0", "合计：¥", "39.0"),
                TestSupport.texts(paid));

        ViewPager pager = page.findViewById(R.id.activity_my_order_view_pager);
        TextView unpaidTitle = page.findViewById(R.id.activity_my_order_un_pay_btn);
        TextView paidTitle = page.findViewById(R.id.activity_my_order_have_pay_btn);
        assertEquals(SELECTED_TITLE, unpaidTitle.getCurrentTextColor());
        // Clicking a title moves the pager to its page and colors that title.
        paidTitle.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(SELECTED_TITLE, paidTitle.getCurrentTextColor());
        // Moving the pager directly also recolors the titles, so the color follows the page shown
        // and not only the clicks.
        pager.setCurrentItem(0);
        assertEquals(SELECTED_TITLE, unpaidTitle.getCurrentTextColor());
        assertTrue(paidTitle.getCurrentTextColor() != SELECTED_TITLE);
    }

    /** An unpaid order's pay button pays it with the SDK of its type: 1 WeChat, 2 Alipay. */
    @Test
    public void unpaidOrderPaysByItsType() {
        logInNewAccount("13980000004");
        // One order of each type, so both pay buttons can be tried on the same page.
        makeOrder("c10", 1);
        makeOrder("c22", 2);
        MyOrderActivity page = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        ViewGroup unpaid = (ViewGroup) pageView(page, OrderUnPayFragment.class);
        // Two unpaid orders give two rows.
        TestSupport.waitFor(() -> unpaid.getChildCount() == 2);
        assertEquals(unpaid.getWidth(), row(unpaid, "电磁学专题").getWidth()); // the row spans the list

        // The WeChat order's button goes through WeChat's SDK, so no failure toast is expected.
        row(unpaid, "电磁学专题").findViewById(R.id.item_order_pay_immediate_btn).performClick();
        TestSupport.waitFor(() -> wechatSendReqFailed());
        assertFalse("支付失败".equals(ShadowToast.getTextOfLatestToast()));

        // The Alipay order's button shows the failure toast, but the orders page stays open, and
        // both orders are still unpaid afterwards.
        row(unpaid, "理科数学压轴题").findViewById(R.id.item_order_pay_immediate_btn).performClick();
        TestSupport.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());
        assertEquals(2, orders(2).size());
    }

    /** The buy button of a course's purchase page, as a user reaches it: opens the pay screen. */
    private static PayActivity openPayPage(String courKey, String name) {
        // The buy screen reads the course to show from this extra.
        Intent intent = new Intent().putExtra("course_master_courKey", courKey);
        CourseBuyActivity buy = Robolectric.buildActivity(CourseBuyActivity.class, intent).setup().get();
        // Waits for the course data to load, since the buy button is tapped only after the name
        // shows.
        TestSupport.waitFor(() -> TestSupport.texts(buy).contains(name));
        buy.findViewById(R.id.activity_course_buy_layout).performClick();
        Intent pay = shadowOf(buy).getNextStartedActivity();
        return Robolectric.buildActivity(PayActivity.class, pay).setup().get();
    }

    /** WeChat's API refuses the request: no WeChat app is installed here. */
    private static boolean wechatSendReqFailed() {
        // The WeChat SDK logs under this tag; any message starting with "sendReq failed" counts.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10")) {
            if (item.msg.startsWith("sendReq failed")) {
                return true;
            }
        }
        return false;
    }

    private static View pageView(MyOrderActivity page, Class<? extends Fragment> type) {
        // Searches the activity's support fragment manager and throws if no fragment of the type
        // is attached.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(type + " not shown");
    }

    /**
     * Returns the first row whose texts contain the given text; the error lists every text in the
     * list to help find the mismatch.
     */
    private static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestSupport.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not in " + TestSupport.texts(list));
    }

    /** Asks for the payment order of a course as the pay screen does (1 WeChat, 2 Alipay); answers its number. */
    private static String makeOrder(String courKey, int type) {
        String accKey = UserInfo.getInstance().getAccKey();
        // WeChat takes the amount as a double, Alipay as a string; both orders are 0.01.
        if (type == 1) {
            call(r -> NetworkManager.getWechatOrderInfo(accKey, courKey, 0.01, "这是一门课程", r));
        } else {
            call(r -> NetworkManager.getAlipayOrderInfo(accKey, courKey, "0.01", "", r));
        }
        // The new order is looked up in the unpaid list, where the first order for the course key
        // gives the number returned.
        for (OrderBean.OrderParam o : orders(2)) {
            if (o.getCourKey().equals(courKey)) {
                return o.getOrderNo();
            }
        }
        throw new AssertionError("no order of " + courKey);
    }

    private static List<OrderBean.OrderParam> orders(int status) {
        // call returns the raw reply, which Gson parses into OrderBean to get its list.
        String reply = call(r -> NetworkManager.getMyOrderList(UserInfo.getInstance().getAccKey(), status, r));
        return new Gson().fromJson(reply, OrderBean.class).getOrderList();
    }
}
