/*
 * Scrolls three cloud images sideways across a relative layout in an endless linear loop, at the
 * vertical offset given by margin. The clouds are spaced one step apart, where the step is the
 * larger of the view width and the widest cloud. All of them slide together, so the row moves as
 * one strip. stopAnim cancels the translations and removes the images.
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

public class CloudyView extends RelativeLayout implements AnimView {
    private final List<Animation> anims;
    private final Context context;
    private final int[] res;

    private static final int animTime = 30000;

    public CloudyView(Context context) {
        super(context);
        this.anims = new ArrayList<>();
        this.context = context;
        this.res = new int[]{
                R.drawable.cloudy_1,
                R.drawable.cloudy_2,
                R.drawable.cloudy_1
        };
    }

    @Override
    public void startAnim(LunarCalendar lunarCalender, boolean isDay, int margin, int w, int h) {
        // Starting from w means the step is never narrower than the view.
        int maxWidth = w;
        for(int res : res) {
            Size size = ConfigManager.getCachedResSize(context, res);
            if(size.getWidth() > maxWidth) {
                maxWidth = size.getWidth();
            }
        }

        for(int i = 0; i < res.length; i++) {
            int curRes = res[i];
            Size curSize = ConfigManager.getCachedResSize(context, curRes);

            ImageView imageView = new ImageView(context);
            LayoutParams params = new LayoutParams(curSize.getWidth(), curSize.getHeight());
            addView(imageView, params);

            // Glide skips the disk cache and the fade-in.
            Glide.with(context).load(curRes)
                    .apply(new RequestOptions().dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(imageView);

            // With three clouds and step M, cloud 0 moves from -2M to 0, cloud 1 from -M to M and
            // cloud 2 from 0 to 2M, so at every moment they stay exactly M apart.
            float curX = (i + 1 - res.length) * maxWidth;
            float toX = i * maxWidth;
            float curY = margin;
            TranslateAnimation imageAnimation = new TranslateAnimation(
                    curX, toX,
                    curY, curY);
            imageAnimation.setInterpolator(new LinearInterpolator());
            // In the default restart mode all three jump back together every 30 seconds, so their
            // spacing is kept.
            imageAnimation.setRepeatCount(Animation.INFINITE);
            imageAnimation.setDuration(animTime);
            imageView.setAnimation(imageAnimation);
            imageAnimation.start();

            anims.add(imageAnimation);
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
