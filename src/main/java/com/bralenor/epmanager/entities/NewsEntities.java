/*
 * Holds the message list, where each entry has an id, title, optional link, publish time, a
 * read-required flag and a reader marker. Nothing here works out read state or the final link;
 * callers derive both from these raw string values.
 */
package com.bralenor.epmanager.entities;

import java.util.List;

/**
 * 消息（公告）列表
 */
public class NewsEntities extends Result {

    private List<NewsBean> news;

    public List<NewsBean> getNews() {
        return news;
    }

    public static class NewsBean {
        private String nid;
        private String nname;
        //外部链接，为空时按 nid 拼地址
        private String nurl;
        /**
         * Publish time kept as text in whatever format the input supplies; it is not parsed here.
         */
        private String pubtime;
        //"1" 表示需要阅读
        private String needread;
        //已读用户，为 null 表示当前用户未读
        private String userid;

        public String getNid() {
            return nid;
        }

        public String getNname() {
            return nname;
        }

        public String getNurl() {
            return nurl;
        }

        public String getPubtime() {
            return pubtime;
        }

        public String getNeedread() {
            return needread;
        }

        public String getUserid() {
            return userid;
        }
    }
}
