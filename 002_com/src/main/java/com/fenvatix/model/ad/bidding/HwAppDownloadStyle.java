/*
 * Gives the Huawei app-download button white text on an app_down_normal background while idle, and
 * white text on an app_down_installing background while installing.
 */
package com.fenvatix.model.ad.bidding;

import android.content.Context;

import androidx.appcompat.content.res.AppCompatResources;

import com.fenvatix.R;
import com.huawei.openalliance.ad.views.AppDownloadButtonStyle;

public class HwAppDownloadStyle extends AppDownloadButtonStyle {

    public HwAppDownloadStyle(Context context) {
        super(context);
        normalStyle.setTextColor(context.getColor(R.color.text_fixed_white));
        normalStyle.setBackground(AppCompatResources.getDrawable(context, R.drawable.app_down_normal));
        // The processing state only gets black text, so its background is whatever the parent
        // style set.
        processingStyle.setTextColor(context.getColor(R.color.text_fixed_black));
        installingStyle.setTextColor(context.getColor(R.color.text_fixed_white));
        installingStyle.setBackground(AppCompatResources.getDrawable(context, R.drawable.app_down_installing));
    }

}
