/*
 * Backs a ListView of articles, binding each ArticleParam's cover, name, view count and creation
 * time into a row. A row reuses its inflated views through a ViewHolder kept in the view's tag,
 * and updateList swaps in a new list and redraws.
 */
package com.quanovo.koudaimaster.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quanovo.koudaimaster.R;
import com.quanovo.koudaimaster.model.param.ArticleParam;

import java.util.ArrayList;
import java.util.List;

public class ArticleAdapter extends BaseAdapter{
    /**
     * The constructor replaces this empty list with the list it is given, and keeps that same list
     * object, so it must not be null.
     */
    private List<ArticleParam> mList = new ArrayList<ArticleParam>();
    private Context mContext;
    public ArticleAdapter(Context context, List<ArticleParam> list) {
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
        // The position doubles as the id, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated and searched with findViewById; a recycled convertView
        // already carries its holder in its tag.
        if (null == convertView){
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_parent_zone, null);
            holder.cover = (ImageView) convertView.findViewById(R.id.item_parent_zone_cover);
            holder.name = (TextView) convertView.findViewById(R.id.item_parent_zone_name);
            holder.browseNum = (TextView) convertView.findViewById(R.id.item_parent_zone_borwse_num);
            holder.time = (TextView) convertView.findViewById(R.id.item_parent_zone_create_time);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The same loading icon shows while the cover loads and when loading fails.
        Glide.with(mContext)
                .load(mList.get(position).getCoverUrl())
                .error(R.mipmap.icon_loading_img)
                .placeholder(R.mipmap.icon_loading_img)
                .into(holder.cover);
        holder.name.setText(mList.get(position).getName());
        holder.browseNum.setText("阅读量 " + mList.get(position).getViewCount());
        // Adding an empty string turns the creation time into text, whatever its type.
        holder.time.setText(mList.get(position).getCreatetime()+"");

        return convertView;
    }

    class ViewHolder{
        private ImageView cover;
        private TextView name;
        private TextView browseNum;
        private TextView time;
    }

    public void updateList(List<ArticleParam> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }
}
