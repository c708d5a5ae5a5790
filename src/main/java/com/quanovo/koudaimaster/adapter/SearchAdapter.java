/*
 * Shows course search results in a list view, each row with a cover image, a name, a subject and a
 * price. Rows are reused through a holder kept in the view tag. Each bind loads the cover through
 * Glide and formats the price. updateList swaps in a new result list and refreshes the view.
 */
package com.quanovo.koudaimaster.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quanovo.koudaimaster.R;
import com.quanovo.koudaimaster.model.param.CourseParam;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends BaseAdapter {

    private List<CourseParam> mList = new ArrayList<>();

    public SearchAdapter(List<CourseParam> list){
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CourseParam getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (convertView == null){
            // The context comes from the parent list, so the adapter does not hold a context of
            // its own.
            convertView = View.inflate(viewGroup.getContext(), R.layout.item_search, null);
            holder = new ViewHolder();
            holder.cover = (ImageView)convertView.findViewById(R.id.item_search_cover_img);
            holder.title = (TextView)convertView.findViewById(R.id.item_search_title_txt);
            holder.subject = (TextView)convertView.findViewById(R.id.item_search_subject_txt);
            holder.price = (TextView)convertView.findViewById(R.id.item_search_price_txt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The same loading image is the placeholder while the cover loads and the fallback if it
        // fails, so a reused row shows it instead of the previous cover.
        Glide.with(viewGroup.getContext()).load(getItem(position).getCoverUrl()).error(R.mipmap.icon_loading_img)
                .placeholder(R.mipmap.icon_loading_img).into(holder.cover);
        holder.title.setText(getItem(position).getName());
        holder.subject.setText(getItem(position).getSubjectName());
        // A price of exactly 0 shows the text 免费, and any other value shows ¥ joined to the
        // value's string form. The text color below uses the same zero test to pick one of two
        // colors.
        holder.price.setText(getItem(position).getPrice() == 0 ? "免费" : "¥" + getItem(position).getPrice());
        holder.price.setTextColor(Color.parseColor(getItem(position).getPrice() == 0 ? "#3CD87D" : "#AB181E"));

        return convertView;
    }

    /**
     * The given list replaces the held one by reference rather than being copied, so later edits
     * to it appear on the next redraw.
     */
    public void updateList(List<CourseParam> list){
        this.mList = list;
        notifyDataSetChanged();
    }

    class ViewHolder{
        private ImageView cover;
        private TextView title;
        private TextView subject;
        private TextView price;
    }
}
