// Stand-in for the Hyphenate chat SDK's listener of connection events from the chat server.
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int errorCode);
}
