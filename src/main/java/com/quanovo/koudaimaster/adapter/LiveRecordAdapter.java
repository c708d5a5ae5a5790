/*
 * Fills a RecyclerView with past live sessions, each row showing a snapshot image, name and start
 * time. ViewHolder looks up the row's views once. onBindViewHolder fills them and wires a click
 * that passes the row view and its position to the listener set through
 * setOnItemRecyClickListener.
 */
package com.quanovo.koudaimaster.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quanovo.commonlib.utils.DateUtils;
import com.quanovo.koudaimaster.R;
import com.quanovo.koudaimaster.model.live.LiveParam;
import com.quanovo.koudaimaster.ui.base.OnItemRecyClickListener;

import java.util.ArrayList;
import java.util.List;

public class LiveRecordAdapter extends RecyclerView.Adapter<LiveRecordAdapter.ViewHolder> {

    private Context mContext;

    private List<LiveParam> mList = new ArrayList<LiveParam>();

    /**
     * Null until setOnItemRecyClickListener is called; taps are ignored until then.
     */
    private OnItemRecyClickListener mListener;

    public LiveRecordAdapter(Context context, List<LiveParam> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout_ attributes on the XML root are not applied.
        return new ViewHolder(View.inflate(mContext, R.layout.item_live_record, null));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Glide.with(mContext).load(mList.get(position).getSnapshotUrl())
                .error(R.mipmap.icon_loading_img).into(holder.coverImg);
        holder.titleTxt.setText(mList.get(position).getName());
        // The start value is made into a string before DateUtils.changeTimeToStr formats it.
        holder.timeTxt.setText(DateUtils.changeTimeToStr(mList.get(position).getStart()+""));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The listener is read when the tap happens, so one set after binding still
                    // gets the click.
                    mListener.onItemRecyClick(holder.itemView, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverImg;
        private TextView titleTxt;
        private TextView timeTxt;
        public ViewHolder(View view) {
            super(view);
            coverImg = (ImageView) view.findViewById(R.id.item_live_record_cover_img);
            titleTxt = (TextView) view.findViewById(R.id.item_live_record_title_txt);
            timeTxt = (TextView) view.findViewById(R.id.item_live_record_start_time_txt);
        }
    }

    /**
     * The list passed in is kept as it is, with no copy made, and every row is rebound.
     */
    public void updateList(List<LiveParam> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    public void setOnItemRecyClickListener(OnItemRecyClickListener listener) {
        mListener =listener;
    }
}
