/*
 * Shows a list of articles fetched from the server and opens the tapped article in WebActivity.
 * onCreate builds the ListView and binds an ArticleAdapter to mList. onStart then requests up to
 * 20 items each time the screen starts, and parseParentZoneSuc refills mList and pushes it to the
 * adapter. The click listener reads mList by position, so it indexes the same list the adapter was
 * last given.
 */
package com.quanovo.koudaimaster.ui.activity.module;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.quanovo.commonlib.network.CommonHttpResponser;
import com.quanovo.commonlib.ui.base.activity.BaseActivity;
import com.quanovo.commonlib.utils.ToastUtils;
import com.quanovo.koudaimaster.MasterConstants;
import com.quanovo.koudaimaster.R;
import com.quanovo.koudaimaster.adapter.ArticleAdapter;
import com.quanovo.koudaimaster.model.ParentZoneBean;
import com.quanovo.koudaimaster.model.param.ArticleParam;
import com.quanovo.koudaimaster.network.NetworkManager;
import com.quanovo.koudaimaster.ui.activity.web.WebActivity;

import java.util.ArrayList;
import java.util.List;

public class ParentZoneActivity extends BaseActivity {

    private ListView mListContainer;
    private ArticleAdapter mAdapter;
    /**
     * Passed to the adapter in initView and read by the click listener by position; the parse step
     * refills this same list object rather than replacing it.
     */
    private List<ArticleParam> mList = new ArrayList<ArticleParam>();
    /**
     * Page index sent with each request; while it is 0, a response replaces the list instead of
     * appending to it.
     */
    private int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_zone);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        getParentZoneInfo();
    }

    private void initView() {
        mListContainer = (ListView) findViewById(R.id.activity_parent_zone_list_container);

        mAdapter = new ArticleAdapter(this, mList);
        mListContainer.setAdapter(mAdapter);
        mListContainer.setOnItemClickListener(onItemClickListener);
    }

    public void onClick(View v) {
        onBackPressed();
    }

    private void getParentZoneInfo() {
        NetworkManager.getParentZoneList(page, 20, new CommonHttpResponser() {
            @Override
            public void onSuccess(String body) {
                parseParentZoneSuc(body);
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                // Failures are only logged; the list keeps whatever it showed before.
                ToastUtils.log(errCode, errMsg);
            }
        });
    }

    /**
     * 解析家长专区接口数据
     */
    private void parseParentZoneSuc(String body) {
        // With page at 0 the list is emptied first, so the fetch repeated by each onStart replaces
        // rows instead of duplicating them.
        if(page == 0){
            mList.clear();
        }

        // A null body still pushes the list to the adapter, so on page 0 the screen ends up
        // showing an empty list.
        if (body == null) {
            mAdapter.updateList(mList);
            return;
        }
        Gson gson = new Gson();
        ParentZoneBean bean = gson.fromJson(body, ParentZoneBean.class);
        mList.addAll(bean.getData().getParentZone());
        mAdapter.updateList(mList);
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(ParentZoneActivity.this, WebActivity.class);
            Bundle bundle = new Bundle();
            // The tapped article's URL and name become the web page's URL and title.
            bundle.putString(MasterConstants.WEB_URL, mList.get(position).getArticleUrl());
            bundle.putString(MasterConstants.WEB_TITLE, mList.get(position).getName());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };
}
