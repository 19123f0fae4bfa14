// Stand-in for Umeng's common SDK (com.umeng.commonsdk), written from the app's calls.
package com.umeng.commonsdk.listener;

public interface OnGetOaidListener {
    void onGetOaid(String oaid);
}
