/*
 * Lists a course's comments and lets the user post a new one. The course key comes from the
 * arguments in onCreate. Each onStart clears the cached list and fetches comments again; a
 * successful fetch refills the list, refreshes the adapter and resizes the ListView to fit its
 * rows. Posting sends the signed-in user's account key, the course key and the typed text, and on
 * success refetches the list and empties the input box.
 */
package com.quanovo.koudaimaster.ui.activity.course;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.quanovo.commonlib.model.UserInfo;
import com.quanovo.commonlib.network.CommonHttpResponser;
import com.quanovo.commonlib.ui.base.activity.BaseFragment;
import com.quanovo.commonlib.utils.ToastUtils;
import com.quanovo.commonlib.utils.WidgetUtils;
import com.quanovo.koudaimaster.R;
import com.quanovo.koudaimaster.adapter.course.EvaluateAdapter;
import com.quanovo.koudaimaster.model.EvaluationBean;
import com.quanovo.koudaimaster.network.NetworkManager;

import java.util.ArrayList;
import java.util.List;

public class CourseDetailEvaluateFragment extends BaseFragment implements View.OnClickListener {

    private View mView;

    private EditText evaluateEdit;
    private Button sendBtn;
    private ListView mEvaluateContainer;

    private EvaluateAdapter mAdapter;

    /**
     * Passed to EvaluateAdapter at creation and afterwards only cleared and refilled in place,
     * never reassigned.
     */
    private List<EvaluationBean.EvaluationParam> mList = new ArrayList<>();

    private String courKey;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseArguments();
    }

    private void parseArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without "course_detail_courKey", courKey stays null and both requests go out
            // without a course key.
            if (bundle.containsKey(CourseActivity.COURSE_KEY)) {
                courKey = bundle.getString(CourseActivity.COURSE_KEY);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated and wired once, then cached; later calls only detach it from any old parent
        // before returning it.
        if (mView == null) {
            mView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_course_detail_evaluate, container, false);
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
        // Runs on every start, so coming back to this fragment reloads the comments from the
        // server.
        mList.clear();
        getCommentList();
    }

    private void initView() {
        evaluateEdit = (EditText) mView.findViewById(R.id.fragment_course_details_evaluate_edit_box);
        sendBtn = (Button) mView.findViewById(R.id.fragment_course_details_evaluate_send_btn);
        mEvaluateContainer = (ListView) mView.findViewById(R.id.fragment_course_details_evaluate_list_container);

        mAdapter = new EvaluateAdapter(getContext(), mList);
        mEvaluateContainer.setAdapter(mAdapter);

        sendBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == sendBtn) {
            sendComment();
        }
    }

    /**
     * 获取课程评论列表
     */
    private void getCommentList() {
        NetworkManager.getCourseCommentList(courKey, new CommonHttpResponser() {
            @Override
            public void onSuccess(String result) {
                parseCommentSuc(result);
            }

            @Override
            public void onFailed(int errorCode, String msg) {

            }
        });
    }

    /**
     * 解析课程评论列表
     */
    private void parseCommentSuc(String result) {
        // A null body is ignored and the current list is left as it is.
        if (result == null)
            return;
        EvaluationBean bean = new Gson().fromJson(result, EvaluationBean.class);
        // Clearing before addAll replaces the contents rather than appending, so a refetch after
        // posting does not duplicate comments.
        mList.clear();
        mList.addAll(bean.getEvaluationList());
        mAdapter.updateList(mList);
        // Re-measured after each update because the number of rows may have changed.
        WidgetUtils.setListViewHeightBasedOnChildren(mEvaluateContainer);
    }

    /**
     * 发送评论
     */
    private void sendComment() {
        // Only a completely empty box is rejected; text made of spaces passes this check and is
        // sent.
        if (TextUtils.isEmpty(evaluateEdit.getText().toString())) {
            ToastUtils.showToast(getContext(), "请输入评价内容");
            return;
        }
        // The loading indicator is shown before the request and dismissed in both callbacks, so a
        // finished request never leaves it showing.
        showLoading();
        NetworkManager.sendCourseComment(UserInfo.getInstance().getAccKey(), courKey,
                evaluateEdit.getText().toString(), new CommonHttpResponser() {
                    @Override
                    public void onSuccess(String result) {
                        dissmissLoading();
                        // The list is refetched rather than edited locally, so the new comment
                        // appears as the server returns it.
                        getCommentList();
                        // The box is cleared only on success, so a failed post keeps the typed
                        // text for another try.
                        evaluateEdit.setText("");
                    }

                    @Override
                    public void onFailed(int errorCode, String msg) {
                        dissmissLoading();
                    }
                });
    }
}
