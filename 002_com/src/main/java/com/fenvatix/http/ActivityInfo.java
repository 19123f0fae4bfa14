/*
 * Holds an activity target read from JSON and launches it with typed extras. click builds an
 * explicit Intent for another package or for a class in the calling app, adds each MessageParam as
 * an extra by its ValueType, and starts it only if it resolves; every failure returns false.
 */
package com.fenvatix.http;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.fenvatix.json.JsonManager;
import com.fenvatix.model.message.MessageParam;
import com.fenvatix.model.social.SocialComment;
import com.fenvatix.validation.Validation;

import java.io.Serializable;
import java.util.List;

public class ActivityInfo {
    /**
     * 启动的应用 包
     */
    public String AppPackage;
    /**
     * 启动的应用的 Activity
     */
    public String AppClass;
    /**
     * 是否重新启动该APP0-否1-是
     */
    public Integer IsReStart;
    /**
     * 启动参数
     */
    public List<MessageParam> params;

    public boolean click(Context context) {
        try {
            if (Validation.isBlank(this.AppClass)) {
                return false;
            }
            Intent intent;
            String packageName = context.getPackageName();
            //启动本地不同 APP
            if (!Validation.isBlank(this.AppPackage) && !this.AppPackage.equals(packageName)) {
                // Another package is addressed by ComponentName, since Class.forName can only load
                // classes visible to this app.
                intent = new Intent();
                intent.setComponent(new ComponentName(this.AppPackage, this.AppClass));
            } else { //启动本地 Activity
                // Normalizes AppClass in place: in package com.example both ".MapActivity" and
                // "MapActivity" become "com.example.MapActivity", and the contains check stops a
                // later click from prefixing the stored value again.
                if (this.AppClass.startsWith(".")) {
                    this.AppClass = packageName + this.AppClass;
                } else if (!this.AppClass.contains(packageName)) {
                    this.AppClass = packageName + "." + this.AppClass;
                }
                intent = new Intent(context, Class.forName(this.AppClass));
                intent.setPackage(packageName);
                // Only 1 adds the reStart extra; null or any other value leaves it out.
                if (this.IsReStart != null && this.IsReStart == 1) {
                    intent.putExtra("reStart", true);
                }
            }
            if (this.params != null && !this.params.isEmpty()) {
                for (int i = 0; i < this.params.size(); i++) {
                    MessageParam param = this.params.get(i);
                    // A ParamValue that fails to parse as Int or Double throws and abandons the
                    // whole launch; an unknown ValueType is stored as a plain string.
                    if ("Int".equals(param.ValueType)) {
                        intent.putExtra(param.ParamKey, Integer.parseInt(param.ParamValue));
                    } else if ("Double".equals(param.ValueType)) {
                        intent.putExtra(param.ParamKey, Double.parseDouble(param.ParamValue));
                    } else if ("Bool".equals(param.ValueType)) {
                        intent.putExtra(param.ParamKey, Boolean.parseBoolean(param.ParamValue));
                    } else if ("Comment".equals(param.ValueType)) {
                        intent.putExtra(param.ParamKey, (Serializable) JsonManager.fromJson(param.ParamValue, SocialComment.class));
                    } else {
                        intent.putExtra(param.ParamKey, param.ParamValue);
                    }
                }
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
                return true;
            }
        } catch (Throwable e) {
        }
        return false;
    }

}
