/*
 * Shows an ad's app details as a row of text entries: one line combining name, version and
 * publisher, plus entries for function, permissions and privacy. The constructors only store the
 * context, and nothing is shown until init is called with an AppInfo. When that info is null, init
 * hides the whole view. Otherwise it inflates the row and sets each entry's visibility, style and
 * click action. Every shown entry gets the same styling through updateTextView, and each link
 * entry opens its URL through UrlHandler with the same fixed set of options.
 */
package com.fenvatix.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fenvatix.R;
import com.fenvatix.dialog.TextDialog;
import com.fenvatix.http.UrlHandler;
import com.fenvatix.model.ad.bidding.AppInfo;
import com.fenvatix.validation.Validation;
import com.fenvatix.view.extend.OverlayTextView;

public class AdAppInfoView extends LinearLayout {

    /**
     * Used to inflate the row and by the click handlers, which need it to open URLs or show a
     * dialog.
     */
    private Context context;

    public AdAppInfoView(Context context) {
        super(context);
        init(context);
    }

    public AdAppInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AdAppInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public AdAppInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
    }

    /**
     * Each call with non-null info adds another inflated row to this layout instead of replacing
     * an earlier one.
     */
    public void init(final AppInfo appInfo, int textColor, int textSize, boolean enableOverlayOnTouch) {
        if (appInfo == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            LayoutInflater inflater = LayoutInflater.from(context);
            View layout = inflater.inflate(R.layout.view_ad_native_app_info, null);
            addView(layout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            OverlayTextView appView = layout.findViewById(R.id.view_native_ad_app);
            OverlayTextView functionView = layout.findViewById(R.id.view_native_ad_function);
            OverlayTextView permissionView = layout.findViewById(R.id.view_native_ad_permission);
            OverlayTextView privacyView = layout.findViewById(R.id.view_native_ad_privacy);

            // Joins the non-blank parts, putting " | " only between parts that are present. For
            // example, name "Foo", a blank version and publisher "Bar" give "Foo | Bar". If all
            // three are blank, the line is hidden.
            String app = "";
            if (!Validation.isBlank(appInfo.name)) {
                app += appInfo.name;
            }
            if (!Validation.isBlank(appInfo.version)) {
                if (app.length() > 0) {
                    app += " | ";
                }
                app += appInfo.version;
            }
            if (!Validation.isBlank(appInfo.publisher)) {
                if (app.length() > 0) {
                    app += " | ";
                }
                app += appInfo.publisher;
            }
            if (app.length() > 0) {
                appView.setVisibility(VISIBLE);
                updateTextView(appView, textColor, textSize, enableOverlayOnTouch);
                appView.setText(app);
            } else {
                appView.setVisibility(GONE);
            }

            // A function URL takes precedence over function text. With neither, the entry is
            // hidden.
            if (Validation.isBlank(appInfo.functionUrl)) {
                if (Validation.isBlank(appInfo.functionString)) {
                    functionView.setVisibility(GONE);
                } else {
                    functionView.setVisibility(VISIBLE);
                    updateTextView(functionView, textColor, textSize, enableOverlayOnTouch);
                    functionView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The text dialog needs an Activity, so with any other context a tap
                            // does nothing.
                            if (context instanceof Activity) {
                                new TextDialog((Activity) context, "应用功能", appInfo.functionString).show();
                            }
                        }
                    });
                }
            } else {
                functionView.setVisibility(VISIBLE);
                updateTextView(functionView, textColor, textSize, enableOverlayOnTouch);
                functionView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the same openUrl flags as the permission and privacy links below.
                        new UrlHandler().openUrl(context, appInfo.functionUrl, false,
                                false, true, true,
                                true, true, true, false, true);
                    }
                });
            }

            // Permission and privacy entries appear only when their URL is non-blank. Unlike the
            // function entry, they have no text fallback.
            if (Validation.isBlank(appInfo.permissionUrl)) {
                permissionView.setVisibility(GONE);
            } else {
                permissionView.setVisibility(VISIBLE);
                updateTextView(permissionView, textColor, textSize, enableOverlayOnTouch);
                permissionView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new UrlHandler().openUrl(context, appInfo.permissionUrl, false,
                                false, true, true,
                                true, true, true, false, true);
                    }
                });
            }

            if (Validation.isBlank(appInfo.privacyUrl)) {
                privacyView.setVisibility(GONE);
            } else {
                privacyView.setVisibility(VISIBLE);
                updateTextView(privacyView, textColor, textSize, enableOverlayOnTouch);
                privacyView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new UrlHandler().openUrl(context, appInfo.privacyUrl, false,
                                false, true, true,
                                true, true, true, false, true);
                    }
                });
            }
        }
    }

    /**
     * Styling is applied only to entries being shown, so hidden entries keep their layout
     * defaults.
     */
    private void updateTextView(OverlayTextView textView, int textColor, int textSize, boolean enableOverlayOnTouch) {
        textView.setTextColor(textColor);
        textView.setTextSize(textSize);
        textView.setOverlay(enableOverlayOnTouch);
    }

}
