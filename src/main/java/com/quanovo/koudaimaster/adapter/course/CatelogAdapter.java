package com.quanovo.koudaimaster.adapter.course;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanovo.koudaimaster.R;
import com.quanovo.koudaimaster.model.course.CourseInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain ListView adapter for a course's chapters. Each row shows the chapter name and an optional
 * download image.
 */
public class CatelogAdapter extends BaseAdapter {

    private List<CourseInfoBean.ChapterParam> mList = new ArrayList<CourseInfoBean.ChapterParam>();
    private boolean isShowSave = true;


    /**
     * The list is held, not copied, so the caller's later changes show after notifyDataSetChanged.
     * It must not be null, since getCount reads its size.
     */
    public CatelogAdapter(List<CourseInfoBean.ChapterParam> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CourseInfoBean.ChapterParam getItem(int position) {
        return mList.get(position);
    }

    /**
     * Shows or hides the download image on every row at once. notifyDataSetChanged rebinds the
     * rows already on screen.
     */
    public void setShowSave(boolean save) {
        isShowSave = save;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift whenever the list changes.
        return position;
    }

    /**
     * Get a View that displays the data at the specified position in the data set. You can either
     * create a View manually or inflate it from an XML layout file. When the View is inflated, the
     * parent View (GridView, ListView...) will apply layout parameters using
     * {@link View#setLayoutParams(ViewGroup.LayoutParams)}.
     * You can also use
     * {@link ViewGroup#generateLayoutParams(AttributeSet)}
     * to create a special set of layout parameters for this View and then use
     * {@link View#setLayoutParams(ViewGroup.LayoutParams)}
     * to apply these parameters.
     *
     * @param position    The position of the item within the adapter's data set of the item whose view
     *                    we want.
     * @param convertView The old view to reuse, if possible. Note: You should check that this view
     *                    is non-null and of an appropriate type before using. If it is not possible to convert
     *                    this view to display the correct data, this method can create a new view.
     * @param parent      The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_catelog, null);
            holder = new ViewHolder();
            holder.nameTxt = (TextView) convertView.findViewById(R.id.item_catelog_name_txt);
            holder.downloadImg = (ImageView) convertView.findViewById(R.id.item_catelog_save_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Visibility is set in both branches because a recycled row keeps whatever state its
        // previous item left.
        if (isShowSave) {
            holder.downloadImg.setVisibility(View.VISIBLE);
        } else {
            holder.downloadImg.setVisibility(View.GONE);
        }
        holder.nameTxt.setText(getItem(position).getName());
        return convertView;
    }

    class ViewHolder{
        private TextView nameTxt;
        private ImageView downloadImg;
    }
}
