/*
 * Shows a course's chapter list and, when a chapter is tapped, broadcasts which video to play. The
 * chapters come from the fragment arguments in onCreate. The view is inflated once and cached. The
 * click handler reads the tapped chapter's name, original URL and snapshot URL from the same list
 * the adapter was built from.
 */
package com.quanovo.koudaimaster.ui.activity.course;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quanovo.commonlib.ui.base.activity.BaseFragment;
import com.quanovo.commonlib.utils.WidgetUtils;
import com.quanovo.koudaimaster.MasterConstants;
import com.quanovo.koudaimaster.R;
import com.quanovo.koudaimaster.adapter.course.CatelogAdapter;
import com.quanovo.koudaimaster.model.course.CourseInfoBean;

import java.util.ArrayList;
import java.util.List;

public class CourseDetailCatelogFragment extends BaseFragment {
    private ListView mCatelogContainer;

    private CatelogAdapter mAdapter;

    private CourseInfoBean.CourseBean mCourseInfo;

    private View mView;

    /**
     * Starts empty so the adapter still has a list when the arguments carry no chapters;
     * parseArguments replaces it wholesale when they do.
     */
    private List<CourseInfoBean.ChapterParam> mList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseArguments();
    }

    private void parseArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(CourseActivity.COURSE_INFO)) {
                mList = (List<CourseInfoBean.ChapterParam>) bundle.getSerializable(CourseActivity.COURSE_INFO);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The view is built once per fragment instance and then reused, so initView and the
        // adapter setup run only on the first call.
        if (mView == null) {
            mView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_course_buy_catelog, container, false);
            initView();
        }
        // A reused view may still be attached to its previous container, and a view that already
        // has a parent cannot be added again, so it is detached first.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        return mView;
    }

    private void initView() {
        mCatelogContainer = (ListView) mView.findViewById(R.id.fragment_course_buy_catelog_container);
        mAdapter = new CatelogAdapter(mList);
        mCatelogContainer.setAdapter(mAdapter);
        mCatelogContainer.setOnItemClickListener(onItemClickListener);
        // Runs after the adapter is set so the height is measured from the chapter rows.
        WidgetUtils.setListViewHeightBasedOnChildren(mCatelogContainer);
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(MasterConstants.MSG_CHANGE_VIDEO);
            // position indexes mList directly, so this relies on the adapter listing chapters in
            // mList order.
            intent.putExtra(MasterConstants.VIDEO_TITLE, mList.get(position).getName());
            intent.putExtra(MasterConstants.VIDEO_URI, mList.get(position).getOrigUrl());
            intent.putExtra(MasterConstants.VIDEO_COVER_URI, mList.get(position).getSnapshotUrl());
            getActivity().sendBroadcast(intent);
        }
    };
}
