/*
 * Entry activity for WeChat callbacks; all handling comes from the Umeng WXCallbackActivity base
 * class.
 */
package com.garsabex.decoration_worker.wxapi;

import android.os.Bundle;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信
 */
public class WXEntryActivity extends WXCallbackActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
