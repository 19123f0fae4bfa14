/*
 * Shows a list of weather options, each with an icon and name, and keeps at most one of them
 * selected for the caller to read through getSelectedItem. Selection is tracked by object identity
 * and shown with a tick. A tap moves the tick by rebinding the previously selected row and showing
 * the tick on the tapped row directly.
 */
package com.fenvatix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fenvatix.R;
import com.fenvatix.info.WeatherDetail;

import java.util.List;

public class CorrectionAdapter extends RecyclerView.Adapter<CorrectionAdapter.ViewHolder> {

    private final FragmentActivity activity;
    private final List<WeatherDetail> weathers;
    /**
     * Null until the first tap, so getSelectedItem can return null. It is compared by identity
     * with the items in weathers.
     */
    private WeatherDetail selectedWeather;

    public CorrectionAdapter(FragmentActivity activity, List<WeatherDetail> weathers){
        this.activity = activity;
        this.weathers = weathers;
    }

    public WeatherDetail getSelectedItem(){
        return this.selectedWeather;
    }

    @NonNull
    @Override
    public CorrectionAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.activity).inflate(R.layout.item_correction, parent, false);
        return new CorrectionAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        viewHolder.init(this.weathers.get(position));
    }

    @Override
    public int getItemCount() {
        return this.weathers.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView icon;
        TextView weather;
        ImageView selected;

        ViewHolder(View v) {
            super(v);
            this.view = v;
            this.icon  = v.findViewById(R.id.item_correction_icon);
            this.weather  = v.findViewById(R.id.item_correction_weather);
            this.selected  = v.findViewById(R.id.item_correction_selected);
        }

        void init(final WeatherDetail item){
            Glide.with(activity).load(item.icon).apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE)).into(this.icon);
            this.weather.setText(item.weather);

            // Bind-time state: a rebound row shows the tick only if its item is the currently
            // selected object.
            this.selected.setVisibility(item == selectedWeather ? View.VISIBLE : View.GONE);
            this.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the row that is already selected does nothing, so a selection can't
                    // be cleared by tapping.
                    if(item != selectedWeather) {
                        int index = -1;
                        if (selectedWeather != null) {
                            // indexOf compares with equals, while selection uses ==. The old index
                            // is looked up before selectedWeather is replaced.
                            index = weathers.indexOf(selectedWeather);
                        }

                        selectedWeather = item;
                        if (index >= 0) {
                            // Example: with row 2 selected, tapping row 5 rebinds row 2, which now
                            // hides its tick because its item is no longer selectedWeather.
                            notifyItemChanged(index);
                        }

                        // The tapped row is updated directly instead of being notified, so its
                        // tick shows at once.
                        selected.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }
}
