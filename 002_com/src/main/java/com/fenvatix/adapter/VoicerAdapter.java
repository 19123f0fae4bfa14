/*
 * Offers a fixed list of 18 voices, each with display text and a name, and lets the user pick one
 * by tapping its row. The row whose name equals ConfigManager.getVoicer shows a check mark.
 * oldSelectedView is shared by all holders and tracks the last check mark made visible, so a click
 * hides that one and shows its own without a full notifyDataSetChanged.
 */
package com.fenvatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatix.R;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.voice.Voicer;

import java.util.ArrayList;
import java.util.List;

public class VoicerAdapter extends BaseAdapter{
		
	private List<Voicer> voicers=new ArrayList<Voicer>();	

	private Context context;
	/**
	 * Shared by every row; init and the click listener both overwrite it.
	 */
	private ImageView oldSelectedView;
	
	public VoicerAdapter(Context context) {
		
		super();

		// First argument is the display text, second the name saved in ConfigManager; the order
		// fixes each voice's position.
		voicers.add(new Voicer("小燕—女青  中英  普通话", "xiaoyan"));
		voicers.add(new Voicer("小宇—男青  中英  普通话", "xiaoyu"));
		voicers.add(new Voicer("凯瑟琳—女青  英", "catherine"));
		voicers.add(new Voicer("亨利—男青  英", "henry"));
		voicers.add(new Voicer("玛丽—女青  英", "vimary"));
		voicers.add(new Voicer("小研—女青  中英  普通话", "vixy"));
		voicers.add(new Voicer("小琪—女青  中英  普通话", "xiaoqi"));
		voicers.add(new Voicer("小峰—男青  中英  普通话", "vixf"));
		voicers.add(new Voicer("小梅—女青  中英  粤语", "xiaomei"));
		voicers.add(new Voicer("小莉—女青  中英  台湾普通话", "xiaolin"));
		voicers.add(new Voicer("小蓉—女青  中  四川话", "xiaorong"));
		voicers.add(new Voicer("小芸—女青  中  东北话", "xiaoqian"));
		voicers.add(new Voicer("小坤—男青  中  河南话", "xiaokun"));
		voicers.add(new Voicer("小强—男青  中  湖南话", "xiaoqiang"));
		voicers.add(new Voicer("小莹—女青  中  陕西话", "vixying"));
		voicers.add(new Voicer("小新—男童  中  普通话", "xiaoxin"));
		voicers.add(new Voicer("楠楠—女童  中  普通话", "nannan"));
		voicers.add(new Voicer("老孙—男老  中  普通话", "vils"));
		
		this.context=context;
	}

	@Override
	public int getCount() {
		
		return voicers.size();
	}

	@Override
	public Object getItem(int position) {
		return position>=0 && position<voicers.size()?voicers.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public class ViewHolder{
	

		public LinearLayout layout;
		public TextView text;
		public ImageView selected;	
		
		private Voicer voicer;
		
		public void init(Voicer v){
			voicer=v;
			
			text.setText(voicer.text);
			
			// A null name never matches, so its row shows no mark.
			if(voicer.name!=null && voicer.name.equals(ConfigManager.getVoicer())){
				selected.setVisibility(View.VISIBLE);
				oldSelectedView=selected;				
			}else
				selected.setVisibility(View.GONE);
			
			// A new listener is set on every bind; it reads the holder's voicer field, so a
			// recycled row saves the voice it currently shows.
			layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Saves the choice first, then swaps which check mark is visible.
					ConfigManager.setVoicer(voicer.name);
					
					if(oldSelectedView!=null)
						oldSelectedView.setVisibility(View.GONE);
					
					selected.setVisibility(View.VISIBLE);
					oldSelectedView=selected;
				}
			});
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Unlike the other adapters, the tag is set only when the row is created.
		if(convertView==null || convertView.getTag()==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.item_voicer, null);
			holder=new ViewHolder();
			holder.layout=(LinearLayout) convertView.findViewById(R.id.item_voicer_layout);
			holder.text=(TextView) convertView.findViewById(R.id.item_voicer_text);
			holder.selected=(ImageView) convertView.findViewById(R.id.item_voicer_selected);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		holder.init(voicers.get(position));
		return convertView;
	}

}
