package com.quanovo.videolib;

/**
 * 播放器上的用户操作代码，与 fm.jiecao 的 JCUserAction 相同。
 */
public interface JCUserAction extends fm.jiecao.jcvideoplayer_lib.JCUserAction {
}
