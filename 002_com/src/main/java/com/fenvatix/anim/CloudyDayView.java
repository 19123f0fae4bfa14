/*
 * Animates ten cloud images drifting left to right across the top part of the screen, each looping
 * without end. startAnim first calls stopAnim, then gives every cloud a random drawable, a random
 * off-screen start and a TranslateAnimation whose duration grows with its travel distance, so all
 * clouds share one speed. The anims list keeps each running animation so stopAnim can cancel them
 * before removing the image views.
 */
package com.fenvatix.anim;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.BitmapFactory;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenvatix.R;
import com.fenvatix.info.LunarCalendar;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class CloudyDayView extends RelativeLayout implements AnimView {
    /**
     * Holds one animation per image added by startAnim; emptied by stopAnim.
     */
    private List<Animation> anims = new ArrayList<Animation>();
    private int[] res = new int[]{R.drawable.cloudy_1, R.drawable.cloudy_2, R.drawable.cloudy_3, R.drawable.cloudy_4};
    private Random random = new Random();
    private Context context = null;
    private int count = 10;
    private float speed = 1;
    private int animTime = 20000;

    public CloudyDayView(
            @NonNull Context context) {
        super(context);
        this.context = context;
    }

    public CloudyDayView(
            @NonNull Context context,
            @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CloudyDayView(
            @NonNull Context context,
            @Nullable AttributeSet attrs,
            @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @TargetApi(21)
    public CloudyDayView(
            @NonNull Context context,
            @Nullable AttributeSet attrs,
            @AttrRes int defStyleAttr,
            @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    @Override
    public void startAnim(LunarCalendar lunarCalendar, boolean isDay, int margin, int w, int h) {
        // Clears clouds from any earlier call so repeated starts do not stack views and
        // animations.
        stopAnim();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Pixels per millisecond needed to cross the screen width in animTime; a 1080-pixel-wide
        // screen gives 1080 / 20000 = 0.054.
        speed = dm.widthPixels * 1f / animTime;
        // Clouds are kept within the top 40% of the screen height.
        float hp = dm.heightPixels * 0.4f;

        for(int i = 0; i < count; i++) {
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER);

            int rId = res[random.nextInt(res.length)];
            image.setImageResource(rId);
            addView(image);

            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Decodes only the bounds, giving the drawable's pixel size without allocating its
            // pixels.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), rId, opts);

            // startX falls between -(2 * width + outWidth) and -outWidth, so each cloud begins
            // wholly off the left edge and clouds enter at staggered times; startY is negative if
            // the image is taller than hp.
            float startX = -2 * random.nextFloat() * dm.widthPixels - opts.outWidth;
            float startY = random.nextFloat() * (hp - opts.outHeight);
            float endX = dm.widthPixels;
            float endY = startY;

            // endY equals startY, so ds is the horizontal distance only; width 1080, outWidth 200
            // and random 0.5 give startX -1280, ds 2360 and a duration of about 43703 ms.
            double ds = Math.sqrt((endX - startX) * (endX - startX) + (endY - startY) * (endY - startY));
            TranslateAnimation translateAnimation = new TranslateAnimation(startX, endX, startY, endY);
            // -1 is Animation.INFINITE, so the cloud jumps back to startX after each pass.
            translateAnimation.setRepeatCount(-1);
            translateAnimation.setDuration((int) (ds / speed));
            image.setAnimation(translateAnimation);
            anims.add(translateAnimation);
            translateAnimation.startNow();
        }
    }

    @Override
    public void stopAnim() {
        for(int i = 0; i < anims.size(); i++) {
            anims.get(i).cancel();
        }

        anims.clear();
        anims = new ArrayList<Animation>();
        removeAllViews();
    }
}
