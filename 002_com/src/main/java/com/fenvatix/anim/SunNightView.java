/*
 * Builds a night scene in an absolute layout: twinkling stars, drifting smoke puffs, a meteor, and
 * a moon chosen from the lunar day. Points are given on a 720×1200 reference frame and scaled to
 * the width and height passed to startAnim. Each started Animation goes into anims so stopAnim can
 * cancel it. removeAllViews then drops every child view, including the moon, which has no
 * animation.
 */
package com.fenvatix.anim;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.Size;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fenvatix.R;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.info.LunarCalendar;
import com.fenvatix.info.WeatherManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 晚上（星星，流星）.
 */
public class SunNightView extends AbsoluteLayout implements AnimView {
    private final Context context;
    private final Size fullSize = new Size(720, 1200);
    private static final int starTime = 2000;
    private static final int starStartOffset = 2000;

    private final List<Animation> anims = new ArrayList<>();

    public SunNightView(Context context) {
        super(context);
        this.context = context;
    }

    private final int[] starRes = new int[] { R.drawable.star_1, R.drawable.star_2 };

    /**
     * starPoints, starAlphas and starTimes are read with the same index. starRes is cycled with i
     * % 2.
     */
    private final Point[] starPoints = new Point[] {
            new Point(250, 154),
            new Point(320, 140),
            new Point(360, 186),
            new Point(400, 100),
            new Point(450, 170)
    };

    private final PointF[] starAlphas = new PointF[] {
            new PointF(0.2f, 1.0f),
            new PointF(0.2f, 1.0f),
            new PointF(0.2f, 1.0f),
            new PointF(0.2f, 1.0f),
            new PointF(0.2f, 1.0f),
    };

    /**
     * Each star gets its own period, from 2000 to 10000 ms, so the stars do not fade in step.
     */
    private final int[] starTimes = new int[] {
            2000,
            4000,
            6000,
            8000,
            10000
    };

    private final Point moonPoint = new Point(600, 365);
    private final PointF moonCenter = new PointF(0.5f, 0.5f);

    private static final int smokeCount = 3;
    private static final int smokeTime = 9000;
    private final int[] smokeRes = new int[] { R.drawable.sun_night_smoke1, R.drawable.sun_night_smoke2, R.drawable.sun_night_smoke3 };

    /**
     * The two points give where the smoke starts and which way it travels. smokeCenter anchors
     * each puff by its bottom-centre.
     */
    private final Point[] smokePoints = new Point[] {
            new Point(170, 498),
            new Point(130, 470),
    };
    private final PointF smokeCenter = new PointF(0.5f, 1.0f);

    @Override
    public void startAnim(LunarCalendar calendar, boolean nightMode, int weather, int width, int height) {
        for (int i = 0; i < starPoints.length; i++) {
            int r = starRes[i % starRes.length];
            Size size = ConfigManager.getCachedResSize(context, r);
            ImageView iv = new ImageView(context);
            // There is no centre correction here, so the star's top-left corner lands on the
            // scaled point, computed with integer division.
            addView(iv, new AbsoluteLayout.LayoutParams(size.getWidth(), size.getHeight(), starPoints[i].x * width / fullSize.getWidth(), starPoints[i].y * height / fullSize.getHeight()));
            Glide.with(context).load(r).apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE)).into(iv);

            // The star fades between 0.2 and 1.0 and reverses on each repeat, so its brightness
            // rises and then falls.
            AlphaAnimation animation = new AlphaAnimation(starAlphas[i].x, starAlphas[i].y);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setDuration(starTimes[i]);
            iv.setAnimation(animation);
            animation.start();

