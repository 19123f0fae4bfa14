/*
 * Draws an hourly temperature curve: one point per hour centred in its column, joined by cubic
 * Bézier segments, with the temperature written above each point. init(Context) sets up the paints
 * and derives a fixed view height from text and line metrics. init with data computes the points,
 * labels and paths, and onDraw only paints what was computed. Segments before historyIndex are
 * dashed, and labels before nowIndex (or all of them when expired) use the light colour.
 */
package com.fenvatix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.fenvatix.R;
import com.fenvatix.info.Hourfc;

import java.util.List;

public class HourfcChartView extends View {
    private final Paint paint=new Paint();
    private final Paint paintHistory=new Paint();
    private final Paint paintPoint=new Paint();
    private final Paint paintText=new Paint();
    private final Paint paintTextHistory=new Paint();

    /**
     * Total width from the last init; 0 means no data and lets onMeasure fall back to the parent's
     * spec.
     */
    private int width;
    private int height;

    private PointF[] points;
    private String[] texts;
    private float[] textYs;
    private Path path;

    /**
     * Pixel height between the highest and lowest temperature.
     */
    private int chartHeight;

    /**
     * chartTop is the y of the highest point, leaving room above it for a label and the point;
     * textTop is added to a point's y to get its label baseline.
     */
    private float chartTop;
    private float textTop;

    private Path pathHistory;

    private int nowIndex;
    private boolean isAllExpired;

    /**
     * Derived from the line width as lineWidth*5/3 in integer maths, e.g. 3 px gives 5 px.
     */
    private int pointRadius;

    public HourfcChartView(Context context) {
        super(context);
        init(context);
    }

