// Stand-in for TimeSelector (org.feezu.liuli.timeselector), written from the app's calls.
package org.feezu.liuli.timeselector;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import org.feezu.liuli.timeselector.view.PickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A dialog with wheels for year, month and day (YMD) or hour and minute (HM). OK hands the chosen
 * time, kept between start and end, to the handler; the dialog closes only when it returns true.
 */
public class TimeSelector {
    public enum MODE {
        YMD, HM
    }

    public interface ResultHandler {
        boolean handle(Date time);
    }

    private final Context context;
    private final ResultHandler handler;
    private final Calendar time = Calendar.getInstance();
    private final Date start;
    private final Date end;
    private MODE mode = MODE.YMD;
    private PickerView dayPicker;

    public TimeSelector(Context context, ResultHandler handler, Date selected, Date start, Date end) {
        this.context = context;
        this.handler = handler;
        this.start = start;
        this.end = end;
        if (selected != null)
            time.setTime(selected);
    }

    public void setMode(MODE mode) {
        this.mode = mode;
    }

    public void show() {
        final Dialog dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout wheels = new LinearLayout(context);
        root.addView(wheels);
        if (mode == MODE.YMD) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(start);
            int firstYear = calendar.get(Calendar.YEAR);
            calendar.setTime(end);
            addWheel(wheels, Calendar.YEAR, firstYear, calendar.get(Calendar.YEAR), "%d");
            addWheel(wheels, Calendar.MONTH, 1, 12, "%02d");
            dayPicker = addWheel(wheels, Calendar.DAY_OF_MONTH, 1, time.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d");
        } else {
            addWheel(wheels, Calendar.HOUR_OF_DAY, 0, 23, "%02d");
            addWheel(wheels, Calendar.MINUTE, 0, 59, "%02d");
        }
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Date chosen = time.getTime();
                if (chosen.before(start))
                    chosen = start;
                else if (chosen.after(end))
                    chosen = end;
                if (handler.handle(chosen))
                    dialog.dismiss();
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        dialog.setContentView(root);
        dialog.show();
    }

    /**
     * One wheel over from..to for a Calendar field (months shown from 1); a choice sets the field,
     * and a new year or month refits the day wheel to that month's length.
     */
    private PickerView addWheel(LinearLayout parent, final int field, final int from, int to, String format) {
        PickerView picker = new PickerView(context);
        picker.setData(labels(from, to, format));
        int shown = time.get(field) + (field == Calendar.MONTH ? 1 : 0);
        picker.setSelected(shown - from);
        picker.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                int value = Integer.parseInt(text) - (field == Calendar.MONTH ? 1 : 0);
                if (field == Calendar.YEAR || field == Calendar.MONTH) {
                    int day = time.get(Calendar.DAY_OF_MONTH);
                    time.set(Calendar.DAY_OF_MONTH, 1);
                    time.set(field, value);
                    int days = time.getActualMaximum(Calendar.DAY_OF_MONTH);
                    time.set(Calendar.DAY_OF_MONTH, Math.min(day, days));
                    dayPicker.setData(labels(1, days, "%02d"));
                    dayPicker.setSelected(time.get(Calendar.DAY_OF_MONTH) - 1);
                } else {
                    time.set(field, value);
                }
            }
        });
        parent.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private static List<String> labels(int from, int to, String format) {
        List<String> labels = new ArrayList<>();
        for (int i = from; i <= to; i++)
            labels.add(String.format(Locale.US, format, i));
        return labels;
    }
}
