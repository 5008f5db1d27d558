/*
 * Robolectric tests for the KJCY exams menu. One walk follows the menu to practice, the review
 * list, the exam rules, the timed exam and its answer sheet, reusing KjcyCourseTest's menu and
 * follow helpers. Two tests drive the exam countdown by advancing the main looper's clock: one
 * checks the ten-minute warning and the end of the exam, the other checks that no dialog comes
 * once the exam screen is gone.
 */
package com.velmemex.tuopuapplication.activity.kjcy;

import static com.velmemex.tuopuapplication.activity.kjcy.KjcyCourseTest.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.velmemex.tuopuapplication.R;
import com.velmemex.tuopuapplication.TestSupport;
import com.velmemex.tuopuapplication.activity.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The KJCY exams menu: daily practice, review guide, timed mock exam and its answer sheet. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KjcyExamTest {
	@Before
	public void setUp() {
		// Called before every test, so each test starts from the state TestSupport.freshServer
		// sets up.
		TestSupport.freshServer();
	}

	static String text(Activity activity, int id) {
		// Throws ClassCastException if the id is not a TextView.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void examsMenuOpensPracticeReviewAndTheMockExamWithItsAnswerSheet() throws Exception {
		MainActivity main = KjcyCourseTest.kjcyMenu();
		main.findViewById(R.id.frag_kjcy_wdks_bt).performClick();
		KJCYPractitionersTestActivity menu = follow(main, KJCYPractitionersTestActivity.class);

		menu.findViewById(R.id.fragment_mytext_practice_imgbtn).performClick();
		PracticeCourseExaminationActivity practice = follow(menu, PracticeCourseExaminationActivity.class);
		// Option A reading "A." followed by digits shows the question has arrived from the server;
		// until then the screen still holds its layout text.
		TestSupport.waitUntil("the server's reply", () -> text(practice, R.id.act_practice_radioA).matches("A\\.\\d+"));
		assertTrue(text(practice, R.id.practice_examination_content_tv).matches("\\d+"));
		practice.findViewById(R.id.practice_examination_analyse_btn).performClick();
		// The analyse button shows the annotation with the correct answer and its explanation; the
		// answer button then hides it again.
		assertTrue(text(practice, R.id.practice_examination_annotation_tv).matches("正确答案：\\d+\n答案解析：\n\\d+"));
		practice.findViewById(R.id.practice_examination_answer_btn).performClick();
		assertFalse(practice.findViewById(R.id.practice_examination_annotation_tv).isShown());

		// The menu activity is still alive, so it can start the next screen; follow reads the
		// intent this click just started.
		menu.findViewById(R.id.fragment_mytext_review_imgbtn).performClick();
		KJCYReviewActivity review = follow(menu, KJCYReviewActivity.class);
		assertEquals(20, ((ListView) review.findViewById(R.id.act_review_lv)).getCount());
		assertTrue(TestSupport.texts(review).startsWith("复习指导\n会计从业，模拟考试，复习指导\n"));

		menu.findViewById(R.id.fragment_mytext_test_imgbtn).performClick();
		KJCYSimulationExamActivity rules = follow(menu, KJCYSimulationExamActivity.class);
		// 15 + 18 + 17 = 50 questions at 2 points each.
		assertTrue(TestSupport.texts(rules).contains("单选15题 每题2分\n多选18题 每题2分\n判断17题 每题2分"));
		rules.findViewById(R.id.kjcy_kssm_button1).performClick();
		KJCYSimulationExamAnswerActivity exam = follow(rules, KJCYSimulationExamAnswerActivity.class);
		TestSupport.waitUntil("the first tick", () -> text(exam, R.id.kjcy_mn_textView4).length() > 0);
		ShadowLooper.idleMainLooper();
		// The first tick has taken one second off the sixty minutes, so 59 minutes 59 seconds
		// remain.
		assertEquals("本次考试时间还剩余：59分59秒", text(exam, R.id.kjcy_mn_textView4));

		exam.findViewById(R.id.kjcy_mn_btn_dtk).performClick();
		KJCYSimulationExamAnswerPageActivity sheet = follow(exam, KJCYSimulationExamAnswerPageActivity.class);
		TestSupport.screenshot(sheet, "kjcy_answer_sheet");
		int[] grids = { R.id.act_kjcy_answer_page_danxuan_gv, R.id.act_kjcy_answer_page_duoxuan_gv,
				R.id.act_kjcy_answer_page_panduan_gv };
		// Pairs of first and last question number per grid: single choice 1–15, multiple 16–33,
		// true/false 34–50.
		int[][] numbers = { { 1, 15 }, { 16, 33 }, { 34, 50 } };
		for (int g = 0; g < 3; g++) {
			GridView grid = sheet.findViewById(grids[g]);
			// The cell count is last - first + 1, for example 33 - 16 + 1 = 18 for the
			// multiple-choice grid.
			assertEquals(numbers[g][1] - numbers[g][0] + 1, grid.getCount());
			assertEquals(String.valueOf(numbers[g][0]), TestSupport.texts(grid.getChildAt(0)).trim());
			// Uses getChildCount, the built cells, so the last number appears only if every cell
			// of the grid was laid out.
			assertEquals(String.valueOf(numbers[g][1]), TestSupport.texts(grid.getChildAt(grid.getChildCount() - 1)).trim());
		}
		sheet.findViewById(R.id.top_back).performClick();
		assertTrue(sheet.isFinishing());
	}

	@Test
	public void countdownWarnsAtTenMinutesAndEndsTheExam() {
		KJCYSimulationExamAnswerActivity exam = Robolectric.buildActivity(KJCYSimulationExamAnswerActivity.class).setup().get();
		TestSupport.waitUntil("the first tick", () -> text(exam, R.id.kjcy_mn_textView4).length() > 0);
		// After the first tick 3599 seconds remain; 2999 more leaves 600 seconds, which shows as
		// 10 minutes 0 seconds and brings the warning.
		ShadowLooper.idleMainLooper(3000 - 1, TimeUnit.SECONDS);
		assertEquals("本次考试时间还剩余：10分0秒", text(exam, R.id.kjcy_mn_textView4));
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("距本次考试结束还有十分钟，请注意把握时间！", String.valueOf(Shadows.shadowOf(warning).getTitle()));
		warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// The remaining 600 seconds plus 5 seconds of slack carry the countdown past zero.
		ShadowLooper.idleMainLooper(600 + 5, TimeUnit.SECONDS);
		assertEquals("考试结束", text(exam, R.id.kjcy_mn_textView4));
		AlertDialog end = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("本次考试结束！", String.valueOf(Shadows.shadowOf(end).getTitle()));
		end.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs what the OK button posted, so the activity can be seen finishing.
		ShadowLooper.idleMainLooper();
		assertTrue(exam.isFinishing());
	}

	@Test
	public void leavingTheExamStopsItsCountdown() {
		ActivityController<KJCYSimulationExamAnswerActivity> controller =
				Robolectric.buildActivity(KJCYSimulationExamAnswerActivity.class).setup();
		KJCYSimulationExamAnswerActivity exam = controller.get();
		TestSupport.waitUntil("the first tick", () -> text(exam, R.id.kjcy_mn_textView4).length() > 0);
		exam.findViewById(R.id.kjcy_mn_top_login_back).performClick();
		// Takes the screen through pause, stop and destroy, after the back button has been
		// pressed.
		controller.pause().stop().destroy();
		// A whole hour, enough for both the warning and the end of the exam, yet neither dialog
		// may appear.
		ShadowLooper.idleMainLooper(3600, TimeUnit.SECONDS);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
