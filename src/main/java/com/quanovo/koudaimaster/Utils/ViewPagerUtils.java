/*
 * Places an indicator line under a row of tab titles and colours the selected title. initLine must
 * run first. It sets each tab's width to the screen width divided by the number of title children
 * and centres the line in the first tab. scrollLineMove then shifts the line by that width as
 * pages scroll, and setTitleBarColor highlights one title.
 */
package com.quanovo.koudaimaster.Utils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanovo.commonlib.utils.UIUtils;

public class ViewPagerUtils {
    /**
     * 每个标题的宽度
     */
    private float buttonWidth;
    /**
     * 滚动条
     */
    private View mLine;
    private LinearLayout titleLayout;
    private Context mContext;

    public ViewPagerUtils(Context context, LinearLayout linearLayout, View view) {
        titleLayout = linearLayout;
        mLine = view;
        mContext = context;
    }
    /**
     * 初始化滚动条
     */
    public void initLine() {

        buttonWidth = UIUtils.getScreenWidth(mContext) / titleLayout.getChildCount();

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLine
                .getLayoutParams();
        layoutParams.width = UIUtils.dip2px(60);
        // Example: a 1080 px screen with 4 tabs gives buttonWidth 270; a 180 px line gets
        // leftMargin (270-180)/2 = 45.
        layoutParams.leftMargin = (int) ((buttonWidth - layoutParams.width) / 2);
        mLine.setLayoutParams(layoutParams);

    }

    /**
     * 初始化滚动条
     */
    public void initLine(int width) {

        buttonWidth = UIUtils.getScreenWidth(mContext) / titleLayout.getChildCount();

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLine
                .getLayoutParams();
        layoutParams.width = UIUtils.dip2px(width);
        layoutParams.leftMargin = (int) ((buttonWidth - layoutParams.width) / 2);
        mLine.setLayoutParams(layoutParams);

    }

    /**
     * 动画滚动条
     */
    public void scrollLineMove(int position, float x) {

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLine.getLayoutParams();
        layoutParams.leftMargin = (int) (((buttonWidth - layoutParams.width) / 2) + buttonWidth * (position + x));
        mLine.setLayoutParams(layoutParams);

    }

    public void setTitleBarColor(int position) {
        for (int index = 0; index < titleLayout.getChildCount(); index ++) {
            // Every child of titleLayout must be a TextView, or this cast throws.
            TextView titleTxt = (TextView) titleLayout.getChildAt(index);
            if (index == position) {
                titleTxt.setTextColor(Color.parseColor("#6F9EE4"));
            } else {
                titleTxt.setTextColor(Color.parseColor("#26275F"));
            }
        }
    }
}
