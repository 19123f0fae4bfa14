/*
 * Shows the detail screen for one weather index of a city. isEnabled finds a weather record by the
 * "infoId" extra and stores it in info. initView binds the views, and initData then picks the
 * index from the "index" extra and fills in the icon, value, name and suggestion. The index's icon
 * drawable decides whether one or two Flexbox grids of shop items or travel ads are built, and
 * which explanatory paragraph is shown. Listeners that initData registers on operatorInfo are
 * removed in destroyView, and when the network returns the express ad, the ad infos and the share
 * data are loaded again.
 */
package com.fenvatix;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.convert.DataConvert;
import com.fenvatix.http.UrlHandler;
import com.fenvatix.info.Forecast;
import com.fenvatix.info.Indexes;
import com.fenvatix.info.Info;
import com.fenvatix.info.WeatherManager;
import com.fenvatix.listener.OnActionListener;
import com.fenvatix.model.ad.AdBorderType;
import com.fenvatix.model.ad.ExpressAdManager;
import com.fenvatix.model.ad.ExpressAdType;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.model.ad.info.AdInfo;
import com.fenvatix.model.app.AppManager;
import com.fenvatix.model.social.SocialType;
import com.fenvatix.model.weather.WeatherIndexes;
import com.fenvatix.validation.Validation;
import com.fenvatix.view.ActionBarView;
import com.fenvatix.view.AdTitleView;
import com.fenvatix.view.extend.AdaptiveTextView;
import com.fenvatix.view.extend.ExtendScrollView;
import com.google.android.flexbox.FlexLine;
import com.google.android.flexbox.FlexboxLayout;
import com.umeng.socialize.UMShareAPI;

import java.util.Date;
import java.util.List;

public class IndexesActivity extends BaseActivity
{

	/**
	 * Decides whether the screen may open. It returns true only when the "infoId" extra is
	 * present, WeatherManager is initialised, getCloneInfo finds a record for that id, and the
	 * record's weather has at least one index. It stores the record in info as it goes, which
	 * initData relies on, so the index list is known to be non-empty there.
	 */
	@Override
	protected boolean isEnabled()
	{
		// -1 is the default for a missing extra and is treated as no record, so an actual id of -1
		// is also rejected.
		long infoId = getIntent().getLongExtra("infoId", -1L);
		if(infoId != -1L)
		{
			WeatherManager weatherManager = WeatherManager.getInstance();
			if(weatherManager.isInit())
			{
				info = weatherManager.getCloneInfo(infoId);
				if(info != null && info.weather != null && info.weather.indexes != null && !info.weather.indexes.isEmpty())
					return true;
			}
		}
		return false;
	}

	/**
	 * Container that ExpressAdManager fills with the large ad; see initData.
	 */
	private LinearLayout expressAd;

	private ActionBarView actionBar;

	/**
	 * Header row; its width is the reference used to centre titleCity.
	 */
	private LinearLayout head;
	private AdTitleView adTitles;
	private ImageView app;
	private LinearLayout titleCity;
	private ImageView isLocation;
	private TextView city;
	private ExtendScrollView scroll;
	private ImageView indexesIcon;
	private TextView indexesValue;
	private TextView indexesName;
	private AdaptiveTextView suggest;
	private LinearLayout productLayout;
	private LinearLayout baikeLayout;
	private AdaptiveTextView baike;

	/**
	 * Weather record set by isEnabled; initData, the share listener and the action bar key all
	 * read it.
	 */
	private Info info;
	/**
	 * Index entry on display, chosen in initData from the clamped "index" extra; the share
	 * listener also reads it, so sharing depends on initData having run.
	 */
	private Indexes indexes;

