/*
 * Lists an array of Constellation entries as rows with an icon, a period and a name, and sends a
 * tapped entry to an optional listener. The icon size comes once from ConfigManager.getIndexesSize
 * in the constructor. Each bind resizes the row's icon view to that size before Glide loads the
 * picture that WeatherManager resolves from the constellation name. The click handler reads the
 * adapter's listener when the tap happens, so the listener can be set at any time.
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

public class DialogConstellationAdapter extends RecyclerView.Adapter<DialogConstellationAdapter.ViewHolder> {

    private final FragmentActivity activity;
    private final Constellation[] constellations;
    /**
     * Worked out once per adapter and shared by all rows. A configuration change needs a new
     * adapter to pick up a different size.
     */
    private final Size indexSize;
    private OnItemValueClickListener<Constellation> onItemClickListener;

    public DialogConstellationAdapter(FragmentActivity activity, Constellation[] constellations) {
        this.activity = activity;
        this.constellations = constellations;
        // The activity passed here also serves as the Glide context and the layout inflater source
        // for every row.
        indexSize = ConfigManager.getIndexesSize(activity);
    }

    public void setOnItemClickListener(OnItemValueClickListener<Constellation> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public DialogConstellationAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_dialog_constellation, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DialogConstellationAdapter.ViewHolder holder, int position) {
        holder.init(constellations[position]);
    }

    @Override
    public int getItemCount() {
        return constellations.length;
    }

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
            this.view = itemView;
            icon = view.findViewById(R.id.item_constellation_icon);
            period = view.findViewById(R.id.item_constellation_period);
            name = view.findViewById(R.id.item_constellation_name);
        }

        void init(final Constellation item) {
            ViewGroup.LayoutParams iconLayoutParams = icon.getLayoutParams();
            // Layout params are reassigned only when they differ, so a recycled holder that
            // already has the right size does not ask for a new layout on each rebind.
            if (iconLayoutParams.width != indexSize.getWidth() || iconLayoutParams.height != indexSize.getHeight()) {
                iconLayoutParams.width = indexSize.getWidth();
                iconLayoutParams.height = indexSize.getHeight();
                icon.setLayoutParams(iconLayoutParams);
            }
            // The icon is loaded without Glide's disk cache and without a transition animation. A
            // recycled row therefore switches straight to the new icon.
            Glide.with(activity)
                    .load(WeatherManager.getConstellationIcon(item.name))
                    .apply(new RequestOptions()
                            .dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(icon);
            period.setText(item.period);
            name.setText(item.name);
            // A new handler is installed on every bind, so a recycled row always reports the item
            // it is showing now.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(item);
                    }
                }
            });
        }

    }

}
