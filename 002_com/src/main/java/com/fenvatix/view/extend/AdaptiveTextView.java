/*
 * Lays out text as indented paragraphs, or, when a single-line gravity is configured and the text
 * fits on one line, switches to that gravity and drops the indent. Every text change goes through
 * setText, which measures the text with a StaticLayout at the content width and picks one of these
 * paths. Changes to width, padding, font padding or text size feed the current text back through
 * setText so the choice is made again. The tracked indent spans and the saved earlier gravity let
 * each pass undo the previous one.
 */
package com.fenvatix.view.extend;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.style.LeadingMarginSpan;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.fenvatix.R;
import com.fenvatix.validation.Validation;

import java.util.ArrayList;
import java.util.List;

/**
 * 自适应文本视图
 * 全角空格缩进
 * 单行时使用指定对齐方式
 */
public class AdaptiveTextView extends AppCompatTextView {
    public AdaptiveTextView(Context context) {
        super(context);
        init(context, null);
    }

    public AdaptiveTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AdaptiveTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Holds its default of false while the superclass constructor runs, so overrides called from
     * there behave like a plain TextView until init has read the attributes.
     */
    private boolean isInit = false;             // 是否初始化
    private boolean isIndent = true;            // 是否缩进
    private int indentLength = 2;               // 缩进长度(个)
    /**
     * Spans added by the last indent pass, kept so the next pass removes exactly these and leaves
     * spans the caller supplied.
     */
    private final List<LeadingMarginSpan.Standard> indentSpans = new ArrayList<>();
    /**
     * oldGravity is the gravity in force before singleLineGravity was applied, or NO_GRAVITY when
     * nothing needs restoring; a singleLineGravity of NO_GRAVITY turns the one-line check off.
     */
    private int oldGravity = 0, singleLineGravity = 0;

