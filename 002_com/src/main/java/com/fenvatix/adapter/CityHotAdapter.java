/*
 * Shows the hot-city list as tappable names and colours each name by whether WeatherManager
 * already has that city. Taps are passed to an optional item listener.
 */
package com.fenvatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvatix.R;
import com.fenvatix.info.WeatherManager;
import com.fenvatix.listener.OnItemValueClickListener;
import com.fenvatix.model.weather.WeatherCity;

import java.util.List;

public class CityHotAdapter extends RecyclerView.Adapter<CityHotAdapter.ViewHolder> {

    private final Context context;
    private final WeatherManager weatherManager = WeatherManager.getInstance();
    /**
     * Kept by reference: changes to the caller's list appear only after the caller notifies the
     * adapter.
     */
    private final List<WeatherCity> citys;
    private OnItemValueClickListener<WeatherCity> onItemClickListener;

    public CityHotAdapter(Context context, List<WeatherCity> citys) {
        this.context = context;
        this.citys = citys;
    }

    public void setOnItemClickListener(OnItemValueClickListener<WeatherCity> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_city_hot, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        viewHolder.init(this.citys.get(position));
    }

    @Override
    public int getItemCount() {
        return this.citys.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView city;

        ViewHolder(View view) {
            super(view);
            this.view = view;
            this.city = view.findViewById(R.id.item_hot_city);
        }

        void init(final WeatherCity item){
            this.city.setText(item.name_cn);
            // The colour is worked out at bind time. A city added later changes colour only when
            // its row is bound again.
            this.city.setTextColor(context.getColor(weatherManager.isExist(item) ? R.color.text_link : R.color.text_black));

            this.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, taps are ignored.
                    if (onItemClickListener != null){
                        onItemClickListener.onItemClick(item);
                    }
                }
            });
        }
    }
}
