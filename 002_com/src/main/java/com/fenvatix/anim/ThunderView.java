/*
 * Plays two lightning frame animations at the top corners of a relative layout. startAnim adds one
 * wrap-content image view aligned top-left and one aligned top-right. It sets a drawable as each
 * view's background, casts that background to AnimationDrawable and starts it, keeping both in
 * anims. stopAnim stops them, clears the list and removes the views.
 */
package com.fenvatix.anim;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenvatix.R;
import com.fenvatix.info.LunarCalendar;

import java.util.ArrayList;
import java.util.List;

/**
 * 雷电的动画.
 */
public class ThunderView extends RelativeLayout implements AnimView {
    private final Context context;

    private final List<AnimationDrawable> anims = new ArrayList<>();

    public ThunderView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void startAnim(LunarCalendar calendar, boolean nightMode, int weather, int width, int height) {
        ImageView iv0 = new ImageView(context);
        RelativeLayout.LayoutParams layoutParams0 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams0.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        layoutParams0.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        addView(iv0, layoutParams0);
        // The drawable must be an animation-list, or the cast on the next line throws
        // ClassCastException. Whether it loops depends on that resource's oneshot setting.
        iv0.setBackgroundResource(R.drawable.thunder_left);
        AnimationDrawable animationDrawable0 = (AnimationDrawable) iv0.getBackground();
        // Stored before it starts, so stopAnim can reach it.
        anims.add(animationDrawable0);
        animationDrawable0.start();

        ImageView iv1 = new ImageView(context);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        addView(iv1, layoutParams1);
        // Same steps as the left side, but aligned to the right edge with its own drawable.
        iv1.setBackgroundResource(R.drawable.thunder_right);
        AnimationDrawable animationDrawable1 = (AnimationDrawable) iv1.getBackground();
        anims.add(animationDrawable1);
        animationDrawable1.start();
    }

    @Override
    public void stopAnim() {
        for (int i = 0; i < anims.size(); i++) {
            // stop halts the frame sequence, and removeAllViews below then detaches both image
            // views.
            anims.get(i).stop();
        }
        anims.clear();
        removeAllViews();
    }
}
