/*
 * Lists ads as vertical rows, each with an icon, a description, an optional close button and a tap
 * action. init(List) rebuilds the rows from the given list. It skips ads whose AdId was closed
 * earlier on this view, because closedAd is kept across rebuilds. Tapping a row calls the ad's
 * click with the context. Tapping close records the AdId and removes only that row.
 */
package com.fenvatix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenvatix.R;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.model.OperatorInfo;
import com.fenvatix.model.ad.info.AdInfo;
import com.fenvatix.model.app.AppManager;

import java.util.HashMap;
import java.util.List;

//广告Express
public class AdExpressView extends LinearLayout {
    private Context context;

    /**
     * Only the keys are used. Every stored value is an empty string.
     */
    private final HashMap<String, String> closedAd = new HashMap<>();//已经关闭广告

    public AdExpressView(Context context) {
        super(context);
        init(context);
    }

    public AdExpressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AdExpressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public AdExpressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(VERTICAL);
    }

    /**
     * The close size is read once per call and applied to every row. It uses the large or the
     * normal dp size from the bidding settings, depending on AppManager, and is converted to
     * pixels.
     */
    public void init(List<AdInfo> ads) {
        removeAllViews();

        final int closeSize;
        if (AppManager.getInstance().isAdLargeView()) {
            closeSize = ConfigManager.convertDpToPx(context, OperatorInfo.getInstance().getAdBiddingApi().AdCloseLargeSize);
        } else {
            closeSize = ConfigManager.convertDpToPx(context, OperatorInfo.getInstance().getAdBiddingApi().AdCloseSize);
        }

        for (int i = 0; i < ads.size(); i++) {
            final AdInfo info = ads.get(i);

            if (closedAd.containsKey(info.AdId)) {
                continue;
            }

            final View itemView = LayoutInflater.from(context).inflate(R.layout.item_ad_express, null);
            addView(itemView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            ImageView icon = (ImageView) itemView.findViewById(R.id.item_express_ad_icon);

            TextView title = (TextView) itemView.findViewById(R.id.item_express_ad_title);
            ImageView close = (ImageView) itemView.findViewById(R.id.item_express_ad_close);

            title.setText(info.AdDes);

            if (info.isShowClose()) {
                close.setVisibility(View.VISIBLE);

                close.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The id is recorded before the row is removed, which keeps this ad out of
                        // later init calls on this view.
                        closedAd.put(info.AdId, "");

                        removeView(itemView);
                    }
                });

                final ViewGroup.LayoutParams layoutParams = close.getLayoutParams();
                // Width and height both get closeSize, so the close button is square.
                layoutParams.width = closeSize;
                layoutParams.height = closeSize;
                close.setLayoutParams(layoutParams);//设置宽度高度

                close.setImageResource(R.drawable.close_black);
            } else {
                close.setVisibility(View.GONE);
            }

            // The default horizontal image is shown while the icon loads and if the load fails.
            Glide.with(context)
                    .load(info.AdIconUrl)
                    .apply(new RequestOptions().dontAnimate()
                            .placeholder(R.drawable.default_horizontal_image)
                            .error(R.drawable.default_horizontal_image))
                    .into(icon);

            // The handler is set on the row layout inside the item, so the whole row responds to a
            // tap.
            itemView.findViewById(R.id.item_express_ad_layout).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    info.click(context);
                }
            });
        }
    }
}
