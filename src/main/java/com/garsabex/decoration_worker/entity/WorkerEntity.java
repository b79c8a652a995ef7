/*
 * Wraps a worker's UserEntity profile together with a tips string and a refund state string, all
 * exposed through plain pass-through accessors.
 */
package com.garsabex.decoration_worker.entity;

import java.io.Serializable;

public class WorkerEntity implements Serializable {

    private String tips;
    private String refundState;
    /**
     * Null until setWorkerInfo runs; the getter returns the same UserEntity object, so changes
     * made to it show in this wrapper.
     */
    private UserEntity workerInfo;

    public String getRefundState() {
        return refundState;
    }

    public void setRefundState(String refundState) {
        this.refundState = refundState;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public UserEntity getWorkerInfo() {
        return workerInfo;
    }

    public void setWorkerInfo(UserEntity workerInfo) {
        this.workerInfo = workerInfo;
    }


}
