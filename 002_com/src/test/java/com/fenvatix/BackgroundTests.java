package com.fenvatix;

import androidx.recyclerview.widget.RecyclerView;

import androidx.work.impl.WorkManagerImpl;

import com.fenvatix.info.Info;
import com.fenvatix.info.WeatherManager;
import com.fenvatix.info.alarm.WeatherAlarmManager;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import static com.fenvatix.AppTestBase.waitFor;

/** What the alarm, widget and background tests share. */
final class BackgroundTests {

    private BackgroundTests() {
    }

    /** Each test runs in a new application: the app's managers are made anew for it. */
    static void resetManagers() {
        ReflectionHelpers.setStaticField(WeatherManager.class, "weatherManager", null);
        ReflectionHelpers.setStaticField(WeatherAlarmManager.class, "alarmManager", null);
        ReflectionHelpers.setStaticField(WeatherAlarmManager.class, "alarms", new ArrayList<>());
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
    }

    /** A city saved as the user does it, from the city screen's hot list; returns once its weather is in. */
    static Info savedCity() {
        WeatherManager manager = WeatherManager.getInstance();
        manager.init();
        waitFor("cities", manager::isInit);
        CityActivity cities = Robolectric.buildActivity(CityActivity.class).setup().get();
        RecyclerView hot = cities.findViewById(R.id.hot_citys);
        waitFor("hot cities", () -> hot.getAdapter() != null && hot.getAdapter().getItemCount() > 0);
        hot.measure(0, 0);
        hot.layout(0, 0, 480, 800);
        hot.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor("weather", () -> manager.getSelectedInfo() != null && manager.getSelectedInfo().weather != null);
        return manager.getSelectedInfo();
    }
}
