/*
 * Shows the alarms held by the shared WeatherAlarmManager in a RecyclerView and sends row actions
 * back to it. Every add, update and remove goes to the manager first, and the index it returns
 * picks which notifyItem call runs. Each row shows the time of day, the repeat days and an on/off
 * toggle. Turning an alarm on first asks for the exact-alarm scheduling permission, while turning
 * it off, deleting it or tapping the row acts at once.
 */
package com.fenvatix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvatix.MainApplication;
import com.fenvatix.R;
import com.fenvatix.convert.LunarDate;
import com.fenvatix.info.alarm.WeatherAlarm;
import com.fenvatix.info.alarm.WeatherAlarmManager;
import com.fenvatix.listener.OnActionListener;
import com.fenvatix.listener.OnItemValueClickListener;
import com.fenvatix.permission.OnPermissionListener;
import com.fenvatix.permission.PermissionManager;
import com.fenvatix.permission.PermissionParam;
import com.fenvatix.validation.Validation;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;

import java.util.Collections;
import java.util.List;

public class WeatherAlarmAdapter extends RecyclerView.Adapter<WeatherAlarmAdapter.ViewHolder> {

    /**
     * Used to inflate rows and as the host for permission requests.
     */
    private final Activity activity;
    private final WeatherAlarmManager weatherAlarmManager;
    /**
     * Optional; row taps are ignored while it is null.
     */
    private OnItemValueClickListener<WeatherAlarm> onItemClickListener;
    /**
     * Optional callback that runs only after a row has actually been removed.
     */
    private OnActionListener onRemovedListener;

    public WeatherAlarmAdapter(Activity activity) {
        this.weatherAlarmManager = WeatherAlarmManager.getInstance();
        this.activity = activity;
    }

    public void setOnItemClickListener(OnItemValueClickListener<WeatherAlarm> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnRemovedListener(OnActionListener onRemovedListener) {
        this.onRemovedListener = onRemovedListener;
    }

    /**
     * When the manager returns a negative index, this returns false and notifies nothing;
     * otherwise the insert is announced at whatever index the manager returned.
     */
    public boolean addItem(WeatherAlarm weatherAlarm) {
        int currentIndex = weatherAlarmManager.addAlarm(weatherAlarm);
        if(currentIndex >= 0) {
            notifyItemInserted(currentIndex);
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * A negative index from the manager leaves the list untouched.
     */
    public void updateItem(WeatherAlarm weatherAlarm) {
        int currentIndex = weatherAlarmManager.updateAlarm(weatherAlarm);
        if(currentIndex >= 0) {
            notifyItemChanged(currentIndex);
        }
    }

    /**
     * The removed listener runs only for a non-negative index, and only after the RecyclerView has
     * been told of the removal.
     */
    public void removeItem(WeatherAlarm weatherAlarm) {
        int currentIndex = weatherAlarmManager.removeAlarm(weatherAlarm);
        if(currentIndex >= 0) {
            notifyItemRemoved(currentIndex);
            if(onRemovedListener != null) {
                onRemovedListener.onAction();
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_weather_alarm, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Positions map straight onto the manager's order, so this lookup and getItemCount must
        // read the same list.
        holder.init(weatherAlarmManager.getAlarm(position));
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so an id follows the slot rather than the alarm.
        return position;
    }

    @Override
    public int getItemCount() {
        return weatherAlarmManager.getAlarmCount();
    }

    /**
     * init rewires every listener on each bind, so a recycled holder acts only on the alarm it now
     * shows.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        View view;
        TextView time;
        TextView weeks;
        ImageView on;
        ImageView delete;

        ViewHolder(View view) {
            super(view);
            this.view = view;
            this.time = view.findViewById(R.id.item_weather_alarm_time);
            this.weeks = view.findViewById(R.id.item_weather_alarm_weeks);
            this.on = view.findViewById(R.id.item_weather_alarm_on);
            this.delete = view.findViewById(R.id.item_weather_alarm_delete);
        }

        void init(WeatherAlarm item) {
            // Only the time-of-day part of item.time is used: the modulo drops whole days and the
            // division gives hours. For 27,000,000 ms, 27,000,000 / 3,600,000 gives 7 hours.
            long hour = (item.time % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
            // 27,000,000 % 3,600,000 = 1,800,000 ms, and dividing by 60,000 gives 30 minutes, so
            // that example shows hour 7 and minute 30.
            long minute = (item.time % (60 * 60 * 1000)) / (60 * 1000);
            time.setText(LunarDate.getTwoString((int) hour) + ":" + LunarDate.getTwoString((int) minute));
            // A blank string means a one-time alarm; any string of length 7 is shown as every day
            // without looking at its characters.
            if(Validation.isBlank(item.weeks)) {
                weeks.setText(MainApplication.getResString(R.string.weather_alarm_once));
            }
            else if(item.weeks.length() == 7){
                weeks.setText(MainApplication.getResString(R.string.eveyday));
            }
            else {
                StringBuilder weekText = new StringBuilder();
                for(int i = 0; i < item.weeks.length(); i++) {
                    // Each character must be a single digit, or Integer.parseInt throws. For "135"
                    // the text is three week names, each followed by a space.
                    weekText.append(LunarDate.getWeek(Integer.parseInt(String.valueOf(item.weeks.charAt(i)))));
                    weekText.append(" ");
                }
                weeks.setText(weekText.toString());
            }

            on.setImageResource(item.isOn ? R.drawable.setting_check_selected : R.drawable.setting_check);
            on.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switching off needs no permission, so the state is saved and the icon
                    // updated immediately.
                    if(item.isOn) {
                        item.isOn = false;
                        weatherAlarmManager.updateAlarm(item);
                        on.setImageResource(R.drawable.setting_check);
                    }
                    else {
                        // Turning on waits for the exact-alarm scheduling permission. The state
                        // changes only in onGranted, so a denial leaves the alarm off and the icon
                        // unchanged.
                        PermissionParam permissionParam = new PermissionParam(MainApplication.getResString(R.string.setting_weather_alarm),
                                MainApplication.getResString(R.string.permission_alarm),
                                true);
                        PermissionManager.request(activity, permissionParam, new OnPermissionListener() {
                            @Override
                            public void onGranted() {
                                item.isOn = true;
                                weatherAlarmManager.updateAlarm(item);
                                on.setImageResource(R.drawable.setting_check_selected);
                            }

                            @Override
                            public void onDenied(List<IPermission> deniedPermissions, boolean neverAskAgain) {

                            }
                        }, Collections.singletonList(PermissionLists.getScheduleExactAlarmPermission()));
                    }
                }
            });

            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes through removeItem so the manager, the RecyclerView and the removed
                    // listener are all updated.
                    removeItem(item);
                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClickListener != null) {
                        onItemClickListener.onItemClick(item);
                    }
                }
            });
        }

    }
}
