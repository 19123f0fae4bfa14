/*
 * Shows the crowd-sourced weather corrections for one city today as a pie chart and lets the user
 * submit their own choice from a grid of weather types. The city comes from the intent in
 * isEnabled, and initData builds the title, grid and ad banner, then starts the first statistics
 * load. loadCorrections, loadFail and showPie share the isLoading, needNetRefresh and
 * correctionResponses state, which decides whether the empty/retry panel or the chart is visible.
 * A submission updates the loaded statistics in place, or triggers a fresh load when none have
 * arrived yet.
 */
package com.fenvatix;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvatix.adapter.CorrectionAdapter;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.convert.DataConvert;
import com.fenvatix.http.HttpRequest;
import com.fenvatix.http.HttpTask;
import com.fenvatix.http.request.CorrectionRequest;
import com.fenvatix.http.request.DataRequest;
import com.fenvatix.http.response.CorrectionResponse;
import com.fenvatix.http.response.HttpDataResponse;
import com.fenvatix.http.response.HttpResponse;
import com.fenvatix.info.Info;
import com.fenvatix.info.WeatherDetail;
import com.fenvatix.info.WeatherManager;
import com.fenvatix.json.JsonManager;
import com.fenvatix.listener.OnActionListener;
import com.fenvatix.listener.OnHttpCompleteListener;
import com.fenvatix.model.OperatorInfo;
import com.fenvatix.model.app.AppManager;
import com.fenvatix.model.weather.WeatherCorrection;
import com.fenvatix.statusbar.StatusBarCompat;
import com.fenvatix.task.response.DataResponse;
import com.fenvatix.view.AdTitleView;
import com.fenvatix.view.ProgressView;
import com.fenvatix.view.extend.ToastDialog;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.PieChartView;

import okhttp3.Cookie;

/**
 * 天气矫正
 */
public class CorrectionActivity extends BaseOtherActivity
{
    /**
     * Cloned city info for the "infoId" extra; set by isEnabled and read by the title, the
     * statistics request and each submission.
     */
    private Info info;
    private final OperatorInfo operatorInfo = OperatorInfo.getInstance();
    private LinearLayout emptyDialog;
    private TextView emptyTxt,emptyRetry;
    private ProgressView progress;
    /**
     * needNetRefresh marks that statistics have never loaded and a returning network should retry;
     * isLoading and isSubmiting block overlapping statistics requests and submissions.
     */
    private boolean needNetRefresh = false,isLoading,isSubmiting;
    /**
     * The statistics request in flight, kept so a successful submission can stop it before
     * starting a new load.
     */
    private HttpTask correctionTask;
    private LinearLayout head;
    private OnActionListener onAdInfoListener;
    private AdTitleView adTitles;
    private ImageView app;
    private LinearLayout titleCity;
    private ImageView isLocation;
    private TextView city;
    private CorrectionAdapter correctionAdapter;
    /**
     * Statistics from the last successful load; null until one succeeds, and an empty list still
     * counts as loaded.
     */
    private List<CorrectionResponse> correctionResponses;
    private RecyclerView weathers;
    private PieChartView pie;

    @Override
    protected boolean isEnabled()
    {
        // -1 marks a missing extra, so no lookup is made and info stays null.
        long infoId = getIntent().getLongExtra("infoId",-1);
        if(infoId!=-1)
        {
            WeatherManager manager = WeatherManager.getInstance();
            // The lookup only happens once the manager is initialised; otherwise info stays null
            // and false is returned.
            if(manager.isInit())
                info = manager.getCloneInfo(infoId);
        }
        return info!=null;
    }

