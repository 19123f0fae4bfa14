/*
 * Lays out index tiles in a wrapping grid, then puts advert tiles at the positions each advert
 * asks for. updateView rebuilds every tile it created earlier and restarts the advert icon
 * animations. Then, once every tile has a measured width, it picks a column count and a shared
 * width, and adds invisible filler tiles so the last row is full. Each index tile reports its
 * position in the index list, and each advert tile handles its own click.
 */
package com.fenvatix.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fenvatix.R;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.info.Indexes;
import com.fenvatix.info.WeatherManager;
import com.fenvatix.listener.OnActionListener;
import com.fenvatix.listener.OnItemClickListener;
import com.fenvatix.model.OperatorInfo;
import com.fenvatix.model.ad.info.AdInfo;
import com.fenvatix.model.ad.info.AnimManager;
import com.fenvatix.model.weather.WeatherIndexes;
import com.fenvatix.validation.Validation;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

public class IndexesGridView extends FlexboxLayout {
    private Context context;
    /**
     * When true, index tiles get a plain padded background in place of the layout's own.
     */
    private boolean isNotPressed = false;
    private List<Indexes> indexes = new ArrayList<>();
    private List<AdInfo> adInfos = new ArrayList<>();

    private OnItemClickListener onItemClickListener;
    private OnActionListener onAdCloseListener;
    /**
     * Holds the animations of the advert icons; updateView stops them first and starts them again
     * at the end.
     */
    private final AnimManager animManager = new AnimManager();

    /**
     * Every view this class added, fillers included, so the next update removes those children and
     * leaves other children alone.
     */
    private final List<View> views = new ArrayList<>();

    public IndexesGridView(Context context) {
        super(context);
        init(context);
    }

    public IndexesGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IndexesGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnAdCloseListener(OnActionListener onAdCloseListener) {
        this.onAdCloseListener = onAdCloseListener;
    }

    public void setIndexes(List<Indexes> indexes, boolean isNotPressed) {
        this.indexes = indexes;
        this.isNotPressed = isNotPressed;

        updateView();
    }

    public void setAdInfos(List<AdInfo> adInfos) {
        this.adInfos = adInfos;

        updateView();
    }

