/*
 * Fills a RecyclerView with course items, each showing a cover, a name and a price. Items are
 * built from one layout and bound from the list by position, and a click is reported to a
 * listener. updateList replaces the list and redraws every item.
 */
package com.quanovo.koudaimaster.adapter.career;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quanovo.koudaimaster.R;
import com.quanovo.koudaimaster.model.param.CourseParam;
import com.quanovo.koudaimaster.ui.base.OnItemRecyClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 生涯规划课程
 */

public class CareerCourseAdapter extends RecyclerView.Adapter<CareerCourseAdapter.ViewHolder> {

    private List<CourseParam> mList = new ArrayList<>();
    private Context mContext;
    private OnItemRecyClickListener mListener;

    public CareerCourseAdapter(Context context, List<CourseParam> list){
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with no parent, so the RecyclerView gives the item default layout params
        // instead of those on the layout's root.
        return new ViewHolder(View.inflate(mContext, R.layout.item_career_course, null));
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        Glide.with(mContext).load(mList.get(i).getCoverUrl()).error(R.mipmap.icon_loading_img)
                .placeholder(R.mipmap.icon_loading_img).into(viewHolder.coverImg);
        viewHolder.nameTxt.setText(mList.get(i).getName());
        // Unlike the search list, a price of zero is not turned into a free label here. Every
        // price shows with a ¥ prefix.
        viewHolder.priceTxt.setText("¥" + mList.get(i).getPrice());

        // The listener captures i as it was at bind time. Clicks are ignored until
        // setOnItemRecyClickListener has been called.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onItemRecyClick(viewHolder.itemView, i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void updateList(List<CourseParam> list){
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * It can be set before or after items are bound, because onClick reads mListener when the
     * click happens, not when the item was bound.
     */
    public void setOnItemRecyClickListener(OnItemRecyClickListener listener){
        this.mListener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView coverImg;
        private TextView nameTxt;
        private TextView priceTxt;

        public ViewHolder(View itemView) {
            super(itemView);
            coverImg = (ImageView)itemView.findViewById(R.id.item_career_course_cover_img);
            nameTxt = (TextView)itemView.findViewById(R.id.item_career_course_name_txt);
            priceTxt = (TextView)itemView.findViewById(R.id.item_career_course_price_txt);
        }
    }
}