    private void init(Context context, AttributeSet attrs){
        if(null != attrs){
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AdaptiveTextView);
            try{
                // Index 0 is the indent length, 1 the indent switch and 2 the single-line gravity;
                // attributes that are not set keep the field defaults.
                isIndent = ta.getBoolean(1, isIndent);
                singleLineGravity = ta.getInt(2, singleLineGravity);
                indentLength = ta.getInt(0, indentLength);
            }
            catch (Throwable e){
            }
            ta.recycle();
        }
        isInit = true;
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // A width change can alter the line count, so the text is set again to redo the one-line
        // check; height-only changes are ignored.
        if(isInit && width != oldWidth){
            CharSequence text = getText();
            if(!Validation.isEmpty(text)){
                setText(text);
            }
        }
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Padding matters only to the one-line check, so without a single-line gravity it passes
        // straight through.
        if(!isInit || singleLineGravity == Gravity.NO_GRAVITY){
            super.setPadding(left, top, right, bottom);
            return;
        }
        CharSequence text = getText();
        if (Validation.isEmpty(text)){
            super.setPadding(left, top, right, bottom);
            return;
        }
        int oldLeft = getPaddingLeft(), oldRight = getPaddingRight();
        super.setPadding(left, top, right, bottom);
        if (getPaddingLeft() != oldLeft || getPaddingRight() != oldRight){
            setText(text);
        }
    }

    @Override
    public void setGravity(int gravity) {
        super.setGravity(gravity);
        // A gravity set from outside becomes the one to keep, so any pending restore is dropped.
        oldGravity = Gravity.NO_GRAVITY;
    }

    @Override
    public void setIncludeFontPadding(boolean includeFontPadding) {
        if(!isInit || singleLineGravity == Gravity.NO_GRAVITY){
            super.setIncludeFontPadding(includeFontPadding);
            return;
        }
        CharSequence text = getText();
        if (Validation.isEmpty(text)){
            super.setIncludeFontPadding(includeFontPadding);
            return;
        }
        boolean old = getIncludeFontPadding();
        super.setIncludeFontPadding(includeFontPadding);
        if (getIncludeFontPadding() != old){
            setText(text);
        }
    }

    @Override
    public void setTextSize(int unit, float size) {
        if(!isInit){
            super.setTextSize(unit, size);
            return;
        }
        CharSequence text = getText();
        if (Validation.isEmpty(text)){
            super.setTextSize(unit, size);
            return;
        }
        float oldSize = getTextSize();
        super.setTextSize(unit, size);
        if (getTextSize() != oldSize){
            setText(text);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if(!isInit){
            super.setText(text, type);
            return;
        }
        if (singleLineGravity == Gravity.NO_GRAVITY || Validation.isEmpty(text)){
            indentText(text, type);
            return;
        }
        int width = getWidth();
        // The view has no width before layout, so the text is shown unindented with the earlier
        // gravity; onSizeChanged runs this again once a width exists.
        if(width == 0){
            clearSingleLineGravity();
            clearIndentText(text, type);
            return;
        }
        StaticLayout layout = new StaticLayout(text, getPaint(), width - getPaddingLeft() - getPaddingRight(), Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        if(layout.getLineCount() == 1){
            int gravity = getGravity();
            if (singleLineGravity != gravity){
                setGravity(singleLineGravity);
                // Must come after setGravity, which resets oldGravity. Example: gravity START and
                // single-line gravity CENTER make short text CENTER with oldGravity START; when
                // the text grows to two lines, indentText restores START.
                oldGravity = gravity;
            }
            clearIndentText(text, type);
        }
        else{
            indentText(text, type);
        }
    }

    private void indentText(CharSequence text, BufferType type){
        clearSingleLineGravity();
        if(Validation.isEmpty(text)){
            indentSpans.clear();
            super.setText(text, type);
            return;
        }
        if (!isIndent){
            clearIndentText(text, type);
            return;
        }
        SpannableStringBuilder spannableBuilder = SpannableStringBuilder.valueOf(text);
        clearIndent(spannableBuilder);

        StringBuilder indentBuilder = new StringBuilder();
        for (int i = 0; i < indentLength; i++) {
            indentBuilder.append("　");
        }
        // The indent is the pixel width of indentLength full-width spaces in the current paint, so
        // it scales with text size.
        int indent = Math.round(getPaint().measureText(indentBuilder.toString()));
        String[] lines = text.toString().split("\n");
        LeadingMarginSpan.Standard span;
        int startSplitIndex = 0, endSplitIndex;
        // Each newline-separated paragraph gets a span that indents only its first line, and the
        // start skips the newline. Example: "ab\ncde" gives spans over 0–2 and 3–6.
        for (int i = 0; i < lines.length; i++) {
            endSplitIndex = startSplitIndex + lines[i].length();
            span = new LeadingMarginSpan.Standard(indent, 0);
            spannableBuilder.setSpan(span, startSplitIndex, endSplitIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            indentSpans.add(span);
            startSplitIndex = endSplitIndex + 1;
        }
        // Stored as SPANNABLE whatever buffer type was asked for, so the spans stay attached.
        super.setText(spannableBuilder, BufferType.SPANNABLE);
    }

    private void clearIndentText(CharSequence text, BufferType type) {
        if(indentSpans.isEmpty()){
            super.setText(text, type);
            return;
        }
        SpannableStringBuilder spannableBuilder = SpannableStringBuilder.valueOf(text);
        clearIndent(spannableBuilder);
        super.setText(spannableBuilder, BufferType.SPANNABLE);
    }

    private void clearIndent(SpannableStringBuilder spannableBuilder){
        if(spannableBuilder.length() > 0){
            for (LeadingMarginSpan.Standard span : indentSpans){
                spannableBuilder.removeSpan(span);
            }
        }
        indentSpans.clear();
    }

    private void clearSingleLineGravity(){
        if (oldGravity != Gravity.NO_GRAVITY){
            // If the current gravity already equals the saved one, only the record is cleared;
            // otherwise setGravity restores the saved gravity and clears the record itself.
            if (oldGravity == getGravity()){
                oldGravity = Gravity.NO_GRAVITY;
            } else {
                setGravity(oldGravity);
            }
        }
    }
}
