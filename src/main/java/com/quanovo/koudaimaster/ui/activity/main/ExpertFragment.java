/*
 * Shows a horizontal row of subjects above a vertical list of experts filtered by the chosen
 * subject. onStart fetches both lists each time the fragment starts. Picking a subject stores its
 * id in subjectID and fetches experts again, while tapping an expert passes its position to the
 * adapter's setContentCardVisiable without any request. The view is inflated once and reused
 * across onCreateView calls, so the adapters and lists last for the fragment's lifetime.
 */
package com.quanovo.koudaimaster.ui.activity.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.quanovo.commonlib.network.CommonHttpResponser;
import com.quanovo.commonlib.ui.base.activity.BaseFragment;
import com.quanovo.koudaimaster.R;
import com.quanovo.koudaimaster.adapter.SubjectRecyAdapter;
import com.quanovo.koudaimaster.adapter.expert.ExpertAdapter;
import com.quanovo.koudaimaster.model.SubjectBean;
import com.quanovo.koudaimaster.model.param.TeacherParam;
import com.quanovo.koudaimaster.model.teacher.ExpertBean;
import com.quanovo.koudaimaster.network.NetworkManager;
import com.quanovo.koudaimaster.ui.base.OnItemRecyClickListener;
import com.quanovo.koudaimaster.ui.base.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ExpertFragment extends BaseFragment{

    /**
     * Cached root, so initView runs once per fragment instance.
     */
    private View mView;

    private RecyclerView mSubjectContainer;//学科
    private SubjectRecyAdapter subjectAdapter;
    /**
     * After a parse, index 0 is the added "全部" entry with id 0, and the subject adapter's
     * positions index this list.
     */
    private List<SubjectBean.SubjectParam> subjectList = new ArrayList<>();

    private RecyclerView mTeacherContainer;//专家列表
    private ExpertAdapter mExpertAdapter;//专家适配器
    private List<TeacherParam> teacherList = new ArrayList<>();

    /** 选中的学科ID */
    private int subjectID = 0;
    public static final String TEACHER_KEY = "expert_fragment_teacherKey";
    public static final String COURSE_KEY = "expert_fragment_course_key";

    private boolean isShow;

    private OnItemRecyClickListener mTeacherItemClickListener = new OnItemRecyClickListener() {
        @Override
        public void onItemRecyClick(View v, int position) {
            // Only the adapter's display state changes, and no data is fetched.
            mExpertAdapter.setContentCardVisiable(position);
        }
    };

    private OnItemRecyClickListener mSubjectItemClickListener = new OnItemRecyClickListener() {
        @Override
        public void onItemRecyClick(View v, int position) {
            subjectAdapter.setSelectItem(position);
            // Only initView sets subjectID to 0, so the chosen id survives onStop and onStart
            // fetches experts for the last picked subject.
            subjectID = subjectList.get(position).getSubjectId();

            getTeacherInfo();
        }
    };


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate and wire the views on the first call only.
        if(mView == null){
            mView = inflater.inflate(R.layout.fragment_expert, container, false);
            initView();
        }

        // A reused view can still belong to the old container, and ViewGroup refuses a child that
        // already has a parent.
        ViewGroup parent = (ViewGroup)mView.getParent();
        if(parent != null){
            parent.removeView(mView);//从原父布局中移除
        }

        return mView;
    }



    @Override
    public void onStart() {
        super.onStart();

        // The two requests are independent and may finish in either order, because the expert
        // request uses subjectID and not the subject list.
        getSubjectInfo();
        getTeacherInfo();
    }



    private void initView(){
        mSubjectContainer = mView.findViewById(R.id.fragment_expert_subject_list_container);
        mTeacherContainer = mView.findViewById(R.id.fragment_expert_teacher_list_container);

        subjectAdapter = new SubjectRecyAdapter(getActivity(), subjectList);
        mSubjectContainer.setAdapter(subjectAdapter);
        LinearLayoutManager subjectLayoutManager = new LinearLayoutManager(getActivity());
        subjectLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mSubjectContainer.setLayoutManager(subjectLayoutManager);
        subjectAdapter.setOnItemRecyClickListener(mSubjectItemClickListener);
        // Selects position 0 before any data arrives, matching the "全部" entry that parseSubjectSuc
        // puts first.
        subjectAdapter.setSelectItem(0);
        subjectID = 0;//初始为第一个

        LinearLayoutManager teacherLayoutManager = new LinearLayoutManager(getActivity());
        teacherLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mTeacherContainer.setLayoutManager(teacherLayoutManager);
        // Items in the expert list are spaced 5 pixels apart.
        mTeacherContainer.addItemDecoration(new SpacesItemDecoration(5));
        mExpertAdapter = new ExpertAdapter(getActivity(), teacherList);
        mTeacherContainer.setAdapter(mExpertAdapter);
        mExpertAdapter.setOnItemRecyClickListener(mTeacherItemClickListener);
    }



    /** 获取学科列表 */
    private void getSubjectInfo(){
        NetworkManager.getSubjectList(new CommonHttpResponser() {
            @Override
            public void onSuccess(String data) {
                parseSubjectSuc(data);
            }

            // On failure the previous subject list stays shown.
            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    /** 解析学科列表 */
    private void parseSubjectSuc(String res){
        if(res == null){
            return;
        }

        // Gson maps the reply, and the list is rebuilt with "全部" first so position 0 and subjectID
        // 0 mean all subjects.
        SubjectBean mSubjectBean = new Gson().fromJson(res, SubjectBean.class);
        subjectList.clear();
        subjectList.addAll(mSubjectBean.getData());

        SubjectBean.SubjectParam subjectParam = new SubjectBean.SubjectParam();
        subjectParam.setName("全部");
        subjectParam.setSubjectId(0);

        subjectList.add(0, subjectParam);

        subjectAdapter.updateList(subjectList);
    }


    /** 拉取所有专家信息 */
    private void getTeacherInfo(){
        // Shown for each expert request and dismissed in both callbacks.
        showLoading();
        NetworkManager.getExpertList(subjectID, new CommonHttpResponser() {
            @Override
            public void onSuccess(String data) {
                dissmissLoading();
                parseTeacherInfoSuc(data);
            }

            @Override
            public void onFailed(int code, String message) {
                dissmissLoading();
            }
        });
    }

    /** 解析专家信息 */
    private void parseTeacherInfoSuc(String res){
        // A null body keeps the experts already shown.
        if(res == null){
            return;
        }

        ExpertBean mExpertBean = new Gson().fromJson(res, ExpertBean.class);
        // The whole list is replaced on each reply, with no paging.
        teacherList.clear();
        teacherList.addAll(mExpertBean.getExpertList());
        mExpertAdapter.updateList(teacherList);
    }

}
