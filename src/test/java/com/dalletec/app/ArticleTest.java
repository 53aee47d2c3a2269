/*
 * Each test opens PlamReadingInfoActivity as the news list would and checks views, toasts and
 * network replies. The favourite toggle is checked in the icon and in the server's answer; a
 * comment passes through the empty-text checks and into the list; the share dialog's WEIXIN entry
 * must carry the article's link and texts. Waits go through Host.until conditions, not fixed
 * delays.
 */
package com.dalletec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalletec.app.activity.AddPlamReadingCommentActivity;
import com.dalletec.app.activity.LoginActivity;
import com.dalletec.app.activity.PlamReadingInfoActivity;
import com.dalletec.app.network.PlamReadingNetwork;
import com.dalletec.app.network.SquareNetwork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.UrlManager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** An article: its favourite state and toggle, its comments, and sharing it. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

	@Before
	public void setUp() {
		Host.serve();
		// Every test starts logged out, so a login from another test does not carry over.
		Host.logout();
	}

	@Test
	public void aFavouriteIsAskedForLoginThenKeptAndTakenBack() {
		PlamReadingInfoActivity guest = open("108", "德国免学费大学盘点");
		guest.findViewById(R.id.rtl_plamreading_collection).performClick();
		// As a guest the tap opens LoginActivity instead of changing the favourite.
		assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

		Host.login("13800000001", "abc123");
		String token = FrameUtilClass.publicMemberInfo.getTokenid();
		// Removes the favourite if an earlier run left it, so the article starts out not
		// favourited.
		if (favourite(token, "108"))
			SquareNetwork.delFavorite(token, "3", "108", new StringBuffer());
		PlamReadingInfoActivity article = open("108", "德国免学费大学盘点");
		// read_save is the not-favourite icon and save the favourite one.
		assertEquals(R.mipmap.read_save, shownIcon(article));
		clickAndWait(article);
		assertEquals(R.mipmap.save, icon(article));

		// A fresh screen must read the saved state back from the server, not from the previous
		// activity.
		PlamReadingInfoActivity again = open("108", "德国免学费大学盘点");
		assertEquals(R.mipmap.save, shownIcon(again));
		clickAndWait(again);
		assertEquals(R.mipmap.read_save, icon(again));
		// Checks the server directly, not just the icon.
		assertFalse(favourite(token, "108"));
	}

	@Test
	public void aCommentIsAddedAndShownAndAnEmptyOneRefused() {
		Host.login("13800000001", "abc123");
		PlamReadingInfoActivity article = open("107", "香港高校研究生招生");
		article.findViewById(R.id.rtl_plamreading_comment).performClick();
		// The comment screen receives the article title, checked in its top bar.
		AddPlamReadingCommentActivity comments = (AddPlamReadingCommentActivity) Host.next(article);
		assertEquals("香港高校研究生招生", ((TextView) comments.findViewById(R.id.tv_frame_common_top_centerText)).getText().toString());
		ListView list = comments.findViewById(R.id.xlistview1);
		Host.until("the comments", () -> list.getAdapter() != null);
		EditText text = comments.findViewById(R.id.et_content);

		comments.findViewById(R.id.btn_send).performClick();
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		// Blank text passes the client's check and is refused by the server, shown as the toast
		// awaited next.
		text.setText("   ");
		comments.findViewById(R.id.btn_send).performClick();
		Host.until("the server's refusal", () -> "评论失败：评论内容不能为空".equals(ShadowToast.getTextOfLatestToast()));

		// nanoTime makes the text unique, so the row found cannot be a comment left by an earlier
		// run.
		String mine = "说得好 " + System.nanoTime();
		text.setText(mine);
		comments.findViewById(R.id.btn_send).performClick();
		Host.until("the comment", () -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		Host.until("the comment in the list", () -> mine.equals(rowText(list, R.id.tv_commit_content)));
		// 小明 is the nickname expected for the logged-in account.
		assertEquals("小明", rowText(list, R.id.tv_commit_nickname));
		// The input is emptied after a successful send.
		assertEquals("", text.getText().toString());
	}

	@Test
	public void shareOffersThePlatformsAndSharesTheArticle() {
		PlamReadingInfoActivity article = open("105", "留学生租房注意事项");
		article.findViewById(R.id.rtl_plamreading_share).performClick();
		// Item 2 is the third entry of the platform dialog, which must share to WEIXIN.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		ShareAction shared = ShareAction.lastShare;
		assertEquals(SHARE_MEDIA.WEIXIN, shared.platform);
		assertEquals(UrlManager.News_URL + "105", shared.web.url);
		assertEquals("留学手拉手资讯", shared.web.title);
		assertEquals("留学生租房注意事项", shared.web.description);
	}

	/** Opens an article as the news list does. */
	private static PlamReadingInfoActivity open(String id, String title) {
		return Host.open(PlamReadingInfoActivity.class, new Intent().putExtra("pmid", id).putExtra("title", title)
				.putExtra("thumb", "http://app.eduportal.example/uploadfile/seed/thumb.png"));
	}

	/** The icon once the favourite state has come (it is set from the reply; the layout's own has no resource id in the view). */
	private static int shownIcon(Activity article) {
		ImageView star = article.findViewById(R.id.iv_plamreading_collect);
		// Polls ImageView's private mResource field through reflection until it is non-zero.
		Host.until("the favourite state", () -> (int) ReflectionHelpers.getField(star, "mResource") != 0);
		return icon(article);
	}

	private static boolean favourite(String token, String id) {
		try {
			// The reply's action.isfavorite must be "1" for a favourite; any other value counts as
			// not.
			return "1".equals(new JSONObject(PlamReadingNetwork.isFavorite(token, id)).getJSONObject("action").getString("isfavorite"));
		} catch (JSONException e) {
			// A malformed reply fails the test instead of reading as not favourite.
			throw new AssertionError(e);
		}
	}

	/** Taps 收藏 and waits for the icon the reply sets. */
	private static void clickAndWait(Activity article) {
		ImageView star = article.findViewById(R.id.iv_plamreading_collect);
		Drawable before = star.getDrawable();
		article.findViewById(R.id.rtl_plamreading_collection).performClick();
		// Compares by reference: a new drawable object, even for the same icon, counts as the
		// reply.
		Host.until("the favourite reply", () -> star.getDrawable() != before);
	}

	private static int icon(Activity article) {
		// getCreatedFromResId gives the resource id Robolectric recorded for the shown drawable.
		return shadowOf(((ImageView) article.findViewById(R.id.iv_plamreading_collect)).getDrawable()).getCreatedFromResId();
	}

	/** The text of a view in the first comment row (row 0 is the list's header). */
	private static String rowText(ListView list, int viewId) {
		ListAdapter a = list.getAdapter();
		// Below three entries null is returned, which never equals the expected text, so the
		// waiting conditions stay false.
		if (a.getCount() < 3)
			return null;
		return ((TextView) a.getView(1, null, list).findViewById(viewId)).getText().toString();
	}
}
