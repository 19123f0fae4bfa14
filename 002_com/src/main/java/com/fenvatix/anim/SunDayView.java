/*
 * Shows a single sun image placed at a point scaled from a 720 by 1280 reference screen and slowly
 * rotates it about its own centre in an endless loop. startAnim calls stopAnim first, decodes the
 * bitmap to learn its size, centres it on the scaled point through absolute layout coordinates,
 * then starts a RotateAnimation. The anim field is the shared state that stopAnim cancels before
 * removing the image.
 */
package com.fenvatix.anim;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.fenvatix.R;
import com.fenvatix.info.LunarCalendar;

import java.util.Date;

public class SunDayView extends AbsoluteLayout implements AnimView {
    private RotateAnimation anim = null;
    private int res = R.drawable.sunshine;
    private Context context = null;
    /**
     * Reference screen size that oldPoint is measured against.
     */
    private Point oldSize = new Point(720, 1280);
    /**
     * Centre of the sun on the reference screen, scaled to the real display in startAnim.
     */
    private Point oldPoint = new Point(194, 375);
    private int animTime = 20000;

    public SunDayView(
            @NonNull Context context) {
        super(context);
        this.context = context;
    }

    public SunDayView(
            @NonNull Context context,
            @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public SunDayView(
            @NonNull Context context,
            @Nullable AttributeSet attrs,
            @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @TargetApi(21)
    public SunDayView(
            @NonNull Context context,
            @Nullable AttributeSet attrs,
            @AttrRes int defStyleAttr,
            @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    @Override
    public void startAnim(LunarCalendar lunarCalendar, boolean isDay, int margin, int w, int h) {
        stopAnim();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        Bitmap sun = BitmapFactory.decodeResource(getResources(), res);
        // Multiplication comes before division, so only the final result is truncated; on 1080 by
        // 1920 with a 200-pixel sun, x = 291 - 100 = 191 and y = 562 - 100 = 462.
        int x = dm.widthPixels * oldPoint.x / oldSize.x - sun.getWidth() / 2;
        int y = dm.heightPixels * oldPoint.y / oldSize.y - sun.getHeight() / 2;

        ImageView image = new ImageView(context);

        image.setImageBitmap(sun);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, x, y);
        addView(image, params);

        // Turns from 0 to 90 degrees around the image centre over animTime; with the default
        // restart mode each cycle begins again at 0.
        anim = new RotateAnimation(0f, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setRepeatCount(-1);
        anim.setDuration(animTime);
        image.setAnimation(anim);
        anim.startNow();
    }

    @Override
    public void stopAnim() {
        if(anim != null) {
            anim.cancel();
        }
        // Clearing the field lets a later stopAnim skip the cancel when nothing is running.
        anim = null;
        removeAllViews();
    }
}
