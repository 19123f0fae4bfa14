/*
 * Binds a fixed array of Constellation items to RecyclerView rows, each showing an icon, a period
 * and a name, and passes row taps to one optional listener. The constructor reads the icon size
 * once from ConfigManager. Each bind resizes the row's icon view only when its layout params
 * differ, then loads the icon through Glide with animation and disk caching turned off. The click
 * listener is read at tap time, so a listener set after rows are bound still receives taps.
 */
package com.fenvatix.adapter;

import android.util.Size;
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
import com.fenvatix.config.ConfigManager;
import com.fenvatix.info.WeatherManager;
import com.fenvatix.info.constellation.Constellation;
import com.fenvatix.listener.OnItemValueClickListener;

public class ConstellationAdapter extends RecyclerView.Adapter<ConstellationAdapter.ViewHolder> {
    private final FragmentActivity activity;
    private final Constellation[] constellations;
    /**
     * Read once in the constructor, so every row bound later uses this size even if the configured
     * size changes afterwards.
     */
    private final Size iconSize;
    /**
     * May stay null, in which case taps are ignored.
     */
    private OnItemValueClickListener<Constellation> onItemClickListener;

    public ConstellationAdapter(FragmentActivity activity, Constellation[] constellations) {
        this.activity = activity;
        this.constellations = constellations;
        this.iconSize = ConfigManager.getIndexesSize(activity);
    }

    public void setOnItemClickListener(OnItemValueClickListener<Constellation> l) {
        onItemClickListener = l;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity)
                .inflate(R.layout.item_constellation, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The position indexes the array directly. The array is held as passed, so changes made to
        // it appear only once the RecyclerView rebinds those rows.
        holder.init(constellations[position]);
    }

    @Override
    public int getItemCount() {
        return constellations.length;
    }

    /**
     * Ids equal positions, so an id names a slot in the array rather than a particular
     * constellation.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView icon;
        TextView period;
        TextView name;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            view = itemView;
            icon = itemView.findViewById(R.id.item_constellation_icon);
            period = itemView.findViewById(R.id.item_constellation_period);
            name = itemView.findViewById(R.id.item_constellation_name);
        }

        /**
         * Runs on every bind. On a recycled holder it overwrites the previous item's icon, texts
         * and click listener.
         */
        void init(final Constellation item) {
            ViewGroup.LayoutParams params;
            params = icon.getLayoutParams();
            // Params are written only when they differ, so rebinding a row that already has the
            // right size skips setLayoutParams and its layout request.
            if (params.width != iconSize.getWidth() || params.height != iconSize.getHeight()) {
                params.width = iconSize.getWidth();
                params.height = iconSize.getHeight();
                icon.setLayoutParams(params);
            }
            // The icon is looked up by the constellation's name, and no placeholder or error image
            // is set for the load.
            Glide.with(activity).load(WeatherManager.getConstellationIcon(item.name))
                    .apply(new RequestOptions().dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)).into(icon);
            period.setText(item.period);
            name.setText(item.name);
            // A new listener is made on each bind and captures this item, so a recycled row
            // reports the item most recently bound to it.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) onItemClickListener.onItemClick(item);
                }
            });
        }
    }
}
