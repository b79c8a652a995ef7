/*
 * Describes one question-and-answer item: a title, a view count and an answer whose meaning
 * depends on answerType. The same answer string holds either HTML content or a video path.
 */
package com.garsabex.decoration_worker.entity;

import java.io.Serializable;

/**
 * 问答
 */
public class AnswerEntity implements Serializable{
    private int id;
    private String title;//标题
    /**
     * Only 0 marks answer as HTML, and any other value, such as 1 or 2, means answer is a video
     * path. Code that shows an answer must check this first.
     */
    private int answerType;//0--图文(HTML) 其他--视频(路径)
    private int pageView;//浏览量
    private String answer;//答案

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getAnswerType() {
        return answerType;
    }

    public void setAnswerType(int answerType) {
        this.answerType = answerType;
    }

    public int getPageView() {
        return pageView;
    }

    public void setPageView(int pageView) {
        this.pageView = pageView;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