    public void updateView() {
        // Stops the old animations before their icon views are removed.
        animManager.removeAnim();

        for (int i = 0; i < views.size(); i++) {
            removeView(views.get(i));
        }
        views.clear();

        // One icon size is used for index, advert and filler tiles, so all of them line up.
        Size indexesSize = ConfigManager.getIndexesSize(context);
        for (int i = 0; i < indexes.size(); i++) {
            Indexes indexes = this.indexes.get(i);
            View child = LayoutInflater.from(context).inflate(R.layout.item_indexes, null);
            addView(child);
            views.add(child);

            LinearLayout layout = child.findViewById(R.id.item_indexes_layout);
            ImageView image = child.findViewById(R.id.item_indexes_icon);
            TextView des = child.findViewById(R.id.item_indexes_name);
            TextView title = child.findViewById(R.id.item_indexes_value);

            if (isNotPressed) {
                layout.setBackgroundResource(R.drawable.item_padding);
            }

            ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
            layoutParams.width = indexesSize.getWidth();
            layoutParams.height = indexesSize.getHeight();
            image.setLayoutParams(layoutParams);

            int iconRes = WeatherManager.getIndexIcon(indexes.name);
            // Indexes without a built-in icon use the icon URL from the operator's config if it
            // has one, and otherwise the unknown-index icon. Built-in resources skip the disk
            // cache.
            if (iconRes == R.drawable.zs_ic_unknow) {
                WeatherIndexes weatherIndexes = OperatorInfo.getInstance().getWeatherIndexes(indexes.name);
                if (weatherIndexes == null || Validation.isBlank(weatherIndexes.IndexesIconUrl)) {
                    Glide.with(context).load(iconRes).apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE)).into(image);
                } else {
                    Glide.with(context).load(weatherIndexes.IndexesIconUrl).apply(new RequestOptions().dontAnimate()).into(image);
                }
            } else {
                Glide.with(context).load(iconRes).apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE)).into(image);
            }
            des.setText(WeatherManager.getIndexText(indexes.name));
            title.setText(indexes.value);

            // The click reports the position in the index list, not the child position, which
            // adverts inserted later may shift.
            int finalI = i;
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(finalI);
                    }
                }
            });
        }

        for (int i = 0; i < adInfos.size(); i++) {
            AdInfo adInfo = adInfos.get(i);

            View child = LayoutInflater.from(context).inflate(R.layout.item_indexes, null);
            // The advert's position is clamped to the current child count, e.g. ShowIndex 10 with
            // 6 children is appended at 6. Adverts go in in list order, so a later insert can push
            // an earlier one back.
            addView(child, Math.min(adInfo.ShowIndex, getChildCount()));
            views.add(child);

            ImageView image = child.findViewById(R.id.item_indexes_icon);
            TextView des = child.findViewById(R.id.item_indexes_name);
            TextView title = child.findViewById(R.id.item_indexes_value);

            ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
            layoutParams.width = indexesSize.getWidth();
            layoutParams.height = indexesSize.getHeight();
            image.setLayoutParams(layoutParams);

            // Remote icons show the unknown icon while they load and if they fail; a local
            // resource icon loads directly.
            RequestBuilder<Drawable> rb = (adInfo.AdIconRes == null) ? Glide.with(context).load(adInfo.AdIconUrl).apply(new RequestOptions().dontAnimate().placeholder(R.drawable.zs_ic_unknow).error(R.drawable.zs_ic_unknow)) : Glide.with(context).load(adInfo.AdIconRes).apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE));
            rb.into(image);
            des.setText(adInfo.AdDes);
            title.setText(adInfo.AdTitle);

            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    adInfo.click(context, onAdCloseListener);
                }
            });

            animManager.addAnim(adInfo, image);
        }

        // Sizing waits for a layout pass in which the last tile and then all the others have a
        // width.
        int lastIndex = getChildCount() - 1;
        if (lastIndex >= 0) {
            View child = getChildAt(lastIndex);

            child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int childCount = getChildCount();
                    if (childCount > 0) {
                        int selfWidth = getWidth(), largestChildWidth = child.getWidth();
                        if (selfWidth > 0 && largestChildWidth > 0) {
                            // The last tile is already the starting width, so only the ones before
                            // it are checked. Any tile without a width makes the callback return
                            // and wait for another pass.
                            for (int i = 0; i < lastIndex; i++) {
                                int childWidth = getChildAt(i).getWidth();
                                if (childWidth > 0) {
                                    if (childWidth > largestChildWidth)
                                        largestChildWidth = childWidth;
                                } else {
                                    return;
                                }
                            }
                            child.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                            // Columns are as many widest tiles as fit, but at least 1 and no more
                            // than the tile count. For example, width 1000 and widest 230 gives 4
                            // columns of 250, while two tiles with widest 200 give 2 columns of
                            // 500.
                            int columns = Math.max(1, Math.min(childCount, selfWidth / largestChildWidth));
                            int finalWidth = selfWidth / columns;
                            for (int i = 0; i < childCount; i++) {
                                View child = getChildAt(i);
                                ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
                                layoutParams.width = finalWidth;
                                child.setLayoutParams(layoutParams);
                            }

                            // Fill the last row with invisible placeholders
                            int paddingCount = (columns - childCount % columns) % columns;
                            for (int i = 0; i < paddingCount; i++) {
                                View child = LayoutInflater.from(context).inflate(R.layout.item_indexes, null);
                                addView(child, new FlexboxLayout.LayoutParams(finalWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

                                ImageView image = child.findViewById(R.id.item_indexes_icon);
                                TextView title = child.findViewById(R.id.item_indexes_value);

                                ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
                                layoutParams.width = indexesSize.getWidth();
                                layoutParams.height = indexesSize.getHeight();
                                image.setLayoutParams(layoutParams);

                                // The title is hidden but still takes up its space, so the filler
                                // is as tall as a real tile; its icon stays empty because nothing
                                // is loaded into it.
                                title.setVisibility(INVISIBLE);
                                title.setText("隐藏文字");

                                // Tracked like the real tiles so the next update removes fillers
                                // too.
                                views.add(child);
                            }
                        }
                    } else {
                        child.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }

        animManager.startAnim();
    }
}
