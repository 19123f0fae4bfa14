/*
 * Hangs one balloon image on an absolute layout and rocks it between -10 and 10 degrees about its
 * bottom-left corner. Its spot comes from a 720x1200 reference layout scaled to the w and h passed
 * to startAnim; the other arguments go unused. stopAnim cancels the rotation and removes the
 * image. It must run before another startAnim, or a second balloon is added.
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

import com.fenvatix.R;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.info.LunarCalendar;

import java.util.ArrayList;
import java.util.List;

public class OvercastBalloonView extends AbsoluteLayout implements AnimView {
    private final Size fullSize;
    private final List<Animation> anims;

    private final Context context;
    /**
     * Parallel to imagePoints, imageCenters and imageAngles, so all four must keep the same
     * length.
     */
    private final int[] res;
    private final Point[] imagePoints;
    private final PointF[] imageCenters;
    private final Point[] imageAngles;

    private static final int animTime = 4000;

    public OvercastBalloonView(Context context) {
        super(context);
        this.fullSize = new Size(720, 1200);
        this.anims = new ArrayList<>();

        this.context = context;
        this.res = new int[]{
                R.drawable.overcast_balloon
        };
        this.imagePoints = new Point[]{
                new Point(146, 682)
        };
        this.imageCenters = new PointF[]{
                new PointF(0, 1f)
        };
        this.imageAngles = new Point[]{
                new Point(-10, 10)
        };
    }

    @Override
    public void startAnim(LunarCalendar lunarCalender, boolean isDay, int margin, int w, int h) {
        for(int i = 0; i < res.length; i++) {
            int curRes = res[i];
            Size curSize = ConfigManager.getCachedResSize(context, curRes);

            float curCenterX = curSize.getWidth() * imageCenters[i].x;
            float curCenterY = curSize.getHeight() * imageCenters[i].y;
            // Integer division runs before the anchor is subtracted. For w = 1440, 1440 * 146 /
            // 720 = 292, and the x anchor of 0 keeps curX at 292.
            int curX = (int) (w * imagePoints[i].x / fullSize.getWidth() - curCenterX);
            // For h = 2400, 2400 * 682 / 1200 = 1364. A balloon 180 high then gets curY = 1184, so
            // its bottom edge sits on the reference point.
            int curY = (int) (h * imagePoints[i].y / fullSize.getHeight() - curCenterY);

            ImageView imageView = new ImageView(context);
            LayoutParams params = new LayoutParams(curSize.getWidth(), curSize.getHeight(), curX, curY);
            addView(imageView, params);

            imageView.setImageResource(curRes);

            // The pivot is the same anchor, so the balloon swings about the spot it was placed by.
            RotateAnimation imageAnimation = new RotateAnimation(imageAngles[i].x, imageAngles[i].y,
                    curCenterX, curCenterY);
            imageAnimation.setRepeatCount(Animation.INFINITE);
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
