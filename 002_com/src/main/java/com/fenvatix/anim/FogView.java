/*
 * Animates ten fog images sliding horizontally across the upper part of the screen, repeating
 * forever. startAnim resets through stopAnim, reads the display size, then for each fog image
 * chooses one of two drawables, a random start left of the screen and a distance-based duration so
 * every image moves at one common speed. Each animation is kept in anims so stopAnim can cancel it
 * and clear the views.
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

public class FogView extends RelativeLayout implements AnimView {
    /**
     * One entry per fog image currently added; stopAnim cancels and drops them all.
     */
    private List<Animation> anims = new ArrayList<Animation>();
    private int[] res = new int[]{R.drawable.fog_1, R.drawable.fog_2};
    private Random random = new Random();
    private Context context = null;
    private int count = 10;
    private float speed = 1;
    private int animTime = 20000;


    public FogView(
            @NonNull Context context) {
        super(context);
        this.context = context;
    }

    public FogView(
            @NonNull Context context,
            @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public FogView(
            @NonNull Context context,
            @Nullable AttributeSet attrs,
            @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @TargetApi(21)
    public FogView(
            @NonNull Context context,
            @Nullable AttributeSet attrs,
            @AttrRes int defStyleAttr,
            @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    @Override
    public void startAnim(LunarCalendar lunarCalendar, boolean isDay, int margin, int w, int h) {
        // Removing earlier images first keeps the view count at count after any number of calls.
        stopAnim();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Speed is chosen so a full screen width takes animTime; 720 pixels wide gives 0.036
        // pixels per millisecond.
        speed = dm.widthPixels * 1f / animTime;
        float hp = dm.heightPixels * 0.4f;

        for(int i = 0; i < count; i++) {
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER);

            int rId = res[random.nextInt(res.length)];
            image.setImageResource(rId);
            addView(image);

            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Only the width and height are read here, used to push the image fully off screen.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), rId, opts);

            // With width 720, outWidth 300 and random 0.25, startX is -360 - 300 = -660; any
            // startX lies between -(1440 + 300) and -300.
            float startX = -2 * random.nextFloat() * dm.widthPixels - opts.outWidth;
            float startY = random.nextFloat() * (hp - opts.outHeight);
            float endX = dm.widthPixels;
            float endY = startY;

            // Since the path is horizontal, ds is endX - startX; the example above gives 1380
            // pixels and 1380 / 0.036 ≈ 38333 ms, so farther starts simply take longer.
            double ds = Math.sqrt((endX - startX) * (endX - startX) + (endY - startY) * (endY - startY));
            TranslateAnimation translateAnimation = new TranslateAnimation(startX, endX, startY, endY);
            // Repeats without end; each cycle restarts from startX.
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
        // The list is replaced after clearing, so the next startAnim begins with an empty list.
        anims = new ArrayList<Animation>();
        removeAllViews();
    }
}
