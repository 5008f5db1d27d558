/*
 * Tests the history of past exams. historyOfTwoExams takes a passed exam and then an unanswered
 * one, and opens the history screen from the menu. The first test reads each exam's wrong-question
 * grids and review grids, and opens questions by their numbers. The second test checks that a
 * review reply arriving after the user has moved to another row opens no panel.
 */
package com.velmemex.tuopuapplication.activity.jxjy;

import static com.velmemex.tuopuapplication.activity.jxjy.JXJYMockExamTest.PASS_AT_60;
import static com.velmemex.tuopuapplication.activity.jxjy.JXJYMockExamTest.follow;
import static com.velmemex.tuopuapplication.activity.jxjy.JXJYMockExamTest.shot;
import static com.velmemex.tuopuapplication.activity.jxjy.JXJYMockExamTest.takeExam;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velmemex.tuopuapplication.R;
import com.velmemex.tuopuapplication.TestSupport;
import com.velmemex.tuopuapplication.application.SysApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Past exams with their mistake and review grids, a number opening the question. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JXJYHistoryTest {
	@Before
	public void setUp() {
		// Exams and their history belong to a user, so every test runs logged in against freshly
		// reset server data.
		TestSupport.freshServer();
		TestSupport.login();
	}

	/**
	 * Turns a grid into a string of each cell's seq followed by + for the green background or -
	 * for anything else. For example, "1+2-3+" means only question 2 was wrong. The cast works
	 * because setBackgroundColor installs a ColorDrawable.
	 */
	static String cells(GridView grid) {
		String s = "";
		for (int i = 0; i < grid.getChildCount(); i++) // + right (green), - wrong
			s += ((TextView) grid.getChildAt(i)).getText() + (((ColorDrawable) grid.getChildAt(i).getBackground()).getColor() == 0xFFA5D6A7 ? "+" : "-");
		return s;
	}

	/**
	 * Idles the looper so the grid's cells exist, taps the given cell, and follows the recorded
	 * intent. It then waits until the detail page has loaded its question into mistakeModel.
	 */
	static JXJYHistoryExamDetailPageActivity open(JXJYEducationHistoryTestActivity history, View row, int grid, int cell) {
		ShadowLooper.idleMainLooper();
		((GridView) row.findViewById(grid)).getChildAt(cell).performClick();
		JXJYHistoryExamDetailPageActivity detail = follow(history, JXJYHistoryExamDetailPageActivity.class);
		TestSupport.waitUntil("the question", () -> detail.mistakeModel != null);
		return detail;
	}

	/** A passed exam, then an unanswered one, listed by the history screen opened from the menu. */
	static JXJYEducationHistoryTestActivity historyOfTwoExams() {
		// The passed exam is listed second and the blank one first, because the newest exam heads
		// the list.
		takeExam(PASS_AT_60);
		takeExam("", "", "", "", "", "", "", "");
		JXJYMyTestActivity menu = Robolectric.buildActivity(JXJYMyTestActivity.class).setup().get();
		menu.findViewById(R.id.act_jxjymytest_lsks_imgbtn).performClick();
		JXJYEducationHistoryTestActivity history = follow(menu, JXJYEducationHistoryTestActivity.class);
		ListView list = history.findViewById(R.id.history_test_list_lv);
		// The extra idle after the wait lets the two rows finish laying out before callers read
		// them.
		TestSupport.waitUntil("the past exams", () -> list.getCount() == 2);
		ShadowLooper.idleMainLooper();
		return history;
	}

	@Test
	public void pastExamsShowTheirWrongAnswersAndOpenTheQuestions() throws Exception {
		JXJYEducationHistoryTestActivity history = historyOfTwoExams();
		ListView list = history.findViewById(R.id.history_test_list_lv);
		View newest = list.getChildAt(0), older = list.getChildAt(1);
		// The blank exam has all 8 questions wrong; the passed one has 3 wrong.
		assertTrue(TestSupport.texts(newest).contains("考卷名称：2016年度会计继续教育模拟考试\n错题：8道"));
		assertTrue(TestSupport.texts(older).contains("错题：3道"));

		// The older exam's mistakes panel shows one wrong question in each type, numbered 2, 4 and
		// 8.
		older.findViewById(R.id.act_education_history_test_imgbtn).performClick();
		shot(history, "jxjy_history_mistakes");
		assertTrue(TestSupport.texts(older).contains("单选题：1道\n2\n多选题：1道\n4\n判断题：1道\n8\n"));
		JXJYHistoryExamDetailPageActivity detail = open(history, older, R.id.act_education_history_test_mistake_duoxuan_gv, 0);
		shot(detail, "jxjy_history_question");
		assertTrue(TestSupport.texts(detail).contains("下列属于内部控制原则的有：\n选项：\nA.全面性原则"));
		assertTrue(TestSupport.texts(detail).contains("正确答案：\nABCD"));
		ViewGroup boxes = detail.findViewById(R.id.act_lishi_ll_mul);
		// The boxes show the user's own answer to question 4: the third box is ticked and the
		// fourth is not.
		assertTrue(((CheckBox) boxes.getChildAt(2)).isChecked() && !((CheckBox) boxes.getChildAt(3)).isChecked());

		// Opening the review hides the mistakes grid. The review's colours agree with the
		// mistakes: 2, 4 and 8 are the only red cells.
		older.findViewById(R.id.act_education_history_test_rewinding_imgbtn).performClick();
		View review = older.findViewById(R.id.act_education_history_test_rewinding_gv);
		TestSupport.waitUntil("the review panel", () -> review.getVisibility() == View.VISIBLE);
		shot(history, "jxjy_history_review");
		assertEquals(View.GONE, older.findViewById(R.id.act_education_history_test_mistake_gv).getVisibility());
		assertEquals("1+2-3+", cells(older.findViewById(R.id.act_education_history_test_rewinding_choose_gv)));
		assertEquals("4-5+", cells(older.findViewById(R.id.act_education_history_test_rewinding_duoxuan_gv)));
		assertEquals("6+7+8-", cells(older.findViewById(R.id.act_education_history_test_rewinding_panduan_gv)));
		// Question 8's correct answer is A, while the second radio button, the user's choice, is
		// the one checked.
		detail = open(history, older, R.id.act_education_history_test_rewinding_panduan_gv, 2);
		assertTrue(TestSupport.texts(detail).contains("政府预算会计实行收付实现制。"));
		assertTrue(TestSupport.texts(detail).contains("正确答案：A"));
		assertTrue(((RadioButton) ((ViewGroup) detail.findViewById(R.id.act_lishi_radioGroup)).getChildAt(1)).isChecked());

		// the newest exam's own answers: nothing was answered there
		newest.findViewById(R.id.act_education_history_test_imgbtn).performClick();
		open(history, newest, R.id.act_education_history_test_mistake_choose_gv, 0);
		assertEquals("考试时未做该题", ShadowToast.getTextOfLatestToast());
	}

	/** 复卷 on the older exam, then 错题 on the newest before the review's reply has come. */
	@Test
	public void aLateReviewReplyOpensNoPanelOnAnotherRow() {
		// The review is requested on the older row, then the mistakes are opened on the newest row
		// before the review's reply arrives. The late reply must open no panel on either row.
		JXJYEducationHistoryTestActivity history = historyOfTwoExams();
		ListView list = history.findViewById(R.id.history_test_list_lv);
		View newest = list.getChildAt(0), older = list.getChildAt(1);
		// A one-element array lets the listener lambda set the flag, which waitUntil then polls.
		boolean[] replied = { false };
		SysApplication.getInstance().getRequestQueue()
				.addRequestFinishedListener(r -> replied[0] |= r.getUrl().endsWith("getHisExamRepeat"));
		older.findViewById(R.id.act_education_history_test_rewinding_imgbtn).performClick();
		newest.findViewById(R.id.act_education_history_test_imgbtn).performClick();
		TestSupport.waitUntil("the review's reply", () -> replied[0]);
		// Idling once more after the request finishes runs anything posted with the reply before
		// the panels are checked.
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, newest.findViewById(R.id.act_education_history_test_mistake_gv).getVisibility());
		assertEquals(View.GONE, newest.findViewById(R.id.act_education_history_test_rewinding_gv).getVisibility());
		assertEquals(View.GONE, older.findViewById(R.id.act_education_history_test_rewinding_gv).getVisibility());
	}
}
