// Stand-in for the EaseUI chat kit's entry point: starts the chat client and keeps the app's providers and options.
package com.hyphenate.easeui;

import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.domain.EaseAvatarOptions;
import com.hyphenate.easeui.domain.EaseUser;

public class EaseUI {
    private static final EaseUI instance = new EaseUI();

    private EaseAvatarOptions avatarOptions;
    private EaseSettingsProvider settingsProvider;
    private EaseUserProfileProvider userProfileProvider;

    public interface EaseSettingsProvider {
        boolean isSpeakerOpened();

        boolean isMsgVibrateAllowed(EMMessage message);

        boolean isMsgSoundAllowed(EMMessage message);

        boolean isMsgNotifyAllowed(EMMessage message);
    }

    public interface EaseUserProfileProvider {
        EaseUser getUser(String username);
    }

    public static EaseUI getInstance() {
        return instance;
    }

    /** Starts the chat client afresh and forgets the providers of an earlier init. */
    public synchronized boolean init(Context context, EMOptions options) {
        EMClient.getInstance().init(context, options);
        avatarOptions = null;
        settingsProvider = null;
        userProfileProvider = null;
        return true;
    }

    /**
     * Avatar options and the settings provider are only stored here; EaseUI applies them to avatar
     * shapes and to message sound, vibration and notifications.
     */
    public void setAvatarOptions(EaseAvatarOptions avatarOptions) {
        this.avatarOptions = avatarOptions;
    }

    public void setSettingsProvider(EaseSettingsProvider settingsProvider) {
        this.settingsProvider = settingsProvider;
    }

    public void setUserProfileProvider(EaseUserProfileProvider userProfileProvider) {
        this.userProfileProvider = userProfileProvider;
    }

    public EaseUserProfileProvider getUserProfileProvider() {
        return userProfileProvider;
    }
}
