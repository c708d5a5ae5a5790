/*
 * Binds a list of PromotionBean.DataBean.PromotionParam items to RecyclerView cards, each showing
 * a cover image loaded with Glide and a name. The adapter holds the caller's list by reference.
 * updateList swaps that reference and calls notifyDataSetChanged so every row is redrawn. Card
 * taps go to an optional OnItemRecyClickListener registered through setOnItemRecyClickListener,
 * and with none set a tap does nothing.
 */
package com.quanovo.koudaimaster.adapter.promote;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quanovo.koudaimaster.R;
import com.quanovo.koudaimaster.model.PromotionBean;
import com.quanovo.koudaimaster.ui.base.OnItemRecyClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐详情页 ——活动列表适配器
 */

public class PromotionAdapter extends RecyclerView.Adapter<PromotionAdapter.ViewHolder> {

    private Context mContext;
    private List<PromotionBean.DataBean.PromotionParam> mList=new ArrayList<>();
    private OnItemRecyClickListener mListener;//点击监听

    /**
     * Keeps the passed list itself rather than a copy, so later edits the caller makes to it
     * appear after a notify call; a null list makes getItemCount throw.
     */
    public PromotionAdapter(Context mContext, List<PromotionBean.DataBean.PromotionParam> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        private CardView layoutCard; //卡片布局
        private ImageView coverImg;//活动主图
        private TextView nameTxt;//活动名称

        public ViewHolder(View view) {
            super(view);
            layoutCard = (CardView) view.findViewById(R.id.item_promotion_card);
            coverImg = (ImageView) view.findViewById(R.id.item_promotion_cover_img);
            nameTxt = (TextView) view.findViewById(R.id.item_promotion_name_txt);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.item_promotion, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // One drawable serves as the placeholder while the cover loads and as the image shown when
        // the load fails.
        Glide.with(mContext)
                .load(mList.get(position).getCoverUrl())
                .error(R.mipmap.icon_loading_img)
                .placeholder(R.mipmap.icon_loading_img)
                .into(holder.coverImg);

        holder.nameTxt.setText(mList.get(position).getName());

        // A fresh listener is set on each bind. It reports the position this holder was bound
        // with, together with the holder's root view rather than the card.
        holder.layoutCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onItemRecyClick(holder.itemView, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    //外部 更新列表数据
    public void updateList(List<PromotionBean.DataBean.PromotionParam> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    //外部 列表view点击监听
    public void setOnItemRecyClickListener(OnItemRecyClickListener listener) {
        mListener = listener;
    }
}
