// Stand-in for the ByteDance short-video content SDK (com.bytedance.sdk.dp), written from the app's calls.
package com.bytedance.sdk.dp;

import android.content.Context;

public interface IDPToastController {
    boolean onToast(Context context, String message, DPToastType type);
}
