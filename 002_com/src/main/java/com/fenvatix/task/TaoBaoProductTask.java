/*
 * Loads one page of product search results from a remote service for a keyword and brand.
 * loadProduct sends an HTTP GET with URL-encoded parameters and an encrypted copy of the keyword.
 * It parses a JSON array reply into TaoBaoProduct objects and reports the outcome through
 * OnLoadedListener. isRunning is set before the request and cleared on every outcome. Register the
 * listener before calling loadProduct, because with none set the outcome is dropped.
 */
package com.fenvatix.task;

import android.content.Context;
import android.text.TextUtils;

import com.fenvatix.config.ConfigManager;
import com.fenvatix.http.okhttp.CallBackUtil;
import com.fenvatix.http.okhttp.OkHttpUtil;
import com.fenvatix.http.response.DataResponse;
import com.fenvatix.http.security.AdvancedEncryption;
import com.fenvatix.model.OperatorInfo;
import com.fenvatix.model.product.TaoBaoProduct;
import com.fenvatix.reflect.TypeBuilder;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 淘宝商品获取加载器
 */
public class TaoBaoProductTask {
    private Context context;
    /**
     * Polled through isRunning(); it becomes true just before the request and false on no network,
     * a setup exception, a transport failure or any response.
     */
    private boolean isRunning = false;
    private Gson gson;

    public TaoBaoProductTask(Context context) {
        this.context = context;
        this.gson = OperatorInfo.getInstance(context).getGson();
    }

    /**
     * Loaded also receives unparsable replies, as a DataResponse whose status was never set to 1.
     * Failed covers only no network, a setup exception and a transport failure.
     */
    public interface OnLoadedListener {
        void Loaded(DataResponse<List<TaoBaoProduct>> taoBaoProducts);

        void Failed();
    }

    private OnLoadedListener onLoadedListener;

    public OnLoadedListener getOnLoadedListener() {
        return onLoadedListener;
    }

    public void setOnLoadedListener(OnLoadedListener onLoadedListener) {
        this.onLoadedListener = onLoadedListener;
    }

    public boolean isRunning() {
        return isRunning;
    }

    /**
     * 根据查询关键字加载商品
     *
     * @param keyword 查询关键字
     * @param page    分页
     */
    public void loadProduct(String keyword, String brand, int page) {

        if (ConfigManager.isNetWork(context)) {
            try {
                isRunning = true;
                Map<String, String> map=new HashMap<String, String>();
                // A null keyword or brand makes URLEncoder throw, which reaches the outer catch
                // and ends in Failed.
                map.put("keyword", URLEncoder.encode(keyword, "utf-8"));
                map.put("brand", URLEncoder.encode(brand, "utf-8"));
                map.put("page", page + "");
                // The p parameter carries AdvancedEncryption.encrypt of the raw keyword,
                // URL-encoded like the other values.
                map.put("p", URLEncoder.encode(AdvancedEncryption.encrypt(keyword), "utf-8"));
                OkHttpUtil.okHttpGet("http://products.weatherapi.example/getTaoBaoProduct",map,
                        new CallBackUtil.CallBackString() {
                            @Override
                            public void onFailure(Call call, Throwable e) {
                                // A transport failure clears the running flag before notifying, so
                                // the listener sees the task idle.
                                isRunning=false;
                                if (onLoadedListener != null) {
                                    onLoadedListener.Failed();
                                }
                            }

                            @Override
                            public void onResponse(String response) {

                                // result starts as a fresh DataResponse so Loaded always receives
                                // a non-null object, even when parsing fails.
                                DataResponse<List<TaoBaoProduct>> result = new DataResponse();
                                try {
                                    // Only a non-empty body that starts with [ and ends with ] is
                                    // parsed. An error text or a JSON object skips parsing and
                                    // yields the unset response.
                                    boolean validated = !TextUtils.isEmpty(response) && response.startsWith("[") && response.endsWith("]");
                                    if (validated) {
                                        // TypeBuilder builds the generic type List of
                                        // TaoBaoProduct, because raw List.class would not tell
                                        // Gson the element type.
                                        List<TaoBaoProduct> taoBaoProducts = gson.fromJson(response, TypeBuilder.newInstance(List.class).addTypeParam(TaoBaoProduct.class).build());

                                        if (taoBaoProducts != null) {
                                            result = new DataResponse();
                                            // Status 1 marks success. For example, a reply of []
                                            // gives an empty list with status 1, while a reply
                                            // that does not parse leaves the status unset.
                                            result.status = 1;
                                            result.result = taoBaoProducts;
                                        }
                                    }
                                } catch (Throwable ex) {
                                }
                                // Cleared before the listener runs, so a listener that checks
                                // isRunning() sees the task idle.
                                isRunning = false;
                                if (onLoadedListener != null) {
                                    onLoadedListener.Loaded(result);
                                }
                            }
                        });
            } catch (Throwable ex) {
                // Catches errors thrown while building the request, such as encoding or encryption
                // failures, before anything is sent.
                isRunning = false;
                if (onLoadedListener != null) {
                    onLoadedListener.Failed();
                }
            }
        } else {
            // With no network, Failed is reported at once and no request is made.
            isRunning = false;
            if (onLoadedListener != null) {
                onLoadedListener.Failed();
            }
        }
    }
}
