/*
 * Covers the mistake notebook and the favourites, both shown by JXJYErrorNoteActivity or its
 * subclass JXJYCollectionNoteActivity. Each test first fills the server by taking the mock exam
 * with PASS_AT_60, then opens a book from the 我的考试 menu. A book first lists three group rows
 * (single, multiple, true/false); clicking a group swaps the same list for that group's questions,
 * each with a delete button, and back returns to the groups. Deletes and clears are checked both
 * in the open book and in a new copy opened from the menu, which shows whether they were kept.
 */
package com.velmemex.tuopuapplication.activity.jxjy;

import static com.velmemex.tuopuapplication.activity.jxjy.JXJYMockExamTest.PASS_AT_60;
import static com.velmemex.tuopuapplication.activity.jxjy.JXJYMockExamTest.follow;
import static com.velmemex.tuopuapplication.activity.jxjy.JXJYMockExamTest.shot;
import static com.velmemex.tuopuapplication.activity.jxjy.JXJYMockExamTest.takeExam;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.ListView;

import com.velmemex.tuopuapplication.R;
import com.velmemex.tuopuapplication.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The mistake notebook and the favourites, one screen over two books. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JXJYNoteBookTest {
	/**
	 * All three groups at zero, as shown after a clear.
	 */
	static final String EMPTY = "单选题（0道）\n多选题（0道）\n判断题（0道）";
	/**
	 * Built once per test; every open follows one intent this menu started.
	 */
	JXJYMyTestActivity menu;

	@Before
	public void setUp() {
		TestSupport.freshServer();
		TestSupport.login();
		menu = Robolectric.buildActivity(JXJYMyTestActivity.class).setup().get();
	}

	/** Opens the book from 我的考试 and waits for its groups. */
	<T extends JXJYErrorNoteActivity> T open(int button, Class<T> type) {
		menu.findViewById(button).performClick();
		T book = follow(menu, type);
		waitForRows(book, 3);
		return book;
	}

	/**
	 * getCount reads the adapter, but the rows only exist as children after the looper idles, and
	 * callers then use getChildAt.
	 */
	static ListView waitForRows(JXJYErrorNoteActivity book, int rows) {
		ListView list = book.findViewById(R.id.act_jxjy_error_note_lv);
		TestSupport.waitUntil(rows + " rows", () -> list.getCount() == rows);
		ShadowLooper.idleMainLooper();
		return list;
	}

	/** Opens a group, deletes its first question, then goes back to the groups. */
	static String openGroupAndDeleteFirst(JXJYErrorNoteActivity book, int group, int questions) throws Exception {
		ListView list = waitForRows(book, 3);
		// The position is the group index: 0 single, 1 multiple, 2 true/false.
		list.performItemClick(list.getChildAt(group), group, 0);
		list = waitForRows(book, questions);
		shot(book, "jxjy_book_" + book.type);
		// The text is taken before the delete, so callers can check the question that was removed.
		String shown = TestSupport.texts(list);
		list.getChildAt(0).findViewById(R.id.item_jxjy_error_note_delete_btn).performClick();
		waitForRows(book, questions - 1);
		assertTrue(ShadowToast.showedToast("删除成功"));
		// Back stays in the same activity and returns to the three groups.
		book.findViewById(R.id.top_back).performClick();
		waitForRows(book, 3);
		return shown;
	}

	static void clear(JXJYErrorNoteActivity book) {
		book.findViewById(R.id.act_jxjy_error_note_clear_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The wait ends only when all three counts read zero.
		TestSupport.waitUntil("the emptied book", () -> TestSupport.texts(book).contains(EMPTY));
		assertTrue(ShadowToast.showedToast("已清空"));
	}

	@Test
	public void wrongAnswersOfAnExamFillTheMistakeNotebook() throws Exception {
		// PASS_AT_60 gets questions 2, 4 and 8 wrong, one in each group, so each group holds one
		// mistake.
		takeExam(PASS_AT_60);
		JXJYErrorNoteActivity book = open(R.id.act_jxjymytest_ctj_imgbtn, JXJYErrorNoteActivity.class);
		assertEquals("错题集\n清空\n单选题（1道）\n多选题（1道）\n判断题（1道）\n", TestSupport.texts(book));
		assertEquals("1、下列属于内部控制原则的有：\nA. 全面性原则\nB. 重要性原则\nC. 制衡性原则\nD. 适应性原则\n正确答案：ABCD\n删除\n",
				openGroupAndDeleteFirst(book, 1, 1));
		// The group count in the open book updates as soon as back is pressed.
		assertTrue(TestSupport.texts(book).contains("多选题（0道）"));
		String reopened = TestSupport.texts(open(R.id.act_jxjymytest_ctj_imgbtn, JXJYErrorNoteActivity.class));
		assertTrue(reopened, reopened.contains("单选题（1道）\n多选题（0道）\n判断题（1道）"));

		// The first book object is still usable after other copies were opened.
		clear(book);
		reopened = TestSupport.texts(open(R.id.act_jxjymytest_ctj_imgbtn, JXJYErrorNoteActivity.class));
		assertTrue(reopened.contains(EMPTY));
	}

	@Test
	public void favouritesShowTheServersQuestionsAndCanBeDeletedAndCleared() throws Exception {
		takeExam(PASS_AT_60);
		JXJYCollectionNoteActivity book = open(R.id.act_jxjymytest_scb_imgbtn, JXJYCollectionNoteActivity.class);
		assertEquals("收藏本\n清空\n单选题（1道）\n多选题（1道）\n判断题（1道）\n", TestSupport.texts(book));
		// Group 0 is the single choice, whose favourite is not a question from the exam paper.
		assertTrue(openGroupAndDeleteFirst(book, 0, 1).startsWith("1、收入确认五步法的第一步是：\nA. 识别履约义务\n"));
		String reopened = TestSupport.texts(open(R.id.act_jxjymytest_scb_imgbtn, JXJYCollectionNoteActivity.class));
		assertTrue(reopened.contains("单选题（0道）\n多选题（1道）"));

		clear(book);
		reopened = TestSupport.texts(open(R.id.act_jxjymytest_scb_imgbtn, JXJYCollectionNoteActivity.class));
		assertTrue(reopened.contains(EMPTY));
		// clearing the favourites leaves the mistakes alone
		reopened = TestSupport.texts(open(R.id.act_jxjymytest_ctj_imgbtn, JXJYErrorNoteActivity.class));
		assertTrue(reopened.contains("单选题（1道）\n多选题（1道）\n判断题（1道）"));
	}
}
