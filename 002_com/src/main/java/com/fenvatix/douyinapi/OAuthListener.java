/*
 * Receives an authorization outcome: the code on success, a message on failure.
 */
package com.fenvatix.douyinapi;

public interface OAuthListener {

    void onSuccess(String code);

    void onFailed(String message);

}
