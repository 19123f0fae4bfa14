/*
 * Pages through a fixed set of pictures in a ViewPager. The constructor builds one PictureView per
 * Uri, and those views are reused: instantiateItem attaches the prebuilt view, and destroyItem
 * only detaches it, so a page keeps its view after it is paged away. When the primary page
 * changes, its attached neighbours on each side are re-initialised, and setSelectedIndex lets the
 * caller re-initialise any page.
 */
package com.fenvatix.adapter;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.request.RequestOptions;
import com.fenvatix.view.PictureView;

import java.util.ArrayList;
import java.util.List;

public class PicturePagerAdapter extends PagerAdapter {

    private final List<PictureView> views = new ArrayList<>();
    /**
     * Starts at -1 so the first setPrimaryItem call always runs.
     */
    private int cachedIndex = -1;

    public PicturePagerAdapter(FragmentActivity activity, ArrayList<Uri> pictures,
                               RequestOptions options) {
        for (int i = 0; i < pictures.size(); i++) {
            views.add(new PictureView(activity, pictures.get(i), options));
        }
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PictureView view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // ViewPager calls this again and again for the same page, so the cached index limits the
        // work to one run per change. Moving to page 3 re-initialises pages 2 and 4 if they have a
        // parent, and leaves page 3 itself alone.
        if (position != cachedIndex) {
            cachedIndex = position;
            int prev = position - 1;
            if (prev >= 0) {
                PictureView view = views.get(prev);
                if (view.getParent() != null) {
                    view.initView();
                }
            }
            int next = position + 1;
            if (next < views.size()) {
                PictureView view = views.get(next);
                if (view.getParent() != null) {
                    view.initView();
                }
            }
        }
    }

    public void setSelectedIndex(int position) {
        views.get(position).initView();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page objects are the views themselves, so an identity check is enough.
        return view == object;
    }
}
