/*
 * Implements pull-to-refresh by growing the RecyclerView's top padding. Touch moves at the top of
 * the list change mHeaderOffset through setHeaderOffset, which adds the offset to the padding
 * captured at construction. dispatchDraw then paints status text into the exposed band.
 * isRefreshing and isLoadingMore are set when the listener is called, block further pulls and
 * load-more calls, and are cleared only by setRefreshComplete and setLoadMoreComplete.
 */
package com.quanovo.commonlib.ui.widget.list.recy;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

import com.quanovo.commonlib.R;
import com.quanovo.commonlib.ui.widget.list.recy.callback.PullToRefreshListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 支持下拉刷新和加载更多的 RecyclerView。
 * - 下拉刷新：列表在顶部时向下拖动，顶部露出提示区；拖过 {@link #mHeaderHeight} 后松开即回调
 *   {@link PullToRefreshListener#onRefresh()}，提示区停在"正在刷新..."，直到 {@link #setRefreshComplete()}。
 * - 加载更多：向下滚动到列表末尾时回调 {@link PullToRefreshListener#onLoadMore()}，
 *   直到 {@link #setLoadMoreComplete()} 之前不再回调。
 * 提示区是加在顶部的 padding，提示文字画在其中。
 */
public class PullToRefreshRecyclerView extends RecyclerView {

    private static final float DRAG_RATE = 2f; // 手指移动距离与提示区高度之比

    private PullToRefreshListener mListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean displayLastRefreshTime;

    private boolean isRefreshing;
    private boolean isLoadingMore;
    private long mLastRefreshTime;

    /**
     * Read once in the constructor. Every header change rebuilds the top padding from this value,
     * so a top padding set later with setPadding is replaced.
     */
    private final int mBasePaddingTop;
    private final int mHeaderHeight;
    private int mHeaderOffset; // 当前露出的提示区高度
    /**
     * -1 marks that no gesture is being tracked; it is reset on up or cancel.
     */
    private float mLastY = -1;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PullToRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public PullToRefreshRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mBasePaddingTop = getPaddingTop();
        mHeaderHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13,
                getResources().getDisplayMetrics()));
        mTextPaint.setColor(getResources().getColor(R.color.pull_to_refresh_text));
    }

    public void setPullToRefreshListener(PullToRefreshListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    //关闭后滚动到底部不再回调 onLoadMore
    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    //下拉时是否显示上次刷新时间
    public void displayLastRefreshTime(boolean display) {
        displayLastRefreshTime = display;
    }

    //刷新结束，收起提示区并记下刷新时间
    public void setRefreshComplete() {
        isRefreshing = false;
        mLastRefreshTime = System.currentTimeMillis();
        setHeaderOffset(0);
    }

    //加载更多结束
    public void setLoadMoreComplete() {
        isLoadingMore = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // A child may have taken ACTION_DOWN, so the first event seen here can be a move.
        if (mLastY == -1) {
            mLastY = e.getRawY();
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = e.getRawY() - mLastY;
                mLastY = e.getRawY();
                // A move counts when the list cannot scroll up and either the finger moves down or
                // the header is already open. This lets pushing back up shrink the header before
                // the list scrolls.
                if (canPull() && isOnTop() && (deltaY > 0 || mHeaderOffset > 0)) {
                    // Half the finger travel opens the header, so an 80 px move adds 40 px;
                    // setHeaderOffset clamps the result at 0.
                    setHeaderOffset((int) (mHeaderOffset + deltaY / DRAG_RATE));
                    // Returning without calling super keeps the list from also scrolling by this
                    // move. Once the header closes to 0, moves reach super again.
                    if (mHeaderOffset > 0) {
                        // The pull moves the header, not the list.
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (canPull() && mHeaderOffset > 0) {
                    // Refresh starts only on a real release past the full header height of 60 dp.
                    // A cancel or a shorter pull snaps the header closed.
                    if (mHeaderOffset >= mHeaderHeight && e.getActionMasked() == MotionEvent.ACTION_UP) {
                        isRefreshing = true;
                        // While refreshing, the header is held at exactly its height, which trims
                        // any overpull.
                        setHeaderOffset(mHeaderHeight);
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    } else {
                        setHeaderOffset(0);
                    }
                }
                break;
        }
        // Every event except a consumed pull move still reaches RecyclerView's own handling.
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Only a scroll downwards that reaches the end asks for more.
        if (dy > 0 && !canScrollVertically(1) && loadingMoreEnabled && !isLoadingMore && !isRefreshing
                && mListener != null) {
            // The flag is set before the call, so scroll events during the callback do not repeat
            // it.
            isLoadingMore = true;
            mListener.onLoadMore();
        }
    }

    private boolean canPull() {
        // Pulling needs a listener and no operation in progress. Together with the isRefreshing
        // check in onScrolled, this means a refresh and a load-more never start at the same time.
        return pullRefreshEnabled && !isRefreshing && !isLoadingMore && mListener != null;
    }

    private boolean isOnTop() {
        return !canScrollVertically(-1);
    }

    private void setHeaderOffset(int offset) {
        offset = Math.max(0, offset);
        // Returning early on an unchanged offset avoids a setPadding call, which requests a new
        // layout, on every move.
        if (offset == mHeaderOffset) {
            return;
        }
        mHeaderOffset = offset;
        // The top padding is the base value plus the offset; as it grows, the list content moves
        // down and leaves the band above it for the text.
        setPadding(getPaddingLeft(), mBasePaddingTop + offset, getPaddingRight(), getPaddingBottom());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderOffset <= 0) {
            return;
        }
        String state;
        if (isRefreshing) {
            state = getResources().getString(R.string.pull_to_refresh_refreshing);
        } else if (mHeaderOffset >= mHeaderHeight) {
            state = getResources().getString(R.string.pull_to_refresh_release);
        } else {
            state = getResources().getString(R.string.pull_to_refresh_pull);
        }
        float lineHeight = mTextPaint.getFontSpacing();
        boolean showTime = displayLastRefreshTime && mLastRefreshTime > 0;
        // Text is centred in the exposed band, which runs down from the base padding by
        // mHeaderOffset. With a time line, the first baseline moves up half a line so that the two
        // lines together are centred.
        float centerY = mBasePaddingTop + mHeaderOffset / 2f;
        float firstBaseline = centerY - (showTime ? lineHeight / 2 : 0)
                - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        float centerX = getWidth() / 2f;
        canvas.drawText(state, centerX, firstBaseline, mTextPaint);
        if (showTime) {
            // Creates a new formatter on every draw, using the default locale.
            String time = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(mLastRefreshTime));
            canvas.drawText(getResources().getString(R.string.pull_to_refresh_last_time, time),
                    centerX, firstBaseline + lineHeight, mTextPaint);
        }
    }
}
