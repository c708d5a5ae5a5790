/*
 * Shows the teachers the signed-in user follows in a ListView and opens a teacher's detail page on
 * tap. initView builds the adapter over mList once. Each onStart calls getTeacherList; Gson parses
 * the reply into ExpertBean, whose teachers replace mList's contents before the adapter updates.
 * The tapped row's teacher key goes to TeacherDetailsActivity under TEACHER_KEY.
 */
package com.quanovo.koudaimaster.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.quanovo.commonlib.model.UserInfo;
import com.quanovo.commonlib.network.CommonHttpResponser;
import com.quanovo.commonlib.ui.base.activity.BaseActivity;
import com.quanovo.commonlib.ui.widget.list.swipelist.SwipeMenuListView;
import com.quanovo.commonlib.utils.ToastUtils;
import com.quanovo.koudaimaster.R;
import com.quanovo.koudaimaster.adapter.TeacherAttentedAdapter;
import com.quanovo.koudaimaster.model.param.TeacherParam;
import com.quanovo.koudaimaster.model.teacher.ExpertBean;
import com.quanovo.koudaimaster.network.NetworkManager;
import com.quanovo.koudaimaster.ui.activity.teacher.TeacherDetailsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:老师关注列表
 **/

public class TeacherAttentedActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backBtn;
    private ListView mListContainer;
    private TeacherAttentedAdapter mAdapter;
    /**
     * Shared with mAdapter and refilled in place, so click positions index the rows on screen.
     */
    private List<TeacherParam> mList = new ArrayList<>();
    /**
     * Bundle key that TeacherDetailsActivity must read to get the teacher key.
     */
    public static final String TEACHER_KEY = "attented_teacherKey";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_attented);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloading in onStart refreshes the list whenever the screen returns, for example after
        // coming back from a teacher's detail page.
        getTeacherList();
    }

    private void initView() {
        backBtn = (ImageView) findViewById(R.id.activity_teacher_attented_back_btn);
        mListContainer = (ListView) findViewById(R.id.activity_teacher_attented_list_container);

        mAdapter = new TeacherAttentedAdapter(this, mList);
        mListContainer.setAdapter(mAdapter);
        mListContainer.setOnItemClickListener(onItemClickListener);

        backBtn.setOnClickListener(this);
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
            // pos is the row index into mList, and the teacher's key is the only data passed on.
            Intent it = new Intent(TeacherAttentedActivity.this, TeacherDetailsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString(TEACHER_KEY, mList.get(pos).getTeachKey());
            it.putExtras(bundle);
            startActivity(it);
        }
    };
    @Override
    public void onClick(View view) {
        if (view == backBtn) {
            onBackPressed();
        }
    }

    private void getTeacherList() {
        // A failed request is ignored, and the previous list stays on screen.
        NetworkManager.getAttenteTeacherList(UserInfo.getInstance().getAccKey(), new CommonHttpResponser() {
            @Override
            public void onSuccess(String dataStr) {
                parseTeacherSuc(dataStr);
            }

            @Override
            public void onFailed(int status, String errorMsg) {

            }
        });
    }

    private void parseTeacherSuc(String dataStr) {
        // The raw reply is logged before the null check, so a null reply is logged too and then
        // returns with the list unchanged.
        ToastUtils.log(dataStr);
        if (dataStr == null) {
            return;
        }
        // getExpertList supplies the teachers that refill mList.
        ExpertBean dataBean = new Gson().fromJson(dataStr, ExpertBean.class);
        mList.clear();
        mList.addAll(dataBean.getExpertList());
        mAdapter.updateList(mList);
    }

    private SwipeMenuListView.IPullRefreshListener pullRefreshListener = new SwipeMenuListView.IPullRefreshListener() {
        @Override
        public void pullRefresh() {
            getTeacherList();
        }
    };

    private void cancelAttented(final int pos) {
        String teacherKey = mList.get(pos).getTeachKey();
        NetworkManager.attentionToTeacher(teacherKey, UserInfo.getInstance().getAccKey(), new CommonHttpResponser() {
            @Override
            public void onSuccess(String dataStr) {
                ToastUtils.showToast(TeacherAttentedActivity.this, "取消关注成功");
                getTeacherList();
            }

            @Override
            public void onFailed(int status, String errorMsg) {

            }
        });
    }
}
