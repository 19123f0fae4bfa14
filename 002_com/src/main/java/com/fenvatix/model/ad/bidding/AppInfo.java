/*
 * Builds one line of text about an advertised app for display. Name, version and publisher appear
 * as plain text, followed by function, permission and privacy labels as clickable links, all
 * joined with " | ". Blank fields are skipped and no separator comes before the first part, so
 * with only a name and a privacy URL the result is the name, one separator and the privacy label.
 * Link clicks open their URL through UrlHandler; function text without a URL is shown in a
 * TextDialog instead. Every link is drawn underlined in textColor.
 */
package com.fenvatix.model.ad.bidding;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.fenvatix.MainApplication;
import com.fenvatix.R;
import com.fenvatix.dialog.TextDialog;
import com.fenvatix.http.UrlHandler;
import com.fenvatix.validation.Validation;

public class AppInfo {

    public String name;

    public String version;

    public String publisher;

    public String functionUrl;

    public String functionString;

    public String permissionUrl;

    public String privacyUrl;

    /**
     * Defaults to 0, which Android treats as fully transparent, until setTextColor is called.
     */
    private int textColor;

    /**
     * Returns an empty builder when every field is blank.
     */
    public SpannableStringBuilder getSpannableString(final Context context) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // Records whether anything has been written yet, so separators go only between parts.
        boolean isExist = false;
        if (!Validation.isBlank(this.name)) {
            stringBuilder.append(this.name);
            isExist = true;
        }
        if (!Validation.isBlank(this.version)) {
            if (isExist) {
                stringBuilder.append(" | ");
            }
            stringBuilder.append(this.version);
            isExist = true;
        }
        if (!Validation.isBlank(this.publisher)) {
            if (isExist) {
                stringBuilder.append(" | ");
            }
            stringBuilder.append(this.publisher);
            isExist = true;
        }
        // A function URL takes priority; functionString is used only when the URL is blank.
        if (!Validation.isBlank(this.functionUrl)) {
            if (isExist) {
                stringBuilder.append(" | ");
            }
            // The span covers only the label. With SPAN_INCLUSIVE_EXCLUSIVE, text appended at its
            // end, such as the next separator, stays outside the link.
            int start = stringBuilder.length();
            stringBuilder.append(MainApplication.getResString(R.string.ad_function));
            stringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View v) {
                    new UrlHandler().openUrl(context, functionUrl, false, false, true,
                            true, true, true, true, false, true);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    updateTextPaint(ds);
                }
            }, start, stringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            isExist = true;
        } else if (!Validation.isBlank(this.functionString)) {
            if (isExist) {
                stringBuilder.append(" | ");
            }
            int start = stringBuilder.length();
            stringBuilder.append(MainApplication.getResString(R.string.ad_function));
            stringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View v) {
                    // The dialog needs an Activity; with any other Context the click does nothing.
                    if (context instanceof Activity) {
                        new TextDialog((Activity) context, "应用功能", functionString).show();
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    updateTextPaint(ds);
                }
            }, start, stringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            isExist = true;
        }
        if (!Validation.isBlank(this.permissionUrl)) {
            if (isExist) {
                stringBuilder.append(" | ");
            }
            int start = stringBuilder.length();
            stringBuilder.append(MainApplication.getResString(R.string.ad_permission));
            stringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View v) {
                    new UrlHandler().openUrl(context, permissionUrl, false, false, true,
                            true, true, true, true, false, true);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    updateTextPaint(ds);
                }
            }, start, stringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            isExist = true;
        }
        // This is the last part, so isExist is not updated.
        if (!Validation.isBlank(this.privacyUrl)) {
            if (isExist) {
                stringBuilder.append(" | ");
            }
            int start = stringBuilder.length();
            stringBuilder.append(MainApplication.getResString(R.string.ad_privacy));
            stringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View v) {
                    new UrlHandler().openUrl(context, privacyUrl, false, false,
                            true, true, true, true, true, false, true);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    updateTextPaint(ds);
                }
            }, start, stringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return stringBuilder;
    }

    /**
     * Shared by every link so all of them look alike.
     */
    private void updateTextPaint(TextPaint ds) {
        ds.setColor(textColor);
        ds.setUnderlineText(true);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

}