    public HourfcChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HourfcChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public HourfcChartView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context){
        chartHeight=context.getResources().getDimensionPixelSize(R.dimen.chart_height1);

        int lineWidth=context.getResources().getDimensionPixelSize(R.dimen.line_size3);
        pointRadius=lineWidth*5/3;

        //画线画笔
        int color=context.getColor(R.color.color_temp_low);

        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);

        //画历史线画笔
        paintHistory.setAntiAlias(true);
        paintHistory.setColor(color);
        paintHistory.setStyle(Paint.Style.STROKE);
        paintHistory.setStrokeWidth(lineWidth);
        // Dash and gap are both one line width long.
        paintHistory.setPathEffect(new DashPathEffect(new float[]{(float) lineWidth,(float)lineWidth},1));

        //画点画笔
        paintPoint.setAntiAlias(true);
        // Points are filled with the background colour and then outlined with paint, so the curve
        // does not show through them.
        color = context.getColor(R.color.bg);
        paintPoint.setColor(color);

        paintText.setAntiAlias(true);
        paintText.setTextAlign(Paint.Align.CENTER);
        paintText.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.font6));
        color = context.getColor(R.color.text_black);
        paintText.setColor(color);

        paintTextHistory.setAntiAlias(true);
        paintTextHistory.setTextAlign(Paint.Align.CENTER);
        paintTextHistory.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.font6));
        color=context.getColor(R.color.text_light);
        paintTextHistory.setColor(color);

        Paint.FontMetrics fm=paintText.getFontMetrics();
        float textHeight=fm.descent-fm.ascent;
        chartTop=textHeight+lineWidth+pointRadius;
        textTop=fm.leading-fm.ascent-chartTop;
        // The height also reserves the line width and radius below the lowest point, rounded up.
        height= (int) Math.ceil(chartTop+chartHeight+lineWidth+pointRadius);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Before data arrives the normal width measure is used, with the fixed height; afterwards
        // the view reports exactly its content size.
        if(width==0) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }else{
            setMeasuredDimension(width, height);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Dashed history first, then the solid future, then points on top so they cover the
        // segment joins.
        if(pathHistory!=null) {
            canvas.drawPath(pathHistory, paintHistory);
        }
        if(path!=null) {
            canvas.drawPath(path, paint);
        }

        if(points!=null){
            for(int i=0;i<points.length;i++){
                //画点
                canvas.drawCircle(points[i].x,points[i].y,pointRadius,paintPoint);
                // The second circle, drawn with the stroke paint, outlines the filled point.
                canvas.drawCircle(points[i].x,points[i].y,pointRadius,paint);

                //画字
                canvas.drawText(texts[i],points[i].x,textYs[i],(isAllExpired || i<nowIndex)? paintTextHistory : paintText);
            }
        }
    }

    /**
     * nowIndex decides which labels are grey, and historyIndex counts the leading dashed segments.
     * wthr of every entry must parse as an integer. The solid loop starts at historyIndex, so it
     * is taken to be zero or more.
     */
    public void init(int nowIndex, boolean isAllExpired, int historyIndex, List<Hourfc> list, int itemWidth){
        this.nowIndex=nowIndex;
        this.isAllExpired=isAllExpired;

        int width=itemWidth*list.size();
        // A width change needs a new measure; otherwise a redraw is enough.
        boolean changed=this.width!=width;
        this.width=width;

        //计算当前温度的最高和最低值
        int maxTemp=Integer.MIN_VALUE;
        int minTemp=Integer.MAX_VALUE;
        for(int i=0;i<list.size();i++){
            int temp= Integer.parseInt(list.get(i).wthr);
            if(temp>maxTemp){
                maxTemp=temp;
            }
            if(temp<minTemp){
                minTemp=temp;
            }
        }

        //计算每度对应的高度和0度的位置
        float ph=maxTemp==minTemp?chartHeight:chartHeight*1.0f/(maxTemp-minTemp);
        // ph is pixels per degree and pt the y of 0 degrees, so hy = pt - temp*ph puts the maximum
        // at chartTop and the minimum at chartTop+chartHeight. Example: max 30, min 20 and
        // chartHeight 200 give ph 20, so 25 degrees lands 100 px below chartTop. When all
        // temperatures are equal, every point sits on chartTop.
        float pt=chartTop+maxTemp*ph;

        points=new PointF[list.size()];
        texts=new String[list.size()];
        textYs=new float[list.size()];

        // Points sit at column centres: with itemWidth 100 they are at x 50, 150, 250.
        float px=itemWidth/2.0f;
        for(int i=0;i<list.size();i++){
            Hourfc hourfc=list.get(i);
            float hy=pt-Integer.parseInt(hourfc.wthr)*ph;

            texts[i]=hourfc.wthr+"°";
            textYs[i]=textTop+hy;
            points[i]=new PointF(px,hy);

            px+=itemWidth;
        }

        // cps holds two control points per segment: cps[2j] leaves point j and cps[2j+1] enters
        // point j+1.
        if(points.length>1){
            //计算贝塞尔曲线控制点
            float fraction=0.4f;
            int controlSize=(points.length-1)*2;
            PointF[] cps=new PointF[controlSize];
            for(int i=0,index=0;i<points.length;i++,index+=2){
                PointF point= points[i];
                // End points get a horizontal tangent, with the control 40% of the way toward
                // their neighbour.
                if(i==0){
                    cps[index]=new PointF(point.x+(points[i+1].x-point.x)*fraction,point.y);
                }else if(i==points.length-1){
                    cps[index-1]=new PointF(point.x-(point.x-points[i-1].x)*fraction,point.y);
                }else{
                    PointF before=points[i-1];
                    PointF end=points[i+1];
                    float k=(end.y-before.y)/(end.x-before.x);
                    float b=point.y-k*point.x;

                    float bx=point.x-(point.x-before.x)*fraction;
                    cps[index-1]=new PointF(bx,k*bx+b);

                    float ex=point.x+(end.x-point.x)*fraction;
                    cps[index]=new PointF(ex,k*ex+b);
                }
            }

            int lastPointIndex=points.length-1;
            if(historyIndex>0){
                //绘制历史部分
                pathHistory=new Path();

                // Capped at the last point, so a historyIndex past the end dashes the whole curve.
                int max=Math.min(historyIndex,lastPointIndex);
                for(int i=0,index=0;i<max;i++,index+=2){
                    PointF start=points[i];
                    PointF end=points[i+1];
                    PointF cp1=cps[index];
                    PointF cp2=cps[index+1];

                    // Each segment is its own subpath starting at its first point; the segments
                    // share end points, so the curve looks continuous.
                    pathHistory.moveTo(start.x,start.y);
                    pathHistory.cubicTo(cp1.x,cp1.y,cp2.x,cp2.y,end.x,end.y);
                }
            }else{
                pathHistory=null;
            }

            //绘制未来部分曲线
            path=new Path();

            // Starts at point historyIndex and its control pair at 2*historyIndex; when
            // historyIndex reaches the last point this path stays empty.
            for(int i=historyIndex,index=historyIndex*2;i<lastPointIndex;i++,index+=2){
                PointF start=points[i];
                PointF end=points[i+1];
                PointF cp1=cps[index];
                PointF cp2=cps[index+1];

                path.moveTo(start.x,start.y);
                path.cubicTo(cp1.x,cp1.y,cp2.x,cp2.y,end.x,end.y);
            }
        }else{
            // A single point has no segments, so only the point and its label are drawn.
            path=null;
            pathHistory=null;
        }

        if(changed){
            requestLayout();
        }else{
            invalidate();
        }
    }

    /**
     * Resets to the empty state; width 0 lets onMeasure use the parent spec again.
     */
    public void clear() {
        nowIndex=0;
        isAllExpired=false;
        width=0;
        points=null;
        texts=null;
        textYs=null;
        path=null;
        pathHistory=null;

        invalidate();
    }
}
