/*
 * Shows cities grouped under index letters, with the letter header printed only on the first row
 * of each group. A group's key is the uppercased first character of the city letter.
 * getPositionForSection finds a group's first row by a linear search, so the list must already be
 * sorted by letter, as CityComparator does, for each header to appear once.
 */
package com.quanovo.koudaimaster.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanovo.koudaimaster.R;
import com.quanovo.koudaimaster.model.CityBean;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends BaseAdapter {
    private List<CityBean.CityParam> mList = new ArrayList<CityBean.CityParam>();

    public CityAdapter(List<CityBean.CityParam> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CityBean.CityParam getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_city_choose, null);
            holder = new ViewHolder();
            holder.mLetter = (TextView) convertView.findViewById(R.id.item_city_choose_catalog);
            holder.nameTxt = (TextView) convertView.findViewById(R.id.item_city_choose_name_txt);
            holder.checkImg = (ImageView) convertView.findViewById(R.id.item_city_choose_check_img);
            holder.divider = convertView.findViewById(R.id.item_city_choose_divider);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Example: for letters A, A, B, row 1's section is 'A' (65) and getPositionForSection(65)
        // returns 0, so row 1 hides its header while rows 0 and 2 show theirs.
        int section = getSectionForPosition(position);

        // 每组第一条显示字母标题
        if (position == getPositionForSection(section)) {
            holder.mLetter.setVisibility(View.VISIBLE);
            holder.mLetter.setText(getItem(position).getCityLetter());
        } else {
            holder.mLetter.setVisibility(View.GONE);
        }

        holder.nameTxt.setText(getItem(position).getCityName());

        // The check mark is hidden on every row.
        holder.checkImg.setVisibility(View.GONE);

        return convertView;
    }

    public int getSectionForPosition(int position) {
        // Returns the character code, so "b" gives 66; the letter must be non-empty, since
        // charAt(0) throws otherwise.
        return mList.get(position).getCityLetter().toUpperCase().charAt(0);
    }

    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            if (mList.get(i).getCityLetter().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        // getView never gets -1 here, since it asks only for sections taken from existing rows.
        return -1;
    }

    class ViewHolder {
        private TextView mLetter;
        private TextView nameTxt;
        private ImageView checkImg;
        private View divider;
    }

    public void updateList(List<CityBean.CityParam> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }
}
