/*
 * Pulls fields out of raw URL and HTML strings with regular expressions and opens links in the
 * app's own web screen. The three extractors are independent and return an empty string when
 * nothing matches. openUrl reports failure through a toast and a false return instead of throwing.
 */
package com.fenvatix.handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.fenvatix.R;
import com.fenvatix.view.extend.ToastDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlHandler {

    /**
     * 获取url中的域名
     *
     * @param url 网址
     * @return
     */
    public String getDomainName(String url) {
        String title = "";
        Pattern pa = Pattern.compile(
                "(?<=[://])([\\w-]+\\.)+[\\w-]+/?",
                Pattern.CASE_INSENSITIVE);
        Matcher ma = pa.matcher(url);
        if (ma.find()) {
            title = ma.group(0).replace("/", "");
        }
        return title;
    }

    /**
     * 获取网页title
     *
     * @param s
     * @return
     */
    public String getTitle(String s) {
        String title = "";
        Pattern pa = Pattern.compile("<title>([^<>]*?)</title>",
                Pattern.CASE_INSENSITIVE);
        Matcher ma = pa.matcher(s);
        // Every title element is appended with no separator, and a title containing '<' or '>'
        // doesn't match.
        while (ma.find()) {
            title += ma.group(1);
        }
        return title;
    }

    /**
     * 获取网页描述
     *
     * @param url_page
     * @return
     */
    public String getDescription(String url_page) {
        String description = "";
        Pattern pattern = Pattern
                .compile(
                        "<meta[^<>]*name[\\s]*=[\\s]*[\"']description[\"'][^<>]*?>",
                        Pattern.CASE_INSENSITIVE);

        Matcher matcher = pattern.matcher(url_page);
        String resultStr;

        while (matcher.find()) {
            resultStr = matcher.group();
            Pattern p = Pattern.compile(
                    "content[\\s]*=[\\s]*[\"']([^<>\"']*?)[\"']",
                    Pattern.CASE_INSENSITIVE);
            // Content is searched inside each matched meta tag, so its place relative to name
            // doesn't matter. A value holding a quote or angle bracket isn't matched, and values
            // from several description tags are joined with nothing between them.
            Matcher m = p.matcher(resultStr);
            while (m.find()) {
                description += m.group(1);
            }

        }
        return description;
    }

    /**
     * 打开url
     *
     * @param context
     * @param url
     * @return
     */
    public boolean openUrl(Context context, String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // The explicit component sends the intent only to WebActivity, and resolveActivity
                // returns null when that component can't be resolved.
                intent.setClassName("com.fenvatix", "com.fenvatix.WebActivity");
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    // Needed because the context may not be an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    ToastDialog.show(context, context.getResources().getString(R.string.url_no_app), Toast.LENGTH_SHORT);
                    return false;
                }
            } else {
                ToastDialog.show(context, context.getResources().getString(R.string.url_empty), Toast.LENGTH_SHORT);
                return false;
            }
        } catch (Throwable e) {
            ToastDialog.show(context, context.getResources().getString(R.string.open_failed), Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

}
