/*
 * Tests cover the 我的 tab and the 更多设置 screen: the share flow and its invite link, logout, the
 * agreement and list pages, feedback, the update check, and the meeting and web-page rows. Pages
 * the app loads into a WebView are also fetched with get. That checks both the URL the app picked
 * and what the served backend returns there. post drives the backend's admin endpoint so one test
 * can add a newer version and remove it again. profileTab builds MainActivity on the 我的 tab and
 * idles the main looper. settings and share both start from it.
 */
package com.dalletec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalletec.app.activity.AgreementActivity;
import com.dalletec.app.activity.FeedbackActivity;
import com.dalletec.app.activity.GuangDaWebIndexActivity;
import com.dalletec.app.activity.MoreSettingAcitivity;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.widget.UpdateDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 我的: share the app, 更多设置 (agreements, about, feedback, lists, update check, logout), the meeting and Guangda rows. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Every test starts with the backend served and no member logged in.
	 */
	@Before
	public void setUp() {
		Host.serve();
		Host.logout();
	}

	@Test
	public void sharesTheMembersInviteLinkAndAfterLogoutTheBareOne() throws IOException {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Host.login("13800000002", "abc123");
		ActivityController<MainActivity> tabs = profileTab();
		MainActivity main = tabs.get();

		// Position 2 on the share board is expected to be the WEIXIN platform. The invite link for
		// a logged-in member with a school account ends in an id.
		ShareAction shared = share(main, 2);
		assertEquals(SHARE_MEDIA.WEIXIN, shared.platform);
		assertEquals("大手拉小手，留学不再愁！", shared.web.title);
		assertEquals("http://v.share-host.example/mapi_v2/user/share_invite/501", shared.web.url);
		// The invite page the server returns names the member who invites.
		assertTrue(get(shared.web.url).contains("xiaohong 邀请你加入网校学习"));

		// 更多设置 → 退出登录
		main.findViewById(R.id.ll_more).performClick();
		MoreSettingAcitivity settings = (MoreSettingAcitivity) Host.next(main);
		settings.findViewById(R.id.btn_bingding_exit).performClick();
		assertTrue(settings.isFinishing());
		assertNull(FrameUtilClass.publicMemberInfo);
		// Pausing and resuming the same controller makes the tab redraw its header from the
		// now-empty member info, so it shows the login prompt.
		tabs.pause().resume();
		assertEquals("点击登录", ((TextView) main.findViewById(R.id.tv_member_nickname)).getText().toString());
		main.findViewById(R.id.ll_more).performClick();
		// With nobody logged in, the exit button on 更多设置 is hidden.
		assertEquals(View.GONE, Host.next(main).findViewById(R.id.btn_bingding_exit).getVisibility());

		// Without a member the invite link loses its trailing id.
		assertEquals("http://v.share-host.example/mapi_v2/user/share_invite", share(main, 0).web.url);

		// a member with no school account has no invite id: the bare link too
		Host.login("13800000005", "abc123");
		// The same MainActivity is reused after the new login, so the link is built from the
		// member logged in at share time, not when the tab opened.
		String bare = share(main, 0).web.url;
		assertEquals("http://v.share-host.example/mapi_v2/user/share_invite", bare);
		assertTrue(get(bare).contains("邀请你加入网校学习"));
	}

	@Test
	public void theAgreementsAboutAndListsShowTheirPages() throws IOException {
		MoreSettingAcitivity settings = settings();
		// rows, titles and pages line up by index. The third row's heading differs from the text
		// its served page holds.
		int[] rows = {R.id.ll_notice, R.id.ll_yinsizhengce, R.id.ll_shiyongxieyi};
		String[] titles = {"免责声明", "隐私政策", "用户使用协议"};
		String[] pages = {"免责声明", "隐私政策", "平台注册协议"};
		for (int i = 0; i < rows.length; i++) {
			settings.findViewById(rows[i]).performClick();
			assertPage(Host.next(settings), titles[i], pages[i]);
		}

		settings.findViewById(R.id.ll_aboutus).performClick();
		Activity about = Host.next(settings);
		// The about screen prints the app version after a full-width colon and a space.
		assertEquals("版本号： 1.0", ((TextView) about.findViewById(R.id.tv_aboutus_version)).getText().toString());
		about.findViewById(R.id.tv_aboutus_fwsyxy).performClick();
		assertPage(Host.next(about), "服务协议", "服务协议");

		settings.findViewById(R.id.ll_sdk).performClick();
		Activity sdk = Host.next(settings);
		assertEquals("SDK共享清单", title(sdk));
		// The SDK list and the personal-information list share one content view and are told apart
		// by their titles and first lines.
		assertTrue(((TextView) sdk.findViewById(R.id.per_msg_content)).getText().toString().startsWith("1、友盟SDK"));
		settings.findViewById(R.id.ll_gerenxinxi).performClick();
		Activity personal = Host.next(settings);
		assertEquals("用户个人信息清单", title(personal));
		assertTrue(((TextView) personal.findViewById(R.id.per_msg_content)).getText().toString().startsWith("1、头像"));
	}

	@Test
	public void feedbackIsStoredAndAnEmptyOneRefused() throws IOException {
		Host.login("13800000016", "abc123");
		MoreSettingAcitivity settings = settings();
		settings.findViewById(R.id.ll_feedback).performClick();
		FeedbackActivity feedback = (FeedbackActivity) Host.next(settings);
		((EditText) feedback.findViewById(R.id.ed_feedback_num)).setText("new16@mail.example");
		feedback.findViewById(R.id.btn_tijiao).performClick();
		assertEquals("联系方式或意见不得为空!", ShadowToast.getTextOfLatestToast());
		assertFalse(feedback.isFinishing());

		// System.nanoTime makes the text unique, so the log line found below belongs to this run
		// and not to an earlier one.
		String text = "希望增加夜间模式 " + System.nanoTime();
		((EditText) feedback.findViewById(R.id.ed_feedback)).setText(text);
		feedback.findViewById(R.id.btn_tijiao).performClick();
		Host.until("the feedback", feedback::isFinishing);
		assertEquals("发表成功~", ShadowToast.getTextOfLatestToast());
		// If no logged line holds the text, orElse gives "", and the assertion fails with that
		// empty line as its message.
		String stored = Files.readAllLines(Paths.get("target/stub-server/feedback.log"), StandardCharsets.UTF_8).stream()
				.filter(l -> l.contains(text)).findFirst().orElse("");
		// The stored entry must carry the logged-in member's userid and the contact typed above.
		assertTrue(stored, stored.contains("\"userid\":\"1016\"") && stored.contains("new16@mail.example"));
	}

	@Test
	public void theUpdateCheckOffersANewerVersionOnly() throws IOException {
		MoreSettingAcitivity settings = settings();
		settings.findViewById(R.id.ll_update_version).performClick();
		// With only the seeded versions, the check shows no UpdateDialog, so no newer version is
		// offered.
		assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);

		// Version 99 is added through the admin endpoint. Its description is the text the dialog
		// later shows.
		assertTrue(post("a=addversion&version=99&version_num=9.9.0&version_des=%E6%96%B0%E7%89%88&is_update=0").contains("ok"));
		try {
			settings.findViewById(R.id.ll_update_version).performClick();
			Dialog update = ShadowDialog.getLatestDialog();
			assertTrue(update instanceof UpdateDialog);
			assertTrue(update.isShowing());
			assertEquals("新版", ((TextView) update.findViewById(R.id.tv_updatecontent)).getText().toString());
			update.findViewById(R.id.img_updatecancel).performClick();
			assertFalse(update.isShowing());
		} finally {
			// The added version is removed even if an assertion fails, so later update checks see
			// only the seed data.
			post("a=delversion&version=99");
		}
	}

	@Test
	public void theMeetingRowShowsTheServersRefusalAndTheGuangdaRowOpensTheServersPage() throws IOException {
		Host.login("13800000016", "abc123");
		MainActivity main = profileTab().get();
		main.findViewById(R.id.ll_meeting).performClick();
		// The meeting refusal is the server's own wording, so the test waits until that exact
		// toast shows.
		Host.until("the meeting answer", () -> "您还没有开通电话会议权限".equals(ShadowToast.getTextOfLatestToast()));

		// 管家老李 has Guangda status 2: the page at the url the server gives opens
		Host.login("13800000003", "abc123");
		main.findViewById(R.id.ll_guangda_back).performClick();
		// The web screen is started only after a request returns. The test polls for the started
		// intent before Host.next takes it.
		Host.until("the Guangda page", () -> shadowOf(main).peekNextStartedActivity() != null);
		Activity guangda = Host.next(main);
		assertTrue(guangda instanceof GuangDaWebIndexActivity);
		// The WebView loads the URL the server handed back for this member.
		assertEquals("http://app.eduportal.example/gdback/index.html",
				shadowOf((WebView) guangda.findViewById(R.id.wiv_gd_webview1)).getLastLoadedUrl());
	}

	private static ActivityController<MainActivity> profileTab() {
		// setup() takes the activity through create, start and resume. Checking tab_wode selects
		// the 我的 tab, and idling runs the posted work so its views exist. The controller is
		// returned so callers can pause and resume it later.
		ActivityController<MainActivity> tabs = Robolectric.buildActivity(MainActivity.class).setup();
		((RadioGroup) tabs.get().findViewById(R.id.bottom_layout)).check(R.id.tab_wode);
		shadowOf(Looper.getMainLooper()).idle();
		return tabs;
	}

	private static MoreSettingAcitivity settings() {
		MainActivity main = profileTab().get();
		main.findViewById(R.id.ll_more).performClick();
		return (MoreSettingAcitivity) Host.next(main);
	}

	/** 分享软件 → the notice → 确定 → the platform at this place on the share board. */
	private static ShareAction share(MainActivity main, int platform) {
		// lastShare is remembered first, so the assertion below proves this click built a new
		// ShareAction.
		ShareAction before = ShareAction.lastShare;
		main.findViewById(R.id.ll_softShare).performClick();
		ProfileTest.click(ShadowDialog.getLatestDialog(), "确定");
		shadowOf(Looper.getMainLooper()).idle();
		// platform indexes the items of the share board's list dialog. 0 and 2 are the places the
		// tests use.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(platform);
		assertTrue(ShareAction.lastShare != before);
		return ShareAction.lastShare;
	}

	private static void assertPage(Activity agreement, String title, String page) throws IOException {
		assertTrue(agreement instanceof AgreementActivity);
		assertEquals(title, title(agreement));
		String url = shadowOf((WebView) agreement.findViewById(R.id.webview2)).getLastLoadedUrl();
		// The URL doubles as the failure message, so a page missing its text shows where it was
		// fetched from.
		assertTrue(url, get(url).contains(page));
	}

	private static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.tv_frame_common_top_centerText)).getText().toString();
	}

	/** A page as a browser fetches it (the JVM's proxy is the server). */
	private static String get(String url) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// A response other than 200 fails at once, with the URL as the message.
		assertEquals(url, 200, c.getResponseCode());
		return read(c.getInputStream());
	}

	/** The server's back office. */
	private static String post(String form) throws IOException {
		// The port comes from the stub.port system property, falling back to 18080.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Integer.getInteger("stub.port", 18080) + "/admin.php").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream os = c.getOutputStream()) {
			os.write(form.getBytes(StandardCharsets.UTF_8));
		}
		// Reading the response is what waits for the server's answer. Callers check it for "ok".
		return read(c.getInputStream());
	}

	private static String read(InputStream in) throws IOException {
		// The stream is closed even if the copy fails, and the bytes are decoded as UTF-8.
		try (InputStream is = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			is.transferTo(out);
			return out.toString(StandardCharsets.UTF_8);
		}
	}
}
