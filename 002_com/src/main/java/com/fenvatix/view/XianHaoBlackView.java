/*
 * Lays out one column per entry of the weather's xianhao list, each one quarter of the display
 * width, showing the entry's date and its comma-separated numbers. init(Info) clears the view and
 * rebuilds it. Entries that are null, or whose f_number is null, empty or equal to a fixed marker
 * string, get no column.
 */
package com.fenvatix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatix.R;
import com.fenvatix.info.Info;
import com.fenvatix.info.XianHao;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class XianHaoBlackView extends LinearLayout {
	private Context context;
	private Info info;
	/**
	 * Number of columns that share the display width; a 1080-pixel display gives 270 pixels per
	 * column.
	 */
	private int itemCount = 4;
	
	public XianHaoBlackView(Context context) {
		super(context);
		init(context);
	}

	public XianHaoBlackView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XianHaoBlackView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context){
		this.context = context;
	}
	
	public void init(Info _info){
		this.info = _info;
		this.removeAllViews();
		if(info == null || info.weather == null) return;
		List<XianHao> xianHaos = info.weather.xianhao;
		if(xianHaos == null) return;
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		LayoutParams para = new LayoutParams(dm.widthPixels / itemCount, LayoutParams.WRAP_CONTENT);
		SimpleDateFormat parser = new SimpleDateFormat("yyyyMMdd");
		SimpleDateFormat _parser = new SimpleDateFormat("MM月dd日");
		for(int i=0; i<xianHaos.size(); i++){
			XianHao xianHao = xianHaos.get(i);
			if(xianHao == null || xianHao.f_number == null || xianHao.f_number.length() <= 0 || xianHao.f_number.equals("无")) continue;
			View v = LayoutInflater.from(context).inflate(R.layout.item_xianhao_black, null);
			TextView time = (TextView) v.findViewById(R.id.time);
			LinearLayout xianHaoList = (LinearLayout) v.findViewById(R.id.xianhaos);
			Calendar cal = Calendar.getInstance();
			// Today's date is formatted in the same eight-digit form as f_date so the two can be
			// compared as strings. A match shows the today label; otherwise f_date is parsed and
			// shown as month and day, or left blank if it does not parse.
			String now = parser.format(cal.getTime());
			if(now != null && now.equals(xianHao.f_date)){
				time.setText(context.getString(R.string.today));
			}else{
				Date _time = null;
				try{
					if(xianHao.f_date != null) _time = parser.parse(xianHao.f_date);
				}catch(Throwable e){}
				if(_time != null) time.setText(_parser.format(_time));
			}
			// Each comma-separated piece becomes its own inflated number view inside the column,
			// so 3,8 adds two views.
			String[] numbers = xianHao.f_number.split(",");
			if(numbers != null){
				for(int j=0; j<numbers.length; j++){
					View vv = LayoutInflater.from(context).inflate(R.layout.item_hao, null);
					TextView hao = (TextView) vv.findViewById(R.id.hao);
					hao.setText(numbers[j]);
					xianHaoList.addView(vv);
				}
			}
			this.addView(v, para);
		}
	}
	
}
