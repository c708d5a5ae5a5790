/*
 * Shows promotions in a horizontal RecyclerView and opens a tapped one in WebActivity. Each
 * onStart requests promotions for the city id stored in preferences, or a fixed default when none
 * is stored. parsePromotionSuc replaces the contents of mList with the response and hands it to
 * PromotionAdapter. The click listener reads mList by position, matching the list the adapter was
 * last given.
 */
package com.quanovo.koudaimaster.ui.activity.module;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.quanovo.commonlib.network.CommonHttpResponser;
import com.quanovo.commonlib.ui.base.activity.BaseActivity;
import com.quanovo.commonlib.utils.PreferencesUtil;
import com.quanovo.koudaimaster.MasterConstants;
import com.quanovo.koudaimaster.R;
import com.quanovo.koudaimaster.adapter.promote.PromotionAdapter;
import com.quanovo.koudaimaster.model.PromotionBean;
import com.quanovo.koudaimaster.network.NetworkManager;
import com.quanovo.koudaimaster.ui.activity.web.WebActivity;
import com.quanovo.koudaimaster.ui.base.OnItemRecyClickListener;

import java.util.ArrayList;
import java.util.List;

public class PromotionActivity extends BaseActivity {

    private RecyclerView mListContainer;
    private PromotionAdapter mAdapter;
    /**
     * Passed to the adapter in initView and read by the click listener by position; parsing
     * refills this same list object.
     */
    private List<PromotionBean.DataBean.PromotionParam> mList = new ArrayList<PromotionBean.DataBean.PromotionParam>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        getPromotionInfo();
    }

    private void initView() {
        mListContainer = (RecyclerView) findViewById(R.id.activity_promotion_list_container);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Horizontal orientation makes the promotion items scroll side by side instead of
        // stacking.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mListContainer.setLayoutManager(linearLayoutManager);

        mAdapter = new PromotionAdapter(this, mList);
        mListContainer.setAdapter(mAdapter);
        mAdapter.setOnItemRecyClickListener(onItemRecyClickListener);
    }

    public void onClick(View v) {
        onBackPressed();
    }

    private void getPromotionInfo() {
        // The city id is read at call time, so a city changed elsewhere is used the next time this
        // screen starts.
        NetworkManager.getPromotionList(PreferencesUtil.getInt(PreferencesUtil.CITY_ID, 120100), new CommonHttpResponser() {
            @Override
            public void onSuccess(String body) {
                parsePromotionSuc(body);
            }

            @Override
            public void onFailed(int errCode, String errMsg) {

            }
        });
    }

    /**
     * 解析推广活动接口数据
     */
    private void parsePromotionSuc(String body) {
        // A null body returns before the clear, leaving the previous promotions on screen.
        if (body == null) {
            return;
        }

        Gson gson = new Gson();
        PromotionBean bean = gson.fromJson(body, PromotionBean.class);
        // Clearing only after parsing means a response Gson cannot parse throws before the old
        // rows are removed.
        mList.clear();
        mList.addAll(bean.getData().getPromotion());
        mAdapter.updateList(mList);
    }

    private OnItemRecyClickListener onItemRecyClickListener = new OnItemRecyClickListener() {
        @Override
        public void onItemRecyClick(View view, int position) {
            Intent intent = new Intent(PromotionActivity.this, WebActivity.class);
            Bundle bundle = new Bundle();
            // The promotion's content field is used as the page URL and its name as the title.
            bundle.putString(MasterConstants.WEB_URL, mList.get(position).getContent());
            bundle.putString(MasterConstants.WEB_TITLE, mList.get(position).getName());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };
}
