// Stand-in for ImmersionBar (com.gyf.immersionbar), written from the app's calls.
package com.gyf.immersionbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

/**
 * Collects the bar settings and applies them to the activity's window in init(); bar heights come
 * from the framework's dimen resources, the notch from the window's display cutout.
 */
public class ImmersionBar {
    private final Activity activity;
    private boolean keyboardEnable;
    private boolean darkFont;
    private View statusBarView;
    private boolean transparentStatusBar;
    private boolean transparentNavigationBar;
    private BarHide barHide;
    private OnNavigationBarChangedListener navigationBarListener;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        // Each call starts from empty settings, unlike the library, which keeps one instance per
        // activity so that settings made earlier carry over.
        return new ImmersionBar(activity);
    }

    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar(fragment.requireActivity());
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        keyboardEnable = enable;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean darkFont) {
        this.darkFont = darkFont;
        return this;
    }

    /**
     * The view stands in for the status bar inside the content: it gets the bar's height.
     */
    public ImmersionBar statusBarView(View view) {
        statusBarView = view;
        return this;
    }

    public ImmersionBar transparentStatusBar() {
        transparentStatusBar = true;
        return this;
    }

    public ImmersionBar transparentNavigationBar() {
        transparentNavigationBar = true;
        return this;
    }

    public ImmersionBar hideBar(BarHide barHide) {
        this.barHide = barHide;
        return this;
    }

    public ImmersionBar addOnNavigationBarChangedListener(OnNavigationBarChangedListener listener) {
        navigationBarListener = listener;
        return this;
    }

    public void init() {
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (transparentStatusBar) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        if (transparentNavigationBar) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.setNavigationBarColor(Color.TRANSPARENT);
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        if (darkFont)
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        if (barHide == BarHide.FLAG_HIDE_BAR)
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decor.setSystemUiVisibility(flags);
        if (keyboardEnable)
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (statusBarView != null) {
            ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
            if (params != null) {
                params.height = getStatusBarHeight(activity);
                statusBarView.setLayoutParams(params);
            }
        }
        if (navigationBarListener != null) {
            final OnNavigationBarChangedListener listener = navigationBarListener;
            decor.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                private int bottom = -1;

                @Override
                public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
                    int newBottom = insets.getSystemWindowInsetBottom();
                    if (bottom >= 0 && newBottom != bottom)
                        listener.onNavigationBarChanged(new NavigationBar());
                    bottom = newBottom;
                    return view.onApplyWindowInsets(insets);
                }
            });
        }
    }

    private static int frameworkDimen(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
    }

    public static int getStatusBarHeight(Activity activity) {
        return frameworkDimen(activity, "status_bar_height");
    }

    public static int getNavigationBarHeight(Activity activity) {
        return frameworkDimen(activity, "navigation_bar_height");
    }

    /**
     * The top inset of the display cutout, 0 without a cutout or before the window is attached.
     */
    public static int getNotchHeight(Activity activity) {
        // Before Android P this stub always gives 0, while the library also uses device makers'
        // own notch checks on older systems.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
            return 0;
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }

    public static int getNotchHeight(Context context) {
        return context instanceof Activity ? getNotchHeight((Activity) context) : 0;
    }
}
