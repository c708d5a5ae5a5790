/*
 * Shows a course passed in by the launching screen and pays for it through Alipay or WeChat.
 * onCreate registers the WeChat API, then parseIntent reads the course before initView binds the
 * views and initData fills them, so the course must be read first. A submit click picks the path
 * by isAlipay, which the radio group listener keeps in step with the checked button. Each path
 * asks NetworkManager for server order data, parses it with Gson and hands it to that payment SDK.
 * The Alipay result comes back from a worker thread through mHandler, which opens the course
 * screen on success or the order list otherwise, then closes this screen.
 */
package com.quanovo.koudaimaster.ui.activity.pay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.quanovo.commonlib.model.UserInfo;
import com.quanovo.commonlib.network.CommonHttpResponser;
import com.quanovo.commonlib.ui.base.activity.BaseActivity;
import com.quanovo.commonlib.utils.ToastUtils;
import com.quanovo.koudaimaster.MasterConstants;
import com.quanovo.koudaimaster.R;
import com.quanovo.koudaimaster.model.DataParam;
import com.quanovo.koudaimaster.model.param.CourseParam;
import com.quanovo.koudaimaster.network.NetworkManager;
import com.quanovo.koudaimaster.ui.activity.course.CourseBuyActivity;
import com.quanovo.koudaimaster.ui.activity.my.MyOrderActivity;

import java.util.Map;

