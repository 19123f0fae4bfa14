/*
 * Shows two copies of one spike image on an absolute layout, hung from their top centres, and
 * swings each one back and forth. Placement uses a 720x1200 reference layout scaled to w and h;
 * the other startAnim arguments are ignored. Images load through Glide with no disk cache.
 * stopAnim cancels the rotations and removes the images, so it must come before a second
 * startAnim.
 */
package com.fenvatix.anim;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.Size;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fenvatix.R;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.info.LunarCalendar;

import java.util.ArrayList;
import java.util.List;

public class RainSpikeView extends AbsoluteLayout implements AnimView {
    private final Size fullSize;
    private final List<Animation> anims;

    private final Context context;
    private final int[] res;
    private final Point[] imagePoints;
    private final PointF[] imageCenters;
    private final Point[] imageAngles;

    private static final int animTime = 4000;

    public RainSpikeView(Context context) {
        super(context);
        this.fullSize = new Size(720, 1200);
        this.anims = new ArrayList<>();

        this.context = context;
        this.res = new int[]{
                R.drawable.rain_spike,
                R.drawable.rain_spike
        };
        this.imagePoints = new Point[]{
                new Point(172, 612),
                new Point(275, 612)
        };
        // (0.5, 0) puts the anchor and pivot at the top centre, so each spike swings like a
        // pendulum from its top.
        this.imageCenters = new PointF[]{
                new PointF(0.5f, 0),
                new PointF(0.5f, 0)
        };
        // The second spike swings wider, 16 degrees either side against 10, over the same 4-second
        // leg.
        this.imageAngles = new Point[]{
                new Point(10, -10),
                new Point(16, -16)
        };
    }

    @Override
    public void startAnim(LunarCalendar lunarCalender, boolean isDay, int margin, int w, int h) {
        for(int i = 0; i < res.length; i++) {
            int curRes = res[i];
            Size curSize = ConfigManager.getCachedResSize(context, curRes);

            float curCenterX = curSize.getWidth() * imageCenters[i].x;
            float curCenterY = curSize.getHeight() * imageCenters[i].y;
            // For w = 720 the reference x values pass through unchanged, so a spike 40 wide gets
            // curX = 172 - 20 = 152 and 275 - 20 = 255.
            int curX = (int) (w * imagePoints[i].x / fullSize.getWidth() - curCenterX);
            // The y anchor is 0, so with h = 1200 both tops sit at 612.
            int curY = (int) (h * imagePoints[i].y / fullSize.getHeight() - curCenterY);

            ImageView imageView = new ImageView(context);
            LayoutParams params = new LayoutParams(curSize.getWidth(), curSize.getHeight(), curX, curY);
            addView(imageView, params);

            Glide.with(context).load(curRes)
                    .apply(new RequestOptions().dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(imageView);

            RotateAnimation imageAnimation = new RotateAnimation(imageAngles[i].x, imageAngles[i].y,
                    curCenterX, curCenterY);
            imageAnimation.setRepeatCount(Animation.INFINITE);
            // REVERSE brings each swing back to its start before repeating, so the motion has no
            // jump.
            imageAnimation.setRepeatMode(Animation.REVERSE);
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
