// Stand-in for the Douyin open SDK (com.bytedance.sdk.open), written from the app's calls.
package com.bytedance.sdk.open.douyin;

import android.app.Activity;

public class DouYinOpenApiFactory {
    private DouYinOpenApiFactory() {
    }

    public static DouYinOpenApi create(Activity activity) {
        return new DouYinOpenApi(activity);
    }
}
