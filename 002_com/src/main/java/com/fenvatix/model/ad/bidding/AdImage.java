/*
 * Loads, preloads and measures ad pictures through Glide. A bind shows the picture in an ImageView
 * at the size given by the cover or brightness options, and when stored results are missing it
 * measures the loaded bitmap on a pool thread and then applies the results on the UI thread. A
 * preload fetches on a pool thread and waits for the bitmap only when something has to be
 * measured, storing the results in this object so a later bind can apply them before its own load
 * ends. clearImage releases the preload requests and the stored results, so the next bind measures
 * again.
 */
package com.fenvatix.model.ad.bidding;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.fenvatix.model.OperatorInfo;
import com.fenvatix.task.ThreadUtils;
import com.fenvatix.validation.Validation;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.internal.FastBlur;

/**
 * One picture of an ad: its url and, when the network gives them, its width and height. Pictures
 * load through Glide. With ColorBrightnessOptions the brightness of the given regions (0 black to
 * 255 white) is measured on the loaded picture and handed to the options' listener, so that text
 * or buttons drawn over it can pick a readable colour. With CoverImageOptions the picture is fitted
 * into the target and the strips it leaves free are filled with blurred copies of its edges. A
 * preload keeps its measured results, and the next bind uses them at once.
 */
public class AdImage {

    private final String url;

    /**
     * Zero, as set by the one-argument constructor, means the size is unknown.
     */
    public int width;

    public int height;

    // Results of the last preload or bind, reused by the next bind.
    private double[] brightness;
    /**
     * Written by measure on a pool thread and read by bindImage on the UI thread; once set, a bind
     * reuses it whatever options that bind passes, until clearImage.
     */
    private CoverBackgroundResult coverBackgroundResult;
    /**
     * Guarded by its own lock, because preloads add to it on pool threads while clearImage may run
     * on another thread.
     */
    private final List<FutureTarget<?>> preloadTargets = new ArrayList<>();
    /**
     * The application context of the latest preload, which clearImage needs to reach Glide;
     * volatile because the pool thread writes it.
     */
    private volatile Context preloadContext;

    public AdImage(String url) {
        // Leaves both sizes at zero, so isSameRatio reports false for this picture.
        this(url, 0, 0);
    }

