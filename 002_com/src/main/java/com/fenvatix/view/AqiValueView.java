/*
 * Shows an AQI string as a row of character images. setAqi maps each character to an icon resource
 * through ConfigManager, decodes it, and sizes the view to the summed widths and the tallest
 * height. onDraw then draws the icons left to right with no gaps. A character with no icon takes
 * no space and draws nothing.
 */
package com.fenvatix.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.fenvatix.config.ConfigManager;

public class AqiValueView extends View {
	private Paint p = new Paint();
	private Bitmap[] aqiIcon;
	private int width;
	private int height;
	private String aqi;
	
	public AqiValueView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public AqiValueView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AqiValueView(Context context) {
		super(context);
		init();
	}

	private void init(){
		p.setAntiAlias(true);		
	}
	
	@Override
	public void onDraw(Canvas canvas){
		super.onDraw(canvas);
		if(aqiIcon!=null){
			int x = 0;
			for(int i=0;i<aqiIcon.length;i++){
				if(aqiIcon[i]!=null){
					canvas.drawBitmap(aqiIcon[i], x, 0, p);
					x += aqiIcon[i].getWidth();
				}
			}
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec){
		// Ignores the parent's constraints and reports the size setAqi computed; before any setAqi
		// call this is 0 by 0.
		setMeasuredDimension(width, height);
	}

	public String getAqi() {
		return aqi;
	}

	public void setAqi(String aqi) {
		this.aqi = aqi;
		
		/** 设置AQI时，重新计算控件的宽、高 */
		int width = 0;
		int height = 0;
		// The previous bitmaps are decoded by this view alone, so they are recycled before the new
		// set replaces them; a null or empty aqi leaves the view at 0 by 0.
		recycle();
		if(aqi!=null && aqi.length()>0){
			aqiIcon = new Bitmap[aqi.length()];
			for(int i=0;i<aqi.length();i++){
				Integer icon = ConfigManager.getAqiIcon(""+aqi.charAt(i));
				if(icon!=null){
					this.aqiIcon[i] = BitmapFactory.decodeResource(this.getResources(), icon);
					width+=this.aqiIcon[i].getWidth();
					if(this.aqiIcon[i].getHeight()>height)
						height=this.aqiIcon[i].getHeight();
				}
			}
		}
		this.width = width;
		this.height = height;
		requestLayout();
		invalidate();
	}
	
	/**
	 * 回收bitmap
	 */
	private void recycle(){
		if(aqiIcon!=null){
			for(int i=0;i<aqiIcon.length;i++){
				if(aqiIcon[i]!=null && !aqiIcon[i].isRecycled()){
					aqiIcon[i].recycle();
				}
			}
		}
		aqiIcon=null;
		System.gc();
	}
}
