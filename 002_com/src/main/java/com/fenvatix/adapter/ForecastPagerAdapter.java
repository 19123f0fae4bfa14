/*
 * Pager adapter that builds one ForecastAdapterView per forecast up front and reuses them.
 * instantiateItem only attaches the existing view, and destroyItem only detaches it. When the
 * primary page changes, setPrimaryItem calls initView(false) on the attached pages on either side.
 * setSelectedIndex hides the old selection and calls initView(true) on the new one. The ads in
 * every view are cleared through clearAd, which also runs once the activity's lifecycle reaches
 * onDestroy.
 */
package com.fenvatix.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.PagerAdapter;

import com.fenvatix.info.Forecast;
import com.fenvatix.info.Info;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.model.ad.cache.ExpressAdCacheManager;
import com.fenvatix.view.ForecastAdapterView;

import java.util.ArrayList;
import java.util.List;

public class ForecastPagerAdapter extends PagerAdapter {

    /**
     * Views live as long as the adapter, and the page count is fixed when it is built.
     */
    private final List<ForecastAdapterView> views = new ArrayList<>();
    /**
     * Starts at -1, which matches no position, so the first setPrimaryItem call always prepares
     * the neighbouring pages.
     */
    private int cachedIndex = -1;
    private ForecastAdapterView selectedView;

    public ForecastPagerAdapter(FragmentActivity activity, Info info, List<Forecast> forecasts,
                                BiddingAdCachedManager biddingAdCache, ExpressAdCacheManager expressAdCache) {
        for (int i = 0; i < forecasts.size(); i++) {
            views.add(new ForecastAdapterView(activity, info, forecasts.get(i), biddingAdCache, expressAdCache));
        }
        // Tied to the activity lifecycle, so ads are released on destroy even if no one calls
        // clearAd.
        activity.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(@NonNull LifecycleOwner owner) {
                clearAd();
            }
        });
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ForecastAdapterView view = views.get(position);
        // The view itself is returned as the page key, which is what isViewFromObject's identity
        // check expects.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // ViewPager calls this many times for the same page, and the cached index limits the
        // neighbour work to one run per change. Example: moving to page 2 of 5 prepares pages 1
        // and 3 if they are attached.
        if (position != cachedIndex) {
            cachedIndex = position;
            if (position > 0) {
                ForecastAdapterView view = views.get(position - 1);
                // Neighbours not yet attached to the pager are skipped. instantiateItem will
                // attach them later.
                if (view.getParent() != null) {
                    view.initView(false);
                }
            }
            if (position + 1 < views.size()) {
                ForecastAdapterView view = views.get(position + 1);
                if (view.getParent() != null) {
                    view.initView(false);
                }
            }
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    public void setSelectedIndex(int index) {
        // An index outside the list is ignored, and choosing the page that is already selected
        // does nothing.
        if (index >= 0 && index < views.size()) {
            ForecastAdapterView view = views.get(index);
            if (view != selectedView) {
                if (selectedView != null) {
                    selectedView.hide();
                }
                selectedView = view;
                selectedView.initView(true);
            }
        }
    }

    public void onNetworkAvailable() {
        if (selectedView != null) {
            // Only the selected page is told that the network is back.
            selectedView.onNetworkAvailable();
        }
    }

    public void clearAd() {
        for (int i = 0; i < views.size(); i++) {
            views.get(i).clearAd();
        }
    }

}
