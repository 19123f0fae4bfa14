/*
 * Looks up places that match a keyword within a region through the Tencent map suggestion web
 * service and hands them to the listener as GeocodeData with title, address and coordinates. Any
 * HTTP failure, unparsable body, non-zero status or empty result ends in onFailed.
 */
package com.fenvatix.location;

import android.net.Uri;

import com.fenvatix.http.HttpRequest;
import com.fenvatix.http.HttpTask;
import com.fenvatix.json.JsonManager;
import com.fenvatix.listener.OnHttpCompleteListener;
import com.fenvatix.location.tencent.GeocodeResponse;
import com.fenvatix.location.tencent.GeocodeResult;
import com.fenvatix.task.response.DataResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

/**
 * 腾讯Geocode管理类
 */
public class TencentGeocodeManager extends BaseGeocodeManager {

	@Override
	public void geocode(String region, String keyword, int limit, final GeocodeLoadedListener geocodeLoadedListener) {
		// Only the first page is fetched and its size is capped at 20: a limit of 50 asks for 20,
		// and a limit of 5 asks for 5.
		new HttpTask(new HttpRequest("https://apis.map.qq.com/ws/place/v1/suggestion" +
				"?keyword=" + Uri.encode(keyword) +
				"&region=" + Uri.encode(region) +
				"&page_index=1" +
				"&page_size=" + Math.min(limit, 20) +
				"&key=YOUR_TENCENT_MAP_KEY"
		), new OnHttpCompleteListener() {
			@Override
			public void onComplete(boolean isForeground, DataResponse<String> dataResponse, Map<String, Cookie> cookieMap) {
				if (dataResponse.isSuccessful()) {
					GeocodeResponse geocodeResponse = JsonManager.fromJson(dataResponse.result, GeocodeResponse.class);
					// Status 0 is treated as success, and results are copied in the order
					// returned.
					if (geocodeResponse != null && geocodeResponse.status == 0 && geocodeResponse.data != null && geocodeResponse.data.length > 0) {
						List<GeocodeData> geocodeDataList = new ArrayList<>();
						for (GeocodeResult geocodeResult : geocodeResponse.data) {
							GeocodeData geocodeData = new GeocodeData();
							geocodeData.title = geocodeResult.title;
							geocodeData.address = geocodeResult.address;
							geocodeData.latitude = geocodeResult.location.lat;
							geocodeData.longitude = geocodeResult.location.lng;
							geocodeDataList.add(geocodeData);
						}
						geocodeLoadedListener.onLoaded(geocodeDataList);
					} else {
						geocodeLoadedListener.onFailed();
					}
				} else {
					geocodeLoadedListener.onFailed();
				}
			}
		}).execute();
	}

}
