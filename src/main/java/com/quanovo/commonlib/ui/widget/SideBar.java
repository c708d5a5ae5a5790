/*
 * Draws a fixed list of 27 index letters stacked in equal slots over the view's height, and maps a
 * touch's y coordinate back to a slot. The touched slot is kept in mChoose. That value colours and
 * bolds the letter in onDraw, and it also stops the listener from firing again until the finger
 * moves into another slot.
 */
package com.quanovo.commonlib.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.quanovo.commonlib.R;

/**
 * 城市列表右侧的字母索引条：A-Z 和 #，从上到下平分控件高度。
 * 手指按下或滑过某个字母时回调 {@link OnTouchingLetterChangedListener}，该字母高亮。
 */
public class SideBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
            "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener mListener;
    private int mChoose = -1; // 当前按住的字母，-1 表示没有
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        // Each slot gets an equal float share; for example, a 540 px view gives 20 px per letter.
        float singleHeight = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(getResources().getColor(i == mChoose ? R.color.side_bar_letter_selected
                    : R.color.side_bar_letter_normal));
            mPaint.setFakeBoldText(i == mChoose);
            // Baseline so that the letter sits in the middle of its slot.
            float y = singleHeight * i + singleHeight / 2 - (mPaint.descent() + mPaint.ascent()) / 2;
            canvas.drawText(LETTERS[i], width / 2f, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Finds the slot from the touch position: y 250 in a 540 px view gives 250 / 540 * 27 =
        // 12.5, truncated to 12. Truncation is toward zero, so a y slightly above the top also
        // gives 0. A y below the bottom gives 27 or more and is rejected by the range check below.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing or cancelling clears the highlight and the background, and the
                // listener is not told.
                setBackgroundColor(Color.TRANSPARENT);
                mChoose = -1;
                invalidate();
                break;
            default:
                setBackgroundColor(getResources().getColor(R.color.side_bar_touch_bg));
                // The listener is called only on a change of slot, so sliding within one letter
                // fires it once.
                if (index != mChoose && index >= 0 && index < LETTERS.length) {
                    mChoose = index;
                    if (mListener != null) {
                        mListener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    invalidate();
                }
                break;
        }
        // Consuming every event, starting with ACTION_DOWN, makes this view receive the rest of
        // the gesture.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
