/*
 * Draws a right-pointing chevron as a one-pixel stroke in the line_gray color. Its height is the
 * item dimension and its width is a quarter of that.
 */
package com.fenvatix.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.fenvatix.R;

public class FileNavView extends View{
	private Paint paint;
	/**
	 * These defaults are overwritten in init by the item dimension.
	 */
	private int height = 48;
	private int width = 12;
	
	public FileNavView(Context context){
		super(context);
		init(context);
	}
	
	public FileNavView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public FileNavView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(1.0f);
		paint.setStyle(Paint.Style.STROKE);
		Resources resources = getResources();
		paint.setColor(getResources().getColor(R.color.line_gray));
		height = resources.getDimensionPixelSize(R.dimen.item);
		width = height/4;
	}
	
	@Override
	public void onMeasure (int widthMeasureSpec, int heightMeasureSpec){
		// Reports a fixed size regardless of the parent's measure specs.
		setMeasuredDimension(width, height);
	}
	
	@Override
	public void onDraw(Canvas canvas){
		// The two lines meet at the right edge halfway down; for example, height 48 and width 12
		// give (0,0) to (12,24) to (0,48).
		canvas.drawLine(0, 0, width,height/2f,paint);
		canvas.drawLine(width,height/2f, 0,height,paint);
		super.onDraw(canvas);
	}

}