public class PayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 课程信息
     */
    private CourseParam mCourseInfo;
    /**
     * 返回
     */
    private ImageView backBtn;
    /**
     * 课程封面照片
     */
    private ImageView coverImg;
    /**
     * 课程名字
     */
    private TextView nameTxt;
    /**
     * 课程科目
     */
    private TextView subjectTxt;
    /**
     * 原价格
     */
    private TextView priceTxt;
    /**
     * 支付方式
     */
    private RadioGroup payWayGroup;
    /**
     * 支付宝支付
     */
    private RadioButton alipayBtn;
    /**
     * 微信支付
     */
    private RadioButton wechatBtn;
    /**
     * 付款价格
     */
    private TextView payPriceTxt;
    /**
     * 提交订单
     */
    private Button submitOrderBtn;

    /**
     * Starts true, so initData checks the Alipay button and a submit with no change of selection
     * goes through Alipay; only the radio group listener changes it.
     */
    private boolean isAlipay = true;

    /**
     * Extra key under which the course key is handed to CourseBuyActivity after a successful
     * Alipay payment.
     */
    public static final String COURSE_KEY = "pay_course_key";

    /**
     * Amount sent to both order requests: the WeChat request parses it to a Double, while the
     * Alipay request sends the string as is. The prices shown on screen come from mCourseInfo
     * instead.
     */
    private String money = "0.01";
    /**
     * Tags the Message carrying the Alipay result so mHandler can tell it apart from any other
     * message.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Created and registered in onCreate before anything else, so it is ready when toWechatPay
     * sends a request.
     */
    private IWXAPI msgApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);

        msgApi = WXAPIFactory.createWXAPI(this, MasterConstants.APP_ID_PAY_WECHAT, true);
        msgApi.registerApp(MasterConstants.APP_ID_PAY_WECHAT);
        // parseIntent must run before initView, because initView calls initData, which reads
        // mCourseInfo.
        parseIntent();
        initView();
    }

    /**
     * Reads the serialized course under CourseBuyActivity.COURSE_INFO; with no extras or no such
     * key, mCourseInfo stays null.
     */
    private void parseIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey(CourseBuyActivity.COURSE_INFO)) {
            mCourseInfo = (CourseParam) bundle.getSerializable(CourseBuyActivity.COURSE_INFO);
        }
    }

    private void initView() {
        backBtn   = (ImageView) findViewById(R.id.activity_pay_back_btn);
        coverImg  = (ImageView) findViewById(R.id.activity_pay_order_cover_img);
        nameTxt   = (TextView)  findViewById(R.id.activity_pay_order_name_txt);
        subjectTxt = (TextView) findViewById(R.id.activity_pay_order_subject_txt);
        priceTxt = (TextView)   findViewById(R.id.activity_pay_order_price_txt);
        payWayGroup = (RadioGroup) findViewById(R.id.activity_pay_way_group);
        alipayBtn = (RadioButton)  findViewById(R.id.activity_pay_way_alipay_btn);
        wechatBtn = (RadioButton)  findViewById(R.id.activity_pay_way_wechat_btn);
        payPriceTxt =  (TextView)  findViewById(R.id.activity_pay_order_pay_price_txt);
        submitOrderBtn = (Button)  findViewById(R.id.activity_pay_submit_order_btn);
        // initData runs before the check listener is attached, so its setChecked(isAlipay) call
        // does not pass through onCheckedChangeListener.
        initData();
        backBtn.setOnClickListener(this);
        submitOrderBtn.setOnClickListener(this);
        payWayGroup.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    private void initData() {
        // Without a course, the views keep their layout contents and the Alipay button is never
        // checked by code.
        if (mCourseInfo == null) {
            return;
        } else {
            Glide.with(this).load(mCourseInfo.getCoverUrl())
                    .error(R.mipmap.icon_loading_img)
                    .placeholder(R.mipmap.icon_loading_img)
                    .into(coverImg);
            nameTxt.setText(mCourseInfo.getName());
            subjectTxt.setText(mCourseInfo.getSubjectName());
            // The original price and the pay price both show the same course price with a yuan
            // sign in front.
            priceTxt.setText("¥" + mCourseInfo.getPrice());
            payPriceTxt.setText("¥" + mCourseInfo.getPrice());
            alipayBtn.setChecked(isAlipay);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            onBackPressed();
        } else if (v == submitOrderBtn) {
            // Both payment paths read mCourseInfo.getCourKey(), so they rely on parseIntent having
            // found a course.
            if (isAlipay) {
                getAlipayOrderStr();
            } else {
                getWechatOrderInfo();
            }
        }
    }

    /**
     * 调用微信接口获取订单信息
     */
    private void getWechatOrderInfo() {
        // Sends the account key, the course key, money as a number and a fixed description. On
        // success the JSON goes to parseWechatOrderInfoSuc; on failure the error is only logged.
        NetworkManager.getWechatOrderInfo(UserInfo.getInstance().getAccKey(), mCourseInfo.getCourKey(), Double.valueOf(money), "这是一门课程", new CommonHttpResponser() {
            @Override
            public void onSuccess(String json) {
                Log.i("liuchen","微信订单信息 = " + json);
                parseWechatOrderInfoSuc(json);
            }

            @Override
            public void onFailed(final int errCode, final String errMsg) {
                ToastUtils.log(errCode,errMsg);
            }
        });
    }

    /**
     * 解析微信订单数据成功
     * @param json
     */
    private void parseWechatOrderInfoSuc(String json) {
        // Expects a wrapper whose data member holds the signed order fields, which toWechatPay
        // copies unchanged into the SDK request.
        WechatOrderInfo order = new Gson().fromJson(json,WechatOrderInfo.class);
        WechatOrderInfo.WechatOrder wechatOrder = order.getData();
        toWechatPay(wechatOrder);
    }

    private void toWechatPay(WechatOrderInfo.WechatOrder wechatOrder) {
        PayReq request = new PayReq();
        request.appId = wechatOrder.getAppid();
        request.partnerId = wechatOrder.getPartnerid();
        request.prepayId= wechatOrder.getPrepayid();
        request.packageValue = wechatOrder.getPackages();
        request.nonceStr= wechatOrder.getNoncestr();
        request.timeStamp= wechatOrder.getTimestamp();
        request.sign= wechatOrder.getSign();
        // Hands the request to the WeChat app; no payment outcome is handled in this class.
        msgApi.sendReq(request);
    }

    /**
     * 获取支付宝订单信息
     */
    private void getAlipayOrderStr() {
        // Same request shape as the WeChat one, but money goes as a string with an empty
        // description. onFailed is empty, so a failed request gives the user no feedback.
        NetworkManager.getAlipayOrderInfo(UserInfo.getInstance().getAccKey(), mCourseInfo.getCourKey(),
                money, "",
                new CommonHttpResponser() {
                    @Override
                    public void onSuccess(String json) {
                        ToastUtils.log("用户key:" + UserInfo.getInstance().getAccKey() + "   orderInfo = " + json );
                        parseOrderStrSuc(json);
                    }

                    @Override
                    public void onFailed(final int errCode, final String errMsg) {
                    }
                });
    }

    /**
     * 获取订单字符串成功
     * @param json
     */
    private void parseOrderStrSuc(String json) {
        // The data field of DataParam is taken as the signed Alipay order string and passed
        // straight to toAliPay.
        DataParam data = new Gson().fromJson(json,DataParam.class);
        String orderInfo = data.getData();
        toAliPay(orderInfo);
    }

    /**
     * 支付宝支付
     * @param orderInfo
     */
    private void toAliPay(final String orderInfo) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result map is
        // posted back to the main thread through mHandler.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Keeps isAlipay in step with the checked radio button; an id that matches neither button
     * leaves it unchanged.
     */
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (alipayBtn.getId() == checkedId) {
                alipayBtn.setChecked(true);
                isAlipay = true;
            }
            if (wechatBtn.getId() == checkedId) {
                wechatBtn.setChecked(true);
                isAlipay = false;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Wraps the map returned by payV2 so its status and result strings can be
                    // read.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showToast(PayActivity.this,"支付成功");
                        Intent intent = new Intent(PayActivity.this,CourseBuyActivity.class);
                        Bundle bundle = new Bundle();
                        // Passes the course key under COURSE_KEY. Both branches call finish, so
                        // pressing back does not return to this payment screen.
                        bundle.putString(COURSE_KEY,mCourseInfo.getCourKey());
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtils.showToast(PayActivity.this,"支付失败");
                        Intent intent = new Intent(PayActivity.this,MyOrderActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    break;
                }
                default:
                    break;
            }
        };
    };
}
