/*
 * Captures, once at construction, the device and app facts that rules are checked against: HMS
 * availability, store, manufacturer, app version code and Android SDK level. supportAdnMap starts
 * with every AdAdn name as a key. AdSlot.isValid checks only the keys, so removing one rejects
 * slots of that network.
 */
package com.fenvatix.model.ad.api;

import android.os.Build;

import com.fenvatix.config.ConfigManager;
import com.fenvatix.model.OperatorInfo;

import java.util.HashMap;

public class ConditionalInfo {
    public final HashMap<String, String> supportAdnMap = new HashMap<>();
    public final boolean isHms = OperatorInfo.isHms();
    public final String appStore = OperatorInfo.getAppStore();
    public final String manufacturer = OperatorInfo.getManufacturer();
    public final int appVersion = ConfigManager.getVersionCode();
    public final int androidVersion = Build.VERSION.SDK_INT;

    public ConditionalInfo() {
        for (AdAdn adAdn : AdAdn.values()) {
            supportAdnMap.put(adAdn.name(), "");
        }
    }
}
