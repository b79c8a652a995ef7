/*
 * Groups one entry for each of three notice categories, information, system and news, each held in
 * its own nested bean with a content string and a date-time string. The outer class only stores
 * and returns the three references. Each reference is null until set, and nothing here fills or
 * compares them.
 */
package com.garsabex.decoration_worker.entity;

import java.io.Serializable;

public class NoticeNewMsgEntity implements Serializable{
    /**
     * Each nested class is static and Serializable; Java serialization of this object needs that
     * for every non-null field it holds.
     */
    private InfoEntity information;
    private SystemEntity system;
    private NewsEntity news;

    public InfoEntity getInformation() {
        return information;
    }

    public void setInformation(InfoEntity information) {
        this.information = information;
    }

    public SystemEntity getSystem() {
        return system;
    }

    public void setSystem(SystemEntity system) {
        this.system = system;
    }

    public NewsEntity getNews() {
        return news;
    }

    public void setNews(NewsEntity news) {
        this.news = news;
    }

    /**
     * The three nested classes share the same two fields and accessors but are distinct types, so
     * a value of one cannot be assigned to a field typed as another.
     */
    public static class NewsEntity implements Serializable {
        private String noticeContent;

        public String getNoticeContent() {
            return noticeContent;
        }

        public void setNoticeContent(String noticeContent) {
            this.noticeContent = noticeContent;
        }

        public String getNoticeDateTime() {
            return noticeDateTime;
        }

        public void setNoticeDateTime(String noticeDateTime) {
            this.noticeDateTime = noticeDateTime;
        }

        private String noticeDateTime;
    }

    public static class SystemEntity implements Serializable {
        private String noticeContent;
        private String noticeDateTime;

        public String getNoticeContent() {
            return noticeContent;
        }

        public void setNoticeContent(String noticeContent) {
            this.noticeContent = noticeContent;
        }

        public String getNoticeDateTime() {
            return noticeDateTime;
        }

        public void setNoticeDateTime(String noticeDateTime) {
            this.noticeDateTime = noticeDateTime;
        }
    }

    public static class InfoEntity implements Serializable {
        private String noticeContent;
        private String noticeDateTime;

        public String getNoticeContent() {
            return noticeContent;
        }

        public void setNoticeContent(String noticeContent) {
            this.noticeContent = noticeContent;
        }

        public String getNoticeDateTime() {
            return noticeDateTime;
        }

        public void setNoticeDateTime(String noticeDateTime) {
            this.noticeDateTime = noticeDateTime;
        }
    }
}
