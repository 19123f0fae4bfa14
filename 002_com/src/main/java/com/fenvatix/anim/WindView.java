/*
 * Turns one wind image endlessly around its centre at a fixed point. startAnim scales the point
 * (580, 560) from a 720×1200 frame to the given width and height. It offsets the view by half the
 * image size so the image's centre lands on that point, then starts a rotation about that centre
 * with one turn every 4000 ms. stopAnim cancels each animation in anims and removes the views.
 * Call it before calling startAnim again, since startAnim only adds views.
 */
package com.fenvatix.anim;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.Size;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.fenvatix.R;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.info.LunarCalendar;

import java.util.ArrayList;
import java.util.List;

/**
 * 风的动画.
 */
public class WindView extends AbsoluteLayout implements AnimView {
    private final Context context;
    private final Size fullSize = new Size(720, 1200);
    private static final int animTime = 4000;

    private final List<Animation> anims = new ArrayList<>();

    public WindView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * res, imagePoints, imageCenters and imageAngles are read with the same index, so all four
     * arrays must keep the same length.
     */
    private final int[] res = new int[] { R.drawable.wind1 };

    private final Point[] imagePoints = new Point[] {
            new Point(580, 560),
    };

    private final PointF[] imageCenters = new PointF[] {
            new PointF(0.5f, 0.5f),
    };

    private final Point[] imageAngles = new Point[] {
            new Point(0, 360),
    };

    @Override
    public void startAnim(LunarCalendar calendar, boolean nightMode, int weather, int width, int height) {
        for (int i = 0; i < res.length; i++) {
            int r = res[i];
            Size size = ConfigManager.getCachedResSize(context, r);
            // A centre of (0.5, 0.5) gives a pivot in the middle of the image. The same values
            // shift the view, so that middle lands on the scaled point.
            float centerX = imageCenters[i].x * size.getWidth();
            float centerY = imageCenters[i].y * size.getHeight();
            // With a 1080×1800 screen and a 200×200 image, 580*1080/720 = 870 and 560*1800/1200 =
            // 840, so x = 770 and y = 740.
            int x = (int) (imagePoints[i].x * width / fullSize.getWidth() - centerX);
            int y = (int) (imagePoints[i].y * height / fullSize.getHeight() - centerY);
            ImageView iv = new ImageView(context);
            addView(iv, new LayoutParams(size.getWidth(), size.getHeight(), x, y));
            iv.setImageResource(r);

            // A linear interpolator keeps the turn at a constant speed across each restart.
            RotateAnimation animation = new RotateAnimation(imageAngles[i].x, imageAngles[i].y, centerX, centerY);
            animation.setInterpolator(new LinearInterpolator());
            // Restart mode stays at its default, so each turn runs from 0 to 360 degrees again.
            // The seam does not show because those two angles point the same way.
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
