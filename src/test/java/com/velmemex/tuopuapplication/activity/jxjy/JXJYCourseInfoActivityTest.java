/*
 * Tests a course page opened from the course selection. openCourse logs in, opens the selection
 * from MainActivity, taps the first course title, and builds JXJYCourseInfoActivity from the
 * recorded intent. It then waits until the courseware, evaluations and description are all shown.
 * The tests then check the page texts and the trial video button, feed the page's reply listener
 * directly, and walk the trial practice screen through answer, analysis and paging.
 */
package com.velmemex.tuopuapplication.activity.jxjy;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velmemex.tuopuapplication.R;
import com.velmemex.tuopuapplication.TestSupport;
import com.velmemex.tuopuapplication.activity.main.MainActivity;
import com.velmemex.tuopuapplication.application.SysApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A course page opened from the selection, and its trial practice. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JXJYCourseInfoActivityTest {
	/**
	 * Set by openCourse before each test and shared by all tests.
	 */
	JXJYCourseInfoActivity page;
	ListView wares;

	/** The page of 行政事业单位内部控制规范, opened from its title in the selection. */
	@Before
	public void openCourse() {
		TestSupport.freshServer();
		TestSupport.login();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Robolectric records startActivity instead of running it, so each screen is built from
		// the intent read back with getNextStartedActivity.
		KJJYSelectCourseActivity select = KJJYSelectCourseActivityTest.open(main);
		KJJYSelectCourseActivityTest.waitRows(KJJYSelectCourseActivity.frag1, 2);
		KJJYSelectCourseActivityTest.list(KJJYSelectCourseActivity.frag1).getChildAt(0)
				.findViewById(R.id.listitem_course_title_tv).performClick();
		Intent open = Shadows.shadowOf(select).getNextStartedActivity();
		page = Robolectric.buildActivity(JXJYCourseInfoActivity.class, open).setup().get();
		wares = page.findViewById(R.id.courseinfo_kjlb_lv);
		ListView evaluations = page.findViewById(R.id.courseinfo_evaluation_lv);
		// The page counts as loaded only when all three parts show: two courseware rows, at least
		// two evaluations, and the description text.
		TestSupport.waitUntil("course page", () -> wares.getChildCount() == 2 && evaluations.getCount() >= 2
				&& TestSupport.texts(page).contains("讲解内部控制的目标"));
	}

	@Test
	public void descriptionCoursewareWithTrialsAndEvaluations() throws Exception {
		TestSupport.screenshot(page, "kjjy_course_info");
		String texts = TestSupport.texts(page);
		// Expects the course title, both part numbers with their section names, evaluators' names,
		// an evaluation date and an evaluation text in the visible texts; a failure message
		// includes the full text dump.
		for (String shown : new String[] {"行政事业单位内部控制规范", "第1部分", "内部控制概述", "第2部分", "业务层面控制",
				"张三", "2016-04-12", "讲解清晰，案例很实用。", "李四"})
			assertTrue(shown + " in\n" + texts, texts.contains(shown));
		// 业务层面控制 has practice but no trial video.
		assertEquals(View.GONE, wares.getChildAt(1).findViewById(R.id.listitem_courseinfo_kejian_st_bt).getVisibility());
		// The first courseware row has a trial video, and its button must open CourseVideoActivity
		// with courseware id 501.
		wares.getChildAt(0).findViewById(R.id.listitem_courseinfo_kejian_st_bt).performClick();
		Intent video = Shadows.shadowOf(page).getNextStartedActivity();
		assertEquals(CourseVideoActivity.class.getName(), video.getComponent().getClassName());
		assertEquals(501, video.getIntExtra("dicCoursewareId", 0));
	}

	@Test
	public void successWithAnEmptyDescriptionIsShownAsAFailure() {
		// Calls the listener directly with msg true but an empty info array; the page must treat
		// this like a failed request and show the failure toast.
		page.new GetCourseInfoListener().onResponse("{\"msg\":true,\"info\":[]}");
		assertEquals("获取课程信息失败", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Reads the text of the question currently shown on the practice screen.
	 */
	static String question(JXJYCourseExaminationActivity exam) {
		return ((TextView) exam.findViewById(R.id.examination_content_tv)).getText().toString();
	}

	/**
	 * Returns the radio button in the given option row, counted among the list's visible children.
	 */
	static RadioButton radio(ListView options, int row) {
		return options.getChildAt(row).findViewById(R.id.listitem_options_content_rb);
	}

	@Test
	public void trialPracticeQuestionsAnswerAnalysisAndPages() throws Exception {
		wares.getChildAt(0).findViewById(R.id.listitem_courseinfo_kejian_sl_bt).performClick();
		Intent open = Shadows.shadowOf(page).getNextStartedActivity();
		JXJYCourseExaminationActivity exam = Robolectric.buildActivity(JXJYCourseExaminationActivity.class, open).setup().get();
		ListView options = exam.findViewById(R.id.examination_options_lv);
		// The practice questions arrive in a reply, so the test waits until the first question's
		// four options are laid out.
		TestSupport.waitUntil("question 1", () -> options.getChildCount() == 4);
		assertEquals("单位内部控制的责任人是：", question(exam));
		TextView note = exam.findViewById(R.id.examination_annotation_tv);
		View answer = exam.findViewById(R.id.examination_answer_btn), analysis = exam.findViewById(R.id.examination_analyse_btn);
		View up = exam.findViewById(R.id.examination_uppage_btn), down = exam.findViewById(R.id.examination_downpage_btn);

		radio(options, 1).performClick(); // single choice: the second tick clears the first
		radio(options, 2).performClick();
		// Waiting lets the looper finish the clicks before the test checks that only the second
		// tick remains.
		TestSupport.waitUntil("one ticked", () -> !radio(options, 1).isChecked() && radio(options, 2).isChecked());
		answer.performClick();
		// The answer button fills the note with 正确答案： followed by the correct option's text.
		assertEquals("正确答案：单位负责人", note.getText().toString());
		// The screenshot is taken only after layout gives the note a height, so the picture shows
		// the answer.
		TestSupport.waitUntil("the answer laid out", () -> note.getHeight() > 0);
		TestSupport.screenshot(exam, "kjjy_practice");
		assertTrue(TestSupport.texts(exam).contains("练一练\n单选题\n单位内部控制的责任人是：\n单位负责人\n财务负责人"));
		// A second press of the answer button hides the note again, and the analysis button then
		// reuses the same note view.
		answer.performClick();
		assertEquals(View.GONE, note.getVisibility());
		analysis.performClick();
		assertEquals("困难：容易", note.getText().toString());

		// Paging up on the first question and down on the last shows a toast and leaves the
		// question unchanged; the other presses move between the two questions.
		up.performClick();
		assertEquals("已经第一题了", ShadowToast.getTextOfLatestToast());
		down.performClick(); // the next question hides the last one's analysis
		assertEquals("收入确认五步法的第一步是：", question(exam));
		assertEquals(View.GONE, note.getVisibility());
		answer.performClick();
		assertEquals("正确答案：识别与客户订立的合同", note.getText().toString());
		down.performClick();
		assertEquals("已经最后一题了", ShadowToast.getTextOfLatestToast());
		up.performClick();
		assertEquals("单位内部控制的责任人是：", question(exam));
	}

	@Test
	public void nextBeforeTheQuestionsAndAnEmptyQuestionList() {
		// Stopping the shared queue keeps the questions' request from being served, so the next
		// press runs while no questions have loaded.
		SysApplication.getInstance().getRequestQueue().stop(); // the questions' reply is held back
		wares.getChildAt(0).findViewById(R.id.listitem_courseinfo_kejian_sl_bt).performClick();
		JXJYCourseExaminationActivity exam = Robolectric.buildActivity(JXJYCourseExaminationActivity.class,
				Shadows.shadowOf(page).getNextStartedActivity()).setup().get();
		exam.findViewById(R.id.examination_downpage_btn).performClick();
		// Feeds the listener an empty list directly; the screen must answer with an alert saying
		// there are no practice questions.
		exam.new GetAllCourseListener().onResponse("{\"msg\":true,\"info\":[]}");
		assertEquals("对不起，没有试练试题！", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
