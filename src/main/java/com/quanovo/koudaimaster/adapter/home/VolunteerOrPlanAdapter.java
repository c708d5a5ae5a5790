/*
 * Shows recommended plan items in one of two layouts picked by a mode flag: 0 for volunteer rows,
 * 1 for study-plan rows. getItemViewType returns the flag for every position, so the whole list
 * uses one layout. The flag changes only together with the data through updateList. Binding checks
 * the holder's class rather than the flag, and clicks go to an optional listener.
 */
package com.quanovo.koudaimaster.adapter.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quanovo.koudaimaster.R;
import com.quanovo.koudaimaster.model.RecommendBean;
import com.quanovo.koudaimaster.ui.base.OnItemRecyClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述：志愿 学习规划 数据适配器
 **/
public class VolunteerOrPlanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private OnItemRecyClickListener mListener;
    private List<RecommendBean.DataBean.RecomPlanParam> mList = new ArrayList<>();
    /**
     * 0 by default, so rows created before any updateList use the volunteer layout. Only 0 and 1
     * have a layout.
     */
    private int itemType = 0;

    public VolunteerOrPlanAdapter(Context context, List<RecommendBean.DataBean.RecomPlanParam> list) {
        mContext = context;
        mList = list;
    }

    /*根据 itemType 选择布局*/
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is itemType (getItemViewType), so rows made for the other mode are not reused.
        if (itemType == 0) {
            return new VolunteerViewHolder(View.inflate(mContext, R.layout.item_volunteer, null));
        }
        if (itemType == 1) {
            return new PlanViewHolder(View.inflate(mContext, R.layout.item_study_plan, null));
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return itemType;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Both holder types expose a cover and a name, but they come from different view ids in
        // their own layouts, so each is filled in its own branch.
        if (holder instanceof VolunteerViewHolder) {
            VolunteerViewHolder volunteerView = (VolunteerViewHolder) holder;
            volunteerView.name.setText(mList.get(position).getName());
            Glide.with(mContext)
                    .load(mList.get(position).getCoverUrl())
                    .error(R.mipmap.icon_loading_img)
                    .placeholder(R.mipmap.icon_loading_img)
                    .into(volunteerView.cover);
        }
        if (holder instanceof PlanViewHolder) {
            PlanViewHolder planView = (PlanViewHolder) holder;
            planView.name.setText(mList.get(position).getName());
            Glide.with(mContext)
                    .load(mList.get(position).getCoverUrl())
                    .error(R.mipmap.icon_loading_img)
                    .placeholder(R.mipmap.icon_loading_img)
                    .into(planView.cover);
        }

        // The click handler keeps this bind's position and checks mListener at click time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemRecyClick(holder.itemView, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /*志愿*/
    class VolunteerViewHolder extends RecyclerView.ViewHolder {
        private ImageView cover;
        private TextView name;

        public VolunteerViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.item_volunteer_cover);
            name = (TextView) itemView.findViewById(R.id.item_volunteer_name);
        }
    }

    /*学习规划*/
    class PlanViewHolder extends RecyclerView.ViewHolder {
        private ImageView cover;
        private TextView name;

        public PlanViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.item_study_plan_cover);
            name = (TextView) itemView.findViewById(R.id.item_study_plan_name);
        }
    }

    public void setOnItemRecyClickListener(OnItemRecyClickListener listener) {
        mListener = listener;
    }

    /**
     * For example, updateList(plans, 1) switches every row to the study-plan layout with names and
     * covers from plans. notifyDataSetChanged then rebinds all rows.
     */
    public void updateList(List<RecommendBean.DataBean.RecomPlanParam> list, int type) {
        mList = list;
        itemType = type;
        notifyDataSetChanged();
    }
}
