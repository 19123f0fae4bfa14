/*
 * Supplies the title and body for a ConcealAgreeDialog, with both strings taken from the vip_agree
 * resources, and makes each occurrence of one link phrase in the body clickable. A click opens the
 * agreement page through UrlHandler.openConcealUrl. The link is drawn in the text_link colour
 * without an underline.
 */
package com.fenvatix.dialog;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.fenvatix.MainApplication;
import com.fenvatix.R;
import com.fenvatix.http.UrlHandler;

public class VipAgreeDialog extends ConcealAgreeDialog {
    public VipAgreeDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected CharSequence getTitle() {
        return MainApplication.getResString(R.string.vip_agree_title);
    }

    @Override
    protected CharSequence getText() {
        String text = MainApplication.getResString(R.string.vip_agree_text);
        String agreementString = MainApplication.getResString(R.string.vip_agreement_more);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        // Occurrences are scanned left to right, each search starting from the previous end, so
        // they never overlap. When the phrase is absent, indexOf returns -1 and the text is
        // returned without spans.
        int start = text.indexOf(agreementString);
        int end;
        while (start >= 0) {
            end = start + agreementString.length();
            spannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    new UrlHandler().openConcealUrl(activity,
                            "http://m.weatherapp.example/Weather/vip_agreement.html?from=app");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // This replaces the default ClickableSpan drawing rather than adding to it, so
                    // the colour and underline set here are the only link styling.
                    ds.setColor(activity.getColor(R.color.text_link));
                    ds.setUnderlineText(false);
                }
            }, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            start = text.indexOf(agreementString, end);
        }
        return spannableStringBuilder;
    }
}
