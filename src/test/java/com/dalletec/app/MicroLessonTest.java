/*
 * Drives the 微课 tab of MainActivity under Robolectric: paging, the category drawer, the free and
 * paid filters, the sort button, and the course search with its history. Every test logs out in
 * setUp, so none depends on a session an earlier test left behind. Each test finds the tab's root
 * view through weike. It reads the lists through titles, row, text and footer, which build rows
 * straight from the adapter rather than from laid-out children. Host.until gates each assertion on
 * a named condition over the list contents, because the lists fill only after replies arrive.
 */
package com.dalletec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalletec.app.activity.CourseDetailActivity;
import com.dalletec.app.activity.SearchMicroClassActivity;
import com.dalletec.app.model.MicroClassListModel;
import com.dalletec.app.model.SearchRecordModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MicroLessonTest {

	@Before
	public void setUp() {
		Host.serve();
		Host.logout();
	}

	@Test
	public void theCategoryDrawerPicksACategoryAndTheListLoadsASecondPage() {
		MainActivity main = Host.open(MainActivity.class, new Intent());
		main.findViewById(R.id.tab_weike).performClick();
		View tab = weike(main);
		ListView courses = tab.findViewById(R.id.xlv_fragment2_classList);
		ListView types = tab.findViewById(R.id.lv_fragment2_typeList);
		// titles skips the header row and footer, so a count of 10 here means ten course rows.
		Host.until("the first page", () -> titles(courses).size() == 10);
		assertEquals(View.VISIBLE, footer(courses).getVisibility());
		footer(courses).performClick();
		// Load-more takes the 10 rows of the first page to 16, so the second page adds 6. The
		// footer then hides because no further page is left.
		Host.until("the second page", () -> titles(courses).size() == 16);
		assertEquals(View.GONE, footer(courses).getVisibility());

		// The category list stays hidden until the top-left button opens the drawer.
		assertEquals(View.GONE, types.getVisibility());
		tab.findViewById(R.id.ib_frame_common_top_leftButton).performClick();
		Host.until("the drawer to open", () -> types.getVisibility() == View.VISIBLE);
		assertEquals("全部", text(types, 0, R.id.tv_classtype_name));
		assertEquals("留学申请", text(types, 2, R.id.tv_classtype_name));
		// Position 2 is the row read as 留学申请 just above. Picking it replaces the list with that
		// category's 5 courses and closes the drawer.
		types.performItemClick(null, 2, 2);
		Host.until("the category's courses", () -> titles(courses).size() == 5);
		assertTrue(titles(courses).contains("英国留学申请全攻略"));
		Host.until("the drawer to close", () -> types.getVisibility() == View.GONE);

		// Position 1 is the first course because position 0 of the XListView is its header row.
		// The detail intent must carry that course's id under "courseid".
		courses.performItemClick(null, 1, 1);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(((MicroClassListModel) courses.getItemAtPosition(1)).getId(), detail.getStringExtra("courseid"));
	}

	@Test
	public void theFreeAndPaidButtonsFilterAndTheSortButtonsClearTheFilter() {
		MainActivity main = Host.open(MainActivity.class, new Intent());
		View tab = weike(main);
		ListView courses = tab.findViewById(R.id.xlv_fragment2_classList);
		Host.until("the first page", () -> titles(courses).size() == 10);
		tab.findViewById(R.id.btn_mianfei).performClick();
		// The free filter leaves 9 rows, each priced "0". The loop runs over positions 1 to 9
		// because position 0 is the header.
		Host.until("the free courses", () -> titles(courses).size() == 9);
		for (int i = 1; i <= 9; i++)
			assertEquals("0", ((MicroClassListModel) courses.getItemAtPosition(i)).getPrice());
		tab.findViewById(R.id.btn_shoufei).performClick();
		Host.until("the paid courses", () -> titles(courses).size() == 7);
		// row builds row 1 fresh from the adapter, so the price view's visibility is checked even
		// if the list has not laid that row out.
		assertEquals(View.VISIBLE, row(courses, 1).findViewById(R.id.tv_fragment2Item_price).getVisibility());
		tab.findViewById(R.id.btn_zuire).performClick();
		// The sort button brings back all 10 first-page courses, which shows it drops the free or
		// paid filter. Hit counts are parsed as long and compared pairwise for descending order.
		Host.until("every course, most viewed first", () -> titles(courses).size() == 10);
		long first = Long.parseLong(((MicroClassListModel) courses.getItemAtPosition(1)).getHitNum());
		long second = Long.parseLong(((MicroClassListModel) courses.getItemAtPosition(2)).getHitNum());
		assertTrue(first >= second);
	}

	@Test
	public void searchFindsASeededTitleAndKeepsTheSearchInHistory() {
		MainActivity main = Host.open(MainActivity.class, new Intent());
		weike(main).findViewById(R.id.ib_frame_common_top_rightButton).performClick();
		SearchMicroClassActivity search = (SearchMicroClassActivity) Host.next(main);
		ListView found = search.findViewById(R.id.xlv_fragment2_classList);
		((EditText) search.findViewById(R.id.et_search)).setText("托福");
		search.findViewById(R.id.btn_search).performClick();
		Host.until("the results", () -> found.getAdapter() != null);
		// The set compares titles regardless of order, and the size check rules out duplicate rows
		// that the set would hide.
		assertEquals(Set.of("托福听力精讲", "托福综合冲刺", "托福写作模板"), new HashSet<>(titles(found)));
		assertEquals(3, titles(found).size());

		((EditText) search.findViewById(R.id.et_search)).setText("没有这门课");
		search.findViewById(R.id.btn_search).performClick();
		Host.until("the empty result", () -> "搜索结果为空".equals(ShadowToast.getTextOfLatestToast()));

		// A fresh search screen shows the stored history. Only SearchRecordModel items are
		// collected, and both earlier words must be among them, including the one that found
		// nothing.
		SearchMicroClassActivity again = Host.open(SearchMicroClassActivity.class, new Intent());
		ListView history = again.findViewById(R.id.recordsListView);
		assertEquals(View.VISIBLE, history.getVisibility());
		List<String> kept = new ArrayList<>();
		for (int i = 0; i < history.getAdapter().getCount(); i++)
			if (history.getAdapter().getItem(i) instanceof SearchRecordModel)
				kept.add(((SearchRecordModel) history.getAdapter().getItem(i)).getSearchtitle());
		assertTrue(kept.containsAll(List.of("托福", "没有这门课")));
		// The word's index in kept is passed as the list position. Clicking it reruns that search,
		// and the results list fills with the same 3 courses.
		int at = kept.indexOf("托福");
		history.performItemClick(null, at, at);
		ListView found2 = again.findViewById(R.id.xlv_fragment2_classList);
		Host.until("the results again", () -> titles(found2).size() == 3);
	}

	/**
	 * Scans the support fragments of MainActivity for the MicroLessonFragment and returns its
	 * view. It fails the test when no such fragment has been added.
	 */
	private static View weike(MainActivity main) {
		for (Fragment f : main.getSupportFragmentManager().getFragments())
			if (f instanceof MicroLessonFragment)
				return f.getView();
		throw new AssertionError("no 微课 tab");
	}

	/** The course titles the list holds (its header row and footer left out). */
	private static List<String> titles(ListView list) {
		// Returns an empty list while the adapter is still null, so Host.until conditions can call
		// it before any data has arrived.
		List<String> out = new ArrayList<>();
		ListAdapter a = list.getAdapter();
		if (a == null)
			return out;
		for (int i = 0; i < a.getCount(); i++)
			if (a.getItem(i) instanceof MicroClassListModel)
				out.add(((MicroClassListModel) a.getItem(i)).getTitle());
		return out;
	}

	private static View row(ListView list, int position) {
		// A null convertView makes the adapter inflate a new row on each call, independent of
		// which rows the ListView currently shows.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(ListView list, int position, int id) {
		return ((TextView) row(list, position).findViewById(id)).getText().toString();
	}

	/** XListView's "查看更多" footer. */
	private static View footer(ListView list) {
		// The last position of the HeaderViewListAdapter is the footer. Its first child is the
		// view whose visibility tells whether more pages remain.
		HeaderViewListAdapter a = (HeaderViewListAdapter) list.getAdapter();
		return ((ViewGroup) a.getView(a.getCount() - 1, null, list)).getChildAt(0);
	}
}
