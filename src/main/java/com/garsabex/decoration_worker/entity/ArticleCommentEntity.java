/*
 * Represents one article comment together with its replies, which are held as a nested list of the
 * same type and can form a tree of any depth. The liked state is a String flag, not a boolean, and
 * the commenter's avatar becomes a full URL by prefixing ServerUrl.MAIN_URL. It implements
 * Serializable, so a comment and its reply list can travel in an Intent as one object graph.
 */
package com.garsabex.decoration_worker.entity;

import com.garsabex.decoration_worker.server.ServerUrl;

import java.io.Serializable;
import java.util.List;

/**
 * 文章评论
 */
public class ArticleCommentEntity implements Serializable{
    /**
     * commId identifies this comment, while articleCommId below holds the id of the comment being
     * replied to, so the two must not be swapped.
     */
    private int commId;//评论Id
    private String commentContent;//评论内容
    private String memberIcon;//评论人头像
    private int memberId;//评论人Id
    private String articleCommCode;//评论编码
    private String memberName;//评论人姓名
    private int articleCommId;//被评论的文章评论Id
    private String replyName;//被回复人姓名
    /**
     * Stored as a plain count; nothing here changes it when isLike changes, so callers must update
     * both together.
     */
    private int agreeNum;//点赞数
    /**
     * Because the flag is a String, compare it with equals("1") and not as a number or a boolean.
     */
    private String isLike;//当前用户是否点赞了该评论 0--未点赞 1--点赞
    private String articleCode;//文章编码

    /**
     * Each reply can carry its own comments list; the list is null until it is set.
     */
    private List<ArticleCommentEntity> comments;//回复列表
    private String publishDatetime;//评论时间

    public String getArticleCommCode() {
        return articleCommCode;
    }

    public void setArticleCommCode(String articleCommCode) {
        this.articleCommCode = articleCommCode;
    }

    public String getArticleCode() {
        return articleCode;
    }

    public void setArticleCode(String articleCode) {
        this.articleCode = articleCode;
    }

    public String getMemberIcon() {
        return memberIcon;
    }

    /**
     * Concatenates MAIN_URL with the stored icon path with no separator added; getMemberIcon still
     * returns the raw path.
     */
    public String getMemberIconUrl(){
        return ServerUrl.MAIN_URL+memberIcon;
    }


    public void setMemberIcon(String memberIcon) {
        this.memberIcon = memberIcon;
    }

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public int getArticleCommId() {
        return articleCommId;
    }

    public void setArticleCommId(int articleCommId) {
        this.articleCommId = articleCommId;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public int getCommId() {
        return commId;
    }

    public void setCommId(int commId) {
        this.commId = commId;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getReplyName() {
        return replyName;
    }

    public void setReplyName(String replyName) {
        this.replyName = replyName;
    }

    public int getAgreeNum() {
        return agreeNum;
    }

    public void setAgreeNum(int agreeNum) {
        this.agreeNum = agreeNum;
    }

    public String getPublishDatetime() {
        return publishDatetime;
    }

    public void setPublishDatetime(String publishDatetime) {
        this.publishDatetime = publishDatetime;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it also change this
     * entity.
     */
    public List<ArticleCommentEntity> getComments() {
        return comments;
    }

    public void setComments(List<ArticleCommentEntity> comments) {
        this.comments = comments;
    }
}
