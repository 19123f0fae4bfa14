/*
 * Lays out constellation lucky-index entries in a wrapping flexbox, three to a row, with
 * backgrounds that cycle through three drawables. The public init stores the spacing and builds
 * the items once the view has a width. If the view has not been measured yet, it waits for a
 * global layout pass.
 */
package com.fenvatix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.fenvatix.R;
import com.fenvatix.view.model.ConstellationLucky;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

/**
 * 星座幸运指数列表
 */
public class ConstellationLuckyListView extends FlexboxLayout {
    private Context context;
    private int spacing;

    private final int[] res = {
            R.drawable.constellation_bg0,
            R.drawable.constellation_bg1,
            R.drawable.constellation_bg2
    };

    public ConstellationLuckyListView(Context context) {
        super(context);
        init(context);
    }

    public ConstellationLuckyListView(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    public ConstellationLuckyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setFlexWrap(FlexWrap.WRAP);
    }

    public void init(final List<ConstellationLucky> list, int spacing) {
        //间隔
        this.spacing = spacing;

        // getWidth is 0 before the first layout, so item sizes cannot be computed yet. The
        // listener retries on each layout and removes itself once a positive width appears.
        final int width = getWidth();
        if (width > 0) {
            init(width - getPaddingLeft() - getPaddingRight(), list);
        } else {
            //View首次加载时
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int width = getWidth();
                    if (width > 0) {
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        init(width - getPaddingLeft() - getPaddingRight(), list);
                    }
                }
            });
        }
    }

    private void init(int width, List<ConstellationLucky> list) {
        // Each item is a third of the inner width minus its own left and right margins, so three
        // fit per row: a width of 900 with spacing 10 gives 280 + 20 = 300 per item.
        LayoutParams params = new LayoutParams(width / 3 - spacing * 2, LayoutParams.WRAP_CONTENT);
        params.leftMargin = spacing;
        params.topMargin = spacing;
        params.rightMargin = spacing;
        params.bottomMargin = spacing;

        // Old items are cleared first, so calling init again replaces the entries instead of
        // appending to them.
        removeAllViews();

        for (int index = 0; index < list.size(); index++) {
            ConstellationLucky item = list.get(index);

            View view = LayoutInflater.from(context).inflate(R.layout.item_constellation_lucky, null);
            ConstellationLuckyListView.this.addView(view, params);
            // Backgrounds cycle by index; for example, item 4 uses res[1].
            view.setBackgroundResource(res[index % res.length]);

            TextView txtName = view.findViewById(R.id.item_lucky_constellation_name);
            TextView txtValue = view.findViewById(R.id.item_lucky_constellation_value);

            txtName.setText(item.name);
            txtValue.setText(item.value);
        }
    }
}
