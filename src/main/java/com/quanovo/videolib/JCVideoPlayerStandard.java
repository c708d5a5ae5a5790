/*
 * Adds nothing to the fm.jiecao standard player. The two constructors serve creation from code and
 * inflation from layout XML with attributes.
 */
package com.quanovo.videolib;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 标准视频播放控件（缩略图、返回键、小窗返回键、setUp(url, SCREEN_LAYOUT_NORMAL, title)），由 fm.jiecao 的 JCVideoPlayerStandard 完成。
 */
public class JCVideoPlayerStandard extends fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard {

    public JCVideoPlayerStandard(Context context) {
        super(context);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
