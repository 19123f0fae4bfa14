/*
 * Serves a caller-supplied list of WeatherAdapterView pages to a ViewPager, where each page is
 * itself the view the pager attaches. setViews swaps the whole list, resets the cached primary
 * position and makes the pager re-query every page's position. getItemPosition compares each
 * page's current index with the position tag written by instantiateItem, so pages that moved are
 * rebuilt. One page is tracked as selected: refresh, network and visibility calls go only to it,
 * and the listener hears of a new selection or a weather update to it.
 */
package com.fenvatix.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.fenvatix.listener.OnValueChangedListener;
import com.fenvatix.view.WeatherAdapterView;

import java.util.ArrayList;
import java.util.List;

public class WeatherPagerAdapter extends PagerAdapter {
    private List<WeatherAdapterView> views;
    /**
     * Last position given to setPrimaryItem; -1 means none yet, so the next call always prepares
     * neighbours.
     */
    private int cachedIndex;
    private WeatherAdapterView selectedView;
    private OnValueChangedListener<WeatherAdapterView> onValueChangedListener;
    public WeatherPagerAdapter() {
        views = new ArrayList<>();
        cachedIndex = -1;
        selectedView = null;
    }
    public void setOnValueChangedListener(OnValueChangedListener<WeatherAdapterView> onValueChangedListener) {
        this.onValueChangedListener = onValueChangedListener;
    }
    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Pages are their own keys, so identity comparison is enough.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        WeatherAdapterView adapterView = views.get(position);
        // Recorded so getItemPosition can later tell whether this page changed index.
        adapterView.setTag(position);
        container.addView(adapterView);
        return adapterView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object o) {
        View view = (View) o;
        // Only views no longer held by the adapter are released.
        if (!views.contains(view)) {
            WeatherAdapterView adapterView = (WeatherAdapterView) view;
            adapterView.destroy();
        }
        // The view leaves the container in every case; only its destroy call depends on list
        // membership.
        container.removeView(view);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The pager calls this repeatedly for the same page, so neighbour preparation runs once
        // per change of primary position.
        if (position != cachedIndex) {
            cachedIndex = position;
            // Prepare the neighbouring pages that are already attached.
            if (position > 0) {
                WeatherAdapterView prev = views.get(position - 1);
                if (prev.getParent() != null) {
                    prev.initView(false, false);
                }
            }
            if ((position + 1) < views.size()) {
                WeatherAdapterView next = views.get(position + 1);
                if (next.getParent() != null) {
                    next.initView(false, false);
                }
            }
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        int position = views.indexOf(object);
        if (position < 0) {
            return PagerAdapter.POSITION_NONE;
        }
        // The tag holds the position the view was last placed at.
        View view = (View) object;
        Object tag = view.getTag();
        if (tag != null) {
            // Example: a page tagged 2 now sits at index 1, so its tag becomes 1 and POSITION_NONE
            // is returned; the pager then re-instantiates it, and destroyItem skips destroy
            // because the page is still in the list.
            int index = (int) tag;
            if (position == index) {
                return PagerAdapter.POSITION_UNCHANGED;
            }
        }
        view.setTag(position);
        return PagerAdapter.POSITION_NONE;
    }

    public void setViews(List<WeatherAdapterView> views) {
        this.views = views;
        // A selection missing from the new list is dropped; a null selection stays null.
        if (!views.contains(selectedView)) {
            selectedView = null;
        }
        // Forces the next setPrimaryItem call to prepare neighbours even if the position number is
        // unchanged.
        cachedIndex = -1;
        notifyDataSetChanged();
    }
    public List<WeatherAdapterView> getViews() {
        return views;
    }
    public void setSelectedIndex(int index, boolean isViewPagerInited) {
        // Out-of-range indexes are ignored, leaving the selection unchanged.
        if (index < 0 || index >= views.size()) {
            return;
        }
        WeatherAdapterView selected = views.get(index);
        // Reselecting the current page neither reinitialises it nor notifies the listener.
        if (selected != selectedView) {
            if (selectedView != null) selectedView.hide();
            selectedView = selected;
            selectedView.initView(true, isViewPagerInited);
            if (onValueChangedListener != null) {
                onValueChangedListener.onChanged(selectedView);
            }
        }
    }
    public WeatherAdapterView getSelectedView() {
        return selectedView;
    }
    public void refresh() {
        if (selectedView != null) selectedView.refresh();
    }
    public void updateWeather(long cityId) {
        for (int i = 0; i < views.size(); ++i) {
            WeatherAdapterView view = views.get(i);
            // Only the first page with a matching id is updated, and the listener fires only if
            // that page is selected.
            if (cityId == view.getInfo().id) {
                view.updateWeather();
                if (onValueChangedListener != null) {
                    if (view == selectedView) {
                        onValueChangedListener.onChanged(view);
                    }
                }
                break;
            }
        }
    }
    public void updateWeatherTime() {
        for (int i = 0; i < views.size(); ++i) {
            WeatherAdapterView view = views.get(i);
            view.updateWeatherTime();
        }
    }
    public void onNetworkAvailable() {
        if (selectedView != null) selectedView.onNetworkAvailable();
    }
    public void setVisible(boolean visiblle) {
        if (selectedView != null) {
            if (visiblle) {
                // Showing reinitialises the selected page as selected but with the second flag
                // false, unlike setSelectedIndex which passes the caller's value.
                selectedView.initView(true, false);
            } else {
                selectedView.hide();
            }
        }
    }
    public void clearAd() {
        for (int i = 0; i < views.size(); ++i) {
            views.get(i).clearAd();
        }
    }
}
