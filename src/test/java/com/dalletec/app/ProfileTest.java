/*
 * Covers a logged-in member's 我的资料 screen and the editors it opens: text fields with their
 * validation, the city picker, a portrait from the gallery or camera, and a phone change with its
 * SMS code. myInfo reaches 我的资料 through the 我的 tab and builds it with an ActivityController, so
 * the tests drive its lifecycle by hand. edit takes the started editor, then pauses and stops
 * 我的资料. save clicks the editor's button, waits for the editor to finish, then restarts and resumes
 * 我的资料 before its views are read. Logging in again afterwards shows which changes outlive the
 * session.
 */
package com.dalletec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalletec.app.activity.ChangePhoneActivity;
import com.dalletec.app.activity.CitySelectActivity;
import com.dalletec.app.activity.MyInfoAcitivity;
import com.dalletec.app.activity.PortraitUpdateActivity;
import com.dalletec.app.model.CityModel;
import com.dalletec.app.util.FrameUtilClass;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 我的 → 我的资料 and its editors; seed members 13800000016 and 13800000026 are this class's own. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	@Before
	public void setUp() {
		Host.serve();
		Host.logout();
	}

	@Test
	public void editsShowOnTheProfileAndAfterTheNextLogin() {
		Host.login("13800000016", "abc123");
		ActivityController<MyInfoAcitivity> info = myInfo();
		info.get().findViewById(R.id.ll_myinfo_extra_field).performClick();
		// The extra field and description screens are only read, so they are taken with Host.next
		// without pausing 我的资料.
		assertEquals("雅思写作", ((TextView) Host.next(info.get()).findViewById(R.id.tv_extrafield_text)).getText().toString());
		info.get().findViewById(R.id.ll_myinfo_description).performClick();
		assertEquals("计划申请澳洲硕士", ((TextView) Host.next(info.get()).findViewById(R.id.tv_description_text)).getText().toString());

		info.get().findViewById(R.id.ll_myinfo_nickname).performClick();
		Activity nick = edit(info);
		((EditText) nick.findViewById(R.id.cet_nickname_text)).setText("");
		nick.findViewById(R.id.btn_nickname_save).performClick();
		// The empty nickname is refused by a toast checked right after the click, and the editor
		// stays open for the valid value.
		assertEquals("请填写有效昵称", ShadowToast.getTextOfLatestToast());
		((EditText) nick.findViewById(R.id.cet_nickname_text)).setText("新昵称");
		save(info, nick, R.id.btn_nickname_save);

		info.get().findViewById(R.id.ll_myinfo_email).performClick();
		Activity email = edit(info);
		((EditText) email.findViewById(R.id.cet_email_text)).setText("not-an-address");
		email.findViewById(R.id.btn_email_save).performClick();
		// A value without an address shape is refused the same way before the valid address is
		// saved.
		assertEquals("请填写有效邮箱", ShadowToast.getTextOfLatestToast());
		((EditText) email.findViewById(R.id.cet_email_text)).setText("new16@mail.example");
		save(info, email, R.id.btn_email_save);

		info.get().findViewById(R.id.ll_myinfo_truename).performClick();
		Activity name = edit(info);
		((EditText) name.findViewById(R.id.cet_truename_text)).setText("刘十六");
		// Picking the woman icon makes the shown real name read "刘十六 女", the name and the sex
		// joined by a space.
		name.findViewById(R.id.iv_truename_woman).performClick();
		save(info, name, R.id.btn_truename_save);

		info.get().findViewById(R.id.ll_myinfo_city).performClick();
		CitySelectActivity city = (CitySelectActivity) edit(info);
		// Each pick goes one level deeper: country, then province, then city. The three names are
		// shown joined by spaces.
		pick(city, "中国");
		pick(city, "广东省");
		pick(city, "广州市");
		save(info, city, R.id.ib_frame_common_top_rightButton);

		// shownIn joins the four profile text views with "|", so one string comparison checks all
		// four fields in order.
		String[] shown = {"新昵称", "new16@mail.example", "刘十六 女", "中国 广东省 广州市"};
		assertEquals(String.join("|", shown), shownIn(info.get()));

		Host.logout();
		Host.login("13800000016", "abc123");
		// A newly built 我的资料 after logging out and in must show the same four values.
		info = myInfo();
		assertEquals(String.join("|", shown), shownIn(info.get()));

		// a country without provinces is saved as it is; none picked is refused
		info.get().findViewById(R.id.ll_myinfo_city).performClick();
		city = (CitySelectActivity) edit(info);
		city.findViewById(R.id.ib_frame_common_top_rightButton).performClick();
		// Saving with nothing picked is refused. A country without provinces such as 英国 can then
		// be saved alone, and trim drops any spaces around the shown text.
		assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
		pick(city, "英国");
		save(info, city, R.id.ib_frame_common_top_rightButton);
		assertEquals("英国", ((TextView) info.get().findViewById(R.id.tv_myinfo_city)).getText().toString().trim());
	}

	@Test
	public void aPortraitFromTheGalleryOrTheCameraIsUploadedAndKept() throws IOException {
		Host.login("13800000016", "abc123");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The PNG path is relative to the working directory, so the test must run from the project
		// root.
		byte[] png = Files.readAllBytes(Paths.get("stubs/server/files/avatar.png"));
		ActivityController<MyInfoAcitivity> info = myInfo();

		info.get().findViewById(R.id.ll_myinfo_portrait).performClick();
		PortraitUpdateActivity portrait = (PortraitUpdateActivity) edit(info);
		// Opening the portrait editor brings up a dialog that is confirmed by its 确定 button.
		// Saving before any change is then refused.
		click(ShadowDialog.getLatestDialog(), "确定");
		portrait.findViewById(R.id.ib_frame_common_top_rightButton).performClick();
		assertEquals("头像未发生更改，无需保存", ShadowToast.getTextOfLatestToast());

		// the gallery answers with a picture on the SD card
		portrait.findViewById(R.id.btn_update_photo).performClick();
		Intent gallery = shadowOf(portrait).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		// The file is written into the external storage directory before the gallery result is
		// delivered, so the result's uri points to existing bytes.
		File picked = new File(Environment.getExternalStorageDirectory(), "picked.png");
		Files.write(picked.toPath(), png);
		shadowOf(portrait).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		save(info, portrait, R.id.ib_frame_common_top_rightButton);
		String fromGallery = FrameUtilClass.publicMemberInfo.getPortrait();
		// The portrait URL must contain the upload path, and the assertion message prints the URL
		// when it does not.
		assertTrue(fromGallery, fromGallery.contains("/uploadfile/image/"));

		// the camera writes its shot through the FileProvider uri it is given
		info.get().findViewById(R.id.ll_myinfo_portrait).performClick();
		portrait = (PortraitUpdateActivity) edit(info);
		portrait.findViewById(R.id.btn_update_camera).performClick();
		Intent camera = shadowOf(portrait).getNextStartedActivity();
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals("com.dalletec.app.fileProvider", out.getAuthority());
		// (the file the provider's "external" path names: a ParcelFileDescriptor can't be closed on this host)
		assertTrue(out.getPath().startsWith("/external/"));
		// Cutting the 10-character "/external/" prefix maps a uri path such as /external/shot.jpg
		// to shot.jpg under the external storage directory.
		Files.write(new File(Environment.getExternalStorageDirectory(), out.getPath().substring("/external/".length())).toPath(), png);
		// The camera result carries no data intent, because the shot is already written at the
		// output uri.
		shadowOf(portrait).receiveResult(camera, Activity.RESULT_OK, null);
		save(info, portrait, R.id.ib_frame_common_top_rightButton);
		String fromCamera = FrameUtilClass.publicMemberInfo.getPortrait();
		// A different URL after the camera save shows the second upload replaced the first.
		// Logging in again must return that latest portrait.
		assertNotEquals(fromGallery, fromCamera);

		Host.logout();
		Host.login("13800000016", "abc123");
		assertEquals(fromCamera, FrameUtilClass.publicMemberInfo.getPortrait());
	}

	@Test
	public void aNewPhoneNeedsTheSmsCodeAndThenLogsIn() throws IOException {
		Host.login("13800000026", "abc123");
		ActivityController<MyInfoAcitivity> info = myInfo();
		info.get().findViewById(R.id.ll_myinfo_phone).performClick();
		Intent intent = shadowOf(info.get()).getNextStartedActivity();
		// The phone screen gets its own controller built from the started intent, so its result
		// can later be handed back to 我的资料 by hand.
		ActivityController<ChangePhoneActivity> change = Robolectric.buildActivity(ChangePhoneActivity.class, intent).setup();
		ChangePhoneActivity phone = change.get();
		Host.until("the country codes", () -> ((Spinner) phone.findViewById(R.id.sp_areaCode)).getAdapter() != null);

		((EditText) phone.findViewById(R.id.et_mobile)).setText("13800000036");
		phone.findViewById(R.id.btn_code).performClick();
		Host.until("the code", () -> "验证码已发送！".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) phone.findViewById(R.id.et_code)).setText("x");
		phone.findViewById(R.id.btn_next).performClick();
		// The wrong code "x" is refused at once, and the real code is then read from the SMS log.
		assertEquals("验证码错误！", ShadowToast.getTextOfLatestToast());

		((EditText) phone.findViewById(R.id.et_code)).setText(smsCode("13800000036"));
		((EditText) phone.findViewById(R.id.et_mobilepw)).setText("abc123");
		phone.findViewById(R.id.btn_next).performClick();
		Host.until("the change", phone::isFinishing);
		assertEquals("手机号修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
		// Cleared member info means the change logged the member out. Passing the phone screen's
		// result code back must make 我的资料 finish as well.
		assertNull(FrameUtilClass.publicMemberInfo);
		shadowOf(info.get()).receiveResult(intent, shadowOf(phone).getResultCode(), null);
		assertTrue(info.get().isFinishing());
		// Destroying the controller ends the phone screen's lifecycle before the next login.
		change.destroy();

		// The new number works with the unchanged password and brings back the same member's
		// seeded nickname.
		Host.login("13800000036", "abc123");
		assertEquals("换号测试", FrameUtilClass.publicMemberInfo.getNickname());
	}

	/** 我的 → 我的资料, as the user gets there. */
	private static ActivityController<MyInfoAcitivity> myInfo() {
		// The tab is switched by checking the RadioGroup. Idling the main looper runs whatever
		// that switch queued before ll_myinfo is looked up and clicked.
		MainActivity main = Host.open(MainActivity.class, null);
		((RadioGroup) main.findViewById(R.id.bottom_layout)).check(R.id.tab_wode);
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.ll_myinfo).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(MyInfoAcitivity.class.getName(), intent.getComponent().getClassName());
		// setup takes the activity through create, start and resume to visible, so the controller
		// can later pause, stop, restart and resume it.
		return Robolectric.buildActivity(MyInfoAcitivity.class, intent).setup();
	}

	/** Opens the editor 我的资料 started; 我的资料 goes to the background meanwhile. */
	private static Activity edit(ActivityController<MyInfoAcitivity> info) {
		Activity editor = Host.next(info.get());
		// Pausing and stopping 我的资料 mirrors an activity covered by another, so the restart in save
		// follows the real lifecycle order.
		info.pause().stop();
		return editor;
	}

	/** Saves an editor and comes back to 我的资料. */
	private static void save(ActivityController<MyInfoAcitivity> info, Activity editor, int button) {
		editor.findViewById(button).performClick();
		// The editor finishing marks the save as done. Only then are restart and resume run, so
		// 我的资料's views are read after it returns to the foreground.
		Host.until("the save", editor::isFinishing);
		info.restart().resume();
	}

	private static void pick(CitySelectActivity city, String name) {
		ListView list = city.findViewById(R.id.mlv_city_selection);
		// Scans the current level for an exact name and clicks only the first match. A missing
		// name fails the test with an AssertionError.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (name.equals(((CityModel) list.getAdapter().getItem(i)).getName())) {
				list.performItemClick(null, i, i);
				return;
			}
		throw new AssertionError(name + " is not in the list");
	}

	private static String shownIn(Activity info) {
		int[] ids = {R.id.tv_myinfo_nickname, R.id.tv_myinfo_email, R.id.tv_myinfo_truename, R.id.tv_myinfo_city};
		StringBuilder sb = new StringBuilder();
		for (int id : ids)
			sb.append(sb.length() == 0 ? "" : "|").append(((TextView) info.findViewById(id)).getText());
		return sb.toString();
	}

	static void click(Dialog dialog, String text) {
		// The search starts at the dialog window's decor view, so any TextView in the dialog can
		// be matched by its text, buttons included because Button extends TextView.
		View v = find(dialog.getWindow().getDecorView(), text);
		if (v == null)
			throw new AssertionError("no \"" + text + "\" in the dialog");
		v.performClick();
	}

	private static View find(View v, String text) {
		// The search is depth-first and pre-order: a view is tested before its children, children
		// in index order, and the first match wins. contentEquals compares the CharSequence
		// without a toString call.
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null)
					return f;
			}
		return null;
	}

	/** The code the server's SMS gateway sent last to this number. */
	private static String smsCode(String mobile) throws IOException {
		// Reads the log as UTF-8 lines from a path relative to the working directory. Scanning
		// from the last line makes the latest code win when several were sent.
		List<String> lines = Files.readAllLines(Paths.get("target/stub-server/sms.log"), StandardCharsets.UTF_8);
		for (int i = lines.size() - 1; i >= 0; i--)
			if (lines.get(i).startsWith(mobile + " "))
				return lines.get(i).substring(mobile.length() + 1).trim();
		throw new AssertionError("no SMS to " + mobile);
	}
}
