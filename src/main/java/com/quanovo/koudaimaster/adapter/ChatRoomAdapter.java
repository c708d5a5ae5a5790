/*
 * Lists live chat room messages, showing each LiveNews sender's portrait, name and comment in a
 * row whose views are held in a ViewHolder tag. updateList replaces the whole message list and
 * asks the ListView to redraw.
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
import com.quanovo.koudaimaster.model.live.LiveMessageBean;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomAdapter extends BaseAdapter {

    private Context mContext;

    private List<LiveMessageBean.LiveNews> msgList = new ArrayList<LiveMessageBean.LiveNews>();

    public ChatRoomAdapter(Context context, List<LiveMessageBean.LiveNews> list) {
        mContext = context;
        msgList = list;
    }

    @Override
    public int getCount() {
        return msgList.size();
    }

    @Override
    public LiveMessageBean.LiveNews getItem(int position) {
        return msgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Rows are inflated with the parent's context, while images load with the context
            // given to the constructor.
            convertView = View.inflate(parent.getContext(), R.layout.item_chat_room_news, null);
            holder = new ViewHolder();
            holder.portraitImg = (ImageView) convertView.findViewById(R.id.item_chat_room_news_portrait_img);
            holder.nameTxt = (TextView) convertView.findViewById(R.id.item_chat_room_news_name_txt);
            holder.contentTxt = (TextView) convertView.findViewById(R.id.item_chat_room_news_content_txt);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // No placeholder or error image is set here, unlike the article list.
        Glide.with(mContext).load(getItem(position).getImg()).into(holder.portraitImg);
        holder.nameTxt.setText(getItem(position).getName());
        holder.contentTxt.setText(getItem(position).getComment());

        return convertView;
    }

    class ViewHolder {
        private ImageView portraitImg;
        private TextView nameTxt;
        private TextView contentTxt;
    }

    /**
     * The list passed in becomes the backing list itself, so later changes to it appear after the
     * next notifyDataSetChanged.
     */
    public void updateList(List<LiveMessageBean.LiveNews> mList) {
        this.msgList = mList;
        notifyDataSetChanged();
    }
}
