/*
 * Shows one sand-direction image in an absolute layout and swings it back and forth without end.
 * startAnim maps the image's anchor from a 720×1200 reference frame onto the given width and
 * height and adds the view there. It then starts a rotation whose pivot is set as a fraction of
 * the image's size. Each running animation goes into anims, so stopAnim can cancel it and remove
 * every added view. Call stopAnim before calling startAnim again, since startAnim only adds views.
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

/**
 * 沙尘的方向指向动画.
 */
public class SandDirectionView extends AbsoluteLayout implements AnimView {
    private final Context context;
    private final Size fullSize = new Size(720, 1200);
    private static final int animTime = 4000;

    private final List<Animation> anims = new ArrayList<>();

    public SandDirectionView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * res, imagePoints, imageCenters and imageAngles are read with the same index, so all four
     * arrays must keep the same length.
     */
    private final int[] res = new int[] { R.drawable.sand_direction };

    private final Point[] imagePoints = new Point[] {
            new Point(188, 525),
    };

    private final PointF[] imageCenters = new PointF[] {
            new PointF(0.0f, 0.0f),
    };

    private final Point[] imageAngles = new Point[] {
            new Point(0, 40),
    };

    @Override
    public void startAnim(LunarCalendar calendar, boolean nightMode, int weather, int width, int height) {
        for (int i = 0; i < res.length; i++) {
            int r = res[i];
            Size size = ConfigManager.getCachedResSize(context, r);
            // A centre of (0, 0) puts both the pivot and the anchor at the image's top-left
            // corner, so centerX and centerY come out as 0.
            float centerX = imageCenters[i].x * size.getWidth();
            float centerY = imageCenters[i].y * size.getHeight();
            // This uses integer math before subtracting the centre. On a 1080×1800 screen,
            // 188*1080/720 gives x = 282, and 525*1800/1200 truncates 787.5 to y = 787.
            int x = (int) (imagePoints[i].x * width / fullSize.getWidth() - centerX);
            int y = (int) (imagePoints[i].y * height / fullSize.getHeight() - centerY);
            ImageView iv = new ImageView(context);
            addView(iv, new LayoutParams(size.getWidth(), size.getHeight(), x, y));
            iv.setImageResource(r);

            RotateAnimation animation = new RotateAnimation(imageAngles[i].x, imageAngles[i].y, centerX, centerY);
            animation.setRepeatCount(Animation.INFINITE);
            // In reverse mode the image turns from 0 to 40 degrees over 4000 ms and then back from
            // 40 to 0, so it sweeps instead of snapping back.
            animation.setRepeatMode(Animation.REVERSE);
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