            anims.add(animation);
        }

        // The path vector is (130 - 170, 470 - 498) = (-40, -28). It is applied as the travel
        // distance unchanged, while the start points are scaled to the screen.
        float smokeOffsetX = smokePoints[1].x - smokePoints[0].x;
        float smokeOffsetY = smokePoints[1].y - smokePoints[0].y;

        // Three puffs start a third of the path apart. At i = 1 the reference start is (170 -
        // 40/3, 498 - 28/3), about (156.7, 488.7). Each puff then travels the full vector in 9000
        // ms.
        for (int i = 0; i < smokeCount; i++) {
            int r = smokeRes[i % smokeRes.length];
            Size size = ConfigManager.getCachedResSize(context, r);
            ImageView iv = new ImageView(context);
            // Adding a view with only a width and height leaves it at the layout origin, so the
            // translation alone sets its screen position.
            addView(iv, size.getWidth(), size.getHeight());
            Glide.with(context).load(r).apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE)).into(iv);

            float startOffsetX = smokePoints[0].x + smokeOffsetX * i / smokeCount;
            float startOffsetY = smokePoints[0].y + smokeOffsetY * i / smokeCount;
            float startX = width * startOffsetX / fullSize.getWidth() - smokeCenter.x * size.getWidth();
            float startY = height * startOffsetY / fullSize.getHeight() - smokeCenter.y * size.getHeight();

            TranslateAnimation animation = new TranslateAnimation(startX, startX + smokeOffsetX, startY, startY + smokeOffsetY);
            animation.setInterpolator(new LinearInterpolator());
            animation.setRepeatCount(Animation.INFINITE);
            animation.setDuration(smokeTime);
            iv.setAnimation(animation);
            animation.start();

            anims.add(animation);
        }

        // Two more puffs start at the first point after a delay and cover only the rest of a
        // cycle. i = 0 waits 3000 ms and covers 2/3 of the vector in 6000 ms. i = 1 waits 6000 ms
        // and covers 1/3 in 3000 ms. Both keep the same rate as a full vector per 9000 ms.
        for (int i = 0; i < smokeCount - 1; i++) {
            int r = smokeRes[i % smokeRes.length];
            Size size = ConfigManager.getCachedResSize(context, r);
            ImageView iv = new ImageView(context);
            addView(iv, size.getWidth(), size.getHeight());
            Glide.with(context).load(r).apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE)).into(iv);

            float startOffsetX = smokePoints[0].x;
            float startOffsetY = smokePoints[0].y;
            float startX = width * startOffsetX / fullSize.getWidth() - smokeCenter.x * size.getWidth();
            float startY = height * startOffsetY / fullSize.getHeight() - smokeCenter.y * size.getHeight();

            TranslateAnimation animation = new TranslateAnimation(startX, startX + smokeOffsetX * (smokeCount - i - 1) / smokeCount, startY, startY + smokeOffsetY * (smokeCount - i - 1) / smokeCount);
            animation.setInterpolator(new LinearInterpolator());
            animation.setRepeatCount(Animation.INFINITE);
            animation.setStartOffset(smokeTime * (i + 1) / smokeCount);
            // The duration shrinks by the start offset, so the shorter distance keeps the shared
            // pace.
            animation.setDuration(smokeTime - animation.getStartOffset());
            iv.setAnimation(animation);
            animation.start();

            anims.add(animation);
        }

        Size size = ConfigManager.getCachedResSize(context, R.drawable.star_meteor);
        ImageView iv = new ImageView(context);
        addView(iv, size.getWidth(), size.getHeight());
        iv.setImageResource(R.drawable.star_meteor);

        // The meteor enters at the top-right corner and leaves just past the left edge, dropping
        // along a 30-degree slope. With a 1080-wide screen and a 120-wide image, endY = (1080 +
        // 120) × tan 30°, about 692.8.
        float dstX = width;
        float dstY = 0;
        float endX = -size.getWidth();
        float endY = (float) (dstY + (dstX - endX) * Math.tan(30.0 * Math.PI / 180.0));
        TranslateAnimation animation = new TranslateAnimation(dstX, endX, dstY, endY);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(TranslateAnimation.INFINITE);
        // The meteor waits 2000 ms and then crosses in 2000 ms.
        animation.setStartOffset(starStartOffset);
        animation.setDuration(starTime);
        iv.setAnimation(animation);
        animation.start();
        anims.add(animation);

        // Uses the lunar day when a calendar with a positive day is given, and 16 otherwise.
        int moonRes = WeatherManager.getMoonRes(calendar != null && calendar.chineseDay > 0 ? calendar.chineseDay : 16);
        Size moonSize = ConfigManager.getCachedResSize(context, moonRes);
        // Centres the moon image on the scaled point (600, 365). The moon gets no animation, so it
        // stays still.
        int moonX = (int) (width * moonPoint.x / fullSize.getWidth() - moonCenter.x * moonSize.getWidth());
        int moonY = (int) (height * moonPoint.y / fullSize.getHeight() - moonCenter.y * moonSize.getHeight());
        iv = new ImageView(context);
        addView(iv, new LayoutParams(moonSize.getWidth(), moonSize.getHeight(), moonX, moonY));
        iv.setImageResource(moonRes);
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
