// Stand-in for the Hyphenate chat SDK's client: an in-process chat service (login, current user, connection events).
package com.hyphenate.chat;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {
    private static final EMClient instance = new EMClient();

    private EMChatManager chatManager = new EMChatManager();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private volatile String currentUser;

    public static EMClient getInstance() {
        return instance;
    }

    /** Starts the service empty: no user, no conversations, no listeners. */
    public synchronized void init(Context context, EMOptions options) {
        chatManager = new EMChatManager();
        connectionListeners.clear();
        currentUser = null;
    }

    /** Any non-empty user name signs in (the stand-in keeps no accounts) and becomes the current user. */
    public void login(String username, String password, EMCallBack callback) {
        if (TextUtils.isEmpty(username)) {
            callback.onError(EMError.INVALID_USER_NAME, "user name is empty");
            return;
        }
        // The callback runs on the caller's thread before login returns; the real SDK logs in
        // asynchronously and calls back on its own thread.
        currentUser = username;
        callback.onSuccess();
    }

    /** Signs out and drops the user's conversations (the listeners stay). */
    public int logout(boolean unbindToken) {
        // unbindToken is ignored; with true the real SDK also unbinds the push token.
        currentUser = null;
        chatManager().clear();
        return EMError.EM_NO_ERROR;
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        logout(unbindToken);
        if (callback != null) callback.onSuccess();
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public synchronized EMChatManager chatManager() {
        return chatManager;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    /**
     * Stands for the chat server dropping the connection with {@code errorCode} (e.g.
     * EMError.USER_LOGIN_ANOTHER_DEVICE): calls the connection listeners on an SDK thread and
     * returns when they are done.
     */
    public void disconnectFromServer(final int errorCode) {
        runOnSdkThread(new Runnable() {
            @Override
            public void run() {
                for (EMConnectionListener listener : connectionListeners) {
                    listener.onDisconnected(errorCode);
                }
            }
        });
    }

    /** Runs the listener calls on a thread of their own, as the SDK does, waits for them and passes on what they threw. */
    static void runOnSdkThread(Runnable calls) {
        final Throwable[] thrown = new Throwable[1];
        Thread thread = new Thread(calls, "EMClient-sdk");
        thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                thrown[0] = e;
            }
        });
        thread.start();
        try {
            thread.join(10000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (thrown[0] != null) throw new RuntimeException("chat listener failed", thrown[0]);
    }
}
