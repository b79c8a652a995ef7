/*
 * Holds one persisted value with its row id, record tag, key, a validate number and its write
 * time. It has plain getters and setters, and ARecord fills it.
 */
package com.bravivio.android.base.entity.dao;

/** One row of APP_CACHE_ENTITY: a value under a tag and a key (see ARecord). */
public class AppCacheEntity {

    /**
     * Row id; ARecord gives each new row the highest existing id plus one.
     */
    private long cacheId;
    private String cacheTag;
    private String cacheKey;
    /**
     * The stored value as text; ARecord stores booleans as "true" or "false".
     */
    private String cacheContent;
    /**
     * ARecord inserts 0 here and does not read it.
     */
    private long validate;
    /**
     * Milliseconds from System.currentTimeMillis at ARecord's last insert or update of the row.
     */
    private long time;

    public AppCacheEntity(long cacheId, String cacheTag, String cacheKey, String cacheContent, long validate, long time) {
        this.cacheId = cacheId;
        this.cacheTag = cacheTag;
        this.cacheKey = cacheKey;
        this.cacheContent = cacheContent;
        this.validate = validate;
        this.time = time;
    }

    public long getCacheId() {
        return cacheId;
    }

    public void setCacheId(long cacheId) {
        this.cacheId = cacheId;
    }

    public String getCacheTag() {
        return cacheTag;
    }

    public void setCacheTag(String cacheTag) {
        this.cacheTag = cacheTag;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public String getCacheContent() {
        return cacheContent;
    }

    public void setCacheContent(String cacheContent) {
        this.cacheContent = cacheContent;
    }

    public long getValidate() {
        return validate;
    }

    public void setValidate(long validate) {
        this.validate = validate;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
