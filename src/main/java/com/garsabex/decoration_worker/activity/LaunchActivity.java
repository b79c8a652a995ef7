package com.garsabex.decoration_worker.activity;

import android.os.Bundle;

import com.bravivio.android.base.activity.BravivioBaseActivity;
import com.hyphenate.chat.EMClient;

/**
 * Start screen of a signed-in user (Welcome → Launch → Main). It has no layout of its own.
 */
public class LaunchActivity extends BravivioBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Conversations are otherwise loaded only at login, so after a cold start the chat list
        // would stay empty.
        if (EMClient.getInstance().isLoggedInBefore()) {
            EMClient.getInstance().chatManager().loadAllConversations();
        }
        // Finished right after Main starts, so Back from Main never returns to this empty screen.
        getActivity(MainActivity.class).startActivity();
        finish();
    }
}
