/*
 * Draws a row of day or night chart segments, each a solid or dashed stroke between two points,
 * with a point bitmap and a text label at each labelled end. setLines replaces the segment list
 * and triggers a redraw, and onDraw walks the list in order. Point y values are relative and are
 * shifted down by a fixed top margin that leaves room for a label above. Day labels go above their
 * point and night labels below it. The view's size is fixed in init from the screen width and
 * resource dimensions, and onMeasure reports it unchanged.
 */
package com.fenvatix.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.fenvatix.R;

import java.util.ArrayList;
import java.util.List;

public class WeatherChartView extends View {

	/**
	 * 画笔
	 */
	private Paint p;
	/**
	 * Live list of segments; onDraw skips drawing entirely when it is null.
	 */
	private List<Line> lines;
	private int textSize;
	private int padding;
	private int textColor;
	private float lineStroke;
	/**
	 * Point markers; their height sets the stroke width, the vertical margins and the bitmap
	 * offsets.
	 */
	private Bitmap day_point, night_point;
	private int dayColor, nightColor;
	private PathEffect effects;
	/**
	 * Distance from the top of a text line to its baseline (ascent is negative), used to turn a
	 * text-top y into the baseline y that drawText expects.
	 */
	private float bottom;
	/**
	 * One sixth of the screen width, so six of these views fill the screen width side by side.
	 */
	private int width;
	private int height;
	private float realTextSize;

	public WeatherChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public WeatherChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WeatherChartView(Context context) {
		super(context);
		init(context);
	}

	public void init(Context context) {
		lines = new ArrayList<Line>();
		p = new Paint();
		textSize = getResources().getDimensionPixelSize(R.dimen.ltext);
		padding = getResources().getDimensionPixelSize(R.dimen.padding);
		textColor = getResources().getColor(R.color.text);
		lineStroke = 4f;
		dayColor = getResources().getColor(R.color.color_day);
		nightColor = getResources().getColor(R.color.color_night);
		p.setAntiAlias(true);
		p.setTextSize(textSize);
		p.setStyle(Paint.Style.STROKE);
		day_point = BitmapFactory.decodeResource(getResources(), R.drawable.day_point);
		night_point = BitmapFactory.decodeResource(getResources(), R.drawable.night_point);
		// Replaces the earlier 4f with a fifth of the point height in integer division, e.g. a
		// 22px bitmap gives a stroke of 4.
		lineStroke = day_point.getHeight() / 5;
		Paint.FontMetrics fm = p.getFontMetrics();
		bottom = fm.leading - fm.ascent;
		realTextSize = fm.bottom - fm.top;
		// Dash and gap are both one stroke width long, so dashed segments keep the same rhythm as
		// the line thickness.
		effects = new DashPathEffect(new float[] { lineStroke, lineStroke }, 1);
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels / 6;
		// Reserves one text line above and one below the chart area, plus half a point bitmap at
		// each extreme and padding at top and bottom.
		height = (int) ((getResources().getDimensionPixelSize(R.dimen.chart) + (realTextSize
				* 2) + day_point.getHeight()) + (padding * 2));
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (lines != null) {
			// Top margin added to every point y: one text line, padding and half a bitmap, so a
			// point at y = 0 still has room for its label above.
			float y = realTextSize + day_point.getHeight() / 2 + padding;
			for (int i = 0; i < lines.size(); i++) {
				Line line = lines.get(i);
				// The stroke width is saved so that after the path is drawn, the bitmaps and text
				// are drawn with the paint's original stroke.
				float defaultStroke = p.getStrokeWidth();
				p.setStrokeWidth(lineStroke);
				// The path effect is set on every segment, so a dashed segment does not carry its
				// dash over to a solid one drawn after it.
				if (line.isSolid()) {
					p.setPathEffect(null);
				} else {
					p.setPathEffect(effects);
				}
				if (line.isDay()) {
					p.setColor(dayColor);
					Path path = new Path();
					path.moveTo(line.getStart().getPoint().x,
							line.getStart().getPoint().y + y);
					path.lineTo(line.getEnd().getPoint().x, line.getEnd()
							.getPoint().y + y);
					canvas.drawPath(path, p);
					p.setStrokeWidth(defaultStroke);
					p.setColor(textColor);
					// Only ends that have text get a marker and label. The bitmap is centred on
					// the point using its height for both x and y.
					if (line.getStart().getText() != null) {
						canvas.drawBitmap(day_point, line.getStart().getPoint().x
								- day_point.getHeight() / 2, line.getStart()
								.getPoint().y + y - day_point.getHeight()
								/ 2, p);
						// The label x centres the text across the view's width rather than at the
						// point's x. The baseline sits so the text's bottom is padding above the
						// marker's top.
						canvas.drawText(line.getStart().getText(),
								(width - p.measureText(line.getStart()
										.getText())) / 2, line.getStart()
										.getPoint().y + y
										- day_point.getHeight() / 2 - padding
										- realTextSize + bottom, p);
					}
					if (line.getEnd().getText() != null) {
						canvas.drawBitmap(day_point, line.getEnd().getPoint().x
								- day_point.getHeight() / 2, line.getEnd()
								.getPoint().y + y - day_point.getHeight() / 2,
								p);
						canvas.drawText(line.getEnd().getText(),
								(width - p.measureText(line.getEnd().getText()))
										/ 2, line.getEnd().getPoint().y + y
										- day_point.getHeight() / 2 - padding
										- realTextSize + bottom, p);
					}
				} else {
					p.setColor(nightColor);
					Path path = new Path();
					path.moveTo(line.getStart().getPoint().x,
							line.getStart().getPoint().y + y);
					path.lineTo(line.getEnd().getPoint().x, line.getEnd()
							.getPoint().y + y);
					canvas.drawPath(path, p);
					p.setStrokeWidth(defaultStroke);
					p.setColor(textColor);
					if (line.getStart().getText() != null) {
						canvas.drawBitmap(night_point, line.getStart().getPoint().x
								- night_point.getHeight() / 2, line.getStart()
								.getPoint().y + y
								- night_point.getHeight() / 2, p);
						// Night labels sit below the marker: baseline = marker bottom + padding +
						// ascent height.
						canvas.drawText(line.getStart().getText(),
								(width - p.measureText(line.getStart()
										.getText())) / 2, line.getStart()
										.getPoint().y
										+ y
										+ night_point.getHeight()
										/ 2
										+ bottom + padding, p);
					}
					if (line.getEnd().getText() != null) {
						canvas.drawBitmap(night_point, line.getEnd().getPoint().x
								- night_point.getHeight() / 2, line.getEnd()
								.getPoint().y + y - night_point.getHeight() / 2,
								p);
						canvas.drawText(line.getEnd().getText(),
								(width - p.measureText(line.getEnd().getText()))
										/ 2, line.getEnd().getPoint().y + y
										+ night_point.getHeight() / 2 + bottom
										+ padding, p);
					}
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measure specs from the parent are ignored; the size is always the one computed in init.
		setMeasuredDimension(width, height);
	}

	public List<Line> getLines() {
		return lines;
	}

	/**
	 * Replaces the list reference without copying and schedules onDraw.
	 */
	public void setLines(List<Line> lines) {
		this.lines = lines;
		invalidate();
	}

}
