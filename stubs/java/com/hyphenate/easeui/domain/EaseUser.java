// Stand-in for the EaseUI chat kit's user: a contact with an avatar.
package com.hyphenate.easeui.domain;

import com.hyphenate.chat.EMContact;

public class EaseUser extends EMContact {
    private String avatar;

    public EaseUser(String username) {
        super(username);
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
