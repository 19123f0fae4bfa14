/*
 * Makes only the linked parts of a text view react to touch. onTouchEvent claims a gesture only
 * when the down lands on a ClickableSpan and remembers that span. On up it fires the span only if
 * the finger is still on that same span. getSpan maps a touch point to a character offset through
 * the text layout. A touch outside every span returns false, so the event goes on to the views
 * beneath.
 */
package com.fenvatix.view.extend;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 链接文本: a tap on a ClickableSpan opens that link; a tap anywhere else is not taken, so it
 * reaches the view behind (an ad's own click area).
 */
public class LinkTextView extends AppCompatTextView {
    /**
     * Span under the last down; it is cleared on up and cancel, and a non-null value means this
     * view owns the gesture.
     */
    private ClickableSpan pressedSpan;

    public LinkTextView(Context context) {
        super(context);
    }

    public LinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedSpan = getSpan(event);
                return pressedSpan != null;
            case MotionEvent.ACTION_UP:
                ClickableSpan span = getSpan(event);
                if (span != null && span == pressedSpan) {
                    span.onClick(this);
                }
                pressedSpan = null;
                return span != null;
            case MotionEvent.ACTION_CANCEL:
                pressedSpan = null;
                return false;
            default:
                // Moves during a claimed gesture are kept so the up arrives here too.
                return pressedSpan != null;
        }
    }

    private ClickableSpan getSpan(MotionEvent event) {
        Layout layout = getLayout();
        if (!(getText() instanceof Spanned) || layout == null) {
            return null;
        }
        // View coordinates become layout coordinates by removing the padding and adding the
        // scroll, because Layout measures from the text's own origin.
        int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
        int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
        int line = layout.getLineForVertical(y);
        // getOffsetForHorizontal snaps to the nearest character, so without this check a tap in
        // blank space past a line's end would hit a span at that end.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = ((Spanned) getText()).getSpans(offset, offset, ClickableSpan.class);
        // Where spans overlap, the first one returned is used.
        return spans.length == 0 ? null : spans[0];
    }
}
