/*
 * Shows one prebuilt AlarmAdapterView per alarm in a ViewPager, and all of them share the same
 * four ad cache managers. ViewPager attaches and detaches these same view objects as pages come
 * and go. When the current page changes, setPrimaryItem prepares its attached neighbours with
 * initView(false). setSelectedIndex hides the previously selected view and calls initView(true) on
 * the new one. Network-available events reach only the selected view, and each view's ads are
 * cleared when the hosting activity is destroyed or when clearAd is called directly.
 */
package com.fenvatix.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.PagerAdapter;

import com.fenvatix.info.Alarm;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.model.ad.cache.ExpressAdCacheManager;
import com.fenvatix.view.AlarmAdapterView;

import java.util.ArrayList;
import java.util.List;

public class AlarmPagerAdapter extends PagerAdapter {

    /**
     * Starts at -1 so that the first setPrimaryItem call, at any real position of 0 or more,
     * counts as a change and prepares its neighbours.
     */
    private int cachedIndex = -1; //当前显示的缓存位置
    private final List<AlarmAdapterView> views = new ArrayList<>(); //页面视图
    private AlarmAdapterView selectedView; //选中的页面

    public AlarmPagerAdapter(@NonNull final FragmentActivity activity, @NonNull List<Alarm> alarms,
                             BiddingAdCachedManager videoCacheManager, BiddingAdCachedManager iconCacheManager,
                             ExpressAdCacheManager videoExpressCacheManager, ExpressAdCacheManager iconExpressCacheManager) {
        //初始化ViewPager视图
        for(int i=0;i<alarms.size();i++){
            // Every page view is built here, once, and kept for the adapter's life, so the page
            // count and order are fixed by the alarms list passed in.
            views.add(new AlarmAdapterView(activity, alarms.get(i), videoCacheManager, iconCacheManager, videoExpressCacheManager, iconExpressCacheManager));
        }

        //页面销毁时清理广告
        activity.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(@NonNull LifecycleOwner owner) {
                // Tied to the activity's lifecycle, so ads of all pages are cleared even if no
                // page is currently attached.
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
        AlarmAdapterView view = this.views.get(position);
        // The prebuilt view is attached rather than inflated; destroyItem only detaches it, so its
        // state survives being swiped out of range and back.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        container.removeView(view);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // ViewPager calls setPrimaryItem repeatedly for the same page, so neighbours are prepared
        // only when the position actually changes.
        if(position != this.cachedIndex) {
            this.cachedIndex = position;
            // Example: at position 0 only view 1 is considered; at the last position only the one
            // before it.
            if (position > 0) {
                AlarmAdapterView view = this.views.get(position - 1);
                // Only neighbours that ViewPager currently holds as children are prepared; views
                // outside its kept range are skipped.
                if(view.getParent() != null) {
                    view.initView(false);
                }
            }
            if(position+1 < this.views.size()) {
                AlarmAdapterView view = this.views.get(position + 1);
                if (view.getParent() != null) {
                    view.initView(false);
                }
            }
        }
    }

    //设置选中的页面
    public void setSelectedIndex(int index){
        if(index >= 0 && index < this.views.size()) {
            AlarmAdapterView view = this.views.get(index);
            // Selecting the already selected index does nothing; otherwise the old view is hidden
            // before the new one is initialised with true.
            if(view != this.selectedView) {
                if (this.selectedView != null) {
                    this.selectedView.hide();
                }
                this.selectedView = view;
                view.initView(true);
            }
        }
    }

    //网络可用
    public void onNetworkAvailable() {
        // Before any index has been selected there is no target, and the event is dropped.
        if (this.selectedView != null){
            this.selectedView.onNetworkAvailable();
        }
    }

    //清理广告
    public void clearAd(){
        for (int i=0;i<views.size();i++){
            views.get(i).clearAd();
        }
    }
}
