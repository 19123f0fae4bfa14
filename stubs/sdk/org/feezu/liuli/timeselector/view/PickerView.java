// Stand-in for TimeSelector's PickerView (org.feezu.liuli.timeselector.view), written from the app's calls.
package org.feezu.liuli.timeselector.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of texts: the selected one large in the middle, two neighbours on each side smaller.
 * Dragging moves the selection; on release the listener hears the new text.
 */
public class PickerView extends View {
    private static final int VISIBLE_ROWS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float selectedTextSize;
    private final float normalTextSize;
    private List<String> data = new ArrayList<>();
    private int selected;
    private int selectedAtDown;
    private float offset;
    private float lastY;
    private int mTextColor = 0xFF333333;
    private int nTextColor = 0xFF999999;
    private onSelectListener listener;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        selectedTextSize = 22 * scaledDensity;
        normalTextSize = 15 * scaledDensity;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<String> data) {
        this.data = new ArrayList<>(data);
        setSelected(selected);
    }

    public void setSelected(int index) {
        selected = Math.max(0, Math.min(data.size() - 1, index));
        offset = 0;
        invalidate();
    }

    public void setMTextColor(int color) {
        mTextColor = color;
        invalidate();
    }

    public void setNTextColor(int color) {
        nTextColor = color;
        invalidate();
    }

    public void setOnSelectListener(onSelectListener listener) {
        this.listener = listener;
    }

    private float rowHeight() {
        return (float) getHeight() / VISIBLE_ROWS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int row = Math.round(36 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(row * 2, widthMeasureSpec), resolveSize(row * VISIBLE_ROWS, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty())
            return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                selectedAtDown = selected;
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                float row = rowHeight();
                while (offset > row / 2 && selected > 0) {
                    selected--;
                    offset -= row;
                }
                while (offset < -row / 2 && selected < data.size() - 1) {
                    selected++;
                    offset += row;
                }
                offset = Math.max(-row / 2, Math.min(row / 2, offset));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                if (selected != selectedAtDown && listener != null)
                    listener.onSelect(data.get(selected));
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float row = rowHeight();
        float centerY = getHeight() / 2f + offset;
        for (int i = -VISIBLE_ROWS / 2; i <= VISIBLE_ROWS / 2; i++) {
            int index = selected + i;
            if (index < 0 || index >= data.size())
                continue;
            paint.setTextSize(i == 0 ? selectedTextSize : normalTextSize);
            paint.setColor(i == 0 ? mTextColor : nTextColor);
            float y = centerY + i * row - (paint.ascent() + paint.descent()) / 2;
            canvas.drawText(data.get(index), getWidth() / 2f, y, paint);
        }
    }

    public interface onSelectListener {
        void onSelect(String text);
    }
}
