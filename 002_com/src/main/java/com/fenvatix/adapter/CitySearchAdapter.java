/*
 * Shows city search results, each as a full place name with an optional scenic tag and a mark when
 * the city is already added in WeatherManager. The list can be swapped with reset or emptied with
 * clear, and taps go to an optional item listener.
 */
package com.fenvatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvatix.MainApplication;
import com.fenvatix.R;
import com.fenvatix.info.WeatherManager;
import com.fenvatix.listener.OnItemValueClickListener;
import com.fenvatix.model.weather.WeatherCity;
import com.fenvatix.validation.Validation;

import java.util.List;

public class CitySearchAdapter  extends RecyclerView.Adapter<CitySearchAdapter.ViewHolder> {

    private final Context context;
    private final WeatherManager weatherManager = WeatherManager.getInstance();
    /**
     * Not final, because reset replaces it with a new list reference.
     */
    private List<WeatherCity> citys;
    private OnItemValueClickListener<WeatherCity> onItemClickListener;

    public CitySearchAdapter(Context context, List<WeatherCity> citys){
        this.context = context;
        this.citys = citys;
    }

    public void setOnItemClickListener(OnItemValueClickListener<WeatherCity> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    //清理数据
    public void clear(){
        // Empties the held list in place. This is the same list object that was passed to the
        // constructor or to reset, so the caller sees it emptied too.
        this.citys.clear();
        notifyDataSetChanged();
    }

    //重置数据
    public void reset(List<WeatherCity> citys){
        // The new list is held by reference and replaces the old one.
        this.citys = citys;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_city_search, parent, false);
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
        TextView scenic;
        ImageView selected;

        ViewHolder(View view) {
            super(view);
            this.view = view;
            this.city = view.findViewById(R.id.item_search_city);
            this.scenic = view.findViewById(R.id.item_search_city_scenic);
            this.selected = view.findViewById(R.id.item_search_city_selected);
        }

        /**
         * Builds the name as: name, the old name in brackets when olds is not blank, a comma, then
         * district, city and province, each skipped when it equals the level below it, then the
         * country. Example: name X, district D, city Y, province P, country C gives "X，D，Y，P，C".
         * With district blank and city equal to the name, it gives "X，P，C". The scenic tag shows
         * only when city_level is 6 and type is "scenic".
         */
        void init(final WeatherCity item){
            //地名
            this.city.setText(item.name_cn +
                    (Validation.isBlank(item.olds) ? "" : "（" + MainApplication.getResString(R.string.old) + "：" + item.olds + "）") + "，" +
                    (Validation.isBlank(item.district_cn) ?
                            (item.name_cn.equals(item.city_cn) ? "" : item.city_cn + "，") :
                            (item.name_cn.equals(item.district_cn) ? "" : item.district_cn + "，") +
                                    (item.district_cn.equals(item.city_cn) ? "" : item.city_cn + "，")) +
                    (item.city_cn.equals(item.prov_cn) ? "" : item.prov_cn + "，") +
                    item.country_cn);
            //景区
            this.scenic.setVisibility(item.city_level == 6 && "scenic".equals(item.type) ? View.VISIBLE : View.GONE);
            //已经添加
            this.selected.setVisibility(weatherManager.isExist(item) ? View.VISIBLE : View.GONE);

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
