/*
 * Drives the app's team pages through Host, which setUp starts and logs out before each test. The
 * tests log in by phone number, click through the screens and wait with Host.until for lists to
 * load, then read results back. rows reads one column of the list inside a
 * DalletecSwipeRefreshLayout, and text reads a single TextView. tab gets the view of one pager
 * page, and pickDate turns a date dialog's NumberPickers. The accounts differ in what the tests
 * expect: 13800000003 leads a team with five tabs, 13800000004 gets the personal statistics page,
 * and 13800000007 is asked for a real name first.
 */
package com.dalletec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dalletec.app.activity.DalletecSearchActivity;
import com.dalletec.app.activity.LoginActivity;
import com.dalletec.app.activity.PersonSearchActivity;
import com.dalletec.app.activity.PersonTongjiActivity;
import com.dalletec.app.activity.TeamActivity;
import com.dalletec.app.activity.WebViewBannerActivity;
import com.dalletec.app.model.XinModel;
import com.dalletec.app.network.BannerNetwork;
import com.dalletec.app.util.CommonDialog;
import com.dalletec.app.util.ShareDialog;
import com.dalletec.app.widget.DalletecSwipeRefreshLayout;
import com.stx.xhb.xbanner.XBanner;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The VIP partners' team page: its tabs, the search by date and by name, sharing a template. */
@RunWith(RobolectricTestRunner.class)
public class TeamTest {

	@Before
	public void setUp() {
		Host.serve();
		// Every test starts as a guest; vipBannerAsksAGuestToLogIn depends on this.
		Host.logout();
	}

	@Test
	public void teamLinkOfTheVipPageOpensTheTeamTabs() {
		WebViewBannerActivity vip = vipPage("13800000003");
		assertTrue(vip.getIntent().getStringExtra("url").endsWith("&share_type=2&user_id=1003"));
		vip.findViewById(R.id.team).performClick();
		// The cast fails with ClassCastException if the click opened some other screen.
		TeamActivity team = (TeamActivity) Host.next(vip);
		TabLayout tabs = team.findViewById(R.id.tbHome);
		ViewPager pager = team.findViewById(R.id.viewpager);
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < tabs.getTabCount(); i++)
			titles.add(tabs.getTabAt(i).getText().toString());
		// The tab indexes 0 to 4 used below follow this order.
		assertEquals(Arrays.asList("管家聘书", "团队成员", "统计明细", "分享明细", "个人统计"), titles);

		tabs.getTabAt(0).select();
		assertEquals("聘书编号：GJ2024001", text(tab(pager, 0), R.id.tv_cert_no));
		tabs.getTabAt(1).select();
		// rows sees only the rows the list has attached, so a name scrolled out of view would not
		// count.
		Host.until("the direct members", () -> rows(tab(pager, 1), R.id.name).containsAll(Arrays.asList("张三", "赵四")));
		// The test expects 孙五 to appear only in the whole-team list of the next tab, not among the
		// direct members.
		assertFalse(rows(tab(pager, 1), R.id.name).contains("孙五"));
		tabs.getTabAt(2).select();
		Host.until("the whole team", () -> rows(tab(pager, 2), R.id.name).containsAll(Arrays.asList("张三", "赵四", "孙五")));
		tabs.getTabAt(3).select();
		Host.until("the team's shares", () -> rows(tab(pager, 3), R.id.name).contains("张三"));
		tabs.getTabAt(4).select();
		Host.until("his own shares", () -> rows(tab(pager, 4), R.id.title).contains("英国名校直通车"));
		assertEquals(4, pager.getCurrentItem());

