/*
 * Robolectric tests of the P币 coin flows of seeded members. They cover opening screens from the 我的
 * tab, the price and coin deduction on the course purchase screen, rebuying an expired course, and
 * the top-up, order and play record lists. Screens are reached as a user would reach them: by
 * MainActivity tab and row clicks, then Host.next for the started activity. List rows are matched
 * on one string joined from every TextView in a freshly built row view. Server-side effects are
 * checked by counting matching lines in the request log file.
 */
package com.dalletec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalletec.app.activity.BingDingActivity;
import com.dalletec.app.activity.CourseDetailActivity;
import com.dalletec.app.activity.CoursePlayRecordActivity;
import com.dalletec.app.activity.MyPBActivity;
import com.dalletec.app.activity.PayClassRecordActivity;
import com.dalletec.app.activity.PayCourseActivity;
import com.dalletec.app.activity.TopUpRecordActivity;
import com.dalletec.app.util.FrameUtilClass;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Buying a course, P币 top-up, and the top-up, order and play records of seed member 学霸小红. */
@RunWith(RobolectricTestRunner.class)
public class CoinsTest {

	@Before
	public void setUp() {
		Host.serve();
		Host.logout();
	}

	@Test
	public void aTopUpTileMakesAnOrderThatAlipayLeavesUnpaid() {
		Host.login("13800000002", "abc123");
		// Built from the member's pmoney before any action, so it can be compared again after a
		// fresh login.
		String balance = "账户余额：" + FrameUtilClass.publicMemberInfo.getSchool_userinfo().getPmoney() + "P币";
		MyPBActivity pb = (MyPBActivity) fromProfile(R.id.ll_fragment5_pb);
		assertEquals(balance, text(pb, R.id.tv_mypb_amount));

		// Paying through the third top-up tile is expected to fail with code 6001 shown in a
		// toast, and the screen stays open.
		assertEquals("支付失败：6001", toastOf(pb, R.id.ll_mypb_submit3));
		assertFalse(pb.isFinishing());

		// Logging in again reloads the member info. An unchanged balance shows the failed payment
		// added no coins.
		Host.logout();
		Host.login("13800000002", "abc123");
		assertEquals(balance, text(Host.open(MyPBActivity.class, new Intent()), R.id.tv_mypb_amount));
	}

	@Test
	public void theCoinRowSendsAMemberWithoutASchoolAccountToBindOne() {
		Host.login("13800000001", "abc123");
		// This member has no school account, so the coin row opens the bind screen instead of
		// MyPBActivity.
		assertTrue(fromProfile(R.id.ll_fragment5_pb) instanceof BingDingActivity);
	}

	@Test
	public void buyingACourseShowsItsPriceAndTheCoinsAndKeepsTheCodesMessage() {
		Host.login("13800000002", "abc123");
		int coins = Integer.parseInt(FrameUtilClass.publicMemberInfo.getSchool_userinfo().getPmoney());
		CourseDetailActivity detail = detail("308", "立即购买");
		CourseDetailActivity.btn_classDetail_pay.performClick();
		PayCourseActivity pay = (PayCourseActivity) Host.next(detail);
		assertEquals("《美国名校文书写作》", text(pay, R.id.tv_pay_name));
		assertEquals("￥299", text(pay, R.id.tv_pay_price));
		assertEquals("有效期：365天", text(pay, R.id.tv_pay_youxiaoqi));
		assertEquals("(您当前账户拥有" + coins + "P币)", text(pay, R.id.tv_pbamount));
		// Coins pay for the course one for one, capped at the 299 price. With 120 coins, 120 are
		// used and 179 remains to pay. With 400 coins, 299 are used and 0 remains.
		int used = Math.min(coins, 299);
		assertEquals("使用" + used + "P币抵扣" + used + "元", text(pay, R.id.tv_pbnumfornum));
		assertEquals("实付：" + (299 - used) + "元", text(pay, R.id.tv_rmb_shifu));

		// Unticking the coin box restores the full price. Submitting then must bring up the
		// insufficient-coins toast.
		pay.findViewById(R.id.iv_pbSelected_image).performClick();
		assertEquals("实付：299元", text(pay, R.id.tv_rmb_shifu));
		assertEquals("您的P币不足，请拨打客服电话进行购买~", toastOf(pay, R.id.btn_pay_submit));
	}

	/** Seed member 13800000025 (only this test) has course 306 expired: 重新购买 asks the server to let it be bought again. */
	@Test
	public void rebuyingAnExpiredCourseReopensItForSale() {
		Host.login("13800000025", "abc123");
		CourseDetailActivity detail = detail("306", "重新购买");
		// The count is taken before the tap, so the wait below notices a new rebuy request
		// whatever earlier tests logged.
		int rebuys = requests("/Course/rebuy");
		CourseDetailActivity.btn_classDetail_pay.performClick();
		PayCourseActivity pay = (PayCourseActivity) Host.next(detail);
		assertEquals("《雅思听力真题课》", text(pay, R.id.tv_pay_name));
		// This member has 30 coins and the course costs 49, so all 30 are used and 19 remains to
		// pay.
		assertEquals("(您当前账户拥有30P币)", text(pay, R.id.tv_pbamount));
		assertEquals("实付：19元", text(pay, R.id.tv_rmb_shifu));
		Host.until("the rebuy", () -> requests("/Course/rebuy") > rebuys);
		assertFalse(pay.isFinishing());

		// Reopening the course must now show the buy-now label, which shows the server reset the
		// course's status.
		detail("306", "立即购买");
	}

