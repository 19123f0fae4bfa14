/*
 * Builds a rotate, scale or alpha animation from an AdInfo's animation fields and pairs it with an
 * ImageView. The two lists stay index-aligned. startAnim runs each pair, stopAnim clears the
 * views' animations, and removeAnim stops them and forgets every pair. Incomplete or out-of-range
 * settings are skipped without notice.
 */
package com.fenvatix.model.ad.info;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.fenvatix.validation.Validation;

import java.util.ArrayList;
import java.util.List;

public class AnimManager {
    private final List<ImageView> views = new ArrayList<>();
    private final List<Animation> anims = new ArrayList<>();

    public void addAnim(AdInfo info, ImageView iv) {
        // Skips the entry when a field is missing, the duration is not positive, or from equals
        // to, since there would be nothing to animate.
        if (Validation.isBlank(info.AnimType) || info.AnimTime == null || info.AnimTime <= 0
                || info.AnimFrom == null || info.AnimTo == null
                || info.AnimFrom.floatValue() == info.AnimTo.floatValue()) {
            return;
        }
        Animation anim = null;
        // Unknown type names or values outside the allowed ranges leave anim null, so nothing is
        // added. Rotate and scale pivot at the view's centre.
        if (AnimType.Rotate.name().equals(info.AnimType)) {
            if (isValidDegrees(info.AnimFrom) && isValidDegrees(info.AnimTo)) {
                anim = new RotateAnimation(info.AnimFrom, info.AnimTo,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            }
        } else if (AnimType.Scale.name().equals(info.AnimType)) {
            if (isValidScale(info.AnimFrom) && isValidScale(info.AnimTo)) {
                // Scale uses the same factor on both axes, e.g. from 1 to 1.2 grows the icon by a
                // fifth and back.
                anim = new ScaleAnimation(info.AnimFrom, info.AnimTo,
                        info.AnimFrom, info.AnimTo,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            }
        } else if (AnimType.Alpha.name().equals(info.AnimType)) {
            if (isValidAlpha(info.AnimFrom) && isValidAlpha(info.AnimTo)) {
                anim = new AlphaAnimation(info.AnimFrom, info.AnimTo);
            }
        }
        if (anim != null) {
            // With REVERSE and INFINITE, each pass of AnimTime ms goes from→to and the next goes
            // to→from, e.g. alpha 1 to 0.3 over 800 ms fades out and back every 1600 ms.
            anim.setRepeatCount(Animation.INFINITE);
            anim.setRepeatMode(Animation.REVERSE);
            anim.setDuration(info.AnimTime);
            // Both lists grow together, so index i always pairs the same view and animation.
            anims.add(anim);
            views.add(iv);
        }
    }

    public void startAnim() {
        for (int i = 0; i < views.size(); i++) {
            // Relies on anims and views having equal length, which holds only while addAnim and
            // removeAnim are the only mutators.
            views.get(i).startAnimation(anims.get(i));
        }
    }

    public void stopAnim() {
        for (int i = 0; i < views.size(); i++) {
            views.get(i).clearAnimation();
        }
    }

    /**
     * Stops before clearing so the views no longer hold the animations being forgotten.
     */
    public void removeAnim() {
        stopAnim();
        anims.clear();
        views.clear();
    }

    /**
     * Alpha must lie in [0, 1].
     */
    public boolean isValidAlpha(float alpha) {
        return alpha >= 0 && alpha <= 1;
    }

    /**
     * [-180, 180]
     */
    public boolean isValidDegrees(float degrees) {
        return degrees >= -180 && degrees <= 180;
    }

    /**
     * Scale factors are limited to [0, 2], so an icon can at most double in size.
     */
    public boolean isValidScale(float scale) {
        return scale >= 0 && scale <= 2;
    }
}
