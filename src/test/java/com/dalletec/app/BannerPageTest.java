/*
 * Robolectric tests for banner pages. Clicking a banner in the main screen's pager leads either to
 * login or to WebViewBannerActivity. The WebViewClient that activity installs takes over special
 * links: it shares, shows an invitation dialog, returns to the main screen, or closes the page
 * after saved homework or a used money card. The tests read the loaded address from the WebView
 * shadow and fetch that page's HTML themselves. They pick links out of it with a regex and hand
 * them to the client's shouldOverrideUrlLoading as if the page had followed them. Host.login fills
 * FrameUtilClass.publicMemberInfo, which later assertions read for ids, tokens and balances.
 */
package com.dalletec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dalletec.app.activity.LoginActivity;
import com.dalletec.app.activity.WebViewBannerActivity;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.NetSchoolUrlmanager;
import com.dalletec.app.util.ShareDialog;
import com.stx.xhb.xbanner.XBanner;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Banner pages (WebViewBannerActivity) and the links of their pages that the activity takes over. */
@RunWith(RobolectricTestRunner.class)
public class BannerPageTest {

	@Before
	public void setUp() {
		Host.serve();
		Host.logout();
	}

	@Test
	public void aBannerOpensItsPage() throws IOException {
		MainActivity main = Host.open(MainActivity.class, new Intent());
		ViewPager pages = banners(main);
		// While logged out, the first banner starts LoginActivity instead of its page. The second
		// banner opens its page without a login.
		pages.getChildAt(0).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		pages.getChildAt(1).performClick();
		WebViewBannerActivity page = (WebViewBannerActivity) Host.next(main);
		assertEquals("英国硕士申请时间线", ((TextView) page.findViewById(R.id.tv_frame_common_top_centerText)).getText().toString());
		String url = shadowOf((WebView) page.findViewById(R.id.wv_banner_ad)).getLastLoadedUrl();
		assertTrue(url.endsWith("catid=6&id=101"));
		assertTrue(page(url).contains("英国硕士申请时间线"));
	}

	@Test
	public void theVipPageSharesThroughUmengAndOpensTheLiveTab() throws IOException {
		Host.login("13800000001", "abc123");
		MainActivity main = Host.open(MainActivity.class, new Intent());
		ViewPager pages = banners(main);
		pages.getChildAt(0).performClick();
		WebViewBannerActivity vip = (WebViewBannerActivity) Host.next(main);
		WebView wv = vip.findViewById(R.id.wv_banner_ad);
		String url = shadowOf(wv).getLastLoadedUrl();
		// The VIP address ends with the member's user id, so it depends on Host.login having
		// filled publicMemberInfo first.
		assertTrue(url.endsWith("&share_type=1&user_id=" + FrameUtilClass.publicMemberInfo.getUserid()));
		String html = page(url);
		assertTrue(html.contains("小明，欢迎来到 VIP 服务专区"));
		// Storage permissions are granted before the share links below are followed.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

		// A link with type=2 must be consumed, returning true, and it opens a chooser dialog. Item
		// 1 of that dialog is expected to share to QQ, with the page's own address as the shared
		// URL.
		assertTrue(client(wv).shouldOverrideUrlLoading(wv, link(html, "http://special.share.url/", "type=2")));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// lastShare is a static field read after the click, so it holds the share this click
		// produced.
		ShareAction shared = ShareAction.lastShare;
		assertEquals(SHARE_MEDIA.QQ, shared.platform);
		assertEquals(url, shared.web.url);
		assertEquals("英国名校直通车", shared.web.title);
		assertEquals("管家一对一服务，助你拿到心仪offer", shared.web.description);

		client(wv).shouldOverrideUrlLoading(wv, link(html, "http://special.share.url/", "type=1"));
		// The type=1 link shows a ShareDialog. The test polls for it rather than asserting right
		// after the call.
		Host.until("the invitation card", () -> ShadowDialog.getLatestDialog() instanceof ShareDialog);

		// An empty holding text matches any link, so the first link with the live prefix is used.
		// Following it starts MainActivity.
		client(wv).shouldOverrideUrlLoading(wv, link(html, "http://special.liv.url/", ""));
		assertEquals(MainActivity.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void savedHomeworkAndAUsedMoneyCardCloseThePage() throws IOException {
		Host.login("13800000002", "abc123");
		String token = FrameUtilClass.publicMemberInfo.getSchool_userinfo().getToken();
		String url = NetSchoolUrlmanager.getWork + "301/lesson/701/enterHomework?token=" + token;
		WebViewBannerActivity homework = open(url, "作业");
		WebView wv = homework.findViewById(R.id.wv_banner_ad);
		// The saved-homework link is taken from the homework page itself. Following it finishes
		// the activity.
		client(wv).shouldOverrideUrlLoading(wv, link(page(url), "http://savehomeworksuccess/", ""));
		assertTrue(homework.isFinishing());

		BigDecimal before = new BigDecimal(FrameUtilClass.publicMemberInfo.getSchool_userinfo().getPmoney());
		WebViewBannerActivity recharge = open(NetSchoolUrlmanager.saoMaChongZhi + token, "二维码充值");
		WebView card = recharge.findViewById(R.id.wv_banner_ad);
		// A link back to the recharge endpoint must not close the page; only the success link
		// below does.
		client(card).shouldOverrideUrlLoading(card, "http://app.eduportal.example/mapi_v2/User/saoMaChongZhi?token=" + token + "&card=1");
		assertFalse(recharge.isFinishing());
		// The 50 at the end of the path is the card amount. The balance must rise by exactly that:
		// for example, a before value of 100 must become 150. Both values are parsed as
		// BigDecimal, so a decimal balance string still parses.
		client(card).shouldOverrideUrlLoading(card, "http://usemoneycardsuccess/50");
		assertTrue(recharge.isFinishing());
		assertEquals(before.add(new BigDecimal(50)), new BigDecimal(FrameUtilClass.publicMemberInfo.getSchool_userinfo().getPmoney()));
	}

	/** The 资讯 tab's banner pages (the XBanner stand-in's pager; its children are the pages in order). */
	private static ViewPager banners(MainActivity main) {
		ViewPager pages = (ViewPager) ((XBanner) main.findViewById(R.id.banner_1)).getChildAt(0);
		// Waits until the adapter reports two pages and both page views are attached as children,
		// because the tests click children by index.
		Host.until("the banners", () -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2 && pages.getChildCount() == 2);
		return pages;
	}

	private static WebViewBannerActivity open(String url, String title) {
		return Host.open(WebViewBannerActivity.class, new Intent().putExtra("url", url).putExtra("title", title));
	}

	/** The client the activity installed: it sees every link the page follows. */
	private static WebViewClient client(WebView wv) {
		return shadowOf(wv).getWebViewClient();
	}

	/** The first link of the page that starts so and holds that text. */
	private static String link(String html, String start, String holding) {
		// Pattern.quote keeps the dots in the prefix literal, and the capture stops at the closing
		// quote of the href. Matches are tried in page order.
		Matcher m = Pattern.compile("href=\"(" + Pattern.quote(start) + "[^\"]*)\"").matcher(html);
		while (m.find())
			if (m.group(1).contains(holding))
				return m.group(1);
		// Throws instead of returning null, so a missing link fails the test with the page HTML in
		// the message.
		throw new AssertionError("no link " + start + " in " + html);
	}

	/** The page the replacement server serves at that address (the host's WebView draws no page). */
	private static String page(String url) throws IOException {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
