/*
 * Lets the user pick a header color and hand it back to the caller. Each change in the picker
 * repaints the head view and the status bar live. The add button returns the current picker color
 * as the "color" extra with RESULT_OK. initData seeds the picker either from an incoming "color"
 * extra, which also switches the title to the edit text, or from the selected skin's bg value.
 */
package com.fenvatix;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvatix.colorpicker.ColorPickerView;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.statusbar.StatusBarCompat;
import com.fenvatix.view.extend.ExtendColorPickerView;

public class SkinActivity extends BaseActivity {
    private RelativeLayout head;
    private ExtendColorPickerView bgColor;
    private TextView title;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_skin);

        head = findViewById(R.id.head);
        title = findViewById(R.id.title);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // bgColor is read when the button is clicked, not when the listener is built, so
                // it is safe that the field is only assigned further down.
                intent.putExtra("color", bgColor.getColor());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        bgColor = findViewById(R.id.bg_color);
        bgColor.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color, ColorPickerView.ColorChangedType type) {
                // The color is applied to the header and to the status bar together, so both
                // always show the value the picker holds.
                head.setBackgroundColor(color);
                StatusBarCompat.setStatusBarColor(SkinActivity.this, color);
            }
        });

        setBackgroundView(head);
    }

    @Override
    protected void initData() {
        // This depends on initView having run first, because bgColor is assigned there.
        Intent intent = getIntent();
        if (!intent.hasExtra("color")) {
            bgColor.setColor(ConfigManager.getSelectedSkin(this).bg, false);
        } else {
            // The skin's bg value is used only if the "color" extra exists but does not hold an
            // int.
            bgColor.setColor(intent.getIntExtra("color", ConfigManager.getSelectedSkin(this).bg), true);
            title.setText(MainApplication.getResString(R.string.skin_edit));
        }
    }
}
