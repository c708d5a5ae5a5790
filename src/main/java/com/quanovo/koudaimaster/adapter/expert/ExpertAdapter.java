/*
 * Lists teachers in a RecyclerView where each row has a summary card and an expandable content
 * card. The content card holds the teacher's profile and a horizontal nested list of their
 * courses. The open card is tracked by index and changed through setContentCardVisiable, which
 * redraws every row; onBindViewHolder both reads that index and can reset it. Taps go three ways:
 * the summary card goes to the registered OnItemRecyClickListener, the "more" text opens teacher
 * details, and a nested course tap opens a course or purchase screen. The last two open their
 * screens only when UserInfo reports a login, and otherwise start the login screen for a result.
 */
package com.quanovo.koudaimaster.adapter.expert;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quanovo.commonlib.model.UserInfo;
import com.quanovo.commonlib.utils.ToastUtils;
import com.quanovo.koudaimaster.MasterConstants;
import com.quanovo.koudaimaster.R;
import com.quanovo.koudaimaster.model.param.CourseParam;
import com.quanovo.koudaimaster.model.param.TeacherParam;
import com.quanovo.koudaimaster.ui.activity.course.CourseActivity;
import com.quanovo.koudaimaster.ui.activity.course.CourseBuyActivity;
import com.quanovo.koudaimaster.ui.activity.login.LoginActivity;
import com.quanovo.koudaimaster.ui.activity.main.ExpertFragment;
import com.quanovo.koudaimaster.ui.activity.teacher.TeacherDetailsActivity;
import com.quanovo.koudaimaster.ui.base.OnItemClickRecyListener;
import com.quanovo.koudaimaster.ui.base.OnItemRecyClickListener;
import com.quanovo.videolib.JCUtils;

import java.util.ArrayList;
import java.util.List;

public class ExpertAdapter extends RecyclerView.Adapter<ExpertAdapter.ViewHolder> {

    private Context mContext;
    private OnItemRecyClickListener mListener;
    /**
     * Set by the constructor and updateList to the caller's list. Each TeacherParam also supplies
     * the course list for its row's nested adapter.
     */
    private List<TeacherParam> mList = new ArrayList<TeacherParam>();

    private int index = -1; //-1 为都隐藏， position为显示position位置的contentcard

