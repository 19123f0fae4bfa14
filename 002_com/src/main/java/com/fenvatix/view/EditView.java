/*
 * Wraps an inflated layout holding an EditText, a tip label and a reset button. Focus changes and
 * text changes both call updateTip, which puts the hint either inside the field or in the label
 * above it. Both setError variants set the label's text and colour and then call updateTip as
 * well. XML attributes set the field height, the hint, a maximum length and the input type during
 * construction. The public methods forward text, listeners and editor actions to the inner
 * EditText.
 */
package com.fenvatix.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatix.R;
import com.fenvatix.validation.Validation;

/**
 * 单行文本编辑框: the hint sits in the field while it is empty and unfocused, and moves up as a label
 * above it otherwise; an error turns the label red.
 */
public class EditView extends LinearLayout {
    private EditText edit;
    private TextView tip;
    private ImageView reset;
    /**
     * Held separately because init takes the EditText's own focus listener. Callers must use
     * setOnEditFocusChangeListener, since setOnFocusChangeListener would apply to this
     * LinearLayout.
     */
    private OnFocusChangeListener onEditFocusChangeListener;
    private CharSequence hint;
    /**
     * The label's colour from the layout, captured before any error turns it red, so
     * setError(false) can restore it.
     */
    private int lightColor;
    /**
     * While true, the label stays visible even on an empty unfocused field, and setHint stores the
     * new hint without replacing the error text.
     */
    private boolean isError;

    public EditView(Context context) {
        super(context);
        init(context, null);
    }

    public EditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public EditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflated with no parent, so the XML root's params are replaced by the
        // MATCH_PARENT/WRAP_CONTENT params below.
        View view = LayoutInflater.from(context).inflate(R.layout.view_edit, null);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        edit = view.findViewById(R.id.view_edit);
        tip = view.findViewById(R.id.view_edit_tip);
        reset = view.findViewById(R.id.view_edit_reset);
        lightColor = tip.getCurrentTextColor();

        edit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The label is updated first, then the caller's listener runs with the same
                // arguments.
                updateTip();
                if (onEditFocusChangeListener != null) {
                    onEditFocusChangeListener.onFocusChange(v, hasFocus);
                }
            }
        });
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE rather than GONE keeps the reset button's space, so the text does not
                // shift when it appears.
                reset.setVisibility(Validation.isEmpty(s) ? INVISIBLE : VISIBLE);
                updateTip();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        reset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing text goes through onTextChanged, which then hides this button and
                // updates the label.
                edit.setText("");
            }
        });

        if (attrs != null) {
            // Indices are positions in R.styleable.EditView, as EditLargeView reads them.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EditView);
            // The default 0 means the attribute is absent, and the field keeps its layout height.
            int editHeight = typedArray.getDimensionPixelSize(0, 0);
            if (editHeight > 0) {
                ViewGroup.LayoutParams params = edit.getLayoutParams();
                params.height = editHeight;
                edit.setLayoutParams(params);
            }
            setHint(typedArray.getString(1));
            // A missing or 0 length adds no filter. A positive one replaces any filters the layout
            // set.
            int maxLength = typedArray.getInt(2, 0);
            if (maxLength > 0) {
                edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            }
            typedArray.recycle();

            typedArray = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.inputType});
            // The default -1 marks an absent attribute, and the field keeps the input type from
            // its layout.
            int inputType = typedArray.getInt(0, -1);
            if (inputType >= 0) {
                edit.setInputType(inputType);
            }
            typedArray.recycle();
        }
    }

    /**
     * The label shows while the field has focus, text or an error; otherwise the hint is inside.
     */
    private void updateTip() {
        // Empty, unfocused and no error hides the label and puts the hint in the field; typing "a"
        // shows the label and clears the field's hint.
        boolean showTip = isError || edit.isFocused() || !Validation.isEmpty(edit.getText());
        tip.setVisibility(showTip ? VISIBLE : GONE);
        edit.setHint(showTip ? null : hint);
    }

    private void setHint(CharSequence hint) {
        this.hint = hint;
        if (!isError) {
            tip.setText(hint);
        }
        updateTip();
    }

    public CharSequence getText() {
        return edit.getText();
    }

    /**
     * The internal watcher sees this change too, so the reset button and the label follow it.
     */
    public void setText(CharSequence text) {
        edit.setText(text);
    }

    public void addTextChangedListener(TextWatcher textWatcher) {
        edit.addTextChangedListener(textWatcher);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        edit.setOnEditorActionListener(listener);
    }

    public void setOnEditFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        this.onEditFocusChangeListener = onFocusChangeListener;
    }

    /**
     * Marks the field wrong (red label with the hint) or right again.
     */
    public void setError(boolean isError) {
        this.isError = isError;
        // The label always shows the hint here, so setError(true) replaces a message set earlier
        // by setError(String).
        tip.setText(hint);
        tip.setTextColor(isError ? Color.RED : lightColor);
        updateTip();
    }

    /**
     * Shows the message in red in place of the hint until setError(false).
     */
    public void setError(String error) {
        // The stored hint is kept, so a later setError(false) brings it back together with
        // lightColor.
        this.isError = true;
        tip.setText(error);
        tip.setTextColor(Color.RED);
        updateTip();
    }
}
