/*
 * Grid adapter that collects ProductAdvert items page by page and draws each one as an image with
 * caption text. It owns a PaginationRequest whose page field holds the next page to ask for. That
 * field starts at 1, advances with each addItems batch, and returns to 1 on reset, which also
 * takes a fresh timestamp and empties the list. A caller reads the request through
 * getPaginationRequest, fetches that page and passes the result to addItems. Rows are drawn
 * through a ViewHolder kept in each row view's tag.
 */
package com.fenvatix.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatix.R;
import com.fenvatix.http.request.PaginationRequest;
import com.fenvatix.model.product.ProductAdvert;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 广告适配器
 */
public class AdvertAdapter extends BaseAdapter {
    private Activity activity;
    private List<ProductAdvert> productAdverts = new ArrayList<ProductAdvert>();
    /**
     * The page, row count and time in this request are changed only by the constructor, addItems
     * and reset.
     */
    private PaginationRequest paginationRequest;//分页对象

    /**
     * The adapter binds itself to the grid here, so constructing it is all the setup needed. Page
     * size is fixed at 10 rows.
     */
    public AdvertAdapter(Activity activity, GridView list) {
        productAdverts = new ArrayList<ProductAdvert>();
        this.activity = activity;
        paginationRequest = new PaginationRequest();
        paginationRequest.page = 1;
        paginationRequest.rows = 10;
        paginationRequest.time = new Date();
        list.setAdapter(this);
    }

    /**
     * 获取分页对象
     */
    public PaginationRequest getPaginationRequest() {
        return paginationRequest;
    }

    /**
     * 获取数量
     */
    @Override
    public int getCount() {
        // getCount, getItem, getAdvert and getItemId all treat a null list or an out-of-range
        // position as empty. They give 0, null or an id of -1.
        return productAdverts != null ? productAdverts.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return productAdverts != null && position >= 0 && position < productAdverts.size() ? productAdverts.get(position) : null;
    }

    public ProductAdvert getAdvert(int position) {
        return productAdverts != null && position >= 0 && position < productAdverts.size() ? productAdverts.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an id names a different advert once the list is reset
        // and reloaded.
        return productAdverts != null && position >= 0 && position < productAdverts.size() ? position : -1;
    }

    /**
     * 添加数据
     */
    public void addItems(List<ProductAdvert> products) {
        // Page advances once per call however many items arrive, even for an empty batch. For
        // example, after two batches of 10 the list has 20 items and page is 3.
        productAdverts.addAll(products);
        paginationRequest.page++;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view is reused only when it carries a holder; otherwise a new row is inflated
        // and its icon and title are looked up once.
        if (convertView != null && convertView.getTag() != null)
            holder = (ViewHolder) convertView.getTag();
        else {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_advert, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.item_advert_icon);
            holder.title = (TextView) convertView.findViewById(R.id.item_advert_title);
        }
        holder.init(productAdverts.get(position));
        // The tag is set on every call, so a freshly inflated row stores its holder for later
        // reuse.
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * 重置list
     */
    public void reset() {
        // A new timestamp and page 1 restart paging, and clearing plus notifying empties the grid
        // at once.
        paginationRequest.time = new Date();
        paginationRequest.page = 1;
        productAdverts.clear();
        notifyDataSetChanged();
    }

    public class ViewHolder {
        public ImageView icon;
        public TextView title;

        public void init(ProductAdvert pd) {
            // A null advert leaves the row's current text and image as they are.
            if (pd != null) {
                // Empty or null content sets an empty title, so a recycled row does not keep the
                // previous item's text.
                if (!TextUtils.isEmpty(pd.AdvertContent))
                    title.setText(pd.AdvertContent);
                else
                    title.setText("");
                if (!TextUtils.isEmpty(pd.AdvertPicture)) {
                    try {
                        // The options show the default banner image while loading, for an empty
                        // URI and on failure. Images are cached in memory and on disk and decoded
                        // as RGB_565, two bytes per pixel.
                        DisplayImageOptions options = new DisplayImageOptions.Builder()
                                .showImageOnLoading(R.drawable.default_banner_image)// 设置图片正在加载时的图片
                                .showImageForEmptyUri(R.drawable.default_banner_image)// 设置图片Uri为空或是错误的时候显示的图片
                                .showImageOnFail(R.drawable.default_banner_image).cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                                .bitmapConfig(Bitmap.Config.RGB_565)
                                .build();
                        ImageLoader.getInstance().displayImage(pd.AdvertPicture, icon, options);
                    } catch (Throwable e) {
                        // Any throwable from building the options or starting the load falls back
                        // to the default image.
                        icon.setImageResource(R.drawable.default_banner_image);
                    }
                } else {
                    icon.setImageResource(R.drawable.default_banner_image);
                }
            }
        }
    }

}
