/*
 * Contract for scene views: startAnim builds and animates children, stopAnim ends them.
 */
package com.fenvatix.anim;

import com.fenvatix.info.LunarCalendar;

public interface AnimView {
    void startAnim(LunarCalendar lunarCalendar, boolean isDay, int margin, int w, int h);
    void stopAnim();
}
