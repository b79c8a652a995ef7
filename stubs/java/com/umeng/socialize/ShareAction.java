// Stand-in for the Umeng share SDK's share action: hands the title and link to Android's share sheet.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private UMWeb web;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    /** Opens the share sheet with "title\nlink" as plain text, then reports to the listener. */
    public void share() {
        String title = web.getTitle() == null ? "" : web.getTitle();
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, title + "\n" + web.toUrl());
        if (callback != null) callback.onStart(platform);
        try {
            activity.startActivity(Intent.createChooser(send, title));
        } catch (ActivityNotFoundException e) {
            if (callback != null) callback.onError(platform, e);
            return;
        }
        // Success is reported as soon as the chooser opens, not after sharing as in the Umeng SDK.
        if (callback != null) callback.onResult(platform);
    }
}
