/*
 * Shows "guess you like" items, each a Glide-loaded cover and a name read from the list at the
 * bound position. Clicks are forwarded to an optional OnItemRecyClickListener, looked up at click
 * time. updateList replaces the data and redraws every row.
 */
package com.quanovo.koudaimaster.adapter.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quanovo.koudaimaster.R;
import com.quanovo.koudaimaster.model.InterestBean;
import com.quanovo.koudaimaster.ui.base.OnItemRecyClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述：猜你喜欢 数据适配器
 **/
public class GuestLikeRecyAdapter extends RecyclerView.Adapter<GuestLikeRecyAdapter.ViewHolder> {
    private Context mContext;
    private OnItemRecyClickListener mListener;
    /**
     * Replaced by the constructor's list, which the adapter keeps by reference; a null list makes
     * getItemCount throw.
     */
    private List<InterestBean.InterestParam> mList = new ArrayList<>();

    public GuestLikeRecyAdapter(Context context, List<InterestBean.InterestParam> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View currentView = LayoutInflater.from(mContext).inflate(R.layout.item_guest_like, null);
        return new ViewHolder(currentView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Glide.with(mContext).load(mList.get(position).getCoverUrl()).into(holder.coverImg);
        holder.nameTxt.setText(mList.get(position).getName());

        // The position is captured at bind time, so a row moved without being rebound reports its
        // old index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onItemRecyClick(holder.itemView,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverImg;
        private TextView nameTxt;

        public ViewHolder(View itemView) {
            super(itemView);
            coverImg = (ImageView) itemView.findViewById(R.id.item_guest_like_cover_img);
            nameTxt = (TextView) itemView.findViewById(R.id.item_guest_like_name_txt);
        }
    }

    /**
     * notifyDataSetChanged rebinds every visible row, since the adapter does not track which items
     * changed.
     */
    public void updateList(List<InterestBean.InterestParam> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void setOnItemRecyClickListener(OnItemRecyClickListener listener) {
        mListener = listener;
    }
}
