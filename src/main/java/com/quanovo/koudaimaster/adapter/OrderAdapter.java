/*
 * Lists orders in a RecyclerView, one row per OrderParam, showing its number, cover, course name
 * and price. The payStatus given to the constructor decides for every row whether the pay button
 * shows. A tap on that button, not on the whole row, is passed to the listener with the row's
 * position.
 */
package com.quanovo.koudaimaster.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quanovo.koudaimaster.R;
import com.quanovo.koudaimaster.model.OrderBean;
import com.quanovo.koudaimaster.ui.base.OnItemRecyClickListener;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolder> {

    private Context mContext;

    private List<OrderBean.OrderParam> mList = new ArrayList<OrderBean.OrderParam>();

    private OnItemRecyClickListener mListener;

    /**
     * 1 means completed and 2 means awaiting payment; only these two values change the pay
     * button's visibility.
     */
    private int status = 2;

    /**
     * @param payStatus 1：已完成，2.待支付
     */
    public OrderAdapter(Context context, List<OrderBean.OrderParam> list, int payStatus) {
        mContext = context;
        mList = list;
        status = payStatus;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(mContext, R.layout.item_order_pay, null));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.orderNoTxt.setText("订单编号：" + mList.get(position).getOrderNo());
        Glide.with(mContext).load(mList.get(position).getCoverUrl()).into(holder.coverImg);
        holder.nameTxt.setText(mList.get(position).getCourName());
        // Course price and total price both show getPrice, so the two always match on a row.
        holder.coursePriceTxt.setText(mList.get(position).getPrice() + "");
        holder.priceTxt.setText(mList.get(position).getPrice() + "");

        // Status is the same for all rows, but each bind sets the visibility again, because a
        // recycled holder keeps what its last bind set.
        if (status == 1) {
            holder.payBtn.setVisibility(View.GONE);
        }

        if (status == 2) {
            holder.payBtn.setVisibility(View.VISIBLE);
        }

        // Whether a listener is set is checked when the tap happens, so one set after binding
        // still receives taps.
        holder.payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null){
                    mListener.onItemRecyClick(holder.itemView, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Replaces the list but keeps the status; since status has no setter, switching between
     * completed and pending orders needs a new adapter.
     */
    public void updateList(List<OrderBean.OrderParam> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void setOnItemRecyClickListener(OnItemRecyClickListener listener) {
        mListener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView orderNoTxt;
        private ImageView coverImg;
        private TextView nameTxt;
        private TextView coursePriceTxt;
        private TextView priceTxt;
        private TextView payBtn;
        public ViewHolder(View itemView) {
            super(itemView);
            orderNoTxt = (TextView) itemView.findViewById(R.id.item_order_pay_orderno_txt);
            coverImg = (ImageView) itemView.findViewById(R.id.item_order_pay_cover_img);
            nameTxt = (TextView) itemView.findViewById(R.id.item_order_pay_name_txt);
            coursePriceTxt = (TextView) itemView.findViewById(R.id.item_order_pay_course_price_txt);
            priceTxt = (TextView) itemView.findViewById(R.id.item_order_pay_total_price_txt);
            payBtn = (TextView) itemView.findViewById(R.id.item_order_pay_immediate_btn);
        }
    }
}
