package com.fenvatix;

import android.view.View;
import android.widget.RadioGroup;

import com.fenvatix.config.ConfigManager;

/**
 * Picks the app's text size. The scale is stored with ConfigManager.setAppFontSize and applied to
 * every screen's resources; this screen is recreated at once to show it.
 */
public class FontActivity extends BaseActivity {
    private static final float[] FONT_SCALES = {0.85F, 1F, 1.15F, 1.3F};
    private static final int[] FONT_IDS = {R.id.font_small, R.id.font_normal, R.id.font_large, R.id.font_larger};

    private RadioGroup fontSize;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_font);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        fontSize = findViewById(R.id.font_size);
        setBackgroundView(findViewById(R.id.head));
    }

    @Override
    protected void initData() {
        float scale = ConfigManager.getAppFontSize();
        // The step closest to the stored scale is checked
        int index = 0;
        for (int i = 1; i < FONT_SCALES.length; i++) {
            if (Math.abs(FONT_SCALES[i] - scale) < Math.abs(FONT_SCALES[index] - scale)) {
                index = i;
            }
        }
        fontSize.check(FONT_IDS[index]);
        fontSize.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < FONT_IDS.length; i++) {
                    if (FONT_IDS[i] == checkedId && FONT_SCALES[i] != ConfigManager.getAppFontSize()) {
                        ConfigManager.setAppFontSize(FONT_SCALES[i]);
                        recreate();
                    }
                }
            }
        });
    }
}
