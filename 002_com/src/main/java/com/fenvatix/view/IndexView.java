/*
 * Draws a row of page dots for a pager, with one dot per adapter page and the selected page shown
 * by the focused image. init rebuilds the dots, and setSelectedIndex then moves the highlight by
 * swapping images on the old and new dot.
 */
package com.fenvatix.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.fenvatix.R;

public class IndexView extends LinearLayout {
    private Context context;

    /**
     * Horizontal padding on each side of a dot, read once from resources.
     */
    private int padding;
    private int selectedIndex;
    /**
     * The dot that is highlighted now, kept so it can be reset without searching the row.
     */
    private ImageView oldIcon;

    public IndexView(Context context) {
        super(context);
        init(context);
    }

    public IndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public IndexView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(HORIZONTAL);

        Resources resources = context.getResources();
        padding = resources.getDimensionPixelSize(R.dimen.padding1);
    }

    public void init(int index, PagerAdapter adapter) {
        // Rebuilding removes the old dots; if index matches no page, no dot is highlighted.
        removeAllViews();
        selectedIndex = index;

        for (int i = 0; i < adapter.getCount(); i++) {
            ImageView imageView = new ImageView(context);
            addView(imageView);
            imageView.setPadding(padding, 0, padding, 0);
            if (i == index) {
                imageView.setImageResource(R.drawable.indicator_focused);
                oldIcon = imageView;
            } else
                imageView.setImageResource(R.drawable.indicator);
        }
    }

    public void setSelectedIndex(int index) {
        // Skips the current index and any out of range, so a bad page number leaves the dots
        // unchanged.
        if (selectedIndex != index && index >= 0 && index < getChildCount()) {
            selectedIndex = index;
            if (oldIcon != null)
                oldIcon.setImageResource(R.drawable.indicator);
            ImageView imageView = (ImageView) getChildAt(index);
            imageView.setImageResource(R.drawable.indicator_focused);
            oldIcon = imageView;
        }
    }
}
