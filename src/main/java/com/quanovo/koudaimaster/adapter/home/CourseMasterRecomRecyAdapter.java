/*
 * Shows recommended master courses in a RecyclerView. Each row gets a Glide-loaded cover and a
 * price label: the free text for a zero price, otherwise "￥" plus the price. Positions 0 and 1 are
 * large cards with a separate price view. Every later row is smaller and puts the price on a
 * second title line. Clicks go to an optional OnItemRecyClickListener, and updateList swaps the
 * data and redraws.
 */
package com.quanovo.koudaimaster.adapter.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quanovo.commonlib.utils.UIUtils;
import com.quanovo.koudaimaster.R;
import com.quanovo.koudaimaster.model.RecommendBean;
import com.quanovo.koudaimaster.ui.base.OnItemRecyClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述：课程大师 数据适配器
 **/
public class CourseMasterRecomRecyAdapter extends RecyclerView.Adapter<CourseMasterRecomRecyAdapter.ViewHolder> {
    private Context mContext;
    private OnItemRecyClickListener mListener;
    /**
     * Overwritten by the constructor or updateList with the caller's own list, not a copy, so
     * later edits to that list show after the next notify.
     */
    private List<RecommendBean.DataBean.RecomMaster> mList = new ArrayList<>();

    public CourseMasterRecomRecyAdapter(Context context, List<RecommendBean.DataBean.RecomMaster> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View currentView = LayoutInflater.from(mContext).inflate(R.layout.item_course_of_master_recom,null);
        return new ViewHolder(currentView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Glide.with(mContext).load(mList.get(position).getCoverUrl()).into(holder.courseIcon);
        String moneyVaule;
        // A price equal to 0 gives the free label; a price of 30 gives "￥" followed by 30 in
        // Java's string form of the price's type.
        if (mList.get(position).getPrice() == 0)
            moneyVaule = "免费";
        else
            moneyVaule = "￥" + mList.get(position).getPrice();

        // 前两项大图显示，其余小图并把价格放在标题下方
        if (position == 0 || position == 1) {
            // UIUtils.dip2px turns dp into pixels, so these covers are full width and 120dp tall.
            // The height is set on every bind because a holder can move between the large and
            // small cases.
            holder.courseIcon.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(120)));
            holder.courseVaule.setVisibility(View.VISIBLE);
            holder.courseVaule.setText(moneyVaule);
            // A holder recycled from a later row gets the layout's own gravity and text size back.
            holder.courseTitle.setGravity(Gravity.START | Gravity.TOP);
            holder.courseTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.text_small));
            holder.courseTitle.setText(mList.get(position).getName());
        } else {
            holder.courseIcon.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(80)));
            // GONE rather than INVISIBLE, so the unused price view takes no space under the
            // smaller 80dp cover.
            holder.courseVaule.setVisibility(View.GONE);
            holder.courseTitle.setGravity(Gravity.CENTER_HORIZONTAL);
            holder.courseTitle.setText(mList.get(position).getName() + "\n" + moneyVaule);
            // The one-argument setTextSize reads 11 as sp, while the large branch sets a pixel
            // size from a dimension resource.
            holder.courseTitle.setTextSize(11);
        }

        // Attached on every bind; it keeps this bind's position and reads mListener only when
        // clicked, so a listener set after binding still gets clicks.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemRecyClick(holder.itemView,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView courseIcon;
        private TextView courseTitle;
        private TextView courseVaule;
        
        public ViewHolder(View itemView) {
            super(itemView);
            courseIcon = (ImageView) itemView.findViewById(R.id.item_course_of_master_recom_Img);
            courseTitle = (TextView) itemView.findViewById(R.id.item_course_of_master_recom_title_txt);
            courseVaule = (TextView) itemView.findViewById(R.id.item_course_of_master_recom_value_txt) ;
        }
    }

    public void updateList(List<RecommendBean.DataBean.RecomMaster> list){
        mList = list;
        notifyDataSetChanged();
    }

    public void setOnItemRecyClickListener(OnItemRecyClickListener listener) {
        mListener = listener;
    }
}
