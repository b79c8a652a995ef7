/*
 * Adds one mutable voice-link string, with getter and setter, to ShareEntity.
 */
package com.bravivio.android.base.entity.share;

public class ShareVoiceEntity extends ShareEntity {

    private String voiceUrl;//语音链接

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }
}
