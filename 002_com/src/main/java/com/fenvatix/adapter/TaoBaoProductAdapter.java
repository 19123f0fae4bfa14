/*
 * Backs a ListView of product rows with a list that grows page by page; the constructor attaches
 * the adapter to the given ListView. page starts at 1, addItems appends a batch and increments it,
 * and reset clears the rows and returns it to 1, so after n batches page is n+1 and getPage tells
 * the caller which page to ask for next. getView inflates or reuses a row, and ViewHolder.init
 * fills it: the picture loads through Universal Image Loader with a placeholder, and the list
 * price is struck through and hidden when it equals the promotion price.
 */
package com.fenvatix.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatix.R;
import com.fenvatix.model.product.TaoBaoProduct;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TaoBaoProductAdapter extends BaseAdapter{
	
	private List<TaoBaoProduct> taoBaoProducts;
	private Activity context;
	/**
	 * Number of the next page to load, not of the last one shown.
	 */
	private int page=1;
	
	public TaoBaoProductAdapter(Activity context,ListView taoBaoSellerList) {
		super();
		this.context = context;
		taoBaoProducts=new ArrayList<TaoBaoProduct>();
		taoBaoSellerList.setAdapter(this);
	}

	
	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}


	public void reset(){
		taoBaoProducts.clear();
		page=1;
		notifyDataSetChanged();
	}
	
	public void addItems(List<TaoBaoProduct> taoBaoProducts){
		this.taoBaoProducts.addAll(taoBaoProducts);
		// E.g. after reset (page 1) and two addItems calls, page is 3.
		page++;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {		
		return taoBaoProducts!=null?taoBaoProducts.size():0;
	}

	@Override
	public Object getItem(int position) {
		return taoBaoProducts!=null && position>=0 && position<taoBaoProducts.size()?taoBaoProducts.get(position):null;
	}

	@Override
	public long getItemId(int position) {		
		return position;
	}
	
	public class ViewHolder{
		public ImageView icon;
		public TextView title;
		public TextView nick;
		public TextView promotionPrice;
		public TextView volume;
		public TextView price;
		/**
		 * Last product bound to this row.
		 */
		public TaoBaoProduct taoBaoProduct;
		
		public void init(TaoBaoProduct p){
			taoBaoProduct=p;
			// A null product leaves the row showing whatever it displayed before.
			if(taoBaoProduct==null)
				return;
			
			if(!TextUtils.isEmpty(taoBaoProduct.pic_url)){
				
				//load pic
				try{		
					// The same default image covers loading, an empty URI and failure; results are
					// cached in memory and on disk, and RGB_565 uses 2 bytes per pixel instead of
					// ARGB_8888's 4.
					DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.default_image)
					.showImageForEmptyUri(R.drawable.default_image)
					.showImageOnFail(R.drawable.default_image)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();
					ImageLoader.getInstance().displayImage
					(taoBaoProduct.pic_url, icon ,options);
				}catch(Throwable e){
					icon.setImageResource(R.drawable.default_image);
				}
				
			}else{			
				icon.setImageResource(R.drawable.default_image);
			}
						
			
			//set price
			price.setText(taoBaoProduct.price);
			// setFlags replaces all paint flags, leaving only strike-through and anti-aliasing.
			price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
			// E.g. price "99.00" with promotion price "99.00" is hidden; "129.00" against "99.00"
			// is shown struck through.
			if(taoBaoProduct.price==null || taoBaoProduct.price.equals(taoBaoProduct.promotion_price)){
				price.setVisibility(View.GONE);
			}else{
				price.setVisibility(View.VISIBLE);
			}
			
			//set title
			title.setText(taoBaoProduct.title);
			
			//set nick
			nick.setText(taoBaoProduct.nick);
				
			//set promotion_price
			promotionPrice.setText(taoBaoProduct.promotion_price);
			
			volume.setText(taoBaoProduct.volume);
			

		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Reuses a view only if it carries a holder tag, which is set on every pass below.
		if(convertView==null || convertView.getTag()==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.item_taobao_product, null);
			holder=new ViewHolder();
			holder.icon=(ImageView) convertView.findViewById(R.id.item_product_icon);
			holder.title=(TextView) convertView.findViewById(R.id.item_product_title);
			holder.nick=(TextView) convertView.findViewById(R.id.item_product_nick);
			holder.promotionPrice=(TextView) convertView.findViewById(R.id.item_product_promotion_price);
			holder.volume=(TextView) convertView.findViewById(R.id.item_product_volume);
			holder.price=(TextView) convertView.findViewById(R.id.item_product_price);
			
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		holder.init(taoBaoProducts.get(position));		
		
		convertView.setTag(holder);
		return convertView;
	}

}
