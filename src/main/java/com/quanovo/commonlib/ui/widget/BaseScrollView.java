/*
 * ScrollView that reports each scroll-position change to one optional listener, passing itself
 * with the new and old offsets. It also never scrolls by itself to bring a focused child into
 * view.
 */
package com.quanovo.commonlib.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class BaseScrollView extends ScrollView {
    private OnScrollChangedListener mListener;
    public BaseScrollView(Context context) {
        super(context);
    }

    public BaseScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(mListener != null) {
            // l and t arrive as newX and newY, oldl and oldt as oldX and oldY; for example, a
            // scroll from 0 down to 120 gives newY 120 and oldY 0.
            mListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    // never scroll automatically to bring a focused child on screen
    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        return 0;
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(ScrollView scrollView, int newX, int newY, int oldX, int oldY);
    }

    /**
     * Replaces any earlier listener; passing null stops the reports.
     */
    public void setOnScrollChangedListener(OnScrollChangedListener l) {
        mListener = l;
    }
}
