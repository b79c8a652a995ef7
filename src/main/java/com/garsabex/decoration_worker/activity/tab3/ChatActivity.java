/*
 * Opens a one-to-one chat screen. On each create or new intent it reads the peer id, sets the
 * title from the cached nickname, and mounts a fresh EaseChatFragment for that id in R.id.fl_chat.
 * When the cached nickname or avatar URL is missing, it fetches the peer's info, caches both, and
 * updates the title if the reply is still for the current peer. Each resume posts an intent on
 * EventBus.
 */
package com.garsabex.decoration_worker.activity.tab3;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.bravivio.android.base.activity.BravivioBaseSlidingActivity;
import com.bravivio.android.base.entity.SimpleHttpCallBack;
import com.garsabex.decoration_worker.R;
import com.garsabex.decoration_worker.entity.TargetEntity;
import com.garsabex.decoration_worker.server.RequestServer;
import com.garsabex.decoration_worker.util.Constant;
import com.garsabex.decoration_worker.util.HeadUntils;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.utils.EaseSharedPrefenUtils;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * 单聊界面：extra "userId" is the other party's chat user id (the conversation id).
 */
public class ChatActivity extends BravivioBaseSlidingActivity {
    /**
     * Reassigned by each showChat, so a reply for an earlier peer is compared against the latest
     * id.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        showChat();
    }

    /**
     * singleTop: a notification of another sender reuses this screen with a new "userId".
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first because showChat reads getIntent; without it the old userId would
        // be shown again.
        setIntent(intent);
        showChat();
    }

    private void showChat() {
        userId = getIntent().getStringExtra(EaseConstant.EXTRA_USER_ID);
        // An order without an owner gives no user to chat with.
        if (StringUtils.isEmpty(userId)) {
            toast("暂无对方信息");
            finish();
            return;
        }
        // Keys are the id with a suffix, e.g. id abc gives abcnickname and abcheadurl.
        String nickname = EaseSharedPrefenUtils.getStringPreferences(context, userId + "nickname", "");
        String headurl = EaseSharedPrefenUtils.getStringPreferences(context, userId + "headurl", "");
        // The title falls back to 聊天 until a nickname is known.
        HeadUntils.setHeadAndBack(this, StringUtils.isEmpty(nickname) ? "聊天" : nickname, false);
        if (StringUtils.isEmpty(nickname) || StringUtils.isEmpty(headurl)) {
            // The fetch runs while the fragment is built; its reply only updates the cache and the
            // title.
            getUserTargetEntity();
        }

        EaseChatFragment chatFragment = new EaseChatFragment();
        Bundle args = new Bundle();
        args.putString(EaseConstant.EXTRA_USER_ID, userId);
        args.putInt(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_SINGLE);
        chatFragment.setArguments(args);
        // replace swaps out the fragment of an earlier peer, so a new intent doesn't stack chats.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_chat, chatFragment).commit();
    }

    /**
     * 获取对方的昵称和头像并保存（同 ChatMsgFragment）
     */
    private void getUserTargetEntity() {
        RequestServer.forEaseUserInfo(userId, new SimpleHttpCallBack<String>() {
            @Override
            public void onCallBack(boolean success, String msg, Object obj) {
                super.onCallBack(success, msg, obj);
                if (success && obj != null) {
                    // The raw data is turned back into JSON text and bound to TargetEntity. The
                    // cache is keyed by the id in the reply, not by userId.
                    TargetEntity targetEntity = JSON.parseObject(obj.toString(), TargetEntity.class);
                    String id = targetEntity.getUserId();
                    EaseSharedPrefenUtils.saveStringPreferences(context, id + "headurl", targetEntity.getIcon());
                    EaseSharedPrefenUtils.saveStringPreferences(context, id + "nickname", targetEntity.getNickname());
                    // The title changes only if the screen still shows this peer, which matters
                    // after onNewIntent switched peers mid-request.
                    if (userId.equals(id) && StringUtils.isNotEmpty(targetEntity.getNickname())) {
                        HeadUntils.setHeadAndBack(ChatActivity.this, targetEntity.getNickname(), false);
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // ChatMsgFragment clears the message notifications on this action.
        Intent intent = new Intent();
        intent.putExtra("EXTRA_DO_ACTION", Constant.CLOSE_NOTIFICATION);
        EventBus.getDefault().post(intent);
    }
}
