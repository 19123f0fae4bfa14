/*
 * Runs a forward geocode by trying the operator's configured backends in turn until one succeeds,
 * and reports the outcome to a GeocodeResponseListener. The list tried is a copy with the
 * remembered best API swapped to the front. A backend failure, an unknown API code or a Huawei
 * entry on another maker's device moves on to the next entry, and an emptied list reports the "no
 * result" error. A success from an entry flagged IsDefault == 1 is saved as the new best API.
 */
package com.fenvatix.location;

import com.fenvatix.MainApplication;
import com.fenvatix.R;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.location.api.GeocodeApi;
import com.fenvatix.location.api.LocationPlatform;
import com.fenvatix.model.OperatorInfo;
import com.fenvatix.validation.Validation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GeocodeManager {
    private final OperatorInfo operatorInfo = OperatorInfo.getInstance();
    private final GeocodeResponseListener geocodeResponseListener;

    public GeocodeManager(GeocodeResponseListener geocodeResponseListener) {
        this.geocodeResponseListener = geocodeResponseListener;
    }

    public void geocode(final String city, final String address) {
        if (ConfigManager.isNetWork()) {
            // Copied because entries are removed as they are tried, which leaves the operator's
            // own list untouched.
            List<GeocodeApi> geocodeApis = new ArrayList<>(operatorInfo.getGeocodeApis());
            String bestGeocodeApi = ConfigManager.getBestGeocodeApi();
            if (!Validation.isBlank(bestGeocodeApi)) {
                for (int i = 0; i < geocodeApis.size(); i++) {
                    // Swapping, not moving, exchanges two slots: with [A, B, C] and best C, the
                    // order becomes [C, B, A].
                    if (bestGeocodeApi.equals(geocodeApis.get(i).ApiCode)) {
                        if (i > 0) {
                            Collections.swap(geocodeApis, i, 0);
                        }
                        break;
                    }
                }
            }

            geocode(city, address, geocodeApis);
        } else {
            // With no network, no backend is tried and an error is reported at once.
            geocodeResponseListener.onError(MainApplication.getResString(R.string.net_failed));
        }
    }

    private void geocode(String city, String address, List<GeocodeApi> geocodeApis) {
        if (!geocodeApis.isEmpty()) {
            // Each callback below shares this same shrinking list, so a failure continues with the
            // entries that remain after this one.
            final GeocodeApi geocodeApi = geocodeApis.remove(0);
            if (LocationPlatform.TencentGeocode.name().equals(geocodeApi.ApiCode)) {
                new TencentGeocodeManager().geocode(city, address, geocodeApi.MaxCount, new GeocodeLoadedListener() {
                    @Override
                    public void onLoaded(List<GeocodeData> geocodeDataList) {
                        loadFinished(true, geocodeDataList, geocodeApi);
                    }

                    @Override
                    public void onFailed() {
                        geocode(city, address, geocodeApis);
                    }
                });
            } else if (LocationPlatform.HuaWeiGeocode.name().equals(geocodeApi.ApiCode)) {
                // The Huawei backend is used only when the manufacturer string is exactly
                // "HuaWei"; any other device skips straight to the next entry.
                if ("HuaWei".equals(OperatorInfo.getManufacturer())) {
                    new HuaWeiGeocodeManager().geocode(city, address, geocodeApi.MaxCount, new GeocodeLoadedListener() {
                        @Override
                        public void onLoaded(List<GeocodeData> geocodeDataList) {
                            loadFinished(true, geocodeDataList, geocodeApi);
                        }

                        @Override
                        public void onFailed() {
                            geocode(city, address, geocodeApis);
                        }
                    });
                } else {
                    geocode(city, address, geocodeApis);
                }
            } else if (LocationPlatform.AndroidGeocode.name().equals(geocodeApi.ApiCode)) {
                new AndroidGeocodeManager().geocode(city, address, geocodeApi.MaxCount, new GeocodeLoadedListener() {
                    @Override
                    public void onLoaded(List<GeocodeData> geocodeDataList) {
                        loadFinished(true, geocodeDataList, geocodeApi);
                    }

                    @Override
                    public void onFailed() {
                        geocode(city, address, geocodeApis);
                    }
                });
            } else if (LocationPlatform.UqubaGeocode.name().equals(geocodeApi.ApiCode)) {
                new UqubaGeocodeManager().geocode(city, address, geocodeApi.MaxCount, new GeocodeLoadedListener() {
                    @Override
                    public void onLoaded(List<GeocodeData> geocodeDataList) {
                        loadFinished(true, geocodeDataList, geocodeApi);
                    }

                    @Override
                    public void onFailed() {
                        geocode(city, address, geocodeApis);
                    }
                });
            } else {
                geocode(city, address, geocodeApis);
            }
        } else {
            // Every entry has been tried without success.
            loadFinished(false, null, null);
        }
    }

    private void loadFinished(boolean status, List<GeocodeData> geocodeDataList, GeocodeApi geocodeApi) {
        if (status) {
            // 保存最佳地理编码
            if (geocodeApi != null && geocodeApi.IsDefault == 1) {
                // Only entries flagged IsDefault == 1 are remembered, so the next geocode starts
                // with this API.
                ConfigManager.setBestGeocodeApi(geocodeApi.ApiCode);
            }

            geocodeResponseListener.onSuccess(geocodeDataList);
        } else {
            geocodeResponseListener.onError(MainApplication.getResString(R.string.search_address_result_empty));
        }
    }
}
