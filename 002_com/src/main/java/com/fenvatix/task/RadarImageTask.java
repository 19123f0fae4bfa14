/*
 * Downloads the background bitmap of each radar image into the caller's grounds array, then
 * reports once on the UI thread. load moves the work to a pool thread, which spreads the images
 * over a temporary fixed thread pool and waits on a latch for all of them. Slot i of grounds
 * receives the image for radarImages entry i. When the activity is destroyed, a lifecycle observer
 * clears isForeground, which stops further attempts and suppresses the callback.
 */
package com.fenvatix.task;

import android.graphics.Bitmap;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.fenvatix.info.RadarImage;
import com.fenvatix.listener.OnTaskActionListener;
import com.fenvatix.model.OperatorInfo;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class RadarImageTask {

    /**
     * Held weakly so a pending download does not keep a destroyed activity alive; Glide needs it
     * to start each load.
     */
    private final WeakReference<FragmentActivity> activity;
    /**
     * Filled in place and shared with the caller, so it must be at least as long as radarImages. A
     * slot stays null when both attempts fail or loading stops.
     */
    private final Bitmap[] grounds;
    private final List<RadarImage> radarImages;
    private final OnTaskActionListener onTaskCompleteListener;
    /**
     * Written on the main thread by onDestroy and read by the download threads.
     */
    private final AtomicBoolean isForeground = new AtomicBoolean(true);

    public RadarImageTask(FragmentActivity activity, Bitmap[] grounds, List<RadarImage> radarImages, OnTaskActionListener onTaskCompleteListener) {
        this.activity = new WeakReference<>(activity);
        this.grounds = grounds;
        this.radarImages = radarImages;
        this.onTaskCompleteListener = onTaskCompleteListener;
        activity.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(LifecycleOwner owner) {
                isForeground.set(false);
            }
        });
    }

    public void load() {
        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                int pictureMaxSize = OperatorInfo.getInstance().getWeatherSetting().RadarPictureMaxSize;
                RequestOptions options;
                // A positive RadarPictureMaxSize is requested as both target width and height;
                // zero or less keeps the source size. Both variants skip Glide's disk cache.
                if (pictureMaxSize > 0) {
                    options = new RequestOptions()
                            .dontAnimate()
                            .override(pictureMaxSize)
                            .diskCacheStrategy(DiskCacheStrategy.NONE);
                }
                else {
                    options = new RequestOptions()
                            .dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.NONE);
                }

                final int queueSize = radarImages.size();
                final CountDownLatch countDownLatch = new CountDownLatch(queueSize);
                // Thread count is twice the cores with a floor of 5, capped by the number of
                // images. With 4 cores and 20 images that is min(max(5, 8), 20) = 8 threads; with
                // 3 images it is 3.
                ExecutorService executorService = Executors.newFixedThreadPool(Math.min(Math.max(5, Runtime.getRuntime().availableProcessors() * 2), queueSize));
                for(int i = 0; i < queueSize; i++) {
                    final int index = i;
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            // Up to two attempts per image while the activity is alive.
                            for(int i = 0; i < 2; i++) {
                                if (!isForeground.get()) {
                                    break;
                                }
                                try {
                                    // A filled slot is skipped, so after a successful first
                                    // attempt the second pass does nothing.
                                    if (grounds[index] == null) {
                                        FragmentActivity activity = RadarImageTask.this.activity.get();
                                        if (activity == null) {
                                            break;
                                        }
                                        FutureTarget<Bitmap> target = Glide.with(activity)
                                                .asBitmap()
                                                .load(radarImages.get(index).url)
                                                .apply(options)
                                                .submit();
                                        // Blocks this worker for up to 60 seconds; a timeout or
                                        // load error is swallowed and the loop tries once more.
                                        grounds[index] = target.get(60000, TimeUnit.MILLISECONDS);
                                    }
                                }
                                catch (Throwable e) {
                                    // Ignore.
                                }
                            }
                            // Reached on every path out of the loop, so the latch reaches zero
                            // once all workers finish.
                            countDownLatch.countDown();
                        }
                    });
                }
                try {
                    countDownLatch.await();
                }
                catch (Throwable e) {
                    try {
                        // If the wait is interrupted, workers may still be running. shutdown lets
                        // them finish but takes no new work, and the callback is still sent.
                        executorService.shutdown();
                    } catch (Throwable e2) {
                        // Ignore.
                    }
                    if (isForeground.get()) {
                        ThreadUtils.runOnUIThreadFromThread(new Runnable() {
                            @Override
                            public void run() {
                                onTaskCompleteListener.onComplete(isForeground.get());
                            }
                        });
                    }
                    return;
                }
                try {
                    executorService.shutdown();
                } catch (Throwable e) {
                    // Ignore.
                }
                // A destroyed activity gets no callback.
                if (!isForeground.get()) {
                    return;
                }
                ThreadUtils.runOnUIThreadFromThread(new Runnable() {
                    @Override
                    public void run() {
                        // isForeground is read again on the UI thread, since the activity may be
                        // destroyed between posting and running.
                        onTaskCompleteListener.onComplete(isForeground.get());
                    }
                });
            }
        });
    }
}
