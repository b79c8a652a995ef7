/*
 * Empty subclass of the JPush JCommonService; all of its behaviour comes from the library class.
 */
package com.garsabex.decoration_worker.receiver;

import cn.jpush.android.service.JCommonService;

public class MyJCommonService extends JCommonService {
}
