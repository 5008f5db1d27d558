/*
 * Drives the KJJY menu that MainActivity shows at start-up, against a freshly reset test server.
 * Replies arrive asynchronously, so the tests poll list and spinner counts instead of asserting at
 * once. The first test checks the default year, paging news with the 更多 button until an empty page
 * raises a toast, and opening a news row. The second checks that paging keeps a chosen year, and
 * the third leaves for the first page before a reply comes and then returns. KjjyFragment.yearId
 * is read through the class, so each test sets it by its own spinner selections.
 */
package com.velmemex.tuopuapplication.fragment.main;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;

import com.velmemex.tuopuapplication.R;
import com.velmemex.tuopuapplication.TestSupport;
import com.velmemex.tuopuapplication.activity.jxjy.KJJYNewsInfoActivity;
import com.velmemex.tuopuapplication.activity.jxjy.KJJYSelectCourseActivityTest;
import com.velmemex.tuopuapplication.activity.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The KJJY menu inside MainActivity: default year, news one page more per 更多, a news row. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KjjyFragmentTest {
	@Test
	public void defaultYearNewsPagesAndNewsPage() throws Exception {
		TestSupport.freshServer();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Spinner years = main.findViewById(R.id.frag_kjjy_year_spi);
		ListView news = main.findViewById(R.id.frag_kjjy_news_lv);
		// Both lists fill from server replies, so the test waits until the spinner holds two years
		// and page 1 of news holds eight rows.
		TestSupport.waitUntil("years and news", () -> years.getCount() == 2 && news.getCount() == 8);
		TestSupport.screenshot(main, "kjjy_menu");
		// The later year is preselected and carries yearId 2; selecting index 0 below gives yearId
		// 1.
		assertEquals("2016年度", years.getSelectedItem().toString());
		assertEquals(2, KjjyFragment.yearId);

		// Each 更多 click asks for the next page and appends it, so page 2 adds one row: 8 + 1 = 9.
		main.findViewById(R.id.frag_kjjy_news_btn).performClick();
		TestSupport.waitUntil("page 2", () -> news.getCount() == 9);
		main.findViewById(R.id.frag_kjjy_news_btn).performClick();
		// page 3 is empty
		TestSupport.waitUntil("page 3 and the years", () -> "没有新闻内容".equals(ShadowToast.getTextOfLatestToast())
				&& "2016年度".equals(years.getSelectedItem().toString()));
		// The empty page adds nothing and leaves the count at 9, and the wait above also proves
		// that the empty reply did not reset the year spinner.
		assertEquals(9, news.getCount());

		// yearId changes only once the fragment handles the selection, hence the wait instead of
		// an immediate assert.
		years.setSelection(0);
		TestSupport.waitUntil("2015 chosen", () -> KjjyFragment.yearId == 1);
		// A row view exists only after layout, so the test scrolls to the top and waits for
		// position 0 to be laid out before it clicks that row.
		news.setSelection(0);
		TestSupport.waitUntil("first row shown", () -> news.getChildCount() > 0 && news.getFirstVisiblePosition() == 0);
		news.getChildAt(0).performClick();
		// The row click starts KJJYNewsInfoActivity, and the recorded intent is replayed to build
		// that page and read its title and date.
		Intent open = Shadows.shadowOf(main).getNextStartedActivity();
		String texts = TestSupport.texts(Robolectric.buildActivity(KJJYNewsInfoActivity.class, open).setup().get());
		assertTrue(texts, texts.contains("关于开展2016年度会计人员继续教育工作的通知") && texts.contains("2016-05-06"));
	}

	/**
	 * Paging with 2015 chosen must not reload the year list, since a reload would jump back to the
	 * default year.
	 */
	@Test
	public void moreNewsKeepsTheChosenYear() throws Exception {
		TestSupport.freshServer();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Spinner years = main.findViewById(R.id.frag_kjjy_year_spi);
		ListView news = main.findViewById(R.id.frag_kjjy_news_lv);
		TestSupport.waitUntil("years and news", () -> years.getCount() == 2 && news.getCount() == 8);
		years.setSelection(0);
		TestSupport.waitUntil("2015 chosen", () -> KjjyFragment.yearId == 1);
		main.findViewById(R.id.frag_kjjy_news_btn).performClick();
		TestSupport.waitUntil("page 2", () -> news.getCount() == 9);
		Thread.sleep(500); // time for a years reply, were one asked for
		// Runs any callbacks that replies queued on the main thread during the sleep, so a reset
		// would show before the spinner is read.
		ShadowLooper.idleMainLooper();
		assertEquals("2015年度", years.getSelectedItem().toString());
		assertEquals(1, KjjyFragment.yearId);
	}

	/** 更多 and then 首页 before its reply came; the menu shown again lists page 1 once. */
	@Test
	public void leavingBeforeTheReplyAndComingBackShowsPageOneOnce() {
		TestSupport.freshServer();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView news = main.findViewById(R.id.frag_kjjy_news_lv);
		TestSupport.waitUntil("news", () -> news.getCount() == 8);
		// The 更多 request is still in flight when the first page replaces the menu, and
		// executePendingTransactions makes the switch happen now rather than after the reply.
		main.findViewById(R.id.frag_kjjy_news_btn).performClick();
		main.findViewById(R.id.left_shouye_bt).performClick();
		main.getSupportFragmentManager().executePendingTransactions(); // before the reply
		ListView first = main.findViewById(R.id.firstpage_news_zlv);
		TestSupport.waitUntil("first page news", () -> first.getAdapter().getCount() == 1 + 9);
		main.findViewById(R.id.left_kjjy_imb).performClick();
		ShadowLooper.idleMainLooper();
		ListView again = main.findViewById(R.id.frag_kjjy_news_lv);
		TestSupport.waitUntil("news again", () -> again.getCount() > 0);
		// Eight is page 1 alone, so neither the late page 2 reply nor a second page 1 load may
		// have added rows.
		assertEquals(8, again.getCount());
	}
}
