/*
 * Lays out the weather indexes of an Info as a two-column grid. Each horizontal row holds up to
 * two inflated cells showing an icon, a name and a value, with the icon and the value background
 * chosen by ConfigManager. A trailing odd item uses a centered layout. Tapping a cell reports the
 * Info and the cell's list position to the registered OnItemClickListener.
 */
package com.fenvatix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatix.R;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.event.OnItemClickListener;
import com.fenvatix.info.Indexes;
import com.fenvatix.info.Info;

import java.util.List;

public class IndexGridView extends LinearLayout
{
	private Context context;
	private Info info;
	
	public IndexGridView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}
	
	public IndexGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}
	
	public IndexGridView(Context context)
	{
		super(context);
		init(context);
	}

	private void init(Context context)
	{
		// The context is kept for inflating cells and creating row layouts in init(Info).
		this.context = context;
	}
	
	public void init(Info info){
		// Views from an earlier call are removed first, so calling this again rebuilds the grid; a
		// null Info, weather or index list leaves it empty.
		removeAllViews();
		this.info = info;
		if(info==null || info.getWeather()==null)
			return;
		List<Indexes> indexes = info.getWeather().getIndexes();
		if(indexes==null)
			return;
		LinearLayout.LayoutParams para = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Width 0 with weight 1 splits each row equally between its cells, and a lone cell fills
		// its row.
		LinearLayout.LayoutParams childPara = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		childPara.weight = 1;
		ImageView left_icon,right_icon;
		TextView left_name ,right_name,left_value,right_value;
		// Steps by two, so item i goes left and item i+1 goes right; for example, five items give
		// the rows (0,1), (2,3) and (4).
		for(int i=0;i<indexes.size();i+=2){
			LinearLayout l = new LinearLayout(context);
			l.setOrientation(LinearLayout.HORIZONTAL);
			// A null entry leaves the left slot empty, but the right item is still added.
			if(indexes.get(i)!=null){
				View left_view;
				// With a right neighbour the left-hand layout is used; otherwise item i is the
				// last one and gets the centered layout.
				if(i+1<indexes.size()){//左侧
					left_view = LayoutInflater.from(context).inflate(R.layout.item_index_left, null);
				}else{//左侧，居中显示
					left_view = LayoutInflater.from(context).inflate(R.layout.item_index, null);
				}
				left_icon = (ImageView) left_view.findViewById(R.id.icon);
				left_name = (TextView) left_view.findViewById(R.id.name);
				left_value = (TextView) left_view.findViewById(R.id.value);
				left_icon.setImageResource(ConfigManager.getIndexIcon(indexes.get(i).getName()));
				left_name.setText(indexes.get(i).getName());
				left_value.setText(indexes.get(i).getValue());
				left_value.setBackgroundResource(ConfigManager.getIndexBg(indexes.get(i).getValue()));
				//添加单击事件
				left_view.setTag(i);
				// The tag holds the item's list position, which is read back on click; the
				// listener field is read at click time, so setting it after init still takes
				// effect.
				left_view.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						if(v.getTag()!=null && onItemClickListener!=null){
							onItemClickListener.onItemClick(IndexGridView.this.info,Integer.parseInt(v.getTag().toString()));
						}
					}
				});
				l.addView(left_view,childPara);
			}
			// The right cell is added only when a non-null item exists at i+1.
			if(i+1<indexes.size() && indexes.get(i+1)!=null){
				View right_view = LayoutInflater.from(context).inflate(R.layout.item_index_right, null);
				right_icon = (ImageView) right_view.findViewById(R.id.icon);
				right_name = (TextView) right_view.findViewById(R.id.name);
				right_value = (TextView) right_view.findViewById(R.id.value);
				right_icon.setImageResource(ConfigManager.getIndexIcon(indexes.get(i+1).getName()));
				right_name.setText(indexes.get(i+1).getName());
				right_value.setText(indexes.get(i+1).getValue());
				right_value.setBackgroundResource(ConfigManager.getIndexBg(indexes.get(i+1).getValue()));
				//添加单击事件
				right_view.setTag(i+1);
				right_view.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						if(v.getTag()!=null && onItemClickListener!=null){
							onItemClickListener.onItemClick(IndexGridView.this.info,Integer.parseInt(v.getTag().toString()));
						}
					}
				});
				l.addView(right_view,childPara);
			}
			addView(l,para);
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
