/*
 * Maps a live room's chat messages as a flat data list. Each message is a sender name, an avatar
 * address in img, and the text.
 */
package com.quanovo.koudaimaster.model.live;

import java.util.List;

/**
 * 直播聊天室留言列表数据模型
 */

public class LiveMessageBean {

    private List<LiveNews> data;//留言列表

    public List<LiveNews> getData() {
        return data;
    }

    public static class LiveNews {

        private String name;//留言人昵称
        private String img;//留言人头像
        private String comment;//留言内容

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getComment() {
            return comment;
        }
    }
}
