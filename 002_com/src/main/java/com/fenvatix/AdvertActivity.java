/*
 * Shows a paged grid of product adverts fetched by a JSON POST, where a pull refresh starts over
 * and a load-more fetches again without resetting the adapter. onCreate wires the views and
 * registers a local skin receiver, then calls autoRefresh, which leads through onRefresh into
 * loadAdvert. The adapter holds the paging state: it supplies the PaginationRequest for each call
 * and receives results through addItems. Every path out of loadAdvert ends in loadFinished, which
 * shows the empty view based on the adapter's count and stops both indicators.
 */
package com.fenvatix;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.fenvatix.adapter.AdvertAdapter;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.handler.UrlHandler;
import com.fenvatix.http.okhttp.CallBackUtil;
import com.fenvatix.http.okhttp.OkHttpUtil;
import com.fenvatix.http.request.DataRequest;
import com.fenvatix.http.request.PaginationRequest;
import com.fenvatix.http.response.DataResponse;
import com.fenvatix.model.OperatorInfo;
import com.fenvatix.model.product.ProductAdvert;
import com.fenvatix.model.social.SocialType;
import com.fenvatix.model.social.StatisticsEventType;
import com.fenvatix.reflect.TypeBuilder;
import com.fenvatix.skin.Skin;
import com.fenvatix.skin.SkinDataBase;
import com.fenvatix.statusbar.StatusBarCompat;
import com.fenvatix.task.StatisticsTask;
import com.fenvatix.view.extend.ToastDialog;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import okhttp3.Call;

public class AdvertActivity extends Activity {
	
	private RelativeLayout head;
	private GridView adverts;
	private ImageView back,refresh;
	private RelativeLayout emptyDialog;
	
	private SkinDataBase skinData;
	
	private MaterialRefreshLayout refreshScrollViewLayout;
	
	private SkinReceiver skinReceiver;
    private IntentFilter filter;
	
