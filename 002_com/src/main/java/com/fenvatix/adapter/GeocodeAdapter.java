/*
 * Shows geocode results in a RecyclerView, one inflated row per entry with its title and address,
 * and hands the tapped entry to a listener set by the caller. The adapter keeps the caller's list
 * by reference and never edits it; reset swaps in a new list and redraws every row.
 */
package com.fenvatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvatix.R;
import com.fenvatix.listener.OnItemValueClickListener;
import com.fenvatix.location.GeocodeData;

import java.util.List;

public class GeocodeAdapter extends RecyclerView.Adapter<GeocodeAdapter.ViewHolder> {

    private final Context context;
    /**
     * Not final because reset replaces it, and it must be non-null before the first layout pass,
     * since getItemCount calls size on it.
     */
    private List<GeocodeData> geocodes;
    private OnItemValueClickListener<GeocodeData> onItemClickListener;

    public GeocodeAdapter(Context context, List<GeocodeData> geocodes) {
        this.context = context;
        this.geocodes = geocodes;
    }

    public void setOnItemClickListener(OnItemValueClickListener<GeocodeData> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * notifyDataSetChanged rebinds every visible row at once, so there are no per-item insert or
     * remove animations.
     */
    public void reset(List<GeocodeData> geocodes) {
        this.geocodes = geocodes;
        notifyDataSetChanged();
    }

    @Override
    public GeocodeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GeocodeAdapter.ViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_geocode, parent, false));
    }

    @Override
    public void onBindViewHolder(GeocodeAdapter.ViewHolder holder, int position) {
        holder.init(geocodes.get(position));
    }

    @Override
    public int getItemCount() {
        return geocodes.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        View view;
        TextView title;
        TextView address;

        ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            title = itemView.findViewById(R.id.item_geocode_title);
            address = itemView.findViewById(R.id.item_geocode_address);
        }

        void init(GeocodeData item) {
            title.setText(item.title);
            address.setText(item.address);
            // A new listener is set on each bind and replaces the one from the holder's earlier
            // item, so a recycled row reports the entry it now shows; the null check runs at tap
            // time, so the listener may be set after binding.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(item);
                    }
                }
            });
        }
    }
}
