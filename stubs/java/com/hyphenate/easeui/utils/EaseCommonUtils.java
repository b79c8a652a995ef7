// Stand-in for the EaseUI chat kit's common helpers: the one-line digest of a message.
package com.hyphenate.easeui.utils;

import android.content.Context;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

public class EaseCommonUtils {
    public static String getMessageDigest(EMMessage message, Context context) {
        switch (message.getType()) {
            case IMAGE:
                return "[图片]";
            case VOICE:
                return "[语音]";
            // Every other type is read as text here, unlike EaseUI, which has its own digests for
            // location, video and file messages.
            default:
                return ((EMTextMessageBody) message.getBody()).getMessage();
        }
    }
}
