/*
 * Supplies the title and body for a ConcealAgreeDialog, with both strings taken from the
 * user_agree resources. Every occurrence of two link phrases in the body becomes a clickable span,
 * coloured and without an underline. Each span opens its own page through
 * UrlHandler.openConcealUrl, using the activity from the base class.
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

public class UserAgreeDialog extends ConcealAgreeDialog {

    public UserAgreeDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected CharSequence getTitle() {
        return MainApplication.getResString(R.string.user_agree_title);
    }

    @Override
    protected CharSequence getText() {
        String text = MainApplication.getResString(R.string.user_agree_text);
        String agreementString = MainApplication.getResString(R.string.app_user_agreement_more);
        String concealString = MainApplication.getResString(R.string.app_conceal_more);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        // The search resumes at each previous end, so occurrences never overlap. For example, a
        // 6-character phrase found at index 10 gets a span over 10 to 16, and the next search
        // starts at 16. indexOf returns -1 when none remain, which ends the loop.
        int start = text.indexOf(agreementString);
        int end;
        while (start >= 0) {
            end = start + agreementString.length();
            spannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    new UrlHandler().openConcealUrl(activity, "http://m.weatherapp.example/UserAgreement/Weather");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Overriding without calling super replaces the default link styling: the text
                    // takes the text_link colour and loses its underline.
                    ds.setColor(activity.getColor(R.color.text_link));
                    ds.setUnderlineText(false);
                }
            }, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            start = text.indexOf(agreementString, end);
        }
        // The second phrase is searched independently in the same text, so if the two phrases
        // overlap, both spans apply to the shared characters.
        start = text.indexOf(concealString);
        while (start >= 0) {
            end = start + concealString.length();
            spannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    new UrlHandler().openConcealUrl(activity, "http://m.weatherapp.example/Conceal/Weather");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(activity.getColor(R.color.text_link));
                    ds.setUnderlineText(false);
                }
            }, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            start = text.indexOf(concealString, end);
        }
        // If neither phrase occurs, the builder holds the plain text with no spans.
        return spannableStringBuilder;
    }
}
