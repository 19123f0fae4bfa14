/*
 * Draws a daily forecast chart: smoothed high and low temperature curves, a grid with date and
 * temperature labels, a row of dots that mark rain or snow days, and a touch-driven tip with one
 * day's summary. The Context-only init sets the paints, the tip box and every vertical position,
 * so the height is fixed before measuring. init(List) finds the temperature range, builds the y
 * labels and chartLeft. initPath runs from both init(List) and onSizeChanged, and it does its work
 * only once a width and at least two forecasts exist. Touch handling and setSelectedIndex move the
 * tip, and onDraw only paints the precomputed arrays.
 */
package com.fenvatix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.fenvatix.MainApplication;
import com.fenvatix.R;
import com.fenvatix.convert.DataConvert;
import com.fenvatix.info.SimpleForecast;
import com.fenvatix.info.WeatherManager;

import java.util.ArrayList;
import java.util.List;

public class Forecast40TempView extends View {
	
	/**
	 * Pixel distance a finger must move from the down point before the move counts as a vertical
	 * hand-off to the parent or as a horizontal slide.
	 */
	private static final int slideMinDistance = 10;
	
	// 视图宽度
	private int width;
	// 视图高度
	private int height;
	// 折线区域高度
	private int chartHeight;
	// 折线区域最上方
	private float chartTop;
	// 折线区域最下方
	private float chartBottom;
	// 折线区域最左侧
	private float chartLeft;
	// 折线区域在y方向上的填充
	private float chartPadding;
	// 折线区域最右侧
	private float chartRight;
	// 折线区域每项的宽度
	private float itemWidth;
	// 折线区域每项y方向跨度
	private float cellHeight;
	// x坐标轴标签
	private String[] xLabels;
	// 横向标签的位置
	private float[] xLabelXs;
	// 纵向线条的位置
	private float[] xLineXs;
	// y坐标轴标签
	private String[] yLabels;
	// x坐标轴标签宽度
	private float labelWidth;
	// y坐标轴标签的对齐x位置
	private float[] yLabelXs;
	// y坐标轴标签的y位置
	private float[] yLabelYs;
	// 与y坐标轴标签y位置的横线y位置
	private float[] yLineYs;
	// y坐标轴标签画y位置时的Base值
	private float yLabelBase;
	// x坐标轴标签和坐标轴的空隙
	private float labelPadding;
	// x坐标轴标签的y位置
	private float xLabelY;
	// 每天预报数据
	private List<SimpleForecast> forecasts;
	/**
	 * Kept from the constructor; colors and sizes in init come from it and from getResources().
	 */
	private Context context;
	// 画笔 - 标签
	private final Paint paintLabel = new Paint();
	// 画笔 - 坐标轴
	private final Paint paintAxis = new Paint();
	// 画笔 - 线条
	private final Paint paintLine = new Paint();
	// 画笔 - 高温
	private final Paint paintHigh = new Paint();
	// 高温的路径
	private Path pathHigh;
	// 画笔 - 低温
	private final Paint paintLow = new Paint();
	// 低温的路径
	private Path pathLow;
	// 画笔 - 下雨
	private final Paint paintRain = new Paint();
	// 画笔 - 不下雨
	private final Paint paintUnRain = new Paint();
	// 每天的位置
	private float[] forecastXs;
	// 是否下雨
	private boolean[] rains;
	// 半径 - 下雨
	private float rainRadius;
	// 标签 - 下雨
	private String rain;
	
