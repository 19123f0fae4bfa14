/*
 * Places a kite and two grass images on an absolute layout and sets each one swinging back and
 * forth about a pivot inside the image. Positions come from a 720x1200 reference layout scaled to
 * the w and h passed to startAnim; the other arguments are not used. stopAnim cancels the
 * rotations and removes the images. It must run before startAnim is called again, or a second set
 * is added on top of the first.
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

public class CloudyKiteView extends AbsoluteLayout implements AnimView {
    private final Size fullSize;
    private final List<Animation> anims;

    private final Context context;
    /**
     * res, imagePoints, imageCenters and imageAngles are parallel arrays read with the same index,
     * so all four must keep the same length.
     */
    private final int[] res;
    private final Point[] imagePoints;
    /**
     * Anchor as a fraction of the image size, where (0, 1) is the bottom-left corner and (0.5, 1)
     * the bottom centre. It is both the point placed on imagePoints and the rotation pivot.
     */
    private final PointF[] imageCenters;
    /**
     * Start and end rotation in degrees, held in x and y.
     */
    private final Point[] imageAngles;

    private static final int animTime = 4000;

    public CloudyKiteView(Context context) {
        super(context);
        this.fullSize = new Size(720, 1200);
        this.anims = new ArrayList<>();

        this.context = context;
        this.res = new int[]{
                R.drawable.cloudy_kite,
                R.drawable.cloudy_grass1,
                R.drawable.cloudy_grass2
        };
        this.imagePoints = new Point[]{
                new Point(174, 660),
                new Point(445, 731),
                new Point(630, 720)
        };
        this.imageCenters = new PointF[]{
                new PointF(0, 1f),
                new PointF(0.5f, 1f),
                new PointF(0.5f, 1f)
        };
        this.imageAngles = new Point[]{
                new Point(-10, 10),
                new Point(-5, 5),
                new Point(-5, 5)
        };
    }

    @Override
    public void startAnim(LunarCalendar lunarCalender, boolean isDay, int margin, int w, int h) {
        for(int i = 0; i < res.length; i++) {
            int curRes = res[i];
            Size curSize = ConfigManager.getCachedResSize(context, curRes);

            float curCenterX = curSize.getWidth() * imageCenters[i].x;
            float curCenterY = curSize.getHeight() * imageCenters[i].y;
            // w * x / 720 is integer division done before the float anchor is subtracted. With w =
            // 1080 the kite gives 1080 * 174 / 720 = 261, and its bottom-left anchor keeps curX at
            // 261.
            int curX = (int) (w * imagePoints[i].x / fullSize.getWidth() - curCenterX);
            // With h = 1800, 1800 * 660 / 1200 = 990, so an image 200 high with a bottom anchor
            // gets curY = 790.
            int curY = (int) (h * imagePoints[i].y / fullSize.getHeight() - curCenterY);

            ImageView imageView = new ImageView(context);
            LayoutParams params = new LayoutParams(curSize.getWidth(), curSize.getHeight(), curX, curY);
            addView(imageView, params);

            imageView.setImageResource(curRes);

            RotateAnimation imageAnimation = new RotateAnimation(imageAngles[i].x, imageAngles[i].y,
                    curCenterX, curCenterY);
            imageAnimation.setRepeatCount(Animation.INFINITE);
            // REVERSE swings back to the start angle instead of snapping to it.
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
