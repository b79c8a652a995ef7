// Stand-in for the EaseUI chat kit's avatar options.
package com.hyphenate.easeui.domain;

public class EaseAvatarOptions {
    private int avatarShape;

    public void setAvatarShape(int avatarShape) {
        this.avatarShape = avatarShape;
    }
}
