/*
 * Fills a RecyclerView with publicity items, each a cover image with a name, and forwards clicks
 * to a listener. onCreateViewHolder builds items from one layout, and onBindViewHolder loads the
 * cover through Glide and sets the name by position. updateList swaps the list and redraws all
 * items.
 */
package com.quanovo.koudaimaster.adapter.career;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quanovo.koudaimaster.R;
import com.quanovo.koudaimaster.model.param.PublicityParam;
import com.quanovo.koudaimaster.ui.base.OnItemRecyClickListener;

import java.util.ArrayList;
import java.util.List;

public class CareerPublicityAdapter extends RecyclerView.Adapter<CareerPublicityAdapter.ViewHolder> {

    private List<PublicityParam> mList = new ArrayList<>();
    private Context mContext;
    private OnItemRecyClickListener mListener;

    public CareerPublicityAdapter(Context context, List<PublicityParam> list){
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(View.inflate(mContext, R.layout.item_career_publicity, null));
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        // The loading image is both placeholder and error image, so the cover slot shows it while
        // the request runs and after a failed load.
        Glide.with(mContext).load(mList.get(i).getCoverUrl()).error(R.mipmap.icon_loading_img)
                .placeholder(R.mipmap.icon_loading_img).into(viewHolder.coverImg);
        viewHolder.nameTxt.setText(mList.get(i).getName());

        // With no listener set, a click is ignored. Once a listener is set, it receives the item
        // view and the index captured at bind time.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onItemRecyClick(viewHolder.itemView, i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * The held list is replaced by reference and must not be null, because getItemCount calls size
     * on it.
     */
    public void updateList(List<PublicityParam> list){
        this.mList = list;
        notifyDataSetChanged();
    }

    public void setOnItemRecyClickListener(OnItemRecyClickListener listener){
        this.mListener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView coverImg;
        private TextView nameTxt;

        public ViewHolder(View itemView) {
            super(itemView);
            coverImg = (ImageView)itemView.findViewById(R.id.item_career_publicity_cover_img);
            nameTxt = (TextView)itemView.findViewById(R.id.item_career_publicity_name_txt);
        }
    }
}
