/*
 * Drives a RecyclerView strip of subject tabs, each a name with a line under it, and marks one
 * selected tab. Binding gives the tab at selectId and its line the highlight color, and gives the
 * rest a grey name and a transparent line. It then wires a click that reports the item view and
 * position to the registered listener. A click does not move the mark by itself, so the host has
 * to call setSelectItem for that.
 */
package com.quanovo.koudaimaster.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanovo.koudaimaster.R;
import com.quanovo.koudaimaster.model.SubjectBean;
import com.quanovo.koudaimaster.ui.base.OnItemRecyClickListener;

import java.util.ArrayList;
import java.util.List;

public class SubjectRecyAdapter extends RecyclerView.Adapter<SubjectRecyAdapter.ViewHolder> {

    private List<SubjectBean.SubjectParam> mList = new ArrayList<>();
    private Context mContext;
    private int selectId;
    private OnItemRecyClickListener mListener;
    private float lineWidth;

    public SubjectRecyAdapter(Context context, List<SubjectBean.SubjectParam> list){
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with no parent, so the RecyclerView gives the item default layout params
        // instead of those on the layout's root.
        View view = View.inflate(mContext, R.layout.item_subject, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // Every bind sets both colors, because a recycled holder may carry the highlight from its
        // previous position.
        if (selectId == position){
            viewHolder.name.setTextColor(Color.parseColor("#6F9EE4"));
            viewHolder.line.setBackgroundColor(Color.parseColor("#6F9EE4"));
        } else {
            viewHolder.name.setTextColor(Color.parseColor("#A2A2A2"));
            viewHolder.line.setBackgroundColor(Color.parseColor("#00000000"));
        }
        viewHolder.name.setText(mList.get(position).getName());

        // A new listener is attached on each bind and captures the position at bind time. When no
        // listener is registered, the click does nothing.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onItemRecyClick(viewHolder.itemView, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void updateList(List<SubjectBean.SubjectParam> list){
        this.mList = list;
        notifyDataSetChanged();
    }

    public void setOnItemRecyClickListener(OnItemRecyClickListener listener){
        this.mListener = listener;
    }

    public void setSelectItem(int position){
        this.selectId = position;
        notifyDataSetChanged();
    }

    public void setLineWidth(float width){
        this.lineWidth = width;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView name;
        private View line;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView)itemView.findViewById(R.id.item_subject_name_txt);
            line = itemView.findViewById(R.id.item_subject_line);
        }
    }
}