    public AdImage(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    /**
     * Disk caching follows AdBiddingApi.CanCahceImage; the memory cache is always used, so a
     * preloaded picture binds at once.
     */
    public static RequestOptions getImageOptions() {
        boolean canCache = OperatorInfo.getInstance().getAdBiddingApi().CanCahceImage == 1;
        return new RequestOptions().diskCacheStrategy(canCache ? DiskCacheStrategy.AUTOMATIC : DiskCacheStrategy.NONE);
    }

    public boolean isSameRatio(int targetWidth, int targetHeight) {
        // Uses the sizes the network gave, so an AdImage built without sizes is never the same
        // ratio.
        return isSameRatio(width, height, targetWidth, targetHeight);
    }

    /**
     * Unknown sizes count as different. Ratios closer than 5% count as the same, since cropping
     * that little is not seen.
     */
    public boolean isSameRatio(float srcWidth, float srcHeight, int targetWidth, int targetHeight) {
        if (srcWidth <= 0 || srcHeight <= 0 || targetWidth <= 0 || targetHeight <= 0) {
            return false;
        }
        float targetRatio = targetWidth / (float) targetHeight;
        // For example, a 1280 by 720 picture against a 1200 by 700 target gives ratios 1.778 and
        // 1.714, a difference of about 3.7% of the target ratio, so this returns true.
        return Math.abs(srcWidth / srcHeight - targetRatio) / targetRatio < 0.05f;
    }

    /* bind */

    public void bindImage(Context context, ImageView imageView) {
        bindImage(context, imageView, getImageOptions());
    }

    public void bindImage(Context context, ImageView imageView, RequestOptions options) {
        if (canLoad(context)) {
            // A plain bind with no measuring, so Glide decides the size from the ImageView.
            Glide.with(context).load(url).apply(options).into(imageView);
        }
    }

    public void bindImage(Activity activity, ImageView imageView, ColorBrightnessOptions brightnessOptions) {
        bindImage(activity, imageView, getImageOptions(), null, brightnessOptions);
    }

    public void bindImage(Activity activity, ImageView imageView, CoverImageOptions coverImageOptions, ColorBrightnessOptions brightnessOptions) {
        bindImage(activity, imageView, getImageOptions(), coverImageOptions, brightnessOptions);
    }

    public void bindImage(Activity activity, ImageView imageView, RequestOptions options, ColorBrightnessOptions brightnessOptions) {
        bindImage(activity, imageView, options, null, brightnessOptions);
    }

    private void bindImage(Activity activity, final ImageView imageView, RequestOptions options,
                           final CoverImageOptions coverImageOptions, final ColorBrightnessOptions brightnessOptions) {
        // A blank url, a null context or a destroyed activity skips the whole bind, including any
        // stored results.
        if (!canLoad(activity)) {
            return;
        }
        // Results kept from a preload are shown before the picture arrives.
        final boolean needBrightness = brightnessOptions != null && brightness == null;
        // The flags are fixed before the load starts, so results that a preload stores later are
        // still applied when this bind's own load ends.
        final boolean needCover = coverImageOptions != null && coverBackgroundResult == null;
        if (brightnessOptions != null && !needBrightness) {
            callBrightness(brightnessOptions, brightness);
        }
        if (coverImageOptions != null && !needCover) {
            showCover(coverImageOptions, coverBackgroundResult);
        }
        // The load is forced to the target size, so the bitmap that measure reads matches the
        // target pixels used for the regions and strips; with no target size it stays at its
        // original size.
        Glide.with(activity).asBitmap().load(url).apply(options)
                .apply(RequestOptions.overrideOf(getTargetWidth(coverImageOptions, brightnessOptions), getTargetHeight(coverImageOptions, brightnessOptions)))
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        super.onResourceReady(bitmap, transition);
                        // Measuring touches every sampled pixel and builds blurred bitmaps, so it
                        // runs off the UI thread; only the results are applied back on it.
                        if (needBrightness || needCover) {
                            ThreadUtils.runOnThreadPool(new Runnable() {
                                @Override
                                public void run() {
                                    measure(bitmap, needCover ? coverImageOptions : null, needBrightness ? brightnessOptions : null);
                                    ThreadUtils.runOnUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Checked again because measure leaves the fields
                                            // unset when the bitmap is null.
                                            if (needBrightness && brightness != null) {
                                                callBrightness(brightnessOptions, brightness);
                                            }
                                            if (needCover && coverBackgroundResult != null) {
                                                showCover(coverImageOptions, coverBackgroundResult);
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        super.onLoadCleared(placeholder);
                        // Puts the placeholder back once Glide releases the bitmap, so the view
                        // never keeps a bitmap that may be recycled.
                        imageView.setImageDrawable(placeholder);
                    }
                });
    }

    /* preload */

    public void preloadImage(Activity activity) {
        preloadImage(activity, getImageOptions(), 0, 0, null, null);
    }

    public void preloadImage(Activity activity, RequestOptions options) {
        preloadImage(activity, options, 0, 0, null, null);
    }

    public void preloadImage(Activity activity, RequestOptions options, int width, int height) {
        preloadImage(activity, options, width, height, null, null);
    }

    public void preloadImage(Activity activity, int width, int height) {
        preloadImage(activity, getImageOptions(), width, height, null, null);
    }

    public void preloadImage(Activity activity, int width, int height, ColorBrightnessOptions brightnessOptions) {
        preloadImage(activity, getImageOptions(), width, height, null, brightnessOptions);
    }

    public void preloadImage(Activity activity, int width, int height, CoverImageOptions coverImageOptions, ColorBrightnessOptions brightnessOptions) {
        preloadImage(activity, getImageOptions(), width, height, coverImageOptions, brightnessOptions);
    }

    public void preloadImage(Activity activity, ColorBrightnessOptions brightnessOptions) {
        preloadImage(activity, getImageOptions(), 0, 0, null, brightnessOptions);
    }

    public void preloadImage(Activity activity, RequestOptions options, ColorBrightnessOptions brightnessOptions) {
        preloadImage(activity, options, 0, 0, null, brightnessOptions);
    }

    /**
     * Waits for the picture, so it runs on a pool thread; called on the main thread it moves there.
     */
    private void preloadImage(final Activity activity, final RequestOptions options, final int width, final int height,
                              final CoverImageOptions coverImageOptions, final ColorBrightnessOptions brightnessOptions) {
        // Checked before moving threads, so a blank url or a destroyed activity costs no pool
        // task.
        if (!canLoad(activity)) {
            return;
        }
        // FutureTarget.get below blocks until the picture arrives, which must not happen on the
        // main thread; the call runs again on a pool thread, where this branch is skipped.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ThreadUtils.runOnThreadPool(new Runnable() {
                @Override
                public void run() {
                    preloadImage(activity, options, width, height, coverImageOptions, brightnessOptions);
                }
            });
            return;
        }
        // A size of zero or below loads the picture at its original size.
        int w = width > 0 ? width : Target.SIZE_ORIGINAL;
        int h = height > 0 ? height : Target.SIZE_ORIGINAL;
        // Stored before the request starts, so clearImage can release any target added below.
        preloadContext = activity.getApplicationContext();
        try {
            if (coverImageOptions == null && brightnessOptions == null) {
                // Nothing is to be measured, so the request is only started and not waited for;
                // the held target keeps the picture in Glide's cache until clearImage.
                addPreloadTarget(Glide.with(activity.getApplicationContext()).load(url).apply(options).submit(w, h));
            } else {
                FutureTarget<Bitmap> target = Glide.with(activity.getApplicationContext()).asBitmap().load(url).apply(options).submit(w, h);
                addPreloadTarget(target);
                // Blocks this pool thread until the bitmap is ready; a failed or cancelled load
                // throws and is caught below, leaving the results unset.
                measure(target.get(), coverImageOptions, brightnessOptions);
            }
        } catch (Throwable ignored) {
            // A picture that cannot be fetched now is fetched again when it is bound.
        }
    }

