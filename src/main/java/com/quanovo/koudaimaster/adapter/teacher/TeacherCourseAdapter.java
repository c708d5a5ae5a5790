/*
 * Fills an AdapterView with CourseParam rows, each showing a cover image, a name, a collect count
 * and a study count. getView reuses a recycled row when one is passed in. The child views are
 * looked up once and kept in a ViewHolder stored as the row's tag. The course list is held by
 * reference from the constructor, and row ids are simply the positions.
 */
package com.quanovo.koudaimaster.adapter.teacher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quanovo.koudaimaster.R;
import com.quanovo.koudaimaster.model.param.CourseParam;

import java.util.ArrayList;
import java.util.List;

/**
 * 讲师 详情页——课程列表适配器
 */

public class TeacherCourseAdapter extends BaseAdapter {

    private Context mContext;
    private List<CourseParam> mList=new ArrayList<>();

    public TeacherCourseAdapter(Context mContext, List<CourseParam> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CourseParam getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        ViewHolder holder;

        // A null view means no recycled row is available, so the layout is inflated and its views
        // are found; otherwise the holder is read back from the tag set below.
        if (view == null) {
            view = View.inflate(mContext, R.layout.item_teacher_course, null);
            holder = new ViewHolder();
            holder.cover = (ImageView) view.findViewById(R.id.item_teacher_course_cover_img);
            holder.name = (TextView) view.findViewById(R.id.item_teacher_course_name_txt);
            holder.collectNum = (TextView) view.findViewById(R.id.item_teacher_course_collect_num);
            holder.studentNum = (TextView) view.findViewById(R.id.item_teacher_course_student_num);

            view.setTag(holder);
        }
        else {
            holder = (ViewHolder) view.getTag();
        }

        // For a null entry, binding is skipped and the row is returned with whatever content it
        // already had.
        if (getItem(position) != null) {

            Glide.with(mContext)
                    .load(getItem(position).getCoverUrl())
                    .error(R.mipmap.icon_loading_img)
                    .placeholder(R.mipmap.icon_loading_img)
                    .into(holder.cover);

            holder.name.setText(getItem(position).getName());
            // For example, a collect count of 12 gives 收藏12次, and a study count of 30 gives 30人在学
            // on the next line.
            holder.collectNum.setText("收藏" + getItem(position).getCollectNum() + "次");
            holder.studentNum.setText(getItem(position).getStudyCount() + "人在学");
        }

        return view;
    }

    class ViewHolder {
        private ImageView cover;//课程主图
        private TextView name;//课程名称
        private TextView collectNum;//收藏次数
        private TextView studentNum;//学生人数
    }

    private void updateList(List<CourseParam> list) {
        this.mList = list;
        notifyDataSetChanged();
    }
}
