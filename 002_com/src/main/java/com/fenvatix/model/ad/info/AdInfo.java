/*
 * Describes one configured ad entry: its display and close rules, schedule, target and animation
 * fields. It also turns a click into an action. click tries, in order, a close callback, an
 * explicit activity from AppPackage and AppClass, then a DeepLink. AppParam JSON and caller params
 * are both applied to the intent through MessageParam.fillIntent, with caller params last. Any
 * exception ends in an open-failed toast.
 */
package com.fenvatix.model.ad.info;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.fenvatix.R;
import com.fenvatix.http.UrlHandler;
import com.fenvatix.json.JsonManager;
import com.fenvatix.listener.OnActionListener;
import com.fenvatix.model.app.AppManager;
import com.fenvatix.model.message.MessageParam;
import com.fenvatix.validation.Validation;
import com.fenvatix.view.extend.ToastDialog;
import com.google.gson.reflect.TypeToken;

import java.util.Date;
import java.util.List;

public class AdInfo {
    /** 是否显示广告 */
    public int IsAd = 0;
    /** 是否允许用户主动关闭 */
    public int IsCanClose = 0;
    /** 会允许关闭的应用市场 */
    public String CanCloseStore;
    /** 视图的显示坐标所在的矩阵 */
    public String ShieldRect;
    /** 会屏蔽广告的应用市场 */
    public String ShieldStore;
    /** 开始投放时间 */
    public Date StartDate;
    /** 广告类型 */
    public String AdType;
    /** 广告主键 */
    public String AdKey;
    /** 广告编号 */
    public String AdId;
    /** 广告标题 */
    public String AdTitle;
    /** 广告描述 */
    public String AdDes;
    /** 广告配图 */
    public String AdIconUrl;
    /** 广告配图 */
    public Integer AdIconRes;
    /** 栏位显示优先级 */
    public int ShowIndex;
    /** 结束投放时间 */
    public Date DeadlineDate;
    /** 应用标识 */
    public String AppId;
    /** 应用包名 */
    public String AppPackage;
    /** 应用类名 */
    public String AppClass;
    /** 网页过滤 */
    public String UrlJsFilter;
    /** 启动参数 */
    public String AppParam;
    /** deeplink */
    public String DeepLink;
    /** deeplink失败链接 */
    public String LinkFailUrl;
    /** deeplink失败提示 */
    public String LinkFailMsg;
    /** 最低版本 */
    public Integer AppMinVersion;
    /** 最高版本 */
    public Integer AppMaxVersion;
    /** 动画类型 */
    public String AnimType;
    /** 动画时间 */
    public Long AnimTime;
    /** 动画开始 */
    public Float AnimFrom;
    /** 动画结果 */
    public Float AnimTo;

    /**
     * Close is shown when IsCanClose is 1 or when AppManager reports CanCloseStore as a shielded
     * store.
     */
    public boolean isShowClose() {
        return IsCanClose == 1 || AppManager.getInstance().isShieldStore(CanCloseStore);
    }

    public void click(Context context) {
        click(context, null);
    }

    public void click(Context context, OnActionListener listener) {
        click(context, listener, null);
    }

    public void click(Context context, OnActionListener listener, List<MessageParam> params) {
        try {
            // The close key acts only when a listener is given; without one, an "AdClose" entry
            // falls through to the AppClass and DeepLink branches.
            if (listener != null && "AdClose".equals(AdKey)) {
                listener.onAction();
            } else if (!Validation.isBlank(AppClass)) {
                String packageName = context.getPackageName();
                Intent intent;
                // Same-app targets resolve the class three ways, e.g. for package "p.app": ".Main"
                // becomes "p.app.Main", "p.app.ui.Main" is used as is, and "Main" becomes
                // "p.app.Main". Class.forName throws when the class is absent, which lands in the
                // catch.
                if (Validation.isBlank(AppPackage) || AppPackage.equals(packageName)) {
                    if (AppClass.startsWith(".")) {
                        intent = new Intent(context, Class.forName(packageName + AppClass));
                    } else if (AppClass.contains(packageName)) {
                        intent = new Intent(context, Class.forName(AppClass));
                    } else {
                        intent = new Intent(context, Class.forName(packageName + "." + AppClass));
                    }
                    intent.setPackage(packageName);
                } else {
                    // Another app's activity is addressed by an explicit component, so no class
                    // lookup happens here.
                    intent = new Intent();
                    intent.setComponent(new ComponentName(AppPackage, AppClass));
                }
                if (!Validation.isBlank(AppParam)) {
                    List<MessageParam> appParams = JsonManager.fromJson(AppParam,
                            new TypeToken<List<MessageParam>>() {
                            });
                    if (appParams != null && !appParams.isEmpty()) {
                        for (int i = 0; i < appParams.size(); i++) {
                            appParams.get(i).fillIntent(intent);
                        }
                    }
                }
                // "[]" stands for an empty filter list and is not passed as the urlJsFilter extra.
                if (!Validation.isBlank(UrlJsFilter) && !UrlJsFilter.equals("[]")) {
                    intent.putExtra("urlJsFilter", UrlJsFilter);
                }
                // Caller-supplied params are applied after the ad's own AppParam entries.
                if (params != null && !params.isEmpty()) {
                    for (int i = 0; i < params.size(); i++) {
                        params.get(i).fillIntent(intent);
                    }
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // A null resolveActivity means no activity handles the intent; the toast replaces
                // startActivity, which would otherwise throw ActivityNotFoundException.
                if (intent.resolveActivity(context.getPackageManager()) == null) {
                    ToastDialog.show(R.string.open_failed, Toast.LENGTH_SHORT);
                } else {
                    context.startActivity(intent);
                }
            } else if (!Validation.isBlank(DeepLink)) {
                // The link may use the intent: scheme. Adding the browsable category and clearing
                // component, selector and URI-grant flags limits it to activities that accept
                // browsable links and keeps it from carrying URI permission grants.
                Intent intent = Intent.parseUri(DeepLink, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                if (!Validation.isBlank(AppParam)) {
                    List<MessageParam> appParams = JsonManager.fromJson(AppParam,
                            new TypeToken<List<MessageParam>>() {
                            });
                    if (appParams != null && !appParams.isEmpty()) {
                        for (int i = 0; i < appParams.size(); i++) {
                            appParams.get(i).fillIntent(intent);
                        }
                    }
                }
                if (params != null && !params.isEmpty()) {
                    for (int i = 0; i < params.size(); i++) {
                        params.get(i).fillIntent(intent);
                    }
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // When nothing handles the link, LinkFailUrl is opened and LinkFailMsg is toasted,
                // each only if set, so both, one or neither may happen.
                if (intent.resolveActivity(context.getPackageManager()) == null) {
                    if (!Validation.isBlank(LinkFailUrl)) {
                        new UrlHandler().openUrl(context, LinkFailUrl,
                                false, false, false, true,
                                true, true, true, false, true);
                    }
                    if (!Validation.isBlank(LinkFailMsg)) {
                        ToastDialog.show(LinkFailMsg, Toast.LENGTH_SHORT);
                    }
                } else {
                    context.startActivity(intent);
                }
            }
        } catch (Throwable e) {
            // URI parse errors, missing classes and any other exception during the click end here.
            ToastDialog.show(R.string.open_failed, Toast.LENGTH_SHORT);
        }
    }
}
