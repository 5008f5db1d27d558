package com.velmemex.tuopuapplication.activity.jxjy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;


import com.velmemex.tuopuapplication.R;
import com.velmemex.tuopuapplication.TestSupport;
import com.velmemex.tuopuapplication.activity.main.LoginActivity;
import com.velmemex.tuopuapplication.activity.main.MainActivity;
import com.velmemex.tuopuapplication.application.SysApplication;
import com.velmemex.tuopuapplication.util.TestUtilModel;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;

import org.junit.After;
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
import org.robolectric.shadows.ShadowToast;

import stub.server.StandInServer;

/** The mock exam, from the instructions through the paper and the answer card to the score page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JXJYMockExamTest {
	/**
	 * Option ids indexed by letter minus 'A', so "C" clicks index 2; answer uses these for every
	 * question type except 3, so true/false questions click them too.
	 */
	static final int[] SIN = {R.id.act_jxjy_mn_radioA, R.id.act_jxjy_mn_radioB, R.id.act_jxjy_mn_radioC, R.id.act_jxjy_mn_radioD};
	/**
	 * Check boxes that answer uses only for questionType 3, the multiple-choice questions.
	 */
	static final int[] MUL = {R.id.act_jxjy_mn_cb_checkA, R.id.act_jxjy_mn_cb_checkB, R.id.act_jxjy_mn_cb_checkC, R.id.act_jxjy_mn_cb_checkD};
	/** Answers in paper order (single 101-103, multiple 201-202, true/false 301-303): 2, 4 and 8 wrong; 60 points. */
	static final String[] PASS_AT_60 = {"A", "C", "C", "ABC", "CBA", "B", "A", "B"};

	/**
	 * Each test starts logged in on the server's default data; a test that needs to be logged out
	 * calls freshServer again, as instructionsAskForALoginFirst does.
	 */
	@Before
	public void setUp() {
		TestSupport.freshServer();
		TestSupport.login();
	}

	/**
	 * The paper's timer is static and can outlive its activity, so it is cancelled here rather
	 * than left to tick into the next test.
	 */
	@After
	public void stopCountdown() {
		if (JXJYTestPaperActivity.timer != null)
			JXJYTestPaperActivity.timer.cancel();
		// clearProperty returns the old value, so the server is reset only in tests that called
		// serve, and later tests get the default data back.
		if (System.clearProperty("stub.server.data") != null)
			StandInServer.reset();
	}

	/** Has the stand-in server serve a changed copy of its data until the test ends. */
	static void serve(Consumer<JsonObject> change) throws Exception {
		// Each call reads the default file again, so changes from an earlier serve in the same
		// test do not pile up.
		JsonObject data = JsonParser.parseString(Files.readString(Path.of("stubs/server/data.json"))).getAsJsonObject();
		change.accept(data);
		// Files.writeString returns the path it wrote, so the property ends up holding the changed
		// file's location.
		System.setProperty("stub.server.data", Files.writeString(Path.of("target/changed-data.json"), data.toString()).toString());
		StandInServer.reset();
	}

	/**
	 * getNextStartedActivity removes the intent from the queue, so each started screen can be
	 * followed once; when nothing was started the intent is null and the test fails on the next
	 * line. The new activity is built from that same intent, so its extras reach it.
	 */
	static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Idling first runs posted messages, so the screenshot shows the settled screen.
	 */
	static void shot(Activity activity, String name) throws Exception {
		ShadowLooper.idleMainLooper();
		TestSupport.screenshot(activity, name);
	}

	/**
	 * Eight is the default paper: 3 single, 2 multiple and 3 true/false questions.
	 */
	static JXJYTestPaperActivity startPaper(Activity instructions) {
		return startPaper(instructions, 8);
	}

	/**
	 * The click waits for non-empty instructions text, because a click made before the exam state
	 * arrives starts nothing (see startWaitsForTheExamState). The question count is 6 when the
	 * multiple choices are served with count 0.
	 */
	static JXJYTestPaperActivity startPaper(Activity instructions, int questions) {
		TextView state = instructions.findViewById(R.id.act_jxjywdks_kssm_tv);
		TestSupport.waitUntil("the exam's instructions", () -> state.getText().length() > 0);
		instructions.findViewById(R.id.act_jxjywdks_starttest_btn).performClick();
		JXJYTestPaperActivity paper = follow(instructions, JXJYTestPaperActivity.class);
		TestSupport.waitUntil("the paper", () -> paper.questionsArray.size() == questions);
		return paper;
	}

	/** Answers the paper's questions from the current one on (letters; "" for none), pressing 下一题 between. */
	static void answer(JXJYTestPaperActivity paper, String... answers) {
		// Next is pressed only between answers, so the first answer goes to the question already
		// shown; "" still moves on and leaves that question blank.
		for (int i = 0; i < answers.length; i++) {
			if (i > 0)
				paper.findViewById(R.id.act_jxjy_mn_nextbtn).performClick();
			// Each letter is a separate click, so "CBA" ticks C, B and A on a multiple choice; a
			// repeated letter would click the same box twice.
			for (char c : answers[i].toCharArray())
				paper.findViewById(paper.questionsArray.get(paper.currentIndex).questionType == 3 ? MUL[c - 'A'] : SIN[c - 'A'])
						.performClick();
		}
	}

	/**
	 * The default expects the server to accept the submit.
	 */
	static JXJYTestScorerActivity submit(JXJYTestPaperActivity paper) {
		return submit(paper, "提交成功");
	}

	/** 答题卡 → 提交试卷 → 确定; waits for the server's reply, shown as the toast. */
	static JXJYTestScorerActivity submit(JXJYTestPaperActivity paper, String toast) {
		paper.findViewById(R.id.act_jxjy_mn_btn_dtk).performClick();
		JXJYTestPaperAnswerActivity card = follow(paper, JXJYTestPaperAnswerActivity.class);
		card.findViewById(R.id.act_jxjy_dtk_submitBtn).performClick();
		// The toast count is taken before confirming, so the wait below sees the reply's new toast
		// and not an older one.
		int toasts = ShadowToast.shownToastCount();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the dialog's click handler run before the paper's state is checked.
		ShadowLooper.idleMainLooper();
		assertTrue(paper.isFinishing());
		// The score page is started by the card, not the paper.
		JXJYTestScorerActivity score = follow(card, JXJYTestScorerActivity.class);
		TestSupport.waitUntil("the submit", () -> ShadowToast.shownToastCount() > toasts);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		return score;
	}

	static JXJYTestScorerActivity takeExam(String... answers) {
		JXJYTestPaperActivity paper = startPaper(Robolectric.buildActivity(JXJYPracticeTestActivity.class).setup().get());
		answer(paper, answers);
		return submit(paper);
	}

	/**
	 * Cells are 0-based, so cell 1 is question 2; a cell counts as answered when its button's
	 * background was created from datika_yd.
	 */
	static boolean answered(GridView card, int cell) {
		return Shadows.shadowOf(card.getChildAt(cell).findViewById(R.id.item_jxjywdks_gv_btn).getBackground())
				.getCreatedFromResId() == R.drawable.datika_yd;
	}

	@Test
	public void mockExamFromTheMenuToTheScorePage() throws Exception {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(R.id.frag_jxjy_wdks_bt).performClick();
		JXJYMyTestActivity menu = follow(main.get(), JXJYMyTestActivity.class);
		// Once the menu has been followed, the main screen is no longer needed and is taken
		// through its full shutdown.
		main.pause().stop().destroy();
		menu.findViewById(R.id.act_jxjymytest_mnks_imgbtn).performClick();
		JXJYPracticeTestActivity instructions = follow(menu, JXJYPracticeTestActivity.class);
		JXJYTestPaperActivity paper = startPaper(instructions);
		String text = TestSupport.texts(instructions);
		assertTrue(text, text.contains("本次考试共8题，满分100分，60分合格。") && text.contains("多选题2题，每题20分"));
		assertTrue(instructions.isFinishing());
		shot(paper, "jxjy_exam_paper");
		text = TestSupport.texts(paper);
		assertTrue(text, text.contains("考试题-单选\n") && text.contains("1.单位内部控制的责任人是：\nA.单位负责人\nB.财务负责人"));

		// single 1 right, 2 wrong, 3 left out; multiple 4 right; true/false 6 right
		answer(paper, "A", "A", "", "ABCD", "", "B");
		// Six answers leave the paper on question 6, the first true/false one.
		assertEquals("考试题-判断", ((TextView) paper.findViewById(R.id.act_jxjy_mn_top_login_title)).getText().toString());
		paper.findViewById(R.id.act_jxjy_mn_btn_dtk).performClick();
		JXJYTestPaperAnswerActivity card = follow(paper, JXJYTestPaperAnswerActivity.class);
		shot(card, "jxjy_exam_card");
		GridView single = card.findViewById(R.id.act_jxjywdks_danxuan_gv), multiple = card.findViewById(R.id.act_jxjywdks_duoxuan_gv);
		// Question 2 was answered wrongly and question 3 left blank; the card marks both answered
		// and blank alike, whether right or wrong.
		assertTrue(answered(single, 1) && !answered(single, 2) && answered(multiple, 0) && !answered(multiple, 1));
		// a cell takes the paper back to its question, the answer given still ticked
		multiple.getChildAt(0).findViewById(R.id.item_jxjywdks_gv_btn).performClick();
		// Robolectric does not deliver activity results by itself, so the card's result intent is
		// handed to the paper by hand.
		Shadows.shadowOf(paper).receiveResult(Shadows.shadowOf(paper).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, Shadows.shadowOf(card).getResultIntent());
		assertTrue(TestSupport.texts(paper).contains("4.下列属于内部控制原则的有："));
		assertTrue(((CheckBox) paper.findViewById(R.id.act_jxjy_mn_cb_checkD)).isChecked());

		JXJYTestScorerActivity score = submit(paper);
		shot(score, "jxjy_exam_score");
		text = TestSupport.texts(score);
		// The three score assertions in this class fit 15 points per single, 20 per multiple and 5
		// per true/false question: 15 + 20 + 5 = 40 here.
		assertTrue(text, text.contains("得分：40分\n很遗憾，考试不合格\n单选题：答对1道，共3道\n多选题：答对1道，共2道\n判断题：答对1道，共3道"));
	}

	@Test
	public void singleMultipleAndTrueFalseAreScoredAgainstThePassingScore() {
		// a multiple choice needs exactly its options, in any order; 60 is the pass mark itself
		String text = TestSupport.texts(takeExam(PASS_AT_60));
		// At those points, PASS_AT_60 gives 2×15 + 20 + 2×5 = 60, exactly the pass mark.
		assertTrue(text, text.contains("得分：60分\n恭喜您，考试合格\n单选题：答对2道，共3道\n多选题：答对1道，共2道\n判断题：答对2道，共3道"));
		assertEquals(60, TestUtilModel.PASSING_SCORE);
	}

	@Test
	public void runningOutOfTimeSubmitsByItself() throws Exception {
		JXJYTestPaperActivity paper = startPaper(Robolectric.buildActivity(JXJYPracticeTestActivity.class).setup().get());
		answer(paper, "A");
		// the countdown ticks TestUtilModel.SECOND down each second on the paper's Timer: jump to its last seconds
		TestUtilModel.SECOND = 2;
		TestUtilModel.MiNUTE = 0;
		int toasts = ShadowToast.shownToastCount();
		TestSupport.waitUntil("the time-out", paper::isFinishing);
		// On time-out the paper itself starts the score page; no card is involved.
		JXJYTestScorerActivity score = follow(paper, JXJYTestScorerActivity.class);
		TestSupport.waitUntil("the submit", () -> ShadowToast.shownToastCount() > toasts);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		String text = TestSupport.texts(score);
		// Only question 1 was answered, for its 15 points. The time used reads as the full 60
		// minutes even though the countdown was cut short.
		assertTrue(text, text.contains("得分：15分") && text.contains("单选题：答对1道") && text.contains("用时：60分0秒"));
	}

	@Test
	public void instructionsAskForALoginFirst() {
		TestSupport.freshServer();
		JXJYPracticeTestActivity instructions = Robolectric.buildActivity(JXJYPracticeTestActivity.class).setup().get();
		instructions.findViewById(R.id.act_jxjywdks_starttest_btn).performClick();
		// While logged out, start opens a prompt instead of the paper.
		assertNull(Shadows.shadowOf(instructions).getNextStartedActivity());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent login = Shadows.shadowOf(instructions).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		TestSupport.login();
		// After login the instructions screen finishes and starts a new copy of itself, which the
		// next line follows.
		Shadows.shadowOf(instructions).receiveResult(login, LoginActivity.LOGIN_RESULT, null);
		assertTrue(instructions.isFinishing());
		JXJYTestPaperActivity paper = startPaper(follow(instructions, JXJYPracticeTestActivity.class));
		// leaving the paper unsubmitted asks first and stops its countdown
		paper.findViewById(R.id.act_jxjy_mn_top_login_back).performClick();
		assertEquals("试题未提交，结束本次考试？", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(paper.isFinishing());
	}

	@Test
	public void startWaitsForTheExamState() {
		// With the queue stopped, the exam state's request is not sent, so the instructions never
		// load until start() below.
		SysApplication.getInstance().getRequestQueue().stop(); // the exam state's reply is held back
		JXJYPracticeTestActivity instructions = Robolectric.buildActivity(JXJYPracticeTestActivity.class).setup().get();
		instructions.findViewById(R.id.act_jxjywdks_starttest_btn).performClick();
		// Clicking start before the exam state arrives starts nothing, and starting the queue
		// again lets the normal path go on.
		assertNull(Shadows.shadowOf(instructions).getNextStartedActivity());
		SysApplication.getInstance().getRequestQueue().start();
		startPaper(instructions);
	}

	@Test
	public void anExamWithoutMultipleChoiceStillStarts() throws Exception {
		// Role 1 is the multiple-choice group; a count of 0 leaves 3 + 3 = 6 questions.
		serve(data -> data.getAsJsonObject("exam").getAsJsonArray("roles").get(1).getAsJsonObject().addProperty("count", 0));
		JXJYTestPaperActivity paper = startPaper(Robolectric.buildActivity(JXJYPracticeTestActivity.class).setup().get(), 6);
		assertTrue(TestSupport.texts(paper).contains("1.单位内部控制的责任人是："));
	}

	@Test
	public void aRecycledCardCellShowsItsOwnQuestion() {
		JXJYTestPaperActivity paper = startPaper(Robolectric.buildActivity(JXJYPracticeTestActivity.class).setup().get());
		answer(paper, "A");
		paper.findViewById(R.id.act_jxjy_mn_btn_dtk).performClick();
		GridView single = follow(paper, JXJYTestPaperAnswerActivity.class).findViewById(R.id.act_jxjywdks_danxuan_gv);
		// Only question 1 was answered, so only the first cell starts marked.
		assertTrue(answered(single, 0));
		single.getAdapter().getView(1, single.getChildAt(0), single); // scrolling reuses question 1's cell for question 2
		// The reused view must drop question 1's answered background.
		assertFalse(answered(single, 0));
	}

	@Test
	public void aRefusedSubmitIsReported() throws Exception {
		JXJYTestPaperActivity paper = startPaper(Robolectric.buildActivity(JXJYPracticeTestActivity.class).setup().get());
		// The data is changed only after the paper has loaded, so only the submit meets the
		// missing user; the score page still opens.
		serve(data -> data.getAsJsonArray("users").remove(0)); // the server no longer knows the user
		submit(paper, "提交失败");
	}

	@Test
	public void aDestroyedPaperStopsItsCountdown() throws Exception {
		JXJYPracticeTestActivity instructions = Robolectric.buildActivity(JXJYPracticeTestActivity.class).setup().get();
		// "分钟" appears once the exam state, with its time limit, has loaded.
		TestSupport.waitUntil("the exam state", () -> TestSupport.texts(instructions).contains("分钟"));
		instructions.findViewById(R.id.act_jxjywdks_starttest_btn).performClick();
		// A controller is kept here, unlike in startPaper, so the paper can be destroyed later.
		ActivityController<JXJYTestPaperActivity> paper = Robolectric.buildActivity(JXJYTestPaperActivity.class,
				Shadows.shadowOf(instructions).getNextStartedActivity()).setup();
		// A value under 60 shows the countdown has ticked at least once.
		TestSupport.waitUntil("the countdown", () -> TestUtilModel.SECOND < 60);
		paper.pause().stop().destroy();
		// Sleeping 1.5 s covers more than one tick, so an unchanged SECOND shows the timer stopped
		// with the activity.
		int left = TestUtilModel.SECOND;
		Thread.sleep(1500);
		assertEquals(left, TestUtilModel.SECOND);
	}
}
