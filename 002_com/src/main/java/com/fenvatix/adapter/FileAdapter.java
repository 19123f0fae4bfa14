/*
 * Shows a list of FileItem rows in a RecyclerView, each with an icon, the file name, a count or
 * tip, and an alias, and passes row taps to an optional listener. The adapter keeps the caller's
 * list by reference. clear and addTopItem change that list in place, reset swaps in another one,
 * and each of them notifies the RecyclerView. onBindViewHolder and getFileItem read the same list
 * by position. Changes made to the list from outside these methods are not reported to the
 * RecyclerView.
 */
package com.fenvatix.adapter;

import android.content.Context;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fenvatix.R;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.file.FileItem;
import com.fenvatix.listener.OnItemValueClickListener;

import java.util.List;

public class FileAdapter extends RecyclerView.Adapter<FileAdapter.ViewHolder> {
    private final Context context;
    /**
     * Not final because reset replaces it. The caller's list object is used directly rather than
     * copied into a new list.
     */
    private List<FileItem> files;
    private final Size iconSize;
    private OnItemValueClickListener<FileItem> onItemClickListener;

    public FileAdapter(Context context, List<FileItem> list) {
        this.context = context;
        files = list;
        iconSize = ConfigManager.getFileIconSize(context);
    }

    /**
     * Empties the current list itself, whether it came from the constructor or from reset, and
     * then redraws every row.
     */
    public void clear() {
        files.clear();
        notifyDataSetChanged();
    }

    /**
     * Keeps the given list by reference. Later changes through clear or addTopItem also change the
     * caller's list.
     */
    public void reset(List<FileItem> list) {
        files = list;
        notifyDataSetChanged();
    }

    /**
     * Inserting at index 0 shifts every other item down by one. notifyItemInserted(0) reports just
     * that insertion instead of rebinding all rows.
     */
    public void addTopItem(FileItem item) {
        files.add(0, item);
        notifyItemInserted(0);
    }

    public void setOnItemClickListener(OnItemValueClickListener<FileItem> l) {
        onItemClickListener = l;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_file, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.init(files.get(position));
    }

    /**
     * Reads the same list the rows are bound from. As with List.get, positions outside 0 to size-1
     * throw.
     */
    public FileItem getFileItem(int position) {
        return files.get(position);
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    /**
     * Ids equal positions, so after addTopItem every existing item's id moves up by one.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView icon;
        TextView text;
        TextView tip;
        TextView alias;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            view = itemView;
            icon = itemView.findViewById(R.id.item_file_icon);
            text = itemView.findViewById(R.id.item_file_text);
            tip = itemView.findViewById(R.id.item_file_tip);
            alias = itemView.findViewById(R.id.item_file_alias);
        }

        /**
         * Runs on every bind and replaces the icon, all three texts and the click listener left on
         * a recycled holder.
         */
        void init(FileItem item) {
            ViewGroup.LayoutParams params;
            params = icon.getLayoutParams();
            // Params are written only when they differ, so an already sized icon is not laid out
            // again on each rebind.
            if (params.width != iconSize.getWidth() || params.height != iconSize.getHeight()) {
                params.width = iconSize.getWidth();
                params.height = iconSize.getHeight();
                icon.setLayoutParams(params);
            }
            // With no file to load, the resource icon is shown directly. With a file, the same
            // resource is shown while it loads and if the load fails.
            if (item.iconFile == null) {
                Glide.with(context).load(item.iconRes)
                        .apply(new RequestOptions().dontAnimate()
                                .diskCacheStrategy(DiskCacheStrategy.NONE)).into(icon);
            } else {
                Glide.with(context).load(item.iconFile)
                        .apply(new RequestOptions().dontAnimate().placeholder(item.iconRes)
                                .error(item.iconRes).diskCacheStrategy(DiskCacheStrategy.NONE))
                        .into(icon);
            }
            text.setText(item.file.getName());
            // A count of zero or more is shown in parentheses, so a count of 3 shows "(3)". A
            // negative count shows the tip text instead.
            tip.setText(item.count >= 0 ? "(" + item.count + ")" : item.tip);
            alias.setText(item.alias);
            // Captures this item, so a tap reports the item most recently bound to the row.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) onItemClickListener.onItemClick(item);
                }
            });
        }
    }
}
