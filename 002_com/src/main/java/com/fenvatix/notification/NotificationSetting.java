/*
 * Learns, once per process, how the system draws a standard notification, so the app's custom
 * views can match it: icon size, padding, and colors and text sizes for title, content and info.
 * getInstance builds a notification with placeholder texts and a large icon, inflates its content
 * view into a throwaway FrameLayout, and walks the view tree with iteratorView and a Filter
 * callback to read what the system applied. Values still missing are looked up as android dimen
 * resources by name, and padding comes from an app dimen on Xiaomi devices or from system content
 * margins elsewhere. Most probes swallow Throwable, so any field may end up null and callers must
 * check each one.
 */
package com.fenvatix.notification;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.fenvatix.R;
import com.fenvatix.config.ConfigManager;

public class NotificationSetting
{
    /**
     * Cached result; null until the first getInstance call completes, after which the same object
     * is returned and not rebuilt, even for another context.
     */
    private static NotificationSetting notificationSetting;

    /**
     * Icon size in pixels; when both title and content text sizes are known it is replaced by
     * their combined text height plus padding.
     */
    public Integer iconSize;

    /**
     * Padding in pixels for the custom layout.
     */
    public Integer padding;

    /**
     * ARGB color from getCurrentTextColor of the matching system TextView.
     */
    public Integer titleColor;

    public Integer contentColor;

    public Integer infoColor;

    /**
     * Text sizes are in pixels: TextView.getTextSize and getDimensionPixelSize both return px.
     */
    public Float titleTextSize;

    public Float contentTextSize;

    public Float infoTextSize;

    /**
     * Only getInstance creates instances.
     */
    private NotificationSetting()
    {
    }

