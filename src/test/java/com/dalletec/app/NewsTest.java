/*
 * Exercises the 资讯 tab of MainActivity and the article search screen against seeded data. The
 * first test walks the type strip, two pages of 10 and 5 articles, and a pull-to-refresh back to
 * one page. It then filters by type, switches back and forth, and opens an article whose web page
 * URL names its id. The second test covers the empty-query refusal, a hit, a miss, and replaying a
 * search from the history. Helpers read articles straight from the adapter, skipping non-article
 * rows, and simulate the pull gesture with raw touch events.
 */
package com.dalletec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalletec.app.activity.PlamReadingInfoActivity;
import com.dalletec.app.activity.SearchPlamreadingActivity;
import com.dalletec.app.model.PlamReadingListModel;
import com.dalletec.app.model.PlamreadingTypeModel;
import com.dalletec.app.widget.HorizontalListView;
import com.dalletec.app.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The 资讯 tab: article types, the paged list with pull-to-refresh and load-more, an article, and the article search. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	@Before
	public void setUp() {
		Host.serve();
		Host.logout();
	}

	@Test
	public void theTabPagesSwitchesTypesAndOpensAnArticle() {
		MainActivity main = Host.open(MainActivity.class, new Intent());
		HorizontalListView types = main.findViewById(R.id.hlv_plamreading_typeList);
		XListView list = main.findViewById(R.id.xlistview1);
		// The type strip has 3 entries, with 全部 at position 0 and 考试指南 at position 2.
		Host.until("the types", () -> types.getAdapter() != null && types.getAdapter().getCount() == 3);
		assertEquals("全部", ((PlamreadingTypeModel) types.getAdapter().getItem(0)).getName());
		assertEquals("考试指南", ((PlamreadingTypeModel) types.getAdapter().getItem(2)).getName());
		Host.until("the first page", () -> articles(list).size() == 10);
		assertEquals("GRE数学速成方法", articles(list).get(0).getTitle());

		more(list).performClick();
		// Load-more adds 5 articles to the first page's 10, giving 15. Index 14 is the last
		// article, and the footer hides because no page follows.
		Host.until("the second page", () -> articles(list).size() == 15);
		assertEquals("英国硕士申请时间线", articles(list).get(14).getTitle());
		assertEquals(View.GONE, more(list).getVisibility());

		// Pulling down refreshes the list back to only the first page of 10. The footer returns
		// because a second page exists again.
		pullDown(list);
		Host.until("the first page again", () -> articles(list).size() == 10);
		assertEquals(View.VISIBLE, more(list).getVisibility());

		types.performItemClick(null, 2, 2);
		// Type position 2 yields 3 articles, all with type id "12". With fewer than a page of
		// rows, the footer stays hidden.
		Host.until("the articles of 考试指南", () -> articles(list).size() == 3);
		for (PlamReadingListModel a : articles(list))
			assertEquals("12", a.getTypeid());
		assertEquals(View.GONE, more(list).getVisibility());
		// Switching back to 全部 and then to 考试指南 again must show the same counts as before, 10 and
		// 3.
		types.performItemClick(null, 0, 0);
		Host.until("the kept articles of 全部", () -> articles(list).size() == 10);
		assertEquals(View.VISIBLE, more(list).getVisibility());
		types.performItemClick(null, 2, 2);
		Host.until("the kept articles of 考试指南", () -> articles(list).size() == 3);

		// rowOf gives the adapter position with header rows counted, which is the position
		// performItemClick expects.
		int row = rowOf(list, "雅思口语高分技巧");
		list.performItemClick(null, row, row);
		PlamReadingInfoActivity info = (PlamReadingInfoActivity) Host.next(main);
		assertEquals("详 情", ((TextView) info.findViewById(R.id.tv_frame_common_top_centerText)).getText().toString());
		WebView page = info.findViewById(R.id.wv_plam_reading_info);
		assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("&id=113"));
	}

	@Test
	public void searchFindsTheArticleAndKeepsTheWord() {
		MainActivity main = Host.open(MainActivity.class, new Intent());
		main.findViewById(R.id.ib_frame_common_top_rightButton).performClick();
		SearchPlamreadingActivity search = (SearchPlamreadingActivity) Host.next(main);
		search.findViewById(R.id.btn_search).performClick();
		// The toast is checked right after the click, without Host.until, so the refusal must
		// happen synchronously.
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

		((EditText) search.findViewById(R.id.et_search)).setText("雅思");
		search.findViewById(R.id.btn_search).performClick();
		XListView list = search.findViewById(R.id.xlistview1);
		Host.until("the result", () -> articles(list).size() == 1);
		assertEquals("雅思口语高分技巧", articles(list).get(0).getTitle());

		((EditText) search.findViewById(R.id.et_search)).setText("没有这篇");
		search.findViewById(R.id.btn_search).performClick();
		Host.until("the empty result", () -> "搜素结果为空！".equals(ShadowToast.getTextOfLatestToast()));

		SearchPlamreadingActivity again = Host.open(SearchPlamreadingActivity.class, new Intent());
		ListView records = again.findViewById(R.id.recordsListView);
		assertEquals(View.VISIBLE, records.getVisibility());
		// The history lists the newest word first: the failed word at position 0, the earlier 雅思
		// at 1. Clicking position 1 reruns that search.
		assertEquals("没有这篇", recordText(records, 0));
		assertEquals("雅思", recordText(records, 1));
		records.performItemClick(null, 1, 1);
		XListView found = again.findViewById(R.id.xlistview1);
		Host.until("the result from the history", () -> articles(found).size() == 1);
		assertEquals("雅思口语高分技巧", articles(found).get(0).getTitle());
	}

	/** The article rows of the list (the banner row and the list's header and footer left out). */
	private static List<PlamReadingListModel> articles(ListView list) {
		List<PlamReadingListModel> out = new ArrayList<>();
		ListAdapter a = list.getAdapter();
		// The null check in the loop condition returns an empty list while no adapter is set yet.
		for (int i = 0; a != null && i < a.getCount(); i++)
			if (a.getItem(i) instanceof PlamReadingListModel)
				out.add((PlamReadingListModel) a.getItem(i));
		return out;
	}

	private static int rowOf(ListView list, String title) {
		ListAdapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++)
			if (a.getItem(i) instanceof PlamReadingListModel && title.equals(((PlamReadingListModel) a.getItem(i)).getTitle()))
				return i;
		// Reaching here means no article row has that title, and the error names the missing
		// title.
		throw new AssertionError("no row " + title);
	}

	/** The list's "查看更多" footer. */
	private static TextView more(ListView list) {
		ListAdapter a = list.getAdapter();
		// The last adapter position is the footer, and its first child is cast to TextView as the
		// 查看更多 label.
		return (TextView) ((ViewGroup) a.getView(a.getCount() - 1, null, list)).getChildAt(0);
	}

	/** A finger pulling the list down from its top and letting go. */
	private static void pullDown(ListView list) {
		// Sends one ACTION_DOWN at y=10, then 12 ACTION_MOVE events at y=60, 110, … 610, each 50
		// px apart at time t+y ms. It ends with ACTION_UP at y=610 at t+700 ms: a 600 px drag with
		// rising event times.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 60; y <= 610; y += 50)
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 610, 0));
	}

	private static String recordText(ListView records, int position) {
		// Inflates the record row anew through the adapter with a null convertView and reads its
		// text view.
		View row = records.getAdapter().getView(position, null, records);
		return ((TextView) row.findViewById(R.id.tv_search_record)).getText().toString();
	}
}
