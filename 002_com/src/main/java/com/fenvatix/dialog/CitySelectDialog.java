/*
 * Shows the given cities in a scrolling list inside a dialog sized to 80% of the screen width and
 * 50% of its height. Tapping a city closes the dialog and passes that city, together with the
 * isLocation flag fixed at construction, to the registered OnCitySelectListener. Nothing is shown
 * unless ConfigManager reports the activity as running.
 */
package com.fenvatix.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Size;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvatix.R;
import com.fenvatix.adapter.DialogCityAdapter;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.listener.OnCitySelectListener;
import com.fenvatix.listener.OnItemValueClickListener;
import com.fenvatix.model.weather.WeatherCity;

import java.util.List;

/**
 * 城市选择
 */
public class CitySelectDialog {
    private final Activity activity;
    private final List<WeatherCity> citys;
    private OnCitySelectListener onDialogListener;
    /**
     * Passed back unchanged with every selection.
     */
    private final boolean isLocation;

    public CitySelectDialog(Activity context, List<WeatherCity> citys, boolean isLocation) {
        this.activity = context;
        this.citys = citys;
        this.isLocation = isLocation;
    }

    /**
     * Each call builds a fresh dialog and adapter over the same list.
     */
    public void show() {
        if (ConfigManager.isRunning(activity)) {
            AlertDialog alert = new AlertDialog.Builder(activity).create();
            alert.show();
            Size screenSize = ConfigManager.getScreenSize(activity);
            Window window = alert.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // For example, a 1080 by 2340 px screen gives 864 by 1170 px.
            window.setLayout((int) Math.ceil(screenSize.getWidth() * 0.8), (int) Math.ceil(screenSize.getHeight() * 0.5));
            alert.setContentView(R.layout.dialog_city);
            RecyclerView cityList = alert.findViewById(R.id.dialog_citys);
            cityList.setLayoutManager(new LinearLayoutManager(activity));
            cityList.setItemAnimator(null);
            DialogCityAdapter cityAdapter = new DialogCityAdapter(activity, citys);
            cityAdapter.setOnItemClickListener(new OnItemValueClickListener<WeatherCity>() {
                @Override
                public void onItemClick(WeatherCity value) {
                    // The dialog is closed only while the activity is running, but the selection
                    // is still reported either way.
                    if (ConfigManager.isRunning(activity)) {
                        alert.dismiss();
                    }
                    // The listener is read at click time, so setOnDialogListener may be called
                    // after show. With no listener, a tap only closes the dialog.
                    if (onDialogListener != null) {
                        onDialogListener.onSelected(value, isLocation);
                    }
                }
            });
            cityList.setAdapter(cityAdapter);
        }
    }

    public void setOnDialogListener(OnCitySelectListener dialogListener) {
        this.onDialogListener = dialogListener;
    }
}
