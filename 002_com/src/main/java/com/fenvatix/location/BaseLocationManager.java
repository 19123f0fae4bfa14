/*
 * Base for location providers: a subclass starts a fix in startLocation and reports through the
 * listener given at construction, while isEnable starts true.
 */
package com.fenvatix.location;

import android.content.Context;

import com.fenvatix.model.OperatorInfo;

public abstract class BaseLocationManager {
    protected boolean isEnable = true;
    protected OperatorInfo operatorInfo = OperatorInfo.getInstance();
    protected LocationLoadedListener locationLoadedListener;

    public BaseLocationManager(LocationLoadedListener locationLoadedListener) {
        this.locationLoadedListener = locationLoadedListener;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public abstract void startLocation(Context context);
}
