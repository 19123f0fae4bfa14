/*
 * Runs one positioning pass over the operator's configured list of positioning and
 * reverse-geocoding sources, trying them one after another until an address with good enough
 * accuracy is found or the list runs out. startLocation checks or requests the two location
 * permissions. location(Context) then copies the list and reorders it so the last winning sources
 * come first, and location(Context, LocationRequest, List) consumes it from the front. Each source
 * answers through a callback into locationFinished or regeocodeFinished, which either end the pass
 * or recurse on the remaining list; loadFinished clears isLoading and reports to the listener,
 * storing a successful result on OperatorInfo.
 */
package com.fenvatix.location;

import android.app.Activity;
import android.content.Context;

import com.fenvatix.MainApplication;
import com.fenvatix.R;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.dialog.PermissionDialog;
import com.fenvatix.http.request.LocationRequest;
import com.fenvatix.listener.OnDialogListener;
import com.fenvatix.location.api.LocationApi;
import com.fenvatix.location.api.LocationPlatform;
import com.fenvatix.location.api.LocationType;
import com.fenvatix.model.OperatorInfo;
import com.fenvatix.permission.OnPermissionListener;
import com.fenvatix.permission.PermissionManager;
import com.fenvatix.permission.PermissionParam;
import com.fenvatix.validation.Validation;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 定位管理类
 */
public class LocationManager {

	/**
	 * Error codes passed to onError: permission refused or not granted, versus a pass that ended
	 * with no position at all.
	 */
	public static final int ERROR_PERMISSION = 1;
	public static final int ERROR_SERVICE = 2;

	private final LocationResponseListener locationResponseListener;
	private final OperatorInfo operatorInfo = OperatorInfo.getInstance();
	
	/**
	 * Set when a pass starts and cleared only in loadFinished, so a start made while a pass is
	 * running is ignored rather than queued.
	 */
	private boolean isLoading = false;
	
	public LocationManager(LocationResponseListener locationResponseListener) {
		this.locationResponseListener = locationResponseListener;
	}

