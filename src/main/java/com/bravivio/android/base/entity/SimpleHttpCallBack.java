package com.bravivio.android.base.entity;

/**
 * Reply of an OKHttpUtils request, on the main thread, once per request: onCallBack(ok, msg, data)
 * with data as fastjson parses it (String, Number, JSONObject, JSONArray or null), then
 * onCallBackEntity(ok, msg, entity) with data converted to T (taken from the anonymous subclass's
 * type argument; List types included). On failure ok is false, msg says why, data and entity are
 * null. Subclasses override one of the two.
 */
public class SimpleHttpCallBack<T> {

    /**
     * Both methods are empty by default, so a subclass overriding only one gets no call on the
     * other.
     */
    public void onCallBack(boolean isSuccess, String rspMsg, Object data) {
    }

    public void onCallBackEntity(boolean isSuccess, String rspMsg, T entity) {
    }
}
