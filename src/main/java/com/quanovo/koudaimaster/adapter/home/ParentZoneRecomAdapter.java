/*
 * A ListView-style BaseAdapter for parent-zone articles, showing a cover, a name and a read count
 * for each item. getView reuses recycled rows: the first time a row view is built, its child views
 * are looked up once and saved in a ViewHolder stored as the view's tag. Later calls pull that
 * holder back out instead of searching the views again. updateList swaps the list and asks the
 * host view to refresh.
 */
package com.quanovo.koudaimaster.adapter.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quanovo.koudaimaster.R;
import com.quanovo.koudaimaster.model.RecommendBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述：家长专区 数据适配器
 **/
public class ParentZoneRecomAdapter extends BaseAdapter {
    private Context mContext;
    private List<RecommendBean.DataBean.RecomParentParam> mList = new ArrayList<>();

    public ParentZoneRecomAdapter(Context context, List<RecommendBean.DataBean.RecomParentParam> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids do not follow an item when updateList
        // reorders or replaces the data.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means no row is available for reuse: inflate one, find its views and
        // tag the holder. Otherwise the tag from that first pass is reused.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_parent_zone, null);
            holder = new ViewHolder();

            holder.cover = (ImageView) convertView.findViewById(R.id.item_parent_zone_cover);
            holder.name = (TextView) convertView.findViewById(R.id.item_parent_zone_name);
            holder.browseNum = (TextView) convertView.findViewById(R.id.item_parent_zone_borwse_num);
            holder.time = (TextView) convertView.findViewById(R.id.item_parent_zone_create_time);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The same loading image is shown while the cover downloads and kept if the load fails.
        Glide.with(mContext)
                .load(mList.get(position).getCoverUrl())
                .error(R.mipmap.icon_loading_img)
                .placeholder(R.mipmap.icon_loading_img)
                .into(holder.cover);
        holder.name.setText(mList.get(position).getName());
        // The label is the read-count prefix followed by getViewCount in its string form.
        holder.browseNum.setText("阅读量 " + mList.get(position).getViewCount());
        holder.time.setText("03/05/2059");
        return convertView;
    }

    class ViewHolder {
        private ImageView cover;
        private TextView name;
        private TextView time;
        private TextView browseNum;
    }

    public void updateList(List<RecommendBean.DataBean.RecomParentParam> list){
        mList = list;
        notifyDataSetChanged();
    }
}
