/*
 * Shows a teacher's courses in a list and opens the purchase screen for the course that is tapped.
 * The course list and teacher key come from the fragment arguments read in onCreate. onCreateView
 * builds the list view only once and then reuses it. The click listener uses the tapped position
 * to pick a course from that same list, so rows and keys stay in step.
 */
package com.quanovo.koudaimaster.ui.activity.teacher;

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
import com.quanovo.koudaimaster.adapter.teacher.TeacherCourseAdapter;
import com.quanovo.koudaimaster.model.param.CourseParam;
import com.quanovo.koudaimaster.ui.activity.course.CourseBuyActivity;

import java.util.ArrayList;
import java.util.List;

public class TeacherCourseFragment extends BaseFragment {

    private View mView;
    private ListView mCourseContainer;
    /**
     * Starts empty so the adapter always has a list, even when the arguments have no COURSE_LIST;
     * parseArguments replaces it with the list that was passed in.
     */
    private List<CourseParam> mCourseList = new ArrayList<>();
    public static final String COURSE_KEY = "teacher_course_fragment_courseKey";
    private String teacherKey;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseArguments();
    }

    private void parseArguments() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey(TeacherDetailsActivity.COURSE_LIST)) {
            mCourseList = (List<CourseParam>) bundle.getSerializable(TeacherDetailsActivity.COURSE_LIST);
            teacherKey = bundle.getString(TeacherDetailsActivity.TEACHER_KEY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated and the adapter set only the first time; later calls reuse the
        // same view so the list is not rebuilt.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_teacher_course, container, false);
            initView();
        }

        // A reused view may still be attached to its previous container, and adding a child that
        // already has a parent throws, so it is detached first.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }

        return mView;
    }

    private void initView() {
        mCourseContainer = (ListView) mView.findViewById(R.id.fragment_teacher_course_list_container);
        TeacherCourseAdapter adapter = new TeacherCourseAdapter(getContext(), mCourseList);
        mCourseContainer.setAdapter(adapter);
        mCourseContainer.setOnItemClickListener(onItemClickListener);

        // Runs after setAdapter so the sizing is done with the adapter's rows already present.
        WidgetUtils.setListViewHeightBasedOnChildren(mCourseContainer);
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // FROM_TEACHER_DETAIL is started on the hosting activity, so the result goes to that
            // activity's onActivityResult.
            Intent intent = new Intent(getActivity(), CourseBuyActivity.class);
            Bundle bundle = new Bundle();
            // The position indexes mCourseList directly, which matches the rows because the
            // adapter was built on this same list.
            bundle.putString(COURSE_KEY, mCourseList.get(position).getCourKey());
            bundle.putString(TeacherDetailsActivity.TEACHER_KEY, teacherKey);
            intent.putExtras(bundle);
            getActivity().startActivityForResult(intent, MasterConstants.FROM_TEACHER_DETAIL);
        }
    };
}