	@Test
	public void topUpRecordsListTheSeededTopUps() {
		Host.login("13800000002", "abc123");
		TopUpRecordActivity records = (TopUpRecordActivity) fromProfile(R.id.ll_fragment5_chongzhi);
		ListView list = records.findViewById(R.id.xlv_topup_record);
		// Polls until a +100 row appears, then checks it is a P币 top-up and that a +20 row is
		// listed too.
		Host.until("the top-ups", () -> list.getAdapter() != null && row(list, "+100P币") >= 0);
		assertTrue(rowText(list, row(list, "+100P币")).contains("P币充值"));
		assertTrue(row(list, "+20P币") >= 0);
	}

	@Test
	public void aBoughtCourseOpensFromTheOrderRecords() {
		Host.login("13800000002", "abc123");
		PayClassRecordActivity records = (PayClassRecordActivity) fromProfile(R.id.ll_fragment5_goumaijilu);
		ListView list = records.findViewById(R.id.xlv_payclass_record);
		Host.until("the orders", () -> list.getAdapter() != null && row(list, "雅思写作提高班") >= 0);
		int at = row(list, "雅思写作提高班");
		assertTrue(rowText(list, at).contains("已支付"));
		assertTrue(rowText(list, at).contains("￥99"));

		// click builds the row view and passes its adapter item id, as a real tap would.
		click(list, at);
		CourseDetailActivity detail = (CourseDetailActivity) Host.next(records);
		Host.until("the course", () -> "雅思写作提高班".equals(text(detail, R.id.tv_classDetail_name)));
		assertEquals("立即观看", text(detail, R.id.btn_classDetail_pay));
	}

	@Test
	public void aWatchedCourseOpensFromThePlayRecords() {
		Host.login("13800000002", "abc123");
		CoursePlayRecordActivity records = (CoursePlayRecordActivity) fromProfile(R.id.ll_fragment5_bofangjilu);
		ListView list = records.findViewById(R.id.xlistview1);
		Host.until("the play records", () -> list.getAdapter() != null && row(list, "雅思口语入门") >= 0);
		int at = row(list, "雅思口语入门");
		assertTrue(rowText(list, at).contains("观看至第1课时"));

		click(list, at);
		CourseDetailActivity detail = (CourseDetailActivity) Host.next(records);
		// The detail screen receives the played course's id through the courseid extra.
		assertEquals("301", detail.getIntent().getStringExtra("courseid"));
		Host.until("the course", () -> "雅思口语入门".equals(text(detail, R.id.tv_classDetail_name)));
	}

	/** Opens the 我的 tab and taps a row, as a user does; returns the screen it opened. */
	private static Activity fromProfile(int rowId) {
		MainActivity main = Host.open(MainActivity.class, new Intent());
		main.findViewById(R.id.tab_wode).performClick();
		main.findViewById(rowId).performClick();
		// Host.next returns the activity started by the row click.
		return Host.next(main);
	}

	private static CourseDetailActivity detail(String courseId, String button) {
		CourseDetailActivity detail = Host.open(CourseDetailActivity.class, new Intent().putExtra("courseid", courseId));
		// the pay button is a static field, so a course opened by an earlier test may still label it: wait for this one's own title too
		Host.until("the course's button", () -> !text(detail, R.id.tv_classDetail_name).isEmpty() && button.equals(text(detail, R.id.btn_classDetail_pay)));
		return detail;
	}

	/** How many requests for this path the server has logged (it answers each under the lock it logs it under). */
	private static int requests(String path) {
		try {
			// The log sits under the stub.logdir property, defaulting to target/stub-server. A
			// missing or unreadable file counts as zero requests.
			return (int) Files.readAllLines(Paths.get(System.getProperty("stub.logdir", "target/stub-server"), "requests.log")).stream()
					.filter(line -> line.contains(path)).count();
		} catch (IOException e) {
			return 0;
		}
	}

	private static String toastOf(Activity a, int button) {
		// The toast count is recorded first, so a toast from an earlier step is not taken as this
		// click's.
		int shown = ShadowToast.shownToastCount();
		a.findViewById(button).performClick();
		Host.until("a message", () -> ShadowToast.shownToastCount() > shown);
		return ShadowToast.getTextOfLatestToast();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The list position (headers counted) of the first row showing this text, or -1. */
	static int row(ListView list, String shown) {
		// getCount includes header rows, so the returned position can be passed straight to click
		// and rowText.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (rowText(list, i).contains(shown))
				return i;
		return -1;
	}

	static String rowText(ListView list, int position) {
		StringBuilder sb = new StringBuilder();
		texts(list.getAdapter().getView(position, null, list), sb);
		return sb.toString();
	}

	private static void texts(View v, StringBuilder sb) {
		// Walks the view tree depth-first and puts '|' after each TextView's text, so the fields
		// of a row become one searchable string.
		if (v instanceof TextView)
			sb.append(((TextView) v).getText()).append('|');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), sb);
	}

	static void click(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
	}
}