    private void addPreloadTarget(FutureTarget<?> target) {
        synchronized (preloadTargets) {
            preloadTargets.add(target);
        }
    }

    /**
     * Drops what preloads kept: the cached pictures' hold in Glide and the measured results.
     */
    public void clearImage() {
        // Cancelling stops a preload that is still running, and clearing lets Glide release the
        // resource the target holds.
        synchronized (preloadTargets) {
            for (FutureTarget<?> target : preloadTargets) {
                target.cancel(true);
                Glide.with(preloadContext).clear(target);
            }
            preloadTargets.clear();
        }
        // Without stored results, the next bind that passes options measures its own loaded
        // picture again.
        brightness = null;
        coverBackgroundResult = null;
    }

    /* measure */

    private void measure(Bitmap bitmap, CoverImageOptions coverImageOptions, ColorBrightnessOptions brightnessOptions) {
        if (bitmap == null) {
            return;
        }
        // Each result is written only when its options are given, so a measure for one kind leaves
        // the other kind's stored result as it was.
        if (brightnessOptions != null) {
            brightness = getBrightness(bitmap, brightnessOptions);
        }
        if (coverImageOptions != null) {
            coverBackgroundResult = getCoverBackground(bitmap, coverImageOptions);
        }
    }

    /**
     * Regions are given in target pixels and mapped onto the picture, which fills the target. Each
     * region is sampled on a grid of at most 32 by 32 points.
     */
    private static double[] getBrightness(Bitmap bitmap, ColorBrightnessOptions options) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // Bitmap pixels per target pixel along x; with no target width the region is read as
        // bitmap pixels.
        float scaleX = options.targetWidth == null || options.targetWidth <= 0 ? 1f : bitmapWidth / (float) options.targetWidth;
        // Without a target height the picture keeps its ratio at the target width.
        float scaleY = options.targetHeight == null || options.targetHeight <= 0 ? scaleX : bitmapHeight / (float) options.targetHeight;
        double[] result = new double[options.colorBrightnesses.size()];
        for (int i = 0; i < result.length; i++) {
            ColorBrightness region = options.colorBrightnesses.get(i);
            // For example, a 600 pixel wide bitmap with a target width of 300 gives scaleX 2, so a
            // region at left 10, top 20, 32 wide and 16 high spans bitmap x 20 to 84 and y 40 to
            // 72; steps of 2 and 1 then sample 32 columns by 32 rows.
            int left = clamp((int) (region.left * scaleX), bitmapWidth - 1);
            int top = clamp((int) (region.top * scaleY), bitmapHeight - 1);
            // At least one pixel wide; left is clamped to the last column, so the span from left
            // to right is never empty.
            int right = clamp(left + Math.max(1, (int) (region.width * scaleX)), bitmapWidth);
            int bottom = clamp(top + Math.max(1, (int) (region.height * scaleY)), bitmapHeight);
            int stepX = Math.max(1, (right - left) / 32);
            int stepY = Math.max(1, (bottom - top) / 32);
            double sum = 0;
            int count = 0;
            for (int y = top; y < bottom; y += stepY) {
                for (int x = left; x < right; x += stepX) {
                    int color = bitmap.getPixel(x, y);
                    // Weighted sum of the channels that gives a perceived brightness from 0 to
                    // 255.
                    sum += 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
                    count++;
                }
            }
            // Zero stands for a region that yielded no samples.
            result[i] = count == 0 ? 0 : sum / count;
        }
        return result;
    }

    private static int clamp(int value, int max) {
        return Math.max(0, Math.min(value, max));
    }

    /**
     * The picture fitted into the target leaves two equal strips, above and below when it is wider
     * than the target, else left and right. Each strip gets its edge of the picture, scaled down by
     * sampling and blurred by blurSize; an edge whose sampleSize-spaced points are all close to one
     * colour gets that colour instead.
     */
    private static CoverBackgroundResult getCoverBackground(Bitmap bitmap, CoverImageOptions options) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        CoverBackgroundResult result = new CoverBackgroundResult();
        // Without a target size no strips can be computed, and showCover skips a result whose
        // firstBg is null.
        if (options.targetWidth <= 0 || options.targetHeight <= 0) {
            return result;
        }
        // Compares the ratios by cross multiplying, which avoids integer division; true means the
        // picture is wider than the target and the strips go above and below.
        result.isVertical = bitmapWidth * options.targetHeight > bitmapHeight * options.targetWidth;
        if (result.isVertical) {
            // For example, a 1000 by 500 picture in a 300 by 300 target fits at 150 high, leaving
            // strips of 75; the edge is 75 times 1000 over 300, which gives 250 picture rows, at
            // most half the picture.
            int fittedHeight = bitmapHeight * options.targetWidth / bitmapWidth;
            result.size = (options.targetHeight - fittedHeight) / 2;
            int edge = Math.max(1, Math.min(bitmapHeight / 2, result.size * bitmapWidth / options.targetWidth));
            result.firstBg = getEdgeBackground(Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, edge), options);
            result.secondBg = getEdgeBackground(Bitmap.createBitmap(bitmap, 0, bitmapHeight - edge, bitmapWidth, edge), options);
        } else {
            // For example, a 500 by 1000 picture in a 300 by 300 target fits at 150 wide, leaving
            // strips of 75, each filled from the outer 250 picture columns.
            int fittedWidth = bitmapWidth * options.targetHeight / bitmapHeight;
            result.size = (options.targetWidth - fittedWidth) / 2;
            int edge = Math.max(1, Math.min(bitmapWidth / 2, result.size * bitmapHeight / options.targetHeight));
            result.firstBg = getEdgeBackground(Bitmap.createBitmap(bitmap, 0, 0, edge, bitmapHeight), options);
            result.secondBg = getEdgeBackground(Bitmap.createBitmap(bitmap, bitmapWidth - edge, 0, edge, bitmapHeight), options);
        }
        return result;
    }

    private static CoverBackground getEdgeBackground(Bitmap edge, CoverImageOptions options) {
        CoverBackground background = new CoverBackground();
        int step = Math.max(1, options.sampleSize);
        // Every sampled point is compared against the edge's top-left pixel, not against its
        // neighbours.
        int first = edge.getPixel(0, 0);
        boolean isOneColor = true;
        for (int y = 0; y < edge.getHeight() && isOneColor; y += step) {
            for (int x = 0; x < edge.getWidth(); x += step) {
                int color = edge.getPixel(x, y);
                // A channel more than 8 away from the top-left pixel marks the edge as not one
                // colour; the outer loop then stops too.
                if (Math.abs(Color.red(color) - Color.red(first)) > 8 || Math.abs(Color.green(color) - Color.green(first)) > 8
                        || Math.abs(Color.blue(color) - Color.blue(first)) > 8) {
                    isOneColor = false;
                    break;
                }
            }
        }
        if (isOneColor) {
            background.bgColor = first;
        } else {
            int sampling = Math.max(1, options.sampling);
            // For example, a 1000 by 250 edge with sampling 4 becomes 250 by 62 before the blur;
            // each side is kept at least 1 pixel.
            Bitmap small = Bitmap.createScaledBitmap(edge, Math.max(1, edge.getWidth() / sampling), Math.max(1, edge.getHeight() / sampling), true);
            background.bgBitmap = options.blurSize > 0 ? FastBlur.blur(small, options.blurSize, true) : small;
        }
        return background;
    }

    /* apply */

    private static void callBrightness(ColorBrightnessOptions options, double[] brightness) {
        // Results from an earlier measure with fewer regions than these options ask for are not
        // handed on.
        if (options.onCompleteListener != null && brightness.length >= options.colorBrightnesses.size()) {
            options.onCompleteListener.onComplete(brightness);
        }
    }

    private static void showCover(CoverImageOptions options, CoverBackgroundResult result) {
        // A zero strip size means the picture already fits the target, so the strip views are left
        // as they are.
        if (result.firstBg == null || result.size <= 0) {
            return;
        }
        if (result.isVertical) {
            setVisibility(options.verticalLayout, View.VISIBLE);
            setVisibility(options.horizontalLayout, View.GONE);
            // Width -1 is MATCH_PARENT: a strip above or below spans the full width and is size
            // pixels high.
            showBackground(options.topImage, result.firstBg, -1, result.size);
            showBackground(options.bottomImage, result.secondBg, -1, result.size);
        } else {
            setVisibility(options.verticalLayout, View.GONE);
            setVisibility(options.horizontalLayout, View.VISIBLE);
            // Height -1 is MATCH_PARENT: a strip at the side spans the full height and is size
            // pixels wide.
            showBackground(options.leftImage, result.firstBg, result.size, -1);
            showBackground(options.rightImage, result.secondBg, result.size, -1);
        }
    }

    private static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    private static void showBackground(ImageView imageView, CoverBackground background, int width, int height) {
        if (imageView == null || background == null) {
            return;
        }
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (params != null) {
            params.width = width;
            params.height = height;
            imageView.setLayoutParams(params);
        }
        // FIT_XY stretches the small blurred bitmap over the whole strip.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        if (background.bgBitmap == null) {
            imageView.setImageDrawable(null);
            // The image is cleared so the colour behind it shows; black is used when no colour was
            // measured.
            imageView.setBackgroundColor(background.bgColor == null ? Color.BLACK : background.bgColor);
        } else {
            imageView.setImageBitmap(background.bgBitmap);
        }
        imageView.setVisibility(View.VISIBLE);
    }

    /* helpers */

    private boolean canLoad(Context context) {
        // Any other context, such as the application context, is always accepted.
        if (Validation.isBlank(url) || context == null) {
            return false;
        }
        // Glide refuses to start a load for a destroyed activity.
        return !(context instanceof Activity) || !((Activity) context).isDestroyed();
    }

    /**
     * Cover options take precedence over brightness options, so the bitmap matches the target of
     * the strips when both are given.
     */
    private static int getTargetWidth(CoverImageOptions coverImageOptions, ColorBrightnessOptions brightnessOptions) {
        if (coverImageOptions != null && coverImageOptions.targetWidth > 0) {
            return coverImageOptions.targetWidth;
        }
        if (brightnessOptions != null && brightnessOptions.targetWidth != null && brightnessOptions.targetWidth > 0) {
            return brightnessOptions.targetWidth;
        }
        return Target.SIZE_ORIGINAL;
    }

    private static int getTargetHeight(CoverImageOptions coverImageOptions, ColorBrightnessOptions brightnessOptions) {
        if (coverImageOptions != null && coverImageOptions.targetHeight > 0) {
            return coverImageOptions.targetHeight;
        }
        if (brightnessOptions != null && brightnessOptions.targetHeight != null && brightnessOptions.targetHeight > 0) {
            return brightnessOptions.targetHeight;
        }
        return Target.SIZE_ORIGINAL;
    }
}
