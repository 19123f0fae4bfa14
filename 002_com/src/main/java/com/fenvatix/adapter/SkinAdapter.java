/*
 * Shows a list of skins as colour swatches with a check mark on one selected entry, and keeps that
 * choice in step with ConfigManager and the SkinDataBase store. The constructor picks the starting
 * selection by matching ConfigManager's skin id. Each mutator changes the store and the in-memory
 * list, moves selectedIndex and calls notifyDataSetChanged so getView redraws the mark;
 * getSelectedItem reads the same index.
 */
package com.fenvatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fenvatix.R;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.skin.Skin;
import com.fenvatix.skin.SkinDataBase;
import com.fenvatix.skin.SkinManager;

import java.util.ArrayList;
import java.util.List;

public class SkinAdapter extends BaseAdapter {
	
	private Context context;
	private List<Skin> skins=new ArrayList<Skin>();
	/**
	 * Stays 0 when no skin id matches ConfigManager's id.
	 */
	private int selectedIndex;
	private SkinDataBase skinData;

	public SkinAdapter(Context context,List<Skin> skins,SkinDataBase skinData) {
		super();
		this.context = context;
		this.skins = skins;
		this.skinData=skinData;
		// Linear search by id, e.g. ids [3, 7, 9] with a configured id of 7 gives selectedIndex 1.
		for(int i=0;i<skins.size();i++){
			if(ConfigManager.getSkinId()==skins.get(i).getId()){
				selectedIndex=i;
				break;
			}
		}
	}

	@Override
	public int getCount() {
		return skins!=null?skins.size():0;
	}

	@Override
	public Object getItem(int index) {
		return skins!=null && index>=0 && index<skins.size()?skins.get(index):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void addSkin(Skin skin){
		skinData.addCode(context, skin);
		skins.add(skin);
		// The new skin is appended, so it becomes the selection, e.g. 4 skins before the add gives
		// index 4.
		selectedIndex=skins.size()-1;
		ConfigManager.setSelectedSkin(skin);
		
		notifyDataSetChanged();
	}
	
	public void setSelectedIndex(int index){
		selectedIndex=index;
		notifyDataSetChanged();
		ConfigManager.setSelectedSkin(skins.get(index));
	}
	
	public void deleteSelectedSkin(){		
		skinData.deleteSkin(context, skins.get(selectedIndex).getId());
		skins.remove(selectedIndex);
		// Clamps the index after removal: deleting the last of 3 (index 2) leaves size 2, so the
		// index becomes 1; deleting a middle skin keeps the index, which now points at the
		// following skin. An emptied list gives -1 and leaves ConfigManager unchanged.
		if(selectedIndex<0){
			selectedIndex=0;
		}else if(selectedIndex>=skins.size()){
			selectedIndex=skins.size()-1;
		}
		if(!skins.isEmpty()){
			ConfigManager.setSelectedSkin(skins.get(selectedIndex));
		}
		notifyDataSetChanged();
	}
	
	public void initSkins(){
		skinData.clearCodes(context);
		// Replaces the list reference with ConfigManager's rebuilt skins and resets the selection
		// to the first one.
		skins=ConfigManager.initSkins(context, new SkinManager());
		selectedIndex=0;
		notifyDataSetChanged();
	}
	
	public class ViewHolder{
		
		public ImageView selected;		
		public View color;
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Reuses a view only if it carries a holder tag, which is set on every pass below.
		if(convertView==null || convertView.getTag()==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.item_skin, null);
			holder=new ViewHolder();
			holder.selected=(ImageView) convertView.findViewById(R.id.item_skin_selected);
			holder.color=convertView.findViewById(R.id.item_skin_color);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		holder.color.setBackgroundColor(skins.get(position).getBg());
		if(selectedIndex==position){
			holder.selected.setVisibility(View.VISIBLE);
		}else{
			holder.selected.setVisibility(View.GONE);
		}
		convertView.setTag(holder);
		return convertView;
	}

	public Skin getSelectedItem() {
		return skins.get(selectedIndex);
	}

	public void updateSkin(Skin s) {
		
		//update data
		skinData.updateSkin(context, s);
		
		// Selects the updated skin by id; with no match, the store is still updated but the list
		// and selection stay as they were.
		for(int i=0;i<skins.size();i++){
			if(s.getId()==skins.get(i).getId()){
				selectedIndex=i;
				skins.set(i, s);
				break;
			}
		}
		
		notifyDataSetChanged();
	}

}
