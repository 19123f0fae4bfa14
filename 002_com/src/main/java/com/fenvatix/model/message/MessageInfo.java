/*
 * Holds one server-sent message and turns a tap on it into an activity launch. click builds an
 * Intent from AppClass first and falls back to DeepLink. It adds extras decoded from the JSON list
 * in MessageParam through MessageParam.fillIntent, and it starts the activity only if one
 * resolves. After a successful start it marks the message as looked at locally and reports that
 * through OperatorInfo.lookMessage. Any Throwable is caught and turned into a false return.
 */
package com.fenvatix.model.message;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.fenvatix.http.request.MessageLookRequest;
import com.fenvatix.json.JsonManager;
import com.fenvatix.model.OperatorInfo;
import com.fenvatix.validation.Validation;
import com.google.gson.reflect.TypeToken;

import java.util.Date;
import java.util.List;

/**
 * 消息信息
 */
public class MessageInfo {
    /**
     * ID
     */
    public String MessageId;
    /**
     * 创建时间
     */
    public Date CreateDate;
    /**
     * 标题
     */
    public String MessageTitle;
    /**
     * 内容
     */
    public String Message;
    /**
     * 图片
     */
    public String MessagePicture;
    /**
     * DeepLink
     */
    public String DeepLink;
    /**
     * 参数
     */
    public String MessageParam;
    /**
     * APP包名
     */
    public String AppPackage;
    /**
     * APP类名
     */
    public String AppClass;
    /**
     * 是否重启后操作
     */
    public Integer IsReStart;
    /**
     * 是否已查看
     */
    public Integer IsLooked;
    /**
     * 是否被选择
     */
    public boolean isSelected;

    /**
     * Returns true only when an activity was started. False covers no target, no resolvable
     * activity, or any exception, including a class name that Class.forName cannot load.
     */
    public boolean click(Context context) {
        try {
            Intent intent = null;
            String className = null;
            if (!Validation.isBlank(AppClass)) {
                String packageName = context.getPackageName();
                // A blank AppPackage, or one equal to this app's package, means the class is
                // resolved inside this app. Otherwise an explicit component in the other package
                // is built.
                if (Validation.isBlank(AppPackage) || AppPackage.equals(packageName)) {
                    // Example with package com.a: ".Main" becomes com.a.Main, "com.a.ui.Main" is
                    // kept because it contains the package, and "ui.Main" becomes com.a.ui.Main.
                    if (AppClass.startsWith(".")) {
                        className = packageName + AppClass;
                    } else if (AppClass.contains(packageName)) {
                        className = AppClass;
                    } else {
                        className = packageName + "." + AppClass;
                    }
                    intent = new Intent(context, Class.forName(className));
                    intent.setPackage(packageName);
                    // Only an IsReStart of exactly 1 adds the reStart extra; null or any other
                    // value skips it.
                    if (IsReStart != null && IsReStart.intValue() == 1) {
                        intent.putExtra("reStart", true);
                    }
                } else {
                    intent = new Intent();
                    intent.setComponent(new ComponentName(AppPackage, AppClass));
                }
            } else if (!Validation.isBlank(DeepLink)) {
                // The deep link is parsed as an intent: URI. The selector is then cleared and the
                // read, write, persistable and prefix URI grant flags are stripped from whatever
                // the link carried.
                intent = Intent.parseUri(DeepLink, Intent.URI_INTENT_SCHEME);
                intent.setSelector(null);
                intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
            }

            if (intent != null) {
                if (!Validation.isBlank(MessageParam)) {
                    List<MessageParam> params = JsonManager.fromJson(MessageParam, new TypeToken<List<MessageParam>>() {
                    });
                    if (params != null && !params.isEmpty()) {
                        for (int i = 0; i < params.size(); i++) {
                            params.get(i).fillIntent(intent);
                        }
                    }
                }
                // NEW_TASK is needed because the Context may not be an Activity, and starting an
                // activity from a non-activity context requires it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // An intent with no matching activity yields false here before any start is tried.
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                    // 标记已查看
                    if (!Validation.isBlank(MessageId) && (IsLooked == null || IsLooked.intValue() != 1) && !"com.fenvatix.FeedbackActivity".equals(className)) {
                        // IsLooked is set to 1 first, so a second click skips this block. No
                        // listener is passed to lookMessage, so its outcome does not affect the
                        // return value.
                        IsLooked = 1;
                        MessageLookRequest request = new MessageLookRequest();
                        request.messageIds.add(MessageId);
                        OperatorInfo.getInstance().lookMessage(request, null);
                    }
                    return true;
                }
            }
        } catch (Throwable e) {
        }
        return false;
    }
}