	// 提示矩形区域
	private RectF tipRect;
	// 提示框左右的填充
	private int tipLeftPadding;
	// 提示框y坐标
	private float tipY;
	// 提示框x坐标
	private float tipX;
	// 提示框底部
	private float tipRectBottom;
	// 竖线x坐标
	private float tipLineX;
	// 高温点位置y坐标
	private float[] tipHighPointYs;
	// 低温点位置y坐标
	private float[] tipLowPointYs;
	// 最高温度对应的y坐标
	private float maxTempY;
	// 竖线的画笔
	private final Paint paintTipLine = new Paint();
	// 温度点的画笔(里面)
	private final Paint paintTipPoint = new Paint();
	// 温度点的半径(里面)
	private float tipPointRadius;
	// 温度点的半径(外面)
	private float tipBigPointRadius;
	// 高温点的画笔(外面)
	private final Paint paintTipHighPoint = new Paint();
	// 低温点的画笔(外面)
	private final Paint paintTipLowPoint = new Paint();
	// 提示框的画笔
	private final Paint paintTip = new Paint();
	// 提示框的文字
	private String[] tips;
	// 手指按下
	private boolean isDown = false;
	// 手指滑动
	private boolean isSlide = false;
	// 当前选中
	private int selectedIndex = -1;
	// 按下位置
	private float downX;
	private float downY;

	public Forecast40TempView(Context context) {
		super(context);
		init(context);
	}

