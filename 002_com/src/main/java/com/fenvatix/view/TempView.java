/*
 * Shows a temperature string as images. setTemp decodes one digit icon per character, taken from
 * the white or the dark set through ConfigManager according to isWhite, and sizes the view. onDraw
 * draws the digits followed by a degree-unit icon. setWhite swaps the unit icon and decodes the
 * digits again in the new color.
 */
package com.fenvatix.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.fenvatix.R;
import com.fenvatix.config.ConfigManager;

public class TempView extends View {
	private Paint p = new Paint();
	private Bitmap unitIcon;
	private Bitmap[] tempIcon;
	private int width;
	private int height;
	private String temp;
	private boolean isWhite = true;
	
	public TempView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public TempView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TempView(Context context) {
		super(context);
		init();
	}

	private void init(){
		p.setAntiAlias(true);		
		// Decoded at construction so that setTemp can measure before any setWhite call.
		this.unitIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.centigrade);
	}
	
	@Override
	public void onDraw(Canvas canvas){
		super.onDraw(canvas);
		if(tempIcon!=null){
			// Drawing starts one unit-icon width in, which together with the unit drawn after the
			// digits uses the two unit widths setTemp reserved; for example, a 20 px unit and
			// digits of 30 and 30 give width 100, with digits at 20 and 50 and the unit at 80.
			int x = unitIcon.getWidth();
			for(int i=0;i<tempIcon.length;i++){
				if(tempIcon[i]!=null){
					canvas.drawBitmap(tempIcon[i], x, 0, p);
					x += tempIcon[i].getWidth();
				}
			}
			canvas.drawBitmap(unitIcon, x, 0, p);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec){
		setMeasuredDimension(width, height);
	}

	public String getTemp() {
		return temp;
	}
	
	public void setTemp(String temp) {
		this.temp = temp;
		
		/** 设置温度时，重新计算控件的宽、高 */
		int width = unitIcon.getWidth()*2;
		int height = unitIcon.getHeight();
		recycle();
		if(temp!=null && temp.length()>0){
			tempIcon = new Bitmap[temp.length()];
			for(int i=0;i<temp.length();i++){
				Integer icon = null;
				if(isWhite)
					icon = ConfigManager.getTempIcon(""+temp.charAt(i));
				else
					icon = ConfigManager.getAqiIcon(""+temp.charAt(i));
				if(icon!=null){
					this.tempIcon[i] = BitmapFactory.decodeResource(this.getResources(), icon);
					width+=this.tempIcon[i].getWidth();
					if(this.tempIcon[i].getHeight()>height)
						height=this.tempIcon[i].getHeight();
				}
			}
		}
		this.width = width;
		this.height = height;
		requestLayout();
	}
	
	public boolean isWhite() {
		return isWhite;
	}

	public void setWhite(boolean isWhite) {
		this.isWhite = isWhite;
		if(isWhite)
			this.unitIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.centigrade);
		else
			this.unitIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.black_centigrade);
		// Runs setTemp again with the stored string so the digits are decoded from the set that
		// matches the new color.
		setTemp(temp);
	}
	
	/**
	 * 回收bitmap
	 */
	private void recycle(){
		// Only the digit bitmaps are recycled here; the unit icon is replaced in setWhite without
		// being recycled.
		if(tempIcon!=null){
			for(int i=0;i<tempIcon.length;i++){
				if(tempIcon[i]!=null && !tempIcon[i].isRecycled()){
					tempIcon[i].recycle();
				}
			}
		}
		tempIcon=null;
		System.gc();
	}
}
