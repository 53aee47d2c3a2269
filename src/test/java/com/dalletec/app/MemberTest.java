/*
 * Exercises login, registration with a portrait, password reset and account cancellation through
 * the app's own screens, under Robolectric against the stub server. Codes the app would get by SMS
 * or show in a captcha image are read through lastField from the stub's log files under
 * target/stub-server. Members that a test only needs to exist are made by newMember through the
 * app's network calls, each with a number from freshPhone so earlier registrations do not clash.
 * Requests that must not happen are proven by counting matching lines in requests.log before and
 * after the action.
 */
package com.dalletec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalletec.app.activity.LoginActivity;
import com.dalletec.app.activity.PrivacyAgreementNewActivity;
import com.dalletec.app.activity.Registered1Activity;
import com.dalletec.app.activity.Registered2Activity;
import com.dalletec.app.activity.Registered3Activity;
import com.dalletec.app.activity.ResetPwd1Activity;
import com.dalletec.app.activity.ResetPwd2Activity;
import com.dalletec.app.activity.UseragreementActivity;
import com.dalletec.app.network.MemberManagerNetwork;
import com.dalletec.app.util.FrameUtilClass;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in, register (with portrait), reset the password, cancel the account. */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {

	@Before
	public void setUp() {
		Host.serve();
		Host.logout();
	}

	/**
	 * A member made through the network calls logs in from the profile tab. The tab's nickname
	 * reads 点击登录 before the login and must read 新同学 once the login screen finishes.
	 */
	@Test
	public void logsInFromTheProfileTabWhichThenShowsTheMemberAlsoAfterARestart() throws IOException {
		String phone = freshPhone();
		newMember(phone, "abc123");
		ActivityController<MainActivity> tabs = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = tabs.get();
		main.findViewById(R.id.tab_wode).performClick();
		TextView nickname = main.findViewById(R.id.tv_member_nickname);
		assertEquals("点击登录", nickname.getText().toString());

		nickname.performClick();
		LoginActivity login = (LoginActivity) Host.next(main);
		typeLogin(login, phone, "abc123");
		Host.until("the login", login::isFinishing);
		// Pausing and resuming the tabs makes them show the member, because the login happened on
		// another screen.
		tabs.pause().resume();
		assertEquals("新同学", nickname.getText().toString());

		// kept on the device: the next start shows the member without a new login
		FrameUtilClass.publicMemberInfo = null;
		// With the in-memory member cleared, a newly opened MainActivity must read the member back
		// from the device.
		MainActivity again = Host.open(MainActivity.class, new Intent());
		again.findViewById(R.id.tab_wode).performClick();
		assertEquals("新同学", ((TextView) again.findViewById(R.id.tv_member_nickname)).getText().toString());
	}

	@Test
	public void aWrongPasswordShowsTheServersMessageAndAnEmptyFieldSendsNothing() throws IOException {
		String phone = freshPhone();
		newMember(phone, "abc123");
		LoginActivity login = Host.open(LoginActivity.class, new Intent());
		typeLogin(login, phone, "wrong-password");
		// The server's message for a wrong password appears as a toast, and the login screen stays
		// open.
		Host.until("the server's answer", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());

		// The login requests in the server log are counted before the two empty-field attempts.
		// The same count afterwards shows that the screen's own checks stopped both attempts
		// before anything was sent.
		long sent = requests("action=internationallogin");
		typeLogin(login, "", "abc123");
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
		typeLogin(login, phone, "");
		assertEquals("密码长度不能低于6位", ShadowToast.getTextOfLatestToast());
		assertEquals(sent, requests("action=internationallogin"));
	}

	@Test
	public void registersWithAPortraitIsLoggedInAutomaticallyAndCanLogInAgain() throws IOException {
		String phone = freshPhone();
		LoginActivity login = Host.open(LoginActivity.class, new Intent());
		login.findViewById(R.id.btn_newlogin_register).performClick();
		Registered1Activity step1 = (Registered1Activity) Host.next(login);
		// The captcha typed is the last one the server logged, which is the one this screen has
		// just loaded.
		askSmsCode(step1, phone, lastCaptcha());
		Host.until("the SMS code", () -> "验证码已发送！".equals(ShadowToast.getTextOfLatestToast()));
		type(step1, R.id.et_register1_code, sms(phone));
		// The agreement box must be ticked; otherwise the next button stops with a toast, as the
		// following test shows.
		step1.findViewById(R.id.checkbox).performClick();
		step1.findViewById(R.id.btn_register1_next).performClick();
		// The code check runs asynchronously, so the test waits until step one has started the
		// next screen.
		Host.until("the code checked", () -> shadowOf(step1).peekNextStartedActivity() != null);

		Registered2Activity step2 = (Registered2Activity) Host.next(step1);
		// Storage and camera permissions are granted so the portrait picker can go ahead without a
		// permission prompt.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
		ImageView preview = step2.findViewById(R.id.iv_register2_portrait);
		Drawable placeholder = preview.getDrawable();
		preview.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick(); // 相册
		// The picker intent is answered with a file URI copied from the stub's avatar. The preview
		// must then show a different drawable than its placeholder.
		Intent pick = shadowOf(step2).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File photo = new File(step2.getFilesDir(), "me.png");
		Files.copy(Paths.get("stubs/server/files/avatar.png"), photo.toPath());
		shadowOf(step2).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		assertNotSame(placeholder, preview.getDrawable());
		type(step2, R.id.et_register2_nickName, "新同学");
		type(step2, R.id.et_register2_pwd, "secret1");
		type(step2, R.id.et_register2_repeatPwd, "secret1");
		step2.findViewById(R.id.btn_register2_next).performClick();
		Host.until("the registration", () -> shadowOf(step2).peekNextStartedActivity() != null);

		Registered3Activity step3 = (Registered3Activity) Host.next(step2);
		// The third step logs the new member in by itself and starts MainActivity, whose profile
		// tab must show the chosen nickname.
		Host.until("the automatic login", () -> shadowOf(step3).peekNextStartedActivity() != null);
		MainActivity main = (MainActivity) Host.next(step3);
		main.findViewById(R.id.tab_wode).performClick();
		assertEquals("新同学", ((TextView) main.findViewById(R.id.tv_member_nickname)).getText().toString());
		String portrait = FrameUtilClass.publicMemberInfo.getPortrait();
		// The member's saved portrait must be an address the server answers with 200, and a later
		// fresh login must return the same address.
		assertEquals(200, ((HttpURLConnection) new URL(portrait).openConnection()).getResponseCode());

		Host.logout();
		Host.login(phone, "secret1");
		assertEquals("新同学", FrameUtilClass.publicMemberInfo.getNickname());
		assertEquals(portrait, FrameUtilClass.publicMemberInfo.getPortrait());
	}

	@Test
	public void registrationNeedsTheRightCodesAndTheAgreement() throws IOException {
		String phone = freshPhone();
		Registered1Activity step1 = Host.open(Registered1Activity.class, new Intent());
		// A wrong image code, "abcd", is rejected by the server. Asking again with the logged
		// captcha gets the SMS sent.
		askSmsCode(step1, phone, "abcd");
		Host.until("the server's answer", () -> "图片验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		askSmsCode(step1, phone, lastCaptcha());
		Host.until("the SMS code", () -> "验证码已发送！".equals(ShadowToast.getTextOfLatestToast()));
		String code = sms(phone);

		type(step1, R.id.et_register1_code, code);
		// While the agreement is not ticked, the next button shows the toast and sends no
		// verification request, as the unchanged count proves.
		long sent = requests("action=verification");
		step1.findViewById(R.id.btn_register1_next).performClick();
		assertEquals("请先同意《用户使用协议》和《用户隐私政策》", ShadowToast.getTextOfLatestToast());
		assertEquals(sent, requests("action=verification"));

		step1.findViewById(R.id.checkbox).performClick();
		// Replacing the first digit yields a code that surely differs from the one sent: a leading
		// 9 becomes 0 and anything else becomes 9, so "4821" turns into "9821".
		type(step1, R.id.et_register1_code, (code.charAt(0) == '9' ? "0" : "9") + code.substring(1));
		step1.findViewById(R.id.btn_register1_next).performClick();
		Host.until("the server's answer", () -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// After a rejected code, no next screen is started.
		assertNull(shadowOf(step1).peekNextStartedActivity());

		// Each link opens an agreement screen whose web view page, fetched again from the stub,
		// must contain the expected heading.
		step1.findViewById(R.id.xieyi).performClick();
		assertTrue(page((UseragreementActivity) Host.next(step1)).contains("平台注册协议"));
		step1.findViewById(R.id.zhengce).performClick();
		assertTrue(page((PrivacyAgreementNewActivity) Host.next(step1)).contains("隐私政策"));
	}

	@Test
	public void aResetPasswordLogsInAndTheOldOneNoLonger() throws IOException {
		String phone = freshPhone();
		newMember(phone, "before1");
		LoginActivity login = Host.open(LoginActivity.class, new Intent());
		login.findViewById(R.id.tv_newlogin_resetpwd).performClick();
		ResetPwd1Activity reset1 = (ResetPwd1Activity) Host.next(login);
		// The country codes and the captcha image must both be loaded before the phone and captcha
		// are typed, as in askSmsCode.
		Host.until("the country codes and captcha", () -> ((Spinner) reset1.findViewById(R.id.sp_reset1_areaCode)).getAdapter() != null
				&& ((ImageView) reset1.findViewById(R.id.btn_register1_code_image)).getDrawable() != null);
		type(reset1, R.id.et_reset1_mobile, phone);
		type(reset1, R.id.et_register1_code_image, lastCaptcha());
		reset1.findViewById(R.id.btn_reset1_code).performClick();
		Host.until("the SMS code", () -> "验证码已发送！".equals(ShadowToast.getTextOfLatestToast()));
		type(reset1, R.id.et_reset1_code, sms(phone));
		reset1.findViewById(R.id.btn_reset1_next).performClick();

		ResetPwd2Activity reset2 = (ResetPwd2Activity) Host.next(reset1);
		// Both fields of the second reset screen receive the same new password.
		type(reset2, R.id.et_reset2_mobile, "after12");
		type(reset2, R.id.et_reset2_code, "after12");
		reset2.findViewById(R.id.btn_reset2_next).performClick();
		Host.until("the reset", () -> "密码修改成功！".equals(ShadowToast.getTextOfLatestToast()));
		// A successful reset finishes both reset screens but keeps the login screen open. There
		// the old password is then refused and the new one accepted.
		assertTrue(reset2.isFinishing() && reset1.isFinishing());
		assertFalse(login.isFinishing());

		typeLogin(login, phone, "before1");
		Host.until("the server's answer", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		typeLogin(login, phone, "after12");
		Host.until("the login", login::isFinishing);
		assertEquals(phone, FrameUtilClass.publicMemberInfo.getUsername());
	}

	@Test
	public void aCancelledAccountIsLoggedOutAndCannotLogInAgain() throws IOException {
		String phone = freshPhone();
		newMember(phone, "leave12");
		// Logs in first through Host.login, so the profile tab of the newly opened MainActivity
		// shows the member.
		Host.login(phone, "leave12");
		MainActivity main = Host.open(MainActivity.class, new Intent());
		main.findViewById(R.id.tab_wode).performClick();
		TextView nickname = main.findViewById(R.id.tv_member_nickname);
		assertEquals("新同学", nickname.getText().toString());

		main.findViewById(R.id.ll_aq).performClick(); // 账号安全
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_choose_select).performClick(); // 注销账号
		// The confirmation dialog's button is found by its text. Once the cancellation succeeds,
		// the tab falls back to 点击登录 and no member is kept in memory.
		button(ShadowDialog.getLatestDialog(), "注销").performClick();
		Host.until("the cancellation", () -> "点击登录".equals(nickname.getText().toString()));
		assertNull(FrameUtilClass.publicMemberInfo);

		LoginActivity login = Host.open(LoginActivity.class, new Intent());
		typeLogin(login, phone, "leave12");
		// After cancellation the server treats the phone as unregistered, and the login screen
		// stays open.
		Host.until("the server's answer", () -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
	}

	// ---- helpers ----

	private static int serial;

	/** A phone number no one has used yet. */
	private static String freshPhone() {
		// The % applies to serial++ before the addition. For example, millis 123456789012 times 10
		// is 1234567890120; adding serial 3 gives 1234567890123, and modulo 10^9 leaves 567890123,
		// so the number is 17567890123.
		return String.format("17%09d", (System.currentTimeMillis() * 10 + serial++ % 10) % 1000000000L);
	}

	/** Registers a member "新同学" through the app's own network calls, the codes read from the server's logs. */
	private static void newMember(String phone, String password) throws IOException {
		// All four calls share the err buffer, and the final assertion requires it to be empty.
		// The image code call with an empty argument yields a client id. That client's captcha is
		// read from the log to request the SMS code, which is read from the log in turn; the
		// country code is "86" in every call.
		StringBuffer err = new StringBuffer();
		String client = MemberManagerNetwork.getImagecode("", err).getAction().getData().getClient();
		MemberManagerNetwork.get_verifycode(phone, "86", client, captcha(client), err);
		MemberManagerNetwork.verification(phone, "86", sms(phone), err);
		MemberManagerNetwork.newinternationalregister(phone, "86", "新同学", password, "1", "", "direct_regist", err);
		assertEquals("", err.toString());
	}

	private static void askSmsCode(Registered1Activity step1, String phone, String captcha) throws IOException {
		// The spinner adapter and the captcha drawable arrive asynchronously, so the phone and
		// captcha are typed only after both exist.
		Host.until("the country codes and captcha", () -> ((Spinner) step1.findViewById(R.id.sp_register1_areaCode)).getAdapter() != null
				&& ((ImageView) step1.findViewById(R.id.btn_register1_code_image)).getDrawable() != null);
		type(step1, R.id.et_register1_mobile, phone);
		type(step1, R.id.et_register1_code_image, captcha);
		step1.findViewById(R.id.btn_register1_code).performClick();
	}

	private static void typeLogin(LoginActivity login, String phone, String password) {
		// Waits for the country code list on every call; once the list is there, the wait returns
		// at once.
		Host.until("the country codes", () -> ((Spinner) login.findViewById(R.id.sp_newlogin_areaCode)).getAdapter() != null);
		type(login, R.id.et_newlogin_mobile, phone);
		type(login, R.id.et_newlogin_pwd, password);
		login.findViewById(R.id.btn_newlogin_login).performClick();
	}

	/** What the server serves at the page a screen's web view opened. */
	private static String page(Activity screen) throws IOException {
		// The page is fetched again from the URL the web view last loaded and read whole as UTF-8.
		String url = shadowOf((WebView) screen.findViewById(R.id.webview1)).getLastLoadedUrl();
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The button of a dialog that reads exactly this. */
	private static View button(Dialog dialog, String text) {
		// findViewsWithText matches any view whose text contains the given words, ignoring case.
		// The loop therefore keeps only a view whose text is exactly equal, and each found view is
		// cast to TextView.
		ArrayList<View> found = new ArrayList<>();
		dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View v : found)
			if (text.equals(((TextView) v).getText().toString()))
				return v;
		throw new AssertionError("no button " + text);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The server's logs, as a gateway keeps them: sms.log "mobile code", captcha.log "client code", requests.log. */
	private static List<String> log(String name) throws IOException {
		// Reads the whole named log from target/stub-server as UTF-8 lines.
		return Files.readAllLines(Paths.get("target/stub-server", name), StandardCharsets.UTF_8);
	}

	private static String lastField(String name, String key) throws IOException {
		// A null key matches every line, so the log's last line wins; otherwise only lines
		// starting with the key and a space count. The value is the text after the line's last
		// space, so "17567890123 4821" gives "4821", and no match fails the test.
		String found = null;
		for (String line : log(name))
			if (key == null || line.startsWith(key + " "))
				found = line.substring(line.lastIndexOf(' ') + 1);
		assertNotNull(name + " has no line for " + key, found);
		return found;
	}

	private static String sms(String phone) throws IOException {
		// The SMS code most recently logged for this phone.
		return lastField("sms.log", phone);
	}

	private static String captcha(String client) throws IOException {
		// The captcha code most recently logged for this client.
		return lastField("captcha.log", client);
	}

	/** The code of the captcha shown last (the screen keeps its client to itself). */
	private static String lastCaptcha() throws IOException {
		// A null key takes the newest captcha line, whatever its client.
		return lastField("captcha.log", null);
	}

	private static long requests(String what) throws IOException {
		// Counts lines containing the text anywhere. A count taken before an action and compared
		// after shows whether that action sent a request.
		return log("requests.log").stream().filter(l -> l.contains(what)).count();
	}
}
