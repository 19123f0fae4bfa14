/*
 * Opens trade pages through AlibcTrade for the Activity given at construction: the shopping cart,
 * the order list, or one product's detail page. Each method builds a page object, show parameters
 * and a taoke parameter set, then passes them to AlibcTrade.show with a callback. Only the detail
 * page reacts to failure, by opening the product's URL through UrlHandler instead. It also records
 * a "product" analytics event.
 */
package com.fenvatix.product;

import android.app.Activity;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.alibaba.baichuan.android.trade.page.AlibcMyOrdersPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.fenvatix.http.UrlHandler;
import com.umeng.analytics.MobclickAgent;

public class TaoBaoManager {

	/**
	 * Activity that launches the SDK pages and also serves as the context for the URL fallback and
	 * analytics.
	 */
	private Activity context;

	public TaoBaoManager(Activity context) {
		this.context = context;
	}

	public void showMyCarts() {
		AlibcBasePage myCartsPage = new AlibcMyCartsPage();
		AlibcShowParams aliTradeShowParams = new AlibcShowParams(OpenType.Auto, false);
		AlibcTaokeParams aliTradeTaokeParams = new AlibcTaokeParams("YOUR_TAOKE_PID", null, "YOUR_TAOKE_PID");
		// Both callback bodies are empty, so the caller never learns whether the cart page opened.
		AlibcTrade.show(context, myCartsPage, aliTradeShowParams, aliTradeTaokeParams, null, new AlibcTradeCallback() {
			@Override
			public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
			}

			@Override
			public void onFailure(int i, String s) {
			}
		});

	}

	public void showMyOrders() {
		int orderType = 0;
		boolean allOrder = false;
		AlibcBasePage  ordersPage = new AlibcMyOrdersPage(orderType, allOrder);
		AlibcShowParams aliTradeShowParams = new AlibcShowParams(OpenType.Auto, false);
		AlibcTaokeParams aliTradeTaokeParams = new AlibcTaokeParams("YOUR_TAOKE_PID", null, "YOUR_TAOKE_PID");
		// As with the cart, success and failure of the orders page are ignored.
		AlibcTrade.show(context, ordersPage, aliTradeShowParams, aliTradeTaokeParams, null, new AlibcTradeCallback() {
			@Override
			public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
			}

			@Override
			public void onFailure(int i, String s) {
			}
		});
	}

	public void showProductDetail(Product product) {
		// Captured in a final local so the failure callback, which runs later, can still reach it.
		final String url = product.getUrl();
		AlibcShowParams aliTradeShowParams = new AlibcShowParams(OpenType.Auto, false);
		// The detail page is keyed by the product's open IID, not by its URL; the URL is only the
		// fallback.
		AlibcDetailPage tradeDetailPage = new AlibcDetailPage(product.getOpenIid());
		AlibcTaokeParams aliTradeTaokeParams = new AlibcTaokeParams("YOUR_TAOKE_PID", null, "YOUR_TAOKE_PID");
		AlibcTrade.show(context, tradeDetailPage, aliTradeShowParams, aliTradeTaokeParams, null, new AlibcTradeCallback() {
					@Override
					public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
					}

					@Override
					public void onFailure(int i, String s) {
						// Fall back to opening the product URL directly
						if (url != null && url.trim().length() > 0) {
							UrlHandler urlHandler = new UrlHandler();
							urlHandler.openUrl(context, url);
						}
					}
				});
		// The event is logged as soon as show returns, before the page succeeds or fails, and any
		// exception from analytics is swallowed so it cannot break the caller.
		try {
			MobclickAgent.onEvent(context, "product");
		}
		catch (Exception ex) {
		}
	}
}
