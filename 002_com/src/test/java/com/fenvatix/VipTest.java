package com.fenvatix;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvatix.config.ConfigManager;
import com.fenvatix.model.OperatorInfo;
import com.fenvatix.stubs.LocalServices;
import com.fenvatix.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * VIP and payments: the plans, purchases that end unpaid, VIP and ad-free time by reward video, the
 * agreement and FAQ pages, and no ads for a VIP user.
 */
public class VipTest extends AppTestBase {

    private static MainActivity startApp() {
        ConfigManager.setShowConceal(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitPlaying("the main screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        return follow(splash, MainActivity.class);
    }

    /** The VIP tab, then its open button, as a user goes; waits for the plans. */
    private static VipActivity openVip(MainActivity main) {
        main.findViewById(R.id.vip).performClick();
        settle(200);
        main.findViewById(R.id.fragment_vip_open).performClick();
        VipActivity vip = follow(main, VipActivity.class);
        RecyclerView plans = vip.findViewById(R.id.vips);
        waitFor("the plans", () -> plans.getAdapter().getItemCount() > 0);
        return vip;
    }

    /** Free VIP needs a login: the button leads there, then the stand-in's reward video plays to its end. */
    private static void rewardVip(VipActivity vip) {
        vip.findViewById(R.id.vip_free).performClick();
        assertEquals(vip.getString(R.string.login_first), ShadowToast.getTextOfLatestToast());
        signUp(follow(vip, LoginActivity.class));
        vip.findViewById(R.id.vip_free).performClick();
        waitPlaying("the reward", () -> OperatorInfo.getInstance().isVip());
    }

    @Test
    public void vipScreenListsServerPlansWithSelectedPrice() {
        VipActivity vip = openVip(startApp());
        RecyclerView plans = vip.findViewById(R.id.vips);
        assertEquals(3, plans.getAdapter().getItemCount());
        assertEquals("月度会员", text(vip, R.id.product_name));
        assertEquals("¥12.0", text(vip, R.id.product_promotion_price));
        assertEquals("¥15.0", text(vip, R.id.product_price));
        plans.measure(0, 0);
        plans.layout(0, 0, 2000, 400);
        plans.getChildAt(2).performClick();
        assertEquals("年度会员", text(vip, R.id.product_name));
        assertEquals("¥88.0", text(vip, R.id.product_promotion_price));
        assertEquals("¥128.0", text(vip, R.id.product_price));
    }

    /** WeChat Pay chosen: buying asks for a login first, then the server makes the order and WeChat Pay is called. */
    private static void orderByWeixin(VipActivity vip) {
        vip.findViewById(R.id.pay_weixin).performClick();
        vip.findViewById(R.id.pay_sure).performClick();
        assertEquals(vip.getString(R.string.login_first), ShadowToast.getTextOfLatestToast());
        signUp(follow(vip, LoginActivity.class));
        // the pay SDKs are called only with an order the server made (else its message shows):
        // WeChat Pay's open SDK finds no WeChat app here, so sendReq answers false
        vip.findViewById(R.id.pay_sure).performClick();
        waitFor("the WeChat answer", () -> vip.getString(R.string.pay_weixin_fail).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void purchaseNeedsLoginMakesOrderAndEndsUnpaid() {
        VipActivity vip = openVip(startApp());
        orderByWeixin(vip);

        // Alipay's PayTask reaches neither the Alipay app nor its service here and answers 4000 with its memo
        ShadowToast.reset();
        vip.findViewById(R.id.pay_alipay).performClick();
        vip.findViewById(R.id.pay_sure).performClick();
        waitFor("the Alipay answer", () -> ShadowToast.shownToastCount() > 0);
        assertEquals("系统繁忙，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertFalse(OperatorInfo.getInstance().isVip());
        assertEquals(vip.getString(R.string.vip_use), text(vip, R.id.vip_tip));
        assertEquals("", ConfigManager.getAliOrderId());
    }

    @Test
    public void rewardVideoGivesVipThatTheServerCounts() {
        VipActivity vip = openVip(startApp());
        rewardVip(vip);
        assertEquals(vip.getString(R.string.vip_free), ShadowToast.getTextOfLatestToast());
        long left = OperatorInfo.getInstance().getOperator().VipDeadlineDate.getTime() - System.currentTimeMillis();
        assertTrue(left > 6 * 3600000L - 60000 && left <= 6 * 3600000L);
        assertTrue(text(vip, R.id.vip_tip).startsWith(vip.getString(R.string.vip_valid)));
        assertEquals(View.GONE, vip.findViewById(R.id.vip_free).getVisibility());
    }

    @Test
    public void agreementAndFaqPagesOpen() {
        MainActivity main = startApp();
        VipActivity vip = openVip(main);
        int[] links = {R.id.fragment_vip_agreement, R.id.fragment_vip_problem, R.id.agreement, R.id.problem};
        String[] pages = {"vip_agreement.html", "vip.html", "vip_agreement.html", "vip.html"};
        for (int i = 0; i < links.length; i++) {
            android.app.Activity from = i < 2 ? main : vip;
            from.findViewById(links[i]).performClick();
            WebUrlActivity web = follow(from, WebUrlActivity.class);
            String url = shadowOf((android.webkit.WebView) web.findViewById(R.id.web)).getLastLoadedUrl();
            assertTrue(url, url.endsWith("/Weather/" + pages[i] + "?from=app"));
        }
    }

    @Test
    public void vipUserSeesNoAds() {
        rewardVip(openVip(startApp()));
        newProcess();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        settle(100);
        assertEquals(0, ((ViewGroup) splash.findViewById(R.id.layout)).getChildCount());
        follow(splash, MainActivity.class);
    }

    /** Rules: VIP time and ad-free time end at their deadlines, and ads come back. */
    @Test
    public void vipAndAdFreeTimeEndAtTheirDeadlines() {
        VipActivity vip = openVip(startApp());
        vip.findViewById(R.id.ad_free).performClick();
        waitPlaying("the ad-free reward", () -> OperatorInfo.getInstance().isAdFree());
        assertEquals(vip.getString(R.string.ad_free_succeeded), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, vip.findViewById(R.id.ad_free).getVisibility());
        long left = ConfigManager.getAdFreeDeadlineTime() - System.currentTimeMillis();
        assertTrue(left > 2 * 3600000L - 60000 && left <= 2 * 3600000L);

        // two hours later, with a VIP time that ran out yesterday
        ConfigManager.setAdFreeDeadlineTime(System.currentTimeMillis() - 1);
        ConfigManager.setOperator("{\"UserId\":\"u1\",\"UserType\":\"Account\",\"AppToken\":\"t1\",\"VipDeadlineDate\":\""
                + new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(System.currentTimeMillis() - 86400000L)) + "\"}");
        newProcess();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitPlaying("the splash ad", () -> ((ViewGroup) splash.findViewById(R.id.layout)).getChildCount() > 0);
        waitPlaying("the main screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        vip = openVip(follow(splash, MainActivity.class));
        assertTrue(text(vip, R.id.vip_tip).startsWith(vip.getString(R.string.vip_expired)));
        assertEquals(Color.RED, ((TextView) vip.findViewById(R.id.vip_tip)).getCurrentTextColor());
        assertEquals(View.VISIBLE, vip.findViewById(R.id.vip_free).getVisibility());
    }

    /** Rules: a user whose sign-in the server no longer knows (status 2) is sent to log in when buying. */
    @Test
    public void purchaseWithStaleSignInLeadsToLogin() {
        ConfigManager.setOperator("{\"UserId\":\"u2\",\"UserType\":\"Account\",\"AppToken\":\"stale\"}");
        VipActivity vip = openVip(startApp());
        vip.findViewById(R.id.pay_sure).performClick();
        waitFor("the server's answer", () -> shadowOf(vip).peekNextStartedActivity() != null);
        follow(vip, LoginActivity.class);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    /** What WeChat hands the pay-result screen after a payment. */
    private static void weixinPaid(String orderId) {
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.extData = "{\"type\":\"Vip\",\"orderId\":\"" + orderId + "\"}";
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(resp);
    }

    /** Rules: WeChat's word alone grants nothing; VIP comes when the server has the order paid. */
    @Test
    public void weixinPayResultCountsOnlyWhatTheServerConfirms() {
        VipActivity vip = openVip(startApp());
        orderByWeixin(vip);
        weixinPaid("unknown");
        assertEquals(vip.getString(R.string.pay_success), ShadowToast.getTextOfLatestToast());
        settle(500);
        assertFalse(OperatorInfo.getInstance().isVip());
        assertEquals("unknown", ConfigManager.getWxOrderId());

        weixinPaid(LocalServices.markOrderPaid(null));
        waitFor("the paid order", () -> OperatorInfo.getInstance().isVip());
        assertEquals("", ConfigManager.getWxOrderId());
        assertTrue(text(vip, R.id.vip_tip).startsWith(vip.getString(R.string.vip_valid)));
    }
}
