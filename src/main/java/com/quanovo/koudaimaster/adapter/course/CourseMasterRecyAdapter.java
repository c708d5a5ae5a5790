/*
 * Binds a list of CourseParam rows into a RecyclerView and forwards row taps to an optional
 * OnItemRecyClickListener. Each row shows a cover image, name, collect count and price. The list
 * reference passed to the constructor or to updateList is used directly as the data. Every bind
 * reads the row at its position from that reference.
 */
package com.quanovo.koudaimaster.adapter.course;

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

public class CourseMasterRecyAdapter extends RecyclerView.Adapter<CourseMasterRecyAdapter.ViewHolder> {

    private Context mContext;
    private OnItemRecyClickListener mListener;
    /**
     * The constructor overwrites this initial empty list with its argument, so the adapter holds
     * whatever reference the caller passes.
     */
    private List<CourseParam> mList = new ArrayList<CourseParam>();


    public CourseMasterRecyAdapter(Context context, List<CourseParam> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so the layout parameters on the row's root in XML
        // are not applied at this point.
        View view = View.inflate(mContext, R.layout.item_course_master, null);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Glide shows the loading icon while the cover loads, and the same icon if loading fails.
        Glide.with(mContext).load(mList.get(position).getCoverUrl())
                .error(R.mipmap.icon_loading_img).placeholder(R.mipmap.icon_loading_img)
                .into(holder.cover);
        holder.name.setText(mList.get(position).getName());
        holder.collectNum.setText(mList.get(position).getCollectNum() + "");
        // A price of exactly 0 shows a fixed label. Any other value is appended to the currency
        // sign; for example, a price of 30 gives the sign followed by 30, as Java string
        // concatenation renders the number.
        String price = (mList.get(position).getPrice() == 0) ? "免费" : "¥" + mList.get(position).getPrice();
        holder.price.setText(price);

        // A new listener is set on every bind. It reports the position captured at bind time and
        // does nothing while no listener is registered.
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


    /**
     * 重新加载数据
     * @param list
     */
    public void updateList(List<CourseParam> list) {
        // The given list replaces the current one and the whole RecyclerView is redrawn; no
        // item-level change events are sent.
        mList = list;
        notifyDataSetChanged();
    }

    public void setOnItemRecyClickListener(OnItemRecyClickListener listener) {
        mListener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView cover;
        private TextView name;
        private TextView collectNum;
        private TextView price;

        public ViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.item_course_master_cover_img);
            name = (TextView) itemView.findViewById(R.id.item_course_master_name_txt);
            collectNum = (TextView) itemView.findViewById(R.id.item_course_master_collect_num_txt);
            price = (TextView) itemView.findViewById(R.id.item_course_master_price_txt);
        }
    }
}
