package com.quanovo.koudaimaster;

import android.app.Activity;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class Area8ProbeTest {
    @Test
    public void probe() throws Exception {
        final Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        IWXAPI api = WXAPIFactory.createWXAPI(a, "YOUR_WECHAT_APP_ID", true);
        System.out.println("register=" + api.registerApp("YOUR_WECHAT_APP_ID"));
        PayReq r = new PayReq();
        r.appId = "YOUR_WECHAT_APP_ID"; r.partnerId = "1"; r.prepayId = "wx1"; r.packageValue = "Sign=WXPay";
        r.nonceStr = "abc"; r.timeStamp = "123"; r.sign = "X";
        System.out.println("sendReq=" + api.sendReq(r));
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(10));
        System.out.println("clock=" + android.os.SystemClock.elapsedRealtime());
        final AtomicReference<Object> res = new AtomicReference<>();
        Thread t = new Thread(() -> {
            try {
                PayTask p = new PayTask(a);
                Map<String, String> m = p.payV2("app_id=2016000000000000&biz_content=%7B%22out_trade_no%22%3A%22O1%22%2C%22total_amount%22%3A%2299.00%22%7D&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=2024-01-01+00%3A00%3A00&version=1.0&sign=abc", true);
                res.set(m);
            } catch (Throwable e) {
                e.printStackTrace();
                res.set(e);
            }
        });
        long s = System.currentTimeMillis();
        t.start();
        while (t.isAlive() && System.currentTimeMillis() - s < 120000) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        System.out.println("alive=" + t.isAlive() + " after " + (System.currentTimeMillis() - s) + "ms result=" + res.get());
    }
}