	public Forecast40TempView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public Forecast40TempView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public Forecast40TempView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}
	
	/**
	 * Computes everything that does not depend on width or data, top to bottom: tip box, then
	 * lineTop, chartBottom and the label row, ending with the fixed view height used by onMeasure.
	 */
	private void init(Context context) {
		this.context = context;

		chartHeight = getResources().getDimensionPixelSize(R.dimen.chart_height2);
		// Half the curve height is used twice: as the minimum gap above the curves and as the
		// extra band below them that holds the rain dots.
		chartPadding = chartHeight / 2f;
		chartTop = 0;

		paintLabel.setAntiAlias(true);
		paintLabel.setTextSize(getResources().getDimensionPixelSize(R.dimen.font5));
		paintLabel.setColor(context.getColor(R.color.text_black));
		// A sample month/day string sets the nominal x label width that initPath uses to space out
		// the date labels.
		labelWidth = paintLabel.measureText("00/00");

		Paint.FontMetrics fm = paintLabel.getFontMetrics();
		float top = fm.ascent;
		float baseLine = fm.leading;
		float bottom = fm.descent;
		float halfHeight = (bottom - top) / 2;
		// Offset added to a grid line's y to get a baseline that centers the label on the line;
		// with ascent -20, descent 5 and leading 0 it gives 20 - 12.5 = 7.5.
		yLabelBase = baseLine - top - halfHeight;
		
		paintAxis.setAntiAlias(true);
		paintAxis.setStyle(Paint.Style.STROKE);
		paintAxis.setStrokeWidth(1);
		paintAxis.setColor(context.getColor(R.color.line_dark));

		paintLine.setAntiAlias(true);
		paintLine.setStyle(Paint.Style.STROKE);
		paintLine.setStrokeWidth(1);
		paintLine.setColor(context.getColor(R.color.line_gray));
		
		int lineWidth = getResources().getDimensionPixelSize(R.dimen.line_size3);
		int highColor = context.getColor(R.color.color_temp_high);
		int lowColor = context.getColor(R.color.color_temp_low);
		
		paintHigh.setAntiAlias(true);
		paintHigh.setStyle(Paint.Style.STROKE);
		paintHigh.setStrokeWidth(lineWidth);
		paintHigh.setColor(highColor);

		paintLow.setAntiAlias(true);
		paintLow.setStyle(Paint.Style.STROKE);
		paintLow.setStrokeWidth(lineWidth);
		paintLow.setColor(lowColor);
		
		// Tip 一排文字
		paintTip.setAntiAlias(true);
		paintTip.setTextSize(getResources().getDimensionPixelSize(R.dimen.font6));
		paintTip.setColor(context.getColor(R.color.text_fixed_white));

		Paint.FontMetrics fm2 = paintTip.getFontMetrics();
		// Despite the name this is the full text height, descent minus ascent.
		float halfHeight2 = fm2.descent - fm2.ascent;

		tipLeftPadding = getResources().getDimensionPixelSize(R.dimen.padding5);
		int padding1 = getResources().getDimensionPixelSize(R.dimen.padding1);
		int topPadding = padding1;
		int bottomPadding = padding1;
		float tipRectHeight = halfHeight2 + topPadding + bottomPadding;

		tipRectBottom = chartTop + tipRectHeight;
		// Tip文字的baseline
		tipY = chartTop + topPadding + (halfHeight2 - fm2.descent - fm2.ascent) / 2;
		
		// 竖线
		int purpleColor = context.getColor(R.color.color_rain);
		paintTipLine.setAntiAlias(true);
		paintTipLine.setStyle(Paint.Style.STROKE);
		paintTipLine.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.line_size2));
		paintTipLine.setColor(purpleColor);
		
		// 温度点
		paintTipPoint.setAntiAlias(true);
		paintTipPoint.setColor(Color.WHITE);
		tipPointRadius = lineWidth;
		
		// 高温点
		paintTipHighPoint.setAntiAlias(true);
		paintTipHighPoint.setColor(highColor);
		
		// 低温点
		paintTipLowPoint.setAntiAlias(true);
		paintTipLowPoint.setColor(lowColor);
		tipBigPointRadius = lineWidth * 2;
		
		paintRain.setAntiAlias(true);
		paintRain.setColor(purpleColor);
		rain = MainApplication.getResString(R.string.precipitation);
		// Rain dots start as large as the outer tip points; initPath may shrink them to a third of
		// a day's width.
		rainRadius = tipBigPointRadius;
		
		paintUnRain.setAntiAlias(true);
		paintUnRain.setColor(context.getColor(R.color.text_light));
		
		// The date labels sit below chartBottom far enough to clear the rain dots drawn centered
		// on that line.
		labelPadding = rainRadius + getResources().getDimensionPixelSize(R.dimen.padding1);
		
		// The curves start below the tip box, by at least padding9, so the tip never covers the
		// highest temperature point.
		lineTop = tipRectBottom + Math.max(chartPadding - tipRectHeight, getResources().getDimensionPixelSize(R.dimen.padding9));
		// The highest temperature maps to lineTop and the lowest to lineTop + chartHeight; the
		// rain row sits chartPadding lower, at chartBottom.
		chartBottom = lineTop + chartHeight + chartPadding;
		// The view height is the date label row's bottom, rounded up so the label's descent is not
		// clipped.
		height = (int) Math.ceil(chartBottom + labelPadding + (bottom - top));
		xLabelY = chartBottom + labelPadding + baseLine - top;
	}
	
	/**
	 * Y of the highest temperature and the top grid line; set in init(Context) before init(List)
	 * and initPath read it.
	 */
	private float lineTop;
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width follows the parent's spec while height is always the value computed in init,
		// whatever mode the spec carries.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		width = w;
		// The x layout depends on width, so it is rebuilt on every size change; initPath returns
		// early if no data has been set yet.
		initPath();
	}

	@Override
	public void onDraw(Canvas canvas) {
		
		// 网格线
		if (xLabels != null) {
			for (int i = 0; i < xLabels.length; i++) {
				// Vertical grid lines cover the whole chart from the tip row to the rain row, one
				// for each labeled day.
				canvas.drawLine(xLineXs[i], chartTop, xLineXs[i], chartBottom, paintLine);
				canvas.drawText(xLabels[i], xLabelXs[i], xLabelY, paintLabel);
			}
		}
		if (yLabels != null) {
			for (int i = 0; i < yLabels.length; i++) {
				canvas.drawLine(chartLeft, yLineYs[i], chartRight, yLineYs[i], paintLine);
				canvas.drawText(yLabels[i], yLabelXs[i], yLabelYs[i], paintLabel);
			}
		}
		
		// 坐标轴
		canvas.drawLine(chartLeft, chartTop, chartLeft, chartBottom, paintAxis);
		canvas.drawLine(chartLeft, chartBottom, chartRight, chartBottom, paintAxis);
		
		if (pathHigh != null) canvas.drawPath(pathHigh, paintHigh);
		if (pathLow != null) canvas.drawPath(pathLow, paintLow);
		
		if (rains != null) {
			for (int i = 0; i < rains.length; i++) {
				// Each day's dot is drawn on the bottom axis in the rain color when isRain or
				// isSnow is set, otherwise in the light color.
				canvas.drawCircle(forecastXs[i], chartBottom, rainRadius, rains[i] ? paintRain : paintUnRain);
			}
		}
		
		// tipRect is only non-null after setSelectedIndex accepted an index, so selectedIndex is
		// valid for the arrays here.
		if (tipRect != null) {
			// 竖线
			canvas.drawLine(tipLineX, tipY, tipLineX, chartBottom, paintTipLine);
			// 高温位置
			canvas.drawCircle(tipLineX, tipHighPointYs[selectedIndex], tipBigPointRadius, paintTipHighPoint);
			canvas.drawCircle(tipLineX, tipHighPointYs[selectedIndex], tipPointRadius, paintTipPoint);
			// 低温位置
			canvas.drawCircle(tipLineX, tipLowPointYs[selectedIndex], tipBigPointRadius, paintTipLowPoint);
			canvas.drawCircle(tipLineX, tipLowPointYs[selectedIndex], tipPointRadius, paintTipPoint);
			// The box reuses the rain paint and the horizontal padding as its corner radius.
			canvas.drawRoundRect(tipRect, tipLeftPadding, tipLeftPadding, paintRain);
			canvas.drawText(tips[selectedIndex], tipX, tipY, paintTip);
		}
	}
	
	private void requestParentDisallowInterceptTouchEvent(boolean disallowIntercept) {
		ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
	}
	
	// 触摸选择
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// No touch handling until initPath has built the tips, which needs a width and at least
		// two forecasts.
		if (tips != null) {
			switch(event.getAction()) {
				case MotionEvent.ACTION_DOWN :
					// Only a press between the tip row and the rain row claims the gesture; the
					// parent is kept from intercepting so horizontal drags reach this view.
					if (isInScroll(event.getY())) {
						requestParentDisallowInterceptTouchEvent(true);
						isDown = true;
						downX = event.getX();
						downY = event.getY();
						scrollToIndex(event.getX());
						return true;
					}
					break;
				case MotionEvent.ACTION_CANCEL :
		        case MotionEvent.ACTION_UP :
		        	isDown = false;
		        	isSlide = false;
		        	// The final finger position picks the selection even when the gesture was only
		        	// a tap.
		        	scrollToIndex(event.getX());
		        	requestParentDisallowInterceptTouchEvent(false);
		        	break;
		        case MotionEvent.ACTION_MOVE :
		        	if (isDown) {
			        	if (!isSlide) {
				        	// A vertical move past the threshold before any horizontal slide gives
				        	// the gesture back to the parent, letting it scroll.
				        	if (Math.abs(event.getY() - downY) > slideMinDistance) {
				        		requestParentDisallowInterceptTouchEvent(false);
				        		return false;
				        	}
				        	// A horizontal move past the threshold starts sliding, and from then
				        	// on every move updates the selection.
				        	if (Math.abs(event.getX() - downX) > slideMinDistance) {
				        		isSlide = true;
				        		requestParentDisallowInterceptTouchEvent(true);
				        		scrollToIndex(event.getX());
				        		return true;
				        	}
		        		}
			        	if (isSlide) {
			        		requestParentDisallowInterceptTouchEvent(true);
			        		scrollToIndex(event.getX());
			        		return true;
			        	}
		        	}
		        	break;
			}
		}
	 	return false;
	}
	
	private boolean isInScroll(float y) {
		return y >= chartTop && y <= chartBottom;
	}
	
	/**
	 * Maps x to the nearest day: with chartLeft 50, itemWidth 20 and x 85 the ratio is 1.75, which
	 * rounds to 2; results outside the range are clamped to the first or last day.
	 */
	private void scrollToIndex(float x) {
		int index = Math.round((x - chartLeft) / itemWidth);
		if (index < 0) {
			index = 0;
		} else if (index >= tips.length) {
			index = tips.length - 1;
		}
		setSelectedIndex(index);
	}
	
	/**
	 * Ignores null tips, out-of-range values and the already selected index; otherwise moves the
	 * vertical line to that day and fits the tip box inside chartLeft and chartRight.
	 */
	public void setSelectedIndex(int index) {
		if (tips != null && index != selectedIndex) {
			if (index >= 0 && index < tips.length) {
				selectedIndex = index;
				
				tipLineX = forecastXs[selectedIndex];
				
				String tip = tips[selectedIndex];
				float tipWidth = paintTip.measureText(tip);
				
				float left, right, x;
				// If a centered box would stick out past the left axis, it is pinned there,
				// starting half a stroke left so it lines up with the line's outer edge.
				if (tipLineX - tipWidth/2 - tipLeftPadding < chartLeft) {
					// 置左
					left = chartLeft - paintTipLine.getStrokeWidth()/2;
					x = left + tipLeftPadding;
					right = x + tipWidth + tipLeftPadding;
				} else if (tipLineX + tipWidth/2 + tipLeftPadding > chartRight) {
					// 置右
					right = chartRight + paintTipLine.getStrokeWidth()/2;
					x = right - tipLeftPadding - tipWidth;
					left = x - tipLeftPadding;
				} else {
					// 置中
					left = tipLineX - tipWidth/2 - tipLeftPadding;
					x = left + tipLeftPadding;
					right = x + tipWidth + tipLeftPadding;
				}
				tipRect = new RectF(left, chartTop, right, tipRectBottom);
				tipX = x;
				
				invalidate();
			}
		}
	}
	
	/**
	 * Resets the selection, finds the overall highest high and lowest low, and builds the y labels
	 * and their positions before initPath lays out x.
	 */
	public void init(List<SimpleForecast> forecasts) {
		this.forecasts = forecasts;
		
		selectedIndex = -1;
		tipRect = null;
		
		int maxTemp = Integer.MIN_VALUE;
		int minTemp = Integer.MAX_VALUE;
		
		for (int i = 0; i < forecasts.size(); ++i) {
			SimpleForecast item = forecasts.get(i);
			if (item.high > maxTemp) maxTemp = item.high;
			if (item.low < minTemp) minTemp = item.low;
		}
		// 高低2个数没有差别
		if (maxTemp == minTemp) {
			// With one temperature the whole height is one step, and only the top line and the
			// rain line get labels.
			cellHeight = chartHeight;
			
			yLabels = new String[] {
				maxTemp + "°",
				rain
			};
			
			yLineYs = new float[] {
				lineTop,
				chartBottom
			};
		} else {
			// Pixels per degree; with 30° and 20° and a 200 px chartHeight each degree is 20 px.
			cellHeight = chartHeight * 1f / (maxTemp - minTemp);
			
			yLabels = new String[] {
				maxTemp + "°",
				(maxTemp + minTemp) / 2 + "°",
				minTemp + "°",
				rain
			};
			
			yLineYs = new float[] {
				lineTop,
				lineTop + chartPadding,
				lineTop + chartHeight,
				chartBottom
			};
		}
		
		// The reference y at which 0° would sit if degrees counted downward from lineTop;
		// subtracting temp * cellHeight from it gives lineTop + (maxTemp - temp) * cellHeight.
		maxTempY = lineTop + maxTemp * cellHeight;
		
		float maxLabelWidth = 0;
		float w;
		float[] widthArr = new float[yLabels.length];
		for (int i = 0; i < yLabels.length; ++i) {
			w = paintLabel.measureText(yLabels[i]);
			if (w > maxLabelWidth) maxLabelWidth = w;
			widthArr[i] = w;
		}
		yLabelXs = new float[widthArr.length];
		for (int i = 0; i < yLabelXs.length; ++i) {
			// Labels are right-aligned to the widest one, which then decides where the chart's
			// left axis starts.
			yLabelXs[i] = maxLabelWidth - widthArr[i];
		}
		yLabelYs = new float[yLabelXs.length];
		for (int i = 0; i < yLabelYs.length; ++i) {
			yLabelYs[i] = yLineYs[i] + yLabelBase;
		}
		chartLeft = maxLabelWidth + labelPadding;
		
		initPath();
	}
	
	/**
	 * Builds the width-dependent layout: day spacing, date labels, tip texts, point positions and
	 * the two Bézier paths, then selects the first day.
	 */
	private void initPath() {
		if (width <= 0) return;
		if (forecasts == null || forecasts.size() <= 1) return;

		chartRight = width - rainRadius;

		itemWidth = (chartRight - chartLeft) / (forecasts.size() - 1);
		rainRadius = Math.min(itemWidth / 3, rainRadius);

		// Spacing between labeled days so labels about twice their nominal width apart do not
		// overlap; a 40 px label with 20 px days gives every 4th day.
		int itemSpace = Math.max(1, (int)(labelWidth * 2 / itemWidth));

		List<Integer> index = new ArrayList<>();
		for (int i = 0; i < forecasts.size(); i += itemSpace) {
			index.add(i);
		}
		// The last day gets its own label only if the gap from the last labeled day is more than
		// three quarters of the spacing: with spacing 4 and 40 days, 39 - 36 = 3 is not above 3,
		// so it is skipped.
		if (forecasts.size() - 1 - index.get(index.size() - 1) > itemSpace * 3 / 4) {
			index.add(forecasts.size() - 1);
		}
		
		// x坐标轴
		xLabels = new String[index.size()];
		xLabelXs = new float[index.size()];
		xLineXs = new float[index.size()];
		for (int i = 0; i < index.size(); ++i) {
			int idx = index.get(i);
			float x = chartLeft + idx * itemWidth;
			xLineXs[i] = x;
			xLabels[i] = DataConvert.convertToMonthDay(forecasts.get(idx).getDayDate());
			float w = paintLabel.measureText(xLabels[i]);
			// A label that would overflow the right edge is right-aligned to chartRight instead of
			// centered on its line.
			if (x + w/2 > chartRight) {
				xLabelXs[i] = chartRight - w;
			} else {
				xLabelXs[i] = x - w/2;
			}
		}
		
		forecastXs = new float[forecasts.size()];
		rains = new boolean[forecasts.size()];
		
		tips = new String[forecasts.size()];
		tipHighPointYs = new float[forecasts.size()];
		tipLowPointYs = new float[forecasts.size()];
		
		int size = forecasts.size();
		float x = chartLeft;
		PointF[] highAxes = new PointF[size];
		PointF[] lowAxes = new PointF[forecasts.size()];
		for (int i = 0; i < forecasts.size(); i++) {
			SimpleForecast equalsForecast = forecasts.get(i);
			
			forecastXs[i] = x;
			rains[i] = equalsForecast.isRain || equalsForecast.isSnow;
			
			tips[i] = DataConvert.convertToChineseMonthDay(equalsForecast.getDayDate()) + " " +
					WeatherManager.getDayWeather(equalsForecast) + " " +
					WeatherManager.getDayTemp(equalsForecast);
			
			float ty = maxTempY - equalsForecast.high * cellHeight;
			tipHighPointYs[i] = ty;
			highAxes[i] =  new PointF(x, ty);
			ty = maxTempY - equalsForecast.low * cellHeight;
			tipLowPointYs[i] = ty;
			lowAxes[i] =  new PointF(x, ty);
			x += itemWidth;
		}
		if (highAxes.length > 1) {
			
			// 每段曲线的两个控制点
			PointF[] highCtrls = new PointF[(highAxes.length - 1) * 2];
			PointF[] lowCtrls = new PointF[(lowAxes.length - 1) * 2];
			int halfCount = highAxes.length - 1;
			// Each point gives the outgoing control point of the segment to its right at baseIndex
			// and the incoming one of the segment to its left at baseIndex - 1, so segment i uses
			// entries 2i and 2i+1.
			for (int i = 0, baseIndex = 0; i < highAxes.length; i++, baseIndex += 2) {
				PointF highAxis0 = highAxes[i];
				PointF lowAxis0 = lowAxes[i];
				if (i == 0) {
					// 第一点
					PointF highAxis1 = highAxes[i + 1];
					PointF lowAxis1 = lowAxes[i + 1];
					
					// End points get horizontal control handles at 40% of the distance to their
					// neighbor.
					highCtrls[baseIndex] = new PointF(highAxis0.x + (highAxis1.x - highAxis0.x) * 0.4f, highAxis0.y);
					lowCtrls[baseIndex] = new PointF(lowAxis0.x + (lowAxis1.x - lowAxis0.x) * 0.4f, lowAxis0.y);
				} else if (i == halfCount) {
					// 最后一点
					highCtrls[baseIndex - 1] = new PointF(highAxis0.x - (highAxis0.x - highAxes[i-1].x) * 0.4f, highAxis0.y);
					lowCtrls[baseIndex - 1] = new PointF(lowAxis0.x - (lowAxis0.x - lowAxes[i-1].x) * 0.4f, lowAxis0.y);
				} else {
					
					PointF highAxis1 = highAxes[i - 1];
					PointF highAxis2 = highAxes[i + 1];
					// Inner handles lie on a line through the point with the slope of its two
					// neighbors' chord, which keeps the curve smooth there; for points (0,50),
					// (100,10), (200,30) the slope is -0.1 and the handles land at (60,14) and
					// (140,6).
					float k = (highAxis2.y - highAxis1.y) / (highAxis2.x - highAxis1.x);
					float b1 = highAxis0.y - k * highAxis0.x;
					float hx1 = highAxis0.x - (highAxis0.x - highAxis1.x) * 0.4f;
					highCtrls[baseIndex - 1] = new PointF(hx1, k * hx1 + b1);
					float hx2 = highAxis0.x + (highAxis2.x - highAxis0.x) * 0.4f;
					highCtrls[baseIndex] = new PointF(hx2, k * hx2 + b1);
					
					PointF lowAxis1 = lowAxes[i - 1];
					PointF lowAxis2 = lowAxes[i + 1];
					float k2 = (lowAxis2.y - lowAxis1.y) / (lowAxis2.x - lowAxis1.x);
					float b2 = lowAxis0.y - k2 * lowAxis0.x;
					float lx1 = lowAxis0.x - (lowAxis0.x - lowAxis1.x) * 0.4f;
					lowCtrls[baseIndex - 1] = new PointF(lx1, k2 * lx1 + b2);
					float lx2 = lowAxis0.x + (lowAxis2.x - lowAxis0.x) * 0.4f;
					lowCtrls[baseIndex] = new PointF(lx2, k2 * lx2 + b2);
				}
			}
			
			pathHigh = new Path();
			pathLow = new Path();
			for (int i = 0, baseIndex = 0; i < highAxes.length - 1; i++, baseIndex += 2) {
				PointF highAxis0 = highAxes[i];
				PointF highAxis1 = highAxes[i + 1];
				PointF highAxes1X = highCtrls[baseIndex];
				PointF highAxes2X = highCtrls[baseIndex + 1];
				// Each segment starts its own subpath at the point its previous segment ended on,
				// so the curve looks unbroken.
				pathHigh.moveTo(highAxis0.x, highAxis0.y);
				pathHigh.cubicTo(highAxes1X.x, highAxes1X.y, highAxes2X.x, highAxes2X.y, highAxis1.x, highAxis1.y);
				
				PointF lowAxis0 = lowAxes[i];
				PointF lowAxis1 = lowAxes[i + 1];
				PointF lowAxes1X = lowCtrls[baseIndex];
				PointF lowAxes2X = lowCtrls[baseIndex + 1];
				pathLow.moveTo(lowAxis0.x, lowAxis0.y);
				pathLow.cubicTo(lowAxes1X.x, lowAxes1X.y, lowAxes2X.x, lowAxes2X.y, lowAxis1.x, lowAxis1.y);
			}
		} else {
			pathHigh = null;
			pathLow = null;
		}
		
		// Shows the tip for the first day once the layout is ready; init(List) reset the selection
		// to -1 so that this call takes effect.
		setSelectedIndex(0);
	}
}