		team.findViewById(R.id.to_code).performClick();
		Dialog code = ShadowDialog.getLatestDialog();
		// Looks from the dialog's content frame, so the lookup stays inside this dialog.
		assertEquals("扫描二维码或通过以下分享方式加入团队", text(code.findViewById(android.R.id.content), R.id.team_remark));
		RecyclerView icons = code.findViewById(R.id.rv_share);
		Host.until("the share icons", () -> icons.getChildCount() == 2);
		// The second of the two icons is expected to share to WeChat Moments and to close the
		// dialog.
		icons.getChildAt(1).performClick();
		assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, ShareAction.lastShare.platform);
		assertFalse(code.isShowing());
	}

	@Test
	public void vipBannerAsksAGuestToLogIn() {
		MainActivity main = Host.open(MainActivity.class, new Intent());
		// Relies on XBanner holding its ViewPager as child 0; more than one child means the banner
		// pages have been built.
		ViewPager banners = (ViewPager) ((XBanner) main.findViewById(R.id.banner_1)).getChildAt(0);
		Host.until("the banners", () -> banners.getChildCount() > 1);
		banners.getChildAt(0).performClick();
		// A guest is sent to the login screen, which is read straight from the shadow rather than
		// through Host.next.
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void dateRangeShowsOnlyTheMemberWhoJoinedInIt() {
		TeamActivity team = teamPage("13800000003");
		ViewPager pager = team.findViewById(R.id.viewpager);
		tab(pager, 2).findViewById(R.id.search).performClick();
		// The search button of the whole-team tab opens the team search; tab 4 below opens a
		// different screen.
		DalletecSearchActivity search = (DalletecSearchActivity) Host.next(team);
		pickDate(search.findViewById(R.id.search_start), 2024, 3, 1);
		pickDate(search.findViewById(R.id.search_end), 2024, 3, 31);
		// The wheels take the displayed numbers, so month 3 shows as 03 in the field.
		assertEquals("2024-03-01", text(search.getWindow().getDecorView(), R.id.search_start));
		search.findViewById(R.id.button).performClick();
		View screen = search.getWindow().getDecorView();
		// equals, not contains: 赵四 must be the only member found for March 2024.
		Host.until("the members of March", () -> rows(screen, R.id.name).equals(Arrays.asList("赵四")));

		tab(pager, 4).findViewById(R.id.search).performClick();
		PersonSearchActivity mine = (PersonSearchActivity) Host.next(team);
		pickDate(mine.findViewById(R.id.search_start), 2024, 3, 1);
		pickDate(mine.findViewById(R.id.search_end), 2024, 3, 31);
		mine.findViewById(R.id.button).performClick();
		View myShares = mine.getWindow().getDecorView();
		Host.until("his shares of March", () -> rows(myShares, R.id.title).equals(Arrays.asList("英国名校直通车")));
	}

	@Test
	public void searchByNameFindsTheMember() {
		TeamActivity team = teamPage("13800000003");
		ViewPager pager = team.findViewById(R.id.viewpager);
		tab(pager, 1).findViewById(R.id.search).performClick();
		DalletecSearchActivity search = (DalletecSearchActivity) Host.next(team);
		((EditText) search.findViewById(R.id.search_name)).setText("孙五");
		search.findViewById(R.id.button).performClick();
		View screen = search.getWindow().getDecorView();
		Host.until("the member found", () -> rows(screen, R.id.name).equals(Arrays.asList("孙五")));
		// text takes the first phone field on the screen, which is 孙五's, since the list holds just
		// that row.
		assertEquals("13800000006", text(screen, R.id.phone));
	}

	@Test
	public void sharingATemplateIsCountedInTheShareList() throws Exception {
		WebViewBannerActivity vip = vipPage("13800000004");
		PersonTongjiActivity before = personStatistics(vip);
		int shares = Integer.parseInt(text(before.getWindow().getDecorView(), R.id.sc));
		// Reading the counters first keeps the +1 checks below true whatever earlier tests shared
		// on this account.
		int templates = Integer.parseInt(text(before.getWindow().getDecorView(), R.id.rc));

		// The permissions are granted in the shadow application, so a permission check on the way
		// to the share dialog passes.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		WebView web = vip.findViewById(R.id.wv_banner_ad);
		// Robolectric's WebView renders no HTML, so the page is fetched by link and its address is
		// handed to the client as if tapped.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link(web.getUrl(), "生成邀约卡"));
		Host.until("the share dialog", () -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((ViewPager) dialog.findViewById(R.id.viewpager)).setCurrentItem(1);
		RecyclerView icons = dialog.findViewById(R.id.rv_share);
		Host.until("the share icons", () -> icons.getChildCount() == 4);
		// Checks that icon 2 really is WeChat before clicking it, so a change in icon order fails
		// here and not at the platform check.
		assertEquals("微信", text(icons.getChildAt(2), R.id.tv_icon));
		icons.getChildAt(2).performClick();
		assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.lastShare.platform);
		assertFalse(dialog.isShowing());
		// The share is logged after the dialog closes, so this waits until the server's count
		// reaches shares + 1.
		Host.until("the share logged", () -> BannerNetwork.getPersonInfo().getShare_count().equals(String.valueOf(shares + 1)));

		// The page is opened again, because the first one still shows the old counters.
		PersonTongjiActivity after = personStatistics(vip);
		View screen = after.getWindow().getDecorView();
		assertEquals(String.valueOf(shares + 1), text(screen, R.id.sc));
		assertEquals(String.valueOf(templates + 1), text(screen, R.id.rc));
		// The newest share is expected at row 0; text then reads the type of that same first row.
		assertEquals("名校申请海报", rows(screen, R.id.title).get(0));
		assertEquals("邀约卡", text(screen, R.id.type));
	}

	@Test
	public void shareListLoadsTheNextPageAtItsEnd() {
		WebViewBannerActivity vip = vipPage("13800000004");
		for (int i = 0; i < 10; i++)
			BannerNetwork.logShare("2", "1", "1");
		PersonTongjiActivity page = personStatistics(vip);
		int shares = Integer.parseInt(text(page.getWindow().getDecorView(), R.id.sc));
		RecyclerView list = ((DalletecSwipeRefreshLayout) page.findViewById(R.id.swipe)).getRecycleView();
		list.scrollToPosition(list.getAdapter().getItemCount() - 1);
		// The adapter counts every share plus one footer row: a counter of 25 waits for 26 items.
		Host.until("the second page", () -> list.getAdapter().getItemCount() == shares + 1);
		// Position shares is the last index, the footer, whose text says there is no more.
		list.scrollToPosition(shares);
		Host.until("the end of the list", () -> rows(page.getWindow().getDecorView(), R.id.foot_view_item_tv).contains("没有更多啦~"));
	}

	@Test
	public void teamLinkAsksForTheRealNameFirst() {
		WebViewBannerActivity vip = vipPage("13800000007");
		vip.findViewById(R.id.team).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof CommonDialog);
		dialog.findViewById(R.id.btn_common_save).performClick();
		// An empty name is refused with a toast and the dialog stays open.
		assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
		((EditText) dialog.findViewById(R.id.et_common_name)).setText("周管家");
		dialog.findViewById(R.id.btn_common_save).performClick();
		Host.until("the name saved", () -> !dialog.isShowing());
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

		// pages of earlier tests still listen for the saved name, so wait for this page's own column title
		Host.until("the new name", () -> "周管家".equals(ReflectionHelpers.<XinModel>getField(vip, "xinModel").getRealname()));
		vip.findViewById(R.id.team).performClick();
		TeamActivity team = (TeamActivity) Host.next(vip);
		// After the name is saved this account gets four tabs, not the five of 13800000003.
		assertEquals(4, ((TabLayout) team.findViewById(R.id.tbHome)).getTabCount());
	}

	/** Logs in and opens the VIP banner of the news tab, as a member does; the team link shows once the column title is in. */
	private static WebViewBannerActivity vipPage(String phone) {
		// All the accounts share this password.
		Host.login(phone, "abc123");
		MainActivity main = Host.open(MainActivity.class, new Intent());
		ViewPager banners = (ViewPager) ((XBanner) main.findViewById(R.id.banner_1)).getChildAt(0);
		Host.until("the banners", () -> banners.getChildCount() > 1);
		banners.getChildAt(0).performClick();
		WebViewBannerActivity vip = (WebViewBannerActivity) Host.next(main);
		Host.until("the team link", () -> vip.findViewById(R.id.team).getVisibility() == View.VISIBLE);
		return vip;
	}

	private static TeamActivity teamPage(String phone) {
		WebViewBannerActivity vip = vipPage(phone);
		vip.findViewById(R.id.team).performClick();
		return (TeamActivity) Host.next(vip);
	}

	/** The team link of a partner who leads no team: his counters come first, then his shares. */
	private static PersonTongjiActivity personStatistics(WebViewBannerActivity vip) {
		vip.findViewById(R.id.team).performClick();
		// A click on the team link is expected to open the statistics page for this account.
		PersonTongjiActivity page = (PersonTongjiActivity) Host.next(vip);
		// Waits for the share rows, since the counters and the list load separately.
		Host.until("the statistics", () -> !rows(page.getWindow().getDecorView(), R.id.title).isEmpty());
		return page;
	}

	private static View tab(ViewPager pager, int position) {
		// Relies on getItem returning the fragment the pager shows; a new fragment would have no
		// view, and getView would give null.
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
	}

	/** Taps the date field and turns the picker's wheels to the day, then confirms. */
	private static void pickDate(View field, int year, int month, int day) {
		field.performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		List<NumberPicker> wheels = new ArrayList<>();
		// Collects the wheels in tree order, and the next three lines take them as year, month and
		// day.
		collect(picker.getWindow().getDecorView(), NumberPicker.class, wheels);
		turn(wheels.get(0), year);
		turn(wheels.get(1), month);
		turn(wheels.get(2), day);
		List<TextView> texts = new ArrayList<>();
		collect(picker.getWindow().getDecorView(), TextView.class, texts);
		// Clicks every visible text reading 确定; if there is none, the picker stays open and the
		// assertion below fails.
		for (TextView t : texts)
			if ("确定".equals(t.getText().toString()))
				t.performClick();
		assertFalse(picker.isShowing());
	}

	/** A wheel turned by hand tells its listener, which setValue does not. */
	private static void turn(NumberPicker wheel, int value) {
		// The old value is kept so that the listener hears old to new, as a hand turn would report
		// it.
		int old = wheel.getValue();
		wheel.setValue(value);
		// Reads the framework NumberPicker's private listener field by reflection, since no getter
		// exposes it.
		NumberPicker.OnValueChangeListener l = ReflectionHelpers.getField(wheel, "mOnValueChangeListener");
		if (l != null)
			l.onValueChange(wheel, old, wheel.getValue());
	}

	private static <T extends View> void collect(View v, Class<T> cls, List<T> out) {
		if (cls.isInstance(v))
			out.add(cls.cast(v));
		// Does not descend into a NumberPicker, so the text field inside each wheel is not
		// collected among the TextViews.
		if (v instanceof ViewGroup && !(v instanceof NumberPicker))
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), cls, out);
	}

	/** The texts of one column of the rows a list shows. */
	private static List<String> rows(View screen, int column) {
		// The screen must hold a DalletecSwipeRefreshLayout with id swipe; otherwise this throws.
		RecyclerView list = ((DalletecSwipeRefreshLayout) screen.findViewById(R.id.swipe)).getRecycleView();
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = list.getChildAt(i).findViewById(column);
			// Rows without that column, such as the footer, are skipped: a list of two members and
			// a footer gives two names.
			if (t != null)
				out.add(t.getText().toString());
		}
		return out;
	}

	private static String text(View root, int id) {
		// Takes the first match in the tree and throws if the id is missing or is not a TextView.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The address of the link the page shows under that text. */
	private static String link(String page, String label) throws Exception {
		String html;
		// Fetches the page's HTML over a real connection to its address.
		try (InputStream in = new URL(page).openStream()) {
			html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		// Matches only the exact form <a href="...">label</a>, with no other attributes.
		Matcher m = Pattern.compile("<a href=\"([^\"]*)\">" + label + "</a>").matcher(html);
		assertTrue(label + " on " + page, m.find());
		// The href comes HTML-encoded, so a?x=1&amp;y=2 becomes a?x=1&y=2.
		return m.group(1).replace("&amp;", "&");
	}
}
