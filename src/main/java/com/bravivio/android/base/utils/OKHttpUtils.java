/*
 * Builds one POST per call from a snapshot of the shared final params, then lays the call's own
 * params over it, so a caller's key overrides a final param of the same name. The body kind is
 * chosen by scanning all values before any value is written. OkHttp runs the call off the caller's
 * thread. Every outcome (network failure, non-2xx status, parse error or parsed reply) goes
 * through deliver, which hops to the main looper. The entity handed to onCallBackEntity is the
 * reply's data converted to the callback's type argument, which entityType finds by walking the
 * callback's class hierarchy.
 */
package com.bravivio.android.base.utils;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravivio.android.base.entity.SimpleHttpCallBack;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * POSTs form fields (multipart/form-data when a value is a File or File[], one part per file under
 * the key; null values as empty strings) with the final params added, asynchronously. The reply
 * {"status": bool, "msg": "…", "data": …} reaches the callback once, on the main thread (see
 * SimpleHttpCallBack).
 */
public class OKHttpUtils {

    private static final OKHttpUtils INSTANCE = new OKHttpUtils();
    /**
     * Guarded by the OKHttpUtils class lock: both writers are static synchronized, and post copies
     * the map under the same lock.
     */
    private static final Map<String, Object> finalParams = new LinkedHashMap<>();

    /**
     * One client for every request of the singleton, so its connection pool and threads are
     * reused.
     */
    private final OkHttpClient client = new OkHttpClient();

    public static OKHttpUtils getInstance() {
        return INSTANCE;
    }

    /** Sent with every later request; the same key again replaces the value. */
    public static synchronized void addFinalParams(String key, Object value) {
        finalParams.put(key, value);
    }

    /** Forgets the final params, as at the start of a process (BaseApplication.onCreate). */
    public static synchronized void clearFinalParams() {
        finalParams.clear();
    }

    /** The two flags change nothing: this posts like post(url, params, callBack). */
    public void post(String url, Map<String, Object> params, SimpleHttpCallBack callBack, boolean flag1, boolean flag2) {
        post(url, params, callBack);
    }

    public void post(String url, Map<String, Object> params, final SimpleHttpCallBack callBack) {
        Map<String, Object> all;
        // The map is copied under the lock so a concurrent addFinalParams can't change it
        // mid-iteration. A key that params repeats keeps its final-param position but takes the
        // caller's value.
        synchronized (OKHttpUtils.class) {
            all = new LinkedHashMap<>(finalParams);
        }
        if (params != null) {
            all.putAll(params);
        }
        // enqueue returns at once; the callbacks below run on an OkHttp worker thread.
        client.newCall(new Request.Builder().url(url).post(body(all)).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callBack, false, "网络连接失败，请稍后重试", null, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status reports failure without reading the body, e.g. 503 gives a
                    // message ending in （503）.
                    if (!response.isSuccessful()) {
                        deliver(callBack, false, "服务器繁忙，请稍后重试（" + response.code() + "）", null, null);
                        return;
                    }
                    // An unreadable body, text that isn't a JSON object, or data that can't become
                    // the entity type throws here and ends in the catch below as a parse failure.
                    JSONObject reply = JSON.parseObject(response.body().string());
                    Object data = reply.get("data");
                    // data stays the raw fastjson value for onCallBack. Missing or null data skips
                    // conversion, so entity is null.
                    Object entity = data == null ? null : convert(data, entityType(callBack));
                    // getBooleanValue gives false when status is absent, so such a reply counts as
                    // a failure.
                    deliver(callBack, reply.getBooleanValue("status"), reply.getString("msg"), data, entity);
                } catch (Exception e) {
                    deliver(callBack, false, "数据解析失败，请稍后重试", null, null);
                } finally {
                    // Closing in finally releases the response on every path, including the early
                    // return for a bad status.
                    response.close();
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static void deliver(final SimpleHttpCallBack callBack, final boolean ok, final String msg, final Object data, final Object entity) {
        // Both callbacks run in one main-thread message, onCallBack first, then onCallBackEntity.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onCallBack(ok, msg, data);
                callBack.onCallBackEntity(ok, msg, entity);
            }
        });
    }

    /** T of the callback's class (e.g. List<X> of new SimpleHttpCallBack<List<X>>(){}), Object when raw. */
    private static Type entityType(SimpleHttpCallBack callBack) {
        // Starts at the subclass's generic superclass, e.g. SimpleHttpCallBack<List<X>> for new
        // SimpleHttpCallBack<List<X>>(){}.
        Type type = callBack.getClass().getGenericSuperclass();
        // Climbs through plain Class supertypes, as with a subclass of a subclass, until a
        // ParameterizedType appears or the raw SimpleHttpCallBack is reached. Past Object the
        // superclass is null, which also ends the loop.
        while (type instanceof Class && type != SimpleHttpCallBack.class) {
            type = ((Class<?>) type).getGenericSuperclass();
        }
        if (type instanceof ParameterizedType) {
            Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
            // A type variable or wildcard argument can't be bound to, so it falls back to Object,
            // meaning no conversion.
            if (argument instanceof Class || argument instanceof ParameterizedType) {
                return argument;
            }
        }
        return Object.class;
    }

    private static Object convert(Object data, Type type) {
        if (type == Object.class) {
            return data;
        }
        // String gives the value's own toString, e.g. the JSON text of an object.
        if (type == String.class) {
            return data.toString();
        }
        // Every other type round-trips through JSON text, so fastjson can bind the full generic
        // type, e.g. List<X>.
        return JSON.parseObject(JSON.toJSONString(data), type);
    }

    private static RequestBody body(Map<String, Object> params) {
        boolean multipart = false;
        for (Object value : params.values()) {
            // A single File or File[] anywhere switches the whole body to multipart; otherwise a
            // url-encoded form is sent.
            multipart |= value instanceof File || value instanceof File[];
        }
        if (!multipart) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> e : params.entrySet()) {
                // String.valueOf turns numbers and booleans into text.
                form.add(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
            }
            return form.build();
        }
        MultipartBody.Builder parts = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> e : params.entrySet()) {
            Object value = e.getValue();
            if (value instanceof File) {
                addFile(parts, e.getKey(), (File) value);
            } else if (value instanceof File[]) {
                // Each file of the array becomes its own part under the same key; an empty array
                // adds no part.
                for (File file : (File[]) value) {
                    addFile(parts, e.getKey(), file);
                }
            } else {
                parts.addFormDataPart(e.getKey(), value == null ? "" : String.valueOf(value));
            }
        }
        return parts.build();
    }

    private static void addFile(MultipartBody.Builder parts, String key, File file) {
        // The content type is guessed from the file name's extension; an unknown extension falls
        // back to application/octet-stream.
        String type = URLConnection.guessContentTypeFromName(file.getName());
        parts.addFormDataPart(key, file.getName(),
                RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), file));
    }
}