    public ExpertAdapter(Context context, List<TeacherParam> list) {
        mContext = context;
        mList = list;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated without a parent, so the root's XML layout parameters are not applied
        // here.
        View view = View.inflate(mContext, R.layout.item_expert, null);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        Glide.with(mContext).load(mList.get(position).getPortraitUrl())
                .error(R.mipmap.icon_loading_img).placeholder(R.mipmap.icon_loading_img)
                .into(holder.portrait);
        holder.name.setText(mList.get(position).getName());
        holder.subject.setText(mList.get(position).getSubjectName());
        holder.origin.setText(mList.get(position).getProvinceName());
        holder.briefDescribe.setText(mList.get(position).getProfile());

        // The toggle runs during bind. On the row matching index, a visible card is hidden and
        // index reset to -1, while a hidden card is shown. For example, setContentCardVisiable(2)
        // with row 2 collapsed shows row 2's card with the down arrow. Calling it again with 2
        // while that holder still shows the card hides it and clears index.
        if (index == position) {
            if (holder.contentCard.getVisibility() == View.VISIBLE) {
                holder.contentCard.setVisibility(View.GONE);
                holder.arrow.setImageResource(R.mipmap.arrow_up);
                index = -1;
            } else {
                holder.contentCard.setVisibility(View.VISIBLE);
                holder.arrow.setImageResource(R.mipmap.arrow_down);
            }
        } else {
            // Every other row is forced closed with the up arrow, which also clears any open state
            // left on a recycled holder.
            holder.contentCard.setVisibility(View.GONE);
            holder.arrow.setImageResource(R.mipmap.arrow_up);
        }

        // A new horizontal layout manager and a new nested adapter are built on each bind. All of
        // them share the single mCourseItemClickListener.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.courseContainer.setLayoutManager(mLayoutManager);
        ExpertCourseRecyAdapter mAdapter = new ExpertCourseRecyAdapter(mContext, mList.get(position).getCourseList());
        holder.courseContainer.setAdapter(mAdapter);
        mAdapter.setOnItemClickRecyListener(mCourseItemClickListener);

        // Only the summary card reports the tap, with the position captured at bind time. Nothing
        // happens until setOnItemRecyClickListener has been called.
        holder.baseCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemRecyClick(holder.itemView, position);
                }
            }
        });
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a login, the login screen is opened for a result with FROM_FRAGMENT_EXPERT
                // instead of the details page.
                if (UserInfo.getInstance().isLogin()) {
                    Intent intent = new Intent(mContext, TeacherDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    // The teacher key is read from the current list at click time, using the
                    // position captured at bind.
                    bundle.putString(ExpertFragment.TEACHER_KEY, mList.get(position).getTeachKey());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    JCUtils.getAppCompActivity(mContext).startActivityForResult(intent, MasterConstants.FROM_FRAGMENT_EXPERT);
                }
            }
        });

    }


    /**
     * Receives the whole course list and the tapped slot from ExpertCourseRecyAdapter. That
     * adapter always offers three slots, so the position can lie past the end of the list.
     */
    private OnItemClickRecyListener mCourseItemClickListener = new OnItemClickRecyListener() {
        @Override
        public void onItemClick(Object data, int position) {
            List<CourseParam> list = (List<CourseParam>) data;
            // A slot past the end, such as position 2 for a teacher with two courses, only shows a
            // toast and returns, leaving any open card open.
            if(position > list.size() - 1) {
                ToastUtils.showToast(mContext, "没有课程信息");
                return;
            }
            // The tapped course's name is shown as a toast before any navigation, whether or not
            // the user is logged in.
            ToastUtils.showToast(mContext, list.get(position).getName());
            // When logged in, a course already marked isStudy opens CourseActivity and any other
            // course opens CourseBuyActivity, both with the course key under
            // ExpertFragment.COURSE_KEY. Without a login, the login screen is started for a result
            // with FROM_FRAGMENT_EXPERT.
            if (UserInfo.getInstance().isLogin()) {
                if (list.get(position).isStudy()) {
                    Intent intent = new Intent(mContext, CourseActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(ExpertFragment.COURSE_KEY, list.get(position).getCourKey());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, CourseBuyActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(ExpertFragment.COURSE_KEY, list.get(position).getCourKey());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            } else {
                Intent intent = new Intent(mContext, LoginActivity.class);
                JCUtils.getAppCompActivity(mContext).startActivityForResult(intent, MasterConstants.FROM_FRAGMENT_EXPERT);
            }
            // Runs after every tap on a filled slot, logged in or not, collapsing all content
            // cards.
            setContentCardVisiable(-1);
        }
    };

    /**
     * 重新加载数据
     *
     * @param list
     */
    public void updateList(List<TeacherParam> list) {
        // Swaps the teacher list and rebinds all rows; index is kept, so the same row position
        // stays the expand target.
        mList = list;
        notifyDataSetChanged();
    }

    public void setOnItemRecyClickListener(OnItemRecyClickListener listener) {
        mListener = listener;
    }

    /**
     * Stores the row to expand, or -1 for none, and redraws all rows so onBindViewHolder applies
     * it. Bind toggles that row's card rather than simply opening it.
     */
    public void setContentCardVisiable(int position) {
        index = position;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout baseCard;
        private ImageView portrait, arrow;
        private TextView name, origin, subject, briefDescribe, more;
        private LinearLayout contentCard;
        private RecyclerView courseContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            baseCard = (LinearLayout) itemView.findViewById(R.id.item_expert_card);
            portrait = (ImageView) itemView.findViewById(R.id.item_expert_portrait);
            name = (TextView) itemView.findViewById(R.id.item_expert_name);
            subject = (TextView) itemView.findViewById(R.id.item_expert_subject);
            origin = (TextView) itemView.findViewById(R.id.item_expert_province);
            arrow = (ImageView) itemView.findViewById(R.id.item_expert_card_arrow);
            contentCard = (LinearLayout) itemView.findViewById(R.id.item_expert_content_card);
            briefDescribe = (TextView) itemView.findViewById(R.id.item_expert_short_description);
            more = (TextView) itemView.findViewById(R.id.item_expert_detail_more);
            courseContainer = (RecyclerView) itemView.findViewById(R.id.item_expert_course_container);
        }
    }
}
