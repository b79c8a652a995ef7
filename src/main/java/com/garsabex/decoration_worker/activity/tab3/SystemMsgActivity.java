/*
 * Shows the shared notice list for system notices; a row with a bound target opens its
 * construction detail.
 */
package com.garsabex.decoration_worker.activity.tab3;

import com.garsabex.decoration_worker.util.Constant;

/**
 * 系统消息
 */
public class SystemMsgActivity extends NoticeListActivity {

    public SystemMsgActivity() {
        super("系统消息", Constant.notice_type_system);
    }
}
