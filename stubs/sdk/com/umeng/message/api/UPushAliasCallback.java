// Stand-in for the Umeng push SDK (com.umeng.message), written from the app's calls.
package com.umeng.message.api;

public interface UPushAliasCallback {
    void onMessage(boolean isSuccess, String message);
}
