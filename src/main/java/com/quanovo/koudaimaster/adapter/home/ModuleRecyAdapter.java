/*
 * Fills a RecyclerView of home-page modules, each a CCircleImageView cover loaded by Glide with a
 * cross-fade, plus a name label. Rows are inflated against the parent, so the layout's own size
 * parameters apply. Click forwarding depends on call order: setOnItemRecyClickListener must come
 * before rows are bound, because binding only attaches a click handler when a listener already
 * exists.
 */
package com.quanovo.koudaimaster.adapter.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quanovo.commonlib.ui.widget.CCircleImageView;
import com.quanovo.koudaimaster.R;
import com.quanovo.koudaimaster.model.ModuleBean;
import com.quanovo.koudaimaster.ui.base.OnItemRecyClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述：首页 模块数据适配器
 **/
public class ModuleRecyAdapter extends RecyclerView.Adapter<ModuleRecyAdapter.ViewHolder> {
    private Context mContext;
    private OnItemRecyClickListener mListener;
    private List<ModuleBean.ModuleParam> mList = new ArrayList<>();

    public ModuleRecyAdapter(Context context, List<ModuleBean.ModuleParam> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets its layout params be resolved while
        // RecyclerView still does the attaching itself.
        View currentView = LayoutInflater.from(mContext).inflate(R.layout.item_module, parent, false);
        return new ViewHolder(currentView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Glide.with(mContext).load(mList.get(position).getModuleUrl()).crossFade().into(holder.coverImg);
        holder.nameTxt.setText(mList.get(position).getName());
        // With no listener at bind time no handler is set. Rows bound before the listener is
        // registered stay unclickable until rebound, for example by updateList.
        if (mListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemRecyClick(holder.itemView,position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private CCircleImageView coverImg;
        private TextView nameTxt;

        public ViewHolder(View itemView) {
            super(itemView);
            coverImg = (CCircleImageView) itemView.findViewById(R.id.item_module_cover_img);
            nameTxt = (TextView) itemView.findViewById(R.id.item_module_name_txt);
        }
    }

    /**
     * Keeps the given list by reference and redraws all rows, which also re-attaches click
     * handlers if a listener now exists.
     */
    public void updateList(List<ModuleBean.ModuleParam> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void setOnItemRecyClickListener(OnItemRecyClickListener listener){
        mListener = listener;
    }
}
