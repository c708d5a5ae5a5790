/*
 * Searches courses by the typed text and lists the matches, opening a course when a row is tapped.
 * A search starts from the keyboard search or enter action and goes to NetworkManager.search.
 * parseSearchSuc then replaces the contents of mList, the same list the adapter holds, and shows
 * the total count. Clearing the box empties the list and hides the count. A tap opens the study
 * screen for a studied course, the buy screen otherwise, or the login screen for a guest, whose
 * return re-runs the search.
 */
package com.quanovo.koudaimaster.ui.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quanovo.commonlib.model.UserInfo;
import com.quanovo.commonlib.network.CommonHttpResponser;
import com.quanovo.commonlib.ui.base.activity.BaseActivity;
import com.quanovo.commonlib.ui.widget.ClearEditText;
import com.quanovo.commonlib.utils.ToastUtils;
import com.quanovo.koudaimaster.MasterConstants;
import com.quanovo.koudaimaster.R;
import com.quanovo.koudaimaster.adapter.SearchAdapter;
import com.quanovo.koudaimaster.model.SearchBean;
import com.quanovo.koudaimaster.model.param.CourseParam;
import com.quanovo.koudaimaster.network.NetworkManager;
import com.quanovo.koudaimaster.ui.activity.course.CourseActivity;
import com.quanovo.koudaimaster.ui.activity.course.CourseBuyActivity;
import com.quanovo.koudaimaster.ui.activity.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 返回
     */
    private ImageView backBtn;
    /**
     * 搜索编辑框
     */
    private ClearEditText searchEdit;
    /**
     * 个数提示
     */
    private TextView dataNumTxt;
    /**
     * 搜索列表
     */
    private ListView mListView;

    private SearchAdapter mAdapter;

    /**
     * Shared with mAdapter from initView on. It is cleared and refilled in place rather than
     * replaced, and updateList is called with it after each change.
     */
    private List<CourseParam> mList = new ArrayList<>();

    /**
     * Extra key that carries the tapped course's key to CourseActivity or CourseBuyActivity.
     */
    public static final String COURSE_KEY = "search_courKey";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
    }

    private void initView() {
        backBtn = (ImageView) findViewById(R.id.activity_search_back_btn);
        searchEdit = (ClearEditText) findViewById(R.id.activity_search_edit_box);
        dataNumTxt = (TextView) findViewById(R.id.activity_search_data_num_txt);
        mListView = (ListView) findViewById(R.id.activity_search_data_list);
        mAdapter = new SearchAdapter(mList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(onItemClickListener);
        searchEdit.setOnEditorActionListener(actionListener);
        searchEdit.addTextChangedListener(watcher);
        backBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only backBtn has this listener, so any click means go back.
        onBackPressed();
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes mList directly, which matches because the adapter shows that list.
            // For example, a logged-in user tapping a row whose isStudy() is true goes to
            // CourseActivity; if it is false, CourseBuyActivity. A guest goes to LoginActivity
            // with request code FROM_SEARCH.
            if (UserInfo.getInstance().isLogin()) {
                if (mList.get(position).isStudy()) {
                    Intent intent = new Intent(SearchActivity.this, CourseActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(COURSE_KEY, mList.get(position).getCourKey());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(SearchActivity.this, CourseBuyActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(COURSE_KEY, mList.get(position).getCourKey());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            } else {
                Intent intent = new Intent(SearchActivity.this,LoginActivity.class);
                // The tapped course is not opened after login; onActivityResult only repeats the
                // search.
                startActivityForResult(intent, MasterConstants.FROM_SEARCH);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a return from the login screen with result code 0 repeats the search. The box still
        // holds the query, so getSearchCourseList can reuse it.
        if (requestCode == MasterConstants.FROM_SEARCH && resultCode == 0) {
            getSearchCourseList();
        }
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only an emptied box acts here. Typing does not search, and results stay until a new
            // search or until the box is cleared.
            if (s.toString().length() == 0 || s.toString() == null) {
                mList.clear();
                dataNumTxt.setVisibility(View.GONE);
                mAdapter.updateList(mList);
            }
        }
    };

    private TextView.OnEditorActionListener actionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Fires on the IME search action or on an enter key event; event can be null for IME
            // actions, so it is checked first. Returning false leaves the action to default
            // handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                    (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                getSearchCourseList();
            }
            return false;
        }
    };

    /**
     * 获取搜索的课程列表
     */
    private void getSearchCourseList() {
        // An empty box shows a prompt instead of sending a request; the repeat from
        // onActivityResult goes through this check too.
        if (TextUtils.isEmpty(searchEdit.getText().toString())) {
            ToastUtils.showToast(this,"请输入您要搜索的内容");
            return;
        }
        NetworkManager.search(searchEdit.getText().toString(), new CommonHttpResponser() {
            @Override
            public void onSuccess(String json) {
                parseSearchSuc(json);
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                ToastUtils.showToast(SearchActivity.this, "搜索失败");
            }
        });
    }

    private void parseSearchSuc(String json) {
        ToastUtils.log("搜索： " + json);
        // Returning before Gson keeps the previous rows and count on screen.
        if (json == null) {
            return;
        }
        SearchBean bean = new Gson().fromJson(json,SearchBean.class);
        // Old rows are dropped before the new ones are added, so results from different searches
        // never mix.
        mList.clear();
        mList.addAll(bean.getSearchData().getRows());
        mAdapter.updateList(mList);
        dataNumTxt.setVisibility(View.VISIBLE);
        // The count comes from the reported total, not from the size of mList.
        dataNumTxt.setText(bean.getSearchData().getTotal() + "个相关内容");
    }
}