    public static NotificationSetting getInstance(Context context)
    {
        if (notificationSetting == null)
        {
            // Filled in a local and stored in the cache only at the end, so later calls see a
            // finished object.
            NotificationSetting setting = new NotificationSetting();
            Resources resources = context.getResources();
            try
            {
                // Inflate a system notification layout to read its text colors and sizes
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "Setting");
                // The builder is used only to inflate a content view and is never posted; the
                // literal texts are matched below to tell title, content and info views apart.
                RemoteViews views = builder.setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.icon_circle)).setContentTitle("title").setContentText("content").setContentInfo("info").createContentView();
                // createContentView can return null, in which case every value comes from the
                // fallbacks.
                if (views != null)
                {
                    FrameLayout frameLayout = new FrameLayout(context);
                    // Inflates against the FrameLayout as parent, so layout params of the inner
                    // views are resolved, without showing anything.
                    View view = views.apply(context, frameLayout);
                    iteratorView(view, new Filter()
                    {
                        @Override
                        public void filter(View view)
                        {
                            if (view instanceof ImageView)
                            {
                                ImageView imageView = (ImageView) view;
                                Drawable drawable = imageView.getDrawable();
                                if (drawable instanceof BitmapDrawable)
                                {
                                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                                    if (bitmap != null)
                                    {
                                        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                                        // Keeps the largest positive height among images with a
                                        // bitmap; WRAP_CONTENT and MATCH_PARENT are negative and
                                        // skipped, e.g. heights 0, 96 and 64 give 96.
                                        if (layoutParams.height > 0)
                                            setting.iconSize = setting.iconSize == null ? layoutParams.height : Math.max(setting.iconSize, layoutParams.height);
                                    }
                                }
                            } else if (view instanceof TextView)
                            {
                                TextView textView = (TextView) view;
                                CharSequence text = textView.getText();
                                if (text != null)
                                {
                                    String string = text.toString();
                                    // A view whose text differs from the placeholders is ignored,
                                    // leaving its fields null for the fallbacks.
                                    if ("title".equals(string))
                                    {
                                        setting.titleColor = textView.getCurrentTextColor();
                                        setting.titleTextSize = textView.getTextSize();
                                    } else if ("content".equals(string))
                                    {
                                        setting.contentColor = textView.getCurrentTextColor();
                                        setting.contentTextSize = textView.getTextSize();
                                    } else if ("info".equals(string))
                                    {
                                        setting.infoColor = textView.getCurrentTextColor();
                                        setting.infoTextSize = textView.getTextSize();
                                    }
                                }
                            }
                        }
                    });
                }
            } catch (Throwable throwable)
            {
            }
            // Falls back to a system dimen found by name; getIdentifier returns 0 when the name
            // does not exist.
            if (setting.iconSize == null)
            {
                try
                {
                    int id = resources.getIdentifier("notification_right_icon_size", "dimen", "android");
                    if (id != 0)
                    {
                        int value = resources.getDimensionPixelSize(id);
                        // Non-positive sizes are ignored so the field stays null.
                        if (value > 0)
                            setting.iconSize = value;
                    }
                } catch (Throwable throwable)
                {
                }
            }
            if (setting.titleTextSize == null)
            {
                try
                {
                    int id = resources.getIdentifier("notification_title_text_size", "dimen", "android");
                    if (id != 0)
                    {
                        int value = resources.getDimensionPixelSize(id);
                        if (value > 0)
                            setting.titleTextSize = (float) value;
                    }
                } catch (Throwable throwable)
                {
                }
            }
            if (setting.contentTextSize == null)
            {
                try
                {
                    int id = resources.getIdentifier("notification_text_size", "dimen", "android");
                    if (id != 0)
                    {
                        int value = resources.getDimensionPixelSize(id);
                        if (value > 0)
                            setting.contentTextSize = (float) value;
                    }
                } catch (Throwable throwable)
                {
                }
            }
            if (setting.infoTextSize == null)
            {
                try
                {
                    int id = resources.getIdentifier("notification_subtext_size", "dimen", "android");
                    if (id != 0)
                    {
                        int value = resources.getDimensionPixelSize(id);
                        if (value > 0)
                            setting.infoTextSize = (float) value;
                    }
                } catch (Throwable throwable)
                {
                }
            }
            // On Xiaomi devices the app's own padding5 dimen is used without probing.
            if ("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER))
                setting.padding = resources.getDimensionPixelSize(R.dimen.padding5);
            else
            {
                try
                {
                    int start = resources.getIdentifier("notification_content_margin_start", "dimen", "android");
                    if (start != 0)
                    {
                        int end = resources.getIdentifier("notification_content_margin_end", "dimen", "android");
                        if (end != 0)
                        {
                            start = resources.getDimensionPixelSize(start);
                            end = resources.getDimensionPixelSize(end);
                            // Takes the smaller system content margin and accepts it only if
                            // positive and no more than fixed_notification_max_padding, e.g. start
                            // 16 and end 12 with a max of 10 leave padding null.
                            int value = Math.min(start, end);
                            if (value > 0 && value <= resources.getDimensionPixelSize(R.dimen.fixed_notification_max_padding))
                                setting.padding = value;
                        }
                    }
                } catch (Throwable throwable)
                {
                }
            }
            // Overrides any probed icon size: the two text heights are added and rounded up, then
            // padding2 is added, e.g. 20.4 + 16.7 = 37.1 gives 38 plus padding2.
            if (setting.titleTextSize != null && setting.contentTextSize != null)
                setting.iconSize = (int) Math.ceil(ConfigManager.getTextHeight(setting.titleTextSize) + ConfigManager.getTextHeight(setting.contentTextSize)) + resources.getDimensionPixelSize(R.dimen.padding2);
            // Publishes the finished setting as the cache.
            notificationSetting = setting;
        }
        return notificationSetting;
    }

    /**
     * Depth-first walk: filter sees a parent before its children, and every descendant of each
     * ViewGroup is visited.
     */
    private static void iteratorView(View view, Filter filter)
    {
        if (view == null)
            return;
        filter.filter(view);
        if (view instanceof ViewGroup)
        {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int index = 0; index < viewGroup.getChildCount(); index++)
                iteratorView(viewGroup.getChildAt(index), filter);
        }
    }

    /**
     * Callback run on each view visited by iteratorView.
     */
    private interface Filter
    {
        void filter(View view);
    }
}
