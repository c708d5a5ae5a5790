/*
 * Lays out TextView labels as a wrapping flow. setLabels builds one child per string and tags each
 * with its list index. onMeasure simulates line breaking to size the group, and onLayout repeats
 * the same break rule to place the children. Clicks go through the group's own onClick, which
 * reads the tag back as the position for the listener. Selection is only visual, restyling each
 * label's background and text colour, and a click does not change it.
 */
package com.quanovo.commonlib.ui.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanovo.commonlib.R;

import java.util.List;

/**
 * 标签流式布局：标签从左到右排列，一行放不下时换行。
 * 点击标签回调 {@link OnLabelClickListener}；选中项由 {@link #setSelects(int)} 设置并高亮。
 */
public class LabelsView extends ViewGroup implements View.OnClickListener {

    private OnLabelClickListener mListener;
    private final int mSpacing;     // 标签之间的横向和纵向间距
    private final int mLabelPaddingH;
    private final int mLabelPaddingV;

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSpacing = dp(10);
        mLabelPaddingH = dp(12);
        mLabelPaddingV = dp(5);
    }

    /**
     * 设置标签，替换已有的全部标签；新标签都未选中。
     */
    public void setLabels(List<String> labels) {
        removeAllViews();
        for (int i = 0; i < labels.size(); i++) {
            TextView label = new TextView(getContext());
            label.setText(labels.get(i));
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            label.setGravity(Gravity.CENTER);
            label.setPadding(mLabelPaddingH, mLabelPaddingV, mLabelPaddingH, mLabelPaddingV);
            // The index stored as the tag is what onClick reports as position; onClick casts it
            // back to Integer.
            label.setTag(i);
            label.setOnClickListener(this);
            addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            // Every new label starts in the unselected style, so any selection made by an earlier
            // setSelects call is lost.
            showSelected(label, false);
        }
    }

    /**
     * 选中第position个标签，其余取消选中；超出范围时全部取消选中。
     */
    public void setSelects(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // A negative or too large position matches no index, so every label ends up
            // unselected.
            showSelected((TextView) getChildAt(i), i == position);
        }
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            // The position comes from the tag set in setLabels, and the text is read from the
            // label at click time.
            mListener.onLabelClick(v, ((TextView) v).getText().toString(), (Integer) v.getTag());
        }
    }

    private void showSelected(TextView label, boolean selected) {
        label.setSelected(selected);
        // A new GradientDrawable is built on every call. A selected label is filled with the
        // stroke colour and uses the background colour for its text, giving an inverted look.
        int color = getResources().getColor(selected ? R.color.labels_view_selected : R.color.labels_view_normal);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dp(14));
        bg.setStroke(dp(1), color);
        bg.setColor(selected ? color : getResources().getColor(R.color.labels_view_bg));
        label.setBackgroundDrawable(bg);
        label.setTextColor(selected ? getResources().getColor(R.color.labels_view_bg) : color);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Only an UNSPECIFIED width, which has no limit to wrap against, puts all labels on one
        // line.
        boolean wrap = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int maxLineWidth = widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // A label that starts a line never wraps (lineWidth > 0 is required), so a label wider
            // than the line takes a line of its own. For example, with maxLineWidth 300, spacing
            // 10 and widths 120, 120, 80: 120 + 10 + 120 = 250 fits, but 250 + 10 + 80 = 340 does
            // not, so the third label starts line two.
            if (lineWidth > 0 && wrap && lineWidth + mSpacing + w > maxLineWidth) {
                // 换行
                usedWidth = Math.max(usedWidth, lineWidth);
                totalHeight += lineHeight + mSpacing;
                lineWidth = w;
                lineHeight = h;
            } else {
                // Spacing is added only between labels, never before the first label on a line.
                lineWidth += (lineWidth > 0 ? mSpacing : 0) + w;
                lineHeight = Math.max(lineHeight, h);
            }
        }
        // The last line is never closed inside the loop, so its width and height are added here;
        // with no children both values stay 0.
        usedWidth = Math.max(usedWidth, lineWidth);
        totalHeight += lineHeight;

        // resolveSize keeps the content size under AT_MOST unless it exceeds the limit, and takes
        // the given size under EXACTLY.
        int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Child coordinates are relative to this view, so the usable right edge is the width r - l
        // minus the right padding.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // This is the same break rule as onMeasure, and the first label on a line is again
            // exempt. x already includes the spacing after the previous label, which matches
            // lineWidth + mSpacing + w there.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + mSpacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + mSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    /**
     * Converts dp to pixels with truncation; for example, 10 dp at density 2.5 gives 25 px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * 标签点击监听
     */
    public interface OnLabelClickListener {
        /**
         * @param label     被点击的标签
         * @param labelText 标签文字
         * @param position  标签在setLabels列表中的位置
         */
        void onLabelClick(View label, String labelText, int position);
    }
}