	@Override
	protected void initView()
	{
		setContentView(R.layout.activity_indexes);

		expressAd = findViewById(R.id.express_ad);

		actionBar = findViewById(R.id.action);
		actionBar.setOnShareListener(new OnActionListener()
		{
			@Override
			public void onAction()
			{
				Date weatherUpdateDate = info.getUpdateTime();

				StringBuilder shareTitle = new StringBuilder();
				// The title joins the city name, the update date, the system hour, the index name
				// and the value with full-width punctuation. The content is the title plus the
				// suggestion (only when desc is not blank), then the app name and URL in
				// parentheses.
				shareTitle.append(info.city_name_cn).append("，").append(DataConvert.convertToSplitDate(weatherUpdateDate)).append(" ").append(WeatherManager.getSystemHour(weatherUpdateDate))
						.append("，").append(indexes.name).append("：").append(indexes.value);

				String shareContent = shareTitle.toString();
				if(!Validation.isBlank(indexes.desc))
					shareContent += "，" + MainApplication.getResString(R.string.suggestion) + "：" + indexes.desc;
				shareContent += "( " + MainApplication.getResString(R.string.app_name) + "：" + MainApplication.getResString(R.string.app_url) + " )";

				actionBar.getSocialManager().openShare(IndexesActivity.this, shareTitle.toString(), shareContent, null, null);
			}
		});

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
			public void onClick(View view)
			{
				startActivity(new Intent(IndexesActivity.this, AppActivity.class));
			}
		});
		titleCity = findViewById(R.id.title_city);
		isLocation = findViewById(R.id.is_location);
		city = findViewById(R.id.city);
		scroll = findViewById(R.id.scroll);
		indexesIcon = findViewById(R.id.indexes_icon);
		indexesValue = findViewById(R.id.indexes_value);
		indexesName = findViewById(R.id.indexes_name);
		suggest = findViewById(R.id.suggest);
		productLayout = findViewById(R.id.product_layout);
		baikeLayout = findViewById(R.id.baike_layout);
		baike = findViewById(R.id.baike);

		setBackgroundView(head, actionBar);
	}

	/**
	 * Inflates one titled section from item_product_layout with no parent and appends it to
	 * productLayout, so sections appear in call order. It returns the inner FlexboxLayout that
	 * addProduct fills; because of the null root, the section gets default layout params from
	 * addView.
	 */
	private FlexboxLayout addFlexLayout(String title)
	{
		View layout = LayoutInflater.from(this).inflate(R.layout.item_product_layout, null);
		productLayout.addView(layout);

		TextView layoutTitle = layout.findViewById(R.id.item_product_layout_title);
		layoutTitle.setText(title);

		return layout.findViewById(R.id.item_products);
	}

	// Pads the last row of each product grid with invisible items so rows line up
	private void addEmptyView(final FlexboxLayout... flexLayouts)
	{
		// Only one pending listener is kept: one that has not fired yet is removed before the new
		// one is registered, so a later call replaces the earlier request.
		ViewTreeObserver viewTreeObserver = productLayout.getViewTreeObserver();
		if(productLayoutListener != null) viewTreeObserver.removeOnGlobalLayoutListener(productLayoutListener);
		viewTreeObserver.addOnGlobalLayoutListener(productLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				// A width of 0 means no layout pass has run and the flex lines are not computed
				// yet, so the listener stays registered and waits for a later pass.
				if(productLayout.getWidth() > 0)
				{
					// Unregistering first makes the padding run only once; the fillers added below
					// cause new layout passes that would otherwise call this again.
					productLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					productLayoutListener = null;

					// The widest first row across all given grids sets the column count, so the
					// two clothing grids are padded to the same number of columns.
					int itemCount = 0;
					for(FlexboxLayout flexLayout : flexLayouts)
					{
						List<FlexLine> flexLines = flexLayout.getFlexLines();
						if(!flexLines.isEmpty())
						{
							int itemCountNotGone = flexLines.get(0).getItemCountNotGone();
							if(itemCountNotGone > itemCount)
								itemCount = itemCountNotGone;
						}
					}
					for(FlexboxLayout flexLayout : flexLayouts)
					{
						if(!flexLayout.getFlexLines().isEmpty())
						{
							// Fillers use the same configured product size as real items, so row
							// heights match.
							Size productSize = ConfigManager.getProductSize(IndexesActivity.this);
							// Fillers are the number of slots missing from the last row. With
							// itemCount 4 and 5 children: (4 − 5 % 4) % 4 = 3. With 8 children: (4
							// − 0) % 4 = 0, because the outer % turns a full row's 4 into 0.
							for(int i = (itemCount - flexLayout.getChildCount() % itemCount) % itemCount; i > 0; i--)
							{
								View product = LayoutInflater.from(IndexesActivity.this).inflate(R.layout.item_product, null);
								flexLayout.addView(product);

								ImageView productIcon = product.findViewById(R.id.item_product_icon);
								TextView productTitle = product.findViewById(R.id.item_product_title);
								ViewGroup.LayoutParams params = productIcon.getLayoutParams();
								params.width = productSize.getWidth();
								params.height = productSize.getHeight();
								productIcon.setLayoutParams(params);
								// INVISIBLE rather than GONE, so the filler keeps its space; the
								// text gives the hidden title the height of a one-line title.
								productTitle.setVisibility(View.INVISIBLE);
								productTitle.setText("隐藏");
							}
						}
					}
				}
			}
		});
	}

	/**
	 * Adds one shop item from a bundled drawable. A tap sends keywords, not title, to
	 * UrlHandler.openProduct, so the label and the search term can differ, as in the fishing-rod
	 * entry.
	 */
	private void addProduct(FlexboxLayout flexLayout, int icon, String title, final String keywords)
	{
		View product = LayoutInflater.from(this).inflate(R.layout.item_product, null);
		flexLayout.addView(product);

		ImageView productIcon = product.findViewById(R.id.item_product_icon);
		TextView productTitle = product.findViewById(R.id.item_product_title);

		productIcon.setImageResource(icon);
		productTitle.setText(title);
		product.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				new UrlHandler().openProduct(IndexesActivity.this, keywords);
			}
		});
	}

	/**
	 * Adds one item per AdInfo in list order; an empty list adds nothing. Each icon is resized to
	 * size and padded by padding on all sides before its image loads.
	 */
	private void addProduct(FlexboxLayout flexLayout, List<AdInfo> adInfos, Size size, int defaultIcon, int padding)
	{
		for(int i = 0; i < adInfos.size(); i++)
		{
			final AdInfo adInfo = adInfos.get(i);

			View product = LayoutInflater.from(this).inflate(R.layout.item_product, null);
			flexLayout.addView(product);

			ImageView productIcon = product.findViewById(R.id.item_product_icon);
			TextView productTitle = product.findViewById(R.id.item_product_title);

			productIcon.setPadding(padding, padding, padding, padding);
			ViewGroup.LayoutParams params = productIcon.getLayoutParams();
			params.width = size.getWidth();
			params.height = size.getHeight();
			productIcon.setLayoutParams(params);

			RequestManager requestManager = Glide.with(this);
			RequestBuilder<Drawable> requestBuilder;
			// With no resource, the icon loads from AdIconUrl, and defaultIcon shows while loading
			// and if the load fails.
			if(adInfo.AdIconRes == null)
			{
				RequestOptions options = new RequestOptions().dontAnimate().placeholder(defaultIcon).error(defaultIcon);
				requestBuilder = requestManager.load(adInfo.AdIconUrl).apply(options);
			}
			else
			{
				// For a bundled resource, disk caching is turned off and no placeholder is set.
				RequestOptions options = new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE);
				requestBuilder = requestManager.load(adInfo.AdIconRes).apply(options);
			}
			requestBuilder.into(productIcon);
			productTitle.setText(adInfo.AdTitle);
			product.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					adInfo.click(IndexesActivity.this);
				}
			});
		}
	}

	/**
	 * Fills every view from info and indexes, so it needs isEnabled to have returned true and
	 * initView to have bound the views. The steps run in order: header, index icon and texts,
	 * product grids and explanation, then ads, share data and the network callback.
	 */
	@Override
	protected void initData()
	{
		// Keep the city title centered by balancing its margins
		titleCity.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			private int titleWidth;

			@Override
			public void onGlobalLayout()
			{
				int width = titleCity.getWidth();
				// The titleWidth check redoes the balancing only when the title's width changes.
				// Setting a margin starts another layout pass, and this guard keeps that pass from
				// repeating the work.
				if(width > 0 && titleWidth != width)
				{
					titleWidth = width;
					int left = titleCity.getLeft();
					int right = head.getWidth() - titleCity.getRight();
					// Example: left 40 and right 100 give leftMargin = 100 − 40 = 60; the mirror
					// case sets rightMargin instead; equal gaps change nothing.
					if(right > left)
					{
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleCity.getLayoutParams();
						params.leftMargin = right - left;
						titleCity.setLayoutParams(params);
					}
					else if(right < left)
					{
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleCity.getLayoutParams();
						params.rightMargin = left - right;
						titleCity.setLayoutParams(params);
					}
				}
			}
		});

		// The visibility of app is read on the next line, so this call has to come first.
		AppManager.getInstance().shiledAppLayout(app);
		adTitles.init(operatorInfo.getTitleAds(), app.getVisibility() == View.VISIBLE);

		if(WeatherManager.isLocation(info)) isLocation.setVisibility(View.VISIBLE);
		city.setText(info.city_name_cn);
		WeatherManager.setTextMarquee(city);

		// Out-of-range extras are clamped: with 5 indexes, −2 becomes 0 and 7 becomes 4. isEnabled
		// ensures the list is non-empty, so size − 1 is at least 0.
		int index = getIntent().getIntExtra("index", 0);
		if(index < 0) index = 0;
		else if(index >= info.weather.indexes.size()) index = info.weather.indexes.size() - 1;
		indexes = info.weather.indexes.get(index);
		// This drawable id also selects the product section and the explanation further down;
		// zs_ic_unknow marks a name with no bundled icon.
		int indexesIconInt = WeatherManager.getIndexIcon(indexes.name);
		if(indexesIconInt == R.drawable.zs_ic_unknow)
		{
			WeatherIndexes weatherIndexes = operatorInfo.getWeatherIndexes(indexes.name);
			// For such names operatorInfo may supply a remote icon URL, which loads at the
			// configured indexes size.
			if(weatherIndexes != null && !Validation.isBlank(weatherIndexes.IndexesIconUrl))
			{
				Size size = ConfigManager.getIndexesSize(this);
				RequestOptions options = new RequestOptions().dontAnimate().override(size.getWidth(), size.getHeight());
				Glide.with(this).load(weatherIndexes.IndexesIconUrl).apply(options).into(indexesIcon);
			}
			else
			{
				// Without a URL, the bundled unknown icon shows now. A listener kept in the field
				// repeats the lookup each time operatorInfo reports weather-index data and swaps
				// in the remote icon once a URL exists; destroyView removes it.
				RequestOptions options = new RequestOptions().dontAnimate().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
				Glide.with(this).load(indexesIconInt).apply(options).into(indexesIcon);
				onWeatherIndexesListener = new OnActionListener()
				{
					@Override
					public void onAction()
					{
						WeatherIndexes weatherIndexes = operatorInfo.getWeatherIndexes(indexes.name);
						if(weatherIndexes != null && !Validation.isBlank(weatherIndexes.IndexesIconUrl))
						{
							Size size = ConfigManager.getIndexesSize(IndexesActivity.this);
							RequestOptions options = new RequestOptions().dontAnimate().override(size.getWidth(), size.getHeight());
							Glide.with(IndexesActivity.this).load(weatherIndexes.IndexesIconUrl).apply(options).into(indexesIcon);
						}
					}
				};
				operatorInfo.addOnWeatherIndexesListener(onWeatherIndexesListener);
			}
		}
		else
		{
			// Bundled index icons skip both Glide's memory cache and its disk cache.
			RequestOptions options = new RequestOptions().dontAnimate().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
			Glide.with(this).load(indexesIconInt).apply(options).into(indexesIcon);
		}
		indexesValue.setText(indexes.value);
		indexesName.setText(indexes.name);
		// A blank desc hides the suggestion view completely instead of showing it empty.
		if(Validation.isBlank(indexes.desc))
			suggest.setVisibility(View.GONE);
		else
		{
			suggest.setVisibility(View.VISIBLE);
			suggest.setText(indexes.desc);
		}

		// Clothing index: the items depend on the start forecast's mean temperature. With no
		// forecast the grids are hidden, but the explanation below is still shown.
		if(indexesIconInt == R.drawable.zs_ic_chuanyi)
		{
			Forecast forecast = info.weather.getStartForecast(info);
			if(forecast == null)
				productLayout.setVisibility(View.GONE);
			else
			{
				productLayout.setVisibility(View.VISIBLE);

				FlexboxLayout girlLayout = addFlexLayout("女装搭配");
				FlexboxLayout boyLayout = addFlexLayout("男装搭配");

				// Integer division truncates toward zero. High 30 and low 25 give 27, the ≥24
				// band. High 0 and low −1 give 0, the ≥0 band. High 1 and low −4 give −1, the
				// coldest band.
				int temp = (forecast.high + forecast.low) / 2;
				// Bands are checked from warm to cold and each lower bound is inclusive: ≥28, ≥24,
				// ≥21, ≥18, ≥11, then ≥6, ≥0 and below 0.
				if(temp >= 28)
				{
					addProduct(girlLayout, R.drawable.dress_girl_short_sleeve, "短袖", "短袖 女");
					addProduct(girlLayout, R.drawable.dress_girl_vest, "背心", "背心 女");
					addProduct(girlLayout, R.drawable.dress_girl_minipants, "超短裤", "超短裤 女");
					addProduct(girlLayout, R.drawable.dress_girl_miniskirt, "超短裙", "超短裙 女");
					addProduct(girlLayout, R.drawable.dress_girl_sandals, "凉鞋", "凉鞋 女");

					addProduct(boyLayout, R.drawable.dress_boy_short_sleeve, "短袖", "短袖 男");
					addProduct(boyLayout, R.drawable.dress_boy_thin_t_shirt, "薄T恤", "薄T恤 男");
					addProduct(boyLayout, R.drawable.dress_boy_shorts, "短裤", "短裤 男");
					addProduct(boyLayout, R.drawable.dress_boy_sandals, "凉鞋", "凉鞋 男");
				}
				else if(temp >= 24)
				{
					addProduct(girlLayout, R.drawable.dress_girl_short_sleeve, "短袖", "短袖 女");
					addProduct(girlLayout, R.drawable.dress_girl_dress, "连衣裙", "连衣裙 女");
					addProduct(girlLayout, R.drawable.dress_girl_sun_protective_clothing, "防晒衣", "防晒衣 女");
					addProduct(girlLayout, R.drawable.dress_girl_shorts, "短裤", "短裤 女");
					addProduct(girlLayout, R.drawable.dress_girl_short_skirt, "短裙", "短裙 女");
					addProduct(girlLayout, R.drawable.dress_girl_skirt, "半身裙", "半身裙 女");
					addProduct(girlLayout, R.drawable.dress_girl_safety_pants, "安全裤", "安全裤 女");
					addProduct(girlLayout, R.drawable.dress_girl_sandals, "凉鞋", "凉鞋 女");
					addProduct(girlLayout, R.drawable.dress_girl_women_shoes, "女鞋", "女鞋 女");
					addProduct(girlLayout, R.drawable.dress_girl_canvas_shoes, "帆布鞋", "帆布鞋 女");
					addProduct(girlLayout, R.drawable.dress_girl_sports_shoes, "运动鞋", "运动鞋 女");

					addProduct(boyLayout, R.drawable.dress_boy_short_sleeve, "短袖", "短袖 男");
					addProduct(boyLayout, R.drawable.dress_boy_t_shirt, "T恤", "T恤 男");
					addProduct(boyLayout, R.drawable.dress_boy_shirt, "衬衫", "衬衫 男");
					addProduct(boyLayout, R.drawable.dress_boy_shorts, "短裤", "短裤 男");
					addProduct(boyLayout, R.drawable.dress_boy_cropped_trousers, "七分裤", "七分裤 男");
					addProduct(boyLayout, R.drawable.dress_boy_sandals, "凉鞋", "凉鞋 男");
					addProduct(boyLayout, R.drawable.dress_boy_sports_shoes, "运动鞋", "运动鞋 男");
					addProduct(boyLayout, R.drawable.dress_boy_canvas_shoes, "帆布鞋", "帆布鞋 男");
					addProduct(boyLayout, R.drawable.dress_boy_casual_shoes, "休闲鞋", "休闲鞋 男");
					addProduct(boyLayout, R.drawable.dress_boy_leather_shoes, "皮鞋", "皮鞋 男");
				}
				else if(temp >= 21)
				{
					addProduct(girlLayout, R.drawable.dress_girl_dress, "连衣裙", "连衣裙 女");
					addProduct(girlLayout, R.drawable.dress_girl_shirt, "衬衫", "衬衫 女");
					addProduct(girlLayout, R.drawable.dress_girl_sun_protective_clothing, "防晒衣", "防晒衣 女");
					addProduct(girlLayout, R.drawable.dress_girl_skirt, "半身裙", "半身裙 女");
					addProduct(girlLayout, R.drawable.dress_girl_safety_pants, "安全裤", "安全裤 女");
					addProduct(girlLayout, R.drawable.dress_girl_canvas_shoes, "帆布鞋", "帆布鞋 女");
					addProduct(girlLayout, R.drawable.dress_girl_sports_shoes, "运动鞋", "运动鞋 女");

					addProduct(boyLayout, R.drawable.dress_boy_thin_coat, "薄外套", "薄外套 男");
					addProduct(boyLayout, R.drawable.dress_boy_cropped_trousers, "七分裤", "七分裤 男");
					addProduct(boyLayout, R.drawable.dress_boy_sports_shoes, "运动鞋", "运动鞋 男");
					addProduct(boyLayout, R.drawable.dress_boy_canvas_shoes, "帆布鞋", "帆布鞋 男");
					addProduct(boyLayout, R.drawable.dress_boy_casual_shoes, "休闲鞋", "休闲鞋 男");
					addProduct(boyLayout, R.drawable.dress_boy_leather_shoes, "皮鞋", "皮鞋 男");
				}
				else if(temp >= 18)
				{
					addProduct(girlLayout, R.drawable.dress_girl_fleece, "卫衣", "卫衣 女");
					addProduct(girlLayout, R.drawable.dress_girl_coat, "外套", "外套 女");
					addProduct(girlLayout, R.drawable.dress_girl_suit_jacket, "西装外套", "西装外套 女");
					addProduct(girlLayout, R.drawable.dress_girl_knit, "针织衫", "针织衫 女");
					addProduct(girlLayout, R.drawable.dress_girl_leggings, "紧身裤", "紧身裤 女");
					addProduct(girlLayout, R.drawable.dress_girl_jeans, "牛仔裤", "牛仔裤 女");
					addProduct(girlLayout, R.drawable.dress_girl_plus_sweat_pants, "运动裤", "运动裤 女");
					addProduct(girlLayout, R.drawable.dress_girl_trousers, "长裤", "长裤 女");
					addProduct(girlLayout, R.drawable.dress_girl_long_johns, "秋裤", "秋裤 女");
					addProduct(girlLayout, R.drawable.dress_girl_canvas_shoes, "帆布鞋", "帆布鞋 女");
					addProduct(girlLayout, R.drawable.dress_girl_sports_shoes, "运动鞋", "运动鞋 女");

					addProduct(boyLayout, R.drawable.dress_boy_fleece, "卫衣", "卫衣 男");
					addProduct(boyLayout, R.drawable.dress_boy_thin_dust_coat, "薄风衣", "薄风衣 男");
					addProduct(boyLayout, R.drawable.dress_boy_cowboy_shirt, "牛仔衫", "牛仔衫 男");
					addProduct(boyLayout, R.drawable.dress_boy_casual_pants, "休闲裤", "休闲裤 男");
					addProduct(boyLayout, R.drawable.dress_boy_jeans, "牛仔裤", "牛仔裤 男");
					addProduct(boyLayout, R.drawable.dress_boy_sport_pants, "运动裤", "运动裤 男");
					addProduct(boyLayout, R.drawable.dress_boy_sports_shoes, "运动鞋", "运动鞋 男");
					addProduct(boyLayout, R.drawable.dress_boy_canvas_shoes, "帆布鞋", "帆布鞋 男");
					addProduct(boyLayout, R.drawable.dress_boy_casual_shoes, "休闲鞋", "休闲鞋 男");
					addProduct(boyLayout, R.drawable.dress_boy_leather_shoes, "皮鞋", "皮鞋 男");
				}
				else if(temp >= 11)
				{
					addProduct(girlLayout, R.drawable.dress_girl_dust_coat, "风衣", "风衣 女");
					addProduct(girlLayout, R.drawable.dress_girl_overcoat, "大衣", "大衣 女");
					addProduct(girlLayout, R.drawable.dress_girl_suit_jacket, "西装外套", "西装外套 女");
					addProduct(girlLayout, R.drawable.dress_girl_knit, "针织衫", "针织衫 女");
					addProduct(girlLayout, R.drawable.dress_girl_base_shirt, "打底衫", "打底衫 女");
					addProduct(girlLayout, R.drawable.dress_girl_leggings, "紧身裤", "紧身裤 女");
					addProduct(girlLayout, R.drawable.dress_girl_jeans, "牛仔裤", "牛仔裤 女");
					addProduct(girlLayout, R.drawable.dress_girl_plus_sweat_pants, "运动裤", "运动裤 女");
					addProduct(girlLayout, R.drawable.dress_girl_trousers, "长裤", "长裤 女");
					addProduct(girlLayout, R.drawable.dress_girl_long_johns, "秋裤", "秋裤 女");
					addProduct(girlLayout, R.drawable.dress_girl_canvas_shoes, "帆布鞋", "帆布鞋 女");
					addProduct(girlLayout, R.drawable.dress_girl_sports_shoes, "运动鞋", "运动鞋 女");
					addProduct(girlLayout, R.drawable.dress_girl_hat, "帽子", "帽子 女");

					addProduct(boyLayout, R.drawable.dress_boy_dust_coat, "风衣", "风衣 男");
					addProduct(boyLayout, R.drawable.dress_boy_leather, "皮衣", "皮衣 男");
					addProduct(boyLayout, R.drawable.dress_boy_jacket, "夹克", "夹克 男");
					addProduct(boyLayout, R.drawable.dress_boy_thin_sweater, "薄毛衣", "薄毛衣 男");
					addProduct(boyLayout, R.drawable.dress_boy_casual_pants, "休闲裤", "休闲裤 男");
					addProduct(boyLayout, R.drawable.dress_boy_jeans, "牛仔裤", "牛仔裤 男");
					addProduct(boyLayout, R.drawable.dress_boy_sport_pants, "运动裤", "运动裤 男");
					addProduct(boyLayout, R.drawable.dress_boy_sports_shoes, "运动鞋", "运动鞋 男");
					addProduct(boyLayout, R.drawable.dress_boy_canvas_shoes, "帆布鞋", "帆布鞋 男");
					addProduct(boyLayout, R.drawable.dress_boy_casual_shoes, "休闲鞋", "休闲鞋 男");
					addProduct(boyLayout, R.drawable.dress_boy_leather_shoes, "皮鞋", "皮鞋 男");
					addProduct(boyLayout, R.drawable.dress_boy_hat, "帽子", "帽子 男");
				}
				else
				{
					// The three bands under 11 share the accessories appended after this inner
					// branch.
					if(temp >= 6)
					{
						addProduct(girlLayout, R.drawable.dress_girl_cotton_clothes, "棉衣", "棉衣 女");
						addProduct(girlLayout, R.drawable.dress_girl_thin_down_jacket, "薄羽绒服", "薄羽绒服 女");
						addProduct(girlLayout, R.drawable.dress_girl_sweater, "毛衣", "毛衣 女");
						addProduct(girlLayout, R.drawable.dress_girl_warm_clothes, "保暖衣", "保暖衣 女");
						addProduct(girlLayout, R.drawable.dress_girl_base_shirt, "打底衫", "打底衫 女");
						addProduct(girlLayout, R.drawable.dress_girl_cotton_trousers, "棉裤", "棉裤 女");
						addProduct(girlLayout, R.drawable.dress_girl_sports_shoes, "运动鞋", "运动鞋 女");
						addProduct(girlLayout, R.drawable.dress_girl_cotton_shoes, "棉鞋", "棉鞋 女");

						addProduct(boyLayout, R.drawable.dress_boy_cotton_coat, "棉衣", "棉衣 男");
						addProduct(boyLayout, R.drawable.dress_boy_thin_down_jacket, "薄羽绒服", "薄羽绒服 男");
						addProduct(boyLayout, R.drawable.dress_boy_cotton_trousers, "棉裤", "棉裤 男");
						addProduct(boyLayout, R.drawable.dress_boy_sneakers, "运动鞋", "运动鞋 男");
						addProduct(boyLayout, R.drawable.dress_boy_hiking_shoes, "登山鞋", "登山鞋 男");
						addProduct(boyLayout, R.drawable.dress_boy_cotton_shoes, "棉鞋", "棉鞋 男");
					}
					else if(temp >= 0)
					{
						addProduct(girlLayout, R.drawable.dress_girl_cotton_clothes, "棉衣", "棉衣 女");
						addProduct(girlLayout, R.drawable.dress_girl_down_jacket, "羽绒服", "羽绒服 女");
						addProduct(girlLayout, R.drawable.dress_girl_sweater, "毛衣", "毛衣 女");
						addProduct(girlLayout, R.drawable.dress_girl_warm_clothes, "保暖衣", "保暖衣 女");
						addProduct(girlLayout, R.drawable.dress_girl_base_shirt, "打底衫", "打底衫 女");
						addProduct(girlLayout, R.drawable.dress_girl_cotton_trousers, "棉裤", "棉裤 女");
						addProduct(girlLayout, R.drawable.dress_girl_down_pants, "羽绒裤", "羽绒裤 女");
						addProduct(girlLayout, R.drawable.dress_girl_cotton_shoes, "棉鞋", "棉鞋 女");

						addProduct(boyLayout, R.drawable.dress_boy_cotton_coat, "棉衣", "棉衣 男");
						addProduct(boyLayout, R.drawable.dress_boy_down_jacket, "羽绒服", "羽绒服 男");
						addProduct(boyLayout, R.drawable.dress_boy_cotton_trousers, "棉裤", "棉裤 男");
						addProduct(boyLayout, R.drawable.dress_boy_down_pants, "羽绒裤", "羽绒裤 男");
						addProduct(boyLayout, R.drawable.dress_boy_hiking_shoes, "登山鞋", "登山鞋 男");
						addProduct(boyLayout, R.drawable.dress_boy_cotton_shoes, "棉鞋", "棉鞋 男");
					}
					else
					{
						addProduct(girlLayout, R.drawable.dress_girl_cotton_clothes, "棉衣", "棉衣 女");
						addProduct(girlLayout, R.drawable.dress_girl_down_jacket, "羽绒服", "羽绒服 女");
						addProduct(girlLayout, R.drawable.dress_girl_sweater, "毛衣", "毛衣 女");
						addProduct(girlLayout, R.drawable.dress_girl_woolen_cloth_coat, "羊毛大衣", "羊毛大衣 女");
						addProduct(girlLayout, R.drawable.dress_girl_warm_clothes, "保暖衣", "保暖衣 女");
						addProduct(girlLayout, R.drawable.dress_girl_base_shirt, "打底衫", "打底衫 女");
						addProduct(girlLayout, R.drawable.dress_girl_cotton_trousers, "棉裤", "棉裤 女");
						addProduct(girlLayout, R.drawable.dress_girl_down_pants, "羽绒裤", "羽绒裤 女");
						addProduct(girlLayout, R.drawable.dress_girl_cotton_shoes, "棉鞋", "棉鞋 女");
						addProduct(girlLayout, R.drawable.dress_girl_snow_boot, "雪地靴", "雪地靴 女");

						addProduct(boyLayout, R.drawable.dress_boy_cotton_coat, "棉衣", "棉衣 男");
						addProduct(boyLayout, R.drawable.dress_boy_thick_down_jacket, "厚羽绒服", "厚羽绒服 男");
						addProduct(boyLayout, R.drawable.dress_boy_ski_wear, "滑雪服", "滑雪服 男");
						addProduct(boyLayout, R.drawable.dress_boy_cotton_trousers, "棉裤", "棉裤 男");
						addProduct(boyLayout, R.drawable.dress_boy_down_pants, "羽绒裤", "羽绒裤 男");
						addProduct(boyLayout, R.drawable.dress_boy_cotton_shoes, "棉鞋", "棉鞋 男");
						addProduct(boyLayout, R.drawable.dress_boy_snow_boot, "雪地靴", "雪地靴 男");
					}
					addProduct(girlLayout, R.drawable.dress_girl_scarf, "围巾", "围巾 女");
					addProduct(girlLayout, R.drawable.dress_girl_hat, "帽子", "帽子 女");
					addProduct(girlLayout, R.drawable.dress_girl_gloves, "手套", "手套 女");

					addProduct(boyLayout, R.drawable.dress_boy_hat, "帽子", "帽子 男");
					addProduct(boyLayout, R.drawable.dress_boy_gloves, "手套", "手套 男");
				}

				// When the day's type equals 1, sun-protection items go into both grids, and the
				// ice-sleeve item is added only when temp is at least 21.
				if(forecast.day.type == 1)
				{
					if(temp >= 21) addProduct(girlLayout, R.drawable.dress_girl_ice_sleeve, "冰袖", "冰袖 女");
					addProduct(girlLayout, R.drawable.dress_girl_sun_umbrella, "太阳伞", "太阳伞 女");
					addProduct(girlLayout, R.drawable.dress_girl_sun_hat, "遮阳帽", "遮阳帽 女");
					addProduct(girlLayout, R.drawable.dress_girl_sunglasses, "太阳镜", "太阳镜 女");

					addProduct(boyLayout, R.drawable.dress_boy_sun_hat, "遮阳帽", "遮阳帽 男");
					addProduct(boyLayout, R.drawable.dress_boy_sunglasses, "太阳镜", "太阳镜 男");
				}

				// Padding is requested after both grids are filled, so their child counts are
				// final when the layout pass runs.
				addEmptyView(girlLayout, boyLayout);
			}

			baikeLayout.setVisibility(View.VISIBLE);
			baike.setText("穿衣指数是根据自然环境对人体感觉温度影响最主要的天空状况、气温、湿度及风等气象条件，对人们适宜穿着的服装进行分级，以提醒人们根据天气变化适当着装。");
		}
		else if(indexesIconInt == R.drawable.zs_ic_ziwaixian)
		{
			// The UV, skin-care, car-wash, drying, pollution, fishing, cycling, sports and
			// rain-gear branches share one pattern: a titled grid of fixed items, padding, then a
			// fixed explanation. Branches without products only set the explanation.
			productLayout.setVisibility(View.VISIBLE);

			FlexboxLayout flexLayout = addFlexLayout("预防紫外线");

			addProduct(flexLayout, R.drawable.sun_screen_cream, "防晒霜", "防晒霜");
			addProduct(flexLayout, R.drawable.dress_girl_sun_umbrella, "太阳伞", "太阳伞");
			addProduct(flexLayout, R.drawable.dress_boy_sun_hat, "遮阳帽", "遮阳帽");
			addProduct(flexLayout, R.drawable.dress_girl_ice_sleeve, "冰袖", "冰袖");
			addProduct(flexLayout, R.drawable.dress_boy_sunglasses, "太阳镜", "太阳镜");

			addEmptyView(flexLayout);

			baikeLayout.setVisibility(View.VISIBLE);
			baike.setText("紫外线指数是指当太阳在天空中的位置最高时（一般是在中午前后，即从上午十时至下午三时的时间段里）到达地球表面的太阳光线中的紫外线辐射对人体皮肤的可能损伤程度。当紫外线指数愈高时，表示紫外线辐射对人体皮肤的红斑损伤程度愈加剧，同样地，紫外线指数愈高，在愈短的时间里对皮肤的伤害也愈大。");
		}
		else if(indexesIconInt == R.drawable.zs_ic_guomin)
		{
			baikeLayout.setVisibility(View.VISIBLE);
			baike.setText("过敏气象指数是考虑气象因素并结合环境要素对人体的影响，包括季节、天气现象、风力、温度、湿度、以及花粉浓度和环境污染等，从天气角度出发为广大公众提供是否易发生过敏的服务提示。");
		}
		else if(indexesIconInt == R.drawable.zs_ic_huazhuang)
		{
			productLayout.setVisibility(View.VISIBLE);

			FlexboxLayout flexLayout = addFlexLayout("护肤必备");

			addProduct(flexLayout, R.drawable.skin_face, "洁面乳", "洁面乳");
			addProduct(flexLayout, R.drawable.skin_water, "爽肤水", "爽肤水");
			addProduct(flexLayout, R.drawable.skin_essence, "精华液", "精华液");
			addProduct(flexLayout, R.drawable.skin_face_mask, "面膜", "面膜");
			addProduct(flexLayout, R.drawable.skin_face_cream, "面霜", "面霜");

			addEmptyView(flexLayout);

			baikeLayout.setVisibility(View.VISIBLE);
			baike.setText("护肤指数是根据气象条件对人的皮肤的影响制定出来的指数，主要影响有温度、湿度、风速、紫外线强度，根据不同的气象条件来采取不同的保护措施，如保湿、防晒、保湿防晒、去油、防脱水等等一系列的措施，以减少恶劣气象条件对皮肤的伤害。");
		}
		else if(indexesIconInt == R.drawable.zs_ic_xiche)
		{
			productLayout.setVisibility(View.VISIBLE);

			FlexboxLayout flexLayout = addFlexLayout("洗车工具");

			addProduct(flexLayout, R.drawable.car_machine, "洗车机", "洗车机");
			addProduct(flexLayout, R.drawable.car_water_gun, "洗车水枪", "洗车水枪");
			addProduct(flexLayout, R.drawable.car_water, "洗车液", "洗车液");

			addEmptyView(flexLayout);

			baikeLayout.setVisibility(View.VISIBLE);
			baike.setText("洗车指数是根据过去12小时和未来48小时有无雨雪天气，路面是否有积雪和泥水，是否容易使汽车溅上泥水，是否有沙尘等天气条件，给爱车族提供是否适宜洗车的气象指数。");
		}
		else if(indexesIconInt == R.drawable.zs_ic_ganmao)
		{
			baikeLayout.setVisibility(View.VISIBLE);
			baike.setText("感冒指数是气象部门就气象条件对人们发生感冒的影响程度，根据当日温度、湿度、风速、天气现象、温度日较差等气象因素提出来的，以便市民们，特别是儿童、老人等易发人群可以在关注天气预报的同时，用感冒指数来确定感冒发生的几率和衣服的增减及活动的安排等。");
		}
		else if(indexesIconInt == R.drawable.zs_ic_liangshai)
		{
			productLayout.setVisibility(View.VISIBLE);

			FlexboxLayout flexLayout = addFlexLayout("晾晒工具");

			addProduct(flexLayout, R.drawable.dry_clothes, "干衣机", "干衣机");
			addProduct(flexLayout, R.drawable.dry_hanger, "晾衣架", "晾衣架");
			addProduct(flexLayout, R.drawable.dry_net, "晾晒网", "晾晒网");
			addProduct(flexLayout, R.drawable.dry_clip, "晾晒夹", "晾晒夹");

			addEmptyView(flexLayout);

			baikeLayout.setVisibility(View.VISIBLE);
			baike.setText("晾晒指数是根据温度、风速、天空状况的预报对晾晒的影响情况，对人们进行晾晒活动的适宜程度进行分级，从而指导人们适时安排晾晒衣物等家庭用品或农作物、药材等。");
		}
		else if(indexesIconInt == R.drawable.zs_ic_chenglian)
		{
			baikeLayout.setVisibility(View.VISIBLE);
			baike.setText("晨练指数是气象部门根据气象因素对晨练人身体健康的影响，综合了温度、风速、天气现象、前一天的降水情况等气象条件，并将一年分为两个时段（冬半年和夏半年），制定了晨练环境气象要素标准，晨练的人特别是中老年人，应根据晨练指数，有选择地进行晨练，这样才能保证身体不受外界不良气象条件的影响，真正达到锻炼身体的目的。晨练指数分为4级，级数越低，越适宜晨练。");
		}
		else if(indexesIconInt == R.drawable.zs_ic_huwai)
		{
			baikeLayout.setVisibility(View.VISIBLE);
			baike.setText("户外指数是考虑气象因素和环境对人体的影响，包括紫外线、风力、气压、温度、光照以及雨雪沙尘等，为广大老百姓提供的是否适宜外出的建议。");
		}
		else if(indexesIconInt == R.drawable.zs_ic_lvyou)
		{
			productLayout.setVisibility(View.VISIBLE);

			// Travel items come from operatorInfo's travel ads rather than fixed drawables, with
			// the padding3 dimension applied and the unknown icon as the fallback image.
			int padding = getResources().getDimensionPixelSize(R.dimen.padding3);
			FlexboxLayout flexLayout = addFlexLayout("旅游攻略");
			addProduct(flexLayout, operatorInfo.getTravelAds(), ConfigManager.getProductSize(this), R.drawable.zs_ic_unknow, padding);

			addEmptyView(flexLayout);

			baikeLayout.setVisibility(View.VISIBLE);
			baike.setText("旅游指数是气象部门根据天气的变化情况，结合气温、风速和具体的天气现象，从天气的角度出发给市民提供的出游建议。");
		}
		else if(indexesIconInt == R.drawable.zs_ic_wuran)
		{
			productLayout.setVisibility(View.VISIBLE);

			FlexboxLayout flexLayout = addFlexLayout("防空气污染");

			addProduct(flexLayout, R.drawable.air_cleaner, "空气净化器", "空气净化器");
			addProduct(flexLayout, R.drawable.air_potting, "盆栽", "盆栽");
			addProduct(flexLayout, R.drawable.air_mask, "口罩", "口罩");

			addEmptyView(flexLayout);

			baikeLayout.setVisibility(View.VISIBLE);
			baike.setText("污染指数指的是综合表示进料中悬浮物和胶体物质的浓度和过滤特性，表征进料对微孔滤膜堵塞程度的一个指标。");
		}
		else if(indexesIconInt == R.drawable.zs_ic_diaoyu)
		{
			productLayout.setVisibility(View.VISIBLE);

			FlexboxLayout flexLayout = addFlexLayout("钓鱼必备");

			addProduct(flexLayout, R.drawable.fish_rod, "鱼竿", "钓鱼竿");
			addProduct(flexLayout, R.drawable.fish_gear, "渔具", "渔具");
			addProduct(flexLayout, R.drawable.fish_equipment, "钓鱼装备", "钓鱼装备");
			addProduct(flexLayout, R.drawable.fish_bait, "鱼饵", "鱼饵");
			addProduct(flexLayout, R.drawable.fish_buoy, "浮漂", "浮漂");
			addProduct(flexLayout, R.drawable.fish_wire, "鱼线", "鱼线");
			addProduct(flexLayout, R.drawable.fish_line_wheel, "鱼线轮", "鱼线轮");
			addProduct(flexLayout, R.drawable.fish_hook, "鱼钩", "鱼钩");

			addEmptyView(flexLayout);

			baikeLayout.setVisibility(View.VISIBLE);
			baike.setText("钓鱼指数是根据气象因素对垂钓的影响程度，提取出影响垂钓的主要气象因素：温度、风速、天气现象、温度日变化等，进行综合考虑计算得出，利用钓鱼指数人们可以选择合适的水域。");
		}
		else if(indexesIconInt == R.drawable.zs_ic_zhongshu)
		{
			baikeLayout.setVisibility(View.VISIBLE);
			baike.setText("中暑指数是综合了气温、空气湿度、光照等天气因素对人体热承受力的影响进行的评述，以帮助人们注意防暑降温，提示人们避免在易中暑的环境下工作。");
		}
		else if(indexesIconInt == R.drawable.zs_ic_shushi)
		{
			baikeLayout.setVisibility(View.VISIBLE);
			baike.setText("舒适度指数是日常生活中较为常用的表征人体舒适度的方法，它主要取决于气温、湿度与风速3个指标。气温是判断气候舒适度的主要指标，湿度和风速是辅助指标。人类在大气环境中活动，经受着气象要素的综合作用，人们通常用气温高低来表示环境冷热口，人体感觉不舒适·则就会导致相应的应激反应。能量交换在人类与大气环境之间无时无刻地进行着，人体通过自身体温调节中枢使体温维持恒定。人体舒适度正是以人类机体与近地大气之间的热交换原理为基础，从气象学角度评价人类在不同天气条件下舒适感的一项生物气象指标·其在城市环境气象服务中具有重要地位。");
		}
		else if(indexesIconInt == R.drawable.zs_ic_shangyue)
		{
			baikeLayout.setVisibility(View.VISIBLE);
			baike.setText("赏月指数是根据天气现象、云量、月相、温度等综合判断是否适合赏月。");
		}
		else if(indexesIconInt == R.drawable.zs_ic_qixing)
		{
			productLayout.setVisibility(View.VISIBLE);

			FlexboxLayout flexLayout = addFlexLayout("骑行装备");

			addProduct(flexLayout, R.drawable.motorcycle, "摩托车", "摩托车");
			addProduct(flexLayout, R.drawable.bicycle, "自行车", "自行车");
			addProduct(flexLayout, R.drawable.helmet, "头盔", "头盔");
			addProduct(flexLayout, R.drawable.tyre_pump, "打气筒", "打气筒");

			addEmptyView(flexLayout);

			baikeLayout.setVisibility(View.VISIBLE);
			baike.setText("骑行指数是指考虑气象因素和环境对人体的影响，包括紫外线、风力、气压、温度、光照以及雨雪沙尘等，为广大老百姓提供的是否适宜外出骑行的建议。");
		}
		else if(indexesIconInt == R.drawable.zs_ic_lukuang)
		{
			baikeLayout.setVisibility(View.VISIBLE);
			baike.setText("路况指数是综合反映道路网畅通或拥堵的概念性指数值。");
		}
		else if(indexesIconInt == R.drawable.zs_ic_yundong)
		{
			productLayout.setVisibility(View.VISIBLE);

			FlexboxLayout flexLayout = addFlexLayout("运动装备");

			addProduct(flexLayout, R.drawable.dress_boy_sneakers, "运动鞋", "运动鞋");
			addProduct(flexLayout, R.drawable.sports_basketball, "篮球", "篮球");
			addProduct(flexLayout, R.drawable.sports_football, "足球", "足球");
			addProduct(flexLayout, R.drawable.sports_table_tennis, "乒乓球", "乒乓球");
			addProduct(flexLayout, R.drawable.sports_badminton, "羽毛球", "羽毛球");
			addProduct(flexLayout, R.drawable.sports_skating, "轮滑鞋", "轮滑鞋");

			addEmptyView(flexLayout);

			baikeLayout.setVisibility(View.VISIBLE);
			baike.setText("运动指数是指考虑气象因素和环境对人体的影响，包括紫外线、风力、气压、温度、光照以及雨雪沙尘等，为广大老百姓提供的是否适宜运动的建议。运动指数分为3级，级数越高，就越不适宜运动。");
		}
		else if(indexesIconInt == R.drawable.zs_ic_yuehui)
		{
			baikeLayout.setVisibility(View.VISIBLE);
			baike.setText("约会指数是指各种天气要素，如高温，严寒，下雨，暴雪，阴天，雷电天气等都会对外出活动产生不利影响，但是在一些特殊的天气下例如小雪无风且气温不低的情况下，却能营造出适宜约会的浪漫气氛，所以综合考虑天气状况，给市民提供一个是否适宜约会的建议。");
		}
		else if(indexesIconInt == R.drawable.zs_ic_yusan)
		{
			productLayout.setVisibility(View.VISIBLE);

			FlexboxLayout flexLayout = addFlexLayout("日常雨具");

			addProduct(flexLayout, R.drawable.yusan, "雨伞", "雨伞");
			addProduct(flexLayout, R.drawable.raincoat, "雨衣", "雨衣");
			addProduct(flexLayout, R.drawable.rubbers, "雨鞋", "雨鞋");

			addEmptyView(flexLayout);

			baikeLayout.setVisibility(View.VISIBLE);
			baike.setText("雨具指数是指为公众提供的出行是否需要带雨具的建议。根据天气状况是否会下雨或下雪，会下何种等级的雨（雪）、阵雨、中雨、还是大暴雨等，综合上述的因素给市民一个出门是否需要带雨具的建议。");
		}
		else if(indexesIconInt == R.drawable.zs_ic_xinqing)
		{
			baikeLayout.setVisibility(View.VISIBLE);
			baike.setText("心情指数是指从天气对人体感觉的影响出发而制定的一种指数，各种天气要素，如闷热、湿冷、阴沉、沙尘等天气都会对人的情绪产生不利影响，但是在一些其它的天气下例如晴朗、阳光灿烂、飘雪等情况却有助于人们的情绪稳定，所以综合考虑天气与心情的关系，使人们可以适当调节自己的情绪。");
		}
		else
		{
			// Icons with no branch of their own, zs_ic_unknow among them, get no products. The
			// explanation comes from operatorInfo's IndexesBaiKe and is hidden when that is
			// missing or blank.
			productLayout.setVisibility(View.GONE);

			WeatherIndexes weatherIndexes = operatorInfo.getWeatherIndexes(indexes.name);
			if(weatherIndexes != null && !Validation.isBlank(weatherIndexes.IndexesBaiKe))
			{
				baikeLayout.setVisibility(View.VISIBLE);
				baike.setText(weatherIndexes.IndexesBaiKe);
			}
			else
			{
				baikeLayout.setVisibility(View.GONE);
			}
		}

		// The large express ad, with a bottom border, goes into expressAd and is given the scroll
		// view; loadDelayAd starts its loading.
		expressAdManager = new ExpressAdManager(this, new BiddingAdCachedManager(this), ExpressAdType.large, AdBorderType.bottom, expressAd, scroll);
		expressAdManager.loadDelayAd();

		// Whenever ad infos change, the title ads are built again with the current app visibility.
		// Registering before loadAdInfos means the listener is already in place when the load is
		// requested.
		onAdInfoListener = new OnActionListener()
		{
			@Override
			public void onAction()
			{
				adTitles.init(operatorInfo.getTitleAds(), app.getVisibility() == View.VISIBLE);
			}
		};
		operatorInfo.addOnAdInfoListener(onAdInfoListener);
		operatorInfo.loadAdInfos();

		// The share-data key joins the city id, the update date and the index name with '-', so
		// each city, day and index gets its own key.
		actionBar.init(info.city.id + "-" + DataConvert.convertToDate(info.getUpdateTime()) + "-" + indexes.name, SocialType.Indexes.name());
		actionBar.loadData();

		registerNetworkCallback();
	}

	/**
	 * Removes the operatorInfo listeners added in initData. The weather-index listener exists only
	 * when the unknown icon had no remote URL, hence the null check.
	 */
	@Override
	protected void destroyView()
	{
		operatorInfo.removeOnAdInfoListener(onAdInfoListener);
		if(onWeatherIndexesListener != null) operatorInfo.removeOnWeatherIndexesListener(onWeatherIndexesListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the activity result on to UMShareAPI, which the share flow opened from the action
		// bar needs.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Created in initData and used by the network and ad-change callbacks below.
	 */
	private ExpressAdManager expressAdManager;
	/**
	 * addEmptyView's listener that has not fired yet; null when none is waiting.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener productLayoutListener;
	/**
	 * Title-ad refresher registered in initData and removed in destroyView.
	 */
	private OnActionListener onAdInfoListener;
	/**
	 * Set only on the unknown-icon path with no URL; otherwise stays null.
	 */
	private OnActionListener onWeatherIndexesListener;

	@Override
	protected boolean isAdChanged()
	{
		return true;
	}

	@Override
	protected void onNetworkAvailable()
	{
		// On reconnect, loads again the three network-backed parts that initData started: the
		// express ad, the ad infos and the share data.
		expressAdManager.onNetworkAvailable();
		operatorInfo.loadAdInfos();
		actionBar.loadData();
	}

	@Override
	protected void onAdChanged(boolean success)
	{
		// Only a successful change clears the express ad manager; on failure the current ad is
		// kept.
		if(success) expressAdManager.clear();
	}
}
