/*
 * Fills a fixed three-slot horizontal strip with course covers and names from a CourseParam list.
 * Slots past the end of the list get a placeholder image and an empty name. A tap on any slot,
 * filled or not, hands the whole list and the slot position to the OnItemClickRecyListener, which
 * must do the range check. Only the first three courses can be shown, whatever the list size.
 */
package com.quanovo.koudaimaster.adapter.expert;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quanovo.koudaimaster.R;
import com.quanovo.koudaimaster.model.param.CourseParam;
import com.quanovo.koudaimaster.ui.base.OnItemClickRecyListener;

import java.util.ArrayList;
import java.util.List;

public class ExpertCourseRecyAdapter extends RecyclerView.Adapter<ExpertCourseRecyAdapter.ViewHolder> {

    private Context mContext;
    private OnItemClickRecyListener mListener;

    private List<CourseParam> mList = new ArrayList<CourseParam>();

    public ExpertCourseRecyAdapter(Context context, List<CourseParam> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each slot is inflated from the item layout with no parent, so its root's XML layout
        // parameters are not applied here.
        View view = View.inflate(mContext, R.layout.item_volunteer, null);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // mList.size() - 1 >= position is the same test as position < size. For example, with one
        // course, slot 0 is filled and slots 1 and 2 get the placeholder; with an empty list, all
        // three slots are placeholders.
        if (mList.size() - 1 >= position) {
            Glide.with(mContext).load(mList.get(position).getCoverUrl())
                    .error(R.mipmap.icon_loading_img).placeholder(R.mipmap.icon_loading_img)
                    .into(holder.cover);
            holder.name.setText(mList.get(position).getName());
        } else {
            // Setting the placeholder and clearing the name also wipe any data left on a recycled
            // holder.
            holder.cover.setImageResource(R.mipmap.icon_loading_img);
            holder.name.setText("");
        }

        // The listener receives the adapter's list reference as it stands at tap time, so a list
        // swapped in by updateList is the one the receiver indexes.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(mList, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // always three slots; positions beyond the list show a placeholder
        return 3;
    }


    /**
     * 重新加载数据
     *
     * @param list
     */
    public void updateList(List<CourseParam> list) {
        // Replaces the list and redraws all three slots; the slot count stays the same.
        mList = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickRecyListener(OnItemClickRecyListener listener) {
        mListener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView cover;
        private TextView name;
        private LinearLayout layout;

        public ViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.item_volunteer_cover);
            name = (TextView) itemView.findViewById(R.id.item_volunteer_name);
            layout = (LinearLayout) itemView.findViewById(R.id.item_volunteer_layout);
            // Margins of 10 on each side are set once per holder. LayoutParams margins are in
            // pixels, so the spacing varies with screen density. The cast requires the layout's
            // parent to be a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
            params.leftMargin = 10;
            params.rightMargin = 10;
            layout.setLayoutParams(params);
        }
    }
}
