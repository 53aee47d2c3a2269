/*
 * Robolectric tests that walk from an article screen's top-right button to the assessment list and
 * then into one assessment. They check the screen titles, the list rows and the address loaded
 * into the assessment's WebView. setUp calls Host.serve and Host.logout, so the test runs with no
 * member logged in. List rows are read by building adapter views. The page text is fetched
 * straight from the loaded address, because the WebView renders nothing.
 */
package com.dalletec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalletec.app.activity.AssessmentInfoActivity;
import com.dalletec.app.activity.AssessmentListActivity;
import com.dalletec.app.activity.PlamReadingInfoActivity;
import com.dalletec.app.util.UrlManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Online assessment: the article's top-right button, the list of assessments, one assessment's page. */
@RunWith(RobolectricTestRunner.class)
public class AssessmentTest {

	@Before
	public void setUp() {
		Host.serve();
		Host.logout();
	}

	@Test
	public void theListOpensAnAssessment() throws IOException {
		PlamReadingInfoActivity article = Host.open(PlamReadingInfoActivity.class, new Intent().putExtra("pmid", "104").putExtra("title", "加拿大留学签证新规"));
		article.findViewById(R.id.ib_frame_common_top_rightButton).performClick();
		AssessmentListActivity assessments = (AssessmentListActivity) Host.next(article);
		assertEquals("在线评估", ((TextView) assessments.findViewById(R.id.tv_frame_common_top_centerText)).getText().toString());
		ListView list = assessments.findViewById(R.id.xlistview1);
		// The adapter arrives asynchronously, so the test polls until it holds four positions.
		// Position 0 is the header, which is why the assessments are read from position 1.
		Host.until("the assessments", () -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		assertEquals("英语水平自测", rowText(list, 1, R.id.tv_assessment_title));
		assertEquals("快速估算你的雅思分数段", rowText(list, 1, R.id.tv_assessment_description));
		assertEquals("留学适合度测评", rowText(list, 2, R.id.tv_assessment_title));

		// The second assessment sits at position 2 because of the header. Its page is expected at
		// UrlManager.ONLINE_TEST with the id 201 appended.
		list.performItemClick(null, 2, 2);
		AssessmentInfoActivity info = (AssessmentInfoActivity) Host.next(assessments);
		assertEquals("留学适合度测评", ((TextView) info.findViewById(R.id.tv_frame_common_top_centerText)).getText().toString());
		String url = shadowOf((WebView) info.findViewById(R.id.wv_assessment_info)).getLastLoadedUrl();
		assertEquals(UrlManager.ONLINE_TEST + "201", url);
		assertTrue(page(url).contains("你更喜欢哪种气候？"));
	}

	/** Row 0 is the list's header. */
	private static String rowText(ListView list, int position, int viewId) {
		// Passing a null convertView builds a fresh row from the adapter's own binding. So the
		// text does not depend on which rows the list has laid out.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(viewId)).getText().toString();
	}

	/** The page the replacement server serves at that address (the host's WebView draws no page). */
	private static String page(String url) throws IOException {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
