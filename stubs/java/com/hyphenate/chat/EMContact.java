// Stand-in for the Hyphenate chat SDK's contact: a user name and a nickname.
package com.hyphenate.chat;

public class EMContact {
    protected String username;
    private String nickname;

    public EMContact(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
