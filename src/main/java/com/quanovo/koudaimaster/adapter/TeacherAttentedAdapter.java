/*
 * Lists followed teachers in a list view, each row with a portrait, a name and a subject. It
 * reuses the expert row layout and hides that layout's province field when a row is first built.
 * updateList swaps the backing list and refreshes the view.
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
import com.quanovo.koudaimaster.model.param.TeacherParam;

import java.util.ArrayList;
import java.util.List;

public class TeacherAttentedAdapter extends BaseAdapter {

    private List<TeacherParam> mList = new ArrayList<>();
    private Context mContext;

    public TeacherAttentedAdapter(Context context, List<TeacherParam> list){
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public TeacherParam getItem(int position) { return mList.get(position);}

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null){
            convertView = View.inflate(mContext, R.layout.item_expert, null);
            holder = new ViewHolder();
            holder.portrait = (ImageView)convertView.findViewById(R.id.item_expert_portrait);
            holder.name = (TextView)convertView.findViewById(R.id.item_expert_name);
            holder.subject = (TextView)convertView.findViewById(R.id.item_expert_subject);
            holder.origin = (TextView)convertView.findViewById(R.id.item_expert_province);
            // Hidden only once, at inflation. Every row this adapter recycles was built here, so
            // the field stays hidden without being reset on each bind.
            holder.origin.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // The loading image is shown only when the portrait fails to load, and the request is tied
        // to the adapter's stored context.
        Glide.with(mContext).load(getItem(position).getPortraitUrl())
                .error(R.mipmap.icon_loading_img).into(holder.portrait);
        holder.name.setText(mList.get(position).getName());
        holder.subject.setText(mList.get(position).getSubjectName());

        return convertView;
    }

    /**
     * The list is held by reference, so the caller's later edits to it appear on the next redraw.
     * It must not be null, because getCount reads its size.
     */
    public void updateList(List<TeacherParam> list){
        this.mList = list;
        notifyDataSetChanged();
    }

    class ViewHolder{
        private ImageView portrait;
        private TextView name;
        private TextView subject;
        private TextView origin;
    }
}
