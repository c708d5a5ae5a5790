/*
 * Lists unpaid orders and lets the user pay one through WeChat Pay or Alipay. Each onStart fetches
 * orders with status 2, and a tap picks the payment channel from the order's type. For WeChat, it
 * requests a prepaid order from the server and hands the signed fields to the WeChat SDK. For
 * Alipay, it requests an order string, runs PayTask.payV2 on a worker thread and posts the result
 * back through mHandler, which shows the outcome and reloads the list after success. The WeChat
 * API object is created in onCreate, before any tap can use it.
 */
package com.quanovo.koudaimaster.ui.activity.my;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.quanovo.commonlib.model.UserInfo;
import com.quanovo.commonlib.network.CommonHttpResponser;
import com.quanovo.commonlib.ui.base.activity.BaseFragment;
import com.quanovo.commonlib.utils.ToastUtils;
import com.quanovo.koudaimaster.MasterConstants;
import com.quanovo.koudaimaster.R;
import com.quanovo.koudaimaster.adapter.OrderAdapter;
import com.quanovo.koudaimaster.model.DataParam;
import com.quanovo.koudaimaster.model.OrderBean;
import com.quanovo.koudaimaster.network.NetworkManager;
import com.quanovo.koudaimaster.ui.activity.pay.PayResult;
import com.quanovo.koudaimaster.ui.activity.pay.WechatOrderInfo;
import com.quanovo.koudaimaster.ui.base.OnItemRecyClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Function:未支付
 **/

public class OrderUnPayFragment extends BaseFragment {
    /**
     * The what code that tags Alipay results sent to mHandler; the handler ignores any other
     * value.
     */
    private static final int SDK_PAY_FLAG = 1;
    private View mView;
    private RecyclerView mListView;
    private OrderAdapter mAdapter;
    private List<OrderBean.OrderParam> mList = new ArrayList<>();
    private String money = "0.01";
    /**
     * WeChat SDK entry point, created and registered with the app id in onCreate; toWechatPay uses
     * it to launch payment.
     */
    private IWXAPI msgApi;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Same cached-view pattern as the paid list: inflate once, then detach the view from any
        // previous parent before returning it.
        if (mView == null) {
            mView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_order_pay, container, false);
            initView();
        }
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        getOrderList();
    }

    private void initView() {
        mListView = (RecyclerView) mView.findViewById(R.id.fragment_order_pay_list_container);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mListView.setLayoutManager(layoutManager);

        // Type 2 matches the status 2 sent to getMyOrderList. Unlike the paid list, items here get
        // a click listener that starts payment.
        mAdapter = new OrderAdapter(getContext(), mList, 2);
        mListView.setAdapter(mAdapter);

        mAdapter.setOnItemRecyClickListener(itemRecyClickListener);
    }

    private void getOrderList() {
        showLoading();
        NetworkManager.getMyOrderList(UserInfo.getInstance().getAccKey(), 2, new CommonHttpResponser() {
            @Override
            public void onSuccess(String dataStr) {
                dissmissLoading();
                parseOrderSuc(dataStr);
            }

            @Override
            public void onFailed(int status, String errorMsg) {
                dissmissLoading();
            }
        });
    }

    private void parseOrderSuc(String dataStr) {
        if (dataStr == null) {
            return;
        }
        OrderBean dataBean = new Gson().fromJson(dataStr, OrderBean.class);
        mList.clear();
        mList.addAll(dataBean.getOrderList());
        mAdapter.updateList(mList);
    }

    private OnItemRecyClickListener itemRecyClickListener = new OnItemRecyClickListener() {
        @Override
        public void onItemRecyClick(View view, int pos) {
            // Type 1 goes to WeChat and type 2 to Alipay, and any other type does nothing; the two
            // checks are separate ifs, but only one can match.
            if (mList.get(pos).getType() == 1) {
                getWechatOrderInfo(mList.get(pos));
            }
            if (mList.get(pos).getType() == 2) {
                getAlipayOrderStr(mList.get(pos));
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The true argument asks the SDK to check the WeChat app's signature; registerApp has to
        // run before sendReq is used.
        msgApi = WXAPIFactory.createWXAPI(getActivity(), MasterConstants.APP_ID_PAY_WECHAT, true);
        msgApi.registerApp(MasterConstants.APP_ID_PAY_WECHAT);
    }

    private void getWechatOrderInfo(OrderBean.OrderParam param) {
        // The amount is money converted with Double.valueOf; the course key and remark come from
        // the tapped order.
        NetworkManager.getWechatOrderInfo(UserInfo.getInstance().getAccKey(), param.getCourKey(), Double.valueOf(money), param.getRemark(), new CommonHttpResponser() {
            @Override
            public void onSuccess(String dataStr) {
                Log.i("order_tag", "微信订单信息 = " + dataStr);
                parseWechatOrderInfoSuc(dataStr);
            }

            @Override
            public void onFailed(int status, String errorMsg) {
                ToastUtils.log(status, errorMsg);
            }
        });
    }

    /**
     * The reply is read as JSON whose data holds the prepay fields, and the result goes straight
     * to toWechatPay.
     */
    private void parseWechatOrderInfoSuc(String dataStr) {
        WechatOrderInfo dataBean = new Gson().fromJson(dataStr, WechatOrderInfo.class);
        WechatOrderInfo.WechatOrder wechatOrder = dataBean.getData();
        toWechatPay(wechatOrder);
    }

    private void toWechatPay(WechatOrderInfo.WechatOrder wechatOrder) {
        // Every PayReq field is copied unchanged from the server's order, because the server's
        // sign covers these values.
        PayReq req = new PayReq();
        req.appId = wechatOrder.getAppid();
        req.partnerId = wechatOrder.getPartnerid();
        req.prepayId = wechatOrder.getPrepayid();
        req.packageValue = wechatOrder.getPackages();
        req.nonceStr = wechatOrder.getNoncestr();
        req.timeStamp = wechatOrder.getTimestamp();
        req.sign = wechatOrder.getSign();
        // sendReq only launches WeChat; nothing in this fragment receives the WeChat outcome, so
        // the list is not refreshed from here.
        msgApi.sendReq(req);
    }

    private void getAlipayOrderStr(OrderBean.OrderParam param) {
        // Alipay receives the money string as is, with no numeric conversion.
        NetworkManager.getAlipayOrderInfo(UserInfo.getInstance().getAccKey(), param.getCourKey(), money, param.getRemark(), new CommonHttpResponser() {
            @Override
            public void onSuccess(String dataStr) {
                ToastUtils.log("orderInfo = " + dataStr);
                parseOrderStrSuc(dataStr);
            }

            @Override
            public void onFailed(int status, String errorMsg) {

            }
        });
    }

    private void parseOrderStrSuc(String orderStr) {
        // The data field of the reply is the order string, passed to Alipay unchanged.
        DataParam data = new Gson().fromJson(orderStr, DataParam.class);
        toAliPay(data.getData());
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showToast(getActivity(), "支付成功");
                        // Fetching again after success lets the list show the server's current
                        // state for the order just paid.
                        getOrderList();
                    } else {
                        ToastUtils.showToast(getActivity(), "支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    private void toAliPay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the Alipay flow ends, which is why it runs on its own thread
                // rather than the UI thread; true lets the SDK show its loading dialog.
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The result map travels as msg.obj, with what set to SDK_PAY_FLAG so that
                // handleMessage recognises it.
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