    @Override
    protected void initView()
    {
        setContentView(R.layout.activity_correction);

        emptyDialog = findViewById(R.id.empty_dialog);
        emptyTxt = findViewById(R.id.empty_txt);
        emptyRetry = findViewById(R.id.empty_retry);
        emptyRetry.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A manual retry shows a toast if a load is already running.
                loadCorrections(true);
            }
        });
        progress = findViewById(R.id.progress);
        head = findViewById(R.id.head);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        adTitles = findViewById(R.id.ad_titles);
        app = findViewById(R.id.app);
        app.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startActivity(new Intent(CorrectionActivity.this,AppActivity.class));
            }
        });
        findViewById(R.id.publish).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                addCorrection();
            }
        });

        titleCity = findViewById(R.id.title_city);
        isLocation = findViewById(R.id.is_location);
        city = findViewById(R.id.city);

        pie = findViewById(R.id.pie);
        weathers = findViewById(R.id.weathers);
    }

    @Override
    protected void initData()
    {
        StatusBarCompat.setStatusBarColor(this,getColor(R.color.weather_bottom_bg));

        // Centres the title block in the header by giving it an extra margin on its narrower side.
        // With left 40 and right spacing 100, leftMargin becomes 60 so both sides end up 100
        // apart; the opposite case sets rightMargin instead.
        titleCity.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            private int titleWidth;

            @Override
            public void onGlobalLayout()
            {
                int width = titleCity.getWidth();
                // Layout changes fire this listener repeatedly, including after setLayoutParams
                // below; comparing with the stored width applies the margin once per new width and
                // skips the zero width seen before the first measure.
                if(width > 0 && titleWidth != width)
                {
                    titleWidth = width;
                    int left = titleCity.getLeft();
                    int right = head.getWidth() - titleCity.getRight();
                    if(right>left)
                    {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleCity.getLayoutParams();
                        params.leftMargin = right - left;
                        titleCity.setLayoutParams(params);
                    }
                    else if(right<left)
                    {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleCity.getLayoutParams();
                        params.rightMargin = left - right;
                        titleCity.setLayoutParams(params);
                    }
                }
            }
        });
        // The app button's visibility is decided here first, because the ad titles read it on the
        // next line and again whenever ad info changes.
        AppManager.getInstance().shiledAppLayout(new View[]{app});
        adTitles.init(operatorInfo.getTitleAds(), app.getVisibility()==View.VISIBLE);
        if(WeatherManager.isLocation(info))
            isLocation.setVisibility(View.VISIBLE);
        city.setText(info.city_name_cn);
        WeatherManager.setTextMarquee(city);

        // Each grid cell pairs a type code with its text and icon from WeatherManager; the array
        // order is the grid order, four cells per row.
        List<WeatherDetail> weatherDetails = new ArrayList<>();
        // 可供选择的天气类型
        int[] types = new int[]{1,2,34,3,4,8,9,10,11,6,5,19,20,21,22,12,27,33,13,14,23,28,29,30,31,32,36};
        for(int type : types)
        {
            WeatherDetail detail = new WeatherDetail();
            detail.type = type;
            detail.weather = WeatherManager.getWeatherText(type);
            detail.icon = WeatherManager.getWeatherIcon(1,type);
            weatherDetails.add(detail);
        }

        weathers.setLayoutManager(new GridLayoutManager(this,4));
        // No item animator, so changing the selection redraws cells without animation.
        weathers.setItemAnimator(null);
        correctionAdapter = new CorrectionAdapter(this,weatherDetails);
        weathers.setAdapter(correctionAdapter);

        // Rebuilds the ad titles each time new ad info arrives; the listener is removed again in
        // destroyView.
        onAdInfoListener = new OnActionListener()
        {
            @Override
            public void onAction()
            {
                adTitles.init(operatorInfo.getTitleAds(), app.getVisibility()==View.VISIBLE);
            }
        };
        operatorInfo.addOnAdInfoListener(onAdInfoListener);
        operatorInfo.loadAdInfos();

        // The first load is user-visible, so its failures are toasted.
        loadCorrections(true);
    }

    @Override
    protected void destroyView()
    {
        operatorInfo.removeOnAdInfoListener(onAdInfoListener);
    }

    @Override
    protected void loadNetData()
    {
        operatorInfo.loadAdInfos();
    }

    @Override
    protected void onNetworkAvailable()
    {
        loadNetData();
        // Only set by loadFail while no statistics exist; the reload runs quietly, without toasts.
        if(needNetRefresh)
        {
            canReloadNetData = false;
            loadCorrections(false);
        }
    }

    /**
     * Sends the selected weather type as today's correction for the district. isSubmiting is set
     * before the checks and cleared on every early return and at the end of the callback, so a
     * second tap while a request runs only shows a toast.
     */
    private void addCorrection()
    {
        if(isSubmiting)
        {
            ToastDialog.show(R.string.submiting,Toast.LENGTH_SHORT);
            return;
        }
        isSubmiting = true;
        WeatherDetail detail = correctionAdapter.getSelectedItem();
        if(detail==null)
        {
            isSubmiting = false;
            ToastDialog.show(R.string.correction_empty_tip,Toast.LENGTH_SHORT);
            return;
        }
        if(!ConfigManager.isNetWork())
        {
            isSubmiting = false;
            ToastDialog.show(R.string.net_failed,Toast.LENGTH_SHORT);
            return;
        }

        progress.showProgress(MainApplication.getResString(R.string.progress_submiting));
        WeatherCorrection correction = new WeatherCorrection();
        correction.DistrictId = info.city.id;
        correction.CityId = info.city_id;
        correction.CityName = info.city_name_cn;
        // Day is today's date in the format from DataConvert, the same value loadCorrections
        // sends, so the new vote lands in the statistics being shown.
        correction.Day = DataConvert.convertToSplitDate(new Date());
        correction.WeatherType = detail.type;
        correction.Weather = detail.weather;
        HttpRequest request = new HttpRequest("http://app.weather-service.example/api/WeatherCorrection/Add");
        request.json = JsonManager.toJson(new DataRequest<>(correction));
        new HttpTask(request, new OnHttpCompleteListener()
        {
            @Override
            public void onComplete(boolean isForeground, DataResponse<String> response, Map<String, Cookie> cookies)
            {
                // Results arriving after the activity left the foreground or stopped running are
                // dropped without touching the views.
                if(!isForeground || !ConfigManager.isRunning(CorrectionActivity.this))
                    return;
                progress.hideProgress();
                if(!response.isSuccessful())
                    ToastDialog.show(response.message,Toast.LENGTH_SHORT);
                else
                {
                    HttpResponse httpResponse = JsonManager.fromJson(response.result,HttpResponse.class);
                    if(httpResponse==null)
                        ToastDialog.show(R.string.server_error,Toast.LENGTH_SHORT);
                    else if(!httpResponse.isSuccessful())
                        ToastDialog.show(httpResponse.message,Toast.LENGTH_SHORT);
                    else
                    {
                        ToastDialog.show(R.string.publish_successed,Toast.LENGTH_SHORT);
                        //更新
                        if(correctionResponses!=null)
                        {
                            // Adds the vote locally instead of reloading: with statistics [Sunny
                            // 3], submitting Sunny makes it 4, while a weather not yet listed is
                            // appended with 1 person. Matching is by weather text.
                            boolean isCorrected = false;
                            for(int i=0;i<correctionResponses.size();i++)
                            {
                                CorrectionResponse item = correctionResponses.get(i);
                                if(correction.Weather.equals(item.weather))
                                {
                                    item.people++;
                                    isCorrected = true;
                                    break;
                                }
                            }
                            if(!isCorrected)
                            {
                                CorrectionResponse item = new CorrectionResponse();
                                item.people = 1;
                                item.weather = correction.Weather;
                                correctionResponses.add(item);
                            }
                            showPie(correctionResponses);
                        }
                        else
                        {
                            // No statistics yet: any running load is stopped and isLoading
                            // cleared, because loadCorrections returns early while isLoading is
                            // true.
                            if(correctionTask!=null)
                            {
                                correctionTask.stop(true);
                                correctionTask = null;
                                isLoading = false;
                            }
                            loadCorrections(false);
                        }
                    }
                }
                isSubmiting = false;
            }
        }).execute();
    }

    /**
     * Fetches today's correction statistics for the district. isLoadingTip decides whether
     * failures and the already-loading case are toasted; the empty panel shows loading text until
     * the callback either fills correctionResponses and draws the chart or hands off to loadFail.
     */
    private void loadCorrections(final boolean isLoadingTip)
    {
        reloadNetData();
        if(isLoading)
        {
            if(isLoadingTip)
                ToastDialog.show(R.string.loading,Toast.LENGTH_SHORT);
            return;
        }
        isLoading = true;
        // Cleared here and set again by loadFail if this attempt fails while nothing is loaded.
        needNetRefresh = false;
        if(!ConfigManager.isNetWork())
        {
            loadFail(isLoadingTip,MainApplication.getResString(R.string.net_failed));
            return;
        }
        emptyTxt.setText(MainApplication.getResString(R.string.loading));
        emptyRetry.setVisibility(View.GONE);
        CorrectionRequest request = new CorrectionRequest();
        request.districtId = info.city.id;
        request.day = DataConvert.convertToSplitDate(new Date());
        HttpRequest httpRequest = new HttpRequest("http://app.weather-service.example/api/WeatherCorrection/GetStatistics2");
        httpRequest.json = JsonManager.toJson(new DataRequest<>(request));
        correctionTask = new HttpTask(httpRequest, new OnHttpCompleteListener()
        {
            @Override
            public void onComplete(boolean isForeground, DataResponse<String> response, Map<String, Cookie> cookies)
            {
                if(!isForeground || !ConfigManager.isRunning(CorrectionActivity.this))
                    return;
                if(!response.isSuccessful())
                {
                    loadFail(isLoadingTip,response.message);
                    return;
                }
                HttpDataResponse<List<CorrectionResponse>> dataResponse = JsonManager.fromJson(response.result,new TypeToken<HttpDataResponse<List<CorrectionResponse>>>(){});
                if(dataResponse==null)
                    loadFail(isLoadingTip,MainApplication.getResString(R.string.server_error));
                else if(!dataResponse.isSuccessful())
                    loadFail(isLoadingTip,dataResponse.message);
                else
                {
                    // Statistics arrived, so the network callback registered by loadFail is no
                    // longer needed.
                    unregisterNetworkCallback();
                    correctionResponses = dataResponse.result;
                    // An empty list is stored but shows the no-corrections message without a retry
                    // button; a later submission appends to it and showPie hides the panel.
                    if(dataResponse.result.isEmpty())
                    {
                        emptyTxt.setText(MainApplication.getResString(R.string.correction_empty));
                        emptyRetry.setVisibility(View.GONE);
                        emptyDialog.setVisibility(View.VISIBLE);
                    }
                    else
                        showPie(dataResponse.result);
                    isLoading = false;
                }
            }
        });
        correctionTask.execute();
    }

    /**
     * Ends a failed load. Before any statistics exist, the reason is shown with a retry button and
     * a network callback is registered so onNetworkAvailable retries; once statistics exist, the
     * panel is hidden and the chart already drawn stays.
     */
    private void loadFail(boolean isLoadingTip,String reason)
    {
        if(isLoadingTip)
            ToastDialog.show(reason,Toast.LENGTH_SHORT);
        if(correctionResponses==null)
        {
            needNetRefresh = true;
            registerNetworkCallback();

            emptyTxt.setText(reason);
            emptyRetry.setVisibility(View.VISIBLE);
            emptyDialog.setVisibility(View.VISIBLE);
        }
        else
            emptyDialog.setVisibility(View.GONE);
        isLoading = false;
    }

    /**
     * Draws one slice per weather, sized by its people count, with a colour from ChartUtils and a
     * label made of the weather text followed by the count and the people string in full-width
     * brackets.
     */
    private void showPie(List<CorrectionResponse> responses)
    {
        emptyDialog.setVisibility(View.GONE);
        List<SliceValue> sliceValues = new ArrayList<>();
        for(int i=0;i<responses.size();i++)
        {
            SliceValue sliceValue = new SliceValue(responses.get(i).people, ChartUtils.pickColor());
            sliceValue.setLabel(responses.get(i).weather+"（"+responses.get(i).people+MainApplication.getResString(R.string.people)+"）");
            sliceValues.add(sliceValue);
        }
        PieChartData pieChartData = new PieChartData(sliceValues);
        pieChartData.setHasLabels(true);
        pieChartData.setHasLabelsOnlyForSelected(false);
        pieChartData.setValueLabelBackgroundColor(Color.TRANSPARENT);
        pieChartData.setValueLabelBackgroundEnabled(false);
        pieChartData.setValueLabelsTextColor(Color.WHITE);
        // A fill ratio of 1 lets the pie use the whole view.
        pie.setCircleFillRatio(1F);
        pie.setPieChartData(pieChartData);
        pie.setChartRotationEnabled(true);
    }
}
