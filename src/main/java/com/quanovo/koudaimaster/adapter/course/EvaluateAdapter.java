/*
 * Feeds a ListView-style widget with user evaluations, each row showing a portrait, name, comment
 * text and formatted creation time. Rows reuse inflated views through a ViewHolder stored in the
 * view tag. updateList swaps the backing list and refreshes every row.
 */
package com.quanovo.koudaimaster.adapter.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quanovo.commonlib.ui.widget.CCircleImageView;
import com.quanovo.commonlib.utils.DateUtils;
import com.quanovo.koudaimaster.R;
import com.quanovo.koudaimaster.model.EvaluationBean;

import java.util.ArrayList;
import java.util.List;

public class EvaluateAdapter extends BaseAdapter {

    private Context mContext;
    private List<EvaluationBean.EvaluationParam> mList = new ArrayList<EvaluationBean.EvaluationParam>();

    public EvaluateAdapter(Context context, List<EvaluationBean.EvaluationParam> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public EvaluationBean.EvaluationParam getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row view is inflated and its children looked up only when no recycled view is given.
        // Otherwise the holder stored in the tag is reused, which relies on every converted view
        // having been created by this branch.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_course_evaluate, null);
            holder = new ViewHolder();
            holder.userPortrait = (CCircleImageView) convertView.findViewById(R.id.item_course_evaluate_user_portrait_img);
            holder.userName = (TextView) convertView.findViewById(R.id.item_course_evaluate_user_name_txt);
            holder.contentTxt = (TextView) convertView.findViewById(R.id.item_course_evaluate_content_txt);
            holder.dateTxt = (TextView) convertView.findViewById(R.id.item_course_evaluate_send_date_txt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        EvaluationBean.EvaluationParam param = getItem(position);
        // A null portrait URL shows the default portrait resource. Setting it explicitly also
        // replaces any image left in a reused view by the row it showed before.
        if (param.getPortraitUrl() == null) {
            holder.userPortrait.setImageResource(R.mipmap.user_default_portrait);
        } else {
            Glide.with(mContext).load(param.getPortraitUrl()).into(holder.userPortrait);
        }
        holder.userName.setText(param.getName());
        holder.contentTxt.setText(param.getComment());
        // The creation time is turned into a string by concatenation before DateUtils formats it,
        // so whatever getCreatetime returns is passed in its text form.
        holder.dateTxt.setText(DateUtils.changeTimeToStr(param.getCreatetime() + ""));
        return convertView;
    }

    /**
     * 重新刷新listview
     *
     * @param list
     */
    public void updateList(List<EvaluationBean.EvaluationParam> list) {
        // Replaces the backing list reference and asks the list widget to redraw all rows.
        mList = list;
        notifyDataSetChanged();
    }


    class ViewHolder {
        private CCircleImageView userPortrait;
        private TextView userName, contentTxt, dateTxt;
    }
}
