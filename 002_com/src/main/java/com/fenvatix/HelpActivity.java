/*
 * Shows a help screen with three collapsible sections, help_location, help_aqi and help_alarm.
 * Each section has a header row, an arrow icon, a container layout and a ViewStub. The stub is
 * inflated only on the first expand. The visibility of the container is the only open or closed
 * state, and the arrow follows it. An advert image opens AdvertActivity. The header and status bar
 * follow the selected skin through a local broadcast receiver, and onResume and onPause report
 * page views to analytics.
 */
package com.fenvatix;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenvatix.config.ConfigManager;
import com.fenvatix.skin.Skin;
import com.fenvatix.skin.SkinDataBase;
import com.fenvatix.statusbar.StatusBarCompat;
import com.umeng.analytics.MobclickAgent;

public class HelpActivity extends Activity {
	
	private RelativeLayout head;
	private ImageView advert;
	private ImageView help_location_arrow,help_aqi_arrow,help_alarm_arrow;
	private LinearLayout help_location,help_aqi,help_alarm;
	private LinearLayout help_location_layout,help_aqi_layout,help_alarm_layout;
	private ViewStub help_location_content,help_aqi_content,help_alarm_content;
	private ImageView title_back;
	
	private SkinDataBase skinData;
	
	private SkinReceiver skinReceiver;
    private IntentFilter filter;
	
	/**
	 * Acts only on the skin action intent, so the screen recolors when the skin changes while it
	 * is open.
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
		// Pairs with the registration in onCreate so the LocalBroadcastManager singleton does not
		// keep this activity alive.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(skinReceiver);
		super.onDestroy();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		skinData = new SkinDataBase();
		head = (RelativeLayout) findViewById(R.id.head);
		help_location_arrow = (ImageView) findViewById(R.id.help_location_arrow);
		help_location = (LinearLayout) findViewById(R.id.help_location);
		help_location_layout = (LinearLayout) findViewById(R.id.help_location_layout);
		help_location_content = (ViewStub) findViewById(R.id.help_location_content);
		// A tap on a visible container collapses it and shows arrow_bottom; otherwise the
		// container is shown with arrow_top, after a one-time inflation of its stub.
		help_location.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(help_location_layout.getVisibility() == View.VISIBLE){
					help_location_layout.setVisibility(View.GONE);
					help_location_arrow.setImageResource(R.drawable.arrow_bottom);
				}
				else{
					// the tag marks the stub as already inflated
					if(help_location_content.getTag() == null){
						help_location_content.setTag(true);
						// A ViewStub replaces itself in its parent when inflated, so a second
						// inflate would throw IllegalStateException, which the tag check above
						// prevents.
						help_location_content.inflate();
					}
					help_location_layout.setVisibility(View.VISIBLE);
					help_location_arrow.setImageResource(R.drawable.arrow_top);
				}
			}
		});
		
		help_aqi_arrow = (ImageView) findViewById(R.id.help_aqi_arrow);
		help_aqi = (LinearLayout) findViewById(R.id.help_aqi);
		help_aqi_layout = (LinearLayout) findViewById(R.id.help_aqi_layout);
		help_aqi_content = (ViewStub) findViewById(R.id.help_aqi_content);
		// Same toggle as the location section, with its own stub tag, so each section inflates
		// independently.
		help_aqi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(help_aqi_layout.getVisibility() == View.VISIBLE){
					help_aqi_layout.setVisibility(View.GONE);
					help_aqi_arrow.setImageResource(R.drawable.arrow_bottom);
				}
				else{
					if(help_aqi_content.getTag() == null){
						help_aqi_content.setTag(true);
						help_aqi_content.inflate();
					}
					help_aqi_layout.setVisibility(View.VISIBLE);
					help_aqi_arrow.setImageResource(R.drawable.arrow_top);
				}
			}
		});
		
		help_alarm_arrow = (ImageView) findViewById(R.id.help_alarm_arrow);
		help_alarm = (LinearLayout) findViewById(R.id.help_alarm);
		help_alarm_layout = (LinearLayout) findViewById(R.id.help_alarm_layout);
		help_alarm_content = (ViewStub) findViewById(R.id.help_alarm_content);
		// Same toggle again for the alarm section; expanding one section leaves the others
		// unchanged.
		help_alarm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(help_alarm_layout.getVisibility() == View.VISIBLE){
					help_alarm_layout.setVisibility(View.GONE);
					help_alarm_arrow.setImageResource(R.drawable.arrow_bottom);
				}
				else{
					if(help_alarm_content.getTag() == null){
						help_alarm_content.setTag(true);
						help_alarm_content.inflate();
					}
					help_alarm_layout.setVisibility(View.VISIBLE);
					help_alarm_arrow.setImageResource(R.drawable.arrow_top);
				}
			}
		});
		title_back = (ImageView) findViewById(R.id.title_back);
		title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		advert = (ImageView) findViewById(R.id.advert);
		advert.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish is not called here, so going back from AdvertActivity returns to this
				// help screen.
				Intent intent = new Intent(HelpActivity.this,AdvertActivity.class);
	 			startActivity(intent);
			}
		});
		
		skinReceiver = new SkinReceiver();   
        filter = new IntentFilter();   
        filter.addAction("com.fenvatix.skin_action");   
        LocalBroadcastManager.getInstance(this).registerReceiver(skinReceiver, filter);
		
		initSkin();
	}
	
	/**
	 * Unlike AdvertActivity, this tints the status bar every time without checking the
	 * show-status-bar setting.
	 */
	public void initSkin(){
		Skin s = ConfigManager.getSelectedSkin(skinData,this);
		head.setBackgroundColor(s.getBg());
		StatusBarCompat.setStatusBarColor(this, s.getBg());
	}
	
	@Override
    public void onResume(){
        super.onResume();
        try
        {
        	// getLocalClassName gives the class name relative to the package, and onPause ends the
        	// page with that same name.
        	MobclickAgent.onPageStart(this.getLocalClassName());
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
    		// Ends the page before ending the session, the reverse of the order in onResume.
    		MobclickAgent.onPageEnd(this.getLocalClassName());
    		MobclickAgent.onPause(this);
        }
        catch (Throwable e)
        {
            
        }
    	super.onPause();
    }
}
