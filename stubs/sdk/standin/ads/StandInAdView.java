// Stand-in support shared by the ad SDK stand-ins: the placeholder ad itself, a solid-colour View with a
// title and a description, that the networks hand back as their banner, express, splash or video view.
package standin.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tells its {@link StandInAds.Events}: shown once it is on screen, clicked, and closed by its close (or skip)
 * button or, when closeAfterMillis > 0, by itself after that time (then completed first).
 */
public class StandInAdView extends FrameLayout {

    private final StandInAds.Events events;
    private final long closeAfterMillis;
    private final Runnable finish = () -> close(true);
    private boolean shown;
    private boolean closed;

    StandInAdView(Context context, String slotId, String closeText, long closeAfterMillis,
                         StandInAds.Events events) {
        super(context);
        this.events = events;
        this.closeAfterMillis = closeAfterMillis;
        setBackgroundColor(StandInAds.color(slotId));
        setMinimumHeight(dp(64));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(dp(12), dp(8), dp(32), dp(8));
        texts.addView(text(StandInAds.title(slotId), 16, Typeface.BOLD));
        texts.addView(text(StandInAds.desc(slotId), 13, Typeface.NORMAL));
        addView(texts, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        setOnClickListener(events::clicked);
        if (closeText != null) {
            TextView close = text(closeText, 14, Typeface.BOLD);
            close.setPadding(dp(8), dp(4), dp(8), dp(4));
            close.setOnClickListener(v -> close(false));
            addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
    }

    /** A banner, template or feed ad, with a close button. */
    public static StandInAdView closable(Context context, String slotId, StandInAds.Events events) {
        return new StandInAdView(context, slotId, "×", 0, events);
    }

    /** A splash ad: a skip button, and it closes itself after StandInAds.SPLASH_MILLIS. */
    public static StandInAdView splash(Context context, String slotId, StandInAds.Events events) {
        return new StandInAdView(context, slotId, "跳过", StandInAds.SPLASH_MILLIS, events);
    }

    private TextView text(String text, int sp, int style) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTypeface(Typeface.DEFAULT, style);
        return view;
    }

    private int dp(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!shown) {
            shown = true;
            StandInAds.post(events::shown);
            if (closeAfterMillis > 0) StandInAds.postDelayed(finish, closeAfterMillis);
        }
    }

    private void close(boolean completed) {
        if (closed) return;
        closed = true;
        StandInAds.cancel(finish);
        if (completed) events.completed();
        events.closed(completed);
    }
}
