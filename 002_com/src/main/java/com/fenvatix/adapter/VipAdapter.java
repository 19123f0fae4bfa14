/*
 * Lists VIP products and keeps exactly one of them selected. setVipProducts replaces the list and
 * selects the first product. A row tap moves the selection: the old row is redrawn, the tapped row
 * is restyled directly, and then the listener is told. The caller reads the current choice through
 * getSelectedItem, and selection is compared by reference.
 */
package com.fenvatix.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvatix.R;
import com.fenvatix.listener.OnItemValueClickListener;
import com.fenvatix.model.vip.VipProduct;
import com.fenvatix.validation.Validation;

import java.util.ArrayList;
import java.util.List;

public class VipAdapter extends RecyclerView.Adapter<VipAdapter.ViewHolder> {

    private final FragmentActivity activity;
    private List<VipProduct> vipProducts = new ArrayList<>();
    private OnItemValueClickListener<VipProduct> onItemClickListener;
    /**
     * When setVipProducts gets an empty list, this keeps its earlier value, which then matches no
     * row.
     */
    private VipProduct selectedItem;

    public VipAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setVipProducts(List<VipProduct> vipProducts) {
        this.vipProducts = vipProducts;
        if (!vipProducts.isEmpty()) {
            selectedItem = vipProducts.get(0);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(activity).inflate(R.layout.item_vip, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.init(vipProducts.get(position));
    }

    @Override
    public int getItemCount() {
        return vipProducts.size();
    }

    public VipProduct getSelectedItem() {
        return selectedItem;
    }

    public void setOnItemClickListener(OnItemValueClickListener<VipProduct> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        View view;
        TextView name;
        TextView promotionPrice;
        TextView price;
        TextView productPromotion;

        ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            name = itemView.findViewById(R.id.item_vip_name);
            promotionPrice = itemView.findViewById(R.id.item_vip_promotion_price);
            price = itemView.findViewById(R.id.item_vip_price);
            productPromotion = itemView.findViewById(R.id.item_vip_promotion);
        }

        void init(final VipProduct item) {
            name.setText(item.ProductName);
            // A blank currency becomes an empty prefix, so a price of 9.9 shows as "9.9", while a
            // currency of "$" gives "$9.9".
            String priceCurrency = Validation.isBlank(item.ProductPriceCurrency)
                    ? "" : item.ProductPriceCurrency;
            promotionPrice.setText(priceCurrency.concat(String.valueOf(item.PromotionPrice)));
            // The original price is hidden when it is null or equal to the promotion price, so the
            // struck-through price appears only for a real discount, such as 30 shown struck out
            // above 25.
            if (item.ProductPrice == null || item.ProductPrice.equals(item.PromotionPrice)) {
                price.setVisibility(View.GONE);
            } else {
                price.setVisibility(View.VISIBLE);
                price.setText(priceCurrency.concat(String.valueOf(item.ProductPrice)));
                // setFlags replaces all paint flags with strike-through plus anti-alias.
                price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }
            if (Validation.isBlank(item.ProductPromotion)) {
                productPromotion.setText("");
                productPromotion.setVisibility(View.GONE);
            } else {
                productPromotion.setText(item.ProductPromotion);
                productPromotion.setVisibility(View.VISIBLE);
            }
            // The selection look is applied on every bind, so a recycled row drops the look of its
            // earlier item.
            setSelected(item == selectedItem);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the row that is already selected does nothing and does not call the
                    // listener. notifyItemChanged only requests a rebind on a later layout pass,
                    // and by then selectedItem already points at the tapped item, so the old row
                    // is drawn as unselected.
                    if (item != selectedItem) {
                        int lastIndex = vipProducts.indexOf(selectedItem);
                        if (lastIndex >= 0) {
                            notifyItemChanged(lastIndex);
                        }
                        selectedItem = item;
                        setSelected(true);

                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(item);
                        }
                    }
                }
            });
        }

        /**
         * Both branches set the background and all three colours, so a reused holder never keeps
         * part of the other look.
         */
        private void setSelected(boolean isSelected) {
            if (isSelected) {
                view.setBackgroundResource(R.drawable.item_vip_selected);
                name.setTextColor(activity.getColor(R.color.text_fixed_black));
                int color_light = activity.getColor(R.color.text_fixed_light);
                price.setTextColor(color_light);
                productPromotion.setTextColor(color_light);
            } else {
                view.setBackgroundColor(activity.getColor(R.color.bg));
                name.setTextColor(activity.getColor(R.color.text_black));
                int color_light = activity.getColor(R.color.text_light);
                price.setTextColor(color_light);
                productPromotion.setTextColor(color_light);
            }
        }
    }

}
