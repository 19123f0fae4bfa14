// Stand-in support shared by the ad SDK stand-ins below stubs/sdk (Baidu, GDT, CSJ, Kuaishou, Sigmob, Huawei,
// Honor, Umeng union, ...): no network SDK is served, so each "loads" a plain placeholder ad made here.
package standin.ads;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * What every stand-in network shares: which slot ids have an ad, the price of a slot, the placeholder images
 * and the main-looper callbacks.
 */
public final class StandInAds {

    /** Slot ids that answer no-fill (the network's error callback); tests add to it and clear it. */
    public static final Set<String> NO_FILL = Collections.synchronizedSet(new HashSet<>());
    /** Prices in fen that a test sets for a slot id; other slots get {@link #price(String)}'s derived one. */
    public static final Map<String, Integer> PRICES = new ConcurrentHashMap<>();
    /** The app id each network's SDK was started with, by network (the app's AdAdn names). */
    public static final Map<String, String> APP_IDS = new ConcurrentHashMap<>();
    /** Whether each network may personalise its ads, as the app last told its SDK. */
    public static final Map<String, Boolean> PERSONALISED = new ConcurrentHashMap<>();
    /** How long a reward video "plays" before it completes and verifies its reward. */
    public static final long PLAY_MILLIS = 1000;
    /** How long a splash ad stays before it closes itself. */
    public static final long SPLASH_MILLIS = 5000;

    /** Brand and button text of the placeholder ads. */
    public static final String BRAND = "Placeholder ads";
    public static final String ACTION = "Open";
    /** Size of the main (landscape) image and of the square icon. */
    public static final int IMAGE_WIDTH = 640;
    public static final int IMAGE_HEIGHT = 360;
    public static final int ICON_SIZE = 128;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    // dark enough for white text
    private static final int[] COLORS = {0xFF1E6091, 0xFF7A3B69, 0xFF2D6A4F, 0xFF8C4A1E, 0xFF4A4E69, 0xFF9B2226};
    private static int requests;

    private StandInAds() {
    }

    /** A blank id, or one in {@link #NO_FILL}, has no ad. */
    public static boolean hasAd(String slotId) {
        return slotId != null && !slotId.trim().isEmpty() && !NO_FILL.contains(slotId);
    }

    /** eCPM in fen: the test's price, else 100..5099 fixed by the slot id. */
    public static int price(String slotId) {
        Integer price = PRICES.get(slotId);
        return price != null ? price : 100 + Math.floorMod(String.valueOf(slotId).hashCode(), 5000);
    }

    /** Posts onLoad, or onNoFill when the slot has no ad, on the main looper. */
    public static void load(String slotId, Runnable onLoad, Runnable onNoFill) {
        post(hasAd(slotId) ? onLoad : onNoFill);
    }

    /** A one-ad list the caller may change. */
    public static <T> List<T> one(T ad) {
        List<T> ads = new ArrayList<>(1);
        ads.add(ad);
        return ads;
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        MAIN.postDelayed(r, delayMillis);
    }

    public static void cancel(Runnable r) {
        MAIN.removeCallbacks(r);
    }

    public static synchronized String requestId(String slotId) {
        return "standin-" + slotId + "-" + (++requests);
    }

    public static String title(String slotId) {
        return "Ad " + slotId;
    }

    public static String desc(String slotId) {
        return "Placeholder ad for slot " + slotId;
    }

    public static int color(String slotId) {
        return COLORS[Math.floorMod(String.valueOf(slotId).hashCode(), COLORS.length)];
    }

    /** A solid PNG in the slot's colour, as a data: URL (Glide loads it without a network). */
    public static String image(String slotId, int width, int height) {
        int rgb = color(slotId);
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
                byte[] row = new byte[1 + width * 3];
                for (int x = 0; x < width; x++) {
                    row[1 + x * 3] = (byte) (rgb >> 16);
                    row[2 + x * 3] = (byte) (rgb >> 8);
                    row[3 + x * 3] = (byte) rgb;
                }
                for (int y = 0; y < height; y++) z.write(row);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(png);
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(header);
            h.writeInt(width);
            h.writeInt(height);
            h.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", pixels.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String mainImage(String slotId) {
        return image(slotId, IMAGE_WIDTH, IMAGE_HEIGHT);
    }

    public static String icon(String slotId) {
        return image(slotId, ICON_SIZE, ICON_SIZE);
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes("US-ASCII"));
        crc.update(data);
        out.writeInt(data.length);
        out.writeBytes(type);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }

    /**
     * What an ad tells its network stand-in, each network turning them into its own listener calls: shown
     * (once on screen), clicked, completed (a video played to its end; a reward video verifies its reward
     * here) and closed (by the user, or completed, by itself). A null callback is left out.
     */
    public static final class Events {
        private final Runnable shown;
        private final Consumer<View> clicked;
        private final Runnable completed;
        private final Consumer<Boolean> closed;

        public Events(Runnable shown, Consumer<View> clicked, Runnable completed, Consumer<Boolean> closed) {
            this.shown = shown;
            this.clicked = clicked;
            this.completed = completed;
            this.closed = closed;
        }

        void shown() {
            if (shown != null) shown.run();
        }

        void clicked(View view) {
            if (clicked != null) clicked.accept(view);
        }

        void completed() {
            if (completed != null) completed.run();
        }

        void closed(boolean byItself) {
            if (closed != null) closed.accept(byItself);
        }
    }

    /**
     * Binds a self-rendered ad: clicks on the given views, and one exposure once the container is on screen.
     */
    public static void register(View container, Collection<View> clickViews, Events events) {
        for (View view : clickViews) {
            if (view != null) view.setOnClickListener(events::clicked);
        }
        if (container.isAttachedToWindow()) {
            post(events::shown);
        } else {
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    post(events::shown);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    /** Plays a full-screen video ad over the activity: shown, completed after PLAY_MILLIS, then closed. */
    public static void play(Activity activity, String slotId, Events events) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setCancelable(false);
        dialog.setContentView(new StandInAdView(activity, slotId, "×", PLAY_MILLIS, new Events(events::shown,
                events::clicked, events::completed, completed -> {
                    dialog.dismiss();
                    events.closed(completed);
                })));
        dialog.show();
    }

    /** Fills the container with a splash ad, which closes itself after SPLASH_MILLIS or when skipped. */
    public static void showSplash(ViewGroup container, String slotId, Events events) {
        container.addView(StandInAdView.splash(container.getContext(), slotId, events),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