	/**
	 * Acts only on the skin action intent and ignores any other intent, so a skin change recolors
	 * this screen while it stays open.
	 */
	class SkinReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent != null && intent.getAction() != null && intent.getAction().equals("com.fenvatix.skin_action")){
				initSkin();
			}
		}
	}
	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate; otherwise the LocalBroadcastManager singleton
		// keeps a reference to the receiver and, through it, to this activity.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(skinReceiver);
		super.onDestroy();
	}
	
	private OperatorInfo operatorInfo = OperatorInfo.getInstance(this);
	private Gson gson = operatorInfo.getGson();
	private AdvertAdapter advertAdapter;
	private UrlHandler urlHandler = new UrlHandler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advert);
		skinData = new SkinDataBase();
		head = (RelativeLayout) findViewById(R.id.head);
		emptyDialog = (RelativeLayout) findViewById(R.id.empty_dialog);
		refresh = (ImageView) findViewById(R.id.refresh);
		
		refresh.setVisibility(View.VISIBLE);
		// The refresh icon and the empty view both call autoRefresh, so a tap runs the same
		// onRefresh path as a pull gesture.
		refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshScrollViewLayout.autoRefresh();
			}
		});
		
		emptyDialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshScrollViewLayout.autoRefresh();
			}
		});
		
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		refreshScrollViewLayout = (MaterialRefreshLayout) findViewById(R.id.refresh_scroll);
		refreshScrollViewLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
			@Override
			public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
				// Stops the load-more indicator and resets the adapter before loading, so the
				// pagination request built in loadAdvert reflects the reset state.
				refreshScrollViewLayout.finishRefreshLoadMore();
				advertAdapter.reset();
				loadAdvert();
			}
			
			@Override
			public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
				super.onRefreshLoadMore(materialRefreshLayout);
				// Load-more skips the reset, so loadAdvert sends the adapter's current pagination
				// and the results are added with addItems.
				refreshScrollViewLayout.finishRefresh();
				loadAdvert();
			}
		});
		
		adverts = (GridView) findViewById(R.id.adverts);
		adverts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ProductAdvert advert = advertAdapter.getAdvert(position);
				// getAdvert can return null; a click records a statistic and opens the link only
				// when the advert has a URL, otherwise a url_empty toast is shown.
				if(advert != null && !TextUtils.isEmpty(advert.AdvertUrl)){
					new StatisticsTask(AdvertActivity.this,SocialType.ProductAdvert.name(),advert.AdvertId,StatisticsEventType.Click.name());
					urlHandler.openUrl(AdvertActivity.this, advert.AdvertUrl);
				}
				else{
					ToastDialog.show(AdvertActivity.this, getResources().getString(R.string.url_empty), Toast.LENGTH_SHORT);
				}
			}
		});
		// Created before autoRefresh below because the refresh listener dereferences advertAdapter
		// when it fires.
		advertAdapter = new AdvertAdapter(this, adverts);
    	
    	skinReceiver = new SkinReceiver();   
        filter = new IntentFilter();   
        filter.addAction("com.fenvatix.skin_action"); 
        LocalBroadcastManager.getInstance(this).registerReceiver(skinReceiver, filter);
		
		// Applied before the first load so the header already has the skin color while the first
		// page loads.
		initSkin();
		refreshScrollViewLayout.autoRefresh();
	}
	
	/**
	 * Used by onCreate and SkinReceiver; the status bar takes the same color as the header only
	 * when the config says the status bar is shown.
	 */
	public void initSkin(){
		Skin s = ConfigManager.getSelectedSkin(skinData,this);
		head.setBackgroundColor(s.getBg());
		if(ConfigManager.getShowStatusBar(AdvertActivity.this)){
			StatusBarCompat.setStatusBarColor(this, s.getBg());
		}
	}
	
	/**
	 * When offline, no request is sent and the screen ends with loadFinished and a net_failed
	 * toast; when online, the empty view is hidden while the request runs.
	 */
	private void loadAdvert(){
		
		if(ConfigManager.isNetWork(this)){
			emptyDialog.setVisibility(View.GONE);
			PaginationRequest paginationData = advertAdapter.getPaginationRequest();
			DataRequest dataRequest = new DataRequest(this, paginationData);
			OkHttpUtil.okHttpPostJson("https://app.example/api/ProductAdvert/GetList", gson.toJson(dataRequest), new CallBackUtil.CallBackString() {
	 					
	 			@Override
	 			public void onFailure(Call call, Throwable e) {
					loadFinished();
					ToastDialog.show(AdvertActivity.this, getResources().getString(R.string.net_failed), Toast.LENGTH_SHORT);
	 			}
	
	 			@Override
	 			public void onResponse(String response) {
	 				try{
	 					if(!TextUtils.isEmpty(response)){
	 						
	 						// TypeBuilder builds the full generic type
	 						// DataResponse<List<ProductAdvert>>; with the raw class alone Gson
	 						// would not know the list holds ProductAdvert items.
	 						DataResponse<List<ProductAdvert>> dataResponse = gson.fromJson(response, 
	 								TypeBuilder.newInstance(DataResponse.class).beginSubType(List.class).addTypeParam(ProductAdvert.class).endSubType().build());	
	 						if(dataResponse != null){
	 							// Status 1 with a non-null result counts as success; an empty list
	 							// means no further items and shows load_finished, and any other
	 							// status shows the server's message.
	 							if(dataResponse.status == 1 && dataResponse.result != null){
	 								if(dataResponse.result.size() > 0){
	 									advertAdapter.addItems(dataResponse.result);
	 								}else {
	 									ToastDialog.show(AdvertActivity.this, getString(R.string.load_finished), Toast.LENGTH_SHORT);
	 								}
		 						}
								else{
									ToastDialog.show(AdvertActivity.this, dataResponse.message, Toast.LENGTH_SHORT);
								}
	 						}
	 					}
	 				}
					catch(Throwable e){}
					
					// Runs after the catch block, so even a response that fails to parse stops the
					// indicators.
					loadFinished();
	 			}
	 		});
		}
		else{
			loadFinished();
			ToastDialog.show(this, getResources().getString(R.string.net_failed), Toast.LENGTH_SHORT);
		}
	}
	
	/**
	 * With items already shown, a failed load-more keeps the grid visible; the empty view appears
	 * only when the adapter holds nothing. Both indicators are stopped because either a refresh or
	 * a load-more may have started the request.
	 */
	private void loadFinished(){
		if(advertAdapter.getCount()<=0){
			emptyDialog.setVisibility(View.VISIBLE);
		}
		else{
			emptyDialog.setVisibility(View.GONE);
		}
		refreshScrollViewLayout.finishRefresh();
		refreshScrollViewLayout.finishRefreshLoadMore();
	}
	
	@Override
    public void onResume(){
		super.onResume();
		try
        {
			// Starts the analytics session; any throwable is ignored so that the lifecycle call
			// still completes.
			MobclickAgent.onResume(this);
		}
        catch (Throwable e)
        {
            
        }
	}
	
	@Override
    public void onPause(){
		try
        {
			// Ends the analytics session before super.onPause, mirroring onResume.
			MobclickAgent.onPause(this);
        }
        catch (Throwable e)
        {
            
        }
		super.onPause();
	}
}
