/*
 * Lists the user's paid orders in a vertical RecyclerView. onCreateView inflates and wires the
 * list only once and reuses that view on later calls. Every onStart requests orders with status 1
 * from NetworkManager while a loading indicator shows. Gson parses a successful reply into
 * OrderBean, and its orders replace the contents of mList, the list the adapter was created with.
 */
package com.quanovo.koudaimaster.ui.activity.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.quanovo.commonlib.model.UserInfo;
import com.quanovo.commonlib.network.CommonHttpResponser;
import com.quanovo.commonlib.ui.base.activity.BaseFragment;
import com.quanovo.koudaimaster.R;
import com.quanovo.koudaimaster.adapter.OrderAdapter;
import com.quanovo.koudaimaster.model.OrderBean;
import com.quanovo.koudaimaster.network.NetworkManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 已支付
 **/

public class OrderPayFragment extends BaseFragment {
    private View mView;
    private RecyclerView mListView;
    private OrderAdapter mAdapter;
    private List<OrderBean.OrderParam> mList = new ArrayList<>();

    @Override
    public void onStart() {
        super.onStart();
        getOrderList();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached in mView so the adapter and list survive when the pager
        // recreates the fragment's view. Detaching it from any old parent first keeps it from
        // being attached to two parents.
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

    private void initView() {
        mListView  = (RecyclerView) mView.findViewById(R.id.fragment_order_pay_list_container);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mListView.setLayoutManager(layoutManager);

        // The 1 passed to OrderAdapter matches the 1 sent to getMyOrderList, tying this list to
        // the paid case.
        mAdapter = new OrderAdapter(getContext(), mList, 1);
        mListView.setAdapter(mAdapter);
    }

    private void getOrderList() {
        showLoading();
        NetworkManager.getMyOrderList(UserInfo.getInstance().getAccKey(), 1, new CommonHttpResponser() {
            @Override
            public void onSuccess(String dataStr) {
                dissmissLoading();
                parseOrderSuc(dataStr);
            }

            @Override
            public void onFailed(int status, String errorMsg) {
                // The indicator is dismissed on both outcomes; on failure the current list is left
                // unchanged.
                dissmissLoading();
            }
        });
    }

    private void parseOrderSuc(String dataStr) {
        if (dataStr == null){
            return;
        }
        OrderBean dataBean = new Gson().fromJson(dataStr, OrderBean.class);
        mList.clear();
        mList.addAll(dataBean.getOrderList());
        mAdapter.updateList(mList);
    }
}
