/*
 * Lists apps in a RecyclerView page by page and lets the user open an app's detail screen or
 * download it. The adapter owns the PaginationRequest that the caller sends. reset stamps the
 * time, rewinds to page 1 and empties the list. Each addItems call appends a page and advances the
 * page number, so reset must come before the first load and addItems after each reply. The
 * download button first tries the market unless the latest version asks for server download, and
 * falls back to DownloadManager when the device is online.
 */
package com.fenvatix.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenvatix.AppDetailActivity;
import com.fenvatix.MainApplication;
import com.fenvatix.R;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.convert.DataConvert;
import com.fenvatix.download.DownloadData;
import com.fenvatix.download.DownloadManager;
import com.fenvatix.file.FileManager;
import com.fenvatix.http.UrlHandler;
import com.fenvatix.http.request.PaginationRequest;
import com.fenvatix.model.app.App;
import com.fenvatix.view.extend.ToastDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AppAdapter extends RecyclerView.Adapter<AppAdapter.ViewHolder> {

    private final FragmentActivity activity;
    private final UrlHandler urlHandler = new UrlHandler();
    private final List<App> apps = new ArrayList<>();
    /**
     * Shared with the caller through getPaginationRequest; its page and time fields are changed
     * only by reset and addItems.
     */
    private final PaginationRequest paginationRequest = new PaginationRequest();
    private final DownloadManager downloadManager;

    public AppAdapter(FragmentActivity activity){
        this.activity = activity;
        downloadManager = new DownloadManager(activity);
    }

    public PaginationRequest getPaginationRequest() {
        return this.paginationRequest;
    }

    public void reset(){
        // A fresh time is set on every reset, together with the rewind to page 1.
        this.paginationRequest.time = new Date();
        this.paginationRequest.page = 1;
        this.apps.clear();
        notifyDataSetChanged();
    }

    public void addItems(List<App> items){
        int index = this.apps.size();
        this.apps.addAll(items);

        // The page advances even when items is empty. Example: after reset page is 1, and the
        // first addItems with 20 apps leaves page at 2 for the next request.
        this.paginationRequest.page++;

        // Only the newly appended range is announced, starting at the old size, so existing rows
        // are not rebound.
        notifyItemRangeInserted(index, items.size());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.activity).inflate(R.layout.item_app, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        viewHolder.init(this.apps.get(position));
    }

    @Override
    public int getItemCount() {
        return this.apps.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView icon;
        TextView name;
        TextView version;
        TextView size;
        Button download;
        TextView downloadCount;
        TextView summary;

        ViewHolder(View v) {
            super(v);
            this.view = v;
            this.icon  = v.findViewById(R.id.item_app_icon);
            this.name  = v.findViewById(R.id.item_app_name);
            this.version  = v.findViewById(R.id.item_app_version);
            this.size  = v.findViewById(R.id.item_app_size);
            this.download   = v.findViewById(R.id.item_app_download);
            this.downloadCount  = v.findViewById(R.id.item_app_download_count);
            this.summary     = v.findViewById(R.id.item_app_summary);
        }

        void init(final App item){
            // The default image serves both while loading and when the logo fails to load.
            Glide.with(activity).load(item.lastedVersion.AppLogo).apply(new RequestOptions().dontAnimate().placeholder(R.drawable.default_image).error(R.drawable.default_image)).into(icon);

            this.name.setText(item.lastedVersion.AppName);
            // The version line begins with a space, followed by the localized label and the
            // version name.
            this.version.setText(" " + MainApplication.getResString(R.string.app_version) + item.lastedVersion.VersionName);
            this.size.setText(FileManager.getSizeString(item.lastedVersion.AppSize.doubleValue()));
            this.downloadCount.setText(DataConvert.convertToCount(item.DownloadCount.intValue())+MainApplication.getResString(R.string.download));
            this.summary.setText(item.lastedVersion.AppSummary);
            // Listeners are set again on every bind, so a recycled holder always acts on the app
            // it currently shows.
            this.download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Short-circuit order: when isServerDownload is true the market is never
                    // tried; otherwise a download happens only if openMarket returns false.
                    if (item.lastedVersion.isServerDownload || !urlHandler.openMarket(activity, item.AppPackage)) {
                        // Without network a short toast is shown and nothing is queued.
                        if (ConfigManager.isNetWork()) {
                            downloadManager.downloadApp(new DownloadData(item.lastedVersion.AppName, item.lastedVersion.AppFileName, item.lastedVersion.AppPath));
                        }else{
                            ToastDialog.show(R.string.net_failed, Toast.LENGTH_SHORT);
                        }
                    }
                }
            });
            this.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, AppDetailActivity.class);
                    // The whole App object travels to the detail screen as the "app" extra.
                    intent.putExtra("app", item);
                    activity.startActivity(intent);
                }
            });
        }
    }
}
