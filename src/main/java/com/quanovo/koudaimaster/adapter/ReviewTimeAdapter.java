/*
 * Feeds a list view of review-time options, showing each option's name and marking one chosen row.
 * getView reuses rows through a holder kept in the view tag, then gives the row at selectId a
 * drawable background and every other row plain white. setCurrentItem moves the mark and asks the
 * list to redraw, so at most one row is marked at a time.
 */
package com.quanovo.koudaimaster.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanovo.koudaimaster.R;
import com.quanovo.koudaimaster.model.ReviewTimeBean;

import java.util.ArrayList;
import java.util.List;

public class ReviewTimeAdapter extends BaseAdapter {

    private List<ReviewTimeBean.ReviewTimeParam> mList = new ArrayList<>();
    private Context mContext;
    /**
     * Index of the marked row. It starts at 0, so the first row is marked before setCurrentItem is
     * ever called, and an index outside the list marks no row.
     */
    private int selectId;

    public ReviewTimeAdapter(Context context, List<ReviewTimeBean.ReviewTimeParam> list){
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public ReviewTimeBean.ReviewTimeParam getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null){
            convertView = View.inflate(mContext, R.layout.item_review_time, null);
            holder = new ViewHolder();
            holder.nameTxt = (TextView)convertView.findViewById(R.id.item_review_time_name);
            convertView.setTag(holder);
        } else{
            holder = (ViewHolder)convertView.getTag();
        }

        // Both branches set the background, because a recycled row may still carry the mark from
        // the position it showed before.
        if (position == selectId){
            holder.nameTxt.setBackgroundResource(R.mipmap.bg_rectangle_blue);
        } else {
            holder.nameTxt.setBackgroundColor(Color.WHITE);
        }

        holder.nameTxt.setText(getItem(position).getName());

        return convertView;
    }

    public void setCurrentItem(int position){
        this.selectId = position;
        notifyDataSetChanged();
    }

    class ViewHolder{
        private TextView nameTxt;
    }
}
