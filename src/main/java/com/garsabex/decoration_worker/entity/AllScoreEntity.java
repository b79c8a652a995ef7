/*
 * Pairs the total invitation score with its per-invitee ScoreEntity rows. The total is stored as
 * given and is never computed from the list, so the two only agree if whoever sets them keeps them
 * in step.
 */
package com.garsabex.decoration_worker.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 邀请所得积分
 */
public class AllScoreEntity implements Serializable{
    private int allScore;//总积分
    private List<ScoreEntity> list;//明细

    public int getAllScore() {
        return allScore;
    }

    public void setAllScore(int allScore) {
        this.allScore = allScore;
    }

    public List<ScoreEntity> getList() {
        return list;
    }

    public void setList(List<ScoreEntity> list) {
        this.list = list;
    }
}
