/*
 * Carries one article or ad detail for display: text fields, vote counts, the user's own vote and
 * a cover path. The cover is kept relative and getCoverUrl turns it into a full address. All
 * values are plain settable fields with no checks between them.
 */
package com.garsabex.decoration_worker.entity;

import com.garsabex.decoration_worker.server.ServerUrl;

import java.io.Serializable;

/**
 * 文章详情（资讯、广告详情共用）
 */
public class ArticleEntity implements Serializable{
    private String articleCode;//文章编码
    private String title;//标题
    private String summary;//摘要
    private String cover;//封面图片
    /**
     * Kept as text exactly as set; nothing here parses or formats the time.
     */
    private String publishDatetime;//发布时间
    private String source;//来源
    /**
     * agreeNum and opposeNum are independent counters; this class never changes one when the other
     * or isLike is set.
     */
    private int agreeNum;//点赞数
    private int opposeNum;//没用数
    private String content;//内容(HTML)
    /**
     * Held as the raw combined string; splitting on the underscore is left to the caller.
     */
    private String isLike;//当前用户的评价，"_"后 0--点赞 1--没用
    private String create_time;//添加时间

    public String getArticleCode() {
        return articleCode;
    }

    public void setArticleCode(String articleCode) {
        this.articleCode = articleCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getPublishDatetime() {
        return publishDatetime;
    }

    public void setPublishDatetime(String publishDatetime) {
        this.publishDatetime = publishDatetime;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getAgreeNum() {
        return agreeNum;
    }

    public void setAgreeNum(int agreeNum) {
        this.agreeNum = agreeNum;
    }

    public int getOpposeNum() {
        return opposeNum;
    }

    public void setOpposeNum(int opposeNum) {
        this.opposeNum = opposeNum;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    /**
     * Always puts ServerUrl.MAIN_URL in front of cover with no check for an address that is
     * already full. For example, a cover of upload/a.jpg yields MAIN_URL followed by upload/a.jpg,
     * so cover must hold a server-relative path.
     */
    public String getCoverUrl() {
        return ServerUrl.MAIN_URL + cover;
    }
}
