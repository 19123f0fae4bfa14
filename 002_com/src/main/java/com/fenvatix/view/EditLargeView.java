/*
 * Wraps an inflated EditText with a label TextView that acts as a floating hint, plus a character
 * counter and a clear button. The label has two styles, tracked by isTip. Hint style is large,
 * multi-line and aligned with the edit text, and applies while the field is empty and unfocused.
 * Tip style is small and single-line, and applies once the field is focused, holds text or shows
 * an error. In tip style the label's laid-out height becomes the edit's top padding, so typed text
 * starts below it. Error state turns the label red and keeps it in tip style until the error is
 * cleared.
 */
package com.fenvatix.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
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
 * 大文本编辑框
 */
public class EditLargeView extends LinearLayout {

    //文本编辑框
    private EditText edit;
    //提示框
    private TextView tip;
    //字数统计
    private TextView lengthTip;
    //重置按钮
    private ImageView reset;

    //传递焦点变化事件
    private OnFocusChangeListener onEditFocusChangeListener;

    //提示文字
    private CharSequence hint;
    //提示框的高
    private int tipHeight;
    //提示文字的填充
    private int tipPadding;
    //提示文字的大小
    private float tipTextSize;
    //提示文字的默认颜色
    private int lightColor;

    //当前是否为错误提示
    private boolean isError;
    //当前是否为提示
    private boolean isTip;

    //最大长度
    private Integer maxLength;
    //重置是否显示
    private boolean isResetShow;

    public EditLargeView(Context context) {
        super(context);
        init(context, null);
    }

    public EditLargeView(Context context, AttributeSet attr) {
        super(context, attr);
        init(context, attr);
    }

    public EditLargeView(Context context, AttributeSet attr, int defStyleRes) {
        super(context, attr, defStyleRes);
        init(context, attr);
    }

    public EditLargeView(Context context, AttributeSet attr, int defStyleAttr, int defStyleRes) {
        super(context, attr, defStyleAttr, defStyleRes);
        init(context, attr);
    }

    /**
     * Inflates the layout, wires the listeners and then reads XML attributes. The tip's original
     * text size and padding are captured before initHint changes them at the end, because showTip
     * later restores exactly those values.
     */
    public void init(final Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_edit_large, null);
        LayoutParams params = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(view, params);

