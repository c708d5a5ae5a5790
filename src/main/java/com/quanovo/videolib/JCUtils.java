package com.quanovo.videolib;

/**
 * 播放器工具方法（如 getAppCompActivity(Context)），由 fm.jiecao 的 JCUtils 提供。
 */
public class JCUtils extends fm.jiecao.jcvideoplayer_lib.JCUtils {
}
