/*
 * Holds a notice or article record as a serializable bean: binding and client codes with notice
 * text and time, plus article fields such as title, summary, cover, view count and type. Almost
 * all accessors pass values through unchanged. getFormatNoticeDateTime cuts the time down to the
 * part before the first space, and getCoverUrl prefixes the cover path with ServerUrl.MAIN_URL.
 * Both groups of fields live in one object, and which ones are filled depends on whoever sets
 * them.
 */
package com.garsabex.decoration_worker.entity;

import com.garsabex.decoration_worker.server.ServerUrl;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

/*
 * 公告实体
 */
public class NoticeEntity implements Serializable {

    /**
     * bindTargetCode : 招工单编号/预约上门编号/工单编号/订单编号
     * clientCode : 客户端标识编号
     */

    private String bindTargetCode;
    private String clientCode;
    private String noticeDateTime;
    private String noticeContent;

    public String getNoticeContent() {
        return noticeContent;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public String getBindTargetCode() {
        return bindTargetCode;
    }

    public void setBindTargetCode(String bindTargetCode) {
        this.bindTargetCode = bindTargetCode;
    }

    public String getClientCode() {
        return clientCode;
    }

    public void setClientCode(String clientCode) {
        this.clientCode = clientCode;
    }

    public String getNoticeDateTime() {
        return noticeDateTime;
    }

    /**
     * Keeps the text before the first space, so "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-dd"; null
     * and "" are returned as they are. A non-empty value must contain a space: without one,
     * indexOf gives -1 and substring(0, -1) throws StringIndexOutOfBoundsException.
     */
    public String getFormatNoticeDateTime() {
        String time = noticeDateTime;
        if (StringUtils.isNotEmpty(noticeDateTime)) {
            time = noticeDateTime.substring(0, noticeDateTime.indexOf(" "));
        }
        return time;
    }

    public void setNoticeDateTime(String noticeDateTime) {
        this.noticeDateTime = noticeDateTime;
    }

    /**
     * Article fields, independent of the notice fields above; none are derived from another.
     */
    private String summary;          //#	概述
    private String publishUserName;  //#	发布人名称
    private int publishUserId;      //#	工人编号
    private String title;            //#	标题
    /**
     * Plain counter; nothing here increments it.
     */
    private int pageView;           //#	查看次数
    private String cover;            //#	封面图片
    private int articleType;        //#	分类

    private String contactPhone;     //#	联系电话
    private String articleCode;      //#	公告或者消息或者广告的编号   发布时间_编号
    /*
    使用于个人中心的公告消息
     */
    private String noticeTitle;  //标题

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getPublishUserName() {
        return publishUserName;
    }

    public void setPublishUserName(String publishUserName) {
        this.publishUserName = publishUserName;
    }

    public int getPublishUserId() {
        return publishUserId;
    }

    public void setPublishUserId(int publishUserId) {
        this.publishUserId = publishUserId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPageView() {
        return pageView;
    }

    public void setPageView(int pageView) {
        this.pageView = pageView;
    }

    public String getCover() {
        return cover;
    }

    /**
     * The prefix is always added with no check, so a null cover gives the base URL followed by the
     * text "null"; test getCover when an image may be missing.
     */
    public String getCoverUrl() {
        return ServerUrl.MAIN_URL + cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getArticleType() {
        return articleType;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getArticleCode() {
        return articleCode;
    }

    public void setArticleCode(String articleCode) {
        this.articleCode = articleCode;
    }
}
