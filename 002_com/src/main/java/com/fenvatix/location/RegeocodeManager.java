/*
 * Turns a latitude and longitude into an address by trying the operator's configured
 * reverse-geocoding sources in turn until one fills an address. regeocode(double, double) fails at
 * once when there is no network. Otherwise it copies the list, swaps the last winning source to
 * the front and starts the private regeocode, which removes and calls the head entry and recurses
 * on the remainder while the address is still empty. loadFinished records a default winning
 * source, builds the full address with splicingAddress and reports through the listener.
 */
package com.fenvatix.location;

import com.fenvatix.MainApplication;
import com.fenvatix.R;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.http.request.LocationRequest;
import com.fenvatix.location.api.LocationPlatform;
import com.fenvatix.location.api.RegeocodeApi;
import com.fenvatix.model.OperatorInfo;
import com.fenvatix.validation.Validation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 逆地址管理类
 */
public class RegeocodeManager {

	private final OperatorInfo operatorInfo = OperatorInfo.getInstance();
	private final RegeocodeResponseListener regeocodeResponseListener;

	public RegeocodeManager(RegeocodeResponseListener regeocodeResponseListener) {
		this.regeocodeResponseListener = regeocodeResponseListener;
	}

	public void regeocode(double latitude, double longitude) {
		LocationRequest locationRequest = new LocationRequest();
		locationRequest.latitude = latitude;
		locationRequest.longitude = longitude;

		if (ConfigManager.isNetWork()) {
			List<RegeocodeApi> regeocodeApis = new ArrayList<>(operatorInfo.getRegeocodeApis());
			// 从操作类中获取最佳的逆地址解析接口
			String bestRegeocodeApi = ConfigManager.getBestRegeocodeApi();
			if (!Validation.isBlank(bestRegeocodeApi)) {
				for (int i = 0; i < regeocodeApis.size(); i++) {
					if (bestRegeocodeApi.equals(regeocodeApis.get(i).ApiCode)) {
						// 找到接口之后，切换到第一个位置
						if (i > 0) {
							// A swap, not a move: [A, B, C] with best source C becomes [C, B, A].
							Collections.swap(regeocodeApis, i, 0);
						}
						break;
					}
				}
			}
			regeocode(locationRequest, regeocodeApis);
		} else {
			regeocodeResponseListener.onError(MainApplication.getResString(R.string.net_failed));
		}
	}

	private void regeocode(LocationRequest locationRequest, List<RegeocodeApi> regeocodeApis) {
		// Once every source has been tried, the result still counts as success if any of country,
		// province or city is filled; passing a null api means no best source is stored.
		if (regeocodeApis.isEmpty()) {
			// 没有找到可用的API，退出
			loadFinished(!Validation.isBlank(locationRequest.country) ||
					!Validation.isBlank(locationRequest.province) ||
					!Validation.isBlank(locationRequest.city), locationRequest, null);
		} else {
			final RegeocodeApi regeocodeApi = regeocodeApis.remove(0);
			// Each known source fills the same request. An empty address falls through to the rest
			// of the list, and any address ends the search with that source. Huawei is tried only
			// on Huawei devices, and unknown codes are skipped.
			if (LocationPlatform.TencentRegeocode.name().equals(regeocodeApi.ApiCode)) {
				// 腾讯地图SDK逆地址解析
				new TencentRegeocodeManager().regeocode(locationRequest, regeocodeApi.Radius, new RegeocodeLoadedListener() {
					@Override
					public void onLoaded(LocationRequest locationRequest) {
						if (locationRequest.isAddressEmpty()) {
							regeocode(locationRequest, regeocodeApis);
						} else {
							loadFinished(true, locationRequest, regeocodeApi);
						}
					}
				});
			} else if (LocationPlatform.HuaWeiRegeocode.name().equals(regeocodeApi.ApiCode)) {
				// 华为逆地址解析
				if (!"HuaWei".equals(OperatorInfo.getManufacturer())) {
					// 不是华为系统，不需要逆地址解析
					regeocode(locationRequest, regeocodeApis);
				} else {
					// 逆地址解析
					new HuaWeiRegeocodeManager(true).regeocode(locationRequest, regeocodeApi.Radius, new RegeocodeLoadedListener() {
						@Override
						public void onLoaded(LocationRequest locationRequest) {
							if (locationRequest.isAddressEmpty()) {
								regeocode(locationRequest, regeocodeApis);
							} else {
								loadFinished(true, locationRequest, regeocodeApi);
							}
						}
					});
				}
			} else if (LocationPlatform.AndroidRegeocode.name().equals(regeocodeApi.ApiCode)) {
				// 安卓系统逆地址解析
				new AndroidRegeocodeManager(true).regeocode(locationRequest, regeocodeApi.Radius, new RegeocodeLoadedListener() {
					@Override
					public void onLoaded(LocationRequest locationRequest) {
						if (locationRequest.isAddressEmpty()) {
							regeocode(locationRequest, regeocodeApis);
						} else {
							loadFinished(true, locationRequest, regeocodeApi);
						}
					}
				});
			} else if (LocationPlatform.UqubaRegeocode.name().equals(regeocodeApi.ApiCode)) {
				// Uquba逆地址解析
				new UqubaRegeocodeManager().regeocode(locationRequest, regeocodeApi.Radius, new RegeocodeLoadedListener() {
					@Override
					public void onLoaded(LocationRequest locationRequest) {
						if (locationRequest.isAddressEmpty()) {
							regeocode(locationRequest, regeocodeApis);
						} else {
							loadFinished(true, locationRequest, regeocodeApi);
						}
					}
				});
			} else {
				// 当前接口不认识，继续下一个
				regeocode(locationRequest, regeocodeApis);
			}
		}
	}

	private void loadFinished(boolean success, LocationRequest locationRequest, RegeocodeApi regeocodeApi) {
		if (success) {
			// Only a source flagged IsDefault 1 is remembered as best, which sets the order for
			// the next call.
			if (regeocodeApi != null && regeocodeApi.IsDefault == 1) {
				// 记录得到地址的默认接口
				ConfigManager.setBestRegeocodeApi(regeocodeApi.ApiCode);
			}
			locationRequest.splicingAddress();
			regeocodeResponseListener.onSuccess(locationRequest);
		} else {
			regeocodeResponseListener.onError(MainApplication.getResString(R.string.search_location_result_empty));
		}
	}

}