        //输入框
        edit = (EditText) view.findViewById(R.id.view_edit_large);
        edit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus only restyles the label while the field is empty; with text present, tip
                // style stays. Focus or an active error keeps tip style, otherwise hint style
                // returns. The outer listener is called in every case.
                if (Validation.isEmpty(edit.getText())) {
                    //显示聚焦样式
                    if (hasFocus || isError) {
                        showTip();
                    } else {
                        showHint();
                    }
                }
                //聚焦事件
                if (onEditFocusChangeListener != null) {
                    onEditFocusChangeListener.onFocusChange(v, hasFocus);
                }
            }
        });
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text switches to tip style and shows the clear button. Emptying the text
                // hides the button but leaves the label in tip style until focus is lost.
                // isResetShow avoids repeating visibility changes.
                if (Validation.isEmpty(s)) {
                    //隐藏重置按钮
                    if (isResetShow) {
                        isResetShow = false;
                        reset.setVisibility(INVISIBLE);
                    }
                } else {
                    //显示
                    showTip();

                    //显示重置按钮
                    if (!isResetShow) {
                        isResetShow = true;
                        reset.setVisibility(VISIBLE);
                    }
                }
                updateLengthTip();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //提示框
        tip = (TextView) view.findViewById(R.id.view_edit_large_tip);
        //字数统计
        lengthTip = (TextView) view.findViewById(R.id.view_edit_large_length_tip);
        //重置
        reset = (ImageView) view.findViewById(R.id.view_edit_large_reset);
        reset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing through setText fires onTextChanged, which hides this button and
                // refreshes the counter.
                edit.setText("");
            }
        });

        lightColor = context.getColor(R.color.text_light);
        //提示字体的原始大小
        tipTextSize = tip.getTextSize();
        //提示字体的边距
        tipPadding = tip.getPaddingTop();

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EditView);

            // Index 0 of the EditView styleable is read as a pixel height, index 2 as the max
            // length and index 1 as the hint; zero or empty values keep the defaults.
            int editHeight = typedArray.getDimensionPixelSize(0, 0);
            if (editHeight > 0) {
                ViewGroup.LayoutParams editParams = edit.getLayoutParams();
                editParams.height = editHeight;
                edit.setLayoutParams(editParams);
            }

            int maxLength = typedArray.getInt(2, 0);
            if (maxLength > 0) {
                setMaxLength(maxLength);
            }

            String hint = typedArray.getString(1);
            if (!Validation.isEmpty(hint)) {
                setHint(hint);
            }

            typedArray.recycle();

            // inputType is read separately from the platform attribute, where -1 means absent, so
            // only a value that is actually set replaces the edit's input type.
            typedArray = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.inputType});
            int inputType = typedArray.getInt(0, -1);
            if (inputType >= 0) {
                edit.setInputType(inputType);
            }
            typedArray.recycle();
        }

        //提示文字高度变化时调整输入框上边距
        tip.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Only in tip style does the label height drive the edit's top padding: a change
                // from 40 to 48 pixels moves the text to start at 48. The cached tipHeight skips
                // re-padding when the height is unchanged.
                if (isTip) {
                    //提示显示时
                    int tipHeight = bottom - top;
                    if (tipHeight != EditLargeView.this.tipHeight) {
                        EditLargeView.this.tipHeight = tipHeight;
                        setEditPadding(tipHeight);
                    }
                }
            }
        });
        //编辑文本的高度
        edit.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Runs until the edit first has a positive height, then caps the label's max
                // height at that value, so a long multi-line hint cannot grow taller than the
                // field. The listener then removes itself.
                int height = bottom - top;
                if (height > 0) {
                    tip.setMaxHeight(height);
                    edit.removeOnLayoutChangeListener(this);
                }
            }
        });

        initHint();
    }

    public void setText(CharSequence text) {
        edit.setText(text);
    }

    public CharSequence getText() {
        return edit.getText();
    }

    public void setTextColor(int color) {
        edit.setTextColor(color);
    }

    public void setSelectionIndex(int index) {
        edit.setSelection(index);
    }

    public void setInputType(int type) {
        edit.setInputType(type);
    }

    public void addTextChangedListener(TextWatcher textWatcher) {
        edit.addTextChangedListener(textWatcher);
    }

    /**
     * null removes all filters and turns the counter into a bare count. A value installs a
     * LengthFilter that stops typing at that length, and it replaces any other filters on the
     * edit.
     */
    public void setMaxLength(Integer maxLength) {
        this.maxLength = maxLength;
        if (maxLength == null) {
            edit.setFilters(new InputFilter[0]);
        } else {
            edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        updateLengthTip();
    }

    private void updateLengthTip() {
        int editLength;
        CharSequence text = edit.getText();
        if (text == null) {
            editLength = 0;
        } else {
            editLength = text.length();
        }
        // Without a limit the counter shows, for example, "12"; with a limit it shows "12/100". It
        // turns red only when the text is longer than the limit.
        if (maxLength == null) {
            lengthTip.setTextColor(lightColor);
            lengthTip.setText(Integer.toString(editLength));
        } else {
            //超出的情况下使用警示红色
            lengthTip.setTextColor(editLength > maxLength ? Color.RED : lightColor);
            lengthTip.setText(editLength + "/" + maxLength);
        }
    }

    /**
     * 设置EditText间距
     */
    private void setEditPadding(int top) {
        edit.setPadding(edit.getPaddingLeft(),
                top,
                edit.getPaddingRight(),
                edit.getPaddingBottom());
    }

    /**
     * 设置提示Tip间距
     */
    private void setTipPadding(int top) {
        tip.setPadding(tip.getPaddingLeft(),
                top,
                tip.getPaddingRight(),
                tip.getPaddingBottom());
    }

    /**
     * 初始化提示
     */
    private void initHint() {
        // Hint style: the label takes the edit's left padding as its top padding and the edit's
        // text size, and may wrap to any number of lines.
        setTipPadding(edit.getPaddingLeft());
        tip.setMaxLines(Integer.MAX_VALUE);
        tip.setSingleLine(false);
        tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, edit.getTextSize());
    }

    /**
     * 显示提示
     */
    private void showHint() {
        // Switches only when the label is currently in tip style, so repeated calls do nothing.
        if (isTip) {
            isTip = false;
            initHint();
        }
    }

    /**
     * 显示标签
     */
    private void showTip() {
        if (!isTip) {
            isTip = true;

            // Restores the padding and text size captured in init, on a single line.
            setTipPadding(tipPadding);

            tip.setMaxLines(1);
            tip.setSingleLine(true);
            tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, tipTextSize);
        }
    }

    public void setHint(CharSequence hint) {
        setHint(hint, false);
    }

    /**
     * While an error is shown, the new hint is stored. isShow clears the error, which shows the
     * hint in the normal colour; otherwise the label text is replaced but stays red.
     */
    public void setHint(CharSequence hint, boolean isShow) {
        this.hint = hint;
        if (isError) {
            if (isShow) {
                setError(false);
            } else {
                tip.setText(hint);
            }
        } else {
            tip.setText(hint);
        }
    }

    public void setError(boolean isError) {
        // Both branches reset the label text to the stored hint, so a custom message from
        // setError(String) is dropped. Clearing the error returns to hint style only when the
        // field is unfocused and empty.
        this.isError = isError;

        //默认提示文本
        tip.setText(hint);
        if (isError) {
            tip.setTextColor(Color.RED);
            showTip();
        } else {
            tip.setTextColor(lightColor);
            //隐藏
            if (!edit.isFocused() && Validation.isEmpty(edit.getText())) {
                showHint();
            }
        }
    }

    public void setError(String error) {
        // Shows a custom red message in tip style. The stored hint is kept, so setError(false) or
        // setHint with isShow true brings it back.
        this.isError = true;

        tip.setTextColor(Color.RED);
        tip.setText(error);

        showTip();
    }

    /**
     * Lets callers observe focus on the inner edit, whose own focus listener is already taken by
     * this view.
     */
    public void setOnEditFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        this.onEditFocusChangeListener = onFocusChangeListener;
    }
}
