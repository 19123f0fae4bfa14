/*
 * Draws a lamp image on an absolute layout, placed on a 720x1200 reference layout scaled to w and
 * h. The lamp itself never moves. Only when isDay is false is a flash image centred on the lamp,
 * where it pulses in opacity. In daytime no animation is created, yet stopAnim still removes the
 * lamp.
 */
package com.fenvatix.anim;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.Size;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.fenvatix.R;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.info.LunarCalendar;

import java.util.ArrayList;
import java.util.List;

public class FogLampView extends AbsoluteLayout implements AnimView {
    private final Size fullSize;
    private final List<Animation> anims;
    private final Context context;
    private final int[] res;
    private final Point[] imagePoints;
    private final PointF[] imageCenters;

    private static final int animTime = 3000;

    public FogLampView(Context context) {
        super(context);
        this.fullSize = new Size(720, 1200);
        this.anims = new ArrayList<>();
        this.context = context;
        this.res = new int[]{
                R.drawable.fog_lamp
        };
        this.imagePoints = new Point[]{
                new Point(174, 494)
        };
        // The anchor sits at the lamp's horizontal centre, just above its bottom edge.
        this.imageCenters = new PointF[]{
                new PointF(0.5f, 0.97f)
        };
    }

    @Override
    public void startAnim(LunarCalendar lunarCalender, boolean isDay, int margin, int w, int h) {
        PointF lightPos = null;
        for(int i = 0; i < res.length; i++) {
            int curRes = res[i];
            Size curSize = ConfigManager.getCachedResSize(context, curRes);

            // For w = 720, h = 1200 and a 100x200 lamp, curX = 174 - 50 = 124 and curY = 494 -
            // 0.97 * 200 = 300.
            int curX = (int) (w * imagePoints[i].x / fullSize.getWidth() - imageCenters[i].x * curSize.getWidth());
            int curY = (int) (h * imagePoints[i].y / fullSize.getHeight() - imageCenters[i].y * curSize.getHeight());

            ImageView imageView = new ImageView(context);
            LayoutParams params = new LayoutParams(curSize.getWidth(), curSize.getHeight(), curX, curY);
            addView(imageView, params);

            imageView.setImageResource(curRes);
            // lightPos is the centre of the placed lamp, (124 + 50, 300 + 100) = (174, 400) in
            // that example. It stays null by day, which skips the flash below.
            if(i == 0 && !isDay) {
                lightPos = new PointF(curX + curSize.getWidth() / 2f, curY + curSize.getHeight() / 2f);
            }
        }
        if(lightPos != null) {
            int curRes = R.drawable.fog_lamp_flash;
            Size curSize = ConfigManager.getCachedResSize(context, curRes);

            // Centres the flash on lightPos; a 60x60 flash in that example lands at (144, 370).
            int curX = (int) (lightPos.x - curSize.getWidth() / 2f);
            int curY = (int) (lightPos.y - curSize.getHeight() / 2f);

            ImageView imageView = new ImageView(context);
            LayoutParams params = new LayoutParams(curSize.getWidth(), curSize.getHeight(), curX, curY);
            addView(imageView, params);

            imageView.setImageResource(curRes);

            // Opacity runs from 0.1 to 1 and back, one leg every 3 seconds, so the flash never
            // fully vanishes.
            AlphaAnimation imageAnimation = new AlphaAnimation(0.1f, 1f);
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
