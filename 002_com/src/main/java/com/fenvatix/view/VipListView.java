/*
 * Builds a vertical, single-choice list of VIP products, inflating one item_vip row per product
 * with its name, a currency-prefixed promotion price, a struck-through regular price when the two
 * prices differ, and an optional promotion line. All rows share one selection state. The first row
 * starts checked, and tapping any row moves the check mark there, records its product and notifies
 * the listener. getSelectedItem is null until init has been given a non-empty list.
 */
package com.fenvatix.view;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.fenvatix.R;
import com.fenvatix.listener.OnItemValueClickListener;
import com.fenvatix.model.vip.VipProduct;
import com.fenvatix.validation.Validation;

import java.util.ArrayList;
import java.util.List;

public class VipListView extends LinearLayout {

    /**
     * Kept only so init(List) can inflate rows.
     */
    private Context context;
    /**
     * Starts empty so getCount returns 0 before any init; init then holds the caller's list
     * itself, not a copy.
     */
    private List<VipProduct> data = new ArrayList<>();
    private VipProduct selectedVipProduct;
    /**
     * Remembers the currently checked image so a click can uncheck just that one row without
     * scanning the children.
     */
    private ImageView oldSelectedView;
    private OnItemValueClickListener<VipProduct> onItemClickListener;

    public VipListView(Context context) {
        super(context);
        init(context);
    }

    public VipListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VipListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public VipListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Every constructor ends here, so rows always stack vertically.
     */
    private void init(Context context) {
        this.context = context;
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemValueClickListener<VipProduct> listener) {
        onItemClickListener = listener;
    }

    public void init(List<VipProduct> data) {
        // Clearing first means repeated calls replace the rows instead of appending duplicates.
        removeAllViews();
        this.data = data;
        for (int i = 0; i < this.data.size(); i++) {
            final VipProduct product = data.get(i);
            // Inflated without a parent, so the LayoutParams given to addView decide the size:
            // full width, content height.
            View view = LayoutInflater.from(context).inflate(R.layout.item_vip, null);
            addView(view, i, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            TextView nameText = view.findViewById(R.id.item_vip_name);
            final TextView promotionPriceText = view.findViewById(R.id.item_vip_promotion_price);
            final TextView priceText = view.findViewById(R.id.item_vip_price);
            final TextView promotionText = view.findViewById(R.id.item_vip_promotion);
            final ImageView selected = view.findViewById(R.id.item_vip_selected);
            nameText.setText(product.ProductName);
            // A blank currency becomes an empty prefix, so currency "$" with promotion price
            // "9.99" shows "$9.99", and no currency shows "9.99".
            String currency = Validation.isBlank(product.ProductPriceCurrency) ? "" : product.ProductPriceCurrency;
            promotionPriceText.setText(currency + product.PromotionPrice);
            // The regular price appears only when it exists and differs from the promotion price;
            // otherwise it is GONE and takes no space.
            if (product.ProductPrice != null && !product.ProductPrice.equals(product.PromotionPrice)) {
                priceText.setVisibility(VISIBLE);
                priceText.setText(currency + product.ProductPrice);
                TextPaint paint = priceText.getPaint();
                // setFlags replaces every paint flag, leaving just anti-aliasing plus
                // strike-through.
                paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                priceText.setVisibility(GONE);
            }
            if (Validation.isBlank(product.ProductPromotion)) {
                promotionText.setText("");
                promotionText.setVisibility(GONE);
            } else {
                promotionText.setText(product.ProductPromotion);
                promotionText.setVisibility(VISIBLE);
            }
            // Preselects the first product so getSelectedItem has a value before any tap.
            if (i == 0) {
                selected.setImageResource(R.drawable.check_pressed);
                oldSelectedView = selected;
                selectedVipProduct = product;
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unchecks the previous row first; tapping the row that is already checked
                    // simply re-checks it and still notifies the listener.
                    if (oldSelectedView != null) {
                        oldSelectedView.setImageResource(R.drawable.check);
                    }
                    selected.setImageResource(R.drawable.check_pressed);
                    oldSelectedView = selected;
                    selectedVipProduct = product;
                    // The listener is read at click time, so it may be set before or after init.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(product);
                    }
                }
            });
        }
    }

    public int getCount() {
        return data.size();
    }

    public VipProduct getSelectedItem() {
        return selectedVipProduct;
    }

}
