/*
 * Shows the shared notice list for information notices; tapping a row opens its article.
 */
package com.garsabex.decoration_worker.activity.tab3;

import com.garsabex.decoration_worker.util.Constant;

/**
 * 资讯消息
 */
public class InforActivity extends NoticeListActivity {

    public InforActivity() {
        super("资讯消息", Constant.notice_type_zixun);
    }
}
