/*
 * Extends JCUserAction with two more user-action codes, numbered from 101.
 */
package com.quanovo.videolib;

public interface JCUserActionStandard extends JCUserAction {

    int ON_CLICK_START_THUMB = 101;//点击start的thumb图片
    int ON_CLICK_BLANK = 102;//点击空白的区域
}
