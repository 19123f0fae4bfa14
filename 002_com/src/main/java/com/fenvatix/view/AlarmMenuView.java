/*
 * Shows alarms as a horizontally scrolling strip of tabs, each with a name and an underline. Each
 * ViewHolder inflates its tab, adds it to root and stores itself as the tab's tag, which
 * setSelectedIndex later reads. The strip appears only for two or more alarms; otherwise it is
 * hidden and isInit stays false, which makes setSelectedIndex do nothing. A selection change
 * restyles the old and new tabs, scrolls so the tab before the selected one leads, and then
 * reports the index to onItemClickListener.
 */
package com.fenvatix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.fenvatix.MainApplication;
import com.fenvatix.R;
import com.fenvatix.info.Alarm;
import com.fenvatix.listener.OnItemClickListener;
import com.fenvatix.view.extend.EqualChildrenLinearLayout;

import java.util.List;

public class AlarmMenuView extends HorizontalScrollView {
    /**
     * True only when the last init received more than one alarm; it gates setSelectedIndex.
     */
    private boolean isInit;
    private int selectedIndex;
    /**
     * Set by ViewHolder.setSelected(true), so it always points at the most recently highlighted
     * tab.
     */
    private ViewHolder oldHolder;
    private Context context;
    private OnItemClickListener onItemClickListener;
    private EqualChildrenLinearLayout root;

    public AlarmMenuView(Context context) {
        super(context);
        init(context);
    }

    public AlarmMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AlarmMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public AlarmMenuView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        root = new EqualChildrenLinearLayout(context);
        // Tabs get a different text size depending on selection, so bottom gravity keeps their
        // bottom edges and underlines on one line.
        root.setGravity(Gravity.BOTTOM);
        addView(root);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * selectedIndex is stored before the tabs are built, so the ViewHolder constructor can
     * highlight the matching tab; this path never calls onItemClickListener.
     */
    public void init(int selectedIndex, List<Alarm> alarms) {
        root.removeAllViews();
        this.selectedIndex = selectedIndex;
        if (alarms.size() > 1) {
            isInit = true;
            setVisibility(VISIBLE);
            for (int i = 0; i < alarms.size(); i++) {
                new ViewHolder(alarms.get(i), i);
            }
            scrollToSelectedItem();
        } else {
            isInit = false;
            setVisibility(GONE);
        }
    }

    public void setSelectedIndex(int selectedIndex) {
        // Returns early when the strip is not active, when the tab is already selected (so
        // re-tapping it does not notify again), or when the index is outside the built tabs.
        if (!isInit || selectedIndex == this.selectedIndex || selectedIndex < 0 || selectedIndex >= root.getChildCount())
            return;

        this.selectedIndex = selectedIndex;
        if (oldHolder != null) {
            oldHolder.setSelected(false);
        }
        // The tag was set in the ViewHolder constructor. Child index equals alarm index because
        // init adds the tabs in order after clearing root.
        ViewHolder holder = (ViewHolder) root.getChildAt(selectedIndex).getTag();

        holder.setSelected(true);
        scrollToSelectedItem();

        if (onItemClickListener != null) onItemClickListener.onItemClick(selectedIndex);
    }

    /**
     * Scrolls to one tab before the selection, keeping a neighbour in view: selectedIndex 3
     * scrolls to child 2, while 0 stays at child 0. A width of 0 means root has not been laid out
     * yet, so the scroll waits for a global layout.
     */
    private void scrollToSelectedItem() {
        if (root.getWidth() > 0) {
            scrollTo(root.getChildStart(selectedIndex >= 1 ? selectedIndex - 1 : selectedIndex), 0);
        } else {
            root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (root.getWidth() > 0) {
                        // The listener is removed only once root has a positive width, so it keeps
                        // waiting through zero-width passes. It reads selectedIndex when it fires,
                        // so the latest selection wins.
                        root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        scrollTo(root.getChildStart(selectedIndex >= 1 ? selectedIndex - 1 : selectedIndex), 0);
                    }
                }
            });
        }
    }

    class ViewHolder {
        TextView name;
        View line;

        public ViewHolder(Alarm alarm, final int index) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_alarm_menu, null);
            root.addView(itemView);
            name = itemView.findViewById(R.id.item_alarm_menu_name);
            line = itemView.findViewById(R.id.item_alarm_menu_line);

            // The label joins the alarm's type and degree with the localized alarm string, with no
            // separators.
            name.setText(alarm.type + alarm.degree + MainApplication.getResString(R.string.alarm));

            if (index == selectedIndex) {
                setSelected(true);
            }

            itemView.setTag(this);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps go through setSelectedIndex, so its guards and listener call apply here
                    // too.
                    setSelectedIndex(index);
                }
            });
        }

        /**
         * getDimensionPixelSize already returns px, so COMPLEX_UNIT_PX stops the size from being
         * scaled again. Selection only swaps the underline colour and the font size between font8
         * and font7.
         */
        public void setSelected(boolean selected) {
            if (selected) {
                line.setBackgroundColor(context.getColor(R.color.line_white));
                name.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.font8));
                oldHolder = this;
            } else {
                line.setBackgroundColor(context.getColor(R.color.transparent));
                name.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.font7));
            }
        }
    }
}
