/*
 * Spaces RecyclerView items through their item offsets. Every item gets the given space below it.
 * Items under a grid or staggered grid layout manager also get half the space on each side, plus
 * the full space above items in the first row.
 */
package com.fenvatix.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * RecyclerView的分割线
 */
public class CommItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final int spaceHalf;

    public CommItemDecoration(int space) {
        this.space = space;
        // Integer division, so an odd space loses a pixel: a space of 5 gives 2 per side, and two
        // neighbouring grid items then sit 4 apart.
        this.spaceHalf = space / 2;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager != null) {
            int position = parent.getChildAdapterPosition(view);
            int left = 0;
            int right = 0;
            int top = 0;
            int bottom = space;
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                left = spaceHalf;
                right = spaceHalf;
                int spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
                // Only adapter positions below the span count form the first row, so with a span
                // count of 3, positions 0 to 2 get the top space.
                top = position < spanCount ? space : 0;
            } else if (layoutManager instanceof GridLayoutManager) {
                left = spaceHalf;
                right = spaceHalf;
                int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
                top = position < spanCount ? space : 0;
            }
            outRect.set(left, top, right, bottom);
        }
    }
}
