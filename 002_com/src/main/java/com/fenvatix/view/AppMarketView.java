/*
 * Shows app market logos in a horizontally scrolling row. Tapping a logo opens that entry's
 * AppMobileUrl through UrlHandler.openUrl with a fixed set of flags. The private init prepares
 * root and two shared layout params once. init(List) rebuilds the row, giving every logo the
 * spaced params except the last, which gets the unspaced ones.
 */
package com.fenvatix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenvatix.R;
import com.fenvatix.http.UrlHandler;
import com.fenvatix.model.app.AppVersionMarket;

import java.util.List;

public class AppMarketView extends HorizontalScrollView {
    private Context context;
    private LinearLayout root;
    /**
     * Both objects are shared by every child that uses them and are not changed after setup;
     * params carries a right margin, and lastParams has none.
     */
    private LinearLayout.LayoutParams params, lastParams;
    private final UrlHandler urlHandler = new UrlHandler();

    public AppMarketView(Context context) {
        super(context);
        init(context);
    }

    public AppMarketView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AppMarketView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public AppMarketView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        int size = context.getResources().getDimensionPixelSize(R.dimen.icon_size8);
        params = new LinearLayout.LayoutParams(size, size);
        params.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.padding8);
        lastParams = new LinearLayout.LayoutParams(size, size);

        root = new LinearLayout(context);
        addView(root);
    }

    public void init(List<AppVersionMarket> markets) {
        root.removeAllViews();
        // An empty list gives -1 and adds nothing. A single market gets lastParams, so it has no
        // trailing gap.
        int lastMarketIndex = markets.size() - 1;
        for (int i = 0; i < markets.size(); i++) {
            AppVersionMarket market = markets.get(i);
            ImageView iv = new ImageView(context);
            if (i == lastMarketIndex) {
                root.addView(iv, lastParams);
            } else {
                root.addView(iv, params);
            }

            // skipMemoryCache makes each rebuild fetch the logos again instead of using memory;
            // default_image covers both the loading and the failed states.
            Glide.with(context).load(market.market.MarketLogo).apply(new RequestOptions()
                    .dontAnimate().placeholder(R.drawable.default_image).error(R.drawable.default_image)
                    .skipMemoryCache(true)).into(iv);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    urlHandler.openUrl(context, market.AppMobileUrl,
                            false, false, false, true, true, true, true, true, false);
                }
            });
        }
    }
}
