/*
 * Clips an ImageView's drawing to a circle. onSizeChanged rebuilds the circular path for the
 * current size, and onDraw applies that path around the normal ImageView drawing.
 */
package com.quanovo.commonlib.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 圆形ImageView：图片只在以控件中心为圆心、短边为直径的圆内显示。
 * Any drawable works (resource, bitmap, Glide's cross-fade), since the canvas is clipped
 * rather than the bitmap reshaped.
 */
public class CCircleImageView extends AppCompatImageView {

    private final Path mClipPath = new Path();

    public CCircleImageView(Context context) {
        this(context, null);
    }

    public CCircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mClipPath.reset();
        // The radius is half the shorter side; for example, 200x100 gives a circle of radius 50
        // centred at (100, 50).
        mClipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving and then restoring to the saved count confines the clip to this view's own
        // drawing, so later drawing on the canvas is unaffected.
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