	/**
	 * 有没有配置定位接口
	 */
	public boolean hasLocationApi(List<LocationApi> locationApis) {
		// True if any entry is a positioning source of type Location; used to decide whether a
		// better fix could still arrive.
		for (LocationApi api : locationApis) {
			if (LocationType.Location.name().equals(api.ApiType)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * With showDialog, asks for coarse and fine location through PermissionManager; without it,
	 * startLocation(Context) only checks them and never prompts.
	 */
	public void startLocation(Activity activity, boolean showDialog) {
		if (showDialog) {
			PermissionManager.request(activity, new PermissionParam(
					MainApplication.getResString(R.string.permission_action_location),
					MainApplication.getResString(R.string.permission_location),
					false, false
			), new OnPermissionListener() {
				@Override
				public void onGranted() {
					location(activity);
				}

				@Override
				public void onDenied(List<IPermission> permissions, boolean showDialog) {
					// When the denial dialog is shown, confirming it reports onCancel and
					// dismissing it reports ERROR_PERMISSION; with no dialog the error is reported
					// at once.
					if (showDialog) {
						String permissionName = MainApplication.getResString(R.string.permission_location);
						String actionName = MainApplication.getResString(R.string.permission_action_location);
						PermissionDialog permissionDialog = new PermissionDialog(activity, permissions,
								String.format(MainApplication.getResString(R.string.permission_denied_title), permissionName, actionName));
						permissionDialog.setOnDialogListener(new OnDialogListener() {
							@Override
							public void onSure() {
								locationResponseListener.onCancel();
							}
							@Override
							public void onCancel() {
								locationResponseListener.onError(ERROR_PERMISSION, MainApplication.getResString(R.string.location_error_permission));
							}
						});
						permissionDialog.show();
					} else {
						locationResponseListener.onError(ERROR_PERMISSION, MainApplication.getResString(R.string.location_error_permission));
					}
				}
			}, Arrays.asList(
					PermissionLists.getAccessCoarseLocationPermission(), PermissionLists.getAccessFineLocationPermission()
			));
		} else {
			startLocation(activity);
		}
	}

	public void startLocation(Context context) {
		if (PermissionManager.isGranted(context, Arrays.asList(
				PermissionLists.getAccessCoarseLocationPermission(), PermissionLists.getAccessFineLocationPermission()
		))) {
			location(context);
		} else {
			locationResponseListener.onError(ERROR_PERMISSION, MainApplication.getResString(R.string.location_error_permission));
		}
	}

	private void location(Context context) {
		// The best source is swapped to the front rather than moved there: for [A, B, C] with best
		// location source C the list becomes [C, B, A].
		if (!isLoading) {
			isLoading = true;
			// 定位
			List<LocationApi> locationApis = new ArrayList<>(operatorInfo.getLocationApis());
			// 首先将上一次定位最好的接口放到最开始的位置
			String bestDefaultLocationApi = ConfigManager.getBestLocationApi();
			if (!Validation.isBlank(bestDefaultLocationApi)) {
				for (int i = 0; i < locationApis.size(); i++) {
					if (bestDefaultLocationApi.equals(locationApis.get(i).ApiCode)) {
						if (i > 0) {
							Collections.swap(locationApis, i, 0);
						}
						break;
					}
				}
			}
			// 再将上一次逆地址最好的接口放到最前面的定位接口后面
			String bestDefaultRegeocodeApi = ConfigManager.getBestLocationRegeocodeApi();
			if (!Validation.isBlank(bestDefaultRegeocodeApi)) {
				// Index of the first reverse-geocoding entry. The best reverse-geocoding source is
				// swapped into it if it sits later, so [Loc1, RegA, RegB] with best RegB becomes
				// [Loc1, RegB, RegA]; if the best source is met before any reverse-geocoding
				// entry, the loop stops without swapping.
				Integer regeocodeIndex = null;
				for (int i = 0; i < locationApis.size(); i++) {
					LocationApi api = locationApis.get(i);
					if (regeocodeIndex == null && LocationType.Regeocode.name().equals(api.ApiType)) {
						regeocodeIndex = i;
					} else {
						if (bestDefaultRegeocodeApi.equals(api.ApiCode)) {
							if (regeocodeIndex != null && i > regeocodeIndex) {
								Collections.swap(locationApis, i, regeocodeIndex);
							}
							break;
						}
					}
				}
			}
			// A fresh empty request is the starting point; each later step may replace it with a
			// source's result.
			location(context, new LocationRequest(), locationApis);
		}
	}

	/**
	 * Removes the head of the remaining list and dispatches on its code. An empty list ends the
	 * pass, which then succeeds only if some source produced a position, even one without an
	 * address. Unknown codes and skipped sources recurse straight to the next entry.
	 */
	private void location(Context context, LocationRequest locationRequest, List<LocationApi> locationApis) {
		if (locationApis.isEmpty()) { // 最后一个接口
			// 加载完成
			loadFinished(locationRequest.hasLocation(), locationRequest);
		} else {
			// 取出第一个接口
			final LocationApi locationApi = locationApis.remove(0);
			if (LocationPlatform.Tencent.name().equals(locationApi.ApiCode)) {
				// 腾讯地图SDK定位
				new TencentLocationManager(locationApi.Radius, new LocationLoadedListener() {
					@Override
					public void onLoaded(LocationRequest request) {
						locationFinished(context, locationRequest, locationApis, locationApi, request);
					}
				}).startLocation(context);
			} else if (LocationPlatform.HuaWei.name().equals(locationApi.ApiCode)) {
				// 华为SDK定位
				if (locationRequest.hasLocation() && !"HuaWei".equals(OperatorInfo.getManufacturer())) {
					// 已经有定位信息且不是华为设备，不定位，跳过
					location(context, locationRequest, locationApis);
				} else {
					// Huawei positioning runs when there is no fix yet, or on a Huawei device even
					// if a fix already exists.
					new HuaWeiLocationManager(locationApi.Timeout, new LocationLoadedListener() {
						@Override
						public void onLoaded(LocationRequest request) {
							locationFinished(context, locationRequest, locationApis, locationApi, request);
						}
					}).startLocation(context);
				}
			} else if (LocationPlatform.Android.name().equals(locationApi.ApiCode)) {
				// 安卓系统定位
				if (locationRequest.hasLocation()) {
					// 已经有定位信息，不定位，跳过
					location(context, locationRequest, locationApis);
				} else {
					// System positioning runs only while no earlier source has produced a fix.
					new AndroidLocationManager(locationApi.Timeout, new LocationLoadedListener() {
						@Override
						public void onLoaded(LocationRequest request) {
							locationFinished(context, locationRequest, locationApis, locationApi, request);
						}
					}).startLocation(context);
				}
			} else if (LocationPlatform.TencentRegeocode.name().equals(locationApi.ApiCode)) {
				// 腾讯逆地址解析
				if (!locationRequest.hasLocation() || !ConfigManager.isNetWork()) {
					// 没有定位信息或者没有网络，不需要逆地址解析
					location(context, locationRequest, locationApis);
				} else {
					// 逆地址解析
					new TencentRegeocodeManager().regeocode(locationRequest, locationApi.Radius, new RegeocodeLoadedListener() {
						// Reverse-geocoding sources run only when a fix exists and the network is
						// up; their callback hands back the request they filled, which then goes
						// to regeocodeFinished.
						@Override
						public void onLoaded(LocationRequest locationRequest) {
							regeocodeFinished(context, locationRequest, locationApis, locationApi);
						}
					});
				}
			} else if (LocationPlatform.HuaWeiRegeocode.name().equals(locationApi.ApiCode)) {
				// 华为逆地址解析
				if (!locationRequest.hasLocation() || !ConfigManager.isNetWork() ||
						!"HuaWei".equals(OperatorInfo.getManufacturer())) {
					// 没有定位信息或者没有网络，或者不是华为系统，不需要逆地址解析
					location(context, locationRequest, locationApis);
				} else {
					// 逆地址解析
					new HuaWeiRegeocodeManager(true).regeocode(locationRequest, locationApi.Radius, new RegeocodeLoadedListener() {
						// Besides a fix and the network, Huawei reverse geocoding also requires a
						// Huawei device.
						@Override
						public void onLoaded(LocationRequest locationRequest) {
							regeocodeFinished(context, locationRequest, locationApis, locationApi);
						}
					});
				}
			} else if (LocationPlatform.AndroidRegeocode.name().equals(locationApi.ApiCode)) {
				// 安卓系统逆地址解析
				if (!locationRequest.hasLocation() || !ConfigManager.isNetWork()) {
					// 没有定位信息或者没有网络，不需要逆地址解析
					location(context, locationRequest, locationApis);
				} else {
					// 逆地址解析
					new AndroidRegeocodeManager(true).regeocode(locationRequest, locationApi.Radius, new RegeocodeLoadedListener() {
						@Override
						public void onLoaded(LocationRequest locationRequest) {
							regeocodeFinished(context, locationRequest, locationApis, locationApi);
						}
					});
				}
			} else if (LocationPlatform.UqubaRegeocode.name().equals(locationApi.ApiCode)) {
				// Uquba逆地址解析
				if (!locationRequest.hasLocation() || !ConfigManager.isNetWork()) {
					// 没有定位信息或者没有网络，不需要逆地址解析
					location(context, locationRequest, locationApis);
				} else {
					// 逆地址解析
					new UqubaRegeocodeManager().regeocode(locationRequest, locationApi.Radius, new RegeocodeLoadedListener() {
						@Override
						public void onLoaded(LocationRequest locationRequest) {
							regeocodeFinished(context, locationRequest, locationApis, locationApi);
						}
					});
				}
			} else {
				// 当前接口不认识，继续下一个
				location(context, locationRequest, locationApis);
			}
		}
	}

	/**
	 * 定位接口加载完成之后的回调
	 * @param context 上下文
	 * @param pLocationRequest 之前接口得到的位置信息
	 * @param locationApis 剩余的定位接口
	 * @param locationApi 当前的定位接口
	 * @param qLocationRequest 当前定位的位置信息
	 */
	private void locationFinished(Context context, LocationRequest pLocationRequest, List<LocationApi> locationApis, LocationApi locationApi, LocationRequest qLocationRequest) {
		// A null result means the source gave no fix, so the previous request is carried forward
		// unchanged.
		if (qLocationRequest == null) { // 没有获取到或者超时
			// 继续下一个接口
			location(context, pLocationRequest, locationApis);
		} else {
			// The pass ends at once when this result has an address and its accuracy is within the
			// source's Radius; the source is stored as best only if IsDefault is 1.
			boolean currentRegeocode = !qLocationRequest.isAddressEmpty();
			// 当前接口返回了地址且精度满足要求，那么就不需要继续定位下去了
			if (currentRegeocode && !(qLocationRequest.accuracy > locationApi.Radius)) {
				if (locationApi.IsDefault == 1) {
					ConfigManager.setBestLocationApi(locationApi.ApiCode);
				}
				loadFinished(true, qLocationRequest);
			} else {
				// Picks between the previous and the current result: an address beats none, and
				// with equal address status the smaller accuracy value wins. For example, a
				// previous 50 and a current 30, both without address, keep the current one, while
				// a previous result with an address keeps winning over a current one without.
				if (pLocationRequest.hasLocation()) { // 上一个接口有位置信息
					// 保留有地址或者精度更高的位置信息
					boolean previousRegeocode = !pLocationRequest.isAddressEmpty();
					if ((!previousRegeocode && currentRegeocode) ||
							(previousRegeocode == currentRegeocode && pLocationRequest.accuracy > qLocationRequest.accuracy)) {
						pLocationRequest = qLocationRequest;
					} else {
						// Keeps currentRegeocode describing whichever request was kept, because
						// qLocationRequest is set to that request on the next line.
						currentRegeocode = previousRegeocode;
					}
					qLocationRequest = pLocationRequest;
				}
				// With an address in hand and no positioning source left, the pass finishes; the
				// stored best location source is the configured default whose code matches the
				// kept request's locationTool.
				if (currentRegeocode && !hasLocationApi(locationApis)) {
					// 已有地址且没有剩余的定位接口，记录得到地址的接口并结束
					for (LocationApi api : operatorInfo.getLocationApis()) {
						if (api.IsDefault == 1 && api.ApiCode.equals(qLocationRequest.locationTool)) {
							ConfigManager.setBestLocationApi(qLocationRequest.locationTool);
							break;
						}
					}
					loadFinished(true, qLocationRequest);
					return;
				}
				// 继续下一个接口
				location(context, qLocationRequest, locationApis);
			}
		}
	}

	/**
	 * 逆地址接口加载完成之后的回调
	 * @param context 上下文
	 * @param locationRequest 位置信息
	 * @param locationApis 剩余的地址接口
	 * @param locationApi 当前的地址接口
	 */
	private void regeocodeFinished(Context context, LocationRequest locationRequest, List<LocationApi> locationApis, LocationApi locationApi) {
		// An empty address moves on to the next source; otherwise the pass ends, and a default
		// source is stored as best both for this flow and for RegeocodeManager.
		if (locationRequest.isAddressEmpty()) {
			// 地址无效，继续下一个接口
			location(context, locationRequest, locationApis);
		} else {
			if (locationApi.IsDefault == 1) {
				ConfigManager.setBestLocationRegeocodeApi(locationApi.ApiCode);
				ConfigManager.setBestRegeocodeApi(locationApi.ApiCode);
			}
			loadFinished(true, locationRequest);
		}
	}

	/**
	 * On success, locationFinished is called on the kept request before it is saved on
	 * OperatorInfo and passed to onSuccess.
	 */
	private void loadFinished(boolean isSuccess, LocationRequest locationRequest) {
		isLoading = false;
		if (isSuccess) {
			locationRequest.locationFinished();
			operatorInfo.setLocation(locationRequest);
			locationResponseListener.onSuccess(locationRequest);
		} else {
			locationResponseListener.onError(ERROR_SERVICE, MainApplication.getResString(R.string.location_error));
		}
	}
	
}
