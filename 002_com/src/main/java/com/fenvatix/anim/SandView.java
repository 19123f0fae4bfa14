/*
 * Fills a relative layout with sand that rises up the screen forever. startAnim makes 50 pairs of
 * image views, cycling through three sand drawables, and loads each view with Glide. Both views in
 * a pair share one random column and get a linear upward translation, placed one screen height
 * apart. Every Animation goes into anims. stopAnim cancels them, clears the list and then removes
 * all child views.
 */
package com.fenvatix.anim;

import android.content.Context;
import android.util.Size;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fenvatix.R;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.info.LunarCalendar;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 沙尘的动画.
 */
public class SandView extends RelativeLayout implements AnimView {
    private final Context context;

    public SandView(Context context) {
        super(context);
        this.context = context;
    }

    private static final int count = 50;
    private static final int animTime = 20000;

    private final List<Animation> anims = new ArrayList<>();

    private final int[] res = new int[] { R.drawable.sand_1, R.drawable.sand_2, R.drawable.sand_3 };

    private final Random random = new Random();

    @Override
    public void startAnim(LunarCalendar calendar, boolean nightMode, int weather, int width, int height) {
        for (int i = 0; i < count; i++) {
            int r = res[i % res.length];
            Size size = ConfigManager.getCachedResSize(context, r);
            // The random range leaves room for the image's own size. The views sit at the layout's
            // top-left, so these translation values act as screen coordinates.
            float posX = random.nextFloat() * (width - size.getWidth());
            float posY = random.nextFloat() * (height - size.getHeight());

            float offsetY = height;

            ImageView iv = new ImageView(context);
            addView(iv, new LayoutParams(size.getWidth(), size.getHeight()));
            // Glide loads the drawable with no fade-in and no disk caching.
            Glide.with(context).load(r).apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE)).into(iv);

            // The first view climbs from posY to posY - height, and the second climbs from posY +
            // height to posY. With height 1800 and posY 500, they run from 500 to -1300 and from
            // 2300 to 500. Both take 20000 ms. On each repeat the first restarts at 500, where the
            // second just ended, and the second restarts below the screen, so the flow never
            // breaks.
            TranslateAnimation animation = new TranslateAnimation(posX, posX, posY, posY - offsetY);
            animation.setInterpolator(new LinearInterpolator());
            animation.setRepeatCount(Animation.INFINITE);
            // A linear interpolator keeps both views moving at the same steady speed, so the jump
            // at each repeat lines up.
            animation.setDuration(animTime);
            iv.setAnimation(animation);
            animation.start();
            anims.add(animation);

            iv = new ImageView(context);
            addView(iv, new LayoutParams(size.getWidth(), size.getHeight()));
            Glide.with(context).load(r).apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE)).into(iv);

            animation = new TranslateAnimation(posX, posX, posY + offsetY, posY);
            animation.setInterpolator(new LinearInterpolator());
            animation.setRepeatCount(Animation.INFINITE);
            animation.setDuration(animTime);
            iv.setAnimation(animation);
            animation.start();

            anims.add(animation);
        }
    }

    @Override
    public void stopAnim() {
        for (int i = 0; i < anims.size(); i++) {
            anims.get(i).cancel();
        }
        anims.clear();
        removeAllViews();
    }
}
