/*
 * Shows the shared notice list for message notices; a row with a bound target opens its
 * construction detail.
 */
package com.garsabex.decoration_worker.activity.tab3;

import com.garsabex.decoration_worker.util.Constant;

/**
 * 消息通知
 */
public class MsgNoticeActivity extends NoticeListActivity {

    public MsgNoticeActivity() {
        super("消息通知", Constant.notice_type_msg);
    }
}
