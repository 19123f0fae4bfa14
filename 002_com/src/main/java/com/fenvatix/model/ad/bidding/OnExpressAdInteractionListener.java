/*
 * Express ad events: rendered view or render error code, exposure, click, close and show errors.
 */
package com.fenvatix.model.ad.bidding;

import android.view.View;

public interface OnExpressAdInteractionListener {
    void onRenderSuccess(View view);

    void onRenderFail(int errorCode, String msg);

    void onExpose();

    void onClick();

    void onClose();

    void onShowError(int showErrorCode, String msg);
}
