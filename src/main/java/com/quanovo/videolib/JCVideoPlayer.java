/*
 * Abstract player base with no code of its own: both constructors pass straight to the fm.jiecao
 * JCVideoPlayer, which supplies all behaviour.
 */
package com.quanovo.videolib;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 视频播放器基类，由 fm.jiecao 的 JCVideoPlayer 完成播放工作（releaseAllVideos、backPress 等静态方法由它提供）。
 */
public abstract class JCVideoPlayer extends fm.jiecao.jcvideoplayer_lib.JCVideoPlayer {

    public JCVideoPlayer(Context context) {
        super(context);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
