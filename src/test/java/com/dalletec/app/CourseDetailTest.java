/*
 * Robolectric tests of CourseDetailActivity against seeded courses. They cover its lessons,
 * teacher, reviews and questions; posting a review, a favourite, a question and a reply; and where
 * the pay button and lesson taps lead, depending on login and purchase. Each screen is opened by
 * course id, and course() waits until the expected title shows, so later reads see loaded data.
 * Questions and replies are confirmed by calling CourseQuestionNetWork directly with the member's
 * token, because they are sent after the screen closes. The review screen reports result code 111
 * and the question and reply screens report 112.
 */
package com.dalletec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalletec.app.activity.CourseDetailActivity;
import com.dalletec.app.activity.CourseEvaluationActivity;
import com.dalletec.app.activity.CoursePlayerActivity;
import com.dalletec.app.activity.CourseQuestionActivity;
import com.dalletec.app.activity.EvaluationSubmitActivity;
import com.dalletec.app.activity.LoginActivity;
import com.dalletec.app.activity.PayCourseActivity;
import com.dalletec.app.activity.QuestionActivity;
import com.dalletec.app.activity.QuestionDetaliActivity;
import com.dalletec.app.activity.QuestionReplyActivity;
import com.dalletec.app.model.QuestionListModel;
import com.dalletec.app.model.ReplyModel;
import com.dalletec.app.network.CourseQuestionNetWork;
import com.dalletec.app.util.FrameUtilClass;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CourseDetailTest {

	@Before
	public void setUp() {
		Host.serve();
		Host.logout();
	}

	@Test
	public void aCourseShowsItsLessonsTeacherReviewsAndQuestions() {
		CourseDetailActivity detail = course("301", "雅思口语入门");
		assertEquals("免费", text(detail, R.id.tv_classDetail_price));
		ListView lessons = detail.findViewById(R.id.lv_lessons_listview);
		// Position 1 holds the second lesson, so this list has no header row.
		Host.until("the lessons", () -> count(lessons) == 3);
		assertEquals("雅思口语入门 第2课", text(lessons, 1, R.id.tv_lesson_title));

		// The details page is opened first; the teacher name, reviews and questions are read after
		// it.
		ListView questions = details(detail);
		assertEquals("陈露", text(detail, R.id.tv_courseDetail_teacherName));
		ListView reviews = detail.findViewById(R.id.mlv_courseDetail_evaluation);
		Host.until("the reviews and questions", () -> count(reviews) >= 2 && count(questions) >= 1);
		List<String> said = new ArrayList<>();
		for (int i = 0; i < count(reviews); i++)
			said.add(text(reviews, i, R.id.tv_evaluation_content));
		assertTrue(said.contains("老师讲得很清楚，口语进步很大！"));

		// Finds the seeded question by its prefix. If several match, the last one wins.
		int seeded = -1;
		for (int i = 0; i < count(questions); i++)
			if (text(questions, i, R.id.tv_question_content).startsWith("雅思口语 Part 2"))
				seeded = i;
		questions.performItemClick(null, seeded, seeded);
		QuestionDetaliActivity thread = (QuestionDetaliActivity) Host.next(detail);
		ListView replies = thread.findViewById(R.id.mlv_mylistview1);
		Host.until("the replies", () -> count(replies) >= 1);
		assertEquals("建议先整理素材，每个话题准备两分钟的内容。", text(replies, 0, R.id.tv_question_content));
	}

	@Test
	public void aReviewIsRefusedWithTheServersMessageThenSavedAndListed() {
		Host.login("13800000002", "abc123");
		CourseDetailActivity detail = course("303", "托福听力精讲");
		detail.findViewById(R.id.iv_classDetail_evaluation).performClick();
		EvaluationSubmitActivity submit = (EvaluationSubmitActivity) Host.next(detail);
		((RatingBar) submit.findViewById(R.id.rb_evaluation_rating)).setRating(4);
		// Submitting a rating with no text is refused with the server's message shown as a toast,
		// and the screen stays open.
		submit.findViewById(R.id.btn_email_save).performClick();
		Host.until("the refusal", () -> "评价内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(submit.isFinishing());

		// nanoTime makes the text unique, so this review can be told apart from reviews saved by
		// earlier runs.
		String words = "听力讲得很透彻 " + System.nanoTime();
		((EditText) submit.findViewById(R.id.et_evaluation_text)).setText(words);
		submit.findViewById(R.id.btn_email_save).performClick();
		Host.until("the review to be saved", submit::isFinishing);
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
		assertEquals(111, shadowOf(submit).getResultCode());

		details(detail);
		detail.findViewById(R.id.rl_courseDetail_evaluation).performClick();
		CourseEvaluationActivity all = (CourseEvaluationActivity) Host.next(detail);
		ListView list = all.findViewById(R.id.xlv_courseEvaluation_list);
		Host.until("the review in the list", () -> count(list) > 0);
		// Position 0 is the list header, so position 1 is the first review, which must be the one
		// just saved.
		assertEquals(words, text(list, 1, R.id.tv_evaluation_content));
		assertEquals("xiaohong", text(list, 1, R.id.tv_evaluation_nickname));
	}

	@Test
	public void aFavouriteIsKeptByTheServerAndCanBeUndone() {
		Host.login("13800000002", "abc123");
		CourseDetailActivity detail = course("305", "雅思阅读技巧");
		View heart = detail.findViewById(R.id.iv_classDetail_collect);
		// The starting state is read rather than assumed, because the server keeps favourites. The
		// test toggles it and then puts it back.
		boolean was = heart.isSelected();
		heart.performClick();
		Host.until("the favourite", () -> heart.isSelected() != was);
		// A fresh detail screen loads the state again, proving the favourite was stored and not
		// only drawn.
		CourseDetailActivity again = course("305", "雅思阅读技巧");
		View heart2 = again.findViewById(R.id.iv_classDetail_collect);
		assertEquals(!was, heart2.isSelected());
		heart2.performClick();
		Host.until("the favourite undone", () -> heart2.isSelected() == was);
		assertEquals(was, course("305", "雅思阅读技巧").findViewById(R.id.iv_classDetail_collect).isSelected());
	}

	@Test
	public void aQuestionIsAskedListedAndAnswered() {
		Host.login("13800000002", "abc123");
		String token = FrameUtilClass.publicMemberInfo.getSchool_userinfo().getToken();
		CourseDetailActivity detail = course("307", "英国留学申请全攻略");
		detail.findViewById(R.id.iv_classDetail_qu).performClick();
		QuestionActivity ask = (QuestionActivity) Host.next(detail);
		((EditText) ask.findViewById(R.id.et_question_text)).setText("需要准备什么？");
		ask.findViewById(R.id.btn_question_save).performClick();
		// The empty title is reported without any wait, unlike the server-backed review refusal
		// above.
		assertEquals("问题或主题不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(ask.isFinishing());

		String content = "英国签证需要准备哪些材料？" + System.nanoTime();
		((EditText) ask.findViewById(R.id.et_question_title)).setText("签证材料");
		((EditText) ask.findViewById(R.id.et_question_text)).setText(content);
		ask.findViewById(R.id.btn_question_save).performClick();
		Host.until("the question to be sent", ask::isFinishing);
		assertEquals("提问成功", ShadowToast.getTextOfLatestToast());
		assertEquals(112, shadowOf(ask).getResultCode());
		// xUtils sends it on its own thread after the screen has closed
		Host.until("the question kept", () -> threadOf(token, content) != null);

		details(detail);
		detail.findViewById(R.id.rl_courseDetail_question).performClick();
		CourseQuestionActivity questions = (CourseQuestionActivity) Host.next(detail);
		ListView list = questions.findViewById(R.id.xlv_coursequestion_list);
		Host.until("the question listed", () -> count(list) > 0);
		assertEquals(content, text(list, 1, R.id.tv_question_content));
		// A new question lists zero replies.
		assertEquals("已回复(0)", text(list, 1, R.id.tv_question_num));
		list.performItemClick(null, 1, 1);
		QuestionDetaliActivity thread = (QuestionDetaliActivity) Host.next(questions);
		assertEquals(content, ((TextView) thread.findViewById(R.id.tv_square_content)).getText().toString());

		thread.findViewById(R.id.ll_question_reply).performClick();
		QuestionReplyActivity reply = (QuestionReplyActivity) Host.next(thread);
		reply.findViewById(R.id.btn_question_save).performClick();
		assertEquals("回复不能为空", ShadowToast.getTextOfLatestToast());
		String answer = "护照、录取通知书和资金证明。";
		((EditText) reply.findViewById(R.id.et_question_text)).setText(answer);
		reply.findViewById(R.id.btn_question_save).performClick();
		Host.until("the reply to be sent", reply::isFinishing);
		assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
		assertEquals(112, shadowOf(reply).getResultCode());
		// The thread id comes from the server's question list. The test then polls that thread's
		// replies until the total reads 1.
		String threadId = threadOf(token, content).getId();
		Host.until("the reply kept", () -> {
			ReplyModel r = CourseQuestionNetWork.getRepltList(token, "307", threadId);
			return r != null && "1".equals(r.getTotal());
		});

		// Reopening with the same intent loads the replies again, now including the answer.
		Activity reopened = Host.open(QuestionDetaliActivity.class, thread.getIntent());
		ListView replies = reopened.findViewById(R.id.mlv_mylistview1);
		Host.until("the reply listed", () -> count(replies) == 1);
		assertEquals(answer, text(replies, 0, R.id.tv_question_content));
		assertEquals("xiaohong", text(replies, 0, R.id.tv_question_nickname));
	}

	@Test
	public void thePayButtonSendsToLoginPlaysOrBuysAsTheCourseStatusSays() {
		CourseDetailActivity loggedOut = course("302", "雅思写作提高班");
		// While logged out, the pay button asks the user to log in and leads to LoginActivity.
		assertEquals("登录学习", text(loggedOut, R.id.btn_classDetail_pay));
		assertEquals("￥99", text(loggedOut, R.id.tv_classDetail_price));
		loggedOut.findViewById(R.id.btn_classDetail_pay).performClick();
		assertEquals(LoginActivity.class.getName(), started(loggedOut).getComponent().getClassName());

		Host.login("13800000002", "abc123");
		CourseDetailActivity bought = course("302", "雅思写作提高班");
		assertEquals("立即观看", text(bought, R.id.btn_classDetail_pay));
		Host.until("the lessons", () -> count(bought.findViewById(R.id.lv_lessons_listview)) == 3);
		bought.findViewById(R.id.btn_classDetail_pay).performClick();
		Intent play = started(bought);
		assertEquals(CoursePlayerActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("302", play.getStringExtra("courseid"));

		CourseDetailActivity unpaid = course("306", "雅思听力真题课");
		assertEquals("立即购买", text(unpaid, R.id.btn_classDetail_pay));
		ListView lessons = unpaid.findViewById(R.id.lv_lessons_listview);
		Host.until("the lessons", () -> count(lessons) == 2);
		unpaid.findViewById(R.id.btn_classDetail_pay).performClick();
		Intent buy = started(unpaid);
		assertEquals(PayCourseActivity.class.getName(), buy.getComponent().getClassName());
		// The purchase screen reads the id from the courseId extra, spelled differently from the
		// courseid extra the detail and player screens use. The price is passed as a string.
		assertEquals("306", buy.getStringExtra("courseId"));
		assertEquals("49", buy.getStringExtra("price"));
		// On an unbought course, lesson 0 plays free starting at currentDrama 0, while lesson 1
		// leads to purchase.
		lessons.performItemClick(null, 0, 0);
		Intent free = started(unpaid);
		assertEquals(CoursePlayerActivity.class.getName(), free.getComponent().getClassName());
		assertEquals(0, free.getIntExtra("currentDrama", -1));
		lessons.performItemClick(null, 1, 1);
		assertEquals(PayCourseActivity.class.getName(), started(unpaid).getComponent().getClassName());
	}

	/** Opens a course as the 微课 list does, and waits for its detail. */
	static CourseDetailActivity course(String id, String title) {
		CourseDetailActivity detail = Host.open(CourseDetailActivity.class, new Intent().putExtra("courseid", id));
		Host.until("the course " + id, () -> title.equals(text(detail, R.id.tv_classDetail_name)));
		return detail;
	}

	/** Turns to the 详情 page and returns its question list. */
	private static ListView details(CourseDetailActivity detail) {
		detail.findViewById(R.id.ll_courseDetail_xiangqing).performClick();
		Host.until("the details page", () -> detail.findViewById(R.id.mlv_courseDetail_question) != null);
		return detail.findViewById(R.id.mlv_courseDetail_question);
	}

	private static QuestionListModel.DataBean threadOf(String token, String content) {
		// Returns the question with exactly this content, or null if the call returns nothing or
		// no entry matches.
		QuestionListModel m = CourseQuestionNetWork.getQusetionList(token, "307", "0", "5", new StringBuffer());
		if (m != null && m.getData() != null)
			for (QuestionListModel.DataBean d : m.getData())
				if (content.equals(d.getContent()))
					return d;
		return null;
	}

	private static Intent started(Activity from) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertNotNull(i);
		return i;
	}

	private static int count(ListView list) {
		// Counts only data rows: for example, an adapter count of 4 with one header gives 3. A
		// list with no adapter yet counts 0.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(ListView list, int position, int id) {
		// Builds a fresh row view for the adapter position, header rows included.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}
}
