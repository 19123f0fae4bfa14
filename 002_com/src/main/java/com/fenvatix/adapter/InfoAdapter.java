/*
 * Lists the cities held by the shared WeatherManager, which owns the data, the order and the
 * selection, while this adapter keeps no list of its own. Each change goes to the manager first
 * and is then followed by the matching RecyclerView notify call, so the rebind reads the new
 * state. Rows show a weather icon and text, a location marker and the city name, coloured when it
 * is the selected city. A delete tap calls removeItem, and a row tap moves the selection and then
 * informs the click listener.
 */
package com.fenvatix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fenvatix.R;
import com.fenvatix.info.Info;
import com.fenvatix.info.Observe;
import com.fenvatix.info.Weather;
import com.fenvatix.info.WeatherManager;
import com.fenvatix.listener.OnActionListener;
import com.fenvatix.listener.OnItemValueClickListener;
import com.fenvatix.view.extend.ToastDialog;

public class InfoAdapter extends RecyclerView.Adapter<InfoAdapter.ViewHolder> {

    private final FragmentActivity activity;
    /**
     * Count, items, indices and selection are all read from this singleton on demand.
     */
    private final WeatherManager weatherManager = WeatherManager.getInstance();
    private OnItemValueClickListener<Info> onItemClickListener;
    private OnActionListener onRemovedListener;

    public InfoAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setOnItemClickListener(OnItemValueClickListener<Info> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnRemovedListener(OnActionListener onRemovedListener) {
        this.onRemovedListener = onRemovedListener;
    }

    /**
     * Redraws the one row whose city matches the key; a negative index from the manager is
     * skipped.
     */
    public void updateItem(long cityKey) {
        int index = weatherManager.getInfoIndex(cityKey);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    /**
     * This method never removes the last remaining city; it shows a toast instead. The selected
     * index is read before removal: when the removed row was the selected one, the manager's new
     * selected row is redrawn so its highlight appears. For example, with selection 2 and row 2
     * removed, row 2 is reported removed and then getSelectedIndex's row is rebound. A negative
     * toIndex means nothing was removed, so no notify call or callback happens.
     */
    public void removeItem(Info info) {
        if (getItemCount() > 1) {
            int fromIndex = weatherManager.getSelectedIndex();
            int toIndex = weatherManager.removeInfo(info);
            if (toIndex >= 0) {
                notifyItemRemoved(toIndex);
                if (toIndex == fromIndex) {
                    notifyItemChanged(weatherManager.getSelectedIndex());
                }
                if (onRemovedListener != null) {
                    onRemovedListener.onAction();
                }
            }
        } else {
            ToastDialog.show(R.string.delete_city_tip, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Moves only when the indices differ and both are below the count, and updates the manager
     * before notifyItemMoved so the rebound rows read the new order.
     */
    public void moveItem(int fromIndex, int toIndex) {
        if (fromIndex != toIndex && fromIndex < weatherManager.getInfoCount() && toIndex < weatherManager.getInfoCount()) {
            weatherManager.moveInfo(fromIndex, toIndex);
            notifyItemMoved(fromIndex, toIndex);
        }
    }

    public Info getItem(int index) {
        return weatherManager.getInfo(index);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(activity).inflate(R.layout.item_info, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.init(getItem(position));
    }

    @Override
    public int getItemCount() {
        return weatherManager.getInfoCount();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        View view;
        ImageView icon;
        ImageView isLocation;
        TextView city;
        TextView weather;
        ImageView delete;

        ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            icon = itemView.findViewById(R.id.item_info_icon);
            isLocation = itemView.findViewById(R.id.item_info_is_location);
            city = itemView.findViewById(R.id.item_info_city);
            weather = itemView.findViewById(R.id.item_info_weather);
            delete = itemView.findViewById(R.id.item_info_delete);
        }

        /**
         * Without weather data, a fallback icon and empty text are shown; otherwise the icon comes
         * from the day type and observed type, and the text is the weather text, four spaces and
         * the temperature, such as "21°" after the text.
         */
        void init(final Info item) {
            Weather info = item.weather;
            int iconResId;
            if (info == null) {
                iconResId = R.drawable.black_d99;
                weather.setText("");
            } else {
                Observe observe = info.observe;
                iconResId = WeatherManager.getWeatherBlackIcon(info.getDayType(), observe.type);
                weather.setText(WeatherManager.getWeatherText(observe.type.intValue())
                        + "    " + observe.temp + "°");
            }
            // The drawable resource is loaded without animation and with disk caching turned off.
            Glide.with(activity)
                    .load(iconResId)
                    .apply(new RequestOptions().dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(icon);

            isLocation.setVisibility(WeatherManager.isLocation(item) ? View.VISIBLE : View.GONE);
            city.setText(item.city_name_cn);
            // The selected city is found by reference comparison with the manager's selected Info.
            city.setTextColor(activity.getColor(item == weatherManager.getSelectedInfo()
                    ? R.color.text_link : R.color.text_black));
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeItem(item);
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The old index is read before the selection changes so that row can be
                    // redrawn; both rows are redrawn only when setSelectedIndex reports a change.
                    // The click listener is called either way, even when the row was already
                    // selected.
                    int lastIndex = weatherManager.getSelectedIndex();
                    int index = weatherManager.getInfoIndex(item);
                    if (weatherManager.setSelectedIndex(index)) {
                        if (lastIndex >= 0 && lastIndex < getItemCount()) {
                            notifyItemChanged(lastIndex);
                        }
                        notifyItemChanged(index);
                    }
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(item);
                    }
                }
            });
        }
    }
}
