/*
 * Stacks weather animation layers, which are AnimView objects also used as child Views, on top of
 * each other, choosing them from an integer weather code and a day/night type. startAnim returns
 * at once unless the type, the code or the given size differs from the last applied values.
 * Otherwise it builds an ordered list of layers for the code. When the size is unchanged, it
 * reuses layers already running, taking them out of animViews. It then stops and removes every
 * layer left in animViews. New layers are added at their list position and started, and the list
 * becomes the new animViews. Reused layers keep running and are not started again.
 */
package com.fenvatix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.fenvatix.anim.AnimView;
import com.fenvatix.anim.CloudyKiteView;
import com.fenvatix.anim.CloudyView;
import com.fenvatix.anim.FogLampView;
import com.fenvatix.anim.OvercastBalloonView;
import com.fenvatix.anim.RainSpikeView;
import com.fenvatix.anim.RainView;
import com.fenvatix.anim.SandDirectionView;
import com.fenvatix.anim.SandView;
import com.fenvatix.anim.SnowView;
import com.fenvatix.anim.SunNightView;
import com.fenvatix.anim.SunShineView;
import com.fenvatix.anim.ThunderView;
import com.fenvatix.anim.WindView;
import com.fenvatix.info.LunarCalendar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeatherBackgroundView extends FrameLayout {

    public WeatherBackgroundView(Context context) {
        super(context);
        init(context);
    }

    public WeatherBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WeatherBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public WeatherBackgroundView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Layers are keyed by their class's simple name, so at most one layer of each class is kept.
     */
    private final Map<String, AnimView> animViews = new HashMap<>();
    private Context context;
    /**
     * These are the last applied values. They start at 0, so a first call with weather 0, type 0
     * and a 0 by 0 size changes nothing.
     */
    private int weather;
    private int type;
    private int screenWidth;
    private int screenHeight;

    private void init(Context context) {
        this.context = context;
    }

    public void startAnim(int type, int weather, LunarCalendar calendar, int level, int width, int height) {
        // Compares the requested size with the size stored on the last change.
        boolean isSizeChange = (screenWidth != width) || (screenHeight != height);
        if ((this.type != type) || (this.weather != weather) || isSizeChange) {
            this.weather = weather;
            this.type = type;
            this.screenWidth = width;
            this.screenHeight = height;
            // Only type 1 counts as day; every other type is treated as night.
            boolean isDay = (type == 1);
            List<AnimView> tempViews = new ArrayList<>();
            // The order of these checks sets the stacking order, because later children draw above
            // earlier ones. For example, weather 4 matches the cloudy, thunder and rain checks,
            // giving the list Cloudy, Thunder, Rain.
            if ((2 <= weather && weather <= 6) || (8 <= weather && weather <= 36)) {
                // On a size change a fresh layer is made even if one exists, because width and
                // height only reach a layer through startAnim, which reused layers never get. The
                // old layer stays in animViews and is removed during cleanup below.
                if (isSizeChange) {
                    tempViews.add(new CloudyView(context));
                } else {
                    AnimView view = animViews.get(CloudyView.class.getSimpleName());
                    if (view == null) {
                        tempViews.add(new CloudyView(context));
                    } else {
                        tempViews.add(view);
                        // Taking the reused layer out of the map keeps the cleanup loop from
                        // stopping and removing it.
                        animViews.remove(CloudyView.class.getSimpleName());
                    }
                }
            }
            // Only weather 2 in daytime adds the kite, drawn above the cloud layer.
            if (weather == 2 && isDay) {
                if (isSizeChange) {
                    tempViews.add(new CloudyKiteView(context));
                } else {
                    AnimView view = animViews.get(CloudyKiteView.class.getSimpleName());
                    if (view == null) {
                        tempViews.add(new CloudyKiteView(context));
                    } else {
                        tempViews.add(view);
                        animViews.remove(CloudyKiteView.class.getSimpleName());
                    }
                }
            }
            // Weather 1 gets a sun layer by day and a night layer otherwise.
            if (weather == 1) {
                if (isDay) {
                    if (isSizeChange) {
                        tempViews.add(new SunShineView(context));
                    } else {
                        AnimView view = animViews.get(SunShineView.class.getSimpleName());
                        if (view == null) {
                            tempViews.add(new SunShineView(context));
                        } else {
                            tempViews.add(view);
                            animViews.remove(SunShineView.class.getSimpleName());
                        }
                    }
                } else {
                    if (isSizeChange) {
                        tempViews.add(new SunNightView(context));
                    } else {
                        AnimView view = animViews.get(SunNightView.class.getSimpleName());
                        if (view == null) {
                            tempViews.add(new SunNightView(context));
                        } else {
                            tempViews.add(view);
                            animViews.remove(SunNightView.class.getSimpleName());
                        }
                    }
                }
            }
            // Unlike the other layers, this branch ignores isSizeChange and reuses an existing
            // thunder layer whenever one is present.
            if (weather == 4 || weather == 5) {
                AnimView view = animViews.get(ThunderView.class.getSimpleName());
                if (view == null) {
                    tempViews.add(new ThunderView(context));
                } else {
                    tempViews.add(view);
                    animViews.remove(ThunderView.class.getSimpleName());
                }
            }
            if (weather == 3 || (8 <= weather && weather <= 18) || weather == 28) {
                if (isSizeChange) {
                    tempViews.add(new RainSpikeView(context));
                } else {
                    AnimView view = animViews.get(RainSpikeView.class.getSimpleName());
                    if (view == null) {
                        tempViews.add(new RainSpikeView(context));
                    } else {
                        tempViews.add(view);
                        animViews.remove(RainSpikeView.class.getSimpleName());
                    }
                }
            }
            // Weather 6 matches both this check and the rain check below, giving Cloudy, Snow,
            // Rain.
            if (weather == 6 || (19 <= weather && weather <= 26)) {
                if (isSizeChange) {
                    tempViews.add(new SnowView(context));
                } else {
                    AnimView view = animViews.get(SnowView.class.getSimpleName());
                    if (view == null) {
                        tempViews.add(new SnowView(context));
                    } else {
                        tempViews.add(view);
                        animViews.remove(SnowView.class.getSimpleName());
                    }
                }
            }
            if ((3 <= weather && weather <= 6) || (8 <= weather && weather <= 18) || weather == 28) {
                if (isSizeChange) {
                    tempViews.add(new RainView(context));
                } else {
                    AnimView view = animViews.get(RainView.class.getSimpleName());
                    if (view == null) {
                        tempViews.add(new RainView(context));
                    } else {
                        tempViews.add(view);
                        animViews.remove(RainView.class.getSimpleName());
                    }
                }
            }
            // Weather 33 matches the cloudy, fog and sand checks, giving Cloudy, FogLamp, Sand.
            // Weather 31 instead gives Cloudy, SandDirection, Sand.
            if (weather == 27 || weather == 29 || weather == 33) {
                if (isSizeChange) {
                    tempViews.add(new FogLampView(context));
                } else {
                    AnimView view = animViews.get(FogLampView.class.getSimpleName());
                    if (view == null) {
                        tempViews.add(new FogLampView(context));
                    } else {
                        tempViews.add(view);
                        animViews.remove(FogLampView.class.getSimpleName());
                    }
                }
            }
            if (30 <= weather && weather <= 32) {
                if (isSizeChange) {
                    tempViews.add(new SandDirectionView(context));
                } else {
                    AnimView view = animViews.get(SandDirectionView.class.getSimpleName());
                    if (view == null) {
                        tempViews.add(new SandDirectionView(context));
                    } else {
                        tempViews.add(view);
                        animViews.remove(SandDirectionView.class.getSimpleName());
                    }
                }
            }
            if (29 <= weather && weather <= 33) {
                if (isSizeChange) {
                    tempViews.add(new SandView(context));
                } else {
                    AnimView view = animViews.get(SandView.class.getSimpleName());
                    if (view == null) {
                        tempViews.add(new SandView(context));
                    } else {
                        tempViews.add(view);
                        animViews.remove(SandView.class.getSimpleName());
                    }
                }
            }
            // Weather 34 adds a balloon and weather 36 adds wind; each of these sits above the
            // cloud layer, since both codes fall in the 8 to 36 range.
            if (weather == 34) {
                if (isSizeChange) {
                    tempViews.add(new OvercastBalloonView(context));
                } else {
                    AnimView view = animViews.get(OvercastBalloonView.class.getSimpleName());
                    if (view == null) {
                        tempViews.add(new OvercastBalloonView(context));
                    } else {
                        tempViews.add(view);
                        animViews.remove(OvercastBalloonView.class.getSimpleName());
                    }
                }
            }
            if (weather == 36) {
                if (isSizeChange) {
                    tempViews.add(new WindView(context));
                } else {
                    AnimView view = animViews.get(WindView.class.getSimpleName());
                    if (view == null) {
                        tempViews.add(new WindView(context));
                    } else {
                        tempViews.add(view);
                        animViews.remove(WindView.class.getSimpleName());
                    }
                }
            }

            // Whatever is still in the map was either not chosen or was replaced because of a size
            // change, so it is stopped and detached. For a code that matches no branch, such as 7,
            // the list is empty and every current layer goes.
            for (AnimView v : animViews.values()) {
                v.stopAnim();
                removeView((View) v);
            }
            animViews.clear();
            for (int index = 0; index < tempViews.size(); index++) {
                AnimView v = tempViews.get(index);
                View child = (View) v;
                // Reused layers are still children, so only newly created layers, which have no
                // parent, are attached and started.
                if (child.getParent() == null) {
                    // The index is clamped to the child count so it stays in range. For example,
                    // if Rain is reused as child 0 and Cloudy is new at list index 0, Cloudy is
                    // inserted before Rain.
                    addView(child, Math.min(index, getChildCount()));
                    v.startAnim(calendar, isDay, level, width, height);
                }
                // Every layer in the new list, reused or new, is recorded so the next change can
                // find and reuse it.
                animViews.put(v.getClass().getSimpleName(), v);
            }
        }
    }
}
