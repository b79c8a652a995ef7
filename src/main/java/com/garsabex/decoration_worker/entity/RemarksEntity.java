/*
 * Stores one key-value setting with its time and id as a serializable bean of plain accessors.
 */
package com.garsabex.decoration_worker.entity;

import java.io.Serializable;

public class RemarksEntity implements Serializable{
    /**
     * The field names begin with set, so each accessor carries a doubled prefix; under JavaBeans
     * naming, getSetKey and setSetKey give the property setKey.
     */
    private String setKey;
    private String setValue;
    private String setTime;

    public String getSetTime() {
        return setTime;
    }

    public void setSetTime(String setTime) {
        this.setTime = setTime;
    }

    public String getSetValue() {
        return setValue;
    }

    public void setSetValue(String setValue) {
        this.setValue = setValue;
    }

    public String getSetKey() {
        return setKey;
    }

    public void setSetKey(String setKey) {
        this.setKey = setKey;
    }

    private int setId;

    public int getSetId() {
        return setId;
    }

    public void setSetId(int setId) {
        this.setId = setId;
    }
}
