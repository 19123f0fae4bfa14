/*
 * Combines a ColorPickerView with a hex text field and keeps the two in step. A change in the
 * picker rewrites the text, and valid text typed in the field moves the picker. Both paths report
 * to one outside listener. A loop between the picker and the field is avoided because each side
 * updates only when the value really differs. The show-alpha attribute decides whether the field
 * takes six RGB digits or eight ARGB digits.
 */
package com.fenvatix.view.extend;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatix.MainApplication;
import com.fenvatix.R;
import com.fenvatix.colorpicker.ColorPickerView;
import com.fenvatix.validation.Validation;

/**
 * 扩展颜色选择视图
 */
public class ExtendColorPickerView extends LinearLayout {
    public ExtendColorPickerView(Context context) {
        super(context);
        init(context, null);
    }

    public ExtendColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ExtendColorPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public ExtendColorPickerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private ColorPickerView colorView;
    private EditText argbView;

    /**
     * Read from the attributes before the field format is chosen; colorToString and the text check
     * both depend on it.
     */
    private boolean isShowAlpha = false;                                        // 是否显示透明度

    private void init(Context context, AttributeSet attrs) {
        // The inflated layout fills this view; the picker and the field are looked up inside it.
        View view = LayoutInflater.from(context).inflate(R.layout.view_color_picker, null);
        this.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        colorView = view.findViewById(R.id.view_color);
        colorView.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color, ColorPickerView.ColorChangedType changedType) {
                // The picker's change type is passed on, whereas a change from the text reports
                // All.
                setArgbText(color);
                if(null != onColorChangedListener){
                    onColorChangedListener.onColorChanged(color, changedType);
                }
            }
        });

        TextView argbLblView = view.findViewById(R.id.view_color_argb_lbl);
        argbView = view.findViewById(R.id.view_color_argb);
        argbView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Six-digit RGB text is always accepted and eight-digit ARGB only when alpha is
                // shown; text typed halfway fails both checks and is ignored.
                if(!Validation.isEmpty(s) && (Validation.isRgbColor(s) || (isShowAlpha && Validation.isArgbColor(s)))){
                    int color = Color.parseColor("#" + s);
                    // Setting the picker only on a real change stops the round trip started by
                    // setArgbText.
                    if(color != colorView.getColor()){
                        colorView.setColor(color);
                        if(null != onColorChangedListener){
                            onColorChangedListener.onColorChanged(color, ColorPickerView.ColorChangedType.All);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        if(null != attrs){
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ColorPickerView);
            try{
                // Index 0 is show alpha, 1 the border colour and 2 the slider tracker colour.
                isShowAlpha = ta.getBoolean(0, isShowAlpha);

                colorView.setSliderTrackerColor(ta.getColor(2, 0xFF666666));
                colorView.setBorderColor(ta.getColor(1, 0xFFAAAAAA));
            }
            catch (Throwable e){
            }
            ta.recycle();
        }
        colorView.setAlphaSliderVisible(isShowAlpha);
        if(isShowAlpha){
            argbLblView.setText("ARGB：");
            argbView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
            argbView.setHint(MainApplication.getResString(R.string.argb_hint));
        }
        else{
            argbLblView.setText("RGB：");
            argbView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        }
        // Sets the initial text from the picker's colour; the parsed value equals that colour, so
        // no change is passed on.
        argbView.setText(colorToString(colorView.getColor()));
    }

    /**
     * Each channel becomes two uppercase hex digits, alpha first when shown. Example: 0xFF0A0B0C
     * gives "0A0B0C", or "FF0A0B0C" with alpha.
     */
    private String colorToString(int color){
        String hexR = Integer.toHexString(Color.red(color));
        String hexG = Integer.toHexString(Color.green(color));
        String hexB = Integer.toHexString(Color.blue(color));
        if(hexR.length() == 1){
            hexR = "0" + hexR;
        }
        if(hexG.length() == 1){
            hexG = "0" + hexG;
        }
        if(hexB.length() == 1){
            hexB = "0" + hexB;
        }
        if(isShowAlpha){
            String hexA = Integer.toHexString(Color.alpha(color));
            if(hexA.length() == 1){
                hexA = "0" + hexA;
            }
            return (hexA + hexR + hexG + hexB).toUpperCase();
        }
        else{
            return (hexR + hexG + hexB).toUpperCase();
        }
    }

    private ColorPickerView.OnColorChangedListener onColorChangedListener;

    public void setOnColorChangedListener(ColorPickerView.OnColorChangedListener listener){
        onColorChangedListener = listener;
    }

    private void setArgbText(int color){
        String argb = colorToString(color);
        CharSequence txt = argbView.getText();
        // Text is left alone when it already names the colour, ignoring case, or in alpha mode
        // when six typed digits plus an opaque FF match. Example: "0a0b0c" stays for 0xFF0A0B0C,
        // so the user's typing is not overwritten.
        if(Validation.isEmpty(txt) || (!argb.equalsIgnoreCase(txt.toString()) && (!isShowAlpha || !argb.equalsIgnoreCase("FF" + txt)))){
            argbView.setText(argb);
        }
    }

    public int getColor(){
        return colorView.getColor();
    }

    public void setColor(int color, boolean smooth){
        if(color != colorView.getColor()){
            colorView.setColor(color, smooth);
            // The text is synced here only for a non-smooth change.
            if(!smooth){
                setArgbText(color);
            }
        }
    }
}
