package com.quanovo.commonlib.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class WidgetUtils {
    public static int WIDTH=0;

    public static void setListViewHeightBasedOnChildren(ListView lv) {
        if(lv==null) return;
        ListAdapter adapter = lv.getAdapter();
        if(adapter==null) return;
        int totalHeight=0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row gets a fresh view with no convert view, so every item is inflated again
            // just to measure it.
            View listItem=adapter.getView(i, null,lv);
            // Passing 0 for both specs measures UNSPECIFIED, so each row reports its natural
            // height.
            listItem.measure(0, 0);
            totalHeight+=listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = lv.getLayoutParams();
        // Adds the dividers that sit between rows, e.g. three 100px rows with 2px dividers give
        // 304; an empty list is 0 high.
        params.height=totalHeight+(lv.getDividerHeight()*Math.max(adapter.getCount()-1, 0));
        lv.setLayoutParams(params);
    }
}
