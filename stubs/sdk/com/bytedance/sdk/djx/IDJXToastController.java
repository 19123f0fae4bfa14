// Stand-in for the ByteDance short-drama content SDK (com.bytedance.sdk.djx), written from the app's calls.
package com.bytedance.sdk.djx;

import android.content.Context;

public interface IDJXToastController {
    boolean onToast(Context context, String message, DJXToastType type);
}
