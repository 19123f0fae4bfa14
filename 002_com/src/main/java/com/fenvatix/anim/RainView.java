/*
 * Fills a relative layout with falling raindrop images taken from three drawables. Each one starts
 * at a random spot and moves straight down in an endless linear loop. Drops come in pairs that
 * fall together one view height apart, so each column is never left empty. stopAnim cancels all
 * the translations and removes the images.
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

public class RainView extends RelativeLayout implements AnimView {
    /**
     * Number of drop pairs; each pair adds two views and two animations, 100 of each in all.
     */
    private final static int count = 50;
    private final Random random;
    private final List<Animation> anims;
    private final Context context;
    private final int[] res;

    private static final int animTime = 5000;

    public RainView(Context context) {
        super(context);
        this.random = new Random();
        this.anims = new ArrayList<>();
        this.context = context;
        this.res = new int[]{
                R.drawable.rain_1,
                R.drawable.rain_2,
                R.drawable.rain_3
        };
    }

    @Override
    public void startAnim(LunarCalendar lunarCalender, boolean isDay, int margin, int w, int h) {
        for(int i = 0; i < count; i++) {
            // i % 3 cycles through the three drawables, so both drops of a pair share one image.
            int curRes = res[i % res.length];
            Size curSize = ConfigManager.getCachedResSize(context, curRes);

            // A random spot that keeps the whole drop inside w by h at its start. The
            // RelativeLayout params leave every view at the top-left, so its position comes only
            // from the translation.
            float curX = random.nextFloat() * (w - curSize.getWidth());
            float curY = random.nextFloat() * (h - curSize.getHeight());

            // 第一张图片下落
            ImageView imageView = new ImageView(context);
            LayoutParams params = new LayoutParams(curSize.getWidth(), curSize.getHeight());
            addView(imageView, params);

            Glide.with(context).load(curRes)
                    .apply(new RequestOptions().dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(imageView);

            // The first drop falls from curY to curY + h, which is at least h, so it ends fully
            // below the bottom.
            TranslateAnimation imageAnimation = new TranslateAnimation(curX, curX,
                    curY, curY + h);
            imageAnimation.setInterpolator(new LinearInterpolator());
            imageAnimation.setRepeatCount(Animation.INFINITE);
            imageAnimation.setDuration(animTime);
            imageView.setAnimation(imageAnimation);
            imageAnimation.start();

            anims.add(imageAnimation);

            // 第二张图片下落
            ImageView imageView2 = new ImageView(context);
            LayoutParams params2 = new LayoutParams(curSize.getWidth(), curSize.getHeight());
            addView(imageView2, params2);

            Glide.with(context).load(curRes)
                    .apply(new RequestOptions().dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(imageView2);

            // The second drop starts at curY - h, which is at most minus the drop height and so
            // fully above the top, and ends where the first began.
            TranslateAnimation imageAnimation2 = new TranslateAnimation(curX, curX,
                    curY - h, curY);
            imageAnimation2.setInterpolator(new LinearInterpolator());
            // Both restart together every 5 seconds. The first jumps from below the bottom back to
            // curY while the second jumps from curY to above the top, so a drop always stays at
            // curY and nothing visible jumps.
            imageAnimation2.setRepeatCount(Animation.INFINITE);
            imageAnimation2.setDuration(animTime);
            imageView2.setAnimation(imageAnimation2);
            imageAnimation2.start();

            anims.add(imageAnimation2);
        }
    }


    @Override
    public void stopAnim() {
        for(int i = 0; i < anims.size(); i++) {
            anims.get(i).cancel();
        }
        anims.clear();
        removeAllViews();
    }
}
