/*
 * Shows a horizontal strip of index names, each item a fifth of the screen width, with one item
 * selected at a time. init builds the items from a list and selects a starting position. Tapping
 * an item or calling setIndex moves the selection, restyling the old and new items and notifying
 * the OnItemClickListener with the new position. getCurrentPosition gives a pixel offset that
 * places the selected item in the middle of a screen-wide row of five.
 */
package com.fenvatix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatix.R;
import com.fenvatix.listener.OnItemClickListener;
import com.fenvatix.info.Indexes;

import java.util.List;

public class IndexMenuView extends LinearLayout {
	
	private Context context;
	private int itemWidth;
	
	public IndexMenuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	public IndexMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public IndexMenuView(Context context) {
		super(context);
		init(context);
	}
	
	/**
	 * Field initializers run before the constructor body, so this is already 5 when init divides
	 * by it.
	 */
	private int itemCount = 5;
	private void init(Context context){
		this.context = context;
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(dm);
		// The width comes from the display, not from the view; for example, a screen 1080 px wide
		// gives 216 px per item.
		itemWidth = dm.widthPixels/itemCount;
	}
	
	private List<Indexes> indexes;
	public int getCurrentPosition(){
		// itemCount/2 is 2 by integer division; for example, index 4 with a width of 216 gives
		// 216*(4-2)=432, while index 0 or 1 gives a negative offset.
		return itemWidth*(index-itemCount/2);
	}
	
	public void init(int index,List<Indexes> indexes){
		removeAllViews();
		this.indexes = indexes;
		if(indexes==null)
			return;
		LinearLayout.LayoutParams para = new LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT);
		for(int i=0;i<indexes.size();i++){
			Indexes in = indexes.get(i);
			if(in!=null){
				View v = LayoutInflater.from(context).inflate(R.layout.item_index_menu, null);
				ViewHolder holder = new ViewHolder();
				holder.name = (TextView) v.findViewById(R.id.name);
				holder.zhishu = (TextView) v.findViewById(R.id.zhishu);
				holder.line = v.findViewById(R.id.line);
				// The word 指数 is stripped from the name and shown in a separate label.
				holder.name.setText(in.name.replace("指数", ""));
				holder.zhishu.setText("指数");
				holder.index = i;
				v.setTag(holder);
				v.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						if(v.getTag()!=null){
							ViewHolder holder = (ViewHolder) v.getTag();
							setIndex(holder.index);
						}
					}
				});
				addView(v, para);
			}
		}
		// Resetting to -1 makes setIndex restyle and notify even when the requested index equals
		// the previous selection.
		this.index = -1;
		setIndex(index);
	}
	
	public class ViewHolder{
		public TextView name,zhishu;
		public View line;
		public int index;
	}
	
	/**
	 * Returns null when nothing is selected or no list is set.
	 */
	public Indexes getCurrentIndexes(){
		return (indexes!=null && index>=0 &&index<indexes.size())?indexes.get(index):null;
	}

	private int index = -1;
	public int getIndex(){
		return index;
	}
	public void setIndex(int index){
		// The same index, an out-of-range index, or a child without a holder does nothing: no
		// restyle and no callback.
		if(index!=this.index && index>=0 && index<getChildCount()){
			View v = getChildAt(index);
			if(v.getTag()==null)
				return;
			// Restyles the previous selection back to a transparent underline and normal text
			// size.
			if(this.index>=0 && this.index<getChildCount()){
				View oldView = getChildAt(this.index);
				if(oldView.getTag()!=null){
					ViewHolder oldHolder = (ViewHolder) oldView.getTag();
					oldHolder.line.setBackgroundColor(getResources().getColor(R.color.transparent));
					oldHolder.name.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.mtext));
					oldHolder.zhishu.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.mtext));
				}
			}
			ViewHolder holder = (ViewHolder) v.getTag();
			holder.line.setBackgroundColor(getResources().getColor(R.color.line_white));
			holder.name.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.htext));
			holder.zhishu.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.htext));
			
			// Stored after restyling so that the next call can find the old child; the listener
			// fires for taps and for programmatic calls alike, including the one made from init.
			this.index = index;
			if(getOnItemClickListener()!=null)
				getOnItemClickListener().onItemClick(index);
		}
	}
	
	private OnItemClickListener onItemClickListener;

	public OnItemClickListener getOnItemClickListener() {
		return onItemClickListener;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
}
