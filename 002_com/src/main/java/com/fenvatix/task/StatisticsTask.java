/*
 * Records a statistics event as soon as the object is constructed; there is no separate call to
 * make. Every constructor sends a Umeng event whose id is objectType joined to statisticsEvent.
 * The constructors that take an objectId also fill a SocialStatistics record and post it as JSON
 * through addStatistics. That post is fire-and-forget, and its response and failure are both
 * ignored.
 */
package com.fenvatix.task;

import android.content.Context;

import com.fenvatix.config.ConfigManager;
import com.fenvatix.http.okhttp.CallBackUtil;
import com.fenvatix.http.okhttp.OkHttpUtil;
import com.fenvatix.http.request.DataRequest;
import com.fenvatix.model.OperatorInfo;
import com.fenvatix.model.social.SocialStatistics;
import com.umeng.analytics.MobclickAgent;

import okhttp3.Call;

public class StatisticsTask {
    private OperatorInfo operatorInfo;
    private SocialStatistics statistics;
    private Context context;

    public StatisticsTask(Context context,String objectType,String objectId,String statisticsEvent){
        this.context=context;
        statistics=new SocialStatistics(context);
        statistics.ObjectId=objectId;
        statistics.ObjectType=objectType;
        statistics.StatisticsEvent=statisticsEvent;
        operatorInfo=OperatorInfo.getInstance(context);
        try {
            // Joins the two strings directly, for example City plus Share gives CityShare. An
            // analytics error is ignored so the server post below still runs.
            MobclickAgent.onEvent(context,objectType + statisticsEvent);
        }
        catch (Throwable ex){}
        addStatistics();
    }

    /**
     * Analytics only: statistics and operatorInfo stay null and nothing is posted to the server.
     */
    public StatisticsTask(Context context,String objectType,String statisticsEvent){
        this.context=context;
        try {
            MobclickAgent.onEvent(context, objectType + statisticsEvent);
        }
        catch (Throwable ex){}
    }

    public StatisticsTask(Context context,String objectType,String objectId,String statisticsEvent,String eventDescription){
        this.context=context;
        statistics=new SocialStatistics(context);
        statistics.ObjectId=objectId;
        statistics.ObjectType=objectType;
        statistics.StatisticsEvent=statisticsEvent;
        statistics.EventDescription=eventDescription;
        operatorInfo=OperatorInfo.getInstance(context);
        try {
            MobclickAgent.onEvent(context, objectType + statisticsEvent);
        }
        catch (Throwable ex){}
        addStatistics();
    }

    private void addStatistics() {
        // Without a network connection the event is dropped silently, with no retry or queue.
        if (statistics != null && ConfigManager.isNetWork(context)) {
                // The record is wrapped in a DataRequest and serialized with the Gson instance
                // held by OperatorInfo.
                DataRequest dr = new DataRequest(context, statistics);
                OkHttpUtil.okHttpPostJson("http://app.weatherapi.example/api/SocialStatistics/Add",operatorInfo.getGson().toJson(dr),new CallBackUtil.CallBackString() {
                    // Both callbacks are empty, so the caller never learns whether the post
                    // succeeded.
                    @Override
                    public void onFailure(Call call, Throwable e) {

                    }

                    @Override
                    public void onResponse(String response) {

                    }
                });
        }
    }
}
