/*
 * Shows a course's chapter list as one page of the course purchase pager. The chapters arrive as a
 * Serializable list in the fragment arguments and are read in onCreate. They are bound once, on
 * first inflation, to a CatelogAdapter with its save option turned off.
 */
package com.quanovo.koudaimaster.ui.activity.course;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quanovo.commonlib.ui.base.activity.BaseFragment;
import com.quanovo.commonlib.utils.WidgetUtils;
import com.quanovo.koudaimaster.R;
import com.quanovo.koudaimaster.adapter.course.CatelogAdapter;
import com.quanovo.koudaimaster.model.course.CourseInfoBean;

import java.util.ArrayList;
import java.util.List;

public class CourseBuyChapterFragment extends BaseFragment {

    private View mView;
    private ListView mChapterContainer;
    private CatelogAdapter mAdapter;

    /**
     * The empty default gives the adapter a non-null list when no chapter argument was supplied.
     */
    private List<CourseInfoBean.ChapterParam> chapterList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseArguments();
    }

    private void parseArguments(){
        Bundle bundle = getArguments();
        if(bundle == null){
            return;
        }
        if(bundle.containsKey(CourseBuyActivity.COURSE_CHAPTER)){
            chapterList = (List<CourseInfoBean.ChapterParam>) bundle.getSerializable(CourseBuyActivity.COURSE_CHAPTER);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and bound only once. Later onCreateView calls reuse it, first
        // detaching it from any old parent, since a view can belong to only one parent.
        if(mView == null){
            mView = inflater.inflate(R.layout.fragment_course_buy_catelog,container,false);
            initView();
        }
        ViewGroup group = (ViewGroup) mView.getParent();
        if(group != null){
            group.removeView(mView);
        }
        return mView;
    }

    private void initView(){
        mChapterContainer = (ListView) mView.findViewById(R.id.fragment_course_buy_catelog_container);
        mAdapter = new CatelogAdapter(chapterList);
        mAdapter.setShowSave(false);
        mChapterContainer.setAdapter(mAdapter);
        WidgetUtils.setListViewHeightBasedOnChildren(mChapterContainer);
    }
}
