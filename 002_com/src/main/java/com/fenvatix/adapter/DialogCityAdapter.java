/*
 * Shows a list of WeatherCity entries as one text line per row, built from the name fields, and
 * sends a tapped row's city to an optional listener. onBindViewHolder passes each item to
 * ViewHolder.init, which sets the text and installs a click handler. That handler reads the
 * adapter's listener only when clicked, so setOnItemClickListener works whether it is called
 * before or after rows are bound.
 */
package com.fenvatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvatix.MainApplication;
import com.fenvatix.R;
import com.fenvatix.listener.OnItemValueClickListener;
import com.fenvatix.model.weather.WeatherCity;
import com.fenvatix.validation.Validation;

import java.util.List;

public class DialogCityAdapter extends RecyclerView.Adapter<DialogCityAdapter.ViewHolder> {

    private final Context context;
    /**
     * The caller's list is kept by reference; if the caller changes it, the caller must also send
     * a RecyclerView notify call before the rows update.
     */
    private final List<WeatherCity> citys;
    private OnItemValueClickListener<WeatherCity> onItemClickListener;

    public DialogCityAdapter(Context context, List<WeatherCity> citys) {
        this.context = context;
        this.citys = citys;
    }

    public void setOnItemClickListener(OnItemValueClickListener<WeatherCity> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public DialogCityAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_dialog_city, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DialogCityAdapter.ViewHolder holder, int position) {
        holder.init(citys.get(position));
    }

    @Override
    public int getItemCount() {
        return citys.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes when rows are inserted or removed before
        // it.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        View view;
        TextView city;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.view = itemView;
            city = view.findViewById(R.id.item_city);
        }

        void init(final WeatherCity item) {
            // Each level is left out when it equals the level above. Example: name_cn "A", blank
            // olds, city_cn "A", prov_cn "P", country_cn "C" gives "A，P，C". name_cn and city_cn
            // have equals called on them, so a null in either throws NullPointerException.
            city.setText(item.name_cn
                    + (Validation.isBlank(item.olds) ? "" : "（" + MainApplication.getResString(R.string.old) + "：" + item.olds + "）")
                    + "，" + (item.name_cn.equals(item.city_cn) ? "" : item.city_cn + "，")
                    + (item.city_cn.equals(item.prov_cn) ? "" : item.prov_cn + "，")
                    + item.country_cn);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A null listener makes taps do nothing, so a list without a listener is
                    // valid.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(item);
                    }
                }
            });
        }

    }

}
