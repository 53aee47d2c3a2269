/*
 * Follows a logged-in member from the 我的 tab into the class list, then into one class's courses,
 * then into one paid course's detail. Along the way it checks the member count, the number of
 * courses, the price text and the detail screen's hidden evaluation icon. Each screen is taken
 * with Host.next from the previous activity, and each list is awaited with Host.until until its
 * adapter is set. Rows are found and clicked by their text through helpers from CoinsTest.
 */
package com.dalletec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalletec.app.activity.ClassCourseActivity;
import com.dalletec.app.activity.CourseDetailActivity;
import com.dalletec.app.activity.MyClassActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 我的班级 → a class's courses → a course, for seed member 学霸小红 (class 2024 雅思冲刺班). */
@RunWith(RobolectricTestRunner.class)
public class MyClassTest {

	@Before
	public void setUp() {
		Host.serve();
		Host.logout();
	}

	@Test
	public void aClassOpensItsCoursesAndACourseOpensItsDetail() {
		Host.login("13800000002", "abc123");
		MainActivity main = Host.open(MainActivity.class, new Intent());
		main.findViewById(R.id.tab_wode).performClick();
		main.findViewById(R.id.ll_myclass).performClick();
		// The cast fails the test at once if the started screen is of another type.
		MyClassActivity classes = (MyClassActivity) Host.next(main);
		ListView list = classes.findViewById(R.id.lv_class_list);
		Host.until("the classes", () -> list.getAdapter() != null);
		int at = CoinsTest.row(list, "2024 雅思冲刺班");
		assertTrue(CoinsTest.rowText(list, at).contains("人数:25"));

		CoinsTest.click(list, at);
		ClassCourseActivity courses = (ClassCourseActivity) Host.next(classes);
		ListView courseList = courses.findViewById(R.id.lv_classcourse);
		Host.until("the class's courses", () -> courseList.getAdapter() != null);
		assertEquals(3, courseList.getAdapter().getCount());
		int paid = CoinsTest.row(courseList, "雅思听力真题课");
		// The found row's text must include ￥49, which confirms the chosen course is a paid one.
		assertTrue(CoinsTest.rowText(courseList, paid).contains("￥49"));

		CoinsTest.click(courseList, paid);
		CourseDetailActivity detail = (CourseDetailActivity) Host.next(courses);
		Host.until("the course", () -> "雅思听力真题课".equals(((TextView) detail.findViewById(R.id.tv_classDetail_name)).getText().toString()));
		// opened from a class (type 2): no evaluation, question or favourite tags
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.iv_classDetail_evaluation).getVisibility());
	}
}
