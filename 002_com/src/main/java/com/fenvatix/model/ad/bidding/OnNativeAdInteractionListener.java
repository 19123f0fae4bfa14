/*
 * Native ad events: rendered view or a failure with no details, exposure, click, download dialog
 * show and close, close and show errors.
 */
package com.fenvatix.model.ad.bidding;

import android.view.View;

public interface OnNativeAdInteractionListener {
    void onRenderSuccess(View view);

    void onRenderFail();

    void onExpose();

    void onClick();

    void onDownloadDialogShow();

    void onDownloadDialogClose();

    void onClose();

    void onShowError(int showErrorCode, String msg);
}
