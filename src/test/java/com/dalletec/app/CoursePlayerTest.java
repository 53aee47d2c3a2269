/*
 * Drives the course player screen end to end under Robolectric, against the stub server that Host
 * starts before each test, and clears any member left in memory before each test. Every test
 * reaches the player through play. play opens a course's detail page, waits for its lesson list
 * and starts a lesson either by the pay button or by a lesson row, then opens the player and waits
 * for its lesson title. The tests then tap the player's own controls and check its views, the
 * address the VideoView holds, and its popups and dialogs. Saved notes are also read back from the
 * server through NetSchoolNetwork. Host.until pumps the main looper between checks, because
 * lessons, notes and materials arrive from worker threads.
 */
package com.dalletec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.dalletec.app.activity.CourseDetailActivity;
import com.dalletec.app.activity.CoursePlayerActivity;
import com.dalletec.app.activity.PayCourseActivity;
import com.dalletec.app.activity.WebViewBannerActivity;
import com.dalletec.app.network.NetSchoolNetwork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.widget.BiJiPopupWindow;
import com.dalletec.app.widget.MyAlertDialog;

import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CoursePlayerTest {

	@Before
	public void setUp() {
		Host.serve();
		Host.logout();
	}

	/**
	 * Opens a lesson of course 301 by the pay button, so a visitor can play it without logging in.
	 * Lesson 701 stays the same while the code in its address changes from clarity 3 to clarity 2
	 * once 720p is picked.
	 */
	@Test
	public void aFreeLessonPlaysWithoutLoginAndPausesAndSwitchesToHighDefinition() {
		CoursePlayerActivity player = play("301", "雅思口语入门", -1);
		assertEquals("课时1:雅思口语入门 第1课", text(player, R.id.tv_videoPlayer_name));
		VideoView video = player.findViewById(R.id.vv_videoView);
		// The first address carries "code=" plus the Base64 of "701|3", which the test pairs with
		// the 标清 label checked next.
		assertTrue(shadowOf(video).getVideoURIString().contains(code("701|3")));
		assertTrue(video.isPlaying());
		assertEquals("标清", text(player, R.id.tv_courseplay_qingxidu));
		// a non-member gets no 更多 (notes, homework, materials)
		assertEquals(View.GONE, player.findViewById(R.id.btn_videoPlayer_pdf).getVisibility());

		// One view toggles play and pause, so two taps bring playback back.
		player.findViewById(R.id.ll_playerStartOrPause).performClick();
		assertFalse(video.isPlaying());
		player.findViewById(R.id.ll_playerStartOrPause).performClick();
		assertTrue(video.isPlaying());

		// Tapping the clarity label opens the choice row. Picking 720p closes the row, relabels it
		// 高清 and restarts playback on the address coded "701|2".
		player.findViewById(R.id.tv_courseplay_qingxidu).performClick();
		assertEquals(View.VISIBLE, player.findViewById(R.id.ll_coursePlayer_qingxidu).getVisibility());
		player.findViewById(R.id.tv_courseplay_720p).performClick();
		assertEquals("高清", text(player, R.id.tv_courseplay_qingxidu));
		assertEquals(View.GONE, player.findViewById(R.id.ll_coursePlayer_qingxidu).getVisibility());
		assertTrue(shadowOf(video).getVideoURIString().contains(code("701|2")));
		assertTrue(video.isPlaying());

		player.findViewById(R.id.btn_videoPlayer_xuanji).performClick();
		ListView lessons = player.findViewById(R.id.mlv_videoPlayer_xuanji);
		assertEquals("共3课时", text(player, R.id.tv_gengxinduoshao));
		// Position 2 is the third row of the lesson list. The title changes only after that lesson
		// loads, hence the wait; its address then has lesson 703 in the HLS path.
		lessons.performItemClick(null, 2, 2);
		Host.until("the third lesson", () -> "课时3:雅思口语入门 第3课".equals(text(player, R.id.tv_videoPlayer_name)));
		assertTrue(shadowOf(video).getVideoURIString().contains("/hls/703/"));
	}

	/**
	 * Only a logged-in member gets the 更多 panel. The token is read before the player opens so the
	 * saved note can be fetched from the server as the same member.
	 */
	@Test
	public void aMemberSavesANoteAndSeesItAgain() {
		Host.login("13800000002", "abc123");
		String token = FrameUtilClass.publicMemberInfo.getSchool_userinfo().getToken();
		CoursePlayerActivity player = play("302", "雅思写作提高班", -1);
		player.findViewById(R.id.btn_videoPlayer_pdf).performClick();
		assertEquals(View.VISIBLE, player.findViewById(R.id.lin_more).getVisibility());
		player.findViewById(R.id.tv_note).performClick();
		BiJiPopupWindow note = (BiJiPopupWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(note.isShowing());
		// The placeholder is written first, and the wait lasts until the popup replaces it with
		// what the server holds. That way the words typed below are not replaced by that load.
		note.et_notecontent.setText("…");
		Host.until("the kept note", () -> !"…".equals(note.et_notecontent.getText().toString()));
		// nanoTime makes the words differ on every run, so a note left on the server by an earlier
		// run cannot pass the checks.
		String words = "论点要先立后破 " + System.nanoTime();
		note.et_notecontent.setText(words);
		note.getContentView().findViewById(R.id.btn_savecontent).performClick();
		assertFalse(note.isShowing());
		// Saving closes the popup at once. The server's note for course 302, lesson 704 is then
		// polled until it equals the typed words.
		Host.until("the note saved", () -> words.equals(NetSchoolNetwork.getLessonNote("302", "704", token, new StringBuffer())));

		// Opening the note popup again must load and show the words just saved.
		player.findViewById(R.id.btn_videoPlayer_pdf).performClick();
		player.findViewById(R.id.tv_note).performClick();
		BiJiPopupWindow again = (BiJiPopupWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		Host.until("the note shown", () -> words.equals(again.et_notecontent.getText().toString()));
	}

	@Test
	public void aMemberOpensTheLessonsMaterialsAndHomework() {
		Host.login("13800000002", "abc123");
		String token = FrameUtilClass.publicMemberInfo.getSchool_userinfo().getToken();
		CoursePlayerActivity player = play("302", "雅思写作提高班", -1);
		player.findViewById(R.id.btn_videoPlayer_pdf).performClick();
		player.findViewById(R.id.tv_material).performClick();
		assertEquals("资料", text(player, R.id.tv_list_title));
		ListView materials = player.findViewById(R.id.mlv_videoPlayer_xuanji);
		// The list gets its adapter only once the materials have loaded; the 共1资料 count is read
		// after that.
		Host.until("the materials", () -> materials.getAdapter() != null);
		assertEquals("共1资料", text(player, R.id.tv_gengxinduoshao));
		assertEquals("写作范文.pdf", ((TextView) materials.getAdapter().getView(0, null, materials).findViewById(R.id.tv_material_title)).getText().toString());
		// Tapping the material starts a web view screen. Its last loaded URL must carry course
		// 302, material 803 and the member's token.
		materials.performItemClick(null, 0, 0);
		WebViewBannerActivity pdf = (WebViewBannerActivity) Host.next(player);
		assertEquals("课程资料", text(pdf, R.id.tv_frame_common_top_centerText));
		assertTrue(shadowOf(pdf.<WebView>findViewById(R.id.wv_banner_ad)).getLastLoadedUrl()
				.endsWith("/mapi_v2/Lesson/getMaterial?courseId=302&materialId=803&token=" + token));

		// The homework entry opens the same kind of web view screen, this time on lesson 704's
		// homework page with the token.
		player.findViewById(R.id.btn_videoPlayer_pdf).performClick();
		player.findViewById(R.id.tv_work).performClick();
		WebViewBannerActivity work = (WebViewBannerActivity) Host.next(player);
		assertEquals("作业", text(work, R.id.tv_frame_common_top_centerText));
		assertTrue(shadowOf(work.<WebView>findViewById(R.id.wv_banner_ad)).getLastLoadedUrl()
				.endsWith("/course/302/lesson/704/enterHomework?token=" + token));
	}

	@Test
	public void anUnpaidLessonGetsTheServersMessageAndTheBuyPrompt() {
		Host.login("13800000002", "abc123");
		// Lesson 0 starts the player by a tap on the first lesson's row instead of the pay button.
		CoursePlayerActivity player = play("306", "雅思听力真题课", 0);
		assertEquals("课时1:雅思听力真题课 第1课", text(player, R.id.tv_videoPlayer_name));
		player.findViewById(R.id.btn_videoPlayer_xuanji).performClick();
		((ListView) player.findViewById(R.id.mlv_videoPlayer_xuanji)).performItemClick(null, 1, 1);
		// Row 1, the second lesson, is unpaid. The server's refusal comes back later as a
		// MyAlertDialog, and the video must not be playing meanwhile.
		Host.until("the buy prompt", () -> ShadowDialog.getLatestDialog() instanceof MyAlertDialog && ShadowDialog.getLatestDialog().isShowing());
		MyAlertDialog prompt = (MyAlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("此课程为收费课件", prompt.tvTitle.getText().toString());
		assertFalse(((VideoView) player.findViewById(R.id.vv_videoView)).isPlaying());
		// Confirming the prompt finishes the player and starts PayCourseActivity with the course
		// name in the "name" extra.
		prompt.findViewById(R.id.btn_confirm).performClick();
		Host.until("the pay page", player::isFinishing);
		Intent buy = shadowOf(player).getNextStartedActivity();
		assertEquals(PayCourseActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals("雅思听力真题课", buy.getStringExtra("name"));
	}

	/** Opens the course and starts its first lesson: by the pay button (lesson -1) or by a tap on that lesson's row. */
	private static CoursePlayerActivity play(String courseId, String title, int lesson) {
		// A lesson below 0 selects the pay button; 0 or more is the row position to tap. Both
		// paths first wait for the lesson adapter, then for a title starting with 课时, which
		// appears once the lesson has loaded.
		CourseDetailActivity detail = CourseDetailTest.course(courseId, title);
		ListView lessons = detail.findViewById(R.id.lv_lessons_listview);
		Host.until("the lessons", () -> lessons.getAdapter() != null);
		if (lesson < 0)
			detail.findViewById(R.id.btn_classDetail_pay).performClick();
		else
			lessons.performItemClick(null, lesson, lesson);
		CoursePlayerActivity player = (CoursePlayerActivity) Host.next(detail);
		Host.until("the lesson", () -> text(player, R.id.tv_videoPlayer_name).startsWith("课时"));
		return player;
	}

	/** The clarity code a lesson's video address carries. */
	private static String code(String lessonAndClarity) {
		// NO_WRAP keeps Base64 from appending a line break, which would stop the text matching
		// inside the video URL. For example, code("701|2") is "code=" followed by the eight Base64
		// characters of those five bytes.
		return "code=" + Base64.encodeToString(lessonAndClarity.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}

	/**
	 * The id must name a TextView or a subclass, or the cast fails.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
