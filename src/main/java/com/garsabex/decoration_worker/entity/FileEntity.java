package com.garsabex.decoration_worker.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.garsabex.decoration_worker.server.ServerUrl;

import java.io.Serializable;

/**
 * 图片/文件
 */
public class FileEntity implements Serializable{
    private String filePath;//文件路径（服务器相对路径或完整地址）

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Left out of JSON, so the entity goes back to the server with its own path only.
     */
    @JSONField(serialize = false)
    public String getFilePathUrl() {
        // A full http or https address is returned as is. Any other value, null included, gets
        // MAIN_URL in front.
        if (filePath != null && (filePath.startsWith("http://") || filePath.startsWith("https://"))) {
            return filePath;
        }
        // For example, "upload/1.png" becomes MAIN_URL + "upload/1.png".
        return ServerUrl.MAIN_URL + filePath;
    }
}
